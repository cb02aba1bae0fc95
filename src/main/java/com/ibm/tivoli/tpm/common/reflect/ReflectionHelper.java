package com.ibm.tivoli.tpm.common.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ReflectionHelper {
    public static final String IBM_COPYRIGHT =
            "Licensed Materials - Property of Examplesoft\n" +
                    "5724-F75\n" +
                    "(C) Copyright Examplesoft Inc.  2003, 2004, 2005, 2006\n" +
                    "All Rights Reserved\n" +
                    "US Government Users Restricted Rights -Use, duplication or \n" +
                    "disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	/**
     * Set given attribute to the given object;
     * Value is converted to parameter type using reflection and
     * <code>Converter</code> objects registered in <code>ConverterHelper</code>
     *
     * @param object the object for which given attribute should be set
     * @param name the name of the attribute that should be set
     * @param value the new attribute value.
     */
    public static void setAttribute(Object object, String name,
    		String value) throws NoSuchMethodException {

    	// Wrapping the value in a one-element array restricts the search to setters with one
    	// parameter.
    	setAttribute(object, name, new Object[]{value});
    }

    /**
     * Set given attribute to the given object;
     * Value is converted to parameter type using reflection and
     * <code>Converter</code> objects registered in <code>ConverterHelper</code>
     *
     * @param object the object for which given attribute should be set
     * @param name the name of the attribute that should be set
     * @param values the values of the new attribute value.
     */
    private static void setAttribute(Object object, String name,
                                     Object [] values) throws NoSuchMethodException {

        // set method name with capital letter
        String methodName = getJavaName("set", name, null);
        // getMethods lists only public methods, inherited ones included, so non-public setters are
        // never found.
        Method [] methods = object.getClass().getMethods();
        for (int i = 0;i < methods.length;i++) {
            Method method = methods[i];

            // check name and parameter count
            if (!method.getName().equals(methodName) ||
                method.getParameterTypes().length != values.length)
                continue;

            // Any failure, including an exception thrown by the setter itself, moves on to the
            // next overload.
            try {
                // convert to correct values
                Object [] params = convert(method, values);

                method.invoke(object, params);
                return;
            } catch (Exception exc) {
                // nothing to do here - method is found
                // but values couldn't be converted
                // to correct type
            } // of try
        } // of for

        // Also thrown when a matching setter exists but every call failed, and no cause is
        // attached.
        throw new NoSuchMethodException();
    }

    /**
     * The method builds java name from name/value pair;
     * <code>prefix</code>, if it's not null, is put as it is, followed by
     * the parts of given <code>name</code> capitalized. Dash is used as separator
     *
     * @param prefix the string that should be before given name
     * @param name the name of the item
     * @param postfix the string that should be after given name
     */
    public static String getJavaName(String prefix, String name, String postfix) {
        // Example: ("set", "max-pool-size", null) gives "setMaxPoolSize".
        StringBuffer sb = new StringBuffer(name.length());

        // for each token get string capitalized
        // and put into result name
        StringTokenizer st = new StringTokenizer(name, "-", false);
        if (prefix != null)
            sb.append(prefix);

        // An empty name or one made only of dashes throws NoSuchElementException here.
        toCapital(st.nextToken(), sb);

        while (st.hasMoreTokens()) {
            toCapital(st.nextToken(), sb);
        } // of while

        if (postfix != null)
            toCapital(postfix, sb);

        return sb.toString();
    }

    /**
     * Auxiliary method: puts string capitalized as it is to the string buffer.
     *
     * @param str string that should be capitalized
     * @param result string buffer where string should be put capitalized
     */
    static void toCapital(String str, StringBuffer result) {
        // Only the first character is changed; the rest keep their case, so "uRL" gives "URL". An
        // empty string throws.
        result.append(Character.toUpperCase(str.charAt(0)));
        result.append(str.substring(1));
    }

    /**
     * Loads the class with given classloader and invokes the named method
     * with the parameters converted to its parameter types.
     */
    public static Object evaluate(
            ClassLoader classloader,
            String className,
            String methodName,
            Object[] params
    ) throws
            InvocationTargetException,
            ClassNotFoundException,
            IllegalAccessException,
            InstantiationException,
            NoSuchMethodException {
        Class clazz = classloader.loadClass(className);

        return evaluate(clazz, methodName, params);
    }

    /**
     * Loads the class with given classloader and invokes the named method
     * with the parameters converted to its parameter types.
     *
     * @param targetObject the object on which the method is invoked
     */
    public static Object evaluate(
        ClassLoader classloader,
        String className,
        String methodName,
        Object[] params,
        Object targetObject
    ) throws
    	InvocationTargetException,
        ClassNotFoundException,
        IllegalAccessException,
        InstantiationException,
        NoSuchMethodException{
            Class clazz = classloader.loadClass(className);

            return evaluate(clazz, methodName, params, targetObject);
        }

    /**
     * Invokes the named method of given class with the parameters
     * converted to its parameter types.
     */
    public static Object evaluate(
        Class clazz,
        String methodName,
        Object[] params
    ) throws
    	InstantiationException,
        IllegalAccessException,
        IllegalArgumentException,
        InvocationTargetException,
        NoSuchMethodException {

    	// A null target makes the general form create an instance for non-static methods.
    	return evaluate(clazz, methodName, params, null);
    }

    /**
     * Invokes the named method of given class with the parameters
     * converted to its parameter types. For a non-static method without
     * target object a new instance of the class is created.
     */
    public static Object evaluate(
        Class clazz,
        String methodName,
        Object[] params,
        Object targetObject
    ) throws
    	InstantiationException,
        IllegalAccessException,
        IllegalArgumentException,
        InvocationTargetException,
        NoSuchMethodException {

        // Only public methods are considered, inherited ones included.
        Method [] methods = clazz.getMethods();

        // Store all parameter conversion exceptions
    	List conversionExceptions = new ArrayList();

        for (int iMethod = 0;iMethod < methods.length;iMethod++) {
            // Matching is by name and parameter count only; parameter types are checked by
            // conversion.
            if (!methods[iMethod].getName().equals(methodName) ||

                methods[iMethod].getParameterTypes().length != params.length)
                continue;

            Method method = methods[iMethod];
            Object[] paramArray = null;
            try {
            	paramArray = convert(method, params);
            } catch (ParameterConversionException exc) {
            	// A conversion failure is kept for the message, and the next overload is tried.
            	conversionExceptions.add(exc);
                continue;
            } // of try

            Object internalTargetObject = targetObject;
			// A non-static method without a target needs a public no-argument constructor, and a
			// new instance is created on each call.
			if (!Modifier.isStatic(method.getModifiers()) && internalTargetObject == null)
				internalTargetObject = clazz.newInstance();

            // Exceptions from the invoked method propagate without trying other overloads.
            Object res = method.invoke(internalTargetObject, paramArray);
            return res;
        } // of for

        // When overloads were found but none converted, every conversion failure is reported.
        if (conversionExceptions.size() > 0) {
        	throw new NoSuchMethodException(createConversionExceptionMessage(conversionExceptions));
        }

        String parametersMessage = " parameters";
        // Example: "Foo.bar with 1 parameter", but "with 2 parameters".
        if (params.length == 1)
        	parametersMessage = " parameter";
        throw new NoSuchMethodException(clazz.getName() + "." + methodName + " with " +
        		params.length + parametersMessage);
    }

    private static Class loadClass(String className) throws ClassNotFoundException {
    	// The context loader is tried first; the loader of this class is the fallback when the
    	// class is not found there.
    	ClassLoader cl = Thread.currentThread().getContextClassLoader();
    	try {
    		return cl.loadClass(className);
    	} catch (ClassNotFoundException e) {
    		cl = ReflectionHelper.class.getClassLoader();
    		return cl.loadClass(className);
    	}
	}

    private static String createConversionExceptionMessage(List conversionExceptions) {
    	StringBuffer message = new StringBuffer();
        message.append("No methods found with matching parameter types: ");
    	for (int i = 0; i < conversionExceptions.size(); i++) {
    		ParameterConversionException exception = (ParameterConversionException)conversionExceptions.get(i);
    		message.append(exception.getMessage());
    		// Messages are joined with "; " with no trailing separator.
    		if (i+1 < conversionExceptions.size())
    			message.append("; ");
    	}
    	return message.toString();
	}

	/** Creates <code>IllegalArgumentException</code> and initializes cause
     */
    private static IllegalArgumentException newIllegalArgumentException(Throwable cause) {
        IllegalArgumentException e = new IllegalArgumentException();
        // The cause is kept so that the original checked exception can be read by callers of the
        // unchecked wrapper.
        e.initCause(cause);
        return e;
    }

    private static Object[] convert(Method method, Object [] args) throws ParameterConversionException {
        // Each argument is converted against the parameter type at the same index, and the caller
        // has already matched the counts.
        Object [] convertedArgs = new Object [args.length];

        for (int i = 0;i < args.length;i++) {
            try {
                convertedArgs[i] =
                    ConverterHelper.convert(
                        args[i],
                        method.getParameterTypes()[i]
                    );
            } catch (Exception exc) {
                // The first failing argument ends the conversion, and only its index is reported.
                throw new ParameterConversionException(method, i, args[i] == null);
            } // of try
        } // of for

        return convertedArgs;
    } // of convert

    /**
     * Unlike the other overloads, this one uses the context class loader with a fallback to this
     * class's loader.
     */
    public static Object newInstance(String classname) {
        try {
            Class clazz = loadClass(classname);
            return clazz.newInstance();
        } catch (ClassNotFoundException e) {
            throw newIllegalArgumentException(e);
        } catch (InstantiationException e) {
            throw newIllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw newIllegalArgumentException(e);
        }
    }

    public static Object newInstance(ClassLoader cl, String classname) {
        try {
            Class clazz = cl.loadClass(classname);
    		return clazz.newInstance();
    	} catch (ClassNotFoundException e) {
    		throw newIllegalArgumentException(e);
        } catch (InstantiationException e) {
            throw newIllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw newIllegalArgumentException(e);
        }
    }

    public static Object newInstance(ClassLoader cl, String classname, Object param) {
        // Takes the runtime class of param, so a null param throws NullPointerException, and a
        // subclass instance does not match a constructor declared for its supertype.
        return newInstance(cl, classname, param, param.getClass());
    }

    public static Object newInstance(ClassLoader cl, String classname, Object param, Class paramClass) {
        return newInstance(cl, classname, new Object[] {param}, new Class[] {paramClass});
    }

    public static Object newInstance(ClassLoader cl, String classname, Object[] params,Class[] paramsClasses) {
        try {
            Class clazz = cl.loadClass(classname);
            // getDeclaredConstructor needs an exact type match and also finds non-public
            // constructors, which newInstance may then refuse with IllegalAccessException.
            Constructor constr = clazz.getDeclaredConstructor(paramsClasses);
            return constr.newInstance(params);
        } catch (ClassNotFoundException e) {
            throw newIllegalArgumentException(e);
        } catch (InstantiationException e) {
            throw newIllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw newIllegalArgumentException(e);
        } catch (NoSuchMethodException e) {
            throw newIllegalArgumentException(e);
        } catch (InvocationTargetException e) {
            throw newIllegalArgumentException(e);
        }
    }

    /**
     * Set given attribute to the given object;
     * Value is converted to parameter type using reflection and
     * <code>Converter</code> objects registered in <code>ConverterHelper</code>
     *
     * @param object the object for which given attribute should be set
     * @param name the name of the attribute that should be set
     * @param value the new attribute value.
     */
    public static void setAttribute(Object object, String name,
    		Object value) throws NoSuchMethodException {

    	// Widened to the Object overload; the value still goes through ConverterHelper for the
    	// setter's parameter type.
    	setAttribute(object, name, new Object[]{value});
    }

    public static Object getField(Object object, String name) {
        try {
            Class clazz = object.getClass();
            // Only fields declared directly on the runtime class are found, not inherited ones; a
            // non-accessible field gives IllegalAccessException, which is wrapped.
            Field field = clazz.getDeclaredField(name);
            return field.get(object);
        } catch (NoSuchFieldException e) {
            throw newIllegalArgumentException(e);
        } catch (IllegalAccessException e) {
            throw newIllegalArgumentException(e);
        }
    }
}
