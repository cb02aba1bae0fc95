package com.quasavio.kanaha.datacentermodel;

/**
 * Common base for all *Audit domain objects: who, when, in what business context and with which
 * operation type a change was recorded. Instances are marked non-updatable in both constructors.
 */
public abstract class AuditBase extends DomainObject {
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Fallback values used when an audit entry has no business context or no real user.
	 */
	public static final String NO_BUSINESS_CONTEXT = "No business context";
	public static final String SYSTEM_USER = "System";
	private int auditId;
	private java.util.Date auditTime;
	private String auditUsername;
	private String auditBusinessContext;
	private int auditOperationTypeId;

	public AuditBase(){
	    // Audit records must never be updated in place; subclasses also override doUpdate to
	    // throw.
	    updatable = false;
	}
	
	/**
	 * Stores all audit metadata as given; no null or range checks are done here.
	 */
	public AuditBase(int auditId, java.util.Date auditTime,
			String auditUsername, String auditBusinessContext,
			int auditOperationTypeId) {
	    updatable = false;
		this.auditId = auditId;
		this.auditTime = auditTime;
		this.auditUsername = auditUsername;
		this.auditBusinessContext = auditBusinessContext;
		this.auditOperationTypeId = auditOperationTypeId;
	}
    /**
     * Getter method for "auditBusinessContext".
     * 
     * @return auditBusinessContext
     */
    public String getAuditBusinessContext() {
        return auditBusinessContext;
    }

    /**
     * Getter method for "auditId".
     * 
     * @return auditId
     */
    public int getAuditId() {
        return auditId;
    }

    /**
     * Getter method for "auditOperationTypeId".
     * 
     * @return auditOperationTypeId
     */
    public int getAuditOperationTypeId() {
        return auditOperationTypeId;
    }

    /**
     * Getter method for "AuditOperationType".
     * 
     * @return AuditOperationType object for the id
     */
    public AuditOperationType getAuditOperationType() {
        // Resolves the stored ID to an AuditOperationType on each call; nothing is cached in this
        // object.
        return AuditOperationType.getAuditOperationType(auditOperationTypeId);
    }

    /**
     * Getter method for "AuditOperationType".
     * 
     * @return AuditOperationType object for the id
     */
    public AuditOperationType getAuditOperationType(java.util.Locale locale) {
        return AuditOperationType.getAuditOperationType(auditOperationTypeId,
                locale);
    }

    /**
     * Getter method for "auditTime".
     * 
     * @return auditTime
     */
    public java.util.Date getAuditTime() {
        return auditTime;
    }

    /**
     * Getter method for "auditUsername".
     * 
     * @return auditUsername
     */
    public String getAuditUsername() {
        return auditUsername;
    }

    /**
     * Setter method for "auditBusinessContext".
     * 
     */
    public void setAuditBusinessContext(String newAuditBusinessContext) {
        auditBusinessContext = newAuditBusinessContext;
    }

    /**
     * Setter method for "auditId".
     * 
     */
    public void setAuditId(int newAuditId) {
        auditId = newAuditId;
    }

    /**
     * Setter method for "auditOperationTypeId".
     * 
     */
    public void setAuditOperationTypeId(int newAuditOperationTypeId) {
        auditOperationTypeId = newAuditOperationTypeId;
    }

    /**
     * Setter method for "auditTime".
     * 
     */
    public void setAuditTime(java.util.Date newAuditTime) {
        auditTime = newAuditTime;
    }

    /**
     * Setter method for "auditUsername".
     * 
     */
    public void setAuditUsername(String newAuditUsername) {
        auditUsername = newAuditUsername;
    }


}
