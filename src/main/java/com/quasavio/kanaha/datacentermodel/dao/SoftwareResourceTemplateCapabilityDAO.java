package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplateCapability;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for the link rows between a software resource template and a capability.
 * The pair of template id and capability id forms the key, which is why delete and
 * findByPrimaryKey take both ints and insert returns void. findBySoftwareResourceTemplateId may
 * return several links, while findByCapabilityId returns a single object, so a capability is
 * expected to be linked to one template at a time.
 */
public interface SoftwareResourceTemplateCapabilityDAO {

	/**
	 * Insert a row to the SoftwareResourceTemplateCapability table
	 *
	 * @param con					Database connection
	 * @param srtc					Software resource template Capability DAO
	 * @throws SQLException
	 */
	public void insert(Connection con, SoftwareResourceTemplateCapability srtc) throws SQLException;

	/**
	 * Delete a row from the SoftwareResourceTemplateCapability table
	 *
	 * @param con						Database connection
	 * @param softwareResourceTemplateId	Software resource Template id
	 * @param capabilityId			Capability id
	 * @throws SQLException
	 */
	public void delete(Connection con, int softwareResourceTemplateId, int capabilityId) throws SQLException;

	/**
	 * Find a row from the SoftwareResourceTemplateCapability table using primary key
	 *
	 * @param con						Database connection
	 * @param softwareResourceTemplateId	Software resource Template id
	 * @param capabilityId			Capability id
	 * @return						SoftwareResourceTemplateCapability object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplateCapability findByPrimaryKey(Connection con, int softwareResourceTemplateId, int capabilityId) throws SQLException;

	/**
	 * Find rows from the SoftwareResourceTemplateCapability table using software resource template id
	 *
	 * @param con						Database connection
	 * @param softwareResourceTemplateId	Software resource Template id
	 * @return						Collection of SoftwareResourceTemplateCapability objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplateCapability */ findBySoftwareResourceTemplateId(Connection con, int softwareResourceTemplateId) throws SQLException;

	/**
	 * Find a row from the SoftwareResourceTemplateCapability table using capability id
	 *
	 * @param con						Database connection
	 * @param capabilityId		Capability id
	 * @return						SoftwareResourceTemplateCapability object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplateCapability findByCapabilityId(Connection con, int capabilityId) throws SQLException;

	/**
	 * Find all records from the SoftwareResourceTemplateCapability table
	 *
	 * @param con						Database connection
	 * @return						Collection of SoftwareResourceTemplateCapability objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplateCapability */ findAll(Connection con) throws SQLException;
}
