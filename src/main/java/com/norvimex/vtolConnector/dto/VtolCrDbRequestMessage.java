/*
 * Holds the fields of one card transaction request as plain strings, flags and an int. Values go
 * in through setters and come back out through getters with no validation or conversion. The class
 * extends the shared request header fields (store, node, server, transaction type and others), and
 * its constructor presets server to "VTOL". toString builds a numbered key:value summary of a
 * subset of the fields. Card number, expiration, CVC, tracks, PIN block, chip tokens, full-grade
 * ICC data and extra data are replaced there by a fixed mask, so their contents never appear in
 * that text.
 */
package com.norvimex.vtolConnector.dto;

public class VtolCrDbRequestMessage extends VtolRequestMessage implements IVtolCrDbRequestMessage {

	/**
	 * Version identifier for Java serialization; data written with one value is rejected when read
	 * against a different value, so changing it stops older serialized instances from loading.
	 */
	private static final long serialVersionUID = -1870732588052722168L;

	private String messageType; // Message Type
	/**
	 * Whatever form is stored here, toString prints only the eight-asterisk mask under key 6, so
	 * the text shows that a card number is present but not its value.
	 */
	private String cardNumber;  // Card Number Mask or Card Number Clean
	private String expiration;  // Card Expiration
	private String cvc;			// Card Security Code
	private String track2;
	private String posInputMode;// Point of Service Input Mode Code
	/**
	 * Kept as text, not a number; toString writes it verbatim under key 12, so any formatting or
	 * decimal convention is whatever the caller stored.
	 */
	private String amount;		// Transaction Amount
	private String currencyPosCode; // Currency POS Code
	/**
	 * Count held as text and printed verbatim under key 14; nothing here checks that it is
	 * numeric.
	 */
	private String payments;	// Number of Payments
	private String plan;
	/**
	 * Primitive int, so a request that never set it reads 0 rather than null; it is not part of
	 * the toString output.
	 */
	private int referedSale;
	private String authorizationCode;	// Authorization Code
	/**
	 * Printed in clear under key 23 of toString, next to the authorization code under key 22.
	 */
	private String authorizationMode;
	private String accountType;


	private String paymentCondition;		// Forma Pago
	/**
	 * Shown only as the mask under key 56 in toString.
	 */
	private String pinblock;		// PIN Block
	/**
	 * Not written by toString at all, so it is absent from the summary rather than masked.
	 */
	private String workingKey;
	private String track1;
	private String effectiveDate;
	private String creditCardCondition;
	private String interestAmount;
	private String requestAccountNumber;
	/**
	 * Not part of the toString output.
	 */
	private String differDate;		// Fecha de Operacion
	private String originalDate;
	private String originalTrxTicketNr;
	private String errorCode;
	/**
	 * Shown only as the mask under key 102 in toString.
	 */
	private String chipTokens; // La informacion de EMV
	/**
	 * Not written by toString, unlike chipTokens, which at least appears masked.
	 */
	private String emvEncryptedData; // Dato encriptado de EMV
	private String emvFullGradeIcc;
	private String terminalCapabilities; 

	/**
	 * Unlike the card data, printed in clear under key 58.
	 */
	private String loyaltyData;

	/**
	 * Printed in clear under key 116 here, while the response class masks the same key.
	 */
	private String cardSequenceNumber;

	/**
	 * Primitive flag, false until set; it is read through getThirdMessageSent rather than an
	 * is-prefixed getter, and toString leaves it out.
	 */
	private boolean thirdMessageSent;

	/**
	 * Free text that toString does not include.
	 */
	private String status;

	/**
	 * Any non-null value appears only as the mask under key 200.
	 */
	private String extraData;

	private String additionalAmount;

	/**
	 * Printed in clear under key 125.
	 */
	private String qps;

	/**
	 * Primitive flag, false by default, and not included in toString.
	 */
	private boolean mobilePayment;

	private String pinpadSerialNumber;
	
	private String ptServiceId;
	
	/**
	 * loyaltyEnabled and loyaltyAllowed are separate flags, each false until set, and neither is
	 * printed by toString.
	 */
	private boolean loyaltyEnabled;
	
	private boolean loyaltyAllowed;
	
	/**
	 * The only field toString writes unconditionally: key 208 always appears, as true or false.
	 */
	private boolean loyaltyPointsPayment;
	
	/**
	 * Wrapper Boolean, so besides true and false it can be null, which is its value until set;
	 * callers that unbox it to boolean must handle null or they get a NullPointerException.
	 */
	private Boolean configRequest;
	
	private String devolReferenceNumber;
	
	private String customerRef;
	
	/**
	 * @return the customerRef
	 */
	public String getCustomerRef() {
		return customerRef;
	}

	/**
	 * @param customerRef the customerRef to set
	 */
	public void setCustomerRef(String customerRef) {
		this.customerRef = customerRef;
	}

	/**
	 * Presets the inherited server field, so every new request prints "3:VTOL" in toString unless
	 * setServer replaces or clears it.
	 */
	public VtolCrDbRequestMessage() {
		this.server = "VTOL";
	}

	public String getMessageType() {
		return messageType;
	}
	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}
	public String getCardNumber() {
		return cardNumber;
	}
	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}
	public String getExpiration() {
		return expiration;
	}
	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}
	public String getCvc() {
		return cvc;
	}
	public void setCvc(String cvc) {
		this.cvc = cvc;
	}
	public String getTrack2() {
		return track2;
	}
	public void setTrack2(String track2) {
		this.track2 = track2;
	}
	public String getPosInputMode() {
		return posInputMode;
	}
	public void setPosInputMode(String posInputMode) {
		this.posInputMode = posInputMode;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getCurrencyPosCode() {
		return currencyPosCode;
	}
	public void setCurrencyPosCode(String currencyPosCode) {
		this.currencyPosCode = currencyPosCode;
	}
	public String getPayments() {
		return payments;
	}
	public void setPayments(String payments) {
		this.payments = payments;
	}
	public String getPlan() {
		return plan;
	}
	public void setPlan(String plan) {
		this.plan = plan;
	}
	public int getReferedSale() {
		return referedSale;
	}
	public void setReferedSale(int referedSale) {
		this.referedSale = referedSale;
	}
	public String getAuthorizationMode() {
		return authorizationMode;
	}
	public void setAuthorizationMode(String authorizationMode) {
		this.authorizationMode = authorizationMode;
	}
	public String getAccountType() {
		return accountType;
	}
	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}
	public String getPaymentCondition() {
		return paymentCondition;
	}
	public void setPaymentCondition(String paymentCondition) {
		this.paymentCondition = paymentCondition;
	}
	public String getPinblock() {
		return pinblock;
	}
	public void setPinblock(String pinblock) {
		this.pinblock = pinblock;
	}
	public String getWorkingKey() {
		return workingKey;
	}
	public void setWorkingKey(String workingKey) {
		this.workingKey = workingKey;
	}
	public String getTrack1() {
		return track1;
	}
	public void setTrack1(String track1) {
		this.track1 = track1;
	}
	public String getEffectiveDate() {
		return effectiveDate;
	}
	public void setEffectiveDate(String effectiveDate) {
		this.effectiveDate = effectiveDate;
	}
	public String getCreditCardCondition() {
		return creditCardCondition;
	}
	public void setCreditCardCondition(String creditCardCondition) {
		this.creditCardCondition = creditCardCondition;
	}
	public String getInterestAmount() {
		return interestAmount;
	}
	public void setInterestAmount(String interestAmount) {
		this.interestAmount = interestAmount;
	}
	public String getRequestAccountNumber() {
		return requestAccountNumber;
	}
	public void setRequestAccountNumber(String requestAccountNumber) {
		this.requestAccountNumber = requestAccountNumber;
	}
	public String getDifferDate() {
		return differDate;
	}
	public void setDifferDate(String differDate) {
		this.differDate = differDate;
	}
	public String getAuthorizationCode() {
		return authorizationCode;
	}
	public void setAuthorizationCode(String authorizationCode) {
		this.authorizationCode = authorizationCode;
	}
	public String getOriginalDate() {
		return originalDate;
	}
	public void setOriginalDate(String originalDate) {
		this.originalDate = originalDate;
	}
	public String getOriginalTrxTicketNr() {
		return originalTrxTicketNr;
	}
	public void setOriginalTrxTicketNr(String originalTrxTicketNr) {
		this.originalTrxTicketNr = originalTrxTicketNr;
	}
	public String getErrorCode() {
		return errorCode;
	}
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	public String getChipTokens() {
		return chipTokens;
	}
	public void setChipTokens(String chipTokens) {
		this.chipTokens = chipTokens;
	}
	public String getEmvFullGradeIcc() {
		return emvFullGradeIcc;
	}
	public void setEmvFullGradeIcc(String emvFullGradeIcc) {
		this.emvFullGradeIcc = emvFullGradeIcc;
	}
	public String getTerminalCapabilities() {
		return terminalCapabilities;
	}
	public void setTerminalCapabilities(String terminalCapabilities) {
		this.terminalCapabilities = terminalCapabilities;
	}

	public String getLoyaltyData() {
		return loyaltyData;
	}
	public void setLoyaltyData(String loyaltyData) {
		this.loyaltyData = loyaltyData;
	}

	public String getCardSequenceNumber() {
		return cardSequenceNumber;
	}
	public void setCardSequenceNumber(String cardSequenceNumber) {
		this.cardSequenceNumber = cardSequenceNumber;
	}

	public boolean getThirdMessageSent() {
		return thirdMessageSent;
	}
	public void setThirdMessageSent(boolean thirdMessageSent) {
		this.thirdMessageSent = thirdMessageSent;
	}

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Produces "{" plus one "key:value" entry per non-null field in ascending key order, then "}".
	 * Keys are fixed numbers per field. Values are the raw strings, except masked fields, which
	 * always show eight asterisks whatever their length. Example: store "S1", node "N2" and amount
	 * "100", with everything else at its default, give "{1:S1;2:N2;3:VTOL;12:100;208:false}".
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();

		// Key 1 is written without a leading ';' and every later key with one, so when store is
		// null the first printed entry still begins with ';', as in "{;2:N2;3:VTOL;208:false}".
		sb.append("{").append(this.store != null ? "1:"+this.store: ""). // Store
				append(this.node != null ? ";2:"+this.node: ""). // Node
				append(this.server != null ? ";3:"+this.server: ""). // server
				append(this.messageType != null ? ";4:"+this.messageType: ""). // messageType
				append(this.cardNumber != null ? ";6:"+"********": ""). // cardNumber masked
				append(this.expiration != null ? ";7:"+"********": ""). // expiration masked
				append(this.cvc != null ? ";8:"+"********": ""). // cvc masked
				append(this.track2 != null ? ";9:"+"********": ""). // track2 masked
				append(this.posInputMode != null ? ";10:"+this.posInputMode: ""). // posInputMode
				append(this.trxType != null ? ";11:"+this.trxType: ""). // trxType
				append(this.amount != null ? ";12:"+this.amount: ""). // amount
				append(this.currencyPosCode != null ? ";13:"+this.currencyPosCode: ""). // currencyPosCode
				append(this.payments != null ? ";14:"+this.payments: ""). // payments
				append(this.plan != null ? ";15:"+this.plan: ""). // plan
				append(this.originalDate != null ? ";16:"+this.originalDate: ""). // originalDate
				append(this.originalTrxTicketNr != null ? ";17:"+ this.originalTrxTicketNr : ""). // originalTrxTicketNr
				append(this.lastTransactionAction != null ? ";19:"+this.lastTransactionAction : ""). // lastTransactionAction
				append(this.authorizationCode != null ? ";22:"+this.authorizationCode : ""). // authorizationCode
				append(this.authorizationMode != null ? ";23:"+this.authorizationMode : ""). // authorizationMode
				append(this.lastTransactionId != null ? ";24:"+this.lastTransactionId : ""). // lastTransactionId
				append(this.dateTime != null ? ";25:"+this.dateTime : ""). // datetime
				append(this.paymentCondition != null ? ";53:"+this.paymentCondition : ""). // paymentCondition
				append(this.pinblock != null ? ";56:"+"********"  : ""). // pin
				append(this.accountType != null ? ";57:"+this.accountType  : ""). //accountType
				append(this.loyaltyData!=null?";58:"+this.loyaltyData:""). //loyaltyData
				append(this.additionalAmount!=null?";65:"+this.additionalAmount:""). // additionalAmount
				append(this.track1 != null ? ";66:"+"********" : ""). // track1 masked
				append(this.checkPendingString != null ? ";71:"+this.checkPendingString : ""). // checkPendingString
				append(this.taxAmount!=null?";80:"+this.taxAmount:""). //taxAmount
				append(this.chipTokens != null ? ";102:"+"********": ""). // tokens masked
				append(this.cardSequenceNumber != null ? ";116:"+ this.cardSequenceNumber: ""). // cardSequenceNumber
				append(this.emvFullGradeIcc != null ? ";117:"+"********": ""). // emvFullGradeIcc masked
				append(this.terminalCapabilities != null ? ";118:"+this.terminalCapabilities: ""). // terminalCapabilities
				append(this.qps != null ? ";125:"+this.qps : ""). // qps data
				append(this.extraData != null ? ";200:"+"********": ""). // extraData is masked!
				append(";208:").append(this.loyaltyPointsPayment).
				append("}");

		// Fields not appended above, such as workingKey, effectiveDate, differDate, errorCode,
		// emvEncryptedData, customerRef, status, referedSale and the loyalty, mobile and config
		// flags, never appear in the result.
		return sb.toString();

	}

	public String getExtraData() {
		return extraData;
	}

	public void setExtraData(String extraData) {
		this.extraData = extraData;
	}

	public String getAdditionalAmount() {
		return additionalAmount;
	}

	public void setAdditionalAmount(String additionalAmount) {
		this.additionalAmount = additionalAmount;
	}

	public String getQps() {
		return qps;
	}

	public void setQps(String qps) {
		this.qps = qps;
	}
	
	public boolean isLoyaltyPointsPayment() {
		return loyaltyPointsPayment;
	}
	public void setLoyaltyPointsPayment(boolean loyaltyPointsPayment) {
		this.loyaltyPointsPayment = loyaltyPointsPayment;
	}
	public boolean isLoyaltyAllowed() {
		return loyaltyAllowed;
	}
	/**
	 * The parameter is named enableLoyalty but it writes loyaltyAllowed only; loyaltyEnabled is
	 * changed solely by setLoyaltyEnabled.
	 */
	public void setLoyaltyAllowed(boolean enableLoyalty) {
		this.loyaltyAllowed = enableLoyalty;
	}
	public boolean isLoyaltyEnabled() {
		return loyaltyEnabled;
	}
	public void setLoyaltyEnabled(boolean loyaltyEnabled) {
		this.loyaltyEnabled = loyaltyEnabled;
	}
	
	/**
	 * Returns null until setConfigRequest has been called with a value.
	 */
	public Boolean getConfigRequest() {
		return configRequest;
	}
	public void setConfigRequest(Boolean configRequest) {
		this.configRequest = configRequest;
	}
	public String getEmvEncryptedData() {
		return emvEncryptedData;
	}
	public void setEmvEncryptedData(String emvEncryptedData) {
		this.emvEncryptedData = emvEncryptedData;
	}
	public boolean isMobilePayment() {
		return mobilePayment;
	}
	public void setMobilePayment(boolean mobilePayment) {
		this.mobilePayment = mobilePayment;
	}
	public String getPinpadSerialNumber() {
		return pinpadSerialNumber;
	}
	public void setPinpadSerialNumber(String pinpadSerialNumber) {
		this.pinpadSerialNumber = pinpadSerialNumber;
	}
	public String getPtServiceId() {
		return ptServiceId;
	}
	public void setPtServiceId(String ptServiceId) {
		this.ptServiceId = ptServiceId;
	}
	public String getDevolReferenceNumber() {
		return devolReferenceNumber;
	}
	public void setDevolReferenceNumber(String devolReferenceNumber) {
		this.devolReferenceNumber = devolReferenceNumber;
	}


}
