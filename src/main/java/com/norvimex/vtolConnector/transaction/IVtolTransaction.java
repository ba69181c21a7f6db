/*
 * Contract for a serializable online transaction that carries a response message and a status
 * string, both readable and replaceable.
 */
package com.norvimex.vtolConnector.transaction;

import com.norvimex.vtolConnector.dto.IVtolResponseMessage;

import java.io.Serializable;

/**
 * The interface IVTolTransaction represents an online transaction.
 */

public interface IVtolTransaction extends Serializable {

    public IVtolResponseMessage getResponseMessage();

    public void setResponseMessage(IVtolResponseMessage responseMessage);

    public String getStatus();

    public void setStatus(String status);

}
