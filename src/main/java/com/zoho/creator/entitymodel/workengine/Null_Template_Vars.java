/*
 * Represents one row of the Null_Template_Vars table as a Java object with three column values:
 * NULL_EXPRESSION_ID, TEMPLATE_ID and VARIABLE_NAME. NULL_EXPRESSION_ID alone is the primary key,
 * and equals, hashCode and the nested key class all use only that column. Column values come in
 * through update(Row) or update(EntityRow). After that, updateRelations uses the owning
 * EntityDataSet to attach the referenced Expressions and Template_Data entities. The evaluate
 * method and the static BeanPredicate factories share one set of integer operator codes for
 * in-memory filtering, the static Join builders link this table to both referenced tables, and
 * writeExternal/readExternal stream the three column values.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Null_Template_Vars implements Entity, Externalizable {
	
	/**
	 * The class is Externalizable, so changing this value makes streams written under the old
	 * value fail to deserialize into this class.
	 */
	static final long serialVersionUID = -1110939131;

	/**
	 * -1 means the hash has not been computed yet; hashCode() fills it in lazily, and every
	 * constructor resets it to -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up the referenced Expressions and Template_Data
	 * entities in it, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Java serialization needs this public no-argument constructor before it calls readExternal;
	 * it leaves parentDataSet null.
	 */
	public Null_Template_Vars(){
		super();
		hashCode = -1;
	}
	
	public Null_Template_Vars(EntityDataSet parentDataSet) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values; the association beans are not carried over, so call
	 * updateRelations on the copy to relink them. The source must not be null.
	 */
	public Null_Template_Vars(EntityDataSet parentDataSet, Null_Template_Vars source) {
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.setNullExpressionId(source.getNullExpressionId());
		this.setTemplateId(source.getTemplateId());
		this.setVariableName(source.getVariableName());
	}

	/**
	 * Lookup key for the data set, holding only the primary-key value so that entities can be
	 * found by NULL_EXPRESSION_ID alone.
	 */
	public static class NullTemplateVarsEntityKey implements EntityKey{
		private final int hashCode;
		private final long nullExpressionId;

		/**
		 * Takes a primitive long, so a caller that passes a null Long gets a NullPointerException
		 * from unboxing.
		 */
		public NullTemplateVarsEntityKey(long nullExpressionId) {
			this.nullExpressionId=nullExpressionId;
			// The key is immutable, so the hash is computed once here and not again on each
			// hashCode() call.
			hashCode = Long.hashCode(nullExpressionId);
		}

		@Override
		public boolean equals(Object object) {
			if (this == object) {
				return true;
			}
			else if (object == null || getClass() != object.getClass()) {
				return false;
			}
			NullTemplateVarsEntityKey passedEntityKey = (NullTemplateVarsEntityKey) object;
			// Equal keys must have equal ids, which matches the hash built from that same id.
			if (this.nullExpressionId !=  passedEntityKey.nullExpressionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}

		@Override
		public String toString(){
			// For example, id 5 prints as "[5]".
			return "["+nullExpressionId+"]";
		}
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy belongs to the given data set rather than this one and starts with no linked
		// beans; see the copy constructor.
		return new Null_Template_Vars(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Null_Template_Vars";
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
		// nullExpressionId is a Long and the key constructor takes a long, so this throws
		// NullPointerException while the id is unset.
		return new NullTemplateVarsEntityKey(nullExpressionId);
	}

	@Override
	public Row getRowWithPK() {
		// The row carries only the primary-key column, enough to identify the record without the
		// other columns.
		com.adventnet.persistence.Row row = new com.adventnet.persistence.Row("Null_Template_Vars");
		row.set("NULL_EXPRESSION_ID", this.nullExpressionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column NULL_EXPRESSION_IDColumn = new Column("Null_Template_Vars", "NULL_EXPRESSION_ID");
		// Operator code 0 is the same code that evaluate and the factory methods below use for
		// equality.
		pkCriteria = new Criteria(NULL_EXPRESSION_IDColumn,this.nullExpressionId,0);
		return pkCriteria;
	}
	
	//Fields
	private static String[] pkColumns = {"NULL_EXPRESSION_ID"};
	/**
	 * The column fields may be null until update or the setters fill them; the bean fields below
	 * are filled only by updateRelations or their setters.
	 */
	private Long nullExpressionId;
	private Long templateId;
	private String variableName;
	//Associations
	private Expressions nullExpressionIdBean;
	/**
	 * Linked through the two-column pair TEMPLATE_ID and VARIABLE_NAME, not through a single id.
	 */
	private Template_Data templateIdVariableNameBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	/**
	 * True only when every given name is a primary-key column. For example, ("NULL_EXPRESSION_ID")
	 * gives true but ("NULL_EXPRESSION_ID", "TEMPLATE_ID") gives false. With no arguments the loop
	 * never runs, so it returns true.
	 */
	public static boolean isPrimaryKey(String ...keys) {
	for (int i=0; i < keys.length; i++) {
		if(!ArrayUtils.contains(pkColumns, keys[i])) {
			return false;
		}
	}
	return true;
	}

	@Override
	public Object get(String columnName) {
		if ("NULL_EXPRESSION_ID".equals(columnName)) {
			return this.getNullExpressionId();
		}
		if ("TEMPLATE_ID".equals(columnName)) {
			return this.getTemplateId();
		}
		if ("VARIABLE_NAME".equals(columnName)) {
			return this.getVariableName();
		}
		return null;
	}
	
	public void setNullExpressionId(Long nullExpressionId) {
		this.nullExpressionId = nullExpressionId;
	}

	public Long getNullExpressionId() {
		return nullExpressionId;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}

	public Long getTemplateId() {
		return templateId;
	}

	public void setVariableName(String variableName) {
		this.variableName = variableName;
	}

	public String getVariableName() {
		return variableName;
	}

	public void setNullExpressionIdBean(Expressions nullExpressionIdBean) {
		this.nullExpressionIdBean = nullExpressionIdBean;
	}
	
	public Expressions getNullExpressionIdBean(){
		return nullExpressionIdBean;
	}
	public void setTemplateIdVariableNameBean(Template_Data templateIdVariableNameBean) {
		this.templateIdVariableNameBean = templateIdVariableNameBean;
	}
	
	public Template_Data getTemplateIdVariableNameBean(){
		return templateIdVariableNameBean;
	}
	
	/**
	 * Wraps the single equality predicate in an all-of predicate, so the result matches only
	 * entities whose NULL_EXPRESSION_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long nullExpressionId) {
		return  PredicateUtils.allPredicate(new Predicate[]{nullExpressionIdEqual(nullExpressionId)});
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored and leaves the current values untouched.
		if (row == null) {
			return;
		}
		// Compares the row's original table name, so a row from any other table is rejected before
		// any field is changed.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// All three columns are overwritten. The casts throw ClassCastException if a column holds
		// a different type.
		this.setNullExpressionId((Long)row.get("NULL_EXPRESSION_ID"));
		this.setTemplateId((Long)row.get("TEMPLATE_ID"));
		this.setVariableName((String)row.get("VARIABLE_NAME"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		// Unlike update(Row), the table-name check happens only for a non-null row; a null row
		// simply returns.
		if (row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// Column positions 0, 1 and 2 map to NULL_EXPRESSION_ID, TEMPLATE_ID and
			// VARIABLE_NAME, the same order as get, toString and serialization.
			if(row.allColumnValuesPresent()){
				this.setNullExpressionId((Long)row.get(0));
				this.setTemplateId((Long)row.get(1));
				this.setVariableName((String)row.get(2));
			}
			else {
				// For a partial row, only the columns that are present are written and the others
				// keep their current values, so a partial update does not blank out other fields.
				if (row.isColumnValuePresent(0)) {
					this.setNullExpressionId((Long)row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setTemplateId((Long)row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					this.setVariableName((String)row.get(2));
				}
			}
		}
	}
	
	@Override
	public void updateRelations() {
		// With a null nullExpressionId no lookup happens, and any bean set earlier stays as it
		// was.
		Expressions nullTemplateVarsFkEntity = null;
		if (this.nullExpressionId != null) {
			// Uses the fast key lookup when EXPRESSION_ID is the primary key of Expressions, and
			// otherwise scans the data set with an equality predicate on that column.
			if (Expressions.isPrimaryKey("EXPRESSION_ID")) {
				Expressions.ExpressionsEntityKey key = new Expressions.ExpressionsEntityKey(this.nullExpressionId);
				nullTemplateVarsFkEntity = (Expressions) parentDataSet.getEntity("Expressions", key);
			} 
			else {
				BeanPredicate nullTemplateVarsFkPredicate = Expressions.expressionIdEqual(this.nullExpressionId);
				nullTemplateVarsFkEntity = (Expressions) parentDataSet.getEntity(nullTemplateVarsFkPredicate);
			}
		}
		// A lookup that finds nothing leaves the old bean and the relation index unchanged rather
		// than clearing them.
		if (nullTemplateVarsFkEntity != null) {
			this.setNullExpressionIdBean(nullTemplateVarsFkEntity);
			// Records the link under the foreign-key column name so that the data set can find
			// this entity from the referenced Expressions entity.
			parentDataSet.updateRelationIndex(nullTemplateVarsFkEntity,this,"NULL_EXPRESSION_ID");
		}
		Template_Data nullTemplateVarsFk1Entity = null;
		// Both parts of the composite reference must be set; if either is null, Template_Data is
		// not looked up at all.
		if (this.templateId != null && this.variableName != null) {
			// The key lookup is used only when both columns together form the Template_Data
			// primary key; otherwise a combined all-of predicate on both columns is matched
			// against the data set.
			if (Template_Data.isPrimaryKey("TEMPLATE_ID", "VARIABLE_NAME")) {
				Template_Data.TemplateDataEntityKey key = new Template_Data.TemplateDataEntityKey(this.templateId.longValue(), this.variableName);
				nullTemplateVarsFk1Entity = (Template_Data) parentDataSet.getEntity("Template_Data", key);
			} 
			else {
				BeanPredicate nullTemplateVarsFk1Predicate=BeanPredicate.allPredicate(new BeanPredicate[]{Template_Data.templateIdEqual(this.templateId),Template_Data.variableNameEqual(this.variableName)});
				nullTemplateVarsFk1Entity = (Template_Data) parentDataSet.getEntity(nullTemplateVarsFk1Predicate);
			}
		}
		if (nullTemplateVarsFk1Entity != null) {
			this.setTemplateIdVariableNameBean(nullTemplateVarsFk1Entity);
			// Both column names are passed so that the relation index stores the composite link.
			parentDataSet.updateRelationIndex(nullTemplateVarsFk1Entity,this,"TEMPLATE_ID","VARIABLE_NAME");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in, 9 not in. The factory methods below build predicates with these same codes.
		if ("NULL_EXPRESSION_ID".equals(columnName)){
			switch (operator) {
				case 0 		: return BeanPredicateUtil.equal(this.getNullExpressionId(), value);
				case 1 	: return BeanPredicateUtil.notEqual(this.getNullExpressionId(), value);
				// The ordering and collection cases cast the value, so a value of the wrong type
				// throws ClassCastException instead of returning false.
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getNullExpressionId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getNullExpressionId(), (Long)value);
				case 6	: return BeanPredicateUtil.lessThanOrEqual(this.getNullExpressionId(), (Long)value);
				case 7	: return BeanPredicateUtil.lessThan(this.getNullExpressionId(), (Long)value);
				case 8  		: return BeanPredicateUtil.in(this.getNullExpressionId(), (Collection)value);
				case 9 		: return BeanPredicateUtil.notIn(this.getNullExpressionId(), (Collection)value);
				// Codes 2 and 3, and any other unlisted code, give false.
				default : return false;
			}
		}
		else if ("TEMPLATE_ID".equals(columnName)){
			switch (operator) {
				case 0 		: return BeanPredicateUtil.equal(this.getTemplateId(), value);
				case 1 	: return BeanPredicateUtil.notEqual(this.getTemplateId(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getTemplateId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getTemplateId(), (Long)value);
				case 6	: return BeanPredicateUtil.lessThanOrEqual(this.getTemplateId(), (Long)value);
				case 7	: return BeanPredicateUtil.lessThan(this.getTemplateId(), (Long)value);
				case 8  		: return BeanPredicateUtil.in(this.getTemplateId(), (Collection)value);
				case 9 		: return BeanPredicateUtil.notIn(this.getTemplateId(), (Collection)value);
				default : return false;
			}
		}
		else if ("VARIABLE_NAME".equals(columnName)){
			switch (operator) {
				case 0 		: return BeanPredicateUtil.equal(this.getVariableName(), value);
				case 1 	: return BeanPredicateUtil.notEqual(this.getVariableName(), value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getVariableName(), (String)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getVariableName(), (String)value);
				case 6	: return BeanPredicateUtil.lessThanOrEqual(this.getVariableName(), (String)value);
				case 7	: return BeanPredicateUtil.lessThan(this.getVariableName(), (String)value);
				case 8  		: return BeanPredicateUtil.in(this.getVariableName(), (Collection)value);
				case 9 		: return BeanPredicateUtil.notIn(this.getVariableName(), (Collection)value);
				// Codes 10 to 13 exist only for VARIABLE_NAME. For example,
				// evaluate("TEMPLATE_ID", 7L, 10) falls to the default and returns false.
				case 10	: return BeanPredicateUtil.startsWith(this.getVariableName(), (String)value);
				case 11	: return BeanPredicateUtil.endsWith(this.getVariableName(), (String)value);
				case 12	: return BeanPredicateUtil.contains(this.getVariableName(), (String)value);
				case 13	: return BeanPredicateUtil.notContains(this.getVariableName(), (String)value);
				default : return false;
			}
		}
		// An unknown column name also gives false, so an unmatched column filters every entity
		// out.
		return false;
		}

	@Override
	public boolean equals(Object object) {
		if (object == null)
			return false;
		if(this == object)
			return true;
		// An instanceof check lets a subclass instance compare equal when its NULL_EXPRESSION_ID
		// matches.
		if (!(object instanceof Null_Template_Vars))
			return false;
		Null_Template_Vars passedNull_Template_Vars=(Null_Template_Vars) object;
					boolean isPassedNullExpressionIdNull = passedNull_Template_Vars.getNullExpressionId()==null;
		boolean isThisNullExpressionIdNull = this.nullExpressionId==null;

		// Only NULL_EXPRESSION_ID is compared: two instances with the same id but different
		// TEMPLATE_ID or VARIABLE_NAME are equal, and two instances whose ids are both null are
		// also equal.
		if (!isPassedNullExpressionIdNull && !isThisNullExpressionIdNull) {
			if (!passedNull_Template_Vars.getNullExpressionId().equals(this.nullExpressionId))
				return false;
		}
		else if (isPassedNullExpressionIdNull != isThisNullExpressionIdNull) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// Computed on first use and cached. For example, id 5 adds Long hash 5 to the starting -1,
		// giving 4. A null id leaves -1, so the check runs again on the next call. After the value
		// is cached, later changes to nullExpressionId do not change it.
		if (this.hashCode == -1) {
		if (nullExpressionId!= null) {
			this.hashCode += nullExpressionId.hashCode();
		}
		}
		return this.hashCode;
	}
	
	@Override
	public String toString() {
		// For example, id 5, no template id and name "x" print as
		// Null_Template_Vars={NULL_EXPRESSION_ID=5,TEMPLATE_ID=null,VARIABLE_NAME=x}.
		final String equal="=";
		final String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("NULL_EXPRESSION_ID").append(equal).append(this.getNullExpressionId());
		sb.append(comma);
		sb.append("TEMPLATE_ID").append(equal).append(this.getTemplateId());
		sb.append(comma);
		sb.append("VARIABLE_NAME").append(equal).append(this.getVariableName());
		sb.append("}");
		return (sb.toString());
	}
	
	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		 if (this.nullExpressionId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// Longs are written as 8 raw bytes, so a present id costs 9 bytes including the
			// marker.
			out.writeLong(nullExpressionId);
		}
		 if (this.templateId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(templateId);
		}
		 if (this.variableName == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the name
			// exceeds 65535 bytes.
			out.writeUTF(variableName);
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		// Fields must be read in the same order writeExternal wrote them. Any marker other than
		// 'p' counts as a present value. For an absent value the field keeps whatever the
		// constructor gave it.
		if (in.readByte() != 'p') {
			this.nullExpressionId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.templateId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.variableName = in.readUTF();
		}
	}

	/**
	 * Each factory builds a BeanPredicate for one column of this table with a fixed operator code,
	 * using the same codes that evaluate switches on.
	 */
	public static BeanPredicate nullExpressionIdEqual(Long nullExpressionId) {
		return new BeanPredicate( "Null_Template_Vars", "NULL_EXPRESSION_ID", nullExpressionId, 0);
	}  
	public static BeanPredicate nullExpressionIdGreaterThanOrEqual(Long nullExpressionId){
		return new BeanPredicate( "Null_Template_Vars", "NULL_EXPRESSION_ID", nullExpressionId, 4);
		}
	public static BeanPredicate nullExpressionIdGreaterThan(Long nullExpressionId){
		return new BeanPredicate( "Null_Template_Vars", "NULL_EXPRESSION_ID", nullExpressionId, 5);
		}
	/**
	 * The In and NotIn variants take a list and use codes 8 and 9; evaluate casts that value to a
	 * Collection.
	 */
	public static BeanPredicate nullExpressionIdIn(List<Long> nullExpressionId){
		return new BeanPredicate("Null_Template_Vars","NULL_EXPRESSION_ID",nullExpressionId,8);
		}
	public static BeanPredicate nullExpressionIdLessThanOrEqual(Long nullExpressionId){
		return new BeanPredicate( "Null_Template_Vars", "NULL_EXPRESSION_ID", nullExpressionId, 6);
		}
	public static BeanPredicate nullExpressionIdLessThan(Long nullExpressionId){
		return new BeanPredicate( "Null_Template_Vars", "NULL_EXPRESSION_ID", nullExpressionId, 7);
		}
	public static BeanPredicate nullExpressionIdNotEqual(Long nullExpressionId){
		return new BeanPredicate("Null_Template_Vars","NULL_EXPRESSION_ID",nullExpressionId,1);
		}
	public static BeanPredicate nullExpressionIdNotIn(List<Long> nullExpressionId){
		return new BeanPredicate("Null_Template_Vars","NULL_EXPRESSION_ID",nullExpressionId,9);
		}

	public static BeanPredicate templateIdEqual(Long templateId) {
		return new BeanPredicate( "Null_Template_Vars", "TEMPLATE_ID", templateId, 0);
	}  
	public static BeanPredicate templateIdGreaterThanOrEqual(Long templateId){
		return new BeanPredicate( "Null_Template_Vars", "TEMPLATE_ID", templateId, 4);
		}
	public static BeanPredicate templateIdGreaterThan(Long templateId){
		return new BeanPredicate( "Null_Template_Vars", "TEMPLATE_ID", templateId, 5);
		}
	public static BeanPredicate templateIdIn(List<Long> templateId){
		return new BeanPredicate("Null_Template_Vars","TEMPLATE_ID",templateId,8);
		}
	public static BeanPredicate templateIdLessThanOrEqual(Long templateId){
		return new BeanPredicate( "Null_Template_Vars", "TEMPLATE_ID", templateId, 6);
		}
	public static BeanPredicate templateIdLessThan(Long templateId){
		return new BeanPredicate( "Null_Template_Vars", "TEMPLATE_ID", templateId, 7);
		}
	public static BeanPredicate templateIdNotEqual(Long templateId){
		return new BeanPredicate("Null_Template_Vars","TEMPLATE_ID",templateId,1);
		}
	public static BeanPredicate templateIdNotIn(List<Long> templateId){
		return new BeanPredicate("Null_Template_Vars","TEMPLATE_ID",templateId,9);
		}

	/**
	 * The text-match codes 10 to 13 have factories only for VARIABLE_NAME, matching the only
	 * column where evaluate handles them.
	 */
	public static BeanPredicate variableNameStartsWith(String variableName) {
		return new BeanPredicate( "Null_Template_Vars", "VARIABLE_NAME", variableName, 10);
	}  
	public static BeanPredicate variableNameEndsWith(String variableName){
		return new BeanPredicate( "Null_Template_Vars", "VARIABLE_NAME", variableName, 11);
		}
	public static BeanPredicate variableNameContains(String variableName){
		return new BeanPredicate( "Null_Template_Vars", "VARIABLE_NAME", variableName, 12);
		}
	public static BeanPredicate variableNameNotContains(String variableName){
		return new BeanPredicate( "Null_Template_Vars", "VARIABLE_NAME", variableName, 13);
		}
	public static BeanPredicate variableNameEqual(String variableName) {
		return new BeanPredicate( "Null_Template_Vars", "VARIABLE_NAME", variableName, 0);
	}  
	public static BeanPredicate variableNameIn(List<String> variableName){
		return new BeanPredicate("Null_Template_Vars","VARIABLE_NAME",variableName,8);
		}
	public static BeanPredicate variableNameNotEqual(String variableName){
		return new BeanPredicate("Null_Template_Vars","VARIABLE_NAME",variableName,1);
		}
	public static BeanPredicate variableNameNotIn(List<String> variableName){
		return new BeanPredicate("Null_Template_Vars","VARIABLE_NAME",variableName,9);
		}

	/**
	 * Joins with Expressions as the base table: Expressions.EXPRESSION_ID is paired with
	 * Null_Template_Vars.NULL_EXPRESSION_ID. The column arrays are matched by index.
	 */
	public static Join getNullExpressionIdJoin(int joinType) {
		String[] baseColumns = {"EXPRESSION_ID"};
		String[] refColumns = {"NULL_EXPRESSION_ID"};
		return new Join("Expressions", "Null_Template_Vars", baseColumns, refColumns, joinType);
	}
	/**
	 * Swaps the roles so that Null_Template_Vars is the base table and Expressions is the
	 * referenced one, for queries that start from this table.
	 */
	public static Join getReversedNullExpressionIdJoin(int joinType) {
		String[] refColumns = {"EXPRESSION_ID"};
		String[] baseColumns = {"NULL_EXPRESSION_ID"};
		return new Join("Null_Template_Vars", "Expressions", baseColumns, refColumns, joinType);
	}
	public static Join getNullExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String []baseColumns	= {"EXPRESSION_ID"};
		String []refColumns	= {"NULL_EXPRESSION_ID"};
		// A null or empty alias falls back to the plain table name, so callers may pass null when
		// only one side needs an alias.
		Table baseTable 	= 	(baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Expressions", baseTableAlias) : new Table("Expressions");
		Table refTable 	= 	(refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Null_Template_Vars",refTableAlias) : new Table("Null_Template_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedNullExpressionIdJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String []refColumns	= {"EXPRESSION_ID"};
		String []baseColumns	= {"NULL_EXPRESSION_ID"};
		// The aliases keep their meaning of base and ref, but here the base table is
		// Null_Template_Vars and the ref table is Expressions.
		Table refTable 	= (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Expressions",refTableAlias): new Table("Expressions");
		Table baseTable 	= (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Null_Template_Vars", baseTableAlias) : new Table("Null_Template_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	/**
	 * Composite join: TEMPLATE_ID and VARIABLE_NAME are paired by position with the same-named
	 * Template_Data columns, so both arrays must keep the same order.
	 */
	public static Join getTemplateIdVariableNameJoin(int joinType) {
		String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join("Template_Data", "Null_Template_Vars", baseColumns, refColumns, joinType);
	}
	public static Join getReversedTemplateIdVariableNameJoin(int joinType) {
		String[] refColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		String[] baseColumns = {"TEMPLATE_ID", "VARIABLE_NAME"};
		return new Join("Null_Template_Vars", "Template_Data", baseColumns, refColumns, joinType);
	}
	public static Join getTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String []baseColumns	= {"TEMPLATE_ID", "VARIABLE_NAME"};
		String []refColumns	= {"TEMPLATE_ID", "VARIABLE_NAME"};
		// Same alias rule as the Expressions join: an empty or null alias gives an unaliased
		// Template_Data or Null_Template_Vars table.
		Table baseTable 	= 	(baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Template_Data", baseTableAlias) : new Table("Template_Data");
		Table refTable 	= 	(refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Null_Template_Vars",refTableAlias) : new Table("Null_Template_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	public static Join getReversedTemplateIdVariableNameJoin(int joinType, String baseTableAlias, String refTableAlias) {
		String []refColumns	= {"TEMPLATE_ID", "VARIABLE_NAME"};
		String []baseColumns	= {"TEMPLATE_ID", "VARIABLE_NAME"};
		Table refTable 	= (refTableAlias != null && !(refTableAlias.isEmpty())) ? new Table("Template_Data",refTableAlias): new Table("Template_Data");
		// Null_Template_Vars is the base table here, aliased with baseTableAlias, while
		// Template_Data takes refTableAlias.
		Table baseTable 	= (baseTableAlias != null && !(baseTableAlias.isEmpty())) ? new Table("Null_Template_Vars", baseTableAlias) : new Table("Null_Template_Vars");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
