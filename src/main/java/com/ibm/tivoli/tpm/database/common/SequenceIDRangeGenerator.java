package com.ibm.tivoli.tpm.database.common;

import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The ID range generator based on a database sequence.
 */
public class SequenceIDRangeGenerator implements HILOGenerator.IDRangeGenerator {

    /**
     * Create a new ID range generator with the given sequence SQL.
     * @param sql the SQL that returns the next sequence ID
     */
    public SequenceIDRangeGenerator(String sql) {
    	this.sql = sql;
    }

    @Override
	public HILOGenerator.IDRange nextRange(Connection conn) throws SQLException {
    	// Each sequence value reserves INCREMENT IDs. For example, a sequence value of 40 gives
    	// the range 40..59.
    	HILOGenerator.IDRange range = new HILOGenerator.IDRange();
    	range.from = DatabaseHelper.getInteger(conn, sql);
    	// Inclusive upper bound, hence the -1. The database sequence must step by at least
    	// INCREMENT, or ranges from different calls overlap.
    	range.to = (range.from + HILOGenerator.INCREMENT - 1);
    	return range;
    }

    /**
     * The SQL that returns the next sequence value.
     */
    private final String sql;
}
