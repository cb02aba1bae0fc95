package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.Report;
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
 * for Report objects directly mapped to and
 * from the REPORT table.
 */
public class ReportDAO implements com.quasavio.kanaha.datacentermodel.dao.ReportDAO {

	/** 
	 * Creates a new object instance and initializes it with data
	 * from the SQL result
	 *
	 * @param rset ResultSet to load object from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public static Report newReport(ResultSet rset)
        throws SQLException
    {
        Report newObject = new Report();

        // Columns are read by position 1 to 7; every select list for REPORT must keep the order
        // id, name, description, category id, start url, end url, user name.
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setDescription(rset.getString(3));
        // A NULL category id is read as 0 by getInt.
        newObject.setCategoryId(rset.getInt(4));
        newObject.setStartUrl(rset.getString(5));
        newObject.setEndUrl(rset.getString(6));
        newObject.setUserName(rset.getString(7));

        return newObject;
    }

	/**
	 * Finds and loads a Report object based on the Primary Key
	 *
	 * @param conn database connection
	 * @return Report loaded from database or null if not found.
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public Report findByPrimaryKey(Connection conn, final boolean forUpdate,
        final int id)
        throws SQLException
    {
        // Unlike the category lookup, this overload with forUpdate is public, so callers can lock
        // the row through selectOne(true).
        return (Report) (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.report_id, a1.report_name, a1.report_description, a1.report_category_id, a1.report_start_url, a1.report_end_url, a1.report_user_name",
                        "REPORT a1",
                        "a1.report_id = ?",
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
                    return newReport(rset);
                }
            }).selectOne(forUpdate);
    }

	/**
	 * Finds and loads a Report object based on the Primary Key
	 *
	 * @param conn database connection
	 * @return Report loaded from database or null if not found.
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public Report findByPrimaryKey(Connection conn, int id)
        throws SQLException
    {
        return findByPrimaryKey(conn, false, id);
    }

	/**
	 * Finds all Report objects
	 *
	 * @param conn database connection
	 * @return Collection of Report objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    private Collection findAll(Connection conn, final boolean forUpdate)
        throws SQLException
    {
        // With no where clause this returns every report, sorted by report name, with no
        // parameters to bind.
        return (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.report_id, a1.report_name, a1.report_description, a1.report_category_id, a1.report_start_url, a1.report_end_url, a1.report_user_name",
                        "REPORT a1",
                        "",
                        "a1.report_name");
                }

                protected Object getValueObject(ResultSet rset)
                    throws SQLException
                {
                    return newReport(rset);
                }
            }).select(forUpdate);
    }

	/**
	 * Finds all Report objects
	 *
	 * @param conn database connection
	 * @return Collection of Report objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public Collection findAll(Connection conn)
        throws SQLException
    {
        return findAll(conn, false);
    }

	/**
	 * Finds all Report objects with specified CategoryId
	 *
	 * @param conn database connection
	 * @return Collection of Report objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    private Collection findByCategoryId(Connection conn, final boolean forUpdate,
        final int categoryId)
        throws SQLException
    {
        // Returns only the reports in that one category, sorted by name.
        return (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.report_id, a1.report_name, a1.report_description, a1.report_category_id, a1.report_start_url, a1.report_end_url, a1.report_user_name",
                        "REPORT a1",
                        "a1.report_category_id = ?",
                        "a1.report_name");
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    stmt.setInt(1, categoryId);
                }

                protected Object getValueObject(ResultSet rset)
                    throws SQLException
                {
                    return newReport(rset);
                }
            }).select(forUpdate);
    }

	/**
	 * Finds all Report objects with specified CategoryId
	 *
	 * @param conn database connection
	 * @return Collection of Report objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public Collection findByCategoryId(Connection conn, int categoryId)
        throws SQLException
    {
        return findByCategoryId(conn, false, categoryId);
    }

	/**
	 * Finds all Report objects with specified CategoryId and UserName
	 *
	 * @param conn database connection
	 * @return Collection of Report objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    private Collection findByCategoryIdUserName(Connection conn, final boolean forUpdate,
        final int categoryId, final String userName)
        throws SQLException
    {
        // Both conditions must hold; the user name is compared with '=', so wildcards are matched
        // as literal characters here.
        return (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.report_id, a1.report_name, a1.report_description, a1.report_category_id, a1.report_start_url, a1.report_end_url, a1.report_user_name",
                        "REPORT a1",
                        "(a1.report_category_id = ? AND a1.report_user_name = ?)",
                        "a1.report_name");
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    stmt.setInt(1, categoryId);
                    // A null userName binds SQL NULL, and "= NULL" never matches, so reports with
                    // no user name are never returned by this query.
                    stmt.setString(2, userName);
                }

                protected Object getValueObject(ResultSet rset)
                    throws SQLException
                {
                    return newReport(rset);
                }
            }).select(forUpdate);
    }

	/**
	 * Finds all Report objects with specified CategoryId and UserName
	 *
	 * @param conn database connection
	 * @return Collection of Report objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public Collection findByCategoryIdUserName(Connection conn, int categoryId,
        String userName)
        throws SQLException
    {
        return findByCategoryIdUserName(conn, false, categoryId, userName);
    }

	/**
	 * Finds all Report objects with the specified Name
	 *
	 * @param conn database connection
	 * @return Collection of Report objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    private Collection findByName(Connection conn, final boolean forUpdate, final String name)
        throws SQLException
    {
        // Uses the alias Report instead of a1; the column order still matches newReport.
        return (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("Report.report_id, Report.report_name, Report.report_description, Report.report_category_id, Report.report_start_url, Report.report_end_url, Report.report_user_name",
                        "REPORT Report",
                        "Report.report_name LIKE ?",
                        "Report.report_name");
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    stmt.setString(1, name);
                }

                protected Object getValueObject(ResultSet rset)
                    throws SQLException
                {
                    return newReport(rset);
                }
            }).select(forUpdate);
    }

	/**
	 * Finds all Report objects with the specified Name
	 *
	 * @param conn database connection
	 * @return Collection of Report objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public Collection findByName(Connection conn, String name)
        throws SQLException
    {
        return findByName(conn, false, name);
    }

	/**
	 * Finds all Report objects with the specified UserName
	 *
	 * @param conn database connection
	 * @return Collection of Report objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    private Collection findByUserName(Connection conn, final boolean forUpdate, final String userName)
        throws SQLException
    {
        return (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    // Unlike findByCategoryIdUserName, this finder matches the user name with
                    // LIKE, so wildcards work here; results are still sorted by report name.
                    return new SqlStatement("Report.report_id, Report.report_name, Report.report_description, Report.report_category_id, Report.report_start_url, Report.report_end_url, Report.report_user_name",
                        "REPORT Report",
                        "Report.report_user_name LIKE ?",
                        "Report.report_name");
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    stmt.setString(1, userName);
                }

                protected Object getValueObject(ResultSet rset)
                    throws SQLException
                {
                    return newReport(rset);
                }
            }).select(forUpdate);
    }

	/**
	 * Finds all Report objects with the specified UserName
	 *
	 * @param conn database connection
	 * @return Collection of Report objects or empty collection if none found
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public Collection findByUserName(Connection conn, String userName)
        throws SQLException
    {
        return findByUserName(conn, false, userName);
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
    protected static int bindEntity(PreparedStatement stmt, int id, Report value)
        throws SQLException
    {
        // Order matches both the INSERT column list and the UPDATE SET list, with the id last at
        // position 7 so it can act as the WHERE key in the UPDATE.
        stmt.setString(1, value.getName());
        stmt.setString(2, value.getDescription());
        stmt.setInt(3, value.getCategoryId());
        stmt.setString(4, value.getStartUrl());
        stmt.setString(5, value.getEndUrl());
        stmt.setString(6, value.getUserName());
        stmt.setInt(7, id);
        // Returns 7, the index of the last parameter bound here.
        return 7;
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
        int auditOperationTypeId, int auditOperationId, Report value)
        throws SQLException
    {
        // Positions 1 to 12 follow the column list of the REPORT_AUD insert: five audit fields,
        // then the report id, then the six data fields in bindEntity order.
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);
        // The audit uses the id held in the object, so insert must set it before insertEntity
        // runs.
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        stmt.setString(8, value.getDescription());
        stmt.setInt(9, value.getCategoryId());
        stmt.setString(10, value.getStartUrl());
        stmt.setString(11, value.getEndUrl());
        stmt.setString(12, value.getUserName());
    }

	/**
	 * Inserts Report object into database.
	 *
     * @param conn - database connection
	 * @param value - object to insert from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public static void insertEntity(Connection conn, final Report value)
        throws SQLException
    {
        (new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO REPORT (report_name, report_description, report_category_id, report_start_url, report_end_url, report_user_name, report_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    bindEntity(stmt, value.getId(), value);
                }
            }).update();

    	// Auditing is checked per table and only after the main row is written; a failure in the
    	// audit insert leaves the report row in place unless the caller rolls back.
    	if (AuditScope.isTableAuditable(conn, "REPORT", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            (new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO REPORT_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, report_id, report_name, report_description, report_category_id, report_start_url, report_end_url, report_user_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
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
	 * Inserts Report object into database.
	 *
	 * @param value - object to insert from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public int insert(Connection conn, Report value)
        throws SQLException
    {
        // A negative id makes the sequence supply a new one; zero or a positive id is used as
        // given, e.g. -1 becomes the next sequence value and 42 stays 42.
        int id = (value.getId() >= 0)
            ? value.getId()
            : DatabaseHelper.getNextId(conn, "sq_report_id");
        // The id is stored on the object before the insert, so it stays set even if the insert
        // fails.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

	/**
	 * Updates Report object in database.
	 *
	 * @param value - object to update from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public static void updateEntity(Connection conn, final Report value)
        throws SQLException
    {
        (new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "UPDATE REPORT SET report_name = ?, report_description = ?, report_category_id = ?, report_start_url = ?, report_end_url = ?, report_user_name = ? WHERE report_id = ?";
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    bindEntity(stmt, value.getId(), value);
                }
            }).update();

    	// Each update adds a new audit row holding the values after the change; earlier audit rows
    	// keep the older values.
    	if (AuditScope.isTableAuditable(conn, "REPORT", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

            (new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO REPORT_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, report_id, report_name, report_description, report_category_id, report_start_url, report_end_url, report_user_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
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
	 * Updates Report object in database.
	 *
	 * @param value - object to update from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public void update(Connection conn, Report value)
        throws SQLException
    {
        updateEntity(conn, value);
    }

	/**
	 * Deletes Report object from database.
	 *
	 * @param id - object to delete from
	 * @exception SQLException Thrown if SQL error occurs
	 */
    public static void deleteEntity(Connection conn, final int id)
        throws SQLException
    {

    	// The current row is loaded first so the DELETE audit can record what was removed.
    	if (AuditScope.isTableAuditable(conn, "REPORT", 1)) {
            final Report value = (Report) (new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.report_id, a1.report_name, a1.report_description, a1.report_category_id, a1.report_start_url, a1.report_end_url, a1.report_user_name",
                        "REPORT a1",
                        "a1.report_id = ?",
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
                    return newReport(rset);
                }
            }).selectOne(false);
            // A missing id writes no audit row, and the delete below then matches nothing.
            if (value !=null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

                (new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO REPORT_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, report_id, report_name, report_description, report_category_id, report_start_url, report_end_url, report_user_name) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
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
                    return "DELETE FROM REPORT WHERE report_id = ?";
                }

                protected void bindParams(PreparedStatement stmt)
                    throws SQLException
                {
                    stmt.setInt(1, id);
                }
            }).update();
    }

	/**
	 * Deletes Report object from database.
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
