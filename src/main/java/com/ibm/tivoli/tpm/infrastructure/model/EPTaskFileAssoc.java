/*
 * Holds the ids that link an endpoint task to a file; EndPointTask.addFile fills one with its own
 * id and the file's id and inserts it through an association DAO.
 */
package com.ibm.tivoli.tpm.infrastructure.model;

/**
 * Association between an endpoint task and a file.
 */
public class EPTaskFileAssoc {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Both ids stay 0 until set, and nothing here checks them.
     */
    private long epTaskId;
    private long fileId;

    public long getEpTaskId() {
        return epTaskId;
    }

    public void setEpTaskId(long epTaskId) {
        this.epTaskId = epTaskId;
    }

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }
}
