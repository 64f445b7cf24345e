/*
 * TransactionTemplate whose transactions run through a DataSourceTransactionManager over the data
 * source looked up by the assisted name.
 */
package com.epages.dao.internal;

import com.epages.datasource.api.DataSourceLookup;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;

import org.springframework.jdbc.datasource.DataSourceTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

final class TransactionTemplateImpl extends TransactionTemplate {

    private static final long serialVersionUID = 1L;

    @Inject
    public TransactionTemplateImpl(DataSourceLookup lookup, @Assisted
    String dataSource) {
        // A new transaction manager is built per instance; JDBC work joins its transactions only
        // through that same DataSource object.
        super(new DataSourceTransactionManager(lookup.get(dataSource)));
    }

}
