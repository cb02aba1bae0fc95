package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.NestingGroupAssocAuditDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Encapsulates the physical data of a NestingGroupAssoc Audit object.
 * 
 */
public class NestingGroupAssocAudit extends com.quasavio.kanaha.datacentermodel.AuditBase {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example"
            + "\n5724-F75"
            + "\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006"
            + "\nAll Rights Reserved"
            + "\nUS Government Users Restricted Rights -Use, duplication or "
            + "\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * One DAO instance is shared by every audit object of this class; it is created when the class
	 * loads.
	 */
	private static NestingGroupAssocAuditDAO dao = new NestingGroupAssocAuditDAO();
    private int nestingGroupAssocId;
	private int parentUserGroupId;
	private int childUserGroupId;

	/**
	 * Creates an empty audit object with audit id -1.
     */
    public NestingGroupAssocAudit() {
        super();
        // An audit id of -1 means the object has not been stored yet. createNestingGroupAssocAudit
        // replaces it with the id returned by the insert.
        super.setAuditId(-1);
    }

	/**
	 * Creates a NestingGroupAssocAudit object with the given properties.
	 */
    private NestingGroupAssocAudit(int nestingGroupAssocId, int parentUserGroupId, int childUserGroupId, int auditId, 
    		Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        // The audit fields go to AuditBase first, then the nesting, parent and child ids are kept
        // here for the DAO to write.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.nestingGroupAssocId = nestingGroupAssocId;
		this.parentUserGroupId = parentUserGroupId;
		this.childUserGroupId = childUserGroupId;
    }
    
    /**
     * Gets the NestingGroupAssocId id of this object.
     * 
     * @return the unique identifier for the type.
     */
	public int getNestingGroupAssocId() {
		return nestingGroupAssocId;
	}

    /**
     * Sets a new NestingGroupAssocId id for this object.
     * 
     * @param nestingGroupAssocId an unique identifier for objects of this type.
     */
	public void setNestingGroupAssocId(int nestingGroupAssocId) {
		this.nestingGroupAssocId = nestingGroupAssocId;
	}

    /**
     * Gets the ParentUserGroup id of this object.
     * 
     * @return the unique identifier for the type.
     */
	public int getParentUserGroupId() {
		return parentUserGroupId;
	}

    /**
     * Sets a new ParentUserGroup id for this object.
     * 
     * @param parentUserGroupId an unique identifier for objects of this type.
     */
	public void setParentUserGroupId(int parentUserGroupId) {
		this.parentUserGroupId = parentUserGroupId;
	}

	/**
     * Gets the ChildUserGroup id of this object.
     * 
     * @return the unique identifier for the type.
     */
	public int getChildUserGroupId() {
		return childUserGroupId;
	}

    /**
     * Sets a new ChildUserGroup id for this object.
     * 
     * @param childUserGroupId an unique identifier for objects of this type.
     */
	public void setChildUserGroupId(int childUserGroupId) {
		this.childUserGroupId = childUserGroupId;
	}


	/**
     * Creates a NestingGroupAssocAudit object.
     * 
     * @param connContext A JDBC connection.
     * @param nestingGroupAssocId a NestingGroupAssoc id
     * @param parentUserGroupId a ParentUserGroup id
     * @param childUserGroupId a ChildUserGroup id
     * @param auditId an unique identifier for objects of this type.
     * @param auditTime a timestamp to objects of this type.
     * @param auditUsername an username to objects of this type.
     * @param auditBusinessContext an business Context to objects of this type.
     * @param auditOperationTypeId an operation id to objects of this type.
     * 
     * @return a new NestingGroupAssocAudit object.
	 */
	public static NestingGroupAssocAudit createNestingGroupAssocAudit(java.sql.Connection connContext,
			int nestingGroupAssocId, int parentUserGroupId, int childUserGroupId,
			int auditId, Date auditTime, String auditUsername, 
			String auditBusinessContext, int auditOperationTypeId) {
        
		// The object is built in memory before the insert, so the DAO can read all the values from
		// it.
		NestingGroupAssocAudit auditObject = new NestingGroupAssocAudit (
				nestingGroupAssocId, parentUserGroupId, childUserGroupId,
				auditId, auditTime, auditUsername, 
				auditBusinessContext, auditOperationTypeId);

		try {
			// retrieve the new id
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;

		} catch (SQLException e) {
			// A SQLException becomes the unchecked DataCenterSystemException. The same wrapping is
			// used by every DAO call in this class.
			throw new DataCenterSystemException(e);
		}
    }

    /**
     * Deletes the audit row with the given audit id.
     */
    public static void delete(Connection connContext, int id) {
    	try {
			dao.delete(connContext, id);

		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * Makes obsolete the audit records generated on the given period.
	 * @param connContext A JDBC connection
	 * @param date Maximum date to make the audit records obsolete.
	 */
	public static void obsolete(Connection connContext, Date date) {
    	// The date goes unchanged to the DAO, which selects the records up to that date to make
    	// obsolete.
    	try {
			dao.obsolete(connContext, date);

		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

	/**
	 * The forUpdate flag is accepted but not passed to the DAO. The same holds for each finder
	 * below.
	 */
	public static Collection findAll(Connection connContext, boolean forUpdate) {
    	try {
			return dao.findAll(connContext);

		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    public static NestingGroupAssocAudit findByAuditId(Connection connContext, boolean forUpdate, int id) {
    	try {
    		return dao.findByAuditId(connContext, id);

    	} catch (SQLException e) {
			throw new DataCenterSystemException(e);
    	}
    }
    
    public static Collection findByEndTime(Connection connContext, boolean forUpdate, Date endTime) {
    	try {
    		return dao.findByEndTime(connContext, endTime);

    	} catch (SQLException e) {
			throw new DataCenterSystemException(e);
    	}
    }
    
    public static Collection findByStartTime(Connection connContext, boolean forUpdate, Date startTime) {
    	try {
    		return dao.findByStartTime(connContext, startTime);
    		
    	} catch (SQLException e) {
			throw new DataCenterSystemException(e);
    	}
    }
    
    /**
     * Both bounds are handed to the DAO as given; their inclusiveness is decided there.
     */
    public static Collection findByTime(Connection connContext, boolean forUpdate, Date startTime, Date endTime) {
    	try {
			return dao.findByTime(connContext, startTime, endTime);
			
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public static Collection findByUserName(Connection connContext, boolean forUpdate, String userName) {
    	try {
    		return dao.findByUserName(connContext, userName);
    		
    	} catch (SQLException e) {
			throw new DataCenterSystemException(e);
    	}
    }

    /**
     * Filters by user name and by the time range together, in a single DAO call.
     */
    public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime) {
    	try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);

		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    /**
     * Update operation is not supported!
     */
    @Override
	protected void doUpdate(Connection connContext) {
    	// Audit records cannot be changed once written, so any update attempt always fails with
    	// this error code and the class name.
    	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "NestingGroupAssocAudit");
		}
}
