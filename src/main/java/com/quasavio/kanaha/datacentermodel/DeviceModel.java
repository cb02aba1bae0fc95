package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DeviceModelDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * A representation of a DeviceModel element in the Tivoli Provisioning Manager
 * Properties:
 * id
 * name
 * description
 */
public class DeviceModel extends DcmObject {

   /** Access to Device Model table. */
   private static com.quasavio.kanaha.datacentermodel.dao.DeviceModelDAO dao = new DeviceModelDAO();

   /**
    * findDefaultDeviceModel depends on the default model always having this id.
    */
   public static final int DEFAULT_DEVICE_MODEL_ID = 1;

   public static final String DEFAULT_DEVICE_MODEL_NAME = "Default Device Model";

   public static final DcmObjectType TYPE = DcmObjectType.getType(DeviceModel.class);

   private String description;
   private Integer tcDriverId;

   /**
    * Default constructor -- no parameters.
    */
   public DeviceModel() {
   }

   /**
    * Constructor.
    *
    * @param id of the new Device Model.
    * @param name of the new Device Model.
    */
   private DeviceModel(final int id, final String name) {
      super(id, TYPE, name);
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

   /**
    * Unlike DeploymentPlanTemplate, no access check is made before the update.
    */
   protected void doUpdate(final Connection conn) {
      try {
         dao.update(conn, this);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Gets all of the Device Models. Is equivalent to calling select,
    * no Where SQL clause specified. No parameters.
    *
    * @return a collection of device models.
    */
   public static Collection findAll(final Connection conn) {
      try {
         // No access filtering is applied here, unlike DeploymentPlanTemplate.findAll.
         return dao.findAll(conn);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Gets all of the Device Models that are associated to a DeviceModel category.
    *
    * @param categoryId of the associated DeviceModel.
    * @return a collection of Device Models.
    */
   public static Collection findByCategoryId(final Connection conn, final int categoryId) {
      Collection memberships;
      Collection result = new ArrayList();

      //get the memebership associations
      memberships = DeviceModelCategoryMembership.findByCategoryId(conn, categoryId);
      // iterate through this collection and findById for each device model
      for (Iterator iterMemberships = memberships.iterator(); iterMemberships.hasNext();) {
         DeviceModelCategoryMembership membership = (DeviceModelCategoryMembership) iterMemberships.next();

         // A membership pointing to a missing model adds null to the result.
         DeviceModel deviceModel = findById(conn, membership.getDeviceModelId());
         result.add(deviceModel);
      }
      return result;
   }

   /**
    * Gets all of the Device Model Categories that are associated to a Device Model.
    *
    * @param deviceModelId of the associated DeviceModel.
    * @return a collection of Device Model Categroies.
    */
   public static Collection getDeviceModelCategories(final Connection conn, final int deviceModelId) {
      return DeviceModelCategory.findByDeviceModelId(conn, deviceModelId);
   }

   /**
    * Gets all of the Device Model Categories that are associated to this Device Model.
    *
    * @return a collection of Device Model Categories.
    */
   public Collection getDeviceModelCategories(final Connection conn) {
      return DeviceModelCategory.findByDeviceModelId(conn, this.getId());
   }

   /**
    *
    * @param id of the Device Model
    * @return the Device Model object identified by the ID specified.
    */
   public static DeviceModel findById(final Connection conn, final int id) {
      try {
         return dao.findByPrimaryKey(conn, id);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Gets the default Device Model.
    *
    * @return the default Device Model.
    */
   public static DeviceModel findDefaultDeviceModel(final Connection conn) {
      // Returns null if no row with id 1 exists.
      return findById(conn, DEFAULT_DEVICE_MODEL_ID);
   }

   /**
    * @param name of the Device Model
    * @return the Device Model object identified by the name specified.
    */
   public static DeviceModel findByName(Connection conn, String name) {
      try {
         return dao.findByName(conn, name);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Deletes this Device Model.
    */
   public void delete(Connection conn) {
      delete(conn, getId());
   }

   /**
    * Deletes the Device Model with the given ID.
    * @param deviceModelId the ID of the Device Model
    */
   public static void delete(Connection conn, int deviceModelId) {
      try {
         // deny deleting DeviceModel if it has referenced DcmObjects
         Collection dcmObjects = getDcmObjects(conn, deviceModelId);
         // A model still used by any DcmObject is refused, which prevents dangling references.
         if (dcmObjects.size() > 0) {
            // The error is raised after a second lookup only to put the model's name in the
            // message.
            DeviceModel deviceModel = findById(conn, deviceModelId);
            String deviceModelName = deviceModel.getName();
            throw new DataCenterSystemException(ErrorCode.COPCOM541EdcmCantDeleteModelReferencesExist, deviceModelName);
         }

         // deny deleting DeviceModel if it has referenced SoftwareResourceTemplates
         Collection ats = SoftwareResourceTemplate.findByResourceDeviceModel(conn, false, new Integer(deviceModelId));
         // Software resource templates that refer to the model also block the delete.
         if (ats.size() > 0) {
            DeviceModel deviceModel = findById(conn, deviceModelId);
            String deviceModelName = deviceModel.getName();
            throw new DataCenterSystemException(ErrorCode.COPCOM541EdcmCantDeleteModelReferencesExist, deviceModelName);
         }

         // delete DeviceModelCategoryMemberships referencing this DeviceModel
         DeviceModelCategoryMembership.deleteByDeviceModelId(conn, deviceModelId);

         //call the super class to delete rows in ASSOCIATION table
         DcmObject.deleteChildObjectsAndAssociations(conn, deviceModelId, TYPE);
         // The template is read with forUpdate set to true before it is deleted.
         DcmObjectPropertyTemplate dcmObjectPropertyTemplate = getDcmObjectPropertyTemplates(conn, true, new Integer(deviceModelId));
         if (dcmObjectPropertyTemplate != null) {
            dcmObjectPropertyTemplate.delete(conn);
         }

         dao.delete(conn, deviceModelId);

      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }        
   }

   /**
    * Create DeviceModel for the given name.
    * @param Name for deviceModel.
    * @return DeviceModel object.
    */
   public static DeviceModel createDeviceModel(final Connection conn, String name) {
      // -1 is handed to the DAO insert, whose returned id replaces it.
      return createDeviceModel(conn, -1, name);
   }

   /**
    * Create DeviceModel for the given id and name.
    * @param Id for deviceModel.
    * @param Name for deviceModel.
    * @return DeviceModel object.
    */
   public static DeviceModel createDeviceModel(final Connection conn, int id, String name) {
      DeviceModel deviceModel = new DeviceModel(id, name);

      // The overload below returns the stored id, which overwrites the one passed in.
      deviceModel.setId(createDeviceModel(conn, deviceModel));

      return deviceModel;
   }

   /**
    *
    * @param deviceModel The device Model to create.
    * @return The deviceModel Id
    */
   public static int createDeviceModel(final Connection conn, DeviceModel deviceModel) {
      try {
         return dao.insert(conn, deviceModel);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Utility method used by TC driver loading code to identify which device models need to be deleted.
    * @param tcdriverId The ID of the TC driver.
    * @return Collection Collection of Device models associated with the given TC driver.
    */
   static Collection findByTCDriver(final Connection conn, Integer tcdriverId) {
      try {
         return dao.findByTCDriverId(conn, tcdriverId);
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Utility method to make code more readible.
    * Equivalent to DcmObjectPropertyTemplate.findByDeviceModel(). Has the advantage that client code does not need to
    * import DcmObjectPropertyTemplate.
    * @param id The ID of the DeviceModel for which the DcmObjectPropertyTemplate is sought.
    * @return DcmObjectPropertyTemplate that stores default properties of the DeviceModel.
    */
   public static DcmObjectPropertyTemplate getDcmObjectPropertyTemplates(final Connection conn, final boolean forUpdate, final Integer id) {
      return DcmObjectPropertyTemplate.findByDeviceModel(conn, forUpdate, id);
   }

   /**
    * Utility method to make code more readible.
    * Equivalent to DcmObject.findByDeviceModel().  Has the advantage that client code does not need to
    * import DcmObject.
    * @param id The ID of the DeviceModel for which the DcmObject list is sought.
    * @return Collection All DcmObjects based on this DeviceModel.
    */
   public static Collection getDcmObjects(Connection conn, final int id) {
      return DcmObject.findByDeviceModel(conn, id);
   }
   
   public String getDescription() {
      return description;
   }
   public void setDescription(String description) {
      this.description = description;
   }
}
