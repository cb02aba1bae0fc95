/*
 * Carries one audit record of an SRT definition: its id, name, description, type codes, optional
 * device-model and parent ids and selected flag, alongside the audit metadata kept in AuditBase.
 * Static methods insert, delete, obsolete and find these records through a single shared DAO on
 * the caller's Connection. Any SQLException is rethrown as DataCenterSystemException.
 * createSRTDefinitionAudit builds and stores a record in one step, and doUpdate refuses all
 * updates.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public  class SRTDefinitionAudit extends AuditBase {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	
	/**
	 * Shared by every static method; each call supplies its own Connection, so transaction scope
	 * belongs to the caller.
	 */
	private static SRTDefinitionAuditDAO dao = new SRTDefinitionAuditDAO();

	private int id;

	private String name;

	private String description;

	private int softwareResourceType;

	/**
	 * Boxed Integer, unlike the int fields, so this and parentSRTDefinitionId can hold null; the
	 * int fields instead default to 0 when unset.
	 */
	private Integer resourceDeviceModelId;

	private Integer parentSRTDefinitionId;

	private int multiplicityType;

	private int softwareConfigurationType;

	private boolean selected;


    // constructors
    public SRTDefinitionAudit() {
        super();
        // A no-arg object has audit id -1 and is not stored; createSRTDefinitionAudit is the path
        // that inserts it and assigns an id from the database.
        super.setAuditId(-1);
    }

    /**
     * Only createSRTDefinitionAudit calls this, so an instance with every field set in one step
     * always comes with an insert. Super receives the audit values first.
     */
    private SRTDefinitionAudit(int id,
     String name,
     String description,
     int softwareResourceType,
     Integer resourceDeviceModelId,
     Integer parentSRTDefinitionId,
     int multiplicityType,
     int softwareConfigurationType,
     boolean selected,
        int auditId, Date auditTime, String auditUsername,
        String auditBusinessContext, int auditOperationTypeId) {
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		this.id = id;
		this.name = name;
		this.description = description;
		this.softwareResourceType = softwareResourceType;
		this.resourceDeviceModelId = resourceDeviceModelId;
		this.parentSRTDefinitionId = parentSRTDefinitionId;
		this.multiplicityType = multiplicityType;
		this.softwareConfigurationType = softwareConfigurationType;
		this.selected = selected;
    }

    // getters and setters

	public int getId() {
		return this.id;
	}

	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	public int getSoftwareResourceType() {
		return this.softwareResourceType;
	}

	public void setSoftwareResourceType(int softwareResourceType) {
		this.softwareResourceType = softwareResourceType;
	}
	public Integer getResourceDeviceModelId() {
		return this.resourceDeviceModelId;
	}

	public void setResourceDeviceModelId(Integer resourceDeviceModelId) {
		this.resourceDeviceModelId = resourceDeviceModelId;
	}
	public Integer getParentSRTDefinitionId() {
		return this.parentSRTDefinitionId;
	}

	public void setParentSRTDefinitionId(Integer parentSRTDefinitionId) {
		this.parentSRTDefinitionId = parentSRTDefinitionId;
	}
	public int getMultiplicityType() {
		return this.multiplicityType;
	}

	public void setMultiplicityType(int multiplicityType) {
		this.multiplicityType = multiplicityType;
	}
	public int getSoftwareConfigurationType() {
		return this.softwareConfigurationType;
	}

	public void setSoftwareConfigurationType(int softwareConfigurationType) {
		this.softwareConfigurationType = softwareConfigurationType;
	}
	public boolean isSelected() {
		return this.selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	// static create method
    static public SRTDefinitionAudit createSRTDefinitionAudit(Connection connContext,
		int id,
		String name,
		String description,
		int softwareResourceType,
		Integer resourceDeviceModelId,
		Integer parentSRTDefinitionId,
		int multiplicityType,
		int softwareConfigurationType,
		boolean selected,
        int auditId, Date auditTime, String auditUsername,
        String auditBusinessContext, int auditOperationTypeId) {
        // The full object is built before the try block, so only the SQL failures of the insert
        // below are translated into DataCenterSystemException.
        SRTDefinitionAudit auditObject = new SRTDefinitionAudit(
		id,
		name,
		description,
		softwareResourceType,
		resourceDeviceModelId,
		parentSRTDefinitionId,
		multiplicityType,
		softwareConfigurationType,
		selected,
           	auditId, auditTime, auditUsername,
            auditBusinessContext, auditOperationTypeId
        );
        try {
            // The audit id from the insert overwrites the one passed in: with auditId -1 and an
            // insert returning 12, the caller receives audit id 12. When the insert fails, the
            // object is discarded and the exception propagates.
            auditObject.setAuditId(dao.insert(connContext, auditObject));
            return auditObject;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // static delete method
    static public void delete(Connection connContext, int id) {
        try {
            // Deletes by the given id; the DAO decides which key it matches.
            dao.delete(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // static obsolete method
    static public void obsolete(Connection connContext, Date e_date) {
        try {
            // Passes the date through untouched; the DAO applies it.
            dao.obsolete(connContext, e_date);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // static finder methods
    static public Collection findAll(Connection connContext, boolean forUpdate) {
        try {
            // Like every finder below, this is a thin pass-through: the DAO builds the result and
            // only SQLException is translated. The Collection is raw, so elements need a cast.
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public SRTDefinitionAudit findByAuditId(Connection connContext, boolean forUpdate,
        int auditId) {
        try {
            // Returns a single SRTDefinitionAudit rather than a Collection; the outcome for a
            // missing id is left to the DAO.
            return dao.findByAuditId(connContext,
                auditId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public Collection findByEndTime(Connection connContext, boolean forUpdate,
        Date endTime) {
        try {
            return dao.findByEndTime(connContext,
                endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public Collection findByStartTime(Connection connContext, boolean forUpdate,
        Date startTime) {
        try {
            return dao.findByStartTime(connContext,
                startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public Collection findByTime(Connection connContext, boolean forUpdate,
        Date startTime, Date endTime) {
        try {
            // Start and end go to the DAO in that order, with no check that the range is valid.
            return dao.findByTime(connContext,
                startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public Collection findByUserName(Connection connContext, boolean forUpdate,
        String userName) {
        try {
            return dao.findByUserName(connContext,
                userName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    static public Collection findByUserNameAndTime(Connection connContext, boolean forUpdate,
        String userName, Date startTime, Date endTime) {
        try {
            // Same pass-through pattern, with a user name added to the time range.
            return dao.findByUserNameAndTime(connContext,
                userName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    protected void doUpdate(Connection connContext) {
        // Updates are rejected unconditionally with the not-supported error code and the name
        // SRTDefinitionAudit, so setter changes never reach storage through this path.
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SRTDefinitionAudit");
    }
}
