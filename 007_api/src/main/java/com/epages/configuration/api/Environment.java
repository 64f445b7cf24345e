package com.epages.configuration.api;

/**
 * Environment properties enum for epages-j
 * 
 */
public enum Environment {

	/**
	 * The constant name is used as the lookup key, so renaming a constant changes the key.
	 */
	EPAGES_CONFIG,
	EPAGES_CARTRIDGES,

	/**
	 * Path to the epages-j configuration folder
	 */
	EPAGESJ_CONFIG
}
