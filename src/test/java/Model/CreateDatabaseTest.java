/*
 * Checks the existence queries and script error handling of CreateDatabase against the local
 * database server. setUp sets the script path and constructs CreateDatabase, which creates the
 * schema from that script, so each test starts with the schema present.
 */
package Model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.SQLException;

import org.junit.Before;
import org.junit.Test;

/**
 * Prüfungen von CreateDatabase gegen den lokalen MariaDB Server (root / root)
 */
public class CreateDatabaseTest {

	CreateDatabase db;

	@Before
	public void setUp() throws Exception {
		Pfade.getInstance().setdbScriptPfad("dbscript/createdb.sql");
		db = new CreateDatabase("aza100", "root", "root");				// legt aza100 mit dem Skript an
	}

	@Test
	public void testIfDatabaseExist() throws Exception {
		assertTrue(db.testIfDatabaseExist("root", "root"));
		BackupRestoreTest.sql("DROP DATABASE aza100");
		// After the drop, the same object must report the schema as missing.
		assertFalse(db.testIfDatabaseExist("root", "root"));
	}

	@Test
	public void testIfDatabaseUserExist() throws Exception {
		// IF NOT EXISTS keeps the test repeatable; after DROP USER the check must return false.
		BackupRestoreTest.sql("CREATE USER IF NOT EXISTS fastgmbh@localhost");
		assertTrue(db.testIfDatabaseUserExist("root", "root"));
		BackupRestoreTest.sql("DROP USER fastgmbh@localhost");
		assertFalse(db.testIfDatabaseUserExist("root", "root"));
	}

	@Test(expected = SQLException.class)
	public void fehlerImSkriptWirdGemeldet() throws Exception {
		File skript = File.createTempFile("createdb", ".sql");
		skript.deleteOnExit();
		// The second statement has a misspelled keyword; setupDB must throw SQLException rather
		// than skip it.
		Files.write(skript.toPath(), "CREATE DATABASE IF NOT EXISTS aza100;\nCREATE TABEL aza100.t (id INT);\n".getBytes("UTF-8"));
		db.setupDB(skript, "root", "root", "aza100");
	}
}
