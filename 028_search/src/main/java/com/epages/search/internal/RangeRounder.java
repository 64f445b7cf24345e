package com.epages.search.internal;

/**
 * Rounds the bounds of a range.
 */
public interface RangeRounder {
	
	/**
	 * @param min min bound
	 * @param max max bound
	 * @return rounded bounds, according to rounding strategy
	 */
	DoubleRange getRounded(Double min, Double max);

}
