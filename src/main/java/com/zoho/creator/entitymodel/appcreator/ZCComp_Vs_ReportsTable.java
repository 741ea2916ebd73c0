/*
 * Maps one row of the ZCComp_Vs_ReportsTable database table to a bean with five columns, keyed by
 * ZC_TABLE_ID alone. Rows come in through update(Row) or update(EntityRow). updateRelations then
 * resolves PAGE_COMPONENT_ID to a Page_Component held in the parent EntityDataSet and records that
 * link in the set's relation index. The static factories build BeanPredicate objects with the same
 * operator codes that evaluate tests in memory, and the join helpers link this table to
 * Page_Component on PAGE_COMPONENT_ID. Equality, hashing and the nested key class all rest on
 * ZC_TABLE_ID only, and writeExternal and readExternal share one fixed field order.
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
public class ZCComp_Vs_ReportsTable implements Entity, Externalizable
{
	static final long serialVersionUID = 1862217630L;
	/**
	 * Cached result of hashCode(), where -1 means not yet computed; every constructor sets it back
	 * to -1, so a copy works its hash out from its own key.
	 */
	private int hashCode;
	/**
	 * Owning data set, which updateRelations needs to look up the Page_Component and to record the
	 * relation; writeExternal does not write it and readExternal does not restore it.
	 */
	private EntityDataSet parentDataSet;
	
	
	/**
	 * Externalizable needs this public no-argument constructor to rebuild an instance before
	 * readExternal fills its fields; parentDataSet stays null until setParentDataSet is called.
	 */
	public ZCComp_Vs_ReportsTable(){
		hashCode = -1;
	}
	
	public ZCComp_Vs_ReportsTable(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies the five column values from params but not pageComponentIdBean, so the copy has no
	 * resolved Page_Component until updateRelations runs against the new parent set.
	 */
	public ZCComp_Vs_ReportsTable(EntityDataSet parentDataSet,ZCComp_Vs_ReportsTable params){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		zcTableId = params.getZcTableId();
		zrTableId = params.getZrTableId();
		zrTableName = params.getZrTableName();
		pageComponentId = params.getPageComponentId();
		status = params.getStatus();
	}
	
	
	/**
	 * Lookup key for an EntityDataSet built from ZC_TABLE_ID alone; because the id is final, the
	 * hash is computed once in the constructor.
	 */
	public static class ZCCompVsReportsTableEntityKey implements EntityKey{
		private final long zcTableId;
		private final int hashCode;
		
		public ZCCompVsReportsTableEntityKey(long zcTableId){
			this.zcTableId = zcTableId;
			this.hashCode = Long.hashCode(zcTableId);
		}
		
		public boolean equals(Object passedObject){
			if(this == passedObject){
				return true;
			}
			// Uses getClass rather than instanceof, so an instance of a subclass never equals this
			// key even when it holds the same id.
			if(passedObject == null || getClass() != passedObject.getClass()){
				return false;
			}
			ZCCompVsReportsTableEntityKey passedEntityKey = (ZCCompVsReportsTableEntityKey)passedObject;
			if(zcTableId != passedEntityKey.zcTableId){
				return false;
			}
			return true;
		}
		
		public int hashCode(){
			return hashCode;
		}
		
		public String toString(){
			// An id of 42, for example, prints as [42].
			return "["+zcTableId+"]";
		}
	}
	
	/**
	 * Delegates to the copy constructor, so the copy carries the same column values but belongs to
	 * the parentDataSet given here.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new ZCComp_Vs_ReportsTable(parentDataSet, this);
	}
	
	public String getTableNameInDataBase(){
		return "ZCComp_Vs_ReportsTable";
	}
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Unboxes zcTableId into the key's long, so zcTableId must be set first; a null id throws
	 * NullPointerException here.
	 */
	public EntityKey getPrimaryKey(){
		return new ZCCompVsReportsTableEntityKey(zcTableId);
	}
	
	/**
	 * A row that holds only the key column, which is enough to identify this record without the
	 * other columns.
	 */
	public Row getRowWithPK(){
		Row row = new Row("ZCComp_Vs_ReportsTable");
		row.set("ZC_TABLE_ID", zcTableId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column ZC_TABLE_IDColumn = new Column("ZCComp_Vs_ReportsTable", "ZC_TABLE_ID");
		// Matches rows whose ZC_TABLE_ID equals this bean's id, passing the same code 0 that
		// evaluate and zcTableIdEqual use for equality.
		pkCriteria = new Criteria(ZC_TABLE_IDColumn, zcTableId, 0);
		return pkCriteria;
	}
	
	/**
	 * Holds only ZC_TABLE_ID. getPKColumnDetails returns this array itself, not a copy, so callers
	 * must not write into it, or isPrimaryKey answers differently for everyone.
	 */
	private static String[] pkColumns = {"ZC_TABLE_ID"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is a key column. isPrimaryKey("ZC_TABLE_ID") is true
	 * and isPrimaryKey("ZC_TABLE_ID", "STATUS") is false. A call with no names is true because the
	 * loop never runs. Names are matched case-sensitively.
	 */
	public static boolean isPrimaryKey(String... columnName){
		for(int i=0;i<columnName.length;i++){
			if(!ArrayUtils.contains(pkColumns, columnName[i])){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Column values; any of them may be null, and writeExternal and toString handle null for each
	 * one.
	 */
	private Long zcTableId;
	private Long zrTableId;
	private String zrTableName;
	private Long pageComponentId;
	private Integer status;
	
	/**
	 * The Page_Component resolved from pageComponentId, set only by updateRelations or its setter;
	 * it is not copied or serialized, and it is not cleared when pageComponentId changes.
	 */
	private Page_Component pageComponentIdBean;
	
	/**
	 * Looks a column up by its database name; an unknown name returns null, the same result as a
	 * known column whose value is null.
	 */
	public Object get(String columnName){
		if("ZC_TABLE_ID".equals(columnName)){
			return getZcTableId();
		}
		else if("ZR_TABLE_ID".equals(columnName)){
			return getZrTableId();
		}
		else if("ZR_TABLE_NAME".equals(columnName)){
			return getZrTableName();
		}
		else if("PAGE_COMPONENT_ID".equals(columnName)){
			return getPageComponentId();
		}
		else if("STATUS".equals(columnName)){
			return getStatus();
		}
		return null;
	}
	
	public void setZcTableId(Long zcTableId){
		this.zcTableId = zcTableId;
	}
	
	public Long getZcTableId(){
		return zcTableId;
	}
	
	public void setZrTableId(Long zrTableId){
		this.zrTableId = zrTableId;
	}
	
	public Long getZrTableId(){
		return zrTableId;
	}
	
	public void setZrTableName(String zrTableName){
		this.zrTableName = zrTableName;
	}
	
	public String getZrTableName(){
		return zrTableName;
	}
	
	public void setPageComponentId(Long pageComponentId){
		this.pageComponentId = pageComponentId;
	}
	
	public Long getPageComponentId(){
		return pageComponentId;
	}
	
	public void setStatus(Integer status){
		this.status = status;
	}
	
	public Integer getStatus(){
		return status;
	}
	
	public void setPageComponentIdBean(Page_Component pageComponentIdBean){
		this.pageComponentIdBean = pageComponentIdBean;
	}
	
	public Page_Component getPageComponentIdBean(){
		return pageComponentIdBean;
	}
	
	/**
	 * Wraps the single key predicate in an all-of predicate, so it holds exactly when ZC_TABLE_ID
	 * equals the given id.
	 */
	public static Predicate getPKPredicate(Long zcTableId){
		return PredicateUtils.allPredicate(new Predicate[]{zcTableIdEqual(zcTableId)});
	}
	
	/**
	 * Updates the bean with the values of the given persisted row.
	 * @param row
	 * @exception DataAccessException
	 * @exception IllegalArgumentException
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException{
		// A null row leaves the bean unchanged.
		if(row == null){
			return;
		}
		// Compares the row's original table name, so a row from any other table is refused before
		// any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites each column, with null when the row has no value for it. A value of another
		// type throws ClassCastException partway through, with the earlier fields already set.
		// pageComponentIdBean and the cached hashCode are left as they were.
		this.setZcTableId((Long)row.get("ZC_TABLE_ID"));
		this.setZrTableId((Long)row.get("ZR_TABLE_ID"));
		this.setZrTableName((String)row.get("ZR_TABLE_NAME"));
		this.setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
		this.setStatus((Integer)row.get("STATUS"));
	}
	
	
	/**
	 * Updates the bean with the values present in the given row.
	 * @param row
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		// Checked first, so a row from another table changes nothing.
		if(!row.getTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 to 4 follow the order ZC_TABLE_ID, ZR_TABLE_ID, ZR_TABLE_NAME,
		// PAGE_COMPONENT_ID, STATUS; when every column is present, all five are copied, nulls
		// included.
		if(row.allColumnValuesPresent()){
			this.setZcTableId((Long)row.get(0));
			this.setZrTableId((Long)row.get(1));
			this.setZrTableName((String)row.get(2));
			this.setPageComponentId((Long)row.get(3));
			this.setStatus((Integer)row.get(4));
		}
		else{
			// For a partial row, only the columns the row reports as present are copied. A row
			// with only position 4, for example, updates status and keeps the other four fields.
			if(row.isColumnValuePresent(0))
				this.setZcTableId((Long)row.get(0));
			if(row.isColumnValuePresent(1))
				this.setZrTableId((Long)row.get(1));
			if(row.isColumnValuePresent(2))
				this.setZrTableName((String)row.get(2));
			if(row.isColumnValuePresent(3))
				this.setPageComponentId((Long)row.get(3));
			if(row.isColumnValuePresent(4))
				this.setStatus((Integer)row.get(4));
		}
	}
	
	/**
	 * Get latest Foreign key entities and sets them as values.
	 */
	public void updateRelations(){
		// Stays null when pageComponentId is null or no match is found; in both cases the current
		// bean and the relation index are left untouched.
		Page_Component zccompVsReportstableFkEntity = null;
		if(pageComponentId != null){
			// When PAGE_COMPONENT_ID is the key of Page_Component, the entity is fetched by key;
			// otherwise the set is searched with an equality predicate on that column. Both paths
			// need parentDataSet to be set.
			if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID")){
				Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(pageComponentId);
				zccompVsReportstableFkEntity = (Page_Component)parentDataSet.getEntity("Page_Component",key);
			}
			else{
				BeanPredicate zccompVsReportstableFkPredicate = Page_Component.pageComponentIdEqual(pageComponentId);
				zccompVsReportstableFkEntity = (Page_Component)parentDataSet.getEntity(zccompVsReportstableFkPredicate);
			}
		}
		if(zccompVsReportstableFkEntity != null){
			this.setPageComponentIdBean(zccompVsReportstableFkEntity);
			// Records in the parent set that this row points at the entity through
			// PAGE_COMPONENT_ID.
			parentDataSet.updateRelationIndex(zccompVsReportstableFkEntity,this,"PAGE_COMPONENT_ID");
		}
	}
	
	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains.
	public boolean evaluate(String columnName,Object columnValue,int operator){
		// Tests one condition against this bean's own values. An unknown column, or an operator
		// with no case for that column, falls through to false; operator 12 on ZC_TABLE_ID, for
		// example, gives false. Operators 4 to 7 need a value of the column's type, and 8 and 9
		// need a Collection, or the cast throws ClassCastException.
		if("ZC_TABLE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getZcTableId(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(getZcTableId(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZcTableId(),(Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getZcTableId(),(Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZcTableId(),(Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(getZcTableId(),(Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(getZcTableId(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(getZcTableId(),(Collection)columnValue);
			}
		}
		else if("ZR_TABLE_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getZrTableId(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(getZrTableId(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZrTableId(),(Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getZrTableId(),(Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZrTableId(),(Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(getZrTableId(),(Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(getZrTableId(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(getZrTableId(),(Collection)columnValue);
			}
		}
		else if("ZR_TABLE_NAME".equals(columnName)){
			// Only this text column accepts operators 10 to 13, and comparisons 4 to 7 here need a
			// String value.
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getZrTableName(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(getZrTableName(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZrTableName(),(String)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getZrTableName(),(String)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZrTableName(),(String)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(getZrTableName(),(String)columnValue);
				case 8:
					return BeanPredicateUtil.in(getZrTableName(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(getZrTableName(),(Collection)columnValue);
				case 10:
					return BeanPredicateUtil.startsWith(getZrTableName(),(String)columnValue);
				case 11:
					return BeanPredicateUtil.endsWith(getZrTableName(),(String)columnValue);
				case 12:
					return BeanPredicateUtil.contains(getZrTableName(),(String)columnValue);
				case 13:
					return BeanPredicateUtil.notContains(getZrTableName(),(String)columnValue);
			}
		}
		else if("PAGE_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getPageComponentId(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(getPageComponentId(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(),(Long)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getPageComponentId(),(Long)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(),(Long)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(getPageComponentId(),(Long)columnValue);
				case 8:
					return BeanPredicateUtil.in(getPageComponentId(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(getPageComponentId(),(Collection)columnValue);
			}
		}
		else if("STATUS".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getStatus(),columnValue);
				case 1:
					return BeanPredicateUtil.notEqual(getStatus(),columnValue);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getStatus(),(Integer)columnValue);
				case 5:
					return BeanPredicateUtil.greaterThan(getStatus(),(Integer)columnValue);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getStatus(),(Integer)columnValue);
				case 7:
					return BeanPredicateUtil.lessThan(getStatus(),(Integer)columnValue);
				case 8:
					return BeanPredicateUtil.in(getStatus(),(Collection)columnValue);
				case 9:
					return BeanPredicateUtil.notIn(getStatus(),(Collection)columnValue);
			}
		}
		return false;
	}
	
	/**
	 * Equality rests on ZC_TABLE_ID only. Two beans with the same id but different other columns
	 * are equal, and so are two beans whose ids are both null.
	 */
	public boolean equals(Object passedObject){
		if(passedObject == null){
			return false;
		}
		if(this == passedObject){
			return true;
		}
		if(!(passedObject instanceof ZCComp_Vs_ReportsTable)){
			return false;
		}
		ZCComp_Vs_ReportsTable passedZCComp_Vs_ReportsTable = (ZCComp_Vs_ReportsTable)passedObject;
		boolean isPassedZcTableIdNull = (passedZCComp_Vs_ReportsTable.getZcTableId() == null);
		boolean isThisZcTableIdNull = (this.zcTableId == null);
		if(!isPassedZcTableIdNull && !isThisZcTableIdNull){
			if(!passedZCComp_Vs_ReportsTable.getZcTableId().equals(this.zcTableId)){
				return false;
			}
		}
		else if(isPassedZcTableIdNull != isThisZcTableIdNull){
			return false;
		}
		return true;
	}
	
	public int hashCode(){
		// Computed on the first call and cached as -1 plus the id's hash, so an id of 5 gives 4. A
		// null id, or an id whose hash is 0, leaves the value at -1, and it is worked out again on
		// the next call. A later setZcTableId does not change a value already cached.
		if(hashCode == -1){
			if(zcTableId != null)
				hashCode += zcTableId.hashCode();
		}
		return hashCode;
	}
	
	/**
	 * Prints every column, with nulls shown as null, for example
	 * ZCComp_Vs_ReportsTable={ZC_TABLE_ID=7,ZR_TABLE_ID=null,ZR_TABLE_NAME=null,PAGE_COMPONENT_ID=null,STATUS=null}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZC_TABLE_ID");
		sb.append(equal);
		sb.append(getZcTableId());
		sb.append(comma);
		sb.append("ZR_TABLE_ID");
		sb.append(equal);
		sb.append(getZrTableId());
		sb.append(comma);
		sb.append("ZR_TABLE_NAME");
		sb.append(equal);
		sb.append(getZrTableName());
		sb.append(comma);
		sb.append("PAGE_COMPONENT_ID");
		sb.append(equal);
		sb.append(getPageComponentId());
		sb.append(comma);
		sb.append("STATUS");
		sb.append(equal);
		sb.append(getStatus());
		sb.append("}");
		return sb.toString();
	}
		
	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows.
	public void writeExternal(ObjectOutput out) throws IOException {
		// Fields are written in the order readExternal reads them, so adding, removing or
		// reordering a field means changing both methods together. parentDataSet,
		// pageComponentIdBean and the cached hash are not written.
		if(zcTableId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(zcTableId);
		}
		if(zrTableId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(zrTableId);
		}
		if(zrTableName == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded name is longer than 65535
			// bytes.
			out.writeUTF(zrTableName);
		}
		if(pageComponentId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(pageComponentId);
		}
		if(status == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeInt(status);
		}
	}
	
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		// Any marker other than 112 is taken to mean a value follows. A field whose marker is 112
		// is not assigned and keeps whatever the instance held before, which is null after the
		// no-argument constructor.
		if(in.readByte() != 112){
			zcTableId = in.readLong();
		}
		if(in.readByte() != 112){
			zrTableId = in.readLong();
		}
		if(in.readByte() != 112){
			zrTableName = in.readUTF();
		}
		if(in.readByte() != 112){
			pageComponentId = in.readLong();
		}
		if(in.readByte() != 112){
			status = in.readInt();
		}
	}

	/**
	 * Each factory builds a BeanPredicate for one column with the operator code that evaluate
	 * checks. The In and NotIn forms take a List, which fits the Collection cast that evaluate
	 * applies for codes 8 and 9.
	 */
	public static BeanPredicate zcTableIdEqual(Long zcTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZC_TABLE_ID",zcTableId,0);
	}

	public static BeanPredicate zcTableIdGreaterThanOrEqual(Long zcTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZC_TABLE_ID",zcTableId,4);
	}

	public static BeanPredicate zcTableIdGreaterThan(Long zcTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZC_TABLE_ID",zcTableId,5);
	}

	public static BeanPredicate zcTableIdIn(List<Long> zcTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZC_TABLE_ID",zcTableId,8);
	}

	public static BeanPredicate zcTableIdLessThanOrEqual(Long zcTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZC_TABLE_ID",zcTableId,6);
	}

	public static BeanPredicate zcTableIdLessThan(Long zcTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZC_TABLE_ID",zcTableId,7);
	}

	public static BeanPredicate zcTableIdNotEqual(Long zcTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZC_TABLE_ID",zcTableId,1);
	}

	public static BeanPredicate zcTableIdNotIn(List<Long> zcTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZC_TABLE_ID",zcTableId,9);
	}

	public static BeanPredicate zrTableIdEqual(Long zrTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_ID",zrTableId,0);
	}

	public static BeanPredicate zrTableIdGreaterThanOrEqual(Long zrTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_ID",zrTableId,4);
	}

	public static BeanPredicate zrTableIdGreaterThan(Long zrTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_ID",zrTableId,5);
	}

	public static BeanPredicate zrTableIdIn(List<Long> zrTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_ID",zrTableId,8);
	}

	public static BeanPredicate zrTableIdLessThanOrEqual(Long zrTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_ID",zrTableId,6);
	}

	public static BeanPredicate zrTableIdLessThan(Long zrTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_ID",zrTableId,7);
	}

	public static BeanPredicate zrTableIdNotEqual(Long zrTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_ID",zrTableId,1);
	}

	public static BeanPredicate zrTableIdNotIn(List<Long> zrTableId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_ID",zrTableId,9);
	}

	/**
	 * Only ZR_TABLE_NAME has factories for the text operators 10 to 13, matching the cases
	 * evaluate handles for that column.
	 */
	public static BeanPredicate zrTableNameContains(String zrTableName){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME",zrTableName,12);
	}

	public static BeanPredicate zrTableNameEndsWith(String zrTableName){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME",zrTableName,11);
	}

	public static BeanPredicate zrTableNameNotContains(String zrTableName){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME",zrTableName,13);
	}

	public static BeanPredicate zrTableNameStartsWith(String zrTableName){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME",zrTableName,10);
	}

	public static BeanPredicate zrTableNameEqual(String zrTableName){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME",zrTableName,0);
	}

	public static BeanPredicate zrTableNameIn(List<String> zrTableName){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME",zrTableName,8);
	}

	public static BeanPredicate zrTableNameNotEqual(String zrTableName){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME",zrTableName,1);
	}

	public static BeanPredicate zrTableNameNotIn(List<String> zrTableName){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","ZR_TABLE_NAME",zrTableName,9);
	}

	/**
	 * Same operator codes as the id factories above, applied to the foreign key column
	 * PAGE_COMPONENT_ID.
	 */
	public static BeanPredicate pageComponentIdEqual(Long pageComponentId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID",pageComponentId,0);
	}

	public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID",pageComponentId,4);
	}

	public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID",pageComponentId,5);
	}

	public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID",pageComponentId,8);
	}

	public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID",pageComponentId,6);
	}

	public static BeanPredicate pageComponentIdLessThan(Long pageComponentId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID",pageComponentId,7);
	}

	public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID",pageComponentId,1);
	}

	public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","PAGE_COMPONENT_ID",pageComponentId,9);
	}

	/**
	 * STATUS factories take Integer values, in line with the Integer casts evaluate applies to
	 * this column.
	 */
	public static BeanPredicate statusEqual(Integer status){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","STATUS",status,0);
	}

	public static BeanPredicate statusGreaterThanOrEqual(Integer status){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","STATUS",status,4);
	}

	public static BeanPredicate statusGreaterThan(Integer status){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","STATUS",status,5);
	}

	public static BeanPredicate statusIn(List<Integer> status){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","STATUS",status,8);
	}

	public static BeanPredicate statusLessThanOrEqual(Integer status){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","STATUS",status,6);
	}

	public static BeanPredicate statusLessThan(Integer status){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","STATUS",status,7);
	}

	public static BeanPredicate statusNotEqual(Integer status){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","STATUS",status,1);
	}

	public static BeanPredicate statusNotIn(List<Integer> status){
		return new BeanPredicate("ZCComp_Vs_ReportsTable","STATUS",status,9);
	}

	/**
	 *  To get the table model for Foreign Key joins.
	 */
	public static com.adventnet.ds.query.Join getPageComponentIdJoin(int joinType){
		// Passes Page_Component as the base table and this table as the referenced one, joined on
		// PAGE_COMPONENT_ID on both sides; joinType is passed through unchanged.
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		return new com.adventnet.ds.query.Join("Page_Component","ZCComp_Vs_ReportsTable",baseColumns,refColumns,joinType);
	}

	/**
	 *  To get the table model for Foreign Key joins.
	 */
	public static com.adventnet.ds.query.Join getReversedPageComponentIdJoin(int joinType){
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		// Uses the same columns with the two tables swapped, so this table is the base and
		// Page_Component the referenced one.
		return new com.adventnet.ds.query.Join("ZCComp_Vs_ReportsTable","Page_Component",baseColumns,refColumns,joinType);
	}

	/**
	 *  To get the table model for Foreign Key joins.
	 */
	public static com.adventnet.ds.query.Join getPageComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		// A null or empty alias falls back to the plain table name; here baseTableAlias names
		// Page_Component and refTableAlias names this table.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Page_Component",baseTableAlias):new Table("Page_Component");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("ZCComp_Vs_ReportsTable",refTableAlias):new Table("ZCComp_Vs_ReportsTable");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 *  To get the table model for Foreign Key joins.
	 */
	public static com.adventnet.ds.query.Join getReversedPageComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias){
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		// Aliases follow the join roles, not the tables: in this reversed form baseTableAlias
		// applies to this table and refTableAlias to Page_Component.
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Page_Component",refTableAlias):new Table("Page_Component");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("ZCComp_Vs_ReportsTable",baseTableAlias):new Table("ZCComp_Vs_ReportsTable");
		return new com.adventnet.ds.query.Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
