/*
 * Declares JDBC operations on file-to-requirement association rows, each identified by the pair of
 * a file id and a requirement id. findByFileId returns a raw Collection for one file id.
 */
package com.ibm.tivoli.tpm.infrastructure.model.dao;

import com.ibm.tivoli.tpm.infrastructure.model.FileRequirementAssoc;

public interface FileRequirementAssocDAO {
	public void insert(java.sql.Connection conn, FileRequirementAssoc value) throws java.sql.SQLException;
	public void delete(java.sql.Connection conn, long fileId, long requirementId) throws java.sql.SQLException;

	public FileRequirementAssoc findByPrimaryKey(java.sql.Connection conn, long fileId, long requirementId) throws java.sql.SQLException;
	public java.util.Collection findByFileId(java.sql.Connection conn, long fileId) throws java.sql.SQLException;

}
