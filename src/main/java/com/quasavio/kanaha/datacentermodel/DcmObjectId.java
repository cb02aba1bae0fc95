/*
 * Represents a reference to a data center model object as a pair of object type and integer id,
 * usable as a value key. Equality and hashing combine both parts. The static finders query a
 * shared DAO and rethrow any SQLException as DataCenterSystemException. Property calls forward
 * only the id to DcmObject, and updates are always refused.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectIdDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;

public final class DcmObjectId extends DomainObject {
  private static com.quasavio.kanaha.datacentermodel.dao.DcmObjectIdDAO dao = new DcmObjectIdDAO();

  public DcmObjectId() {
  }

  public DcmObjectId(DcmObjectType type, int id) {
    this.type = type;
    this.id = id;
  }

  public DcmObjectType getType() {
    return type;
  }

  public void setObjectType(DcmObjectType type) {
    this.type = type;
  }

  public DcmObjectType getObjectType() {
    return type;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  /**
   * Types are compared by reference, so two instances match only when they hold the same
   * DcmObjectType object and equal ids.
   */
  public boolean equals(Object other) {
    return other != null &&
        other instanceof DcmObjectId &&
        ((DcmObjectId)other).type == type &&
        ((DcmObjectId)other).id == id;
  }

  public int hashCode() {
    // A null type contributes 0, so hashing stays usable before the type is set; for example, type
    // hash 5 and id 7 give 29*5+7 = 152.
    int result = (type != null ? type.hashCode() : 0);
    result = 29 * result + id;
    return result;
  }

  public String toString() {
    // Requires a non-null type, since its name is read directly; a type named T with id 7 gives
    // "T:7".
    return new StringBuffer().append(type.getName()).append(":").append(id).toString();
  }

  public String gerXmlString() {
    // Emits an empty element named after the type, with the id in a single-quoted attribute, for
    // example <T id='7'/>.
    return new StringBuffer().append("<").append(type.getName()).append(" id='").append(id).append("'/>").toString();
  }

  /**
   * Always throws, so saving changes through the DomainObject update path fails.
   */
  protected void doUpdate(Connection conn) {
    throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "DcmObjectId");
  }

  public void setNullableProperty(Connection conn, int componentId, String key, String pValue) throws SQLException {
    // Only the id is passed on; the type plays no part in the property row.
    DcmObject.setNullableProperty(conn, this.id, componentId, key, pValue);
  }

  public void deleteNullableProperty(Connection conn, int componentId, String key) throws SQLException {
    DcmObject.deleteNullableProperty(conn, this.id, componentId, key);
  }

  public static DcmObjectId findById(Connection conn, int id) {
    try {
      return dao.findByPrimaryKey(conn, id);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }

  public static DcmObjectId findById(Connection conn, boolean forUpdate, int id) {
    try {
      return dao.findByPrimaryKey(conn, forUpdate, id);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }

  public static DcmObjectId findByTypeAndName(Connection conn, DcmObjectType type, String identifier) {
    try {
    return dao.findByTypeAndName(conn, type, identifier);
    } catch (SQLException sqlException) {
      throw new DataCenterSystemException(sqlException);
    }
  }

  /**
   * Shared instance with id 0 and the ManagedSystem type.
   */
  public final static DcmObjectId KANAHA = new DcmObjectId(ManagedSystem.TYPE, 0);

  private DcmObjectType type;
  private int id;

  public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Ltd.";
}
