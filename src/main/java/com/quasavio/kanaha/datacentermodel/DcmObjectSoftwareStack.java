package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.DcmObjectSoftwareStackDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * A representation of a software stack on a DcmObject which can be virtual (pure software) or
 * physical (on iron).
 * <p>
 * Besides the attributes used for mapping the object to the database, this class also contains the
 * following attributes:
 * <ul>
 * <li>[dcmObjectId]: The <code>(Virtual)&nbsp;Server</code>/
 * <code>(Virtual)&nbsp;Machine</code> to which this software stack belongs to.
 * <li>{@link SoftwareStack#getId() stackId}: ID of the software stack.
 * </ul>
 */
public class DcmObjectSoftwareStack extends DomainObject {

   private static com.quasavio.kanaha.datacentermodel.dao.DcmObjectSoftwareStackDAO dao = new DcmObjectSoftwareStackDAO();

  public static final String IBM_COPYRIGHT =
      "Licensed Materials - Property of IBM\n" +
      "5724-F75\n(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\n" +
      "US Government Users Restricted Rights -Use, duplication or \n" +
      "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

   /** the row identifier */
   private int id;
   /** The software stack's ID */
   private int stackId;
   /** A dcmObject's ID */
   private int dcmId;

   public DcmObjectSoftwareStack() {
   }

   /**
    * Private; new rows go through createDcmObjectSoftwareStack, which fills in the real id.
    */
   private DcmObjectSoftwareStack(int id, int stackId, int dcmId) {
      this.id = id;
      this.stackId = stackId;
      this.dcmId = dcmId;
   }

  /**
   * Getter for property {@link #dcmId [Dcm Object ID]}.
   * 
   * @return Value of property {@link #dcmId [dcm object ID]}.
   */
  public int getDcmId() {
    return this.dcmId;
  }

  /**
   * Getter for property {@link #stackId [Stack ID]}.
   * 
   * @return Value of property {@link #stackId [stack ID]}.
   */
  public int getStackId() {
    return this.stackId;
  }

  /**
   * Setter for property {@link #dcmId [Dcm Object ID]}.
   * 
   * @param targetId New value of property {@link #dcmId [Dcm Object ID]}.
   */
  public void setDcmId(int targetId) {
    this.dcmId = targetId;
  }

  /**
   * Setter for property {@link #stackId [Stack ID]}.
   * 
   * @param stackId New value of property {@link #stackId [stack ID]}.
   */
  public void setStackId(int stackId) {
    this.stackId = stackId;
  }

  public int getId() {
    return this.id;
  }

  /**
   * Setter for property id.
   * @param id New value of property id.
   */
  public void setId(int id) {
    this.id = id;
  }

  /**
   * The hash depends only on dcmId, so links to the same DCM object fall in the same bucket;
   * equals is not overridden here.
   */
  public int hashCode() {
    return getDcmId();
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.quasavio.kanaha.datacentermodel.DomainObject#doUpdate(java.sql.Connection)
   */
  protected void doUpdate(Connection context) {
    try {
      dao.update(context, this);
    } catch (SQLException ex) {
      throw new DataCenterSystemException(ex);
    }
  }

  public static DcmObjectSoftwareStack createDcmObjectSoftwareStack(Connection context, int stackId,
                                                                    int dcmId) {
    // -1 marks the object as not yet stored until the DAO insert returns the generated key.
    DcmObjectSoftwareStack stack = new DcmObjectSoftwareStack(-1, stackId, dcmId);
    try {
      stack.setId(dao.insert(context, stack));
      return stack;
    } catch (SQLException ex) {
      throw new DataCenterSystemException(ex);
    }
  }

  public static DcmObjectSoftwareStack findById(Connection context, int id) {
    try {
      return dao.findById(context, id);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * The id here is a software stack id, not a row id; dcmTypeId is turned into a DcmObjectType
   * before the query.
   */
  public static Collection findByIdAndType(Connection context, int id, int dcmTypeId) {
    try {
      return dao.findByStackIdAndDcmType(context, id, DcmObjectType.getDcmObjectType(dcmTypeId));
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

  /**
   * Returns one row, so each DCM object is expected to have at most one software stack link.
   */
  public static DcmObjectSoftwareStack findByDcmObject(Connection context, int dcmId) {
    try {
      return dao.findByDcmObjectId(context, dcmId);
    } catch (SQLException e) {
      throw new DataCenterSystemException(e);
    }
  }

   /**
    * Package-private; returns every DCM object link for one software stack.
    */
   static Collection findBySoftwareStack( final Connection context, final int stackId ) {
    try {
      return dao.findByStackId( context, stackId );
    } catch( final SQLException e ) {
      throw new DataCenterSystemException( e );
    }
  }

   public void delete( final Connection context ) {
      delete( context, getId() );
   }

   /**
    * Deletes by row id, not by stack id or DCM object id.
    */
   public static void delete( final Connection context, final int id ) {
    try {
      dao.delete( context, id );
    } catch( final SQLException e ) {
      throw new DataCenterSystemException( e );
    }
  }

}
