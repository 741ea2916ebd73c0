/*
 * Entity bean for one row of the Form_FromTo_ExcludeList table, whose key is the pair
 * (FORM_COMPONENT_ID, EXCLUDE_DATE). Values come in through the update methods or the setters.
 * They go back out as a Row, a Criteria, an entity key, or externalized bytes. updateRelations
 * resolves the referenced Form_FromTo_Field through parentDataSet, so the data set must be set and
 * the id loaded before it runs. The static factories build BeanPredicates with the same numeric
 * operator codes that evaluate interprets, plus Joins that link this table to Form_FromTo_Field on
 * FORM_COMPONENT_ID.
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

public class Form_FromTo_ExcludeList implements Entity, Externalizable {

	static final long serialVersionUID = -86569627L;

	/**
	 * Cached hash for hashCode(), where -1 means not yet computed; every constructor and both key
	 * setters put it back to -1.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-argument constructor to rebuild instances before
	 * readExternal; parentDataSet stays null here until setParentDataSet is called.
	 */
	public Form_FromTo_ExcludeList() {
		hashCode = -1;
	}

	public Form_FromTo_ExcludeList(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the two key columns; formComponentIdBean is not carried over, so the copy needs
	 * updateRelations against its new data set to link it again.
	 */
	public Form_FromTo_ExcludeList(EntityDataSet parentDataSet, Form_FromTo_ExcludeList form_FromTo_ExcludeListOriginal) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.formComponentId = form_FromTo_ExcludeListOriginal.getFormComponentId();
		this.excludeDate = form_FromTo_ExcludeListOriginal.getExcludeDate();
	}

	/**
	 * Immutable key whose hash is computed once in the constructor; equal keys built by either
	 * constructor give the same hash.
	 */
	public static class FormFromToExcludeListEntityKey implements Entity.EntityKey {
		private final int hashcode;
		private final long formComponentId;
		private final String excludeDate;

		/**
		 * Expects exactly two values in pkColumns order, a Long then a String. A null first value
		 * throws NullPointerException when unboxed into the long field, and a null date throws
		 * when hashed. For (5L, "x") the hash is -1 + 5 + 120 = 124.
		 */
		protected FormFromToExcludeListEntityKey (Object ... pkColArray) {
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.formComponentId = (Long) pkColArray[0];
			this.excludeDate = (String) pkColArray[1];
			int hashValue = -1;
			hashValue += Long.hashCode(formComponentId);
			hashValue += excludeDate.hashCode();
			hashcode = hashValue;
		}

		/**
		 * Uses the same hash formula as the varargs constructor, so a key built here equals and
		 * hashes like one from getPrimaryKey.
		 */
		public FormFromToExcludeListEntityKey (long formComponentId, String excludeDate) {
			this.formComponentId = formComponentId; 
			this.excludeDate = excludeDate; 
			int hashValue = -1;

			hashValue += Long.hashCode(formComponentId);

			hashValue += excludeDate.hashCode();

			this.hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object) {
			if(object == null) {
				return false;
			}
			if(this == object) {
				return true;
			}
			if(!(object instanceof Form_FromTo_ExcludeList.FormFromToExcludeListEntityKey)) {
				return false;
			}
			FormFromToExcludeListEntityKey passedEntityKey = (Form_FromTo_ExcludeList.FormFromToExcludeListEntityKey) object;
			// The id is a primitive and is compared by value; the date uses Objects.equals, which
			// treats two nulls as equal.
			if (this.formComponentId != passedEntityKey.formComponentId) { 
				return false;
			}
			if (!Objects.equals(this.excludeDate, passedEntityKey.excludeDate)) { 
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
			// Produces "[id,date]", for example "[5,x]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(formComponentId);
			sb.append(comma);

			sb.append(excludeDate);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy (EntityDataSet parentDataSet){
		return new Form_FromTo_ExcludeList(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Form_FromTo_ExcludeList";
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
	public Entity.EntityKey getPrimaryKey (){
		// The Long field is boxed into the array; if formComponentId is null, the key constructor
		// throws NullPointerException on unboxing.
		Object pkValues[] = {this.formComponentId, this.excludeDate};
		return new FormFromToExcludeListEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK() {
		Row row = new Row("Form_FromTo_ExcludeList");
		row.set("FORM_COMPONENT_ID", formComponentId);
		row.set("EXCLUDE_DATE", excludeDate);
		return row;
	}

	// returns the precondition which is formed by AND of the pk values
	@Override
	public Criteria getPrimaryKeyCriteria () {
		Criteria pkCriteria = null; 
		Predicate[] pkPredicates = new Predicate[2];

		Column FORM_COMPONENT_IDColumn = new Column("Form_FromTo_ExcludeList", "FORM_COMPONENT_ID");
		// Starts from the id condition; and() returns the combined criteria, so its result must be
		// assigned back to pkCriteria.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn, formComponentId, 0);

		Column EXCLUDE_DATEColumn = new Column("Form_FromTo_ExcludeList", "EXCLUDE_DATE");
		pkCriteria = pkCriteria.and(new Criteria(EXCLUDE_DATEColumn, excludeDate, 0));

		return pkCriteria;
	}

	/**
	 * Key column names, in the same order as the getPrimaryKey array, the key constructor and the
	 * EntityRow positions used by update.
	 */
	private static String[] pkColumns = {"FORM_COMPONENT_ID", "EXCLUDE_DATE"};
	private Long formComponentId;

	private String excludeDate;

	/**
	 * Referenced Form_FromTo_Field, filled only by updateRelations; it is neither externalized nor
	 * copied.
	 */
	private Form_FromTo_Field formComponentIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every name given is a key column; names are case-sensitive. With no arguments
	 * the loop never runs, so the result is true. ("EXCLUDE_DATE") gives true, while
	 * ("FORM_COMPONENT_ID", "OTHER") gives false.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i = 0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Matches the exact column name; an unknown name returns null, which looks the same as a
	 * column whose value is null.
	 */
	public Object get(String columnName) {
		if("FORM_COMPONENT_ID".equals(columnName)) {
			return this.getFormComponentId();
		}
		else if("EXCLUDE_DATE".equals(columnName)) {
			return this.getExcludeDate();
		}
		return null;
	}

	/**
	 * Key setters clear the cached hash so the next hashCode() call computes it from the new
	 * values.
	 */
	public void setFormComponentId(Long formComponentId) {
		this.formComponentId=formComponentId;
		hashCode = -1;
	}
	public Long getFormComponentId() {
		return this.formComponentId;
	}
	public void setExcludeDate(String excludeDate) {
		this.excludeDate=excludeDate;
		hashCode = -1;
	}
	public String getExcludeDate() {
		return this.excludeDate;
	}

	public void setFormComponentIdBean(Form_FromTo_Field formComponentIdBean) {
		this.formComponentIdBean=formComponentIdBean;
	}
	public Form_FromTo_Field getFormComponentIdBean()	{
		return this.formComponentIdBean;
	}

	// Predicate matching both primary key values
	public static Predicate getPKPredicate(Long formComponentId,String excludeDate) {
		// allPredicate matches only when both the id predicate and the date predicate match.
		return PredicateUtils.allPredicate(new Predicate[]{Form_FromTo_ExcludeList.formComponentIdEqual(formComponentId),Form_FromTo_ExcludeList.excludeDateEqual(excludeDate)});
	}

	public void update(Row row)throws DataAccessException,IllegalArgumentException {
		// A null row is ignored and leaves the current values as they are.
		if(row==null){
			return;
		}
		// Compares against the row's original table name, so a row from any other table is
		// rejected before any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The casts throw ClassCastException if the row holds other types for these columns.
		this.setFormComponentId( (Long) row.get("FORM_COMPONENT_ID"));
		this.setExcludeDate( (String) row.get("EXCLUDE_DATE"));

	}

	/**
	 * Reads columns by position: index 0 is FORM_COMPONENT_ID and index 1 is EXCLUDE_DATE.
	 */
	public void update (EntityRow row) throws SQLException {
		if(row == null) {
			return;
		}
		if (!row.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}

		// For a partial row only the present columns are overwritten, so absent ones keep their
		// previous values rather than becoming null.
		if(row.allColumnValuesPresent()) {
			setFormComponentId((Long) row.get(0));
			setExcludeDate((String) row.get(1));
		}
		else{
			if (row.isColumnValuePresent(0)) {
				setFormComponentId((Long) row.get(0));
			}
			if (row.isColumnValuePresent(1)) {
				setExcludeDate((String) row.get(1));
			}
		}

	}

	/**
	 * With a null formComponentId nothing is looked up. Otherwise parentDataSet must be non-null,
	 * or a NullPointerException is thrown.
	 */
	public void updateRelations() {
		Form_FromTo_Field formFromtoExcludelistFkEntity=null;

		if(formComponentId != null) {
			// If FORM_COMPONENT_ID is the key of Form_FromTo_Field, the lookup goes by entity key;
			// if not, it falls back to the first entity that matches a predicate on that column.
			if(Form_FromTo_Field.isPrimaryKey("FORM_COMPONENT_ID")) {
				Form_FromTo_Field.FormFromToFieldEntityKey key = new Form_FromTo_Field.FormFromToFieldEntityKey(formComponentId);
				formFromtoExcludelistFkEntity = (Form_FromTo_Field)parentDataSet.getEntity("Form_FromTo_Field", key);
			}
			else {
				BeanPredicate formFromtoExcludelistFkPredicate = Form_FromTo_Field.formComponentIdEqual(formComponentId);
				formFromtoExcludelistFkEntity = (Form_FromTo_Field)parentDataSet.getEntity(formFromtoExcludelistFkPredicate);
			}
		}
		// When no target is found, the existing bean and relation index are left unchanged rather
		// than cleared.
		if(formFromtoExcludelistFkEntity!= null) {
			setFormComponentIdBean(formFromtoExcludelistFkEntity);
			// Records in the data set's relation index that this row refers to the found entity
			// through FORM_COMPONENT_ID.
			parentDataSet.updateRelationIndex(formFromtoExcludelistFkEntity, this, "FORM_COMPONENT_ID");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4-7 comparisons, 8/9 in and not in, 10-13 string matches
	public boolean evaluate(String columnName,Object value,int comparator) {
		// Any column name other than the two key columns, and any code not listed for that column,
		// falls through to false. For the id that includes codes 2, 3 and 10 to 13. A value of the
		// wrong type throws ClassCastException at the cast.
		if("FORM_COMPONENT_ID".equals(columnName)) {
			switch(comparator) {
			case 0 : 
			{
				return BeanPredicateUtil.equal(getFormComponentId(),value);
			}
			case 1 : 
			{
				return BeanPredicateUtil.notEqual(getFormComponentId(),value);
			}
			case 4 : 
			{
				return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)value);
			}
			case 5 : 
			{
				return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)value);
			}
			case 6 : 
			{
				return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)value);
			}
			case 7 : 
			{
				return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)value);
			}
			case 8 : 
			{
				// Codes 8 and 9 take a Collection, which is what the In and NotIn factories pass
				// as a List.
				return BeanPredicateUtil.in(getFormComponentId(),(Collection)value);
			}
			case 9 : 
			{
				return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)value);
			}
			}
		}
		else if("EXCLUDE_DATE".equals(columnName)) {
			switch(comparator) {
			case 0 : 
			{
				return BeanPredicateUtil.equal(getExcludeDate(),value);
			}
			case 1 : 
			{
				return BeanPredicateUtil.notEqual(getExcludeDate(),value);
			}
			case 4 : 
			{
				return BeanPredicateUtil.greaterThanOrEqual(getExcludeDate(),(String)value);
			}
			case 5 : 
			{
				return BeanPredicateUtil.greaterThan(getExcludeDate(),(String)value);
			}
			case 6 : 
			{
				return BeanPredicateUtil.lessThanOrEqual(getExcludeDate(),(String)value);
			}
			case 7 : 
			{
				return BeanPredicateUtil.lessThan(getExcludeDate(),(String)value);
			}
			case 8 : 
			{
				return BeanPredicateUtil.in(getExcludeDate(),(Collection)value);
			}
			case 9 : 
			{
				return BeanPredicateUtil.notIn(getExcludeDate(),(Collection)value);
			}
			// The string-match codes 10 to 13 exist only for EXCLUDE_DATE.
			case 10 :
			{
				return BeanPredicateUtil.startsWith(getExcludeDate(), (String) value);
			}
			case 11 :
			{
				return BeanPredicateUtil.endsWith(getExcludeDate(), (String) value);
			}
			case 12 : 
			{
				return BeanPredicateUtil.contains(getExcludeDate(), (String) value);
			}
			case 13 : 
			{
				return BeanPredicateUtil.notContains(getExcludeDate(), (String) value);
			}
			}
		}
		return false;
	}

	/**
	 * Compares only the two key columns and treats null equal to null; parentDataSet and
	 * formComponentIdBean are ignored. This keeps it consistent with hashCode().
	 */
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Form_FromTo_ExcludeList)) {
			return false;
		}
		Form_FromTo_ExcludeList passedForm_FromTo_ExcludeList = (Form_FromTo_ExcludeList)object;

		// Checks both sides for null first so that equals() is never called on a null Long; one
		// null and one non-null side means the rows differ.
		boolean isPassedFormComponentIdNull = passedForm_FromTo_ExcludeList.getFormComponentId() == null;
		boolean isThisFormComponentIdNull = formComponentId == null;
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
			if(!passedForm_FromTo_ExcludeList.getFormComponentId().equals(formComponentId)) {
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull){
			return false;
		}
		boolean isPassedExcludeDateNull = passedForm_FromTo_ExcludeList.getExcludeDate() == null;
		boolean isThisExcludeDateNull = excludeDate == null;
		if(!isPassedExcludeDateNull && !isThisExcludeDateNull) {
			if(!passedForm_FromTo_ExcludeList.getExcludeDate().equals(excludeDate)) {
				return false;
			}
		}
		else if(isPassedExcludeDateNull != isThisExcludeDateNull){
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The hash is computed once and then cached. It starts at -1 and adds each non-null
		// field's hash, so with id 5 and a null date it is -1 + 5 = 4. The key setters clear the
		// cached value.
		if(hashCode == -1) {
			if(formComponentId != null) {
				hashCode += formComponentId.hashCode();
			}
			if(excludeDate != null) {
				hashCode += excludeDate.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		// Gives, for example, "Form_FromTo_ExcludeList={FORM_COMPONENT_ID=5,EXCLUDE_DATE=null}".
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getFormComponentId());
		sb.append(comma);
		sb.append("EXCLUDE_DATE");
		sb.append(equal);
		sb.append(this.getExcludeDate());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput out)throws IOException {
		if(this.formComponentId == null) {
			out.writeByte('p');
		}else {
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}
		if(this.excludeDate == null) {
			out.writeByte('p');
		}else {
			out.writeByte('s');
			out.writeUTF(this.excludeDate);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p') {
			this.formComponentId = in.readLong();
		}
		if(in.readByte() != 'p') {
			this.excludeDate = in.readUTF();
		}
	}

	/**
	 * The last argument is the operator code that evaluate switches on; for example GreaterThan
	 * passes 5, which evaluate maps to greaterThan.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("Form_FromTo_ExcludeList","FORM_COMPONENT_ID",formComponentId,0);
	}
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_FromTo_ExcludeList","FORM_COMPONENT_ID",formComponentId,4);
	}
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("Form_FromTo_ExcludeList","FORM_COMPONENT_ID",formComponentId,5);
	}
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_FromTo_ExcludeList","FORM_COMPONENT_ID",formComponentId,8);
	}
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_FromTo_ExcludeList","FORM_COMPONENT_ID",formComponentId,6);
	}
	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("Form_FromTo_ExcludeList","FORM_COMPONENT_ID",formComponentId,7);
	}
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("Form_FromTo_ExcludeList","FORM_COMPONENT_ID",formComponentId,1);
	}
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId) {
		return new BeanPredicate("Form_FromTo_ExcludeList","FORM_COMPONENT_ID",formComponentId,9);
	}
	/**
	 * The string-match factories use codes 10 to 13, which evaluate accepts only for EXCLUDE_DATE.
	 */
	public static BeanPredicate excludeDateContains(String excludeDate) {
		return new BeanPredicate("Form_FromTo_ExcludeList","EXCLUDE_DATE",excludeDate,12);
	}
	public static BeanPredicate excludeDateEndsWith(String excludeDate) {
		return new BeanPredicate("Form_FromTo_ExcludeList","EXCLUDE_DATE",excludeDate,11);
	}
	public static BeanPredicate excludeDateNotContains(String excludeDate) {
		return new BeanPredicate("Form_FromTo_ExcludeList","EXCLUDE_DATE",excludeDate,13);
	}
	public static BeanPredicate excludeDateStartsWith(String excludeDate) {
		return new BeanPredicate("Form_FromTo_ExcludeList","EXCLUDE_DATE",excludeDate,10);
	}
	public static BeanPredicate excludeDateEqual(String excludeDate) {
		return new BeanPredicate("Form_FromTo_ExcludeList","EXCLUDE_DATE",excludeDate,0);
	}
	public static BeanPredicate excludeDateIn(List<String> excludeDate) {
		return new BeanPredicate("Form_FromTo_ExcludeList","EXCLUDE_DATE",excludeDate,8);
	}
	public static BeanPredicate excludeDateNotEqual(String excludeDate) {
		return new BeanPredicate("Form_FromTo_ExcludeList","EXCLUDE_DATE",excludeDate,1);
	}
	public static BeanPredicate excludeDateNotIn(List<String> excludeDate) {
		return new BeanPredicate("Form_FromTo_ExcludeList","EXCLUDE_DATE",excludeDate,9);
	}
	/**
	 * Form_FromTo_Field is the base table and this table is the referenced one, joined on
	 * FORM_COMPONENT_ID in both.
	 */
	public static Join getFormComponentIdJoin(int jointype) {
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		String refColumns[] = {"FORM_COMPONENT_ID"};
		return new Join("Form_FromTo_Field", "Form_FromTo_ExcludeList", baseColumns, refColumns, jointype);
	}
	/**
	 * Swaps the tables, making this table the base and Form_FromTo_Field the referenced table.
	 */
	public static Join getReversedFormComponentIdJoin(int jointype) {
		String refColumns[] = {"FORM_COMPONENT_ID"};
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		return new Join("Form_FromTo_ExcludeList", "Form_FromTo_Field", baseColumns, refColumns, jointype);
	}
	public static Join getFormComponentIdJoin(int jointype,String baseTableAlias,String refTableAlias) {
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		String refColumns[] = {"FORM_COMPONENT_ID"};
		Table baseTable = null;
		// A null or empty alias gives the plain table name without an alias.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Form_FromTo_Field", baseTableAlias); 
		}
		else {
			baseTable = new Table("Form_FromTo_Field"); 
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Form_FromTo_ExcludeList", refTableAlias); 
		}
		else {
			refTable = new Table("Form_FromTo_ExcludeList"); 
		}
		return new Join(baseTable,refTable, baseColumns, refColumns, jointype);
	}
	public static Join getReversedFormComponentIdJoin(int jointype,String baseTableAlias,String refTableAlias) {
		String refColumns[] = {"FORM_COMPONENT_ID"};
		String baseColumns[] = {"FORM_COMPONENT_ID"};
		// The aliases follow the reversed roles, so refTableAlias applies to Form_FromTo_Field and
		// baseTableAlias to this table.
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Form_FromTo_Field", refTableAlias); 
		}
		else {
			refTable = new Table("Form_FromTo_Field"); 
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Form_FromTo_ExcludeList", baseTableAlias); 
		}
		else {
			baseTable = new Table("Form_FromTo_ExcludeList"); 
		}
		return new Join(baseTable,refTable, baseColumns, refColumns, jointype);
	}
}
