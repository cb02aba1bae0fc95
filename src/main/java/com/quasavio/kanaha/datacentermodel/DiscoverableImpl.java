package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoverableDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

/**
 * The discovery state of a DCM object, stored under the object's own id: whether it is newly
 * discovered, its type and when it was discovered.
 */
public class DiscoverableImpl extends DomainObject implements Discoverable {

	/**
	 * One DAO, built from the oracle package class, is shared by every instance; all reads and
	 * writes below go through it.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.DiscoverableDAO dao = new DiscoverableDAO();

	/**
	 * Same id as the DCM object whose discovery state this is.
	 */
	private int id;
	private boolean newDiscovered;
	private int objectTypeId;
	private Date discoveredTime;

	public DiscoverableImpl() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getObjectTypeId() {
		return objectTypeId;
	}

	public void setObjectTypeId(int objectTypeId) {
		this.objectTypeId = objectTypeId;
	}

	public boolean isNewDiscovered() {
		return newDiscovered;
	}

	public void setNewDiscovered(boolean isNewDiscovered) {
		this.newDiscovered = isNewDiscovered;
	}

	public Date getDiscoveredTime() {
		return discoveredTime;
	}

	public void setDiscoveredTime(Date discoveredTime) {
		this.discoveredTime = discoveredTime;
	}

	/**
	 * The discoverable row holds no name; the name belongs to the DCM object with the same id.
	 */
	public String getName() {
		return null;
	}

	/**
	 * Writes the whole current state of this object through the DAO.
	 */
	protected void doUpdate(Connection conn) {
		// SQLException is rethrown as DataCenterSystemException, which is unchecked, so callers
		// declare nothing.
		try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns null when the object has no discoverable row.
	 */
	public static Discoverable findById(Connection conn, int id) {
		try {
			return dao.findByPrimaryKey(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public void delete(Connection conn) {
		// Same DAO call as the static delete, keyed by this object's id.
		delete(conn, id);
	}

	public static void delete(Connection conn, int id) {
		try {
			dao.delete(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
