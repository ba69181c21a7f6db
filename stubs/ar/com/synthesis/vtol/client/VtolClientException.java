/*
 * Stand-in for the VTOL client library's VtolClientException (ar.com.synthesis.vtol.client).
 */
package ar.com.synthesis.vtol.client;

public class VtolClientException extends Exception {

	private static final long serialVersionUID = -4218905547311360297L;

	public VtolClientException(String message) {
		super(message);
	}
}
