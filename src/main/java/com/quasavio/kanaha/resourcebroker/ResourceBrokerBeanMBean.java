package com.quasavio.kanaha.resourcebroker;

/**
 * Management interface for the resource broker; both settings are read and written in whole
 * seconds, and nothing here bounds them to positive values.
 */
public interface ResourceBrokerBeanMBean {
	public final static String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Name under which the resource broker is exposed as a SOAP service.
	 */
	public final static String SOAP_SERVICE = "resource-broker";

	/**
	 * <P>
	 * The interval in seconds at which the resource broker performs its tasks.
	 * </P>
	 * 
	 * @return the number of seconds the resource broker waits between
	 *         iterations
	 */
	public int getIterationPeriod();

	/**
	 * <P>
	 * The interval in seconds at which the resource broker performs its tasks.
	 * </P>
	 * 
	 * @param secondsToWait
	 *            number of seconds that the resource broker should wait between
	 *            iterations
	 */
	public void setIterationPeriod(int secondsToWait);

	/**
	 * <P>
	 * The startup delay of the resource broker, in seconds.
	 * </P>
	 * 
	 * @return the startup delay in seconds
	 */
	public int getStartupDelay();

	/**
	 * <P>
	 * The startup delay of the resource broker, in seconds.
	 * </P>
	 * 
	 * @param secondsToWait
	 *            the startup delay in seconds
	 */
	public void setStartupDelay(int secondsToWait);

}
