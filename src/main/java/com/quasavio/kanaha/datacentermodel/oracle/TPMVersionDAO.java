/*
 * Maps rows of the VERSION table to TPMVersion objects and back through plain JDBC. Every query
 * builds an anonymous SqlSelectStatementTemplate: getSql supplies the six-column select list, an
 * optional bindParams fills the ? placeholders, and getValueObject turns each row into an object
 * through newTPMVersion. Writes go through SqlUpdateStatementTemplate subclasses that share
 * bindEntity, so INSERT and UPDATE bind their parameters in one order. Each public finder
 * delegates to a variant with forUpdate set to false. The two delete-by-name methods first query
 * the matching rows and then delete them one at a time.
 */
package com.quasavio.kanaha.datacentermodel.oracle;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.TPMVersion;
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
 * Oracle Data Access Object (DAO) for table VERSION.
 */
public class TPMVersionDAO implements
        com.quasavio.kanaha.datacentermodel.dao.TPMVersionDAO {

    /**
     * Reads columns by position, not by name. It relies on every select list here naming
     * version_id, product_name, description, installed_time, version and fixpack in exactly that
     * order. Reordering a getSql column string without changing these indexes would put values
     * into the wrong fields.
     */
    public static TPMVersion newTPMVersion(ResultSet rset) throws SQLException {
        TPMVersion newObject = new TPMVersion();
        newObject.setVersion_id(rset.getInt(1)); // version_id
        newObject.setProduct_name(rset.getString(2)); // product_name
        newObject.setDescription(rset.getString(3)); // description
        newObject.setInstalled_time(rset.getTimestamp(4)); // installed_time
        newObject.setVersion(rset.getString(5)); // version
        newObject.setFixpack(rset.getString(6)); // fixpack
        return newObject;
    }
    
    /**
     * Selects every row, since the where clause is empty. The forUpdate flag goes straight to the
     * template's select, and the public overload always passes false.
     */
    private Collection findAll(Connection conn, boolean forUpdate) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    "a1.version_id, a1.product_name, a1.description, a1.installed_time, a1.version, a1.fixpack",
                    "VERSION a1",                    
                    "",
                    null
                );
            }            
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMVersion(rset);
            }
        }).select(forUpdate);
    }
    
    public Collection findAll(Connection conn) throws SQLException {
        return findAll(conn, false);  
    }
    
    /**
     * Looks up a row by version_id and returns the single object from selectOne, cast to
     * TPMVersion. The query is the same as the one in findByPrimaryKey.
     */
    public TPMVersion findById(Connection conn, boolean forUpdate, final int version_id) throws SQLException {
        return (TPMVersion)(new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    "a1.version_id, a1.product_name, a1.description, a1.installed_time, a1.version, a1.fixpack",
                    "VERSION a1",                    
                    "a1.version_id = ?",
                    null
                );
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, version_id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMVersion(rset);
            }
        }).selectOne(forUpdate);
    }
    
    public TPMVersion findById(Connection conn, int version_id) throws SQLException {
        return findById(conn, false, version_id); 
    }
    /**
     * Matches rows whose product_name equals the given string exactly. The template collects every
     * match, so several versions of one product come back together.
     */
    private Collection findByProductName(Connection conn, boolean forUpdate, final String product_name) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    "a1.version_id, a1.product_name, a1.description, a1.installed_time, a1.version, a1.fixpack",
                    "VERSION a1",                    
                    "a1.product_name = ?",
                    null
                );
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, product_name);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMVersion(rset);
            }
        }).select(forUpdate);
    }
    
    public Collection findByProductName(Connection conn, String product_name) throws SQLException {
        return findByProductName(conn, false, product_name);  
    }
    
    /**
     * Loads all rows for the product, then calls delete on each object with the same connection,
     * so one delete runs per row. When nothing matches, the loop body never runs and no delete is
     * issued.
     */
    public void deleteByProductName(Connection conn, String product_name) throws SQLException {
        Collection c = findByProductName(conn, product_name);
        for (Iterator it = c.iterator(); it.hasNext();) {
            TPMVersion item = (TPMVersion)it.next();
            item.delete(conn);            
        }
    }
    /**
     * Both conditions must hold. Parameter 1 is product_name and parameter 2 is version, matching
     * the order of the ? marks in the where clause.
     */
    private Collection findByProductNameAndVersion(Connection conn, boolean forUpdate, final String product_name, final String version) throws SQLException {
        return (new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    "a1.version_id, a1.product_name, a1.description, a1.installed_time, a1.version, a1.fixpack",
                    "VERSION a1",                    
                    "(a1.product_name = ? AND a1.version = ?)",
                    null
                );
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setString(1, product_name);stmt.setString(2, version);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMVersion(rset);
            }
        }).select(forUpdate);
    }
    
    public Collection findByProductNameAndVersion(Connection conn, String product_name, String version) throws SQLException {
        return findByProductNameAndVersion(conn, false, product_name, version);  
    }
    
    /**
     * Works like deleteByProductName, but only rows matching both the product name and the version
     * are loaded and deleted one by one.
     */
    public void deleteByProductNameAndVersion(Connection conn, String product_name, String version) throws SQLException {
        Collection c = findByProductNameAndVersion(conn, product_name, version);
        for (Iterator it = c.iterator(); it.hasNext();) {
            TPMVersion item = (TPMVersion)it.next();
            item.delete(conn);            
        }
    }
    
    /**
     * Runs the same query as findById. This private form takes forUpdate, and its public overload
     * fixes that flag to false.
     */
    private TPMVersion findByPrimaryKey(Connection conn, boolean forUpdate, final int version_id) throws SQLException {
        return (TPMVersion)(new SqlSelectStatementTemplate(conn) {
            protected SqlStatement getSql () {
                return new SqlStatement(
                    "a1.version_id, a1.product_name, a1.description, a1.installed_time, a1.version, a1.fixpack",
                    "VERSION a1",                    
                    "a1.version_id = ?",
                    null
                );
            }            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, version_id);
            }
            protected Object getValueObject(ResultSet rset) throws SQLException {
                return newTPMVersion(rset);
            }
        }).selectOne(forUpdate);
    }
    
    public TPMVersion findByPrimaryKey(Connection conn, int version_id) throws SQLException {
        return findByPrimaryKey(conn, false, version_id);  
    }
    
    /**
     * Binds the five data columns at positions 1 to 5 and version_id at position 6. That order
     * suits both statements that call it: INSERT lists version_id as its last column, and UPDATE
     * puts it in the trailing WHERE clause. The id comes from the parameter, not from value, and
     * the method returns 6, the index of the last parameter bound.
     */
    protected static int bindEntity(PreparedStatement stmt, int version_id, TPMVersion value) throws SQLException {
        int index = 0;
        stmt.setString(1, value.getProduct_name());
        stmt.setString(2, value.getDescription());
        // installed_time is read with getTimestamp in newTPMVersion but written through
        // SqlStatementHelper.setDate.
        SqlStatementHelper.setDate(stmt, 3, value.getInstalled_time());
        stmt.setString(4, value.getVersion());
        stmt.setString(5, value.getFixpack());
        index = 6;
        
        stmt.setInt(index, version_id);
        return index;
    }
    
    /**
     * Inserts with whatever id value already holds and never picks one itself. insert is the entry
     * point that assigns an id first.
     */
    public static void insertEntity(Connection conn, final TPMVersion value) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "INSERT INTO VERSION (" +  
                    "product_name," +
                    " description," +
                    " installed_time," +
                    " version," +
                    " fixpack," +
                    " version_id" +
                    ") VALUES (?, ?, ?, ?, ?, ?)";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getVersion_id(), value);                
            }        
        }).update();        
    }
    
    /**
     * An id of zero or more is kept as given, so a caller-supplied 0 is inserted as 0. A negative
     * id, for example -1, is replaced by the next number from the sq_object_id sequence through
     * DatabaseHelper.getNextId.
     */
    public int insert(Connection conn, TPMVersion value) throws SQLException {
        final int version_id;
        if (value.getVersion_id() >= 0) {
            version_id = value.getVersion_id();
        } else {
            version_id = DatabaseHelper.getNextId(conn, "sq_object_id");                     
        }

        // Writing the id back before the insert means the caller's object carries the stored key.
        // The same number is also returned.
        value.setVersion_id(version_id);
        insertEntity(conn, value);
        return version_id;
    }
    
    /**
     * Overwrites every data column of the row whose version_id equals the id in value. If no such
     * row exists, the UPDATE statement matches nothing.
     */
    public static void updateEntity(Connection conn, final TPMVersion value) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "UPDATE VERSION SET " +
                    "product_name = ?," +
                    " description = ?," +
                    " installed_time = ?," +
                    " version = ?," +
                    " fixpack = ?" +
                    " WHERE version_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                bindEntity(stmt, value.getVersion_id(), value);                
            }
        }).update();        
    }

    public void update(Connection conn, TPMVersion value) throws SQLException {
        updateEntity(conn, value);
    }

    /**
     * Removes the row with the given id directly, without loading it first.
     */
    public static void deleteEntity(Connection conn, final int version_id) throws SQLException {
        (new SqlUpdateStatementTemplate(conn) {
            protected String getSql() {
                return "DELETE FROM VERSION" +
                    " WHERE version_id = ?";
            }
            
            protected void bindParams(PreparedStatement stmt) throws SQLException {
                stmt.setInt(1, version_id);
            }        
        }).update();        
    }
    public void delete(Connection conn, int version_id) throws SQLException {
        deleteEntity(conn,version_id);
    }
}
