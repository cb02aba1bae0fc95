package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.ReportCategoryDAO;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * A named category that reports are filed under; categories nest through the parent id.
 */
public class ReportCategory extends DomainObject {

	/**
	 * Shared by all categories; only this line picks the Oracle implementation of the DAO
	 * interface.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.ReportCategoryDAO dao = new ReportCategoryDAO();

	/**
	 * An id that was never set reads as -1.
	 */
	private int id = -1;
	private String name;
	/**
	 * Left at 0 unless set.
	 */
	private int parentId;

	public ReportCategory() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getParentId() {
		return parentId;
	}

	public void setParentId(int parentId) {
		this.parentId = parentId;
	}

	/**
	 * Writes the name and parent id back to the row through the DAO.
	 */
	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
