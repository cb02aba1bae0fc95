/*
 * Reads and writes rows of the NETW_TOPOLOGY_TEMPLATE_DCF_aud audit table, where each row records
 * one operation on an ntt/dcf association along with its audit id, time, user and business
 * context. Every query selects FIELDS, whose eight columns newNttDcfAssociationAudit reads by
 * position, and every finder sorts newest first by audit_time. insert binds the same eight columns
 * in the same order through bindNttDcfAssociation. delete removes one row by audit id, and
 * obsolete removes every row at or before a cutoff time. Each public finder calls a private
 * variant with forUpdate set to false.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.NttDcfAssociationAudit;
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

public class NttDcfAssociationAuditDAO {

    /**
     * This shared select list defines the column positions. Its order must stay in step with
     * newNttDcfAssociationAudit, and a new column has to be added at the same position in both.
     */
    protected static final String FIELDS =
        " assoc.audit_id " +
        ",assoc.audit_time " +
        ",assoc.audit_username " +
        ",assoc.audit_business_context " +
        ",assoc.audit_operation_type_id " +
        ",assoc.id " +
        ",assoc.ntt_id " +
        ",assoc.dcf_id";


    /**
     * The pre-incremented counter reads columns 1 through 8 in FIELDS order, from audit_id to
     * dcf_id.
     */
    protected NttDcfAssociationAudit newNttDcfAssociationAudit(ResultSet rset) throws SQLException {
            NttDcfAssociationAudit newObject = new NttDcfAssociationAudit();
            int count = 0;
            newObject.setAuditId(rset.getInt(++count));
            newObject.setAuditTime(rset.getTimestamp(++count));
            newObject.setAuditUsername(rset.getString(++count));
            newObject.setAuditBusinessContext(rset.getString(++count));
            newObject.setAuditOperationTypeId(rset.getInt(++count));
            newObject.setId(rset.getInt(++count));
            newObject.setNttId(rset.getInt(++count));
            newObject.setDcfId(rset.getInt(++count));
            return newObject;
        }

    
    
    /**
     * Binds the eight values in the order of the INSERT column list. The audit id bound here is
     * the argument rather than value.getAuditId(), so a freshly generated id is what gets stored.
     * The audit time comes from the value and is not the current time.
     */
    protected void bindNttDcfAssociation(PreparedStatement stmt, int auditId, NttDcfAssociationAudit value) throws SQLException {
           int count = 0;
           stmt.setInt(++count, auditId);
           SqlStatementHelper.setDate(stmt,++count,value.getAuditTime());
           stmt.setString(++count,value.getAuditUsername());
           stmt.setString(++count,value.getAuditBusinessContext());
           stmt.setInt(++count,value.getAuditOperationTypeId());
           stmt.setInt(++count,value.getId());
           stmt.setInt(++count,value.getNttId());
           stmt.setInt(++count,value.getDcfId());
    }
    
    public int insert(Connection conn, final NttDcfAssociationAudit value) throws SQLException {
        // A non-negative audit id on the value is kept, and a negative one is replaced by the next
        // value from sq_audit_id. For example, if the value carries -1 and the sequence yields 7,
        // row 7 is inserted and 7 is returned.
        final int auditId =  (value.getAuditId()>=0) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        final String SQL =
        " INSERT INTO NETW_TOPOLOGY_TEMPLATE_DCF_aud " +
        "(" + 
        "    audit_id," +
        "    audit_time," +
        "    audit_username," +
        "    audit_business_context," +
        "    audit_operation_type_id," +
        "    id," +
        "    ntt_id," +
        "    dcf_id " +
        ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";

        (new SqlUpdateStatementTemplate(conn)
            {
            protected String getSql() {
                return SQL;
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindNttDcfAssociation(stmt, auditId, value);
            }
        }
    ).update();
    // Returning the id is the only way a caller learns a generated id, because the value's own
    // auditId field is never set here.
    return auditId;
}

    

    /**
     * Removes the audit row that has this audit_id.
     */
    public void delete(Connection conn, final int auditId) throws SQLException {
        (new SqlUpdateStatementTemplate(conn)
        {
            protected String getSql()
            {
                return " DELETE FROM NETW_TOPOLOGY_TEMPLATE_DCF_aud WHERE audit_id = ?";
            }

            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                stmt.setInt(1, auditId);
            }
        }).update();
    }

    
    /**
     * The cutoff is inclusive. A row whose audit_time equals endTime is deleted along with every
     * older row.
     */
    public void obsolete(Connection conn, final Date endTime) throws SQLException {
        (new SqlUpdateStatementTemplate(conn)
    {
            protected String getSql()
            {
                return " DELETE FROM NETW_TOPOLOGY_TEMPLATE_DCF_aud WHERE audit_time <= ?";
            }
    
            protected void bindParams(PreparedStatement stmt)
                throws SQLException
            {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        }).update();
    }

    
    /**
     * Lists every audit row, newest first by audit_time.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
    throws SQLException
{
    return (new SqlSelectStatementTemplate(conn)
        {
            protected SqlStatement getSql()
            {
                return new SqlStatement(FIELDS
								,"NETW_TOPOLOGY_TEMPLATE_DCF_aud assoc"
								,null
								,"assoc.audit_time DESC"
								);
            }

            protected Object getValueObject (ResultSet rset)
                throws SQLException
            {
                return newNttDcfAssociationAudit(rset);
            }
        }).select(forUpdate);
    }

public Collection findAll(Connection conn)
    throws SQLException
{
    return findAll(conn, false);
}


/**
 * Filters on audit_id and uses selectOne, so the caller receives one audit object rather than a
 * collection.
 */
private NttDcfAssociationAudit findByAuditId(Connection conn, boolean forUpdate, final int auditId)
    throws SQLException
{
    return (NttDcfAssociationAudit)(new SqlSelectStatementTemplate(conn)
    {
        protected SqlStatement getSql()
        {
            return new SqlStatement(FIELDS
								,"NETW_TOPOLOGY_TEMPLATE_DCF_aud assoc"
								,"assoc.audit_id = ?"
								,"assoc.audit_time DESC");
        }

        protected void bindParams(PreparedStatement stmt)
            throws SQLException
        {
            stmt.setInt(1, auditId);
        }

        protected Object getValueObject (ResultSet rset)
            throws SQLException
        {
            return newNttDcfAssociationAudit(rset);
        }
    }).selectOne(forUpdate);
}

public NttDcfAssociationAudit findByAuditId(Connection conn, int auditId)
    throws SQLException
{
    return findByAuditId(conn, false, auditId);
}


/**
 * Both bounds are inclusive, with startTime bound to parameter 1 and endTime to parameter 2. If
 * startTime is later than endTime, no row can match and the collection is empty.
 */
private Collection findByTime(Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
    throws SQLException
{
    return (new SqlSelectStatementTemplate(conn)
    {
        protected SqlStatement getSql()
        {
            return new SqlStatement(FIELDS
								,"NETW_TOPOLOGY_TEMPLATE_DCF_aud assoc"
								,"assoc.audit_time >= ? AND assoc.audit_time <= ?"
								,"assoc.audit_time DESC");
        }

        protected void bindParams(PreparedStatement stmt)
            throws SQLException
        {
            SqlStatementHelper.setDate(stmt, 1, startTime);
            SqlStatementHelper.setDate(stmt, 2, endTime);
        }

        protected Object getValueObject (ResultSet rset)
            throws SQLException
        {
            return newNttDcfAssociationAudit(rset);
        }
    }).select(forUpdate);
}

public Collection findByTime(Connection conn, Date startTime, Date endTime)
    throws SQLException
{
    return findByTime(conn, false, startTime, endTime);
}


/**
 * Returns rows at or after startTime, newest first.
 */
private Collection findByStartTime(Connection conn, boolean forUpdate, final Date startTime)
    throws SQLException
{
    return (new SqlSelectStatementTemplate(conn)
    {
        protected SqlStatement getSql()
        {
            return new SqlStatement(FIELDS
								,"NETW_TOPOLOGY_TEMPLATE_DCF_aud assoc"
								,"assoc.audit_time >= ?"
								,"assoc.audit_time DESC");
        }

        protected void bindParams(PreparedStatement stmt)
            throws SQLException
        {
            SqlStatementHelper.setDate(stmt, 1, startTime);
        }

        protected Object getValueObject (ResultSet rset)
            throws SQLException
        {
            return newNttDcfAssociationAudit(rset);
        }
    }).select(forUpdate);
}

public Collection findByStartTime(Connection conn, Date startTime)
    throws SQLException
{
    return findByStartTime(conn, false, startTime);
}


/**
 * Uses the same inclusive audit_time <= ? condition as obsolete, so for the same endTime it lists
 * the rows that obsolete would delete.
 */
private Collection findByEndTime(Connection conn, boolean forUpdate, final Date endTime)
    throws SQLException
{
    return (new SqlSelectStatementTemplate(conn)
    {
        protected SqlStatement getSql()
        {
            return new SqlStatement(FIELDS
								,"NETW_TOPOLOGY_TEMPLATE_DCF_aud assoc"
								,"assoc.audit_time <= ?"
								,"assoc.audit_time DESC");
        }

        protected void bindParams(PreparedStatement stmt)
            throws SQLException
        {
            SqlStatementHelper.setDate(stmt, 1, endTime);
        }

        protected Object getValueObject (ResultSet rset)
            throws SQLException
        {
            return newNttDcfAssociationAudit(rset);
        }
    }).select(forUpdate);
}

public Collection findByEndTime(Connection conn, Date endTime)
    throws SQLException
{
    return findByEndTime(conn, false, endTime);
}

/**
 * Matches audit_username by exact equality and sorts the matches newest first.
 */
private Collection findByUserName(Connection conn, boolean forUpdate, final String username)
    throws SQLException
{
    return (new SqlSelectStatementTemplate(conn)
    {
        protected SqlStatement getSql()
        {
            return new SqlStatement(FIELDS
								,"NETW_TOPOLOGY_TEMPLATE_DCF_aud assoc"
								,"assoc.audit_username = ?"
								,"assoc.audit_time DESC" );
        }

        protected void bindParams(PreparedStatement stmt)
            throws SQLException
        {
            stmt.setString(1, username);
        }

        protected Object getValueObject (ResultSet rset)
            throws SQLException
        {
            return newNttDcfAssociationAudit(rset);
        }
    }).select(forUpdate);
}

public Collection findByUserName(Connection conn, String username)
    throws SQLException
{
    return findByUserName(conn, false, username);
}


/**
 * The parameters are bound as username, then startTime, then endTime, which matches the order of
 * the three placeholders in the WHERE clause. Both time bounds are inclusive.
 */
private Collection findByUserNameAndTime(Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
    throws SQLException
{
    return (new SqlSelectStatementTemplate(conn)
    {
        protected SqlStatement getSql()
        {
            return new SqlStatement(FIELDS
								,"NETW_TOPOLOGY_TEMPLATE_DCF_aud assoc"
								,"assoc.audit_username = ? AND assoc.audit_time >= ? AND assoc.audit_time <= ?"
								,"assoc.audit_time DESC" );
        }

        protected void bindParams(PreparedStatement stmt)
            throws SQLException
        {
            stmt.setString(1, username);
            SqlStatementHelper.setDate(stmt, 2, startTime);
            SqlStatementHelper.setDate(stmt, 3, endTime);
        }

        protected Object getValueObject (ResultSet rset)
            throws SQLException
        {
            return newNttDcfAssociationAudit(rset);
        }
    }).select(forUpdate);
}

public Collection findByUserNameAndTime(Connection conn, String username, Date startTime, Date endTime)
    throws SQLException
{
    return findByUserNameAndTime(conn, false, username, startTime, endTime);
}
}
