/*
 * Declares JDBC operations on task-to-file association rows keyed by an end-point task id and a
 * file id. Callers pass the Connection and handle any SQLException, and findByTaskId returns a raw
 * Collection.
 */
package com.ibm.tivoli.tpm.infrastructure.model.dao;

import com.ibm.tivoli.tpm.infrastructure.model.EPTaskFileAssoc;

public interface EPTaskFileAssocDAO {
	public void insert(java.sql.Connection conn, EPTaskFileAssoc value) throws java.sql.SQLException;
	public void delete(java.sql.Connection conn, long epTaskId, long fileId) throws java.sql.SQLException;

	public EPTaskFileAssoc findByPrimaryKey(java.sql.Connection conn, long epTaskId, long fileId) throws java.sql.SQLException;
	public java.util.Collection findByTaskId(java.sql.Connection conn, long taskId) throws java.sql.SQLException;

}
