package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterDomainResourceGroupDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This represents an association between resource  group and cluster domain.
 *
 */
public class ClusterDomainResourceGroup extends DomainObject {

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n5724-F75\n"
      + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
      + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  /**
   * Typed as the dao-package type but built from the oracle implementation imported above. One
   * instance serves every static method.
   */
  private static com.quasavio.kanaha.datacentermodel.dao.ClusterDomainResourceGroupDAO clusterDomainResourceGroupDAO =
    new ClusterDomainResourceGroupDAO();

  private int id;
  private int clusterDomainId;
  private int resourceGroupId;

  public int getId() {
    return id;
  }

  public int getClusterDomainId() {
    return clusterDomainId;
  }

  public int getResourceGroupId() {
    return resourceGroupId;
  }

  public void setId(int id) {
    this.id = id;
    // Every setter calls setDirty. The constructors do not, so values given at construction are
    // not flagged as changed.
    setDirty();
  }

  public void setClusterDomainId(int clusterDomainId) {
    this.clusterDomainId = clusterDomainId;
    setDirty();
  }

  public void setResourceGroupId(int resourceGroupId) {
    this.resourceGroupId = resourceGroupId;
    setDirty();
  }

  public ClusterDomainResourceGroup() {
  }

  /**
   * Builds the object in memory only. Nothing is written until createClusterDomainResourceGroup
   * inserts it.
   */
  public ClusterDomainResourceGroup(
    int id,
    int clusterDomainId,
    int resourceGroupId) {
    this.id = id;
    this.clusterDomainId = clusterDomainId;
    this.resourceGroupId = resourceGroupId;
  }

  /**
   * Find all associations for a particular cluster domain
   * @param context - The opened database connection
   * @param clusterDomainId - The cluster domain Id
   * @return The collection of ClusterDomainResourceGroup objects
   */
  public static Collection findByClusterDomainId(
    Connection context,
    int clusterDomainId) {
    try {
      return clusterDomainResourceGroupDAO.findByClusterDomainId(
        context,
        clusterDomainId);
    } catch (SQLException ex) {
      throw new DataCenterSystemException(ex);
    }
  }

  /**
   * Find all the associations for a particular resource group
   * @param context - The opened database connection
   * @param resourceGroupId - The resource group id
   * @return The collection of ClusterDomainResourceGroup 
   */
  public static Collection findByResourceGroupId(
    Connection context,
    int resourceGroupId) {
    try {
      return clusterDomainResourceGroupDAO.findByResourceGroupId(
        context,
        resourceGroupId);
    } catch (SQLException ex) {
      throw new DataCenterSystemException(ex);
    }
  }

  /**
   * Find the unique association between the cluster domain
   * and the resource group
   * @param context - the opened database connection
   * @param resourceGroupId - The resource group Id
   * @param clusterDomainId - The cluster domain Id
   * @return ClusterDomainResourceGroup if found, otherwise null
   */
  public static ClusterDomainResourceGroup findByClusterDomainAndResourceGroupId(
    Connection context,
    int resourceGroupId,
    int clusterDomainId) {
    try {
      // The argument order is resource group id, then cluster domain id, the reverse of the method
      // name. Both are int, so a swapped call still compiles and looks up the wrong pair.
      return clusterDomainResourceGroupDAO.findByClusterDomainAndResourceGroupId(
        context,
        resourceGroupId,
        clusterDomainId);
    } catch (SQLException ex) {
      throw new DataCenterSystemException(ex);
    }
  }

  /**
   * Find ClusterDomainResourceGroup by its id
   * @param context - The opened database connection
   * @param id - The ClusterDomainResourceGroup id
   * @return ClusterDomainResourceGroup if found, otherwise null
   */
  public static ClusterDomainResourceGroup findById(Connection context, int id) {
    try {
      return clusterDomainResourceGroupDAO.findById(context, id);
    } catch (SQLException ex) {
      throw new DataCenterSystemException(ex);
    }
  }
  /**
   * Create ClusterDomainResourceGroup
   * @param context - The opened database connection
   * @param clusterDomainId - The cluster domain ID 
   * @param resourceGroupId - The resource group ID
   * @return new ClusterDomainResourceGroup
   */
  public static ClusterDomainResourceGroup createClusterDomainResourceGroup(
    Connection context,
    int clusterDomainId,
    int resourceGroupId) {
    try {
      // -1 is held only until the insert returns the generated id.
      ClusterDomainResourceGroup clusterDomainResourceGroup =
        new ClusterDomainResourceGroup(-1, clusterDomainId, resourceGroupId);
      // Goes through setId, so the new object is left marked dirty even though its state was just
      // inserted.
      clusterDomainResourceGroup.setId(
        clusterDomainResourceGroupDAO.insert(
          context,
          clusterDomainResourceGroup));
      return clusterDomainResourceGroup;
    } catch (SQLException ex) {
      throw new DataCenterSystemException(ex);
    }
  }

  protected void doUpdate(Connection context) {
    try {
      // Writes the current field values through the DAO. A SQLException becomes
      // DataCenterSystemException.
      clusterDomainResourceGroupDAO.update(context, this);
    } catch (SQLException exc) {
      throw new DataCenterSystemException(exc);
    }
  }

  /**
   * Delete the ClusterDomainResourceGroup object
   * @param context - The opened database connection
   */
  public void delete(Connection context) {
    // Only the id is used. The cluster domain and resource group fields play no part in the
    // delete.
    delete(context, getId());
  }

  /**
   * Delete the ClusterDomainResourceGroup object using the id
   * @param context - The opened database connection.
   * @param clusterDomainResourceGroupId - The ClusterDomainResourceGroup id
   */
  public static void delete(
    Connection context,
    int clusterDomainResourceGroupId) {
    try {
      clusterDomainResourceGroupDAO.delete(
        context,
        clusterDomainResourceGroupId);
    } catch (SQLException exc) {
      throw new DataCenterSystemException(exc);
    }
  }
}
