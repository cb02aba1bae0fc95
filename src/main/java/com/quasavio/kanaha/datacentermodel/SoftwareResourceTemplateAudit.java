/*
 * Holds one audit record of a software resource template, a snapshot of sixteen template fields
 * plus the audit values kept by AuditBase. Static methods insert, delete, make obsolete and query
 * these records through one shared DAO on a caller-supplied Connection. Each one rethrows any
 * SQLException wrapped in a DataCenterSystemException. createSoftwareResourceTemplateAudit takes
 * every field positionally, builds the record through the private constructor, inserts it and then
 * stores the audit id the insert returns. doUpdate always throws, so a record is written once and
 * afterwards only read, deleted or made obsolete.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceTemplateAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public class SoftwareResourceTemplateAudit extends AuditBase {

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Exemplar\n"
			+ "5724-F75\n"
			+ "(C) Copyright Exemplar Ltd.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Exemplar Ltd.";
	
	/**
	 * Static and shared across all calls; this class holds no connection, so each call needs one
	 * from the caller.
	 */
	private static SoftwareResourceTemplateAuditDAO dao = new SoftwareResourceTemplateAuditDAO();

	private int id;
	private String name;
	private int softwareResourceType;
	/**
	 * These Integer ids (module, definition, device model, parent, source, broker) can be null.
	 * The int fields cannot be null and default to 0.
	 */
	private Integer softwareModuleId;
	private Integer srtDefinitionId;
	private Integer resourceDeviceModelId;
	private Integer parentTemplateId;
	private Integer sourceTemplateId;
	private int multiplicityType;
	private int softwareConfigurationType;
	private Integer brokerId;
	/**
	 * These four booleans default to false on an object made with the no-arg constructor.
	 */
	private boolean definition;
	private String optionGroupName;
	private boolean selected;
	private boolean defaultDefinition;
	private boolean deployable;

	/**
	 * Sets audit id -1 rather than a stored id; every template field keeps its Java default until
	 * a setter is called.
	 */
	public SoftwareResourceTemplateAudit() {
		//TODO: Clean up setAuditId.  Is it necessary?
		setAuditId(-1);
	}

	/**
	 * Parameters softwareModuleID, SRTDefinitionID and resourceDeviceModelID are stored in
	 * softwareModuleId, srtDefinitionId and resourceDeviceModelId. The audit values go to
	 * AuditBase first, as the superclass constructor call must come first.
	 */
	private SoftwareResourceTemplateAudit(int id, String name, int softwareResourceType, Integer softwareModuleID,
			Integer SRTDefinitionID, Integer resourceDeviceModelID, Integer parentTemplateId, Integer sourceTemplateId,
			int multiplicityType, int softwareConfigurationType, Integer brokerId, boolean definition, 
			String optionGroupName, boolean selected, boolean defaultDefinition, boolean deployable,
			int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

		super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

		this.id = id;
		this.name = name;
		this.softwareResourceType = softwareResourceType;
		// Integer values are stored as given, so a null argument leaves the field null.
		this.softwareModuleId = softwareModuleID;
		this.srtDefinitionId = SRTDefinitionID;
		this.resourceDeviceModelId = resourceDeviceModelID;
		this.parentTemplateId = parentTemplateId;
		this.sourceTemplateId = sourceTemplateId;
		this.multiplicityType = multiplicityType;
		this.softwareConfigurationType = softwareConfigurationType;
		this.brokerId = brokerId;
		this.definition = definition;
		this.optionGroupName = optionGroupName;
		this.selected = selected;
		this.defaultDefinition = defaultDefinition;
		this.deployable = deployable;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSoftwareResourceType() {
		return softwareResourceType;
	}

	public void setSoftwareResourceType(int softwareResourceType) {
		this.softwareResourceType = softwareResourceType;
	}

	public Integer getSoftwareModuleId() {
		return softwareModuleId;
	}

	public void setSoftwareModuleId(Integer softwareModuleId) {
		this.softwareModuleId = softwareModuleId;
	}

	public Integer getSrtDefinitionId() {
		return srtDefinitionId;
	}

	public void setSrtDefinitionId(Integer srtDefinitionId) {
		this.srtDefinitionId = srtDefinitionId;
	}

	public Integer getResourceDeviceModelId() {
		return resourceDeviceModelId;
	}

	public void setResourceDeviceModelId(Integer resourceDeviceModelId) {
		this.resourceDeviceModelId = resourceDeviceModelId;
	}

	public Integer getParentTemplateId() {
		return parentTemplateId;
	}

	public void setParentTemplateId(Integer parentTemplateId) {
		this.parentTemplateId = parentTemplateId;
	}

	public Integer getSourceTemplateId() {
		return sourceTemplateId;
	}

	public void setSourceTemplateId(Integer sourceTemplateId) {
		this.sourceTemplateId = sourceTemplateId;
	}

	public int getMultiplicityType() {
		return multiplicityType;
	}

	public void setMultiplicityType(int multiplicityType) {
		this.multiplicityType = multiplicityType;
	}

	public int getSoftwareConfigurationType() {
		return softwareConfigurationType;
	}

	public void setSoftwareConfigurationType(int softwareConfigurationType) {
		this.softwareConfigurationType = softwareConfigurationType;
	}

	public Integer getBrokerId() {
		return brokerId;
	}

	public void setBrokerId(Integer brokerId) {
		this.brokerId = brokerId;
	}

	public boolean isDefinition() {
		return definition;
	}

	public void setDefinition(boolean definition) {
		this.definition = definition;
	}

	public String getOptionGroupName() {
		return optionGroupName;
	}

	public void setOptionGroupName(String optionGroupName) {
		this.optionGroupName = optionGroupName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isDefaultDefinition() {
		return defaultDefinition;
	}

	public void setDefaultDefinition(boolean defaultDefinition) {
		this.defaultDefinition = defaultDefinition;
	}

	public boolean isDeployable() {
		return deployable;
	}

	public void setDeployable(boolean deployable) {
		this.deployable = deployable;
	}
	
	/**
	 * Takes twenty-one positional arguments after the connection, and several neighbours share a
	 * type. For example, parentTemplateId and sourceTemplateId are both Integer, so swapping them
	 * compiles and stores wrong data silently. The record is inserted first, then its audit id is
	 * replaced by the insert's result: a passed auditId of 0 with an insert returning 31 gives an
	 * object whose audit id is 31.
	 */
	public static SoftwareResourceTemplateAudit createSoftwareResourceTemplateAudit(Connection connContext, int id, String name, int softwareResourceType, Integer softwareModuleId,
			Integer srtDefinitionId, Integer resourceDeviceModelID, Integer parentTemplateId, Integer sourceTemplateId,
			int multiplicityType, int softwareConfigurationType, Integer brokerId, boolean definition, 
			String optionGroupName, boolean selected, boolean defaultDefinition, boolean deployable,
			int auditId, Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {

		// Argument order here must match the private constructor exactly, including
		// resourceDeviceModelID in the sixth place.
		SoftwareResourceTemplateAudit auditObject = 
			new SoftwareResourceTemplateAudit(id, name, softwareResourceType, softwareModuleId, srtDefinitionId, 
					resourceDeviceModelID, parentTemplateId, sourceTemplateId, multiplicityType, 
					softwareConfigurationType, brokerId, definition, optionGroupName, selected, defaultDefinition, deployable,
					auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
		
		try {
			// The insert's return value becomes the audit id. If the insert throws, setAuditId is
			// not reached and no object is returned.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

		return auditObject;
	}
	
	
	/**
	 * Removes the audit record keyed by auditId; a database failure is rethrown wrapped.
	 */
	public static void delete(Connection connContext, int auditId) {
		try {
			dao.delete(connContext, auditId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}
	
	
	/**
	 * The DAO decides which records the cutoff date e_date makes obsolete.
	 */
	public static void obsolete(Connection connContext, Date e_date) {
		try {
			dao.obsolete(connContext, e_date);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}
	
	/**
	 * Returns the DAO's untyped Collection; callers cast each element to
	 * SoftwareResourceTemplateAudit.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate)
	{
		try {
			return dao.findAll(connContext);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	
    /**
     * Only the audit id is passed on, and the DAO's result is returned unchanged.
     */
    public static SoftwareResourceTemplateAudit findByAuditId(Connection connContext, boolean forUpdate, int id)
    {
        try {
            return dao.findByAuditId(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

	
    /**
     * Passes its single date straight to the DAO's end-time query.
     */
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date startTime)
    {
        try {
            return dao.findByEndTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * Passes its single date straight to the DAO's start-time query.
     */
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime)
    {
        try {
            return dao.findByStartTime(connContext, startTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * Both window bounds are handed to the DAO unchanged; any check that startTime precedes
     * endTime is left to it.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime)
    {
        try {
            return dao.findByTime(connContext, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Filters by user name alone; the name goes to the DAO exactly as given.
     */
    public static Collection findByUserName(Connection connContext, boolean forUpdate, String AuditUserName)
    {
        try {
            return dao.findByUserName(connContext, AuditUserName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Combines the user name and the time window in one DAO query rather than filtering in memory.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String auditUserName, Date startTime, Date endTime)
    {
        try {
            return dao.findByUserNameAndTime(connContext, auditUserName, startTime, endTime);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * Always throws the update-not-supported error code naming this class, so a template audit
	 * record cannot be altered through this method.
	 */
	protected void doUpdate(Connection connContext) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceTemplateAudit");		
	}
}
