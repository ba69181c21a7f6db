/*
 * Routes string commands from a host application to a VTOL messages manager. initialize picks a
 * dummy or a real manager from a Properties flag and initializes it. execute then reads store,
 * node and date from the parameter map, runs the manager call that matches the command, and
 * returns a map holding the response under VTOL_RESPONSE_DTO. The generic POS command is the
 * exception: it returns the manager's result unwrapped. initialize must run before any command
 * that reaches the manager.
 */
package com.norvimex.vtolConnector;

import ar.com.synthesis.vtol.client.Message;

import com.norvimex.vtol.direct.entities.IController;
import com.norvimex.vtol.direct.entities.IListener;
import com.norvimex.vtol.direct.entities.IVtolRequestMessage;
import com.norvimex.vtolConnector.dto.CardConfigurationDTO;
import com.norvimex.vtolConnector.dto.IVtolCrDbRequestMessage;
import com.norvimex.vtolConnector.dto.IVtolResponseMessage;
import com.norvimex.vtolConnector.dto.VtolCrDbRequestMessage;
import com.norvimex.vtolConnector.dto.VtolCrDbResponseMessage;
import com.norvimex.vtolConnector.dto.VtolResponseMessage;
import com.norvimex.vtolConnector.vtolCommunication.IVtolMessagesManager;
import com.norvimex.vtolConnector.vtolCommunication.VtolMessagesManager;
import com.norvimex.vtolConnector.vtolCommunication.VtolMessagesManagerDummy;
import com.norvimex.vtolConnector.vtolConstants.VTOLConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class VtolController implements IController {

	/**
	 * Stays null until initialize runs; any command that calls the manager before then throws
	 * NullPointerException.
	 */
	IVtolMessagesManager vtolManager = null;

	/** The Logger */
	Logger logger;

	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norvimex.vtol.direct.entities.IController#initialize(java.lang.Object)
	 */
	public Object initialize(Object objConf) {
		// The logger is created here rather than at construction, so it too exists only after
		// initialize.
		logger = Logger.getLogger(this.getClass());

		// The dummy is chosen only when objConf is a Properties object whose vtol.testApp equals
		// "true" in any case. For example, "TRUE" selects the dummy, while "yes", a missing key or
		// a non-Properties objConf selects the real manager, which receives objConf as given.
		if (objConf instanceof java.util.Properties &&
				((Properties)objConf).getProperty("vtol.testApp") != null &&
				((Properties)objConf).getProperty("vtol.testApp").equalsIgnoreCase("true"))
			vtolManager = new VtolMessagesManagerDummy();
		else
			vtolManager = new VtolMessagesManager(objConf);
		// Both implementations are initialized here. The return value is null whichever one is
		// chosen.
		vtolManager.initialize();
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.norvimex.vtol.direct.entities.IController#setListener(com.norvimex.vtol.direct.entities.IListener)
	 */
	public void setListener(IListener listener) {

	}

	/**
	 * 
	 * (non-Javadoc)
	 * 
	 * @see com.norvimex.vtol.direct.entities.IController#execute(java.lang.String,
	 *      java.lang.Object)
	 */
	public Object execute(String command, Object parameter) {
		// This stays null in the card-configuration branch, so that result map holds null under
		// VTOL_RESPONSE_DTO.
		IVtolResponseMessage vtolResponse = null;

		// parameter must be a Map. Any other type throws ClassCastException, and null throws
		// NullPointerException at the first get.
		Map params = (Map) parameter;
		Map results = new HashMap();

		String store = null, node = null, date = null;

		// A non-String store is ignored and left null. node and date get no type check, so a
		// non-String value for either throws ClassCastException.
		if (params.get(VtolConnectorConstants.TERMINAL_STORE) != null
				&& params.get(VtolConnectorConstants.TERMINAL_STORE) instanceof String)
			store = (String) params.get(VtolConnectorConstants.TERMINAL_STORE);
		if (params.get(VtolConnectorConstants.TERMINAL_CODE) != null)
			node = (String) params.get(VtolConnectorConstants.TERMINAL_CODE);
		if (params.get(VtolConnectorConstants.TRANSACTION_DATE) != null)
			date = (String) params.get(VtolConnectorConstants.TRANSACTION_DATE);

		// Start process
		if (command.equals(VtolConnectorConstants.START_TRANSACTION_EVENT)) {
			vtolResponse = vtolManager.startTransaction(store, node);
		}
		// Authorize
		else if (command.equals(VtolConnectorConstants.SEND_AUTHORIZATION_MESSAGE_EVENT)) {
			IVtolRequestMessage vtolRequest = (IVtolRequestMessage) params.get(VtolConnectorConstants.VTOL_REQUEST_DTO);
			vtolResponse = vtolManager.sendVtolMessage(store, node, vtolRequest);
		}
		// Check Pending
		else if (command.equals(VtolConnectorConstants.CHECK_PENDING_EVENT)) {
			// The manager's outcome is not inspected; the caller always gets a fresh success
			// response.
			vtolManager.finishPendingTransactions(store, node);
			vtolResponse = new VtolResponseMessage();
			vtolResponse.setError(false);
		}
		// Commit
		else if (command.equals(VtolConnectorConstants.COMMIT_TXN_EVENT)) {
			String trxID = (String) params.get(VtolConnectorConstants.VTOL_TRX_ID);
			vtolResponse = vtolManager.sendCommitMessage(store, node, date, trxID);
		}
		// RollBack
		else if (command.equals(VtolConnectorConstants.ROLLBACK_TXN_EVENT)) {
			String trxID = (String) params.get(VtolConnectorConstants.VTOL_TRX_ID);
			// A plain rollback passes null as the reason. The two branches below pass a string
			// instead.
			vtolResponse = vtolManager.sendRollbackMessage(store, node, date, trxID, null);
		}
		// RollBack application error
		else if (command.equals(VtolConnectorConstants.ROLLBACK_ERROR_TXN_EVENT)) {
			String trxID = (String) params.get(VtolConnectorConstants.VTOL_TRX_ID);
			String data = (String) params.get(VtolConnectorConstants.VTOL_REVERSE_CAUSE);
			// A default reason is used when the caller supplies none.
			if (data == null)
				data = "[100|Error]";
			vtolResponse = vtolManager.sendRollbackMessage(store, node, date, trxID, data);
		}
		// RollBack pinpad reject
		else if (command.equals(VtolConnectorConstants.ROLLBACK_PINPAD_REJECT_EVENT)) {
			String trxID = (String) params.get(VtolConnectorConstants.VTOL_TRX_ID);
			String pinpadResponse = (String) params.get(VtolConnectorConstants.PINPAD_RESPONSE);
			vtolResponse = vtolManager.sendRollbackMessage(store, node, date, trxID, pinpadResponse);
		}
		// CHEKS PENDING AND RESPONDS ALL PENDING WITH REJECT
		else if (command.equals(VtolConnectorConstants.END_TXN_ROLLBACK_PENDING_EVENT)) {
			vtolResponse = vtolManager.endTransactionSendAllPending(store, node, false);
		}
		// CHEKS PENDING
		else if (command.equals(VtolConnectorConstants.END_TXN_EVENT)) {
			vtolResponse = vtolManager.endTransaction(store, node);
		}
		// CHEKS PENDING AND RESPONDS ALL PENDING WITH COMMIT
		else if (command.equals(VtolConnectorConstants.END_TXN_COMMIT_EVENT)) {
			vtolResponse = vtolManager.endTransactionSendAllPending(store, node, true);
		}
		// KEYS RESET UPDATE
		else if (command.equals(VtolConnectorConstants.RESET_PINPAD_KEYS_EVENT)) {
			// These two values are looked up by Integer keys built from VTOLConstants field ids,
			// unlike the String keys used elsewhere. Integer equality is by value, so the lookup
			// matches Integer keys the caller put in the map.
			String chipTokens = (String) params.get(new Integer(VTOLConstants.FIELD_CHIP_TOKENS));
			String checkPendingString = (String)params.get(new Integer(VTOLConstants.FIELD_CHECK_PENDING_STRING));
			VtolCrDbRequestMessage crRequest = new VtolCrDbRequestMessage();
			
			crRequest.setStore(store);
			crRequest.setNode(node);
			crRequest.setDateTime(date);
			crRequest.setChipTokens(chipTokens);
			crRequest.setCheckPendingString(checkPendingString);
			// The command name itself becomes the transaction type the manager sees.
			crRequest.setTrxType(VtolConnectorConstants.RESET_PINPAD_KEYS_EVENT);
			vtolResponse = vtolManager.sendVtolMessage(store, node,
					crRequest);
		}
		// GET CARD CONFIGURATION
		else if (command.equals(VtolConnectorConstants.GET_CARD_CONFIGURATION_EVENT)) {
			String cardNumber = (String) params.get(VtolConnectorConstants.CARD_NUMBER);
			// vtolResponse is not set here, so the result map carries the DTO plus a null
			// response.
			CardConfigurationDTO dto = vtolManager.getCardConfiguration(cardNumber, store);
			results.put(VtolConnectorConstants.CARD_CONFIGURATION_DTO, dto);
		}
		// INACTIVITY Finish
		else if (command.equals(VtolConnectorConstants.INACTIVITY_EVENT)) {
			vtolManager.inactivity(store);
			// This branch answers with a VtolCrDbResponseMessage, whereas check-pending answers
			// with a plain VtolResponseMessage.
			vtolResponse = new VtolCrDbResponseMessage();
			vtolResponse.setError(false);
		}
		// Generic Pos Messages
		else if (command.equals(VtolConnectorConstants.GENERIC_EVENT)) {
			IVtolRequestMessage crRequest = (IVtolRequestMessage) params.get(VtolConnectorConstants.VTOL_REQUEST_DTO);
			// The stored request must also implement IVtolCrDbRequestMessage, or this cast throws
			// ClassCastException.
			vtolResponse = vtolManager.sendGenericMessage((IVtolCrDbRequestMessage)crRequest);
		}else if (command.equals(VtolConnectorConstants.GENERIC_POS_EVENT)) {
			Message message = (Message) params.get(VtolConnectorConstants.VTOL_REQUEST_MESSAGE);
			// Returns the manager's result directly, skipping the result map that every other
			// branch returns.
			return vtolManager.sendGenericPosMessage(message);
		}
		// Exception bins
		else if (command.equals(VtolConnectorConstants.GET_EXCEPTION_BINS)) {
			String pinpadSerialNumber = (String) params.get(new Integer(VTOLConstants.FIELD_PINPAD_SERIAL_NUMBER));
			String checkPendingString = (String)params.get(new Integer(VTOLConstants.FIELD_CHECK_PENDING_STRING));
			
			VtolCrDbRequestMessage crRequest = new VtolCrDbRequestMessage();
			crRequest.setStore(store);
			crRequest.setNode(node);
			crRequest.setDateTime(date);
			crRequest.setPinpadSerialNumber(pinpadSerialNumber);
			crRequest.setCheckPendingString(checkPendingString);
			crRequest.setTrxType(VtolConnectorConstants.GET_EXCEPTION_BINS);
			vtolResponse = vtolManager.sendVtolMessage(store, node,
					crRequest);
		}
		
		else {
			// An unknown command produces an error response rather than an exception.
			vtolResponse = new VtolResponseMessage();
			vtolResponse.setError(true);
			vtolResponse.setErrorDescription("Unexpected command on VtolController: " + command);
		}

		results.put(VtolConnectorConstants.VTOL_RESPONSE_DTO, vtolResponse);
		return results;
	}
}
