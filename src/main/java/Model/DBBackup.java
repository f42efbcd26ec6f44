/*
 * Backs up and restores a MySQL database by running the mysqldump and mysql command-line tools
 * from a given folder as child processes. A backup sends the tool's standard output into the
 * backup file, and a restore feeds the file to the client's standard input. Both methods block
 * until the process ends and return true only for exit code 0. An I/O or interrupt error is
 * printed and gives false.
 */
package Model;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class DBBackup {

	private String formatPath(String path) {

		String dirSeperator = System.getProperty("file.separator");
		StringTokenizer st = new StringTokenizer(path, dirSeperator);
		String newPath = "";

		while (st.hasMoreTokens()) {
			String part = st.nextToken();

			if (part.contains(" ")) {
				if (newPath.equals("")) {
					StringBuffer sb = new StringBuffer();

					sb.append('"');
					sb.append(part);
					sb.append('"');
					newPath = sb.toString();
					continue;
				} else {
					StringBuffer sb = new StringBuffer();
					sb.append(newPath).append(dirSeperator).append('"');
					sb.append(part);
					sb.append('"');
					newPath = sb.toString();
					continue;
				}
			} else {
				if (newPath.equals("")) {
					newPath = part;
					continue;
				} else {
					StringBuffer sb = new StringBuffer();

					sb.append(newPath).append(dirSeperator);

					sb.append(part);
					newPath = sb.toString();
					continue;
				}
			}
		}

		return newPath;
	}

	public boolean startBackup(String pathToMySqlDumpFolder, String userName,
			String password, String pathForBackupFile, String databaseName) {
		Process child = null;

		List<String> command = new ArrayList<String>();
		command.add(pathToMySqlDumpFolder + File.separator + "mysqldump");
		command.add("-u" + userName);
		// The password must be joined to -p with no space, because these tools do not read a
		// separate word after -p as the password.
		command.add("-p" + password);
		command.add("--opt");
		command.add(databaseName);

		ProcessBuilder pb = new ProcessBuilder(command);
		// Any existing content of the backup file is replaced. Standard error is not redirected,
		// so tool messages do not end up in the dump.
		pb.redirectOutput(new File(pathForBackupFile));

		try {
			child = pb.start();
			return child.waitFor() == 0;
		} catch (IOException e) {

			e.printStackTrace();
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		return false;
	}

	public boolean startRestore(String pathToMySqlFolder, String userName,
			String password, String pathForRestoreFile, String databaseName) {
		Process child = null;

		// formation of command
		List<String> command = new ArrayList<String>();
		command.add(pathToMySqlFolder + File.separator + "mysql");
		command.add("-u");
		command.add(userName);
		command.add("-p" + password);
		command.add(databaseName);

		ProcessBuilder pb = new ProcessBuilder(command);
		// The client runs the SQL statements in the file against databaseName, which must already
		// exist.
		pb.redirectInput(new File(pathForRestoreFile));

		try {
			child = pb.start();
			return child.waitFor() == 0;
		} catch (IOException e) {
	
			e.printStackTrace();
		} catch (InterruptedException e) {
		
			e.printStackTrace();
		}
		return false;
	}
}
