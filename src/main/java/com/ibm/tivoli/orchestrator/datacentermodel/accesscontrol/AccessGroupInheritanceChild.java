/*
 * Holds one inheritance child row, which links an id to a DCM type id, and exposes static create,
 * find and delete operations through a shared DAO. The DAO is declared through its interface type
 * but built from the Oracle implementation. A SQLException from any DAO call is rethrown as
 * DataCenterSystemException.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This class provides services for accessing AccessGroupInheritanceChild
 * object.
 */

public class AccessGroupInheritanceChild extends AccessGroupInheritanceBase {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor" + "\n" + 
        "5724-F75" + "\n" + 
        "(C) Copyright Example Vendor  2003, 2004, 2005, 2006" + "\n" + 
        "All Rights Reserved" + "\n" + 
        "US Government Users Restricted Rights -Use, duplication or " + "\n" + 
        "disclosure restricted by GSA ADP Schedule Contract with Example Vendor";
	/**
	 * This field is typed as the interface, so switching the implementation only changes the
	 * object created on the right-hand side.
	 */
	private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.AccessGroupInheritanceChildDAO dao =
		new com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessGroupInheritanceChildDAO();
	private int childInheritanceId;
	private int dcmTypeId;
	/**
	 * With the no-argument constructor both ids keep the int default of 0 until a setter runs.
	 */
	public AccessGroupInheritanceChild() { }
	/**
	 * A new row starts with id -1. createInheritanceChild returns the value from the insert and
	 * does not set it back on this object.
	 */
	public AccessGroupInheritanceChild(int dcmTypeId) {
		this.dcmTypeId = dcmTypeId;
		childInheritanceId = -1;
	}
	public void setChildInheritanceId(int id) { childInheritanceId = id; }
	public void setDcmTypeId(int id) { dcmTypeId = id; }

	public int getDcmTypeId() { return dcmTypeId; }
	public int getChildInheritanceId() { return childInheritanceId; }
	/**
	 * This deletes the row with this object's current childInheritanceId, so the id must have been
	 * set, for example by a finder.
	 */
	public void delete(Connection conn) {
		try {
			dao.delete(conn, childInheritanceId);
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
	public static int createInheritanceChild(Connection conn, int dcmTypeId) {
		try {
			return dao.insert(conn, new AccessGroupInheritanceChild(dcmTypeId));
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
	public static AccessGroupInheritanceChild findById(Connection conn, int id) {
		try {
			return dao.findByPrimaryKey(conn, id);
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
	public static AccessGroupInheritanceChild findByDcmTypeId(Connection conn, int id) {
		try {
			return dao.findByDcmTypeId(conn, id);
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
	/**
	 * Requires a child row to exist for dcmTypeId, because the lookup result is used directly. It
	 * makes two DAO calls, a find and then a delete by id.
	 */
	public static void deleteInheritanceChildByDcmTypeId(Connection conn, int dcmTypeId) {
		AccessGroupInheritanceChild agic = findByDcmTypeId(conn, dcmTypeId);
		agic.delete(conn);
	}
	/**
	 * Deletes by id in a single DAO call, without loading the object first.
	 */
	public static void deleteInheritanceChild(Connection conn, int id) {
		try {
			dao.delete(conn, id);
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		}
	}
}
