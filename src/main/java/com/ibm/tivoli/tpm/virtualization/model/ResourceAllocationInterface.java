package com.ibm.tivoli.tpm.virtualization.model;

import com.quasavio.kanaha.datacentermodel.DataCenterException;

import java.sql.Connection;
import java.util.Collection;

public interface ResourceAllocationInterface
{
   /**
    * @return Returns the serverId.
    */
   int getServerId();

   /**
    * @param serverId The serverId to set.
    */
   void setServerId(int serverId);

   /**
    * @return Returns the resourceType.
    */
   int getResourceType();

   /**
    * @param resourceType The resourceType to set.
    */
   void setResourceType(int resourceType);

   /**
    * @return Returns the howMany.
    */
   int getHowMany();

   /**
    * @param howMany The howMany to set.
    */
   void setHowMany(int howMany);

   /**
    * @return Returns the size.
    */
   double getSize();

   /**
    * @param size The size to set.
    */
   void setSize(double size);
   
   /**
    * @return Returns the groupName.
    */
   String getGroupName();
   
   /**
    * @param groupName The groupName to set.
    */
   void setGroupName(String groupName);
   
   /**
    * @return Returns the shared.
    */
   boolean isShared();
   
   /**
    * @param shared The shared to set.
    */
   void setShared(boolean shared);
   
   /**
    * Returns the resources held by this allocation read through the given connection; the pending
    * flag selects whether pending resources are part of the result.
    */
   Collection getResources(Connection conn, boolean pending);
   
   /**
    * Removes this allocation through the given connection.
    */
   void delete(Connection conn);
   
   /**
    * Releases what this allocation holds, unlike delete, which only removes the record; data
    * center failures surface as DataCenterException.
    */
   void deallocateResourceAllocation(Connection conn) throws DataCenterException;
   
   
}
