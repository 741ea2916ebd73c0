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
 * One row of Form_Component_Properties, keyed by the pair (FORM_COMPONENT_ID, PROPERTY).
 * formComponentIdBean holds the related Form_Component once updateRelations has found it.
 */
public class Form_Component_Properties implements Entity, Externalizable {
static final long serialVersionUID = -645991044l;
private int hashCode = -1;
private EntityDataSet parentDataSet;

// Space for holding generated constructors 
public Form_Component_Properties(){ hashCode=-1;
 }
public Form_Component_Properties(EntityDataSet parentDataSetT){ this.parentDataSet=parentDataSetT; hashCode=-1;
 }
/**
 * Copies the three column values but not formComponentIdBean. The copy takes the given data set as
 * its parent and works out its own hash.
 */
public Form_Component_Properties(EntityDataSet parentDataSetT,Form_Component_Properties copyFrom){ this.parentDataSet=parentDataSetT; hashCode=-1;
	  this.formComponentId = copyFrom.getFormComponentId();this.property = copyFrom.getProperty();this.value = copyFrom.getValue();
	  		 }
/**
 The generated Key object to be used by the dataset, the entity object represents.
*/
public static class FormComponentPropertiesEntityKey implements Entity.EntityKey{
	/**
	 * Immutable key holding the two primary key values. Its hash is worked out once, when it is
	 * built.
	 */
	private final long formComponentId;private final int property;
	private final int hashcode;
/**
Constructor which accepts the values of each primary key columns and generate FormComponentPropertiesEntityKey object.
*/
	protected FormComponentPropertiesEntityKey(Object... pkColArray){
		 // Exactly two values are required, in pkColumns order: a Long id, then an Integer
		 // property. Other types fail the cast, and a null fails when unboxed.
		 if(pkColArray.length == 2){
		this.formComponentId = ((Long)pkColArray[0]).longValue();
		this.property = ((Integer)pkColArray[1]).intValue();
		// Starting at -1 and adding both field hashes matches
		// Form_Component_Properties.hashCode(), so a key and the entity it was taken from hash the
		// same. For example, (5, 3) gives 7.
		int hashValue = -1;
		hashValue +=Long.hashCode(formComponentId);
		hashValue +=Integer.hashCode(property);
		hashcode = hashValue;
		 }
	else{
		throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
	}
}
/**
Constructor which accepts the primary key columns in the table and generate FormComponentPropertiesEntityKey object.
*/
	public FormComponentPropertiesEntityKey(long formComponentId,int property){
		this.formComponentId = formComponentId;
		this.property = property;
		int hashValue = -1;
		hashValue +=Long.hashCode( formComponentId );
		hashValue +=Integer.hashCode( property );
		hashcode = hashValue;
		 }
@Override
public boolean equals(Object object){
	FormComponentPropertiesEntityKey passedEntityKey = null;
	if (object == null) return false;
	if (this == object) return true;
	if (!(object instanceof FormComponentPropertiesEntityKey)) return false;
	passedEntityKey = (FormComponentPropertiesEntityKey)object;
	if( formComponentId != passedEntityKey.formComponentId) return false;
	if( property != passedEntityKey.property) return false;
	return true;
 }
	@Override
	public int hashCode( ){ return hashcode; }
	@Override
	public String toString( ){
		StringBuilder sb = new StringBuilder();
		 String leftBrace = "["; 
		String rightBrace = "]"; 
		String comma = ","; 		sb.append(leftBrace);
		 sb.append( formComponentId );
		sb.append(comma);
		 sb.append( property );
		sb.append(rightBrace);
		 return sb.toString(); }
 }
/**
 * The copy joins the given data set. The related bean is not carried over, so updateRelations has
 * to run again to set it.
 */
public Entity getCopy(EntityDataSet parentDataSet){ return new Form_Component_Properties(parentDataSet,this); }
public String getTableNameInDataBase(){ return "Form_Component_Properties"; }
public EntityDataSet getParentDataSet(){ return parentDataSet; }
public void setParentDataSet(EntityDataSet parentDataSet){ this.parentDataSet = parentDataSet; }
/**
 * Passing the fields as an Object array goes through the checked constructor. A null
 * formComponentId or property fails there when it is unboxed with longValue() or intValue().
 */
public Entity.EntityKey getPrimaryKey(){Object[] pkValues = {formComponentId,property}; return new FormComponentPropertiesEntityKey(pkValues); }
public Row getRowWithPK( ){ Row row = new Row("Form_Component_Properties");row.set("FORM_COMPONENT_ID", formComponentId );row.set("PROPERTY", property );return row;}
/**
 * Both key columns are joined with AND, so the criteria selects a single row by its full key.
 */
public Criteria getPrimaryKeyCriteria( ){ Criteria pkCriteria = null; 
Predicate[] pkPredicates = new Predicate[2] ;
	Column FORM_COMPONENT_IDColumn = new Column("Form_Component_Properties","FORM_COMPONENT_ID");
	pkCriteria = new Criteria(FORM_COMPONENT_IDColumn,formComponentId, 0);Column PROPERTYColumn = new Column("Form_Component_Properties","PROPERTY");
pkCriteria =pkCriteria.and(new Criteria(PROPERTYColumn,property, 0));
return pkCriteria;}

/**
 * The order here is the order FormComponentPropertiesEntityKey expects its values and
 * getPrimaryKey supplies them.
 */
private static String[] pkColumns = new String[]{"FORM_COMPONENT_ID","PROPERTY",};
private Long formComponentId;
private Integer property;
private String value;
private Form_Component formComponentIdBean;

/*
* Method return the array of column names which are to be used as PK.
*/
public static String[] getPKColumnDetails(){ return pkColumns; }
/*
* Method returns true if the passed ones are part of primary key or not.  
*/
public static boolean isPrimaryKey(String... keys){
	for(int i=0;i<keys.length;i++){
		if(!ArrayUtils.contains(pkColumns,keys[i]))return false;
	}
	return true;
}
/*
    * Method which returns data for the column value passed as a String.
    * Returns null for an unknown column name.
     */
public Object get(String columnName){
	// Returns null both for an unknown column and for a column whose value is null, so the two
	// cannot be told apart here.
	if("FORM_COMPONENT_ID".equals(columnName)){ return getFormComponentId(); }
	if("PROPERTY".equals(columnName)){ return getProperty(); }
	if("VALUE".equals(columnName)){ return getValue(); }
	return null;
}

public void setFormComponentId(Long formComponentId){
this.formComponentId = formComponentId;
	}
public Long getFormComponentId(){return formComponentId; }
public void setProperty(Integer property){
this.property = property;
	}
public Integer getProperty(){return property; }
public void setValue(String value){
this.value = value;
	}
public String getValue(){return value; }
public void setFormComponentIdBean(Form_Component formComponentIdBean){
this.formComponentIdBean = formComponentIdBean;
	}
public Form_Component getFormComponentIdBean(){return formComponentIdBean; }
/**
 * The Method returns the Predicate, which will be true only when the given values in the parameter, will be matched with primary key values of the Entity object.
 * @param formComponentId indicates the formComponentId value using which the primary key Predicate has to be generated.
 * @param property indicates the property value using which the primary key Predicate has to be generated.

 * @return the predicate representing the given values.*/
public static Predicate getPKPredicate(
Long formComponentId,
Integer property
){
// allPredicate is true only when both the id and the property match.
return PredicateUtils.allPredicate(new Predicate[]{ formComponentIdEqual(formComponentId),  propertyEqual(property) });}

public void update(Row row)throws DataAccessException, IllegalArgumentException{
// A null row is ignored without error. The casts below expect the columns to hold a Long, an
// Integer and a String.
if(row == null) return;
// Compared against the row's original table name, so a row fetched under an alias still matches.
if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
	throw new IllegalArgumentException("Tablenames do not match");
}
setFormComponentId((Long)row.get("FORM_COMPONENT_ID"));
setProperty((Integer)row.get("PROPERTY"));
setValue((String)row.get("VALUE"));
}
public void update(EntityRow row)throws SQLException{
if(row != null){
	if(!row.getTableName().equals(getTableNameInDataBase())){
		throw new IllegalArgumentException("Table names do not match");
	}
	// Indices 0, 1 and 2 stand for FORM_COMPONENT_ID, PROPERTY and VALUE. When the row is
	// complete, all three are copied.
	if(row.allColumnValuesPresent()){
		setFormComponentId((Long) row.get(0));
		setProperty((Integer) row.get(1));
		setValue((String) row.get(2));
	}
	else{
		// For a partial row, only the columns it carries are set. The other fields keep their
		// current values.
		if(row.isColumnValuePresent(0)){
		setFormComponentId((Long) row.get(0));
	}
		if(row.isColumnValuePresent(1)){
		setProperty((Integer) row.get(1));
	}
		if(row.isColumnValuePresent(2)){
		setValue((String) row.get(2));
	}
	}
}
}
public void updateRelations(){
Form_Component formComponentPropertiesFkEntity = null;
// Nothing is looked up while formComponentId is null, and parentDataSet must be set whenever it is
// not.
if(formComponentId != null){
	// When FORM_COMPONENT_ID on its own is Form_Component's key, the lookup goes by key. Otherwise
	// the set is searched with an equality predicate on that column.
	if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
		Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(formComponentId);
		formComponentPropertiesFkEntity = (Form_Component) parentDataSet.getEntity("Form_Component", key);
	}
	else{
		BeanPredicate formComponentPropertiesFkPredicate = Form_Component.formComponentIdEqual(formComponentId);
		formComponentPropertiesFkEntity = (Form_Component) parentDataSet.getEntity(formComponentPropertiesFkPredicate);
	}
}
// When no Form_Component is found, the bean reference and the relation index are left as they
// were.
if(formComponentPropertiesFkEntity != null){
	setFormComponentIdBean(formComponentPropertiesFkEntity);
	// Records this row against its parent under FORM_COMPONENT_ID so the set can walk the relation
	// from the parent.
	parentDataSet.updateRelationIndex(formComponentPropertiesFkEntity,this,"FORM_COMPONENT_ID");
}
   }
/*
* The method returns evaluated predicate result using the given arguments.
* Check BeanPredicate class for various operator values/descriptions*/
public boolean evaluate(String columnName,Object value, int operator ){
if("FORM_COMPONENT_ID".equals(columnName)){ 
switch(operator){ 
case 0 : return BeanPredicateUtil.equal( getFormComponentId(), value ); 
case 1 : return BeanPredicateUtil.notEqual( getFormComponentId(), value ); 
case 4 : return BeanPredicateUtil.greaterThanOrEqual( getFormComponentId(), (Long)value ); 
case 5 : return BeanPredicateUtil.greaterThan( getFormComponentId(), (Long)value ); 
case 6 : return BeanPredicateUtil.lessThanOrEqual(getFormComponentId(), (Long)value ); 
case 7 : return BeanPredicateUtil.lessThan(getFormComponentId(), (Long)value ); 
case 8 : return BeanPredicateUtil.in(getFormComponentId(), (Collection)value ); 
case 9 : return BeanPredicateUtil.notIn(getFormComponentId(), (Collection)value ); 
 } 
} else if("PROPERTY".equals(columnName)){ 
switch(operator){ 
case 0 : return BeanPredicateUtil.equal( getProperty(), value ); 
case 1 : return BeanPredicateUtil.notEqual( getProperty(), value ); 
case 4 : return BeanPredicateUtil.greaterThanOrEqual( getProperty(), (Integer)value ); 
case 5 : return BeanPredicateUtil.greaterThan( getProperty(), (Integer)value ); 
case 6 : return BeanPredicateUtil.lessThanOrEqual(getProperty(), (Integer)value ); 
case 7 : return BeanPredicateUtil.lessThan(getProperty(), (Integer)value ); 
case 8 : return BeanPredicateUtil.in(getProperty(), (Collection)value ); 
case 9 : return BeanPredicateUtil.notIn(getProperty(), (Collection)value ); 
 } 
} else if("VALUE".equals(columnName)){ 
switch(operator){ 
case 0 : return BeanPredicateUtil.equal( getValue(), value ); 
case 1 : return BeanPredicateUtil.notEqual( getValue(), value ); 
case 4 : return BeanPredicateUtil.greaterThanOrEqual( getValue(), (String)value ); 
case 5 : return BeanPredicateUtil.greaterThan( getValue(), (String)value ); 
case 6 : return BeanPredicateUtil.lessThanOrEqual(getValue(), (String)value ); 
case 7 : return BeanPredicateUtil.lessThan(getValue(), (String)value ); 
case 8 : return BeanPredicateUtil.in(getValue(), (Collection)value ); 
case 9 : return BeanPredicateUtil.notIn(getValue(), (Collection)value ); 
// Operators 10 to 13 apply only to VALUE. For the two key columns they fall through to false.
case 10 : return BeanPredicateUtil.startsWith(getValue(),(String)value); 
case 11 : return BeanPredicateUtil.endsWith(getValue(),(String)value); 
case 12 : return BeanPredicateUtil.contains(getValue(),(String)value); 
case 13 : return BeanPredicateUtil.notContains(getValue(),(String)value); 
 } 
} 
return false; 
}

@Override
public boolean equals(Object object){
	Form_Component_Properties passedForm_Component_Properties=null;
	if (object == null) return false;
	if (this == object) return true;
	if (!(object instanceof Form_Component_Properties))return false;
	passedForm_Component_Properties =(Form_Component_Properties) object;
	boolean isPassedFormComponentIdNull = passedForm_Component_Properties.getFormComponentId() == null;
	boolean isThisFormComponentIdNull = formComponentId == null;
	if((!isPassedFormComponentIdNull) && (!isThisFormComponentIdNull)){
		if(!passedForm_Component_Properties.getFormComponentId().equals(formComponentId)){return false;}
	}
	else if (isPassedFormComponentIdNull != isThisFormComponentIdNull) {
		return false;
	}
	boolean isPassedPropertyNull = passedForm_Component_Properties.getProperty() == null;
	boolean isThisPropertyNull = property == null;
	if((!isPassedPropertyNull) && (!isThisPropertyNull)){
		if(!passedForm_Component_Properties.getProperty().equals(property)){return false;}
	}
	else if (isPassedPropertyNull != isThisPropertyNull) {
		return false;
	}
	return true;
}
@Override
public int hashCode(){
	// The cache starts at -1, and the key fields are added onto it, matching the formula in
	// FormComponentPropertiesEntityKey. So an entity and its key hash alike when both fields are
	// set. For example, formComponentId 5 and property 3 give -1 + 5 + 3 = 7. The value is worked
	// out on the first call and then kept, so setting a key field afterwards leaves the stored
	// hash unchanged.
	if(hashCode == -1){
	if(formComponentId != null){
	hashCode +=formComponentId.hashCode();
	}
	if(property != null){
	hashCode +=property.hashCode();
	}
	
	}
	return hashCode;
}

@Override
public String toString(){
	String equal = "="; 
	String comma = ","; 	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("FORM_COMPONENT_ID");
	sb.append(equal);
	sb.append(getFormComponentId());
	sb.append(comma);
	sb.append("PROPERTY");
	sb.append(equal);
	sb.append(getProperty());
	sb.append(comma);
	sb.append("VALUE");
	sb.append(equal);
	sb.append(getValue());
	sb.append("}");
	return sb.toString();
}

// Each field is preceded by a marker byte: 'p' for null, 's' for a present value.
public void writeExternal(ObjectOutput out) throws IOException{
	if(formComponentId == null){
		out.writeByte('p');
	}
	else{
	out.writeByte('s');
	out.writeLong(formComponentId);
	}
	if(property == null){
		out.writeByte('p');
	}
	else{
	out.writeByte('s');
	out.writeInt(property);
	}
	if(value == null){
		out.writeByte('p');
	}
	else{
	out.writeByte('s');
	// writeUTF throws UTFDataFormatException when the encoded string is longer than 65535 bytes,
	// so longer values cannot be written this way.
	out.writeUTF(value);
	}
	}
/**
 * Fields must be read in the same order writeExternal writes them: id, property, value. Any marker
 * byte other than 'p' is taken as a present value. A field whose marker is 'p' is not assigned, so
 * it keeps whatever this object already held.
 */
public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
	if( in.readByte() != 'p'){
	formComponentId = in.readLong();
	}
	if( in.readByte() != 'p'){
	property = in.readInt();
	}
	if( in.readByte() != 'p'){
	value = in.readUTF();
	}
	}
 /**
 * Returns the BeanPredicate representing by which the FormComponentId field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the FormComponentId values are equal to the given value.
 * 
  * @param formComponentId indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate formComponentIdEqual(Long formComponentId){
	return new BeanPredicate("Form_Component_Properties","FORM_COMPONENT_ID",formComponentId, 0 );}
/**
 * Returns the BeanPredicate representing by which the FormComponentId field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the FormComponentId values are greater than or equal to given value.
 * 
  * @param formComponentId indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId){
	return new BeanPredicate("Form_Component_Properties","FORM_COMPONENT_ID",formComponentId, 4 );}
/**
 * Returns the BeanPredicate representing by which the FormComponentId field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the FormComponentId values are greater than the given value.
 * 
  * @param formComponentId indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate formComponentIdGreaterThan(Long formComponentId){
	return new BeanPredicate("Form_Component_Properties","FORM_COMPONENT_ID",formComponentId, 5 );}
/**
 * Returns the BeanPredicate representing by which the FormComponentId field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the FormComponentId values are in the given list of values.
 * 
  * @param formComponentId indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate formComponentIdIn(List<Long> formComponentId){
	return new BeanPredicate("Form_Component_Properties","FORM_COMPONENT_ID",formComponentId, 8 );}
/**
 * Returns the BeanPredicate representing by which the FormComponentId field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the FormComponentId values are less than or equal to given value.
 * 
  * @param formComponentId indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId){
	return new BeanPredicate("Form_Component_Properties","FORM_COMPONENT_ID",formComponentId, 6 );}
/**
 * Returns the BeanPredicate representing by which the FormComponentId field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the FormComponentId values are less than the given value.
 * 
  * @param formComponentId indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate formComponentIdLessThan(Long formComponentId){
	return new BeanPredicate("Form_Component_Properties","FORM_COMPONENT_ID",formComponentId, 7 );}
/**
 * Returns the BeanPredicate representing by which the FormComponentId field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the FormComponentId values are not equal to the given value.
 * 
  * @param formComponentId indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate formComponentIdNotEqual(Long formComponentId){
	return new BeanPredicate("Form_Component_Properties","FORM_COMPONENT_ID",formComponentId, 1 );}
/**
 * Returns the BeanPredicate representing by which the FormComponentId field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the FormComponentId values are not in the given list of values.
 * 
  * @param formComponentId indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId){
	return new BeanPredicate("Form_Component_Properties","FORM_COMPONENT_ID",formComponentId, 9 );}
/**
 * Returns the BeanPredicate representing by which the Property field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Property values are equal to the given value.
 * 
  * @param property indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate propertyEqual(Integer property){
	return new BeanPredicate("Form_Component_Properties","PROPERTY",property, 0 );}
/**
 * Returns the BeanPredicate representing by which the Property field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Property values are greater than or equal to given value.
 * 
  * @param property indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate propertyGreaterThanOrEqual(Integer property){
	return new BeanPredicate("Form_Component_Properties","PROPERTY",property, 4 );}
/**
 * Returns the BeanPredicate representing by which the Property field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Property values are greater than the given value.
 * 
  * @param property indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate propertyGreaterThan(Integer property){
	return new BeanPredicate("Form_Component_Properties","PROPERTY",property, 5 );}
/**
 * Returns the BeanPredicate representing by which the Property field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Property values are in the given list of values.
 * 
  * @param property indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate propertyIn(List<Integer> property){
	return new BeanPredicate("Form_Component_Properties","PROPERTY",property, 8 );}
/**
 * Returns the BeanPredicate representing by which the Property field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Property values are less than or equal to given value.
 * 
  * @param property indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate propertyLessThanOrEqual(Integer property){
	return new BeanPredicate("Form_Component_Properties","PROPERTY",property, 6 );}
/**
 * Returns the BeanPredicate representing by which the Property field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Property values are less than the given value.
 * 
  * @param property indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate propertyLessThan(Integer property){
	return new BeanPredicate("Form_Component_Properties","PROPERTY",property, 7 );}
/**
 * Returns the BeanPredicate representing by which the Property field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Property values are not equal to the given value.
 * 
  * @param property indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate propertyNotEqual(Integer property){
	return new BeanPredicate("Form_Component_Properties","PROPERTY",property, 1 );}
/**
 * Returns the BeanPredicate representing by which the Property field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Property values are not in the given list of values.
 * 
  * @param property indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate propertyNotIn(List<Integer> property){
	return new BeanPredicate("Form_Component_Properties","PROPERTY",property, 9 );}
/**
 * Returns the BeanPredicate representing by which the Value field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Value values contain the given value.
 * 
  * @param value indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate valueContains(String value){
	return new BeanPredicate("Form_Component_Properties","VALUE",value, 12 );}
/**
 * Returns the BeanPredicate representing by which the Value field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Value values end with the given value.
 * 
  * @param value indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate valueEndsWith(String value){
	return new BeanPredicate("Form_Component_Properties","VALUE",value, 11 );}
/**
 * Returns the BeanPredicate representing by which the Value field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Value values does not contain the given value.
 * 
  * @param value indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate valueNotContains(String value){
	return new BeanPredicate("Form_Component_Properties","VALUE",value, 13 );}
/**
 * Returns the BeanPredicate representing by which the Value field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Value values start with the given value.
 * 
  * @param value indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate valueStartsWith(String value){
	return new BeanPredicate("Form_Component_Properties","VALUE",value, 10 );}
/**
 * Returns the BeanPredicate representing by which the Value field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Value values are equal to the given value.
 * 
  * @param value indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate valueEqual(String value){
	return new BeanPredicate("Form_Component_Properties","VALUE",value, 0 );}
/**
 * Returns the BeanPredicate representing by which the Value field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Value values are in the given list of values.
 * 
  * @param value indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate valueIn(List<String> value){
	return new BeanPredicate("Form_Component_Properties","VALUE",value, 8 );}
/**
 * Returns the BeanPredicate representing by which the Value field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Value values are not equal to the given value.
 * 
  * @param value indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate valueNotEqual(String value){
	return new BeanPredicate("Form_Component_Properties","VALUE",value, 1 );}
/**
 * Returns the BeanPredicate representing by which the Value field values are to be filtered. THis predicate when passed to {@link EntityDataSet#getEntities(Predicate)} method should return those objects in which the Value values are not in the given list of values.
 * 
  * @param value indicates the field value using which the Predicate has to be generated.
 * @return the predicate representing the given values.
 */
public static BeanPredicate valueNotIn(List<String> value){
	return new BeanPredicate("Form_Component_Properties","VALUE",value, 9 );}
 /**
 * Returns the join criteria with which the Form_Component_Propertie entity can be joined with Form_Component 
 * entity. The Join Object returned can be passed to {@link DataSet#getDataObject} method.
 * @param joinType takes the join type using which the Form_Component_Propertie entity can be joined with Form_Component.
 * @return the Join, which can be used to join the Form_Component_Propertie entity with Form_Component entity.
 */
public static Join getFormComponentIdJoin(int joinType){
	String baseColumns[] = {"FORM_COMPONENT_ID"};
	String refColumns[] = {"FORM_COMPONENT_ID"};
return new Join( "Form_Component", "Form_Component_Properties", baseColumns, refColumns, joinType);}
/**
 * Returns the join criteria with which the Form_Component entity can be joined with Form_Component_Propertie 
 * entity. The Join Object returned can be passed to {@link DataSet#getDataObject} method.
 * @param joinType takes the join type using which the Form_Component entity can be joined with Form_Component_Propertie.
 * @return the Join, which can be used to join the Form_Component entity with Form_Component_Propertie entity.
 */
public static Join getReversedFormComponentIdJoin(int joinType){
	String refColumns[] = {"FORM_COMPONENT_ID"};
	String baseColumns[] = {"FORM_COMPONENT_ID"};
return new Join( "Form_Component_Properties", "Form_Component", baseColumns, refColumns, joinType);}
/**
 * Returns the join criteria with which the Form_Component_Propertie entity can be joined with Form_Component 
 * entity. The Join Object returned can be passed to {@link DataSet#getDataObject} method.
 * @param joinType takes the join type using which the Form_Component_Propertie entity can be joined with Form_Component.
 * @param baseTableAlias takes the base tablename alias to refer the table Form_Component.
 * @param refTableAlias takes the referenced tablename alias to refer the table Form_Component_Propertie
 * @return the Join, which can be used to join the Form_Component_Propertie entity with Form_Component entity.
 */
public static Join getFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String baseColumns[] = {"FORM_COMPONENT_ID"};
	String refColumns[] = {"FORM_COMPONENT_ID"};
	// A null or empty alias means the plain table name is used.
	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Form_Component",baseTableAlias):new Table("Form_Component");
	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Form_Component_Properties",refTableAlias):new Table("Form_Component_Properties");
return new Join (baseTable,refTable,baseColumns,refColumns,joinType);}
/**
 * Returns the join criteria with which the Form_Component entity can be joined with Form_Component_Propertie 
 * entity. The Join Object returned can be passed to {@link DataSet#getDataObject} method.
 * @param joinType takes the join type using which the Form_Component entity can be joined with Form_Component_Propertie.
 * @param baseTableAlias takes the base tablename alias to refer the table Form_Component_Propertie.
 * @param refTableAlias takes the referenced tablename alias to refer the table Form_Component
 * @return the Join, which can be used to join the Form_Component entity with Form_Component_Propertie entity.
 */
public static Join getReversedFormComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String refColumns[] = {"FORM_COMPONENT_ID"};
	String baseColumns[] = {"FORM_COMPONENT_ID"};
	// A null or empty alias falls back to the unaliased table, as in the forward join.
	Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Form_Component_Properties",baseTableAlias):new Table("Form_Component_Properties");
	Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("Form_Component",refTableAlias):new Table("Form_Component");
return new Join (baseTable,refTable,baseColumns,refColumns,joinType);}
 }
