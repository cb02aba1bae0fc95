package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareResourceTemplate;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Persistence contract for software resource templates, which covers both templates and
 * definitions. Nearly every finder comes in two overloads: one without a flag and one taking
 * lockForRead, which reads the row with LOCK IN SHARE MODE so other transactions cannot change it
 * until the caller's transaction ends. Because that lock is held on the caller's Connection, the
 * flagged overloads only have an effect inside an open transaction that the caller later commits
 * or rolls back.
 */
public interface SoftwareResourceTemplateDAO {

	/**
	 * Insert software resource template to SoftwareResourceTemplateDAO
	 *
	 * @param con						Database connection
	 * @param softwareResourceTemplate	SoftwareResourceTemplate DAO object
	 * @return							primary key
	 * @throws SQLException
	 */
	public int insert(Connection con, SoftwareResourceTemplate softwareResourceTemplate) throws SQLException;

	/**
	 * Update software resource template in SoftwareResourceTemplateDAO
	 *
	 * @param con						Database connection
	 * @param softwareResourceTemplate	SoftwareResourceTemplate DAO object
	 * @throws SQLException
	 */
	public void update(Connection con, SoftwareResourceTemplate softwareResourceTemplate) throws SQLException;

	/**
	 * Delete software resource template for given primary key in SoftwareResourceTemplateDAO
	 *
	 * @param con						Database connection
	 * @param id						primary key
	 * @throws SQLException
	 */
	public void delete(Connection con, int id) throws SQLException;

	/**
	 * Find software resource template for given primary key in SoftwareResourceTemplateDAO
	 *
	 * @param con						Database connection
	 * @param id						primary key
	 * @return SoftwareResourceTemplate	DAO object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplate findByPrimaryKey(Connection con, int id) throws SQLException;

	/**
	 * Find software resource template for given primary key in SoftwareResourceTemplateDAO
	 *
	 * @param con                       Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param id                        primary key
	 * @return SoftwareResourceTemplate DAO object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplate findByPrimaryKey(Connection con, boolean lockForRead, int id) throws SQLException;

	/**
	 * Find software resource template for parent id, software module id and name - if parent id = 0, use findByModuleAndNullParentAndName
	 * Use this method for templates only
	 *
	 * @param con						Database connection
	 * @param softwareModuleId			software module id
	 * @param parentId					parent id
	 * @param name						srt name
	 * @return SoftwareResourceTemplate	        DAO object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplate findByModuleAndParentAndName(Connection con, Integer softwareModuleId, Integer parentId, String name) throws SQLException;

	/**
	 * Find software resource template for parent id, software module id and name -
	 * if parent id = 0, use findByModuleAndNullParentAndName
	 * Use this method for templates only
	 *
	 * @param con			Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param softwareModuleId		software module id
	 * @param parentId		parent id
	 * @param name			srt name
	 * @return SoftwareResourceTemplate         DAO object
	 * @throws SQLException
	 *
	 */
	public SoftwareResourceTemplate findByModuleAndParentAndName(Connection con, boolean lockForRead, Integer softwareModuleId, Integer parentId, String name) throws SQLException;
	
	/**
	 * Find software resource template for given software module id and name
	 * Use this method for templates only
	 *
	 * @param con						Database connection
	 * @param softwareModuleId			software module id
	 * @param name						srt name
	 * @return SoftwareResourceTemplate	        DAO object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplate findByModuleAndNullParentAndName(Connection con, Integer softwareModuleId, String name) throws SQLException;
	 /**
	  * Find software resource template for given software module id and name
	  * Use this method for templates only
	  *
	  * @param con						Database connection
	  * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	  * @param softwareModuleId			software module id
	  * @param name						srt name
	  * @return SoftwareResourceTemplate         DAO object
	  * @throws SQLException
	  */
	public SoftwareResourceTemplate findByModuleAndNullParentAndName(Connection con, boolean lockForRead, Integer softwareModuleId, String name) throws SQLException;

	/**
	 * Find software resource templates for software module id where parent is null
	 *
	 * @param con						Database connection
	 * @param softwareModuleId			software module id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByModuleAndNullParent(Connection con, Integer softwareModuleId) throws SQLException;


	/**
	 * Find software resource templates for software module id where parent is null
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param softwareModuleId			software module id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByModuleAndNullParent(Connection con, boolean lockForRead, Integer softwareModuleId) throws SQLException;

	/**
	 * Find software resource templates by Software Resource Type id
	 *
	 * @param con						Database connection
	 * @param softwareResourceTypeId	 Software Resource Type id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findBySoftwareResourceTypeId(Connection con, int softwareResourceTypeId) throws SQLException;

	/**
	 * Find software resource templates by Software Resource Type id
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param softwareResourceTypeId	 Software Resource Type id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findBySoftwareResourceTypeId(Connection con, boolean lockForRead, int softwareResourceTypeId) throws SQLException;

	/**
	 * Find software resource templates by Software Module id
	 *
	 * @param con						Database connection
	 * @param softwareModuleId          Software Module id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findBySoftwareModuleId(Connection con, Integer softwareModuleId) throws SQLException;

	/**
	 * Find software resource templates by Software Module id
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param softwareModuleId          Software Module id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findBySoftwareModuleId(Connection con, boolean lockForRead,Integer softwareModuleId) throws SQLException;

	/**
	 * Find software resource templates for parent template id and SRT definition name
	 *
	 * @param con						Database connection
	 * @param definitionName            Srt Definition name
	 * @param parentTemplateId          Parent Template id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplate */ findByParentTemplateAndSRTDefinitionName(Connection con, String definitionName, Integer parentTemplateId) throws SQLException;

	/**
	 * Find software resource templates for parent template id and SRT definition name
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param definitionName            Srt Definition name
	 * @param parentTemplateId          Parent Template id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplate */ findByParentTemplateAndSRTDefinitionName(Connection con, boolean lockForRead, String definitionName, Integer parentTemplateId) throws SQLException;

	/**
	 * Find software resource templates for given SRT Definition Id
	 *
	 * @param con                       Database connection
	 * @param srtDefinitionId           SRT Definition Id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplate */ findBySrtDefinitionId(Connection con, Integer srtDefinitionId) throws SQLException;

	/**
	 * Find software resource templates for given SRT Definition Id
	 *
	 * @param con                       Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param srtDefinitionId           SRT Definition Id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplate */ findBySrtDefinitionId(Connection con, boolean lockForRead,Integer srtDefinitionId) throws SQLException;

	/**
	 * Find software resource templates for given software module id and SRT Definition Id in SoftwareResourceTemplateDAO
	 *
	 * @param con                       Database connection
	 * @param softwareModuleId          softwareModuleId
	 * @param srtDefinitionId           SRT Definition Id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplate */ findBySoftwareModuleAndSrtDefinition(Connection con, Integer softwareModuleId, Integer srtDefinitionId) throws SQLException;

	/**
	 * Find software resource templates for given software module id and SRT Definition Id in SoftwareResourceTemplateDAO
	 *
	 * @param con                       Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param softwareModuleId          softwareModuleId
	 * @param srtDefinitionId           SRT Definition Id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /* SoftwareResourceTemplate */ findBySoftwareModuleAndSrtDefinition(Connection con, boolean lockForRead,Integer softwareModuleId, Integer srtDefinitionId) throws SQLException;

	/**
	 * Find software resource template for given software module id, parent id and SRT Definition Id in SoftwareResourceTemplateDAO
	 *
	 * @param con                       Database connection
	 * @param softwareModuleId          softwareModuleId
	 * @param parentId                  parent id, 0 if parent is null
	 * @param srtDefinitionId           SRT Definition Id
	 * @return SoftwareResourceTemplate                 DAO object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplate findSelectedBySoftwareModuleAndParentAndSRTDefinition(Connection con, Integer softwareModuleId,Integer parentId, Integer srtDefinitionId) throws SQLException;

	/**
	 * Find software resource template for given software module id, parent id and SRT Definition Id in SoftwareResourceTemplateDAO
	 *
	 * @param con                       Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param softwareModuleId          softwareModuleId
	 * @param parentId                  parent id, 0 if parent is null
	 * @param srtDefinitionId           SRT Definition Id
	 * @return SoftwareResourceTemplate                 DAO object
	 * @throws SQLException
	 */
	public SoftwareResourceTemplate findSelectedBySoftwareModuleAndParentAndSRTDefinition(Connection con, boolean lockForRead,Integer softwareModuleId,Integer parentId, Integer srtDefinitionId) throws SQLException;

	/**
	 * Find software resource templates by Software Resource Definition Id
	 *
	 * @param con						Database connection
	 * @param srtDefinitionId           Software Resource Definition Id
	 * @param isSoftwareResourceDefinition           True if SRT is a definition
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findBySrtDefinitionIdAndDefinition(Connection con, Integer srtDefinitionId, boolean isSoftwareResourceDefinition) throws SQLException;

	/**
	 * Find software resource templates by Software Resource Definition Id
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param srtDefinitionId           Software Resource Definition Id
	 * @param isSoftwareResourceDefinition           True if SRT is a definition
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findBySrtDefinitionIdAndDefinition(Connection con, boolean lockForRead,Integer srtDefinitionId, boolean isSoftwareResourceDefinition) throws SQLException;

	/**
	 * Find software resource templates by Resource(device) Model Id
	 *
	 * @param con						Database connection
	 * @param resourceDeviceModelId     Resource(device) Model Id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByResourceDeviceModelId(Connection con, Integer resourceDeviceModelId) throws SQLException;

	/**
	 * Find software resource templates by Resource(device) Model Id
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param resourceDeviceModelId     Resource(device) Model Id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByResourceDeviceModelId(Connection con, boolean lockForRead,Integer resourceDeviceModelId) throws SQLException;

	/**
	 * Find software resource templates by Parent template Id
	 *
	 * @param con						Database connection
	 * @param parentTemplateId          Parent template Id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByParentTemplateId(Connection con, Integer parentTemplateId) throws SQLException;

	/**
	 * Find software resource templates by Parent template Id
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param parentTemplateId          Parent template Id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByParentTemplateId(Connection con, boolean lockForRead,Integer parentTemplateId) throws SQLException;

	/**
	 * Find by Parent template Id and SRT Definition Id
	 *
	 * @param con						Database connection
	 * @param parentTemplateId          parentTemplateId
	 * @param srtDefinitionId           SRT Definition Id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByParentTemplateAndSrtDefinition(Connection con, Integer parentTemplateId,Integer srtDefinitionId) throws SQLException;
	
	/**
	 * Find by Parent template Id and SRT Definition Id
	 *
	 * @param con						Database connection
	 * @param lockForRead               Whether to read a row with LOCK IN SHARE MODE
	 * @param parentTemplateId          parentTemplateId
	 * @param srtDefinitionId           SRT Definition Id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByParentTemplateAndSrtDefinition(Connection con, boolean lockForRead, Integer parentTemplateId,Integer srtDefinitionId) throws SQLException;

	/**
	 * Find by Parent template Id and Definition Type Id
	 *
	 * @param con						Database connection
	 * @param parentTemplateId          parentTemplateId
	 * @param definitionTypeId          definition type id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByParentTemplateAndType(Connection con, Integer parentTemplateId,int definitionTypeId) throws SQLException;
	
	/**
	 * Find by Parent template Id and Definition Type Id
	 *
	 * @param con						Database connection
	 * @param lockForRead	            Whether to read a row with LOCK IN SHARE MODE
	 * @param parentTemplateId          parentTemplateId
	 * @param definitionTypeId          definition type id
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByParentTemplateAndType(Connection con, boolean lockForRead,Integer parentTemplateId,int definitionTypeId) throws SQLException;

	/**
	 * Find by Module Id and Definition Type Id
	 *
	 * @param con                       Database connection
	 * @param softwareModuleId          software module id
	 * @param definitionTypeId          definition type id
	 * @return Collection               of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByModuleAndType(Connection con, Integer softwareModuleId,int definitionTypeId) throws SQLException;

	/**
	 * Find by Module Id and Definition Type Id
	 *
	 * @param con                       Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param softwareModuleId          software module id
	 * @param definitionTypeId          definition type id
	 * @return Collection               of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByModuleAndType(Connection con, boolean lockForRead,Integer softwareModuleId,int definitionTypeId) throws SQLException;
	
	/**
	 * Find by Parent template Id and option group name
	 *
	 * @param con						Database connection
	 * @param parentTemplateId          parentTemplateId
	 * @param optionGroupName           optionGroupName
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByParentTemplateAndOptionGroupName(Connection con, Integer parentTemplateId,String optionGroupName) throws SQLException;
	
	/**
	 * Find by Parent template Id and option group name
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param parentTemplateId          parentTemplateId
	 * @param optionGroupName           optionGroupName
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByParentTemplateAndOptionGroupName(Connection con, boolean lockForRead,Integer parentTemplateId,String optionGroupName) throws SQLException;

	/**
	 * Find by parent id and name
	 *
	 * @param con						Database connection
	 * @param parentId          		parent id, may be 0 (will convert to null), or any other integer
	 * @param name                      software resource template instance name
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByParentAndName(Connection con, Integer parentId,String name) throws SQLException;

	/**
	 * Find by parent id and name
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param parentId          		parent id, may be 0 (will convert to null), or any other integer
	 * @param name                      software resource template instance name
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByParentAndName(Connection con, boolean lockForRead, Integer parentId,String name) throws SQLException;

	/**
	 * Find by the id of the source template (for a basic template this will be the parent id, for an alternate template this will be the template it is an alternate for, for a custom template this will be the template it is customized from).
	 *
	 * @param con						Database connection
	 * @param sourceTemplateId          source template id, may be 0 (will convert to null), or any other integer
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findBySourceTemplateId(Connection con, Integer sourceTemplateId) throws SQLException;

	/**
	 * Find by the id of the source template (for a basic template this will be the parent id, for an alternate template this will be the template it is an alternate for, for a custom template this will be the template it is customized from).
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param sourceTemplateId          source template id, may be 0 (will convert to null), or any other integer
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findBySourceTemplateId(Connection con, boolean lockForRead, Integer sourceTemplateId) throws SQLException;

	/**
	 * Find by broker id
	 *
	 * @param con						Database connection
	 * @param brokerId    				broker id, may be 0 (will convert to null), or any other integer
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByBrokerId(Connection con, Integer brokerId) throws SQLException;

	/**
	 * Find by broker id
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param brokerId    				broker id, may be 0 (will convert to null), or any other integer
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByBrokerId(Connection con, boolean lockForRead, Integer brokerId) throws SQLException;

	/**
	 * Find by module id, parent id and config type
	 *
	 * @param con						Database connection
	 * @param softwareModuleId			software module id, must not be null
	 * @param parentTemplateId          parentTemplateId
	 * @param configType				config type
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByModuleAndParentAndConfigType(Connection con, Integer softwareModuleId, Integer parentTemplateId, int configType) throws SQLException;

	/**
	 * Find by module id, parent id and config type
	 *
	 * @param con						Database connection
	 * @param lockForRead	            Whether to read a row with LOCK IN SHARE MODE
	 * @param softwareModuleId			software module id, must not be null
	 * @param parentTemplateId          parentTemplateId
	 * @param configType				config type
	 * @return Collection				of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findByModuleAndParentAndConfigType(Connection con, boolean lockForRead,Integer softwareModuleId, Integer parentTemplateId, int configType) throws SQLException;

	/**
	 * Returns default top-level software resource definition for the given module id.
	 * Default definition is the one with recognitionMetadata field not set.
	 *
	 * @param con						Database connection
	 * @param softwareModuleId          software module id
	 * @return default top-level definition for the module
	 * @throws SQLException
	 */
	public SoftwareResourceTemplate findDefaultDefinitionTemplate(Connection con, Integer softwareModuleId) throws SQLException;

	/**
	 * Returns default top-level software resource definition for the given module id.
	 * Default definition is the one with recognitionMetadata field not set.
	 *
	 * @param con			Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param softwareModuleId          software module id
	 * @return default top-level definition for the module
	 * @throws SQLException
	 */
	public SoftwareResourceTemplate findDefaultDefinitionTemplate(Connection con, boolean lockForRead,Integer softwareModuleId) throws SQLException;

	/**
	 * Find all top-level software resource definitions for the given module id.
	 *
	 * @param con						Database connection
	 * @param softwareModuleId			software module id
	 * @return list of top-level definitions for the module
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findAllDefinitionTemplates(Connection con, Integer softwareModuleId) throws SQLException;

	/**
	 * Find all top-level software resource definitions for the given module id.
	 *
	 * @param con			Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param softwareModuleId			software module id
	 * @return list of top-level definitions for the module
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findAllDefinitionTemplates(Connection con, boolean lockForRead, Integer softwareModuleId) throws SQLException;

	/**
	 * Find all top-level software resource templates that are deployable for the given module id.
	 *
	 * @param con						Database connection
	 * @param softwareModuleId			software module id
	 * @return list of top-level deployable templates for the module
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findAllDeployableTemplates(Connection con, Integer softwareModuleId) throws SQLException;

	/**
	 * Find all top-level software resource templates that are deployable for the given module id.
	 *
	 * @param con						Database connection
	 * @param lockForRead	Whether to read a row with LOCK IN SHARE MODE
	 * @param softwareModuleId			software module id
	 * @return list of top-level deployable templates for the module
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findAllDeployableTemplates(Connection con, boolean lockForRead,Integer softwareModuleId) throws SQLException;

	/**
	 * Find all SoftwareResourceTemplate
	 *
	 * @param con						Database connection
	 * @return Collection					of SoftwareResourceTemplate objects
	 * @throws SQLException
	 */
	public Collection /*SoftwareResourceTemplate */ findAll(Connection con) throws SQLException;
}
