/*
 * Declares storage for the property map of one ProcessorInfo, addressed by its int id.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

/**
 * Data Access Object (DAO) for the properties of a ProcessorInfo
 */
public interface ProcessorInfoPropertiesDAO  {

  /**
   * Interface fields are implicitly public static final, so this notice text is reachable through
   * the interface by any caller.
   */
  public final static String  IBM_COPYRIGHT = 
 "Licensed Materials - Property of ExampleCo\n"
 +"5724-F75\n"
 +"(C) Copyright ExampleCo Corp.  2003, 2004, 2005, 2006\n"
 +"All Rights Reserved\n"
 +"US Government Users Restricted Rights -Use, duplication or \n"
 +"disclosure restricted by GSA ADP Schedule Contract with ExampleCo Corp.";

  /**
   * Unlike the other two methods, this one declares no SQLException, so an implementation has to
   * handle database errors internally and still return a Map.
   */
  public Map findByProcessorInfoId(Connection aConnection, int id);

  public void deleteByProcessorInfoId(Connection aConnection, int id) throws SQLException;

  /**
   * Takes the whole property map at once, keyed by the same id used to find and delete it.
   */
  public void storeByProcessorInfoId(Connection aConnection, int id, Map props) throws SQLException;

}
