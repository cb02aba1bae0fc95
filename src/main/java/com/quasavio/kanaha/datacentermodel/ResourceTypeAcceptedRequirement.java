package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ResourceTypeAcceptedRequirementDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * 
 * Resource Type Accepted Requirement
 *
 */
public class ResourceTypeAcceptedRequirement extends DomainObject implements Serializable {

  private static ResourceTypeAcceptedRequirementDAO dao = new ResourceTypeAcceptedRequirementDAO();
   
    public static final String IBM_COPYRIGHT
        = "Licensed Materials - Property of IBM\n"
        + "5724-F75\n"
        + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
        + "All Rights Reserved\n"
        + "US Government Users Restricted Rights -Use, duplication or \n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private int resourceTypeId;
  private int requirementNameId;

  public ResourceTypeAcceptedRequirement() {
  }
  /**
   * @param resourceTypeId  associated resource type identifier.
   * @param requirementNameId  associated requirement name identifier.
   */
  public ResourceTypeAcceptedRequirement(
      int resourceTypeId,
      int requirementNameId
      ) {

      this.resourceTypeId = resourceTypeId;
      this.requirementNameId = requirementNameId;
  }

  /**
   * Inserts the pair and returns the object as built. The insert's return value is not used, since
   * the key is the two ids supplied by the caller. A SQLException is rethrown as
   * DataCenterSystemException.
   */
  public static ResourceTypeAcceptedRequirement createResourceTypeAcceptedRequirement(
      Connection conn,
      int resourceTypeId, 
      int requirementNameId 
    ) {
    ResourceTypeAcceptedRequirement resourceTypeAcceptedRequirement =
        new ResourceTypeAcceptedRequirement(resourceTypeId, requirementNameId);

    try {
        dao.insert(conn, resourceTypeAcceptedRequirement);
        return resourceTypeAcceptedRequirement;
    } catch(SQLException e) {
        throw new DataCenterSystemException(e);
    }
  }

  /**
   * Get Resource Type identifier
   * 
   * @return resource Type identifier 
   */
  public int getResourceTypeId() {
    return resourceTypeId;
  }

  /**
   * Set Resource Type identifier
   * 
   * @param resourceTypeId value to assign to resource type identifier
   */
  public void setResourceTypeId(int resourceTypeId) {
    this.resourceTypeId = resourceTypeId;
  }

  /**
   * Get Requirement Type identifier
   * 
   * @return requirement Type identifier 
   */
  public int getRequirementNameId() {
    return requirementNameId;
  }

  /**
   * Set Requirement Type identifier
   * 
   * @param requirementNameId value to assign to Requirement name identifier
   */
  public void setRequirementNameId(int requirementNameId) {
    this.requirementNameId = requirementNameId;
  }

  /**
   * Delete the resourceTypeAcceptedRequirement object
   * @param connContext context.
   * @param resourceTypeId resource type identifier.
   * @param requirementNameId requirement name identifier.
  **/
  public static void delete(Connection connContext, int resourceTypeId, int requirementNameId) {
      try {
        dao.delete(connContext, resourceTypeId, requirementNameId);
      } catch(SQLException e) {
        throw new DataCenterSystemException(e);
      }
  }
  /**
   * Updates are not supported.
   * @param conn context 
   */  
  protected void doUpdate(Connection conn){
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "ResourceTypeAcceptedRequirement");
  }

  /**
   * Looks the row up by its two-part key, resource type id and requirement name id.
   */
  public static ResourceTypeAcceptedRequirement findById(
      Connection connContext, 
      int resourceTypeId, 
      int requirementNameId)
  {
      try {
          return dao.findByPrimaryKey(connContext,  resourceTypeId, requirementNameId);
      } catch(SQLException e) {
          throw new DataCenterSystemException(e);
      }
  }

  /**
   * Find ResourceTypeAcceptedRequirement object by requirement name id.
   * @param conn context
   * @param requirementNameId
   * @return Collecton of ResourceTypeAcceptedRequirement
   */
  public static Collection findByRequirementName(Connection conn, int requirementNameId)
  {
      try {
          return dao.findByRequirementName(conn, requirementNameId);
      } catch(SQLException e) {
          throw new DataCenterSystemException(e);
      }
  }

  /**
   * Find ResourceTypeAcceptedRequirement object by resource type id.
   * @param conn context
   * @param resourceTypeId
   * @return Collecton of ResourceTypeAcceptedRequirement
   */
  static Collection findByResourceType(Connection conn, int resourceTypeId)
  {
      try {
          return dao.findByResourceType(conn, resourceTypeId);
      } catch(SQLException e) {
          throw new DataCenterSystemException(e);
      }
  }
}
