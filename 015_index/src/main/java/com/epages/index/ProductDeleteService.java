package com.epages.index;

import com.epages.index.entities.Index;
import com.epages.index.entities.IndexItem;

import java.util.List;

import org.joda.time.DateTime;

/**
 * Helper class for post indexing operations.
 */
interface ProductDeleteService {

    /**
     * @param index
     *            can be language specific
     * @param olderThanDate
     *            deletes products whose createdon is older then olderThanDate
     * @return true when the operation is successful
     */
    boolean deleteBefore(Index index, DateTime olderThanDate);

    /**
     * deletes products from index
     * @param index
     * @return true if the deletion was successful
     */
    boolean delete(Index index);

    /**
     * @return true if the deletion was successful
     */
    boolean deleteProductsBefore(Index index, List<IndexItem> items, DateTime dateTime);
}
