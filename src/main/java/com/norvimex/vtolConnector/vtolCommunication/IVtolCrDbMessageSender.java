package com.norvimex.vtolConnector.vtolCommunication;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtolConnector.dto.IVtolCrDbRequestMessage;
import com.norvimex.vtolConnector.dto.IVtolCrDbResponseMessage;
import com.norvimex.vtolConnector.dto.IVtolResponseMessage;

import java.util.Properties;

/**
 * Sends credit/debit messages to the VTOL server through the VTOL client.
 */
public interface IVtolCrDbMessageSender {

	public void setVtolServerIP(String vtolServerIP);

	public void setVtolServerPort(String vtolServerPort);

	public void setDefaultPayments(String defaultPayments);

	public void setDefaultPlan(String defaultPlan);

	public void setStore(String store);

	public void setNode(String node);

	public void setLoyaltyAlwaysSend(boolean loyaltyAlwaysSend);

	public void initialize(Properties vtolConfig);

	public boolean isVtolClientInitialized();

	public IVtolResponseMessage sendMessage(IVtolCrDbRequestMessage request);

	public Message sendMessage(Message message);

	public IVtolCrDbResponseMessage processResponseMessage(Message message);

	/**
	 * @return the id of the transaction pending at the server for the store and node, null when there is none.
	 */
	public String getTransactionPending(String store, String node);

	public IVtolResponseMessage commitTransaction(String store, String node, String dateTime, String trxId);

	public IVtolResponseMessage rollbackTransaction(String store, String node, String dateTime, String trxId, String additionalData);
}
