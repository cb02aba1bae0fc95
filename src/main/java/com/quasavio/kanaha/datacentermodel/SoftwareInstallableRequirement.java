/*
 * Represents a link between a software installable and a requirement, identified only by the pair
 * of their ids. create inserts a new link and returns it as built. delete removes a link by the
 * same pair, and the finders query links by requirement, requirement type, installable or the full
 * pair. Each DAO call turns any SQLException into DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareInstallableRequirementDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SoftwareInstallableRequirement {
  /**
   * One DAO shared by every static method.
   */
  private static SoftwareInstallableRequirementDAO dao = new SoftwareInstallableRequirementDAO();
  
  private int softwareInstallableId;

  private int requirementId;

  public SoftwareInstallableRequirement() {
  }
  
  /**
   * Private, so within the shown code only create builds a link from a key pair.
   */
  private SoftwareInstallableRequirement(int softwareInstallableId, int requirementId) {
    this.softwareInstallableId = softwareInstallableId;
    this.requirementId = requirementId;
  }

  public int getSoftwareInstallableId() {
    return this.softwareInstallableId;
  }
  
  public void setSoftwareInstallableId(int softwareInstallableId) {
    this.softwareInstallableId = softwareInstallableId;
  }

  public int getRequirementId() {
    return this.requirementId;
  }
  
  public void setRequirementId(int requirementId) {
    this.requirementId = requirementId;
  }

  /**
   * Always throws the update-not-supported error code with this class name.
   */
  protected void doUpdate(Connection context) {
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareInstallableRequirement");
  }
  /**
   * Deletes by the pair currently held in this object.
   */
  public void delete(Connection context) {
    delete(context, getSoftwareInstallableId(), getRequirementId());
  }
  
  public static void delete(Connection context, int softwareInstallableId, int requirementId) {
    try {
      dao.delete(context, softwareInstallableId, requirementId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * The key is the pair passed in, so the object is returned as built and nothing is read back
   * from the insert. If the insert fails, a DataCenterSystemException is thrown instead.
   */
  public static SoftwareInstallableRequirement create(Connection context, int softwareInstallableId, int requirementId) {
    try {
      SoftwareInstallableRequirement InstallableRequirement = new SoftwareInstallableRequirement(softwareInstallableId, requirementId);
      dao.insert(context, InstallableRequirement);
      return InstallableRequirement;
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
    
    
  }
  /**
   * Copies the pair from the given object into a new link and inserts that; the object passed in
   * is not the one returned.
   */
  public static SoftwareInstallableRequirement createSoftwareInstallableRequirement(Connection context, SoftwareInstallableRequirement sir) {
    return create(context, sir.getSoftwareInstallableId(), sir.getRequirementId());
  }


  /**
   * Returns one link rather than a collection for the requirement id; the DAO decides which one.
   */
  public static SoftwareInstallableRequirement findByRequirementId(Connection context, int requirementId) {
    try {
      return dao.findByRequirementId(context, requirementId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Forwards the requirement type id; the link fields hold no type, so the DAO resolves it.
   */
  public static Collection findByRequirementTypeId (Connection context, int requirementTypeId) {
    try {
      return dao.findByRequirementTypeId(context, requirementTypeId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * May return several links, one for each requirement of the installable.
   */
  public static Collection findBySoftwareInstallableId(Connection context, int installableId) {
    try {
      return dao.findBySoftwareInstallableId(context, installableId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Lookup by the full key pair.
   */
  public static SoftwareInstallableRequirement findByPrimaryKey(Connection context, int softwareInstallableId, int requirementId) {
    try {
      return dao.findByPrimaryKey(context, softwareInstallableId, requirementId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }


  public static Collection findAll (Connection context) {
    try {
      return dao.findAll(context);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }
  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
}
