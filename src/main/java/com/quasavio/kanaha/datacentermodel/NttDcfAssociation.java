package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.NttDcfAssociationDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Associates a network topology template with a data centre fragment. Associations are only
 * inserted and deleted.
 */
public class NttDcfAssociation extends DomainObject {
	private static com.quasavio.kanaha.datacentermodel.dao.NttDcfAssociationDAO dao = new NttDcfAssociationDAO();

	/**
	 * Stays NEW_DOMAIN_OBJECT_ID until an id is given through setId.
	 */
	private int id = NEW_DOMAIN_OBJECT_ID;
	private int nttId;
	private int dcfId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		// Setting the id also marks the object dirty, like the other setters.
		dirty = true;
		this.id = id;
	}

	public int getNttId() {
		return nttId;
	}

	public void setNttId(int nttId) {
		dirty = true;
		this.nttId = nttId;
	}

	public int getDcfId() {
		return dcfId;
	}

	public void setDcfId(int dcfId) {
		dirty = true;
		this.dcfId = dcfId;
	}

	/**
	 * Returns the associations of the data centre fragment, empty if it has none.
	 */
	public static Collection findByDataCentreFragment(Connection context, int dcfId) {
		try {
			// SQL errors are rethrown unchecked; callers see only DataCenterSystemException.
			return dao.findByDcfId(context, dcfId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * The DAO has no update; an association is changed by deleting it and inserting a new one.
	 */
	protected void doUpdate(Connection context) {
		throw new DataCenterSystemException(ErrorCode.COPCOM168EdcmUpdateNotSupported, "NttDcfAssociation");
	}
}
