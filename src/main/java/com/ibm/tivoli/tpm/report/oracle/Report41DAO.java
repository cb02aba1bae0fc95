/*
 * Maps rows of the REPORT41 table, joined to dcm_object on report_id = id, onto Report41 objects
 * and writes such objects back. Every read is an anonymous SqlSelectStatementTemplate subclass
 * that supplies the same fourteen-column select list, a where clause and its bound values, and
 * newReport41 as the row mapper, then runs select for a collection or selectOne for a single
 * object. Every write pairs a DcmObjectDAO call with one statement on REPORT41. Insert and update
 * handle the dcm_object part first, while delete removes the REPORT41 row first. bindEntity is
 * shared by insert and update, so both SQL strings must keep their placeholders in one order.
 */
package com.ibm.tivoli.tpm.report.oracle;

import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.report.Report41;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectDAO;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Every finder has a private or overloaded variant taking a forUpdate flag that is handed to
 * select or selectOne, and a shorter public wrapper that passes false.
 */
public class Report41DAO implements com.ibm.tivoli.tpm.report.dao.Report41DAO {
    /**
     * Reads by position, so the select list in every getSql below must keep this exact column
     * order. For example, column 8 must stay type_id and column 13 QUERY_ID. The first eight
     * columns come from dcm_object and the last six from REPORT41.
     */
    public static Report41 newReport41(final ResultSet rset) throws SQLException {
        final Report41 newObject = new Report41();
        newObject.setId(rset.getInt(1));
        newObject.setName(rset.getString(2));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, 3));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, 4));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, 5));
        newObject.setLocale(rset.getString(6));
        newObject.setRowVersion(rset.getInt(7));
        // The stored numeric type_id is turned back into a DcmObjectType through the lookup rather
        // than kept as an int.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(8)));
        newObject.setRenderType(rset.getString(9));
        newObject.setDescription(rset.getString(10));
        newObject.setCategory(rset.getString(11));
        newObject.setSubcategory(rset.getString(12));
        newObject.setQueryId(SqlStatementHelper.getInteger(rset, 13));
        newObject.setUserName(rset.getString(14));
        return newObject;
    }

    /**
     * The join condition is the only filter, so the result holds every REPORT41 row that has a
     * matching dcm_object row. There are no parameters, which is why this template has no
     * bindParams.
     */
    private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement("a1.report_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.RENDERING, a1.DESCRIPTION, a1.CATEGORY, a1.SUBCATEGORY, a1.QUERY_ID, a1.USER_NAME", "REPORT41 a1, dcm_object a2", "a1.report_id = a2.id", null); }

            protected Object getValueObject(final ResultSet rset) throws SQLException { return newReport41(rset); }

            // Column 1 is a1.report_id, and the join makes it equal to the dcm_object id, so it
            // serves as the object id for the template.
            protected int getDcmObjectId(final ResultSet rset) throws SQLException { return rset.getInt(1); }

            // Must name the same alias as the FROM clause in getSql. findByAnyField uses different
            // aliases and returns its own value.
            protected  /* override */String getPkAliasAndName() { return "a1.report_id"; }

            // Looked up once when each template instance is built and returned unchanged by
            // getEntity.
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Report41");

            protected  /* override */Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    /**
     * Always reads without the forUpdate flag.
     */
    public Collection findAll(final Connection conn) throws SQLException { return findAll(conn, false); }

    /**
     * Public, so callers can pass forUpdate themselves. selectOne returns a single value object,
     * which is cast to Report41.
     */
    public Report41 findById(final Connection conn, final boolean forUpdate, final int id) throws SQLException {
        return (Report41) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement("a1.report_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.RENDERING, a1.DESCRIPTION, a1.CATEGORY, a1.SUBCATEGORY, a1.QUERY_ID, a1.USER_NAME", "REPORT41 a1, dcm_object a2", "a1.report_id = ? AND a1.report_id = a2.id", null); }

            // Binds the only placeholder, a1.report_id = ?, to the requested id.
            protected void bindParams(final PreparedStatement stmt) throws SQLException { stmt.setInt(1, id); }

            protected Object getValueObject(final ResultSet rset) throws SQLException { return newReport41(rset); }

            protected int getDcmObjectId(final ResultSet rset) throws SQLException { return rset.getInt(1); }

            protected  /* override */String getPkAliasAndName() { return "a1.report_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Report41");

            protected  /* override */Entity getEntity() { return entity; }
        }.selectOne(forUpdate);
    }

    public Report41 findById(final Connection conn, final int id) throws SQLException { return findById(conn, false, id); }

    /**
     * Matches the dcm_object name exactly with "=", not LIKE. The result goes through selectOne,
     * so a single Report41 is expected.
     */
    private Report41 findByName(final Connection conn, final boolean forUpdate, final String name) throws SQLException {
        return (Report41) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement("a1.report_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.RENDERING, a1.DESCRIPTION, a1.CATEGORY, a1.SUBCATEGORY, a1.QUERY_ID, a1.USER_NAME", "REPORT41 a1, dcm_object a2", "a1.report_id = a2.id AND a2.name = ?", null); }

            protected void bindParams(final PreparedStatement stmt) throws SQLException { stmt.setString(1, name); }

            protected Object getValueObject(final ResultSet rset) throws SQLException { return newReport41(rset); }

            protected int getDcmObjectId(final ResultSet rset) throws SQLException { return rset.getInt(1); }

            protected  /* override */String getPkAliasAndName() { return "a1.report_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Report41");

            protected  /* override */Entity getEntity() { return entity; }
        }.selectOne(forUpdate);
    }

    public Report41 findByName(final Connection conn, final String name) throws SQLException { return findByName(conn, false, name); }

    /**
     * Exact equality on CATEGORY. findByUserName and findByAnyField use LIKE instead.
     */
    private Collection findByCategory(final Connection conn, final boolean forUpdate, final String category) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement("a1.report_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.RENDERING, a1.DESCRIPTION, a1.CATEGORY, a1.SUBCATEGORY, a1.QUERY_ID, a1.USER_NAME", "REPORT41 a1, dcm_object a2", "a1.CATEGORY = ? AND a1.report_id = a2.id", null); }

            protected void bindParams(final PreparedStatement stmt) throws SQLException { stmt.setString(1, category); }

            protected Object getValueObject(final ResultSet rset) throws SQLException { return newReport41(rset); }

            protected int getDcmObjectId(final ResultSet rset) throws SQLException { return rset.getInt(1); }

            protected  /* override */String getPkAliasAndName() { return "a1.report_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Report41");

            protected  /* override */Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    public Collection findByCategory(final Connection conn, final String category) throws SQLException {
        return findByCategory(conn, false, category);
    }

    /**
     * Both conditions must hold. Under SQL three-valued logic, a null category or userName makes
     * "=" unknown, so no row matches.
     */
    private Collection findByCategoryAndUserName(final Connection conn, final boolean forUpdate, final String category, final String userName) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            // Placeholder order is CATEGORY first, then USER_NAME, matching the two setString
            // calls below.
            protected SqlStatement getSql() { return new SqlStatement("a1.report_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.RENDERING, a1.DESCRIPTION, a1.CATEGORY, a1.SUBCATEGORY, a1.QUERY_ID, a1.USER_NAME", "REPORT41 a1, dcm_object a2", "(a1.CATEGORY = ? AND a1.USER_NAME = ?) AND a1.report_id = a2.id", null); }

            protected void bindParams(final PreparedStatement stmt) throws SQLException {
                stmt.setString(1, category);
                stmt.setString(2, userName);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException { return newReport41(rset); }

            protected int getDcmObjectId(final ResultSet rset) throws SQLException { return rset.getInt(1); }

            protected  /* override */String getPkAliasAndName() { return "a1.report_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Report41");

            protected  /* override */Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    public Collection findByCategoryAndUserName(final Connection conn, final String category, final String userName) throws SQLException {
        return findByCategoryAndUserName(conn, false, category, userName);
    }

    /**
     * Same shape as findByCategory but filters on SUBCATEGORY.
     */
    private Collection findBySubcategory(final Connection conn, final boolean forUpdate, final String subcategory) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement("a1.report_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.RENDERING, a1.DESCRIPTION, a1.CATEGORY, a1.SUBCATEGORY, a1.QUERY_ID, a1.USER_NAME", "REPORT41 a1, dcm_object a2", "a1.SUBCATEGORY = ? AND a1.report_id = a2.id", null); }

            protected void bindParams(final PreparedStatement stmt) throws SQLException { stmt.setString(1, subcategory); }

            protected Object getValueObject(final ResultSet rset) throws SQLException { return newReport41(rset); }

            protected int getDcmObjectId(final ResultSet rset) throws SQLException { return rset.getInt(1); }

            protected  /* override */String getPkAliasAndName() { return "a1.report_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Report41");

            protected  /* override */Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    public Collection findBySubcategory(final Connection conn, final String subcategory) throws SQLException {
        return findBySubcategory(conn, false, subcategory);
    }

    /**
     * Unlike the other single-field finders, this one uses LIKE. SQL wildcards in userName take
     * effect, so "adm%" matches every user name starting with "adm", and a plain string behaves
     * like equality.
     */
    private Collection findByUserName(final Connection conn, final boolean forUpdate, final String userName) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            // The user name is the only bound value, and the join keeps just REPORT41 rows that
            // have a dcm_object row.
            protected SqlStatement getSql() { return new SqlStatement("a1.report_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.RENDERING, a1.DESCRIPTION, a1.CATEGORY, a1.SUBCATEGORY, a1.QUERY_ID, a1.USER_NAME", "REPORT41 a1, dcm_object a2", "a1.USER_NAME LIKE ? AND a1.report_id = a2.id", null); }

            protected void bindParams(final PreparedStatement stmt) throws SQLException { stmt.setString(1, userName); }

            protected Object getValueObject(final ResultSet rset) throws SQLException { return newReport41(rset); }

            protected int getDcmObjectId(final ResultSet rset) throws SQLException { return rset.getInt(1); }

            protected  /* override */String getPkAliasAndName() { return "a1.report_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Report41");

            protected  /* override */Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    public Collection findByUserName(final Connection conn, final String userName) throws SQLException {
        return findByUserName(conn, false, userName);
    }

    /**
     * A row is returned when any one of the five LIKE patterns matches its field, since the
     * conditions are joined with OR. A null pattern makes its own test unknown, so it never
     * matches but does not exclude the row through the other fields.
     */
    private Collection findByAnyField(final Connection conn, final boolean forUpdate, final String name, final String desc, final String can, final String subcat, final String user) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            // Uses the aliases report41 and DcmObject instead of a1 and a2, but keeps the same
            // column order, so newReport41 still maps it correctly.
            protected SqlStatement getSql() { return new SqlStatement("report41.report_id, DcmObject.name, DcmObject.locked_until, DcmObject.device_model_id, DcmObject.physical_container_id, DcmObject.locale, DcmObject.row_version, DcmObject.type_id, report41.RENDERING, report41.DESCRIPTION, report41.CATEGORY, report41.SUBCATEGORY, report41.QUERY_ID, report41.USER_NAME", "REPORT41 report41, dcm_object DcmObject", "report41.report_id = DcmObject.id AND (DcmObject.name LIKE ? OR report41.description LIKE ? OR report41.category LIKE ? OR report41.subcategory LIKE ? OR report41.user_name LIKE ?)", null); }

            protected void bindParams(final PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
                stmt.setString(2, desc);
                // The third placeholder is report41.category, so the parameter named can supplies
                // the category pattern.
                stmt.setString(3, can);
                stmt.setString(4, subcat);
                stmt.setString(5, user);
            }

            protected Object getValueObject(final ResultSet rset) throws SQLException { return newReport41(rset); }

            protected int getDcmObjectId(final ResultSet rset) throws SQLException { return rset.getInt(1); }

            // Follows this query's report41 alias. Returning a1.report_id here would name an alias
            // that is not in the FROM clause.
            protected  /* override */String getPkAliasAndName() { return "report41.report_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Report41");

            protected  /* override */Entity getEntity() { return entity; }
        }.select(forUpdate);
    }

    public Collection findByAnyField(final Connection conn, final String name, final String desc, final String can, final String subcat, final String user) throws SQLException {
        return findByAnyField(conn, false, name, desc, can, subcat, user);
    }

    /**
     * Runs the same SQL and binding as findById, and keeps its forUpdate variant private.
     */
    private Report41 findByPrimaryKey(final Connection conn, final boolean forUpdate, final int id) throws SQLException {
        return (Report41) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() { return new SqlStatement("a1.report_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.RENDERING, a1.DESCRIPTION, a1.CATEGORY, a1.SUBCATEGORY, a1.QUERY_ID, a1.USER_NAME", "REPORT41 a1, dcm_object a2", "a1.report_id = ? AND a1.report_id = a2.id", null); }

            protected void bindParams(final PreparedStatement stmt) throws SQLException { stmt.setInt(1, id); }

            protected Object getValueObject(final ResultSet rset) throws SQLException { return newReport41(rset); }

            protected int getDcmObjectId(final ResultSet rset) throws SQLException { return rset.getInt(1); }

            protected  /* override */String getPkAliasAndName() { return "a1.report_id"; }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Report41");

            protected  /* override */Entity getEntity() { return entity; }
        }.selectOne(forUpdate);
    }

    /**
     * Always reads without the forUpdate flag.
     */
    public Report41 findByPrimaryKey(final Connection conn, final int id) throws SQLException { return findByPrimaryKey(conn, false, id); }

    /**
     * Fills the six REPORT41 data columns in fixed order, then puts id in the seventh placeholder.
     * That matches both the INSERT column list, which ends in report_id, and the UPDATE, whose
     * WHERE report_id = ? comes last.
     */
    protected static int bindEntity(final PreparedStatement stmt, final int id, final Report41 value) throws SQLException {
        int col = 1;
        stmt.setString(col++, value.getRenderType());
        stmt.setString(col++, value.getDescription());
        stmt.setString(col++, value.getCategory());
        stmt.setString(col++, value.getSubcategory());
        SqlStatementHelper.setInteger(stmt, col++, value.getQueryId());
        stmt.setString(col++, value.getUserName());
        // The id comes from the caller, not from value, although both callers pass value.getId().
        stmt.setInt(col++, id);
        // col starts at 1 and is incremented after each of the seven binds, ending at 8. Returning
        // col - 1 gives 7, the number of parameters bound.
        return col - 1;
    }

    /**
     * Writes the dcm_object part of the same object first. The REPORT41 row then reuses that
     * object's id as report_id, which is what the finders' join relies on.
     */
    public static void insertEntity(final Connection conn, final Report41 value) throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return "INSERT INTO REPORT41 (RENDERING, DESCRIPTION, CATEGORY, SUBCATEGORY, QUERY_ID, USER_NAME, report_id) VALUES (?, ?, ?, ?, ?, ?, ?)"; }

            protected void bindParams(final PreparedStatement stmt) throws SQLException { bindEntity(stmt, value.getId(), value); }
        }.update();
    }

    /**
     * Returns the id that was used, so callers learn a newly drawn id.
     */
    public int insert(final Connection conn, final Report41 value) throws SQLException {
        // An id of zero or more is kept as given, and only a negative one draws the next value
        // from sq_object_id. For example, getId() of -1 gets a fresh sequence value, while 0 is
        // kept as 0.
        final int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        // Must come before insertEntity, because DcmObjectDAO.insertEntity and bindEntity both
        // read the id from value.
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates both tables for the same id. The UPDATE changes only the six REPORT41 data columns
     * and leaves report_id alone.
     */
    public static void updateEntity(final Connection conn, final Report41 value) throws SQLException {
        // The dcm_object fields are written before the REPORT41 fields, the same order as
        // insertEntity.
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return "UPDATE REPORT41 SET RENDERING = ?, DESCRIPTION = ?, CATEGORY = ?, SUBCATEGORY = ?, QUERY_ID = ?, USER_NAME = ? WHERE report_id = ?"; }

            protected void bindParams(final PreparedStatement stmt) throws SQLException { bindEntity(stmt, value.getId(), value); }
        }.update();
    }

    /**
     * Delegates to the static updateEntity, which other code can also call without an instance.
     */
    public void update(final Connection conn, final Report41 value) throws SQLException { updateEntity(conn, value); }

    /**
     * Removes the REPORT41 row first, the reverse of the insert order. An id with no REPORT41 row
     * still reaches the dcm_object delete.
     */
    public static void deleteEntity(final Connection conn, final int id) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() { return "DELETE FROM REPORT41 WHERE report_id = ?"; }

            protected void bindParams(final PreparedStatement stmt) throws SQLException { stmt.setInt(1, id); }
        }.update();
        // Runs only if the REPORT41 delete returned without throwing SQLException.
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delegates to the static deleteEntity.
     */
    public void delete(final Connection conn, final int id) throws SQLException { deleteEntity(conn, id); }
}
