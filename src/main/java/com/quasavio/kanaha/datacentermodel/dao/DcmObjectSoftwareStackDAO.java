package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.DcmObjectSoftwareStack;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DcmObjectSoftwareStack Data Access Object
 * A DcmObjectSoftwareStack associates a software stack with a DCM object.
 *
 */
public interface DcmObjectSoftwareStackDAO {

    /**
     * Insert DcmObject SoftwareStack
     * @param conn JDBC connection
     * @param value DcmObjectSoftwareStack
     * @return insert result
     * @throws SQLException a database access error occurs
     */
    public int insert(Connection conn, DcmObjectSoftwareStack value) throws SQLException;

    /**
     * Update DcmObject SoftwareStack
     * @param conn JDBC connection
     * @param value DcmObjectSoftwareStack
     * @throws SQLException a database access error occurs
     */
    public void update(Connection conn, DcmObjectSoftwareStack value) throws SQLException;

    /**
     * Delete DcmObjectSoftwareStack
     * @param conn JDBC connection
     * @param id
     * @throws SQLException a database access error occurs
     */
    public void delete(Connection conn, int id) throws SQLException;

    /**
     * Find DcmObjectSoftwareStack by related DCMOBJECT Id
     * @param conn JDBC connection
     * @param dcmObjectId DCMOBJECT id
     * @return DcmObjectSoftwareStack
     * @throws SQLException a database access error occurs
     */
    public DcmObjectSoftwareStack findByDcmObjectId(Connection conn, int dcmObjectId) throws SQLException;
    
    /**
     * Use stack id and dcm object type to find the DcmObj.
     * @param conn
     * @param stackId
     * @param dcmType
     * @return Collection (dcm obj list)
     * @throws SQLException
     */
    public Collection findByStackIdAndDcmType(Connection conn, int stackId, DcmObjectType dcmType) throws SQLException;
    
    /**
     * Find DcmObjectSoftwareStack by Id.
     * @param conn JDBC connection
     * @param id DcmObjectSoftwareStack ID
     * @return DcmObjectSoftwareStack
     * @throws SQLException a database access error occurs
     */
    public DcmObjectSoftwareStack findById(Connection conn, int id) throws SQLException;
    
    
    /**
     * Find DCMObject by stack id.
     * @param conn JDBC connection
     * @param stackId stack id
     * @return DcmObjStackList
     * @throws SQLException a database access error occurs
     */
    public Collection findByStackId(Connection conn, int stackId) throws SQLException;

    /**
     * Find DcmObjectSoftwareStack by primary key.
     * @param conn
     * @param id
     * @return a DcmObjectSoftwareStack object
     * @throws SQLException
     */
    public DcmObjectSoftwareStack findByPrimaryKey( Connection conn, int id) throws SQLException;
}
