/*
 * Maps rows of the ADMIN_DOMAIN_MEMBERSHIP table, each linking an admin domain id to a resource
 * id, to AdminDomainMembership objects and back, over a JDBC connection the caller passes in. Each
 * finder builds an anonymous SqlSelectStatementTemplate that gives the column list, table and
 * condition, binds its parameters, and turns each row into an object through
 * newAdminDomainMembership. Writes go through the static insertEntity, updateEntity and
 * deleteEntity, which the instance methods insert, update and delete wrap. When AuditScope reports
 * the table auditable, each write also adds a row to ADMIN_DOMAIN_MEMBERSHIP_AUD, keyed by a fresh
 * sq_audit_id value and filled by bindEntityAudit. The DAO keeps no fields, so all state lives in
 * the connection and the objects passed in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AdminDomainMembership;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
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
 * Class that handles the database access for AdminDomainMembership objects
 * that are stored in the DCM database.
 */
public class AdminDomainMembershipDAO implements com.quasavio.kanaha.datacentermodel.dao.AdminDomainMembershipDAO {

    /**
     * Reads the current row by column position: 1 is the membership id, 2 the admin domain id and
     * 3 the resource id. Every select list in this class names its columns in that order, and any
     * new query that uses this method must do the same. It only calls getInt on the row it is
     * given and never moves the cursor.
     */
    public static AdminDomainMembership newAdminDomainMembership(ResultSet rset) throws java.sql.SQLException {
        
                
        // current row
        AdminDomainMembership newObject = new AdminDomainMembership();
        
        newObject.setAdminDomainMembershipId(rset.getInt(1));
        newObject.setAdminDomainId(rset.getInt(2));
        newObject.setResourceId(rset.getInt(3));
        
        return newObject;
    }
    
    /**
     * Looks up one row by primary key and hands forUpdate to selectOne unchanged. deleteEntity
     * checks the same kind of call for null, so callers of the public overload should be ready for
     * a null result when the id has no row.
     */
    private AdminDomainMembership findByPrimaryKey(Connection conn, boolean forUpdate, final int adminDomainMembershipId)
        throws java.sql.SQLException {
             
        return (AdminDomainMembership)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.admin_domain_membership_id, a1.admin_domain_id, a1.resource_id",
                    "ADMIN_DOMAIN_MEMBERSHIP a1",
                    "a1.admin_domain_membership_id = ?",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
                // The single ? in the condition takes the id; JDBC parameter indexes start at 1.
                stmt.setInt( 1, adminDomainMembershipId );
            }
            protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                return newAdminDomainMembership(rset);
            }
        }.selectOne(forUpdate);
    }
    
    /**
     * The public lookups always pass forUpdate as false; the forUpdate forms are private for
     * findByPrimaryKey and findAll but public for findByResourceId and findByDomainId.
     */
    public AdminDomainMembership findByPrimaryKey(Connection conn, int adminDomainMembershipId)
        throws java.sql.SQLException {
        
        return this.findByPrimaryKey(conn, false, adminDomainMembershipId);    }
    
    /**
     * Returns every membership row. Unlike the other finders it gives an empty condition and no
     * bindParams override, because there is no parameter to bind.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws java.sql.SQLException {
             
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.admin_domain_membership_id, a1.admin_domain_id, a1.resource_id",
                    "ADMIN_DOMAIN_MEMBERSHIP a1",
                    "",
                    null
                );
            }
            protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                return newAdminDomainMembership(rset);
            }
        }.select(forUpdate);

    }
    
    /* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.AdminDomainMembershipDAO#findAll(java.sql.Connection)
	 */
    public Collection findAll(Connection conn) throws java.sql.SQLException {
        
        return this.findAll(conn, false);
    }
    
    
    /**
     * Returns the memberships of one resource, possibly none; select is used rather than selectOne
     * because the resource_id condition can match several rows.
     */
    public Collection findByResourceId(Connection conn, boolean forUpdate, final int resourceId)
        throws java.sql.SQLException {
             
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.admin_domain_membership_id, a1.admin_domain_id, a1.resource_id",
                    "ADMIN_DOMAIN_MEMBERSHIP a1",
                    "a1.resource_id = ?",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
                stmt.setInt( 1, resourceId );
            }
            protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                return newAdminDomainMembership(rset);
            }
        }.select(forUpdate);

    }

    /* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.AdminDomainMembershipDAO#findByResourceId(java.sql.Connection, int)
	 */
    public Collection findByResourceId(Connection conn, int resourceId)
        throws java.sql.SQLException {
        
        return this.findByResourceId(conn, false, resourceId);
    }
    
    /**
     * Same shape as findByResourceId but filtered on admin_domain_id, so it returns every
     * membership of one domain.
     */
    public Collection findByDomainId(Connection conn, boolean forUpdate, final int adminDomainId)
        throws java.sql.SQLException {
             
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.admin_domain_membership_id, a1.admin_domain_id, a1.resource_id",
                    "ADMIN_DOMAIN_MEMBERSHIP a1",
                    "a1.admin_domain_id = ?",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
                stmt.setInt( 1, adminDomainId );
            }
            protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                return newAdminDomainMembership(rset);
            }
        }.select(forUpdate);

    }

    /* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.AdminDomainMembershipDAO#findByDomainId(java.sql.Connection, int)
	 */
    public Collection findByDomainId(Connection conn, int adminDomainId)
        throws java.sql.SQLException {
        
        return this.findByDomainId(conn, false, adminDomainId);
    }
    
    
    
    /**
     * Matches on both ids at once, which answers whether a given resource is in a given domain;
     * selectOne is used, so a single membership comes back for the pair.
     */
    public AdminDomainMembership findByDomainAndResourceId(Connection conn, boolean forUpdate, final int adminDomainId, final int resourceId)
        throws java.sql.SQLException {
             
        return (AdminDomainMembership)new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.admin_domain_membership_id, a1.admin_domain_id, a1.resource_id",
                    "ADMIN_DOMAIN_MEMBERSHIP a1",
                    "(a1.admin_domain_id = ? AND a1.resource_id = ?)",
                    null
                );
            }
            protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
                // Binding order follows the condition text: index 1 is the domain id and index 2
                // the resource id. Swapping them would match the wrong pair without any error,
                // since both are ints.
                stmt.setInt( 1, adminDomainId );
                stmt.setInt( 2, resourceId );
          
            }
            protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                return newAdminDomainMembership(rset);
            }
        }.selectOne(forUpdate);
    }
    
    /* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.AdminDomainMembershipDAO#findByDomainAndResourceId(java.sql.Connection, int, int)
	 */
    public AdminDomainMembership findByDomainAndResourceId(Connection conn, int adminDomainId, int resourceId)
        throws java.sql.SQLException {
        
        return this.findByDomainAndResourceId(conn, false, adminDomainId, resourceId);    }
    

    

    // binds the column values followed by the primary key, as used by INSERT and UPDATE
    protected static int bindEntity(PreparedStatement stmt, int adminDomainMembershipId, AdminDomainMembership value)
        throws java.sql.SQLException {
        
        // This order fits both statements that use it: the INSERT lists admin_domain_id,
        // resource_id, admin_domain_membership_id, and the UPDATE has two SET columns followed by
        // the id in WHERE. The id comes from a separate argument, though both callers pass
        // value.getAdminDomainMembershipId().
        stmt.setInt( 1, value.getAdminDomainId() );
        stmt.setInt( 2, value.getResourceId() );
        stmt.setInt( 3, adminDomainMembershipId );
        
        // Returns the count of bound parameters, 3; the callers here ignore it.
        return 3;
    }
    
    /**
     * Fills the eight ? of the audit insert in column order: audit id, current time, audit user
     * from AuditManager, a fixed business-context text, operation type, then the entity's three
     * fields. Unlike bindEntity it takes the membership id from value itself.
     */
    protected static void bindEntityAudit(PreparedStatement stmt, int operationTypeId, int auditId, AdminDomainMembership value)
        throws java.sql.SQLException {
        
        stmt.setInt( 1, auditId );
        // The time is taken when parameters are bound, just after the main-table write.
        SqlStatementHelper.setDate( stmt, 2, new Date() );
        stmt.setString( 3, AuditManager.getAuditUserName() );
        stmt.setString( 4, "No business context" );
        stmt.setInt( 5, operationTypeId );
        stmt.setInt( 6, value.getAdminDomainMembershipId() );
        stmt.setInt( 7, value.getAdminDomainId() );
        stmt.setInt( 8, value.getResourceId() );
    }

    
    
    
    /**
     * Writes the main row first and the audit row second on the same connection; if the main
     * insert throws, the audit step is never reached. value must already carry its id, which
     * insert ensures.
     */
    public static void insertEntity(Connection conn, final AdminDomainMembership value) throws java.sql.SQLException {
        
        // insert into MDR
        
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO ADMIN_DOMAIN_MEMBERSHIP (admin_domain_id, resource_id, admin_domain_membership_id) VALUES (?, ?, ?)";
            }
            protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
                bindEntity(stmt, value.getAdminDomainMembershipId(), value);
            }
        }.update();
        
        // insert into AUD
        
        if (AuditScope.isTableAuditable(conn, "ADMIN_DOMAIN_MEMBERSHIP", 1)) {
            
            // An audit id is drawn only when auditing is on, so the sq_audit_id sequence is not
            // consumed otherwise.
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO ADMIN_DOMAIN_MEMBERSHIP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, admin_domain_membership_id, admin_domain_id, resource_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
                    
                    // INSERT marks this record; updateEntity and deleteEntity put UPDATE and
                    // DELETE in the same slot.
                    bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
                }
            }.update();   
        }
               
    }

    
    
    /**
     * Chooses the key, stores it on the caller's object and then inserts. An id of 0 or more is
     * kept as given, so 12 stays 12 and 0 stays 0, while a negative id such as -1 is replaced by
     * the next value of sq_admin_domain_membership_id. The id must be set on value before
     * insertEntity runs, because insertEntity and bindEntity read it from there.
     */
    public int insert(Connection conn, final AdminDomainMembership value) throws java.sql.SQLException {
 
        
        // auto generated primary keys 
        
        
            
                
                final int adminDomainMembershipId =
                value.getAdminDomainMembershipId() >= 0 ?
                value.getAdminDomainMembershipId() :
                DatabaseHelper.getNextId(conn, "sq_admin_domain_membership_id");
                
                // set unique id
                value.setAdminDomainMembershipId(adminDomainMembershipId);

                this.insertEntity(conn, value);
            
                // The id actually used, which is also value's id after this call.
                return adminDomainMembershipId;
            
        
    }

    
    
    /**
     * Rewrites the domain and resource ids of the row whose key is value's id, then, if the table
     * is auditable, logs the new values under the UPDATE operation type.
     */
    public static void updateEntity(Connection conn, final AdminDomainMembership value) throws java.sql.SQLException {
    	

        // update MDR
        
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE ADMIN_DOMAIN_MEMBERSHIP SET admin_domain_id = ?, resource_id = ? WHERE admin_domain_membership_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
                bindEntity(stmt, value.getAdminDomainMembershipId(), value);
            }
        }.update();
        
        // insert into AUD
        
        if (AuditScope.isTableAuditable(conn, "ADMIN_DOMAIN_MEMBERSHIP", 1)) {
            
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
            
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return "INSERT INTO ADMIN_DOMAIN_MEMBERSHIP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, admin_domain_membership_id, admin_domain_id, resource_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
                    
                    bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
                }
            }.update();   
        }
       
    }

    
    
    public void update(Connection conn, final AdminDomainMembership value) throws java.sql.SQLException {

        
            
                // All work, auditing included, happens in the static updateEntity.
                this.updateEntity(conn, value);
            
        
    }

    
       
    /**
     * The audit step comes before the delete because the audit record is filled from the row as it
     * stands in the table; once deleted, those values could no longer be read.
     */
    public static void deleteEntity(Connection conn, final int adminDomainMembershipId) throws java.sql.SQLException {

	// begin audit section
        
	if (AuditScope.isTableAuditable(conn, "ADMIN_DOMAIN_MEMBERSHIP", 1)) {
	    
            // only create audit record if there has been an entry
            // in MDR            
            
            final AdminDomainMembership value = (AdminDomainMembership) new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(
                        "a1.admin_domain_membership_id, a1.admin_domain_id, a1.resource_id",
                        "ADMIN_DOMAIN_MEMBERSHIP a1",
                        "a1.admin_domain_membership_id = ?",
                        null
                    );
                }
                protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
                    stmt.setInt( 1, adminDomainMembershipId );
                }
                protected Object getValueObject(ResultSet rset) throws java.sql.SQLException {
                    return newAdminDomainMembership(rset);
                }
            }.selectOne(false);
            
            // With no row for this id no audit record is written, and the DELETE below then
            // matches no rows.
            if (value != null) {
                
                final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
                
                // insert into AUD 
                
                new SqlUpdateStatementTemplate(conn) {
                    protected String getSql() {
                        return "INSERT INTO ADMIN_DOMAIN_MEMBERSHIP_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, admin_domain_membership_id, admin_domain_id, resource_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
                    }
                    protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
                	
                	bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
                    }
                }.update();   
            }
        }
        
        // delete from MDR
        
        new SqlUpdateStatementTemplate(conn) {
            // The delete runs in every case, audited or not, and matches on the primary key only.
            protected String getSql() {
                return "DELETE FROM ADMIN_DOMAIN_MEMBERSHIP WHERE admin_domain_membership_id = ?";
            }
            protected void bindParams(PreparedStatement stmt) throws java.sql.SQLException {
                stmt.setInt( 1, adminDomainMembershipId  );
            }
        }.update();
               
    }

    /* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.dao.AdminDomainMembershipDAO#delete(java.sql.Connection, int)
	 */
    public void delete(Connection conn, final int adminDomainMembershipId) throws java.sql.SQLException {   
        
                // Forwards the id unchanged to the static deleteEntity, which does the auditing
                // and the delete.
                this.deleteEntity(conn, adminDomainMembershipId);
                      
    }
}
