package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.orchestrator.datacentermodel.audit.AuditManager;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.AuditScope;
import com.quasavio.kanaha.datacentermodel.SPOffering;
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
 * Handles all database access operations for the relational database table (SP_OFFERING).
 * Object identity is based on a single field (SP_OFFERING_ID).
 */
public class SPOfferingDAO implements com.quasavio.kanaha.datacentermodel.dao.SPOfferingDAO {

	/**
	 * Factory method, creates a new instance using the values obtained
	 * from the given JDBC ResultSet object.
	 *
	 * @param rset the JDBC ResultSet object to get data from
	 * @return a new instance of this class, with data obtained from
	 *         the given JDBC ResultSet object
	 * @throws SQLException in case of database access errors
	 */
	public static SPOffering newSPOffering(ResultSet rset) throws SQLException {

		// Reads columns by position, 1 to 14, not by name. Any select list that feeds this method
		// must keep exactly this column order, or values land in the wrong fields without any
		// error.
		SPOffering newObject = new SPOffering();

		newObject.setSpOfferingId(rset.getInt(1));
		newObject.setSpServiceId(rset.getInt(2));
		newObject.setOfferingName(rset.getString(3));
		newObject.setDescription(rset.getString(4));
		newObject.setPublishState(rset.getString(5));
		newObject.setStartTime(rset.getTimestamp(6));
		newObject.setEndTime(rset.getTimestamp(7));
		newObject.setLastModifiedTime(rset.getTimestamp(8));
		// The offer document and the reservation flag go through SqlStatementHelper instead of
		// plain JDBC getters, so their conversion matches the setClob and setBoolean calls used
		// when binding.
		newObject.setOfferDoc(SqlStatementHelper.getClob(rset, 9));
		newObject.setReservationAllowed(SqlStatementHelper.getBoolean(rset, 10));
		newObject.setCreatedBy(rset.getString(11));
		newObject.setCreatedTime(rset.getTimestamp(12));
		newObject.setModifiedBy(rset.getString(13));
		newObject.setContractTemplateKey(rset.getString(14));

		return newObject;
	}

	/**
	 * Every query in this class selects the same fourteen columns in the same order, because
	 * newSPOffering reads them by position. The forUpdate flag is passed through to selectOne, and
	 * every public caller here passes false.
	 */
	private SPOffering findByPrimaryKey(Connection conn, boolean forUpdate, int spOfferingId) throws SQLException {
		return (SPOffering)new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sp_Offering_Id, a1.sp_service_Id, a1.offering_Name, a1.description, a1.publish_state, a1.start_time, a1.end_time, a1.last_modified_time, a1.offer_doc, a1.reservation_allowed, a1.created_by, a1.created_time, a1.modified_by, a1.contract_template_key", "sp_offering a1", "a1.sp_Offering_Id = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, spOfferingId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPOffering(rset);
			}
		}.selectOne(forUpdate);
	}

	/**
	 * Finds this object's persistent state in the database by the values of
	 * the entity's primary key field(s) and returns it as a new object instance.
	 *
	 * @param conn a JDBC Connection to use
	 * @param spOfferingId the value of SP_OFFERING_ID field in the entity
	 * @return the value object
	 * @throws SQLException in case of database access errors
	 */
	public SPOffering findByPrimaryKey(Connection conn, int spOfferingId) throws SQLException {
		return findByPrimaryKey(conn, false, spOfferingId);
	}

	private Collection findByService(Connection conn, boolean forUpdate, int spServiceId) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sp_Offering_Id, a1.sp_service_Id, a1.offering_Name, a1.description, a1.publish_state, a1.start_time, a1.end_time, a1.last_modified_time, a1.offer_doc, a1.reservation_allowed, a1.created_by, a1.created_time, a1.modified_by, a1.contract_template_key", "sp_offering a1", "a1.sp_service_Id = ?", "a1.sp_Offering_Id DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, spServiceId);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPOffering(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Finds Service Offerings associated to specified Service Package/Service
	 * and returns them as a collection of new object instances.
	 *
	 * @param conn a JDBC Connection to use
	 * @param spServiceId the value of SP_SERVICE_ID field in the entity
	 * @return Collection of SPOffering objects
	 * @throws SQLException in case of database access errors
	 */
	public Collection findByService(Connection conn, int spServiceId) throws SQLException {
		return findByService(conn, false, spServiceId);
	}

	private Collection findByPublishState(Connection conn, boolean forUpdate, String publishState) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sp_Offering_Id, a1.sp_service_Id, a1.offering_Name, a1.description, a1.publish_state, a1.start_time, a1.end_time, a1.last_modified_time, a1.offer_doc, a1.reservation_allowed, a1.created_by, a1.created_time, a1.modified_by, a1.contract_template_key", "sp_offering a1", "a1.publish_state = ?", "a1.sp_Offering_Id DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, publishState);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPOffering(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Finds Service Offerings associated with specified publish state
	 * and returns them as a collection of new object instances.
	 *
	 * @param conn a JDBC Connection to use
	 * @param publishState the value of PUBLISH_STATE field in the entity
	 * @return Collection of SPOffering objects
	 * @throws SQLException in case of database access errors
	 */
	public Collection findByPublishState(Connection conn, String publishState) throws SQLException {
		return findByPublishState(conn, false, publishState);
	}

	private Collection findByName(Connection conn, boolean forUpdate, String offeringName) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// This query has no ORDER BY, so the order of rows with the same name is left to
				// the database. The same holds for findByContractTemplateKey.
				return new SqlStatement("a1.sp_Offering_Id, a1.sp_service_Id, a1.offering_Name, a1.description, a1.publish_state, a1.start_time, a1.end_time, a1.last_modified_time, a1.offer_doc, a1.reservation_allowed, a1.created_by, a1.created_time, a1.modified_by, a1.contract_template_key", "sp_offering a1", "a1.offering_Name = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, offeringName);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPOffering(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Finds Service Offerings associated with specified name
	 * and returns them as a collection of new object instances.
	 *
	 * @param conn a JDBC Connection to use
	 * @param offeringName the value of OFFERING_NAME field in the entity
	 * @return Collection of SPOffering objects
	 * @throws SQLException in case of database access errors
	 */
	public Collection findByName(Connection conn, String offeringName) throws SQLException {
		return findByName(conn, false, offeringName);
	}

	private Collection findByReservationAllowed(Connection conn, boolean forUpdate, boolean reservationAllowed) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sp_Offering_Id, a1.sp_service_Id, a1.offering_Name, a1.description, a1.publish_state, a1.start_time, a1.end_time, a1.last_modified_time, a1.offer_doc, a1.reservation_allowed, a1.created_by, a1.created_time, a1.modified_by, a1.contract_template_key", "sp_offering a1", "a1.reservation_allowed = ?", "a1.sp_Offering_Id DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The flag is bound through SqlStatementHelper so that it is stored and compared
				// in the same form that setBoolean writes on insert and update.
				SqlStatementHelper.setBoolean(stmt, 1, reservationAllowed);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPOffering(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Finds Service Offerings associated with specified reservation allowed
	 * flag and returns them as a collection of new object instances.
	 *
	 * @param conn a JDBC Connection to use
	 * @param reservationAllowed the value of RESERVATION_ALLOWED field in the entity
	 * @return Collection of SPOffering objects
	 * @throws SQLException in case of database access errors
	 */
	public Collection findByReservationAllowed(Connection conn, boolean reservationAllowed) throws SQLException {
		return findByReservationAllowed(conn, false, reservationAllowed);
	}

	private Collection findByContractTemplateKey(Connection conn, boolean forUpdate, String contractTemplateKey) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement("a1.sp_Offering_Id, a1.sp_service_Id, a1.offering_Name, a1.description, a1.publish_state, a1.start_time, a1.end_time, a1.last_modified_time, a1.offer_doc, a1.reservation_allowed, a1.created_by, a1.created_time, a1.modified_by, a1.contract_template_key", "sp_offering a1", "a1.contract_template_key = ?", null);
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, contractTemplateKey);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPOffering(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Finds Service Offerings associated with specified Contract Template
	 * and returns them as a collection of new object instances.
	 *
	 * @param conn a JDBC Connection to use
	 * @param contractTemplateKey the value of CONTRACT_TEMPLATE_KEY field in the entity
	 * @return Collection of SPOffering objects
	 * @throws SQLException in case of database access errors
	 */
	public Collection findByContractTemplateKey(Connection conn, String contractTemplateKey) throws SQLException {
		return findByContractTemplateKey(conn, false, contractTemplateKey);
	}

	private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// An empty where clause selects every row. As in the other list queries, the
				// highest ids come first.
				return new SqlStatement("a1.sp_Offering_Id, a1.sp_service_Id, a1.offering_Name, a1.description, a1.publish_state, a1.start_time, a1.end_time, a1.last_modified_time, a1.offer_doc, a1.reservation_allowed, a1.created_by, a1.created_time, a1.modified_by, a1.contract_template_key", "sp_offering a1", "", "a1.sp_Offering_Id DESC");
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPOffering(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * Finds all objects and returns them as a collection of new object instances.
	 *
	 * @param conn a JDBC Connection to use
	 * @return Collection of SPOffering objects
	 * @throws SQLException in case of database access errors
	 */
	public Collection findAll(Connection conn) throws SQLException {
		return findAll(conn, false);
	}

	/**
	 * Find all objects with given publish state and where the given period
	 * is included within the start date and end date.
	 * 
	 * @param conn a JDBC Connection to use
	 * @param forUpdate whether to select the rows for update
	 * @param publishState the value of PUBLISH_STATE field in the entity
	 * @param startTime the offering must start at or before this time
	 * @param endTime the offering must end after this time
	 * @return Collection of SPOffering objects
	 * @throws SQLException in case of database access errors
	 */
	
	public Collection findByPublishStateAndPeriod(Connection conn,boolean forUpdate,
									final String publishState,final Date startTime,final Date endTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// Selects offerings whose window covers the whole requested period: they start at
				// or before startTime and end strictly after endTime. For example, an offering
				// from 1 Jan to 31 Jan matches a period of 10 Jan to 20 Jan. It does not match a
				// period ending on 31 Jan, because the end test is strict.
				return new SqlStatement("offering.sp_Offering_Id, offering.sp_service_Id, offering.offering_Name, offering.description, offering.publish_state, offering.start_time, offering.end_time, offering.last_modified_time, offering.offer_doc, offering.reservation_allowed, offering.created_by, offering.created_time, offering.modified_by, offering.contract_template_key", "sp_offering offering", "offering.publish_state = ? AND offering.start_time <= ? AND offering.end_time > ?", "offering.sp_Offering_Id DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, publishState);
				// Parameter 2 is compared with start_time and parameter 3 with end_time, so the
				// two dates must not be swapped.
				SqlStatementHelper.setDate(stmt, 2, startTime);
				SqlStatementHelper.setDate(stmt, 3, endTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPOffering(rset);
			}
		}.select(forUpdate);
	}
	
	/**
	 * A row whose end_time is NULL never matches here, because comparing NULL with ">" is not true
	 * in SQL. findByPublishStateAndNullEndTime returns those open-ended rows.
	 */
	public Collection findByPublishStateAndPeriod(Connection conn,final String publishState,final Date startTime,final Date endTime) throws SQLException {
		return findByPublishStateAndPeriod(conn, false, publishState, startTime, endTime);
	}
	
	/**
	 * Find all objects with given publish state that start at or before
	 * the given time and have no end time.
	 * 
	 * @param conn a JDBC Connection to use
	 * @param forUpdate whether to select the rows for update
	 * @param publishState the value of PUBLISH_STATE field in the entity
	 * @param startTime the offering must start at or before this time
	 * @return Collection of SPOffering objects
	 * @throws SQLException in case of database access errors
	 */
	
	public Collection findByPublishStateAndNullEndTime(Connection conn,boolean forUpdate,
									final String publishState,final Date startTime) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				// This is the counterpart of findByPublishStateAndPeriod for offerings with no end
				// time. Only the start bound is checked.
				return new SqlStatement("offering.sp_Offering_Id, offering.sp_service_Id, offering.offering_Name, offering.description, offering.publish_state, offering.start_time, offering.end_time, offering.last_modified_time, offering.offer_doc, offering.reservation_allowed, offering.created_by, offering.created_time, offering.modified_by, offering.contract_template_key", "sp_offering offering", "offering.publish_state = ? AND offering.start_time <= ? AND offering.end_time IS NULL", "offering.sp_Offering_Id DESC");
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setString(1, publishState);
				SqlStatementHelper.setDate(stmt, 2, startTime);
			}
			protected Object getValueObject(ResultSet rset) throws SQLException {
				return newSPOffering(rset);
			}
		}.select(forUpdate);
	}
	
	public Collection findByPublishStateAndNullEndTime(Connection conn,final String publishState,final Date startTime) throws SQLException {
		return findByPublishStateAndNullEndTime(conn, false, publishState, startTime);
	}
	
	/**
	 * Binds the column values and the key of an SPOffering to an insert or
	 * update statement; returns the index of the last bound parameter.
	 */
	
	protected static int bindEntity(PreparedStatement stmt, int spOfferingId,
			SPOffering value) throws SQLException {

		stmt.setInt(1, value.getSpServiceId());
		stmt.setString(2, value.getOfferingName());
		stmt.setString(3, value.getDescription());
		stmt.setString(4, value.getPublishState());
		SqlStatementHelper.setDate(stmt, 5, value.getStartTime());
		SqlStatementHelper.setDate(stmt, 6, value.getEndTime());
		SqlStatementHelper.setDate(stmt, 7, value.getLastModifiedTime());
		SqlStatementHelper.setClob(stmt, 8, value.getOfferDoc());
		SqlStatementHelper.setBoolean(stmt, 9, value.isReservationAllowed());
		stmt.setString(10, value.getCreatedBy());
		SqlStatementHelper.setDate(stmt, 11, value.getCreatedTime());
		stmt.setString(12, value.getModifiedBy());
		stmt.setString(13, value.getContractTemplateKey());

		stmt.setInt(14, spOfferingId);

		// 14 is the index of the last bound parameter, which is the key.
		return 14;
	}

	/**
	 * Binds the 19 parameters of the sp_offering_AUD insert in its column order. The first five
	 * are audit metadata: id, current time, user, a fixed business-context text and the operation
	 * type. The remaining fourteen are the entity fields, with the key first. Unlike bindEntity,
	 * the key here is taken from the value itself.
	 */
	protected static void bindEntityAudit(PreparedStatement stmt,
			int auditOperationTypeId, int auditOperationId,
			SPOffering value) throws SQLException {
		stmt.setInt(1, auditOperationId);
		// The audit time is the moment of binding, not any timestamp stored on the offering.
		SqlStatementHelper.setDate(stmt, 2, new Date());
		stmt.setString(3, AuditManager.getAuditUserName());
		stmt.setString(4, "No business context");
		stmt.setInt(5, auditOperationTypeId);
		stmt.setInt(6, value.getSpOfferingId());
		stmt.setInt(7, value.getSpServiceId());
		stmt.setString(8, value.getOfferingName());
		stmt.setString(9, value.getDescription());
		stmt.setString(10, value.getPublishState());
		SqlStatementHelper.setDate(stmt, 11, value.getStartTime());
		SqlStatementHelper.setDate(stmt, 12, value.getEndTime());
		SqlStatementHelper.setDate(stmt, 13, value.getLastModifiedTime());
		SqlStatementHelper.setClob(stmt, 14, value.getOfferDoc());
		SqlStatementHelper.setBoolean(stmt, 15, value.isReservationAllowed());
		stmt.setString(16, value.getCreatedBy());
		SqlStatementHelper.setDate(stmt, 17, value.getCreatedTime());
		stmt.setString(18, value.getModifiedBy());
		stmt.setString(19, value.getContractTemplateKey());
	}

	/**
	 * Inserts a new row in the database. The primary key fields must already be set
	 * in the object.
	 *
	 * @param conn a JDBC Connection to use
	 * @param value the value object to insert
	 * @throws SQLException in case of database access errors
	 */
	public static void insertEntity(Connection conn, final SPOffering value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "INSERT INTO sp_offering (sp_service_Id, offering_Name, description, publish_state, start_time, end_time, last_modified_time, offer_doc, reservation_allowed, created_by, created_time, modified_by, contract_template_key, sp_Offering_Id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getSpOfferingId(), value);
			}
		}.update();
		// The audit row is written only after the main statement succeeds, and only when auditing
		// is enabled for sp_offering. It gets its own id from sq_audit_id, separate from the
		// entity id sequence.
		if(AuditScope.isTableAuditable(conn, "sp_offering", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO sp_offering_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_Offering_Id, sp_service_Id, offering_Name, description, publish_state, start_time, end_time, last_modified_time, offer_doc, reservation_allowed, created_by, created_time, modified_by, contract_template_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.INSERT.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Inserts a new row in the database, using the attribute values of this object.
	 *
	 * @param conn a JDBC Connection to use
	 * @param value the value object to insert
	 * @return id of the new row
	 * @throws SQLException in case of database access errors
	 *         (including insert or update of a row with duplicate unique index values)
	 */
	public int insert(Connection conn, final SPOffering value) throws SQLException {
		int pkey;

		// Zero and positive ids are kept as given. Only a negative id causes a new one to be drawn
		// from sq_object_id, so an id of 0 is inserted as-is.
		if (value.getSpOfferingId() >= 0)
		{
			// The caller is expected to supply a key that is not already in use. A duplicate
			// surfaces as the SQLException from the insert.
			pkey = value.getSpOfferingId();		// reuse existing ids
		}
		else
		{
			pkey = DatabaseHelper.getNextId(conn, "sq_object_id");
		}
		// The id is written back into the value before insertEntity runs, because both bindEntity
		// and the audit row read the key from the value.
		value.setSpOfferingId(pkey);

		insertEntity(conn, value);

		return pkey;
	}

	/**
	 * Update the matching row in the database with the values of this object.
	 *
	 * @param conn a JDBC Connection to use
	 * @throws SQLException in case of database access errors
	 *         (including insert or update of a row with duplicate unique index values)
	 */
	public static void updateEntity(Connection conn, final SPOffering value) throws SQLException {
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "UPDATE sp_offering SET sp_service_Id = ?, offering_Name = ?, description = ?, publish_state = ?, start_time = ?, end_time = ?, last_modified_time = ?, offer_doc = ?, reservation_allowed = ?, created_by = ?, created_time = ?, modified_by = ?, contract_template_key = ? WHERE sp_Offering_Id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindEntity(stmt, value.getSpOfferingId(), value);
			}
		}.update();
		// For an update, the audit row records the new values that were just written, not the
		// previous ones.
		if(AuditScope.isTableAuditable(conn, "sp_offering", 1)) {
			final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "INSERT INTO sp_offering_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_Offering_Id, sp_service_Id, offering_Name, description, publish_state, start_time, end_time, last_modified_time, offer_doc, reservation_allowed, created_by, created_time, modified_by, contract_template_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					bindEntityAudit(stmt, AuditOperationType.UPDATE.getId(), auditOperationId, value);
				}
			}.update();
		}
	}

	/**
	 * Update the matching row in the database with the values of this object.
	 *
	 * @param conn a JDBC Connection to use
	 * @throws SQLException in case of database access errors
	 *         (including insert or update of a row with duplicate unique index values)
	 */
	public void update(Connection conn, SPOffering value) throws SQLException {
		updateEntity(conn, value);
	}

	/**
	 * Deletes the given row from the database.
	 *
	 * @param conn a JDBC Connection to use
	 * @param spOfferingId key value of the row to delete
	 * @throws SQLException in case of database access errors
	 */
	public static void deleteEntity(Connection conn, final int spOfferingId) throws SQLException {
		// The row is read before it is deleted, because afterwards its values can no longer be
		// copied into the audit table.
		if(AuditScope.isTableAuditable(conn, "sp_offering", 1)) {
			final SPOffering value = (SPOffering)new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement("a1.sp_Offering_Id, a1.sp_service_Id, a1.offering_Name, a1.description, a1.publish_state, a1.start_time, a1.end_time, a1.last_modified_time, a1.offer_doc, a1.reservation_allowed, a1.created_by, a1.created_time, a1.modified_by, a1.contract_template_key", "sp_offering a1", "a1.sp_Offering_Id = ?", null);
				}
				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, spOfferingId);
				}
				protected Object getValueObject(ResultSet rset) throws SQLException {
					return newSPOffering(rset);
				}
			}.selectOne(false);
			// If no row has this id, no audit row is written. The DELETE below still runs and
			// removes nothing.
			if(value != null) {
				final int auditOperationId = DatabaseHelper.getNextId(conn, "sq_audit_id");
				new SqlUpdateStatementTemplate(conn) {
					protected String getSql() {
						return "INSERT INTO sp_offering_AUD (audit_id, audit_time, audit_username, audit_business_context, audit_operation_type_id, sp_Offering_Id, sp_service_Id, offering_Name, description, publish_state, start_time, end_time, last_modified_time, offer_doc, reservation_allowed, created_by, created_time, modified_by, contract_template_key) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
					}
					protected void bindParams(PreparedStatement stmt) throws SQLException {
						bindEntityAudit(stmt, AuditOperationType.DELETE.getId(), auditOperationId, value);
					}
				}.update();
			}
		}
		// The delete runs whether or not auditing is enabled.
		new SqlUpdateStatementTemplate(conn) {
			protected String getSql() {
				return "DELETE FROM sp_offering WHERE sp_Offering_Id = ?";
			}
			protected void bindParams(PreparedStatement stmt) throws SQLException {
				stmt.setInt(1, spOfferingId);
			}
		}.update();
	}

	/**
	 * Deletes this row from the database.
	 *
	 * @param conn a JDBC Connection to use
	 * @param spOfferingId key value of the row to delete
	 * @throws SQLException in case of database access errors
	 */
	public void delete(Connection conn, int spOfferingId) throws SQLException {
		deleteEntity(conn, spOfferingId);
	}
}
