/*
 * Declares storage for operand entries addressed by an xpr param value id together with an operand
 * id. Lookups go by xpr param value or by referenced param, and each finder has a lockForUpdate
 * twin.
 */
package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SRTDefinitionParamValueXprOperand;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public interface SRTDefinitionParamValueXprOperandDAO 
{
	/**
	 * Returns nothing; rows are addressed afterwards by the two ints that delete and
	 * findByPrimaryKey take.
	 */
	public void insert( Connection conn, SRTDefinitionParamValueXprOperand obj ) throws SQLException;
	public void update( Connection conn, SRTDefinitionParamValueXprOperand obj ) throws SQLException;
	/**
	 * Both keys are ints, so passing them in the wrong order still compiles; xprParamValueId comes
	 * first.
	 */
	public void delete( Connection conn, int xprParamValueId, int operandId ) throws SQLException;
	public SRTDefinitionParamValueXprOperand findByPrimaryKey( Connection conn, int xprParamValueId, int operandId ) throws SQLException;
	public SRTDefinitionParamValueXprOperand findByPrimaryKey( Connection conn, boolean lockForUpdate, int xprParamValueId, int operandId ) throws SQLException;
	public Collection findByXprParamValue( Connection conn, int xprParamValueId ) throws SQLException;
	public Collection findByXprParamValue( Connection conn, boolean lockForUpdate, int xprParamValueId ) throws SQLException;
	public Collection findByReferencedParam( Connection conn, int referencedParam ) throws SQLException;
	public Collection findByReferencedParam( Connection conn, boolean lockForUpdate, int referencedParam ) throws SQLException;
	
}
