/*
 * Holds one plan and installment pair taken from a configuration array, and prints it as " plan:X
 * cuotas:Y".
 */
package com.norvimex.vtolConnector.dto;

public class PaymentPlanConfigurationDTO {
	private String plan;
	private String installment;

	/**
	 * Reads only indices 3 and 4, so config needs at least five elements, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	public PaymentPlanConfigurationDTO(String[] config) {
		this.plan = config[3];
		this.installment = config[4];
	}

	public String toString() {
		return new StringBuffer().append(" plan:").append(this.plan).append(" cuotas:").append(this.installment)
				.toString();
	}

	public String getPlan() {
		return this.plan;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public String getInstallment() {
		return this.installment;
	}

	public void setInstallment(String installment) {
		this.installment = installment;
	}
}
