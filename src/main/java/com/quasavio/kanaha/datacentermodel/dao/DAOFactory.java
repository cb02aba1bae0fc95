/*
 * Declares an abstract factory whose getters each return the data access object for one kind of
 * data center model record, such as customers, servers, clusters, software, licenses, discovery,
 * monitoring, offerings or events. Callers get a DAOFactory implementation, ask it for the DAO
 * they need, then call that DAO's methods with their own Connection, as the cluster, customer and
 * config drift DAOs in this package require. The interface does not say whether repeated calls
 * return the same DAO object, so callers should not rely on either behavior.
 */
package com.quasavio.kanaha.datacentermodel.dao;

/**
 * Holds no state besides the notice constant; how each DAO is built is left to the implementing
 * class.
 */
public interface DAOFactory {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n"
	+ "5724-F75\n"
	+ "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
	+ "All Rights Reserved\n"
	+ "US Government Users Restricted Rights -Use, duplication or \n"
	+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    /**
     * Getter names mix the suffixes Dao and DAO, so read the return type, not the suffix, to see
     * what each getter returns.
     */
    public CustomerDAO getCustomerDao();
    
    public ImageDAO getImageDAO();

    public ApplicationDAO getApplicationDao();
    
    public ClusterDAO getClusterDao();
    
    public ServerDAO getServerDao();
    
    public SparePoolDAO getSparePoolDao();

    public PropertiesDAO getPropertiesDao();
    
    public SignalDescriptorDAO getSignalDescriptorDao();

    public SignalHistoryDAO getSignalHistoryDao();
    
    public ManagedSystemDAO getManagedSystemDao();
    
    public ServiceLevelObjectiveTypeDAO getServiceLevelObjectiveTypeDao();
    
    public ServiceLevelObjectiveDAO getServiceLevelObjectiveDao();

    public ServiceLevelAgreementDAO getServiceLevelAgreementDao();

    public ProcessorInfoDAO getProcessorInfoDao();
    
    public ProcessorInfoPropertiesDAO getProcessorInfoPropertiesDao();

    public ProcessorTemplateDAO getProcessorTemplateDao();
    
    public SignalTemplateDAO getSignalTemplateDao();

    public DiscoverableDAO getDiscoverableDao();

    /**
     * This getter and getDcmObjectDao below return different interfaces, DcmObjectIdDAO and
     * DcmObjectDAO.
     */
    public DcmObjectIdDAO getDcmObjectIdDao();

    public RecommendationDAO getRecommendationDao();

    public RecommendationRequestDAO getRecommendationRequestDao();

    public RecommendationRequestResourceDAO getRecommendationRequestResourceDao();

    public DcmObjectDAO getDcmObjectDao();

    public DeviceModelDAO getDeviceModelDao();
    
    public DeviceModelCategoryDAO getDeviceModelCategoryDao();

    public SoftwareProductDAO getSoftwareProductDao();

    public SoftwareCategoryDAO getSoftwareCategoryDao();
    
    public SoftwareAssociationDAO getSoftwareAssociationDao();
    
    public SoftwareStackDAO getSoftwareStackDao();
    
    public SoftwareStackEntryDAO getSoftwareStackEntryDao();
    
    public DcmObjectSoftwareStackDAO getDcmObjectSoftwareStackDao();
    
    public FileRepositoryDAO getFileRepositoryDao();

    public PowerUnitDAO getPowerUnitDao();

    public PowerOutletDAO getPowerOutletDao();

    public BootServerDAO getBootServerDao();

    public RaidDAO getRaidDao();

    public TerminalServerDAO getTerminalServerDao();
    
    public UserCredentialsDAO getUserCredentialsDao();

    public BladeAdminServerDAO getBladeAdminServerDao();

    public TCDriverDAO getTcDriverDao();

    public InterfaceCardDAO getInterfaceCardDAO();

    public InterfaceCardPortDAO getInterfaceCardPortDAO();

    public PortConnectionDAO getPortConnectionDAO();
    
    public LicensePoolDAO getLicensePoolDao();

    public LicenseKeyDAO getLicenseKeyDao();

    public LicenseAllocationDAO getLicenseAllocationDao();

    public LicenseKeyAllocationDAO getLicenseKeyAllocationDao();

    public LicenseBrokerDAO getLicenseBrokerDao();
    
    public SoftwarePatchDAO getSoftwarePatchDao();
    
    /**
     * Password, RSA and SNMP credentials each get their own DAO type, separate from
     * UserCredentialsDAO above.
     */
    public PasswordCredentialsDAO getPasswordCredentialsDAO();

    public RsaCredentialsDAO getRsaCredentialsDAO();

    public SNMPCredentialsDAO getSNMPCredentialsDAO();

    public ProtocolEndPointDAO getProtocolEndPointDAO();

	public DefaultProtocolEndPointDAO getDefaultProtocolEndPointDAO();

    public ApplicationProtocolDAO getApplicationProtocolDAO();

    public ApplicationProtocolOperationDAO getApplicationProtocolOperationDAO();

    /**
     * Returns CompatibleAppProtocolDAO, whose finders look up client and host protocol pairs but
     * which declares no insert, update or delete.
     */
    public CompatibleAppProtocolDAO getCompatibleAppProtocolDAO();

    public MetricSnapshotDAO getMetricSnapshotDAO();
    
    /**
     * Despite the Dto ending of its name, this returns DCMObjectWorkflowAssocDAO, the DAO keyed by
     * object id and workflow name.
     */
    public DCMObjectWorkflowAssocDAO getDCMObjectWorkflowAssocDto();

    public DiscoveryDAO getDiscoveryDAO();

    public DiscoveryAssociationDAO getDiscoveryAssociationDAO();
    
    /**
     * ConfigDriftAuditLogDAO.findByConfigDriftId takes the same kind of config drift id that
     * ConfigDriftDAO uses as its key.
     */
    public ConfigDriftAuditLogDAO getConfigDriftAuditLogDAO();

    public ConfigDriftDAO getConfigDriftDAO();

	public DiscoveryExecutionDAO getDiscoveryExecutionDAO();

    public DcmPolicyDAO getDcmPolicyDAO();

    public MonitoringApplicationDAO getMonitoringApplicationDAO();

    public MonitoringConfigurationDAO getMonitoringConfigurationDAO();

	public MonConfigTypeAssociationDAO getMonConfigTypeAssociationDAO();
    
	public MonAppConfigResourceAssociationDAO getMonAppConfigResourceAssociationDAO();

	public MonAppConfigGroupAssociationDAO getMonAppConfigGroupAssociationDAO();

	public OATypeDAO getOATypeDAO();
    
    public OAParameterDAO getOAParameterDAO();
    
    public OAParameterValueDAO getOAParameterValueDAO();
  
    public OAInstanceDAO getOAInstanceDAO();
    
    public ResourceDAO getResourceDAO();
    
    public DataCentreFragmentDAO getDataCentreFragmentDAO();
    
    /**
     * This getter and several below put Data in their names even where the return type lacks it:
     * getModuleTypeDataDAO returns ModuleTypeDAO, and getRequirementNameDataDAO returns
     * RequirementNameDAO.
     */
    public ModuleTypeDAO getModuleTypeDataDAO();
    
    public RequirementTypeDataDAO getRequirementTypeDataDAO();
    
    public RequirementNameDAO getRequirementNameDataDAO();
    
    public RequirementDAO getRequirementDataDAO();
    
    public RequirementValueOptionDAO getRequirementValueOptionDAO();
    
    public RequirementPredefinedValueDAO getRequirementPredefinedValueDAO();
    
    public CapabilityDAO getCapabilityDAO();
    
    /**
     * Returns ApplicationDeploymentDAO, while the two template getters that follow return types
     * whose names do end in DataDAO.
     */
    public ApplicationDeploymentDAO getApplicationDeploymentDataDAO();
    
    public ApplicationDeploymentTemplateDataDAO getApplicationDeploymentTemplateDataDAO();
    
    public LogicalDeploymentTemplateDataDAO getLogicalDeploymentTemplateDataDAO();
    
    public LogicalApplicationStructureDataDAO getLogicalApplicationStructureDataDAO();
    
    public NetworkTopologyTemplateDAO getNetworkTopologyTemplateDAO();
    
    public SoftwareModuleDAO getSoftwareModuleDAO();

    public SupportedRequirementTypeDAO getSupportedRequirementTypeDAO();
    
    public ServerTemplateDAO getServerTemplateDAO();

    public ServerTemplateSWModuleDAO getServerTemplateSWModuleDAO();

    public LogicalClusterDAO getLogicalClusterDAO();

    public NttDcfAssociationDAO getNttDcfAssociationDAO();
    
    /**
     * Group statistics are split over four DAO types: plain, raw, time and spare pool.
     */
    public GroupStatsDAO getGroupStatsDAO();
    
    public RawGroupStatsDAO getRawGroupStatsDAO();
    
    public GroupStatsTimeDAO getGroupStatsTimeDAO();
    
    public GroupStatsSparePoolDAO getGroupStatsSparePoolDAO();

    public LocaleTypeDAO getLocaleTypeDAO();
    
    public RepositoryDAO getRepositoryDAO();
    
    public PatchCatalogItemDAO getPatchCatalogItemDAO();

    public SoftwareDistributionApplicationDAO getSoftwareDistributionApplicationDAO();
    
	/**
	 * Several DAOs returned in this block take a Connection on every call and expose insert,
	 * update, delete and id lookups: ClusterNodeDAO, ClusterNodeInClusterDomainDAO,
	 * ClusterResourceDAO, ClusterResourceInFailoverDAO and ClusterResourceDependencyInNodeDAO.
	 */
	public ClusterDomainDAO getClusterDomainDAO();

	public ClusterNodeDAO getClusterNodeDAO();

	public ClusterNodeInClusterDomainDAO getClusterNodeInClusterDomainDAO();

	public ClusterDomainResourceGroupDAO getClusterDomainResourceGroupDAO();

	public ClusterResourceDAO getClusterResourceDAO();

	public ResourceGroupDAO getResourceGroupDAO();

	public FailoverClusterResourceDAO getFailoverClusterResourceDAO();

	public ClusterResourceInFailoverDAO getClusterResourceInFailoverDAO();

	public ClusterResourceDependencyInNodeDAO getClusterResourceDependencyInNodeDAO();

	public SPOfferingDAO getSPOfferingDAO();

	public SPServiceDAO getSPServiceDAO();

	public SPOrderDAO getSPOrderDAO();

	public SPSubscriptionDAO getSPSubscriptionDAO();

	public SPServiceInstanceDAO getSPServiceInstanceDAO();
	
	public ResourceTypeExtensionDAO getResourceTypeExtensionDAO();
	
	public ResourceTypeAcceptedRequirementDAO getResourceTypeAcceptedRequirementDAO();
	
	public SoftwareResourceTemplateDAO getSoftwareResourceTemplateDAO();
	
	public DcmObjectPropertyTemplateDAO getDcmObjectPropertyTemplateDAO();
	
	public TemplatePropertyDAO getTemplatePropertyDAO();
	
	public TemplatePropertyValueDAO getTemplatePropertyValueDAO();
	
	/**
	 * The six event getters return two consumer DAOs, two filter expression DAOs and two
	 * subscription DAOs.
	 */
	public EventConsumerJavaDAO getEventConsumerJavaDAO();
	
	public EventConsumerWkfDAO getEventConsumerWkfDAO();
	
	public EventFilterXprDAO getEventFilterXprDAO();
	
	public EventFilterXprParamDAO getEventFilterXprParamDAO();
	
	public EventSubscriptionDAO getEventSubscriptionDAO();
	
	public EventSubscriptionEventDAO getEventSubscriptionEventDAO();
}
