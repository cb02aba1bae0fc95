/*
 * Represents a zone as a data-center model object that belongs to a region, with a zone type and
 * an optional zone id, and persists it through one shared TpmZoneDAO. Creating a zone inserts the
 * row and then assigns the default access domain to the new id. Deleting one first clears its
 * child objects and associations, then removes the zone row. Updates go through doUpdate, lookups
 * by id, name, region or all return what the DAO loads, and SQLExceptions are rethrown as
 * DataCenterSystemException.
 */
package com.ibm.tivoli.tpm.infrastructure.model;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.infrastructure.model.oracle.TpmZoneDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class TpmZone extends DcmObject {


    /**
     * Declared as the dao-package type but built as the oracle-package implementation; one
     * instance serves every static and instance method.
     */
    private static com.ibm.tivoli.tpm.infrastructure.model.dao.TpmZoneDAO tpmZoneDao =new TpmZoneDAO();

      public static final String IBM_COPYRIGHT = 
    "Licensed Materials - Property of IBM\n" +
    "5724-F75\n" +
    "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\n" +
    "US Government Users Restricted Rights -" +
    "Use, duplication or \ndisclosure restricted by GSA ADP Schedule" +
    " Contract with IBM Corp.";

    /**
     * On first use this resolves the class's own Class object through loadClass, caches it in
     * tpmZoneClass and looks up the model type for it. It runs during static initialization while
     * the class is already loading, and Class.forName from that same thread returns the class
     * without starting initialization again.
     */
    public static final DcmObjectType TYPE = DcmObjectType
                    .getType(TpmZone.tpmZoneClass == null
        ? TpmZone.tpmZoneClass = loadClass("com.ibm.tivoli.tpm.infrastructure.model.TpmZone")
                    : TpmZone.tpmZoneClass);

    private java.lang.String description;
    private int tpmRegionId;
    private int zoneTypeId;

    /**
     * Starts as null, so the first call to setZoneId always stores its value.
     */
    private java.lang.Integer zoneId = null;
        
    public TpmZone() {}
    private TpmZone(int id, java.lang.String name, java.lang.String description,int tpmRegionId,int zoneTypeId,Integer zoneId) {
        super(id, TYPE, name);
        setDescription(description);
        setTpmRegionId(tpmRegionId);
        setZoneTypeId(zoneTypeId);
        setZoneId(zoneId);
    }

    public java.lang.String getDescription() {
        return description;
    }

    public void setDescription(java.lang.String desc) {
        // Assignment is skipped only when the current value already equals desc, so the field
        // always ends equal to desc; setting null over a non-null value does store null.
        if (description == null || !description.equals(desc)) {
            description = desc;
        } 
    }
    public int getTpmRegionId() {
        return tpmRegionId;
    }

    public void setTpmRegionId(int id) {
        tpmRegionId=id;
    }


    public int getZoneTypeId() {
        return zoneTypeId;
    }

    public void setZoneTypeId(int id) {
        zoneTypeId=id;
    }


    public java.lang.Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(java.lang.Integer integer) {
        if (zoneId == null || !zoneId.equals(integer)) {
            zoneId = integer;
        }
    }
    protected void doUpdate(Connection conn) {
        try {
            tpmZoneDao.update(conn,this);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }
    
    
    
    public static TpmZone createTpmZone(Connection conn, String name, String desc,int tpmRegionId,int zoneTypeId,Integer zoneId) {
        return createTpmZone(conn, -1, name, desc,tpmRegionId,zoneTypeId,zoneId);
    }
    
    /**
     * The id passed in goes to the constructor, but the id returned by insert then replaces it.
     * The access-domain call must come after that, because it reads getId(). If that call fails,
     * the row already inserted is not undone here.
     */
    public static TpmZone createTpmZone(Connection conn, int id, String name, String desc,int tpmRegionId,int zoneTypeId,Integer zoneId) {
        TpmZone depot = new TpmZone(id, name, desc,tpmRegionId,zoneTypeId,zoneId);
        try {
            depot.setId(tpmZoneDao.insert(conn, depot));
            AccessControlManager.setDefaultAccessDomain(conn, depot.getId());
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
        return depot;
    }

    public static void delete(Connection conn, int id) {
        try {
            deleteChildObjectsAndAssociations(conn, id,TYPE);
            tpmZoneDao.delete(conn,id);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Instance form of delete: it uses this object's id and leaves the object in memory unchanged.
     */
    public void delete(Connection conn) {
        TpmZone.delete(conn, getId());
    }
    
    public static TpmZone findById(Connection context,int id){
        try {
            return tpmZoneDao.findByPrimaryKey(context,id);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }
    public static TpmZone findByName(Connection context,String name){
        try {
            return tpmZoneDao.findByName(context,name);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }
    
    
    public static Collection findAll(Connection conn)
            {
        try {
            return tpmZoneDao.findAll(conn);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }
    public static Collection findByRegion(Connection conn,int tpmRegionId)
            {
        try {
            return tpmZoneDao.findByRegion(conn,tpmRegionId);
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

   /**
    * Has no initializer, so the value stored while TYPE is computed above is kept; an explicit "=
    * null" here would run later in static order and clear it.
    */
   static Class tpmZoneClass;

            
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
