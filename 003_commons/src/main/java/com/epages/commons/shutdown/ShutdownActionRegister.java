/*
 * Process-wide singleton list of closeable actions; close runs them in the order added, logs each
 * result with the action's class name, and goes on after a failure. Entries are not removed, so
 * closing twice runs them again.
 */
package com.epages.commons.shutdown;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum ShutdownActionRegister implements AutoCloseable {

	INSTANCE;

	private static final Logger log = LoggerFactory.getLogger(ShutdownActionRegister.class);

	private List<AutoCloseable> actions = new LinkedList<AutoCloseable>();

	public void addAction(AutoCloseable shutdownHookAction) {
		actions.add(shutdownHookAction);
	}

	@Override
	public void close() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Iterator<AutoCloseable> iterator = INSTANCE.actions.iterator(); iterator.hasNext();) {
			AutoCloseable action = iterator.next();
			// Reset so each log line holds only the current action's message.
			sb.setLength(0);
			sb.append("shutting resource ").append(action.getClass().getName()).append(" down...");

			try {
				action.close();

				sb.append(" done");
				log.info(sb.toString());

			} catch (Exception t) {
				log.error(sb.toString(), t);
			}

		}
	}

}
