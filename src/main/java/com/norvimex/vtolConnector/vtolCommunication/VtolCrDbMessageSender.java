/*
 * Converts credit/debit request DTOs into numbered-field VTOL client messages, sends them, and
 * maps the reply fields back into a response DTO. Setters supply the server address, default
 * payments and plan, and fallback store and node. initialize then builds the VtolClient, which
 * stays null until that succeeds. Every send runs through send → toMessage → sendMessage(Message)
 * → processResponseMessage. A missing required field, an uninitialized client or a
 * VtolClientException does not throw to the caller; each becomes a reply whose response code is
 * Error, so the caller gets a response with isError true. Commit, rollback and check-pending are
 * ordinary requests built with special transaction types.
 */
package com.norvimex.vtolConnector.vtolCommunication;

import ar.com.synthesis.vtol.client.Message;
import ar.com.synthesis.vtol.client.VtolClient;
import ar.com.synthesis.vtol.client.VtolClientException;

import com.norvimex.vtolConnector.dto.IVtolCrDbRequestMessage;
import com.norvimex.vtolConnector.dto.IVtolCrDbResponseMessage;
import com.norvimex.vtolConnector.dto.IVtolResponseMessage;
import com.norvimex.vtolConnector.dto.VtolCrDbRequestMessage;
import com.norvimex.vtolConnector.dto.VtolCrDbResponseMessage;
import com.norvimex.vtolConnector.exception.MissingRequiredFieldException;
import com.norvimex.vtolConnector.vtolConstants.VTOLConstants;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class VtolCrDbMessageSender implements IVtolCrDbMessageSender {

	private static final Logger logger = Logger.getLogger(VtolCrDbMessageSender.class);

	/** additional data of a rollback: [field|value] pairs */
	private static final Pattern ADDITIONAL_DATA_FIELD = Pattern.compile("\\[(\\d+)\\|([^\\]]*)\\]");

	/**
	 * IP and port must both be set before initialize, or no client is built. The port is parsed as
	 * an int there, and a non-numeric value throws NumberFormatException.
	 */
	private String vtolServerIP;

	private String vtolServerPort;

	/**
	 * The default payments and plan are used only for requests that carry an amount and have no
	 * payments or plan of their own.
	 */
	private String defaultPayments = VTOLConstants.DEFAULT_PAYMENTS;

	private String defaultPlan = VTOLConstants.DEFAULT_PLAN;

	/**
	 * Fallback store and node, used by toMessage only when the request leaves them null.
	 */
	private String store;

	private String node;

	/**
	 * When true, the points-payment field is sent on every request, not only on loyalty-enabled
	 * ones.
	 */
	private boolean loyaltyAlwaysSend;

	/**
	 * Null until initialize succeeds. sendMessage(Message) checks it before every send.
	 */
	private VtolClient vtolClient;

	public void setVtolServerIP(String vtolServerIP) {
		this.vtolServerIP = vtolServerIP;
	}

	public void setVtolServerPort(String vtolServerPort) {
		this.vtolServerPort = vtolServerPort;
	}

	public void setDefaultPayments(String defaultPayments) {
		this.defaultPayments = defaultPayments;
	}

	public void setDefaultPlan(String defaultPlan) {
		this.defaultPlan = defaultPlan;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public void setNode(String node) {
		this.node = node;
	}

	public void setLoyaltyAlwaysSend(boolean loyaltyAlwaysSend) {
		this.loyaltyAlwaysSend = loyaltyAlwaysSend;
	}

	/**
	 * If IP or port is missing, this only logs and returns, so the client stays null and later
	 * sends come back as Error replies. A second call replaces the client.
	 */
	public void initialize(Properties vtolConfig) {
		if (vtolServerIP == null || vtolServerPort == null) {
			logger.error("VTOL server IP or port not configured, VTOL Client not initialized");
			return;
		}
		// The timeout comes from vtol.host.timeout with a default of "30000" and goes to the
		// client as given. A non-numeric value throws NumberFormatException.
		int timeout = Integer.parseInt(vtolConfig.getProperty("vtol.host.timeout", "30000"));
		vtolClient = new VtolClient(vtolServerIP, Integer.parseInt(vtolServerPort), timeout);
		logger.info(new StringBuffer("VTOL Client initialized, server: ").append(vtolServerIP).append(":").append(vtolServerPort).toString());
	}

	public boolean isVtolClientInitialized() {
		return vtolClient != null;
	}

	public IVtolResponseMessage sendMessage(IVtolCrDbRequestMessage request) {
		return send(request, null);
	}

	/**
	 * Only VtolClientException is caught here, whether thrown by the null check or by the client.
	 * It becomes an errorMessage reply, and other runtime exceptions propagate.
	 */
	public Message sendMessage(Message message) {
		try {
			if (vtolClient == null)
				throw new VtolClientException("VTOL Client not initialized");
			return vtolClient.send(message);
		} catch (VtolClientException e) {
			logger.error(new StringBuffer("Error sending VTOL message: ").append(e.getMessage()).toString(), e);
			return errorMessage(e.getMessage());
		}
	}

	/**
	 * Fields absent from the reply become null through getValue. A null response code makes
	 * equalsIgnoreCase return false, so such a reply is not marked as an error.
	 */
	public IVtolCrDbResponseMessage processResponseMessage(Message message) {
		VtolCrDbResponseMessage response = new VtolCrDbResponseMessage();
		response.setStore(getValue(message, VTOLConstants.FIELD_STORE));
		response.setNode(getValue(message, VTOLConstants.FIELD_NODE));
		response.setAuthorizationCode(getValue(message, VTOLConstants.FIELD_AUTHORIZATION_CODE));
		response.setAuthorizationMode(getValue(message, VTOLConstants.FIELD_AUTHORIZATION_MODE));
		response.setLastTrxId(getValue(message, VTOLConstants.FIELD_LAST_TRX_ID));
		response.setDateTime(getValue(message, VTOLConstants.FIELD_TRX_DATETIME));
		response.setResponseCode(getValue(message, VTOLConstants.FIELD_RESPONSE_CODE));
		response.setIsoCode(getValue(message, VTOLConstants.FIELD_ISO_CODE));
		response.setResponseMessage(getValue(message, VTOLConstants.FIELD_RESPONSE_MESSAGE));
		response.setTicket(getValue(message, VTOLConstants.FIELD_TICKET));
		response.setCreditCardIssuerName(getValue(message, VTOLConstants.FIELD_CARD_ISSUER_NAME));
		response.setErrorDescription(getValue(message, VTOLConstants.FIELD_ERROR_DESCRIPTION));
		response.setChipTokens(getValue(message, VTOLConstants.FIELD_CHIP_TOKENS));
		response.setCardSequenceNumber(getValue(message, VTOLConstants.FIELD_CARD_SEQUENCE_NUMBER));
		response.setEmvFullGradeIcc(getValue(message, VTOLConstants.FIELD_EMV_FULL_GRADE_ICC));
		response.setQPS(getValue(message, VTOLConstants.FIELD_POS_AUTH_METHOD));
		response.setPinPadReset(getValue(message, VTOLConstants.FIELD_PINPAD_RESET));
		response.setCardType(getValue(message, VTOLConstants.FIELD_CARD_TYPE));
		response.setError(VTOLConstants.RESPONSE_CODE_ERROR.equalsIgnoreCase(response.getResponseCode()));
		logger.info(new StringBuffer("VTOL Response: ").append(response).toString());
		return response;
	}

	/**
	 * Sends a check-pending request with no date. The reply code must equal the pending code
	 * exactly, and case matters here, unlike the error check. An Error reply also yields null, the
	 * same as having nothing pending.
	 */
	public String getTransactionPending(String store, String node) {
		VtolCrDbRequestMessage request = new VtolCrDbRequestMessage();
		request.setStore(store);
		request.setNode(node);
		request.setTrxType(VTOLConstants.TRX_TYPE_CHECK_PENDING);
		IVtolResponseMessage response = sendMessage(request);
		return VTOLConstants.RESPONSE_CODE_TRX_IS_PENDING.equals(response.getResponseCode()) ? response.getLastTrxId() : null;
	}

	/**
	 * Commit and rollback build the same completion request and differ only in the action. Only
	 * rollback passes additionalData on to send.
	 */
	public IVtolResponseMessage commitTransaction(String store, String node, String dateTime, String trxId) {
		return send(completionRequest(store, node, dateTime, trxId, VTOLConstants.LAST_TX_ACTION_COMMIT), null);
	}

	public IVtolResponseMessage rollbackTransaction(String store, String node, String dateTime, String trxId, String additionalData) {
		return send(completionRequest(store, node, dateTime, trxId, VTOLConstants.LAST_TX_ACTION_ROLLBACK), additionalData);
	}

	/**
	 * The request has no amount, so toMessage adds no payments or plan fields to it.
	 */
	private VtolCrDbRequestMessage completionRequest(String store, String node, String dateTime, String trxId, String action) {
		VtolCrDbRequestMessage request = new VtolCrDbRequestMessage();
		request.setStore(store);
		request.setNode(node);
		request.setDateTime(dateTime);
		request.setTrxType(VTOLConstants.TRX_TYPE_UNSYNC_COMPLETION);
		request.setLastTransactionAction(action);
		request.setLastTransactionId(trxId);
		return request;
	}

	/**
	 * Sends the request, with the [field|value] pairs of additionalData as fields of their own.
	 */
	private IVtolResponseMessage send(IVtolCrDbRequestMessage request, String additionalData) {
		// The request is logged before its fields are checked, so rejected requests are logged as
		// well.
		logger.info(new StringBuffer("VTOL Request: ").append(request).toString());
		try {
			Message message = toMessage(request);
			if (additionalData != null) {
				// For example, "[45|abc] x [12|]" adds field 45 with "abc" and field 12 with an
				// empty value, and ignores the text outside brackets. These fields are added after
				// all of toMessage's fields. A field number past int range makes parseInt throw
				// NumberFormatException, which is not caught here.
				Matcher field = ADDITIONAL_DATA_FIELD.matcher(additionalData);
				while (field.find())
					message.addField(Integer.parseInt(field.group(1)), field.group(2));
			}
			return processResponseMessage(sendMessage(message));
		} catch (MissingRequiredFieldException e) {
			logger.error(e.getMessage());
			// The request never reaches the client. The caller still gets a response with isError
			// true and the exception text as the response message.
			return processResponseMessage(errorMessage(e.getMessage()));
		}
	}

	private Message toMessage(IVtolCrDbRequestMessage request) throws MissingRequiredFieldException {
		// The request's own store and node take priority over the sender's fallbacks. The
		// transaction type has no fallback, so a null type is always rejected.
		String trxStore = request.getStore() != null ? request.getStore() : store;
		String trxNode = request.getNode() != null ? request.getNode() : node;
		if (trxStore == null || trxNode == null || request.getTrxType() == null)
			throw new MissingRequiredFieldException(new StringBuffer("Missing store, node or transaction type: ").append(request).toString());

		// addField skips null values, so only the request fields that are set reach the message.
		Message message = new Message();
		addField(message, VTOLConstants.FIELD_STORE, trxStore);
		addField(message, VTOLConstants.FIELD_NODE, trxNode);
		addField(message, VTOLConstants.FIELD_SERVER, request.getServer());
		addField(message, VTOLConstants.FIELD_CARD_NUMBER, request.getCardNumber());
		addField(message, VTOLConstants.FIELD_CARD_EXPIRATION_DATE, request.getExpiration());
		addField(message, VTOLConstants.FIELD_CVC, request.getCvc());
		addField(message, VTOLConstants.FIELD_TRACK2, request.getTrack2());
		addField(message, VTOLConstants.FIELD_POS_INPUT_MODE, request.getPosInputMode());
		addField(message, VTOLConstants.FIELD_TRX_TYPE, request.getTrxType());
		addField(message, VTOLConstants.FIELD_AMOUNT, request.getAmount());
		addField(message, VTOLConstants.FIELD_CURRENCY_POS_CODE, request.getCurrencyPosCode());
		// For example, a sale of "150.00" with no payments or plan of its own is sent with
		// defaultPayments and defaultPlan. A request with no amount gets neither field.
		if (request.getAmount() != null) {
			addField(message, VTOLConstants.FIELD_PAYMENTS, request.getPayments() != null ? request.getPayments() : defaultPayments);
			addField(message, VTOLConstants.FIELD_PLAN, request.getPlan() != null ? request.getPlan() : defaultPlan);
		}
		addField(message, VTOLConstants.FIELD_TRX_ORIGINAL_DATE, request.getOriginalDate());
		addField(message, VTOLConstants.FIELD_TRX_ORIGINAL_TICKET_NUMBER, request.getOriginalTrxTicketNr());
		addField(message, VTOLConstants.FIELD_LAST_TRX_ACTION, request.getLastTransactionAction());
		addField(message, VTOLConstants.FIELD_AUTHORIZATION_CODE, request.getAuthorizationCode());
		addField(message, VTOLConstants.FIELD_AUTHORIZATION_MODE, request.getAuthorizationMode());
		addField(message, VTOLConstants.FIELD_LAST_TRX_ID, request.getLastTransactionId());
		addField(message, VTOLConstants.FIELD_TRX_DATETIME, request.getDateTime());
		addField(message, VTOLConstants.FIELD_PAYMENT_CONDITION, request.getPaymentCondition());
		addField(message, VTOLConstants.FIELD_PIN_BLOCK, request.getPinblock());
		addField(message, VTOLConstants.FIELD_ACCOUNT_TYPE, request.getAccountType());
		addField(message, VTOLConstants.FIELD_LOYALTY_DATA, request.getLoyaltyData());
		addField(message, VTOLConstants.FIELD_ADDITIONAL_AMOUNT, request.getAdditionalAmount());
		addField(message, VTOLConstants.FIELD_TRACK1, request.getTrack1());
		addField(message, VTOLConstants.FIELD_CHECK_PENDING_STRING, request.getCheckPendingString());
		addField(message, VTOLConstants.FIELD_TAX_AMOUNT, request.getTaxAmount());
		addField(message, VTOLConstants.FIELD_CHIP_TOKENS, request.getChipTokens());
		addField(message, VTOLConstants.FIELD_PINPAD_SERIAL_NUMBER, request.getPinpadSerialNumber());
		addField(message, VTOLConstants.FIELD_CARD_SEQUENCE_NUMBER, request.getCardSequenceNumber());
		addField(message, VTOLConstants.FIELD_EMV_FULL_GRADE_ICC, request.getEmvFullGradeIcc());
		addField(message, VTOLConstants.FIELD_TERMINAL_CAPABILITIES, request.getTerminalCapabilities());
		addField(message, VTOLConstants.FIELD_POS_AUTH_METHOD, request.getQps());
		addField(message, VTOLConstants.FIELD_EXTRA_DATA, request.getExtraData());
		// The flag is sent as the text "true" or "false".
		if (loyaltyAlwaysSend || request.isLoyaltyEnabled())
			addField(message, VTOLConstants.FIELD_POINTS_PAYMENT, String.valueOf(request.isLoyaltyPointsPayment()));
		return message;
	}

	/**
	 * Null values are omitted, but empty strings are still added as fields.
	 */
	private void addField(Message message, int field, String value) {
		if (value != null)
			message.addField(field, value);
	}

	private String getValue(Message message, int field) {
		return message.getField(field) != null ? message.getField(field).getValue() : null;
	}

	/**
	 * @return a VTOL reply message for an error of the client: response code Error with the description.
	 */
	private Message errorMessage(String description) {
		// Only the response code and message are set, so processResponseMessage returns null
		// store, node, transaction id and every other field for this reply.
		Message message = new Message();
		message.addField(VTOLConstants.FIELD_RESPONSE_CODE, VTOLConstants.RESPONSE_CODE_ERROR);
		message.addField(VTOLConstants.FIELD_RESPONSE_MESSAGE, description);
		return message;
	}
}
