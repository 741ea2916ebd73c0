/*
 * Maps one row of the ZCAddOn_Properties table onto an object with five nullable column fields,
 * and treats ZCADDON_ID as its only key. Values come in through the two update methods: by column
 * name from a persistence Row, or by position 0 to 4 from an EntityRow. They go out through get,
 * toString and the writeExternal/readExternal pair, which must read fields in the order they were
 * written. The evaluate method and the static BeanPredicate factories share one set of numeric
 * operator codes: 0 and 1 for equality, 4 to 7 for ordering, 8 and 9 for membership, and 10 to 13
 * for string matching. The key object, the primary-key Row and Criteria, equals and hashCode all
 * use zcaddonId alone.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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
public class ZCAddOn_Properties implements Entity, Externalizable{
	
	/**
	 * Java serialization checks this value against the one recorded in a stream, so changing it
	 * makes streams written earlier unreadable by this class.
	 */
	static final long serialVersionUID = -970377137L;
	/**
	 * Value key built from the single id column; its hash is computed once in the constructor
	 * because the id is final.
	 */
	public static class ZCAddOnPropertiesEntityKey implements EntityKey{
		private final int hashCode;
		private final long zcaddonId;
		
		public ZCAddOnPropertiesEntityKey(long zcaddonId){
		    this.zcaddonId=zcaddonId;
		    hashCode = Long.hashCode(zcaddonId);
		}
		
		@Override
		public boolean equals(Object object){
			if(this==object) {
				return true;
			}
			// Comparing getClass rather than using instanceof means a subclass key is never equal
			// to a plain key with the same id.
			if((object==null)||(getClass()!=object.getClass())) {
				return false;
			}
			ZCAddOnPropertiesEntityKey passedEntityKey = (ZCAddOnPropertiesEntityKey)object;
			if(zcaddonId!=passedEntityKey.zcaddonId){
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode(){
			return hashCode;
		}
		
		@Override
		public String toString() {
			// Prints the id in brackets, so a key built from 42 shows as [42].
			return "["+zcaddonId+"]";
		}
	}
	/**
	 * -1 means the hash is not yet computed; hashCode fills it in on first use. setZcaddonId does
	 * not reset it, so set the id before the entity is put into a hashed collection.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	/**
	 * The copy is bound to the given data set rather than this one. Its cached hash starts again
	 * at -1.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new ZCAddOn_Properties(parentDataSet,this);
	}
	
	public ZCAddOn_Properties(){
		hashCode = -1;
	}
	
	public ZCAddOn_Properties(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the five column values. Long, String and Double are immutable, so the two objects
	 * share no changeable state.
	 */
	public ZCAddOn_Properties(EntityDataSet parentDataSet, ZCAddOn_Properties source){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
			zcaddonId = source.getZcaddonId();
			addonKey = source.getAddonKey();
			addonValue = source.getAddonValue();
			amount = source.getAmount();
			storeId = source.getStoreId();
	}
	
	@Override
	public String  getTableNameInDataBase(){
		return "ZCAddOn_Properties";
	}
	
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so the boxed zcaddonId is unboxed here and a
		// null id throws NullPointerException.
		return new ZCAddOnPropertiesEntityKey(zcaddonId);
	}
	
	@Override
	public Row getRowWithPK(){
		// Only the key column is set, which is enough to identify the row.
		Row row=new Row("ZCAddOn_Properties");
		row.set("ZCADDON_ID",zcaddonId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		// The key has one column, so a single criterion on ZCADDON_ID is the whole primary-key
		// condition.
		Column ZCADDON_IDColumn=new Column("ZCAddOn_Properties","ZCADDON_ID");
		pkCriteria=new Criteria(ZCADDON_IDColumn,zcaddonId,0);
		return pkCriteria;
	}
	
	/**
	 * getPKColumnDetails returns this same array rather than a copy, so a caller that writes into
	 * it also changes what isPrimaryKey accepts.
	 */
	private static String [] pkColumns=new String [] {"ZCADDON_ID"};
	public static String [] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a key column, compared case-sensitively. With no
	 * arguments the loop never runs and the result is true. For ("ZCADDON_ID","AMOUNT") it stops
	 * at AMOUNT and returns false.
	 */
	public static boolean isPrimaryKey(String... keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName){
		if("ZCADDON_ID".equals(columnName)){
			return getZcaddonId();
		}
		if("ADDON_KEY".equals(columnName)){
			return getAddonKey();
		}
		if("ADDON_VALUE".equals(columnName)){
			return getAddonValue();
		}
		if("AMOUNT".equals(columnName)){
			return getAmount();
		}
		if("STORE_ID".equals(columnName)){
			return getStoreId();
		}
		return null ;
	}
	/**
	 * All fields are wrappers, so null stands for an absent value; the serialized form records
	 * that with its own flag byte.
	 */
	private Long zcaddonId;
	private String addonKey;
	private Long addonValue;
	private Double amount;
	private Long storeId;
	
	public void setZcaddonId(Long zcaddonId){
		this.zcaddonId=zcaddonId;
	}
	
	public Long getZcaddonId(){
		return zcaddonId;
	}
	
	public void setAddonKey(String addonKey){
		this.addonKey=addonKey;
	}
	
	public String getAddonKey(){
		return addonKey;
	}
	
	public void setAddonValue(Long addonValue){
		this.addonValue=addonValue;
	}
	
	public Long getAddonValue(){
		return addonValue;
	}
	
	public void setAmount(Double amount){
		this.amount=amount;
	}
	
	public Double getAmount(){
		return amount;
	}
	
	public void setStoreId(Long storeId){
		this.storeId=storeId;
	}
	
	public Long getStoreId(){
		return storeId;
	}
	
	/**
	 * Wrapping one predicate in allPredicate gives a result that is true exactly when
	 * zcaddonIdEqual(zcaddonId) is true.
	 */
	public static Predicate getPKPredicate(Long zcaddonId)
	{
		return PredicateUtils.allPredicate(new Predicate [] { zcaddonIdEqual(zcaddonId) });
	}
	
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
			setZcaddonId((Long)row.get("ZCADDON_ID"));
			setAddonKey((String)row.get("ADDON_KEY"));
			setAddonValue((Long)row.get("ADDON_VALUE"));
			setAmount((Double)row.get("AMOUNT"));
			setStoreId((Long)row.get("STORE_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row == null)
		{
			return;
		}
		// IllegalArgumentException is unchecked, so it can be thrown even though only SQLException
		// is declared.
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			setZcaddonId((Long)row.get(0));
			setAddonKey((String)row.get(1));
			setAddonValue((Long)row.get(2));
			setAmount((Double)row.get(3));
			setStoreId((Long)row.get(4));
		}else{
			// For a partial row, only present positions are written. A row carrying just positions
			// 0 and 3 sets the id and the amount and keeps the old key, value and store id.
			if(row.isColumnValuePresent(0)){
				setZcaddonId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setAddonKey((String)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				setAddonValue((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				setAmount((Double)row.get(3));
			}
			if(row.isColumnValuePresent(4)){
				setStoreId((Long)row.get(4));
			}
		}
		
	}
	
	/**
	 * Performs no work and changes neither the fields nor the parent data set.
	 */
	public void updateRelations()
	{
		;
	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		boolean valueToBeReturned = false;
		
		if("ZCADDON_ID".equals(columnName)){
			switch(operator){
				// Codes 0 and 1 pass the value uncast. The ordering codes cast it to the column's
				// type, so an Integer given for a Long column throws ClassCastException, and codes
				// 8 and 9 need a Collection.
				case 0:
					valueToBeReturned=BeanPredicateUtil.equal(getZcaddonId(),value);
					break;
				case 1:
					valueToBeReturned=BeanPredicateUtil.notEqual(getZcaddonId(),value);
					break;
				case 4:
					valueToBeReturned=BeanPredicateUtil.greaterThanOrEqual(getZcaddonId(),(Long)value);
					break;
				case 5:
					valueToBeReturned=BeanPredicateUtil.greaterThan(getZcaddonId(),(Long)value);
					break;
				case 6:
					valueToBeReturned=BeanPredicateUtil.lessThanOrEqual(getZcaddonId(),(Long)value);
					break;
				case 7:
					valueToBeReturned=BeanPredicateUtil.lessThan(getZcaddonId(),(Long)value);
					break;
				case 8:
					valueToBeReturned=BeanPredicateUtil.in(getZcaddonId(),(Collection)value);
					break;
				case 9:
					valueToBeReturned=BeanPredicateUtil.notIn(getZcaddonId(),(Collection)value);
					break;
			}
		}
		else if("ADDON_KEY".equals(columnName)){
			switch(operator){
				case 0:
					valueToBeReturned=BeanPredicateUtil.equal(getAddonKey(),value);
					break;
				case 1:
					valueToBeReturned=BeanPredicateUtil.notEqual(getAddonKey(),value);
					break;
				case 4:
					valueToBeReturned=BeanPredicateUtil.greaterThanOrEqual(getAddonKey(),(String)value);
					break;
				case 5:
					valueToBeReturned=BeanPredicateUtil.greaterThan(getAddonKey(),(String)value);
					break;
				case 6:
					valueToBeReturned=BeanPredicateUtil.lessThanOrEqual(getAddonKey(),(String)value);
					break;
				case 7:
					valueToBeReturned=BeanPredicateUtil.lessThan(getAddonKey(),(String)value);
					break;
				case 8:
					valueToBeReturned=BeanPredicateUtil.in(getAddonKey(),(Collection)value);
					break;
				case 9:
					valueToBeReturned=BeanPredicateUtil.notIn(getAddonKey(),(Collection)value);
					break;
				case 10:
					valueToBeReturned=BeanPredicateUtil.startsWith(getAddonKey(), (String)value);
					break;
				case 11:
					valueToBeReturned=BeanPredicateUtil.endsWith(getAddonKey(), (String)value);
					break;
				case 12:
					valueToBeReturned=BeanPredicateUtil.contains(getAddonKey(), (String)value);
					break;
				case 13:
					valueToBeReturned=BeanPredicateUtil.notContains(getAddonKey(), (String)value);
					break;
			}
		}
		else if("ADDON_VALUE".equals(columnName)){
			switch(operator){
				case 0:
					valueToBeReturned=BeanPredicateUtil.equal(getAddonValue(),value);
					break;
				case 1:
					valueToBeReturned=BeanPredicateUtil.notEqual(getAddonValue(),value);
					break;
				case 4:
					valueToBeReturned=BeanPredicateUtil.greaterThanOrEqual(getAddonValue(),(Long)value);
					break;
				case 5:
					valueToBeReturned=BeanPredicateUtil.greaterThan(getAddonValue(),(Long)value);
					break;
				case 6:
					valueToBeReturned=BeanPredicateUtil.lessThanOrEqual(getAddonValue(),(Long)value);
					break;
				case 7:
					valueToBeReturned=BeanPredicateUtil.lessThan(getAddonValue(),(Long)value);
					break;
				case 8:
					valueToBeReturned=BeanPredicateUtil.in(getAddonValue(),(Collection)value);
					break;
				case 9:
					valueToBeReturned=BeanPredicateUtil.notIn(getAddonValue(),(Collection)value);
					break;
			}
		}
		else if("AMOUNT".equals(columnName)){
			switch(operator){
				case 0:
					valueToBeReturned=BeanPredicateUtil.equal(getAmount(),value);
					break;
				case 1:
					valueToBeReturned=BeanPredicateUtil.notEqual(getAmount(),value);
					break;
				case 4:
					valueToBeReturned=BeanPredicateUtil.greaterThanOrEqual(getAmount(),(Double)value);
					break;
				case 5:
					valueToBeReturned=BeanPredicateUtil.greaterThan(getAmount(),(Double)value);
					break;
				case 6:
					valueToBeReturned=BeanPredicateUtil.lessThanOrEqual(getAmount(),(Double)value);
					break;
				case 7:
					valueToBeReturned=BeanPredicateUtil.lessThan(getAmount(),(Double)value);
					break;
				case 8:
					valueToBeReturned=BeanPredicateUtil.in(getAmount(),(Collection)value);
					break;
				case 9:
					valueToBeReturned=BeanPredicateUtil.notIn(getAmount(),(Collection)value);
					break;
			}
		}
		else if("STORE_ID".equals(columnName)){
			switch(operator){
				case 0:
					valueToBeReturned=BeanPredicateUtil.equal(getStoreId(),value);
					break;
				case 1:
					valueToBeReturned=BeanPredicateUtil.notEqual(getStoreId(),value);
					break;
				case 4:
					valueToBeReturned=BeanPredicateUtil.greaterThanOrEqual(getStoreId(),(Long)value);
					break;
				case 5:
					valueToBeReturned=BeanPredicateUtil.greaterThan(getStoreId(),(Long)value);
					break;
				case 6:
					valueToBeReturned=BeanPredicateUtil.lessThanOrEqual(getStoreId(),(Long)value);
					break;
				case 7:
					valueToBeReturned=BeanPredicateUtil.lessThan(getStoreId(),(Long)value);
					break;
				case 8:
					valueToBeReturned=BeanPredicateUtil.in(getStoreId(),(Collection)value);
					break;
				case 9:
					valueToBeReturned=BeanPredicateUtil.notIn(getStoreId(),(Collection)value);
					break;
			}
		}
		return valueToBeReturned;
	}
	
	@Override
	public boolean equals(Object object) {
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof ZCAddOn_Properties)){
			return false;
		}
		ZCAddOn_Properties passedZCAddOn_Properties = (ZCAddOn_Properties)object;
		
		boolean isPassedZcaddonIdNull = passedZCAddOn_Properties.getZcaddonId() == null;
		boolean isThisZcaddonIdNull = zcaddonId == null;
		// This branch runs when at least one id is null: both null counts as equal, and exactly
		// one null counts as unequal. Otherwise the boxed ids are compared with equals.
		if (isPassedZcaddonIdNull || isThisZcaddonIdNull) {
			if (isPassedZcaddonIdNull != isThisZcaddonIdNull) {
				return false;
			}
		}
		else{
			if(!passedZCAddOn_Properties.getZcaddonId().equals(zcaddonId)){
				return false;
			}
		}
		return true;
	}
	
	@Override
	public int hashCode(){
		if(hashCode == -1) {
			if(zcaddonId != null){
				hashCode += zcaddonId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString() 
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("ZCADDON_ID");
		sb.append(equal);
		sb.append(getZcaddonId());
		sb.append(comma);
			
		sb.append("ADDON_KEY");
		sb.append(equal);
		sb.append(getAddonKey());
		sb.append(comma);
			
		sb.append("ADDON_VALUE");
		sb.append(equal);
		sb.append(getAddonValue());
		sb.append(comma);
			
		sb.append("AMOUNT");
		sb.append(equal);
		sb.append(getAmount());
		sb.append(comma);
			
		sb.append("STORE_ID");
		sb.append(equal);
		sb.append(getStoreId());
		
		sb.append("}");
		return sb.toString();
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		
		if(zcaddonId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(zcaddonId.longValue());
		}
		
		if(addonKey == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF throws UTFDataFormatException when the encoded key exceeds 65535 bytes.
			out.writeUTF(addonKey);
		}
		
		if(addonValue == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(addonValue.longValue());
		}
		
		if(amount == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeDouble(amount.doubleValue());
		}
		
		if(storeId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(storeId.longValue());
		}
	}
	
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		if(in.readByte()!='p'){
			zcaddonId = Long.valueOf(in.readLong());
		}
		
		if(in.readByte()!='p'){
			addonKey = in.readUTF();
		}
		
		if(in.readByte()!='p'){
			addonValue = Long.valueOf(in.readLong());
		}
		
		if(in.readByte()!='p'){
			amount = Double.valueOf(in.readDouble());
		}
		
		if(in.readByte()!='p'){
			storeId = Long.valueOf(in.readLong());
		}
	}
	/**
	 * Each factory wraps the table name, column name, value and an operator code; the codes line
	 * up with the cases in evaluate. The In and NotIn variants take a List, matching the
	 * Collection cast for codes 8 and 9.
	 */
	public static BeanPredicate zcaddonIdEqual(Long zcaddonId){
		return new BeanPredicate("ZCAddOn_Properties","ZCADDON_ID",zcaddonId,0);
	}
	public static BeanPredicate zcaddonIdGreaterThanOrEqual(Long zcaddonId){
		return new BeanPredicate("ZCAddOn_Properties","ZCADDON_ID",zcaddonId,4);
	}
	public static BeanPredicate zcaddonIdGreaterThan(Long zcaddonId){
		return new BeanPredicate("ZCAddOn_Properties","ZCADDON_ID",zcaddonId,5);
	}
	public static BeanPredicate zcaddonIdIn(List<Long> zcaddonId){
		return new BeanPredicate("ZCAddOn_Properties","ZCADDON_ID",zcaddonId,8);
	}
	public static BeanPredicate zcaddonIdLessThanOrEqual(Long zcaddonId){
		return new BeanPredicate("ZCAddOn_Properties","ZCADDON_ID",zcaddonId,6);
	}
	public static BeanPredicate zcaddonIdLessThan(Long zcaddonId){
		return new BeanPredicate("ZCAddOn_Properties","ZCADDON_ID",zcaddonId,7);
	}
	public static BeanPredicate zcaddonIdNotEqual(Long zcaddonId){
		return new BeanPredicate("ZCAddOn_Properties","ZCADDON_ID",zcaddonId,1);
	}
	public static BeanPredicate zcaddonIdNotIn(List<Long> zcaddonId){
		return new BeanPredicate("ZCAddOn_Properties","ZCADDON_ID",zcaddonId,9);
	}
	/**
	 * Codes 10 to 13 appear only for ADDON_KEY, matching the only branch of evaluate that handles
	 * them.
	 */
	public static BeanPredicate addonKeyContains(String addonKey){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_KEY",addonKey,12);
	}
	public static BeanPredicate addonKeyEndsWith(String addonKey){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_KEY",addonKey,11);
	}
	public static BeanPredicate addonKeyNotContains(String addonKey){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_KEY",addonKey,13);
	}
	public static BeanPredicate addonKeyStartsWith(String addonKey){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_KEY",addonKey,10);
	}
	public static BeanPredicate addonKeyEqual(String addonKey){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_KEY",addonKey,0);
	}
	public static BeanPredicate addonKeyIn(List<String> addonKey){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_KEY",addonKey,8);
	}
	public static BeanPredicate addonKeyNotEqual(String addonKey){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_KEY",addonKey,1);
	}
	public static BeanPredicate addonKeyNotIn(List<String> addonKey){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_KEY",addonKey,9);
	}
	public static BeanPredicate addonValueEqual(Long addonValue){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_VALUE",addonValue,0);
	}
	public static BeanPredicate addonValueGreaterThanOrEqual(Long addonValue){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_VALUE",addonValue,4);
	}
	public static BeanPredicate addonValueGreaterThan(Long addonValue){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_VALUE",addonValue,5);
	}
	public static BeanPredicate addonValueIn(List<Long> addonValue){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_VALUE",addonValue,8);
	}
	public static BeanPredicate addonValueLessThanOrEqual(Long addonValue){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_VALUE",addonValue,6);
	}
	public static BeanPredicate addonValueLessThan(Long addonValue){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_VALUE",addonValue,7);
	}
	public static BeanPredicate addonValueNotEqual(Long addonValue){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_VALUE",addonValue,1);
	}
	public static BeanPredicate addonValueNotIn(List<Long> addonValue){
		return new BeanPredicate("ZCAddOn_Properties","ADDON_VALUE",addonValue,9);
	}
	/**
	 * AMOUNT predicates carry Double values, which is the type evaluate casts to for ordering
	 * codes on this column.
	 */
	public static BeanPredicate amountEqual(Double amount){
		return new BeanPredicate("ZCAddOn_Properties","AMOUNT",amount,0);
	}
	public static BeanPredicate amountGreaterThanOrEqual(Double amount){
		return new BeanPredicate("ZCAddOn_Properties","AMOUNT",amount,4);
	}
	public static BeanPredicate amountGreaterThan(Double amount){
		return new BeanPredicate("ZCAddOn_Properties","AMOUNT",amount,5);
	}
	public static BeanPredicate amountIn(List<Double> amount){
		return new BeanPredicate("ZCAddOn_Properties","AMOUNT",amount,8);
	}
	public static BeanPredicate amountLessThanOrEqual(Double amount){
		return new BeanPredicate("ZCAddOn_Properties","AMOUNT",amount,6);
	}
	public static BeanPredicate amountLessThan(Double amount){
		return new BeanPredicate("ZCAddOn_Properties","AMOUNT",amount,7);
	}
	public static BeanPredicate amountNotEqual(Double amount){
		return new BeanPredicate("ZCAddOn_Properties","AMOUNT",amount,1);
	}
	public static BeanPredicate amountNotIn(List<Double> amount){
		return new BeanPredicate("ZCAddOn_Properties","AMOUNT",amount,9);
	}
	/**
	 * STORE_ID predicates carry Long values and have no string-matching variants, like the other
	 * numeric columns.
	 */
	public static BeanPredicate storeIdEqual(Long storeId){
		return new BeanPredicate("ZCAddOn_Properties","STORE_ID",storeId,0);
	}
	public static BeanPredicate storeIdGreaterThanOrEqual(Long storeId){
		return new BeanPredicate("ZCAddOn_Properties","STORE_ID",storeId,4);
	}
	public static BeanPredicate storeIdGreaterThan(Long storeId){
		return new BeanPredicate("ZCAddOn_Properties","STORE_ID",storeId,5);
	}
	public static BeanPredicate storeIdIn(List<Long> storeId){
		return new BeanPredicate("ZCAddOn_Properties","STORE_ID",storeId,8);
	}
	public static BeanPredicate storeIdLessThanOrEqual(Long storeId){
		return new BeanPredicate("ZCAddOn_Properties","STORE_ID",storeId,6);
	}
	public static BeanPredicate storeIdLessThan(Long storeId){
		return new BeanPredicate("ZCAddOn_Properties","STORE_ID",storeId,7);
	}
	public static BeanPredicate storeIdNotEqual(Long storeId){
		return new BeanPredicate("ZCAddOn_Properties","STORE_ID",storeId,1);
	}
	public static BeanPredicate storeIdNotIn(List<Long> storeId){
		return new BeanPredicate("ZCAddOn_Properties","STORE_ID",storeId,9);
	}
	
}
