/*
 * Models one parameter of an SRT definition as a persistent row. Static factory and finder methods
 * go through a shared DAO and turn each SQLException into DataCenterSystemException. Creation
 * inserts first and then stores the key the DAO returns. Deleting and cloning cascade to
 * SRTDefinitionParamValue and SRTDefinitionParamValueXprOperand rows, deleting children before the
 * parent and copying the parent before its children. Qualified names join the owning definition's
 * qualified name and this name with '/', and persistence calls use the caller's Connection, so the
 * caller sets transaction scope.
 */
package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.SRTDefinitionParamDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SRTDefinitionParam extends DomainObject {
	/**
	 * One DAO instance shared by every persistence method of this class, static or instance.
	 */
	private static SRTDefinitionParamDAO dao = new SRTDefinitionParamDAO();

    public SRTDefinitionParam() {
       
    }

    /**
     * Stores the values as given with no checks; the factory passes -1 as id until the insert
     * assigns a real key.
     */
    protected SRTDefinitionParam(int id, String name, String description,
            int srtDefinitionId, int parameterType, int multiplicityType,
            boolean changeable, boolean hidden, boolean encrypted) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.srtDefinitionId = srtDefinitionId;
        this.parameterType = parameterType;
        this.multiplicityType = multiplicityType;
        this.changeable = changeable;
        this.hidden = hidden;
        this.encrypted = encrypted;
    }

    /**
     * Builds the object with the placeholder id -1, lets the DAO insert it, then replaces the id
     * with the key insert returns; a failed insert surfaces as DataCenterSystemException and no
     * object is returned.
     */
    public static SRTDefinitionParam createSRTDefinitionParam(
            Connection conn, String name, String description,
            int srtDefinitionId, int parameterType, int multiplicityType,
            boolean changable, boolean hidden, boolean encrypted) {
        try {
            SRTDefinitionParam srtDefinitionParam = new SRTDefinitionParam(
                    -1, name, description, srtDefinitionId, parameterType,
                    multiplicityType, changable, hidden, encrypted);
            srtDefinitionParam.setId(dao.insert(conn, srtDefinitionParam));
            return srtDefinitionParam;
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Hands this param's id to the four-argument value factory, so this param must already be
     * inserted for the value to point at a real row.
     */
    public SRTDefinitionParamValue addValue(Connection conn, String value,
            boolean defaultValue) {
        return SRTDefinitionParamValue.createSRTDefinitionParamValue(conn,
                value, defaultValue, getId());
    }

    /**
     * Writes this object's current state through the DAO, wrapping any SQL failure.
     */
    protected void doUpdate(Connection conn) {
        try {
            dao.update(conn, this);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    /**
     * Delete related definition param values,
     * then the definition param itself
     * @param conn
     */
    public void delete(Connection conn) {
        // Each value's own delete removes its operands before the value row, so the values and
        // their operands are gone before the static delete removes operands that reference this
        // param and then the param row.
        Iterator srtDefinitionParamValuesIter = SRTDefinitionParamValue
                .findBySrtDefinitionParam(conn,
                        new Integer(this.getId())).iterator();

        while (srtDefinitionParamValuesIter.hasNext()) {
            SRTDefinitionParamValue srtDefinitionParamValue = (SRTDefinitionParamValue) srtDefinitionParamValuesIter
                    .next();
			srtDefinitionParamValue.delete(conn);
        }
        
        SRTDefinitionParam.delete(conn, this.getId());
    }

    /**
     * Removes expression operands that reference this param id, read without update locking, and
     * then the param row; it does not look up the param's values itself, which the instance delete
     * does before calling here.
     */
    public static void delete(Connection conn, int id) {
        try {
            Iterator srtDefinitionParamValueXprOperandsIter = 
            		SRTDefinitionParamValueXprOperand.findByReferencedParam(conn, false, id)
            		.iterator();
            
            while (srtDefinitionParamValueXprOperandsIter.hasNext()) {
                SRTDefinitionParamValueXprOperand srtDefinitionParamValueXprOperand = 
                		(SRTDefinitionParamValueXprOperand) srtDefinitionParamValueXprOperandsIter.next();
                
                srtDefinitionParamValueXprOperand.delete(conn);
            }
            
            dao.delete(conn, id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }

    }

    /**
     * Inserts a new param with the same attributes under cloneSRTDefinitionId, then clones each
     * value onto the new param's id; each value clone in turn copies its operands, and the
     * original rows are left unchanged.
     */
    public SRTDefinitionParam clone(Connection conn,int cloneSRTDefinitionId) {
        SRTDefinitionParam _clone = SRTDefinitionParam.createSRTDefinitionParam(conn,
                this.getName(), this.getDescription(), cloneSRTDefinitionId,
                this.getParameterType(), this.getMultiplicityType(),
                this.isChangeable(), this.isHidden(), this.isEncrypted());

        Iterator valuesIterator = this.getDefinitionParamValues(conn).iterator();

        while (valuesIterator.hasNext()) {
            SRTDefinitionParamValue value = (SRTDefinitionParamValue) valuesIterator
                    .next();

            // The new param's id is already set because createSRTDefinitionParam inserted it
            // before returning.
            value.clone(conn, _clone.getId());
        }

        return _clone;
    }

    /**
     * Walks up through the owning definition, passing forUpdate on to both lookups.
     */
    public SRTDefinition getRootSRTDefinition(Connection conn,boolean forUpdate) {
        return getSRTDefinition(conn, forUpdate)
                .getRootSRTDefinition(conn, forUpdate);
    }

    /**
     * Reads through SRTDefinitionParamValue, not this class's DAO, and that lookup takes no
     * forUpdate flag.
     */
    public Collection getDefinitionParamValues(Connection conn) {

        return SRTDefinitionParamValue.findBySrtDefinitionParam(conn,
                new Integer(this.getId()));
    }

    public SRTDefinition getSRTDefinition(Connection conn,boolean forUpdate) {
        return SRTDefinition.findById(conn, forUpdate, this.getSrtDefinitionId());
    }

    /**
     * Reads the definition without forUpdate; for example, a definition qualified as root/child
     * and a param named port give root/child/port.
     */
    public String getQualifiedName(Connection conn) {
        return getSRTDefinition(conn,false).getQualifiedName(conn) + '/'
                + this.getName();
    }

    public static SRTDefinitionParam findById(Connection conn, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(conn, forUpdate,id);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static Collection findBySrtDefinitionId(Connection conn, boolean forUpdate, int srtDefinitionId) {
        try {
            return dao.findBySrtDefinitionId(conn, forUpdate, srtDefinitionId);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SRTDefinitionParam findBySRTDefinitionAndName(Connection conn, boolean forUpdate,
            int srtDefinitionId, String name) {
        try {
            return dao.findBySrtDefinitionIdAndName(conn,
                    forUpdate, srtDefinitionId, name);
        } catch (SQLException e) {
            throw new DataCenterSystemException(e);
        }
    }

    public static SRTDefinitionParam findByQualifiedName(Connection conn, boolean forUpdate, String qualifiedName) {
        // Splits at the last '/', so root/child/port gives the definition path root/child and the
        // param name port; this reverses getQualifiedName whenever the param name holds no '/'.
        int pos = qualifiedName.lastIndexOf('/');

        // A name with no separator has no definition part, so null is returned without querying.
        if (pos < 0) {
            return null;
        }

        SRTDefinition srtDefinition = SRTDefinition
                .findByQualifiedName(conn, forUpdate, qualifiedName
                        .substring(0, pos));

        // An unknown definition path also yields null before any param lookup.
        if (srtDefinition == null) {
            return null;
        }

        return findBySRTDefinitionAndName(conn,
                forUpdate, srtDefinition.getId(), qualifiedName
                        .substring(pos + 1));
    }
    
    // an expression must contain at least one {n} operand, n being a positive number
    protected static boolean isValidExpression(String xpr) {
    	    	
		// Brace-free text, then one or more operands each optionally preceded by brace-free text,
		// then brace-free text; the first digit must be 1-9, so {1}+{2} and total={3} match while
		// {0}, {01}, {a}, {1 and plain text do not, and any brace outside an operand fails;
		// possessive quantifiers (*+) never backtrack.
		String patternStr="[^\\{\\}]*+\\{[1-9][0-9]*+\\}(?:[^\\{\\}]*+\\{[1-9][0-9]*+\\})*+[^\\{\\}]*+";
		Pattern pattern = Pattern.compile(patternStr);
    	Matcher matcher = pattern.matcher(xpr);
    	
    	// matches() requires the whole string, not just a substring, to fit the pattern.
    	return matcher.matches();
    }
    
    public String toString() {
        return "SRTDefinitionParam{" +
               "id=" + id +
               ", name='" + name + '\'' +
               ", description='" + description + '\'' +
               ", srtDefinitionId='" + srtDefinitionId + '\'' +
               ", parameterType='" + parameterType + '\'' +
               ", multiplicityType='" + multiplicityType + '\'' +
               ", changeable='" + changeable + '\'' +
               ", hidden='" + hidden + '\'' +
               ", encrypted='" + encrypted +
               '}';
    }

    public boolean isChangeable() {
        return changeable;
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMultiplicityType() {
        return multiplicityType;
    }

    public void setMultiplicityType(int multiplicityType) {
        this.multiplicityType = multiplicityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSrtDefinitionId() {
        return srtDefinitionId;
    }

    public void setSrtDefinitionId(int srtDefinitionId) {
        this.srtDefinitionId = srtDefinitionId;
    }

    public int getParameterType() {
        return parameterType;
    }

    public void setParameterType(int parameterType) {
        this.parameterType = parameterType;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of IBM\n5724-F75\n" +
		"(C) Copyright IBM Corp.  2003, 2004, 2005, 2006\n" +
		"All Rights Reserved\n" +
		"US Government Users Restricted Rights -" +
		"Use, duplication or \ndisclosure restricted by GSA ADP Schedule" +
		" Contract with IBM Corp.";

    /**
     * The same character that getQualifiedName and findByQualifiedName use as a literal '/'.
     */
    public final static char NAME_SEPARATOR = '/';
        
    /**
     * Equals the smallest operand number that isValidExpression accepts.
     */
    public final static int FIRST_POSITION_IN_XPR = 1 ; 
    
    /**
     * These delimiters are the braces the expression pattern requires around each operand number.
     */
    public final static String BEGIN_OF_XPR_OPERAND_DELIM = "{" ;
    public final static String END_OF_XPR_OPERAND_DELIM = "}" ;
    
    public final static String MISSING_VALUE_MARKER = "?" ;
    public final static String MISSING_VALUE_MARKER_SEPARATOR = "|" ;
    
    // instance fields
    private int id;
    private String name = null;
    private String description = null;
    private int srtDefinitionId;
    private int parameterType;
    private int multiplicityType;
    private boolean changeable;
    private boolean hidden;
    /**
     * Starts false, so a param made with the no-argument constructor is unencrypted until the
     * setter is called.
     */
    private boolean encrypted = false;
}
