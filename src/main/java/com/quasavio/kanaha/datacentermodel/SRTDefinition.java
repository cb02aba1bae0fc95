package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ValidationException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class corresponds to a Software Resource Template Definition. The SRT
 * Definitions form a tree structure whereby they may contain parameter
 * definitions and children. They also describe the properties of resource
 * templates such as the type.
 */
public class SRTDefinition extends DomainObject {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * The name separator
     */
    public final static char NAME_SEPARATOR = '/';

    /**
     * The default name
     */
    public final static String DEFAULT_NAME = "default";

    /**
     * SRTDefinitionID identifier.
     */
    public final static String SRT_DEFINITION_ID = "SRTDefinitionID";

    /**
     * DAO for SRTDefinition objects
     */
    private static SRTDefinitionDAO dao = new SRTDefinitionDAO();

    /**
     * The SRT id
     */
    private int id;

    /**
     * The SRT name
     */
    private String name = null;

    /**
     * The SRT description
     */
    private String description = null;

    /**
     * The SRT's SoftwareResourceTypeId
     */
    private int softwareResourceType;

    /**
     * The SRT's DeviceModelId Note: references a physical device model, e.g. at
     * provisioning time we may want a specific hardware model. This may also
     * be null.
     */
    private Integer resourceDeviceModelId = null;

    /**
     * The parent SRT's id
     */
    private Integer parentSRTDefinitionId = null;

    /**
     * The SRT's multiplicity type
     */
    private int multiplicityType;

    /**
     * The SRT's software configuration type
     */
    private int softwareConfigurationType = SoftwareConfigurationType.REGULAR.getId();

    /**
     * The SRTDefinition selection flag
     */
    private boolean selected;

    /**
     * Default constructor
     */
    public SRTDefinition() {
    }

    /**
     * Constructor used by the DAO classes
     */
    protected SRTDefinition(final int id, final String name, final String description,
            final int softwareResourceType, final Integer resourceDeviceModelId,
            final Integer parentSRTDefinitionId, final int multiplicityType, final int softwareConfigurationType,
            final boolean selected) {
        super();
        this.id = id;
        this.name = name;
        this.description = description;
        this.softwareResourceType = softwareResourceType;
        this.resourceDeviceModelId = resourceDeviceModelId;
        this.multiplicityType = multiplicityType;
        this.softwareConfigurationType = softwareConfigurationType;
        this.parentSRTDefinitionId = parentSRTDefinitionId;
        this.selected = selected;
    }

    /**
     * Create a new instance of SRTDefinition, assigning a id, effectively
     * persisting the object.
     * 
     * @param conn the connection to the database.
     * @param name the name of the SRT Definition.
     * @param description the description of the SRT Definition.
     * @param softwareResourceType the type of the SRT Definition.
     * @param resourceDeviceModelId the device model of the SRT Definition.
     * @param parentSRTDefinitionId the parent SRT Definition id.
     * @param multiplicityType the multiplicity type of the SRT Definition.
     * @param softwareConfigurationType the software configuration type of the
     *            SRT Definition.
     * @param selected the selected flag of the SRT Definition
     * @return the SRT Definition object.
     * @throws ValidationException for validation errors.
     */
    public static SRTDefinition create(final Connection conn, final String name, final String description,
            final int softwareResourceType, final Integer resourceDeviceModelId,
            final Integer parentSRTDefinitionId, final int multiplicityType, final int softwareConfigurationType,
            final boolean selected) throws ValidationException {
        final SRTDefinition _srtDefinition = new SRTDefinition(-1, name, description, softwareResourceType,
                resourceDeviceModelId, parentSRTDefinitionId, multiplicityType, softwareConfigurationType, selected);

        _srtDefinition.setId(createSRTDefinition(conn, _srtDefinition));
        return _srtDefinition;
    }

    /**
     * Create a new instance of SRTDefinition.
     * 
     * @param conn the connection to the database.
     * @param srtDefinition the SRT Definition object to be saved.
     * @return the SRT Definition id.
     * @throws ValidationException for validation errors.
     */
    public static int createSRTDefinition(final Connection conn, final SRTDefinition srtDefinition)
            throws ValidationException {
        try {
            // Names must be unique among roots when there is no parent, and among siblings
            // otherwise; the check runs before the insert so no row is written for a duplicate.
            if (srtDefinition.getParentSRTDefinitionId() == null) {
                if (findByNameNoParent(conn, srtDefinition.getName()) != null) {
                    // no parent, name must be unique
                    throw new ValidationException(ErrorCode.COPJEE414ESRTDefinitionNameNotUnique);
                }
            } else {
                // the name must be unique among its siblings
                if (findByParentSRTDefinitionAndName(conn, false, srtDefinition.getParentSRTDefinitionId(),
                        srtDefinition.getName()) != null) {
                    throw new ValidationException(ErrorCode.COPJEE414ESRTDefinitionNameNotUnique);
                }
            }

            return dao.insert(conn, srtDefinition);
        } catch (SQLException e) {
            // SQL failures are rethrown unchecked, so callers see only ValidationException as a
            // declared error.
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Creates a new instance of SRTDefinition as a clone of the given
     * sourceSRTDefinition.
     * 
     * @param conn the connection to the database.
     * @param sourceSRTDefinition the SRT Definition to be cloned.
     * @param parentSRTDefinitionId the parent SRT Definition id of where the
     *            clone is to be put in.
     * @param srtdName the name of the new SRT Definition
     * @param isSelected the selection flag of the new SRT Definition.
     * @return the clone SRT Definition object.
     * @throws ValidationException for validation errors.
     */
    public static SRTDefinition cloneSRTDefinition(final Connection conn, final SRTDefinition sourceSRTDefinition,
            final Integer parentSRTDefinitionId, String srtdName, final boolean isSelected)
            throws ValidationException {
        // clone the SRT Definition
        if (srtdName == null || srtdName.length() == 0) {
            srtdName = sourceSRTDefinition.getName();
        }

        // Check if a duplicate name exists.
        if (parentSRTDefinitionId == null) {
            if (findByNameNoParent(conn, srtdName) != null) {
                throw new ValidationException(ErrorCode.COPJEE414ESRTDefinitionNameNotUnique);
            }
        } else {
            if (findByParentSRTDefinitionAndName(conn, false, parentSRTDefinitionId, srtdName) != null) {
                throw new ValidationException(ErrorCode.COPJEE414ESRTDefinitionNameNotUnique);
            }
        }

        final SRTDefinition _clone = SRTDefinition.create(conn, srtdName, sourceSRTDefinition.getDescription(),
                sourceSRTDefinition.getSoftwareResourceType(), sourceSRTDefinition.getResourceDeviceModelId(),
                parentSRTDefinitionId, sourceSRTDefinition.getMultiplicityType(),
                sourceSRTDefinition.getSoftwareConfigurationType(), isSelected);

        // clone the children
        final Iterator childSRTDIterator = sourceSRTDefinition.getChildSRTDefinitions(conn, false).iterator();
        while (childSRTDIterator.hasNext()) {
            final SRTDefinition childSRTD = (SRTDefinition) childSRTDIterator.next();
            SRTDefinition.cloneSRTDefinition(conn, childSRTD, new Integer(_clone.getId()), null, childSRTD
                    .isSelected());
        }

        // clone the parameters
        final Iterator paramsIterator = sourceSRTDefinition.getParams(conn, false).iterator();
        while (paramsIterator.hasNext()) {
            final SRTDefinitionParam param = (SRTDefinitionParam) paramsIterator.next();
            param.clone(conn, _clone.getId());
        }

        // clone the requirements
        final Requirement[] requirements = sourceSRTDefinition.getRequirements(conn);
        for (int i = 0; i < requirements.length; i++) {
            final Requirement requirement = requirements[i];
            final Requirement _cloneRequirement = Requirement.cloneRequirement(conn, requirement);
            _clone.addRequirement(conn, _cloneRequirement);
        }

        // clone the capabilities
        final Capability[] capabilities = sourceSRTDefinition.getCapabilities(conn);
        for (int i = 0; i < capabilities.length; i++) {
            final Capability capability = capabilities[i];
            final Capability _cloneCapability = Capability.cloneCapability(conn, capability);
            _clone.addCapability(conn, _cloneCapability);
        }

        return _clone;
    }

    /**
     * Creates a new instance of SRTDefinition as a clone of this SRT
     * Definition.
     * 
     * @param conn the connection to the database.
     * @param parentSRTDefinitionId the parent SRT Definition id of where the
     *            clone is to be put in.
     * @param srtdName the name of the new SRT Definition
     * @param isSelected the selection flag of the new SRT Definition.
     * @return the clone SRT Definition object.
     * @throws ValidationException for validation errors.
     */
    public SRTDefinition cloneSRTDefinition(final Connection conn, final Integer parentSRTDefinitionId,
            final String srtdName, final boolean isSelected) throws ValidationException {
        return cloneSRTDefinition(conn, this, parentSRTDefinitionId, srtdName, isSelected);
    }

    /**
     * Create a SRT out of the SRT Definition of the given id
     * 
     * @param conn the connection to the database
     * @param srtDefinitionId the id of the SRT Definition
     * @param parentSrtId the id of the parent
     * @param softwareModuleId the id of the software module
     * @return the SoftwareResourceTemplate object.
     */
    public static SoftwareResourceTemplate createSoftwareResourceTemplate(final Connection conn,
            final int srtDefinitionId, final Integer parentSrtId, final Integer softwareModuleId) {
        return createSoftwareResourceTemplate(conn, srtDefinitionId, parentSrtId, softwareModuleId, null, null);
    }

    /**
     * Create a SRT out of the SRT Definition of the given id
     * 
     * @param conn the connection to the database.
     * @param srtDefinitionId the id of the SRT Definition.
     * @param parentSrtId the id of the parent SRT.
     * @param softwareModuleId the id of the software module.
     * @param mapping the mapping of SRT Definition parameter ids to the ids
     *            of the template parameters created from them.
     * @param needToResolve the expression operands whose referenced
     *            parameter is not resolved yet, mapped to the id of the
     *            referenced SRT Definition parameter.
     * @return the SoftwareResourceTemplate object.
     */
    public static SoftwareResourceTemplate createSoftwareResourceTemplate(final Connection conn,
            final int srtDefinitionId, final Integer parentSrtId, final Integer softwareModuleId,
            HashMap mapping, HashMap needToResolve) {
        return createSoftwareResourceTemplate(conn, srtDefinitionId, parentSrtId, softwareModuleId, mapping,
                needToResolve, true);
    }

    /**
     * Create a SRT out of the SRT Definition of the given id
     * 
     * @param conn the connection to the database.
     * @param srtDefinitionId the id of the SRT Definition.
     * @param parentSrtId the id of the parent SRT.
     * @param softwareModuleId the id of the software module.
     * @param mapping the mapping of SRT Definition parameter ids to the ids
     *            of the template parameters created from them.
     * @param needToResolve the expression operands whose referenced
     *            parameter is not resolved yet, mapped to the id of the
     *            referenced SRT Definition parameter.
     * @param reccursive does the creation of the SRT follow into its children.
     * @return the SoftwareResourceTemplate object.
     */
    public static SoftwareResourceTemplate createSoftwareResourceTemplate(final Connection conn,
            final int srtDefinitionId, final Integer parentSrtId, final Integer softwareModuleId,
            HashMap mapping, HashMap needToResolve, boolean reccursive) {
        // Callers may pass null maps; fresh ones are made so the top-level call owns the state
        // shared by the whole recursion.
        if (mapping == null) {
            mapping = new HashMap();
        }
        if (needToResolve == null) {
            needToResolve = new HashMap();
        }

        final SRTDefinition srtDefinition = findById(conn, false, srtDefinitionId);
        SoftwareResourceTemplate defaultTemplate = null;
        
        boolean defaultDefinition = false;
        // A module with no default-definition template yet marks this as the default definition
        // case; with a null module id no broker lookup is made.
        if (softwareModuleId != null) {
	        defaultTemplate = SoftwareResourceTemplate.findDefaultDefinitionTemplate(conn, false, softwareModuleId);
	        if (defaultTemplate == null) {
	            defaultDefinition = true;
	        }
        }

        Integer brokerId = null;
        if (defaultDefinition && softwareModuleId != null) {
            // No default template exists yet for the module: use the broker
            // of the module's first license pool, if any.
            final Iterator _lps = LicensePool.findByModuleId(conn, softwareModuleId).iterator();
            if (_lps.hasNext()) {
                final LicensePool _lp = (LicensePool) _lps.next();
                final Iterator _lbs = _lp.getLicenseBrokers(conn).iterator();
                if (_lbs.hasNext()) {
                	final LicenseBroker _lb = (LicenseBroker) _lbs.next();
                	brokerId = new Integer(_lb.getBrokerId());
                }
            }
        }

        // The template is created before its name gets the ".<id>" suffix because the id only
        // exists after insert; e.g. name "web" and id 42 give "web.42".
        final SoftwareResourceTemplate srt = SoftwareResourceTemplate.createSoftwareResourceTemplate(conn,
                srtDefinition.getName(), srtDefinition.getSoftwareResourceType(), softwareModuleId, new Integer(
                        srtDefinition.getId()), srtDefinition.getResourceDeviceModelId(), parentSrtId,
                null, srtDefinition.getMultiplicityType(), srtDefinition.getSoftwareConfigurationType(), true,
                brokerId, null, srtDefinition.isSelected(), true);

        // append the template id to the name
        srt.setName(srt.getName() + "." + srt.getId());
        srt.update(conn);
		
		// Add the requirements
		final Iterator requirements = Requirement.findBySrtDefinition(
				conn, srtDefinition.getId()).iterator();
		while (requirements.hasNext()) {
			srt.addRequirement(conn, Requirement.cloneRequirement(conn,
					(Requirement) requirements.next()));
		}

		final Iterator capabilities = Capability.findBySrtDefinition(
				conn, srtDefinition.getId()).iterator();
		while (capabilities.hasNext()) {
			srt.addCapability(conn, Capability.cloneCapability(conn,
					(Capability) capabilities.next()));
		}

		// now the parameters
		final Iterator templateParams = SRTDefinitionParam.findBySrtDefinitionId(
				conn, false, srtDefinition.getId()).iterator();
		while (templateParams.hasNext()) {
			final SRTDefinitionParam srtDefinitionParam = (SRTDefinitionParam) templateParams
					.next();
			final TemplateParam templateParam = TemplateParam.createTemplateParam(conn,
					srt.getId(), srtDefinitionParam.getName(),
					srtDefinitionParam.getDescription(), "",
					srtDefinitionParam.getParameterType(),
					srtDefinitionParam.getMultiplicityType(),
					srtDefinitionParam.isChangeable(),srtDefinitionParam.isHidden(), srtDefinitionParam.isEncrypted(), false);

			// record the param mapping
			mapping.put(new Integer(srtDefinitionParam.getId()), new Integer(
					templateParam.getId()));
			
			// now the values
			final Iterator templateValues = SRTDefinitionParamValue.findBySrtDefinitionParam(
					conn,
					new Integer(srtDefinitionParam.getId())).iterator();
			while (templateValues.hasNext()) {
				final SRTDefinitionParamValue paramValue = (SRTDefinitionParamValue) templateValues
						.next();
				boolean isDefault = paramValue.isDefaultValue();

				final TemplateParamValue templateParamValue = TemplateParamValue.createTemplateParamValue(conn,
						paramValue.getValue(), isDefault, templateParam
								.getId());
				
				// on default, also update the TemplateParam default value
				if (isDefault) {
					templateParam.setValue(templateParamValue.getValue());
					templateParam.update(conn);
				}

				// now the expression components
				final Iterator templateValueOperands = SRTDefinitionParamValueXprOperand.findByXprParamValue(
						conn, false, paramValue.getId()).iterator();
				while (templateValueOperands.hasNext()) {
					final SRTDefinitionParamValueXprOperand paramOp = (SRTDefinitionParamValueXprOperand) templateValueOperands
							.next();
					
					// Each Param should point to the param holding the expression
					final TemplateParamValueXprOperand templateParamValueXprOperand = TemplateParamValueXprOperand
							.createTemplateParamValueXprOperand(conn, templateParamValue
									.getId(), paramOp
									.getPositionInXpr(), templateParam.getId());
					
					// also create a default XPR if it's the default value
					TemplateParamXprOperand defaultTemplateParamXprOperand = null;
					// A default value gets a second operand on the TemplateParam itself, so both
					// the value expression and the param's default expression carry the same
					// reference.
					if (isDefault) {
						defaultTemplateParamXprOperand = TemplateParamXprOperand
						.createTemplateParamXprOperand(conn,
								templateParam.getId(), paramOp
										.getPositionInXpr(),
								templateParam.getId());
					}

					// try to resolve references
					final Integer resolvedValueParamId = (Integer) mapping.get(new Integer(paramOp.getReferencedParamId()));
					
					// If the reference is resolved, set the reference 
					// for the value xpr and for default xpr (if needed).
					// if not, mark them for later resolution
					
					if (resolvedValueParamId != null) {
						templateParamValueXprOperand.setValueParamId(resolvedValueParamId);
						templateParamValueXprOperand.update(conn);
						
						if (isDefault && defaultTemplateParamXprOperand != null) {
							// also set the default xpr
							defaultTemplateParamXprOperand.setValueParamId(resolvedValueParamId);
							defaultTemplateParamXprOperand.update(conn);
						}										
					} else {
						// Both operands are recorded under the same referenced SRT Definition
						// param id so the later sweep fills them in together.
						if (defaultTemplateParamXprOperand != null) {
							needToResolve.put(defaultTemplateParamXprOperand, new Integer(paramOp.getReferencedParamId()));
						}
						needToResolve.put(templateParamValueXprOperand, new Integer(paramOp.getReferencedParamId()));
					}
				}
			}
		}
		
		// resolve all references in case of the existence of unresolve references
		if (needToResolve != null && needToResolve.size() > 0) {
			final Iterator needToResolveIter = needToResolve.keySet().iterator();
			while (needToResolveIter.hasNext()) {
				final Object o = needToResolveIter.next();
				if (o instanceof TemplateParamValueXprOperand) {
					final TemplateParamValueXprOperand tpvxo = (TemplateParamValueXprOperand) o;
					final Integer key = (Integer) needToResolve.get(tpvxo);
					if (key != null) {
						final Integer resolvedValue = (Integer) mapping.get(key);
						if (resolvedValue != null) {
							tpvxo.setValueParamId(resolvedValue);
							tpvxo.update(conn);
							needToResolveIter.remove();
						}
					}
				} else if (o instanceof TemplateParamXprOperand) {
					final TemplateParamXprOperand tpxo = (TemplateParamXprOperand) o;
					final Integer key = (Integer) needToResolve.get(tpxo);
					if (key != null) {
						final Integer resolvedValue = (Integer) mapping.get(key);
						if (resolvedValue != null) {
							tpxo.setValueParamId(resolvedValue);
							tpxo.update(conn);
							needToResolveIter.remove();
						}
					}
				}
			}
		}

		// create all children templates
		if (reccursive) {
			// Children receive the same mapping and needToResolve maps, so a child operand can
			// point at a parent param and a parent operand left pending can be resolved once a
			// child maps its target. Only selected children are turned into templates.
			final Iterator srtDefinitions = srtDefinition.getChildSRTDefinitions(conn, false).iterator();
			while (srtDefinitions.hasNext()) {
				final SRTDefinition _srtDefinition = (SRTDefinition) srtDefinitions.next();
				if (_srtDefinition.isSelected()) {
					// The recursive call uses the six-argument overload, so grandchildren are
					// always followed regardless of the reccursive flag given at the top.
					createSoftwareResourceTemplate(conn, _srtDefinition.getId(), new Integer(srt.getId()), softwareModuleId,
							mapping, needToResolve);
				}
			}
		}

		return srt;
	}

    /**
     * Get the parent SRT definition.
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @return the parent SRT definition
     */
    public SRTDefinition getParentSRTDefinition(final Connection conn, final boolean forUpdate) {
        if (getParentSRTDefinitionId() == null)
            return null;
        return SRTDefinition.findById(conn, forUpdate, getParentSRTDefinitionId().intValue());
    }

    /**
     * Get a particular child SRTDefinition.
     * 
     * @param conn the connection to the database.
     * @param childName the child SRTDefinition name.
     * @return the SRTDefinition of the given name
     */
    public SRTDefinition getChildSRTDefinition(final Connection conn, final String childName) {
        if (childName != null) {
            final Collection children = findByParentSRTDefinition(conn, false, new Integer(getId()));
            for (final Iterator iterator = children.iterator(); iterator.hasNext();) {
                final SRTDefinition srtDefinition = (SRTDefinition) iterator.next();

                // Child names are compared ignoring case here, whereas the uniqueness checks on
                // create go through the DAO name lookups.
                if (childName.equalsIgnoreCase(srtDefinition.getName())) {
                    return srtDefinition;
                }
            }
        }
        return null;
    }

    /**
     * Get all child SRT definitions.
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @return all child SRT Definitions
     */
    public Collection getChildSRTDefinitions(final Connection conn, final boolean forUpdate) {

        try {
            final Collection children = dao.findByParentSRTDefinitionId(conn, forUpdate,
                    new Integer(getId()));

            return children;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get a particular parameter.
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @param paramName the parameter name.
     * @return the SRTDefinitionParam object for the paramName
     */
    public SRTDefinitionParam getParam(final Connection conn, final boolean forUpdate, final String paramName) {
        return SRTDefinitionParam.findBySRTDefinitionAndName(conn, forUpdate, getId(), paramName);
    }

    /**
     * Get the parameters of this SRTDefinition.
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @return the collection of parameters of this SRTDefinition
     */
    public Collection getParams(final Connection conn, final boolean forUpdate) {
        return SRTDefinitionParam.findBySrtDefinitionId(conn, forUpdate, getId());
    }

    /**
     * Get all SRTDefinitionParam recursively down the hierarchy.
     * 
     * @param conn the connection to the database.
     * @return the collection of SRTDefinitionParam down the hierarchy
     */
    private Collection getAllParamsAsCollection(final Connection conn) {
        // Children's params are added before this definition's own, so the array lists the deepest
        // params first.
        final List params = new ArrayList();
        final Iterator it = getChildSRTDefinitions(conn, false).iterator();
        while (it.hasNext()) {
            final SRTDefinition srt = (SRTDefinition) it.next();
            params.addAll(srt.getAllParamsAsCollection(conn));
        }
        params.addAll(getParams(conn, false));
        return params;
    }

    /**
     * Get all the SRTDefinitionParams in this SRT definition hierarchy
     * 
     * @param conn the connection to the database.
     * @return all the SRTDefinitionParams in this SRT definition hierarchy
     */
    public SRTDefinitionParam[] getAllSrtDefinitionParams(final Connection conn) {
        final Collection params = getAllParamsAsCollection(conn);
        return (SRTDefinitionParam[]) params.toArray(new SRTDefinitionParam[params.size()]);
    }

    /**
     * Delete this SRT Definition recursively down the hierarchy.
     * 
     * @param conn the connection to the database.
     */
    public void delete(final Connection conn) {
        delete(conn, getId());
    }

    /**
     * Delete this SRT Definition of the given srtDefinitionId recursively
     * down the hierarchy.
     * 
     * @param conn the connection to the database.
     * @param srtDefinitionId the SRT Definition id.
     */
    public static void delete(final Connection conn, final int srtDefinitionId) {
    	try {
	        // delete any requirements and capabilities
	        for (final Iterator it = SRTDefinitionRequirement.findBySrtDefinitionId(conn,
	                srtDefinitionId).iterator(); it.hasNext();) {
	            final SRTDefinitionRequirement srtdRequirement = (SRTDefinitionRequirement) it.next();
	            final int requirementId = srtdRequirement.getRequirementId();
	            Requirement.delete(conn, requirementId);
	        }
	
	        for (final Iterator it = SRTDefinitionCapability.findBySrtDefinitionId(conn,
	                srtDefinitionId).iterator(); it.hasNext();) {
	            final SRTDefinitionCapability srtdCapability = (SRTDefinitionCapability) it.next();
	            final int capabilityId = srtdCapability.getCapabilityId();
	            Capability.delete(conn, capabilityId);
	        }
	
	        // clear the references of the Resource Templates to this Definition
	        for (final Iterator softwareResourceTemplatess = SoftwareResourceTemplate.findBySrtDefinitionId(
	                conn, false, new Integer(srtDefinitionId)).iterator(); softwareResourceTemplatess
	                .hasNext();) {
	            final SoftwareResourceTemplate srt = (SoftwareResourceTemplate) softwareResourceTemplatess
	                    .next();
	            if (srt != null) {
	                srt.setSrtDefinitionId(null);
	                srt.update(conn);
	            }
	        }
	        // clear the template references of the Resources associated with this Definition
	        for (final Iterator softwareResources = SoftwareResource.findBySrtDefinitionId(
	                conn, srtDefinitionId).iterator(); softwareResources.hasNext();) {
	            final SoftwareResource softwareResource = (SoftwareResource) softwareResources
	                    .next();
	            if (softwareResource != null) {
	                softwareResource.setResourceTemplateId(null);
	                softwareResource.update(conn);
	            }
	        }
	
	        // delete any children
	        final Iterator srtDefinitionChildrenIter = SRTDefinition.findByParentSRTDefinition(conn, true,
	                new Integer(srtDefinitionId)).iterator();
	        while (srtDefinitionChildrenIter.hasNext()) {
	            final SRTDefinition srtDefinitionChild = (SRTDefinition) srtDefinitionChildrenIter
	                    .next();
	            srtDefinitionChild.delete(conn);
	        }
	
	        // delete all parameters
	        final Iterator srtDefinitionParamIter = SRTDefinitionParam.findBySrtDefinitionId(conn,
	                true, srtDefinitionId).iterator();
	        while (srtDefinitionParamIter.hasNext()) {
	            final SRTDefinitionParam srtDefinitionParam = (SRTDefinitionParam) srtDefinitionParamIter
	                    .next();
	            srtDefinitionParam.delete(conn);
	        }
	        
	        // now delete this whole object
	        dao.delete(conn, srtDefinitionId);
        } catch (SQLException e) {
        	throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find the SRT Definition of the given id.
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @param srtDefinitionId the SRT Definition id.
     * @return the SRTDefinition object.
     */
    public static SRTDefinition findById(final Connection conn, final boolean forUpdate,
            final int srtDefinitionId) {
        try {
            SRTDefinition srtD = dao.findByPrimaryKey(conn, forUpdate, srtDefinitionId);
            return srtD;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find the SRT Definitions of the given type.
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @param softwareResourceType the SRT Definition type.
     * @return a Collection of SRTDefinition objects of the given type.
     */
    public static Collection findByType(final Connection conn, final boolean forUpdate,
            final int softwareResourceType) {
        try {
            final Collection srtDefinitions = dao.findBySoftwareResourceTypeId(conn, forUpdate,
                    softwareResourceType);
            return srtDefinitions;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find the SRT Definitions under the parent SRT Definition id
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @param parentSrtDefinitionId the parent SRT Definition id.
     * @return a Collection of SRTDefinition objects for the given parent SRT
     *         Definition id.
     */
    public static Collection findByParentSRTDefinition(final Connection conn, final boolean forUpdate,
            final Integer parentSrtDefinitionId) {
        try {
            final Collection srtDefinitions = dao.findByParentSRTDefinitionId(conn, forUpdate,
                    parentSrtDefinitionId);

            return srtDefinitions;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find the SRT Definitions under the parent SRT Definition id and of a
     * given SRT Type
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @param parentSrtDefinitionId the parent definition id
     * @param softwareResourceType the type of SRT
     * @return a Collection of SRTDefinition objects for the given parent SRT
     *         Definition id and of the given SRT type
     */
    public static Collection findByParentSRTDefinitionAndType(final Connection conn, final boolean forUpdate,
            final Integer parentSrtDefinitionId, final int softwareResourceType) {
        try {
            final Collection srtDefinitions = dao.findByParentSRTDefinitionAndType(conn, forUpdate,
                    parentSrtDefinitionId, softwareResourceType);

            return srtDefinitions;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find the SRT Definition under the parent SRT Definition id with the
     * given name.
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @param parentSrtDefinitionId the parent SRT Definition id.
     * @param name the SRT Definition name.
     * @return the SRTDefinition object belonging to the given parent id and
     *         with the given name
     */
    public static SRTDefinition findByParentSRTDefinitionAndName(final Connection conn, final boolean forUpdate,
            final Integer parentSrtDefinitionId, final String name) {
        try {
            final SRTDefinition srtDefinition = dao.findByParentSRTDefinitionAndName(conn,
                    forUpdate, parentSrtDefinitionId, name);

            return srtDefinition;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find the root SRT Definition.
     * 
     * @param conn the connection to the database.
     * @param name the root SRT Definition name.
     * @return the root SRT Definition
     */
    public static SRTDefinition findByNameNoParent(final Connection conn, final String name) {
        try {
            final SRTDefinition srtDefinitions = dao.findByNameNoParent(conn, false, name);

            return srtDefinitions;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find SRT Definitions with the given name.
     * 
     * @param conn the connection to the database.
     * @param name the SRT Definition name.
     * @return a Collection of SRTDefinition objects with the given name
     */
    public static Collection findByName(final Connection conn, final String name) {
        try {
            final Collection srtDefinitions = dao.findByName(conn, false, name);

            return srtDefinitions;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find SRT Definitions with no parent.
     * 
     * @param conn the connection to the database.
     * @return a Collection of SRTDefinition objects with no parent
     */
    public static Collection findWithNoParent(final Connection conn) {
        try {
            final Collection srtDefinitions = dao.findWithNoParent(conn);

            return srtDefinitions;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find SRT Definitions with no parent.
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @return a Collection of SRTDefinition objects with no parent
     */
    public static Collection findWithNoParent(final Connection conn, final boolean forUpdate) {
        try {
            final Collection srtDefinitions = dao.findWithNoParent(conn, forUpdate);

            return srtDefinitions;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find SRT Definitions with a given device model.
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @param deviceModelId the device model of the SRTDefinition.
     * @return a Collection of SRTDefinition objects
     */
    public static Collection findByResourceDeviceModel(final Connection conn, final boolean forUpdate,
            final Integer deviceModelId) {
        try {
            final Collection srtDefinitions = dao.findByResourceDeviceModelId(conn, forUpdate,
                    deviceModelId);

            return srtDefinitions;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Find all the SRTDefinition objects.
     * 
     * @param conn the connection to the database.
     * @return all SRTDefinition objects
     */
    public static Collection findAll(final Connection conn) {
        try {
            final Collection allSrts = dao.findAll(conn);
            return allSrts;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Create a parameter for this SRT Definition.
     * 
     * @param conn the connection to the database.
     * @param paramName the parameter name.
     * @param paramDescription the parameter description.
     * @param paramMultiplicityType the multiplicity type of the parameter
     * @param parameterType the parameter data type
     * @param changeable true if the parameter is changeable at instantiation
     *            time.
     * @param hidden true if the parameter is hidden at instantiation time.
     * @param encrypted true if the parameter value is encrypted.
     * @return the SRTDefinitionParam object.
     */
    public SRTDefinitionParam createSRTDefinitionParam(final Connection conn, final String paramName,
            final String paramDescription, final int paramMultiplicityType, final int parameterType,
            final boolean changeable, final boolean hidden, final boolean encrypted) {
        return SRTDefinitionParam.createSRTDefinitionParam(conn, paramName, paramDescription, getId(),
                paramMultiplicityType, parameterType, changeable, hidden, encrypted);
    }

    /**
     * Add a SRTDefinition child to this SRTDefinition. By adding a child Def.,
     * we actually set the parentDefinitionId of the child.
     * 
     * @param conn the connection to the database.
     * @param childSRTDefinition the child SRTDefinition
     */
    public void addChildSRTDefinition(final Connection conn, final SRTDefinition childSRTDefinition) {
        // The child is re-parented by updating its own row; no uniqueness check on its name among
        // new siblings is made.
        childSRTDefinition.setParentSRTDefinitionId(new Integer(getId()));
        childSRTDefinition.update(conn);
    }

    /**
     * Add a requirement to the list of SRTDefinition requirements
     * 
     * @param conn the connection to the database.
     * @param requirement the SRTDefinition requirement to be added
     */
    public void addRequirement(final Connection conn, final Requirement requirement) {
        // Only the link row is created; the requirement must already exist with an id.
        SRTDefinitionRequirement.create(conn, getId(), requirement.getId());
    }

    /**
     * Get the SRTDefinition requirements of this SRTDefinition
     * 
     * @param conn the connection to the database.
     * @return a Requirement array of the SRTDefinition requirements
     */
    public Requirement[] getRequirements(final Connection conn) {
        final Collection requirements = Requirement.findBySrtDefinition(conn, getId());

        return (Requirement[]) requirements.toArray(new Requirement[requirements.size()]);
    }

    /**
     * Add a capability to the list of SRTDefinition capabilities
     * 
     * @param conn the connection to the database.
     * @param capability the SRTDefinition capability to be added
     */
    public void addCapability(final Connection conn, final Capability capability) {
        SRTDefinitionCapability.create(conn, getId(), capability.getCapabilityId());
    }

    /**
     * Get the SRTDefinition capabilities of this SRTDefinition
     * 
     * @param conn the connection to the database.
     * @return a Capability array of the SRTDefinition capabilities
     */
    public Capability[] getCapabilities(final Connection conn) {
        final Collection capabilities = Capability.findBySrtDefinition(conn, getId());

        return (Capability[]) capabilities.toArray(new Capability[capabilities.size()]);
    }

    /**
     * Find all SRTDefinition children of this SRTD of the given type
     * 
     * @param conn the connection to the database.
     * @param type the SRT Definition type
     * @return a Collection of SRTDefinition objects of the given type
     */
    private Collection getChildrenByTypeAsCollection(final Connection conn, final SoftwareResourceType type) {
        // Descendants of every depth are gathered deepest first, then the direct children of the
        // given type are appended.
        final List srts = new ArrayList();
        final Iterator it = getChildSRTDefinitions(conn, false).iterator();
        while (it.hasNext()) {
            final SRTDefinition srt = (SRTDefinition) it.next();
            srts.addAll(srt.getChildrenByTypeAsCollection(conn, type));
        }
        final Collection c = SRTDefinition.findByParentSRTDefinitionAndType(conn, false, new Integer(getId()), type.getId());
        srts.addAll(c);

        return srts;
    }

    /**
     * Find all SRTDefinition object children of this SRT Definition which are
     * of the given SRT type
     * 
     * @param conn the connection to the database.
     * @param type the type of SRT Definition
     * @return a SRTDefinition array of objects of the given type
     */
    public SRTDefinition[] getChildrenByType(final Connection conn, final SoftwareResourceType type) {
        final Collection srts = getChildrenByTypeAsCollection(conn, type);
        return (SRTDefinition[]) srts.toArray(new SRTDefinition[srts.size()]);
    }

    /**
     * Get the qualified name of this SRT Definition
     * 
     * @param conn the connection to the database.
     * @return the qualified name of this SRT Definition
     */
    public String getQualifiedName(final Connection conn) {
        // Roots give "/name"; a child of root "a" named "b" gives "/a/b". Each level reads its
        // parent from the database again.
        if (getParentSRTDefinition(conn, false) == null) {
            final StringBuffer qn = new StringBuffer();

            qn.append(SRTDefinition.NAME_SEPARATOR);
            qn.append(getName());
            return qn.toString();
        } else {
            return getParentSRTDefinition(conn, false).getQualifiedName(conn) +
                    SRTDefinition.NAME_SEPARATOR + getName();
        }
    }

    /**
     * Get the qualified root name of this SRT Definition
     * 
     * @param conn the connection to the database.
     * @param rootSRTDefinitionName the root SRT Definition name.
     * @return the root qualified name of this SRT Definition
     */
    public String getRootQualifiedName(final Connection conn, final String rootSRTDefinitionName) {
        // The root's own name is replaced by rootSRTDefinitionName with no leading separator; e.g.
        // root "x" gives "x/b" for child "b".
        if (getParentSRTDefinition(conn, false) == null) {
            final StringBuffer qn = new StringBuffer();

            qn.append(rootSRTDefinitionName);
            return qn.toString();
        } else {
            return getParentSRTDefinition(conn, false).getRootQualifiedName(conn, rootSRTDefinitionName) +
                    SRTDefinition.NAME_SEPARATOR + getName();
        }
    }

    /**
     * Pretty print this SRT Definition.
     * 
     * @param conn the connection to the database.
     * @return the pretty string representation of this object
     */
    public String prettyPrint(final Connection conn) {
        return prettyPrint(conn, "");
    }

    /**
     * Find SRT Definition base on a qualified name (path)
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @param qualifiedName the qualified name
     * @return the SRTDefinition object of the qualified name
     */
    public static SRTDefinition findByQualifiedName(final Connection conn, final boolean forUpdate,
            final String qualifiedName) {
        // Only absolute paths beginning with the separator are accepted; an empty string throws
        // from charAt.
        if (qualifiedName.charAt(0) != NAME_SEPARATOR)
            return null;

        final String n = qualifiedName.substring(1);
        final int pos = n.indexOf(NAME_SEPARATOR, 0);
        // With no further separator, the path names a root, e.g. "/a" looks up root "a".
        if (pos <= 0)
            return SRTDefinition.findByNameNoParent(conn, n);

        // The parent path is the first segment including the leading separator; for "/a/b/c" it is
        // "/a" and the rest passed down is "b/c".
        final String parentName = qualifiedName.substring(0, pos + 1);
        Integer parentId = null;

        final SRTDefinition parentSRTDefinition = findByQualifiedName(conn, false, parentName);
        if (parentSRTDefinition != null) {
            parentId = parentSRTDefinition.getIntegerId();
        } else {
            return null;
        }

        // If the first segment is not found, no definition matches the path and null is returned.
        return findByQualifiedName(conn, forUpdate, parentId, n.substring(pos + 1));
    }

    /**
     * Private Find SRT Definition base on a qualified name (path)
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @param parentId the parent SRT Definition id
     * @param qualifiedName the qualified name
     * @return the SRTDefinition object of the qualified name
     */
    private static SRTDefinition findByQualifiedName(final Connection conn, final boolean forUpdate, final Integer parentId,
            final String qualifiedName) {
        // Resolves one segment at a time below parentId; for "b/c" it finds "b" then recurses for
        // "c". Only the first segment uses forUpdate.
        String currentName = qualifiedName;
        final int pos = qualifiedName.indexOf(NAME_SEPARATOR);
        if (pos > 0) {
            currentName = qualifiedName.substring(0, pos);
        }

        SRTDefinition t = null;
        if (parentId == null) {
            t = findByNameNoParent(conn, currentName);
        } else {
            t = findByParentSRTDefinitionAndName(conn, forUpdate, parentId, currentName);
        }
        if (t == null) {
            return null;
        }
        if (pos > 0) {
            return findByQualifiedName(conn, false, new Integer(t.getId()), qualifiedName
                    .substring(pos + 1));
        } else {
            return t;
        }
    }

    /**
     * Find the root SRT Definition of the hierarchy of this SRT Definition.
     * 
     * @param conn the connection to the database.
     * @param forUpdate true if for update.
     * @return the SRT Definition object of the root
     */
    public SRTDefinition getRootSRTDefinition(final Connection conn, final boolean forUpdate) {
        // Walks up one parent per database read until a definition with no parent is found.
        if (getParentSRTDefinitionId() == null)
            return this;
        return SRTDefinition.findById(conn, forUpdate, getParentSRTDefinitionId().intValue())
                .getRootSRTDefinition(conn, forUpdate);
    }

    /**
     * Pretty print this SRTDefinition with an offset helper.
     * 
     * @param conn the connection to the database.
     * @param offset the offset helper.
     * @return the pretty string representation of this object
     */
    public String prettyPrint(final Connection conn, final String offset) {
        // The header reads "SoftwareResourceTemplate" and "parentTemplateId" though it prints this
        // definition; the type lookups must find the stored ids.
        String s = "\n" + offset + "SoftwareResourceTemplate{" + "\n\t" + offset + "id=" + id +
                "\n\t" + offset + "name='" + name + '\'' + "\n\t" + offset + "softwareResourceType=" +
                SoftwareResourceType.getSoftwareResourceType(softwareResourceType).getName() + "\n\t" +
                offset + "resourceDeviceModelId=" + resourceDeviceModelId + "\n\t" + offset +
                "parentTemplateId=" + parentSRTDefinitionId + "\n\t" + offset + "multiplicityType=" +
                MultiplicityType.getMultiplicityType(multiplicityType).getName() + "\n\t" + offset +
                "softwareConfigurationType=" + SoftwareConfigurationType.getSoftwareConfigurationType(
                        softwareConfigurationType).getName() + "\n\t" + offset;

        final Collection params = getParams(conn, false);
        if (params.size() > 0) {
            s += "\t" + offset + "Parameters:\n";
            for (final Iterator it = params.iterator(); it.hasNext();) {
                final SRTDefinitionParam param = (SRTDefinitionParam) it.next();
                s += offset + "\t\tname=" + param.getName() + ", description=" + param.getDescription() +
                        ", changeable=" + param.isChangeable() + "\n";
            }
        }

        final Collection children = getChildSRTDefinitions(conn, false);
        if (children.size() > 0) {
            s += "\n" + offset + "\tChildren: (" + children.size() + ")\n";
            for (final Iterator it = children.iterator(); it.hasNext();) {
                final SRTDefinition child = (SRTDefinition) it.next();
                s += child.prettyPrint(conn, offset + "\t");
            }
        }

        s += "\n" + offset + "}";
        return s;
    }

    /**
     * @return The direct id of the entity.
     */
    public int getId() {
        return id;
    }

    /**
     * @return The direct id of the entity.
     */
    public Integer getIntegerId() {
        // A new wrapper is made on every call.
        return new Integer(id);
    }

    /**
     * @param id The id to set.
     */
    public void setId(final int id) {
        this.id = id;
    }

    /**
     * @return Returns the multiplicityType.
     */
    public int getMultiplicityType() {
        return multiplicityType;
    }

    /**
     * @param multiplicityType The multiplicityType to set.
     */
    public void setMultiplicityType(final int multiplicityType) {
        this.multiplicityType = multiplicityType;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name to set.
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * @param description The description to set.
     */
    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * @return Returns the parentSRTDefinitionId.
     */
    public Integer getParentSRTDefinitionId() {
        return parentSRTDefinitionId;
    }

    /**
     * @param parentSRTDefinitionId The parentSRTDefinitionId to set.
     */
    public void setParentSRTDefinitionId(final Integer parentSRTDefinitionId) {
        this.parentSRTDefinitionId = parentSRTDefinitionId;
    }

    /**
     * @return Returns the resourceDeviceModelId.
     */
    public Integer getResourceDeviceModelId() {
        return resourceDeviceModelId;
    }

    /**
     * @param resourceDeviceModelId The resourceDeviceModelId to set.
     */
    public void setResourceDeviceModelId(final Integer resourceDeviceModelId) {
        this.resourceDeviceModelId = resourceDeviceModelId;
    }

    /**
     * @return Returns the softwareConfigurationType.
     */
    public int getSoftwareConfigurationType() {
        return softwareConfigurationType;
    }

    /**
     * @param softwareConfigurationType The softwareConfigurationType to set.
     */
    public void setSoftwareConfigurationType(final int softwareConfigurationType) {
        this.softwareConfigurationType = softwareConfigurationType;
    }

    /**
     * @return Returns the softwareResourceType.
     */
    public int getSoftwareResourceType() {
        return softwareResourceType;
    }

    /**
     * @param softwareResourceType The softwareResourceType to set.
     */
    public void setSoftwareResourceType(final int softwareResourceType) {
        this.softwareResourceType = softwareResourceType;
    }

    /* (non-Javadoc)
     * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(java.sql.Connection)
     */
    protected void doUpdate(final Connection conn) {
        try {
            dao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * @return Returns the selected.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * @param selected The selected to set.
     */
    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return name;
    }
}
