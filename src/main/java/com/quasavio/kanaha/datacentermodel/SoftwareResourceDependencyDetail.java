/*
 * Stores a name attached to a software resource dependency: each detail has its own id, the
 * dependency id and the name. Creating one inserts it at once through a shared static DAO, which
 * getDAO also hands out. Lookup by dependency id and delete by id go through the same DAO, with
 * each SQLException wrapped in DataCenterSystemException. Updates are refused because doUpdate
 * always throws.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareResourceDependencyDetailDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class SoftwareResourceDependencyDetail extends DomainObject {

	/**
	 * The field is declared with the type from the dao package but holds the implementation from
	 * the oracle package. getDAO returns this same instance.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDependencyDetailDAO dao = new SoftwareResourceDependencyDetailDAO();

	public static com.quasavio.kanaha.datacentermodel.dao.SoftwareResourceDependencyDetailDAO getDAO() {
		return dao;
	}

	public SoftwareResourceDependencyDetail () {
		super();
	}

	/**
	 * This constructor is protected, and here it is used only by the create method, which passes
	 * -1 as the id.
	 */
	protected SoftwareResourceDependencyDetail(int id, int dependencyId, String name) {
		this.id = id;
		this.dependencyId = dependencyId;
		this.name = name;
	}

	public static final String IBM_COPYRIGHT ="Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static SoftwareResourceDependencyDetail createSoftwareResourceDependencyDetail(Connection context,
				  int dependencyId, String name) {
		try{
			// -1 is the id placeholder. The DAO's insert stores the new id back into the object, so
			// the returned object has the id of the stored row.
			SoftwareResourceDependencyDetail softwareResourceDependencyDetail = new SoftwareResourceDependencyDetail(-1, dependencyId, name);
			dao.insert(context, softwareResourceDependencyDetail);
			return softwareResourceDependencyDetail;
		}catch(SQLException e){
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Passes the dependency id to the DAO's findByDependencyId and returns its collection
	 * unchanged.
	 */
	public static Collection findBySoftwareResourceDependencyId(Connection conn, int dependencyId) {
		try {
			return dao.findByDependencyId(conn, dependencyId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}


	private int id;

	private int dependencyId;

	private String name;

	public int getId() {
		return id;
	}

	public int getDependencyId() {
		return dependencyId;
	}

	public String getName() {
		return name;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setDependencyId(int dependencyId) {
		this.dependencyId = dependencyId;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Always throws, naming this class, so a detail is changed only by deleting it and creating it
	 * again.
	 */
	protected void doUpdate(Connection context) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported,
				                            "SoftwareResourceDependencyDetail");
	}

	/**
	 * Deletes by this object's id; if the object came from createSoftwareResourceDependencyDetail,
	 * that id is the one its insert assigned.
	 */
	public void delete(Connection ctx) {
		delete (ctx, getId());
	}

    /**
     * Deletes the detail with that id.
     */
    public static void delete (Connection ctx, int id) {
        // Works by id alone, so a caller does not need a loaded object.
        try {
            dao.delete(ctx, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
