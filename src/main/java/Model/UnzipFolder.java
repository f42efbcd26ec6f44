/*
 * Restores a backup ZIP archive. checkzipfile accepts the archive only if some entry name ends in
 * "biz", then unzipFolder extracts every entry into the system temp directory and readbizfile
 * reads FastGmbh/Backupinfo.biz from there. For each line of that file containing "Version", it
 * compares the version with the running program and the line with the backup type; on a match it
 * clears old files under zielPfad/FastGmbh and copies the extracted tree to the backup directory.
 * Failures leave zipOK false and show a Swing error dialog, using the constructor texts when they
 * are non-blank. setSchema must be called before copying, and setDeleteProperties decides whether
 * property files are replaced.
 */
package Model;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.JOptionPane;

public class UnzipFolder {
    /**
     * Chunk size in bytes for reading entries and for the output buffer in unzipFolder.
     */
    static final int BUFFER = 2048;
    /**
     * Set by checkzipfile when the archive has a "biz" entry; reset to false by readbizfile and
     * unzipFolder when the restore is refused or fails, so callers can read it after checkzipfile
     * returns.
     */
    public boolean zipOK;
    /**
     * Caller-supplied dialog texts: box 1 for an invalid archive, box 2 for a wrong backup type,
     * box 3 for a version mismatch; null or blank texts fall back to built-in German messages.
     */
    private String messageBox1;
    private String messageBox1Titel;
    private String messageBox2;
    private String messageBox2Titel;
    private String messageBox3;
    private String messageBox3Titel;
    /**
     * Result of the version comparison for the current "Version" line in readbizfile; it gates
     * deleting and copying.
     */
    private boolean valueCompatibleFlag;
    /**
     * When false, the AZA100.properties and Drulo.properties files are neither deleted nor copied
     * over, so the existing configuration survives a restore.
     */
    private boolean deletePropertieFile;
    /**
     * Chooses which branch of copyverzeichniss runs ("aza100" or "drulo", case-insensitive); any
     * other value copies no files.
     */
    private String schema;

    /**
     * Konstruktor
     *
     * @param messageBox1       Fehlermeldung
     * @param messageBox1Titel  Überschrift der Fehlermeldung
     * @param messageBox2       Fehlermeldung
     * @param messageBox2Titel  Überschrift der Fehlermeldung
     * @param messageBox3       Fehlermeldung
     * @param messageBox3Titel  Überschrift der Fehlermeldung
     */

    public UnzipFolder(String messageBox1, String messageBox1Titel, String messageBox2, String messageBox2Titel, String messageBox3, String messageBox3Titel) {
        this.messageBox1 = messageBox1;
        this.messageBox1Titel = messageBox1Titel;
        this.messageBox2 = messageBox2;
        this.messageBox2Titel = messageBox2Titel;
        this.messageBox3 = messageBox3;
        this.messageBox3Titel = messageBox3Titel;
        // By default property files are deleted and overwritten.
        valueCompatibleFlag = false;
        deletePropertieFile = true;
    }

    /**
     * setzt den boolean Wert ob die Properties-Dateien gelöscht bzw. überschrieben werden sollen
     *
     * @param b wenn true löschen
     */

    public void setDeleteProperties(boolean b) {
        // Read by deleteAZAFiles, deleteDruloFiles and copyverzeichniss, so it must be set before
        // the restore starts.
        deletePropertieFile = b;
    }

    /**
     * Recursively deletes the AZA part of a directory, keeping any path whose lowercased full path
     * contains one of the listed substrings, Drulo.properties, and AZA100.properties while
     * property files are protected.
     */
    public void deleteAZAFiles(File verzeichniss) {
        File files[] = verzeichniss.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Matching is on the whole path string, not just the file name, so a parent
                // directory name containing e.g. "krk" protects everything below it.
                if (files[i].toString().toLowerCase().contains("korrelator") || files[i].toString().toLowerCase().contains("lokal300")
                        || files[i].toString().toLowerCase().contains("azsms") || files[i].toString().toLowerCase().contains("krk") ||
                        files[i].toString().contains("Drulo.properties") || (files[i].toString().contains("AZA100.properties") && !deletePropertieFile)) {
                    continue;
                } else if (files[i].isDirectory()) {
                    deleteAZAFiles(files[i]);
                } else {
                    files[i].delete();
                }
            }
            // File.delete does not remove a non-empty directory, so any directory still holding a
            // kept file stays in place.
            verzeichniss.delete();
        }
    }

    /**
     * Only files directly in the directory are considered; subdirectories are not entered.
     */
    public void deleteDruloFiles(File verzeichniss) {
        File files[] = verzeichniss.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].toString().contains("Drulo.properties") && deletePropertieFile) {
                    files[i].delete();
                }
            }
            // Succeeds only if the directory is now empty.
            verzeichniss.delete();
        }
    }

    /**
     * Löscht den Pfad mit allen Unterverzeichnissen und Files
     *
     * @param file Pfad des Zu löschenden Verzeichnisses
     */

    public void deleteTempfiles(File file) {
        // Depth-first: children are deleted before their parent, because a directory can only be
        // removed once empty.
        File files[] = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deleteTempfiles(files[i]);
                } else {
                    files[i].delete();
                }
            }
            file.delete();
        }
    }

    /**
     * Kopiert den "FastGmbh" aus den temperären
     * Verzeichniss ins Programmverzeichniss
     *
     * @param neuePfad  Pfad woher kopiert werden soll
     * @param zielPfad  Zielpfad
     */

    public void copyverzeichniss(File neuePfad, File zielPfad) throws FileNotFoundException, IOException {
        // The target is created before listing, so it exists even when the source is empty or
        // cannot be listed.
        File files[] = neuePfad.listFiles();
        File verzeichnis = null;
        zielPfad.mkdirs();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Target keeps the source name, so the tree structure is mirrored below zielPfad.
                verzeichnis = new File(zielPfad.getAbsolutePath() + System.getProperty("file.separator") + files[i].getName());
                // Both schema branches recurse and copy the same way; they differ only in which
                // properties file is skipped when deletePropertieFile is false.
                if (schema.equalsIgnoreCase("aza100")) {
                    if (!deletePropertieFile && files[i].getName().equalsIgnoreCase("AZA100.properties")) {
                        continue;
                    } else if (files[i].isDirectory()) {
                        copyverzeichniss(files[i], verzeichnis);
                    } else {
                        copyFile(files[i], verzeichnis);
                    }
                }
                if (schema.equalsIgnoreCase("drulo")){
                    if ((!deletePropertieFile && files[i].getName().equalsIgnoreCase("Drulo.properties"))){
                        continue;
                    } else if (files[i].isDirectory()){
                        copyverzeichniss(files[i], verzeichnis);
                    } else {
                        copyFile(files[i], verzeichnis);
                    }
                }
            }
        }
    }

    /**
     * Kopiert eine Datei byteweise; an eine vorhandene Zieldatei wird angehängt
     *
     * @param inPfad    Datei, die kopiert werden soll
     * @param outPfad   Zieldatei
     */

    public void copyFile(File inPfad, File outPfad) throws FileNotFoundException, IOException {
        // Streams are not truncated: opening with append set means restoring onto an existing file
        // adds the bytes to its end, which is why the matching delete step runs before copying.
        int i = 0;
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(inPfad));
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outPfad, true));
        // Reads and writes one byte at a time; the buffered streams keep this from becoming one
        // system call per byte.
        while ((i = in.read()) != -1){
            out.write(i);
        }
        in.close();
        out.close();
    }

    public void checkzipfile(String zipFilePath, String zielPfad, String updateVersion, String backupTyp) {
        // Reset first so a failed open leaves the archive marked invalid.
        zipOK = false;
        File zf = new File(zipFilePath);
        ZipFile zpf = null;
        try {
            zpf = new ZipFile(zf, ZipFile.OPEN_READ);
            Enumeration<? extends ZipEntry> em = zpf.entries();
            while (em.hasMoreElements()) {
                ZipEntry ze = em.nextElement();
                // Any entry name ending in "biz", at any depth, marks the archive as a backup.
                if (ze.getName().endsWith("biz")) {
                    zipOK = true;
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // An archive that cannot be opened reaches this point with zipOK false and shows the
        // invalid-archive dialog.
        if (zipOK) {
            unzipFolder(zipFilePath, zielPfad, updateVersion, backupTyp);
        } else {
            if (messageBox1 != null && !messageBox1.trim().equals("")) {
                JOptionPane.showMessageDialog(null, messageBox1, messageBox1Titel, JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(null, "Sie haben keine gültige " + "Backup-Datei ausgewählt.", "Fehler", JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * Liest daten aus den Backupfile
     *
     * @param zielVerzeichniss      Verzeichniss, dessen alte Dateien vor dem Kopieren gelöscht werden
     * @param updateProgramVersion  Aktuelle Programmversion
     * @param backupTyp             Typ der Backupdatei
     */

    public void readbizfile(File zielVerzeichniss, String updateProgramVersion, String backupTyp) throws IOException {
        // Reads the info file from the location unzipFolder extracted to: temp directory, then
        // FastGmbh/Backupinfo.biz.
        String tempVerzeichniss = System.getProperty("java.io.tmpdir");
        String bizPfad = tempVerzeichniss + File.separator + "FastGmbh" + File.separator + "Backupinfo.biz";
        File fastGmbhVerzeichniss =  new File(tempVerzeichniss + File.separator + "FastGmbh");
        File backupVerzeichnissPfad = new File(Pfade.backupVerzeichniss);
        String versionsNummer1 = "";
        String zeile = null;
        FileReader fr = new FileReader(bizPfad);
        BufferedReader br = new BufferedReader(fr);
        while ((zeile = br.readLine()) != null) {
            // Every line containing "Version" triggers its own check and restore or error dialog,
            // so the .biz file is expected to hold one such line.
            if (zeile.contains("Version")) {
                if (zeile.indexOf(": ") > -1 && !updateProgramVersion.trim().equals("")) {
                    // The version is the text after the first ": "; e.g. "Version: 2.3.1 aza100"
                    // gives "2.3.1 aza100", whose third token is "1 aza100".
                    versionsNummer1 = zeile.substring(zeile.indexOf(": ") + 2, zeile.length());
                    StringTokenizer st1 = new StringTokenizer(versionsNummer1, ".");
                    StringTokenizer st2 = new StringTokenizer(updateProgramVersion, ".");
                    if (st1.countTokens() > 2 && st2.countTokens() > 2) {
                        for (int i = 0; i < 3; i++) {
                            versionsNummer1 = st1.nextToken();
                            updateProgramVersion = st2.nextToken();
                            // Stops at the first pair that differs (case and surrounding spaces
                            // ignored), unless the backup part is blank and the program part is
                            // not; after this loop updateProgramVersion holds the last program
                            // token read.
                            if ((!versionsNummer1.trim().equalsIgnoreCase("") || updateProgramVersion.trim().equalsIgnoreCase("")) && !versionsNummer1.trim().equalsIgnoreCase(updateProgramVersion.trim())) {
                                valueCompatibleFlag = false;
                                break;
                            }
                        }
                        // Decides on the last pair read: after a break it is the differing pair,
                        // so the flag stays false; if all three matched, e.g. "2.3.1" against
                        // "2.3.1", it becomes true.
                        if (versionsNummer1.trim().equalsIgnoreCase(updateProgramVersion.trim())) {
                            valueCompatibleFlag = true;
                        }else {
                            valueCompatibleFlag = false;
                        }
                    } else {
                        valueCompatibleFlag = false;
                    }
                } else {
                    valueCompatibleFlag = false;
                }
                if (valueCompatibleFlag) {
                    // The backup type is checked against the same "Version" line as a plain
                    // substring.
                    if (zeile.contains(backupTyp)) {
                        if (backupTyp.contains("aza100")) {
                            deleteAZAFiles(zielVerzeichniss);
                        }
                        if (backupTyp.contains("drulo")){
                            deleteDruloFiles(zielVerzeichniss);
                        }
                        // Source is the extracted temp tree, target the configured backup
                        // directory; old files are deleted first because copyFile appends.
                        copyverzeichniss(fastGmbhVerzeichniss, backupVerzeichnissPfad);
                    } else {
                        zipOK = false;
                        if (messageBox2 != null && !messageBox2.trim().equals("")) {
                            JOptionPane.showMessageDialog(null, messageBox2, messageBox2Titel, JOptionPane.ERROR_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(null, "Falsche Backupdatei", "Fehler!", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                } else {
                    zipOK = false;
                    if (messageBox3 != null && !messageBox3.trim().equals("")) {
                        JOptionPane.showMessageDialog(null, messageBox3, messageBox3Titel, JOptionPane.ERROR_MESSAGE);
                    } else {
                        JOptionPane.showMessageDialog(null, "Restore konnte aufgrund unterschiedlicher Programm-Versionen " + "\n" + "nicht durchgeführt werden ! ", "Fehler", JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        }
        br.close();
        // The temp tree is removed even when the restore was refused; an IOException from the copy
        // skips this cleanup.
        deleteTempfiles(fastGmbhVerzeichniss);
    }

    /**
     * Entpackt die einzelnen Verzeichnisse
     * in die temperären Verzeichniss
     *
     * @param zipFilePath           Pfad zum auslesen
     * @param zielPfad              Pfad zum Verzeichniss
     * @param updateProgramVersion  aktuelle Programmversion
     * @param backupTyp             Typ der Backupdatei
     */

    public void unzipFolder(String zipFilePath, String zielPfad, String updateProgramVersion, String backupTyp) {
        // Directory whose old files readbizfile deletes before copying.
        File zielVerzeichniss = new File(zielPfad + File.separator + "FastGmbh");
        try {
            String zielordner = System.getProperty("java.io.tmpdir");
            BufferedOutputStream dest = null;
            BufferedInputStream is = null;
            ZipEntry entry;
            ZipFile zip = null;
            File z = new File(zipFilePath);
            File target = new File(zielordner);
            // Canonical form with a trailing separator, so a sibling folder sharing the prefix
            // does not pass the check below.
            String targetPfad = target.getCanonicalPath() + File.separator;
            zip = new ZipFile(z, ZipFile.OPEN_READ);
            Enumeration<? extends ZipEntry> e = zip.entries();
            while (e.hasMoreElements()) {
                entry = e.nextElement();
                String name = entry.getName();
                File destinationPath = new File(target, name);
                // Einträge, die aus dem Zielverzeichniss herausführen, werden übersprungen
                if (!destinationPath.getCanonicalPath().startsWith(targetPfad)) {
                    continue;
                }
                // Creates the parent for each entry; a directory entry's own folder appears only
                // when a file below it is extracted.
                destinationPath.getParentFile().mkdirs();
                if (!entry.isDirectory()) {
                    is = new BufferedInputStream(zip.getInputStream(entry));
                    int currentByte;
                    byte[] data = new byte[BUFFER];
                    FileOutputStream fos = new FileOutputStream(destinationPath);
                    dest = new BufferedOutputStream(fos, BUFFER);
                    // read returns the number of bytes filled, and only that many are written, so
                    // the last partial chunk is copied exactly.
                    while ((currentByte = is.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, currentByte);
                    }

                    dest.flush();
                    dest.close();
                    is.close();
                }
            }
            zip.close();
            // Runs only after all entries are written and the archive is closed, since it reads
            // the extracted files.
            readbizfile(zielVerzeichniss, updateProgramVersion, backupTyp);
        } catch (IOException e1) {
            e1.printStackTrace();
            zipOK = false;
            JOptionPane.showMessageDialog(null, "Restore konnte nicht durchgeführt werden ! " + "\n" + e1.getMessage(), "Fehler", JOptionPane.ERROR_MESSAGE);
        }
    }

    public void setSchema(String schema){
        this.schema = schema;
    }

    public String getSchema(){
        return schema;
    }
}
