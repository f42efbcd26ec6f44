package View;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Start: der Dialog, wie View.Start ihn anlegt, baut seine Panels (braucht ein Display)
 */
public class GuiBackupDialogTest {

	@Test
	public void dialogBautSeinePanels() {
		GuiBackupDialog aza = new GuiBackupDialog("aza100", "root", "root", "1.0.5.24");
		assertEquals(2, aza.getContentPane().getComponentCount());
		aza.dispose();
	}
}
