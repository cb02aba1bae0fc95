/*
 * Finds a workflow's unfinished requests by selecting the id of each deployment_request row whose
 * status is created or in progress, so each row becomes a DeploymentRequest holding only its id.
 */
package com.ibm.tivoli.orchestrator.de.dto.oracle;

import com.ibm.tivoli.orchestrator.de.dto.DeploymentRequest;
import com.ibm.tivoli.tpm.metadata.sql.SqlStatement;
import com.quasavio.kanaha.datacentermodel.util.SqlSelectStatementTemplate;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class DeploymentRequestDAO implements com.ibm.tivoli.orchestrator.de.dto.dao.DeploymentRequestDAO {

	public Collection findByWorkflowAndInprogressOrCreated(Connection conn, final String workflowName)
			throws SQLException {
		return new SqlSelectStatementTemplate(conn) {

			protected SqlStatement getSql() {
				return new SqlStatement(
					"a1.request_id",
					"deployment_request a1",
					"a1.workflow_name = ? AND a1.status_id IN (?, ?)",
					"a1.request_id");
			}

			protected void bindParams(PreparedStatement stmt) throws SQLException {
				// The three placeholders are bound in order: the workflow name, then CREATED (0)
				// and IN_PROGRESS (1), so a request with status 2 is left out.
				stmt.setString(1, workflowName);
				stmt.setInt(2, DeploymentRequest.CREATED);
				stmt.setInt(3, DeploymentRequest.IN_PROGRESS);
			}

			protected Object getValueObject(ResultSet rset) throws SQLException {
				DeploymentRequest request = new DeploymentRequest();
				request.setId(rset.getInt(1));
				return request;
			}
		}.select(false);
	}
}
