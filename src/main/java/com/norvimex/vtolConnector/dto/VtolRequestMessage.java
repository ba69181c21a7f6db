/*
 * Carries the header fields shared by request messages: store, node, server, transaction type,
 * date-time and last-transaction data, plus a tax amount, a pending-check string and a raw
 * parameter map. The fields are protected so subclasses read them directly, as the card request's
 * toString does. Every accessor stores or returns the value unchanged.
 */
package com.norvimex.vtolConnector.dto;

import java.util.Map;

public class VtolRequestMessage {
	
	protected String store;
	protected String node;
	/**
	 * Null until set, except that the card request constructor presets it to "VTOL".
	 */
	protected String server;
	protected String trxType;	
	protected String dateTime;
	protected String checkPendingString;

	protected String lastTransactionAction;
	protected String lastTransactionId;
	protected String taxAmount;
	/**
	 * Raw Map; setOtherParams keeps the caller's own map, so later changes to it are visible
	 * through getOtherParams.
	 */
	protected Map otherParams;
	
	public Map getOtherParams() {
		return otherParams;
	}

	public void setOtherParams(Map otherParams) {
		this.otherParams = otherParams;
	}

	public String getTaxAmount() {
		return taxAmount;
	}

	public void setTaxAmount(String taxAmount) {
		this.taxAmount = taxAmount;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public String getNode() {
		return node;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getTrxType() {
		return trxType;
	}

	public void setTrxType(String trxType) {
		this.trxType = trxType;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getCheckPendingString() {
		return checkPendingString;
	}

	public void setCheckPendingString(String checkPendingString) {
		this.checkPendingString = checkPendingString;
	}

	public String getLastTransactionAction() {
		return lastTransactionAction;
	}

	public void setLastTransactionAction(String lastTransactionAction) {
		this.lastTransactionAction = lastTransactionAction;
	}

	public String getLastTransactionId() {
		return lastTransactionId;
	}

	public void setLastTransactionId(String lastTransactionId) {
		this.lastTransactionId = lastTransactionId;
	}
}
