/*
 * Builds a Guice injector from every Plugin found by ServiceLoader plus a module that binds the
 * named classes, and optionally lets override modules replace those bindings. Each constructor
 * sets any overrides and then loads, so an injector exists once construction finishes. getInstance
 * and getInjector go through init, which rebuilds with no resource classes if setOverrides has
 * cleared the injector.
 */
package com.epages.commons.plugin;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Stage;
import com.google.inject.util.Modules;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PluginServiceLoader {
    private static final Logger log = LoggerFactory.getLogger(PluginServiceLoader.class);
    private Injector injector;
    private List<Module> overrides;

    public PluginServiceLoader() {
        load();
    }

    public PluginServiceLoader(String[] resources) {
        load(resources);
    }

    public PluginServiceLoader(String[] resources, List<Module> overrides) {
        setOverrides(overrides);
        load(resources);
    }

    public PluginServiceLoader(List<Module> overrides) {
        setOverrides(overrides);
        load();
    }

    public PluginServiceLoader(Module module) {
        if (module != null) {
            setOverrides(Arrays.asList(module));
        }
        load();
    }

    public PluginServiceLoader(String[] resources, Module overrides) {
        if (overrides != null) {
            setOverrides(Arrays.asList(overrides));
        }
        load(resources);
    }

    /**
     * Clearing the injector forces the next getInjector to rebuild with these overrides, but that
     * rebuild binds no resource classes unless load is called again with them.
     */
    public void setOverrides(List<Module> overrides) {
        injector = null;
        this.overrides = overrides;
    }

    public void load(String... resources) {
        List<Module> modules = getModules(ServiceLoader.load(Plugin.class));
        // The resource module goes last in the list; with no arguments it binds nothing.
        modules.add(getModule(resources));
        injector = createInjector(modules);
    }

    private Injector createInjector(List<Module> modules) {
        if (overrides != null) {
            // With overrides, a binding present in both sets is taken from the override, and the
            // injector is built in development stage, so singletons are created lazily.
            return Guice.createInjector(Stage.DEVELOPMENT, Modules.override(modules).with(overrides));
        } else {
            return Guice.createInjector(modules);
        }
    }

    private static com.google.inject.Module getModule(final String[] resources) {
        return new AbstractModule() {
            @SuppressWarnings("unchecked")
            @Override
            protected void configure() {
                // A name whose class cannot be found is logged and skipped, so the remaining
                // resources are still bound.
                for (String resource : resources) {
                    try {
                        bind(Class.forName(resource));
                    } catch (ClassNotFoundException e) {
                        log.error("Cannot bind rest resource", e);
                    }
                }
            }

        };
    }

    private <T extends com.google.inject.Module> LinkedList<com.google.inject.Module> getModules(
            ServiceLoader<T> plugins) {
        LinkedList<com.google.inject.Module> modules = new LinkedList<>();
        for (T plugin : plugins) {
            log.debug("loading plugin {}", plugin.toString());
            modules.add(plugin);
        }
        return modules;
    }

    public <T> T getInstance(Class<T> clazz) {
        return getInjector().getInstance(clazz);
    }

    private void init() {
        if (injector == null) {
            log.debug("loading new injector ");
            load();
        }
    }

    public Injector getInjector() {
        init();
        return injector;
    }
}
