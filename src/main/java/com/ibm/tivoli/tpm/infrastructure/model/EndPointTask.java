package com.ibm.tivoli.tpm.infrastructure.model;

import com.ibm.tivoli.tpm.infrastructure.model.dao.EPTaskFileAssocDAO;
import com.ibm.tivoli.tpm.infrastructure.model.dao.FileRequirementAssocDAO;
import com.ibm.tivoli.tpm.infrastructure.model.oracle.EndPointTaskDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.File;
import com.quasavio.kanaha.datacentermodel.Requirement;
import com.quasavio.kanaha.datacentermodel.RequirementName;
import com.quasavio.kanaha.datacentermodel.RequirementTypeData;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A task for endpoints, with its associated files.
 */
public class EndPointTask extends DcmObject {
	/**
	 * Persistent task run on endpoints, with the files it runs and the interpreter each file
	 * requires.
	 */
	public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
    
    private static final long serialVersionUID = -3097270365783340468L;
    
    /**
     * Type and name lookups addFile makes to build the interpreter requirement for each added
     * file.
     */
    public static final String REQ_TYPE_INTERP = "TIVOLI_NODE_INTERP";
    public static final String REQ_NAME_INTERP = "node.interp";
    
	/**
	 * Declared as the DAO interface but built from the Oracle implementation, so this class always
	 * persists through that one.
	 */
	private static com.ibm.tivoli.tpm.infrastructure.model.dao.EndPointTaskDAO dao = new EndPointTaskDAO();

	/**
	 * TYPE is resolved when the class loads and is needed by the private constructor, so it must
	 * stay above any code that creates tasks.
	 */
	public static final DcmObjectType TYPE = DcmObjectType.getType((EndPointTask.endPointTaskClass==null)?(EndPointTask.endPointTaskClass=classForName("com.ibm.tivoli.tpm.infrastructure.model.EndPointTask")):EndPointTask.endPointTaskClass);

	private String taskName;
	private String uid;
	private String gid;
	private String description;
	private String implementsLogicalOperation;
	static Class endPointTaskClass;

	/**
	 * Default constructor.
	 */
	public EndPointTask() {
		super();
	}

	/**
	 * Used only by createTask, with a placeholder id replaced by the one the insert returns.
	 */
	private EndPointTask(int id, String name) {
		super(id, TYPE, name);
	}

	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getGid() {
		return gid;
	}
	public void setGid(String gid) {
		this.gid = gid;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
		/**
	 * @return Returns the implementsLogicalOperation.
	 */
	public String getImplementsLogicalOperation() {
		return implementsLogicalOperation;
	}
	
	/**
	 * @param implementsLogicalOperation The implementsLogicalOperation to set.
	 */
	public void setImplementsLogicalOperation(String implementsLogicalOperation) {
		this.implementsLogicalOperation = implementsLogicalOperation;
	}
    
    /**
     * Associates the file with this task and stores an interpreter requirement for the file.
     * @param conn the connection to the data source
     * @param file the file to associate
     * @param interp the interpreter required by the file
     */
    public void addFile(Connection conn, File file, String interp) {
    	// This local dao shadows the static task DAO, so the inserts below write association rows,
    	// not the task.
    	EPTaskFileAssocDAO dao = new com.ibm.tivoli.tpm.infrastructure.model.oracle.EPTaskFileAssocDAO();

    	EPTaskFileAssoc assoc = new EPTaskFileAssoc();
    	assoc.setEpTaskId(this.getId());
    	assoc.setFileId(file.getId());
		
		// Both lookups and the requirement creation run before any association is inserted, so a
		// failure here leaves no partial link rows.
		RequirementTypeData reqType = RequirementTypeData.findByRequirementType(conn, REQ_TYPE_INTERP);
		RequirementName reqName = RequirementName.findByRequirementName(conn, REQ_NAME_INTERP);
		// The interpreter becomes the single value of the requirement.
		Requirement req = Requirement.createRequirement(conn, 
				reqType.getValue(),
				reqName.getValue(),
				new String[]{interp},
				false,
				true,
				null);
			
		FileRequirementAssoc reqAssoc = new FileRequirementAssoc();
		FileRequirementAssocDAO reqAssocDao = new com.ibm.tivoli.tpm.infrastructure.model.oracle.FileRequirementAssocDAO();
		reqAssoc.setRequirementId(req.getId());
		reqAssoc.setFileId(file.getId());
		
    	// The task link goes in before the file requirement link, and both use the caller's
    	// connection, so committing or rolling back the pair is up to the caller.
    	try {
    		dao.insert(conn, assoc);
    		reqAssocDao.insert(conn, reqAssoc);
    	} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    /**
     * Removes the association between this task and the given file.
     * @param conn the connection to the data source
     * @param file the file to unbind
     */
    public void removeFile(Connection conn, File file) {
 		EPTaskFileAssocDAO dao = new com.ibm.tivoli.tpm.infrastructure.model.oracle.EPTaskFileAssocDAO();
 		
 		try {
 			// The key here comes from getFileId(), while addFile stores getId() for the file.
 			dao.delete(conn, this.getId(), file.getFileId());
 		} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
     }

    /**
     * Looks up the file resources associated with this EndPointTask.
     * @param conn the connection to the data source
     * @return the Collection found for this task's id
     */
    public Collection findFileResources(Connection conn) {
		EPTaskFileAssocDAO dao = new com.ibm.tivoli.tpm.infrastructure.model.oracle.EPTaskFileAssocDAO();
		
		try {
			// Returns what the association DAO finds for this task's id, with no read filtering,
			// unlike the finders below.
			return dao.findByTaskId(conn, this.getId());
		} catch (SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }

    /**
     * Returns the EndPointTask with the given id.
     * @param conn the connection to the data source
     * @param id the id of the EndPointTask to find
     * @return the EndPointTask, or null if none found or not readable
     */
    public static EndPointTask findById(Connection conn, int id) {
    	try {
    		EndPointTask ept = dao.findByPrimaryKey(conn, id);
    		// Whatever the DAO returns, the task comes back only if canRead allows the current
    		// caller to see it; otherwise the result is null.
    		return canRead(conn, ept) ? ept : null;
    		
    	} catch(SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    /**
     * Returns the EndPointTask with the given name.
     * @param conn the connection to the data source
     * @param name the name of the EndPointTask to find
     * @return the EndPointTask, or null if none found or not readable
     */
    public static EndPointTask findByName(Connection conn, String name) {
		try {
			EndPointTask ept = dao.findByName(conn, name);
			return canRead(conn, ept) ? ept : null;

		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    /**
     * Returns a Collection of EndPointTasks that have names like the given name
     * @param conn the connection to the data source
     * @param name the name of the EndPointTask to find
     * @return a filtered Collection of EndPointTasks
     */
    public static Collection findByNameSearch(Connection conn, String name) {
    	try {
    		// Results pass through filter so that the caller gets only the tasks it may read.
    		return filter(conn, dao.findByNameSearch(conn, name));
    		
    	} catch(SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
    
    /**
     * Returns a Collection of all EndPointTasks.
     * @param conn the connection to the data source
     * @return a filtered Collection of all EndPointTasks
     */
    public static Collection findAll(Connection conn) {
    	try {
    		return filter(conn, dao.findAll(conn));
    		
    	} catch(SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    }
    
   
    /**
     * Creates and stores a task, then links each file with the interpreter at the same index.
     * Files are linked only when both arrays are non-null, and interps must be at least as long as
     * files.
     */
    public static EndPointTask createTask(Connection conn, String name, String gid, String uid, String description, String ldoName, File[] files, String[] interps) {
    	// The -1 id is a placeholder until the insert below assigns the real one.
    	EndPointTask task = new EndPointTask(-1, name);
    	task.taskName = name;
		// A null ldoName leaves the operation field unset.
		if (ldoName !=null){
			task.implementsLogicalOperation = ldoName;
		}
		task.description = description;
		task.gid = gid;
		task.uid = uid;
		
		try {
    		// The id must be set before the loop because addFile records this task's id in each
    		// link.
    		task.setId(dao.insert(conn, task));
			for(int i=0; files!=null && interps!=null && i<files.length; i++) {
				task.addFile(conn, files[i], interps[i]);
			}
    	} catch(SQLException e) {
    		throw new DataCenterSystemException(e);
    	}
    	// The update runs after all links exist; it is outside the try, so any exception from it
    	// reaches the caller unwrapped.
    	task.update(conn);
    	
    	return task;
    }
    
    
	/**
	 * Called from the base class update, and converts SQL failures into the model's unchecked
	 * exception.
	 */
	protected void doUpdate(Connection conn) {
		try {
			dao.update(conn, this);
			
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

}
