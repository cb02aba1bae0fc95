/*
 * Represents one link between a software module and a software patch. It is stored through a
 * single static DAO. The static create, delete and find methods each pass the caller's Connection
 * to that DAO. They rethrow any SQLException as the unchecked DataCenterSystemException, so
 * callers handle no checked database errors. Links are only inserted, read and deleted; doUpdate
 * always throws, so a stored link is never changed in place.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwarePatchApplicabilityDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SoftwarePatchApplicability extends DomainObject {

    /**
     * One DAO serves every instance and every static method; each call hands it the Connection to
     * use, so the DAO is given no connection of its own here.
     */
    private static SoftwarePatchApplicabilityDAO dao = new SoftwarePatchApplicabilityDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    private int softwarePatchApplicabilityId;

    private int softwareModuleId;

    private int softwarePatchId;

    public SoftwarePatchApplicability() {

    }

    /**
     * Private so that new links with all fields set come only from create, which starts the id at
     * -1.
     */
    private SoftwarePatchApplicability(int softwarePatchApplicabilityId,   int softwareModuleId, int softwarePatchId) {
        this.softwarePatchApplicabilityId = softwarePatchApplicabilityId;
        this.softwareModuleId = softwareModuleId;
        this.softwarePatchId = softwarePatchId;
    }

    /**
     * Builds the link with id -1 and inserts it in one step. The object returned is the same
     * reference passed to insert, so any change insert makes to it is visible to the caller. If
     * insert throws, the exception is wrapped and no object is returned.
     */
    public static SoftwarePatchApplicability create(Connection connContext,  int softwareModuleId, int softwarePatchId) {
        try {
        	SoftwarePatchApplicability patchApplicability = new SoftwarePatchApplicability(-1, softwareModuleId, softwarePatchId);
            dao.insert(connContext, patchApplicability);
            
            return patchApplicability;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

  
    public int getSoftwareModuleId() {
        return softwareModuleId;
    }

    public void setSoftwareModuleId(int softwareModuleId) {
        this.softwareModuleId = softwareModuleId;
    }

    public int getSoftwarePatchId() {
        return softwarePatchId;
    }

    public void setSoftwarePatchId(int softwarePatchId) {
        this.softwarePatchId = softwarePatchId;
    }

    /**
     * Always throws, so a stored link's module or patch id can't be changed through this path;
     * changing a link means deleting it and creating another.
     */
    protected void doUpdate(Connection connContext) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwarePatchApplicability"); //$NON-NLS-1$
    }

	public int getSoftwarePatchApplicabilityId() {
		return softwarePatchApplicabilityId;
	}

	public void setSoftwarePatchApplicabilityId(int softwarePatchApplicabilityId) {
		this.softwarePatchApplicabilityId = softwarePatchApplicabilityId;
	}
	
    /**
     * Deletes by the id this object currently holds; an object that still carries -1 passes -1 to
     * the DAO.
     */
    public void delete(Connection connContext) {
        delete(connContext, getSoftwarePatchApplicabilityId());
    }

	public static void delete(Connection connContext, int softwarePatchApplicabilityId) {
        try {
            dao.delete(connContext, softwarePatchApplicabilityId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}
    /**
     * Returns the DAO's raw collection as is; the element type and the empty-result case are set
     * by the DAO.
     */
    public static Collection findBySoftwarePatchId(Connection connContext, int patchId) { 
        try {
            return dao.findBySoftwarePatchId(connContext, patchId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /**
     * Same pattern as the patch-id query, keyed on the module id instead.
     */
    public static Collection findBysoftwareModuleId(Connection connContext, int softwareModuleId) { 
        try {
            return dao.findBySoftwareModuleId(connContext, softwareModuleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
