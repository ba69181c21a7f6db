/*
 * Declares what a controller needs from a messages manager. These are transaction steps keyed by
 * store and node (start, send, commit or rollback, end, flushing pending ones), plus
 * card-configuration lookup, inactivity and raw pass-through sends. Both
 * IVtolResponseMessage-returning sends and a raw Message send exist, so callers can use either the
 * DTO layer or the client's own message type. Nothing here fixes an order of calls.
 */
package com.norvimex.vtolConnector.vtolCommunication;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.direct.entities.IVtolRequestMessage;
import com.norvimex.vtolConnector.dto.CardConfigurationDTO;
import com.norvimex.vtolConnector.dto.IVtolCrDbRequestMessage;
import com.norvimex.vtolConnector.dto.IVtolResponseMessage;

/**
 * What VtolController asks of a messages manager: the real one or the test-app dummy.
 */
public interface IVtolMessagesManager {

	public void initialize();

	public IVtolResponseMessage startTransaction(String store, String node);

	public IVtolResponseMessage sendVtolMessage(String store, String node, IVtolRequestMessage request);

	public void finishPendingTransactions(String store, String node);

	public IVtolResponseMessage sendCommitMessage(String store, String node, String dateTime, String trxID);

	public IVtolResponseMessage sendRollbackMessage(String store, String node, String dateTime, String trxID, String additionalData);

	public IVtolResponseMessage endTransaction(String store, String node);

	/**
	 * commitAll picks whether the pending transactions are sent as commits or as rollbacks when
	 * the transaction ends.
	 */
	public IVtolResponseMessage endTransactionSendAllPending(String store, String node, boolean commitAll);

	public CardConfigurationDTO getCardConfiguration(String cardNumber, String store);

	public void inactivity(String store);

	public IVtolResponseMessage sendGenericMessage(IVtolCrDbRequestMessage requestMessage);

	public Message sendGenericPosMessage(Message requestMessage);
}
