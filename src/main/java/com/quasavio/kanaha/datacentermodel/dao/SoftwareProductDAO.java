package com.quasavio.kanaha.datacentermodel.dao;

import com.quasavio.kanaha.datacentermodel.SoftwareProduct;
import com.quasavio.kanaha.datacentermodel.util.TruncatedCollection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

/**
 * This interface provides database operations for software products.
 * <p>
 *
 */
public interface SoftwareProductDAO
{
    /**
     * Insert one row into the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to insert into the database.
     * @return id of the inserted row
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    int insert(Connection connection, SoftwareProduct dataObject) throws SQLException;

    /**
     * Update one row in the table.<br>
     *
     * @param connection   The database connection
     * @param dataObject   The data object to update in the database.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    void update(Connection connection, SoftwareProduct dataObject)  throws SQLException;

    /**
     * Delete one row from the table.<br>
     *
     * @param connection   The database connection
     * @param id   The id of the data object to delete from the database.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    void delete(Connection connection, int id) throws SQLException;

    /**
     * Select one row from the table by 'productId'.<br>
     *
     * @param connection   The database connection
     * @param productId   Primary key
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object.
     */
    SoftwareProduct findByProductId(Connection connection, int productId)
        throws SQLException;

    /**
     * Select one row from the table by 'productId'.<br>
     *
     * @param connection   The database connection
     * @param forUpdate   Should this operation lock the record(s)
     * @param productId   Primary key
     *
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object.
     */
    SoftwareProduct findByProductId(Connection connection, boolean forUpdate, int productId)
        throws SQLException;

    /**
     * Select rows from the table by 'inventoryItemId'.<br>
     *
     * @param connection   The database connection
     * @param inventoryItemId   Foreign key to the table "INVENTORY_ITEM".
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findByFileRepositoryId(Connection connection, Integer inventoryItemId) throws SQLException;


    /**
     * Finds an Software Product with the given product name, returns the first
     * product found if more than one product, returns null product not found
     * 
     * @param connection Database connection
     * @param productName Software Product name to look for
     * @return Software Product if found, null otherwise
     * @throws SQLException if unable to get software product
     */
    SoftwareProduct findByName(Connection connection, String productName) throws SQLException;

    /**
     * Finds an Software Product with the given version and Product name, returns null if not found
     * @param connection Database connection
     * @param productName Software Product name to look for
     * @param productVersion Software Product version to look for
     * @return Software Product if found, null otherwise
     * @throws SQLException if unable to get software product
     */
    SoftwareProduct findByNameAndVersion(Connection connection, String productName, String productVersion) throws SQLException;

    /**
     * Finds an Software Product with the given build number and Product name, returns null if not found
     * @param connection Database connection
     * @param productName Software Product name to look for
     * @param productBuildNumber Software Product build number to look for
     * @return Software Product if found, null otherwise
     * @throws SQLException if unable to get software product
     */
    SoftwareProduct findByNameAndBuildNumber(Connection connection, String productName, String productBuildNumber) throws SQLException;

    /**
     * Finds all Software Products with the given build number, returns null if not found
     * @param connection Database connection
     * @param productBuildNumber  Software product build number to look for
     * @return Software Product Collection if found, null otherwise
     * @throws SQLException if unable to get software product
     */
    Collection findByBuildNumber(Connection connection, String productBuildNumber) throws SQLException;
    
    /**
     * @param connection
     * @param nameSearch shall contains % marks for the query to return any results.
     * @return
     * @throws SQLException
     */
    Collection findByNameSearch(Connection connection, String nameSearch) throws SQLException;
    
    /**
     * @param connection
     * @param nameSearch shall contains % marks for the query to return any results.
     * @return
     * @throws SQLException
     */
    TruncatedCollection findByNameSearch(Connection connection, int maxRows, String nameSearch) throws SQLException;

    /**
     * Find a list of software products with a given status.  The collection contains Inventory Items from File Repository (isDraft=false).
     * @param connection   The database connection
     * @param status the status to match
     * @return A Collection of software products that match the status.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    Collection findByStatus(Connection connection, int status) throws SQLException;
    
    /**
     * Find a list of software products with a given intent type.
     * @param connection    The database connection
     * @param type          The type of the software product (SoftwareProduct.TYPE_PRODUCT_ID, TYPE_UPDATE_ID, TYPE_FIXPACK_ID)
     * @return A Collection with software products that match the specified type.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    Collection findByType(Connection connection, Integer type) throws SQLException;

    /**
     * Select all rows from the table.<br>
     *
     * @param connection   The database connection
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findAll(Connection connection) throws SQLException;

    /**
     * Select all rows from the table where the inSpecificationAreaId is STATUS_DRAFT.<br>
     *
     * @param connection   The database connection
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return An array of the corresponding data object elements.
     */
    Collection findAllDraft(Connection connection) throws SQLException;

    
    /**
     * Retrieves all the software products that carry a reference to the specified softwareModuleId
     * The collection contains all the products related to softwareModuleId.
     * 
     * The productId and the composite productId are both related to the id and 
     * both of them can be specified.
     * 
     * @param conn Database connection
     * @param softwareModuleId id of the software module which is used as search criteria
     * @throws SQLException if SQL error occurred
     * @return Collection of Software Products linked to the given softwareModuleId
     */
    Collection findByAssociatedModuleId (Connection conn, int softwareModuleId) throws SQLException;
    
    /**
     * Return all software products that do not contain patches
     * @param conn Database Connection
     * @return Software Products without any associated patches
     * @throws SQLException if SQL error occurred
     */
    Collection findNotIncludingPatches(Connection conn)throws SQLException;

    /**
     * Find products that are directly chained to a file repository entry with no installation intents.
     * @param connection   The database connection
     * @return A SoftwareProduct Collection
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     */
    Collection findAllStandalones(Connection connection) throws SQLException;

    /**
     * Select one row from the table.<br>
     *
     * @param connection   The database connection
     * @param id   The id of the data object to fetch.
     * @throws SQLException   If an SQL error is encountered while accessing the data source
     * @return The corresponding data object
     */
    SoftwareProduct findByPrimaryKey(Connection connection, int id) throws SQLException;
   
}
