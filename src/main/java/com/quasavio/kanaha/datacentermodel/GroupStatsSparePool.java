/*
 * Carries only a group id for one spare-pool statistics row, loaded in bulk through a shared DAO.
 * Updates are refused, and SQLExceptions are rethrown unchecked.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.GroupStatsSparePoolDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class GroupStatsSparePool extends DomainObject {
	private static com.quasavio.kanaha.datacentermodel.dao.GroupStatsSparePoolDAO dao = new GroupStatsSparePoolDAO();
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5724-F75\n" +
	"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Stays 0 until setGroupID assigns a value.
	 */
	private int groupID = 0;
	
	public int getGroupID() {
		return groupID;
	}
	
	public void setGroupID(int i) {
		groupID = i;
	}
	
	/**
	 * Protected, so reachable from subclasses and from classes in this package; returns the DAO's
	 * collection as is.
	 */
	protected static Collection findAll(Connection context) {
		try {
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Rows of this type are read-only here; any update request fails with the not-supported error
	 * code.
	 */
	protected void doUpdate(Connection context) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "GroupStatsSparePool");
	}
}
