/*
 * Models a stored requirement, identified by an optional type id and an optional name id, with an
 * enforcement level, two flags and a list of value options kept as separate rows. Static factories
 * resolve type and name strings to ids, insert the row through the shared dao and then write one
 * row per option. Finders load rows through the same dao and then fill in the cached "type###name"
 * label and the options. Delete removes option and association rows before the requirement row.
 * Every SQLException is rethrown as DataCenterSystemException, so callers see only unchecked
 * failures.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RequirementDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Requirement extends DomainObject implements Serializable {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme\n" +
            "5724-F75\n" +
            "(C) Copyright Acme Corp.  2003, 2004, 2005, 2006\n" +
            "All Rights Reserved\n" +
            "US Government Users Restricted Rights -Use, duplication or \n"+
            "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
    /**
     * Default enforcement for new instances. isMandatory compares against this exact string, so
     * every other value counts as optional.
     */
    public static final String MANDATORY = "MANDATORY";
    public static final String OPTIONAL = "OPTIONAL";
    /**
     * Not referenced anywhere in this class.
     */
    public static final String OS_REQUIREMENT_NAME = "OS";
    /**
     * Joins the type and name values in the cached name field, for example
     * "HARDWARE###memory.size". getRequirementName and getRequirementTypeName split on its first
     * occurrence.
     */
    public static final String REQ_TYPE_NAME_SEPARATOR = "###";
    
    /**
     * Requirement names whose first value is read as a numeric lower bound rather than as one
     * allowed value in a list; isValueInRange uses this list.
     */
    private final static List NUMERIC_MINIMUM_PROPERTY_NAMES =
        Arrays.asList(
                new String[] {
                    "memory.size",
                    "cpu.frequency" });

    // hook to persistence implementation
    private static com.quasavio.kanaha.datacentermodel.dao.RequirementDAO dao = new RequirementDAO();

    /**
     * Set to -1 by the factory before insert, then replaced with the id that dao.insert returns.
     */
    protected int requirementId;
    /**
     * Null means the requirement is identified by its type alone; setName and equals both handle
     * that case.
     */
    private Integer nameId;
    private Integer requirementTypeId;
    private String enforcement = MANDATORY;
    private boolean hosting;
    private boolean acceptNonExisting;
    /**
     * Derived label rebuilt by setName from nameId and requirementTypeId, never set directly. It
     * stays null on rows loaded by finders that skip loadAditionalRequirementData.
     */
    private String name;
    /**
     * Element 0 acts as the single value returned by getValue. The list is the in-memory source
     * for the option rows that addValueOption and doUpdate write.
     */
    private List valueOptions = new ArrayList();

    /**
     * Blank or null strings leave the matching id null. A type or name that is given but not found
     * throws ObjectNotFoundException before anything is inserted. Both resolved ids are then
     * passed to the id-based overload.
     */
    public static Requirement createRequirement(
            Connection conn,
            String requirementTypeName,
            String requirementName,
            String[] valueOptions,
            boolean hosting,
            boolean acceptNonExisting,
            String enforcement)
            throws ObjectNotFoundException {

        Integer reqTypeId = null;
        Integer reqNameId = null;

        if (requirementTypeName != null
                && requirementTypeName.trim().length() > 0) {
            // Lookup is by type string only; a missing row stops creation here, before the name
            // lookup runs.
            RequirementTypeData reqType =
                RequirementTypeData.findByRequirementType(
                        conn,
                        requirementTypeName);
            if (reqType == null) {
                throw new ObjectNotFoundException(
                        ErrorCode.COPCOM223EdcmRequirementType_NotFound,
                        requirementTypeName);
            }
            reqTypeId = new Integer(reqType.getTypeId());
        }

        if (requirementName != null && requirementName.trim().length() > 0) {
            // The name is looked up together with the type string, which may itself be null or
            // blank when only a name was given.
            RequirementName reqName =
                RequirementName.findByRequirementTypeNameAndName(
                        conn,
                        requirementTypeName,
                        requirementName);
            if (reqName == null) {
                // Chooses the error text. With no type it is just the name; with a type it is, for
                // example, "HARDWARE/memory.size", so the reported key matches the pair that was
                // searched.
                if (reqTypeId == null) {
                    throw new ObjectNotFoundException(
                            ErrorCode.COPCOM222EdcmRequirementName_NotFound,
                            requirementName);
                }
                else {
                    throw new ObjectNotFoundException(
                            ErrorCode.COPCOM222EdcmRequirementName_NotFound,
                            new StringBuffer()
                                .append(requirementTypeName)
                                .append("/")
                                .append(requirementName)
                                .toString());
                }
            }
            reqNameId = new Integer(reqName.getNameId());
        }

        return createRequirement(
                conn,
                reqTypeId,
                reqNameId,
                valueOptions,
                hosting,
                acceptNonExisting,
                enforcement);
    }

    /**
     * Builds the object, inserts its row and then writes each distinct option. The name is
     * computed before insert so the dao sees the label. The id must be stored before the loop,
     * because addValueOption writes rows keyed by getId(). A null enforcement keeps the MANDATORY
     * default.
     */
    public static Requirement createRequirement(
            Connection conn,
            Integer reqTypeId,
            Integer reqNameId,
            String[] valueOptions,
            boolean hosting,
            boolean acceptNonExisting,
            String enforcement)
            throws ObjectNotFoundException {
        Requirement req = new Requirement();
        req.setRequirementId(-1);
        req.requirementTypeId = reqTypeId;
        req.nameId = reqNameId;
        req.hosting = hosting;
        req.acceptNonExisting = acceptNonExisting;

        if (enforcement != null) {
            req.setEnforcement(enforcement);
        }
        try {
            req.setName(conn);
            // The id returned by insert replaces the -1 placeholder; option rows written after
            // this point refer to it.
            req.setRequirementId(dao.insert(conn, req));

            // Duplicate strings in the array are written once, because addValueOption skips values
            // already in the list.
            for (int i = 0; i < valueOptions.length; i++) {
                String valueOption = valueOptions[i];
                req.addValueOption(conn, valueOption);
            }
            return req;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Inserts an already built object and returns the new id. The id is not stored back on req,
     * and no option rows are written here; callers that need either must handle them.
     */
    public static int createRequirement(Connection conn, Requirement req) {
        try {
            req.setName(conn);
            return dao.insert(conn, req);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns rows as the dao gives them, without the extra loading that fills name and value
     * options.
     */
    static Collection findByRequirementNameData(Connection context, int nameId) {
        try {
            return dao.findByNameId(context, new Integer(nameId));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Null id short-circuits to null instead of attempting a lookup.
     */
    public static String getRequirementName(Connection conn, Integer nameId) {
        if (nameId != null) {
            return getRequirementName(conn, nameId.intValue());
        }
        return null;
    }

    /**
     * Returns null when no name row exists for the id.
     */
    public static String getRequirementName(Connection conn, int nameId) {
        RequirementName reqName = RequirementName.findById(conn, nameId);
        if (reqName != null) {
            return reqName.getValue();
        }
        return null;
    }

    public static String getRequirementTypeName(Connection conn, int typeId) {
        RequirementTypeData reqType = RequirementTypeData.findById(conn, typeId);
        if (reqType != null) {
            return reqType.getValue();
        }
        return null;
    }

    /**
     * Returns only the map's values as an array, in the order the map iterates them; the keys are
     * dropped.
     */
    public static String[] getRequirementNames(Connection conn) {
        Map requirementNames = RequirementName.getRequirementNames(conn);
        return (String[]) requirementNames.values().toArray(new String[requirementNames.size()]);
    }

    public String getEnforcement() {
        return enforcement;
    }

    public boolean isHosting() {
        return hosting;
    }

    public Integer getNameId() {
        return nameId;
    }

    public int getRequirementId() {
        return requirementId;
    }

    public Integer getRequirementTypeId() {
        return requirementTypeId;
    }

    public void setEnforcement(String enforcement) {
        this.enforcement = enforcement;
    }

    public void setHosting(boolean b) {
        hosting = b;
    }

    public void setNameId(Integer i) {
        nameId = i;
    }

    public void setRequirementId(int i) {
        requirementId = i;
    }

    public void setRequirementTypeId(Integer i) {
        requirementTypeId = i;
    }

    public boolean isAcceptNonExisting() {
        return acceptNonExisting;
    }

    public void setAcceptNonExisting(boolean b) {
        acceptNonExisting = b;
    }

    /**
     * Test if requirement enforcement is of the MANDATORY type.
     */
    public boolean isMandatory() {
        //A requirement should be either MANDATORY or OPTIONAL
        return MANDATORY.equals(getEnforcement());
    }

    /**
     * Test if requirement enforcement is of the OPTIONAL type.
     */
    public boolean isOptional() {
        //A requirement should be either MANDATORY or OPTIONAL
        return !isMandatory();
    }

    public int getId() {
        return requirementId;
    }

    public void setId(int newId) {
        setRequirementId( newId );
    }

    public String getName() {
        return name;
    }

    /**
     * Inserts at the front, shifting existing options down, so the new value becomes what getValue
     * returns. Nothing is written to the database until doUpdate.
     */
    public void setValue(String value) {
        valueOptions.add(0, value);
    }

    public String getValue() {
        if (valueOptions != null && valueOptions.size() > 0) {
            return (String) valueOptions.get(0);
        }
        return null; //no value to return
    }

    public List getValueOptions() {
        return valueOptions;
    }

    /**
     * Replaces the list reference itself. doUpdate later rewrites all option rows from whatever
     * list is set here.
     */
    public void setValueOptions(List valueOptions) {
        this.valueOptions = valueOptions;
    }

    /**
     * For a low-limit requirement the comparison is numeric. With value "512", a request of "1024"
     * passes and "256" fails. Both strings must parse as doubles or Double.parseDouble throws
     * NumberFormatException. For any other requirement the match is exact on the string, so "2.0"
     * does not match an option "2".
     */
    public boolean isValueInRange(String requestedValue) {
        
        if (isRangeLowLimit()) {
            //check for valid range
            double longRequestedValue = Double.parseDouble(requestedValue);
            double lowLimit = Double.parseDouble(getValue());  
            return (longRequestedValue >= lowLimit);
        } else {
            return valueOptions.contains( requestedValue );
        }
    }
    
    /**
     * Returns true if the requiremnt expresses a low limit for numeric range
     * @return true if the requiremnt expresses a low limit for numeric range
     */
    private boolean isRangeLowLimit() {
        // Uses only the part of the cached name after the separator, so this is false until
        // setName has run. For example, "HARDWARE###memory.size" yields "memory.size", which is in
        // the list.
        return NUMERIC_MINIMUM_PROPERTY_NAMES.contains(getRequirementName());
      
    }

    /** Return true if this requirement is a hardware requirement */
    public boolean isHardwareRequirement() {
        // A requirement without a type id is never hardware, so selectSoftwareRequirements counts
        // it as software.
        if( getRequirementTypeId()==null )
            return false;
        return RequirementType.getInstance("HARDWARE").getId() == getRequirementTypeId().intValue();
    }

    /**
     * Both the row and its extra data are loaded; null is returned unchanged when no row has the
     * id.
     */
    public static Requirement findById(Connection conn, int requirementId) {
        try {
            Requirement requirement = dao.findByPrimaryKey(conn, requirementId);
            if (requirement != null) {
                requirement.loadAditionalRequirementData(conn);
            }
            return requirement;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Performs the same lookup and loading as findById.
     */
    public static Requirement findByPrimaryKey(Connection conn, int requirementId) {
        try {
            Requirement requirement = dao.findByPrimaryKey(conn, requirementId);
            if (requirement != null) {
                requirement.loadAditionalRequirementData(conn);
            }
            return requirement;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Each returned requirement gets its name and value options loaded before the collection is
     * returned. The same pattern is used by the three finders that follow.
     */
    protected static Collection findBySoftwareModule(Connection context, int softwareModuleId) {
        try {
            Collection requirements =
                    dao.findByAssociatedSoftwareModuleId(context, softwareModuleId);
            Iterator it = requirements.iterator();
            while(it.hasNext()) {
                Requirement requirement = (Requirement) it.next();
                requirement.loadAditionalRequirementData(context);
            }
            return requirements;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findBySoftwareResourceTemplate(Connection context, int softwareResourceTemplateId) {
        try {
            Collection requirements =
                    dao.findByAssociatedSoftwareResourceTemplateId(context, softwareResourceTemplateId);
            Iterator it = requirements.iterator();
            while(it.hasNext()) {
                Requirement requirement = (Requirement) it.next();
                requirement.loadAditionalRequirementData(context);
            }
            return requirements;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findBySrtDefinition(Connection context, int srtDefinitionId) {
        try {
            Collection requirements =
                    dao.findByAssociatedSrtDefinitionId(context, srtDefinitionId);
            Iterator it = requirements.iterator();
            while(it.hasNext()) {
                Requirement requirement = (Requirement) it.next();
                requirement.loadAditionalRequirementData(context);
            }
            return requirements;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    protected static Collection findBySoftwareResource(Connection context, int softwareResourceId) {
        try {
            Collection requirements =
                    dao.findByAssociatedSoftwareResourceId(context, softwareResourceId);
            Iterator it = requirements.iterator();
            while(it.hasNext()) {
                Requirement requirement = (Requirement) it.next();
                requirement.loadAditionalRequirementData(context);
            }
            return requirements;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Only the first matching row is returned and loaded; any further matches are ignored. Null
     * means no match. The next three finders behave the same way.
     */
    public static Requirement findBySoftwareModuleAndName(Connection conn,
            int softwareModuleId, int nameId) {
        try {
            Iterator it =
                dao.findByAssociatedSoftwareModuleIdAndRequirementNameId(
                        conn,
                        softwareModuleId,
                        new Integer(nameId))
                .iterator();
            if (it.hasNext() == false) {
                return null;
            }
            Requirement req = (Requirement) it.next();
            req.loadAditionalRequirementData(conn);
            return req;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Requirement findBySoftwareResourceTemplateAndName(
            Connection conn,
            int softwareResourceTemplateId,
            int nameId) {
        try {
            Iterator it =
                dao
                .findByAssociatedSoftwareResourceTemplateIdAndRequirementNameId(
                        conn,
                        softwareResourceTemplateId,
                        new Integer(nameId))
                .iterator();
            if (it.hasNext() == false) {
                return null;
            }
            Requirement req = (Requirement) it.next();
            req.loadAditionalRequirementData(conn);
            return req;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Requirement findBySrtDefinitonAndName(
            Connection conn,
            int srtDefinitionId,
            int nameId) {
        try {
            Iterator it =
                dao.findByAssociatedSrtDefinitionIdAndRequirementNameId(
                        conn,
                        srtDefinitionId,
                        new Integer(nameId))
                .iterator();
            if (it.hasNext() == false) {
                return null;
            }
            Requirement req = (Requirement) it.next();
            req.loadAditionalRequirementData(conn);
            return req;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Requirement findBySoftwareResourceAndName(
            Connection conn,
            int softwareResourceId,
            int nameId) {
        try {
            Iterator it =
                dao.findByAssociatedSoftwareResourceIdAndRequirementNameId(
                        conn,
                        softwareResourceId,
                        new Integer(nameId))
                .iterator();
            if (it.hasNext() == false) {
                return null;
            }
            Requirement req = (Requirement) it.next();
            req.loadAditionalRequirementData(conn);
            return req;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Rows come back without the name or options loaded, so getName() is null and isValueInRange
     * falls back to list membership on an empty list.
     */
    public static Collection findByRequirementTypeId(
            Connection conn,
            Integer requirementTypeId) {
        try {
            return dao.findByRequirementTypeId(conn, requirementTypeId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Like findByRequirementTypeId, this skips loadAditionalRequirementData for every row.
     */
    public static Collection findAll(Connection conn) {
        try {
            return dao.findAll(conn);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Inserts a new row with the same type, name, options, flags and enforcement, and gives it a
     * fresh id. Association rows that point at the source requirement are not copied.
     */
    public static Requirement cloneRequirement(Connection conn, Requirement requirement) {

        return createRequirement(
                conn,
                requirement.getRequirementTypeId(),
                requirement.getNameId(),
                (String[]) requirement.getValueOptions().toArray(
                        new String[requirement.getValueOptions().size()]),
                requirement.isHosting(),
                requirement.isAcceptNonExisting(),
                requirement.getEnforcement());
    }

    /**
     * Add a value option
     *
     * - if the option value exists in the list, do nothing
     * - if the option value does not exist in the list, add it
     */

    private void addValueOption(Connection context, String valueOption) {

        // Keeps the in-memory list and the stored rows in step by adding to both only when the
        // value is new. getId() must already hold the inserted id.
        if (valueOptions.contains(valueOption) == false) {
            valueOptions.add(valueOption);
            RequirementValueOption.create(context, getId(), valueOption);
        }
    }

    /**
     * Rewrites the options by deleting every stored row and recreating one per list entry, so the
     * in-memory list becomes the full stored state. Unlike addValueOption, there is no duplicate
     * check here, so repeated list entries become repeated rows. The label is recomputed before
     * the row update so a changed nameId or type id is reflected in it.
     */
    protected void doUpdate(Connection context) {
        try {

            Collection oldc = getRequirementValueOptions(context);
            Iterator itr = oldc.iterator();
            while (itr.hasNext()) {
                RequirementValueOption rvOption = (RequirementValueOption) itr.next();
                rvOption.delete(context);
            }
            if (getValueOptions().size() > 0) {
                List values = getValueOptions();
                for(int i = 0;i < values.size(); i++){
                    RequirementValueOption.create(context, getId(), (String) values.get(i));
                }
            }
            setName(context);
            dao.update(context, this);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Deletes by the current id through the static method, so the instance's own fields are not
     * consulted.
     */
    public void delete(Connection context) {
        delete(context, getId());
    }

    public static RequirementValueOption createRequirementValueOption(Connection conn, int requirementId, String value) {
        return RequirementValueOption.create(conn, requirementId, value);
    }

    public static Collection getRequirementValueOptions(Connection context, int id) {
        return RequirementValueOption.findByRequirement(context, id);
    }

    /**
     * Reads the stored rows, which can differ from the in-memory valueOptions until doUpdate runs.
     */
    public Collection getRequirementValueOptions(Connection context) {
        return RequirementValueOption.findByRequirement(context, getId());
    }

    public static RequirementValueOption getRequirementValueOptionByValue(Connection context, int id, String value) {
        return RequirementValueOption.findByRequirementAndValue(context, id, value);
    }

    /**
     * Option rows and each association row are removed before the requirement row itself. This
     * order ensures that nothing still references the requirement when it is deleted. For the
     * installable, module and template associations, only the single row returned by
     * findByRequirementId is removed; every SRT definition and software resource link is removed.
     */
    public static void delete(Connection context, int requirementId) {
        try {

            Collection cvo = getRequirementValueOptions(context, requirementId);

            Iterator itr = cvo.iterator();
            while (itr.hasNext()) {
                RequirementValueOption rvOption = (RequirementValueOption) itr.next();
                rvOption.delete(context);
            }

            //Before deleting the requirement,
            //we delete the requirement-components association if it exists
            SoftwareInstallableRequirement installablesAssoc =
                    SoftwareInstallableRequirement.findByRequirementId(context, requirementId);
            // Only the single association returned by the lookup is removed; a null result means
            // there is none.
            if (installablesAssoc != null) {
                installablesAssoc.delete(context);
            }
            // We delete the requirement-software module association if it exists
            SoftwareModuleRequirement moduleRequirement =
                    SoftwareModuleRequirement.findByRequirementId(context, requirementId);
            if (moduleRequirement != null) {
                moduleRequirement.delete(context);
            }
            // We delete the requirement-srt association if it exists
            SoftwareResourceTemplateRequirement srtRequirement =
                    SoftwareResourceTemplateRequirement.findByRequirementId(context, requirementId);
            if (srtRequirement != null) {
                srtRequirement.delete(context);
            }
            // We delete the requirement-srtd associations if they exist
            Iterator srtdRequirements =
                SRTDefinitionRequirement.findByRequirementId(context, requirementId).iterator();
            while (srtdRequirements.hasNext()) {
                ((SRTDefinitionRequirement) srtdRequirements.next()).delete(context);
            }
            // We delete the requirement-software resource associations if they exist
            Iterator srRequirements =
                SoftwareResourceRequirement.findByRequirementId(context, requirementId).iterator();
            while (srRequirements.hasNext()) ((SoftwareResourceRequirement) srRequirements.next()).delete(context);

            // The requirement row goes last, once the option and association rows have been
            // removed.
            dao.delete(context, requirementId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Appends to valueOptions without clearing it first, so the stored options are added after
     * whatever the object already holds. The name is computed first so isRangeLowLimit and the
     * name getters work on the returned object.
     */
    private void loadAditionalRequirementData(Connection context) {

        // Load the requirement name
        setName(context);
        
        // Load requirement value options
        Collection c = RequirementValueOption.findByRequirement(context, getId());
        Iterator iterator = c.iterator();
        while (iterator.hasNext()) {
            RequirementValueOption rvOption = (RequirementValueOption) iterator.next();
            valueOptions.add(rvOption.getOptionValue());
        }
    }
    
    /**
     * Builds the label in one of three forms. With a name and a type on the name row it is
     * "type###name", for example "HARDWARE###memory.size". With a name but no type it is
     * "###name". With no name id it is the bare type value. With neither id, name keeps its
     * previous value.
     */
    private void setName( Connection conn ){
        
        if( getNameId() != null ){
            RequirementName reqName = RequirementName.findById( conn , getNameId() );
            // The type is taken from the name row, not from this object's requirementTypeId field.
            if( reqName.getRequirementTypeId() != null ){
                RequirementTypeData reqType = RequirementTypeData.findById( conn , reqName.getRequirementTypeId() );
                name = new StringBuffer().append( reqType.getValue() ).append( REQ_TYPE_NAME_SEPARATOR ).append( reqName.getValue() ).toString();
            }else{
                name = new StringBuffer().append(REQ_TYPE_NAME_SEPARATOR).append(reqName.getValue()).toString();
            }
        }else if( getRequirementTypeId() != null )
            name = getRequirementTypeName( conn, getRequirementTypeId().intValue() );
    }
    
    
    
    /**
     * Returns the text after the first separator. It is "" for a blank name or a type-only name
     * without a separator. For example, "###memory.size" gives "memory.size".
     */
    public String getRequirementName(){
        if( name == null || name.trim().length() == 0 ){
            return "";
        }else{
            int index = name.indexOf(REQ_TYPE_NAME_SEPARATOR);
            if( index < 0 ) return "";
            return name.substring( index + REQ_TYPE_NAME_SEPARATOR.length(), name.length());
        }
        
    }
    
    /**
     * Returns the text before the first separator, or the whole label when there is none (the
     * type-only form). "###memory.size" gives "", and "HARDWARE###memory.size" gives "HARDWARE".
     */
    public String getRequirementTypeName(){
        if( name == null || name.trim().length() == 0  ){
            return "";
        }else{
            int index = name.indexOf(REQ_TYPE_NAME_SEPARATOR);
            if( index < 0 ) return name;
            return name.substring( 0, index);
        }
        
    }

    /**
     * Keeps input order. The hardware test compares type ids with the HARDWARE instance, so each
     * element must be a Requirement.
     */
    public static Requirement[] selectHardwareRequirements(Collection reqs){
        List hwdReq = new ArrayList();
        Iterator iterator = reqs.iterator();
        while(iterator.hasNext()){
            Requirement requirement = (Requirement) iterator.next();
            if( requirement.isHardwareRequirement() )
                hwdReq.add(requirement);
        }
        return (Requirement[]) hwdReq.toArray(new Requirement[hwdReq.size()]);
    }
    
    /**
     * Complement of selectHardwareRequirements: requirements with no type id land here.
     */
    public static Requirement[] selectSoftwareRequirements(Collection reqs){
        List softR = new ArrayList();
        Iterator iterator = reqs.iterator();
        while(iterator.hasNext()){
            Requirement requirement = (Requirement) iterator.next();
            if( requirement.isHardwareRequirement() == false )
                softR.add(requirement);
        }
        return (Requirement[]) softR.toArray(new Requirement[softR.size()]);
    }    
    
    
    /**
     * Strict superset. firstSet must be longer than otherSet, and every element of otherSet must
     * equal some element of firstSet. With 3 and 2 elements and both contained, the result is
     * true. Two equal arrays of the same length give false. A null array on either side gives
     * false.
     */
    public static boolean isSuperset(Requirement[] firstSet, Requirement[] otherSet){
        
        if( firstSet != null && otherSet != null ){
            if( firstSet.length <= otherSet.length) return false;
            
            for( int i = 0 ; i < otherSet.length ; i++ ){
                Requirement requirement = otherSet[i];
                if( ! isInSet( requirement, firstSet )) return false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Null entries on either side never match, so a null in otherSet makes isSuperset return
     * false.
     */
    private static boolean isInSet( Requirement requirement, Requirement[] set){
        for(int i = 0 ; i < set.length; i++){
            Requirement req = set[i];
            if( req != null && requirement != null && req.equals(requirement))
                return true;
        }
        return false;
    }

    /**
     * This method will consider the requirement values sets as 
     * equals if both have the same values in different order.
     * If it is needed to consider them as different then
     * this method needs to be changed
     */
    public boolean equals(Object o) {
        // requirementId and enforcement are not compared, so two stored rows with different ids or
        // enforcement levels can be equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Requirement that = (Requirement) o;

        if (acceptNonExisting != that.acceptNonExisting) return false;
        if (hosting != that.hosting) return false;
        // The ids are compared by int value, with null equal only to null.
        if ((nameId == null && that.nameId != null) ||
                (nameId != null && that.nameId == null) ||
                (nameId != null && that.nameId != null && nameId.intValue() != that.nameId.intValue())) return false;
        if ((requirementTypeId == null && that.requirementTypeId != null) ||
            (requirementTypeId != null && that.requirementTypeId == null) ||
            (requirementTypeId != null && that.requirementTypeId != null && requirementTypeId.intValue() != that.requirementTypeId.intValue())) {
            return false;
        }
        // The cached label is compared too, so a requirement whose name was never loaded differs
        // from an otherwise identical loaded one.
        if (name != null ? !name.equals(that.name) : that.name != null) return false;

        // Sorted copies make order irrelevant while still counting duplicates. ["a","b","a"]
        // equals ["a","a","b"] but not ["a","b","b"]. Sorting needs mutually comparable elements.
        if (valueOptions != null && that.valueOptions != null) {
            List sortedThat = new ArrayList(that.valueOptions);
            List sortedThis = new ArrayList(valueOptions);
            Collections.sort(sortedThis);
            Collections.sort(sortedThat);
            if (!sortedThis.equals(sortedThat)) return false;
        }
        // Covers the case the sorted comparison skips, where exactly one side has a null list.
        if (valueOptions != null ? that.valueOptions == null : that.valueOptions != null) return false;

        return true;
    }

    /**
     * Combines the fields with a factor of 29. requirementId and the order of value options are
     * left out, as equals ignores them.
     */
    public int hashCode() {
        int result;
        result = 0;
        // A null id skips this step entirely rather than contributing 0, which still keeps equal
        // objects equal, since equals requires both to be null.
        if (nameId != null) result = 29 * result + nameId.intValue();
        if (requirementTypeId != null) result = 29 * result + requirementTypeId.intValue();
        result = 29 * result + (hosting ? 1 : 0);
        result = 29 * result + (acceptNonExisting ? 1 : 0);
        result = 29 * result + (name != null ? name.hashCode() : 0);
        // A HashSet drops both order and duplicates. Lists that equals treats as equal therefore
        // always hash alike, even though some unequal lists also collide.
        result = 29 * result + (valueOptions != null ? new HashSet(valueOptions).hashCode() : 0);
        return result;
    }
}
