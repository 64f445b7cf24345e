/*
 * Checks ReplicationTokenSynchronizer.isInSynchro against the real Store data source. One injector
 * from the plugin loader is built once for the whole class, the synchronizer is made from its
 * JdbcTemplateFactory, and the data source pools are closed after the last test.
 */
package com.epages.dao;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.epages.commons.Synchronizer;
import com.epages.commons.plugin.PluginServiceLoader;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The replication-token check against the data source Store of conf/epagesj.conf (the private
 * MariaDB of scripts/servers/mariadb.sh, tokens 1 to 5), wired by the plugin loader.
 */
public class ReplicationTokenSynchronizerTest {

    private static Injector injector;
    private static Synchronizer synchronizer;

    @BeforeClass
    public static void wire() {
        injector = new PluginServiceLoader().getInjector();
        synchronizer = new ReplicationTokenSynchronizer(injector.getInstance(JdbcTemplateFactory.class), "Store");
    }

    @AfterClass
    public static void shutDown() throws Exception {
        // The named dataSourceLookup binding owns the pools behind the Store templates; closing it
        // releases their connections once every test has run.
        injector.getInstance(Key.get(AutoCloseable.class, Names.named("dataSourceLookup"))).close();
    }

    @Test
    public void tokenThatIsThereIsInSynchro() {
        // tokens 3, 4 and 5 reach it
        assertTrue(synchronizer.isInSynchro("3"));
    }

    @Test
    public void tokenNotReplicatedYetIsNotInSynchro() {
        // A token above the highest one present must report not yet in sync.
        assertFalse(synchronizer.isInSynchro("6"));
    }

    @Test
    public void tokenZeroIsInSynchro() {
        assertTrue(synchronizer.isInSynchro("0"));
    }
}
