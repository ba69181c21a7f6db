/*
 * Holds a provider id and name read from a configuration array, plus a lazily created list of
 * PaymentPlanConfigurationDTO entries. It renders those plans either as readable text inside
 * toString or as a compact '&'-separated list of plan|installment pairs.
 */
package com.norvimex.vtolConnector.dto;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProviderConfigurationDTO {
	private String providerId;
	private String providerName;
	private List paymentPlans;

	/**
	 * Uses indices 0 and 1 only, and paymentPlans stays null until addPaymentPlans or
	 * setPaymentPlans runs.
	 */
	public ProviderConfigurationDTO(String[] config) {
		this.providerId = config[0];
		this.providerName = config[1];
	}

	public String toString() {
		StringBuffer sf = new StringBuffer();
		sf.append(new StringBuffer().append(" Provider{id=").append(this.providerId).append(" name:")
				.append(this.providerName).append(" [").toString());
		if (this.paymentPlans != null) {
			for (Iterator it = this.paymentPlans.iterator(); it.hasNext();) {
				sf.append(it.next());
			}
		}
		sf.append("]}");

		return sf.toString();
	}

	/**
	 * For plans (A,3) and (B,6) this returns "A|3&B|6", and with no list or an empty one it
	 * returns "". Every element must be a PaymentPlanConfigurationDTO, or the cast throws
	 * ClassCastException.
	 */
	public String generatePaymentPlanList() {
		StringBuffer result = new StringBuffer();
		if (this.paymentPlans != null) {
			boolean first = true;
			// The first flag puts '&' only between entries, never before the first one.
			for (Iterator it = this.paymentPlans.iterator(); it.hasNext();) {
				PaymentPlanConfigurationDTO paymentPlan = (PaymentPlanConfigurationDTO) it.next();
				if (!first) {
					result.append("&");
				}
				first = false;
				result.append(
						new StringBuffer().append(paymentPlan.getPlan()).append("|").append(paymentPlan.getInstallment())
								.toString());
			}
		}
		return result.toString();
	}

	public String getProviderId() {
		return this.providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getProviderName() {
		return this.providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public List getPaymentPlans() {
		return this.paymentPlans;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to that list show up here, and
	 * addPaymentPlans appends to it.
	 */
	public void setPaymentPlans(List paymentPlans) {
		this.paymentPlans = paymentPlans;
	}

	/**
	 * Creates the list on first use, so getPaymentPlans returns null until a plan is added or a
	 * list is set.
	 */
	public void addPaymentPlans(PaymentPlanConfigurationDTO paymentPlanDto) {
		if (this.paymentPlans == null) {
			this.paymentPlans = new ArrayList();
		}
		this.paymentPlans.add(paymentPlanDto);
	}
}
