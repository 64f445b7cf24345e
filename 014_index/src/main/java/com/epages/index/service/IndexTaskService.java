/*
 * Task-returning form of the index operations, called by IndexResource. Each call receives the
 * request's UriInfo along with the target index.
 */
package com.epages.index.service;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;
import com.epages.task.api.Task;

import java.util.List;

import javax.ws.rs.core.UriInfo;

public interface IndexTaskService {

    Task create(Index index, UriInfo uriInfo);
    Task addTo(Index index, List<IndexItem> items, UriInfo uriInfo);
    Task deleteFrom(Index index, List<IndexItem> items, UriInfo uriInfo);
    Task drop(Index index, UriInfo uriInfo);
}
