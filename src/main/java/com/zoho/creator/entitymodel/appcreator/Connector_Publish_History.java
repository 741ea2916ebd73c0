/*
 * Holds one row of the Connector_Publish_History table (history id, production connector id, patch
 * type, components, description, published time and publisher) as a mutable bean tied to an
 * EntityDataSet. The fields are filled from a persistence Row or a positional EntityRow and read
 * back by column name through get and evaluate. updateRelations links the PRODUCTION_CONNECTOR_ID
 * value to a Service_Version entity held by the same parent dataset. Identity, hashing and the
 * primary key rest on historyId alone. Static factories build BeanPredicate filters and Join
 * objects for queries, and the Externalizable methods stream the seven column values in one fixed
 * order.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Table;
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
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Connector_Publish_History implements Entity, Externalizable {
	static final long serialVersionUID = -607991778;
	/**
	 * Cache for hashCode(); -1 means not yet computed, so every constructor resets it to -1.
	 */
	private int hashCode = -1;
	/**
	 * Dataset this entity belongs to; updateRelations looks up related entities through it, so it
	 * must be set before that call whenever productionConnectorId is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-arg constructor, which Externalizable needs so readExternal can rebuild an
	 * instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public Connector_Publish_History() {
		hashCode = -1;
	}

	public Connector_Publish_History(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the seven column values from e into a new entity owned by parentDataSet;
	 * productionConnectorIdBean is not copied, so the copy needs its own updateRelations call to
	 * be linked again.
	 */
	public Connector_Publish_History(EntityDataSet parentDataSet, Connector_Publish_History e) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		setHistoryId(e.getHistoryId());
		setProductionConnectorId(e.getProductionConnectorId());
		setPatchType(e.getPatchType());
		setComponents(e.getComponents());
		setDescription(e.getDescription());
		setPublishedTime(e.getPublishedTime());
		setPublishedBy(e.getPublishedBy());
	}

	/**
	 * Immutable lookup key built from historyId alone; it is what getPrimaryKey returns and what a
	 * dataset can use to find this entity.
	 */
	public static class ConnectorPublishHistoryEntityKey implements EntityKey {
		private final long historyId;

		private final int hashCode;

		public ConnectorPublishHistoryEntityKey(long historyId) {
			this.historyId = historyId;
			// The hash is computed once here because historyId is final, so hashCode() only
			// returns the stored value.
			hashCode = Long.hashCode(historyId);
		}

		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			} else if(object == null || getClass() != object.getClass()) {
				return false;
			} else {
				ConnectorPublishHistoryEntityKey passedEntityKey = (ConnectorPublishHistoryEntityKey) object;
				if(historyId != passedEntityKey.historyId) {
					return false;
				}
			}

			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString() {
			// Gives the id in square brackets, e.g. historyId 42 prints as "[42]".
			return new StringBuilder().append("[").append(historyId).append("]").toString();
		}
	}

	/**
	 * Returns a field-level copy bound to the given dataset; see the copy constructor for what is
	 * not carried over.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Connector_Publish_History(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Connector_Publish_History";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * historyId is unboxed into the key's long constructor, so calling this while historyId is
	 * null throws NullPointerException.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new ConnectorPublishHistoryEntityKey(this.historyId);
	}

	/**
	 * Builds a Row holding only the HISTORY_ID value, enough to address this record by its key.
	 */
	@Override
	public Row getRowWithPK() {
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Connector_Publish_History");
		row.set("HISTORY_ID", this.historyId);
		return row;
	}

	/**
	 * Builds a single-column condition on HISTORY_ID with operator code 0 and the current
	 * historyId.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column HISTORY_IDColumn = new Column("Connector_Publish_History", "HISTORY_ID");
		pkCriteria = new Criteria(HISTORY_IDColumn, this.historyId, 0);
		return pkCriteria;
	}

	/**
	 * The one key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"HISTORY_ID"};
	private Long historyId;

	private Long productionConnectorId;

	private Integer patchType;

	private Integer components;

	private String description;

	private Long publishedTime;

	private Long publishedBy;

	/**
	 * Related Service_Version set only by updateRelations or the setter; it is not filled by
	 * update, not serialized, and plays no part in equals, hashCode or toString.
	 */
	private Service_Version productionConnectorIdBean;

	/**
	 * Returns the same array isPrimaryKey checks against, not a copy, so callers should treat it
	 * as read-only.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every name passed is a key column, e.g. ("HISTORY_ID") gives true and
	 * ("HISTORY_ID", "PATCH_TYPE") gives false; with no arguments the loop never runs and the
	 * result is true.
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
	 * Maps a database column name to its boxed value; an unknown name and a column whose field is
	 * null both give null, so callers cannot tell the two apart from the result.
	 */
	@Override
	public Object get(String columnName) {
		if("HISTORY_ID".equals(columnName)) {
			return this.getHistoryId();
		} else if("PRODUCTION_CONNECTOR_ID".equals(columnName)) {
			return this.getProductionConnectorId();
		} else if("PATCH_TYPE".equals(columnName)) {
			return this.getPatchType();
		} else if("COMPONENTS".equals(columnName)) {
			return this.getComponents();
		} else if("DESCRIPTION".equals(columnName)) {
			return this.getDescription();
		} else if("PUBLISHED_TIME".equals(columnName)) {
			return this.getPublishedTime();
		} else if("PUBLISHED_BY".equals(columnName)) {
			return this.getPublishedBy();
		}
		return null;
	}

	public void setHistoryId(Long historyId) {
		this.historyId = historyId;
	}

	public Long getHistoryId() {
		return this.historyId;
	}

	public void setProductionConnectorId(Long productionConnectorId) {
		this.productionConnectorId = productionConnectorId;
	}

	public Long getProductionConnectorId() {
		return this.productionConnectorId;
	}

	public void setPatchType(Integer patchType) {
		this.patchType = patchType;
	}

	public Integer getPatchType() {
		return this.patchType;
	}

	public void setComponents(Integer components) {
		this.components = components;
	}

	public Integer getComponents() {
		return this.components;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return this.description;
	}

	public void setPublishedTime(Long publishedTime) {
		this.publishedTime = publishedTime;
	}

	public Long getPublishedTime() {
		return this.publishedTime;
	}

	public void setPublishedBy(Long publishedBy) {
		this.publishedBy = publishedBy;
	}

	public Long getPublishedBy() {
		return this.publishedBy;
	}

	public void setProductionConnectorIdBean(Service_Version productionConnectorIdBean) {
		this.productionConnectorIdBean = productionConnectorIdBean;
	}

	public Service_Version getProductionConnectorIdBean() {
		return this.productionConnectorIdBean;
	}

	/**
	 * Wraps the single history-id predicate in an all-predicate; with one member it passes exactly
	 * when that equality passes.
	 */
	public static Predicate getPKPredicate(Long historyId) {
		return PredicateUtils.allPredicate(new Predicate[]{historyIdEqual(historyId)});
	}

	/**
	 * Copies every column from a persistence Row; a null row is ignored rather than clearing the
	 * fields.
	 */
	@Override
	public void update(com.adventnet.persistence.Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException {
		if(row==null) {
			return;
		}
		// The row must come from this entity's table, otherwise nothing is changed and
		// IllegalArgumentException is thrown.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's boxed type, so a row carrying, say, an Integer in
		// HISTORY_ID fails with ClassCastException partway through, leaving the earlier fields
		// already set.
		setHistoryId((Long) row.get("HISTORY_ID"));
		setProductionConnectorId((Long) row.get("PRODUCTION_CONNECTOR_ID"));
		setPatchType((Integer) row.get("PATCH_TYPE"));
		setComponents((Integer) row.get("COMPONENTS"));
		setDescription((String) row.get("DESCRIPTION"));
		setPublishedTime((Long) row.get("PUBLISHED_TIME"));
		setPublishedBy((Long) row.get("PUBLISHED_BY"));
	}

	/**
	 * Fills fields from a positional EntityRow whose indexes 0 to 6 follow the column order
	 * HISTORY_ID, PRODUCTION_CONNECTOR_ID, PATCH_TYPE, COMPONENTS, DESCRIPTION, PUBLISHED_TIME,
	 * PUBLISHED_BY; reordering columns means changing both branches below.
	 */
	@Override
	public void update(EntityRow row) throws java.sql.SQLException {
		if(row==null) {
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When the row carries every column, all seven fields are overwritten without a per-column
		// check.
		if(row.allColumnValuesPresent()) {
				setHistoryId((Long) row.get(0));
				setProductionConnectorId((Long) row.get(1));
				setPatchType((Integer) row.get(2));
				setComponents((Integer) row.get(3));
				setDescription((String) row.get(4));
				setPublishedTime((Long) row.get(5));
				setPublishedBy((Long) row.get(6));
		} else {
			// For a partial row only the present columns are written, so fields for missing
			// columns keep their previous values; a row with only index 3 changes components
			// alone.
			if(row.isColumnValuePresent(0)) {
				setHistoryId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1)) {
				setProductionConnectorId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2)) {
				setPatchType((Integer) row.get(2));
			}
			if(row.isColumnValuePresent(3)) {
				setComponents((Integer) row.get(3));
			}
			if(row.isColumnValuePresent(4)) {
				setDescription((String) row.get(4));
			}
			if(row.isColumnValuePresent(5)) {
				setPublishedTime((Long) row.get(5));
			}
			if(row.isColumnValuePresent(6)) {
				setPublishedBy((Long) row.get(6));
			}
		}
	}

	/**
	 * Resolves PRODUCTION_CONNECTOR_ID to a Service_Version in the parent dataset, stores it as
	 * productionConnectorIdBean and records the link in the dataset's relation index.
	 */
	@Override
	public void updateRelations() {
		Service_Version connectorPublishHistoryFkEntity = null;
		// A null foreign key skips the lookup, so the bean and relation index stay as they were.
		if(this.productionConnectorId!=null) {
			// When VERSION_ID is Service_Version's key the entity is fetched directly by key;
			// otherwise a VERSION_ID equality predicate is used to find it in the dataset.
			if (Service_Version.isPrimaryKey("VERSION_ID")) {
				Service_Version.ServiceVersionEntityKey key = new Service_Version.ServiceVersionEntityKey(productionConnectorId);
				connectorPublishHistoryFkEntity = (Service_Version) parentDataSet.getEntity("Service_Version", key);
			} else {
				BeanPredicate connectorPublishHistoryFkPredicate = Service_Version.versionIdEqual(productionConnectorId);
				connectorPublishHistoryFkEntity = (Service_Version) parentDataSet.getEntity(connectorPublishHistoryFkPredicate);
			}
		}
		// If no matching Service_Version is found, nothing is changed; an earlier bean is not
		// cleared.
		if(connectorPublishHistoryFkEntity != null) {
			this.setProductionConnectorIdBean(connectorPublishHistoryFkEntity);
			parentDataSet.updateRelationIndex(connectorPublishHistoryFkEntity, this, "PRODUCTION_CONNECTOR_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Checks one column against a value in memory using the operator codes listed above; the
		// column's current field value is the left operand.
		if("HISTORY_ID".equals(columnName)) {
			switch(operator) {
				case 0: {
					// Equal and not-equal take the value as a plain Object, so no cast happens and
					// any type may be passed.
					return BeanPredicateUtil.equal(this.getHistoryId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getHistoryId(), value);
				}
				case 4: {
					// The ordering operators cast value to the column's type, so a value of
					// another type throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getHistoryId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getHistoryId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getHistoryId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getHistoryId(), (Long) value);
				}
				case 8: {
					// In and not-in expect a Collection of candidate values; a single value of
					// another type throws ClassCastException.
					return BeanPredicateUtil.in(this.getHistoryId(), (java.util.Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getHistoryId(), (java.util.Collection) value);
				}
			}
		} else if("PRODUCTION_CONNECTOR_ID".equals(columnName)) {
			switch(operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getProductionConnectorId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getProductionConnectorId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getProductionConnectorId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getProductionConnectorId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getProductionConnectorId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getProductionConnectorId(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getProductionConnectorId(), (java.util.Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getProductionConnectorId(), (java.util.Collection) value);
				}
			}
		} else if("PATCH_TYPE".equals(columnName)) {
			switch(operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getPatchType(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getPatchType(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getPatchType(), (Integer) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getPatchType(), (Integer) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getPatchType(), (Integer) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getPatchType(), (Integer) value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getPatchType(), (java.util.Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getPatchType(), (java.util.Collection) value);
				}
			}
		} else if("COMPONENTS".equals(columnName)) {
			switch(operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getComponents(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getComponents(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getComponents(), (Integer) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getComponents(), (Integer) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getComponents(), (Integer) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getComponents(), (Integer) value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getComponents(), (java.util.Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getComponents(), (java.util.Collection) value);
				}
			}
		} else if("DESCRIPTION".equals(columnName)) {
			switch(operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getDescription(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getDescription(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(), (String) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getDescription(), (String) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getDescription(), (String) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getDescription(), (String) value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getDescription(), (java.util.Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getDescription(), (java.util.Collection) value);
				}
				// Only DESCRIPTION supports the string operators 10 to 13; passing them for any
				// other column falls through to false.
				case 10: {
					return BeanPredicateUtil.startsWith(this.getDescription(), (String) value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(this.getDescription(), (String) value);
				}
				case 12: {
					return BeanPredicateUtil.contains(this.getDescription(), (String) value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(this.getDescription(), (String) value);
				}
			}
		} else if("PUBLISHED_TIME".equals(columnName)) {
			switch(operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getPublishedTime(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getPublishedTime(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getPublishedTime(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getPublishedTime(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getPublishedTime(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getPublishedTime(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getPublishedTime(), (java.util.Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getPublishedTime(), (java.util.Collection) value);
				}
			}
		} else if("PUBLISHED_BY".equals(columnName)) {
			switch(operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getPublishedBy(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getPublishedBy(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getPublishedBy(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getPublishedBy(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getPublishedBy(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getPublishedBy(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getPublishedBy(), (java.util.Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getPublishedBy(), (java.util.Collection) value);
				}
			}
		}
		// Reached for an unknown column name or an operator the column does not handle, such as
		// codes 2 and 3, which no branch uses.
		return false;
	}

	/**
	 * Equality is decided by historyId alone; other columns and the related bean are ignored, and
	 * instanceof lets subclasses match.
	 */
	@Override
	public boolean equals(Object object) {
		if(object==null) {
			return false;
		} else if(this == object) {
			return true;
		} else if(!(object instanceof Connector_Publish_History)) {
			return false;
		} else {
			Connector_Publish_History passedConnector_Publish_History = (Connector_Publish_History) object;
			// Two entities whose historyId values are both null count as equal, while one null and
			// one non-null never do.
			boolean isPassedHistoryIdNull = passedConnector_Publish_History.getHistoryId() == null;
			boolean isThisHistoryIdNull = this.historyId == null;
			if(!isPassedHistoryIdNull && !isThisHistoryIdNull) {
				if(!passedConnector_Publish_History.getHistoryId().equals(this.historyId)) {
					return false;
				}
			} else if(isPassedHistoryIdNull != isThisHistoryIdNull) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Hash derived only from historyId to stay consistent with equals; two entities with null ids
	 * both return -1.
	 */
	@Override
	public int hashCode() {
		// The sum starts from -1, so historyId 5 gives -1 + 5 = 4 and that value is cached; a
		// change to historyId after the first call is not reflected in the cached result.
		if(hashCode == -1) {
			if(this.historyId != null) {
				hashCode += this.historyId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces the table name followed by every column in braces, e.g.
	 * Connector_Publish_History={HISTORY_ID=5,PRODUCTION_CONNECTOR_ID=null,...,PUBLISHED_BY=7};
	 * null fields print as "null".
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("HISTORY_ID");
		sb.append(equal);
		sb.append(this.getHistoryId());
		sb.append(comma);
		sb.append("PRODUCTION_CONNECTOR_ID");
		sb.append(equal);
		sb.append(this.getProductionConnectorId());
		sb.append(comma);
		sb.append("PATCH_TYPE");
		sb.append(equal);
		sb.append(this.getPatchType());
		sb.append(comma);
		sb.append("COMPONENTS");
		sb.append(equal);
		sb.append(this.getComponents());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(this.getDescription());
		sb.append(comma);
		sb.append("PUBLISHED_TIME");
		sb.append(equal);
		sb.append(this.getPublishedTime());
		sb.append(comma);
		sb.append("PUBLISHED_BY");
		sb.append(equal);
		sb.append(this.getPublishedBy());
		sb.append("}");
		return sb.toString();
	}

	// Each field is prefixed by 'p' when null or 's' when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in a fixed order that readExternal reads back in the same order;
		// adding, removing or reordering a field means changing both methods together or older
		// streams will be misread.
		if(this.historyId==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.historyId);
		}
		if(this.productionConnectorId==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.productionConnectorId);
		}
		if(this.patchType==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.patchType);
		}
		if(this.components==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.components);
		}
		if(this.description==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the description's modified UTF-8
			// encoding exceeds 65535 bytes.
			out.writeUTF(this.description);
		}
		if(this.publishedTime==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.publishedTime);
		}
		if(this.publishedBy==null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.publishedBy);
		}
	}

	/**
	 * Restores only the seven column values; parentDataSet, productionConnectorIdBean and the
	 * cached hash are left at their constructor defaults.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' is taken to mean a value follows, and a null marker leaves the
		// field at its default null.
		if(in.readByte()!='p') {
			historyId = in.readLong();
		}
		if(in.readByte()!='p') {
			productionConnectorId = in.readLong();
		}
		if(in.readByte()!='p') {
			patchType = in.readInt();
		}
		if(in.readByte()!='p') {
			components = in.readInt();
		}
		if(in.readByte()!='p') {
			description = in.readUTF();
		}
		if(in.readByte()!='p') {
			publishedTime = in.readLong();
		}
		if(in.readByte()!='p') {
			publishedBy = in.readLong();
		}
	}

	/**
	 * Factories for HISTORY_ID filters; each passes the operator code matching evaluate, e.g. 0
	 * for equal and 4 for greater than or equal.
	 */
	public static BeanPredicate historyIdEqual(Long historyId) {
		return new BeanPredicate("Connector_Publish_History", "HISTORY_ID", historyId, 0);
	}

	public static BeanPredicate historyIdGreaterThanOrEqual(Long historyId) {
		return new BeanPredicate("Connector_Publish_History", "HISTORY_ID", historyId, 4);
	}

	public static BeanPredicate historyIdGreaterThan(Long historyId) {
		return new BeanPredicate("Connector_Publish_History", "HISTORY_ID", historyId, 5);
	}

	/**
	 * The In and NotIn variants take a List of candidates, matching the Collection that evaluate
	 * expects for codes 8 and 9.
	 */
	public static BeanPredicate historyIdIn(List<Long> historyId) {
		return new BeanPredicate("Connector_Publish_History", "HISTORY_ID", historyId, 8);
	}

	public static BeanPredicate historyIdLessThanOrEqual(Long historyId) {
		return new BeanPredicate("Connector_Publish_History", "HISTORY_ID", historyId, 6);
	}

	public static BeanPredicate historyIdLessThan(Long historyId) {
		return new BeanPredicate("Connector_Publish_History", "HISTORY_ID", historyId, 7);
	}

	public static BeanPredicate historyIdNotEqual(Long historyId) {
		return new BeanPredicate("Connector_Publish_History", "HISTORY_ID", historyId, 1);
	}

	public static BeanPredicate historyIdNotIn(List<Long> historyId) {
		return new BeanPredicate("Connector_Publish_History", "HISTORY_ID", historyId, 9);
	}

	/**
	 * Factories for PRODUCTION_CONNECTOR_ID filters, following the same operator codes as the
	 * HISTORY_ID set.
	 */
	public static BeanPredicate productionConnectorIdEqual(Long productionConnectorId) {
		return new BeanPredicate("Connector_Publish_History", "PRODUCTION_CONNECTOR_ID", productionConnectorId, 0);
	}

	public static BeanPredicate productionConnectorIdGreaterThanOrEqual(Long productionConnectorId) {
		return new BeanPredicate("Connector_Publish_History", "PRODUCTION_CONNECTOR_ID", productionConnectorId, 4);
	}

	public static BeanPredicate productionConnectorIdGreaterThan(Long productionConnectorId) {
		return new BeanPredicate("Connector_Publish_History", "PRODUCTION_CONNECTOR_ID", productionConnectorId, 5);
	}

	public static BeanPredicate productionConnectorIdIn(List<Long> productionConnectorId) {
		return new BeanPredicate("Connector_Publish_History", "PRODUCTION_CONNECTOR_ID", productionConnectorId, 8);
	}

	public static BeanPredicate productionConnectorIdLessThanOrEqual(Long productionConnectorId) {
		return new BeanPredicate("Connector_Publish_History", "PRODUCTION_CONNECTOR_ID", productionConnectorId, 6);
	}

	public static BeanPredicate productionConnectorIdLessThan(Long productionConnectorId) {
		return new BeanPredicate("Connector_Publish_History", "PRODUCTION_CONNECTOR_ID", productionConnectorId, 7);
	}

	public static BeanPredicate productionConnectorIdNotEqual(Long productionConnectorId) {
		return new BeanPredicate("Connector_Publish_History", "PRODUCTION_CONNECTOR_ID", productionConnectorId, 1);
	}

	public static BeanPredicate productionConnectorIdNotIn(List<Long> productionConnectorId) {
		return new BeanPredicate("Connector_Publish_History", "PRODUCTION_CONNECTOR_ID", productionConnectorId, 9);
	}

	/**
	 * PATCH_TYPE filters take Integer values, matching the Integer casts evaluate applies for this
	 * column.
	 */
	public static BeanPredicate patchTypeEqual(Integer patchType) {
		return new BeanPredicate("Connector_Publish_History", "PATCH_TYPE", patchType, 0);
	}

	public static BeanPredicate patchTypeGreaterThanOrEqual(Integer patchType) {
		return new BeanPredicate("Connector_Publish_History", "PATCH_TYPE", patchType, 4);
	}

	public static BeanPredicate patchTypeGreaterThan(Integer patchType) {
		return new BeanPredicate("Connector_Publish_History", "PATCH_TYPE", patchType, 5);
	}

	public static BeanPredicate patchTypeIn(List<Integer> patchType) {
		return new BeanPredicate("Connector_Publish_History", "PATCH_TYPE", patchType, 8);
	}

	public static BeanPredicate patchTypeLessThanOrEqual(Integer patchType) {
		return new BeanPredicate("Connector_Publish_History", "PATCH_TYPE", patchType, 6);
	}

	public static BeanPredicate patchTypeLessThan(Integer patchType) {
		return new BeanPredicate("Connector_Publish_History", "PATCH_TYPE", patchType, 7);
	}

	public static BeanPredicate patchTypeNotEqual(Integer patchType) {
		return new BeanPredicate("Connector_Publish_History", "PATCH_TYPE", patchType, 1);
	}

	public static BeanPredicate patchTypeNotIn(List<Integer> patchType) {
		return new BeanPredicate("Connector_Publish_History", "PATCH_TYPE", patchType, 9);
	}

	public static BeanPredicate componentsEqual(Integer components) {
		return new BeanPredicate("Connector_Publish_History", "COMPONENTS", components, 0);
	}

	public static BeanPredicate componentsGreaterThanOrEqual(Integer components) {
		return new BeanPredicate("Connector_Publish_History", "COMPONENTS", components, 4);
	}

	public static BeanPredicate componentsGreaterThan(Integer components) {
		return new BeanPredicate("Connector_Publish_History", "COMPONENTS", components, 5);
	}

	public static BeanPredicate componentsIn(List<Integer> components) {
		return new BeanPredicate("Connector_Publish_History", "COMPONENTS", components, 8);
	}

	public static BeanPredicate componentsLessThanOrEqual(Integer components) {
		return new BeanPredicate("Connector_Publish_History", "COMPONENTS", components, 6);
	}

	public static BeanPredicate componentsLessThan(Integer components) {
		return new BeanPredicate("Connector_Publish_History", "COMPONENTS", components, 7);
	}

	public static BeanPredicate componentsNotEqual(Integer components) {
		return new BeanPredicate("Connector_Publish_History", "COMPONENTS", components, 1);
	}

	public static BeanPredicate componentsNotIn(List<Integer> components) {
		return new BeanPredicate("Connector_Publish_History", "COMPONENTS", components, 9);
	}

	/**
	 * DESCRIPTION is the only column with the substring filters, codes 10 to 13, alongside the
	 * usual equality and membership ones; its ordering filters are not offered here.
	 */
	public static BeanPredicate descriptionContains(String description) {
		return new BeanPredicate("Connector_Publish_History", "DESCRIPTION", description, 12);
	}

	public static BeanPredicate descriptionEndsWith(String description) {
		return new BeanPredicate("Connector_Publish_History", "DESCRIPTION", description, 11);
	}

	public static BeanPredicate descriptionNotContains(String description) {
		return new BeanPredicate("Connector_Publish_History", "DESCRIPTION", description, 13);
	}

	public static BeanPredicate descriptionStartsWith(String description) {
		return new BeanPredicate("Connector_Publish_History", "DESCRIPTION", description, 10);
	}

	public static BeanPredicate descriptionEqual(String description) {
		return new BeanPredicate("Connector_Publish_History", "DESCRIPTION", description, 0);
	}

	public static BeanPredicate descriptionIn(List<String> description) {
		return new BeanPredicate("Connector_Publish_History", "DESCRIPTION", description, 8);
	}

	public static BeanPredicate descriptionNotEqual(String description) {
		return new BeanPredicate("Connector_Publish_History", "DESCRIPTION", description, 1);
	}

	public static BeanPredicate descriptionNotIn(List<String> description) {
		return new BeanPredicate("Connector_Publish_History", "DESCRIPTION", description, 9);
	}


	/**
	 * PUBLISHED_TIME filters take Long values so the ordering operators cast cleanly in evaluate.
	 */
	public static BeanPredicate publishedTimeEqual(Long publishedTime) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_TIME", publishedTime, 0);
	}

	public static BeanPredicate publishedTimeGreaterThanOrEqual(Long publishedTime) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_TIME", publishedTime, 4);
	}

	public static BeanPredicate publishedTimeGreaterThan(Long publishedTime) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_TIME", publishedTime, 5);
	}

	public static BeanPredicate publishedTimeIn(List<Long> publishedTime) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_TIME", publishedTime, 8);
	}

	public static BeanPredicate publishedTimeLessThanOrEqual(Long publishedTime) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_TIME", publishedTime, 6);
	}

	public static BeanPredicate publishedTimeLessThan(Long publishedTime) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_TIME", publishedTime, 7);
	}

	public static BeanPredicate publishedTimeNotEqual(Long publishedTime) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_TIME", publishedTime, 1);
	}

	public static BeanPredicate publishedTimeNotIn(List<Long> publishedTime) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_TIME", publishedTime, 9);
	}


	/**
	 * PUBLISHED_BY filters, again keyed on Long values with the same operator codes.
	 */
	public static BeanPredicate publishedByEqual(Long publishedBy) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_BY", publishedBy, 0);
	}

	public static BeanPredicate publishedByGreaterThanOrEqual(Long publishedBy) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_BY", publishedBy, 4);
	}

	public static BeanPredicate publishedByGreaterThan(Long publishedBy) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_BY", publishedBy, 5);
	}

	public static BeanPredicate publishedByIn(List<Long> publishedBy) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_BY", publishedBy, 8);
	}

	public static BeanPredicate publishedByLessThanOrEqual(Long publishedBy) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_BY", publishedBy, 6);
	}

	public static BeanPredicate publishedByLessThan(Long publishedBy) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_BY", publishedBy, 7);
	}

	public static BeanPredicate publishedByNotEqual(Long publishedBy) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_BY", publishedBy, 1);
	}

	public static BeanPredicate publishedByNotIn(List<Long> publishedBy) {
		return new BeanPredicate("Connector_Publish_History", "PUBLISHED_BY", publishedBy, 9);
	}

	/**
	 * Joins Service_Version as the base table to this table on VERSION_ID =
	 * PRODUCTION_CONNECTOR_ID, with the caller choosing the join type.
	 */
	public static Join getProductionConnectorIdJoin(int joinType) {
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"PRODUCTION_CONNECTOR_ID"};
		return new Join("Service_Version", "Connector_Publish_History", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the sides swapped, so this table is the base and Service_Version
	 * the referenced one.
	 */
	public static Join getReversedProductionConnectorIdJoin(int joinType) {
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"PRODUCTION_CONNECTOR_ID"};
		return new Join("Connector_Publish_History", "Service_Version", baseColumns, refColumns, joinType);
	}

	/**
	 * Like the plain join but with optional aliases; a null or empty alias falls back to the bare
	 * table name.
	 */
	public static Join getProductionConnectorIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = {"VERSION_ID"};
		String[] refColumns = {"PRODUCTION_CONNECTOR_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Service_Version", baseTableAlias) : new Table("Service_Version");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Connector_Publish_History", refTableAlias) : new Table("Connector_Publish_History");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Reversed join with optional aliases; baseTableAlias names this table and refTableAlias names
	 * Service_Version.
	 */
	public static Join getReversedProductionConnectorIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = {"VERSION_ID"};
		String[] baseColumns = {"PRODUCTION_CONNECTOR_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Service_Version", refTableAlias) : new Table("Service_Version");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Connector_Publish_History", baseTableAlias) : new Table("Connector_Publish_History");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
