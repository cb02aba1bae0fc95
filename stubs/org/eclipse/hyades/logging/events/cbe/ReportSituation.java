/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.ReportSituation of the Eclipse Hyades (TPTP)
 * Common Base Event logging library, which Maven Central does not serve.
 */
package org.eclipse.hyades.logging.events.cbe;

/**
 * A situation that reports something, such as a log message.
 */
public class ReportSituation extends SituationType {

	private String reasoningScope;
	private String reportCategory;

	public String getTypeName() {
		return "ReportSituation";
	}

	public String getReasoningScope() {
		return reasoningScope;
	}

	public void setReasoningScope(String reasoningScope) {
		this.reasoningScope = reasoningScope;
	}

	public String getReportCategory() {
		return reportCategory;
	}

	public void setReportCategory(String reportCategory) {
		this.reportCategory = reportCategory;
	}
}
