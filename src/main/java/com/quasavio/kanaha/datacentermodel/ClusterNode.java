/*
 * Models a cluster node that refers to another node by id, and manages its stored row and the rows
 * that depend on it. Static methods go through one shared DAO and turn each SQLException into
 * DataCenterSystemException. The setters call setDirty, and doUpdate writes the whole object
 * through the DAO. Deleting a node removes its ClusterResourceDependencyInNode rows and its
 * ClusterNodeInClusterDomain links before the node itself.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ClusterNodeDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class ClusterNode extends DomainObject {

  public static final String IBM_COPYRIGHT =
    "Licensed Materials - Property of IBM\n5724-F75\n"
      + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
      + "All Rights Reserved\n"
      + "US Government Users Restricted Rights -Use, duplication or \n"
      + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  //The DAO to access this type
  private static com.quasavio.kanaha.datacentermodel.dao.ClusterNodeDAO dao = new ClusterNodeDAO();

  private int clusterNodeId;
  /**
   * getManagedSystem reads this either as a managed system id or as a software resource id.
   */
  private int referencedNodeId;

  public int getClusterNodeId() {
    return clusterNodeId;
  }

  public int getReferencedNodeId() {
    return referencedNodeId;
  }

  public void setClusterNodeId(int id) {
    clusterNodeId = id;
    setDirty();
  }

  public void setReferencedNodeId(int id) {
    referencedNodeId = id;
    setDirty();
  }

  public ClusterNode() {
  }

  public ClusterNode(int id, int nodeId) {
    clusterNodeId = id;
    referencedNodeId = nodeId;
  }

  /**
   * The id passed in is held by the object only until insert returns. After that the object holds
   * the id insert gave back, which is why the overload below can pass -1.
   */
  public static ClusterNode createClusterNode(
    Connection context,
    int clusterNodeId,
    int referencedNodeId) {
    ClusterNode cn = new ClusterNode(clusterNodeId, referencedNodeId);
    try {
      cn.setClusterNodeId(dao.insert(context, cn));
      return cn;
    } catch (SQLException ex) {
      throw new DataCenterSystemException(ex);
    }
  }

  public static ClusterNode createClusterNode(
    Connection context,
    int referencedNodeId) {
    return createClusterNode(context, -1, referencedNodeId);
  }

  /**
   * Creates a dependency row tied to this node's id; clusterDomainID is an Integer and may be
   * null.
   */
  public ClusterResourceDependencyInNode createClusterResourceDependencyInNode(
    Connection context,
    int softwareResourceDependencyId,
    Integer clusterDomainID) {
    return ClusterResourceDependencyInNode
      .createClusterResourceDependencyInNode(
      context,
      getClusterNodeId(),
      softwareResourceDependencyId,
      clusterDomainID);
  }

  protected void doUpdate(Connection context) {
    try {
      dao.update(context, this);
    } catch (SQLException exc) {
      throw new DataCenterSystemException(exc);
    }
  }

  public void delete(Connection context) {
    delete(context, clusterNodeId);
  }

  /**
   * Dependent rows go before the node row, so by the time dao.delete runs, nothing found through
   * this id's finders still refers to it. The first SQLException stops the sequence and is
   * rethrown wrapped; rows the helpers already removed are not restored here.
   */
  public static void delete(Connection context, int id) {
    try {
      // need to delete:
      // ClusterResourceDependencyInNode
      // ClusterNodeAssociation
      // ClusterNode

      deleteClusterResourceDependenciesInNode(context, id);
      deleteClusterNodeAssociations(context, id);
      dao.delete(context, id);

    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * True when at least one ClusterNodeInClusterDomain row refers to this node. It uses the same
   * finder that delete walks to remove those links.
   */
  public boolean isInUse(Connection conn) {
    Collection dependentClusterDomains =
      ClusterNodeInClusterDomain.findByClusterNode(conn, clusterNodeId);
    return !dependentClusterDomains.isEmpty();
  }

  /**
   * Loads every dependency for the node first, then deletes each one through its own delete
   * method.
   */
  private static void deleteClusterResourceDependenciesInNode(
    Connection context,
    int clusterNodeId) {
    Collection clusterResourceDependenciesInNode =
      getClusterResourceDependenciesInNode(context, clusterNodeId);
    for (
      Iterator clusterResourceDependenciesInNodeIter =
        clusterResourceDependenciesInNode.iterator();
      clusterResourceDependenciesInNodeIter.hasNext();
      ) {
      ClusterResourceDependencyInNode clusterResourceDependencyInNode =
        (ClusterResourceDependencyInNode) clusterResourceDependenciesInNodeIter
          .next();
      clusterResourceDependencyInNode.delete(context);
    }

  }

  /**
   * Same pattern for the links between this node and cluster domains.
   */
  private static void deleteClusterNodeAssociations(
    Connection context,
    int clusterNodeId) {

    for (
      Iterator clusterNodeAssociationIter =
        getClusterNodeAssociation(context, clusterNodeId).iterator();
      clusterNodeAssociationIter.hasNext();
      ) {
      ClusterNodeInClusterDomain clusterNodeInClusterDomain =
        (ClusterNodeInClusterDomain) clusterNodeAssociationIter.next();
      clusterNodeInClusterDomain.delete(context);
    }
  }

  public Collection getClusterResourceDependenciesInNode(Connection context) {
    return getClusterResourceDependenciesInNode(context, getClusterNodeId());
  }

  public static Collection getClusterResourceDependenciesInNode(
    Connection context,
    int clusterNodeId) {
    return ClusterResourceDependencyInNode.findByClusterNodeId(
      context,
      clusterNodeId);
  }
  public Collection getClusterNodeAssociation(Connection context) {
    return getClusterNodeAssociation(context, getClusterNodeId());
  }

  public static Collection getClusterNodeAssociation(
    Connection context,
    int clusterNodeId) {
    return ClusterNodeInClusterDomain.findByClusterNode(context, clusterNodeId);
  }

  public static ClusterNode findById(Connection context, int id) {
    try {
      return dao.findByClusterNodeId(context, id);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Returns a collection, since more than one cluster node may refer to the same node id.
   */
  public static Collection findByReferencedNodeId(
    Connection context,
    int nodeId) {
    try {
      return dao.findByReferencedNodeId(context, nodeId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
  
  public static Collection findAll(
    Connection context) {
    try {
      return dao.findAll(context);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }  
  /**
   * Tries the referenced id as a managed system id first. If that finds nothing, it treats the id
   * as a software resource id and looks up that resource's managed system. For example, if id 42
   * is not a managed system but a software resource with managed system id 7, the result is
   * managed system 7.
   */
  public ManagedSystem getManagedSystem(Connection conn) {
    ManagedSystem system =
      ManagedSystem.findManagedSystemById(conn, referencedNodeId);
    if (system != null) {
      return system;
    }
    SoftwareResource resource =
      SoftwareResource.findById(conn, false, referencedNodeId);
    if (resource != null) {
      system =
        ManagedSystem.findManagedSystemById(
          conn,
          resource.getManagedSystemId());
    }
    // Null when the id matches neither a managed system nor a software resource, or when the
    // resource's managed system is not found.
    return system;
  }
}
