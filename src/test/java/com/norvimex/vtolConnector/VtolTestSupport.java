package com.norvimex.vtolConnector;

import ar.com.synthesis.vtol.server.VtolServerStandIn;

import com.norvimex.vtolConnector.dto.IVtolResponseMessage;
import com.norvimex.vtolConnector.dto.VtolCrDbRequestMessage;
import com.norvimex.vtolConnector.vtolCommunication.VtolCrDbMessageSender;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.rules.TemporaryFolder;

/** What the tests share: the stand-in VTOL server, a scripted one, the POS's Properties and Map. */
public class VtolTestSupport {

	/**
	 * Taken from InetAddress, so it is the machine's loopback whether that is IPv4 or IPv6.
	 */
	public static final String LOOPBACK = InetAddress.getLoopbackAddress().getHostAddress();
	public static final String NODE = "1";
	public static final String VALID_CARD = "4111111111111111";

	/** A cards file: providers 01 VISA (with a plan) and 02 BANCO; 02's prefix range lies inside 01's and has all 32 columns. */
	public static final String CARDS_FILE = "PV:01;VISA\nPV:02;BANCO\nPP:01;0;0;3;03\n"
			+ "PF:4000;4999;0;0;01;CREDIT;0;0;0;0;0;0;0;0;1;0;0;0;1;0;0;0;0;1;0\n"
			+ "PF:451000;451999;0;0;02;DEBIT;0;0;0;0;0;0;0;0; ;0;0;0;0;0;0;0;0;0;1;0;0;0;0;0;2.5;1.0\nEND\n";

	private static VtolServerStandIn standIn;

	/** The stand-in VTOL server, started once on a free loopback port. */
	public static synchronized int standInPort() throws IOException {
		// Started lazily and never stopped. It is synchronized so that concurrent callers still
		// share one server, and port 0 picks a free port.
		if (standIn == null) {
			standIn = new VtolServerStandIn(0);
			standIn.start();
		}
		return standIn.getPort();
	}

	/** The POS's Properties: the server on this machine, the store, data files and 4690 files in the folder. */
	public static Properties config(int port, String store, TemporaryFolder folder) {
		// This is a JVM-wide system property: the last config() call decides where every DAO in
		// the JVM reads and writes 4690 files.
		System.setProperty("os4690.dir", folder.getRoot().getPath());
		Properties config = new Properties();
		config.setProperty("vtol.host.ip", LOOPBACK);
		config.setProperty("vtol.host.port", String.valueOf(port));
		config.setProperty("vtol.store.number", store);
		config.setProperty("terminal.number", NODE);
		config.setProperty("vtol.dataFile.path", folder.getRoot().getPath() + "/");
		return config;
	}

	public static VtolController controller(Properties config) {
		VtolController controller = new VtolController();
		controller.initialize(config);
		return controller;
	}

	/** The Map the POS passes: store, node, date and the command's own key/value pairs. */
	public static Map params(String store, Object... entries) {
		Map params = new HashMap();
		params.put(VtolConnectorConstants.TERMINAL_STORE, store);
		params.put(VtolConnectorConstants.TERMINAL_CODE, NODE);
		params.put(VtolConnectorConstants.TRANSACTION_DATE, "20261210120000");
		// Entries are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
		// last key.
		for (int i = 0; i < entries.length; i += 2)
			params.put(entries[i], entries[i + 1]);
		return params;
	}

	public static IVtolResponseMessage execute(VtolController controller, String command, Map params) {
		// Only for commands whose answer Map holds VTOL_RESPONSE_DTO; a non-Map answer throws
		// ClassCastException here.
		return (IVtolResponseMessage) ((Map) controller.execute(command, params)).get(VtolConnectorConstants.VTOL_RESPONSE_DTO);
	}

	public static VtolCrDbRequestMessage sale(String store, String cardNumber) {
		VtolCrDbRequestMessage sale = new VtolCrDbRequestMessage();
		sale.setStore(store);
		sale.setNode(NODE);
		sale.setTrxType("Sale");
		sale.setPosInputMode("Manual");
		sale.setCardNumber(cardNumber);
		sale.setAmount("10.00");
		return sale;
	}

	/** Sends the POS's Sale through the controller. */
	public static IVtolResponseMessage authorize(VtolController controller, String store, String cardNumber) {
		return execute(controller, VtolConnectorConstants.SEND_AUTHORIZATION_MESSAGE_EVENT,
				params(store, VtolConnectorConstants.VTOL_REQUEST_DTO, sale(store, cardNumber)));
	}

	/** The id the VTOL server holds pending for the store and node, null for none. */
	public static String pendingAt(int port, String store) {
		// A separate sender asks the server directly, so the answer does not depend on any
		// controller's state.
		VtolCrDbMessageSender sender = new VtolCrDbMessageSender();
		sender.setVtolServerIP(LOOPBACK);
		sender.setVtolServerPort(String.valueOf(port));
		sender.initialize(new Properties());
		return sender.getTransactionPending(store, NODE);
	}

	/** A VTOL server that answers each request with the next of its replies (the last one repeats) and keeps the requests. */
	public static class ScriptedVtolServer implements Runnable {

		/**
		 * Synchronized because requests are added on the server thread and read on the test
		 * thread.
		 */
		public final List requests = Collections.synchronizedList(new ArrayList());
		private final LinkedList replies;
		private final ServerSocket serverSocket;

		public ScriptedVtolServer(String... replies) throws IOException {
			this.replies = new LinkedList(Arrays.asList(replies));
			serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			Thread thread = new Thread(this);
			// Daemon, so the endless accept loop does not keep the JVM alive.
			thread.setDaemon(true);
			thread.start();
		}

		public int getPort() {
			return serverSocket.getLocalPort();
		}

		public void run() {
			while (true) {
				try (Socket socket = serverSocket.accept()) {
					requests.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
					Writer out = new OutputStreamWriter(socket.getOutputStream());
					// Replies A, B, C go out as A, B, C, C, and so on: poll removes one only while
					// more than one is left.
					out.write((replies.size() > 1 ? replies.poll() : replies.peek()) + "\n");
					out.flush();
				} catch (IOException e) {
					// close() makes accept throw, which ends the thread.
					return;
				}
			}
		}

		public void close() throws IOException {
			serverSocket.close();
		}
	}
}
