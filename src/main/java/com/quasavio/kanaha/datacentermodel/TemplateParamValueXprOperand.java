package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplateParamValueXprOperandDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A local plus the position in an expression where it appears.
 * 
 */
public class TemplateParamValueXprOperand extends DomainObject {
	
	/**
	 * Shared DAO used by all instances and static methods of this class.
	 */
	private static TemplateParamValueXprOperandDAO dao = new TemplateParamValueXprOperandDAO();

	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" +
			"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government " +
			"Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP " +
			"Schedule Contract with IBM Corp.";
	
    /**
     * Together with positionInXpr this forms the key used by findById and delete.
     */
    private int xprParamValueId;
    
    private int positionInXpr;
    
    private int valueParamId;

    /**
     * Creates a new, unsaved TemplateParamValueXprOperand with all property
     * values undefined.
     */
    public TemplateParamValueXprOperand() {
        super();
    }

    /**
     * Creates a new TemplateParamValueXprOperand given the Template Parameter Value Id,
     * the Value Parameter Id and the position in the expression.
     * @param xprParamValueId
     * @param positionInXpr
     * @param valueParamId
     */
    protected TemplateParamValueXprOperand(final int xprParamValueId, final int positionInXpr,
            final int valueParamId) {
        super();
        this.xprParamValueId = xprParamValueId;
        this.positionInXpr = positionInXpr;
        this.valueParamId = valueParamId;
    }

    /**
     * Creates a new TemplateParamValueXprOperand.
     */
    public static TemplateParamValueXprOperand createTemplateParamValueXprOperand(final Connection conn, final int xprParamValueId,
            final int positionInXpr, final int valueParamId) {

    	try {
	        TemplateParamValueXprOperand templateParamValueXprOperand = 
	            new TemplateParamValueXprOperand(xprParamValueId, positionInXpr, valueParamId);    
	        // The DAO's return value is not used; the key is fully given by the caller, so the
	        // object is complete before the insert.
	        dao.insert(conn, templateParamValueXprOperand);
	        return templateParamValueXprOperand;
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    /**
     * The id of the TemplateParamValue that this is tied to.
     * @return the id of the TemplateParamValue that this is tied to
     */
    public int getXprParamValueId() {
        return xprParamValueId;
    }

    /**
     * The position in the expression where this occurs.
     * @return the position in the expression where this occurs 
     */
    public int getPositionInXpr() {
        return positionInXpr;
    }

    /**
     * The id of the value parameter that appears in this position in the expression.
     * @return the id of the value parameter that appears in this position in the expression
     */
    public int getValueParamId() {
        return valueParamId;
    }

    /**
     * The id of the TemplateParamValue that this is tied to.
     * @param xprParamValueId
     */
    public void setXprParamValueId(final int xprParamValueId) {
        this.xprParamValueId = xprParamValueId;
        // Marks the object changed so the DomainObject update path will write it through doUpdate.
        setDirty();
    }

    /**
     * The position in the expression where this occurs.
     * @param positionInXpr
     */
    public void setPositionInXpr(final int positionInXpr) {
        this.positionInXpr = positionInXpr;
        setDirty();
    }

    /**
     * The id of the value parameter that appears in this position in the expression.
     * @param valueParamId
     */
    public void setValueParamId(final int valueParamId) {
        this.valueParamId = valueParamId;
        setDirty();
    }
    
    /**
     * Updates the database model to reflect changes to this object.
     */
    protected void doUpdate(final Connection conn) {
    	try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * Deletes by the current key fields; if they were changed by a setter and not saved, the row
     * at the new key is targeted instead.
     */
    public void delete(final Connection conn) {
        delete(conn, getXprParamValueId(), getPositionInXpr());
    }
    
    public static void delete(final Connection conn, final int xprParamValueId, final int positionInXpr) {
    	try {
			dao.delete(conn, xprParamValueId, positionInXpr);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * Finds TemplateParamValueXprOperand by primary key
     * @param conn
     * @param forUpdate
     * @param xprParamValueId
     * @param positionInXpr
     * @return TemplateParamValueXprOperand
     */
    public static TemplateParamValueXprOperand findById(final Connection conn, final boolean forUpdate, final int xprParamValueId,
            final int positionInXpr) {
        
    	try {
			return dao.findByPrimaryKey(conn, forUpdate, xprParamValueId, positionInXpr);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * Finds TemplateParamValueXprOperand by xprParamValueId
     * @param conn
     * @param forUpdate
     * @param xprParamValueId
     * @return collection of TemplateParamValueXprOperand
     */
    public static Collection findByXprParamValue(final Connection conn, final boolean forUpdate, final int xprParamValueId) {
        
    	try {
			// With forUpdate true the found rows are read for update, as TemplateParamValue.clone
			// does when copying operands.
			return dao.findByXprParamValue(conn, forUpdate, xprParamValueId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    /**
     * Finds TemplateParamValueXprOperand by valueParamId
     * @param conn
     * @param forUpdate
     * @param valueParamId
     * @return collection of TemplateParamValueXprOperand
     */
    public static Collection findByValueParam(final Connection conn, final boolean forUpdate, final int valueParamId) {
        
    	try {
			return dao.findByValueParam(conn, forUpdate, valueParamId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

}
