/*
 * Lists the audited entities from the metadata as table-name/audit-class pairs and gives
 * reflective access to each audit class. findAll builds the list once, sorted by table name, and
 * returns the same cached list on later calls. Each AuditTable then loads and instantiates its
 * audit class on demand and derives field names from that class's getters.
 */
package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.MetadataSingleton;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AuditTable {
	public static final String IBM_COPYRIGHT = 
		"Licensed Materials - Property of IBM\n" +
		"5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -Use, duplication or \n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	private String tableName;
	private String auditDOClass;
	private	Collection auditDOFields;
	private AuditBase auditDO;
	/**
	 * Shared by all callers; built on the first findAll call and never rebuilt.
	 */
	private static List tableList;

	
	public AuditTable( String tableName, String auditDOClass ) {
		this.tableName = tableName;
		this.auditDOClass = auditDOClass;
	}
	
	public static Collection findAll() {
		
		if (tableList == null) {
			tableList = new ArrayList();
			
			Entity[] entities = MetadataSingleton.getInstance().getEntities();

			for (int i=0; i< entities.length; i++) {
				
				//	collect the audited entities
				if (entities[i].isAudited()) {
					Entity e = entities[i];
					String tableName = e.getTable().toLowerCase();
					// Example: an entity named Foo in package p gives the class name p.FooAudit,
					// while its table name is stored lowercased.
					String auditObjectName =
					new StringBuffer()
						.append(e.getPackage().getName())
						.append(".")
						.append(e.getName())
						.append("Audit")
						.toString() ;
					tableList.add(new AuditTable(tableName, auditObjectName));
				}
					
			}
			
			Comparator comparator = new Comparator() {

			    public int compare(Object o1, Object o2) {
				    return(
				           ((AuditTable)o1).getTableName().compareTo(
				            ((AuditTable)o2).getTableName()));
			    }

			};
			// Sorted with String.compareTo on the lowercased names, so order is by character code.
			Collections.sort(tableList, comparator);
		}
		return tableList;
	}


	public String getTableName() {
		return tableName;
	}


	public String getAuditDOClass() {
		return auditDOClass;
	}

	
	public AuditBase getAuditDO(ClassLoader classLoader) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		
		// Created once and cached; later calls return the same instance even if a different
		// ClassLoader is passed.
		if (auditDO == null) {
    		Class auditClass = classLoader.loadClass(auditDOClass);
    		auditDO = (AuditBase)auditClass.newInstance();
		}
		return auditDO;
	}
	
	
	public Collection getAuditDoFields(ClassLoader classLoader) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
		if (auditDOFields == null) {
			
			auditDOFields = new ArrayList();
			
			// derive field names from the audit object's is/get methods
			AuditBase auditdo = getAuditDO(classLoader);
					// getDeclaredMethods covers only methods declared in the audit class itself,
					// so AuditBase's getters are left out. For ApplicationProtocolOperationAudit
					// this yields AppProtocolID and OperationTypeID, in whatever order reflection
					// reports them.
					Method[] methods = auditdo.getClass().getDeclaredMethods();
					// cycle trough methods
					for (int i = 0; i < methods.length; i++) {
						Method method = methods[i];
						String methodname = method.getName();
						if (methodname.startsWith("is"))
							auditDOFields.add(methodname.substring(2));
						else if(methodname.startsWith("get"))
							auditDOFields.add(methodname.substring(3));
					}
		}
		return auditDOFields;
		
	}

}
