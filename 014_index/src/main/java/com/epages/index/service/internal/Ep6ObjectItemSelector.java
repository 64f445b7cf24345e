/*
 * Selects objects whose GUID is in a given set and removes each selected GUID, so the set shrinks
 * to the GUIDs not yet found. The selector is done once a null object arrives or no GUIDs remain.
 */
package com.epages.index.service.internal;

import com.epages.index.domain.IEp6Object;
import com.epages.index.service.ItemSelector;

import java.util.Collection;
import java.util.Set;

public class Ep6ObjectItemSelector implements ItemSelector<IEp6Object, String> {
	private Set<String> objectGUIDs;
	private boolean done = false;

	public Ep6ObjectItemSelector(Set<String> objectGUIDs) {
		this.objectGUIDs = objectGUIDs;
	}

	@Override
	public boolean isSelectable(IEp6Object obj) {
		if (obj == null) {
			done = true;
		}
		return obj != null && objectGUIDs.contains(obj.getGuid());
	}

	@Override
	public boolean isDone() {
		return done || !hasPendings();
	}

	@Override
	public void select(IEp6Object obj) {
		// This changes the set passed to the constructor in place, so the caller sees the removals
		// too.
		objectGUIDs.remove(obj.getGuid());
	}

	@Override
	public Collection<String> getPendings() {
		return objectGUIDs;
	}

	@Override
	public boolean hasPendings() {
		return !objectGUIDs.isEmpty();
	}

}
