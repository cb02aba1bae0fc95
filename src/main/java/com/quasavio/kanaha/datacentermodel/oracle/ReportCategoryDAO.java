package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ReportCategory;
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
 * This class contains CRUD database access code
 * for ReportCategory objects directly mapped to and
 * from the REPORT_CATEGORY table.
 */
public class ReportCategoryDAO implements com.quasavio.kanaha.datacentermodel.dao.ReportCategoryDAO {

	/** 
	 * Creates a new object instance and initializes it with data
	 * from the SQL result
	 *
	 * @param rset ResultSet to load object from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public static ReportCategory newReportCategory(ResultSet rset)
        throws SQLException
    {
        // Columns are read by position, so the select lists in every finder must keep the order
        // id, name, parent id.
        ReportCategory newObject = new ReportCategory();

        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        // getInt returns 0 for a SQL NULL, so a category without a parent comes back with parent
        // id 0 and can't be told apart from a stored 0.
        newObject.setParentId(rset.getInt(3));

        return newObject;
    }

	/**
	 * Finds and loads a ReportCategory object based on the Primary Key
	 *
	 * @param conn database connection
	 * @return ReportCategory loaded from database or null if not found.
	 * @exception SQLException Thrown if SQL error occurs
	 */
    private ReportCategory findByPrimaryKey(Connection conn, final boolean forUpdate,
        final int id)
        throws SQLException
    {
        // A template subclass supplies the SQL pieces, the parameter binding and the row mapping;
        // selectOne returns the single mapped row or null when none matches.
        return (ReportCategory) (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // The four arguments are the select list, the from clause, the where clause
                    // and the order by; a null order means no ordering for a single-row lookup.
                    return new SqlStatement("a1.report_category_id, a1.report_category_name, a1.report_category_parent_id",
                        "REPORT_CATEGORY a1",
                        "a1.report_category_id = ?",
                        null);
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset)
                    throws SQLException
                {
                    return newReportCategory(rset);
                }
            }).selectOne(forUpdate);
    }

	/**
	 * Finds and loads a ReportCategory object based on the Primary Key
	 *
	 * @param conn database connection
	 * @return ReportCategory loaded from database or null if not found.
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public ReportCategory findByPrimaryKey(Connection conn, int id)
        throws SQLException
    {
        // Public lookups never lock rows; forUpdate is passed as false.
        return findByPrimaryKey(conn, false, id);
    }

	/**
	 * Finds all ReportCategory objects
	 *
	 * @param conn database connection
	 * @return Collection of ReportCategory objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    private Collection findAll(Connection conn, final boolean forUpdate)
        throws SQLException
    {
        // No bindParams override here, because the empty where clause has no placeholders.
        return (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // Rows come back sorted by category name.
                    return new SqlStatement("a1.report_category_id, a1.report_category_name, a1.report_category_parent_id",
                        "REPORT_CATEGORY a1",
                        "",
                        "a1.report_category_name");
                }

                protected Object getValueObject(ResultSet rset)
                    throws SQLException
                {
                    return newReportCategory(rset);
                }
            }).select(forUpdate);
    }

	/**
	 * Finds all ReportCategory objects
	 *
	 * @param conn database connection
	 * @return Collection of ReportCategory objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public Collection findAll(Connection conn)
        throws SQLException
    {
        return findAll(conn, false);
    }

	/**
	 * Finds all ReportCategory objects with specified ParentId
	 *
	 * @param conn database connection
	 * @return Collection of ReportCategory objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    private Collection findByParentId(Connection conn, final boolean forUpdate,
        final int parentId)
        throws SQLException
    {
        // Only direct children of parentId are returned, not the whole subtree below it.
        return (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.report_category_id, a1.report_category_name, a1.report_category_parent_id",
                        "REPORT_CATEGORY a1",
                        "a1.report_category_parent_id = ?",
                        "a1.report_category_name");
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    stmt.setInt(1, parentId);
                }

                protected Object getValueObject(ResultSet rset)
                    throws SQLException
                {
                    return newReportCategory(rset);
                }
            }).select(forUpdate);
    }

	/**
	 * Finds all ReportCategory objects with specified ParentId
	 *
	 * @param conn database connection
	 * @return Collection of ReportCategory objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public Collection findByParentId(Connection conn, int parentId)
        throws SQLException
    {
        return findByParentId(conn, false, parentId);
    }

	/**
	 * Finds all ReportCategory objects with the specified Name
	 *
	 * @param conn database connection
	 * @return Collection of ReportCategory objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    private Collection findByName(Connection conn, final boolean forUpdate, final String name)
        throws SQLException
    {
        // This query uses the alias ReportCategory rather than a1; the column order still matches
        // newReportCategory.
        return (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("ReportCategory.report_category_id, ReportCategory.report_category_name, ReportCategory.report_category_parent_id",
                        "REPORT_CATEGORY ReportCategory",
                        "ReportCategory.report_category_name LIKE ?",
                        "ReportCategory.report_category_name");
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    // A null name binds SQL NULL, and "LIKE NULL" matches no rows, so the result
                    // is empty.
                    stmt.setString(1, name);
                }

                protected Object getValueObject(ResultSet rset)
                    throws SQLException
                {
                    return newReportCategory(rset);
                }
            }).select(forUpdate);
    }

	/**
	 * Finds all ReportCategory objects with the specified Name
	 *
	 * @param conn database connection
	 * @return Collection of ReportCategory objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public Collection findByName(Connection conn, String name)
        throws SQLException
    {
        return findByName(conn, false, name);
    }

    /**
     * Assigns id and value parameters to the statement object
     *
     * @param stmt statement object
     * @param id id
     * @param value data value object
     * @return index of next unbound statement parameter
     * @exception SQL exception
     */            
    protected static int bindEntity(PreparedStatement stmt, int id, ReportCategory value)
        throws SQLException
    {
        // Parameter order is fixed by the INSERT and UPDATE statements: name, parent id, then id
        // last, so the same binder serves both, where the id is the key in the UPDATE's where
        // clause.
        stmt.setString(1, value.getName());
        stmt.setInt(2, value.getParentId());
        stmt.setInt(3, id);
        // Returns 3, the index of the last parameter bound here, although the javadoc calls it the
        // next unbound index.
        return 3;
    }

    /**
     * Assigns id and value parameters to the audit statement object
     * This method is used to record the state when an entity is modified
     *
     * @param stmt statement object
     * @param auditOperationTypeId audit operation type id constant
     * @param auditOperationId audit operation id constant
     * @param value data value object
     * @exception SQL exception
     */            
    protected static void bindEntityAudit(PreparedStatement stmt,
        int auditOperationTypeId, int auditOperationId, ReportCategory value)
        throws SQLException
    {
        // Positions 1 to 8 follow the column list of the REPORT_CATEGORY_AUD insert; keep both in
        // step when columns change.
        stmt.setInt(1, auditOperationId);
        // The audit time is taken from the client clock when binding, not from the database.
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        // Every audit row gets this fixed business context text.
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        // The audit row stores the id held in the value object, so for inserts that id must
        // already be set before this runs.
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setInt(8, value.getParentId());
    }

	/**
	 * Inserts ReportCategory object into database.
	 *
     * @param conn - database connection
	 * @param value - object to insert from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public static void insertEntity(Connection conn, final ReportCategory value)
        throws SQLException
    {
        (new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO REPORT_CATEGORY (report_category_name, report_category_parent_id, report_category_id) VALUES (?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    // The id comes from the value object, so insertEntity relies on the caller
                    // having set it; insert does this first.
                    bindEntity(stmt, value.getId(), value);
                }
            }).update();

    	// The audit row is written only after the main statement succeeds; both use the same
    	// connection, so whether they commit together depends on the caller's transaction.
    	if (AuditScope.isTableAuditable(conn, "REPORT_CATEGORY", 1)) {
            // A fresh audit id is drawn from the audit sequence for each audited change.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            (new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO REPORT_CATEGORY_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, report_category_id, report_category_name, report_category_parent_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }).update();
        }

    }

	/**
	 * Inserts ReportCategory object into database.
	 *
	 * @param value - object to insert from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public int insert(Connection conn, ReportCategory value)
        throws SQLException
    {
        // A negative id means "not assigned yet" and pulls a new one from the sequence; zero or
        // any positive id is kept as given, e.g. id 0 is inserted as 0.
        int id = (value.getId() >= 0)
            ? value.getId()
            : DatabaseHelper.getNextId(conn, "sq_report_category_id");
        // The chosen id is written back into the caller's object before the insert, so the object
        // keeps it even if the insert then fails.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

	/**
	 * Updates ReportCategory object in database.
	 *
	 * @param value - object to update from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public static void updateEntity(Connection conn, final ReportCategory value)
        throws SQLException
    {
        (new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "UPDATE REPORT_CATEGORY SET report_category_name = ?, report_category_parent_id = ? WHERE report_category_id = ?";
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    // If no row has this id, the UPDATE changes nothing, but an audit row is still
                    // written when auditing is on.
                    bindEntity(stmt, value.getId(), value);
                }
            }).update();

    	// The UPDATE audit records the new values from the object, not the values held before the
    	// change.
    	if (AuditScope.isTableAuditable(conn, "REPORT_CATEGORY", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            (new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO REPORT_CATEGORY_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, report_category_id, report_category_name, report_category_parent_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }).update();
        }

    }

	/**
	 * Updates ReportCategory object in database.
	 *
	 * @param value - object to update from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public void update(Connection conn, ReportCategory value)
        throws SQLException
    {
        updateEntity(conn, value);
    }

	/**
	 * Deletes ReportCategory object from database.
	 *
	 * @param id - object to delete from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public static void deleteEntity(Connection conn, final int id)
        throws SQLException
    {

    	// The row is read before deleting so the audit can record the values it held; after the
    	// delete they would be gone.
    	if (AuditScope.isTableAuditable(conn, "REPORT_CATEGORY", 1)) {
            // This read does not lock the row, so a change made between this read and the delete
            // is not reflected in the audit row.
            final ReportCategory value = (ReportCategory) (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.report_category_id, a1.report_category_name, a1.report_category_parent_id",
                        "REPORT_CATEGORY a1",
                        "a1.report_category_id = ?",
                        null);
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset)
                    throws SQLException
                {
                    return newReportCategory(rset);
                }
            }).selectOne(false);
            // No audit row is written when the id does not exist; the delete below still runs and
            // removes nothing.
            if (value !=null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

                (new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO REPORT_CATEGORY_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, report_category_id, report_category_name, report_category_parent_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }

                    protected void bindParams(PreparedStatement stmt)
                        throws SQLException
                    {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }).update();
            }
        }

        (new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "DELETE FROM REPORT_CATEGORY WHERE report_category_id = ?";
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    stmt.setInt(1, id);
                }
            }).update();
    }

	/**
	 * Deletes ReportCategory object from database.
	 *
	 * @param id - object to delete from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public void delete(Connection conn, int id)
        throws SQLException
    {
        deleteEntity(conn, id);
    }

}
