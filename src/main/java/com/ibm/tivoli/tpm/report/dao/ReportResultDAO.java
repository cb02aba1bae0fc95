/*
 * Declares the persistence contract for ReportResult records, each tied to a report id and a
 * java.util.Date report date, both of which can be used to find or bulk-delete results. Every call
 * takes a caller-supplied Connection and may throw SQLException.
 */
package com.ibm.tivoli.tpm.report.dao;

import com.ibm.tivoli.tpm.report.ReportResult;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;

public interface ReportResultDAO {
	int insert(Connection conn, ReportResult value) throws SQLException;

	void update(Connection conn, ReportResult value) throws SQLException;

	void delete(Connection conn, int id) throws SQLException;

	Collection findAll(Connection conn) throws SQLException;

	ReportResult findById(Connection conn, int id) throws SQLException;

	ReportResult findById(Connection conn, boolean forUpdate, int id) throws SQLException;

	Collection findByReportId(Connection conn, int reportId) throws SQLException;

	void deleteByReportId(Connection conn, int reportId) throws SQLException;

	Collection findByReportDate(Connection conn, Date reportDate) throws SQLException;

	void deleteByReportDate(Connection conn, Date reportDate) throws SQLException;

	/**
	 * Returns a single ReportResult for the id and date pair, unlike the single-key finders above,
	 * which return a Collection.
	 */
	ReportResult findByReportIdAndDate(Connection conn, int reportId, Date reportDate) throws SQLException;

	ReportResult findByPrimaryKey(Connection conn, int id) throws SQLException;
}
