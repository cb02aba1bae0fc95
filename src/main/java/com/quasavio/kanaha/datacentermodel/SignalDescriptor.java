/*
 * Records, for one application and one signal type, a best period given by start and end dates and
 * the time of the last training. Instances are loaded or inserted through a shared static DAO:
 * createSignalDescriptor inserts a fresh row with empty dates, the finders load rows by key, by
 * application or by application plus signal name, and doUpdate and delete write changes back.
 * Setters mark the object dirty so that the DomainObject update path can persist it, and every
 * SQLException is rethrown as a DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SignalDescriptorDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Per-application descriptor of a signal type, with its best period and last training time.
 */
public class SignalDescriptor extends DomainObject {
    /**
     * One DAO instance serves every static and instance method; each call receives the caller's
     * Connection.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.SignalDescriptorDAO dao =
        new SignalDescriptorDAO();

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private int id;
    private int applicationId;
    private SignalType signalType;
    private Date bestPeriodStart;
    private Date bestPeriodEnd;
    private Date lastTrained;

    public SignalDescriptor() {}

    /**
     * Stores the arguments as given and leaves dirty untouched; the date fields may be null, as
     * createSignalDescriptor passes them.
     */
    public SignalDescriptor(int id, int applicationId,
                            SignalType signalType,
                            Date bestPeriodStart, Date bestPeriodEnd, Date lastTrained) {
        this.id = id;
        this.applicationId = applicationId;
        this.signalType = signalType;
        this.bestPeriodStart = bestPeriodStart;
        this.bestPeriodEnd = bestPeriodEnd;
        this.lastTrained = lastTrained;
    }

    /**
     * Primary-key lookup; the DAO's result is returned unchanged, including when no row has that
     * id.
     */
    public static SignalDescriptor findById(final Connection context, final int id)
    {
        try {
			return dao.findByPrimaryKey(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    public void setId(final int id) {
        // Every setter, including this one, sets dirty before the field, so the object is flagged
        // even when the new value equals the old one.
        dirty = true;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        dirty = true;
        this.applicationId = applicationId;
    }

    public SignalType getSignalType() {
        return signalType;
    }

    public void setSignalType(SignalType signalType) {
        dirty = true;
        this.signalType = signalType;
    }

    public Date getBestPeriodStart() {
        return bestPeriodStart;
    }

    public void setBestPeriodStart(Date bestPeriodStart) {
        dirty = true;
        this.bestPeriodStart = bestPeriodStart;
    }

    public Date getBestPeriodEnd() {
        return bestPeriodEnd;
    }

    public void setBestPeriodEnd(Date bestPeriodEnd) {
        dirty = true;
        this.bestPeriodEnd = bestPeriodEnd;
    }

    public Date getLastTrained() {
        return lastTrained;
    }

    public void setLastTrained(Date lastTrained) {
        dirty = true;
        this.lastTrained = lastTrained;
    }

	/**
     * Returns null if the signal name does not map to a known signal type.
     */
    static SignalDescriptor findByApplicationAndName(final Connection context, final int applicationId, final String signalName) {
        // The name is first mapped to a SignalType; if that mapping yields null, the method
        // returns null without querying the database.
        SignalType signalType = SignalType.getSignalType(signalName);
        if(signalType != null) try {
	        return dao.findByApplicationIdAndSignalType(context, applicationId, signalType);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } else {
        	return null;
        }
    }
    
    public static Collection findByApplication(final Connection context, final int appId) {
        try {
	        return dao.findByApplicationId(context, appId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Builds the descriptor with id -1 and null period and training dates, then replaces the id
     * with the key from dao.insert; because setId sets dirty, the returned object is flagged
     * dirty.
     */
    static SignalDescriptor createSignalDescriptor(final Connection context, final int applicationId, final String signalName) {
        SignalType signalType = SignalType.getSignalType(signalName);
        SignalDescriptor descriptor = new SignalDescriptor(-1, applicationId, signalType, null, null, null);
        try {
            descriptor.setId(dao.insert(context, descriptor));
            return descriptor;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    protected void doUpdate(final Connection context) {
        try {
			// Writes every field of this object through the DAO; it is reached through the
			// DomainObject update path.
			dao.update(context, this);
		} catch (SQLException e) {
            throw new DataCenterSystemException((e));
		}
    }


    /**
     * Deletes this object
     * @param context
     */
    public void delete(final Connection context) {
        // Removes the row keyed by the current id, so setId must have received the stored key (as
        // createSignalDescriptor does) before this is called.
        delete(context, getId());
    }

    /**
     * Deletes the object with the specified id.
     * @param context
     * @param id
     */
    public static void delete(final Connection context, final int id) {
        try {
	        dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
