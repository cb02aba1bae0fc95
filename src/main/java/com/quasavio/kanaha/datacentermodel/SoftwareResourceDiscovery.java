/*
 * Represents one software resource discovery entry: its own id, the discovery it belongs to, an
 * optional parent entry and an optional software module (both nullable Integers), an optional
 * flag, a recognition pattern and an OS type. Static create methods insert a new object through
 * the shared DAO, and the static finders select entries by id, discovery, module, parent and
 * pattern. Unlike the template classes, this class writes changes back: the setters other than
 * setId call setDirty when a value changes, and doUpdate passes the object to dao.update. Every
 * SQLException from the DAO is rethrown as DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceDiscoveryDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SoftwareResourceDiscovery extends DomainObject {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
    "All Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
    /**
     * The field is typed as the DAO from the dao package and holds the oracle-package
     * implementation, one instance for all calls.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDiscoveryDAO dao = new SoftwareResourceDiscoveryDAO();
    
    private int id;
    
    /**
     * Nullable, so an entry can have no parent; it is compared with equals in setParentId.
     */
    private Integer parentId;
    
    /**
     * Nullable, so an entry need not be tied to a software module.
     */
    private Integer moduleId;

    private int discoveryId;
    
    private boolean optional;
    
    private String recognitionPattern;
    
    private String osType;
    
	public SoftwareResourceDiscovery() {
	}
	
	/**
	 * The parameter order differs from the field order: discoveryId comes before parentId and
	 * moduleId, and optional before recognitionPattern, so positional callers must follow this
	 * order.
	 */
	private SoftwareResourceDiscovery(int id, int discoveryId, Integer parentId, Integer moduleId, boolean optional, String recognitionPattern, String osType) {
		this.id = id;
		this.discoveryId = discoveryId;
		this.parentId = parentId;
		this.moduleId = moduleId;
		this.recognitionPattern = recognitionPattern;
		this.optional = optional;
		this.osType = osType;
	}

	/**
	 * @param context
     * @param parentId
     * @param moduleId
     * @param recognitionPattern
     * @param osType
	 */
    public static SoftwareResourceDiscovery createSoftwareResourceDiscovery(Connection context, int discoveryId, Integer parentId, Integer moduleId, boolean optional, String recognitionPattern, String osType) {
    	// Passes -1 as the id to the full overload.
    	return createSoftwareResourceDiscovery(context, -1, discoveryId, parentId, moduleId, optional, recognitionPattern, osType);
    }
    
    public static SoftwareResourceDiscovery createSoftwareResourceDiscovery(Connection context, int id, int discoveryId, Integer parentId, Integer moduleId, boolean optional, String recognitionPattern, String osType) {
        SoftwareResourceDiscovery srd = new SoftwareResourceDiscovery(id, discoveryId, parentId, moduleId, optional, recognitionPattern, osType);

        try {
        	dao.insert(context, srd);
            return srd;
        } catch (SQLException e) {
            // Any failure of the insert surfaces as this unchecked exception, and no object is
            // returned.
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * 
     * @param context
     */
    public void delete(Connection context) {
    	// Deletes by the id field as it is now.
    	delete(context, id);
    }

    /**
     * 
     * @param context
     * @param id
     */
    public static void delete(Connection context, int id) {
        try {
            dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }    	
    }
    
    
    /**
     * @return the discoveryId    	
     */
	public int getDiscoveryId() {
		return discoveryId;
	}
	
	/**
	 * @return the recognitionPattern
	 */
	public String getRecognitionPattern() {
		return recognitionPattern;
	}

	public void setDiscoveryId(int newDiscoveryId) {
		// The comparison comes first, so setting the same value leaves the dirty flag untouched.
		if (this.discoveryId != newDiscoveryId) {		
			this.setDirty();
			this.discoveryId = newDiscoveryId;
		}
	}
   
    /**
     * @param newRecognitionPattern The recognitionPattern to set.
     */
    public void setRecognitionPattern(String newRecognitionPattern) {
        // A null current pattern always counts as a change, even when the new one is also null;
        // otherwise equals decides. Example: abc to abc leaves the flag alone, while null to null
        // still calls setDirty.
        if (this.recognitionPattern == null || !recognitionPattern.equals(newRecognitionPattern)) {
            this.setDirty();        
            this.recognitionPattern = newRecognitionPattern;
        }
    }    	

	protected void doUpdate(Connection context) {

        try {
        	// Hands this object, with all of its fields as they are now, to dao.update.
        	dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
	}

    public static SoftwareResourceDiscovery findById(Connection context, int id) {
        try {
            // Returns the single entry for this id, as the DAO builds it.
            return dao.findByPrimaryKey(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /**
     * 
     * @return
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public static Collection findByDiscoveryIdAndRecognitionPattern(Connection context, int discoveryId, String recognitionPattern) {
    	try {
    		// Discovery id and pattern are passed together, so the DAO applies both filters in one
    		// query.
    		return dao.findByDiscoveryIdAndRecognitionPattern(context, discoveryId, recognitionPattern);
    	} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
    
    /**
     * 
     * @param conn
     * @param smId
     * @return
     */
    public static Collection findBySoftwareModuleId(Connection conn, Integer smId) {
    	try {
    		return dao.findBySoftwareModuleId(conn, smId);
    	} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
    }
    
    /**
     * 
     * @param conn
     * @param discoveryId
     * @return
     */
    public static Collection findByDiscoveryId(Connection conn, int discoveryId) {
    	try {
    		return dao.findByDiscoveryId(conn, discoveryId);
    	} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }     	
    }
    
    /**
     * 
     * @param conn
     * @param smId
     * @return
     */
    public static Collection findBySoftwareModuleIdNoParent(Connection conn, Integer smId) {
    	try {
    		// The module id may be null and is passed through unchanged; how a null value and the
    		// no-parent condition are applied is left to the DAO.
    		return dao.findBySoftwareModuleIdNoParent(conn, smId);
    	} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }     	
    }
    
    /**
     * 
     * @param conn
     * @param parentId
     * @return
     */
    public static Collection findByParentId(Connection conn, Integer parentId) {
    	try {
    		return dao.findByParentId(conn, parentId);
    	} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }     	
    }
        
    /**
     * 
     * @param conn
     * @param parentId
     * @param optional
     * @return
     */
    public static Collection findByParentIdOptional(Connection conn, Integer parentId, boolean optional) {
    	try {
    		// Passes the parent id together with the optional flag, so one query filters on both.
    		return dao.findByParentIdOptional(conn, parentId, optional);
    	} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }     	        
    }
        
    /**
     * @return the id
     */
    public int getId() {
        return id;
    }
    
    /**
     * @return the moduleId
     */
    public Integer getModuleId() {
        return moduleId;
    }
    
    /**
     * @return the parentId
     */
    public Integer getParentId() {
        return parentId;
    }
    
    /**
     * @param newId the id to set
     */
    public void setId(int newId) {
        // Unlike the other setters, a new id does not mark the object dirty.
        id = newId;
    }
    
    /**
     * @param newModuleId the moduleId to set
     */
    public void setModuleId(Integer newModuleId) {
        // Integer.equals compares values, so setting 5 when the current value is 5 is no change; a
        // null current moduleId counts as a change in every case.
        if (moduleId == null || !moduleId.equals(newModuleId)) {
            setDirty();
        	moduleId = newModuleId;
        }
    }
    
    /**
     * @param newParentId the parentId to set
     */
    public void setParentId(Integer newParentId) {
        // Same rule as setModuleId: a null current parentId always marks the object dirty, even if
        // the new value is null.
        if (parentId == null || !parentId.equals(newParentId)) {
            setDirty();
            parentId = newParentId;
        }
    }
    
    
    
	/**
	 * @return the optional
	 */
	public boolean isOptional() {
		return optional;
	}
		
	/**
	 * @return the osType
	 */
	public String getOsType() {
		return osType;
	}
	
	/**
	 * @param newOptional the optional to set
	 */
	public void setOptional(boolean newOptional) {
		// Primitive comparison, so only a real flip from true to false or from false to true calls
		// setDirty.
		if (optional != newOptional) {
			this.setDirty();
			optional = newOptional;
		}
	}
	
	/**
	 * @param newOsType the osType to set
	 */
	public void setOsType(String newOsType) {
		// As with setRecognitionPattern, a null current osType marks the object dirty even when
		// the new value is null too.
		if (osType == null || !osType.equals(newOsType)) {
			this.setDirty();
			osType = newOsType;
		}
	}
    	    
}
