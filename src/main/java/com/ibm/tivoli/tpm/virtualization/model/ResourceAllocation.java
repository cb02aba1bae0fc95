package com.ibm.tivoli.tpm.virtualization.model;

import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.Resource;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;
import com.quasavio.kanaha.datacentermodel.util.SqlStatementHelper;
import com.quasavio.kanaha.datacentermodel.util.SqlUpdateStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * What a virtual server is given of one resource type: how many, of what size, from which resource
 * group, and whether it is shared. A host resource held by the allocation carries the allocation's
 * id in its Resource.RESOURCE_ALLOCATION_PROPERTY property.
 */
public class ResourceAllocation implements ResourceAllocationInterface {

	/**
	 * 0 unless the object was read by findByServer; there is no setter.
	 */
	private int id;
	private int serverId;
	private int resourceType;
	private int howMany;
	private double size;
	private String groupName;
	private boolean shared;

	public ResourceAllocation() {
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public int getHowMany() {
		return howMany;
	}

	public void setHowMany(int howMany) {
		this.howMany = howMany;
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public boolean isShared() {
		return shared;
	}

	public void setShared(boolean shared) {
		this.shared = shared;
	}

	/**
	 * Finds the allocations of a virtual server; ManagedSystem calls this by reflection.
	 */
	public static Collection findByServer(Connection conn, final Integer serverId) {
		try {
			return new SqlSelectStatementTemplate(conn) {
				protected SqlStatement getSql() {
					return new SqlStatement(
						"ra.resource_allocation_id, ra.server_id, ra.resource_type, ra.how_many, ra.alloc_size, ra.group_name, ra.is_shared",
						"resource_allocation ra",
						"ra.server_id = ?",
						"ra.resource_allocation_id");
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					SqlStatementHelper.setInteger(stmt, 1, serverId);
				}

				// Column positions follow the select list, 1 to 7.
				protected Object getValueObject(ResultSet rset) throws SQLException {
					ResourceAllocation newObject = new ResourceAllocation();
					// Set directly because there is no setter for the id.
					newObject.id = rset.getInt(1);
					newObject.setServerId(rset.getInt(2));
					newObject.setResourceType(rset.getInt(3));
					newObject.setHowMany(rset.getInt(4));
					newObject.setSize(rset.getDouble(5));
					newObject.setGroupName(rset.getString(6));
					newObject.setShared(SqlStatementHelper.getBoolean(rset, 7));
					return newObject;
				}
			}.select(false);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Returns the resources that carry this allocation's id. A resource is held as soon as it
	 * carries the id, so none is pending and the flag does not change the result.
	 */
	public Collection getResources(Connection conn, boolean pending) {
		Collection resources = new ArrayList();
		// The property holds the id as a decimal string, e.g. id 42 is stored as "42". The
		// returned ids are Integers.
		Iterator ids = DcmObjectProperty.findDcmObjectIdsByProperty(conn, Resource.RESOURCE_ALLOCATION_PROPERTY, String.valueOf(id)).iterator();
		while (ids.hasNext()) {
			resources.add(Resource.findResourceById(conn, ((Integer) ids.next()).intValue()));
		}
		return resources;
	}

	/**
	 * Removes the allocation row; the resources keep their allocation property.
	 */
	public void delete(Connection conn) {
		// Only the row goes; resources keep pointing at this id. To free them, call
		// deallocateResourceAllocation, which works from the id field alone, before or after this.
		try {
			new SqlUpdateStatementTemplate(conn) {
				protected String getSql() {
					return "DELETE FROM resource_allocation WHERE resource_allocation_id = ?";
				}

				protected void bindParams(PreparedStatement stmt) throws SQLException {
					stmt.setInt(1, id);
				}
			}.update();
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

	/**
	 * Releases every resource the allocation holds by removing its allocation property; the
	 * allocation row stays.
	 */
	public void deallocateResourceAllocation(Connection conn) {
		Iterator iter = getResources(conn, true).iterator();
		while (iter.hasNext()) {
			Resource resource = (Resource) iter.next();
			// Only the allocation property under DEFAULT_COMPONENT is removed; the resource itself
			// stays.
			DcmObjectProperty.deleteProperty(conn, resource.getId(), Resource.DEFAULT_COMPONENT, Resource.RESOURCE_ALLOCATION_PROPERTY);
		}
	}
}
