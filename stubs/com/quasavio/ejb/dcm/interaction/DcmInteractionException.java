/*
 * Stand-in for com.quasavio.ejb.dcm.interaction.DcmInteractionException of the application
 * component EJB (a J2EE server that deploys whole applications), which is not part of this
 * project. The resource broker declares it around ApplicationComponentProxy.
 */
package com.quasavio.ejb.dcm.interaction;

/**
 * A failed call to the application component.
 */
public class DcmInteractionException extends Exception {
}
