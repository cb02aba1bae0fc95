/*
 * Models a software product record in the data center model and manages its persistence through
 * one shared static DAO, wrapping each caught SQLException in DataCenterSystemException. The
 * creation factories build the object, insert it to obtain an id, then attach an optional File and
 * assign the default access domain, in that order because both steps need the new id.
 * Single-product finders pass the result through canRead and return null when it fails, while the
 * collection finders return the DAO results directly. Deletion removes or detaches dependent
 * records before the product row itself. Requirements are read through a per-instance cache that
 * addRequirement resets.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.SoftwareProductDAO;
import com.quasavio.kanaha.util.exception.DcmAccessException;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ObjectNotFoundException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SoftwareProduct extends DcmObject implements Consumer {
    /**
     * One DAO instance is shared by every SoftwareProduct and every static finder, so it must hold
     * no per-call state.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.SoftwareProductDAO dao = new SoftwareProductDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Acme Systems\n" + "5724-F75\n" + "(C) Copyright Acme Systems  2003, 2004, 2005, 2006\n" + "All Rights Reserved\n" + "US Government Users Restricted Rights -Use, duplication or \n" + "disclosure restricted by GSA ADP Schedule Contract with Acme Systems";

    public static String SOFTWARE_REPOSITORY_HOST = "SoftwareRepositoryHost";

    public static final int DEFAULT_CATEGORY = 0;

    /**
     * Passed to the DcmObject constructor and to deleteChildObjectsAndAssociations, so both see
     * the same object type for products.
     */
    public static final DcmObjectType TYPE = DcmObjectType.getType(SoftwareProduct.class);

    /**
     * Each product object has its own cache; addRequirement resets it so the next getRequirements
     * call reloads from the requirement links.
     */
    private RequirementsCache requirementsCache = new RequirementsCache();

    private boolean draft;

    private String description;

    private String version;

    private String buildNumber;

    private String configurationData;

    private String licenceFile;

    private boolean service;

    private Integer typeId;

    private String installPath;

    private Integer fileRepositoryId;

    private int statusId;

    public SoftwareProduct() {
    }

    /**
     * Fills every field directly and does no database work; typeId is boxed into an Integer, so
     * the field is never null after this constructor, though setTypeId can later set null.
     */
    public SoftwareProduct(int id, String name, String locale, String description, String version, String buildNumber, String installPath, String configurationData, String licenceFile, boolean service, int typeId, Integer fileRepositoryId, int statusId, boolean draft) {
        super(id, TYPE, name);
        super.setLocale(locale);
        this.description = description;
        this.version = version;
        this.buildNumber = buildNumber;
        this.installPath = installPath;
        this.configurationData = configurationData;
        this.licenceFile = licenceFile;
        this.service = service;
        this.typeId = new Integer(typeId);
        this.fileRepositoryId = fileRepositoryId;
        this.statusId = statusId;
        this.draft = draft;
    }

    public SoftwareProduct(int id, String name, String locale, String description, String version, String installPath, String configurationData, String licenceFile, boolean service, int typeId, Integer fileRepositoryId, int statusId, boolean draft) {
        // Same as the full constructor with a null build number.
        this(id, name, locale, description, version, null, installPath, configurationData, licenceFile, service, typeId, fileRepositoryId, statusId, draft);
    }

    public static SoftwareProduct createSoftwareProduct(Connection context, String name, String locale, String description, String version, String file, String installPath, String configurationData, String licenceFile, boolean service, int typeId, Integer fileRepositoryId, int statusId, boolean draft) {
        // The -1 id is only a placeholder: the overload it reaches replaces it with the id
        // returned by dao.insert.
        return createSoftwareProduct(context, -1, name, locale, description, version, file, installPath, configurationData, licenceFile, service, typeId, fileRepositoryId, statusId, draft);
    }

    public static SoftwareProduct createSoftwareProduct(Connection context, int id, String name, String locale, String description, String version, String buildNumber, String fileName, String installPath, String configurationData, String licenceFile, boolean service, int typeId, Integer fileRepositoryId, int statusId, boolean draft) {
        File file = null;
        // A null or empty file name means the product gets no File at all.
        if (fileName != null && fileName.length() > 0) {
            // The File is created before the product row exists, so it starts with a null owner
            // and is linked once the product id is known.
            file = File.createFile(context, installPath, locale, null, fileName, null, null, null, null);
        }

        SoftwareProduct prod = new SoftwareProduct(id, name, locale, description, version, buildNumber, installPath, configurationData, licenceFile, service, typeId, fileRepositoryId, statusId, draft);
        try {
            // The id from the insert overwrites whatever id was passed in, including -1 from the
            // id-less overload.
            prod.setId(dao.insert(context, prod));

            if (file != null) {
                // Links the earlier-created File to the new product, which lets getFile and
                // deleteFile find it by owner id.
                file.setOwnerId(new Integer(prod.getId()));
                file.update(context);
            }

            // Needs the id assigned by the insert, so it must come after dao.insert.
            AccessControlManager.setDefaultAccessDomain(context, prod.getId());

            return prod;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareProduct createSoftwareProduct(Connection context, int id, String name, String locale, String description, String version, String fileName, String installPath, String configurationData, String licenceFile, boolean service, int typeId, Integer fileRepositoryId, int statusId, boolean draft) {
        // Delegates with a null build number.
        return createSoftwareProduct(context, id, name, locale, description, version, null, fileName, installPath, configurationData, licenceFile, service, typeId, fileRepositoryId, statusId, draft);
    }

    /**
     * Takes an already built product and returns the id from dao.insert rather than the product
     * object; it creates no File.
     */
    public static int createSoftwareProduct(Connection context, SoftwareProduct prod) {

        try {
            int prodId = dao.insert(context, prod);

            AccessControlManager.setDefaultAccessDomain(context, prodId);

            return prodId;

        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareProduct createSoftwareProductForImport(Connection context, int id, String name, String locale, String description, String version, String fileName, String installPath, String configurationData, String licenceFile, boolean service, int typeId, Integer fileRepositoryId, int statusId, boolean draft) {
        // Delegates with a null build number, like the non-import overload.
        return createSoftwareProductForImport(context, id, name, locale, description, version, null, fileName, installPath, configurationData, licenceFile, service, typeId, fileRepositoryId, statusId, draft);
    }

    public static SoftwareProduct createSoftwareProductForImport(Connection context, String name, String locale, String description, String version, String file, String installPath, String configurationData, String licenceFile, boolean service, int typeId, Integer fileRepositoryId, int statusId, boolean draft) {
        // Uses -1 as a placeholder id, replaced after the insert.
        return createSoftwareProductForImport(context, -1, name, locale, description, version, file, installPath, configurationData, licenceFile, service, typeId, fileRepositoryId, statusId, draft);
    }

    public static SoftwareProduct createSoftwareProductForImport(Connection context, int id, String name, String locale, String description, String version, String buildNumber, String fileName, String installPath, String configurationData, String licenceFile, boolean service, int typeId, Integer fileRepositoryId, int statusId, boolean draft) {
        File file = null;
        if (fileName != null && fileName.length() > 0) {
            // A null install path becomes an empty string here, but only when a file name is
            // given, and the converted value is also what the product stores.
            if (installPath == null) {
                installPath = "";
            }
            // Unlike createSoftwareProduct, the file name is passed as the second argument and the
            // install path as the fifth.
            file = File.createFile(context, fileName, locale, null, installPath, null, null, null, null);
        }

        SoftwareProduct prod = new SoftwareProduct(id, name, locale, description, version, buildNumber, installPath, configurationData, licenceFile, service, typeId, fileRepositoryId, statusId, draft);
        try {
            // Same order as createSoftwareProduct: insert to get the id, link the File to that id,
            // then set the access domain.
            prod.setId(dao.insert(context, prod));

            if (file != null) {
                file.setOwnerId(new Integer(prod.getId()));
                file.update(context);
            }

            AccessControlManager.setDefaultAccessDomain(context, prod.getId());

            return prod;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public String getDescription() {
        // Null becomes an empty string, as in getConfigurationData, getInstallPath, getLicenceFile
        // and getVersion; getBuildNumber returns null as stored.
        return description == null ? "" : description;
    }

    public void setProductId(int productId) {
        // Product id and object id are the same value; getProductId reads it back through getId.
        setId(productId);
    }

    public boolean isDraft() {
        return draft;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getConfigurationData() {
        return configurationData == null ? "" : configurationData;
    }

    public String getInstallPath() {
        return installPath == null ? "" : installPath;
    }

    public String getLicenceFile() {
        return licenceFile == null ? "" : licenceFile;
    }

    public int getProductId() {
        return getId();
    }

    public String getVersion() {
        return version == null ? "" : version;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    /**
     * @param configurationData
     *            The configurationData to set.
     */
    public void setConfigurationData(String configurationData) {
        this.configurationData = configurationData;
    }

    /**
     * @param description
     *            The description to set.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param installPath
     *            The installPath to set.
     */
    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    /**
     * @param licenceFile
     *            The licenceFile to set.
     */
    public void setLicenceFile(String licenceFile) {
        this.licenceFile = licenceFile;
    }

    public File getFile(Connection context) {
        // Files are looked up by owner id, so only files linked to this product are found.
        Collection files = File.findByOwnerId(context, getId());

        for (Iterator it = files.iterator(); it.hasNext();) {
            File file = (File) it.next();

            // Returns the first file the lookup yields and ignores any others; with no files the
            // loop never runs and null is returned.
            return file;
        }

        return null;
    }

    /**
     * Reuses the first existing file by changing its path, otherwise creates a new file owned by
     * this product. The changed path of an existing file is written back here.
     */
    public void setFile(Connection context, String fileName) {
        Collection files = File.findByOwnerId(context, getId());

        Iterator it = files.iterator();
        // If the product owns files, only the first is repathed; any further files keep their
        // paths.
        if (it.hasNext()) {
            File oldFile = (File) it.next();

            oldFile.setPath(fileName);
            oldFile.update(context);
        } else {
            // With no existing file, a new one is created owned by this product's id, so the
            // product must already have an id.
            File.createFile(context, null, null, new Integer(getId()), fileName, null, null, null, null);
        }
    }

    public boolean isService() {
        return service;
    }

    public void setService(boolean service) {
        this.service = service;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public boolean equals(Object obj) {
        if (obj instanceof SoftwareProduct) {
            // Equality rests only on the id, so two objects with the same id are equal even when
            // their other fields differ.
            return ((SoftwareProduct) obj).getId() == getId();
        } else {
            return false;
        }
    }

    protected void doUpdate(Connection context) {
        // The update permission check runs before any write, so a denied caller changes nothing in
        // the database.
        assertCanUpdate(context, getId());

        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareProduct findById(Connection context, int id) {
        try {
            SoftwareProduct softwareProduct = dao.findByProductId(context, id);
            // The product from the DAO is returned only if canRead allows it; otherwise the caller
            // gets null, the same as for a missing product.
            return canRead(context, softwareProduct) ? softwareProduct : null;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareProduct findByName(Connection context, String name) {
        try {
            SoftwareProduct softwareProduct = dao.findByName(context, name);
            return canRead(context, softwareProduct) ? softwareProduct : null;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareProduct findByNameAndVersion(Connection context, String name, String version) {
        try {
            SoftwareProduct softwareProduct = dao.findByNameAndVersion(context, name, version);
            return canRead(context, softwareProduct) ? softwareProduct : null;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareProduct findByNameAndBuildNumber(Connection context, String name, String buildNumber) {
        try {
            SoftwareProduct softwareProduct = dao.findByNameAndBuildNumber(context, name, buildNumber);
            return canRead(context, softwareProduct) ? softwareProduct : null;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    protected static Collection findByBuildNumber(Connection conn, String buildNumber) {
        try {
            // Returned as the DAO gives it, with no canRead filtering, like the other collection
            // finders below.
            return dao.findByBuildNumber(conn, buildNumber);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    static Collection findByAssociatedModule(Connection context, int moduleId) {
        try {
            return dao.findByAssociatedModuleId(context, moduleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findBySoftwareType(Connection context, int typeId) {
        try {
            return dao.findByType(context, new Integer(typeId));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    protected static Collection findByFileRepositoryId(Connection conn, Integer fileRepositoryId) {
        try {
            return dao.findByFileRepositoryId(conn, fileRepositoryId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * This method returns a collection of all the standalone software products.
     * 
     * @param context
     * @return Collection.
     */
    public static Collection findAllStandalones(Connection context) {
        try {
            return dao.findAllStandalones(context);
        } catch (SQLException exe) {
            throw new DataCenterSystemException(exe);
        }
    }

    /**
     * This method returns a collection of all software products which are not
     * patches
     * 
     * @param context
     * @return Collection.
     */
    public static Collection findAllExceptPatches(Connection context) {
        try {
            return dao.findNotIncludingPatches(context);
        } catch (SQLException exe) {
            throw new DataCenterSystemException(exe);
        }
    }

    public static SoftwareModule getSoftwareModule(Connection context, int productId) {
    	// Finds the module whose associated installable is this product id; the result may be
    	// null.
    	return SoftwareModule.findByAssociatedInstallableId(context, productId);
    }
    
    public static Collection getSoftwareStackEntries(Connection context, int id) {
        // The product's stack entries come through its associated software module.
        SoftwareModule module = SoftwareModule.findByAssociatedInstallableId(context, id);
        if (module != null) {
            return SoftwareModule.getSoftwareStackEntries(context, module.getId());
        }
        // Null, not an empty collection, when no module is associated with the product.
        return null;
    }

    public void delete(Connection context) {
	    delete(context, getId());
    }
    
    public static void delete(Connection context, int id) {
        // Checked before any dependent record is touched, so a denied delete leaves everything
        // intact.
        assertCanUpdate(context, id);
        
        try {
        	// delete associated entities
        	// SoftwareInstallationMechanisms
        	SoftwareProduct.deleteSoftwareInstallationMechanisms(context, id);
        	// File
        	SoftwareProduct.deleteFile(context, id);
        	// SoftwareInstallableRequirement
        	SoftwareProduct.deleteRequirementsAssociation(context, id);
        	// Disconnect SoftwareInstallations
        	SoftwareProduct.disconnectSoftwareInstallations(context, id);
        	
        	// Runs after the product-specific cleanup and before the product row goes, so no
        	// dependent record still refers to the product when dao.delete runs.
        	DcmObject.deleteChildObjectsAndAssociations(context, id, TYPE);
        	
        	dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static void deleteSoftwareInstallationMechanisms(Connection context, int id) {
        SoftwareInstallationMechanism.deleteBySoftwareProduct(context, id);
    }

    public static void deleteFile(Connection context, int id) {
        // Removes every file whose owner id is this product, including the one attached at
        // creation or by setFile.
        File.deleteByOwnerId(context, id);
    }

    public static void deleteRequirementsAssociation(Connection context, int id) {
        // Each link between this product and a requirement is deleted by the pair of product id
        // and requirement id.
        Collection instReqsAssocs = SoftwareInstallableRequirement.findBySoftwareInstallableId(context, id);
		Iterator instReqsAssocsIterator = instReqsAssocs.iterator();
		while (instReqsAssocsIterator.hasNext()) {
			SoftwareInstallableRequirement sir = (SoftwareInstallableRequirement) instReqsAssocsIterator.next();
			SoftwareInstallableRequirement.delete(context, id, sir.getRequirementId());
		}
    }

    public static boolean isHostPlatformSoftware(Connection context, int id) {
        // Goes through findById, so the product must be readable under canRead for the lookup to
        // return it.
        SoftwareProduct product = SoftwareProduct.findById(context, id);

        // Compares the boxed type id with SoftwareType.HOST_PLATFORM.
        return (product.getTypeId().intValue() == SoftwareType.HOST_PLATFORM);
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public Integer getFileRepositoryId() {
        return fileRepositoryId;
    }

    public void setFileRepositoryId(Integer fileRepositoryId) {
        this.fileRepositoryId = fileRepositoryId;
        
        // Unlike the plain field setters in this class, this one also calls setDirty.
        setDirty();
    }
    
    /**
     * @see com.quasavio.kanaha.datacentermodel.Consumer#getRequirements(Connection)
     */

    public Requirement[] getRequirements(Connection context) {
        // Comes from the per-instance cache, which the cache fills using this product.
        Map cachedReqs = getCachedRequirements(context);
        // The array order follows the cache map's values order.
        return (Requirement[]) cachedReqs.values().toArray(new Requirement[cachedReqs.size()]);
    }

    /**
     * @see com.quasavio.kanaha.datacentermodel.Consumer#getFilteredRequirements(boolean, Connection)
     */
    public Requirement[] getFilteredRequirements(boolean hosting, Connection context) {
        // a software product has no filtered requirements
    	return new Requirement[0];
    }

    /**
     * Adds a requirement to this SoftwareProduct.
     * 
     * @param conn
     * @param req
     */
    public void addRequirement(Connection conn, Requirement req) {
        SoftwareInstallableRequirement.create(conn, getId(), req.getId());
        // Resetting after creating the link keeps getRequirements from returning a list without
        // the new requirement.
        requirementsCache.reset();
    }

    /**
     * @see com.quasavio.kanaha.datacentermodel.Consumer#getHostingRequirements(Connection)
     */
    public Requirement[] getHostingRequirements(Connection context) {
    	// A new empty array rather than null, so callers can iterate the result without a null
    	// check.
    	return new Requirement[0];
    }

    /**
     * Retrieves a list of all requirements for this object.
     * 
     * @param conn
     * @return - Requirement array.
     */
    public Requirement[] getNonCachedRequirements(Connection conn) {
        // Bypasses the cache and queries the database every time.
        List nonCachedReqs = new ArrayList();

        Collection reqs = SoftwareInstallableRequirement.findBySoftwareInstallableId(conn, getId());

        for (Iterator iterator = reqs.iterator(); iterator.hasNext();) {
            SoftwareInstallableRequirement smr = (SoftwareInstallableRequirement) iterator.next();

            // One Requirement.findById call per link, so a product with n requirements costs n
            // lookups after the link query.
            nonCachedReqs.add(Requirement.findById(conn, smr.getRequirementId()));
        }

        return (Requirement[]) nonCachedReqs.toArray(new Requirement[nonCachedReqs.size()]);
    }

    /**
     * Returns the cached map of Requirements of this product.
     * 
     * @return Map
     */
    public Map getCachedRequirements(Connection context) {
        // The cache receives this product so it can load the requirements on first use and keep
        // them until reset.
        return requirementsCache.getCachedRequirements(context, this);
    }

    /**
     * Returns the actual requirement data which is composed of a List of
     * SoftwareInstallableRequirements.
     * 
     * @param context
     * @return Collection - of SoftwareInstallableRequirements
     */
    public Collection getRequirementData(Connection context) {
        // Returns the link records themselves, not the Requirement objects they refer to.
        return SoftwareInstallableRequirement.findBySoftwareInstallableId(context, getId());
    }

	  /**
	   * Returns the single original file of the given installable.
	   * @param conn - Connection
	   * @param softwareInstallableId
	   * @return File
	   */
	  public static File getOriginalFile( Connection conn , int softwareInstallableId)
	      {      
	          // Files owned by the installable that have a file repository set.
	          Collection files = File.findByOwnerIdAndNotNullFileRepository( conn , softwareInstallableId );
	          // Files from the second query are added to the same collection, so the size check
	          // below counts both sets together.
	          files.addAll( File.findByOwnerIdAndNullManagedSystem( conn , softwareInstallableId ) );
	          // Exactly one file must remain: none raises ObjectNotFoundException, and two or more
	          // raise DcmAccessException.
	          if( files.size() == 0 )
	          {
	              throw new ObjectNotFoundException( ErrorCode.COPTDM124EfileNotFound );
	          }
	          else if( files.size() > 1 )
	          {
	              throw new DcmAccessException( ErrorCode.COPCOM084EdcmRecordNotUnique , "More then one file associated with installable "+softwareInstallableId );
	          }
	          return (File)files.iterator().next();
	      }    
	    
    /**
     * Disconnects the software installations connected to the product when
     * the product is deleted.
     * 
     * @param context
     * @param productId
     */
    public static void disconnectSoftwareInstallations(Connection context, int productId) {
        // Finds every installation that records this product id.
        Collection installations = SoftwareInstallation.findByProductId(context, new Integer(productId));

        for (Iterator iterator = installations.iterator(); iterator.hasNext();) {
            SoftwareInstallation installation = (SoftwareInstallation) iterator.next();

            // Breaks the connection between the SI and the
            // SoftwareProduct.
            installation.setSoftwareProductId(null);
            // The installation record is kept and only loses its product link, which delete needs
            // before the product row is removed.
            installation.update(context);
        }
    }

    /**
     * Returns whether the requirements of this product are a superset of the
     * requirements of the other product.
     */
    public boolean supersedesRequirements(Connection conn, SoftwareProduct otherProduct) {        
        // Both requirement lists come from each product's own cache, so a link added without
        // addRequirement may not show up here.
        Requirement[] thisRequirements = getRequirements(conn);
        Requirement[] otherRequirements = otherProduct.getRequirements(conn);
        // The superset test itself is done by Requirement.isSuperset on the two arrays.
        boolean result = Requirement.isSuperset(thisRequirements, otherRequirements);        
        return result;
    }

    /**
     * @param conn -
     *            Connection
     * @param name -
     *            String parameter
     * @return Collection - of SoftwareProducts
     */
    public static Collection findByNameSearch(Connection conn, String name) {
        try {
            // Returns the DAO search result with no canRead filtering, unlike findByName.
            return dao.findByNameSearch(conn, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
