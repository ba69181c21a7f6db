/*
 * Stand-in for the Norvimex framework's IPersistenceManager (com.norvimex.fwk.persistence):
 * a type the connector's DAO takes and calls nothing on.
 */
package com.norvimex.fwk.persistence;

public interface IPersistenceManager {
}
