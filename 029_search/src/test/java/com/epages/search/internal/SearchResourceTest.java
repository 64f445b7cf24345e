/*
 * Drives the product search and suggest REST endpoints end to end against a running Solr. Setup
 * clears and indexes four products of one shop, commits, then starts the "test" Jetty server;
 * teardown stops it and deletes the shop's documents again. Tests post JSON search parameters
 * through search, which returns the parsed answer, or fetch suggest URLs through get, and both
 * read bodies through body. Product 104 is indexed as not visible, and every expectation leaves it
 * out, which checks the visibility filter along the way.
 */
package com.epages.search.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.epages.commons.plugin.PluginServiceLoader;
import com.epages.index.entities.Index;
import com.epages.solrclient.CoreIdentifier;
import com.epages.solrclient.CoreLookup;
import com.epages.solrclient.SolrClient;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.solr.common.SolrInputDocument;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Search and suggest over HTTP on the "test" server that RestPlugin binds, on a few products of one
 * shop written to the running Solr (scripts/servers/solr.sh) with the fields the index writes.
 */
public class SearchResourceTest {

    /**
     * Differs from the ports of the other server tests here, so their servers do not bind the same
     * port.
     */
    private static final int PORT = 18089;
    private static final String SHOP = "SearchResourceTestShop";
    /**
     * Every request path is relative to this, so all tests address the same store and shop.
     */
    private static final String BASE = "/rs/product/Store/" + SHOP + "/";
    private static Server server;
    private static SolrClient client;
    private static CoreIdentifier core;

    @BeforeClass
    public static void indexProductsAndStartServer() throws Exception {
        System.setProperty("Server.port", String.valueOf(PORT));
        Injector injector = new PluginServiceLoader().getInjector();
        client = injector.getInstance(SolrClient.class);
        core = injector.getInstance(CoreLookup.class).get(new Index("Store", SHOP));
        // Deleting the shop's documents first removes anything an interrupted earlier run left
        // behind, so the result counts below are exact.
        client.deleteByQuery(core, "ShopGUID:" + SHOP);
        client.update(core,
            product(101, "Red Shirt", "Rotes Hemd", "Shirts", "Hemden", "Acme", "19.90", true, true),
            product(102, "Blue Shirt", "Blaues Hemd", "Shirts", "Hemden", "Bolt", "29.90", false, true),
            product(103, "Green Trousers", "Grüne Hose", "Trousers", "Hosen", "Acme", "49.90", true, true),
            product(104, "Hidden Shirt", "Verstecktes Hemd", "Shirts", "Hemden", "Acme", "9.90", true, false));
        // Committing before the server starts makes all four products searchable for the first
        // request.
        client.commit(core);
        server = injector.getInstance(Key.get(Server.class, Names.named("test")));
        server.start();
    }

    @AfterClass
    public static void stopServerAndDropProducts() throws Exception {
        server.stop();
        client.deleteByQuery(core, "ShopGUID:" + SHOP);
        client.commit(core);
    }

    /** The fields as ProductToSolrInputDocumentConverter and PriceField write them. */
    private static SolrInputDocument product(int id, String en, String de, String enCategory, String deCategory,
            String manufacturer, String eur, boolean isNew, boolean isVisible) {
        SolrInputDocument doc = new SolrInputDocument();
        doc.addField("ProductID", id);
        doc.addField("ProductGUID", SHOP + "-" + id);
        doc.addField("Alias", "P" + id);
        doc.addField("IsNew", isNew);
        doc.addField("IsVisible", isVisible);
        doc.addField("ShopGUID", SHOP);
        doc.addField("ImageThumbnail", "/images/" + id + ".jpg");
        // Shirts get category 11 and every other category gets 12, so 103 is the only product in
        // 12.
        doc.addField("CategoryID", "Shirts".equals(enCategory) ? 11 : 12);
        doc.addField("en_CategoryNames", enCategory);
        doc.addField("de_CategoryNames", deCategory);
        doc.addField("en_Name", en);
        doc.addField("de_Name", de);
        // Built from the string, so the stored price is exactly 19.90 and not a binary
        // approximation.
        doc.addField("ListPrice_EUR", new BigDecimal(eur));
        doc.addField("Manufacturer", manufacturer);
        return doc;
    }

    private static String body(HttpURLConnection connection, String what, int expectedStatus) throws Exception {
        assertEquals(what, expectedStatus, connection.getResponseCode());
        // Statuses other than 200 are checked but never read, because getInputStream throws for
        // error codes and a 204 has no body.
        if (expectedStatus != 200) {
            return "";
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The \\A delimiter matches only at the start of input, so the first token is the
            // whole stream; an empty stream has no token and gives an empty string.
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    private static String get(String path, String accept, int expectedStatus) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + BASE + path).openConnection();
        connection.setRequestProperty("Accept", accept);
        return body(connection, path, expectedStatus);
    }

    private static JsonNode search(String params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + BASE + "search").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            // Tests write JSON with single quotes to avoid escaping, and every one is turned into
            // a double quote, so values cannot contain an apostrophe.
            out.write(params.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        }
        return new ObjectMapper().readTree(body(connection, params, 200));
    }

    private static List<String> names(JsonNode items) {
        List<String> names = new ArrayList<String>();
        for (JsonNode item : items) {
            // Keeps the order of the items, so assertions on the list text also check the sort.
            names.add(item.get("name").getTextValue());
        }
        return names;
    }

    @Test
    public void searchFindsVisibleProductsByAWordOfTheirNameInTheAskedLanguage() throws Exception {
        JsonNode en = search("{'query':'shirt','lang':'en','sortBy':'NAME_ASC'}");
        // Two shirts and not three: 104 matches 'shirt' but is hidden.
        assertEquals(2, en.get("results").getLongValue());
        assertEquals("[Blue Shirt, Red Shirt]", names(en.get("items")).toString());
        assertEquals(102, en.get("items").get(0).get("objectId").getIntValue());
        assertEquals("/images/102.jpg", en.get("items").get(0).get("imagePath").getTextValue());

        assertEquals("[Blaues Hemd, Rotes Hemd]", names(search("{'query':'hemd','lang':'de','sortBy':'NAME_ASC'}").get("items")).toString());
        // German words find nothing when lang is en, so names are matched only in the asked
        // language.
        assertEquals(0, search("{'query':'hemd','lang':'en'}").get("results").getLongValue());
    }

    @Test
    public void filtersAndSortChangeTheResult() throws Exception {
        String shirts = "{'query':'shirt','lang':'en','currency':'EUR'";
        // Descending puts 29.90 before 19.90 and ascending reverses it; there are only two items
        // because 104 stays hidden.
        assertEquals("[Blue Shirt, Red Shirt]", names(search(shirts + ",'sortBy':'PRICE_DESC'}").get("items")).toString());
        assertEquals("[Red Shirt, Blue Shirt]", names(search(shirts + ",'sortBy':'PRICE_ASC'}").get("items")).toString());
        // Acme makes 101 and 104, and 104 is hidden, so only Red Shirt is left.
        assertEquals("[Red Shirt]", names(search(shirts + ",'manufacturer':'Acme'}").get("items")).toString());
        // A lower bound of 20.0 drops Red Shirt at 19.90 and keeps Blue Shirt at 29.90.
        assertEquals("[Blue Shirt]", names(search(shirts + ",'price':{'min':20.0}}").get("items")).toString());
        // There is no query at all, so the category name alone selects the one trousers product.
        assertEquals("[Green Trousers]", names(search("{'lang':'en','categoryName':'Trousers'}").get("items")).toString());
    }

    @Test
    public void aQueryWhoseLastWordMatchesNothingAnswersThroughTheFallback() throws Exception {
        JsonNode response = search("{'query':'green nothingmatches','lang':'en'}");
        // The full query matches nothing, so the answer comes from the query without its last
        // word, and both queries are echoed back.
        assertEquals("[Green Trousers]", names(response.get("items")).toString());
        assertEquals("green nothingmatches", response.get("query").getTextValue());
        assertEquals("green", response.get("fallbackQuery").getTextValue());
    }

    @Test
    public void suggestAnswersProductsManufacturersAndCategoriesOrNoContent() throws Exception {
        String json = get("suggest?lang=en&q=shi", "application/json", 200);
        assertTrue(json, json.contains("\"name\":\"Red Shirt\"") && json.contains("\"name\":\"Blue Shirt\"")
            && !json.contains("Hidden"));
        // Acme counts 1 and not 3: among its products, 103 has no word starting with shi and 104
        // is hidden.
        assertTrue(json, json.contains("{\"name\":\"Acme\",\"type\":\"manufacturer\",\"matches\":1}")
            && json.contains("{\"name\":\"Bolt\",\"type\":\"manufacturer\",\"matches\":1}"));
        assertTrue(json, json.contains("{\"name\":\"Shirts\",\"type\":\"categoryName\",\"matches\":2}"));

        // The Accept header decides the format, here XML carrying the German product and category
        // names.
        String xml = get("suggest?lang=de&q=hem", "application/xml", 200);
        assertTrue(xml, xml.contains("<name>Rotes Hemd</name>") && xml.contains("<name>Hemden</name><type>categoryName</type><matches>2</matches>"));

        get("suggest?lang=en&q=nothingmatches", "application/json", 204);
    }

    @Test
    public void jsonpWrapsTheSuggestionsInTheCallback() throws Exception {
        // The callback name is placed in window['show'](...), so the body is a script call wrapped
        // around the same JSON.
        String js = get("suggest/jsonp?lang=en&q=tro&callback=show", "application/javascript", 200);
        assertTrue(js, js.startsWith("window['show'](") && js.endsWith(")") && js.contains("\"name\":\"Green Trousers\""));
    }
}
