/*
 * A script row as a domain object: each setter stores its value and then calls setDirty, and
 * doUpdate hands the whole object to the shared DAO, turning any SQLException into an unchecked
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ScriptDAO;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A named script of a given type, with its content.
 */
public class Script extends DomainObject {

	/**
	 * One DAO instance, built from the oracle implementation, is shared by every Script.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.ScriptDAO dao = new ScriptDAO();

	/**
	 * A new script keeps NEW_DOMAIN_OBJECT_ID until an id is set.
	 */
	private long id = NEW_DOMAIN_OBJECT_ID;
	private String content;
	private String type;
	private String name;

	public Script() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
		setDirty();
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		setDirty();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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
			throw new DataCenterSystemException(e);
		}
	}
}
