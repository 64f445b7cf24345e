/*
 * Base for index tasks that hold an Index and its items, and turn both into a string map and back.
 * getData writes the index's own map plus the items' resource ids joined by spaces, and setData
 * rebuilds the index and items from such a map. isInSynchro returns true unless a subclass
 * overrides it.
 */
package com.epages.index.service.internal.task;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.index.service.IndexService;
import com.epages.task.api.AbstractBaseEPJTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class AbstractIndexEPJTask extends AbstractBaseEPJTask {

    protected IndexService indexService;

    protected Index index;

    /**
     * Empty by default so getData works before setItems is called; this list is immutable.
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

    public boolean isInSynchro()  {
        return true;
    }

    public Map<String, String> getData() {
        Map<String, String> data = index.toMap();
        StringBuilder builder = new StringBuilder();
        for(IndexItem item : items) {
            builder.append(item.getResourceId());
            builder.append(" ");
        }
        // The key is added only when there are items: ids a and b give "a b", and trim drops the
        // trailing space.
        if(builder.length() > 0) {
            data.put("resourceIds", builder.toString().trim());
        }
        return data;
    }

    @Override
    public void setData(Map<String, String> data) {
        index = new Index(data.get("datasourceName"),
                data.get("resourceGUID"),
                data.get("replicationToken"));
        // Without the key, items keeps whatever value it already had.
        if(data.containsKey("resourceIds")) {
            // Splitting on runs of whitespace undoes the single-space join in getData.
            String[] resourceIds = data.get("resourceIds").split("\\s+");
            items = new ArrayList<IndexItem>(resourceIds.length);
            for(String resourceId : resourceIds) {
                items.add(new IndexItem(resourceId));
            }
        }
    }

}
