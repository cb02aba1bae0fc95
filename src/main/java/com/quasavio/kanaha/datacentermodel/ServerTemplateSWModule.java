package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ServerTemplateSWModuleDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * The link between a server template and one of its software modules, with the order in which
 * the module is installed.
 */
public class ServerTemplateSWModule extends DomainObject {

	private static com.quasavio.kanaha.datacentermodel.dao.ServerTemplateSWModuleDAO dao = new ServerTemplateSWModuleDAO();

	private int id = NEW_DOMAIN_OBJECT_ID;
	private int serverTemplateId;
	private int softwareModuleId;
	/**
	 * Defaults to 0, the same order the three-argument factory passes.
	 */
	private int order;

	public ServerTemplateSWModule() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		setDirty();
	}

	public int getServerTemplateId() {
		return serverTemplateId;
	}

	public void setServerTemplateId(int serverTemplateId) {
		this.serverTemplateId = serverTemplateId;
		setDirty();
	}

	public int getSoftwareModuleId() {
		return softwareModuleId;
	}

	public void setSoftwareModuleId(int softwareModuleId) {
		this.softwareModuleId = softwareModuleId;
		setDirty();
	}

	/**
	 * @return the install order of the module in the template
	 */
	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
		setDirty();
	}

	/**
	 * Create and persist a link with the default order, 0.
	 */
	public static ServerTemplateSWModule createServerTemplateSWModule(Connection context, int serverTemplateId, int moduleId) {
		// Every link made this way gets order 0, so links created through it share one order
		// value.
		return createServerTemplateSWModule(context, serverTemplateId, moduleId, 0);
	}

	/**
	 * Create and persist a link with the given order.
	 */
	public static ServerTemplateSWModule createServerTemplateSWModule(Connection context, int serverTemplateId, int moduleId,
			int order) {
		// The setters mark this new object dirty before it is inserted.
		ServerTemplateSWModule assoc = new ServerTemplateSWModule();
		assoc.setServerTemplateId(serverTemplateId);
		assoc.setSoftwareModuleId(moduleId);
		assoc.setOrder(order);
		// If the insert fails, no link is returned and the SQLException is rethrown wrapped.
		try {
			// The insert writes the new id back into the link.
			dao.insert(context, assoc);
			return assoc;
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find the links of a server template.
	 */
	public static Collection findByServerTemplateId(Connection context, int serverTemplateId) {
		try {
			// Returns the DAO's raw Collection unchanged. The DAO method name is spelled with a
			// lower-case t.
			return dao.findByServertemplateId(context, serverTemplateId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Find the links of a software module.
	 */
	public static Collection findBySoftwareModuleId(Connection context, int softwareModuleId) {
		try {
			return dao.findBySoftwareModuleId(context, softwareModuleId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	public void delete(Connection context) {
		try {
			// Deletes the row with this object's current id. The object's fields are left as they
			// are.
			dao.delete(context, getId());
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Writes all four fields through the DAO. An SQLException is rethrown wrapped.
	 */
	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
