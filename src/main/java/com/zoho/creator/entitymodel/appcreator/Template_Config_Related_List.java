/*
 * Maps one row of the Template_Config_Related_List table to an object holding two foreign-key ids
 * and an identifier, with viewTemplateConfigId plus identifier as the composite primary key.
 * Values arrive through update, from either a persistence Row or an EntityRow. After that,
 * updateRelations finds the referenced View_Template_Config and Related_List objects in the parent
 * data set and records each link in that data set's relation index. The nested key class,
 * getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria expose the same two key columns as a hash
 * key, a row and a query criterion. Static factories build BeanPredicates whose operation codes
 * match the cases evaluate handles, and Join builders connect this table to each referenced table
 * in either direction. writeExternal and readExternal stream only the three column values, each
 * behind a null marker.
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
import java.util.Objects;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Template_Config_Related_List implements Entity, Externalizable {

	static final long serialVersionUID = 734471294L;

	/**
	 * Cached hash, where -1 means it has not been computed yet; hashCode adds the key columns'
	 * hashes onto this starting value.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to. updateRelations looks up referenced entities here and
	 * records links in its relation index, so it must be set before that call whenever a
	 * foreign-key id is non-null.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * No-arg form used when deserializing through Externalizable; it leaves parentDataSet null
	 * until setParentDataSet is called.
	 */
	public Template_Config_Related_List() {
		hashCode = -1;
	}

	public Template_Config_Related_List(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the three column values from entity, which must be non-null. Resolved references and
	 * the cached hash are not copied, so the copy belongs to the given data set and computes its
	 * own hash on demand.
	 */
	public Template_Config_Related_List(EntityDataSet parentDataSet,Template_Config_Related_List entity) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.viewTemplateConfigId = entity.getViewTemplateConfigId();
		this.relatedListId = entity.getRelatedListId();
		this.identifier = entity.getIdentifier();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy starts without resolved View_Template_Config or Related_List references; call
		// updateRelations on it inside the new data set to link them again.
		return new Template_Config_Related_List(parentDataSet, this);
	}

	/**
	 * Compared with the incoming row's table name by both update methods, and printed first by
	 * toString.
	 */
	public String getTableNameInDataBase() {
		return "Template_Config_Related_List";
	}

	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}


	/**
	 * Builds the composite key from viewTemplateConfigId and identifier, in pkColumns order. Both
	 * must be non-null, because the key constructor unboxes the first and hashes the second.
	 * relatedListId takes no part.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[] {
			this.viewTemplateConfigId,
			this.identifier,
		};
		return new TemplateConfigRelatedListEntityKey(pkValues);
	}

	/**
	 * Immutable composite key used to look up entities by primary key; its equality and hash
	 * depend only on the two key values.
	 */
	public static class TemplateConfigRelatedListEntityKey implements EntityKey {
		private final long viewTemplateConfigId;
		private final String identifier;
		private final int hashcode;
		
		/**
		 * Takes the values positionally, in pkColumns order. Any count other than two throws, and
		 * the elements must be a Long and a String or the casts fail.
		 */
		protected TemplateConfigRelatedListEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.viewTemplateConfigId = (Long) pkColArray[0];
			this.identifier = (String) pkColArray[1];
			// The hash starts at -1 and adds both parts. For example, id 5 and identifier "a" give
			// -1 + 5 + 97 = 101, the same value the entity's own hashCode yields for those fields.
			int hashValue = -1;
			hashValue += Long.hashCode(viewTemplateConfigId);
			hashValue += identifier.hashCode();
			this.hashcode = hashValue;
		}
		
		/**
		 * Public form for callers that hold the values directly. It computes the hash exactly like
		 * the positional constructor, so keys built either way are equal and hash alike.
		 */
		public TemplateConfigRelatedListEntityKey(long viewTemplateConfigId, String identifier) {
			this.viewTemplateConfigId = viewTemplateConfigId;
			this.identifier = identifier;
			int hashValue = -1;
			hashValue += Long.hashCode(viewTemplateConfigId);
			hashValue += identifier.hashCode();
			this.hashcode = hashValue;
		}
		
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof TemplateConfigRelatedListEntityKey)) {
				return false;
			}
			TemplateConfigRelatedListEntityKey passedEntityKey = (TemplateConfigRelatedListEntityKey)object;
			if (this.viewTemplateConfigId != passedEntityKey.viewTemplateConfigId) {
				return false;
			}
			if (!Objects.equals(this.identifier, passedEntityKey.identifier)) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return this.hashcode;
		}

		
		/**
		 * Renders the key as [id,identifier], for example [5,a].
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.viewTemplateConfigId);
			sb.append(comma);
			sb.append(this.identifier);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Returns a row with only the two primary-key columns set; RELATED_LIST_ID is left unset.
	 */
	public Row getRowWithPK() {
		Row row = new Row("Template_Config_Related_List");
		row.set("VIEW_TEMPLATE_CONFIG_ID", this.viewTemplateConfigId);
		row.set("IDENTIFIER", this.identifier);
		return row;
	}

	/**
	 * Matches this entity's row by ANDing one condition per key column. Each condition uses
	 * comparison code 0, the same code viewTemplateConfigIdEqual and identifierEqual pass.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column VIEW_TEMPLATE_CONFIG_IDColumn = new Column("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID");
		pkCriteria = new Criteria(VIEW_TEMPLATE_CONFIG_IDColumn, this.viewTemplateConfigId, 0);
		Column IDENTIFIERColumn = new Column("Template_Config_Related_List", "IDENTIFIER");
		pkCriteria = pkCriteria.and(new Criteria(IDENTIFIERColumn, this.identifier, 0));
		return pkCriteria;
	}

	/**
	 * Primary-key column names, in the order getPrimaryKey and the positional key constructor
	 * expect.
	 */
	private static String[] pkColumns = new String[] {
		"VIEW_TEMPLATE_CONFIG_ID",
		"IDENTIFIER",
	};
	
	/**
	 * Returns the shared array itself rather than a copy, so changing its contents would also
	 * change what isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only when every given name is a primary-key column, so a subset qualifies. "IDENTIFIER"
	 * alone returns true, "IDENTIFIER" with "RELATED_LIST_ID" returns false, and an empty argument
	 * list returns true.
	 */
	public static boolean isPrimaryKey(String... strArray) {
		for (int i = 0; i < strArray.length; i++) {
			if (!ArrayUtils.contains(pkColumns, strArray[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Reads a column by its database name. An unknown name returns null, which looks the same as a
	 * known column whose value is null.
	 */
	public Object get(String columnName) {
		if ("VIEW_TEMPLATE_CONFIG_ID".equals(columnName)) {
			return this.getViewTemplateConfigId();
		}
		else if ("RELATED_LIST_ID".equals(columnName)) {
			return this.getRelatedListId();
		}
		else if ("IDENTIFIER".equals(columnName)) {
			return this.getIdentifier();
		}
		return null;
	}

	/**
	 * Setters replace the column value only; they reset neither the cached hash nor the matching
	 * resolved reference.
	 */
	public void setViewTemplateConfigId(Long viewTemplateConfigId) {
		this.viewTemplateConfigId = viewTemplateConfigId;
	}

	public Long getViewTemplateConfigId() {
		return this.viewTemplateConfigId;
	}

	public void setRelatedListId(Long relatedListId) {
		this.relatedListId = relatedListId;
	}

	public Long getRelatedListId() {
		return this.relatedListId;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return this.identifier;
	}

	/**
	 * updateRelations sets this when the referenced View_Template_Config is found. Calling it
	 * directly does not register the link in the data set's relation index.
	 */
	public void setViewTemplateConfigIdBean(View_Template_Config viewTemplateConfigIdBean) {
		this.viewTemplateConfigIdBean = viewTemplateConfigIdBean;
	}

	public View_Template_Config getViewTemplateConfigIdBean() {
		return this.viewTemplateConfigIdBean;
	}

	public void setRelatedListIdBean(Related_List relatedListIdBean) {
		this.relatedListIdBean = relatedListIdBean;
	}

	public Related_List getRelatedListIdBean() {
		return this.relatedListIdBean;
	}

	/**
	 * Primary-key part and foreign key to View_Template_Config, which updateRelations resolves.
	 */
	private Long viewTemplateConfigId;

	/**
	 * Foreign key to Related_List. It is not part of the primary key, so equals and hashCode
	 * ignore it.
	 */
	private Long relatedListId;

	private String identifier;

	/**
	 * Resolved referenced objects, set only by updateRelations or their setters. getCopy and
	 * writeExternal leave them out.
	 */
	private View_Template_Config viewTemplateConfigIdBean;

	private Related_List relatedListIdBean;

	/**
	 * Predicate that holds only when both the id and the identifier match, built from the same
	 * equality factories used for single-column filters.
	 */
	public static Predicate getPKPredicate(Long viewTemplateConfigId, String identifier) {
		return PredicateUtils.allPredicate(new Predicate[] {
			viewTemplateConfigIdEqual(viewTemplateConfigId),
			identifierEqual(identifier)});
	}

	/**
	 * Copies every column from a persistence row, so a column absent from row sets its field to
	 * null. A null row is ignored, and a row from another table is rejected before any field
	 * changes.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if (row == null) {
			return;
		}
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setViewTemplateConfigId((Long)row.get("VIEW_TEMPLATE_CONFIG_ID"));
		this.setRelatedListId((Long)row.get("RELATED_LIST_ID"));
		this.setIdentifier((String)row.get("IDENTIFIER"));
	}

	/**
	 * Indexes 0, 1 and 2 map to VIEW_TEMPLATE_CONFIG_ID, RELATED_LIST_ID and IDENTIFIER, the same
	 * order toString and writeExternal use. A null row is ignored, and a mismatched table name
	 * throws before any field changes.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all three are copied without checking each one.
		if (row.allColumnValuesPresent()) {
			this.setViewTemplateConfigId((Long)row.get(0));
			this.setRelatedListId((Long)row.get(1));
			this.setIdentifier((String)row.get(2));
		}
		else {
			// With only some columns present, each absent column keeps its current value instead
			// of becoming null, so a partial row updates just the fields it carries.
			if (row.isColumnValuePresent(0)) {
				this.setViewTemplateConfigId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				this.setRelatedListId((Long)row.get(1));
			}
			if (row.isColumnValuePresent(2)) {
				this.setIdentifier((String)row.get(2));
			}
		}
	}

	/**
	 * Resolves both foreign keys to objects in the parent data set and registers each found link
	 * in its relation index. A null id or a target that is not found leaves the previous reference
	 * in place rather than clearing it.
	 */
	public void updateRelations() {
		View_Template_Config templateConfigRelatedListFkEntity = null;
		if (this.viewTemplateConfigId != null) {
			// When View_Template_Config.isPrimaryKey accepts this column name, the referenced
			// entity is fetched directly by a single-value key; otherwise the data set is searched
			// with an equality predicate on the id.
			if (View_Template_Config.isPrimaryKey("VIEW_TEMPLATE_CONFIG_ID")) {
				View_Template_Config.ViewTemplateConfigEntityKey key = new View_Template_Config.ViewTemplateConfigEntityKey(this.viewTemplateConfigId);
				templateConfigRelatedListFkEntity = (View_Template_Config) this.parentDataSet.getEntity("View_Template_Config", key);
			}
			else {
				BeanPredicate templateConfigRelatedListFkPredicate = View_Template_Config.viewTemplateConfigIdEqual(this.viewTemplateConfigId);
				templateConfigRelatedListFkEntity = (View_Template_Config)this.parentDataSet.getEntity(templateConfigRelatedListFkPredicate);
			}
		}
		if (templateConfigRelatedListFkEntity != null) {
			this.setViewTemplateConfigIdBean(templateConfigRelatedListFkEntity);
			this.parentDataSet.updateRelationIndex(templateConfigRelatedListFkEntity, this, "VIEW_TEMPLATE_CONFIG_ID");
		}

		Related_List templateConfigRelatedListFk1Entity = null;
		if (this.relatedListId != null) {
			// Same lookup choice as above, applied to Related_List.
			if (Related_List.isPrimaryKey("RELATED_LIST_ID")) {
				Related_List.RelatedListEntityKey key = new Related_List.RelatedListEntityKey(this.relatedListId);
				templateConfigRelatedListFk1Entity = (Related_List) this.parentDataSet.getEntity("Related_List", key);
			}
			else {
				BeanPredicate templateConfigRelatedListFk1Predicate = Related_List.relatedListIdEqual(this.relatedListId);
				templateConfigRelatedListFk1Entity = (Related_List)this.parentDataSet.getEntity(templateConfigRelatedListFk1Predicate);
			}
		}
		if (templateConfigRelatedListFk1Entity != null) {
			this.setRelatedListIdBean(templateConfigRelatedListFk1Entity);
			this.parentDataSet.updateRelationIndex(templateConfigRelatedListFk1Entity, this, "RELATED_LIST_ID");
		}

	}

	/**
	 * Operation codes are 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in
	 * collection and 9 not in collection. IDENTIFIER also supports 10 starts with, 11 ends with,
	 * 12 contains and 13 does not contain. value must fit the cast each case applies, or a
	 * ClassCastException is thrown.
	 */
	public boolean evaluate(String columnName, Object value, int operation) {
		if ("VIEW_TEMPLATE_CONFIG_ID".equals(columnName)) {
			switch (operation) {
				case 0: {
					return BeanPredicateUtil.equal(this.getViewTemplateConfigId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getViewTemplateConfigId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getViewTemplateConfigId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getViewTemplateConfigId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getViewTemplateConfigId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getViewTemplateConfigId(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getViewTemplateConfigId(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getViewTemplateConfigId(), (Collection)value);
				}
			}
		}
		else if ("RELATED_LIST_ID".equals(columnName)) {
			switch (operation) {
				case 0: {
					return BeanPredicateUtil.equal(this.getRelatedListId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getRelatedListId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getRelatedListId(), (Long)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getRelatedListId(), (Long)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getRelatedListId(), (Long)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getRelatedListId(), (Long)value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getRelatedListId(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getRelatedListId(), (Collection)value);
				}
			}
		}
		else if ("IDENTIFIER".equals(columnName)) {
			switch (operation) {
				case 0: {
					return BeanPredicateUtil.equal(this.getIdentifier(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getIdentifier(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getIdentifier(), (String)value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getIdentifier(), (String)value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getIdentifier(), (String)value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getIdentifier(), (String)value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getIdentifier(), (Collection)value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getIdentifier(), (Collection)value);
				}
				case 10: {
					return BeanPredicateUtil.startsWith(this.getIdentifier(), (String)value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(this.getIdentifier(), (String)value);
				}
				case 12: {
					return BeanPredicateUtil.contains(this.getIdentifier(), (String)value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(this.getIdentifier(), (String)value);
				}
			}
		}

		// Reached for an unknown column, for a code no case handles such as 2 or 3, and for codes
		// 10 to 13 on the Long columns.
		return false;
	}

	/**
	 * Compares only the primary-key fields; relatedListId, the data set and resolved references
	 * are ignored. Two null key values count as equal, while exactly one null makes the objects
	 * differ.
	 */
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Template_Config_Related_List)) {
			return false;
		}
		Template_Config_Related_List passedTemplate_Config_Related_List = (Template_Config_Related_List)object;
		boolean isPassedViewTemplateConfigIdNull = passedTemplate_Config_Related_List.getViewTemplateConfigId() == null ? true : false;
		boolean isThisViewTemplateConfigIdNull = this.viewTemplateConfigId == null ? true : false;

		if (!isPassedViewTemplateConfigIdNull && !isThisViewTemplateConfigIdNull) {
			if (!passedTemplate_Config_Related_List.getViewTemplateConfigId().equals(this.viewTemplateConfigId)) {
				return false;
			}
		}
		else if (isPassedViewTemplateConfigIdNull != isThisViewTemplateConfigIdNull) {
			return false;
		}
		boolean isPassedIdentifierNull = passedTemplate_Config_Related_List.getIdentifier() == null ? true : false;
		boolean isThisIdentifierNull = this.identifier == null ? true : false;

		if (!isPassedIdentifierNull && !isThisIdentifierNull) {
			if (!passedTemplate_Config_Related_List.getIdentifier().equals(this.identifier)) {
				return false;
			}
		}
		else if (isPassedIdentifierNull != isThisIdentifierNull) {
			return false;
		}
		return true;
	}

	/**
	 * Adds the non-null key hashes onto the -1 start once and keeps the result, so later changes
	 * to the key fields leave it unchanged. With id 5 and identifier "a" it returns 101, matching
	 * TemplateConfigRelatedListEntityKey.
	 */
	public int hashCode() {
		if (hashCode == -1) {
			if(this.viewTemplateConfigId != null) {
				hashCode += this.viewTemplateConfigId.hashCode();
			}
			if(this.identifier != null) {
				hashCode += this.identifier.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists all three columns and prints null for unset values, for example
	 * Template_Config_Related_List={VIEW_TEMPLATE_CONFIG_ID=5,RELATED_LIST_ID=9,IDENTIFIER=a}.
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_TEMPLATE_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getViewTemplateConfigId());
		sb.append(comma);
		sb.append("RELATED_LIST_ID");
		sb.append(equal);
		sb.append(this.getRelatedListId());
		sb.append(comma);
		sb.append("IDENTIFIER");
		sb.append(equal);
		sb.append(this.getIdentifier());
		sb.append("}");
		return sb.toString();
	}


	// Each field is preceded by a marker byte: 'p' for null, 's' for a value that follows.
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the column order VIEW_TEMPLATE_CONFIG_ID, RELATED_LIST_ID,
		// IDENTIFIER, and readExternal must read them in that same order. parentDataSet, the
		// resolved references and the cached hash are not written.
		if(viewTemplateConfigId == null ) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(viewTemplateConfigId);
		}
		if(relatedListId == null ) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(relatedListId);
		}
		if(identifier == null ) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF writes modified UTF-8 behind a two-byte length, so an identifier whose
			// encoding exceeds 65535 bytes raises UTFDataFormatException.
			out.writeUTF(identifier);
		}
	}


	/**
	 * Reads the three fields in writeExternal's order. Any marker other than 'p' means a value
	 * follows, and 'p' leaves the field as it is, which is null on an instance made by the no-arg
	 * constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		byte gotCacheByte;
		gotCacheByte = in.readByte();
		if(gotCacheByte != 'p'){
			 viewTemplateConfigId = in.readLong();
		}
		gotCacheByte = in.readByte();
		if(gotCacheByte != 'p'){
			 relatedListId = in.readLong();
		}
		gotCacheByte = in.readByte();
		if(gotCacheByte != 'p'){
			 identifier = in.readUTF();
		}
	}

	/**
	 * Each single-column factory passes the column name and an operation code that matches the
	 * case in evaluate performing the same comparison, for example 0 for equality and 4 for at
	 * least.
	 */
	public static BeanPredicate viewTemplateConfigIdEqual(Long viewTemplateConfigId) {
		return new BeanPredicate("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 0);
	}

	public static BeanPredicate viewTemplateConfigIdGreaterThanOrEqual(Long viewTemplateConfigId) {
		return new BeanPredicate("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 4);
	}

	public static BeanPredicate viewTemplateConfigIdGreaterThan(Long viewTemplateConfigId) {
		return new BeanPredicate("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 5);
	}

	/**
	 * The list itself becomes the predicate value, matching the Collection cast evaluate applies
	 * for code 8.
	 */
	public static BeanPredicate viewTemplateConfigIdIn(List<Long> viewTemplateConfigId) {
		return new BeanPredicate("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 8);
	}

	public static BeanPredicate viewTemplateConfigIdLessThanOrEqual(Long viewTemplateConfigId) {
		return new BeanPredicate("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 6);
	}

	public static BeanPredicate viewTemplateConfigIdLessThan(Long viewTemplateConfigId) {
		return new BeanPredicate("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 7);
	}

	public static BeanPredicate viewTemplateConfigIdNotEqual(Long viewTemplateConfigId) {
		return new BeanPredicate("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 1);
	}

	public static BeanPredicate viewTemplateConfigIdNotIn(List<Long> viewTemplateConfigId) {
		return new BeanPredicate("Template_Config_Related_List", "VIEW_TEMPLATE_CONFIG_ID", viewTemplateConfigId, 9);
	}

	public static BeanPredicate relatedListIdEqual(Long relatedListId) {
		return new BeanPredicate("Template_Config_Related_List", "RELATED_LIST_ID", relatedListId, 0);
	}

	public static BeanPredicate relatedListIdGreaterThanOrEqual(Long relatedListId) {
		return new BeanPredicate("Template_Config_Related_List", "RELATED_LIST_ID", relatedListId, 4);
	}

	public static BeanPredicate relatedListIdGreaterThan(Long relatedListId) {
		return new BeanPredicate("Template_Config_Related_List", "RELATED_LIST_ID", relatedListId, 5);
	}

	public static BeanPredicate relatedListIdIn(List<Long> relatedListId) {
		return new BeanPredicate("Template_Config_Related_List", "RELATED_LIST_ID", relatedListId, 8);
	}

	public static BeanPredicate relatedListIdLessThanOrEqual(Long relatedListId) {
		return new BeanPredicate("Template_Config_Related_List", "RELATED_LIST_ID", relatedListId, 6);
	}

	public static BeanPredicate relatedListIdLessThan(Long relatedListId) {
		return new BeanPredicate("Template_Config_Related_List", "RELATED_LIST_ID", relatedListId, 7);
	}

	public static BeanPredicate relatedListIdNotEqual(Long relatedListId) {
		return new BeanPredicate("Template_Config_Related_List", "RELATED_LIST_ID", relatedListId, 1);
	}

	public static BeanPredicate relatedListIdNotIn(List<Long> relatedListId) {
		return new BeanPredicate("Template_Config_Related_List", "RELATED_LIST_ID", relatedListId, 9);
	}

	/**
	 * Only IDENTIFIER has factories for the string codes 10 to 13: starts with, ends with,
	 * contains and does not contain.
	 */
	public static BeanPredicate identifierContains(String identifier) {
		return new BeanPredicate("Template_Config_Related_List", "IDENTIFIER", identifier, 12);
	}

	public static BeanPredicate identifierEndsWith(String identifier) {
		return new BeanPredicate("Template_Config_Related_List", "IDENTIFIER", identifier, 11);
	}

	public static BeanPredicate identifierNotContains(String identifier) {
		return new BeanPredicate("Template_Config_Related_List", "IDENTIFIER", identifier, 13);
	}

	public static BeanPredicate identifierStartsWith(String identifier) {
		return new BeanPredicate("Template_Config_Related_List", "IDENTIFIER", identifier, 10);
	}

	public static BeanPredicate identifierEqual(String identifier) {
		return new BeanPredicate("Template_Config_Related_List", "IDENTIFIER", identifier, 0);
	}

	public static BeanPredicate identifierIn(List<String> identifier) {
		return new BeanPredicate("Template_Config_Related_List", "IDENTIFIER", identifier, 8);
	}

	public static BeanPredicate identifierNotEqual(String identifier) {
		return new BeanPredicate("Template_Config_Related_List", "IDENTIFIER", identifier, 1);
	}

	public static BeanPredicate identifierNotIn(List<String> identifier) {
		return new BeanPredicate("Template_Config_Related_List", "IDENTIFIER", identifier, 9);
	}

	/**
	 * Joins View_Template_Config as the base table to this table as the referenced table on
	 * VIEW_TEMPLATE_CONFIG_ID, passing joinType through unchanged.
	 */
	public static Join getViewTemplateConfigIdJoin(int joinType) {
		String[] baseColumns = new String[] {"VIEW_TEMPLATE_CONFIG_ID"};
		String[] refColumns = new String[] {"VIEW_TEMPLATE_CONFIG_ID"};
		return new Join("View_Template_Config", "Template_Config_Related_List", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the table roles swapped, so this table is the base.
	 */
	public static Join getReversedViewTemplateConfigIdJoin(int joinType) {
		String[] refColumns = new String[] {"VIEW_TEMPLATE_CONFIG_ID"};
		String[] baseColumns = new String[] {"VIEW_TEMPLATE_CONFIG_ID"};
		return new Join("Template_Config_Related_List", "View_Template_Config", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias leaves that table unaliased; for example, (type, "v", null) aliases
	 * only View_Template_Config.
	 */
	public static Join getViewTemplateConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {"VIEW_TEMPLATE_CONFIG_ID"};
		String[] refColumns = new String[] {"VIEW_TEMPLATE_CONFIG_ID"};
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("View_Template_Config", baseTableAlias);
		}
		else {
			baseTable = new Table("View_Template_Config");
		}
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Template_Config_Related_List", refTableAlias);
		}
		else {
			refTable = new Table("Template_Config_Related_List");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names View_Template_Config, the
	 * reverse of the unreversed aliased form.
	 */
	public static Join getReversedViewTemplateConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {"VIEW_TEMPLATE_CONFIG_ID"};
		String[] baseColumns = new String[] {"VIEW_TEMPLATE_CONFIG_ID"};
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("View_Template_Config", refTableAlias);
		}
		else {
			refTable = new Table("View_Template_Config");
		}
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Template_Config_Related_List", baseTableAlias);
		}
		else {
			baseTable = new Table("Template_Config_Related_List");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins Related_List as the base table to this table on RELATED_LIST_ID. The reversed and
	 * aliased variants below follow the same pattern as the View_Template_Config joins.
	 */
	public static Join getRelatedListIdJoin(int joinType) {
		String[] baseColumns = new String[] {"RELATED_LIST_ID"};
		String[] refColumns = new String[] {"RELATED_LIST_ID"};
		return new Join("Related_List", "Template_Config_Related_List", baseColumns, refColumns, joinType);
	}

	public static Join getReversedRelatedListIdJoin(int joinType) {
		String[] refColumns = new String[] {"RELATED_LIST_ID"};
		String[] baseColumns = new String[] {"RELATED_LIST_ID"};
		return new Join("Template_Config_Related_List", "Related_List", baseColumns, refColumns, joinType);
	}

	public static Join getRelatedListIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {"RELATED_LIST_ID"};
		String[] refColumns = new String[] {"RELATED_LIST_ID"};
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Related_List", baseTableAlias);
		}
		else {
			baseTable = new Table("Related_List");
		}
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Template_Config_Related_List", refTableAlias);
		}
		else {
			refTable = new Table("Template_Config_Related_List");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * baseTableAlias applies to this table and refTableAlias to Related_List, and a null or empty
	 * alias leaves that table unaliased.
	 */
	public static Join getReversedRelatedListIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {"RELATED_LIST_ID"};
		String[] baseColumns = new String[] {"RELATED_LIST_ID"};
		Table refTable;
		if (refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Related_List", refTableAlias);
		}
		else {
			refTable = new Table("Related_List");
		}
		Table baseTable;
		if (baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Template_Config_Related_List", baseTableAlias);
		}
		else {
			baseTable = new Table("Template_Config_Related_List");
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
