/*
 * Reads Solr client settings from a Commons Configuration source, falling back to a built-in
 * default for each missing key. Server URLs can be set per group by suffixing the key with an
 * underscore and the group name. Base URLs are normalized to end in a slash, and a core's URL is
 * that base with the core name resolved against it. Slave URLs fall back to the core's master URL
 * when none are configured.
 */
package com.epages.solrclient.internal;

import com.epages.configuration.api.IConfigurationProperty;
import com.epages.solrclient.SolrClientConfiguration;
import com.epages.solrclient.core.CoreIdentifier;
import com.google.common.base.Strings;
import com.google.inject.Inject;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;

import org.apache.commons.configuration.Configuration;

final class SolrClientConfigurationImpl implements SolrClientConfiguration {
	
	/**
	 * Largest int value when no queue size is configured.
	 */
	private static final int SOLRCLIENT_QUEUE_SIZE_DEFAULT = Integer.MAX_VALUE;
	/**
	 * One minute, in milliseconds.
	 */
	private static final int SOLRCLIENT_COMMITWITHINMS_DEFAULT = 60 * 1000;
	private static final int SOLRCLIENT_DOCUMENTBATCHSIZE_DEFAULT = 100;
	private static final int SOLRCLIENT_THREAD_COUNT_DEFAULT = 10;
	private static final String SOLRCLIENT_SERVERURL_DEFAULT = "http://localhost:8983/solr/";
	private static final String SOLRCLIENT_SINGLE_COREPATH_DEFAULT = "Products";
	private static final boolean SOLRCLIENT_DEBUGQUERY_DEFAULT = false;
	private static final int SOLRCLIENT_MAXHTTPREADERCONNECTIONS_DEFAULT = 50;
	
	/**
	 * Keys looked up in the configuration; the master and slave URL keys also serve as prefixes
	 * for group-specific keys such as SolrClient.masterUrl_eu.
	 */
	enum ConfigurationProperty implements IConfigurationProperty {
		SOLRCLIENT_MASTERURL("SolrClient.masterUrl"),
		SOLRCLIENT_SLAVEURLS("SolrClient.slaveUrls"),
		SOLRCLIENT_QUEUE_SIZE("SolrClient.updateQueueSize"),
		SOLRCLIENT_THREAD_COUNT("SolrClient.updateThreadsCount"),
		SOLRCLIENT_DOCUMENTBATCHSIZE("SolrClient.addDocsBufferSize"),
		SOLRCLIENT_COMMITWITHINMS("SolrClient.commitWithinMs"),
		SOLRCLIENT_SINGLE_COREPATH("SolrClient.singleCorePath"),
		SOLRCLIENT_DEBUGQUERY("SolrClient.debugQuery"),
		SOLRCLIENT_MAXHTTPREADERCONNECTIONS("SolrClient.maxHttpReaderConnections");
		
		
		private final String key;
		
		private ConfigurationProperty(String key) {
			this.key = key;
		}
		
		@Override
		public String getKey() {
			return key;
		}
	}
	
	private final Configuration config;
	
	@Inject
	public SolrClientConfigurationImpl(Configuration config) {
		this.config = config;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public String getDatasourceGroup(String datasourceName) {
		// Scans every key starting with SolrGroup; each key's value lists datasource names, and
		// the first key listing datasourceName gives the group. For example, SolrGroup.eu listing
		// ds1 and ds2 makes ds2 resolve to eu. Returns null when no group lists it.
		Iterator<String> iterator = config.getKeys("SolrGroup");
		while (iterator.hasNext()) {
			String groupName = iterator.next();
			String[] datasources = config.getStringArray(groupName);
			for (String ds : datasources) {
				if (datasourceName.equals(ds))
					return groupName.substring("SolrGroup.".length());
			}
		}
		return null;
	}

	@Override
	public URL getMasterServerBaseURL(String groupName) {
		StringBuilder builder = new StringBuilder(50);
		builder.append(ConfigurationProperty.SOLRCLIENT_MASTERURL.getKey());
		if (groupName != null)
			builder.append('_').append(groupName);
		// For group eu the key is SolrClient.masterUrl_eu, and a null group uses
		// SolrClient.masterUrl; either falls back to the localhost default.
		return getUrl(config.getString(builder.toString(), SOLRCLIENT_SERVERURL_DEFAULT));
	}

	private static URL getUrl(String solrUrl) {
		try {
			return new URL(solrUrl.endsWith("/") ? solrUrl : solrUrl + "/");
		} catch (MalformedURLException e) {
			throw new SolrConfigRuntimeException(e);
		}
	}
	
	@Override
	public URL getMasterURL(CoreIdentifier core) {
		return appendCorenameToPath(core.getCorename(), getMasterServerBaseURL(core.getGroup()));
	}

	@Override
	public String[] getSlaveURLs(CoreIdentifier core) {
		StringBuilder builder = new StringBuilder(50);
		builder.append(ConfigurationProperty.SOLRCLIENT_SLAVEURLS.getKey());
		if (core.getGroup() != null)
			builder.append('_').append(core.getGroup());
		final String slaveUrlsConfigString = config.getString(builder.toString(), "");
		final String[] slaves = slaveUrlsConfigString.split("\\s+");
		// Always returns at least one URL, which the reader builder relies on.
		if (Strings.isNullOrEmpty(slaveUrlsConfigString) || slaves.length == 0) {
			return new String[] { getMasterURL(core).toString() }; // If no slaves available, take master
		} else {
			for(int i = 0; i < slaves.length; i++) {
				slaves[i] = appendCorenameToPath(core.getCorename(), getUrl(slaves[i])).toString();
			}
			return slaves;
		}
	}
	
	private URL appendCorenameToPath(String corename, URL solrURL) {
		try {
			// A null core name leaves the base server URL as the core URL.
			if (corename != null)
				solrURL = new URL(solrURL, corename);
			return solrURL;
		} catch (MalformedURLException e) {
			throw new SolrConfigRuntimeException(e);
		}
	}

	@Override
	public int getQueueSize() {
		return config.getInt(ConfigurationProperty.SOLRCLIENT_QUEUE_SIZE.getKey(), SOLRCLIENT_QUEUE_SIZE_DEFAULT);
	}
	
	@Override
	public int getThreadCount() {
		return config.getInt(ConfigurationProperty.SOLRCLIENT_THREAD_COUNT.getKey(), SOLRCLIENT_THREAD_COUNT_DEFAULT);
	}

	@Override
	public int getDocumentBatchSize() {
		return config.getInt(ConfigurationProperty.SOLRCLIENT_DOCUMENTBATCHSIZE.getKey(), SOLRCLIENT_DOCUMENTBATCHSIZE_DEFAULT);
	}
	
	@Override
	public int getCommitWithinMs() {
		return config.getInt(ConfigurationProperty.SOLRCLIENT_COMMITWITHINMS.getKey(), SOLRCLIENT_COMMITWITHINMS_DEFAULT);
	}

	@Override
	public String getSingleCorePath() {
		return config.getString(ConfigurationProperty.SOLRCLIENT_SINGLE_COREPATH.getKey(), SOLRCLIENT_SINGLE_COREPATH_DEFAULT);
	}

	@Override
	public boolean isDebugQuery() {
		return config.getBoolean(ConfigurationProperty.SOLRCLIENT_DEBUGQUERY.getKey(), SOLRCLIENT_DEBUGQUERY_DEFAULT);
	}

	@Override
	public int getMaxHttpReaderConnections() {
		return config.getInt(ConfigurationProperty.SOLRCLIENT_MAXHTTPREADERCONNECTIONS.getKey(), SOLRCLIENT_MAXHTTPREADERCONNECTIONS_DEFAULT);
	}

}
