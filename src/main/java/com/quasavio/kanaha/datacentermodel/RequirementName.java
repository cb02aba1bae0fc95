package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RequirementNameDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents a DataCenterModel requirement name.
 *
 */
public class RequirementName extends DomainObject implements Serializable {
    /**
     * DAO
     */
    private static RequirementNameDAO dao = new RequirementNameDAO();
    
    /**
     * Public constant; its text is visible to any caller.
     */
    public static final String IBM_COPYRIGHT
        = "Licensed Materials - Property of Example Vendor"
            + "\n"
            + "5724-F75"
            + "\n"
            + "(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006"
            + "\n"
            + "All Rights Reserved"
            + "\n"
            + "US Government Users Restricted Rights -Use, duplication or"
            + " \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.";

    /** Requirement Name separator */
    public static final String REQUIREMENT_NAME_SEPARATOR = ".";

    /** Id value for the RequirementName */
    private int nameId;

    /** Value for this RequirementName */
    private String value;

    /** Id value for the requirement type */
    private Integer requirementTypeId;

    /** Description of this RequirementName */
    private String description;

    /** Default constructor */
    public RequirementName() {
    }

    /**
     * @param id
     * @param value
     * @param requirementTypeId
     * @param description
     */
    private RequirementName(
        int id,
        String value,
        Integer requirementTypeId,
        String description) {
        nameId = id;
        this.value = value;
        this.requirementTypeId = requirementTypeId;
        this.description = description;
    }

    /**
     * @param context
     * @param name
     * @return
     */
    public static RequirementName createRequirementName(
        Connection context,
        String name) {
        // This is get-or-create: an existing name with this value is reused, and a row is inserted
        // only when none is found.
        try {
            RequirementName requirementName =
                findByRequirementName(context, name);
            if (requirementName == null) {
                // With no type given, the description defaults to the name itself, and the id
                // stays -1 until the insert returns the real one.
                requirementName = new RequirementName(-1, name, null, name);
                requirementName.setNameId(dao.insert(context, requirementName));
            }
            return requirementName;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param context
     * @param name
     * @return
     */
    public static RequirementName createRequirementName(
        Connection context,
        String name,
        Integer requirementTypeId) {
        // The name doubles as the description, the same default as the two-argument form.
        return createRequirementName(
            context,
            name,
            requirementTypeId,
            name);
    }

    /**
     * @param requirementTypeId
     * @param name
     * @param description
     *
     */
    public static RequirementName createRequirementName(
        Connection context,
        String name,
        Integer requirementTypeId,
        String description) {
        try {
            RequirementName requirementName = null;
            // A null type looks the name up across all types. When there are several matches,
            // findByRequirementName prefers the untyped row. A non-null type matches only within
            // that type.
            if (requirementTypeId == null) {
                requirementName = findByRequirementName(context, name);
            }
            else {
                // Auto-unboxing here is safe because the null case was handled above.
                requirementName =
                    findByRequirementTypeAndName(
                        context,
                        requirementTypeId,
                        name);
            }
            // Nothing matched, so a new row is inserted. Two concurrent callers can both reach
            // this point; uniqueness depends on the database.
            if (requirementName == null) {
                requirementName =
                    new RequirementName(
                        -1,
                        name,
                        requirementTypeId,
                        description);
                requirementName.setNameId(dao.insert(context, requirementName));
            }
            return requirementName;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the id of the existing or newly inserted row. The argument object's own nameId is
     * not updated.
     */
    public static int createRequirementName(
        Connection context,
        RequirementName requirementName) {
        RequirementName newRequirementName =
            createRequirementName(
                context,
                requirementName.getValue(),
                requirementName.getRequirementTypeId(),
                requirementName.getDescription());
        return newRequirementName.getNameId();
    }

    /**
     * @return String
     */
    public String getValue() {
        return value;
    }

    /**
     * @return int
     */
    public int getNameId() {
        return nameId;
    }

    /**
     * @param value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @param id
     */
    public void setNameId(int id) {
        nameId = id;
    }

    /**
     * @return Integer
     */
    public Integer getRequirementTypeId() {
        return requirementTypeId;
    }

    /**
     * @param requirementTypeId
     */
    public void setRequirementTypeId(Integer requirementTypeId) {
        this.requirementTypeId = requirementTypeId;
    }

    /**
     * @return String
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(Connection)
     */
    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find RequirementName by its Id
     * @param id
     */
    public static RequirementName findById(Connection context, int id) {
        try {
            return dao.findByPrimaryKey(context, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find RequirementName by nameId
     * @param id
     * @return
     */
    public static RequirementName findByPrimaryKey(Connection context, int id) {
        try {
            return dao.findByPrimaryKey(context, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find RequirementName by its Name
     * @param name
     * @return
     */
    public static RequirementName findByRequirementName(
        Connection context,
        String name) {
        try {

            // A single name value can exist under several requirement types, so the lookup can
            // return more than one row.
            Collection reqNames = dao.findByRequirementName(context, name);
            Iterator reqNameIter = reqNames.iterator();
            // Exactly one match is returned whatever its type.
            if (reqNames.size() == 1) {
                return (RequirementName) reqNameIter.next();
            }
            else if (reqNames.size() > 1) {
                // With several matches, only the row whose type id is null is returned. This may
                // be null if every match has a type.
                return dao.findByRequirementNameAndNullTypeId(context, name);
            }
            else {
                // No match returns null rather than throwing; getRequirementNameId turns that into
                // ObjectNotFoundException.
                return null;
            }

        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find RequirementName by its Name
     * @param name
     * @return
     */
    public static Collection findByRequirementNameInAnyType(
        Connection context,
        String name) {
        try {
            return dao.findByRequirementName(context, name);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find RequirementName by its Requirement Type Id and Name
     * @param requirementTypeId
     * @param name
     * @return
     */
    public static RequirementName findByRequirementTypeAndName(
        Connection context,
        int requirementTypeId,
        String name) {
        try {
            // The primitive type id is boxed, so this path never searches with a null type.
            return dao.findByRequirementTypeAndName(
                context,
                new Integer(requirementTypeId),
                name);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param context The DB connection.
     * @param requirementId The primary key for the Requirement.
     * @return RequirementName object corresponding to the primary key of the requirementData.
     */
    public static RequirementName findByRequirement(
        Connection context,
        int requirementId) {
        try {
            return dao.findByRequirement(context, requirementId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param context The DB connection.
     * @param capabilityId The primary key for the Capability.
     * @return RequirementName object corresponding to the primary key of the Capability.
     */
    public static RequirementName findByCapability(
        Connection context,
        int capabilityId) {
        try {
            return dao.findByCapability(context, capabilityId);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @param context
     * @param requirementTypeName
     * @param requirementName
     * @return
     */
    public static RequirementName findByRequirementTypeNameAndName(
        Connection context,
        String requirementTypeName,
        String requirementName) {
        try {
            // A null, empty or whitespace-only type name is treated as "no type" and falls back to
            // the ambiguity rule of findByRequirementName.
            if (requirementTypeName == null
                || requirementTypeName.trim().length() == 0) {
                return RequirementName.findByRequirementName(
                    context,
                    requirementName);
            }
            else {
                return dao.findByTypeNameAndName(
                    context,
                    requirementTypeName,
                    requirementName);
            }
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find all requirement names.
     * @return
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        }
        catch (SQLException exc) {
            throw new DataCenterSystemException(exc);
        }
    }

    /**
     * Find all requirement names.
     * @return
     */
    public static List findAllAsList(Connection context) {

        // gets the result 
        List requirementNameList = new ArrayList();
        // A null result from findAll gives an empty list, so callers always get a modifiable,
        // non-null List.
        Collection c = findAll(context);
        if (c != null) {
            requirementNameList.addAll(c);
        }

        return requirementNameList;
    }

    /**
     * Find RequirementNames by RequirementType
     * @param requirementTypeId
     * @return
     */
    public static Collection findByRequirementType(
        Connection context,
        int requirementTypeId) {
        try {
            return dao.findByRequirementType(
                context,
                new Integer(requirementTypeId));
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Gets the list of requirements associated with the
     * given requirement name.
     * 
     * @param context The context for the current thread
     * @param id The ID of the requirement name
     * 
     * @return Collection The list of requirements associated with the
     * given requirement name Id
     */
    public static Collection getRequirements(Connection context, int id) {
        return Requirement.findByRequirementNameData(context, id);
    }

    /**
     * Gets the list of capabilities associated with the
     * given requirement name.
     * 
     * @param context The context for the current thread
     * @param id The ID of the requirement name
     * 
     * @return Collection The list of capabilities associated with the
     * given requirement name Id
     */
    public static Collection getCapabilities(Connection context, int id) {
        return Capability.findByRequirementName(context, id);
    }

    /**
    * Delete this Requirement Name from the data center model,
    * together with its requirements and capabilities.
    * 
    * @param context The context for the current thread
    */
    public void delete(Connection context) {

        // Get the list of requirements
        // for the current requirement name id.
        Collection requirements = getRequirements(context, getNameId());
        // Dependent requirements are deleted before the name row so that no requirement is left
        // referring to a deleted name.
        Iterator reqIter = requirements.iterator();
        while (reqIter.hasNext()) {
            Requirement req = (Requirement) reqIter.next();
            req.delete(context);
        }

        // Get the list of capabilities
        // for the current requirement name id.
        Collection capabilities = getCapabilities(context, getNameId());
        // Capabilities that refer to this name are deleted next, for the same reason.
        Iterator capIter = capabilities.iterator();
        while (capIter.hasNext()) {
            Capability cap = (Capability) capIter.next();
            cap.delete(context);
        }
        // The static delete also removes predefined values before the name row itself.
        RequirementName.delete(context, nameId);

    }

    /**
    * Delete this Requirement Name from the data center model.
    * 
    * @param context The connection for the current thread	 
    * @param id the requirement name Id
    */
    public static void delete(Connection context, int id) {
        try {
            // Predefined values refer to the name id, so they are deleted one by one before the
            // name row. A failure part way through leaves the earlier deletions in place unless
            // the connection's transaction is rolled back.
            Iterator oldValuesIter =
                RequirementPredefinedValue
                    .findByRequirementNameId(context, id)
                    .iterator();
            while (oldValuesIter.hasNext()) {
                RequirementPredefinedValue oldValue =
                    (RequirementPredefinedValue) oldValuesIter.next();
                RequirementPredefinedValue.delete(context, oldValue.getId());
            }
            // Deleted last, after its dependents. The static form does not remove requirements or
            // capabilities; only the instance delete does.
            dao.delete(context, id);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * This method will return the predefined-values for current object
     * 
     * @param conn The connection
     * @return The predefined-values
     */
    public Collection getPredefinedValues(Connection conn) {
        return getPredefinedValues(conn, getNameId());
    }

    /**
    * This method will return the predefined-values for the given requirement name id
    * 
    * @param conn The connection
    * @param nameId the requirement name Id
    * @return The Collection of predefined-values
    */
    public static Collection getPredefinedValues(Connection conn, int nameId) {
        return RequirementPredefinedValue.findByRequirementNameId(
            conn,
            nameId);
    }

    /**
     * This method will get the values for a give requirement name id.
     * 
     * @param context The context for the requirement
     * @param nameId The requirement name id
     * 
     * @return List of all distinct values for the given requirement name id
     */
    public static List getAvailableValuesByRequirementNameId(
        Connection context,
        int nameId) {

        // gets the requirement values
        List capabilityValueList = new ArrayList();

        // Collects the distinct values offered for this name, requirement option values first and
        // then capability values. Insertion order is kept and the first occurrence wins.
        Collection c = getRequirements(context, nameId);

        if (c != null) {
            Iterator itr = c.iterator();
            while (itr.hasNext()) {
                Requirement req = (Requirement) itr.next();
                Collection cvalues = req.getRequirementValueOptions(context);

                if (cvalues != null) {
                    Iterator itrv = cvalues.iterator();
                    while (itrv.hasNext()) {
                        RequirementValueOption rvo =
                            (RequirementValueOption) itrv.next();
                        String value = rvo.getOptionValue();
                        // List.contains makes this quadratic in the number of values. That is
                        // acceptable only while the value sets stay small.
                        if (!capabilityValueList.contains(value))
                            capabilityValueList.add(value);
                    }
                }
            }
        }

        // gets the capability values
        Collection cp = getCapabilities(context, nameId);

        if (cp != null) {
            Iterator itr = cp.iterator();
            while (itr.hasNext()) {
                Capability capability = (Capability) itr.next();
                // A null capability value is added once, like any other value.
                String value = capability.getValue();

                if (!capabilityValueList.contains(value))
                    capabilityValueList.add(value);
            }
        }

        return capabilityValueList;
    }

    /**
     * Get the nameId of the RequirementName identified by the param requirementName.
     *
     * @param conn
     * @param requirementName
     * @return The nameId of the RequirementName with name requirementName
     * @throws ObjectNotFoundException
     */
    public static int getRequirementNameId(
        Connection conn,
        String requirementName)
        throws ObjectNotFoundException {
        RequirementName reqName =
            RequirementName.findByRequirementName(conn, requirementName);
        // Missing names raise ObjectNotFoundException instead of returning a sentinel id.
        if (reqName != null) {
            return reqName.getNameId();
        }
        else {
            throw new ObjectNotFoundException(
                ErrorCode.COPCOM222EdcmRequirementName_NotFound,
                requirementName);
        }
    }

    /**
     * Get the existing RequirementNames from the database
     *
     * @param conn a valid Connection object
     * @return A Map of the existing RequirementNames. The key is the nameId and the value is the name.
     */
    public static Map getRequirementNames(Connection conn) {
        // The map is keyed by the boxed nameId. If ids were duplicated, a later row would
        // overwrite an earlier one.
        Map requirementNames = new HashMap();
        try {
            Collection allRequirementNames = dao.findAll(conn);
            Iterator iterator = allRequirementNames.iterator();
            while (iterator.hasNext()) {
                RequirementName rn = (RequirementName) iterator.next();
                requirementNames.put(
                    new Integer(rn.getNameId()),
                    rn.getValue());
            }
            return requirementNames;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Check if this Requirement name can be deleted or not.
     * @param conn a valid Connection object
     * @return Whether or not this Requirement Name can be deleted.
     */
    public boolean canBeDeleted(Connection conn) {
        // A name is deletable only when no requirement, predefined value or accepted-requirement
        // entry refers to it. Capabilities are not checked here.
        if (getRequirements(conn, nameId).size() > 0)
            return false;
        if (RequirementPredefinedValue
            .findByRequirementNameId(conn, nameId)
            .size()
            > 0)
            return false;
        if (ResourceTypeAcceptedRequirement
            .findByRequirementName(conn, nameId)
            .size()
            > 0)
            return false;
        // All three reference checks were empty.
        return true;
    }
}
