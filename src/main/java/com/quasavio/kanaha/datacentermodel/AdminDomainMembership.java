package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.AdminDomainMembershipDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Links one resource to one admin domain; the membership id is the row key used by delete and
 * update.
 */
public class AdminDomainMembership extends com.quasavio.kanaha.datacentermodel.DomainObject
{
  
  private static com.quasavio.kanaha.datacentermodel.dao.AdminDomainMembershipDAO dao = new AdminDomainMembershipDAO();
	
	private int adminDomainMembershipId;
	
	private int adminDomainId;
	
	private int resourceId;
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public AdminDomainMembership(){}

	private AdminDomainMembership(int adminDomainMembershipId, int adminDomainId, int resourceId)
	{

		this.adminDomainMembershipId = adminDomainMembershipId;

		this.adminDomainId = adminDomainId;

		this.resourceId = resourceId;

	}

	/**
   * Creates an AdminDomainMembership instance and stores it in the data store
   * @param conn Used for querying database for AdminDomainMembership.
   * @return Returns the newly created AdminDomainMembership
   */
  static AdminDomainMembership createAdminDomainMembership(Connection conn, int adminDomainId, int resourceId) 
  {
  	// Minus one stands for a row not yet stored; the key returned by the insert replaces it before
  	// the object is handed out.
  	AdminDomainMembership adm = new AdminDomainMembership(-1, adminDomainId, resourceId);
  
  	try 
  	{
   		adm.setAdminDomainMembershipId(dao.insert(conn, adm));
   	} 
  	catch(SQLException e)
   	{		    
    	throw new DataCenterSystemException(e);    
		}
    return adm;
  }
  
  protected void doUpdate(Connection conn)
  {
    try 
    {
      // Writes all current field values of this object back through the DAO; the membership id
      // must already be set by a prior insert.
      dao.update(conn, this);      
    } 
    catch(SQLException e) 
    {
      throw new DataCenterSystemException(e);
    }  
  }
  
	/**
	  * Getter method for adminDomainMembershipId
	  */
	public int getAdminDomainMembershipId()
	{
	  
		return adminDomainMembershipId;
	}
  
	/**
	  * Setter method for adminDomainMembershipId
	  */
	public void setAdminDomainMembershipId(int adminDomainMembershipId)
	{
		this.adminDomainMembershipId = adminDomainMembershipId;
	}
  
	/**
	  * Getter method for adminDomainId
	  */
	public int getAdminDomainId()
	{
	  
		return adminDomainId;
	}
  
	/**
	  * Setter method for adminDomainId
	  */
	public void setAdminDomainId(int adminDomainId)
	{
		this.adminDomainId = adminDomainId;
	}
  
	/**
	  * Getter method for resourceId
	  */
	public int getResourceId()
	{
	  
		return resourceId;
	}
  
	/**
	  * Setter method for resourceId
	  */
	public void setResourceId(int resourceId)
	{
		this.resourceId = resourceId;
	}
  
  /** Find all AdminDomainMembership beans that have the given resource id
   * 
   * @param objectId
   */
	public static Collection findByResourceId(Connection conn, boolean forUpdate, int objectId)
  {
    try {
			// Here forUpdate is passed on to the DAO, unlike in the audit classes.
			return dao.findByResourceId(conn, forUpdate, objectId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

  public static Collection findByDomainId(Connection conn, int domainId)
  {
    try
    {
      // Always reads without requesting a lock.
      return dao.findByDomainId(conn, false, domainId);
    }
    catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }	
  }
  
  public static AdminDomainMembership findByDomainAndResourceId(Connection conn, boolean forUpdate, int domainId, int objectId)
  {
    try
    {
      return dao.findByDomainAndResourceId(conn, forUpdate, domainId, objectId);
    }
    catch (SQLException e)
    {
      throw new DataCenterSystemException(e);
    }	
  }
  
  /**
   * Remove AdminDomainMembership instance from data store.
   * @param conn Used for querying database for AdminDomainMembership.
   */
  public void delete(Connection conn)
  {
  	// Relies on the stored membership id; on an object never inserted this passes minus one.
  	delete(conn, getAdminDomainMembershipId());
  }
  
  /**
   * Remove AdminDomainMembership instance from data store.
   * @param conn Used for querying database for AdminDomainMembership.
   */
  static public void delete(Connection conn, int id)
  {
    try {
      dao.delete(conn, id);
    } catch(SQLException sqlex) {
      throw new DataCenterSystemException(sqlex);
    }
  }
 }
