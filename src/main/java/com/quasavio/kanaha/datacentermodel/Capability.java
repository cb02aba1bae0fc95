package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.CapabilityDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * A capability pairs a requirement name (nameId) with a trimmed value. The name text is kept
 * alongside it for display and matching.
 */
public class Capability extends DomainObject implements Serializable {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    
    private static com.quasavio.kanaha.datacentermodel.dao.CapabilityDAO dao = new CapabilityDAO();

    // -------------------Instance variables-------------------------
    private int capabilityId;
    private int nameId;
    private String value;
    private String name;

    public Capability() {
    }

    public Capability(int capabilityId, int nameId, String value) {
        this.capabilityId = capabilityId;
        this.nameId = nameId;
        // Values are stored trimmed, so "  x " and "x" compare equal after construction. A null
        // value stays null.
        if (value != null) {
            this.value = value.trim();
        }
    }

    public Capability(int capabilityId, String name, int nameId, String value) {
        this.capabilityId = capabilityId;
        this.nameId = nameId;
        this.name = name;
        if (value != null) {
            this.value = value.trim();
        }
    }
    
    /**
     * The implied capability is built only in memory with a free-form key as its name: it has no
     * nameId and is never inserted.
     */
    static Capability createImpliedCapability(String pseudoEntityKey, String pseudoEntityValue) {
        Capability cap = new Capability();
        cap.name = pseudoEntityKey;
        if (pseudoEntityValue != null) {
        cap.value = pseudoEntityValue.trim();
        }
        return cap;
    }
    
    public static Capability create(Connection conn, int nameId, String value) {
        
        // The id -1 marks the capability as not yet stored. It is replaced by the id the DAO
        // returns from the insert.
        Capability cap = new Capability(-1, nameId, value);
        // The name is filled in before the insert so that the DAO and the returned object both
        // carry it. An unknown nameId leaves the name null instead of failing.
        RequirementName requirementName = RequirementName.findById(conn, nameId);
        if (requirementName != null) {
           cap.setName(requirementName.getValue());      
        }
        try{
        cap.setCapabilityId(dao.insert(conn, cap));   
        return cap;
        }catch(SQLException sqle){
            throw new DataCenterSystemException(sqle);
        }
    }

    public static Capability create(Connection conn, String type, String name,
            String value) {
        
        // The requirement name must already exist; this method never creates one, and an unknown
        // type/name pair is reported as not found.
        RequirementName reqName = RequirementName.findByRequirementTypeNameAndName(
                conn, type, name);
        
        if (reqName == null) {
            // The message key depends on whether a type was given. With a type it reads
            // "type/name", for example "os/version"; without one it is just the name.
            if (type == null || name.trim().length() == 0) {
                throw new ObjectNotFoundException(ErrorCode.COPCOM222EdcmRequirementName_NotFound, name);
            } else {
                throw new ObjectNotFoundException(ErrorCode.COPCOM222EdcmRequirementName_NotFound, type + "/" + name);
            }                      
        }
        
        // The nameId comes from the found requirement name, not from the caller, so the stored
        // capability always refers to an existing name.
        Capability cap =  new Capability(-1, reqName.getNameId(), value);
        try{
            cap.setName(reqName.getValue());
            cap.setCapabilityId(dao.insert(conn, cap));   
            return cap;
        }catch(SQLException sqle){
            throw new DataCenterSystemException(sqle);
        }

    }
    
    /**
     * Unlike create, this inserts the caller's object but returns only the new id. The
     * capabilityId field of the passed object is not updated here.
     */
    public static int createCapability(Connection connContext, Capability capability) {
        RequirementName requirementName = RequirementName.findById(connContext, capability.getNameId());
        if (requirementName != null) {
            capability.setName(requirementName.getValue());      
         }
        try {
            return dao.insert(connContext, capability);
        } catch(SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    /**
     * Creates a new Capability with the same name id and value as the given one
     * @param context
     * @param capability
     */
    public static Capability cloneCapability(
            Connection context, 
            Capability capability) {
        // The clone gets a new row and a new id. Because its name is looked up again by nameId, it
        // does not copy the source's name field.
        return Capability.create(
                context,
                capability.getNameId(),
                capability.getValue());
    }

    public int getCapabilityId() {
        return capabilityId;
    }

    public int getNameId() {
        return nameId;
    }

    public String getValue() {
        return value;
    }

    /**
     * @param i
     */
    public void setCapabilityId(int i) {
        capabilityId = i;
    }

    /**
     * @param i
     */
    public void setNameId(int i) {
        nameId = i;
    }

    /**
     * @param string
     */
    public void setValue(String string) {
        // Trimming here matches the constructors, so every path that sets the value stores it
        // without surrounding whitespace.
        value = (string != null) ? string.trim() : null;
    }

    /**
     * Searches for a capability with the passed in Id
     * 
     * @param connContext
     * @param id
     */
    public static Capability findById(Connection connContext, int id) {
        // Same lookup as findByPrimaryKey. A missing row gives null, and the name is loaded only
        // for a found row.
        try {
            Capability capability = dao.findByPrimaryKey(connContext, id);
            if (capability != null) {
                capability.loadAditionalCapabilityData(connContext);
            }
            return capability;
        } catch (SQLException se) {
            throw new DataCenterSystemException(se);
        }
    }

    /**
     * @param connContext
     * @param id
     */
    public static Capability findByPrimaryKey(Connection connContext, int id) {
        try {
            Capability capability = dao.findByPrimaryKey(connContext, id);
            if (capability != null) {
                capability.loadAditionalCapabilityData(connContext);
            }
            return capability;
        } catch (SQLException se) {
            throw new DataCenterSystemException(se);
        }
    }
    
    /**
     * @param conn
     */
    public static Collection findAll(Connection conn) {
        try {
            return dao.findAll(conn);
        } catch (SQLException se) {
            throw new DataCenterSystemException(se);
        }
    }

    public String getName() {
        return name;
    }

    /**
     * @param string
     */
    public void setName(String string) {
        name = string;
    }

    /**
     * Loads the requirement name for this capability.
     * @param connContext
     */
    private void loadAditionalCapabilityData(Connection connContext) {
        // String.valueOf turns a null name into the text "null" rather than leaving the field
        // null, so callers never see null from getName after a load.
        name = String.valueOf(Requirement.getRequirementName(connContext,
                this.getNameId()));
    }
    
    /**
     * Delete the corresponding Capability row by ID, together with any module capability,
     * resource capability, resource template capability or srt definition capability
     * association that uses it
     * @param context
     */
    public void delete(Connection context) {
        delete(context, this.getCapabilityId());
    }

    /**
     * Delete the corresponding Capability row by Id, together with any module capability,
     * resource capability, resource template capability or srt definition capability
     * association that uses it
     * @param context
     * @param capabilityId
     */
    public static void delete(Connection context, int capabilityId) {
        // Associations that refer to the capability are removed first and the capability row last,
        // so no association row is left pointing at a deleted capability. If any step throws, the
        // earlier deletes are not undone here; rollback depends on the caller's connection.
        try {
            
            //get the module capability assoc for this capability
            SoftwareModuleCapability moduleCapability = 
                    SoftwareModuleCapability.findByCapabilityId(context, capabilityId);
            if (moduleCapability != null) {
                moduleCapability.delete(context);
            }
            
            //get the resource template capability assoc for this capability
            SoftwareResourceTemplateCapability srtCapability =
                    SoftwareResourceTemplateCapability.findByCapabilityId(context, capabilityId);
            if (srtCapability != null) {
                srtCapability.delete(context);
            }
            
            //get the srt definition capability assoc for this capability
            SRTDefinitionCapability srtDefinitionCapability = 
                    SRTDefinitionCapability.findByCapabilityId(context, capabilityId);
            if (srtDefinitionCapability != null) {
                srtDefinitionCapability.delete(context);
            }
            
            //get the resource capability assoc for this capability
            SoftwareResourceCapability srCapability =
                    SoftwareResourceCapability.findByCapabilityId(context, capabilityId);
            if (srCapability != null) {
                srCapability.delete(context);
            }
            
            //delete the capability
            dao.delete(context, capabilityId);
            
        } catch(SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }
    /**
     * @see DomainObject#doUpdate(Connection)
     */
    protected void doUpdate(Connection context) {
        // Only the DAO update is done here. The name field is not refreshed, even after setNameId.
        try {
            dao.update(context, this);
        } catch(SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }
    
    /**
     * Looks up Capability relation defined between the SoftwareModule and
     * Capability
     * 
     * @param connContext
     * @param moduleId
     */
    protected static Collection findBySoftwareModule(Connection connContext,
            int moduleId) {
        Collection capabilities;
        
        try {
            // Each returned capability gets its name loaded, which costs one extra lookup per row
            // on the same connection.
            capabilities = dao.findByAssociatedSoftwareModuleId(connContext, moduleId);
            
            //Add the aditional capability informatio like requirement name
            Iterator it = capabilities.iterator();
            while (it.hasNext()) {
                Capability capability = (Capability)it.next();
                capability.loadAditionalCapabilityData(connContext);
            }
            
            return capabilities;
        } catch (SQLException se) {
            throw new DataCenterSystemException(se);
        }
    }

    /**
     * Looks up Capability relation defined between the SoftwareResourceTemplate and
     * Capability
     * 
     * @param connContext
     * @param templateId
     */
    public static Collection findBySoftwareResourceTemplate(
            Connection connContext, int templateId) {
        Collection capabilities;
        
        try {
            capabilities = dao.findByAssociatedSoftwareResourceTemplateId(connContext, templateId);
            
            //Add the aditional capability informatio like requirement name
            Iterator it = capabilities.iterator();
            while (it.hasNext()) {
                Capability capability = (Capability)it.next();
                capability.loadAditionalCapabilityData(connContext);
            }
            
            return capabilities;
        } catch (SQLException se) {
            throw new DataCenterSystemException(se);
        }
    }

    /**
     * @param connContext
     * @param srtDefinitionId
     */
    public static Collection findBySrtDefinition(Connection connContext,
            int srtDefinitionId) {
        Collection capabilities;
        
        try {
            capabilities = dao.findByAssociatedSrtDefinitionId(connContext, srtDefinitionId);
            
            //Add the aditional capability informatio like requirement name
            Iterator it = capabilities.iterator();
            while (it.hasNext()) {
                Capability capability = (Capability)it.next();
                capability.loadAditionalCapabilityData(connContext);
            }
            
            return capabilities;
        } catch (SQLException se) {
            throw new DataCenterSystemException(se);
        }
    }

    /**
     * Looks up Capability relation defined between the SoftwareResource and
     * Capability
     * 
     * @param connContext
     * @param resourceId
     */
    protected static Collection findBySoftwareResource(Connection connContext,
            int resourceId) {
        Collection capabilities;
        
        try {
            capabilities = dao.findByAssociatedSoftwareResourceId(connContext, resourceId);
            
            //Add the aditional capability informatio like requirement name
            Iterator it = capabilities.iterator();
            while (it.hasNext()) {
                Capability capability = (Capability)it.next();
                capability.loadAditionalCapabilityData(connContext);
            }
            
            return capabilities;
        } catch (SQLException se) {
            throw new DataCenterSystemException(se);
        }
    }

    /**
     * Get the module capability with the specific requirement name id
     * @param connContext
     * @param moduleId
     * @param nameId
     */
    public static Capability findBySoftwareModuleAndRequirementName(
            Connection connContext, int moduleId, int nameId) {

        // This is a linear scan over every capability of the module. The first capability whose
        // nameId matches wins, and null means no match, including when the module has none.
        Iterator it = findBySoftwareModule(
            connContext, 
            moduleId).iterator();
        
        for (;it.hasNext();) {
            
            Capability capability = (Capability)it.next();
            
            if (capability.getNameId() == nameId) {
                
                return capability;
            }
            
        }
        
        return null;
    }

    /**
     * Get the resource template capability with the specific requirement name id
     * @param connContext
     * @param templateId
     * @param nameId
     */
    public static Capability findBySoftwareResourceTemplateAndRequirementName(
            Connection connContext, int templateId, int nameId) {

        Iterator it = findBySoftwareResourceTemplate(
            connContext, 
            templateId).iterator();
        
        for (;it.hasNext();) {
            
            Capability capability = (Capability)it.next();
            
            if (capability.getNameId() == nameId) {
                
                // The name is loaded a second time here on top of findBySoftwareResourceTemplate,
                // so the returned object always carries a name read from the current connection.
                capability.loadAditionalCapabilityData(connContext);
                return capability;
                
            }
            
        }
        
        return null;
    }

    /**
     * @param connContext
     * @param srtDefinitionId
     * @param nameId
     */
    public static Capability findBySRTDefinitionAndRequirementName(
            Connection connContext, int srtDefinitionId, int nameId) {
        
        Iterator it = findBySrtDefinition(
                connContext, 
                srtDefinitionId).iterator();
        
        for (;it.hasNext();) {
            
            Capability capability = (Capability)it.next();
            
            if (capability.getNameId() == nameId) {
                
                capability.loadAditionalCapabilityData(connContext);
                return capability;
                
            }
            
        }
        
        return null;
    }

    /**
     * Get the resource capability with the specific requirement name id
     * @param connContext
     * @param resourceId
     * @param nameId
     */
    public static Capability findBySoftwareResourceAndRequirementName(
            Connection connContext, int resourceId, int nameId) {

        Iterator it = findBySoftwareResource(
            connContext, 
            resourceId).iterator();
        
        for (;it.hasNext();) {
            
            Capability capability = (Capability)it.next();
            
            if (capability.getNameId() == nameId) {
                
                capability.loadAditionalCapabilityData(connContext);
                return capability;
            }
        }
        return null;
    }
    
    /**
     * Retrieve Capabilities by Requirement Name Id
     * 
     * @return capabilities
     */
    public static Collection findByRequirementName(
            Connection connContext, int requirementNameId) {
        
        // Database errors are wrapped as DataCenterSystemException, so callers never see a checked
        // SQLException from these finders.
        Collection capabilities = null;
               
        try {
            capabilities = dao.findByNameId(connContext, requirementNameId);
            
            //Add the additional capability information like Name
            Iterator it = capabilities.iterator();
            while (it.hasNext()) {
                Capability capability = (Capability)it.next();
                capability.loadAditionalCapabilityData(connContext);
            }
                
            return capabilities;
        } catch (SQLException se) {
            throw new DataCenterSystemException(se);
        }
    }

}
