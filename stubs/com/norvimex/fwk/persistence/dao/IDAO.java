/*
 * Stand-in for the Norvimex framework's IDAO (com.norvimex.fwk.persistence.dao): the connector's DAO
 * interface extends it and calls none of its members.
 */
package com.norvimex.fwk.persistence.dao;

public interface IDAO {
}
