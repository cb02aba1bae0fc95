/*
 * Persists the allowed values of a property: each option holds its text, the id of the property it
 * belongs to, and a flag marking it as the default. The static factory stores new options,
 * doUpdate writes changes, and options are removed one at a time by id or in bulk by component,
 * object and key. The bulk removal uses a direct SQL statement; all other work goes through one
 * shared DAO, with SQLException rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectPropertyValueOptionDAO;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;

public class DcmObjectPropertyValueOption extends DomainObject {
	private  static com.quasavio.kanaha.datacentermodel.dao.DcmObjectPropertyValueOptionDAO dao = new DcmObjectPropertyValueOptionDAO();
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
	"5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
	"US Government Users Restricted Rights -Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private int id;
	private int propertyId;
	private String value;
	private boolean defaultValue;

	public DcmObjectPropertyValueOption() {
		
	}
	
	public DcmObjectPropertyValueOption(int id, int propertyId, String value, boolean defaultValue) {
		super();
		this.id = id;
		this.propertyId = propertyId;
		this.value = value;
		this.defaultValue = defaultValue;
	}
    /**
     * Inserts with a placeholder id of -1, then overwrites it with the id the DAO returns, so the
     * caller gets the stored key. On failure nothing is returned.
     */
    public static DcmObjectPropertyValueOption createDcmObjectPropertyValueOption(Connection conn, int propertyId, 
					String value, boolean defaultValue) {
      try {
    	  
           DcmObjectPropertyValueOption propertyValueOption = 
               new DcmObjectPropertyValueOption( -1, propertyId, value, defaultValue );

         int id = dao.insert( conn, propertyValueOption );
         propertyValueOption.setId( id );
         return propertyValueOption;

      } catch (SQLException ex) {
        throw new DataCenterSystemException(ex);
      }
   }

	public int getId() {
		return this.id;
	}

	public void setId(int i) {
		this.id = i;
	}

	public int getPropertyId() {
		return this.propertyId;
	}

	public String getValue() {
		return this.value;
	}

	public boolean isDefaultValue() {
		return this.defaultValue;
	}

	public void setPropertyId(int id) {
		propertyId = id;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setDefaultValue(boolean b) {
		this.defaultValue = b;
	}

	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Deletes by this object's current id. An object from the no-argument constructor holds 0
	 * until setId is called.
	 */
	public void delete(Connection conn) {
		delete(conn, getId());
	}

	public static void delete(Connection conn, int templatePropertyValueId) {
		try {			
			dao.delete(conn, templatePropertyValueId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static void deleteByComponentAndObjectAndKey(Connection conn, int compId, int objectId, String key) {
		
		// Bypasses the DAO: the subquery selects every properties row for the given component,
		// dcm_object_id and key, and one statement removes all of their options. If no row
		// matches, nothing is deleted and no error is raised.
		String sql = "delete from property_value_option where "
					+"properties_id in (select properties_id from properties "
					+"where component_id = ? and dcm_object_id = ? and key_name = ?)";
		
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			// Parameter indexes 1 to 3 follow the placeholder order: component, object, then key.
			stmt.setInt(1, compId);
			stmt.setInt(2, objectId);
			stmt.setString(3, key);
			stmt.executeUpdate();
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} finally {
			// Closing in finally frees the statement on both paths. An error while closing is
			// dropped so it cannot replace the exception from the update.
			if (stmt != null) { try { stmt.close(); } catch (SQLException e) {} }
        }		
	}

	public static DcmObjectPropertyValueOption findById(Connection conn, boolean lock, int id) {
		try {			
			return dao.findByPrimaryKey(conn, lock, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByValue(Connection conn, boolean lock, String value) {
		try {
			return dao.findByValue(conn, lock, value);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	public static Collection findByPropertyId(Connection conn, boolean lock, int propertyId) {
		try {
			return dao.findByPropertyId(conn, lock, propertyId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
