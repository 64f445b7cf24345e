/*
 * Base for components that start themselves while being constructed and stop themselves, through
 * Jetty's AbstractLifeCycle, either on close or when a lifecycle they are registered with as
 * listener reports that it has stopped. Of the listener callbacks, only the stopped one acts; the
 * others do nothing.
 */
package com.epages.commons.shutdown;

import org.eclipse.jetty.util.component.AbstractLifeCycle;
import org.eclipse.jetty.util.component.LifeCycle;

/**
 * A lifecycle that is running once built, stops when a lifecycle it listens to stops, and stops
 * when it is closed.
 */
public abstract class EPJLifeCycle extends AbstractLifeCycle implements LifeCycle.Listener, AutoCloseable {

    public EPJLifeCycle() {
        try {
            // This runs before any subclass constructor body, so nothing done on start can rely on
            // subclass fields.
            start();
        } catch (Exception e) {
            throw new IllegalStateException("cannot start " + getClass().getName(), e);
        }
    }

    @Override
    public void lifeCycleStarting(LifeCycle event) {
    }

    @Override
    public void lifeCycleStarted(LifeCycle event) {
    }

    @Override
    public void lifeCycleFailure(LifeCycle event, Throwable cause) {
    }

    @Override
    public void lifeCycleStopping(LifeCycle event) {
    }

    @Override
    public void lifeCycleStopped(LifeCycle event) {
        try {
            // A failed stop is rethrown unchecked because the listener method declares no checked
            // exceptions.
            stop();
        } catch (Exception e) {
            throw new IllegalStateException("cannot stop " + getClass().getName(), e);
        }
    }

    @Override
    public void close() throws Exception {
        stop();
    }
}
