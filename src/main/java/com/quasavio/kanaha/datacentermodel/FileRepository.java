package com.quasavio.kanaha.datacentermodel;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.quasavio.kanaha.datacentermodel.oracle.FileRepositoryDAO;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This class defines a File Repository object.  A File Repository is a managed system that is accessible
 * via an IP Address and holds files below a root path.
 *
 */
public class FileRepository extends ManagedSystem {

    /**
     * One DAO instance is shared by all threads and callers, so it must hold no per-call state.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.FileRepositoryDAO dao = new FileRepositoryDAO();

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static final DcmObjectType TYPE = DcmObjectType.getType(FileRepository.class);

    private String ipAddress = null;

    private String rootPath = null;

    /**
     * Null means no boot server is assigned. The Integer type lets the DAO store null instead of a
     * sentinel number.
     */
    private Integer bootServerId = null;

    /**
     * constructor
     *
     */
    public FileRepository() {
        super();
    }

    /**
     * private constructor
     */
    private FileRepository (int id, String name, String ipAddress, String rootPath, Integer bootServerId) {
        // TYPE is always passed here, so every instance built by the factories carries the
        // FileRepository object type.
        super(id, TYPE, name);
        this.ipAddress = ipAddress;
        this.rootPath = rootPath;
        this.bootServerId = bootServerId;
    }

    /**
     * Create a file repository object in the datacenter model.
     *
     * @param connContext
     * @param name
     * @param ipAddress
     * @param rootPath
     * @param bootServerId Identifier of the boot server of this file repository.
     * @return
     */
    public static FileRepository createFileRepository(Connection connContext, String name, String ipAddress, String rootPath, Integer bootServerId) {
    	// An id of -1 is passed as the "not yet assigned" placeholder. The id returned by the
    	// insert then replaces it.
    	return createFileRepository(connContext, -1, name, ipAddress, rootPath, bootServerId);
    }

    /**
     * Create a file repository object in the datacenter model.
     *
     * @param connContext
     * @param id
     * @param name
     * @param ipAddress
     * @param rootPath
     * @param bootServerId Identifier of the boot server of this file repository.
     * @return
     */
    public static FileRepository createFileRepository(Connection connContext, int id, String name, String ipAddress, String rootPath, Integer bootServerId) {
        FileRepository fRepository = new FileRepository(id, name, ipAddress, rootPath, bootServerId);
        // The id from the insert overwrites the one given to the constructor, so a caller-supplied
        // id does not survive unless the DAO keeps it.
        fRepository.setId(createFileRepository(connContext, fRepository));
        return fRepository;
    }

    /**
     * Persist the given file repository.
     *
     * @param conn  Database context
     * @param fRepository
     * @return  ID of the persisted file repository
     */
    public static int createFileRepository(Connection conn, FileRepository fRepository) {
        try {
            int fRepositoryId = dao.insert(conn, fRepository);
            // The default access domain is set right after the insert and on the same connection,
            // so the new row gets access control in the same unit of work. If this step fails, the
            // row is already inserted.
            AccessControlManager.setDefaultAccessDomain(conn, fRepositoryId);
            return fRepositoryId;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getRootPath() {
        return rootPath;
    }

    public void setRootPath(String rootPath) {
        this.rootPath = rootPath;
    }

   protected void doUpdate (Connection conn) {
       // The permission check runs before any SQL. A caller without update rights never reaches
       // the DAO.
       assertCanUpdate(conn, getId());
       try {
           dao.update(conn, this);
       } catch (SQLException e) {
           throw new DataCenterSystemException(e);
      }
   }

    /**
     * Delete the file repository and its child objects and associations.
     *
     * @param conn
     */
    public void delete(Connection conn) {
        delete(conn, getId());
    }

    public static void delete(Connection conn, int fileRepositoryId) {
        assertCanUpdate(conn, fileRepositoryId);
        try {
            // Child objects and associations are removed before the repository row itself.
            // Deleting the row first could leave records that still refer to it.
            ManagedSystem.deleteChildObjectsAndAssociations(conn, fileRepositoryId, FileRepository.TYPE);
            dao.delete(conn, fileRepositoryId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /**
     * Returns the file repository with the given ID.
     *
     * @param conn
     * @param fileRepositoryId
     * @return
     */
    public static FileRepository findById(Connection conn, int fileRepositoryId) {
        try {
            FileRepository repo = dao.findByPrimaryKey(conn, fileRepositoryId);
            // Returns null both when no row exists and when the caller may not read it, so callers
            // cannot tell the two cases apart.
            return canRead(conn, repo) ? repo : null;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns the file repository with the given name.
     *
     * @param conn
     * @param name The name of the file repository
     * @return
     */
    public static FileRepository findByName(Connection conn, String name) {
        try {
           FileRepository repo = dao.findByName(conn, name);
           return canRead(conn, repo) ? repo : null;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get a list of file repositories being served by the given boot server.
     *
     * @param conn
     * @param bootServerId
     * @return
     */
    public static Collection findByBootServerId(Connection conn, Integer bootServerId) {
        try {
            // Unlike findById and findByName, this does not apply the canRead filter to the
            // results.
            return dao.findByBootServerId(conn, bootServerId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Returns all file repositories.
     *
     * @param conn
     * @return List of FileRepository objects.
     */
    public static Collection findAll(Connection conn) {
        try {
            return dao.findAll(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /**
     * Returns all file repositories.
     *
     * @param conn
     * @param maxResults limits query to this many results.
     * @return List of FileRepository objects.
     */
    public static TruncatedCollection findAll(Connection conn, int maxResults) {
        // Whether truncation happened is reported by the TruncatedCollection itself, not by an
        // exception.
        try {
            return dao.findAll(conn, maxResults);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Get a list of discovered file repositories.
     *
     * @param conn
     * @return List of FileRepository objects.
     */
    public static Collection findAllDiscovered(Connection conn) {
        try {
            return dao.findAllDiscovered(conn);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

	/**
	 * @return Returns the bootServerId.
	 */
	public Integer getBootServerId() {
		return bootServerId;
	}
	/**
	 * @param bootServerId The bootServerId to set.
	 */
	public void setBootServerId(Integer bootServerId) {
		this.bootServerId = bootServerId;
	}

    /**
     * Returns all file repository name which match the specified pattern given.
     * @param name query string pattern.
     * @return Collection of FileRepository objects
     */
    public static Collection findByNameSearch(Connection conn, String name) {
        return findByNameSearch(conn, false, name);
    }

    /**
     * forUpdate is accepted but not passed to the DAO.
     */
    public static Collection findByNameSearch(Connection conn, boolean forUpdate, String name){
        try {
            return dao.findByNameSearch(conn, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    /**
     * Returns all file repository name which match the specified pattern given.
     * @param maxResults limits query to this many results.
     * @param name query string pattern.
     * @return Collection of FileRepository objects
     */
    public static TruncatedCollection findByNameSearch(Connection conn, int maxResults, String name){
        try {
            return dao.findByNameSearch(conn, maxResults, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

}
