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

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * <br><b><h2> <u>Description Of Subject_Keys </u></h2></b><br>
 * <b><h3>Table Name : &nbsp;&nbsp;</b><i>Subject_Keys</i><br>
 * <b>Columns : </b>&nbsp;&nbsp;<i>&quot;INPUT_ID&quot;,&quot;KEY_NAME&quot;,&quot;KEY_VALUE&quot;</i></h3>
 */
public class Subject_Keys implements Entity,Externalizable
{
	/**
	 * Java serialization still compares this id on read, so changing it makes previously written
	 * streams unreadable.
	 */
	static final long serialVersionUID = -602938829L;
	private int hashCode;
	private EntityDataSet parentDataSet;

	/**
	 * Default Constructor
	 * 
	 */
	public Subject_Keys(){
		// Externalizable needs this public no-argument constructor. It runs before readExternal,
		// so the hash starts at its "not yet computed" value -1.
		hashCode = -1;
	}

	/**
	 * This sets the parent dataset
	 * @param parentDataSet
	 */
	public Subject_Keys( EntityDataSet parentDataSet ){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * This sets the parent dataset and returns a copy of passed entity, entity should be of same type as Subject_Keys
	 * @param parentDataSet
	 * @param entity
	 */
	public Subject_Keys( EntityDataSet parentDataSet, Subject_Keys entity )
	{
		
		// Only the column values are copied. The related Email_Task_Input bean is not carried
		// over, and the hash is reset so it will be recomputed.
		Subject_Keys subject_Keys = (Subject_Keys)entity;
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
this.inputId = subject_Keys.getInputId();
this.keyName = subject_Keys.getKeyName();
this.keyValue = subject_Keys.getKeyValue();

	}

	/**
	 * This method is for getting copy of this Entity
	 * @param parentDataSet - EntityDataSet
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Subject_Keys(parentDataSet, this);
	}

	/**
	 * This method will be used to get a table name of the entity
	 * from which you want to create the bean
	 */
	 
	@Override
	public String getTableNameInDataBase()
	{
		return "Subject_Keys";
	}
	/**
	 * This method will be used to get a parent dataset of the entity
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	/**
	 * This method will be used to set a parent dataset of the entity
	 */
	@Override
	public void setParentDataSet( EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	/**
	 * This method will be used to get a primary key for Subject_Keys
	 * @return Entity.EntityKey
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// The order INPUT_ID then KEY_NAME must match pkColumns and the key class constructor.
		Object[] pkValues = new Object[2];
		pkValues[0] = this.inputId;
		pkValues[1] = this.keyName;
		return new SubjectKeysEntityKey(pkValues);
	}
	/**
	 * This Generated code is for Primary Key class
	 *
	 */
	public static class SubjectKeysEntityKey implements Entity.EntityKey
	{
		private final long inputId;
		private final String keyName;
		private final int hashcode;

		/**
		 * This constructor builds the key from an array of primary key values
		 * @param pkColArray primary key values
		 */
		protected SubjectKeysEntityKey(Object... pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			inputId = (Long)pkColArray[0];
			keyName = ((String)pkColArray[1]);
			int hashValue = -1;
			// The hash starts at -1 and adds the hash of each column. For example, inputId 5 and
			// keyName "a" give -1 + 5 + 97 = 101.
			hashValue += Long.hashCode(inputId);
			hashValue += keyName.hashCode();
			hashcode =  hashValue;
		}

		/**
		 * This constructor builds the key from the primary key column values
		 * @param inputId 
		 * @param keyName 
		 */
		public SubjectKeysEntityKey(long inputId, String keyName){
			this.inputId = inputId;
			this.keyName = keyName;
			int hashValue = -1;
			hashValue += Long.hashCode(inputId);
			hashValue += keyName.hashCode();
			hashcode =  hashValue;
		}

		/**
		 * This method will be used to compare the object
		 * @param Object
		 * @return boolean
		 */
		@Override
		public boolean equals(Object object){
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(!(object instanceof SubjectKeysEntityKey)){
				return false;
			}
			SubjectKeysEntityKey passedEntityKey = (SubjectKeysEntityKey)object;

			// Key equality covers both primary key columns. The row's KEY_VALUE is not part of the
			// key.
			if(this.inputId != passedEntityKey.inputId){
				return false;
			}
			if(!java.util.Objects.equals(this.keyName,passedEntityKey.keyName)){
				return false;
			}
			return true;
		}
		@Override
		public int hashCode(){
			return hashcode;
		}
		/**
		 * This method is used to get the string representation of object
		 * @return String
		 */
		@Override
		public String toString(){
			// The output has the form [5,a], with keyName printed as-is.
			StringBuilder sb = new StringBuilder();

			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";

			sb.append(leftBrace);
			sb.append(inputId);
			sb.append(comma);
			sb.append(keyName);

			sb.append(rightBrace);
			return sb.toString();
		}
	}		
	/**
	 * This method is for getting row with primary values
	 * @return Row - Row
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Subject_Keys");
row.set("INPUT_ID", this.inputId);
row.set("KEY_NAME", this.keyName);
		return row;
	}


	private static String[] pkColumns = {"INPUT_ID","KEY_NAME"};

	/**
	 * This method is for getting primary key definition
	 * @return String[] - String[]
	 */
	public static String[] getPKColumnDetails(){
		// Callers get the shared static array and must not modify it, because isPrimaryKey reads
		// the same array.
		return pkColumns;
	}
	/**
	 * Returns true when every name given is a primary key column. A single column such as
	 * "INPUT_ID" and an empty argument list both return true.
	 */
	public static boolean isPrimaryKey(String...strings){
		for(int i=0;i<strings.length;i++){
			if(!ArrayUtils.contains(pkColumns, strings[i])){
				return false;
			}
		}
		return true;
	}
	/**
	 * This method is for getting primaryKeycriteria with primary values
	 * @return Criteria - Criteria
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Operator 0 is equality, so this matches exactly the row with both key values.
		Criteria pkCriteria = null;

		Predicate[] pkPredicates = new Predicate[2];
		Column INPUT_IDColumn = new Column("Subject_Keys","INPUT_ID");
		pkCriteria  = new Criteria(INPUT_IDColumn,this.inputId,0 );
		Column KEY_NAMEColumn = new Column("Subject_Keys","KEY_NAME");
		pkCriteria = pkCriteria.and(new Criteria(KEY_NAMEColumn,this.keyName,0 ));
		return pkCriteria;
	}

private Long inputId; 


private String keyName; 


private String keyValue; 


private Email_Task_Input inputIdBean;

	/**
	 * This method is for getting column values with column name
	 * @param columnName - String
	 * @return Object - column value
	 */
	@Override
	public Object get(String columnName)
	{
		if("INPUT_ID".equals(columnName)){
			return getInputId();
		}
		if("KEY_NAME".equals(columnName)){
			return getKeyName();
		}
		if("KEY_VALUE".equals(columnName)){
			return getKeyValue();
		}
		// An unknown column also yields null, so it cannot be told apart from a column whose value
		// is null.
		return null;

	}
	/**
	 * The method to set the values to INPUT_ID.
	 * @param set the values to INPUT_ID(Optional)
	 */
	public void setInputId(Long inputId)
	{
		this.inputId=inputId;
	}
	/**
	 * The method to get the values to INPUT_ID
	 * @return Long - value to INPUT_ID
	 */
	public Long getInputId()
	{
		return this.inputId;
	}
	/**
	 * The method to set the values to KEY_NAME.
	 * @param set the values to KEY_NAME(Optional)
	 */
	public void setKeyName(String keyName)
	{
		this.keyName=keyName;
	}
	/**
	 * The method to get the values to KEY_NAME
	 * @return String - value to KEY_NAME
	 */
	public String getKeyName()
	{
		return this.keyName;
	}
	/**
	 * The method to set the values to KEY_VALUE.
	 * @param set the values to KEY_VALUE(Optional)
	 */
	public void setKeyValue(String keyValue)
	{
		this.keyValue=keyValue;
	}
	/**
	 * The method to get the values to KEY_VALUE
	 * @return String - value to KEY_VALUE
	 */
	public String getKeyValue()
	{
		return this.keyValue;
	}


	/**
	 * This method is for setting Email_Task_Input for INPUT_ID
	 * @param bean
	 */
public void setInputIdBean(Email_Task_Input bean)
	{
		this.inputIdBean = bean;
	}
	/**
	 * This method is for getting Email_Task_Input bean using inputId
	 * @return Email_Task_Input
	 */
public Email_Task_Input getInputIdBean()
	{
		return this.inputIdBean;
	}





	/**
	 * This method is for getting predicate for primary columns.
	 * @return Predicate.
	 * @param inputId
	 * @param keyName
	 */
	public static Predicate getPKPredicate(Long inputId, String keyName){
		Predicate predicate1 =  inputIdEqual(inputId);
		Predicate predicate2 =  keyNameEqual(keyName);
// Both the INPUT_ID and the KEY_NAME predicate must hold for a bean to match.
return PredicateUtils.allPredicate( new Predicate[] { predicate1,predicate2});
	}

	/**
	 * This method is for updating the values with Row
	 * @param Row - Row
	 * @throws com.adventnet.persistence.DataAccessException,java.lang.IllegalArgumentException
	 */

	@Override
	public void update(Row row)
			throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored. Otherwise all three columns are overwritten, so a column missing
		// from the row becomes null.
		if(row == null){
			return;
		}
		// Guards against loading a row from another table, because the casts below assume this
		// table's column types.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setInputId((Long)row.get("INPUT_ID"));


		this.setKeyName((String)row.get("KEY_NAME"));


		this.setKeyValue((String)row.get("KEY_VALUE"));


	}
	/**
	 * This method is for updating the values with EntityRow
	 * @param EntityRow - EntityRow
	 * @throws java.sql.SQLException
	 */
	@Override
	public void update( EntityRow row ) throws SQLException
	{
		if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// Values are read by position, 0 INPUT_ID, 1 KEY_NAME, 2 KEY_VALUE, which is the
			// column order listed in the class description.
			if( row.allColumnValuesPresent() )
			{
				this.setInputId((Long)row.get(0) );
				this.setKeyName((String)row.get(1) );
				this.setKeyValue((String)row.get(2) );
			}
			else
			{
				// For a partial row only the columns it carries are overwritten. The other fields
				// keep their current values.
				if( row.isColumnValuePresent(0) ){
					this.setInputId( (Long)row.get(0) );
				}
				if( row.isColumnValuePresent(1) ){
					this.setKeyName( (String)row.get(1) );
				}
				if( row.isColumnValuePresent(2) ){
					this.setKeyValue( (String)row.get(2) );
				}
			}
		}
	}


	@Override
	public void updateRelations()
	{
		// A non-null inputId needs a parent dataset to search in. When no Email_Task_Input is
		// found, the bean field and the relation index are left as they were.
		Email_Task_Input subjectKeysFkEntity = null;
		if(this.inputId != null){
			// When INPUT_ID is Email_Task_Input's primary key, the lookup is by entity key.
			// Otherwise it falls back to a predicate match on that column.
			if(Email_Task_Input.isPrimaryKey("INPUT_ID")){
					Email_Task_Input.EmailTaskInputEntityKey key = new Email_Task_Input.EmailTaskInputEntityKey(this.inputId);
					subjectKeysFkEntity = (Email_Task_Input)this.parentDataSet.getEntity(Email_Task_Input.class.getSimpleName(),key);
			}
			else{
				BeanPredicate subjectKeysFkPredicate = Email_Task_Input.inputIdEqual(this.inputId);
				subjectKeysFkEntity = (Email_Task_Input)this.parentDataSet.getEntity(subjectKeysFkPredicate);
			}
		}
		if(subjectKeysFkEntity != null){
			this.setInputIdBean(subjectKeysFkEntity);
			this.parentDataSet.updateRelationIndex(subjectKeysFkEntity, this,"INPUT_ID");
		}

	}

	/**
	 * This method is for evaluating based on columnName,value and operator
	 * @param String,Object,int - String,Object,int
	 * @return boolean - boolean
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// The operator codes are the same ones used by the predicate factories below: 0 equal, 1
		// not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in, 10 starts with, 11 ends with, 12
		// contains, 13 not contains. The value is cast to the column type, so a value of the wrong
		// type throws ClassCastException.
		if("INPUT_ID".equals(columnName)){
			// INPUT_ID has no string operators, so codes 10 to 13 fall through and the method
			// returns false.
			switch(operator){
			case 0:{
				return BeanPredicateUtil.equal(this.getInputId(),value);}
			case 1:{
				return BeanPredicateUtil.notEqual(this.getInputId(),value);}
			case 4:{
				return BeanPredicateUtil.greaterThanOrEqual( this.getInputId(),(Long)value);
			}
			case 5:{
				return BeanPredicateUtil.greaterThan( this.getInputId(),(Long)value);
			}
			case 6:{
				return BeanPredicateUtil.lessThanOrEqual( this.getInputId(),(Long)value);
			}
			case 7:{
				return BeanPredicateUtil.lessThan( this.getInputId(),(Long)value);
			}
			case 8:{
				return BeanPredicateUtil.in( this.getInputId(),(java.util.Collection)value);
			}
			case 9:{
				return BeanPredicateUtil.notIn( this.getInputId(),(java.util.Collection)value);
			}
			}
		}
		if("KEY_NAME".equals(columnName)){
			switch(operator){
			case 0:{
				return BeanPredicateUtil.equal(this.getKeyName(),value);}
			case 1:{
				return BeanPredicateUtil.notEqual(this.getKeyName(),value);}
			case 4:{
				return BeanPredicateUtil.greaterThanOrEqual( this.getKeyName(),(String)value);
			}
			case 5:{
				return BeanPredicateUtil.greaterThan( this.getKeyName(),(String)value);
			}
			case 6:{
				return BeanPredicateUtil.lessThanOrEqual( this.getKeyName(),(String)value);
			}
			case 7:{
				return BeanPredicateUtil.lessThan( this.getKeyName(),(String)value);
			}
			case 8:{
				return BeanPredicateUtil.in( this.getKeyName(),(java.util.Collection)value);
			}
			case 9:{
				return BeanPredicateUtil.notIn( this.getKeyName(),(java.util.Collection)value);
			}
			case 10:{
				return BeanPredicateUtil.startsWith( this.getKeyName(),(String)value);
			}
			case 11:{
				return BeanPredicateUtil.endsWith( this.getKeyName(),(String)value);
			}
			case 12:{
				return BeanPredicateUtil.contains( this.getKeyName(),(String)value);
			}
			case 13:{
				return BeanPredicateUtil.notContains( this.getKeyName(),(String)value);
			}
			}
		}
		if("KEY_VALUE".equals(columnName)){
			switch(operator){
			case 0:{
				return BeanPredicateUtil.equal(this.getKeyValue(),value);}
			case 1:{
				return BeanPredicateUtil.notEqual(this.getKeyValue(),value);}
			case 4:{
				return BeanPredicateUtil.greaterThanOrEqual( this.getKeyValue(),(String)value);
			}
			case 5:{
				return BeanPredicateUtil.greaterThan( this.getKeyValue(),(String)value);
			}
			case 6:{
				return BeanPredicateUtil.lessThanOrEqual( this.getKeyValue(),(String)value);
			}
			case 7:{
				return BeanPredicateUtil.lessThan( this.getKeyValue(),(String)value);
			}
			case 8:{
				return BeanPredicateUtil.in( this.getKeyValue(),(java.util.Collection)value);
			}
			case 9:{
				return BeanPredicateUtil.notIn( this.getKeyValue(),(java.util.Collection)value);
			}
			case 10:{
				return BeanPredicateUtil.startsWith( this.getKeyValue(),(String)value);
			}
			case 11:{
				return BeanPredicateUtil.endsWith( this.getKeyValue(),(String)value);
			}
			case 12:{
				return BeanPredicateUtil.contains( this.getKeyValue(),(String)value);
			}
			case 13:{
				return BeanPredicateUtil.notContains( this.getKeyValue(),(String)value);
			}
			}
		}
		// An unknown column or an unsupported operator, such as 2 or 3, gives false rather than an
		// error.
		return false;
	}

	/**
	 * This method is for comparing the object
	 * @param Object - Object
	 * @return boolean - boolean
	 */
	@Override
	public boolean equals(Object object)
	{
		// Two entities are equal when INPUT_ID and KEY_NAME match, with null equal only to null.
		// KEY_VALUE is ignored, so this matches getPrimaryKey and hashCode.
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Subject_Keys)){
			return false;
		}
		Subject_Keys passedSubject_Keys = (Subject_Keys)object;

		boolean isPassedInputIdNull = passedSubject_Keys.getInputId()==null;
		boolean isThisInputIdNull	= this.inputId==null;

		if(isPassedInputIdNull || isThisInputIdNull){
			if(isPassedInputIdNull != isThisInputIdNull){
				return false;
			}
		}
		else if(!passedSubject_Keys.getInputId().equals(this.inputId)){
			return false;
		}


		boolean isPassedKeyNameNull = passedSubject_Keys.getKeyName()==null;
		boolean isThisKeyNameNull	= this.keyName==null;

		if(isPassedKeyNameNull || isThisKeyNameNull){
			if(isPassedKeyNameNull != isThisKeyNameNull){
				return false;
			}
		}
		else if(!passedSubject_Keys.getKeyName().equals(this.keyName)){
			return false;
		}


		return true;
	}
	/**
	 * This method is for getting hashCode based on primary key values
	 * @return int - int
	 */
	@Override
	public int hashCode(){
		// The hash is built from the key columns only, to match equals, and is kept in the field
		// after the first call, with -1 meaning not yet computed. For example, inputId 5 and
		// keyName null give -1 + 5 = 4.
		if(hashCode == -1){

			if(inputId != null){
				hashCode +=inputId.hashCode();				} 
			if(keyName != null){
				hashCode +=keyName.hashCode();				} 
		}
		return hashCode;
	}

	/**
	 * This method is for getting  string depending on column names and values
	 * @return String - String
	 */
	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		// The output has the form Subject_Keys={INPUT_ID=5,KEY_NAME=a,KEY_VALUE=null}.
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("INPUT_ID");
		sb.append(equal);
		sb.append(this.getInputId());
		sb.append(comma);
		sb.append("KEY_NAME");
		sb.append(equal);
		sb.append(this.getKeyName());
		sb.append(comma);
		sb.append("KEY_VALUE");
		sb.append(equal);
		sb.append(this.getKeyValue());
		sb.append("}");
		return sb.toString();
	}	
	/**
	 * This method is for writeExternal
	 * Each column is preceded by a marker byte: 112 for null, 115 for a present value.
	 *  @param out - ObjectOutput
	 *  @throws java.io.IOException - IOException
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The stream layout is one marker byte per column, in the order INPUT_ID, KEY_NAME,
		// KEY_VALUE, with the value only after the present marker. The parent dataset, the related
		// bean and the cached hash are not written.
		if(this.inputId==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong((Long)this.inputId);
		}
		if(this.keyName==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException for strings whose modified UTF-8 form is
			// longer than 65535 bytes.
			out.writeUTF((String)this.keyName);
		}
		if(this.keyValue==null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeUTF((String)this.keyValue);
		}
	}
	/**
	 * This method is for readExternal
	 *  @param in - ObjectInput
	 *  @throws java.io.IOException,java.lang.ClassNotFoundException
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
					
		// Fields must be read in the same order and with the same types that writeExternal wrote
		// them. Any marker other than 112 is taken to mean a value follows. Columns that were
		// written as null are left untouched, not cleared.
		if(in.readByte()!=112 ){
			this.inputId= in.readLong();
		}
		if(in.readByte()!=112 ){
			this.keyName= in.readUTF();
		}
		if(in.readByte()!=112 ){
			this.keyValue= in.readUTF();
		}
	}

	/**
	 * This method is for getting Beanpredicate using inputId
	 * @param inputId
	 * @return BeanPredicate
	 */
	public static BeanPredicate inputIdEqual(Long inputId){
		return new BeanPredicate("Subject_Keys","INPUT_ID",inputId,0);
	}
	/**
	 * This method is for getting Beanpredicate using inputId
	 * @param inputId
	 * @return BeanPredicate
	 */
	public static BeanPredicate inputIdGreaterThanOrEqual(Long inputId){
		return new BeanPredicate("Subject_Keys","INPUT_ID",inputId,4);
	}
	/**
	 * This method is for getting Beanpredicate using inputId
	 * @param inputId
	 * @return BeanPredicate
	 */
	public static BeanPredicate inputIdGreaterThan(Long inputId){
		return new BeanPredicate("Subject_Keys","INPUT_ID",inputId,5);
	}
	/**
	 * This method is for getting Beanpredicate using inputId
	 * @param inputId
	 * @return BeanPredicate
	 */
	public static BeanPredicate inputIdIn(java.util.List<java.lang.Long> inputId){
		return new BeanPredicate("Subject_Keys","INPUT_ID",inputId,8);
	}
	/**
	 * This method is for getting Beanpredicate using inputId
	 * @param inputId
	 * @return BeanPredicate
	 */
	public static BeanPredicate inputIdLessThanOrEqual(Long inputId){
		return new BeanPredicate("Subject_Keys","INPUT_ID",inputId,6);
	}
	/**
	 * This method is for getting Beanpredicate using inputId
	 * @param inputId
	 * @return BeanPredicate
	 */
	public static BeanPredicate inputIdLessThan(Long inputId){
		return new BeanPredicate("Subject_Keys","INPUT_ID",inputId,7);
	}
	/**
	 * This method is for getting Beanpredicate using inputId
	 * @param inputId
	 * @return BeanPredicate
	 */
	public static BeanPredicate inputIdNotEqual(Long inputId){
		return new BeanPredicate("Subject_Keys","INPUT_ID",inputId,1);
	}
	/**
	 * This method is for getting Beanpredicate using inputId
	 * @param inputId
	 * @return BeanPredicate
	 */
	public static BeanPredicate inputIdNotIn(java.util.List<java.lang.Long> inputId){
		return new BeanPredicate("Subject_Keys","INPUT_ID",inputId,9);
	}

	/**
	 * This method is for getting Beanpredicate using keyName
	 * @param keyName
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyNameContains(String keyName){
		return new BeanPredicate("Subject_Keys","KEY_NAME",keyName,12);
	}
	/**
	 * This method is for getting Beanpredicate using keyName
	 * @param keyName
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyNameEndsWith(String keyName){
		return new BeanPredicate("Subject_Keys","KEY_NAME",keyName,11);
	}
	/**
	 * This method is for getting Beanpredicate using keyName
	 * @param keyName
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyNameNotContains(String keyName){
		return new BeanPredicate("Subject_Keys","KEY_NAME",keyName,13);
	}
	/**
	 * This method is for getting Beanpredicate using keyName
	 * @param keyName
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyNameStartsWith(String keyName){
		return new BeanPredicate("Subject_Keys","KEY_NAME",keyName,10);
	}
	/**
	 * This method is for getting Beanpredicate using keyName
	 * @param keyName
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyNameEqual(String keyName){
		return new BeanPredicate("Subject_Keys","KEY_NAME",keyName,0);
	}
	/**
	 * This method is for getting Beanpredicate using keyName
	 * @param keyName
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyNameIn(java.util.List<java.lang.String> keyName){
		return new BeanPredicate("Subject_Keys","KEY_NAME",keyName,8);
	}
	/**
	 * This method is for getting Beanpredicate using keyName
	 * @param keyName
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyNameNotEqual(String keyName){
		return new BeanPredicate("Subject_Keys","KEY_NAME",keyName,1);
	}
	/**
	 * This method is for getting Beanpredicate using keyName
	 * @param keyName
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyNameNotIn(java.util.List<java.lang.String> keyName){
		return new BeanPredicate("Subject_Keys","KEY_NAME",keyName,9);
	}

	/**
	 * This method is for getting Beanpredicate using keyValue
	 * @param keyValue
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyValueContains(String keyValue){
		return new BeanPredicate("Subject_Keys","KEY_VALUE",keyValue,12);
	}
	/**
	 * This method is for getting Beanpredicate using keyValue
	 * @param keyValue
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyValueEndsWith(String keyValue){
		return new BeanPredicate("Subject_Keys","KEY_VALUE",keyValue,11);
	}
	/**
	 * This method is for getting Beanpredicate using keyValue
	 * @param keyValue
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyValueNotContains(String keyValue){
		return new BeanPredicate("Subject_Keys","KEY_VALUE",keyValue,13);
	}
	/**
	 * This method is for getting Beanpredicate using keyValue
	 * @param keyValue
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyValueStartsWith(String keyValue){
		return new BeanPredicate("Subject_Keys","KEY_VALUE",keyValue,10);
	}
	/**
	 * This method is for getting Beanpredicate using keyValue
	 * @param keyValue
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyValueEqual(String keyValue){
		return new BeanPredicate("Subject_Keys","KEY_VALUE",keyValue,0);
	}
	/**
	 * This method is for getting Beanpredicate using keyValue
	 * @param keyValue
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyValueIn(java.util.List<java.lang.String> keyValue){
		return new BeanPredicate("Subject_Keys","KEY_VALUE",keyValue,8);
	}
	/**
	 * This method is for getting Beanpredicate using keyValue
	 * @param keyValue
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyValueNotEqual(String keyValue){
		return new BeanPredicate("Subject_Keys","KEY_VALUE",keyValue,1);
	}
	/**
	 * This method is for getting Beanpredicate using keyValue
	 * @param keyValue
	 * @return BeanPredicate
	 */
	public static BeanPredicate keyValueNotIn(java.util.List<java.lang.String> keyValue){
		return new BeanPredicate("Subject_Keys","KEY_VALUE",keyValue,9);
	}
	/**
	 * This method is for getting inputId join using joinType
	 * @param joinType
	 * @return Join
	 */
	public static Join getInputIdJoin(int joinType)
	{
		String[] baseColumns = {"INPUT_ID"};
		String[] refColumns = {"INPUT_ID"};

		// Email_Task_Input is the base table and Subject_Keys the referencing table, joined on
		// INPUT_ID in both.
		return new Join("Email_Task_Input","Subject_Keys",baseColumns,refColumns,joinType);
	}
	/**
	 * This method is for getting inputId join using joinType
	 * @param joinType
	 * @return Join
	 */
	public static Join getReversedInputIdJoin(int joinType)
	{
		String[] baseColumns = {"INPUT_ID"};
		String[] refColumns = {"INPUT_ID"};

		// Same join as getInputIdJoin with the base and referencing tables swapped.
		return new Join("Subject_Keys","Email_Task_Input",baseColumns,refColumns,joinType);
	}
	/**
	 * This method is for getting inputId join using joinType
	 * @param joinType
	 * @param baseTableAlias base entity table alias
	 * @param refTableAlias ref entity table alias
	 * @return Join
	 */
	public static Join getInputIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"INPUT_ID"};
		String[] refColumns = {"INPUT_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Email_Task_Input", baseTableAlias) : new Table("Email_Task_Input");
		Table refTable =  refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Subject_Keys", refTableAlias) : new Table("Subject_Keys");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * This method is for getting inputId join using joinType
	 * @param joinType
	 * @param baseTableAlias base entity table alias
	 * @param refTableAlias ref entity table alias
	 * @return Join
	 */
	public static Join getReversedInputIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"INPUT_ID"};
		String[] refColumns = {"INPUT_ID"};
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Subject_Keys", baseTableAlias) : new Table("Subject_Keys");
		Table refTable =  refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Email_Task_Input", refTableAlias) : new Table("Email_Task_Input");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
