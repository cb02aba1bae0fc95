/*
 * Holds a named XML template row, with setters that raise the inherited dirty flag and a doUpdate
 * that passes the whole object to a shared DAO; an SQLException becomes DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LogicalDeploymentTemplateDataDAO;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A logical deployment template, kept as a named XML document.
 */
public class LogicalDeploymentTemplateData extends DomainObject {
	private static com.quasavio.kanaha.datacentermodel.dao.LogicalDeploymentTemplateDataDAO dao = new LogicalDeploymentTemplateDataDAO();

	private int id = NEW_DOMAIN_OBJECT_ID;
	private String name;
	private String xml;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		// Sets the inherited flag field directly instead of calling setDirty, before storing the
		// value.
		dirty = true;
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		dirty = true;
		this.name = name;
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		dirty = true;
		this.xml = xml;
	}

	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
