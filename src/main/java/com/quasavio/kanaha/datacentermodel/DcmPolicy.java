/*
 * Models a policy bound to a DCM object type and an object id, made of a policy type, an assertion
 * and an action, and stores it through a shared DAO. Each setter compares the new value with the
 * current one and calls setDirty only on a change, while doUpdate writes the whole object through
 * dao.update. createDcmPolicy builds the policy, inserts it and takes the new id from the DAO. The
 * static finders and delete go straight to the DAO and rewrap SQLException as the unchecked
 * DataCenterSystemException. The *Id getters and setters convert between the referenced objects
 * and their integer ids, with null meaning no reference.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DcmPolicyDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

public class DcmPolicy extends DomainObject  {
    public static final String IBM_COPYRIGHT = 
        "Licensed Materials - Property of Example Corp\n" +
        "5724-F75\n" +
        "(C) Copyright Example Corp.  2003, 2004, 2005, 2006\n" +
        "All Rights Reserved\n" +
        "US Government Users Restricted Rights -" +
        "Use, duplication or \n" +
        "disclosure restricted by GSA ADP Schedule" +
        " Contract with Example Corp.";

    /**
     * Declared with the DcmPolicyDAO type from the dao package but built from the oracle-package
     * class of the same name, so only the declared type's methods are called here.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.DcmPolicyDAO dao = new DcmPolicyDAO();

    private int id;
    /**
     * Integer rather than int, so the object id can be null.
     */
    private Integer dcmObjectId;
    private PolicyType policyType;
    private PolicyAssertion policyAssertion;
    private PolicyAction policyAction;
    private DcmObjectType dcmObjectType;

    /**
     * No-arg constructor; the id is set to -1.
     */
    public DcmPolicy() {
        // id starts at the int default 0, so setId(-1) sees a change and calls setDirty; a new
        // object is therefore dirty and holds id -1.
        this.setId(-1);
    }

    /**
     * Used to set values of a DcmPolicy Object
     *
     * @param	dcmObjectType		the DCM object type
     * @param	dcmObjectId		    the DCM object id
     * @param	policyType		    the policy type
     * @param	policyAssertion	    the policy assertion
     * @param	policyAction		the policy action
     */
    public DcmPolicy(DcmObjectType dcmObjectType, 
                     Integer   dcmObjectId,
                     PolicyType policyType,
                     PolicyAssertion policyAssertion,
                     PolicyAction policyAction) {

        // The other fields are assigned directly, bypassing the setters, so only the id change
        // marks the object dirty.
        this.setId(-1);

        this.dcmObjectType    = dcmObjectType;
        this.dcmObjectId      = dcmObjectId;
        this.policyType       = policyType;
        this.policyAssertion  = policyAssertion;
        this.policyAction     = policyAction;
    }

    /**
     * Creates a DcmPolicy with the given id.
     *
     * @param	dcmPolicyId			the DCM policy id
     * @param	dcmObjectType		the DCM object type
     * @param	dcmObjectId		    the DCM object id
     * @param	policyType		    the policy type
     * @param	policyAssertion	    the policy assertion
     * @param	policyAction		the policy action
     */
    public DcmPolicy(int dcmPolicyId,
                     DcmObjectType dcmObjectType,
                     Integer   dcmObjectId,
                     PolicyType policyType,
                     PolicyAssertion policyAssertion, 
                     PolicyAction policyAction) {

        // Construct the DcmPolicy obj and populate the properties
        this.setId(dcmPolicyId);
        // As in the other constructor, the fields go in without setter checks; with dcmPolicyId 0,
        // setId finds no change and the object is not marked dirty, while any other id marks it.
        this.dcmObjectType    = dcmObjectType;
        this.dcmObjectId      = dcmObjectId;
        this.policyType       = policyType;
        this.policyAssertion  = policyAssertion;
        this.policyAction     = policyAction;
    }
    
 

    public static DcmPolicy createDcmPolicy(
    		Connection context, 
            DcmObjectType dcmObjectType, 
            Integer   dcmObjectId,
            PolicyType policyType,
            PolicyAssertion policyAssertion,
            PolicyAction policyAction) {

        DcmPolicy dcmPolicy = null;
        try {

            // Starts with id -1, so the object carries no key of its own into the insert.
            dcmPolicy = new DcmPolicy(-1, 
            						 dcmObjectType, 
            						 dcmObjectId,
                                     policyType, 
                                     policyAssertion, 
                                     policyAction);
            
            // Mark the object updatable before it is stored
            dcmPolicy.setUpdatable(true);

            // Insert this object into the database and set the id
            dcmPolicy.setId(dao.insert(context, dcmPolicy));
        } catch (SQLException e) {
            // On failure the half-built policy is dropped, no id is set and nothing is returned.
            throw new DataCenterSystemException(e);
        }
        return dcmPolicy;
    }

    public void delete(Connection context ) 
    {
        // Only positive ids are deleted, so an object still holding -1 from its constructor, or
        // holding 0, makes no DAO call.
        if ( this.id > 0 ) {
            delete( context, this.id );
        }
    }

    public static void delete(Connection context, int id) {
        try {
            dao.delete(context, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    // Updates the object state in persistent storage
    protected void doUpdate(Connection context) {
        // Any SQLException from the write surfaces as the unchecked DataCenterSystemException.
        try {
            dao.update(context, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }
    
   /**
    * A null policy type yields a new empty ArrayList with no DAO call; otherwise the lookup runs
    * by the type's id through findByPolicyTypeId.
    */
   public static Collection findByPolicyType(Connection context, boolean forUpdate, PolicyType policyType) {
        if (policyType == null) {
            return new ArrayList();
        }
        return findByPolicyTypeId(context, new Integer(policyType.getId()));
    }

    public static Collection findByPolicyTypeId(Connection context, Integer policyTypeId) {
        // A null id likewise returns a fresh empty list without touching the database.
        if (policyTypeId == null) {
            return new ArrayList();
        }
        try {
            return dao.findByPolicyTypeId(context, policyTypeId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findByPolicyTypeId(Connection context, boolean forUpdate, int policyTypeId) {
        // Boxing the int means this path never takes the null branch of the Integer overload.
        return findByPolicyTypeId(context, new Integer(policyTypeId));
    }

    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }


    public static DcmPolicy findById(Connection context,
                   boolean forUpdate, int id) {
        try {
            // findById and findByObjectTypeAndPolicyAssertion are the two methods in this class
            // that pass forUpdate on to the DAO.
            return dao.findByPrimaryKey(context, forUpdate, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }
    
    public static Collection findByDcmObjectId(Connection context, int id) {
        try {
            // Boxes the int id for the DAO's Integer parameter.
            return dao.findByDcmObjectId(context, new Integer(id));
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
   


    /**
     * Reads getId() from dcmObjectType, policyType and policyAssertion before the call, so each
     * must be non-null or a NullPointerException escapes; dcmObjectId is passed unchanged. The DAO
     * method called is findByPolicyTypeAndPolicyAssertion.
     */
    public static DcmPolicy findByObjectTypeAndPolicyAssertion( Connection conn, boolean forUpdate,
                                                                             DcmObjectType           dcmObjectType,
                                                                             Integer                 dcmObjectId,
                                                                             PolicyType              policyType,
                                                                             PolicyAssertion         policyAssertion ) {        
        try { 
            return dao.findByPolicyTypeAndPolicyAssertion(
            		 conn,
                     forUpdate,
                     new Integer( dcmObjectType.getId() ),
                     dcmObjectId,
                     new Integer( policyType.getId() ),
                     new Integer( policyAssertion.getId() ) );
        } catch( SQLException e ) {
            throw new DataCenterSystemException( e );
        }               
    }
    

    // Access to all of this objects attributes
    public int getId() {
        return this.id;
    }

     public PolicyAction getPolicyAction() {
        return policyAction;
    }

    public Integer getPolicyActionId() {
        // Returns null when no action is set, otherwise the action's id boxed; setPolicyActionId
        // maps such an Integer back to an action.
        if (policyAction == null) {
            return null;
        }
        return new Integer(policyAction.getId());
    } 
    
    public PolicyAssertion getPolicyAssertion() {
        return policyAssertion;
    }

    public Integer getPolicyAssertionId() {
        if (policyAssertion == null) {
            return null;
        }
        return new Integer(policyAssertion.getId());
    }

    public PolicyType getPolicyType() {
        return policyType;
    }

    public Integer getPolicyTypeId() {
        if (policyType == null) {
            return null;
        }
        return new Integer(policyType.getId());
    }

    public Integer getDcmObjectId() {
        return this.dcmObjectId;
    }

    public DcmObjectType getDcmObjectType() {
           return this.dcmObjectType;
    }

    public Integer getDcmObjectTypeId() {
           if (dcmObjectType == null) {
               return null;
           }
           return new Integer(dcmObjectType.getId());
    }
    
   
  // Methods to set attributes in this object
    
    /**
     * KEY SETTER
     *
     * @param  newId		Set the DCM Policy Id.
     */
    public void setId(int newId) {
        // Marks dirty only on a real change; example: going from 0 to 42 calls setDirty, while 42
        // to 42 does not.
        if (this.id != newId) {
            setDirty();
            this.id = newId;
        }
    }
    
    public void setPolicyAction(PolicyAction action) {
        // A null current action always counts as a change, so even setPolicyAction(null) on a null
        // field calls setDirty; otherwise equals decides.
        if (policyAction == null || policyAction.equals(action) == false) {
           setDirty();
            this.policyAction = action;
       }
    }

    public void setPolicyActionId(Integer actionId) {
        if (actionId == null) {
            setPolicyAction(null);
        } else {
            // If the lookup returns null, the current action is kept, so an id the lookup does not
            // know is ignored rather than clearing the field.
            PolicyAction action = PolicyAction.getPolicyAction(actionId.intValue());
            if (action != null) {
                setPolicyAction(action);
            }
        }
    } 


    public void setPolicyAssertion(PolicyAssertion assertion) {
        // Same change test as setPolicyAction: a null current value always dirties.
        if (policyAssertion == null || policyAssertion.equals(assertion) == false) {
           setDirty();
            this.policyAssertion = assertion;
       }
    }

    public void setPolicyAssertionId(Integer assertionId) {
        if (assertionId == null) {
            setPolicyAssertion(null);
        } else {
            // A null lookup result leaves the current assertion in place.
            PolicyAssertion assertion = PolicyAssertion.getPolicyAssertion(assertionId.intValue());
            if (assertion != null) {
                setPolicyAssertion(assertion);
            }
        }
    }
    
    public void setPolicyType(PolicyType type) {
        // Same change test; a null current type always dirties.
        if (policyType == null || policyType.equals(type) == false) {
           setDirty();
            this.policyType = type;
       }
    }

    public void setPolicyTypeId(Integer typeId) {
        if (typeId == null) {
            setPolicyType(null);
        } else {
            // A null lookup result leaves the current policy type in place.
            PolicyType objectType = PolicyType.getPolicyType(typeId.intValue());
            if (objectType != null) {
                setPolicyType(objectType);
            }
        }
    }
   

    public void setDcmObjectType(DcmObjectType type) {
        // Same change test; a null current object type always dirties.
        if (dcmObjectType == null || dcmObjectType.equals(type) == false) {
           setDirty();
           dcmObjectType = type;
       }
    }

    public void setDcmObjectTypeId(Integer typeId) {
        if (typeId == null) {
            setDcmObjectType(null);
        } else {
            // Resolves through DcmObjectType's id dictionary; a null result leaves the current
            // type in place.
            DcmObjectType objectType = DcmObjectType.getDcmObjectType(typeId.intValue());
            if (objectType != null) {
                setDcmObjectType(objectType);
            }
        }
    }
  
    
    public void setDcmObjectId(Integer value) {
        // Uses Integer.equals, so equal values in different Integer objects are no change, while a
        // null current id always is one.
        if (dcmObjectId == null || dcmObjectId.equals(value) == false) {
           setDirty();
           this.dcmObjectId = value;
       }
    }
    
}
