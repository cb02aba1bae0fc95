/*
 * Stores the string value that one OA instance holds for one parameter of its type. Static methods
 * wrap the DAO: create inserts a row and takes the returned id, the finders list an instance's
 * values or pick one by parameter name, and delete removes a row by id. Each of them turns
 * SQLException into DataCenterSystemException. OAInstance reads these rows to build its analyzer
 * properties and deletes them before it deletes the instance row.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.OAParameterValueDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * The value an objective analyzer instance holds for one parameter of its type.
 */
public class OAParameterValue extends DomainObject {
	private static com.quasavio.kanaha.datacentermodel.dao.OAParameterValueDAO dao = new OAParameterValueDAO();

	private int id = NEW_DOMAIN_OBJECT_ID;
	private int oaParameterId;
	private int oaInstanceId;
	/**
	 * May be null; OAInstance leaves parameters with a null value out of the properties it builds
	 * for the analyzer.
	 */
	private String value;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		dirty = true;
		this.id = id;
	}

	public int getOaParameterId() {
		return oaParameterId;
	}

	public void setOaParameterId(int oaParameterId) {
		dirty = true;
		this.oaParameterId = oaParameterId;
	}

	public int getOaInstanceId() {
		return oaInstanceId;
	}

	public void setOaInstanceId(int oaInstanceId) {
		dirty = true;
		this.oaInstanceId = oaInstanceId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		dirty = true;
		this.value = value;
	}

	/**
	 * Creates and stores the value of a parameter for an OA instance; the id is drawn by the
	 * insert.
	 */
	public static OAParameterValue createOAParameterValue(Connection context, int oaInstanceId, int oaParameterId, String value) {
		// Each setter below sets the dirty flag, and the id stays NEW_DOMAIN_OBJECT_ID until the
		// insert result replaces it.
		OAParameterValue parameterValue = new OAParameterValue();
		parameterValue.setOaInstanceId(oaInstanceId);
		parameterValue.setOaParameterId(oaParameterId);
		parameterValue.setValue(value);
		try {
			// If the insert fails, no id is set and the caller gets the exception instead of the
			// object.
			parameterValue.setId(dao.insert(context, parameterValue));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
		return parameterValue;
	}

	public static Collection findByOAInstance(Connection context, int oaInstanceId) {
		try {
			// OAInstance.delete walks this list to remove each value before it removes the
			// instance itself.
			return dao.findByOAInstanceId(context, oaInstanceId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the value the OA instance holds for the named parameter, or null.
	 */
	public static OAParameterValue findByOAInstanceAndParameterName(Connection context, int oaInstanceId, String parameterName) {
		try {
			return dao.findByOAInstanceIdAndParameterName(context, oaInstanceId, parameterName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static void delete(Connection context, int id) {
		try {
			// Removes only this one row; nothing else that refers to it is touched here.
			dao.delete(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection context) {
		try {
			// Writes the current field values through the DAO; this runs whenever update is
			// invoked on a changed value.
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
