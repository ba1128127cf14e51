/*
 * Saves settings through SettingsPanel and reads them back by clearing the static values and
 * constructing Settings again. The user's fastcapper.jpf in the working directory is moved into a
 * temporary folder before each test and moved back after. The fixture first points the settings at
 * a fresh data folder.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SettingsTest
{
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	final File jpf = new File("fastcapper.jpf");
	File kept;

	@Before public void keepUsersSettings() throws Exception
	{
		kept = new File(tmp.getRoot(), "kept.jpf");
		if (jpf.exists()) Files.move(jpf.toPath(), kept.toPath());
		ProgramFixture.start(tmp.newFolder("FCDATA"));
	}

	@After public void restoreUsersSettings() throws Exception
	{
		// Deletes the file the test wrote. When no kept file exists, no settings file is left
		// behind.
		jpf.delete();
		if (kept.exists()) Files.move(kept.toPath(), jpf.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** Drops what is in memory and reads fastcapper.jpf again, as a new start does. */
	static void reload()
	{
		Settings.isLoaded = false;
		Settings.dataDirectory = null;
		Settings.HDWPassword = null;
		new Settings();
		assertTrue(Settings.isLoaded);
	}

	@Test public void passwordIsStoredAsBasicCredential() throws Exception
	{
		SettingsPanel panel = new SettingsPanel();
		panel.username.setText("fan");
		panel.password.setText("secret1");
		panel.setPassword();
		reload();
		assertEquals("ZmXiEpHhS4VfqRM=", Settings.HDWPassword);
	}

	@Test public void optionsAreSavedAndReloaded()
	{
		String dir = Settings.dataDirectory;
		SettingsPanel panel = new SettingsPanel();
		panel.viewByTrackButton.setSelected(true);
		panel.formBox.setSelected(true);
		panel.handleSave();
		reload();
		assertEquals(dir, Settings.dataDirectory);
		// The fixture started with viewByDate true and useBeyer false, so both reversed values
		// must have come from the saved file.
		assertFalse(Settings.viewByDate);
		assertTrue(Settings.useBeyer);
	}
}
