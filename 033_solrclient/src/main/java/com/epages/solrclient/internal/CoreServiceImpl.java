/*
 * Wraps Solr core-admin calls against one injected SolrServer. Status reads go through
 * getCoreAdminResponse and then obtainValidCoreInfos, which turns each core's positional status
 * list into a CoreInfo and can filter by datasource name. Create, drop, swap, rename and merge
 * each send one admin request through execute, which throws on any nonzero response status, so
 * these methods either return true or throw. Both paths turn checked SolrJ exceptions into an
 * unchecked SolrException. Create and drop take a builder from the injected provider, while swap,
 * rename and merge build their requests directly.
 */
package com.epages.solrclient.internal;

import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.CoreInfo;
import com.epages.solrclient.CoreService;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Provider;

import org.apache.solr.client.solrj.SolrServer;
import org.apache.solr.client.solrj.SolrServerException;
import org.apache.solr.client.solrj.request.CoreAdminRequest;
import org.apache.solr.client.solrj.response.CoreAdminResponse;
import org.apache.solr.common.SolrException;
import org.apache.solr.common.params.CoreAdminParams;
import org.apache.solr.common.util.NamedList;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Interface to Solr's Cores living on one solr server instance. Hides the
 * CoreAdminRequest and CoreAdminResonse.
 */
final class CoreServiceImpl implements CoreService {
    private static final Logger log = LoggerFactory.getLogger(CoreServiceImpl.class);
    /**
     * Passed as the core name to a status request, so that no core is named and the response
     * covers every core on the server.
     */
    private final static String ALL_CORES = null;

    /**
     * Asked for a new builder on each create and drop call.
     */
    private final Provider<CoreAdminRequestBuilder> requestBuilderProvider;
    /**
     * Target of every status and admin request sent by this class.
     */
    private final SolrServer server;

    @Inject
    public CoreServiceImpl(SolrServer server, Provider<CoreAdminRequestBuilder> requestBuilderProvider) {
        this.server = server;
        this.requestBuilderProvider = requestBuilderProvider;
    }

    @Override
    public CoreInfos getCoreInfos() {
        // A status request with no core name returns every core, and no datasource filter is
        // applied.
        CoreAdminResponse response = getCoreAdminResponse(ALL_CORES);
        return obtainValidCoreInfos(response);
    }

    @Override
    public CoreInfos getCoreInfos(String datasourceName, String shopGUID) {
        CoreIdentifier coreIdentifier = new CoreIdentifier(datasourceName, shopGUID);
        return getCoreInfos(coreIdentifier);
    }

    private CoreInfos getCoreInfos(CoreIdentifier coreIdentifier) {
        // Asks for this one core only; an unknown name yields an empty status entry, which
        // obtainValidCoreInfos drops.
        CoreAdminResponse response = getCoreAdminResponse(coreIdentifier.getCoreName());
        return obtainValidCoreInfos(response);
    }

    @Override
    public CoreInfos getCoreInfos(String dsName) {
        // Fetches all cores and filters them here by datasource name, since the status request
        // itself cannot filter that way.
        CoreAdminResponse response = getCoreAdminResponse(ALL_CORES);
        return obtainValidCoreInfos(response, dsName);
    }

    /**
     * Fetches a STATUS response for one core name, or for all cores when name is null.
     */
    private CoreAdminResponse getCoreAdminResponse(String name) {
        try {
            return CoreAdminRequest.getStatus(name, server);
        } catch (SolrServerException e) {
            // Rewraps with the root cause as an unchecked exception, so callers of the status
            // methods need not handle checked exceptions.
            throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getRootCause());
        } catch (IOException e) {
            // Keeps the underlying cause when there is one, and otherwise the IOException itself.
            throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getCause() == null ? e : e.getCause());
        }
    }

    /**
     * A null datasource name means no filtering.
     */
    private CoreInfos obtainValidCoreInfos(CoreAdminResponse response) {
        return obtainValidCoreInfos(response, null);
    }

    /**
     * Walks the per-core entries in response order and keeps the cores that have data and match
     * dsName. An empty response gives an empty CoreInfos.
     */
    private CoreInfos obtainValidCoreInfos(CoreAdminResponse response, String dsName) {
        CoreInfos infos = new CoreInfos();
        Iterator<Map.Entry<String, NamedList<Object>>> iter = response.getCoreStatus().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, NamedList<Object>> entry = iter.next();
            NamedList<Object> result = entry.getValue();
            // An entry with no values is treated as a missing core and skipped, which is what
            // makes exist return false for unknown names.
            if (result.size() > 0) {
                CoreInfo coreInfo = buildCoreInfoFromResult(result);
                // With dsName null every non-empty core is kept; otherwise only those whose
                // datasource name equals dsName.
                if ((coreInfo != null)
                        && ((dsName == null) || isCoreWithDatasource(coreInfo, dsName)))
                    infos.add(coreInfo);
            }
        }
        return infos;
    }

    private boolean isCoreWithDatasource(CoreInfo info, String dsName) {
        // Calls equals on dsName, so a core with a null datasource name never matches.
        return dsName.equals(info.getDataSourceName());
    }

    /**
     * Reads the core name from position 0 of the status list, then fills the remaining fields by
     * position.
     */
    private CoreInfo buildCoreInfoFromResult(NamedList<Object> result) {
        String coreName = (String) result.getVal(0);
        CoreInfo coreInfo = new CoreInfo.CoreInfoBuilder(coreName).build();
        if (coreInfo != null) {
            setCoreInfoProperties(coreInfo, result);
        }
        return coreInfo;
    }

    private void setCoreInfoProperties(CoreInfo coreInfo, NamedList<Object> result) {
        // Relies on the status list order: position 3 is the start time as a Date and position 4
        // is the uptime as a Long. A different layout makes these casts throw ClassCastException.
        coreInfo.setStartTime(getTimeStampFrom(result.getVal(3)));
        coreInfo.setUpTime((Long) result.getVal(4));
        /*-
         *  Index information by position:
         *   0: numDocs
         *   1: maxDoc
         *   2: version
         *   3: segmentCount
         *   4: current
         *   5: hasDeletions
         *   7: lastModified (java.util.Date)
         */
        NamedList<Object> subResults = (NamedList<Object>) result.getVal(5);
        // Position 5 of the core status is the nested index list, read by the positions listed
        // above.
        coreInfo.setNumDocs((Integer) subResults.getVal(0));
        coreInfo.setMaxDoc((Integer) subResults.getVal(1));
        coreInfo.setVersion((Long) subResults.getVal(2));
        coreInfo.setSegmentCount((Integer) subResults.getVal(3));
        coreInfo.setCurrent((Boolean) subResults.getVal(4));
        coreInfo.setHasDeletions((Boolean) subResults.getVal(5));
        // Position 7 holds the last-modified Date; position 6 is not read.
        coreInfo.setLastModified(getTimeStampFrom(subResults.getVal(7)));
    }

    /**
     * Converts a java.util.Date into a DateTime for the same instant in the UTC zone, and passes
     * null through as null.
     */
    private DateTime getTimeStampFrom(Object value) {
        if (value != null)
            return new DateTime(((Date) value).getTime(), DateTimeZone.UTC);
        return null;
    }

    @Override
    public boolean exist(CoreIdentifier core) {
        // Issues a single-core status request; the core exists when at least one non-empty status
        // entry came back.
        CoreInfos coreInfos = getCoreInfos(core);
        return exist(coreInfos);
    }

    public boolean exist(CoreInfos coreInfos) {
        return !coreInfos.isEmpty();
    }

    @Override
    public boolean create(CoreIdentifier core) {
        // Core creation parameters come from the builder, and this method only sends the resulting
        // request.
        CoreAdminRequest request = requestBuilderProvider.get()
                                                         .withCore(core)
                                                         .create();
        boolean result = execute(request);
        // Logged only after execute returns, because a failure throws before this line runs.
        log.info("created core {}", core.getCoreName());
        return result;
    }

    @Override
    public boolean drop(CoreIdentifier core) {
        CoreAdminRequest request = requestBuilderProvider.get()
                                                         .withCore(core)
                                                         .drop();
        boolean result = execute(request);
        log.info("dropped core {}", core.getCoreName());
        return result;
    }

    @Override
    public boolean swap(CoreIdentifier core, CoreIdentifier coreTmp) {

        // SWAP exchanges the names of the two cores; the order of the arguments only decides which
        // name is set as core and which as other.
        CoreAdminRequest request = new CoreAdminRequest();
        request.setCoreName(core.getCoreName());
        request.setOtherCoreName(coreTmp.getCoreName());
        request.setAction(org.apache.solr.common.params.CoreAdminParams.CoreAdminAction.SWAP);
        return execute(request);
    }

    @Override
    public boolean renameFromTo(CoreIdentifier coreTmp, CoreIdentifier core) {
        // RENAME gives coreTmp the name of core, so coreTmp is set as the core being renamed and
        // core supplies the new name.
        CoreAdminRequest request = new CoreAdminRequest();
        request.setCoreName(coreTmp.getCoreName());
        request.setOtherCoreName(core.getCoreName());
        request.setAction(CoreAdminParams.CoreAdminAction.RENAME);
        return execute(request);
    }

    @Override
    public boolean merge(CoreIdentifier core, CoreIdentifier... srcCores) {
        // Merges the indexes of the source cores into core, in the order given; with no sources an
        // empty list is sent.
        CoreAdminRequest.MergeIndexes req = new CoreAdminRequest.MergeIndexes();
        req.setCoreName(core.getCoreName());
        List<String> srcCoreNames = new LinkedList<String>();
        for (CoreIdentifier coreIdentifier : srcCores) {
            srcCoreNames.add(coreIdentifier.getCoreName());
        }
        req.setSrcCores(srcCoreNames);
        return execute(req);
    }

    /**
     * Sends any admin request and turns failures into exceptions, so callers never see false.
     */
    private boolean execute(CoreAdminRequest request) {
        CoreAdminResponse response = null;
        try {
            response = request.process(server);
        } catch (SolrServerException e) {
            throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getRootCause());
        } catch (IOException e) {
            throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getCause() == null ? e : e.getCause());
        }

        // A nonzero status is mapped to the matching SolrException error code and thrown.
        if (response.getStatus() != 0)
            throw new SolrException(SolrException.ErrorCode.getErrorCode(response.getStatus()),
                                    "Core admin request failure");
        return true;
    }
}
