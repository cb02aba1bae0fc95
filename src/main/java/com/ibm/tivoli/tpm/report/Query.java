/*
 * Holds a stored report query as structured parts (select fields, one join, a condition list,
 * group fields and order fields) and converts it between a JDOM XML tree, SQL text and database
 * rows. Parts come in from an XML element or string through setFromXml or the per-section setters,
 * which build Field and Condition entries from child elements. They go out as XML through
 * getElement or as SQL through getAbxQuery. Static finders plus createQuery and delete pass
 * through a shared DAO and wrap SQLException in DataCenterSystemException. The SQL actually run
 * prefers the edited SQL text over the generated string, and a row limit can be added in a form
 * that depends on the configured database type.
 */
package com.ibm.tivoli.tpm.report;

import com.ibm.tivoli.orchestrator.datacentermodel.accesscontrol.AccessControlManager;
import com.ibm.tivoli.tpm.report.oracle.QueryDAO;
import com.quasavio.kanaha.datacentermodel.DataCenterSystemException;
import com.quasavio.kanaha.datacentermodel.DcmObject;
import com.quasavio.kanaha.datacentermodel.DcmObjectType;
import com.quasavio.kanaha.util.GenericConfig;
import com.quasavio.kanaha.util.exception.ErrorCode;
import com.quasavio.kanaha.util.exception.ValidationException;
import com.quasavio.kanaha.util.logging.TIOLogger;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class Query extends DcmObject {
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Corp\n5724-F75\n(C) Copyright Example Corp.  2003, 2004, 2005, 2006\nAll Rights Reserved\nUS Government Users Restricted Rights -Use, duplication or \ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.";
   
    /**
     * One DAO instance is shared by every static finder, createQuery, doUpdate and delete.
     */
    private static com.ibm.tivoli.tpm.report.dao.QueryDAO queryDAO = new QueryDAO();
    public static final DcmObjectType TYPE = DcmObjectType.getType(Query.class);
	private static TIOLogger log = TIOLogger.getTIOLogger(Query.class);
    private static final String QUERY = "query";
    private static final String FIELD = "field";
    private static final String ORDERBY = "orderby";
    private static final String GROUPBY = "groupby";
    private static final String WHERE = "where";
    private static final String TABLE = "join";
    private static final String SELECT = "select";
	private static final String NAME = "name";
	private static final String EDITED = "edited-sql";
	private static final String PRIMARY_ID = "primary-id-field";
	private static final String STRING = "query-string";

    /**
     * Stored and read back as the primary-id-field attribute; findByPrimaryIdField selects queries
     * by this value.
     */
    private String primaryIdField;
    /**
     * SQL text kept in the edited-sql attribute; when it is non-null, getExecutableWhere and
     * getQueryStringToExecute use it instead of the generated SQL.
     */
    private String editedQuery;
    private ArrayList select;
    private Join tables;
    /**
     * Mixes Condition entries with AND/OR entries; getConditionsAsString relies on operators
     * sitting between operands.
     */
    private ArrayList where;
    private ArrayList group;
    private ArrayList order;
	/**
	 * Cached SQL text; it is refreshed only by updateQueryString, so later part changes are not
	 * reflected until that runs.
	 */
	private String queryString;
	/**
	 * -1 means no row limit; any other value is applied by addResultlimit.
	 */
	private int limit = -1;

	
    /**
     * Leaves select, where, group and order null, so getAbxQuery and the add methods need them set
     * first; only the private constructors create empty lists.
     */
    public Query() {
		super();
    }

    private Query(int id, String name, DcmObjectType dcmObjectType) {
        super(id, dcmObjectType, name);
        where = new ArrayList();
        select = new ArrayList();
        group = new ArrayList();
        order = new ArrayList();
        tables=null;
    }

    private Query(int id, String name, DcmObjectType dcmObjectType, Element e) {
        this(id, name, dcmObjectType);
        setFromXml(e);
    }

    /**
     * Parse failures, including the NullPointerException raised for null input, are logged and
     * rethrown as DataCenterSystemException, so no half-built Query escapes.
     */
    private Query(int id, String name, DcmObjectType dcmObjectType, String xml) {
        this(id, name, dcmObjectType);
        try{
        setFromXml(getRootElementFromString(xml));
        }catch (JDOMException notXml){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});	
        	throw new DataCenterSystemException(ErrorCode.COPJEE445ENotInXmlFormat, xml);
        }catch (IOException i){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});		
        	throw new DataCenterSystemException(ErrorCode.COPJEE445ENotInXmlFormat, xml);
        }catch (NullPointerException npe){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});		
        	throw new DataCenterSystemException(ErrorCode.COPJEE445ENotInXmlFormat, xml);
        }
    }

    /**
     * Gets a new query
     * @param connection  database connection
     * @return	query created
     */
    public static Query createQuery(Connection connection) {
        // Id -1 and a null name mark an unsaved query; the real id comes from the insert below.
        Query query = new Query(-1, null, TYPE);
        return createQuery(connection, query);
    }

    /**
     * Gets a new query from an xml query tree
     * @param connection  database connection
     * @param q The xml query tree 
     * @return	query from xml
     */
    public static Query createQuery(Connection connection, Element q) {
        Query query = new Query(-1, null, TYPE, q);
        return createQuery(connection, query);
    }

    /**
     * Creates a query from xml
     * @param connection  database connection
     * @param xml query in xml format
     * @return	query from the xml
     */
    public static Query createQuery(Connection connection, String xml) {
        Query query = new Query(-1, null, TYPE, xml);
        return createQuery(connection, query);
    }

    /**
     * The insert must run first because the generated id is both set on the query and used to
     * assign the default access domain.
     */
    public static Query createQuery(Connection connection, Query query) {
        try {
            int queryId = queryDAO.insert(connection, query);
            query.setId(queryId);
			AccessControlManager.setDefaultAccessDomain(connection, query.getId());
           
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);

        }
        return query;
    }

    public ArrayList getSelectFields() {
        return select;
    }

    public void addSelectFields(Field field) {
        select.add(field);
    }

    public void setSelectFields(ArrayList selectFields) {
        select = selectFields;
    }
    
    public Join getTable() {
        return tables;
    }

    public void setTable(Join table) {
    	tables=table;
    }
    public ArrayList getGroupFields() {
        return group;
    }

    public void addGroupFields(Field field) {
        group.add(field);
    }

    public void setGroupFields(ArrayList groupFields) {
        group = groupFields;
    }
    
    public ArrayList getOrderFields() {
        return order;
    }

    public void addOrderFields(Field field) {
        order.add(field);
    }

    public void setOrderFields(ArrayList orderFields) {
        order = orderFields;
    }

    public ArrayList getConditions() {
        return where;
    }

    public void addCondition(Condition condition) {
        where.add(condition);
    }

    public void addCondition(String divider) {
        where.add(divider);
    }

    public void setConditions(ArrayList conditions) {
        where = conditions;
    }

	/**
	 * Values line up by position with the whole condition list, so conditions[i] feeds entry i and
	 * only editable entries take a value, wrapped as a one-element array; the array must reach
	 * every editable index.
	 */
	public void setConditionsFromParameters(String[] conditions) {
		for (int i=0; i<getConditions().size(); i++) {
			Condition condition = (Condition)getConditions().get(i);
			if (condition != null && condition.isEditable()) {
				condition.setValues(new String[] {conditions[i]});
			}
		}
	}
	/**
	 * Rebuilds the cached string from the current parts before returning it, unlike
	 * getQueryString.
	 */
	public String getUpdatedQueryString() {
		updateQueryString();
		return getQueryString();
	}

	public String getQueryString() { 
		return queryString; 
	}
	
	public void setQueryString(String query) {
		queryString = query;
	}
	
	public void updateQueryString() {
	   setQueryString(toString());
	}	
	
    public String getEditedQuery() {
        return editedQuery;
    }

    public void setEditedQuery(String editedQuery) {
        this.editedQuery = editedQuery;
    }

    /**
     * When condition is true the list is rendered by getConditionsAsString without parameterized
     * text; otherwise each Field is rendered by name (isAbx) or by toString and joined with ", ".
     * Example: fields a and b give "a, b, ", and the trailing separator is cut to "a, b"; an empty
     * list gives "".
     */
    public String getListAsString(ArrayList list, boolean condition,boolean isAbx) {
        String result = "";
        if(condition){
        	return getConditionsAsString(list, false);        	
        }
        Iterator i = list.iterator();
        while (i.hasNext()) {
        	Field field=(Field)i.next();
        	String temp = isAbx?field.getFieldName():field.toString();            
            result = result + temp + ", ";
        }
        return result.endsWith(", ") ? result.substring(0, result.lastIndexOf(", ")) : result;
    }


    /**
     * Case-insensitive, so "and" and "Or" also count as operators.
     */
    private boolean isOperator(String temp) {
    	return temp.toUpperCase().equals("AND") || temp.toUpperCase().equals("OR");
    }

    
	/**
	 * Child order is select, join, where, groupby, orderby; a missing table still writes an empty
	 * join element, so setFromXml always finds one. Attributes are added only for non-null values.
	 */
	public Element getElement() {
        Element query = new Element(QUERY);
        Element select = getElementFromList(SELECT, getSelectFields());
        query.addContent(select);
        if(getTable()!=null){
        	query.addContent(getTable().getXml());
        }else{
        	query.addContent(new Element(TABLE));
        }
        
        if(getConditions()!=null){
        	Element where = getElementFromList(WHERE, getConditions());
        	query.addContent(where);
        }
        if(getGroupFields()!=null){
	        Element group = getElementFromList(GROUPBY, getGroupFields());
	        query.addContent(group);
        }
        if(getOrderFields()!=null){
	        Element group = getElementFromList(ORDERBY, getOrderFields());
	        query.addContent(group);
        }
        if (getEditedQuery() != null) {
			query.setAttribute(EDITED, getEditedQuery());
		}
       	if (getName() != null) {
			query.setAttribute(NAME, getName());
       	}
		if (getQueryString() != null) {
			query.setAttribute(STRING, getQueryString());
		}
		if (getPrimaryIdField() != null) {
			query.setAttribute(PRIMARY_ID, getPrimaryIdField());
		}

        return query;
    }
    
    /**
     * Works on a clone so the Field, Condition and Join objects built here do not share nodes with
     * the caller's tree. A name already set is kept; a missing attribute sets the matching field
     * to null.
     */
    private void setFromXml(Element query) {
    	if(query!=null){
    		query=(Element)query.clone();
	        Element select=query.getChild(SELECT);
	        setSelectFields(getQueryElements(select));
	        Element join=query.getChild(TABLE);
	        setTable(new Join(join));
	        Element where=query.getChild(WHERE);
	        setConditions(getQueryElements(where));
	        Element group=query.getChild(GROUPBY);
	        setGroupFields(getQueryElements(group));
	        Element order=query.getChild(ORDERBY);
	        setOrderFields(getQueryElements(order));
			setEditedQuery(query.getAttributeValue(EDITED));
			setPrimaryIdField(query.getAttributeValue(PRIMARY_ID));
			if(getName()==null)
				setName(query.getAttributeValue(NAME));
			setQueryString(query.getAttributeValue(STRING));
			
        }
    }
    
    /**
     * A null parent yields an empty list; each child named "field" becomes a Field and every other
     * child becomes a Condition.
     */
    private ArrayList getQueryElements(Element parent){
    	ArrayList result=new ArrayList();
    	if(parent != null && parent.getChildren() != null){
	    	Iterator elementIterator =parent.getChildren().iterator();
	    	while (elementIterator.hasNext()) {
				Element element=(Element)elementIterator.next();
				if (element.getName().equals(FIELD)) {
					result.add(new Field(element));	
				}else{
					result.add(new Condition(element));					
				}
	    	}
    	}
    	return result;
    }
    /**
     * 
     * @return the entire XML structure of the query that includes joints, conditions, etc.
     */
  
    public String getQueryInXmlForm(){
        return getStringFromElement(getElement());
    }

    private String getStringFromElement(Element e){
        XMLOutputter xo=new XMLOutputter();
        return xo.outputString(e);
    }

    /**
     * The resolver answers every external entity with empty input, so a DOCTYPE reference adds
     * nothing and fetches nothing.
     */
    private static Element getRootElementFromString(String xml) throws JDOMException, IOException{
	 SAXBuilder builder = new SAXBuilder();
	 // external entities are never loaded
	 builder.setEntityResolver(new EntityResolver() {
		public InputSource resolveEntity(String publicId, String systemId) {
			return new InputSource(new StringReader(""));
		}
	 });
     Document queryDoc = builder.build(new InputSource(new StringReader(xml)));
	 return queryDoc.getRootElement();   	
    }
    
    /**
     * Every list entry must be a QueryElement; each contributes its own XML as a child of the new
     * section element.
     */
    private Element getElementFromList(String parentName, ArrayList list) {
        Element parent = new Element(parentName);
        Iterator i = list.iterator();
        while (i.hasNext()) {  	
        	QueryElement element=(QueryElement)i.next();
            parent.addContent(element.getXml());
        }
        return parent;
    }

    /**
     * 
     * @return the list of what is to be displayed in the XML structured output
     */
    public String getSelect(){
        // This and the following getters each serialize one section on its own, and the matching
        // setters below parse such a string back.
        return getStringFromElement(getElementFromList(SELECT, getSelectFields()));
    }

    /**
     * 
     * @return  the join in xml form
     */
    public String getTables(){
    	if(getTable()!=null){
    		return getStringFromElement(getTable().getXml());
    	}else{
    		return getStringFromElement(new Element(TABLE));
    	}
    }
    /**
     * 
     * @return the columns used by the group by clause
     */
    public String getGroup(){
        return getStringFromElement(getElementFromList(GROUPBY, getGroupFields()));
    }
 
    /**
     * 
     * @return the collumns used by the order by clause
     */
    public String getOrder(){
        return getStringFromElement(getElementFromList(ORDERBY, getOrderFields()));
    }

    /**
     * 
     * @return the xml structure where clause
     */
    public String getWhere(){
        return getStringFromElement(getElementFromList(WHERE, getConditions()));
    }

    /**
     * This setter and the other section setters below log a parse failure and keep the previous
     * value instead of throwing.
     */
    public void setSelect(String xml){
        try{
   	        Element select=getRootElementFromString(xml);
	        setSelectFields(getQueryElements(select));
        }catch (JDOMException notXml){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});	
        }catch (IOException i){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});		
        }
    }

    public void setTables(String xml){
        try{
   	        Element join=getRootElementFromString(xml);
	        setTable(new Join(join));
        }catch (JDOMException notXml){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});	
        }catch (IOException i){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});		
        }
    }
    
    public void setWhere(String xml){
        try{
   	        Element condition=getRootElementFromString(xml);
	        setConditions(getQueryElements(condition));
        }catch (JDOMException notXml){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});	
        }catch (IOException i){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});		
        }
    }
    
    public void setGroup(String xml){
        try{
   	        Element group=getRootElementFromString(xml);
	        setGroupFields(getQueryElements(group));
        }catch (JDOMException notXml){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});	
        }catch (IOException i){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});		
        }
    }
    
    public void setOrder(String xml){
        try{
   	        Element order=getRootElementFromString(xml);
	        setOrderFields(getQueryElements(order));
        }catch (JDOMException notXml){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});	
        }catch (IOException i){
        	log.errorMessage(ErrorCode.COPJEE445ENotInXmlFormat, new Object[] {xml});		
        }
    }

	/**
	 * Returns {@link #getAbxQuery()}.
	 */
	public String toString() {
		return getAbxQuery();
	}

    /**
     * Builds SELECT DISTINCT with field names and one line per clause, skipping empty clauses.
     * Example: fields a, b, no join, one condition "x=1", no grouping or ordering give "SELECT
     * DISTINCT a, b\n WHERE (x=1) \n". A condition list that renders blank also drops the WHERE
     * clause.
     */
    public String getAbxQuery() {
        String result = "SELECT DISTINCT ";
        result += getListAsString(select,false,true) + "\n";
        result +=(tables!=null)?" FROM " + tables.toString()+"\n":"";	        
        String whereString=(where.size()==0)?"":getListAsString(where,true,true);
        result += whereString.equals("")?"": " WHERE "+ whereString+"\n";
        result += (group.size()==0)?"":" GROUP BY "+getListAsString(group,false,true)+"\n";
        result += (order.size()==0)?"":" ORDER BY "+getListAsString(order,false,true)+"";
        return result;
    }

	public String getPrimaryIdField() {
		return primaryIdField;
	}

	public void setPrimaryIdField(String primaryIdField) {
		this.primaryIdField = primaryIdField;
	}
		
	/**
	 * The permission check runs before the DAO write, so a refused caller never reaches the
	 * database.
	 */
	protected void doUpdate(Connection connection) {
		assertCanUpdate(connection, getId());
		try {
			queryDAO.update(connection, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}

    /**
     * Deletes a query. 
     * @param connection  database connection
     * @param id			id of the query to delete
     */
    public static void delete(Connection connection, int id) throws ValidationException {
		//If user can't update this object (he is not an administrator or his role's access domain puts the object in a 
		//readonly state) then throw the exception 
		assertCanUpdate(connection, id);
        // Child objects and associations are removed only when the query is found, but the DAO
        // delete runs either way.
        try {
            

            // if the query exists, delete its child objects and associations first
            Query query = findById(connection, id);
            if (query != null ) {
                DcmObject.deleteChildObjectsAndAssociations(connection, id, TYPE );
            }
        	queryDAO.delete(connection, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
    * Finds a query by id
    * @param connection  database connection
    * @param id			id of the query to find
    */
    public static Query findById(Connection connection, int id) {
    	Query theQuery = null;
        try {
            theQuery = queryDAO.findByPrimaryKey(connection, id); 
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
        return theQuery;
    }

    /**
    * Finds a query by name
    * @param connection  database connection
    * @param name		name of the query to find
    */
    public static Query findByName(Connection connection, String name) {
    	try {
            
            return queryDAO.findByName(connection, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }
    
	/**
	 * Returns all queries with a specific primary ID field set to the passed id
	 * @return a collection of Query instances
	 */
	public static Collection findByPrimaryIdField(Connection connection, String id) {
		Collection queries = null;
		try {
			queries = queryDAO.findByPrimaryIdField(connection, id);
			
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
		return queries;
	}
	    
    /**
     * Find all Queries
     * @return collection of Query instances
     */
    public static Collection findAll(Connection connection) {
        Collection queries = null;
        try {
            queries = queryDAO.findAll(connection);
		} catch (SQLException e) {
            throw new DataCenterSystemException(e);
        } 
        return queries;
    }

	/**
	 * Compares the generated SQL, the full XML, each attribute and each serialized section;
	 * getUpdatedQueryString rewrites the cached string on both objects as a side effect.
	 */
	public boolean equals(Object o) {
		if (o instanceof Query) {
			Query other = (Query)o;
			return 
				equals(getAbxQuery(), other.getAbxQuery()) &&
				equals(getQueryInXmlForm(), other.getQueryInXmlForm()) &&				
				equals(getPrimaryIdField(), other.getPrimaryIdField()) && 		
				equals(getName(), other.getName()) && 				
				equals(getEditedQuery(), other.getEditedQuery()) &&
				equals(getUpdatedQueryString(), other.getUpdatedQueryString()) &&
				equals(getSelect(), other.getSelect()) &&
				equals(getTables(), other.getTables()) &&
				equals(getWhere(), other.getWhere())&&
				equals(getOrder(), other.getOrder())&&
				equals(getGroup(), other.getGroup());
		} else {
			return false;
		}
	}
	
	/**
	 * Two nulls are equal; one null never equals a non-null value.
	 */
	private boolean equals(String first, String second) {
		return first == second || (first != null && second != null && first.equals(second));
	}
	
	/**
	 * Edited SQL wins when present; otherwise the condition list is rendered with toString rather
	 * than the parameterized text.
	 */
	public String getExecutableWhere() {
		String editedQuery = getEditedQuery();
		if (editedQuery == null) {
			return getConditionsAsString(getConditions(),false);
		} else {
			return new EditedQuery(editedQuery).getWhere();
		}
	}

	/**
	 * A query is kept only when none of its conditions is editable; the inner loop stops at the
	 * first editable one.
	 */
	public static Collection findQueriesWithoutParameters(Connection conn){
		Collection result = new ArrayList();
		Collection queries = findAll(conn);
		Iterator i = queries.iterator();
		while(i.hasNext()){
			Query query = (Query)i.next();
			boolean addable = true;
			Iterator j = query.getConditions().iterator();
			while(j.hasNext() && addable){
				Condition condition = (Condition)j.next();
				addable = !condition.isEditable();
			}
			if(addable || query.getConditions().size()==0)
				result.add(query);
		}
		return result;
	}
    
    /**
     * Plain entries are wrapped in parentheses, and an AND/OR entry pulls in the next entry as its
     * right operand without parentheses. Example: "a=1", "AND", "b=2" give "(a=1) AND b=2 ". A
     * blank right operand writes just " " and drops the operator; a trailing operator writes
     * nothing.
     */
    public String getConditionsAsString(ArrayList conditions, boolean showParameterizedConditions) {
    	String result = "";
    	String temp;
    	Iterator i = conditions.iterator();
    	while (i.hasNext()) {
			// Each branch calls next once, so exactly one entry is consumed here.
			temp=showParameterizedConditions? ((Condition)i.next()).toStringAll() :((Condition)i.next()).toString();
			if (!isOperator(temp)){
				if(temp.trim().length()>0){
					result = result + "(" + temp + ") ";
				}else if(i.hasNext()){
					//an empty condition also skips the operator that follows it
					i.next();
				}
			}
			else {
				if(i.hasNext()){//check if there is a second operand
					// The right operand always uses toString, even when parameterized conditions
					// are requested.
					String cond=i.next().toString();
					result = result+((cond.trim().length()>0)? temp + " " + cond + " ":" ");
				}
			}
    	}	  
      	return result;
    }
    
	public static Collection findByNameSearch(Connection conn, String name) {
		Collection queries = null;
		try {
			queries = queryDAO.findByNameSearch(conn, name);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		} 
		return queries;
	}

	/**
	 * Builds the cached string only if it was never set, then picks the edited SQL over the
	 * generated string, and applies the limit when it is not -1.
	 */
	public String getQueryStringToExecute() {
		if (getQueryString() == null)
			updateQueryString();
		if(limit != -1)
			return getEditedQuery() == null ? addResultlimit(getQueryString()) : addResultlimit(new EditedQuery(getEditedQuery()).getExecutableQuery());
		else
			return getEditedQuery() == null ? getQueryString() : new EditedQuery(getEditedQuery()).getExecutableQuery();
	}

	/**
	 * Example with limit 10: on DB2 "SELECT ... ORDER BY x" becomes "SELECT ... ORDER BY x FETCH
	 * FIRST 10 ROWS ONLY"; on other types the SQL is returned unchanged.
	 */
	private String addResultlimit(String original) {
		if(isDatabaseDB2()) {
			return original + " " + "FETCH FIRST " + limit + " ROWS ONLY";
		}
		else if(isDatabaseOracle()) {
			// wrapped so that rownum is applied after the inner ORDER BY
			return "SELECT * FROM (" + original + ") WHERE rownum <= " + limit;
		}
		else
			return original;
	}
	
	public void setLimit(int limit) {
		this.limit = limit;
	}
	
	public int getLimit() {
		return this.limit;
	}

	/**
	 * Matches "db2" or "db2jcc" ignoring case; a null type from the configuration would throw here
	 * and in isDatabaseOracle.
	 */
	public static boolean isDatabaseDB2() {
		String dbType = GenericConfig.getDCMDatabaseType();
        return dbType.equalsIgnoreCase("db2") || dbType.equalsIgnoreCase("db2jcc");
	}
	
	public static boolean isDatabaseOracle() {
		String dbType = GenericConfig.getDCMDatabaseType();
        return dbType.equalsIgnoreCase("oracle");
	}

}
