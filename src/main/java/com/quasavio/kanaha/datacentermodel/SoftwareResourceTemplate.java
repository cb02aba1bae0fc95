package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceTemplateDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SoftwareResourceTemplate extends DomainObject {

	private static com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceTemplateDAO dao = new SoftwareResourceTemplateDAO();

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" //$NON-NLS-1$
			+ "5724-F75\n" //$NON-NLS-1$
			+ "(C) Copyright Example Vendor Inc.  2003, 2004, 2005, 2006\n" //$NON-NLS-1$
			+ "All Rights Reserved\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights -Use, duplication or \n" //$NON-NLS-1$
			+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc."; //$NON-NLS-1$

    private static TIOLogger log = TIOLogger.getTIOLogger(SoftwareResourceTemplate.class);
	
    public static final char NAME_SEPARATOR = '/';
	public static final String DEFAULT_NAME = "default";

	public static final String SOFTWARE_RESOURCE_TEMPLATE_ID = "SoftwareResourceTemplateID";

	/**
	 * The unique identifier for SoftwareResourceTemplate
	 */
	private int id;

	/**
	 * The name of the software resource template
	 */
	private String name = null;

	/**
	 * The software resource type
	 */
	private int softwareResourceType;

	/**
	 * The software module on which the resource is deployed
	 */
	private Integer softwareModuleId = null;

	/**
	 * The software resource template's definition (see SRTDefinition)
	 */
	private Integer srtDefinitionId = null;

	/**
	 * The hosting device model
	 */
	private Integer resourceDeviceModelId = null;

	/**
	 * The parent SoftwareResourceTemplate
	 */
	private Integer parentTemplateId = null;

	/**
	 * The source SoftwareResourceTemplate
	 */
	private Integer sourceTemplateId = null;

	/**
	 * The multiplicity type
	 */
	private int multiplicityType;

	/**
	 * The software configuration type
	 */
	private int softwareConfigurationType = SoftwareConfigurationType.REGULAR.getId();

	private Integer brokerId = null;

	/**
	 * A boolean that indicates if the software resource template is a definition.
	 * Definition templates represent the data center model from which live/instance-level configurations are derived.
	 * Instance-level template should be created by cloning after removing any "definition" markers.
	 */
	private boolean definition = true;

	/**
	 * A boolean that indicates if the software resource template definition 
	 * is marked as a default definition.
	 */
	private boolean defaultDefinition = false;

	/**
	 * The option group name to which this resource template belongs.
	 */
	private String optionGroupName;

	/**
	 * A boolean that indicates if the software resource template definition 
	 * is selected.  If so, it is included in configuration and cloned operations.
	 */
	private boolean selected = true;

	/**
	 * A boolean that indicates if this SRT is deployable. 
	 */
	private boolean deployable = true;


	/** 
	 * Creates a new instance of SoftwareResourceTemplate.
	 */
	public SoftwareResourceTemplate() {
		super();
	}

	/** 
	 * Creates a new instance of SoftwareResourceTemplate.
	 */
	protected SoftwareResourceTemplate(int resourceTemplateId,
			String resourceTemplateName, 
			int softwareResourceType, 
			Integer softwareModuleId, 
			Integer resourceDeviceModelId, 
			Integer parentTemplateId,
			Integer sourceTemplateId,
			int multiplicityType,
			int softwareConfigurationType,
			boolean definition,
			Integer brokerId,
			String optionGroupName,
			boolean isSelected,
			boolean isDefaultDefinition,
			boolean isDeployable) {
		this.id=resourceTemplateId;
		this.name = resourceTemplateName;
		this.softwareResourceType = softwareResourceType;
		this.softwareModuleId = softwareModuleId;
		this.resourceDeviceModelId = resourceDeviceModelId;
		this.parentTemplateId = parentTemplateId;
		this.sourceTemplateId = sourceTemplateId;
		this.multiplicityType = multiplicityType;
		this.softwareConfigurationType = softwareConfigurationType;
		this.definition = definition;
		this.brokerId = brokerId;
		this.optionGroupName = optionGroupName;
		this.selected = isSelected;
		this.defaultDefinition = isDefaultDefinition;
		this.deployable = isDeployable;
		this.srtDefinitionId = null;
	}

	/** 
	 * Creates a new instance of SoftwareResourceTemplate with srtDefinitionId.
	 */
	protected SoftwareResourceTemplate(int resourceTemplateId,
			String resourceTemplateName, 
			int softwareResourceType, 
			Integer softwareModuleId, 
			Integer srtDefinitionId,
			Integer resourceDeviceModelId, 
			Integer parentTemplateId,
			Integer sourceTemplateId,
			int multiplicityType,
			int softwareConfigurationType,
			boolean definition,
			Integer brokerId,
			String optionGroupName,
			boolean isSelected,
			boolean isDefaultDefinition,
			boolean isDeployable) {
		this.id=resourceTemplateId;
		this.name = resourceTemplateName;
		this.softwareResourceType = softwareResourceType;
		this.softwareModuleId = softwareModuleId;
		this.resourceDeviceModelId = resourceDeviceModelId;
		this.parentTemplateId = parentTemplateId;
		this.sourceTemplateId = sourceTemplateId;
		this.multiplicityType = multiplicityType;
		this.softwareConfigurationType = softwareConfigurationType;
		this.definition = definition;
		this.brokerId = brokerId;
		this.optionGroupName = optionGroupName;
		this.selected = isSelected;
		this.defaultDefinition = isDefaultDefinition;
		this.deployable = isDeployable;      
		this.srtDefinitionId = srtDefinitionId;
	}

	@Override
	public boolean equals(Object other) {
		// Equality and hash depend only on the database id. Unsaved templates all hold -1 and so
		// compare equal.
		if (other == null || ! (other.getClass().equals(this.getClass())))
			return false;
		return (this.id == ((SoftwareResourceTemplate)other).id);
	}

	@Override
	public int hashCode() {
		return this.id;
	}

	/**
	 * Create an instance of SoftwareResourceTemplate.
	 * @param conn
	 * @param name
	 * @param softwareResourceType
	 * @param softwareModuleId
	 * @param resourceDeviceModelId
	 * @param parentTemplateId
	 * @param sourceTemplateId
	 * @param multiplicityType
	 * @param softwareConfigurationType
	 * @param brokerId
	 * @param isSelected
	 * @return the newly created SoftwareResourceTemplate
	 */
	public static SoftwareResourceTemplate createSoftwareResourceTemplate(Connection conn, 
			String name, 
			int softwareResourceType, 
			Integer softwareModuleId, 
			Integer resourceDeviceModelId, 
			Integer parentTemplateId,
			Integer sourceTemplateId,
			int multiplicityType,
			int softwareConfigurationType,
			boolean definition,
			Integer brokerId,
			String optionGroupName, 
			boolean isSelected,
			boolean deployable) {
		return createSoftwareResourceTemplate(conn, name, softwareResourceType, softwareModuleId, null, resourceDeviceModelId, 
				parentTemplateId, sourceTemplateId, multiplicityType, softwareConfigurationType,definition, brokerId, optionGroupName, isSelected, deployable);
	}

	/**
	 * Create an instance of SoftwareResourceTemplate with srtDefinitionId.
	 * @param conn
	 * @param name
	 * @param softwareResourceType
	 * @param softwareModuleId
	 * @param srtDefinitionId
	 * @param resourceDeviceModelId
	 * @param parentTemplateId
	 * @param sourceTemplateId
	 * @param multiplicityType
	 * @param softwareConfigurationType
	 * @param brokerId
	 * @param isDefault
	 * @param isSelected
	 * @return the newly created SoftwareResourceTemplate
	 */
	public static SoftwareResourceTemplate createSoftwareResourceTemplate(Connection conn, 
			String name, 
			int softwareResourceType, 
			Integer softwareModuleId, 
			Integer srtDefinitionId, 
			Integer resourceDeviceModelId, 
			Integer parentTemplateId,
			Integer sourceTemplateId,
			int multiplicityType,
			int softwareConfigurationType,
			boolean definition,
			boolean isDefault,
			Integer brokerId,
			String optionGroupName, 
			boolean isSelected,
			boolean deployable) {
		try {			
			SoftwareResourceTemplate _srt = new SoftwareResourceTemplate(
					-1, 
					name, 
					softwareResourceType, 
					softwareModuleId, 
					srtDefinitionId,
					resourceDeviceModelId, 
					parentTemplateId,
					sourceTemplateId,
					multiplicityType,
					softwareConfigurationType,
					definition,
					brokerId,
					optionGroupName,
					isSelected,
					isDefault,
					deployable);

			// Set the broker id on the default template only
			if (brokerId == null && _srt.isDefaultDefinition()) {
				if (softwareModuleId != null) {
					Iterator _lps = LicensePool.findByModuleId(conn, softwareModuleId).iterator();
					if (_lps.hasNext()) {
						Iterator _lbs = ((LicensePool) _lps.next()).getLicenseBrokers(conn).iterator();
						if (_lbs.hasNext()) {
							_srt.brokerId = new Integer(((LicenseBroker) _lbs.next()).getBrokerId());
						}
					}
				}
			}

			// The id is -1 until the insert returns the generated key.
			_srt.setId(dao.insert(conn, _srt));
			return _srt;
		} catch (java.sql.SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Create an instance of SoftwareResourceTemplate. It becomes the default
	 * definition if its software module has none yet.
	 * @param conn
	 * @param name
	 * @param softwareResourceType
	 * @param softwareModuleId
	 * @param resourceDeviceModelId
	 * @param parentTemplateId
	 * @param sourceTemplateId
	 * @param multiplicityType
	 * @param softwareConfigurationType
	 * @param brokerId
	 * @param optionGroupName
	 * @param isSelected
	 * @param deployable
	 * @return the newly created SoftwareResourceTemplate
	 */
	public static SoftwareResourceTemplate createSoftwareResourceTemplate(Connection conn, 
			String name, 
			int softwareResourceType, 
			Integer softwareModuleId, 
			Integer srtDefinitionId, 
			Integer resourceDeviceModelId, 
			Integer parentTemplateId,
			Integer sourceTemplateId,
			int multiplicityType,
			int softwareConfigurationType,
			boolean definition,
			Integer brokerId,
			String optionGroupName, 
			boolean isSelected,
			boolean deployable) {
		boolean isDefault = false;
		if (softwareModuleId != null) {
			SoftwareResourceTemplate defaultTemplate = findDefaultDefinitionTemplate(conn, false, softwareModuleId);
			if (defaultTemplate == null) {
				isDefault = true;
			}
		}

		return createSoftwareResourceTemplate(conn, 
				name, 
				softwareResourceType, 
				softwareModuleId, 
				srtDefinitionId,
				resourceDeviceModelId, 
				parentTemplateId,
				sourceTemplateId,
				multiplicityType,
				softwareConfigurationType,
				definition,
				isDefault,
				brokerId,
				optionGroupName,
				isSelected,
				deployable);
	}

	/**
	 * Create an instance of SoftwareResourceTemplate.
	 * @param conn
	 * @param _srt
	 * @return the newly created SoftwareResourceTemplate's id
	 */
	public static int createSoftwareResourceTemplate(Connection conn, SoftwareResourceTemplate _srt) {
		try {			

			// Set the broker id on the default template only
			if (_srt.getBrokerId() == null && _srt.isDefaultDefinition()) {
				if (_srt.getSoftwareModuleId() != null) {
					Iterator _lps = LicensePool.findByModuleId(conn, _srt.getSoftwareModuleId()).iterator();
					if (_lps.hasNext()) {
						Iterator _lbs = ((LicensePool) _lps.next()).getLicenseBrokers(conn).iterator();
						if (_lbs.hasNext()) {
							_srt.brokerId = new Integer(((LicenseBroker) _lbs.next()).getBrokerId());
						}
					}
				}
			}

			return dao.insert(conn, _srt);
		} catch (java.sql.SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	// getters

	/**
	 * @return the SoftwareResourceType value
	 */
	public int getSoftwareResourceType() {
		return softwareResourceType;
	}

	/**
	 * @return the SoftwareModule id
	 */
	public Integer getSoftwareModuleId() {
		return softwareModuleId;
	}

	/**
	 * @return the ResourceDeviceModel id
	 */
	public Integer getResourceDeviceModelId() {
		return resourceDeviceModelId;
	}

	/**
	 * @return the MultiplicityType value
	 */
	public int getMultiplicityType() {
		return multiplicityType;
	}

	/**
	 * @return the SoftwareConfigurationType value
	 */
	public int getSoftwareConfigurationType() {
		return softwareConfigurationType;
	}

	/**
	 * @return the SoftwareResourceTemplate name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return Returns the deployable.
	 */
	public boolean isDeployable() {
		return deployable;
	}

	/**
	 * Sets the deployable.
	 * @param deployable The deployable to set.
	 */
	public void setDeployable(boolean deployable) {
		this.deployable = deployable;
	}

	/**
	 * @return the parent SoftwareResourceTemplate id
	 */
	public Integer getParentTemplateId() {
		return this.parentTemplateId;
	}

	/**
	 * @return the source SoftwareResourceTemplate id
	 */
	public Integer getSourceTemplateId() {
		return this.sourceTemplateId;
	}

	/**
	 * @return the broker id
	 */
	public Integer getBrokerId() {
		return this.brokerId;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return this.id;
	}

	public Integer getIntegerId() {
		return new Integer(this.id);
	}

	/**
	 * @return whether or not this is a definition
	 */
	public boolean isDefinition() {
		return this.definition;
	}

	/**
	 * @return the name of the option group to which the resource template belongs.
	 */
	public String getOptionGroupName() {
		return this.optionGroupName;
	}

	/**
	 * @return whether or not the resource template is selected for inclusion into 
	 * clone/instantiate operations
	 */
	public boolean isSelected() {
		return this.selected;
	}

	// setters

	/**
	 * Set the SoftwareResourceType value
	 * @param value
	 */
	public void setSoftwareResourceType(int value) {
		this.softwareResourceType = value;
		this.setDirty();
	}

	/**
	 * Set the SoftwareModule id
	 * @param id
	 */
	public void setSoftwareModuleId(Integer id) {
		this.softwareModuleId = id;
		this.setDirty();
	}

	/**
	 * Set the ResourceDeviceModel id
	 * @param id
	 */
	public void setResourceDeviceModelId(Integer id) {
		this.resourceDeviceModelId = id;
		this.setDirty();
	}


	/**
	 * Set the MultiplicityType value
	 * @param value
	 */
	public void setMultiplicityType(int value) {
		this.multiplicityType = value;
		this.setDirty();
	}

	/**
	 * Set the SoftwareConfigurationType value
	 * @param value
	 */
	public void setSoftwareConfigurationType(int value) {
		this.softwareConfigurationType = value;
		this.setDirty();
	}

	/**
	 * Set the SoftwareResourceTemplate name
	 * @param s
	 */
	public void setName(String s) {
		this.name = s;
		this.setDirty();
	}

	/**
	 * Set the SoftwareResourceTemplate option group name
	 * @param s
	 */
	public void setOptionGroupName(String s) {
		this.optionGroupName = s;
		this.setDirty();
	}

	/**
	 * Set the parent SoftwareResourceTemplate id
	 * @param id
	 */
	public void setParentTemplateId(Integer id) {
		this.parentTemplateId = id;
		this.setDirty();
	}

	/**
	 * Set the source SoftwareResourceTemplate id
	 * @param id
	 */
	public void setSourceTemplateId(Integer id) {
		this.sourceTemplateId = id;
		this.setDirty();
	}

	/**
	 * Set the id
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
		this.setDirty();
	}

	/**
	 * Sets whether this SoftwareResourceTemplate is a definition
	 * @param definition
	 */
	public void setDefinition(boolean definition) {
		this.definition = definition;				
		this.setDirty();
	}

	/**
	 * Set whether indicates whether this SoftwareResourceTemplate 
	 * is selected for inclusion in clone/instantiate operations
	 * @param selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;				
		this.setDirty();
	}

	/**
	 * Set the broker id
	 * @param brokerId
	 */
	public void setBrokerId(Integer brokerId) {
		this.brokerId = brokerId;
		this.setDirty();
	}

	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (java.sql.SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @return whether or not this SRT is the default definition
	 */
	public boolean isDefaultDefinition() {
		return this.defaultDefinition;
	}

	/**
	 * Set whether this SRT is the default definition
	 * @param set
	 */
	public void setDefaultDefinition(boolean set) {
		this.defaultDefinition = set;
		this.setDirty();
	}

	/**
	 * Returns the parent template if set
	 * @param conn
	 * @return the SoftwareResourceTemplate which is the parent of this one
	 */
	public SoftwareResourceTemplate getParentTemplate(Connection conn, boolean forUpdate) {
		if (this.getParentTemplateId() == null) {
			return null;
		} else {
			return findById(conn, forUpdate, this.getParentTemplateId());
		}
	}

	/**
	 * @return the root SoftwareResourceTemplate
	 */
	public SoftwareResourceTemplate getRootTemplate(Connection conn, boolean forUpdate) {
		if (this.getParentTemplateId() == null) {
			return this;
		} else {
			// Walks up the parent chain, one query per level. A missing parent row causes a
			// NullPointerException.
			return findById(conn, forUpdate, this.getParentTemplateId()).getRootTemplate(conn, forUpdate);
		}
	}

	/**
	 * @return the child SoftwareResourceTemplate with the given name
	 */
	public SoftwareResourceTemplate getChildTemplate(Connection conn, String childName) {
		if (childName != null) {
			// Child names are matched ignoring case; the first match is returned.
			Collection children = findByParentTemplate(conn, false, new Integer(this.getId()));
			for (Iterator iterator = children.iterator(); iterator.hasNext();)
			{
				SoftwareResourceTemplate resourceTemplate = (SoftwareResourceTemplate) iterator.next();
				if (childName.equalsIgnoreCase(resourceTemplate.getName()))
					return resourceTemplate;
			}
		} 
		return null;
	}

	/**
	 * @return the children
	 */
	public Collection getChildrenTemplates(Connection conn, boolean forUpdate) {
		try {
			return dao.findByParentTemplateId(conn, forUpdate, new Integer(getId()));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param id
	 * @return the SoftwareResourceName
	 */
	public static String getSoftwareResourceName(Connection conn, int id) {
		SoftwareResourceTemplate srt = findById(conn, false, id);
		if (srt != null) {
			// the "resource-name" param may hold a display name of the software resource
			TemplateParam resourceNameParam = srt.getParam(conn, false, "resource-name");
			if (resourceNameParam != null && resourceNameParam.getValueEx(conn) != null)
				return resourceNameParam.getValueEx(conn);

			// if "resource-name" is not set, get software module name
			SoftwareModule module = srt.getSoftwareModule(conn, false);
			if (module != null)
				return module.getName();

			// otherwise use template name
			return srt.getName();
		}
		return null;
	}

	/**
	 * @return A TemplateParam
	 */
	public TemplateParam getParam(Connection conn, boolean forUpdate, String name) {
		return TemplateParam.findByTemplateAndName(conn, forUpdate, this.getId(), name);
	}

	/**
	 * @return the collection of parameters for this template
	 */
	public Collection getParams(Connection conn, boolean forUpdate) {
		return TemplateParam.findByTemplate(conn, forUpdate, this.getId());
	}

	/**
	 * @return the collection of parameters for this template
	 */
	public TemplateParam[] getParams(Connection conn) {
		Collection params = getParams(conn, false);
		return (TemplateParam[]) params.toArray(new TemplateParam[params.size()]);
	}

	/**
	 * @return the collection of parameters for this template and all the children of this template as a Collection
	 */
	private Collection getAllParamsAsCollection(Connection conn) {
		List params = new ArrayList();

		// Children's params come before this template's own params.
		for (Iterator it = getChildrenTemplates(conn, false).iterator(); it.hasNext();) {
			SoftwareResourceTemplate srt = (SoftwareResourceTemplate) it.next();
			params.addAll(srt.getAllParamsAsCollection(conn));
		}

		params.addAll(this.getParams(conn, false));

		return params;
	}

	/**
	 * @return the collection of parameters for this template and all the children of this template as a Collection
	 */
	public TemplateParam[] getAllParams(Connection conn) {
		Collection params = getAllParamsAsCollection(conn);
		return (TemplateParam[]) params.toArray(new TemplateParam[params.size()]);
	}

	/**
	 * @return the id in topNodes that is the given id or one of its ancestors, or null
	 */
	public static Integer getAncestorInList(Connection conn, Integer id, Collection topNodes) {
		// Returns the id itself if it is in the list; otherwise the first list member that is an
		// ancestor of the id. Each check walks the parent chain in the database.
		if (topNodes.contains(id))
			return id;

		for (Iterator it = topNodes.iterator(); it.hasNext(); ) {
			Integer srtId = (Integer) it.next();
			SoftwareResourceTemplate srt = findById(conn, false, srtId);
			if (srt.isAncestorOf(conn, id)) {
				return srt.getIntegerId();
			}
		}

		return null;
	}

	/**
	 * @return the LicenseBroker
	 */
	public LicenseBroker getLicenseBroker(Connection conn) {
		return LicenseBroker.findById(conn, this.getBrokerId());
	}

	/**
	 * @return the source SoftwareResourceTemplate, or null if none is set
	 */
	public SoftwareResourceTemplate getSourceTemplate(Connection conn, boolean forUpdate) {
		if (this.getSourceTemplateId() == null) {
			return null;
		} else {
			return findById(conn, forUpdate, this.getSourceTemplateId());
		}
	}

	/**
	 * @return the software module for this SoftwareResourceTemplate
	 */
	public SoftwareModule getSoftwareModule(Connection conn, boolean forUpdate) {
		if (this.getSoftwareModuleId() == null) {
			return null;
		} else {
			return SoftwareModule.findById(conn, forUpdate, this.getSoftwareModuleId());
		}
	}

	/**
	 * Returns a qualified name of the software resource template
	 * (e.g. "/WebSphere V6/Admin Domain/Server/JDBC/DataSource")
	 * @return String
	 */
	public String getQualifiedName(Connection conn) {
		// A root template with a module is shown as "/module/name". Without a module it is just
		// "name". For example, a child DataSource under root JDBC in module M gives
		// "/M/JDBC/DataSource".
		if (this.getParentTemplate(conn, false) == null) {
			SoftwareModule sm = this.getSoftwareModule(conn, false);
			StringBuffer qn = new StringBuffer();
			if (sm != null) {
				qn.append(NAME_SEPARATOR);
				qn.append(sm.getName());
				qn.append(NAME_SEPARATOR);
			}
			qn.append(this.getName());
			return qn.toString();
		}
		else {
			return new StringBuffer(this.getParentTemplate(conn, false).getQualifiedName(conn)).append(NAME_SEPARATOR).append(this.getName()).toString();
		}
	}	

	/**
	 * Returns a qualified name of the software resource template starting from rootTemplateName
	 * (e.g. "/WebSphere V6/Admin Domain/Server/JDBC/DataSource")
	 * @return String
	 */
	public String getRootQualifiedName(Connection conn, String rootTemplateName) {
		// Same shape as getQualifiedName, but the root's own name is replaced by rootTemplateName.
		if (this.getParentTemplate(conn, false) == null) {
			SoftwareModule sm = this.getSoftwareModule(conn, false);
			StringBuffer qn = new StringBuffer();
			if (sm != null) {
				qn.append(NAME_SEPARATOR);
				qn.append(sm.getName());
				qn.append(NAME_SEPARATOR);
			}
			qn.append(rootTemplateName);
			return qn.toString();
		}
		else {
			return new StringBuffer(this.getParentTemplate(conn, false).getRootQualifiedName(conn, rootTemplateName)).append(NAME_SEPARATOR).append(this.getName()).toString();
		}
	}	

	/**
	 * Returns all option group names of the children of this template
	 * @return array of String
	 */
	public String[] getAllOptionGroupNames(Connection conn) {
		// The map keys keep each option group name once. A null group name is kept as a null
		// entry.
		Map _n = new HashMap();

		for (Iterator _it = findByParentTemplate(conn, true, new Integer(this.id)).iterator(); _it.hasNext(); ) {
			SoftwareResourceTemplate _c = (SoftwareResourceTemplate) _it.next();
			_n.put(_c.getOptionGroupName(), "");
		}

		return (String[]) _n.keySet().toArray(new String[_n.keySet().size()]);
	}

	/**
	 * Derived a SoftwareResourceTemplate based on the current SoftwareResourceTemplate
	 * @param conn
	 * @return SoftwareResourceTemplate
	 */
	public SoftwareResourceTemplate derive(Connection conn) {
		return clone(conn, null, true, false);
	}

	/**
	 * Clone a new SoftwareResourceTemplate based on the current one.
	 * @param conn
	 * @return SoftwareResourceTemplate
	 */
	public SoftwareResourceTemplate clone(Connection conn) {
		return clone(conn, null, false, false);
	}

	// Clone a new SoftwareResourceTemplate based on the current one.
	public SoftwareResourceTemplate clone(Connection conn, Integer parentId, boolean derived, boolean instantiate) {
		Map clonedTemplates = new HashMap();
		Map needToResolve = new HashMap();

		// Map template param ID to clone
		Map templateParamMapping = new HashMap();

		// All templates in the subtree must be cloned before dependencies are copied, so that
		// dependency targets inside the subtree can be remapped to their copies.
		SoftwareResourceTemplate clonedTemplate = privateCloneWithoutDependencies(conn, parentId, derived, instantiate, templateParamMapping, needToResolve, clonedTemplates); 

		// clone dependency between templates
		for (Iterator _it = clonedTemplates.keySet().iterator(); _it.hasNext();) {
			Integer srcTemplateId = (Integer) _it.next();
			Iterator dependencyIterator = SoftwareResourceDependencyTemplate.findBySourceTemplate(conn, false, srcTemplateId).iterator();
			Integer derivedSourceTemplateId = (Integer) clonedTemplates.get(srcTemplateId); 
			while (dependencyIterator.hasNext()) {
				SoftwareResourceDependencyTemplate dependencyTemplate = (SoftwareResourceDependencyTemplate) dependencyIterator.next();
				int targetTemplateId = dependencyTemplate.getTargetTemplateId();
				Integer derivedTargetTemplateId = (Integer) clonedTemplates.get(new Integer(targetTemplateId));
				if (derivedTargetTemplateId != null) {
					dependencyTemplate.clone(conn, dependencyTemplate.getResourceDependencyTypeId(), derivedSourceTemplateId.intValue(), derivedTargetTemplateId.intValue());
				}
				else {
					dependencyTemplate.clone(conn, dependencyTemplate.getResourceDependencyTypeId(), derivedSourceTemplateId.intValue(), targetTemplateId);
				}
			}

			// copy over resolved dependencies as well
			Iterator resolvedDependencyIterator = ResolvedSoftwareResourceDependencyTemplate.findBySourceTemplate(conn, false, srcTemplateId).iterator();
			while (resolvedDependencyIterator.hasNext()) {
				ResolvedSoftwareResourceDependencyTemplate resolvedDependencyTemplate = (ResolvedSoftwareResourceDependencyTemplate) resolvedDependencyIterator.next();
				int targetResourceId = resolvedDependencyTemplate.getTargetResourceId();
				resolvedDependencyTemplate.clone(conn, resolvedDependencyTemplate.getResourceDependencyTypeId(), derivedSourceTemplateId.intValue(), targetResourceId);
			}
		}

		return clonedTemplate;
	}

	/**
	 * Copies this template and its selected subtree into new rows under parentId, and records each
	 * source id to copy id in clonedTemplates. Dependency templates are not copied here, because
	 * their targets may be templates not yet cloned. When derived is true the copy's source is
	 * this template; otherwise it keeps this template's own source, which may be null.
	 */
	private SoftwareResourceTemplate privateCloneWithoutDependencies(Connection conn, Integer parentId, boolean derived, boolean instantiate, Map templateParamMapping, Map needToResolve, Map clonedTemplates) {
		Integer sourceId;
		if (derived)
			sourceId = new Integer(this.getId());
		else 
			sourceId = this.getSourceTemplateId();

		// This overload looks up whether the module has a default definition first. The first
		// template created for a module that has none becomes its default.
		SoftwareResourceTemplate clonedTemplate = createSoftwareResourceTemplate(
				conn, 
				this.getName(), 
				this.getSoftwareResourceType(), 
				this.getSoftwareModuleId(), 
				this.getSrtDefinitionId(),
				this.getResourceDeviceModelId(), 
				parentId,
				sourceId,
				this.getMultiplicityType(),
				this.getSoftwareConfigurationType(),
				(instantiate ? false : this.isDefinition()),
				this.getBrokerId(),
				this.getOptionGroupName(),
				this.isSelected(),
				this.isDeployable() 
				);		
		clonedTemplates.put(new Integer(this.getId()), new Integer(clonedTemplate.getId()));

		// Only top-level copies are renamed, by appending "." and the new id; for example "Server"
		// cloned as id 57 becomes "Server.57". Child names only need to be unique under their
		// parent, so they keep the source name. The rename needs the id from the insert, so it
		// must come after the insert.
		if (clonedTemplate.getParentTemplateId() == null) {
			// unique name not required for child templates
			clonedTemplate.setName(new StringBuffer().append(clonedTemplate.getName()).append(".").append(clonedTemplate.getId()).toString());
			clonedTemplate.update(conn);
		}
		Requirement[] requirements = this.getRequirements(conn);
		for (int i = 0; i < requirements.length; i++) {
			clonedTemplate.addRequirement(conn, Requirement.cloneRequirement(conn, requirements[i]));
		}
		Capability[] capabilities = this.getCapabilities(conn);
		for (int i = 0; i < capabilities.length; i++) {
			clonedTemplate.addCapability(conn, Capability.cloneCapability(conn, capabilities[i]));
		}
		Iterator templateParams = TemplateParam.findByTemplate(conn, false, this.getId()).iterator();
		while (templateParams.hasNext()) {
			TemplateParam param = (TemplateParam) templateParams.next();
			TemplateParam templateParam = 
				TemplateParam.createTemplateParam(conn, 
						clonedTemplate.getId(), 
						param.getName(),
						param.getDescription(),
						param.getValue(),
						param.getParameterType(),
						param.getMultiplicityType(),
						param.isChangeable(),
						param.isHidden(),
						param.isEncrypted(),
						false);
			// The old-to-new param id map is shared across the whole recursive clone. Operands
			// copied later, including those in child templates, look up their copied param here.
			templateParamMapping.put(new Integer(param.getId()), new Integer(templateParam.getId()));
			Iterator templateOperands = TemplateParamXprOperand.findByXprParam(conn, false, param.getId()).iterator();
			while (templateOperands.hasNext()) {
				TemplateParamXprOperand paramOp = (TemplateParamXprOperand) templateOperands.next();

				// create a copy of this operand
				TemplateParamXprOperand templateParamXprOperand = 
					TemplateParamXprOperand.createTemplateParamXprOperand(conn, 
							templateParam.getId(), 
							paramOp.getPositionInXpr(), 
							paramOp.getValueParamId()); 

				// set the value parameter, if we've already added the param to the templateParamMapping
				Integer resolvedParamId = (Integer)templateParamMapping.get(new Integer(paramOp.getValueParamId()));
				if (resolvedParamId != null) {    
					templateParamXprOperand.setValueParamId(resolvedParamId);   
					templateParamXprOperand.update(conn);
				}
				else {    
					needToResolve.put(templateParamXprOperand, new Integer(paramOp.getValueParamId()));
				}
			}
			// now, target template param values
			Iterator templateValues = TemplateParamValue.findByTemplateParam(conn, new Integer(param.getId())).iterator();
			while (templateValues.hasNext()) {
				TemplateParamValue paramValue = (TemplateParamValue) templateValues.next();

				TemplateParamValue templateParamValue = 
					TemplateParamValue.createTemplateParamValue(
							conn, 
							paramValue.getValue(), 
							paramValue.isDefaultValue(), 
							templateParam.getId());
				Iterator templateValueOperands = TemplateParamValueXprOperand.findByXprParamValue(conn, false, paramValue.getId()).iterator();
				while (templateValueOperands.hasNext()) {
					TemplateParamValueXprOperand paramOp = (TemplateParamValueXprOperand) templateValueOperands.next();

					// create a copy of this operand
					TemplateParamValueXprOperand templateParamValueXprOperand = 
						TemplateParamValueXprOperand.createTemplateParamValueXprOperand(conn, 
								templateParamValue.getId(), 
								paramOp.getPositionInXpr(), 
								paramOp.getValueParamId());

					// set the value parameter, if we've already added the param to the templateParamMapping
					Integer resolvedValueParamId = (Integer)templateParamMapping.get(new Integer(paramOp.getValueParamId()));
					if (resolvedValueParamId != null) {
						templateParamValueXprOperand.setValueParamId(resolvedValueParamId);
						templateParamValueXprOperand.update(conn);
					}
					else {
						needToResolve.put(templateParamValueXprOperand, new Integer(paramOp.getValueParamId()));
					}
				}
			}
		}
		ArrayList resolved = new ArrayList();

		// Now try to resolve remaining param values.
		// Right now, we need to handle derived templates where params can refer to param values in other templates
		// 1. get the parameter from the src template
		// 2. map the src tmplParam to the target (in templateParamMapping)
		// 3. set the operand to the new value 
		// 4. remove the TPVXO from the list
		if (needToResolve != null && needToResolve.size() > 0) {
			Set needToResloveSet = needToResolve.keySet();
			Iterator needToResolveIter = needToResloveSet.iterator();
			while (needToResolveIter.hasNext()){
				Object o1 = needToResolveIter.next();
				if (o1 instanceof TemplateParamValueXprOperand) {
					TemplateParamValueXprOperand tpvxo = (TemplateParamValueXprOperand)o1;
					Integer key = (Integer)needToResolve.get(tpvxo);
					if (key != null) {
						Integer resolvedValue = (Integer)templateParamMapping.get(key);
						if (resolvedValue != null) {
							tpvxo.setValueParamId(resolvedValue);
							tpvxo.update(conn);
							resolved.add(tpvxo);
						}
					}
				}
				else if (o1 instanceof TemplateParamXprOperand) {
					TemplateParamXprOperand tpxo = (TemplateParamXprOperand)o1;
					Integer key = (Integer)needToResolve.get(tpxo);
					if (key != null) {
						Integer resolvedValue = (Integer)templateParamMapping.get(key);
						if (resolvedValue != null) {
							tpxo.setValueParamId(resolvedValue);
							tpxo.update(conn);
							resolved.add(tpxo);
						}
					}
				}    
			} 
		}

		// Taken care of the ones we've resolved
		if (resolved != null && resolved.size() > 0) {
			Iterator resolvedIter = resolved.iterator();
			while (resolvedIter.hasNext()) {
				Object o1 = resolvedIter.next(); 
				needToResolve.remove(o1);
			}
		}

		// Recurse on all the children
		Iterator templates = this.getChildrenTemplates(conn, false).iterator();
		if (clonedTemplates == null) clonedTemplates = new HashMap();
		while (templates.hasNext()) {
			SoftwareResourceTemplate sourceTemplate = (SoftwareResourceTemplate) templates.next();
			// Unselected children are left out of the clone, together with their whole subtree.
			if (sourceTemplate.isSelected())
				sourceTemplate.privateCloneWithoutDependencies(conn, new Integer(clonedTemplate.getId()),derived, instantiate, templateParamMapping, needToResolve, clonedTemplates);
		}

		// NOTE: dependency templates are cloned by clone() once all templates have been copied.

		return clonedTemplate;
	}

	/**
	 * Instantiate a SoftwareResourceTemplate instance based on the current definition template
	 * @param conn
	 * @return SoftwareResourceTemplate
	 */
	public SoftwareResourceTemplate getInstanceLevelTemplate(Connection conn) {
		// An instance-level template is returned as it is. A definition template is instantiated
		// as a derived, non-definition copy.
		if (this.isDefinition()) {
			return clone(conn, null, true, true);
		} else {
			return this;
		}
	}

	/**
	 * Create a SoftwareResourceTemplate instance based on the current template
	 * @param conn
	 * @return SoftwareResourceTemplate
	 */
	public SoftwareResourceTemplate createInstanceLevelTemplate(Connection conn) {
		return clone(conn, null, true, true);
	}

	/**
	 * Get the possible SoftwareRsourceTemplate's children by it's 
	 * corresponding SRTDefinition's children.
	 * @param conn
	 * @return A collection of allowed children to the current SoftwareResourceTemplate
	 */
	public Collection getAllowedChildren(Connection conn) {
		ArrayList allowedChildren = new ArrayList();
		// Only a positive srtDefinitionId is looked up; null or non-positive ids give an empty
		// list.
		if ((getSrtDefinitionId() != null) && (getSrtDefinitionId().intValue() > 0)) {
			SRTDefinition srtDefinition = SRTDefinition.findById(conn, false, getSrtDefinitionId());
			if (srtDefinition != null) {
				Collection childSRTDefinitions = srtDefinition.getChildSRTDefinitions(conn, false);

				// remove the existing ones
				Iterator childSRTDefinitionsIter = childSRTDefinitions.iterator();
				while (childSRTDefinitionsIter.hasNext()) {
					SRTDefinition childSRTDefinition = (SRTDefinition)childSRTDefinitionsIter.next();

					// find the children of the current SRT with the current childSRTDefinition
					Collection childSRTs = findByParentTemplateAndSrtDefinition(conn, getIntegerId(), childSRTDefinition.getIntegerId());
					// A child definition with multiplicity ONE that already has exactly one child
					// is dropped from the allowed list. Only the first such definition is dropped,
					// because the loop breaks after removing it, which also avoids further
					// iteration over the modified collection.
					if ((childSRTs != null) && (childSRTs.size() == 1)
							&& (childSRTDefinition.getMultiplicityType() == MultiplicityType.ONE.getId())
							&& (childSRTDefinition.getMultiplicityType() != MultiplicityType.ZERO_OR_ONE.getId())) {
						childSRTDefinitions.remove(childSRTDefinition);
						break;						
					}
				}
				allowedChildren.addAll(childSRTDefinitions);
				return allowedChildren;
			}
		}
		return allowedChildren;		
	}

	/**
	 * Delete the current instance of SoftwareResourceTemplate.  This will delete children
	 * SoftwareResourceTemplates as well.
	 * @param conn
	 */
	public void delete(Connection conn) {
		// Rows that refer to this template are removed or unlinked before the template row itself
		// is deleted. Children are deleted recursively, depth first.
		try {
			// Remove all SoftwareResourceTemplate - Requirement 
			for (Iterator it = SoftwareResourceTemplateRequirement.findBySoftwareResourceTemplateId(conn, this.getId()).iterator(); it.hasNext();) {
				SoftwareResourceTemplateRequirement srtRequirement = (SoftwareResourceTemplateRequirement) it.next();
				int requirementId = srtRequirement.getRequirementId();

				// Delete requirement
				Requirement.delete(conn, requirementId);
			}

			// Now do the same for capabilities
			for (Iterator it = SoftwareResourceTemplateCapability.findBySoftwareResourceTemplateId(conn, this.getId()).iterator(); it.hasNext();) {
				SoftwareResourceTemplateCapability srtCapability = (SoftwareResourceTemplateCapability) it.next();
				int capabilityId = srtCapability.getCapabilityId();

				// Delete Capability
				Capability.delete(conn, capabilityId);    		
			}

			// disassociate software resource
			SoftwareResource softwareResource = SoftwareResource.findByResourceTemplate(conn, this.getId());
			// The software resource is kept but unlinked from the template.
			if (softwareResource != null) {
				softwareResource.setResourceTemplateId(null);
				softwareResource.update(conn);
			}

			// remove all children template
			for (Iterator templateChildrenIter = findByParentTemplate(conn, true, this.getIntegerId()).iterator(); templateChildrenIter.hasNext();) {
				SoftwareResourceTemplate templateChild = (SoftwareResourceTemplate) templateChildrenIter.next();
				templateChild.delete(conn);
			}

			// reset the sourceTemplateIds of any templates
			// which had "this" as a source template
			for (Iterator sourcedTemplatesIter = findBySourceTemplate(conn, true, this.getIntegerId()).iterator(); sourcedTemplatesIter.hasNext();) {
				SoftwareResourceTemplate sourcedTemplate = (SoftwareResourceTemplate) sourcedTemplatesIter.next();
				sourcedTemplate.setSourceTemplateId(null);
				sourcedTemplate.update(conn);
			}

			// delete all dependency templates
			for (Iterator srdtIterator = getAllDependencyTemplates(conn, true, this.getId()).iterator(); srdtIterator.hasNext();) {
				SoftwareResourceDependencyTemplate srdt = (SoftwareResourceDependencyTemplate) srdtIterator.next();
				srdt.delete(conn);
			}

			// delete all resolved dependency templates
			ResolvedSoftwareResourceDependencyTemplate[] resolvedTemplates = this.getResolvedDependencyTemplates(conn);
			for (int i = 0; i < resolvedTemplates.length; i++) {
				ResolvedSoftwareResourceDependencyTemplate rsrdt = resolvedTemplates[i];
				rsrdt.delete(conn);
			}

			// delete all template params
			for (Iterator templateParamsIter = TemplateParam.findByTemplate(conn, true, this.getId()).iterator(); templateParamsIter.hasNext();) {
				TemplateParam templateParam = (TemplateParam) templateParamsIter.next();
				templateParam.delete(conn);
			}

			// delete the tdm topology
			TDMTopology topology = this.getTDMTopology(conn);
			if (topology != null) {
				topology.delete(conn);
			}

			// disassociate from SRT group
			SoftwareResourceTemplateGroup srtGroupAssociation = SoftwareResourceTemplateGroup.findBySoftwareResourceTemplateId(conn, this.getId());
			if (srtGroupAssociation != null) {
				srtGroupAssociation.delete(conn);
			}

			// delete template
			dao.delete(conn, getId());
		}
		catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @return TDMTopolgy
	 */
	public TDMTopology getTDMTopology(Connection conn) {
		SoftwareResourceTemplateTopology srtTopology = SoftwareResourceTemplateTopology.findBySoftwareResourceTemplateId(conn, this.getId());
		if (srtTopology != null) {
			return TDMTopology.findById(conn, srtTopology.getTopologyId());
		}
		return null;
	}

	/**
	 * Deletes a SoftwareResourceTemplate
	 * @param conn
	 * @param softwareResourceTemplateId
	 */
	public static void delete(Connection conn, int softwareResourceTemplateId) {
		SoftwareResourceTemplate srt = findById(conn, false, softwareResourceTemplateId);		
		if (srt != null)
			srt.delete(conn);
	}

	/**
	 * @return the dependency templates referenced as a collection
	 */
	public static Collection getAllDependencyTemplates(Connection conn, boolean forUpdate, int srtId) {
		// The returned collection is the source-template result with the target-template results
		// appended to it, so a self-dependency appears twice.
		Collection srdts = SoftwareResourceDependencyTemplate.findBySourceTemplate(conn, forUpdate, srtId);
		srdts.addAll(SoftwareResourceDependencyTemplate.findByTargetTemplate(conn, forUpdate, srtId));
		return srdts;
	}

	/**
	 * @param conn
	 * @param id
	 * @return the SoftwareResourceTemplate with the given id
	 */
	public static SoftwareResourceTemplate findById(Connection conn, boolean forUpdate, int id) {
		try {
			return dao.findByPrimaryKey(conn, forUpdate, id);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @return a collection of all SoftwareResourceTemplate
	 */
	public static Collection findAll(Connection conn) {
		try {
			return dao.findAll(conn);		
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param softwareModuleId
	 * @param parentTemplateId
	 * @param name
	 * @return the SoftwareResourceTemplate with the given softwareModuleId, parentTemplateId and name
	 */
	public static SoftwareResourceTemplate findByModuleAndParentAndName(Connection conn, boolean forUpdate, Integer softwareModuleId, Integer parentTemplateId, String name) {
		try {
			if (parentTemplateId == null) {
				return dao.findByModuleAndNullParentAndName(conn, forUpdate, softwareModuleId, name);
			}
			else {
				return dao.findByModuleAndParentAndName(conn, forUpdate, softwareModuleId, parentTemplateId, name);
			}
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param softwareModuleId
	 * @param parentTemplateId
	 * @param srtDefinitionId
	 * @return the SoftwareResourceTemplate with the given softwareModuleId, parentTemplateId and srtDefinitionId (with selected only)
	 */
	public static SoftwareResourceTemplate findSelectedByModuleAndParentAndSRTDefinition(Connection conn, boolean forUpdate, Integer softwareModuleId, Integer parentTemplateId, Integer srtDefinitionId) {
		try {
			return dao.findSelectedBySoftwareModuleAndParentAndSRTDefinition(conn, forUpdate, softwareModuleId, parentTemplateId, srtDefinitionId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param softwareModuleId
	 * @return
	 */
	public static Collection findByModuleAndNullParent(Connection conn, boolean forUpdate, Integer softwareModuleId) {
		try {
			return dao.findByModuleAndNullParent(conn, forUpdate, softwareModuleId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param qualifiedName
	 * @return
	 */
	public static SoftwareResourceTemplate findByQualifiedName(Connection conn, boolean forUpdate, String qualifiedName) {
		// The qualified name must begin with the separator and hold a module name followed by
		// another separator. For example "/M/A/B" looks up module "M", then root "A", then child
		// "B". An empty string throws from charAt.
		if (qualifiedName == null || qualifiedName.charAt(0) != NAME_SEPARATOR)
			return null;

		String n = qualifiedName.substring(1);
		int pos = n.indexOf(NAME_SEPARATOR, 0);
		if (pos <= 0)
			return null;

		SoftwareModule m = SoftwareModule.findByName(conn, n.substring(0, pos));
		if (m == null)
			return null;

		return findByQualifiedName(conn, forUpdate, m.getIntegerId(), null, n.substring(pos + 1));
	}

	/**
	 * Resolves one path segment per call. A segment under a parent resolves only when exactly one
	 * child has that name; no match or several matches give null.
	 */
	private static SoftwareResourceTemplate findByQualifiedName(Connection conn, boolean forUpdate, Integer moduleId, Integer parentId, String qualifiedName) {
		String currentName = qualifiedName;
		int pos = qualifiedName.indexOf(NAME_SEPARATOR);

		if (pos > 0) {
			currentName = qualifiedName.substring(0, pos);
		}

		SoftwareResourceTemplate t = null;
		if (parentId == null) {
			t = findByModuleAndParentAndName(conn, forUpdate, moduleId, parentId, currentName);
		}
		else {
			Collection c = findByParentAndName(conn, forUpdate, parentId, currentName);
			if (c.size() == 1) {
				t = (SoftwareResourceTemplate) c.iterator().next();
			}
		}

		if (t == null)
			return null;

		if (pos > 0) {
			// Levels below the top are always read without locking, whatever forUpdate is.
			return findByQualifiedName(conn, false, t.getSoftwareModuleId(), new Integer(t.getId()), qualifiedName.substring(pos + 1));
		}

		return t;
	}

	/**
	 * @param conn
	 * @param softwareResourceType
	 * @return
	 */
	public static Collection findByType(Connection conn, boolean forUpdate, int softwareResourceType) {
		try {
			return dao.findBySoftwareResourceTypeId(conn, forUpdate, softwareResourceType);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param softwareModuleId
	 * @param softwareResourceType
	 * @return
	 */
	public static Collection findByModuleAndType(Connection conn, boolean forUpdate, Integer softwareModuleId, int softwareResourceType) {
		try {
			return dao.findByModuleAndType(conn, forUpdate, softwareModuleId, softwareResourceType);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param parentTemplateId
	 * @return
	 */
	public static Collection findByParentTemplate(Connection conn, boolean forUpdate, Integer parentTemplateId) {
		try {
			return dao.findByParentTemplateId(conn, forUpdate, parentTemplateId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param parentTemplateId
	 * @param srtDefinitionId
	 * @return
	 */
	public static Collection findByParentTemplateAndSrtDefinition(Connection conn, Integer parentTemplateId, Integer srtDefinitionId) {
		try {
			return dao.findByParentTemplateAndSrtDefinition(conn, parentTemplateId, srtDefinitionId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param parentTemplateId
	 * @param softwareResourceType
	 * @return
	 */
	public static Collection findByParentTemplateAndType(Connection conn, boolean forUpdate, Integer parentTemplateId, int softwareResourceType) {
		try {
			return dao.findByParentTemplateAndType(conn, forUpdate, parentTemplateId, softwareResourceType);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param parentTemplateId
	 * @param optionGroupName
	 * @return
	 */
	public static Collection findByParentTemplateAndOptionGroupName(Connection conn, boolean forUpdate, Integer parentTemplateId, String optionGroupName) {
		try {
			return dao.findByParentTemplateAndOptionGroupName(conn, forUpdate, parentTemplateId, optionGroupName);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param sourceTemplateId
	 * @return
	 */
	public static Collection findBySourceTemplate(Connection conn, boolean forUpdate, Integer sourceTemplateId) {
		try {
			return dao.findBySourceTemplateId(conn, forUpdate, sourceTemplateId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param softwareModuleId
	 * @return
	 */
	public static Collection findBySoftwareModule(Connection conn, boolean forUpdate, Integer softwareModuleId) {        
		try {
			return dao.findBySoftwareModuleId(conn, forUpdate, softwareModuleId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param srtDefinitionId
	 * @return
	 */
	public static Collection findBySrtDefinitionId(Connection conn, boolean forUpdate, Integer srtDefinitionId) {
		try {
			return dao.findBySrtDefinitionId(conn, forUpdate, srtDefinitionId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param softwareModuleId
	 * @param srtDefinitionId
	 * @return
	 */
	public static Collection findBySoftwareModuleAndSrtDefinition(Connection conn, boolean forUpdate, Integer softwareModuleId, Integer srtDefinitionId) {        
		try {
			return dao.findBySoftwareModuleAndSrtDefinition(conn, forUpdate, softwareModuleId, srtDefinitionId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param srtDefinitionId
	 * @param definition
	 * @return
	 */
	public static Collection findBySrtDefinitionIdAndDefinition(Connection conn, boolean forUpdate, Integer srtDefinitionId, boolean definition) {
		try {
			return dao.findBySrtDefinitionIdAndDefinition(conn, forUpdate, srtDefinitionId, definition);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param brokerId
	 * @return
	 */
	public static Collection findByBroker(Connection conn, boolean forUpdate, Integer brokerId) {
		try {
			return dao.findByBrokerId(conn, forUpdate, brokerId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param parentId
	 * @param name
	 * @return
	 */
	public static Collection findByParentAndName(Connection conn, boolean forUpdate, Integer parentId, String name) {
		try {
			return dao.findByParentAndName(conn, forUpdate, parentId, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param softwareModuleId
	 * @param parentId
	 * @param softwareConfigType
	 * @return
	 */
	public static Collection findByModuleAndParentAndConfigType(Connection conn, boolean forUpdate, Integer softwareModuleId, Integer parentId, int softwareConfigType) {
		try {
			return dao.findByModuleAndParentAndConfigType(conn, forUpdate, softwareModuleId, parentId, softwareConfigType);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * @param conn
	 * @param deviceModelId
	 * @return
	 */
	public static Collection findByResourceDeviceModel(Connection conn, boolean forUpdate, Integer deviceModelId) {
		try {
			return dao.findByResourceDeviceModelId(conn, forUpdate, deviceModelId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}  

	/**
	 * Returns the SoftwareResourceTemplate marked as 'default definition' for 
	 * the given software module id.
	 * @param conn
	 * @param softwareModuleId
	 * @return SoftwareResourceTemplate
	 */
	public static SoftwareResourceTemplate findDefaultDefinitionTemplate(Connection conn, boolean forUpdate, Integer softwareModuleId) {
		try {
			return dao.findDefaultDefinitionTemplate(conn, forUpdate, softwareModuleId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}  

	/**
	 * Returns a collection of all definition templates for the given software module id
	 * @param conn
	 * @param softwareModuleId
	 * @return Collection
	 */
	public static Collection findAllDefinitionTemplates(Connection conn, boolean forUpdate, Integer softwareModuleId) {
		try {
			return dao.findAllDefinitionTemplates(conn, forUpdate, softwareModuleId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}  

	/**
	 * @return the SoftwareResourceDependencyTemplate referenced by this instance
	 */
	public SoftwareResourceDependencyTemplate[] getDependencyTemplates(Connection conn) {
		Collection col = SoftwareResourceDependencyTemplate.findBySourceTemplate(conn, true, id);
		return (SoftwareResourceDependencyTemplate[]) col.toArray(new SoftwareResourceDependencyTemplate[col.size()]);
	}

	/**
	 * @return the ResolvedSoftwareResourceDependencyTemplate referenced by this instance
	 */
	public ResolvedSoftwareResourceDependencyTemplate[] getResolvedDependencyTemplates(Connection conn) {
		Collection col = ResolvedSoftwareResourceDependencyTemplate.findBySourceTemplate(conn, true, id);
		return (ResolvedSoftwareResourceDependencyTemplate[]) col.toArray(new ResolvedSoftwareResourceDependencyTemplate[col.size()]);

	}

	/**
	 * @return the params having no value
	 */
	private Collection getParamsMissingValueAsCollection(Connection conn) {
		List params = new ArrayList();
		for (Iterator it = getParams(conn, false).iterator(); it.hasNext();) {
			TemplateParam p = (TemplateParam) it.next();
			if (p.hasMissingValue()) {
				params.add(p);
			}
		}
		return params;
	}

	/**
	 * @return the params having no value
	 */
	public TemplateParam[] getParamsMissingValue(Connection conn) {
		Collection params = getParamsMissingValueAsCollection(conn);
		return (TemplateParam[]) params.toArray(new TemplateParam[params.size()]);
	}

	/**
	 * @return the params having no value for this template and all the children of this template as a Collection
	 */
	private Collection getAllParamsMissingValueAsCollection(Connection conn) {
		List params = new ArrayList();

		for (Iterator it = getChildrenTemplates(conn, false).iterator(); it.hasNext();) {
			SoftwareResourceTemplate srt = (SoftwareResourceTemplate) it.next();
			params.addAll(srt.getAllParamsMissingValueAsCollection(conn));
		}

		params.addAll(getParamsMissingValueAsCollection(conn));

		return params;
	}

	/**
	 * @return the params having no value for this template and all the children of this template
	 */
	public TemplateParam[] getAllParamsMissingValue(Connection conn) {
		Collection params = getAllParamsMissingValueAsCollection(conn);
		return (TemplateParam[]) params.toArray(new TemplateParam[params.size()]);
	}

	/**
	 * @return has any params missing value
	 */
	public boolean hasParamsMissingValue(Connection conn) {
		return !getAllParamsMissingValueAsCollection(conn).isEmpty();
	}

	/**
	 * Convenience function to add a template param
	 * @param conn
	 * @param name
	 * @param value
	 * @param changeable
	 * @return
	 */
	public TemplateParam createTemplateParam(Connection conn, String name, String value, boolean changeable) {
		return TemplateParam.createTemplateParam(conn, getId(), name, value, changeable);
	}

	/**
	 * Convenience function to create a child template
	 * @param conn
	 * @param name
	 * @param resourceDeviceModelId
	 * @param sourceId
	 * @param brokerId
	 * @param type
	 * @param multiplicity
	 * @param optionGroupName
	 * @param configType
	 * @return
	 */
	public SoftwareResourceTemplate createChildSoftwareResourceTemplate(Connection conn,
			String name,
			Integer resourceDeviceModelId,
			Integer sourceId,
			Integer brokerId,
			SoftwareResourceType type,
			MultiplicityType multiplicity,
			String optionGroupName,
			boolean isSelected,
			SoftwareConfigurationType configType)
	{
		return createSoftwareResourceTemplate(conn, 
				name, 
				type.getId(), 
				this.getSoftwareModuleId(), 
				resourceDeviceModelId, 
				new Integer(this.getId()),
				sourceId, 
				multiplicity.getId(), 
				configType.getId(), 
				this.isDefinition(),
				brokerId, 
				optionGroupName, 
				isSelected,
				false);
	}

	public void addChildResourceTemplate(Connection conn, SoftwareResourceTemplate childTemplate) {
		childTemplate.setParentTemplateId(new Integer(this.getId()));
		childTemplate.update(conn);
	}

	public void addRequirement(Connection conn, Requirement requirement) {
		boolean reqExisted = false;

		@SuppressWarnings("unchecked")
		Iterator reqIter = Requirement.findBySoftwareResourceTemplate(conn, getId()).iterator(); 
		while (reqIter.hasNext()) {
			Requirement srtReq = (Requirement)reqIter.next();
			// A requirement is treated as already present when its name id matches. When both name
			// ids are null, it is present when the requirement types match. On a match, the
			// missing value options are merged into the existing requirement and the new
			// requirement is not linked to this template.
			if ((srtReq.getNameId() != null) && (requirement.getNameId() != null) && (srtReq.getNameId().intValue() == requirement.getNameId().intValue()) ) {				
				reqExisted = true;
			} else if ((srtReq.getNameId() == null) && (requirement.getNameId() == null) && 
					(srtReq.getRequirementTypeId()!=null) && (requirement.getRequirementTypeId()!=null)) {
				if (srtReq.getRequirementTypeId().intValue()==requirement.getRequirementTypeId().intValue())
				{
					reqExisted = true;
				}
			}
			if (reqExisted) {
				// if this requirement is already associated with this SRT, just add missing values if any
				@SuppressWarnings("unchecked")
				Iterator valueIter = Requirement.getRequirementValueOptions(conn, requirement.getRequirementId()).iterator();
				while (valueIter.hasNext()) {
					RequirementValueOption reqValue = (RequirementValueOption)valueIter.next();

					// add the new value to this SRT requirement 
					if (Requirement.getRequirementValueOptionByValue(conn, srtReq.getRequirementId(), reqValue.getOptionValue()) == null) {
						RequirementValueOption.create(conn, srtReq.getRequirementId(), reqValue.getOptionValue());
					}   				
				}
				break;
			}
		}
		// if this requirement does not match with any of the requirements associated with this SRT, 
		// then simply associate it
		if (!reqExisted) {
			SoftwareResourceTemplateRequirement.create(conn, getId(), requirement.getId());
		}
	}

	public void addCapability(Connection conn, Capability capability) {
		boolean existed = false;

		//get the capabilities containing the same name id of the new one  
		@SuppressWarnings("unchecked")
		Iterator capIter = Capability.findBySoftwareResourceTemplate(conn, getId()).iterator(); 
		while (capIter.hasNext()) {
			Capability srtCap = (Capability)capIter.next();
			// Name ids are compared with ==, so they are primitives here. A capability with the
			// same name and the same trimmed value is a duplicate: the new one is deleted rather
			// than linked. A null value throws.
			if ((srtCap.getNameId() == capability.getNameId())  && (srtCap.getValue().trim().equals(capability.getValue().trim()))){
				// if the same capability exists, delete the new duplicate
				existed = true;
				capability.delete(conn);
				break;
			}
		}

		if (!existed) {
			SoftwareResourceTemplateCapability.create(conn, getId(), capability.getCapabilityId());
		}
	}

	/**
	 * @param conn
	 * @return the requirements for this Software Resource Template as an Array
	 */
	public Requirement[] getRequirements(Connection conn) {
		@SuppressWarnings("unchecked")
		Collection requirements = Requirement.findBySoftwareResourceTemplate(conn, this.getId());
		Requirement[] reqs = (Requirement[]) requirements.toArray(new Requirement[requirements.size()]);

		return reqs;
	}

	/**
	 * @param conn
	 * @return the requirements for this Software Resource Template as an Array (including those
	 *         of its associated module)
	 */
	public Requirement[] getCombinedRequirements(Connection conn) {
		SoftwareModule module = this.getSoftwareModule(conn, false);

		Collection requirements = new ArrayList();
		if (module != null) {
			Requirement[] moduleRequirements = module.getRequirements(conn);
			Collection moduleReqs = Arrays.asList(moduleRequirements);
			requirements.addAll(moduleReqs);
		}

		// now get the SRT requirements and add them to the list
		@SuppressWarnings("unchecked")
		Collection requirementsCollection = Requirement.findBySoftwareResourceTemplate(conn, this.getId());
		requirements.addAll(requirementsCollection);

		Requirement[] reqs = (Requirement[]) requirements.toArray(new Requirement[requirements.size()]);

		return reqs;
	}

	/**
	 * @param hosting                    - Hosting requirements if set to true, regular requirements otherwise.
	 * @param  conn
	 * @return the combined requirements for this SoftwareResourceTemplate and the module based on the isHosting flag.
	 */
	public Requirement[] getCombinedFilteredRequirements(boolean hosting, Connection conn) {
		Collection allRequirements = Arrays.asList(this.getCombinedRequirements(conn));
		Collection filteredRequirements = new ArrayList();
		for (Iterator it = allRequirements.iterator(); it.hasNext();) {
			Requirement requirement = (Requirement) it.next();
			if ((hosting && requirement.isHosting()) ||
					(!hosting && !requirement.isHosting())) {
				filteredRequirements.add(requirement);
			}
		}

		return (Requirement[]) filteredRequirements.toArray(new Requirement[filteredRequirements.size()]);
	}

	/**
	 * @param conn
	 * @return the collection of hosting requirements for this SoftwareResourceTemplate 
	 */
	public Requirement[] getHostingRequirements(Connection conn) {
		@SuppressWarnings("unchecked")
		Collection reqs = Requirement.findBySoftwareResourceTemplate(conn, this.getId());
		// Removal through the iterator assumes the finder returns a modifiable collection.
		for (Iterator i = reqs.iterator(); i.hasNext();) {
			Requirement req = (Requirement) i.next();
			if (!req.isHosting()) {
				i.remove();
			}
		}
		return (Requirement[]) reqs.toArray(new Requirement[reqs.size()]);
	}

	/**
	 * @return the target resource of the first resolved hosting dependency, or null
	 */
	public SoftwareResource getHostingResource(Connection conn) {
		@SuppressWarnings("unchecked")
		Collection rsrdts = ResolvedSoftwareResourceDependencyTemplate.findBySourceTemplateAndType(conn, false, this.getId(), SoftwareResourceDependencyType.HOSTING.getId());
		if (!rsrdts.isEmpty()) {
			return SoftwareResource.findById(conn, false, ((ResolvedSoftwareResourceDependencyTemplate)rsrdts.iterator().next()).getTargetResourceId());
		}            

		return null;
	}

	/**
	 * @param conn
	 * @return the collection of capabilities for this template and its children
	 */
	public Capability[] getAllCapabilities(Connection conn) {
		List capabilities = new ArrayList(Arrays.asList(getCapabilities(conn)));

		// now recurse down the child SRTs to find out their capabilities
		for (Iterator childIterator = getChildrenTemplates(conn, false).iterator(); childIterator.hasNext();) {
			SoftwareResourceTemplate childSRT = (SoftwareResourceTemplate) childIterator.next();
			capabilities.addAll(Arrays.asList(childSRT.getAllCapabilities(conn)));
		}
		return (Capability[]) capabilities.toArray(new Capability[capabilities.size()]);
	}

	/**
	 * @param conn
	 * @return the collection of requirements for this template and its children
	 */
	public Requirement[] getAllRequirements(Connection conn) {
		List requirements = new ArrayList(Arrays.asList(getRequirements(conn)));

		// now recurse down the child SRTs to find out their requirements
		for (Iterator childIterator = getChildrenTemplates(conn, false).iterator(); childIterator.hasNext();) {
			SoftwareResourceTemplate childSRT = (SoftwareResourceTemplate) childIterator.next();
			requirements.addAll(Arrays.asList(childSRT.getAllRequirements(conn)));
		}
		return (Requirement[]) requirements.toArray(new Requirement[requirements.size()]);
	}

	/**
	 * @param conn
	 * @return the capabilities for this SoftwareResourceTemplate as an Array
	 */
	public Capability[] getCapabilities(Connection conn) {
		@SuppressWarnings("unchecked")
		Collection capabilities = Capability.findBySoftwareResourceTemplate(conn, this.getId());
		Capability[] capabs = (Capability[]) capabilities.toArray(new Capability[capabilities.size()]);

		return capabs;
	}

	/**
	 * @param conn
	 * @return the capabilities for this Software Resource Template as an Array (including those
	 *         of its associated module)
	 */
	public Capability[] getCombinedCapabilities(Connection conn) {
		SoftwareModule module = this.getSoftwareModule(conn, false);

		Collection capabilities = new ArrayList();
		if (module != null) {
			Capability[] moduleCapabilities = module.getCapabilities(conn);
			Collection moduleCapabs = Arrays.asList(moduleCapabilities);
			capabilities.addAll(moduleCapabs);
		}

		// now get the SRT capabilities and add them to the list
		@SuppressWarnings("unchecked")
		Collection capab = Capability.findBySoftwareResourceTemplate(conn, this.getId());
		capabilities.addAll(capab);

		Capability[] capabs = (Capability[]) capabilities.toArray(new Capability[capabilities.size()]);

		return capabs;
	}

	public SoftwareResourceTemplate addDerivedResourceTemplateAsChild(Connection conn, SoftwareResourceTemplate t) {
		// preserve the old name (derive will rename a template without parent)
		String n = t.getName();
		SoftwareResourceTemplate dt = t.derive(conn);
		dt.setParentTemplateId(new Integer(this.getId()));
		dt.setName(n);
		dt.update(conn);

		return dt;
	}

	/**
	 * @return the named parameter of this template or of its nearest ancestor having it, or null
	 */
	public TemplateParam getOwnOrAncestorParam(Connection conn, boolean forUpdate, String parameterName) {
		TemplateParam param = getParam(conn, forUpdate, parameterName);
		if (param != null) {
			return param;
		}

		SoftwareResourceTemplate parentTemplate = getParentTemplate(conn, forUpdate);
		if (parentTemplate != null) {
			return parentTemplate.getOwnOrAncestorParam(conn, forUpdate, parameterName);
		}

		return null;

	}

	public SoftwareResourceTemplate getChildTemplateForModule(Connection conn, int moduleId) {
		Collection childrenTemplates = getChildrenTemplates(conn, false);
		for (Iterator iterator = childrenTemplates.iterator(); iterator.hasNext();) {
			SoftwareResourceTemplate template = (SoftwareResourceTemplate) iterator.next();
			if ((template.getSoftwareModuleId() != null) && (template.getSoftwareModuleId().intValue() == moduleId)) {
				return template;
			}
		}
		return null;
	}

	private Collection getChildrenByTypeAsCollection(Connection conn, SoftwareResourceType type) {
		List srts = new ArrayList();

		// first, examine all children
		for (Iterator it = getChildrenTemplates(conn, false).iterator(); it.hasNext();) {
			SoftwareResourceTemplate srt = (SoftwareResourceTemplate) it.next();
			srts.addAll(srt.getChildrenByTypeAsCollection(conn, type));
		}

		// then, examine the immediate children
		Collection c = findByParentTemplateAndType(conn, false, new Integer(this.getId()), type.getId());
		srts.addAll(c);

		// return
		return srts;
	}

	public Collection getChildrenBySRTDefinitionName(Connection conn, String srtDefinitionName) {
		try {
			return dao.findByParentTemplateAndSRTDefinitionName(conn, srtDefinitionName, getIntegerId());
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public SoftwareResourceTemplate[] getChildrenByType(Connection conn, SoftwareResourceType type) {
		Collection srts = getChildrenByTypeAsCollection(conn, type);
		return (SoftwareResourceTemplate[]) srts.toArray(new SoftwareResourceTemplate[srts.size()]);
	}

	/**
	 * @param srtId
	 * @return
	 */
	public static Collection getSRTDependencies(Connection conn, Integer srtId) {
		List dependencies = new ArrayList();

		// get outgoing dependency templates for the current one
		dependencies.addAll(SoftwareResourceDependencyTemplate.findBySourceTemplate(conn, false, srtId.intValue()));

		// for each child, call this function recursively and get the outgoing dependency templates
		for (Iterator srdtIterator = findByParentTemplate(conn, false, srtId).iterator(); srdtIterator.hasNext();) {
			SoftwareResourceTemplate childSRTId = (SoftwareResourceTemplate) srdtIterator.next();
			dependencies.addAll(getSRTDependencies(conn, childSRTId.getIntegerId()));
		}

		return dependencies;
	}

	/**
	 * @param srtId
	 * @return
	 */
	public static Collection getSRDependencies(Connection conn, Integer srtId) {
		List dependencies = new ArrayList();

		// get outgoing dependency templates for the current one
		dependencies.addAll(ResolvedSoftwareResourceDependencyTemplate.findBySourceTemplate(conn, false, srtId.intValue()));

		// for each child, call this function recursively and get the outgoing dependency templates
		for (Iterator rsrdtIterator = findByParentTemplate(conn, false, srtId).iterator(); rsrdtIterator.hasNext();) {
			SoftwareResourceTemplate childSRTId = (SoftwareResourceTemplate) rsrdtIterator.next();
			dependencies.addAll(getSRDependencies(conn, childSRTId.getIntegerId()));
		}

		return dependencies;
	}

	/**
	 * @param srtId
	 * @return whether this template is an ancestor of the given template
	 */
	public boolean isAncestorOf(Connection conn, int srtId) {
		// Climbs from srtId through its parents until it reaches this template or a root. A
		// missing template row throws.
		SoftwareResourceTemplate srt = findById(conn, false, srtId);
		Integer parentSRTId = srt.getParentTemplateId();

		// if there is no parent, then it clearly does not have the current 
		// SRT as an ancestor
		if (parentSRTId == null) {
			return false;
		}

		// if the parent is the same, then it is an ancestor
		if (parentSRTId.equals(this.getIntegerId())) {
			return true;
		}
		else {
			// recursively look for ancestor
			return isAncestorOf(conn, parentSRTId);
		}
	}

	public boolean isAdminDomainConfiguration() {
		return getSoftwareResourceType() == SoftwareResourceType.ADMIN_DOMAIN.getId();
	}

	public String prettyPrint(Connection conn) {
		return prettyPrint(conn, "");
	}

	public String prettyPrint(Connection conn, String offset) {
		String s = "\n"+offset+"SoftwareResourceTemplate{"+
		"\n\t"+offset+"id=" + id +
		"\n\t"+offset+"name='" + name + '\'' +
		"\n\t"+offset+"softwareResourceType=" + SoftwareResourceType.getSoftwareResourceType(softwareResourceType).getName() +              
		"\n\t"+offset+"srtDefinition=" + srtDefinitionId +
		"\n\t"+offset+"softwareModuleId=" + softwareModuleId +
		"\n\t"+offset+"resourceDeviceModelId=" + resourceDeviceModelId +
		"\n\t"+offset+"parentTemplateId=" + parentTemplateId +
		"\n\t"+offset+"sourceTemplateId=" + sourceTemplateId +
		"\n\t"+offset+"multiplicityType=" + MultiplicityType.getMultiplicityType(multiplicityType).getName() +
		"\n\t"+offset+"softwareConfigurationType=" + SoftwareConfigurationType.getSoftwareConfigurationType(softwareConfigurationType).getName() +
		"\n\t"+offset+"definition=" + definition +
		"\n\t"+offset+"defaultDefinition=" + defaultDefinition +
		"\n";

		Collection params = getParams(conn, false);
		if (params.size() > 0) {
			s = s + "\t" + offset + "Parameters:\n";
			for (Iterator it = params.iterator(); it.hasNext(); ) {
				TemplateParam param = (TemplateParam) it.next();
				s = s + offset + "\t\t" + "name=" + param.getName() + ", value=" + param.getValue() + ", changeable=" + param.isChangeable() + "\n";
			}
		}

		ResolvedSoftwareResourceDependencyTemplate[] rsrdts = getResolvedDependencyTemplates(conn);
		if (rsrdts != null && rsrdts.length > 0) {
			s = s + "\t" + offset + "Resolved software resource dependency template: \n"; 
			for (int i = 0; i < rsrdts.length; i++) {
				SoftwareResource targetResource = SoftwareResource.findById(conn, false, rsrdts[i].getTargetResourceId());
				s = s + offset + "\t\t" + SoftwareResourceDependencyType.getSoftwareResourceDependencyType(rsrdts[i].getResourceDependencyTypeId()).getName() + " target resource id=" + targetResource.getId() + ", name=" + targetResource.getName() + "\n";
				String [] details = rsrdts[i].getDetails(conn);
				for(int j=0;j<details.length;j++) {
					s = s + offset + "\t\t\t" + "detail=" + details[j] + "\n";
				}

			}
		}

		SoftwareResourceDependencyTemplate [] srdts = getDependencyTemplates(conn);
		if (srdts!=null && srdts.length > 0) {
			s = s + "\t" + offset + "Software resource dependency template:\n";
			for (int i = 0; i < srdts.length; i++) {
				SoftwareResourceTemplate targetSRT = findById(conn, false, srdts[i].getTargetTemplateId());
				s = s + offset + "\t\t" + SoftwareResourceDependencyType.getSoftwareResourceDependencyType(srdts[i].getResourceDependencyTypeId()).getName() + " target srt id=" + targetSRT.getId() + ", name=" + targetSRT.getQualifiedName(conn) + "\n";
				String [] details = srdts[i].getDetails(conn);
				for(int j=0;j<details.length;j++) {
					s = s + offset + "\t\t\t" + "detail=" + details[j] + "\n";
				}
			}		
		}

		Collection children = this.getChildrenTemplates(conn, false);
		if (children.size() > 0) {
			s += "\n" + offset + "\tChildren: (" + children.size() + ")\n";			
			for (Iterator it = children.iterator(); it.hasNext(); ) {
				SoftwareResourceTemplate child = (SoftwareResourceTemplate) it.next();
				s += child.prettyPrint(conn, offset  + "\t");
			}
		}
		s = s + "\n" + offset + "}";
		return s;
	}

	/**
	 * Returns a collection of all deployable
	 * templates for the given software module id
	 * @param conn
	 * @param softwareModuleId
	 * @return
	 */
	public static Collection findAllDeployableTemplates(Connection conn, int softwareModuleId) {
		try {
			return dao.findAllDeployableTemplates(conn, false, new Integer(softwareModuleId));
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}     

	/**
	 * @param conn
	 * @return
	 */
	public SoftwareResource[] getCandidateHostingResources(Connection conn) {
		Requirement[] hostingRequirements = getHostingRequirements(conn);

		// get the hosting resources that meet the hosting requirements
		@SuppressWarnings("unchecked")
		Collection resources = SoftwareResource.findAll(conn);
		for (Iterator i = resources.iterator(); i.hasNext();) {
			SoftwareResource softwareResource = (SoftwareResource) i.next();
			if (!softwareResource.satisfiesHostingRequirements(conn, hostingRequirements)) {
				i.remove();
			}
		}

		return (SoftwareResource[]) resources.toArray(new SoftwareResource[resources.size()]);
	}

	/**
	 * @return the srtDefinitionId
	 */
	public Integer getSrtDefinitionId() {
		return srtDefinitionId;
	}

	/**
	 * @param srtDefinitionId the srtDefinitionId to set
	 */
	public void setSrtDefinitionId(Integer srtDefinitionId) {
		// Unlike the other setters, this does not mark the object dirty.
		this.srtDefinitionId = srtDefinitionId;
	}

	/**
	 * @param conn
	 * @param template
	 * @param type
	 * @param requirements
	 * @return
	 */
	public SoftwareResourceDependencyTemplate addDependencyTemplate(Connection conn, SoftwareResourceTemplate template, SoftwareResourceDependencyType type, Requirement[] requirements) {
		SoftwareResourceDependencyTemplate dependencyTemplate = SoftwareResourceDependencyTemplate.
		createSoftwareResourceDependencyTemplate(conn, type.getId(), this.getId(), template.getId());
		for(int i=0; i < requirements.length; i++) {
			dependencyTemplate.addDependencyTemplateDetail(conn, requirements[i].getName());
		}
		return dependencyTemplate;
	}

	/**
	 * @param resource
	 * @param type
	 * @param requirements
	 * @return
	 */
	public ResolvedSoftwareResourceDependencyTemplate addResolvedDependencyTemplate(Connection conn, SoftwareResource resource, SoftwareResourceDependencyType type, Requirement[] requirements) {
		ResolvedSoftwareResourceDependencyTemplate dependencyTemplate = ResolvedSoftwareResourceDependencyTemplate.
		createResolvedSoftwareResourceDependencyTemplate(conn, type.getId(), this.getId(), resource.getId());
		for(int i=0; i < requirements.length; i++) {
			dependencyTemplate.addDetail(conn, requirements[i].getName());
		}
		return dependencyTemplate;
	}

	/**
	 * Create SoftwareResourceDependency objects from this SoftwareResourceTemplate's
	 * dependencies for the software resource created from this template.
	 * @param conn
	 */
	public void realizeDependencyTemplates(Connection conn) {
		SoftwareResource sourceResource = SoftwareResource.findByResourceTemplate(conn, getId());
		if (sourceResource != null) {
			realizeDependencyTemplates(conn, sourceResource);
		}
	}

	/**
	 * Create SoftwareResourceDependency objects from this SoftwareResourceTemplate's
	 * dependencies.
	 * Dependency templates whose target template has no resource are skipped.
	 * @param conn
	 * @param sourceResource
	 */
	public void realizeDependencyTemplates(Connection conn, SoftwareResource sourceResource) {
		SoftwareResourceDependencyTemplate[] templates = getDependencyTemplates(conn);
		for (int i = 0; i < templates.length; i++) {
			SoftwareResourceDependencyTemplate srdt = templates[i];
			int destinationTemplateId = srdt.getTargetTemplateId();
			SoftwareResource destinationResource = 
				SoftwareResource.findByResourceTemplate(conn, destinationTemplateId);
			// Dependency templates whose target template has no resource yet are skipped. Resolved
			// ones always create a dependency.
			if (destinationResource != null) {

				// Create the dependency between the resources
				SoftwareResourceDependency dependency = sourceResource.addResourceDependency(conn, destinationResource.getId(), 
						SoftwareResourceDependencyType.getSoftwareResourceDependencyType(
								srdt.getResourceDependencyTypeId()),
								"DependsOn");

				dependency.addDetails(conn, srdt.getDetails(conn));

			}
		}

		ResolvedSoftwareResourceDependencyTemplate[] resolvedTemplates = 
			this.getResolvedDependencyTemplates(conn);
		for (int i = 0; i < resolvedTemplates.length; i++) {
			ResolvedSoftwareResourceDependencyTemplate rsrdt = resolvedTemplates[i];
			int destinationResourceId = rsrdt.getTargetResourceId();

			// Create the dependency between the resources
			SoftwareResourceDependency dependency = sourceResource.addResourceDependency(conn,
					destinationResourceId, 
					SoftwareResourceDependencyType.getSoftwareResourceDependencyType(
							rsrdt.getResourceDependencyTypeId()), 
							"DependsOn");

			dependency.addDetails(conn, rsrdt.getDetails(conn));
		}
	}

	/**
	 * @param conn
	 * @param requirement
	 * @return
	 */
	public boolean satisfiesRequirement(Connection conn, Requirement requirement) {
		Capability[] capabilities = getCapabilities(conn);
		for(int i = 0; i < capabilities.length; i++) {
			Capability capability = capabilities[i];
			// With only a type set, any capability of that type satisfies the requirement. With a
			// name set, the first capability with that name decides the result by its range check.
			// If no capability matches, the module decides, or else isAcceptNonExisting does when
			// there is no module.
			if ((requirement.getNameId() == null) && (requirement.getRequirementTypeId()!=null))
			{
				//only requirement type was set, so look for capabilities
				//of the same type
				RequirementTypeData capType = RequirementTypeData.findByRequirementName(conn, capability.getNameId());
				if (capType!=null)
				{
					if (capType.getTypeId()==requirement.getRequirementTypeId().intValue())
					{
						return true;
					}
				}

			}
			else if(requirement.getNameId()!=null)
			{
				if(capability.getNameId() == requirement.getNameId().intValue()) {
					// the capability's value must be in the requirement's range
					return requirement.isValueInRange(capability.getValue());
				}
			}
		}

		// if dealing with software module
		// then, check the module's requirement
		if (this.getSoftwareModuleId() != null) {
			SoftwareModule softwareModule = SoftwareModule.findById(conn, false, this.getSoftwareModuleId());
			return softwareModule.satisfiesRequirement(conn, requirement);
		}

		return requirement.isAcceptNonExisting();
	}

	/**
	 * @param conn
	 * @param requirements
	 * @param isHosting Denotes whether to only applies hosting requirements or not
	 * @return
	 */
	public boolean satisfiesRequirements(Connection conn, Requirement[] requirements, boolean isHosting) {
		for (int i = 0; i < requirements.length; i++) {
			Requirement req = requirements[i];
			// Requirements outside the chosen hosting kind are skipped; an empty array is
			// satisfied.
			if (isHosting && req.isHosting()) {
				if (!this.satisfiesRequirement(conn, req)) {
					return false;
				}
			}

			if (!isHosting && !req.isHosting()) {
				if (!this.satisfiesRequirement(conn, req)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * @param conn
	 * @param topology
	 * @return
	 */
	public SoftwareResourceTemplateTopology addTopology(Connection conn, TDMTopology topology) {
		return SoftwareResourceTemplateTopology.create(conn, this.getId(), topology.getId());
	}

	/**
	 * Validates this SoftwareResourceTemplate by checking the multiplicity
	 * of it and its children (so far, parameters without a value).
	 * 
	 * @return boolean - flag to indicate that the configuration is valid
	 */
	public boolean validate(Connection conn) {

		// validate the configuration and abort if its invalid
		if (!this.validateMultiplicity(conn)) {
			log.info("Cannot validate the multiplicity for SRT "+this.getQualifiedName(conn));
			return false;
		}

		return true;
	}

	/**
	 * This method validates each SoftwareResourceTemplate multiplicity 
	 * (so far its parameters) and logs a warning accordingly.
	 * 
	 * @return boolean - true if no multiplicity checks fail
	 */
	private boolean validateMultiplicity(Connection conn) {
		boolean valid = true;

		// check for missing values in SRT parameters
		TemplateParam[] parameters = this.getParamsMissingValue(conn);
		if (parameters.length > 0) {

			// log that some parameters have no value set
			for(int i = 0; i < parameters.length; i++) {
				TemplateParam parameter = parameters[i];
				log.warn("Required template parameter "+parameter.getQualifiedName(conn)+" does not have a value");
			}

			// flag to indicate that parameters failed multiplicity
			valid = false;
		}

		// check for multiplicity errors on each child SRT
		for (Iterator it = getChildrenTemplates(conn, false).iterator(); it.hasNext();) {
			SoftwareResourceTemplate childSRT = (SoftwareResourceTemplate) it.next();
			if (!childSRT.validateMultiplicity(conn)) {
				valid = false;
			}
		}

		return valid;
	}

	public void copyDataFromSRT(Connection conn, SoftwareResourceTemplate sourceSRT)
	{

		// Both templates must share the same non-null SRT definition, otherwise an exception is
		// thrown.
		if (sourceSRT.getSrtDefinitionId()==null || getSrtDefinitionId()==null || 
				!getSrtDefinitionId().equals(sourceSRT.getSrtDefinitionId()) )
		{
			throw new DataCenterSystemException(ErrorCode.COPCOM550ESRTDefinition_NotFound);
		} 


		//copy over the parameters; parameters of the source
		//replace parameters of the same name
		Map params = new HashMap();

		//for each of this SRT's param
		Iterator it = this.getParams(conn, true).iterator();
		while(it.hasNext())
		{
			TemplateParam parameter = (TemplateParam) it.next();
			//put the parameter into a map, keyed with the parameter name
			params.put(parameter.getName(), parameter);
		}

		//go over the source's parameters and set them
		it = sourceSRT.getParams(conn, true).iterator();		
		while(it.hasNext())
		{
			TemplateParam parameter = (TemplateParam) it.next();

			String paramName = parameter.getName();

			//check it there's already a parameter of this name
			if (params.containsKey(paramName))
			{
				TemplateParam sourceParam = (TemplateParam) params.get(paramName);
				//delete the existing parameter first
				//so that the name can be reused
				sourceParam.delete(conn);
			}

			//clone the parameter
			parameter.clone(conn, getId());
		}

		//for child SRT's
		Collection targetChildrenSRTs = getChildrenTemplates(conn, true); 
		Iterator sourceChildrenSRTIterator = sourceSRT.getChildrenTemplates(conn, false).iterator();
		//for each source SRT
		while(sourceChildrenSRTIterator.hasNext())
		{
			SoftwareResourceTemplate childSRT = (SoftwareResourceTemplate) sourceChildrenSRTIterator.next();
			// make sure that SRT definition is present
			if (childSRT.getSrtDefinitionId() == null) {
				throw new DataCenterSystemException(ErrorCode.COPCOM550ESRTDefinition_NotFound);
			}

			//for each child SRT in the target
			Iterator targetIterator = targetChildrenSRTs.iterator();
			boolean foundTarget = false;
			while(targetIterator.hasNext())
			{
				SoftwareResourceTemplate targetSRT = (SoftwareResourceTemplate) targetIterator.next();
				//match on the SRT definition
				if (targetSRT.getSrtDefinitionId()!=null && 
						targetSRT.getSrtDefinitionId().equals(childSRT.getSrtDefinitionId()) )
				{
					//match the source child SRT with the corresponding target child SRT
					//and copy its data
					targetSRT.copyDataFromSRT(conn, childSRT);
					//we should remove the used "target" out of the considered list
					//to avoid setting the same child multiple times
					targetIterator.remove();
					foundTarget = true;
					break;			
				}
			}			
			if (!foundTarget)
			{
				//if not found in the target, then we should create a child with the definition here
				SoftwareResourceTemplate clonedSRT = childSRT.clone(conn, this.getIntegerId(), false, false);
				clonedSRT.setParentTemplateId(this.getIntegerId());
				clonedSRT.update(conn);
			}
		}
	}

}
