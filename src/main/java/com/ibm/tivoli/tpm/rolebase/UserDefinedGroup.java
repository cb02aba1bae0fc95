package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.UserDefinedGroupDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A user defined group, stored and looked up through its DAO.
 */
public class UserDefinedGroup extends DomainObject {
   /**
    * A user defined group. Unlike the predefined group, this one can be updated: doUpdate writes
    * all of its fields through the DAO.
    */
   public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   private int userDefinedGroupId;

   private String name;

   private String description;

   private String type;

   private String displayName;

   /**
    * Default type of user defined groups
    */
   private static final String DEFAULT_TYPE = "NORMAL";

   /**
    * Static Instance of the implementation dependent DAO
    */
   private static com.ibm.tivoli.tpm.rolebase.dao.UserDefinedGroupDAO userDefinedGroupDAO = new UserDefinedGroupDAO();

   /* ------------ Helper methods ------------ */
   /**
    * Creates and stores a group with a generated id.
    * 
    * @param conn
    *           The database context
    * @param name
    *           the arbitrary name to give this group
    * @param description
    *           the description you want for this group
    */
   public static UserDefinedGroup createUserDefinedGroup(Connection conn,
         String name, String description, String displayName, String type) {
      // The -1 id is provisional and is replaced by the id that the insert returns.
      return createUserDefinedGroup(conn, -1, name, description, displayName,
            type);
   }

   public static UserDefinedGroup createUserDefinedGroup(Connection conn,
         String name, String description) {
      // The name doubles as the display name, and the type defaults to NORMAL.
      return createUserDefinedGroup(conn, -1, name, description, name,
            DEFAULT_TYPE);
   }
   
   public static UserDefinedGroup createUserDefinedGroup(Connection conn,
         String name, String description, String displayName) {
      // The type defaults to NORMAL.
      return createUserDefinedGroup(conn, -1, name, description, displayName,
            DEFAULT_TYPE);
   }

   /**
    * Creates the group, stores it and sets the id returned by the insert.
    */
   public static UserDefinedGroup createUserDefinedGroup(Connection conn,
         int id, String name, String description, String displayName,
         String type) {
      try {
         // On SQLException the group is not returned and the error is wrapped as
         // DataCenterSystemException.
         UserDefinedGroup userDefinedGroup = new UserDefinedGroup(id, name,
               description, displayName, type);
         userDefinedGroup.setUserDefinedGroupId(userDefinedGroupDAO.insert(
               conn, userDefinedGroup));
         return userDefinedGroup;
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /* ------------ Constructors ------------ */
   public UserDefinedGroup(int id, String name, String description,
         String displayName, String type) {
      // The display name is stored as given. getDisplayName has no fallback to name, so it can
      // return null.
      this.userDefinedGroupId = id;
      this.name = name;
      this.description = description;
      this.type = type;
      this.displayName = displayName;
   }

   public UserDefinedGroup() {

   }

   /* ------------ DomainObject abstract definitions ------------ */
   /**
    * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(Connection)
    */
   protected void doUpdate(Connection context) {
      // The row written is chosen by the DAO from this object's fields. Its id has to match an
      // existing group for the update to change anything.
      try {
         //call the dao to perform the actual update
         userDefinedGroupDAO.update(context, this);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /* ------------ Property Setter and Getter Method ------------ */

   public void setUserDefinedGroupId(int id) {
      this.userDefinedGroupId = id;
   }

   /**
    * @param displayName
    *           The display and descriptive name for this group
    */
   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   /**
    * @param description
    *           The arbitrary description for the group
    */
   public void setDescription(String description) {
      this.description = description;
   }

   /**
    * @param type
    *           The type of this group
    */
   public void setType(String type) {
      this.type = type;
   }

   /**
    * @param name
    *           The arbitrary name of this group.
    */
   public void setName(String name) {
      this.name = name;
   }

   /**
    * @return the name for this group which may be used to represent this group
    *         in user and descriptive interfaces
    */
   public String getDisplayName() {
      return displayName;
   }

   /**
    * @return the current description of this group
    */
   public String getDescription() {
      return description;
   }

   /**
    * @return the type of this group as assigned
    * @see {@link UserDefinedGroup#DEFAULT_TYPE}
    */
   public String getType() {
      return type;
   }

   /**
    * @return the arbitrary name assigned this group
    */
   public String getName() {
      return name;
   }

   /**
    * @return The internal Id (or Primary key if you prefer) of this group
    */
   public int getUserDefinedGroupId() {
      return userDefinedGroupId;
   }

   /* ------------ DAO Accessors ------------ */
   /**
    * This behaves exactly as {@link UserDefinedGroup#delete(Connection, int)
    * static} below
    * 
    * @param conn
    *           our database context
    */
   public void delete(Connection conn) {
      // Deletes by this object's current id, which is -1 until an insert or setter sets it.
      delete(conn, this.userDefinedGroupId);
   }

   /**
    * Delete the specified user defined group
    * 
    * @param conn
    *           our data base context
    * @param id
    *           the group id you want to remove from the underlying datasource
    */
   public static void delete(Connection conn, int id) {
      try {
         userDefinedGroupDAO.delete(conn, id);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Retrieve all user defined groups
    * 
    * @param conn
    *           our database context
    * @return a collection of user defined groups
    */
   public static Collection findAll(Connection conn) {
      try {
         return userDefinedGroupDAO.findAll(conn);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Retrieve group information based on the internal group identifier requested
    * 
    * @param conn
    *           our database context
    * @param forUpdate
    *           whether or not this should lock the row in the database
    * @param id
    *           the internal group id we are searching for
    * @return the matching group
    */
   public static UserDefinedGroup findById(Connection conn, boolean forUpdate,
         int id) {
      try {
         // forUpdate is passed through to the DAO, which applies any row locking.
         return userDefinedGroupDAO.findById(conn, forUpdate, id);
       } catch (SQLException sqlex) {
         throw new DataCenterSystemException(sqlex);
      }
   }

   /**
    * Retrieve group information based on the internal group identifier requested
    * 
    * @param conn
    *           our database context
    * @param id
    *           the internal group id we are searching for
    * @return the matching group
    */
   public static UserDefinedGroup findById(Connection conn, int id) {
      try {
        return userDefinedGroupDAO.findById(conn, id);
      } catch (SQLException sqlex) {
         throw new DataCenterSystemException(sqlex);
      }
   }

   /**
    * Find the groups with the given name in the datasource.
    * 
    * @param conn
    *           our database context
    * @param name
    *           the user defined name of the group you want to find
    * @return a collection of groups with that name
    */
   public static Collection findByName(Connection conn, String name) {
      try {
          return userDefinedGroupDAO.findByName(conn, name);
      } catch (SQLException sqlex) {
         throw new DataCenterSystemException(sqlex);
      }
   }

   /**
    * Find the groups of the given type.
    * 
    * @param conn
    *           our database context
    * @param type
    *           the category of groups you need to search for
    * @return all the user defined groups that have the passed type
    */
   public static Collection findByType(Connection conn, String type) {
      try {
         return userDefinedGroupDAO.findByType(conn, type);
      } catch (SQLException sqlex) {
         throw new DataCenterSystemException(sqlex);
      }
   }

   public static void update(Connection connection, int userDefinedGroupId,
         String name, String displayName, String description, String type) {
      // Builds a temporary object from the arguments and writes it straight away, without loading
      // the current row first. Any field passed as null is written as null.
      UserDefinedGroup userDefinedGroup = new UserDefinedGroup(
            userDefinedGroupId, name, description, displayName, type);
      userDefinedGroup.doUpdate(connection);
   }
}
