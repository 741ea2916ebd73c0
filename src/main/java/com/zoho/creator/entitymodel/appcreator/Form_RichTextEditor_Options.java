/*
 * Maps one row of the Form_RichTextEditor_Options table to an entity that lives inside an
 * EntityDataSet. The row's composite key is FORM_COMPONENT_ID plus TOOL_VALUE, and it also carries
 * an IS_ENABLED flag. Values come in through either update method, are read back by column name
 * through get and evaluate, and go out as a key Row, a Criteria, predicates or an Externalizable
 * byte stream. updateRelations resolves FORM_COMPONENT_ID to a Form_Rich_Text_Field in the same
 * parent data set and records the link there, so the parent must be set before it runs. Static
 * factories build BeanPredicates and Joins between this table and Form_Rich_Text_Field.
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

@SuppressWarnings("unused")
public class Form_RichTextEditor_Options implements Entity, Externalizable{
	
	static final long serialVersionUID = 1817797660L;
	/**
	 * Cached hash; -1 marks "not computed yet", and hashCode() fills it from the key fields on its
	 * first call.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set; updateRelations looks up the referenced Form_Rich_Text_Field in it and
	 * registers the relation index there.
	 */
	private EntityDataSet parentDataSet;
			
	/**
	 * Public no-arg constructor, needed by Externalizable deserialization; parentDataSet stays
	 * null until setParentDataSet is called.
	 */
	public Form_RichTextEditor_Options() {
		hashCode = -1;
	}
	
	public Form_RichTextEditor_Options(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values; formComponentIdBean is not copied, so the copy has no
	 * linked Form_Rich_Text_Field until updateRelations runs on it.
	 */
	public Form_RichTextEditor_Options(EntityDataSet parentDataSet, Form_RichTextEditor_Options entity) {
		Form_RichTextEditor_Options form_RichTextEditor_Options = (Form_RichTextEditor_Options)entity;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formComponentId = form_RichTextEditor_Options.getFormComponentId();
		this.toolValue = form_RichTextEditor_Options.getToolValue();
		this.isEnabled = form_RichTextEditor_Options.getIsEnabled();
	}
	
	/**
	 * Immutable key of the two primary-key columns; the hash is computed once in the constructor,
	 * and equals compares both primitive values.
	 */
	public static class FormRichTextEditorOptionsEntityKey implements EntityKey {

		private final long formComponentId;
		private final int toolValue;
		private final int hashcode;

		/**
		 * Used by getPrimaryKey with exactly two elements in the order formComponentId, toolValue;
		 * the casts unbox, so the elements must be a Long and an Integer, and a null element
		 * throws.
		 */
		protected FormRichTextEditorOptionsEntityKey(Object... pkColArray){
			if(pkColArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			long formComponentIdTmp = (long)pkColArray[0];
			this.formComponentId = formComponentIdTmp;
			int toolValueTmp = (int)pkColArray[1];
			this.toolValue = toolValueTmp;
			// Hash is -1 plus both value hashes, e.g. formComponentId 5 and toolValue 3 give -1 +
			// 5 + 3 = 7; different pairs can share a hash, and equals still tells them apart.
			int hash = -1;
			hash = hash + Long.hashCode(this.formComponentId);
			hash = hash + Integer.hashCode(this.toolValue);
			
			hashcode =  hash;
		}


		/**
		 * Uses the same hashing as the varargs constructor, so keys built either way for the same
		 * values are equal and hash alike.
		 */
		public FormRichTextEditorOptionsEntityKey (long formComponentId, int toolValue){
					
			this.formComponentId = formComponentId;		
			this.toolValue = toolValue;		
			int hash = -1;
			hash = hash + Long.hashCode(this.formComponentId);
			hash = hash + Integer.hashCode(this.toolValue);
			hashcode =  hash;
			
		}

		@Override
		public boolean equals(Object object) {
			if(object == null) {
				return false;
			}
			if(this == object) {
				return true;
			}

			if(!(object instanceof FormRichTextEditorOptionsEntityKey )) {
				return false;
			}

			FormRichTextEditorOptionsEntityKey passedEntityKey = (FormRichTextEditorOptionsEntityKey)(object);

	
			if(this.formComponentId != passedEntityKey.formComponentId) {
				return false;
			}		
			if(this.toolValue != passedEntityKey.toolValue) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		/**
		 * Produces the key values in bracket form, e.g. "[5,3]".
		 */
		@Override
		public String toString() {

			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
							
			sb.append(this.formComponentId);
			sb.append(comma);
					
			sb.append(this.toolValue);
			sb.append(rightBrace);
			return sb.toString();
		}


	  } 
	  	  


	/**
	 * Delegates to the copy constructor, attaching the copy to the given data set.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_RichTextEditor_Options(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase() {
		return "Form_RichTextEditor_Options";
	}	

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * The boxed fields go into the array in pkColumns order, which the key constructor reads back
	 * by position.
	 */
	@Override
	public EntityKey getPrimaryKey() {

		Object[] pkValues = new Object[2];
		pkValues[0]=this.formComponentId;
		pkValues[1]=this.toolValue;
		return new FormRichTextEditorOptionsEntityKey(pkValues);
	}

	/**
	 * Sets only the two key columns; IS_ENABLED is left out of the returned Row.
	 */
	@Override
	public Row getRowWithPK() {
		
		Row row = new Row("Form_RichTextEditor_Options");
		row.set("FORM_COMPONENT_ID", this.formComponentId);		
		row.set("TOOL_VALUE", this.toolValue);

		return row;
	}

	/**
	 * ANDs one criterion per key column, each built from this entity's current value, so the
	 * result selects this row by its key.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column FORM_COMPONENT_IDColumn = new Column("Form_RichTextEditor_Options","FORM_COMPONENT_ID");
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,this.formComponentId,0);		
		Column TOOL_VALUEColumn = new Column("Form_RichTextEditor_Options","TOOL_VALUE");
		pkCriteria = pkCriteria.and(new Criteria(TOOL_VALUEColumn,this.toolValue,0));

		return pkCriteria;
	}
	/**
	 * Key column order matches getRowWithPK and the key constructor; getPKColumnDetails hands out
	 * this static array itself, not a copy.
	 */
	private static String []pkColumns = {"FORM_COMPONENT_ID","TOOL_VALUE"};		
	private Long formComponentId;	
	private Integer toolValue;	
	private Boolean isEnabled;	
	/**
	 * Set by updateRelations to the Form_Rich_Text_Field whose FORM_COMPONENT_ID matches this
	 * row's.
	 */
	private Form_Rich_Text_Field formComponentIdBean;

	public static String[] getPKColumnDetails() {
	    return pkColumns;
	}
	
	/**
	 * True only if every given name is exactly one of the key columns; e.g. ("TOOL_VALUE") gives
	 * true and ("TOOL_VALUE","IS_ENABLED") gives false, while an empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String ...keys) {
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
	    return true;
	}

	
	/**
	 * An unknown column name returns null, the same result as a known column whose value is null.
	 */
	public Object get(String columnName) {
				
		if("FORM_COMPONENT_ID".equals(columnName)){
			return getFormComponentId();
		}
		
		if("TOOL_VALUE".equals(columnName)){
			return getToolValue();
		}
		
		if("IS_ENABLED".equals(columnName)){
			return getIsEnabled();
		}			
		
		return null;
	}

	public void setFormComponentId(Long formComponentId){
		this.formComponentId=formComponentId;
	}
	
	public Long getFormComponentId(){
		return this.formComponentId;
	}
	
	public void setToolValue(Integer toolValue){
		this.toolValue=toolValue;
	}
	
	public Integer getToolValue(){
		return this.toolValue;
	}
	
	public void setIsEnabled(Boolean isEnabled){
		this.isEnabled=isEnabled;
	}
	
	public Boolean getIsEnabled(){
		return this.isEnabled;
	}
	
	public void setFormComponentIdBean(Form_Rich_Text_Field formComponentIdBean){
		this.formComponentIdBean=formComponentIdBean;
	}
	
	public Form_Rich_Text_Field getFormComponentIdBean(){
		return this.formComponentIdBean;
	}
	
	/**
	 * allPredicate matches only when both the FORM_COMPONENT_ID and TOOL_VALUE predicates match.
	 */
	public static Predicate getPKPredicate(Long formComponentId,Integer toolValue){
		Predicate arrPredicate[] = new Predicate[2];
		arrPredicate[0] = Form_RichTextEditor_Options.formComponentIdEqual(formComponentId);
		arrPredicate[1] = Form_RichTextEditor_Options.toolValueEqual(toolValue);

		return PredicateUtils.allPredicate(arrPredicate);
	}

	/**
	 * A null row is ignored; otherwise the row's original table must be this table, and all three
	 * fields are overwritten, with casts that require Long, Integer and Boolean values.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException {
		if(row == null){
			return ;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));		
		setToolValue((Integer)row.get("TOOL_VALUE"));
		setIsEnabled((Boolean)row.get("IS_ENABLED"));
	}

	/**
	 * Reads columns by position: 0 FORM_COMPONENT_ID, 1 TOOL_VALUE, 2 IS_ENABLED. When the row is
	 * partial, only the columns it reports as present are overwritten, and the other fields keep
	 * their values.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null ){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			else if(row.allColumnValuesPresent()){
				setFormComponentId((Long)row.get(0));		
				setToolValue((Integer)row.get(1));
				setIsEnabled((Boolean)row.get(2));
			}
			else{
				if(row.isColumnValuePresent(0)){
					setFormComponentId((Long)row.get(0));
				}
						
				if(row.isColumnValuePresent(1)){
					setToolValue((Integer)row.get(1));
				}
						
				if(row.isColumnValuePresent(2)){
					setIsEnabled((Boolean)row.get(2));
				}
						
			}
		}
	}
	
	/**
	 * With a null FORM_COMPONENT_ID, or no match in the data set, nothing changes and any earlier
	 * bean stays set; a non-null id needs parentDataSet to be set.
	 */
	public void updateRelations() {
		Form_Rich_Text_Field formRichtexteditorOptionsFkEntity = null;
		if(this.formComponentId != null) {
			
			// If FORM_COMPONENT_ID alone is Form_Rich_Text_Field's key, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate.
			if(Form_Rich_Text_Field.isPrimaryKey("FORM_COMPONENT_ID")) {
				EntityKey formRichtexteditorOptionsFkKey = new Form_Rich_Text_Field.FormRichTextFieldEntityKey(this.formComponentId);
				formRichtexteditorOptionsFkEntity = (Form_Rich_Text_Field)parentDataSet.getEntity("Form_Rich_Text_Field",formRichtexteditorOptionsFkKey);
			}
			else {
				BeanPredicate formRichtexteditorOptionsFkPredicate = Form_Rich_Text_Field.formComponentIdEqual(this.formComponentId);
				formRichtexteditorOptionsFkEntity = (Form_Rich_Text_Field)parentDataSet.getEntity(formRichtexteditorOptionsFkPredicate);
			}
		}
		
		if(formRichtexteditorOptionsFkEntity != null) {
			setFormComponentIdBean(formRichtexteditorOptionsFkEntity);
			parentDataSet.updateRelationIndex(formRichtexteditorOptionsFkEntity,this,"FORM_COMPONENT_ID");
		}		
	}

	
	/**
	 * Operator codes match those the static factories pass, e.g. toolValueLessThan builds code 7,
	 * which routes here to BeanPredicateUtil.lessThan. An unknown column or an unhandled code,
	 * including range codes on IS_ENABLED, falls through to false. Range and collection codes cast
	 * expectedValue, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object expectedValue,int operator) {
					
		if("FORM_COMPONENT_ID".equals(columnName)) {

			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getFormComponentId(),expectedValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormComponentId(),expectedValue);					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)expectedValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)expectedValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)expectedValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)expectedValue);
				case 8: 
					return BeanPredicateUtil.in(this.getFormComponentId(),(Collection)expectedValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormComponentId(),(Collection)expectedValue);
			}
		}
				
		if("TOOL_VALUE".equals(columnName)) {

			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getToolValue(),expectedValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getToolValue(),expectedValue);					
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getToolValue(),(Integer)expectedValue);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getToolValue(),(Integer)expectedValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getToolValue(),(Integer)expectedValue);
				case 7:
					return BeanPredicateUtil.lessThan(this.getToolValue(),(Integer)expectedValue);
				case 8: 
					return BeanPredicateUtil.in(this.getToolValue(),(Collection)expectedValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getToolValue(),(Collection)expectedValue);
			}
		}
				
		if("IS_ENABLED".equals(columnName)) {

			switch(operator) {
				case 0:
					return BeanPredicateUtil.equal(this.getIsEnabled(),expectedValue);
				case 1:
					return BeanPredicateUtil.notEqual(this.getIsEnabled(),expectedValue);
				case 8: 
					return BeanPredicateUtil.in(this.getIsEnabled(),(Collection)expectedValue);
				case 9:
					return BeanPredicateUtil.notIn(this.getIsEnabled(),(Collection)expectedValue);
			}
		}
					
		return false;
	}

	
	/**
	 * Compares only the key fields, treating two nulls as equal; IS_ENABLED and the linked bean
	 * are ignored, in line with hashCode.
	 */
	public boolean equals(Object object) {	
		if(object == null) {
			return false;
		}

		if(this == object) {
			return true;
		}

		if(!(object instanceof Form_RichTextEditor_Options)) {
			return false;
		}

		Form_RichTextEditor_Options passedForm_RichTextEditor_Options = (Form_RichTextEditor_Options)object;
		
		boolean isPassedFormComponentIdNull = passedForm_RichTextEditor_Options.getFormComponentId() == null ? true:false ;
		boolean isThisFormComponentIdNull = this.formComponentId == null ? true:false ;	
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull ){
			if(!passedForm_RichTextEditor_Options.getFormComponentId().equals(this.formComponentId)){
				return false;
			}
		}
		else if(isPassedFormComponentIdNull != isThisFormComponentIdNull){
			return false;
		}
		
		boolean isPassedToolValueNull = passedForm_RichTextEditor_Options.getToolValue() == null ? true:false ;
		boolean isThisToolValueNull = this.toolValue == null ? true:false ;	
		if(!isPassedToolValueNull && !isThisToolValueNull ){
			if(!passedForm_RichTextEditor_Options.getToolValue().equals(this.toolValue)){
				return false;
			}
		}
		else if(isPassedToolValueNull != isThisToolValueNull){
			return false;
		}
		
		
		return true;
	}

	
	/**
	 * Adds the key values' hashes to -1, e.g. formComponentId 5 and toolValue 3 give 7, the same
	 * value as the entity key. If both fields are null, the result stays -1 and is recomputed on
	 * each call.
	 */
	public int hashCode() {
		if(hashCode == -1){
			
			if(this.formComponentId != null){
				hashCode = hashCode + this.formComponentId.hashCode();
			}

			if(this.toolValue != null){
				hashCode = hashCode + this.toolValue.hashCode();
			}

		}
		return hashCode;
	}

	
	/**
	 * Example output:
	 * "Form_RichTextEditor_Options={FORM_COMPONENT_ID=5,TOOL_VALUE=3,IS_ENABLED=true}".
	 */
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");		
		sb.append("FORM_COMPONENT_ID");
		sb.append(equal);
		sb.append(getFormComponentId());
		sb.append(comma);
				
		sb.append("TOOL_VALUE");
		sb.append(equal);
		sb.append(getToolValue());
		sb.append(comma);
				
		sb.append("IS_ENABLED");
		sb.append(equal);
		sb.append(getIsEnabled());
		sb.append("}");
		return sb.toString();
	}


	/**
	 * Each field is written as a marker byte: 'p' for null, or 's' followed by the value. The
	 * field order must match readExternal; parentDataSet and the linked bean are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{


		if(this.formComponentId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.formComponentId); 
		}

		if(this.toolValue == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(this.toolValue); 
		}

		if(this.isEnabled == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeBoolean(this.isEnabled); 
		}


	}


	/**
	 * Any marker other than 'p' means a value follows; fields marked 'p' are left unchanged, which
	 * is null on a freshly built instance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{


		if(in.readByte() != 'p'){
			this.formComponentId = Long.valueOf(in.readLong());
		}

		if(in.readByte() != 'p'){
			this.toolValue = Integer.valueOf(in.readInt());
		}

		if(in.readByte() != 'p'){
			this.isEnabled = Boolean.valueOf(in.readBoolean());
		}

	}
	  
	
	/**
	 * Codes passed here are the ones evaluate dispatches on: 0 equal, 1 notEqual, 4 to 7 range
	 * checks, and 8 and 9 in and notIn.
	 */
	public static BeanPredicate formComponentIdEqual(Long formComponentId) {
		return new BeanPredicate("Form_RichTextEditor_Options","FORM_COMPONENT_ID", formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_RichTextEditor_Options","FORM_COMPONENT_ID", formComponentId,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId) {
		return new BeanPredicate("Form_RichTextEditor_Options","FORM_COMPONENT_ID", formComponentId,5);
	}

	public static BeanPredicate formComponentIdIn(List<Long>  formComponentId) {
		return new BeanPredicate("Form_RichTextEditor_Options","FORM_COMPONENT_ID", formComponentId,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId) {
		return new BeanPredicate("Form_RichTextEditor_Options","FORM_COMPONENT_ID", formComponentId,6);
	}

	public static BeanPredicate formComponentIdLessThan(Long formComponentId) {
		return new BeanPredicate("Form_RichTextEditor_Options","FORM_COMPONENT_ID", formComponentId,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId) {
		return new BeanPredicate("Form_RichTextEditor_Options","FORM_COMPONENT_ID", formComponentId,1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long>  formComponentId) {
		return new BeanPredicate("Form_RichTextEditor_Options","FORM_COMPONENT_ID", formComponentId,9);
	}
	  
	
	public static BeanPredicate toolValueEqual(Integer toolValue) {
		return new BeanPredicate("Form_RichTextEditor_Options","TOOL_VALUE", toolValue,0);
	}

	public static BeanPredicate toolValueGreaterThanOrEqual(Integer toolValue) {
		return new BeanPredicate("Form_RichTextEditor_Options","TOOL_VALUE", toolValue,4);
	}

	public static BeanPredicate toolValueGreaterThan(Integer toolValue) {
		return new BeanPredicate("Form_RichTextEditor_Options","TOOL_VALUE", toolValue,5);
	}

	public static BeanPredicate toolValueIn(List<Integer>  toolValue) {
		return new BeanPredicate("Form_RichTextEditor_Options","TOOL_VALUE", toolValue,8);
	}

	public static BeanPredicate toolValueLessThanOrEqual(Integer toolValue) {
		return new BeanPredicate("Form_RichTextEditor_Options","TOOL_VALUE", toolValue,6);
	}

	public static BeanPredicate toolValueLessThan(Integer toolValue) {
		return new BeanPredicate("Form_RichTextEditor_Options","TOOL_VALUE", toolValue,7);
	}

	public static BeanPredicate toolValueNotEqual(Integer toolValue) {
		return new BeanPredicate("Form_RichTextEditor_Options","TOOL_VALUE", toolValue,1);
	}

	public static BeanPredicate toolValueNotIn(List<Integer>  toolValue) {
		return new BeanPredicate("Form_RichTextEditor_Options","TOOL_VALUE", toolValue,9);
	}
	  
	
	/**
	 * IS_ENABLED factories offer only codes 0, 1, 8 and 9, the only ones evaluate handles for that
	 * column.
	 */
	public static BeanPredicate isEnabledEqual(Boolean isEnabled) {
		return new BeanPredicate("Form_RichTextEditor_Options","IS_ENABLED", isEnabled,0);
	}

	public static BeanPredicate isEnabledIn(List<Boolean>  isEnabled) {
		return new BeanPredicate("Form_RichTextEditor_Options","IS_ENABLED", isEnabled,8);
	}

	public static BeanPredicate isEnabledNotEqual(Boolean isEnabled) {
		return new BeanPredicate("Form_RichTextEditor_Options","IS_ENABLED", isEnabled,1);
	}

	public static BeanPredicate isEnabledNotIn(List<Boolean>  isEnabled) {
		return new BeanPredicate("Form_RichTextEditor_Options","IS_ENABLED", isEnabled,9);
	}
	  	  
	/**
	 * Form_Rich_Text_Field is the base table and this table the referenced one, joined on
	 * FORM_COMPONENT_ID on both sides.
	 */
	public static Join getFormComponentIdJoin(int joinType){
		String []baseColumns = new String[1];
		baseColumns[0] = "FORM_COMPONENT_ID";
		String []refColumns = new String[1];
		refColumns[0] = "FORM_COMPONENT_ID";
		Join join = new Join("Form_Rich_Text_Field","Form_RichTextEditor_Options",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Same column pairing as getFormComponentIdJoin, but with this table as the base and
	 * Form_Rich_Text_Field as the referenced table.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType){
		String []refColumns = new String[1];
		refColumns[0] = "FORM_COMPONENT_ID";
		String []baseColumns = new String[1];
		baseColumns[0] = "FORM_COMPONENT_ID";
		Join join = new Join("Form_RichTextEditor_Options","Form_Rich_Text_Field",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * A null or empty alias gives a Table without an alias; otherwise the alias is attached to
	 * that table.
	 */
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String []baseColumns = new String[1];
		baseColumns[0] = "FORM_COMPONENT_ID";
		String []refColumns = new String[1];
		refColumns[0] = "FORM_COMPONENT_ID";
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Form_Rich_Text_Field",baseTableAlias);
		}
		else{
			baseTable = new Table("Form_Rich_Text_Field");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Form_RichTextEditor_Options",refTableAlias);
		}
		else{
			refTable = new Table("Form_RichTextEditor_Options");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * In this reversed form, baseTableAlias applies to this table and refTableAlias to
	 * Form_Rich_Text_Field.
	 */
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String []refColumns = new String[1];
		refColumns[0] = "FORM_COMPONENT_ID";
		String []baseColumns = new String[1];
		baseColumns[0] = "FORM_COMPONENT_ID";
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Form_Rich_Text_Field",refTableAlias);
		}
		else{
			refTable = new Table("Form_Rich_Text_Field");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Form_RichTextEditor_Options",baseTableAlias);
		}
		else{
			baseTable = new Table("Form_RichTextEditor_Options");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	
	

}
