/*
 * Stand-in for the VTOL payment server (a plain stand-in, not a rebuild): a TCP server on a loopback port
 * that computes each reply from the request, in the wire form of the stand-in Message:
 * - a message without store (1), node (2) or transaction type (11) answers 26=Error;
 * - CheckPending answers 26=TrxIsPending with 24 = the oldest id still pending for the store and node,
 *   else 26=Iso8583, 27=00;
 * - UnSyncCompletion completes the pending id in 24 (ids are unique on the server), or answers Error;
 * - a message with an amount (12) first applies an embedded completion (19 and 24), then answers
 *   TrxIsPending while the store and node have a pending id and 71 is not False, declines (27=05) a card
 *   number (6) that fails the Luhn check, else approves with a new pending id, authorization code and ticket;
 * - any other message (ResetKeys, GetExceptionBins) is approved with the request's values echoed.
 * Run: java ar.com.synthesis.vtol.server.VtolServerStandIn PORT
 */
package ar.com.synthesis.vtol.server;

import ar.com.synthesis.vtol.client.Message;
import ar.com.synthesis.vtol.client.VtolClientException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;

public class VtolServerStandIn implements Runnable {

	private static final String CHARSET = "ISO-8859-1";

	private static final AtomicLong lastTrxId = new AtomicLong();

	private ServerSocket serverSocket;

	/** pending transaction id -> store-node, oldest first */
	private Map pending = new LinkedHashMap();

	public VtolServerStandIn(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void start() {
		Thread thread = new Thread(this, "VtolServerStandIn");
		thread.setDaemon(true);
		thread.start();
	}

	public void close() throws IOException {
		serverSocket.close();
	}

	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				try {
					String line = new BufferedReader(new InputStreamReader(socket.getInputStream(), CHARSET)).readLine();
					Writer out = new OutputStreamWriter(socket.getOutputStream(), CHARSET);
					out.write(reply(line).toString());
					out.write("\n");
					out.flush();
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				// a closed server socket ends the loop, a broken connection is dropped
			}
		}
	}

	synchronized Message reply(String line) {
		Message reply = new Message();
		Message request;
		try {
			request = Message.parse(line != null ? line : "");
		} catch (VtolClientException e) {
			return answer(reply, "Error", null, e.getMessage());
		}
		String store = value(request, 1), node = value(request, 2), trxType = value(request, 11);
		if (store == null || node == null || trxType == null)
			return answer(reply, "Error", null, "Missing store, node or transaction type");
		String key = store + "-" + node;
		reply.addField(1, store);
		reply.addField(2, node);

		if (trxType.equals("CheckPending")) {
			String pendingId = oldestPending(key);
			if (pendingId != null) {
				reply.addField(24, pendingId);
				return answer(reply, "TrxIsPending", null, null);
			}
			return answer(reply, "Iso8583", "00", "APROBADA");
		}
		if (trxType.equals("UnSyncCompletion")) {
			String trxId = value(request, 24);
			if (trxId == null || pending.remove(trxId) == null)
				return answer(reply, "Error", null, "Unknown transaction id " + trxId);
			reply.addField(24, trxId);
			return answer(reply, "Iso8583", "00", "APROBADA");
		}
		if (value(request, 12) != null) {
			if (value(request, 19) != null && value(request, 24) != null)
				pending.remove(value(request, 24));
			String pendingId = oldestPending(key);
			if (pendingId != null && !"False".equals(value(request, 71))) {
				reply.addField(24, pendingId);
				return answer(reply, "TrxIsPending", null, null);
			}
			if (value(request, 6) != null && !isLuhnValid(value(request, 6)))
				return answer(reply, "Iso8583", "05", "DENEGADA");
			String trxId = String.valueOf(lastTrxId.incrementAndGet());
			pending.put(trxId, key);
			reply.addField(22, StringUtils.leftPad(trxId, 6, '0'));
			reply.addField(24, trxId);
			reply.addField(32, trxId);
			if (value(request, 25) != null)
				reply.addField(25, value(request, 25));
			return answer(reply, "Iso8583", "00", "APROBADA");
		}
		return answer(request, "Iso8583", "00", "APROBADA");
	}

	private String oldestPending(String key) {
		for (Iterator it = pending.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (entry.getValue().equals(key))
				return (String) entry.getKey();
		}
		return null;
	}

	private static Message answer(Message reply, String responseCode, String isoCode, String responseMessage) {
		reply.addField(26, responseCode);
		if (isoCode != null)
			reply.addField(27, isoCode);
		if (responseMessage != null)
			reply.addField(28, responseMessage);
		return reply;
	}

	private static String value(Message message, int field) {
		return message.getField(field) != null ? message.getField(field).getValue() : null;
	}

	static boolean isLuhnValid(String number) {
		int sum = 0;
		boolean doubled = false;
		for (int i = number.length() - 1; i >= 0; i--) {
			int digit = number.charAt(i) - '0';
			if (digit < 0 || digit > 9)
				return false;
			if (doubled && (digit *= 2) > 9)
				digit -= 9;
			sum += digit;
			doubled = !doubled;
		}
		return sum % 10 == 0;
	}

	public static void main(String[] args) throws IOException {
		VtolServerStandIn server = new VtolServerStandIn(Integer.parseInt(args[0]));
		System.out.println("VTOL stand-in server listening on " + server.serverSocket.getInetAddress().getHostAddress() + ":" + server.getPort());
		server.run();
	}
}
