package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ImageAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * This is the object used to audit image.
 * <p>
 */
public class ImageAudit extends AuditBase {
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Shared by all instances; every audit read and write goes through this one DAO.
	 */
	private static ImageAuditDAO dao = new ImageAuditDAO();
	
    /**
     * Holds the audited image's id, kept apart from the audit id that the base class holds.
     */
    private int id;
    private Date creationDatetime;
    private String createUser;
    private int imageTypeId;  // refers to the enumeration value in IMAGE_TYPE
    private int bootServerId; // the id of the boot server that controls this image
    private boolean pending;
	private Integer sourceServerId;

    /**
     * Creates an empty audit object with an unset audit id (-1).
     */
    public ImageAudit() {
    	// -1 marks an audit record not yet stored; createImageAudit replaces it with the id from
    	// the insert.
    	setAuditId( -1 );
    }

    /**
     * Create a ImageAudit
     */
	private ImageAudit(int id, Date creationDatetime,
			String createUser, int imageTypeId, int bootServerId,
			boolean pending, Integer sourceServerId,
			int auditId, Date auditTime, String auditUserName, String businessContextActivityName, int auditOperation)
	{
		super(auditId, auditTime, auditUserName, businessContextActivityName, auditOperation);
	    this.id = id;
		this.creationDatetime = creationDatetime;
		this.createUser = createUser;
		this.imageTypeId = imageTypeId;
		this.bootServerId = bootServerId;
		this.pending = pending;
		this.sourceServerId = sourceServerId;
	}

	/**
	 * Get the image id for this audit
	 */
	public int getId()
	{
	    return id;
	}
    
	/**
	 * Set the image id for this audit
	 */
	public void setId(int newVal)
	{
		id = newVal;
	}

	/**
	 * Get the image create date time for this image
	 */
	public Date getCreationDatetime()
	{
	    return creationDatetime;
	}
    
	/**
	 * Set the image create date time for this image
	 */
	public void setCreationDatetime(Date newVal)
	{
		creationDatetime = newVal;
	}

	/**
	 * Get the user name who created this image
	 */
	public String getCreateUser()
	{
	    return createUser;
	}
    
	/**
	 * Set the user name who created this image
	 */
	public void setCreateUser(String newVal)
	{
		createUser = newVal;
	}

	/**
	 * Get the typeId of this image
	 */
	public int getImageTypeId()
	{
	    return imageTypeId;
	}
    
	/**
	 * Set the typeId of this image
	 */
	public void setImageTypeId(int newVal)
	{
		imageTypeId = newVal;
	}

	/**
	 * Gets the bootServerId for this image
	 */
	public int getBootServerId() {
	    return bootServerId;
	}
	    
	/**
	 * Sets the bootServerId for this image
	 */
	public void setBootServerId(int newVal) {
		bootServerId = newVal;
	}

    /**
     * Get the pending flag for this image
     */
    public boolean isPending() {
        return pending;
    }
    
    /**
     * Set the pending flag for this image
     */
    public void setPending(boolean newVal) {
        pending = newVal;
    }
    
	/**
	 * Get the sourceServerId from which this snapshot image was taken
	 */
	public Integer getSourceServerId() {
		return sourceServerId;
	}

	/**
	 * Set the sourceServerId from which this snapshot image was taken
	 */
	public void setSourceServerId(Integer sourceServerId) {
		this.sourceServerId = sourceServerId;
	}

    /**
     * Creates and stores an ImageAudit.
     */
	public static ImageAudit createImageAudit(Connection connContext, int id,
			Date creationDatetime, String createUser, int imageTypeId,
			int bootServerId, boolean pending, Integer sourceServerId,
			int auditId, Date auditTime, String auditUserName, String businessContextActivityName, int auditOperation)
	{
		ImageAudit auditObject = new ImageAudit(id, creationDatetime, createUser, imageTypeId, bootServerId, pending, sourceServerId, auditId, auditTime, auditUserName, businessContextActivityName, auditOperation);
		try {
			// The audit id given to the constructor is overwritten by the one the DAO insert
			// returns.
			auditObject.setAuditId(dao.insert(connContext, auditObject));
			return auditObject;
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}

	public static void delete(Connection connContext, int id) {
		try {
			dao.delete(connContext, id);
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}

	public static void obsolete (Connection connContext, Date e_date)
	{
		try { 
			// Delegates removal of audit rows by the given date to the DAO; what counts as
			// obsolete is decided there.
			dao.obsolete (connContext, e_date);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException (e);
		}
		
	}
	/**
	 * Find all ImageAudit objects.
	 */
	public static Collection findAll (Connection connContext, boolean forUpdate )
	{
		try {
			// The forUpdate flag is accepted but not passed to the DAO, here and in the other
			// finders that take it.
			return dao.findAll(connContext);
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}
	
	public static ImageAudit findByAuditId(Connection connContext, boolean forUpdate, int id) {
		try {
			return dao.findByAuditId(connContext,id);
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}
		
	/**
	 * Find ImageAudit objects by EndTime.
	 */
	public static Collection findByEndTime (Connection connContext, boolean forUpdate, Date endTime )
	{
		try {
			return dao.findByEndTime(connContext, endTime);
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}
	
	
	
	/**
	 * Find ImageAudit objects by StartTime.
	 */
	public static Collection findByStartTime (Connection connContext, boolean forUpdate, Date startTime )
	{
		try {
			return dao.findByStartTime(connContext, startTime);
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}


	/**
	 * Find ImageAudit objects with range of StartTime and EndTime.
	 */
	public static Collection findByTime (Connection connContext, boolean forUpdate, Date startTime, Date endTime )
	{
		try {
			return dao.findByTime(connContext, startTime, endTime);
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}

	/**
	 * Find ImageAudit objects by UserName.
	 */
	public static Collection findByUserName (Connection connContext, boolean forUpdate, String userName )
	{
		try {
			return dao.findByUserName(connContext, userName);
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}

	/**
	 * Find ImageAudit objects by UserName and range of StartTime and EndTime.
	 */
	public static Collection findByUserNameAndTime(Connection connContext, boolean forUpdate, String userName, Date startTime, Date endTime)
	{
		try {
			return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}
	
	/**
	 * Find ImageAudit objects by DCMObjectID.
	 */
	public static Collection findByDcmObjectID(Connection connContext, int dcmObjectID)
	{
		try {
			return dao.findByDcmObjectID(connContext, dcmObjectID);
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}
	
	/**
	 * Find ImageAudit objects by DCMObjectID and range of StartTime and EndTime.
	 */
	public static Collection findByDcmObjectIDAndTime(Connection connContext, int dcmObjectID, Date startTime, Date endTime )
	{
		try {
			return dao.findByDcmObjectIDAndTime(connContext, dcmObjectID, startTime, endTime);
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}

	/**
	 * Find ImageAudit objects by DCMObjectID and UserName and range of StartTime and EndTime.
	 */
	public static Collection findByDcmObjectIDUserAndTime(Connection connContext, int dcmObjectID, String userName, Date startTime, Date endTime)
	{
		try {
			return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectID, userName, startTime, endTime);
		}
		catch (SQLException e) {			
			throw new DataCenterSystemException( e );
		}
	}



	protected void doUpdate(Connection connContext) {
		// Audit records are write-once; any attempt to update one always fails with this error
		// code.
		throw new DataCenterSystemException( ErrorCode.COPCOM168EdcmUpdateNotSupported, "ImageAudit" );	
	}
}
