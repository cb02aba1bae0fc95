package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SupportedRequirementTypeDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A requirement type value supported by a software module.
 */
public class SupportedRequirementType extends DomainObject implements
        Serializable
{
    public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Examplesoft\n"
            + "5724-F75\n"
            + "(C) Copyright Examplesoft  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -"
            + "Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Examplesoft.";

    private static com.quasavio.kanaha.datacentermodel.dao.SupportedRequirementTypeDAO dao = new SupportedRequirementTypeDAO();
    
    /**
     * supportedRequirementType id
     */
    private int typeId;

    /**
     * supportedRequirementType value
     */
    private String value;

    /**
     * module id
     */
    private int moduleId;

    /**
     * The default constructor.
     */
    public SupportedRequirementType()
    {
    }

    /**
     * 
     * @param id
     * @param value
     * @param module_id
     */
    public SupportedRequirementType(int id, String value, int module_id)
    {
        this.typeId = id;
        this.value = value;
        this.moduleId = module_id;
    }

    /**
     * Creates a SupportedRequirementType in the database.
     * 
     * @param context
     *            - Connection object for the Database
     * @param softwareModuleId
     * @param value
     * @return the created SupportedRequirementType
     */
    public static SupportedRequirementType create(Connection context,
            int softwareModuleId, String value)
    {
        // An id of -1 is a starting value, replaced by the id the insert returns.
        SupportedRequirementType srt = new SupportedRequirementType(-1, value,
                softwareModuleId);
        srt.setTypeId(createSupportedRequirementType(context, srt));
        return srt;
    }

    public static int createSupportedRequirementType(Connection context,
            SupportedRequirementType srt)
    {
        try
        {
            // Returns only the new id; it does not set it on srt. create does that.
            return dao.insert(context, srt);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Retrieves a SupportedRequirementType based on its primary key
     * 
     * @param moduleId
     *            - SupportedRequirementType primary key
     * @param context
     *            - Connection object for the Database
     * @return SupportedRequirementType
     */
    public static SupportedRequirementType findById(Connection context,
            int moduleId)
    {
        // The parameter is named moduleId but is passed as the primary key of this type.
        try
        {
            return dao.findByPrimaryKey(context, moduleId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Retrieves all SupportedRequirementType for a SoftwareModule.
     */
    public static Collection findBySoftwareModule(Connection context,
            int softwareModuleId)
    {
        try
        {
            return dao.findBySoftwareModule(context, softwareModuleId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Retrieves the SupportedRequirementType for a SoftwareModule and value.
     * 
     * @param context
     * @param softwareModuleId
     * @param value
     */
    static SupportedRequirementType findBySoftwareModuleAndTypeValue(
            Connection context, int softwareModuleId, String value)
    {
        try
        {
            return dao.findBySoftwareModuleAndTypeValue(context,
                    softwareModuleId, value);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Retrieves the SupportedRequirementType for a SoftwareModuleID and Value.
     * 
     * @param context
     * @param moduleId
     * @param value
     * @return
     */
    static SupportedRequirementType findByModuleIdAndValue(Connection context,
            int moduleId, String value)
    {
        // An alias that gives exactly the same lookup as findBySoftwareModuleAndTypeValue.
        return findBySoftwareModuleAndTypeValue(context, moduleId, value);
    }

    /**
     * Retrieves all SupportedRequirementType for a given Value.
     */
    public static Collection findByValue(Connection context, String token)
    {
        try
        {
            return dao.findByValue(context, token);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get SupportedRequirementType identity
     * 
     * @return int typeId
     */
    public int getTypeId()
    {
        return this.typeId;
    }

    /**
     * Get SupportedRequirementType value
     * 
     * @return String
     */
    public String getValue()
    {
        return this.value;
    }

    /**
     * Set SupportedRequirementType identity.
     * 
     * @param typeId
     */
    public void setTypeId(int typeId)
    {
        this.typeId = typeId;
    }

    /**
     * Set SupportRequirementType value.
     * 
     * @param strValue
     */
    public void setValue(String strValue)
    {
        this.value = strValue;
    }

    public int getModuleId()
    {
        return moduleId;
    }

    public void setModuleId(int i)
    {
        moduleId = i;
    }

    /**
     * Saves any modifications of this SupportedRequirementType on the database
     */
    protected void doUpdate(Connection context)
    {
        // No access check is made here, unlike SparePool.doUpdate.
        try
        {
            dao.update(context, this);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param context
     */
    public void delete(Connection context)
    {
		// Deletes by typeId, the primary key of this type, not by moduleId.
		delete(context, getTypeId());
    }

	/**
	 * @param context
	 * @param id
	 */
	public static void delete(Connection context, int id)
	{
        try
        {
            dao.delete(context, id);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
	}

}
