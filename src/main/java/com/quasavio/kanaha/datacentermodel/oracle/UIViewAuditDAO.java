/*
 * Reads and writes rows of the ui_view_aud table, where each row is a snapshot of a UI view taken
 * together with who changed it, when, and what kind of operation it was. FIELDS, newUIViewAudit
 * and bindUIView all use the same eleven-column order, so a row read back maps onto the same
 * UIViewAudit fields that were bound when it was inserted. Each finder builds its statement in an
 * anonymous SqlSelectStatementTemplate and hands row mapping back to newUIViewAudit. Each writer
 * does the same with an anonymous SqlUpdateStatementTemplate. All finders return rows newest first
 * by audit_time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.UIViewAudit;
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

public class UIViewAuditDAO {

	/**
	 * Select list shared by every finder, in the same order as the positional reads in
	 * newUIViewAudit. Adding, removing or reordering a column here means changing both
	 * newUIViewAudit and the INSERT in insert, or values land in the wrong fields.
	 */
	protected static final String FIELDS =
		" uiv.audit_id ,uiv.audit_time " +
	    ",uiv.audit_username ,uiv.audit_business_context " +
	    ",uiv.audit_operation_type_id ,uiv.ui_view_id " +
	    ",uiv.name ,uiv.parent_id " +
	    ",uiv.user_name ,uiv.xml_definition " +
        ",uiv.public_view";

	/**
	 * Reads columns by position, 1 to 11, so it only works on a result whose select list is
	 * FIELDS. Parent id, XML definition and the public flag go through SqlStatementHelper instead
	 * of plain ResultSet getters.
	 */
	protected UIViewAudit newUIViewAudit(ResultSet rset) throws SQLException {
		
		UIViewAudit newObject = new UIViewAudit();
        
		newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setName(rset.getString(7));
        newObject.setParentId(SqlStatementHelper.getInteger(rset, 8));
        newObject.setUsername(rset.getString(9));
        newObject.setXmlDefinition(SqlStatementHelper.getClob(rset, 10));
        newObject.setPublicView(SqlStatementHelper.getBoolean(rset, 11));
        
		return newObject;
	}

	/**
	 * Binds the eleven placeholders of the INSERT in insert in that statement's column order. The
	 * audit id is passed in separately rather than read from value, because insert may have drawn
	 * a fresh id from the sequence.
	 */
	protected void bindUIView(PreparedStatement stmt, int auditId, UIViewAudit value) throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getName());
        SqlStatementHelper.setInteger(stmt, 8, value.getParentId());
        stmt.setString(9, value.getUsername());
        SqlStatementHelper.setClob(stmt, 10, value.getXmlDefinition());
        SqlStatementHelper.setBoolean(stmt, 11, value.isPublicView());
	}

	/**
	 * Keeps a caller-supplied audit id when it is zero or more, and otherwise takes the next value
	 * of sq_audit_id. For example, getAuditId() of 42 inserts audit_id 42 with no sequence call,
	 * while -1 inserts whatever the sequence returns. The value object itself is not changed, so
	 * only the return value carries a generated id.
	 */
	public int insert(Connection conn, final UIViewAudit value) throws SQLException {
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        // The anonymous template supplies the SQL text and the parameter binding, and update()
        // runs it on conn. auditId and value are final so the inner class can capture them.
        new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return " INSERT INTO ui_view_aud ("+
                    "    audit_id"+
                    ",    audit_time"+
                    ",    audit_username"+
                    ",    audit_business_context"+
                    ",    audit_operation_type_id"+
                    ",    ui_view_id"+
                    ",    name"+
                    ",    parent_id"+
                    ",    user_name"+
                    ",    xml_definition"+
                    ",    public_view"+
                    " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				bindUIView(stmt, auditId, value);
			}
        }.update();
        // Returns the id that was actually written, which is the only way a caller learns a
        // sequence-generated id.
        return auditId;
	}

	/**
	 * Removes the single audit row with this id. An id that matches no row deletes nothing.
	 */
	public void delete(Connection conn, final int auditId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {

			protected String getSql() {
				return " DELETE FROM ui_view_aud WHERE audit_id = ?";
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, auditId);
			}
        }.update();
	}

    /**
     * Uses the same inclusive "<= endTime" test as findByEndTime, so it removes exactly the rows
     * that findByEndTime(conn, endTime) would return.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        // removes all audit records up to and including endTime
        new SqlUpdateStatementTemplate(conn) {

        	protected String getSql() {
        		return " DELETE FROM ui_view_aud WHERE audit_time <= ?";
        	}

        	protected void bindParams(PreparedStatement stmt) throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
        	}
        }.update();
    }

    /**
     * Returns every audit row with no filter, ordered newest first. No bindParams override is
     * given because the statement has no placeholders. forUpdate is passed straight to select, and
     * in this class it is only reached with false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
        	protected SqlStatement getSql() {
        		return new SqlStatement(
        			FIELDS,
        			"ui_view_aud uiv",
        			null,
        			"uiv.audit_time DESC");
        	}
        	protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIViewAudit(rset);
        	}
        }.select(forUpdate);
    }
    
    /**
     * Read-only entry point that delegates with forUpdate set to false.
     */
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }
    
    /**
     * Looks up one audit row by its id through selectOne. Since audit_id identifies a row for
     * insert and delete here, the descending time ordering has no effect on which row comes back.
     */
    private UIViewAudit findByAuditId(
                Connection conn,
                boolean forUpdate,
                final int auditId
        ) throws SQLException {
        return (UIViewAudit) new SqlSelectStatementTemplate(conn) {
        	protected SqlStatement getSql() {
        		return new SqlStatement(
        			FIELDS,
        			"ui_view_aud uiv",
        			"uiv.audit_id = ?",
        			"uiv.audit_time DESC");
        	}
        	protected void bindParams(PreparedStatement stmt) throws SQLException {
        		stmt.setInt(1, auditId);
        	}
        	protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIViewAudit(rset);
        	}
        }.selectOne(forUpdate);
    }
    
    public UIViewAudit findByAuditId(Connection conn, int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
     
    /**
     * Both bounds are inclusive. For example, start 10:00 and end 11:00 return rows stamped
     * exactly 10:00 and exactly 11:00 as well as those in between. A start later than the end
     * matches no rows. Dates are bound with SqlStatementHelper.setDate, in the same way insert
     * binds audit_time.
     */
    private Collection findByTime(
                Connection conn,
                boolean forUpdate,
                final Date startTime,
                final Date endTime
        ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
        	protected SqlStatement getSql() {
        		return new SqlStatement(
        			FIELDS,
        			"ui_view_aud uiv",
        			"uiv.audit_time >= ? AND uiv.audit_time <= ?",
        			"uiv.audit_time DESC");
        	}
        	protected void bindParams(PreparedStatement stmt) throws SQLException {
        		SqlStatementHelper.setDate(stmt, 1, startTime);
        		SqlStatementHelper.setDate(stmt, 2, endTime);
        	}
        	protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIViewAudit(rset);
        	}
        }.select(forUpdate);
    }
    
    public Collection findByTime(Connection conn, Date startTime, Date endTime) throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
     
    /**
     * Open-ended range: every row at or after startTime, with the bound included.
     */
    private Collection findByStartTime(
                Connection conn,
                boolean forUpdate,
                final Date startTime
        ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
        	protected SqlStatement getSql() {
        		return new SqlStatement(
        			FIELDS,
        			"ui_view_aud uiv",
        			"uiv.audit_time >= ?",
        			"uiv.audit_time DESC");
        	}
        	protected void bindParams(PreparedStatement stmt) throws SQLException {
        		SqlStatementHelper.setDate(stmt, 1, startTime);
        	}
        	protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIViewAudit(rset);
        	}
        }.select(forUpdate);
    }
    
    public Collection findByStartTime(Connection conn, Date startTime) throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
     
    /**
     * Every row at or before endTime, with the bound included. This is the same set that obsolete
     * deletes.
     */
    private Collection findByEndTime(
                Connection conn,
                boolean forUpdate,
                final Date endTime
        ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
        	protected SqlStatement getSql() {
        		return new SqlStatement(
        			FIELDS,
        			"ui_view_aud uiv",
        			"uiv.audit_time <= ?",
        			"uiv.audit_time DESC");
        	}
        	protected void bindParams(PreparedStatement stmt) throws SQLException {
        		SqlStatementHelper.setDate(stmt, 1, endTime);
        	}
        	protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIViewAudit(rset);
        	}
        }.select(forUpdate);
    }
    
    public Collection findByEndTime(Connection conn, Date endTime) throws SQLException {
        return findByEndTime(conn, false, endTime);
    }
     
    /**
     * Matches on audit_username, the user who made the change. It does not match user_name, which
     * belongs to the audited view.
     */
    private Collection findByUserName(
                Connection conn,
                boolean forUpdate,
                final String username
        ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
        	protected SqlStatement getSql() {
        		return new SqlStatement(
        			FIELDS,
        			"ui_view_aud uiv",
        			"uiv.audit_username = ?",
        			"uiv.audit_time DESC");
        	}
        	protected void bindParams(PreparedStatement stmt) throws SQLException {
        		stmt.setString(1, username);
        	}
        	protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIViewAudit(rset);
        	}
        }.select(forUpdate);
    }
    
    public Collection findByUserName(Connection conn, String username) throws SQLException {
        return findByUserName(conn, false, username);
    }
     
    /**
     * Combines the user filter with the inclusive time range of findByTime. The bind order, user
     * first and then start and end, follows the placeholder order in the condition.
     */
    private Collection findByUserNameAndTime(
                Connection conn,
                boolean forUpdate,
                final String username,
                final Date startTime,
                final Date endTime
        ) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
        	protected SqlStatement getSql() {
        		return new SqlStatement(
        			FIELDS,
        			"ui_view_aud uiv",
        			"uiv.audit_username = ? AND uiv.audit_time >= ? AND uiv.audit_time <= ?",
        			"uiv.audit_time DESC");
        	}
        	protected void bindParams(PreparedStatement stmt) throws SQLException {
        		stmt.setString(1, username);
        		SqlStatementHelper.setDate(stmt, 2, startTime);
        		SqlStatementHelper.setDate(stmt, 3, endTime);
        	}
        	protected Object getValueObject(ResultSet rset) throws SQLException {
				return newUIViewAudit(rset);
        	}
        }.select(forUpdate);
    }
    
    /**
     * Public read-only form. All public finders here pass forUpdate as false.
     */
    public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime) throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
    
}
