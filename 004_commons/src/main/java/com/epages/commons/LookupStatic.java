/*
 * Builds each value once per key through a ResourceBuilder, keeps it in a concurrent map and
 * returns it to later get calls while running. Stopping, either directly or when an observed
 * lifecycle stops, closes the cached values and removes their entries.
 */
package com.epages.commons;

import com.epages.commons.shutdown.EPJLifeCycle;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LookupStatic<T extends AutoCloseable> extends EPJLifeCycle implements Cache<T> {
    static private final Logger log = LoggerFactory.getLogger(LookupStatic.class);
    private final ResourceBuilder<T> builder;
    /**
     * Values stay here from their first build until doStop, which is the only place entries are
     * removed.
     */
    private final Map<String, T> cache;


    private String name = LookupStatic.class.getName();

    @Inject
    public LookupStatic(ResourceBuilder<T> builder) {
        this.builder = builder;
        this.cache = new ConcurrentHashMap<>();
    }

    /**
     * When this is registered as a listener, the cache stops with the observed lifecycle; a
     * failing stop is rethrown unchecked.
     */
    @Override
    public void lifeCycleStopped(LifeCycle event) {
        try {
            stop();
        } catch (Exception e) {
            throw new IllegalStateException("cannot stop " + this.getClass().getName(), e);
        }
    }

    @Override
    public T get(String key) {
        // Lookups are refused unless the lifecycle is running, so get must follow start.
        if (!isRunning())
            throw new IllegalStateException("Lookup service is " + getState());
        T value = cache.get(key);
        if (value != null) {
            return value;
        }
        return bind(key);
    }

    private T bind(String key) {
        final T value;
        // Interning gives one lock object per distinct key text, so concurrent misses on one key
        // build it once while other keys build in parallel.
        synchronized (key.intern()) {
            // The recheck inside the lock returns a value that another thread built after this
            // thread's unlocked miss.
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
            value = builder.build(key);
            cache.put(key, value);
        }
        log.info("Created {} [{}]  ", value.toString(), key);
        return value;
    }

    @Override
    protected void doStop() throws Exception {
        log.info("Closing {}", name);
        Iterator<Map.Entry<String, T>> it = cache.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, T> entry = it.next();
            // Each value is closed before its entry is removed; a value whose close throws is
            // logged, and the loop goes on with the remaining entries.
            try {
                entry.getValue().close();
            } catch (Exception e) {
                log.error("cannot close {} [{}]", entry.getValue(), entry.getKey(), e);
            }
            cache.remove(entry.getKey());
        }
        log.info("Closed {}", name);
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }
}
