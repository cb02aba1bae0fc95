/*
 * Stores and reads audit rows in the properties_aud table, each recording a properties entry's
 * key, value and component together with the time, user, business context and operation type of
 * the change. Every query builds an anonymous SqlSelectStatementTemplate that supplies the shared
 * FIELDS column list, binds its parameters by position and turns each result row into a
 * PropertiesAudit through newPropertiesAudit. Inserts and deletes do the same with
 * SqlUpdateStatementTemplate. Every short public finder passes forUpdate as false, while the three
 * properties_id finders also offer a public overload that takes the flag. All queries except
 * findByComponentKeyAndTime sort by audit_time descending, so the newest records come first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.PropertiesAudit;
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
 * Holds no instance fields; every method works only on the Connection it is handed, so one
 * instance can be reused across calls.
 */
public class PropertiesAuditDAO
{
    /**
     * The trailing numbers are each column's position in the result row, which newPropertiesAudit
     * reads by index, with value as column 9; reordering, adding or removing a column here shifts
     * every index there. The taudit prefix requires each query to alias properties_aud as taudit,
     * which all of them do.
     */
    protected static final String FIELDS =
        " taudit.audit_id " +   // 1
        ",taudit.audit_time " +   // 2
        ",taudit.audit_username " +   // 3
        ",taudit.audit_business_context " +   // 4
        ",taudit.audit_operation_type_id " +   // 5
        ",taudit.properties_id " +   // 6
        ",taudit.key_name " +   // 7
        ",taudit.component_id " +   // 8
        ",taudit.value";
    
    // value object factory method
    protected PropertiesAudit newPropertiesAudit(ResultSet rset)
        throws SQLException 
    {
        // Reads columns by position, not by name, so it relies on the query selecting exactly
        // FIELDS in its declared order.
        PropertiesAudit newObject = new PropertiesAudit();
        // Integer columns go through getInt, which under JDBC returns 0 for SQL NULL, so a null id
        // or component_id comes back as 0 rather than null.
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        // The properties_id column is stored through setId, which is why bindProperties reads it
        // back with getId.
        newObject.setId(rset.getInt(6));
        newObject.setKey(rset.getString(7));
        newObject.setComponentId(rset.getInt(8));
        newObject.setValue(rset.getString(9));
        return newObject;
    }
    
    // bind value object params
    protected void bindProperties(PreparedStatement stmt, int auditId, 
                                  final PropertiesAudit value)
        throws SQLException 
    {
        // Positions 1 to 9 match the column order of the INSERT in insert. The id comes from the
        // auditId argument rather than value.getAuditId(), so an id freshly drawn from the
        // sequence is the one written.
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getKey());
        stmt.setInt(8, value.getComponentId());
        stmt.setString(9, value.getValue());
    }
    
    
    /**
     * Chooses the key before building the statement: an audit id of 0 or more is kept as given,
     * and a negative one draws the next number from the sq_audit_id sequence. For example,
     * getAuditId() of -1 gets a new sequence value, while 0 is written as 0. auditId is final so
     * the anonymous template can capture it.
     */
    public int insert(Connection conn, final PropertiesAudit value)
        throws SQLException 
    {
        // if primary key already set use it, otherwise create a 
        // unique new one
        final int auditId = value.getAuditId() >= 0 ?
                value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        
        // sql statement
        SqlUpdateStatementTemplate stmt = 
            new SqlUpdateStatementTemplate(conn) {
                // The nine column names are listed in the same order that bindProperties fills the
                // placeholders.
                protected String getSql() {
                    return " INSERT INTO properties_aud " +
                            "( " +
                                "   audit_id," +
                                "    audit_time," +
                                "    audit_username," +
                                "    audit_business_context," +
                                "    audit_operation_type_id," +
                                "    properties_id," +
                                "    key_name," +
                                "    component_id," +
                                "    value " +
                           ") VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    bindProperties(stmt, auditId, value);
                }
            };
        
        // Runs the insert; a failure surfaces as the SQLException declared by this method.
        stmt.update();
        // The id is returned rather than set on value, so a caller that passed a negative id must
        // use this return value to learn the key that was stored.
        return auditId;
    }
    
    
    /**
     * Removes the row whose audit_id equals the argument. Nothing is returned, so a caller cannot
     * tell from this method whether any row matched.
     */
    public void delete(Connection conn, final int auditId)
        throws SQLException
    {
        SqlUpdateStatementTemplate stmt = 
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return " DELETE FROM properties_aud " +
                            "WHERE audit_id = ?";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, auditId);
                }
            };
        
        stmt.update();
    }
    
    
    /**
     * Purges every audit row at or before endTime; the bound is inclusive, so a row stamped
     * exactly at endTime is deleted too. A call with the current time clears the whole table up to
     * now.
     */
    public void obsolete(Connection conn, final Date endTime)
        throws SQLException
    {
        SqlUpdateStatementTemplate stmt = 
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                    return " DELETE FROM properties_aud " +
                            "WHERE audit_time <= ?";
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, endTime);
                }
            };
        
        stmt.update();
    }

    
    
    
    /**
     * Passes no where condition, so every audit row is returned, newest first. The forUpdate flag
     * is handed straight to select.
     */
    private Collection findAll(Connection conn, boolean forUpdate)
        throws SQLException
    {
        SqlSelectStatementTemplate stmt = 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement( FIELDS,
                                             "properties_aud taudit",
                                             null,
                                             "taudit.audit_time DESC");
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPropertiesAudit(rset);
                }
            };
        
        return stmt.select(forUpdate);
    }
    
    
    /**
     * Reads without forUpdate.
     */
    public Collection findAll(Connection conn)
        throws SQLException
    {
        return findAll(conn,false);
    }

    
    
    /**
     * Looks up one row by its audit_id through selectOne, and casts the result because the
     * template returns Object.
     */
    private PropertiesAudit findByAuditId( Connection conn,
                                    boolean forUpdate,
                                    final int auditId)
        throws SQLException
    {
        SqlSelectStatementTemplate stmt = 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement( FIELDS,
                                             "properties_aud taudit",
                                             "taudit.audit_id = ?",
                                             "taudit.audit_time DESC");
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, auditId);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPropertiesAudit(rset);
                }
            };
        
        return (PropertiesAudit) stmt.selectOne(forUpdate);
    }

    
    /**
     * Reads without forUpdate.
     */
    public PropertiesAudit findByAuditId(Connection conn, int auditId)
         throws SQLException
    {
          return findByAuditId(conn, false, auditId);
    }

    
    
    /**
     * Both ends of the range are inclusive: with a start of 10:00 and an end of 11:00, rows
     * stamped exactly 10:00 or 11:00 are returned. If startTime is later than endTime, no row can
     * satisfy both conditions and the result holds nothing.
     */
    private Collection findByTime( Connection conn,
                                         boolean forUpdate,
                                         final Date startTime,
                                         final Date endTime)
        throws SQLException
    {
        SqlSelectStatementTemplate stmt = 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement( FIELDS,
                                             "properties_aud taudit",
                                             "taudit.audit_time >= ? AND taudit.audit_time <= ?",
                                             "taudit.audit_time DESC");
                }
                // Start binds to the first placeholder and end to the second, matching the >= then
                // <= order of the condition.
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, startTime);
                    SqlStatementHelper.setDate(stmt, 2, endTime);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPropertiesAudit(rset);
                }
            };
        
        return stmt.select(forUpdate);
    }

    
    /**
     * Reads without forUpdate.
     */
    public Collection findByTime(Connection conn, Date startTime, Date endTime)
        throws SQLException
    {
          return findByTime(conn, false, startTime, endTime);
    }

    
    
    /**
     * Has no upper bound: returns every row stamped at or after startTime, newest first.
     */
    private Collection findByStartTime( Connection conn,
                                        boolean forUpdate,
                                        final Date startTime)
        throws SQLException
    {
        SqlSelectStatementTemplate stmt = 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement( FIELDS,
                                             "properties_aud taudit",
                                             "taudit.audit_time >= ?",
                                             "taudit.audit_time DESC");
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, startTime);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPropertiesAudit(rset);
                }
            };
        
        return stmt.select(forUpdate);
    }

    
    /**
     * Reads without forUpdate.
     */
    public Collection findByStartTime(Connection conn, Date startTime)
        throws SQLException
    {
        return findByStartTime(conn, false, startTime);
    }

    
    
    /**
     * Has no lower bound: returns every row stamped at or before endTime, the same rows that
     * obsolete would delete for that time.
     */
    private Collection findByEndTime( Connection conn,
                                        boolean forUpdate,
                                        final Date endTime)
        throws SQLException
    {
        SqlSelectStatementTemplate stmt = 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement( FIELDS,
                                             "properties_aud taudit",
                                             "taudit.audit_time <= ?",
                                             "taudit.audit_time DESC");
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    SqlStatementHelper.setDate(stmt, 1, endTime);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPropertiesAudit(rset);
                }
            };
        
        return stmt.select(forUpdate);
    }

    
    /**
     * Reads without forUpdate.
     */
    public Collection findByEndTime(Connection conn, Date endTime)
        throws SQLException
    {
        return findByEndTime(conn, false, endTime);
    }

    
    
    /**
     * Matches the user name by plain equality. A null username is bound as SQL NULL, and since =
     * NULL is never true in SQL, that call finds no rows.
     */
    private Collection findByUserName( Connection conn,
                                     boolean forUpdate,
                                     final String username)
        throws SQLException
    {
        SqlSelectStatementTemplate stmt = 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement( FIELDS,
                                             "properties_aud taudit",
                                             "taudit.audit_username = ?",
                                             "taudit.audit_time DESC");
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setString(1, username);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPropertiesAudit(rset);
                }
            };
        
        return stmt.select(forUpdate);
    }

    
    /**
     * Reads without forUpdate.
     */
    public Collection findByUserName(Connection conn, String username)
        throws SQLException
    {
        return findByUserName(conn, false, username);
    }

    
    
    /**
     * Combines the user-name equality with the inclusive time range used by findByTime.
     */
    private Collection findByUserNameAndTime( Connection conn,
                                                boolean forUpdate,
                                                final String username,
                                                   final Date startTime,
                                                   final Date endTime)
        throws SQLException
    {
        SqlSelectStatementTemplate stmt = 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement( FIELDS,
                                             "properties_aud taudit",
                                             "taudit.audit_username = ? AND taudit.audit_time >= ? AND taudit.audit_time <= ?",
                                             "taudit.audit_time DESC");
                }
                // The username goes first and the two times follow, in the order their
                // placeholders appear in the condition.
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setString(1, username);
                    SqlStatementHelper.setDate(stmt, 2, startTime);
                    SqlStatementHelper.setDate(stmt, 3, endTime);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPropertiesAudit(rset);
                }
            };
        
        return stmt.select(forUpdate);
    }

    
    /**
     * Reads without forUpdate.
     */
    public Collection findByUserNameAndTime(Connection conn,
                                               String username,
                                               Date startTime, Date endTime)
        throws SQLException
    {
          return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

    
    
    /**
     * Requires audit_time to equal auditTime exactly, not to fall within a range, and gives no
     * ordering because at most one row is read through selectOne.
     */
    private PropertiesAudit findByComponentKeyAndTime( Connection conn,
                                        boolean forUpdate,
                                        final int componentId,
                                        final String key,
                                        final Date auditTime)
        throws SQLException
    {
        SqlSelectStatementTemplate stmt = 
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement( FIELDS,
                                             "properties_aud taudit",
                                             "taudit.component_id = ? AND taudit.key_name = ? and taudit.audit_time = ?",
                                             null);
                }
                // Component, key and time fill placeholders 1 to 3 in the order of the condition
                // string.
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, componentId);
                    stmt.setString(2, key);
                    SqlStatementHelper.setDate(stmt, 3, auditTime);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPropertiesAudit(rset);
                }
            };
        
        return (PropertiesAudit) stmt.selectOne(forUpdate);
    }

    
    /**
     * Reads without forUpdate.
     */
    public PropertiesAudit findByComponentKeyAndTime( Connection conn,
                                             int componentId,
                                             String key,
                                             Date auditTime)
        throws SQLException
    {
        return findByComponentKeyAndTime(conn, false, componentId, key, auditTime);
    }

        
    /**
     * Unlike the finders above, the overload that takes forUpdate is public here. It matches on
     * properties_id, the value newPropertiesAudit stores through setId, so it returns the full
     * audit history of one properties entry, newest first.
     */
    public Collection findByDcmObjectID(Connection conn, boolean forUpdate, final int id)
        throws SQLException
    {
        SqlSelectStatementTemplate stmt =
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS,
                                            "properties_aud taudit",
                                            "taudit.properties_id = ?",
                                            "taudit.audit_time DESC");
                }
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPropertiesAudit(rset);
                }
            };
        return stmt.select(forUpdate);
    }
    
    
    /**
     * Reads without forUpdate.
     */
    public Collection findByDcmObjectID(Connection conn, int id)
        throws SQLException
    {
        return findByDcmObjectID(conn, false, id);
    }

    
    /**
     * auditTime is the inclusive lower bound and aliasAuditTime the inclusive upper bound; passing
     * them in reverse order yields no rows.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, boolean forUpdate, final int id,
                                               final Date auditTime, final Date aliasAuditTime)
        throws SQLException
    {
        SqlSelectStatementTemplate stmt =
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS,
                                            "properties_aud taudit",
                                            "taudit.properties_id = ? AND taudit.audit_time >= ? AND taudit.audit_time <= ?",
                                            "taudit.audit_time DESC");
                }
                // The id fills placeholder 1, then the lower and upper time bounds fill 2 and 3.
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                    SqlStatementHelper.setDate(stmt, 2, auditTime);
                    SqlStatementHelper.setDate(stmt, 3, aliasAuditTime);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPropertiesAudit(rset);
                }
            };
        return stmt.select(forUpdate);
    }
    
    
    /**
     * Reads without forUpdate.
     */
    public Collection findByDcmObjectIDAndTime(Connection conn, int id,
                                               Date auditTime, Date aliasAuditTime)
        throws SQLException
    {
        return findByDcmObjectIDAndTime(conn, false, id, auditTime, aliasAuditTime);
    }

    
    /**
     * Narrows the properties_id history to one user and an inclusive time window: auditTime is the
     * earliest time and aliasAuditTime the latest.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, boolean forUpdate,
                                                   final int id,final String auditUsername,
                                                   final Date auditTime, final Date aliasAuditTime)
        throws SQLException
    {
        SqlSelectStatementTemplate stmt =
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement(FIELDS,
                                            "properties_aud taudit",
                                            "taudit.properties_id = ? AND taudit.audit_username = ? AND taudit.audit_time >= ? AND taudit.audit_time <= ?",
                                            "taudit.audit_time DESC");
                }
                // Four placeholders are bound in the order id, user name, lower time and upper
                // time, which must match the order of the condition string.
                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1, id);
                    stmt.setString(2, auditUsername);
                    SqlStatementHelper.setDate(stmt, 3, auditTime);
                    SqlStatementHelper.setDate(stmt, 4, aliasAuditTime);
                }
                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newPropertiesAudit(rset);
                }
            };
        return stmt.select(forUpdate);
    }
    
    
    /**
     * Reads without forUpdate.
     */
    public Collection findByDcmObjectIDUserAndTime(Connection conn, int id,String auditUsername,
                                                   Date auditTime, Date aliasAuditTime)
        throws SQLException
    {
        return findByDcmObjectIDUserAndTime(conn, false, id, auditUsername, auditTime, aliasAuditTime);
    }

}
