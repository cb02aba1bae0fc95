package com.ibm.tivoli.tpm.report;

import org.jdom.Element;

/**
 * Represents the informaiton on a GenQuery field for entry into XML.
 * This is a leaf item used by the XUI.
 */
public class Field implements QueryElement {
        public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" +
    "5724-F75\n" + 
    "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" + 
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -Use, duplication or \n" + 
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	/**
	 * The arithmetic operation being performed on the field.
	 */
	private String operation;
	/**
	 * The name being used as the data fields label.
	 */
	private String fieldName;
	
	/**
	 * Returns an Object representing the field.
	 */
	public Field (String fieldname, String operation) {
		setFieldName (fieldname);
		setOperation (operation);
	}

	/**
	 * Returns an Object representing the field.
	 */
	public Field (String fieldname) {
		// A field without an operation. getXml omits the operation attribute, and toString gives
		// the bare name.
		this (fieldname, null);
	}
	/**
	 * Creates a field from its XML representation.
	 */
	public Field (Element e) {
		setFromXml (e);
	}
	/**
	 * Returns the name of the field in the condition java 
	 * generated field name for this field.
	 *
	 * @return the name of the field for this condition
	 */
	public String getFieldName () {
		return fieldName;
	}
	
	/**
	 * Sets the name of the field for this condition.
	 *
	 * @param fieldname the new name of the field for this condition 
	 */ 
	public void setFieldName (String fieldname) {
		this.fieldName = fieldname;
	}
	/**
	 * Returns the operation to perform on this fields data (if any).
	 *
	 * @return the operation to perform on this fields data.
	 */
	public String getOperation () {
		return operation;
	}
	/**
	 * Sets the operation to perform on this fields data.
	 * 
	 * @param operation the operation to be performed on this fields 
	 * data.
	 */
	public void setOperation (String operation) {
		this.operation = operation;
	}
	/**  
	 * Returns the XML representation of this field.
	 *
	 * @return the XML representation of this field.
	 */
	public Element getXml () {
		Element condition = new Element ("field");
		if (getOperation () != null) {
			condition.setAttribute ("operation", getOperation ());
		}
		condition.setAttribute ("name", getFieldName());
		return condition;        
	}
        
    /**
     * A missing operation attribute reads back as null, so the no-operation case survives a round
     * trip through getXml.
     */
    private void setFromXml (Element fieldElement) {
			setFieldName (fieldElement.getAttributeValue ("name"));
			setOperation (fieldElement.getAttributeValue ("operation"));
    }
      
	
	public String toString () {
		// Operation "SUM" on field "cost" gives "SUM( cost )", with spaces inside the parentheses.
		// Without an operation only the name is returned.
		return (getOperation () != null) ? (getOperation () + "( " + getFieldName () + " )") : getFieldName ();
	}
}
