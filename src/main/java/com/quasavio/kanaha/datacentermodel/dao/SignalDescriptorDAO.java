/*
 * Declares insert, update, delete and key lookup for signal descriptors, plus lookups by
 * application id alone or by application id and a SignalType, all on a caller-supplied Connection.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SignalDescriptor;
import com.quasavio.kanaha.datacentermodel.SignalType;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This DAO interface is used to access SIGNAL_DESCRIPTORS table.
 *
 */
public interface SignalDescriptorDAO
{
  int insert(Connection con, SignalDescriptor signalDescriptor)
          throws SQLException;

  void update(Connection con, SignalDescriptor m)
          throws SQLException;

  void delete(Connection con, int signalDescriptorId) throws SQLException;

  SignalDescriptor findByPrimaryKey(Connection con, int signalDescriptorId)
          throws SQLException;

  /**
   * Returns a single descriptor for the application and signal type pair, while
   * findByApplicationId returns a Collection for the application.
   */
  SignalDescriptor findByApplicationIdAndSignalType(Connection con, int applicationId, SignalType signalType)
          throws SQLException;

  Collection findByApplicationId(Connection con, int applicationId)
          throws SQLException;
}
