package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.MonConfigTypeAssociationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * @see DomainObject
 */
public class MonConfigTypeAssociation extends DomainObject
{

    /**
     * Typed as the dao interface but built from the oracle implementation, and shared by all
     * instances.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.MonConfigTypeAssociationDAO dao = new MonConfigTypeAssociationDAO();

	public static final String IBM_COPYRIGHT =
		"Licensed Materials - Property of Example Corp\n" +
		"5724-F75\n" +
		"(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.";


    private int monitorConfigId;
    private int resTypeDcmObjectId;

    /**
     * Default constructor
     */
    
    public MonConfigTypeAssociation()
    {
    }

    /**
     * Constructor
     * 
     * @param monitorConfigId
     *                value for "monitorConfigId" attribute.
     * @param resTypeDcmObjectId
     *                value for "resTypeDcmObjectId" attribute.

     */
    public MonConfigTypeAssociation(int monitorConfigId, int resTypeDcmObjectId)
    {
        // The argument order (configId, resTypeId) differs from the argument order of delete
        // (resTypeId, configId). Check the order whenever you call either one.
        super();
        this.resTypeDcmObjectId = resTypeDcmObjectId;
        this.monitorConfigId = monitorConfigId;
    }

    /**
     * Package-private factory. It inserts the row immediately and wraps any SQLException as the
     * unchecked DataCenterSystemException.
     */
    static MonConfigTypeAssociation createMonConfigTypeAssociation(Connection context, int configId,
            int resTypeId)
    {
        MonConfigTypeAssociation mcta = new MonConfigTypeAssociation(configId, resTypeId);
        try
        {
            dao.insert(context, mcta);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
        return mcta;
    }

    /**
     * Retrieves the associations for a given resource type.
     * 
     * @param context
     *                Connection to be used for database access
     * @param resTypeId
     * 
     * @return Collection of associations found
     */
    public static Collection findByResourceType(Connection context, int resTypeId)
    {
        try

        {
            return dao.findByResTypeDcmObjectId(context, resTypeId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * @return value of "resTypeDcmObjectId" attribute.
     */
    public int getResTypeDcmObjectId()
    {
        return resTypeDcmObjectId;
    }

    /**
     * @return value of "monitorConfigId" attribute.
     */
    public int getMonitorConfigId()
    {
        return monitorConfigId;
    }

    /**
     * Sets resTypeDcmObjectId attribute to the given value.
     * 
     * @param resTypeDcmObjectId
     *                value for "resTypeDcmObjectId" attribute.
     */
    public void setResTypeDcmObjectId(int resTypeDcmObjectId)
    {
        this.resTypeDcmObjectId = resTypeDcmObjectId;
    }

    /**
     * Sets monitorConfigId attribute to the given value.
     * 
     * @param monitorConfigId
     *                value for "monitorConfigId" attribute.
     */
    public void setMonitorConfigId(int monitorConfigId)
    {
        this.monitorConfigId = monitorConfigId;
    }

    /**
     * Retrieves the associations for a given monitoring configuration.
     * 
     * @param context
     *                Connection to be used for database access
     * @param configId
     * 
     * @return Collection of associations found
     */
    public static Collection findByMonitoringConfig(Connection context, int configId)
    {
        try

        {
            return dao.findByMonitorConfigId(context, configId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * Retrieves the association for a given monitoring config and resource type.
     * 
     * @param context
     *                Connection to be used for database access
     * @param forUpdate
     *                flag to lock the row in DB
     * @param configId
     * @param typeId
     * 
     * @return the association for the monitoring config and resource type
     */
    public static MonConfigTypeAssociation findById(Connection context, boolean forUpdate,
            int configId, int typeId)
    {
        try

        {
            // Unlike the audit finders, this one passes forUpdate through to the DAO so that the
            // row can be locked.
            return dao.findByConfigTypeId(context,  forUpdate, configId, typeId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * Updates the association in the database.
     * 
     * @param context
     *                Connection to be used for database update
     */
    protected void doUpdate(Connection context)
    {
        try								
        {									
            // Updates the row through the DAO using the current field values. Because the key is
            // the id pair, changing either setter before update may affect which row matches.
            dao.update(context, this);				
        }									
        catch (SQLException e)				
        {									
            throw new DataCenterSystemException(e);	
        }

    }

    /**
     * Deletes the association from the database.
     * 
     * @param context
     *                Connection to be used to delete
     */
    public void delete(Connection context)
    {
        // The instance fields are passed in the static method's order: resource type first, then
        // configuration.
        delete(context, this.resTypeDcmObjectId, this.monitorConfigId);
    }

    /** 
	 * Deletes the association from the database.
     * 
     * @param context
     *                Connection to be used to delete
     */
    public static void delete(Connection context, int resTypeId, int configId)
    {
        try
        {
            dao.delete(context, resTypeId, configId);
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

}
