/*
 * Writes one transaction with id 88 and status Commit through VtolTransactionsDAO, saves it,
 * clears the DAO's list, and expects a new DAO to find it again. It also checks that a store which
 * never saved anything gets null and an empty list rather than an exception.
 */
package com.norvimex.vtolConnector.dao.impl;

import static org.junit.Assert.*;

import com.norvimex.vtolConnector.dto.VtolCrDbResponseMessage;
import com.norvimex.vtolConnector.transaction.VtolTransaction;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The pending transactions kept in the 4690 file TRXID:store.node. */
public class VtolTransactionsDAOTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void savedTransactionsComeBackFromThe4690FileAndAMissingFileGivesNone() {
		// Points the 4690 files into this test's own folder.
		System.setProperty("os4690.dir", folder.getRoot().getPath());
		VtolCrDbResponseMessage response = new VtolCrDbResponseMessage();
		response.setLastTrxId("88");
		VtolTransaction transaction = new VtolTransaction(response);
		transaction.setStatus("Commit");
		Vector transactions = new Vector();
		transactions.add(transaction);
		VtolTransactionsDAO dao = new VtolTransactionsDAO();
		dao.insertTransactions("000501", "1", transactions);
		dao.saveTransactions("000501", "1");
		// After the list is cleared, only the saved file can still supply id 88 to the new DAO
		// below.
		dao.deleteAllVtolTransactions("000501", "1");

		assertEquals("Commit", new VtolTransactionsDAO().getVtolTransactionById("000501", "1", "88").getStatus());
		assertNull(dao.getVtolTransactionById("000502", "1", "88"));
		assertTrue(dao.getAllVtolTransactions("000502", "1").isEmpty());
	}
}
