/*
 * Reads and writes audit rows for backup-system/managed-system associations in the
 * bak_sys_mgt_sys_assoc_aud table, using a connection supplied by the caller and holding no state
 * of its own. Each operation subclasses SqlUpdateStatementTemplate or SqlSelectStatementTemplate
 * anonymously, supplying the SQL, the parameter binding and, for selects, the row mapping. Every
 * finder maps rows through newBackupSystemManagedSystemAssocAudit, so every select list must keep
 * the eight columns in the order that mapper reads them. Public finders delegate to private
 * overloads that add a forUpdate flag, and every finder sorts newest audit_time first.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.BackupSystemManagedSystemAssocAudit;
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

/** DAO for BackupSystemManagedSystemAssocAudit records */
public class BackupSystemManagedSystemAssocAuditDAO {

    /** Column list for selects */
    protected static final String FIELDS =
        " BackupSystemManagedSystemAssoc.audit_id " +
        ",BackupSystemManagedSystemAssoc.audit_time " +
        ",BackupSystemManagedSystemAssoc.audit_username " +
        ",BackupSystemManagedSystemAssoc.audit_business_context " +
        ",BackupSystemManagedSystemAssoc.audit_operation_type_id " +
        ",BackupSystemManagedSystemAssoc.bak_sys_mgt_sys_assoc_id " +
        ",BackupSystemManagedSystemAssoc.backup_system_id " +
        ",BackupSystemManagedSystemAssoc.managed_system_id"
    ;

    /** Populates a value object from a ResultSet */
    protected BackupSystemManagedSystemAssocAudit newBackupSystemManagedSystemAssocAudit(ResultSet rset)
        throws SQLException {
            // Columns are read by position, not by name, so this relies on the select list
            // following the FIELDS order: 1 audit_id, 2 audit_time, 3 audit_username, 4
            // audit_business_context, 5 audit_operation_type_id, 6 bak_sys_mgt_sys_assoc_id, 7
            // backup_system_id, 8 managed_system_id. Per JDBC, getInt yields 0 for a SQL NULL, so
            // a null integer column comes back as 0 rather than failing.
            BackupSystemManagedSystemAssocAudit newObject = new BackupSystemManagedSystemAssocAudit();
                newObject.setAuditId(rset.getInt(1));
                newObject.setAuditTime(rset.getTimestamp(2));
                newObject.setAuditUsername(rset.getString(3));
                newObject.setAuditBusinessContext(rset.getString(4));
                newObject.setAuditOperationTypeId(rset.getInt(5));
                // Column 6 is the id of the audited association row, and it goes into setId; the
                // audit row's own key is column 1, which goes into setAuditId.
                newObject.setId(rset.getInt(6));
                newObject.setBackupSystemId(rset.getInt(7));
                newObject.setManagedSystemId(rset.getInt(8));
                return newObject;
        }
    

    /** Binds a value object to a PreparedStatement */
    protected void bindBackupSystemManagedSystemAssoc(PreparedStatement stmt, int auditId, BackupSystemManagedSystemAssocAudit value)
        throws SQLException {
            // The audit id comes in as a separate argument instead of being read from value,
            // because insert may have drawn a fresh id from the sequence that the value object
            // does not carry.
            stmt.setInt(1, auditId);
            // Positions 1 to 8 here must line up with the column order in the INSERT statement of
            // insert, which in turn matches the read order of the mapper above.
            SqlStatementHelper.setDate(stmt, 2, value.getAuditTime());
            stmt.setString(3, value.getAuditUsername());
            stmt.setString(4, value.getAuditBusinessContext());
            stmt.setInt(5, value.getAuditOperationTypeId());
            stmt.setInt(6, value.getId());
            stmt.setInt(7, value.getBackupSystemId());
            stmt.setInt(8, value.getManagedSystemId());
    }


    /** Inserts a new object in the database */
    public int insert(Connection conn, final BackupSystemManagedSystemAssocAudit value)
        throws SQLException {
            // A stored audit id of zero or more is written as-is; only a negative one makes the
            // sequence sq_audit_id supply the next number. For example, getAuditId() of -1 takes
            // the next sequence value, say 501, while 7 is written as 7. The value object is not
            // updated with a drawn id, so callers must use the returned number.
            int auditId = (value.getAuditId() >= 0 ? value.getAuditId() : DatabaseHelper.getNextId(conn, "sq_audit_id"));
            // auditId is captured by the anonymous class below, so it must stay effectively final;
            // reassigning it after this point would stop the class compiling.
            new SqlUpdateStatementTemplate(conn) {
                protected String getSql() {
                        // The eight placeholders are filled by bindBackupSystemManagedSystemAssoc
                        // in the listed column order.
                        return " INSERT INTO bak_sys_mgt_sys_assoc_aud ( " +
                        "   audit_id," +
                        "    audit_time," +
                        "    audit_username," +
                        "    audit_business_context," +
                        "    audit_operation_type_id," +
                        "    bak_sys_mgt_sys_assoc_id," +
                        "    backup_system_id," +
                        "    managed_system_id" +
                        " ) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?)";
                 }

                // Binding goes through the shared helper so that the insert and the mapper keep
                // one column order.
                protected void bindParams(PreparedStatement stmt)
                    throws SQLException {
                        bindBackupSystemManagedSystemAssoc(stmt, auditId, value);
                }
            }.update();
            // The id actually written, either the caller's own or the one taken from the sequence.
            return auditId;
    }

    /** Deletes an object from the database */
    public void delete(Connection conn, final int auditId)
        throws SQLException {
        // Only the row whose audit_id equals the given id is removed; the id is bound as the
        // single placeholder.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                    return " DELETE FROM bak_sys_mgt_sys_assoc_aud WHERE audit_id = ?";
             }
        
            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                    stmt.setInt(1, auditId);
            }
        
            }.update();
    }

    /** Deletes obsolete objects from the database up to and including endTime */
    public void obsolete(Connection conn, final Date endTime)
        throws SQLException {
        // Purges by time, not by id, and the bound is inclusive. For an endTime of 12:00, a row
        // stamped exactly 12:00 is deleted along with every earlier one.
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                    return " DELETE FROM bak_sys_mgt_sys_assoc_aud WHERE audit_time <= ?";
             }
        
            protected void bindParams(PreparedStatement stmt)
                throws SQLException {
                    // The same date helper as the finders is used, so the bound compares the same
                    // way here as in findByEndTime.
                    SqlStatementHelper.setDate(stmt, 1, endTime);
            }
        
            }.update();
    }


    /** Selects multiple objects from the database */
    private Collection findAll(Connection conn, boolean forUpdate)
        throws SQLException {
            // select returns a Collection of the objects built by getValueObject,
            // one per row, in the ORDER BY order.
            return (
                new SqlSelectStatementTemplate(conn) {
                        // The four SqlStatement parts are the select list, the FROM clause with
                        // its alias, the WHERE condition and the ORDER BY. A null WHERE here means
                        // no filter, so every audit row is returned. The select list repeats the
                        // FIELDS text and must keep its order for the positional mapper.
                        protected SqlStatement getSql() {
                                return new SqlStatement(" BackupSystemManagedSystemAssoc.audit_id ,BackupSystemManagedSystemAssoc.audit_time ,BackupSystemManagedSystemAssoc.audit_username ,BackupSystemManagedSystemAssoc.audit_business_context ,BackupSystemManagedSystemAssoc.audit_operation_type_id ,BackupSystemManagedSystemAssoc.bak_sys_mgt_sys_assoc_id ,BackupSystemManagedSystemAssoc.backup_system_id ,BackupSystemManagedSystemAssoc.managed_system_id",
                                    "bak_sys_mgt_sys_assoc_aud BackupSystemManagedSystemAssoc",
                                    null,
                                    "BackupSystemManagedSystemAssoc.audit_time DESC");
                        }

                        // Each row goes through the shared mapper, so all finders return the same
                        // object shape.
                        protected Object getValueObject(ResultSet rset)
                            throws SQLException {
                                return newBackupSystemManagedSystemAssocAudit(rset);
                        }
                     }
                .select(forUpdate));
    }

    /** Selects multiple objects from the database */
    public Collection findAll(Connection conn)
        throws SQLException {
            // The forUpdate overloads are private and every public wrapper, this one included,
            // passes false.
            return findAll(conn, false);
    }


    /** Selects the requested object from the database */
    private BackupSystemManagedSystemAssocAudit findByAuditId (Connection conn, boolean forUpdate, final int auditId)
        throws SQLException {
            // selectOne returns Object; the cast relies on getValueObject only ever producing this
            // audit type.
            return (BackupSystemManagedSystemAssocAudit)(
                new SqlSelectStatementTemplate(conn) {
                        protected SqlStatement getSql() {
                                // The audit id is the only filter; the ORDER BY is kept in the
                                // same form as the other finders.
                                return new SqlStatement(" BackupSystemManagedSystemAssoc.audit_id ,BackupSystemManagedSystemAssoc.audit_time ,BackupSystemManagedSystemAssoc.audit_username ,BackupSystemManagedSystemAssoc.audit_business_context ,BackupSystemManagedSystemAssoc.audit_operation_type_id ,BackupSystemManagedSystemAssoc.bak_sys_mgt_sys_assoc_id ,BackupSystemManagedSystemAssoc.backup_system_id ,BackupSystemManagedSystemAssoc.managed_system_id",
                                    "bak_sys_mgt_sys_assoc_aud BackupSystemManagedSystemAssoc",
                                    "BackupSystemManagedSystemAssoc.audit_id = ?",
                                    "BackupSystemManagedSystemAssoc.audit_time DESC");
                        }

                        protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                            // The id fills the single placeholder of the WHERE clause.
                            stmt.setInt(1, auditId);
                        }

                        protected Object getValueObject(ResultSet rset)
                            throws SQLException {
                                // The same positional mapper as every other finder.
                                return newBackupSystemManagedSystemAssocAudit(rset);
                        }
                     }
                .selectOne(forUpdate));
    }
    
    /** Selects the requested object from the database */
    public BackupSystemManagedSystemAssocAudit findByAuditId (Connection conn, final int auditId)
        throws SQLException {
            // Public lookup by audit id without the forUpdate flag.
            return findByAuditId(conn, false, auditId);
    }


    /** Selects multiple objects from the database */
    private Collection findByTime (Connection conn, boolean forUpdate, final Date startTime, final Date endTime)
        throws SQLException {
            return (
                new SqlSelectStatementTemplate(conn) {
                        protected SqlStatement getSql() {
                                // Both bounds are inclusive. For start 10:00 and end 11:00, rows
                                // stamped exactly 10:00 or 11:00 are returned. If start is later
                                // than end, the two conditions cannot both hold and no rows match.
                                return new SqlStatement(" BackupSystemManagedSystemAssoc.audit_id ,BackupSystemManagedSystemAssoc.audit_time ,BackupSystemManagedSystemAssoc.audit_username ,BackupSystemManagedSystemAssoc.audit_business_context ,BackupSystemManagedSystemAssoc.audit_operation_type_id ,BackupSystemManagedSystemAssoc.bak_sys_mgt_sys_assoc_id ,BackupSystemManagedSystemAssoc.backup_system_id ,BackupSystemManagedSystemAssoc.managed_system_id",
                                    "bak_sys_mgt_sys_assoc_aud BackupSystemManagedSystemAssoc",
                                    "BackupSystemManagedSystemAssoc.audit_time >= ?" + " AND " + "BackupSystemManagedSystemAssoc.audit_time <= ?",
                                    "BackupSystemManagedSystemAssoc.audit_time DESC");
                        }

                        protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                            // Positions 1 and 2 follow the order of the conditions in the WHERE
                            // clause: lower bound first, then upper.
                            SqlStatementHelper.setDate(stmt, 1, startTime);
                            SqlStatementHelper.setDate(stmt, 2, endTime);
                        }

                        protected Object getValueObject(ResultSet rset)
                            throws SQLException {
                                return newBackupSystemManagedSystemAssocAudit(rset);
                        }
                     }
                .select(forUpdate));
    }

    /** Selects multiple objects from the database */
    public Collection findByTime (Connection conn, final Date startTime, final Date endTime)
        throws SQLException {
            // Public time-range lookup without the forUpdate flag.
            return findByTime(conn, false, startTime, endTime);
    }

   /** Selects multiple objects from the database at or after a given time*/
    private Collection findByStartTime (Connection conn, boolean forUpdate, final Date startTime)
        throws SQLException {
            return (
                new SqlSelectStatementTemplate(conn) {
                        protected SqlStatement getSql() {
                                // Only a lower bound applies, so every row from startTime up to
                                // the newest is returned.
                                return new SqlStatement(" BackupSystemManagedSystemAssoc.audit_id ,BackupSystemManagedSystemAssoc.audit_time ,BackupSystemManagedSystemAssoc.audit_username ,BackupSystemManagedSystemAssoc.audit_business_context ,BackupSystemManagedSystemAssoc.audit_operation_type_id ,BackupSystemManagedSystemAssoc.bak_sys_mgt_sys_assoc_id ,BackupSystemManagedSystemAssoc.backup_system_id ,BackupSystemManagedSystemAssoc.managed_system_id",
                                    "bak_sys_mgt_sys_assoc_aud BackupSystemManagedSystemAssoc",
                                    "BackupSystemManagedSystemAssoc.audit_time >= ?",
                                    "BackupSystemManagedSystemAssoc.audit_time DESC");
                        }

                        protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                            // startTime fills the single placeholder of the WHERE clause.
                            SqlStatementHelper.setDate(stmt, 1, startTime);
                        }

                        protected Object getValueObject(ResultSet rset)
                            throws SQLException {
                                return newBackupSystemManagedSystemAssocAudit(rset);
                        }
                     }
                .select(forUpdate));
    }

    /** Selects multiple objects from the database at or after a given time*/
    public Collection findByStartTime (Connection conn, final Date startTime)
            throws SQLException {
                // Public open-ended lookup without the forUpdate flag.
                return findByStartTime(conn, false, startTime);
    }

    /** Selects multiple objects from the database at or before a given time*/
    private Collection findByEndTime (Connection conn, boolean forUpdate, final Date endTime)
        throws SQLException {
            return (
                new SqlSelectStatementTemplate(conn) {
                        protected SqlStatement getSql() {
                                // This uses the same condition as obsolete. findByEndTime(t) lists
                                // the rows that obsolete(t) would delete, if no rows change in
                                // between.
                                return new SqlStatement(" BackupSystemManagedSystemAssoc.audit_id ,BackupSystemManagedSystemAssoc.audit_time ,BackupSystemManagedSystemAssoc.audit_username ,BackupSystemManagedSystemAssoc.audit_business_context ,BackupSystemManagedSystemAssoc.audit_operation_type_id ,BackupSystemManagedSystemAssoc.bak_sys_mgt_sys_assoc_id ,BackupSystemManagedSystemAssoc.backup_system_id ,BackupSystemManagedSystemAssoc.managed_system_id",
                                    "bak_sys_mgt_sys_assoc_aud BackupSystemManagedSystemAssoc",
                                    "BackupSystemManagedSystemAssoc.audit_time <= ?",
                                    "BackupSystemManagedSystemAssoc.audit_time DESC");
                        }

                        protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                            // endTime fills the single placeholder, bound through the same helper
                            // as in obsolete.
                            SqlStatementHelper.setDate(stmt, 1, endTime);
                        }

                        protected Object getValueObject(ResultSet rset)
                            throws SQLException {
                                return newBackupSystemManagedSystemAssocAudit(rset);
                        }
                     }
                .select(forUpdate));
    }

    /** Selects multiple objects from the database at or before a given time*/
    public Collection findByEndTime (Connection conn, final Date endTime)
            throws SQLException {
                // Public lookup up to an end time without the forUpdate flag.
                return findByEndTime(conn, false, endTime);
    }


    /** Selects multiple objects from the database */
    private Collection findByUserName (Connection conn, boolean forUpdate, final String username)
        throws SQLException {
            return (
                new SqlSelectStatementTemplate(conn) {
                        protected SqlStatement getSql() {
                                // The user name is compared with plain equality, not a pattern
                                // match, and the results are newest first.
                                return new SqlStatement(" BackupSystemManagedSystemAssoc.audit_id ,BackupSystemManagedSystemAssoc.audit_time ,BackupSystemManagedSystemAssoc.audit_username ,BackupSystemManagedSystemAssoc.audit_business_context ,BackupSystemManagedSystemAssoc.audit_operation_type_id ,BackupSystemManagedSystemAssoc.bak_sys_mgt_sys_assoc_id ,BackupSystemManagedSystemAssoc.backup_system_id ,BackupSystemManagedSystemAssoc.managed_system_id",
                                    "bak_sys_mgt_sys_assoc_aud BackupSystemManagedSystemAssoc",
                                    "BackupSystemManagedSystemAssoc.audit_username = ?",
                                    "BackupSystemManagedSystemAssoc.audit_time DESC");
                        }

                        protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                                // The name is bound as a parameter rather than joined into the SQL
                                // text.
                                stmt.setString(1, username);
                        }

                        protected Object getValueObject(ResultSet rset)
                            throws SQLException {
                                return newBackupSystemManagedSystemAssocAudit(rset);
                        }
                     }
                .select(forUpdate));
    }

    /** Selects multiple objects from the database */
    public Collection findByUserName (Connection conn, final String username)
        throws SQLException {
            // Public lookup by user name without the forUpdate flag.
            return findByUserName(conn, false, username);
    }


    /** Selects multiple objects from the database */
    private Collection findByUserNameAndTime (Connection conn, boolean forUpdate, final String username, final Date startTime, final Date endTime)
        throws SQLException {
            return (
                new SqlSelectStatementTemplate(conn) {
                        protected SqlStatement getSql() {
                                // All three conditions must hold: the user name must match and the
                                // time must fall in the inclusive range, as in findByTime.
                                return new SqlStatement(" BackupSystemManagedSystemAssoc.audit_id ,BackupSystemManagedSystemAssoc.audit_time ,BackupSystemManagedSystemAssoc.audit_username ,BackupSystemManagedSystemAssoc.audit_business_context ,BackupSystemManagedSystemAssoc.audit_operation_type_id ,BackupSystemManagedSystemAssoc.bak_sys_mgt_sys_assoc_id ,BackupSystemManagedSystemAssoc.backup_system_id ,BackupSystemManagedSystemAssoc.managed_system_id",
                                    "bak_sys_mgt_sys_assoc_aud BackupSystemManagedSystemAssoc",
                                    "BackupSystemManagedSystemAssoc.audit_username = ?" + " AND " + "BackupSystemManagedSystemAssoc.audit_time >= ?" + " AND " + "BackupSystemManagedSystemAssoc.audit_time <= ?",
                                    "BackupSystemManagedSystemAssoc.audit_time DESC");
                        }

                        protected void bindParams(PreparedStatement stmt)
                            throws SQLException {
                                // The three bind positions follow the placeholder order of the
                                // WHERE clause: username, startTime, endTime. Reordering the
                                // conditions there requires reordering these lines too.
                                stmt.setString(1, username);
                                SqlStatementHelper.setDate(stmt, 2, startTime);
                                SqlStatementHelper.setDate(stmt, 3, endTime);
                        }

                        protected Object getValueObject(ResultSet rset)
                            throws SQLException {
                                return newBackupSystemManagedSystemAssocAudit(rset);
                        }
                     }
                .select(forUpdate));
    }

    /** Selects multiple objects from the database */
    public Collection findByUserNameAndTime (Connection conn, final String username, final Date startTime, final Date endTime)
        throws SQLException {
            // Public combined lookup without the forUpdate flag.
            return findByUserNameAndTime(conn, false, username, startTime, endTime);
    }

}
