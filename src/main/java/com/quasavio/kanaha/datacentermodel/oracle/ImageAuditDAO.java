/*
 * Reads and writes rows of the image_aud table through a caller-supplied JDBC connection and turns
 * each row into an ImageAudit. Each write and each query is an anonymous subclass of
 * SqlUpdateStatementTemplate or SqlSelectStatementTemplate. The subclass supplies the SQL and the
 * parameter bindings, then calls update, select or selectOne on it. Every query selects the FIELDS
 * columns, and newImageAudit reads them back by position, so the two must list columns in the same
 * order. Each public finder calls a private overload with forUpdate false, and every query sorts
 * by audit_time descending. The class holds no per-instance state.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ImageAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

public class ImageAuditDAO {

	/**
	 * Reads columns 1 to 12 in the order FIELDS lists them, so reordering FIELDS without changing
	 * these indexes would put values into the wrong setters. The image_id column becomes the
	 * object's id. Columns 11 and 12 go through SqlStatementHelper rather than getInt, which
	 * returns 0 for an SQL NULL.
	 */
	protected ImageAudit newImageAudit(java.sql.ResultSet rset) throws java.sql.SQLException {
		ImageAudit newObject = new ImageAudit();
		newObject.setAuditId(rset.getInt(1));
		newObject.setAuditTime(rset.getTimestamp(2));
		newObject.setAuditUsername(rset.getString(3));
		newObject.setAuditBusinessContext(rset.getString(4));
		newObject.setAuditOperationTypeId(rset.getInt(5));
		newObject.setId(rset.getInt(6));
		newObject.setCreationDatetime(rset.getTimestamp(7));
		newObject.setCreateUser(rset.getString(8));
		newObject.setImageTypeId(rset.getInt(9));
		newObject.setBootServerId(rset.getInt(10));
		newObject.setPending(SqlStatementHelper.getBoolean(rset, 11));
		newObject.setSourceServerId(SqlStatementHelper.getInteger(rset, 12));
		return newObject;
	}

	/**
	 * The "image" prefix only works because every finder names the table as "image_aud image".
	 * Keep this list in step with newImageAudit's indexes and with the insert column list.
	 */
	protected static final String FIELDS =
        " image.audit_id "
+ "," + "image.audit_time "
+ "," + "image.audit_username "
+ "," + "image.audit_business_context "
+ "," + "image.audit_operation_type_id "
+ "," + "image.image_id "
+ "," + "image.creation_datetime "
+ "," + "image.create_user "
+ "," + "image.image_type_id "
+ "," + "image.boot_server_id "
+ "," + "image.is_pending "
+ "," + "image.source_server_id"
	;

	/**
	 * Binds the twelve values in the same order as the insert column list. auditId is passed
	 * separately because insert may have drawn it from the sequence, and the value's own audit id
	 * is not changed here. Both timestamps are bound through SqlStatementHelper.setDate.
	 */
	protected void bindImage(java.sql.PreparedStatement stmt, final int auditId, ImageAudit value) throws java.sql.SQLException {
		stmt.setInt(1, auditId);
		SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
		stmt.setString(3, value.getAuditUsername());
		stmt.setString(4, value.getAuditBusinessContext());
		stmt.setInt(5, value.getAuditOperationTypeId());
		stmt.setInt(6, value.getId());
		SqlStatementHelper.setDate(stmt, 7, value.getCreationDatetime());
		stmt.setString(8, value.getCreateUser());
		stmt.setInt(9, value.getImageTypeId());
		stmt.setInt(10, value.getBootServerId());
		SqlStatementHelper.setBoolean(stmt, 11, value.isPending());
		SqlStatementHelper.setInteger(stmt, 12, value.getSourceServerId());
	}

	/**
	 * Keeps the value's audit id when it is zero or more and only asks sq_audit_id for a new one
	 * when it is negative. For example, an id of -1 draws the next sequence number, while an id of
	 * 0 is inserted as 0. The id actually used is returned and is not written back into the value,
	 * so callers must take it from the return value.
	 */
	public int insert(java.sql.Connection conn, final ImageAudit value) throws java.sql.SQLException {
		final int auditId =
        value.getAuditId() >= 0
            ? value.getAuditId()
            : DatabaseHelper.getNextId(conn, "sq_audit_id");

		// Each call creates a one-off template whose getSql and bindParams hooks fix the statement
		// and its bindings, and update is then called on it.
		new SqlUpdateStatementTemplate(conn) {

			// Twelve placeholders, one per column, filled by bindImage in this column order.
			protected String getSql() {
				return
        " INSERT INTO image_aud ("
        + "    audit_id"
+ "," + "    audit_time"
+ "," + "    audit_username"
+ "," + "    audit_business_context"
+ "," + "    audit_operation_type_id"
+ "," + "    image_id"
+ "," + "    creation_datetime"
+ "," + "    create_user"
+ "," + "    image_type_id"
+ "," + "    boot_server_id"
+ "," + "    is_pending"
+ "," + "    source_server_id"
        + " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
				bindImage(stmt, auditId, value);
			}
		}.update();
		return auditId;
	}

	/**
	 * Removes the row or rows whose audit_id equals the given id. Nothing is returned, so a
	 * missing id goes unnoticed by the caller.
	 */
	public void delete(java.sql.Connection conn, final int auditId) throws java.sql.SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return
        " DELETE FROM image_aud WHERE audit_id = ?";
			}

			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
				stmt.setInt(1, auditId);
			}
		}.update();
	}

	/**
	 * Purges audit rows whose audit_time is at or before endTime, so the bound is inclusive. A row
	 * stamped exactly at endTime is deleted too.
	 */
	public void obsolete(java.sql.Connection conn, final java.util.Date endTime) throws java.sql.SQLException {
		new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return
			" DELETE FROM image_aud WHERE audit_time <= ?";
			}

			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
			    SqlStatementHelper.setDate(stmt, 1, endTime);
			}
		}.update();
	}

	/**
	 * The where argument is null, so the query has no filter and returns every audit row, newest
	 * first.
	 */
	private java.util.Collection findAll(java.sql.Connection conn, boolean forUpdate) throws java.sql.SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "image_aud image", null, "image.audit_time DESC");
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return newImageAudit(rset);
			}
		}.select(forUpdate);	}

	/**
	 * Always reads without locking, because it passes forUpdate false.
	 */
	public java.util.Collection findAll(java.sql.Connection conn) throws java.sql.SQLException {
        return findAll(conn, false);
    }

	/**
	 * Uses selectOne rather than select, and casts the single object it returns to ImageAudit.
	 */
	private ImageAudit findByAuditId(java.sql.Connection conn, boolean forUpdate, final int auditId) throws java.sql.SQLException {
		return (ImageAudit) new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
    "image_aud image",
    "image.audit_id = ?",
    "image.audit_time DESC");
			}

			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
				stmt.setInt(1, auditId);
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return newImageAudit(rset);
			}
		}.selectOne(forUpdate);	}

	/**
	 * The public form of the lookup by audit id, always with forUpdate false.
	 */
	public ImageAudit findByAuditId(java.sql.Connection conn, final int auditId) throws java.sql.SQLException {
        return findByAuditId(conn, false, auditId);
    }

	/**
	 * Both bounds are inclusive. With start 10:00 and end 11:00, rows stamped exactly 10:00 or
	 * 11:00 are returned. If startTime is later than endTime, no row can match.
	 */
	private java.util.Collection findByTime(java.sql.Connection conn, boolean forUpdate, final java.util.Date startTime, final java.util.Date endTime) throws java.sql.SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
    "image_aud image",
    "image.audit_time >= ? AND image.audit_time <= ?",
    "image.audit_time DESC");
			}

			// Bind order must follow placeholder order: start first, then end.
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
			    SqlStatementHelper.setDate(stmt, 1, startTime);
			    SqlStatementHelper.setDate(stmt, 2, endTime);
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return newImageAudit(rset);
			}
		}.select(forUpdate);	    
	}

	/**
	 * The public form of the time-range query, with forUpdate false.
	 */
	public java.util.Collection findByTime(java.sql.Connection conn, final java.util.Date startTime, final java.util.Date endTime) throws java.sql.SQLException {
        return findByTime(conn, false, startTime, endTime);
    }

	/**
	 * Open-ended range: every row from startTime onward, with startTime included.
	 */
	private java.util.Collection findByStartTime(java.sql.Connection conn, boolean forUpdate, final java.util.Date startTime) throws java.sql.SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
    "image_aud image",
    "image.audit_time >= ?",
    "image.audit_time DESC");
			}

			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
			    SqlStatementHelper.setDate(stmt, 1, startTime);
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return newImageAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * The public form of the open-ended start query, with forUpdate false.
	 */
	public java.util.Collection findByStartTime(java.sql.Connection conn, final java.util.Date startTime) throws java.sql.SQLException {
	    return findByStartTime(conn, false, startTime);
	}

	/**
	 * Open-ended range: every row up to and including endTime. This matches the rows that obsolete
	 * would delete for the same endTime.
	 */
	private java.util.Collection findByEndTime(java.sql.Connection conn, boolean forUpdate, final java.util.Date endTime) throws java.sql.SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
    "image_aud image",
    "image.audit_time <= ?",
    "image.audit_time DESC");
			}

			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
			    SqlStatementHelper.setDate(stmt, 1, endTime);
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return newImageAudit(rset);
			}
		}.select(forUpdate);
    }

	/**
	 * The public form of the open-ended end query, with forUpdate false.
	 */
	public java.util.Collection findByEndTime(java.sql.Connection conn, final java.util.Date endTime) throws java.sql.SQLException {
	    return findByEndTime(conn, false, endTime);
	}

	/**
	 * Exact equality on audit_username, bound as a string.
	 */
	private java.util.Collection findByUserName(java.sql.Connection conn, boolean forUpdate, final String username) throws java.sql.SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
    "image_aud image",
    "image.audit_username = ?",
    "image.audit_time DESC");
			}

			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
				stmt.setString(1, username);
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return newImageAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * The public form of the username query, with forUpdate false.
	 */
	public java.util.Collection findByUserName(java.sql.Connection conn, final String username) throws java.sql.SQLException {
	    return findByUserName(conn, false, username);
	}

	/**
	 * Adds the inclusive time bounds to the username match. Parameter 1 is the name, and
	 * parameters 2 and 3 are the start and end.
	 */
	private java.util.Collection findByUserNameAndTime(java.sql.Connection conn, boolean forUpdate, final String username, final java.util.Date startTime, final java.util.Date endTime) throws java.sql.SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
	"image_aud image",
	"image.audit_username = ? AND image.audit_time >= ? AND image.audit_time <= ?",
	"image.audit_time DESC");
			}

			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
				stmt.setString(1, username);
			    SqlStatementHelper.setDate(stmt, 2, startTime);
			    SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return newImageAudit(rset);
			}
		}.select(forUpdate);	    
	}

	/**
	 * The public form of the username-and-time query, with forUpdate false.
	 */
	public java.util.Collection findByUserNameAndTime(java.sql.Connection conn, final String username, final java.util.Date startTime, final java.util.Date endTime) throws java.sql.SQLException {
	    return findByUserNameAndTime(conn, false, username, startTime, endTime);
	}
	/**
	 * dcmObjectId is compared with image_id, the column newImageAudit stores through setId. This
	 * therefore returns the audit history of one image, newest first.
	 */
	private java.util.Collection findByDcmObjectID(java.sql.Connection conn, boolean forUpdate, final int dcmObjectId) throws java.sql.SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS, "image_aud image", "image.image_id = ?", "image.audit_time DESC");
			}

			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
				stmt.setInt(1, dcmObjectId);
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return newImageAudit(rset);
			}
		}.select(forUpdate);
	}

	/**
	 * The public form of the image history query, with forUpdate false.
	 */
	public java.util.Collection findByDcmObjectID(java.sql.Connection conn, final int dcmObjectId) throws java.sql.SQLException {
        return findByDcmObjectID(conn, false, dcmObjectId);
    }

	/**
	 * Image history limited to the inclusive time window. The binding order is id, then start,
	 * then end.
	 */
	private java.util.Collection findByDcmObjectIDAndTime(java.sql.Connection conn, boolean forUpdate, final int dcmObjectId, final java.util.Date startTime, final java.util.Date endTime) throws java.sql.SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
	"image_aud image",
	"image.image_id = ? AND image.audit_time >= ? AND image.audit_time <= ?",
	"image.audit_time DESC");
			}

			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
				stmt.setInt(1, dcmObjectId);
			    SqlStatementHelper.setDate(stmt, 2, startTime);
			    SqlStatementHelper.setDate(stmt, 3, endTime);
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return newImageAudit(rset);
			}
		}.select(forUpdate);	    
	}

	/**
	 * The public form of the image-and-time query, with forUpdate false.
	 */
	public java.util.Collection findByDcmObjectIDAndTime(java.sql.Connection conn, final int dcmObjectId, final java.util.Date startTime, final java.util.Date endTime) throws java.sql.SQLException {
	    return findByDcmObjectIDAndTime(conn, false, dcmObjectId, startTime, endTime);
	}

	/**
	 * The most specific filter, combining image id, exact username and the inclusive time window.
	 * All four conditions must hold for a row to be returned.
	 */
	private java.util.Collection findByDcmObjectIDUserAndTime(java.sql.Connection conn, boolean forUpdate, final int dcmObjectId, final String username, final java.util.Date startTime, final java.util.Date endTime) throws java.sql.SQLException {
		return new SqlSelectStatementTemplate(conn) {
			protected SqlStatement getSql() {
				return new SqlStatement(FIELDS,
	"image_aud image",
	"image.image_id = ? AND image.audit_username = ? AND image.audit_time >= ? AND image.audit_time <= ?",
	"image.audit_time DESC");
			}

			// These four bindings must stay in the same order as the four placeholders in the
			// where clause above.
			protected void bindParams(java.sql.PreparedStatement stmt) throws java.sql.SQLException {
				stmt.setInt(1, dcmObjectId);
				stmt.setString(2, username);
			    SqlStatementHelper.setDate(stmt, 3, startTime);
			    SqlStatementHelper.setDate(stmt, 4, endTime);
			}

			protected Object getValueObject(java.sql.ResultSet rset) throws java.sql.SQLException {
				return newImageAudit(rset);
			}
		}.select(forUpdate);	    
	}

	/**
	 * The public form of the combined query, with forUpdate false.
	 */
	public java.util.Collection findByDcmObjectIDUserAndTime(java.sql.Connection conn, final int dcmObjectId, final String username, final java.util.Date startTime, final java.util.Date endTime) throws java.sql.SQLException {
	    return findByDcmObjectIDUserAndTime(conn, false, dcmObjectId, username, startTime, endTime);
	}

}
