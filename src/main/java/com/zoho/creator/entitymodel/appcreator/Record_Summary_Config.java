/*
 * Holds one row of the Record_Summary_Config table as a bean with three Long columns:
 * RECORD_SUMMARY_ID as the only key, plus TEMPLATE_ID and VIEW_ID. It also links that row to its
 * Template_Config and AppCreator_Views rows. Values come in through update from a Row or an
 * EntityRow, or through readExternal, and leave through get, toString and writeExternal. Once the
 * ids are set and the bean belongs to an EntityDataSet, updateRelations finds the referenced beans
 * in that set and records the links in the set's relation index. In-memory filtering goes through
 * evaluate and the static BeanPredicate factories, which share one set of integer operator codes,
 * while the static Join builders describe the same two foreign keys for queries.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Record_Summary_Config implements Entity, Externalizable {
	/**
	 * Key value object for the entity's single primary-key column; getPrimaryKey builds one so the
	 * data set can look this bean up by its id.
	 */
	public static class RecordSummaryConfigEntityKey implements Entity.EntityKey {
		private final long recordSummaryId;

		/**
		 * Computed once in the constructor, since the id is final and cannot change afterwards.
		 */
		private final int hashCode;

		public RecordSummaryConfigEntityKey(long recordSummaryId) {
			super();

			this.recordSummaryId = recordSummaryId;

			hashCode = Long.hashCode(recordSummaryId);
		}

		/**
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}

			// Compares exact classes, so a subclass key holding the same id is not equal.
			if (object == null || getClass() != object.getClass()) {
				return false;
			}

			final RecordSummaryConfigEntityKey passedEntityKey = (RecordSummaryConfigEntityKey) object;

			if (recordSummaryId != passedEntityKey.recordSummaryId) {
				return false;
			}

			return true;
		}

		/**
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			return hashCode;
		}

		/**
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// For id 42 this gives "[42]".
			return "[" + recordSummaryId + "]";
		}
	}

	static final long serialVersionUID = 138450133L;

	/**
	 * Lazily computed hash in which -1 means not computed yet; every constructor resets it, so a
	 * copy or a newly built bean never reuses an old value.
	 */
	private int hashCode = -1;

	/**
	 * The data set this bean belongs to; updateRelations resolves foreign keys only against it,
	 * and writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor that Externalizable needs for readExternal; parentDataSet stays
	 * null until setParentDataSet is called.
	 */
	public Record_Summary_Config() {
		super();

		hashCode = -1;
	}

	public Record_Summary_Config(EntityDataSet parentDataSet) {
		super();

		this.parentDataSet = parentDataSet;

		hashCode = -1;
	}

	/**
	 * Copies only the three column values; the resolved beans and the cached hash are not carried
	 * over, so updateRelations must run again in the new data set to relink.
	 */
	public Record_Summary_Config(EntityDataSet parentDataSet, Record_Summary_Config source) {
		super();

		this.parentDataSet = parentDataSet;

		hashCode = -1;

		recordSummaryId = source.getRecordSummaryId();

		templateId = source.getTemplateId();

		viewId = source.getViewId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Record_Summary_Config(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Record_Summary_Config";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// recordSummaryId is unboxed here, so calling this while it is null throws
		// NullPointerException.
		return new RecordSummaryConfigEntityKey(recordSummaryId);
	}

	public Row getRowWithPK() {
		// The row carries only the key column, which identifies this record but holds none of its
		// other values.
		Row row = new Row("Record_Summary_Config");

		row.set("RECORD_SUMMARY_ID", recordSummaryId);

		return row;
	}

	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;

		Column RECORD_SUMMARY_IDColumn = new Column("Record_Summary_Config", "RECORD_SUMMARY_ID");
		// Pairs the key column with the current id using code 0, the same code that evaluate and
		// recordSummaryIdEqual treat as equality.
		pkCriteria = new Criteria(RECORD_SUMMARY_IDColumn, recordSummaryId, 0);

		return pkCriteria;
	}

	/**
	 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {
			"RECORD_SUMMARY_ID"
	};

	private Long recordSummaryId;

	private Long templateId;

	private Long viewId;

	/**
	 * Resolved by updateRelations from templateId; stays null if templateId is null or no matching
	 * bean is in the data set.
	 */
	private Template_Config templateIdBean;

	private AppCreator_Views viewIdBean;

	/**
	 * Returns the shared array itself, so a caller that writes into it changes what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("RECORD_SUMMARY_ID") gives true, but
	 * ("RECORD_SUMMARY_ID", "VIEW_ID") gives false. With no arguments the loop never runs and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String... keys) {

		for (int i = 0; i < keys.length; i++) {
			if (ArrayUtils.contains(pkColumns, keys[i]) == false) {
				return false;
			}
		}

		return true;
	}

	public Object get(String columnName) {
		if ("RECORD_SUMMARY_ID".equals(columnName)) {
			return getRecordSummaryId();
		}
		if ("TEMPLATE_ID".equals(columnName)) {
			return getTemplateId();
		}
		if ("VIEW_ID".equals(columnName)) {
			return getViewId();
		}

		// An unknown column name also yields null, so a caller cannot tell it apart from a column
		// whose value is null.
		return null;
	}

	public void setRecordSummaryId(Long recordSummaryId) {
		this.recordSummaryId = recordSummaryId;
	}

	public Long getRecordSummaryId() {
		return recordSummaryId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}

	public Long getViewId() {
		return viewId;
	}

	public void setTemplateIdBean(Template_Config templateIdBean) {
		this.templateIdBean = templateIdBean;
	}

	public Template_Config getTemplateIdBean() {
		return templateIdBean;
	}

	public void setViewIdBean(AppCreator_Views viewIdBean) {
		this.viewIdBean = viewIdBean;
	}

	public AppCreator_Views getViewIdBean() {
		return viewIdBean;
	}

	public static Predicate getPKPredicate(Long recordSummaryId) {
		// Wraps the single key predicate in an all-of predicate, so the result matches exactly
		// when recordSummaryIdEqual does.
		return PredicateUtils.allPredicate(new Predicate[] {
			recordSummaryIdEqual(recordSummaryId)});
	}

	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves every field as it was.
		if (row == null) {
			return;
		}

		if (!(row.getOriginalTableName().equals(this.getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		// All three columns are overwritten, so a column that the row holds as null clears the
		// field; each value must be a Long or the cast throws ClassCastException.
		setRecordSummaryId((Long) row.get("RECORD_SUMMARY_ID"));

		setTemplateId((Long) row.get("TEMPLATE_ID"));

		setViewId((Long) row.get("VIEW_ID"));
	}

	/**
	 * Unlike update(Row), missing columns here leave their fields untouched; indexes 0, 1 and 2
	 * map to RECORD_SUMMARY_ID, TEMPLATE_ID and VIEW_ID in that order.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row != null) {
			if (!(row.getTableName().equals(this.getTableNameInDataBase()))) {
				throw new IllegalArgumentException("Table names do not match");
			}

			if (row.allColumnValuesPresent()) {
				setRecordSummaryId((Long) row.get(0));

				setTemplateId((Long) row.get(1));

				setViewId((Long) row.get(2));
			} else {
				// Partial row: only columns that carry a value are copied, and a column absent
				// from the row keeps its current field value.
				if (row.isColumnValuePresent(0)) {
					setRecordSummaryId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					setTemplateId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					setViewId((Long) row.get(2));
				}
			}
		}
	}

	@Override
	public void updateRelations() {

		/*
		 * Finding relation Record_Summary_Config(TEMPLATE_ID) ->
		 * Template_Config(TEMPLATE_ID)
		 */
		Template_Config recordSummaryConfigFkEntity = null;
		// With a null templateId no lookup happens and templateIdBean keeps whatever it held
		// before; parentDataSet must be set whenever an id is non-null, or the lookup throws
		// NullPointerException.
		if (templateId != null) {
			BeanPredicate recordSummaryConfigFkPredicate;

			// When TEMPLATE_ID is the key of Template_Config, the bean is fetched directly by key;
			// otherwise the data set is searched with an equality predicate on that column.
			if (Template_Config.isPrimaryKey("TEMPLATE_ID")) {
				Template_Config.TemplateConfigEntityKey key =
					new Template_Config.TemplateConfigEntityKey(
						templateId);
				recordSummaryConfigFkEntity =
					(Template_Config) parentDataSet.getEntity(
						"Template_Config", key);
			} else {
				recordSummaryConfigFkPredicate =
					Template_Config.templateIdEqual(
						templateId);
				recordSummaryConfigFkEntity =
					(Template_Config) parentDataSet.getEntity(
						recordSummaryConfigFkPredicate);
			}
		}

		// The bean is set and the relation index updated only when a match was found, so a failed
		// lookup leaves both unchanged.
		if (recordSummaryConfigFkEntity != null) {
			setTemplateIdBean(recordSummaryConfigFkEntity);

			parentDataSet.updateRelationIndex(recordSummaryConfigFkEntity, this,
					"TEMPLATE_ID");
		}

		/*
		 * Finding relation Record_Summary_Config(VIEW_ID) ->
		 * AppCreator_Views(VIEW_ID)
		 */
		AppCreator_Views recordSummaryConfigFk1Entity = null;
		// Same resolution as for the template, here for VIEW_ID against AppCreator_Views, falling
		// back to a predicate search when VIEW_ID is not that table's key.
		if (viewId != null) {
			BeanPredicate recordSummaryConfigFk1Predicate;

			if (AppCreator_Views.isPrimaryKey("VIEW_ID")) {
				AppCreator_Views.AppCreatorViewsEntityKey key =
					new AppCreator_Views.AppCreatorViewsEntityKey(
						viewId);
				recordSummaryConfigFk1Entity =
					(AppCreator_Views) parentDataSet.getEntity(
						"AppCreator_Views", key);
			} else {
				recordSummaryConfigFk1Predicate =
					AppCreator_Views.viewIdEqual(
						viewId);
				recordSummaryConfigFk1Entity =
					(AppCreator_Views) parentDataSet.getEntity(
						recordSummaryConfigFk1Predicate);
			}
		}

		if (recordSummaryConfigFk1Entity != null) {
			setViewIdBean(recordSummaryConfigFk1Entity);

			parentDataSet.updateRelationIndex(recordSummaryConfigFk1Entity,
					this, "VIEW_ID");
		}

	}

	/**
	 * Compares one column's current value against value using the codes the static factories use:
	 * 0 equal, 1 not equal, 4 at least, 5 greater than, 6 at most, 7 less than, 8 in and 9 not in.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if ("RECORD_SUMMARY_ID".equals(columnName)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getRecordSummaryId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getRecordSummaryId(),
							value);
				}
				// For codes 4 to 7 value must be a Long, and for 8 and 9 a Collection, or the cast
				// throws ClassCastException.
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(
						getRecordSummaryId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getRecordSummaryId(),
							(Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(
						getRecordSummaryId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getRecordSummaryId(),
							(Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(getRecordSummaryId(),
							(Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getRecordSummaryId(),
							(Collection) value);
				}
			}
		} else if ("TEMPLATE_ID".equals(columnName)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getTemplateId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getTemplateId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getTemplateId(),
							(Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getTemplateId(),
							(Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getTemplateId(),
							(Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getTemplateId(),
							(Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(getTemplateId(),
							(Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getTemplateId(),
							(Collection) value);
				}
			}
		} else if ("VIEW_ID".equals(columnName)) {
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(getViewId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(getViewId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(getViewId(),
							(Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(getViewId(),
							(Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(getViewId(),
							(Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(getViewId(),
							(Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(getViewId(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(getViewId(),
							(Collection) value);
				}
			}
		}

		// Reached for an unknown column name or for any operator code not handled above, such as 2
		// or 3, so those always evaluate to false.
		return false;
	}

	/**
	 * Equality depends on RECORD_SUMMARY_ID alone: two beans with the same id but different
	 * template or view ids are equal, and two beans whose ids are both null are equal too.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}

		if (this == object) {
			return true;
		}

		if (!(object instanceof Record_Summary_Config)) {
			return false;
		}

		final Record_Summary_Config passedRecord_Summary_Config = (Record_Summary_Config) object;

		boolean isPassedRecordSummaryIdNull =
			passedRecord_Summary_Config.getRecordSummaryId() == null;

		boolean isThisRecordSummaryIdNull = recordSummaryId == null;

		if ((!isPassedRecordSummaryIdNull)
			&& (!isThisRecordSummaryIdNull)) {
			if (!(passedRecord_Summary_Config.getRecordSummaryId().equals(
					recordSummaryId))) {
				return false;
			}
		} else if (isPassedRecordSummaryIdNull != isThisRecordSummaryIdNull) {
			return false;
		}

		return true;
	}

	/**
	 * Computed on the first call as -1 plus the id's hash and then kept, so id 5 gives 4. A later
	 * setRecordSummaryId does not refresh it, so the id must not change while the bean sits in a
	 * hash-based collection. With a null id, or id 0 (-1 + 0), the result is -1 and is recomputed
	 * on every call.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if (recordSummaryId != null) {
				hashCode = hashCode + recordSummaryId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Returns a string representation of this instance. The output will be in
	 * the format {@code <TABLE_NAME>={<COLUMN>=<VALUE>,...}}
	 *
	 * @return a string
	 */
	public String toString() {
		final String equal = "=";
		final String comma = ",";

		StringBuilder sb = new StringBuilder();
		// Null values print as "null", for example
		// Record_Summary_Config={RECORD_SUMMARY_ID=7,TEMPLATE_ID=null,VIEW_ID=3}.
		sb.append(getTableNameInDataBase())
		  .append(equal)
		  .append("{")
		  .append("RECORD_SUMMARY_ID")
		  .append(equal)
		  .append(getRecordSummaryId())
		  .append(comma)
		  .append("TEMPLATE_ID")
		  .append(equal)
		  .append(getTemplateId())
		  .append(comma)
		  .append("VIEW_ID")
		  .append(equal)
		  .append(getViewId())
		  .append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * long value. A bean holding only recordSummaryId 9 writes 's', the long 9, 'p', 'p', and
	 * readExternal must read back in the same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if (recordSummaryId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');

			out.writeLong(recordSummaryId);
		}

		if (templateId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');

			out.writeLong(templateId);
		}

		if (viewId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');

			out.writeLong(viewId);
		}
	}

	/**
	 * Reads the markers in the order writeExternal wrote them, and any marker other than 'p' is
	 * followed by a long. A null column leaves the field as it was, which is null after the no-arg
	 * constructor. parentDataSet and the related beans are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {

		if (in.readByte() == 'p') {

		} else {
			recordSummaryId = in.readLong();
		}

		if (in.readByte() == 'p') {

		} else {
			templateId = in.readLong();
		}

		if (in.readByte() == 'p') {

		} else {
			viewId = in.readLong();
		}
	}

	/**
	 * Builds a filter on this table's key column with code 0, the code evaluate treats as
	 * equality; the other factories differ only in column and code.
	 */
	public static BeanPredicate recordSummaryIdEqual(Long recordSummaryId) {
		return new BeanPredicate("Record_Summary_Config", "RECORD_SUMMARY_ID",
				recordSummaryId, 0);
	}

	public static BeanPredicate recordSummaryIdGreaterThanOrEqual(
		Long recordSummaryId) {
		return new BeanPredicate("Record_Summary_Config", "RECORD_SUMMARY_ID",
				recordSummaryId, 4);
	}

	public static BeanPredicate recordSummaryIdGreaterThan(Long recordSummaryId) {
		return new BeanPredicate("Record_Summary_Config", "RECORD_SUMMARY_ID",
				recordSummaryId, 5);
	}

	/**
	 * The in and not-in factories take a List, matching evaluate's cast of the value to a
	 * Collection for codes 8 and 9.
	 */
	public static BeanPredicate recordSummaryIdIn(List<Long> recordSummaryId) {
		return new BeanPredicate("Record_Summary_Config", "RECORD_SUMMARY_ID",
				recordSummaryId, 8);
	}

	public static BeanPredicate recordSummaryIdLessThanOrEqual(
		Long recordSummaryId) {
		return new BeanPredicate("Record_Summary_Config", "RECORD_SUMMARY_ID",
				recordSummaryId, 6);
	}

	public static BeanPredicate recordSummaryIdLessThan(Long recordSummaryId) {
		return new BeanPredicate("Record_Summary_Config", "RECORD_SUMMARY_ID",
				recordSummaryId, 7);
	}

	public static BeanPredicate recordSummaryIdNotEqual(Long recordSummaryId) {
		return new BeanPredicate("Record_Summary_Config", "RECORD_SUMMARY_ID",
				recordSummaryId, 1);
	}

	public static BeanPredicate recordSummaryIdNotIn(List<Long> recordSummaryId) {
		return new BeanPredicate("Record_Summary_Config", "RECORD_SUMMARY_ID",
				recordSummaryId, 9);
	}

	public static BeanPredicate templateIdEqual(Long templateId) {
		return new BeanPredicate("Record_Summary_Config", "TEMPLATE_ID",
				templateId, 0);
	}

	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId) {
		return new BeanPredicate("Record_Summary_Config", "TEMPLATE_ID",
				templateId, 4);
	}

	public static BeanPredicate templateIdGreaterThan(Long templateId) {
		return new BeanPredicate("Record_Summary_Config", "TEMPLATE_ID",
				templateId, 5);
	}

	public static BeanPredicate templateIdIn(List<Long> templateId) {
		return new BeanPredicate("Record_Summary_Config", "TEMPLATE_ID",
				templateId, 8);
	}

	public static BeanPredicate templateIdLessThanOrEqual(Long templateId) {
		return new BeanPredicate("Record_Summary_Config", "TEMPLATE_ID",
				templateId, 6);
	}

	public static BeanPredicate templateIdLessThan(Long templateId) {
		return new BeanPredicate("Record_Summary_Config", "TEMPLATE_ID",
				templateId, 7);
	}

	public static BeanPredicate templateIdNotEqual(Long templateId) {
		return new BeanPredicate("Record_Summary_Config", "TEMPLATE_ID",
				templateId, 1);
	}

	public static BeanPredicate templateIdNotIn(List<Long> templateId) {
		return new BeanPredicate("Record_Summary_Config", "TEMPLATE_ID",
				templateId, 9);
	}

	public static BeanPredicate viewIdEqual(Long viewId) {
		return new BeanPredicate("Record_Summary_Config", "VIEW_ID", viewId,
				0);
	}

	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId) {
		return new BeanPredicate("Record_Summary_Config", "VIEW_ID", viewId,
				4);
	}

	public static BeanPredicate viewIdGreaterThan(Long viewId) {
		return new BeanPredicate("Record_Summary_Config", "VIEW_ID", viewId,
				5);
	}

	public static BeanPredicate viewIdIn(List<Long> viewId) {
		return new BeanPredicate("Record_Summary_Config", "VIEW_ID", viewId,
				8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(Long viewId) {
		return new BeanPredicate("Record_Summary_Config", "VIEW_ID", viewId,
				6);
	}

	public static BeanPredicate viewIdLessThan(Long viewId) {
		return new BeanPredicate("Record_Summary_Config", "VIEW_ID", viewId,
				7);
	}

	public static BeanPredicate viewIdNotEqual(Long viewId) {
		return new BeanPredicate("Record_Summary_Config", "VIEW_ID", viewId,
				1);
	}

	public static BeanPredicate viewIdNotIn(List<Long> viewId) {
		return new BeanPredicate("Record_Summary_Config", "VIEW_ID", viewId,
				9);
	}

	/**
	 * Join with Template_Config as base and Record_Summary_Config as referenced table, matched on
	 * TEMPLATE_ID; joinType is passed through unchanged.
	 */
	public static com.adventnet.ds.query.Join getTemplateIdJoin(int joinType) {
		String[] baseColumns = new String[] {"TEMPLATE_ID"};
		String[] refColumns = new String[] {"TEMPLATE_ID"};

		return new com.adventnet.ds.query.Join("Template_Config",
				"Record_Summary_Config", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the two tables swapped, so Record_Summary_Config becomes the base.
	 */
	public static com.adventnet.ds.query.Join getReversedTemplateIdJoin(
		int joinType) {
		String[] refColumns = new String[] {"TEMPLATE_ID"};
		String[] baseColumns = new String[] {"TEMPLATE_ID"};

		return new com.adventnet.ds.query.Join("Record_Summary_Config",
				"Template_Config", baseColumns, refColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getTemplateIdJoin(int joinType,
		String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {"TEMPLATE_ID"};
		String[] refColumns = new String[] {"TEMPLATE_ID"};
		Table baseTable;
		Table refTable;

		// A null or empty alias gives a plain table without an alias.
		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable =
				new Table("Template_Config",
					baseTableAlias);
		} else {
			baseTable =
				new Table("Template_Config");
		}

		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable =
				new Table("Record_Summary_Config",
					refTableAlias);
		} else {
			refTable =
				new Table("Record_Summary_Config");
		}

		return new com.adventnet.ds.query.Join(baseTable, refTable,
				baseColumns, refColumns, joinType);
	}

	/**
	 * In the reversed form, baseTableAlias names Record_Summary_Config and refTableAlias names
	 * Template_Config.
	 */
	public static com.adventnet.ds.query.Join getReversedTemplateIdJoin(
		int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {"TEMPLATE_ID"};
		String[] baseColumns = new String[] {"TEMPLATE_ID"};
		Table baseTable;
		Table refTable;

		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable =
				new Table("Template_Config",
					refTableAlias);
		} else {
			refTable =
				new Table("Template_Config");
		}

		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable =
				new Table("Record_Summary_Config",
					baseTableAlias);
		} else {
			baseTable =
				new Table("Record_Summary_Config");
		}

		return new com.adventnet.ds.query.Join(baseTable, refTable,
				baseColumns, refColumns, joinType);
	}

	/**
	 * Same pattern as the template joins, for VIEW_ID with AppCreator_Views as base.
	 */
	public static com.adventnet.ds.query.Join getViewIdJoin(int joinType) {
		String[] baseColumns = new String[] {"VIEW_ID"};
		String[] refColumns = new String[] {"VIEW_ID"};

		return new com.adventnet.ds.query.Join("AppCreator_Views",
				"Record_Summary_Config", baseColumns, refColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getReversedViewIdJoin(
		int joinType) {
		String[] refColumns = new String[] {"VIEW_ID"};
		String[] baseColumns = new String[] {"VIEW_ID"};

		return new com.adventnet.ds.query.Join("Record_Summary_Config",
				"AppCreator_Views", baseColumns, refColumns, joinType);
	}

	public static com.adventnet.ds.query.Join getViewIdJoin(int joinType,
		String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {"VIEW_ID"};
		String[] refColumns = new String[] {"VIEW_ID"};
		Table baseTable;
		Table refTable;

		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable =
				new Table("AppCreator_Views",
					baseTableAlias);
		} else {
			baseTable =
				new Table("AppCreator_Views");
		}

		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable =
				new Table("Record_Summary_Config",
					refTableAlias);
		} else {
			refTable =
				new Table("Record_Summary_Config");
		}

		return new com.adventnet.ds.query.Join(baseTable, refTable,
				baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias applies to Record_Summary_Config and refTableAlias to AppCreator_Views.
	 */
	public static com.adventnet.ds.query.Join getReversedViewIdJoin(
		int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {"VIEW_ID"};
		String[] baseColumns = new String[] {"VIEW_ID"};
		Table baseTable;
		Table refTable;

		if ((refTableAlias != null) && (!refTableAlias.isEmpty())) {
			refTable =
				new Table("AppCreator_Views",
					refTableAlias);
		} else {
			refTable =
				new Table("AppCreator_Views");
		}

		if ((baseTableAlias != null) && (!baseTableAlias.isEmpty())) {
			baseTable =
				new Table("Record_Summary_Config",
					baseTableAlias);
		} else {
			baseTable =
				new Table("Record_Summary_Config");
		}

		return new com.adventnet.ds.query.Join(baseTable, refTable,
				baseColumns, refColumns, joinType);
	}

}
