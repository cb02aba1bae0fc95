/*
 * Places RAID records in the data center model: each Raid is a DcmObject tagged with the Raid
 * type, and its static methods create, update and find rows through one shared DAO. Every
 * SQLException from the DAO is rethrown wrapped in DataCenterSystemException. No method declares
 * that exception, so it must be unchecked, and callers see no checked database errors.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RaidDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class Raid extends DcmObject {

    /**
     * Declared through the DAO interface but bound to the Oracle implementation; every Raid and
     * every static call share this one instance.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.RaidDAO dao = new RaidDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The first read finds raidClass null, loads the class by name and stores it. Because
     * raidClass has no initializer of its own, its later declaration does not reset the value
     * stored here during static setup.
     */
    public static final DcmObjectType TYPE = DcmObjectType
        .getType((Raid.raidClass == null) ? (Raid.raidClass = loadClass("com.quasavio.kanaha.datacentermodel.Raid"))
            : Raid.raidClass);

    public Raid() {
        super();
    }

    // ///////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    // ///////////////////////////////////////////////////////////////////////
    public Raid(int id, String name) {
        // Passing TYPE marks each Raid built here with the type resolved for this class.
        super(id, Raid.TYPE, name);
    }

    // ///////////////////////////////////////////////////////////////////////
    // CRUD Operations
    // ///////////////////////////////////////////////////////////////////////
    public static int createRaid(Connection connContext, Raid template) {
        try {
            // Returns the int from the DAO's insert unchanged.
            return dao.insert(connContext, template);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    @Override
    protected void doUpdate(Connection connContext) {
        try {
            dao.update(connContext, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // Finders
    // ///////////////////////////////////////////////////////////////////////
    public static Collection findAll(Connection connContext) {
        try {
            return dao.findAll(connContext);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Raid findById(Connection connContext, int id) {
        try {
            return dao.findByPrimaryKey(connContext, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Raid findByName(Connection connContext, String name) {
        try {
            return dao.findByName(connContext, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Cached class object, resolved by name; a missing class is rethrown as NoClassDefFoundError.
     */
    static Class raidClass;

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
