/*
 * Represents a monitoring application as a data center model object with an optional version,
 * description, vendor and host server id. Creation builds the object, inserts it through a shared
 * DAO and sets its id from the insert result. Lookups, updates and deletes pass the caller's
 * connection to the DAO and turn SQLException into DataCenterSystemException. Related records,
 * such as monitoring configurations and config-resource or config-group associations, are reached
 * through delegate methods, and delete refuses to run while the application still has monitoring
 * configurations.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.MonitoringApplicationDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * @see DcmObject
 * 
 */
public class MonitoringApplication extends DcmObject
{

    /**
     * Shared, stateless-by-use DAO that backs every database call in this class.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.MonitoringApplicationDAO dao = new MonitoringApplicationDAO();

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n" +
		"5724-F75\n" +
		"(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


    /**
     * Static fields initialize in textual order, so monitoringApplicationClass is still null here
     * and loadClass runs; Class.forName on a class the current thread is initializing returns that
     * class without waiting, and the cached value then persists because the later field has no
     * initializer.
     */
    public static final DcmObjectType TYPE = DcmObjectType
    .getType((MonitoringApplication.monitoringApplicationClass == null
            ? (MonitoringApplication.monitoringApplicationClass = loadClass("com.quasavio.kanaha.datacentermodel.MonitoringApplication"))
            : MonitoringApplication.monitoringApplicationClass));

    /**
     * The version of the monitoring application. optional
     */
    private String version;

    /**
     * The detailed description of the monitoring application.
     */
    private String description;

    /**
     * The id of the host server. optional
     */
    private Integer appHostServerId;

    /**
     * The vendor for the monitoring application. optional
     */
    private String vendor;

    /**
     * Cached class object, loaded lazily by name.
     */
    static Class monitoringApplicationClass;

    /**
     * Constructor
     *  
     */
    public MonitoringApplication()
    {
        super();
        // Objects built with no arguments still get the shared TYPE, so type-based lookups see
        // them as monitoring applications.
        super.setObjectType(TYPE);
    }

    /**
     * User defined constructor
     *  
     */
   
	private MonitoringApplication(String name, 
                                  String version, 
                                  String description, 
                                  Integer hostServerId, 
                                  String vendor,
                                  int monitorAppId)
    {
        // The passed monitorAppId becomes the DcmObject id; the factory methods overwrite it after
        // insert.
        super(monitorAppId,TYPE,name);
        this.version = version;
        this.description = description;
        this.appHostServerId = hostServerId;
        this.vendor = vendor;
    }
    
	
    /**
     * Factory method for monitoring application attributes
     * @param context                   Connection to be used for database update
	 */
    static public MonitoringApplication createMonitoringApplication(Connection context)
    {
    	MonitoringApplication map = new MonitoringApplication();
		// The object is inserted first and its id is then set from the DAO's return value, so the
		// id is only valid after this line.
		map.setId(createMonitoringApplication(context, map));
        return map;
    }
 
    static public MonitoringApplication createMonitoringApplication(Connection context,
										                    		int monitorAppId,
										                    		String name, 
						                                            String version, 
						                                            String description, 
						                                            Integer hostServerId, 
						                                            String vendor)		

	{		
		MonitoringApplication map =   new MonitoringApplication(   name, 
										                    		version, 
										                    		description, 
										                    		hostServerId, 
										                    		vendor,
										                    		monitorAppId);
		
		map.setId(createMonitoringApplication(context, map));
		
		return map;
	}
    
    
    static public int createMonitoringApplication(Connection context,MonitoringApplication map)
    {
        try
		{
			// Returns the id assigned by the DAO; callers use it to set the object's id.
			return dao.insert(context, map );
		}
		catch (SQLException e)
		{	
			throw new DataCenterSystemException(e);
		}
    }
    
    

    static public MonitoringConfiguration createMonitoringConfiguration(Connection context,
    																   int appId)
       
    {
		// Creates a configuration tied to appId; this class adds nothing beyond passing the
		// arguments on.
		return MonitoringConfiguration.createMonitoringConfiguration(context, appId);
	}


    public Integer getAppHostServerId()
    {
        return appHostServerId;
    }

    public void setAppHostServerId(Integer hostServerId)
    {
        this.appHostServerId = hostServerId;
    }

    public String getDescription()
    {
    	// A null description is reported as an empty string; the field itself stays null, so the
    	// setter can still clear it.
    	if (description != null)
    	{
    		return description;
    	}
    	else
        {
            return "";    		
        }        
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getVendor()
    {
        // Same null-to-empty rule as getDescription; getVersion follows it as well.
        if (vendor != null)
        {
	        return vendor;
        }
        else
        {	        
	        return "";
        }
    }

    public String getVersion()
    {
        if (version != null)
        {    	
        	return version;
        }
        else
        {
        	return "";
        }    
    }

    public int hashCode()
    {
        // Hashes on the id, so changing the id through setId or setMonitorAppId changes the hash
        // of an object already held in a hash-based collection.
        return getId();
    }

	public int getMonitorAppId()
	{
		// The monitoring application id is the DcmObject id itself, not a separate field; the
		// setter below writes the same id.
		return getId();
	}

	public void setMonitorAppId(int monitorAppId)
	{
		setId(monitorAppId);
	}

	public void setVendor(String vendor)
	{
		this.vendor = vendor;
	}

	public void setVersion(String version)
	{
		this.version = version;
	}

	protected void doUpdate(Connection context)
	{
		try
		{
			// Writes the current field values through the DAO; a SQLException becomes a
			// DataCenterSystemException.
			dao.update(context, this);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * @see com.quasavio.kanaha.datacentermodel.dao.MonitoringApplicationDAO#findAll(Connection)
	 */
    public static Collection findAll(Connection context)
    {
        try
        {
            return dao.findAll(context);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
	 * @see com.quasavio.kanaha.datacentermodel.dao.MonitoringApplicationDAO#findAll(Connection, int)
	 */
    public static TruncatedCollection findAll(Connection conn, int maxResults)
    {
        try
        {
            // The DAO caps the result at maxResults and returns a TruncatedCollection rather than
            // a plain collection.
            return dao.findAll(conn, maxResults);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Utility method which gets all the MonitoringConfig objects associated to a given monitoring application
     * @param context
     * @param appId
     * @return the monitoring configurations of the application
     */
	public static Collection getMonitoringConfig(Connection context , int appId)
	{
		return MonitoringConfiguration.findByMonitoringApplication(context, appId);
	}

    public void delete(Connection context) throws DataCenterException
    {
        // Delegates to the static delete, so the configuration check below applies to instance
        // deletes too.
        delete(context, getId());
    }
	
	  /**
	   * deletes MonitoringApplication; refused while monitoring configurations still exist
	   */
      public static void delete(Connection context, int id) throws DataCenterException
      {
     	 try
          {
    		  // Any existing configuration blocks the delete; for example, an application with two
    		  // configurations reaches the throw and nothing is removed.
    		  Collection monitoringConfig = getMonitoringConfig(context , id);
    		  if (!monitoringConfig.isEmpty())
    		 {
    		     // The application is loaded only to put its name in the error message.
    		     DcmObject ma = DcmObject.findDcmObjectById(context,false,id);
                 throw new DataCenterException(ErrorCode.COPCOM153EdcmMonitoringConfigsExist,
                         ma.getName());			 
    		 }
    		  
    		// Child objects and associations of this TYPE are removed before the application row,
    		// which is deleted last.
    		DcmObject.deleteChildObjectsAndAssociations(context, id, TYPE);
              dao.delete(context, id);
          }
          catch (SQLException e)
          {
              throw new DataCenterSystemException(e);
          }
      }

      


  /**
   * gets the MonitoringApplication by id.
   */
  public static MonitoringApplication findById(Connection context, int id)
  {
	  try
	  {    
		  
		  // The result for an unknown id is whatever the DAO returns for no match.
		  return dao.findByMonitorAppId(context, id);

	  }
	  catch (SQLException e)
	  {
		  throw new DataCenterSystemException(e);
	  }
    }

  /**
   * gets the MonitoringApplication by name.
   */
  public static MonitoringApplication findByName(Connection context, String name)
  {
	try
	{
		return dao.findByName(context, name);
	}
	catch (SQLException e)
	{
		throw new DataCenterSystemException(e);
	}
  }
  
  public static MonAppConfigGroupAssociation getAppGroupAssociation(Connection context,
			                               							boolean forUpdate,
			                               							int appId,
			                               							int resourceTypeId,
			                               							int groupId)
  {
	  // Finds the group association for the application, resource type and group triple; forUpdate
	  // is passed through to the lookup.
	  return MonAppConfigGroupAssociation.findByAppResTypeGroup(context,
              forUpdate,
              appId,
              resourceTypeId,
              groupId);
  }
  
  
  public static MonAppConfigResourceAssociation getMonAppConfigResourceAssociationByResource(Connection context,
																				               boolean forUpdate,
																				               int id,
																				               int resourceId)
  {
	  return MonAppConfigResourceAssociation.findByMonitoringApplicationAndResource(context, forUpdate, id, resourceId);
  }
  
  
  public static MonAppConfigResourceAssociation createMonAppConfigResourceAssociation(Connection conn,
		  													       					  int resourceDcmObjectId,
																						  int monitorAppId,
																						  Integer deployedMonitorConfigId,
																						  int monitorStateId)
  {
	  // Argument order here is resource id first and application id second, matching
	  // MonAppConfigResourceAssociation.create; swapping them would link the wrong ids.
	  return MonAppConfigResourceAssociation.create( conn,
										  			 resourceDcmObjectId,
										  			 monitorAppId,
									  				 deployedMonitorConfigId,
									  				 monitorStateId);
  }

static void removeServerAssociations(Connection conn,Integer serverId)
{
 // Collects every application whose host server is serverId.
 Collection apps =findByServer(conn,serverId);
 Iterator iterator = apps.iterator();
 while(iterator.hasNext())
 {
   MonitoringApplication application = (MonitoringApplication)iterator.next();
   // Clearing the host server id to null and saving through the inherited update detaches each
   // application from the server while keeping the application itself.
   application.setAppHostServerId(null);
   application.update(conn);
 }
}

private static Collection findByServer(Connection conn , Integer serverId)
{
	try
	{
		// Private so that outside code reaches it only through removeServerAssociations.
		return dao.findByServer(conn, serverId);
	}
	catch (SQLException e)
	{
		throw new DataCenterSystemException(e);
	}
}
public static Collection  findByNameSearch(Connection conn,String name)
{
    try
    {
        return dao.findByNameSearch(conn,name);
    }
    catch (SQLException e)
    {
        throw new DataCenterSystemException(e);
    }
}

public static TruncatedCollection  findByNameSearch(Connection conn,int maxresults,String name)
{
    try
    {
        // Same search as the variant above, with the DAO capping results at maxresults.
        return dao.findByNameSearch(conn,maxresults,name);
    }
    catch (SQLException e)
    {
        throw new DataCenterSystemException(e);
    }
}
	/**
	 * if the class is not found then it throws an exception
	 */
	static Class loadClass(String className)
	{

		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// ClassNotFoundException is checked and cannot be thrown from a static initializer, so
			// it is turned into NoClassDefFoundError; being an Error, it propagates from the TYPE
			// initializer without being wrapped in ExceptionInInitializerError.
			throw new NoClassDefFoundError(e.getMessage());
		}

	}

}
