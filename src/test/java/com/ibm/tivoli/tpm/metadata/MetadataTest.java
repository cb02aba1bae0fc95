/*
 * Checks that the metadata behind DcmObjectType matches the compiled classes. A few fixed type ids
 * are asserted first. A directory walk then collects each top-level class under DcmObjectType's
 * class-path root that declares a static DcmObjectType field named TYPE. Each collected class is
 * checked against its entity's qualified name and against the entity superclass chain up to
 * DcmObject. The walk loads classes without initialising them.
 */
package com.ibm.tivoli.tpm.metadata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.ManagedSystem;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

public class MetadataTest {

	/**
	 * Every class with a static DcmObjectType TYPE must find its entity (or its class fails to
	 * initialise), the ids written in the code must hold, and each superclass entity below
	 * DcmObject must have a type and be a Java superclass, as Group's walk up the chain expects.
	 */
	@Test
	public void everyTypedClassResolvesToItsEntity() throws Exception {
		assertEquals(0, DcmObjectType.getType(ManagedSystem.class).getId());
		assertEquals(2, DcmObjectType.getType(Cluster.class).getId());
		assertEquals(3, DcmObjectType.getType(Server.class).getId());
		assertEquals(8, DcmObjectType.getType(SparePool.class).getId());

		// The root is the code-source location of DcmObjectType's compiled class; the walk reads
		// it as a directory of class files.
		File classes = new File(DcmObjectType.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		List typed = new ArrayList();
		collectTypedClasses(classes, classes, typed);
		// The lower bound catches a walk that finds almost nothing, such as one started from the
		// wrong root.
		assertTrue(typed.size() >= 64);
		for (Iterator iter = typed.iterator(); iter.hasNext();) {
			Class c = (Class) iter.next();
			Entity entity = DcmObjectType.getType(c).getEntity();
			// Entity package and name joined with a dot must give the class's qualified name;
			// package a.b with name C must match class a.b.C.
			assertEquals(c.getName(), entity.getPackage().getName() + "." + entity.getName());
			// The walk starts at the entity's direct superclass and stops when it reaches
			// DcmObject, which is itself not checked. Each step loads the named class without
			// initialising it and requires it to be a supertype of c.
			for (Entity e = entity.getSuperclass().getEntity(); !e.getName().equals("DcmObject"); e = e.getSuperclass().getEntity()) {
				assertNotNull(e.getName(), e.getDcmObjectType());
				assertTrue(e.getName(), Class.forName(e.getPackage().getName() + "." + e.getName(), false, c.getClassLoader())
						.isAssignableFrom(c));
			}
		}
	}

	/**
	 * Depth-first walk; root stays fixed so that each file's path can be made relative to it.
	 */
	private static void collectTypedClasses(File root, File dir, List result) throws Exception {
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			if (files[i].isDirectory()) {
				collectTypedClasses(root, files[i], result);
			} else if (name.endsWith(".class") && name.indexOf('$') < 0) {
				// The relative path looks like a/b/C.class; dropping the six characters of
				// ".class" and turning slashes into dots gives a.b.C.
				String path = root.toURI().relativize(files[i].toURI()).getPath();
				// Passing false keeps static initialisers from running just for the scan.
				Class c = Class.forName(path.substring(0, path.length() - 6).replace('/', '.'), false, MetadataTest.class.getClassLoader());
				try {
					// getDeclaredField sees only fields declared on c itself, so a class that
					// merely inherits TYPE is not collected.
					Field type = c.getDeclaredField("TYPE");
					// The field has to be static and of exactly the DcmObjectType type; anything
					// else is ignored.
					if (Modifier.isStatic(type.getModifiers()) && type.getType() == DcmObjectType.class) {
						result.add(c);
					}
				} catch (NoSuchFieldException e) {
					// not a typed class
				}
			}
		}
	}
}
