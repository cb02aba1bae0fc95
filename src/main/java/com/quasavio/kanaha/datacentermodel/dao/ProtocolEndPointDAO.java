/*
 * Declares JDBC persistence and lookups for ProtocolEndPoint records. Most finders filter by
 * managed system, combined with type, application protocol, protocol, port number, host flag or a
 * security-context string. Each method uses the caller's Connection and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ProtocolEndPoint;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.ProtocolEndPoint
 */
public interface ProtocolEndPointDAO  {

  public int insert(Connection connection, ProtocolEndPoint protocolEndPoint) throws SQLException;

  public void update(Connection connection, ProtocolEndPoint protocolEndPoint) throws SQLException;

  public void delete(Connection connection, int protocolEndPointId) throws SQLException;

  /**
   * Declared separately from findByPrimaryKey, although both take one int and return one
   * ProtocolEndPoint.
   */
  public ProtocolEndPoint findById(Connection connection, int protocolEndPointId) throws SQLException;

  /**
   * The managed system id is a boxed Integer here and in the later finders, so a null reference
   * compiles. The type and protocol codes are primitive int.
   */
  public Collection findByTypeAndManagedSystem(Connection connection, int type, Integer managedSystemId) throws SQLException;

  public Collection findByTypeAppProtocolAndManagedSystem(Connection connection, int type, int applicationProtocol, Integer managedSystemId) throws SQLException;

  public Collection findByManagedSystem(Connection connection, Integer managedSystemId) throws SQLException;

  public ProtocolEndPoint findByName(Connection connection, String name) throws SQLException;

  public ProtocolEndPoint findByInterfaceCardPort(Connection connection, Integer interfaceCardPortId) throws SQLException;

  /**
   * The boolean host flag narrows the application-protocol filter.
   */
  public Collection findByManagedSystemAppProtocolHost(Connection connection, Integer managedSystemId, int applicationProtocol, boolean host) throws SQLException;

  public Collection findHostsByManagedSystemAndOperationType(Connection connection, Integer managedSystemId, int operationType) throws SQLException;

  /**
   * Returns a Collection for the system, protocol and port triple. The next method adds secContext
   * and returns a single ProtocolEndPoint.
   */
  public Collection findBySystemProtocolPort(Connection connection, Integer managedSystemId, int protocol, int portNumber) throws SQLException;

  public ProtocolEndPoint findBySystemProtocolPortContext(Connection connection, Integer managedSystemId, int protocol, int portNumber, String secContext) throws SQLException;

  /**
   * Takes applicationProtocol and protocol as adjacent ints, so swapping them compiles unnoticed.
   * Unlike findBySystemProtocolPortContext, it takes no port number.
   */
  public ProtocolEndPoint findBySystemAppProtocolPortContext(Connection connection, Integer managedSystemId, int applicationProtocol, int protocol, String secContext) throws SQLException;

  /**
   * Drops the int protocol from the previous lookup and returns a Collection instead of a single
   * end point.
   */
  public Collection findBySystemAppProtocolContext(Connection connection, Integer managedSystemId, int applicationProtocol, String secContext) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

  public ProtocolEndPoint findByPrimaryKey(Connection connection, int id) throws SQLException;

}
