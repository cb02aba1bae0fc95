package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.NetworkTopologyTemplateDAO;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A network topology template: a DCM object holding the topology as an XML document.
 */
public class NetworkTopologyTemplate extends DcmObject {
	private static com.quasavio.kanaha.datacentermodel.dao.NetworkTopologyTemplateDAO dao = new NetworkTopologyTemplateDAO();

	private String xml;

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		// Every setter here sets dirty first; doUpdate then writes the whole object, XML included,
		// through the DAO.
		dirty = true;
		this.xml = xml;
	}

	protected void doUpdate(Connection context) {
		try {
			// SQL errors come back unchecked as DataCenterSystemException, as with every DAO call
			// in these classes.
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
