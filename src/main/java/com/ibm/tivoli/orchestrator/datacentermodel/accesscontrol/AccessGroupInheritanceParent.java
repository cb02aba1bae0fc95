/*
 * Holds one inheritance parent row, which links an id to a DCM type id, and exposes static create,
 * find, list and delete operations through a shared DAO. The DAO is declared through its interface
 * but built from the Oracle implementation. A SQLException from any DAO call is rethrown as
 * DataCenterSystemException. Unlike the child class, this class does not extend
 * AccessGroupInheritanceBase.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This class provides services for accessing AccessGroupInheritanceParent object.
 */

public class AccessGroupInheritanceParent {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor" + "\n" + 
        "5724-F75" + "\n" + 
        "(C) Copyright Example Vendor  2003, 2004, 2005, 2006" + "\n" + 
        "All Rights Reserved" + "\n" + 
        "US Government Users Restricted Rights -Use, duplication or " + "\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
	/**
	 * Declaring the field as the interface type means only the right-hand side would change to use
	 * another implementation.
	 */
	private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.AccessGroupInheritanceParentDAO dao = new com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessGroupInheritanceParentDAO();
	private int parentInheritanceId;
	private int dcmTypeId;
	/**
	 * The no-argument constructor leaves both ids at 0 until the setters run.
	 */
	public AccessGroupInheritanceParent() {}
	/**
	 * A new parent starts with id -1. createInheritaceParent returns the insert result and does
	 * not write it back to this object.
	 */
	public AccessGroupInheritanceParent(int dcmTypeId) {
		this.dcmTypeId = dcmTypeId;
		this.parentInheritanceId = -1;
	}
	public void setParentInheritanceId(int id) { parentInheritanceId = id; }
	public void setDcmTypeId(int id) { dcmTypeId = id; }
	public int getDcmTypeId() { return dcmTypeId; }
	public int getParentInheritanceId() { return parentInheritanceId; }

	/**
	 * Deletes the row named by this object's parentInheritanceId, so that id must already hold a
	 * stored value.
	 */
	public void delete(Connection conn) {
		try {
			dao.delete(conn, parentInheritanceId);
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
	/**
	 * Returns the DAO's collection of all parent rows as it is.
	 */
	public static Collection findAll(Connection conn) {
		try {
			return dao.findAll(conn);
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
	public static AccessGroupInheritanceParent findByDcmTypeId(Connection conn, int dcmTypeId) {
		try {
			return dao.findByDcmTypeId(conn, dcmTypeId);
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
	public static AccessGroupInheritanceParent findById(Connection conn, int id) {
		try {
			return dao.findByPrimaryKey(conn, id);
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
	public static int createInheritaceParent(Connection conn, int dcmTypeId) {
		try {
			return dao.insert(conn, new AccessGroupInheritanceParent(dcmTypeId));
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
	/**
	 * Requires a parent row for dcmTypeId, because the lookup result is dereferenced directly. It
	 * makes a find call and then a delete call.
	 */
	public static void deleteInheritanceParentByDcmTypeId(Connection conn, int dcmTypeId) {
		AccessGroupInheritanceParent agip = findByDcmTypeId(conn, dcmTypeId);
		agip.delete(conn);
	}
	/**
	 * Deletes by id in one DAO call, without loading the row.
	 */
	public static void deleteInheritanceParent(Connection conn, int id) {
		try {
			dao.delete(conn, id);
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
}
