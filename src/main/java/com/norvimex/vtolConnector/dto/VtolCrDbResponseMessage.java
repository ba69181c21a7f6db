/*
 * Holds the fields returned for one card transaction response, such as host, lot, card, chip and
 * loyalty data, as strings plus a raw Map of extra parameters. All are set and read through plain
 * accessors with no checks. Common response fields such as response code, response message, ticket
 * and authorization data come from the superclass and are read directly in toString. toString
 * writes a numbered key:value summary of a subset of the fields, masking chip tokens, card
 * sequence number and full-grade ICC data.
 */
package com.norvimex.vtolConnector.dto;

import java.util.Map;

public class VtolCrDbResponseMessage extends VtolResponseMessage implements IVtolCrDbResponseMessage {

	/**
	 * Version identifier for Java serialization; changing it makes data written with the old value
	 * fail to load.
	 */
	private static final long serialVersionUID = -6786457797469217337L;

	private String serialNumber;
	private String businessNumber;
	private String lotNumber;
	private String creditCardIssuerName;
	private String hostName;		// host autorizador
	private String lotDefinitionId;
	private String workingKey;
	private String rm;
	private String accountNumber;
	private String responseAuth;
	private String rrn;			//RRN
	private String chipTokens;		//Info de EMV
	private String cardSequenceNumber;	//cardSequenceNumber
	private String emvFullGradeIcc;  	
	private String qps;			//qps
	private String pinPadReset;
	private String loyaltyData;
	private String isoCode;
	private String comission;
	private String controlNumber;
	private String originalRRN;
	private String issuingBank;
	private String cardBrand;
	private String cardType;
	private String ticketMessage;
	/**
	 * Raw Map with no declared key or value types; the setter keeps the caller's own map, so later
	 * changes to it show through getOtherParams, and toString does not print it.
	 */
	private Map otherParams;
	
	public String getComission() {
		return comission;
	}

	public void setComission(String comission) {
		this.comission = comission;
	}

	public String getIsoCode() {
		return isoCode;
	}

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getBusinessNumber() {
		return businessNumber;
	}

	public void setBusinessNumber(String businessNumber) {
		this.businessNumber = businessNumber;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}

	public String getCreditCardIssuerName() {
		return creditCardIssuerName;
	}

	public void setCreditCardIssuerName(String creditCardIssuerName) {
		this.creditCardIssuerName = creditCardIssuerName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getLotDefinitionId() {
		return lotDefinitionId;
	}

	public void setLotDefinitionId(String lotDefinitionId) {
		this.lotDefinitionId = lotDefinitionId;
	}

	public String getWorkingKey() {
		return workingKey;
	}

	public void setWorkingKey(String workingKey) {
		this.workingKey = workingKey;
	}

	public String getRm() {
		return rm;
	}

	public void setRm(String rm) {
		this.rm = rm;
	}

	public String getAccountNumber() {
		return accountNumber;
	}

	public void setAccountNumber(String accountNumber) {
		this.accountNumber = accountNumber;
	}

	public String getResponseAuth() {
		return responseAuth;
	}

	public void setResponseAuth(String responseAuth) {
		this.responseAuth = responseAuth;
	}

	/**
	 * Accessors spelled with upper-case RRN, so bean introspection reports the property as "RRN",
	 * not "rrn"; name-based mappers must use that spelling.
	 */
	public void setRRN(String rrn) {
		this.rrn = rrn;
	}

	public String getRRN() {
		return rrn;
	}

	public void setChipTokens(String chipTokens) {
		this.chipTokens = chipTokens;
	}

	public String getChipTokens() {
		return chipTokens;
	}

	public void setCardSequenceNumber(String cardSequenceNumber) {
		this.cardSequenceNumber = cardSequenceNumber;
	}
	public String getCardSequenceNumber() {
		return cardSequenceNumber;
	}
	
	public void setEmvFullGradeIcc(String emvFullGradeIcc) {
		this.emvFullGradeIcc = emvFullGradeIcc;
	}
	public String getEmvFullGradeIcc() {
		return emvFullGradeIcc;
	}

	/**
	 * Likewise named QPS, giving the bean property "QPS", while the request class exposes the same
	 * kind of value as getQps.
	 */
	public void setQPS(String qps) {
		this.qps = qps;
	}
	public String getQPS() {
		return qps;
	}

	public void setPinPadReset(String pinPadReset) {
		this.pinPadReset = pinPadReset;
	}
	public String getPinPadReset() {
		return pinPadReset;
	}

	public void setLoyaltyData(String loyaltyData) {
		this.loyaltyData = loyaltyData;
	}
	public String getLoyaltyData() {
		return loyaltyData;
	}

	public String getCardType() {
		return cardType;
	}

	public void setCardType(String cardType) {
		this.cardType = cardType;
	}

	/**
	 * Same layout as the request summary: "{", one "key:value" per non-null field in ascending key
	 * order with ';' before every key after store, then "}". No entry is unconditional, so with
	 * every field null the result is "{}". Example: store "S1", responseCode "R" and cardType "C"
	 * give "{1:S1;26:R;161:C}". Unlike the request, cardSequenceNumber under key 116 is masked
	 * here.
	 */
	public String toString() {
		StringBuffer sb = new StringBuffer();
	
		sb.append("{").append(this.store != null ? "1:"+this.store: "").
		append(this.node != null ? ";2:"+this.node: "").
		
		append(this.authorizationCode != null ? ";22:"+this.authorizationCode : ""). // authorizationCode
		append(this.authorizationMode != null ? ";23:"+this.authorizationMode : ""). // authorizationMode
		append(this.lastTrxId != null ? ";24:"+this.lastTrxId : ""). // lastTrxId
		append(this.dateTime != null ? ";25:"+this.dateTime : ""). // datetime
		append(this.responseCode != null ? ";26:"+this.responseCode  : ""). //ResponseCode
		append(this.isoCode != null ? ";27:"+this.isoCode  : ""). //iso
		append(this.responseMessage  != null ? ";28:"+this.responseMessage : ""). // responseMessage
		append(this.ticket  != null ? ";32:"+this.ticket : ""). // ticket
		append(this.creditCardIssuerName  != null ? ";33:"+this.creditCardIssuerName : ""). // issuerName
		append(this.errorDescription  != null ? ";35:"+this.errorDescription : ""). // errorDescription
		append(this.chipTokens != null ? ";102:"+"********"  : ""). // tokens masked
		append(this.cardSequenceNumber != null ? ";116:"+ "********": ""). // cardSequenceNumber
		append(this.emvFullGradeIcc != null ? ";117:"+ "********": ""). // emvFullGradeIcc masked
		append(this.qps != null ? ";125:"+this.qps : ""). // qps data
		append(this.pinPadReset != null ? ";129:"+this.pinPadReset : ""). // reset pinpad
		append(this.cardType != null ? ";161:"+this.cardType : "").	// cardType
		append("}");
	
		
		// Fields such as rrn, accountNumber, workingKey, hostName, the lot fields, loyaltyData,
		// comission, controlNumber and otherParams never appear in this text.
		return sb.toString();
	
	}

	public String getControlNumber() {
		return controlNumber;
	}

	public void setControlNumber(String controlNumber) {
		this.controlNumber = controlNumber;
	}

	public String getOriginalRRN() {
		return originalRRN;
	}

	public void setOriginalRRN(String originalRRN) {
		this.originalRRN = originalRRN;
	}

	public String getIssuingBank() {
		return issuingBank;
	}

	public void setIssuingBank(String issuingBank) {
		this.issuingBank = issuingBank;
	}

	public String getCardBrand() {
		return cardBrand;
	}

	public void setCardBrand(String cardBrand) {
		this.cardBrand = cardBrand;
	}

	public String getTicketMessage() {
		return ticketMessage;
	}

	public void setTicketMessage(String ticketMessage) {
		this.ticketMessage = ticketMessage;
	}

	public Map getOtherParams() {
		return otherParams;
	}

	public void setOtherParams(Map otherParams) {
		this.otherParams = otherParams;
	}


}
