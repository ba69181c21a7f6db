/*
 * Extends IVtolResponseMessage with the card-specific results of a transaction. These include
 * isoCode and response text, issuer, bank and brand data, lot and serial numbers, chip and EMV
 * values, loyalty data, commission and ticket text, and a raw Map for other parameters. It
 * inherits Serializable, so serializing an implementation fails unless every field it holds,
 * including the Map contents, is serializable.
 */
package com.norvimex.vtolConnector.dto;

import java.util.Map;

public interface IVtolCrDbResponseMessage extends IVtolResponseMessage {

	public void setIsoCode(String isoCode);

	public String getIsoCode();

	/**
	 * setResponseMessage and getResponseMessage repeat declarations from IVtolResponseMessage with
	 * identical signatures, so one implementation satisfies both interfaces.
	 */
	public void setResponseMessage(String responseMessage);

	public String getResponseMessage();

	public String getSerialNumber();

	public void setSerialNumber(String serialNumber);

	public String getBusinessNumber();

	public void setBusinessNumber(String businessNumber);

	public String getLotNumber();

	public void setLotNumber(String lotNumber);

	public String getCreditCardIssuerName();

	public void setCreditCardIssuerName(String creditCardIssuerName);

	public String getHostName();

	public void setHostName(String HostName);

	public String getLotDefinitionId();

	public void setLotDefinitionId(String lotDefinitionId);

	public String getWorkingKey();

	public void setWorkingKey(String workingKey);

	public String getRm();

	public void setRm(String rm);

	public String getAccountNumber();

	public void setAccountNumber(String accountNumber);

	public String getResponseAuth();

	public void setResponseAuth(String responseAuth);

	public void setRRN(String RRN);

	public String getRRN();

	public void setChipTokens(String chipTokens);

	public String getChipTokens();

	public void setCardSequenceNumber(String cardSequenceNumber);

	public String getCardSequenceNumber();

	public void setEmvFullGradeIcc(String emvFullGradeIcc);

	public String getEmvFullGradeIcc();

	public void setQPS(String qps);

	public String getQPS();

	public void setPinPadReset(String pinPadReset);

	public String getPinPadReset();

	public void setLoyaltyData(String loyaltyData);

	public String getLoyaltyData();

	public void setCardType(String cardType);

	public String getCardType();

	public String getComission();

	public void setComission(String comission);

	public String getControlNumber();

	public void setControlNumber(String controlNumber);

	public String getOriginalRRN();

	public void setOriginalRRN(String originalRRN);

	public String getIssuingBank();

	public void setIssuingBank(String issuingBank);

	public String getCardBrand();

	public void setCardBrand(String cardBrand);

	public String getTicketMessage();

	public void setTicketMessage(String ticketMessage);

	/**
	 * A raw Map with no key or value types, so callers must cast whatever they read from it.
	 */
	public Map getOtherParams();

	public void setOtherParams(Map otherParams);
}
