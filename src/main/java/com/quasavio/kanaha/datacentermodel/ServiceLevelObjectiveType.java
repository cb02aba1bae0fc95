/*
 * Models a kind of service level objective with an id, an internal flag, a name and a description.
 * Each setter marks the object dirty as a DomainObject, but doUpdate always throws, so changed
 * fields cannot be written back through this class. The class holds a DAO but uses it in no
 * method.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ServiceLevelObjectiveTypeDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;

public class ServiceLevelObjectiveType extends DomainObject {
    private static com.quasavio.kanaha.datacentermodel.dao.ServiceLevelObjectiveTypeDAO dao =
        new ServiceLevelObjectiveTypeDAO();

    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Public constant left for callers to compare against type ids; nothing in this class reads
     * it.
     */
    public static final int UNKNOWN = 0;

    private int id;
    private boolean internal;
    private String name;
    private String description;

    public ServiceLevelObjectiveType() {
    }

    /**
     * Unlike the setters, this constructor does not set dirty, so an object built from stored
     * values starts clean.
     */
    public ServiceLevelObjectiveType(int id, boolean internal, String name, String description) {
        this.id = id;
        this.internal = internal;
        this.name = name;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        // Marking dirty here leads nowhere useful, because any update routed to doUpdate fails.
        dirty = true;
        this.id = id;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean b) {
        dirty = true;
        this.internal = b;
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

    public void setDescription(String s) {
        dirty = true;
        this.description = s;
    }

    /**
     * Updates are not supported for this type; always throws.
     * @param context
     */
    protected void doUpdate(Connection context) {
        throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ServiceLevelObjectiveType");
    }
    
}
