/*
 * Guice module that installs two assisted-inject factories: JdbcTemplateFactory builds
 * JdbcTemplateWithDS and TransactionTemplateFactory builds TransactionTemplateImpl. Each product
 * gets the name passed to create as its @Assisted argument, while its DataSourceLookup is
 * injected.
 */
package com.epages.dao.internal;

import com.epages.commons.plugin.Plugin;
import com.epages.dao.JdbcTemplateFactory;
import com.epages.dao.TransactionTemplateFactory;
import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

public class JdbcTemplatePlugin extends AbstractModule implements Plugin {

    /**
     * Each factory call constructs a new instance, so repeated calls for one name look the data
     * source up again.
     */
    @Override
    protected void configure() {
        // create JdbcTemplate for DataSources
        install(new FactoryModuleBuilder().implement(JdbcTemplate.class, JdbcTemplateWithDS.class).build(JdbcTemplateFactory.class));

        // create TransactionTemplate for DataSources
        install(new FactoryModuleBuilder().implement(TransactionTemplate.class, TransactionTemplateImpl.class).build(TransactionTemplateFactory.class));
    }

}
