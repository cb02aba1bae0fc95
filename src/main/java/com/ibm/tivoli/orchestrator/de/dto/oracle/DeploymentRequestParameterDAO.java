/*
 * Reads the input values a deployment request holds under one parameter name, from the
 * deployment_request_parameter rows that match both the request id and the name.
 */
package com.ibm.tivoli.orchestrator.de.dto.oracle;

import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequestParameter;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class DeploymentRequestParameterDAO
		implements com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestParameterDAO {

	public Collection findByDeploymentRequestIdAndName(Connection conn, final int deploymentRequestId,
			final String name) throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.input_value",
					"deployment_request_parameter a1",
					"a1.request_id = ? AND a1.name = ?",
					null);
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// Placeholder 1 takes the request id and placeholder 2 the name, in the order they
				// appear in the condition above.
				stmt.setInt(1, deploymentRequestId);
				stmt.setString(2, name);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				DeploymentRequestParameter parameter = new DeploymentRequestParameter();
				// Only the input value is read, and a SQL NULL comes back as null. Several rows
				// with the same name give several parameters.
				parameter.setInputValue(rset.getString(1));
				return parameter;
			}
		}.select(false);
	}
}
