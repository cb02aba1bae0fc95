package com.quasavio.kanaha.datacentermodel.util;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The rows of a finder whose result may have been cut off, with the total number of rows that
 * matched (-1 when it is unknown).
 */
public class TruncatedCollection extends ArrayList {

	/**
	 * Not tied to size(); a finder cut at 50 of 200 matches holds 50 rows and 200 here.
	 */
	private final int totalSize;

	public TruncatedCollection(Collection rows, int totalSize) {
		super(rows);
		this.totalSize = totalSize;
	}

	/**
	 * The number of rows that matched, or -1 when it is unknown.
	 */
	public int getTotalSize() {
		return totalSize;
	}
}
