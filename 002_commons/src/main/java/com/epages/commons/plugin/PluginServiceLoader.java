package com.epages.commons.plugin;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Stage;
import com.google.inject.util.Modules;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ServiceLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Simple plugin loader
 * 
 */
public class PluginServiceLoader {

    private final static Logger log = LoggerFactory.getLogger(PluginServiceLoader.class);

    private final Injector injector;

    public PluginServiceLoader() {
        this(new String[] {}, new Module[] {});
    }
    
    public PluginServiceLoader(final String... resources) {
        this(resources, new Module[] {});
    }
    
    public PluginServiceLoader(final Module... overrides) {
        this(new String[] {},  overrides);
    }
    
    /**
     * Constructs the the injector based on a JDK Service loader. Optionally it
     * creates resources based on the additional list of resources.
     * 
     * @param resources
     *            resources to be automatically registered
     * @param overrides
     *            modules overriding the loaded plugins
     */
    public PluginServiceLoader(final String[] resources, final Module... overrides) {
        // Plugins are found through the JDK ServiceLoader from the META-INF/services entries on
        // the classpath.
        List<Module> modules = getModules(ServiceLoader.load(Plugin.class));
        Stage stage = Stage.PRODUCTION;
        if (resources != null && resources.length > 0) {
            modules.add(getModule(resources));
            // Supplying explicit resources or overrides switches Guice to development stage, where
            // singletons are created lazily.
            stage = Stage.DEVELOPMENT;
        }
        if (overrides != null && overrides.length > 0) {
            stage = Stage.DEVELOPMENT;
            List<Module> module = new ArrayList<>();
            // The overrides replace bindings from all collected modules, including the resource
            // module, so the list becomes this one combined module.
            module.add(Modules.override(modules).with(overrides));
            modules = module;
        }
        this.injector = getInjector(stage, modules);
    }

    private Injector getInjector(Stage stage, List<Module> modules) {
        try {
            return Guice.createInjector(stage, modules);
        } catch (Exception e) {
            // If injector creation fails, the error is logged and rethrown, so no injector without
            // the plugins' bindings is ever used.
            log.error("cannot create a properly initialised injector", e);
            throw e;
        }
    }

    private<T extends Module> LinkedList<Module> getModules(ServiceLoader<T> plugins) {
        final LinkedList<Module> modules = new LinkedList<Module>();
        for (T plugin : plugins) {
            log.debug("loading plugin {}", plugin.toString());
            modules.add(plugin);
        }
        return modules;
    }

    private static Module getModule(final String[] resources) {
        return new AbstractModule() {
            @Override
            protected void configure() {
                for(String resource : resources) {
                    try {
                        // Each resource is a fully qualified class name bound to itself. An
                        // unknown name fails the injector's creation.
                        bind(Class.forName(resource));
                    } catch (ClassNotFoundException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            }            
        };
    }
    
    public<T> T getInstance(Class<T> clazz) {
        return getInjector().getInstance(clazz);
    }

    public Injector getInjector() {
        return injector;
    }

}
