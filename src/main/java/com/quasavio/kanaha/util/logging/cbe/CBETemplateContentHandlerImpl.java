/*
 * Completes Common Base Events after the library's template handling, filling in only what is
 * still empty: a global id, the creation time, and on an existing source component its thread id
 * and an IPv4 location. The host address is looked up once at class load and shared by all
 * instances.
 */
package com.quasavio.kanaha.util.logging.cbe;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.eclipse.hyades.logging.core.Guid;
import org.eclipse.hyades.logging.events.cbe.CommonBaseEvent;
import org.eclipse.hyades.logging.events.cbe.CompletionException;
import org.eclipse.hyades.logging.events.cbe.ComponentIdentification;
import org.eclipse.hyades.logging.events.cbe.impl.TemplateContentHandlerImpl;

public class CBETemplateContentHandlerImpl
    extends TemplateContentHandlerImpl
{
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private static String localHostIP;

    static {
        localHostIP = null;
        try {
            localHostIP = InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e1) {
            localHostIP = "127.0.0.1";
        }
    }

    public void completeEvent(CommonBaseEvent cbe) throws CompletionException {
        // Null or already complete events are left as they are, so a second completion does not
        // overwrite values.
        if (cbe != null && !cbe.isComplete())
        {
            // The template content is applied first; every check below fills only what it left
            // unset.
            super.completeEvent(cbe);
            
            if (cbe.getGlobalInstanceId() == null)
                cbe.setGlobalInstanceId(Guid.generate());
            
            if (!cbe.isSetCreationTime())
                cbe.setCreationTimeAsLong(System.currentTimeMillis());
            
            ComponentIdentification compId = cbe.getSourceComponentId();
            // No source component is created when none exists; CBEFactory.createLoggingEvent sets
            // one itself after completion.
            if (compId != null) {
                if (compId.getThreadId() == null)
                    compId.setThreadId(Thread.currentThread().getName());
                // Location is filled only when both location and type are missing, so a half-set
                // pair is not mixed with the host IPv4 address.
                if (compId.getLocation() == null
                    && compId.getLocationType() == null)
                {
                    compId.setLocation(localHostIP);
                    compId.setLocationType("IPV4");
                }
            }
        }
    }
}
