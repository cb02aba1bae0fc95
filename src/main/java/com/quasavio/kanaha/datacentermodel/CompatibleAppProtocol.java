package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.CompatibleAppProtocolDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Domain object describing a compatible pair of client side and host side
 * application protocols.
 */
public final class CompatibleAppProtocol
extends DomainObject
implements Serializable
{

  // Store the DAO to use once for all objects
  private static CompatibleAppProtocolDAO dao = new CompatibleAppProtocolDAO( );

  /**
   * Licence text kept as a public constant. It carries no behaviour.
   */
  public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"+
  "5724-F75\n(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006\nAll Rights Reserved\n"+
  "US Government Users Restricted Rights -Use, duplication or \n"+
  "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

  /**
   * -1 marks an id that was never set, since no setter has been called yet.
   */
  private int clientAppProtocolID = -1;
	/**
	 * Same -1 sentinel as the client id, for the host side of the pair.
	 */
	private int hostAppProtocolID = -1;
  
	
	public int getClientAppProtocolID()
	{
	  return this.clientAppProtocolID;
	}
	
	public int getHostAppProtocolID()
	{
	  return this.hostAppProtocolID;
	}
	
	public void setClientAppProtocolID(int clientAppProtocolID)
	{
		this.clientAppProtocolID = clientAppProtocolID;
	}
	
	public void setHostAppProtocolID(int hostAppProtocolID)
	{
	    this.hostAppProtocolID = hostAppProtocolID;
	}
	
	
	/**
	 * Update is not supported for this class when used as domain object
	 */
	@Override
    protected void doUpdate(Connection context)
	{
	  // Pairs are only ever read through the DAO finders below. Any attempt to persist changes
	  // through the domain-object update path fails at once with COPCOM168EdcmUpdateNotSupported.
	  throw new DataCenterSystemException( ErrorCode.COPCOM168EdcmUpdateNotSupported,
		     "CompatibleAppProtocol");

	}

	/**
	 * Find entries using the client application protocol ID as primary selector
	 * @param uow Connection context.
	 * @param id Client application protocol ID for which to search.
	 */
	public static Collection findByClientProtocol(Connection uow, int id)
	{
    try
    {
      // Uses the one DAO instance shared by every object of this class, with the caller's
      // connection.
      return dao.findByClientProtocol(uow, id);
    }
    catch (SQLException e)
    {
      // Wraps the checked SQLException in DataCenterSystemException, so callers get an unchecked
      // failure instead of a null or empty result.
      throw new DataCenterSystemException( e );
    }
	}

	/**
	 * Find entries using the host application protocol ID as primary selector
	 * @param uow Connection context.
	 * @param id Host application protocol ID for which to search.
	 */
	public static Collection findByHostProtocol(Connection uow, int id)
	{
	  try
	  {
	    // Same shared DAO and wrapping pattern as findByClientProtocol, selecting on the host side
	    // instead.
	    return dao.findByHostProtocol(uow, id);
	  }
	  catch (SQLException e)
	  {
	    throw new DataCenterSystemException( e );
	  }
	}


}
