/*
 * Holds and persists the link between a software resource template and a topology, identified by
 * the pair of their ids. A static data-access object, typed by its dao-package interface but
 * created from the oracle-package class, does the database work with connections passed in by
 * callers. Links are created only from inside the package, deleted through an instance or an id
 * pair, and found by either id. Each SQLException is rethrown wrapped in
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceTemplateTopologyDAO;

import java.sql.Connection;
import java.sql.SQLException;

public class SoftwareResourceTemplateTopology {
	
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceTemplateTopologyDAO dao = new SoftwareResourceTemplateTopologyDAO();
    private int softwareResourceTemplateId;
    private int topologyId;

    public SoftwareResourceTemplateTopology() {
        super();
    }

    /**
     * Package-private, so only this package can create links; the object is returned only once the
     * insert has succeeded.
     */
    static SoftwareResourceTemplateTopology create(Connection context, int softwareResourceTemplateId, int topologyId) {
       try {
           SoftwareResourceTemplateTopology srtTopology = new SoftwareResourceTemplateTopology(softwareResourceTemplateId, topologyId);
           dao.insert(context, srtTopology);
           return srtTopology;
       } catch (SQLException e) {
           throw new DataCenterSystemException(e);
       }
   }
    
    private SoftwareResourceTemplateTopology(int softwareResourceTemplateId, int topologyId) {
       this.softwareResourceTemplateId = softwareResourceTemplateId;
       this.topologyId = topologyId;
    }

    public int getSoftwareResourceTemplateId() {
        return softwareResourceTemplateId;
    }

    public void setSoftwareResourceTemplateId(int softwareResourceTemplateId) {
        this.softwareResourceTemplateId = softwareResourceTemplateId;
    }

    public int getTopologyId() {
        return topologyId;
    }

    public void setTopologyId(int topologyId) {
        this.topologyId = topologyId;
    }
    
    /**
     * Deletes by the ids this object holds now, so calling a setter first changes which link is
     * removed.
     */
    public void delete(Connection context) {
        delete(context, getSoftwareResourceTemplateId(), getTopologyId());
    }    
    
    public static void delete(Connection context, int softwareResourceTemplateId, int topologyId) {
        try {
            dao.delete(context, softwareResourceTemplateId, topologyId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }        
    }
    
    /**
     * Returns one object for one id rather than a collection; the case of zero or several matches
     * is left to the data-access object.
     */
    public static SoftwareResourceTemplateTopology findByTopologyId(Connection conn, int topologyId) {
    	try {
    		return dao.findByTopologyId(conn, topologyId);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    public static SoftwareResourceTemplateTopology findBySoftwareResourceTemplateId(Connection conn, int srtId) {
    	try {
    		return dao.findBySoftwareResourceTemplateId(conn, srtId);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
}
