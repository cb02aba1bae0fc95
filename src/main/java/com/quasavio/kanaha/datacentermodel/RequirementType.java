/*
 * Keeps a process-wide, lazily built cache of requirement types and answers lookups by name or by
 * numeric id from it. initialize reads every row through the DAO and fills two maps: one keyed by
 * the upper-cased trimmed name and one keyed by id. Both lookups call initialize first and force
 * one full reload when the key is missing, so a type added after the first load is still found.
 * All cache access goes through one class-wide lock. getAll and getRequirementNames go to the
 * database directly and leave the cache unchanged.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.datacentermodel.oracle.RequirementTypeDataDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequirementType {
    /**
     * Shared by the cache loader and getAll; the field has the dao-package type, while the object
     * assigned to it is the oracle class.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.RequirementTypeDataDAO dao = new RequirementTypeDataDAO();

    public static final String IBM_COPYRIGHT =
"Licensed Materials - Property of Acme Systems\n" +
"5724-F75\n" +
"(C) Copyright Acme Systems  2003, 2004, 2005, 2006\n" +
"All Rights Reserved\n" +
"US Government Users Restricted Rights -Use, duplication or \n" +
"disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    /**
     * Both maps are null until the first initialize call and are always rebuilt together, so a
     * name lookup and an id lookup see the same load.
     */
    private static Map types;
    private static Map typesById;

    /**
     * These constants can be passed to getInstance, which upper-cases its argument before the
     * lookup, so they match cached names regardless of the case stored in the rows.
     */
    public static final String OS = "OS";
    public static final String JRE = "JRE";
    public static final String DATABASE = "RDBRT:RDB";

    public static final String SERVLET_ENGINE = "J2EERT:ServletContainer";
    public static final String EJB_CONTAINER = "J2EERT:EJBContainer";

    public static final String HARDWARE = "HARDWARE";

    public static final String BOOTSERVER = "BOOTSERVER";

    public static final String OS_LOCAL_SERVICE = "OSRT:LocalService";
    public static final String OS_LOCAL_USER = "OSRT:LocalUser";
    public static final String OS_LOCAL_GROUP = "OSRT:LocalGroup";

    private String name;
    private int id;
    private String description;

    /**
     * Instances are created only here, from DAO rows, so each cached object holds a trimmed name,
     * an id and a description.
     */
    private RequirementType() {
    }

    /**
     * When forceInitialize is false and a load has already happened, this returns at once. Both
     * maps are replaced before the query runs, so if the query throws they remain non-null and
     * hold only the rows added before the failure.
     */
    public static synchronized void initialize(Connection conn, boolean forceInitialize) {
        if(types == null || forceInitialize) {
            boolean closeConnection = false;
            types = new HashMap();
            typesById = new HashMap();
            // A connection taken from ConnectionManager is closed in the finally block; a
            // connection passed in by the caller is left open.
            if(conn == null) {
                conn = ConnectionManager.getConnection();
                closeConnection = true;
            }
            try {
                Collection c = dao.findAll(conn);
                Iterator itr = c.iterator();
                while(itr.hasNext()) {
                    RequirementTypeData requirementTypeData = (RequirementTypeData) itr.next();
                    RequirementType rt = new RequirementType();
                    rt.name = requirementTypeData.getValue().trim();
                    rt.id = requirementTypeData.getTypeId();
                    rt.description = requirementTypeData.getDescription();
                    // Keys are upper-cased, so "os", "Os" and "OS" all find the same entry; if two
                    // rows differ only in case, the later one replaces the earlier one here, while
                    // both stay in typesById.
                    types.put(rt.name.toUpperCase(), rt);
                    typesById.put(new Integer(rt.id), rt);
                }
            }
            catch(SQLException e) {
                throw new KanahaSystemException(ErrorCode.COPJEE263ECannotInitializeStaticData, e);
            }
            finally {
                if(closeConnection) {
                    ConnectionManager.closeConnection(conn);
                }
            }
        }

    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    /**
     * The null connection makes initialize take and close its own connection if a load is needed.
     */
    public static RequirementType getInstance(String name) {
        return getInstance(null, name);
    }

    public static RequirementType getInstanceById(int id) {
        return getInstanceById(null, id);
    }

    /**
     * name must be non-null because toUpperCase is called on it. For an unknown name, every call
     * causes a full reload and then returns null.
     */
    public static synchronized RequirementType getInstance(Connection conn, String name) {
        initialize(conn, false);
        // The lookup holds the class lock, so a concurrent forced reload cannot
        // replace the map between initialize and get.
        RequirementType requirementType = (RequirementType) types.get(name.toUpperCase());
        if(requirementType == null) {
            // not cached yet: reload the cache once and retry
            initialize(conn, true);
            requirementType = (RequirementType) types.get(name.toUpperCase());
        }
        return requirementType;
    }

    /**
     * initialize is synchronized on the same class, so the nested calls re-enter the lock this
     * method already holds.
     */
    public static synchronized RequirementType getInstanceById(Connection conn, int id) {
        initialize(conn, false);
        RequirementType requirementType = (RequirementType) typesById.get(new Integer(id));
        if(requirementType == null) {
            // not cached yet: reload the cache once and retry
            initialize(conn, true);
            requirementType = (RequirementType) typesById.get(new Integer(id));
        }
        return requirementType;
    }

    public String toString() {
        return name;
    }

    /**
     * Equality uses only the trimmed name, case-sensitively; id and description are ignored, and
     * hashCode follows the same rule.
     */
    public boolean equals(Object o) {
        if(this == o) return true;
        if(!(o instanceof RequirementType)) return false;

        final RequirementType requirementType = (RequirementType) o;

        if(name != null ? !name.equals(requirementType.name) : requirementType.name != null) return false;

        return true;
    }

    public int hashCode() {
        return (name != null ? name.hashCode() : 0);
    }


    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    /**
     * Utility method to return a requirement type name corresponding to a given requirement type ID
     * @param typeId type ID
     * @return requirement type name
     */
    public static String getType(int typeId) {
        // Goes through the id cache, so it may trigger a reload; it returns null when no type has
        // that id.
        RequirementType reqType = getInstanceById(typeId);
        return (reqType != null ? reqType.getName() : null);
    }

    

	/**
	 * The caller's connection is used as given; unlike initialize, a null connection is not
	 * replaced, and the objects returned are new ones, not the cached ones.
	 */
	public static RequirementType[] getAll(Connection context) {
		try {
			Collection t = new ArrayList();
			for (Iterator i = dao.findAll(context).iterator(); i.hasNext();) {
				RequirementTypeData requirementTypeData = (RequirementTypeData) i.next();
				RequirementType rt = new RequirementType();
				rt.name = requirementTypeData.getValue().trim();
				rt.id = requirementTypeData.getTypeId();
				rt.description = requirementTypeData.getDescription();
				t.add(rt);
			}
			return (RequirementType[]) t.toArray(new RequirementType[t.size()]);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Looks up names by this object's id on every call, without using the cache.
	 */
	public RequirementName[] getRequirementNames(Connection context) {
		Collection c = RequirementName.findByRequirementType(context, id);
		return (RequirementName[]) c.toArray(new RequirementName[c.size()]);
	}

}
