package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.oracle.SoftwareAssociationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This class relates a SoftwareProduct with a ManagedSystem.
 *
 */
public class SoftwareAssociation extends DcmObject {
    
    /**
     * Declared as the DAO interface type so only its contract is used, with the oracle package
     * implementation behind it.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.SoftwareAssociationDAO dao =
        new     SoftwareAssociationDAO();
    
	public static final String IBM_COPYRIGHT =
		  "Licensed Materials - Property of IBM\n"
		+ "5724-F75\n"
		+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
		+ "All Rights Reserved\n"
		+ "US Government Users Restricted Rights -Use, duplication or \n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    /**
     * TYPE is resolved once when the class initialises, caching the loaded Class in
     * softwareAssociationClass.
     */
    public final static DcmObjectType TYPE =
            DcmObjectType.getType((SoftwareAssociation.softwareAssociationClass == null) ?
                                     (SoftwareAssociation.softwareAssociationClass = loadClass("com.quasavio.kanaha.datacentermodel.SoftwareAssociation")) : SoftwareAssociation.softwareAssociationClass);
	
	private int productId;
	private int managedSystemId;
    private int softwareState;

	public SoftwareAssociation() {
		// A new association starts in software state 0.
		softwareState = 0;
	}

	private SoftwareAssociation(int id, int productId, int managedSystemId, 
            int softwareState) {
		// The null third argument leaves that DcmObject field unset; associations have no name of
		// their own.
		super(id, TYPE, null);
		this.productId = productId;
		this.managedSystemId = managedSystemId;
        this.softwareState = softwareState;
	}
	
    public void setManagedSystemId(int managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
    
	public int getManagedSystemId() {
		return managedSystemId;
	}
	
	public int getProductId() {
		return productId;
	}

    public int getSoftwareState() {
        return softwareState;
    }

    public void setSoftwareState(int softwareState) {
        this.softwareState = softwareState;
    }

    /**
     * Unlike the audit classes, associations can be updated, including product, system and state.
     */
    protected void doUpdate(Connection conn) {
	        try {
                dao.update(conn, this);
            } catch (SQLException e) {
                throw new DataCenterSystemException(e);
            }
    }

	public static SoftwareAssociation findById(Connection conn, int id) {
		try {
            return dao.findByPrimaryKey(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Finds an association between a product and a managed system. Should always
	 * return only a single association if it is found.
	 * @param productId the id of the product.
	 * @param systemId the id of the managed system.
	 * @return the association between the product and managed system.
	 */
	public static SoftwareAssociation findBySoftwareProductAndManagedSystem(Connection conn, int productId, int systemId) {
		
		try {
            return dao.findByProductAndManagedSystemId(conn, productId, systemId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}
	
	/**
	 * Find all the software associations related to a managed system.
	 * @param systemId the id of the managed system.
	 * @return a collection of SoftwareAssociation objects.
	 */
	public static Collection findByManagedSystem(Connection conn, int systemId) {
		
		try {
			return dao.findByManagedSystemId(conn, systemId);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}
	
	/**
	 * Finds the associations between a product and all managed systems.
	 * @param productId the id of the product we wish to get the associations for.
	 * @return a collection of SoftwareAssociation objects.
	 */
	static Collection findBySoftwareProduct(Connection conn, int productId) {
		try {
            return dao.findByProductId(conn, productId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Get the product that is part of this association.
	 */
	public SoftwareProduct getSoftwareProduct(Connection conn, boolean forUpdate) {
		// forUpdate is not passed on, so the product is read without a lock.
		return SoftwareProduct.findById(conn, getProductId());
	}
	
	/**
	 * Delete this software association from the datacenter.
	 */
	public void delete(Connection conn) 
	    throws DataCenterException
    {
		delete(conn, getId());
	}

	/**
	 * Delete a software association from the database
	 */
	public static void delete(Connection conn, int id) 
	    throws DataCenterException
	{
	    try {
	        // Child objects and associations go first, then the row; the virtualization component
	        // is told only after the delete succeeds.
	        DcmObject.deleteChildObjectsAndAssociations(conn, id, TYPE);
	        dao.delete(conn,id);
	        // Runs outside the SQL wrapping, so any exception it throws propagates unchanged.
	        ComponentFactory.getVirtualizationComponent().onDeleteSoftwareAssociation(conn, id);
	    } catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}
	
	public static SoftwareAssociation createSoftwareAssociation(Connection conn, int productId,
	        int managedSystemId, int softwareState) {
	    // -1 is the placeholder id until insert returns the real one.
	    SoftwareAssociation softwareAssociation = new SoftwareAssociation(-1,
	            productId, managedSystemId, softwareState);
		try {
            softwareAssociation.setId(dao.insert(conn, softwareAssociation));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
		// The virtualization component is notified only after the insert, so it receives the real
		// id rather than -1.
		ComponentFactory.getVirtualizationComponent().onCreateSoftwareAssociation(conn, softwareAssociation.getId());
		
		return softwareAssociation;
	}
    
    /**
     * Turns a missing class into NoClassDefFoundError so a failure in TYPE initialisation is not
     * silently ignored.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    static Class softwareAssociationClass;
    

}
