package com.ibm.tivoli.tpm.metadata.sql;

/**
 * A SELECT statement in four parts, none of which carries its keyword: the select list, the from
 * list, the where clause and the order-by list. An empty or null where or order-by is left out.
 */
public class SqlStatement {

	private final String selectList;

	private final String fromList;

	private final String whereClause;

	private final String orderBy;

	public SqlStatement(String selectList, String fromList, String whereClause, String orderBy) {
		this.selectList = selectList;
		this.fromList = fromList;
		this.whereClause = whereClause;
		this.orderBy = orderBy;
	}

	public String getSelectList() {
		return selectList;
	}

	public String getFromList() {
		return fromList;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public String getOrderBy() {
		return orderBy;
	}

	/**
	 * The SELECT statement that is executed.
	 */
	public String toString() {
		// The from list is always written; only the where and order-by parts are optional.
		StringBuffer sql = new StringBuffer("SELECT ").append(selectList).append(" FROM ").append(fromList);
		// Blank parts are left out as well. CustomSelectStatement passes "" for an entity without
		// superclass when no condition is given.
		if (whereClause != null && whereClause.trim().length() > 0) {
			sql.append(" WHERE ").append(whereClause);
		}
		if (orderBy != null && orderBy.trim().length() > 0) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		return sql.toString();
	}
}
