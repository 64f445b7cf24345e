/*
 * Hands out a new CoreAdminRequestBuilder on each get, all sharing one CoreConfiguration, so no
 * caller sees the core left in another caller's builder.
 */
package com.epages.solrclient.core.internal;

import com.epages.solrclient.core.CoreConfiguration;

import javax.inject.Inject;
import javax.inject.Provider;

public class CoreAdminRequestBuilderProvider implements Provider<CoreAdminRequestBuilder> {
	private final CoreConfiguration config;

	@Inject
	public CoreAdminRequestBuilderProvider(CoreConfiguration config) {
		this.config = config;
	}

	@Override
	public CoreAdminRequestBuilder get() {
		return new CoreAdminRequestBuilder(config);
	}
}
