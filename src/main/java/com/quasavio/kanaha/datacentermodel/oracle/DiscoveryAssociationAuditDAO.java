/*
 * Stores and queries rows of the discovery_association_aud audit table as
 * DiscoveryAssociationAudit objects, over a JDBC connection the caller supplies. Every select
 * shares the FIELDS list, reads rows through newDiscoveryAssociationAudit and orders by audit_time
 * descending, so the newest entries come first. Queries filter by audit id, by time window, by
 * user name, or by user name within a window. insert writes one row, delete removes rows by audit
 * id, and obsolete purges everything up to a cutoff time. Nothing here consults AuditScope; each
 * call reads or writes the table directly.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DiscoveryAssociationAudit;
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

public class DiscoveryAssociationAuditDAO {
	/**
	 * The column order here fixes the positions 1 to 8 that newDiscoveryAssociationAudit reads, so
	 * adding or moving a column means changing both.
	 */
	protected static final String FIELDS =
		" da.audit_id" +
		" ,da.audit_time" +
		" ,da.audit_username" +
		" ,da.audit_business_context" +
		" ,da.audit_operation_type_id" +
		" ,da.discovery_association_id" +
		" ,da.discovery_id" +
		" ,da.dcm_object_id";

	/**
	 * Position 6, discovery_association_id, becomes the object's id, and position 8,
	 * dcm_object_id, is stored through setManagedSystemId. audit_time is read as a Timestamp.
	 */
	protected DiscoveryAssociationAudit newDiscoveryAssociationAudit(ResultSet rset) throws SQLException {
		DiscoveryAssociationAudit newObject = new DiscoveryAssociationAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setDiscoveryId(rset.getInt(7));
		newObject.setManagedSystemId(rset.getInt(8));
		return newObject; 
	}

	/**
	 * Slot 1 is filled from the auditId argument, not from value.getAuditId(), so insert can bind
	 * an id drawn from the sequence without changing value. The other seven slots follow the
	 * INSERT column order.
	 */
	protected void bindDiscoveryAssociation(PreparedStatement stmt, int auditId, DiscoveryAssociationAudit value) throws SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		stmt.setInt(7, value.getDiscoveryId());
		stmt.setInt(8, value.getManagedSystemId());
	}

	public int insert(Connection conn, final DiscoveryAssociationAudit value) throws SQLException {
		// A non-negative audit id on value is used as is, and a negative one draws the next
		// sq_audit_id value. For example, -1 becomes the sequence value while 0 stays 0. The
		// chosen id is only returned; it is not written back to value.
		final int auditId = (value.getAuditId() >= 0)? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");

		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " INSERT INTO discovery_association_aud ("
				+ "    audit_id,"
				+ "    audit_time,"
				+ "    audit_username,"
				+ "    audit_business_context,"
				+ "    audit_operation_type_id,"
				+ "    discovery_association_id,"
				+ "    discovery_id,"
				+ "    dcm_object_id"
				+ " ) VALUES ("
				+ " ?, ?, ?, ?, ?, ?, ?, ?"
				+ ")";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindDiscoveryAssociation(stmt, auditId, value);
			}
		}.update();

		return auditId;
	}

	/**
	 * Removes the rows whose audit_id equals auditId; if none match, nothing changes.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM discovery_association_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Deletes every audit row whose audit_time is at or before endTime in a single statement, so a
	 * row stamped exactly at the cutoff is purged too.
	 */
	public void obsolete(Connection conn, final Date endTime) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return " DELETE FROM discovery_association_aud WHERE audit_time <= ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * Has no where clause and no bindParams, so it returns the whole table, newest first.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(FIELDS,
						"discovery_association_aud da",
							null,
						"da.audit_time DESC"
					);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveryAssociationAudit(rset);
				}
			}.select(forUpdate);
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * selectOne returns a single DiscoveryAssociationAudit for the given audit id.
	 */
	private DiscoveryAssociationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId) throws SQLException {
		return (DiscoveryAssociationAudit)
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(FIELDS,
						"discovery_association_aud da",
							"da.audit_id = ?",
						"da.audit_time DESC"
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, auditId);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveryAssociationAudit(rset);
				}
			}.selectOne(forUpdate);
	}

	public DiscoveryAssociationAudit findByAuditId(Connection conn, int auditId) throws SQLException {
		return findByAuditId(conn, false, auditId);
	}

	/**
	 * Both bounds are inclusive, so a row stamped exactly at startTime or exactly at endTime is
	 * returned. The dates are bound through SqlStatementHelper.setDate in placeholder order: start
	 * first, then end.
	 */
	private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
		return
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(FIELDS,
						"discovery_association_aud da",
							"da.audit_time >= ? AND da.audit_time <= ?",
						"da.audit_time DESC"
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					SqlStatementHelper.setDate(stmt, 1, startTime);
					SqlStatementHelper.setDate(stmt, 2, endTime);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveryAssociationAudit(rset);
				}
			}.select(forUpdate);
	}

	public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
		return findByTime(conn, false, startTime, endTime);
	}

	/**
	 * An open-ended window that returns every row at or after startTime.
	 */
	private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime) throws SQLException {
		return
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(FIELDS,
						"discovery_association_aud da",
							"da.audit_time >= ?",
						"da.audit_time DESC"
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					SqlStatementHelper.setDate(stmt, 1, startTime);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveryAssociationAudit(rset);
				}
			}.select(forUpdate);
	}

	public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
		return findByStartTime(conn, false, startTime);
	}

	/**
	 * Returns every row at or before endTime. This is the same condition obsolete deletes on, so
	 * it lists exactly what obsolete would remove.
	 */
	private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime) throws SQLException {
		return
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(FIELDS,
						"discovery_association_aud da",
							"da.audit_time <= ?",
						"da.audit_time DESC"
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					SqlStatementHelper.setDate(stmt, 1, endTime);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveryAssociationAudit(rset);
				}
			}.select(forUpdate);
	}

	public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
		return findByEndTime(conn, false, endTime);
	}

	/**
	 * Exact match on audit_username, bound as a string.
	 */
	private Collection findByUserName(Connection conn, boolean forUpdate, final String username) throws SQLException {
		return
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(FIELDS,
						"discovery_association_aud da",
							"da.audit_username = ?",
						"da.audit_time DESC"
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setString(1, username);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveryAssociationAudit(rset);
				}
			}.select(forUpdate);
	}

	public Collection findByUserName(Connection conn, String username) throws SQLException {
		return findByUserName(conn, false, username);
	}

	/**
	 * Binds the user name first and then the two time bounds, following the placeholder order;
	 * both bounds are inclusive.
	 */
	private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
		return
			new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(FIELDS,
						"discovery_association_aud da",
							"da.audit_username = ? AND da.audit_time >= ? AND da.audit_time <= ?",
						"da.audit_time DESC"
					);
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setString(1, username);
					SqlStatementHelper.setDate(stmt, 2, startTime);
					SqlStatementHelper.setDate(stmt, 3, endTime);
				}

				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDiscoveryAssociationAudit(rset);
				}
			}.select(forUpdate);
	}

	/**
	 * Every public finder in this class passes forUpdate as false.
	 */
	public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}

}
