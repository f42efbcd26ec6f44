/*
 * Starts a standalone backup dialog. It fills the shared Pfade instance with the MySQL bin folder,
 * the backup file and folder, and the database script path. It then builds a GuiBackupDialog with
 * the database name, user, password and a version string, sets the system look and feel, and shows
 * the dialog.
 */
package View;

import Model.Pfade;
import Model.ReadDirectory;

import interfaces.ChangeFilePathInterface;
import interfaces.PropertieConstants;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

import javax.swing.UIManager;

public class Start implements ChangeFilePathInterface {

	/**
	 * Null until setFileChooserPath is called; main never touches it, because main is static.
	 */
	String temppfad;

	public static void main(String[] args) throws SQLException,
			ClassNotFoundException, IOException {

		new ReadDirectory();

		Pfade pfade = Pfade.getInstance();
		pfade.setsqlServerPfad(System.getProperty("sqlServerPfad", "D:\\Programme\\MySQL\\MySQL Server 5.0\\bin\\"));
		// For example, a home of /home/u gives /home/u/FastGmbh/Backup.sql.
		pfade.setbackupPfad(System.getProperty("user.home") + File.separator
				                    + PropertieConstants.FAST_FOLDER
				                    + File.separator + "Backup.sql");
		// Keeps the trailing separator so file names can be appended directly.
		pfade.setbackupVerzeichniss(System.getProperty("user.home") + File.separator
				                            + PropertieConstants.FAST_FOLDER
				                            + File.separator);
		pfade.setdbScriptPfad(System.getProperty("dbScriptPfad", "D:\\Programme\\aza100\\dbscript\\createdb.sql"));

		GuiBackupDialog aza = new GuiBackupDialog("aza100", System.getProperty("dbBenutzer", "root"),
				                                          System.getProperty("dbPasswort", "root"), "1.0.5.24");
		aza.setMessageBox1TitelUnzip("gshd");
		aza.setdialogTitel("AZA Backup");
		// On failure the trace is printed and the dialog still opens with the default look.
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace();
		}
		aza.showDialog();

	}

	@Override
	public void setFileChooserPath(String temppfad) {
		this.temppfad = temppfad;
	}

	@Override
	public String getFileChooserPath() {
		return temppfad;

	}
}
