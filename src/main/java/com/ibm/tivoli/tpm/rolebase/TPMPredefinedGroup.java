package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.TPMPredefinedGroupDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DomainObject;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A predefined group, stored and looked up through its DAO.
 */
public class TPMPredefinedGroup extends DomainObject {
   /**
    * A predefined group row with a name, display name, description, type and disabled flag. Once
    * stored it cannot be updated through doUpdate, but it can be deleted or found by id or name.
    */
   public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   /**
    * The internal id for this group.
    */
   private int tpmPredefinedGroupId;

   /**
    * The name to be used for the group
    */
   private String name;

   /**
    * The description given to this group in the database.
    */
   private String description;

   /**
    * The display name for this group.
    */
   private String displayName;

   /**
    * The type of this group.
    */
   private String type;

   /**
    * Indicates whether this group is disabled
    */
   private boolean disabled;

   /**
    * The default type of this group.
    */
   private static final String DEFAULT_TYPE = "NORMAL";

   /**
    * Instance of the dao for this group class
    */
   private static TPMPredefinedGroupDAO tpmPredefinedRoleDAO = new TPMPredefinedGroupDAO();

   /* ------------ Helper methods ------------ */
   /**
    * Creates and stores a group with a generated id, using the name as the
    * display name and the default type.
    * 
    * @param conn
    *           The database context
    * @param name
    *           the arbitrary name to give this group
    * @param description
    *           the description you want for this group
    */
   public static TPMPredefinedGroup createTPMPredefinedGroup(Connection conn,
         String name, String description) {
      // The name is passed twice so that it also serves as the display name. The -1 id is replaced
      // by the id that the insert returns.
      return createTPMPredefinedGroup(conn, -1, name, name, description,
            DEFAULT_TYPE, false);
   }

   /**
    * This variant allows you to provide the real display name of this group
    * instead of having to give arbitrary names.
    * 
    * @param conn
    *           The database context
    * @param name
    *           the name to give this group
    * @param displayName
    *           the name to display for this group
    * @param description
    *           the description you want for this group
    */
   public static TPMPredefinedGroup createTPMPredefinedGroup(Connection conn,
         String name, String displayName, String description) {

      // Always creates an enabled group of type NORMAL.
      return createTPMPredefinedGroup(conn, -1, name, displayName, description,
            DEFAULT_TYPE, false);
   }

   /**
    * Creates the group, stores it and sets the id returned by the insert.
    * 
    * @param conn
    *           the database context
    * @param tpmRoleId
    *           the id for this group
    * @param name
    *           the arbitrary name to give this group
    * @param displayName
    *           the name to display for this group
    * @param description
    *           the description you want for this group
    */
   public static TPMPredefinedGroup createTPMPredefinedGroup(Connection conn,
         int tpmRoleId, String name, String displayName, String description,
         String type, boolean disabled) {
      try {
         // The tpmRoleId given here is only a provisional value. It is overwritten by the id that
         // the DAO insert returns, so callers must read the id from the returned object.
         TPMPredefinedGroup tpmRole = new TPMPredefinedGroup(tpmRoleId, name,
               displayName, description, type, disabled);
         // If insert throws, the id is never assigned and nothing is returned. The SQLException is
         // wrapped in the unchecked DataCenterSystemException.
         tpmRole.setTpmPredefinedGroupId(tpmPredefinedRoleDAO.insert(conn,
               tpmRole));
         return tpmRole;
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Creates an enabled group.
    * 
    * @param conn
    *           the database context
    * @param tpmRoleId
    *           a unique internal identifier for this group
    * @param name
    *           the arbitrary name to give this group
    * @param displayName
    *           the name to display to the client
    * @param description
    *           the description you want for this group
    */
   public static TPMPredefinedGroup createTPMPredefinedGroup(Connection conn,
         int tpmRoleId, String name, String displayName, String description,
         String type) {

      // Same as the full variant with disabled set to false.
      return createTPMPredefinedGroup(conn, tpmRoleId, name, displayName,
            description, type, false);
   }

   /* ------------ Constructors and initializers ------------ */
   /**
    * If you use this remember that you want to make sure you set all the
    * appropriate variables before using this group
    */
   public TPMPredefinedGroup() {
   }

   /**
    * @param id
    *           the id of the new group
    * @param name
    *           the arbitrary name to give the new group
    * @param displayName
    *           The name to use when displaying the name in a client
    * @param description
    *           the string descripting what this group does
    * @param type
    *           The type of group this is
    * @param disabled
    *           is the group disabled
    */
   public TPMPredefinedGroup(int id, String name, String displayName,
         String description, String type, boolean disabled) {
      this.tpmPredefinedGroupId = id;
      this.name = name;
      this.displayName = displayName;
      this.description = description;
      this.type = type;
      this.disabled = disabled;
   }

   /* ------------ DomainObject required methods ------------ */
   protected void doUpdate(Connection context) {
      // Predefined groups are never updated in place; a call always throws with the "update not
      // supported" code.
      throw new DataCenterSystemException(
            ErrorCode.COPCOM168EdcmUpdateNotSupported,
            "TPMPredefinedGroup");
   }

   /* ------------ local field setters ------------ */
   /**
    * Changes the current name
    * 
    * @param name
    *           the arbitrary name to assign to this group
    */
   public void setName(String name) {
      this.name = name;
   }

   /**
    * Changes the current description of this group
    * 
    * @param description
    *           the description you want for this group
    */
   public void setDescription(String description) {
      this.description = description;
   }

   /**
    * Changes the current type of this group
    * 
    * @param type
    *           the type you want for this group
    */
   public void setType(String type) {
      this.type = type;
   }

   /**
    * Set whether or not this group is disabled
    * 
    * @param disabled
    *           whether or not this group is disabled
    */
   public void setDisabled(boolean disabled) {
      this.disabled = disabled;
   }

   /**
    * Changes the current internal ID of this group.
    * 
    * @param id
    *           a unique internal identifier for this group
    */
   public void setTpmPredefinedGroupId(int id) {
      this.tpmPredefinedGroupId = id;
   }

   /**
    * Set the name to use when displaying the group through a client
    * 
    * @param displayName
    *           the name to use when displaying the group
    */
   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   /* ------------ local field getters ------------ */
   /**
    * @return the current arbitrary name assigned to this group
    */
   public String getName() {
      return name;
   }

   /**
    * @return the current description of this group
    */
   public String getDescription() {
      return description;
   }

   /**
    * @return the type of this group
    */
   public String getType() {
      return type;
   }

   /**
    * @return the name to use in a client display of this object, falling back
    *         to the name when no display name is set
    */
   public String getDisplayName() {
      // A display name that is null, empty or only whitespace falls back to name. For example, a
      // display name of "  " returns name, which may itself be null.
      if (displayName == null || displayName.trim().length() == 0) {
         return name;
      }
      return displayName;
   }

   /**
    * @return whether this group is disabled
    */
   public boolean isDisabled() {
      return disabled;
   }

   /**
    * This behaves exactly as
    * {@link TPMPredefinedGroup#delete(Connection, int) static} below
    * 
    * @param conn
    *           our database context
    */
   public void delete(Connection conn) {
      // Deletes by the id held in this object. On an object that was never stored, that id is
      // whatever the constructor or setter gave it, such as -1.
      delete(conn, tpmPredefinedGroupId);
   }

   /**
    * @return the id of this group
    */
   public int getTpmPredefinedGroupId() {
      return tpmPredefinedGroupId;
   }

   /* ------------ Static DAO accesses ------------ */
   /**
    * This will remove a group from the database.
    * 
    * @param conn
    *           the database context
    * @param id
    *           the id of the group to delete
    */
   public static void delete(Connection conn, int id) {
      try {
         // SQL failures are rethrown as the unchecked DataCenterSystemException, the same as every
         // other DAO call in this class.
         tpmPredefinedRoleDAO.delete(conn, id);
      } catch (SQLException sqlex) {
         throw new DataCenterSystemException(sqlex);
      }
   }

   /**
    * @param conn
    *           the database context
    * @return a collection of group objects
    */
   public static Collection findAll(Connection conn) {
      try {
         return tpmPredefinedRoleDAO.findAll(conn);
      } catch (SQLException sqlex) {
         throw new DataCenterSystemException(sqlex);
      }
   }

   /**
    * @param conn
    *           the database context to query
    * @param forUpdate
    *           whether or not this should lock the row in the database
    * @param tpmPredefinedGroupId
    *           the id to search the underlying dao for
    * @return the matching group, @see TPMPredefinedGroup
    */
   public static TPMPredefinedGroup findById(Connection conn,
         boolean forUpdate, int tpmPredefinedGroupId) {
      try {
         // Only this overload passes forUpdate to the DAO, which uses it for row locking.
         return tpmPredefinedRoleDAO.findById(conn, forUpdate,
               tpmPredefinedGroupId);
      } catch (SQLException sqlex) {
         throw new DataCenterSystemException(sqlex);
      }
   }

   /**
    * @param conn
    *           the database context to query
    * @param roleId
    *           the id to search the underlying dao for
    * @return the matching group, @see TPMPredefinedGroup
    */
   public static TPMPredefinedGroup findById(Connection conn, int roleId) {
      try {
         // Relies on the DAO default for locking, since no forUpdate flag is passed.
         return tpmPredefinedRoleDAO.findById(conn, roleId);
      } catch (SQLException sqlex) {
         throw new DataCenterSystemException(sqlex);
      }
   }

   /**
    * @param conn
    *           the database context to query
    * @param name
    *           the group name to search the underlying dao for
    * @return a collection of matching groups
    */
   public static Collection findByName(Connection conn, String name) {
      try {
         return tpmPredefinedRoleDAO.findByName(conn, name);
      } catch (SQLException sqlex) {
         throw new DataCenterSystemException(sqlex);
      }
   }

}
