/*
 * Maps one row of the ZCP_Account_Properties table onto a Java bean: a composite key of account id
 * and property code, plus a text value. Values arrive from a persistence Row or an EntityRow
 * through the update methods. updateRelations then uses the parent data set to link the bean to
 * its ZC_Account row. The bean also evaluates column filters in memory, builds matching
 * BeanPredicates, Criteria and Joins for queries, and writes and reads its three column values in
 * a fixed byte layout.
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
 * Identity comes from the two key columns alone, and the parent data set is shared with every
 * other bean it holds.
 */
public  class ZCP_Account_Properties implements Entity,Externalizable {
	
	static final long serialVersionUID=442875953L;
	
	/**
	 * -1 is the marker for a hash that has not been computed yet; hashCode() fills it in lazily.
	 */
	private int hashCode = -1;
	
	private EntityDataSet parentDataSet;
	
	public ZCP_Account_Properties(){
		
		this.hashCode=-1;
		
	}
	
	public ZCP_Account_Properties(EntityDataSet parentDataSet){
		
		this.parentDataSet=parentDataSet;
		
		this.hashCode=-1;
		
	}
	
	/**
	 * Copies the three column values into a bean owned by another data set; the resolved
	 * ZC_Account bean is not copied, so updateRelations must run again on the copy.
	 */
	public ZCP_Account_Properties(EntityDataSet parentDataSet,ZCP_Account_Properties entity){
		
		this.parentDataSet=parentDataSet;
		
		this.hashCode=-1;
		
		this.zcAccountId=entity.getZcAccountId();
		
		this.property=entity.getProperty();
		
		this.value=entity.getValue();
		
	}
	
	/**
	 * Immutable key for the data set's lookups; the hash is computed once in the constructor
	 * because both fields are final.
	 */
	public static class ZCPAccountPropertiesEntityKey implements EntityKey{
		
		private final long zcAccountId;
		
		
		private final int property;
		
		
		private final int hashcode;
		
		/**
		 * Takes the key values in column order, ZC_ACCOUNT_ID then PROPERTY, as Long and Integer;
		 * any other count throws, and a null or wrongly typed entry fails on the cast or unboxing.
		 */
		protected ZCPAccountPropertiesEntityKey(Object... pkColArray){
			if(pkColArray.length!=2)
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			this.zcAccountId=(Long)pkColArray[0];
			
			
			this.property=(Integer)pkColArray[1];
			
			// The hash starts at -1 and adds both field hashes; for account 5 and property 3 it is
			// -1 + 5 + 3 = 7, matching the other constructor for the same values.
			int hashValue=-1;
			
			hashValue+=Long.hashCode(this.zcAccountId);
			
			hashValue+=Integer.hashCode(this.property);
			
			this.hashcode=hashValue;
		}
		
		public ZCPAccountPropertiesEntityKey(long zcAccountId,int property){
			
			this.zcAccountId=zcAccountId;
			
			
			this.property=property;
			
			
			int hashValue=-1;
			
			hashValue+=Long.hashCode(this.zcAccountId);
			
			hashValue+=Integer.hashCode(this.property);
			
			this.hashcode=hashValue;
		}
		
		/**
		 * Two keys are equal only when both the account id and the property match exactly.
		 */
		public boolean equals(Object object){
			
			if(object==null)
				return false;
			if(this==object)
				return true;
			if(!(object instanceof ZCPAccountPropertiesEntityKey))
				return false;
			
			ZCPAccountPropertiesEntityKey passedEntityKey=(ZCPAccountPropertiesEntityKey)object;
			
			if(this.zcAccountId!=passedEntityKey.zcAccountId)
				return false;
			if(this.property!=passedEntityKey.property)
				return false;
			
			return true;
			
		}
		
		public int hashCode(){
			
			return this.hashcode;
			
		}
		
		public String toString(){
			
			StringBuilder sb=new StringBuilder();
			
			String leftBrace="[";
			
			String rightBrace="]";
			
			String comma=",";
			
			sb.append(leftBrace);
			
			sb.append(this.zcAccountId);
			
			sb.append(comma);
			
			sb.append(this.property);
			
			sb.append(rightBrace);
			
			return sb.toString();
			
		}
		
	}
	
	/**
	 * Lets a data set take its own copy of this bean; see the copy constructor for what carries
	 * over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		
		return new ZCP_Account_Properties(parentDataSet,this);
		
	}
	
	public String getTableNameInDataBase(){
	
		return "ZCP_Account_Properties";
	
	}
	
	public EntityDataSet getParentDataSet(){
		
		return this.parentDataSet;
		
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		
		this.parentDataSet=parentDataSet;
		
	}
	
	/**
	 * Both key fields must be set before this call, since the key constructor unboxes them into
	 * primitive fields and a null throws.
	 */
	public EntityKey getPrimaryKey(){
		
		Object[] pkValues={this.zcAccountId,this.property};
		
		return new ZCPAccountPropertiesEntityKey(pkValues);
		
	}
	
	/**
	 * The Row carries only the key columns, which is enough to locate the stored row.
	 */
	public Row getRowWithPK(){
		
		Row row=new Row("ZCP_Account_Properties");
		
		row.set("ZC_ACCOUNT_ID",this.zcAccountId);
		
		row.set("PROPERTY",this.property);
		
		return row;
		
	}
	
	/**
	 * Operator code 0 is the equality code used throughout this class, so the result matches rows
	 * where both key columns equal this bean's values.
	 */
	public Criteria getPrimaryKeyCriteria(){
		
		Criteria pkCriteria=null;
		
		Predicate[] pkPredicates=new Predicate[2];
		
		Column ZC_ACCOUNT_IDColumn=new Column("ZCP_Account_Properties","ZC_ACCOUNT_ID");
		
		pkCriteria=new Criteria(ZC_ACCOUNT_IDColumn,this.zcAccountId,0);
		
		Column PROPERTYColumn=new Column("ZCP_Account_Properties","PROPERTY");
		
		pkCriteria=pkCriteria.and(new Criteria(PROPERTYColumn,this.property,0));
		
		return pkCriteria;
		
	}
	
	private Long zcAccountId;
	
	
	private Integer property;
	
	
	private String value;
	
	
	
	private ZC_Account zcAccountIdBean;
	
	
	
	/**
	 * Key column names in the same order the key constructor expects its values.
	 */
	private static String[] pkColumns={"ZC_ACCOUNT_ID","PROPERTY"};
	
	/**
	 * Returns the same array that isPrimaryKey reads, not a copy, so changes made through it alter
	 * that check.
	 */
	public static String[] getPKColumnDetails(){
		
		return pkColumns;
		
	}
	
	/**
	 * True when every given name is a key column, so a single key column such as PROPERTY also
	 * passes; with no arguments the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys){
		
		for(int i=0;i<keys.length;i++){
			
			if(! ArrayUtils.contains(pkColumns,keys[i]))
				return false;
			
		}
		
		return true;
		
	}
	
	/**
	 * Column lookup by database name; an unknown name returns null, the same result as a column
	 * whose value is null.
	 */
	public Object get(String columnName){
		
		if("ZC_ACCOUNT_ID".equals(columnName)){
			
			return getZcAccountId();
			
		}
		
		if("PROPERTY".equals(columnName)){
			
			return getProperty();
			
		}
		
		if("VALUE".equals(columnName)){
			
			return getValue();
			
		}
		
		return null;
		
	}
	
	public void setZcAccountId(Long zcAccountId){
		
		this.zcAccountId=zcAccountId;
		
	}
	
	
	public Long getZcAccountId(){
		
		return this.zcAccountId;
		
	}
	
	public void setProperty(Integer property){
		
		this.property=property;
		
	}
	
	
	public Integer getProperty(){
		
		return this.property;
		
	}
	
	public void setValue(String value){
		
		this.value=value;
		
	}
	
	
	public String getValue(){
		
		return this.value;
		
	}
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean){
		
		this.zcAccountIdBean=zcAccountIdBean;
		
	}
	
	public ZC_Account getZcAccountIdBean(){
		
		return this.zcAccountIdBean;
		
	}
	
	/**
	 * Both equality predicates must hold, giving an in-memory test for one exact key.
	 */
	public static Predicate getPKPredicate(Long zcAccountId,Integer property){
		
		return PredicateUtils.allPredicate(new Predicate[]{
								zcAccountIdEqual(zcAccountId),
								propertyEqual(property)});
		
	}
	
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes;
	 * values are cast straight to the column types, so a row holding other types throws
	 * ClassCastException.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		
		if(row==null)
			return;
		
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");
		
		setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		
		setProperty((Integer)row.get("PROPERTY"));
		
		setValue((String)row.get("VALUE"));
		
	}
	
	/**
	 * Positions 0, 1 and 2 stand for ZC_ACCOUNT_ID, PROPERTY and VALUE.
	 */
	public void update(EntityRow row) throws SQLException{
			
		if(row!=null){
		if(! row.getTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");
		
		// With every column present all three fields are overwritten; otherwise only the present
		// positions are copied, so a partial row leaves the other fields unchanged.
		if(row.allColumnValuesPresent()){
			
			this.setZcAccountId((Long)row.get(0));
			
			this.setProperty((Integer)row.get(1));
			
			this.setValue((String)row.get(2));
			
		}
		else{
		
			if(row.isColumnValuePresent(0))
				this.setZcAccountId((Long)row.get(0));
			
			if(row.isColumnValuePresent(1))
				this.setProperty((Integer)row.get(1));
			
			if(row.isColumnValuePresent(2))
				this.setValue((String)row.get(2));
		}
		}
		
	}
	
	/**
	 * Resolves the ZC_Account row this bean points to and records the link in the parent data set;
	 * a null account id leaves the bean unlinked.
	 */
	public void updateRelations(){

	ZC_Account zcpAccountPropertiesFkEntity=null;
	
	if(this.zcAccountId!=null){
	
	// When ZC_ACCOUNT_ID is the key of ZC_Account, a direct key lookup is used; the predicate
	// search below is the path for any other case.
	if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID")){

	ZC_Account.ZCAccountEntityKey key=new ZC_Account.ZCAccountEntityKey(this.zcAccountId);

	zcpAccountPropertiesFkEntity=(ZC_Account)this.parentDataSet.getEntity("ZC_Account",key);

	}
	else{

	BeanPredicate zcpAccountPropertiesFkPredicate=ZC_Account.zcAccountIdEqual(this.zcAccountId);

	zcpAccountPropertiesFkEntity=(ZC_Account)this.parentDataSet.getEntity(zcpAccountPropertiesFkPredicate);

	}
	
	}
	
	// When no matching account is found in the data set, the bean keeps whatever link it had
	// before.
	if(zcpAccountPropertiesFkEntity!=null){
		
		setZcAccountIdBean(zcpAccountPropertiesFkEntity);
		
		// Registers this bean under the account's relation index for the ZC_ACCOUNT_ID column so
		// the data set can reach it from the account side.
		this.parentDataSet.updateRelationIndex(zcpAccountPropertiesFkEntity,this,"ZC_ACCOUNT_ID");
		
	}
	
	}
	
	/**
	 * Operator codes follow the BeanPredicateUtil call each one picks: 0 equal, 1 not equal, 4 at
	 * least, 5 greater, 6 at most, 7 less, 8 in, 9 not in; only VALUE also accepts 10 to 13 for
	 * starts with, ends with, contains and not contains.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		
		
		// The comparison casts expect a Long for codes 4 to 7 and a Collection for 8 and 9;
		// another type throws ClassCastException rather than returning false.
		if("ZC_ACCOUNT_ID".equals(columnName)){
			
			switch(operator){
				
				case 0:
							
					return BeanPredicateUtil.equal(getZcAccountId(),value);
					
					
				case 1:
				
					return BeanPredicateUtil.notEqual(getZcAccountId(),value);
					
					
				case 4:
				
					return BeanPredicateUtil.greaterThanOrEqual(getZcAccountId(),(Long)value);
					
					
				case 5:
				
					return BeanPredicateUtil.greaterThan(getZcAccountId(),(Long)value);
					
					
				case 6:
				
					return BeanPredicateUtil.lessThanOrEqual(getZcAccountId(),(Long)value);
					
					
				case 7:
				
					return BeanPredicateUtil.lessThan(getZcAccountId(),(Long)value);
					
					
				case 8:
				
					return BeanPredicateUtil.in(getZcAccountId(),(Collection)value);
					
					
				case 9:
				
					return BeanPredicateUtil.notIn(getZcAccountId(),(Collection)value);
					
					
				// An unsupported code on a known column breaks out of the switch and ends at the
				// final return false.
				default:
				
					break;
					
			}
			
		}
		
		
		if("PROPERTY".equals(columnName)){
			
			switch(operator){
				
				case 0:
							
					return BeanPredicateUtil.equal(getProperty(),value);
					
					
				case 1:
				
					return BeanPredicateUtil.notEqual(getProperty(),value);
					
					
				case 4:
				
					return BeanPredicateUtil.greaterThanOrEqual(getProperty(),(Integer)value);
					
					
				case 5:
				
					return BeanPredicateUtil.greaterThan(getProperty(),(Integer)value);
					
					
				case 6:
				
					return BeanPredicateUtil.lessThanOrEqual(getProperty(),(Integer)value);
					
					
				case 7:
				
					return BeanPredicateUtil.lessThan(getProperty(),(Integer)value);
					
					
				case 8:
				
					return BeanPredicateUtil.in(getProperty(),(Collection)value);
					
					
				case 9:
				
					return BeanPredicateUtil.notIn(getProperty(),(Collection)value);
					
					
				default:
				
					break;
					
			}
			
		}
		
		
		if("VALUE".equals(columnName)){
			
			switch(operator){
				
				case 0:
							
					return BeanPredicateUtil.equal(getValue(),value);
					
					
				case 1:
				
					return BeanPredicateUtil.notEqual(getValue(),value);
					
					
				case 4:
				
					return BeanPredicateUtil.greaterThanOrEqual(getValue(),(String)value);
					
					
				case 5:
				
					return BeanPredicateUtil.greaterThan(getValue(),(String)value);
					
					
				case 6:
				
					return BeanPredicateUtil.lessThanOrEqual(getValue(),(String)value);
					
					
				case 7:
				
					return BeanPredicateUtil.lessThan(getValue(),(String)value);
					
					
				case 8:
				
					return BeanPredicateUtil.in(getValue(),(Collection)value);
					
					
				case 9:
				
					return BeanPredicateUtil.notIn(getValue(),(Collection)value);
					
					
				case 10:
				
					return BeanPredicateUtil.startsWith(getValue(),(String)value);
					
					
				case 11:
				
					return BeanPredicateUtil.endsWith(getValue(),(String)value);
					
					
				case 12:
				
					return BeanPredicateUtil.contains(getValue(),(String)value);
					
					
				case 13:
				
					return BeanPredicateUtil.notContains(getValue(),(String)value);
					
					
				default:
				
					break;
					
			}
			
		}
		
		
		// An unknown column name, or an unsupported operator code, gives false.
		return false;
		
	}
	
	
	/**
	 * Only the two key columns are compared, so beans that differ only in VALUE are equal; a key
	 * field counts as matching when it is null on both sides.
	 */
	public boolean equals(Object object) {
		
		if (object == null) {
		
			return false;
		
		}
		
		if (this == object) {
		
			return true;
		
		}
		
		if (!(object instanceof ZCP_Account_Properties)) {
		
			return false;
		
		}

		ZCP_Account_Properties passedZCP_Account_Properties = (ZCP_Account_Properties) object;
		
		// Two null account ids match, while exactly one null is a mismatch.
		boolean isPassedZcAccountIdNull=passedZCP_Account_Properties.getZcAccountId()==null;
		
		boolean isThisZcAccountIdNull=this.zcAccountId==null;
		
		if(! ((isPassedZcAccountIdNull) || (isThisZcAccountIdNull))){

		
			if (!passedZCP_Account_Properties.getZcAccountId().equals(this.zcAccountId)) {
			
				return false;
			
			}

		}
		else{

			if(isPassedZcAccountIdNull!=isThisZcAccountIdNull){

				return false;

			}

		}
		
		boolean isPassedPropertyNull=passedZCP_Account_Properties.getProperty()==null;
		
		boolean isThisPropertyNull=this.property==null;
		
		if(! ((isPassedPropertyNull) || (isThisPropertyNull))){

		
			if (!passedZCP_Account_Properties.getProperty().equals(this.property)) {
			
				return false;
			
			}

		}
		else{

			if(isPassedPropertyNull!=isThisPropertyNull){

				return false;

			}

		}
		
		return true;
		
	}

	
	/**
	 * Computed once, from the key values held on the first call, and then cached; the same -1
	 * start as the key class gives account 10 and property 2 the value -1 + 10 + 2 = 11.
	 */
	public int hashCode() {
		
		if (this.hashCode == -1) {
		
			if (this.zcAccountId != null) {
			
				this.hashCode += this.zcAccountId.hashCode();
			
			}
			
			if (this.property != null) {
			
				this.hashCode += this.property.hashCode();
			
			}
			
		}
		
		return this.hashCode;
		
	}
	
	
	public String toString() {
		
		String equal="=";
			
		String comma=",";
		
		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase());

		sb.append(equal);

		sb.append("{");
		
		sb.append("ZC_ACCOUNT_ID").append(equal).append(getZcAccountId());

		sb.append(comma);
		
		sb.append("PROPERTY").append(equal).append(getProperty());

		sb.append(comma);
		
		sb.append("VALUE").append(equal).append(getValue());

		sb.append("}");

		return sb.toString();
		
	}
	
	
	/**
	 * Each column is written as one marker byte, followed by its value only when the marker says
	 * one is present; the data set, the linked account and the cached hash are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		
		// 'p' marks a null field, 's' a field whose value follows
		String polymorphicIdentifier="p";
		
		String stringIdentifier="s";
		
		// The columns go in the fixed order account id, property, value, and readExternal must
		// read them in that order.
		if(this.zcAccountId==null){
			
			out.writeByte(polymorphicIdentifier.charAt(0));
			
		}
		else{
			
			out.writeByte(stringIdentifier.charAt(0));
			
			out.writeLong(this.zcAccountId);
			
		}
		
		if(this.property==null){
			
			out.writeByte(polymorphicIdentifier.charAt(0));
			
		}
		else{
			
			out.writeByte(stringIdentifier.charAt(0));
			
			out.writeInt(this.property);
			
		}
		
		if(this.value==null){
			
			out.writeByte(polymorphicIdentifier.charAt(0));
			
		}
		else{
			
			out.writeByte(stringIdentifier.charAt(0));
			
			// writeUTF throws UTFDataFormatException when the modified UTF-8 form of the value is
			// longer than 65535 bytes.
			out.writeUTF(this.value);
			
		}
		
	}
	
	/**
	 * Reads the markers in write order; any byte other than the null marker is taken to mean a
	 * value follows, and a null marker leaves the field as it was.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			
		String polymorphicIdentifier="p";
		
		if(in.readByte()==polymorphicIdentifier.charAt(0)){
			
			//Do Nothing
			
		}
		else{
			
			this.zcAccountId=in.readLong();
			
		}
		
		if(in.readByte()==polymorphicIdentifier.charAt(0)){
			
			//Do Nothing
			
		}
		else{
			
			this.property=in.readInt();
			
		}
		
		if(in.readByte()==polymorphicIdentifier.charAt(0)){
			
			//Do Nothing
			
		}
		else{
			
			this.value=in.readUTF();
			
		}
		
	}
	
	/**
	 * These factories tag a column with the same operator codes evaluate handles: 0 equal, 1 not
	 * equal, 4 to 7 for the orderings, 8 and 9 for list membership.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		
		return new BeanPredicate("ZCP_Account_Properties","ZC_ACCOUNT_ID",zcAccountId,0);
		
	}
	
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		
		return new BeanPredicate("ZCP_Account_Properties","ZC_ACCOUNT_ID",zcAccountId,4);
		
	}
	
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		
		return new BeanPredicate("ZCP_Account_Properties","ZC_ACCOUNT_ID",zcAccountId,5);
		
	}
	
	/**
	 * The list itself goes into the predicate, matching the Collection cast evaluate applies for
	 * code 8.
	 */
	public static BeanPredicate zcAccountIdIn(List <Long> zcAccountId){
		
		return new BeanPredicate("ZCP_Account_Properties","ZC_ACCOUNT_ID",zcAccountId,8);
		
	}
	
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		
		return new BeanPredicate("ZCP_Account_Properties","ZC_ACCOUNT_ID",zcAccountId,6);
		
	}
	
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		
		return new BeanPredicate("ZCP_Account_Properties","ZC_ACCOUNT_ID",zcAccountId,7);
		
	}
	
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		
		return new BeanPredicate("ZCP_Account_Properties","ZC_ACCOUNT_ID",zcAccountId,1);
		
	}
	
	public static BeanPredicate zcAccountIdNotIn(List <Long> zcAccountId){
		
		return new BeanPredicate("ZCP_Account_Properties","ZC_ACCOUNT_ID",zcAccountId,9);
		
	}
	
	public static BeanPredicate propertyEqual(Integer property){
		
		return new BeanPredicate("ZCP_Account_Properties","PROPERTY",property,0);
		
	}
	
	public static BeanPredicate propertyGreaterThanOrEqual(Integer property){
		
		return new BeanPredicate("ZCP_Account_Properties","PROPERTY",property,4);
		
	}
	
	public static BeanPredicate propertyGreaterThan(Integer property){
		
		return new BeanPredicate("ZCP_Account_Properties","PROPERTY",property,5);
		
	}
	
	public static BeanPredicate propertyIn(List <Integer> property){
		
		return new BeanPredicate("ZCP_Account_Properties","PROPERTY",property,8);
		
	}
	
	public static BeanPredicate propertyLessThanOrEqual(Integer property){
		
		return new BeanPredicate("ZCP_Account_Properties","PROPERTY",property,6);
		
	}
	
	public static BeanPredicate propertyLessThan(Integer property){
		
		return new BeanPredicate("ZCP_Account_Properties","PROPERTY",property,7);
		
	}
	
	public static BeanPredicate propertyNotEqual(Integer property){
		
		return new BeanPredicate("ZCP_Account_Properties","PROPERTY",property,1);
		
	}
	
	public static BeanPredicate propertyNotIn(List <Integer> property){
		
		return new BeanPredicate("ZCP_Account_Properties","PROPERTY",property,9);
		
	}
	
	/**
	 * The text codes 10 to 13 are built only for VALUE, the one column whose evaluate branch
	 * handles them.
	 */
	public static BeanPredicate valueContains(String value){
		
		return new BeanPredicate("ZCP_Account_Properties","VALUE",value,12);
		
	}
	
	public static BeanPredicate valueEndsWith(String value){
		
		return new BeanPredicate("ZCP_Account_Properties","VALUE",value,11);
		
	}
	
	public static BeanPredicate valueNotContains(String value){
		
		return new BeanPredicate("ZCP_Account_Properties","VALUE",value,13);
		
	}
	
	public static BeanPredicate valueStartsWith(String value){
		
		return new BeanPredicate("ZCP_Account_Properties","VALUE",value,10);
		
	}
	
	public static BeanPredicate valueEqual(String value){
		
		return new BeanPredicate("ZCP_Account_Properties","VALUE",value,0);
		
	}
	
	public static BeanPredicate valueIn(List <String> value){
		
		return new BeanPredicate("ZCP_Account_Properties","VALUE",value,8);
		
	}
	
	public static BeanPredicate valueNotEqual(String value){
		
		return new BeanPredicate("ZCP_Account_Properties","VALUE",value,1);
		
	}
	
	public static BeanPredicate valueNotIn(List <String> value){
		
		return new BeanPredicate("ZCP_Account_Properties","VALUE",value,9);
		
	}
	
	
	/**
	 * Joins from ZC_Account as the base table to this table on ZC_ACCOUNT_ID, with the join type
	 * passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType){
		
		String baseTableName="ZC_Account";
		
		String referencedTableName="ZCP_Account_Properties";
		
		String[] baseTableColumns={"ZC_ACCOUNT_ID"};
		
		String[] referencedTableColumns={"ZC_ACCOUNT_ID"};
		
		return new Join(baseTableName,referencedTableName,baseTableColumns,referencedTableColumns,joinType);
		
	}


	/**
	 * Same column pairing with the tables swapped, so this table is the base and ZC_Account is the
	 * referenced side.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){
		
		String baseTableName="ZCP_Account_Properties";
		
		String referencedTableName="ZC_Account";
		
		String[] referencedTableColumns={"ZC_ACCOUNT_ID"};
		
		String[] baseTableColumns={"ZC_ACCOUNT_ID"};
		
		return new Join(baseTableName,referencedTableName,baseTableColumns,referencedTableColumns,joinType);
		
	}
	
	/**
	 * A null or empty alias builds the table under its plain name, so passing no aliases gives the
	 * same join as the two-argument form.
	 */
	public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String referencedTableAlias){
		
		String baseTableName="ZC_Account";
		
		String referencedTableName="ZCP_Account_Properties";
		
		String[] baseTableColumns={"ZC_ACCOUNT_ID"};
		
		String[] referencedTableColumns={"ZC_ACCOUNT_ID"};
		
		Table baseTable=((baseTableAlias==null) || (baseTableAlias.isEmpty()))?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		
		Table referencedTable=((referencedTableAlias==null) || (referencedTableAlias.isEmpty()))?new Table(referencedTableName):new Table(referencedTableName,referencedTableAlias);
		
		return new Join(baseTable,referencedTable,baseTableColumns,referencedTableColumns,joinType);
		
	}


	/**
	 * Aliases follow the reversed roles: the base alias applies to this table and the referenced
	 * alias to ZC_Account.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String referencedTableAlias){
		
		String baseTableName="ZCP_Account_Properties";
		
		String referencedTableName="ZC_Account";
		
		String[] referencedTableColumns={"ZC_ACCOUNT_ID"};
		
		String[] baseTableColumns={"ZC_ACCOUNT_ID"};
		
		Table referencedTable=((referencedTableAlias==null) || (referencedTableAlias.isEmpty()))?new Table(referencedTableName):new Table(referencedTableName,referencedTableAlias);
		
		Table baseTable=((baseTableAlias==null) || (baseTableAlias.isEmpty()))?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		
		return new Join(baseTable,referencedTable,baseTableColumns,referencedTableColumns,joinType);
		
	}
	
}
