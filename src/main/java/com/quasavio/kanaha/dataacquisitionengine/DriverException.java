package com.quasavio.kanaha.dataacquisitionengine;

/**
 * A driver failed to poll its context.
 */
public class DriverException extends Exception {
}
