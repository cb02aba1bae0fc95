/*
 * Links a data center model object id to a workflow name and stores that link through one static
 * DAO. The pair of dcmObjectId and workflowName serves as the key for lookup and delete. Creation
 * builds the object and then inserts it. Every database call wraps SQLException in
 * DataCenterSystemException, which must be unchecked because no method declares it.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DCMObjectWorkflowAssocDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class DCMObjectWorkflowAssoc extends DomainObject implements Serializable {

	/**
	 * Typed as the DAO interface but built from the oracle implementation, and shared by all
	 * instances and static methods.
	 */
	public static com.quasavio.kanaha.datacentermodel.dao.DCMObjectWorkflowAssocDAO dao = new DCMObjectWorkflowAssocDAO();

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" + 
        "5724-F75\n" + 
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
        "All Rights Reserved\n" + 
        "US Government Users Restricted Rights -Use, duplication or \n" + 
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private int dcmObjectId;
	private String workflowName;

public DCMObjectWorkflowAssoc() {
	super();
}
/**
 * Builds an in-memory link only; nothing is stored until it is inserted.
 */
public DCMObjectWorkflowAssoc(int dcmObjectId, String workflowName) {
	this.dcmObjectId = dcmObjectId;
	this.workflowName = workflowName;
}
public int getDcmObjectId() {
	return dcmObjectId;
}
public void setDcmObjectId(int dcmObjectId) {
	this.dcmObjectId = dcmObjectId;
}
public String getWorkflowName() {
	return workflowName;
}
public void setWorkflowName(String workflowName) {
	this.workflowName = workflowName;
}
/**
 * Create a DCMObjectWorkflowAssoc and insert it into the persistent store.
 *
 * @return com.quasavio.kanaha.datacentermodel.DCMObjectWorkflowAssoc
 * @param dcmObjectId int
 * @param workflowName java.lang.String
 */
public static DCMObjectWorkflowAssoc createDCMObjectWorkflowAssoc(Connection conn, int dcmObjectId, String workflowName) {

	DCMObjectWorkflowAssoc value = new DCMObjectWorkflowAssoc(dcmObjectId, workflowName);

	try {
		// The insert result is not used, so the returned object holds exactly the id and name
		// passed in, for example 42 and "Deploy".
		dao.insert(conn, value);
	} catch (SQLException e) {
		throw new DataCenterSystemException(e);
	}

	return value;
}
/**
 * Find all the WorkflowAssociations with the given id
 */
 
 static Collection findByDcmObjectId(Connection conn, int dcmObjectId) {
	try {
		// Package-visible only; returns every workflow link for the object id, whatever the
		// workflow name.
		return dao.findByDCMObjectId(conn, dcmObjectId);
	} catch (SQLException e) {
		throw new DataCenterSystemException(e);
	}
}
/**
 * Find the WorkflowAssociation with the given id and workflowName
 */
 public static DCMObjectWorkflowAssoc findById(Connection conn, int dcmObjectId, String workflowName) {
	try {
		return dao.findByPrimaryKey(conn, dcmObjectId, workflowName);
	} catch (SQLException e) {
		throw new DataCenterSystemException(e);
	}
}
/**
 * Deletes by this object's current field values, so calling either setter first makes the delete
 * target a different key.
 */
void delete(Connection conn) {
	delete(conn, dcmObjectId, workflowName);
}
/**
 * Delete the WorkflowAssociation with the given id and workflowName.
 */
public static void delete(Connection conn, int dcmObjectId, String workflowName) {
	try {
		dao.delete(conn, dcmObjectId, workflowName);
	} catch (SQLException e) {
		throw new DataCenterSystemException(e);
	}
}
/**
 * Update the persistent instance.
 */
protected void doUpdate(Connection conn) {
	try {
		// Writes this object's current state; unlike creation, no id is returned or reassigned.
		dao.update(conn, this);
	} catch (SQLException e) {
		throw new DataCenterSystemException(e);
	}
}
}
