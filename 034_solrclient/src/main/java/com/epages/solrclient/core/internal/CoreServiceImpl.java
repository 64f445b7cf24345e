/*
 * Carries out core administration against the Solr servers found through SolrServerLookup. Status
 * queries go through getCoreAdminResponse, which tags each response with its CoreIdentifier, and
 * obtainValidCoreInfos turns the status entries into CoreInfo objects; getCores, exist and
 * getOptimizableCores all build on this path. Create, drop, swap and rename send a
 * CoreAdminRequest through execute, which either returns true or throws SolrException. optimize
 * works on the writer server and shrinks the segment count only when it exceeds the configured
 * threshold.
 */
package com.epages.solrclient.core.internal;

import com.epages.solrclient.SolrServerLookup;
import com.epages.solrclient.core.CoreConfiguration;
import com.epages.solrclient.core.CoreIdentifier;
import com.epages.solrclient.core.CoreInfo;
import com.epages.solrclient.core.CoreInfos;
import com.epages.solrclient.core.CoreService;
import com.google.inject.Inject;

import java.io.IOException;
import java.util.Arrays;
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
import org.apache.solr.client.solrj.response.UpdateResponse;
import org.apache.solr.common.SolrException;
import org.apache.solr.common.params.CoreAdminParams;
import org.apache.solr.common.util.NamedList;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

final class CoreServiceImpl implements CoreService {

	/**
	 * Key under which each status response carries the identifier of the core it was requested
	 * for.
	 */
	private static final String CORE_IDENTIFIER = "coreIdentifier";
	private static final Logger log = LoggerFactory.getLogger(CoreServiceImpl.class);
	private final Provider<CoreAdminRequestBuilder> requestBuilderProvider;
	private final SolrServerLookup serverLookup;
	private final CoreConfiguration coreConfiguration;

	@Inject
	public CoreServiceImpl(CoreConfiguration coreConfiguration, SolrServerLookup serverLookup, Provider<CoreAdminRequestBuilder> requestBuilderProvider) {
		this.coreConfiguration = coreConfiguration;
		this.serverLookup = serverLookup;
		this.requestBuilderProvider = requestBuilderProvider;
	}

	@Override
	public CoreInfos getCores() {
		List<CoreAdminResponse> response = this.getCoreAdminResponse();
		return obtainValidCoreInfos(response);
    }

	@Override
	public CoreInfos getCores(String name) {
		return getCores(name, null);
	}

    @Override
    public CoreInfos getCores(String name, String group) {
		final CoreIdentifier coreIdentifier = new CoreIdentifier(name, group);
		return this.getCoreInfos(coreIdentifier);
    }

	private CoreInfos getCoreInfos(CoreIdentifier coreIdentifier) {
		CoreAdminResponse response = this.getCoreAdminResponse(coreIdentifier);
		return obtainValidCoreInfos(Arrays.asList(response));
	}

	private CoreAdminResponse getCoreAdminResponse(CoreIdentifier core) {
		SolrServer server = serverLookup.getAdminServer(core);
		return getCoreAdminResponse(core, server);
	}

	private List<CoreAdminResponse> getCoreAdminResponse() {
		List<CoreAdminResponse> responses = new LinkedList<CoreAdminResponse>();
		// One status request per admin server entry, in the lookup's order; any failing request
		// aborts the whole call with a SolrException.
		for (Map.Entry<CoreIdentifier, SolrServer> entry : serverLookup.getAllAdminServer()) {
			responses.add(getCoreAdminResponse(entry.getKey(), entry.getValue()));
		}
		return responses;
	}

	private CoreAdminResponse getCoreAdminResponse(CoreIdentifier core, SolrServer server) {
		try {
			final CoreAdminResponse response = CoreAdminRequest.getStatus(core.getCorename(), server);
			// Storing the identifier in the response lets obtainValidCoreInfos recover which core
			// a status belongs to, since it only receives the responses.
			response.getResponse().add(CORE_IDENTIFIER, core);
			return response;
		} catch (SolrServerException e) {
			// Checked failures become unchecked SolrExceptions with code UNKNOWN; for IOException
			// the cause is used when present, otherwise the exception itself.
			throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getRootCause());
		} catch (IOException e) {
			throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getCause() == null ? e : e.getCause());
		}
	}

	/**
	 *
	 * @param responses responses from solr server
	 * @return list of valid cores (might be empty, but never null).
	 */

	private CoreInfos obtainValidCoreInfos(List<CoreAdminResponse> responses) {
		CoreInfos infos = new CoreInfos();
		for (CoreAdminResponse response : responses) {
			for (Iterator<Map.Entry<String, NamedList<Object>>> iter = response.getCoreStatus().iterator(); iter.hasNext();) {
				final Map.Entry<String, NamedList<Object>> entry = iter.next();
				final NamedList<Object> result = entry.getValue();
				// An entry with no values is skipped, so a core the server reports nothing for
				// adds no CoreInfo; exist relies on this to return false.
				if (result.size() > 0) {
					CoreIdentifier core = (CoreIdentifier) response.getResponse().get(CORE_IDENTIFIER);
					CoreInfo coreInfo = buildCoreInfoFromResult(core, result);
					if (coreInfo != null) {
						infos.add(coreInfo);
					}
				}
			}
		}
		return infos;
	}

	private CoreInfo buildCoreInfoFromResult(CoreIdentifier core, NamedList<Object> result) {
		final CoreInfo coreInfo = new CoreInfo(core);
		if (coreInfo != null) {
		    setCoreInfoProperties(coreInfo, result);
		}
		return coreInfo;
	}

	/**
	 * Reads status fields by position, not by name: index 3 is the start time, 4 the uptime, and 5
	 * a nested list whose positions 0 to 5 and 7 hold counts, version, segment count, flags and
	 * last modified time. The casts throw ClassCastException if the layout differs.
	 */
	private void setCoreInfoProperties(CoreInfo coreInfo, NamedList<Object> result) {
        coreInfo.setStartTime(getTimeStampFrom(result.getVal(3)));
        coreInfo.setUpTime((Long) result.getVal(4));
        NamedList<Object> subResults = (NamedList<Object>) result.getVal(5);
		coreInfo.setNumDocs((Integer) subResults.getVal(0));
		coreInfo.setMaxDoc((Integer) subResults.getVal(1));
		coreInfo.setVersion((Long) subResults.getVal(2));
		coreInfo.setSegmentCount((Integer) subResults.getVal(3));
		coreInfo.setCurrent((Boolean) subResults.getVal(4));
		coreInfo.setHasDeletions((Boolean) subResults.getVal(5));
		coreInfo.setLastModified(getTimeStampFrom(subResults.getVal(7)));
	}

	/**
	 * A missing value stays null; otherwise the java.util.Date is converted to a UTC DateTime from
	 * its epoch milliseconds.
	 */
	private DateTime getTimeStampFrom(Object value) {
		DateTime time = null;
		if (value != null) {
			time = new DateTime(((Date) value).getTime(), DateTimeZone.UTC);
		}
		return time;
	}

	@Override
	public boolean exist(CoreIdentifier core) {
		CoreInfos coreInfos = getCoreInfos(core);
		return exist(coreInfos);
	}

	public boolean exist(CoreInfos coreInfos) {
		return !coreInfos.isEmpty();
	}

	@Override
	public boolean create(CoreIdentifier core) {
		// A new builder per call keeps the core set by withCore from leaking into other requests.
		CoreAdminRequest request = requestBuilderProvider.get().withCore(core).create();
		boolean result = execute(request, core);
		// Logged only after execute returns; any failure throws before this line.
		log.info("created core {}", core.getCorename());
		return result;
	}

	@Override
	public boolean drop(CoreIdentifier core) {
		CoreAdminRequest request = requestBuilderProvider.get().withCore(core).drop();
		boolean result = execute(request, core);
		log.info("dropped core {}", core.getCorename());
		return result;
	}

	@Override
	public boolean swap(CoreIdentifier core, CoreIdentifier coreTmp) {
		// Sends SWAP to the admin server of the first core, exchanging the names of the two cores.
		CoreAdminRequest request = new CoreAdminRequest();
		request.setCoreName(core.getCorename());
		request.setOtherCoreName(coreTmp.getCorename());
		request.setAction(CoreAdminParams.CoreAdminAction.SWAP);
		return execute(request, core);
	}

	@Override
	public boolean renameFromTo(CoreIdentifier coreTmp, CoreIdentifier core) {
		// Sends RENAME with coreTmp as the core and core as the new name, addressed to the admin
		// server looked up for the target core.
		CoreAdminRequest request = new CoreAdminRequest();
		request.setCoreName(coreTmp.getCorename());
		request.setOtherCoreName(core.getCorename());
		request.setAction(CoreAdminParams.CoreAdminAction.RENAME);
		return execute(request, core);
	}

	@Override
	public void optimize(CoreInfo core) throws SolrServerException, IOException {
		SolrServer server = serverLookup.getWriter(core.getCoreIdentifier());
		// Strictly greater: with the default threshold of 20, a core with 20 segments is left
		// alone and one with 21 is optimized.
		if (core.getSegmentCount() > coreConfiguration.getAutoOptimizeAfterReachingSegmentCount()) {
			// optimize only to reasonable limit
			int maxNumSegments = core.getSegmentCount() / coreConfiguration.getSegmentsDivider();
			// Target is the count divided by the divider, rounded down: 30 segments with divider 2
			// give 15, 21 give 10. The two true flags wait for the flush and for a new searcher.
			UpdateResponse resp = server.optimize(true, true, maxNumSegments);
			// A non-zero status is logged as an error and the method returns normally.
			if (resp.getStatus() == 0) {
				log.info("core {} optimized", core.getCoreIdentifier().getCorename());
			} else {
				log.error("core {} failed optimization", core.getCoreIdentifier().getCorename());
			}
		} else {
			log.info("core {} does not need optimization", core.getCoreIdentifier().getCorename());
		}
	}

	private boolean execute(CoreAdminRequest request, CoreIdentifier core) {
		CoreAdminResponse response;
		try {
			response = request.process(serverLookup.getAdminServer(core));
		} catch (SolrServerException e) {
			throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getRootCause());
		} catch (IOException e) {
			throw new SolrException(SolrException.ErrorCode.UNKNOWN, e.getCause() == null ? e : e.getCause());
		}
		// A response with a non-zero status becomes a SolrException with the matching error code,
		// so this method never returns false.
		if (response.getStatus() != 0) {
			throw new SolrException(SolrException.ErrorCode.getErrorCode(response.getStatus()), "Core admin request failure");
		}
		return true;
	} 

	@Override
	public CoreInfos getOptimizableCores() {
		CoreInfos coreInfos = getCores();
		// Starts from all cores on all admin servers and removes, through the list's iterator,
		// each one that fails the same threshold test optimize applies.
		List<CoreInfo> cores = coreInfos.unwrap();
		Iterator<CoreInfo> iterator = cores.iterator();
		while (iterator.hasNext()) {
			CoreInfo core = iterator.next();
			// keep only cores above the segment threshold
			if (core.getSegmentCount() <= coreConfiguration.getAutoOptimizeAfterReachingSegmentCount()) {
				iterator.remove();
			}
		}
		log.debug("optimizing {} core(s)", cores.size());
		return coreInfos;
	}

}
