/*
 * Maintains the module_type table of type ids and their value strings. On insert, update and
 * delete it also appends a row to module_type_AUD when the audit scope marks the table as audited;
 * as an unquoted identifier that names the table ModuleTypeAuditDAO reads as module_type_aud. The
 * static insertEntity, updateEntity and deleteEntity do the work, and the instance insert, update
 * and delete delegate to them. Each audit row takes a fresh id from sq_audit_id and goes on the
 * same connection after the table change. Deletes are the exception: the old row is read and
 * audited before removal.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ModuleType;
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

public class ModuleTypeDAO implements com.quasavio.kanaha.datacentermodel.dao.ModuleTypeDAO {

	  /**
	   * Maps by position: column 1 must be type_id and column 2 value, which is why every select
	   * here lists a1.type_id before a1.value.
	   */
	  public static ModuleType newModuleType(ResultSet rset) throws SQLException {
		ModuleType newObject = new ModuleType();
		newObject.setTypeId(rset.getInt(1));
		newObject.setValue(rset.getString(2));
		return newObject;
	}

	/**
	 * Fetches the row whose type_id matches. The forUpdate flag goes straight to selectOne, and
	 * the public overload passes false.
	 */
	private ModuleType findByPrimaryKey(Connection conn, boolean forUpdate, final int typeId) throws SQLException {
		return (ModuleType)
		  new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
			return new SqlStatement(
			    "a1.type_id"+", " + "a1.value",
			    "module_type a1",
			    "a1.type_id" + " = ?",
			    null
			);
		    }

		    protected void bindParams(PreparedStatement stmt) throws SQLException {
			stmt.setInt(1, typeId);
		    }

		    protected Object getValueObject(ResultSet rset) throws SQLException {
                                return ModuleTypeDAO.newModuleType(rset);
                    }
		  }.selectOne(forUpdate);
	}
	public ModuleType findByPrimaryKey(Connection conn, int typeId) throws SQLException {
		return findByPrimaryKey(conn, false, typeId);
	}

	/**
	 * Looks up a type by its value string with an exact equality match rather than by id.
	 */
	private ModuleType findByModuleType(Connection conn, boolean forUpdate, final String value) throws SQLException {
		return (ModuleType)
                  new SqlSelectStatementTemplate(conn) {
                    protected SqlStatement getSql() {
                        return new SqlStatement(
                            "a1.type_id"+", " + "a1.value",
                            "module_type a1",
                            "a1.value" + " = ?",
                            null
                        );
                    }

                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        stmt.setString(1, value);
                    }

                    protected Object getValueObject(ResultSet rset) throws SQLException {
                                return ModuleTypeDAO.newModuleType(rset);
                    }
                  }.selectOne(forUpdate);
	}
	public ModuleType findByModuleType(Connection conn, String value) throws SQLException {
                return findByModuleType(conn, false, value);
        }

	/**
	 * Returns every module type ordered by type_id ascending.
	 */
	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return  new SqlSelectStatementTemplate(conn) {
		    	@Override
		    	protected SqlStatement getSql() {
                		return new SqlStatement(
                   			 "a1.type_id"+", " + "a1.value",
                   			 "module_type a1",
                   			 "",
                   			 "a1.type_id"
                		);
            		}

            		@Override
            		protected Object getValueObject(ResultSet rset) throws SQLException {
				    return ModuleTypeDAO.newModuleType(rset);
            		}
     		}.select(forUpdate);
    }
	public Collection findAll(Connection conn) throws SQLException {
                return findAll(conn, false);
    }
	/**
	 * Binds value first and type id second, which fits both the INSERT column list (value,
	 * type_id) and the UPDATE's SET value = ? WHERE type_id = ?, so one binder serves both
	 * statements. It returns the count of parameters bound, 2.
	 */
	protected static int bindEntity(PreparedStatement stmt, final int typeId, final ModuleType value) throws SQLException {
    int col = 1;
    stmt.setString(col++, value.getValue());
    stmt.setInt(col++, typeId);
    return col-1;
    }

    /**
     * Fills the seven audit columns in the order of the audit INSERT. The time is the current time
     * at binding, the user name comes from AuditManager and the business context is a fixed text.
     * The type id and value are taken from the entity as passed in.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final ModuleType value) throws SQLException {
    int col = 1;
    stmt.setInt(col++, auditOperationId);
    SqlStatementHelper.setDate(stmt, col++, new java.util.Date());
    stmt.setString(col++, AuditManager.getAuditUserName());
    stmt.setString(col++, "No business context");
    stmt.setInt(col++, auditOperationTypeId);
    stmt.setInt(col++, value.getTypeId());
    stmt.setString(col++, value.getValue());
    }



    /**
     * Uses the type id exactly as found on the value, with no sequence lookup; insert assigns it
     * beforehand when needed.
     */
    public static void insertEntity(Connection conn, final ModuleType value) throws SQLException {
 
       new SqlUpdateStatementTemplate(conn) {
    protected String getSql() {
    return "INSERT INTO module_type (value, type_id) VALUES (?, ?)";
    }
    protected void bindParams(PreparedStatement stmt) throws SQLException {
    ModuleTypeDAO.bindEntity(stmt, value.getTypeId(), value);
    }
    }.update();

    // The audit id is drawn only inside this branch, so when the table is not audited no
    // sq_audit_id number is consumed.
    if (AuditScope.isTableAuditable(conn, "module_type", 1)) {
    final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
    new SqlUpdateStatementTemplate(conn) {
    protected String getSql() {
    return "INSERT INTO module_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, type_id, value) VALUES (?, ?, ?, ?, ?, ?, ?)";
    }
    protected void bindParams(PreparedStatement stmt) throws SQLException {
    ModuleTypeDAO.bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
    }
    }.update();
    }
    }
        /**
         * A negative type id such as -1 is replaced by the next value of sq_ap_type, and zero or
         * more is kept. The id is set on the value before insertEntity because both the table row
         * and the audit row read it from there.
         */
        public int insert(Connection conn, final ModuleType value) throws SQLException {

        final int typeId = (value.getTypeId() >= 0) ? value.getTypeId() : DatabaseHelper.getNextId(conn, "sq_ap_type");
		value.setTypeId(typeId);
		insertEntity(conn, value);
		return typeId;
	}
	/**
	 * Rewrites only the value column of the row with the given type id. The audit row then records
	 * the new value under the UPDATE operation id.
	 */
	public static void updateEntity(Connection conn, final ModuleType value) throws SQLException {
 
    new SqlUpdateStatementTemplate(conn) {
    protected String getSql() {
    return "UPDATE module_type SET value = ? WHERE type_id = ?";
    }
    protected void bindParams(PreparedStatement stmt) throws SQLException {
    ModuleTypeDAO.bindEntity(stmt, value.getTypeId(), value);
    }
    }.update();

    if (AuditScope.isTableAuditable(conn, "module_type", 1)) {
    final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
    new SqlUpdateStatementTemplate(conn) {
    protected String getSql() {
    return "INSERT INTO module_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, type_id, value) VALUES (?, ?, ?, ?, ?, ?, ?)";
    }
    protected void bindParams(PreparedStatement stmt) throws SQLException {
    ModuleTypeDAO.bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
    }
    }.update();
    }
    }
        public void update(Connection conn, ModuleType value) throws SQLException {
                updateEntity(conn, value);
    }
	/**
	 * The audit read and audit write happen only when the table is audited; the DELETE at the end
	 * runs either way.
	 */
	public static void deleteEntity(Connection conn, final int typeId) throws SQLException {

    // the row is read before deletion so its last state can be audited
    if (AuditScope.isTableAuditable(conn, "module_type", 1)) {
    final ModuleType value =
    (ModuleType)new SqlSelectStatementTemplate(conn) {
    protected SqlStatement getSql() {
    return new SqlStatement(
    "a1.type_id" + ", " + "a1.value",
    "module_type a1",
    "a1.type_id" + " = ?",
    null);
    }
    protected void bindParams(PreparedStatement stmt) throws SQLException {
    stmt.setInt(1, typeId);
    }
    protected Object getValueObject(ResultSet rset) throws SQLException {
    return ModuleTypeDAO.newModuleType(rset);
    }
    }.selectOne(false);
    // When the lookup yields null, no audit row is written, but the DELETE below still runs.
    if (value != null) {
    final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
    new SqlUpdateStatementTemplate(conn) {
    protected String getSql() {
    return "INSERT INTO module_type_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, type_id, value) VALUES (?, ?, ?, ?, ?, ?, ?)";
    }
    protected void bindParams(PreparedStatement stmt) throws SQLException {
    ModuleTypeDAO.bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
    }
    }.update();
    }
    }

    new SqlUpdateStatementTemplate(conn) {
    protected String getSql() {
    return "DELETE FROM module_type WHERE type_id = ?";
    }
    protected void bindParams(PreparedStatement stmt) throws SQLException {
    int col = 1;
    stmt.setInt(col++, typeId);
    }
    }.update();
    }
    public void delete(Connection conn, int typeId) throws SQLException {
                deleteEntity(conn, typeId);
    }
}
