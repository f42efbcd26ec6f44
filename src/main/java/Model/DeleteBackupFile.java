package Model;

import java.io.File;

/**
 * Löscht die Dateien, die ein Backup im Backup Verzeichniss anlegt:
 * den SQL Dump und die Backup Info Datei
 */
public class DeleteBackupFile {

	public DeleteBackupFile(String backupVerzeichniss)
	{
		new File(backupVerzeichniss, "Backup.sql").delete();
		new File(backupVerzeichniss, "Backupinfo.biz").delete();
	}
}
