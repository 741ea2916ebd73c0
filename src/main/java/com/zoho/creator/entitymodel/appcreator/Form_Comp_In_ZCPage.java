/*
 * Represents one row of the Form_Comp_In_ZCPage table as an in-memory entity held by an
 * EntityDataSet, with a composite key that pairs a ZCPAGES_ID with a FORM_COMPONENT_ID. Values
 * enter through the setters or the two update methods. updateRelations then resolves each id to
 * the matching ZCPages or Form_Component entity in the same parent data set and records the link
 * in that set's relation index. The nested key class, getRowWithPK and getPrimaryKeyCriteria
 * express the same two key values as a lookup key, a persistence Row and a database Criteria.
 * Static factories build BeanPredicate filters, which evaluate answers for each entity, and Join
 * objects for queries against both referenced tables, while readExternal and writeExternal stream
 * the two ids.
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

public class Form_Comp_In_ZCPage
 implements Entity, Externalizable {
	
	static final long serialVersionUID = 1477534025L;
	
	@Override
	public Entity.EntityKey getPrimaryKey() {
		// Order matters: the nested key constructor reads index 0 as the page id and index 1 as
		// the component id and unboxes both, so a null id here ends in a NullPointerException
		// rather than a key.
		Object[] pkValues = new Object[2];
		pkValues[0] = this.zcpagesId;
		pkValues[1] = this.formComponentId;
		return new Form_Comp_In_ZCPage.FormCompInZCPageEntityKey(pkValues);
	}
	
	@Override
	public Row getRowWithPK() {
		// Only the two key columns are set, so the Row identifies this record without carrying any
		// other values.
		Row row = new Row(getTableNameInDataBase());
		row.set("ZCPAGES_ID", this.zcpagesId);
		row.set("FORM_COMPONENT_ID", this.formComponentId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column ZCPAGES_IDColumn = new Column(getTableNameInDataBase(), "ZCPAGES_ID");
		// Condition code 0 is the equality code, the same one evaluate and zcpagesIdEqual use; the
		// two equality tests are joined with AND, so both columns must match.
		pkCriteria = new Criteria(ZCPAGES_IDColumn, zcpagesId, 0);
		Column FORM_COMPONENT_IDColumn = new Column(getTableNameInDataBase(), "FORM_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(FORM_COMPONENT_IDColumn, formComponentId
 , 0));
		return pkCriteria;
	}
	
	/**
	 * Key object to set primary key columns
	 */
	public static class FormCompInZCPageEntityKey
	 implements Entity.EntityKey {
		
		/**
		 * Stored as primitives, so a key never holds null and equals can compare the parts with
		 * ==.
		 */
		private final long zcpagesId;
		private final long formComponentId;
		/**
		 * Computed once in each constructor as -1 plus the Long.hashCode of each id, with int
		 * overflow wrapping. For ids 3 and 5 it is -1 + 3 + 5 = 7, the same value the entity's own
		 * hashCode gives for those ids.
		 */
		private final int hashcode;
		
		/**
		 * Used by getPrimaryKey. Exactly two elements are required and each must be a non-null
		 * Long; otherwise the cast throws ClassCastException or unboxing throws
		 * NullPointerException.
		 */
		protected FormCompInZCPageEntityKey(Object... pkColArray) {
			if (pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			zcpagesId =  (Long) pkColArray[0];
			formComponentId =  (Long) pkColArray[1];
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(zcpagesId);
			hashValue = hashValue + Long.hashCode(formComponentId);
			hashcode = hashValue;
		}
		
		/**
		 * Constructs a new object with primary key columns
		 */
		public FormCompInZCPageEntityKey(long zcpagesId, long formComponentId) {
			this.zcpagesId = zcpagesId ;
			this.formComponentId = formComponentId ;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(zcpagesId);
			hashValue = hashValue + Long.hashCode(formComponentId);
			hashcode = hashValue;
		
		}
		@Override
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof FormCompInZCPageEntityKey)) {
				return false;
			}
			FormCompInZCPageEntityKey passedEntityKey = (FormCompInZCPageEntityKey) object;
			// Both key parts must be equal; the cached hash is not compared because it is derived
			// from them.
			if (zcpagesId != passedEntityKey.zcpagesId) {
				return false;
			}
			if (formComponentId != passedEntityKey.formComponentId) {
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode() {
			return hashcode;
		}
		
		@Override
		public String toString() {
			// Renders the key as [pageId,componentId], for example [3,5] for page 3 and component
			// 5.
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(zcpagesId);
			sb.append(comma);
			sb.append(formComponentId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	public Form_Comp_In_ZCPage() {
		// -1 marks the cached hash as not yet computed.
		hashCode=-1;
	}
	
	public Form_Comp_In_ZCPage(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the two ids. The resolved related beans stay null and the hash is recomputed on
	 * demand, so updateRelations must run again in the new data set to relink them.
	 */
	public Form_Comp_In_ZCPage(EntityDataSet parentDataSet, Form_Comp_In_ZCPage entity) {
		this.parentDataSet = parentDataSet;
		hashCode=-1;
		zcpagesId = entity.getZcpagesId();
		formComponentId = entity.getFormComponentId();
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Comp_In_ZCPage(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Form_Comp_In_ZCPage";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	private EntityDataSet parentDataSet;
	/**
	 * Column order here matches the positions update(EntityRow) reads (0, then 1) and the key
	 * array order in getPrimaryKey.
	 */
	private static String[] pkColumns = { "ZCPAGES_ID", "FORM_COMPONENT_ID", };
	
	public static String[] getPKColumnDetails() {
		// Returns the shared static array itself, so a caller that writes into it changes the
		// answer for every later caller.
		return pkColumns;
	}
	
	public static boolean isPrimaryKey(String... keys) {
		// Each name must be one of the two key columns, matched case-sensitively; with no
		// arguments the loop never runs and the result is true.
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	private Long zcpagesId;
	private Long formComponentId;
	/**
	 * Set by updateRelations when the referenced ZCPages entity is found in the parent data set;
	 * otherwise it keeps whatever value it already had.
	 */
	private ZCPages zcpagesIdBean;
	private Form_Component formComponentIdBean;
	
	@Override
	public Object get(String columnName) {
		// Unknown column names fall through to null, which looks the same as a known column whose
		// value is unset.
		if ("ZCPAGES_ID".equals(columnName)) {
			return getZcpagesId();
		}
		else if ("FORM_COMPONENT_ID".equals(columnName)) {
			return getFormComponentId();
		}
		return null;
	}
	
	public void setZcpagesId(Long zcpagesId) {
		this.zcpagesId = zcpagesId;
	}
	
	public Long getZcpagesId() {
		return zcpagesId;
	}
	
	public void setFormComponentId(Long formComponentId) {
		this.formComponentId = formComponentId;
	}
	
	public Long getFormComponentId() {
		return formComponentId;
	}
	
	public void setZcpagesIdBean(ZCPages zcpagesIdBean) {
		this.zcpagesIdBean=zcpagesIdBean;
	}
	
	public ZCPages getZcpagesIdBean() {
		return zcpagesIdBean;
	}
	public void setFormComponentIdBean(Form_Component formComponentIdBean) {
		this.formComponentIdBean=formComponentIdBean;
	}
	
	public Form_Component getFormComponentIdBean() {
		return formComponentIdBean;
	}
	
	
	/**
	 * Returns the predicate for all composite primary keys
	 */
	
	public static Predicate getPKPredicate(Long zcpagesId, Long formComponentId) {
		// allPredicate is true only when both the page-id and the component-id predicates hold for
		// an entity.
		return PredicateUtils.allPredicate(new Predicate[]{zcpagesIdEqual(zcpagesId), formComponentIdEqual(formComponentId)});
	}
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves the current values in place.
		if (row == null) {
			return;
		}
		
		// Compared with the row's original table name; a mismatch throws before any field changes.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Both fields are overwritten from the row every time; a value that is not a Long throws
		// ClassCastException.
		setZcpagesId((Long) row.get("ZCPAGES_ID"));
		setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException {
		if (row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
	// When every column is present, both ids are copied. Otherwise only the positions reported
	// present are copied and the other field keeps its prior value, so a partial row can update a
	// single id.
	if(row.allColumnValuesPresent()){
			setZcpagesId((Long) row.get(0));
			setFormComponentId((Long) row.get(1));
		}
		else 
		{
			if(row.isColumnValuePresent(0) ) {
				setZcpagesId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1) ) {
				setFormComponentId((Long) row.get(1));
			}
		}
		
	}
	
	@Override
	public void updateRelations() {
		// Each id is resolved separately. A null id, or an entity not found in the data set,
		// leaves the matching bean untouched and adds no relation index entry.
		ZCPages formCompInZcpageFk1Entity = null;
		ZCPages.ZCPagesEntityKey formCompInZcpageFk1EntityKey = null;
		if (zcpagesId != null) {
			// If ZCPAGES_ID is the referenced table's primary key, the lookup goes by entity key;
			// otherwise a predicate search over the data set finds the page.
			if (ZCPages.isPrimaryKey("ZCPAGES_ID")) {
			formCompInZcpageFk1EntityKey = new ZCPages.ZCPagesEntityKey(zcpagesId);
			// parentDataSet is dereferenced here, so an entity with a non-null id must have a
			// parent set before this call.
			formCompInZcpageFk1Entity = (ZCPages) parentDataSet.getEntity("ZCPages", formCompInZcpageFk1EntityKey);
			}
			else {
			BeanPredicate formCompInZcpageFk1Predicate = ZCPages.zcpagesIdEqual(zcpagesId);
			formCompInZcpageFk1Entity = (ZCPages) parentDataSet.getEntity(formCompInZcpageFk1Predicate);
			}
		}
		if(formCompInZcpageFk1Entity!=null){
			setZcpagesIdBean(formCompInZcpageFk1Entity);
			// Registers this row under the found page entity for the ZCPAGES_ID relation, so the
			// data set can find it from the page side.
			parentDataSet.updateRelationIndex(formCompInZcpageFk1Entity, this, "ZCPAGES_ID");
		}
		Form_Component formCompInZcpageFk2Entity = null;
		Form_Component.FormComponentEntityKey formCompInZcpageFk2EntityKey = null;
		if (formComponentId != null) {
			// Same key-or-predicate choice as above, here for the Form_Component reference.
			if (Form_Component.isPrimaryKey("FORM_COMPONENT_ID")) {
			formCompInZcpageFk2EntityKey = new Form_Component.FormComponentEntityKey(formComponentId);
			formCompInZcpageFk2Entity = (Form_Component) parentDataSet.getEntity("Form_Component", formCompInZcpageFk2EntityKey);
			}
			else {
			BeanPredicate formCompInZcpageFk2Predicate = Form_Component.formComponentIdEqual(formComponentId);
			formCompInZcpageFk2Entity = (Form_Component) parentDataSet.getEntity(formCompInZcpageFk2Predicate);
			}
		}
		if(formCompInZcpageFk2Entity!=null){
			setFormComponentIdBean(formCompInZcpageFk2Entity);
			parentDataSet.updateRelationIndex(formCompInZcpageFk2Entity, this, "FORM_COMPONENT_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int condition) {
		// Condition codes are 0 equal, 1 not equal, 4 at least, 5 greater than, 6 at most, 7 less
		// than, 8 in a collection and 9 not in it; these match the codes the static BeanPredicate
		// factories pass. Any other code, such as 2 or 3, or any other column yields false.
		// Ordered comparisons cast value to Long and the in-tests cast it to a Collection, so a
		// value of another type throws ClassCastException.
		if ("ZCPAGES_ID".equals(columnName)) {
			switch(condition){
				case 0:
					return BeanPredicateUtil.equal(getZcpagesId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getZcpagesId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcpagesId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcpagesId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcpagesId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getZcpagesId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getZcpagesId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getZcpagesId(), (Collection<Long>) value);
			}
		}
		else if ("FORM_COMPONENT_ID".equals(columnName)) {
			switch(condition){
				case 0:
					return BeanPredicateUtil.equal(getFormComponentId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getFormComponentId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(), (Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getFormComponentId(), (Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getFormComponentId(), (Long) value);
				case 8:
					return BeanPredicateUtil.in(getFormComponentId(), (Collection<Long>) value);
				case 9:
					return BeanPredicateUtil.notIn(getFormComponentId(), (Collection<Long>) value);
			}
		}
		return false;
	}
	
	/**
	 * Cached hash; -1 means not yet computed.
	 */
	private int hashCode = -1;
	
	@Override
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (this == object) {
			return true;
		}
		if (!(object instanceof Form_Comp_In_ZCPage)) {
			return false;
		}
		Form_Comp_In_ZCPage passedForm_Comp_In_ZCPage = (Form_Comp_In_ZCPage) object;
		// Null-aware comparison: two null ids count as equal, while one null and one set id count
		// as different.
		boolean isPassedZcpagesIdNull = passedForm_Comp_In_ZCPage.getZcpagesId() == null;
		boolean isThisZcpagesIdNull = zcpagesId == null;
		if (!isPassedZcpagesIdNull && !isThisZcpagesIdNull) {
			if (!passedForm_Comp_In_ZCPage.getZcpagesId().equals(zcpagesId)) {
				return false;
			}
		} else if (isPassedZcpagesIdNull != isThisZcpagesIdNull) {
			return false;
		}
		boolean isPassedFormComponentIdNull = passedForm_Comp_In_ZCPage.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = formComponentId == null;
		if (!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
			if (!passedForm_Comp_In_ZCPage.getFormComponentId().equals(formComponentId)) {
				return false;
			}
		} else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Computed from the ids present at the first call, starting at -1 and adding each non-null
		// id's hash; for ids 3 and 5 the result is 7. Later setter calls do not reset the cached
		// value. If the sum itself comes out as -1, as when both ids are null, it is recomputed on
		// each call.
		if (hashCode == -1) {
			if (zcpagesId != null) {
				hashCode = hashCode + zcpagesId.hashCode();
			}
			if (formComponentId != null) {
				hashCode = hashCode + formComponentId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString() {
		// Produces text such as Form_Comp_In_ZCPage={ZCPAGES_ID=3,FORM_COMPONENT_ID=5}; a null id
		// prints as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append( "{");

//Entity Properties
		sb.append( "ZCPAGES_ID");
		sb.append( equal);
		sb.append( getZcpagesId());
		sb.append( comma);
		sb.append( "FORM_COMPONENT_ID");
		sb.append( equal);
		sb.append( getFormComponentId());
		sb.append( "}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Each id is written as a marker byte: 'p' for null, or 's' followed by its eight-byte
		// long. A null page id with component id 5 writes 'p', 's' and then 5, ten bytes in all.
		if (zcpagesId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(zcpagesId);
		}
		if (formComponentId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(formComponentId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Reads in the same order as writeExternal. Any marker other than 'p' is taken as a
		// present value and a long is read; a null marker leaves the field as it was before
		// reading.
		if (in.readByte() != 'p') {
			this.zcpagesId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.formComponentId = in.readLong();
		}
	}
	
	public static BeanPredicate zcpagesIdEqual(Long zcpagesId) {
		// The table name, column and condition code 0 form a filter that evaluate answers for each
		// entity; the other factories differ only in their column or code.
		return new BeanPredicate("Form_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 0);
	}
	
	public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 4);
	}
	
	public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 5);
	}
	
	/**
	 * In and not-in filters take a list of ids, which evaluate then matches as a Collection.
	 */
	public static BeanPredicate zcpagesIdIn(List<Long> zcpagesId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 8);
	}
	
	public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 6);
	}
	
	public static BeanPredicate zcpagesIdLessThan(Long zcpagesId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 7);
	}
	
	public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 1);
	}
	
	public static BeanPredicate zcpagesIdNotIn(List<Long> zcpagesId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "ZCPAGES_ID", zcpagesId, 9);
	}
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "FORM_COMPONENT_ID", formComponentId, 0);
	}
	
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "FORM_COMPONENT_ID", formComponentId, 4);
	}
	
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "FORM_COMPONENT_ID", formComponentId, 5);
	}
	
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "FORM_COMPONENT_ID", formComponentId, 8);
	}
	
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "FORM_COMPONENT_ID", formComponentId, 6);
	}
	
	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "FORM_COMPONENT_ID", formComponentId, 7);
	}
	
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "FORM_COMPONENT_ID", formComponentId, 1);
	}
	
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_Comp_In_ZCPage", "FORM_COMPONENT_ID", formComponentId, 9);
	}
	public static Join getZcpagesIdJoin(int joinType) {
		// ZCPages is the base table and this table refers to it through ZCPAGES_ID; the reversed
		// form swaps the two tables and keeps the same column pair.
		String[] baseColumns = new String[] {"ZCPAGES_ID"};
		String[] refColumns = new String[] {"ZCPAGES_ID"};
		return new Join("ZCPages", "Form_Comp_In_ZCPage", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedZcpagesIdJoin(int joinType) {
		String[] refColumns = new String[] {"ZCPAGES_ID"};
		String[] baseColumns = new String[] {"ZCPAGES_ID"};
		return new Join("Form_Comp_In_ZCPage", "ZCPages", baseColumns, refColumns, joinType);
	}
	public static Join getZcpagesIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {"ZCPAGES_ID"};
		String[] refColumns = new String[] {"ZCPAGES_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("ZCPages", baseTableAlias) : new Table("ZCPages");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Comp_In_ZCPage", refTableAlias) : new Table("Form_Comp_In_ZCPage");
		 return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedZcpagesIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {"ZCPAGES_ID"};
		String[] baseColumns = new String[] {"ZCPAGES_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("ZCPages", refTableAlias) : new Table("ZCPages");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Comp_In_ZCPage", baseTableAlias) : new Table("Form_Comp_In_ZCPage");
		 return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Same join shapes as for ZCPAGES_ID, here linking Form_Component as the base table on
	 * FORM_COMPONENT_ID.
	 */
	public static Join getFormComponentIdJoin(int joinType) {
		String[] baseColumns = new String[] {"FORM_COMPONENT_ID"};
		String[] refColumns = new String[] {"FORM_COMPONENT_ID"};
		return new Join("Form_Component", "Form_Comp_In_ZCPage", baseColumns, refColumns, joinType);
	}
	
	public static Join getReversedFormComponentIdJoin(int joinType) {
		String[] refColumns = new String[] {"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[] {"FORM_COMPONENT_ID"};
		return new Join("Form_Comp_In_ZCPage", "Form_Component", baseColumns, refColumns, joinType);
	}
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] baseColumns = new String[] {"FORM_COMPONENT_ID"};
		String[] refColumns = new String[] {"FORM_COMPONENT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Comp_In_ZCPage", refTableAlias) : new Table("Form_Comp_In_ZCPage");
		 return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Reversed form: this table becomes the base and Form_Component the referenced table, each
	 * with its alias when one is given.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String[] refColumns = new String[] {"FORM_COMPONENT_ID"};
		String[] baseColumns = new String[] {"FORM_COMPONENT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Form_Comp_In_ZCPage", baseTableAlias) : new Table("Form_Comp_In_ZCPage");
		 return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
