package com.ibm.tivoli.tpm.database.common;

import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * The ID range generator based on a table maintaining sequence value.
 */
public class TableIDRangeGenerator implements HILOGenerator.IDRangeGenerator {

    /**
     * Create a new ID range generator.
     * @param seq the sequence name
     */
    public TableIDRangeGenerator(String seq) {
    	sequenceName = seq;
    }

    /**
     * The given connection is not used; the range is allocated and committed
     * on a separate connection.
     */
    @Override
	public HILOGenerator.IDRange nextRange(Connection conn) throws SQLException {
    	// Commits on its own connection, so the reserved range stays taken even if the caller's
    	// transaction rolls back. Otherwise another node could be handed the same IDs.
    	Connection newConn = ConnectionManager.getConnection();
    	try {
    		final HILOGenerator.IDRange range = nextRangeImpl(newConn, this.sequenceName);
    		newConn.commit();
    		return range;
    	} finally {
    		ConnectionManager.closeConnection(newConn);
    	}
    }

    /**
     * Insert a row into the table to initialize the ID.
     * @param conn connect to use
     * @param seqName the sequence name
     * @param init initialize the ID
     * @throws SQLException if SQL error occurs
     */
    static void insert(Connection conn, String seqName, int init) throws SQLException {
        final PreparedStatement ps = conn.prepareStatement(INSERT_SQL);
        try {
        	ps.setString(1, seqName);
        	ps.setInt(2, init);
        	ps.executeUpdate();
        } finally {
        	ps.close();
        }
    }

    /**
     * Delete a sequence record from the table.
     * @param conn the connection to use
     * @param sequenceName the sequence name
     * @throws SQLException if a SQL error occurs
     */
    static void delete(Connection conn, String sequenceName) throws SQLException {
        final PreparedStatement ps = conn.prepareStatement(DELETE_SQL);
        try {
        	ps.setString(1, sequenceName);
        	ps.executeUpdate();
        } finally {
        	ps.close();
        }
    }

    /**
     * Return the next ID range from the table for the given sequence.
     * @param conn the connection to use
     * @param seqName the sequence name
     * @return next ID range for the sequence
     * @throws SQLException if a SQL error occurs
     */
    static HILOGenerator.IDRange nextRangeImpl(Connection conn, String seqName) throws SQLException {

    	// Optimistic loop. Read the value, then update it only if it is unchanged. If another
    	// writer got in first, re-read and try again.
    	HILOGenerator.IDRange result = load(conn, seqName);
        while (!incementAndUpdate(conn, seqName, result)) {
        	result = load(conn, seqName);
        }

        return result;
    }

    /**
     * Load the current value for the sequence.
     * @param conn the connection to use
     * @param seqName the sequence name
     * @return current value of the sequence
     * @throws SQLException if SQL error occurs
     */
    static HILOGenerator.IDRange load(Connection conn, String seqName) throws SQLException {
    	HILOGenerator.IDRange result = new HILOGenerator.IDRange();
        final PreparedStatement ps = conn.prepareStatement(SELECT_SQL);
        try {
        	ps.setString(1, seqName);
        	final ResultSet rs = ps.executeQuery();
        	try {
        		if (rs.next()) {
        			result.from = rs.getInt(1);
        		} else {
        			// The row must already exist (see insert); a missing sequence is an error, not
        			// created on demand.
        			throw new DataCenterSystemException(ErrorCode.COPCOM514ENoSuchSequence, seqName);
        		}
        	} finally {
        		rs.close();
        	}
        } finally {
        	ps.close();
        }

        return result;
    }

    /**
     * Increase the ID range and update the corresponding row in the table as an
     * atomic operation.
     * @param conn the connection to use
     * @param seqName the sequence name
     * @param value the IDRange record to use
     * @return <code>true</code> if the increment is successful, 
     * <code>false</code> otherwise
     * @throws SQLException if SQL error occurs
     */
    static boolean incementAndUpdate(Connection conn, String seqName, HILOGenerator.IDRange value) throws SQLException {

    	// With stored value 40, this reserves 40..59 and writes 60 back as the next free value.
    	value.to = (value.from + HILOGenerator.INCREMENT - 1);
        final PreparedStatement ps = conn.prepareStatement(UPDATE_SQL);
        try {
        	ps.setInt(1, value.to + 1);
        	ps.setString(2, seqName);
        	ps.setInt(3, value.from);
        	// The value = ? condition makes this a compare-and-set. Zero rows updated means a
        	// concurrent writer changed the value, so the caller retries.
        	return ps.executeUpdate() == 1;
        } finally {
        	ps.close();
        }
    }

    /**
     * Sequence name.
     */
    private final String sequenceName;

    /**
     * The last parameter is the value read earlier; it guards the update against lost concurrent
     * increments.
     */
    private static final String UPDATE_SQL =
    	"UPDATE sequence SET value = ? WHERE name = ? AND value = ?";

    private static final String SELECT_SQL = "SELECT value FROM sequence WHERE name = ?";
    private static final String INSERT_SQL = "INSERT INTO sequence (name, value) VALUES (?, ?)";
    private static final String DELETE_SQL = "DELETE FROM sequence WHERE name = ?";
}
