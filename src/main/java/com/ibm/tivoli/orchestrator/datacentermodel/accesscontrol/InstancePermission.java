package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.InstancePermissionDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * A permission on the instances of the data center model, granted to instance access roles. The
 * permissions are fixed: each constant below is a row of INSTANCE_PERMISSION with the same id,
 * written by createAllPermissions.
 */
public class InstancePermission extends DomainObject {

	/**
	 * The DAO is a shared static instance used by every permission operation.
	 */
	private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.InstancePermissionDAO dao = new InstancePermissionDAO();

	/**
	 * Permission to view an object of the data center model.
	 */
	public static final InstancePermission DCM_VIEW = new InstancePermission(1, "DCM_VIEW", "View data center model objects");

	/**
	 * Permission to update an object of the data center model.
	 */
	public static final InstancePermission DCM_UPDATE = new InstancePermission(2, "DCM_UPDATE", "Update data center model objects");

	/**
	 * createAllPermissions writes only the constants listed here, so a new constant gets no row
	 * unless it is added to this array.
	 */
	private static final InstancePermission[] ALL_PERMISSIONS = { DCM_VIEW, DCM_UPDATE };

	private int instancePermissionId = -1;

	private String name;

	private String description;

	/**
	 * The default constructor; the id stays -1 until the permission is stored.
	 */
	public InstancePermission() {
	}

	/**
	 * Private, so that only the fixed constants receive an id when they are built.
	 */
	private InstancePermission(int instancePermissionId, String name, String description) {
		this.instancePermissionId = instancePermissionId;
		this.name = name;
		this.description = description;
	}

	/**
	 * Stores every permission that is not in the database yet, under the id of its constant.
	 * @param context JDBC connection to use for database access
	 */
	public static void createAllPermissions(Connection context) throws SQLException {
		// An id that already has a row is skipped, so this can run again without creating
		// duplicates.
		for (int i = 0; i < ALL_PERMISSIONS.length; i++) {
			InstancePermission permission = ALL_PERMISSIONS[i];
			if (dao.findByPrimaryKey(context, permission.getInstancePermissionId()) == null) {
				// A new object is inserted rather than the shared constant itself.
				dao.insert(context, new InstancePermission(permission.getInstancePermissionId(), permission.getName(),
						permission.getDescription()));
			}
		}
	}

	/**
	 * Find the permissions granted to an instance access role.
	 * @param context JDBC connection to use for database access
	 * @param roleId  the identifier of the instance access role
	 * @return the set of instance permissions of the role
	 */
	public static Set findByRoleId(Connection context, int roleId) {
		try {
			// Permissions with the same id collapse into one entry, because equals and hashCode
			// use only the id.
			return new HashSet(dao.findByRoleId(context, roleId));
		}
		catch (SQLException e) {
			// The checked SQLException is wrapped in an unchecked DataCenterSystemException, so
			// callers need no throws clause.
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Writes the current fields through the shared DAO; an SQL error is rethrown unchecked.
	 */
	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public int getInstancePermissionId() {
		return instancePermissionId;
	}

	public void setInstancePermissionId(int instancePermissionId) {
		this.instancePermissionId = instancePermissionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	// two permissions are equal if they have the same identifier
	public boolean equals(Object another) {
		return this == another || another instanceof InstancePermission
				&& instancePermissionId == ((InstancePermission) another).getInstancePermissionId();
	}

	/**
	 * The hash is the id, which keeps it consistent with equals.
	 */
	public int hashCode() {
		return instancePermissionId;
	}
}
