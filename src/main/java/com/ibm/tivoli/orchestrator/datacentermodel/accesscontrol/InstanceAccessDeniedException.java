package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Exception raised when a security constraint violation is detected within a data center
 */
public class InstanceAccessDeniedException extends DataCenterSystemException {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 *  construct an exception indicating that a permission on a
	 *  data center model object was denied
	 * @param principal   the principal (user) trying to access the instance object
	 * @param permission  the permission requested which was denied
	 * @param dcmObjectId the id of the object within the data center model
	 *        that was being accessed.
	 */
    public InstanceAccessDeniedException(
    	String principal,
    	InstancePermission permission,
    	int dcmObjectId
	) {
        // Message arguments are, in order, principal, permission name and object id; permission
        // must not be null or getName fails.
        super(
        	ErrorCode.COPCOM330EInstanceAccessDenied,
	        new String[] { 
    	    	principal,
    	    	permission.getName(),
		    	Integer.toString(dcmObjectId)}
        );
    }
}
