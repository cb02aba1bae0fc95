/*
 * Models a named topology that holds an XML string and is stored through one static DAO. Every
 * static factory, finder and delete method calls that DAO and rethrows any SQLException as
 * DataCenterSystemException. Creation builds the object with id -1 and then sets the id returned
 * by the insert. The instance delete first removes a SoftwareResourceTemplateTopology found for
 * this id, if there is one, and then deletes the topology row. doUpdate is empty, so setter
 * changes are never written back through it.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TDMTopologyDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class TDMTopology extends DomainObject {
	/** IBM Source code notice */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
        										"5724-F75\n" +
        										"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
        										"All Rights Reserved\n" +
												"US Government Users Restricted Rights -Use, duplication or \n" +
												"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
        										
	private static transient TDMTopologyDAO dao = new TDMTopologyDAO();
    /**
     * -1 marks an object that has not been inserted yet; createTDMTopology replaces it with the id
     * the DAO returns.
     */
    private int id = -1;
    private String name;
    private String xml;

    protected TDMTopology(int id, String name, String xmlContent)
    {
        this.id = id;
        this.name = name;
    	xml = xmlContent;	
    }

	public TDMTopology()
	{
		super();
	}

	public static TDMTopology createTDMTopology(Connection conn, String name, String xmlContent)
    {
        try
        {
            TDMTopology topology = new TDMTopology(-1, name, xmlContent);
            // The insert returns the new row id, and it replaces the -1 placeholder so the
            // returned object is persisted and identified.
            topology.setId(dao.insert(conn, topology));
            return topology;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }

    public static int createTDMTopology(Connection conn, TDMTopology topology)
    {
        try
        {
            // Unlike the other overload, this one returns the id without setting it on the given
            // topology, so callers must call setId themselves.
            int topologyId = dao.insert(conn, topology);
            return topologyId;
        }
        catch (SQLException e)
        {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(java.sql.Connection)
     */
    protected void doUpdate(Connection context)
    {
		// Intentionally empty: updates are not persisted here
    }
    
    /**
	 * @return Returns the id.
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	
	
	
	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public static TDMTopology findById(Connection conn, int id) 
	{
		try 
		{
			return dao.findByPrimaryKey(conn, id);
		} 
		catch (SQLException e) 
		{
			throw new DataCenterSystemException(e);
		}
	}

	public static java.util.Collection findAll(Connection conn) 
	{
		try 
		{
			return dao.findAll(conn);
		} 
		catch (SQLException e) 
		{
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findByName(Connection conn, String name)
	{
		try
		{
			return dao.findByName(conn, name);		
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	public void delete(Connection conn)
	{
		try
		{
			// A template topology linked to this id is deleted before the topology row; a null
			// result means none is linked.
			SoftwareResourceTemplateTopology srtTopology = SoftwareResourceTemplateTopology.findByTopologyId(conn, getId());
			
			if (srtTopology != null) srtTopology.delete(conn);

			dao.delete(conn, getId());
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}

	public static void delete(Connection conn, int topologyId)
	{
		TDMTopology topology = findById(conn, topologyId);

		// If findById returns null, nothing is deleted and no error is raised.
		if (topology != null) topology.delete(conn);
	}
}
