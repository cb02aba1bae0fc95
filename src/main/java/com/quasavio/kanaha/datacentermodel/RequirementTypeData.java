/*
 * Maps a single requirement-type row (id, value, description) to a domain object and wraps every
 * DAO call so that an SQLException becomes a DataCenterSystemException. The create methods insert
 * a row and take the id the DAO returns. The instance delete removes dependent requirement names
 * and requirements before it removes the type row. RequirementType builds its cache from the
 * collections these finders return.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RequirementTypeDataDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class RequirementTypeData extends DomainObject implements Serializable
{
  /**
   * A single DAO instance shared by every finder, create, update and delete in this class.
   */
  private static RequirementTypeDataDAO dao = new RequirementTypeDataDAO();

  public static final String IBM_COPYRIGHT =
"Licensed Materials - Property of Acme Systems\n" +
"5724-F75\n" +
"(C) Copyright Acme Systems  2003, 2004, 2005, 2006\n" +
"All Rights Reserved\n" +
"US Government Users Restricted Rights -Use, duplication or \n" +
"disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

  private int typeId;
  private String value;
  private String description;

  public RequirementTypeData()
  {
  }

  /**
   * The description stays null; only the private constructor and the setter assign it.
   */
  public RequirementTypeData(int id, String value)
  {
    typeId = id;
    this.value = value;
  }

  private RequirementTypeData(int id, String value, String description)
  {
    typeId = id;
    this.value = value;
    this.description = description;
  }

  public int getTypeId()
  {
    return typeId;
  }

  public String getValue()
  {
    return value;
  }

  public String getDescription()
  {
    return description;
  }

  public void setTypeId(int typeId)
  {
    this.typeId = typeId;
  }

  public void setValue(String strValue)
  {
    this.value = strValue;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  /**
   * Writes all current fields through dao.update, using typeId as it is now.
   */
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
   * Makes the same DAO call as findByPrimaryKey, so the two are interchangeable.
   */
  public static RequirementTypeData findById(Connection context, int id) {
    try {
      return dao.findByPrimaryKey(context,id);
    }
    catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
  public static RequirementTypeData findByPrimaryKey(Connection context, int id)
  {
    try
    {
      return dao.findByPrimaryKey(context, id);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Matches on the type's value string, not on its id.
   */
  public static RequirementTypeData findByRequirementType(Connection context, String value)
  {
    try
    {
      return dao.findByRequirementType(context, value);
    }
    catch(SQLException e)
    {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Returns the type to which the requirement name with this id belongs, as the DAO resolves it.
   */
  public static RequirementTypeData findByRequirementName(Connection context, int requirementNameId)
  {
      try
      {
          return dao.findByRequirementName(context,requirementNameId);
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

    /**
     * Copies the rows into a new ArrayList, so callers may change the list without touching the
     * DAO's collection; a null result from findAll gives an empty list.
     */
    public static List findAllAsList(Connection context)
    {
       List requirementTypeList =  new ArrayList();
       Collection c = findAll( context );
       if (c != null)             
            requirementTypeList.addAll(c);
      return requirementTypeList;
    }

  public static Collection getAcceptedRequirementNames(Connection context, int requirementTypeId)
  {
    return RequirementName.findByRequirementType(context, requirementTypeId);
  }

  /**
   * The description is set equal to value. The -1 is replaced by the id that dao.insert returns
   * before the object is returned.
   */
  public static RequirementTypeData createRequirementTypeData(Connection context, String value)
  {
    try
    {   
      RequirementTypeData rtd = new RequirementTypeData(-1, value, value);
      rtd.setTypeId( dao.insert(context, rtd));
      return rtd;
    }
    catch( SQLException ex )
    {
      throw new DataCenterSystemException(ex);
    }
                            
  }

  public static RequirementTypeData createRequirementTypeData(Connection context, String value, String description)
  {
    try
    {
      // A null, empty or all-blank description falls back to value; for example, value "OS" with
      // description "  " stores "OS" as both.
      if ( description == null || description.trim().length() == 0 )
        description = value;
      RequirementTypeData rtd = new RequirementTypeData(-1, value, description);
      rtd.setTypeId( dao.insert(context, rtd));
      return rtd;
    }
    catch( SQLException ex )
    {
      throw new DataCenterSystemException(ex);
    }

  }

  
  /**
   * Returns the generated id but does not set it on rtd, so the caller must call setTypeId itself
   * if it needs the id.
   */
  public static int createRequirementTypeData(Connection context, RequirementTypeData rtd)
  {
    try
    {
      return dao.insert(context, rtd);
    }
    catch( SQLException ex )
    {
      throw new DataCenterSystemException(ex);
    }

  }

  
  /**
   * The order is requirement names first, then requirements of this type, then the type row.
   * Nothing here rolls back, so if a later step throws, whether the earlier deletions persist
   * depends on how the connection handles transactions.
   */
  public void delete(Connection context)
  {
      //delete all the requirement names in this type.
    Collection reqNames = RequirementName.findByRequirementType(context, this.getTypeId());
    Iterator reqNameIter = reqNames.iterator();
    while(reqNameIter.hasNext()){
        RequirementName reqName = (RequirementName)reqNameIter.next();
        reqName.delete(context);
    }
      //delete all the requirements using this type
    Collection reqirements = Requirement.findByRequirementTypeId(context, new Integer(this.getTypeId()));
    Iterator reqIter = reqirements.iterator();
    while(reqIter.hasNext()){
        Requirement req = (Requirement)reqIter.next();
        req.delete(context);
    }

    // Calls the static overload with this object's current typeId.
    this.delete(context, this.getTypeId());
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

  /**
   * Equality uses value alone, case-sensitively and untrimmed, so two rows with different typeIds
   * but the same value are equal; hashCode matches this.
   */
  public boolean equals(Object o)
  {
    if(this == o) return true;
    if(!(o instanceof RequirementTypeData)) return false;

    final RequirementTypeData requirementType = (RequirementTypeData) o;

    if(value != null ? !value.equals(requirementType.getValue()) : requirementType.getValue() != null) return false;

    return true;
  }

  public int hashCode()
  {
    return (value != null ? value.hashCode() : 0);
  }
}
