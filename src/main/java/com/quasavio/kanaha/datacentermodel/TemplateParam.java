package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.TemplateParamDAO;
import com.quasavio.kanaha.util.CryptoUtils;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A value or expression assigned to a SoftwareResourceTemplate.
 * 
 */
public class TemplateParam extends DomainObject {
    
    /**
     * Maximum number of operands in an expression.
     */
    private static final int MAX_NO_OF_OPERANDS = 99;
    
    /**
     * A handle to persistence service.
     */
    private static com.quasavio.kanaha.datacentermodel.dao.TemplateParamDAO dao = new TemplateParamDAO(); 
    
    /**
     * Copyright notice.
     */
    public static final String IBM_COPYRIGHT = "Licensed Materials - Property of Example Vendor\n"
            + "5724-F75\n"
            + "(C) Copyright Example Vendor  2003, 2004, 2005, 2006\n"
            + "All Rights Reserved\n"
            + "US Government Users Restricted Rights -Use, duplication or \n"
            + "disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; 
            
    /**
     * NAME_SEPARATOR.
     */
    public  static final char NAME_SEPARATOR = '/';

    /**
     * FIRST_POSITION_IN_XPR.
     */
    public  static final int FIRST_POSITION_IN_XPR = 1;

    /**
     * BEGIN_OF_XPR_OPERAND_DELIM.
     */
    public  static final String BEGIN_OF_XPR_OPERAND_DELIM = "{"; 
    
    /**
     * END_OF_XPR_OPERAND_DELIM.
     */
    public  static final String END_OF_XPR_OPERAND_DELIM = "}";     

    /**
     * MISSING_VALUE_MARKER.
     */
    public  static final String MISSING_VALUE_MARKER = "?";

    /**
     * MISSING_VALUE_MARKER_SEPARATOR.
     */
    public  static final String MISSING_VALUE_MARKER_SEPARATOR = "|";
    
    /**
     * The ID.
     */
    private int id;
    
    /**
     * The name.
     */
    private String name;
    
    /**
     * The value.
     */
    private String value;
    
    /**
     * The ID of the template under which this parameter is created.
     */
    private int templateId;
    
    /**
     * Description
     */
    private String description;
    
    /**
     * The type of the parameter.
     */
    private int parameterType;
    
    /**
     * The type of multiplity.
     */
    private int multiplicityType;
    
    /**
     * Can this parameter be changed?
     */
    private boolean changeable;
    
    /**
     * Is this parameter hidden?
     */
    private boolean hidden;
    
    /**
     * Is this parameter encrypted in the database?
     */
    private boolean encrypted;
    
    /**
     * Public default constructor.
     */
    public TemplateParam() {
    }
 
    /**
     * Default protected constructor.
     * 
     * @param id the ID of the parameter.
     * @param templateId the ID of the template that this parameter is created for.
     * @param name the name of the parameter.
     * @param value the value or expression of the parameter
     * @param changeable whether this parameter can be changed in a request for the model, compared to the template.
     */
    protected TemplateParam(
            int id,
            int templateId,
            String name,
            String value,
            boolean changeable) {
        super();
        this.id = id;
        this.templateId = templateId;
        this.name = name;
        this.description = null;
        this.value = value;
        this.changeable = changeable;
        // The short form always creates a visible, unencrypted STRING parameter with ZERO_OR_ONE
        // multiplicity.
        this.parameterType = ParameterType.STRING.getId();
        this.multiplicityType = MultiplicityType.ZERO_OR_ONE.getId();
        this.hidden = false;
        this.encrypted = false;
    }

    /**
     * Default protected constructor.
     * @param id the ID of the parameter.
     * @param templateId the ID of the template that this parameter is created for.
     * @param name the name of the parameter.
     * @param description the description of the parameter.
     * @param value the value or expression of the parameter
     * @param parameterType the type of the parameter.
     * @param multiplicityType the multplicity of the parameter.
     * @param changeable whether this parameter can be changed in a request for the model, compared to the template.
     * @param hidden whether this parameter is hidden or not.
     * @param encrypted whether this parameter is encrypted in the database or not.
     */    
    protected TemplateParam(
            int id,
            int templateId,
            String name,
            String description,
            String value,
            int parameterType,
            int multiplicityType,
            boolean changeable,
            boolean hidden, 
            boolean encrypted) {
        super();
        this.id = id;
        this.templateId = templateId;
        this.name = name;
        this.description = description;
        this.value = value;
        this.changeable = changeable;
        this.parameterType = parameterType;
        this.multiplicityType = multiplicityType;
        this.hidden = hidden;
        this.encrypted = encrypted;
    }
    
    /** 
     * Creates a template parameter. The value is encrypted if the parameter is encrypted.
     * 
     * @param conn the database connection.
     * @param templateId the ID of the template that this parameter is created for.
     * @param name the name of the parameter.
     * @param description the description of the parameter.
     * @param value the value or expression of the parameter
     * @param parameterType the type of the parameter.
     * @param multiplicityType the multplicity of the parameter.
     * @param changeable whether this parameter can be changed in a request for the model, compared to the template.
     * @param hidden whether this parameter is hidden or not.
     * @param encrypted whether this parameter is encrypted in the database or not.
     * @return an object representing the created parameter.
     */
    public static TemplateParam createTemplateParam(
            Connection conn,
            int templateId,
            String name,
            String description,
            String value,
            int parameterType,
            int multiplicityType,
            boolean changeable,
            boolean hidden,
            boolean encrypted) {
        return createTemplateParam(conn, templateId, name, description, value, parameterType, multiplicityType, changeable,
                hidden, encrypted, true);
    }
    

    /** 
     * Creates a template parameter.
     * @param conn the database connection.
     * @param templateId the ID of the template that this parameter is created for.
     * @param name the name of the parameter.
     * @param description the description of the parameter.
     * @param value the value or expression of the parameter
     * @param parameterType the type of the parameter.
     * @param multiplicityType the multplicity of the parameter.
     * @param changeable whether this parameter can be changed in a request for the model, compared to the template.
     * @param hidden whether this parameter is hidden or not.
     * @param encrypted whether this parameter is encrypted in the database or not.
     * @param needEncryption whether this parameter must be encrypted or not
     * @return an object representing the created parameter.
     */
    public static TemplateParam createTemplateParam(
            Connection conn,
            int templateId,
            String name,
            String description,
            String value,
            int parameterType,
            int multiplicityType,
            boolean changeable,
            boolean hidden,
            boolean encrypted,
            boolean needEncryption) {
        TemplateParam templateParam = new TemplateParam(
        		-1, 
        		templateId, 
        		name, 
        		description, 
        		value, 
        		parameterType,
        		multiplicityType,
        		changeable,
                hidden,
                encrypted);

        // Encryption runs only when the parameter is marked encrypted and the caller asks for it,
        // so a value that is already encrypted (as when cloning) is not encrypted twice.
        if (encrypted && needEncryption) {
            templateParam.encrypt();
        }
        
        // The row is inserted only after any encryption, so the stored value is already the
        // encrypted one; the -1 placeholder ID is replaced by the ID the insert returns.
        templateParam.setId(createTemplateParam(conn, templateParam));
        return templateParam;
    }    
    
    /** 
     * Creates a template parameter.
     * 
     * @param conn the database connection.
     * @param templateId the ID of the template that this parameter is created for.
     * @param name the name of the parameter.
     * @param value the value or expression of the parameter
     * @param changeable whether this parameter can be changed in a request for the model, compared to the template.
     * @return an object representing the created parameter.
     */
    public static TemplateParam createTemplateParam(
            Connection conn,
            int templateId, 
            String name, 
            String value, 
            boolean changeable) {
        TemplateParam templateParam = new TemplateParam(
        		-1, 
        		templateId, 
        		name, 
        		value, 
        		changeable);
        templateParam.setId(createTemplateParam(conn, templateParam));
        return templateParam;
    }

    /**
     * Creates a TemplateParam.
     * @param context the call context.
     * @param templateParam
     * @return the created parameter id.
     */
    public static int createTemplateParam(Connection context, TemplateParam templateParam) {
        try {
            return dao.insert(context, templateParam);
        } catch (SQLException sqle) {
            // SQL failures are wrapped in the unchecked DataCenterSystemException, as in every DAO
            // call in this class.
            throw new DataCenterSystemException(sqle);
        }
    }
  
    /**
     * Returns the ID of this parameter.
     * 
     * @return the ID of this parameter.
     */
    public int getId() {
        return id;
    }

    /**
     * Returns the ID of the template that this parameter is created for.
     * @return the ID of the template that this parameter is created for.
     */
    public int getTemplateId() {
        return templateId;
    }

    /**
     * Returns the name of this parameter.
     * 
     * @return the name of this parameter.
     */
    public String getName() {
        return name;
    }
    
    /**
     * Returns the value of this parameter.
     * 
     * @return the value of this parameter.
     */
    public String getValue() {
        return value;
    }

    /**
     * Returns the extended value of this parameter.
     * 
     * @return the extended value of this parameter.
     */
    public String getValueEx(Connection context) {
        String _result = getValue();
        if (_result == null) {
            return _result;
        }
        
        // Remove the '?' or '?|' from the front of the parameter.
        String _marker = TemplateParam.MISSING_VALUE_MARKER + TemplateParam.MISSING_VALUE_MARKER_SEPARATOR;
        // A bare "?" becomes the empty string and a "?|" prefix is dropped, e.g. "?|{1}x" is
        // evaluated as "{1}x".
        if (_result.equals(TemplateParam.MISSING_VALUE_MARKER)) {
            _result = _result.substring(TemplateParam.MISSING_VALUE_MARKER.length());
        } else if (_result.startsWith(_marker)) {
            _result = _result.substring(_marker.length());
        } 
        
        // Plain values that are not expressions are returned unchanged after the marker is
        // stripped.
        if (!isValidExpression(_result)) {
            return _result;
        }
        
        // Operands are resolved recursively through each value parameter's getValueEx, so a cycle
        // of parameters that reference each other never terminates.
        return parseExpression(context, _result, TemplateParamXprOperand.findByXprParam(context, false, getId()));
    }

    /**
     * @return true if its value is null or empty and its multiplicity type is One
     * or if its value starts with the "?" character, meaning it has a missing value and is optional.
     * Otherwise return false.
     */
    public boolean hasMissingValue() {
        String v = getValue();
        // An empty or blank value counts as missing only for multiplicity ONE; the "?" and "?|"
        // markers mark it missing whatever the multiplicity.
        if ((v == null || v.trim().length() == 0)
               && (getMultiplicityType() == MultiplicityType.ONE.getId())) {
           return true;
        }
        if (v != null && v.equals(MISSING_VALUE_MARKER))
            return true;
        if (v != null && v.startsWith(MISSING_VALUE_MARKER+MISSING_VALUE_MARKER_SEPARATOR))
            return true;
        return false;
    }
    
    /**
     * Returns whether this parameter can be changed in a request for the model, compared to the template.
     * 
     * @return whether this parameter can be changed in a request for the model, compared to the template.
     */
    public boolean isChangeable() {
        return changeable;
    }

    /**
     * Sets the ID of this parameter.
     * 
     * @param id the ID of this parameter.
     */
    public void setId(int id) {
        this.id = id;
        // Marks the object dirty so a later update persists the change; the setters further down
        // do not do this.
        setDirty();
    }

    /**
     * Sets the ID of the template that this parameter is created for.
     * 
     * @param templateId the ID of the template that this parameter is created for.
     */
    public void setTemplateId(int templateId) {
        this.templateId = templateId;
        setDirty();
    }

    /**
     * Sets the name of this parameter.
     * 
     * @param name the name of this parameter.
     */
    public void setName(String name) {
        this.name = name;
        setDirty();
    }
    
    /**
     * Sets the value of this parameter.
     * 
     * @param value the value of this parameter.
     */
    public void setValue(String value) {
        this.value = value;
        setDirty();
    }

    /**
     * Sets whether this parameter can be changed in a request for the model, compared to the template, or not.
     * 
     * @param changeable whether this parameter can be changed in a request for the model, compared to the template.
     */
    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
        setDirty();
    }

    /**
     * Updates this parameter.
     * 
     * @param context the call context.
     * @param needsEncryption is an encryption/decryption needed. 
     */
    public void update(Connection context, boolean needsEncryption) {
        // Same double-encryption guard as on creation; update is then delegated to the
        // DomainObject update.
        if (encrypted && needsEncryption) {
            encrypt();
        }
        
        update(context);
    }
    
    /**
     * Updates this parameter.
     * 
     * @param context the call context.
     * @see com.quasavio.kanaha.datacentermodel.DomainObject#update(java.sql.Connection)
     */
    protected void doUpdate(Connection context) {
        try {
            dao.update(context, this);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }
    
    /**
     * Deletes this parameter.
     * @param context the call context.
     * @see com.quasavio.kanaha.datacentermodel.DomainObject#delete(java.sql.Connection)
     */
    public void delete(Connection context) {
        delete(context, getId());
    }

    /**
     * @return a clone of this TemplateParam.
     * @param conn
     * @param cloneTemplateId
     */
    public TemplateParam clone(Connection conn, int cloneTemplateId) {
        // The clone passes its value through the overload that skips encryption, since an
        // encrypted value stored on this parameter is already encrypted.
        TemplateParam _clone = createTemplateParam(
                conn,
                cloneTemplateId,
                getName(),
                getDescription(),
                getValue(),
                getParameterType(),
                getMultiplicityType(), 
                isChangeable(),
                isHidden(),
                isEncrypted(),
                false);
        
        // Fix up any expression operands that use this parameter as their value.
        Iterator _it = TemplateParamXprOperand.findByValueParam(conn, true, getId()).iterator();
        while (_it.hasNext()) {
            TemplateParamXprOperand _pxo = (TemplateParamXprOperand) _it.next();
            TemplateParam _param = TemplateParam.findById(conn, false, _pxo.getXprParamId());
            // Operands are redirected to the clone only when the expression parameter lives under
            // the same root template as the clone and not under the root template of this parameter;
            // both tests compare templates by ID.
            if (_clone.getRootTemplate(conn, false).getId() == _param.getRootTemplate(conn, false).getId()) {
                if (getRootTemplate(conn, false).getId() != _param.getRootTemplate(conn, false).getId()) {
                    _pxo.setValueParamId(_clone.getId());
                    _pxo.update(conn);
                }
            }
        }
        
        // Fix up any expression operands that this parameter value is used by.
        _it = TemplateParamValueXprOperand.findByValueParam(conn, true, getId()).iterator();
        while (_it.hasNext()) {
            TemplateParamValueXprOperand _pxo = (TemplateParamValueXprOperand) _it.next();
            TemplateParam _param = TemplateParam.findById(conn, false, TemplateParamValue.findById(conn, false, _pxo.getXprParamValueId()).getTemplateParamId());
            if (_clone.getRootTemplate(conn, false).getId() == _param.getRootTemplate(conn, false).getId()) {
                if (getRootTemplate(conn, false).getId() != _param.getRootTemplate(conn, false).getId()) {
                    _pxo.setValueParamId(_clone.getId());
                    _pxo.update(conn);
                }
            }
        }

        // Fix up any params that this expression param is operating on.
        _it = TemplateParamXprOperand.findByXprParam(conn, false, getId()).iterator();
        while (_it.hasNext()) {
            TemplateParamXprOperand _pxo = (TemplateParamXprOperand) _it.next();
            TemplateParam _value = TemplateParam.findById(conn, false, _pxo.getValueParamId());
            // find the corresponding clones for each _value template.
            String cloneRootTemplateName =
                _clone.getTemplate(conn, false).getRootTemplate(conn, false).getName();
            String valueRootQualfiedName =
                _value.getTemplate(conn, false).getRootQualifiedName(conn, cloneRootTemplateName);
            SoftwareResourceTemplate _clonedValueTemplate =
                SoftwareResourceTemplate.findByQualifiedName(conn, false, valueRootQualfiedName);
            TemplateParam _clonedValue = null;
            if (_clonedValueTemplate != null) {
                _clonedValue =
                    TemplateParam.findByTemplateAndName(
                            conn,
                            false,
                            _clonedValueTemplate.getId(),
                            _value.getName());
            }                
            // Each operand of this expression is recreated for the clone at the same position, so
            // "{n}" references in the copied value still line up.
            TemplateParamXprOperand.createTemplateParamXprOperand(conn,
                    _clone.getId(),
                    _pxo.getPositionInXpr(),
                    _clonedValue != null ? _clonedValue.getId() : _value.getId());                
        }
        
        // Parameter values are cloned last so they attach to the clone's ID, which exists only
        // after the insert above.
        Iterator templateParamValues = TemplateParamValue.findByTemplateParam(conn, new Integer(getId())).iterator();
        while (templateParamValues.hasNext()) {
            ((TemplateParamValue)templateParamValues.next()).clone(conn, _clone.getId());
        }
        
        return _clone;
    }
    
    /**
     * Returns the root template of "this" parameter.
     * @param context the call context.
     * @return the root template of this parameter.
     */
    public SoftwareResourceTemplate getRootTemplate(Connection context, boolean forUpdate) {
        return getTemplate(context, forUpdate).getRootTemplate(context, forUpdate);
    }
    
    /**
     * Creates an xpr operand.
     * @param context the call context.
     * @param _position
     * @param _valueParam
     * @return a xpr operand having this param as an operator, and the value param as its value.
     */
    public TemplateParamXprOperand createXprOperand(
            Connection context,
            int _position,
            TemplateParam _valueParam) {
        return TemplateParamXprOperand.createTemplateParamXprOperand(context,
                getId(),
                _position,
                _valueParam.getId());
    }

    /**
     * @param context the call context.
     * @return the xpr _operands
     */
    public Collection getXprOperands(
            Connection context,
            boolean forUpdate) {
        return TemplateParamXprOperand.findByXprParam(context, forUpdate, getId());
    }

    /**
     * @param context the call context.
     * @return the parent template.
     */
    public SoftwareResourceTemplate getTemplate(Connection context, boolean forUpdate) {
        return SoftwareResourceTemplate.findById(context, forUpdate, getTemplateId());
    }
    
    /**
     * @param context the call context.
     * @return the fully qualified name of this parameter (the template's qualified name + '/' + the parameter name)
     */
    public String getQualifiedName(Connection context) {
        return new StringBuffer()
        .append(getTemplate(context, false).getQualifiedName(context))
        .append(NAME_SEPARATOR)      
        .append(getName())
        .toString();
    }
    
    /**
     * Deletes the specified parameter.
     * @param context the call context.
     * @param id the ID of the parameter to delete.
     */
    public static void delete(Connection context, int id) {
        // Dependent operand and value rows are removed before the parameter row itself, so no row
        // is left referencing a deleted parameter.
        try {
            final Iterator templateParamXprOperandsIter
                = TemplateParamXprOperand.findByXprParam(context, false, id).iterator();
            while (templateParamXprOperandsIter.hasNext()) {
                TemplateParamXprOperand templateParamXprOperand = (TemplateParamXprOperand) templateParamXprOperandsIter.next();
                templateParamXprOperand.delete(context);
            }

            final Iterator templateParamXprOperandsIter1
                = TemplateParamXprOperand.findByValueParam(context, false, id).iterator();
            while (templateParamXprOperandsIter1.hasNext()) {
                TemplateParamXprOperand templateParamXprOperand = (TemplateParamXprOperand) templateParamXprOperandsIter1.next();
                templateParamXprOperand.delete(context);
            }

            final Iterator templateParamValueXprOperandsIter
                = TemplateParamValueXprOperand.findByValueParam(context, false, id).iterator();
            while (templateParamValueXprOperandsIter.hasNext()) {
                TemplateParamValueXprOperand templateParamValueXprOperand = (TemplateParamValueXprOperand) templateParamValueXprOperandsIter.next();
                templateParamValueXprOperand.delete(context);
            }

            final Iterator templateParamValuesIter
                = TemplateParamValue.findByTemplateParam(context,
                        new Integer(id)).iterator();
            while (templateParamValuesIter.hasNext()) {
                TemplateParamValue templateParamValue = (TemplateParamValue) templateParamValuesIter.next();
                templateParamValue.delete(context);
            }

            dao.delete(context, id);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    /**
     * Finds an TemplateParam according to its ID.
     * @param context the call context.
     * @param forUpdate a value indicating whether the retrieved object would be updated or not.
     * @param id the ID of the parameter to find.
     * @return the parameter with the specified ID.
     */
    public static TemplateParam findById(Connection context, boolean forUpdate, int id) {
        try {
            return dao.findByPrimaryKey(context, forUpdate, id);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    /**
     * Finds the parameters for a template.
     * @param context the call context.
     * @param forUpdate a value indicating whether the retrieved objects would be updated or not.
     * @param templateId the ID of the template to find its parameters.
     * @return the parameters of the requested template.
     */
    public static Collection findByTemplate(Connection context, boolean forUpdate, int templateId) {
        try {
            return dao.findByTemplateId(context, forUpdate, templateId);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }
    
    /**
     * Finds the parameter for a template with a specific name.
     * @param context the call context.
     * @param forUpdate a value indicating whether the retrieved objects would be updated or not.
     * @param templateId the ID of the template to find its parameters.
     * @param name the parameter name to find.
     * @return the parameter of the requested template & name.
     */
    public static TemplateParam findByTemplateAndName(Connection context, boolean forUpdate, int templateId, String name) {
        try {
            return dao.findByTemplateIdAndName(context, forUpdate, templateId, name);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    /**
     * Finds the parameter by its fully qualified name.
     * @param context the call context.
     * @param forUpdate a value indicating whether the retrieved objects would be updated or not.
     * @param qualifiedName the fully qualified name of the parameter to find.
     * @return the parameter having the requested qualified name.
     */
    public static TemplateParam findByQualifiedName(Connection context, boolean forUpdate, String qualifiedName) {
        // The last '/' splits the template's qualified name from the parameter name, so parameter
        // names cannot contain '/'; with no separator, null is returned.
        int pos = qualifiedName.lastIndexOf(NAME_SEPARATOR);
        if (pos < 0) {
            return null;
        }

        SoftwareResourceTemplate srt = SoftwareResourceTemplate.findByQualifiedName(context, forUpdate, qualifiedName.substring(0, pos));
        if (srt == null) {
            return null;
        }
        
        return TemplateParam.findByTemplateAndName(context, forUpdate, srt.getId(), qualifiedName.substring(pos + 1));
    }

    /**
     * Finds all parameters for all templates.
     * @param context the call context.
     * @return a collection of all TemplateParams.
     */
    public static Collection findAll(Connection context) {
        try {
            return dao.findAll(context);
        } catch (SQLException sqle) {
            throw new DataCenterSystemException(sqle);
        }
    }

    /**
     * @return True if this parameter value is a valid expression. False otherwise.
     */
    public boolean isValidExpression() {
        return isValidExpression(getValue());
    }

    /**
     * @return The number of operands in this parameter's expression
     */
    public int getNoOfOperandsInExpression() {
        return getNoOfOperandsInExpression(getValue());
    }
    
    /**
     * @param expression that we want to get the number of operands for
     * @return the number of operands for the given expression
     */
    public static int getNoOfOperandsInExpression(String expression) {
        if (!isValidExpression(expression)) {
            return 0;
        }
        
        int noOfOperands = 0;
        // Each position 1..99 is counted at most once, so "{1}{1}" yields 1 and operands above 99
        // are ignored; the count is of distinct positions, not of occurrences.
        for (int n = FIRST_POSITION_IN_XPR; n <= MAX_NO_OF_OPERANDS; n++) {
            if (Pattern.compile(getOperandExpressionPattern(n))
                    .matcher(expression).find()) {
                noOfOperands++;
            }
        }
        
        return noOfOperands;       
    }

    /**
     * @param xpr String representing the expression
     * @return true if the expression is valid
     */
    public static boolean isValidExpression(String xpr) {
        // The value must not be null, since the matcher is built on it; the whole string must
        // match, so any stray brace makes it invalid.
        return Pattern.compile(VALID_EXPRESSION_PATTERN).matcher(xpr).matches();
    }
    
    /**
     * Parses an expression.
     * @param context the call context.
     * @param xpr the expression to parse.
     * @return the value of the parsed expression.
     */
    private static String parseExpression(Connection context, String xpr, Collection xprOperands) {
        String _xpr = xpr;
        // A non-expression is returned unchanged, so operand rows are ignored for it.
        if (!isValidExpression(_xpr)) {
            return _xpr;
        }
        
        final Iterator xprOperandsIter = xprOperands.iterator();
        while (xprOperandsIter.hasNext()) {
            TemplateParamXprOperand xprOperand = (TemplateParamXprOperand) xprOperandsIter.next();
            // replace value between '{' and '}' with value's extended value
            TemplateParam valueParam = findById(context, false, xprOperand.getValueParamId());
            String valueEx = valueParam.getValueEx(context);
            // quoteReplacement keeps "$" and "\" in the substituted value literal; every
            // occurrence of "{n}" for that position is replaced.
            _xpr = Pattern.compile(getOperandExpressionPattern(xprOperand.getPositionInXpr()))
                  .matcher(_xpr)
                  .replaceAll(Matcher.quoteReplacement(valueEx));
        }
        
        return _xpr;
    }

    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("TemplateParam{");
        buffer.append("id=").append(id);
        buffer.append(", name='").append(name).append('\'');
        buffer.append(", value='").append(value).append('\'');               
        buffer.append(", changeable=").append(changeable);        
        buffer.append(", templateId=").append(templateId);
        buffer.append('}');
        return buffer.toString();
    }

    /**
     * Returns the description of this parameter.
     * 
     * @return the description of this parameter.
     */
    public String getDescription() {
        return this.description;
    }
    
    /**
     * Sets the description of this parameter.
     * 
     * @param description the description of this parameter.
     */
    public void setDescription(String description) {
        // Unlike setValue and setName, this does not mark the object dirty.
        this.description = description;
    }

    /**
     * @return whether this param is encrypted in the database or not.
     */
    public boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Sets whether this param is encrypted in the database or not.
     * 
     * @param encrypted
     */
    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }
    
    /**
     * @return returns whether the parameter is hidden or not.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * Sets the visibility of the parameter.
     * 
     * @param hidden indicates whether or not the parameter is hidden.
     */
    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /**
     * @return the multiplicity type of the parameter.
     */
    public int getMultiplicityType() {
        return multiplicityType;
    }

    /**
     * Sets the multiplicity type of the parameter.
     * 
     * @param multiplicityType
     */
    public void setMultiplicityType(int multiplicityType) {
        this.multiplicityType = multiplicityType;
    }

    /**
     * @return the type of the parameter.
     */
    public int getParameterType() {
        return parameterType;
    }

    /**
     * Sets the parameter type.
     * 
     * @param parameterType
     */
    public void setParameterType(int parameterType) {
        this.parameterType = parameterType;
    }

    /**
     * Encrypts the value.
     */
    public void encrypt() {
        // Replaces the value in place and marks the object dirty; calling it twice encrypts the
        // value twice.
        setValue(CryptoUtils.dbEncrypt(getValue()));
    }

    /**
     * Decrypts the value.
     */
    public void decrypt() {
        setValue(CryptoUtils.dbDecrypt(getValue()));
    }
    
    /**
     * @param xprOperandPosition the position of the operand in the expression.
     * @return the expression operand pattern > eg. "\\{3\\}", ie a '{' followed by
     * the position number followed by a '}'
     */
    private static String getOperandExpressionPattern(int xprOperandPosition) {
        // Braces are escaped because they are regex quantifier characters, e.g. position 3 gives
        // the pattern \{3\}.
        return ("\\" + BEGIN_OF_XPR_OPERAND_DELIM +
               xprOperandPosition +
               "\\" + END_OF_XPR_OPERAND_DELIM);
    }
    
    /**
     * Regular expression for a valid expression: at least one operand '{n}' (n &gt;= 1),
     * optionally surrounded by text without braces.
     * 
     * eg.
     * abcd{1}gfes{2}ghj{1234}
     * {23}
     * {1}{1}ab
     * 
     */
    private static final String VALID_EXPRESSION_PATTERN =
        "[^\\{\\}]*(\\{[1-9][0-9]*\\}[^\\{\\}]*)+";
    }
