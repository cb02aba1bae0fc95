/*
 * Resolves and calls finder, getter and setter methods by reflection, building their names from a
 * type, property or attribute string. Finders are called on an object, or statically when a Class
 * is passed. A non-Collection finder result is wrapped in a one-element list, so the collection
 * finders hand back a Collection. Reflection failures in finders become DataCenterSystemException
 * with the class and method name, while the property helpers log them at info level and return
 * null. The type-and-attribute findObjects builds a pluralised finder name and delegates to the
 * name-based one; hashCollection indexes found DcmObjects by id.
 */
package com.quasavio.kanaha.datacentermodel.util;

import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Commons code for finder-like methods.
 * 
 */
public class FinderHelper {

    public static final String IBM_COPYRIGHT =  "Licensed Materials - Property of Sample Vendor\n5724-F75\n(C) Copyright Sample Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";

    /**
     * The logger's class is loaded by name and cached in finderHelperClass. That field and the two
     * below have no initializer, so the value stored here during static initialization is not
     * reset afterwards.
     */
    private static TIOLogger log =  TIOLogger.getTIOLogger(FinderHelper.finderHelperClass == null ? (FinderHelper.finderHelperClass = loadClass("com.quasavio.kanaha.datacentermodel.util.FinderHelper")) : FinderHelper.finderHelperClass);
    
    static Class finderHelperClass;
    static Class connectionClass;
    static Class integerClass;
    
    /**
     * Calls the single-argument finder named find plus the capitalised type: type "server" with id
     * Integer 5 looks up findServer(int) and invokes it with 5. An Integer id is matched as
     * primitive int, and any other id by its exact runtime class, so a parameter declared as a
     * supertype is not found. Any null input returns null.
     */
    public static Object findObject(Object dataSource, String type, Object id) {
        if (dataSource == null || type == null || id == null) {
            return null;
        }
        StringBuffer finderName = new StringBuffer("find").append(Character.toUpperCase(type.charAt(0))).
            append(type.substring(1));
        String methodName = finderName.toString();
        try {
            return dataSource.getClass().getMethod(methodName, 
                    new Class[] { id instanceof Integer ? Integer.TYPE : id.getClass()}).invoke(dataSource, new Object[] { id });
        } catch (NoSuchMethodException e) {
            // All three reflection failures are rethrown with the same error code, class name and
            // method name. This includes an exception thrown by the finder itself, which arrives
            // wrapped in InvocationTargetException.
            throw new DataCenterSystemException(ErrorCode.COPCOM034EccUnexpectedKanah_lass_methodName_, 
                    new String[] {dataSource.getClass().getName(), methodName }, e);
        } catch (IllegalAccessException e) {
            throw new DataCenterSystemException(ErrorCode.COPCOM034EccUnexpectedKanah_lass_methodName_, 
                    new String[] {dataSource.getClass().getName(), methodName }, e);
        } catch (InvocationTargetException e) {
            throw new DataCenterSystemException(ErrorCode.COPCOM034EccUnexpectedKanah_lass_methodName_, 
                    new String[] {dataSource.getClass().getName(), methodName }, e);
        }
    }
    
    /**
     * Reads a property of the given object by invoking its get method, or its
     * is method when no get method exists.
     * 
     * @param object
     *          the object whose property is read
     * @param propertyName
     *          the name of the property to read
     * @param paramClasses
     *          the parameter types used to look up the method
     * @param paramValues
     *          the parameter values passed to the method
     * @return the property value, or null if object or propertyName is null
     */
    public static Object getObjectProperty(Object object, String propertyName, Class[] paramClasses,
            Object[] paramValues) throws SecurityException, NoSuchMethodException,
            IllegalArgumentException, IllegalAccessException, InvocationTargetException {

        if (object == null || propertyName == null) {
            return null;
        }

        // Change the first letter of the propertyName to a capital so it can be appended
        // to either the get or is prefix.
        propertyName = new StringBuffer().append(Character.toUpperCase(propertyName.charAt(0)))
                .append(propertyName.substring(1)).toString();

        java.lang.reflect.Method result = null;

        try {
                // getX is tried first, and isX only when it is absent; if isX is missing too, its
                // NoSuchMethodException reaches the caller. An empty propertyName has already
                // failed in charAt(0) with StringIndexOutOfBoundsException.
                result = object.getClass().getMethod("get" + propertyName, paramClasses);
        } catch (NoSuchMethodException ex) {
                result = object.getClass().getMethod("is" + propertyName, paramClasses);
        }

        if (result == null) {
                return null;
        }

        return result.invoke(object, paramValues);

    }
    
    /**
     * Convenience form for no-argument getters: null class and value arrays make getMethod look up
     * a method with no parameters. Failures are logged at info and turned into null, so a missing
     * property looks the same as one whose value is null.
     */
    public static Object getObjectProperty(Object object, String propertyName) {
        try {
            return getObjectProperty(object, propertyName, null, null);
        } catch (SecurityException e) { 
            log.info("Reflection problem", e);
        } catch (IllegalArgumentException e) {
            log.info("Reflection problem", e);
        } catch (NoSuchMethodException e) {
            log.info("Reflection problem", e);
        } catch (IllegalAccessException e) {
            log.info("Reflection problem", e);
        } catch (InvocationTargetException e) {
            log.info("Reflection problem", e);
        }
        return null;
    }
    
  
    /*
     * Invokes the set method of the given property, or its is method when no
     * set method exists.
     */
    
    private static Object executeSetMethods(Object object, String propertyName,
            Class[] paramClasses, Object[] paramValues) throws SecurityException,
            NoSuchMethodException, IllegalArgumentException, IllegalAccessException,
            InvocationTargetException {

        if (object == null || propertyName == null) {
            return null;
        }

        java.lang.reflect.Method result = null;

        // Change the first letter of the propertyName to a capital so it can be appended
        // to either the set or is prefix.
        propertyName = new StringBuffer().append(Character.toUpperCase(propertyName.charAt(0)))
                .append(propertyName.substring(1)).toString();

        // Looks up setX with the given parameter types, falling back to isX with the same types.
        // The result is whatever the invoked method returns, which is null for a void setter.
        try {
                result = object.getClass().getMethod("set" + propertyName, paramClasses);
        } catch (NoSuchMethodException ex) {
                result = object.getClass().getMethod("is" + propertyName, paramClasses);
        }

        if (result == null) {
            return null;
        }

        return result.invoke(object, paramValues);

    }

    /*
     * Sets a property of the given object through reflection; reflection
     * problems are logged and null is returned.
     */
    public static Object setObjectProperty(Object object, String propertyName, Class[] paramClasses,
            Object[] paramValues) {

        // Follows the same contract as the two-argument getObjectProperty: failures yield null
        // rather than an exception.
        try {
            return executeSetMethods(object, propertyName, paramClasses, paramValues);
        } catch (SecurityException e) {
            log.info("Reflection problem", e);
        } catch (IllegalArgumentException e) {
            log.info("Reflection problem", e);
        } catch (NoSuchMethodException e) {
            log.info("Reflection problem", e);
        } catch (IllegalAccessException e) {
            log.info("Reflection problem", e);
        } catch (InvocationTargetException e) {
            log.info("Reflection problem", e);
        }

        return null;
    }

    public static Collection findObjects(Object dataSource, String finderName, Object[] args) {
        if (finderName == null ) {
            return new ArrayList(0);
        }
        try {
            Class sourceClass = null;
            Object source = null;
            // A Class argument means a static finder, invoked with a null receiver; any other
            // object is both the class source and the receiver.
            if ( dataSource instanceof Class ) {
                sourceClass = (Class) dataSource;
            } else {
                sourceClass = dataSource.getClass();
                source = dataSource;
            }
            Class types[] = null;
            if (args != null) {
                types = new Class[args.length];
                for (int i = args.length-1; i >= 0; i--) {
                    // Parameter types come from the argument values, with Integer mapped to int:
                    // args {"web", 3} look up finder(String, int). Null args means a no-parameter
                    // finder.
                    types[i] = args[i] instanceof Integer ? Integer.TYPE : args[i].getClass();
                }
            }
            Object collection = sourceClass.getMethod(finderName, types).invoke(source, args);
            // A single result becomes a one-element list; a null result becomes a list holding one
            // null, not an empty list.
            if (!(collection instanceof Collection)) {
                ArrayList newCollection = new ArrayList(1);
                newCollection.add(collection);
                collection = newCollection;
            }
            
            return (Collection) collection;
        } catch (NoSuchMethodException e) {
            throw new DataCenterSystemException(ErrorCode.COPCOM034EccUnexpectedKanah_lass_methodName_, 
                    new String[] {dataSource.getClass().getName(), finderName }, e);
        } catch (IllegalAccessException e) {
            throw new DataCenterSystemException(ErrorCode.COPCOM034EccUnexpectedKanah_lass_methodName_, 
                    new String[] {dataSource.getClass().getName(), finderName }, e);
        } catch (InvocationTargetException e) {
            throw new DataCenterSystemException(ErrorCode.COPCOM034EccUnexpectedKanah_lass_methodName_, 
                    new String[] {dataSource.getClass().getName(), finderName }, e);
        }
    }
    
    /**
     * Calls the static findToMatch of the named class, passing a connection from ConnectionManager
     * ahead of the caller's args. An unknown class name raises COPCOM548.
     */
    public static Collection findDcmObjectsUsingCustomFinder(String className, Object[] args) {
        Connection conn = ConnectionManager.getConnection();
        String method = "findToMatch";
        
        Class dataSource = null;
        try {
        	dataSource = Class.forName(className);
        }catch (ClassNotFoundException ex) {
        	throw new DataCenterSystemException(ErrorCode.COPCOM548EccUnexpectedClassNotFound_, 
                    new String[] {className});
        }
        if ( dataSource != null ) {
            try {
                Class sourceClass = null;
                Object source = null;
                if ( dataSource instanceof Class ) {
                    sourceClass = dataSource;
                } else {
                    sourceClass = dataSource.getClass();
                    source = dataSource;
                }
                Class types[] = null;
                Class methodParamTypes[] = null;
                // Only the first declared method named findToMatch is inspected, and
                // getDeclaredMethods returns methods in no particular order, so with overloads the
                // one chosen is not fixed. Its parameter types fill in for null arguments.
                Method[] methods = sourceClass.getDeclaredMethods();
                for (int i = 0; i < methods.length; i++) {
                    if (methods[i].getName().equals(method)) {
                        methodParamTypes = methods[i].getParameterTypes();
                        break;
                    }
                }
                Object argvs[] = null;
                if (args != null) {
                    types = new Class[args.length+1];
                    argvs = new Object[args.length+1];
                    // The arrays are filled only when the caller's arg count plus one, for the
                    // connection, equals that method's parameter count.
                    if (methodParamTypes != null && (types.length == methodParamTypes.length)) {
                        int i=0;
                        // Slot 0 holds the Connection, so caller argument j moves to slot j+1.
                        types[i] = (connectionClass == null ? (connectionClass = loadClass("java.sql.Connection")) : connectionClass);
                        argvs[i] = conn;
                        for (int j = 0; j < args.length; j++) {
                            i++;
                            if (args[j] != null) {
                                types[i] = args[j].getClass() == Integer.TYPE ? 
                                                (integerClass == null ? (integerClass = loadClass("java.lang.Integer")) : integerClass) :
                                                args[j].getClass();
                            } else {
                                // A null argument has no runtime class, so the declared type in
                                // the same slot is used. For findToMatch(Connection, String,
                                // Integer) with args {"web", null}, this gives types {Connection,
                                // String, Integer} and values {conn, "web", null}.
                                types[i] = methodParamTypes[i];
                            }
                            argvs[i] = args[j];
                        }
                    }
                }
                
                // source is still null here, so findToMatch is invoked statically.
                Object collection = sourceClass.getMethod(method, types).invoke(source, argvs);
                if (!(collection instanceof Collection)) {
                    ArrayList newCollection = new ArrayList(1);
                    newCollection.add(collection);
                    collection = newCollection;
                }
            
                return (Collection) collection;
            } catch (NoSuchMethodException e) {
                throw new DataCenterSystemException(ErrorCode.COPCOM034EccUnexpectedKanah_lass_methodName_, 
                        new String[] {dataSource.getClass().getName(), method }, e);
            } catch (IllegalAccessException e) {
                throw new DataCenterSystemException(ErrorCode.COPCOM034EccUnexpectedKanah_lass_methodName_, 
                        new String[] {dataSource.getClass().getName(), method }, e);
            } catch (InvocationTargetException e) {
                throw new DataCenterSystemException(ErrorCode.COPCOM034EccUnexpectedKanah_lass_methodName_, 
                        new String[] {dataSource.getClass().getName(), method }, e);
            }
        } 

        return new ArrayList(0);
    }
    
    /**
     * With no attribute, the finder name is findAll plus the plural type: "policy" gives
     * findAllPolicies. With attribute "name" it gives findPoliciesByName, called with the value.
     */
    public static Collection findObjects(Object dataSource, String type, String attribute, Object value) {
        if (type == null) {
            return new ArrayList(0);
        }
        StringBuffer finderName = new StringBuffer("find");
        if (attribute == null) {
            finderName.append("All");
        }
        finderName.append(Character.toUpperCase(type.charAt(0))).
            append(type.substring(1));
        // Types ending in x, s or ch take "es" (box gives Boxes), and a final y becomes "ies"; the
        // buffer still ends with the type, so its last character is that y.
        if (type.endsWith("x") || type.endsWith("s") || type.endsWith("ch")) {
            finderName.append('e');
        } else if (type.endsWith("y")) {
            finderName.setCharAt(finderName.length()-1, 'i');
            finderName.append('e');
        }
        finderName.append('s');
        if (attribute != null) {
            finderName.append("By").
                append(Character.toUpperCase(attribute.charAt(0))).
                append(attribute.substring(1));
        }
        // A null value looks up a no-parameter finder even when an attribute was given.
        Object[] args = null;
        if (value != null) {
            args = new Object[] { value };
        }
        return findObjects(dataSource, finderName.toString(), args);
    }
    
    /**
     * Keys are the ids of the DcmObject entries wrapped as Integer. Other entries are skipped, a
     * repeated id keeps the later entry, and the collection must not be null.
     */
    public static HashMap hashCollection(Collection collection) {
        HashMap map = new HashMap();
        Iterator iter = collection.iterator();
        while (iter.hasNext()) {
            Object entry = iter.next();
            if (entry instanceof DcmObject) {
                map.put(new Integer(((DcmObject) entry).getId()), entry);
            }
        }
        return map;
    }

    /**
     * Loads a class by name, rethrowing a missing class as NoClassDefFoundError.
     * @param className
     */
    static Class loadClass(String className) {
        try {
            // Backs the cached class lookups in this class; a missing class surfaces as
            // NoClassDefFoundError carrying the original message.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
    
}
