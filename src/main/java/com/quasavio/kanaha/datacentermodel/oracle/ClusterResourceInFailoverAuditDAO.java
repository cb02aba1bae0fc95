/*
 * Writes, removes and reads audit rows in failover_resource_assoc_aud; each row records a time,
 * user name, business context and operation type next to a failover association id and two cluster
 * resource ids. Every finder uses the shared FIELDS select list, orders by audit_time descending
 * so the newest entries come first, and maps rows with newClusterResourceInFailoverAudit. insert
 * keeps a non-negative audit id or draws one from sq_audit_id, delete removes a single entry, and
 * obsolete purges all entries up to a cutoff time. Each public finder delegates to a private
 * overload with forUpdate false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ClusterResourceInFailoverAudit;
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

public class ClusterResourceInFailoverAuditDAO {
	
	/**
	 * Column order here must match the positions read in newClusterResourceInFailoverAudit. The
	 * leading space keeps the list apart from whatever the statement builder places before it.
	 */
	protected static final String FIELDS=" "+
		"fra.audit_id "+
		",fra.audit_time "+
		",fra.audit_username "+
		",fra.audit_business_context "+
		",fra.audit_operation_type_id "+
		",fra.failover_resource_assoc_id "+
		",fra.failover_cluster_resource_id "+
		",fra.cluster_resource_id";
	
	/**
	 * Column 6, failover_resource_assoc_id, goes into setId, so the object's id is the association
	 * it audits and getAuditId holds the audit row's own key. getInt gives 0 for any NULL column.
	 */
	protected ClusterResourceInFailoverAudit newClusterResourceInFailoverAudit(ResultSet rset)
	throws SQLException {
		ClusterResourceInFailoverAudit newObject = new ClusterResourceInFailoverAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setFailoverClusterResourceId(rset.getInt(7));
		newObject.setClusterResourceId(rset.getInt(8));
		return newObject;
	}
	
	/**
	 * Binds in the column order of the INSERT statement in insert. The audit id is passed
	 * separately because insert may have drawn a fresh one that is not stored in value.
	 */
	protected void bindClusterResourceInFailover(PreparedStatement stmt, int auditId, ClusterResourceInFailoverAudit value)
	throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getFailoverClusterResourceId());
		stmt.setInt(8, value.getClusterResourceId());
	}

     public int insert(Connection conn, final ClusterResourceInFailoverAudit value)
    	throws SQLException {
		// A negative audit id is replaced by the next value of sq_audit_id; for example -1 becomes
		// the drawn number and 7 stays 7. The drawn id is only returned, not set on value, so
		// callers need the return value to find the new row.
		final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " "+
					"INSERT INTO failover_resource_assoc_aud ("+
					"    audit_id,"+
					"    audit_time,"+
					"    audit_username,"+
					"    audit_business_context,"+
					"    audit_operation_type_id,"+
					"    failover_resource_assoc_id,"+
					"    failover_cluster_resource_id,"+
					"    cluster_resource_id "+
					") VALUES ("+
					" ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt)
			throws SQLException {
				bindClusterResourceInFailover(stmt, auditId, value);
			}
		}.update();
		return auditId;
	}

	/**
	 * Removes the single audit entry with this audit_id.
	 */
	public void delete(Connection conn, final int auditId)
	 	throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " " +
					"DELETE FROM failover_resource_assoc_aud WHERE audit_id = ?";
			}
			protected void bindParams(PreparedStatement stmt)
			throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}
	
	/**
	 * Deletes every entry whose audit_time is at or before endTime, so an entry stamped exactly at
	 * the cutoff is removed too.
	 */
	public void obsolete(Connection conn, final Date endTime)
		throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			   protected String getSql() {
				   return " "+
						"DELETE FROM failover_resource_assoc_aud WHERE audit_time <= ?";
			   }
			   protected void bindParams(PreparedStatement stmt)
			   throws SQLException {
				   SqlStatementHelper.setDate(stmt, 1, endTime);
			   }
		   }.update();
	}
	
	/**
	 * A null where clause selects every row; newest first.
	 */
	private Collection findAll(Connection conn, boolean forUpdate)
		throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"failover_resource_assoc_aud fra",
					null,	
					"fra.audit_time DESC"
	
								);
			}
			
			protected Object getValueObject(ResultSet rset)
				throws SQLException {
				return newClusterResourceInFailoverAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findAll(Connection conn)
	    throws SQLException {
		  return findAll(conn, false);
	     }
	
	/**
	 * Looks up one entry by audit id through selectOne, passing forUpdate through.
	 */
	private ClusterResourceInFailoverAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
		throws SQLException {
		return (ClusterResourceInFailoverAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"failover_resource_assoc_aud fra",
					"fra.audit_id = ?",	
					"fra.audit_time DESC"
	
								);
		}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				stmt.setInt(1, auditId);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException {
				return newClusterResourceInFailoverAudit(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public ClusterResourceInFailoverAudit findByAuditId(Connection conn, int auditId)
	throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive: with a start of 10:00 and an end of 11:00, rows stamped exactly
	 * 10:00 or 11:00 are returned.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
		throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"failover_resource_assoc_aud fra",
					"fra.audit_time >= ? AND fra.audit_time <= ?",	
					"fra.audit_time DESC"
	
								);
			}
			// Parameter order follows the where clause: start time first, then end time.
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
				SqlStatementHelper.setDate(stmt, 2, endTime);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException {
				return newClusterResourceInFailoverAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByTime(Connection conn, Date startTime, Date endTime)
	    throws SQLException {
		  return findByTime(conn, false, startTime, endTime);
	     }
	
	/**
	 * Returns entries at or after startTime, with no upper bound.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
	throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"failover_resource_assoc_aud fra",
					"fra.audit_time >= ?",	
					"fra.audit_time DESC"
		   
								);
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, startTime);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException {
				return newClusterResourceInFailoverAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByStartTime(Connection conn, Date startTime)
	throws SQLException {
		return findByStartTime(conn, false, startTime);
	}
	
	/**
	 * Returns entries at or before endTime; the same condition obsolete uses for deletion, so this
	 * previews what obsolete would remove.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
	throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"failover_resource_assoc_aud fra",
					"fra.audit_time <= ?",	
					"fra.audit_time DESC"
		   
								);
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException {
				return newClusterResourceInFailoverAudit(rset);
			}
		}.select(forUpdate);
	}
	public Collection findByEndTime(Connection conn, Date endTime)
	throws SQLException {
		return findByEndTime(conn, false, endTime);
	}
	
	/**
	 * Matches the user name exactly, so case and spacing must agree with what was stored.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
		throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"failover_resource_assoc_aud fra",
					"fra.audit_username = ?",	
					"fra.audit_time DESC"
				 
								);
			}
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				stmt.setString(1, username);
			}
			protected Object getValueObject(ResultSet rset)
				throws SQLException {
				return newClusterResourceInFailoverAudit(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByUserName(Connection conn, String username)
	throws SQLException {
		return findByUserName(conn, false, username);
	}
	
	/**
	 * Combines the user name match with the inclusive time window used by findByTime.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime,final Date endTime)
		throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					FIELDS,
					"failover_resource_assoc_aud fra",
					"fra.audit_username = ? AND fra.audit_time >= ? AND fra.audit_time <= ?",	
					"fra.audit_time DESC"
	
								);
			}
			// Parameter order follows the where clause: user name, then start and end times.
			protected void bindParams(PreparedStatement stmt)
				throws SQLException {
				stmt.setString(1, username);
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
		}
			protected Object getValueObject(ResultSet rset)
				throws SQLException {
				return newClusterResourceInFailoverAudit(rset);
		}
		}.select(forUpdate);
	}
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
	throws SQLException {
		  return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
	
}
