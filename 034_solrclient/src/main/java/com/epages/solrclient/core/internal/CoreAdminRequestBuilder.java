/*
 * Builds Solr core admin requests for one core, chosen with withCore before create or drop is
 * called; that core is kept in a mutable field, so one builder must not be shared between threads.
 */
package com.epages.solrclient.core.internal;

import com.epages.solrclient.core.CoreConfiguration;
import com.epages.solrclient.core.CoreIdentifier;

import javax.annotation.concurrent.NotThreadSafe;
import javax.inject.Inject;

import org.apache.solr.client.solrj.request.CoreAdminRequest;

@NotThreadSafe
public class CoreAdminRequestBuilder {

	private final CoreConfiguration config;
	private CoreIdentifier core;

	@Inject
	public CoreAdminRequestBuilder(CoreConfiguration config) {
		this.config = config;
	}

	public CoreAdminRequestBuilder withCore(CoreIdentifier core) {
		this.core = core;
		return this;
	}

	public CoreAdminRequest create() {
		CoreAdminRequest.Create req = new CoreAdminRequest.Create();
		req.setCoreName(core.getCorename());
		req.setInstanceDir(config.getInstanceDir());
		req.setSchemaName(config.getSchemaName());
		// The data directory is the configured prefix followed by the core's directory, so with
		// the default prefix it starts with "../cores/".
		req.setDataDir(getCoreDataDir(core));
		return req;
	}

	public CoreAdminRequest drop() {
		// The true argument asks Solr to delete the core's index while unloading it.
		CoreAdminRequest.Unload req = new CoreAdminRequest.Unload(true);
		req.setCoreName(core.getCorename());
		return req;
	}

	private String getCoreDataDir(CoreIdentifier core) {
		return config.getDataDirPrefix() + core.getCoreDirectory();
	}
}
