package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.UserDefinedGroupAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit row holding a snapshot of a user defined group. It supports insert, delete and query only;
 * updates are refused.
 */
public class UserDefinedGroupAudit extends AuditBase {
   public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   /**
    * One shared DAO instance; each call supplies its own connection.
    */
   private static UserDefinedGroupAuditDAO dao = new UserDefinedGroupAuditDAO();

   private int userDefinedGroupId;

   private String displayName;

   private String description;

   private String type;

   private String name;

   //construct a fake audit object for creating audit
   public UserDefinedGroupAudit() {
      // The -1 audit id marks an object that has not been stored. A real id comes only from
      // createUserDefinedGroupAudit.
      this.setAuditId(-1);
   }

   /**
    * Construct UserDefinedGroupAudit object given following parameter
    * 
    * @param userDefinedGroupId
    * 
    * @param displayName
    * 
    * @param description
    * 
    * @param type
    * 
    * @param name
    * 
    * @param auditId
    * 
    * @param auditTime
    * 
    * @param auditUsername
    */
   private UserDefinedGroupAudit(int userDefinedGroupId, String displayName,
         String description, String type, String name, int auditId,
         Date auditTime, String auditUsername, String auditBusinessContext,
         int auditOperationTypeId) {

      // AuditBase keeps the audit fields, and the group snapshot fields follow.
      super(auditId, auditTime, auditUsername, auditBusinessContext,
            auditOperationTypeId);
      this.userDefinedGroupId = userDefinedGroupId;
      this.displayName = displayName;
      this.description = description;
      this.type = type;
      this.name = name;
   }

   /* ------------ Property Setter and Getter Method ------------ */
   public int getUserDefinedGroupId() {
      return userDefinedGroupId;
   }

   public void setUserDefinedGroupId(int userDefinedGroupId) {
      this.userDefinedGroupId = userDefinedGroupId;
   }

   public String getDisplayName() {
      return displayName;
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public String getType() {
      return type;
   }

   public void setType(String type) {
      this.type = type;
   }

   public String getName() {
      return name;
   }

   public void setName(String name) {
      this.name = name;
   }

   /**
    * Creates entry in the audit table for the business context information
    * 
    * @param connContext -
    *           JDBC connection
    * @return the saved audit object carrying its new audit id
    */
   public static UserDefinedGroupAudit createUserDefinedGroupAudit(
         Connection connContext, int userDefinedGroupId, String displayName,
         String description, String type, String name, int auditId,
         Date auditTime, String auditUsername, String auditBusinessContext,
         int auditOperationTypeId) {

      // The auditId argument is provisional and is replaced with the id returned by dao.insert.
      UserDefinedGroupAudit auditObject = new UserDefinedGroupAudit(
            userDefinedGroupId, displayName, description, type, name, auditId,
            auditTime, auditUsername, auditBusinessContext,
            auditOperationTypeId);
      try {
         // The id is set only after a successful insert. A SQLException becomes the unchecked
         // DataCenterSystemException.
         auditObject.setAuditId(dao.insert(connContext, auditObject));
         return auditObject;
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Deletes entry in the Audit table for the AuditId
    * 
    * @param connContext -
    *           JDBC connection
    * @param auditId -
    *           unique Id of the row to delete
    */
   public static void delete(Connection connContext, int auditId) {
      try {
         dao.delete(connContext, auditId);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Deletes entries in the Audit table for the business context information
    * 
    * @param connContext -
    *           JDBC connection
    * @param e_date -
    *           Given end date of the business context
    */
   public static void obsolete(Connection connContext, Date e_date) {
      try {
         // May remove many audit rows in one call, depending on how the DAO matches e_date.
         dao.obsolete(connContext, e_date);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Return all the business context information in the Audit Database
    * 
    * @param connContext -
    *           JDBC connection
    * @return Collection - With all information in the business context topic
    */
   public static Collection findAll(Connection connContext, boolean forUpdate) {
      try {
         // forUpdate is ignored here and in every other finder of this class, so nothing is
         // locked.
         return dao.findAll(connContext);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Return business context information for the given AuditId
    * 
    * @param connContext -
    *           JDBC connection
    * @param auditId -
    *           Unique Id of the business context
    * @return UserDefinedGroupAudit object - formed with the properties fetched
    *         from database
    */
   public static UserDefinedGroupAudit findByAuditId(Connection connContext,
         boolean forUpdate, int auditId) {
      try {
         return dao.findByAuditId(connContext, auditId);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Return business context information for the given end time
    * 
    * @param connContext -
    *           JDBC connection
    * @param endTime -
    *           Given End Time
    * @return Collection - Contains collection of matching objects
    */
   public static Collection findByEndTime(Connection connContext,
         boolean forUpdate, Date endTime) {
      try {
         return dao.findByEndTime(connContext, endTime);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Return business context information for the given start time
    * 
    * @param connContext -
    *           JDBC connection
    * @param startTime -
    *           Given Start Time
    * @return Collection - Contains collection of matching objects
    */
   public static Collection findByStartTime(Connection connContext,
         boolean forUpdate, Date startTime) {
      try {
         return dao.findByStartTime(connContext, startTime);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Return business context information between two times
    * 
    * @param connContext -
    *           JDBC connection
    * @param startTime -
    *           Lower value of the start Time
    * @param endTime -
    *           Upper value of the end Time
    * @return Collection with the above conditions satisfied
    */
   public static Collection findByTime(Connection connContext,
         boolean forUpdate, Date startTime, Date endTime) {
      try {
         // The DAO receives startTime before endTime; the argument order must be kept.
         return dao.findByTime(connContext, startTime, endTime);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Return business context information for the given user name
    * 
    * @param connContext -
    *           JDBC connection
    * @param userName -
    *           Given user name
    * @return Collection - Contains collection of matching objects
    */
   public static Collection findByUserName(Connection connContext,
         boolean forUpdate, String userName) {
      try {
         return dao.findByUserName(connContext, userName);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Find business Context information for the given UserName within a time
    * interval
    * 
    * @param connContext -
    *           JDBC connection
    * @param userName -
    *           Given user name
    * @return Collection with the above conditions satisfied
    */
   public static Collection findByUserNameAndTime(Connection connContext,
         boolean forUpdate, String userName, Date startTime, Date endTime) {
      try {
         return dao
               .findByUserNameAndTime(connContext, userName, startTime, endTime);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   protected void doUpdate(Connection connContext) {
      // Audit rows are append-only, so updates always fail with the "update not supported" code.
      throw new DataCenterSystemException(
            ErrorCode.COPCOM168EdcmUpdateNotSupported, "UserDefinedGroupAudit");
   }

}
