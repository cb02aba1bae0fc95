/*
 * Declares a contract for objects that expose their content as a JDOM Element, plus a constant
 * holding licensing text.
 */
package com.ibm.tivoli.tpm.report;

import org.jdom.Element;

public interface QueryElement {
public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";


	/**
	 * Each implementation decides how to build its own XML form.
	 */
	public Element getXml();

}
