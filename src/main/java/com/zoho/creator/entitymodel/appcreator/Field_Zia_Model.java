/*
 * Maps one row of the Field_Zia_Model table to an in-memory entity that belongs to an
 * EntityDataSet; the row is keyed by FORM_COMPONENT_ID and also holds a MODEL_ID. Table rows and
 * EntityRows fill the two id fields through update. updateRelations then resolves those ids to the
 * Form_Component and Zia_Models entities in the same data set and records the links there.
 * Identity (equals, hashCode, the nested key, getRowWithPK and the primary-key Criteria) uses
 * FORM_COMPONENT_ID alone. Static factories build BeanPredicates that evaluate answers column by
 * column, and the Externalizable methods stream both ids with a presence byte ahead of each.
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
 * Entity bean whose two Long columns may be null; the two bean fields stay null until
 * updateRelations finds the referenced entities.
 */
public class Field_Zia_Model implements Entity,Externalizable{


	static final long serialVersionUID = 1691005027L;

	/**
	 * No-argument form, used by Externalizable to recreate instances; the parent data set stays
	 * null until setParentDataSet is called.
	 */
	public Field_Zia_Model(){
		hashCode=-1;
	}

	
	/**
	 * 
	 * @param parentDataSet - EntityDataSet Instance to which this entity bean belongs to
	 */
	public Field_Zia_Model(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}


	/*
	**	Copy constructor
	**	@param paramField_Zia_Model
	**  @param parentDataSet - EntityDataSet Instance to which this entity bean belongs to
	*/
	public Field_Zia_Model(EntityDataSet parentDataSet,Field_Zia_Model paramField_Zia_Model){
		// Copies only the two id values, so the copy's Form_Component and Zia_Models beans are
		// null until updateRelations runs against the new parent data set.
		this.parentDataSet=parentDataSet;
		hashCode=-1;

		this.formComponentId=paramField_Zia_Model.getFormComponentId();
		this.modelId=paramField_Zia_Model.getModelId();
	}

/**
* EntityKey for the bean class Field_Zia_Model
*/
public static class FieldZiaModelEntityKey implements Entity.EntityKey{

	/**
	 * Cached at construction because the key is immutable, so hashCode never recomputes.
	 */
	private final int hashCode;

	private final long formComponentId;

	/**
	* Instantiates a new FieldZiaModelEntityKey instance with the necessary id fields
	*/
	public FieldZiaModelEntityKey(long formComponentId){

		this.formComponentId=formComponentId;
	
		// For an id of 5 the hash is 5, and toString gives "[5]".
		hashCode=Long.hashCode(formComponentId);
	}


	@Override
	public boolean equals(Object passedObject){
		if (this == passedObject) return true;
		if (passedObject == null || getClass() != passedObject.getClass()) return false;
		FieldZiaModelEntityKey passedEntityKey = (FieldZiaModelEntityKey)passedObject;
		do{
			// Keys compare only the single primary-key column; two keys with the same
			// FORM_COMPONENT_ID are equal.
			if(formComponentId != passedEntityKey.formComponentId) return false;

		}while(false);
		return true;
	}

	@Override
	public int hashCode() {
		return hashCode;
	}

	@Override
	public String toString(){
		StringBuilder idFieldList = new StringBuilder("[");
		idFieldList.append(formComponentId);
		idFieldList.append("]");
		return idFieldList.toString();
	}
}

	/*
	**	Returns a copy of this entity.
	*/
	public Entity getCopy(EntityDataSet parentDataSet){
		// Builds the copy through the copy constructor, so it gets the given data set and the same
		// two ids.
		return new Field_Zia_Model(parentDataSet,this);
	}


	@Override
	public String getTableNameInDataBase(){
		return "Field_Zia_Model";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}


	@Override
	public EntityKey getPrimaryKey(){
		// Unboxes formComponentId, so calling this while the id is null throws
		// NullPointerException.
		return new FieldZiaModelEntityKey(formComponentId);
	}

	@Override
	public Row getRowWithPK(){
		// Only the key column is set, which is enough to address this row in the table.
		Row row = new Row("Field_Zia_Model");
		row.set("FORM_COMPONENT_ID",formComponentId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column FORM_COMPONENT_IDColumn = new Column("Field_Zia_Model", "FORM_COMPONENT_ID");
		// Comparator 0 is the equality code, the same one the EQUAL predicate factory and evaluate
		// use.
		pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,formComponentId, 0);
		return pkCriteria;
	}

	/**
	 * Single-column key; isPrimaryKey and updateRelations on the referenced beans check names
	 * against lists like this.
	 */
	private static String[] pkColumns = { "FORM_COMPONENT_ID"};

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column. isPrimaryKey("FORM_COMPONENT_ID",
	 * "MODEL_ID") is false, and a call with no arguments is true.
	 */
	public static boolean isPrimaryKey(String... columnName){
		for(int i =0 ;i<columnName.length;i++){
			if(!ArrayUtils.contains(pkColumns, columnName[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Primary-key column FORM_COMPONENT_ID; it also references Form_Component, as the joins below
	 * show.
	 */
	private Long formComponentId;

	/**
	 * MODEL_ID column, matched against ZIA_MODEL_ID of Zia_Models.
	 */
	private Long modelId;

	/**
	 * Resolved Form_Component entity; set by updateRelations, not by update.
	 */
	private Form_Component formComponentIdBean;

	private Zia_Models modelIdBean;



	/**
	 * Sentinel -1 means the hash has not been computed yet.
	 */
	private int hashCode = -1;

	/**
	 * Data set that owns this bean; updateRelations looks up referenced entities through it.
	 */
	private EntityDataSet parentDataSet;


	@Override
	public Object get(String columnName){
		// Column names must match exactly and are case-sensitive; any other name, such as
		// "model_id", falls through to null.
		if("FORM_COMPONENT_ID".equals(columnName))
			return this.getFormComponentId();
		else 
		if("MODEL_ID".equals(columnName))
			return this.getModelId();
		return null;
	}


	//Setter methods for the fields of this entity class



	public void setFormComponentId(Long formComponentId){
		this.formComponentId=formComponentId;
	}

	//Getter method( )

	public Long getFormComponentId(){
		return this.formComponentId;
	}

	//Setter methods for the fields of this entity class



	public void setModelId(Long modelId){
		this.modelId=modelId;
	}

	//Getter method( )

	public Long getModelId(){
		return this.modelId;
	}





	//Setter methods for the foreign key fields of this entity class


		public void setFormComponentIdBean(Form_Component formComponentIdBean){

			this.formComponentIdBean = formComponentIdBean;
		}

	//getter method for the foreign key fields

		public Form_Component getFormComponentIdBean(){
			return formComponentIdBean;
		}

	//Setter methods for the foreign key fields of this entity class


		public void setModelIdBean(Zia_Models modelIdBean){

			this.modelIdBean = modelIdBean;
		}

	//getter method for the foreign key fields

		public Zia_Models getModelIdBean(){
			return modelIdBean;
		}


	public static Predicate getPKPredicate(Long formComponentId)
	{
		// Wraps the single key predicate in an all-of predicate, so it matches only beans whose
		// FORM_COMPONENT_ID equals the argument.
		return PredicateUtils.allPredicate(new Predicate[]{formComponentIdEqual(formComponentId)});
	}


	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored and leaves the bean unchanged.
		if(row == null)
			return;

		// Compares the original table name, so a row from any other table is rejected before any
		// field changes.
		if (row.getOriginalTableName() .equals(getTableNameInDataBase())) {
			// Values are cast to Long; a column of another type fails here with
			// ClassCastException.
			setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
			setModelId((Long)row.get("MODEL_ID"));
		}
		else {
			throw new IllegalArgumentException("Tablenames do not match");
		}

	}


	@Override
	public void update(EntityRow row) throws SQLException{
		if(row == null)
			return;

		if(!(row.getTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match");
		}

		// Index 0 is FORM_COMPONENT_ID and index 1 is MODEL_ID. When only some values are present,
		// the absent columns keep their current values instead of being cleared.
		if(row.allColumnValuesPresent())
		{
			setFormComponentId((Long)row.get(0));

			setModelId((Long)row.get(1));

		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setFormComponentId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setModelId((Long)row.get(1));
			}
		}

	}


	@Override
	public void updateRelations(){

		// Resolves each foreign key separately; a null id or an entity missing from the data set
		// leaves that bean unchanged.
		Entity fieldZiaModelFk1Entity = null;

		//To get the foreignkey Entity using the foreign reference key field

		if(formComponentId != null){

			// FORM_COMPONENT_ID is checked against Form_Component's key columns. If it is that
			// table's key, the lookup goes by entity key; otherwise it goes by a predicate on that
			// column.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				Form_Component.FormComponentEntityKey queryKey = new Form_Component.FormComponentEntityKey(formComponentId);

				// parentDataSet must be set before this call whenever an id is non-null.
				fieldZiaModelFk1Entity =parentDataSet.getEntity("Form_Component", queryKey);
			}
			else{
				BeanPredicate queryPredicate = Form_Component.formComponentIdEqual(formComponentId);
				fieldZiaModelFk1Entity =parentDataSet.getEntity( queryPredicate);
			}

		}

		if(fieldZiaModelFk1Entity!=null){
			setFormComponentIdBean((Form_Component) fieldZiaModelFk1Entity);
			// Records this bean as related to the referenced entity under FORM_COMPONENT_ID in the
			// data set's relation index.
			parentDataSet.updateRelationIndex( fieldZiaModelFk1Entity, this,"FORM_COMPONENT_ID");
		}


		Entity fieldZiaModelFk2Entity = null;

		//To get the foreignkey Entity using the foreign reference key field

		if(modelId != null){

			// MODEL_ID refers to ZIA_MODEL_ID in Zia_Models, so that column name is the one tested
			// against its key.
			if(Zia_Models.isPrimaryKey("ZIA_MODEL_ID")){
				Zia_Models.ZiaModelsEntityKey queryKey = new Zia_Models.ZiaModelsEntityKey(modelId);

				fieldZiaModelFk2Entity =parentDataSet.getEntity("Zia_Models", queryKey);
			}
			else{
				BeanPredicate queryPredicate = Zia_Models.ziaModelIdEqual(modelId);
				fieldZiaModelFk2Entity =parentDataSet.getEntity( queryPredicate);
			}

		}

		if(fieldZiaModelFk2Entity!=null){
			setModelIdBean((Zia_Models) fieldZiaModelFk2Entity);
			// Registered under MODEL_ID, the column on this side of the link.
			parentDataSet.updateRelationIndex( fieldZiaModelFk2Entity, this,"MODEL_ID");
		}

	}






	@Override
	public boolean evaluate(String columnName,Object columnValue,int comparator){

		// Comparator codes follow the predicate factories below: 0 equal, 1 not equal, 4 greater
		// or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getFormComponentId(),columnValue);
				case 1 :
					return BeanPredicateUtil.notEqual(getFormComponentId(),columnValue);
				case 4 :
					// Ordered comparisons cast the value to Long, and in/not-in cast it to
					// Collection; a value of another type throws ClassCastException.
					return BeanPredicateUtil.greaterThanOrEqual(getFormComponentId(),(Long)columnValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(getFormComponentId(),(Long)columnValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(),(Long)columnValue);
				case 7 :
					return BeanPredicateUtil.lessThan(getFormComponentId(),(Long)columnValue);
				case 8 :
					return BeanPredicateUtil.in(getFormComponentId(),(Collection)columnValue);
				case 9 :
					return BeanPredicateUtil.notIn(getFormComponentId(),(Collection)columnValue);
			}

		}
		else if("MODEL_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0 :
					return BeanPredicateUtil.equal(getModelId(),columnValue);
				case 1 :
					return BeanPredicateUtil.notEqual(getModelId(),columnValue);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(getModelId(),(Long)columnValue);
				case 5 :
					return BeanPredicateUtil.greaterThan(getModelId(),(Long)columnValue);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(getModelId(),(Long)columnValue);
				case 7 :
					return BeanPredicateUtil.lessThan(getModelId(),(Long)columnValue);
				case 8 :
					return BeanPredicateUtil.in(getModelId(),(Collection)columnValue);
				case 9 :
					return BeanPredicateUtil.notIn(getModelId(),(Collection)columnValue);
			}

		}
		// An unknown column, or a comparator code outside the listed ones, evaluates to false.
		return false;
	}

	@Override
	public boolean equals(Object obj){

		// Equality uses only FORM_COMPONENT_ID; MODEL_ID and the related beans are ignored.
		if(obj==null) return false;
		if(this==obj) return true;

		if(!(obj instanceof Field_Zia_Model)) return false;
		Field_Zia_Model paramField_Zia_Model = (Field_Zia_Model)obj;
		do{
			boolean isPassedFormComponentIdNull = paramField_Zia_Model.getFormComponentId() ==null;

			boolean isThisFormComponentIdNull = this.formComponentId ==null;

			// Both ids non-null: they must be equal. Exactly one null: unequal. Both null: equal.
			if(!isPassedFormComponentIdNull && !isThisFormComponentIdNull){
				if(!paramField_Zia_Model.getFormComponentId().equals(this.formComponentId)){
					return false;
				}
			}
			else if(isPassedFormComponentIdNull !=isThisFormComponentIdNull){
				return false;
			}

		}while(false);

		return true;
	}


	@Override
	public int hashCode(){
		// Computed only while the cached value is -1. The result is -1 plus the id's hash, so an
		// id of 10 gives 9, and a null id leaves -1.
		if(this.hashCode == -1){

			if(this.formComponentId!= null){
				this.hashCode+=this.formComponentId.hashCode();
			}

		}
		return this.hashCode;
	}

	@Override
	public String toString(){
		String COMMA=",";
		String EQUAL="=";
		// Produces text such as Field_Zia_Model={FORM_COMPONENT_ID=3,MODEL_ID=null}.
		StringBuilder outputStringBuffer=new StringBuilder();
		outputStringBuffer.append(getTableNameInDataBase());
		outputStringBuffer.append(EQUAL);
		outputStringBuffer.append("{");
		outputStringBuffer.append("FORM_COMPONENT_ID");
		outputStringBuffer.append(EQUAL);
		outputStringBuffer.append(getFormComponentId());
		outputStringBuffer.append(COMMA);
		outputStringBuffer.append("MODEL_ID");
		outputStringBuffer.append(EQUAL);
		outputStringBuffer.append(getModelId());
		outputStringBuffer.append("}");
		return outputStringBuffer.toString();
	}


	@Override
	public void writeExternal(ObjectOutput out) throws IOException {

		// Each id is written as a marker byte, 'p' for null or 's' followed by the long. For
		// example, id 42 with a null model id takes ten bytes.
		if(formComponentId==null)
		{
			out.writeByte('p');
		}	
		else
		{
			out.writeByte('s');
			out.writeLong(formComponentId);
		}

		if(modelId==null)
		{
			out.writeByte('p');
		}	
		else
		{
			out.writeByte('s');
			out.writeLong(modelId);
		}

	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {


		// Any byte other than 'p' means a long follows, so the read order must mirror
		// writeExternal. A null field is not assigned and keeps the value it had in the fresh
		// instance.
		if(in.readByte()!='p')
		formComponentId = in.readLong();
	

		if(in.readByte()!='p')
		modelId = in.readLong();
	

	}



	/*
	**	FORM_COMPONENT_ID EQUAL Predicate
	*/

	public static BeanPredicate formComponentIdEqual(Long formComponentId){
		// Table, column, value and comparator code; evaluate is what checks such a predicate
		// against a bean.
		return new BeanPredicate("Field_Zia_Model","FORM_COMPONENT_ID",formComponentId,0);
	}

	/*
	**	FORM_COMPONENT_ID GREATER_EQUAL Predicate
	*/

	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
		return new BeanPredicate("Field_Zia_Model","FORM_COMPONENT_ID",formComponentId,4);
	}

	/*
	**	FORM_COMPONENT_ID GREATER_THAN Predicate
	*/

	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){
		return new BeanPredicate("Field_Zia_Model","FORM_COMPONENT_ID",formComponentId,5);
	}

	/*
	**	FORM_COMPONENT_ID IN Predicate
	*/

	@SuppressWarnings("unchecked")
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
		// Code 8 sends the list to evaluate, which casts it to Collection.
		return new BeanPredicate("Field_Zia_Model","FORM_COMPONENT_ID",formComponentId,8);
	}

	/*
	**	FORM_COMPONENT_ID LESS_EQUAL Predicate
	*/

	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
		return new BeanPredicate("Field_Zia_Model","FORM_COMPONENT_ID",formComponentId,6);
	}

	/*
	**	FORM_COMPONENT_ID LESS_THAN Predicate
	*/

	public static BeanPredicate formComponentIdLessThan(Long formComponentId){
		return new BeanPredicate("Field_Zia_Model","FORM_COMPONENT_ID",formComponentId,7);
	}

	/*
	**	FORM_COMPONENT_ID NOT_EQUAL Predicate
	*/

	public static BeanPredicate formComponentIdNotEqual(Long formComponentId){
		return new BeanPredicate("Field_Zia_Model","FORM_COMPONENT_ID",formComponentId,1);
	}

	/*
	**	FORM_COMPONENT_ID NOT_IN Predicate
	*/

	@SuppressWarnings("unchecked")
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
		return new BeanPredicate("Field_Zia_Model","FORM_COMPONENT_ID",formComponentId,9);
	}

	/*
	**	MODEL_ID EQUAL Predicate
	*/

	public static BeanPredicate modelIdEqual(Long modelId){
		// MODEL_ID factories use the same comparator codes as the FORM_COMPONENT_ID ones above.
		return new BeanPredicate("Field_Zia_Model","MODEL_ID",modelId,0);
	}

	/*
	**	MODEL_ID GREATER_EQUAL Predicate
	*/

	public static BeanPredicate modelIdGreaterThanOrEqual(Long modelId){
		return new BeanPredicate("Field_Zia_Model","MODEL_ID",modelId,4);
	}

	/*
	**	MODEL_ID GREATER_THAN Predicate
	*/

	public static BeanPredicate modelIdGreaterThan(Long modelId){
		return new BeanPredicate("Field_Zia_Model","MODEL_ID",modelId,5);
	}

	/*
	**	MODEL_ID IN Predicate
	*/

	@SuppressWarnings("unchecked")
	public static BeanPredicate modelIdIn(List<Long> modelId){
		return new BeanPredicate("Field_Zia_Model","MODEL_ID",modelId,8);
	}

	/*
	**	MODEL_ID LESS_EQUAL Predicate
	*/

	public static BeanPredicate modelIdLessThanOrEqual(Long modelId){
		return new BeanPredicate("Field_Zia_Model","MODEL_ID",modelId,6);
	}

	/*
	**	MODEL_ID LESS_THAN Predicate
	*/

	public static BeanPredicate modelIdLessThan(Long modelId){
		return new BeanPredicate("Field_Zia_Model","MODEL_ID",modelId,7);
	}

	/*
	**	MODEL_ID NOT_EQUAL Predicate
	*/

	public static BeanPredicate modelIdNotEqual(Long modelId){
		return new BeanPredicate("Field_Zia_Model","MODEL_ID",modelId,1);
	}

	/*
	**	MODEL_ID NOT_IN Predicate
	*/

	@SuppressWarnings("unchecked")
	public static BeanPredicate modelIdNotIn(List<Long> modelId){
		return new BeanPredicate("Field_Zia_Model","MODEL_ID",modelId,9);
	}




	/*
	** FormComponentId Join between `Form_Component` and `Field_Zia_Model`
	*/
	public static Join getFormComponentIdJoin(int joinType){
		// Both tables use the same column name, FORM_COMPONENT_ID, on each side of the join.
		String[] firstColumnList = new String[]{"FORM_COMPONENT_ID"};
		String[] secondColumnList = new String[]{"FORM_COMPONENT_ID"};
		return new Join("Form_Component","Field_Zia_Model",firstColumnList,secondColumnList,joinType);
	}
	/*
	** FormComponentId Join between `Field_Zia_Model` and `Form_Component`
	*/
	public static Join getReversedFormComponentIdJoin(int joinType){
		// Same columns as the forward join, with Field_Zia_Model placed first.
		String secondTable[] = new String[]{"FORM_COMPONENT_ID"};
		String firstTable[]  = new String[]{"FORM_COMPONENT_ID"};
		return new Join("Field_Zia_Model","Form_Component", firstTable,secondTable, joinType);
	}
	/*
	**	FormComponentId Join between `Form_Component`(firstTable) and `Field_Zia_Model`(secondTable)
	*/
	public static Join getFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] firstColumnList = new String[]{"FORM_COMPONENT_ID"};
		String[] secondColumnList = new String[]{"FORM_COMPONENT_ID"};
		Table firstTable = null;
		Table secondTable = null;

		// A null or empty alias falls back to the bare table name.
		if(baseTableAlias != null && !(baseTableAlias.isEmpty())) {
			firstTable = new Table("Form_Component",baseTableAlias);
		}
		else {
			firstTable = new Table("Form_Component" );
		}
		if(refTableAlias != null && !(refTableAlias.isEmpty())) {
			secondTable = new Table("Field_Zia_Model", refTableAlias);
		}
		else {
			secondTable = new Table("Field_Zia_Model" );
		}
		return new Join(firstTable,secondTable,firstColumnList,secondColumnList,joinType);
	}
	/*
	**	FormComponentId Join between `Field_Zia_Model`(firstTable) and `Form_Component`(secondTable)
	*/
	public static Join getReversedFormComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String secondTable[] = new String[]{"FORM_COMPONENT_ID"};
		String firstTable[]  = new String[]{"FORM_COMPONENT_ID"};

		Table firstTableObject = null;
		Table secondTableObject = null;

		// In the reversed form, refTableAlias names Form_Component and baseTableAlias names
		// Field_Zia_Model, the reverse of getFormComponentIdJoin.
		if(refTableAlias != null && !(refTableAlias.isEmpty())) {
			firstTableObject = new Table("Form_Component",refTableAlias);
		}
		else {
			firstTableObject = new Table("Form_Component" );
		}

		if(baseTableAlias != null && !(baseTableAlias.isEmpty())) {
			secondTableObject = new Table("Field_Zia_Model", baseTableAlias);
		}
		else {
			secondTableObject = new Table("Field_Zia_Model" );
		}
		// Field_Zia_Model is passed first, so the join reads from this table to Form_Component.
		return new Join(secondTableObject,firstTableObject, firstTable,secondTable, joinType);
	}

	/*
	** ModelId Join between `Zia_Models` and `Field_Zia_Model`
	*/
	public static Join getModelIdJoin(int joinType){
		// ZIA_MODEL_ID on Zia_Models pairs with MODEL_ID on this table, so the column lists
		// differ.
		String[] firstColumnList = new String[]{"ZIA_MODEL_ID"};
		String[] secondColumnList = new String[]{"MODEL_ID"};
		return new Join("Zia_Models","Field_Zia_Model",firstColumnList,secondColumnList,joinType);
	}
	/*
	** ModelId Join between `Field_Zia_Model` and `Zia_Models`
	*/
	public static Join getReversedModelIdJoin(int joinType){
		String secondTable[] = new String[]{"ZIA_MODEL_ID"};
		// The column lists swap along with the tables, so MODEL_ID stays paired with
		// Field_Zia_Model.
		String firstTable[]  = new String[]{"MODEL_ID"};
		return new Join("Field_Zia_Model","Zia_Models", firstTable,secondTable, joinType);
	}
	/*
	**	ModelId Join between `Zia_Models`(firstTable) and `Field_Zia_Model`(secondTable)
	*/
	public static Join getModelIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] firstColumnList = new String[]{"ZIA_MODEL_ID"};
		String[] secondColumnList = new String[]{"MODEL_ID"};
		Table firstTable = null;
		Table secondTable = null;

		// baseTableAlias aliases Zia_Models and refTableAlias aliases Field_Zia_Model; a null or
		// empty alias uses the plain table.
		if(baseTableAlias != null && !(baseTableAlias.isEmpty())) {
			firstTable = new Table("Zia_Models",baseTableAlias);
		}
		else {
			firstTable = new Table("Zia_Models" );
		}
		if(refTableAlias != null && !(refTableAlias.isEmpty())) {
			secondTable = new Table("Field_Zia_Model", refTableAlias);
		}
		else {
			secondTable = new Table("Field_Zia_Model" );
		}
		return new Join(firstTable,secondTable,firstColumnList,secondColumnList,joinType);
	}
	/*
	**	ModelId Join between `Field_Zia_Model`(firstTable) and `Zia_Models`(secondTable)
	*/
	public static Join getReversedModelIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String secondTable[] = new String[]{"ZIA_MODEL_ID"};
		String firstTable[]  = new String[]{"MODEL_ID"};

		Table firstTableObject = null;
		Table secondTableObject = null;

		// As in the reversed FORM_COMPONENT_ID join, refTableAlias goes to the referenced table
		// and baseTableAlias to Field_Zia_Model.
		if(refTableAlias != null && !(refTableAlias.isEmpty())) {
			firstTableObject = new Table("Zia_Models",refTableAlias);
		}
		else {
			firstTableObject = new Table("Zia_Models" );
		}

		if(baseTableAlias != null && !(baseTableAlias.isEmpty())) {
			secondTableObject = new Table("Field_Zia_Model", baseTableAlias);
		}
		else {
			secondTableObject = new Table("Field_Zia_Model" );
		}
		// Field_Zia_Model is first with MODEL_ID, joined to Zia_Models on ZIA_MODEL_ID.
		return new Join(secondTableObject,firstTableObject, firstTable,secondTable, joinType);
	}



}
