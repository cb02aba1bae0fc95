/*
 * Software categories form a tree through a nullable parent category id, and
 * findTopLevelCategories returns those the DAO finds with a null parent. Every
 * createSoftwareCategory overload funnels into the five-argument form, which inserts through the
 * shared DAO and replaces the object's id with the key insert returns. Lookups and doUpdate use
 * the same DAO and rethrow SQLException as DataCenterSystemException. Deletion is recursive: the
 * children found by parent id are deleted, each with its own subtree, before the category's own
 * row.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareCategoryDAO;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

public class SoftwareCategory extends DomainObject implements Serializable {
    /**
     * One DAO instance is shared by every static method and instance of the class.
     */
    private static SoftwareCategoryDAO dao = new SoftwareCategoryDAO();
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of Example Vendor\n5724-F75\n" +
        "(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";


    /**
     * The id stays -1 until setId or the insert in createSoftwareCategory replaces it.
     */
    private int id = -1;
    private String name = null;
    private String description = null;
    /**
     * This is an Integer rather than an int so that null can stand for a category with no parent.
     */
    private Integer parentCategoryId = null;
    
    public SoftwareCategory() {
        super();
    }

    private SoftwareCategory(int id,
            String name,
            String description,
            Integer parentCategoryId) {
        super();
        this.id = id;
        this.name = name;
        this.description = description;
        this.parentCategoryId = parentCategoryId;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    public Integer getParentCategoryId() {
        return this.parentCategoryId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String value) {
        this.name = value;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public void setParentCategoryId(Integer id) {
        this.parentCategoryId = id;
    }

    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findTopLevelCategories(Connection context) {
        try {
            return dao.findByNullParent(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByParentCategory(Connection context, int parentId) {
        try {
            // The int is boxed because the DAO lookup takes an Integer parent id.
            return dao.findByParentCategoryId(context, new Integer(parentId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareCategory findById(Connection context, int id) {
        try {
            return dao.findByPrimaryKey(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareCategory findByName(Connection context, String name) {
        try {
            return dao.findByName(context, name);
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

    public static Collection getModulesByCategory(Connection context, int categoryId) {
        // Modules are looked up through SoftwareModule, not through this class's DAO.
        return SoftwareModule.findByCategoryId(context, categoryId);
    }

    public void delete(Connection context) {
        // Deletes this category and its whole subtree by its current id. On an object whose id is
        // still -1, the call runs with -1.
        delete(context, this.id);
    }

    /**
     * Deletes depth-first: each child's delete calls back into this method with the child's id, so
     * leaves go before their parents. For example, with A above B above C, delete(A) first reaches
     * delete(C), then removes C, then B, then A. If a nested call fails, it throws
     * DataCenterSystemException, and rows already deleted are not restored here.
     */
    public static void delete(Connection context, int id) {
        try {
            // Delete the subcategories first
            Collection softwareCetgories = findByParentCategory(context, id);
            Iterator it = softwareCetgories.iterator();
            while (true) {
                // The loop ends once no child is left. With no subcategories, only the category's
                // own row is deleted.
                if ((it == null) || (!it.hasNext()))
                    break;
                ((SoftwareCategory)it.next()).delete(context);
            }

            dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareCategory createSoftwareCategory(Connection context,
            String name,
            String description) {
        // The name-and-description form creates a top-level category (null parent) with the
        // placeholder id -1.
        return createSoftwareCategory(context,
                -1,
                name,
                description,
                null);
    }

    public static SoftwareCategory createSoftwareCategory(Connection context,
            String name,
            String description,
            Integer parentCategoryId) {
        return createSoftwareCategory(context,
                -1,
                name,
                description,
                parentCategoryId);
    }

    public static SoftwareCategory createSoftwareCategory(Connection context,
            int id,
            String name,
            String description) {
        return createSoftwareCategory(context,
                id,
                name,
                description,
                null);
    }

    public static SoftwareCategory createSoftwareCategory(Connection context,
            int id,
            String name,
            String description,
            Integer parentCategoryId) {
        SoftwareCategory category = new SoftwareCategory(id,
                name,
                description,
                parentCategoryId);

        try {
            // The id given to the factory, such as -1 from the shorter overloads, goes into the
            // object passed to insert. It is then overwritten by the key insert returns.
            category.setId(dao.insert(context, category));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return category;
    }

    public Collection getSubCategories(Connection context) {
        // Returns direct children only; deeper levels need another call on each child.
        return findByParentCategory(context, getId());
    }
}
