/*
 * Wraps one row linking a DCM object to a discovery, with a found flag, behind static finders and
 * instance update and delete calls. Each call goes to one shared DAO, and any SQLException is
 * rethrown as DataCenterSystemException, so callers handle no checked SQL errors.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoveredByDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Links a DCM object to a discovery with a found flag, stored as one row per id.
 */
public class DiscoveredBy extends DomainObject {

	private static com.quasavio.kanaha.datacentermodel.dao.DiscoveredByDAO dao = new DiscoveredByDAO();

	/**
	 * Starts at -1 until setId is called; delete passes whatever value is held here to the DAO as
	 * the key.
	 */
	private int id = -1;
	private int discoveryId;
	private int dcmObjectId;
	private boolean found;

	public DiscoveredBy() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDiscoveryId() {
		return discoveryId;
	}

	public void setDiscoveryId(int discoveryId) {
		this.discoveryId = discoveryId;
	}

	public int getDcmObjectId() {
		return dcmObjectId;
	}

	public void setDcmObjectId(int dcmObjectId) {
		this.dcmObjectId = dcmObjectId;
	}

	public boolean isFound() {
		return found;
	}

	public void setFound(boolean found) {
		this.found = found;
	}

	/**
	 * Hands the whole object to the DAO; the setters in this class do not call setDirty, so they
	 * record nothing of which fields changed.
	 */
	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByDcmObjectId(Connection conn, int dcmObjectId) {
		try {
			return dao.findByDcmObjectId(conn, dcmObjectId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByDiscoveryId(Connection conn, int discoveryId) {
		try {
			return dao.findByDiscoveryId(conn, discoveryId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Deletes by id alone; the discovery, object and found fields play no part in choosing the
	 * row.
	 */
	public void delete(Connection conn) {
		try {
			dao.delete(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
