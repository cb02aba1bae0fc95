package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.PowerUnitDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * PowerUnit represents a piece of hardware that provides power to other hardware. A PowerUnit has
 * power outlets through which it can supply power to devices.
 */
public class PowerUnit extends ManagedSystem {

    /**
     * Declared as the dao-package interface type but built from the oracle implementation, so the
     * statics below depend only on the interface methods.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.PowerUnitDAO dao = new PowerUnitDAO();

    /**
     * Creates an empty PowerUnit object. The object is not added to the database.
     */
    public PowerUnit() {
    }

    /**
     * Creates a new PowerUnit object with the specified parameters. The object is not added to the
     * database.
     *
     * @param id integer id to assign to the new PowerUnit.
     * @param name String name to give the new PowerUnit.
     */
    public PowerUnit(int id, String name) {
        // TYPE is a static final initialised at class load. It is set before any constructor can
        // run, even though it is declared at the bottom of the class.
        super(id, TYPE, name);
    }

    /**
     * Create a new PowerUnit with specified name. Adds the object to the database before returning
     * it.
     */
    public static PowerUnit createPowerUnit(Connection context, String name) {
        // -1 is passed as the id. The stored object gets the id that the insert returns.
        return createPowerUnit(context, -1, name);
    }

    /**
     * Create a new PowerUnit with the specified name and ID. Adds the object to the database
     * before returning it.
     */
    public static PowerUnit createPowerUnit(Connection context, int id, String name) {
        // The id on the object is replaced by the database-assigned id after the insert, so
        // callers must read getId() from the returned object.
        PowerUnit pu = new PowerUnit(id, name);
        pu.setId(createPowerUnit(context, pu));
        return pu;
    }

    /**
     * The unit row must exist before the default access domain is attached to its new id, so the
     * order of these two calls matters. If the access-domain call throws an unchecked exception,
     * the inserted row is left for the caller's transaction to handle.
     */
    public static int createPowerUnit(Connection context, PowerUnit pu) {
        try {
            int puId = dao.insert(context, pu);
            AccessControlManager.setDefaultAccessDomain(context, puId);
            return puId;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The permission check runs before any database write, so a denied caller changes nothing.
     */
    protected void doUpdate(Connection context) {
        assertCanUpdate(context, getId());

        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns a Collection containing all PowerUnits in the database.
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * The maxResults variant returns a TruncatedCollection from the DAO rather than a plain
     * Collection.
     */
    public static TruncatedCollection findAll(Connection conn, int maxResults) {
        try {
            return dao.findAll(conn, maxResults);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the PowerOutlet with the specified unit ID and outlet number.
     */
    public static PowerOutlet getOutlet(Connection context, int unitId, String outletNumber) {
        return PowerOutlet.findById(context, unitId, outletNumber);
    }

    /**
     * Returns a Collection of the PowerOutlets belonging to the specified unit.
     */
    public static Collection getOutlets(Connection context, int unitId) {
        return PowerOutlet.findByPowerUnit(context, unitId);
    }

    /**
     * Creates a PowerOutlet with the specified power unit and outlet numbers and associates the
     * specified device with the outlet. Adds the object to the database before returning it.
     */
    public static PowerOutlet createPowerOutlet(Connection context, Integer deviceId, int powerUnitId, String outletNumber) {
        return PowerOutlet.createPowerOutlet(context, deviceId, powerUnitId, outletNumber);
    }

    /**
     * Creates a PowerOutlet with the specified power unit and outlet numbers and specified power
     * status. Associates the specified device with the outlet and adds the object to the database
     * before returning it.
     */
    public static PowerOutlet createPowerOutlet(Connection context, Integer deviceId, int powerUnitId, String outletNumber, boolean powered) {
        return PowerOutlet.createPowerOutlet(context, deviceId, powerUnitId, outletNumber, powered);
    }

    /**
     * Deletes this PowerUnit from the database.
     *
     * @see #delete(Connection, int)
     */
    public void delete(Connection context) {
        // Delegates to the static delete, so the same permission check and child cleanup apply.
        PowerUnit.delete(context, getId());
    }

    /**
     * Deletes the PowerOutlet with the specified unit ID and outlet number.
     */
    public static void deletePowerOutlet(Connection context, int unitId, String outletNumber) {
        PowerOutlet.delete(context, unitId, outletNumber);
    }

    /**
     * Deletes the PowerUnit with the specified ID from the database, together with its child
     * objects and associations.
     */
    public static void delete(Connection context, int id) {
        // Permission is checked before anything is removed.
        assertCanUpdate(context, id);
        try {
            // Child objects and associations are removed before the unit row itself, since the
            // unit row is still needed until they are gone.
            ManagedSystem.deleteChildObjectsAndAssociations(context, id, TYPE);
            dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * find PowerUnit with the specified ID.
     */
    public static PowerUnit findById(Connection context, int id) {
        try {
            // A unit the caller may not read is returned as null, so null means either "not found"
            // or "not visible".
            PowerUnit pu = dao.findByPrimaryKey(context, id);
            return canRead(context, pu) ? pu : null;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * find PowerUnit with the specified name.
     */
    public static PowerUnit findByName(Connection context, String name) {
        try {
            // Same visibility rule as findById: an unreadable match is reported as null.
            PowerUnit pu = dao.findByName(context, name);
            return canRead(context, pu) ? pu : null;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Unlike findById and findByName, the search results are returned without a canRead filter.
     */
    public static Collection findByNameSearch(Connection conn, String name) {
        try {
            return dao.findByNameSearch(conn, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name) {
        try {
            return dao.findByNameSearch(conn, maxResults, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    public static final DcmObjectType TYPE = DcmObjectType.getType(PowerUnit.class);

}
