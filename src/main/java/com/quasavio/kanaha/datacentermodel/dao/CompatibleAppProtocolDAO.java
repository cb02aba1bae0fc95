package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.CompatibleAppProtocol;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Finds compatible pairs of {@link ApplicationProtocol}s. A pair of
 * {@link ApplicationProtocol}s, <I>clientProtocolId</I>,
 * <I>hostProtocolId</I>, indicates that members of the <I>hostProtocol</I>'s 
 * {@link com.quasavio.kanaha.datacentermodel.ApplicationProtocolOperation}s
 * can be the targets of <I>clientProtocol</I>'s 
 * {@link com.quasavio.kanaha.datacentermodel.ApplicationProtocolOperation}s.
 */
public interface CompatibleAppProtocolDAO {

	/**
	 * Returns a <I>CompatibleAppProtocol</I> b/w the two 
	 * {@link ApplicationProtocol}s <I>clientProtocolId</I>, 
	 * <I>hostProtocolId</I>
	 * @param conn
	 * @param clientProtocolId
	 * @param hostProtocolId
	 * @return
	 * @throws SQLException
	 */
	public CompatibleAppProtocol findByPrimaryKey(Connection conn, int clientProtocolId,
			int hostProtocolId) throws SQLException;

	/**
	 * Returns a collection of <I>CompatibleAppProtocol</I>s for which
	 * <I>clientProtocolId</I> starts the pair. 
	 * @param conn
	 * @param clientProtocolId
	 * @return
	 * @throws SQLException
	 */
	public Collection findByClientProtocol(Connection conn, int clientProtocolId) throws SQLException;

	/**
	 * Returns a collection of <I>CompatibleAppProtocol</I>s for which
	 * <I>hostProtocolId</I> ends the pair. 
	 * @param conn
	 * @param hostProtocolId
	 * @return
	 * @throws SQLException
	 */
	public Collection findByHostProtocol(Connection conn, int hostProtocolId) throws SQLException;

}
