/*
 * A lifecycle with no behavior beyond what Jetty's AbstractLifeCycle provides.
 */
package com.epages.commons.shutdown;

import org.eclipse.jetty.util.component.AbstractLifeCycle;

public class ShutdownAppCoordinator extends AbstractLifeCycle {

}
