/*
 * Tests the data-center model on the embedded Derby database built by DerbyTestDatabase. One test
 * inserts, lock-finds and deletes an application and checks the audit rows this writes. The other
 * checks that the locking find blocks a second connection's update until commit. A one-second lock
 * wait is set before the database starts, so the blocked update fails quickly instead of waiting.
 */
package com.quasavio.kanaha.datacentermodel.derby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.quasavio.kanaha.datacentermodel.Application;
import com.quasavio.kanaha.datacentermodel.AuditOperationType;
import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DerbyFlavourTest {

	@BeforeClass
	public static void shortLockWait() {
		// Read when Derby boots, so before the test database is made.
		System.setProperty("derby.locks.waitTimeout", "1");
		// init comes after the property so the database it starts uses the short wait.
		DerbyTestDatabase.init();
	}

	/**
	 * On a database made from the project's sql files, an application is inserted, found with a
	 * lock and deleted, and each step leaves its audit row.
	 */
	@Test
	public void insertsLocksAndDeletesWithAuditRows() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		try {
			// Customer id 7 is only stored and read back; no customer row is created for it.
			int id = Application.createApplication(conn, "derby-app", 2.5, false, 7).getId();
			conn.commit();

			// The true argument selects the locking find.
			Application found = Application.findById(conn, true, id);
			assertEquals("derby-app", found.getName());
			assertEquals(7, found.getCustomerId());

			Application.delete(conn, id);
			conn.commit();
			// The plain find returns null for a deleted id.
			assertNull(Application.findById(conn, id));

			// audit_id orders the rows by time of writing. Only INSERT then DELETE are expected,
			// so neither find may write an audit row.
			PreparedStatement stmt = conn.prepareStatement(
					"SELECT audit_operation_type_id FROM application_aud WHERE application_id = ? ORDER BY audit_id");
			stmt.setInt(1, id);
			ResultSet rset = stmt.executeQuery();
			List operations = new ArrayList();
			while (rset.next()) {
				operations.add(new Integer(rset.getInt(1)));
			}
			stmt.close();
			List expected = new ArrayList();
			expected.add(new Integer(AuditOperationType.INSERT.getId()));
			expected.add(new Integer(AuditOperationType.DELETE.getId()));
			assertEquals(expected, operations);
		} finally {
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * The locking find holds its row until the transaction ends, so another connection cannot
	 * change it before the commit.
	 */
	@Test
	public void lockingFindHoldsTheRowUntilCommit() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		Connection other = DerbyTestDatabase.getConnection();
		try {
			int id = Application.createApplication(conn, "locked-app", 1, false, 0).getId();
			conn.commit();

			// Locks the row inside conn's transaction, which stays open until the commit below.
			Application.findById(conn, true, id);
			// Updates the same row's dcm_object entry directly from the other connection.
			PreparedStatement rename = other.prepareStatement("UPDATE dcm_object SET name = 'renamed-app' WHERE id = ?");
			rename.setInt(1, id);
			try {
				rename.executeUpdate();
				fail("updated a locked row");
			} catch (SQLException e) {
				// 40XL1 is Derby's lock-timeout state, reached after the one-second wait.
				assertEquals("40XL1", e.getSQLState());
			}
			// Committing conn releases the lock, so the same statement now updates exactly one
			// row.
			conn.commit();
			assertEquals(1, rename.executeUpdate());
			other.commit();
			// conn sees the new name only after other commits.
			assertEquals("renamed-app", Application.findById(conn, id).getName());
		} finally {
			ConnectionManager.closeConnection(other);
			ConnectionManager.closeConnection(conn);
		}
	}
}
