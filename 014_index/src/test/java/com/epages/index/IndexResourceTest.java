/*
 * Drives the index routes end to end. Each test sends XML to the shop's index URL, gets back a
 * task link, and polls that task over HTTP until it reaches an expected state. It then polls Solr
 * until the shop's documents match the expected product set. One injector and one server are
 * shared by all tests and started once. Short reschedule and commit settings are set beforehand so
 * the asynchronous steps finish within the polling limits.
 */
package com.epages.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.epages.commons.plugin.PluginServiceLoader;
import com.epages.dao.JdbcTemplateFactory;
import com.epages.index.entities.Index;
import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.CoreLookup;
import com.epages.solrclient.SolrClient;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;

import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.common.SolrDocument;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * The four index routes of IndexResource over HTTP on the "test" server, wired by the plugin
 * loader, against the sample shop in the private MariaDB (stubs/mariadb/shop.sql), the Solr core
 * Products and the MongoDB stand-in for the tasks.
 */
public class IndexResourceTest {

    private static final int PORT = 18087;
    private static final String SHOP = "5A8F3C21-9B4E-4D7A-8E2F-1C6B0D9A7E34";
    /**
     * The routes are built on this URL: POST creates, DELETE drops, and the /update and /delete
     * sub-paths take listed products.
     */
    private static final String INDEX = "http://localhost:" + PORT + "/rs/product/Store/" + SHOP;
    /**
     * These are the four products of the sample shop; SCARF is the one expected to be invisible.
     */
    private static final String TSHIRT = "B04F9287-F1A4-4D30-A485-72C163F0D49A";
    private static final String JEANS = "E372C5BA-24D7-4063-97B8-A5F49623A7CD";
    private static final String CAP = "F483D6CB-35E8-4174-A8C9-B6A5A734B8DE";
    private static final String SCARF = "27B609FE-681B-44A7-9BFC-E9D8DA67EB01";

    private static Injector injector;
    private static Server server;
    private static SolrClient solr;
    private static CoreIdentifier core;
    private static JdbcTemplate store;

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("Server.port", String.valueOf(PORT));
        // A 200 ms delay and at most two reschedules let an unreplicated token reach rejected well
        // within await's limit of about six seconds.
        System.setProperty("Task.rescheduleDelayInMillis", "200");
        System.setProperty("Task.maxNumReschedules", "2");
        System.setProperty("SolrClient.commitWithinMs", "100");
        injector = new PluginServiceLoader().getInjector();
        server = injector.getInstance(Key.get(Server.class, Names.named("test")));
        server.start();
        solr = injector.getInstance(SolrClient.class);
        core = injector.getInstance(CoreLookup.class).get(new Index("Store", SHOP));
        store = injector.getInstance(JdbcTemplateFactory.class).create("Store");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        // The server stops first, so no request reaches a resource after it is closed; then each
        // named AutoCloseable binding is closed in the listed order.
        for (String name : new String[] { "executor", "taskDao", "dataSourceLookup", "solrServerLookup" }) {
            injector.getInstance(Key.get(AutoCloseable.class, Names.named(name))).close();
        }
    }

    /** Sends the request, checks that it answers 202 with the task link, and returns the link. */
    private static String send(String method, String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Accept", "application/xml");
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/xml");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The URL is the assertion message, so a failure shows which route answered otherwise.
        assertEquals(url, 202, connection.getResponseCode());
        String task = connection.getHeaderField("Location");
        // The Location header must point at a task under /rs/task/ on this server; the later
        // polling reads that URL.
        assertTrue(task, task.startsWith("http://localhost:" + PORT + "/rs/task/"));
        return task;
    }

    /** Waits until the task has the state and returns its XML. */
    private static String await(String task, String state) throws Exception {
        // 300 tries 20 ms apart give roughly six seconds, plus request time, before the test
        // fails.
        for (int i = 0; i < 300; i++) {
            String xml = get(task);
            if (xml.contains("<state>" + state + "</state>")) {
                return xml;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("task never " + state + ": " + get(task));
    }

    private static String run(String method, String url, String body) throws Exception {
        return await(send(method, url, body), "completed");
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Accept", "application/xml");
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // An empty body has no token, so hasNext() is false and an empty string is returned
            // instead of next() throwing.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    private static String body(String token, String... productGuids) {
        StringBuilder items = new StringBuilder();
        for (String guid : productGuids) {
            items.append("<item><resourceId>").append(guid).append("</resourceId></item>");
        }
        // With no GUIDs the indexItems element is left out: for example, body("3") gives
        // <updateSearch><replicationToken>3</replicationToken></updateSearch>. Each GUID adds one
        // <item><resourceId>…</resourceId></item> inside <indexItems><items>.
        return "<updateSearch>" + (productGuids.length > 0 ? "<indexItems><items>" + items + "</items></indexItems>" : "")
            + "<replicationToken>" + token + "</replicationToken></updateSearch>";
    }

    /** The shop's documents by ProductGUID, once Solr shows the expected ones (commitWithin). */
    private static Map<String, SolrDocument> docs(String... expectedGuids) throws Exception {
        Map<String, SolrDocument> docs = new HashMap<>();
        // 100 rounds 50 ms apart give about five seconds before failing with the GUIDs last seen.
        for (int i = 0; i < 100; i++) {
            docs.clear();
            SolrQuery query = new SolrQuery("ShopGUID:" + SHOP).setRows(100);
            for (SolrDocument doc : solr.query(core, query).getResults()) {
                docs.put((String) doc.getFieldValue("ProductGUID"), doc);
            }
            // Only the set of GUIDs is compared, so this returns as soon as the right products
            // exist even if their fields are not yet updated. With no arguments it waits for an
            // empty shop.
            if (docs.keySet().equals(new HashSet<>(Arrays.asList(expectedGuids)))) {
                return docs;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Solr holds " + docs.keySet());
    }

    private static Map<String, SolrDocument> create() throws Exception {
        // Token 3 passes the replication check, so the task can complete rather than be delayed.
        run("POST", INDEX, body("3"));
        return docs(TSHIRT, JEANS, CAP, SCARF);
    }

    @Test
    public void createWritesTheShopsProductsAndDropRemovesThem() throws Exception {
        Map<String, SolrDocument> docs = create();
        SolrDocument jeans = docs.get(JEANS);
        assertEquals("Jeanshose", jeans.getFieldValue("de_Name"));
        assertEquals("Jeans", jeans.getFieldValue("en_Name"));
        assertEquals(SHOP, jeans.getFieldValue("ShopGUID"));
        SolrDocument tshirt = docs.get(TSHIRT);
        // The prices must come back as Double values for these Object comparisons to pass.
        assertEquals(19.9, tshirt.getFieldValue("ListPrice_EUR"));
        assertEquals(21.9, tshirt.getFieldValue("ListPrice_USD"));
        // category 22 Shirts with its parent 21 Clothing; the root 20 below the shop is left out
        assertEquals(new HashSet<>(Arrays.asList("22", "21")), new HashSet<>(tshirt.getFieldValues("CategoryID")));
        assertEquals(new HashSet<>(Arrays.asList("Hemden", "Kleidung")),
            new HashSet<>(tshirt.getFieldValues("de_CategoryNames")));
        assertEquals("/WebRoot/Store/Shops/DemoShop/Products/Cap/cap_xs.png", docs.get(CAP).getFieldValue("ImageThumbnail"));
        assertEquals(Boolean.TRUE, tshirt.getFieldValue("IsVisible"));
        assertEquals(Boolean.FALSE, docs.get(SCARF).getFieldValue("IsVisible"));

        // DELETE on the index URL drops every document of the shop, so docs() with no GUIDs must
        // see none.
        run("DELETE", INDEX, null);
        docs();
    }

    @Test
    public void updateWritesTheChangedProductAndDeleteRemovesTheListedOnes() throws Exception {
        create();
        // Changes the database value directly, so that only the update route can bring the new
        // name into Solr's en_Name.
        store.update("UPDATE localizedstringattribute SET value = ? WHERE objectid = 103 AND attributeid = 50 AND languageid = 2",
            "Classic Jeans");
        try {
            run("POST", INDEX + "/update", body("3", JEANS));
            // docs() already matches on the GUID set before the change is committed, so the field
            // itself is polled, for up to about five seconds more.
            for (int i = 0; i < 100 && !"Classic Jeans".equals(docs(TSHIRT, JEANS, CAP, SCARF).get(JEANS).getFieldValue("en_Name")); i++) {
                Thread.sleep(50);
            }
            assertEquals("Classic Jeans", docs(TSHIRT, JEANS, CAP, SCARF).get(JEANS).getFieldValue("en_Name"));
        } finally {
            // Restores the name even on failure, so the create test's Jeans assertion holds
            // whatever order the tests run in.
            store.update("UPDATE localizedstringattribute SET value = ? WHERE objectid = 103 AND attributeid = 50 AND languageid = 2",
                "Jeans");
        }

        // Deleting the shirt and the scarf must leave exactly the jeans and the cap.
        run("POST", INDEX + "/delete", body("3", TSHIRT, SCARF));
        docs(JEANS, CAP);
    }

    @Test
    public void tokenNotYetReplicatedIsDelayedThenRejectedAndEmptyTokenIsAnError() throws Exception {
        // Token 6 is not yet replicated, so the task is first delayed and then, after the two
        // allowed reschedules, rejected.
        String task = send("POST", INDEX, body("6"));
        await(task, "delayed");
        String rejected = await(task, "rejected");
        assertTrue(rejected, rejected.contains("reached max number of reschedules (2)"));
        // An empty token string is reported as a null token and ends in the error state.
        String error = await(send("POST", INDEX + "/update", body("", JEANS)), "error");
        assertTrue(error, error.contains("ReplicationToken must not be null"));
    }
}
