/*
 * Stand-in for com.ibm.tivoli.cds.dbaccess.admin.PackageManager of the content-delivery service
 * (a separate server that distributes software packages), which is not part of this project.
 * Only the member FileTransfer calls is here.
 */
package com.ibm.tivoli.cds.dbaccess.admin;

import com.ibm.webahead.downloadgrid.exception.DatabaseException;

/**
 * Administers the packages of the content-delivery service.
 */
public class PackageManager {

	/**
	 * Deletes the distribution plan history of a package. No content-delivery server runs beside
	 * this project, so no plan history is kept and there is nothing to delete.
	 */
	public static void deletePlanHistoryByPackage(String packageId) throws DatabaseException {
	}
}
