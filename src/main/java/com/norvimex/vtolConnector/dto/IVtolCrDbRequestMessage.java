/*
 * Extends IVtolRequestMessage with the getter and setter pairs of a card transaction request.
 * These cover card data such as number, expiration, CVC and tracks, several amounts, plan and
 * payment details, PIN block and working key, chip and EMV values, loyalty data and flags, and
 * references such as original date and ticket number. Nearly every property is a String.
 * referedSale is an int and the three loyalty flags are booleans, so implementations hold most
 * values as text with no type checking.
 */
package com.norvimex.vtolConnector.dto;

import com.norvimex.vtol.direct.entities.IVtolRequestMessage;

public interface IVtolCrDbRequestMessage extends IVtolRequestMessage {

    public String getCardNumber();

    public void setCardNumber(String cardNumber);

    public String getExpiration();

    public void setExpiration(String expiration);

    public String getCvc();

    public void setCvc(String cvc);

    public String getTrack2();

    public void setTrack2(String track2);

    public String getPosInputMode();

    public void setPosInputMode(String posInputMode);

    /**
     * This amount is text, as are getAdditionalAmount, getInterestAmount and getTaxAmount, so the
     * interface leaves any formatting or scaling to implementations and callers.
     */
    public String getAmount();

    public void setAmount(String amount);

    public String getCurrencyPosCode();

    public void setCurrencyPosCode(String currencyPosCode);

    public String getPayments();

    public void setPayments(String payments);

    public String getPlan();

    public void setPlan(String plan);

    /**
     * An int, unlike the String properties around it, so it can never be null.
     */
    public int getReferedSale();

    public void setReferedSale(int referedSale);

    public String getAuthorizationMode();

    public void setAuthorizationMode(String authorizationMode);

    public String getAccountType();

    public void setAccountType(String accountType);

    public String getPaymentCondition();

    public void setPaymentCondition(String paymentCondition);

    public String getPinblock();

    public void setPinblock(String pinblock);

    /**
     * getWorkingKey is also declared on IVtolCrDbResponseMessage, and getAuthorizationCode and
     * getAuthorizationMode also appear on IVtolResponseMessage. A class implementing both sides
     * would share one method for each of these names.
     */
    public String getWorkingKey();

    public void setWorkingKey(String workingKey);

    public String getTrack1();

    public void setTrack1(String track1);

    public String getEffectiveDate();

    public void setEffectiveDate(String effectiveDate);

    public String getCreditCardCondition();

    public void setCreditCardCondition(String creditCardCondition);

    public String getInterestAmount();

    public void setInterestAmount(String interestAmount);

    public String getRequestAccountNumber();

    public void setRequestAccountNumber(String requestAccountNumber);

    public String getDifferDate();

    public void setDifferDate(String differDate);

    public String getAuthorizationCode();

    public void setAuthorizationCode(String authorizationCode);

    public String getOriginalDate();

    public void setOriginalDate(String originalDate);

    public String getOriginalTrxTicketNr();

    public void setOriginalTrxTicketNr(String originalTrxTicketNr);

    public String getChipTokens();

    public void setChipTokens(String chipTokens);

    public String getEmvFullGradeIcc();

    public void setEmvFullGradeIcc(String emvFullGradeIcc);

    public String getTerminalCapabilities();

    public void setTerminalCapabilities(String terminalCapabilities);

    public String getLoyaltyData();

    public void setLoyaltyData(String loyaltyData);

    public String getCardSequenceNumber();

    public void setCardSequenceNumber(String cardSequenceNumber);

    public String getExtraData();

    public void setExtraData(String extraData);

    public String getAdditionalAmount();

    public void setAdditionalAmount(String additionalAmount);

    /**
     * The name is Qps here and QPS on IVtolCrDbResponseMessage, so code mapping between the two
     * cannot rely on matching method names.
     */
    public String getQps();

    public void setQps(String qps);

    /**
     * These are three independent flags. The interface ties them neither to each other nor to
     * getLoyaltyData.
     */
    public boolean isLoyaltyPointsPayment();

    public void setLoyaltyPointsPayment(boolean loyaltyPointsPayment);

    public boolean isLoyaltyAllowed();

    public void setLoyaltyAllowed(boolean loyaltyAllowed);

    public boolean isLoyaltyEnabled();

    public void setLoyaltyEnabled(boolean loyaltyEnabled);

    public String getTaxAmount();

    public void setTaxAmount(String taxAmount);

    public String getEmvEncryptedData();

    public void setEmvEncryptedData(String emvEncryptedData);

    /**
     * The getter and setter for pinpadSerialNumber sit on either side of the ptServiceId pair but
     * still form one property.
     */
    public String getPinpadSerialNumber();

    public String getPtServiceId();

    public void setPtServiceId(String ptServiceId);

    public void setPinpadSerialNumber(String pinpadSerialNumber);

    public String getDevolReferenceNumber();

    public void setDevolReferenceNumber(String devolReferenceNumber);

    public String getCustomerRef();

    public void setCustomerRef(String customerRef);
}
