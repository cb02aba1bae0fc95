/*
 * Plain mutable holder for a signal template's settings (id, output index, cluster and server
 * aggregation strings, signal type id, processor id), with one getter and setter per field and no
 * validation or persistence.
 */
package com.quasavio.kanaha.datacentermodel;

public class SignalTemplate {
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n5724-F75\n(C) Copyright Example Vendor  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    private int id;
    private int outputIdx;
    private String clusterAggregation;
    private String serverAggregation;
    /**
     * Kept as a raw int rather than a SignalType; SignalType.getSignalType(int) maps such an id to
     * its dictionary entry.
     */
    private int signalType;
    private int processorId;
    
    public int getId() {return id;}
    public void setId(int id) {this.id = id;}
    
    public void setOutputIdx(int outputIdx) {this.outputIdx = outputIdx;}
    public int getOutputIdx() {return this.outputIdx;}
    
    public void setClusterAggregation(String clusterAggregation) {this.clusterAggregation = clusterAggregation;}
    public String getClusterAggregation() {return this.clusterAggregation;}
    
    public void setServerAggregation(String serverAggregation) {this.serverAggregation = serverAggregation;}
    public String getServerAggregation() {return this.serverAggregation;}
    
    public void setSignalType(int signalType) {this.signalType = signalType;}
    public int getSignalType() {return this.signalType;}

    public int getProcessorId() {return processorId;}
    public void setProcessorId(int id) {this.processorId = id;}
    
}
