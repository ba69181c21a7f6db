/*
 * Gathers the VTOL protocol's shared constants in one interface. These are integer field
 * identifiers, the exact string values written into or compared against those fields (server,
 * message type, input mode, transaction type, authorization mode, response and ISO codes), and
 * three date formatters for the timestamps and card dates the fields carry. Classes read these
 * members by name, or implement the interface to use them unqualified. The int and String members
 * are compile-time constants, so callers embed their values when compiled; changing one here needs
 * dependent classes recompiled to see it.
 */
package com.norvimex.vtolConnector.vtolConstants;

import java.text.SimpleDateFormat;

/**
 * Declares no methods; every member is implicitly public, static and final as interface fields
 * are, so the explicit modifiers below add nothing.
 */
public interface VTOLConstants
{
	
	/**
	 * Formats a full timestamp as fourteen zero-padded digits: four-digit year, month, day,
	 * 24-hour hour, minute and second. The instance is created once when the interface initializes
	 * and is shared by every user of the field.
	 */
	public static final SimpleDateFormat trxDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	/**
	 * Date-only counterpart of the timestamp format: eight digits for year, month and day, with no
	 * time part.
	 */
	public static final SimpleDateFormat trxRefundDateFormat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * Card dates use four digits, two-digit month then two-digit year; when parsing,
	 * SimpleDateFormat places a two-digit year in a century window around the current date.
	 */
	public static final SimpleDateFormat cardDateFormat = new SimpleDateFormat("MMyy");
	
	//VTOL Fields
	public final static int FIELD_STORE 						= 1;
	/**
	 * Field numbers are not contiguous: values such as 5, 20, 21 and 36 to 41 have no constant
	 * here, and the list runs in numeric order.
	 */
	public final static int FIELD_NODE 							= 2;
	public final static int FIELD_SERVER 						= 3;
	public final static int FIELD_MESSAGE_TYPE 					= 4;
	public final static int FIELD_CARD_NUMBER 					= 6;
	public final static int FIELD_CARD_EXPIRATION_DATE 			= 7;
	public final static int FIELD_CVC 							= 8;
	public final static int FIELD_TRACK2 						= 9;
	public final static int FIELD_POS_INPUT_MODE 				= 10; 
	public final static int FIELD_TRX_TYPE 						= 11;
	public final static int FIELD_AMOUNT 						= 12;
	public final static int FIELD_CURRENCY_POS_CODE				= 13;
	public final static int FIELD_PAYMENTS 						= 14;
	public final static int FIELD_PLAN 							= 15;
	public final static int FIELD_TRX_ORIGINAL_DATE 			= 16;
	public final static int FIELD_TRX_ORIGINAL_TICKET_NUMBER	= 17;
	public final static int FIELD_REFERED_SALE 					= 18;
	public final static int FIELD_LAST_TRX_ACTION 				= 19;
	public final static int FIELD_AUTHORIZATION_CODE 			= 22;
	public final static int FIELD_AUTHORIZATION_MODE 			= 23;
	public final static int FIELD_LAST_TRX_ID 					= 24;
	public final static int FIELD_TRX_DATETIME 					= 25;
	public final static int FIELD_RESPONSE_CODE 				= 26;
	public final static int FIELD_ISO_CODE 						= 27;
	public final static int FIELD_RESPONSE_MESSAGE 				= 28;
	public final static int FIELD_SERIAL_NUMBER 				= 29;
	public final static int FIELD_BUSINESS_NUMBER 				= 30;
	public final static int FIELD_LOT_NUMBER 					= 31;
	public final static int FIELD_TICKET 						= 32;
	public final static int FIELD_CARD_ISSUER_NAME 				= 33;
	public final static int FIELD_HOST_NAME 					= 34;
	public final static int FIELD_ERROR_DESCRIPTION 			= 35;
	public final static int FIELD_LOT_DEFINITION_ID 			= 42;
	public final static int FIELD_PAYMENT_CONDITION 			= 53;
	public final static int FIELD_PIN_BLOCK 					= 56;
	public final static int FIELD_ACCOUNT_TYPE 					= 57;
	public final static int FIELD_LOYALTY_DATA 					= 58;
	public final static int FIELD_ADDITIONAL_AMOUNT 			= 65;
	public final static int FIELD_TRACK1 						= 66;
	public final static int FIELD_REFERENCE_REFERRAL_NUMBER 	= 68;
	public final static int FIELD_CARD_EFFECTIVE_DATE 			= 70;
	public final static int FIELD_CHECK_PENDING_STRING 			= 71;
	public final static int FIELD_CREDIT_CARD_CONDITION 		= 72;
	public final static int FIELD_INTEREST_AMOUNT 				= 73;
	public final static int FIELD_REQUEST_ACCOUNT_NUMBER 		= 74;
	public final static int FIELD_TAX_AMOUNT 					= 80;
	public final static int FIELD_CHIP_TOKENS 					= 102;
	public final static int FIELD_EMV_ENCRYPTED_DATA 			= 104;
	public final static int FIELD_PINPAD_SERIAL_NUMBER 			= 106;
	/**
	 * Equal to FIELD_PINPAD_SERIAL_NUMBER (106), so both names are the same int; a switch over
	 * field numbers cannot list both as case labels, and a comparison against either matches both.
	 */
	public final static int FIELD_PAGA_TODO_SERVICE_ID			= FIELD_PINPAD_SERIAL_NUMBER; 
	public final static int FIELD_CARD_SEQUENCE_NUMBER 			= 116;
	public final static int FIELD_EMV_FULL_GRADE_ICC 			= 117;
	public final static int FIELD_TERMINAL_CAPABILITIES 		= 118;
	public final static int FIELD_POS_AUTH_METHOD 				= 125;
	public final static int FIELD_PINPAD_RESET 					= 129;
	public final static int FIELD_TICKET_MESSAGE 				= 134;
	public final static int FIELD_CUSTOMER_REF 					= 139;
	public final static int FIELD_CARD_TYPE 					= 161;
	public final static int FIELD_TRX_REFERENCE_NUMBER 			= 166;
	public final static int FIELD_REFERENCE_NUMBER 				= 167;
	public final static int FIELD_ORIGINAL_CUSTOMER_REF 		= 168;
	public final static int FIELD_CONTROL_NUMBER 				= 169;
	public final static int FIELD_ORIGINAL_RRN 					= 170;
	public final static int FIELD_COMISSION 					= 190;
	public final static int FIELD_DCC_ELIGIBLE 					= 191;
	public final static int FIELD_EXTRA_DATA 					= 200;
	/**
	 * Same aliasing as above: FIELD_SERVICE_INFO is 200, and the next three aliases reuse 201, 202
	 * and 203 in the same way.
	 */
	public final static int FIELD_SERVICE_INFO					= FIELD_EXTRA_DATA;
	public final static int FIELD_ADITIONAL_RESP_CODE 		 	= 201;	
	public final static int FIELD_INSTRUCTIONS 					= FIELD_ADITIONAL_RESP_CODE;
	public final static int FIELD_PINPAD_OPTIONAL_RESET_KEYS 	= 202;
	public final static int FIELD_PRODUCT_DESCRIPTION  			= FIELD_PINPAD_OPTIONAL_RESET_KEYS;
	public final static int FIELD_CANCEL_PAYMENT  				= 203;
	public final static int FIELD_SELLER_MESSAGE  				= FIELD_CANCEL_PAYMENT;
	public final static int FIELD_CARD_HOLDER_NAME				= 204;
	public final static int FIELD_CARD_APPLICATION_IDENTIFIER 	= 205;
	public final static int FIELD_FIRMA_ELECTRONICA 			= 206;
	public final static int FIELD_SIN_FIRMA 					= 207;
	public final static int FIELD_POINTS_PAYMENT 				= 208;
	public final static int FIELD_LOYALTY_POINTS 				= 209;
	public final static int FIELD_PROVIDER_NAME 				= 210;
	public final static int FIELD_DEBIT							= 211;
	public final static int FIELD_PLAYMENT_PLANS_LIST			= 212;
	public final static int FIELD_CASHBACK_ALLOWED 				= 213;
	public final static int FIELD_APPLICATION_LABEL 			= 214;
	public final static int FIELD_PREFERRED_NAME 				= 215;
	public final static int FIELD_CRIPTOGRAMA 					= 216;
	public final static int FIELD_SIGN 							= 217;
	public final static int FIELD_CONFIG_REQUEST				= 218;
	public final static int FIELD_TRANSACTION_TOTAL				= 219;
	public final static int FIELD_PAYMENT_MOBILE 				= 220;
	public final static int FIELD_TVR 							= 221;
	public final static int FIELD_TSI 							= 222;	
	public final static int FIELD_PRINTABLE_EXPIRY_DATE			= 223;	
	public final static int FIELD_ISSUING_BANK 					= 302;
	public final static int FIELD_CARD_BRAND 					= 309;
	public final static int FIELD_MASKED_CARD_NUMBER 			= 310;
	public final static int FIELD_DCC_AMOUNT_EXCHANGED 			= 311;
	public final static int FIELD_DCC_TRX_FEE 					= 312;
	public final static int FIELD_EXCHANGE_RATE 				= 313;
	public final static int FIELD_DCC_DATA 						= 314; 
	public final static int FIELD_RESV_NAME_ID 					= 316;
	public final static int FIELD_TOTAL_TRX 					= 318;
	public final static int FIELD_TOTAL_AMOUNT_TRX 				= 319;
		
	/**
	 * A four-digit identifier that stands apart from the other field numbers, all of which are 319
	 * or below; it is a distinct value from FIELD_ADITIONAL_RESP_CODE (201), not an alias.
	 */
	public final static int FIELD_ADITIONAL_RESP_CODE_QUERY  	= 1201;
	
	// VTOL  trx status
	
	public static final String TRX_STATUS_PENDING 	= "TrxIsPending";
	/**
	 * TRX_STATUS_PENDING holds the same text as RESPONSE_CODE_TRX_IS_PENDING, and the Commit and
	 * Rollback statuses equal LAST_TX_ACTION_COMMIT and LAST_TX_ACTION_ROLLBACK, so a string
	 * comparison cannot tell which constant produced a value.
	 */
	public static final String TRX_STATUS_COMMIT 	= "Commit";
	public static final String TRX_STATUS_ROLLBACK 	= "Rollback";
	
	// VTOL Rollback reasons
	
	public static final String ROLLBACK_TRX_ERROR_REASON = "[100|Error]";
	/**
	 * Both rollback reasons are a bracketed pair split by a vertical bar, with the same 100 before
	 * the bar and different text after it, so telling error from cancel depends on the text part.
	 */
	public static final String ROLLBACK_TRX_CANCEL_REASON = "[100|Cancel]";
	
	//VTOL

	public static final String SERVER_VTOL							= "VTOL";
	/**
	 * Message types are uppercase words, while the server name above is "VTOL"; exact-case
	 * comparison treats "Data" as a different value.
	 */
	public static final String MESSAGE_TYPE_DATA 					= "DATA";
	public static final String MESSAGE_TYPE_CONTROL 				= "CONTROL";
	/**
	 * Input mode values are the exact text exchanged, spaces included, so they match only
	 * character for character; several join MSR with another mode, e.g. "MSR Contactless".
	 */
	public static final String INPUT_MODE_MANUAL					= "Manual";
	public static final String INPUT_MODE_MSR						= "MSR";
	public static final String INPUT_MODE_CHIP						= "Chip";
	public static final String INPUT_MODE_MSR_CHIP					= "MSR Chip";
	public static final String INPUT_MODE_PP_MANUAL					= "MSR ChipNR";
	public static final String INPUT_MODE_FALLBACK					= "MSR ChipError";
	public static final String INPUT_MODE_CONTACTLESS				= "Contactless";
	public static final String INPUT_MODE_MSR_CONTACTLESS			= "MSR Contactless";
	/**
	 * Transaction type strings mix casing styles, e.g. "Sale" next to "queryPan" and
	 * "startTransactionSale", so each must be reproduced with its own capitalization.
	 */
	public static final String TRX_TYPE_SALE						= "Sale";
	public static final String TRX_TYPE_REFUND						= "Refund";
	public static final String TRX_TYPE_PRE_AUTHORIZATION			= "PreAuthorization";
	public static final String TRX_TYPE_VOID_SALE					= "VoidSale";
	public static final String TRX_TYPE_VOID_REFUND					= "VoidRefund";
	public static final String TRX_TYPE_UNSYNC_COMPLETION			= "UnSyncCompletion";
	public static final String TRX_TYPE_CHECK_PENDING				= "CheckPending";
	public static final String TRX_TYPE_RESET_KEYS					= "ResetKeys";
	public static final String TRX_TYPE_PAGA_TODO_SERVICE			= "PTService";
	public static final String TRX_TYPE_PAGA_TODO_QUERY				= "PTQuery";
	public static final String TRX_TYPE_PAGA_TODO_PROMO_QUERY		= "PTPromotionQuery";
	public static final String TRX_TYPE_ADDITIONAL_DATA				= "AdditionalData";
	public static final String TRX_TYPE_CASH_ADVANCE				= "CashAdvance";
	public static final String TRX_TYPE_CARD_PAYMENT				= "CardPayment";
	public static final String TRX_TYPE_QUERY_PAN					= "queryPan";
	public static final String TRX_TYPE_QUERY_BIN					= "queryBin";
	public static final String TRX_TYPE_START_TRX_SALE				= "startTransactionSale";
	public static final String TRX_TYPE_START_TRX_REFUND			= "startTransactionRefund";
	public static final String TRX_TYPE_FINISH_TRX					= "finishTransaction";
	public static final String TRX_TYPE_GET_EXCEPTION_BINS			= "GetExceptionBins";
	public static final String TRX_TYPE_LOAD_EXCEPTION_BINS			= "loadExceptionBins";
	public static final String TRX_TYPE_DCC_QUERY					= "DCCQuery";
	public static final String TRX_TYPE_CHECKIN						= "CheckIn";
	public static final String TRX_TYPE_CHECKOUT					= "CheckOut";
	public static final String TRX_TYPE_POINTS_LOOKUP				= "PointsLookup";
	public static final String TRX_TYPE_REVERSE_TRX					= "ReverseTransaction";
	public static final String TRX_TYPE_CLOSE_STORE					= "CloseStore";
	/**
	 * CURRENCY_PESOS_MX, CURRENCY_PESOS_AR and DEFAULT_POS_CURRENCY_CODE are all "$", so a
	 * received "$" cannot be mapped back to one of them; only US dollars has a distinct value,
	 * "U$S".
	 */
	public static final String CURRENCY_PESOS_MX					= "$";
	public static final String CURRENCY_PESOS_AR					= "$";
	public static final String CURRENCY_DOLLARS_US					= "U$S";
	public static final String REFERED_SALE_TRUE					= "1";
	public static final String LAST_TX_ACTION_COMMIT 				= "Commit";
	public static final String LAST_TX_ACTION_ROLLBACK 				= "Rollback";
	public static final String AUTH_MODE_ONLINE 					= "Online";
	public static final String AUTH_MODE_OFFHOST 					= "Offhost";
	public static final String AUTH_MODE_OFFLINE 					= "Offline";
	/**
	 * AUTH_MODE_DEFAULT is the same text as AUTH_MODE_ONLINE, so using the default sends Online.
	 */
	public static final String AUTH_MODE_DEFAULT 					= "Online";
	public static final String ACCOUNT_TYPE_PESOS_SAVING 			= "PesosSaving";
	public static final String ACCOUNT_TYPE_PESOS_CHECK 			= "PesosCheck";
	/**
	 * These are the same "True" and "False" text as MSG_FIELD_VALUE_TRUE and MSG_FIELD_VALUE_FALSE
	 * further down, capitalized as shown, whereas Boolean.toString yields lowercase "true" and
	 * "false".
	 */
	public static final String CHECK_PENDING_ACTIVE					= "True";
	public static final String CHECK_PENDING_DEACTIVE				= "False";
	public static final String REQUEST_ACCOUNT_NUMBER_DEFAULT 		= "0";
	/**
	 * Response code values name the kind of result, so a code of "Iso8583" means the ISO code
	 * field carries a value from the ISO response codes further down.
	 */
	public static final String RESPONSE_CODE_ISO8583 				= "Iso8583";
	public static final String RESPONSE_CODE_ERROR 					= "Error";
	public static final String RESPONSE_CODE_TRX_IS_PENDING 		= "TrxIsPending";
	

	//ISO response codes
	public static final String ISO_CODE_APPROVED 		= "00";
	/**
	 * ISO response codes are two-character strings compared as text, so the leading zero matters:
	 * "00" and "0" differ. Three constants carry approval names, for 00, 11 and 85.
	 */
	public static final String ISO_CODE_TELEPHONIC_AUTH = "01";
	public static final String ISO_CODE_TELEPHONIC 		= "02";
	public static final String ISO_CODE_APPROVED_11 	= "11";
	public static final String ISO_CODE_TELEPHONIC_VTOL	= "18";
	public static final String ISO_CODE_ERROR_SENDING 	= "77";
	public static final String ISO_CODE_APPROVED_85 	= "85";
	
	
	// General use
	public static final String MSG_FIELD_VALUE_TRUE = "True";
	/**
	 * Pairs with MSG_FIELD_VALUE_TRUE; like every value here it is text, so a field holding false
	 * is written as the five characters False.
	 */
	public static final String MSG_FIELD_VALUE_FALSE = "False";
	
	public static final String DUMMY_CARD_NUMBER_VISA_ELECTRON = "4152310885337064";	
	public static final String DUMMY_CARD_NUMBER_MASTERCARD = "5256780560650894";
	public static final String DUMMY_EXPIRY_DATE = "201512";
	public static final String DUMMY_CVC = "056";
	/**
	 * AMOUNT_ZERO and the defaults below are strings rather than numbers, so they go into fields
	 * as written: DEFAULT_PAYMENTS is "1", DEFAULT_PLAN is "0" and DEFAULT_DCC_PLAN is the letter
	 * "C".
	 */
	public static final String AMOUNT_ZERO = "0";
	public static final String DEFAULT_PAYMENTS = "1";
	public static final String DEFAULT_PLAN = "0";			
	public static final String DEFAULT_DCC_PLAN = "C";
	public static final String DEFAULT_POS_CURRENCY_CODE = "$";
	public static final String PAGATODO_SERVICE_ID_CAPITAL_SOCIAL = "4";
	/**
	 * Kept as the string "01" so its leading zero survives; parsed to an int it would become 1.
	 */
	public static final String DEFAULT_CARD_SEQ_NUMBER = "01";
	
	//Error codes
	public static final String ERROR_TRANSACTION_IN_PROGRESS = "90002";
	/**
	 * Error codes are five-digit strings numbered in sequence, 90002 then 90003, and like the ISO
	 * codes they compare as text.
	 */
	public static final String ERROR_VTOL_CLIENT_NOT_INITIALIZED = "90003";
	
}
