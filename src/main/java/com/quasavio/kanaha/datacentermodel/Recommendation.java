/*
 * Holds one recommendation record (cluster, optional server, server count, status, mode, type,
 * timestamps, approver and description) and routes every database action for it through one shared
 * RecommendationDAO. Callers make rows with create, which builds an object and stores the id the
 * insert returns. They read rows with static finders that pick rows by cluster, server,
 * application, spare pool, status and date range. They change single fields with the
 * setRecommendation* helpers, which load a row, edit it and write it back. Each SQLException from
 * the DAO is wrapped in DataCenterSystemException, and delete removes a recommendation's requests
 * before its own row.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.RecommendationDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

public class Recommendation extends DomainObject
{
   /**
    * One DAO instance shared by every object and static method of this class; since the field is
    * public and not final, reassigning it redirects all later database calls made here.
    */
   public static RecommendationDAO dao = new RecommendationDAO();
   public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp.\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
   /**
    * Database key; stays 0 from the bean constructor until set, and create replaces it with the
    * value the insert returns.
    */
   private int id;
   private int clusterId;
   private int numberOfServers;
   private String description;
   private int status;
   private String approvedBy;
   /**
    * Boxed so a recommendation can have no server; equals treats two null server ids as matching.
    */
   private Integer serverId;
   private Date approvalTime;
   private Date completionTime;
   private Date creationTime;
   private int recommendationTypeId;
   /**
    * Compared in equals like status and the type id, so changing it changes equality.
    */
   private int mode;
   /**
    * Leaves every int field at 0 and every reference field at null; callers fill the object
    * through the setters.
    */
   public Recommendation()
   {
   	// bean constructor
   }
   /**
    * The requestTypeId argument is stored as recommendationTypeId; no argument is checked, so
    * nulls and any int values are kept as given.
    */
   public Recommendation(int id, int clusterId, int requestTypeId,
      Integer serverId, int numberOfServers, int status, int mode,
      Date creationTime, Date approvalTime, Date completionTime,
      String approvedBy, String description)
   {
      this.id = id;
      this.clusterId = clusterId;
      this.recommendationTypeId = requestTypeId;
      this.serverId = serverId;
      this.numberOfServers = numberOfServers;
      this.status = status;
      this.mode = mode;
      this.creationTime = creationTime;
      this.approvalTime = approvalTime;
      this.completionTime = completionTime;
      this.approvedBy = approvedBy;
      this.description = description;
   }

   /**
    * Passes -1 as the id to the full overload; the id the object ends with is whatever the insert
    * returns, because that overload overwrites it.
    */
   public static Recommendation create(Connection context, 
      int clusterId, int requestTypeId, Integer serverId, int numberOfServers,
      int status, int mode, Date creationTime, Date approvalTime, Date completionTime,
      String approvedBy, String description)
   {
      return create(context, -1, clusterId, requestTypeId, serverId, numberOfServers,
         status, mode, creationTime, approvalTime, completionTime, approvedBy, description);
   }
   
   /**
    * Builds the object in memory first, then inserts it and stores the returned key, so the caller
    * gets an object whose id matches the stored row.
    */
   public static Recommendation create(Connection context, int id,
      int clusterId, int requestTypeId, Integer serverId, int numberOfServers,
      int status, int mode, Date creationTime, Date approvalTime, Date completionTime,
      String approvedBy, String description)
   {
   Recommendation r = new Recommendation(
      id, clusterId, requestTypeId, serverId,
      numberOfServers, status, mode, creationTime,
      approvalTime, completionTime, approvedBy, description);
   // The id given to the constructor is replaced here; for example an object built with -1 ends up
   // with the key the DAO returns from insert.
   r.setId(Recommendation.createRecommendation(context, r));
   return r;
   }

   /**
    * Returns the int the DAO insert yields, which create uses as the new id; the recommendation
    * passed in is not changed here.
    */
   public static int createRecommendation(Connection context,
      Recommendation r)
   {
      try
      {
         return dao.insert(context, r);
      }
      catch (SQLException e)
      {
         // DataCenterSystemException is thrown without a throws clause, so it is unchecked and
         // callers need no catch; the original SQLException is passed to it.
         throw new DataCenterSystemException(e);
      }
   }

   public int getId()
   {
      return id;
   }

   public void setId(int i)
   {
      id = i;
   }

   public int getClusterId()
   {
      return clusterId;
   }

   public void setClusterId(int i)
   {
      clusterId = i;
   }

   public int getNumberOfServers()
   {
      return numberOfServers;
   }

   public void setNumberOfServers(int i)
   {
      numberOfServers = i;
   }

   public String getDescription()
   {
      return description;
   }

   public void setDescription(String string)
   {
      description = string;
   }

   public int getStatus()
   {
      return status;
   }

   public void setStatus(int i)
   {
      status = i;
   }

   public String getApprovedBy()
   {
      return approvedBy;
   }

   public void setApprovedBy(String string)
   {
      approvedBy = string;
   }

   public Integer getServerId()
   {
      return serverId;
   }

   public void setServerId(Integer integer)
   {
      this.serverId = integer;
   }

   public Date getApprovalTime()
   {
      return approvalTime;
   }

   public void setApprovalTime(Date date)
   {
      approvalTime = date;
   }

   public Date getCompletionTime()
   {
      return completionTime;
   }

   public void setCompletionTime(Date date)
   {
      this.completionTime = date;
   }

   public Date getCreationTime()
   {
      return creationTime;
   }

   public void setCreationTime(Date date)
   {
      this.creationTime = date;
   }

   public int getRecommendationTypeId()
   {
      return recommendationTypeId;
   }

   public void setRecommendationTypeId(int i)
   {
      this.recommendationTypeId = i;
   }

   public int getMode()
   {
   	return mode;
   }
   
   public void setMode(int mode)
   {
   	this.mode = mode;
   }
   
   /**
    * Equality covers id, cluster, mode, server count, type id, server id and status only;
    * description, approver and the three timestamps are ignored, so two objects that differ only
    * in completion time are equal.
    */
   public boolean equals(Object other)
   {
      boolean rv = false;
      // The instanceof test already yields false for null, so a null argument returns false.
      if (other != null && other instanceof Recommendation)
      {
         Recommendation r = (Recommendation) other;
         // Server ids are Integer objects and go through a null-aware check: null matches only
         // null, otherwise Integer.equals compares values, so boxes holding 5 and 5 match even
         // when they are different objects.
         rv = r.getId() == this.getId()
            && r.getClusterId() == this.getClusterId()
         	&& r.getMode() == this.getMode()
            && r.getNumberOfServers() == this.getNumberOfServers()
            && r.getRecommendationTypeId() == this.getRecommendationTypeId()
            && (r.getServerId() == null ? 
               this.getServerId() == null :
               r.getServerId().equals(this.getServerId()) )
            && r.getStatus() == this.getStatus();
      }
      return rv;
   }

   /**
    * Writes all current field values of this object through the DAO on the caller's connection;
    * the setRecommendation* helpers below rely on update to persist their single change.
    */
   protected void doUpdate(Connection context)
   {
      try
      {
         dao.update(context, this);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Returns the DAO's collection as is; it is a raw Collection, so callers cast each element.
    */
   public static Collection findByCluster(Connection context, int clusterId)
   {
      try
      {
         return dao.findByCluster(context, clusterId);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Finds all recommendations that are applicable to a given application.
    * 
    * @param context the connection context
    * @param applicationId the application identifier
    * @return an application collection containing applicable recommendations
    */
   public static Collection findByApplication(Connection context, int applicationId)
   {
      try
      {
         return dao.findByApplication(context, applicationId);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }
   
   /**
    * Passes status code 1, the same code the other in-progress finders in this class pass.
    */
   static Collection findInProgressByCluster(
      Connection context,
      int clusterId)
   {
      try
      {
         return dao.findByStatusAndCluster(
            context, 1, clusterId);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Passes status code 0; no other finder here uses that code.
    */
   public static Collection findCurrentByCluster(
      Connection context,
      int clusterId)
   {
      try
      {
         return dao.findByStatusAndCluster(
            context, 0, clusterId);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * The int id is boxed before the call because this DAO method takes an Integer.
    */
   static Collection findCurrentByServer(
      Connection context,
      int serverId)
   {
      try
      {
         return dao.findCurrentByServer(
            context,
            new Integer(serverId));
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * forUpdate is handed straight to the DAO; the setRecommendation* helpers below always pass
    * true before they modify and write the row.
    */
   public static Recommendation findById(
      Connection context,
      boolean forUpdate,
      int id)
   {
      try
      {
         return dao.findByPrimaryKey(context, forUpdate, id);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Finds all in-progress recommendations.
    * @param context the connection context
    * @return an application collection of in-progress recommendations
    */
   public static Collection findInProgress(Connection context)
   {
      try
      {
         return dao.findInProgress(context);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Pending rows come from their own DAO query instead of findByStatusAndPeriod, so no status
    * code is passed.
    */
   public static Collection findPendingByPeriod(
         Connection context,
         Date startDate,
         Date endDate)
         
   {
      try
      {
         return dao.findByPendingAndPeriod(context, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }    

   /**
    * Status code 1 within the given start and end dates; the dates go to the DAO unchecked.
    */
   public static Collection findInProgressByPeriod(
         Connection context,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusAndPeriod(
            context, 1, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Status code 4, the code the other obsolete finders pass.
    */
   public static Collection findObsoleteByPeriod(
         Connection context,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusAndPeriod(
            context, 4, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }
    
    /**
     * Cancelled rows, like pending ones, use a dedicated DAO query rather than a status code.
     */
    public static Collection findCancelledByPeriod(
            Connection context,
            Date startDate, 
            Date endDate)
            
      {
         try
         {
            return dao.findByCancelledAndPeriod(
               context, startDate, endDate);
         }
         catch (SQLException e)
         {
            throw new DataCenterSystemException(e);
         }
      }

   /**
    * Status code 3, shared with the other deployed-with-failure finders.
    */
   public static Collection findDeployedWithFailureByPeriod(
         Connection context,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusAndPeriod(
            context, 3, startDate,endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }    

  /**
   * Status code 2, shared with the other deployed finders.
   */
  public static Collection findDeployedByPeriod(
        Connection context,
        Date startDate, 
        Date endDate)
        
  {
     try
     {
        return dao.findByStatusAndPeriod(
           context, 2, startDate,endDate);
     }
     catch (SQLException e)
     {
        throw new DataCenterSystemException(e);
     }
  }    

	/**
	 * Dates only, no status filter; the result can include rows of every status within the range.
	 */
	public static Collection findAllByPeriod(
			Connection context,
			Date startDate, 
			Date endDate)
			
	{
		try
		{
			return dao.findAllAndPeriod(
					context, startDate,endDate);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}    
    
/**
 * Returns every recommendation with no filter at all.
 */
public static Collection findAll(
            Connection context) 
            
      {
         try
         {
            return dao.findAll(context);
         }
         catch (SQLException e)
         {
            throw new DataCenterSystemException(e);
         }
      }    

    /**
     * Looks rows up by spare pool; the pool id is boxed because the DAO method takes an Integer.
     */
    static Collection findBySparePool(Connection context, int poolId)
    {
       try
       {
          return dao.findByPool(
             context, 
             new Integer(poolId));
       }
       catch (SQLException e)
       {
          throw new DataCenterSystemException(e);
       }
    }    

   /**
    * Application-scoped family: pending, cancelled and all use their own DAO queries, the rest
    * pass codes 1 to 4 to findByStatusApplicationAndPeriod.
    */
   static Collection findPendingByApplicationAndPeriod(
         Connection context,
         int applicatinId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByPendingByApplicationAndPeriod(context,applicatinId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }    

   /**
    * Code 1 with the application id, in the same argument order as the other application finders.
    */
   static Collection findInProgressByApplicationAndPeriod(
         Connection context,
         int applicationId, 
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusApplicationAndPeriod(
            context, 1, applicationId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   static Collection findDeployedByApplicationAndPeriod(
         Connection context,
         int applicationId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusApplicationAndPeriod(
            context, 2, applicationId,startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

       /**
        * Code 3 for the application; only the code differs from the neighbouring application
        * finders.
        */
       static Collection findDeployedWithFailureByApplicationAndPeriod(
             Connection context,
             int applicationId,
             Date startDate, 
             Date endDate)
             
       {
          try
          {
             return dao.findByStatusApplicationAndPeriod(
                context, 3, applicationId, startDate, endDate);
          }
          catch (SQLException e)
          {
             throw new DataCenterSystemException(e);
          }
       }    

   static Collection findObsoleteByApplicationAndPeriod(
         Connection context,
         int applicationId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusApplicationAndPeriod(
            context, 4, applicationId,startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * The DAO method name spells cancelled with one l; the call must match that name exactly.
    */
   static Collection findCancelledByApplicationAndPeriod(
         Connection context,
         int applicationId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByCanceledByApplicationAndPeriod(
            context,  applicationId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }
   
    static Collection findAllByApplicationAndPeriod(
         Connection context,
         int applicationId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findAllByApplicationAndPeriod(
            context,  applicationId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }   

   /**
    * Cluster-scoped family, built the same way as the application one: dedicated queries for
    * pending, cancelled and all, codes 1 to 4 otherwise.
    */
   static Collection findPendingByClusterAndPeriod(
         Connection context,
         int ClusterId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByPendingByClusterAndPeriod(context,ClusterId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }    

   static Collection findInProgressByClusterAndPeriod(
         Connection context,
         int ClusterId, 
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         // Code 1 passed with the cluster id to findByStatusClusterAndPeriod.
         return dao.findByStatusClusterAndPeriod(
            context, 1, ClusterId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   static Collection findDeployedByClusterAndPeriod(
         Connection context,
         int ClusterId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusClusterAndPeriod(
            context, 2, ClusterId,startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

       static Collection findDeployedWithFailureByClusterAndPeriod(
             Connection context,
             int ClusterId,
             Date startDate, 
             Date endDate)
             
       {
          try
          {
             return dao.findByStatusClusterAndPeriod(
                context, 3, ClusterId, startDate, endDate);
          }
          catch (SQLException e)
          {
             throw new DataCenterSystemException(e);
          }
       }    

   static Collection findObsoleteByClusterAndPeriod(
         Connection context,
         int ClusterId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusClusterAndPeriod(
            context, 4, ClusterId,startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Cancelled rows for a cluster use the DAO's one-l spelling of cancelled, as the application
    * version does.
    */
   static Collection findCancelledByClusterAndPeriod(
         Connection context,
         int ClusterId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByCanceledByClusterAndPeriod(
            context,  ClusterId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }
   
	static Collection findAllByClusterAndPeriod(
			Connection context,
			int ClusterId,
			Date startDate, 
			Date endDate)
			
	{
		try
		{
			return dao.findAllByClusterAndPeriod(
					context,  ClusterId, startDate, endDate);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}   

   /**
    * Server-scoped family; unlike findCurrentByServer, these pass the server id as a plain int.
    */
   static Collection findPendingByServerAndPeriod(
         Connection context,
         int ServerId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByPendingByServerAndPeriod(context,ServerId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }    

   static Collection findInProgressByServerAndPeriod(
         Connection context,
         int ServerId, 
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         // Code 1 with the server id, matching the other in-progress finders.
         return dao.findByStatusServerAndPeriod(
            context, 1, ServerId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   static Collection findDeployedByServerAndPeriod(
         Connection context,
         int ServerId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusServerAndPeriod(
            context, 2, ServerId,startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

       static Collection findDeployedWithFailureByServerAndPeriod(
             Connection context,
             int ServerId,
             Date startDate, 
             Date endDate)
             
       {
          try
          {
             return dao.findByStatusServerAndPeriod(
                context, 3, ServerId, startDate, endDate);
          }
          catch (SQLException e)
          {
             throw new DataCenterSystemException(e);
          }
       }    

   static Collection findObsoleteByServerAndPeriod(
         Connection context,
         int ServerId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusServerAndPeriod(
            context, 4, ServerId,startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   static Collection findCancelledByServerAndPeriod(
         Connection context,
         int ServerId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByCanceledByServerAndPeriod(
            context,  ServerId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }
   
	/**
	 * Server and dates only, so every status within the range is included.
	 */
	static Collection findAllByServerAndPeriod(
			Connection context,
			int ServerId,
			Date startDate, 
			Date endDate)
			
	{
		try
		{
			return dao.findAllByServerAndPeriod(
					context,  ServerId, startDate, endDate);
		}
		catch (SQLException e)
		{
			throw new DataCenterSystemException(e);
		}
	}   

   /**
    * Spare-pool family; the pool parameter is named healthPoolId but is passed as the pool id of
    * each pool query.
    */
   static Collection findPendingBySparePoolAndPeriod(
         Connection context,
         int healthPoolId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByPendingByPoolAndPeriod(context,healthPoolId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }    

   static Collection findInProgressBySparePoolAndPeriod(
         Connection context,
         int healthPoolId, 
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         // Code 1 for the pool, passed to findByStatusPoolAndPeriod.
         return dao.findByStatusPoolAndPeriod(
            context, 1, healthPoolId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   static Collection findDeployedBySparePoolAndPeriod(
         Connection context,
         int healthPoolId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusPoolAndPeriod(
            context, 2, healthPoolId,startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

       static Collection findDeployedWithFailureBySparePoolAndPeriod(
             Connection context,
             int healthPoolId,
             Date startDate, 
             Date endDate)
             
       {
          try
          {
             return dao.findByStatusPoolAndPeriod(
                context, 3, healthPoolId, startDate, endDate);
          }
          catch (SQLException e)
          {
             throw new DataCenterSystemException(e);
          }
       }    

   static Collection findObsoleteBySparePoolAndPeriod(
         Connection context,
         int healthPoolId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByStatusPoolAndPeriod(
            context, 4, healthPoolId,startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Last pool finder; there is no all-statuses pool variant here.
    */
   static Collection findCancelledBySparePoolAndPeriod(
         Connection context,
         int healthPoolId,
         Date startDate, 
         Date endDate)
         
   {
      try
      {
         return dao.findByCanceledByPoolAndPeriod(
            context,  healthPoolId, startDate, endDate);
      }
      catch (SQLException e)
      {
         throw new DataCenterSystemException(e);
      }
   }  

   /**
    * Delegates to RecommendationRequest without wrapping anything, so any exception from that call
    * reaches the caller unchanged.
    */
   public static Collection getRecommendationRequests(
      Connection context,
      int recId)
      {
         return RecommendationRequest.findByRecommendation(context,recId);
      }
   /**
    * Deletes by this object's current id; an object that was never stored still holds 0 from the
    * bean constructor, and that 0 is the id passed on.
    */
   public void delete(
      Connection context)
   {
      delete(context, this.getId());
   }
   
   /**
    * Removes the recommendation's requests first, then its own row, on the same connection; a
    * SQLException from the row delete is wrapped like the finders' errors.
    */
   public static void delete(
      Connection context,
      int id)
   {
      try {
         
         //Delete Recommendation Requests
         deleteRecommendationRequests(context, id);      
         // Runs only after every request has been deleted; if a request delete throws, this line
         // is never reached.
         dao.delete(context, id);
      } 
      catch (SQLException e) {
         throw new DataCenterSystemException(e);
      }
   }

   /**
    * Loads all requests for the id and deletes them one at a time; an empty collection deletes
    * nothing.
    */
   private static void deleteRecommendationRequests(Connection context, int id)
   {
      Iterator recommendationRequestIter = getRecommendationRequests(context, id).iterator();
      while (recommendationRequestIter.hasNext()) {
         // The collection is raw, so each element is cast; an element of another type would raise
         // ClassCastException and stop the loop.
         RecommendationRequest recommendationRequest = (RecommendationRequest) recommendationRequestIter.next();
         recommendationRequest.delete(context);
      }      
   }

   /**
    * @param context
    * @param recId id of a recommendation
    * @param status a status code of the recommendation
    */
   public static void setRecommendationStatus(Connection context,
      int recId,
      int status)
   {
      // Loads with forUpdate true, changes only status, then writes the whole object back, so the
      // other fields keep their stored values.
      Recommendation recom = Recommendation.findById(context, true, recId);
      recom.setStatus(status);
      recom.update(context);
   }

   /**
    * Same load, edit and write sequence as setRecommendationStatus, applied to the approval time.
    */
   public static void setRecommendationApprovalTime(Connection context,
      int recId,
      Date time)
   {
      Recommendation recom = Recommendation.findById(context, true, recId);
      recom.setApprovalTime(time);
      recom.update(context);
      
   }
   
   /**
    * Replaces only the approver name; passing null stores null as the approver.
    */
   public static void setRecommendationApprovedBy(Connection context,
      int recId,
      String user)
   {
      Recommendation recom = Recommendation.findById(context, true, recId);
      recom.setApprovedBy(user);      
      recom.update(context);
   }
   
   
   /**
    * Replaces only the completion time, reading the row with forUpdate true before it is written
    * back.
    */
   public static void setRecommendationCompletionTime(Connection context,
      int recId,
      Date time)
   {
      Recommendation recom = Recommendation.findById(context, true, recId);
      recom.setCompletionTime(time);
      recom.update(context);
   }   

}
