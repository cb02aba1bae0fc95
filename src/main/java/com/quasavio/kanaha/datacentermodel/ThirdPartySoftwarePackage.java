/*
 * Extends a software product with a creation timestamp, an optional software distribution
 * application id and a registration status id, and persists it through one shared DAO. The
 * createThirdPartySoftwarePackage overloads chain down to one full version. A missing id becomes
 * -1 and a missing build number becomes null; the full version builds the object and stores the id
 * returned by the insert. Each setter for the three added fields calls setDirty. Static delete
 * removes installation mechanisms, the file, requirements, config drift, children and installation
 * links before it deletes the row. SQLExceptions are rethrown as unchecked
 * DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ThirdPartySoftwarePackageDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Iterator;

public class ThirdPartySoftwarePackage extends SoftwareProduct {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
                                               "5724-F75\n" +
                                               "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
                                               "All Rights Reserved\n" +
                                               "US Government Users Restricted Rights -" +
                                               "Use, duplication or \n" +
                                               "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
	public static final DcmObjectType TYPE =
		DcmObjectType.getType(ThirdPartySoftwarePackage.class);

    /**
     * This field is public and static, so every instance and any outside caller share the same DAO
     * object.
     */
    public static com.quasavio.kanaha.datacentermodel.dao.ThirdPartySoftwarePackageDAO dao =
        new ThirdPartySoftwarePackageDAO();
        
    private Timestamp creationDatetime;
		
    /**
     * An Integer rather than an int, so null can mean no distribution application; it is passed to
     * findBySoftwareDistAppId as is.
     */
    private Integer softwareDistAppId;

    private int regStatusId;

    /**
     * Constructor for ThirdPartySoftwarePackage.
     */
    public ThirdPartySoftwarePackage() {
        super();
    }

	/**
     * Constructor for ThirdPartySoftwarePackage.
     */
    private ThirdPartySoftwarePackage(
        int id,
        String name,
        String locale, 
        String path,  
        String description,
        String version,
        String buildNumber,
        Timestamp creationDatetime,
        Integer softwareDistAppId, 
        Integer fileRepositoryId,
        int statusId,
        int regStatusId) {
        // The fixed null, false and 0 arguments fill parent fields that this type does not take as
        // parameters.
        super(id,name,locale,description,version,buildNumber,
        	path,null,null,false,0,fileRepositoryId,
            statusId,false);
	        this.creationDatetime = creationDatetime;
	        // Set after super, so objects built through this constructor report this class's TYPE.
	        setObjectType(TYPE);
            this.softwareDistAppId = softwareDistAppId;
            this.regStatusId = regStatusId;
	}

	
	public static ThirdPartySoftwarePackage createThirdPartySoftwarePackage(
		Connection context,
		int id,
		String name,
        String locale,
        String path,
		String description,
		String version,
		String buildNumber,
		Timestamp creationDatetime,
        Integer softwareDistAppId,
		Integer fileRepositoryId,
        int statusId,
        int regStatusId) {
      	
      	ThirdPartySoftwarePackage theThirdPartySoftwarePackage = 
    		new ThirdPartySoftwarePackage(id, name, locale, path, description,
    		version, buildNumber, creationDatetime,
            softwareDistAppId, fileRepositoryId,
            statusId,
            regStatusId);
    	
    	// The insert's returned id replaces the constructor's id, so a -1 passed by a shorter
    	// overload never survives creation.
    	theThirdPartySoftwarePackage.setId(createThirdPartySoftwarePackage(
    		context,theThirdPartySoftwarePackage));
    	
   		return theThirdPartySoftwarePackage;
    }

	public static ThirdPartySoftwarePackage createThirdPartySoftwarePackage(
		Connection context,
		int id,
		String name,
        String locale,
        String path,
		String description,
		String version,
		Timestamp creationDatetime,
        Integer softwareDistAppId,
		Integer fileRepositoryId,
        int statusId,
        int regStatusId) {
        
        // Passes null for buildNumber; everything else goes through unchanged.
        return createThirdPartySoftwarePackage(
			context, id, name, locale, path, description,
    		version, null, creationDatetime,
            softwareDistAppId, fileRepositoryId,
            statusId,
            regStatusId);
            
    }
	
	public static ThirdPartySoftwarePackage createThirdPartySoftwarePackage(
		Connection context,
		String name,
        String locale,
        String path,
		String description,
		String version,
		Timestamp creationDatetime,
        Integer softwareDistAppId,
		Integer fileRepositoryId, 
        int statusId,
        int regStatusId) {
        
        // Passes -1 as the id. For example, a call without an id becomes a call with id -1, then
        // with a null build number, then builds the object, and the insert's id replaces the -1.
        return createThirdPartySoftwarePackage(
			context,
			-1,
			name, 
			locale,
			path, 
			description,
    		version, 
			creationDatetime,
            softwareDistAppId, 
			fileRepositoryId, 
            statusId,
            regStatusId
            );        
    }	
	
	// static methods to create, load or delete a ThirdPartySoftwarePackage
    public static int createThirdPartySoftwarePackage(Connection context, ThirdPartySoftwarePackage theThirdPartySoftwarePackage) {
            
		try {
			return dao.insert(context, theThirdPartySoftwarePackage);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    /**
     * Writes the whole current object through dao.update; unlike TerminalServer.doUpdate, no
     * permission check runs here first.
     */
    public void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}	

    public void delete(Connection context) {
        delete(context,getId());
    }

    public static void delete(Connection context, int id) {
        try {
            // The links and dependent records are cleared first and dao.delete runs last, so the
            // row goes only after everything that points at it. A SQLException partway through
            // leaves the earlier steps applied.
            deleteSoftwareInstallationMechanisms(context,id);
        	deleteFile(context,id);
            deleteRequirementsAssociation(context, id);
            // Removes config drift records for this id under this type's name; the three true
            // flags are passed through unchanged.
            DcmObject.deleteConfigDriftByObjectId(context, id, true, true, true, TYPE.getName());
            DcmObject.deleteChildObjectsAndAssociations(context, id, TYPE);
            disconnectSoftwareInstallations(context,id);
            dao.delete(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
	public static ThirdPartySoftwarePackage findByThirdPartySoftwarePackageId(Connection context,
		int id) {
			
		try {
			// findByPrimaryKey below makes the same DAO call, so the two methods return the same
			// result for the same id.
			return dao.findByThirdPartySftwPkgId(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}		
	}

	public static Collection findAll(Connection context) {
		try {
			return dao.findAll(context);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public static Collection findAllThirdPartySoftwarePackagesForSoftwareDistApplication(Connection context,
		Integer softwareDistAppId) {
		
		try {
			return dao.findBySoftwareDistAppId(context, softwareDistAppId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


    public static ThirdPartySoftwarePackage findByPrimaryKey(Connection context,int id) {
		try {
			return dao.findByThirdPartySftwPkgId(context, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}	
    }

    /**
     * Package-private, so only classes in this package can look up packages by associated module
     * id.
     */
    static Collection findByAssociatedModule(Connection context, int moduleId) {
        try {
            return dao.findByAssociatedModuleId(context, moduleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }   
    }
    
    public static ThirdPartySoftwarePackage findByThirdPartyPackageName(Connection context, String packageName) {
        try {
            return dao.findByName(context, packageName);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }           
    }
    
    /**
     * Looks up installation mechanisms by this package's id and returns the module id of the first
     * one the iterator yields. If there are none, it returns null. If there are several, only the
     * first counts, and the order comes from findByProductId.
     */
    public Integer getSoftwareModuleId(Connection conn)
    {
        //Retrieve the softwareModuleId from the database through the SoftwareInstallationMechanism table
        Iterator modulesIterator = SoftwareInstallationMechanism.findByProductId(
                conn,
                new Integer(this.getThirdPartySftwPkgId())).iterator();

        if (modulesIterator.hasNext()) {
            SoftwareInstallationMechanism sim = (SoftwareInstallationMechanism) modulesIterator.next();
            return new Integer(sim.getModuleId());
        }
        else{
            return null;
        }
    }	
	
    /**
     * This pair is an alias for getId and setId under the package-specific name.
     */
    public int getThirdPartySftwPkgId() {
        return this.getId();
    }
    public void setThirdPartySftwPkgId(int id) {
        this.setId(id);
    }
    
	public Timestamp getCreationDatetime() {
		return creationDatetime;
	}

	public void setCreationDatetime(Timestamp timestamp) {
		this.creationDatetime = timestamp;
        // Like the other two setters for added fields, it marks the object dirty after assigning;
        // the private constructor does not.
        setDirty();
	}
    
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// The hash is the id itself, so calling setId, for example through setThirdPartySftwPkgId,
		// changes it. An object already held in a hash-based collection would then sit in the
		// wrong bucket.
		return getThirdPartySftwPkgId();
	}

	public Integer getSoftwareDistAppId() {
		return softwareDistAppId;
	}

	public void setSoftwareDistAppId(Integer i) {
		this.softwareDistAppId = i;
        setDirty();
	}          

	public int getRegStatusId() {
		return regStatusId;
	}

	public void setRegStatusId(int i) {
		regStatusId = i;
        setDirty();
	}
}
