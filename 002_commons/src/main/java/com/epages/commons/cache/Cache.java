/*
 * Keyed lookup that is itself a Jetty lifecycle and can also listen for other lifecycles' events.
 */
package com.epages.commons.cache;

import java.util.Map;
import java.util.Set;

import org.eclipse.jetty.util.component.LifeCycle;

public interface Cache<K, V> extends LifeCycle, LifeCycle.Listener  {

    public V get(K key);

    public void stop() throws Exception;
    
    public void setName(String name);

    public Set<java.util.Map.Entry<K, V>> entrySet();
}
