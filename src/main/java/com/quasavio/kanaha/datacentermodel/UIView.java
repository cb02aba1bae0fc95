package com.quasavio.kanaha.datacentermodel;

import com.quasavio.kanaha.datacentermodel.oracle.UIViewDAO;
import com.quasavio.kanaha.util.exception.ErrorCode;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * A saved view of a list in the user interface. Its XML definition holds the SQL fragments that
 * narrow and sort the listed objects; a finder such as SoftwareModule.findByUIView sets the id
 * column of the listed objects as join column and passes the fragments to its custom finder:
 * <pre>
 * &lt;ui-view&gt;
 *   &lt;from id-column="p.module_id"&gt;software_module_property p&lt;/from&gt;
 *   &lt;where&gt;p.name = 'os'&lt;/where&gt;
 *   &lt;order-by&gt;DcmObject.name&lt;/order-by&gt;
 * &lt;/ui-view&gt;
 * </pre>
 * Each element is optional. The id column of the from element is joined to the join column.
 */
public class UIView extends DomainObject {

	private static com.quasavio.kanaha.datacentermodel.dao.UIViewDAO dao = new UIViewDAO();

	private static final String FROM = "from";
	private static final String ID_COLUMN = "id-column";
	private static final String WHERE = "where";
	private static final String ORDER_BY = "order-by";

	private int id = NEW_DOMAIN_OBJECT_ID;
	private String name;
	private Integer parentId;
	private String username;
	private String xmlDefinition;
	private boolean publicView;

	/**
	 * The id column of the listed objects; set by the finder that applies the view.
	 */
	private String joinColumn;

	public UIView() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
		setDirty();
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
		setDirty();
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
		setDirty();
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
		setDirty();
	}

	public String getXmlDefinition() {
		return xmlDefinition;
	}

	public void setXmlDefinition(String xmlDefinition) {
		this.xmlDefinition = xmlDefinition;
		setDirty();
	}

	public boolean isPublicView() {
		return publicView;
	}

	public void setPublicView(boolean publicView) {
		this.publicView = publicView;
		setDirty();
	}

	/**
	 * The setter does not mark the view dirty, so changing the join column never causes an update.
	 */
	public void setJoinColumn(String joinColumn) {
		this.joinColumn = joinColumn;
	}

	/**
	 * @return the tables the view adds to the finder's own, or null
	 */
	public String getFromSQL() throws DataCenterException {
		return getText(getDefinitionChild(FROM));
	}

	/**
	 * @return the view's condition, joined to the join column when the from element names an id
	 *         column, or null when the view has neither
	 */
	public String getWhereSQL() throws DataCenterException {
		// Builds at most two parts: the join equality and the parenthesised condition.
		StringBuffer where = new StringBuffer();
		Element from = getDefinitionChild(FROM);
		// idColumn is null when there is no from element or it has no id-column attribute.
		String idColumn = (from == null) ? null : from.getAttributeValue(ID_COLUMN);
		// The join is added only when both sides are known. joinColumn stays null until a finder
		// sets it.
		if (idColumn != null && joinColumn != null) {
			where.append(joinColumn).append(" = ").append(idColumn);
		}
		// With the sample definition and join column m.id, the result is "m.id = p.module_id AND
		// (p.name = 'os')". The parentheses keep an OR in the condition from escaping the AND.
		String condition = getText(getDefinitionChild(WHERE));
		if (condition != null) {
			if (where.length() > 0) {
				where.append(" AND ");
			}
			where.append("(").append(condition).append(")");
		}
		// An empty result is returned as null, so a caller can tell that the view adds no
		// condition.
		return (where.length() > 0) ? where.toString() : null;
	}

	/**
	 * @return the view's sort order, or null
	 */
	public String getOrderBySQL() throws DataCenterException {
		return getText(getDefinitionChild(ORDER_BY));
	}

	/**
	 * Returns the named element of the XML definition; null if the view has no definition or the
	 * definition has no such element.
	 */
	private Element getDefinitionChild(String childName) throws DataCenterException {
		if (xmlDefinition == null) {
			return null;
		}
		try {
			// Each call parses the whole definition again; getWhereSQL parses it twice.
			return new SAXBuilder().build(new StringReader(xmlDefinition)).getRootElement().getChild(childName);
		} catch (JDOMException e) {
			// Parse failures and read failures raise the same error code, with the view name
			// attached.
			throw new DataCenterException(ErrorCode.COPCOM113EinvalidXMLFile, name, e);
		} catch (IOException e) {
			throw new DataCenterException(ErrorCode.COPCOM113EinvalidXMLFile, name, e);
		}
	}

	/**
	 * @return the trimmed text of the element, or null if there is no element or no text
	 */
	private static String getText(Element element) {
		// Text that is only whitespace counts as no text.
		if (element == null || element.getTextTrim().length() == 0) {
			return null;
		}
		return element.getTextTrim();
	}

	protected void doUpdate(Connection context) {
		try {
			dao.update(context, this);
		} catch (SQLException e) {
			throw new DataCenterSystemException(e);
		}
	}
}
