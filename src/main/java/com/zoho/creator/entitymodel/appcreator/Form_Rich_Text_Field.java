/*
 * Maps one row of the Form_Rich_Text_Field table, which holds a single FORM_COMPONENT_ID column
 * that is both its primary key and a link to a Form_Component. Rows enter through update(Row) or
 * update(EntityRow), and updateRelations then resolves the id to its Form_Component in the owning
 * EntityDataSet and records the link there. Static helpers build the matching query pieces
 * (primary-key Criteria, BeanPredicates, Joins), and evaluate lets the same predicate codes be
 * tested in memory against a loaded bean. writeExternal and readExternal carry only the id, so
 * parentDataSet and the resolved bean must be rebuilt after deserialization.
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

@SuppressWarnings("unused,unchecked")
public class Form_Rich_Text_Field implements Entity,Externalizable { 
	static final long serialVersionUID = 276142756L;
	/**
	 * Cached hash; -1 means not yet computed, and hashCode() fills it on first use once the id is
	 * set.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	public Form_Rich_Text_Field(){
		super();
		hashCode = -1;
	}
	
	public Form_Rich_Text_Field(EntityDataSet parentDataSet){
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the id; the resolved Form_Component bean is not carried over, so updateRelations
	 * must run again on the copy.
	 */
	public Form_Rich_Text_Field(EntityDataSet parentDataSet, Form_Rich_Text_Field e){ 
		super();
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.formComponentId = e.getFormComponentId();
	}
	
	public static class FormRichTextFieldEntityKey implements EntityKey {
		private final long formComponentId;
		private final int hashCode;

		public FormRichTextFieldEntityKey(long formComponentId) {
			this.formComponentId = formComponentId;
			// Hashed once here because the field is final, so equals and hashCode stay consistent
			// for the key's lifetime.
			this.hashCode = Long.hashCode(formComponentId);
		}
		
		

		
		@Override
		public boolean equals(
			Object object			
		) {
			if(this == object) {
				return true;
			}
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			FormRichTextFieldEntityKey passedEntityKey = (FormRichTextFieldEntityKey)object;
			if(formComponentId != passedEntityKey.formComponentId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return hashCode;
		}
		
		@Override
		public String toString() {
			return "[" + formComponentId + "]";
		}
	}
	
	@Override
    public Entity getCopy(EntityDataSet parentDataSet) {
		return new Form_Rich_Text_Field(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase(){
		return "Form_Rich_Text_Field" ;
	} 

	@Override
	public  EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	@Override
	public  void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;;
	}
	 
	@Override
	public EntityKey getPrimaryKey() {
		// The Long id is unboxed into the key's primitive long, so this needs formComponentId to
		// be set first.
		return new FormRichTextFieldEntityKey(formComponentId);
	}
	
	@Override
    public Row getRowWithPK(){
		Row row = new Row("Form_Rich_Text_Field");
		row.set("FORM_COMPONENT_ID",formComponentId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		//formComponentId
		Column FORM_COMPONENT_IDColumn = new Column("Form_Rich_Text_Field","FORM_COMPONENT_ID");
		// Uses comparison code 0, the same code formComponentIdEqual passes for equality.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,formComponentId, 0);
		return pkCriteria;
	}
	
	private static String pkColumns[];
	static {
		pkColumns = new String[1];

		pkColumns[0] = "FORM_COMPONENT_ID";
	}

	public static String [] getPKColumnDetails(){
		return pkColumns;
	}

	public static boolean isPrimaryKey(String... keys){
		// Succeeds only if every given name is in pkColumns; calling with no names returns true.
		for(int i=0; i< keys.length;i++){
			if(! ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	private Long formComponentId;
	/**
	 * Form_Component resolved from formComponentId by updateRelations; null until that runs and
	 * finds a match.
	 */
	private Form_Component formComponentIdBean;
 
	@Override
	public Object get(String columnName) { 
		if("FORM_COMPONENT_ID".equals(columnName)){
			return this.getFormComponentId();
		}
		return null;
	} 
	 
	public void setFormComponentId(Long formComponentId){
		this.formComponentId = formComponentId;
	}

	public Long getFormComponentId(){
		return formComponentId;
	}

	public void setFormComponentIdBean(Form_Component formComponentIdBean){
		this.formComponentIdBean = formComponentIdBean;
	}

	public Form_Component getFormComponentIdBean(){
		return formComponentIdBean;
	}

	public static Predicate getPKPredicate(Long formComponentId){
		// The key has one column, so the all-predicate wraps a single equality test.
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}

	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null){
			return;
		}
		// Rejects rows from any other table instead of silently copying a column of the same name.
		if(! row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
	}

	@Override
	public void update(EntityRow row) throws SQLException {
		if(row == null){
			return;
		}
		if(! row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Both branches read position 0; when neither condition holds the current id is kept, so a
		// partial row without this column does not clear it.
		if(row.allColumnValuesPresent()){
			setFormComponentId((Long)row.get(0));
		}
		else if(row.isColumnValuePresent(0)){
			setFormComponentId((Long)row.get(0));
		}
	}

	@Override
	public void updateRelations() {
		Entity fkEntityObj_formRichTextFieldFk = null;

		if(this.formComponentId != null) {
			// If FORM_COMPONENT_ID is Form_Component's primary key, the lookup goes by entity key;
			// otherwise a predicate search over the data set is used. Either path needs
			// parentDataSet to be set whenever the id is non-null.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				Form_Component.FormComponentEntityKey entityKey = new Form_Component.FormComponentEntityKey(this.formComponentId);
				fkEntityObj_formRichTextFieldFk = this.parentDataSet.getEntity("Form_Component", entityKey);
			}else{
				BeanPredicate fkEntityBeanPredicate_formRichTextFieldFk= Form_Component.formComponentIdEqual(this.formComponentId);
				fkEntityObj_formRichTextFieldFk = this.parentDataSet.getEntity(fkEntityBeanPredicate_formRichTextFieldFk);
			}
		}

		// When no Form_Component is found the bean keeps its previous value and no relation index
		// is written.
		if(fkEntityObj_formRichTextFieldFk != null){
			((Form_Rich_Text_Field)this).setFormComponentIdBean((Form_Component)fkEntityObj_formRichTextFieldFk);
			// Registers this row under the parent entity so the data set can later find children
			// by FORM_COMPONENT_ID.
			this.parentDataSet.updateRelationIndex(fkEntityObj_formRichTextFieldFk,this,"FORM_COMPONENT_ID");
		}
	}
	
	@Override
	public boolean evaluate(String columnName, Object object, int criteria) {
		if("FORM_COMPONENT_ID".equals(columnName)){
			// Codes match the predicate factories below: 0 equal, 1 not equal, 4 greater or equal,
			// 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Any other code or column name
			// gives false. Range codes cast the operand to Long, and the in codes cast it to a
			// Collection.
			switch(criteria){
				case 0 : return BeanPredicateUtil.equal(this.getFormComponentId(),object);
				case 1 : return BeanPredicateUtil.notEqual(this.getFormComponentId(),object);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(),(Long)object);
				case 5 : return BeanPredicateUtil.greaterThan(this.getFormComponentId(),(Long)object);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(),(Long)object);
				case 7 : return BeanPredicateUtil.lessThan(this.getFormComponentId(),(Long)object);
				case 8 : return BeanPredicateUtil.in(this.getFormComponentId(),(Collection<Long>)object);
				case 9 : return BeanPredicateUtil.notIn(this.getFormComponentId(),(Collection<Long>)object);
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object){
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if(!(object instanceof Form_Rich_Text_Field)) {
			return false;
		}
		Form_Rich_Text_Field passedForm_Rich_Text_Field = (Form_Rich_Text_Field)object;
		boolean isPassedFormComponentIdNull = passedForm_Rich_Text_Field.getFormComponentId()== null;
		boolean isThisFormComponentIdNull = this.formComponentId== null;
		// Two null ids count as equal; one null and one set are unequal. For example 5 and 5
		// match, and null and 5 do not.
		if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull) {
			if(!passedForm_Rich_Text_Field.getFormComponentId().equals(this.formComponentId)) {
				return false;
			}
		}else if(isPassedFormComponentIdNull != isThisFormComponentIdNull) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		// Computed once from the id. For id 10, Long.hashCode gives 10 and the cached value
		// becomes -1 + 10 = 9. With a null id it returns -1 without caching, so a later call can
		// still compute it.
		if(hashCode == -1 && formComponentId != null) {
			hashCode += formComponentId.hashCode();
		}
		return hashCode;
	}

	public String toString(){
		final String EQUAL = "=";
		final String COMMA = ",";
		// For id 42 this yields Form_Rich_Text_Field={FORM_COMPONENT_ID=42}.
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(getTableNameInDataBase());
		strBuilder.append(EQUAL);
		strBuilder.append("{");
		String fieldName;
		fieldName = "FORM_COMPONENT_ID";
		strBuilder.append(fieldName);
		strBuilder.append(EQUAL);
		strBuilder.append(getFormComponentId());
		strBuilder.append("}");
		return strBuilder.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput objectOutput)throws IOException {
		// A leading marker byte records whether the id is null, so a null id is written as one
		// byte with no long after it.
		if (this.formComponentId == null) {
			objectOutput.writeByte(112);
		}
		else {
			objectOutput.writeByte(115);
			objectOutput.writeLong(this.formComponentId);
		}
	}
	
	@Override
	public void readExternal(ObjectInput objectInput)throws IOException, ClassNotFoundException {
		byte byteType = objectInput.readByte();
		// Any byte other than the null marker is taken to mean a long follows; on the null marker
		// the id is left as it was.
		if (byteType != 112) {
			this.formComponentId = objectInput.readLong();
		}
	}
	//predicate methods start

	public static BeanPredicate formComponentIdEqual(Long  formComponentId){
		// Each factory pairs the column with the comparison code that evaluate handles for it.
		return new BeanPredicate("Form_Rich_Text_Field","FORM_COMPONENT_ID",formComponentId,0);
	}

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long  formComponentId){
		return new BeanPredicate("Form_Rich_Text_Field","FORM_COMPONENT_ID",formComponentId,4);
	}

	public static BeanPredicate formComponentIdGreaterThan(Long  formComponentId){
		return new BeanPredicate("Form_Rich_Text_Field","FORM_COMPONENT_ID",formComponentId,5);
	}

	/**
	 * The in and not-in factories take a List, which evaluate reads as a Collection of Long.
	 */
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
		return new BeanPredicate("Form_Rich_Text_Field","FORM_COMPONENT_ID",formComponentId,8);
	}

	public static BeanPredicate formComponentIdLessThanOrEqual(Long  formComponentId){
		return new BeanPredicate("Form_Rich_Text_Field","FORM_COMPONENT_ID",formComponentId,6);
	}

	public static BeanPredicate formComponentIdLessThan(Long  formComponentId){
		return new BeanPredicate("Form_Rich_Text_Field","FORM_COMPONENT_ID",formComponentId,7);
	}

	public static BeanPredicate formComponentIdNotEqual(Long  formComponentId){
		return new BeanPredicate("Form_Rich_Text_Field","FORM_COMPONENT_ID",formComponentId,1);
	}

	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
		return new BeanPredicate("Form_Rich_Text_Field","FORM_COMPONENT_ID",formComponentId,9);
	}

	//join methods start
	public static Join getFormComponentIdJoin(int joinType){
		String[] NoI18Ncolumns = {"FORM_COMPONENT_ID"};
		String[] refNoI18Ncolumns = {"FORM_COMPONENT_ID"};
		// Form_Component is the base table and Form_Rich_Text_Field the referenced one, joined on
		// the same-named column on both sides.
		Join join = new Join("Form_Component","Form_Rich_Text_Field",NoI18Ncolumns,refNoI18Ncolumns,joinType);
		return join;
	}

	public static Join getReversedFormComponentIdJoin(int joinType){
		String[] refNoI18Ncolumns = {"FORM_COMPONENT_ID"};
		String[] NoI18Ncolumns = {"FORM_COMPONENT_ID"};
		// Same column pair as getFormComponentIdJoin but with the tables swapped, so
		// Form_Rich_Text_Field becomes the base.
		Join join = new Join("Form_Rich_Text_Field","Form_Component",NoI18Ncolumns, refNoI18Ncolumns ,joinType);
		return join;
	}

	public static Join getFormComponentIdJoin( int joinType, String baseTableAlias, String refTableAlias ){
		String[] NoI18Ncolumns = {"FORM_COMPONENT_ID"};
		String[] refNoI18Ncolumns = {"FORM_COMPONENT_ID"};
		// A null or empty alias falls back to the bare table name, so callers can alias one side
		// only.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component",baseTableAlias) : new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Rich_Text_Field",refTableAlias) : new Table("Form_Rich_Text_Field");
		Join join = new Join(baseTable,refTable,NoI18Ncolumns,refNoI18Ncolumns,joinType);
		return join;
	}

	public static Join getReversedFormComponentIdJoin(int joinType ,String baseTableAlias , String refTableAlias){
		String[] refNoI18Ncolumns = {"FORM_COMPONENT_ID"};
		String[] NoI18Ncolumns = {"FORM_COMPONENT_ID"};
		// As in the forward aliased join, but the base alias applies to Form_Rich_Text_Field and
		// the reference alias to Form_Component.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component",refTableAlias) : new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Rich_Text_Field",baseTableAlias) : new Table("Form_Rich_Text_Field");
		Join join = new Join(baseTable,refTable,NoI18Ncolumns, refNoI18Ncolumns ,joinType);
		return join;
	}

}
