/*
 * Stand-in for org.eclipse.hyades.logging.events.cbe.Situation of the Eclipse Hyades (TPTP)
 * Common Base Event logging library, which Maven Central does not serve.
 */
package org.eclipse.hyades.logging.events.cbe;

/**
 * The situation an event reports: a category name and the situation type.
 */
public class Situation {

	private String categoryName;
	private SituationType situationType;

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public SituationType getSituationType() {
		return situationType;
	}

	public void setSituationType(SituationType situationType) {
		this.situationType = situationType;
	}
}
