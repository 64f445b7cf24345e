/*
 * Keyed value lookup that is itself a Jetty lifecycle and can observe other lifecycles.
 */
package com.epages.commons;

import org.eclipse.jetty.util.component.LifeCycle;

public interface Cache<T> extends LifeCycle, LifeCycle.Listener{
    T get(String key);
    void stop() throws Exception;
    void setName(String name);
}
