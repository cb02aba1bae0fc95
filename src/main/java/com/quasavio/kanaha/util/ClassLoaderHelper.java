package com.quasavio.kanaha.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;

/**
 * This class is used to load classes. If a external classloader is defined, it
 * is called using reflection to load classes and resources.
 * 
 */
public class ClassLoaderHelper  {

	private static final String INVOCATION_TARGET_EXCEPTION_MSG = "Underlying method throws an exception"; // Underlying method throws an exception.
	private static final String ILLEGAL_ACCESS_EXCEPTION_MSG = "An embedded IllegalAccessException occured on external class loader"; // An embedded IllegalAccessException occured on external class loader
	private static final String NO_SUCH_METHOD_EXCEPTION_MSG = "An embedded NoSuchMethodException occured on method: "; // An embedded NoSuchMethodException occured on method: loadClass
	private static final String ILLEGAL_ARGUMENT_EXCEPTION_MSG = "An embedded IllegalArgumentException occured on method: "; // An embedded IllegalArgumentException occured on method: loadClass
	private static final String SECURITY_EXCEPTION_MSG = "An embedded SecurityException occured on external class loader"; // An embedded SecurityException occured on external class loader
	private static final String LOADCLASS = "loadClass";
	private static final String GETRESOURCE = "getResource";
	
	/**
	 * When null, loadClass and getResource use the thread context class loader. Any object with
	 * public loadClass(String) and getResource(String) methods can be set, since both are found
	 * and called by reflection rather than through a type.
	 */
	private static Object externalClassLoader = null;
	
	/**
	 * Filled lazily without locking. Every thread stores the same Class, so a race only repeats
	 * the lookup.
	 */
	static Class stringClass;
	/**
	 * @param className
	 *            name of the class that is to be loaded.
	 * @return Class that was loaded.
	 * @exception ClassNotFoundException
	 *                thrown if the class cannot be loaded.
	 */
	public static Class loadClass(String className)
			throws ClassNotFoundException {
		if (externalClassLoader == null) {
			// Use the default class loader if no external class loaders are defiend.
			return Thread.currentThread().getContextClassLoader().loadClass(
					className);
		}
		Class partypes[] = new Class[1];
		// The parameter type array must be exactly {String} for getMethod to match
		// loadClass(String).
		partypes[0] = (stringClass == null) ? (stringClass = ClassLoaderHelper.classForName("java.lang.String")) : stringClass;
			try {
			// getMethod sees only public methods, including inherited ones. A non-public loadClass
			// ends up as NoSuchMethodException.
			Method methLoadClass = externalClassLoader.getClass().getMethod(
				LOADCLASS, partypes);
				String[] paramList = new String[1];
				paramList[0] = className;
			Class retvalue = (Class) (methLoadClass.invoke(externalClassLoader,
					paramList));
			return retvalue;
		} catch (java.lang.SecurityException exc) {
			// Every reflective failure is turned into ClassNotFoundException, with the original as
			// cause, so callers handle one checked exception whichever loader is in use.
			throw new ClassNotFoundException(
					SECURITY_EXCEPTION_MSG, exc);
		} catch (java.lang.IllegalArgumentException exc) {
			throw new ClassNotFoundException(
					ILLEGAL_ARGUMENT_EXCEPTION_MSG + LOADCLASS, exc);
		} catch (java.lang.NoSuchMethodException exc) {
			throw new ClassNotFoundException(
					NO_SUCH_METHOD_EXCEPTION_MSG + LOADCLASS, exc);
		} catch (java.lang.IllegalAccessException exc) {
			throw new ClassNotFoundException(
					ILLEGAL_ACCESS_EXCEPTION_MSG, exc);
		} catch (java.lang.reflect.InvocationTargetException exc) {
			// A ClassNotFoundException thrown by the external loader itself arrives here wrapped,
			// and is kept as the cause.
			throw new ClassNotFoundException(
					INVOCATION_TARGET_EXCEPTION_MSG, exc);
		}
	}

	/**
	 * @param resourceName -
	 *            name of the resource that is to be located.
	 * @return a URL for reading the resource, or null if the resource could not
	 *         be found or the invoker doesn't have adequate privileges to get
	 *         the resource.
	 */
	public static URL getResource(String resourceName) {
		if (externalClassLoader == null) {
			// Use the default classloader if no external class loaders are
			// defiend.
			return Thread.currentThread().getContextClassLoader().getResource(
					resourceName);
		}
		URL retvalue = null;
		Class partypes[] = new Class[1];
		partypes[0] = (stringClass == null) ? (stringClass = ClassLoaderHelper.classForName("java.lang.String")) : stringClass;
		try {
			Method methLoadClass = externalClassLoader.getClass().getMethod(
					GETRESOURCE, partypes);
			String[] paramList = new String[1];
			paramList[0] = resourceName;
			retvalue = (URL) (methLoadClass.invoke(externalClassLoader,
					paramList));
			return retvalue;
		} catch (java.lang.SecurityException exc) {
			// Unlike loadClass, every failure here is reported as null, the same as resource not
			// found.
			return null;
		} catch (java.lang.IllegalArgumentException exc) {
			return null;
		} catch (java.lang.NoSuchMethodException exc) {
			return null;
		} catch (java.lang.IllegalAccessException exc) {
			return null;
		} catch (java.lang.reflect.InvocationTargetException exc) {
			return null;
		}
	}

	/**
	 * Set the external class loader that is used for loading classes at
	 * runtime. The external class loader must have public
	 * loadClass(String) and getResource(String) methods defined.
	 * 
	 * @param cl -
	 *            Class loader
	 */
	public static void setExternalClassLoader(Object cl) {
		// Static and unchecked. It applies to all later calls in the JVM, and null restores the
		// context class loader.
		externalClassLoader = cl;
	}

	/**
	 * @return Object The external class loader, which is used to load classes.
	 */
	public static Object getExternalClassLoader() {
		return externalClassLoader;
	}

    /**
     * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so the lazy
     * lookups above need no extra catch.
     */
    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Translate to an Error, rather than trying to decide how to handle
            // checked exceptions which aren't related to anything being
            // done by the user of this class.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
