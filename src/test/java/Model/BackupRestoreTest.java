/*
 * Runs backup and restore end to end against the local database server, first by calling the model
 * classes directly in the dialog's order and then through the dialog's own buttons. setUp points
 * user.home at a fresh temporary folder, configures the shared Pfade singleton, writes sample
 * settings and project files and recreates the schema with two rows. The helpers backup and
 * restore replay the dialog's steps, and abgelehnt builds handmade zips that restore must refuse.
 * meldungSchliessen runs a watcher thread that answers and records every option pane, so modal
 * messages cannot block the test. That thread and the test share the meldungen list.
 */
package Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import View.GuiBackupDialog;
import interfaces.ZipCompressionRates;

/**
 * Backup und Restore in der Reihenfolge von GuiBackupDialog.startTheBackup und startTheRestore
 * (die Tests dialog… über den Dialog selbst), gegen den lokalen MariaDB Server (root / root) und mit
 * einem temporären Verzeichniss als user.home
 */
public class BackupRestoreTest {

	/**
	 * Passed as the program version both to the info file and to the restore check, so a zip made
	 * here matches; backupAndererVersionWirdAbgelehnt uses an info line with a different version
	 * to force a mismatch.
	 */
	static final String VERSION = "1.0.5.24";
	/**
	 * Absolute project path written into the sample settings; restore is expected to rewrite it
	 * under the new data folder, e.g. ALT + "/Bezirk1" becomes the data folder +
	 * "/Projekt1/Bezirk1".
	 */
	static final String ALT = "/home/alt/FastGmbh/Projekt1";

	/**
	 * Each test gets a fresh root folder that is deleted afterwards, so the home folder, the data
	 * folder and the zip never carry over between tests.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The data folder under the temporary home that backup zips and restore refills; schreiben,
	 * text and properties resolve their relative names against it.
	 */
	File fast;
	File zip;
	/**
	 * A Vector because the watcher thread appends while the test thread reads and clears the list.
	 */
	List<String> meldungen = new Vector<String>();

	@Before
	public void setUp() throws Exception {
		File home = temp.newFolder("home");
		// Must be set before anything reads the home folder; restore later passes this property as
		// the unzip target.
		System.setProperty("user.home", home.getPath());
		fast = new File(home, "FastGmbh");
		// The zip lies in the temporary root, outside the data folder, so zipping the data folder
		// never picks up its own output.
		zip = new File(temp.getRoot(), "Backup_aza100_Ver. " + VERSION + ".zip");
		// Pfade is shared by all tests and read through static fields by backup and restore, so
		// every path is reset here; the dialog tests change some of them.
		Pfade pfade = Pfade.getInstance();
		// Directory that must hold the database tools;
		// dialogRestoreOhneSkriptOderMysqlMeldetFehler points it elsewhere to force an error.
		pfade.setsqlServerPfad("/usr/bin/");
		// The dump file lies inside the backup folder, which ends with a separator because restore
		// appends "Backup.sql" to it directly.
		pfade.setbackupPfad(fast + File.separator + "Backup.sql");
		pfade.setbackupVerzeichniss(fast + File.separator);
		// Relative, so it resolves against the working directory the tests run in.
		pfade.setdbScriptPfad("dbscript/createdb.sql");

		// After a restore with overwriting, the two path entries must point into the new data
		// folder while MySQLServerPath and BackupPath stay unchanged.
		schreiben("AZA100.properties", "ProjectName=projekt1\nCurrentprojectpath=" + ALT + "\nCurrentProjectGpsFile=" + ALT
				+ "/gps.txt\nMySQLServerPath=/opt/mysql/bin/\nBackupPath=/home/alt/backups\n");
		schreiben("projekt1/projekt1.fls", "ProjectName=projekt1\nPojectpath=" + ALT + "\nProjectGpsFile=" + ALT + "/gps.txt\nPath1District="
				+ ALT + "/Bezirk1\n");
		schreiben("projekt1/daten.dat", "messdaten");
		// The Korrelator file and Drulo.properties are left out of this schema's zip, yet korr.dat
		// must still exist after a restore.
		schreiben("Korrelator/korr.dat", "korrelator");
		schreiben("Drulo.properties", "drulo=1");
		// Leaves exactly two rows, which zeilen reports as "[1 eins, 2 zwei]" after a successful
		// restore.
		sql("DROP DATABASE IF EXISTS aza100", "CREATE DATABASE aza100",
				"CREATE TABLE aza100.messung (id INT PRIMARY KEY, wert VARCHAR(20))",
				"INSERT INTO aza100.messung VALUES (1, 'eins'), (2, 'zwei')");
	}

	@Test
	public void backupZipptDumpInfoUndAzaDateien() throws Exception {
		// With the right password getsqlDump is true; the sorted entry list shows that only the
		// settings file, dump, info file and project folder are zipped.
		assertTrue(backup("root").getsqlDump());

		assertEquals("[FastGmbh/AZA100.properties, FastGmbh/Backup.sql, FastGmbh/Backupinfo.biz, "
				+ "FastGmbh/projekt1/daten.dat, FastGmbh/projekt1/projekt1.fls]", eintraege(zip).toString());
		ZipFile z = new ZipFile(zip);
		String dump = new String(lesen(z, "FastGmbh/Backup.sql"), "UTF-8");
		String info = new String(lesen(z, "FastGmbh/Backupinfo.biz"), "UTF-8");
		z.close();
		// The dump must carry both rows in its insert form.
		assertTrue(dump.contains("(1,'eins')") && dump.contains("(2,'zwei')"));
		assertTrue(info.startsWith("aza100-Version: " + VERSION));
		// After zipping, DeleteBackupFile has removed the loose dump and info file from the data
		// folder.
		assertFalse(new File(fast, "Backup.sql").exists());
		assertFalse(new File(fast, "Backupinfo.biz").exists());
	}

	@Test
	public void restoreBringtDatenUndDateienZurueck() throws Exception {
		// Project file whose paths do not start with the old path; restore must leave it exactly
		// as written.
		String extern = "ProjectName=extern\nPojectpath=/mnt/extern\nProjectGpsFile=/mnt/extern/gps.txt\nExportPath=/mnt/export\n";
		schreiben("extern/extern.fls", extern);
		// Backup first, then damage everything restore must undo: drop the schema, change a file,
		// add a new one and delete the project file.
		backup("root");
		sql("DROP DATABASE aza100");
		schreiben("projekt1/daten.dat", "geaendert");
		schreiben("projekt1/neu.dat", "neu");
		new File(fast, "projekt1/projekt1.fls").delete();

		assertTrue(restore(true).zipOK);

		assertEquals("[1 eins, 2 zwei]", zeilen());
		assertEquals("messdaten", text("projekt1/daten.dat"));
		// A file created after the backup must be gone, so restore replaces the project folder
		// rather than merging into it.
		assertFalse(new File(fast, "projekt1/neu.dat").exists());
		assertEquals("korrelator", text("Korrelator/korr.dat"));
		// Expected new project path: the data folder plus the last part of ALT.
		String projekt = fast + File.separator + "Projekt1";
		Properties fls = properties("projekt1/projekt1.fls");
		assertEquals(projekt, fls.getProperty("Pojectpath"));
		assertEquals(projekt + "/gps.txt", fls.getProperty("ProjectGpsFile"));
		assertEquals(projekt + "/Bezirk1", fls.getProperty("Path1District"));
		Properties erwartet = new Properties();
		erwartet.load(new StringReader(extern));
		assertEquals(erwartet, properties("extern/extern.fls"));					// Projekt außerhalb von FastGmbh
		Properties aza = properties("AZA100.properties");
		assertEquals(projekt, aza.getProperty("Currentprojectpath"));
		assertEquals(projekt + "/gps.txt", aza.getProperty("CurrentProjectGpsFile"));
		assertEquals("/opt/mysql/bin/", aza.getProperty("MySQLServerPath"));
		assertEquals("/home/alt/backups", aza.getProperty("BackupPath"));
		assertFalse(new File(fast, "Backup.sql").exists());
		assertFalse(new File(fast, "Backupinfo.biz").exists());
	}

	@Test
	public void falschesPasswort() throws Exception {
		// A wrong password makes getsqlDump false, and the CreateDatabase constructor must throw
		// SQLException; reaching the next line fails the test.
		assertFalse(backup("falsch").getsqlDump());
		try {
			new CreateDatabase("aza100", "root", "falsch");
			throw new AssertionError("keine SQLException");
		} catch (SQLException e) {
			// "Bitte Benutzername und Passwort überprüfen"
		}
	}

	@Test
	public void lokaleAzaPropertiesBleiben() throws Exception {
		backup("root");
		// Local settings written after the backup; restore(false) must keep them while still
		// bringing back the project data.
		schreiben("AZA100.properties", "ProjectName=lokal\n");

		assertTrue(restore(false).zipOK);

		assertEquals("lokal", properties("AZA100.properties").getProperty("ProjectName"));
		assertEquals("messdaten", text("projekt1/daten.dat"));
	}

	@Test
	public void druloBackupZipptNurDruloDumpUndInfo() throws Exception {
		// These files are written directly and zipped with type "drulo"; the expected list holds
		// only the dump, info, Drulo.properties, Drulo.sql and the Drulo folder, not the other
		// schema's settings or project files.
		schreiben("Backup.sql", "-- dump");
		schreiben("Backupinfo.biz", "drulo-Version: " + VERSION);
		schreiben("Drulo.sql", "-- drulo");
		schreiben("Drulo/projekt.dat", "drulo");
		ZipDir ver = new ZipDir();
		ver.createZipFile(fast.getPath(), zip.getPath(), ZipCompressionRates.COMPRESSION_RATE_1, "drulo");

		assertTrue(ver.getsqlDump());
		assertEquals("[FastGmbh/Backup.sql, FastGmbh/Backupinfo.biz, FastGmbh/Drulo.properties, FastGmbh/Drulo.sql, "
				+ "FastGmbh/Drulo/projekt.dat]", eintraege(zip).toString());
	}

	@Test
	public void zipOhneInfoDateiWirdAbgelehnt() throws Exception {
		// A zip holding only a dump lacks the info file and must be refused.
		abgelehnt("keine gültige Backup-Datei", "FastGmbh/Backup.sql", "-- dump");
	}

	@Test
	public void dateiOhneZipFormatWirdAbgelehnt() throws Exception {
		// Bytes that are not a zip at all; restore must show exactly one message.
		Files.write(zip.toPath(), "kein zip".getBytes("UTF-8"));

		assertFalse(restore(true).zipOK);
		assertEquals("[Sie haben keine gültige Backup-Datei ausgewählt.]", meldungen.toString());
	}

	@Test
	public void infoDateiAusserhalbVonFastGmbhWirdAbgelehnt() throws Exception {
		// The info file sits at the zip's root instead of inside the data folder's entry.
		abgelehnt("Restore konnte nicht durchgeführt werden", "Backupinfo.biz", "aza100-Version: " + VERSION);
	}

	@Test
	public void backupAndererVersionWirdAbgelehnt() throws Exception {
		abgelehnt("unterschiedlicher Programm-Versionen", "FastGmbh/Backupinfo.biz", "aza100-Version: 1.0.4.24");
	}

	@Test
	public void backupAnderenTypsWirdAbgelehnt() throws Exception {
		// Right version but another type prefix in the info line.
		abgelehnt("Falsche Backupdatei", "FastGmbh/Backupinfo.biz", "drulo-Version: " + VERSION);
	}

	@Test
	public void dialogBackupOhneDatenbankMeldetFehler() throws Exception {
		// With the schema gone the backup fails; one message is awaited and no zip may be written.
		sql("DROP DATABASE aza100");
		GuiBackupDialog aza = new GuiBackupDialog("aza100", "root", "root", VERSION);

		assertTrue(imDialog(aza, "backupname", "startbackupButton", 1).startsWith("Fehler beim Backup erstellen"));
		assertFalse(zip.exists());
		aza.dispose();
	}

	@Test
	public void dialogRestoreNachFalschemPasswortMitEigenenTexten() throws Exception {
		backup("root");
		sql("DROP DATABASE aza100");
		// Wrong password first, with custom texts: the third message must be the invalid-user
		// text; after setpass the same zip restores and the custom finish text appears.
		GuiBackupDialog aza = new GuiBackupDialog("aza100", "root", "falsch", VERSION);
		aza.setmsgRestoreFinish("Restore fertig");
		aza.setMsgInvalidUser("Anmeldung fehlgeschlagen");

		assertEquals("Anmeldung fehlgeschlagen", imDialog(aza, "restorename", "startrestoreButton", 3));
		aza.setpass("root");
		assertEquals("Restore fertig", imDialog(aza, "restorename", "startrestoreButton", 3));
		assertEquals("[1 eins, 2 zwei]", zeilen());
		aza.dispose();
	}

	@Test
	public void dialogRestoreOhneSkriptOderMysqlMeldetFehler() throws Exception {
		backup("root");
		GuiBackupDialog aza = new GuiBackupDialog("aza100", "root", "root", VERSION);

		// A missing script must yield an error; the script path is restored before breaking the
		// tools directory so that each run fails for one reason only.
		Pfade.getInstance().setdbScriptPfad("nirgends.sql");
		assertTrue(imDialog(aza, "restorename", "startrestoreButton", 3).startsWith("Fehler"));
		Pfade.getInstance().setdbScriptPfad("dbscript/createdb.sql");
		Pfade.getInstance().setsqlServerPfad("/nirgends/");
		assertTrue(imDialog(aza, "restorename", "startrestoreButton", 3).startsWith("Fehler"));
		aza.dispose();
	}

	/** Backup wie GuiBackupDialog.startTheBackup */
	ZipDir backup(String passwort) throws IOException {
		// Order matters: the info file and dump are written into the backup folder first, then
		// zipped, then deleted; zipping earlier would leave them out.
		new CreateInfoFile(VERSION, "aza100");
		new DBBackup().startBackup(Pfade.sqlServerPfad, "root", passwort, Pfade.backupPfad, "aza100");
		ZipDir ver = new ZipDir();
		// The last argument selects which files are zipped, as druloBackupZipptNurDruloDumpUndInfo
		// shows for "drulo".
		ver.createZipFile(Pfade.backupVerzeichniss, zip.getPath(), ZipCompressionRates.COMPRESSION_RATE_1, "aza100");
		new DeleteBackupFile(Pfade.backupVerzeichniss);
		return ver;
	}

	/** Restore wie GuiBackupDialog.startTheRestore */
	UnzipFolder restore(boolean propertiesUeberschreiben) throws Exception {
		UnzipFolder unzipFolder = new UnzipFolder(null, null, null, null, null, null);
		unzipFolder.setSchema("aza100");
		unzipFolder.setDeleteProperties(propertiesUeberschreiben);
		// Started before checkzipfile so that refusal messages shown as modal panes are answered
		// and recorded instead of blocking.
		Thread schliesser = meldungSchliessen();
		// The home folder is the target, so the zip's top-level folder lands in the temporary
		// home.
		unzipFolder.checkzipfile(zip.getPath(), System.getProperty("user.home"), VERSION, "aza100");
		schliesser.interrupt();
		// Only an accepted zip leads to recreating the schema, loading the dump, walking the data
		// folder and removing the loose dump and info file.
		if (unzipFolder.zipOK) {
			new CreateDatabase("aza100", "root", "root");
			new DBBackup().startRestore(Pfade.sqlServerPfad, "root", "root", Pfade.backupVerzeichniss + "Backup.sql", "aza100");
			new ReadDirectory().listDir(fast);
			new DeleteBackupFile(Pfade.backupVerzeichniss);
		}
		return unzipFolder;
	}

	/** Ein Restore dieses Zips zeigt die Meldung und lässt ~/FastGmbh unberührt */
	void abgelehnt(String erwarteteMeldung, String eintrag, String inhalt) throws Exception {
		// Single-entry zip built from the given name and content.
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry(eintrag));
		out.write(inhalt.getBytes("UTF-8"));
		out.close();

		assertFalse(restore(true).zipOK);

		assertTrue(meldungen.toString(), meldungen.toString().contains(erwarteteMeldung));
		// A refused restore must leave the data folder untouched: project data and the first
		// settings line are still the ones from setUp.
		assertEquals("messdaten", text("projekt1/daten.dat"));
		assertEquals("ProjectName=projekt1", text("AZA100.properties").split("\n")[0]);
	}

	/** Startet Backup oder Restore im Dialog wie seine Schaltfläche; gibt die letzte von anzahl Meldungen zurück */
	String imDialog(GuiBackupDialog aza, String textfeld, String schaltflaeche, int anzahl) throws Exception {
		((JTextField) feld(aza, textfeld)).setText(zip.getPath());
		JButton start = (JButton) feld(aza, schaltflaeche);
		meldungen.clear();
		Thread schliesser = meldungSchliessen();
		start.doClick();
		// Polls every 50 ms, at most 200 times (10 s), until at least anzahl messages are recorded
		// and the button is enabled again.
		for (int i = 0; i < 200 && (meldungen.size() < anzahl || !start.isEnabled()); i++) {
			Thread.sleep(50);
		}
		schliesser.interrupt();
		assertTrue("Dialog bleibt gesperrt", start.isEnabled());
		// Throws IndexOutOfBoundsException if no message arrived in time.
		return meldungen.get(meldungen.size() - 1);
	}

	static Object feld(GuiBackupDialog aza, String name) throws Exception {
		// getDeclaredField finds only fields declared in GuiBackupDialog itself; setAccessible
		// opens private ones.
		Field f = GuiBackupDialog.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(aza);
	}

	/**
	 * Beantwortet aus einem anderen Thread jede sichtbare Meldung mit Ja und merkt sich ihren Text;
	 * erst beim zweiten Blick, wenn der modale Dialog schon wartet
	 */
	Thread meldungSchliessen() {
		Thread t = new Thread(() -> {
			JOptionPane gesehen = null;
			while (true) {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
						if (pane == gesehen) {
							meldungen.add(String.valueOf(pane.getMessage()));
							// Setting the value makes the pane's dialog close and hand YES back to
							// the code waiting on it.
							pane.setValue(JOptionPane.YES_OPTION);
						}
						gesehen = pane;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					// An interrupt ends the thread here; one arriving during the scan takes effect
					// at the next sleep, which throws at once.
					return;
				}
			}
		});
		// Daemon, so a watcher that was never interrupted cannot keep the JVM alive.
		t.setDaemon(true);
		t.start();
		return t;
	}

	static void sql(String... befehle) throws SQLException {
		// Connects without a schema so DROP and CREATE DATABASE work even when it is missing;
		// statements run in order and the first failure throws and skips the rest.
		Connection con = DriverManager.getConnection("jdbc:mysql://localhost/", "root", "root");
		Statement st = con.createStatement();
		for (String befehl : befehle) {
			st.execute(befehl);
		}
		con.close();
	}

	String zeilen() throws SQLException {
		// Connecting to the schema throws if it does not exist.
		Connection con = DriverManager.getConnection("jdbc:mysql://localhost/aza100", "root", "root");
		ResultSet rs = con.createStatement().executeQuery("SELECT id, wert FROM messung ORDER BY id");
		List<String> zeilen = new ArrayList<String>();
		while (rs.next()) {
			zeilen.add(rs.getInt(1) + " " + rs.getString(2));
		}
		con.close();
		return zeilen.toString();
	}

	void schreiben(String datei, String inhalt) throws IOException {
		File f = new File(fast, datei);
		// Creates parent folders so nested names like projekt1/daten.dat work; an existing file is
		// overwritten.
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), inhalt.getBytes("UTF-8"));
	}

	String text(String datei) throws IOException {
		return new String(Files.readAllBytes(new File(fast, datei).toPath()), "UTF-8");
	}

	Properties properties(String datei) throws IOException {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream(new File(fast, datei));
		p.load(in);
		in.close();
		return p;
	}

	static List<String> eintraege(File zip) throws IOException {
		ZipFile z = new ZipFile(zip);
		List<String> namen = new ArrayList<String>();
		for (ZipEntry e : Collections.list(z.entries())) {
			namen.add(e.getName());
		}
		z.close();
		// Sorted so the comparisons do not depend on the order of entries in the zip.
		Collections.sort(namen);
		return namen;
	}

	static byte[] lesen(ZipFile z, String eintrag) throws IOException {
		// The buffer is sized from the entry's uncompressed size, and readFully fills it
		// completely or throws.
		byte[] daten = new byte[(int) z.getEntry(eintrag).getSize()];
		new DataInputStream(z.getInputStream(z.getEntry(eintrag))).readFully(daten);
		return daten;
	}
}
