package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectPropertyTemplateDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * DcmObjectPropertyTemplate - A collection of <code>Property Key Name</code>s. An object of this
 * class also has a reference to <code>Device Model</code> so that the user can be allowed to create
 * any number templates for any <code>Device Model</code>. The constructor is declared protected
 * whereas user would be using the factory method for creation. The user can add any number of
 * TemplateProperty objects. A template property contains information about key name/description.
 */

public class DcmObjectPropertyTemplate extends DomainObject {

	/**
	 * Shared by every instance and every static finder, so all persistence for templates goes
	 * through this single DAO.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.DcmObjectPropertyTemplateDAO dao = new DcmObjectPropertyTemplateDAO();

	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n" +
			"5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
			"US Government Users Restricted Rights -Use, duplication or \n" +
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private int id;
	private String name = null;
	private String description = null;	
	private Integer deviceModelId = null;
	private Collection templateProperties = null; //Collection representing list of <TemplateProperty> objects	
	
	public DcmObjectPropertyTemplate() {
	}
		
	/**
	 * Constructor of <code> DcmObjectPropertyTemplate </code> requires device model id, name of
	 * this template and description for any additional information required.
	 */	 
	public DcmObjectPropertyTemplate(String name, String description,
			Integer deviceModelId) {
		this.name = name;
		this.description = description;
		this.deviceModelId = deviceModelId;
		// Only this constructor creates the in-memory property list; the other constructors leave
		// it null until addTemplateProperty creates it.
		this.templateProperties = new ArrayList();
	}

	/**
	 * Constructor only for extending classes. Any non-extending class needs to use factory method
	 * for creation.
	 */
	protected DcmObjectPropertyTemplate(int id, String name,
			String description, Integer deviceModelId) {
		this.id = id;
		this.name = name;
		this.description = description;
		this.deviceModelId = deviceModelId;
	}	
	
   /**
    * Creates a persistent instance of DcmObjectPropertyTemplate for given device model type
    * @param String name
    * @param String description
    * @param Integer deviceModelId
    * @return DcmObjectPropertyTemplate
    */
   public static DcmObjectPropertyTemplate createDcmObjectPropertyTemplate(Connection conn, String name,
                                                                           String description, Integer deviceModelId ) {
      try {
           // The id of -1 marks an object not yet stored; the DAO insert returns the real key,
           // which replaces it right after.
           DcmObjectPropertyTemplate dcmObjectPropertyTemplate = new DcmObjectPropertyTemplate( -1, name,
                                                                                                 description, deviceModelId );

         int id = dao.insert(conn, dcmObjectPropertyTemplate);
         // setId also marks the object dirty, so a freshly created template counts as changed even
         // though its row was just written.
         dcmObjectPropertyTemplate.setId(id);
         return dcmObjectPropertyTemplate;

      } catch (SQLException ex) {
        // SQLException is wrapped in the unchecked DataCenterSystemException, so callers need no
        // throws clause; every DAO call in these classes follows the same rule.
        throw new DataCenterSystemException(ex);
      }
   }

	/*******************************************************************************************
	 * Getter methods
	 ******************************************************************************************/
	
	public Integer getDeviceModelId() {
		return deviceModelId;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}
	public int getId() {
		return id;
	}

	public Integer getIntegerId() {
		// A new Integer is boxed on each call, so two results compare equal with equals but not
		// with ==.
		return new Integer(id);
	}

	/*******************************************************************************************
	 * Setter methods
	 ******************************************************************************************/

	public void setDeviceModelId(Integer deviceModelId) {
		this.deviceModelId = deviceModelId;
		// Each setter marks the object dirty so the base class knows it must call doUpdate to
		// write the change.
		super.setDirty();
	}
	public void setName(String name) {
		this.name = name;
		super.setDirty();
	}
	
	public void setDescription(String description) {
		this.description = description;		
		super.setDirty();
	}

	public void setId(final int id) {
		this.id = id;
		super.setDirty();
	}

	/**
	 * Updates <code> DcmObjectPropertyTemplate </code> with name and description
	 */
	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	/**
	 * Deletes <code> DcmObjectPropertyTemplate </code> and its associating template properties or
	 * key name list
	 */
	public void delete(Connection conn) {
		delete(conn, getId());
	}

	/**
	 * Works from the id alone, so a template can be removed without loading it first.
	 */
	public static void delete(Connection conn, int dcmObjectPropertyTemplateId) {

		try {
			/**
			 * first delete all the templateproperties associated and then delete this template
			 * itself
			 */			
			Collection c = TemplateProperty.findByDcmObjectPropertyTemplateId(conn, new Integer(
					dcmObjectPropertyTemplateId));
			// Child rows are deleted one at a time before the template row, so no template
			// property is left pointing at a missing template.
			TemplateProperty templateProperty = null;
			for(Iterator i = c.iterator(); i.hasNext(); ){
				templateProperty = (TemplateProperty) i.next();
				templateProperty.delete(conn);
			}

			// Runs only after every child delete succeeded; a failure on any child throws first
			// and leaves the template row in place.
			dao.delete(conn, dcmObjectPropertyTemplateId);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}

	}

	public static DcmObjectPropertyTemplate findById(Connection conn, int id) {
		try {			
			return dao.findByPrimaryKey(conn, id);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}

	public static DcmObjectPropertyTemplate findByName(Connection conn, String name) {
		try {
			return dao.findByName(conn, name);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}
	
	/**
	 * Package-private; isForUpdate is passed to the DAO unchanged, where it can ask for a locked
	 * read.
	 */
	static DcmObjectPropertyTemplate findByDeviceModel(Connection conn,
			boolean isForUpdate, Integer deviceModelId) {
		try {
			return dao.findByDeviceModelId(conn, isForUpdate, deviceModelId);
		} catch (SQLException ex) {
			throw new DataCenterSystemException(ex);
		}
	}
	
	public Collection getTemplateProperties(){
		// Returns the live in-memory list, not the stored rows; it is null for objects not built
		// by the public three-argument constructor until a property is added.
		return this.templateProperties;
	}
	
	public Collection getTemplateProperties(Connection conn) {
		// Reads the stored template properties for this id, unlike the no-argument overload.
		return TemplateProperty.findByDcmObjectPropertyTemplateId(conn, this.getIntegerId());
	}
	
	public void addTemplateProperty(TemplateProperty tp){
		// Only changes the in-memory list; nothing is written to the database.
		if (this.templateProperties == null) {
			this.templateProperties = new ArrayList();
		}
		this.templateProperties.add(tp);
	}
	
	public TemplateProperty addTemplateProperty(Connection conn, String name, String description){
		// Persists a new template property linked to this template's id, but does not add it to
		// the in-memory list.
		TemplateProperty tp = TemplateProperty.createTemplateProperty(conn, name, description, this.id);
		return tp;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append( "DcmObjectPropertyTemplate{" );
		sb.append( "id=" ).append( id );
		sb.append( ", name='" ).append( name ).append( "'" );
		sb.append( ", deviceModelId=" ).append( deviceModelId );
		sb.append( "}" );
		return sb.toString();
	}
	
}
