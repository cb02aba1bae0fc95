/*
 * Reads and writes rows of the GROUP_MEMBERSHIP table as GroupMembership objects, always over a
 * JDBC Connection supplied by the caller. Each finder builds an anonymous
 * SqlSelectStatementTemplate that supplies the column list, table list and WHERE clause, binds the
 * parameters and maps rows through newGroupMembership. It then calls select for a collection or
 * selectOne for a single object. The bulk deletes run the matching finder first and then delete
 * each returned object one by one. Insert and update share bindEntity, whose parameter order fits
 * both statements, and insert draws an id from a sequence when the object's id is negative.
 */
package com.ibm.tivoli.tpm.groups.oracle;

import com.ibm.tivoli.tpm.groups.GroupMembership;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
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
 * Every public finder is a wrapper that calls a private overload with forUpdate set to false, so
 * no public path here passes true.
 */
public class GroupMembershipDAO implements com.ibm.tivoli.tpm.groups.dao.GroupMembershipDAO {
    /**
     * Reads by column position, not by name, so every SELECT list below must keep the order ID,
     * GROUP_ID, Dcm_Object_Id, Is_Direct_Member, Is_Nested_Group, Indirect_Member_Ref_Count.
     * Reordering a list would silently put values into the wrong fields.
     */
    public static GroupMembership newGroupMembership(ResultSet rset) throws SQLException {
        GroupMembership newObject = new GroupMembership();
        newObject.setId(rset.getInt(1));
        newObject.setGroupId(rset.getInt(2));
        newObject.setDcmObjectId(rset.getInt(3));
        // The two flag columns go through SqlStatementHelper.getBoolean rather than
        // rset.getBoolean; the queries compare Is_Direct_Member with the literal 'Y'.
        newObject.setDirectMember(SqlStatementHelper.getBoolean(rset, 4));
        newObject.setNestedGroup(SqlStatementHelper.getBoolean(rset, 5));
        newObject.setIndirectMemberRefCount(rset.getInt(6));

        return newObject;
    }

    /**
     * Returns only rows where the object is a direct member of the group, so rows with
     * Is_Direct_Member other than 'Y' for the same group are left out.
     */
    private Collection findDirectByGroupId(Connection conn, boolean forUpdate, final int groupId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.ID, a1.GROUP_ID, a1.Dcm_Object_Id, a1.Is_Direct_Member, a1.Is_Nested_Group, a1.Indirect_Member_Ref_Count", 
                    "GROUP_MEMBERSHIP a1", 
                    "(a1.GROUP_ID = ? AND a1.Is_Direct_Member = 'Y')",
                    null);
            }

            // Binds the single placeholder in the WHERE clause. groupId is final so that the
            // anonymous class can capture it.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, groupId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupMembership(rset);
            }
        }.select(forUpdate);
    }

    public Collection findDirectByGroupId(Connection conn, int groupId) throws SQLException {
        return findDirectByGroupId(conn, false, groupId);
    }

    /**
     * Deletes through the objects returned by the finder, issuing one item.delete call per row
     * rather than a single DELETE statement. When the group has no direct members, the collection
     * is empty and nothing is deleted.
     */
    public void deleteDirectByGroupId(Connection conn, int groupId) throws SQLException {
        Collection c = findDirectByGroupId(conn, groupId);
        for (Iterator it = c.iterator(); it.hasNext();) {
            GroupMembership item = (GroupMembership) it.next();
            item.delete(conn);
        }
    }

    /**
     * Like findDirectByGroupId, but with no Is_Direct_Member filter, so it returns direct and
     * indirect rows alike.
     */
    private Collection findAllByGroupId(Connection conn, boolean forUpdate, final int groupId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.ID, a1.GROUP_ID, a1.Dcm_Object_Id, a1.Is_Direct_Member, a1.Is_Nested_Group, a1.Indirect_Member_Ref_Count", 
                    "GROUP_MEMBERSHIP a1", 
                    "a1.GROUP_ID = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, groupId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupMembership(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAllByGroupId(Connection conn, int groupId) throws SQLException {
        return findAllByGroupId(conn, false, groupId);
    }

    /**
     * Removes every membership row of the group, direct or not, one row at a time through
     * item.delete.
     */
    public void deleteAllByGroupId(Connection conn, int groupId) throws SQLException {
        Collection c = findAllByGroupId(conn, groupId);
        for (Iterator it = c.iterator(); it.hasNext();) {
            GroupMembership item = (GroupMembership) it.next();
            item.delete(conn);
        }
    }

    /**
     * Finds the groups that hold this object directly: the filter is on Dcm_Object_Id instead of
     * GROUP_ID, plus Is_Direct_Member = 'Y'.
     */
    private Collection findDirectByDcmObjectId(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.ID, a1.GROUP_ID, a1.Dcm_Object_Id, a1.Is_Direct_Member, a1.Is_Nested_Group, a1.Indirect_Member_Ref_Count", 
                    "GROUP_MEMBERSHIP a1", 
                    "(a1.Dcm_Object_Id = ? AND a1.Is_Direct_Member = 'Y')",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupMembership(rset);
            }
        }.select(forUpdate);
    }

    public Collection findDirectByDcmObjectId(Connection conn, int dcmObjectId) throws SQLException {
        return findDirectByDcmObjectId(conn, false, dcmObjectId);
    }

    /**
     * Only direct memberships of the object are removed, and any indirect rows stay in place.
     */
    public void deleteDirectByDcmObjectId(Connection conn, int dcmObjectId) throws SQLException {
        Collection c = findDirectByDcmObjectId(conn, dcmObjectId);
        for (Iterator it = c.iterator(); it.hasNext();) {
            GroupMembership item = (GroupMembership) it.next();
            item.delete(conn);
        }
    }

    /**
     * Matches the object in every group, whatever its Is_Direct_Member flag.
     */
    private Collection findAllByDcmObjectId(Connection conn, boolean forUpdate, final int dcmObjectId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.ID, a1.GROUP_ID, a1.Dcm_Object_Id, a1.Is_Direct_Member, a1.Is_Nested_Group, a1.Indirect_Member_Ref_Count", 
                    "GROUP_MEMBERSHIP a1", 
                    "a1.Dcm_Object_Id = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, dcmObjectId);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupMembership(rset);
            }
        }.select(forUpdate);
    }

    public Collection findAllByDcmObjectId(Connection conn, int dcmObjectId) throws SQLException {
        return findAllByDcmObjectId(conn, false, dcmObjectId);
    }

    /**
     * Deletes all of the object's membership rows, one by one, through the finder's results.
     */
    public void deleteAllByDcmObjectId(Connection conn, int dcmObjectId) throws SQLException {
        Collection c = findAllByDcmObjectId(conn, dcmObjectId);
        for (Iterator it = c.iterator(); it.hasNext();) {
            GroupMembership item = (GroupMembership) it.next();
            item.delete(conn);
        }
    }

    /**
     * Uses selectOne instead of select, so the result is cast to a single GroupMembership. Here
     * the direct flag is a bound parameter rather than the 'Y' literal, so a caller can look up
     * either the direct or the indirect row.
     */
    private GroupMembership findByGroupIdAndDcmObjectIdAndDirect(Connection conn, boolean forUpdate, final int groupId, final int dcmObjectId, final boolean directMember) throws SQLException {
        return (GroupMembership) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.ID, a1.GROUP_ID, a1.Dcm_Object_Id, a1.Is_Direct_Member, a1.Is_Nested_Group, a1.Indirect_Member_Ref_Count", 
                    "GROUP_MEMBERSHIP a1", 
                    "(a1.GROUP_ID = ? AND a1.Dcm_Object_Id = ? AND a1.Is_Direct_Member = ?)",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, groupId);
                stmt.setInt(2, dcmObjectId);
                // The flag is written through SqlStatementHelper.setBoolean, matching the
                // getBoolean used when reading, so both sides use the same column encoding.
                SqlStatementHelper.setBoolean(stmt, 3, directMember);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupMembership(rset);
            }
        }.selectOne(forUpdate);
    }

    public GroupMembership findByGroupIdAndDcmObjectIdAndDirect(Connection conn, int groupId, int dcmObjectId, boolean directMember) throws SQLException {
        return findByGroupIdAndDcmObjectIdAndDirect(conn, false, groupId, dcmObjectId, directMember);
    }

    /**
     * Joins dcm_object to GROUP_MEMBERSHIP on the object id, keeping direct members of the group
     * whose dcm_object.type_id equals the id of the given DcmObjectType. The SELECT list uses
     * alias a2, so the column positions still match newGroupMembership.
     */
    private Collection findByGroupIdAndDcmObjectTypeId(Connection conn, boolean forUpdate, final int groupId, final DcmObjectType dcmObjectTypeId) throws SQLException {
        return new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a2.ID, a2.GROUP_ID, a2.Dcm_Object_Id, a2.Is_Direct_Member, a2.Is_Nested_Group, a2.Indirect_Member_Ref_Count", 
                    "dcm_object a1, GROUP_MEMBERSHIP a2", 
                    "a1.type_id = ? AND a1.id = a2.Dcm_Object_Id AND (a2.GROUP_ID = ? AND a2.Is_Direct_Member = 'Y')",
                    null);
            }

            // The indices follow the order of the placeholders in the WHERE clause, not the order
            // of the arguments. a1.type_id appears first and takes index 1, and a2.GROUP_ID takes
            // index 2. Swapping them would compare the group id against type_id.
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(2, groupId);
                stmt.setInt(1, dcmObjectTypeId.getId());
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupMembership(rset);
            }
        }.select(forUpdate);
    }

    public Collection findByGroupIdAndDcmObjectTypeId(Connection conn, int groupId, DcmObjectType dcmObjectTypeId) throws SQLException {
        return findByGroupIdAndDcmObjectTypeId(conn, false, groupId, dcmObjectTypeId);
    }

    /**
     * Looks up one row by ID through selectOne.
     */
    private GroupMembership findByPrimaryKey(Connection conn, boolean forUpdate, final int id) throws SQLException {
        return (GroupMembership) new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql() {
                return new SqlStatement(
                    "a1.ID, a1.GROUP_ID, a1.Dcm_Object_Id, a1.Is_Direct_Member, a1.Is_Nested_Group, a1.Indirect_Member_Ref_Count", 
                    "GROUP_MEMBERSHIP a1", 
                    "a1.ID = ?",
                    null);
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }

            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newGroupMembership(rset);
            }
        }.selectOne(forUpdate);
    }

    public GroupMembership findByPrimaryKey(Connection conn, int id) throws SQLException {
        return findByPrimaryKey(conn, false, id);
    }

    /**
     * Binds six parameters in a fixed order: GROUP_ID, Dcm_Object_Id, the two flags, the ref count
     * and then the id. This fits the INSERT, which lists ID as its last column, and the UPDATE,
     * whose WHERE ID = ? is its last placeholder. The returned count is always 6. The id comes in
     * as its own argument instead of being read from value, although both callers pass
     * value.getId().
     */
    protected static int bindEntity(PreparedStatement stmt, int id, GroupMembership value) throws SQLException {
        int i = 0;

        stmt.setInt(++i, value.getGroupId());
        stmt.setInt(++i, value.getDcmObjectId());
        SqlStatementHelper.setBoolean(stmt, ++i, value.isDirectMember());
        SqlStatementHelper.setBoolean(stmt, ++i, value.isNestedGroup());
        stmt.setInt(++i, value.getIndirectMemberRefCount());
        stmt.setInt(++i, id);

        return i;
    }

    /**
     * Writes value exactly as it stands, including its id, with no id assignment; insert is the
     * path that fills in a missing id.
     */
    public static void insertEntity(Connection conn, final GroupMembership value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO GROUP_MEMBERSHIP (GROUP_ID, Dcm_Object_Id, Is_Direct_Member, Is_Nested_Group, Indirect_Member_Ref_Count, ID) VALUES (?, ?, ?, ?, ?, ?)";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    /**
     * A negative id means "not yet assigned": for example, an id of -1 is replaced by the next
     * value from the sequence sq_object_id, while an id of 0 or 42 is kept. The id is set on value
     * before insertEntity runs, because bindEntity reads it from value, and the same id is
     * returned to the caller.
     */
    public int insert(Connection conn, GroupMembership value) throws SQLException {
        int id = value.getId() >= 0 ? value.getId() : DatabaseHelper.getNextId(conn, "sq_object_id");
        value.setId(id);

        insertEntity(conn, value);

        return id;
    }

    /**
     * Overwrites all five data columns of the row whose ID equals value.getId(), so every field of
     * value must hold the intended current state, not just the changed ones.
     */
    public static void updateEntity(Connection conn, final GroupMembership value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE GROUP_MEMBERSHIP SET GROUP_ID = ?, Dcm_Object_Id = ?, Is_Direct_Member = ?, Is_Nested_Group = ?, Indirect_Member_Ref_Count = ? WHERE ID = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getId(), value);
            }
        }.update();
    }

    public void update(Connection conn, final GroupMembership value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Deletes by primary key only.
     */
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM GROUP_MEMBERSHIP WHERE ID = ?";
            }

            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, id);
            }
        }.update();
    }

    /**
     * The instance method delegates to the static deleteEntity, so it takes just an id rather than
     * a GroupMembership.
     */
    public void delete(Connection conn, int id) throws SQLException {
        deleteEntity(conn, id);
    }
}
