/*
 * Answers VTOL request messages with responses built from fixed values in memory, shaped like real
 * authorization replies. A transaction must first be opened with startTransaction; sendVtolMessage
 * then accepts a credit/debit request, builds a reply for its transaction type and POS input mode
 * in testSendMessage, and classifies it as authorized or failed in processResponse. Commit,
 * rollback and end calls return empty or plain success responses, and several interface methods do
 * nothing or return null. getCardConfiguration picks the configuration whose prefix range matches
 * the card with the longest upper bound, or a default.
 */
package com.norvimex.vtolConnector.vtolCommunication;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.direct.entities.IVtolRequestMessage;
import com.norvimex.vtol.direct.entities.Inactivity;
import com.norvimex.vtolConnector.dto.CardConfigurationDTO;
import com.norvimex.vtolConnector.dto.IVtolCrDbRequestMessage;
import com.norvimex.vtolConnector.dto.IVtolCrDbResponseMessage;
import com.norvimex.vtolConnector.dto.IVtolResponseMessage;
import com.norvimex.vtolConnector.dto.VtolCrDbResponseMessage;
import com.norvimex.vtolConnector.dto.VtolResponseMessage;
import com.norvimex.vtolConnector.transaction.VtolTransaction;

import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Implements IVtolMessagesManager. The only state that changes between calls is the
 * transactionStarted flag, which gates sendVtolMessage, and lastTransactionEndedCorrectly, which
 * startTransaction sets and reads. No method here synchronizes on that state.
 */
public class VtolMessagesManagerDummy implements IVtolMessagesManager {
	
	static final Logger logger = Logger.getLogger(VtolMessagesManagerDummy.class);
	
	//true if a transaction has already been started.
	private boolean transactionStarted;

	//used to check if last transaction ended correctly
	private boolean lastTransactionEndedCorrectly;

	private Vector vtolTransactions;
	
	private int transactionsCount;

	private Inactivity cardsConfigInactivity;

	/**
	 * Card configurations scanned by getCardConfiguration; each element is cast to
	 * CardConfigurationDTO, so nothing else may be stored in it. Nothing in this class assigns it,
	 * so while it stays null every lookup returns the default configuration.
	 */
	private Vector cardsConfig;

	/**
	 * Returns a non-null response in every branch, so callers may call isError on the result
	 * without a null check. request.getTrxType() must not be null, because equals is called on it
	 * directly.
	 */
	public IVtolResponseMessage sendVtolMessage(String store, String node, IVtolRequestMessage request) {
		
		IVtolResponseMessage response = null;

		//indicates if to process message as embedded third
		boolean isEmbeddedThirdMsg = false;

		// Without a started transaction, only ResetKeys and GetExceptionBins get through. The
		// match is case-sensitive here but case-insensitive in testSendMessage, so "resetkeys" is
		// rejected before startTransaction yet still gets the ResetKeys reply after it.
		if (!transactionStarted && !request.getTrxType().equals("ResetKeys") && !request.getTrxType().equals("GetExceptionBins")){
			//if transaction hasn't been started only reset keys and get exception bins messages can be sent
			response = new VtolResponseMessage();
			response.setError(true);
			response.setErrorCode("90003");
			response.setErrorDescription("Transaction hasn't been started, start a new transaction before sending messages");
		}
		else{
			if (request instanceof IVtolCrDbRequestMessage){
				if (!request.getTrxType().equals("UnSyncCompletion") && request.getLastTransactionId() != null && request.getLastTransactionAction() != null){
					isEmbeddedThirdMsg = true;
				}
				
				// processResponse must run after testSendMessage, because the canned reply only
				// carries the ISO and response codes. The error and authorization flags are
				// derived from those codes afterwards.
				response = testSendMessage((IVtolCrDbRequestMessage)request);
				processResponse(response);
			}
			else{
				// Any request that is not an IVtolCrDbRequestMessage gets an error response
				// without an error code and is never passed to processResponse.
				logger.error("ERROR Unhandled request Message");
				response = new VtolResponseMessage();
				response.setError(true);
				response.setErrorDescription("Unhandled request Message");
			}
			
			if (response.isError()) logger.error("VTOL Response is Error: " + response.getErrorDescription());
			else
				logger.info("VTOL Response is Success");
			
			//create a transaction unless trx type is reset keys, check pending or unsync completion
			if (!request.getTrxType().equals("ResetKeys") && !request.getTrxType().equals("CheckPending") && !request.getTrxType().equals("UnSyncCompletion"))
				new VtolTransaction(response);
		}
		
		return response;
	}
	
	/**
	 * Chooses a reply by transaction type (Sale, Refund, ResetKeys, CheckPending, matched ignoring
	 * case) and, for Sale, by POS input mode. Most replies copy the store, date-time and last
	 * transaction id from the request. Each reply that sets response code Iso8583 also sets ISO
	 * code 00, which processResponse then treats as approved.
	 */
	private IVtolResponseMessage testSendMessage(IVtolCrDbRequestMessage request) {
		VtolCrDbResponseMessage response = new VtolCrDbResponseMessage();
		logger.info("DummyResponse: request.getTrxType():" + request.getTrxType());
		// For Sale, getPosInputMode() must be non-null because equalsIgnoreCase is called on it. A
		// mode that matches none of the branches leaves the response with only the values set at
		// construction.
		if (request.getTrxType().equalsIgnoreCase("Sale")){
			logger.info("DummyResponse: request.getPosInputMode():" + request.getPosInputMode());
			// Only this branch sets authorization-successful and error=false and copies the
			// request date-time itself. The others leave those flags to processResponse.
			if (request.getPosInputMode().equalsIgnoreCase("Chip")){
				response.setAuthorizationCode("912345");
				response.setAuthorizationMode("Online");
				response.setAuthorizationSuccessful(true);
				response.setBusinessNumber(request.getStore());
				response.setChipTokens("! B200158 FFF90000800000008000C34106B2C71F32EB0000000011000000000000005800005648448413032000115228FA00360110A00001220000DAC000000000000000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF! B300080 FF0019219017E0B0C8000000000000002200021E03000014A0000000041010FFFFFFFFFFFFFFFFFF! B400020 052510001E0300150800! ES00060 BNMX00301RQG0012A3  000VXV810303485447  5X29OFFMAX29OFFMA010! EZ00098 001020000026F10000090000008001053200000E5DD5A29718B852E1A21488461C20FF2F43C0207EBC9DEF7090EDBDA43B! C400012 000000001051! Q200002 04! EX00068 C4C79AB88F365F2EEF113ADA652876D7FFFF9876543210E00000AF8C07005C39B177! Q800026 BNMX00301O0003032252290052! Q900238                                                                   0165471460083723002                        000                                                                                FFFFFFFFFFFFFFFFPEREZ GOMEZ/ANDREA L          ");
				response.setCreditCardIssuerName("Mastercard");
				response.setDateTime(request.getDateTime());
				response.setHostName("BanamexEG");
				response.setError(false);
				response.setIsoCode("00");
				response.setLastTrxId(request.getLastTransactionId());
				response.setLotDefinitionId("2");
				response.setLotNumber("1");
				response.setLoyaltyData("0000000600000000006000010000018800000000194000000001940000      000000000000000000000000000000000000000000002010000000000015200001880004840F2B4623B87B93992");
				response.setQPS("0");
				response.setResponseCode("Iso8583");
				response.setResponseMessage("APROBADA");
				response.setRRN("000055082111");
				response.setSerialNumber("00000097");
				response.setTicket("61");
			}
			else if (request.getPosInputMode().equalsIgnoreCase("MSR ChipError")){
				
				// The reply for "MSR ChipError" matches the Chip one apart from the ticket (62),
				// the RRN and one segment of the chip token string.
				response.setDateTime(request.getDateTime());
				response.setAuthorizationCode("912345");
				response.setAuthorizationMode("Online");
				response.setBusinessNumber(request.getStore());
				response.setChipTokens("! B200158 FFF90000800000008000C34106B2C71F32EB0000000011000000000000005800005648448413032000115228FA00360110A00001220000DAC000000000000000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF! B300080 FF0019219017E0B0C8000000000000002200021E03000014A0000000041010FFFFFFFFFFFFFFFFFF! B400020 052510001E0300150800! ES00060 BNMX00301RQG0012A3  000VXV810303485447  5X29OFFMAX29OFFMA010! EZ00098 001020000026F10000090000008001053200000E5DD5A29718B852E1A21488461C20FF2F43C0207EBC9DEF7090EDBDA43B! C400012 000000001051! Q200002 04! EX00068 C4C79AB88F365F2EEF113ADA652876D7FFFF9876543210E00000AF8C07005C39B177! Q800026 BNMX00301O0003032252290802! Q900238                                                                   0165471460083723002                        000                                                                                FFFFFFFFFFFFFFFFPEREZ GOMEZ/ANDREA L          ");
				response.setCreditCardIssuerName("Mastercard");
				response.setHostName("BanamexEG");
				response.setIsoCode("00");
				response.setResponseCode("Iso8583");
				response.setLotDefinitionId("2");
				response.setLotNumber("1");
				response.setRRN("000056082111");
				response.setSerialNumber("00000097");
				response.setLastTrxId(request.getLastTransactionId());
				response.setTicket("62");
				response.setResponseMessage("APROBADA");
				
			}
			else if (request.getPosInputMode().equalsIgnoreCase("Manual")){
				
				// The Manual, MSR and MSR Chip branches and CheckPending set identical values,
				// including ticket 63 and the same RRN. Changing one therefore makes them differ.
				response.setDateTime(request.getDateTime());
				response.setAuthorizationCode("912345");
				response.setAuthorizationMode("Online");
				response.setBusinessNumber(request.getStore());
				response.setChipTokens("! B200158 FFF90000800000008000C34106B2C71F32EB0000000011000000000000005800005648448413032000115228FA00360110A00001220000DAC000000000000000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF! B300080 FF0019219017E0B0C8000000000000002200021E03000014A0000000041010FFFFFFFFFFFFFFFFFF! B400020 052510001E0300150800! ES00060 BNMX00301RQG0012A3  000VXV810303485447  5X29OFFMAX29OFFMA010! EZ00098 001020000026F10000090000008001053200000E5DD5A29718B852E1A21488461C20FF2F43C0207EBC9DEF7090EDBDA43B! C400012 000000001051! Q200002 04! EX00068 C4C79AB88F365F2EEF113ADA652876D7FFFF9876543210E00000AF8C07005C39B177! Q800026 BNMX00301O0003032252290902! Q900238                                                                   0165177125011040582                        000                                                                                FFFFFFFFFFFFFFFF                              ");
				response.setCreditCardIssuerName("Mastercard");
				response.setHostName("BanamexEG");
				response.setIsoCode("00");
				response.setResponseCode("Iso8583");
				response.setLotDefinitionId("2");
				response.setLotNumber("1");
				response.setResponseMessage("APROBADA");
				response.setRRN("000057082112");
				response.setSerialNumber("00000097");
				response.setLastTrxId(request.getLastTransactionId());
				response.setTicket("63");
				
			}
			else if (request.getPosInputMode().equalsIgnoreCase("MSR")){
				
				response.setDateTime(request.getDateTime());
				response.setAuthorizationCode("912345");
				response.setAuthorizationMode("Online");
				response.setBusinessNumber(request.getStore());
				response.setChipTokens("! B200158 FFF90000800000008000C34106B2C71F32EB0000000011000000000000005800005648448413032000115228FA00360110A00001220000DAC000000000000000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF! B300080 FF0019219017E0B0C8000000000000002200021E03000014A0000000041010FFFFFFFFFFFFFFFFFF! B400020 052510001E0300150800! ES00060 BNMX00301RQG0012A3  000VXV810303485447  5X29OFFMAX29OFFMA010! EZ00098 001020000026F10000090000008001053200000E5DD5A29718B852E1A21488461C20FF2F43C0207EBC9DEF7090EDBDA43B! C400012 000000001051! Q200002 04! EX00068 C4C79AB88F365F2EEF113ADA652876D7FFFF9876543210E00000AF8C07005C39B177! Q800026 BNMX00301O0003032252290902! Q900238                                                                   0165177125011040582                        000                                                                                FFFFFFFFFFFFFFFF                              ");
				response.setCreditCardIssuerName("Mastercard");
				response.setHostName("BanamexEG");
				response.setIsoCode("00");
				response.setResponseCode("Iso8583");
				response.setLotDefinitionId("2");
				response.setLotNumber("1");
				response.setResponseMessage("APROBADA");
				response.setRRN("000057082112");
				response.setSerialNumber("00000097");
				response.setLastTrxId(request.getLastTransactionId());
				response.setTicket("63");
				
			}
			else if (request.getPosInputMode().equalsIgnoreCase("MSR Chip")){
				
				response.setDateTime(request.getDateTime());
				response.setAuthorizationCode("912345");
				response.setAuthorizationMode("Online");
				response.setBusinessNumber(request.getStore());
				response.setChipTokens("! B200158 FFF90000800000008000C34106B2C71F32EB0000000011000000000000005800005648448413032000115228FA00360110A00001220000DAC000000000000000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF! B300080 FF0019219017E0B0C8000000000000002200021E03000014A0000000041010FFFFFFFFFFFFFFFFFF! B400020 052510001E0300150800! ES00060 BNMX00301RQG0012A3  000VXV810303485447  5X29OFFMAX29OFFMA010! EZ00098 001020000026F10000090000008001053200000E5DD5A29718B852E1A21488461C20FF2F43C0207EBC9DEF7090EDBDA43B! C400012 000000001051! Q200002 04! EX00068 C4C79AB88F365F2EEF113ADA652876D7FFFF9876543210E00000AF8C07005C39B177! Q800026 BNMX00301O0003032252290902! Q900238                                                                   0165177125011040582                        000                                                                                FFFFFFFFFFFFFFFF                              ");
				response.setCreditCardIssuerName("Mastercard");
				response.setHostName("BanamexEG");
				response.setIsoCode("00");
				response.setResponseCode("Iso8583");
				response.setLotDefinitionId("2");
				response.setLotNumber("1");
				response.setResponseMessage("APROBADA");
				response.setRRN("000057082112");
				response.setSerialNumber("00000097");
				response.setLastTrxId(request.getLastTransactionId());
				response.setTicket("63");
				
			}
			else if (request.getPosInputMode().equalsIgnoreCase("MSR ChipNR")){
				// The reply for "MSR ChipNR" uses ticket 64 and its own RRN. Its chip token string
				// ends in tab characters, which are passed through unchanged.
				response.setDateTime(request.getDateTime());
				response.setAuthorizationCode("912345");
				response.setAuthorizationMode("Online");
				response.setBusinessNumber(request.getStore());
				response.setChipTokens("! B200158 FFF90000800000008000C34106B2C71F32EB0000000011000000000000005800005648448413032000115228FA00360110A00001220000DAC000000000000000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF! B300080 FF0019219017E0B0C8000000000000002200021E03000014A0000000041010FFFFFFFFFFFFFFFFFF! B400020 052510001E0300150800! ES00060 BNMX00301RQG0012A3  000VXV810303485447  5X29OFFMAX29OFFMA010! EZ00098 001020000026F10000090000008001053200000E5DD5A29718B852E1A21488461C20FF2F43C0207EBC9DEF7090EDBDA43B! C400012 000000001051! Q200002 04! EX00068 C4C79AB88F365F2EEF113ADA652876D7FFFF9876543210E00000AF8C07005C39B177! Q800026 BNMX00301O0003032252290012! Q900238                                                                   0165177125011040582                        000                                                                                FFFFFFFFFFFFFFFF                              \t\t\t\t");
				response.setCreditCardIssuerName("Mastercard");
				response.setHostName("BanamexEG");
				response.setIsoCode("00");
				response.setLotDefinitionId("2");
				response.setLotNumber("1");
				response.setResponseCode("Iso8583");
				response.setResponseMessage("APROBADA");
				response.setRRN("000058082112");
				response.setSerialNumber("00000097");
				response.setLastTrxId(request.getLastTransactionId());
				response.setTicket("64");
				
			}
		}
		else if (request.getTrxType().equalsIgnoreCase("Refund")){
			
			// Refund uses a fixed timestamp string instead of the request's date-time. It sets no
			// host name, lot, RRN, serial number or ticket, so those keep their constructed
			// values.
			response.setBusinessNumber(request.getStore());
			response.setIsoCode("00");
			response.setResponseMessage("APROBADA");
			response.setAuthorizationCode("912345");
			response.setAuthorizationMode("Online");
			response.setLastTrxId(request.getLastTransactionId());
			response.setDateTime("20140826155334");
			response.setCreditCardIssuerName("Mastercard");
			response.setResponseCode("Iso8583");
			response.setChipTokens("! B200158 FFF90000800000008000C34106B2C71F32EB0000000011000000000000005800005648448413032000115228FA00360110A00001220000DAC000000000000000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF! B300080 FF0019219017E0B0C8000000000000002200021E03000014A0000000041010FFFFFFFFFFFFFFFFFF! B400020 052510001E0300150800! ES00060 BNMX00301RQG0012A3  000VXV810303485447  5X29OFFMAX29OFFMA010! EZ00098 001020000026F10000090000008001053200000E5DD5A29718B852E1A21488461C20FF2F43C0207EBC9DEF7090EDBDA43B! C400012 000000001051! Q200002 04! EX00068 C4C79AB88F365F2EEF113ADA652876D7FFFF9876543210E00000AF8C07005C39B177! Q800026 BNMX00301O0003032252290012! Q900238                                                                   0165177125011040582                        000                                                                                FFFFFFFFFFFFFFFF                              \t\t\t\t");
				
		}
		else if (request.getTrxType().equalsIgnoreCase("ResetKeys")){
			// ResetKeys returns a shorter chip token string and, unlike the Sale branches, does
			// not copy the last transaction id.
			response.setDateTime(request.getDateTime());
			response.setAuthorizationCode("912345");
			response.setAuthorizationMode("Online");
			response.setBusinessNumber(request.getStore());
			response.setChipTokens("! B200158 FFF90000800000008000C34106B2C71F32EB0000000011000000000000005800005648448413032000115228FA00360110A00001220000DAC000000000000000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF! B300080 FF0019219017E0B0C8000000000000002200021E03000014A0000000041010FFFFFFFFFFFFFFFFFF! B400020 052510001E0300150800! ES00060 BNMX00301RQG0012A3  000VXV810303485447  5X29OFFMAX29OFFMA010! EZ00098 001020000026F10000090000008001053200000E5DD5A29718B852E1A21488461C20FF2F43C0207EBC9DEF7090EDBDA43B! C400012 000000001051! Q200002 04! EX00068 C4C79AB88F365F2EEF113ADA652876D7FFFF9876543210E00000AF8C07005C39B177");
			response.setCreditCardIssuerName("Mastercard");
			response.setHostName("BanamexEG");
			response.setIsoCode("00");
			response.setLotDefinitionId("2");
			response.setLotNumber("1");
			response.setResponseCode("Iso8583");
			response.setResponseMessage("APROBADA");
			response.setRRN("000073082611");
			response.setSerialNumber("00000097");
			response.setTicket("76");
		}
		else if (request.getTrxType().equalsIgnoreCase("CheckPending")){
			response.setDateTime(request.getDateTime());
			response.setAuthorizationCode("912345");
			response.setAuthorizationMode("Online");
			response.setBusinessNumber(request.getStore());
			response.setChipTokens("! B200158 FFF90000800000008000C34106B2C71F32EB0000000011000000000000005800005648448413032000115228FA00360110A00001220000DAC000000000000000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFF! B300080 FF0019219017E0B0C8000000000000002200021E03000014A0000000041010FFFFFFFFFFFFFFFFFF! B400020 052510001E0300150800! ES00060 BNMX00301RQG0012A3  000VXV810303485447  5X29OFFMAX29OFFMA010! EZ00098 001020000026F10000090000008001053200000E5DD5A29718B852E1A21488461C20FF2F43C0207EBC9DEF7090EDBDA43B! C400012 000000001051! Q200002 04! EX00068 C4C79AB88F365F2EEF113ADA652876D7FFFF9876543210E00000AF8C07005C39B177! Q800026 BNMX00301O0003032252290902! Q900238                                                                   0165177125011040582                        000                                                                                FFFFFFFFFFFFFFFF                              ");
			response.setCreditCardIssuerName("Mastercard");
			response.setHostName("BanamexEG");
			response.setIsoCode("00");
			response.setResponseCode("Iso8583");
			response.setLotDefinitionId("2");
			response.setLotNumber("1");
			response.setResponseMessage("APROBADA");
			response.setRRN("000057082112");
			response.setSerialNumber("00000097");
			response.setLastTrxId(request.getLastTransactionId());
			response.setTicket("63");
		}
		
		// An unmatched transaction type, such as GetExceptionBins or UnSyncCompletion, returns the
		// response with only the values set at construction.
		return response;
	}

	/**
	 * Turns the raw response code into the error and authorization flags, changing the response in
	 * place. The comparisons are case-insensitive, and a null response code falls through to the
	 * last branch.
	 */
	private void processResponse(IVtolResponseMessage response) {
		if (response.getResponseCode() != null && response.getResponseCode().equalsIgnoreCase("Iso8583")){
			// The cast needs a credit/debit response. In sendVtolMessage this always holds,
			// because testSendMessage always builds a VtolCrDbResponseMessage.
			String _isoResponseCodeString = ((IVtolCrDbResponseMessage)response).getIsoCode();
			// ISO codes 00, 11 and 85 count as approved. For example, code 00 with message
			// "APROBADA" is marked authorized and keeps error unset, while code 05 is marked as an
			// error with "APROBADA" or whatever message came back as its description. getIsoCode()
			// must be non-null here.
			if (_isoResponseCodeString.equals("00") || _isoResponseCodeString.equals("11") ||
					_isoResponseCodeString.equals("85")){
				response.setAuthorizationSuccessful(true);
			}
			else{
				response.setError(true);
				response.setAuthorizationSuccessful(false);
				response.setErrorDescription(response.getResponseMessage());
			}
		}
		else if (response.getResponseCode() != null && response.getResponseCode().equalsIgnoreCase("Error")){
			response.setError(true);
			response.setErrorCode(response.getResponseCode());
			response.setErrorDescription(response.getResponseMessage());
		}
		else if (response.getResponseCode() != null && response.getResponseCode().equalsIgnoreCase("TrxIsPending")){
			response.setError(true);
			response.setErrorCode(response.getResponseCode());
			response.setErrorDescription("There is a pending transaction ID " + response.getLastTrxId());
		}
		else{
			//unexpected response code
			response.setError(true);
			// For an unknown or null response code, the existing error code and description are
			// kept when the reply has nothing to put in their place. This way a value set earlier
			// is not overwritten with null.
			response.setErrorCode(response.getResponseCode() != null ? response.getResponseCode() : response.getErrorCode());
			response.setErrorDescription(response.getResponseMessage() != null ? response.getResponseMessage() : response.getErrorDescription());
		}
	}

	/**
	 * The flag is set to true just before it is tested. Each call therefore marks the transaction
	 * started and returns a non-error response, whatever the previous transaction did.
	 */
	public IVtolResponseMessage startTransaction(String store, String node) {
		logger.info("********************VTOL POS TRANSACTION START***************");
		lastTransactionEndedCorrectly = true;
		IVtolResponseMessage response = null;
		if (lastTransactionEndedCorrectly){
			transactionStarted = true;
			response = new VtolResponseMessage();
			response.setError(false);
		}
		else{
			response = new VtolResponseMessage();
			response.setError(true);
			response.setErrorCode("90002");
			response.setErrorDescription("Transaction in progress, end current transaction before starting a new one");
		}
		
		return response;
	}

	/**
	 * Commit sends nothing and returns a freshly built credit/debit response, whose flags keep
	 * their constructed values.
	 */
	public IVtolResponseMessage sendCommitMessage(String store, String node, String dateTime, String trxID) {
		return new VtolCrDbResponseMessage();
	}

	/**
	 * Rollback likewise ignores all arguments, including additionalData, and returns a freshly
	 * built response.
	 */
	public IVtolResponseMessage sendRollbackMessage(String store, String node, String dateTime, String trxID, String additionalData) {
		return new VtolCrDbResponseMessage();
	}

	/**
	 * Always reports success. It does not clear transactionStarted, so messages sent after it
	 * still pass the gate in sendVtolMessage.
	 */
	public IVtolResponseMessage endTransaction(String store, String node) {
		IVtolResponseMessage vtolResponse = new VtolResponseMessage();
		vtolResponse.setError(false);
		logger.info("********************VTOL POS TRANSACTION FINISH***************");
		return vtolResponse;
	}
	
	/**
	 * Returns null, so callers must check for null before using the result.
	 */
	public IVtolResponseMessage sendGenericMessage(IVtolCrDbRequestMessage requestMessage) {
		return null;
	}
	
	/**
	 * Scans every configuration with a prefix range. The card's first N digits, where N is the
	 * number of digits in the range's upper bound, are tested against that range, and the match
	 * with the largest N wins. For card 451234 with ranges 40–49 and 4500–4599, the first range
	 * tests "45", the second tests "4512", and the second is returned. When N values are equal,
	 * the first matching entry is kept.
	 */
	public CardConfigurationDTO getCardConfiguration(String cardNumber, String store) {
		CardConfigurationDTO cardsConfigDTO = null;
		String prefix = null;
				if (cardsConfig != null){
					int maxUpperLen = 0;
					CardConfigurationDTO maxCardsConfigDTO = null;
					Iterator cardsConfigIter = cardsConfig.iterator();
					while (cardsConfigIter.hasNext()){
						cardsConfigDTO = (CardConfigurationDTO)cardsConfigIter.next();
						if (cardsConfigDTO.getPrefixRange() != null){
							// Only ranges with more upper-bound digits than the best match so far
							// are tried. A longer range that fails to match does not raise the bar
							// for later entries.
							int upperLen = String.valueOf(cardsConfigDTO.getPrefixRange().getUpperBound()).length();
							//mejor empate == upper con mas cantidad de digitos y que contenga la tarjeta
							if (upperLen > maxUpperLen){
								// cardNumber must be at least N characters long, or substring
								// throws StringIndexOutOfBoundsException.
								prefix = cardNumber.substring(0, upperLen);
								if (cardsConfigDTO.getPrefixRange().contains(prefix)){
									maxUpperLen = upperLen;
									maxCardsConfigDTO = cardsConfigDTO;
								}
							}
						}
					}
					// With no match, or with cardsConfig null, control falls through to the
					// default configuration.
					if (maxUpperLen > 0 && maxCardsConfigDTO != null) return maxCardsConfigDTO;
				}					
		
		//rango con default
		cardsConfigDTO = new CardConfigurationDTO(false);
		return cardsConfigDTO;
		
	}

	/**
	 * Does nothing; no setup is needed before the other methods are called.
	 */
	public void initialize() {
		
	}

	/**
	 * Inactivity handling is a no-op here, and cardsConfigInactivity is not touched.
	 */
	public void inactivity(String store) {
		
	}

	/**
	 * Does nothing, so pending transactions are neither committed nor rolled back.
	 */
	public void finishPendingTransactions(String store, String node) {

	}

	/**
	 * Returns null for any POS message, including a null one.
	 */
	public Message sendGenericPosMessage(Message message) {
		return null;
	}

	/**
	 * Returns null regardless of commitAll, so callers must handle a null response.
	 */
	public IVtolResponseMessage endTransactionSendAllPending(String store, String node, boolean commitAll) {
		return null;
	}
}
