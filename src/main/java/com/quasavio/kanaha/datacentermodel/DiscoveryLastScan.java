package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DiscoveryLastScanDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Domain object for one row that records when a discovery last scanned, keyed by discovery, an
 * optional managed system and an optional scan type. All persistence goes through the shared
 * static DAO, and every SQLException is rethrown unchecked as DataCenterSystemException.
 */
public class DiscoveryLastScan extends DomainObject {
    public static final String IBM_COPYRIGHT =
        "Licensed Materials - Property of IBM\n" +
        "5724-F75\n" +
        "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * One DAO instance is shared by every object and static finder of this class.
	 */
	private static com.quasavio.kanaha.datacentermodel.dao.DiscoveryLastScanDAO discoveryLastScanDao = new com.quasavio.kanaha.datacentermodel.oracle.DiscoveryLastScanDAO();
	
	private int id;
    private int discoveryId;
    /**
     * Integer rather than int so that a row can carry no managed system; null has its own lookup
     * path in updateLastScan.
     */
    private Integer managedSystemId;
    private String scanType;
    private Date lastScanTime;

    /**
     * @return Returns the discoveryId.
     */
    public int getDiscoveryId() {
        return discoveryId;
    }

    /**
     * @return Returns the id.
     */
    public int getId() {
        return id;
    }

    public Date getLastScanTime() {
        return lastScanTime;
    }

    /**
     * @return Returns the managedSystemId.
     */
    public Integer getManagedSystemId() {
        return managedSystemId;
    }

    /**
     * @return Returns the scanType.
     */
    public String getScanType() {
        return scanType;
    }

    /**
     * @param id The id to set.
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @param discoveryId The discoveryId to set.
     */
    public void setDiscoveryId(int discoveryId) {
        this.discoveryId = discoveryId;
    }

    public void setLastScanTime(Date lastScanTime) {
        this.lastScanTime = lastScanTime;
    }
    
    /**
     * @param managedSystemId The managedSystemId to set.
     */
    public void setManagedSystemId(Integer managedSystemId) {
        this.managedSystemId = managedSystemId;
    }

    /**
     * @param scanType The scanType to set.
     */
    public void setScanType(String scanType) {
        this.scanType = scanType;
    }

    public DiscoveryLastScan() {
        super();
    }

    public DiscoveryLastScan(int id, int discovery_id, Integer managed_system_id, String scan_type, Date last_scan_time) {
        super();
        this.id = id;
        this.discoveryId = discovery_id;
        this.managedSystemId = managed_system_id;
        this.scanType = scan_type;
        this.lastScanTime = last_scan_time;
    }
    
    /**
     * Leaves scanType null, so this builds a record that matches the "no scan type" lookups.
     */
    public DiscoveryLastScan(int id, int discovery_id, Integer managed_system_id, Date last_scan_time) {
        super();
        this.id = id;
        this.discoveryId = discovery_id;
        this.managedSystemId = managed_system_id;
        this.lastScanTime = last_scan_time;
    }

	/**
	 * Upserts the last-scan record for one key and returns it. It returns null, without writing
	 * anything, when a system is given with no scan type and that system already has only typed
	 * records.
	 */
	static DiscoveryLastScan updateLastScan(Connection conn, int discoveryId, Integer systemId, String scanType, Date lastScanTime) {
		DiscoveryLastScan scan = null;
		try {
			//find the discovery scan entry without the scan type
			if(systemId == null && scanType == null) {
				// Both keys are null, so the row is matched by IS NULL tests rather than by value.
				scan = discoveryLastScanDao.findByDiscoveryAndNullSystemIdAndNullScanType(conn, discoveryId);
			} else if(systemId != null && scanType == null) {
				scan = discoveryLastScanDao.findByDiscoveryAndSystemIdAndNullScanType(conn, discoveryId, systemId);
				
				// This fetches every record for the system whatever its type, so it can tell
				// whether typed rows already exist.
				Collection allSystemScans = discoveryLastScanDao.findByDiscoveryAndSystemId(conn, discoveryId, systemId);
				// A system that already has typed scan records gets no untyped record added or
				// touched. An empty collection falls through and creates one.
				if (scan == null && allSystemScans.size() > 0) {
					// Don't update Last scan for this since 
					// a scan record exists w/out the nulls
					return null;
				}
				
			} else if(systemId == null && scanType != null) {
				// No DAO finder takes a null system together with a type, so candidates are
				// narrowed here. The first record whose type equals scanType wins, and rows with a
				// null type are skipped.
				Collection all = discoveryLastScanDao.findByDiscoveryAndNullSystemId(conn, discoveryId);
				DiscoveryLastScan curr;
				for (final Iterator iter = all.iterator(); iter.hasNext();) {
					curr = (DiscoveryLastScan) iter.next();
					if((curr.getScanType() != null) && curr.getScanType().equals(scanType)) {
						scan = curr;
						break;
					}
				}
			} else {
				scan = discoveryLastScanDao.findByDiscoveryAndSystemIdAndScanType(conn, discoveryId, systemId, scanType);
			}
				
			//if no scan exists yet,
			//create one with correct values
			if(scan == null) {
				//create a new discoveryLastScan object
				scan = new DiscoveryLastScan(-1, discoveryId, systemId, scanType, lastScanTime);
				// The id of -1 is only a placeholder until insert returns the generated key.
				scan.setId(discoveryLastScanDao.insert(conn, scan));
			} else { //otherwise, update the scan time
				scan.setLastScanTime(lastScanTime);
				// update goes through DomainObject, which ends up in doUpdate below.
				scan.update(conn);
			}
		
		} catch (SQLException ex) {
			// This also covers the DAO calls in the branches above, so no checked SQLException
			// escapes.
			throw new DataCenterSystemException(ex);
		}		
		
		return scan;
	}
	
    /* (non-Javadoc)
     * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(java.sql.Connection)
     */
    protected void doUpdate(Connection conn) {
    	try {
    		discoveryLastScanDao.update(conn, this);
		} catch (SQLException exc) {
			throw new DataCenterSystemException(exc);
		}
    }

    /**
     * This deletes by the current id field, so it should run after insert has assigned the real
     * key.
     */
    public void delete(Connection conn) {
    	delete(conn, this.id);
    }
    
    public static void delete(Connection conn, int scanId) {
    	try {
			discoveryLastScanDao.delete(conn, scanId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }

    /**
     * Rows are deleted one at a time through the instance delete. An empty result does nothing.
     */
    public static void deleteByDiscovery(Connection conn, int discoveryId) {
    	Collection coll = findByDiscoveryId(conn, discoveryId);
    	Iterator iter = coll.iterator();
    	DiscoveryLastScan lastScan;
    	while(iter.hasNext()) {
    		lastScan = (DiscoveryLastScan) iter.next();
    		lastScan.delete(conn);
    	}
    }
    
    public static DiscoveryLastScan findById(Connection conn, int lastScanId) {
    	try {
			return discoveryLastScanDao.findById(conn, lastScanId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    
    public static Collection findByDiscoveryAndSystemId(Connection conn,int discoveryId,
    		Integer systemId) {
    	try {
			return discoveryLastScanDao.findByDiscoveryAndSystemId(conn, discoveryId, systemId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

    }

    public static DiscoveryLastScan findByDiscoveryAndSystemIdAndScanType(Connection conn, int discoveryId,
    		Integer systemId, String scanType)  {
    	try {
			return discoveryLastScanDao.findByDiscoveryAndSystemIdAndScanType(conn, discoveryId, systemId, scanType);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

    }

    static Collection findByDiscoveryId(Connection conn, int discoveryId) {
    	try {
    		return discoveryLastScanDao.findByDiscoveryId(conn, discoveryId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}    
    }
    
    /**
     * Find a Collection of entities by discovery id and a range of last scan time.
     * @param conn the database connection.
     * @param discoveryId the discovery id.
     * @param scanType the scan type.
     * @param fromLastScanTime the beginning of the range of last scan time.
     * @param toLastScanTime the end of the range of last scan time.
     * @return the collection of the last scan records which have <code>discoveryId</code> 
     * in the last scan time range.
     */
    public static Collection findByDiscoveryIdAndLastScanRange(Connection conn, int discoveryId, String scanType, 
    	Date fromLastScanTime, Date toLastScanTime) {
    	try { 
    		return discoveryLastScanDao.findByDiscoveryAndLastScanRange(conn, discoveryId, 
    				scanType, fromLastScanTime, toLastScanTime);
    	} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
    }
    static Collection findBySystemId(Connection conn, Integer systemId) {
    	try {
    		return discoveryLastScanDao.findBySystemId(conn, systemId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

    }
    
    static Collection findByDiscoveryAndNullSystem(Connection conn, int discoveryId) {
		try {
			return discoveryLastScanDao.findByDiscoveryAndNullSystemId(conn, discoveryId);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}

    }
    
	public static Collection findAll(Connection conn) {
		try {
			return discoveryLastScanDao.findAll(conn);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
	
}
