package com.quasavio.kanaha.simulator;

/**
 * This is the Simulator MBean interface.
 */
public interface SimulatorMBean {

	
	/** The SOAP service name of the simulator */
	 public static final String SOAP_SERVICE = "simulator";

    /**
     * @return true if the Simulator is enabled (running)
     */
    public boolean getEnable();

    /**
     * Enable/disable the Simulator. When Simulator is enabled,
     * the Simulator DAE driver is overriding the actual driver
     * and hence feeding "generated" data to the rest of the system.
     *
     * @param enable True to enable Simulator, false to disable.
     * @throws SimulatorException
     */
    public void setEnable(boolean enable) throws SimulatorException;


    /**
     * Gets the "isRunning" flag from a specific LoadObject.
     * 
     * @param appId
     * @return
     * @throws SimulatorException
     */
    public boolean isRunning(int appId) throws SimulatorException;
 
   /**
     * Gets the arrival rate from a specific LoadObject.
     * 
     * @param appId
     * @return
     * @throws SimulatorException
     */
    public double getArrivalRate(int appId) throws SimulatorException;
    
    /**
     * Sets the arrival rate of a specific LoadObject.
     * @param appId
     * @param arrivalRate
     * @throws SimulatorException
     */
    public void setArrivalRate(int appId, double arrivalRate) 
    																throws SimulatorException;

    /**
     * Start generating performance data from a specific LoadObject.
     * 
     * @param appId
     * @throws SimulatorException
     */
    public void start(int appId) 
    																throws SimulatorException;

    /**
     * Stop generating performance data from a specific LoadObject.
     * 
     * @param appId
     * @throws SimulatorException
     */
    public void stop(int appId) 
    																throws SimulatorException;

  /**
   * Return an internally stored performance datum for a given object. 
   *      Meant for use by the DAE generator for self-test.          
   * 
   * @param logicalTypeId	the type id for the given logical object.
   * @param logicalId				the ID of the logical object whose performance data is requested.
   * @param physicalId			the ID of the physical object whose performance data is requested.
   * @param signalId  			DAE signal ID for datum we want
   */
  public double getPerformanceData(
          int logicalTypeId,
          int logicalId,
          int physicalId,
          int signalId);

}
