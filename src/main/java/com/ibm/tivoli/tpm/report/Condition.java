package com.ibm.tivoli.tpm.report;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * A condition in the context of a query.  This condition consists of 
 * a field name, and operation and a set of instances to perform the 
 * operation on (or nothing in the case of a unary operation).  
 * This corresponds to the XML generated from a condition field in 
 * the wizard.
 */
public class Condition implements QueryElement {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Vendor\n" +
    "5724-F75\n" + 
    "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" + 
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -Use, duplication or \n" + 
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
    /**
     * The name of the field.
     */
    private String fieldName;
    /**
     * The type of operation that is being performed.
     */
    private String operation;
    
    /**
     * The values that to perform the operation on.
     */
    private String[] values;
    
    /**
     * Whether the condition is editable by the user.
     */
    private boolean isEditable;
    
    /**
     * A value equal to this marker, bare or single-quoted, makes the condition editable whatever
     * the flag says. Editable conditions then render as an empty string in toString.
     */
    private static final String marker = "?";
    /**
     * Creates the condition based on the name, operation, and values.
     *
     * @param name the name of the field.
     * @param op the operation to be performed.
     * @param values the values the operation is to be performed on.
     */
    public Condition (String name, String op, String[] values) {
        setFieldName(name);
        setOperation (op);
        setValues(values);
    }    
    /**
     * Creates the condition based on the name, operation, and values.
     *
     * @param name the name of the field.
     * @param op the operation to be performed.
     * @param values the values the operation is to be performed on.
     * @param editable whether the condition field is editable.
     */
    public Condition (String name, String op, String[] values, boolean editable) {
        setFieldName(name);
        setOperation (op);
        setValues(values);
        setEditable(editable);
    }    
    
    /**
     * Returns whether the condition is editable by the user.
     *
     * @return whether the condition is editable.
     */
    public boolean isEditable () {
        // This is true if the flag is set or if any value is "?" or "'?'". So setEditable(false)
        // cannot hide a condition that carries the marker.
        return isEditable || containsMarker();
    }    
    /**
     * Specifies whether the condition is editable by the user.
     *
     * @param isEditable whether the condition is editable.
     */    
    public void setEditable (boolean isEditable) {
        this.isEditable =  isEditable;
    }

    /**
     * Creates a unary type condition that joins a set of conditions.
     *
     * @param operation the operation that is being performed.
     */
    public Condition (String operation) {
	// A unary condition has no field name and no values. getXml omits the name attribute and
	// writes an empty values element, and toStringAll returns the operation alone, for example
	// "AND".
	this (null, operation, null);
    }
    
    /**
     * Creates a condition based on the xml object provided.
     *
     * @param e the XML object describing this element.
     */
    public Condition (Element e) {
	setFromXml (e);
    }

    /**
     * Returns the name of the field from the condition.
     *
     * @return the name of field in the condition.
     */
    public String getFieldName () {
        return fieldName;
    }
    
    /**
     * Sets the name of the field in the condition.
     *
     * @param fieldName the name of the field in the condition.
     */
    public void setFieldName (String fieldName) {
        this.fieldName = fieldName;
    }

    /**
     * Returns the operation that is applied to the condition.
     *
     * @return the operation in the condition. 
     */
    public String getOperation () {
	return operation;
    }

    /**
     * Sets the operation in the condition.
     *
     * @param operation the operation in the condition.
     */
    public void setOperation (String operation) {
	this.operation = operation;
    }

    /**
     * Returns the values to apply the operation on.
     *
     * @return the values to apply the operation on.
     */
    public String[] getValues () {
	return values;
    }
    /**
     * Sets the values to apply the operation on.
     *
     * @param values the values to apply the operation on.
     */
    public void setValues (String[] values) {
	this.values = values;
    }
    /**
     * Generates a XML Object representation of this condition.
     *
     * @return the XML representation of this condition.
     */
    public Element getXml () {
	Element condition = new Element ("condition");
	condition.setAttribute ("operation", getOperation ());
	if (getFieldName () != null) {
            condition.setAttribute ("name", getFieldName());
	}
	Element valuesElement =  new Element ("values");
	// A null values array still produces an empty values element, so the element is always
	// present. setFromXml reads it back as a zero-length array, not as null.
	for (int i=0; values !=null && i<values.length; i++) {
	    Element value = new Element ("value");
	    value.setAttribute ("name", values[i]);
	    valuesElement.addContent (value);
	}
	condition.addContent (valuesElement);
	return condition;
    }

    /**
     * Sets the condition attributes from and XML object.
     *
     * @param cond the XML object to set the condition from.
     */
    private void setFromXml (Element cond) {
        setFieldName (cond.getAttributeValue ("name"));
        setOperation (cond.getAttributeValue ("operation"));
	// The values child is read without a check. Elements written by getXml always carry one.
	List valuesList = cond.getChild ("values").getChildren (); 
	
	if (valuesList != null) {
            // An empty values element gives a zero-length array, which toStringAll treats like no
            // values at all.
            String[] values = new String[valuesList.size()];
            int i = 0;
            for (Iterator cit = valuesList.iterator(); cit.hasNext();) {
		Element e = (Element) cit.next();
		values [i] = e.getAttributeValue ("name");
		i++;
            }	
            setValues (values);
	}	
    }        
    /**
     * Returns a String representation of the condition.
     *
     * @return the String representation of the condition. 
     */
    public String toString () {
        
	// Editable conditions drop out of the rendered text. Use toStringAll to render them anyway.
	if (!isEditable ()) {
	    return toStringAll ();
	} else {
            return "";
	}
    }
    /**
     * Renders field, operation and values as text. With name "id", op "=" and {"3"} it gives "id =
     * 3". With op "IN" and {"'a'","'b'"} it gives "id IN ('a', 'b')". With no values the text is
     * trimmed, so "x IS NULL" carries no trailing space. The IN test is a case-insensitive
     * substring match, so "NOT IN" also gets parentheses, even with a single value.
     */
    public String toStringAll () {
        if (getFieldName () != null) {
            String result = getFieldName() + " " + getOperation() + " ";
            
            if (getValues() == null || getValues().length < 1) {
                return result.trim();
            } else if (getValues().length > 1 || getOperation().toUpperCase().indexOf("IN") != -1) {
                
                //  if more than one object in field or if the word IN appears
                
                if (getOperation().toUpperCase().indexOf("BETWEEN") != -1) {
                    // Only the first two values are used, so {"1","5"} gives "size BETWEEN 1 AND
                    // 5". This branch needs at least two values.
                    result += getValues()[0] + " AND " + getValues()[1];
                } else {
                    String valueStrings = "";
                    for (int i=0; i < getValues().length; i++) {
                        // The last value gets no trailing separator: {"1","2","3"} becomes "1, 2,
                        // 3".
                        valueStrings += (i == getValues().length - 1) ? getValues()[i] : getValues()[i] + ", ";
                    }
                    result += "(" + valueStrings + ")";
                }
            } else {
                result += getValues()[0];
            }
            return result;
        }
        return getOperation();
    }
    
    /**
     * Same rules as toStringAll, but the list is written bare: "id IN 'a', 'b'".
     */
    public String toStringHack () {
        // same as toStringAll, but without parentheses around the value list
        
        if (getFieldName () != null) {
            String result = getFieldName() + " " + getOperation() + " ";
            
            if (getValues() == null || getValues().length < 1) {
                return result.trim();
            } else if (getValues().length > 1 || getOperation().toUpperCase().indexOf("IN") != -1) {
                if (getOperation().toUpperCase().indexOf("BETWEEN") != -1) {
                    result += getValues()[0] + " AND " + getValues()[1];
                } else {
                    String valueStrings = "";
                    for (int i=0; i < getValues().length; i++) {
                        valueStrings += (i == getValues().length - 1) ? getValues()[i] : getValues()[i] + ", ";
                    }
                    result += valueStrings;
                }
            } else {
                result += getValues()[0];
            }
            return result;
        }
        return getOperation();
    }
    
    private boolean containsMarker () {
        for (int i=0; values !=null && i<values.length; i++) {
            // The match is exact, so "' ?'" or "?%" does not count as the marker.
            if (values[i].equals(marker)) {
                return true;
            } else if (values[i].equals("'" + marker + "'")) {
                return true;
            }
        }
        return false;
    }
    
}
