package com.epages.search.internal;

import java.util.List;

/**
 * Limits three suggestion lists to a shared number of slots
 */
public class SuggestionsSelector {

	/**
	 * Together the three lists never keep more than this many entries.
	 */
	private static final int MAX_SLOT_COUNT = 10;

	/**
	 * Guaranteed slots for the first, second and third list, in that order; their total equals
	 * MAX_SLOT_COUNT.
	 */
	private static final int[] MIN_SLOTS = new int[] {6, 2, 2};

	/**
	 * Shortens the three given lists so that together they fit into the available slots
	 * @param lists the three lists to shorten
	 */
	public void filter(List<?>...lists) {
		// Needs at least three lists; only the first three are read and shortened.
		int[] availableSlots = this.distributeSlots(lists[0].size(), lists[1].size(), lists[2].size());

		this.reduceListSize(availableSlots, lists[0], lists[1], lists[2]);
	}

	private void reduceListSize(int[] sizes, List<?>...lists) {
		int i = 0;
		for (List<?> list : lists) {
			shortenList(list, sizes[i]);
			i++;
		}
	}

	/**
	 * The list is truncated to the new size by shrinking it by one element at the time
	 * @param list the list to shorten
	 * @param size the new size of the list
	 */
	private void shortenList(List<?> list, int size) {
		// Entries are removed from the end, so the first entries of each list stay.
		while (list.size() > size) {
			list.remove(list.size() - 1);
		}
	}

	/**
	 * Distributes the list slots between lists considering the size of the lists and the MAX_SLOT_COUNT and MIN_SLOTS constants 
	 * @param listSize the sizes of the three lists
	 * @return the slots applied considering the max slot limit and the min slot limit
	 */
	public int[] distributeSlots(int... listSize) {
		int[] appliedSlots = getSlots(listSize[0], listSize[1], listSize[2]);
		// The part of each list that did not fit into its guaranteed slots.
		int[] leftOvers = new int[] {listSize[0] - appliedSlots[0], listSize[1] - appliedSlots[1], listSize[2] - appliedSlots[2]};

		return distributeSlotsLeft(leftOvers, appliedSlots);
		
	}

	private int[] distributeSlotsLeft(int[] leftOvers, int[] result) {
		// Spare slots go round-robin, one per list per pass, until all ten are used or nothing is
		// left. Sizes 10, 1, 0 give 6, 1, 0 first, then 9, 1, 0.
		while ((sum(result) < MAX_SLOT_COUNT) && (sum(leftOvers) > 0)) {
			for (int i=0; (i < 3) && (sum(result) < MAX_SLOT_COUNT); i++) {
				if (leftOvers[i] > 0) {
					leftOvers[i]--;
					result[i]++;
				}
			}
		}
		return result;
	}

	private int[] getSlots(int... lsize) {
		for (int i=0; i < lsize.length; i++) {
			// Overwrites the passed array in place, and it becomes the result.
			lsize[i] = Math.min(lsize[i], MIN_SLOTS[i]);
		}
		return lsize;
	}

	private int sum(int...values) {
		int sum = 0;
		for (int value : values) {
			sum+=value;
		}
		return sum;
	}
	
}
