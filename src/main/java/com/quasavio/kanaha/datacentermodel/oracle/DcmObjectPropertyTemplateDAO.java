/*
 * Reads and writes rows of the dcm_object_prop_templ table and, when AuditScope reports that table
 * as auditable, adds a copy of each inserted, updated or deleted row to dcm_object_prop_templ_AUD.
 * Finders build a SqlSelectStatementTemplate whose select list feeds newDcmObjectPropertyTemplate
 * by column position. Writers build SqlUpdateStatementTemplate instances whose parameters come
 * from bindEntity or bindEntityAudit. The instance methods insert, update and delete hand off to
 * static entity methods that do the work on the caller's connection. Inserts and updates write the
 * base row before its audit row, while deletes read and audit the row before removing it.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.DcmObjectPropertyTemplate;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

/**
 * Data access object (DAO) for DCM entity <code>DcmObjectPropertyTemplate</code>.
 */
public class DcmObjectPropertyTemplateDAO implements com.quasavio.kanaha.datacentermodel.dao.DcmObjectPropertyTemplateDAO {

	/**
	 * Maps one result row to a template by position: 1 id, 2 name, 3 description, 4 device model
	 * id, so every select list feeding it must keep that column order. The device model id is read
	 * through SqlStatementHelper.getInteger rather than getInt, matching the setInteger helper
	 * used for that column on the write side.
	 */
	public static DcmObjectPropertyTemplate newDcmObjectPropertyTemplate(ResultSet rset) throws SQLException {
		DcmObjectPropertyTemplate newObject = new DcmObjectPropertyTemplate();
		newObject.setId(rset.getInt(1));
		newObject.setName(rset.getString(2));
		newObject.setDescription(rset.getString(3));
		newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
		return newObject;
	}
	
	/**
	 * Looks up one row by primary key. The forUpdate flag is passed unchanged to selectOne, and
	 * the two-argument overload below always passes false.
	 */
	public DcmObjectPropertyTemplate findByPrimaryKey(Connection conn, final boolean forUpdate, final int id) throws SQLException {		
		return (DcmObjectPropertyTemplate)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
									   "a1.dcm_object_prop_templ_id, a1.name, a1.description, a1.device_model_id",
									   "dcm_object_prop_templ a1",
									   "a1.dcm_object_prop_templ_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
				stmt.setInt(1, id);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDcmObjectPropertyTemplate(rset);
			}
		}.selectOne(forUpdate);
	}
	
	/**
	 * Find an object PropertyTemplate
	 */
	public DcmObjectPropertyTemplate findByPrimaryKey(Connection conn, final int id) throws SQLException {		
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Same query shape as findByPrimaryKey but matched on exact name equality; the single result
	 * comes from selectOne.
	 */
	public DcmObjectPropertyTemplate findByName(Connection conn, final boolean forUpdate, final String name) throws SQLException {		
		return (DcmObjectPropertyTemplate)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
									   "a1.dcm_object_prop_templ_id, a1.name, a1.description, a1.device_model_id",
									   "dcm_object_prop_templ a1",
									   "a1.name = ?", null);
			}
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
				stmt.setString(1, name);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDcmObjectPropertyTemplate(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public DcmObjectPropertyTemplate findByName(Connection conn, final String name) throws SQLException {		
		return findByName(conn, false, name);
	}

	public DcmObjectPropertyTemplate findByDeviceModelId(Connection conn, final boolean forUpdate, final Integer deviceModelId) throws SQLException {		
		return (DcmObjectPropertyTemplate)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(
									   "a1.dcm_object_prop_templ_id, a1.name, a1.description, a1.device_model_id",
									   "dcm_object_prop_templ a1",
									   "a1.device_model_id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
				// deviceModelId is an Integer, so it is bound through the same
				// SqlStatementHelper.setInteger helper that bindEntity uses for this column.
				SqlStatementHelper.setInteger(stmt, 1, deviceModelId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newDcmObjectPropertyTemplate(rset);
			}
		}.selectOne(forUpdate);
	}
	
	public DcmObjectPropertyTemplate findByDeviceModelId(Connection conn, final Integer deviceModelId) throws SQLException {	
		return findByDeviceModelId(conn, false, deviceModelId);
	}
	

    /**
     * Fills parameters for both the INSERT and the UPDATE. Positions 1 to 3 take name, description
     * and device model id, and position 4 takes the id. This works because the INSERT column list
     * puts dcm_object_prop_templ_id last, just where the UPDATE has it in its WHERE clause. The
     * returned pos is 4, the index of that last parameter, not the next free one.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, DcmObjectPropertyTemplate value) throws SQLException {
        int pos = 1;
		stmt.setString(pos++, value.getName());
		stmt.setString(pos++, value.getDescription());
		SqlStatementHelper.setInteger(stmt, pos++, value.getDeviceModelId());
		stmt.setInt(pos, id);
		return pos;
	}

	/**
	 * Fills the nine audit parameters in the column order of the dcm_object_prop_templ_AUD INSERT:
	 * audit id, time, user, business context, operation type, then the entity's id, name,
	 * description and device model id.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, DcmObjectPropertyTemplate value) throws SQLException {
        int pos = 1;
		stmt.setInt(pos++, auditOperationId);
		// The audit time is read from the clock at binding, not from the entity, so each audit row
		// records when the change was written.
		SqlStatementHelper.setDate(stmt, pos++, new Date());
		stmt.setString(pos++, AuditManager.getAuditUserName());
		// Every audit row written by this class carries this same fixed business-context text.
		stmt.setString(pos++, "No business context");
		stmt.setInt(pos++, auditOperationTypeId);
		stmt.setInt(pos++, value.getId());
		stmt.setString(pos++, value.getName());
		stmt.setString(pos++, value.getDescription());
		SqlStatementHelper.setInteger(stmt, pos++, value.getDeviceModelId());
	}
	
	public static void insertEntity(Connection conn, final DcmObjectPropertyTemplate value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO dcm_object_prop_templ (name, description, device_model_id, dcm_object_prop_templ_id) VALUES (?, ?, ?, ?)";
			}      
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
			    // value.getId() must already hold the final key here; insert sets it before
			    // calling this method.
			    bindEntity(stmt, value.getId(), value);
			}
		}.update();
		
		// The audit insert runs only after the base INSERT returns, so it records the stored
		// values; if the first update throws, no audit row is written.
		if (AuditScope.isTableAuditable(conn, "dcm_object_prop_templ", 1)) {
			// Each audit row takes its own number from the sq_audit_id sequence, drawn only when
			// auditing is on.
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO dcm_object_prop_templ_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, dcm_object_prop_templ_id, name, description, device_model_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}      
				protected void bindParams(PreparedStatement stmt)  throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	
	public int insert(Connection conn, final DcmObjectPropertyTemplate value) throws SQLException {
		// A non-negative id on the value is kept as the key, and a negative one is replaced by the
		// next value of sq_dcm_obj_prop_templ_id. For example, -1 becomes the sequence value,
		// while 0 stays 0.
		final int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_dcm_obj_prop_templ_id");
		// Writing the id back onto value lets insertEntity and the audit binding read it, and lets
		// the caller see it.
		value.setId(id);
		insertEntity(conn, value);
		return id;
	}

	public static void updateEntity(Connection conn, final DcmObjectPropertyTemplate value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE dcm_object_prop_templ SET name = ?, description = ?, device_model_id = ? WHERE dcm_object_prop_templ_id = ?";
			}      
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
			    bindEntity(stmt, value.getId(), value);
			}
		}.update();
		
		// The UPDATE audit row records the new values taken from value, not the ones they
		// replaced.
		if (AuditScope.isTableAuditable(conn, "dcm_object_prop_templ", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO dcm_object_prop_templ_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, dcm_object_prop_templ_id, name, description, device_model_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}      
				protected void bindParams(PreparedStatement stmt)  throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}
	
	public void update(Connection conn, final DcmObjectPropertyTemplate value) throws SQLException {
		updateEntity(conn, value);
	}

	public static void deleteEntity(Connection conn, final int id) throws SQLException {
		// With auditing on, the row is read first because its values are gone once the DELETE
		// below has run.
		if (AuditScope.isTableAuditable(conn, "dcm_object_prop_templ", 1)) {
			final DcmObjectPropertyTemplate value = (DcmObjectPropertyTemplate)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
										   "a1.dcm_object_prop_templ_id, a1.name, a1.description, a1.device_model_id",
										   "dcm_object_prop_templ a1",
										   "a1.dcm_object_prop_templ_id = ?", null);
				}
				protected void bindParams(PreparedStatement stmt)  throws SQLException {
					stmt.setInt(1, id);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newDcmObjectPropertyTemplate(rset);
				}
			}.selectOne(false);
			// A missing row produces no audit entry, but the DELETE below still runs for that id.
			if (value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO dcm_object_prop_templ_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, dcm_object_prop_templ_id, name, description, device_model_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}      
					protected void bindParams(PreparedStatement stmt)  throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM dcm_object_prop_templ WHERE dcm_object_prop_templ_id = ?";
			}      
			protected void bindParams(PreparedStatement stmt)  throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	}
	
	public void delete(Connection conn, final int id) throws SQLException {		
		deleteEntity(conn, id);
	}
}
