package com.ibm.tivoli.orchestrator.datacentermodel.derby;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** This class contains utility functions required by the Data Center Model domain schema
 *  for Data Center Model Software objects.
 */
public class SoftwareFunctions 
{
	
	public static final String IBM_COPYRIGHT =
		   "Licensed Materials - Property of IBM\n"
		 + "5724-F75\n"
		 + "(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n"
		 + "All Rights Reserved\n"
		 + "US Government Users Restricted Rights -Use, duplication or \n"
		 + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Zero is the value every lookup below returns when no row is found, so a real id of 0 cannot
     * be told apart from "not found".
     */
    private static final int NULL   = 0;

	/**
	 * The entry id is appended by the caller. The count is above zero only when the entry's module
	 * is itself a software stack.
	 */
	private static final String STACK_ENTRY_COUNT_SQL =
        "SELECT count(*) " +
        "FROM SOFTWARE_STACK_ENTRY, SOFTWARE_MODULE, SOFTWARE_STACK " +
        "WHERE SOFTWARE_STACK_ENTRY.MODULE_ID = SOFTWARE_MODULE.MODULE_ID " +
        "AND SOFTWARE_MODULE.MODULE_ID = SOFTWARE_STACK.STACK_ID " +
        "AND SOFTWARE_STACK_ENTRY.ID = ";

    /**
     * The template parameter id is appended by the caller. The query yields that parameter's
     * template's parent template id, which may be SQL NULL.
     */
    private static final String PARENT_TEMPLATE_SQL =
        "SELECT SOFTWARE_RESOURCE_TEMPLATE.PARENT_TEMPLATE_ID " +
        "FROM SOFTWARE_RESOURCE_TEMPLATE, TEMPL_PARAM " +
        "WHERE SOFTWARE_RESOURCE_TEMPLATE.SOFTWARE_RESOURCE_TEMPLATE_ID = TEMPL_PARAM.TEMPLATE_ID " +
        "AND TEMPL_PARAM.TEMPL_PARAM_ID = ";

	/**
	 * Runs the query on the default nested connection of the calling database function. Only the
	 * first row's first column is read, and any further rows are ignored. Returns null when there
	 * is no row or when the column is SQL NULL.
	 */
	private static String getString( String sql )
	throws SQLException
	{
		Connection conn = DriverManager.getConnection("jdbc:default:connection");

    	Statement stmt = conn.createStatement();
    	ResultSet rs = stmt.executeQuery( sql );
    	String result = null;

    	if (rs.next())
    	{
    		result = rs.getString(1);
        }

        stmt.close();
       	return result;
	}

	/**
	 * Same contract as getString, except that a SQL NULL column comes back as 0 rather than null,
	 * because getLong maps NULL to 0. Null is returned only when the query yields no row.
	 */
	private static Long getLong( String sql )
	throws SQLException
	{
		Connection conn = DriverManager.getConnection("jdbc:default:connection");

    	Statement stmt = conn.createStatement();
    	ResultSet rs = stmt.executeQuery( sql );
    	Long result = null;

    	if (rs.next())
    	{
    		result = new Long(rs.getLong(1));
        }

        stmt.close();
       	return result;
	}


    /** Returns the boot server id for the image product contained in the stack
     *  passed to this function. 
     */
    public static long getBootServer(long stack_id)
    throws SQLException
    {
       	StringBuffer sql = new StringBuffer();
    	sql.append( "SELECT IMAGE.BOOT_SERVER_ID " );
    	sql.append( "FROM SOFTWARE_STACK, SOFTWARE_MODULE, SFTW_INSTALLATION_MECH, SOFTWARE_PRODUCT, IMAGE " );
    	sql.append( "WHERE SOFTWARE_STACK.STACK_ID = SOFTWARE_MODULE.MODULE_ID " );
    	sql.append( "AND SOFTWARE_MODULE.MODULE_ID = SFTW_INSTALLATION_MECH.SOFTWARE_MODULE_ID " );
    	sql.append( "AND SFTW_INSTALLATION_MECH.PRIORITY = 1 " );
    	sql.append( "AND SFTW_INSTALLATION_MECH.SOFTWARE_PRODUCT_ID = SOFTWARE_PRODUCT.PRODUCT_ID " );
    	sql.append( "AND SOFTWARE_PRODUCT.PRODUCT_ID = IMAGE.IMAGE_ID " );
    	sql.append( "AND SOFTWARE_STACK.STACK_ID = " ).append( stack_id );

        // Only the priority 1 installation mechanism is followed. If the stack's module has no
        // priority 1 image product, no row comes back and the method returns NULL.
        Long boot_server_id = getLong( sql.toString() ); 

        return( (boot_server_id != null) ? boot_server_id.longValue() : NULL );
    }


    /** Returns the software stack description for the stack id passed to this
     *  function.
     */
    public static String getSoftwareStackDescription(long stack_id)
    throws SQLException
    {
	   	StringBuffer sql = new StringBuffer();
    	sql.append( "SELECT SOFTWARE_MODULE.DESCRIPTION " );
    	sql.append( "FROM SOFTWARE_MODULE " ); 
    	sql.append( "WHERE SOFTWARE_MODULE.MODULE_ID = " ).append( stack_id );

        // Returns null, not an empty string, when no module has this id.
        String desc = getString( sql.toString() ); 
        return( desc );
    }



    /** Returns the broker Id associated with the stack entry passed to this
     *  function. 
     */
    public static long getBroker(long stack_entry_id)
    throws SQLException
    {
	   	StringBuffer sql = new StringBuffer();
        sql.append( "SELECT LICENSE_BROKER.BROKER_ID " );
		sql.append( "FROM SOFTWARE_STACK_ENTRY, SOFTWARE_MODULE, SOFTWARE_RESOURCE_TEMPLATE, LICENSE_BROKER " );
		sql.append( "WHERE SOFTWARE_STACK_ENTRY.MODULE_ID = SOFTWARE_MODULE.MODULE_ID " );
		sql.append( "AND SOFTWARE_MODULE.MODULE_ID = SOFTWARE_RESOURCE_TEMPLATE.SOFTWARE_MODULE_ID " );
		sql.append( "AND SOFTWARE_RESOURCE_TEMPLATE.BROKER_ID = LICENSE_BROKER.BROKER_ID " );
		sql.append( "AND SOFTWARE_STACK_ENTRY.ID = " ).append( stack_entry_id );

        // If the template has no broker, the inner join drops the row and the method returns NULL.
        // If several templates match, only the first row's broker is used.
        Long broker_id = getLong( sql.toString() ); 
       
        return( (broker_id != null) ? broker_id.longValue() : NULL );
    }


    /** Returns the Id of the child stack associated with the stack entry
     *  passed to this function. 
     */
    public static long getChildStack(long stack_entry_id)
    throws SQLException
    {
	   	StringBuffer sql = new StringBuffer( STACK_ENTRY_COUNT_SQL );
    	sql.append( stack_entry_id );
    	// The count query always returns one row, so null is not expected here. The null guard
    	// only keeps the unboxing safe.
    	Long stack_entries = getLong( sql.toString() ); 

        // check to see if stack entry refers to other stacks
        if( (stack_entries != null) && (stack_entries.longValue() > NULL) )
        {
     	    StringBuffer sql2 = new StringBuffer();
			sql2.append( "SELECT SOFTWARE_STACK.STACK_ID " );
			sql2.append( "FROM SOFTWARE_STACK_ENTRY, SOFTWARE_MODULE, SOFTWARE_STACK " );
			sql2.append( "WHERE SOFTWARE_STACK_ENTRY.MODULE_ID = SOFTWARE_MODULE.MODULE_ID " );
			sql2.append( "AND SOFTWARE_MODULE.MODULE_ID = SOFTWARE_STACK.STACK_ID " );
			sql2.append( "AND SOFTWARE_STACK_ENTRY.ID = " ).append( stack_entry_id );

        	// Get child stack 
        	Long child_stack = getLong( sql2.toString() ); 
       		
       		// A join through several tables can match more than one stack. Only the first row is
       		// used, and its order is not fixed.
       		return( (child_stack != null) ? child_stack.longValue() : NULL );

        }
        
		// stack entry doesn't refer to another stack
        return( NULL );
    }



    /** Returns the product resource id associated with the stackEntryId 
     *  passed to this function. If the stack entry refers to a 
     *  stack then zero is returned indicating that this stack entry 
     *  does not refer to a resource
     */
    public static long getProductForStackEntry(long stackEntryId)
    throws SQLException
    {
		// The checks run in order: stack, then priority 1 product, then patch. The first kind that
		// matches decides the result, so reordering them changes which id is returned.
		long productResourceId = NULL;
 	   	StringBuffer sql = new StringBuffer( STACK_ENTRY_COUNT_SQL );
    	sql.append( stackEntryId );
    	Long stack_entries = getLong( sql.toString() ); 

        // check to see if stack entry refers to another stack
        if( (stack_entries != null) && (stack_entries.longValue() > NULL) )
        {
			// stack entry refers to another stack, so it can't be a product
			return( productResourceId );
        }
        
	   	StringBuffer sql2 = new StringBuffer();
		sql2.append( "SELECT count(*) " );
		sql2.append( "FROM SOFTWARE_STACK_ENTRY, SOFTWARE_MODULE, SFTW_INSTALLATION_MECH, SOFTWARE_PRODUCT " );
		sql2.append( "WHERE SOFTWARE_STACK_ENTRY.MODULE_ID = SOFTWARE_MODULE.MODULE_ID " );
		sql2.append( "AND SOFTWARE_MODULE.MODULE_ID = SFTW_INSTALLATION_MECH.SOFTWARE_MODULE_ID " );
		sql2.append( "AND SFTW_INSTALLATION_MECH.PRIORITY = 1 " );
		sql2.append( "AND SFTW_INSTALLATION_MECH.SOFTWARE_PRODUCT_ID = SOFTWARE_PRODUCT.PRODUCT_ID " );
		sql2.append( "AND SOFTWARE_STACK_ENTRY.ID = " ).append( stackEntryId );

		// The count is checked before the id is fetched. A product found this way is therefore
		// returned even if its id is 0, and the patch lookup is skipped.
		Long product_entries = getLong( sql2.toString() ); 
        if( (product_entries != null) && (product_entries.longValue() > NULL) )
        {
			// Stack Entry refers to a Product
			StringBuffer sql3 = new StringBuffer();
			sql3.append( "SELECT SOFTWARE_PRODUCT.PRODUCT_ID " );
			sql3.append( "FROM SOFTWARE_STACK_ENTRY, SOFTWARE_MODULE, SFTW_INSTALLATION_MECH, SOFTWARE_PRODUCT " );
			sql3.append( "WHERE SOFTWARE_STACK_ENTRY.MODULE_ID = SOFTWARE_MODULE.MODULE_ID " );
			sql3.append( "AND SOFTWARE_MODULE.MODULE_ID = SFTW_INSTALLATION_MECH.SOFTWARE_MODULE_ID " );
			sql3.append( "AND SFTW_INSTALLATION_MECH.PRIORITY = 1 " );
			sql3.append( "AND SFTW_INSTALLATION_MECH.SOFTWARE_PRODUCT_ID = SOFTWARE_PRODUCT.PRODUCT_ID " );
			sql3.append( "AND SOFTWARE_STACK_ENTRY.ID = " ).append( stackEntryId );

			Long productId = getLong( sql3.toString() ); 
       		
       		productResourceId = (productId != null) ? productId.longValue() : NULL;
			return( productResourceId );
        }

		// Stack entry didn't point to a stack or a product, so look for a patch
        StringBuffer sql3 = new StringBuffer();
 		sql3.append( "SELECT SOFTWARE_PATCH.SOFTWARE_PATCH_ID " );
		sql3.append( "FROM SOFTWARE_STACK_ENTRY, SOFTWARE_MODULE, SOFTWARE_PATCH " );
 		sql3.append( "WHERE SOFTWARE_STACK_ENTRY.MODULE_ID = SOFTWARE_MODULE.MODULE_ID " );
 		sql3.append( "AND SOFTWARE_MODULE.MODULE_ID = SOFTWARE_PATCH.SOFTWARE_PATCH_ID " );
 		sql3.append( "AND SOFTWARE_STACK_ENTRY.ID = " ).append( stackEntryId );

		// This is reached only when the entry is neither a stack nor a priority 1 product. NULL
		// means the entry refers to none of the three kinds.
		Long patch_id = getLong( sql3.toString() ); 
      	 		
     	productResourceId = (patch_id != null) ? patch_id.longValue() : NULL;
		return( productResourceId );
   }


	/** Returns "Y" if the stack points to an image.
     */
    public static String isImageStack(long software_stack_id)
    throws SQLException
    {
	   	StringBuffer sql = new StringBuffer();
    	sql.append( "SELECT IMAGE.BOOT_SERVER_ID " );
    	sql.append( "FROM SOFTWARE_STACK, SOFTWARE_MODULE, SFTW_INSTALLATION_MECH, SOFTWARE_PRODUCT, IMAGE " );
    	sql.append( "WHERE SOFTWARE_STACK.STACK_ID = SOFTWARE_MODULE.MODULE_ID " );
    	sql.append( "AND SOFTWARE_MODULE.MODULE_ID = SFTW_INSTALLATION_MECH.SOFTWARE_MODULE_ID " );
    	sql.append( "AND SFTW_INSTALLATION_MECH.PRIORITY = 1 " );
    	sql.append( "AND SFTW_INSTALLATION_MECH.SOFTWARE_PRODUCT_ID = SOFTWARE_PRODUCT.PRODUCT_ID " );
    	sql.append( "AND SOFTWARE_PRODUCT.PRODUCT_ID = IMAGE.IMAGE_ID " );
    	sql.append( "AND SOFTWARE_STACK.STACK_ID = " ).append( software_stack_id );

    	Long boot_server_id = getLong( sql.toString() ); 
       	
       	// The test is whether any row exists. A SQL NULL boot server still returns "Y", because
       	// getLong turns it into 0 rather than null.
       	return( (boot_server_id != null) ? "Y" : "N" );
    }


	/** Returns "Y" if a patch is "approved".
     */
	public static String isPatchApproved(long patchStatusId)
	throws SQLException
	{
		StringBuffer sql = new StringBuffer();
		sql.append( "SELECT SOFTWARE_PATCH_STATUS.NAME " );
		sql.append( "FROM SOFTWARE_PATCH_STATUS WHERE SOFTWARE_PATCH_STATUS.ID = " );
		sql.append( patchStatusId );

		String status = getString( sql.toString() ); 
       	// The comparison ignores case, so "Approved" and "APPROVED" both count. An unknown status
       	// id gives "N".
       	return( (status != null) && (status.equalsIgnoreCase("APPROVED")) ? "Y" : "N" );
	}
 


    /** Returns the product resource id associated with the license pool
     *  passed to this function. Zero is returned if a product is not found.
     */
    public static long getProductForLicensePool(long license_pool_id)
    throws SQLException
    {
		StringBuffer sql = new StringBuffer();
		sql.append( "SELECT SOFTWARE_PRODUCT.PRODUCT_ID " );
		sql.append( "FROM LICENSE_POOL, SOFTWARE_MODULE, SFTW_INSTALLATION_MECH, SOFTWARE_PRODUCT " );
		sql.append( "WHERE LICENSE_POOL.SOFTWARE_MODULE_ID = SOFTWARE_MODULE.MODULE_ID " );
		sql.append( "AND SOFTWARE_MODULE.MODULE_ID = SFTW_INSTALLATION_MECH.SOFTWARE_MODULE_ID " );
		sql.append( "AND SFTW_INSTALLATION_MECH.PRIORITY = 1 " );
		sql.append( "AND SFTW_INSTALLATION_MECH.SOFTWARE_PRODUCT_ID = SOFTWARE_PRODUCT.PRODUCT_ID " );
		sql.append( "AND LICENSE_POOL.LICENSE_POOL_ID = " ).append( license_pool_id );
		Long product_id = getLong( sql.toString() ); 
       	
		// This literal 0 has the same meaning as NULL in the other lookups.
		return( (product_id != null) ? product_id.longValue() : 0 );
    }


    /** Returns the product resource id associated with the license allocation
     *  passed to this function. Zero is returned if a product is not found.
     */
    public static long getProductForLicenseAllocation(long license_allocation_id)
    throws SQLException
    {
		StringBuffer sql = new StringBuffer();
		sql.append( "SELECT SOFTWARE_PRODUCT.PRODUCT_ID " );
		sql.append( "FROM LICENSE_ALLOCATION, SOFTWARE_RESOURCE, SOFTWARE_MODULE, SFTW_INSTALLATION_MECH, SOFTWARE_PRODUCT " );
		sql.append( "WHERE LICENSE_ALLOCATION.SOFTWARE_RESOURCE_ID = SOFTWARE_RESOURCE.SOFTWARE_RESOURCE_ID " );
		sql.append( "AND SOFTWARE_RESOURCE.SOFTWARE_MODULE_ID = SOFTWARE_MODULE.MODULE_ID " );
		sql.append( "AND SOFTWARE_MODULE.MODULE_ID = SFTW_INSTALLATION_MECH.SOFTWARE_MODULE_ID " );
		sql.append( "AND SFTW_INSTALLATION_MECH.PRIORITY = 1 " );
		sql.append( "AND SFTW_INSTALLATION_MECH.SOFTWARE_PRODUCT_ID = SOFTWARE_PRODUCT.PRODUCT_ID " );
		sql.append( "AND LICENSE_ALLOCATION.LICENSE_ALLOCATION_ID = " ).append( license_allocation_id );
		Long product_id = getLong( sql.toString() ); 

		return( (product_id != null) ? product_id.longValue() : 0 );
	}
 


    /** Returns the stack entry associated with the template parameter
     *  passed to this function. Zero is returned if a stack entry is not found. 
     */
    public static long getEntryForTemplateParameter(long template_parameter_id)
    throws SQLException
    {
		//!! Get parent template
       	StringBuffer sql = new StringBuffer( PARENT_TEMPLATE_SQL );
    	sql.append( template_parameter_id );
    	// If the parameter does not exist, no row comes back and the method exits. If the parent
    	// id is SQL NULL, getLong returns 0, so execution continues to the second query.
    	Long parent_template_id = getLong( sql.toString() ); 

		if( parent_template_id == null )
		{
			// No parent template, so exit
			return( NULL );
		}

		//!! Get stack entry based on parent template
		sql = new StringBuffer();
		sql.append( "SELECT SOFTWARE_STACK_ENTRY.ID " );
		sql.append( "FROM TEMPL_PARAM, SOFTWARE_RESOURCE_TEMPLATE, SOFTWARE_STACK_ENTRY " );
		sql.append( "WHERE TEMPL_PARAM.TEMPLATE_ID = SOFTWARE_RESOURCE_TEMPLATE.SOFTWARE_RESOURCE_TEMPLATE_ID AND " );
		// The subquery finds the stack as the module of the parent template. It must return at
		// most one row, or the database raises an error for a scalar subquery. The outer query
		// then picks the entry in that stack whose module matches the parameter's own template.
		sql.append( "SOFTWARE_STACK_ENTRY.STACK_ID = (SELECT SOFTWARE_MODULE.MODULE_ID FROM SOFTWARE_RESOURCE_TEMPLATE A, " );
		sql.append( "SOFTWARE_RESOURCE_TEMPLATE B, TEMPL_PARAM, SOFTWARE_MODULE WHERE A.SOFTWARE_RESOURCE_TEMPLATE_ID = " );
		sql.append( "TEMPL_PARAM.TEMPLATE_ID AND TEMPL_PARAM.TEMPL_PARAM_ID = " ).append( template_parameter_id ).append( " AND A.PARENT_TEMPLATE_ID IS NOT NULL AND " );
		sql.append( "A.PARENT_TEMPLATE_ID = B.SOFTWARE_RESOURCE_TEMPLATE_ID AND B.SOFTWARE_MODULE_ID = SOFTWARE_MODULE.MODULE_ID) AND " );
		sql.append( "SOFTWARE_RESOURCE_TEMPLATE.SOFTWARE_MODULE_ID = SOFTWARE_STACK_ENTRY.MODULE_ID AND " );
		sql.append( "TEMPL_PARAM.TEMPL_PARAM_ID = " ).append( template_parameter_id );
        Long stack_entry_id = getLong( sql.toString() ); 
         	
       	return( (stack_entry_id != null) ? stack_entry_id.longValue() : NULL );
    }


    /** Returns the product resource associated with the template parameter
     *  passed to this function, if its template has no parent template.
     *  Zero is returned if a product is not found.
     */
    public static long getProductForTemplateParameter(long template_parameter_id)
    throws SQLException
    {
		//!! Get parent template
		StringBuffer sql = new StringBuffer();
		sql.append( "SELECT SOFTWARE_RESOURCE_TEMPLATE.PARENT_TEMPLATE_ID " );
		sql.append( "FROM SOFTWARE_RESOURCE_TEMPLATE, TEMPL_PARAM " );
		sql.append( "WHERE SOFTWARE_RESOURCE_TEMPLATE.SOFTWARE_RESOURCE_TEMPLATE_ID = TEMPL_PARAM.TEMPLATE_ID AND " );
		sql.append( "TEMPL_PARAM.TEMPL_PARAM_ID = " ).append( template_parameter_id );
		// A SQL NULL parent comes back as 0 from getLong, and counts as no parent.
		Long parent_template_id = getLong( sql.toString() ); 

		if( parent_template_id != null && parent_template_id.longValue() != NULL )
		{
			// Template has a parent template, so exit
			return( NULL );
		}

		//!! Get product from template  
	   	sql = new StringBuffer();
    	sql.append( "SELECT SOFTWARE_PRODUCT.PRODUCT_ID " );
		sql.append( "FROM TEMPL_PARAM, SOFTWARE_RESOURCE_TEMPLATE, SOFTWARE_MODULE, SFTW_INSTALLATION_MECH, SOFTWARE_PRODUCT " );
		sql.append( "WHERE TEMPL_PARAM.TEMPLATE_ID = SOFTWARE_RESOURCE_TEMPLATE.SOFTWARE_RESOURCE_TEMPLATE_ID AND " );
		// Only templates with no source template are matched. Any other template makes the method
		// return NULL.
		sql.append( "SOFTWARE_RESOURCE_TEMPLATE.SOURCE_TEMPLATE_ID IS NULL AND " );
		sql.append( "SOFTWARE_RESOURCE_TEMPLATE.SOFTWARE_MODULE_ID = SOFTWARE_MODULE.MODULE_ID AND " );
		sql.append( "SOFTWARE_MODULE.MODULE_ID = SFTW_INSTALLATION_MECH.SOFTWARE_MODULE_ID AND " );
		sql.append( "SFTW_INSTALLATION_MECH.PRIORITY = 1 AND " );
		sql.append( "SFTW_INSTALLATION_MECH.SOFTWARE_PRODUCT_ID = SOFTWARE_PRODUCT.PRODUCT_ID " );
		sql.append( "AND TEMPL_PARAM.TEMPL_PARAM_ID = " ).append( template_parameter_id );
        Long product_id = getLong( sql.toString() ); 

		return( (product_id != null) ? product_id.longValue() : NULL );
    }


}
