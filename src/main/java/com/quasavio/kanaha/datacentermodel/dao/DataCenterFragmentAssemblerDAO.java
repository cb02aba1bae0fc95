package com.quasavio.kanaha.datacentermodel.dao;

import com.ibm.tivoli.tpm.model.ComponentFactory;
import com.quasavio.kanaha.datacentermodel.Cluster;
import com.quasavio.kanaha.datacentermodel.DataCentreFragment;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.Server;
import com.quasavio.kanaha.datacentermodel.SparePool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Extends the oracle DataCentreFragmentDAO and adds upkeep of the DCF_DCM_ASSOC link table, which
 * pairs a DCM object id (DCM_ID) with a fragment id (DCF_ID).
 */
public class DataCenterFragmentAssemblerDAO extends com.quasavio.kanaha.datacentermodel.oracle.DataCentreFragmentDAO {

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    private static final String REMOVE_ASSOC_DCO             = "DELETE FROM DCF_DCM_ASSOC WHERE DCF_ID=?";
    private static final String REMOVE_OBJECT_PAIR_ASSOC_DCO = "DELETE FROM DCF_DCM_ASSOC WHERE DCM_ID=? AND DCF_ID=?";
    private static final String INSERT_ASSOC_DCO             = "INSERT INTO DCF_DCM_ASSOC (DCM_ID, DCF_ID) VALUES (?, ?)";
    /**
     * Joins DCM_OBJECT to get each linked object's TYPE_ID, which picks the finder used when the
     * fragment is loaded.
     */
    private static final String SELECT_ALL_DCO               = "SELECT dda.DCM_ID, do.TYPE_ID FROM DCF_DCM_ASSOC dda, DCM_OBJECT do WHERE dda.DCF_ID=? and dda.DCM_ID = do.ID";
    private static final String SELECT_DCM_FROM_DCF          = "SELECT DCM_ID FROM DCF_DCM_ASSOC WHERE DCM_ID=? and DCF_ID=?";
    private static final String SELECT_DCFS_FOR_DCM          = "SELECT DCF_ID FROM DCF_DCM_ASSOC WHERE DCM_ID=?";
    private static final String SELECT_DCM_IDS_FOR_DCF       = "SELECT DCM_ID FROM DCF_DCM_ASSOC WHERE DCF_ID=?";

	/**
	 * Deletes every association row for the fragment before the fragment itself. The link rows go
	 * first so none is left pointing at a removed fragment. A fragment with no links deletes zero
	 * rows and still proceeds.
	 */
	public void delete(Connection conn, int dcfId) throws SQLException {
        PreparedStatement pStmt = conn.prepareStatement(REMOVE_ASSOC_DCO);
        try {
            pStmt.setInt(1, dcfId);
            pStmt.execute();
        } finally {
            pStmt.close();
        }
        // Runs only after the link delete has succeeded. If the association delete throws, the
        // fragment row is left untouched.
        super.delete(conn, dcfId);
    }

    /**
     * Inserts the fragment first, because its new id is the DCF_ID of every association row. Each
     * DCM object already needs a valid id, since only getId() is written.
     */
    public int insert(Connection conn, DataCentreFragment value) throws SQLException {
        int id =  super.insert(conn, value);
        PreparedStatement pStmt = conn.prepareStatement(INSERT_ASSOC_DCO);
        try {
            Collection c = value.getDCMObjects();
            Iterator it = c.iterator();
            // Every object is queued as one batch and sent in a single executeBatch. An empty
            // collection sends an empty batch and inserts no links. A duplicate object queues a
            // duplicate pair, and whether that is refused depends on the table's constraints.
            while (it.hasNext()) {
                DcmObject d = (DcmObject) it.next();
                pStmt.setInt(1, d.getId());
                pStmt.setInt(2, id);
                pStmt.addBatch();
            }
            pStmt.executeBatch();
        } finally {
            pStmt.close();
        }
        return id;
    }

    /**
     * Insert a single DcmObject and DataCentreFragment pair
     * <p/>
     * This is to allow adding a single DCM object instead of using the batch
     * method of the insert.
     *
     * @param conn the database connection
     * @param dcmId The id of the DcmObject to add
     * @param dcfId The id of the DCF that this DCM is part of
     * @throws SQLException
     */
    public void insertObjectPair(Connection conn, int dcmId, int dcfId) throws SQLException {
        // There is no existence check, so a caller wanting exactly one row per pair should call
        // findDcmObjectForDCF first.
        PreparedStatement pStmt = conn.prepareStatement(INSERT_ASSOC_DCO);

        try {
            pStmt.setInt(1, dcmId);
            pStmt.setInt(2, dcfId);

            pStmt.execute();
        } finally {
            pStmt.close();
        }
    }

    /**
     * Delete a single DcmObject and DataCentreFragment pair
     * <p/>
     * This is for removing a single DCM object instead of deleting all DCM
     * objects associated with a DCF.
     *
     * @param conn  the database connection
     * @param dcmId The id of the DCM object to remove
     * @param dcfId The id of the DCF that this DCM is to be deleted from
     * @throws SQLException
     */
    public void deleteObjectPair(Connection conn, int dcmId, int dcfId) throws SQLException {
        // Only the one matching pair is removed. Other fragments holding the same object keep
        // their links, and zero rows affected raises no error.
        PreparedStatement pStmt = conn.prepareStatement(REMOVE_OBJECT_PAIR_ASSOC_DCO);

        try {
            pStmt.setInt(1, dcmId);
            pStmt.setInt(2, dcfId);

            pStmt.execute();
        } finally {
            pStmt.close();
        }
    }

    /**
     * Does a DCM object exists in a particular DCF?
     *
     * @param conn  the database connection
     * @param dcmId The ID of the DCM object to find
     * @param dcfId The ID of the DCF to search in
     * @return <code>null</code> does not exist
     *         yes: the DCM id
     * @throws SQLException
     */
    public Integer findDcmObjectForDCF(Connection conn, int dcmId, int dcfId) throws SQLException {
        // Returns null when no row matches. If duplicate pairs exist, the loop keeps the last one
        // read, and that value always equals dcmId.
        PreparedStatement pStmt = conn.prepareStatement(SELECT_DCM_FROM_DCF);

        try {
            pStmt.setInt(1, dcmId);
            pStmt.setInt(2, dcfId);

            ResultSet rs = pStmt.executeQuery();
            Integer dcm_id = null;

            while (rs.next()) {
                dcm_id = new Integer(rs.getInt(1));
            }

            rs.close();
            return dcm_id;
        } finally {
            pStmt.close();
        }
    }

    /**
     * Retrieve the list of DCFs that a DCM object belongs to.
     *
     * @param conn  the database connection
     * @param dcmId The ID of the DCM object to check for
     * @return a Collection of the Integer dcfIDs that contain the supplied dcm object
     * @throws SQLException
     */
    public Collection findDcfIdsForDcm(Connection conn, int dcmId) throws SQLException {
        // Returns an empty collection, never null, when the object belongs to no fragment.
        // Duplicate link rows give repeated ids.
        PreparedStatement pStmt = conn.prepareStatement(SELECT_DCFS_FOR_DCM);

        try {
            pStmt.setInt(1, dcmId);

            ResultSet rs = pStmt.executeQuery();
            Collection col = new java.util.ArrayList();

            while (rs.next()) {
                col.add(new Integer(rs.getInt(1)));
            }

            rs.close();
            return col;
        } finally {
            pStmt.close();
        }
    }

    /**
     * Retrieve a list of the DCM object IDs for a DCF
     *
     * @param conn  the database connection
     * @param dcfId The ID of the DCF to lookup
     * @return A collection of the dcm object Ids that belong to the DCF
     * @throws SQLException
     */
    public Collection findDcmIdsForDcf(Connection conn, int dcfId) throws SQLException {
        // Returns an empty collection, never null, when the fragment has no linked objects.
        PreparedStatement pStmt = conn.prepareStatement(SELECT_DCM_IDS_FOR_DCF);

        try {
            pStmt.setInt(1, dcfId);

            ResultSet rs = pStmt.executeQuery();
            Collection col = new ArrayList();

            while (rs.next()) {
                int intValue = rs.getInt(1);
                col.add(new Integer(intValue));
            }
            rs.close();
            return col;
        } finally {
            pStmt.close();
        }
    }

    /**
     * Retrieve a DataCentreFragment object with its DcmObject collection populated.
     *
     * @param conn  the database connection
     * @param dcfId The id of the DCF to be retrieved
     * @return DCF this object is retrieved based on the DCF ID.
     * @throws SQLException
     */
    public DataCentreFragment loadDcmObjectsToDataCentreFragment(Connection conn, int dcfId)
            throws SQLException {
        // The fragment row must exist. The id used in the query below is read back from the object
        // that was found.
        DataCentreFragment dcf = DataCentreFragment.findById(conn, dcfId);

        DcmObject dcmObject;

        PreparedStatement pStmt = conn.prepareStatement(SELECT_ALL_DCO);

        try {
            pStmt.setInt(1, dcf.getDcfId());

            ResultSet rs = pStmt.executeQuery();

            // load each associated object through the finder matching its type id
            while (rs.next()) {
                int dcmObjectID = rs.getInt(1);
                int dcmObjectType = rs.getInt(2);
                // Types 2, 3 and 8 use their own class finders. Types 6 and 7 both go to the
                // networking component, which is passed the type id to choose between them. Any
                // other type falls back to a plain DcmObject load. Server and the fallback are
                // called with full set to false.
                switch (dcmObjectType) {
                    case 2:
                        dcmObject = Cluster.findById(conn, dcmObjectID);
                        break;
                    case 3:
                        dcmObject = Server.findById(conn, false, dcmObjectID);
                        break;
                    case 6:
                    case 7:
                        dcmObject = ComponentFactory.getNetworkingComponent().findTypedDCMObjectById(conn, dcmObjectType, dcmObjectID);
                        break;
                    case 8:
                        dcmObject = SparePool.findById(conn, dcmObjectID);
                        break;
                    default:
                        dcmObject = DcmObject.findDcmObjectById(conn, false, dcmObjectID);
                }

                // If a finder returns null, for example because the object was removed while its
                // link row remained, that object is skipped and the rest still load.
                if (dcmObject != null) {
                    dcf.addDcmObject(dcmObject);
                }
            }
            rs.close();
        } finally {

            pStmt.close();
        }
        return dcf;
    }

}
