package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionParamValueXprOperandDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Definition for the operands used in the ExpressionSRTDefinitionParamValue.  
 * This is an intersection class for ExpressionSRTDefinitionParamValue and 
 * SRTDefinitionParamValue.    
 */

public class SRTDefinitionParamValueXprOperand extends DomainObject {

	/**
	 * A shared stateless DAO used by both the static finders and the instance update and delete
	 * methods.
	 */
	private static SRTDefinitionParamValueXprOperandDAO dao = 
		new SRTDefinitionParamValueXprOperandDAO();

	public static final String IBM_COPYRIGHT =
	  "Licensed Materials - Property of IBM\n" +
	  "5724-F75\n" +
	  "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
	  "All Rights Reserved\n" +
	  "US Government Users Restricted Rights -Use, duplication or \n" +
	  "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Together with positionInXpr this forms the primary key, as findById and delete show.
	 */
	private int xprParamValueId;
	/**
	 * Position of the operand within its expression; it distinguishes operands that share one
	 * xprParamValueId.
	 */
	private int positionInXpr;
	/**
	 * Parameter that this operand points to; findByReferencedParam searches on it.
	 */
	private int referencedParamId;
	
	/**
	 * Required no-arg constructor
	 */
	public SRTDefinitionParamValueXprOperand() {
		
	}
	
	/**
	 * Constructor.  
	 */
	protected SRTDefinitionParamValueXprOperand(
		int xprParamValueId,
		int positionInXpr,
		int valueParamId){

		this.xprParamValueId = xprParamValueId;
		this.positionInXpr = positionInXpr;
		// Constructor parameter valueParamId is stored as referencedParamId.
		referencedParamId	= valueParamId;
	}

	/**
	 * Create an SRTDefinitionParamValueXprOperand object and persist it to repository.  
	 */
	public static SRTDefinitionParamValueXprOperand createSRTDefinitionParamValueXprOperand(
		Connection conn, 
		int xprParamValueId, 
		int positionInXpr,
		int referencedParamId) {

		try {

			SRTDefinitionParamValueXprOperand srtDefinitionParamValueXprOperand = 
				new SRTDefinitionParamValueXprOperand(xprParamValueId, positionInXpr, referencedParamId);
	
			// The insert result is not used because the key is supplied by the caller rather than
			// generated.
			dao.insert(conn, srtDefinitionParamValueXprOperand);
				
			return srtDefinitionParamValueXprOperand;
			
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}


	}
		

	/**
	 * Get the xprParamValueId [native identity association attribute]
	 * @return int
	 */
	public int getXprParamValueId() {return xprParamValueId;}
	
	/**
	 * Get the positionInXpr [native identity primitive attribute]
	 * @return int
	 */
	public int getPositionInXpr() {return positionInXpr;}
	
	/**
	 * Get the referencedParamId [native identity primitive attribute]
	 * @return int
	 */
	public int getReferencedParamId() {return referencedParamId;}
	

	/**
	 * Set the xprParamValueId [native identity association attribute]
	 * 
	 * @param xprParamValueId param to set.
	 */
	public void setXprParamValueId(int xprParamValueId) {
		// Changing a key field marks the object dirty, so doUpdate will run and the DAO has to
		// match the row.
		this.xprParamValueId	= xprParamValueId;
		// Each setter marks the object dirty so the persistence framework schedules doUpdate.
		setDirty();
	}

	/**
	 * Set the positionInXpr [native identity primitive attribute]
	 * @param positionInXpr param to set.
	 */
	public void setPositionInXpr(int positionInXpr) {
		this.positionInXpr = positionInXpr;
		setDirty();
	}

	/**
	 * Set the referencedParamId [native identity primitive attribute]
	 * 
	 * @param referencedParamId param to set.
	 */
	public void setReferencedParamId(int referencedParamId) {
		this.referencedParamId = referencedParamId;
		setDirty();
	}

	/**
	 * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(Connection)
	 */
	protected void doUpdate(Connection conn) {

		// Unlike the audit classes, this link supports updates and passes the whole object to the
		// DAO.
		try {
		 
			// let DAO do the update
			dao.update(conn, this);
			 
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	
	/**
	 * Delete this SRTDefinitionParamValueXprOperand from repository 
	 */
	public void delete(Connection conn) {
		// Deletes by the composite key held in memory; if a key setter changed it, a different row
		// is targeted.
		delete(conn, getXprParamValueId(), getPositionInXpr());
	}
	

	/**
	 * Delete an SRTDefinitionParamValueXprOperand from repository 
	 */
	public static void delete(Connection conn, int xprParamId, int positionInXpr){

		try {
		 
			dao.delete(conn, xprParamId, positionInXpr);
				
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}
		
	/**
	 * Find an SRTDefinitionParamValueXprOperand from repository by its primary key 
	 * @return the SRTDefinitionParamValueXprOperand instance 
	 */
	public static SRTDefinitionParamValueXprOperand findById(
		Connection conn, 
		boolean forUpdate, 
		int xprParamValueId,
		int positionInXpr) {
		
		try {

			// forUpdate is passed to the DAO, unlike the audit finders which drop their lock flag.
			return dao.findByPrimaryKey(conn, forUpdate, xprParamValueId, positionInXpr);
		
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}
		
	/**
	 * Find the SRTDefinitionParamValueXprOperands of an expression parameter value
	 * 
	 * @param conn
	 * @param forUpdate
	 * @param xprParamValueId
	 * @return Collection of SRTDefinitionParamValueXprOperand objects
	 */
	public static Collection findByXprParamValue(
		Connection conn, 
		boolean forUpdate,
		int xprParamValueId) {
	
		try {
			// Returns every operand of one expression; this method does not sort them by position.
			return dao.findByXprParamValue(conn, forUpdate, xprParamValueId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}

	/**
	 * Find the SRTDefinitionParamValueXprOperands that reference a given parameter
	 * 
	 * @param conn
	 * @param forUpdate
	 * @param referencedParamId
	 * @return Collection of SRTDefinitionParamValueXprOperand objects
	 */
	public static Collection findByReferencedParam(
		Connection conn, 
		boolean forUpdate,
		int referencedParamId) {
	
		try {
			return dao.findByReferencedParam(conn, forUpdate, referencedParamId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

	}

	/**
	 * Clone the xpr operand for another expression parameter value.
	 */
	public SRTDefinitionParamValueXprOperand clone(Connection conn, int newSrtDefinitionParamValueId) {
		
		// Creates and inserts a new row keeping the same position and referenced parameter under
		// the new expression id; this operand is left unchanged.
		SRTDefinitionParamValueXprOperand cloneXprOperand =  
			createSRTDefinitionParamValueXprOperand(
				conn, 
				newSrtDefinitionParamValueId, 
				getPositionInXpr(), 
				getReferencedParamId()); 
		
		return cloneXprOperand;
	} 

}
