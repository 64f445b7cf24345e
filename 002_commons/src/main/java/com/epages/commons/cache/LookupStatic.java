/*
 * Keeps one value per key, building it through the injected builder on first request and returning
 * the same value afterwards. Lookups are accepted only while the lifecycle is running. Stopping
 * closes and removes each cached value. When registered as a listener on another lifecycle, it
 * stops itself once that component has stopped.
 */
package com.epages.commons.cache;

import com.epages.commons.Closeable;
import com.epages.commons.builder.ResourceBuilder;
import com.epages.commons.shutdown.EPJLifeCycle;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.eclipse.jetty.util.component.LifeCycle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Cache implementation that lazily builds one value per key with the given
 * builder and closes all values when stopped.
 * 
 */
public final class LookupStatic<K, V extends Closeable> extends EPJLifeCycle implements Cache<K, V> {

    private static final Logger log = LoggerFactory.getLogger(LookupStatic.class);
    private final Map<K, V> cache = new ConcurrentHashMap<>();
    private final ResourceBuilder<K, V> builder;
    
    @Inject
    public LookupStatic(ResourceBuilder<K, V> builder) {
        this.builder = builder;
    }
    
    private String name = LookupStatic.class.getName();

    public void setName(String name) {
        this.name = name;
    }

    
    @Override
    public void lifeCycleStopped(LifeCycle event) {
        try {
            this.stop();
        }
        catch (Exception e) {
            // The listener callback cannot declare checked exceptions, so a failing stop is
            // rethrown unchecked.
            throw new IllegalStateException("cannot stop " + this.getClass().getName(), e);
        }
    }

    @Override
    public V get(final K key) {
        // Lookups before start or after stop fail rather than building values.
        if (!isRunning()) {
            throw new IllegalStateException("lookup service is " + getState());
        }
        // A hit here returns without taking the per-key lock.
        V value = cache.get(key);
        if (value != null) {
            return value;
        }
        return bind(key);
    }

    private V bind(final K key) {
        // Concurrent misses for the same key contend on one interned lock object, and the map is
        // checked again inside it, so only one value is built per key.
        synchronized (getSynchronizableKey(key)) {
            if (cache.containsKey(key)) {
                return cache.get(key);
            }
            final V value = builder.build(key);
            cache.put(key, value);
            log.info("created {} [{}]  ", value.toString(), key);
            return value;
        }
    }

    private Object getSynchronizableKey(final K key) {
        if (key instanceof String) { 
            return ((String) key).intern();
        } 
        // For example, Integer 42 locks on the interned "42", the same object the String key "42"
        // uses, so those two builds run one at a time.
        return String.valueOf(key.hashCode()).intern();
    }

    @Override
    protected void doStop() throws Exception {
        log.info("closing {}", name);
        // Entries are removed during this iteration, which ConcurrentHashMap iterators allow
        // without ConcurrentModificationException.
        Iterator<java.util.Map.Entry<K, V>> iterator = cache.entrySet().iterator();
        while (iterator.hasNext()) {
            java.util.Map.Entry<K, V> entry = iterator.next();
            // A value whose close throws is logged, and the loop goes on with the remaining
            // entries.
            try {
                entry.getValue().close();
            } catch (Exception e) {
                log.error("cannot close {} [{}]", entry.getValue(), entry.getKey(), e);
            }
            // The entry is dropped even when its close failed.
            cache.remove(entry.getKey());
        }
        log.info("closed {}", name);
    }

    @Override
    public Set<java.util.Map.Entry<K, V>> entrySet() {
        // Returns the map's live entry view, not a copy.
        return cache.entrySet();
    }

}
