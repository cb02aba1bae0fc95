/*
 * Maps rows of the application_deployment table to ApplicationDeployment objects and writes
 * inserts, updates and deletes for them over a connection the caller supplies. Reads are anonymous
 * SqlSelectStatementTemplate subclasses that supply the SQL, bind the parameters and map each row
 * through newApplicationDeployment, which depends on a fixed column order. Writes are
 * SqlUpdateStatementTemplate subclasses whose placeholders are filled by bindEntity or
 * bindEntityAudit. When AuditScope reports the table as auditable, each write also adds a row to
 * application_deployment_AUD. For inserts and updates that audit row is written after the change;
 * for deletes it is written before, so the row can still be read.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ApplicationDeployment;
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

public class ApplicationDeploymentDAO implements
		com.quasavio.kanaha.datacentermodel.dao.ApplicationDeploymentDAO {

	/**
	 * Reads by position, so columns 1 to 6 must arrive as application_id, las_id, adt_id,
	 * deployment_plan, deployment_plan_byval and is_initialized, which is the order every select
	 * list in this class uses. It maps only the current row and never moves the cursor.
	 */
	public static ApplicationDeployment newApplicationDeployment(ResultSet rset)
			throws SQLException {

		ApplicationDeployment newObject = new ApplicationDeployment();

        newObject.setId( rset.getInt( 1 )  );
        newObject.setLasId( rset.getInt( 2 )  );
        newObject.setAdtId( rset.getInt( 3 )  );
        newObject.setDeploymentPlan( SqlStatementHelper.getClob( rset, 4 ) );
        newObject.setDeploymentPlanByValues( SqlStatementHelper.getClob( rset, 5 ) );
        newObject.setInitialized( SqlStatementHelper.getBoolean( rset, 6) );
				
		return newObject;
	}

	/**
	 * Sets the select list, table and filter, and passes forUpdate straight to selectOne. The
	 * public overload always passes false.
	 */
	private ApplicationDeployment findByPrimaryKey(Connection conn,
			boolean forUpdate, final int id) throws SQLException {

		return (ApplicationDeployment) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// The fourth argument is null here, while findAll passes a1.application_id in that
				// position.
				return new SqlStatement("a1.application_id, "+
                                              "a1.las_id, "+
                                              "a1.adt_id, "+
                                              "a1.deployment_plan, "+
                                              "a1.deployment_plan_byval, "+
                                              "a1.is_initialized",
                                          "application_deployment a1",
                                          "a1.application_id = ?",
                                          null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, id);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newApplicationDeployment(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Implements the interface lookup without a row lock by fixing forUpdate to false.
	 */
	public ApplicationDeployment findByPrimaryKey(Connection conn, int id)
			throws SQLException {
		return findByPrimaryKey(conn, false, id);
	}

	/**
	 * Filters on adt_id rather than the key, so any number of rows may match, and select is used
	 * instead of selectOne.
	 */
	private Collection findByApplicationDeploymentTemplateId(Connection conn,
			boolean forUpdate, final int adtId) throws SQLException {

		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.application_id, "+
                                              "a1.las_id, "+
                                              "a1.adt_id, "+
                                              "a1.deployment_plan, "+
                                              "a1.deployment_plan_byval, "+
                                              "a1.is_initialized",
                                          "application_deployment a1",
                                          "a1.adt_id = ?",
                                          null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, adtId);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newApplicationDeployment(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Implements the interface method by delegating with forUpdate set to false.
	 */
	public Collection findByApplicationDeploymentTemplateId(Connection conn,
			int adtId) throws SQLException {
		return findByApplicationDeploymentTemplateId(conn, false, adtId);
	}

	private Collection findAll(Connection conn, boolean forUpdate)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				// The where argument is an empty string, so there are no placeholders to fill, and
				// this template does not override bindParams.
				return new SqlStatement("a1.application_id, "+
                                              "a1.las_id, "+
                                              "a1.adt_id, "+
                                              "a1.deployment_plan, "+
                                              "a1.deployment_plan_byval, "+
                                              "a1.is_initialized",
                                          "application_deployment a1", "",
                                          "a1.application_id");
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newApplicationDeployment(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Delegates with forUpdate set to false.
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	// / FIND -- END

	protected static int bindEntity(PreparedStatement stmt, int id,
			ApplicationDeployment value) throws SQLException {
		// Binds the five data columns to placeholders 1 to 5 and the id to placeholder 6. That
		// order fits both the INSERT, which lists application_id last, and the UPDATE, whose WHERE
		// application_id comes last. After six binds _curIndex is 7, so the method returns 6, the
		// number of parameters bound. The callers in this class ignore that value.
		int _curIndex = 1;
		stmt.setInt(_curIndex++, value.getLasId());
		stmt.setInt(_curIndex++, value.getAdtId());
		SqlStatementHelper.setClob(stmt, _curIndex++, value.getDeploymentPlan());
		SqlStatementHelper.setClob(stmt, _curIndex++, value.getDeploymentPlanByValues());
		SqlStatementHelper.setBoolean(stmt, _curIndex++, value.isInitialized());
		stmt.setInt(_curIndex++, id);
		return --_curIndex;
	}

	protected static void bindEntityAudit(PreparedStatement stmt,
			int auditOperationTypeId, int auditOperationId,
			ApplicationDeployment value) throws SQLException {
		// Fills the 11 placeholders of the audit INSERT in its column order. Positions 1 to 5 are
		// the audit id, the current time, the audit user name, a fixed business-context text and
		// the operation type id. Positions 6 to 11 hold application_id and the five data columns.
		int _curIndex = 1;
		// bind auditing details
		stmt.setInt(_curIndex++, auditOperationId);
		// The timestamp is taken from the JVM clock at the moment of binding, not from the
		// database.
		SqlStatementHelper.setDate(stmt, _curIndex++, new Date());
		stmt.setString(_curIndex++, AuditManager.getAuditUserName());
		stmt.setString(_curIndex++, "No business context");
		stmt.setInt(_curIndex++, auditOperationTypeId);

		// bind entity details
        stmt.setInt( _curIndex++, value.getId() );
        stmt.setInt( _curIndex++, value.getLasId() );
        stmt.setInt( _curIndex++, value.getAdtId() );
        SqlStatementHelper.setClob( stmt, _curIndex++, value.getDeploymentPlan() );
        SqlStatementHelper.setClob( stmt, _curIndex++, value.getDeploymentPlanByValues() );
        SqlStatementHelper.setBoolean( stmt, _curIndex++, value.isInitialized() );

	}

	/**
	 * Writes value.getId() as application_id, so the caller must set the id beforehand because
	 * none is generated here. The audit insert runs afterwards on the same connection.
	 */
	public static void insertEntity(Connection conn,
			final ApplicationDeployment value) throws SQLException {
		// insert the entity
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return  "INSERT INTO application_deployment" + 
						" (las_id"+
						", adt_id"+
						", deployment_plan"+
						", deployment_plan_byval"+
						", is_initialized"+
						", application_id) VALUES (?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// audit the entity if auditable
		boolean isAuditable = AuditScope.isTableAuditable(conn,
				"application_deployment", 1);
		// An audit id is requested from sq_audit_id only inside this branch. When the table is not
		// auditable, no id is drawn.
		if (isAuditable) {
			// generate next audit id
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {

				protected String getSql() {
					return  "INSERT INTO application_deployment_AUD"+
							" (audit_id"+
							", audit_time"+
							", audit_username"+
							", audit_business_context"+
							", audit_operation_type_id"+
							", application_id"+
							", las_id"+
							", adt_id"+
							", deployment_plan"+
							", deployment_plan_byval"+
							", is_initialized)"+
							" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					// Records the values just inserted, tagged with the INSERT operation type.
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(),
							auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Interface entry point that forwards to the static insertEntity.
	 */
	public void insert(Connection conn, ApplicationDeployment value)
			throws SQLException {
		insertEntity(conn, value);
	}
	
	/**
	 * Sets every data column from value and selects the row by value.getId(). The audit row that
	 * follows stores these new values, not the ones the row held before.
	 */
	public static void updateEntity(Connection conn,
			final ApplicationDeployment value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {

				return "UPDATE application_deployment SET"+
						" las_id = ?"+
						", adt_id = ?"+
						", deployment_plan = ?"+
						", deployment_plan_byval = ?"+
						", is_initialized = ?"+
						" WHERE application_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				bindEntity(stmt, value.getId(), value);
			}
		}.update();

		// audit the entity if auditable
		boolean isAuditable = AuditScope.isTableAuditable(conn,
				"application_deployment", 1);
		if (isAuditable) {
			// generate next audit id
			final int auditOperationId = DatabaseHelper.getNextId(conn,
					"sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {

				protected String getSql() {
					return "INSERT INTO application_deployment_AUD" +
							" (audit_id"+
							", audit_time"+
							", audit_username"+
							", audit_business_context"+
							", audit_operation_type_id"+
							", application_id"+
							", las_id"+
							", adt_id"+
							", deployment_plan"+
							", deployment_plan_byval"+
							", is_initialized)"+
							" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					// Tagged UPDATE, and it uses the same column layout as the insert audit.
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(),
							auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Interface entry point that forwards to the static updateEntity.
	 */
	public void update(Connection conn, ApplicationDeployment value)
			throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Auditing has to happen before the delete, because the audit copies the row's last values and
	 * the row must still exist to be read.
	 */
	public static void deleteEntity(Connection conn, final int id)
			throws SQLException {
		// audit the entity if auditable
		boolean isAuditable = AuditScope.isTableAuditable(conn,
				"application_deployment", 1);
		if (isAuditable) {
			// get the entity to audit
			final ApplicationDeployment value = (ApplicationDeployment) new SqlSelectStatementTemplate(
					conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.application_id, "+
                                                  "a1.las_id, "+
                                                  "a1.adt_id, "+
                                                  "a1.deployment_plan, "+
                                                  "a1.deployment_plan_byval, "+
                                                  "a1.is_initialized",
                                              "application_deployment a1",
                                              "a1.application_id = ?", null);
				}

				protected void bindParams(PreparedStatement stmt)
						throws SQLException {
					stmt.setInt(1, id);
				}

				protected Object getValueObject(ResultSet rset)
						throws SQLException {
					return newApplicationDeployment(rset);
				}
			}.selectOne(false);
			// If no row has this id, no audit row is written, and the DELETE below still runs.
			if (value != null) {
				// generate next audit id
				final int auditOperationId = DatabaseHelper.getNextId(conn,
						"sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {

					protected String getSql() {
						return "INSERT INTO application_deployment_AUD" +
								" (audit_id"+
								", audit_time"+
								", audit_username"+
								", audit_business_context"+
								", audit_operation_type_id"+
								", application_id"+
								", las_id"+
								", adt_id"+
								", deployment_plan"+
								", deployment_plan_byval"+
								", is_initialized)"+
								" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}

					protected void bindParams(PreparedStatement stmt)
							throws SQLException {
						// Stores the values that were read just before the delete, tagged DELETE.
						bindEntityAudit(stmt,
								AuditOperationType.DELETE.getId(),
								auditOperationId, value);
					}
				}.update();
			}
		}

		// delete the entity
		new SqlUpdateStatementTemplate(conn) {

			// Runs whether or not the table is auditable and whether or not a row was found. It
			// affects only the row whose application_id matches.
			protected String getSql() {
				return "DELETE FROM application_deployment WHERE application_id = ?";
			}

			protected void bindParams(PreparedStatement stmt)
					throws SQLException {
				stmt.setInt(1, id);
			}
		}.update();
	}

	/**
	 * Interface entry point that forwards to the static deleteEntity.
	 */
	public void delete(Connection conn, int id) throws SQLException {
		deleteEntity(conn, id);
	}

}
