/*
 * Stand-in for the POS application's VTOL request interface (com.norvimex.vtol.direct.entities):
 * the members the connector calls on a request.
 */
package com.norvimex.vtol.direct.entities;

public interface IVtolRequestMessage {

	public String getStore();

	public String getNode();

	public String getServer();

	public String getTrxType();

	public void setTrxType(String trxType);

	public String getDateTime();

	public String getCheckPendingString();

	public void setCheckPendingString(String checkPendingString);

	public String getLastTransactionAction();

	public String getLastTransactionId();
}
