/*
 * Registers the shared error-response mapping for RuntimeException as a JAX-RS provider.
 */
package com.epages.ws.rs.ext;

import javax.ws.rs.ext.Provider;

@Provider
public class RuntimeExceptionMapper extends RestExceptionMapper<RuntimeException> {
}
