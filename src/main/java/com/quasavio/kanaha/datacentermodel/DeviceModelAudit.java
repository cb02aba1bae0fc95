package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DeviceModelAuditDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

/**
 * A representation of a DeviceModelAudit element in the DataCenterModel
 * Properties:
 * id
 * tcDriverId
 * description
 */
public class DeviceModelAudit extends AuditBase {

   /** Access to Device Model Audit table. */
   private static DeviceModelAuditDAO dao = new DeviceModelAuditDAO();

   /**
    * Holds the audited device model's id, separate from the audit id kept in AuditBase.
    */
   private int id;
   private Integer tcDriverId;
   private String description;

   /**
    * Default constructor -- no parameters.
    */
   public DeviceModelAudit() {
      // -1 marks an audit record that has not been stored yet.
      this.setAuditId(-1);
   }

   /**
    * Constructor.
    *
    * @param id of the new Device Model Audit.
    * @param tcDriverId of the new Device Model Audit.
    * @param description of the new Device Model Audit.
    * 
    */
   private DeviceModelAudit(final int id, final Integer tcDriverId, final String description, 
         final int auditId, final Date auditTime, final String auditUsername, final String auditBusinessContext,  final int auditOperationTypeId) {
	      
	   // The audit fields go to AuditBase; the fields below copy the device model's state.
	   super(auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);
      this.id = id;
      this.tcDriverId = tcDriverId;
      this.description = description;
   }

   /**
    * @return the ID number of this object.
    */
   public int getId() {
      return id;
   }

   /**
    * Sets the ID number of this object.
    *
    * @param id
    */
   public void setId( int id ) {
      this.id = id;
   }

   /**
    * Returns the TcDriver identifier.
    * @return the tcDriverId.
    */
   public Integer getTcDriverId() {
      return tcDriverId;
   }

   /**
    * Sets the TcDriver identifier.
    * @param tcDriverId
    *           the tcDriverId to set.
    */
   public void setTcDriverId(final Integer tcDriverId) {
      this.tcDriverId = tcDriverId;
   }

   public String getDescription() {
      return description;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   /**
    * Create DeviceModelAudit for the given device model.
    * @param deviceModelId Id for deviceModelAudit.
    * @param tcDriverId TcDriver Id for deviceModelAudit.
    * @param description for deviceModelAudit.
    * @return DeviceModelAudit object.
    */
   public static DeviceModelAudit createDeviceModelAudit(final Connection connContext, int deviceModelId, Integer tcDriverId, String description, final int auditId, final Date auditTime, final String auditUsername, final String auditBusinessContext, final int auditOperationTypeId ) {
	   // deviceModelId becomes this record's id, the id of the audited model and not of the audit
	   // row.
	   DeviceModelAudit auditObject = new DeviceModelAudit(deviceModelId, tcDriverId, description, auditId, auditTime, auditUsername, auditBusinessContext, auditOperationTypeId);

	   try {
		   // The audit id returned by the insert replaces the one given by the caller.
		   auditObject.setAuditId(dao.insert(connContext, auditObject));
		   return auditObject;
	   } catch (SQLException e) {
		   throw new DataCenterSystemException(e);
	   }
   }

   //Audit record accessors
   
   /**
    * Deletes the device model audit object with the given ID from the database.
    *
    * @param conn the database connection context 
    * @param id - the ID
    */
   public static void delete(final Connection conn, final int id) {
      try {
         dao.delete(conn, id);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }
   
   /**
    * Deletes device model audit objects with the given end time from the database.
    *
    * @param conn the database connection context 
    * @param Date
    */
   public static void obsolete(final Connection conn, final Date e_date) {
      try {
          // Every record matching the given date is deleted in a single DAO call.
          dao.obsolete(conn, e_date);
       } catch (SQLException e) {
          throw new DataCenterSystemException(e);
       }
	   
   }

   /**
    * Gets all of the Device Model Audits. Is equivalent to calling select,
    * no Where SQL clause specified. No parameters.
    *
    * @param conn the connection context
    * @param forUpdate flag to determine if the method supports updating
    * @return a collection of device model audits.
    */
   public static Collection findAll(final Connection connContext, final boolean forUpdate) {
      try {
         // forUpdate is accepted here but never passed to the DAO, in this and the finders that
         // follow.
         return dao.findAll(connContext);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * @param connContext the connection context
    * @param forUpdate flag to determine if the method supports updating
    * @param AuditId of the Device models to return.
    * @return the Device Model Audits based on the given Id.
    */
   public static DeviceModelAudit findByAuditId(final Connection connContext, final boolean forUpdate, int auditId) {
      try {
         return dao.findByAuditId(connContext, auditId);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }


   /**
    * @param connContext the connection context
    * @param forUpdate flag to determine if the method supports updating
    * @param the end time to get the list of device model audits for
    * @return a collection of device model audits which were created by for the given end time.
    */
   public static Collection findByEndTime(final Connection connContext, final boolean forUpdate, Date endTime) {
      try {
         return dao.findByEndTime(connContext, endTime);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }


   /**
    * @param connContext the connection context
    * @param forUpdate flag to determine if the method supports updating
    * @param the start time to get the list of device model history for
    * @return a collection of device model audits which were created for the given start time.
    */
   public static Collection findByStartTime(final Connection connContext, final boolean forUpdate, Date startTime) {
      try {
         return dao.findByStartTime(connContext, startTime);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }


   /**
    * @param connContext the connection context
    * @param forUpdate flag to determine if the method supports updating
    * @param the start time to get the list of device model history for
    * @param the end time to get the list of device model history for
    * @return a collection of device model audits which were created in the particular time interval
    */
   public static Collection findByTime(final Connection connContext, final boolean forUpdate, Date startTime, Date endTime) {
      try {
         return dao.findByTime(connContext, startTime, endTime);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }


   /**
    * @param connContext the connection context
    * @param forUpdate flag to determine if the method supports updating
    * @param the user name  to get the list of device model history for
    * @return a collection of device model audits which were updated or deleted by the given user name.
    */
   public static Collection findByUserName(final Connection connContext, final boolean forUpdate, String userName) {
      try {
         return dao.findByUserName(connContext, userName);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }


   /**
    * @param connContext the connection context
    * @param forUpdate flag to determine if the method supports updating
    * @param the user name  to get the list of device model history for
    * @param the start time to get the list of device model history for
    * @param the end time to get the list of device model history for
    * @return a collection of device model audits which were updated or deleted by the given user name in the particular time interval.
    */
   public static Collection findByUserNameAndTime(final Connection connContext, final boolean forUpdate, String userName, Date startTime, Date endTime) {
      try {
         return dao.findByUserNameAndTime(connContext, userName, startTime, endTime);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }
   
   //DCM object audit record accessors

   /**
    * @param connContext the connection context
    * @param dcmObjectId the object id for which audit records are to be sent back
    * @return a collection of audit records associated to the input dcm object id.
    */
   public static Collection findByDcmObjectID(final Connection connContext, int dcmObjectId) {
       try {
           // Returns every audit row recorded for a single device model id.
           return dao.findByDcmObjectID(connContext, dcmObjectId);
       } catch (SQLException e) {
           throw new DataCenterSystemException(e);
       }
   }

   /**
    * @param connContext the connection context
    * @param dcmObjectId the object id for which audit records are to be sent back
    * @param the start time to get the list of device model history for
    * @param the end time to get the list of device model history for
    * @return a collection of audit records associated to the input dcm object id over an interval of time.
    */
   public static Collection findByDcmObjectIDAndTime(final Connection connContext, int dcmObjectId, Date startTime, Date endTime) {
       try {
           return dao.findByDcmObjectIDAndTime(connContext, dcmObjectId, startTime, endTime);
       } catch (SQLException e) {
           throw new DataCenterSystemException(e);
       }
   }
   
   
   /**
    * @param connContext the connection context
    * @param dcmObjectId the object id for which audit records are to be sent back
    * @param username the user name
    * @param the start time to get the list of device model history for
    * @param the end time to get the list of device model history for
    * @return a collection of audit records associated to the input dcm object id initiated by a particular user between a time interval.
    */
   public static Collection findByDcmObjectIDUserAndTime(final Connection connContext, int dcmObjectId, String username, Date startTime, Date endTime) {
       try {
           return dao.findByDcmObjectIDUserAndTime(connContext, dcmObjectId, username, startTime, endTime);
       } catch (SQLException e) {
           throw new DataCenterSystemException(e);
       }
   }
   
   /**
    * Updates the audit object with data from this DcmObject. It is not intended for any other thing 
    *
    * @param conn -  Database connection.
    * @throws no updates are allowed here since this is just an audit object
    */
  protected void doUpdate(final Connection connContext) {
	   	   
	  //no updates are allowed on an audit history object
	  throw new DataCenterSystemException( ErrorCode.COPCOM168EdcmUpdateNotSupported, "DeviceModelAudit" );

  }

}
