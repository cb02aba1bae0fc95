package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.GroupEndUserAssocAuditDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Encapsulates the physical data of a GroupEndUserAssoc Audit object.
 * 
 */
public class GroupEndUserAssocAudit extends com.quasavio.kanaha.datacentermodel.AuditBase {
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
	private static GroupEndUserAssocAuditDAO dao = new GroupEndUserAssocAuditDAO();
    private int groupEndUserAssocId;
	private int userDefinedRoleId;
	private int endUserId;

	/**
	 * Creates an empty audit object with audit id -1.
     */
    public GroupEndUserAssocAudit() {
        super();
        // An audit id of -1 means the object has not been stored yet. createGroupEndUserAssocAudit
        // replaces it with the id returned by the insert.
        super.setAuditId(-1);
    }

	/**
	 * Creates a GroupEndUserAssocAudit object with the given properties.
	 */
    private GroupEndUserAssocAudit(int groupEndUserAssocId, int userDefinedRoleId, int endUserId, int auditId, 
    		Date auditTime, String auditUsername, String auditBusinessContext, int auditOperationTypeId) {
        // The audit fields go to AuditBase first, then the three association ids are kept on this
        // object so the DAO can write them with the audit row.
        super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
        this.groupEndUserAssocId = groupEndUserAssocId;
		this.userDefinedRoleId = userDefinedRoleId;
		this.endUserId = endUserId;
    }
    
    /**
     * Gets the GroupEndUserAssocId id of this object.
     * 
     * @return the unique identifier for the type.
     */
	public int getGroupEndUserAssocId() {
		return groupEndUserAssocId;
	}

    /**
     * Sets a new GroupEndUserAssocId id for this object.
     * 
     * @param groupEndUserAssocId an unique identifier for objects of this type.
     */
	public void setGroupEndUserAssocId(int groupEndUserAssocId) {
		this.groupEndUserAssocId = groupEndUserAssocId;
	}

    /**
     * Gets the UserDefinedRole id of this object.
     * 
     * @return the unique identifier for the type.
     */
	public int getUserDefinedRoleId() {
		return userDefinedRoleId;
	}

    /**
     * Sets a new UserDefinedRole id for this object.
     * 
     * @param userDefinedRoleId an unique identifier for objects of this type.
     */
	public void setUserDefinedRoleId(int userDefinedRoleId) {
		this.userDefinedRoleId = userDefinedRoleId;
	}

	/**
     * Gets the EndUser id of this object.
     * 
     * @return the unique identifier for the type.
     */
	public int getEndUserId() {
		return endUserId;
	}

    /**
     * Sets a new EndUser id for this object.
     * 
     * @param endUserId an unique identifier for objects of this type.
     */
	public void setEndUserId(int endUserId) {
		this.endUserId = endUserId;
	}


	/**
     * Creates a GroupEndUserAssocAudit object.
     * 
     * @param connContext A JDBC connection.
     * @param groupEndUserAssocId a GroupEndUserAssoc id
     * @param userDefinedRoleId a UserDefinedRole id
     * @param endUserId a EndUser id
     * @param auditId an unique identifier for objects of this type.
     * @param auditTime a timestamp to objects of this type.
     * @param auditUsername an username to objects of this type.
     * @param auditBusinessContext an business Context to objects of this type.
     * @param auditOperationTypeId an operation id to objects of this type.
     * 
     * @return a new GroupEndUserAssocAudit object.
	 */
	public static GroupEndUserAssocAudit createGroupEndUserAssocAudit(java.sql.Connection connContext,
			int groupEndUserAssocId, int userDefinedRoleId, int endUserId,
			int auditId, Date auditTime, String auditUsername, 
			String auditBusinessContext, int auditOperationTypeId) {
        
		// The object is built in memory before the insert, so the DAO can read all the values from
		// it.
		GroupEndUserAssocAudit auditObject = new GroupEndUserAssocAudit (
				groupEndUserAssocId, userDefinedRoleId, endUserId,
				auditId, auditTime, auditUsername, 
				auditBusinessContext, auditOperationTypeId);

		try {
			// retrieve the new id
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;

		} catch (SQLException e) {
			// A SQLException becomes the unchecked DataCenterSystemException, so callers do not
			// declare SQL errors. The same wrapping is used by every DAO call in this class.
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
    	// The date is passed unchanged to the DAO, which decides which records up to that date
    	// become obsolete.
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
    
    public static GroupEndUserAssocAudit findByAuditId(Connection connContext, boolean forUpdate, int id) {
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
    	throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "GroupEndUserAssocAudit");
		}
}
