package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ModuleTypeDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A module type, a row of module_type. Software modules refer to it by id; it is looked up by id
 * or by its type string (e.g. EXTERNAL).
 */
public class ModuleType extends DomainObject {

	/**
	 * One DAO instance, from the oracle package, is shared by all module types.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.ModuleTypeDAO dao = new ModuleTypeDAO();

	/**
	 * NEW_DOMAIN_OBJECT_ID until the stored id is set.
	 */
	private int typeId = NEW_DOMAIN_OBJECT_ID;
	private String value;

	public ModuleType() {
	}

	public int getTypeId() {
		return typeId;
	}

	/**
	 * @return the type id as an Integer
	 */
	public Integer getIntegerTypeId() {
		// Integer.valueOf caches only -128 to 127, so for an id such as 200 two calls give
		// distinct objects; compare with equals, not ==.
		return Integer.valueOf(typeId);
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
		setDirty();
	}

	/**
	 * @return the type string, e.g. EXTERNAL
	 */
	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
		setDirty();
	}

	/**
	 * Find the module type with the given id; null if there is none.
	 */
	public static ModuleType findById(Connection conn, int typeId) {
		try {
			return dao.findByPrimaryKey(conn, typeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find the module type with the given type string; null if there is none.
	 */
	public static ModuleType findByType(Connection conn, String moduleType) {
		try {
			return dao.findByModuleType(conn, moduleType);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find all module types, ordered by id.
	 */
	public static Collection findAll(Connection conn) {
		try {
			return dao.findAll(conn);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Delete the module type with the given id.
	 */
	public static void delete(Connection conn, int typeId) {
		// Static, so a row is deleted by id alone without loading it first.
		try {
			dao.delete(conn, typeId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
