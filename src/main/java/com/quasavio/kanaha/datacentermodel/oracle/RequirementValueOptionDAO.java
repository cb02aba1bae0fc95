/*
 * Stores and reads rows of the requirement_value table (id, requirement id, value) and, when
 * AuditScope reports the table as auditable, adds a matching row to requirement_value_AUD for each
 * insert, update and delete. Every query subclasses SqlSelectStatementTemplate, supplying the SQL,
 * the parameter binding and the row mapping through newRequirementValueOption. Every write
 * subclasses SqlUpdateStatementTemplate. The public instance methods delegate to private forUpdate
 * overloads, always passing false, or to static *Entity methods that do the table write and the
 * audit write on the same connection.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.RequirementValueOption;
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
 * The JDBC RequirementValueOptionDAO object.
 * 
 */

public class RequirementValueOptionDAO implements com.quasavio.kanaha.datacentermodel.dao.RequirementValueOptionDAO {

  /**
   * Reads columns by position: 1 is requirement_value_id, 2 is requirement_id, 3 is value. Every
   * select in this class lists its columns in that order, so a changed column list must be matched
   * here.
   */
  public static RequirementValueOption newRequirementValueOption(final ResultSet rset) throws SQLException {
    RequirementValueOption newObject = new RequirementValueOption();
    newObject.setRequirementValueId(rset.getInt( 1));
    newObject.setRequirementId(rset.getInt( 2));
    newObject.setOptionValue(rset.getString( 3));
    return newObject;
  }

  /**
   * Looks up one row by its id through selectOne, which expects at most one matching row. The cast
   * works because getValueObject always builds a RequirementValueOption.
   */
  private RequirementValueOption findByPrimaryKey(final Connection conn, final boolean forUpdate, 
      final int requirementValueId) throws SQLException {
    return (RequirementValueOption)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
"a1.requirement_value_id, a1.requirement_id, a1.value", 
          "requirement_value a1", 
          "a1.requirement_value_id = ?",
          null
        );
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        stmt.setInt(1,requirementValueId);
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOption(rset);
      }
    }.selectOne(forUpdate);
  }

  /**
   * Passes forUpdate as false, so lookups through the public interface never ask for locking
   * semantics.
   */
  public RequirementValueOption findByPrimaryKey(final Connection conn, final int requirementValueId) throws SQLException {
    return findByPrimaryKey(conn, false, requirementValueId);
  }



  /**
   * Returns every option of one requirement, ordered by requirement_value_id so callers get them
   * in id order.
   */
  private Collection findByRequirementId(final Connection conn, final boolean forUpdate, 
      final int requirementId) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
"a1.requirement_value_id, a1.requirement_id, a1.value", 
          "requirement_value a1", 
          "a1.requirement_id = ?",
          "a1.requirement_value_id"
        );
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        stmt.setInt(1,requirementId);
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOption(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByRequirementId(final Connection conn, final int requirementId) throws SQLException {
    return findByRequirementId(conn, false, requirementId);
  }



  /**
   * Matches the value text exactly across all requirements, so the result can hold options from
   * several requirements.
   */
  private Collection findByRequirementValue(final Connection conn, final boolean forUpdate, 
      final String optionValue) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
"a1.requirement_value_id, a1.requirement_id, a1.value", 
          "requirement_value a1", 
          "a1.value = ?",
          "a1.requirement_value_id"
        );
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        stmt.setString(1,optionValue);
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOption(rset);
      }
    }.select(forUpdate);
  }

  public Collection findByRequirementValue(final Connection conn, final String optionValue) throws SQLException {
    return findByRequirementValue(conn, false, optionValue);
  }



  /**
   * Both conditions must hold, and selectOne is used, so a requirement id and value pair is
   * treated as naming a single option.
   */
  private RequirementValueOption findByRequirementIDAndValue(final Connection conn, final boolean forUpdate, 
      final int requirementId, final String optionValue) throws SQLException {
    return (RequirementValueOption)new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
"a1.requirement_value_id, a1.requirement_id, a1.value", 
          "requirement_value a1", 
          "(a1.requirement_id = ? AND a1.value = ?)",
          null
        );
      }
      protected void bindParams(final PreparedStatement stmt) throws SQLException {
        stmt.setInt(1,requirementId);
        stmt.setString(2,optionValue);
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOption(rset);
      }
    }.selectOne(forUpdate);
  }

  public RequirementValueOption findByRequirementIDAndValue(final Connection conn, final int requirementId, 
      final String optionValue) throws SQLException {
    return findByRequirementIDAndValue(conn, false, requirementId, optionValue);
  }



  /**
   * Lists the whole table in id order; no parameters are needed, so bindParams is not overridden.
   */
  private Collection findAll(final Connection conn, final boolean forUpdate) throws SQLException {
    return new SqlSelectStatementTemplate(conn) {
      protected SqlStatement getSql() {
        return new SqlStatement(
"a1.requirement_value_id, a1.requirement_id, a1.value", 
          "requirement_value a1", 
          "",
          "a1.requirement_value_id"
        );
      }
      protected Object getValueObject(final ResultSet rset) throws SQLException {
        return newRequirementValueOption(rset);
      }
    }.select(forUpdate);
  }

  public Collection findAll(final Connection conn) throws SQLException {
    return findAll(conn, false);
  }



    /**
     * Binds the fields of a RequirementValueOption object to a prepared statement,
     * in order.
     * 
     * @param stmt the prepared statement
     * @param requirementValueId id field in the value object
     * @param value the value object
     * 
     * @return the number of bound parameters
     * 
     * @throws SQLException
     */
    protected static int bindEntity(final PreparedStatement stmt, 
    		                        final int requirementValueId, 
    		                        final RequirementValueOption value) throws SQLException {
      // Positions 1 to 3 fit both statements that use this: the INSERT column list
      // (requirement_id, value, requirement_value_id) and the UPDATE, whose SET takes two values
      // and whose WHERE takes the id last. For example, requirement 5, value "x" and id 42 bind as
      // (5, "x", 42).
      stmt.setInt(1, value.getRequirementId());
      stmt.setString(2, value.getOptionValue());
      stmt.setInt(3, requirementValueId); // the requirementValueId is always a param, never a field (could be new or old)
      return 3; // the number of params
    }

    /**
     * Binds the fields of a RequirementValueOption object to a prepared
     * statement, in order.
     * 
     * @param stmt the prepared statement
     * @param auditOperationTypeId the type of operation for this audit record, i.e. INSERT, UPDATE or DELETE
     * @param auditOperationId the id of this audit operation
     * @param value the value object
     * 
     * @throws SQLException
     */
    protected static void bindEntityAudit(final PreparedStatement stmt, 
    		                            final int auditOperationTypeId, final int auditOperationId, 
    		                            final RequirementValueOption value) throws SQLException {
      // Binds in the column order of the requirement_value_AUD inserts: audit id, time, user,
      // business context, operation type, then the three entity fields at positions 6 to 8.
      stmt.setInt(1, auditOperationId);
      // The audit time is the moment of binding, not a time carried by the value object.
      SqlStatementHelper.setDate(stmt, 2, new Date());
      stmt.setString(3, AuditManager.getAuditUserName());
      // TODO: set business context
      stmt.setString(4, "No business context");
      // AuditOperationType
      stmt.setInt(5, auditOperationTypeId);
      stmt.setInt(6, value.getRequirementValueId());
      stmt.setInt(7, value.getRequirementId());
      stmt.setString(8, value.getOptionValue());
    }
    
	/**
	 * Writes the row with whatever id the value already holds and takes nothing from a sequence,
	 * so callers such as insert must set the id first. The audit row is written after the data
	 * row, on the same connection, and repeats the values just inserted. For example, an option
	 * with id 42 inserts (reqId, value, 42), then, if auditable, an audit row with a fresh
	 * sq_audit_id number and the INSERT type.
	 */
	public static void insertEntity(final Connection conn, final RequirementValueOption value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "INSERT INTO requirement_value (requirement_id, value, requirement_value_id) VALUES (?, ?, ?)";
          }
          protected void bindParams(final PreparedStatement stmt) throws SQLException {
            bindEntity(stmt, value.getRequirementValueId(), value);
          }
        }.update();

        // send an audit message (if scoped)
        if (AuditScope.isTableAuditable(conn, "requirement_value", 1)) {
          // get the auditId from a sequence so that we can easily associate all of
          // the audit records that are created from one method invocation
          final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

          new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
              return "INSERT INTO requirement_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, requirement_value_id, requirement_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(final PreparedStatement stmt) throws SQLException {
              bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
            }
          }.update();
        }
	}

    /**
     * Any id of 0 or more is kept, and only a negative one draws the next number from
     * sq_requirement_id. For example, -1 might become 17, which is then inserted, audited and
     * returned.
     */
    public int insert(final Connection conn, final RequirementValueOption value) throws SQLException {
        // a negative id means that a new one is taken from the sequence
        final int requirementValueId = value.getRequirementValueId() >= 0 ? value.getRequirementValueId() : DatabaseHelper.getNextId(conn, "sq_requirement_id");
        // Stores the chosen id back on the value because insertEntity and bindEntityAudit both
        // read the id from it, not from this local.
        value.setRequirementValueId(requirementValueId);
        insertEntity(conn, value);
        return requirementValueId;
    }

	/**
	 * Rewrites requirement_id and value of the row whose requirement_value_id matches the value's
	 * id. When auditing is on, the audit row records the values passed in, taken from the value
	 * object rather than read back from the table.
	 */
	public static void updateEntity(final Connection conn, final RequirementValueOption value) throws SQLException {
	    new SqlUpdateStatementTemplate(conn) {
	      protected String getSql() {
	        return "UPDATE requirement_value SET requirement_id = ?, value = ? WHERE requirement_value_id = ?";
	      }
	      protected void bindParams(final PreparedStatement stmt) throws SQLException {
	        bindEntity(stmt, value.getRequirementValueId(), value);
	      }
	    }.update();

        // send an audit message (if scoped)
        if (AuditScope.isTableAuditable(conn, "requirement_value", 1)) {
          // get the auditId from a sequence so that we can easily associate all of
          // the audit records that are created from one method invocation
          final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");

          new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
              return "INSERT INTO requirement_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, requirement_value_id, requirement_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
            }
            protected void bindParams(final PreparedStatement stmt) throws SQLException {
              bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
            }
          }.update();
        }
	}

	/**
	 * Instance form required by the DAO interface; the static updateEntity can also be called
	 * without an instance.
	 */
	public void update(final Connection conn, final RequirementValueOption value) throws SQLException {
        updateEntity(conn, value);
	}

	/**
	 * The existing row is read before the delete so the audit row can record the values it held;
	 * once the DELETE has run, they could no longer be read. The read only happens when the table
	 * is auditable.
	 */
	public static void deleteEntity(final Connection conn, final int requirementValueId) throws SQLException {

        // send an audit message (if scoped)
        if (AuditScope.isTableAuditable(conn, "requirement_value", 1)) {
          
            RequirementValueOption value = (RequirementValueOption)new SqlSelectStatementTemplate(conn) {
              protected SqlStatement getSql() {
                return new SqlStatement(
"a1.requirement_value_id, a1.requirement_id, a1.value", 
                  "requirement_value a1", 
                  "a1.requirement_value_id = ?",
                  null
                );
              }
              protected void bindParams(final PreparedStatement stmt) throws SQLException {
                stmt.setInt(1,requirementValueId);
              }
              protected Object getValueObject(final ResultSet rset) throws SQLException {
                return newRequirementValueOption(rset);
              }
            }.selectOne(false);
          
          // No row with this id means there is nothing to record, so no audit id is drawn and no
          // audit row is written; the DELETE below still runs.
          if (null != value) {
            // get the auditId from a sequence so that we can easily associate all of
            // the audit records that are created from one method invocation
            final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
              
            new SqlUpdateStatementTemplate(conn) {
              protected String getSql() {
                return "INSERT INTO requirement_value_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, requirement_value_id, requirement_id, value) VALUES (?, ?, ?, ?, ?, ?, ?, ?)";
              }
              protected void bindParams(final PreparedStatement stmt) throws SQLException {
                bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
              }
            }.update();
          }

        }

        // Runs whether or not auditing is on, and after any audit insert.
        new SqlUpdateStatementTemplate(conn) {
          protected String getSql() {
            return "DELETE FROM requirement_value WHERE requirement_value_id = ?";
          }
          protected void bindParams(final PreparedStatement stmt) throws SQLException {
            stmt.setInt(1, requirementValueId);
          }
        }.update();
	}

	/**
	 * Instance form required by the DAO interface; it only delegates to the static deleteEntity.
	 */
	public void delete(final Connection conn, final int requirementValueId) throws SQLException {
        deleteEntity(conn, requirementValueId);
	}


}
