/*
 * Builds a Guice injector from every Plugin module found by ServiceLoader plus one module that
 * binds classes named by string. When override modules are set, their bindings replace those of
 * the plugins and the named classes. Constructors set overrides before loading so the first
 * injector includes them. setOverrides drops the current injector; the next getInjector or
 * getInstance then reloads with no named classes, so only plugins and overrides remain.
 */
package com.epages.commons.plugin;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.Stage;
import com.google.inject.util.Modules;

import java.util.Arrays;
import java.util.Iterator;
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

	public PluginServiceLoader(String[] resources, Module module) {

		// A null module leaves overrides unset, giving an injector without overrides.
		if (module != null)
			setOverrides(Arrays.asList(module));

		load(resources);
	}

	public void setOverrides(List<Module> overrides) {
		this.injector = null;
		this.overrides = overrides;
	}

	public void load(String... resources) {

		List<Module> modules = getModules(ServiceLoader.load(Plugin.class));
		modules.add(getModule(resources));

		this.injector = createInjector(modules);
	}

	private Injector createInjector(List<Module> modules) {
		if (overrides != null) {
			// Modules.override lets override bindings win where both define the same key, instead
			// of failing on duplicates.
			return Guice.createInjector(Stage.DEVELOPMENT, Modules.override(modules).with(overrides));
		} else {
			return Guice.createInjector(modules);
		}
	}

	private static Module getModule(final String[] resources) {

		return new AbstractModule() {
			@Override
			protected void configure() {
				for (String resource : resources) {

					try {
						// An unknown class name is logged and skipped; the remaining names are
						// still bound.
						bind(Class.forName(resource));
					} catch (ClassNotFoundException e) {
						log.error("Cannot bind rest resource", e);
					}
				}
			}
		};
	}

	private <T extends Module> LinkedList<Module> getModules(ServiceLoader<T> plugins) {
		LinkedList<Module> modules = new LinkedList<Module>();
		Iterator<T> iter = plugins.iterator();

		while (iter.hasNext()) {
			T module = iter.next();

			log.debug("loading plugin {}", module.toString());

			modules.add(module);
		}

		return modules;
	}

	public <T> T getInstance(final Class<T> clazz) {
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
