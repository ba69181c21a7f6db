/*
 * Stand-in for the VTOL client library's client (ar.com.synthesis.vtol.client): sends a Message to the
 * VTOL server over TCP, one connection a message, and reads the reply line.
 */
package ar.com.synthesis.vtol.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

public class VtolClient {

	private static final String CHARSET = "ISO-8859-1";

	private String host;

	private int port;

	private int timeout;

	public VtolClient(String host, int port, int timeout) {
		this.host = host;
		this.port = port;
		this.timeout = timeout;
	}

	public Message send(Message request) throws VtolClientException {
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), timeout);
			socket.setSoTimeout(timeout);
			Writer out = new OutputStreamWriter(socket.getOutputStream(), CHARSET);
			out.write(request.toString());
			out.write("\n");
			out.flush();
			String reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), CHARSET)).readLine();
			if (reply == null)
				throw new VtolClientException("VTOL server closed the connection without a reply");
			return Message.parse(reply);
		} catch (IOException e) {
			throw new VtolClientException(new StringBuffer("Error talking to VTOL server ").append(host).append(":")
					.append(port).append(": ").append(e).toString());
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// nothing left to do with this connection
			}
		}
	}
}
