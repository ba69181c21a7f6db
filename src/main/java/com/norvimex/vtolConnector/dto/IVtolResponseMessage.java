package com.norvimex.vtolConnector.dto;

import java.io.Serializable;

/**
 * Declares the common response fields: store and node, authorization code and mode, date-time,
 * response code, ticket, last transaction id, error code and description, an optional Exception
 * and a success flag. It extends Serializable, and Exception is Serializable through Throwable, so
 * an attached exception goes along when a response is serialized.
 */
public interface IVtolResponseMessage extends Serializable {

	public String getStore();

	public void setStore(String trxStore);

	public String getNode();

	public void setNode(String trxNode);

	public String getAuthorizationCode();

	public void setAuthorizationCode(String authorizationCode);

	public String getAuthorizationMode();

	public void setAuthorizationMode(String authorizationMode);

	public String getDateTime();

	public void setDateTime(String dateTime);

	public String getResponseCode();

	public void setResponseCode(String responseCode);

	public String getTicket();

	public void setTicket(String ticket);

	public String getErrorDescription();

	public void setErrorDescription(String errorDescription);

	public String getLastTrxId();

	public void setLastTrxId(String lastTrxId);

	public String getErrorCode();

	public void setErrorCode(String errorCode);

	public String getResponseMessage();

	public void setResponseMessage(String responseMessage);

	/**
	 * error and authorizationSuccessful are separate flags, and nothing here keeps them consistent
	 * with each other.
	 */
	public boolean isError();

	public void setError(boolean error);

	public Exception getException();

	public void setException(Exception exception);

	public boolean isAuthorizationSuccessful();

	public void setAuthorizationSuccessful(boolean authorizationSuccessfull);

}
