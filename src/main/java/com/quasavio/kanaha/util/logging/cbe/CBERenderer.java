/*
 * Renders objects for log4j output: a CommonBaseEvent becomes its canonical XML string through the
 * event library's formatter, and any other object is rendered as its own toString text.
 */
package com.quasavio.kanaha.util.logging.cbe;

import org.apache.log4j.or.ObjectRenderer;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.util.EventFormatter;

public class CBERenderer implements ObjectRenderer {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    public CBERenderer() {
        super();
    }

    /* (non-Javadoc)
     * @see org.apache.log4j.or.ObjectRenderer#doRender(java.lang.Object)
     */
    public String doRender(Object obj) {
        if (obj instanceof CommonBaseEvent) {
            CommonBaseEvent evt = (CommonBaseEvent) obj;
            return EventFormatter.toCanonicalXMLString(evt, true);
        }
        // A null argument reaches this line, because instanceof is false for null, and throws a
        // NullPointerException here.
        return obj.toString();
    }
}
