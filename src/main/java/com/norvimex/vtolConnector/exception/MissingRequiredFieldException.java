/*
 * Exception type under the VTOL client exception hierarchy, created either with a fixed generic
 * message or with one supplied by the caller.
 */
package com.norvimex.vtolConnector.exception;

import ar.com.synthesis.vtol.client.VtolClientException;

public class MissingRequiredFieldException extends VtolClientException {
	
	public MissingRequiredFieldException() {
		super("VtolFull Client Exception not Specific");
	}
	
	public MissingRequiredFieldException(String message) {
		super(message);
	}
}
