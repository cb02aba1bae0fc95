/*
 * Declares storage for NttDcfAssociation links. There is no update method, so a link is only
 * inserted or deleted. The two Collection finders read links from either side, by nttId or by
 * dcfTemplateId.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.NttDcfAssociation;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Data Access Object (DAO) for com.quasavio.kanaha.datacentermodel.NttDcfAssociation
 */
public interface NttDcfAssociationDAO  {

  public int insert(Connection connection, NttDcfAssociation nttDcfAssociation) throws SQLException;

  public void delete(Connection connection, int id) throws SQLException;

  public NttDcfAssociation findByPrimaryKey(Connection connection, int id) throws SQLException;

  public Collection findByNttId(Connection connection, int nttId) throws SQLException;

  /**
   * Mirror of findByNttId, keyed on the other side of the link.
   */
  public Collection findByDcfId(Connection connection, int dcfTemplateId) throws SQLException;

}
