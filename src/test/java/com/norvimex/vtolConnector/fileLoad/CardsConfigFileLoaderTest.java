/*
 * Checks how CardsConfigFileLoader turns the cards file's lines into card configurations and how
 * it fetches a newer file by FTP. The loader is given the config, the FTP directory, the local
 * folder, the file name and the store, and is then read through loadCardsConfigFromFile or
 * downloadNewFileVersionIfExists.
 */
package com.norvimex.vtolConnector.fileLoad;

import static com.norvimex.vtolConnector.VtolTestSupport.*;
import static org.junit.Assert.*;

import com.norvimex.vtolConnector.dto.CardConfigurationDTO;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** The cards file's lines and its download by FTP. */
public class CardsConfigFileLoaderTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Reads a file the loader left in the test folder, with the platform charset.
	 */
	private String read(String fileName) throws Exception {
		return new String(Files.readAllBytes(new File(folder.getRoot(), fileName).toPath()));
	}

	/**
	 * Parses CARDS_FILE into one CardConfigurationDTO per PF line, in file order, and checks the
	 * optional columns of the 25-column and the 32-column line.
	 */
	@Test
	public void loadCardsConfigFromFileReadsProvidersPlansAndTheOptionalColumns() throws Exception {
		Files.write(new File(folder.getRoot(), "rsvtol.ini").toPath(), CARDS_FILE.getBytes());
		Vector cards = new CardsConfigFileLoader(new Properties(), "/", folder.getRoot().getPath() + "/", "rsvtol.ini", "000401")
				.loadCardsConfigFromFile();
		// Two PF lines give two cards; the PV and PP lines only supply providers and their plans.
		assertEquals(2, cards.size());

		CardConfigurationDTO credit = (CardConfigurationDTO) cards.get(0);
		assertEquals(4999, credit.getPrefixRange().getUpperBound());
		assertEquals("VISA", credit.getProvider().getProviderName());
		// Plan line PP:01;0;0;3;03 attaches to provider 01 and must list as 3|03.
		assertEquals("3|03", credit.getProvider().generatePaymentPlanList());
		assertEquals("CREDIT", credit.getCardType());
		// The credit line's 15th column holds 1, giving a CVV flag of 1; it has no commission
		// columns, so the cash advance commission is null.
		assertEquals(Integer.valueOf(1), credit.getValidatesCvv());
		assertTrue(credit.isDebit());
		assertTrue(credit.isCashBackAllowed());
		assertFalse(credit.isLoyaltyAllowed());
		assertTrue(credit.isChipAllowed());
		assertNull(credit.getComissionCashAdvance());

		CardConfigurationDTO debit = (CardConfigurationDTO) cards.get(1);
		assertEquals("BANCO", debit.getProvider().getProviderName());
		// In the 32-column line the 15th column is a blank, giving a null CVV flag, and its last
		// two columns, 2.5 and 1.0, are the two commissions.
		assertNull(debit.getValidatesCvv());
		assertFalse(debit.isDebit());
		assertTrue(debit.isLoyaltyAllowed());
		assertFalse(debit.isChipAllowed());
		assertEquals("2.5", debit.getComissionCashAdvance());
		assertEquals("1.0", debit.getComissionCardPayment());
	}

	/**
	 * The saved version is 3, so only the numbered .cfg files above it count, and the highest of
	 * them must win. Once version 5 is saved, a second call with nothing higher must change
	 * nothing.
	 */
	@Test
	public void downloadTakesTheHighestVersionAboveTheSavedOneAndLeavesAnOlderOne() throws Exception {
		FakeFtpServer ftp = new FakeFtpServer();
		ftp.setServerControlPort(0);
		ftp.addUserAccount(new UserAccount("pos", "secret", "/"));
		UnixFakeFileSystem files = new UnixFakeFileSystem();
		files.add(new FileEntry("/cards/000401/2.cfg", "PV:02"));
		files.add(new FileEntry("/cards/000401/5.cfg", "PV:05"));
		files.add(new FileEntry("/cards/000401/4.cfg", "PV:04"));
		// notes.txt sits in the same folder but is not a numbered .cfg file, so it must not
		// disturb the choice among versions 2, 4 and 5.
		files.add(new FileEntry("/cards/000401/notes.txt", "notes"));
		ftp.setFileSystem(files);
		ftp.start();
		try {
			Properties config = new Properties();
			config.setProperty("vtol.ftp.host", LOOPBACK);
			config.setProperty("vtol.ftp.port", String.valueOf(ftp.getServerControlPort()));
			config.setProperty("vtol.ftp.user", "pos");
			config.setProperty("vtol.ftp.password", "secret");
			// The saved version 3 puts 2 below it and 4 and 5 above it, so 5 must be the file that
			// is downloaded.
			Files.write(new File(folder.getRoot(), "version").toPath(), "3".getBytes());
			CardsConfigFileLoader loader = new CardsConfigFileLoader(config, "/cards/", folder.getRoot().getPath() + "/", "rsvtol.ini", "000401");

			// The first call must download: rsvtol.ini gets the content of 5.cfg and the version
			// file becomes 5.
			assertTrue(loader.downloadNewFileVersionIfExists(null));
			assertEquals("PV:05", read("rsvtol.ini").trim());
			assertEquals("5", read("version"));
			// The local file is overwritten so that any second download would show; with 5 saved
			// and nothing higher, the call must return false and leave local as it is.
			Files.write(new File(folder.getRoot(), "rsvtol.ini").toPath(), "local".getBytes());
			assertFalse(loader.downloadNewFileVersionIfExists("000401"));
			assertEquals("local", read("rsvtol.ini"));
		} finally {
			ftp.stop();
		}
	}
}
