package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.DeploymentPlanTemplateDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaSystemException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An representation of an XML template of a dc-compose deployment plan.
 */
public class DeploymentPlanTemplate extends DcmObject {

   /** Access to DeploymentPlanTemplate database table. */
   private static DeploymentPlanTemplateDAO dao = new DeploymentPlanTemplateDAO();

   /**
    * Placed before each property name to form the token searched for in the template XML, so a
    * property "host" replaces every "$host".
    */
   private static final String PARAMETER_PREFIX = "$";

   public static final DcmObjectType TYPE = DcmObjectType.getType(DeploymentPlanTemplate.class);

   private String templateXml;

   private Integer propertyTemplateId;

   /**
    * default constructor - no parameters.
    */
   public DeploymentPlanTemplate() {
   }

   /**
    * constructor.
    * 
    * @param id
    *           the ID for the new object.
    * @param name
    *           the name for the new object.
    * @param templateXml
    *           template XML specification.
    * @param propertyTemplateId
    *           property template id.
    */
   public DeploymentPlanTemplate(final int id, final String name, final String templateXml,
         final Integer propertyTemplateId) {
      // The type passed up is always this class's TYPE, whatever id and name are given.
      super(id, TYPE, name);
      this.templateXml = templateXml;
      this.propertyTemplateId = propertyTemplateId;
   }

   /**
    * Returns the template XML specification.
    * 
    * @return the template XML.
    */
   public String getTemplateXml() {
      return templateXml;
   }

   /**
    * Sets the template XML specification.
    * 
    * @param templateXml
    *           the template XML specification to set.
    */
   public void setTemplateXml(final String templateXml) {
      this.templateXml = templateXml;
   }

   /**
    * Returns the property template identifier.
    * 
    * @return the property template identifier.
    */
   public Integer getPropertyTemplateId() {
      return propertyTemplateId;
   }

   /**
    * Returns the property template specifying the values for this data center model object.
    * 
    * @param conn
    *           - Database connection.
    * @return the property template specifying the values for this data center model object.
    */
   public DcmObjectPropertyTemplate getPropertyTemplate(final Connection conn) {
      DcmObjectPropertyTemplate retValue = null;
      if (propertyTemplateId != null) {
         // A set id that names no row, or one the caller may not read, gives back whatever
         // findById returns, which is not checked here.
         retValue = DcmObjectPropertyTemplate.findById(conn, propertyTemplateId);
      }
      return retValue;
   }

   /**
    * Sets the property template identifier.
    * 
    * @param propertyTemplateId
    *           the propertyTemplateId to set.
    */
   public void setPropertyTemplateId(final Integer propertyTemplateId) {
      this.propertyTemplateId = propertyTemplateId;
   }

   /**
    * Returns the DeploymentPlanTemplate with the ID specified.
    * 
    * @param conn
    *           - database connection.
    * @param id
    *           - DeploymentPlanTemplate ID
    * @return DeploymentPlanTemplate with the specified ID.
    * @throws DataCenterException
    */
   public static DeploymentPlanTemplate findById(final Connection conn, final int id) {
      DeploymentPlanTemplate deploymentPlanTemplate;
      try {
         deploymentPlanTemplate = dao.findByPrimaryKey(conn, id);
         // A row the caller may not read is reported as null, the same as a row that does not
         // exist.
         if (canRead(conn, deploymentPlanTemplate)) {
            return deploymentPlanTemplate;
         } else {
            return null;
         }
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Returns the DeploymentPlanTemplate with the name specified.
    * 
    * @param conn
    *           - database connection.
    * @param name
    *           - DeploymentPlanTemplate name.
    * @return DeploymentPlanTemplate with the specified name.
    * @throws DataCenterException
    */
   public static DeploymentPlanTemplate findByName(final Connection conn, final String name) {
      DeploymentPlanTemplate deploymentPlanTemplate;
      try {
         deploymentPlanTemplate = dao.findByName(conn, name);
         if (canRead(conn, deploymentPlanTemplate)) {
            return deploymentPlanTemplate;
         } else {
            return null;
         }
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Returns all DeploymentPlanTemplate objects in the database. Return value is a
    * Collection/Iterator of DeploymentPlanTemplate objects.
    * 
    * @param conn
    *           - Database connection.
    * @return all DeploymentPlanTemplate objects.
    * @throws DataCenterException
    */
   public static Collection findAll(final Connection conn) {
      try {
         // The DAO returns every row; filter keeps only those the connection may read.
         return filter(conn, dao.findAll(conn));
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Creates a DeploymentPlanTemplate with default ID.
    * 
    * @param conn
    *           - database connection.
    * @param name
    *           - name.
    * @param templateXml
    *           - template XML.
    * @param propertyTemplateId
    *           - property template ID.
    * @return DeploymentPlanTemplate.
    * @throws DataCenterException
    */
   public static DeploymentPlanTemplate createDeploymentPlanTemplate(final Connection conn, final String name,
         final String templateXml, final Integer propertyTemplateId) {
      // An id of -1 is passed on to the DAO insert, and the id it returns replaces it.
      return createDeploymentPlanTemplate(conn, -1, name, templateXml, propertyTemplateId);
   }

   /**
    * Creates a DeploymentPlanTemplate.
    * 
    * @param conn
    *           - database connection.
    * @param id
    *           - ID.
    * @param name
    *           - name.
    * @param templateXml
    *           - template XML.
    * @param propertyTemplateId
    *           - property template ID.
    * @return DeploymentPlanTemplate.
    * @throws DataCenterException
    */
   public static DeploymentPlanTemplate createDeploymentPlanTemplate(final Connection conn, final int id,
         final String name, final String templateXml, final Integer propertyTemplateId) {
      DeploymentPlanTemplate dp = new DeploymentPlanTemplate(id, name, templateXml, propertyTemplateId);
      try {
         // The id returned by the insert is set before the access domain is assigned, because the
         // domain is keyed on that id.
         dp.setId(dao.insert(conn, dp));

         //set object's access domain
         AccessControlManager.setDefaultAccessDomain(conn, dp.getId());

         return dp;
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * creates a DeploymentPlan from this template, using the property values specified in the deployment plan
    * template specified.
    * 
    * @param conn
    *           - database connection.
    * @param dpName
    *           - the name to give the newly created deployment plan.
    * @param templateWithValuesId
    *           ID of a DcmObjectPropertyTemplate with values into which this property template is to be instantiated.
    * @param denormalizedDp
    *           - the denormalized deployment plan.
    * @return DeploymentPlan.
    * @throws DataCenterException
    */
   public DeploymentPlan createDeploymentPlan(final Connection conn, final String dpName, final int templateWithValuesId, final String denormalizedDp) {
      // All parameter checks happen while the XML is built, so an error there stops the plan
      // before anything is inserted.
      String xmlForDp = getDeploymentPlanXML(conn, templateWithValuesId);
      DeploymentPlan dp = DeploymentPlan.createDeploymentPlan(conn, dpName, xmlForDp, denormalizedDp);
      return dp;
   }

   /**
    * Instantiates the XML template with values from the DCM object property template specified in
    * templateWithValuesId, and returns the resultant XML string
    * 
    * @param conn -
    *           database connection.
    * @param templateWithValuesId
    *           ID of a DcmObjectPropertyTemplate with values into which this property template is to be instantiated.
    * @return XML string with parameter values substituted.
    */
   public String getDeploymentPlanXML(final Connection conn, final int templateWithValuesId) {
      // With no property template the stored XML is returned unchanged and templateWithValuesId is
      // never looked up.
      String xmlForDp = templateXml;
      if (propertyTemplateId != null) {
         // get the list of properties in the template
         List templatePropertyNames = new ArrayList();
         // This lookup is not null-checked, so the property template id must name an existing,
         // readable template or the next line fails.
         DcmObjectPropertyTemplate propertyTemplate = DcmObjectPropertyTemplate.findById(conn, propertyTemplateId);
         Collection templateProperties = propertyTemplate.getTemplateProperties(conn);
         for (Iterator iterator = templateProperties.iterator(); iterator.hasNext();) {
            TemplateProperty pt = (TemplateProperty) iterator.next();
            templatePropertyNames.add(pt.getName());
         }

         // The value template gives a value for each parameter declared by this template's own
         // property template.
         DcmObjectPropertyTemplate valueTemplate = DcmObjectPropertyTemplate.findById(conn, templateWithValuesId);
         if (valueTemplate == null) {
            throw new DataCenterSystemException(ErrorCode.COPCOM063EdcmDcmObjectId_NotFound, Integer
                  .toString(templateWithValuesId));
         }
         // get the property values
         Map props = new HashMap();
         Collection valueTemplateProperties = valueTemplate.getTemplateProperties(conn);
         for (Iterator iterator = valueTemplateProperties.iterator(); iterator.hasNext();) {
            TemplateProperty templateProperty = (TemplateProperty) iterator.next();
            // A property with no default value fails here, since getValue is called on the result
            // without a check.
            String value = templateProperty.getDefaultValue(conn).getValue();
            props.put(templateProperty.getName(), value);
            // Names struck off here are the ones given a value; any left over have none.
            templatePropertyNames.remove(templateProperty.getName());
         }
         if (!templatePropertyNames.isEmpty()) {
            // Every declared parameter must have a value; the names still missing are all listed
            // in the error.
            throw new KanahaSystemException(ErrorCode.COPJEE377ETemplateParametersWithoutValues, (String[]) templatePropertyNames.toArray(new String[templatePropertyNames.size()]));
         }
         //          substitute the values into the XML string
         List propNames = new ArrayList(props.keySet());
         Collections.sort(propNames, new Comparator() {
            public int compare(final Object a, final Object b) {
               return ((String) b).length() - ((String) a).length();
            }
         });
         for (Iterator iterator = propNames.iterator(); iterator.hasNext();) {
            String propName = (String) iterator.next();
            String propValue = (String) props.get(propName);
            // Longer names are replaced first, so when one name starts another, as "$port" and
            // "$portal", the shorter is never replaced inside the longer token.
            xmlForDp = simpleReplaceAll(xmlForDp, PARAMETER_PREFIX + propName, propValue);
         }
      }
      return xmlForDp;
   }

   /**
    * Deletes this DeploymentPlanTemplate from the database.
    * 
    * @param conn
    *           - database connection.
    * @throws DataCenterException
    */
   public void delete(final Connection conn) throws DataCenterException {
      delete(conn, getId());
   }

   /**
    * Deletes the DeploymentPlanTemplate with the given ID from the database.
    * 
    * @param conn
    *           - database connection.
    * @param id - the DeploymentPlanTemplate ID
    * @throws DataCenterException
    */
   public static void delete(final Connection conn, final int id) {
      // The update check comes first, so a caller without rights fails even when the id does not
      // exist.
      assertCanUpdate(conn, id);

      try {
         DeploymentPlanTemplate deploymentPlanTemplate = findById(conn, id);
         // An id that is missing or not readable makes this a silent no-op.
         if (deploymentPlanTemplate != null) {
            // Child objects and associations are removed before the row itself.
            DcmObject.deleteChildObjectsAndAssociations(conn, id, TYPE);
            dao.delete(conn, id);
         }
      } catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Updates the persistent DcmObject with data from this DcmObject. It is intended to be called from the public
    * DcmObject update() method.
    *
    * @param conn
    *           - Database connection.
    * @throws DataCenterException
    */
   protected void doUpdate(final Connection conn) {
	   assertCanUpdate(conn,this.getId());
	   try {
		   dao.update(conn, this);
	   } catch (SQLException e) {
		   throw new DataCenterSystemException(e);
	   }
   }

   /**
    * Determines whether two DcmObjects are equal by comparing both objects' fields.
    * 
    * @param o
    *           - the object to test for equivalence.
    * @return true if the two objects are equal, else false.
    */
   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      if (!(o instanceof DeploymentPlanTemplate)) {
         return false;
      }
      if (!super.equals(o)) {
         return false;
      }

      final DeploymentPlanTemplate deploymentPlanTemplate = (DeploymentPlanTemplate) o;

      // Only templateXml is compared beyond the base fields; propertyTemplateId does not affect
      // equality.
      if (templateXml != null ? !templateXml.equals(deploymentPlanTemplate.templateXml) : deploymentPlanTemplate.templateXml != null) {
         return false;
      }

      return true;
   }

   /**
    * Computes and returns the hashcode for this object.
    * 
    * @return the hashcode.
    */
   public int hashCode() {
      int result = super.hashCode();
      // Uses the same fields as equals, so equal objects share a hash code.
      result = 29 * result + (templateXml != null ? templateXml.hashCode() : 0);
      return result;
   }

   /**
    * replaces all occurences of originalString by newString.
    * 
    * @param source
    *           String to replace from.
    * @param originalString
    *           String to replace.
    * @param newString
    *           Replacing String.
    * @return String with replacements.
    */
   private String simpleReplaceAll(String source, final String originalString, final String newString) {
      // Works from the end of the source toward the start, so each replacement leaves the indexes
      // still to be visited unchanged even when newString has a different length.
      int idx = source.lastIndexOf(originalString);
      if (idx != -1) {
         StringBuffer sb = new StringBuffer(source);
         sb.replace(idx, idx + originalString.length(), newString);

         // Searches the original source, not the buffer, so text brought in by newString is never
         // matched again.
         while ((idx = source.lastIndexOf(originalString, idx - 1)) != -1) {
            sb.replace(idx, idx + originalString.length(), newString);
         }
         source = sb.toString();
      }

      return source;
   }
}
