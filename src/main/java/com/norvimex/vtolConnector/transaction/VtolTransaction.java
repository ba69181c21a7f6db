package com.norvimex.vtolConnector.transaction;

import com.norvimex.vtolConnector.dto.IVtolResponseMessage;
import com.norvimex.vtolConnector.vtolConstants.VTOLConstants;

/**
 * An online transaction: the VTOL response that authorized it and its status
 * (TrxIsPending until it is committed or rolled back).
 */
public class VtolTransaction implements IVtolTransaction {

	private static final long serialVersionUID = -2961187336245309472L;

	private IVtolResponseMessage responseMessage;

	private String status = VTOLConstants.TRX_STATUS_PENDING;

	public VtolTransaction(IVtolResponseMessage responseMessage) {
		this.responseMessage = responseMessage;
	}

	public IVtolResponseMessage getResponseMessage() {
		return responseMessage;
	}

	public void setResponseMessage(IVtolResponseMessage responseMessage) {
		this.responseMessage = responseMessage;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
