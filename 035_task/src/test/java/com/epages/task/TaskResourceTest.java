/*
 * Runs tasks through the injector's TaskService and reads them back over HTTP from the "test"
 * Jetty server. Setup shortens the task timings through system properties before the injector is
 * built. Teardown stops the server, then closes the executor and the task store. submit hands the
 * service a TestTask with a fixed synchro state, await polls the stored task until it reaches a
 * status, and get fetches a URL as XML. The tests cover completion with a self link, rejection
 * after reschedules, a 404 for an unknown id, and removal by the cleaner.
 */
package com.epages.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.epages.commons.plugin.PluginServiceLoader;
import com.epages.task.api.EPTask;
import com.epages.task.api.Task;
import com.epages.task.api.TaskService;
import com.epages.task.api.TaskStatus;
import com.epages.task.internal.TaskCleaner;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Scanner;

import javax.ws.rs.core.UriInfo;

import org.bson.types.ObjectId;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tasks submitted through the TaskService of the plugin loader's injector, stored in the MongoDB
 * stand-in, and read at GET /rs/task/{id} of the "test" server.
 */
public class TaskResourceTest {

    private static final int PORT = 18082;
    private static final String BASE = "http://localhost:" + PORT + "/rs/";
    private static Injector injector;
    private static Server server;
    private static TaskService taskService;

    /** A task whose synchro state is fixed. */
    static class TestTask implements EPTask {
        /**
         * Fixed when the task is built; the test that passes false expects the task to be
         * rescheduled until it is rejected.
         */
        private final boolean inSynchro;

        TestTask(boolean inSynchro) {
            this.inSynchro = inSynchro;
        }

        @Override
        public boolean isInSynchro() {
            return inSynchro;
        }

        @Override
        public String getDescription() {
            return "test task";
        }

        @Override
        public Void call() {
            return null;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        System.setProperty("Server.port", String.valueOf(PORT));
        // Short timings keep the tests fast: two reschedules 200 ms apart end in rejection well
        // within await's limit, and a one second life lets the cleaner test wait only 1.1 s.
        System.setProperty("Task.rescheduleDelayInMillis", "200");
        System.setProperty("Task.maxNumReschedules", "2");
        System.setProperty("Task.maxLifeInSecs", "1");
        injector = new PluginServiceLoader().getInjector();
        server = injector.getInstance(Key.get(Server.class, Names.named("test")));
        server.start();
        taskService = injector.getInstance(TaskService.class);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
        injector.getInstance(Key.get(AutoCloseable.class, Names.named("executor"))).close();
        injector.getInstance(Key.get(AutoCloseable.class, Names.named("taskDao"))).close();
    }

    private static Task submit(boolean inSynchro) {
        // Every method of this proxy returns BASE as a URI, so any base or request URI the service
        // asks for builds its links under BASE.
        UriInfo uriInfo = (UriInfo) Proxy.newProxyInstance(UriInfo.class.getClassLoader(), new Class<?>[] { UriInfo.class },
                (proxy, method, args) -> URI.create(BASE));
        return taskService.submit(new TestTask(inSynchro), uriInfo);
    }

    private static Task await(Task task, TaskStatus status) throws InterruptedException {
        // Polls up to 500 times with 10 ms sleeps, so a status has at least five seconds to
        // appear; it returns the stored task, not the submitted one.
        for (int i = 0; i < 500; i++) {
            Task stored = taskService.getTask(task.getId());
            if (stored.getStatus() == status) {
                return stored;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("task never " + status);
    }

    static String get(String url, int expectedStatus) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Accept", "application/xml");
        assertEquals(url, expectedStatus, connection.getResponseCode());
        // Error answers carry their body on the error stream, because getInputStream throws for
        // 4xx codes, so the 404 message can still be read.
        try (InputStream in = expectedStatus < 400 ? connection.getInputStream() : connection.getErrorStream();
                Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
        }
    }

    @Test
    public void taskInSynchroCompletesAndItsSelfLinkShowsIt() throws Exception {
        Task task = await(submit(true), TaskStatus.Completed);
        String self = BASE + "task/" + task.getId();
        assertEquals(self, task.getLink().getHref());
        String body = get(self, 200);
        assertTrue(body, body.contains("<state>completed</state>"));
        assertTrue(body, body.contains("rel=\"self\"") && body.contains("href=\"" + self + "\""));
    }

    @Test
    public void taskNeverInSynchroIsDelayedThenRejected() throws Exception {
        Task task = submit(false);
        // The task must be seen as Delayed before Rejected, and the error then names the limit of
        // 2 set in setup.
        await(task, TaskStatus.Delayed);
        Task rejected = await(task, TaskStatus.Rejected);
        assertTrue(rejected.getError(), rejected.getError().contains("reached max number of reschedules (2)"));
    }

    @Test
    public void unknownTaskAnswers404WithItsMessage() throws Exception {
        // A freshly generated ObjectId, which names no stored task.
        String body = get(BASE + "task/" + ObjectId.get(), 404);
        assertTrue(body, body.contains("task not found"));
    }

    @Test
    public void cleanerRemovesCompletedTaskOlderThanMaxLife() throws Exception {
        Task task = await(submit(true), TaskStatus.Completed);
        // Sleeps past the one second maxLife, so the completed task counts as old when the cleaner
        // runs directly.
        Thread.sleep(1100);
        injector.getInstance(TaskCleaner.class).run();
        assertNull(taskService.getTask(task.getId()));
    }
}
