/*
 * Item selector that accepts every non-null item, records nothing and so never has pendings.
 */
package com.epages.index.service.internal;

import com.epages.index.service.ItemSelector;

import java.util.Collection;
import java.util.Collections;

public class AllItemSelector<T> implements ItemSelector<T, String> {

	private boolean done = false;

	@Override
	public boolean isSelectable(T item) {
		// A null item marks the end of input: it sets done, and from then on isDone returns true.
		if (item != null)
			return true;
		else {
			done = true;
			return false;
		}
	}

	@Override
	public boolean isDone() {
		return done;
	}

	@Override
	public void select(T item) {
		// do nothing !!
	}

	@Override
	public Collection<String> getPendings() {
		return Collections.emptyList();
	}

	@Override
	public boolean hasPendings() {
		return false;
	}

}
