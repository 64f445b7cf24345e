/*
 * A task whose call does nothing and returns null; its description is the base description, then
 * ": " and the given text.
 */
package com.epages.index.service.internal.task;

import com.epages.task.api.AbstractBaseEPJTask;

public class DummyEPJTask extends AbstractBaseEPJTask {

	private final String description;

	@Override
	public String getDescription() {
		return super.getDescription() + ": " + description;
	}
	
	public DummyEPJTask(final String description) {
		this.description = description;
	}

	@Override
	public Void call() throws Exception {
		return null;
	}

}
