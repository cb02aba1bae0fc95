/*
 * Records and queries audit entries for signal templates in the signal_aud table. Every query
 * selects the same eleven-column list FIELDS from the table aliased signal and maps each row
 * through newSignalTemplateAudit. The insert binds through bindSignalTemplate in that same column
 * order, so the three must change together. Each finder has a private variant that takes a
 * forUpdate flag and hands it to the select template, plus a public wrapper that always passes
 * false. Multi-row finders return the newest audit time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.SignalTemplateAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Keeps no per-call state in fields; each operation builds an anonymous template on the connection
 * it is given.
 */
public class SignalTemplateAuditDAO {
    
    /**
     * The column order here fixes the result-set indices 1 to 11 that newSignalTemplateAudit
     * reads. Every entry carries the signal alias that the queries give to signal_aud.
     */
    protected static final String FIELDS = 
        " signal.audit_id "
            + ",signal.audit_time "
            + ",signal.audit_username "
            + ",signal.audit_business_context "
            + ",signal.audit_operation_type_id "
            + ",signal.signal_id "
            + ",signal.processor_output_idx "
            + ",signal.aggregate_servers "
            + ",signal.aggregate_clusters "
            + ",signal.signal_type_id "
            + ",signal.processor_id";
            

    /**
     * Columns 1 to 5 fill the audit fields and columns 6 to 11 the signal template fields, each by
     * fixed index. A NULL integer column comes back as 0 through getInt.
     */
    protected SignalTemplateAudit newSignalTemplateAudit(ResultSet rset) throws SQLException {
        SignalTemplateAudit newObject = new SignalTemplateAudit();

        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));

        newObject.setId(rset.getInt(6));
        newObject.setOutputIdx(rset.getInt(7));
        newObject.setServerAggregation(rset.getString(8));
        newObject.setClusterAggregation(rset.getString(9));
        newObject.setSignalType(rset.getInt(10));
        newObject.setProcessorId(rset.getInt(11));
        
        return newObject;
    }

    /**
     * Binds the audit id from the auditId argument rather than from value.getAuditId(), so insert
     * can write an id it has just drawn from the sequence. Positions 1 to 11 follow the INSERT
     * column list.
     */
    protected void bindSignalTemplate(PreparedStatement stmt, int auditId, SignalTemplateAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setInt(7, value.getOutputIdx());
        stmt.setString(8, value.getServerAggregation());
        stmt.setString(9, value.getClusterAggregation());
        stmt.setInt(10, value.getSignalType());
        stmt.setInt(11, value.getProcessorId());
        
    }

	public int insert(Connection conn, final SignalTemplateAudit value) throws SQLException {
		// A non-negative audit id on the value is kept, zero included. A negative one, such as -1,
		// makes the id come from the sq_audit_id sequence through DatabaseHelper.getNextId.
		final int auditId = (value.getAuditId()>=0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn) {
		    protected String getSql() {
		        return " INSERT INTO signal_aud ("
		            + "    audit_id,"
		            + "    audit_time,"
		            + "    audit_username," 
		            + "    audit_business_context," 
		            + "    audit_operation_type_id," 
		            + "    signal_id,"
		            + "    processor_output_idx,"
		            + "    aggregate_servers,"
		            + "    aggregate_clusters,"
		            + "    signal_type_id,"
		            + "    processor_id"
		            + " ) VALUES ("
		    			+ " ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		    }

		    protected void bindParams(PreparedStatement stmt) throws SQLException {
		    	bindSignalTemplate(stmt, auditId, value);
		    }
		}.update();
		// Returns the id that was written. The value object's own audit id is not changed here, so
		// callers that need the generated id must take it from this result.
		return auditId;
	}

	/**
	 * Removes the audit rows whose audit_id equals the argument.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
		    protected String getSql() {
		        return " DELETE FROM signal_aud"
		            + " WHERE audit_id = ?";
		    }

		    protected void bindParams(PreparedStatement stmt) throws SQLException {
		        stmt.setInt(1, auditId);
		    }
		}.update();
	}
	
	/**
	 * Purges every audit entry recorded at or before endTime; the bound is inclusive.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
		    protected String getSql() {
		        return " DELETE FROM signal_aud"
		            + " WHERE audit_time <= ?";
		    }

		    protected void bindParams(PreparedStatement stmt) throws SQLException {
		        SqlStatementHelper.setDate(stmt, 1, endTime);
		    }
		}.update();
	}

	/**
	 * Passes null as the condition, unlike the other finders, to read the whole table newest
	 * first.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
		 		    FIELDS,
		 		    "signal_aud signal",
		 		    null,
		 		    "signal.audit_time DESC");
		    }

		    protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newSignalTemplateAudit(rset);
		    }

		}.select(forUpdate);
	}
	
	/**
	 * Reads the whole audit table without the update flag.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Matches on audit_id through selectOne; the descending time order only matters if more than
	 * one row shares the id.
	 */
	private SignalTemplateAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (SignalTemplateAudit)new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
		 		    FIELDS,
		 		    "signal_aud signal",
		 		    "signal.audit_id = ?",
		 		    "signal.audit_time DESC");
		    }

		    protected void bindParams(PreparedStatement stmt) throws SQLException {
		    	stmt.setInt(1, auditId);
		    }

		    protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newSignalTemplateAudit(rset);
		    }

		}.selectOne(forUpdate);
	}
	
	/**
	 * Read-only lookup of one audit entry by id.
	 */
	public SignalTemplateAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive, so an entry stamped exactly at startTime or at endTime is
	 * returned.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
			 		    FIELDS,
			 		    "signal_aud signal",
			 		    "signal.audit_time >= ? AND signal.audit_time <= ?",
			 		    "signal.audit_time DESC");
		    }

		    // The start binds to the >= placeholder and the end to the <= placeholder, in that
		    // order.
		    protected void bindParams(PreparedStatement stmt) throws SQLException {
		    	SqlStatementHelper.setDate(stmt, 1, startTime);
		    	SqlStatementHelper.setDate(stmt, 2, endTime);
		    }

		    protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newSignalTemplateAudit(rset);
		    }

		}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Open-ended range covering entries at or after startTime.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
			 		    FIELDS,
			 		    "signal_aud signal",
			 		    "signal.audit_time >= ?",
			 		    "signal.audit_time DESC");
		    }

		    protected void bindParams(PreparedStatement stmt) throws SQLException {
		    	SqlStatementHelper.setDate(stmt, 1, startTime);
		    }

		    protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newSignalTemplateAudit(rset);
		    }

		}.select(forUpdate);
	}
	
	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Open-ended range covering entries at or before endTime; obsolete deletes the same set of
	 * rows.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
			 		    FIELDS,
			 		    "signal_aud signal",
			 		    "signal.audit_time <= ?",
			 		    "signal.audit_time DESC");
		    }

		    protected void bindParams(PreparedStatement stmt) throws SQLException {
		    	SqlStatementHelper.setDate(stmt, 1, endTime);
		    }

		    protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newSignalTemplateAudit(rset);
		    }

		}.select(forUpdate);
	}
	
	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Exact string match on audit_username. Binding a null username gives a comparison with NULL,
	 * which SQL never counts as equal, so no rows come back.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
			 		    FIELDS,
			 		    "signal_aud signal",
			 		    "signal.audit_username = ?",
			 		    "signal.audit_time DESC");
		    }

		    protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
		    }

		    protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newSignalTemplateAudit(rset);
		    }

		}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Combines the username match with the inclusive time range. Parameters bind as username,
	 * start, end, matching the placeholders from left to right.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
		        return new SqlStatement(
			 		    FIELDS,
			 		    "signal_aud signal",
			 		    "signal.audit_username = ? AND signal.audit_time >= ? AND signal.audit_time <= ?",
			 		    "signal.audit_time DESC");
		    }

		    protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, username);
		    	SqlStatementHelper.setDate(stmt, 2, startTime);
		    	SqlStatementHelper.setDate(stmt, 3, endTime);
		    }

		    protected Object getValueObject(ResultSet rset) throws SQLException {
		        return newSignalTemplateAudit(rset);
		    }

		}.select(forUpdate);
	}
	 
	/**
	 * Read-only form of the search by username and time.
	 */
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
}
