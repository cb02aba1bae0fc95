/*
 * Maps rows of the credentials_rsa_aud audit table to RsaCredentialsAudit objects and back,
 * through anonymous SqlUpdateStatementTemplate and SqlSelectStatementTemplate subclasses that each
 * supply their SQL, bind their parameters and, for queries, convert rows. Every query selects the
 * FIELDS columns and hands each row to newRsaCredentialsAudit, which reads them by position. The
 * insert binds through bindRsaCredentials in the same column order. The private key and pass
 * phrase pass through CryptoUtils.dbEncrypt on write and dbDecrypt on read, while the other
 * columns are stored as given. Each public finder calls a private variant with forUpdate set to
 * false, and every finder sorts by audit_time descending.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.RsaCredentialsAudit;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;
import com.quasavio.kanaha.util.CryptoUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class RsaCredentialsAuditDAO {
    
    /**
     * Column order here fixes the positions 1 to 10 that newRsaCredentialsAudit reads, so adding
     * or reordering a column means changing those indexes too; the rsa prefix only resolves
     * because each query names the table with the alias rsa.
     */
    protected static final String FIELDS = " rsa.audit_id "
            + ",rsa.audit_time "
            + ",rsa.audit_username "
            + ",rsa.audit_business_context "
            + ",rsa.audit_operation_type_id "
            + ",rsa.id "
            + ",rsa.public_key "
            + ",rsa.private_key "
            + ",rsa.pass_phrase "
            + ",rsa.user_name";
    
    public RsaCredentialsAuditDAO() {
    }
    
    /**
     * Reads the current row by column position, not by name, so it depends on the query selecting
     * exactly FIELDS in order; the caller owns the ResultSet and its cursor position.
     */
    protected RsaCredentialsAudit newRsaCredentialsAudit(ResultSet rset)
        throws SQLException {
        RsaCredentialsAudit newObject = new RsaCredentialsAudit();
        newObject.setAuditId(rset.getInt(1));
        newObject.setAuditTime(rset.getTimestamp(2));
        newObject.setAuditUsername(rset.getString(3));
        newObject.setAuditBusinessContext(rset.getString(4));
        newObject.setAuditOperationTypeId(rset.getInt(5));
        newObject.setId(rset.getInt(6));
        newObject.setPublicKey(rset.getString(7));
        // The stored private key and pass phrase are in the form written by dbEncrypt in
        // bindRsaCredentials, so they are turned back into plain values before being set on the
        // object.
        newObject.setPrivateKey(CryptoUtils.dbDecrypt(rset.getString(8)));
        newObject.setPassPhrase(CryptoUtils.dbDecrypt(rset.getString(9)));
        newObject.setUsername(rset.getString(10));
        return newObject;
    }
    
    /**
     * Binds all ten insert placeholders in the order of the INSERT column list. The audit id comes
     * in as a separate argument rather than from value, because insert may have drawn a fresh id
     * that value does not hold.
     */
    protected void bindRsaCredentials(PreparedStatement stmt, 
            int auditId, 
            final RsaCredentialsAudit value)
        throws SQLException {
        stmt.setInt(1, auditId);
        SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
        stmt.setString(3, value.getAuditUsername());
        stmt.setString(4, value.getAuditBusinessContext());
        stmt.setInt(5, value.getAuditOperationTypeId());
        stmt.setInt(6, value.getId());
        stmt.setString(7, value.getPublicKey());
        // Both secrets are encrypted here so the table keeps only the dbEncrypt form, which
        // newRsaCredentialsAudit later reverses.
        stmt.setString(8, CryptoUtils.dbEncrypt(value.getPrivateKey()));
        stmt.setString(9, CryptoUtils.dbEncrypt(value.getPassPhrase()));
        stmt.setString(10, value.getUsername());
    }
    
    /**
     * Insert the given RsaCredentialsAudit into the database and return its audit id
     */
    public int insert(Connection conn, RsaCredentialsAudit value)
        throws SQLException {
        // Any audit id of zero or more is kept as supplied, so 0 and 17 are both written as given,
        // while a negative id such as -1 draws the next value from sequence sq_audit_id. The new
        // id is not set back on value, so callers must use the return value.
        final int auditId = (value.getAuditId() >= 0 ) ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id");
        final SqlUpdateStatementTemplate inserter =
            new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " INSERT INTO credentials_rsa_aud (" 
                		+"    audit_id," 
                		+"    audit_time," 
                		+"    audit_username," 
                		+"    audit_business_context," 
                		+"    audit_operation_type_id," 
                		+"    id," 
                		+"    public_key," 
                		+"    private_key," 
                		+"    pass_phrase," 
                		+"    user_name"
                		+" ) VALUES ("
                		+" ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                // The anonymous template captures auditId and value from the enclosing insert
                // call, so the binding uses the id chosen above.
                bindRsaCredentials(stmt, auditId, value);
            }
        };
        // Runs the statement built from getSql and bindParams; any SQLException propagates to the
        // caller.
        inserter.update();
        return auditId;
    }
    
    /**
     * Delete the database entry with the given audit id
     */
    public void delete(Connection conn, final int auditId)
        throws SQLException {
        final SqlUpdateStatementTemplate deleter =
            new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                // audit_id is the only key used, so this removes the one audit entry for that id
                // and leaves every other entry for the same credential id in place.
                return  " DELETE FROM credentials_rsa_aud WHERE audit_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                stmt.setInt(1, auditId);
            }
        };
        deleter.update();
    }
    
    /**
     * Removes every audit row whose audit_time is at or before endTime, inclusive, so a row
     * stamped exactly at endTime is deleted as well.
     */
    public void obsolete(Connection conn, final Date endTime)
        throws SQLException {
        final SqlUpdateStatementTemplate deleter =
            new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return " DELETE FROM credentials_rsa_aud WHERE audit_time <= ?";
            }
            
            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        };
        deleter.update();
    }
    
    /**
     * forUpdate is passed unchanged to select; the public overload always supplies false.
     */
    private Collection findAll(Connection conn, 
            boolean forUpdate)
        throws SQLException {
        final SqlSelectStatementTemplate query =
            new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // The null condition leaves this query without a filter, so it returns every audit
                // row, newest audit_time first.
                SqlStatement sql = new SqlStatement(FIELDS,
                    "credentials_rsa_aud rsa",
                    null,
                    "rsa.audit_time DESC");
                return sql;
            }
            
            protected Object getValueObject(ResultSet rset)
                throws SQLException {
                return newRsaCredentialsAudit(rset);
            }
        };
        
        return query.select(forUpdate);
    }
    
    public Collection findAll(Connection conn)
        throws SQLException {
        return findAll(conn, false);
    }
    
    /**
     * Same shape as findAll, but the single placeholder is bound to auditId and selectOne yields
     * the single result cast to RsaCredentialsAudit.
     */
    private RsaCredentialsAudit findByAuditId(Connection conn,
        boolean forUpdate,
        final int auditId)
    throws SQLException {
        final SqlSelectStatementTemplate query =
        new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                SqlStatement sql = new SqlStatement(FIELDS,
                    "credentials_rsa_aud rsa",
                    "rsa.audit_id = ?",
                    "rsa.audit_time DESC");
                return sql;
            }
            
            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                stmt.setInt(1, auditId);
            }
            
            protected Object getValueObject(ResultSet rset)
                throws SQLException {
                return newRsaCredentialsAudit(rset);
            }
        };
        
        return (RsaCredentialsAudit)query.selectOne(forUpdate);
    }
    
    /**
     * Read-only lookup of one audit entry by its audit id.
     */
    public RsaCredentialsAudit findByAuditId(Connection conn,
        final int auditId) throws SQLException {
        return findByAuditId(conn, false, auditId);
    }
    
    private Collection findByTime(Connection conn, 
            boolean forUpdate,
            final Date startTime,
            final Date endTime)
        throws SQLException {
        final SqlSelectStatementTemplate query =
            new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Both bounds are inclusive: with startTime equal to endTime, only rows stamped at
                // exactly that instant match.
                SqlStatement sql = new SqlStatement(FIELDS,
                    "credentials_rsa_aud rsa",
                    "rsa.audit_time >= ? AND rsa.audit_time <= ?",
                    "rsa.audit_time DESC");
                return sql;
            }
            
            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                // Placeholders are bound by position, so startTime must go to 1 and endTime to 2
                // to match the order of the condition above.
                SqlStatementHelper.setDate(stmt, 1, startTime);
                SqlStatementHelper.setDate(stmt, 2, endTime);
            }
            
            protected Object getValueObject(ResultSet rset)
                throws SQLException {
                return newRsaCredentialsAudit(rset);
            }
        };
        
        return query.select(forUpdate);
    }
    
    /**
     * Returns audit rows within the closed interval from startTime to endTime, newest first.
     */
    public Collection findByTime(Connection conn,
        final Date startTime, final Date endTime)
        throws SQLException {
        return findByTime(conn, false, startTime, endTime);
    }
    
    private Collection findByStartTime(Connection conn, 
            boolean forUpdate,
            final Date startTime)
        throws SQLException {
        final SqlSelectStatementTemplate query =
            new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Only a lower bound applies, so every row at or after startTime is returned,
                // including the most recent ones.
                SqlStatement sql = new SqlStatement(FIELDS,
                    "credentials_rsa_aud rsa",
                    "rsa.audit_time >= ?",
                    "rsa.audit_time DESC");
                return sql;
            }
            
            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, startTime);
            }
            
            protected Object getValueObject(ResultSet rset)
                throws SQLException {
                return newRsaCredentialsAudit(rset);
            }
        };
        
        return query.select(forUpdate);
    }
    
    /**
     * Read-only form of the open-ended query from startTime onward.
     */
    public Collection findByStartTime(Connection conn,
        final Date startTime)
        throws SQLException {
        return findByStartTime(conn, false, startTime);
    }
    
    private Collection findByEndTime(Connection conn, 
            boolean forUpdate,
            final Date endTime)
        throws SQLException {
        final SqlSelectStatementTemplate query =
            new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Same condition as obsolete uses for deletion, so this lists exactly the rows
                // obsolete would remove for the same endTime.
                SqlStatement sql = new SqlStatement(FIELDS,
                    "credentials_rsa_aud rsa",
                    "rsa.audit_time <= ?",
                    "rsa.audit_time DESC");
                return sql;
            }
            
            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                SqlStatementHelper.setDate(stmt, 1, endTime);
            }
            
            protected Object getValueObject(ResultSet rset)
                throws SQLException {
                return newRsaCredentialsAudit(rset);
            }
        };
        
        return query.select(forUpdate);
    }
    
    /**
     * Lets a caller preview the rows an obsolete call with this endTime would delete.
     */
    public Collection findByEndTime(Connection conn,
        final Date endTime)
        throws SQLException {
        return findByEndTime(conn, false, endTime);
    }

    private Collection findByUserName(Connection conn, 
            boolean forUpdate,
            final String username)
        throws SQLException {
        final SqlSelectStatementTemplate query =
            new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Matches audit_username, the name recorded for the audited operation, not the
                // user_name column that belongs to the credential itself.
                SqlStatement sql = new SqlStatement(FIELDS,
                    "credentials_rsa_aud rsa",
                    "rsa.audit_username = ?",
                    "rsa.audit_time DESC");
                return sql;
            }
            
            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                stmt.setString(1, username);
            }
            
            protected Object getValueObject(ResultSet rset)
                throws SQLException {
                return newRsaCredentialsAudit(rset);
            }
        };
        
        return query.select(forUpdate);
    }
    
    /**
     * The username argument is compared with audit_username, so it selects rows by who was
     * recorded in the audit entry.
     */
    public Collection findByUserName(Connection conn,
        final String username)
        throws SQLException {
        return findByUserName(conn, false, username);
    }

    private Collection findByUserNameAndTime(Connection conn, 
            boolean forUpdate,
            final String username,
            final Date startTime,
            final Date endTime)
        throws SQLException {
        final SqlSelectStatementTemplate query =
            new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                // Combines the audit_username match with the inclusive time range, so all three
                // conditions must hold for a row to be returned.
                SqlStatement sql = new SqlStatement(FIELDS,
                    "credentials_rsa_aud rsa",
                    "rsa.audit_username = ? AND rsa.audit_time >= ? AND rsa.audit_time <= ?",
                    "rsa.audit_time DESC");
                return sql;
            }
            
            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                // Binding order must follow the placeholders: username first, then startTime, then
                // endTime.
                stmt.setString(1, username);
                SqlStatementHelper.setDate(stmt, 2, startTime);
                SqlStatementHelper.setDate(stmt, 3, endTime);
            }
            
            protected Object getValueObject(ResultSet rset)
                throws SQLException {
                return newRsaCredentialsAudit(rset);
            }
        };
        
        return query.select(forUpdate);
    }
    
    /**
     * Read-only query for one audit user's entries within a closed time range, newest first.
     */
    public Collection findByUserNameAndTime(Connection conn,
        final String username,
        final Date startTime,
        final Date endTime)
        throws SQLException {
        return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }
}
