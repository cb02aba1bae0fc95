package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateTopology;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Persistence contract for the link rows between a software resource template and a topology. The
 * pair of template id and topology id is the key. Both single-column finders return one object, so
 * the mapping is treated as one to one in each direction. There is no findAll method, so callers
 * must always query by one of the ids.
 */
public interface SoftwareResourceTemplateTopologyDAO {

	/**
	 * Insert a row to the SoftwareResourceTemplateTopology table
	 *
	 * @param con					Database connection
	 * @param srtt					Software resource template Topology DAO
	 * @throws SQLException
	 */
	public void insert(Connection con, SoftwareResourceTemplateTopology srtt) throws SQLException;

	/**
	 * Delete a row from the SoftwareResourceTemplateTopology table
	 *
	 * @param con					Database connection
	 * @param softwareResourceTemplateId Software resource template id
	 * @param topologyId			Topology id
	 * @throws SQLException
	 */
	public void delete(Connection con, int softwareResourceTemplateId, int topologyId) throws SQLException;

	/**
	 * Find a row from the SoftwareResourceTemplateTopology table using primary key
	 *
	 * @param con					Database connection
	 * @param softwareResourceTemplateId Software resource template id
	 * @param topologyId			Topology id
	 * @return SoftwareResourceTemplateTopology object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplateTopology findByPrimaryKey(Connection con, int softwareResourceTemplateId, int topologyId) throws SQLException;

	/**
	 * Find a row from the SoftwareResourceTemplateTopology table using software resource template id
	 *
	 * @param con					Database connection
	 * @param softwareResourceTemplateId Software resource template id
	 * @return SoftwareResourceTemplateTopology object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplateTopology findBySoftwareResourceTemplateId(Connection con, int softwareResourceTemplateId) throws SQLException;

	/**
	 * Find a row from the SoftwareResourceTemplateTopology table using topology id
	 *
	 * @param con					Database connection
	 * @param topologyId			Topology id
	 * @return SoftwareResourceTemplateTopology object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplateTopology findByTopologyId(Connection con, int topologyId) throws SQLException;
}
