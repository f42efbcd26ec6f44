/*
 * Writes the FastGmbh directory tree into a new ZIP archive, choosing files by backup type.
 * createZipFile opens the stream, sets the compression level, and runs zipDruloFiles when the type
 * contains "drulo" and zipAZAFiles when it contains "aza"; both may run into the same archive.
 * Each walks the tree recursively and names every entry by the part of its absolute path from
 * "FastGmbh" on, which is the layout UnzipFolder expects when restoring. The sqlDump flag is reset
 * per archive and set by either walker when it meets a non-empty .sql file.
 */
package Model;

import interfaces.ZipCompressionRates;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

/**
 * In dieser Klasse werden die Dateien des Verzeichnisses
 * "FastGmbh" je nach Backuptyp ins Zielverzeichniss
 * gezipped
 */
public class ZipDir implements ZipCompressionRates {
    /**
     * True after createZipFile if any visited .sql file had content; read through getsqlDump.
     */
    private boolean sqlDump;
    /**
     * Platform separator used to cut the entry name out of the absolute path, so entry names use
     * the local separator.
     */
    String seperator =  System.getProperty("file.separator");

    /**
     * @param sourceDir  zu sicherndes Verzeichniss
     * @param zipFile    Pfad der zu erstellenden Zip-Datei
     * @param rate       Kompressionsstufe
     * @param BackupTyp  Typ der Backupdatei
     * @throws IOException
     */

    public void createZipFile(String sourceDir, String zipFile, int rate, String BackupTyp) throws IOException {
        // Reset so the flag reflects only this archive.
        sqlDump = false;
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        // Level from 0 to 9 as accepted by ZipOutputStream; a value outside that range throws
        // IllegalArgumentException.
        out.setLevel(rate);
        File dir = new File(sourceDir);
        if (BackupTyp.contains("drulo")){
            zipDruloFiles(dir, out);
        }
        if (BackupTyp.contains("aza")) {
            zipAZAFiles(dir, out);
        }
        out.close();
    }

    /**
     * @param dir              zu durchsuchendes Verzeichniss
     * @param zipOutputStream  Ziel-Stream
     * @throws IOException
     */

    public void zipDruloFiles(File dir, ZipOutputStream zipOutputStream) throws IOException {
        // Directories are always entered; a file is added if its lowercased full path contains
        // "drulo", "sql" or "biz", tested in that order so each file is written once.
        byte[] buffer = new byte[4096];
        String entryName = "";
        File[] files = dir.listFiles();
        for (int i = 0; i < files.length; i++) {
            String path = files[i].getAbsolutePath();
            if (files[i].isDirectory()) {
                zipDruloFiles(files[i], zipOutputStream);
            } else if (path.toLowerCase().contains("drulo")) {
                FileInputStream fs = new FileInputStream(path);
                String p;
                if (path.contains("FastGmbh")) {
                    // Example: ".../FastGmbh/db/dump.sql" gives p "FastGmbh/db/dump.sql" and entry
                    // name "FastGmbh" plus "/db/dump.sql", the same relative path.
                    p = path.substring(path.indexOf("FastGmbh"), path.length());
                    entryName = "FastGmbh" + p.substring(p.indexOf(seperator), p.length());
                }
                try {
                    // A ZipException here, e.g. for a duplicate entry name, is printed and the
                    // loop goes on to copy the file's bytes.
                    zipOutputStream.putNextEntry(new ZipEntry(entryName));
                } catch (ZipException e) {
                    e.printStackTrace();
                }
                int count;
                // Copies in 4096-byte chunks until read reports end of file.
                while ((count = fs.read(buffer)) > 0) {
                    zipOutputStream.write(buffer, 0, count);
                }
                fs.close();
            } else if (path.toLowerCase().contains("sql")) {
                FileInputStream fs = new FileInputStream(path);
                String p;
                if (path.contains("FastGmbh")) {
                    p = path.substring(path.indexOf("FastGmbh"), path.length());
                    entryName = "FastGmbh" + p.substring(p.indexOf(seperator), p.length());
                }
                try {
                    zipOutputStream.putNextEntry(new ZipEntry(entryName));
                } catch (ZipException e) {
                    e.printStackTrace();
                }
                int count;
                while ((count = fs.read(buffer)) > 0) {
                    zipOutputStream.write(buffer, 0, count);
                }
                fs.close();
            } else if (path.toLowerCase().contains("biz")) {
                FileInputStream fs = new FileInputStream(path);
                String p;
                if (path.contains("FastGmbh")) {
                    p = path.substring(path.indexOf("FastGmbh"), path.length());
                    entryName = "FastGmbh" + p.substring(p.indexOf(seperator), p.length());
                }
                try {
                    zipOutputStream.putNextEntry(new ZipEntry(entryName));
                } catch (ZipException e) {
                    e.printStackTrace();
                }
                int count;
                while ((count = fs.read(buffer)) > 0) {
                    zipOutputStream.write(buffer, 0, count);
                }
                fs.close();
            }
            // Checked for every listed path, whichever branch handled it.
            if (path.endsWith(".sql") && files[i].length() > 0) {
                sqlDump = true;
            }
        }
    }

    /**
     * @param dir              zu durchsuchendes Verzeichniss
     * @param zipOutputStream  Ziel-Stream
     * @throws IOException
     */

    public void zipAZAFiles(File dir, ZipOutputStream zipOutputStream) throws IOException {
        // Adds everything below dir except .zip files and paths whose lowercased full path
        // contains "drulo", "korrelator", "azsms", "lokal300" or "krk"; an excluded directory is
        // not entered at all.
        byte[] buffer = new byte[4096];
        String p;
        File[] files = dir.listFiles();
        String path;
        String entryName = "";
        for (int i = 0; i < files.length; i++) {
            path = files[i].getAbsolutePath();
            // Checked before the filters, so a non-empty .sql file in an excluded path still sets
            // the flag.
            if (path.endsWith(".sql") && files[i].length() > 0) {
                sqlDump = true;
            }
            if (!path.endsWith(".zip")) {
                if (!path.toLowerCase().contains("drulo")) {
                    if ((!path.toLowerCase().contains("korrelator")) && (!path.toLowerCase().contains("azsms"))
                            && (!path.toLowerCase().contains("lokal300")) && (!path.toLowerCase().contains("krk"))){
                        if (files[i].isDirectory()) {
                            zipAZAFiles(files[i], zipOutputStream);
                        } else {
                            FileInputStream fs = new FileInputStream(path);
                            if (path.contains("FastGmbh")) {
                                p = path.substring(path.indexOf("FastGmbh"), path.length());
                                // Same naming as in zipDruloFiles: the entry path starts at
                                // "FastGmbh".
                                entryName = "FastGmbh" + p.substring(p.indexOf(seperator), p.length());
                            }
                            try {
                                zipOutputStream.putNextEntry(new ZipEntry(entryName));
                            } catch (ZipException e) {
                                e.printStackTrace();
                            }
                            int count;
                            while ((count = fs.read(buffer)) > 0) {
                                zipOutputStream.write(buffer, 0, count);
                            }
                            fs.close();
                        }
                    }
                }
            }
        }
    }

    /**
     * Valid only after createZipFile has run; it reports the most recent archive.
     */
    public boolean getsqlDump(){
        return sqlDump;
    }
}
