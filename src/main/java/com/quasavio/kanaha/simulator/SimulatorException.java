package com.quasavio.kanaha.simulator;

import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;

/**
 * Exceptions specific to the Simulator load generator.
 */
public class SimulatorException extends KanahaApplicationException {

  /**
   * @param errorCode
   */
  public SimulatorException(ErrorCode errorCode) {
    // Every constructor passes its arguments straight to KanahaApplicationException, which builds
    // the message from the error code and the optional parameters.
    super(errorCode);
  }

  /**
   * @param errorCode
   * @param messageParam
   */
  public SimulatorException(ErrorCode errorCode, String messageParam) {
    super(errorCode, messageParam);
  }

  /**
   * @param errorCode
   * @param messageParam
   * @param nestedException
   */
  public SimulatorException(
      ErrorCode errorCode,
      String messageParam,
      Throwable nestedException) {
    super(errorCode, messageParam, nestedException);
  }

  /**
   * @param errorCode
   * @param messageParams
   */
  public SimulatorException(ErrorCode errorCode, String[] messageParams) {
    super(errorCode, messageParams);
  }

  /**
   * @param errorCode
   * @param messageParams
   * @param nestedException
   */
  public SimulatorException(
      ErrorCode errorCode,
      String[] messageParams,
      Throwable nestedException) {
    // The nested cause is kept so that logs show the original failure, as in the wrapping of
    // runtime failures during start and in the timer task.
    super(errorCode, messageParams, nestedException);
  }

  /**
   * @param errorCode
   * @param nestedException
   */
  public SimulatorException(ErrorCode errorCode, Throwable nestedException) {
    super(errorCode, nestedException);
  }
}
