/*
 * Checks the core-listing REST endpoints against a running Solr through the "test" Jetty server.
 * The server is started once, with PORT and a data directory prefix set as system properties
 * before the injector is built. The tests compare the listing with a direct Solr count, ask for a
 * data source's cores, and create and drop a shop core to see it appear and vanish.
 */
package com.epages.solrclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.epages.commons.plugin.PluginServiceLoader;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.apache.solr.client.solrj.SolrQuery;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * GET /rs/core... on the "test" server that RestPlugin binds, against the running Solr
 * (scripts/servers/solr.sh).
 */
public class CoreResourceTest {

    private static final int PORT = 18083;
    private static Injector injector;
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("Server.port", String.valueOf(PORT));
        // cores created here keep their data under target/, relative to the Solr home
        System.setProperty("Solr.datadirPrefix", "../target/servers/solr/cores/");
        injector = new PluginServiceLoader().getInjector();
        server = injector.getInstance(Key.get(Server.class, Names.named("test")));
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    private static String get(String path, int expectedStatus) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + path).openConnection();
        connection.setRequestProperty("Accept", "application/json");
        // The status is checked first, and answers other than 200 are never read, since
        // getInputStream throws on error codes.
        assertEquals(path, expectedStatus, connection.getResponseCode());
        if (expectedStatus != 200) {
            return "";
        }
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    @Test
    public void listsTheProductsCoreWithItsDocumentCount() throws Exception {
        CoreIdentifier products = new CoreIdentifier("Products");
        // Counted straight from Solr, so the listing must report the same number of documents.
        long numFound = injector.getInstance(SolrClient.class).query(products, new SolrQuery("*:*")).getResults().getNumFound();
        String cores = get("/rs/core", 200);
        assertTrue(cores, cores.contains("\"dataSourceName\":\"Products\""));
        // The trailing comma pins the whole number, so a count of 12 cannot match a listing that
        // says 123.
        assertTrue(cores, cores.contains("\"numDocs\":" + numFound + ","));
    }

    @Test
    public void answersTheCoresOfADataSource() throws Exception {
        assertTrue(get("/rs/core/Products", 200).contains("\"dataSourceName\":\"Products\""));
        get("/rs/core/NoSuchDataSource", 404);
    }

    @Test
    public void answersTheCoreOfAShopWhileItExists() throws Exception {
        CoreService cores = injector.getInstance(CoreService.class);
        CoreIdentifier shopCore = new CoreIdentifier("ds", "shop1");
        // The core for shop1 in data source ds is created and dropped directly, not over HTTP, so
        // only the reading goes through the endpoint.
        cores.create(shopCore);
        try {
            String core = get("/rs/core/ds/shop1", 200);
            assertTrue(core, core.contains("\"shopGUID\":\"shop1\""));
        } finally {
            cores.drop(shopCore);
        }
        get("/rs/core/ds/shop1", 404);
    }
}
