/*
 * Persists software installation mechanisms, each linking a module id to an optional product
 * (installable) id with a priority. Every read, write and delete is handed to one shared static
 * DAO. The two create methods first look up existing mechanisms for the product and refuse to
 * insert if any exist, so these creation paths tie a product id to at most one mechanism. Every
 * SQLException from the DAO is rethrown as DataCenterSystemException, which the finders throw
 * without declaring, so it is unchecked; the create methods also declare the checked
 * DataCenterException for the duplicate case.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareInstallationMechanismDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SoftwareInstallationMechanism
    extends DomainObject {
    /**
     * One DAO instance, created once when the class loads and shared by all static and instance
     * methods; the class keeps no other cached state.
     */
    private static SoftwareInstallationMechanismDAO dao;

    static {
        dao = new SoftwareInstallationMechanismDAO();
    }

    public SoftwareInstallationMechanism() {
        super();
    }

    /**
     * Used only by the first create method, which passes -1 for the id because the row does not
     * exist yet.
     */
    private SoftwareInstallationMechanism(int id, int moduleId,
        Integer productId, int priority) {
        super();
        mechanismId = id;
        this.moduleId = moduleId;
        this.productId = productId;
        this.priority = priority;
    }

    /**
     * Example: with moduleId 5 and productId 12, if the DAO finds any mechanism already using
     * product 12, the call fails with COPCOM486E and nothing is inserted; otherwise a new row is
     * inserted and the populated object is returned.
     */
    public static SoftwareInstallationMechanism createSoftwareInstallationMechanism(
            Connection context, int moduleId, Integer productId, int priority)
            throws DataCenterException {
        try {
            Collection installationMechanismsUsingInstallable = dao.findByProductId(
                    context, productId);

            // An installable may only be used by one installation mechanism
            if (installationMechanismsUsingInstallable.size() != 0) {
                throw new DataCenterException(
                        ErrorCode.COPCOM486EInstallableAlreadyUsedForOtherModule);

            }

            // The DAO's insert stores the new mechanismId back into the object, so the returned
            // object carries the id of the stored row.
            SoftwareInstallationMechanism softwareInstallationMechanism =
                new SoftwareInstallationMechanism(-1, moduleId, productId,
                    priority);
            dao.insert(context, softwareInstallationMechanism);
            return softwareInstallationMechanism;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Same duplicate-product check as the other overload, but it stores a caller-built object and
     * returns the int that the DAO's insert yields instead of the object.
     */
    public static int createSoftwareInstallationMechanism(Connection context,
        SoftwareInstallationMechanism softwareInstallationMechanism)
        throws DataCenterException
    {
        try {
            Collection installationMechanismsUsingInstallable = dao.findByProductId(
                    context, softwareInstallationMechanism.getProductId());

            // An installable may only be used by one installation mechanism
            if (installationMechanismsUsingInstallable.size() != 0) {
                throw new DataCenterException(
                    ErrorCode.COPCOM486EInstallableAlreadyUsedForOtherModule);
            }

            return dao.insert(context, softwareInstallationMechanism);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Both this method and findByPrimaryKey call dao.findByPrimaryKey, so they return the same
     * result for the same id.
     */
    public static SoftwareInstallationMechanism findByMechanismId(
        Connection context, int mechanismId) {
        try {
            return dao.findByPrimaryKey(context, mechanismId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByModuleId(Connection context, int moduleId) {
        try {
            return dao.findByModuleId(context, moduleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByProductId(Connection context,
        Integer productId) {
        try {
            return dao.findByProductId(context, productId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareInstallationMechanism findByModuleIdAndProductId(
        Connection context, int moduleId, Integer productId) {
        try {
            return dao.findByModuleIdAndProductId(context, moduleId, productId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Separate finder for mechanisms whose productId is null; productId is an Integer, so a
     * mechanism may carry no product.
     */
    public static SoftwareInstallationMechanism findByModuleIdAndNullProductId(
        Connection conn, int moduleId) {
        try {
            return dao.findByModuleIdAndNullProductId(conn, moduleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareInstallationMechanism findByPrimaryKey(
        Connection conn, int id) {
        try {
            return dao.findByPrimaryKey(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection conn) {
        try {
            return dao.findAll(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Writes this object's current field values through dao.update and translates SQL failures
     * like the rest of the class.
     */
    protected void doUpdate(Connection context)
    {
        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Deletes by this object's mechanismId, so the object must have been stored first; the Java
     * object's fields are left unchanged.
     */
    public void delete(Connection context) {
        delete(context, getMechanismId());
    }

    public static void delete(Connection context, int mechanismId) {
        try {
            dao.delete(context, mechanismId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Package-private; boxes productId into an Integer because the DAO's deleteByProductId takes
     * one, unlike deleteByModuleId below, which takes an int.
     */
    static void deleteBySoftwareProduct(Connection context, int productId) {
        try {
            dao.deleteByProductId(context, new Integer(productId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    static void deleteBySoftwareModule(Connection context, int moduleId) {
        try {
            dao.deleteByModuleId(context, moduleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public int getModuleId() {
        return moduleId;
    }

    public int getPriority() {
        return priority;
    }

    public Integer getProductId() {
        return productId;
    }

    public void setModuleId(int i) {
        moduleId = i;
    }

    public void setPriority(int i) {
        priority = i;
    }

    public void setProductId(Integer integer) {
        productId = integer;
    }

    /**
     * Returns the same value as getMechanismId; both read the mechanismId field.
     */
    public int getId() {
        return getMechanismId();
    }

    public int getMechanismId() {
        return mechanismId;
    }

    public void setMechanismId(int i) {
        mechanismId = i;
    }

    private int mechanismId;

    private int moduleId;

    /**
     * Integer rather than int so a mechanism can have no product, as
     * findByModuleIdAndNullProductId expects.
     */
    private Integer productId;

    private int priority;
    
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

}
