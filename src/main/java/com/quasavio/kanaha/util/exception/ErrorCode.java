/*
 * Declares a large catalogue of public static ErrorCode fields, each named by a prefix, a number,
 * a letter and a short text, that other code passes around to say which failure occurred. None of
 * the fields has an initializer or is final, so each reads as null until the static block at the
 * end hands this class's Class object, found by name through getClassByName, to the inherited init
 * method. Java runs that block once, on the first active use of the class, such as reading any
 * non-constant field, so every later reader sees whatever values init left behind. The constructor
 * only forwards a code string to MessageCode, so instances can also be created outside this
 * catalogue.
 */
package com.quasavio.kanaha.util.exception;

/**
 *  Contains the set of predefined ErrorCode type objects used throughout
 *  Kanaha.
 */

public class ErrorCode extends MessageCode {

    /**
     * Built only from string literals joined with +, so it is a compile-time constant: the
     * compiler folds it into one string and copies it into any class that reads it, and reading it
     * never starts this class's static block. Every piece but the last ends in \n, which gives a
     * six-line text with no trailing newline.
     */
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Acme Software\n" +
        "5724-F75\n" +
        "(C) Copyright Acme Software  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
    
    /**
     * Construct single ErrorCode object.
     *
     * @param code the key corresponding to a value in Kanaha.
     */
    public ErrorCode(String code){
        // Hands the key straight to MessageCode and keeps nothing of its own, so any check or
        // lookup of the key belongs to the superclass; this constructor accepts a null or unknown
        // key without complaint.
        super(code);
    }
    
    /**
     * Like every ErrorCode field in this class, it has no initializer and is not final: it reads
     * as null until class initialization reaches the static block, and any code can assign it
     * afterwards. Its name shows the pattern the others follow, for example
     * COPCOM001EcannotDeleteFile splits into the prefix COPCOM, the number 001, the letter E and
     * the text cannotDeleteFile.
     */
    public static ErrorCode COPCOM001EcannotDeleteFile;
    
    /**
     * Shares everything with COPCOM001 except the verb (create rather than delete); the number is
     * what separates the two names, so the failing operation decides which of them applies.
     */
    public static ErrorCode COPCOM002EcannotCreateFile;
    
    /**
     * The dcm marker at the start of the text recurs in many later COPCOM names, for example
     * COPCOM050 through COPCOM093; it is only part of the identifier and carries no separate field
     * or flag.
     */
    public static ErrorCode COPCOM003EdcmDcmPolicyNotFound;

    public static ErrorCode COPCOM004EmoduleHasNoThirdPartyPackage;
    
    public static ErrorCode COPCOM006EnullSoftwareModuleIDFromSoftwareResource;
    
    public static ErrorCode COPCOM007EnulServerIDFromSoftwareResource;
    
    /**
     * Sits apart from the telnet fields COPCOM124 and COPCOM125 further down, which cover errors
     * on a connection rather than failing to create one.
     */
    public static ErrorCode COPCOM008EcannotCreateTelnetConnection;
    
    public static ErrorCode COPCOM009EnullTMALabelPropKey;
    
    public static ErrorCode COPCOM010EtPackageNullFilePath;
    
    public static ErrorCode COPCOM011EnullDiscoveryFilterString;
    
    public static ErrorCode COPCOM012EnullServerLocale;
    
    public static ErrorCode COPCOM013EcannotFindInterfaceNIC;
    
    public static ErrorCode COPCOM014EcannotFindSoftwareStack;
    
    public static ErrorCode COPCOM016EnoItcmScriptDir;
    
    /**
     * Starts the Ecc run, COPCOM025 through COPCOM039, whose text portions each hold an underscore
     * between two stretches of letters; the underscore is an ordinary identifier character, so
     * every reference must copy it exactly.
     */
    public static ErrorCode COPCOM025EccCannotconnectto_tepasswordinldap;
    
    public static ErrorCode COPCOM027EccCannotcreatefileCannotfindfile_;
    
    /**
     * Differs from COPCOM027 only in the words after Cannotcreatefile (write rather than find);
     * both are separate fields, so reporting the wrong one yields the other key.
     */
    public static ErrorCode COPCOM028EccCannotcreatefileCannotwritefile_;
    
    public static ErrorCode COPCOM029EccCannotdetermine_updateWASsetting;
    
    public static ErrorCode COPCOM030EccExceptionwhenpe_tencryptpassword;
    
    public static ErrorCode COPCOM031EccFailedtoloadthe_eCannotreadfile_;
    
    public static ErrorCode COPCOM032EccInvalidconfigur_xmlconfiguration;
    
    /**
     * COPCOM034 and COPCOM035 share the opening UnexpectedKanah_ with COPPEZ023, COPPEZ024 and
     * COPTDM054 elsewhere in this class; the shared opening does not link them in any way.
     */
    public static ErrorCode COPCOM034EccUnexpectedKanah_lass_methodName_;
    
    public static ErrorCode COPCOM035EccUnexpectedKanah_tacquiringitback;
    
    /**
     * COPCOM036 through COPCOM039 all begin Unexpectedshell_ and differ only in the ending, a null
     * return, the error stream, the input stream or the output result stream, so the stream
     * involved picks the field.
     */
    public static ErrorCode COPCOM036EccUnexpectedshell_mandreturnednull;
    
    public static ErrorCode COPCOM037EccUnexpectedshell_ortheerrorstream;
    
    public static ErrorCode COPCOM038EccUnexpectedshell_ortheinputstream;
    
    public static ErrorCode COPCOM039EccUnexpectedshell_putResultstream;
    
    /**
     * The Eclt fields COPCOM040 to COPCOM044 form their own run, separate from the unmarked XML
     * fields COPCOM113 and COPCOM114 later, even though COPCOM040 and COPCOM041 also concern
     * loading and parsing XML.
     */
    public static ErrorCode COPCOM040EcltFailedToLoadXML;
    
    public static ErrorCode COPCOM041EcltFailedToParseXML;
    
    public static ErrorCode COPCOM042EcltFailedToReadFileContent;
    
    public static ErrorCode COPCOM043EcltSQLFindError;
    
    public static ErrorCode COPCOM044EcltSessionPoolError;
    
    /**
     * COPCOM046, COPCOM047 and COPCOM048 spell out whole sentences and differ only in the last
     * noun (access rule, power outlet, server), so the kind of object being imported selects among
     * them.
     */
    public static ErrorCode COPCOM046EdcmAparentobjectmustbespecifiedwhenimportinganewaccessrule;
    
    public static ErrorCode COPCOM047EdcmAparentobjectmustbespecifiedwhenimportinganewpoweroutlet;
    
    public static ErrorCode COPCOM048EdcmAparentobjectmustbespecifiedwhenimportinganewserver;
    
    /**
     * The _NotFound suffix used from here on names one kind of object per field; the general
     * COPCOM080EdcmObjectNotFound exists alongside these typed variants.
     */
    public static ErrorCode COPCOM050EdcmApplication_NotFound;
    
    public static ErrorCode COPCOM051EdcmAssertionFailed;
    
    public static ErrorCode COPCOM052EdcmBladeAdminServer_NotFound;
    
    public static ErrorCode COPCOM054EdcmCantDeletePatchWhileInStack;
    
    public static ErrorCode COPCOM055EdcmCantDeletePatchWhileInstalled;
    
    public static ErrorCode COPCOM057EdcmClusterHasOverflowServers;
    
    public static ErrorCode COPCOM058EdcmCluster_NotFound;
        
    public static ErrorCode COPCOM061EdcmCustomer_NotFound;
    
    public static ErrorCode COPCOM063EdcmDcmObjectId_NotFound;
    
    public static ErrorCode COPCOM064EdcmDcmObjectType_NotFound;
    
    public static ErrorCode COPCOM066EdcmDeviceModel_NotFound;
    
    public static ErrorCode COPCOM067EdcmDiscovery_NotFound;
    
    public static ErrorCode COPCOM068EdcmInterfaceCardPort_NotFound;

    public static ErrorCode COPCOM069EdcmKanahaComponent_NotFound;
    
    public static ErrorCode COPCOM072EdcmMonitoringApplication_NotFound;

    public static ErrorCode COPCOM073EdcmMonitoringConfiguration_NotFound;
    
    public static ErrorCode COPCOM075EdcmNic_NotFound;
    
    public static ErrorCode COPCOM076EdcmNoMoreJDBCConnections;
    
    /**
     * COPCOM077 and COPCOM078 form a not-found and already-exists pair for the same object, as
     * COPCOM086 and COPCOM087 do for the property variant; the space before the semicolon on
     * COPCOM078 has no effect.
     */
    public static ErrorCode COPCOM077EdcmDiscoveredBy_NotFound;

    public static ErrorCode COPCOM078EdcmDiscoveredBy_AlreadyExists ;
    
    /**
     * COPCOM079, COPCOM080 and COPCOM081 all report a missing object, by name, by the object
     * itself and by type; COPJEE031EdcmObjectNotFound and COPCOM136EuiObjectNotFound carry similar
     * text under other numbers and are separate fields.
     */
    public static ErrorCode COPCOM079EdcmObjectNameNotFound;
    
    public static ErrorCode COPCOM080EdcmObjectNotFound;
    
    public static ErrorCode COPCOM081EdcmObjectTypeNotFound;
    
    public static ErrorCode COPCOM082EdcmPowerOutlet_NotFound;
    
    public static ErrorCode COPCOM083EdcmPowerUnit_NotFound;
    
    public static ErrorCode COPCOM084EdcmRecordNotUnique;
    
    public static ErrorCode COPCOM085EdcmServer_NotFound;
    
    public static ErrorCode COPCOM086EdcmPropertyDiscoveredBy_NotFound;

    public static ErrorCode COPCOM087EdcmPropertyDiscoveredBy_AlreadyExists ;
    
    public static ErrorCode COPCOM088EdcmSoftwareProduct_NotFound;
    
    public static ErrorCode COPCOM089EdcmSoftwareStackEntry_NotFound;
    
    public static ErrorCode COPCOM090EdcmSoftwareStack_NotFound;
    
    public static ErrorCode COPCOM091EdcmSoftwareState_NotFound;
    
    public static ErrorCode COPCOM092EdcmSparePool_NotFound;
    
    /**
     * Has the same text, dcmSqlException, as COPTDM060 further down; they are two distinct fields,
     * so the prefix chosen decides which key is reported.
     */
    public static ErrorCode COPCOM093EdcmSqlException;
    
    /**
     * Its text begins and ends with an underscore around isNotValidFor, and references must copy
     * the identifier exactly, underscores included.
     */
    public static ErrorCode COPCOM101Edcm_isNotValidFor_;
    
    public static ErrorCode COPCOM108EguidGeneratorError;
    
    public static ErrorCode COPCOM110EinvalidFileName;
    
    public static ErrorCode COPCOM113EinvalidXMLFile;
    
    public static ErrorCode COPCOM114EmissingXMLElement;
    
    public static ErrorCode COPCOM115EnotEnoughData;
    
    public static ErrorCode COPCOM116EoperationTimedOut;
    
    /**
     * COPCOM117 through COPCOM122 share the sec marker; COPCOM117 and COPCOM118 mirror each other
     * for decrypting and encrypting an empty string, and COPCOM121 and COPCOM122 separate a key of
     * the wrong size from a null key.
     */
    public static ErrorCode COPCOM117EsecCannotDecryptEmptyString;
    
    public static ErrorCode COPCOM118EsecCannotEncryptEmptyString;
    
    public static ErrorCode COPCOM119EsecCryptoException;
    
    public static ErrorCode COPCOM120EsecInvalidBase64Value;
    
    public static ErrorCode COPCOM121EsecInvalidEncryptionKeySize;
    
    public static ErrorCode COPCOM122EsecNullEncryptionKey;
    


    /**
     * Separate from COPCOM143EunexpectedShellCommandError below; COPCOM124 and COPCOM125 draw the
     * same line between an expected and an unexpected telnet error.
     */
    public static ErrorCode COPCOM123EshellCommandError;
    
    public static ErrorCode COPCOM124EtelnetError;
    
    public static ErrorCode COPCOM125EtelnetUnexpectedError;
    
    /**
     * The ui run from COPCOM126 to COPCOM138 begins with refusals to delete a license key or
     * license pool that is in use; COPCOM233 and COPCOM235 later cover the same two objects not
     * being found.
     */
    public static ErrorCode COPCOM126EuiCannotDeleteInUseLicenseKey;
    
    public static ErrorCode COPCOM127EuiCannotDeleteInUseLicensePool;
    
    public static ErrorCode COPCOM128EuiCannotHaveNoRoles;
    
    
    public static ErrorCode COPCOM131EuiDuplicateUser;
    
    public static ErrorCode COPCOM132EuiLdapError;
    
    public static ErrorCode COPCOM133EuiMonConfigResTypeAssociationExists;
    
    /**
     * COPCOM134 and COPCOM135 each cover both the null and the empty case in a single key, one for
     * the password and one for the user name.
     */
    public static ErrorCode COPCOM134EuiNullorEmptyPassword;
    
    public static ErrorCode COPCOM135EuiNullorEmptyUserName;
    
    public static ErrorCode COPCOM136EuiObjectNotFound;

    public static ErrorCode COPCOM137EuiStackAddError;

    public static ErrorCode COPCOM138EuiUserGeneric;
    
    /**
     * The text unexpectedKanahaException also appears in COPJEE105 and COPPEZ077; these are three
     * separate fields, so the one a caller uses depends on its prefix, not on the text.
     */
    public static ErrorCode COPCOM140EunexpectedKanahaException;
    
    public static ErrorCode COPCOM143EunexpectedShellCommandError;

    /**
     * COPCOM146 to COPCOM149 cover a missing attribute, a wrong attribute value, an unsupported
     * insert and an attribute that cannot be updated; COPCOM168 and COPCOM169 below add
     * unsupported update and delete.
     */
    public static ErrorCode COPCOM146EdcmAttributeNotFound;

    public static ErrorCode COPCOM147EdcmIncorrectAttributeValue;

    public static ErrorCode COPCOM148EdcmInsertNotSupported;

    public static ErrorCode COPCOM149EdcmAttributeNotSupportedForUpdate;

    /**
     * COPCOM151 and COPCOM152 separate a monitoring configuration still in use by a group from one
     * in use by a resource, while COPCOM153 covers configurations that exist at all.
     */
    public static ErrorCode COPCOM151EdcmMonitoringConfigInUseByGroup;

    public static ErrorCode COPCOM152EdcmMonitoringConfigInUseByResource;

    public static ErrorCode COPCOM153EdcmMonitoringConfigsExist;

    public static ErrorCode COPCOM154EdcmTerminalServer_NotFound;
    
    public static ErrorCode COPCOM155EdcmBootServer_NotFound;
    
    public static ErrorCode COPCOM156EdcmSoftwarePatch_NotFound;
    
    public static ErrorCode COPCOM157EdcmSoftwareProductCategory_NotFound;
    
    public static ErrorCode COPCOM158EdcmInterfaceCard_NotFound;
    
    public static ErrorCode COPCOM161EdcmResource_NotFound;
    
    public static ErrorCode COPCOM163EdcmPasswordCredentials_NotFound;
    
    public static ErrorCode COPCOM164EdcmRsaCredentials_NotFound;
    
    public static ErrorCode COPCOM165EdcmSNMPCredentials_NotFound;
    
    public static ErrorCode COPCOM166EdcmProtocolEndPoint_NotFound;
    
    /**
     * The numbers are not in strict order in this class (COPCOM168 comes before COPCOM167), so
     * finding a code by its number means scanning the names rather than relying on position.
     */
    public static ErrorCode COPCOM168EdcmUpdateNotSupported;
    
    public static ErrorCode COPCOM167EdcmNetworkInterface_NotFound;
    
    public static ErrorCode COPCOM169EdcmDeleteNotSupported;
    
    public static ErrorCode COPCOM172EdcmStaleObjectState;
    
    public static ErrorCode COPCOM173EdcmFileRepository_NotFound;	

	/**
	 * COPCOM175 and COPCOM176 carry a doubled E (EEdcm) where their neighbours have one, as does
	 * COPCOM207 below; references must use the identifiers exactly as written.
	 */
	public static ErrorCode COPCOM175EEdcmStorageMultipathSettings_NotFound;

	public static ErrorCode COPCOM176EEdcmDataPathSettings_NotFound;

	/**
	 * The settings fields COPCOM178 to COPCOM187 parallel the object fields COPCOM196 to COPCOM201
	 * further on; for example COPCOM182 covers logical volume settings while COPCOM197 covers a
	 * logical volume, so settings and object each have their own key.
	 */
	public static ErrorCode COPCOM178EdcmVolumeContainerSettingsInSparePool_NotFound;

	public static ErrorCode COPCOM179EdcmVolumeContainerSettingsInCluster_NotFound;

	public static ErrorCode COPCOM180EdcmStoragePolicySettings_NotFound;

	public static ErrorCode COPCOM181EdcmVolumeContainerSettings_NotFound;

	public static ErrorCode COPCOM182EdcmLogicalVolumeSettings_NotFound;

	public static ErrorCode COPCOM183EdcmFileSystemSettings_NotFound;

	public static ErrorCode COPCOM184EdcmPhysicalVolumeSettings_NotFound;

	public static ErrorCode COPCOM185EdcmDiskPartitionSettings_NotFound;

	public static ErrorCode COPCOM186EdcmFileSystemMountSettings_NotFound;

	public static ErrorCode COPCOM187EdcmSystemStorageCapSettings_NotFound;
    
    /**
     * COPCOM188 to COPCOM206 cover SAN and FC objects; COPCOM204, COPCOM205 and COPCOM206 step
     * down from a zone set to a zone to its membership data.
     */
    public static ErrorCode COPCOM188EdcmSan_NotFound;
    
    public static ErrorCode COPCOM189EdcmSanAdminDomin_NotFound;
    
    public static ErrorCode COPCOM190EdcmFCSwitch_NotFound;
    
    public static ErrorCode COPCOM192EdcmStorageAllocationPool_NotFound;
    
    public static ErrorCode COPCOM193EdcmSanFrame_NotFound;
    
    public static ErrorCode COPCOM194EdcmStorageVolume_NotFound;
    
    public static ErrorCode COPCOM196EdcmVolumeContainer_NotFound;

    public static ErrorCode COPCOM197EdcmLogicalVolume_NotFound;

    public static ErrorCode COPCOM198EdcmFileSystem_NotFound;

    public static ErrorCode COPCOM199EdcmPhysicalVolume_NotFound;

    public static ErrorCode COPCOM200EdcmDiskPartition_NotFound;

    public static ErrorCode COPCOM201EdcmSystemStorageCapabilities_NotFound;

    public static ErrorCode COPCOM202EdcmFCPort_NotFound;

    public static ErrorCode COPCOM203EdcmDataPath_NotFound;

    public static ErrorCode COPCOM204EdcmZoneSet_NotFound;

    public static ErrorCode COPCOM205EdcmZone_NotFound;

    public static ErrorCode COPCOM206EdcmZoneMembershipData_NotFound;

    public static ErrorCode COPCOM207EEdcmNoWWN;

    /**
     * COPCOM208 to COPCOM213 report lookups by name or number, each for an object that also has a
     * plain _NotFound field; for example COPCOM208 is the by-name form beside COPCOM194 for a
     * storage volume.
     */
    public static ErrorCode COPCOM208EdcmStorageVolumeName_NotFound;

    public static ErrorCode COPCOM209EdcmLogicalVolumeName_NotFound;

    public static ErrorCode COPCOM210EdcmLogicalVolumeSettingsName_NotFound;

    public static ErrorCode COPCOM211EdcmFCPortNumber_NotFound;

    public static ErrorCode COPCOM213EdcmZoneName_NotFound;

    /**
     * Extends the volume container settings lookups of COPCOM178 and COPCOM179 to a storage
     * template; COPCOM329 later covers the storage template itself.
     */
    public static ErrorCode COPCOM215EdcmVolumeContainerSettingsInStorageTemplate_NotFound;    
    
    public static ErrorCode COPCOM216EdcmNoFileSystemSettings;
    
    public static ErrorCode COPCOM217EdcmCannotCreateOutputFile_;
    
    /**
     * Its text holds two underscores, one after ObjectType and one after WithIdName, and both are
     * part of the identifier.
     */
    public static ErrorCode COPCOM218EdcmObjectType_WithIdName_NotFound;

    public static ErrorCode COPCOM219EdcmErrorQueryDB;

    /**
     * COPCOM220 to COPCOM224 cover requirement and capability lookups, and COPCOM222, COPCOM223
     * and COPCOM224 separate a requirement missing by name, by type and by value.
     */
    public static ErrorCode COPCOM220EdcmSoftwareRequirement_NotFound;

    public static ErrorCode COPCOM221EdcmSoftwareCapability_NotFound;

    public static ErrorCode COPCOM222EdcmRequirementName_NotFound;

    public static ErrorCode COPCOM223EdcmRequirementType_NotFound;

    public static ErrorCode COPCOM224EdcmRequirementValue_NotFound;

    public static ErrorCode COPCOM231EdcmProperty_NotFound;

    /**
     * COPCOM233, COPCOM234 and COPCOM235 cover a license key, broker and pool; COPCOM253 below
     * adds a license allocation, and COPCOM126 and COPCOM127 above refuse deleting an in-use key
     * or pool.
     */
    public static ErrorCode COPCOM233EdcmLicenseKey_NotFound;

    public static ErrorCode COPCOM234EdcmLicenseBroker_NotFound;

    public static ErrorCode COPCOM235EdcmLicensePool_NotFound;

    public static ErrorCode COPCOM236EdcmSupportedRequirementType_NotFound;

    public static ErrorCode COPCOM237EdcmSoftwareModule_NotFound;

    public static ErrorCode COPCOM239EdcmObjectIdNotFoundForIPAddress;
    
    public static ErrorCode COPCOM240EdcmSignalDescriptor_NotFound;
        
    public static ErrorCode COPCOM241EdcmVolumeContainerAccessSettings_NotFound;
    
    public static ErrorCode COPCOM242EdcmStorageVolumeOnPort_NotFound;
    
    public static ErrorCode COPCOM244EdcmSoftwareAssociation_NotFound;
    
    public static ErrorCode COPCOM246EdcmDefaultProtocolEndPoint_NotFound;
    
    public static ErrorCode COPCOM253EdcmLicenseAllocation_NotFound;

    public static ErrorCode COPCOM254EdcmVolumeContainerAccess_NotFound;

    public static ErrorCode COPCOM255EdcmPortConnection_NotFound;
    
    /**
     * COPCOM256 to COPCOM258 cover the log directory and log package: no default directory, a bad
     * input directory name, and a failed write of the package file.
     */
    public static ErrorCode COPCOM256EdcmNoDefaultLogDirectoryFound;
    
    public static ErrorCode COPCOM257EdcmInvalidInputLogDirectoryName_;
    
    public static ErrorCode COPCOM258EdcmCannotWriteLogPackageFile_ToSystem;
    
    /**
     * COPCOM261, COPCOM263 and COPCOM264 share the Tec text; COPCOM472 later has text close to
     * COPCOM263 but is a separate field.
     */
    public static ErrorCode COPCOM261EFailedToSendTECEvents;
    
    public static ErrorCode COPCOM263EInvalidTecClassName;
        
    public static ErrorCode COPCOM264ENoTecClassName;

    public static ErrorCode COPCOM271EdcmDcmObjectSoftwareStack_NotFound;
    
    public static ErrorCode COPCOM272EdcmDiscoveryAssociation_NotFound;
    
    public static ErrorCode COPCOM273EdcmConfigDrift_NotFound;

    public static ErrorCode COPCOM274EdcmDiscoverable_NotFound;

    /**
     * Narrows the discovery execution lookup to a delete; the general form is COPCOM426 much
     * further down.
     */
    public static ErrorCode COPCOM275EdcmDiscoveryExecution_NotFoundForDelete;

    /**
     * COPCOM277 and COPCOM281 both guard FC port numbers: the first a number outside the allowed
     * range, the second a start above the end, for example a range given as 10 to 5.
     */
    public static ErrorCode COPCOM277EdcmFCPortOutOfRange;
    
    public static ErrorCode COPCOM278EdcmStorageManager_NotFound;
    
    public static ErrorCode COPCOM279EdcmActiveZoneSetExist;
    
    public static ErrorCode COPCOM281EdcmStartPortNumberGreaterThanEndPortNumber;
    
    public static ErrorCode COPCOM282EdcmPortConnectionExist;
    
    public static ErrorCode COPCOM283EdcmFileSystemMount_NotFound;
	
	public static ErrorCode COPCOM284EdcmEndstationEndpointNotFound;	
	
	public static ErrorCode COPCOM287EdcmInvalidParent;

    /**
     * COPCOM289 to COPCOM294 each cover one kind of storage template; COPCOM329 covers a storage
     * template in general.
     */
    public static ErrorCode COPCOM289EdcmStoragePoolTemplate_NotFound;

    public static ErrorCode COPCOM290EdcmStorageSubsystemTemplate_NotFound;

    public static ErrorCode COPCOM291EdcmStorageFATemplate_NotFound;

    public static ErrorCode COPCOM292EdcmStorageHBATemplate_NotFound;

    public static ErrorCode COPCOM293EdcmStorageManagerTemplate_NotFound;

    public static ErrorCode COPCOM294EdcmStorageDASDTemplate_NotFound;

	/**
	 * COPCOM295, COPCOM296, COPCOM297 and COPCOM299 each refuse deleting one object while another
	 * still refers to it; the short codes in the names (Dcf, Ntt, Ldt, Adt, Ad) are used as they
	 * stand.
	 */
	public static ErrorCode COPCOM295EuiCannotDeleteDcfAssociatedWithNtt;
	
	public static ErrorCode COPCOM296EuiCannotDeleteNttAssociatedWithAdt;

	public static ErrorCode COPCOM297EuiCannotDeleteLdtAssociatedWithAdt;

	public static ErrorCode COPCOM298ECannotPerformDelete;

	public static ErrorCode COPCOM299EuiCannotDeleteAdtAssociatedWithAd;    	

    /**
     * The text names UTF8, so this key applies when an import file is in some other encoding.
     */
    public static ErrorCode COPCOM300ExmlimportFile_NotUTF8Encoded;

    /**
     * COPCOM302 and COPCOM303 report a duplicate by port number and by name;
     * COPJEE080EuiDuplicateName later carries similar text under another prefix.
     */
    public static ErrorCode COPCOM302EduplicatePortNumber;

    public static ErrorCode COPCOM303EduplicateName;

    /**
     * COPCOM307, COPCOM308 and COPCOM309 cover parameter handling: no such parameter, a value that
     * is encrypted, and a null name.
     */
    public static ErrorCode COPCOM307EnoSuchParameter;

    public static ErrorCode COPCOM308EparameterValueEncrypted;

    public static ErrorCode COPCOM309EparameterNameIsNull;

    public static ErrorCode COPCOM310EDiscFailedNoSwDistAppAtServer;

    /**
     * By their names, COPCOM311 covers a non-positive data redundancy and COPCOM313 a negative
     * package redundancy, a split under which a value of 0 falls only under the first; COPCOM312
     * and COPCOM315 cover values that are otherwise invalid.
     */
    public static ErrorCode COPCOM311ENonPositiveDataRedundancy;
    
    public static ErrorCode COPCOM312EInvalidPackageRedundancy;
    
    public static ErrorCode COPCOM313ENegativePackageRedundancy;

    public static ErrorCode COPCOM315EInvalidDataRedundancy;    

    /**
     * COPCOM316, COPCOM317 and COPCOM321 cover a boot server type, an image type and an image, and
     * COPCOM559 later refuses an image name that already exists on a boot server.
     */
    public static ErrorCode COPCOM316EdcmBootServerType_NotFound;
    
    public static ErrorCode COPCOM317EdcmImageType_NotFound;
    
    public static ErrorCode COPCOM321EdcmImage_NotFound;
    
    /**
     * COPCOM322, COPCOM324 and COPCOM326 cover storage function types: not found, no other type
     * found, and refusal to delete the default type.
     */
    public static ErrorCode COPCOM322EstorageFunctionType_NotFound;
    
    public static ErrorCode COPCOM323EInvalidPolicyType;
    
    public static ErrorCode COPCOM324EcannotFindOtherStorageFunctionType;
    
    public static ErrorCode COPCOM325EraidRedundancy_NotFound;
    
    public static ErrorCode COPCOM326EcannotDeleteDefaultStorageFunctionType;
    
    public static ErrorCode COPCOM327EcannotFindSourceClusterResource;
    
    public static ErrorCode COPCOM328EcannotFindTargetClusterResource ;

    public static ErrorCode COPCOM329EstorageTemplate_NotFound;

    public static ErrorCode COPCOM330EInstanceAccessDenied;
    
    /**
     * COPCOM331 to COPCOM340 each name one subscription action that failed (cancel, delete, end,
     * resubscribe, terminate), some with the state or task that blocked it; COPCOM367 to COPCOM370
     * and COPCOM493 add the modify actions.
     */
    public static ErrorCode COPCOM331Ecannot_cancel_subscription;
    
    public static ErrorCode COPCOM332Ecannot_cancel_subscription_not_pending;
    
    public static ErrorCode COPCOM333Ecannot_delete_subscription_state;
    
    public static ErrorCode COPCOM334Ecannot_end_subscription;
    
    public static ErrorCode COPCOM335Ecannot_resubscribe_schedule_task;
    
    public static ErrorCode COPCOM336Ecannot_resubscribe_instance_state;    
    
    public static ErrorCode COPCOM337Ecannot_resubscribe_state;    
    
    public static ErrorCode COPCOM338Ecannot_terminate_subscription;
    
    public static ErrorCode COPCOM339Ecannot_terminate_subscription_service_instance;
    
    public static ErrorCode COPCOM340Ecannot_terminate_subscription_not_active;

    public static ErrorCode COPCOM341EdcmRestrictedRequirement_NotFound;
    
    /**
     * COPCOM343, COPCOM344 and COPCOM345 cover creating an offering, creating an order and
     * subscribing an order document; COPCOM366 later adds generating an offer document.
     */
    public static ErrorCode COPCOM343Ecannot_create_offering;
    
    public static ErrorCode COPCOM344Ecannot_create_order;
    
    public static ErrorCode COPCOM345Ecannot_subscribe_order_doc;
    
    public static ErrorCode COPCOM346Ecannot_schedule_task_in_the_past;
    
    /**
     * COPCOM347 and COPCOM348 refuse duplicates, one of a dictionary key and one of an offering
     * name.
     */
    public static ErrorCode COPCOM347Eduplicate_Dictionary_key;
    
    public static ErrorCode COPCOM348Eduplicate_offering_name;

    /**
     * COPCOM349 and COPCOM350 cover a template and a template parameter; COPCOM553 adds a template
     * parameter value.
     */
    public static ErrorCode COPCOM349ETemplate_NotFound;

    public static ErrorCode COPCOM350ETemplateParam_NotFound;

    /**
     * The SP run from COPCOM351 to COPCOM360 covers services, offerings, orders, instances and
     * subscriptions; COPCOM358 adds WithName to the plain service lookup of COPCOM353.
     */
    public static ErrorCode COPCOM351EdcmApplicationOfSPService_NotFound;

    public static ErrorCode COPCOM352EdcmDcmObjectType_NotSupportForSPService;

    public static ErrorCode COPCOM353EdcmSPService_NotFound;

    public static ErrorCode COPCOM354EdcmSPOffering_NotFound;

    public static ErrorCode COPCOM355EdcmInvalidScheduledTaskType;

    public static ErrorCode COPCOM357EdcmSPOrder_NotFound;

    public static ErrorCode COPCOM358EdcmSPServiceWithName_NotFound;

    public static ErrorCode COPCOM359EdcmSPServiceInstance_NotFound;

    public static ErrorCode COPCOM360EdcmSPSubscription_NotFound;

    /**
     * COPCOM361, COPCOM362 and COPCOM363 cover the agent manager: a general error, failed
     * registration and a config file that cannot be found.
     */
    public static ErrorCode COPCOM361EAgentManagerError;

    public static ErrorCode COPCOM362EAgentManager_CanNotRegister;

    public static ErrorCode COPCOM363EAgentManager_CanNotFindAMConfigFile;

    /**
     * COPCOM364 and COPCOM365 both refuse creating a backup entry, one for incompatible types and
     * one for a system that is not managed.
     */
    public static ErrorCode COPCOM364ECanNotCreateBackupEntry_IncompatibleTypes;

    public static ErrorCode COPCOM365ECanNotCreateBackupEntry_NotManagedSystem;

    public static ErrorCode COPCOM366Ecannot_generate_Offer_doc;

    public static ErrorCode COPCOM367Ecannot_modify_subscription_state;

    public static ErrorCode COPCOM368Ecannot_modify_subscription_start_time;
    
    /**
     * The null counterpart of COPCOM368, so an absent start time gets its own key rather than the
     * general refusal.
     */
    public static ErrorCode COPCOM369Ecannot_modify_subscription_start_time_null;
    
    public static ErrorCode COPCOM370Ecannot_modify_subscribption_schedule_task;    
    
    public static ErrorCode COPCOM371EdcmSoftwareDistApplication_NotFound ;        
    
    /**
     * COPCOM372, COPCOM373 and COPCOM374 are declared on adjacent lines but are as independent as
     * every other field; two of them tie a lookup to a subscription id.
     */
    public static ErrorCode COPCOM372Ecannot_find_fulfilled_order_by_subscription_id;
    public static ErrorCode COPCOM373Ecannot_create_order_agreement_from_order_doc;    
    public static ErrorCode COPCOM374Ecannot_find_service_instance_by_subscription_id;    
    
    
    public static ErrorCode COPCOM375EcannotCreateSPConstraintWithConstraintType_;
   
    /**
     * Carries W after its number, as COPCOM428 does; it is still declared as an ErrorCode like
     * every field here, so the declared type does not set W-lettered codes apart from the rest.
     */
    public static ErrorCode COPCOM376WSPConstraintWithName_wasNotAddedToExistingOne;        
    
    public static ErrorCode COPCOM377EAgentNotAssociated;
    
    public static ErrorCode COPCOM378EAgentIDNotFoundByAgentManager;
    
    public static ErrorCode COPCOM379IdcmExportCommandUsageInfo;
    
    public static ErrorCode COPCOM380ExmlImportCommandUsageError;
    
    /**
     * COPCOM381 to COPCOM384 cover a software instance, installation, application data and
     * configuration.
     */
    public static ErrorCode COPCOM381EdcmSoftwareInstance_NotFound;
        
    public static ErrorCode COPCOM382EdcmSoftwareInstallation_NotFound;
    
    public static ErrorCode COPCOM383EdcmSoftwareApplicationData_NotFound;
    
    public static ErrorCode COPCOM384EdcmSoftwareConfiguration_NotFound;
    
    /**
     * COPCOM385, COPCOM386 and COPCOM387 cover a report, a report category and a failed category
     * import.
     */
    public static ErrorCode COPCOM385EdcmReport_NotFound;
    
    public static ErrorCode COPCOM386EdcmReportCategory_NotFound;

    public static ErrorCode COPCOM387EdcmReportImportCategoryFailed;
    
    /**
     * A null device id and a null port share this one key.
     */
    public static ErrorCode COPCOM388ENullDeviceIdOrPort;    
    
	public static ErrorCode COPCOM389ECannotPingAgent;
    
    // Thin Client Manager Device Adapter Messages
    public static ErrorCode COPCOM390ETCMInvalidBooleanFilterInclude;
    
    /**
     * Sits among the TCM fields, which run from COPCOM390 to COPCOM420, but has no TCM text of its
     * own.
     */
    public static ErrorCode COPCOM391EdcmThirdPartySoftwarePackage_NotFound;
    
    /**
     * COPCOM392 and COPCOM393 separate a lookup that finds nothing from one that finds more than
     * one; COPCOM394 and COPCOM395 make the same split for a type that is invalid versus one not
     * found.
     */
    public static ErrorCode COPCOM392ETCMObjectNotFound;
    
    public static ErrorCode COPCOM393ETCMLookupAmbiguous;
    
    public static ErrorCode COPCOM394ETCMInvalidType;
    
    public static ErrorCode COPCOM395ETCMTypeNotFound;
    
    public static ErrorCode COPCOM396ETCMInvalidFilterStringFormat;
    
    /**
     * COPCOM397 to COPCOM399 and COPCOM413 cover the connector and ORB: uninitialized connector,
     * failed ORB start, denied ORB access and a failed ORB adapter.
     */
    public static ErrorCode COPCOM397ETCMConnectorUninitialized;
    
    public static ErrorCode COPCOM398ETCMOrbInitFailed;
    
    public static ErrorCode COPCOM399ETCMOrbAccessDenied;

    public static ErrorCode COPCOM400ETCMNoGatewaysFound;

    public static ErrorCode COPCOM401ETCMEndpointObjectNull;

    public static ErrorCode COPCOM403ETCMNonInstantiableConstructor;

    public static ErrorCode COPCOM405ETCMProfileManagerObjectNull;

    public static ErrorCode COPCOM407ETCMProfileNotManaged;

    public static ErrorCode COPCOM408ETCMEndpointSubscribers;

    /**
     * COPCOM410 and COPCOM411 refuse a filter that repeats one already given, in the exclude and
     * include lists respectively, and COPCOM412 refuses a pair that conflicts; COPCOM390 earlier
     * covers a bad boolean include setting.
     */
    public static ErrorCode COPCOM410ETCMDuplicateExcludeFilter;

    public static ErrorCode COPCOM411ETCMDuplicateIncludeFilter;

    public static ErrorCode COPCOM412ETCMFilterConflict;

    public static ErrorCode COPCOM413ETCMOrbAdapterFailed;

    public static ErrorCode COPCOM417ETCMFilterLacksParentComponent;

    public static ErrorCode COPCOM418ETCMNoIncValue;
    
    /**
     * COPCOM419 and COPCOM420 cover a null filter and a null discovered object, the two inputs
     * checked last in the TCM run.
     */
    public static ErrorCode COPCOM419ETCMNullFilterDefined;
    
    public static ErrorCode COPCOM420ETCMNullTCMDiscoveredObject;
    
    public static ErrorCode COPCOM425Eusage;
    
    /**
     * The general discovery execution lookup; COPCOM275 above is its delete-only variant.
     */
    public static ErrorCode COPCOM426EdcmDiscoveryExecution_NotFound;
    
    /**
     * Carries W like COPCOM376, and is otherwise declared exactly like its E-lettered neighbours.
     */
    public static ErrorCode COPCOM428WauditDatabaseFailure;
    
    public static ErrorCode COPCOM429EdcmScriptTypeNotSupported;
    
    /**
     * COPCOM430 to COPCOM433 cover an instance permission, an instance access role, an access
     * domain and a domain role; COPGRP013 later also covers a missing access domain under its own
     * prefix.
     */
    public static ErrorCode COPCOM430EdcmInstancePermission_NotFound;
    
    public static ErrorCode COPCOM431EdcmInstanceAccessRole_NotFound;
    
    public static ErrorCode COPCOM432EdcmAccessDomain_NotFound;
    
    public static ErrorCode COPCOM433EDomainRole_NotFound;
    
    //###begin CIT messages
    public static ErrorCode COPCOM434EcitAgentPortNotConfigured;
    /**
     * COPCOM435 and COPCOM436 complete the CIT run after COPCOM434; COPCOM516 in the KCS run has
     * text close to COPCOM435 under its own number, and COPCOM558 adds a failed connection to a
     * subagent.
     */
    public static ErrorCode COPCOM435EcitCouldNotRegisterWithAm;
    public static ErrorCode COPCOM436EcitCouldNotGetTheProxy;
    //###end CIT messages
    
    //###begin RIM messages
    public static ErrorCode COPCOM437ERimAmbError;    
    /**
     * Carries Tcm text though it is declared within the RIM run; COPCOM392 and COPCOM393 above
     * cover other TCM lookup failures.
     */
    public static ErrorCode COPCOM438ETcmLookupError;    
    /**
     * COPCOM439 and COPCOM441 mirror each other for connecting and disconnecting the RIM object,
     * with COPCOM440 for badly formatted data in between.
     */
    public static ErrorCode COPCOM439ERimObjectConnectionFailure;
    public static ErrorCode COPCOM440ERimDataFormatError;
    public static ErrorCode COPCOM441ERimObjectDisconnectionFailure;
    public static ErrorCode COPCOM442EInvalidFilterType;
    public static ErrorCode COPCOM443EUnableToWriteXMLFile;
    public static ErrorCode COPCOM444EJCFCredentialsError;
    public static ErrorCode COPCOM445EJ2EEAccessDenied;
    //###end RIM messages
    
    public static ErrorCode COPCOM446EdcmSoftwareModule_NotOS;
    
    /**
     * COPCOM451 and COPCOM452 cover a failed password update and a wrong password for the
     * WebSphere admin tool.
     */
    public static ErrorCode COPCOM451EupdatePasswordError;
    
    public static ErrorCode COPCOM452EinvalidWasadminPassword;    
    
    public static ErrorCode COPCOM453EJ2EEUserAndRole;
    
    /**
     * Has the same text as COPJEE375 further down, while COPCOM544 compares against a PV instead
     * of an LV; all three are separate fields.
     */
    public static ErrorCode COPCOM454EFileSystemSizeGreaterThanLVSize;    
    
    /**
     * COPCOM455 and COPCOM459 share their text, and the 2 at the end of COPCOM459 is the only
     * thing besides the number that tells them apart in source.
     */
    public static ErrorCode COPCOM455EdcmCommonAgentSoftwareModule_NotFound;
    
    // system error
    public static ErrorCode COPCOM456EeventFrameworkSystemError;
    
    /**
     * COPCOM457 and COPCOM458 follow the system error COPCOM456 with lookups of an event type and
     * an event consumer.
     */
    public static ErrorCode COPCOM457EdcmEventType_NotFound;

    public static ErrorCode COPCOM458EdcmEventConsumer_NotFound;
    
    public static ErrorCode COPCOM459EdcmCommonAgentSoftwareModule_NotFound2;
    
    /**
     * COPCOM460 refuses a duplicate instance access role and COPCOM461 the deletion of one;
     * COPCOM431 above covers a role that is not found.
     */
    public static ErrorCode COPCOM460EdcmDuplicatedInstanceAccessRole;
    
    public static ErrorCode COPCOM461EdcmCannotDeleteInstanceAccessRole;
    
    public static ErrorCode COPCOM462EcustomEventHandlersNotSupported;
    
    /**
     * COPCOM463 and COPCOM464 cover an external repository and an entry within it.
     */
    public static ErrorCode COPCOM463EdcmExternalRepository_NotFound;
    public static ErrorCode COPCOM464EdcmExternalRepositoryEntry_NotFound;
    
    public static ErrorCode COPCOM465EdcmDuplicateSecurityGroupName;
    
    // SI로 부터 import 한 Image 의 format 이 이상
    public static ErrorCode COPCOM466EdcmBadSIImageFormat;
    
    // SIImage와 Registry 에 등록된 Image 의 VCDResource 가 가리키는 VCDResource 가 서로 다름
    public static ErrorCode COPCOM467EdcmSIImageResourceNotFound;
    
    // 다른 에러로 SIImage 의 등록에 실패
    public static ErrorCode COPCOM468EdcmSIImageRegisterError; 
    
    // SIImage registry 를 사용하는 방법
    public static ErrorCode COPCOM470IdcmSIImageRegistryUsage; 
    
    // TSRM에서 이미 등록되어 있는 module
    public static ErrorCode COPCOM471EdcmSoftwareModuleAlreadyExist; 
    
    // TEC 메세지를 처리하지 못할 때 뜨는 에러
    public static ErrorCode COPCOM472EtecInvalidTecClassNameException;
    
    // Validate command input value
    public static ErrorCode COPCOM473EinstallDirNotSpecified;
    /**
     * COPCOM474 to COPCOM483 each reject one command input, mostly with NotCorrect; COPCOM476 and
     * COPCOM477 separate a gateway port from its alternate, and COPCOM478 and COPCOM479 do the
     * same for the endpoint port.
     */
    public static ErrorCode COPCOM474EplatformNotCorrect;
    public static ErrorCode COPCOM475EendPointLabelNotSpecified;
    public static ErrorCode COPCOM476EgatewayPortNotCorrect;
    public static ErrorCode COPCOM477EaltGatewayPortNotCorrect;
    public static ErrorCode COPCOM478EendPointPortNotCorrect;
    public static ErrorCode COPCOM479EaltEndPointPortNotCorrect;
    public static ErrorCode COPCOM480EhttpDisableNotCorrect;
    public static ErrorCode COPCOM481EbroadcastDisableNotCorrect;
    public static ErrorCode COPCOM482EloginIntervalNotCorrect;
    public static ErrorCode COPCOM483EhostNameNotCorrect;

    // installable 을 등록할 때 이미 다른  SoftwareModule에 의해 사용중인 installable의 갯수를 적으면 에러
    public static ErrorCode COPCOM486EInstallableAlreadyUsedForOtherModule;
        
    /**
     * COPCOM487, COPCOM489 and COPCOM490 cover a wrong resource group, cluster and domain
     * association, a refused access domain deletion and a failed resource group creation.
     */
    public static ErrorCode COPCOM487EresourceGroupClusterDomainAssoWrong;    
    
    public static ErrorCode COPCOM489EcannotDeleteAccessDomain;
    
    public static ErrorCode COPCOM490EcannotCreateResourceGroup;    
    
    public static ErrorCode COPCOM491EcannotValidateSoftwareInstallable;
    
    /**
     * Refuses deleting the user who is currently logged in, separate from the general user fields
     * COPCOM131 and COPCOM138.
     */
    public static ErrorCode COPCOM492EcannotDeleteCurrentUser;
    
    /**
     * Carries the COPTST prefix shared with COPTST001 at the end of the class although it is
     * declared among COPCOM fields; where a field is declared does not change its name.
     */
    public static ErrorCode COPTST002EdaeUnsupportedDriverContext;
    
    /**
     * Joins the modify-subscription fields COPCOM367 to COPCOM370, here for an end time that is
     * not valid.
     */
    public static ErrorCode COPCOM493EcannotModifySubscriptionwithInvalidEndTime;    
    
    //###begin RXA messages
    public static ErrorCode COPCOM494ErxaCannotConnectToEndpoint;
    /**
     * COPCOM495 to COPCOM501 each name one remote action: connect, execute a command, copy to,
     * copy from, copy, make a directory and convert a path to DOS form.
     */
    public static ErrorCode COPCOM495ErxaConnection;
    public static ErrorCode COPCOM496ErxaExecuteCommand;
    public static ErrorCode COPCOM497ErxaCopyFileToEndpoint;
    public static ErrorCode COPCOM498ErxaCopyFileFromEndpoint;
    public static ErrorCode COPCOM499ErxaCopyFile;
    public static ErrorCode COPCOM500ErxaMakeDirectoryOnEndpoint;
    public static ErrorCode COPCOM501ErxaRemoteConvertToDosPath;
    public static ErrorCode COPCOM502EcannotCreateDirectory;
    /**
     * COPCOM503 and COPCOM504 separate a local DOS path conversion with and without an attached
     * message, as COPTCA011 and COPTCA020 do for a WGet copy.
     */
    public static ErrorCode COPCOM503ElocalConvertToDosPath;
    public static ErrorCode COPCOM504ElocalConvertToDosPathWithMessage;
    public static ErrorCode COPCOM505ENotUniqueNetworkInterface;
    //###end RXA messages	
    
    //###begin KCS messages
    public static ErrorCode COPCOM508IUnhandledURIScheme;
    public static ErrorCode COPCOM509IUnsolvedURI;
    public static ErrorCode COPCOM510IMissingRequiredProperties;
    public static ErrorCode COPCOM511EInheritanceRelationshipViolation;
    public static ErrorCode COPCOM512ENonrecognizableDcmType;
    public static ErrorCode COPCOM513EInvalidDbUrl;
    public static ErrorCode COPCOM514ENoSuchSequence;
    public static ErrorCode COPCOM515EScmAgentError;
    public static ErrorCode COPCOM516EScmCouldNotRegisterWithAm;
    //###end KCS messages
    
    public static ErrorCode COPCOM517EInvalidTimezoneFormat;
    
    //###begin TND messages
    public static ErrorCode COPCOM518EtndNullSapAndCredential;
    /**
     * COPCOM520 and COPCOM521 separate parsing the XML config file from reading it; COPCOM519
     * covers a bad IP range and COPCOM556 later covers having no IPs to discover.
     */
    public static ErrorCode COPCOM519EtndInvalidIpRange;
    public static ErrorCode COPCOM520EtndParsingXMLConfigFile;
    public static ErrorCode COPCOM521EtndReadingXMLConfigFile;
    //###end TND messages
    
    public static ErrorCode COPCOM522EInvalidMACAddress;

    /**
     * Names SRT; the SRT definition lookups COPCOM550 to COPCOM552 follow further down.
     */
    public static ErrorCode COPCOM523ESRTWithoutModule;

    /**
     * COPCOM524, COPCOM527 and COPCOM528 refuse operations that need an array property, and
     * COPCOM525 and COPCOM526 cover an unknown property id and property value id.
     */
    public static ErrorCode COPCOM524EInvalidPositionForNonArrayProperty;

    public static ErrorCode COPCOM525EcannotFoundDcmPropertyId;    

    public static ErrorCode COPCOM526ENotExistPropertyValueId;

    public static ErrorCode COPCOM527ECannotDeletePropertyValueForNonArrayProperty;
    
    public static ErrorCode COPCOM528ECannotAddPropertyValueForNonArrayProperty;

    //###begin messages for the IP manager
    public static ErrorCode COPCOM529EDynamicIPAddressesNotSupported;
    /**
     * COPCOM530 and COPCOM531 separate a software resource that is missing from one outside the
     * admin domain; COPCOM534 covers its name being null or empty.
     */
    public static ErrorCode COPCOM530ESoftwareResourceNotFound;
    public static ErrorCode COPCOM531ESoftwareResourceNotMemberOfAdminDomain;
    public static ErrorCode COPCOM532EFailedAccessMSDirectory;
    public static ErrorCode COPCOM533EFailedUpdateDCMWithMSDirectory;
    public static ErrorCode COPCOM534ENullOrEmptySoftwareResourceName;
    public static ErrorCode COPCOM535ENoSuchMethod;
    public static ErrorCode COPCOM536ENotSupported;
    //###end messages for the IP manager
 
    public static ErrorCode COPCOM539ETaskFailed;
    /**
     * COPCOM539, COPCOM540 and COPCOM542 all report a failed task and differ in what they add:
     * nothing, detail, or the target it failed on.
     */
    public static ErrorCode COPCOM540ETaskFailedDetail;
    public static ErrorCode COPCOM541EdcmCantDeleteModelReferencesExist;
    public static ErrorCode COPCOM542ETaskFailedOnTarget;

    /**
     * Covers a missing interface card type, while COPCOM158 above covers a missing interface card.
     */
    public static ErrorCode COPCOM543ECannotFindInterfaceCardType;    
    public static ErrorCode COPCOM544EFileSystemSizeGreaterThanPVSize;        
    	public static ErrorCode COPCOM545EFailedSearchInActiveDirectory;
    	
    /**
     * Names an unexpected ClassNotFound, yet getClassByName at the end of this class turns that
     * same exception into an Error; it runs from the static block before init, while this field is
     * still null.
     */
    public static ErrorCode COPCOM548EccUnexpectedClassNotFound_;

   	/**
   	 * COPCOM550 to COPCOM553 step down from an SRT definition to its parameter, then to its
   	 * parameter value and to a template parameter value.
   	 */
   	public static ErrorCode COPCOM550ESRTDefinition_NotFound;
   	public static ErrorCode COPCOM551ESRTDefinitionParam_NotFound;
   	public static ErrorCode COPCOM552ESRTDefinitionParamValue_NotFound;
   	public static ErrorCode COPCOM553ETemplateParamValue_NotFound;
   	
   	public static ErrorCode COPCOM555EdeleteTpmDepot;
   	
   	// Discovery manager message
   	public static ErrorCode COPCOM556EtndNoIPsToDiscover;
   	
   	/**
   	 * The already-exists counterpart of COPCOM067, which covers a discovery not found.
   	 */
   	public static ErrorCode COPCOM557EdcmDiscovery_AlreadyExists;   	
   	
   	// CIT communication with CA.
   	public static ErrorCode COPCOM558EcitCouldNotConnectToSubAgent;
   	
   	// system image import.
   	public static ErrorCode COPCOM559EImageNameOnBootserverAlreadyExists;

    // TPM 에서 사용할 group을 UserDefinedSoftwareGroupName 에서 지정한 이름으로 찾는 데 실패 
	public static ErrorCode COPCOM560ETPMUserDefinedGroupNotFound;
    
    
	/**
	 * COPGRP001 and COPGRP002 refuse adding a member of the wrong type or one that would close a
	 * cycle of group memberships, and COPGRP003 to COPGRP006 cover missing groups and memberships
	 * for update and delete.
	 */
	public static ErrorCode COPGRP001ECannotAddToGroupWrongType;
    public static ErrorCode COPGRP002ECannotAddToGroupCausesCycle;
    public static ErrorCode COPGRP003EGroupNotFoundForUpdate;
    public static ErrorCode COPGRP004EGroupNotFoundForDelete;
    public static ErrorCode COPGRP005EGroupMembershipNotFoundForUpdate;
    public static ErrorCode COPGRP006EGroupMembershipNotFoundForDelete;
    public static ErrorCode COPGRP007ECannotAddXmlElementToGroup;
    /**
     * By their names, COPGRP008 to COPGRP010 refuse member changes on a dynamic group, and
     * COPGRP011 refuses making a group that has members dynamic.
     */
    public static ErrorCode COPGRP008ECannotAddMemberToDynamicGroup;
    public static ErrorCode COPGRP009ECannotRemoveMemberFromDynamicGroup;
    public static ErrorCode COPGRP010ECannotRemoveAllMembersFromDynamicGroup;
    public static ErrorCode COPGRP011EAGroupWithMembersCannotBecomeDynamic;
    
    public static ErrorCode COPGRP012EQueryNotFound;
    public static ErrorCode COPGRP013EAccessDomainNotFound;
    
    /**
     * COPJDS001 to COPJDS005 follow one job through submit, cancel, remove and find; COPJDS006 and
     * COPJDS007 cover work item operations and bindings.
     */
    public static ErrorCode COPJDS001EinvalidParameterValue;
    public static ErrorCode COPJDS002EjobFailedToSubmit;
    public static ErrorCode COPJDS003EjobFailedToCancel;
    public static ErrorCode COPJDS004EjobFailedToRemove;
    public static ErrorCode COPJDS005EjobFailedToFind;
    public static ErrorCode COPJDS006EworkItemUnsupportedOperation;
    public static ErrorCode COPJDS007EworkItemUnsupportedBinding;

    //### TCA messages
    public static ErrorCode COPTCA001EtcaGetProxy;
    /**
     * COPTCA002 is the null-result case of the proxy lookup in COPTCA001; COPTCA004 to COPTCA008
     * cover a subagent failing to install, start or uninstall.
     */
    public static ErrorCode COPTCA002EtcaGetProxyNull;
    public static ErrorCode COPTCA003EtcaInvalidArgument;
    public static ErrorCode COPTCA004EtcaSubagentInstallFailed;
    public static ErrorCode COPTCA005EtcaSubagentFailedToStart;
    public static ErrorCode COPTCA006EtcaInstallingSubagent;
    public static ErrorCode COPTCA007EtcaSubagentUninstallFailed;
    public static ErrorCode COPTCA008EtcaUninstallingSubagent;
    public static ErrorCode COPTCA009EtcaSubagentJARCopyFailed;
    public static ErrorCode COPTCA010EtcaAgentError;
    public static ErrorCode COPTCA011EtcaCopyFileSubagentWGet;
    public static ErrorCode COPTCA012EtcaCopyFileConfirmFile;
    /**
     * COPTCA013 and COPTCA014 separate a file not found on the remote side from one not found
     * locally.
     */
    public static ErrorCode COPTCA013EtcaCopyFileRemoteFileNotFound;
    public static ErrorCode COPTCA014EtcaCopyFileLocalFileNotFound;
    public static ErrorCode COPTCA016EtcaLocalCreateDir;
    public static ErrorCode COPTCA017EtcaExecuteCommandSubagent;
    public static ErrorCode COPTCA018EtcaExecuteCommandOutputNull;    
    public static ErrorCode COPTCA020EtcaCopyFileSubagentWGetWithMessage;
    public static ErrorCode COPTCA021EtcaCopyFileSubagent;
    public static ErrorCode COPTCA022EtcaMissingVMProperty;
    public static ErrorCode COPTCA023EtcaLoadingAgentConfigFile;
    public static ErrorCode COPTCA024EtcaCannotFindAgent;
    

    // COPJEE
    public static ErrorCode COPJEE001EatAppModuleNotFound;
    /**
     * The at marker covers COPJEE001 to COPJEE011, except COPJEE006, and returns in COPJEE205.
     */
    public static ErrorCode COPJEE002EatDcfException;
    public static ErrorCode COPJEE003EatDuplicateHostingAttempt;
    public static ErrorCode COPJEE004EatIncompatibleDcmObject;
    public static ErrorCode COPJEE005EatIncorrectNttNodeDefinition;
    public static ErrorCode COPJEE006EuserFactoryNoRoleSupport;
    public static ErrorCode COPJEE007EatNullDestinationForConfigItem;
    public static ErrorCode COPJEE008EatNullSourceForConfigItem;
    public static ErrorCode COPJEE009EatUnsupportedFeature;
    public static ErrorCode COPJEE010EatUnsupportedLdtNodeType;
    public static ErrorCode COPJEE011EattempttoAccessConfigInstanceBeforeInit;
    /**
     * Covers a deployment request that cannot be initialized; COPJEE289, COPJEE326 and COPJEE332
     * later cover further deployment request failures.
     */
    public static ErrorCode COPJEE013EcannotInitDeploymentRequest;
    public static ErrorCode COPJEE014EccDEDriverError_MissingInteraction;
    public static ErrorCode COPJEE015EccHostSystemwasnotfoundforid_;
    public static ErrorCode COPJEE016EccLicenseBrokerwasnotfoundforid_; 
    public static ErrorCode COPJEE017EccNotenoughdataCl_lusterPoolIdnull;
    public static ErrorCode COPJEE018EccNotenoughdataCl_ullandPoolIdnull;
    public static ErrorCode COPJEE019EccSoftwareProductwasnotfoundforid_;
    public static ErrorCode COPJEE020EccUnexpectedKanah_edentialstypeid_;
    public static ErrorCode COPJEE025EccUnexpecteddeplo_idlockmanagerid_;
    public static ErrorCode COPJEE026EdcmCannotAddNewSubnet;
    public static ErrorCode COPJEE027EdcmCantCopyStackCredentials;
    public static ErrorCode COPJEE028EdcmCantIdentifyCredentialsType;
    public static ErrorCode COPJEE029EdcmInvalidAssociation;
    /**
     * Repeats the text of COPCOM080 under the JEE prefix; it is a separate field.
     */
    public static ErrorCode COPJEE031EdcmObjectNotFound;
    public static ErrorCode COPJEE032EdcmUnknownDatabaseType;
    /**
     * The de marker runs from COPJEE033 to COPJEE042; COPJEE039 and COPJEE040 share their text
     * with COPTDM107 and COPTDM113.
     */
    public static ErrorCode COPJEE033EdeCannotFindMonitoringAppResourceAssoc;
    public static ErrorCode COPJEE034EdeCannotFindPasswordCredentials;
    public static ErrorCode COPJEE035EdeCannotFindRSACredentials;
    public static ErrorCode COPJEE036EdeCannotFindSNMPCredentials;
    public static ErrorCode COPJEE037EdeCannotFindSoftwareAssoc;
    public static ErrorCode COPJEE038EdeCannotFindUserCredentials;
    public static ErrorCode COPJEE039EdeInvalidArgument;
    public static ErrorCode COPJEE040EdeInvalidVariableValue;
    public static ErrorCode COPJEE041EdeNoWorkflowForLogicalDeviceOperation;
    public static ErrorCode COPJEE042EdeRealIPExistsAlready;
    /**
     * The ejb marker runs from COPJEE043 to COPJEE063; COPJEE235 later narrows COPJEE052 to a
     * cluster.
     */
    public static ErrorCode COPJEE043EejbCannotAddServer;
    public static ErrorCode COPJEE044EejbCannotAllocateNewIP;
    public static ErrorCode COPJEE045EejbCannotFindDeviceProtocolPort;
    public static ErrorCode COPJEE046EejbCannotResolveCredentials;
    public static ErrorCode COPJEE047EejbExpiredLicense;
    public static ErrorCode COPJEE048EejbInvalidAttribute;
    public static ErrorCode COPJEE049EejbInvalidOperatingMode;
    public static ErrorCode COPJEE050EejbInvalidPoolId;
    public static ErrorCode COPJEE051EejbNoDefaultCredentials;
    public static ErrorCode COPJEE052EejbNoMoreServersAvailable;
    public static ErrorCode COPJEE053EejbNoNicsForDevice;
    public static ErrorCode COPJEE054EejbNoOperatingSystem;
    public static ErrorCode COPJEE055EejbNoSoftwareStack;
    /**
     * COPJEE056 and COPJEE057 are opposites, an object already locked and one not locked;
     * COPTDM117 and COPTDM197 cover the not-locked case again under another prefix.
     */
    public static ErrorCode COPJEE056EejbObjectIsLocked;
    public static ErrorCode COPJEE057EejbObjectIsNotLocked;
    
    public static ErrorCode COPJEE058EejbOutOfSoftwareLicenses;
	public static ErrorCode COPJEE059EejbRemoteException;
	/**
	 * COPJEE060 to COPJEE063 split server placement: already in a pool, already assigned, not in a
	 * cluster and not in a pool.
	 */
	public static ErrorCode COPJEE060EejbServerInPool;
	public static ErrorCode COPJEE061EejbServerIsAssigned;
	public static ErrorCode COPJEE062EejbServerNotInCluster;
	public static ErrorCode COPJEE063EejbServerNotInPool;
	public static ErrorCode COPJEE064EfaultManagementException;
	public static ErrorCode COPJEE065EincorrectModeForDeploy;
	public static ErrorCode COPJEE068EmissingRequestParameter;
	public static ErrorCode COPJEE069EnicIDrequiredForMultipleNICdevice;
	public static ErrorCode COPJEE070EobsoleteRecommendation;

	// COPJEE:071: application reservation
	public static ErrorCode COPJEE071EuiApplicationReservationConflict;
	
	/**
	 * COPJEE074 to COPJEE077 refuse deletes while children, models, real IPs or routes still
	 * exist.
	 */
	public static ErrorCode COPJEE074EuiCantDeleteCategoryChildrenExist;
	public static ErrorCode COPJEE075EuiCantDeleteCategoryModelsExist;
	public static ErrorCode COPJEE076EuiCantDeleteIterfaceRealIPExists;
	public static ErrorCode COPJEE077EuiCantDeleteIterfaceRoutesExist;
	public static ErrorCode COPJEE079EuiDataCenterError;
    public static ErrorCode COPJEE080EuiDuplicateName;
	public static ErrorCode COPJEE081EuiErrorInvokingEJB;
	public static ErrorCode COPJEE082EuiErrorLoadingDatasource;
	public static ErrorCode COPJEE084EuiInvalidPosition;
	public static ErrorCode COPJEE085EuiManagedSystemNotFound;
	public static ErrorCode COPJEE086EuiMustSelectMonitorConfig;
	
    public static ErrorCode COPJEE089EuiNotClearWhichPort;
	public static ErrorCode COPJEE090EuiNotConnectedToAnyPorts;
	/**
	 * COPJEE416 later repeats this check for computers under its own number.
	 */
	public static ErrorCode COPJEE092EuiPEPWithSameTypeAndPort;
	public static ErrorCode COPJEE093EuiPositionTaken;
	public static ErrorCode COPJEE094EuiResTypeMonAppAlreadyAssociatedToGroup;
	/**
	 * Paired with COPJEE071 for application reservations: one for a conflict, one for a bad end
	 * time.
	 */
	public static ErrorCode COPJEE095EuiReservationEndTimeError;
	public static ErrorCode COPJEE096EuiServersInChassis;
	public static ErrorCode COPJEE100EuiSwitchPortAlreadyOccupied;
	public static ErrorCode COPJEE101EuiUnexpectedUIError;
	public static ErrorCode COPJEE102EuiUnsupportedObjectType;
	/**
	 * Has the same text as COPTDM161, and COPJEE105 likewise shares its text with COPCOM140 and
	 * COPPEZ077; each is a separate field.
	 */
	public static ErrorCode COPJEE103EunexpectedDeploymentEngineError;
	public static ErrorCode COPJEE105EunexpectedKanahaException;
    public static ErrorCode COPJEE106EInvalidClusterUpgrade;
	public static ErrorCode COPJEE107EInvalidObject;
    /**
     * COPJEE108 to COPJEE111 cover deleting, adding, lacking and retrieving workflows, and
     * COPJEE379 later refuses a workflow added twice.
     */
    public static ErrorCode COPJEE108EDeleteWorkflowError;
    public static ErrorCode COPJEE109EAddWorkflowError;
    public static ErrorCode COPJEE110ENoWorkflows;
    public static ErrorCode COPJEE111ERetrievingWorkflowsError;
    public static ErrorCode COPJEE112EPowerOutletExists;
    public static ErrorCode COPJEE113ENoSubnetworkForIp;

	public static ErrorCode COPJEE114EProductOnStack;
		
	/**
	 * COPJEE118 to COPJEE179 cover conflicts between SAPs, credentials, serial cards, outlets and
	 * NICs; COPJEE163 and COPJEE178 limit the SAP conflict to servers and terminal servers.
	 */
	public static ErrorCode COPJEE118ESAPsConflict;
	public static ErrorCode COPJEE149ESAPsCredentialsConflict;
	public static ErrorCode COPJEE150ESerialCardsConflict;
	public static ErrorCode COPJEE152ENoNIC;
    public static ErrorCode COPJEE153EClusterNotManaged;

    public static ErrorCode COPJEE154ENotEnoughServers;
    
	public static ErrorCode COPJEE160EOutletConflict;
	public static ErrorCode COPJEE163EServerSAPsConflict;
	public static ErrorCode COPJEE167EInccorectServerid;
	public static ErrorCode COPJEE176EProductAlreadyAdded;
	public static ErrorCode COPJEE177EStackAlreadyAdded;
	public static ErrorCode COPJEE178ETerminalServerSAPsConflict;
	public static ErrorCode COPJEE179ETerminalServerNICConflict;
	public static ErrorCode COPJEE181ETransmitionError;
	/**
	 * COPJEE183, COPJEE190 and COPJEE192 name checks on removing a virtual IP, removing a real IP
	 * and adding a real IP.
	 */
	public static ErrorCode COPJEE183ERemovingVirtualIPCheck;
	public static ErrorCode COPJEE190ERemovingRealIPCheck;
	public static ErrorCode COPJEE192EAddingRealIPCheck;
	public static ErrorCode COPJEE193EDeleteVLANConflict;
	public static ErrorCode COPJEE199EInvalidApplicationUpgrade;
	public static ErrorCode COPJEE200EAclNicConflict;
	public static ErrorCode COPJEE201EBothObjectsNotDcm;
	public static ErrorCode COPJEE202EDeviceActionAdd;
	public static ErrorCode COPJEE205EatUnexpectedRequirement;

	 /**
	  * COPJEE207 to COPJEE210 cover discovery associations: none selected, already associated, and
	  * failed create or delete.
	  */
	 public static ErrorCode COPJEE206EReportPropertiesFileNotFound;
	 public static ErrorCode COPJEE207EDiscoveryNotSelected;
	 public static ErrorCode COPJEE208EDiscoveryAlreadyAssociated;
	 public static ErrorCode COPJEE209ECannotCreateDiscoveryAssociation; 
	 public static ErrorCode COPJEE210ECannotDeleteDiscoveryAssociation; 
         
	 /**
	  * COPJEE212 and COPJEE213 narrow the general validation failure of COPJEE211 to LAS and LDT.
	  */
	 public static ErrorCode COPJEE211EValidationFailure;
         
	 public static ErrorCode COPJEE212ELASValidationFailure;
	 public static ErrorCode COPJEE213ELDTValidationFailure;
	 public static ErrorCode COPJEE214ENoCorrespondingLDTNodeFound;
         
	 public static ErrorCode COPJEE217ESoftwareRegistryFailure;

	 public static ErrorCode COPJEE220ENoSwitchFunctionalityForLoadbalancer;
	 public static ErrorCode COPJEE232EUnknownSoftwareModuleType;
	 public static ErrorCode COPJEE235EejbNoMoreServersAvailableInCluster;
	 public static ErrorCode COPJEE240EUnableToCreateDeploymentPlan;
	 public static ErrorCode COPJEE245EDPNeedsARouter;
	 public static ErrorCode COPJEE246EDPNeedsALoadBalancer;
	 public static ErrorCode COPJEE257ENoIpSystemCanHostModuleTypes;
	 /**
	  * Refuses deleting a pool, separate from the spare pool DCF association refused by COPJEE281.
	  */
	 public static ErrorCode COPJEE262ECannotDeletePool;
     public static ErrorCode COPJEE263ECannotInitializeStaticData;
     public static ErrorCode COPJEE264ESwitchAlreadyInDCF;
	 public static ErrorCode COPJEE268EDCMObjectAlreadyPartOfDCF;
	 public static ErrorCode COPJEE269EDcmObjectTypeNotSupportedInDCF;
	 public static ErrorCode COPJEE270EDatabaseConnectionError;
	 public static ErrorCode COPJEE271ELocationUIException;
	 public static ErrorCode COPJEE272ELocationProblemID;
	 public static ErrorCode COPJEE275EDefinedInterfaceNotUsed;
	 public static ErrorCode COPJEE276EInterfaceNotConfiguredProperly;
	 
	 /**
	  * COPJEE278 to COPJEE282 each refuse deleting one kind of DCF association: load balancer,
	  * switch, spare pool and server.
	  */
	 public static ErrorCode COPJEE278ECannotDeleteLoadBalancerDCFAssoc;
	 public static ErrorCode COPJEE280ECannotDeleteSwitchDCFAssoc;
	 public static ErrorCode COPJEE281ECannotDeleteSparePoolDCFAssoc;
	 public static ErrorCode COPJEE282ECannotDeleteServerDCFAssoc;
	 public static ErrorCode COPJEE283ECannotFindObjectByReferenceKey;	 
	 /**
	  * COPJEE283 and COPJEE284 cover lookups by reference key and by integer key.
	  */
	 public static ErrorCode COPJEE284ECannotFindIntegerKey;
	 public static ErrorCode COPJEE285ECannotFindFCPortsForSV;
	 public static ErrorCode COPJEE286ECannotFindICCardsForHost;
	 public static ErrorCode COPJEE287ECannotFindFCPortsForHost;
	 public static ErrorCode COPJEE288EFailToAddZoneMembers;
	 public static ErrorCode COPJEE289ENoSuchDeploymentRequestId;
	 public static ErrorCode COPJEE291ENoActiveZoneSetForSanFabric;
	 public static ErrorCode COPJEE296EFcPortNotBelongToServer;
     public static ErrorCode COPJEE299ECannotRealizeDeploymentPlan;
     
     /**
      * COPJEE300 to COPJEE303 reject badly formatted LUN and size inputs, COPJEE301 for size,
      * COPJEE302 for strip size and COPJEE303 for consumable size.
      */
     public static ErrorCode COPJEE300ELUNWrongFormat;
     public static ErrorCode COPJEE301EInvalidSizeFormat;
     public static ErrorCode COPJEE302EInvalidStripSizeFormat;
     public static ErrorCode COPJEE303EInvalidConsumableSizeFormat;
     public static ErrorCode COPJEE304ELunNotAvailable;
	 public static ErrorCode COPJEE305EStorageVolumeAlreadyExist;	 
	 public static ErrorCode COPJEE308EHBAPortORFAPortNotDefineWWN;	 
	 public static ErrorCode COPJEE309EFcSwitchNoDomainId;
	 public static ErrorCode COPJEE310ENoZoneMembersToRemove;
	 public static ErrorCode COPJEE311ESVNotBelongToPool;
	 public static ErrorCode COPJEE312ESVNotBelongToSubsystem;
     public static ErrorCode COPJEE313EFcPortNotBelongToFcFabric;	 
     
     public static ErrorCode COPJEE314ENoMatchingDPSForPVAndLVS;
     public static ErrorCode COPJEE315EVCNotInStorageManager;
     
     public static ErrorCode COPJEE316ELVNotInStorageManager;
     public static ErrorCode COPJEE317EPVNotInStorageManager;
     public static ErrorCode COPJEE319ENoDataPathSettingsInMultipathSettings;
     
     public static ErrorCode COPJEE320ECustomerDeleteFailedOnApps;
     
     public static ErrorCode COPJEE322ENoSerialPortConnections;
     
     public static ErrorCode COPJEE324ESameParametersConnection;
     
     public static ErrorCode COPJEE325EIdenticalAccessRule;
          
     public static ErrorCode COPJEE326EDeleteDeploymentRequestFailed;
     public static ErrorCode COPJEE327EFANotInSubsystem;
     public static ErrorCode COPJEE329EFailedUpdateWithInvalidTaskStatus;
     public static ErrorCode COPJEE330ECannotAddServerToVolumeContainer;
     public static ErrorCode COPJEE332ECannotCancelFinishedDeploymentRequest;     
     /**
      * COPJEE333 to COPJEE335 follow the steps of loading a database driver: not found, access not
      * allowed, and instantiation failed.
      */
     public static ErrorCode COPJEE333EDBDriverNotFound;
	 public static ErrorCode COPJEE334EDBDriverAccessNotAllowed;
	 public static ErrorCode COPJEE335EDBDriverInstantiationFailed;
     public static ErrorCode COPJEE336EReportSQLException;
     public static ErrorCode COPJEE337EReportMissingInputs;
     public static ErrorCode COPJEE338EReportPasswordDecyptException;
     public static ErrorCode COPJEE339ECannotCreateLogicalVolumeInVolumeContainer;
     public static ErrorCode COPJEE340EServerIdNotFound;
     public static ErrorCode COPJEE341EInvalidUserId;
     public static ErrorCode COPJEE342ECouldNotGetAppProtocolType;
     /**
      * COPJEE343 to COPJEE345 cover a lookup that returned more than one PEP, RSA credential or
      * password credential where one was expected.
      */
     public static ErrorCode COPJEE343EMultiplePepsReturned;
     public static ErrorCode COPJEE344EMultipleRSACredentialsReturned;
     public static ErrorCode COPJEE345EMultiplePasswordCredentialsReturned;
     public static ErrorCode COPJEE346ELocalServerNotDefined;
        
     /**
      * The report creation fields COPJEE358 to COPJEE368 name each step that can fail, from
      * registering a report to committing, closing the connection and writing the JSP.
      */
     public static ErrorCode COPJEE357EInvalidUser;
     public static ErrorCode COPJEE358EReportNotRegistered;
     public static ErrorCode COPJEE359EReportFailToCommitSpecCreation;
     public static ErrorCode COPJEE360EReportFailToCommitReportCreation;
     public static ErrorCode COPJEE361EReportFailToCloseConnReportCreation;
     public static ErrorCode COPJEE362EReportFailToCreateJSPReportCreation;
     public static ErrorCode COPJEE363EReportDuplicateFileReportCreation;
     public static ErrorCode COPJEE364EReportFailToCreateReportCreation;
     public static ErrorCode COPJEE365ENullReportNamePassInFromGUI;
     
     public static ErrorCode COPJEE366EReportFailCreateSpec;
     
     public static ErrorCode COPJEE367EStorageVolumeOnPortExists;
     
     public static ErrorCode COPJEE368EReportFailCreateInDB;
     
     // Report creation error
     public static ErrorCode COPJEE369EReportCreationSecurityException;
     /**
      * COPJEE369 to COPJEE374 cover report creation settings and files: security, directory,
      * duplicate HTML and misconfigured directories.
      */
     public static ErrorCode COPJEE370EReportCreationDirectoryFailed;
     public static ErrorCode COPJEE371EReportDuplicationCreateHTML;
     public static ErrorCode COPJEE372EReportTCEARDirNotConfigProperly;
     public static ErrorCode COPJEE373EReportErrorLoadingConfig;
     public static ErrorCode COPJEE374EReportCustomRelativeDirectoryNotConfigProperly;
     
     public static ErrorCode COPJEE375EFileSystemSizeGreaterThanLVSize;
     
     // Distributed file system
     public static ErrorCode COPJEE376ENodeAlreadyExistInClusterDomain;
     
    // For the order entry
     public static ErrorCode COPJEE377ETemplateParametersWithoutValues;
     
     /**
      * Carries text close to COPCOM277 under the JEE prefix; both are separate fields.
      */
     public static ErrorCode COPJEE378EdcmFCSiwtchPortOutOfRange;

     public static ErrorCode COPJEE379EWorkflowAlreadyAdded;
     public static ErrorCode COPJEE380EUtilizationReportSnapshotSQLException;
     
     public static ErrorCode COPJEE381EuiUnexpectedDetailedUIError;
     
     /**
      * COPJEE384 and COPJEE385 refuse deleting a report or report definition by someone other than
      * its owner.
      */
     public static ErrorCode COPJEE384EReportCannotDelete_notOwner;
     public static ErrorCode COPJEE385EReportDefCannotDelete_notOwner;
     
     public static ErrorCode COPJEE386EipAddressUsedInSystem;
     /**
      * COPJEE387 and COPJEE393 both reject a search key that is not unique; COPJEE393 limits the
      * check to uniqueness across servers.
      */
     public static ErrorCode COPJEE387EsearchKeyNotUnique;
     
     /**
      * COPJEE389 and COPJEE390 cover report limits on SQL length and output size, with COPJEE446
      * and COPJEE458 for too many results and a bad size limit.
      */
     public static ErrorCode COPJEE389EReportSQLTooComplexTooLong;
     public static ErrorCode COPJEE390EReportOutputExceedMaximum;
     public static ErrorCode COPJEE391ENotAuthorizedToViewReport;
     
     public static ErrorCode COPJEE392ESoftwareDeleteFailedOnApplications;
     
     public static ErrorCode COPJEE393EsearchKeyNotUniqueAcrossServers;
     
     public static ErrorCode COPJEE394EUnsatisfiedDiskRequirements;
     
     public static ErrorCode COPJEE395ESizeOverflow;
     public static ErrorCode COPJEE396EDiscoveryLdoNotImplemented;
     public static ErrorCode COPJEE397ENoDeviceModelAssociated;
     
     /**
      * COPJEE410 to COPJEE413 cover an agent that cannot be installed and missing management IP,
      * command execution or file transfer.
      */
     public static ErrorCode COPJEE410ECannotInstallAgent;
     public static ErrorCode COPJEE411ENoManagementIP;
     public static ErrorCode COPJEE412ENoExecuteCommand;
     public static ErrorCode COPJEE413ENoFileTransfer;
     
	  public static ErrorCode COPJEE414ESRTDefinitionNameNotUnique;
	  public static ErrorCode COPJEE415EWrongNumberOfReportParameters;
	  public static ErrorCode COPJEE416EuiPEPWithSameTypeAndPortforComputers;
	  
	  // Alphablox
	  public static ErrorCode COPJEE420EFailedToRenderPDFReport;
	  /**
	   * COPJEE421 to COPJEE428 each name one setup, load, render or query step, and COPJEE429 to
	   * COPJEE431 cover the database type, data source and result-set metadata.
	   */
	  public static ErrorCode COPJEE421EFailedToSetUpChartBlox;
	  public static ErrorCode COPJEE422EFailedToSetUpDataBlox;
	  public static ErrorCode COPJEE423EFailedToLoadDataToReportBlox;
	  public static ErrorCode COPJEE424EFailedToSetUpReportBlox;
	  public static ErrorCode COPJEE425EFailedToRenderFromReportBlox;
	  public static ErrorCode COPJEE426EFailedToRenderFromChartBlox;
	  public static ErrorCode COPJEE427EFailedToExecuteQueryInDataBlox;
	  public static ErrorCode COPJEE428EFailedToSetUpConnectionBlox;
	  public static ErrorCode COPJEE429EAlphabloxUnknowDatabaseType;
	  public static ErrorCode COPJEE430EFailedToCreateAlphabloxDataSource;
	  public static ErrorCode COPJEE431EFailedToGetResultSetMetadata;
	  
	  // Report Framework
	  public static ErrorCode COPJEE440EResultSetNotClosed;
      /**
       * COPJEE441 to COPJEE446 cover report metadata compare and print, writing results to a file,
       * reading field values, XML format and result count.
       */
      public static ErrorCode COPJEE441EReportMetadataElementCompareFailed;
      public static ErrorCode COPJEE442EReportMetadataElementPrintFailed;
      public static ErrorCode COPJEE443ECouldNotWriteReportResultToFile;
      public static ErrorCode COPJEE444ECouldNotGetReportFieldValues;
      public static ErrorCode COPJEE445ENotInXmlFormat;
      public static ErrorCode COPJEE446ETooManyReportResuls;
      
      public static ErrorCode COPJEE447ECannotDeleteDefaultTemplate;
      /**
       * COPJEE448 to COPJEE450 refuse duplicate TMR managers: one that exists, and new or edited
       * ones with the same name and type.
       */
      public static ErrorCode COPJEE448EtmrManagerAlreadyExists;
      public static ErrorCode COPJEE449EnewTmrHasSameNameAndType;
      public static ErrorCode COPJEE450EeditTmrHasSameNameAndType;
      public static ErrorCode COPJEE451ECannotAddRequirementName;
      /**
       * COPJEE452 to COPJEE454 separate a missing localized, extended or core file.
       */
      public static ErrorCode COPJEE452ELocalizedFileNotFound;
      public static ErrorCode COPJEE453EExtendedFileNotFound;
      public static ErrorCode COPJEE454ECoreFileNotFound;
      public static ErrorCode COPJEE455ECouldNotAddMissingPatchStackToRecommendationStack;
      public static ErrorCode COPJEE456EMoreThanOneServerElementDefined;
      public static ErrorCode COPJEE457EInValidPatchStatus;
      
      public static ErrorCode COPJEE458EInvalidReportSizeLimit;
      public static ErrorCode COPJEE459EDatabaseHasSameHostNameAndDatabaseName;
      
    public static ErrorCode COPPEZ005EcannotCreateSNMPConnection;

	public static ErrorCode COPPEZ008EcannotEstimateNumberOfServers;
	
    public static ErrorCode COPPEZ009EcannotOpenFile;
	
    public static ErrorCode COPPEZ023EccUnexpectedKanah_atorisnotenabled;
	
    public static ErrorCode COPPEZ024EccUnexpectedKanah_zeapplicationID_;

    /**
     * The dae marker runs from COPPEZ038 to COPPEZ053, covering driver load, exceptions, timeouts,
     * config, device type and subscriptions, plus COPPEZ047 for a dead thread and COPPEZ048 for
     * too many tasks.
     */
    public static ErrorCode COPPEZ038EdaeCannotLoadDriver;

    public static ErrorCode COPPEZ039EdaeDriverException;

    public static ErrorCode COPPEZ040EdaeDriverTimeout;

    public static ErrorCode COPPEZ041EdaeInvalidConfig;

    public static ErrorCode COPPEZ042EdaeInvalidDeviceType;

    public static ErrorCode COPPEZ043EdaeInvalidIPAddress;

    public static ErrorCode COPPEZ044EdaeInvalidSubscriptionContext;

    public static ErrorCode COPPEZ045EdaeNoSuchClusterOnLoadBalancer;

    public static ErrorCode COPPEZ046EdaeSubscriptionException;

    public static ErrorCode COPPEZ047EdaeThreadDied;

    public static ErrorCode COPPEZ048EdaeTooManyTasks;

    public static ErrorCode COPPEZ049EdaeUknownMetric;

    public static ErrorCode COPPEZ050EdaeUnknownAggregation;

    public static ErrorCode COPPEZ051EdaeUnknownDriverType;

    public static ErrorCode COPPEZ052EdaeUnknownSignal;

    public static ErrorCode COPPEZ053EdaeUnsupportedContext;

    /**
     * Shares its text with COPPEZ043 but lacks the dae marker; the two are separate fields.
     */
    public static ErrorCode COPPEZ058EinvalidIPAddress;

    public static ErrorCode COPPEZ060EmissingFitnessPoolParameter;

    public static ErrorCode COPPEZ062EnullDataCenterModel;

    /**
     * Rejects an OID with fewer than two numbers, so by its name an OID of one number such as 1
     * falls under it while 1.3 does not.
     */
    public static ErrorCode COPPEZ064EoidHasLessThanTwoNumbers;
    
    /**
     * COPPEZ070 to COPPEZ074 split SNMP failures into decode, error in the response, get with no
     * result, IO, and set with no result.
     */
    public static ErrorCode COPPEZ070EsnmpDecodeError;
    
    public static ErrorCode COPPEZ071EsnmpErrorInResponse;

    public static ErrorCode COPPEZ072EsnmpGetNoResult;

    public static ErrorCode COPPEZ073EsnmpIOError;

    public static ErrorCode COPPEZ074EsnmpSetNoResult;

    public static ErrorCode COPPEZ077EunexpectedKanahaException;

    /**
     * COPPEZ079 and COPPEZ098 to COPPEZ100 cover the resource broker: an unexpected error, a
     * missing object, an unknown cluster id and an application id not in DCM.
     */
    public static ErrorCode COPPEZ079EunexpectedResourceBrokerError;

    /**
     * COPPEZ081 and COPPEZ082 separate an unknown optimizer from an unknown pool optimizer.
     */
    public static ErrorCode COPPEZ081EunknownOptimizer;

    public static ErrorCode COPPEZ082EunknownPoolOptimizer;
    
    public static ErrorCode COPPEZ096EcreateOAInstanceError;
    public static ErrorCode COPPEZ097EnoLoadObjectException_;
    public static ErrorCode COPPEZ098EresourceBrokerErrorMissing_Object;
    public static ErrorCode COPPEZ099EresourceBrokerErrorUnknownClusterId_;
    public static ErrorCode COPPEZ100EresourceBrokerErrorAppId_NotInDCM;
    
    public static ErrorCode COPPEZ109EinvalidOaProperty;
    
    // Management Engines Messages
    public static ErrorCode COPPEZ110EtmeTaskLibraryLookupError;
    /**
     * The tme run from COPPEZ110 to COPPEZ121 covers task library, cluster and credential
     * failures, with COPPEZ113, COPPEZ119 and COPPEZ120 for null ORB, task library and directory
     * objects.
     */
    public static ErrorCode COPPEZ111EtmeMissingPropertyVariable;
    public static ErrorCode COPPEZ112EtmeExecuteTaskError;
    public static ErrorCode COPPEZ113EtmeOrbObjectNull;
    public static ErrorCode COPPEZ114EtmeGetClusterPropsError;
    public static ErrorCode COPPEZ115EtmeGetClusterIDError;
    public static ErrorCode COPPEZ116EtmeGetEpLabelError;
    public static ErrorCode COPPEZ117EtmeCredentialsConfigError;
    public static ErrorCode COPPEZ118EtmeClusterITMError;
    public static ErrorCode COPPEZ119EtmeTaskLibraryObjectNull;
    public static ErrorCode COPPEZ120EtmeDirObjectNull;
    public static ErrorCode COPPEZ121EtmeInitOrbError;    

    /**
     * The text after the E starts with an underscore, and references must write the identifier as
     * it stands.
     */
    public static ErrorCode COPTDM001E_osRunningKulaNotSupported;
 
    public static ErrorCode COPTDM003EapplicationIsNotSpecified;
 
    public static ErrorCode COPTDM004EauthenticationRequired;
 
    /**
     * Pairs with COPTDM014 for activating and deactivating a server, as COPTDM007 and COPTDM028
     * pair adding a server to and removing it from a load balancer.
     */
    public static ErrorCode COPTDM005EcannotActivateServer;

    public static ErrorCode COPTDM006EcannotAddInheritedStack;

    public static ErrorCode COPTDM007EcannotAddServerToLoadBalancer;

    public static ErrorCode COPTDM008EcannotAddStackEntry;

    public static ErrorCode COPTDM009EcannotCopyFile;

    public static ErrorCode COPTDM010EcannotCreateDuplicateStackEntry;

    public static ErrorCode COPTDM013EcannotCreateStackAssociation;

    public static ErrorCode COPTDM014EcannotDeactivateServer;

    public static ErrorCode COPTDM015EcannotFindAppProtocol;

    public static ErrorCode COPTDM016EcannotFindAppProtocolSap;

    public static ErrorCode COPTDM017EcannotFindDefaultProtocolEndPoint;

    public static ErrorCode COPTDM018EcannotFindDeviceOperationType;

    public static ErrorCode COPTDM020EcannotFindSAP;

    public static ErrorCode COPTDM021EcannotFindServerIP;

    public static ErrorCode COPTDM022EcannotFindSoftware;

    public static ErrorCode COPTDM023EcannotFindVirtualIP;

    /**
     * COPTDM024 and COPTDM025 pair with COPTDM032 and COPTDM033 for installing and uninstalling
     * software and software stacks.
     */
    public static ErrorCode COPTDM024EcannotInstallSoftware;

    public static ErrorCode COPTDM025EcannotInstallSoftwareStack;

    public static ErrorCode COPTDM026EcannotOpenFile;

    public static ErrorCode COPTDM027EcannotRemoveNetworkInterface;

    public static ErrorCode COPTDM028EcannotRemoveServerFromLoadBalancer;

    public static ErrorCode COPTDM029EcannotRetrieveRootElementFromXmlFile;

    public static ErrorCode COPTDM030EcannotSaveChanges;

    public static ErrorCode COPTDM032EcannotUninstallSoftware;

    public static ErrorCode COPTDM033EcannotUninstallSoftwareStack;

    public static ErrorCode COPTDM034EcannotUpdateSoftwareStatus;

    /**
     * The Ecc fields COPTDM036 to COPTDM057 carry underscores in their text; COPTDM041 and
     * COPTDM042 differ only in whether the text reads LeftNullRight_ or Left_Right.
     */
    public static ErrorCode COPTDM036EccCannotRemoveNetwInterf_rmRealIP;

    public static ErrorCode COPTDM037EccCannotfindreali_workinterfaceid_;

    public static ErrorCode COPTDM038EccCannotfindservi_intfromdeviceid_;

    public static ErrorCode COPTDM039EccCannotfindthelo_perationnotfound;

    public static ErrorCode COPTDM040EccCannotuninstall_onSitenameisnull;

    public static ErrorCode COPTDM041EccDriverErrorStringsLeftNullRight_;

    public static ErrorCode COPTDM042EccDriverErrorStringsLeft_Right;

    public static ErrorCode COPTDM044EccInvalidargument_Parametersisnull;

    public static ErrorCode COPTDM045EccInvalidargument_terscannotbenull;

    public static ErrorCode COPTDM051EccSoftwarestacker_indstack_within_;

    public static ErrorCode COPTDM052EccSoftwarestacker_ldstackid_failed;

    public static ErrorCode COPTDM054EccUnexpectedKanah_orkflow_notfound;

    public static ErrorCode COPTDM057EccUnexpecteddrive_nbyloadbalancer_;

    /**
     * COPTDM059 and COPTDM060 share their text with COPJEE270 and COPCOM093, under different
     * prefixes and numbers.
     */
    public static ErrorCode COPTDM059EdatabaseConnectionError;

    public static ErrorCode COPTDM060EdcmSqlException;

    public static ErrorCode COPTDM061Edcmobjectnotsetuptoretrievethepackagerinformation;

    /**
     * COPTDM062, COPTDM063 and COPTDM064 cover allocating an IP address, a server and a virtual
     * server.
     */
    public static ErrorCode COPTDM062EdeCannotAllocateIPAddress;

    public static ErrorCode COPTDM063EdeCannotAllocateServer;

    public static ErrorCode COPTDM064EdeCannotAllocateVirtualServer;

    public static ErrorCode COPTDM065EdeCannotCommitDiscoveredDevices;

    public static ErrorCode COPTDM066EdeCannotConfigureMonitoring;

    public static ErrorCode COPTDM068EdeCannotDetermineLayer1InterfaceType;

    public static ErrorCode COPTDM069EdeCannotFindAclByNetInterface;

    public static ErrorCode COPTDM070EdeCannotFindDeviceAppProtocolSAP;

    public static ErrorCode COPTDM071EdeCannotFindDeviceAppProtocolSAPWithCredentials;

    public static ErrorCode COPTDM072EdeCannotFindDeviceProtocolSAP;

    public static ErrorCode COPTDM073EdeCannotFindDiscoveryConfigFile;

    public static ErrorCode COPTDM074EdeCannotFindEntityParameter;

    public static ErrorCode COPTDM075EdeCannotFindManagementIPAddress;

    public static ErrorCode COPTDM076EdeCannotFindMatchingClientCredentials;

    public static ErrorCode COPTDM077EdeCannotFindMonitoringApplication;

    public static ErrorCode COPTDM078EdeCannotFindNetbootNic;

    public static ErrorCode COPTDM079EdeCannotFindNetworkInterfaceName;

	/**
	 * COPTDM080 to COPTDM084 cover missing password, RSA, SCP and SNMP credentials; the invalid
	 * forms follow at COPTDM126 to COPTDM132.
	 */
	public static ErrorCode COPTDM080EdeCannotFindPasswordCredentials;

    public static ErrorCode COPTDM081EdeCannotFindProductParameter;

    public static ErrorCode COPTDM082EdeCannotFindRSACredentials;

    public static ErrorCode COPTDM083EdeCannotFindSCPCredentials;

    public static ErrorCode COPTDM084EdeCannotFindSNMPCredentials;

    public static ErrorCode COPTDM085EdeCannotFindSapWithCredentialsKey;

    public static ErrorCode COPTDM087EdeCannotFindSoftwareProduct;

    public static ErrorCode COPTDM088EdeCannotFindSubnetworkId;

    public static ErrorCode COPTDM089EdeCannotFindSwitchPort;

    public static ErrorCode COPTDM090EdeCannotFindUserCredentials;

    public static ErrorCode COPTDM091EdeCannotInstallApp;

    /**
     * COPTDM092 and COPTDM093 refuse installing an unapproved patch and live-upgrading with a
     * conflicting one, and COPTDM158 covers a live upgrade that cannot be done.
     */
    public static ErrorCode COPTDM092EdeCannotInstallUnapprovedPatch;

    public static ErrorCode COPTDM093EdeCannotLiveUpgradeConflictingPatch;

    public static ErrorCode COPTDM094EdeCannotLocateLocalServer;

    public static ErrorCode COPTDM095EdeCannotLocateRepositoryProperty;

    public static ErrorCode COPTDM096EdeCannotLocateRepositoryServerName;

    public static ErrorCode COPTDM097EdeCannotLocateSoftwareProductInStack;

    public static ErrorCode COPTDM098EdeCannotMoveSwitchPort;

    public static ErrorCode COPTDM099EdeCannotRebootDevice;

    /**
     * COPTDM100 to COPTDM102 cover removing, starting and stopping monitoring, and COPTDM176 to
     * COPTDM179 cover failing to invoke the matching workflows.
     */
    public static ErrorCode COPTDM100EdeCannotRemoveMonitoring;

    public static ErrorCode COPTDM101EdeCannotStartMonitoring;

    public static ErrorCode COPTDM102EdeCannotStopMonitoring;

    public static ErrorCode COPTDM103EdeCannotUninstallApp;

    public static ErrorCode COPTDM104EdeDynamicMethodInvocationError;

    public static ErrorCode COPTDM105EdeErrorInEmbeddedWorkflowExecution;

    public static ErrorCode COPTDM106EdeIncompatibleSapConnection;

    public static ErrorCode COPTDM107EdeInvalidArgument;

    public static ErrorCode COPTDM108EdeInvalidIntValue;

    public static ErrorCode COPTDM109EdeInvalidLoadBalancingAlgorithm;

    public static ErrorCode COPTDM110EdeInvalidSNMPValue;

    public static ErrorCode COPTDM111EdeInvalidSSHPath;

    public static ErrorCode COPTDM112EdeInvalidSSHUserName;

    public static ErrorCode COPTDM113EdeInvalidVariableValue;

    /**
     * COPTDM114 refuses a nested lock, and COPTDM117 and COPTDM197 cover an object not locked at
     * all and one not locked by this request.
     */
    public static ErrorCode COPTDM114EdeNestedLock;

    public static ErrorCode COPTDM115EdeNoDeviceModelAssociated; 

    public static ErrorCode COPTDM116EdeNoPowerSupplyForDevice; 

    public static ErrorCode COPTDM117EdeObjectNotLocked; 

    public static ErrorCode COPTDM118EdeOutputFileNotSpecified; 

    public static ErrorCode COPTDM119EdeSAPNoDevice; 

    public static ErrorCode COPTDM120EdeSNMPCannotReachIPAddress; 

    public static ErrorCode COPTDM121EdeUnexpectedDriverError; 

    public static ErrorCode COPTDM123EdeUnknownSNMPType; 

    public static ErrorCode COPTDM124EfileNotFound;

    /**
     * COPTDM126 to COPTDM132 mirror the missing-credential fields with invalid password, RSA, SNMP
     * and SSH forms, plus an invalid SSH config.
     */
    public static ErrorCode COPTDM126EinvalidPasswordCredentials;

    public static ErrorCode COPTDM128EinvalidProtocolType;

    public static ErrorCode COPTDM129EinvalidRSACredentials;

    public static ErrorCode COPTDM130EinvalidSNMPCredentials;

    public static ErrorCode COPTDM131EinvalidSSHConfig;

    public static ErrorCode COPTDM132EinvalidSSHCredentials;

    public static ErrorCode COPTDM133EinvalidTimeoutValue;

    public static ErrorCode COPTDM134EinvalidVLAN;

    public static ErrorCode COPTDM136EipAddressCannotBeNULL;

    public static ErrorCode COPTDM137EloadBalancerMaxCapacity;

    public static ErrorCode COPTDM138EnoDestinationDefaultRoute;

    public static ErrorCode COPTDM141EpingError;

    public static ErrorCode COPTDM142EremoteInstallerUnknownProtocol;

    public static ErrorCode COPTDM143ErootVirtualDirectoryHasToBeDefined;

    public static ErrorCode COPTDM144EserverAlreadyExists;

    public static ErrorCode COPTDM148EtdmDeviceModelDuplicate;

    public static ErrorCode COPTDM150EtdmInstallError;

    public static ErrorCode COPTDM151EtdmInvalidDriverItemFormat;

    public static ErrorCode COPTDM152EtdmMissingDriverItem;

    public static ErrorCode COPTDM153EtdmMissingDriverItemParameter;

    public static ErrorCode COPTDM154EtdmUninstallError;

    public static ErrorCode COPTDM155EtdmWorkflowExecutionError;

    /**
     * Its text puts milliseconds at the end, so by its name the time it carries is in
     * milliseconds.
     */
    public static ErrorCode COPTDM157Etimeoutinfulfillingrequestafter_milliseconds;

    public static ErrorCode COPTDM158EuiUnableToPerformLiveUpgrade;

    public static ErrorCode COPTDM159EunableFindSiteNameinXML_;

    public static ErrorCode COPTDM160EunableLocateSourcePackagePath;

    public static ErrorCode COPTDM161EunexpectedDeploymentEngineError;

    public static ErrorCode COPTDM162EunexpectedDeploymentError;

    public static ErrorCode COPTDM165EunexpectedRemoteInstallerError;

    public static ErrorCode COPTDM166EutilityPathIsNotSpecified;

    public static ErrorCode COPTDM167EvlanDoesNotExist;

    /**
     * COPTDM169 to COPTDM172 cover driver install and uninstall errors, two of them for a
     * dependent TC driver.
     */
    public static ErrorCode COPTDM169EtdmInstallErrorShowDriverStatus;

    public static ErrorCode COPTDM170EtdmInstallErrorForDependentTCdriver;

	public static ErrorCode COPTDM171EtdmPostInstallErrorDependentTCdriver;

    public static ErrorCode COPTDM172EtdmUninstallErrorShowDriverStatus;

    public static ErrorCode COPTDM173EunspecifiedConfigDirectory;

    public static ErrorCode COPTDM174EunspecifiedDriverDirectory;

    public static ErrorCode COPTDM175EinvalidDriverDocumentationItemFormat;

    public static ErrorCode COPTDM176EdeCannotInvokeConfigureMonitoringWorkflow;

    public static ErrorCode COPTDM177EdeCannotInvokeRemoveMonitoringWorkflow;

    public static ErrorCode COPTDM178EdeCannotInvokeStartMonitoringWorkflow;


    public static ErrorCode COPTDM179EdeCannotInvokeStopMonitoringWorkflow;

    /**
     * COPTDM181 to COPTDM188 cover TC driver problems: duplicate workflow names or files, an
     * unknown stack, refused upgrade or overwrite, an object still in use, a missing file and an
     * older version.
     */
    public static ErrorCode COPTDM181EDuplicateWorkflowNames;

    public static ErrorCode COPTDM182ENoSuchSoftwareStack;

    public static ErrorCode COPTDM183EUpgradeNotAllowed;

    public static ErrorCode COPTDM184EOverwriteFilesNotAllowed;

	public static ErrorCode COPTDM185EDuplicateTCDriverFile;
	
	public static ErrorCode COPTDM186ETCDriverObjectStillInUse;
	
	public static ErrorCode COPTDM187ETCDriverFileNotFound;

	public static ErrorCode COPTDM188EOlderVersionOfTCDriverFound; 
	
	/**
	 * COPTDM193 to COPTDM196 cover multiple default values, no license, no driver information and
	 * a null TC driver argument.
	 */
	public static ErrorCode COPTDM193EtdmMultipleDefaultValues;
	
    public static ErrorCode COPTDM194EtdmNoLicenseFound;

    public static ErrorCode COPTDM195EtdmNoDriverInformationFound;

    public static ErrorCode COPTDM196EinvalidArgumentTCDriverCannotBeNull;
    
    public static ErrorCode COPTDM197EdeObjectNotLockedByThisRequest;
    
    public static ErrorCode COPTDM198EtdmUsageManifestGenerator;

    
    /**
     * The last field declared; the static block that follows runs after every declaration, though
     * fields with no initializer are unaffected by that order.
     */
    public static ErrorCode COPTST001EutTestParameterSubstitution;
    
    // Fills in the public static ErrorCode fields of this class.
    static {
        // Hands this class's own Class object to init, which this class does not declare itself.
        // Class.forName called from the static initializer of the class it names returns at once,
        // because the thread already running that initialization does not wait for it again. Until
        // this line returns, every ErrorCode field is null, so nothing reached from here can rely
        // on them.
        ErrorCode.init(getClassByName("com.quasavio.kanaha.util.exception.ErrorCode")); 
    }
    
    /**
     * Takes a fully qualified class name and returns the loaded Class; the one caller passes this
     * class's own name as a literal, so renaming or moving the class without updating that literal
     * makes the lookup fail.
     */
    private static Class getClassByName(String classname) {
        try {
            // The one-argument forName loads and initializes the named class with the caller's
            // loader; for the class already being initialized on this thread it just returns the
            // Class object.
            return Class.forName(classname);
        } catch (ClassNotFoundException e) {
            // A static initializer cannot throw a checked exception, so ClassNotFoundException
            // becomes an Error; an Error thrown from the static block propagates as it is, the
            // class is then left unusable, and later uses fail with NoClassDefFoundError.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
