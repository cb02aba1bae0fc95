package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SoftwareStackEntryDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

/**
 * One entry of a software stack.
 * A stack can have many entries, each a certain position in the stack.
 * One entry points to one module.
 */

public class SoftwareStackEntry extends DomainObject {

    private static com.quasavio.kanaha.datacentermodel.dao.SoftwareStackEntryDAO dao = new SoftwareStackEntryDAO();
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Northwind Systems\n5724-F75\n(C) Copyright Northwind Systems  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Northwind Systems.";

    private int entryId;

    private int stackId;

    private int moduleId;

    private int position;

    /**
     * expectedState (configured state) is an integer pointing to the software_state table
     */
    private Integer expectedState;

    private Integer installationMechanismId;

    public SoftwareStackEntry() {
    }

    /**
     * Argument order is (entryId, stackId, position, moduleId), which differs from the field
     * order, so callers must pass position before moduleId.
     */
    private SoftwareStackEntry(int entryId, int stackId, int position, int moduleId, Integer expectedState, Integer installationMechanismId) {
        this.entryId = entryId;
        this.stackId = stackId;
        this.moduleId = moduleId;
        this.position = position;
        this.expectedState = expectedState;
        this.installationMechanismId = installationMechanismId;
    }

    /**
     * Builds and inserts an entry, refusing it when the module is itself a software stack that
     * already contains stackId directly or through nested stacks. The returned object carries the
     * id the DAO assigned.
     */
    protected static SoftwareStackEntry createSoftwareStackEntry(Connection conn, int stackId, int position, int moduleId,
            Integer expectedState, Integer installationMechanismId) throws DataCenterException {
        try {
            // Include basic safety to prevent a software stack from being included in itself
            // directly or indirectly
            SoftwareStack myStack = SoftwareStack.findStackById(conn, moduleId);
            // A null here means moduleId names a plain module rather than a stack, so no cycle is
            // possible and the checks are skipped.
            if (myStack != null) {
                int childId = moduleId;
                // First a simple check to see if the stack is being added to itself. This
                // will not catch the indirect case though
                if (childId == stackId) {
                    throw new DataCenterException(ErrorCode.COPCOM137EuiStackAddError);
                }
                // Now we know the stack is not being directly included into itself. To catch
                // the indirect case (compound software stacks) we walk all stacks that are
                // contained
                // within the stack we have been asked to compose. If any stack expands to
                // contain the new stack, we refuse.
                Collection entries = SoftwareStack.getChildSoftwareStacks(conn, false, childId, true);
                if (entries != null) {
                    Iterator entryIter = entries.iterator();
                    while (entryIter.hasNext()) {
                        myStack = (SoftwareStack) entryIter.next();
                        if (myStack.getId() == stackId) {
                            throw new DataCenterException(ErrorCode.COPCOM137EuiStackAddError);
                        }
                    }
                }
            }
            // The entry id starts as -1 until the insert returns the real key.
            SoftwareStackEntry softwareStackEntry = new SoftwareStackEntry(-1, stackId, position, moduleId, expectedState,
                    installationMechanismId);
            softwareStackEntry.setEntryId(dao.insert(conn, softwareStackEntry));
            return softwareStackEntry;
        } catch (SQLException e) {
            // SQL failures are rethrown as unchecked DataCenterSystemException, while cycle
            // refusals above are the checked DataCenterException.
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Inserts an already built entry and returns the new entry id.
     */
    public static int createSoftwareStackEntry(Connection conn, SoftwareStackEntry softwareStackEntry) {
        try {
            // Include basic safety to prevent a software stack from being included in itself
            // directly or indirectly
            SoftwareStack myStack = SoftwareStack.findStackById(conn, softwareStackEntry.getModuleId());
            if (myStack != null) {
                int childId = softwareStackEntry.getModuleId();
                // First a simple check to see if the stack is being added to itself. This
                // will not catch the indirect case though
                if (childId == softwareStackEntry.getStackId()) {
                    throw new DataCenterSystemException(ErrorCode.COPCOM137EuiStackAddError);
                }
                // Now we know the stack is not being directly included into itself. To catch
                // the indirect case (compound software stacks) we walk all stacks that are
                // contained
                // within the stack we have been asked to compose. If any stack expands to
                // contain the new stack, we refuse.
                Collection entries = SoftwareStack.getChildSoftwareStacks(conn, false, childId, true);
                if (entries != null) {
                    Iterator entryIter = entries.iterator();
                    while (entryIter.hasNext()) {
                        myStack = (SoftwareStack) entryIter.next();
                        if (myStack.getId() == softwareStackEntry.getStackId()) {
                            throw new DataCenterSystemException(ErrorCode.COPCOM137EuiStackAddError);
                        }
                    }
                }
            }
            return dao.insert(conn, softwareStackEntry);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    // Java-bean accessors

    public int getEntryId() {
        return entryId;
    }

    public Integer getExpectedState() {
        return expectedState;
    }

    public int getStackId() {
        return stackId;
    }

    public Integer getInstallationMechanismId() {
        return installationMechanismId;
    }

    public void setInstallationMechanismId(Integer installationMechanismId) {
        this.installationMechanismId = installationMechanismId;
        setDirty();
    }

    public int getPosition() {
        return position;
    }

    public int getModuleId() {
        return moduleId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
        // Each setter marks the object dirty so a later update writes it through doUpdate.
        setDirty();
    }

    public void setExpectedState(Integer expectedState) {
        this.expectedState = expectedState;
        setDirty();
    }

    public void setStackId(int stackId) {
        this.stackId = stackId;
        setDirty();
    }

    public void setPosition(int position) {
        this.position = position;
        setDirty();
    }

    public void setModuleId(int moduleId) {
        this.moduleId = moduleId;
        setDirty();
    }

    // Java-bean accessors end

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SoftwareStackEntry) {
            SoftwareStackEntry entry = (SoftwareStackEntry) obj;
            return (entry.getModuleId() == getModuleId());
        }
        return false;
    }

    protected void doUpdate(Connection conn) {
        try {
            dao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareStackEntry findByPrimaryKey(Connection conn, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(conn, forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareStackEntry findById(Connection conn, boolean forUpdate, int id) {
        return findByPrimaryKey(conn, forUpdate, id);
    }

    public static SoftwareStackEntry findByEntryId(Connection conn, int id) {
        return findById(conn, false, id);
    }

    public static Collection findBySoftwareStack(Connection conn, int stackId) {
        try {
            return dao.findByStackId(conn, stackId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SoftwareStackEntry findBySoftwareStackAndSoftwareModule(Connection conn, int stackId, int moduleId) {
        try {
            return dao.findByStackIdAndModuleId(conn, stackId, moduleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findAll(Connection conn) {
        try {
            return dao.findAll(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public void delete(Connection conn) {
        delete(conn, entryId);
    }

    /**
     * Before removing the row, any software resource template tied to this entry under the stack's
     * placeholder template is deleted. When the entry, stack, placeholder or matching template is
     * missing, only the row delete runs.
     */
    public static void delete(Connection conn, int id) {
        try {
            // The entry is loaded for update so the row stays locked while its template is
            // removed.
            SoftwareStackEntry sse = SoftwareStackEntry.findById(conn, true, id);
            if (null != sse) {
                SoftwareStack ss = sse.getStack(conn, false);
                if (null != ss) {
                    SoftwareResourceTemplate psrt = ss.getPlaceholderResourceTemplate(conn);
                    if (null != psrt) {
                        SoftwareResourceTemplate srt = ss.getTemplateForStackEntry(conn, psrt, sse);
                        if (null != srt) {
                            srt.delete(conn);
                        }
                    }
                }
            }

            dao.delete(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public SoftwareStack getStack(Connection conn, boolean forUpdate) {
        return SoftwareStack.findSoftwareStackById(conn, forUpdate, getStackId());
    }

    /**
     * Copies this entry into newStackId with the same position, module, expected state and
     * installation mechanism. The cycle check runs against the new stack.
     */
    public SoftwareStackEntry clone(Connection conn, int newStackId) throws DataCenterException {
        SoftwareStackEntry newEntry = createSoftwareStackEntry(conn, newStackId, position, moduleId, expectedState,
                installationMechanismId);
        newEntry.update(conn);
        return newEntry;
    }

    public static Collection findBySoftwareModule(Connection conn, int moduleId) {
        try {
            return dao.findByModuleId(conn, moduleId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
}
