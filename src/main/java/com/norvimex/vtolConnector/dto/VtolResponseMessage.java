/*
 * Holds a VTOL response as plain state: every field is filled through its setter and read back
 * through its getter, and no method computes or checks anything. VtolCrDbMessageSender fills a
 * response from the reply's fields and sets the error flag from the response code. The example
 * then reads isError, isAuthorizationSuccessful, getLastTrxId and getResponseMessage to report
 * each step. Both boolean flags are independent and start as false, and all other fields start as
 * null until set.
 */
package com.norvimex.vtolConnector.dto;

public class VtolResponseMessage implements IVtolResponseMessage {

	private static final long serialVersionUID = 4512976032481736521L;

	/**
	 * The string fields are protected, so subclasses and classes in this package can assign them
	 * without the setters.
	 */
	protected String store;
	protected String node;
	protected String authorizationCode;
	protected String authorizationMode;
	/**
	 * Id of the transaction the reply refers to. The example passes it back as the transaction id
	 * of the commit, and the sender's check-pending reads it from the reply.
	 */
	protected String lastTrxId;
	protected String dateTime;
	protected String responseCode;
	protected String responseMessage;
	protected String ticket;
	protected String errorDescription;
	private String errorCode;
	/**
	 * Starts false. The sender sets it true when the reply's response code matches the error code,
	 * ignoring case, and that includes the error replies it builds itself.
	 */
	private boolean error;
	private Exception exception;
	private boolean authorizationSuccessful;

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

	public String getAuthorizationCode() {
		return authorizationCode;
	}

	public void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}

	public String getAuthorizationMode() {
		return authorizationMode;
	}

	public void setAuthorizationMode(String authorizationMode) {
		this.authorizationMode = authorizationMode;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getLastTrxId() {
		return lastTrxId;
	}

	public void setLastTrxId(String lastTrxId) {
		this.lastTrxId = lastTrxId;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public String getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public boolean isAuthorizationSuccessful() {
		return authorizationSuccessful;
	}

	public void setAuthorizationSuccessful(boolean authorizationSuccessful) {
		this.authorizationSuccessful = authorizationSuccessful;
	}
}
