/*
 * Starts the program through Start.main with user and password given as system properties, then
 * checks that the visible dialog took them.
 */
package View;

import static org.junit.Assert.assertEquals;

import java.awt.Window;

import org.junit.Test;

/**
 * Start: View.Start legt den Dialog mit Benutzer und Passwort aus den Einstellungen an (braucht ein Display)
 */
public class GuiBackupDialogTest {

	@Test
	public void startZeigtDenDialog() throws Exception {
		System.setProperty("dbBenutzer", "sicherung");
		System.setProperty("dbPasswort", "geheim");
		Start.main(new String[0]);
		// Cleared right after main returns so they cannot reach other tests in the same JVM; the
		// dialog has already read them.
		System.clearProperty("dbBenutzer");
		System.clearProperty("dbPasswort");

		// Scans all windows for a showing dialog and disposes it so it does not linger; if none is
		// found the test fails.
		for (Window w : Window.getWindows()) {
			if (w instanceof GuiBackupDialog && w.isShowing()) {
				GuiBackupDialog aza = (GuiBackupDialog) w;
				assertEquals(2, aza.getContentPane().getComponentCount());
				assertEquals("sicherung", aza.getUser());
				assertEquals("geheim", aza.getPass());
				aza.dispose();
				return;
			}
		}
		throw new AssertionError("kein Dialog");
	}
}
