package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.OAParameterDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A parameter of an objective analyzer type, with its default value or domain. Each instance of
 * the type holds its own value for it (OAParameterValue).
 */
public class OAParameter extends DomainObject {
	private static com.quasavio.kanaha.datacentermodel.dao.OAParameterDAO dao = new OAParameterDAO();

	/**
	 * Stays NEW_DOMAIN_OBJECT_ID until createOAParamater stores the id the insert returns.
	 */
	private int id = NEW_DOMAIN_OBJECT_ID;
	private int oaTypeId;
	private String name;
	private String description;
	private String defaultValueOrDomain;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		dirty = true;
		this.id = id;
	}

	public int getOaTypeId() {
		return oaTypeId;
	}

	public void setOaTypeId(int oaTypeId) {
		dirty = true;
		this.oaTypeId = oaTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		dirty = true;
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		dirty = true;
		this.description = description;
	}

	public String getDefaultValueOrDomain() {
		return defaultValueOrDomain;
	}

	public void setDefaultValueOrDomain(String defaultValueOrDomain) {
		dirty = true;
		this.defaultValueOrDomain = defaultValueOrDomain;
	}

	/**
	 * Creates and stores a parameter of the OA type; the id is drawn by the insert.
	 */
	public static OAParameter createOAParamater(Connection context, int oaTypeId, String name) {
		// Only type and name are set; description and default value or domain are null on the
		// object passed to the insert.
		OAParameter parameter = new OAParameter();
		parameter.setOaTypeId(oaTypeId);
		parameter.setName(name);
		try {
			// setId marks the object dirty again after the insert.
			parameter.setId(dao.insert(context, parameter));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return parameter;
	}

	public static OAParameter findById(Connection context, int id) {
		try {
			return dao.findByPrimaryKey(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the parameters of the OA type, ordered by name.
	 */
	public static Collection findByOAType(Connection context, int oaTypeId) {
		try {
			return dao.findByOaTypeId(context, oaTypeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the named parameter of the OA type, or null.
	 */
	public static OAParameter findByOATypeAndParameterName(Connection context, int oaTypeId, String name) {
		try {
			return dao.findByOaTypeIdAndParameterName(context, oaTypeId, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Writes every field, id included, through the DAO; SQL errors come back unchecked.
	 */
	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
