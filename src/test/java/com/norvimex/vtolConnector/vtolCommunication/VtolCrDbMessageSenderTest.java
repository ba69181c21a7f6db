/*
 * Checks VtolCrDbMessageSender against ScriptedVtolServer, which records each request line. A
 * request DTO must become number:value fields inside braces, in ascending field order in these
 * examples. Commit and rollback must become UnSyncCompletion messages, and each field of a reply
 * must fill its property in the response. Store, node and type are checked before anything is
 * sent.
 */
package com.norvimex.vtolConnector.vtolCommunication;

import static com.norvimex.vtolConnector.VtolTestSupport.*;
import static org.junit.Assert.*;

import com.norvimex.vtolConnector.dto.IVtolCrDbResponseMessage;
import com.norvimex.vtolConnector.dto.IVtolResponseMessage;
import com.norvimex.vtolConnector.dto.VtolCrDbRequestMessage;

import java.util.Properties;

import org.junit.Test;

/** How VtolCrDbMessageSender maps requests to VTOL fields and replies to responses. */
public class VtolCrDbMessageSenderTest {

	/**
	 * Default payments 6 and plan 2 must show up as fields 14 and 15 whenever the sale sets none
	 * of its own.
	 */
	private VtolCrDbMessageSender sender(int port) {
		VtolCrDbMessageSender sender = new VtolCrDbMessageSender();
		sender.setVtolServerIP(LOOPBACK);
		sender.setVtolServerPort(String.valueOf(port));
		sender.setDefaultPayments("6");
		sender.setDefaultPlan("2");
		sender.initialize(new Properties());
		return sender;
	}

	@Test
	public void sendMessageMapsTheRequestToFieldsAndTheReplyToTheResponse() throws Exception {
		ScriptedVtolServer server = new ScriptedVtolServer("{1:000301;2:1;22:123456;23:Online;24:77;25:20261210120000;"
				+ "26:Iso8583;27:00;28:APROBADA;32:12;33:VISA;102:EMV;161:CREDIT}");
		VtolCrDbRequestMessage sale = sale("000301", VALID_CARD);
		sale.setExpiration("1230");
		sale.setDateTime("20261210120000");
		sale.setCheckPendingString("True");
		sale.setChipTokens("TOKENS");
		sale.setPinpadSerialNumber("PP123");
		VtolCrDbMessageSender sender = sender(server.getPort());
		sender.setLoyaltyAlwaysSend(true);
		IVtolCrDbResponseMessage response = (IVtolCrDbResponseMessage) sender.sendMessage(sale);

		// Field 3 VTOL is added by the sender; field 6 is the card, 7 the expiration, 10 the input
		// mode, 11 the type, 12 the amount, 71 the check-pending string, 102 the chip tokens and
		// 106 the pinpad serial.
		assertEquals("{1:000301;2:1;3:VTOL;6:4111111111111111;7:1230;10:Manual;11:Sale;12:10.00;14:6;15:2;"
				+ "25:20261210120000;71:True;102:TOKENS;106:PP123;208:false}", server.requests.get(0));
		assertFalse(response.isError());
		// The reply maps field 1 to the store, 22 to the authorization code, 24 to the last
		// transaction id, 26 to the response code, 27 to the ISO code, 28 to the message, 32 to
		// the ticket, 33 to the issuer, 102 to the chip tokens and 161 to the card type.
		assertEquals("000301", response.getStore());
		assertEquals("123456", response.getAuthorizationCode());
		assertEquals("77", response.getLastTrxId());
		assertEquals("Iso8583", response.getResponseCode());
		assertEquals("00", response.getIsoCode());
		assertEquals("APROBADA", response.getResponseMessage());
		assertEquals("12", response.getTicket());
		assertEquals("VISA", response.getCreditCardIssuerName());
		assertEquals("EMV", response.getChipTokens());
		assertEquals("CREDIT", response.getCardType());
		server.close();
	}

	@Test
	public void commitAndRollbackSendAnUnSyncCompletionWithTheRollbackDataAsFields() throws Exception {
		ScriptedVtolServer server = new ScriptedVtolServer("{26:Iso8583;27:00}");
		VtolCrDbMessageSender sender = sender(server.getPort());
		// A null date time leaves field 25 out of both messages, and the same reply answers both
		// calls.
		sender.commitTransaction("000301", NODE, null, "77");
		sender.rollbackTransaction("000301", NODE, null, "78", "[100|Error][40|05]");
		assertEquals("{1:000301;2:1;3:VTOL;11:UnSyncCompletion;19:Commit;24:77}", server.requests.get(0));
		// The additional data [100|Error][40|05] is split into fields 100 and 40, and they are
		// placed in field order, with 40 before 100.
		assertEquals("{1:000301;2:1;3:VTOL;11:UnSyncCompletion;19:Rollback;24:78;40:05;100:Error}", server.requests.get(1));
		server.close();
	}

	@Test
	public void aMissingRequiredFieldOrAClientErrorBecomesAnErrorResponse() throws Exception {
		ScriptedVtolServer server = new ScriptedVtolServer("not a VTOL message");
		VtolCrDbMessageSender sender = sender(server.getPort());
		// A null store is refused before any connection, so the error starts with the
		// missing-field text and the server has no request.
		IVtolResponseMessage missingStore = sender.sendMessage(sale(null, VALID_CARD));
		assertTrue(missingStore.isError());
		assertTrue(missingStore.getResponseMessage().startsWith("Missing store, node or transaction type"));
		assertTrue(server.requests.isEmpty());

		// A reply that is not in brace form must come back as an error response with code Error
		// and the reply quoted in its message, instead of an exception.
		IVtolResponseMessage malformedReply = sender.sendMessage(sale("000301", VALID_CARD));
		assertTrue(malformedReply.isError());
		assertEquals("Error", malformedReply.getResponseCode());
		assertEquals("Malformed VTOL message: not a VTOL message", malformedReply.getResponseMessage());
		server.close();
	}
}
