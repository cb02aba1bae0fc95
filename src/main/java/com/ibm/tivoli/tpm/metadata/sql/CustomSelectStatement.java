package com.ibm.tivoli.tpm.metadata.sql;

import com.ibm.tivoli.tpm.metadata.Entity;
import com.ibm.tivoli.tpm.metadata.EntityReference;

import java.util.ArrayList;
import java.util.List;

/**
 * A SELECT of the objects of one entity with caller-given from, where and order-by fragments. The
 * select list is the entity's primary key followed by the columns of its superclass chain from the
 * top down, so a row has the layout the entity's DAO reads. Each table of the chain appears under
 * the entity's fixed alias, e.g. for Server:
 * 
 * <pre>
 * SELECT server.server_id, DcmObject.name, ..., server.failed
 * FROM server server, managed_system ms, dcm_object DcmObject
 * WHERE server.server_id = ms.managed_system_id AND ms.managed_system_id = DcmObject.id
 * </pre>
 * 
 * The fragments may use these aliases. They are taken with or without their joining word, as
 * both forms are passed: from may start with a comma, where with AND, orderBy with ORDER BY. When
 * the caller adds tables to the from list, DISTINCT keeps an object that joins several of their
 * rows from being returned more than once.
 */
public class CustomSelectStatement {

	private final SqlStatement sql;

	private CustomSelectStatement(SqlStatement sql) {
		this.sql = sql;
	}

	/**
	 * @param entity the entity whose objects are selected
	 * @param from further tables or joins, or null
	 * @param where a search condition, or null
	 * @param orderBy an order-by list, or null
	 */
	public static CustomSelectStatement customFinder(Entity entity, String from, String where, String orderBy) {
		// Trimmed and stripped of one leading comma. For example, ", t x" becomes "t x".
		from = withoutPrefix(from, "^,\\s*");
		where = withoutPrefix(where, "(?i)^AND\\s+");
		// Case-insensitive, so "order by name" becomes "name".
		orderBy = withoutPrefix(orderBy, "(?i)^ORDER\\s+BY\\s+");

		// the chain from the entity up to its topmost superclass
		List chain = new ArrayList();
		chain.add(entity);
		// The chain runs from the subclass upwards; index 0 is the entity itself.
		for (EntityReference ref = entity.getSuperclass(); ref != null; ref = ref.getEntity().getSuperclass()) {
			chain.add(ref.getEntity());
		}

		// A from fragment that is empty after stripping counts as no extra tables, and no DISTINCT
		// is added.
		boolean extraTables = from != null && from.length() > 0;
		StringBuffer select = new StringBuffer(extraTables ? "DISTINCT " : "");
		// Only the entity's own key is selected. The keys of the superclass tables are equal
		// through the joins and are not repeated.
		select.append(entity.getAlias()).append('.').append(entity.getPrimaryKey());
		// Walked backwards, so superclass columns come first. For Server, DcmObject columns come
		// before server.failed.
		for (int i = chain.size() - 1; i >= 0; i--) {
			Entity e = (Entity) chain.get(i);
			String[] columns = e.getColumns();
			for (int j = 0; j < columns.length; j++) {
				select.append(", ").append(e.getAlias()).append('.').append(columns[j]);
			}
		}

		StringBuffer fromList = new StringBuffer();
		StringBuffer joins = new StringBuffer();
		// Each entity is joined to the next one up on both primary keys, giving chain size minus
		// one join conditions.
		for (int i = 0; i < chain.size(); i++) {
			Entity e = (Entity) chain.get(i);
			if (i > 0) {
				fromList.append(", ");
				Entity sub = (Entity) chain.get(i - 1);
				if (joins.length() > 0) {
					joins.append(" AND ");
				}
				joins.append(sub.getAlias()).append('.').append(sub.getPrimaryKey()).append(" = ")
						.append(e.getAlias()).append('.').append(e.getPrimaryKey());
			}
			fromList.append(e.getTable()).append(' ').append(e.getAlias());
		}
		if (extraTables) {
			fromList.append(", ").append(from);
		}

		String whereClause = joins.toString();
		if (where != null && where.length() > 0) {
			// Parentheses keep an OR in the caller's condition from binding with the join ANDs.
			// For example, "a OR b" becomes "... AND (a OR b)". With no joins the condition stands
			// alone.
			whereClause = joins.length() > 0 ? whereClause + " AND (" + where + ")" : where;
		}

		return new CustomSelectStatement(new SqlStatement(select.toString(), fromList.toString(), whereClause, orderBy));
	}

	private static String withoutPrefix(String fragment, String prefix) {
		// Null stays null; anything else is trimmed before the prefix is removed.
		return fragment == null ? null : fragment.trim().replaceFirst(prefix, "");
	}

	public SqlStatement getSql() {
		return sql;
	}
}
