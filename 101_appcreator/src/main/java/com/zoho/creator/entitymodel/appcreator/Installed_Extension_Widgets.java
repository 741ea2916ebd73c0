/*
 * Maps one row of the Installed_Extension_Widgets table, keyed by the pair of Long ids
 * EXTENSION_ID and WIDGET_ID, to a Java object, and links it to related entities held in a shared
 * EntityDataSet. Rows come in through the two update methods, and updateRelations then resolves
 * each id to a related entity in the parent data set and records the link there. Static factories
 * build BeanPredicate filters, persistence Criteria and Join objects that all name the same table
 * and columns. The same operator codes appear in the predicate factories and in evaluate: 0 equal,
 * 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.BeanPredicateUtil;
import com.zoho.creator.entitymodel.Entity;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Installed_Extension_Widgets implements Entity, Externalizable {
	static final long serialVersionUID = -1789623082L;
	/**
	 * Cached hash code, where -1 marks "not yet computed"; hashCode fills it on first use.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity and is used by updateRelations for lookups and relation
	 * indexing; null when built with the no-argument constructor.
	 */
	private EntityDataSet parentDataSet;

	{
		hashCode = -1;
	}

	/**
	 * A public no-argument constructor is required by Externalizable so readExternal has an
	 * instance to fill.
	 */
	public Installed_Extension_Widgets() {
		super();
	}

	public Installed_Extension_Widgets(EntityDataSet parentDataSet) {
		this();
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Copies only the two ids; the related beans and the cached hash are not carried over, and the
	 * copy belongs to the given data set rather than the source's.
	 */
	public Installed_Extension_Widgets(EntityDataSet parentDataSet, Installed_Extension_Widgets instance) {
		this();
		this.parentDataSet = parentDataSet;
		this.extensionId = instance.getExtensionId();
		this.widgetId = instance.getWidgetId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Yields an entity with equal ids, so equals holds between copy and source, but its
		// related beans stay null until updateRelations runs against the new data set.
		return new Installed_Extension_Widgets(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Installed_Extension_Widgets";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Key values follow the order of pkColumns, extension id first, so keys built elsewhere
		// must use the same order.
		Object[] pkValues = {extensionId, widgetId,};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Installed_Extension_Widgets");
		row.set("EXTENSION_ID", extensionId);
		row.set("WIDGET_ID", widgetId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		// The pkPredicates array here is not read; the result is built only from the two Criteria
		// below.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		
		Column EXTENSION_IDColumn = new Column("Installed_Extension_Widgets", "EXTENSION_ID");
		// Code 0 is the equality code, as in evaluate, so the result matches a row only when both
		// columns equal this entity's ids.
		pkCriteria = new Criteria(EXTENSION_IDColumn, this.extensionId, 0);
		
		Column WIDGET_IDColumn = new Column("Installed_Extension_Widgets", "WIDGET_ID");
		pkCriteria = pkCriteria.and(new Criteria(WIDGET_IDColumn, this.widgetId, 0));
		
		
		return pkCriteria;
	}

	/**
	 * Static list of key column names read by isPrimaryKey and returned as-is by
	 * getPKColumnDetails, so changing the returned array changes later isPrimaryKey answers.
	 */
	private static String[] pkColumns = {
		"EXTENSION_ID",
		"WIDGET_ID",
	};
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * True only when every name given is a key column; for example ("EXTENSION_ID", "WIDGET_ID")
	 * gives true, ("EXTENSION_ID", "NAME") gives false, and no arguments gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String ...columnNames) {
		for(int i=0; i<columnNames.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columnNames[i])) {
				return false;
			}
		}
		return true;
	}

	//columns' java attributes
	private Long extensionId;
	private Long widgetId;
	/**
	 * Related entity resolved from extensionId by updateRelations; the setter does not check that
	 * it matches the id.
	 */
	private Installed_Extension extensionIdBean;
	private Widget widgetIdBean;

	@Override
	public Object get(String columnName) {
		// Unknown column names return null, as does a known column whose id is unset, so callers
		// cannot tell those cases apart by the result.
		if("EXTENSION_ID".equals(columnName)) {
			return this.getExtensionId();
		}
		else if("WIDGET_ID".equals(columnName)) {
			return this.getWidgetId();
		}
		return null;
	}

	public void setExtensionId(Long extensionId) {
		this.extensionId = extensionId;
	}

	public Long getExtensionId() {
		return this.extensionId;
	}

	public void setWidgetId(Long widgetId) {
		this.widgetId = widgetId;
	}

	public Long getWidgetId() {
		return this.widgetId;
	}

	public void setExtensionIdBean(Installed_Extension extensionIdBean) {
		this.extensionIdBean = extensionIdBean;
	}

	public Installed_Extension getExtensionIdBean() {
		return this.extensionIdBean;
	}

	public void setWidgetIdBean(Widget widgetIdBean) {
		this.widgetIdBean = widgetIdBean;
	}

	public Widget getWidgetIdBean() {
		return this.widgetIdBean;
	}

	public static Predicate getPKPredicate(Long extensionId, Long widgetId) {
		// Combines both equality predicates with allPredicate, so an entity passes only if both
		// ids match.
		return PredicateUtils.allPredicate(new Predicate[]{extensionIdEqual(extensionId), widgetIdEqual(widgetId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null) {
			return;
		}
		// The row must come from this exact table; a row of another table raises
		// IllegalArgumentException rather than being copied field by field.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Values are cast to Long, so a column holding another type fails with ClassCastException.
		this.setExtensionId((Long) row.get("EXTENSION_ID"));
		this.setWidgetId((Long) row.get("WIDGET_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 and 1 follow the column order of pkColumns; when the row is partial, only
		// the columns actually present overwrite fields, so absent ones keep their current values.
		if(row.allColumnValuesPresent()) {
			this.setExtensionId((Long) row.get(0));
			this.setWidgetId((Long) row.get(1));
		}
		else {
			if(row.isColumnValuePresent(0)) {
				this.setExtensionId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				this.setWidgetId((Long) row.get(1));
			}
		}
	}

	/**
	 * Each id is resolved separately; an id that is null or finds no match leaves the matching
	 * bean unchanged rather than clearing it. When the id is non-null, parentDataSet must be set
	 * or the lookup throws NullPointerException.
	 */
	@Override
	public void updateRelations() {
		Installed_Extension installedExtensionWidgetsFk1Entity = null;
		if (this.extensionId != null) {
			// If the referenced class treats the column as its primary key, the entity is fetched
			// directly by key; otherwise the data set is searched with an equality predicate on
			// that class's column.
			if(Installed_Extension.isPrimaryKey("EXTENSION_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.extensionId);
				installedExtensionWidgetsFk1Entity = (Installed_Extension)this.parentDataSet.getEntity("Installed_Extension", key);
			}
			else {
				BeanPredicate installedExtensionWidgetsFk1Predicate = Installed_Extension.extensionIdEqual(this.extensionId);
				installedExtensionWidgetsFk1Entity = (Installed_Extension)this.parentDataSet.getEntity(installedExtensionWidgetsFk1Predicate);
			}
		}
		if(installedExtensionWidgetsFk1Entity != null) {
			this.setExtensionIdBean(installedExtensionWidgetsFk1Entity);
			// Records the link under the column name in the data set's relation index so the
			// parent side can find this entity.
			this.parentDataSet.updateRelationIndex(installedExtensionWidgetsFk1Entity, this, "EXTENSION_ID");
		}
		Widget installedExtensionWidgetsFk2Entity = null;
		if (this.widgetId != null) {
			// Same key-or-predicate choice as for the extension id, applied to the referenced
			// Widget class.
			if(Widget.isPrimaryKey("WIDGET_ID")) {
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.widgetId);
				installedExtensionWidgetsFk2Entity = (Widget)this.parentDataSet.getEntity("Widget", key);
			}
			else {
				BeanPredicate installedExtensionWidgetsFk2Predicate = Widget.widgetIdEqual(this.widgetId);
				installedExtensionWidgetsFk2Entity = (Widget)this.parentDataSet.getEntity(installedExtensionWidgetsFk2Predicate);
			}
		}
		if(installedExtensionWidgetsFk2Entity != null) {
			this.setWidgetIdBean(installedExtensionWidgetsFk2Entity);
			this.parentDataSet.updateRelationIndex(installedExtensionWidgetsFk2Entity, this, "WIDGET_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Dispatches on column, then operator code; codes outside 0, 1 and 4 to 9, or any other
		// column name, fall through to false. Range operators cast value to Long and in/not-in
		// cast it to Collection, so a value of the wrong type throws ClassCastException.
		if("EXTENSION_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getExtensionId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getExtensionId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getExtensionId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getExtensionId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getExtensionId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getExtensionId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getExtensionId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getExtensionId(), (Collection)value);
			}
		}
		else if("WIDGET_ID".equals(columnName)) {
			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getWidgetId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getWidgetId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getWidgetId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getWidgetId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getWidgetId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getWidgetId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getWidgetId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getWidgetId(), (Collection)value);
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Installed_Extension_Widgets)) {
			return false;
		}
		// Compares the two ids field by field with null-safe rules: two nulls count as equal,
		// while one null and one value count as different.
		Installed_Extension_Widgets passedInstalled_Extension_Widgets = (Installed_Extension_Widgets) object;
		boolean isPassedExtensionIdNull = passedInstalled_Extension_Widgets.getExtensionId() == null;
		boolean isThisExtensionIdNull = this.extensionId == null;
		if(isPassedExtensionIdNull || isThisExtensionIdNull) {
			if(isPassedExtensionIdNull != isThisExtensionIdNull) {
				return false;
			}
		}
		else if(!passedInstalled_Extension_Widgets.getExtensionId().equals(this.extensionId)) {
			return false;
		}
		boolean isPassedWidgetIdNull = passedInstalled_Extension_Widgets.getWidgetId() == null;
		boolean isThisWidgetIdNull = this.widgetId == null;
		if(isPassedWidgetIdNull || isThisWidgetIdNull) {
			if(isPassedWidgetIdNull != isThisWidgetIdNull) {
				return false;
			}
		}
		else if(!passedInstalled_Extension_Widgets.getWidgetId().equals(this.widgetId)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Sums the id hashes starting from -1; for ids 5 and 7 the result is -1 + 5 + 7 = 11. The
		// sum is kept in the field, so later calls return it without rereading the ids.
		if(this.hashCode == -1) {
			if(this.extensionId != null) {
				this.hashCode += this.extensionId.hashCode();
			}
			if(this.widgetId != null) {
				this.hashCode += this.widgetId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		// Produces text like Installed_Extension_Widgets={EXTENSION_ID=5,WIDGET_ID=7}, with a null
		// id shown as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("EXTENSION_ID");
		sb.append(equal);
		sb.append(this.getExtensionId());
		sb.append(comma);
		sb.append("WIDGET_ID");
		sb.append(equal);
		sb.append(this.getWidgetId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte, 'p' for null or 's' followed by the 8-byte long; with
	 * extensionId null and widgetId 7 the output is 'p', 's', then 7, for 10 bytes. The parent
	 * data set and related beans are not written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if (this.extensionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.extensionId);
		}
		if (this.widgetId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.widgetId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads in the same order as writeExternal; any marker other than 'p' is taken as a
		// present value, and on 'p' the field keeps its current value, which is null on a freshly
		// built instance.
		if(in.readByte() != 'p') {
			this.extensionId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.widgetId = in.readLong();
		}
	}

	/**
	 * Each factory pairs this table and column with one operator code; the same code is later
	 * passed to evaluate when the predicate is tested against an entity.
	 */
	public static BeanPredicate extensionIdEqual(Long extensionId) {
		return new BeanPredicate("Installed_Extension_Widgets", "EXTENSION_ID", extensionId, 0);
	}

	public static BeanPredicate extensionIdGreaterThanOrEqual(Long extensionId) {
		return new BeanPredicate("Installed_Extension_Widgets", "EXTENSION_ID", extensionId, 4);
	}

	public static BeanPredicate extensionIdGreaterThan(Long extensionId) {
		return new BeanPredicate("Installed_Extension_Widgets", "EXTENSION_ID", extensionId, 5);
	}

	/**
	 * The list variants feed codes 8 and 9, which evaluate casts to Collection.
	 */
	public static BeanPredicate extensionIdIn(List<Long> extensionId) {
		return new BeanPredicate("Installed_Extension_Widgets", "EXTENSION_ID", extensionId, 8);
	}

	public static BeanPredicate extensionIdLessThanOrEqual(Long extensionId) {
		return new BeanPredicate("Installed_Extension_Widgets", "EXTENSION_ID", extensionId, 6);
	}

	public static BeanPredicate extensionIdLessThan(Long extensionId) {
		return new BeanPredicate("Installed_Extension_Widgets", "EXTENSION_ID", extensionId, 7);
	}

	public static BeanPredicate extensionIdNotEqual(Long extensionId) {
		return new BeanPredicate("Installed_Extension_Widgets", "EXTENSION_ID", extensionId, 1);
	}

	public static BeanPredicate extensionIdNotIn(List<Long> extensionId) {
		return new BeanPredicate("Installed_Extension_Widgets", "EXTENSION_ID", extensionId, 9);
	}

	public static BeanPredicate widgetIdEqual(Long widgetId) {
		return new BeanPredicate("Installed_Extension_Widgets", "WIDGET_ID", widgetId, 0);
	}

	public static BeanPredicate widgetIdGreaterThanOrEqual(Long widgetId) {
		return new BeanPredicate("Installed_Extension_Widgets", "WIDGET_ID", widgetId, 4);
	}

	public static BeanPredicate widgetIdGreaterThan(Long widgetId) {
		return new BeanPredicate("Installed_Extension_Widgets", "WIDGET_ID", widgetId, 5);
	}

	public static BeanPredicate widgetIdIn(List<Long> widgetId) {
		return new BeanPredicate("Installed_Extension_Widgets", "WIDGET_ID", widgetId, 8);
	}

	public static BeanPredicate widgetIdLessThanOrEqual(Long widgetId) {
		return new BeanPredicate("Installed_Extension_Widgets", "WIDGET_ID", widgetId, 6);
	}

	public static BeanPredicate widgetIdLessThan(Long widgetId) {
		return new BeanPredicate("Installed_Extension_Widgets", "WIDGET_ID", widgetId, 7);
	}

	public static BeanPredicate widgetIdNotEqual(Long widgetId) {
		return new BeanPredicate("Installed_Extension_Widgets", "WIDGET_ID", widgetId, 1);
	}

	public static BeanPredicate widgetIdNotIn(List<Long> widgetId) {
		return new BeanPredicate("Installed_Extension_Widgets", "WIDGET_ID", widgetId, 9);
	}

	/**
	 * Treats Installed_Extension as the base table and this table as the referenced one, joining
	 * on the same-named EXTENSION_ID column in both; joinType is passed to Join unchanged.
	 */
	public static Join getExtensionIdJoin(int joinType) {
		String[] baseColumns = new String[1];
		baseColumns[0] = "EXTENSION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "EXTENSION_ID";
		Join extensionIdJoin = new Join("Installed_Extension", "Installed_Extension_Widgets", baseColumns, refColumns, joinType);
		return extensionIdJoin;
	}

	/**
	 * Same column pair with the roles swapped, so this table is the base and Installed_Extension
	 * the referenced table.
	 */
	public static Join getReversedExtensionIdJoin(int joinType) {
		String[] refColumns = new String[1];
		refColumns[0] = "EXTENSION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "EXTENSION_ID";
		Join reversedExtensionIdJoin = new Join("Installed_Extension_Widgets", "Installed_Extension", baseColumns, refColumns, joinType);
		return reversedExtensionIdJoin;
	}

	/**
	 * A null or empty alias means the table is used under its own name; any other alias is
	 * attached to that table.
	 */
	public static Join getExtensionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[1];
		baseColumns[0] = "EXTENSION_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "EXTENSION_ID";
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Installed_Extension", baseTableAlias) : new Table("Installed_Extension");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Installed_Extension_Widgets", refTableAlias) : new Table("Installed_Extension_Widgets");
		Join extensionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return extensionIdJoin;
	}

	/**
	 * Reversed form with aliases, where baseTableAlias now names this table's alias and
	 * refTableAlias the Installed_Extension alias.
	 */
	public static Join getReversedExtensionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[1];
		refColumns[0] = "EXTENSION_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "EXTENSION_ID";
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Installed_Extension", refTableAlias) : new Table("Installed_Extension");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Installed_Extension_Widgets", baseTableAlias) : new Table("Installed_Extension_Widgets");
		Join reversedExtensionIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return reversedExtensionIdJoin;
	}

	/**
	 * Joins Widget as the base table to this table on WIDGET_ID, mirroring the extension id join.
	 */
	public static Join getWidgetIdJoin(int joinType) {
		String[] baseColumns = new String[1];
		baseColumns[0] = "WIDGET_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "WIDGET_ID";
		Join widgetIdJoin = new Join("Widget", "Installed_Extension_Widgets", baseColumns, refColumns, joinType);
		return widgetIdJoin;
	}

	/**
	 * Reversed widget join, making this table the base and Widget the referenced table.
	 */
	public static Join getReversedWidgetIdJoin(int joinType) {
		String[] refColumns = new String[1];
		refColumns[0] = "WIDGET_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "WIDGET_ID";
		Join reversedWidgetIdJoin = new Join("Installed_Extension_Widgets", "Widget", baseColumns, refColumns, joinType);
		return reversedWidgetIdJoin;
	}

	/**
	 * Alias rules match the extension id version: a null or empty alias leaves the table
	 * unaliased.
	 */
	public static Join getWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[1];
		baseColumns[0] = "WIDGET_ID";
		String[] refColumns = new String[1];
		refColumns[0] = "WIDGET_ID";
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Widget", baseTableAlias) : new Table("Widget");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Installed_Extension_Widgets", refTableAlias) : new Table("Installed_Extension_Widgets");
		Join widgetIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return widgetIdJoin;
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Widget, the opposite of the
	 * non-reversed form.
	 */
	public static Join getReversedWidgetIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[1];
		refColumns[0] = "WIDGET_ID";
		String[] baseColumns = new String[1];
		baseColumns[0] = "WIDGET_ID";
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Widget", refTableAlias) : new Table("Widget");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Installed_Extension_Widgets", baseTableAlias) : new Table("Installed_Extension_Widgets");
		Join reversedWidgetIdJoin = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return reversedWidgetIdJoin;
	}

}
