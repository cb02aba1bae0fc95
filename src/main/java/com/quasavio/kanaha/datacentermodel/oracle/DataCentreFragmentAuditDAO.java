/*
 * Reads and writes audit records of data centre fragments in the data_center_fragment_aud table.
 * Each record holds audit metadata (id, time, user, business context, operation type) followed by
 * a copy of the fragment's id, name, description and creation date. All selects share the FIELDS
 * list and the newDataCentreFragmentAudit mapper, so the order in FIELDS, the mapper's positional
 * reads and the INSERT column list must stay aligned. Inserts bind through bindDataCentreFragment,
 * and removal is either by audit id or, through obsolete, by age. Every finder sorts newest first
 * by audit_time, and each public finder calls its private twin with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DataCentreFragmentAudit;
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

public class DataCentreFragmentAuditDAO {
	
    /**
     * Every name carries the dcf prefix, so each select must alias the table as dcf, as all of
     * them do. Reordering entries here shifts the positions that newDataCentreFragmentAudit reads.
     */
    protected static final String FIELDS = " dcf.audit_id " +
    		",dcf.audit_time " +
    		",dcf.audit_username " +
    		",dcf.audit_business_context " +
    		",dcf.audit_operation_type_id " +
    		",dcf.dcf_id " +
    		",dcf.name " +
    		",dcf.description " +
    		",dcf.create_date";

    /**
     * Reads the nine FIELDS columns by position with a running 1-based index, so the getter calls
     * must stay in the same sequence as FIELDS; for example, dcf_id is the sixth column.
     * Timestamps are used for audit_time and create_date so the time of day is kept.
     */
    protected DataCentreFragmentAudit newDataCentreFragmentAudit(
            ResultSet rset) throws SQLException {
        DataCentreFragmentAudit newObject = new DataCentreFragmentAudit();
        int _nindex = 1;
        newObject.setAuditId(rset.getInt(_nindex++));
        newObject.setAuditTime(rset.getTimestamp(_nindex++));
        newObject.setAuditUsername(rset.getString(_nindex++));
        newObject.setAuditBusinessContext(rset.getString(_nindex++));
        newObject.setAuditOperationTypeId(rset.getInt(_nindex++));
        newObject.setDcfId(rset.getInt(_nindex++));
        newObject.setName(rset.getString(_nindex++));
        newObject.setDescription(rset.getString(_nindex++));
        newObject.setCreationDate(rset.getTimestamp(_nindex++));
        return newObject;
    }

    /**
     * Binds the nine INSERT placeholders in the column order of the SQL in insert. The audit id
     * comes from the separate auditId argument rather than from the value, so an id generated in
     * insert is the one stored; every other field is read from the entity.
     */
    protected void bindDataCentreFragment(PreparedStatement stmt,
            int auditId, final DataCentreFragmentAudit value)
            throws SQLException {
        int _nindex = 1;
        stmt.setInt(_nindex++, auditId);
        SqlStatementHelper.setDate(stmt, _nindex++, value.getAuditTime());
        stmt.setString(_nindex++, value.getAuditUsername());
        stmt.setString(_nindex++, value.getAuditBusinessContext());
        stmt.setInt(_nindex++, value.getAuditOperationTypeId());
        stmt.setInt(_nindex++, value.getDcfId());
        stmt.setString(_nindex++, value.getName());
        stmt.setString(_nindex++, value.getDescription());
        SqlStatementHelper.setDate(stmt, _nindex++, value.getCreationDate());
    }

    /**
     * Stores one audit record and returns the audit id it used. A non-negative id already on the
     * value is kept, while a negative one draws a new id from the sq_audit_id sequence: a value
     * with audit id -1 gets the next sequence number, whereas 0 or 17 is inserted unchanged. The
     * value object is not given the generated id here, so callers need the return value.
     */
    public int insert(Connection conn, final DataCentreFragmentAudit value)
            throws SQLException {
        final int auditId = value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn,"sq_audit_id");
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO data_center_fragment_aud (" +
                        "    audit_id,    audit_time,    audit_username,    audit_business_context,    audit_operation_type_id,    dcf_id,    name,    description,    create_date" +
                        " ) VALUES ( "
                        + "?, ?, ?, ?, "
                        + "?, ?, ?, ?, "
                        + "?)";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                bindDataCentreFragment(stmt, auditId, value);
            }
        }.update();
        return auditId;
    }

    /**
     * Removes the record with the given audit id; an id with no match deletes nothing.
     */
    public void delete(Connection conn, final int auditId)
            throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM data_center_fragment_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                int _nindex = 1;
                stmt.setInt(_nindex++,auditId);
            }
        }.update();
    }

    /**
     * Purges history: every record whose audit_time is at or before endTime is deleted, so a
     * record stamped exactly at endTime goes too.
     */
    public void obsolete(Connection conn, final Date endTime)
            throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM data_center_fragment_aud WHERE audit_time <= ?";
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                int _nindex = 1;
                SqlStatementHelper.setDate(stmt,_nindex++,endTime);
            }
        }.update();
    }

    /**
     * The where argument is null because no filter applies; results come newest first.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"data_center_fragment_aud dcf",null,"dcf.audit_time DESC");
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDataCentreFragmentAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn,false);
    }

    /**
     * Fetches the record for one audit id through selectOne and casts it to the audit entity.
     */
    private DataCentreFragmentAudit findByAuditId(Connection conn, boolean forUpdate,
            final int auditId) throws SQLException {
        return (DataCentreFragmentAudit) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"data_center_fragment_aud dcf","dcf.audit_id = ?","dcf.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                int _nindex = 1;
                stmt.setInt(_nindex++,auditId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDataCentreFragmentAudit(rset);
            }
        }.selectOne(forUpdate);
    }

    public DataCentreFragmentAudit findByAuditId(Connection conn,
            int auditId) throws SQLException {
        return findByAuditId(conn,false,auditId);
    }


    /**
     * Both bounds are inclusive: with startTime 10:00 and endTime 12:00, records stamped exactly
     * 10:00 or 12:00 are returned. Start is bound before end, matching the placeholder order.
     */
    private Collection findByTime(Connection conn, boolean forUpdate,
            final Date startTime, final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"data_center_fragment_aud dcf",
                        "dcf.audit_time >= ? AND dcf.audit_time <= ?",
                        "dcf.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                int _nindex = 1;
                SqlStatementHelper.setDate(stmt,_nindex++,startTime);
                SqlStatementHelper.setDate(stmt,_nindex++,endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDataCentreFragmentAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByTime(Connection conn, Date startTime,
            Date endTime) throws SQLException {
		return findByTime(conn,false,startTime,endTime);
    }

    /**
     * Open-ended range: every record at or after startTime, newest first.
     */
    private Collection findByStartTime(Connection conn, boolean forUpdate,
            final Date startTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"data_center_fragment_aud dcf",
                        "dcf.audit_time >= ?",
                        "dcf.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                int _nindex = 1;
                SqlStatementHelper.setDate(stmt,_nindex++,startTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDataCentreFragmentAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByStartTime(Connection conn, Date startTime)
            throws SQLException {
		return findByStartTime(conn,false,startTime);
    }

    /**
     * Counterpart of findByStartTime: every record at or before endTime, the same rows obsolete
     * would delete for that time.
     */
    private Collection findByEndTime(Connection conn, boolean forUpdate,
            final Date endTime) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"data_center_fragment_aud dcf",
                        "dcf.audit_time <= ?",
                        "dcf.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                int _nindex = 1;
                SqlStatementHelper.setDate(stmt,_nindex++,endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDataCentreFragmentAudit(rset);
            }
        }.select(forUpdate);
	}

    public Collection findByEndTime(Connection conn, Date endTime)
            throws SQLException {
		return findByEndTime(conn,false,endTime);
    }

    /**
     * Matches audit_username by plain equality with the given name.
     */
    private Collection findByUserName(Connection conn, boolean forUpdate,
            final String username) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"data_center_fragment_aud dcf",
                        "dcf.audit_username = ?",
                        "dcf.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                int _nindex = 1;
                stmt.setString(_nindex++,username);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDataCentreFragmentAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserName(Connection conn, String username)
    	throws SQLException {
        return findByUserName(conn,false,username);
    }

    /**
     * Combines the user filter with the inclusive time window; the bind order username, startTime,
     * endTime must follow the placeholder order in the where clause.
     */
    private Collection findByUserNameAndTime(Connection conn, boolean forUpdate,
            final String username, final Date startTime, final Date endTime)
            throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(FIELDS,"data_center_fragment_aud dcf",
                        "dcf.audit_username = ? AND dcf.audit_time >= ? AND dcf.audit_time <= ?",
                        "dcf.audit_time DESC");
            }

            protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                int _nindex = 1;
                stmt.setString(_nindex++,username);
                SqlStatementHelper.setDate(stmt,_nindex++,startTime);
                SqlStatementHelper.setDate(stmt,_nindex++,endTime);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newDataCentreFragmentAudit(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByUserNameAndTime(Connection conn, String username,
            Date startTime, Date endTime) throws SQLException {
		return findByUserNameAndTime(conn,false,username,startTime,endTime);
    }
}
