/*
 * Declares persistence and queries for SPOffering records, with lookups by service, publish state,
 * name, reservation flag and contract template key. The time-window queries pair a publish state
 * with java.util.Date bounds. The period query and the null-end-time query each have a second form
 * that adds a leading lockForUpdate flag.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SPOffering;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public interface SPOfferingDAO 
{
	public int insert( Connection conn, SPOffering obj ) throws SQLException;
	public void update( Connection conn, SPOffering obj ) throws SQLException;
	public void delete( Connection conn, int id ) throws SQLException;
	public SPOffering findByPrimaryKey( Connection conn, int id ) throws SQLException;
	public Collection findByService( Connection conn, int service ) throws SQLException;
	public Collection findByPublishState( Connection conn, String publishState ) throws SQLException;
	public Collection findByName( Connection conn, String name ) throws SQLException;
	/**
	 * Here the boolean is the filter value itself, not a lock flag like the leading boolean in the
	 * period queries below.
	 */
	public Collection findByReservationAllowed( Connection conn, boolean reservationAllowed ) throws SQLException;
	public Collection findByContractTemplateKey( Connection conn, String contractTemplateKey ) throws SQLException;
	public Collection findAll(Connection conn ) throws SQLException;
	public Collection findByPublishStateAndPeriod( Connection conn, String publishState, Date startTime, Date endTime ) throws SQLException;
	public Collection findByPublishStateAndPeriod( Connection conn, boolean lockForUpdate, String publishState, Date startTime, Date endTime ) throws SQLException;
	/**
	 * Takes a start time but no end time, unlike findByPublishStateAndPeriod.
	 */
	public Collection findByPublishStateAndNullEndTime( Connection conn, String publishState, Date startTime ) throws SQLException;
	public Collection findByPublishStateAndNullEndTime( Connection conn,  boolean lockForUpdate, String publishState, Date startTime ) throws SQLException;
	
}
