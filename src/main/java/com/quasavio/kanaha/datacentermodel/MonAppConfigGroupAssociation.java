package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.MonAppConfigGroupAssociationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Assigns a monitoring configuration to a group for one monitoring application and resource
 * type. The application, group and resource type together form the key.
 */
public class MonAppConfigGroupAssociation extends DomainObject {

	/**
	 * One DAO instance, from the oracle package, is shared by all associations.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.MonAppConfigGroupAssociationDAO dao = new MonAppConfigGroupAssociationDAO();

	/**
	 * All four ids start at 0; the first three form the key.
	 */
	private int monitorAppId;
	private int groupDcmObjectId;
	private int resTypeDcmObjectId;
	private int monConfigId;

	public MonAppConfigGroupAssociation() {
	}

	public int getMonitorAppId() {
		return monitorAppId;
	}

	/**
	 * Changing the application, group or resource type id changes which row update and delete
	 * address.
	 */
	public void setMonitorAppId(int monitorAppId) {
		this.monitorAppId = monitorAppId;
	}

	public int getGroupDcmObjectId() {
		return groupDcmObjectId;
	}

	public void setGroupDcmObjectId(int groupDcmObjectId) {
		this.groupDcmObjectId = groupDcmObjectId;
	}

	public int getResTypeDcmObjectId() {
		return resTypeDcmObjectId;
	}

	public void setResTypeDcmObjectId(int resTypeDcmObjectId) {
		this.resTypeDcmObjectId = resTypeDcmObjectId;
	}

	public int getMonConfigId() {
		return monConfigId;
	}

	public void setMonConfigId(int monConfigId) {
		this.monConfigId = monConfigId;
	}

	/**
	 * Writes the configuration id back to the row with this object's key.
	 */
	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByMonitoringConfig(Connection conn, int monConfigId) {
		try {
			// Finds every association that uses one configuration, across groups and applications.
			return dao.findByMonConfigId(conn, monConfigId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByGroupId(Connection conn, int groupDcmObjectId) {
		try {
			return dao.findByGroupDcmObjectId(conn, groupDcmObjectId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns null when the application has no association for this resource type and group.
	 */
	public static MonAppConfigGroupAssociation findByAppResTypeGroup(Connection conn, boolean forUpdate, int monitorAppId, int resTypeDcmObjectId, int groupDcmObjectId) {
		try {
			// forUpdate goes to the DAO unchanged; the ids follow the method name's order:
			// application, resource type, group.
			return dao.findByMonitorAppResTypeGroupId(conn, forUpdate, monitorAppId, resTypeDcmObjectId, groupDcmObjectId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Deletes the row with this object's key; the DAO takes the key as application, group,
	 * resource type.
	 */
	public void delete(Connection conn) {
		try {
			// Group and resource type are both int, so swapping them would address another row
			// with no error.
			dao.delete(conn, monitorAppId, groupDcmObjectId, resTypeDcmObjectId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
