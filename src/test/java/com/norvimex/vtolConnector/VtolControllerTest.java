/*
 * Drives VtolController.execute through each command the way the POS would, using the Map built by
 * params, and checks two things: the response DTO, and, through pendingAt, what the VTOL server
 * still holds pending. The server and the temporary folder live for the whole class, so every test
 * uses its own store number. That keeps pending ids and TRXID files from one test out of another's
 * checks. Most commands need START_TRANSACTION_EVENT first, and started does that step.
 */
package com.norvimex.vtolConnector;

import static com.norvimex.vtolConnector.VtolConnectorConstants.*;
import static com.norvimex.vtolConnector.VtolTestSupport.*;
import static org.junit.Assert.*;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.direct.entities.IVtolRequestMessage;
import com.norvimex.vtolConnector.dao.impl.VtolTransactionsDAO;
import com.norvimex.vtolConnector.dto.CardConfigurationDTO;
import com.norvimex.vtolConnector.dto.IVtolCrDbResponseMessage;
import com.norvimex.vtolConnector.dto.IVtolResponseMessage;
import com.norvimex.vtolConnector.dto.VtolCrDbRequestMessage;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

/** Each command of VtolController.execute, driven as the POS drives it, against the stand-in VTOL server. */
public class VtolControllerTest {

	/**
	 * One folder serves the whole class because config points both os4690.dir and the data path at
	 * it, so every test's TRXID files land side by side and are told apart only by store number.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Port of the shared VTOL server; standInPort starts it only on its first call and returns the
	 * same port afterwards.
	 */
	private static int port;

	@BeforeClass
	public static void startServer() throws IOException {
		port = standInPort();
	}

	/**
	 * Returns a controller whose transaction for the store is already started; the assertFalse
	 * makes a failed start fail the calling test at once instead of showing up as a confusing
	 * later error.
	 */
	private VtolController started(String store) {
		VtolController controller = controller(config(port, store, folder));
		assertFalse(execute(controller, START_TRANSACTION_EVENT, params(store)).isError());
		return controller;
	}

	/**
	 * Reads the raw result Map instead of going through execute, because the card configuration
	 * sits under CARD_CONFIGURATION_DTO, not VTOL_RESPONSE_DTO; a missing key gives null and the
	 * caller's getProvider then throws.
	 */
	private CardConfigurationDTO cardConfiguration(VtolController controller, String store, String cardNumber) {
		Map results = (Map) controller.execute(GET_CARD_CONFIGURATION_EVENT, params(store, CARD_NUMBER, cardNumber));
		return (CardConfigurationDTO) results.get(CARD_CONFIGURATION_DTO);
	}

	@Test
	public void initializeBuildsTheClientFromThePosProperties() {
		// With vtol.host.ip removed the start must answer 90003, while the same config with the
		// host kept must start cleanly, so the error is tied to the missing host alone.
		Properties withoutServer = config(port, "000101", folder);
		withoutServer.remove("vtol.host.ip");
		assertEquals("90003", execute(controller(withoutServer), START_TRANSACTION_EVENT, params("000101")).getErrorCode());
		assertFalse(execute(controller(config(port, "000101", folder)), START_TRANSACTION_EVENT, params("000101")).isError());
	}

	@Test
	public void startTransactionTwiceBeforeTheEndAnswers90002() {
		VtolController controller = started("000102");
		// A second start with no END_TXN_EVENT in between must be refused with 90002; after the
		// end a start must succeed again, so ending clears the started state.
		assertEquals("90002", execute(controller, START_TRANSACTION_EVENT, params("000102")).getErrorCode());
		execute(controller, END_TXN_EVENT, params("000102"));
		assertFalse(execute(controller, START_TRANSACTION_EVENT, params("000102")).isError());
	}

	@Test
	public void sendAuthorizeMessageApprovesASale() {
		IVtolResponseMessage response = authorize(started("000103"), "000103", VALID_CARD);
		assertFalse(response.isError());
		assertTrue(response.isAuthorizationSuccessful());
		// An approved sale stays pending at the server, so the id the response carries must be
		// exactly the one the server reports pending for the store.
		assertEquals(response.getLastTrxId(), pendingAt(port, "000103"));
	}

	@Test
	public void sendAuthorizeMessageAnswersErrorsBeforeStartAndForADeclinedCard() {
		VtolController controller = controller(config(port, "000115", folder));
		// Authorizing on a controller that was never started must answer 90003, the same code as a
		// start without a host.
		assertEquals("90003", authorize(controller, "000115", VALID_CARD).getErrorCode());
		execute(controller, START_TRANSACTION_EVENT, params("000115"));
		// This number differs from VALID_CARD only in its last digit; the server must decline it,
		// and its DENEGADA text must reach getErrorDescription while isAuthorizationSuccessful
		// stays false.
		IVtolResponseMessage declined = authorize(controller, "000115", "4111111111111112");
		assertTrue(declined.isError());
		assertFalse(declined.isAuthorizationSuccessful());
		assertEquals("DENEGADA", declined.getErrorDescription());
	}

	@Test
	public void sendAuthorizeMessageAnswersAnErrorForARequestThatIsNotACreditDebitOneInBothModes() {
		// A dynamic proxy implements only the generic request interface: getTrxType answers Sale
		// and every other method null, so the request is not a VtolCrDbRequestMessage.
		IVtolRequestMessage request = (IVtolRequestMessage) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IVtolRequestMessage.class }, (proxy, method, args) -> method.getName().equals("getTrxType") ? "Sale" : null);
		Properties testApp = new Properties();
		testApp.setProperty("vtol.testApp", "true");
		// controllers[0] talks to the server through started; controllers[1] runs in vtol.testApp
		// mode with no host, so it gets its own start on the next line, and both must answer an
		// error for the proxy request.
		VtolController[] controllers = { started("000119"), controller(testApp) };
		execute(controllers[1], START_TRANSACTION_EVENT, params("000119"));
		for (int i = 0; i < controllers.length; i++)
			assertTrue(execute(controllers[i], SEND_AUTHORIZATION_MESSAGE_EVENT, params("000119", VTOL_REQUEST_DTO, request)).isError());
	}

	@Test
	public void sendAuthorizeMessageResolvesATransactionPendingFromTheLastOneAndSendsAgain() {
		VtolController controller = started("000116");
		// The first approved id is left pending across END_TXN_EVENT; after a new start the next
		// sale must still be approved with a different id, which is then the one pending, so the
		// left id was resolved before sending.
		String left = authorize(controller, "000116", VALID_CARD).getLastTrxId();
		execute(controller, END_TXN_EVENT, params("000116"));
		execute(controller, START_TRANSACTION_EVENT, params("000116"));
		IVtolResponseMessage response = authorize(controller, "000116", VALID_CARD);
		assertTrue(response.isAuthorizationSuccessful());
		assertNotEquals(left, response.getLastTrxId());
		assertEquals(response.getLastTrxId(), pendingAt(port, "000116"));
	}

	@Test
	public void commitTransactionCompletesTheId() {
		VtolController controller = started("000104");
		String trxId = authorize(controller, "000104", VALID_CARD).getLastTrxId();
		// Committing the approved id must clear it at the server, so pendingAt then finds nothing
		// for the store.
		assertFalse(execute(controller, COMMIT_TXN_EVENT, params("000104", VTOL_TRX_ID, trxId)).isError());
		assertNull(pendingAt(port, "000104"));
	}

	@Test
	public void eachRollbackCommandRollsTheIdBack() {
		VtolController controller = started("000105");
		String[] commands = { ROLLBACK_TXN_EVENT, ROLLBACK_ERROR_TXN_EVENT, ROLLBACK_PINPAD_REJECT_EVENT };
		for (int i = 0; i < commands.length; i++) {
			// Each pass authorizes a fresh id because the previous pass already rolled its own
			// back; the same Map, PINPAD_RESPONSE included, serves all three commands, and the
			// command name is the assertion message so a failure names it.
			String trxId = authorize(controller, "000105", VALID_CARD).getLastTrxId();
			Map params = params("000105", VTOL_TRX_ID, trxId, PINPAD_RESPONSE, "[40|Rejected]");
			assertFalse(commands[i], execute(controller, commands[i], params).isError());
			assertNull(commands[i], pendingAt(port, "000105"));
		}
	}

	@Test
	public void endTransactionSavesTheTransactionsToThe4690File() {
		VtolController controller = started("000106");
		authorize(controller, "000106", VALID_CARD);
		assertFalse(execute(controller, END_TXN_EVENT, params("000106")).isError());
		// The end must write the transactions to TRXID/store.node under the os4690.dir folder;
		// with NODE "1" that is TRXID/000106.1, and a non-empty file is the check.
		assertTrue(new File(folder.getRoot(), "TRXID/000106." + NODE).length() > 0);
	}

	@Test
	public void endTransactionCommitAllAndRollbackAllCompleteEveryApprovedPending() {
		VtolController controller = started("000107");
		String committed = authorize(controller, "000107", VALID_CARD).getLastTrxId();
		// END_TXN_COMMIT_EVENT must commit the approved pending id at the server and save it with
		// status Commit; a new VtolTransactionsDAO reads that status back from the file, not from
		// this controller's memory.
		assertFalse(execute(controller, END_TXN_COMMIT_EVENT, params("000107")).isError());
		assertNull(pendingAt(port, "000107"));
		assertEquals("Commit", new VtolTransactionsDAO().getVtolTransactionById("000107", NODE, committed).getStatus());

		execute(controller, START_TRANSACTION_EVENT, params("000107"));
		String rolledBack = authorize(controller, "000107", VALID_CARD).getLastTrxId();
		// After a fresh start END_TXN_ROLLBACK_PENDING_EVENT must do the same with Rollback for
		// the new id.
		assertFalse(execute(controller, END_TXN_ROLLBACK_PENDING_EVENT, params("000107")).isError());
		assertNull(pendingAt(port, "000107"));
		assertEquals("Rollback", new VtolTransactionsDAO().getVtolTransactionById("000107", NODE, rolledBack).getStatus());
	}

	@Test
	public void checkPendingAfterARestartCompletesEveryPendingTransaction() {
		VtolController controller = started("000108");
		authorize(controller, "000108", VALID_CARD);
		authorize(controller, "000108", VALID_CARD);
		execute(controller, END_TXN_EVENT, params("000108"));
		// Two sales leave ids at the server and in the saved file; a new controller with none of
		// the first one's state must clear every pending id through CHECK_PENDING_EVENT alone.
		VtolController restarted = controller(config(port, "000108", folder));
		assertFalse(execute(restarted, CHECK_PENDING_EVENT, params("000108")).isError());
		assertNull(pendingAt(port, "000108"));
	}

	@Test
	public void resetKeysIsSentWithoutAStartedTransaction() {
		VtolController controller = controller(config(port, "000109", folder));
		// params reads its extra arguments as key/value pairs, so the Map gets key Integer 102
		// with value TOKENS; no start is done, and the response must carry TOKENS back as its chip
		// tokens.
		IVtolResponseMessage response = execute(controller, RESET_PINPAD_KEYS_EVENT, params("000109", new Integer(102), "TOKENS"));
		assertTrue(response.isAuthorizationSuccessful());
		assertEquals("TOKENS", ((IVtolCrDbResponseMessage) response).getChipTokens());
	}

	@Test
	public void getExceptionBinsIsSentWithoutAStartedTransaction() {
		VtolController controller = controller(config(port, "000110", folder));
		// Same pattern as the reset: key Integer 106 with value PP123, sent without a start, must
		// be authorized.
		assertTrue(execute(controller, GET_EXCEPTION_BINS, params("000110", new Integer(106), "PP123")).isAuthorizationSuccessful());
	}

	@Test
	public void getCardConfigurationAnswersTheLongestMatchingPrefixRange() throws IOException {
		File dataPath = folder.newFolder();
		// The cards file is written as rsvtol.ini in a fresh folder that becomes
		// vtol.dataFile.path, with vtol.rsvtol.enabled on so the controller reads it.
		Files.write(new File(dataPath, "rsvtol.ini").toPath(), CARDS_FILE.getBytes());
		Properties config = config(port, "000117", folder);
		config.setProperty("vtol.dataFile.path", dataPath.getPath() + "/");
		config.setProperty("vtol.rsvtol.enabled", "true");
		VtolController controller = controller(config);
		// 4512340000000000 matches both ranges: its first four digits 4512 fall in 4000-4999
		// (VISA) and its first six, 451234, in 451000-451999 (BANCO); the answer must be BANCO,
		// the longer range. VALID_CARD gives 411111, outside BANCO's range, so it gets VISA;
		// 5256780560650894 starts with 5, outside both, so the result is not valid.
		assertEquals("BANCO", cardConfiguration(controller, "000117", "4512340000000000").getProvider().getProviderName());
		assertEquals("VISA", cardConfiguration(controller, "000117", VALID_CARD).getProvider().getProviderName());
		assertFalse(cardConfiguration(controller, "000117", "5256780560650894").isValid());
	}

	@Test
	public void executeInactivityDownloadsANewerCardsFile() throws Exception {
		// An in-memory FTP server on a free port holds version 1 of the store's cards file with
		// VISA renamed OLD; the finally block stops it even when an assertion fails.
		FakeFtpServer ftp = new FakeFtpServer();
		ftp.setServerControlPort(0);
		ftp.addUserAccount(new UserAccount("pos", "secret", "/"));
		UnixFakeFileSystem files = new UnixFakeFileSystem();
		files.add(new FileEntry("/cards/000111/1.cfg", CARDS_FILE.replace("VISA", "OLD")));
		ftp.setFileSystem(files);
		ftp.start();
		try {
			Properties config = config(port, "000111", folder);
			config.setProperty("vtol.dataFile.path", folder.newFolder().getPath() + "/");
			config.setProperty("vtol.rsvtol.enabled", "true");
			// The inactivity time is 0, and the INACTIVITY_EVENT below must then bring in the
			// newer file.
			config.setProperty("vtol.cardsConfig.update.inactivityTime", "0");
			config.setProperty("vtol.ftp.host", LOOPBACK);
			config.setProperty("vtol.ftp.port", String.valueOf(ftp.getServerControlPort()));
			config.setProperty("vtol.ftp.user", "pos");
			config.setProperty("vtol.ftp.password", "secret");
			config.setProperty("vtol.ftp.dirPath", "/cards/");
			VtolController controller = controller(config);
			// The first lookup must answer OLD, which shows the controller is using version 1 from
			// FTP rather than any local file.
			assertEquals("OLD", cardConfiguration(controller, "000111", VALID_CARD).getProvider().getProviderName());

			// Version 2 appears only now, so VISA after the INACTIVITY_EVENT shows that this event
			// downloaded and reloaded the file.
			files.add(new FileEntry("/cards/000111/2.cfg", CARDS_FILE));
			assertFalse(execute(controller, INACTIVITY_EVENT, params("000111")).isError());
			assertEquals("VISA", cardConfiguration(controller, "000111", VALID_CARD).getProvider().getProviderName());
		} finally {
			ftp.stop();
		}
	}

	@Test
	public void genericMessageSendsTheRequestAsItIs() {
		VtolController controller = controller(config(port, "000112", folder));
		// GENERIC_EVENT is sent without a start: the sale goes to the server as given, and the
		// reply must carry ISO code 00 and a transaction id.
		IVtolCrDbResponseMessage response = (IVtolCrDbResponseMessage) execute(controller, GENERIC_EVENT,
				params("000112", VTOL_REQUEST_DTO, sale("000112", VALID_CARD)));
		assertEquals("00", response.getIsoCode());
		assertNotNull(response.getLastTrxId());
	}

	@Test
	public void genericPosMessageResolvesAPendingTransactionAndSendsAgain() {
		VtolController controller = started("000113");
		String left = authorize(controller, "000113", VALID_CARD).getLastTrxId();
		// A raw Message in and a raw Message out: fields 1, 2, 11 and 12 carry store, node, type
		// and amount, the same numbers VtolCrDbMessageSenderTest shows for a sale.
		Message request = new Message();
		request.addField(1, "000113");
		request.addField(2, NODE);
		request.addField(11, "Sale");
		request.addField(12, "5.00");
		Message reply = (Message) controller.execute(GENERIC_POS_EVENT, params("000113", VTOL_REQUEST_MESSAGE, request));
		assertEquals("Iso8583", reply.getField(26).getValue());
		// The checks read back from request itself: the controller must have written the left
		// pending id into field 24 and Rollback into field 19 of the very Message it was given,
		// while the reply's new id in field 24 is what the server now holds pending.
		assertEquals(left, request.getField(24).getValue());
		assertEquals("Rollback", request.getField(19).getValue());
		assertEquals(reply.getField(24).getValue(), pendingAt(port, "000113"));
	}

	@Test
	public void testAppModeAnswersFromTheDummy() {
		Properties config = new Properties();
		config.setProperty("vtol.testApp", "true");
		// vtol.testApp alone, with no host, store or data path, must still start and approve a
		// Chip sale, so no server takes part.
		VtolController controller = controller(config);
		assertFalse(execute(controller, START_TRANSACTION_EVENT, params("000114")).isError());
		VtolCrDbRequestMessage sale = sale("000114", VALID_CARD);
		sale.setPosInputMode("Chip");
		assertTrue(execute(controller, SEND_AUTHORIZATION_MESSAGE_EVENT, params("000114", VTOL_REQUEST_DTO, sale)).isAuthorizationSuccessful());
	}

	@Test
	public void anUnknownCommandAnswersAnErrorNamingIt() {
		// Refund is not a command the controller knows; the error must be reported, and its
		// description must contain the command name.
		IVtolResponseMessage response = execute(controller(config(port, "000118", folder)), "Refund", params("000118"));
		assertTrue(response.isError());
		assertTrue(response.getErrorDescription().contains("Refund"));
	}
}
