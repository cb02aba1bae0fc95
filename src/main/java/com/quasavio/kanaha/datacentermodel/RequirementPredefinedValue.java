package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RequirementPredefinedValueDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Represents the requirement name's predefined value.
 *
 */
public class RequirementPredefinedValue extends DomainObject {

    /**
     * Public constant; its text is visible to any caller.
     */
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor"
            + "\n"
            + "5724-F75"
            + "\n"
            + "(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006"
            + "\n"
            + "All Rights Reserved"
            + "\n"
            + "US Government Users Restricted Rights -Use, duplication or"
            + " \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    /**
     * The field is declared with the DAO interface type but filled with the oracle implementation.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.RequirementPredefinedValueDAO requirementPredefinedValueDAO =
        new RequirementPredefinedValueDAO();

    private int id;
    private int requirementNameId;
    private String value;

    /**
    * @return int 
    */
    public int getId() {
        return id;
    }

    /**
    * @return int 
    */
    public int getRequirementNameId() {
        return requirementNameId;
    }

    /**
     * @return String 
     */
    public String getValue() {
        return value;
    }

    /**
    * @param id
    */
    public void setId(int id) {
        this.id = id;
        // Every setter marks the object dirty so that DomainObject will write the change through
        // doUpdate.
        setDirty();
    }

    /**
    * @param requirementNameId
    */
    public void setRequirementNameId(int requirementNameId) {
        this.requirementNameId = requirementNameId;
        setDirty();
    }

    /**
    * @param value
    */
    public void setValue(String value) {
        this.value = value;
        setDirty();
    }

    /**
    * Constructor, creates a requirement name's predifinedvalues
    *
    */
    public RequirementPredefinedValue() {
    }

    /**
     * Constructor, creates a requirement name's predifinedvalues
     *
     * @param id			- The unique predefines value id
     * @param requirementNameId - The requirement name's id
     * @param value			- The predefined value
     */
    public RequirementPredefinedValue(
        int id,
        int requirementNameId,
        String value) {
        // The constructor does not mark the object dirty, so a freshly built object is not written
        // by an update until a setter is called.
        this.id = id;
        this.requirementNameId = requirementNameId;
        this.value = value;
    }

    /**
    * Find the requirement name's predefined-values by their requirement name id
    * @param context   		- The connection
    * @param nameId	 	- The requirement name id
    * @return Collection	The requirement name's predefined-values
    */
    public static Collection findByRequirementNameId(
        Connection context,
        int nameId) {
        try {
            return requirementPredefinedValueDAO.findByRequirementNameId(
                context,
                nameId);
        }
        catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
    * Find the requirement name's predefined-values by their id
    * @param context   		- The connection
    * @param id		 	- The requirement name's predefined value's id
    * @return RequirementPredefinedValue The requirement name's predefined-values
    */
    public static RequirementPredefinedValue findById(
        Connection context,
        int id) {
        try {
            return requirementPredefinedValueDAO.findById(context, id);
        }
        catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
    * Find all the requirement name's predefined-values
    * @param context   		- The connection
    * @return Collection	The requirement name's predefined-values
    */
    public static Collection findAll(Connection context) {

        try {
            return requirementPredefinedValueDAO.findAll(context);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Creates a requirement name's predefined-values with the given:
     * 
     * @param context  			 -  The connection
     * @param requirementName_id - The requirement name id
     * @param value      		 - The predefined value
     * 	 
     * @return RequirementPredefinedValue	The requirement name's predefined-values
     */
    public static RequirementPredefinedValue createRequirementPredefinedValue(
        Connection context,
        int requirementName_id,
        String value) {

        try {

            // -1 is the not-yet-stored id. The id returned by the insert replaces it below.
            RequirementPredefinedValue requirementPredefinedValue =
                new RequirementPredefinedValue(
                    -1,
                    requirementName_id,
                    value);

            // setId also marks the new object dirty, even though it already matches the stored
            // row.
            requirementPredefinedValue.setId(
                requirementPredefinedValueDAO.insert(
                    context,
                    requirementPredefinedValue));
            return requirementPredefinedValue;
        }
        catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /**
     * Creates a requirement name's predefined-values with the given:
     * 
     * @param context  			 -  The connection
     * @param rpv       	 	 - The requirement name's predefined-values
     * 	 
     * @return static int - The id of the newly created entity
     */
    public static int createRequirementPredefinedValue(
        Connection context,
        RequirementPredefinedValue rpv) {

        try {

            // Returns the new id only. The id field of rpv is left unchanged.
            return requirementPredefinedValueDAO.insert(context, rpv);

        }
        catch (SQLException ex) {
            throw new DataCenterSystemException(ex);
        }
    }

    /*
     * 	(non-Javadoc)
     * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(java.sql.Connection)
     */
    protected void doUpdate(Connection context) {
        try {
            requirementPredefinedValueDAO.update(context, this);
        }
        catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        }
    }

    /**
      * Deletes the requirement name's predefined-values
      *
      * @param context  			 -  The connection
      * 	 
      */
    public void delete(Connection context) {
        // Deletes by the current id. If the object was never stored, that id is -1 or 0.
        delete(context, getId());
    }

    /**
      * Deletes the requirement name's predefined-values
      *
      * @param context  			 -  The connection
      * @param requirementPredefinedValueId 
      * 						 - The requirement name's predefined-value id
      * 	 
      */
    public static void delete(Connection context, int requirementPredefinedValueId) {
        try {
            requirementPredefinedValueDAO.delete(context, requirementPredefinedValueId);
        } catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        }
    }

}
