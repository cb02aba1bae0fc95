/*
 * Builds one engine instance and gives the same in-process data center model to the optimizer,
 * stabilizer, simulator and resource broker. It starts them in that order, then main returns. The
 * resource broker starts last because it also takes references to the optimizer and the
 * stabilizer. Any failure during setup is logged and ends the process with exit status 1.
 */
package com.ibm.tivoli.orchestrator.engines;

import com.quasavio.kanaha.datacentermodel.inprocess.ApplicationUCImpl;
import com.quasavio.kanaha.resourcebroker.ResourceBrokerBean;
import com.quasavio.kanaha.resourcebroker.optimizer.OptimizerServer;
import com.quasavio.kanaha.simulator.Simulator;
import com.quasavio.kanaha.stabilizer.StabilizerBean;
import com.quasavio.kanaha.util.GenericConfig;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.KanahaApplicationException;
import com.quasavio.kanaha.util.exception.KanahaSystemException;
import com.quasavio.kanaha.util.exception.MessageCode;
import com.quasavio.kanaha.util.heartbeat.HeartBeatTimerTask;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.util.Timer;

public class PolicyEngine {

  public final static String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private static TIOLogger log;
  private Timer heartBeat;
  private static final int HEART_BEAT_INTERVAL = 5000;
  
  private ApplicationUCImpl appUC = new ApplicationUCImpl();
  private StabilizerBean stabilizer = new StabilizerBean();
  private OptimizerServer optimizer = new OptimizerServer();
  private Simulator simulator = new Simulator();
  
  private ResourceBrokerBean resourceBrokerBean = new ResourceBrokerBean();
  
  public PolicyEngine() {
    // The daemon timer keeps the heartbeat from holding the JVM open by itself; the task fires at
    // once and then every 5000 ms.
    heartBeat = new Timer(true);
    heartBeat.scheduleAtFixedRate(new HeartBeatTimerTask(MessageCode.COPPEZ122IpolicyEngineHeartBeat), 0, HEART_BEAT_INTERVAL);
  }
  
  public static void main(String[] args) {
    try {
      GenericConfig.printSystemProperties();

      // Start the Optimizer
      PolicyEngine cli = new PolicyEngine();
      cli.optimizer.setDcm(cli.appUC);
      cli.optimizer.start();

      // Start the Stabilizer
      cli.stabilizer.setDcm(cli.appUC);
      cli.stabilizer.start();

      // Start the Simulator
      cli.simulator.setDcm(cli.appUC);
      cli.simulator.start();
      
      // Start the ResourceBroker
      cli.resourceBrokerBean.setDcm(cli.appUC);
      cli.resourceBrokerBean.setOptimizer(cli.optimizer);
      cli.resourceBrokerBean.setStabilizer(cli.stabilizer);
      cli.resourceBrokerBean.start();

    } catch (KanahaApplicationException e) {
      log.errorMessage(e);
      e.printStackTrace();
      System.exit(1);
    } catch (KanahaSystemException e) {
      log.errorMessage(e);
      e.printStackTrace();
      System.exit(1);
    } catch (Throwable e) {
      KanahaSystemException kEx = new KanahaSystemException(ErrorCode.COPCOM140EunexpectedKanahaException, e.getMessage(), e);
      log.errorMessage(kEx);
      kEx.printStackTrace();
      System.exit(1);
    }
  }
  
 static {
  // Runs when the class is initialized, before main, so log is set by the time any catch block
  // uses it.
  log = TIOLogger.getLogger(Simulator.class.getName());
}

}
