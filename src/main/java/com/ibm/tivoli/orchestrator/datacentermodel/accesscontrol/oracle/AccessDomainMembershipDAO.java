/*
 * JDBC data access for ACCESS_DOMAIN_MEMBERSHIP rows, each linking an access domain id to a DCM
 * object id under its own membership id. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies a select list, table and where clause, binds the
 * parameters, and turns each row into a value object through newAccessDomainMembership. Inserts,
 * updates and deletes go through SqlUpdateStatementTemplate. When AuditScope reports the table
 * auditable, each write also adds a row to ACCESS_DOMAIN_MEMBERSHIP_AUD, keyed by an id from
 * sq_audit_id. Every method works on the Connection the caller passes in; none opens a connection.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessDomainMembership;
import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.CustomSelectStatement;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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

public class AccessDomainMembershipDAO implements com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.AccessDomainMembershipDAO {

	/**
	 * Reads the current row by position: column 1 is the membership id, 2 the domain id and 3 the
	 * object id. Every select list in this class uses that order, and rows from findUsingSQL are
	 * read the same way, so its select list must match too.
	 */
	public static AccessDomainMembership newAccessDomainMembership(ResultSet rset) throws SQLException {
		AccessDomainMembership newObject = new AccessDomainMembership();

		newObject.setAccessDomainMembershipId(rset.getInt(1));
		newObject.setAccessDomainId(rset.getInt(2));
		newObject.setDcmObjectId(rset.getInt(3));
		return newObject;
	}

	/**
	 * The forUpdate flag is passed straight to selectOne; the public overload below always passes
	 * false.
	 */
	private AccessDomainMembership findByPrimaryKey(Connection conn, boolean forUpdate, final int accessDomainMembershipId) throws SQLException {
		return (AccessDomainMembership)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.access_domain_membership_id, a1.access_domain_id, a1.dcm_object_id", 
					"ACCESS_DOMAIN_MEMBERSHIP a1", 
					"a1.access_domain_membership_id = ?",
					null);
			}
	   		protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, accessDomainMembershipId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAccessDomainMembership(rset);
			}
		}.selectOne(forUpdate);	
	}

	public AccessDomainMembership findByPrimaryKey(Connection conn, final int accessDomainMembershipId) throws SQLException {
		return findByPrimaryKey(conn, false, accessDomainMembershipId);
	}

	/**
	 * An empty where string applies no filter, so this returns every membership row.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.access_domain_membership_id, a1.access_domain_id, a1.dcm_object_id", 
					"ACCESS_DOMAIN_MEMBERSHIP a1", 
					"",
					null);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAccessDomainMembership(rset);
			}
		}.select(forUpdate);	
	}

	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * One object can belong to several domains, so this returns a collection rather than a single
	 * value.
	 */
	public Collection findByObjectId(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.access_domain_membership_id, a1.access_domain_id, a1.dcm_object_id", 
					"ACCESS_DOMAIN_MEMBERSHIP a1", 
					"a1.dcm_object_id = ?",
					null);
			}
	   		protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, dcmObjectId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAccessDomainMembership(rset);
			}
		}.select(forUpdate);	
	}

	public Collection findByObjectId(Connection conn, final int dcmObjectId) throws SQLException {
		return findByObjectId(conn, false, dcmObjectId);
	}

	public Collection findByDomainId(Connection conn, boolean forUpdate, final int accessDomainId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.access_domain_membership_id, a1.access_domain_id, a1.dcm_object_id", 
					"ACCESS_DOMAIN_MEMBERSHIP a1", 
					"a1.access_domain_id = ?",
					null);
			}
	   		protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, accessDomainId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAccessDomainMembership(rset);
			}
		}.select(forUpdate);	
	}

	public Collection findByDomainId(Connection conn, final int accessDomainId) throws SQLException {
		return findByDomainId(conn, false, accessDomainId);
	}

	/**
	 * The domain id is bound first and the object id second, matching the order of the two
	 * placeholders in the where clause.
	 */
	public AccessDomainMembership findByDomainAndObjectId(Connection conn, boolean forUpdate, final int accessDomainId, final int dcmObjectId) throws SQLException {
		return (AccessDomainMembership)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.access_domain_membership_id, a1.access_domain_id, a1.dcm_object_id", 
					"ACCESS_DOMAIN_MEMBERSHIP a1", 
					"(a1.access_domain_id = ? AND a1.dcm_object_id = ?)",
					null);
			}
	   		protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, accessDomainId);
				stmt.setInt(2, dcmObjectId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAccessDomainMembership(rset);
			}
		}.selectOne(forUpdate);	
	}

	public AccessDomainMembership findByDomainAndObjectId(Connection conn, final int accessDomainId, final int dcmObjectId) throws SQLException {
		return findByDomainAndObjectId(conn, false, accessDomainId, dcmObjectId);
	}

	/**
	 * Metadata is looked up once for each DAO instance when it is created, and only findUsingSQL
	 * uses it.
	 */
	private Entity entity = MetadataSingleton.getInstance().getEntity("AccessDomainMembership");

	/**
	 * The from, where and orderBy strings are handed unchanged to customFinder and no parameters
	 * are bound, so any values must already be written into those strings. The query never asks
	 * for an update lock.
	 */
	public Collection findUsingSQL(Connection conn, final String from, final String where, final String orderBy) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return CustomSelectStatement.customFinder(entity, from, where, orderBy).getSql();
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newAccessDomainMembership(rset);
			}
		}.select(false);	
	}

	/**
	 * The binding order fits both the INSERT column list and the UPDATE statement (SET domain, SET
	 * object, WHERE id): domain id, then object id, then membership id last. It returns 3, the
	 * number of placeholders filled.
	 */
	protected static int bindEntity(PreparedStatement stmt, final int accessDomainMembershipId, final AccessDomainMembership value) throws SQLException {

		stmt.setInt(1, value.getAccessDomainId());
		stmt.setInt(2, value.getDcmObjectId());
		stmt.setInt(3, accessDomainMembershipId);
		return 3;
	}

	/**
	 * Positions 1 to 5 hold the audit metadata and positions 6 to 8 copy the value's fields.
	 * Position 6 reads the id from the value itself, so the value must already carry its final
	 * membership id.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final AccessDomainMembership value) throws SQLException {

		stmt.setInt(1, auditOperationId);
		// The audit time is taken when the statement is bound, not passed in by the caller.
		SqlStatementHelper.setDate(stmt, 2, new java.util.Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);

		stmt.setInt(6, value.getAccessDomainMembershipId());
		stmt.setInt(7, value.getAccessDomainId());
		stmt.setInt(8, value.getDcmObjectId());
	}

	/**
	 * The value's membership id is inserted exactly as it stands; insertEntity does not assign
	 * one, which is why callers normally go through insert.
	 */
	public static void insertEntity(Connection conn, final AccessDomainMembership value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO ACCESS_DOMAIN_MEMBERSHIP (access_domain_id, dcm_object_id, access_domain_membership_id) VALUES (?, ?, ?)";
			}
		   	protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getAccessDomainMembershipId(), value);
			}
		}.update();

		// The audit check runs only after the data row has been written, so an audit row is never
		// written ahead of the insert it records.
		if(AuditScope.isTableAuditable(conn, "ACCESS_DOMAIN_MEMBERSHIP", 1)) {
			// The audit id is drawn only when auditing is on, so the sequence is not consumed
			// otherwise.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO ACCESS_DOMAIN_MEMBERSHIP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, access_domain_membership_id, access_domain_id, dcm_object_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
			   	protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public int insert(Connection conn, final AccessDomainMembership value) throws SQLException {
		// A negative id means the id has not been assigned yet. For example, -1 is replaced by the
		// next value of sq_access_domain_membership_id, while an id of 0 or 42 is kept as given.
		final int accessDomainMembershipId = value.getAccessDomainMembershipId() >= 0 ? value.getAccessDomainMembershipId() : DatabaseHelper.getNextId(conn, "sq_access_domain_membership_id");
		// Writing the id back means the caller's object carries it, and insertEntity and the audit
		// binding both read it from there.
		value.setAccessDomainMembershipId(accessDomainMembershipId);

		insertEntity(conn, value);

		return accessDomainMembershipId;
	}

	/**
	 * Rows are matched by membership id, and the domain id and object id are overwritten with the
	 * value's fields. If auditing is on, an audit row holding the new values is written whether or
	 * not any row matched.
	 */
	public static void updateEntity(Connection conn, final AccessDomainMembership value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE ACCESS_DOMAIN_MEMBERSHIP SET access_domain_id = ?, dcm_object_id = ? WHERE access_domain_membership_id = ?";
			}
		   	protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getAccessDomainMembershipId(), value);
			}
		}.update();

		if(AuditScope.isTableAuditable(conn, "ACCESS_DOMAIN_MEMBERSHIP", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO ACCESS_DOMAIN_MEMBERSHIP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, access_domain_membership_id, access_domain_id, dcm_object_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
				}
			   	protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	public void update(Connection conn, AccessDomainMembership value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * When auditing is on, the row is read before it is deleted so the audit can record its old
	 * values; deleting first would leave nothing to read.
	 */
	public static void deleteEntity(Connection conn, final int accessDomainMembershipId) throws SQLException {

		if(AuditScope.isTableAuditable(conn, "ACCESS_DOMAIN_MEMBERSHIP", 1)) {

			final AccessDomainMembership value = (AccessDomainMembership)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"a1.access_domain_membership_id, a1.access_domain_id, a1.dcm_object_id", 
						"ACCESS_DOMAIN_MEMBERSHIP a1", 
						"a1.access_domain_membership_id = ?",
						null);
				}
		   		protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, accessDomainMembershipId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newAccessDomainMembership(rset);
				}
			}.selectOne(false);	

			// With no row for this id, no audit row is written, but the DELETE below still runs.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO ACCESS_DOMAIN_MEMBERSHIP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, access_domain_membership_id, access_domain_id, dcm_object_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
					}
				   	protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}

		// This delete runs whether or not auditing is on.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM ACCESS_DOMAIN_MEMBERSHIP WHERE access_domain_membership_id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, accessDomainMembershipId);
			}
		}.update();
	}

	/**
	 * Delegates to the static deleteEntity, which other code can call without a DAO instance.
	 */
	public void delete(Connection conn, final int accessDomainMembershipId) throws SQLException {
		deleteEntity(conn, accessDomainMembershipId);
	}
}
