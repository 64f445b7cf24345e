package com.epages.epagesj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.epages.commons.plugin.PluginServiceLoader;
import com.epages.epagesj.internal.EPagesJServer;
import com.epages.server.EmbeddedServer;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;

/**
 * The program as EPagesJStart builds it: every listed plugin, the "epagesj" server.
 */
public class EPagesJServerTest {

    private static final int PORT = 18088;

    @Test
    public void programStartsServesStatusPageAndStops() throws Exception {
        System.setProperty("Server.port", String.valueOf(PORT));
        EmbeddedServer server = (EmbeddedServer) new PluginServiceLoader().getInstance(EPagesJServer.class);
        server.start();
        try {
            assertTrue(server.isStarted());
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/rs/").openConnection();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                assertTrue(scanner.useDelimiter("\\A").next().contains("The application is running correctly"));
            }
        } finally {
            server.stop();
        }
        assertFalse(server.isStarted());
    }
}
