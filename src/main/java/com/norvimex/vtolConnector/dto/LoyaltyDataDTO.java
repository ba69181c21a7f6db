/*
 * Implements ILoyaltyDataDTO as a plain holder with one String field per property. Each of the 21
 * getter and setter pairs reads or writes its field directly. No constructor is declared, so the
 * implicit no-arg one leaves every field null until it is set. Values are stored exactly as given,
 * with no trimming, parsing or range checks, so any number format is the caller's concern. The
 * class declares no equals, hashCode or toString, so instances compare by identity and print
 * Object's default text, and it does not implement Serializable.
 */
package com.norvimex.vtolConnector.dto;

public class LoyaltyDataDTO implements ILoyaltyDataDTO {

    /**
     * Amounts and balances are kept as text, so "0" and null are different states, and null means
     * the value was never set.
     */
    private String amount;
    private String redeemedPoints;
    private String expFactor;
    private String amountAvailable;
    private String previousPointsBalance;
    private String previousBalance;
    private String promoValidity;
    private String redeemedExpBalance;
    private String redeemedExpPointsBalance;
    private String availableExpBalance;
    private String availableExpPointsBalance;
    private String cardRequest;

    /**
     * This group and the numbered pool fields after it are independent of the balance fields
     * above, and no method fills one group from the other.
     */
    private String poolNumber;
    private String ecoupNumber;
    private String segmentNumber;
    /**
     * Only the suffix 1 set of pool fields exists, so this class has no slot for a second pool.
     */
    private String poolID1;

    private String poolAdjustType1;
    private String pointsAvailable;
    private String poolUnitLabel1;
    private String poolDecibNb1;

    /**
     * Stored as given, since no method here computes or checks it.
     */
    private String cryptogramMac;

    @Override
    public String getAmount() {
        return amount;
    }

    /**
     * Accepts null and overwrites any earlier value. Nothing links this to amountAvailable or
     * pointsAvailable, which must be set separately.
     */
    @Override
    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public String getRedeemedPoints() {
        return redeemedPoints;
    }

    @Override
    public void setRedeemedPoints(String redeemedPoints) {
        this.redeemedPoints = redeemedPoints;
    }

    @Override
    public String getExpFactor() {
        return expFactor;
    }

    @Override
    public void setExpFactor(String expFactor) {
        this.expFactor = expFactor;
    }

    @Override
    public String getAmountAvailable() {
        return amountAvailable;
    }

    @Override
    public void setAmountAvailable(String amountAvailable) {
        this.amountAvailable = amountAvailable;
    }

    @Override
    public String getPreviousPointsBalance() {
        return previousPointsBalance;
    }

    @Override
    public void setPreviousPointsBalance(String previousPointsBalance) {
        this.previousPointsBalance = previousPointsBalance;
    }

    @Override
    public String getPreviousBalance() {
        return previousBalance;
    }

    @Override
    public void setPreviousBalance(String previousBalance) {
        this.previousBalance = previousBalance;
    }

    @Override
    public String getPromoValidity() {
        return promoValidity;
    }

    @Override
    public void setPromoValidity(String promoValidity) {
        this.promoValidity = promoValidity;
    }

    @Override
    public String getRedeemedExpBalance() {
        return redeemedExpBalance;
    }

    @Override
    public void setRedeemedExpBalance(String redeemedExpBalance) {
        this.redeemedExpBalance = redeemedExpBalance;
    }

    @Override
    public String getRedeemedExpPointsBalance() {
        return redeemedExpPointsBalance;
    }

    @Override
    public void setRedeemedExpPointsBalance(String redeemedExpPointsBalance) {
        this.redeemedExpPointsBalance = redeemedExpPointsBalance;
    }

    @Override
    public String getAvailableExpBalance() {
        return availableExpBalance;
    }

    @Override
    public void setAvailableExpBalance(String availableExpBalance) {
        this.availableExpBalance = availableExpBalance;
    }

    @Override
    public String getAvailableExpPointsBalance() {
        return availableExpPointsBalance;
    }

    @Override
    public void setAvailableExpPointsBalance(String availableExpPointsBalance) {
        this.availableExpPointsBalance = availableExpPointsBalance;
    }

    @Override
    public String getCardRequest() {
        return cardRequest;
    }

    @Override
    public void setCardRequest(String cardRequest) {
        this.cardRequest = cardRequest;
    }

    @Override
    public String getPoolNumber() {
        return poolNumber;
    }

    @Override
    public void setPoolNumber(String poolNumber) {
        this.poolNumber = poolNumber;
    }

    @Override
    public String getEcoupNumber() {
        return ecoupNumber;
    }

    @Override
    public void setEcoupNumber(String ecoupNumber) {
        this.ecoupNumber = ecoupNumber;
    }

    @Override
    public String getSegmentNumber() {
        return segmentNumber;
    }

    @Override
    public void setSegmentNumber(String segmentNumber) {
        this.segmentNumber = segmentNumber;
    }

    @Override
    public String getPoolID1() {
        return poolID1;
    }

    /**
     * Setting poolID1 does not reset poolAdjustType1, poolUnitLabel1 or poolDecibNb1, so reusing
     * an instance for another pool needs each of those set again.
     */
    @Override
    public void setPoolID1(String poolID1) {
        this.poolID1 = poolID1;
    }

    @Override
    public String getPoolAdjustType1() {
        return poolAdjustType1;
    }

    @Override
    public void setPoolAdjustType1(String poolAdjustType1) {
        this.poolAdjustType1 = poolAdjustType1;
    }

    @Override
    public String getPointsAvailable() {
        return pointsAvailable;
    }

    @Override
    public void setPointsAvailable(String pointsAvailable) {
        this.pointsAvailable = pointsAvailable;
    }

    @Override
    public String getPoolUnitLabel1() {
        return poolUnitLabel1;
    }

    @Override
    public void setPoolUnitLabel1(String poolUnitLabel1) {
        this.poolUnitLabel1 = poolUnitLabel1;
    }

    @Override
    public String getPoolDecibNb1() {
        return poolDecibNb1;
    }

    @Override
    public void setPoolDecibNb1(String poolDecibNb1) {
        this.poolDecibNb1 = poolDecibNb1;
    }

    @Override
    public String getCryptogramMac() {
        return cryptogramMac;
    }

    /**
     * This is the last of the 21 pairs. A property added to ILoyaltyDataDTO needs a matching field
     * and accessor pair here, or this class stops compiling.
     */
    @Override
    public void setCryptogramMac(String cryptogramMac) {
        this.cryptogramMac = cryptogramMac;
    }
}
