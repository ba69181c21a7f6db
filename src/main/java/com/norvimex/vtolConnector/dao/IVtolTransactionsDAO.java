package com.norvimex.vtolConnector.dao;

import com.norvimex.fwk.persistence.dao.IDAO;
import com.norvimex.vtolConnector.transaction.IVtolTransaction;

import java.util.Vector;

/**
 * Stores pending VTOL transactions, grouped by store and node pair.
 */
public interface IVtolTransactionsDAO extends IDAO {

	/**
	 * 
	 * Reemplaza los vectorTransacciones
	 * 
	 * @param store
	 * @param node
	 * @param vtolTransactions
	 */
	void insertTransactions(String store, String node, Vector vtolTransactions);

	/**
	 * Retorna la IVtolTransaction
	 * 
	 * @param store
	 * @param node
	 * @param trxId
	 */
	IVtolTransaction getVtolTransactionById(String store, String node, String trxId);

	/**
	 * Retorna la vector de IVtolTransaction
	 * 
	 * @param store
	 * @param node
	 */
	Vector getAllVtolTransactions(String store, String node);

	/**
	 * Borra todas las VtolTransactions y retorna un vector con todas
	 * 
	 * @param store
	 * @param node
	 */
	Vector deleteAllVtolTransactions(String store, String node);

	/**
	 * Borra una VtolTransactions y retorna esta
	 * 
	 * @param store
	 * @param node
	 * @param txnID
	 */
	IVtolTransaction deleteVtolTransactionById(String store, String node, String txnID);

	/**
	 * Writes the in-memory list for this store and node to persistent storage.
	 */
	void saveTransactions(String store, String node);

	/**
	 * Reads the saved list back; a successful read replaces the in-memory list.
	 */
	void loadTransactions(String store, String node);
}
