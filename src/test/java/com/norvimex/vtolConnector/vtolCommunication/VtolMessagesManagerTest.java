/*
 * Runs commands through VtolController against ScriptedVtolServer to pin down how
 * VtolMessagesManager classifies replies and completes pending ids under CHECK_PENDING_EVENT. The
 * server answers each connection with its next reply and repeats the last, so each reply list
 * reads as the expected sequence of exchanges. The shared folder holds the TRXID files, kept apart
 * by store number.
 */
package com.norvimex.vtolConnector.vtolCommunication;

import static com.norvimex.vtolConnector.VtolTestSupport.*;
import static org.junit.Assert.*;

import com.norvimex.vtolConnector.VtolConnectorConstants;
import com.norvimex.vtolConnector.VtolController;
import com.norvimex.vtolConnector.dao.impl.VtolTransactionsDAO;
import com.norvimex.vtolConnector.dto.IVtolResponseMessage;
import com.norvimex.vtolConnector.dto.VtolCrDbRequestMessage;
import com.norvimex.vtolConnector.dto.VtolCrDbResponseMessage;
import com.norvimex.vtolConnector.transaction.VtolTransaction;

import java.util.Properties;
import java.util.Vector;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The rules of VtolMessagesManager under the commands, against a VTOL server that answers as scripted. */
public class VtolMessagesManagerTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void processResponseApprovesIsoCodes00_11_85AndFlagsEveryOtherAnswer() throws Exception {
		// Seven replies for seven authorizations, one each. With managePending false, the
		// TrxIsPending reply must come back to the caller as it is rather than be acted on.
		ScriptedVtolServer server = new ScriptedVtolServer("{26:Iso8583;27:00}", "{26:Iso8583;27:11}", "{26:Iso8583;27:85}",
				"{26:Iso8583;27:51;28:FONDOS INSUFICIENTES}", "{26:Error;28:Campo invalido}", "{26:TrxIsPending;24:9}", "{26:Busy}");
		Properties config = config(server.getPort(), "000201", folder);
		config.setProperty("vtol.client.managePending", "false");
		VtolController controller = controller(config);
		execute(controller, VtolConnectorConstants.START_TRANSACTION_EVENT, params("000201"));
		// ISO codes 00, 11 and 85, the first three replies, must all count as approved.
		for (int i = 0; i < 3; i++)
			assertTrue(authorize(controller, "000201", VALID_CARD).isAuthorizationSuccessful());

		// Code 51 is a decline: an error with authorization false, and field 28 becomes the
		// description.
		IVtolResponseMessage declined = authorize(controller, "000201", VALID_CARD);
		assertTrue(declined.isError());
		assertFalse(declined.isAuthorizationSuccessful());
		assertEquals("FONDOS INSUFICIENTES", declined.getErrorDescription());
		// A response code of Error becomes the error code itself, and its field 28 becomes the
		// description.
		IVtolResponseMessage error = authorize(controller, "000201", VALID_CARD);
		assertEquals("Error", error.getErrorCode());
		assertEquals("Campo invalido", error.getErrorDescription());
		// The pending reply's field 24 goes into the description, giving id 9 here.
		IVtolResponseMessage pending = authorize(controller, "000201", VALID_CARD);
		assertEquals("TrxIsPending", pending.getErrorCode());
		assertEquals("There is a pending transaction ID 9", pending.getErrorDescription());
		// Busy is neither an ISO reply nor Error nor TrxIsPending, yet it must still be an error
		// and keep Busy as its code.
		IVtolResponseMessage unexpected = authorize(controller, "000201", VALID_CARD);
		assertTrue(unexpected.isError());
		assertEquals("Busy", unexpected.getErrorCode());
		server.close();
	}

	/**
	 * Builds a transaction in the form the saved file holds: only store, node and last id, plus
	 * the given status.
	 */
	private VtolTransaction saved(String trxId, String status) {
		VtolCrDbResponseMessage response = new VtolCrDbResponseMessage();
		response.setStore("000202");
		response.setNode(NODE);
		response.setLastTrxId(trxId);
		VtolTransaction transaction = new VtolTransaction(response);
		transaction.setStatus(status);
		return transaction;
	}

	@Test
	public void checkPendingCommitsASavedCommitAndRollsBackASavedRollbackAndAnUnknownId() throws Exception {
		// Replies pair up: each TrxIsPending names an id and the next reply acknowledges its
		// completion. Ids 1 and 2 are in the saved file, 3 is not, and the seventh reply has no
		// field 24, so nothing is pending any more and the check stops at 7 requests.
		ScriptedVtolServer server = new ScriptedVtolServer("{26:TrxIsPending;24:1}", "{26:Iso8583;27:00}",
				"{26:TrxIsPending;24:2}", "{26:Iso8583;27:00}", "{26:TrxIsPending;24:3}", "{26:Iso8583;27:00}", "{26:Iso8583;27:00}");
		Properties config = config(server.getPort(), "000202", folder);
		Vector transactions = new Vector();
		transactions.add(saved("1", "Commit"));
		transactions.add(saved("2", "Rollback"));
		VtolTransactionsDAO dao = new VtolTransactionsDAO();
		dao.insertTransactions("000202", NODE, transactions);
		dao.saveTransactions("000202", NODE);

		execute(controller(config), VtolConnectorConstants.CHECK_PENDING_EVENT, params("000202"));
		assertEquals(7, server.requests.size());
		// Saved Commit id 1 is committed and saved Rollback id 2 rolled back, while id 3, unknown
		// to the file, is rolled back with field 100 Error added.
		assertTrue(((String) server.requests.get(1)).endsWith(";11:UnSyncCompletion;19:Commit;24:1}"));
		assertTrue(((String) server.requests.get(3)).endsWith(";11:UnSyncCompletion;19:Rollback;24:2}"));
		assertTrue(((String) server.requests.get(5)).endsWith(";11:UnSyncCompletion;19:Rollback;24:3;100:Error}"));
		server.close();
	}

	/**
	 * The single reply repeats, so the server names id 1 pending forever; the check must still end
	 * within the timeout and answer no error, so it gives up on that id.
	 */
	@Test(timeout = 60000)
	public void checkPendingGivesUpOnAnIdThatTheServerKeepsReportingPending() throws Exception {
		ScriptedVtolServer server = new ScriptedVtolServer("{26:TrxIsPending;24:1}");
		assertFalse(execute(controller(config(server.getPort(), "000203", folder)), VtolConnectorConstants.CHECK_PENDING_EVENT, params("000203")).isError());
		server.close();
	}

	@Test
	public void theManagerBuiltFromADataPathAnswersAMessageSentWithoutAClient() {
		VtolCrDbRequestMessage request = new VtolCrDbRequestMessage();
		request.setStore("000204");
		request.setNode(NODE);
		request.setTrxType(VtolConnectorConstants.GET_EXCEPTION_BINS);
		// A manager built from only a data path has no VTOL client, so a GET_EXCEPTION_BINS
		// request must come back as an error response instead of a reply.
		assertTrue(new VtolMessagesManager(folder.getRoot().getPath() + "/").sendVtolMessage("000204", NODE, request).isError());
	}
}
