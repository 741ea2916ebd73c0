/*
 * Maps one row of the ZC_Report_Layout table (a layout id, a device-config id and a layout type)
 * onto a bean that lives inside an EntityDataSet. Values arrive through update, either from a
 * persistence Row or from a positional EntityRow. After that, updateRelations looks up the
 * referenced ZC_Report_Device_Config in the same parent data set and links it. Identity rests on
 * the layout id alone, which equals, hashCode, the nested key, the key criteria and the key
 * predicate all use. Static factories build BeanPredicates and Joins, evaluate applies the same
 * operator codes in memory, and only the three column values are externalized.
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

public class ZC_Report_Layout implements Entity,Externalizable{
	static final long serialVersionUID = -680320653L; 
	
	/**
	 * Cached hash, where -1 means not yet computed; every constructor starts it at -1, so a copy
	 * computes its own value.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;
	
	/**
	 * Public no-argument constructor that Externalizable needs to rebuild an instance before
	 * readExternal fills it; the parent data set stays null until setParentDataSet is called.
	 */
	public ZC_Report_Layout(){
		hashCode=-1;
	}
	
	public ZC_Report_Layout(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the three column values from source and not the linked ZC_Report_Device_Config
	 * bean, so the copy needs updateRelations against its new parent set to regain that link.
	 */
	public ZC_Report_Layout(EntityDataSet parentDataSet,ZC_Report_Layout source){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.zcReportLayoutId=source.getZcReportLayoutId();
		this.zcReportDeviceConfigId=source.getZcReportDeviceConfigId();
		this.zcReportLayoutType=source.getZcReportLayoutType();
	}
	
	/**
	 * Lookup key used with the parent data set; two keys are equal exactly when their layout ids
	 * match, and the hash is computed once in the constructor because the id is final.
	 */
	public static class ZCReportLayoutEntityKey implements EntityKey{
		private final long zcReportLayoutId;
		private final int hashCode;
		public ZCReportLayoutEntityKey(long zcReportLayoutId){
			this.zcReportLayoutId=zcReportLayoutId;
			hashCode=Long.hashCode(zcReportLayoutId);
		}
	
		public boolean equals(Object object){
			if(this == object) {
				return true;
			}
			else if(object==null ||  getClass() != object.getClass()) {
				return false;
			}
			
			ZCReportLayoutEntityKey passedEntityKey = (ZCReportLayoutEntityKey)object;
			if( this.zcReportLayoutId!=passedEntityKey.zcReportLayoutId){
				return false;
			}
			return true;
		}
		
		public int hashCode(){
			return hashCode;
		}
		public String toString(){
			return "["+this.zcReportLayoutId+"]";
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet){
		Entity entity = new ZC_Report_Layout(parentDataSet,this);
		return entity;
	}
	
	public String getTableNameInDataBase(){
		return "ZC_Report_Layout";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	
	// Primary key related start
	public EntityKey getPrimaryKey(){
		// The key takes a primitive long, so a null layout id throws NullPointerException on
		// unboxing here; set the id before asking for the key.
		return new ZCReportLayoutEntityKey(zcReportLayoutId);
	}
	
	public Row getRowWithPK(){
		Row row=new Row("ZC_Report_Layout");
		row.set("ZC_REPORT_LAYOUT_ID",this.zcReportLayoutId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column ZC_REPORT_LAYOUT_IDColumn=new Column("ZC_Report_Layout","ZC_REPORT_LAYOUT_ID");
		// Operator code 0 is the same code that evaluate and zcReportLayoutIdEqual use for
		// equality.
		pkCriteria=new Criteria(ZC_REPORT_LAYOUT_IDColumn, this.zcReportLayoutId, 0);
		return pkCriteria;
	}
	
	/**
	 * The array is shared and getPKColumnDetails returns it as is, so writing into that result
	 * changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"ZC_REPORT_LAYOUT_ID"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a key column. For example,
	 * ("ZC_REPORT_LAYOUT_ID") is true, while ("ZC_REPORT_LAYOUT_ID","ZC_REPORT_LAYOUT_TYPE") is
	 * false at the second name. An empty call is true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columns){
		for (int i = 0; i < columns.length; i++) {
			if(!ArrayUtils.contains(pkColumns, columns[i])){
				return false;
			}
		}
		return true;
	}
	// Primary key related end
	
	private Long zcReportLayoutId;
	/**
	 * Column values stay null until they are set or read, and writeExternal marks each null one
	 * with the byte 'p'.
	 */
	private Long zcReportDeviceConfigId;
	private Integer zcReportLayoutType;
	/**
	 * Referenced device-config entity, filled only by updateRelations or its setter and never
	 * written by writeExternal.
	 */
	private ZC_Report_Device_Config zcReportDeviceConfigIdBean;
	
	/**
	 * Maps a database column name to its getter; any other name gives null, which looks the same
	 * as a column whose value is null.
	 */
	public Object get(String columnName){
		if("ZC_REPORT_LAYOUT_ID".equals(columnName)){
			return this.getZcReportLayoutId();
		}
		else if("ZC_REPORT_DEVICE_CONFIG_ID".equals(columnName)){
			return this.getZcReportDeviceConfigId();
		}
		else if("ZC_REPORT_LAYOUT_TYPE".equals(columnName)){
			return this.getZcReportLayoutType();
		}
		return null;
	}
	
	public void setZcReportLayoutId(Long zcReportLayoutId){
		this.zcReportLayoutId=zcReportLayoutId;
	}
	
	public Long getZcReportLayoutId(){
		return zcReportLayoutId;
	}

	public void setZcReportDeviceConfigId(Long zcReportDeviceConfigId){
		this.zcReportDeviceConfigId=zcReportDeviceConfigId;
	}
	
	public Long getZcReportDeviceConfigId(){
		return zcReportDeviceConfigId;
	}

	public void setZcReportLayoutType(Integer zcReportLayoutType){
		this.zcReportLayoutType=zcReportLayoutType;
	}
	
	public Integer getZcReportLayoutType(){
		return zcReportLayoutType;
	}

	public void setZcReportDeviceConfigIdBean(ZC_Report_Device_Config zcReportDeviceConfigIdBean){
		this.zcReportDeviceConfigIdBean=zcReportDeviceConfigIdBean;
	}
	
	public ZC_Report_Device_Config getZcReportDeviceConfigIdBean(){
		return zcReportDeviceConfigIdBean;
	}

	/**
	 * allPredicate over a single predicate, so the result holds exactly when the layout id equals
	 * the given value.
	 */
	public static Predicate getPKPredicate(Long zcReportLayoutId){
		return PredicateUtils.allPredicate(new Predicate[]{ZC_Report_Layout.zcReportLayoutIdEqual(zcReportLayoutId)});
	}
	
	/**
	 * A null row is ignored. Each column is read by name and cast, so a value of another type
	 * throws ClassCastException, and all three fields are overwritten.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row==null){
			return;
		}
		
		// Checks the row's original table name first, so a row from another table is rejected
		// before any field changes.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setZcReportLayoutId((Long)row.get("ZC_REPORT_LAYOUT_ID"));
		this.setZcReportDeviceConfigId((Long)row.get("ZC_REPORT_DEVICE_CONFIG_ID"));
		this.setZcReportLayoutType((Integer)row.get("ZC_REPORT_LAYOUT_TYPE"));
	}
	
	/**
	 * Reads by position: 0 is ZC_REPORT_LAYOUT_ID, 1 is ZC_REPORT_DEVICE_CONFIG_ID and 2 is
	 * ZC_REPORT_LAYOUT_TYPE, the same order that get and toString use.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row!=null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			
			if(row.allColumnValuesPresent()){
				this.setZcReportLayoutId((Long)row.get(0));
				this.setZcReportDeviceConfigId((Long)row.get(1));
				this.setZcReportLayoutType((Integer)row.get(2));
			}
			else{
				// Partial update where only positions with a value present are written. A row
				// carrying just position 2 changes the layout type and leaves both ids as they
				// were.
				if(row.isColumnValuePresent(0)){
					this.setZcReportLayoutId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setZcReportDeviceConfigId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setZcReportLayoutType((Integer)row.get(2));
				}
			}
		}
	}
	
	/**
	 * Needs parentDataSet set whenever the device-config id is non-null, or the lookup throws
	 * NullPointerException. A null id or a lookup that finds nothing leaves the current bean as it
	 * is rather than clearing it.
	 */
	public void updateRelations(){
		ZC_Report_Device_Config zcReportLayoutFkEntity = null;
		if(this.zcReportDeviceConfigId!=null){
			// Uses the keyed lookup when ZC_REPORT_DEVICE_CONFIG_ID is the referenced table's
			// primary key, and otherwise matches by predicate.
			if(ZC_Report_Device_Config.isPrimaryKey("ZC_REPORT_DEVICE_CONFIG_ID")){
				ZC_Report_Device_Config.ZCReportDeviceConfigEntityKey key = new ZC_Report_Device_Config.ZCReportDeviceConfigEntityKey(this.zcReportDeviceConfigId);
				zcReportLayoutFkEntity = (ZC_Report_Device_Config)this.parentDataSet.getEntity("ZC_Report_Device_Config", key);
			}
			else{
				BeanPredicate zcReportLayoutFkPredicate = ZC_Report_Device_Config.zcReportDeviceConfigIdEqual(this.zcReportDeviceConfigId);
				zcReportLayoutFkEntity = (ZC_Report_Device_Config)parentDataSet.getEntity(zcReportLayoutFkPredicate);
			}
		}
		if(zcReportLayoutFkEntity!=null){
			this.setZcReportDeviceConfigIdBean(zcReportLayoutFkEntity);
			// Registers this layout under the found config in the parent set's relation index,
			// keyed by the foreign key column name.
			this.parentDataSet.updateRelationIndex(zcReportLayoutFkEntity, this,"ZC_REPORT_DEVICE_CONFIG_ID");
		}
	}
	
	/**
	 * Applies an operator code to one column: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at
	 * most, 7 less, 8 in and 9 not in. Codes 2, 3 or any other code, and unknown column names,
	 * fall out of the switch and give false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
	  if ("ZC_REPORT_LAYOUT_ID".equals(columnName)) {
	    switch (operator)
	    {
	    case 0: 
	      return BeanPredicateUtil.equal(this.getZcReportLayoutId(), value);
	    case 1: 
	      return BeanPredicateUtil.notEqual(this.getZcReportLayoutId(), value);
	    case 4: 
	      // Range operators cast value to Long, so passing an Integer throws ClassCastException;
	      // operators 8 and 9 need a Collection.
	      return BeanPredicateUtil.greaterThanOrEqual(this.getZcReportLayoutId(), (Long)value);
	    case 5: 
	      return BeanPredicateUtil.greaterThan(this.getZcReportLayoutId(), (Long)value);
	    case 6: 
	      return BeanPredicateUtil.lessThanOrEqual(this.getZcReportLayoutId(), (Long)value);
	    case 7: 
	      return BeanPredicateUtil.lessThan(this.getZcReportLayoutId(), (Long)value);
	    case 8: 
	      return BeanPredicateUtil.in(this.getZcReportLayoutId(), (Collection)value);
	    case 9: 
	      return BeanPredicateUtil.notIn(this.getZcReportLayoutId(), (Collection)value);
	    }
	  }
	  else if ("ZC_REPORT_DEVICE_CONFIG_ID".equals(columnName)) {
	    switch (operator)
	    {
	    case 0: 
	      return BeanPredicateUtil.equal(this.getZcReportDeviceConfigId(), value);
	    case 1: 
	      return BeanPredicateUtil.notEqual(this.getZcReportDeviceConfigId(), value);
	    case 4: 
	      return BeanPredicateUtil.greaterThanOrEqual(this.getZcReportDeviceConfigId(), (Long)value);
	    case 5: 
	      return BeanPredicateUtil.greaterThan(this.getZcReportDeviceConfigId(), (Long)value);
	    case 6: 
	      return BeanPredicateUtil.lessThanOrEqual(this.getZcReportDeviceConfigId(), (Long)value);
	    case 7: 
	      return BeanPredicateUtil.lessThan(this.getZcReportDeviceConfigId(), (Long)value);
	    case 8: 
	      return BeanPredicateUtil.in(this.getZcReportDeviceConfigId(), (Collection)value);
	    case 9: 
	      return BeanPredicateUtil.notIn(this.getZcReportDeviceConfigId(), (Collection)value);
	    }
	  }
	  else if ("ZC_REPORT_LAYOUT_TYPE".equals(columnName)) {
	    switch (operator)
	    {
	    case 0: 
	      return BeanPredicateUtil.equal(this.getZcReportLayoutType(), value);
	    case 1: 
	      return BeanPredicateUtil.notEqual(this.getZcReportLayoutType(), value);
	    case 4: 
	      // For the type column the cast is to Integer. For example, operator 5 with value 3 calls
	      // greaterThan(getZcReportLayoutType(), 3).
	      return BeanPredicateUtil.greaterThanOrEqual(this.getZcReportLayoutType(), (Integer)value);
	    case 5: 
	      return BeanPredicateUtil.greaterThan(this.getZcReportLayoutType(), (Integer)value);
	    case 6: 
	      return BeanPredicateUtil.lessThanOrEqual(this.getZcReportLayoutType(), (Integer)value);
	    case 7: 
	      return BeanPredicateUtil.lessThan(this.getZcReportLayoutType(), (Integer)value);
	    case 8: 
	      return BeanPredicateUtil.in(this.getZcReportLayoutType(), (Collection)value);
	    case 9: 
	      return BeanPredicateUtil.notIn(this.getZcReportLayoutType(), (Collection)value);
	    }
	  }
	  return false;
	}
	
	/**
	 * Equality uses only the layout id and ignores the other columns, matching hashCode. Two
	 * layouts with null ids are equal, while a null id and a non-null id are not.
	 */
	public boolean equals(Object object){
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}
		if((object instanceof ZC_Report_Layout) == false){
			return false;
		}

		ZC_Report_Layout passedZC_Report_Layout = (ZC_Report_Layout)object;
		boolean isPassedZcReportLayoutIdNull = passedZC_Report_Layout.getZcReportLayoutId()==null;
		boolean isThisZcReportLayoutIdNull = zcReportLayoutId==null;
		if( isPassedZcReportLayoutIdNull || isThisZcReportLayoutIdNull )
		{
			if(isPassedZcReportLayoutIdNull != isThisZcReportLayoutIdNull)
				return false;
		}
		else
		{
			if(passedZC_Report_Layout.getZcReportLayoutId().equals(zcReportLayoutId)==false ){
			return false;
			}
		}

		return true;
	}
	
	public int hashCode(){
		// Computed once and then kept. With id 5, Long.hashCode gives 5 and the stored value is -1
		// + 5 = 4. With a null id it stays -1, the same value every other null-id instance
		// returns, as equals requires.
		if(hashCode==-1){
			if(zcReportLayoutId!=null){
				hashCode+= zcReportLayoutId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * ZC_Report_Layout={ZC_REPORT_LAYOUT_ID=7,ZC_REPORT_DEVICE_CONFIG_ID=null,ZC_REPORT_LAYOUT_TYPE=2},
	 * with null values printed as null.
	 */
	public String toString(){
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZC_REPORT_LAYOUT_ID");
		sb.append(equal);
		sb.append(this.getZcReportLayoutId());
		sb.append(comma);
		sb.append("ZC_REPORT_DEVICE_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getZcReportDeviceConfigId());
		sb.append(comma);
		sb.append("ZC_REPORT_LAYOUT_TYPE");
		sb.append(equal);
		sb.append(this.getZcReportLayoutType());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes each column in fixed order as a marker byte: 'p' for null, or 's' followed by the
	 * value. For id 7, a null config and type 2, that is 1+8, then 1, then 1+4, for 15 bytes in
	 * all.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(zcReportLayoutId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.zcReportLayoutId);
		}
	
		if(zcReportDeviceConfigId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.zcReportDeviceConfigId);
		}
	
		if(zcReportLayoutType==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.zcReportLayoutType);
		}
	}
	
	/**
	 * Must read in the same order as writeExternal. Any marker other than 'p' means a value
	 * follows. On 'p' the field is left as it is, which is null for an instance from the
	 * no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte()!='p'){
			this.zcReportLayoutId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.zcReportDeviceConfigId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.zcReportLayoutType=in.readInt();
		}
	}
	
	/**
	 * Predicate factories for the three columns all name table ZC_Report_Layout and use the
	 * operator codes that evaluate understands; the In and NotIn forms take a List.
	 */
	public static BeanPredicate zcReportLayoutIdEqual(Long zcReportLayoutId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_ID",zcReportLayoutId,0);
	}
	
	public static BeanPredicate zcReportLayoutIdGreaterThanOrEqual(Long zcReportLayoutId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_ID",zcReportLayoutId,4);
	}
	
	public static BeanPredicate zcReportLayoutIdGreaterThan(Long zcReportLayoutId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_ID",zcReportLayoutId,5);
	}
	
	public static BeanPredicate zcReportLayoutIdIn(List<Long> zcReportLayoutId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_ID",zcReportLayoutId,8);
	}
	
	public static BeanPredicate zcReportLayoutIdLessThanOrEqual(Long zcReportLayoutId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_ID",zcReportLayoutId,6);
	}
	
	public static BeanPredicate zcReportLayoutIdLessThan(Long zcReportLayoutId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_ID",zcReportLayoutId,7);
	}
	
	public static BeanPredicate zcReportLayoutIdNotEqual(Long zcReportLayoutId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_ID",zcReportLayoutId,1);
	}
	
	public static BeanPredicate zcReportLayoutIdNotIn(List<Long> zcReportLayoutId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_ID",zcReportLayoutId,9);
	}
	
	public static BeanPredicate zcReportDeviceConfigIdEqual(Long zcReportDeviceConfigId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigId,0);
	}
	
	public static BeanPredicate zcReportDeviceConfigIdGreaterThanOrEqual(Long zcReportDeviceConfigId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigId,4);
	}
	
	public static BeanPredicate zcReportDeviceConfigIdGreaterThan(Long zcReportDeviceConfigId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigId,5);
	}
	
	public static BeanPredicate zcReportDeviceConfigIdIn(List<Long> zcReportDeviceConfigId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigId,8);
	}
	
	public static BeanPredicate zcReportDeviceConfigIdLessThanOrEqual(Long zcReportDeviceConfigId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigId,6);
	}
	
	public static BeanPredicate zcReportDeviceConfigIdLessThan(Long zcReportDeviceConfigId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigId,7);
	}
	
	public static BeanPredicate zcReportDeviceConfigIdNotEqual(Long zcReportDeviceConfigId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigId,1);
	}
	
	public static BeanPredicate zcReportDeviceConfigIdNotIn(List<Long> zcReportDeviceConfigId){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_DEVICE_CONFIG_ID",zcReportDeviceConfigId,9);
	}
	
	/**
	 * Type predicates carry Integer values, matching the Integer cast in evaluate's type branch.
	 */
	public static BeanPredicate zcReportLayoutTypeEqual(Integer zcReportLayoutType){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_TYPE",zcReportLayoutType,0);
	}
	
	public static BeanPredicate zcReportLayoutTypeGreaterThanOrEqual(Integer zcReportLayoutType){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_TYPE",zcReportLayoutType,4);
	}
	
	public static BeanPredicate zcReportLayoutTypeGreaterThan(Integer zcReportLayoutType){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_TYPE",zcReportLayoutType,5);
	}
	
	public static BeanPredicate zcReportLayoutTypeIn(List<Integer> zcReportLayoutType){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_TYPE",zcReportLayoutType,8);
	}
	
	public static BeanPredicate zcReportLayoutTypeLessThanOrEqual(Integer zcReportLayoutType){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_TYPE",zcReportLayoutType,6);
	}
	
	public static BeanPredicate zcReportLayoutTypeLessThan(Integer zcReportLayoutType){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_TYPE",zcReportLayoutType,7);
	}
	
	public static BeanPredicate zcReportLayoutTypeNotEqual(Integer zcReportLayoutType){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_TYPE",zcReportLayoutType,1);
	}
	
	public static BeanPredicate zcReportLayoutTypeNotIn(List<Integer> zcReportLayoutType){
		return new BeanPredicate("ZC_Report_Layout","ZC_REPORT_LAYOUT_TYPE",zcReportLayoutType,9);
	}
	
	/**
	 * Builds a join with ZC_Report_Device_Config as the base table and ZC_Report_Layout as the ref
	 * table, matched on the same-named ZC_REPORT_DEVICE_CONFIG_ID column on each side.
	 */
	public static Join  getZcReportDeviceConfigIdJoin(int joinType){
		String[] baseColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"};
		String[] refColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"};
		Join join = new Join("ZC_Report_Device_Config","ZC_Report_Layout",baseColumns,refColumns,joinType);
		return join;
	}
	
	/**
	 * Uses the same column pair with the table roles swapped, so ZC_Report_Layout becomes the base
	 * table.
	 */
	public static Join getReversedZcReportDeviceConfigIdJoin(int joinType){
		String[] refColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"};
		Join join = new Join("ZC_Report_Layout","ZC_Report_Device_Config",baseColumns, refColumns,joinType);
		return join;
	}

	/**
	 * A null or empty alias gives the unaliased table, so a caller may alias one side only.
	 */
	public static Join  getZcReportDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"};
		String[] refColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"};
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty() ? new Table("ZC_Report_Device_Config") : new Table("ZC_Report_Device_Config", baseTableAlias);
		Table refTable = refTableAlias==null || refTableAlias.isEmpty() ? new Table("ZC_Report_Layout") : new Table("ZC_Report_Layout", refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	
	public static Join getReversedZcReportDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"};
		String[] baseColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"};
		// Here refTableAlias applies to ZC_Report_Device_Config and baseTableAlias to
		// ZC_Report_Layout, the reverse of the non-reversed overload.
		Table refTable = refTableAlias==null || refTableAlias.isEmpty()? new Table("ZC_Report_Device_Config") : new Table("ZC_Report_Device_Config", refTableAlias);
		Table baseTable = baseTableAlias==null || baseTableAlias.isEmpty()?new Table("ZC_Report_Layout"):new Table("ZC_Report_Layout", baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns, refColumns,joinType);
		return join;
	}
}
