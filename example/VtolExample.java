/*
 * Example of the POS's part: reads a properties file (plus key=value arguments over it), loads the
 * connector through IController, then runs StartTransaction, SendAuthorizeMessage (a Sale),
 * CommitTransaction and EndTransaction, printing each response.
 * Run: java VtolExample example/vtol.properties [vtol.testApp=true]
 */
import com.norvimex.vtol.direct.entities.IController;
import com.norvimex.vtolConnector.VtolConnectorConstants;
import com.norvimex.vtolConnector.VtolController;
import com.norvimex.vtolConnector.dto.IVtolResponseMessage;
import com.norvimex.vtolConnector.dto.VtolCrDbRequestMessage;
import com.norvimex.vtolConnector.vtolConstants.VTOLConstants;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Console program that pushes one manual-entry sale through the connector's controller, from start
 * to end of a transaction, printing each response.
 */
public class VtolExample {

	/**
	 * args[0] must be the properties file path, or the call throws ArrayIndexOutOfBoundsException.
	 * Any later arguments are key=value overrides applied on top of the loaded file.
	 */
	public static void main(String[] args) throws IOException {
		Properties config = new Properties();
		FileInputStream in = new FileInputStream(args[0]);
		config.load(in);
		in.close();
		// Each override is split at its first '=', so "vtol.testApp=true" gives key vtol.testApp
		// and value true, and "a=b=c" gives key a and value "b=c". An argument with no '=' makes
		// indexOf return -1, and substring(0, -1) then throws StringIndexOutOfBoundsException.
		for (int i = 1; i < args.length; i++)
			config.setProperty(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));

		// The controller is initialized with the config after the overrides are applied. Every
		// execute call below depends on that initialization.
		IController controller = new VtolController();
		controller.initialize(config);

		String store = config.getProperty("vtol.store.number"), node = config.getProperty("terminal.number");
		// One timestamp is formatted once and reused for both the start event and the sale's
		// date-time.
		String date = VTOLConstants.trxDateFormat.format(new Date());
		// This one map is reused for all four execute calls. Keys accumulate, so the commit and
		// end calls still carry the store, node, date and the sale DTO put in earlier.
		Map params = new HashMap();
		params.put(VtolConnectorConstants.TERMINAL_STORE, store);
		params.put(VtolConnectorConstants.TERMINAL_CODE, node);
		params.put(VtolConnectorConstants.TRANSACTION_DATE, date);
		print(VtolConnectorConstants.START_TRANSACTION_EVENT, controller.execute(VtolConnectorConstants.START_TRANSACTION_EVENT, params));

		VtolCrDbRequestMessage sale = new VtolCrDbRequestMessage();
		sale.setStore(store);
		sale.setNode(node);
		sale.setDateTime(date);
		sale.setTrxType(VTOLConstants.TRX_TYPE_SALE);
		sale.setPosInputMode(VTOLConstants.INPUT_MODE_MANUAL);
		sale.setCardNumber(VTOLConstants.DUMMY_CARD_NUMBER_MASTERCARD);
		sale.setExpiration("1230");
		sale.setCvc(VTOLConstants.DUMMY_CVC);
		sale.setAmount("150.00");
		sale.setCurrencyPosCode(VTOLConstants.DEFAULT_POS_CURRENCY_CODE);
		params.put(VtolConnectorConstants.VTOL_REQUEST_DTO, sale);
		// print returns the unpacked response so that its transaction id can be passed on to the
		// commit.
		IVtolResponseMessage approval = print(VtolConnectorConstants.SEND_AUTHORIZATION_MESSAGE_EVENT,
				controller.execute(VtolConnectorConstants.SEND_AUTHORIZATION_MESSAGE_EVENT, params));

		// The commit goes ahead whatever the sale's error flag says. It uses the last transaction
		// id exactly as the authorization response returned it.
		params.put(VtolConnectorConstants.VTOL_TRX_ID, approval.getLastTrxId());
		print(VtolConnectorConstants.COMMIT_TXN_EVENT, controller.execute(VtolConnectorConstants.COMMIT_TXN_EVENT, params));
		print(VtolConnectorConstants.END_TXN_EVENT, controller.execute(VtolConnectorConstants.END_TXN_EVENT, params));
	}

	/**
	 * Expects execute to return a Map holding the response under VTOL_RESPONSE_DTO. If the result
	 * is not a Map, the cast fails. If the key is absent, the first getter call throws
	 * NullPointerException.
	 */
	private static IVtolResponseMessage print(String command, Object results) {
		IVtolResponseMessage response = (IVtolResponseMessage) ((Map) results).get(VtolConnectorConstants.VTOL_RESPONSE_DTO);
		// The error description is appended only when isError is true, so successful lines end at
		// the message field.
		System.out.println(new StringBuffer(command).append(": error=").append(response.isError())
				.append(" authorized=").append(response.isAuthorizationSuccessful())
				.append(" trxId=").append(response.getLastTrxId()).append(" message=").append(response.getResponseMessage())
				.append(response.isError() ? " errorDescription=" + response.getErrorDescription() : "").toString());
		return response;
	}
}
