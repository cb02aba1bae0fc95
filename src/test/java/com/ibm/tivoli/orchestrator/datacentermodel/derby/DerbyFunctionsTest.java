/*
 * Runs SQL against the Derby test database to check the functions its schema registers. Each test
 * inserts fixture rows on one connection, queries them through those functions, and compares the
 * first result row, rendered as space-separated text. Every test rolls back and closes its
 * connection in finally, so no fixture row outlives its test.
 */
package com.ibm.tivoli.orchestrator.datacentermodel.derby;

import static org.junit.Assert.assertEquals;

import com.quasavio.kanaha.datacentermodel.DerbyTestDatabase;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.Test;

public class DerbyFunctionsTest {

	/**
	 * The functions the schema registers run inside SQL: inStr on literals, and the software
	 * lookups on the caller's own uncommitted rows through the nested connection, telling a stack
	 * entry that holds a stack from one that holds a patch.
	 */
	@Test
	public void schemaFunctionsAnswerInsideSql() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		Statement stmt = conn.createStatement();
		try {
			assertEquals("2 0", row(stmt, "VALUES (inStr('kanaha', 'nah'), inStr('kanaha', 'x'))"));
			// Modules 9001 and 9002 are then made stacks and 9003 a patch, so the two entries
			// below differ only in what they hold.
			stmt.executeUpdate("INSERT INTO software_module (module_id, description) VALUES (9001, 'outer stack')");
			stmt.executeUpdate("INSERT INTO software_module (module_id, description) VALUES (9002, 'inner stack')");
			stmt.executeUpdate("INSERT INTO software_module (module_id, description) VALUES (9003, 'a patch')");
			stmt.executeUpdate("INSERT INTO software_stack (stack_id) VALUES (9001)");
			stmt.executeUpdate("INSERT INTO software_stack (stack_id) VALUES (9002)");
			stmt.executeUpdate("INSERT INTO software_patch (software_patch_id) VALUES (9003)");
			// Entry 9101 puts stack 9002 inside stack 9001, and entry 9102 puts patch 9003 inside
			// it.
			stmt.executeUpdate("INSERT INTO software_stack_entry (id, stack_id, module_id) VALUES (9101, 9001, 9002)");
			stmt.executeUpdate("INSERT INTO software_stack_entry (id, stack_id, module_id) VALUES (9102, 9001, 9003)");
			// For the stack entry, getChildStack gives 9002 and getProductForStackEntry gives 0.
			// The description is that of the module of outer stack 9001.
			assertEquals("9101 9002 0 outer stack", row(stmt, "SELECT id, getChildStack(id), getProductForStackEntry(id),"
				+ " getSoftwareStackDescription(stack_id) FROM software_stack_entry WHERE id = 9101"));
			// For the patch entry the roles swap: child stack 0 and product 9003. isImageStack on
			// stack 9001 gives N.
			assertEquals("9102 0 9003 N", row(stmt, "SELECT id, getChildStack(id), getProductForStackEntry(id),"
				+ " isImageStack(stack_id) FROM software_stack_entry WHERE id = 9102"));
		} finally {
			stmt.close();
			// Rolling back before closing discards the rows, which the functions read while still
			// uncommitted.
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * A parameter of a template without a parent gives the product of the template's module; one
	 * of a template with a parent gives 0.
	 */
	@Test
	public void templateParameterGivesTheProductOfItsTemplateWithoutParent() throws Exception {
		Connection conn = DerbyTestDatabase.getConnection();
		Statement stmt = conn.createStatement();
		try {
			stmt.executeUpdate("INSERT INTO software_module (module_id, description) VALUES (9004, 'a product module')");
			stmt.executeUpdate("INSERT INTO software_product (product_id) VALUES (9005)");
			// Mechanism 9006 ties module 9004 to product 9005, the value expected for the
			// parentless template.
			stmt.executeUpdate("INSERT INTO sftw_installation_mech (sftw_installation_mech_id, priority, software_module_id, software_product_id)"
				+ " VALUES (9006, 1, 9004, 9005)");
			stmt.executeUpdate("INSERT INTO software_resource_template (software_resource_template_id, software_module_id) VALUES (9201, 9004)");
			// Template 9202 names 9201 as its parent, which is what makes its parameter yield 0.
			stmt.executeUpdate("INSERT INTO software_resource_template (software_resource_template_id, software_module_id, parent_template_id)"
				+ " VALUES (9202, 9004, 9201)");
			stmt.executeUpdate("INSERT INTO templ_param (templ_param_id, template_id) VALUES (9301, 9201)");
			stmt.executeUpdate("INSERT INTO templ_param (templ_param_id, template_id) VALUES (9302, 9202)");
			// Parameter 9301 leads to template 9201, which has no parent, then module 9004, then
			// product 9005. Parameter 9302's template has a parent, so it yields 0.
			assertEquals("9005 0", row(stmt, "VALUES (getProductForTemplateParameter(9301), getProductForTemplateParameter(9302))"));
		} finally {
			stmt.close();
			conn.rollback();
			ConnectionManager.closeConnection(conn);
		}
	}

	/**
	 * Reads only the first row and joins its columns, counted from the metadata, with single
	 * spaces. The query must return at least one row.
	 */
	private static String row(Statement stmt, String sql) throws SQLException {
		ResultSet rset = stmt.executeQuery(sql);
		rset.next();
		StringBuffer values = new StringBuffer(rset.getString(1));
		for (int i = 2; i <= rset.getMetaData().getColumnCount(); i++) {
			values.append(' ').append(rset.getString(i));
		}
		rset.close();
		return values.toString();
	}
}
