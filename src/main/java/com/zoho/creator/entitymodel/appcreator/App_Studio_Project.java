/*
 * Maps one row of the App_Studio_Project table onto a Java object with seven nullable Long
 * columns, keyed by PROJECT_ID. Rows enter through the two update methods or readExternal, and
 * writeExternal writes them back out in the same fixed column order. Once an instance sits in an
 * EntityDataSet, updateRelations resolves its APPLICATION_ID, CREATED_BY and MODIFIED_BY values
 * into the matching WebApplication and MyUsers objects of that set. Static factories build
 * BeanPredicate filters and Join descriptors over the same columns, and evaluate applies those
 * comparison codes to an in-memory instance.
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
import org.apache.commons.lang3.ArrayUtils;

/**
 * Identity for equals, hashCode and the primary-key helpers rests on projectId alone. The other
 * six columns and the three relation beans play no part in identity.
 */
public class App_Studio_Project implements Entity,Externalizable {
	/**
	 * Declared explicitly so that serialized forms stay compatible while this value is unchanged.
	 * The byte layout is set by writeExternal and readExternal, not by default field
	 * serialization.
	 */
	static final long serialVersionUID=458361378;
	/**
	 * Cache for hashCode(). -1 means not yet computed, and every constructor resets it to that
	 * value.
	 */
	private int hashCode=-1;
	/**
	 * Required public no-arg constructor for Externalizable. readExternal fills the fields
	 * afterwards, and parentDataSet stays null until setParentDataSet is called.
	 */
	public App_Studio_Project() {
		hashCode=-1;
	}
	public App_Studio_Project(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies only the seven column values from the given instance. The relation beans are left
	 * null, so call updateRelations against the new data set to resolve them again.
	 */
	public App_Studio_Project(EntityDataSet parentDataSet,App_Studio_Project app_Studio_Project) {
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.projectId=app_Studio_Project.getProjectId();
		this.applicationId=app_Studio_Project.getApplicationId();
		this.externalProjectId=app_Studio_Project.getExternalProjectId();
		this.createdDatetime=app_Studio_Project.getCreatedDatetime();
		this.modifiedDatetime=app_Studio_Project.getModifiedDatetime();
		this.createdBy=app_Studio_Project.getCreatedBy();
		this.modifiedBy=app_Studio_Project.getModifiedBy();
	}
	
	/**
	 * Immutable, hashable key that wraps a project id for lookups in an EntityDataSet. Its hash is
	 * computed once in the constructor from the primitive value.
	 */
	public static class AppStudioProjectEntityKey implements EntityKey {
		private final int hashCode;
		private final long projectId;
		/**
		 * Takes a primitive long, so a null Long passed from a caller is unboxed and throws a
		 * NullPointerException before this body runs.
		 */
		public AppStudioProjectEntityKey (long projectId) {
			this.projectId=projectId;
			// Long.hashCode folds the high and low 32 bits together. For example, 10 gives 10.
			hashCode=Long.hashCode(projectId);
		}
		@Override
		public boolean equals(Object object) {
			if(this==object) {
				return true;
			}
			// An exact class check rather than instanceof, so a subclass key with the same id is
			// never equal to this key.
			if((object==null)||(getClass()!=object.getClass())) {
				return false;
			}
			
			else {
				AppStudioProjectEntityKey passedEntityKey=(AppStudioProjectEntityKey) object;
				if(this.projectId!=passedEntityKey.projectId) {
					return false;
				}
				
				return true;
			}
		}
		@Override
		public int hashCode() {
			return this.hashCode;
		}
		@Override
		public String toString() {
			// Gives the id in brackets. For example, a key for 42 prints as [42].
			return "["+this.projectId+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Delegates to the copy constructor, so the copy belongs to the given data set and has no
		// resolved relation beans.
		return new App_Studio_Project(parentDataSet,this);
	}
	@Override
	public String getTableNameInDataBase() {
		return "App_Studio_Project";
	}
	/**
	 * Data set that owns this entity. updateRelations reads it, and it must be non-null there
	 * whenever any foreign-key column is set.
	 */
	private EntityDataSet parentDataSet;
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// projectId is unboxed into AppStudioProjectEntityKey's long parameter, so this throws a
		// NullPointerException while projectId is null.
		return new AppStudioProjectEntityKey(projectId);
	}
	
	@Override
	public Row getRowWithPK() {
		// Builds a row that carries only the key column, with every other column left unset. It
		// identifies this record without holding its data.
		Row row=new Row("App_Studio_Project");
		row.set("PROJECT_ID", this.projectId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria=null;
		Column PROJECT_IDColumn=new Column("App_Studio_Project","PROJECT_ID");
		// Comparison code 0 is the same code the equal predicate factories in this class pass to
		// BeanPredicate.
		pkCriteria=new Criteria(PROJECT_IDColumn,projectId,0);
		return pkCriteria;
	}
	/**
	 * Shared static array. getPKColumnDetails hands out this same array, so writing into it
	 * changes what isPrimaryKey reports for every caller.
	 */
	private static String pkColumns[]={"PROJECT_ID"};
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a key column. For example, ("PROJECT_ID") gives
	 * true and ("PROJECT_ID","APPLICATION_ID") gives false. Calling it with no arguments skips the
	 * loop and returns true.
	 */
	public static boolean isPrimaryKey(String ... keys) {
		for(int i=0;i<keys.length;i++) {
			if(!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		if("PROJECT_ID".equals(columnName)) {
			return this.getProjectId();
		}
		if("APPLICATION_ID".equals(columnName)) {
			return this.getApplicationId();
		}
		if("EXTERNAL_PROJECT_ID".equals(columnName)) {
			return this.getExternalProjectId();
		}
		if("CREATED_DATETIME".equals(columnName)) {
			return this.getCreatedDatetime();
		}
		if("MODIFIED_DATETIME".equals(columnName)) {
			return this.getModifiedDatetime();
		}
		if("CREATED_BY".equals(columnName)) {
			return this.getCreatedBy();
		}
		if("MODIFIED_BY".equals(columnName)) {
			return this.getModifiedBy();
		}
		return null;
	}
	
	/**
	 * The seven column values, all nullable. The same order is used positionally by
	 * update(EntityRow), writeExternal, readExternal and toString.
	 */
	private Long projectId;
	private Long applicationId;
	private Long externalProjectId;
	private Long createdDatetime;
	private Long modifiedDatetime;
	private Long createdBy;
	private Long modifiedBy;
	/**
	 * Objects resolved from the foreign-key ids by updateRelations. Setting an id does not refresh
	 * the matching bean.
	 */
	private WebApplication applicationIdBean;
	private MyUsers createdByBean;
	private MyUsers modifiedByBean;
	public void setProjectId(Long projectId) {
		this.projectId=projectId;
	}
	public Long getProjectId() {
		return this.projectId;
	}
	
	public void setApplicationId(Long applicationId) {
		this.applicationId=applicationId;
	}
	public Long getApplicationId() {
		return this.applicationId;
	}
	
	public void setExternalProjectId(Long externalProjectId) {
		this.externalProjectId=externalProjectId;
	}
	public Long getExternalProjectId() {
		return this.externalProjectId;
	}
	
	public void setCreatedDatetime(Long createdDatetime) {
		this.createdDatetime=createdDatetime;
	}
	public Long getCreatedDatetime() {
		return this.createdDatetime;
	}
	
	public void setModifiedDatetime(Long modifiedDatetime) {
		this.modifiedDatetime=modifiedDatetime;
	}
	public Long getModifiedDatetime() {
		return this.modifiedDatetime;
	}
	
	public void setCreatedBy(Long createdBy) {
		this.createdBy=createdBy;
	}
	public Long getCreatedBy() {
		return this.createdBy;
	}
	
	public void setModifiedBy(Long modifiedBy) {
		this.modifiedBy=modifiedBy;
	}
	public Long getModifiedBy() {
		return this.modifiedBy;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean) {
		this.applicationIdBean=applicationIdBean;
	}
	public WebApplication getApplicationIdBean() {
		return this.applicationIdBean;
	}
	
	public void setCreatedByBean(MyUsers createdByBean) {
		this.createdByBean=createdByBean;
	}
	public MyUsers getCreatedByBean() {
		return this.createdByBean;
	}
	
	public void setModifiedByBean(MyUsers modifiedByBean) {
		this.modifiedByBean=modifiedByBean;
	}
	public MyUsers getModifiedByBean() {
		return this.modifiedByBean;
	}
	
	/**
	 * Wraps the single PROJECT_ID equality predicate in an all-of predicate. It matches exactly
	 * when that one test passes.
	 */
	public static Predicate getPKPredicate(Long projectId) {
		return PredicateUtils.allPredicate(new Predicate[]{projectIdEqual(projectId)});
	}
	@Override
	public void update(Row row)throws DataAccessException, IllegalArgumentException {
		// A null row is ignored and leaves this instance unchanged.
		if(row==null) {
			return;
		}
		else if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Overwrites every column, including with null when the row holds none. Each value must be
		// a Long, or the cast throws a ClassCastException partway through, leaving earlier columns
		// already updated.
		this.setProjectId((Long) row.get("PROJECT_ID"));
		this.setApplicationId((Long) row.get("APPLICATION_ID"));
		this.setExternalProjectId((Long) row.get("EXTERNAL_PROJECT_ID"));
		this.setCreatedDatetime((Long) row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long) row.get("MODIFIED_DATETIME"));
		this.setCreatedBy((Long) row.get("CREATED_BY"));
		this.setModifiedBy((Long) row.get("MODIFIED_BY"));
	}
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row!=null) {
			if(!row.getTableName().equals(this.getTableNameInDataBase())) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When all seven values are present, every field is replaced in one pass without
			// per-column checks.
			if(row.allColumnValuesPresent()) {
				this.setProjectId((Long)row.get(0));
				this.setApplicationId((Long)row.get(1));
				this.setExternalProjectId((Long)row.get(2));
				this.setCreatedDatetime((Long)row.get(3));
				this.setModifiedDatetime((Long)row.get(4));
				this.setCreatedBy((Long)row.get(5));
				this.setModifiedBy((Long)row.get(6));
			}
			else {
				
				// Partial rows only overwrite the columns they carry. For example, a row with just
				// positions 0 and 4 updates projectId and modifiedDatetime and keeps the other
				// five fields.
				if(row.isColumnValuePresent(0)) {
					this.setProjectId((Long)row.get(0));
				}
				
				if(row.isColumnValuePresent(1)) {
					this.setApplicationId((Long)row.get(1));
				}
				
				if(row.isColumnValuePresent(2)) {
					this.setExternalProjectId((Long)row.get(2));
				}
				
				if(row.isColumnValuePresent(3)) {
					this.setCreatedDatetime((Long)row.get(3));
				}
				
				if(row.isColumnValuePresent(4)) {
					this.setModifiedDatetime((Long)row.get(4));
				}
				
				if(row.isColumnValuePresent(5)) {
					this.setCreatedBy((Long)row.get(5));
				}
				
				if(row.isColumnValuePresent(6)) {
					this.setModifiedBy((Long)row.get(6));
				}
				
			}
		}
	}
	
	
	@Override
	public void updateRelations() {
	WebApplication appStudioProjectFk1Entity=null;
		if(applicationId!=null) {
			// A key lookup is used when APPLICATION_ID is WebApplication's primary key. Otherwise
			// the data set is searched with an equality predicate on that column.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")){
				EntityKey key=new WebApplication.WebApplicationEntityKey(applicationId);
				appStudioProjectFk1Entity=(WebApplication)this.parentDataSet.getEntity("WebApplication",key);
				
			}
			else{
				BeanPredicate appStudioProjectFk1Predicate=WebApplication.applicationIdEqual(applicationId);
				appStudioProjectFk1Entity=(WebApplication)this.parentDataSet.getEntity(appStudioProjectFk1Predicate);
			}
		}
		
		if(appStudioProjectFk1Entity!=null) {
			this.setApplicationIdBean(appStudioProjectFk1Entity);
			// Records the reverse link, so the data set can find this project from its
			// WebApplication through the APPLICATION_ID relation.
			this.parentDataSet.updateRelationIndex(appStudioProjectFk1Entity,this,"APPLICATION_ID");
		}
		MyUsers appStudioProjectFk2Entity=null;
		if(createdBy!=null) {
			// CREATED_BY refers to MyUsers.USER_ID. The key lookup applies only when USER_ID is
			// that table's primary key.
			if(MyUsers.isPrimaryKey("USER_ID")){
				EntityKey key=new MyUsers.MyUsersEntityKey(createdBy);
				appStudioProjectFk2Entity=(MyUsers)this.parentDataSet.getEntity("MyUsers",key);
				
			}
			else{
				BeanPredicate appStudioProjectFk2Predicate=MyUsers.userIdEqual(createdBy);
				appStudioProjectFk2Entity=(MyUsers)this.parentDataSet.getEntity(appStudioProjectFk2Predicate);
			}
		}
		
		if(appStudioProjectFk2Entity!=null) {
			this.setCreatedByBean(appStudioProjectFk2Entity);
			// Indexed under CREATED_BY, so this link stays separate from the MODIFIED_BY link even
			// when both columns hold the same user id.
			this.parentDataSet.updateRelationIndex(appStudioProjectFk2Entity,this,"CREATED_BY");
		}
		MyUsers appStudioProjectFk3Entity=null;
		if(modifiedBy!=null) {
			// Same resolution as CREATED_BY, but driven by the modifiedBy id and stored in
			// modifiedByBean.
			if(MyUsers.isPrimaryKey("USER_ID")){
				EntityKey key=new MyUsers.MyUsersEntityKey(modifiedBy);
				appStudioProjectFk3Entity=(MyUsers)this.parentDataSet.getEntity("MyUsers",key);
				
			}
			else{
				BeanPredicate appStudioProjectFk3Predicate=MyUsers.userIdEqual(modifiedBy);
				appStudioProjectFk3Entity=(MyUsers)this.parentDataSet.getEntity(appStudioProjectFk3Predicate);
			}
		}
		
		if(appStudioProjectFk3Entity!=null) {
			this.setModifiedByBean(appStudioProjectFk3Entity);
			this.parentDataSet.updateRelationIndex(appStudioProjectFk3Entity,this,"MODIFIED_BY");
		}
	}
	
	@Override
	public boolean evaluate(String columnName,Object value,int op) {
		if("PROJECT_ID".equals(columnName)) {
			switch(op){
				case 0:
					return BeanPredicateUtil.equal(this.getProjectId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getProjectId(),value);
				case 4:
					// For ordering codes, value must be a Long, and for codes 8 and 9 it must be a
					// Collection. Any other type throws a ClassCastException instead of returning
					// false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getProjectId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getProjectId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getProjectId(),(Long)value);
				case 7:	
					return BeanPredicateUtil.lessThan(this.getProjectId(),(Long)value);
				case 8:
					// Code 8 expects the collection passed to projectIdIn. For example, projectId
					// 7 against [3, 7] is true.
					return BeanPredicateUtil.in(this.getProjectId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getProjectId(),(Collection)value);
				
			}
		}
		else
		if("APPLICATION_ID".equals(columnName)) {
			switch(op){
				case 0:
					return BeanPredicateUtil.equal(this.getApplicationId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getApplicationId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getApplicationId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId(),(Long)value);
				case 7:	
					return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getApplicationId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getApplicationId(),(Collection)value);
				
			}
		}
		else
		if("EXTERNAL_PROJECT_ID".equals(columnName)) {
			switch(op){
				case 0:
					return BeanPredicateUtil.equal(this.getExternalProjectId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getExternalProjectId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getExternalProjectId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getExternalProjectId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getExternalProjectId(),(Long)value);
				case 7:	
					return BeanPredicateUtil.lessThan(this.getExternalProjectId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getExternalProjectId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getExternalProjectId(),(Collection)value);
				
			}
		}
		else
		if("CREATED_DATETIME".equals(columnName)) {
			switch(op){
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedDatetime(),(Long)value);
				case 7:	
					return BeanPredicateUtil.lessThan(this.getCreatedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedDatetime(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedDatetime(),(Collection)value);
				
			}
		}
		else
		if("MODIFIED_DATETIME".equals(columnName)) {
			switch(op){
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedDatetime(),(Long)value);
				case 7:	
					return BeanPredicateUtil.lessThan(this.getModifiedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedDatetime(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedDatetime(),(Collection)value);
				
			}
		}
		else
		if("CREATED_BY".equals(columnName)) {
			switch(op){
				case 0:
					return BeanPredicateUtil.equal(this.getCreatedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatedBy(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatedBy(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatedBy(),(Long)value);
				case 7:	
					return BeanPredicateUtil.lessThan(this.getCreatedBy(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getCreatedBy(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatedBy(),(Collection)value);
				
			}
		}
		else
		if("MODIFIED_BY".equals(columnName)) {
			switch(op){
				case 0:
					return BeanPredicateUtil.equal(this.getModifiedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(this.getModifiedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getModifiedBy(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(this.getModifiedBy(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getModifiedBy(),(Long)value);
				case 7:	
					return BeanPredicateUtil.lessThan(this.getModifiedBy(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(this.getModifiedBy(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(this.getModifiedBy(),(Collection)value);
				
			}
		}
		
		// Reached for an unknown column name or an operator code missing from that column's
		// switch, such as 2 or 3.
		return false;
	}
	@Override
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		
		// Uses instanceof, so unlike the key class, a subclass instance can be equal to this one.
		if(!(object instanceof App_Studio_Project)){
			return false;
		}
		App_Studio_Project passedApp_Studio_Project=(App_Studio_Project)object;
		
		boolean isPassedProjectIdNull=passedApp_Studio_Project.getProjectId()==null;
		boolean isThisProjectIdNull=this.projectId==null;
		if(!isPassedProjectIdNull && !isThisProjectIdNull){
			if(!passedApp_Studio_Project.getProjectId().equals(this.projectId)){
				return false;
			}
		}
		else{
			// Exactly one of the two ids is null here, so they differ. When both are null, the
			// check falls through to true.
			if(isPassedProjectIdNull!=isThisProjectIdNull){
				return false;
			}
		}
		
		return true;
	}

	
	@Override
	public int hashCode(){
		// When projectId's hash is 0, the cached value stays -1 and is recomputed, with the same
		// result, on each call.
		if(this.hashCode==-1){
			if(this.projectId!=null){
				this.hashCode+=this.projectId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	@Override
	public String toString(){
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PROJECT_ID");
		sb.append(equal);
		sb.append(this.getProjectId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(this.getApplicationId());
		sb.append(comma);
		sb.append("EXTERNAL_PROJECT_ID");
		sb.append(equal);
		sb.append(this.getExternalProjectId());
		sb.append(comma);
		sb.append("CREATED_DATETIME");
		sb.append(equal);
		sb.append(this.getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME");
		sb.append(equal);
		sb.append(this.getModifiedDatetime());
		sb.append(comma);
		sb.append("CREATED_BY");
		sb.append(equal);
		sb.append(this.getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY");
		sb.append(equal);
		sb.append(this.getModifiedBy());
		sb.append("}");
		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.projectId==null) {
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.projectId);
		}
		
		if(this.applicationId==null) {
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.applicationId);
		}
		
		if(this.externalProjectId==null) {
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.externalProjectId);
		}
		
		if(this.createdDatetime==null) {
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.createdDatetime);
		}
		
		if(this.modifiedDatetime==null) {
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.modifiedDatetime);
		}
		
		if(this.createdBy==null) {
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.createdBy);
		}
		
		if(this.modifiedBy==null) {
		out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(this.modifiedBy);
		}
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte()!='p') {
			this.projectId=in.readLong();
		}
		if(in.readByte()!='p') {
			this.applicationId=in.readLong();
		}
		if(in.readByte()!='p') {
			this.externalProjectId=in.readLong();
		}
		if(in.readByte()!='p') {
			this.createdDatetime=in.readLong();
		}
		if(in.readByte()!='p') {
			this.modifiedDatetime=in.readLong();
		}
		if(in.readByte()!='p') {
			this.createdBy=in.readLong();
		}
		if(in.readByte()!='p') {
			this.modifiedBy=in.readLong();
		}
	}
	/**
	 * Factory for a code-0 predicate on PROJECT_ID, the same check that evaluate performs in
	 * memory. The other factories below differ only in column and code.
	 */
	public static BeanPredicate projectIdEqual(Long projectId) {
		return new BeanPredicate("App_Studio_Project","PROJECT_ID",projectId,0);
	}
	public static BeanPredicate projectIdGreaterThanOrEqual(Long projectId) {
		return new BeanPredicate("App_Studio_Project","PROJECT_ID",projectId,4);
	}
	public static BeanPredicate projectIdGreaterThan(Long projectId) {
		return new BeanPredicate("App_Studio_Project","PROJECT_ID",projectId,5);
	}
	/**
	 * The In and NotIn variants carry the whole list as the value, matching the Collection cast in
	 * evaluate under codes 8 and 9.
	 */
	public static BeanPredicate projectIdIn(List<Long> projectId) {
		return new BeanPredicate("App_Studio_Project","PROJECT_ID",projectId,8);
	}
	public static BeanPredicate projectIdLessThanOrEqual(Long projectId) {
		return new BeanPredicate("App_Studio_Project","PROJECT_ID",projectId,6);
	}
	public static BeanPredicate projectIdLessThan(Long projectId) {
		return new BeanPredicate("App_Studio_Project","PROJECT_ID",projectId,7);
	}
	public static BeanPredicate projectIdNotEqual(Long projectId) {
		return new BeanPredicate("App_Studio_Project","PROJECT_ID",projectId,1);
	}
	public static BeanPredicate projectIdNotIn(List<Long> projectId) {
		return new BeanPredicate("App_Studio_Project","PROJECT_ID",projectId,9);
	}
	/**
	 * APPLICATION_ID filters are the values that updateRelations resolves against WebApplication.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId) {
		return new BeanPredicate("App_Studio_Project","APPLICATION_ID",applicationId,0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
		return new BeanPredicate("App_Studio_Project","APPLICATION_ID",applicationId,4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
		return new BeanPredicate("App_Studio_Project","APPLICATION_ID",applicationId,5);
	}
	public static BeanPredicate applicationIdIn(List<Long> applicationId) {
		return new BeanPredicate("App_Studio_Project","APPLICATION_ID",applicationId,8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
		return new BeanPredicate("App_Studio_Project","APPLICATION_ID",applicationId,6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId) {
		return new BeanPredicate("App_Studio_Project","APPLICATION_ID",applicationId,7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId) {
		return new BeanPredicate("App_Studio_Project","APPLICATION_ID",applicationId,1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
		return new BeanPredicate("App_Studio_Project","APPLICATION_ID",applicationId,9);
	}
	/**
	 * EXTERNAL_PROJECT_ID has no relation or join in this class, so these predicates are its only
	 * query helpers here.
	 */
	public static BeanPredicate externalProjectIdEqual(Long externalProjectId) {
		return new BeanPredicate("App_Studio_Project","EXTERNAL_PROJECT_ID",externalProjectId,0);
	}
	public static BeanPredicate externalProjectIdGreaterThanOrEqual(Long externalProjectId) {
		return new BeanPredicate("App_Studio_Project","EXTERNAL_PROJECT_ID",externalProjectId,4);
	}
	public static BeanPredicate externalProjectIdGreaterThan(Long externalProjectId) {
		return new BeanPredicate("App_Studio_Project","EXTERNAL_PROJECT_ID",externalProjectId,5);
	}
	public static BeanPredicate externalProjectIdIn(List<Long> externalProjectId) {
		return new BeanPredicate("App_Studio_Project","EXTERNAL_PROJECT_ID",externalProjectId,8);
	}
	public static BeanPredicate externalProjectIdLessThanOrEqual(Long externalProjectId) {
		return new BeanPredicate("App_Studio_Project","EXTERNAL_PROJECT_ID",externalProjectId,6);
	}
	public static BeanPredicate externalProjectIdLessThan(Long externalProjectId) {
		return new BeanPredicate("App_Studio_Project","EXTERNAL_PROJECT_ID",externalProjectId,7);
	}
	public static BeanPredicate externalProjectIdNotEqual(Long externalProjectId) {
		return new BeanPredicate("App_Studio_Project","EXTERNAL_PROJECT_ID",externalProjectId,1);
	}
	public static BeanPredicate externalProjectIdNotIn(List<Long> externalProjectId) {
		return new BeanPredicate("App_Studio_Project","EXTERNAL_PROJECT_ID",externalProjectId,9);
	}
	/**
	 * Datetime columns are plain Longs, so range codes 4 to 7 compare them numerically.
	 */
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime) {
		return new BeanPredicate("App_Studio_Project","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("App_Studio_Project","CREATED_DATETIME",createdDatetime,4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime) {
		return new BeanPredicate("App_Studio_Project","CREATED_DATETIME",createdDatetime,5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime) {
		return new BeanPredicate("App_Studio_Project","CREATED_DATETIME",createdDatetime,8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime) {
		return new BeanPredicate("App_Studio_Project","CREATED_DATETIME",createdDatetime,6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime) {
		return new BeanPredicate("App_Studio_Project","CREATED_DATETIME",createdDatetime,7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime) {
		return new BeanPredicate("App_Studio_Project","CREATED_DATETIME",createdDatetime,1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime) {
		return new BeanPredicate("App_Studio_Project","CREATED_DATETIME",createdDatetime,9);
	}
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	/**
	 * CREATED_BY predicates filter on the user id stored in this row, not on fields of the MyUsers
	 * entity.
	 */
	public static BeanPredicate createdByEqual(Long createdBy) {
		return new BeanPredicate("App_Studio_Project","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy) {
		return new BeanPredicate("App_Studio_Project","CREATED_BY",createdBy,4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy) {
		return new BeanPredicate("App_Studio_Project","CREATED_BY",createdBy,5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy) {
		return new BeanPredicate("App_Studio_Project","CREATED_BY",createdBy,8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy) {
		return new BeanPredicate("App_Studio_Project","CREATED_BY",createdBy,6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy) {
		return new BeanPredicate("App_Studio_Project","CREATED_BY",createdBy,7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy) {
		return new BeanPredicate("App_Studio_Project","CREATED_BY",createdBy,1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy) {
		return new BeanPredicate("App_Studio_Project","CREATED_BY",createdBy,9);
	}
	/**
	 * MODIFIED_BY uses the same eight codes as every other column in this class.
	 */
	public static BeanPredicate modifiedByEqual(Long modifiedBy) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_BY",modifiedBy,0);
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_BY",modifiedBy,4);
	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_BY",modifiedBy,5);
	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_BY",modifiedBy,8);
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_BY",modifiedBy,6);
	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_BY",modifiedBy,7);
	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_BY",modifiedBy,1);
	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy) {
		return new BeanPredicate("App_Studio_Project","MODIFIED_BY",modifiedBy,9);
	}
	/**
	 * Join with WebApplication as the base table and this table as the referencing one, matched on
	 * APPLICATION_ID on both sides. joinType is passed through to Join unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType) {
		String baseColumns[]={"APPLICATION_ID"};
		String refColumns[]={"APPLICATION_ID"};
		return new Join("WebApplication","App_Studio_Project",baseColumns,refColumns,joinType);
	}
	/**
	 * Swaps the roles so that this table is the base and WebApplication is the referenced table.
	 * The column pair stays APPLICATION_ID to APPLICATION_ID.
	 */
	public static Join getReversedApplicationIdJoin(int joinType) {
		String refColumns[]={"APPLICATION_ID"};
		String baseColumns[]={"APPLICATION_ID"};
		return new Join("App_Studio_Project","WebApplication",baseColumns,refColumns,joinType);
	}
	/**
	 * An alias is applied only when it is non-null and non-empty. Otherwise the table is used
	 * under its own name, which lets the same table join twice under different aliases.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String baseColumns[]={"APPLICATION_ID"};
		String refColumns[]={"APPLICATION_ID"};
		Table baseTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
			baseTable=new Table("WebApplication",baseTableAlias);
		}
		else {
			baseTable=new Table("WebApplication");
		}
		Table refTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty()) {
			refTable=new Table("App_Studio_Project",refTableAlias);
		}
		else {
			refTable=new Table("App_Studio_Project");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias always names this table and refTableAlias always names WebApplication, the
	 * reverse of the non-reversed overload.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String refColumns[]={"APPLICATION_ID"};
		String baseColumns[]={"APPLICATION_ID"};
		Table refTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty()) {
			refTable=new Table("WebApplication",refTableAlias);
		}
		else {
			refTable=new Table("WebApplication");
		}
		Table baseTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
			baseTable=new Table("App_Studio_Project",baseTableAlias);
		}
		else {
			baseTable=new Table("App_Studio_Project");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Links MyUsers.USER_ID, as the base, to this table's CREATED_BY column.
	 */
	public static Join getCreatedByJoin(int joinType) {
		String baseColumns[]={"USER_ID"};
		String refColumns[]={"CREATED_BY"};
		return new Join("MyUsers","App_Studio_Project",baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed form: this table's CREATED_BY is the base column, pointing at MyUsers.USER_ID.
	 */
	public static Join getReversedCreatedByJoin(int joinType) {
		String refColumns[]={"USER_ID"};
		String baseColumns[]={"CREATED_BY"};
		return new Join("App_Studio_Project","MyUsers",baseColumns,refColumns,joinType);
	}
	/**
	 * Aliases matter when CREATED_BY and MODIFIED_BY are both joined to MyUsers in one query,
	 * since each join needs its own alias for that table.
	 */
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String baseColumns[]={"USER_ID"};
		String refColumns[]={"CREATED_BY"};
		Table baseTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
			baseTable=new Table("MyUsers",baseTableAlias);
		}
		else {
			baseTable=new Table("MyUsers");
		}
		Table refTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty()) {
			refTable=new Table("App_Studio_Project",refTableAlias);
		}
		else {
			refTable=new Table("App_Studio_Project");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * The base alias names this table and the ref alias names MyUsers.
	 */
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String refColumns[]={"USER_ID"};
		String baseColumns[]={"CREATED_BY"};
		Table refTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty()) {
			refTable=new Table("MyUsers",refTableAlias);
		}
		else {
			refTable=new Table("MyUsers");
		}
		Table baseTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
			baseTable=new Table("App_Studio_Project",baseTableAlias);
		}
		else {
			baseTable=new Table("App_Studio_Project");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same shape as the CREATED_BY join, but matches MyUsers.USER_ID against MODIFIED_BY.
	 */
	public static Join getModifiedByJoin(int joinType) {
		String baseColumns[]={"USER_ID"};
		String refColumns[]={"MODIFIED_BY"};
		return new Join("MyUsers","App_Studio_Project",baseColumns,refColumns,joinType);
	}
	/**
	 * This table's MODIFIED_BY is the base column and MyUsers.USER_ID the referenced one.
	 */
	public static Join getReversedModifiedByJoin(int joinType) {
		String refColumns[]={"USER_ID"};
		String baseColumns[]={"MODIFIED_BY"};
		return new Join("App_Studio_Project","MyUsers",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias falls back to the plain table name for that side.
	 */
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String baseColumns[]={"USER_ID"};
		String refColumns[]={"MODIFIED_BY"};
		Table baseTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
			baseTable=new Table("MyUsers",baseTableAlias);
		}
		else {
			baseTable=new Table("MyUsers");
		}
		Table refTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty()) {
			refTable=new Table("App_Studio_Project",refTableAlias);
		}
		else {
			refTable=new Table("App_Studio_Project");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * The base alias names this table and the ref alias names MyUsers, mirroring
	 * getReversedCreatedByJoin with the MODIFIED_BY column.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias) {
		String refColumns[]={"USER_ID"};
		String baseColumns[]={"MODIFIED_BY"};
		Table refTable;
		if(refTableAlias!=null && !refTableAlias.isEmpty()) {
			refTable=new Table("MyUsers",refTableAlias);
		}
		else {
			refTable=new Table("MyUsers");
		}
		Table baseTable;
		if(baseTableAlias!=null && !baseTableAlias.isEmpty()) {
			baseTable=new Table("App_Studio_Project",baseTableAlias);
		}
		else {
			baseTable=new Table("App_Studio_Project");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
