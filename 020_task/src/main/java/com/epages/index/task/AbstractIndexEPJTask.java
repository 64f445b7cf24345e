package com.epages.index.task;

import com.epages.commons.guid.GUID;
import com.epages.index.IndexService;
import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.task.api.AbstractBaseEPJTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An {@link AbstractBaseEPJTask} with index and items.
 */
abstract class AbstractIndexEPJTask extends AbstractBaseEPJTask {

    private static final String RESOURCE_IDS = "resourceIds";

    /** the index service which does the actual work. */
    protected IndexService indexService;
    /** the index, on which the items operate. */
    protected Index index;
    /** the items of the task. */
    protected List<IndexItem> items = Collections.emptyList();

    /**
     * @param indexService the index service which does the actual work.
     */
    public void setIndexService(final IndexService indexService) {
        this.indexService = indexService;
    }

    /**
     * @param index the index, on which the items operate.
     */
    public void setIndex(final Index index) {
        this.index = index;
    }

    /**
     * @param items the items of the task.
     */
    public void setItems(final List<IndexItem> items) {
        this.items = items;
    }

    @Override
    public Map<String, String> getData() {
        // getData and setData must stay symmetric: the map written here is what setData reads
        // back, so key names and the space-separated id format have to match.
        Map<String, String> data = new HashMap<String, String>();
        data = index.toMap(data);
        StringBuilder builder = new StringBuilder();
        for (IndexItem item : items) {
            builder.append(item.getResourceId());
            builder.append(" ");
        }
        // With no items the resourceIds key is left out entirely, so setData keeps the empty
        // default list. For ids "a" and "b" the value is "a b".
        if (builder.length() > 0) {
            data.put(RESOURCE_IDS, builder.toString().trim());
        }
        return data;
    }

    @Override
    public void setData(final Map<String, String> data) {
        // Rebuilds the index only from the datasourceName, resourceGUID and replicationToken keys,
        // which are assumed to be the ones index.toMap writes.
        this.index = new Index(data.get("datasourceName"), new GUID(data.get("resourceGUID")), data.get("replicationToken"));
        if (data.containsKey(RESOURCE_IDS)) {
            // Splitting on runs of whitespace reverses the single-space join in getData, so "a b"
            // yields two items.
            final String[] resourceIds = data.get(RESOURCE_IDS).split("\\s+");
            this.items = new ArrayList<IndexItem>(resourceIds.length);
            for (String resourceId : resourceIds) {
                items.add(new IndexItem(resourceId));
            }
        }
    }

}
