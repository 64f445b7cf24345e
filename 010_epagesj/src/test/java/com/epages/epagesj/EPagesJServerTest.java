/*
 * Runs the whole program in-process. The first test starts the server the plugin loader builds on
 * a port given by a system property, fetches the status page over HTTP, stops the server, and
 * checks what the configuration logged. The second test puts a configuration only into a temporary
 * jar on the context class loader and checks which folder the configuration reports. Both tests
 * change JVM-wide state.
 */
package com.epages.epagesj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.epages.commons.plugin.PluginServiceLoader;
import com.epages.configuration.api.EPagesJConfiguration;
import com.epages.configuration.api.EPagesJConfigurationImpl;
import com.epages.configuration.internal.ConfigurationPlugin;
import com.epages.epagesj.internal.EPagesJServer;
import com.epages.server.EmbeddedServer;
import com.google.inject.Guice;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Scanner;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;
import org.slf4j.LoggerFactory;

/**
 * The program as EPagesJStart builds it: every listed plugin, the "epagesj" server.
 */
public class EPagesJServerTest {

    private static final int PORT = 18088;

    @Test
    public void programStartsServesStatusPageAndStops() throws Exception {
        // This is set before the plugin loader builds the server, so the configuration can pick up
        // this port; the request below depends on it.
        System.setProperty("Server.port", String.valueOf(PORT));
        ListAppender<ILoggingEvent> configurationLog = new ListAppender<>();
        configurationLog.start();
        ((Logger) LoggerFactory.getLogger(EPagesJConfigurationImpl.class)).addAppender(configurationLog);
        EmbeddedServer server = new PluginServiceLoader().getInstance(EPagesJServer.class);
        server.start();
        try {
            assertTrue(server.isStarted());
            HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + PORT + "/rs/").openConnection();
            assertEquals(200, connection.getResponseCode());
            try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
                // The \A delimiter makes next() return the whole body as one token.
                assertTrue(scanner.useDelimiter("\\A").next().contains("The application is running correctly"));
            }
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop();
        }
        assertFalse(server.isStarted());
        // The configuration values are logged, the data source's password masked.
        String logged = configurationLog.list.toString();
        assertTrue(logged.contains("Store.url = jdbc:mariadb://127.0.0.1:3307/store"));
        assertTrue(logged.contains("Store.password = ****"));
    }

    @Test
    public void configurationStartsWhenEpagesjConfIsOnlyInsideAJar() throws Exception {
        File jar = File.createTempFile("conf", ".jar");
        jar.deleteOnExit();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            out.putNextEntry(new JarEntry("conf/epagesj.conf"));
            out.write("[Server]\nport = 8088\n".getBytes("UTF-8"));
        }
        Thread thread = Thread.currentThread();
        ClassLoader loader = thread.getContextClassLoader();
        // The new loader delegates to the old one, so existing classes still load, and adds the
        // jar so its entry is visible as a resource.
        thread.setContextClassLoader(new URLClassLoader(new URL[] { jar.toURI().toURL() }, loader));
        System.setProperty("EPAGESJ_CONFIG", jar.getParent()); // a folder without epagesj.conf
        try {
            EPagesJConfiguration configuration = Guice.createInjector(new ConfigurationPlugin()).getInstance(EPagesJConfiguration.class);
            // The folder named by EPAGESJ_CONFIG is reported even though the file itself came from
            // the jar.
            assertEquals(jar.getParent(), configuration.getConfigDir());
        } finally {
            // Both JVM-wide changes are undone, so later tests see the original loader and no
            // EPAGESJ_CONFIG.
            System.clearProperty("EPAGESJ_CONFIG");
            thread.setContextClassLoader(loader);
        }
    }
}
