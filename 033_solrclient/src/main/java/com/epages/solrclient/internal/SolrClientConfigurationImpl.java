/*
 * Reads Solr client settings from an Apache Commons Configuration, with a built-in default for
 * every key. Each getter reads the configuration on each call, and nothing is cached here. Server
 * URLs are normalized to end in a slash, so that a core name resolved against them becomes a new
 * last path segment. Slave URLs fall back to the master URL when none are configured.
 */
package com.epages.solrclient.internal;

import com.epages.configuration.api.IConfigurationProperty;
import com.epages.solrclient.SolrClientConfiguration;
import com.google.common.base.Strings;
import com.google.inject.Inject;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.commons.configuration.Configuration;

final class SolrClientConfigurationImpl implements SolrClientConfiguration {

    /**
     * Configuration keys read by the getters below. getKey returns the dotted property name used
     * in the Configuration.
     */
    enum ConfigurationProperty implements IConfigurationProperty {

        SOLRCLIENT_MASTERURL("SolrClient.masterUrl"),
        SOLRCLIENT_SLAVEURLS("SolrClient.slaveUrls"),
        SOLRCLIENT_QUEUE_SIZE("SolrClient.updateQueueSize"),
        SOLRCLIENT_THREAD_COUNT("SolrClient.updateThreadsCount"),
        SOLRCLIENT_DOCUMENTBATCHSIZE("SolrClient.addDocsBufferSize"),
        SOLRCLIENT_COMMITWITHINMS("SolrClient.commitWithinMs"),
        SOLRCLIENT_SINGLE_COREPATH("SolrClient.singleCorePath"),
        SOLRCLIENT_DEBUGQUERY("SolrClient.debugQuery");

        private final String key;

        private ConfigurationProperty(String key) {
            this.key = key;
        }

        @Override
        public String getKey() {
            return key;
        }
    }

    /**
     * Integer.MAX_VALUE as the default queue size leaves the update queue effectively unbounded.
     */
    private static final int SOLRCLIENT_QUEUE_SIZE_DEFAULT = Integer.MAX_VALUE;
    /**
     * 60000 ms means documents are committed within one minute unless this is configured
     * otherwise.
     */
    private static final int SOLRCLIENT_COMMITWITHINMS_DEFAULT = 60000;
    private static final int SOLRCLIENT_DOCUMENTBATCHSIZE_DEFAULT = 500;
    private static final int SOLRCLIENT_THREAD_COUNT_DEFAULT = 10;

    private static final String SOLRCLIENT_SERVERURL_DEFAULT = "http://localhost:8983/solr/";
    private static final String SOLRCLIENT_SINGLE_COREPATH_DEFAULT = "Products";
    private static final boolean SOLRCLIENT_DEBUGQUERY_DEFAULT = false;

    private final Configuration config;

    @Inject
    public SolrClientConfigurationImpl(Configuration config) {
        this.config = config;
    }

    @Override
    public URL getServerBaseURL() {
        return getUrl(config.getString(ConfigurationProperty.SOLRCLIENT_MASTERURL.getKey(),
                                       SOLRCLIENT_SERVERURL_DEFAULT));
    }

    private URL getUrl(String solrUrl) {
        try {
            return new URL(solrUrl.endsWith("/") ? solrUrl : solrUrl + "/");
        } catch (MalformedURLException e) {
            throw new SolrConfigRuntimeException(e);
        }
    }

    @Override
    public URL getMasterURL(String corename) {
        return appendCorenameToPath(corename, getServerBaseURL());
    }

    private URL appendCorenameToPath(String corename, URL solrURL) {
        try {
            if (corename != null) {
                solrURL = new URL(solrURL, corename);
            }
            return solrURL;
        } catch (MalformedURLException e) {
            throw new SolrConfigRuntimeException(e);
        }
    }

    @Override
    public String[] getSlaveURLs(String corename) {
        String slaveUrlsConfigString =
            config.getString(ConfigurationProperty.SOLRCLIENT_SLAVEURLS.getKey(), "");
        String[] slaves = slaveUrlsConfigString.split("\\s+");
        // An unset or empty property becomes a single-element array holding the master URL for the
        // core. Splitting "" gives one empty element, so the string check is the one that catches
        // this case.
        if (Strings.isNullOrEmpty(slaveUrlsConfigString) || slaves.length == 0) {
            return new String[] { getMasterURL(corename).toString()};
        }
        for (int i = 0; i < slaves.length; i++) {
            // Each slave URL is normalized the same way as the master, and the core name is then
            // appended to it.
            slaves[i] = appendCorenameToPath(corename, getUrl(slaves[i])).toString();
        }
        return slaves;
    }

    @Override
    public boolean isMasterOnlySetup() {
        // Compares base URLs, using an empty core name. This is true when there are no slaves, or
        // when the only slave is the master itself.
        String[] slaves = getSlaveURLs("");
        return slaves.length == 1 && slaves[0].equals(getMasterURL("").toString());
    }

    @Override
    public int getQueueSize() {
        return config.getInt(ConfigurationProperty.SOLRCLIENT_QUEUE_SIZE.getKey(),
                             SOLRCLIENT_QUEUE_SIZE_DEFAULT);
    }

    @Override
    public int getThreadCount() {
        return config.getInt(ConfigurationProperty.SOLRCLIENT_THREAD_COUNT.getKey(),
                             SOLRCLIENT_THREAD_COUNT_DEFAULT);
    }

    @Override
    public int getDocumentBatchSize() {
        return config.getInt(ConfigurationProperty.SOLRCLIENT_DOCUMENTBATCHSIZE.getKey(),
                             SOLRCLIENT_DOCUMENTBATCHSIZE_DEFAULT);
    }

    @Override
    public int getCommitWithinMs() {
        return config.getInt(ConfigurationProperty.SOLRCLIENT_COMMITWITHINMS.getKey(),
                             SOLRCLIENT_COMMITWITHINMS_DEFAULT);
    }

    @Override
    public String getSingleCorePath() {
        return config.getString(ConfigurationProperty.SOLRCLIENT_SINGLE_COREPATH.getKey(),
                                SOLRCLIENT_SINGLE_COREPATH_DEFAULT);
    }

    @Override
    public boolean isDebugQuery() {
        return config.getBoolean(ConfigurationProperty.SOLRCLIENT_DEBUGQUERY.getKey(),
                                 SOLRCLIENT_DEBUGQUERY_DEFAULT);
    }
}
