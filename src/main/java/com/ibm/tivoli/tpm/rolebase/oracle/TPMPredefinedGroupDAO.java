/*
 * Maps rows of the TPM_ROLE table to TPMPredefinedGroup objects and back over a connection the
 * caller supplies, with finders by id, by name or for all rows, plus insert, update and delete.
 * The queries share one six-column select list, and the row mapping depends on its column order.
 * bindEntity feeds both the INSERT and the UPDATE, and none of the writes here records an audit
 * row.
 */
package com.ibm.tivoli.tpm.rolebase.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.ibm.tivoli.tpm.rolebase.TPMPredefinedGroup;
import com.quasavio.kanaha.datacentermodel.util.DatabaseHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * JDBC DAO class for TPMPredefinedGroup objects.
 */
public class TPMPredefinedGroupDAO implements com.ibm.tivoli.tpm.rolebase.dao.TPMPredefinedGroupDAO {

    /**
     * Reads columns 1 to 6 by position: role id, name, display name, description, type and
     * disabled, so every select list must keep that order. The TPM_ROLE key column fills the group
     * id.
     */
    public static TPMPredefinedGroup newTPMPredefinedGroup(ResultSet rset) throws SQLException {
        TPMPredefinedGroup newObject = new TPMPredefinedGroup();
        int i = 0;
        ++i;
        newObject.setTpmPredefinedGroupId(rset.getInt(i));
        ++i;
        newObject.setName(rset.getString(i));
        ++i;
        newObject.setDisplayName(rset.getString(i));
        ++i;
        newObject.setDescription(rset.getString(i));
        ++i;
        newObject.setType(rset.getString(i));
        ++i;
        newObject.setDisabled(SqlStatementHelper.getBoolean(rset, i));
        return newObject;
    }

    /**
     * Returns every TPM_ROLE row with no filter; the public overload passes forUpdate as false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.tpm_role_id, a1.name, a1.display_name, a1.description, a1.type, a1.disabled",
                    "TPM_ROLE a1",
                    "",
                    null
                );
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMPredefinedGroup(rset);
            }

        }.select(forUpdate);
    }

    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);
    }

    /**
     * Unlike the other flag-taking finders, this one is public, so callers can pass forUpdate
     * directly. It returns, through selectOne, the row whose tpm_role_id equals the argument.
     */
    public TPMPredefinedGroup findById(Connection conn, boolean forUpdate, final int tpmPredefinedGroupId) throws SQLException {
        return (TPMPredefinedGroup) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.tpm_role_id, a1.name, a1.display_name, a1.description, a1.type, a1.disabled",
                    "TPM_ROLE a1",
                    "a1.tpm_role_id = ?",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, tpmPredefinedGroupId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMPredefinedGroup(rset);
            }

        }.selectOne(forUpdate);
    }

    public TPMPredefinedGroup findById(Connection conn, final int tpmPredefinedGroupId) throws SQLException {
        return findById(conn, false, tpmPredefinedGroupId);
    }

    /**
     * name is not the key column, so the result is a collection that may hold several rows or
     * none. Rows are built inline in getValueObject with the same six-column order as
     * newTPMPredefinedGroup, so any change to the select list must be made in both places.
     */
    private Collection findByName(Connection conn, boolean lockFlag, final String name) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.tpm_role_id, a1.name, a1.display_name, a1.description, a1.type, a1.disabled",
                    "TPM_ROLE a1",
                    "a1.name = ?",
                    null
                );
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
            	int i=0;
                stmt.setString(++i, name);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                int i = 0;
                TPMPredefinedGroup newObject = new TPMPredefinedGroup();
                ++i;
                newObject.setTpmPredefinedGroupId(rset.getInt(i));
                ++i;
                newObject.setName(rset.getString(i));
                ++i;
                newObject.setDisplayName(rset.getString(i));
                ++i;
                newObject.setDescription(rset.getString(i));
                ++i;
                newObject.setType(rset.getString(i));
                newObject.setDisabled(SqlStatementHelper.getBoolean(rset, ++i));
                return newObject;
            }

        }.select(lockFlag);
    }

    public Collection findByName(Connection conn, String name) throws SQLException {
        return findByName(conn, false, name);
    }

    /**
     * Deletion goes through each found object's own delete method with the same connection, not
     * through deleteEntity here. When no row has the name, the collection is empty and the loop
     * does nothing.
     */
    public void deleteByName(Connection conn, String name) throws SQLException {
        Collection c = findByName(conn, name);
        Iterator it = c.iterator();
        while (it.hasNext()) {
            TPMPredefinedGroup item = (TPMPredefinedGroup) it.next();
            item.delete(conn);
        }
    }

    /**
     * Alias for findById, which already filters on the key column.
     */
    private TPMPredefinedGroup findByPrimaryKey(Connection conn, boolean forUpdate, int tpmPredefinedGroupId) throws SQLException {
        return findById(conn, forUpdate, tpmPredefinedGroupId);
    }

    public TPMPredefinedGroup findByPrimaryKey(Connection conn, int tpmPredefinedGroupId) throws SQLException {
        return findByPrimaryKey(conn, false, tpmPredefinedGroupId);
    }

    /**
     * Binds name, display name, description, type and disabled to placeholders 1 to 5 and the id
     * to 6, then returns 6. The id comes last because the INSERT lists tpm_role_id last and the
     * UPDATE uses it in its WHERE clause after the five SET values.
     */
    protected static int bindEntity(PreparedStatement stmt, int tpmPredefinedGroupId, TPMPredefinedGroup value) throws SQLException {
        int i = 0;
        stmt.setString(++i, value.getName());
        stmt.setString(++i, value.getDisplayName());
        stmt.setString(++i, value.getDescription());
        stmt.setString(++i, value.getType());
        SqlStatementHelper.setBoolean(stmt, ++i, value.isDisabled());
        stmt.setInt(++i, tpmPredefinedGroupId);
        return i;
    }

    /**
     * value must already hold its id; insert assigns one before calling this.
     */
    public static void insertEntity(Connection conn, final TPMPredefinedGroup value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    "INSERT INTO TPM_ROLE " +
                        "(name, display_name, description, type, disabled, tpm_role_id) " +
                    "VALUES (?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getTpmPredefinedGroupId(), value);
            }
        }.update();
    }

    public int insert(Connection conn, TPMPredefinedGroup value) throws SQLException {
        // Keeps any id of 0 or more; a negative id such as -1 is replaced by the next value of
        // sq_tpm_role_id. The id is written back to value before insertEntity reads it from there,
        // and it is also returned.
        int tpmPredefinedGroupId = value.getTpmPredefinedGroupId() >= 0 ? value.getTpmPredefinedGroupId() : DatabaseHelper.getNextId(conn, "sq_tpm_role_id");
        value.setTpmPredefinedGroupId(tpmPredefinedGroupId);
        insertEntity(conn, value);
        return tpmPredefinedGroupId;
    }

    /**
     * Overwrites all five non-key columns of the row whose tpm_role_id equals value's id.
     */
    public static void updateEntity(Connection conn, final TPMPredefinedGroup value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    "UPDATE TPM_ROLE SET " +
                        "name = ?, " +
                        "display_name = ?, " +
                        "description = ?, " +
                        "type = ?, " +
                        "disabled = ? " +
                    "WHERE tpm_role_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getTpmPredefinedGroupId(), value);
            }
        }.update();
    }
    
    public void update(Connection conn, TPMPredefinedGroup value) throws SQLException {
        updateEntity(conn, value);
    }
    
    /**
     * Removes the TPM_ROLE row with the given key.
     */
    public static void deleteEntity(Connection conn, final int tpmPredefinedGroupId) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return
                    "DELETE FROM TPM_ROLE " +
                    "WHERE tpm_role_id = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, tpmPredefinedGroupId);
            }
        }.update();
    }
    
    public void delete(Connection conn, int tpmPredefinedGroupId) throws SQLException {
        deleteEntity(conn, tpmPredefinedGroupId);
    }

}
