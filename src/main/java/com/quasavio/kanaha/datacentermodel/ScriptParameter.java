/*
 * A script parameter row as a domain object, tied to its script only by the scriptId number; each
 * setter assigns and then calls setDirty, even when the value is unchanged.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ScriptParameterDAO;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A named parameter of a script, which may be required.
 */
public class ScriptParameter extends DomainObject {

	/**
	 * Shared by all instances; doUpdate passes this object to it whole.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.ScriptParameterDAO dao = new ScriptParameterDAO();

	private long id = NEW_DOMAIN_OBJECT_ID;
	/**
	 * Starts false, so a parameter is optional until setRequired(true) is called.
	 */
	private boolean required;
	private long scriptId;
	private String name;

	public ScriptParameter() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
		setDirty();
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
		setDirty();
	}

	public long getScriptId() {
		return scriptId;
	}

	public void setScriptId(long scriptId) {
		this.scriptId = scriptId;
		setDirty();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		setDirty();
	}

	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			// Wrapping the SQLException lets doUpdate keep a signature with no checked exceptions.
			throw new DataCenterSystemException(e);
		}
	}
}
