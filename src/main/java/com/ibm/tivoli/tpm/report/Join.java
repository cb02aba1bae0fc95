package com.ibm.tivoli.tpm.report;

import java.util.Iterator;
import java.util.List;

import org.jdom.Element;

/**
 * Represents a join within a from component of a GenQuery.  The join
 * must have a first table, a join type, and a set of conditions if it
 * contains a second join.  The join can be an inner join in which it 
 * only contains the name of the first table.
 */
public class Join implements QueryElement {
        public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + 
    "5724-F75\n" + 
    "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" + 
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -Use, duplication or \n" + 
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	  /**
     * The join type used to specify an inner join.
     */
    private static final String INNER_JOIN = ",";


	/**
	 * The name of the first table in the join condition.  
	 */
	private String firstTable;
	
	/**
	 * The second table in the join.
	 */
	private Join secondTable;
	
	/**
	 * The type of join (for example left inner join, outer join, inner join).
	 */	 
	private String joinType;
	
	/**
	 * The conditions to be used for matching 2nd table elements to the first.
	 */
	private Condition[] conditions;

	/**
	 * Constructs a join using Objects that represent the tables and 
	 * join conditions.
	 * 
	 * @param firstTable the name of the first table in the join.
	 * @param secondTable the name of the second table in the join.
	 * @param joinType the type of join (for example inner, outer, etc.)
	 * @param conditions the conditions used to match elements from 
	 * the second table to the first.
	 */
	public Join (String firstTable, Join secondTable, String joinType, Condition[] conditions) {
		setConditions (conditions);
		setFirstTable (firstTable);
		setJoinType (joinType);
		setSecondTable (secondTable);
	}

	/**
	 * Constructs a join using Objects that represent the tables and 
	 * join conditions.  This is an inner join.
	 *
	 * @param firstTable the name of the first table in the join. 
	 * @param secondTable the name of thesecond table in the join.
	 * @param conditions the conditions used to match element from the 
	 * second table to the first.
	 */
	public Join (String firstTable, Join secondTable, Condition[] conditions) {
		this (firstTable, secondTable, INNER_JOIN, conditions);
	}
	
	/**
	 * Constructs a join using a list of table names.  This is an inner join.
	 * 
	 * @param tbls the array of table names that are to be included 
	 * in the join.
	 */
	public Join (String[] tbls) {
		// This builds a chain with one link per table. {"a","b","c"} becomes a(",") -> b(",") ->
		// c(no type), and toString gives "a , b , c  ". A single table has no type and no second
		// table, and renders as its name.
		this (tbls[0], null, tbls.length > 1 ? INNER_JOIN : null, null);
		Join previous = new Join (tbls[tbls.length-1]);
		
		// The loop stops above index 0 because tbls[0] is this join's own first table, and the
		// last table was already wrapped above.
		for (int i=tbls.length-2; i>0; i--) {
			previous = new Join (tbls[i], previous, null);
		}
		setSecondTable (tbls.length > 1 ? previous : null);
	}

	public Join (String tableName) {
		this (tableName, null, null, null);
	}
	
	public Join (Element join) {
		setFromXml (join);
	}
		
	public Condition[] getConditions () {
	 	return conditions;
	}

	public void setConditions (Condition[] conditions) {
		this.conditions = conditions;
	}

	public String getFirstTable () {
		return firstTable;
	}

	public void setFirstTable (String firstTable) {
		this.firstTable = firstTable;
	}

	public String getJoinType () {
		return joinType;
	}

	public void setJoinType (String joinType) {
		this.joinType = joinType;
	}

	public Join getSecondTable () {
		return secondTable;
	}

	public void setSecondTable (Join secondTable) {
		this.secondTable = secondTable;
	}

	/**
	 * Returns a XML representation of the join.
	 *
	 * @return A XML representation of the join.
	 */
	public Element getXml () {
		Element join = new Element ("join");
		if (getFirstTable () != null) {
			join.setAttribute ("firstTable", getFirstTable ());
		}
		if (getJoinType () != null) {
			join.setAttribute ("type", getJoinType ());
		}
		if (getSecondTable () != null) {
			join.addContent (getSecondTable ().getXml ());
		}
		if (getConditions () != null) {
			Element conditions = new Element ("conditions");
			for (int i=0; i < getConditions ().length; i++) {
				conditions.addContent (getConditions ()[i].getXml ());
			}
			join.addContent (conditions);
		} 
		return join;
	}


	private void setFromXml (Element join) {
		// An element without attributes leaves every field null, including the nested join and
		// conditions.
		if (join == null || join.getAttributes ().size () == 0) {
			return;
		}
		setFirstTable (join.getAttributeValue ("firstTable"));
		setJoinType (join.getAttributeValue ("type"));
		// Nested join elements are read recursively, mirroring the child that getXml writes for
		// the second table.
		if (join.getChild ("join") != null) {
			setSecondTable (new Join (join.getChild ("join")));
		}
		
		if (join.getChild ("conditions") != null) {
			List cons = join.getChild ("conditions").getChildren ();
			Condition [] conditions = new Condition [cons.size()];
			 
			int i = 0;
			for (Iterator cit = cons.iterator(); cit.hasNext(); i++) {
				Element e = (Element) cit.next ();
				conditions [i] = new Condition (e);
			}
			setConditions (conditions);
		}
	}
	
	
	public String toString () {
		// A non-null join type requires a second table. Conditions are joined with AND inside ON,
		// for example "a LEFT JOIN b ON (a.id = b.id AND a.x = b.x)".
		if (getJoinType () != null) {
			String result = getFirstTable ()+ " " + getJoinType () + " " + getSecondTable ().toString ()+ " ";
			if (getConditions () != null && getConditions ().length > 0) {
				String joinStrings = "";
				for (int i=0; i < getConditions().length; i++) {
					joinStrings += (i == getConditions().length - 1) ? getConditions()[i].toString () : getConditions()[i].toString () + " AND ";
			    }
				result += "ON (" + joinStrings + ")";
			}
		    return  result;
		}
		// A join without a type renders as just its first table, which ends the chain.
		return  getFirstTable ();
	}
}
