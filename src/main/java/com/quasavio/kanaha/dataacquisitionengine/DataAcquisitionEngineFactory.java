package com.quasavio.kanaha.dataacquisitionengine;

/**
 * Holds the configuration the data acquisition engine of this process polls
 * with.
 */
public class DataAcquisitionEngineFactory {

	/**
	 * Null until setDefaultConfig() is first called; it is written only under the class lock.
	 */
	private static DefaultConfigHandler defaultConfig = null;

	/**
	 * Private because the class has only static members.
	 */
	private DataAcquisitionEngineFactory() {
	}

	/**
	 * Sets the configuration handler that names the drivers and the polling
	 * period; it replaces the one set before.
	 */
	public static synchronized void setDefaultConfig(DefaultConfigHandler configHandler) {
		defaultConfig = configHandler;
	}
}
