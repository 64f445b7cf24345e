/*
 * Base for tasks that carry an index and an optional list of items and convert them to and from a
 * string map. getData writes the index's own map entries plus a space-separated resourceIds entry
 * when items are present. setData rebuilds the Index from the datasourceName, resourceGUID and
 * replicationToken keys and splits resourceIds back into items. The index service is set
 * separately and is not part of the map.
 */
package com.epages.index.service.internal.task;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.service.IndexService;
import com.epages.task.api.AbstractBaseEPJTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractIndexEPJTask extends AbstractBaseEPJTask {
    
    protected IndexService indexService;
    
    protected Index index;
    /**
     * Starts empty so getData works when no items were set, and setData leaves it as is when the
     * map has no resourceIds.
     */
    protected List<IndexItem> items = Collections.emptyList();
    
    
    public void setIndexService(IndexService indexService) {
        this.indexService = indexService;
    }
    
    public void setIndex(Index index) {
        this.index = index;
    }
    
    public void setItems(List<IndexItem> items) {
        this.items = items;
    }

    @Override
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<String, String>();
        data = index.toMap(data);
        
        StringBuilder builder = new StringBuilder();
        for (IndexItem item : items) {
            builder.append(item.getResourceId());
            builder.append(" ");
        }
        // With no items the entry is left out entirely, so a round trip does not produce a single
        // item with an empty id.
        if (builder.length() > 0) {
            data.put("resourceIds", builder.toString().trim());
        }
        
        return data;
    }
    
    @Override
    public void setData(Map<String, String> data) {
        index = new Index(data.get("datasourceName"), data.get("resourceGUID"), data.get("replicationToken"));
        
        if (data.containsKey("resourceIds")) {
            // Splitting on whitespace reverses the single-space join, so "12 34" becomes two items
            // with ids "12" and "34".
            String[] resourceIds = data.get("resourceIds").split("\\s+");
            items = new ArrayList<IndexItem>(resourceIds.length);
            for (String resourceId : resourceIds) {
                items.add(new IndexItem(resourceId));
            }
        }
    }
}
