/*
 * Reads and writes Query records kept in two tables: a QUERY row with the query text and its field
 * lists, joined on query_id = id to a dcm_object row with name, lock, locale, row version and
 * type. Each finder builds an anonymous SqlSelectStatementTemplate that supplies the SQL, binds
 * parameters and maps rows through newQuery, then calls select for a Collection or selectOne for
 * one Query. Writes use SqlUpdateStatementTemplate with bindEntity, handling the dcm_object row
 * through DcmObjectDAO before the QUERY row on insert and update and after it on delete. No state
 * is kept; the Connection comes from the caller.
 */
package com.ibm.tivoli.tpm.report.oracle;

import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.report.Query;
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
 * Public methods without a forUpdate flag pass false to an overload that takes one; the static
 * entity methods can be called without an instance.
 */
public class QueryDAO implements com.ibm.tivoli.tpm.report.dao.QueryDAO {

    /**
     * Maps the current row by position, so the SELECT list in every finder must keep this exact
     * 16-column order: query_id, then seven dcm_object columns ending with type_id, then the eight
     * QUERY columns. Reordering either side silently puts values into the wrong fields; note that
     * SELECT_FIELDS, TABLES_FIELDS and the rest land in setSelect, setTables and so on.
     */
    public static Query newQuery(ResultSet rset) throws SQLException {
        Query newObject = new Query();
        int idx = 0;
        newObject.setId(rset.getInt(++idx));
        newObject.setName(rset.getString(++idx));
        newObject.setLockedUntil(SqlStatementHelper.getLong(rset, ++idx));
        newObject.setDeviceModelId(SqlStatementHelper.getInteger(rset, ++idx));
        newObject.setPhysicalContainerId(SqlStatementHelper.getInteger(rset, ++idx));
        newObject.setLocale(rset.getString(++idx));
        newObject.setRowVersion(rset.getInt(++idx));
        // type_id is read as an int and turned into a DcmObjectType through its lookup method.
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(++idx)));
        newObject.setEditedQuery(rset.getString(++idx));
        newObject.setQueryString(rset.getString(++idx));
        newObject.setPrimaryIdField(rset.getString(++idx));
        newObject.setSelect(rset.getString(++idx));
        newObject.setTables(rset.getString(++idx));
        newObject.setWhere(rset.getString(++idx));
        newObject.setGroup(rset.getString(++idx));
        newObject.setOrder(rset.getString(++idx));
        return newObject;
    }

    /**
     * Selects every Query row joined to its dcm_object row; the template calls back into the
     * methods below, and select returns all mapped rows as a Collection.
     */
    private Collection findAll(Connection conn, final boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Arguments are the select list, the FROM clause and the WHERE clause that joins
                // the two tables; the fourth argument is null here and in every finder in this
                // class.
                return new SqlStatement("a1.query_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.EDITED_QUERY, a1.QUERY_STRING, a1.PRIMARY_ID_FIELD, a1.SELECT_FIELDS, a1.TABLES_FIELDS, a1.WHERE_FIELDS, a1.GROUP_FIELDS, a1.ORDER_FIELDS", "QUERY a1, dcm_object a2", "a1.query_id = a2.id", null);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newQuery(rset);
            }

            // Column 1 is query_id, which the join makes equal to the dcm_object id.
            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.query_id";
            }

            // Initialised when the anonymous template is built, so the metadata lookup runs once
            // per finder call and is reused by every getEntity call on that instance.
            private final Entity entity = MetadataSingleton.getInstance().getEntity("Query");
            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Exact match on the dcm_object name; selectOne yields the single result, which is cast back
     * to Query.
     */
    private Query findByName(Connection conn, final boolean forUpdate, final String name) throws SQLException {
        return (Query) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.query_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.EDITED_QUERY, a1.QUERY_STRING, a1.PRIMARY_ID_FIELD, a1.SELECT_FIELDS, a1.TABLES_FIELDS, a1.WHERE_FIELDS, a1.GROUP_FIELDS, a1.ORDER_FIELDS", "QUERY a1, dcm_object a2", "a1.query_id = a2.id AND a2.name = ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newQuery(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.query_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Query");
            protected Entity getEntity() {
                return entity;
            }
        }.selectOne(forUpdate);
    }

    public Query findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Case-insensitive pattern match: both the stored name and the argument are lowercased, and
     * the argument is used as the LIKE pattern as given, so callers add any wildcards. For example
     * "Disk%" binds as "disk%" and matches a stored name "DISK Usage".
     */
    private Collection findByNameSearch(Connection conn, final boolean forUpdate, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.query_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.EDITED_QUERY, a1.QUERY_STRING, a1.PRIMARY_ID_FIELD, a1.SELECT_FIELDS, a1.TABLES_FIELDS, a1.WHERE_FIELDS, a1.GROUP_FIELDS, a1.ORDER_FIELDS", "QUERY a1, dcm_object a2", "a1.query_id = a2.id AND LOWER(a2.name) LIKE ?", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                // A null name throws NullPointerException from toLowerCase.
                stmt.setString(1, name.toLowerCase());
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newQuery(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.query_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Query");
            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    public Collection findByNameSearch(Connection conn, String name) throws SQLException {
        return findByNameSearch(conn, false, name);
    }

    /**
     * Unlike the other forUpdate overloads this one is public, as the interface requires; the id
     * is bound to the single placeholder, matched against query_id.
     */
    public Query findById(Connection conn, final boolean forUpdate, final int id) throws SQLException {
        return (Query) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.query_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.EDITED_QUERY, a1.QUERY_STRING, a1.PRIMARY_ID_FIELD, a1.SELECT_FIELDS, a1.TABLES_FIELDS, a1.WHERE_FIELDS, a1.GROUP_FIELDS, a1.ORDER_FIELDS", "QUERY a1, dcm_object a2", "a1.query_id = ? AND a1.query_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newQuery(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.query_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Query");
            protected Entity getEntity() {
                return entity;
            }
        }.selectOne(forUpdate);
    }

    public Query findById(Connection conn, int id) throws SQLException {
        return findById(conn, false, id);
    }

    private Collection findByPrimaryIdField(Connection conn, final boolean forUpdate, final String primaryIdField) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.query_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.EDITED_QUERY, a1.QUERY_STRING, a1.PRIMARY_ID_FIELD, a1.SELECT_FIELDS, a1.TABLES_FIELDS, a1.WHERE_FIELDS, a1.GROUP_FIELDS, a1.ORDER_FIELDS", "QUERY a1, dcm_object a2", "a1.PRIMARY_ID_FIELD = ? AND a1.query_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, primaryIdField);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newQuery(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.query_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Query");
            protected Entity getEntity() {
                return entity;
            }
        }.select(forUpdate);
    }

    public Collection findByPrimaryIdField(Connection conn, String primaryIdField) throws SQLException {
        return findByPrimaryIdField(conn, false, primaryIdField);
    }

    /**
     * Runs the same SQL and binding as findById, so both return the same row for the same id.
     */
    private Query findByPrimaryKey(Connection conn, final boolean forUpdate, final int id) throws SQLException {
        return (Query) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.query_id, a2.name, a2.locked_until, a2.device_model_id, a2.physical_container_id, a2.locale, a2.row_version, a2.type_id, a1.EDITED_QUERY, a1.QUERY_STRING, a1.PRIMARY_ID_FIELD, a1.SELECT_FIELDS, a1.TABLES_FIELDS, a1.WHERE_FIELDS, a1.GROUP_FIELDS, a1.ORDER_FIELDS", "QUERY a1, dcm_object a2", "a1.query_id = ? AND a1.query_id = a2.id", null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newQuery(rset);
            }

            protected int getDcmObjectId(ResultSet rset) throws SQLException {
                return rset.getInt(1);
            }

            protected String getPkAliasAndName() {
                return "a1.query_id";
            }

            private final Entity entity = MetadataSingleton.getInstance().getEntity("Query");
            protected Entity getEntity() {
                return entity;
            }
        }.selectOne(forUpdate);
    }

    public Query findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds the eight QUERY columns to positions 1 to 8 and the id to position 9, returning 9, the
     * last index used. Both the INSERT and the UPDATE statement have query_id as their ninth
     * placeholder, which lets this one binder serve both; adding a column means changing both SQL
     * strings and this order together.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, Query value) throws SQLException {
        int idx = 0;
        stmt.setString(++idx, value.getEditedQuery());
        stmt.setString(++idx, value.getQueryString());
        stmt.setString(++idx, value.getPrimaryIdField());
        stmt.setString(++idx, value.getSelect());
        stmt.setString(++idx, value.getTables());
        stmt.setString(++idx, value.getWhere());
        stmt.setString(++idx, value.getGroup());
        stmt.setString(++idx, value.getOrder());
        stmt.setInt(++idx, id);
        return idx;
    }

    /**
     * Writes the dcm_object row first through DcmObjectDAO, then the QUERY row with the same id
     * read from value.getId(), so the id must already be set; insert does this.
     */
    public static void insertEntity(Connection conn, final Query value) throws SQLException {
        DcmObjectDAO.insertEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO QUERY (EDITED_QUERY, QUERY_STRING, PRIMARY_ID_FIELD, SELECT_FIELDS, TABLES_FIELDS, WHERE_FIELDS, GROUP_FIELDS, ORDER_FIELDS, query_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    /**
     * A non-negative id is kept as given, including 0; a negative one draws the next value from
     * the sq_object_id sequence. For example an id of -1 becomes, say, 5012, which is stored on
     * value before insertEntity reads it and is also returned.
     */
    public int insert(Connection conn, Query value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    /**
     * Updates the dcm_object columns first, then the QUERY columns of the row whose query_id
     * equals value.getId().
     */
    public static void updateEntity(Connection conn, final Query value) throws SQLException {
        DcmObjectDAO.updateEntity(conn, value);
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE QUERY SET EDITED_QUERY = ?, QUERY_STRING = ?, PRIMARY_ID_FIELD = ?, SELECT_FIELDS = ?, TABLES_FIELDS = ?, WHERE_FIELDS = ?, GROUP_FIELDS = ?, ORDER_FIELDS = ? WHERE query_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    /**
     * Delegates to the static updateEntity, which holds the logic so it can also be called without
     * an instance.
     */
    public void update(Connection conn, Query value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Removes the QUERY row before its dcm_object row, the reverse of the insert order.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM QUERY WHERE query_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
        DcmObjectDAO.deleteEntity(conn, id);
    }

    /**
     * Delegates to the static deleteEntity, so both tables are cleared in the same order.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
