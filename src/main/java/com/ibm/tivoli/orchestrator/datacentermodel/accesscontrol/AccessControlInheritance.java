package com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.dao.AccessDomainMembershipDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectId;
import com.quasavio.kanaha.datacentermodel.DcmObjectProperty;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.datacentermodel.KanahaComponent;
import com.quasavio.kanaha.datacentermodel.inprocess.ConnectionManager;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * <p> Maintains the access group memberships of DcmObjects based on the
 * inheritance relationships between DcmTypes. A relationship is one-way: the
 * objects of a child DcmType inherit the access group memberships of their
 * parent objects. </p>
 */

public class AccessControlInheritance {
	
	/**
	 * Kanaha's standard copyright format.
	 */
	public static final String IBM_COPYRIGHT = 
			"Licensed Materials - Property of IBM\n" + 
			"5724-F75\n" + 
            "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" + 
			"All Rights Reserved\n" + 
			"US Government Users Restricted Rights -Use, duplication or \n" + 
			"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Temporary data storage for all the kanaha inheritance analysis. The
	 * InheritanceNode Map is keyed by the DcmType id.
	 */
	private static Map inheritanceTreeMap = null;

	/**
	 * Kanaha dcm object that responsible for keeping this property.
	 */
	private static final int ENABLED_PROPERTY_OBJECT_ID = DcmObjectId.KANAHA
			.getId();

	/**
	 * Kanaha dcm component that responsible for keeping this property.
	 */
	private static final int ENABLED_PROPERTY_COMPONENT_ID = KanahaComponent.KANAHA
			.getId();

	/**
	 * Kanaha dcm property name to indicate whether the inheritance is on.
	 */
	private static final String ENABLE_PROPERTY = "enable.access.group.inheritance";

	/**
	 * Return TreeMap that consists type inheritance relationship within the
	 * environment.
	 */
	private static Map getTreeMap(boolean force) {

		// The null check runs outside the lock, so two callers can both see null and each rebuild
		// the map; force always rebuilds, discarding the previous map.
		if (force || inheritanceTreeMap == null) {
			synchronized (AccessControlInheritance.class) {

				// A new empty map is assigned before population, so readers that call getTreeMap
				// meanwhile see a partly filled map rather than null.
				inheritanceTreeMap = Collections
						.synchronizedMap(new TreeMap());

				// Population goes through findNode and createIfNotFound, which call
				// getTreeMap(false); the map is already non-null here, so they do not trigger
				// another rebuild.
				populateInheritanceData();
				// Validation runs after population so a cycle in the stored relationships is
				// reported as an exception while the map is being built.
				validateTree();
			}
		}

		return inheritanceTreeMap;
	}

	/**
	 * Actually train through the complete tree to identify the possible cyclic
	 * inheritance. The error should be thrown upfront during the initial
	 * population upon the exception is found.
	 */
	private static boolean performValidateTree(InheritanceNode pivot,
			InheritanceNode node, String circularKeys) {
		return performValidateTree(pivot, node, circularKeys, new HashSet());
	}

	private static boolean performValidateTree(InheritanceNode pivot,
			InheritanceNode node, String circularKeys, Set visited) {
		if (node == null || !visited.add(new Integer(node.getId()))) {
			return true;
		}

		Collection coll = node.getChildrenList();
		Iterator iter = coll.iterator();
		boolean validated = true;

		while (iter.hasNext()) {
			ClassNode cn = (ClassNode) iter.next();
			InheritanceNode in = cn.node;

			// Each child's name is appended to the path before the pivot check, so the message
			// shows the full loop, e.g. A->B->A.
			circularKeys = circularKeys + in.getName();

			// Reaching the pivot again through its own descendants means the type inherits from
			// itself; the exception aborts the whole walk, so the returned value is only ever
			// true.
			if (in.getId() == pivot.getId()) {
				throw new AccessControlInheritanceException(
						ErrorCode.COPCOM511EInheritanceRelationshipViolation, circularKeys);
			} else {
				// The path string is not reset between siblings, so each later sibling's path also
				// carries the names of the earlier ones.
				circularKeys = circularKeys + "->";
				validated = validated
						&& performValidateTree(pivot, in, circularKeys, visited);
			}
		}
		return validated;
	}

	/**
	 * Kick off the train through the complete tree to identify the possible
	 * cyclic inheritance. It will be fired up by the last step of populating
	 * the treemap.
	 */
	private static void validateTree() {
		// only execute if the inheritance tree is built
		if (inheritanceTreeMap != null) {
			Set keys = inheritanceTreeMap.keySet();

			Iterator iter = keys.iterator();
			boolean validation = true;

			while (iter.hasNext()) {
				Integer key = (Integer) iter.next();
				InheritanceNode node = findNode(key);
				if (node != null) {
					// Every type is tried as the pivot, so any cycle is found no matter which node
					// it is entered from.
					validation = validation
							&& performValidateTree(node, node, node.getName()
									+ "->");
				}
			}
		}
	}

	private static Integer getId(String name) {
		DcmObjectType dot = DcmObjectType
				.getDcmObjectType(name);

		if (dot != null) {
			return new Integer(dot.getId());
		}
		return null;
	}

	private static String getName(Integer id) {
		if (id == null) {
			return null;
		}

		DcmObjectType dot = DcmObjectType
				.getDcmObjectType(id);

		if (dot != null) {
			return dot.getName();
		}

		return null;
	}

	private static String getName(int id) {
		return getName(new Integer(id));
	}

	private static boolean searchNode(Integer nodeId) {
		if (nodeId == null) {
			return false;
		}

		return (inheritanceTreeMap.containsKey(nodeId));
	}

	private static InheritanceNode findNode(Integer id) {
		Map tm = getTreeMap(false);

		if (searchNode(id)) {
			return (InheritanceNode) tm.get(id);
		}
		return null;
	}

	private static InheritanceNode findNode(int id) {
		return findNode(new Integer(id));
	}

	private static void createIfNotFound(String name) {
		Map tm = getTreeMap(false);
		Integer id = getId(name);

		if (id != null && !searchNode(id)) {
			// A type whose name does not resolve to an id is silently skipped, so no node is
			// created for it.
			tm.put(id, new InheritanceNode(name, id));	
		}
	}

	/**
	 * return AccessGroupInheritanceParent inheritance identifier primary key.
	 */
	private static int registerParentRelationship(Connection conn,
			String parentDcmType) {

		Integer parentDcmTypeId = getId(parentDcmType);

		// An unknown type name is rejected rather than stored, so every parent row refers to a
		// resolvable type.
		if (parentDcmTypeId != null) {
			AccessGroupInheritanceParent agip = AccessGroupInheritanceParent
					.findByDcmTypeId(conn, parentDcmTypeId);

			// The parent row is reused when it already exists, so one type has at most one parent
			// row however many children it gets.
			if (agip == null) {
				return AccessGroupInheritanceParent.createInheritaceParent(
						conn, parentDcmTypeId);
			} else {
				return agip.getParentInheritanceId();
			}
		} else {
			throw new DataCenterSystemException(
					ErrorCode.COPCOM512ENonrecognizableDcmType, parentDcmType);
		}
	}

	/**
	 * return AccessGroupInheritanceChild inheritance identifier primary key.
	 */
	private static int registerChildRelationship(Connection conn,
			String childDcmType) {

		Integer childDcmTypeId = getId(childDcmType);

		if (childDcmTypeId != null) {
			AccessGroupInheritanceChild agic = AccessGroupInheritanceChild
					.findByDcmTypeId(conn, childDcmTypeId);

			// The child row is reused when it already exists, mirroring the parent lookup.
			if (agic == null) {
				return AccessGroupInheritanceChild.createInheritanceChild(conn,
						childDcmTypeId);
			} else {
				return agic.getChildInheritanceId();
			}
		} else {
			throw new DataCenterSystemException(
					ErrorCode.COPCOM512ENonrecognizableDcmType, childDcmType);
		}
	}

	private static int registerInheritanceRelaionship(Connection conn,
			int parentInheritanceId, int childInheritanceId) {
		return AccessGroupInheritanceAssoc.createInheritanceAssoc(conn,
				parentInheritanceId, childInheritanceId);
	}

	private static void removeInheritanceRelationship(Connection conn,
			int parentInheritanceId, int childInheritanceId) {
		AccessGroupInheritanceAssoc.removeInheritanceAssoc(conn,
				parentInheritanceId, childInheritanceId);
	}

	private static void removeParentRelationship(Connection conn, int parentId) {
		Collection coll = AccessGroupInheritanceAssoc.findByParentId(conn,
				parentId);

		// The parent row is kept while any association still refers to it; it is deleted only once
		// its last child link is gone.
		if (coll.isEmpty()) {
			// define rule = there should not be remaining child.
			AccessGroupInheritanceParent.deleteInheritanceParent(conn, parentId);
		}
	}

	private static void removeChildRelationship(Connection conn, int childId) {
		Collection coll = AccessGroupInheritanceAssoc.findByChildId(conn,
				childId);

		// The child row is kept while any association still refers to it; it is deleted only once
		// its last parent link is gone.
		if (coll.isEmpty()) {
			// define rule = there should not be remaining parent.
			AccessGroupInheritanceChild.deleteInheritanceChild(conn, childId);
		}
	}

	public static AccessGroupInheritanceAssoc findInheritanceRelationship(
			Connection conn, String parentDcmType, String childDcmType) {

		Integer parentDcmTypeId = getId(parentDcmType);
		Integer childDcmTypeId = getId(childDcmType);

		if (parentDcmTypeId != null && childDcmTypeId != null) {

			AccessGroupInheritanceParent agip = AccessGroupInheritanceParent
					.findByDcmTypeId(conn, parentDcmTypeId);

			if (agip == null) {
				return null;
			}

			Collection coll = AccessGroupInheritanceAssoc
					.findByParentId(conn, agip.getParentInheritanceId());

			Iterator iter = coll.iterator();

			while (iter.hasNext()) {
				AccessGroupInheritanceAssoc agia = (AccessGroupInheritanceAssoc) iter
						.next();
				AccessGroupInheritanceChild agic = AccessGroupInheritanceChild
						.findById(conn, agia.getChildId());

				// Child names are matched without regard to case, so the caller's spelling of the
				// type name need not match exactly.
				String childDcmTypeName = getName(agic.getDcmTypeId());

				if (childDcmTypeName.equalsIgnoreCase(childDcmType)) {
					return agia;
				}
			}
		}

		// fall through condition: no matching relationship is found.
		return null;
	}

	public static void registerInheritanceRelationship(String parentDcmType,
			String childDcmType) {

		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();

			AccessGroupInheritanceAssoc agia = findInheritanceRelationship(conn,
					parentDcmType, childDcmType);

			// Registering an existing pair does nothing except commit, so repeated calls leave a
			// single association.
			if (agia == null) {
				int parentInheritanceId = registerParentRelationship(conn,
						parentDcmType);

				int childInheritanceId = registerChildRelationship(conn,
						childDcmType);

				registerInheritanceRelaionship(
						conn, parentInheritanceId, childInheritanceId);
			}

			// The cached tree is not rebuilt here; the new relationship takes effect in memory
			// only after refresh or another forced rebuild.
			conn.commit();
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		} finally {
			if (conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}

	}

	public static void removeInheritanceRelationship(String parentDcmType,
			String childDcmType) {

		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();

			AccessGroupInheritanceAssoc agia = findInheritanceRelationship(conn,
					parentDcmType, childDcmType);

			if (agia != null) {
				// These lookups cannot return null here, because finding agia already required
				// both rows to exist.
				int parentInheritanceId = AccessGroupInheritanceParent
						.findByDcmTypeId(conn, getId(parentDcmType))
						.getParentInheritanceId();

				int childInheritanceId = AccessGroupInheritanceChild
						.findByDcmTypeId(conn, getId(childDcmType))
						.getChildInheritanceId();

				removeInheritanceRelationship(conn, parentInheritanceId,
						childInheritanceId);

				// The association is removed first so the orphan checks below see it as gone and
				// can delete the parent and child rows.
				removeParentRelationship(conn, parentInheritanceId);
				removeChildRelationship(conn, childInheritanceId);
			}

			conn.commit();
		} catch (SQLException sqlex) {
			throw new DataCenterSystemException(sqlex);
		} finally {
			if (conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
	}

	private synchronized static void populateInheritanceData() {
		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();
			Collection accessGroupInheritanceParentColl = AccessGroupInheritanceParent
					.findAll(conn);

			Iterator iter = accessGroupInheritanceParentColl.iterator();

			while (iter.hasNext()) {
				AccessGroupInheritanceParent agp = (AccessGroupInheritanceParent) iter
						.next();
				String parentName = getName(agp.getDcmTypeId());
				createIfNotFound(parentName);

				// The node is looked up by id after creation; if the type name did not resolve, no
				// node exists and parentNode is null.
				InheritanceNode parentNode = findNode(agp.getDcmTypeId());

				inheritanceTreeMap.put(new Integer(parentNode.getId()),
						parentNode);

				Collection accessGroupInheritanceAssocColl = AccessGroupInheritanceAssoc
						.findByParentId(conn,
								agp.getParentInheritanceId());

				Iterator childAssocIter = accessGroupInheritanceAssocColl
						.iterator();

				while (childAssocIter.hasNext()) {
					AccessGroupInheritanceAssoc agia = (AccessGroupInheritanceAssoc) childAssocIter
							.next();
					int childId = agia.getChildId();

					AccessGroupInheritanceChild agic = AccessGroupInheritanceChild
							.findById(conn, childId);

					if (agic != null) {
						String childName = getName(agic.getDcmTypeId());
						createIfNotFound(childName);

						InheritanceNode childNode = findNode(agic
								.getDcmTypeId());

						// link the parent to the child and the child back to the parent
						ClassNode classNode = new ClassNode(parentName
								+ "-" + childName, childNode, agia
								.isEnabled());
						// The same link is recorded twice: downward for walking children and
						// upward for collecting parents; both copies carry the association's
						// enabled flag.
						parentNode.getChildrenList().add(classNode);

						// The relationship name has the form parent-child, e.g. "Server-Nic";
						// AccessGroupInheritanceFactory uses this key to pick the handler.
						ClassNode parentClassNode = new ClassNode(
								parentName + "-" + childName,
								parentNode, agia.isEnabled());

						childNode.getParentList().add(parentClassNode);

						inheritanceTreeMap.put(new Integer(childNode
								.getId()), childNode);
					}
				}
			}
		} finally {
			if (conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
	}

	private static Integer[] getPreUpdateParentId(Connection conn,
			DcmObject preUpdate, DcmObject postUpdate, String relationship) {

		AccessGroupInheritanceHandler iac = AccessGroupInheritanceFactory
				.getInstance(relationship);

		return iac.getParentIdForPreUpdate(conn, preUpdate, postUpdate);
	}

	/**
	 * Return a Set of Integer instance that represent all the access groups id
	 * that are joined by the objectId.
	 */
	private static Set obtainAllMemberships(Connection conn, int id) {

		// This is a Set, so an object listed twice in one group counts once.
		Set membershipSet = Collections.synchronizedSet(new HashSet());

		Collection coll = AccessDomainMembership.findByObjectId(conn, false,
				id);

		Iterator iter = coll.iterator();

		while (iter.hasNext()) {
			AccessDomainMembership adm = (AccessDomainMembership) iter.next();

			// duplicated access group ids collapse in the Set
			membershipSet
					.add(new Integer(adm.getAccessDomainId()));
		}

		return membershipSet;
	}

	/**
	 * Return a Set of Integer instance that represent all the access groups id
	 * that the parentIds are joined.
	 */
	private static Set obtainAllMemberships(Connection conn, Integer[] ids) {
		Set membershipSet = Collections.synchronizedSet(new HashSet());

		// The memberships of all parents are merged, so a group shared by two parents appears
		// once.
		for (int i = 0; i < ids.length; i++) {
			// one object can have many groups
			Set tempSet = obtainAllMemberships(conn, ids[i].intValue());
			membershipSet.addAll(tempSet);
		}

		return membershipSet;
	}

	/**
	 * Prepare the Set of access groups the object is supposed to belong to:
	 * the current access groups without the removing ones, plus the adding
	 * ones.
	 */
	private static Set generateDesiredAccessGroupSet(Set currentAGM,
			Set removingAGM, Set addingAGM) {

		// The inputs are copied so the caller's sets are left unchanged.
		Set copiedCurrentAGM = copySet(currentAGM);
		Set copiedRemovingAGM = copySet(removingAGM);
		Set copiedAddingAGM = copySet(addingAGM);

		// remove the access group that need to be replaced / removed
		copiedCurrentAGM.removeAll(copiedRemovingAGM);

		// add the access group
		copiedCurrentAGM.addAll(copiedAddingAGM);

		return copiedCurrentAGM;
	}

	/**
	 * Remove the memberships of the DcmObject in the given access groups.
	 */
	private static void removeAccessGroupMembership(Connection conn,
			AccessDomainMembershipDAO dao, int dcmObjectId,
			Set accessGroupToBeRemoved) throws SQLException {

		Iterator iter = accessGroupToBeRemoved.iterator();

		while (iter.hasNext()) {
			int agId = ((Integer) iter.next()).intValue();

			AccessDomainMembership adm = AccessDomainMembership
					.findByDomainAndObjectId(conn, false, agId,
							dcmObjectId);

			// With no DAO the membership deletes itself; a group with no membership row for this
			// object would give a null adm here.
			if (dao == null) {
				adm.delete(conn);

			} else {
				dao.delete(conn, adm.getAccessDomainMembershipId());
			}
		}
	}

	private static void addAccessGroupMembership(Connection conn,
			AccessDomainMembershipDAO dao, int dcmObjectId,
			Set accessGroupToBeAdded) throws SQLException {

		Iterator iter = accessGroupToBeAdded.iterator();

		while (iter.hasNext()) {
			int agId = ((Integer) iter.next()).intValue();
			AccessDomain ad = AccessDomain.findById(conn, agId);
			AccessDomainMembership domainDCMAssoc = new AccessDomainMembership();

			domainDCMAssoc
					.setAccessDomainId(ad.getAccessDomainId());
			// The -1 marks the membership as not yet stored; the id returned by insert replaces
			// it.
			domainDCMAssoc
					.setAccessDomainMembershipId(-1);
			domainDCMAssoc.setDcmObjectId(dcmObjectId);

			// Unlike removal, adding always goes through the DAO, so dao must not be null.
			domainDCMAssoc.setAccessDomainMembershipId(dao.insert(conn,
					domainDCMAssoc));
		}
	}

	/**
	 * This method will return all the parent id for the DcmObject based on dcm
	 * type relationship. Duplication might be found here. However, as the next
	 * step will be adding into some Set function that is to provide 1 to 1
	 * relationship, duplication should not create any problem.
	 */
	private static Integer[] getAllParentsFromRelationships(Connection conn,
			int dcmObjId) {

		Collection coll = new ArrayList();

		DcmObject dcmObject = DcmObject.findDcmObjectById(conn,
				false, dcmObjId);

		InheritanceNode node = findNode(new Integer(dcmObject
				.getObjectTypeId()));

		// no extra parent
		if (node == null) {
			return new Integer[] {};
		}

		Collection collOfParent = node.getParentList();

		Iterator parentIter = collOfParent.iterator();

		while (parentIter.hasNext()) {
			ClassNode cn = (ClassNode) parentIter.next();

			// Disabled relationships are skipped, so their parents pass on no groups.
			if (cn.enabled) {
				AccessGroupInheritanceHandler iac = AccessGroupInheritanceFactory
						.getInstance(cn.relationship);

				DcmObject[] dcmObjs = iac.getImmediateParents(conn, dcmObjId);

				for (int i = 0; i < dcmObjs.length; i++) {
					coll.add(dcmObjs[i].getIntegerId());
				}
			}
		}

		// The result can hold the same parent more than once; callers collapse duplicates through
		// Sets.
		return (Integer[]) coll.toArray(new Integer[] {});
	}

	private static String getGlobalInheritanceProperty(Connection conn) {
		return DcmObjectProperty.getProperty(conn,
				ENABLED_PROPERTY_COMPONENT_ID, ENABLED_PROPERTY_OBJECT_ID,
				ENABLE_PROPERTY);
	}

	private synchronized static void updateGlobalInheritance(boolean flag) {
		Connection conn = null;

		try {
			conn = ConnectionManager.getConnection();

			String prop = getGlobalInheritanceProperty(conn);

			// A missing property is created, and an existing one is only written when its value
			// differs; the commit runs in every case.
			if (prop == null) {

				DcmObjectProperty.createProperty(conn,
						ENABLED_PROPERTY_COMPONENT_ID,
						ENABLED_PROPERTY_OBJECT_ID, ENABLE_PROPERTY, Boolean
								.toString(flag));

			} else if (!Boolean.toString(flag).equalsIgnoreCase(prop)) {
				DcmObjectProperty.setProperty(conn,
						ENABLED_PROPERTY_COMPONENT_ID,
						ENABLED_PROPERTY_OBJECT_ID, ENABLE_PROPERTY, Boolean
								.toString(flag));
			}

			// always commit if there is sql manipulation.
			conn.commit();

		} catch (SQLException sqlex) {
			throw new AccessControlInheritanceException(sqlex);
		} finally {
			if (conn != null) {
				ConnectionManager.closeConnection(conn);
			}
		}
	}

	/**
	 * Getting a Set containing integer instance, then make a copy of it.
	 */
	private static Set copySet(Set integerSet) {

		Set copiedSet = new HashSet();

		Iterator iter = integerSet.iterator();

		while (iter.hasNext()) {
			Integer intId = (Integer) iter.next();

			Integer tempInt = new Integer(intId.intValue());

			copiedSet.add(tempInt);
		}

		return copiedSet;
	}

	/**
	 * Return the Set that will be removing existing structure
	 */
	private static Set getRemovingAccessGroupMembershipSet(Set desiredAGM, Set recordedAGM) {
		
		// Groups that are recorded but not desired. Example: desired {1,3}, recorded {1,2} gives
		// {2}.
		Set copiedDesiredAGM = copySet(desiredAGM);
		Set copiedRecordedAGM = copySet(recordedAGM);
		
		copiedRecordedAGM.removeAll(copiedDesiredAGM);

		return copiedRecordedAGM;
	}

	/**
	 * Return the Set that need to add on new access group membership
	 */
	private static Set getAddingAccessGroupMembershipSet(Set desiredAGM, Set recordedAGM) {

		// Groups that are desired but not yet recorded. Example: desired {1,3}, recorded {1,2}
		// gives {3}.
		Set copiedDesiredAGM = copySet(desiredAGM);
		Set copiedRecordedAGM = copySet(recordedAGM);

		copiedDesiredAGM.removeAll(copiedRecordedAGM);

		return copiedDesiredAGM;
	}

	/**
	 * Update the access control domain memberships of the object based on
	 * two input Set. One Set indicates the previous parent memberships, the
	 * other one the new parent memberships.
	 */
	private static void updateAccessDomainMembershipForCurrentObject(
			Connection conn, AccessDomainMembershipDAO dao, int id,
			Set preParentMembership, Set postParentMembership)
			throws SQLException {

		// Both diffs are worked out against the object's stored memberships, so only the groups
		// that actually change are written.
		Set currentObjMembership = obtainAllMemberships(conn, id);

		Set desiredAccessDomainMembership = generateDesiredAccessGroupSet(
				currentObjMembership, preParentMembership, postParentMembership);

		// Removals run before additions, and a group in both the pre-parent and post-parent sets
		// is kept.
		Set removingAccessDomainMembership = getRemovingAccessGroupMembershipSet(
				desiredAccessDomainMembership, currentObjMembership);

		Set addingAccessDomainMembership = getAddingAccessGroupMembershipSet(
				desiredAccessDomainMembership, currentObjMembership);

		removeAccessGroupMembership(conn, dao, id,
				removingAccessDomainMembership);

		addAccessGroupMembership(conn, dao, id, addingAccessDomainMembership);
	}

	/**
	 * Update the access control domain memberships of the object based on
	 * two parent Integer array. One integer array indicates the previous
	 * parents, the other one the new parents.
	 */
	private static void updateAccessDomainMembershipForCurrentObject(
			Connection conn, AccessDomainMembershipDAO dao, int id,
			Integer[] preOperationIDs, Integer[] postOperationIDs)
			throws SQLException {

		Set preParentAG = obtainAllMemberships(conn, preOperationIDs);
		Set postParentAG = obtainAllMemberships(conn, postOperationIDs);

		updateAccessDomainMembershipForCurrentObject(conn, dao, id, preParentAG, postParentAG);
	}

	/**
	 * Update the access control domain memberships of the object based on
	 * two parent DcmObject array. One array indicates the previous parents,
	 * the other one the new parents.
	 */
	private static void updateAccessDomainMembershipForCurrentObject(
			Connection conn, AccessDomainMembershipDAO dao, int id,
			DcmObject[] preOperationDcmObjects, DcmObject[] postOperationDcmObjects)
			throws SQLException {

		Integer[] preOperationIDs = new Integer[preOperationDcmObjects.length];
		Integer[] postOperationIds = new Integer[postOperationDcmObjects.length];

		for (int i = 0; i < preOperationDcmObjects.length; i++) {
			preOperationIDs[i] = new Integer(preOperationDcmObjects[i]
					.getId());
		}

		for (int i = 0; i < postOperationDcmObjects.length; i++) {
			postOperationIds[i] = new Integer(postOperationDcmObjects[i]
					.getId());
		}

		updateAccessDomainMembershipForCurrentObject(conn, dao, id, preOperationIDs, postOperationIds);
	}

	/**
	 * Check whether if the global inheritance has been switched on.
	 */
	public static boolean isGlobalInheritanceOn(Connection conn) {
		String prop = getGlobalInheritanceProperty(conn);

		boolean globalInheritanceEnablement;

		// Any value other than "true", in any case, including a missing property, counts as off.
		if (prop != null && "true".equalsIgnoreCase(prop)) {
			globalInheritanceEnablement = true;
		} else {
			globalInheritanceEnablement = false;
		}

		return globalInheritanceEnablement;
	}

	/**
	 * Turn the global inheritance off regardless to the current status of the
	 * switch setting.
	 */
	public static void turnOffGlobalInheritance() {
		updateGlobalInheritance(false);
	}

	/**
	 * Turn the global inheritance on regardless to the current status of switch
	 * setting.
	 */
	public static void turnOnGlobalInheritance() {
		updateGlobalInheritance(true);
	}

	/**
	 * Delete all the access control membership based on the access control
	 * inheritance rules.
	 * 
	 * @param context
	 *            Data Base connection Object
	 * @param dao
	 *            AccessDomainMembershipDAO implementation instance.
	 * @param dcmObjId
	 *            DcmObject Id
	 * @param domainId
	 *            Access Group id.
	 */
	public static void deleteAccessControlMembership(Connection context,
			AccessDomainMembershipDAO dao, int dcmObjId, int domainId) {
		try {
			if (!isGlobalInheritanceOn(context)) {
				return;
			}

			// The deleted domain is removed from the object, while every group still held by its
			// current parents is kept or re-added.
			Set domainIdSet = new HashSet();
			domainIdSet.add(new Integer(domainId));

			Integer[] parentIds = getAllParentsFromRelationships(context,
					dcmObjId);

			// The parent groups are recomputed from the database, so a group the object also gets
			// through another parent survives this removal.
			updateAccessDomainMembershipForCurrentObject(context, dao,
					dcmObjId, domainIdSet,
					obtainAllMemberships(context, parentIds));

			DcmObject dcmObject = DcmObject.findDcmObjectById(context, false, dcmObjId);

			// this is the node indicate the current object, current object
			// should be the parent of the another type of object
			InheritanceNode parentNode = findNode(new Integer(dcmObject
					.getObjectTypeId()));

			// no child
			if (parentNode == null) {
				return;
			}

			Collection collOfChildren = parentNode.getChildrenList();

			Iterator childIter = collOfChildren.iterator();

			DcmObject[] dcmObjs = new DcmObject[1];
			dcmObjs[0] = dcmObject;

			// get children, deleteAccessControlMembership is called
			// again recursively for each of them.

			while (childIter.hasNext()) {
				ClassNode cn = (ClassNode) childIter.next();

				if (cn.enabled) {
					AccessGroupInheritanceHandler iac = AccessGroupInheritanceFactory
							.getInstance(cn.relationship);

					DcmObject[] dcmObjects = iac.getImmediatedChildren(
							context, dcmObject.getId());

					for (int i = 0; i < dcmObjects.length; i++) {
						DcmObject obj = dcmObjects[i];

						// remove the inherited membership from the child
						updateAccessDomainMembershipForCurrentObject(context,
								dao, obj.getId(), domainIdSet, obtainAllMemberships(
										context, parentIds));

						// The recursion walks down through descendants; it ends because
						// validateTree rejects cyclic type relationships.
						deleteAccessControlMembership(context, dao,
								obj.getId(), domainId);
					}
				}
			}
		} catch (SQLException sqlEx) {
			throw new AccessControlInheritanceException(sqlEx);
		}
	}

	/**
	 * Add all the missing access control membership to the children of dcmObjId.
	 * It uses recursive method behind to ensure grand children might have
	 * proper membership.
	 * 
	 * @param context
	 *            Data Base connection Object
	 * @param dao
	 *            AccessDomainMembershipDAO implementation instance.
	 * @param dcmObjId
	 *            DcmObject Id
	 */
	public static void addAccessInheritanceMembership(Connection context,
			AccessDomainMembershipDAO dao, int dcmObjId) {
		try {
			if (!isGlobalInheritanceOn(context)) {
				return;
			}

			DcmObject dcmObject = DcmObject.findDcmObjectById(context,
					false, dcmObjId);

			InheritanceNode parentNode = findNode(new Integer(dcmObject
					.getObjectTypeId()));

			if (parentNode == null) {
				return;
			}

			Collection collOfChildren = parentNode.getChildrenList();

			Iterator childIter = collOfChildren.iterator();

			while (childIter.hasNext()) {
				ClassNode cn = (ClassNode) childIter.next();

				if (cn.enabled) {
					AccessGroupInheritanceHandler iac = AccessGroupInheritanceFactory
							.getInstance(cn.relationship);

					DcmObject[] dcmObjects = iac.getImmediatedChildren(
							context, dcmObject.getId());

					for (int i = 0; i < dcmObjects.length; i++) {
						DcmObject obj = dcmObjects[i];

						// add all its parent
						updateAccessDomainMembershipForCurrentObject(context, dao, obj.getId(), new DcmObject[] {},
								iac.getImmediateParents(context, obj.getId()));

						// Recursion carries newly gained groups down to grandchildren once the
						// child itself has been updated.
						addAccessInheritanceMembership(context, dao, obj.getId());
					}
				}
			}
		} catch (SQLException sqlex) {
			throw new AccessControlInheritanceException(sqlex);
		}
	}

	/**
	 * Update the inherited access group memberships of an updated object so
	 * that they follow its parents after the update.
	 * @param conn java.sql.Connection object
	 * @param preUpdate the instance of the DcmObject before the update operation.
	 * @param postUpdate the instance of the DcmObject after the update operation.
	 */
	public static void updateInheritanceAccessGroupMembership(Connection conn, DcmObject preUpdate, DcmObject postUpdate) {
		try {
			AccessDomainMembershipDAO dao = new com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessDomainMembershipDAO();
			
			// The DAO is created before this check, but with inheritance off the method returns
			// without touching memberships.
			if (!isGlobalInheritanceOn(conn))
				return;

			// The type and id come from the object before the update; parents are then looked up
			// again through the handler for their state after it.
			int dcmTypeId = preUpdate.getObjectTypeId();
			int dcmId = preUpdate.getId();
			
			InheritanceNode node = findNode(new Integer(dcmTypeId));
			
			// no inheritance node for this type - do nothing
			if (node == null) {
				return;
			}
			
			// we enumerate all the parent to have a complete list of group that the current 
			// entry need to have.
			Collection collOfParent = node.getParentList();
			Iterator iter = collOfParent.iterator();
			
			while (iter.hasNext()) {
				ClassNode cn = (ClassNode) iter.next();
					
				if (cn.enabled) {
					// parent ids the object had before the update
					Integer[] preUpdateParentIds = getPreUpdateParentId(conn, preUpdate, postUpdate, cn.relationship);
					
					// find the current parents of the object according to the relationship
					AccessGroupInheritanceHandler iac =
						AccessGroupInheritanceFactory.getInstance(cn.relationship);
						DcmObject[] parentObjs = iac.getImmediateParents(conn, dcmId);
						
					// convert to Integer ids
					Integer[] postUpdateParentIds = new Integer[parentObjs.length];
					
					for (int i = 0; i < parentObjs.length; i++) {
						DcmObject obj = parentObjs[i];

						postUpdateParentIds[i] = new Integer(obj.getId()); 
					}
					
					// Groups from old parents are dropped and groups from new parents added, for
					// each enabled relationship in turn.
					updateAccessDomainMembershipForCurrentObject(conn, dao, dcmId, preUpdateParentIds, postUpdateParentIds);
				}
			}
		} 	catch (SQLException sqlex) {
			throw new AccessControlInheritanceException(sqlex);
		}
	}

	/**
	 * Refresh the inheritance structure based on the current database 
	 * @param context java.sql.Connection object.
	 */
	public static void refresh(Connection context) {
		// force re-scan on all the db and reload / populate the memory map
		getTreeMap(true);
		// The tree has been rebuilt above, so the propagation below follows the relationships
		// currently in the database.
		AccessDomainMembershipDAO dao = new com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.oracle.AccessDomainMembershipDAO();
		
		Collection collOfAG = AccessDomain.findAll(context);
		
		Iterator iterAG = collOfAG.iterator();
		
		while (iterAG.hasNext()) {
			AccessDomain domain = (AccessDomain) iterAG.next();
			
			int domainId = domain.getAccessDomainId();
			
			Collection collOfADM = AccessDomainMembership.findByDomainId(context, domainId);
			
			Iterator admIter = collOfADM.iterator();
			
			while (admIter.hasNext()) {
				AccessDomainMembership adm = (AccessDomainMembership) admIter.next();
				
				// Every object that holds any membership pushes its groups down to its children;
				// an object in several groups is processed once per group.
				addAccessInheritanceMembership(context, dao, adm.getDcmObjectId());
			}
		}
		
		
	}

}
