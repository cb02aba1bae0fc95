/*
 * Models a failover cluster resource, made of a name and id from DcmObject plus a cluster domain
 * id and a state string, together with its persistence. Static methods wrap one shared DAO and
 * turn SQLException into DataCenterSystemException. Creation inserts the row, gives the new id a
 * default access domain, and only then sets the id on the object. Deletion removes every
 * ClusterResourceInFailover link for the id before the resource itself. The instance methods
 * delete, getClusterResourcesInFailover and createClusterResourceInFailover reach those static
 * paths through getId().
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.FailoverClusterResourceDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class FailoverClusterResource
    extends DcmObject
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
            + "5724-F75\n"
            + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Cached Class object that the TYPE initializer fills when it is still null.
     */
    static Class failoverClusterResourceClass;
    /**
     * Type descriptor that the id constructor hands to DcmObject. If the class cannot be resolved
     * by name, class initialization fails with NoClassDefFoundError.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType((failoverClusterResourceClass==null
            ? (failoverClusterResourceClass = classForName("com.quasavio.kanaha.datacentermodel.FailoverClusterResource"))
            : failoverClusterResourceClass));
    
    /**
     * Declared with the DAO type from the dao package but backed by the oracle implementation. One
     * instance serves every static method.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.FailoverClusterResourceDAO fcrDAO = new FailoverClusterResourceDAO();
    
    /** The value of ClusterDomainId */
    private Integer clusterDomainId;
    /** the value of state */
    private String state;
    
    
    /**
     * Return the value of ClusterDomainId.
     * @return Integer
     */
    public Integer getClusterDomainId() {
        return clusterDomainId;
    }
    
    /**
     * Return the value of state.
     * @return String
     */
    public String getState(){
        return state;    
    }

    /**
     * Set the value of clusterDomainId.
     * @param clusterDomainId The value to assign clusterDomainId.
     */
    public void setClusterDomainId(Integer clusterDomainId) {
        this.clusterDomainId = clusterDomainId;
        // Unlike the constructor, the setters flag the object through setDirty.
        this.setDirty();
    }
    
    /**
     * Set the value of state.
     * @param string The value to assign state
     */
    public void setState(String string) {
        this.state = string;
        this.setDirty();
    }

    /**
     * Empty constructor.
     */
    public FailoverClusterResource()
    {
    }
    
    /**
     * Assigns the fields directly without calling setDirty. It is used to build an object with a
     * known id, or with -1 before insertion.
     */
    public FailoverClusterResource(int id, Integer clusterDomainId, String name, String state)
    {
        super(id, TYPE, name);
        this.clusterDomainId = clusterDomainId;
        this.state = state;
    }
    
    /** 
     * Creates and saves a new failover cluster resource.
     * @param context
     * @param clusterDomainId
     * @param name
     * @param state
     * @return the created object with its new id
     */
    public static FailoverClusterResource createFailoverClusterResource(Connection context, 
            Integer clusterDomainId, 
            String name,
            String state) {
        // -1 is a placeholder until the insert returns the real id.
        FailoverClusterResource fcr = new FailoverClusterResource(-1, clusterDomainId, name, state);
        fcr.setId(createFailoverClusterResource(context, fcr));
        return fcr;
    }
    
    /**
     * Inserts fcr and returns the id from fcrDAO.insert without setting it on fcr. The
     * four-argument overload does that step itself.
     */
    public static int createFailoverClusterResource(Connection context, FailoverClusterResource fcr){
        try {
            int fcrId = fcrDAO.insert(context, fcr);
            // Default access is tied to the new id, so this call must follow the insert. If it
            // throws, the insert has already run and no id reaches the caller.
            AccessControlManager.setDefaultAccessDomain(context, fcrId);
            return fcrId;
        } catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }
    
    /**
     * Create a ClusterResourceInFailover object in relation to resource
     * @param context
     * @param clusterResourceId The cluster resource in the failover
     * @return the ClusterResourceInFailover object created
     */
    public ClusterResourceInFailover createClusterResourceInFailover(Connection context, int clusterResourceId)
    {
        // The link is built from this object's current getId(). For an object returned by
        // createFailoverClusterResource, that is the id the insert returned.
        return ClusterResourceInFailover.createClusterResourceInFailover(context,this.getId(),clusterResourceId);    	
   }
    
    /**
     * Passes this whole object to fcrDAO.update, and any SQL failure surfaces as
     * DataCenterSystemException.
     */
    protected void doUpdate(Connection context) {
        try {
            fcrDAO.update(context, this);
        } catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        }
    }
    
    public void delete(Connection context) {
        delete(context, getId());
    }
    
    /**
     * Deletes the failover cluster resource together with its ClusterResourceInFailover records.
     * @param context
     * @param failoverClusterResourceId
     * @throws DataCenterSystemException
     */
    public static void delete(Connection context, int failoverClusterResourceId){
        try {
            // The links are deleted first, each through its own delete. If one of them throws, the
            // resource row is not deleted.
            deleteClusterResourceInFailover(context, failoverClusterResourceId);
            fcrDAO.delete(context, failoverClusterResourceId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Deletes all ClusterResourceInFailover records of the given failover cluster resource.
     * @param context
     * @param failoverClusterResourceId
     */
    private static void deleteClusterResourceInFailover(Connection context,
            int failoverClusterResourceId) {
        Collection failoverResourceMarriages = getClusterResourcesInFailover(context, failoverClusterResourceId);
        Iterator failoverResourceMarriagesIter = failoverResourceMarriages.iterator();
        while(failoverResourceMarriagesIter.hasNext())
        {
        	// The raw Collection from findByFailoverClusterResourceId needs a cast for each
        	// element.
        	ClusterResourceInFailover marriageObj = (ClusterResourceInFailover)failoverResourceMarriagesIter.next();
        	marriageObj.delete(context);
        }
    }
    
    public Collection getClusterResourcesInFailover(Connection context){
        return getClusterResourcesInFailover(context, getId());
    }
    
    /**
     * Reads the links through ClusterResourceInFailover rather than through fcrDAO.
     */
    public static Collection getClusterResourcesInFailover(Connection context, int failoverClusterResourceId){
        return ClusterResourceInFailover.findByFailoverClusterResourceId(context, failoverClusterResourceId);
    }
    
    public static FailoverClusterResource findById(Connection context, int failoverClusterResourceId){
        try {
            return fcrDAO.findById(context, failoverClusterResourceId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByName(Connection context, String name){
        try {
            return fcrDAO.findByName(context, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * Unlike findByName, which returns a collection, this returns a single object matched on both
     * name and cluster domain id.
     */
    public static FailoverClusterResource findByNameAndClusterDomain(Connection context, String name, Integer clusterDomainId){
        try {
            return fcrDAO.findByNameAndClusterDomainId(context, name, clusterDomainId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findAll(Connection context){
        try {
            return fcrDAO.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }



    /**
     * Converts the checked ClassNotFoundException into NoClassDefFoundError, an Error, so it can
     * be called from the static TYPE initializer.
     */
    static Class classForName(String className) {
        try {
           return Class.forName(className);
        } catch (ClassNotFoundException e) {
          throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
