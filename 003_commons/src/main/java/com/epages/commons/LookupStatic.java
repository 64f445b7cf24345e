/*
 * Lazily builds one value per string key through the ResourceBuilder and caches it, and close
 * closes them all. get reads the concurrent map without locking and, on a miss, bind locks on the
 * interned key and checks again, so racing callers build each key once. close closes and removes
 * each entry under that same key lock.
 */
package com.epages.commons;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LookupStatic<T extends AutoCloseable> implements Cache<T> {

	private static final Logger log = LoggerFactory.getLogger(LookupStatic.class);

	private final Map<String, T> cache = new ConcurrentHashMap<>();
	private final ResourceBuilder<T> builder;

	@Inject
	public LookupStatic(ResourceBuilder<T> builder) {
		this.builder = builder;
	}

	public T get(String key) {

		T value = cache.get(key);

		if (value != null) {
			return value;
		} else {
			return bind(key);
		}
	}

	private T bind(String key) {

		T value;

		// Interning makes equal keys share one monitor object, so threads asking for the same key
		// wait here while other keys proceed.
		synchronized (key.intern()) {

			if (cache.containsKey(key)) {
				return cache.get(key);
			} else {
				value = builder.build(key);
				cache.put(key, value);
			}
		}

		log.info("Created {} [{}]  ", value.toString(), key);

		return value;
	}

	@Override
	public void close() throws Exception {

		for (Iterator<Entry<String, T>> iterator = cache.entrySet().iterator(); iterator.hasNext();) {

			Entry<String, T> entry = iterator.next();

			synchronized (entry.getKey().intern()) {
				// A value whose close throws is logged, and the loop goes on with the others.
				try {
					entry.getValue().close();
				} catch (Exception e) {
					log.error("cannot close {} [{}]", entry.getValue(), entry.getKey(), e);
				}
				cache.remove(entry.getKey());
			}

			log.info("Closed {} [{}]", entry.getValue().toString(), entry.getKey());
		}

	}
}
