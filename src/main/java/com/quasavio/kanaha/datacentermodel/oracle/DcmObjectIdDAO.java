/*
 * Reads and writes rows of the dcm_object table as DcmObjectId values, each holding only an id and
 * an object type. The finders build an anonymous SqlSelectStatementTemplate whose getSql,
 * bindParams and getValueObject supply the columns, the parameters and the row mapping, then call
 * selectOne. The writers do the same with SqlUpdateStatementTemplate and update. Every mapped row
 * goes through newDcmObjectId, and insert and update both bind through bindEntity, so the column
 * order in each SQL string must match those two helpers.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DcmObjectIdDAO implements com.quasavio.kanaha.datacentermodel.dao.DcmObjectIdDAO {

    
    /**
     * Reads column 1 as the id and column 2 as the type id, turning the latter into a
     * DcmObjectType; both finders select exactly id then type_id, so changing either select list
     * means changing these indices too.
     */
    public static DcmObjectId newDcmObjectId(ResultSet rset) throws SQLException {
        DcmObjectId newObject = new DcmObjectId();
        newObject.setId(rset.getInt(1));
        newObject.setObjectType(DcmObjectType.getDcmObjectType(rset.getInt(2)));
        return newObject;
    }
    
    
    /**
     * Looks up one object by id; forUpdate goes straight to selectOne, and the public overload
     * below always passes false.
     */
    public DcmObjectId findByPrimaryKey(Connection conn, boolean forUpdate, 
final int id) throws SQLException {
        return (DcmObjectId) 
            new SqlSelectStatementTemplate(
                conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement (
                     "a1.id, a1.type_id"
                    ,"dcm_object a1"
                    ,"a1.id = ?"
                    ,null );
                }

                protected void bindParams(PreparedStatement stmt) 
                    throws SQLException {
                        stmt.setInt(1,id);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDcmObjectId(rset);
                }
            }.selectOne(forUpdate);
    }

    
    public DcmObjectId findByPrimaryKey(Connection conn, final int id) throws SQLException {
        return findByPrimaryKey(conn,false,id);
    }
    
    
    /**
     * Matches on both type and name, but only id and type are selected, so the returned
     * DcmObjectId carries no name; objectType must not be null because its id is read when the
     * parameters are bound.
     */
    private DcmObjectId findByTypeAndName(Connection conn, boolean forUpdate, 
        final DcmObjectType objectType, final String name) throws SQLException {
        return (DcmObjectId)
            new SqlSelectStatementTemplate(conn) {
                protected SqlStatement getSql() {
                    return new SqlStatement (
                        "DcmObject.id, DcmObject.type_id"
                        ,"dcm_object DcmObject"
                        ,"DcmObject.type_id = ? AND DcmObject.name = ?"
                        ,null
                        );
                }

                protected void bindParams(PreparedStatement stmt) throws SQLException {
                    stmt.setInt(1,objectType.getId());
                    stmt.setString(2,name);
                }

                protected Object getValueObject(ResultSet rset) throws SQLException {
                    return newDcmObjectId(rset);
                }
            }.selectOne(forUpdate);
    }

    
    public DcmObjectId findByTypeAndName(Connection conn, DcmObjectType objectType, String name) throws SQLException {
        return findByTypeAndName(conn,false,objectType,name);
    }

    
    /**
     * Binds the object type to parameter 1 and the given id to parameter 2;
     * returns the index of the last bound parameter.
     */
    protected static int bindEntity(PreparedStatement stmt, int id, DcmObjectId value) throws SQLException {
        // Both callers list type_id before id, the INSERT as (type_id, id) and the UPDATE as SET
        // type_id = ? WHERE id = ?, which is why one binding order serves both statements.
        stmt.setInt(1, value.getObjectType().getId());
        stmt.setInt(2, id);
        return 2;
    }

    
    /**
     * Inserts with the id already held by value; no id is generated here, so the caller supplies
     * it.
     */
    public static void insertEntity(Connection conn, final DcmObjectId value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO " +
                       "dcm_object " +
                       "(type_id, id) " +
                       "VALUES " +
                       "(?, ?)";
            }

            protected void bindParams(
                    PreparedStatement stmt) throws SQLException {
                bindEntity(stmt,value.getId(),value);
            }
        }.update();
    }

    
    /**
     * Only the type can change; the row is found by value's id, and an id that matches no row
     * updates nothing.
     */
    public static void updateEntity(Connection conn, final DcmObjectId value) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE " +
                    "dcm_object " +
                    "SET type_id = ? " +
                    "WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt) 
                throws SQLException {
                bindEntity(stmt,value.getId(),value);
            }
        }.update();
    }

    
    public static void deleteEntity(Connection conn, final int id) throws SQLException {
        new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM " +
                    "dcm_object " +
                    "WHERE id = ?";
            }

            protected void bindParams(PreparedStatement stmt) 
                throws SQLException {
                stmt.setInt(1,id);    
            }
        }.update();
    }

}
