/*
 * Integration test that starts the server named "test" from the plugin loader's injector once for
 * the whole class, on a fixed port. Each test fetches a path over HTTP, checks the status code and
 * looks for a marker string in the body. The server is stopped after the last test.
 */
package com.epages.ws.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.epages.commons.plugin.PluginServiceLoader;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The "test" server that RestPlugin binds, built by the plugin loader, answers the status pages.
 */
public class InfoResourceTest {

    private static final int PORT = 18081;
    private static Server server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The property is set before the injector is created, so anything that reads it while the
        // server is built sees this port; the get helper builds its URLs from the same constant.
        System.setProperty("Server.port", String.valueOf(PORT));
        // The key needs the "test" name qualifier, so a Server bound under any other name is not
        // the one picked up here.
        server = new PluginServiceLoader().getInjector().getInstance(Key.get(Server.class, Names.named("test")));
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Opens the connection and asserts the status, with the path as the failure message, before
     * reading the body.
     */
    static String get(String path, int expectedStatus) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + path).openConnection();
        assertEquals(path, expectedStatus, connection.getResponseCode());
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\\A" delimiter matches only at the start of input, so the first token is the
            // whole body; an empty body makes hasNext false and returns "".
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    @Test
    public void statusPageAnswers() throws Exception {
        assertTrue(get("/rs/", 200).contains("The application is running correctly"));
    }

    @Test
    public void loggerStatusPagesAnswer() throws Exception {
        // This only checks that the page contains "Status", not any particular logger entry.
        assertTrue(get("/logger/", 200).contains("Status"));
        // The request log's own status messages are shown, starting with its configuration file.
        assertTrue(get("/accessLogger/", 200).contains("Will use configuration file"));
    }
}
