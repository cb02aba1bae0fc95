/*
 * Represents a link between a software resource id and a requirement id, stored as that pair and
 * nothing else. Static methods create, delete and look up links through one shared DAO, and each
 * rethrows any SQLException wrapped in a DataCenterSystemException. New links go through the
 * package-private create. The public createSoftwareResourceRequirement feeds create from an
 * existing object's two ids and returns a new instance, not its argument. The instance delete
 * removes the link matching the object's own pair. doUpdate always throws, so links are not
 * updated in place.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceRequirementDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SoftwareResourceRequirement {

	/**
	 * One DAO instance serves all calls; the connection always comes from the caller.
	 */
	private static SoftwareResourceRequirementDAO dao = new SoftwareResourceRequirementDAO();
	
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Exemplar\n"
			+ "5724-F75\n"
			+ "(C) Copyright Exemplar Ltd.  2003, 2004, 2005, 2006\n"
			+ "All Rights Reserved\n"
			+ "US Government Users Restricted Rights -Use, duplication or \n"
			+ "disclosure restricted by GSA ADP Schedule Contract with Exemplar Ltd.";

	private int softwareResourceId;
	private int requirementId;
	
	
	public SoftwareResourceRequirement(){
		
	}
	
	/**
	 * The first argument is stored as softwareResourceId despite its parameter name.
	 */
	private SoftwareResourceRequirement(int softwareModuleId, int requirementId){
		this.softwareResourceId = softwareModuleId;
		this.requirementId = requirementId;
	}
	
	public int getSoftwareResourceId() {
		return softwareResourceId;
	}

	public void setSoftwareResourceId(int softwareResourceId) {
		this.softwareResourceId = softwareResourceId;
	}

	public int getRequirementId() {
		return requirementId;
	}

	public void setRequirementId(int requirementId) {
		this.requirementId = requirementId;
	}
	
	protected void doUpdate(Connection context) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "SoftwareResourceRequirement");		
	}

	/**
	 * Uses this object's current ids. On an object made with the no-arg constructor whose setters
	 * were never called, both ids are 0, and that pair is what the DAO receives.
	 */
	public void delete(Connection context) {
		delete(context, this.getSoftwareResourceId(), this.getRequirementId());
	}
	
	/**
	 * The pair of ids identifies the link to remove; a database failure is rethrown wrapped.
	 */
	public static void delete(Connection context, int SoftwareResourceId, int RequirementId){
		try {
			dao.delete(context, SoftwareResourceId, RequirementId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * The object is built before the insert, and that same object is returned. The insert's own
	 * return value, if any, is not used, so nothing from the database is copied back. On
	 * SQLException nothing is returned.
	 */
	static SoftwareResourceRequirement create(Connection context, int SoftwareResourceId, int RequirementId){
		try {
			SoftwareResourceRequirement srtRequirement = new SoftwareResourceRequirement(SoftwareResourceId, RequirementId);
			dao.insert(context, srtRequirement);
			return srtRequirement;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Only the two ids are read from srr, and a new object is stored and returned. A null srr
	 * throws NullPointerException before any database work.
	 */
	public static SoftwareResourceRequirement createSoftwareResourceRequirement(Connection context, SoftwareResourceRequirement srr){
		return SoftwareResourceRequirement.create(context, srr.getSoftwareResourceId(), srr.getRequirementId());
	}
	
	public static Collection findBySoftwareResourceId(Connection conn, int softwareResourceId){
		try {
			return dao.findBySoftwareResourceId(conn, softwareResourceId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Returns every link of the requirement id, one for each resource it appears with.
	 */
	public static Collection findByRequirementId(Connection context, int RequirementId){
		try {
			return dao.findByRequirementId(context, RequirementId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Both ids together form the key, so a lookup needs the full pair.
	 */
	public static SoftwareResourceRequirement findByPrimaryKey(Connection context, int SoftwareResourceId, int RequirementId){
		try {
			return dao.findByPrimaryKey(context, SoftwareResourceId, RequirementId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	/**
	 * Returns the DAO's raw Collection, one element per stored link.
	 */
	public static Collection findAll(Connection context){
		try {
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}	
}
