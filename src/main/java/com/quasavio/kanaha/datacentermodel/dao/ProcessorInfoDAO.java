/*
 * Declares JDBC create, read, update and delete operations for ProcessorInfo records, plus a
 * Collection lookup keyed on a single int. Each method declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ProcessorInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.ProcessorInfo
 */
public interface ProcessorInfoDAO  {

  public int insert(Connection connection, ProcessorInfo processorInfo) throws SQLException;

  public void update(Connection connection, ProcessorInfo processorInfo) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  /**
   * The int argument is named systemId, although the method name says cluster.
   */
  public Collection findByClusterId(Connection connection, int systemId) throws SQLException;

  public ProcessorInfo findByPrimaryKey(Connection connection, int id) throws SQLException;

}
