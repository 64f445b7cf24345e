/*
 * JdbcTemplate bound to the data source that DataSourceLookup returns for the assisted name.
 */
package com.epages.dao.internal;

import com.epages.datasource.api.DataSourceLookup;
import com.google.inject.assistedinject.Assisted;

import javax.inject.Inject;
import javax.naming.NamingException;

import org.springframework.jdbc.core.JdbcTemplate;

final class JdbcTemplateWithDS extends JdbcTemplate {

    @Inject
    public JdbcTemplateWithDS(DataSourceLookup dataSourceLookup, @Assisted
    String dsName) throws NamingException {
        // Set in the constructor so the template is usable as soon as the factory returns it.
        super.setDataSource(dataSourceLookup.get(dsName));
    }

}
