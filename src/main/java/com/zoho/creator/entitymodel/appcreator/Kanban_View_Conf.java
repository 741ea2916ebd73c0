/*
 * Holds one row of the Kanban_View_Conf table as a mutable bean: seven nullable column values, a
 * primary key on KANBAN_CONF_ID, and links to the AppCreator_Views and SubView_Components entities
 * that two of those ids point at. Values arrive through update(Row) or update(EntityRow);
 * updateRelations then looks up the referenced entities in the owning EntityDataSet and records
 * each link there. Columns can be read and tested by name through get and evaluate, whose integer
 * operator codes are the same ones the static BeanPredicate factories pass in. Identity rests on
 * KANBAN_CONF_ID alone in equals, hashCode and the nested key class, and
 * writeExternal/readExternal carry the seven values in one fixed order. Static helpers also build
 * primary-key criteria and joins toward the two referenced tables.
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

/**
 * Because the class is Externalizable, Java serialization calls writeExternal and readExternal
 * rather than writing fields itself, so those two methods alone decide what survives a round trip.
 */
public class Kanban_View_Conf implements Entity,Externalizable{
	/**
	 * Java serialization records this value in the stream and rejects a stream whose recorded
	 * value differs from the loaded class's value.
	 */
	@SuppressWarnings("unused")
	static final long serialVersionUID = (long) -1760708342;

	/**
	 * Cache for hashCode(); -1 means "not yet computed", so every constructor resets it rather
	 * than copying it.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set; updateRelations resolves foreign keys through it and registers the links on
	 * it, so it must be set before that call whenever VIEW_ID or GROUPING_COMPONENT_ID is
	 * non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable deserialization builds the object through this public no-arg constructor and
	 * then calls readExternal, so it must stay public and take no arguments.
	 */
	public Kanban_View_Conf() {
		this.hashCode = -1;
	}

	public Kanban_View_Conf(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the seven column values; the two linked beans and the cached hash are not
	 * copied, so a copy placed in a new data set has no links until updateRelations runs against
	 * that set.
	 */
	public Kanban_View_Conf(EntityDataSet parentDataSet, Kanban_View_Conf source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.kanbanConfId = source.getKanbanConfId();
		this.viewId = source.getViewId();
		this.groupingComponentId = source.getGroupingComponentId();
		this.showGroupCount = source.getShowGroupCount();
		this.featureProperty = source.getFeatureProperty();
		this.filterType = source.getFilterType();
		this.sortOrder = source.getSortOrder();
	}

	/**
	 * Lookup key for this entity type, equal and hashed on KANBAN_CONF_ID only, so a key built
	 * from an id finds the entity that getPrimaryKey produced for the same id.
	 */
	public static class KanbanViewConfEntityKey implements Entity.EntityKey
	{
		
		private final int hashCode;
		private final long kanbanConfId;

		/**
		 * Takes a primitive long, so callers that pass a null Long fail with NullPointerException
		 * during unboxing; the hash is fixed here because the id is final.
		 */
		public KanbanViewConfEntityKey(long kanbanConfId) {
			this.kanbanConfId = kanbanConfId;
			this.hashCode = Long.hashCode(kanbanConfId);
		}


		@Override
		public boolean equals(Object object) {
			if(this == object) return true;
			// The exact-class check means a key of any other class, even one holding the same
			// number, is never equal to this key.
			if (object == null || getClass() != object.getClass()) return false;
			KanbanViewConfEntityKey passedEntityKey = (KanbanViewConfEntityKey) object;
			if (this.kanbanConfId != passedEntityKey.kanbanConfId) return false;
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}

		@Override
		public String toString() {
			return "["+ this.kanbanConfId +"]";
		}
	}

	/**
	 * Builds a copy through the copying constructor, so the copy belongs to the given data set and
	 * carries no linked beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Kanban_View_Conf(parentDataSet,this);
	}

	public String getTableNameInDataBase() {
		return "Kanban_View_Conf";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Unboxes kanbanConfId into the key's long parameter, so calling this before the id is set
	 * throws NullPointerException.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey() {
		return new KanbanViewConfEntityKey(this.kanbanConfId);
	}

	@Override
	public Row getRowWithPK() {
		Row row=new Row("Kanban_View_Conf");
		row.set("KANBAN_CONF_ID", this.kanbanConfId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column KANBAN_CONF_IDColumn=new Column("Kanban_View_Conf","KANBAN_CONF_ID");
		// Matches KANBAN_CONF_ID against this bean's id using operator code 0, the same code the
		// equal predicates in this class use.
		pkCriteria=new Criteria(KANBAN_CONF_IDColumn, this.kanbanConfId, 0);
		return pkCriteria;
	}

	/**
	 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this one array.
	 */
	private static String [] pkColumns= {"KANBAN_CONF_ID"};
	/**
	 * Returns the shared static array, not a copy, so a caller that writes into it changes what
	 * isPrimaryKey accepts for every caller.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * True only when every given name is a primary-key column: ("KANBAN_CONF_ID") gives true,
	 * ("KANBAN_CONF_ID","VIEW_ID") gives false, and no arguments at all gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Column values in table order; update(EntityRow) reads them by this same position, 0 for
	 * kanbanConfId through 6 for sortOrder, and the serialized form uses the same order.
	 */
	private Long kanbanConfId;
	private Long viewId;
	private Long groupingComponentId;
	private Boolean showGroupCount;
	private Integer featureProperty;
	private Integer filterType;
	private Integer sortOrder;

	/**
	 * Linked entities filled by updateRelations or the setters; they take no part in equals,
	 * hashCode, toString or serialization.
	 */
	private AppCreator_Views viewIdBean;
	private SubView_Components groupingComponentIdBean;

	/**
	 * Matches the exact upper-case column name; an unknown name returns null, which a caller
	 * cannot tell apart from a column whose value is null.
	 */
	@Override
	public Object get (String columnName) {
		if("KANBAN_CONF_ID".equals(columnName)) {
			return getKanbanConfId();
		}
		else if("VIEW_ID".equals(columnName)) {
			return getViewId();
		}
		else if("GROUPING_COMPONENT_ID".equals(columnName)) {
			return getGroupingComponentId();
		}
		else if("SHOW_GROUP_COUNT".equals(columnName)) {
			return getShowGroupCount();
		}
		else if("FEATURE_PROPERTY".equals(columnName)) {
			return getFeatureProperty();
		}
		else if("FILTER_TYPE".equals(columnName)) {
			return getFilterType();
		}
		else if("SORT_ORDER".equals(columnName)) {
			return getSortOrder();
		}
		return null;
	}
	public void setKanbanConfId(Long kanbanConfId) {
		this.kanbanConfId=kanbanConfId;
	}
	public Long getKanbanConfId() {
		return this.kanbanConfId;
	}
	public void setViewId(Long viewId) {
		this.viewId=viewId;
	}
	public Long getViewId() {
		return this.viewId;
	}
	public void setGroupingComponentId(Long groupingComponentId) {
		this.groupingComponentId=groupingComponentId;
	}
	public Long getGroupingComponentId() {
		return this.groupingComponentId;
	}
	public void setShowGroupCount(Boolean showGroupCount) {
		this.showGroupCount=showGroupCount;
	}
	public Boolean getShowGroupCount() {
		return this.showGroupCount;
	}
	public void setFeatureProperty(Integer featureProperty) {
		this.featureProperty=featureProperty;
	}
	public Integer getFeatureProperty() {
		return this.featureProperty;
	}
	public void setFilterType(Integer filterType) {
		this.filterType=filterType;
	}
	public Integer getFilterType() {
		return this.filterType;
	}
	public void setSortOrder(Integer sortOrder) {
		this.sortOrder=sortOrder;
	}
	public Integer getSortOrder() {
		return this.sortOrder;
	}
	public void setViewIdBean(AppCreator_Views viewIdBean) {
		this.viewIdBean=viewIdBean;
	}
	public AppCreator_Views getViewIdBean() {
		return this.viewIdBean;
	}
	public void setGroupingComponentIdBean(SubView_Components groupingComponentIdBean) {
		this.groupingComponentIdBean=groupingComponentIdBean;
	}
	public SubView_Components getGroupingComponentIdBean() {
		return this.groupingComponentIdBean;
	}

	/**
	 * Wraps the single KANBAN_CONF_ID equal predicate in an all-of predicate, so it holds exactly
	 * when that one predicate holds.
	 */
	public static Predicate getPKPredicate(Long kanbanConfId) {
		return PredicateUtils.allPredicate(new Predicate[] {kanbanConfIdEqual(kanbanConfId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves every field unchanged.
		if(row == null) {
			return;
		}

		// A row from another table is rejected before any field is touched, so a mismatch never
		// leaves the bean half-updated.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// Overwrites all seven fields by column name; each value is cast, so a row holding a
		// different Java type for a column throws ClassCastException partway through, after the
		// earlier setters have already run.
		setKanbanConfId((Long) row.get("KANBAN_CONF_ID"));
		setViewId((Long) row.get("VIEW_ID"));
		setGroupingComponentId((Long) row.get("GROUPING_COMPONENT_ID"));
		setShowGroupCount((Boolean) row.get("SHOW_GROUP_COUNT"));
		setFeatureProperty((Integer) row.get("FEATURE_PROPERTY"));
		setFilterType((Integer) row.get("FILTER_TYPE"));
		setSortOrder((Integer) row.get("SORT_ORDER"));

	}

	@Override
	public void update(EntityRow row) throws SQLException {
		// A null row is ignored, as in update(Row).
		if(row == null) {
			return;
		}

		if(!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// With every value present all seven positions are copied; otherwise only the positions
		// the row reports as present are copied, so absent columns keep this bean's current values
		// and the call acts as a partial update.
		if(row.allColumnValuesPresent()) {
			setKanbanConfId((Long) row.get(0));
			setViewId((Long) row.get(1));
			setGroupingComponentId((Long) row.get(2));
			setShowGroupCount((Boolean) row.get(3));
			setFeatureProperty((Integer) row.get(4));
			setFilterType((Integer) row.get(5));
			setSortOrder((Integer) row.get(6));
		}
		else {
			if(row.isColumnValuePresent(0)) setKanbanConfId((Long) row.get(0));
			if(row.isColumnValuePresent(1)) setViewId((Long) row.get(1));
			if(row.isColumnValuePresent(2)) setGroupingComponentId((Long) row.get(2));
			if(row.isColumnValuePresent(3)) setShowGroupCount((Boolean) row.get(3));
			if(row.isColumnValuePresent(4)) setFeatureProperty((Integer) row.get(4));
			if(row.isColumnValuePresent(5)) setFilterType((Integer) row.get(5));
			if(row.isColumnValuePresent(6)) setSortOrder((Integer) row.get(6));
		}

	}

	/**
	 * Call after the id fields are filled: each non-null foreign key is resolved to an entity in
	 * parentDataSet, stored as the matching bean and registered on the data set under that column
	 * name.
	 */
	public void updateRelations() {

		AppCreator_Views kanbanViewConfFk1Entity = null;

		// A null VIEW_ID skips the lookup, so viewIdBean and the relation index stay as they were.
		if(viewId != null) {
			// When VIEW_ID is the referenced table's primary key the entity is fetched by key;
			// otherwise the data set is searched with an equal predicate on that column.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID")) {
				AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				kanbanViewConfFk1Entity = (AppCreator_Views)parentDataSet.getEntity(AppCreator_Views.class.getSimpleName(), key);
			}
			else {
				BeanPredicate kanbanViewConfFk1Predicate = AppCreator_Views.viewIdEqual(viewId);
				kanbanViewConfFk1Entity = (AppCreator_Views)parentDataSet.getEntity(kanbanViewConfFk1Predicate);
			}
		}



		// When no entity matches, the existing bean is kept rather than cleared and nothing is
		// registered.
		if(kanbanViewConfFk1Entity != null) {
			setViewIdBean(kanbanViewConfFk1Entity);
			this.parentDataSet.updateRelationIndex(kanbanViewConfFk1Entity, this, "VIEW_ID");
		}

		SubView_Components kanbanViewConfFk2Entity = null;

		if(groupingComponentId != null) {
			// Same two-way lookup for the grouping component: GROUPING_COMPONENT_ID is matched
			// against SUBVIEW_COMPONENT_ID, by key when that is the referenced primary key and by
			// predicate otherwise.
			if(SubView_Components.isPrimaryKey("SUBVIEW_COMPONENT_ID")) {
				SubView_Components.SubViewComponentsEntityKey key = new SubView_Components.SubViewComponentsEntityKey(groupingComponentId);
				kanbanViewConfFk2Entity = (SubView_Components)parentDataSet.getEntity(SubView_Components.class.getSimpleName(), key);
			}
			else {
				BeanPredicate kanbanViewConfFk2Predicate = SubView_Components.subviewComponentIdEqual(groupingComponentId);
				kanbanViewConfFk2Entity = (SubView_Components)parentDataSet.getEntity(kanbanViewConfFk2Predicate);
			}
		}



		// The relation is registered under this table's column name, GROUPING_COMPONENT_ID, not
		// the referenced column name.
		if(kanbanViewConfFk2Entity != null) {
			setGroupingComponentIdBean(kanbanViewConfFk2Entity);
			this.parentDataSet.updateRelationIndex(kanbanViewConfFk2Entity, this, "GROUPING_COMPONENT_ID");
		}

	}

	/**
	 * Tests one column against a value with the same operator codes the predicate factories use: 0
	 * equal, 1 not equal, 4 and 5 at-least and greater, 6 and 7 at-most and less, 8 in and 9 not
	 * in.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {

		if("KANBAN_CONF_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				// Equal and not-equal pass the value uncast, while the ordering cases cast it to
				// Long, so a value of another type there throws ClassCastException instead of
				// returning false.
				return BeanPredicateUtil.equal(getKanbanConfId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getKanbanConfId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getKanbanConfId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getKanbanConfId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getKanbanConfId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getKanbanConfId(), (Long) value);
			case 8:
				// In and not-in expect the value to be a Collection; the list-taking factories
				// supply a List, which satisfies that cast.
				return BeanPredicateUtil.in(getKanbanConfId(), (Collection )value);
			case 9:
				return BeanPredicateUtil.notIn(getKanbanConfId(), (Collection )value);
			}
		}
		else if("VIEW_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getViewId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getViewId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getViewId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getViewId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getViewId(), (Collection )value);
			case 9:
				return BeanPredicateUtil.notIn(getViewId(), (Collection )value);
			}
		}
		else if("GROUPING_COMPONENT_ID".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getGroupingComponentId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getGroupingComponentId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getGroupingComponentId(), (Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getGroupingComponentId(), (Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getGroupingComponentId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getGroupingComponentId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getGroupingComponentId(), (Collection )value);
			case 9:
				return BeanPredicateUtil.notIn(getGroupingComponentId(), (Collection )value);
			}
		}
		else if("SHOW_GROUP_COUNT".equals(columnName)) {
			// The boolean column handles only codes 0, 1, 8 and 9; an ordering code falls out of
			// the switch and ends at the final false.
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getShowGroupCount(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getShowGroupCount(), value);
			case 8:
				return BeanPredicateUtil.in(getShowGroupCount(), (Collection )value);
			case 9:
				return BeanPredicateUtil.notIn(getShowGroupCount(), (Collection )value);
			}
		}
		else if("FEATURE_PROPERTY".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getFeatureProperty(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getFeatureProperty(), value);
			case 4:
				// Integer columns cast the value to Integer for ordering, so passing a Long here
				// throws ClassCastException.
				return BeanPredicateUtil.greaterThanOrEqual(getFeatureProperty(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFeatureProperty(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFeatureProperty(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getFeatureProperty(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getFeatureProperty(), (Collection )value);
			case 9:
				return BeanPredicateUtil.notIn(getFeatureProperty(), (Collection )value);
			}
		}
		else if("FILTER_TYPE".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getFilterType(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getFilterType(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getFilterType(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getFilterType(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getFilterType(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getFilterType(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getFilterType(), (Collection )value);
			case 9:
				return BeanPredicateUtil.notIn(getFilterType(), (Collection )value);
			}
		}
		else if("SORT_ORDER".equals(columnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(getSortOrder(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getSortOrder(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getSortOrder(), (Integer)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getSortOrder(), (Integer)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getSortOrder(), (Integer) value);
			case 7:
				return BeanPredicateUtil.lessThan(getSortOrder(), (Integer) value);
			case 8:
				return BeanPredicateUtil.in(getSortOrder(), (Collection )value);
			case 9:
				return BeanPredicateUtil.notIn(getSortOrder(), (Collection )value);
			}
		}

		// Reached for an unknown column name or any operator code a column does not handle, such
		// as 2 or 3, so those cases read as "no match".
		return false;
	}

	/**
	 * Equality is decided by KANBAN_CONF_ID alone, so two beans with the same id but different
	 * view, grouping or sort values are equal.
	 */
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this==object) {
			return true;
		}
		if (!(object instanceof Kanban_View_Conf)) {
			return false;
		}

		Kanban_View_Conf passedKanban_View_Conf = (Kanban_View_Conf) object;

		boolean isPassedKanbanConfIdNull = (passedKanban_View_Conf.getKanbanConfId()==null);

		boolean isThisKanbanConfIdNull = (this.kanbanConfId == null);

		// Both ids present: equal only when the ids are equal.
		if (!isPassedKanbanConfIdNull && !isThisKanbanConfIdNull) {
			if (!(passedKanban_View_Conf).getKanbanConfId().equals(this.kanbanConfId)) {
				return false;
			}
		}
		else if (isPassedKanbanConfIdNull ^ isThisKanbanConfIdNull){
			// Exactly one id null means unequal; both null falls through to true, so two beans
			// without an id compare equal.
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Computed once and then served from the cache, so the id should be set before the bean is
		// placed in a hash-based collection.
		if(this.hashCode == -1) {
			if (this.kanbanConfId==null) {
			}
			else {
				// Adds the id's hash to the -1 start value: id 10 has hash 10, giving 9. A null id
				// leaves -1, and id 0 also gives -1, so those cases recompute to the same -1 on
				// each call.
				hashCode += this.kanbanConfId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {
		String EQUAL="=";
		String COMMA=",";
		StringBuilder buffer=new StringBuilder();
		// Prints every column in table order, with nulls as "null", e.g.
		// Kanban_View_Conf={KANBAN_CONF_ID=5,VIEW_ID=null,...,SORT_ORDER=3}.
		buffer.append(getTableNameInDataBase()).append(EQUAL).append("{");
		buffer.append("KANBAN_CONF_ID").append(EQUAL).append(getKanbanConfId()).append(COMMA);
		buffer.append("VIEW_ID").append(EQUAL).append(getViewId()).append(COMMA);
		buffer.append("GROUPING_COMPONENT_ID").append(EQUAL).append(getGroupingComponentId()).append(COMMA);
		buffer.append("SHOW_GROUP_COUNT").append(EQUAL).append(getShowGroupCount()).append(COMMA);
		buffer.append("FEATURE_PROPERTY").append(EQUAL).append(getFeatureProperty()).append(COMMA);
		buffer.append("FILTER_TYPE").append(EQUAL).append(getFilterType()).append(COMMA);
		buffer.append("SORT_ORDER").append(EQUAL).append(getSortOrder());
		buffer.append("}");
		return buffer.toString();
	}


	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{

		// Fields are written in the order readExternal reads them, and that order must stay
		// identical in both methods. A null field costs 1 byte, a present Long 9, a Boolean 2 and
		// an Integer 5, so a full record is 44 bytes and an all-null one is 7. parentDataSet, the
		// linked beans and the cached hash are not written.
		if (kanbanConfId==null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.kanbanConfId);
		}

		if (viewId==null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.viewId);
		}

		if (groupingComponentId==null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeLong(this.groupingComponentId);
		}

		if (showGroupCount==null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeBoolean(this.showGroupCount);
		}

		if (featureProperty==null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(this.featureProperty);
		}

		if (filterType==null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(this.filterType);
		}

		if (sortOrder==null) {
			out.writeByte(112);
		}
		else {
			out.writeByte(115);
			out.writeInt(this.sortOrder);
		}

	}

	/**
	 * Reads the seven fields in the order writeExternal wrote them; any marker other than 112 is
	 * taken to mean a value follows.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException{
		//kanbanConfId
		if (in.readByte()!= 112) {
			// When the marker is 112 nothing is assigned, so the field keeps the null it had from
			// the no-arg constructor.
			this.kanbanConfId=(Long) in.readLong();
		}

		//viewId
		if (in.readByte()!= 112) {
			this.viewId=(Long) in.readLong();
		}

		//groupingComponentId
		if (in.readByte()!= 112) {
			this.groupingComponentId=(Long) in.readLong();
		}

		//showGroupCount
		if (in.readByte()!= 112) {
			this.showGroupCount=(Boolean) in.readBoolean();
		}

		//featureProperty
		if (in.readByte()!= 112) {
			this.featureProperty=(Integer) in.readInt();
		}

		//filterType
		if (in.readByte()!= 112) {
			this.filterType=(Integer) in.readInt();
		}

		//sortOrder
		if (in.readByte()!= 112) {
			this.sortOrder=(Integer) in.readInt();
		}

	}

	/**
	 * Builds a predicate on KANBAN_CONF_ID with operator code 0; the factories below differ only
	 * in column and code, and each code matches a case in evaluate.
	 */
	public static BeanPredicate kanbanConfIdEqual(Long kanbanConfId) {
		return new BeanPredicate("Kanban_View_Conf","KANBAN_CONF_ID",kanbanConfId,0);
	}

	public static BeanPredicate kanbanConfIdGreaterThanOrEqual(Long kanbanConfId) {
		return new BeanPredicate("Kanban_View_Conf","KANBAN_CONF_ID",kanbanConfId,4);
	}

	public static BeanPredicate kanbanConfIdGreaterThan(Long kanbanConfId) {
		return new BeanPredicate("Kanban_View_Conf","KANBAN_CONF_ID",kanbanConfId,5);
	}

	/**
	 * The list-taking factories use codes 8 and 9, which evaluate treats as membership in the
	 * given collection.
	 */
	public static BeanPredicate kanbanConfIdIn(List<Long> kanbanConfId) {
		return new BeanPredicate("Kanban_View_Conf","KANBAN_CONF_ID",kanbanConfId,8);
	}

	public static BeanPredicate kanbanConfIdLessThanOrEqual(Long kanbanConfId) {
		return new BeanPredicate("Kanban_View_Conf","KANBAN_CONF_ID",kanbanConfId,6);
	}

	public static BeanPredicate kanbanConfIdLessThan(Long kanbanConfId) {
		return new BeanPredicate("Kanban_View_Conf","KANBAN_CONF_ID",kanbanConfId,7);
	}

	public static BeanPredicate kanbanConfIdNotEqual(Long kanbanConfId) {
		return new BeanPredicate("Kanban_View_Conf","KANBAN_CONF_ID",kanbanConfId,1);
	}

	public static BeanPredicate kanbanConfIdNotIn(List<Long> kanbanConfId) {
		return new BeanPredicate("Kanban_View_Conf","KANBAN_CONF_ID",kanbanConfId,9);
	}

	public static BeanPredicate viewIdEqual(Long viewId) {
		return new BeanPredicate("Kanban_View_Conf","VIEW_ID",viewId,0);
	}

	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
		return new BeanPredicate("Kanban_View_Conf","VIEW_ID",viewId,4);
	}

	public static BeanPredicate viewIdGreaterThan(Long viewId) {
		return new BeanPredicate("Kanban_View_Conf","VIEW_ID",viewId,5);
	}

	public static BeanPredicate viewIdIn(List<Long> viewId) {
		return new BeanPredicate("Kanban_View_Conf","VIEW_ID",viewId,8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
		return new BeanPredicate("Kanban_View_Conf","VIEW_ID",viewId,6);
	}

	public static BeanPredicate viewIdLessThan(Long viewId) {
		return new BeanPredicate("Kanban_View_Conf","VIEW_ID",viewId,7);
	}

	public static BeanPredicate viewIdNotEqual(Long viewId) {
		return new BeanPredicate("Kanban_View_Conf","VIEW_ID",viewId,1);
	}

	public static BeanPredicate viewIdNotIn(List<Long> viewId) {
		return new BeanPredicate("Kanban_View_Conf","VIEW_ID",viewId,9);
	}

	public static BeanPredicate groupingComponentIdEqual(Long groupingComponentId) {
		return new BeanPredicate("Kanban_View_Conf","GROUPING_COMPONENT_ID",groupingComponentId,0);
	}

	public static BeanPredicate groupingComponentIdGreaterThanOrEqual(Long groupingComponentId) {
		return new BeanPredicate("Kanban_View_Conf","GROUPING_COMPONENT_ID",groupingComponentId,4);
	}

	public static BeanPredicate groupingComponentIdGreaterThan(Long groupingComponentId) {
		return new BeanPredicate("Kanban_View_Conf","GROUPING_COMPONENT_ID",groupingComponentId,5);
	}

	public static BeanPredicate groupingComponentIdIn(List<Long> groupingComponentId) {
		return new BeanPredicate("Kanban_View_Conf","GROUPING_COMPONENT_ID",groupingComponentId,8);
	}

	public static BeanPredicate groupingComponentIdLessThanOrEqual(Long groupingComponentId) {
		return new BeanPredicate("Kanban_View_Conf","GROUPING_COMPONENT_ID",groupingComponentId,6);
	}

	public static BeanPredicate groupingComponentIdLessThan(Long groupingComponentId) {
		return new BeanPredicate("Kanban_View_Conf","GROUPING_COMPONENT_ID",groupingComponentId,7);
	}

	public static BeanPredicate groupingComponentIdNotEqual(Long groupingComponentId) {
		return new BeanPredicate("Kanban_View_Conf","GROUPING_COMPONENT_ID",groupingComponentId,1);
	}

	public static BeanPredicate groupingComponentIdNotIn(List<Long> groupingComponentId) {
		return new BeanPredicate("Kanban_View_Conf","GROUPING_COMPONENT_ID",groupingComponentId,9);
	}

	/**
	 * Only four factories exist for the boolean column, matching the four operator codes evaluate
	 * supports for it.
	 */
	public static BeanPredicate showGroupCountEqual(Boolean showGroupCount) {
		return new BeanPredicate("Kanban_View_Conf","SHOW_GROUP_COUNT",showGroupCount,0);
	}

	public static BeanPredicate showGroupCountIn(List<Boolean> showGroupCount) {
		return new BeanPredicate("Kanban_View_Conf","SHOW_GROUP_COUNT",showGroupCount,8);
	}

	public static BeanPredicate showGroupCountNotEqual(Boolean showGroupCount) {
		return new BeanPredicate("Kanban_View_Conf","SHOW_GROUP_COUNT",showGroupCount,1);
	}

	public static BeanPredicate showGroupCountNotIn(List<Boolean> showGroupCount) {
		return new BeanPredicate("Kanban_View_Conf","SHOW_GROUP_COUNT",showGroupCount,9);
	}

	/**
	 * Integer columns get the full set of eight factories, with the same codes as the Long
	 * columns.
	 */
	public static BeanPredicate featurePropertyEqual(Integer featureProperty) {
		return new BeanPredicate("Kanban_View_Conf","FEATURE_PROPERTY",featureProperty,0);
	}

	public static BeanPredicate featurePropertyGreaterThanOrEqual(Integer featureProperty) {
		return new BeanPredicate("Kanban_View_Conf","FEATURE_PROPERTY",featureProperty,4);
	}

	public static BeanPredicate featurePropertyGreaterThan(Integer featureProperty) {
		return new BeanPredicate("Kanban_View_Conf","FEATURE_PROPERTY",featureProperty,5);
	}

	public static BeanPredicate featurePropertyIn(List<Integer> featureProperty) {
		return new BeanPredicate("Kanban_View_Conf","FEATURE_PROPERTY",featureProperty,8);
	}

	public static BeanPredicate featurePropertyLessThanOrEqual(Integer featureProperty) {
		return new BeanPredicate("Kanban_View_Conf","FEATURE_PROPERTY",featureProperty,6);
	}

	public static BeanPredicate featurePropertyLessThan(Integer featureProperty) {
		return new BeanPredicate("Kanban_View_Conf","FEATURE_PROPERTY",featureProperty,7);
	}

	public static BeanPredicate featurePropertyNotEqual(Integer featureProperty) {
		return new BeanPredicate("Kanban_View_Conf","FEATURE_PROPERTY",featureProperty,1);
	}

	public static BeanPredicate featurePropertyNotIn(List<Integer> featureProperty) {
		return new BeanPredicate("Kanban_View_Conf","FEATURE_PROPERTY",featureProperty,9);
	}

	public static BeanPredicate filterTypeEqual(Integer filterType) {
		return new BeanPredicate("Kanban_View_Conf","FILTER_TYPE",filterType,0);
	}

	public static BeanPredicate filterTypeGreaterThanOrEqual(Integer filterType) {
		return new BeanPredicate("Kanban_View_Conf","FILTER_TYPE",filterType,4);
	}

	public static BeanPredicate filterTypeGreaterThan(Integer filterType) {
		return new BeanPredicate("Kanban_View_Conf","FILTER_TYPE",filterType,5);
	}

	public static BeanPredicate filterTypeIn(List<Integer> filterType) {
		return new BeanPredicate("Kanban_View_Conf","FILTER_TYPE",filterType,8);
	}

	public static BeanPredicate filterTypeLessThanOrEqual(Integer filterType) {
		return new BeanPredicate("Kanban_View_Conf","FILTER_TYPE",filterType,6);
	}

	public static BeanPredicate filterTypeLessThan(Integer filterType) {
		return new BeanPredicate("Kanban_View_Conf","FILTER_TYPE",filterType,7);
	}

	public static BeanPredicate filterTypeNotEqual(Integer filterType) {
		return new BeanPredicate("Kanban_View_Conf","FILTER_TYPE",filterType,1);
	}

	public static BeanPredicate filterTypeNotIn(List<Integer> filterType) {
		return new BeanPredicate("Kanban_View_Conf","FILTER_TYPE",filterType,9);
	}

	public static BeanPredicate sortOrderEqual(Integer sortOrder) {
		return new BeanPredicate("Kanban_View_Conf","SORT_ORDER",sortOrder,0);
	}

	public static BeanPredicate sortOrderGreaterThanOrEqual(Integer sortOrder) {
		return new BeanPredicate("Kanban_View_Conf","SORT_ORDER",sortOrder,4);
	}

	public static BeanPredicate sortOrderGreaterThan(Integer sortOrder) {
		return new BeanPredicate("Kanban_View_Conf","SORT_ORDER",sortOrder,5);
	}

	public static BeanPredicate sortOrderIn(List<Integer> sortOrder) {
		return new BeanPredicate("Kanban_View_Conf","SORT_ORDER",sortOrder,8);
	}

	public static BeanPredicate sortOrderLessThanOrEqual(Integer sortOrder) {
		return new BeanPredicate("Kanban_View_Conf","SORT_ORDER",sortOrder,6);
	}

	public static BeanPredicate sortOrderLessThan(Integer sortOrder) {
		return new BeanPredicate("Kanban_View_Conf","SORT_ORDER",sortOrder,7);
	}

	public static BeanPredicate sortOrderNotEqual(Integer sortOrder) {
		return new BeanPredicate("Kanban_View_Conf","SORT_ORDER",sortOrder,1);
	}

	public static BeanPredicate sortOrderNotIn(List<Integer> sortOrder) {
		return new BeanPredicate("Kanban_View_Conf","SORT_ORDER",sortOrder,9);
	}

	/**
	 * Joins AppCreator_Views as base to Kanban_View_Conf as reference on VIEW_ID in both tables;
	 * joinType is passed through unchanged.
	 */
	public static Join getViewIdJoin(int joinType) {
		String baseColumns[] = {"VIEW_ID"};
		String refColumns[] = {"VIEW_ID"};
		return new Join("AppCreator_Views", "Kanban_View_Conf", baseColumns, refColumns, joinType);
	}

	/**
	 * Same VIEW_ID pairing with the roles swapped, Kanban_View_Conf as base and AppCreator_Views
	 * as reference.
	 */
	public static Join getReversedViewIdJoin(int joinType) {
		String refColumns[] = {"VIEW_ID"};
		String baseColumns[] = {"VIEW_ID"};
		return new Join("Kanban_View_Conf", "AppCreator_Views", baseColumns, refColumns, joinType);
	}

	/**
	 * Same join as the one-argument form, but each table gets its alias when one is given; a null
	 * or empty alias leaves that table unaliased.
	 */
	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = {"VIEW_ID"};
		String refColumns[] = {"VIEW_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("AppCreator_Views", baseTableAlias) : new Table("AppCreator_Views");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Kanban_View_Conf", refTableAlias) : new Table("Kanban_View_Conf");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to Kanban_View_Conf and refTableAlias to AppCreator_Views, the
	 * reverse of the unreversed form.
	 */
	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias,String refTableAlias) {
		String refColumns[] = {"VIEW_ID"};
		String baseColumns[] = {"VIEW_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("AppCreator_Views", refTableAlias) : new Table("AppCreator_Views");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Kanban_View_Conf", baseTableAlias) : new Table("Kanban_View_Conf");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Column names differ between the tables, so position matters: SUBVIEW_COMPONENT_ID on
	 * SubView_Components is paired with GROUPING_COMPONENT_ID on Kanban_View_Conf.
	 */
	public static Join getGroupingComponentIdJoin(int joinType) {
		String baseColumns[] = {"SUBVIEW_COMPONENT_ID"};
		String refColumns[] = {"GROUPING_COMPONENT_ID"};
		return new Join("SubView_Components", "Kanban_View_Conf", baseColumns, refColumns, joinType);
	}

	/**
	 * Swaps both the tables and the column arrays, so GROUPING_COMPONENT_ID stays with
	 * Kanban_View_Conf and SUBVIEW_COMPONENT_ID with SubView_Components.
	 */
	public static Join getReversedGroupingComponentIdJoin(int joinType) {
		String refColumns[] = {"SUBVIEW_COMPONENT_ID"};
		String baseColumns[] = {"GROUPING_COMPONENT_ID"};
		return new Join("Kanban_View_Conf", "SubView_Components", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliased form of the grouping join; a null or empty alias leaves that table unaliased.
	 */
	public static Join getGroupingComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = {"SUBVIEW_COMPONENT_ID"};
		String refColumns[] = {"GROUPING_COMPONENT_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("SubView_Components", baseTableAlias) : new Table("SubView_Components");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Kanban_View_Conf", refTableAlias) : new Table("Kanban_View_Conf");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed aliased form baseTableAlias names Kanban_View_Conf and refTableAlias names
	 * SubView_Components.
	 */
	public static Join getReversedGroupingComponentIdJoin(int joinType, String baseTableAlias,String refTableAlias) {
		String refColumns[] = {"SUBVIEW_COMPONENT_ID"};
		String baseColumns[] = {"GROUPING_COMPONENT_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("SubView_Components", refTableAlias) : new Table("SubView_Components");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Kanban_View_Conf", baseTableAlias) : new Table("Kanban_View_Conf");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
