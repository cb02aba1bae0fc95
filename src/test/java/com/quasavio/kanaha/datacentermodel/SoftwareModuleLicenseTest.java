/*
 * Checks the licence chain of a software module on the Derby test database. The module type,
 * module, pool, key, allocation and key allocation are built on one connection in the order each
 * depends on the one before. Everything is then read back starting from the module. Each parent
 * link is set through a setter and update after creation, because the create calls used here take
 * no parent id. The transaction is rolled back at the end.
 */
package com.quasavio.kanaha.datacentermodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.datacentermodel.oracle.LicenseAllocationDAO;
import com.quasavio.kanaha.datacentermodel.oracle.ModuleTypeDAO;

import java.sql.Connection;
import java.util.Collection;
import java.util.Date;

import org.junit.Test;

public class SoftwareModuleLicenseTest {

	/**
	 * A module of a module type gets a licence pool with a key; the key is allocated to an
	 * allocation of the pool, and all of it is found back from the module. Nothing in the model
	 * creates module types or licence allocations, so those two rows go in through their DAOs.
	 */
	@Test
	public void createsLicensedModuleAndFindsItBack() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			ModuleType type = new ModuleType();
			type.setValue("LIC2-TYPE");
			// The type must exist before the module names it by its value.
			new ModuleTypeDAO().insert(conn, type);
			ApplicationModule module = ApplicationModule.createApplicationModule(conn, "lic2-module", "LIC2-TYPE", "Licensed module");

			// Licence type 1, which the read-back below expects.
			LicensePool pool = LicensePool.createLicensePool(conn, "lic2-pool", 1);
			pool.setSoftwareModuleId(Integer.valueOf(module.getId()));
			pool.update(conn);
			LicenseKey key = LicenseKey.createLicenseKey(conn, "lic2-key");
			key.setLicensePoolId(Integer.valueOf(pool.getId()));
			key.update(conn);

			LicenseAllocation allocation = new LicenseAllocation();
			allocation.setLicensePoolId(pool.getId());
			allocation.setStartDateTime(new Date());
			new LicenseAllocationDAO().insert(conn, allocation);
			// Links the key to the allocation; after this the key counts as in use and not as
			// available.
			key.createLicenseKeyAllocation(conn, allocation.getLicenseAllocationId());

			SoftwareModule found = SoftwareModule.findById(conn, false, module.getId());
			assertEquals("lic2-module", found.getName());
			assertEquals("LIC2-TYPE", found.getModuleType(conn).getValue());

			Collection pools = SoftwareModule.getLicensePools(conn, module.getId());
			assertEquals(1, pools.size());
			LicensePool foundPool = (LicensePool) pools.iterator().next();
			assertEquals("lic2-pool", foundPool.getName());
			assertEquals(1, foundPool.getLicenseType());

			Collection inUse = foundPool.getLicenseKeysInUse(conn);
			assertEquals(1, inUse.size());
			LicenseKey foundKey = (LicenseKey) inUse.iterator().next();
			assertEquals("lic2-key", foundKey.getName());
			// The pool's only key is in use, so no key is available.
			assertTrue(foundPool.getLicenseKeysAvailable(conn).isEmpty());

			Collection keyAllocations = LicenseKey.getLicenseKeyAllocations(conn, foundKey.getId());
			assertEquals(1, keyAllocations.size());
			int allocationId = ((LicenseKeyAllocation) keyAllocations.iterator().next()).getLicenseAllocationId();
			LicenseAllocation foundAllocation = LicenseAllocation.findById(conn, allocationId);
			assertEquals(pool.getId(), foundAllocation.getLicensePoolId());
			// The allocation was given no end time, so it reads back as null.
			assertNull(foundAllocation.getEndDateTime());
			assertEquals(1, foundPool.getLicenseAllocations(conn).size());
		} finally {
			// Rolled back so none of the chain stays in the shared database.
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}
}
