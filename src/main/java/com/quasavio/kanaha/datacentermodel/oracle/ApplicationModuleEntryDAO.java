/*
 * Reads and writes rows of application_module_entry, each linking an application module to a
 * module at a position and keyed by its own entry id. Finders build anonymous
 * SqlSelectStatementTemplate subclasses that supply only the SQL, the bound parameters and the row
 * mapper newApplicationModuleEntry; the public finders always pass forUpdate false. Insert and
 * update share bindEntity, whose parameter order, entry id last, fits both the INSERT column list
 * and the UPDATE SET clause followed by its WHERE.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.ApplicationModuleEntry;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class ApplicationModuleEntryDAO implements com.quasavio.kanaha.datacentermodel.dao.ApplicationModuleEntryDAO {

    /**
     * Maps one row by position: 1 entry id, 2 module id, 3 position, 4 application module id, the
     * order every select list here uses. All four are read with getInt, so a SQL NULL in any of
     * them becomes 0.
     */
    public static com.quasavio.kanaha.datacentermodel.ApplicationModuleEntry newApplicationModuleEntry(ResultSet rset) throws SQLException {
        com.quasavio.kanaha.datacentermodel.ApplicationModuleEntry newObject = new com.quasavio.kanaha.datacentermodel.ApplicationModuleEntry();
        newObject.setEntryId(rset.getInt(1));
        newObject.setModuleId(rset.getInt(2));
        newObject.setPosition(rset.getInt(3));
        newObject.setApplicationModuleId(rset.getInt(4));
        return newObject;
    }

    /**
     * Lookup by the entry's own key; selectOne receives the caller's forUpdate, which the public
     * overload fixes at false.
     */
    private ApplicationModuleEntry findByPrimaryKey(Connection conn, final boolean forUpdate, final int entryId) throws SQLException {
        return (ApplicationModuleEntry)(new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.application_module_entry_id, " +
                    "a1.module_id, " +
                    "a1.position, " +
                    "a1.application_module_id",
                    "application_module_entry a1",
                    "a1.application_module_entry_id = ?",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, entryId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationModuleEntry(rset);
            }
        }).selectOne(forUpdate);
    }

    public ApplicationModuleEntry findByPrimaryKey(Connection conn, final int entryId) throws SQLException {
        return findByPrimaryKey(conn, false, entryId);
    }

    /**
     * Returns all entries that point at a given module, across any application module; with no
     * ORDER BY, their order is left to the database.
     */
    private Collection findByModuleId(Connection conn, final boolean forUpdate, final int moduleId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.application_module_entry_id, " +
                    "a1.module_id, " +
                    "a1.position, " +
                    "a1.application_module_id",
                    "application_module_entry a1",
                    "a1.module_id = ?",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, moduleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationModuleEntry(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByModuleId(Connection conn, final int moduleId) throws SQLException {
        return findByModuleId(conn, false, moduleId);
    }

    /**
     * Returns the entries of one application module sorted by position, so the collection lists
     * its modules in their stored sequence; entries with equal positions have no further ordering.
     */
    private Collection findByApplicationModuleId(Connection conn, final boolean forUpdate, final int applicationModuleId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.application_module_entry_id, " +
                    "a1.module_id, " +
                    "a1.position, " +
                    "a1.application_module_id",
                    "application_module_entry a1",
                    "a1.application_module_id = ?",
                    "a1.position"
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, applicationModuleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationModuleEntry(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByApplicationModuleId(Connection conn, final int applicationModuleId) throws SQLException {
        return findByApplicationModuleId(conn, false, applicationModuleId);
    }

    /**
     * Looks up the single entry that links one application module to one module.
     */
    private ApplicationModuleEntry findByApplicationModuleIdAndModuleId(Connection conn, final boolean forUpdate, final int applicationModuleId, final int moduleId) throws SQLException {
        return (ApplicationModuleEntry)(new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.application_module_entry_id, " +
                    "a1.module_id, " +
                    "a1.position, " +
                    "a1.application_module_id",
                    "application_module_entry a1",
                    "(a1.application_module_id = ? AND a1.module_id = ?)",
                    null
                );
            }

            // Parameter 1 is the application module id and parameter 2 the module id, matching the
            // order of the two placeholders in the WHERE clause.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, applicationModuleId);
                stmt.setInt(2, moduleId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newApplicationModuleEntry(rset);
            }
        }).selectOne(forUpdate);
    }

    public ApplicationModuleEntry findByApplicationModuleIdAndModuleId(Connection conn, final int applicationModuleId, final int moduleId) throws SQLException {
        return findByApplicationModuleIdAndModuleId(conn, false, applicationModuleId, moduleId);
    }

    /**
     * Binds module_id, position and application_module_id at indexes 1 to 3 and the entry id at 4,
     * returning the count 4. The INSERT column list and the UPDATE statement, with its WHERE id
     * last, both place their placeholders in this order, so changing either SQL text means
     * changing this method too.
     */
    protected static int bindEntity(PreparedStatement stmt, int entryId, final com.quasavio.kanaha.datacentermodel.ApplicationModuleEntry value) throws SQLException {
        stmt.setInt(1, value.getModuleId());
        stmt.setInt(2, value.getPosition());
        stmt.setInt(3, value.getApplicationModuleId());
        stmt.setInt(4, entryId);
        return 4;
    }

    /**
     * Writes the row with whatever entry id value already holds; insert is the path that fills in
     * a missing id first.
     */
    public static void insertEntity(Connection conn, final com.quasavio.kanaha.datacentermodel.ApplicationModuleEntry value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO application_module_entry (module_id, position, application_module_id, application_module_entry_id) VALUES (?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getEntryId(), value);
            }
        }.update();
    }

    public int insert(Connection conn, final com.quasavio.kanaha.datacentermodel.ApplicationModuleEntry value) throws SQLException {
        // A non-negative entry id is kept and a negative one is replaced from the
        // sq_application_module_entry_id sequence; for example an entry built with -1 gets the
        // next sequence value, which is written back to value and returned.
        final int entryId = (value.getEntryId() >= 0) ? value.getEntryId() : DatabaseHelper.getNextId(conn, "sq_application_module_entry_id");
        value.setEntryId(entryId);
        insertEntity(conn, value);
        return entryId;
    }

    /**
     * Rewrites all three data columns of the row whose id is value.getEntryId(); if no row has
     * that id, the WHERE clause matches no row.
     */
    public static void updateEntity(Connection conn, final com.quasavio.kanaha.datacentermodel.ApplicationModuleEntry value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE application_module_entry SET module_id = ?, position = ?, application_module_id = ? WHERE application_module_entry_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getEntryId(), value);
            }
        }.update();
    }

    public void update(Connection conn, com.quasavio.kanaha.datacentermodel.ApplicationModuleEntry value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes by entry id only; this statement touches no other table.
     */
    public static void deleteEntity(Connection conn, final int entryId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM application_module_entry WHERE application_module_entry_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, entryId);
            }
        }.update();
    }

    public void delete(Connection conn, int entryId) throws SQLException {
        deleteEntity(conn, entryId);
    }

}
