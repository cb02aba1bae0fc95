/*
 * Maps rows of the REPORT_RESULT table to ReportResult objects and back, over a JDBC Connection
 * the caller supplies. Every finder builds an anonymous SqlSelectStatementTemplate that supplies
 * the select list, the table alias, the where clause and the parameter binding. Each row it
 * returns goes to newReportResult, which reads columns by position. Writes build an anonymous
 * SqlUpdateStatementTemplate whose parameters come from bindEntity, which insert and update share.
 * Public finders without a forUpdate flag delegate with false. The delete-by-report and
 * delete-by-date methods load the matching rows first and then delete them one object at a time.
 */
package com.ibm.tivoli.tpm.report.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.report.ReportResult;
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
import java.util.Iterator;

public class ReportResultDAO implements com.ibm.tivoli.tpm.report.dao.ReportResultDAO {

    /**
     * Reads by column index, so every select list in this class must name ID, REPORT_ID,
     * RESULT_DATE, RESULT_VALUE, TYPE, NAME, DESCRIPTION in that order. Reordering a select list
     * without changing these indexes puts values into the wrong fields. RESULT_DATE is read as a
     * Timestamp, and RESULT_VALUE goes through SqlStatementHelper.getBlob rather than a plain
     * getter.
     */
    public static ReportResult newReportResult(ResultSet rset) throws SQLException {
        ReportResult newObject = new ReportResult();
        newObject.setId(rset.getInt(1));
        newObject.setReportId(rset.getInt(2));
        newObject.setDate(rset.getTimestamp(3));
        newObject.setValue(SqlStatementHelper.getBlob(rset, 4));
        newObject.setType(rset.getString(5));
        newObject.setName(rset.getString(6));
        newObject.setDescription(rset.getString(7));
        return newObject;
    }

    private Collection findAll(Connection conn, boolean forUpdate)
        throws SQLException
    {
       return new SqlSelectStatementTemplate(conn) {
           protected SqlStatement getSql() {
               // Unlike the other finders, the where clause here is empty, so no row filter is
               // given. select(forUpdate) yields a Collection of ReportResult.
               return new SqlStatement("a1.ID, a1.REPORT_ID, a1.RESULT_DATE, a1.RESULT_VALUE, a1.TYPE, a1.NAME, a1.DESCRIPTION",
                       "REPORT_RESULT a1", "", null);
           }
           protected Object getValueObject(ResultSet rset) throws SQLException {
               return newReportResult(rset);
           }
       }.select(forUpdate);
    }

    public Collection findAll(Connection conn)
        throws SQLException
    {
       return findAll(conn, false);
    }

    /**
     * Matches on the ID column and uses selectOne, so the result is cast to a single ReportResult.
     * It builds the same query as findByPrimaryKey.
     */
    public ReportResult findById(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (ReportResult) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
               return new SqlStatement("a1.ID, a1.REPORT_ID, a1.RESULT_DATE, a1.RESULT_VALUE, a1.TYPE, a1.NAME, a1.DESCRIPTION",
               "REPORT_RESULT a1", "a1.ID = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
               stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newReportResult(rset);
            }
        }.selectOne(forUpdate);
    }

    public ReportResult findById(Connection conn, final int id) throws SQLException {
        return findById(conn, false, id);
    }

    /**
     * Matches REPORT_ID rather than ID, so it can return several rows as a Collection.
     */
    private Collection findByReportId(Connection conn, boolean forUpdate, final int reportId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
               return new SqlStatement("a1.ID, a1.REPORT_ID, a1.RESULT_DATE, a1.RESULT_VALUE, a1.TYPE, a1.NAME, a1.DESCRIPTION",
               "REPORT_RESULT a1", "a1.REPORT_ID = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
               stmt.setInt(1, reportId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newReportResult(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByReportId(Connection conn, final int reportId) throws SQLException {
       return findByReportId(conn, false, reportId);
    }

    /**
     * Deletes through the objects rather than with one DELETE statement. It loads the matching
     * rows without forUpdate, then calls each ReportResult's own delete with the same connection.
     * If no row has this report id, the collection is empty and nothing is deleted.
     */
    public void deleteByReportId(Connection conn, int reportId) throws SQLException {
        Collection c = findByReportId(conn, reportId);
        for (Iterator it = c.iterator(); it.hasNext();) {
            ReportResult item = (ReportResult) it.next();
            item.delete(conn);
        }
    }

    private Collection findByReportDate(Connection conn, boolean forUpdate, final Date date) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
               return new SqlStatement("a1.ID, a1.REPORT_ID, a1.RESULT_DATE, a1.RESULT_VALUE, a1.TYPE, a1.NAME, a1.DESCRIPTION",
               "REPORT_RESULT a1", "a1.RESULT_DATE = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
               // The date is bound through SqlStatementHelper.setDate and compared with =, so only
               // rows whose RESULT_DATE equals the bound value are returned.
               SqlStatementHelper.setDate(stmt, 1, date);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newReportResult(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByReportDate(Connection conn, Date date) throws SQLException {
       return findByReportDate(conn, false, date);
    }

    /**
     * Uses the same load-then-delete pattern as deleteByReportId, keyed on an equal RESULT_DATE.
     */
    public void deleteByReportDate(Connection conn, Date date) throws SQLException {
        Collection c = findByReportDate(conn, date);
        for (Iterator it = c.iterator(); it.hasNext();) {
            ReportResult item = (ReportResult) it.next();
            item.delete(conn);
        }
    }

    private ReportResult findByReportIdAndDate(Connection conn, boolean forUpdate, final int reportId, final Date date)
        throws SQLException
    {
        return (ReportResult) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
               return new SqlStatement("a1.ID, a1.REPORT_ID, a1.RESULT_DATE, a1.RESULT_VALUE, a1.TYPE, a1.NAME, a1.DESCRIPTION",
               "REPORT_RESULT a1", "(a1.REPORT_ID = ? AND a1.RESULT_DATE = ?)", null);
            }
            // Binding order must follow the placeholders in the where clause: report id at index
            // 1, date at index 2.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
               stmt.setInt(1, reportId);
               SqlStatementHelper.setDate(stmt, 2, date);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newReportResult(rset);
            }
        }.selectOne(forUpdate);
    }

    public ReportResult findByReportIdAndDate(Connection conn, final int reportId, final Date date) throws SQLException {
       return findByReportIdAndDate(conn, false, reportId, date);
    }

    private ReportResult findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (ReportResult) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
               return new SqlStatement("a1.ID, a1.REPORT_ID, a1.RESULT_DATE, a1.RESULT_VALUE, a1.TYPE, a1.NAME, a1.DESCRIPTION",
               "REPORT_RESULT a1", "a1.ID = ?", null);
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
               stmt.setInt(1, id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
               return newReportResult(rset);
            }
        }.selectOne(forUpdate);
    }

    public ReportResult findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds the six data columns at indexes 1 to 6 and the id at 7. This order fits both
     * statements that use it: the INSERT lists ID last among its columns, and the UPDATE ends with
     * WHERE ID = ?. Returns 7, the number of parameters bound. Both callers pass value.getId() as
     * id.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ReportResult value) throws SQLException {
        stmt.setInt(1, value.getReportId());
       SqlStatementHelper.setDate(stmt, 2, value.getDate());
       SqlStatementHelper.setBlob(stmt, 3, value.getValue());
       stmt.setString(4, value.getType());
       stmt.setString(5, value.getName());
       stmt.setString(6, value.getDescription());
       stmt.setInt(7, id);
       return 7;
    }

    public static void insertEntity(Connection conn, final ReportResult value)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO REPORT_RESULT (REPORT_ID, RESULT_DATE, RESULT_VALUE, TYPE, NAME, DESCRIPTION, ID) VALUES (?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    public int insert(Connection conn, ReportResult value) throws SQLException
    {
        // An id of zero or more is kept as given. A negative id, such as -1, is replaced by the
        // value DatabaseHelper.getNextId returns for sq_object_id. The id must be stored on value
        // before insertEntity, because insertEntity binds value.getId() at parameter 7.
        int id = (value.getId() >= 0) ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);
        insertEntity(conn, value);
        return id;
    }

    public static void updateEntity(Connection conn, final ReportResult value)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE REPORT_RESULT SET REPORT_ID = ?, RESULT_DATE = ?, RESULT_VALUE = ?, TYPE = ?, NAME = ?, DESCRIPTION = ? WHERE ID = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    /**
     * Overwrites all six data columns from the object, matching the row by value.getId().
     */
    public void update(Connection conn, ReportResult value) throws SQLException
    {
        updateEntity(conn, value);
    }

    /**
     * Removes a single row by ID with a plain DELETE; delete(conn, id) delegates here.
     */
    public static void deleteEntity(Connection conn, final int id)
        throws SQLException
    {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM REPORT_RESULT WHERE ID = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    public void delete(Connection conn, int id) throws SQLException
    {
        deleteEntity(conn, id);
    }
}
