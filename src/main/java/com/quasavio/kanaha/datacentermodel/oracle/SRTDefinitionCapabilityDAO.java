/*
 * Maps rows of the two-column srt_definition_capab_assoc table to SRTDefinitionCapability objects
 * and writes them back. Each read builds an anonymous SqlSelectStatementTemplate that supplies the
 * SQL, binds the parameters and maps rows through newSRTDefinitionCapability; each public finder
 * passes forUpdate false to a private overload. Writes go through the static insertEntity and
 * deleteEntity, which the instance insert and delete wrap. When AuditScope reports the table
 * auditable, each write also adds a row to the _AUD table, keyed by an id from sq_audit_id and
 * filled by bindEntityAudit. All statements run on the connection passed in.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SRTDefinitionCapability;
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
 * Oracle SRT Definition Capability DAO class.
 * This wraps single database operations against the
 * srt_definition_capab_assoc table and its audit table
 */
public class SRTDefinitionCapabilityDAO
   implements com.quasavio.kanaha.datacentermodel.dao.SRTDefinitionCapabilityDAO
{
   /** Construct a new Service Runtime Type Definition Capability Object from a Result Set */
   static public SRTDefinitionCapability newSRTDefinitionCapability(ResultSet rset) throws SQLException
   {
      SRTDefinitionCapability newObject = new SRTDefinitionCapability();
      // Column positions 1 and 2 follow the select list "a1.srt_definition_id, a1.capability_id"
      // used by every query in this class, so changing that order breaks this mapping.
      newObject.setSrtDefinitionId(rset.getInt(1));
      newObject.setCapabilityId(rset.getInt(2));
      return newObject;
   }

   /** Find SRT Definition Capability Object By Primary Key.
    * If forUpdate is true Lock the Selected Column for update */
   private SRTDefinitionCapability findByPrimaryKey(
      Connection conn,
      boolean forUpdate,
      final int srtDefinitionId,
      final int capabilityId)
      throws SQLException
   {
      // The cast is needed because the template returns Object; the object itself is built by
      // getValueObject below.
      return (SRTDefinitionCapability) new SqlSelectStatementTemplate(conn)
      {
         protected SqlStatement getSql()
         {
            // Matching both key columns identifies one association row; the null last argument
            // supplies no ordering.
            return new SqlStatement(
               "a1.srt_definition_id, a1.capability_id",
               "srt_definition_capab_assoc a1",
               "(a1.srt_definition_id = ? AND a1.capability_id = ?)",
               null);
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            // Parameter indexes follow the placeholder order in the WHERE clause: definition id
            // first, capability id second.
            stmt.setInt(1, srtDefinitionId);
            stmt.setInt(2, capabilityId);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSRTDefinitionCapability(rset);
         }
      }.selectOne(forUpdate);
   }

   /** Find SRT Definition Capability Object By Primary Key */
   public SRTDefinitionCapability findByPrimaryKey(Connection conn, int srtDefinitionId, int capabilityId) throws SQLException
   {
      // Public finders always pass forUpdate false, so the locking variant can only be reached
      // from inside this class.
      return findByPrimaryKey(conn, false, srtDefinitionId, capabilityId);
   }

   /** Find SRT Definition Capability Objects By SRT Definition Id.
    * If forUpdate is true Lock the Selected Column for update */
   private Collection findBySrtDefinitionId(Connection conn, boolean forUpdate, final int srtDefinitionId)
      throws SQLException
   {
      // select returns a Collection of every matching row, so all capabilities linked to one
      // definition come back together.
      return new SqlSelectStatementTemplate(conn)
      {
         protected SqlStatement getSql()
         {
            return new SqlStatement(
               "a1.srt_definition_id, a1.capability_id",
               "srt_definition_capab_assoc a1",
               "a1.srt_definition_id = ?",
               null);
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            stmt.setInt(1, srtDefinitionId);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSRTDefinitionCapability(rset);
         }
      }.select(forUpdate);
   }

   /** Find SRT Definition Capability Objects By SRT Definition Id */
   public Collection findBySrtDefinitionId(Connection conn, int srtDefinitionId) throws SQLException
   {
      return findBySrtDefinitionId(conn, false, srtDefinitionId);
   }

   /** Find the SRT Definition Capability Object by Capability Id.
    * If forUpdate is true Lock the Selected Column for update */
   private SRTDefinitionCapability findByCapabilityId(Connection conn, boolean forUpdate, final int capabilityId)
      throws SQLException
   {
      // Uses selectOne rather than select, so the caller gets a single object instead of a
      // collection.
      return (SRTDefinitionCapability) new SqlSelectStatementTemplate(conn)
      {
         protected SqlStatement getSql()
         {
            return new SqlStatement(
               "a1.srt_definition_id, a1.capability_id",
               "srt_definition_capab_assoc a1",
               "a1.capability_id = ?",
               null);
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            stmt.setInt(1, capabilityId);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSRTDefinitionCapability(rset);
         }
      }.selectOne(forUpdate);
   }

   /** Find the SRT Definition Capability Object by Capability Id */
   public SRTDefinitionCapability findByCapabilityId(Connection conn, int capabilityId) throws SQLException
   {
      return findByCapabilityId(conn, false, capabilityId);
   }

   /** Find all SRT Definition Capability Objects.
    * If forUpdate is true Lock the Selected Column for update */
   private Collection findAll(Connection conn, boolean forUpdate) throws SQLException
   {
      return new SqlSelectStatementTemplate(conn)
      {
         protected SqlStatement getSql()
         {
            // No filter text and no ordering are supplied, so every row of the table is read.
            return new SqlStatement(
               "a1.srt_definition_id, a1.capability_id",
               "srt_definition_capab_assoc a1",
               "",
               null);
         }

         protected Object getValueObject(ResultSet rset) throws SQLException
         {
            return newSRTDefinitionCapability(rset);
         }
      }.select(forUpdate);
   }

   /** Find all SRT Definition Capability Objects  */
   public Collection findAll(Connection conn) throws SQLException
   {
      return findAll(conn, false);
   }

   /** Bind Values for srt_definition_capab_assoc Statement */
   protected static int bindEntity(
    PreparedStatement stmt, int srtDefinitionId, int capabilityId, SRTDefinitionCapability value)
      throws SQLException
    {
   		// ppos is incremented before each set, giving indexes 1 and 2; the returned count, here 2,
   		// tells a caller how many placeholders were bound.
   		int ppos = 0;
   		stmt.setInt(++ppos, srtDefinitionId);
   		stmt.setInt(++ppos, capabilityId);
   		return ppos;
    }

   /** Bind Values for srt_definition_capab_assoc_AUD Statement */
	protected static void bindEntityAudit(
    PreparedStatement stmt, int auditOperationTypeId, int auditOperationId, SRTDefinitionCapability value)
      throws SQLException
    {
			// Indexes 1 to 7 match the column list of the audit INSERT statements in insertEntity
			// and deleteEntity.
			stmt.setInt(1, auditOperationId);
			// audit_time is the current clock time at binding, not a value taken from the entity.
			SqlStatementHelper.setDate(stmt, 2, new Date());
			stmt.setString(3, AuditManager.getAuditUserName());
			// Every audit row written by this class gets this same fixed business context text.
			stmt.setString(4, "No business context");
			stmt.setInt(5, auditOperationTypeId);
			stmt.setInt(6, value.getSrtDefinitionId());
			stmt.setInt(7, value.getCapabilityId());
    }

	/** Insert SRT Definition Capability Object in Table, and in the audit table if audited */
	public static void insertEntity(Connection conn, final SRTDefinitionCapability value) throws SQLException
   {
      // The association row is inserted first; the audit row is added only if this update returns
      // without throwing.
      new SqlUpdateStatementTemplate(conn)
      {
         protected String getSql()
         {
            return
            	"INSERT INTO srt_definition_capab_assoc (srt_definition_id, capability_id)"
            	+ " VALUES (?, ?)";
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            bindEntity(stmt, value.getSrtDefinitionId(), value.getCapabilityId(), value);
         }
      }.update();

      // The audit check runs on every call; when it is false, no id is drawn from the sequence and
      // no audit row is written.
      if (AuditScope.isTableAuditable(conn, "srt_definition_capab_assoc", 1))
      {
      	// The id is fetched before the template is built so it can be held in a final local that
      	// the anonymous class captures.
      	final int auditOperationId
      		= DatabaseHelper.getNextId(conn, "sq_audit_id");
      	
         new SqlUpdateStatementTemplate(conn)
         {
            protected String getSql()
            {
               return
                 "INSERT INTO srt_definition_capab_assoc_AUD"
                 + " (audit_id, audit_time, audit_username, audit_business_context,"
                 + " audit_operation_type_id, srt_definition_id, capability_id)"
                 + " VALUES (?, ?, ?, ?, ?, ?, ?)";
            }
   
            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
               // Records the INSERT operation type together with the key values of the inserted
               // entity.
               bindEntityAudit(
                  stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
      
            }
         }.update();
      }
   }

   /** Insert SRT Definition Capability Object */
   public void insert(Connection conn, final SRTDefinitionCapability value) throws SQLException
   {
      // Delegates to the static method so instance and static callers follow one path, including
      // the audit step.
      insertEntity(conn, value);
   }

   /** The association has no non-key columns, so there is nothing to update */
   public static void updateEntity(Connection conn, final SRTDefinitionCapability value) throws SQLException
   {
   }

   /** Delete SRT Definition Capability Object by Primary Key (srtDefinitionId, capabilityId) */
   public static void deleteEntity(
      Connection conn, final int srtDefinitionId, final int capabilityId) throws SQLException
   {
      /** check if table is being audited and fetch current values */
      if (AuditScope.isTableAuditable(conn, "srt_definition_capab_assoc", 1))
      {
         // The current row is read before anything is deleted, so the audit row can record the
         // values being removed.
         SRTDefinitionCapability value = (SRTDefinitionCapability)new SqlSelectStatementTemplate(conn)
         {
            protected SqlStatement getSql()
            {
               return new SqlStatement(
                  "a1.srt_definition_id, a1.capability_id",
                  "srt_definition_capab_assoc a1",
                  "(a1.srt_definition_id = ? AND a1.capability_id = ?)",
                  null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException
            {
               stmt.setInt(1, srtDefinitionId);
               stmt.setInt(2, capabilityId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException
            {
               return newSRTDefinitionCapability(rset);
            }
         }.selectOne(false);

         // The audit row is written only when the read returned a row; for a key with no row, no
         // audit id is drawn and only the DELETE below runs.
         if (value != null)
         {
         	// Copied into a final local so the anonymous template below can capture it.
         	final SRTDefinitionCapability delObj = value;
        	// A fresh id from sq_audit_id becomes the audit row's audit_id.
        	final int auditOperationId
  				= DatabaseHelper.getNextId(conn, "sq_audit_id");
  	
	         new SqlUpdateStatementTemplate(conn)
	         {
	            protected String getSql()
	            {
	               return
	                 "INSERT INTO srt_definition_capab_assoc_AUD"
	                 + " (audit_id, audit_time, audit_username, audit_business_context,"
	                 + " audit_operation_type_id, srt_definition_id, capability_id)"
	                 + " VALUES (?, ?, ?, ?, ?, ?, ?)";
	            }
	
	            protected void bindParams(PreparedStatement stmt) throws SQLException
	            {
	               // Records the DELETE operation type with the values read just before.
	               bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, delObj);
	
	            }
	         }.update();
         }
      }

      // The DELETE runs whether or not auditing is on, and always after any audit insert; if that
      // insert throws, this statement is never reached.
      new SqlUpdateStatementTemplate(conn)
      {
         protected String getSql()
         {
            return
               "DELETE FROM srt_definition_capab_assoc WHERE srt_definition_id = ? AND capability_id = ?";
         }

         protected void bindParams(PreparedStatement stmt) throws SQLException
         {
            // Same parameter order as the lookup above: definition id, then capability id.
            stmt.setInt(1, srtDefinitionId);
            stmt.setInt(2, capabilityId);
         }
      }.update();
   }

   /** Delete SRT Definition Capability Object by Primary Key */
   public void delete(Connection conn, int srtDefinitionId, int capabilityId) throws SQLException
   {
   	// Delegates to the static method so the audit-then-delete order applies to instance callers
   	// too.
   	deleteEntity(conn, srtDefinitionId, capabilityId);
   }
}
