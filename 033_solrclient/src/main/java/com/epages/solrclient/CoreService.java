package com.epages.solrclient;

import com.epages.solrclient.internal.CoreInfos;

/**
 * Administers Solr cores by identifier; the boolean results report success.
 */
public interface CoreService {

    // in order to get the relation between coreNames and data sources use this regex : ([^_]+)(_([^_]+))?

    boolean create(CoreIdentifier core);

    boolean drop(CoreIdentifier core);

    boolean exist(CoreIdentifier core);

    /**
     * Exchanges the live search core with a freshly built temporary core.
     */
    boolean swap(CoreIdentifier mainSearchCore, CoreIdentifier tmpCore);

    boolean renameFromTo(CoreIdentifier from, CoreIdentifier to);

    boolean merge(CoreIdentifier target, CoreIdentifier... coresToMerge);

    CoreInfos getCoreInfos();

    CoreInfos getCoreInfos(String dsName);

    CoreInfos getCoreInfos(String dsName, String shopGUID);

}
