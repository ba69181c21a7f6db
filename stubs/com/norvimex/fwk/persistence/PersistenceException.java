/*
 * Stand-in for the Norvimex framework's PersistenceException (com.norvimex.fwk.persistence).
 */
package com.norvimex.fwk.persistence;

public class PersistenceException extends Exception {

	private static final long serialVersionUID = 3176084256519273541L;
}
