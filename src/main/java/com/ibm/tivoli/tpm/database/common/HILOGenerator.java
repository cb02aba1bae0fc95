package com.ibm.tivoli.tpm.database.common;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The HILO generator.
 */
public class HILOGenerator {

	/**
	 * Hands out consecutive IDs from the current range and fetches a new range only when it is
	 * used up, so most calls touch no database. Synchronized so concurrent callers never get the
	 * same ID.
	 */
	public synchronized int next(Connection conn) throws SQLException {

        // maximum starts at -1, so the first call always fetches a range. With range 100..119,
        // calls return 100, 101, ... 119, then the next call fetches a new range.
        if (maximum >= 0 && last < maximum) {
        	++last;
        } else {
        	// The first ID of a new range is returned as is, not incremented.
        	IDRange range = rangeGenerator.nextRange(conn);
        	last = range.from;
        	maximum = range.to;
        }

		return last;
    }

    /**
     * The ID range.
     */
    static class IDRange {
    	int from;
    	int to;
    }

    /**
     * The interface to generate ID range.
     */
    interface IDRangeGenerator {

    	/**
    	 * Return the next ID range.
    	 * @param conn connection to use
    	 * @return next ID range
    	 * @throws SQLException if SQL error occurs
    	 */
    	IDRange nextRange(Connection conn) throws SQLException;
    }

    /**
     * Create a new HILO generator with the given range generator.
     * @param gen the range generator
     */
    public HILOGenerator(IDRangeGenerator gen) {
    	rangeGenerator = gen;
    }

    /**
     * The ID range generator.
     */
    final IDRangeGenerator rangeGenerator;

    /**
     * The maximum in the current range.
     */
    int maximum = -1;

    /**
     * Last allocated ID.
     */
    int last;

    /**
     * The ID range increment.
     */
    public static final int INCREMENT = 20;
}
