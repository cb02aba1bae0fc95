package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.TPMExternalRoleAssocDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Links a TPM role to an external role. The link can be marked disabled without deleting it.
 */
public class TPMExternalRoleAssoc extends com.quasavio.kanaha.datacentermodel.DomainObject {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example" 
        + "\n5724-F75"
        + "\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006" 
        + "\nAll Rights Reserved" 
        + "\nUS Government Users Restricted Rights -Use, duplication or "
        + "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The field is typed by the dao interface but holds the oracle implementation, and it is
     * shared by all instances.
     */
    private static com.ibm.tivoli.tpm.rolebase.dao.TPMExternalRoleAssocDAO tpmExternalRoleAssocDao = new TPMExternalRoleAssocDAO();

    /**
     * Writes the current field values through the DAO. The setters change memory only until this
     * runs.
     */
    @Override
    protected void doUpdate(Connection context) {
        try {
            tpmExternalRoleAssocDao.update(context, this);
        } catch (SQLException sqlex) {
            throw new DataCenterSystemException(sqlex);
        }
    }

    public TPMExternalRoleAssoc(){
    }

    /**
     * Only sets fields and writes nothing to the database; the create methods do the insert.
     */
    public TPMExternalRoleAssoc (int id, int roleId, int extRoleId, boolean disabledParam) {
        this.tpmExternalRoleId = id;
        this.tpmRoleId = roleId;
        this.externalRoleId = extRoleId;
        this.disabled = disabledParam;
    }
    
    /**
     * Creates the TPM/external role association with the supplied parameters
     *
     *@param conn The database connection object
     *@param id The id of the association
     *@param tpmRoleIdparam The id of the TPM role
     *@param externalRoleIdParam The id of the external role
     *@param disabled Whether the association is disabled
     *
     *@return The newly created association object
     */
    public static TPMExternalRoleAssoc createTPMExternalRoleAssoc(Connection conn, int id, int tpmRoleIdparam, int externalRoleIdParam, boolean disabled) {
        try {
            // The object is built before the insert so the DAO can read the role ids and the
            // disabled flag from it.
            TPMExternalRoleAssoc tpmExternalRoleAssoc = new TPMExternalRoleAssoc(id, tpmRoleIdparam, externalRoleIdParam,  disabled);

            // The key returned by the insert overwrites the id argument.
            tpmExternalRoleAssoc.setTpmExternalRoleId(tpmExternalRoleAssocDao.insert(conn, tpmExternalRoleAssoc));

            return tpmExternalRoleAssoc;

        } catch (SQLException e) {
            // A SQLException becomes the unchecked DataCenterSystemException, as in every DAO call
            // in this class.
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * New associations are enabled by default (disabled = false).
     */
    public static TPMExternalRoleAssoc createTPMExternalRoleAssoc(Connection conn, int id, int tpmRoleIdparam, int externalRoleIdParam) {
        return createTPMExternalRoleAssoc(conn, id, tpmRoleIdparam, externalRoleIdParam, false);
    }

    /**
     * Passes -1 as the id, which the insert then replaces, and leaves the association enabled.
     */
    public static TPMExternalRoleAssoc createTPMExternalRoleAssoc(Connection conn, int tpmRoleIdparam, int externalRoleIdParam) {
        return createTPMExternalRoleAssoc(conn, -1, tpmRoleIdparam, externalRoleIdParam, false);
    }
    
    public static void delete(Connection conn, int id){
        try {
            tpmExternalRoleAssocDao.delete(conn, id);
        } catch (SQLException sqlex) {
            throw new DataCenterSystemException(sqlex);
        }
    }
    /**
     * This method retrieves a TPMExternalRoleAssoc object from the database. This
     * object is identified by the association id
     *
     * @param id Association id for object being retrieved.
     * @return A TPMExternalRoleAssoc object.
     */
    public static TPMExternalRoleAssoc findById(Connection conn, int id) {
        try {
            return tpmExternalRoleAssocDao.findById(conn, id);
        } catch (SQLException sqlex) {
            throw new DataCenterSystemException(sqlex);
        }
    }

    public static Collection findAll(Connection conn) {
        try {
            return tpmExternalRoleAssocDao.findAll(conn);
        } catch (SQLException sqlex) {
            throw new DataCenterSystemException(sqlex);
        }

    }
    
    /**
     * This method retrieves a collection of TPMExternalRoleAssoc
     * objects from the database based on the TPM role id.
     *
     * @param tpmRoleIdParam The id of the TPM role.
     * @return Collection of TPMExternalRoleAssoc objects.
     */
    public static Collection findByTpmRoleId(Connection conn, int tpmRoleIdParam){
        try {
            return tpmExternalRoleAssocDao.findByTpmRoleId(conn, tpmRoleIdParam);
        } catch (SQLException sqlex) {
            throw new DataCenterSystemException(sqlex);
        }

    }
    
    public static Collection findByExternalRoleId(Connection conn, int extRoleIdParam){
        try {
            return tpmExternalRoleAssocDao.findByExternalRoleId(conn, extRoleIdParam);
        } catch (SQLException sqlex) {
            throw new DataCenterSystemException(sqlex);
        }

    }
    /**
     * Returns one association for an exact TPM role and external role pair, rather than a
     * collection.
     */
    public static TPMExternalRoleAssoc findByTpmExternalRoleIds(Connection conn, int tpmRoleIdParam, int extRoleIdParam){
        try {
            return tpmExternalRoleAssocDao.findByTpmExternalRoleIds(conn, tpmRoleIdParam, extRoleIdParam);
        } catch (SQLException sqlex) {
            throw new DataCenterSystemException(sqlex);
        }

    }

    /**
     * Sets a new primary key id for this object.
     * 
     * @param id the unique identifier for objects of this type.
     */
    public void setTpmExternalRoleId(int id) {
        this.tpmExternalRoleId = id;
    }

    public void setTpmRoleId(int tpmRoleId) {
        this.tpmRoleId = tpmRoleId;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setExternalRoleId(int externalRoleId) {
        this.externalRoleId = externalRoleId;
    }

    public int getTpmRoleId(){
        return this.tpmRoleId;
    }

    public int getExternalRoleId(){
        return this.externalRoleId;
    }
    
    public boolean isDisabled(){
        return this.disabled;
    }
    
    public int getTpmExternalRoleId(){
        return this.tpmExternalRoleId;
    }
    
    /**
     * The fields are declared at the end of the class, and all of them are set only through the
     * constructor and the setters above.
     */
    private int tpmExternalRoleId;
    private int tpmRoleId;
    private int externalRoleId;
    private boolean disabled;
}
