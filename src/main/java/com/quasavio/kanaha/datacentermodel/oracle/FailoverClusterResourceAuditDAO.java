/*
 * Stores, deletes and queries audit records for failover cluster resources in the
 * failover_cluster_resource_aud table, using a JDBC connection that the caller supplies. Each
 * operation is an anonymous subclass of SqlUpdateStatementTemplate or SqlSelectStatementTemplate
 * that provides the SQL and binds its parameters. All queries share the FIELDS column list and
 * convert each row with newFailoverClusterResourceAudit, which reads columns by position. Every
 * finder sorts newest first by audit_time. Each public finder calls a private variant with
 * forUpdate set to false. insert can draw a new audit id from a sequence, and rows can be deleted
 * one at a time or by age.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.FailoverClusterResourceAudit;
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

public class FailoverClusterResourceAuditDAO {
    /**
     * Column order matters: newFailoverClusterResourceAudit reads these columns as positions 1 to
     * 8. Each query must also alias the table as fcr so these qualified names resolve.
     */
    protected static final String FIELDS =
        " fcr.audit_id" +
        " ,fcr.audit_time" +
        " ,fcr.audit_username" +
        " ,fcr.audit_business_context" +
        " ,fcr.audit_operation_type_id" +
        " ,fcr.failover_cluster_resource_id" +
        " ,fcr.cluster_domain_id" +
        " ,fcr.state";

    /**
     * Builds one audit object from the current row by column index, so it only works with a select
     * list in FIELDS order. Column 6, failover_cluster_resource_id, goes into setId. Column 7,
     * cluster_domain_id, is read through SqlStatementHelper.getInteger rather than rset.getInt.
     */
    protected FailoverClusterResourceAudit newFailoverClusterResourceAudit(ResultSet rset) throws SQLException {
        FailoverClusterResourceAudit newObject = new FailoverClusterResourceAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setClusterDomainId(SqlStatementHelper.getInteger(rset, 7));
        newObject.setState(rset.getString(8));
        return newObject;
    }

    /**
     * Binds the eight INSERT placeholders in the same column order the INSERT lists them. The
     * audit id comes in as a separate argument because insert may have generated it, so
     * value.getAuditId() is not read here.
     */
    protected void bindFailoverClusterResource(
    	PreparedStatement stmt, 
    	final int auditId, 
    	final FailoverClusterResourceAudit value)
        throws SQLException
    {
        stmt.setInt(1, auditId);
        // The audit time goes through SqlStatementHelper.setDate rather than a direct JDBC setter,
        // the same way every date in this class is bound.
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        // The cluster domain id is bound through the helper, matching how
        // newFailoverClusterResourceAudit reads it back with SqlStatementHelper.getInteger.
        SqlStatementHelper.setInteger(stmt, 7, value.getClusterDomainId());
        stmt.setString(8, value.getState());
    }

    public int insert(Connection conn, final FailoverClusterResourceAudit value) throws SQLException {
        // An audit id of zero or more is written as given. A negative one, for example -1, is
        // replaced by the next value of the sq_audit_id sequence. The value object is not updated
        // with the new id, so callers must use the returned number.
        int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"); 
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    " INSERT INTO failover_cluster_resource_aud (" +
                    "    audit_id," +
                    "    audit_time," +
                    "    audit_username," +
                    "    audit_business_context," +
                    "    audit_operation_type_id," +
                    "    failover_cluster_resource_id," +
                    "    cluster_domain_id," +
                    "    state" +
                    " ) VALUES ("+
                    " ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            // Binds the local auditId, which may be the generated one, and not the id stored in
            // value.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindFailoverClusterResource(stmt, auditId, value);
            }
        }.update();
        // Returns the id that was actually inserted, whether it came from the caller or from the
        // sequence.
        return auditId;
    }

    /**
     * Deletes the single audit row with this id. If no row matches, the statement simply deletes
     * nothing.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM failover_cluster_resource_aud WHERE audit_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
            }
        }.update();
    }

    /**
     * Purges every audit row whose audit_time is at or before endTime. The bound is inclusive, so
     * a row stamped exactly endTime is removed too.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM failover_cluster_resource_aud WHERE audit_time <= ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }.update();
    }

    /**
     * A null where clause makes this query return the whole audit table. forUpdate is passed
     * through to select, which the public overload always sets to false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "failover_cluster_resource_aud fcr", null, "fcr.audit_time DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newFailoverClusterResourceAudit(rset);
			}
		} .select(forUpdate);
	}

    /**
     * Read-only entry point that returns every audit row, newest first.
     */
    public Collection findAll(Connection conn) throws SQLException {
	    return findAll(conn, false);
	}

    /**
     * Uses selectOne because audit_id identifies a single row. The cast is needed because the
     * template returns Object.
     */
    private FailoverClusterResourceAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (FailoverClusterResourceAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "failover_cluster_resource_aud fcr", "fcr.audit_id = ?", "fcr.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
			    			    stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newFailoverClusterResourceAudit(rset);
			}
		} .selectOne(forUpdate);
	}

    /**
     * Read-only lookup of one audit record by its audit id.
     */
    public FailoverClusterResourceAudit findByAuditId(Connection conn, final int auditId) throws SQLException {
	    return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both time bounds are inclusive. For example, if startTime equals endTime, only rows stamped
	 * exactly at that instant match.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "failover_cluster_resource_aud fcr", "fcr.audit_time >= ? AND fcr.audit_time <= ?", "fcr.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
			    			    			    // The start time fills the first placeholder (>=)
			    			    			    // and the end time fills the second (<=). Swapping
			    			    			    // them would produce an empty range for any ordinary
			    			    			    // interval.
			    			    			    SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newFailoverClusterResourceAudit(rset);
			}
		} .select(forUpdate);
	}

    /**
     * Read-only range query over audit_time.
     */
    public Collection findByTime(Connection conn, final Date startTime, final Date endTime) throws SQLException {
	    return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * Open-ended range: every row at or after startTime, with no upper limit.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "failover_cluster_resource_aud fcr", "fcr.audit_time >= ?", "fcr.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
			    			    			    SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newFailoverClusterResourceAudit(rset);
			}
		} .select(forUpdate);
	}

    /**
     * Read-only query for audit rows from startTime onward.
     */
    public Collection findByStartTime(Connection conn, final Date startTime) throws SQLException {
	    return findByStartTime(conn, false, startTime);
	}

	/**
	 * Open-ended range: every row at or before endTime. This is the same condition that obsolete
	 * uses to delete.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "failover_cluster_resource_aud fcr", "fcr.audit_time <= ?", "fcr.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
			    			    			    SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newFailoverClusterResourceAudit(rset);
			}
		} .select(forUpdate);
	}

    /**
     * Read-only query for audit rows up to endTime.
     */
    public Collection findByEndTime(Connection conn, final Date endTime) throws SQLException {
	    return findByEndTime(conn, false, endTime);
	}

	/**
	 * Matches audit_username exactly, using the equality operator in SQL.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "failover_cluster_resource_aud fcr", "fcr.audit_username = ?", "fcr.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
			    			    			    stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newFailoverClusterResourceAudit(rset);
			}
		} .select(forUpdate);
	}

    /**
     * Read-only query for one user's audit rows.
     */
    public Collection findByUserName(Connection conn, final String username) throws SQLException {
	    return findByUserName(conn, false, username);
	}

	/**
	 * Combines the exact username match with the inclusive time range. The bind order is username,
	 * start, end, which matches the placeholders.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "failover_cluster_resource_aud fcr", "fcr.audit_username = ? AND fcr.audit_time >= ? AND fcr.audit_time <= ?", "fcr.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
			    			    			    stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newFailoverClusterResourceAudit(rset);
			}
		} .select(forUpdate);
	}

    /**
     * Read-only query for one user's audit rows within a time range.
     */
    public Collection findByUserNameAndTime(Connection conn, final String username, final Date startTime, final Date endTime) throws SQLException {
	    return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

	/**
	 * dcmObjectId is compared against failover_cluster_resource_id, the same column that
	 * newFailoverClusterResourceAudit stores through setId. This returns the audit history of one
	 * resource.
	 */
	private Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "failover_cluster_resource_aud fcr", "fcr.failover_cluster_resource_id = ?", "fcr.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
			    			    stmt.setInt(1, dcmObjectId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newFailoverClusterResourceAudit(rset);
			}
		} .select(forUpdate);
	}

    /**
     * Read-only query for the audit history of one resource.
     */
    public Collection findByDcmObjectID(Connection conn, final int dcmObjectId) throws SQLException {
	    return findByDcmObjectID(conn, false, dcmObjectId);
	}

	/**
	 * Filters one resource's history to an inclusive time window. Its three parameters are bound
	 * in placeholder order.
	 */
	private Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "failover_cluster_resource_aud fcr", "fcr.failover_cluster_resource_id = ? AND fcr.audit_time >= ? AND fcr.audit_time <= ?", "fcr.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newFailoverClusterResourceAudit(rset);
			}
		} .select(forUpdate);
	}

    /**
     * Read-only query for a resource's audit rows within a time range.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, final int dcmObjectId, final Date startTime, final Date endTime) throws SQLException {
	    return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * Narrowest filter: one resource, one user and an inclusive time window. The four binds follow
	 * the placeholder order: id, username, start, end.
	 */
	private Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "failover_cluster_resource_aud fcr", "fcr.failover_cluster_resource_id = ? AND fcr.audit_username = ? AND fcr.audit_time >= ? AND fcr.audit_time <= ?", "fcr.audit_time DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
                stmt.setString(2, username);
                SqlStatementHelper.setDate(stmt, 3, startTime);
                SqlStatementHelper.setDate(stmt, 4, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newFailoverClusterResourceAudit(rset);
			}
		} .select(forUpdate);
	}

    /**
     * Read-only query combining resource id, username and time range, sorted newest first.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, final int dcmObjectId, final String username, final Date startTime, final Date endTime) throws SQLException {
	    return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}

}
