package com.norvimex.vtolConnector.util;

/**
 * A numeric range of card prefixes, bounds included.
 */
public class Range {

	private long lowerBound;
	private long upperBound;

	public Range(String lowerBound, String upperBound) {
		this.lowerBound = Long.parseLong(lowerBound.trim());
		this.upperBound = Long.parseLong(upperBound.trim());
	}

	public long getLowerBound() {
		return lowerBound;
	}

	public long getUpperBound() {
		return upperBound;
	}

	/**
	 * @return true if the numeric prefix lies between both bounds.
	 */
	public boolean contains(String prefix) {
		long value = Long.parseLong(prefix);
		return value >= lowerBound && value <= upperBound;
	}
}
