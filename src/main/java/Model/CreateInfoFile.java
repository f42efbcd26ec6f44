/*
 * Writes Backupinfo.biz in the FastGmbh folder under the user's home directory. The file holds the
 * program name and version, the current date (dd.MM.yyyy) and the current time (HH-mm-ss), one per
 * line, with CRLF between lines and none after the last.
 */
package Model;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class CreateInfoFile {

	public CreateInfoFile(String Prog_version, String prog_name)
			throws IOException {

		SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

		SimpleDateFormat timeFormat = new SimpleDateFormat("HH-mm-ss");

		String time = timeFormat.format(new Date());
		String date = dateFormat.format(new Date());
		StringBuffer sb = new StringBuffer();
		sb.append(System.getProperty("user.home")).append(File.separator).append(
				"FastGmbh").append(File.separator + "Backupinfo.biz");
		FileWriter fw = null;
		try {
			fw = new FileWriter(sb.toString());
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null,
					"Fehler in der Verzeichnissanagabe", "Fehler",
					JOptionPane.ERROR_MESSAGE);

		}
		// If the file could not be opened, the error dialog has already been shown and nothing is
		// written.
		if (fw == null) {
			return;
		}
		StringBuffer sb1 = new StringBuffer();
		sb1.append(prog_name).append("-Version: ").append(Prog_version);
		fw.write(sb1.toString());
		fw.write("\r\n");
		
		sb1 = new StringBuffer();
		sb1.append("Datum: ").append(date);
		fw.write(sb1.toString());
		fw.write("\r\n");
		
		sb1 = new StringBuffer();
		sb1.append("Uhrzeit: ").append(time);
		fw.write(sb1.toString());
		
		fw.close();
	}
}
