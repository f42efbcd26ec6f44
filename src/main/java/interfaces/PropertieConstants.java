package interfaces;

/**
 * Interface beinhaltet die Constanten für den Propertie Zugirff
 *
 *
 */
public interface PropertieConstants {

    /**
     * Values are keys for property access, except FAST_FOLDER, which Start uses as a folder name
     * under user.home. Changing a key's value leaves entries stored under the old value unread.
     */
    public static final String DISTRIC_PREFIX = "Path";
    /**
     * Suffix zum erstellen von Projektverzeichnissen
     */
    public static final String DISTRIC_SUFFIX = "District";
    /**
     * Standartverzeichniss für Projektverzeichnisse
     */
    public static final String PROJECT_PATH = "Pojectpath";
    /**
     * Pfad zur gps.txt
     */
    public static final String PROJECT_GPS_FILE = "ProjectGpsFile";
    /**
     * Verzeichniss in welchem alle projekte hängen
     */
    public static final String FAST_FOLDER = "FastGmbh";
    /**
     * Namen des Projektes
     */
    public static final String PROJECT_NAME = "ProjectName";

    /**
     * Pfad zum aktuell ausgewählten Projekt
     */
    public static final String PROPERTIE_PATH = "Currentprojectpath";
    /**
     * Pfad zum MySQL-Server
     */
    public static final String MYSQLPATH = "MySQLServerPath";

    /**
     * Pfad zum aktuell ausgewählten -projekt für gps
     */
    public static final String GPS_PROJECT_PFAD = "CurrentProjectGpsFile";

    /**
     * Backupverzeichniss
     */
    public static final String BACKUP_PATH = "BackupPath";
}
