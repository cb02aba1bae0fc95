package com.quasavio.kanaha.datacentermodel;

import java.sql.SQLException;

/**
 * Thrown when a database operation fails, typically on a violated constraint such as a duplicate
 * key or a missing referenced row. The SQLException is kept as the cause.
 */
public class DatabaseConstraintSystemException extends DataCenterSystemException {

	public DatabaseConstraintSystemException(SQLException _error) {
		// Adds no message of its own; only the SQLException is handed up.
		super(_error);
	}
}
