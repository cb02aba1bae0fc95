package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionRequirementDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Link between an SRT definition and a requirement.
 */
public class SRTDefinitionRequirement {

	/**
	 * A shared DAO used by all static methods and by instance delete.
	 */
	private static SRTDefinitionRequirementDAO dao = new SRTDefinitionRequirementDAO();

	public static final String IBM_COPYRIGHT =
	  "Licensed Materials - Property of IBM\n" +
	  "5724-F75\n" +
	  "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	  "All Rights Reserved\n" +
	  "US Government Users Restricted Rights -Use, duplication or \n" +
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	
	/**
	 * srtDefinitionId and requirementId make up the composite key used by delete and
	 * findByPrimaryKey.
	 */
	private int srtDefinitionId;
	private int requirementId;
	
	/**
	 * Required no-arg constructor
	 */
	public SRTDefinitionRequirement() {
	}
	
	/**
	 * Constructor.  
	 */
	private SRTDefinitionRequirement(
		int srtDefinitionId,
		int requirementId){

		this.srtDefinitionId = srtDefinitionId;
		this.requirementId = requirementId;
	}
	
	/**
	 * Get the srtDefinitionId [native identity primitive attribute]
	 * @return int
	 */
	public int getSrtDefinitionId() {return srtDefinitionId;}
	/**
	 * Unlike the operand setters this does not mark the object dirty; the class is not a
	 * DomainObject.
	 */
	public void setSrtDefinitionId(int srtDefinitionId) {this.srtDefinitionId = srtDefinitionId;}

	/**
	 * Get the requirementId [native identity primitive attribute]
	 * @return int
	 */
	public int getRequirementId() {return requirementId;}
	public void setRequirementId(int requirementId) {this.requirementId = requirementId;}
	
	/*
	 * Updates are not supported for this link.
	 */
	protected void doUpdate(Connection context) {
            // Links are only ever inserted or deleted, so any update attempt fails with this error
            // code.
            throw new DataCenterSystemException(
		ErrorCode.COPCOM168EdcmUpdateNotSupported,
                "SRTDefinitionRequirement");
	}


	/**
	 * Delete this SRT definition requirement link from repository
	 */
	public void delete(Connection context) {
		// Deletes using the key values currently held, so changing them first points the delete at
		// another row.
		delete(context, getSrtDefinitionId(), getRequirementId());
	}
	
	/*
	 * Delete an SRT definition requirement link from repository
	 */
	public static void delete(Connection context, int srtDefinitionId, int requirementId) {
		try {
			// SQLException is wrapped as unchecked, matching every other repository call in this
			// class.
			dao.delete(context, srtDefinitionId, requirementId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e); 
		}
	}
	
	/*
	 * Create a SRTDefinitionRequirement
	 * 
	 * @return SRTDefinitionRequirement object
	 */
	static SRTDefinitionRequirement create(
		Connection context, 
		int srtDefinitionId, 
		int requirementId) 
	{
	   try {

		// Package-private factory; outside callers go through createSRTDefinitionRequirement.
		SRTDefinitionRequirement srtDefinitionIdRequirement = 
			new SRTDefinitionRequirement(srtDefinitionId, requirementId);
	
		// add the new object to the database
		dao.insert(context, srtDefinitionIdRequirement);
			
		// The insert result is ignored because the key comes entirely from the two ids supplied.
		return srtDefinitionIdRequirement;

	   } catch (SQLException e) {
			throw new DataCenterSystemException(e);
	   }
	}
	
	
	/**
	 * Copies only the two ids from the argument and inserts a new object; the instance passed in
	 * is not the one returned.
	 */
	public static SRTDefinitionRequirement createSRTDefinitionRequirement(
		Connection context, 
		SRTDefinitionRequirement srtDefinitionRequirement) {

		return create(
			context, 
			srtDefinitionRequirement.getSrtDefinitionId(), 
			srtDefinitionRequirement.getRequirementId());
	}
	
	/*
	 * Return all the requirement links for a given srt definition id
	 * 
	 * @param conn Connection object param for the database
	 * @param srtDefinitionId srtDefinitionId
	 * 
	 */
	public static Collection findBySrtDefinitionId(
		Connection conn, 
		int srtDefinitionId) 
	{
        	try {

	            // Returns every requirement link for one definition.
	            return dao.findBySrtDefinitionId(conn, srtDefinitionId);
	
        	} catch (SQLException e) {
                    throw new DataCenterSystemException(e);
		} 
	}
	
	/*
	 * Find the SRT definition requirement links of a requirement id
	 * 
	 * @param context Connection object param for the database
	 * @param requirementId requirementId
	 * 
	 */
      	public static Collection findByRequirementId(
		Connection context, 
		int requirementId) 
	{
	   try {

               return dao.findByRequirementId(context, requirementId);

           } catch (SQLException e) {
               throw new DataCenterSystemException(e);
	   }
	}
	
	/*
	 * Find an SRT definition requirement link by its primary key 
	 * 
	 * @param srtDefinitionId srtDefinitionId
	 * @param requirementId requirementId
	 * 
	 */
   	public static SRTDefinitionRequirement findByPrimaryKey(
			Connection context, 
			int srtDefinitionId,
			int requirementId) 
	{
        	try {

	            // Looks up one link by both halves of its composite key.
	            return dao.findByPrimaryKey(context, srtDefinitionId, requirementId);
	
        	} catch (SQLException e) {
                    throw new DataCenterSystemException(e);
		} 
    	}

	/*
	 * @return Collection of SRTDefinitionRequirement objects 
	 */
	public static Collection findAll(Connection context) {
        	try {

	            return dao.findAll(context);
	
        	} catch (SQLException e) {
                throw new DataCenterSystemException(e);
		}
	}

}
