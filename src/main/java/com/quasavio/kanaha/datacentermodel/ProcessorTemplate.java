/*
 * Holds a processor's class name and numeric id, plus a table that maps each output index to a
 * signal template.
 */
package com.quasavio.kanaha.datacentermodel;

import java.util.Hashtable;

public class ProcessorTemplate {
    public static final java.lang.String IBM_COPYRIGHT =
	"Licensed Materials - Property of Example Vendor\n" +
	"5724-F75\n" +
	"(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" +
	"All Rights Reserved\n" +
	"US Government Users Restricted Rights -" +
	"Use, duplication or \n" +
	"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
    private String processorClass;
    private int    processorId;
	/**
	 * Keys are Integer output indexes, so adding a second signal with the same index replaces the
	 * first.
	 */
	private Hashtable SignalTable = new Hashtable();			//Signal templates keyed by output index

    public ProcessorTemplate(String procClassName, int procId) {
        this();
        setProcessorClass(procClassName);
        setProcessorId(procId);
    }

    public ProcessorTemplate() {
    }

    /**
     * Takes the id first and the class second, the reverse of the constructor above, and sets the
     * same two fields.
     */
    public ProcessorTemplate(int aProcessorId, String aProcessorClass) {
       this();
       setProcessorClass(aProcessorClass);
       setProcessorId(aProcessorId);
    }

    public void setProcessorClass(String procClassName) {
        this.processorClass = procClassName;
    }
    
    public String getProcessorClass() {
	return this.processorClass;
    }
    
    public void setProcessorId(int procId) {
        this.processorId = procId;
    }

    public int getProcessorId() {
	return this.processorId;
    }
	
	public void addSignal(SignalTemplate newSigTemplate) {
		SignalTable.put(new Integer(newSigTemplate.getOutputIdx()), newSigTemplate);
	}
	
	/**
	 * Returns the live table, not a copy, so callers that put or remove entries change this
	 * template.
	 */
	public Hashtable getSignalTable() {
		return SignalTable;
	}
}
