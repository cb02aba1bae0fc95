/*
 * Reads and writes rows of the module_type_aud audit table. Each row records one operation on a
 * module type: audit id, time, user name, business context, operation type id, and the type's id
 * and value. Every query selects the seven FIELDS columns in a fixed order, and newModuleTypeAudit
 * maps them back by position, so the list and the mapper must change together. Each write and read
 * is an anonymous subclass of the update or select template that supplies the SQL and binds the
 * parameters on the caller's connection. Every finder sorts by audit_time descending, newest
 * first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ModuleTypeAudit;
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

public class ModuleTypeAuditDAO {

    /**
     * Column order here is a positional contract: index 1 is audit_id and index 7 is value, as
     * read by newModuleTypeAudit, so adding a column in the middle shifts every later getter.
     */
    protected static final String FIELDS = " mt.audit_id" + //
	" ,mt.audit_time" + //
	" ,mt.audit_username" + //
	" ,mt.audit_business_context" + //
	" ,mt.audit_operation_type_id" + //
	" ,mt.type_id" + //
	" ,mt.value";

    /**
     * Builds one audit object from the current result-set row by column index rather than by name,
     * so it relies on the row having been selected with FIELDS.
     */
    protected ModuleTypeAudit newModuleTypeAudit(ResultSet rset) throws SQLException {
	ModuleTypeAudit newObject = new ModuleTypeAudit();

	newObject.setAuditId(rset.getInt(1));
	newObject.setAuditTime(rset.getTimestamp(2));
	newObject.setAuditUsername(rset.getString(3));
	newObject.setAuditBusinessContext(rset.getString(4));
	newObject.setAuditOperationTypeId(rset.getInt(5));
	newObject.setTypeId(rset.getInt(6));
	newObject.setValue(rset.getString(7));

	return newObject;
    }

    /**
     * Binds the seven INSERT parameters in the order of the column list in insert. The audit id
     * comes from the argument, not from the value object, so a sequence-drawn id is the one
     * written.
     */
    protected void bindModuleType(PreparedStatement stmt, int auditId, final ModuleTypeAudit value) throws SQLException {
	int col = 1;
	stmt.setInt(col++, auditId);
	SqlStatementHelper.setDate(stmt, col++, value.getAuditTime());
	stmt.setString(col++, value.getAuditUsername());
	stmt.setString(col++, value.getAuditBusinessContext());
	stmt.setInt(col++, value.getAuditOperationTypeId());
	stmt.setInt(col++, value.getTypeId());
	stmt.setString(col++, value.getValue());
    }

    /**
     * A non-negative audit id on the value, for example 0 or 42, is kept as the key; any negative
     * id such as -1 draws the next number from the sq_audit_id sequence instead. The id used is
     * returned but not written back onto the value object, so callers that need it must use the
     * return value.
     */
    public int insert(Connection conn, final ModuleTypeAudit value) throws SQLException {
	final int auditId = (value.getAuditId() >= 0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
		
	new SqlUpdateStatementTemplate(conn) {
	    protected String getSql() {
		return " INSERT INTO module_type_aud (    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,    type_id,    value ) VALUES ( ?, ?, ?, ?, ?, ?, ?)";
	    }

	    protected void bindParams(PreparedStatement stmt) throws SQLException {
		bindModuleType(stmt, auditId, value);
	    }
	}.update();
	return auditId;
    }

    public void delete(Connection conn, final int auditId) throws SQLException {
	new SqlUpdateStatementTemplate(conn) {
	    protected String getSql() {
		return " DELETE FROM module_type_aud WHERE audit_id = ?";
	    }

	    protected void bindParams(PreparedStatement stmt) throws SQLException {
		int col = 1;
		stmt.setInt(col++, auditId);
	    }
	}.update();
    }

    /**
     * Removes every audit row whose time is at or before endTime; the bound is inclusive, and
     * newer rows are kept.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
	new SqlUpdateStatementTemplate(conn) {
	    protected String getSql() {
		return " DELETE FROM module_type_aud WHERE audit_time <= ?";
	    }

	    protected void bindParams(PreparedStatement stmt) throws SQLException {
		int col = 1;
		SqlStatementHelper.setDate(stmt, col++, endTime);
	    }
	}.update();
    }

    /**
     * The forUpdate flag is handed to the select template unchanged, and the public findAll passes
     * false. With no WHERE clause this returns the whole audit table, newest first.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
	return new SqlSelectStatementTemplate(conn) {
	    protected SqlStatement getSql() {
		return new SqlStatement(
		    FIELDS, 
		    "module_type_aud mt", 
		    null, 
		    "mt.audit_time DESC"
		);
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newModuleTypeAudit(rset);
	    }
	}.select(forUpdate);
    }
    public Collection findAll(Connection conn) throws SQLException {
	return findAll(conn, false);
    }

    /**
     * Looks up one audit row by its id through selectOne and casts the template's Object result.
     * The private variant carries the forUpdate flag, and the public overload passes false.
     */
    private ModuleTypeAudit findByAuditId(Connection conn, final boolean forUpdate, final int auditId) throws SQLException {
	return (ModuleTypeAudit)
		new SqlSelectStatementTemplate(conn) {
		    protected SqlStatement getSql() {
			return new SqlStatement(
			    FIELDS, 
			    "module_type_aud mt", 
			    "mt.audit_id = ?", 
			    "mt.audit_time DESC"
			);
		    }

		    protected void bindParams(PreparedStatement stmt) throws SQLException {
			int col = 1;
			stmt.setInt(col++, auditId);
		    }

		    protected Object getValueObject(ResultSet rset) throws SQLException {
			return newModuleTypeAudit(rset);
		    }
		}.selectOne(forUpdate);
    }
    public ModuleTypeAudit findByAuditId(Connection conn, int auditId) throws SQLException {
	return findByAuditId(conn, false, auditId);
    }

    /**
     * Both bounds are inclusive: with startTime 10:00 and endTime 11:00, rows stamped exactly
     * 10:00 or 11:00 are returned. Start is bound before end, matching the order of the two
     * placeholders.
     */
    private Collection findByTime(Connection conn, final boolean forUpdate, final Date startTime, final Date endTime) throws SQLException {
	return new SqlSelectStatementTemplate(conn) {
	    protected SqlStatement getSql() {
		return new SqlStatement(
		    FIELDS, 
		    "module_type_aud mt", 
		    "mt.audit_time >= ? AND mt.audit_time <= ?", 
		    "mt.audit_time DESC"
		);
	    }

	    protected void bindParams(PreparedStatement stmt) throws SQLException {
		int col = 1;
		SqlStatementHelper.setDate(stmt, col++, startTime);
		SqlStatementHelper.setDate(stmt, col++, endTime);
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newModuleTypeAudit(rset);
	    }
	}.select(forUpdate);
    }
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
	return findByTime(conn, false, startTime, endTime);
    }

    /**
     * Returns rows stamped at or after startTime, with no upper bound.
     */
    private Collection findByStartTime(Connection conn, final boolean forUpdate, final Date startTime) throws SQLException {
	return new SqlSelectStatementTemplate(conn) {
	    protected SqlStatement getSql() {
		return new SqlStatement(
		    FIELDS, 
		    "module_type_aud mt", 
		    "mt.audit_time >= ?", 
		    "mt.audit_time DESC"
		);
	    }

	    protected void bindParams(PreparedStatement stmt) throws SQLException {
		int col = 1;
		SqlStatementHelper.setDate(stmt, col++, startTime);
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newModuleTypeAudit(rset);
	    }
	}.select(forUpdate);
    }
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
	return findByStartTime(conn, false, startTime);
    }

    /**
     * Returns rows stamped at or before endTime, the same rows that obsolete would delete for that
     * time.
     */
    private Collection findByEndTime(Connection conn, final boolean forUpdate, final Date endTime) throws SQLException {
	return new SqlSelectStatementTemplate(conn) {
	    protected SqlStatement getSql() {
		return new SqlStatement(
		    FIELDS, 
		    "module_type_aud mt", 
		    "mt.audit_time <= ?", 
		    "mt.audit_time DESC"
		);
	    }

	    protected void bindParams(PreparedStatement stmt) throws SQLException {
		int col = 1;
		SqlStatementHelper.setDate(stmt, col++, endTime);
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newModuleTypeAudit(rset);
	    }
	}.select(forUpdate);
    }
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
	return findByEndTime(conn, false, endTime);
    }

    /**
     * Matches the user name by exact equality.
     */
    private Collection findByUserName(Connection conn, final boolean forUpdate, final String username) throws SQLException {
	return new SqlSelectStatementTemplate(conn) {
	    protected SqlStatement getSql() {
		return new SqlStatement(
		    FIELDS, 
		    "module_type_aud mt", 
		    "mt.audit_username = ?", 
		    "mt.audit_time DESC"
		);
	    }

	    protected void bindParams(PreparedStatement stmt) throws SQLException {
		int col = 1;
		stmt.setString(col++, username);
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newModuleTypeAudit(rset);
	    }
	}.select(forUpdate);
    }
    public Collection findByUserName(Connection conn, String username) throws SQLException {
	return findByUserName(conn, false, username);
    }

    /**
     * Combines an exact user-name match with the inclusive time window of findByTime. Parameters
     * are bound as user name, start, end, in placeholder order.
     */
    private Collection findByUserNameAndTime(Connection conn, final boolean forUpdate, final String username, final Date startTime, final Date endTime) throws SQLException {
	return new SqlSelectStatementTemplate(conn) {
	    protected SqlStatement getSql() {
		return new SqlStatement(
		    FIELDS, 
		    "module_type_aud mt", 
		    "mt.audit_username = ? AND mt.audit_time >= ? AND mt.audit_time <= ?", 
		    "mt.audit_time DESC"
		);
	    }

	    protected void bindParams(PreparedStatement stmt) throws SQLException {
		int col = 1;
		stmt.setString(col++, username);
		SqlStatementHelper.setDate(stmt, col++, startTime);
		SqlStatementHelper.setDate(stmt, col++, endTime);
	    }

	    protected Object getValueObject(ResultSet rset) throws SQLException {
		return newModuleTypeAudit(rset);
	    }
	}.select(forUpdate);
    }
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
	return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
