/*
 * Models one operand in an expression: the parameter that owns the expression, the operand's
 * position in it and the value parameter placed at that position. The pair of owning parameter id
 * and position is the key used to find and delete a row. Creation inserts at once through a shared
 * static DAO, setters mark the object dirty, and doUpdate writes the current fields back. Each
 * SQLException is rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplateParamXprOperandDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A local plus the position in an expression where it appears.
 * 
 */
public class TemplateParamXprOperand extends DomainObject {
	
	/**
	 * The field has the dao-package type, while the instance assigned to it comes from the
	 * imported oracle-package class.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.TemplateParamXprOperandDAO dao = new TemplateParamXprOperandDAO();
	
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" +
			"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government " +
			"Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP " +
			"Schedule Contract with IBM Corp.";

    private int xprParamId;
    
    private int positionInXpr;
    
    private int valueParamId;

    public TemplateParamXprOperand() {
        super();
    }

    /**
     * Protected, so outside code normally gets saved instances from createTemplateParamXprOperand.
     */
    protected TemplateParamXprOperand(final int xprParamId, final int positionInXpr,
            final int valueParamId) {
        super();
        this.xprParamId = xprParamId;
        this.positionInXpr = positionInXpr;
        this.valueParamId = valueParamId;
    }

    /**
     * Returns the object after the insert; there is no generated id, since the fields themselves
     * make up the key.
     */
    public static TemplateParamXprOperand createTemplateParamXprOperand(final Connection conn, final int xprParamId,
            final int positionInXpr, final int valueParamId) {

    	try {
	        TemplateParamXprOperand templateParamXprOperand = 
	            new TemplateParamXprOperand(xprParamId, positionInXpr, valueParamId);    
	        dao.insert(conn, templateParamXprOperand);
	        return templateParamXprOperand;
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    public int getXprParamId() {
        return xprParamId;
    }

    public int getPositionInXpr() {
        return positionInXpr;
    }

    public int getValueParamId() {
        return valueParamId;
    }

    /**
     * Each setter changes only the in-memory field and calls setDirty; the row is written when
     * doUpdate runs.
     */
    public void setXprParamId(final int xprParamId) {
        this.xprParamId = xprParamId;
        setDirty();
    }

    public void setPositionInXpr(final int positionInXpr) {
        this.positionInXpr = positionInXpr;
        setDirty();
    }

    public void setValueParamId(final int valueParamId) {
        this.valueParamId = valueParamId;
        setDirty();
    }
    
    protected void doUpdate(final Connection conn) {
    	try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * Uses the current key fields, so if setXprParamId or setPositionInXpr was called first, the
     * delete targets the new key values.
     */
    public void delete(final Connection conn) {
        delete(conn, getXprParamId(), getPositionInXpr());
    }
    
    /**
     * Deletes by the two-part key; for example, xprParamId 7 with position 2 removes only that
     * operand, not the other operands of parameter 7.
     */
    public static void delete(final Connection conn, final int xprParamId, final int positionInXpr) {
    	try {
			dao.delete(conn, xprParamId, positionInXpr);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    public static TemplateParamXprOperand findById(final Connection conn, final boolean forUpdate, final int xprParamId,
            final int positionInXpr) {
        
    	try {
			return dao.findByPrimaryKey(conn, forUpdate, xprParamId, positionInXpr);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * Returns every operand of one expression parameter; forUpdate is passed through to the DAO.
     */
    public static Collection findByXprParam(final Connection conn, final boolean forUpdate, final int xprParamId) {
        
    	try {
			return dao.findByXprParam(conn, forUpdate, xprParamId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    public static Collection findByValueParam(final Connection conn, final boolean forUpdate, final int valueParamId) {
        
    	try {
			return dao.findByValueParam(conn, forUpdate, valueParamId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

}
