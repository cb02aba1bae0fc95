/*
 * Declares persistence for SPServiceInstance records, queried by status, service, schedule task,
 * subscription or DCM object.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SPServiceInstance;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SPServiceInstanceDAO 
{
	public int insert( Connection conn, SPServiceInstance obj ) throws SQLException;
	public void update( Connection conn, SPServiceInstance obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	public SPServiceInstance findByPrimaryKey( Connection conn, int id ) throws SQLException;
	public Collection findByStatus( Connection conn, String status ) throws SQLException;
	/**
	 * The subscription and DCM object lookups return one instance, while the status, service and
	 * schedule task lookups return Collections.
	 */
	public SPServiceInstance findBySubscription( Connection conn, int subscription ) throws SQLException;
	public Collection findByService( Connection conn, int service ) throws SQLException;
	/**
	 * Takes an Integer, so null can be passed, unlike the primitive int used for service and
	 * subscription.
	 */
	public Collection findByScheduleTask( Connection conn, Integer scheduleTaskId ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	public SPServiceInstance findByDCMObject( Connection conn, int dcmObjectId ) throws SQLException;
	
}
