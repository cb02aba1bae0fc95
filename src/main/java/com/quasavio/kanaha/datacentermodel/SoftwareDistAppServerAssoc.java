/*
 * Links one software distribution application to one server by id, as a domain object: each setter
 * assigns and then calls setDirty, and doUpdate writes the whole link through the shared DAO,
 * wrapping SQLException in an unchecked DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareDistAppServerAssocDAO;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The link between a software distribution application and a server it serves, marking whether
 * it is the server's preferred application.
 */
public class SoftwareDistAppServerAssoc extends DomainObject {

	/**
	 * One DAO, the oracle implementation, serves every link.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.SoftwareDistAppServerAssocDAO dao = new SoftwareDistAppServerAssocDAO();

	/**
	 * NEW_DOMAIN_OBJECT_ID until an id is set.
	 */
	private int id = NEW_DOMAIN_OBJECT_ID;
	private int softwareDistAppId;
	private int serverId;
	/**
	 * False until set; this class does not coordinate the flag across the links of the same
	 * server.
	 */
	private boolean preferredApp;

	public SoftwareDistAppServerAssoc() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		setDirty();
	}

	public int getSoftwareDistAppId() {
		return softwareDistAppId;
	}

	public void setSoftwareDistAppId(int softwareDistAppId) {
		this.softwareDistAppId = softwareDistAppId;
		setDirty();
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
		setDirty();
	}

	public boolean isPreferredApp() {
		return preferredApp;
	}

	public void setPreferredApp(boolean preferredApp) {
		this.preferredApp = preferredApp;
		setDirty();
	}

	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
