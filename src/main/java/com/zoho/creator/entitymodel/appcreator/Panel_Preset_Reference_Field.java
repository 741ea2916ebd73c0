/*
 * Maps one row of the Panel_Preset_Reference_Field table, which has a PRESET_ID key and two
 * further id columns, to a bean and back, and builds the keys, criteria, predicates and joins used
 * to query it. Values come in through update from a Row or an EntityRow, and leave through get,
 * getRowWithPK and writeExternal. updateRelations then uses the same ids to look up the linked
 * Page_Panel_Preset and Form_Component entities in the parent data set and records those links.
 * Equality, hashing and the primary key all depend on presetId alone.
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
 * Implements Externalizable, so the public no-arg constructor below is what deserialization uses
 * before readExternal fills the three ids.
 */
public class Panel_Preset_Reference_Field implements Entity,Externalizable{
	static final long serialVersionUID= -1086847051l;
	/**
	 * -1 means the hash has not been computed yet; hashCode() fills it lazily from presetId.
	 */
	private int hashCode = -1;
	
	
	/**
	 * Needed by updateRelations to resolve and index linked entities; the no-arg constructor
	 * leaves it null until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Copies only the three id columns from sourceEntity; the resolved beans are not copied, so
	 * the copy must run updateRelations against its own data set to get them back.
	 */
	public Panel_Preset_Reference_Field(EntityDataSet parentDataSet,Panel_Preset_Reference_Field sourceEntity){
	this.parentDataSet = parentDataSet;
	// Resets the cached hash so the copy computes its own from the copied presetId.
	this.hashCode = -1;
		
	this.presetId = sourceEntity.getPresetId();
	this.lookupFieldId = sourceEntity.getLookupFieldId();
	this.referenceFieldId = sourceEntity.getReferenceFieldId();
	}
	
	/**
	*Creates an instance of Panel_Preset_Reference_Field bean.
	*/
	public Panel_Preset_Reference_Field(){
	this.hashCode = -1;
	
	}
	
	/**
	*Creates an instance of Panel_Preset_Reference_Field bean.
	*/
	public Panel_Preset_Reference_Field(EntityDataSet parentDataSet){
	this.parentDataSet = parentDataSet;
	this.hashCode = -1;
	
	}
	/**
	 * Gives a copy bound to another data set, built with the copy constructor, so it keeps the ids
	 * but none of the linked beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Panel_Preset_Reference_Field(parentDataSet,this);
	}
	/**
	 * Uses the simple class name, which is the same literal table name passed to every
	 * BeanPredicate in this class and checked against incoming rows in both update methods.
	 */
	public String getTableNameInDataBase(){
	return Panel_Preset_Reference_Field.class.getSimpleName();
	}
	public EntityDataSet getParentDataSet(){
	return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
	this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Immutable key holding only presetId; data sets look entities up by it, as updateRelations
	 * does with the matching keys of other entity classes.
	 */
	public static class PanelPresetReferenceFieldEntityKey implements EntityKey{
		private final long presetId;
		private final int hashCode;
		public PanelPresetReferenceFieldEntityKey(long presetId){
		this.presetId = presetId;
		// Hash is computed once from Long.hashCode, so presetId 5 gives 5, and any key with equal
		// presetId gets the same bucket.
		this.hashCode = ((Long)presetId).hashCode();
		}
		public boolean equals( Object object){
		if(this==object){
		return true;
	}
	// Uses getClass rather than instanceof, so a key of another EntityKey class never equals this
	// one even with the same number.
	if(object==null||getClass()!= object.getClass()){
		return false;
	}
	PanelPresetReferenceFieldEntityKey passedEntityKey = (PanelPresetReferenceFieldEntityKey)object ;
	if(this.presetId!=passedEntityKey.presetId){
	return false;
	}
	return true;
	}
	
	public int hashCode(){
		return hashCode;
	}
	
	/**
	 * Renders as the bracketed id, for example presetId 42 gives "[42]".
	 */
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(presetId).append("]");
		return sb.toString();
	}
	}
	/**
	* Returns the primary key object of this entity
	*@return EntityKey
	*/
	public EntityKey getPrimaryKey(){
	// The key constructor takes a primitive long, so this.presetId is unboxed here and a null
	// presetId throws NullPointerException; set the id before asking for the key.
	return new PanelPresetReferenceFieldEntityKey(this.presetId);
	}
	
	/**
	* Returns Row object of this data bean.
	*@return Row;
	*/
	public Row getRowWithPK(){
	// Holds only the key column, so the row can identify a record but carries none of the other
	// two ids.
	Row row = new Row(Panel_Preset_Reference_Field.class.getSimpleName());
	row.set("PRESET_ID",this.presetId);
	return row;
	}
	
	/**
	*Returns the primary key criteria of this object
	*@return Criteria
	*/
	public Criteria getPrimaryKeyCriteria(){
	Criteria pkCriteria = null;
	Column PRESET_IDColumn = new Column(Panel_Preset_Reference_Field.class.getSimpleName(),  "PRESET_ID") ;
	// Criteria on PRESET_ID with the current presetId and comparator code 0; like getRowWithPK it
	// uses no other column.
	pkCriteria = new Criteria(PRESET_IDColumn, this.presetId,0);
	return pkCriteria;
	}

	/**
	 * The only primary key column is PRESET_ID; isPrimaryKey and getPKColumnDetails both read this
	 * array, filled by the static block below.
	 */
	private static String [] pkColumns;
	/**
	 * Boxed so null can stand for a missing column value; writeExternal, equals and
	 * updateRelations all check for null.
	 */
	private Long presetId; 
	private Long lookupFieldId; 
	private Long referenceFieldId; 
		/**
		 * Linked entities filled by updateRelations from the matching id columns; they are neither
		 * serialized nor copied.
		 */
		private Page_Panel_Preset presetIdBean;
		private Form_Component lookupFieldIdBean;
		private Form_Component referenceFieldIdBean;

	static{
	pkColumns = new  String []{"PRESET_ID"};
	}

	/**
	* @return String[]
	*/
	public static String[] getPKColumnDetails(){
	// Returns the static array itself, not a copy, so writing into the result changes what
	// isPrimaryKey checks.
	return pkColumns;
	}

	/**
	* @param columns 
	* @return boolean
	*/
	public static boolean isPrimaryKey( String... columns ){
	// Returns true only when every column passed is in pkColumns: ("PRESET_ID") gives true,
	// ("PRESET_ID","LOOKUP_FIELD_ID") gives false, and an empty call gives true because the loop
	// never runs.
	for(int i=0;i<columns.length;i++){
	if( !ArrayUtils.contains(pkColumns,columns[i])){
	return false;
	}
	}
	return true;
	}

	/**
	* Returns the value in columnName column of this object 
	* @param columnName 
	* @return Object
	*/
	public Object get( String columnName ){
	 // Column names match exactly and are case-sensitive; an unknown name and an unset column both
	 // return null, so callers cannot tell them apart from the result.
	 if("PRESET_ID".equals(columnName)){
	return getPresetId();
	}else if("LOOKUP_FIELD_ID".equals(columnName)){
	return getLookupFieldId();
	}else if("REFERENCE_FIELD_ID".equals(columnName)){
	return getReferenceFieldId();
	}
	return null;
	}

	/** 
	 * @param presetId 
	*/
	public void setPresetId(Long presetId ){
	this.presetId = presetId;
	}

	/**
	* @return Long
	*/
	public Long getPresetId(){
	return presetId;
	}

	/** 
	 * @param lookupFieldId 
	*/
	public void setLookupFieldId(Long lookupFieldId ){
	this.lookupFieldId = lookupFieldId;
	}

	/**
	* @return Long
	*/
	public Long getLookupFieldId(){
	return lookupFieldId;
	}

	/** 
	 * @param referenceFieldId 
	*/
	public void setReferenceFieldId(Long referenceFieldId ){
	this.referenceFieldId = referenceFieldId;
	}

	/**
	* @return Long
	*/
	public Long getReferenceFieldId(){
	return referenceFieldId;
	}

	/** 
	 * @param presetIdBean 
	*/
	public void setPresetIdBean(Page_Panel_Preset presetIdBean ){
	this.presetIdBean = presetIdBean;
	}

	/**
	* @return Page_Panel_Preset
	*/
	public Page_Panel_Preset getPresetIdBean(){
	return presetIdBean;
	}

	/** 
	 * @param lookupFieldIdBean 
	*/
	public void setLookupFieldIdBean(Form_Component lookupFieldIdBean ){
	this.lookupFieldIdBean = lookupFieldIdBean;
	}

	/**
	* @return Form_Component
	*/
	public Form_Component getLookupFieldIdBean(){
	return lookupFieldIdBean;
	}

	/** 
	 * @param referenceFieldIdBean 
	*/
	public void setReferenceFieldIdBean(Form_Component referenceFieldIdBean ){
	this.referenceFieldIdBean = referenceFieldIdBean;
	}

	/**
	* @return Form_Component
	*/
	public Form_Component getReferenceFieldIdBean(){
	return referenceFieldIdBean;
	}

	/**
	 * Wraps the single equality predicate in an all-predicate, so it matches exactly the beans
	 * whose presetId equals the argument.
	 */
	public static Predicate getPKPredicate(Long presetId){
	return PredicateUtils.allPredicate(new Predicate[]{
	presetIdEqual(presetId)
	});
	}

	/** 
	 * @param row 
	 * @throws DataAccessException 
	 * @throws IllegalArgumentException 
	*/
	public void update( Row row)throws DataAccessException,IllegalArgumentException{
	// A null row is ignored and leaves all fields as they were.
	if(row==null){
	return;
	}
	// Rows of any other table are refused; each column value must be a Long (or null), or the cast
	// throws ClassCastException.
	if(row.getOriginalTableName().equals(getTableNameInDataBase())){
	// All three fields are overwritten from the row, unlike the EntityRow overload, which can
	// update only some.
	setPresetId((Long) row.get("PRESET_ID"));
	setLookupFieldId((Long) row.get("LOOKUP_FIELD_ID"));
	setReferenceFieldId((Long) row.get("REFERENCE_FIELD_ID"));
	}
	else{
	throw new IllegalArgumentException("Tablenames do not match");
	}
	}

	/** 
	 * @param row 
	 * @throws SQLException 
	*/
	public void update( EntityRow row)throws SQLException{
	if(row==null){
	return;
	}
	// The EntityRow is read by position: 0 is PRESET_ID, 1 is LOOKUP_FIELD_ID, 2 is
	// REFERENCE_FIELD_ID, the same order used by toString and writeExternal.
	if(row.getTableName().equals(getTableNameInDataBase())){
	if(row.allColumnValuesPresent()){
	setPresetId((Long) row.get(0));
	setLookupFieldId((Long) row.get(1));
	setReferenceFieldId((Long) row.get(2));
	}
	else{
	// On a partial row, only the present positions are set, and the rest keep their earlier
	// values; for example a row with only position 2 changes referenceFieldId alone.
	if(row.isColumnValuePresent(0)){
	setPresetId((Long) row.get(0));
	}
	if(row.isColumnValuePresent(1)){
	setLookupFieldId((Long) row.get(1));
	}
	if(row.isColumnValuePresent(2)){
	setReferenceFieldId((Long) row.get(2));
	}
	}
	}
	else{
	// IllegalArgumentException is unchecked, so it is thrown here even though only SQLException is
	// declared.
	throw new IllegalArgumentException("Table names do not match");
	}
	}

	/**
	 * Resolves each non-null id to its target entity in parentDataSet, stores it in the matching
	 * bean field and registers the link under the source column name. An id with no match leaves
	 * the bean field unchanged rather than clearing it. When an id is non-null, parentDataSet must
	 * already be set, or this throws NullPointerException.
	 */
	public void updateRelations(){
	Page_Panel_Preset panelPresetReferenceFieldFk1Entity = null;
	if(presetId!=null){
	// When PRESET_ID is the target's primary key, a direct key lookup is used; otherwise the data
	// set is searched with an equality predicate on the same column.
	if( Page_Panel_Preset.isPrimaryKey("PRESET_ID")){
	Page_Panel_Preset.PagePanelPresetEntityKey key = new Page_Panel_Preset.PagePanelPresetEntityKey(this.presetId);
	panelPresetReferenceFieldFk1Entity =(Page_Panel_Preset) parentDataSet.getEntity(Page_Panel_Preset.class.getSimpleName(),key);
	}
	else{
	BeanPredicate panelPresetReferenceFieldFk1Predicate = Page_Panel_Preset.presetIdEqual(presetId);
	panelPresetReferenceFieldFk1Entity = (Page_Panel_Preset) parentDataSet.getEntity(panelPresetReferenceFieldFk1Predicate);
	}
	}
	if(panelPresetReferenceFieldFk1Entity!=null){
	this.setPresetIdBean(panelPresetReferenceFieldFk1Entity);
	// Records that this row points at the preset through PRESET_ID, so the data set can find
	// referencing rows from the target side.
	parentDataSet.updateRelationIndex(panelPresetReferenceFieldFk1Entity,this,"PRESET_ID");
	}
	Form_Component panelPresetReferenceFieldFk2Entity = null;
	if(lookupFieldId!=null){
	// Both lookupFieldId and referenceFieldId point at Form_Component through its
	// FORM_COMPONENT_ID, so the same lookup pattern runs twice with a different source column.
	if( Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
	Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.lookupFieldId);
	panelPresetReferenceFieldFk2Entity =(Form_Component) parentDataSet.getEntity(Form_Component.class.getSimpleName(),key);
	}
	else{
	BeanPredicate panelPresetReferenceFieldFk2Predicate = Form_Component.formComponentIdEqual(lookupFieldId);
	panelPresetReferenceFieldFk2Entity = (Form_Component) parentDataSet.getEntity(panelPresetReferenceFieldFk2Predicate);
	}
	}
	if(panelPresetReferenceFieldFk2Entity!=null){
	this.setLookupFieldIdBean(panelPresetReferenceFieldFk2Entity);
	// The column name passed here tells apart the two links this row may hold to one
	// Form_Component, for example when both ids have the same value.
	parentDataSet.updateRelationIndex(panelPresetReferenceFieldFk2Entity,this,"LOOKUP_FIELD_ID");
	}
	Form_Component panelPresetReferenceFieldFk3Entity = null;
	if(referenceFieldId!=null){
	if( Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
	Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.referenceFieldId);
	panelPresetReferenceFieldFk3Entity =(Form_Component) parentDataSet.getEntity(Form_Component.class.getSimpleName(),key);
	}
	else{
	BeanPredicate panelPresetReferenceFieldFk3Predicate = Form_Component.formComponentIdEqual(referenceFieldId);
	panelPresetReferenceFieldFk3Entity = (Form_Component) parentDataSet.getEntity(panelPresetReferenceFieldFk3Predicate);
	}
	}
	if(panelPresetReferenceFieldFk3Entity!=null){
	this.setReferenceFieldIdBean(panelPresetReferenceFieldFk3Entity);
	parentDataSet.updateRelationIndex(panelPresetReferenceFieldFk3Entity,this,"REFERENCE_FIELD_ID");
	}
	}

	/** 
	 * @param columnName 
	 * @param value 
	 * @param type 
	 * @return boolean
	*/
	public boolean evaluate( String columnName,Object value,int type ){
	// Type codes follow the predicate factories below: 0 equal, 1 not equal, 4 greater or equal, 5
	// greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 4 to 7 cast value to Long and codes
	// 8 and 9 cast it to Collection, so a value of the wrong type throws ClassCastException.
	if( "PRESET_ID".equals(columnName)){
	switch( type ){
	case 0: return BeanPredicateUtil.equal( getPresetId(),value);
	case 1: return BeanPredicateUtil.notEqual( getPresetId(),value);
	case 4: return BeanPredicateUtil.greaterThanOrEqual( getPresetId(),(Long)value);
	case 5: return BeanPredicateUtil.greaterThan( getPresetId(),(Long)value);
	case 6: return BeanPredicateUtil.lessThanOrEqual( getPresetId(),(Long)value);
	case 7: return BeanPredicateUtil.lessThan( getPresetId(),(Long)value);
	case 8: return BeanPredicateUtil.in( getPresetId(),(Collection)value);
	case 9: return BeanPredicateUtil.notIn( getPresetId(),(Collection)value);
	// Any other type code, such as 2 or 3, falls through to the final false, as does an unknown
	// column name.
	default: break;
	}
	}
	else if( "LOOKUP_FIELD_ID".equals(columnName)){
	switch( type ){
	case 0: return BeanPredicateUtil.equal( getLookupFieldId(),value);
	case 1: return BeanPredicateUtil.notEqual( getLookupFieldId(),value);
	case 4: return BeanPredicateUtil.greaterThanOrEqual( getLookupFieldId(),(Long)value);
	case 5: return BeanPredicateUtil.greaterThan( getLookupFieldId(),(Long)value);
	case 6: return BeanPredicateUtil.lessThanOrEqual( getLookupFieldId(),(Long)value);
	case 7: return BeanPredicateUtil.lessThan( getLookupFieldId(),(Long)value);
	case 8: return BeanPredicateUtil.in( getLookupFieldId(),(Collection)value);
	case 9: return BeanPredicateUtil.notIn( getLookupFieldId(),(Collection)value);
	default: break;
	}
	}
	else if( "REFERENCE_FIELD_ID".equals(columnName)){
	switch( type ){
	case 0: return BeanPredicateUtil.equal( getReferenceFieldId(),value);
	case 1: return BeanPredicateUtil.notEqual( getReferenceFieldId(),value);
	case 4: return BeanPredicateUtil.greaterThanOrEqual( getReferenceFieldId(),(Long)value);
	case 5: return BeanPredicateUtil.greaterThan( getReferenceFieldId(),(Long)value);
	case 6: return BeanPredicateUtil.lessThanOrEqual( getReferenceFieldId(),(Long)value);
	case 7: return BeanPredicateUtil.lessThan( getReferenceFieldId(),(Long)value);
	case 8: return BeanPredicateUtil.in( getReferenceFieldId(),(Collection)value);
	case 9: return BeanPredicateUtil.notIn( getReferenceFieldId(),(Collection)value);
	default: break;
	}
	}
	return false;
	}

	/** 
	 * @param object 
	 * @return boolean
	*/
	 public boolean equals (Object object){
	// Compares presetId only, in line with hashCode; two beans with equal presetId but different
	// lookup or reference ids are equal, and two beans whose presetId is null are also equal.
	if( object == null){
	return false;
	}
	if( this == object){
	return true;
	}
	// Uses instanceof, so a subclass instance can equal a bean of this class.
	if( !(object instanceof Panel_Preset_Reference_Field)){
	return false;
	}
	Panel_Preset_Reference_Field passedPanel_Preset_Reference_Field  = ( Panel_Preset_Reference_Field) object;
	boolean isPassedPresetIdNull = passedPanel_Preset_Reference_Field.getPresetId()==null;
	boolean isThisPresetIdNull = this.presetId==null;
	if( !isPassedPresetIdNull && !isThisPresetIdNull ){
	if( !(passedPanel_Preset_Reference_Field.getPresetId().equals(presetId)) ){
	return false;
	}
	}
	else if(isPassedPresetIdNull != isThisPresetIdNull){
	return false;
	}
	return true;
	}

	
	/**
	 * @return int
	 */
	public int hashCode(){
	// Computed once and cached: presetId 5 gives -1 + 5 = 4. When presetId is null the field stays
	// -1, and this check runs again on the next call.
	if( this.hashCode==-1){
	if(this.presetId!=null){
	this.hashCode=this.hashCode+this.presetId.hashCode();
	}
	}
	return hashCode;
	}

	/**
	 * @return String
	 */
	public String toString(){
	// Produces, for example,
	// "Panel_Preset_Reference_Field={PRESET_ID=5,LOOKUP_FIELD_ID=null,REFERENCE_FIELD_ID=7}", with
	// null shown for unset columns.
	String equal = "=";
	String comma = ",";
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append( equal );
	sb.append( "{" );
	sb.append( "PRESET_ID" );
	sb.append( equal );
	sb.append( getPresetId());
	sb.append( comma );
	sb.append( "LOOKUP_FIELD_ID" );
	sb.append( equal );
	sb.append( getLookupFieldId());
	sb.append( comma );
	sb.append( "REFERENCE_FIELD_ID" );
	sb.append( equal );
	sb.append( getReferenceFieldId());
	sb.append( "}" );
	return sb.toString();
	}
	
	/** 
	 * @param out 
	 * @throws IOException 
	*/
	 public void writeExternal ( ObjectOutput out)throws IOException{
	// Each id is written as a marker byte, 112 when null and 115 when set, followed by the long
	// only when set; readExternal must read the fields in this same order.
	if(presetId==null){
	out.writeByte(112);
	}
	else{
	out.writeByte(115);
	out.writeLong(presetId);
	}
	if(lookupFieldId==null){
	out.writeByte(112);
	}
	else{
	out.writeByte(115);
	out.writeLong(lookupFieldId);
	}
	if(referenceFieldId==null){
	out.writeByte(112);
	}
	else{
	out.writeByte(115);
	out.writeLong(referenceFieldId);
	}
	}

	/** 
	 * @param in 
	 * @throws IOException 
	 * @throws ClassNotFoundException 
	*/
	 public void readExternal ( ObjectInput in)throws IOException,ClassNotFoundException{
	// Any marker other than 112 is taken to mean a long follows. For a null marker the field is
	// left as it was, which is null on an instance made by the no-arg constructor. Neither
	// parentDataSet nor the beans are restored.
	if(in.readByte()!=112){
	presetId= in.readLong();
	}
	if(in.readByte()!=112){
	lookupFieldId= in.readLong();
	}
	if(in.readByte()!=112){
	referenceFieldId= in.readLong();
	}
	}

	/**
	 * Each factory builds a predicate on this table's column with the same type code that evaluate
	 * switches on; the In and NotIn forms take a List that evaluate later casts to Collection.
	 */
	public static BeanPredicate presetIdEqual(Long presetId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","PRESET_ID",presetId,0);
	}
	public static BeanPredicate presetIdGreaterThanOrEqual(Long presetId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","PRESET_ID",presetId,4);
	}
	public static BeanPredicate presetIdGreaterThan(Long presetId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","PRESET_ID",presetId,5);
	}
	public static BeanPredicate presetIdIn(List<Long> presetId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","PRESET_ID",presetId,8);
	}
	public static BeanPredicate presetIdLessThanOrEqual(Long presetId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","PRESET_ID",presetId,6);
	}
	public static BeanPredicate presetIdLessThan(Long presetId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","PRESET_ID",presetId,7);
	}
	public static BeanPredicate presetIdNotEqual(Long presetId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","PRESET_ID",presetId,1);
	}
	public static BeanPredicate presetIdNotIn(List<Long> presetId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","PRESET_ID",presetId,9);
	}
	public static BeanPredicate lookupFieldIdEqual(Long lookupFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","LOOKUP_FIELD_ID",lookupFieldId,0);
	}
	public static BeanPredicate lookupFieldIdGreaterThanOrEqual(Long lookupFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","LOOKUP_FIELD_ID",lookupFieldId,4);
	}
	public static BeanPredicate lookupFieldIdGreaterThan(Long lookupFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","LOOKUP_FIELD_ID",lookupFieldId,5);
	}
	public static BeanPredicate lookupFieldIdIn(List<Long> lookupFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","LOOKUP_FIELD_ID",lookupFieldId,8);
	}
	public static BeanPredicate lookupFieldIdLessThanOrEqual(Long lookupFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","LOOKUP_FIELD_ID",lookupFieldId,6);
	}
	public static BeanPredicate lookupFieldIdLessThan(Long lookupFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","LOOKUP_FIELD_ID",lookupFieldId,7);
	}
	public static BeanPredicate lookupFieldIdNotEqual(Long lookupFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","LOOKUP_FIELD_ID",lookupFieldId,1);
	}
	public static BeanPredicate lookupFieldIdNotIn(List<Long> lookupFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","LOOKUP_FIELD_ID",lookupFieldId,9);
	}
	public static BeanPredicate referenceFieldIdEqual(Long referenceFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","REFERENCE_FIELD_ID",referenceFieldId,0);
	}
	public static BeanPredicate referenceFieldIdGreaterThanOrEqual(Long referenceFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","REFERENCE_FIELD_ID",referenceFieldId,4);
	}
	public static BeanPredicate referenceFieldIdGreaterThan(Long referenceFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","REFERENCE_FIELD_ID",referenceFieldId,5);
	}
	public static BeanPredicate referenceFieldIdIn(List<Long> referenceFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","REFERENCE_FIELD_ID",referenceFieldId,8);
	}
	public static BeanPredicate referenceFieldIdLessThanOrEqual(Long referenceFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","REFERENCE_FIELD_ID",referenceFieldId,6);
	}
	public static BeanPredicate referenceFieldIdLessThan(Long referenceFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","REFERENCE_FIELD_ID",referenceFieldId,7);
	}
	public static BeanPredicate referenceFieldIdNotEqual(Long referenceFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","REFERENCE_FIELD_ID",referenceFieldId,1);
	}
	public static BeanPredicate referenceFieldIdNotIn(List<Long> referenceFieldId){
	 return new BeanPredicate("Panel_Preset_Reference_Field","REFERENCE_FIELD_ID",referenceFieldId,9);
	}


	/**
	 * Join from Page_Panel_Preset to this table on PRESET_ID in both tables, with joinType passed
	 * through unchanged.
	 */
	public static Join getPresetIdJoin(int joinType){
	String [] sourceCols = new String[]{ "PRESET_ID" };
	String [] targetCols = new String[]{ "PRESET_ID" };
	Join join = new Join( Page_Panel_Preset.class.getSimpleName(),Panel_Preset_Reference_Field.class.getSimpleName(),sourceCols,targetCols,joinType);
	return join;
	}
	/**
	 * Same link with the two tables swapped, and the column arrays swapped to match, so this table
	 * is the base.
	 */
	public static Join getReversedPresetIdJoin(int joinType){
	String [] sourceCols = new String[]{ "PRESET_ID" };
	String [] targetCols = new String[]{ "PRESET_ID" };
	Join join = new Join( Panel_Preset_Reference_Field.class.getSimpleName(),Page_Panel_Preset.class.getSimpleName(),targetCols,sourceCols,joinType);
	return join;
	}
	/**
	 * Alias form of the join: a null or empty alias gives a table with no alias, so either side
	 * can be aliased on its own, for example when the same table appears twice in one query.
	 */
	public static Join getPresetIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String [] sourceCols = new String[]{ "PRESET_ID" };
	String [] targetCols = new String[]{ "PRESET_ID" };
	Table baseTable = null;
	Table refTable = null;
	if( baseTableAlias!=null && !baseTableAlias.isEmpty() ){
		 baseTable = new Table( Page_Panel_Preset.class.getSimpleName(),baseTableAlias );
	 }
	 else{
		 baseTable = new Table( Page_Panel_Preset.class.getSimpleName());
	 }
	if( refTableAlias!=null && !refTableAlias.isEmpty() ){
		 refTable = new Table(Panel_Preset_Reference_Field.class.getSimpleName(),refTableAlias );
	 }
	 else{
		 refTable = new Table( Panel_Preset_Reference_Field.class.getSimpleName());
	 }
	Join join = new Join( baseTable,refTable,sourceCols,targetCols,joinType);
	return join;
	}
	/**
	 * Reverse alias form: baseTableAlias applies to this table and refTableAlias to
	 * Page_Panel_Preset, the opposite of the forward method.
	 */
	public static Join getReversedPresetIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String [] sourceCols = new String[]{ "PRESET_ID" };
	String [] targetCols = new String[]{ "PRESET_ID" };
	Table baseTable = null;
	Table refTable = null;
	if( baseTableAlias!=null && !baseTableAlias.isEmpty() ){
		 baseTable = new Table( Panel_Preset_Reference_Field.class.getSimpleName(),baseTableAlias );
	 }
	 else{
		 baseTable = new Table( Panel_Preset_Reference_Field.class.getSimpleName());
	 }
	if( refTableAlias!=null && !refTableAlias.isEmpty() ){
		 refTable = new Table(Page_Panel_Preset.class.getSimpleName(),refTableAlias );
	 }
	 else{
		 refTable = new Table( Page_Panel_Preset.class.getSimpleName());
	 }
	Join join = new Join( baseTable,refTable,targetCols,sourceCols,joinType);
	return join;
	}

	/**
	 * Joins Form_Component.FORM_COMPONENT_ID to this table's LOOKUP_FIELD_ID; source and target
	 * columns differ here, unlike the PRESET_ID join.
	 */
	public static Join getLookupFieldIdJoin(int joinType){
	String [] sourceCols = new String[]{ "FORM_COMPONENT_ID" };
	String [] targetCols = new String[]{ "LOOKUP_FIELD_ID" };
	Join join = new Join( Form_Component.class.getSimpleName(),Panel_Preset_Reference_Field.class.getSimpleName(),sourceCols,targetCols,joinType);
	return join;
	}
	/**
	 * Swaps both the tables and the column arrays, so LOOKUP_FIELD_ID stays paired with this table
	 * and FORM_COMPONENT_ID with Form_Component.
	 */
	public static Join getReversedLookupFieldIdJoin(int joinType){
	String [] sourceCols = new String[]{ "FORM_COMPONENT_ID" };
	String [] targetCols = new String[]{ "LOOKUP_FIELD_ID" };
	Join join = new Join( Panel_Preset_Reference_Field.class.getSimpleName(),Form_Component.class.getSimpleName(),targetCols,sourceCols,joinType);
	return join;
	}
	/**
	 * Same null-or-empty alias rule as the PRESET_ID join.
	 */
	public static Join getLookupFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String [] sourceCols = new String[]{ "FORM_COMPONENT_ID" };
	String [] targetCols = new String[]{ "LOOKUP_FIELD_ID" };
	Table baseTable = null;
	Table refTable = null;
	if( baseTableAlias!=null && !baseTableAlias.isEmpty() ){
		 baseTable = new Table( Form_Component.class.getSimpleName(),baseTableAlias );
	 }
	 else{
		 baseTable = new Table( Form_Component.class.getSimpleName());
	 }
	if( refTableAlias!=null && !refTableAlias.isEmpty() ){
		 refTable = new Table(Panel_Preset_Reference_Field.class.getSimpleName(),refTableAlias );
	 }
	 else{
		 refTable = new Table( Panel_Preset_Reference_Field.class.getSimpleName());
	 }
	Join join = new Join( baseTable,refTable,sourceCols,targetCols,joinType);
	return join;
	}
	/**
	 * In the reverse form, baseTableAlias names this table and refTableAlias names Form_Component.
	 */
	public static Join getReversedLookupFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String [] sourceCols = new String[]{ "FORM_COMPONENT_ID" };
	String [] targetCols = new String[]{ "LOOKUP_FIELD_ID" };
	Table baseTable = null;
	Table refTable = null;
	if( baseTableAlias!=null && !baseTableAlias.isEmpty() ){
		 baseTable = new Table( Panel_Preset_Reference_Field.class.getSimpleName(),baseTableAlias );
	 }
	 else{
		 baseTable = new Table( Panel_Preset_Reference_Field.class.getSimpleName());
	 }
	if( refTableAlias!=null && !refTableAlias.isEmpty() ){
		 refTable = new Table(Form_Component.class.getSimpleName(),refTableAlias );
	 }
	 else{
		 refTable = new Table( Form_Component.class.getSimpleName());
	 }
	Join join = new Join( baseTable,refTable,targetCols,sourceCols,joinType);
	return join;
	}

	/**
	 * Second join to Form_Component, through REFERENCE_FIELD_ID; when a query uses both this and
	 * the lookup join, alias the Form_Component side to keep the two apart.
	 */
	public static Join getReferenceFieldIdJoin(int joinType){
	String [] sourceCols = new String[]{ "FORM_COMPONENT_ID" };
	String [] targetCols = new String[]{ "REFERENCE_FIELD_ID" };
	Join join = new Join( Form_Component.class.getSimpleName(),Panel_Preset_Reference_Field.class.getSimpleName(),sourceCols,targetCols,joinType);
	return join;
	}
	/**
	 * Reverse form with this table as base, keeping REFERENCE_FIELD_ID paired with this table.
	 */
	public static Join getReversedReferenceFieldIdJoin(int joinType){
	String [] sourceCols = new String[]{ "FORM_COMPONENT_ID" };
	String [] targetCols = new String[]{ "REFERENCE_FIELD_ID" };
	Join join = new Join( Panel_Preset_Reference_Field.class.getSimpleName(),Form_Component.class.getSimpleName(),targetCols,sourceCols,joinType);
	return join;
	}
	/**
	 * Alias form of the forward reference join, with the same null-or-empty alias rule.
	 */
	public static Join getReferenceFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String [] sourceCols = new String[]{ "FORM_COMPONENT_ID" };
	String [] targetCols = new String[]{ "REFERENCE_FIELD_ID" };
	Table baseTable = null;
	Table refTable = null;
	if( baseTableAlias!=null && !baseTableAlias.isEmpty() ){
		 baseTable = new Table( Form_Component.class.getSimpleName(),baseTableAlias );
	 }
	 else{
		 baseTable = new Table( Form_Component.class.getSimpleName());
	 }
	if( refTableAlias!=null && !refTableAlias.isEmpty() ){
		 refTable = new Table(Panel_Preset_Reference_Field.class.getSimpleName(),refTableAlias );
	 }
	 else{
		 refTable = new Table( Panel_Preset_Reference_Field.class.getSimpleName());
	 }
	Join join = new Join( baseTable,refTable,sourceCols,targetCols,joinType);
	return join;
	}
	/**
	 * Reverse alias form, with baseTableAlias for this table and refTableAlias for Form_Component.
	 */
	public static Join getReversedReferenceFieldIdJoin(int joinType,String baseTableAlias,String refTableAlias){
	String [] sourceCols = new String[]{ "FORM_COMPONENT_ID" };
	String [] targetCols = new String[]{ "REFERENCE_FIELD_ID" };
	Table baseTable = null;
	Table refTable = null;
	if( baseTableAlias!=null && !baseTableAlias.isEmpty() ){
		 baseTable = new Table( Panel_Preset_Reference_Field.class.getSimpleName(),baseTableAlias );
	 }
	 else{
		 baseTable = new Table( Panel_Preset_Reference_Field.class.getSimpleName());
	 }
	if( refTableAlias!=null && !refTableAlias.isEmpty() ){
		 refTable = new Table(Form_Component.class.getSimpleName(),refTableAlias );
	 }
	 else{
		 refTable = new Table( Form_Component.class.getSimpleName());
	 }
	Join join = new Join( baseTable,refTable,targetCols,sourceCols,joinType);
	return join;
	}

}
