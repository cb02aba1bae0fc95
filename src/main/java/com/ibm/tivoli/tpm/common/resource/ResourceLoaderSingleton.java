package com.ibm.tivoli.tpm.common.resource;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds resources on the classpath.
 */
public class ResourceLoaderSingleton {

	/**
	 * Created when the class is initialized, so there is no lazy creation to guard.
	 */
	private static final ResourceLoaderSingleton instance = new ResourceLoaderSingleton();

	private ResourceLoaderSingleton() {
	}

	public static ResourceLoaderSingleton getInstance() {
		return instance;
	}

	/**
	 * Returns every copy of the named resource on the classpath, searched through the context
	 * class loader, or through the loader of this class when the thread has none.
	 *
	 * @param name the resource name, e.g. META-INF/services/com.ibm.tivoli.tpm.messages
	 * @return the URLs of the copies; empty when there is none or the classpath cannot be read
	 */
	public URL[] getResources(String name) {
		// The context loader is tried first so that resources visible to the thread's application
		// are found.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ResourceLoaderSingleton.class.getClassLoader();
		}
		List urls = new ArrayList();
		try {
			// The enumeration is fully listed before addAll. An IOException therefore leaves urls
			// empty, and the method returns an empty array.
			urls.addAll(Collections.list(loader.getResources(name)));
		} catch (IOException e) {
			// the classpath cannot be read: no copies found
		}
		return (URL[]) urls.toArray(new URL[urls.size()]);
	}
}
