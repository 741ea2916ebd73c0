/*
 * Holds one row of the Installation_Error_Info table, keyed by BLOCKING_APPLICATION_ID, as an
 * in-memory entity that belongs to an EntityDataSet. Column values come in through update(Row) or
 * update(EntityRow). They are read back by column name through get and evaluate, and the static
 * BeanPredicate factories pair a column and value with the operator code that evaluate switches
 * on. updateRelations finds the referenced WebApplication in the same parent data set and records
 * the link there, so parentDataSet must be set before it runs. Equality and hashing use only the
 * key, and writeExternal and readExternal share a one-byte null marker per field and must stay in
 * step.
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

public class Installation_Error_Info implements Entity ,Externalizable  
{
	static final long serialVersionUID = 563599830L;
	/**
	 * Caches the hash, with -1 meaning not yet computed; hashCode() adds the key's hash to this
	 * -1, so the cached value is the key hash minus one.
	 */
	private int hashCode=-1;

	/**
	 * Owning data set; updateRelations looks up the referenced WebApplication through it and
	 * writes the relation index into it.
	 */
	private EntityDataSet parentDataSet;

	public Installation_Error_Info(){
		hashCode=-1;
	}
	
	public Installation_Error_Info(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies only the two column values, not the cached hash or blockingApplicationIdBean, so the
	 * relation must be resolved again with updateRelations against the new data set.
	 */
	public Installation_Error_Info(EntityDataSet parentDataSet,Installation_Error_Info passedInstallation_Error_Info){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.blockingApplicationId=passedInstallation_Error_Info.getBlockingApplicationId();
		this.zfsErrorFilePath=passedInstallation_Error_Info.getZfsErrorFilePath();
	}

	/**
	 * Value key over the single primary-key column; its hash is computed once in the constructor
	 * because the field is final.
	 */
	public static class InstallationErrorInfoEntityKey implements EntityKey{
		private final int hashCode;
		private final long blockingApplicationId;
	
		public InstallationErrorInfoEntityKey(long blockingApplicationId){
			this.blockingApplicationId=blockingApplicationId;
			hashCode=Long.hashCode(blockingApplicationId);
		}
	
		@Override
		public boolean equals(Object object) {
			if(this == object) {
				return true;
			}
			// Uses getClass rather than instanceof, so a key of any other class, including a
			// subclass, never equals this one.
			if(object == null || getClass() != object.getClass()) {
				return false;
			}
			InstallationErrorInfoEntityKey passedEntityKey=(InstallationErrorInfoEntityKey)object;
			if(this.blockingApplicationId != passedEntityKey.blockingApplicationId) {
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
			return 	"[" +blockingApplicationId+ "]";
		}	
	}

	public Entity getCopy(EntityDataSet parentDataSet){
		return new Installation_Error_Info(parentDataSet, this);
	}

	public String getTableNameInDataBase(){
		return "Installation_Error_Info";
	}

	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	/**
	 * Sets a reference to an EntityDataSet which the current entity is part of.
	 * @param parentDataSet - EntityDataSet to which the current entity is a part of.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}

	/**
	 * The Long field is unboxed into the key's long constructor, so calling this while
	 * blockingApplicationId is null throws NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
			return new InstallationErrorInfoEntityKey(blockingApplicationId);
	}

	public Row getRowWithPK(){
		Row row=new Row("Installation_Error_Info");
		row.set("BLOCKING_APPLICATION_ID", blockingApplicationId);
		return row;
	}

	/**
	 * Uses operator code 0, the same code that blockingApplicationIdEqual passes and that evaluate
	 * treats as equal.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
			Column blockingApplicationIdColumn=new Column("Installation_Error_Info", "BLOCKING_APPLICATION_ID");
			pkCriteria=new Criteria(blockingApplicationIdColumn,blockingApplicationId,0);
		return pkCriteria;
	}

	/**
	 * getPKColumnDetails hands out this same static array, so a caller that writes into the
	 * returned array changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"BLOCKING_APPLICATION_ID"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is in pkColumns, with names compared by equals and
	 * so case-sensitive; isPrimaryKey("BLOCKING_APPLICATION_ID") is true, adding
	 * "ZFS_ERROR_FILE_PATH" makes it false, and an empty argument list returns true.
	 */
	public static boolean isPrimaryKey(String...keys){
		for(int i=0;i<keys.length;i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	private Long blockingApplicationId;
	private String zfsErrorFilePath;

	/**
	 * Resolved WebApplication set by updateRelations; it is not copied by the copy constructor,
	 * not serialized and not used by equals or hashCode.
	 */
	private WebApplication blockingApplicationIdBean;

	/**
	 * Unknown column names return null, which a caller cannot tell apart from a column whose value
	 * is null.
	 */
	public Object get(String columnName){
		if("BLOCKING_APPLICATION_ID".equals(columnName)){
			return getBlockingApplicationId();
		}
		if("ZFS_ERROR_FILE_PATH".equals(columnName)){
			return getZfsErrorFilePath();
		}
		return null;
	}

	public void setBlockingApplicationId(Long blockingApplicationId){
		this.blockingApplicationId=blockingApplicationId;
	}

	public Long getBlockingApplicationId(){
		return blockingApplicationId;
	}

	public void setZfsErrorFilePath(String zfsErrorFilePath){
		this.zfsErrorFilePath=zfsErrorFilePath;
	}

	public String getZfsErrorFilePath(){
		return zfsErrorFilePath;
	}

	public void setBlockingApplicationIdBean(WebApplication blockingApplicationIdBean){
		this.blockingApplicationIdBean=blockingApplicationIdBean;
	}	

	public WebApplication getBlockingApplicationIdBean(){
		return blockingApplicationIdBean;
	}	

	
	/**
	 * Wraps a single predicate in allPredicate, so it matches exactly what
	 * blockingApplicationIdEqual alone matches.
	 */
	public static Predicate getPKPredicate(Long blockingApplicationId){
			return PredicateUtils.allPredicate(new Predicate[]{blockingApplicationIdEqual(blockingApplicationId)});
	}

	/**
	 * A null row is ignored, and a row from another table is rejected before any field is touched;
	 * both columns are then overwritten, and a value of the wrong type throws ClassCastException
	 * from the casts.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null) {
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setBlockingApplicationId((Long)row.get("BLOCKING_APPLICATION_ID"));
		setZfsErrorFilePath((String)row.get("ZFS_ERROR_FILE_PATH"));
	}

	/**
	 * Reads by position, 0 for BLOCKING_APPLICATION_ID and 1 for ZFS_ERROR_FILE_PATH, so the
	 * indexes must follow the table's column order. When only some columns are present, the absent
	 * ones keep their current values, which gives a partial update.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null) {
			if(!row.getTableName().equals(getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent()) {
				setBlockingApplicationId((Long)row.get(0));
				setZfsErrorFilePath((String)row.get(1));
			}
			else {
				if(row.isColumnValuePresent(0)) {
					setBlockingApplicationId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)) {
					setZfsErrorFilePath((String)row.get(1));
				}
			}
		}
	}

	/**
	 * Runs only when the key is set; if parentDataSet is still null at that point, the lookup
	 * throws NullPointerException. If no WebApplication is found, the bean and the relation index
	 * are left unchanged rather than cleared.
	 */
	public void updateRelations(){
		Entity installationErrorInfoFkEntity=null;
		if(this.blockingApplicationId!=null){
			// When APPLICATION_ID is WebApplication's key column, the lookup goes directly by key;
			// otherwise it falls back to a predicate search over the data set.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				EntityKey installationErrorInfoFkEntityKey=new WebApplication.WebApplicationEntityKey(blockingApplicationId);
				installationErrorInfoFkEntity= (WebApplication) parentDataSet.getEntity("WebApplication",installationErrorInfoFkEntityKey);
			}else{
				BeanPredicate installationErrorInfoFkPredicate=WebApplication.applicationIdEqual(this.blockingApplicationId);
				installationErrorInfoFkEntity=(WebApplication) parentDataSet.getEntity(installationErrorInfoFkPredicate);
			}
		}
		if(installationErrorInfoFkEntity!=null){
			setBlockingApplicationIdBean((WebApplication)installationErrorInfoFkEntity);
			parentDataSet.updateRelationIndex(installationErrorInfoFkEntity, this, "BLOCKING_APPLICATION_ID");
		}
	}

	/**
	 * Dispatches on column and operator code. A code with no case for that column falls out of the
	 * switch and returns false, as does an unknown column; for example
	 * evaluate("BLOCKING_APPLICATION_ID", x, 10) returns false because codes 10 to 13 exist only
	 * for the path column. Ordering codes cast value to the column type and in-codes cast it to
	 * Collection, so a mismatched value throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("BLOCKING_APPLICATION_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getBlockingApplicationId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getBlockingApplicationId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getBlockingApplicationId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getBlockingApplicationId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getBlockingApplicationId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getBlockingApplicationId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getBlockingApplicationId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getBlockingApplicationId(),(Collection)value);
			}
		}
		if("ZFS_ERROR_FILE_PATH".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getZfsErrorFilePath(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getZfsErrorFilePath(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getZfsErrorFilePath(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getZfsErrorFilePath(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getZfsErrorFilePath(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getZfsErrorFilePath(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getZfsErrorFilePath(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getZfsErrorFilePath(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getZfsErrorFilePath(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getZfsErrorFilePath(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getZfsErrorFilePath(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getZfsErrorFilePath(),(String)value);
			}
		}
		return false;
	}

	/**
	 * Compares only blockingApplicationId, so entities that differ only in zfsErrorFilePath are
	 * equal, and two entities whose keys are both null are equal too.
	 */
	public boolean equals(final Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Installation_Error_Info)){
			return false;
		}
		Installation_Error_Info passedInstallation_Error_Info=(Installation_Error_Info)object;
		boolean isPassedBlockingApplicationIdNull=passedInstallation_Error_Info.getBlockingApplicationId()==null;
		boolean isThisBlockingApplicationIdNull=this.blockingApplicationId==null;
		if(!isPassedBlockingApplicationIdNull && !isThisBlockingApplicationIdNull){
			if(!passedInstallation_Error_Info.getBlockingApplicationId().equals(this.blockingApplicationId)){
				return false;
			}
		}else if(isPassedBlockingApplicationIdNull!=isThisBlockingApplicationIdNull){
			return false;
		}
		return true;
	}

	/**
	 * Example: with key 5, Long.hashCode gives 5 and the cached result is -1 + 5 = 4. A null key
	 * leaves the value at -1, and a key whose hash is 0 also yields -1, which is simply recomputed
	 * to the same value on each call.
	 */
	public int hashCode(){
		if(this.hashCode ==-1 && this.blockingApplicationId!=null){
			this.hashCode +=this.blockingApplicationId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Key 7 with no path gives
	 * Installation_Error_Info={BLOCKING_APPLICATION_ID=7,ZFS_ERROR_FILE_PATH=null}.
	 */
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("BLOCKING_APPLICATION_ID").append(equal).append(getBlockingApplicationId()).append(comma);
		sb.append("ZFS_ERROR_FILE_PATH").append(equal).append(getZfsErrorFilePath());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the value. writeUTF
	 * throws UTFDataFormatException for a path whose modified UTF-8 form is longer than 65535
	 * bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException{
		if(blockingApplicationId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(blockingApplicationId);
		}
		if(zfsErrorFilePath==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeUTF(zfsErrorFilePath);
		}
	}

	/**
	 * Reads fields in the same order writeExternal wrote them; any marker other than 'p' counts as
	 * present. A null marker leaves the field untouched, so the result depends on the no-arg
	 * constructor's initial nulls.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		if(in.readByte()!='p'){
			blockingApplicationId=in.readLong();
		}	
		if(in.readByte()!='p'){
			zfsErrorFilePath=in.readUTF();
		}	
	}

			/**
			 * Each factory below pairs the table, the column, the value and an operator code that
			 * evaluate switches on: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
			 * equal, 7 less, 8 in, 9 not in.
			 */
			public static BeanPredicate blockingApplicationIdEqual(Long blockingApplicationId){
				return new BeanPredicate("Installation_Error_Info","BLOCKING_APPLICATION_ID",blockingApplicationId,0);
			}
	
			public static BeanPredicate blockingApplicationIdGreaterThanOrEqual(Long blockingApplicationId){
				return new BeanPredicate("Installation_Error_Info","BLOCKING_APPLICATION_ID",blockingApplicationId,4);
			}
	
			public static BeanPredicate blockingApplicationIdGreaterThan(Long blockingApplicationId){
				return new BeanPredicate("Installation_Error_Info","BLOCKING_APPLICATION_ID",blockingApplicationId,5);
			}
	
			/**
			 * Passes the List as the value, which evaluate casts to Collection for code 8.
			 */
			public static BeanPredicate blockingApplicationIdIn(List<Long> blockingApplicationId){
				return new BeanPredicate("Installation_Error_Info","BLOCKING_APPLICATION_ID",blockingApplicationId,8);
			}
	
			public static BeanPredicate blockingApplicationIdLessThanOrEqual(Long blockingApplicationId){
				return new BeanPredicate("Installation_Error_Info","BLOCKING_APPLICATION_ID",blockingApplicationId,6);
			}
	
			public static BeanPredicate blockingApplicationIdLessThan(Long blockingApplicationId){
				return new BeanPredicate("Installation_Error_Info","BLOCKING_APPLICATION_ID",blockingApplicationId,7);
			}
	
			public static BeanPredicate blockingApplicationIdNotEqual(Long blockingApplicationId){
				return new BeanPredicate("Installation_Error_Info","BLOCKING_APPLICATION_ID",blockingApplicationId,1);
			}
	
			public static BeanPredicate blockingApplicationIdNotIn(List<Long> blockingApplicationId){
				return new BeanPredicate("Installation_Error_Info","BLOCKING_APPLICATION_ID",blockingApplicationId,9);
			}
	
			/**
			 * Codes 10 to 13 (startsWith, endsWith, contains, notContains in evaluate) have cases
			 * only for the path column.
			 */
			public static BeanPredicate zfsErrorFilePathContains(String zfsErrorFilePath){
				return new BeanPredicate("Installation_Error_Info","ZFS_ERROR_FILE_PATH",zfsErrorFilePath,12);
			}
	
			public static BeanPredicate zfsErrorFilePathEndsWith(String zfsErrorFilePath){
				return new BeanPredicate("Installation_Error_Info","ZFS_ERROR_FILE_PATH",zfsErrorFilePath,11);
			}
	
			public static BeanPredicate zfsErrorFilePathNotContains(String zfsErrorFilePath){
				return new BeanPredicate("Installation_Error_Info","ZFS_ERROR_FILE_PATH",zfsErrorFilePath,13);
			}
	
			public static BeanPredicate zfsErrorFilePathStartsWith(String zfsErrorFilePath){
				return new BeanPredicate("Installation_Error_Info","ZFS_ERROR_FILE_PATH",zfsErrorFilePath,10);
			}
	
			public static BeanPredicate zfsErrorFilePathEqual(String zfsErrorFilePath){
				return new BeanPredicate("Installation_Error_Info","ZFS_ERROR_FILE_PATH",zfsErrorFilePath,0);
			}
	
			public static BeanPredicate zfsErrorFilePathIn(List<String> zfsErrorFilePath){
				return new BeanPredicate("Installation_Error_Info","ZFS_ERROR_FILE_PATH",zfsErrorFilePath,8);
			}
	
			public static BeanPredicate zfsErrorFilePathNotEqual(String zfsErrorFilePath){
				return new BeanPredicate("Installation_Error_Info","ZFS_ERROR_FILE_PATH",zfsErrorFilePath,1);
			}
	
			public static BeanPredicate zfsErrorFilePathNotIn(List<String> zfsErrorFilePath){
				return new BeanPredicate("Installation_Error_Info","ZFS_ERROR_FILE_PATH",zfsErrorFilePath,9);
			}
	
			/**
			 * WebApplication is the base table joined on APPLICATION_ID, and
			 * Installation_Error_Info refers to it through BLOCKING_APPLICATION_ID; joinType is
			 * passed through unchanged.
			 */
			public static Join getBlockingApplicationIdJoin(int joinType){
				String[] baseColumns={"APPLICATION_ID"};
				String[] refColumns={"BLOCKING_APPLICATION_ID"};
				return new Join("WebApplication","Installation_Error_Info",baseColumns,refColumns,joinType);
			}
	
			/**
			 * Same column pair as getBlockingApplicationIdJoin, with the two tables' roles swapped
			 * so that Installation_Error_Info is the base.
			 */
			public static Join getReversedBlockingApplicationIdJoin(int joinType){
				String[] refColumns={"APPLICATION_ID"};
				String[] baseColumns={"BLOCKING_APPLICATION_ID"};
				return new Join("Installation_Error_Info","WebApplication",baseColumns,refColumns,joinType);
			}
	
			/**
			 * A null or empty alias falls back to the plain table name, so callers can alias one
			 * side only.
			 */
			public static Join getBlockingApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
				String[] baseColumns={"APPLICATION_ID"};
				String[] refColumns={"BLOCKING_APPLICATION_ID"};
				Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
				Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("Installation_Error_Info",refTableAlias) : new Table("Installation_Error_Info");
				return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
			}
	
			public static Join getReversedBlockingApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
				String[] refColumns={"APPLICATION_ID"};
				String[] baseColumns={"BLOCKING_APPLICATION_ID"};
				Table refTable = refTableAlias!=null && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
				Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty() ? new Table("Installation_Error_Info",baseTableAlias) : new Table("Installation_Error_Info");
				return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
			}
	
	}
