/*
 * Registers the shared error-response mapping for IOException as a JAX-RS provider.
 */
package com.epages.ws.rs.ext;

import java.io.IOException;

import javax.ws.rs.ext.Provider;

@Provider
public class IOExceptionMapper extends RestExceptionMapper<IOException> {
}
