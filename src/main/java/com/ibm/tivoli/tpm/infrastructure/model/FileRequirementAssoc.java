/*
 * Links a file id to a requirement id and looks such links up by file id. EndPointTask.addFile
 * builds one for each file it adds, pointing it at the interpreter requirement it has just
 * created, and inserts it.
 */
package com.ibm.tivoli.tpm.infrastructure.model;

import com.ibm.tivoli.tpm.infrastructure.model.oracle.FileRequirementAssocDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

public class FileRequirementAssoc {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Created once when the class loads and shared by every findByFileId call.
     */
    private static com.ibm.tivoli.tpm.infrastructure.model.dao.FileRequirementAssocDAO dao = new FileRequirementAssocDAO();

    private long fileId;
    private long requirementId;

    public long getFileId() {
        return fileId;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public long getRequirementId() {
        return requirementId;
    }

    public void setRequirementId(long requirementId) {
        this.requirementId = requirementId;
    }

    /**
     * An SQLException from the lookup is rethrown wrapped in DataCenterSystemException, so callers
     * handle no checked exception.
     */
    public static Collection findByFileId(Connection conn, long fileId) {
        try {
            return dao.findByFileId(conn, fileId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
