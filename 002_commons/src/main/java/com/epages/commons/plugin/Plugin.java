package com.epages.commons.plugin;

import com.google.inject.Module;

/**
 * Marker interfact to detect plugins that come from some different JAR file
 * through an entry on META-INF/service folder.
 * 
 */
public interface Plugin extends Module {

}
