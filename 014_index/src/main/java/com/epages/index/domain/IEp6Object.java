/*
 * Exposes only the guid of an indexed object, as implemented by Ep6Object.
 */
package com.epages.index.domain;

public interface IEp6Object {
	public String getGuid();
}
