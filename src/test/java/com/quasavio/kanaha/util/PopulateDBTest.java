package com.quasavio.kanaha.util;

import static org.junit.Assert.assertEquals;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.InstancePermission;
import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.InstancePermissionDAO;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;

import org.junit.Test;

public class PopulateDBTest {

	/**
	 * The permissions are stored under the ids of their constants, which access control compares
	 * and passes to SQL; a second run leaves them as they are.
	 */
	@Test
	public void storesEveryPermissionUnderItsConstantsId() throws Exception {
		DerbyTestDatabase.init();
		// Both runs must return 0, and the second must add no rows.
		assertEquals(0, PopulateDB.populate());
		assertEquals(0, PopulateDB.populate());

		Connection conn = DerbyTestDatabase.getConnection();
		try {
			InstancePermissionDAO dao = new InstancePermissionDAO();
			// After two runs only the two permissions exist, one row each.
			assertEquals(2, dao.findAll(conn).size());
			// The stored ids must equal the constants' ids, since access control compares and
			// queries by id.
			assertEquals(InstancePermission.DCM_VIEW.getInstancePermissionId(), dao.findByName(conn, "DCM_VIEW").getInstancePermissionId());
			assertEquals(InstancePermission.DCM_UPDATE.getInstancePermissionId(), dao.findByName(conn, "DCM_UPDATE").getInstancePermissionId());
		} finally {
			ConnectionManager.closeConnection(conn);
		}
	}
}
