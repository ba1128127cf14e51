/*
 * Opens a local database through the Database wrapper using a copy of database.conf in a temporary
 * folder, then runs commands and a query. It checks that queries return null after shutdown, and a
 * second test checks that a bad URL yields no connection.
 */
package com.ixronix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DatabaseTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@Test public void commandsQueriesAndShutdown() throws Exception
	{
		File conf = new File(tmp.getRoot(), "database.conf");
		// The database's files are created beside the copied configuration, which is why the
		// database folder appears under the temporary root.
		Files.copy(new File("database.conf").toPath(), conf.toPath());
		Database db = new Database("com.mckoi.JDBCDriver",
			"jdbc:mckoi:local://" + conf.getAbsolutePath() + "?create=true", "fan", "secret1");
		assertNotNull(Database.errorMessage, db.getConnection());
		assertTrue(db.doCommand("CREATE TABLE horse (name VARCHAR(25), wins INTEGER)"));
		assertTrue(db.doCommand("INSERT INTO horse VALUES ('" + Database.SQLSafe("Bold's Ruler") + "', 3)"));
		assertTrue(db.doCommand("INSERT INTO horse VALUES ('Cash Bonus', 1)"));
		// Sorting by descending wins puts the 3-win row first and the 1-win row second, and then
		// no rows remain.
		ResultSet rows = db.doQuery("SELECT name, wins FROM horse ORDER BY wins DESC");
		assertTrue(rows.next());
		assertEquals("Bold's Ruler", rows.getString(1));
		assertEquals(3, rows.getInt(2));
		assertTrue(rows.next());
		assertFalse(rows.next());
		assertEquals("it''s", Database.SQLSafe("it's"));
		db.shutdown();
		assertNull(db.doQuery("SELECT name FROM horse"));
		assertTrue(new File(tmp.getRoot(), "database").isDirectory());
	}

	@Test public void badUrlLeavesNoConnection()
	{
		Database db = new Database("com.mckoi.JDBCDriver", "jdbc:nothing:here", "fan", "secret1");
		assertNull(db.getConnection());
		assertNotEquals("Not initialized", Database.errorMessage);
	}
}
