/*
 * Holds the settings for one card definition: a prefix Range and its length, the expected card
 * number and CVC lengths, a provider with its payment plans, commission texts, and flags that
 * switch card features on or off. An instance is built through the single constructor, which fixes
 * the starting validity, and then filled by setters. Nothing checks that the fields agree with
 * each other. toString renders most fields as one bracketed line and gets the provider part from
 * ProviderConfigurationDTO.toString.
 */
package com.norvimex.vtolConnector.dto;

import com.norvimex.vtolConnector.util.Range;

public class CardConfigurationDTO {
	private Range prefixRange;
	private int prefixLength;
	private int cardNumberLength;
	private ProviderConfigurationDTO provider;
	private String condition;
	private int cvclength;
	private boolean validatesDigit;
	private boolean sendsTrackI;
	private boolean cashBackAllowed;
	private boolean loyaltyAllowed;
	private boolean debit;
	/**
	 * Starts as true while the other flags start as false, so a card allows chip unless
	 * setChipAllowed(false) is called.
	 */
	private boolean chipAllowed = true;
	/**
	 * The constructor overwrites this initializer at once, so the constructor argument decides the
	 * starting value.
	 */
	private boolean valid = false;
	private String comissionCashAdvance;
	private String comissionCardPayment;
	private String cardType;
	/**
	 * An Integer rather than an int, so null means it was never set. getValidatesCvv can then
	 * return null, and unboxing that result to int throws NullPointerException.
	 */
	private Integer validatesCvv;

	public Integer getValidatesCvv() {
		return validatesCvv;
	}

	/**
	 * Parses the text. Null, "" and a single space leave the current value unchanged, and "1"
	 * stores 1. Any other text that is not a plain integer, such as two spaces or " 1", makes
	 * Integer.valueOf throw NumberFormatException.
	 */
	public void setValidatesCvv(String validatesCvv) {
		if (validatesCvv!=null && !validatesCvv.equals("") && !validatesCvv.equals(" ")  ) {
			this.validatesCvv = Integer.valueOf(validatesCvv);
		}
	}

	/**
	 * This is the only constructor, so every caller must give the validity up front. All other
	 * fields keep their defaults or initializers until their setters run.
	 */
	public CardConfigurationDTO(boolean valid) {
		setValid(valid);
	}

	public String toString() {

		String result = "[";
		// The range part is skipped when no prefixRange is set, so the output then starts with "[
		// prefixLength:".
		if (prefixRange != null) {
			result = new StringBuffer().append(result).append("prefixRange:").append(prefixRange.getLowerBound())
					.append("-").append(prefixRange.getUpperBound()).append(":").toString();
		}
		// The provider is appended through its own toString, or as the text null when unset.
		// cardType, valid and validatesCvv do not appear in the output.
		result = new StringBuffer().append(result).append(" prefixLength:").append(prefixLength)
				.append(" cardNumberLength:").append(cardNumberLength).append(" provider:").append(provider)
				.append(" condition:").append(condition).append(" cvclength:").append(cvclength)
				.append(" validatesDigit:").append(validatesDigit).append(" sendsTrackI:").append(sendsTrackI)
				.append(" cashBackAllowed:").append(cashBackAllowed).append(" loyaltyAllowed:").append(loyaltyAllowed)
				.append(" debit:").append(debit).append(" chipAllowed:").append(chipAllowed)
				.append(" comissionCashAdvance:").append(comissionCashAdvance).append(" comissionCardPayment:")
				.append(comissionCardPayment).toString();
		result = new StringBuffer().append(result).append("]").toString();
		return result;
	}

	public int getPrefixLength() {
		return prefixLength;
	}

	public void setPrefixLength(int prefixLength) {
		this.prefixLength = prefixLength;
	}

	public int getCardNumberLength() {
		return cardNumberLength;
	}

	public void setCardNumberLength(int cardNumberLength) {
		this.cardNumberLength = cardNumberLength;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public int getCvclength() {
		return cvclength;
	}

	public void setCvclength(int cvclength) {
		this.cvclength = cvclength;
	}

	public boolean isValidatesDigit() {
		return validatesDigit;
	}

	public void setValidatesDigit(boolean validatesDigit) {
		this.validatesDigit = validatesDigit;
	}

	public boolean isSendsTrackI() {
		return sendsTrackI;
	}

	public void setSendsTrackI(boolean sendsTrackI) {
		this.sendsTrackI = sendsTrackI;
	}

	public boolean isCashBackAllowed() {
		return cashBackAllowed;
	}

	public void setCashBackAllowed(boolean cashBackAllowed) {
		this.cashBackAllowed = cashBackAllowed;
	}

	public boolean isLoyaltyAllowed() {
		return loyaltyAllowed;
	}

	public void setLoyaltyAllowed(boolean loyaltyAllowed) {
		this.loyaltyAllowed = loyaltyAllowed;
	}

	public Range getPrefixRange() {
		return prefixRange;
	}

	public void setPrefixRange(Range prefixRange) {
		this.prefixRange = prefixRange;
	}

	public ProviderConfigurationDTO getProvider() {
		return provider;
	}

	public void setProvider(ProviderConfigurationDTO provider) {
		this.provider = provider;
	}

	public boolean isDebit() {
		return debit;
	}

	public void setDebit(boolean debit) {
		this.debit = debit;
	}

	public boolean isChipAllowed() {
		return chipAllowed;
	}

	public void setChipAllowed(boolean chipAllowed) {
		this.chipAllowed = chipAllowed;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	public String getComissionCashAdvance() {
		return comissionCashAdvance;
	}

	public void setComissionCashAdvance(String comissionCashAdvance) {
		this.comissionCashAdvance = comissionCashAdvance;
	}

	public String getComissionCardPayment() {
		return comissionCardPayment;
	}

	public void setComissionCardPayment(String comissionCardPayment) {
		this.comissionCardPayment = comissionCardPayment;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

}
