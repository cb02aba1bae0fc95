/*
 * Represents one allowed option value of a requirement and persists it through a shared DAO,
 * turning each SQLException into a DataCenterSystemException. Option values are trimmed both in
 * the constructor and in the setter, so stored objects hold no leading or trailing spaces. create
 * inserts a row and puts the id the DAO returns into requirementValueId, and that id is what the
 * instance delete and update act on.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RequirementValueOptionDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class RequirementValueOption extends DomainObject implements Serializable
{
  public static final String IBM_COPYRIGHT =
"Licensed Materials - Property of Acme Systems\n" +
"5724-F75\n" +
"(C) Copyright Acme Systems  2003, 2004, 2005, 2006\n" +
"All Rights Reserved\n" +
"US Government Users Restricted Rights -Use, duplication or \n" +
"disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

  /**
   * Declared with the dao-package type and given the oracle implementation; every static and
   * instance method here uses this one object.
   */
  private static com.quasavio.kanaha.datacentermodel.dao.RequirementValueOptionDAO dao
      = new RequirementValueOptionDAO();

  private int requirementValueId;
  private int requirementId;
  private String optionValue;

  public RequirementValueOption()
  {
  }

  public RequirementValueOption(int id, int requirementId, String value)
  {
    this.requirementValueId = id;
    this.requirementId = requirementId;
    // For example, " yes " is stored as "yes"; a null value leaves optionValue null.
    if(value != null) 
    	this.optionValue =  value.trim();
  }

  /**
   * The -1 placeholder is overwritten by the id returned from dao.insert before rvo is returned.
   */
  public static RequirementValueOption create(Connection context, int requirementId, String value)
  {
    RequirementValueOption rvo = new RequirementValueOption(-1, requirementId, value);

    try
    {
      rvo.setRequirementValueId(dao.insert(context, rvo));
      return rvo;
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Returns the new id without setting it on rvo; the caller has to call setRequirementValueId to
   * keep the two in step.
   */
  public static int createRequirementValueOption(Connection context, RequirementValueOption rvo){
      try
      {
          return dao.insert(context,rvo);
      }
      catch( SQLException e)
      {
          throw new DataCenterSystemException(e);
      }
  }
  /**
   * The moduleId argument is passed to the DAO as the option's primary key; this makes the same
   * call as findByPrimaryKey.
   */
  public static RequirementValueOption findById(Connection context, int moduleId)
  {
    try
    {
      return dao.findByPrimaryKey(context, moduleId);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static RequirementValueOption findByPrimaryKey(Connection context, int moduleId)
  {
    try
    {
      return dao.findByPrimaryKey(context, moduleId);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public static Collection findByRequirement(Connection context, int requirementId)
  {
    try
    {
      return dao.findByRequirementId(context, requirementId);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }
  
  /**
   * Package-private. value reaches the DAO exactly as given, without the trim that the constructor
   * and setter apply.
   */
  static RequirementValueOption findByRequirementAndValue(Connection conn, int requirementId, String value) {
      try
      {
        return dao.findByRequirementIDAndValue(conn, requirementId, value);
      }
      catch(SQLException e)
      {
        throw new DataCenterSystemException(e);
      }
  }

  public static Collection findAll(Connection context)
  {
    try
    {
      return dao.findAll(context);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  public String getOptionValue()
  {
    return optionValue;
  }

  public int getRequirementId()
  {
    return requirementId;
  }

  public int getRequirementValueId()
  {
    return requirementValueId;
  }

  /**
   * Uses the same trimming rule as the constructor, so values are normalized the same way
   * whichever path sets them.
   */
  public void setOptionValue(String value)
  {
	  if(value != null) 
	    	this.optionValue =  value.trim();
	  else
		  this.optionValue = value;
  }

  public void setRequirementId(int i)
  {
    requirementId = i;
  }

  public void setRequirementValueId(int i)
  {
    requirementValueId = i;
  }

  protected void doUpdate(Connection context)
  {
    try
    {
      dao.update(context, this);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Deletes by the current requirementValueId, so an object that was never inserted still carries
   * the id it was constructed with.
   */
  public void delete(Connection context)
  {
    delete(context, getRequirementValueId());
  }

  public static void delete(Connection context, int id)
  {
    try
    {
      dao.delete(context, id);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }
}
