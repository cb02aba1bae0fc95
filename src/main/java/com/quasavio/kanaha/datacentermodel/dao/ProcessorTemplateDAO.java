/*
 * Read-only access to ProcessorTemplate records: one lookup by int id and one unbounded finder.
 * Neither method can insert, update or delete.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.ProcessorTemplate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.ProcessorTemplate
 */
public interface ProcessorTemplateDAO  {

  public ProcessorTemplate findByPrimaryKey(Connection connection, int id) throws SQLException;

  public Collection findAll(Connection connection) throws SQLException;

}
