package com.ibm.tivoli.tpm.rolebase;

import com.ibm.tivoli.tpm.rolebase.oracle.TPMExternalRoleAssocAuditDAO;
import com.quasavio.kanaha.datacentermodel.AuditBase;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * Audit row for one association between a TPM role and an external role. Rows are only ever
 * inserted, deleted or read through the static methods; saving changes to an existing row is
 * refused by doUpdate.
 */
public class TPMExternalRoleAssocAudit extends AuditBase {
   public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

   /**
    * One DAO instance is shared by every caller, so each method passes in its own connection
    * rather than holding one.
    */
   private static TPMExternalRoleAssocAuditDAO dao = new TPMExternalRoleAssocAuditDAO();

   private int tpmExternalRoleId;

   private int tpmRoleId;

   private int externalRoleId;

   private boolean disabled;

   //construct a fake audit object for creating audit
   public TPMExternalRoleAssocAudit() {
      // An audit id of -1 marks an object that has not been stored yet; the id from the database
      // replaces it only after an insert.
      this.setAuditId(-1);
   }

   /**
    * Construct TPMExternalRoleAssocAudit object given following parameter
    * 
    * @param tpmExternalRoleId
    * 
    * @param tpmRoleId
    * 
    * @param externalRoleId
    * 
    * @param disabled
    * 
    * @param auditId
    * 
    * @param auditTime
    * 
    * @param auditUsername
    */
   private TPMExternalRoleAssocAudit(int tpmExternalRoleId, int tpmRoleId,
         int externalRoleId, boolean disabled, int auditId, Date auditTime,
         String auditUsername, String auditBusinessContext,
         int auditOperationTypeId) {

      // The five audit fields are kept by AuditBase, and the association fields are set after the
      // superclass is built.
      super(auditId, auditTime, auditUsername, auditBusinessContext,
            auditOperationTypeId);
      this.tpmExternalRoleId = tpmExternalRoleId;
      this.tpmRoleId = tpmRoleId;
      this.externalRoleId = externalRoleId;
      this.disabled = disabled;

   }

   /* ------------ Property Setter and Getter Method ------------ */
   public int getTpmExternalRoleId() {
      return tpmExternalRoleId;
   }

   public void setTpmExternalRoleId(int tpmExternalRoleId) {
      this.tpmExternalRoleId = tpmExternalRoleId;
   }

   public int getTpmRoleId() {
      return tpmRoleId;
   }

   public void setTpmRoleId(int tpmRoleId) {
      this.tpmRoleId = tpmRoleId;
   }

   public int getExternalRoleId() {
      return externalRoleId;
   }

   public void setExternalRoleId(int externalRoleId) {
      this.externalRoleId = externalRoleId;
   }

   public boolean isDisabled() {
      return disabled;
   }

   public void setDisabled(boolean disabled) {
      this.disabled = disabled;
   }

   /**
    * Creates entry in the audit table for the business context information
    * 
    * @param connContext -
    *           JDBC connection
    * @return the saved audit object carrying its new audit id
    */
   public static TPMExternalRoleAssocAudit createTPMExternalRoleAssocAudit(
         Connection connContext, int tpmExternalRoleId, int tpmRoleId,
         int externalRoleId, boolean disabled, int auditId, Date auditTime,
         String auditUsername, String auditBusinessContext,
         int auditOperationTypeId) {

      // The auditId passed in is used only until the insert returns; the returned object carries
      // the id produced by dao.insert.
      TPMExternalRoleAssocAudit auditObject = new TPMExternalRoleAssocAudit(
            tpmExternalRoleId, tpmRoleId, externalRoleId, disabled, auditId,
            auditTime, auditUsername, auditBusinessContext,
            auditOperationTypeId);
      try {
         // The id is set only if the insert succeeds. On a SQLException the half-built object is
         // dropped, and the caller gets an unchecked DataCenterSystemException instead.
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
         // SQL failures are rethrown as the unchecked DataCenterSystemException, so callers need
         // no throws clause. Every method in this class follows the same rule.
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
         // Removes in one call every audit row the DAO matches against e_date, not a single row.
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
         // forUpdate is accepted but not passed on, so no row lock is requested here or in any
         // other finder in this class.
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
    * @return TPMExternalRoleAssocAudit object - formed with the properties
    *         fetched from database
    */
   public static TPMExternalRoleAssocAudit findByAuditId(
         Connection connContext, boolean forUpdate, int auditId) {

      try {
         // Whatever the DAO returns for an unknown id is handed straight back, with nothing
         // checked here.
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
         // startTime and endTime are passed to the DAO in that order; swapping them changes what
         // the DAO is asked to match.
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
         // The user name and both times go to the DAO together, so all three conditions are
         // applied by the one query.
         return dao
               .findByUserNameAndTime(connContext, userName, startTime, endTime);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Audit rows are append-only, so any attempt to update one fails with the "update not
    * supported" error code.
    */
   protected void doUpdate(Connection connContext) {
      throw new DataCenterSystemException(
            ErrorCode.COPCOM168EdcmUpdateNotSupported,
            "TPMExternalRoleAssocAudit");
   }
}
