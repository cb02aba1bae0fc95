/*
 * Maintains rows of res_type_accepted_req, each pairing a resource type id with a requirement name
 * id, and records inserts and deletes in the matching audit table. Finders read the two columns
 * and map them through newResourceTypeAcceptedRequirement, and the public instance methods
 * delegate to static entity methods or to private forUpdate overloads. When AuditScope reports the
 * table auditable, insertEntity writes the base row and then an INSERT audit row. In that case
 * deleteEntity reads the existing row, writes a DELETE audit row and only then deletes. Audit rows
 * use the seven-column layout that ResourceTypeAcceptedRequirementAuditDAO reads back.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.ResourceTypeAcceptedRequirement;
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
 * Implements the dao interface of the same simple name, so the interface has to be written with
 * its fully qualified name to tell the two apart.
 */
public class ResourceTypeAcceptedRequirementDAO implements com.quasavio.kanaha.datacentermodel.dao.ResourceTypeAcceptedRequirementDAO {

    /**
     * Maps the current row's column 1 to the resource type id and column 2 to the requirement name
     * id. Every select in this class lists a1.resource_type_id before a1.requirement_name_id to
     * match.
     */
    public static ResourceTypeAcceptedRequirement newResourceTypeAcceptedRequirement( ResultSet rset ) throws SQLException {
        ResourceTypeAcceptedRequirement newObject = new ResourceTypeAcceptedRequirement();
        newObject.setResourceTypeId(rset.getInt(1));
        newObject.setRequirementNameId(rset.getInt(2));
        return newObject;
    }
    
    /**
     * Matches both columns of the pair, so at most one association is looked up and selectOne is
     * used.
     */
    private ResourceTypeAcceptedRequirement findByPrimaryKey(Connection conn,
                                                             boolean forUpdate,
                                                             final int resourceTypeId,
                                                             final int requirementNameId )
    throws SQLException
    {
        return (ResourceTypeAcceptedRequirement) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.resource_type_id, a1.requirement_name_id",
                                        "res_type_accepted_req a1", 
                                        "(a1.resource_type_id = ? AND a1.requirement_name_id = ?)",
                                        null);
            }            

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt( 1, resourceTypeId );
                stmt.setInt( 2, requirementNameId );
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newResourceTypeAcceptedRequirement(rset);
            }
        }.selectOne(forUpdate);
    }

	public ResourceTypeAcceptedRequirement findByPrimaryKey(Connection conn, final int resourceTypeId, final int requirementNameId) throws SQLException {
		return findByPrimaryKey(conn, false, resourceTypeId, requirementNameId);
	}
	
    /**
     * Lists every requirement name accepted by one resource type. There is no ORDER BY, so row
     * order is whatever the database returns.
     */
    private Collection findByResourceType(Connection conn, boolean forUpdate, final int resourceTypeId)
    throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.resource_type_id, a1.requirement_name_id",
                                        "res_type_accepted_req a1", 
                                        "a1.resource_type_id = ?",
                                        null);
            }            

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt( 1, resourceTypeId );
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newResourceTypeAcceptedRequirement(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByResourceType(Connection conn, int resourceTypeId) throws SQLException {
        return findByResourceType(conn, false, resourceTypeId);
    }
    
    /**
     * The reverse lookup: every resource type that accepts one requirement name, likewise
     * unordered.
     */
    private Collection findByRequirementName(Connection conn, boolean forUpdate, final int requirementNameId)
    throws SQLException
    {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement("a1.resource_type_id, a1.requirement_name_id",
                                        "res_type_accepted_req a1", 
                                        "a1.requirement_name_id = ?",
                                        null);
            }            

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt( 1, requirementNameId );
            }
            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newResourceTypeAcceptedRequirement(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByRequirementName(Connection conn, int requirementNameId) throws SQLException {
        return findByRequirementName(conn, false, requirementNameId);
    }
    
    /**
     * Binds the two columns in INSERT column order and returns how many parameters it bound,
     * always 2 here. insertEntity passes in the ids taken from value.
     */
    protected static int bindEntity( PreparedStatement stmt, final int resourceTypeId, final int requirementNameId, final ResourceTypeAcceptedRequirement value) throws SQLException {
        int idx=1;
        stmt.setInt( idx++, resourceTypeId );
        stmt.setInt( idx++, requirementNameId );
        // number of parameters bound
        return idx - 1;
    }
    
    /**
     * Binds the seven audit placeholders in this order: the new audit id, the current time at the
     * moment binding runs, the user name from AuditManager, a fixed business-context text and the
     * operation type. The two ids come last and are read from value, not from separate arguments.
     * The order must match the column list of both audit INSERT statements.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, final int auditOperationTypeId, final int auditOperationId, final ResourceTypeAcceptedRequirement value) throws SQLException {
        {
            int idx=1;
            stmt.setInt( idx++, auditOperationId );
            SqlStatementHelper.setDate( stmt, idx++, new Date());
            stmt.setString(  idx++, AuditManager.getAuditUserName() );
            stmt.setString(  idx++, "No business context");
            stmt.setInt(  idx++, auditOperationTypeId );
            {
                stmt.setInt( idx++, value.getResourceTypeId() );
                stmt.setInt( idx++, value.getRequirementNameId() );
            }
        }
    }

    /**
     * Inserts the association row, then writes an INSERT audit row only if auditing is enabled for
     * the table. Because the base insert runs first, an exception from it means no audit id is
     * drawn and no audit row is written.
     */
    public static void insertEntity(Connection conn, final ResourceTypeAcceptedRequirement value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO res_type_accepted_req (" 
                            + "resource_type_id"
                            + ", requirement_name_id"
                            + ") VALUES (?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	bindEntity(stmt, value.getResourceTypeId(), value.getRequirementNameId(), value);
            }
        }.update();
        // The audit check runs on the same connection after the insert. The audit id comes from
        // the same sq_audit_id sequence the audit DAO uses when it must generate an id.
        if (AuditScope.isTableAuditable( conn, "res_type_accepted_req", 1)) {
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    // The uppercase _AUD suffix names the same table as the audit DAO's
                    // res_type_accepted_req_aud, since unquoted SQL identifiers are not case
                    // sensitive.
                    return "INSERT INTO res_type_accepted_req_AUD (" 
                             + "audit_id"
                             + ", audit_time"
                             + ", audit_username"
                             + ", audit_business_context"
                             + ", audit_operation_type_id"
                            + ", resource_type_id"
                            + ", requirement_name_id"
                            + ") VALUES (?, ?, ?, ?, ?, ?, ?)";
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                	bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId,value);
                }
            }.update();
        }
    }

	/**
	 * Delegates to the static insertEntity.
	 */
	public void insert(Connection conn, ResourceTypeAcceptedRequirement value) throws SQLException {
		insertEntity(conn, value);
	}

    public static void updateEntity(Connection conn, final ResourceTypeAcceptedRequirement value) throws SQLException {
    }

    /**
     * Deletes one association row and audits it first when the table is auditable. The existing
     * row must be read before the DELETE runs, because afterwards there is nothing left to copy
     * into the audit row.
     */
    public static void deleteEntity(Connection conn, final int resourceTypeId, final int requirementNameId) throws SQLException {
        if (AuditScope.isTableAuditable(conn, "res_type_accepted_req", 1)) {
        	// Repeats the findByPrimaryKey query inline because this static method cannot call the
        	// private instance method.
        	final ResourceTypeAcceptedRequirement value = (ResourceTypeAcceptedRequirement) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement("a1.resource_type_id, a1.requirement_name_id",
                                            "res_type_accepted_req a1", 
                                            "(a1.resource_type_id = ? AND a1.requirement_name_id = ?)",
                                            null);
                }            

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt( 1, resourceTypeId );
                    stmt.setInt( 2, requirementNameId );
                }
                
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newResourceTypeAcceptedRequirement(rset);
                }
            }.selectOne(false);
            // If the lookup yields null, no audit id is drawn and no audit row is written, but the
            // DELETE below still runs.
            if (value != null ) {
	            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
	            new SqlUpdateStatementTemplate(conn) {
	                protected String getSql() {
	                    return "INSERT INTO res_type_accepted_req_AUD (" 
		                             + "audit_id"
		                             + ", audit_time"
		                             + ", audit_username"
		                             + ", audit_business_context"
		                             + ", audit_operation_type_id"
		                            + ", resource_type_id"
		                            + ", requirement_name_id"
		                            + ") VALUES (?, ?, ?, ?, ?, ?, ?)";
	                }
	                protected void bindParams(PreparedStatement stmt) throws SQLException {
	                	bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
	                }
	            }.update();
            }
        }

        // Runs whether or not auditing is enabled and whether or not a row was found.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM res_type_accepted_req " +
                        "WHERE resource_type_id = ? AND requirement_name_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt( 1, resourceTypeId );
                stmt.setInt( 2, requirementNameId );
            }
        }.update();
    }

    /**
     * Delegates to the static deleteEntity, which also handles auditing.
     */
    public void delete(Connection conn, int resourceTypeId, int requirementNameId) throws SQLException {
        ResourceTypeAcceptedRequirementDAO.deleteEntity(conn, resourceTypeId, requirementNameId);
    }
}
