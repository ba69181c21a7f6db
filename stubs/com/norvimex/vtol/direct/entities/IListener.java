/*
 * Stand-in for the POS application's listener interface (com.norvimex.vtol.direct.entities):
 * the connector takes one and calls nothing on it.
 */
package com.norvimex.vtol.direct.entities;

public interface IListener {
}
