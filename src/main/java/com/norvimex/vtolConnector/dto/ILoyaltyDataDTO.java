/*
 * Declares 21 getter and setter pairs for loyalty amounts, points and exp balances, pool
 * properties and a cryptogramMac value, and every one of them takes or returns a String.
 * LoyaltyDataDTO implements it with one field per pair.
 */
package com.norvimex.vtolConnector.dto;

public interface ILoyaltyDataDTO {
	/**
	 * Every property is a String, so amounts and points travel as text and the interface sets no
	 * number format.
	 */
	public String getAmount();

	public void setAmount(String amount);

	public String getRedeemedPoints();

	public void setRedeemedPoints(String redeemedPoints);

	public String getExpFactor();

	public void setExpFactor(String expFactor);

	public String getAmountAvailable();

	public void setAmountAvailable(String amountAvailable);

	public String getPreviousPointsBalance();

	public void setPreviousPointsBalance(String previousPointsBalance);

	public String getPreviousBalance();

	public void setPreviousBalance(String previousBalance);

	public String getPromoValidity();

	public void setPromoValidity(String promoValidity);

	public String getRedeemedExpBalance();

	public void setRedeemedExpBalance(String redeemedExpBalance);

	public String getRedeemedExpPointsBalance();

	public void setRedeemedExpPointsBalance(String redeemedExpPointsBalance);

	public String getAvailableExpBalance();

	public void setAvailableExpBalance(String availableExpBalance);

	public String getAvailableExpPointsBalance();

	public void setAvailableExpPointsBalance(String availableExpPointsBalance);

	public String getCardRequest();

	public void setCardRequest(String cardRequest);

	public String getPoolNumber();

	public void setPoolNumber(String poolNumber);

	public String getEcoupNumber();

	public void setEcoupNumber(String ecoupNumber);

	public String getSegmentNumber();

	public void setSegmentNumber(String segmentNumber);

	/**
	 * The suffix 1 is part of the names of the pool properties, and the interface offers no second
	 * set.
	 */
	public String getPoolID1();

	public void setPoolID1(String poolID1);

	public String getPoolAdjustType1();

	public void setPoolAdjustType1(String poolAdjustType1);

	public String getPointsAvailable();

	public void setPointsAvailable(String pointsAvailable);

	public String getPoolUnitLabel1();

	public void setPoolUnitLabel1(String poolUnitLabel1);

	public String getPoolDecibNb1();

	public void setPoolDecibNb1(String poolDecibNb1);

	/**
	 * A class implementing this interface must supply every pair, so a pair added here also needs
	 * a matching field and accessors in LoyaltyDataDTO.
	 */
	public String getCryptogramMac();

	public void setCryptogramMac(String cryptogramMac);
}
