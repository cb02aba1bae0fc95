package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.LocaleTypeDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * DomainObject that represents localetype data row.
 *
 */
public class LocaleType extends DomainObject
{
    private static com.quasavio.kanaha.datacentermodel.dao.LocaleTypeDAO dao =
        new LocaleTypeDAO();

    public static final String IBM_COPYRIGHT
    = "Licensed Materials - Property of Acme\n5724-F75\n(C) Copyright Acme Ltd.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Acme Ltd.";

// data section
    
    private String name;
    private String description;
    private boolean isDefault;
    
// createObject section
 
    /**
     * Creates new LocaleType.
     */
    public static LocaleType createLocaleType
    (Connection context, String name, String description)
    {
        LocaleType lt= new LocaleType();
        lt.setName(name);
        lt.setDescription(description);
        try {
            // The id returned by the insert is ignored, because rows are keyed by name.
            dao.insert(context, lt);
            return lt;
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

// public section
    
    public String getDescription() {return description;}
    public String getName() {return name;}
    /**
     * Returns the language and territory part of this locale type's name.
     */
    public String getLanguageTerritory()
    {
        return getLanguageTerritory(name);
    }
	/** Utility method to extract just the language and territory from a locale's full name (which includes the encoding).
	* @return a String representing the language and territory.
	*/
	public static String getLanguageTerritory(String locale)
	{
		String result= null;
		if (locale!= null) {
			int index= locale.indexOf('.');
			if (index== -1)
				result= locale;
			else result= locale.substring(0, index);
		}
		return result;

	}
    
    /** Utility method to extract just the encoding name from a locale's name.
     * @return a string containing the name of the encoding. If no encoding found, returns null.
     */
    public static String getEncoding(String locale)
    {
        String result= null;
        if (locale!= null) {
            int index= locale.indexOf('.');
            if (index> -1) {
                String encoding= locale.substring(index+1);
                if (encoding!= null && encoding.length()> 0)
                    result= encoding;
            }
        }
        return result;
    }

    public boolean isDefaultLocale() {return isDefault;}
    
    public void setDescription(String string) {description= string;}
    public void setName(String string) {name= string;}
    public void setDefaultLocale(boolean aDefault) {isDefault = aDefault;}
    
// DAO section
    protected void doUpdate(Connection context)
    {
        try {
            dao.update(context, this);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /** Returns all localetypes from database.*/
    public static Collection findAll(Connection context)
    {
        try {
            return dao.findAll(context);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /** Returns default locale_type. */
    public static LocaleType findDefault(Connection context)
    {
        try {
            // Passes true to ask the DAO for the default locale row.
            return dao.findDefault(context, true);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    /** Returns locale_type by name.*/
    public static LocaleType findByName(Connection context, String name)
    {
        try {
            return dao.findByName(context, name);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
    /** Deletes localetype.*/
    public void delete(Connection context)
    {
        delete(context, getName());
    }
    /** Deletes localetype.*/
    public static void delete(Connection context, String name)
    {
        try {
            dao.delete(context, name);
        }
        catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
