package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplateParamValueDAO;
import com.quasavio.kanaha.util.CryptoUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * A value of a template parameter.
 * 
 */
public class TemplateParamValue extends DomainObject {

	/**
	 * One DAO instance is shared by every TemplateParamValue and all static finders; it holds no
	 * per-call state in this class.
	 */
	private static TemplateParamValueDAO dao = new TemplateParamValueDAO();
	
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" +
	         "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government " +
	         "Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP " +
	         "Schedule Contract with IBM Corp.";

	/**
	 * Stays -1 until the row is inserted; the create methods then replace it with the id the DAO
	 * returns.
	 */
	private int id;
	
	private String value = null;
	
	private boolean defaultValue;
	
	private Integer templateParamId = null;

	/**
	 * Creates a new, unsaved TemplateParamValue with all property values undefined.
	 */
	public TemplateParamValue() {		
		super();
	}	
	
    public TemplateParamValue(final int id, final String value, final boolean defaultValue, 
		final Integer templateParamId) {
		super();
		this.id = id;
		this.value = value;
		this.defaultValue = defaultValue;
		this.templateParamId = templateParamId;
	}	
    
    /**
     * Callers of this form get a value flagged as the default, with no way to pass false.
     */
    protected TemplateParamValue(final int id, final String value, 
		final Integer templateParamId) {
		super();
		this.id = id;
		this.value = value;
		this.defaultValue = true;
		this.templateParamId = templateParamId;
	}		
    
    /**
     * Creates a new TemplateParamValue. 
     * @param value
     * @param defaultValue
     * @param templateParamId
     * @return a TemplateParamValue
     */
    public static TemplateParamValue createTemplateParamValue(final Connection connection, final String value, 
			final boolean defaultValue, final int templateParamId) {
        
	    // Plain creation never encrypts; use the overload with the encrypted flag for values that
	    // must be stored encrypted.
	    return createTemplateParamValue(connection, value, defaultValue, new Integer(templateParamId), false);
    }	
    
    /**
     * Creates a new TemplateParamValue. 
     * @param value
     * @param defaultValue
     * @param templateParamId
     * @return a TemplateParamValue
     */
    public static TemplateParamValue createTemplateParamValue(final Connection connection, final String value, 
			final boolean defaultValue, final int templateParamId, final boolean encrypted) {
        
	    return createTemplateParamValue(connection, value, defaultValue, new Integer(templateParamId), encrypted);
    }    
    
    /**
     * Creates a new TemplateParamValue. 
     * @param value
     * @param defaultValue
     * @param templateParamId
     * @return a TemplateParamValue
     */
    public static TemplateParamValue createTemplateParamValue(final Connection connection, final String value, 
			final boolean defaultValue, final Integer templateParamId, boolean encrypted) {
        
    	// The id -1 marks an unsaved object; it is overwritten by setId below once the insert
    	// returns.
    	TemplateParamValue templateParamValue = new TemplateParamValue(-1, value, defaultValue, templateParamId);

    	// Encryption must happen before the insert, so the stored column and the returned object
    	// both hold the encrypted text rather than the plain value.
    	if (encrypted) {
    		templateParamValue.encrypt();
    	}
    	
    	// The new id is set only after a successful insert; on SQLException a
    	// DataCenterSystemException escapes and no object is returned.
    	templateParamValue.setId(createTemplateParamValue(connection, templateParamValue));
	    
	    return templateParamValue;
    }
    
    /**
     * Creates a new TemplateParamValue. 
     * @param connection
     * @param templateParamValue
     * @return int ID
     */
    public static int createTemplateParamValue(final Connection connection, final TemplateParamValue templateParamValue) {
        
		// Returns the id assigned by the DAO; the caller is responsible for copying it onto the
		// object.
		try {
			return dao.insert(connection, templateParamValue);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}	    
    }     
        
    /** 
     * Clones the current TemplateParamValue and all of its TemplateParamValueXprOperands.
     * @param conn database conncetion
     * @param cloneTemplateParamId ID of the cloned TemplateParam that the cloned TemplateParamValue is associated with
     * @return the cloned TemplateParamValue
     */    
    public TemplateParamValue clone(final Connection conn, int cloneTemplateParamId) {
        // Create a clone of the current TemplateParamValue.        
        TemplateParamValue _clone = TemplateParamValue.createTemplateParamValue(conn, this.getValue(), 
                this.isDefaultValue(), cloneTemplateParamId);                
                      
        // Create clones of all TemplateParamValueXprOperands of the current TemplateParamValue.
        Iterator _it = TemplateParamValueXprOperand.findByXprParamValue(conn, true, this.getId()).iterator();
        // Operands are copied with the same position and value parameter, but tied to the clone's
        // new id, so the clone's expression has the same shape as this one. The value is copied as
        // it is, so an already encrypted value is not encrypted again. With no operands only the
        // value row is cloned.
        while (_it.hasNext()) {
            TemplateParamValueXprOperand _pxo = (TemplateParamValueXprOperand) _it.next();
            TemplateParamValueXprOperand.createTemplateParamValueXprOperand(conn, _clone.getId(),
                    _pxo.getPositionInXpr(), _pxo.getValueParamId());
        }
        
        return _clone;
    }
    
    /**
     * Gets the Template Parameter ID associated with this value
     * @return Integer
     */
    public Integer getTemplateParamId() {
    	return templateParamId;
    }

	/**
	 * The value of this string.
	 * @return String
	 */
	public String getValue() {
		return value;
	}

	/**
	 * Whether this value will be used if no other value is specified.
	 * @return true iff this value will be used if no other value is specified
	 */
	public boolean isDefaultValue() {
		return defaultValue;
	}
    
    /**
     * The id of this TemplateParamValue.  The id is assigned in the data model.
     * @return int id 
     */
    public int getId() {
        return id;
    }
	
	/**
	 * Sets the Template Parameter ID associated with this value.
	 * @param templateParamId
	 */
	public void setTemplateParamId(Integer templateParamId) {
		this.templateParamId = templateParamId;
	}
    
	/**
	 * The value of this string.
	 * @param value
	 */
	public void setValue(String value) {
		this.value = value;
	}	

	/**
	 * Whether this value will be used if no other value is specified.
	 * @param defaultValue true iff this value will be used if no other value is specified
	 */
	public void setDefaultValue(boolean defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * The id of this TemplateParamValue.  the id is assigned in the data model.
	 * @param int id
	 */
	public void setId(int id) {
		this.id = id;
	}      

    /**
     * Encrypts this template parameter value before saved to the database.
     */    
	public void encrypt() {
		// Replaces the value in place; calling it twice encrypts twice, so it must run once per
		// plain value.
		setValue(CryptoUtils.dbEncrypt(getValue()));
	}
	
    /**
     * Decrypts this template parameter value before used in an application.
     */    
	public void decrypt() {
		// Must only be applied to a value produced by encrypt, and only once.
		setValue(CryptoUtils.dbDecrypt(getValue()));
	}    
	
    /* (non-Javadoc)
	 * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(java.sql.Connection)
	 */
	protected void doUpdate(Connection connection) {
		// Wraps SQLException in the unchecked DataCenterSystemException, as every data access
		// method here does.
		try {
			dao.update(connection, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
    /* (non-Javadoc)
     * @see com.quasavio.kanaha.datacentermodel.DomainObject#delete(java.sql.Connection)
     */
    public void delete(Connection connection) {
        delete(connection, getId());	    
    }			
    
    /**
     * Deletes a TemplateParamValue given its id.
     * <p>
     * Note - this will cascade the delete to the TemplateParamValueXprOperands (if any). 
     * @param connection
     * @param templatePropertyValueId
     * @throws DataCenterSystemException
     */
    public static void delete(final Connection connection, final int templatePropertyValueId) {
			// Operands are deleted first, then the value row, so no operand row is left pointing
			// at a deleted value. A failure partway leaves earlier deletes to the caller's
			// transaction.
			try {
	            // Read without a lock (forUpdate false) because each row is deleted right after.
	            Iterator templateParamValueXprOperandsIter = TemplateParamValueXprOperand.findByXprParamValue(connection,
	                    false, templatePropertyValueId).iterator();
	            
	            while (templateParamValueXprOperandsIter.hasNext()) {
	                TemplateParamValueXprOperand templateParamValueXprOperand = (TemplateParamValueXprOperand) templateParamValueXprOperandsIter.next();
	                templateParamValueXprOperand.delete(connection);
	            }			    
	            
	            dao.delete(connection, templatePropertyValueId);
				
			} catch (SQLException e) {
				throw new DataCenterSystemException(e);
			}    	    	
    }    
    
    /**
     * Finds a TemplateParamValue given its id.
     * @param connection
     * @param boolean forUpdate
     * @param int id
     * @return TemplateParamValue
     */
    public static TemplateParamValue findById(final Connection connection, final boolean forUpdate, final int id) {
        
		try {
			return dao.findByPrimaryKey(connection, forUpdate, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}	                    
    }			
    
    /**
     * Finds all TemplateParamValues by templateParamId.
     * 
     */
    public static Collection findByTemplateParam(Connection connection, Integer templateParamId) {
        
		try {
			return dao.findByTemplateParamId(connection, templateParamId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}           
    }	    

    /**
     * Finds TemplateParamValues by templateParamId and value.
     * @param connection
     * @param templateParamId
     * @param value
     * @return collection of TemplateParamValue
     */
    public static Collection findByTemplateParamAndValue(Connection connection, Integer templateParamId, String value) {
        
		try {
			return dao.findByTemplateParamIdAndValue(connection, templateParamId, value);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}           
    }    
    
    /**
     * Finds all TemplateParamValues.
     * 
     */
    public static Collection findAll(Connection conn) {
	    try {
			return dao.findAll(conn);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }    
        
    public String toString() {
        // Prints the value as stored, so an encrypted value appears in its encrypted form.
        return "TemplateParamValue{id=" + id + ", value='" + value + "'"
            + ", defaultValue=" + defaultValue + ", templateParamId=" + templateParamId
            + "}";
    }
}
