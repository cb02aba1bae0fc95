package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SoftwareResourceRequirement;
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
 * This is an object that contains data related to the SFTW_RES_REQ_ASSOC table.
 *
 */

public class SoftwareResourceRequirementDAO implements com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceRequirementDAO {
    
    /**
     * Create a Value Object for SqlSelectStatementTemplate execution by
     * populating with the data contained in current row of result set
     * @param rset ResultSet to process
     * @return SoftwareResourceRequirement created Value Object
     * @throws SQLException in case of a database access error
     */
    public static SoftwareResourceRequirement newSoftwareResourceRequirement(ResultSet rset) throws SQLException {
        // Reads by position: column 1 must be software_resource_id and column 2 requirement_id, as
        // in every select list in this class.
        SoftwareResourceRequirement newObject = new SoftwareResourceRequirement();
        newObject.setSoftwareResourceId(rset.getInt(1));
        newObject.setRequirementId(rset.getInt(2));
        return newObject;
    }

    /**
     * Method builds SQL statement combining all the table fields and conditions provided
     * @param conn Connection that should be used for database access
     * @param forUpdate true to lock the records
     * @param softwareResourceId condition parameter 
     * @param requirementId condition parameter 
     * @return SoftwareResourceRequirement object or null
     * @throws SQLException in case of a database access error
     */
    private SoftwareResourceRequirement findByPrimaryKey(Connection conn, boolean forUpdate, final int softwareResourceId, final int requirementId ) throws SQLException {
        // The pair of ids forms the key, so at most one row is expected.
        return (SoftwareResourceRequirement)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // A null order clause leaves row order to the database.
                return new SqlStatement("a1.software_resource_id, a1.requirement_id", "sftw_res_req_assoc a1", "(a1.software_resource_id = ? AND a1.requirement_id = ?)", null );
            } // getSql()
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareResourceId);
                stmt.setInt(2, requirementId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceRequirement(rset);
            } // getValueObject()
        }.selectOne(forUpdate);
    }

    /**
     * Method searches for records in database table, using given restriction
     * @param conn Connection that should be used for database access
     * @param softwareResourceId property of SoftwareResourceRequirement object 
     * @param requirementId property of SoftwareResourceRequirement object 
     * @return Object of the SoftwareResourceRequirement objects or null
     * @throws SQLException in case of a database access error
     */
    public SoftwareResourceRequirement findByPrimaryKey(Connection conn, int softwareResourceId, int requirementId ) throws SQLException {
        return findByPrimaryKey( conn, false, softwareResourceId, requirementId);
    }

    /**
     * Method builds SQL statement combining all the table fields and conditions provided
     * @param conn Connection that should be used for database access
     * @param forUpdate true to lock the records
     * @param softwareResourceId property of SoftwareResourceRequirement object 
     * @return Collection of the SoftwareResourceRequirement objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    private Collection findBySoftwareResourceId(Connection conn, boolean forUpdate, final int softwareResourceId) throws SQLException {
        // One resource may have many requirements, hence a collection.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.software_resource_id, a1.requirement_id", "sftw_res_req_assoc a1", "a1.software_resource_id = ?", null );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareResourceId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceRequirement(rset);
            } // getValueObject()
        }.select(forUpdate);
    }

    /**
     * Method searches for records in database table, using given restriction
     * @param conn Connection that should be used for database access
     * @param softwareResourceId property of SoftwareResourceRequirement object 
     * @return Collection of the SoftwareResourceRequirement objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    public Collection findBySoftwareResourceId(Connection conn, final int softwareResourceId) throws SQLException {
        // Reads without locking; the locking variant is private.
        return findBySoftwareResourceId( conn, false, softwareResourceId);
    }

    /**
     * Method builds SQL statement combining all the table fields and conditions provided
     * @param conn Connection that should be used for database access
     * @param forUpdate true to lock the records
     * @param requirementId property of SoftwareResourceRequirement object 
     * @return Collection of the SoftwareResourceRequirement objects
     * @throws SQLException in case of a database access error
     */
    private Collection findByRequirementId(Connection conn, boolean forUpdate, final int requirementId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.software_resource_id, a1.requirement_id", "sftw_res_req_assoc a1", "a1.requirement_id = ?", null );
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, requirementId);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceRequirement(rset);
            } // getValueObject()
        }.select(forUpdate);
    }

    /**
     * Method searches for records in database table, using given restriction
     * @param conn Connection that should be used for database access
     * @param requirementId property of SoftwareResourceRequirement object 
     * @return Collection of the SoftwareResourceRequirement objects
     * @throws SQLException in case of a database access error
     */
    public Collection findByRequirementId(Connection conn, final int requirementId) throws SQLException {
        // Reads without locking; the locking variant is private.
        return findByRequirementId( conn, false, requirementId);
    }

    /**
     * Method builds SQL statement combining all the table fields and conditions provided
     * @param conn Connection that should be used for database access
     * @param forUpdate true to lock the records
     * @return Collection of the SoftwareResourceRequirement objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        // Passes an empty where string, unlike the audit DAO, which passes null.
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.software_resource_id, a1.requirement_id", "sftw_res_req_assoc a1", "", null );
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newSoftwareResourceRequirement(rset);
            } // getValueObject()
        }.select(forUpdate);
    }

    /**
     * Method searches for all records in database table, related to this table object
     * @param conn Connection that should be used for database access
     * @return Collections of SoftwareResourceRequirement objects or an empty Collection
     * @throws SQLException in case of a database access error
     */
    public Collection findAll(Connection conn) throws SQLException { return findAll(conn, false); }

    
    /**
     * Returns the last index used (2), so a caller could bind further parameters after the key.
     * value is not read; the ids come from the separate arguments.
     */
    protected static int bindEntity(PreparedStatement stmt, int softwareResourceId, int requirementId, SoftwareResourceRequirement value) throws SQLException {
        int index = 0;
        stmt.setInt(++index, softwareResourceId);
        stmt.setInt(++index, requirementId);
        return index;
    }
    
    /**
     * Positions follow the audit INSERT column list: id, time, user, context, operation type, then
     * the two key ids.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SoftwareResourceRequirement value) throws SQLException {
        int index = 0;
        stmt.setInt(++index, auditOperationId);
        // The audit time is taken from the application clock when the parameters are bound, not
        // from the database.
        SqlStatementHelper.setDate(stmt, ++index, new Date());
        stmt.setString(++index, AuditManager.getAuditUserName());
        // Every audit row written from here carries this fixed context text.
        stmt.setString(++index, "No business context");
        stmt.setInt(++index, auditOperationTypeId);
        stmt.setInt(++index, value.getSoftwareResourceId());
        stmt.setInt(++index, value.getRequirementId());
    }

    /**
     * This method creates table record represented by the given object inside a database.
     * @param conn Connection that should be used for database access
     * @param value SoftwareResourceRequirement that should be inserted into a database
     * @throws SQLException in case of a database access error
     */
    public static void insertEntity(Connection conn, final SoftwareResourceRequirement value) throws SQLException {
        // The main row is inserted first; if it fails, update() throws and no audit row is
        // written.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO sftw_res_req_assoc (software_resource_id, requirement_id) VALUES (?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getSoftwareResourceId(), value.getRequirementId(), value);
            }
        }.update();
        // The audit row is written only when auditing is switched on for this table.
        if (AuditScope.isTableAuditable(conn, "sftw_res_req_assoc", 1)) {
            // A fresh audit id is always drawn here; it never comes from value.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO sftw_res_req_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_resource_id, requirement_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();
        }
    } // insert()
    
    /**
     * Instance entry point for the DAO interface; all the work is in the static method.
     */
    public void insert(Connection conn, SoftwareResourceRequirement value) throws SQLException {
        insertEntity(conn, value);
    }

    /**
     * Does nothing: the table holds only key columns, so there is nothing to update.
     * @param conn Connection that should be used for database access
     * @param value SoftwareResourceRequirement to update
     * @throws SQLException in case of a database access error
     */
    public static void updateEntity(Connection conn, final SoftwareResourceRequirement value) throws SQLException {
    }
    
    /**
     * This method removes the table record with the given key from a database.
     * @param conn Connection that should be used for database access
     * @param softwareResourceId the value for field SOFTWARE_RESOURCE_ID of the SoftwareResourceRequirement that should be removed
     * @param requirementId the value for field REQUIREMENT_ID of the SoftwareResourceRequirement that should be removed
     * @throws SQLException in case of a database access error
     */
    public static void deleteEntity(Connection conn, final int softwareResourceId, final int requirementId) throws SQLException {
        // The lookup runs only when auditing applies, so a delete without auditing does not read
        // the row first.
        if (AuditScope.isTableAuditable(conn, "sftw_res_req_assoc", 1)) {
            // The row is read before deletion so that the audit can record what existed;
            // selectOne(false) takes no lock.
            final SoftwareResourceRequirement value = (SoftwareResourceRequirement)new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.software_resource_id, a1.requirement_id", "sftw_res_req_assoc a1", "(a1.software_resource_id = ? AND a1.requirement_id = ?)", null );
                } // getSql()
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, softwareResourceId);
                    stmt.setInt(2, requirementId);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newSoftwareResourceRequirement(rset);
                } // getValueObject()
            }.selectOne(false);
            // If the row is absent, no audit entry is written, but the delete below still runs and
            // simply affects no rows.
            if (value != null) {
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO sftw_res_req_assoc_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, software_resource_id, requirement_id) VALUES (?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws SQLException {
                        bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();
            }
        }
        // The delete must come after the audit step, because the lookup above needs the row to
        // still exist.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM sftw_res_req_assoc WHERE software_resource_id = ? AND requirement_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, softwareResourceId);
                stmt.setInt(2, requirementId);
            }
        }.update();
    } // delete()
    
    /**
     * Instance entry point for the DAO interface; the work is in deleteEntity.
     */
    public void delete(Connection conn, int softwareResourceId, int requirementId) throws SQLException {
        deleteEntity(conn, softwareResourceId, requirementId);
    }

} // SoftwareResourceRequirementDAO
