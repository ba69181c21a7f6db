/*
 * Keeps in memory one Vector of IVtolTransaction per store and node, in a static map shared by
 * every instance. It also serializes each Vector to a FileManager file named "TRXID:store.node".
 * getAllVtolTransactions returns the live stored Vector, creating and registering an empty one
 * when absent, so callers' changes are what saveTransactions later writes. loadTransactions
 * replaces the in-memory entry with the file's contents. Only getVtolTransactionById falls back to
 * disk when memory is empty. Lookups and deletes match on the transaction's response last-trx id.
 */
package com.norvimex.vtolConnector.dao.impl;

import com.norvimex.fwk.os4690.FileManager;
import com.norvimex.fwk.persistence.IPersistenceManager;
import com.norvimex.fwk.persistence.PersistenceException;
import com.norvimex.vtolConnector.dao.IVtolTransactionsDAO;
import com.norvimex.vtolConnector.transaction.IVtolTransaction;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class VtolTransactionsDAO implements IVtolTransactionsDAO {
	
	// Logger
	static final Logger logger = Logger.getLogger(VtolTransactionsDAO.class);
	
	/**
	 * The prefix of the file name. saveTransactions spells the same literal inline, so both build
	 * the same name.
	 */
	private static final String TRXID = "TRXID";
	
	// static Map de Vectores de IVtolTransactions
	private static Map vtolTransactionsMap = new HashMap();
	
	private String getKey(String store, String node)
	{
		// For example, store "12" and node "3" give "12-3". StringBuffer appends null as "null",
		// so null arguments give "null-null".
		return new StringBuffer().append(store).append("-").append(node).toString();
	}
	
	/**
	 * Agrega el vector a la vtolTransactionsMap
	 * 
	 * @param store
	 * @param node
	 * @param vtolTransactions
	 */
	private void putVtolTransactions(String store, String node, Vector vtolTransactions)
	{
		// This replaces any Vector already registered for the same key.
		vtolTransactionsMap.put(getKey(store, node), vtolTransactions);
	}
	
	/* (non-Javadoc)
	 * @see com.norvimex.vtolConnector.dao.IVtolTransactionsDAO#insertTransactions(java.lang.String, java.lang.String, java.util.Vector)
	 */
	public void insertTransactions(String store, String node, Vector vtolTransactionsToInsert) {
		
		// Se agrega vtolTransactionsToInsert clonado (trabaja sobre nuevo vector)
		vtolTransactionsMap.put(getKey(store, node), vtolTransactionsToInsert.clone());
	}

	
	/* (non-Javadoc)
	 * @see com.norvimex.vtolConnector.dao.IVtolTransactionsDAO#getVtolTransactionById(java.lang.String, java.lang.String, java.lang.String)
	 */
	public IVtolTransaction getVtolTransactionById(String store, String node, String txnID) {

		// getAllVtolTransactions creates an empty Vector when the key is absent, so an absent key
		// and an empty Vector both lead to the disk load below.
		Vector vtolTransactions = getAllVtolTransactions(store, node);
		
		//Si no hay vtolTransactions en memoria recupera los vtolTransactions previos en disco
		if (vtolTransactions == null || vtolTransactions.isEmpty()) {
			// loadTransactions puts a new Vector in the map, so the reference must be fetched
			// again. The earlier one would still be the old, empty Vector.
			loadTransactions(store, node);
			vtolTransactions = getAllVtolTransactions(store, node);
		}

		// Recorre todo el vtolTransactions hasta encontrar la transaccion que esta buscando
		for (Iterator txnIte = vtolTransactions.iterator(); txnIte.hasNext();) {
			IVtolTransaction txn = (IVtolTransaction) txnIte.next();
			if (txn.getResponseMessage() != null && txn.getResponseMessage().getLastTrxId() != null &&
					txn.getResponseMessage().getLastTrxId().equals(txnID))
				return txn;

		}
		return null;
	}

	
	/**
	 * Retorna la posicion de la IVtolTransaction del ID
	 * 
	 * @param store
	 * @param node
	 * @param txnID
	 * @return
	 */
	protected int getVtolTransactionIndexById(String store, String node, String txnID)
	{
		// Unlike getVtolTransactionById, there is no fallback to disk here. A transaction that
		// exists only on file yields -1.
		Vector vtolTransactions = getAllVtolTransactions(store, node);
		for (int i = 0, size = vtolTransactions.size(); i < size; i++) {
			IVtolTransaction txn = (IVtolTransaction) vtolTransactions.get(i);
			if (txn.getResponseMessage() != null && txn.getResponseMessage().getLastTrxId() != null &&
					txn.getResponseMessage().getLastTrxId().equals(txnID))
				return i;
		}
		// Si no lo encuentra deberia generar una exception
		return -1;		
	}

	
	/* (non-Javadoc)
	 * @see com.norvimex.vtolConnector.dao.IVtolTransactionsDAO#getAllVtolTransactions(java.lang.String, java.lang.String)
	 */
	public Vector getAllVtolTransactions(String store, String node) {
		// The live map entry is returned, not a copy, so changes made by callers persist in the
		// map.
		Vector result = (Vector)vtolTransactionsMap.get(getKey(store, node));
		
		// The first access for a key registers a new empty Vector, so this method never returns
		// null.
		if (result == null) {
			result = new Vector();
			putVtolTransactions(store, node, result);
		}
		// Retorna el vector
		return result;
	}
	
	
	/* (non-Javadoc)
	 * @see com.norvimex.vtolConnector.dao.IVtolTransactionsDAO#deleteVtolTransactionById(java.lang.String, java.lang.String, java.lang.String)
	 */
	public IVtolTransaction deleteVtolTransactionById(String store, String node, String txnID) {

		// This searches memory only and removes just the first matching transaction.
		Vector vtolTransactions = getAllVtolTransactions(store, node);
		
		for (int i = 0, size = vtolTransactions.size(); i < size; i++) {
			IVtolTransaction txn = (IVtolTransaction) vtolTransactions.get(i);
			if (txn.getResponseMessage() != null && txn.getResponseMessage().getLastTrxId() != null &&
					txn.getResponseMessage().getLastTrxId().equals(txnID)) {

				// Borra vtoltransaction
				vtolTransactions.remove(i);
				
				// retornar vtoltransaction borrado
				return txn;
			}
		}
		// Si no lo encuentra deberia generar una exception
		return null;
	}

	
	/* (non-Javadoc)
	 * @see com.norvimex.vtolConnector.dao.IVtolTransactionsDAO#deleteAllVtolTransactions(java.lang.String, java.lang.String)
	 */
	public Vector deleteAllVtolTransactions(String store, String node) {
		
		Vector vtolTransactions = getAllVtolTransactions(store, node);
		// The copy is taken before clear, so the caller receives every removed transaction. The
		// same, now empty, Vector object stays registered in the map.
		Vector allTransactions = (Vector)vtolTransactions.clone();
		vtolTransactions.clear();
		
		//Retornar vector con todos los vtoltransactions borrados

		return allTransactions;
	}

	/* (non-Javadoc)
	 * @see com.norvimex.vtolConnector.dao.IVtolTransactionsDAO#saveTransactions(java.lang.String, java.lang.String)
	 */
	public void saveTransactions(String store, String node) {
		byte[] trxs = null;

		// The in-memory Vector is written even when it is empty, so saving after deleteAll leaves
		// a file holding an empty Vector.
		Vector vtolTransactions = getAllVtolTransactions(store, node);

		
		logger.debug("Vtol Persistence, Saving Transactions");
		// For example, store "12" and node "3" give "TRXID:12.3", the same name loadTransactions
		// reads.
		String accessName = new StringBuffer().append("TRXID").append(":").append(store).append(".").append(node)
				.toString();
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The whole Vector is serialized, so every element must be Serializable. A
			// NotSerializableException is an IOException and ends up in the catch below as a
			// logged error.
			ObjectOutputStream out = new ObjectOutputStream(bos);
			out.writeObject(vtolTransactions);
			trxs = bos.toByteArray();
			out.close();
			bos.close();

			FileManager.getInstance().create(accessName, 0);
			// A nonzero return code is only logged, so callers cannot tell that the save failed.
			int rc = FileManager.getInstance().writeBinary(accessName, 0, trxs.length, trxs);

			if (rc == 0)
				logger.debug("Vtol New Transactions Data Saved. Transactions Total: " + vtolTransactions.size());
			else
				logger.error("Error grabando trxsId - rc: " + rc + " total:" + vtolTransactions.size());
		} catch (IOException e) {
			logger.error("Error generando trxsId - e:" + e, e);
		} finally {
			// The file is closed in finally, whether writing succeeded, returned a code or threw.
			FileManager.getInstance().close(accessName);
		}

		
	}

	
	/* (non-Javadoc)
	 * @see com.norvimex.vtolConnector.dao.IVtolTransactionsDAO#loadTransactions(java.lang.String, java.lang.String)
	 */
	public void loadTransactions(String store, String node) {

		byte[] trxs = null;

		// Builds the same "TRXID:store.node" name as saveTransactions.
		String accessName = new StringBuffer().append(TRXID).append(":").append(store).append(".").append(node)
				.toString();

		Vector vtolTransactions = null;
		// Get the transactions file size.
		try {
			// A negative length is a FileManager error code, not a size.
			long length = FileManager.getInstance().length(accessName);
			if (length < 0) {
				switch ((int)length) {
				case -5: // ERR_NO_ENTRY
					// When no file exists yet, an empty Vector replaces whatever was in memory for
					// this key.
					vtolTransactions= new Vector();
					putVtolTransactions(store, node, vtolTransactions);
					break;
				// Any other error code leaves the map entry untouched.
				default:
					logger.error("Error length trxsId - rc: " + length);
					break;
				}
				// This returns after any negative length; the finally block still closes the file.
				return;
			}

			trxs = new byte[(int) length];

			int rc = FileManager.getInstance().readBinary(accessName, trxs, 0, (int) length);
			// On a short read, the map keeps its previous entry and nothing is deserialized.
			if (rc != length) {
				logger.error("Error leyendo trxsId - rc: " + rc + " length:" + length);
				return;
			}

			ByteArrayInputStream bis = new ByteArrayInputStream(trxs);
			ObjectInputStream oin = new ObjectInputStream(bis);

			// This replaces the map entry. Vectors obtained earlier from getAllVtolTransactions
			// are no longer the stored ones.
			vtolTransactions = (Vector)oin.readObject();
			putVtolTransactions(store, node, vtolTransactions);
			bis.close();
			oin.close();

		} catch (IOException e) {
			logger.error("Error generando trxsId - e:" + e, e);
		} catch (ClassNotFoundException e) {
			logger.error("Error generando trxsId2 - e:" + e, e);
		} finally {
			FileManager.getInstance().close(accessName);
		}

	}
	
	/* (non-Javadoc)
	 * @see com.norvimex.fwk.persistence.dao.IDAO#setPersistenceManager(com.norvimex.fwk.persistence.IPersistenceManager)
	 */
	public void setPersistenceManager(IPersistenceManager persistenceManager) {

	}

	/* (non-Javadoc)
	 * @see com.norvimex.fwk.persistence.dao.IDAO#findAll()
	 */
	public Collection findAll() throws PersistenceException {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.norvimex.fwk.persistence.dao.IDAO#findByPrimaryKey(java.lang.Object)
	 */
	public Object findByPrimaryKey(Object arg0) throws PersistenceException {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.norvimex.fwk.persistence.dao.IDAO#create(java.lang.Object)
	 */
	public void create(Object arg0) throws PersistenceException {

	}

	/* (non-Javadoc)
	 * @see com.norvimex.fwk.persistence.dao.IDAO#update(java.lang.Object)
	 */
	public void update(Object arg0) throws PersistenceException {

	}

	/* (non-Javadoc)
	 * @see com.norvimex.fwk.persistence.dao.IDAO#delete(java.lang.Object)
	 */
	public void delete(Object arg0) throws PersistenceException {

	}

	/* (non-Javadoc)
	 * @see com.norvimex.fwk.persistence.dao.IDAO#load(java.lang.Class, java.lang.Object)
	 */
	public Object load(Class arg0, Object arg1) throws PersistenceException {

		return null;
	}

	/* (non-Javadoc)
	 * @see com.norvimex.fwk.persistence.dao.IDAO#merge(java.lang.Object)
	 */
	public Object merge(Object arg0) throws PersistenceException {

		return null;
	}




}
