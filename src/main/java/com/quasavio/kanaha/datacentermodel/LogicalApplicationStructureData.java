/*
 * Keeps a named logical application structure whose whole content is one XML string, identified by
 * an int id. Static methods create, find and delete rows through one shared DAO, and doUpdate
 * writes the object's current fields back through that same DAO. Each SQLException is rethrown as
 * the unchecked DataCenterSystemException. The class is Serializable, so its three instance fields
 * go with a serialized copy while the static DAO does not.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LogicalApplicationStructureDataDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Domain object holding a named logical application structure as XML.
 */
public class LogicalApplicationStructureData extends DomainObject implements Serializable {

    /**
     * A single DAO instance, shared by all objects and static methods of this class.
     */
    private static LogicalApplicationStructureDataDAO dao = new LogicalApplicationStructureDataDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private int id;
    private String name;
    private String xml;

    public LogicalApplicationStructureData() {

    }

    private LogicalApplicationStructureData(int id, String name, String xml) {
        this.id = id;
        this.name = name;
        this.xml = xml;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    /**
     * Sends this object, with whatever id, name and xml it holds at that moment, to the DAO's
     * update.
     */
    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        }
        catch (SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public static LogicalApplicationStructureData findById(Connection context, int id) {
        try {
            return dao.findByPrimaryKey(context, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static LogicalApplicationStructureData findByName(Connection context, String name) {
        try {
            return dao.findByName(context, name);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static LogicalApplicationStructureData createLogicalApplicationStructureData(Connection context, String name, String xml) {

        // The object is built with id -1 and then given the id that insert returns; an insert
        // returning 12 yields an object whose getId() is 12.
        LogicalApplicationStructureData lasd = new LogicalApplicationStructureData(-1, name, xml);
        try {
            lasd.setId(dao.insert(context, lasd));
            return lasd;
        }
        catch (SQLException e) {
            throw new com.quasavio.kanaha.datacentermodel.DataCenterSystemException(e);
        }
    }

    public void delete(Connection context) {
        // Uses the object's current id, so a setId call made earlier changes which row is deleted.
        delete(context, this.getId());
    }

    public static void delete(Connection conn, int id) {
        try {
            // The id goes to the DAO unchanged; a failure surfaces as DataCenterSystemException.
            dao.delete(conn, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
