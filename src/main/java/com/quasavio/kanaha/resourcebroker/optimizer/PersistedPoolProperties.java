package com.quasavio.kanaha.resourcebroker.optimizer;

import com.quasavio.kanaha.datacentermodel.CommonUC;
import com.quasavio.kanaha.datacentermodel.DataCenterException;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.SparePool;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerException;
import com.quasavio.kanaha.util.exception.ErrorCode;

/**
 * Manage persisted pool properties. In particular, persisted pool properties will first be found
 * in the pool, then in KANAHA if not found in the pool.
 * 
 */
public class PersistedPoolProperties {

    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of IBM\n"
        +"5724-F75\n"
        +"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        +"All Rights Reserved\n"
        +"US Government Users Restricted Rights -Use, duplication or \n"
        +"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
                
    private CommonUC dcm;
    private DcmObjectId poolObject;
    
    /**
     * A null dcm is rejected here, so the fetch and persist methods never need to check it again.
     * Every lookup uses the RESOURCE_BROKER component scope.
     */
    public PersistedPoolProperties( CommonUC dcm,
                                    int poolId) throws ResourceBrokerException {
        if (dcm==null) {
        	throw new ResourceBrokerException(ErrorCode.COPPEZ062EnullDataCenterModel);
        }
        this.dcm=dcm;
        this.poolObject=new DcmObjectId(SparePool.TYPE, poolId);
    }
    
    /**
     * Fetch double property. If not found in pool-properties, KANAHA-properties will be checked
     * @param key Key
     * @param defaultValue Value returned if the property is missing or not a number
     * @return Property value, or <code>defaultValue</code>.
     */
    public double fetchDouble(String key, double defaultValue) {
        // The lookup goes to the pool first, then to the KANAHA object. A value set on the pool
        // hides the global one, even if the pool value does not parse.
        double value;
        try {
            String propertyStr=dcm.getProperty(
                poolObject,
                KanahaComponent.RESOURCE_BROKER.getId(),
                key,
                null);
            if (propertyStr==null) {
                propertyStr=dcm.getProperty(
                    DcmObjectId.KANAHA,
                    KanahaComponent.RESOURCE_BROKER.getId(),
                    key,
                    null);

            }
            // Double.parseDouble throws NullPointerException when the key is missing in both
            // places. That exception, like a malformed number, yields defaultValue.
            value=Double.parseDouble(propertyStr);
        } catch(NullPointerException ex) {
            value=defaultValue;
        } catch(NumberFormatException ex) {
            value=defaultValue;
        }
        return value;
    }

    /**
     * Fetch long property. If not found in pool-properties, KANAHA-properties will be checked
     * @param key Key
     * @param defaultValue Value returned if the property is missing or not a number
     * @return Property value, or <code>defaultValue</code>.
     */
    public long fetchLong(String key, long defaultValue) {
        long value;
        try {
            String propertyStr=dcm.getProperty(
                poolObject,
                KanahaComponent.RESOURCE_BROKER.getId(),
                key,
                null);
            if (propertyStr==null) {
                propertyStr=dcm.getProperty(
                    DcmObjectId.KANAHA,
                    KanahaComponent.RESOURCE_BROKER.getId(),
                    key,
                    null);
            }
            // Long.parseLong(null) throws NumberFormatException, so a missing key also falls back
            // to defaultValue. A decimal text such as "1.0" is rejected and also gives
            // defaultValue.
            value=Long.parseLong(propertyStr);
        } catch(NumberFormatException ex) {
            value=defaultValue;
        }
        return value;
    }

    /**
     * Fetch boolean property. If not found in pool-properties, KANAHA-properties will be checked
     * @param key Key
     * @param defaultValue Value returned if the property is missing
     * @return Property value, or <code>defaultValue</code> if the property is not found.
     */
    public boolean fetchBoolean(String key, boolean defaultValue) {
        String propertyStr=dcm.getProperty(
            poolObject,
            KanahaComponent.RESOURCE_BROKER.getId(),
            key,
            null);
        if (propertyStr==null) {
            propertyStr=dcm.getProperty(
                DcmObjectId.KANAHA,
                KanahaComponent.RESOURCE_BROKER.getId(),
                key,
                null);
        }
        // defaultValue applies only when the key is absent in both places. Any value that is
        // present but is not "true" in some case reads as false, not as the default.
        if (propertyStr==null) {
            return defaultValue;
        }
        boolean value;
        if (propertyStr.equalsIgnoreCase("true")) {
            value=true;
        } else {
            value=false;
        }
        return value;
    }
    
    /**
     * Persist boolean property. Values will be persisted to pool-properties.
     * @param key Key
     * @param value Value
     */
    public void persist(String key, boolean value) throws ResourceBrokerException {
        try {
            // The value is stored as its String.valueOf text, which the matching fetch method
            // parses back. It is written only on the pool, never on KANAHA, so it hides any
            // KANAHA-level value from then on.
            dcm.setProperty(
                poolObject,
                KanahaComponent.RESOURCE_BROKER.getId(),
                key, String.valueOf(value));
        } 
        catch (DataCenterException ex) {
        	// The cause's error code is kept, so callers see the data-center failure reason.
        	throw new ResourceBrokerException(ex.getErrorCode(), ex);
        }
    }
    
    /**
     * Persist long property. Values will be persisted to pool-properties.
     * @param key Key
     * @param value Value
     */
    public void persist(String key, long value) throws ResourceBrokerException {
        try {
            // A long is written as plain digits, which fetchDouble can also read.
            dcm.setProperty(
                poolObject,
                KanahaComponent.RESOURCE_BROKER.getId(),
                key, String.valueOf(value));
        } 
        catch (DataCenterException ex) {
        	throw new ResourceBrokerException(ex.getErrorCode(), ex);
        }
    }

    /**
     * Persist double property. Values will be persisted to pool-properties.
     * @param key Key
     * @param value Value
     */
    public void persist(String key, double value) throws ResourceBrokerException {
        try {
            // A double is written in a form such as "1.0" or "NaN". fetchDouble reads it back, but
            // fetchLong returns its default for it.
            dcm.setProperty(
                poolObject,
                KanahaComponent.RESOURCE_BROKER.getId(),
                key, String.valueOf(value));
        } 
        catch (DataCenterException ex) {
        	throw new ResourceBrokerException(ex.getErrorCode(), ex);
        }
    }
    
}
