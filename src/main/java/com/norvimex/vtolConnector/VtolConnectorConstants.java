/*
 * String constants shared by the connector: the command names that VtolController.execute compares
 * against, and the keys of the parameter and result maps it reads and fills. Several values are
 * used in both roles, once as a command and once as a transaction type on a request.
 */
package com.norvimex.vtolConnector;

public class VtolConnectorConstants {

	/**
	 * Matched with String.equals in VtolController.execute, so callers must pass these exact,
	 * case-sensitive values.
	 */
	public static final String START_TRANSACTION_EVENT = "StartTransaction";
	public static final String END_TXN_COMMIT_EVENT = "EndTransactionCommitAll";
	public static final String END_TXN_ROLLBACK_PENDING_EVENT = "EndTransactionRollbackAll";
	public static final String END_TXN_EVENT = "EndTransaction";
	public static final String SEND_AUTHORIZATION_MESSAGE_EVENT = "SendAuthorizeMessage";
	public static final String SEND_COMMIT_MESSAGE_EVENT = "SendCommitMessage";
	public static final String SEND_ROLLBACK_MESSAGE_EVENT = "SendRollbackMessage";
	public static final String CHECK_PENDING_EVENT = "CheckPending";
	public static final String COMMIT_TXN_EVENT = "CommitTransaction";
	public static final String ROLLBACK_TXN_EVENT = "RollbackTransaction";
	/**
	 * A rollback triggered this way takes its reason string from the PINPAD_RESPONSE entry of the
	 * parameter map.
	 */
	public static final String ROLLBACK_PINPAD_REJECT_EVENT = "RollbackTransaction_40Reason";
	public static final String ROLLBACK_ERROR_TXN_EVENT = "RollbackOnError";
	/**
	 * Also written as the trxType of the request that execute builds for this command.
	 */
	public static final String RESET_PINPAD_KEYS_EVENT = "ResetKeys";
	
	public static final String GET_CARD_CONFIGURATION_EVENT = "GetCardConfiguration";
	
	public static final String INACTIVITY_EVENT = "ExecuteInactivity";
	
	// Mensajes genericos
	public static final String GENERIC_EVENT = "GenericMessage";
	public static final String GENERIC_POS_EVENT = "GenericPosMessage";
	
	/**
	 * Used both as a command name and as the trxType of the request built for it.
	 */
	public static final String GET_EXCEPTION_BINS = "GetExceptionBins";
	
	// response to the application
	public static final String VTOL_REQUEST_DTO = "vtolRequestDTO";
	public static final String VTOL_RESPONSE_DTO = "vtolResponseDTO";	
	public static final String VTOL_TRX_ID = "vtolTransactionID";	
	public static final String VTOL_REVERSE_CAUSE = "vtolReverseCause";
	public static final String PINPAD_RESPONSE = "pinPadResponse";
	
	public static final String CARD_NUMBER = "cardNumber";	
	public static final String CARD_CONFIGURATION_DTO = "cardConfigurationDTO";
	
	// from the vtol controller, the application should put these 3 parameters
	public static final String TERMINAL_STORE = "store";
	public static final String TERMINAL_CODE = "node";
	public static final String TRANSACTION_DATE = "transactionDate";
	
	// Mensajes genericos
	public static final String VTOL_REQUEST_MESSAGE = "vtolRequestMessage";
	public static final String VTOL_RESPONSE_MESSAGE = "vtolResponseMessage";
}
