/*
 * Holds one Pmt_Form_Config row, which ties a PMT_CONFIG_ID and a FORM_ID to an ITEM_SOLD_TYPE,
 * and lives inside an EntityDataSet. Column values are filled from a Row or an EntityRow by
 * update. updateRelations then looks up the matching Pmt_Config and Form entities in the same data
 * set and records the links there. Identity rests on PMT_CONFIG_ID alone: equals, hashCode, the
 * entity key and the key criteria all ignore the other columns. Static factories build
 * BeanPredicates and Joins for queries, and the three columns go through Externalizable as
 * tag-prefixed values.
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

@SuppressWarnings({"rawtypes", "unchecked"})
public class Pmt_Form_Config implements Entity,Externalizable{

	static final long serialVersionUID = -998261023L;
	// Cached hash, where -1 means not yet computed; hashCode() fills it lazily from PMT_CONFIG_ID.
	private int hashCode = -1;

	// Data set this entity belongs to; updateRelations reads related entities from it and
	// registers links in it, so it must be set before that call.
	private EntityDataSet parentDataSet;
	
	// A public no-arg constructor is required by Externalizable so readExternal can fill a fresh
	// instance; parentDataSet stays null here.
	public Pmt_Form_Config(){
		this.hashCode = -1;
	}
	public Pmt_Form_Config(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	// Copies only the three column values; the related beans are not carried over and the hash
	// cache restarts at -1, so the copy must run updateRelations against its new data set to
	// regain its links.
	public Pmt_Form_Config(EntityDataSet parentDataSet,Pmt_Form_Config source){
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.PMT_CONFIG_ID = source.getPmtConfigId();
		this.FORM_ID = source.getFormId();
		this.ITEM_SOLD_TYPE = source.getItemSoldType();
	}
	
	// Produces the copy for another data set through the copying constructor, with column values
	// only.
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Pmt_Form_Config(parentDataSet, this);
	}
	
	public String getTableNameInDataBase(){
		return "Pmt_Form_Config";
	}
	
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	// The key constructor takes a primitive long, so unboxing throws NullPointerException while
	// PMT_CONFIG_ID is still null.
	public EntityKey getPrimaryKey(){
		return new PmtFormConfigEntityKey(this.PMT_CONFIG_ID);
	}
	
	
	// Hashable lookup key for this table, built from PMT_CONFIG_ID alone; two keys are equal only
	// when both the class and the id match.
	public static class PmtFormConfigEntityKey implements EntityKey{
	
	private final int hashCode;
    private final long pmtConfigId;
        
        public PmtFormConfigEntityKey(long pmtConfigId){
    			
    			this.pmtConfigId = pmtConfigId;
    			// The hash is computed once at construction, which is sound because the id field
    			// is final.
    			this.hashCode = Long.hashCode(pmtConfigId);
    		}
    		public boolean equals(Object object){
    			if(this == object)
    			{
    				return true;
    			}
    			// An exact class check rather than instanceof, so a key of a subclass never equals
    			// this key.
    			if(object == null || getClass() != object.getClass())
    			{
    				return false;
    			}
    			PmtFormConfigEntityKey passedEntityKey = (PmtFormConfigEntityKey)object;
    			if(this.pmtConfigId != passedEntityKey.pmtConfigId)
    			{
    				return false;
    			}
    			return true;
    		}
    		
            public int hashCode(){
                return this.hashCode;
            }

    	@Override
    	public String toString(){
    		StringBuilder sb = new StringBuilder();
    		sb.append("[");
    		sb.append(this.pmtConfigId);
    		sb.append("]");
    		return sb.toString();
    		}
    	}
    	
    
    
	//PMT_CONFIG_ID
	public Row getRowWithPK(){
		// Returns a Row that has only the primary key column set, enough to address this record
		// without carrying FORM_ID or ITEM_SOLD_TYPE.
		Row row = new Row("Pmt_Form_Config");
		row.set("PMT_CONFIG_ID",this.PMT_CONFIG_ID);
		return row;
	}
	 
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column PMT_CONFIG_IDColumn = new Column("Pmt_Form_Config","PMT_CONFIG_ID");
		// Comparator 0 is the same code the equality predicates below use, so this matches the
		// single row whose key equals the current PMT_CONFIG_ID.
		pkCriteria = new Criteria(PMT_CONFIG_IDColumn,this.PMT_CONFIG_ID,0);
		return pkCriteria;
	}
	
	// The primary key columns, a single entry; isPrimaryKey and getPKColumnDetails read this
	// shared array.
	private static String[] pkColumns = {"PMT_CONFIG_ID"};
	private java.lang.Long PMT_CONFIG_ID;
	private java.lang.Long FORM_ID;
	private java.lang.Integer ITEM_SOLD_TYPE;
	// Related entities set by updateRelations; they stay null until it finds a match and are never
	// serialized.
	private com.zoho.creator.entitymodel.appcreator.Pmt_Config PMT_CONFIG_IDBean;
	private com.zoho.creator.entitymodel.appcreator.Form FORM_IDBean;
		
	
	
	public static String[] getPKColumnDetails(){
		return Pmt_Form_Config.pkColumns;
	}
	
	// True only when every given name is in pkColumns, so ("PMT_CONFIG_ID") gives true and
	// ("PMT_CONFIG_ID","FORM_ID") gives false; with no arguments the loop never runs and the
	// result is true.
	public static boolean isPrimaryKey(String... columns){
		for(int i=0; i<columns.length; i++)
		{
			if(!ArrayUtils.contains(Pmt_Form_Config.pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	

	// Maps a column name to its getter; an unknown name and a null column value both return null,
	// so a caller cannot tell them apart.
	public Object get(String columnName){
		if("PMT_CONFIG_ID".equals(columnName))
		{
			return this.getPmtConfigId();
		}
		if("FORM_ID".equals(columnName))
		{
			return this.getFormId();
		}
		if("ITEM_SOLD_TYPE".equals(columnName))
		{
			return this.getItemSoldType();
		}
		return null;
	}
	
	public void setPmtConfigId(java.lang.Long PMT_CONFIG_ID){
		this.PMT_CONFIG_ID = PMT_CONFIG_ID;
	}
	
	public java.lang.Long getPmtConfigId(){
		return this.PMT_CONFIG_ID;
	}
	
	public void setFormId(java.lang.Long FORM_ID){
		this.FORM_ID = FORM_ID;
	}
	
	public java.lang.Long getFormId(){
		return this.FORM_ID;
	}
	
	public void setItemSoldType(java.lang.Integer ITEM_SOLD_TYPE){
		this.ITEM_SOLD_TYPE = ITEM_SOLD_TYPE;
	}
	
	public java.lang.Integer getItemSoldType(){
		return this.ITEM_SOLD_TYPE;
	}
	
	public void setPmtConfigIdBean(com.zoho.creator.entitymodel.appcreator.Pmt_Config PMT_CONFIG_IDBean){
		this.PMT_CONFIG_IDBean = PMT_CONFIG_IDBean;
	}
	
	public com.zoho.creator.entitymodel.appcreator.Pmt_Config getPmtConfigIdBean(){
		return this.PMT_CONFIG_IDBean;
	}
	
	
	public void setFormIdBean(com.zoho.creator.entitymodel.appcreator.Form FORM_IDBean){
		this.FORM_IDBean = FORM_IDBean;
	}
	
	public com.zoho.creator.entitymodel.appcreator.Form getFormIdBean(){
		return this.FORM_IDBean;
	}
	
	
	
	// Wraps the one key predicate in an all-of predicate, so it matches exactly when PMT_CONFIG_ID
	// equals the given value.
	public static Predicate getPKPredicate(java.lang.Long PMT_CONFIG_ID){
		return PredicateUtils.allPredicate(new Predicate[]{pmtConfigIdEqual(PMT_CONFIG_ID)});
	} 
	
	// A null row is ignored. Otherwise all three columns are overwritten, including with null, and
	// a value of the wrong type throws ClassCastException.
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		if(row == null)
		{
			return;
		}
		
		// Refuses a row from another table before any field changes, so a mismatch leaves this
		// entity untouched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		this.setPmtConfigId((java.lang.Long)row.get("PMT_CONFIG_ID"));
		this.setFormId((java.lang.Long)row.get("FORM_ID"));
		this.setItemSoldType((java.lang.Integer)row.get("ITEM_SOLD_TYPE"));
	}
	
	// Reads by position, with 0 for PMT_CONFIG_ID, 1 for FORM_ID and 2 for ITEM_SOLD_TYPE, which
	// is the same order as the columns in writeExternal and toString.
	public void update(EntityRow row) throws SQLException{
		if(row == null)
		{
			return;
		}
		
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// A full row overwrites all three fields in one go; a partial row changes only the
		// positions it carries and keeps the other current values.
		if(row.allColumnValuesPresent()){
			this.setPmtConfigId((java.lang.Long) row.get(0));
			this.setFormId((java.lang.Long) row.get(1));
			this.setItemSoldType((java.lang.Integer) row.get(2));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setPmtConfigId((java.lang.Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setFormId((java.lang.Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setItemSoldType((java.lang.Integer) row.get(2));
			}
		}
	}
	
	// Resolves both foreign keys in turn against parentDataSet. When a match is found, it stores
	// the bean and registers the link through updateRelationIndex under the column name. A null id
	// or a failed lookup leaves the earlier bean in place.
	public void updateRelations(){
		com.zoho.creator.entitymodel.appcreator.Pmt_Config pmtFormConfigFkEntity = null;
		if(this.PMT_CONFIG_ID  != null)
		{
			// When PMT_CONFIG_ID is the key of Pmt_Config, a direct keyed lookup is used;
			// otherwise the code falls back to a predicate search over the data set.
			if(Pmt_Config.isPrimaryKey("PMT_CONFIG_ID"))
			{
				EntityKey key = new Pmt_Config.PmtConfigEntityKey(PMT_CONFIG_ID);
				pmtFormConfigFkEntity = (Pmt_Config)this.parentDataSet.getEntity("Pmt_Config", key);
			}
			else
			{
				BeanPredicate pmtFormConfigFkPredicate = Pmt_Config.pmtConfigIdEqual(PMT_CONFIG_ID);
				pmtFormConfigFkEntity = (Pmt_Config)this.parentDataSet.getEntity(pmtFormConfigFkPredicate);
			}
		}
		if(pmtFormConfigFkEntity != null)
		{
			this.setPmtConfigIdBean(pmtFormConfigFkEntity);
			this.parentDataSet.updateRelationIndex(pmtFormConfigFkEntity,this,"PMT_CONFIG_ID");
		}
		
		// Same resolution for FORM_ID against Form, keyed when FORM_ID is Form's primary key and
		// by predicate otherwise.
		com.zoho.creator.entitymodel.appcreator.Form pmtFormConfigFk1Entity = null;
		if(this.FORM_ID  != null)
		{
			if(Form.isPrimaryKey("FORM_ID"))
			{
				EntityKey key = new Form.FormEntityKey(FORM_ID);
				pmtFormConfigFk1Entity = (Form)this.parentDataSet.getEntity("Form", key);
			}
			else
			{
				BeanPredicate pmtFormConfigFk1Predicate = Form.formIdEqual(FORM_ID);
				pmtFormConfigFk1Entity = (Form)this.parentDataSet.getEntity(pmtFormConfigFk1Predicate);
			}
		}
		if(pmtFormConfigFk1Entity != null)
		{
			this.setFormIdBean(pmtFormConfigFk1Entity);
			this.parentDataSet.updateRelationIndex(pmtFormConfigFk1Entity,this,"FORM_ID");
		}
		
	}
	
	// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	// less, 8 in, 9 not in. Ordering operators cast value to the column type and throw
	// ClassCastException on a mismatch, and in and not-in expect a Collection.
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("PMT_CONFIG_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getPmtConfigId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getPmtConfigId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getPmtConfigId(),(java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPmtConfigId(),(java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPmtConfigId(),(java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getPmtConfigId(),(java.lang.Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getPmtConfigId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getPmtConfigId(),(Collection)value);
			}
		}
		if("FORM_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getFormId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getFormId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormId(),(java.lang.Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getFormId(),(java.lang.Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getFormId(),(java.lang.Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getFormId(),(java.lang.Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getFormId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getFormId(),(Collection)value);
			}
		}
		if("ITEM_SOLD_TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(this.getItemSoldType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getItemSoldType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getItemSoldType(),(java.lang.Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getItemSoldType(),(java.lang.Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getItemSoldType(),(java.lang.Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(this.getItemSoldType(),(java.lang.Integer)value);
				case 8:
					return BeanPredicateUtil.in(this.getItemSoldType(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getItemSoldType(),(Collection)value);
			}
		}
		// Reached for an unknown column and for any operator code without a case, such as 2 or 3,
		// so these evaluate to false rather than failing.
		return false;
	}
	
	// Equality compares only PMT_CONFIG_ID; two instances with the same id but different FORM_ID
	// or ITEM_SOLD_TYPE are equal.
	public boolean equals(Object object){
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Pmt_Form_Config))
		{
			return false;
		}
		Pmt_Form_Config passedPmt_Form_Config = (Pmt_Form_Config)object;
		
		boolean isPassedPmtConfigIdNull = passedPmt_Form_Config.getPmtConfigId() == null;
		boolean isThisPmtConfigIdNull = this.PMT_CONFIG_ID == null;
		
		// Both ids present means they are compared by value; exactly one null means not equal;
		// both null falls through to true.
		if(!isPassedPmtConfigIdNull && !isThisPmtConfigIdNull)
		{
			if(!passedPmt_Form_Config.getPmtConfigId().equals(this.PMT_CONFIG_ID)){
				return false;
			}
		}
		else if(isPassedPmtConfigIdNull != isThisPmtConfigIdNull)
		{
			return false;
		}
		return true;
	}
	
	// Starts from -1 and adds the id's hash, so an id of 5 gives -1 + 5 = 4. The value is cached,
	// and setPmtConfigId does not reset it, so the id must be set before the entity is put in a
	// hashed collection. With a null id the result stays -1 and is computed again on each call.
	public int hashCode(){
		if(this.hashCode == -1)
		{
			if(this.PMT_CONFIG_ID != null)
				this.hashCode+= this.PMT_CONFIG_ID.hashCode();
		}
		return this.hashCode;
	}
	
	// Produces text like Pmt_Form_Config={PMT_CONFIG_ID=7,FORM_ID=3,ITEM_SOLD_TYPE=null}, with
	// nulls printed as null.
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
	
		sb.append("PMT_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getPmtConfigId());
			 
		sb.append(comma);
		sb.append("FORM_ID");
		sb.append(equal);
		sb.append(this.getFormId());
			 
		sb.append(comma);
		sb.append("ITEM_SOLD_TYPE");
		sb.append(equal);
		sb.append(this.getItemSoldType());
			 
		sb.append("}");
		return sb.toString();
	}
	
	// Each column is written as a tag byte, 'p' for null or 's' followed by the value, in the
	// fixed order PMT_CONFIG_ID, FORM_ID, ITEM_SOLD_TYPE. readExternal must keep that order.
	// parentDataSet, the cached hash and the related beans are not written.
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.PMT_CONFIG_ID == null)
		{
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(PMT_CONFIG_ID);
		}
		if(this.FORM_ID == null)
		{
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(FORM_ID);
		}
		if(this.ITEM_SOLD_TYPE == null)
		{
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(ITEM_SOLD_TYPE);
		}
	}


	
	
	// Any tag other than 'p' is taken to mean a value follows. A 'p' leaves the field as it was,
	// which is null on a fresh instance. The parent data set must be set afterwards for
	// updateRelations to work.
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException{
		if(in.readByte() != 'p')
		{
			this.PMT_CONFIG_ID = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.FORM_ID = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.ITEM_SOLD_TYPE = in.readInt();
		}
	}
	// The factories below share one pattern: table, column, value, and the same operator codes
	// that evaluate switches on; the in and not-in forms take a List.
	public static BeanPredicate pmtConfigIdEqual(java.lang.Long pmtConfigId){
		return new BeanPredicate("Pmt_Form_Config", "PMT_CONFIG_ID", pmtConfigId,0);
	} 
	
	public static BeanPredicate pmtConfigIdGreaterThanOrEqual(java.lang.Long pmtConfigId){
		return new BeanPredicate("Pmt_Form_Config", "PMT_CONFIG_ID", pmtConfigId,4);
	} 
	
	public static BeanPredicate pmtConfigIdGreaterThan(java.lang.Long pmtConfigId){
		return new BeanPredicate("Pmt_Form_Config", "PMT_CONFIG_ID", pmtConfigId,5);
	} 
	
	public static BeanPredicate pmtConfigIdIn(List<Long> pmtConfigId){
		return new BeanPredicate("Pmt_Form_Config", "PMT_CONFIG_ID", pmtConfigId,8);
	} 
	
	public static BeanPredicate pmtConfigIdLessThanOrEqual(java.lang.Long pmtConfigId){
		return new BeanPredicate("Pmt_Form_Config", "PMT_CONFIG_ID", pmtConfigId,6);
	} 
	
	public static BeanPredicate pmtConfigIdLessThan(java.lang.Long pmtConfigId){
		return new BeanPredicate("Pmt_Form_Config", "PMT_CONFIG_ID", pmtConfigId,7);
	} 
	
	
	
	public static BeanPredicate pmtConfigIdNotEqual(java.lang.Long pmtConfigId){
		return new BeanPredicate("Pmt_Form_Config", "PMT_CONFIG_ID", pmtConfigId,1);
	} 
	
	public static BeanPredicate pmtConfigIdNotIn(List<Long> pmtConfigId){
		return new BeanPredicate("Pmt_Form_Config", "PMT_CONFIG_ID", pmtConfigId,9);
	} 
	
	
	
	public static BeanPredicate formIdEqual(java.lang.Long formId){
		return new BeanPredicate("Pmt_Form_Config", "FORM_ID", formId,0);
	} 
	
	public static BeanPredicate formIdGreaterThanOrEqual(java.lang.Long formId){
		return new BeanPredicate("Pmt_Form_Config", "FORM_ID", formId,4);
	} 
	
	public static BeanPredicate formIdGreaterThan(java.lang.Long formId){
		return new BeanPredicate("Pmt_Form_Config", "FORM_ID", formId,5);
	} 
	
	public static BeanPredicate formIdIn(List<Long> formId){
		return new BeanPredicate("Pmt_Form_Config", "FORM_ID", formId,8);
	} 
	
	public static BeanPredicate formIdLessThanOrEqual(java.lang.Long formId){
		return new BeanPredicate("Pmt_Form_Config", "FORM_ID", formId,6);
	} 
	
	public static BeanPredicate formIdLessThan(java.lang.Long formId){
		return new BeanPredicate("Pmt_Form_Config", "FORM_ID", formId,7);
	} 
	
	
	
	public static BeanPredicate formIdNotEqual(java.lang.Long formId){
		return new BeanPredicate("Pmt_Form_Config", "FORM_ID", formId,1);
	} 
	
	public static BeanPredicate formIdNotIn(List<Long> formId){
		return new BeanPredicate("Pmt_Form_Config", "FORM_ID", formId,9);
	} 
	
	
	
	public static BeanPredicate itemSoldTypeEqual(java.lang.Integer itemSoldType){
		return new BeanPredicate("Pmt_Form_Config", "ITEM_SOLD_TYPE", itemSoldType,0);
	} 
	
	public static BeanPredicate itemSoldTypeGreaterThanOrEqual(java.lang.Integer itemSoldType){
		return new BeanPredicate("Pmt_Form_Config", "ITEM_SOLD_TYPE", itemSoldType,4);
	} 
	
	public static BeanPredicate itemSoldTypeGreaterThan(java.lang.Integer itemSoldType){
		return new BeanPredicate("Pmt_Form_Config", "ITEM_SOLD_TYPE", itemSoldType,5);
	} 
	
	public static BeanPredicate itemSoldTypeIn(List<Integer> itemSoldType){
		return new BeanPredicate("Pmt_Form_Config", "ITEM_SOLD_TYPE", itemSoldType,8);
	} 
	
	public static BeanPredicate itemSoldTypeLessThanOrEqual(java.lang.Integer itemSoldType){
		return new BeanPredicate("Pmt_Form_Config", "ITEM_SOLD_TYPE", itemSoldType,6);
	} 
	
	public static BeanPredicate itemSoldTypeLessThan(java.lang.Integer itemSoldType){
		return new BeanPredicate("Pmt_Form_Config", "ITEM_SOLD_TYPE", itemSoldType,7);
	} 
	
	
	
	public static BeanPredicate itemSoldTypeNotEqual(java.lang.Integer itemSoldType){
		return new BeanPredicate("Pmt_Form_Config", "ITEM_SOLD_TYPE", itemSoldType,1);
	} 
	
	public static BeanPredicate itemSoldTypeNotIn(List<Integer> itemSoldType){
		return new BeanPredicate("Pmt_Form_Config", "ITEM_SOLD_TYPE", itemSoldType,9);
	} 
	
	
	
	
	// Pmt_Config is the base table and Pmt_Form_Config the referencing table, joined on
	// PMT_CONFIG_ID; joinType is passed through unchanged.
	public static Join getPmtConfigIdJoin(int joinType){
		final String[] baseColumns = {"PMT_CONFIG_ID"};
		final String[] refColumns = {"PMT_CONFIG_ID"};
		return new Join("Pmt_Config","Pmt_Form_Config",baseColumns,refColumns,joinType);
	}
	
	// Swaps the roles so Pmt_Form_Config is the base and Pmt_Config the referenced table.
	public static Join getReversedPmtConfigIdJoin(int joinType){
		final String[] refColumns = {"PMT_CONFIG_ID"};
		final String[] baseColumns = {"PMT_CONFIG_ID"};
		return new Join("Pmt_Form_Config","Pmt_Config",baseColumns,refColumns,joinType);
	}
	
	// A null or empty alias means the plain table name is used; a non-empty alias is attached to
	// that side's Table.
	public static Join getPmtConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		final String[] baseColumns = {"PMT_CONFIG_ID"};
		final String[] refColumns = {"PMT_CONFIG_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Pmt_Config",baseTableAlias):new Table("Pmt_Config");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Pmt_Form_Config",refTableAlias):new Table("Pmt_Form_Config");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	// Here baseTableAlias applies to Pmt_Form_Config and refTableAlias to Pmt_Config, following
	// the reversed roles rather than the argument order of the forward join.
	public static Join getReversedPmtConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		final String[] refColumns = {"PMT_CONFIG_ID"};
		final String[] baseColumns = {"PMT_CONFIG_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Pmt_Config",refTableAlias):new Table("Pmt_Config");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Pmt_Form_Config",baseTableAlias):new Table("Pmt_Form_Config");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	// Form is the base table and Pmt_Form_Config the referencing table, matched on FORM_ID.
	public static Join getFormIdJoin(int joinType){
		final String[] baseColumns = {"FORM_ID"};
		final String[] refColumns = {"FORM_ID"};
		return new Join("Form","Pmt_Form_Config",baseColumns,refColumns,joinType);
	}
	
	public static Join getReversedFormIdJoin(int joinType){
		final String[] refColumns = {"FORM_ID"};
		final String[] baseColumns = {"FORM_ID"};
		return new Join("Pmt_Form_Config","Form",baseColumns,refColumns,joinType);
	}
	
	// Same alias rule as the Pmt_Config join: a null or empty alias falls back to the unaliased
	// Form or Pmt_Form_Config.
	public static Join getFormIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		final String[] baseColumns = {"FORM_ID"};
		final String[] refColumns = {"FORM_ID"};
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Form",baseTableAlias):new Table("Form");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Pmt_Form_Config",refTableAlias):new Table("Pmt_Form_Config");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	// Reversed form: baseTableAlias names Pmt_Form_Config and refTableAlias names Form.
	public static Join getReversedFormIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		final String[] refColumns = {"FORM_ID"};
		final String[] baseColumns = {"FORM_ID"};
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty()?new Table("Form",refTableAlias):new Table("Form");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty()?new Table("Pmt_Form_Config",baseTableAlias):new Table("Pmt_Form_Config");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
	
}
