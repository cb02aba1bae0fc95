package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.PermissionRoleAssocDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The grant of an instance permission to an instance access role.
 */
public class PermissionRoleAssoc extends DomainObject {

	/**
	 * The DAO is a shared static instance used by every association operation.
	 */
	private static com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.PermissionRoleAssocDAO dao = new PermissionRoleAssocDAO();

	/**
	 * The id stays -1 until createPermissionRoleAssoc stores the row and sets the id returned by
	 * insert.
	 */
	private int permissionRoleAssocId = -1;

	private int instancePermissionId;

	private int instanceAccessRoleId;

	/**
	 * The default constructor; the id stays -1 until the association is stored.
	 */
	public PermissionRoleAssoc() {
	}

	private PermissionRoleAssoc(int instancePermissionId, int instanceAccessRoleId) {
		this.instancePermissionId = instancePermissionId;
		this.instanceAccessRoleId = instanceAccessRoleId;
	}

	/**
	 * Grants a permission to a role.
	 * @param context            JDBC connection to use for database access
	 * @param instancePermission the permission to grant
	 * @param instanceAccessRole the role that gets the permission
	 * @return the stored association
	 */
	public static PermissionRoleAssoc createPermissionRoleAssoc(
		Connection context,
		InstancePermission instancePermission,
		InstanceAccessRole instanceAccessRole
	) {
		// Only the two ids are kept, not the permission and role objects.
		PermissionRoleAssoc assoc = new PermissionRoleAssoc(instancePermission.getInstancePermissionId(),
				instanceAccessRole.getInstanceAccessRoleId());
		try {
			// The key returned by insert becomes this object's id. If insert throws, no
			// association is returned.
			assoc.setPermissionRoleAssocId(dao.insert(context, assoc));
			return assoc;
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Withdraws a permission from a role.
	 * @param context            JDBC connection to use for database access
	 * @param instancePermission the permission to withdraw
	 * @param instanceAccessRole the role that loses the permission
	 */
	public static void delete(
		Connection context,
		InstancePermission instancePermission,
		InstanceAccessRole instanceAccessRole
	) {
		try {
			// The association is found by the permission and role pair, because callers do not
			// know its own id.
			PermissionRoleAssoc assoc = dao.findByPermissionAndRole(context,
					instancePermission.getInstancePermissionId(), instanceAccessRole.getInstanceAccessRoleId());
			// Withdrawing a grant that does not exist does nothing.
			if (assoc != null)
				dao.delete(context, assoc.getPermissionRoleAssocId());
		}
		catch (SQLException e) {
			// Both the find and the delete wrap SQLException in an unchecked
			// DataCenterSystemException.
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Writes the current ids through the shared DAO; an SQL error is rethrown unchecked.
	 */
	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public int getPermissionRoleAssocId() {
		return permissionRoleAssocId;
	}

	public void setPermissionRoleAssocId(int permissionRoleAssocId) {
		this.permissionRoleAssocId = permissionRoleAssocId;
	}

	public int getInstancePermissionId() {
		return instancePermissionId;
	}

	public void setInstancePermissionId(int instancePermissionId) {
		this.instancePermissionId = instancePermissionId;
	}

	public int getInstanceAccessRoleId() {
		return instanceAccessRoleId;
	}

	public void setInstanceAccessRoleId(int instanceAccessRoleId) {
		this.instanceAccessRoleId = instanceAccessRoleId;
	}
}
