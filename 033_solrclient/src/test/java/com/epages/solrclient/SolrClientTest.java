/*
 * Writes documents into a shop core the way the index does, then reads, deletes and counts them
 * through SolrClient against a running Solr. wire builds a child of the plugin loader's injector.
 * The child adds an assisted factory for DocumentBufferedOutputStream over String items and a
 * converter that turns each GUID into a small document. The first test writes, commits and checks
 * the counts after each kind of delete; the second checks that a closed SolrServerLookup refuses
 * to hand out writers.
 */
package com.epages.solrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.epages.commons.plugin.PluginServiceLoader;
import com.epages.index.entities.Index;
import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.name.Names;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrInputDocument;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Documents written the way the index writes them (a DocumentBufferedOutputStream from the
 * assisted factory, the core from CoreLookup), read and deleted through SolrClient, against the
 * running Solr (scripts/servers/solr.sh).
 */
public class SolrClientTest {

    private static final String SHOP = "SolrClientTestShop";
    private static Injector injector;
    private static SolrClient client;
    private static CoreIdentifier core;

    @BeforeClass
    public static void wire() {
        // A child injector keeps the parent's bindings, such as SolrClient and CoreLookup, and
        // adds only what String items need.
        injector = new PluginServiceLoader().getInjector().createChildInjector(new AbstractModule() {
            @Override
            protected void configure() {
                install(new FactoryModuleBuilder()
                    .implement(new TypeLiteral<DocumentBufferedOutputStream<String>>() {
                    }, new TypeLiteral<DocumentBufferedOutputStreamImpl<String>>() {
                    }).build(new TypeLiteral<DocumentBufferedOutputStreamFactory<String>>() {
                    }));
                bind(new TypeLiteral<ItemToSolrInputDocumentConverter<String>>() {
                }).toInstance(guid -> {
                    SolrInputDocument doc = new SolrInputDocument();
                    doc.addField("ProductGUID", guid);
                    doc.addField("ShopGUID", SHOP);
                    doc.addField("en_Name", "Shirt " + guid);
                    return doc;
                });
            }
        });
        client = injector.getInstance(SolrClient.class);
        core = injector.getInstance(CoreLookup.class).get(new Index("ds", SHOP));
    }

    private static long count(String query) {
        return client.query(core, new SolrQuery(query)).getResults().getNumFound();
    }

    @Test
    public void addedDocumentsAreQueriedAndDeletedByIdAndByQuery() throws Exception {
        DocumentBufferedOutputStream<String> out = injector
            .getInstance(Key.get(new TypeLiteral<DocumentBufferedOutputStreamFactory<String>>() {
            })).create(core);
        for (String guid : new String[] { "g1", "g2", "g3" }) {
            out.add(guid);
        }
        // Both flush and commit run before the counts, so the three added documents are expected
        // to be visible.
        out.flush();
        out.commit();
        assertEquals(3, count("ShopGUID:" + SHOP));
        // The converter writes only en_Name, so this hit relies on the core filling en_SearchName
        // from the stored fields.
        assertEquals(1, count("en_SearchName:g2"));

        // Deleting by the GUID removes exactly g1, leaving 2 of the 3.
        client.delete(core, "g1");
        client.commit(core);
        assertEquals(0, count("ProductGUID:g1"));
        assertEquals(2, count("ShopGUID:" + SHOP));

        client.deleteByQuery(core, "ShopGUID:" + SHOP);
        client.commit(core);
        assertEquals(0, count("ShopGUID:" + SHOP));
    }

    @Test
    public void closingTheNamedSolrServerLookupStopsItsServers() throws Exception {
        // A fresh injector from its own loader, whose lookup this test closes.
        Injector other = new PluginServiceLoader().getInjector();
        SolrServerLookup lookup = other.getInstance(SolrServerLookup.class);
        // Getting a writer before the close shows the lookup works; the same call after the close
        // must throw IllegalStateException.
        lookup.getWriter("Products");
        other.getInstance(Key.get(AutoCloseable.class, Names.named("solrServerLookup"))).close();
        try {
            lookup.getWriter("Products");
            fail("a closed lookup hands out no servers");
        } catch (IllegalStateException expected) {
        }
    }
}
