/*
 * Event factory home that CBEFactory creates for each logging event. It keeps the inherited event
 * XML file template lookup but supplies CBETemplateContentHandlerImpl as its content handler, so
 * events completed through its factories get default ids, time and location.
 */
package com.quasavio.kanaha.util.logging.cbe;

import org.eclipse.hyades.logging.events.cbe.ContentHandler;
import org.eclipse.hyades.logging.events.cbe.impl.EventXMLFileEventFactoryHomeImpl;

public class DefaultEventFactoryHomeImpl extends EventXMLFileEventFactoryHomeImpl {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.hyades.logging.events.cbe.impl.EventXMLFileEventFactoryHomeImpl#resolveContentHandler()
     */
    public ContentHandler resolveContentHandler() {
        return new CBETemplateContentHandlerImpl();
    }
}
