package com.ibm.tivoli.tpm.report;

/**
 * A query edited by the user, kept as its SELECT, FROM, WHERE,
 * GROUP BY and ORDER BY parts.
 */
public class EditedQuery {
    
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n" + 
    "5724-F75\n" + 
    "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n" + 
    "All Rights Reserved\n" + 
    "US Government Users Restricted Rights -Use, duplication or \n" + 
    "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
    /**
     * This separates the five clauses in the saveable form. split treats it as a regex, and "::"
     * has no special characters.
     */
    private static final String DIVIDER = "::";
    private static final String SELECT = "SELECT";
    private static final String FROM = "FROM";
    private static final String WHERE = "WHERE";
    private static final String GROUP = "GROUP BY";
    private static final String ORDER = "ORDER BY";
    
    
    /**
     * The full query (executable from the edit box)
     */
    String executableQuery;
    /**
     * The full query (saveable from the edit box)
     */
    String saveableQuery;
    
    String select;
    String from;
    String where;
    String group;
    String order;
    
    /**
     * This constructor is used to create an edited query from the five
     *  parts of the GenQuery.
     *  
     *  It assumes that the string arguments will have no leading or
     *  trailing whitespace.
     *  
     * @param s the select portion of the query.
     * @param f the from portion of the query.
     * @param w the where portion of the query.
     * @param g the group portion of the query.
     * @param o the order portion of the query.
     */
    public EditedQuery (String s, String f, String w, String g, String o) {
        select = s;
        from = f;
        where = w;
        group = g;
        order = o;
        init();
    }
    
    /**
     * This constructor is used to create an edited query from the 5-part edited query.
     * 
     * It assumes that the string argument does not have leading or trailing
     *  whitespace.
     * 
     * @param query The 5-part edited query.
     */
    public EditedQuery (String query) {
        // The expected input is "SELECT a:: FROM t::::::". split drops trailing empty strings, so
        // absent trailing clauses make the index go out of bounds. The catch below then leaves
        // those clauses null, and getQuery omits them.
        String []elements = query.split(EditedQuery.DIVIDER.trim());
        try {
        // The keyword is stripped by its length, not by matching it. Each piece must start with
        // its keyword.
        select = elements[0].trim().substring (EditedQuery.SELECT.length ()).trim();
        from = elements[1].trim().substring (EditedQuery.FROM.length()).trim();
        where = (elements[2] != null && elements[2].trim().length () != 0) ? elements[2].trim().substring (EditedQuery.WHERE.length()).trim() : "";
        group = (elements[3] != null && elements[3].trim().length () != 0) ? elements[3].trim().substring (EditedQuery.GROUP.length()).trim() : "";
        order = (elements[4] != null && elements[4].trim().length () != 0) ? elements[4].trim().substring (EditedQuery.ORDER.length()).trim() : ""; 
        } catch (IndexOutOfBoundsException e) {
        }
        init ();
    }
    
    /**
     * Both strings are cached. Every setter calls this so they match the current clauses.
     */
    private void init () {
        executableQuery = getQuery ("", true);
        saveableQuery = getQuery (EditedQuery.DIVIDER, false);
    }
    
    /**
     * This returns true when the clause is null or blank, and getQuery then leaves that clause
     * out.
     */
    private boolean isValidField (String field) {
        return (field == null || field.trim().length() == 0);
    }

    /**
     * Executable form: "SELECT a\n FROM t\n". Saveable form: "SELECT a:: FROM t::::::". The
     * divider is written even for absent clauses, so the saved text always holds four dividers and
     * splits back into the same positions.
     */
    private String getQuery (String divider, boolean execute) {
        return EditedQuery.SELECT + " " + select + ((execute)?"\n":"")
        + divider + (isValidField (from)?"":" " + EditedQuery.FROM + " " + from + ((execute)?"\n":""))
        + divider + (isValidField (where)?"":" " + WHERE + " " + where + ((execute)?"\n":"")) 
        + divider + (isValidField (group)?"":" " + GROUP + " " + group + ((execute)?"\n":""))
        + divider + (isValidField (order)?"":" " + ORDER + " " + order + ((execute)?"\n":""));
    }
    
    
    public String getExecutableQuery () {
        return executableQuery;
    }

    public String getSaveableQuery () {
        return saveableQuery;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
        init();
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
        init();
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
        init();
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
        init();
    }

    public String getWhere() {
        return where;
    }

    public void setWhere(String where) {
        this.where = where;
        init();
    }
}
