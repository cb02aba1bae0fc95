/*
 * Holds one catalogue entry of a repository in memory and moves it to and from storage through one
 * DAO shared by every instance. Each setter stores its value and then calls setDirty, so any
 * change flags the object, the id included. createPatchCatalogItem builds a new item through those
 * setters and inserts it, while findByRepositoryId, delete and doUpdate pass straight to the DAO.
 * Each SQLException is rethrown wrapped in DataCenterSystemException, which needs no throws
 * clause, so callers see only unchecked failures.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.PatchCatalogItemDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A patch listed in the catalogue of an update repository, with the vendor's identification of
 * the patch, where it can be installed from and whether it is selected for import.
 */
public class PatchCatalogItem extends DomainObject {

	/**
	 * Typed as the DAO interface but built from the Oracle implementation imported above. Because
	 * it is static, one DAO serves every item, and the connection is passed in on each call.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.PatchCatalogItemDAO dao = new PatchCatalogItemDAO();

	/**
	 * Starts at the inherited NEW_DOMAIN_OBJECT_ID and keeps that value for an item that has not
	 * been inserted.
	 */
	private int patchCatalogItemId = NEW_DOMAIN_OBJECT_ID;
	private String name;
	private int repositoryId;
	private String title;
	private boolean doImport;
	private String description;
	private String vendorPatchIdentification;
	private String installablePatchURL;
	private String targetSoftwareProductName;
	/**
	 * Not among the arguments of createPatchCatalogItem, so a newly created item carries Java's
	 * default of 0 unless setImportCount is called.
	 */
	private int importCount;

	public PatchCatalogItem() {
	}

	public int getPatchCatalogItemId() {
		return patchCatalogItemId;
	}

	public void setPatchCatalogItemId(int patchCatalogItemId) {
		this.patchCatalogItemId = patchCatalogItemId;
		setDirty();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		setDirty();
	}

	public int getRepositoryId() {
		return repositoryId;
	}

	public void setRepositoryId(int repositoryId) {
		this.repositoryId = repositoryId;
		setDirty();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
		setDirty();
	}

	public boolean isDoImport() {
		return doImport;
	}

	public void setDoImport(boolean doImport) {
		this.doImport = doImport;
		setDirty();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		setDirty();
	}

	public String getVendorPatchIdentification() {
		return vendorPatchIdentification;
	}

	public void setVendorPatchIdentification(String vendorPatchIdentification) {
		this.vendorPatchIdentification = vendorPatchIdentification;
		setDirty();
	}

	public String getInstallablePatchURL() {
		return installablePatchURL;
	}

	public void setInstallablePatchURL(String installablePatchURL) {
		this.installablePatchURL = installablePatchURL;
		setDirty();
	}

	public String getTargetSoftwareProductName() {
		return targetSoftwareProductName;
	}

	public void setTargetSoftwareProductName(String targetSoftwareProductName) {
		this.targetSoftwareProductName = targetSoftwareProductName;
		setDirty();
	}

	public int getImportCount() {
		return importCount;
	}

	public void setImportCount(int importCount) {
		this.importCount = importCount;
		setDirty();
	}

	/**
	 * Create and persist a catalogue item of the given repository.
	 */
	public static PatchCatalogItem createPatchCatalogItem(Connection context, int repositoryId, String name, boolean doImport,
			String title, String description, String vendorPatchIdentification, String installablePatchURL,
			String targetSoftwareProductName) {
		// importCount and the id are left untouched here, so the id still holds its new-object
		// value when the item reaches the insert.
		PatchCatalogItem item = new PatchCatalogItem();
		item.setRepositoryId(repositoryId);
		item.setName(name);
		item.setDoImport(doImport);
		item.setTitle(title);
		item.setDescription(description);
		item.setVendorPatchIdentification(vendorPatchIdentification);
		item.setInstallablePatchURL(installablePatchURL);
		item.setTargetSoftwareProductName(targetSoftwareProductName);
		try {
			// The insert writes the new id back into the item.
			dao.insert(context, item);
			return item;
		} catch (SQLException e) {
			// On failure nothing is returned: the caller gets the unchecked wrapper and the
			// half-built item is dropped.
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find the catalogue items of a repository.
	 */
	public static Collection findByRepositoryId(Connection context, int repositoryId) {
		try {
			return dao.findByRepositoryId(context, repositoryId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public void delete(Connection context) {
		try {
			// Deletion goes by id alone. No other field is read, and the in-memory object is left
			// as it was.
			dao.delete(context, getPatchCatalogItemId());
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	protected void doUpdate(Connection context) {
		try {
			// Passes the whole object, so the DAO sees every field as it stands now, not only the
			// ones changed since loading.
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
