/*
 * Represents one value of an SRT definition param, linked by the param's id, which can be stored
 * encrypted through CryptoUtils. Factories build the object with id -1, encrypt the value in place
 * when both flags ask for it, insert it through the shared DAO and store the generated id.
 * Deletion and cloning also cover the SRTDefinitionParamValueXprOperand rows found for this
 * value's id, deleting them before the value or copying them onto the new value's id. SQL errors
 * are rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionParamValueDAO;
import com.quasavio.kanaha.util.CryptoUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class SRTDefinitionParamValue extends DomainObject {
    private static SRTDefinitionParamValueDAO dao = new SRTDefinitionParamValueDAO();

    public SRTDefinitionParamValue() {}

    /**
     * srtDefinitionParamId is an Integer and may be null; the int factories box it before reaching
     * here.
     */
    public SRTDefinitionParamValue(int id, String value, boolean defaultValue, Integer srtDefinitionParamId) {
        this.id = id;
        this.value = value;
        this.defaultValue = defaultValue;
        this.srtDefinitionParamId = srtDefinitionParamId;
    }

    /**
     * Always sets defaultValue to true; a non-default value needs the public constructor or
     * setDefaultValue.
     */
    protected SRTDefinitionParamValue(int id, String value, Integer srtDefinitionParamId) {
        this.id = id;
        this.value = value;
        this.defaultValue = true;
        this.srtDefinitionParamId = srtDefinitionParamId;
    }

    /**
     * Passes encrypted and needsEncryption both false, so the value is stored exactly as given.
     */
    public static SRTDefinitionParamValue createSRTDefinitionParamValue(Connection connection, String value, boolean defaultValue, int srtDefinitionParamId) {
        return createSRTDefinitionParamValue(connection, value, defaultValue, new Integer(srtDefinitionParamId), false, false);
    }

    public static SRTDefinitionParamValue createSRTDefinitionParamValue(Connection connection, String value, boolean defaultValue, int srtDefinitionParamId, boolean encrypted) {
        // needsEncryption is true here, so encrypted alone decides whether the value is run
        // through dbEncrypt before insert.
        return createSRTDefinitionParamValue(connection, value, defaultValue, new Integer(srtDefinitionParamId), encrypted, true);
    }
    
    public static SRTDefinitionParamValue createSRTDefinitionParamValue(Connection connection, String value, boolean defaultValue, Integer srtDefinitionParamId, boolean encrypted, boolean needsEncryption) {
        try {
            SRTDefinitionParamValue srtDefinitionParamValue = new SRTDefinitionParamValue(
                    -1, value, defaultValue, srtDefinitionParamId);
            // Encryption happens only when both flags are true; with needsEncryption false the
            // value is stored unchanged even when encrypted is true.
            if (encrypted && needsEncryption) {
            	srtDefinitionParamValue.encrypt();
            }
            // Encryption runs before insert, so the stored row and this object both hold the
            // encrypted text afterwards.
            srtDefinitionParamValue.setId(dao.insert(connection, srtDefinitionParamValue));
            return srtDefinitionParamValue;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    

    public Integer getSrtDefinitionParamId() {
        return srtDefinitionParamId;
    }

    public String getValue() {
        return value;
    }

    public boolean isDefaultValue() {
        return defaultValue;
    }

    public int getId() {
        return id;
    }

    public void setSrtDefinitionParamId(Integer srtDefinitionParamId) {
        this.srtDefinitionParamId = srtDefinitionParamId;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDefaultValue(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setId(int id) {
        this.id = id;
    }
    
    /**
     * Changes only this object's value; the stored row changes only when an insert or doUpdate
     * writes it.
     */
    public void encrypt() {
		setValue(CryptoUtils.dbEncrypt(getValue()));
    }
    
    /**
     * Like encrypt, this leaves the stored row as it is until the object is written back.
     */
    public void decrypt() {
    	setValue(CryptoUtils.dbDecrypt(getValue()));
    }
    
    /**
     * Writes this object's current state through the DAO, wrapping any SQL failure.
     */
    protected void doUpdate(Connection connection) {
        try {
            dao.update(connection, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Delete the expression operands of this param value,
     * then the param value itself
     * @param connection
     */
    public void delete(Connection connection) {
        // Reads the operands for this value's id without update locking and deletes each one
        // before the value row, so no operand found here outlives its value.
        Iterator SRTDefinitionParamValueXprOperandIter = SRTDefinitionParamValueXprOperand.findByXprParamValue(connection, false, getId()).iterator();

        while (SRTDefinitionParamValueXprOperandIter.hasNext()) {
			SRTDefinitionParamValueXprOperand srtDefinitionParamValueXprOperand = (SRTDefinitionParamValueXprOperand) SRTDefinitionParamValueXprOperandIter.next();
			srtDefinitionParamValueXprOperand.delete(connection);
		}
        SRTDefinitionParamValue.delete(connection, getId());
    }

    /**
     * Removes only the value row; the instance delete clears the operands first.
     */
    public static void delete(Connection connection, int templatePropertyValueId) {
        try {
            dao.delete(connection, templatePropertyValueId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SRTDefinitionParamValue findById(Connection connection, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(connection, forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Takes a boxed id and no forUpdate flag, unlike findById.
     */
    public static Collection findBySrtDefinitionParam(Connection connection, Integer srtDefinitionParamId) {
        try {
            return dao.findBySrtDefinitionParamId(connection, srtDefinitionParamId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public String toString() {
        return "SRTDefinitionParamValue{" +
               "id=" + id +
               ", value='" + value + "'" +
               ", defaultValue=" + defaultValue +
               ", srtDefinitionParamId=" + srtDefinitionParamId +
               "}";
    }

	public SRTDefinitionParamValue clone(Connection conn, int newDefinitionParamId) {
		// Uses the plain factory, so the value text is copied exactly as stored, with no
		// encrypting or decrypting along the way.
		SRTDefinitionParamValue newValue = SRTDefinitionParamValue.createSRTDefinitionParamValue(conn,
                this.getValue(), this.isDefaultValue(),
                newDefinitionParamId);
		
        Iterator SRTDefinitionParamValueXprOperandIter = SRTDefinitionParamValueXprOperand.findByXprParamValue(conn, false, getId()).iterator();

        while (SRTDefinitionParamValueXprOperandIter.hasNext()) {
			SRTDefinitionParamValueXprOperand srtDefinitionParamValueXprOperand = (SRTDefinitionParamValueXprOperand) SRTDefinitionParamValueXprOperandIter.next();
			// newValue already has its generated id, because the factory inserted it before
			// returning, so each copied operand points at the new row.
			srtDefinitionParamValueXprOperand.clone(conn, newValue.getId());
		}
        
		return newValue;
	}

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" +
                                               "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
                                               "All Rights Reserved\n" +
                                               "US Government Users Restricted Rights -" +
                                               "Use, duplication or \ndisclosure restricted by GSA ADP Schedule" +
                                               " Contract with IBM Corp.";

    private int id;
    private String value = null;
    private boolean defaultValue;
    /**
     * Stays null until a constructor or setSrtDefinitionParamId sets it.
     */
    private Integer srtDefinitionParamId = null;
}
