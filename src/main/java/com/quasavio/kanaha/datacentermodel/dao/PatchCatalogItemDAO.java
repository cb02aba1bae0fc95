/*
 * Declares JDBC persistence and queries for PatchCatalogItem records. Each method takes a
 * caller-supplied Connection and declares SQLException.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.PatchCatalogItem;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.PatchCatalogItem
 */
public interface PatchCatalogItemDAO  {

  public int insert(Connection connection, PatchCatalogItem patchCatalogItem) throws SQLException;

  public void update(Connection connection, PatchCatalogItem patchCatalogItem) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  public PatchCatalogItem findByPrimaryKey(Connection connection, int id) throws SQLException;

  public PatchCatalogItem findByName(Connection connection, String name) throws SQLException;

  /**
   * Combines a boolean flag with an int named filter. Both are primitives, so neither can be null.
   */
  public Collection findByImport(Connection connection, boolean isImport, int filter) throws SQLException;

  /**
   * The single int argument is named filter, not repositoryId.
   */
  public Collection findByRepositoryId(Connection connection, int filter) throws SQLException;

  /**
   * Unbounded finder with a raw Collection result, so callers cast its elements.
   */
  public Collection findAll(Connection connection) throws SQLException;

  public Collection findUsingSQL(Connection connection, String select, String from, String where) throws SQLException;

}
