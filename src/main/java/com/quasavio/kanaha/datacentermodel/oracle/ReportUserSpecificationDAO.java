/*
 * Maps rows of the REPORT_USER_SPEC table to ReportUserSpecification objects and back through
 * JDBC. Every finder builds an anonymous SqlSelectStatementTemplate that supplies the SQL, binds
 * the parameters and turns each row into an object with newReportUserSpecification, so every
 * select list must keep the same eight columns in the same order. Writes go through
 * SqlUpdateStatementTemplate with bindEntity. When AuditScope reports the table as auditable, each
 * insert, update and delete also adds a REPORT_USER_SPEC_AUD row that holds a new id from
 * sq_audit_id and a copy of the record. All statements run on the Connection the caller passes in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ReportUserSpecification;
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
 * Implements the dao interface of the same simple name, and its static helpers can also be called
 * without an instance.
 */
public class ReportUserSpecificationDAO implements com.quasavio.kanaha.datacentermodel.dao.ReportUserSpecificationDAO {

    /**
     * Reads the current row by column position, not by name, so it depends on the select list
     * order: id, report id, report name, user name, spec name, description, XML and creation date.
     * The XML column is read through SqlStatementHelper.getClob, and the date comes back as a
     * Timestamp.
     */
    public static ReportUserSpecification newReportUserSpecification(ResultSet rset) throws java.sql.SQLException {
        ReportUserSpecification newObject = new ReportUserSpecification();
               
        newObject.setId(rset.getInt(1));
        newObject.setReportId(rset.getInt(2));
        newObject.setReportName(rset.getString(3));
        newObject.setUserName(rset.getString(4));
        newObject.setName(rset.getString(5));
        newObject.setDescription(rset.getString(6));
        newObject.setXml(SqlStatementHelper.getClob(rset,7));
        newObject.setCreationDate(rset.getTimestamp(8));
                        
        return newObject;
    } 

    /**
     * Looks up one row by report_user_spec_id. The null fourth SqlStatement argument sits where
     * the other finders pass their ORDER BY column, since a key match needs no ordering, and
     * forUpdate is handed straight to selectOne.
     */
    private ReportUserSpecification findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws java.sql.SQLException {
        return (ReportUserSpecification) new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(                        
                        "a1.report_user_spec_id, a1.report_id, a1.report_name, a1.user_name, a1.spec_name, a1.spec_description, a1.spec_xml, a1.spec_creation_date",
                        "REPORT_USER_SPEC a1",
                        "a1.report_user_spec_id = ?",
                        null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportUserSpecification(rset);
            }
        }.selectOne(forUpdate);

    }

    /**
     * Always passes false for forUpdate, as every public finder here does.
     */
    public ReportUserSpecification findByPrimaryKey(Connection conn, int id) throws java.sql.SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Selects every row sorted by spec_name. It passes an empty condition and has no bindParams
     * override, since there is no placeholder to fill.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws java.sql.SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement( 	
                        "a1.report_user_spec_id, a1.report_id, a1.report_name, a1.user_name, a1.spec_name, a1.spec_description, a1.spec_xml, a1.spec_creation_date",
                        "REPORT_USER_SPEC a1",
                        "",
                        "a1.spec_name");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportUserSpecification(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws java.sql.SQLException {
        return findAll(conn, false);
    }

    /**
     * Returns every specification for one report id, compared by plain integer equality and
     * ordered by spec_name.
     */
    private Collection findByReportId(Connection conn, boolean forUpdate, final int reportId) throws java.sql.SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(  	
                        "a1.report_user_spec_id, a1.report_id, a1.report_name, a1.user_name, a1.spec_name, a1.spec_description, a1.spec_xml, a1.spec_creation_date",
                        "REPORT_USER_SPEC a1",
                        "a1.report_id = ?",
                        "a1.spec_name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, reportId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportUserSpecification(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByReportId(Connection conn, int reportId) throws java.sql.SQLException {
        return findByReportId(conn, false, reportId);
    }

    /**
     * Uses '=' on user_name rather than LIKE, so any % or _ in userName is matched literally.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate, final String userName) throws java.sql.SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(  	
                        "a1.report_user_spec_id, a1.report_id, a1.report_name, a1.user_name, a1.spec_name, a1.spec_description, a1.spec_xml, a1.spec_creation_date",
                        "REPORT_USER_SPEC a1",
                        "a1.user_name = ?",
                        "a1.spec_name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, userName);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportUserSpecification(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String userName) throws java.sql.SQLException {
        return findByUserName(conn, false, userName);
    }
    /**
     * Matches report_name with LIKE and binds reportName unchanged, so the caller supplies any %
     * or _ wildcards. For example, 'Cap%' matches every report name starting with Cap, while
     * 'Capacity' with no wildcard behaves like an exact match.
     */
    private Collection findByReportName(Connection conn, boolean forUpdate, final String reportName) throws java.sql.SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(  	
                        "UserSpec.report_user_spec_id, UserSpec.report_id, UserSpec.report_name, UserSpec.user_name, " +
                        "UserSpec.spec_name, UserSpec.spec_description, UserSpec.spec_xml, UserSpec.spec_creation_date",
                        "REPORT_USER_SPEC UserSpec",
                        "UserSpec.report_name LIKE ?",
                        "UserSpec.spec_name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, reportName);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportUserSpecification(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByReportName(Connection conn, String reportName) throws java.sql.SQLException {
        return findByReportName(conn, false, reportName);
    }

    /**
     * Filters on user name with LIKE and on report id with equality. userName binds to position 1
     * and reportId to position 2, the same order as their placeholders in the condition, so
     * reordering the condition means reordering the binds.
     */
    private Collection findByUserReportSpecId(Connection conn, boolean forUpdate, final String userName, final int reportId) throws java.sql.SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(  	
                        "UserSpec.report_user_spec_id, UserSpec.report_id, UserSpec.report_name, UserSpec.user_name, " +
                        "UserSpec.spec_name, UserSpec.spec_description, UserSpec.spec_xml, UserSpec.spec_creation_date",
                        "REPORT_USER_SPEC UserSpec",
                        "UserSpec.user_name LIKE ? AND UserSpec.report_id = ?",
                        "UserSpec.spec_name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, userName);
                stmt.setInt(2, reportId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportUserSpecification(rset);
            }
        }.select(forUpdate);
    }

	public Collection findByUserReportSpecId(Connection conn, String userName,
            int reportId) throws SQLException {
        return findByUserReportSpecId(conn, false, userName, reportId);
    }

    /**
     * Both conditions use LIKE, so userName and reportName may each carry wildcards, and the
     * binding order follows the condition with user name first.
     */
    private Collection findByUserReportSpecName(Connection conn, boolean forUpdate, final String userName, final String reportName) throws java.sql.SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(  	
                        "UserSpec.report_user_spec_id, UserSpec.report_id, UserSpec.report_name, UserSpec.user_name, " +
                        "UserSpec.spec_name, UserSpec.spec_description, UserSpec.spec_xml, UserSpec.spec_creation_date",
                        "REPORT_USER_SPEC UserSpec",
                        "UserSpec.user_name LIKE ? AND UserSpec.report_name LIKE ?",
                        "UserSpec.spec_name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, userName);
                stmt.setString(2, reportName);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportUserSpecification(rset);
            }
        }.select(forUpdate);
    }

	public Collection findByUserReportSpecName(Connection conn, String userName,
            String reportName) throws SQLException {
        return findByUserReportSpecName(conn, false, userName, reportName);
    }

    /**
     * Applies the same LIKE pattern rule to spec_name, which is also the sort column.
     */
    private Collection findBySpecName(Connection conn, boolean forUpdate, final String name) throws java.sql.SQLException {
        return new SqlSelectStatementTemplate(conn){
            protected SqlStatement getSql() {
                return new SqlStatement(  	
                        "UserSpec.report_user_spec_id, UserSpec.report_id, UserSpec.report_name, UserSpec.user_name, " +
                        "UserSpec.spec_name, UserSpec.spec_description, UserSpec.spec_xml, UserSpec.spec_creation_date",
                        "REPORT_USER_SPEC UserSpec",
                        "UserSpec.spec_name LIKE ?",
                        "UserSpec.spec_name");
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newReportUserSpecification(rset);
            }
        }.select(forUpdate);
    }

    public Collection findBySpecName(Connection conn, String name) throws java.sql.SQLException {
        return findBySpecName(conn, false, name);
    }



    /**
     * Binds the seven data columns to positions 1 to 7 and the key to 8. That order fits both the
     * INSERT column list, where report_user_spec_id comes last, and the UPDATE, whose WHERE
     * placeholder follows the SET list. Returns 8, the number of placeholders filled, and changing
     * either statement's column order means changing this method too.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, ReportUserSpecification value) throws java.sql.SQLException {
        stmt.setInt(1, value.getReportId());
        stmt.setString(2, value.getReportName());
        stmt.setString(3, value.getUserName());
        stmt.setString(4, value.getName());
        stmt.setString(5, value.getDescription());
        SqlStatementHelper.setClob(stmt, 6, value.getXml());
        SqlStatementHelper.setDate(stmt, 7, value.getCreationDate());
        stmt.setInt(8, id);

        return 8;
    }

    /**
     * Fills the 13 placeholders of the REPORT_USER_SPEC_AUD insert. The first five are the audit
     * id, the current time, the user from AuditManager, a fixed business context text and the
     * operation type. The record's key and its seven data columns follow, taken as they are in
     * value.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, ReportUserSpecification value) throws java.sql.SQLException {
        stmt.setInt(1, auditOperationId);
        SqlStatementHelper.setDate(stmt, 2, new Date());
        stmt.setString(3, AuditManager.getAuditUserName());
        stmt.setString(4, "No business context");
        stmt.setInt(5, auditOperationTypeId);

        stmt.setInt(6, value.getId());
        
        stmt.setInt(7, value.getReportId());
        stmt.setString(8, value.getReportName());
        stmt.setString(9, value.getUserName());
        stmt.setString(10, value.getName());
        stmt.setString(11, value.getDescription());
        SqlStatementHelper.setClob(stmt, 12, value.getXml());
        SqlStatementHelper.setDate(stmt, 13, value.getCreationDate());
    }

    /**
     * Writes the row with the id already held in value, so the caller must set it first, as insert
     * does. The audit row comes after the main insert and uses the same value object, so it
     * records exactly what was written.
     */
    public static void insertEntity(Connection conn, final ReportUserSpecification value) throws java.sql.SQLException {
        new SqlUpdateStatementTemplate(conn){
            protected String getSql() {
                return  "INSERT INTO REPORT_USER_SPEC " +
                        "(report_id, report_name, user_name, spec_name, spec_description, spec_xml, spec_creation_date, report_user_spec_id)" +
                        " VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        if ( AuditScope.isTableAuditable(conn, "REPORT_USER_SPEC", 1) ) {
            // A fresh audit id is drawn from sq_audit_id only when auditing is on, so no sequence
            // value is used otherwise.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn){
                protected String getSql() {
                    return  "INSERT INTO REPORT_USER_SPEC_AUD " +
                            "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " + 
                            "report_user_spec_id, report_id, report_name, user_name, spec_name, spec_description, spec_xml, spec_creation_date" +
                            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";}

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    /**
     * Chooses the key, stores it back into the caller's object, then inserts. An id of zero or
     * more is kept as given, and a negative id is replaced with the next sq_report_user_spec_id
     * value. For example, an object with id -1 gets the next sequence number, say 42, so insert
     * returns 42 and getId() then reads 42, while an object with id 0 is inserted with key 0.
     */
    public int insert(Connection conn, ReportUserSpecification value) throws java.sql.SQLException {
        final int id = (value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_report_user_spec_id"));
        value.setId(id);
            
        insertEntity(conn, value);
            
        return id;
    }

    /**
     * Overwrites all seven data columns of the row whose key is value.getId(), including
     * spec_creation_date, so a caller that wants to keep the stored creation date must pass it
     * back in value. The audit row is built from value rather than reread from the table, and it
     * carries the UPDATE operation type.
     */
    public static void updateEntity(Connection conn, final ReportUserSpecification value) throws java.sql.SQLException {
        new SqlUpdateStatementTemplate(conn){
            protected String getSql() {
                return  "UPDATE REPORT_USER_SPEC SET "+
                        "report_id = ?,report_name = ?,user_name = ?,spec_name = ?,spec_description = ?," +
                        "spec_xml = ?,spec_creation_date = ? " +
                        "WHERE report_user_spec_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();

        if ( AuditScope.isTableAuditable(conn, "REPORT_USER_SPEC", 1) ) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn){
                protected String getSql() {
                    return  "INSERT INTO REPORT_USER_SPEC_AUD " +
                            "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
                            "report_user_spec_id, report_id, report_name, user_name, spec_name, spec_description, spec_xml, spec_creation_date" +
                            ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";}

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();
        }
    }

    public void update(Connection conn, ReportUserSpecification value) throws java.sql.SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes by key. When auditing is on, the row is first read with selectOne, passing false for
     * forUpdate, to capture its columns for the audit record.
     */
    public static void deleteEntity(Connection conn, final int id) throws java.sql.SQLException {
        // the audit row is built from the stored row, so it is written before the delete
        if (AuditScope.isTableAuditable(conn, "REPORT_USER_SPEC", 1)) {
            final ReportUserSpecification value = (ReportUserSpecification) new SqlSelectStatementTemplate(conn){
                protected SqlStatement getSql() {
                    return new SqlStatement(                        
                            "a1.report_user_spec_id, a1.report_id, a1.report_name, a1.user_name, a1.spec_name, a1.spec_description, a1.spec_xml, a1.spec_creation_date",
                            "REPORT_USER_SPEC a1",
                            "a1.report_user_spec_id = ?",
                            null);
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newReportUserSpecification(rset);
                }
            }.selectOne(false);
            // A missing row gives no audit record, but the DELETE below still runs and removes
            // nothing.
            if ( value != null ) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn){
                    protected String getSql() {
                        return  "INSERT INTO REPORT_USER_SPEC_AUD " +
                                "(audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, " +
                                "report_user_spec_id, report_id, report_name, user_name, spec_name, spec_description, spec_xml, spec_creation_date" +
                                ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";}
    
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }

        // Runs whether or not auditing is enabled.
        new SqlUpdateStatementTemplate(conn){
            protected String getSql() {
                return  "DELETE FROM REPORT_USER_SPEC WHERE report_user_spec_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * Instance form of the static deleteEntity, taking the same path.
     */
    public void delete(Connection conn, int id) throws java.sql.SQLException {
        deleteEntity(conn, id);
    }
}
