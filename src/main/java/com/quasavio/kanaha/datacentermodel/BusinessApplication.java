/*
 * Models a business application as a SoftwareModule with its own DcmObjectType, and manages its
 * links to application modules through BusinessApplicationModule rows. Static factories build the
 * object with id -1 and insert it through the shared DAO. Instance methods read, add or remove
 * links using the application's id. Deleting an application removes its link rows first and the
 * application row last. Each SQLException becomes DataCenterSystemException.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.BusinessApplicationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Business Application in a DataCenterModel. A Business Application aggregates one or more related application
 * modules. 
 * <p>
 */
public class BusinessApplication extends SoftwareModule {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The class is loaded by name through loadClass and cached in businessApplicationClass; the
     * null check skips the lookup if the field is already set.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(BusinessApplication.businessApplicationClass == null
            ? (BusinessApplication.businessApplicationClass = loadClass("com.quasavio.kanaha.datacentermodel.BusinessApplication"))
            : BusinessApplication.businessApplicationClass);

    /**
     * Declared as the dao-package type but backed by the oracle implementation; getDAO exposes
     * this one instance to every caller.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.BusinessApplicationDAO dao = new BusinessApplicationDAO();
    
    public static com.quasavio.kanaha.datacentermodel.dao.BusinessApplicationDAO getDAO() {
    	return dao;
    }

    public BusinessApplication() {
    }

    protected BusinessApplication( String name, String version, String buildNumber, String vendor, 
    								String description  ) {
        // Id -1 and the fixed TYPE go to SoftwareModule, and the two null arguments and the false
        // flag are the same for every business application built here.
        super(-1, TYPE, name, null, version, buildNumber, vendor, null, description, false);
    }
     
    protected BusinessApplication(String name, String version,	String vendor, String description) {
    	// Leaves buildNumber null.
    	this(name, version, null, vendor, description);
    }
    
    public static BusinessApplication createBusinessApplication(Connection conn,  String name, String version,
			String buildNumber, String vendor, String description) {

		try {
			BusinessApplication newObject = new BusinessApplication(name, version, buildNumber, vendor, description);
			// The object is returned only after the insert succeeds; if the insert throws, the
			// exception is wrapped and no object is returned.
			BusinessApplication.getDAO().insert(conn, newObject);	
			return newObject;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
    
    public static BusinessApplication createBusinessApplication(Connection conn,  String name, String version, String vendor, String description) {
    	return createBusinessApplication(conn, name, version, null, vendor, description);
    }
    
    public static BusinessApplication createBusinessApplication(Connection conn, String name, String version) {
    	// Chains through the four-string overload, so vendor, description and buildNumber all end
    	// up null.
    	return createBusinessApplication(conn, name, version, null, null);
    }
    
    protected void doUpdate(Connection conn) {
        try {
            // Writes the object's current field values through the shared DAO.
            getDAO().update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    public void delete(Connection conn) {
        // Delegates to the static delete, so the link rows go too, not just the application row.
        delete(conn, getId());    
    }
    
	public static void delete(Connection conn, int id)
			throws DataCenterSystemException {
		try {
			// Link rows are deleted first, one at a time through each link's own delete, so that
			// no BusinessApplicationModule row is left naming a removed application.
			Collection c = BusinessApplicationModule.getDAO()
					.findByBusinessApplicationId(conn, id);
			for (Iterator i = c.iterator(); i.hasNext();) {
				((BusinessApplicationModule) i.next()).delete(conn);
			}
			// If any link delete throws, the loop stops and this application row is kept.
			getDAO().delete(conn, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    public ApplicationModule[] getApplicationModules(Connection conn) {
        try { 
            Collection c = ApplicationModule.getDAO().findByBusinessApplicationId(conn, this.getId());
            // The array is sized from the collection, so toArray fills it exactly; an empty result
            // gives an empty array, not null.
            return (ApplicationModule[]) c.toArray(new ApplicationModule[c.size()]);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }   
    
    public void addApplicationModule(Connection conn, ApplicationModule applicationModule) {
        // Creates one link row; nothing here checks whether the same pair is already linked.
        BusinessApplicationModule.createBusinessApplicationModule(conn, this.getId(), applicationModule.getId());
    }
    
    public void removeApplicationModule (Connection conn, ApplicationModule applicationModule) {
		try {
			// Finds the single link row for this pair and deletes only that row; the application
			// module itself is left in place.
			BusinessApplicationModule.getDAO().findByBusinessApplicationIdAndApplicationModuleId(conn, this.getId(), applicationModule.getId()).delete(conn);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
	public static BusinessApplication[] getAll(Connection conn) {
	    try {
	        Collection c = BusinessApplication.getDAO().findAll(conn);
	        return (BusinessApplication[]) c.toArray(new BusinessApplication[c.size()]);
	    } catch (SQLException e) {
	        throw new DataCenterSystemException(e);
	    }
	}

	/**
	 * Get the business applications that a specific Local Application resides in.
	 * @param c 
	 * @param id is the application module id;
	 * @return Business Applications that the specific local application belongs to. 
	 */
	public static Collection findByApplicationModuleId(Connection c, int id) {
		try {
			Collection b = BusinessApplicationModule.getDAO().findByApplicationModuleId(c, id);
			// Each link row for the module yields one application, fetched by primary key in the
			// order the DAO returned the links. For example, links to applications 3 and 5 give a
			// two-element list holding those two applications.
			Collection ret = new ArrayList(b.size());
			for (Iterator i=b.iterator(); i.hasNext();) {
				ret.add(BusinessApplication.getDAO().findByPrimaryKey(c, 
					((BusinessApplicationModule)i.next()).getBusinessApplicationId()));
			}
			return ret;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}		
	}

    public static BusinessApplication findBusinessApplicationById (Connection c, int id) {
        try {
            return BusinessApplication.getDAO().findByPrimaryKey(c, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    static Class businessApplicationClass;
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, an unchecked Error, so the static
     * initializer of TYPE can call this without a try block.
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }    
}
