/*
 * Holds one link between a software module and a requirement as a pair of ids. All creates,
 * deletes and lookups go through one shared static DAO. Any SQLException is rethrown as an
 * unchecked DataCenterSystemException. Links cannot be edited in place, so changing one means
 * deleting the old pair and creating a new one.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareModuleRequirementDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Software Module Requirement
 */
public class SoftwareModuleRequirement {

    /** public IBM copyright statement */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" + "5724-F75\n"
	    + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"
	    + "US Government Users Restricted Rights -Use, duplication or \n"
	    + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * A single DAO instance is shared by every caller and every instance of this class.
     */
    private static SoftwareModuleRequirementDAO dao = new SoftwareModuleRequirementDAO();

    private int softwareModuleId;
    private int requirementId;

    public SoftwareModuleRequirement() {
    }

    /**
     * Private, so fully built objects come from create, which inserts the row straight after
     * building it.
     */
    private SoftwareModuleRequirement(int softwareModuleId, int requirementId) {
        this.softwareModuleId = softwareModuleId;
        this.requirementId = requirementId;
    }

    public int getSoftwareModuleId() {
        return this.softwareModuleId;
    }

    public void setSoftwareModuleId(int softwareModuleId) {
        this.softwareModuleId = softwareModuleId;
    }

    public int getRequirementId() {
        return this.requirementId;
    }

    public void setRequirementId(int requirementId) {
        this.requirementId = requirementId;
    }

    /**
     * This always throws, so an existing link cannot be changed. To change a link, delete it and
     * create another.
     */
    protected void doUpdate(Connection context) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "SoftwareModuleRequirement");
    }

    public void delete(Connection context) {
        // Deletes by the current field values. If the setters changed them after the object was
        // loaded, a different pair is targeted, or none at all.
        delete(context, this.getSoftwareModuleId(), this.getRequirementId());
    }

    public static void delete(Connection context, int softwareModuleId, int requirementId) {
        try {
            dao.delete(context, softwareModuleId, requirementId);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Package-private. The object is returned only after the insert succeeds. If the insert fails,
     * the SQLException is wrapped and nothing is returned.
     */
    static SoftwareModuleRequirement create(Connection context, int softwareModuleId,
            int requirementId) {
        try {
            SoftwareModuleRequirement moduleRequirement = new SoftwareModuleRequirement(
                    softwareModuleId, requirementId);
            dao.insert(context, moduleRequirement);
            return moduleRequirement;
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    public static SoftwareModuleRequirement createSoftwareModuleRequirement(Connection context,
            SoftwareModuleRequirement smr) {
        // Only the two ids are read from smr. The result is a new object, not smr itself.
        return create(context, smr.getSoftwareModuleId(), smr.getRequirementId());
    }

    public static Collection findBySoftwareModuleId(Connection conn, int softwareModuleId) {
        try {
            return dao.findBySoftwareModuleId(conn, softwareModuleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Matches on the requirement id alone and returns a single link rather than a collection.
     */
    public static SoftwareModuleRequirement findByRequirementId(Connection context, int id) {
        try {
            return dao.findByRequirementId(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareModuleRequirement findByPrimaryKey(Connection context,
            int softwareModuleId, int requirementId) {
        try {
            return dao.findByPrimaryKey(context, softwareModuleId, requirementId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
