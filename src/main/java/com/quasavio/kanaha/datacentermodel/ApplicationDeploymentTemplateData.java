package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ApplicationDeploymentTemplateDataDAO;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * An application deployment template: a named pair of a logical deployment template and a
 * network topology template.
 */
public class ApplicationDeploymentTemplateData extends DomainObject {
	private static com.quasavio.kanaha.datacentermodel.dao.ApplicationDeploymentTemplateDataDAO dao = new ApplicationDeploymentTemplateDataDAO();

	/**
	 * Holds NEW_DOMAIN_OBJECT_ID until setId() assigns a stored id.
	 */
	private int id = NEW_DOMAIN_OBJECT_ID;
	private String name;
	private int ldtId;
	private int nttId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		// dirty is set before the field is assigned, even when the value is unchanged.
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

	/**
	 * The id of the logical deployment template.
	 */
	public int getLdtId() {
		return ldtId;
	}

	public void setLdtId(int ldtId) {
		dirty = true;
		this.ldtId = ldtId;
	}

	/**
	 * The id of the network topology template.
	 */
	public int getNttId() {
		return nttId;
	}

	public void setNttId(int nttId) {
		dirty = true;
		this.nttId = nttId;
	}

	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			// The SQLException is wrapped in an unchecked DataCenterSystemException, so doUpdate
			// declares no checked exception.
			throw new DataCenterSystemException(e);
		}
	}
}
