/*
 * Holds one row of the App_Themes table in memory as eleven column fields, and each of those
 * fields is read from and written to persistence in the same column order. Rows enter through the
 * two update methods and leave through get, toString and writeExternal/readExternal. Identity
 * rests on APP_THEME_ID alone: equals, hashCode, AppThemesEntityKey, getRowWithPK and
 * getPrimaryKeyCriteria all derive from it. After the fields are loaded and a parent EntityDataSet
 * is attached, updateRelations resolves the APPLICATION_ID, CREATED_BY and MODIFIED_BY values to
 * WebApplication and MyUsers objects in that set. The static BeanPredicate factories build filters
 * whose comparator codes match those handled by evaluate, and the static Join builders link this
 * table to WebApplication and MyUsers in queries.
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

public class App_Themes implements Entity,Externalizable{
	/**
	 * Externalizable streams still carry and check this value, so changing it makes data written
	 * under the old value unreadable by readExternal.
	 */
	static final long serialVersionUID = -1978072484L;
	
	/**
	 * Cached result of hashCode(), where -1 means not yet computed; each constructor resets it so
	 * a new or copied object computes its own value.
	 */
	private int hashCode=-1;
	/**
	 * Dataset this row belongs to; updateRelations looks up referenced rows here and registers
	 * links here, so it must be set before that call whenever a foreign-key field is non-null.
	 */
	private EntityDataSet parentDataSet;
	
	
	/**
	 * Public no-argument constructor needed for Externalizable deserialization; all column fields
	 * start null and readExternal fills only those whose marker says a value follows.
	 */
	public App_Themes(){
		hashCode=-1;
	}
	
	/**
	 * Attaches the row to a dataset up front so that updateRelations can be called once the fields
	 * are loaded.
	 */
	public App_Themes(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	
	/**
	 * Copies the eleven column values through their getters but not the three relation beans, so
	 * the copy starts with null beans until updateRelations runs against the new dataset.
	 */
	public App_Themes(EntityDataSet parentDataSet,App_Themes orginalEntity){
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.appThemeId=orginalEntity.getAppThemeId();
		this.applicationId=orginalEntity.getApplicationId();
		this.themeName=orginalEntity.getThemeName();
		this.themeLinkName=orginalEntity.getThemeLinkName();
		this.fileId=orginalEntity.getFileId();
		this.isSelected=orginalEntity.getIsSelected();
		this.config=orginalEntity.getConfig();
		this.createdBy=orginalEntity.getCreatedBy();
		this.modifiedBy=orginalEntity.getModifiedBy();
		this.createdDatetime=orginalEntity.getCreatedDatetime();
		this.modifiedDatetime=orginalEntity.getModifiedDatetime();
	}
	
	/**
	 * Value key for the primary key, used by getPrimaryKey; two keys are equal exactly when their
	 * appThemeId longs match, so it can serve as a map key for lookups by id.
	 */
	public static class AppThemesEntityKey implements EntityKey{
		private final int hashCode;
		private final long appThemeId;
		
		public AppThemesEntityKey(long appThemeId){
			this.appThemeId=appThemeId;
			// The hash is computed once here, because the id is final and cannot change
			// afterwards; for id 42, Long.hashCode gives 42.
			this.hashCode=Long.hashCode(this.appThemeId);
		}
		/**
		 * Compares exact classes rather than using instanceof, so a subclass key with the same id
		 * is not equal to this one.
		 */
		public boolean equals(Object object){
			if(this==object){
				return true;
			}
			if(object ==null ||getClass()!=object.getClass()){
				return false;
			}
			AppThemesEntityKey passedEntityKey=(AppThemesEntityKey) object;
			if(this.appThemeId!=passedEntityKey.appThemeId){
				return false;
			}
			return true;
		}
		public int hashCode(){
			return hashCode;
		}
		/**
		 * Renders the id in brackets, for example "[42]" for id 42.
		 */
		public String toString(){
			return "["+this.appThemeId+"]";
		}
	}
	
	/**
	 * Delegates to the copy constructor, so the returned entity shares column values but has its
	 * own dataset and no resolved relation beans.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new App_Themes(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "App_Themes";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}
	
	/**
	 * The key constructor takes a primitive long, so a null appThemeId is unboxed here and throws
	 * NullPointerException; the id must be set before this is called.
	 */
	@Override
	public EntityKey getPrimaryKey() {
		return new AppThemesEntityKey(appThemeId);
	}
	
	/**
	 * Builds a row holding only the APP_THEME_ID value, enough to identify this record without
	 * carrying the other columns.
	 */
	@Override
	public Row getRowWithPK(){
		Row row=new Row("App_Themes");
		row.set("APP_THEME_ID",appThemeId);
		return row;
	}
	/**
	 * Matches the single primary-key column against the current appThemeId, using comparator code
	 * 0, the same code the equality predicates of this class use.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column APP_THEME_IDColumn=new Column("App_Themes","APP_THEME_ID");
		pkCriteria=new Criteria(APP_THEME_IDColumn,appThemeId,0);
		return pkCriteria;
	}
	
	/**
	 * Only APP_THEME_ID is listed, so isPrimaryKey accepts that one name and nothing else.
	 */
	private static String[] pkColumns={
		
		"APP_THEME_ID"
	};
	
	/**
	*@return true if every specified column name belongs to the primary key
	*/
	public static boolean isPrimaryKey(String...keys){
		// Each name must appear in pkColumns, matched case-sensitively; for example
		// ("APP_THEME_ID") returns true, ("APP_THEME_ID","APPLICATION_ID") returns false, and an
		// empty argument list skips the loop and returns true.
		for (int index=0;index<keys.length;index++){
			if (!ArrayUtils.contains(pkColumns,keys[index])){
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Primary-key value; equals, hashCode, getPrimaryKey and the PK row and criteria all read this
	 * one field.
	 */
	private Long appThemeId;
	
	private Long applicationId;
	
	private String themeName;
	
	private String themeLinkName;
	
	private Long fileId;
	
	/**
	 * Boxed Boolean, so the column can be true, false or absent; evaluate and the predicate
	 * factories offer only equality and membership tests for it.
	 */
	private Boolean isSelected;
	
	private String config;
	
	private Long createdBy;
	
	private Long modifiedBy;
	
	private Long createdDatetime;
	
	private Long modifiedDatetime;
	
	/**
	 * Referenced WebApplication row, filled only by updateRelations or its setter and not carried
	 * by the copy constructor, toString or serialization.
	 */
	private WebApplication applicationIdBean;
	/**
	 * Referenced MyUsers row for CREATED_BY, resolved by updateRelations.
	 */
	private MyUsers createdByBean;
	/**
	 * Referenced MyUsers row for MODIFIED_BY, resolved by updateRelations.
	 */
	private MyUsers modifiedByBean;
	
	
	/**
	*<br> This method can be used to get the list of Primary Key columns of App_Themes Entity
	*/
	public static String[] getPKColumnDetails(){
		// Returns the static array itself rather than a copy, so any write to the returned array
		// also changes what isPrimaryKey accepts.
		return pkColumns;
	}
	
	/**
	*<br> This method can be used to get the value of App_Themes for the specified column name
	*/
	public Object get(String columnName){
		// Matches the exact upper-case column name; a null or unknown name falls through every
		// branch.
		if ("APP_THEME_ID".equals(columnName)){
			return getAppThemeId();
		}
		
		else if ("APPLICATION_ID".equals(columnName)){
			return getApplicationId();
		}
		
		else if ("THEME_NAME".equals(columnName)){
			return getThemeName();
		}
		
		else if ("THEME_LINK_NAME".equals(columnName)){
			return getThemeLinkName();
		}
		
		else if ("FILE_ID".equals(columnName)){
			return getFileId();
		}
		
		else if ("IS_SELECTED".equals(columnName)){
			return getIsSelected();
		}
		
		else if ("CONFIG".equals(columnName)){
			return getConfig();
		}
		
		else if ("CREATED_BY".equals(columnName)){
			return getCreatedBy();
		}
		
		else if ("MODIFIED_BY".equals(columnName)){
			return getModifiedBy();
		}
		
		else if ("CREATED_DATETIME".equals(columnName)){
			return getCreatedDatetime();
		}
		
		else if ("MODIFIED_DATETIME".equals(columnName)){
			return getModifiedDatetime();
		}
		
		// Unknown columns give null, which cannot be told apart from a known column whose value is
		// null.
		return null;
	}
	
	/**
	*<br>This method can be used to set AppThemeId 
	*/
	public void setAppThemeId(Long appThemeId){
		this.appThemeId=appThemeId;
	}
	
	/**
	*<br>This method can be used to get AppThemeId 
	*/
	public Long getAppThemeId(){
		return this.appThemeId;
	}
	
	/**
	*<br>This method can be used to set ApplicationId 
	*/
	public void setApplicationId(Long applicationId){
		this.applicationId=applicationId;
	}
	
	/**
	*<br>This method can be used to get ApplicationId 
	*/
	public Long getApplicationId(){
		return this.applicationId;
	}
	
	/**
	*<br>This method can be used to set ThemeName 
	*/
	public void setThemeName(String themeName){
		this.themeName=themeName;
	}
	
	/**
	*<br>This method can be used to get ThemeName 
	*/
	public String getThemeName(){
		return this.themeName;
	}
	
	/**
	*<br>This method can be used to set ThemeLinkName 
	*/
	public void setThemeLinkName(String themeLinkName){
		this.themeLinkName=themeLinkName;
	}
	
	/**
	*<br>This method can be used to get ThemeLinkName 
	*/
	public String getThemeLinkName(){
		return this.themeLinkName;
	}
	
	/**
	*<br>This method can be used to set FileId 
	*/
	public void setFileId(Long fileId){
		this.fileId=fileId;
	}
	
	/**
	*<br>This method can be used to get FileId 
	*/
	public Long getFileId(){
		return this.fileId;
	}
	
	/**
	*<br>This method can be used to set IsSelected 
	*/
	public void setIsSelected(Boolean isSelected){
		this.isSelected=isSelected;
	}
	
	/**
	*<br>This method can be used to get IsSelected 
	*/
	public Boolean getIsSelected(){
		return this.isSelected;
	}
	
	/**
	*<br>This method can be used to set Config 
	*/
	public void setConfig(String config){
		this.config=config;
	}
	
	/**
	*<br>This method can be used to get Config 
	*/
	public String getConfig(){
		return this.config;
	}
	
	/**
	*<br>This method can be used to set CreatedBy 
	*/
	public void setCreatedBy(Long createdBy){
		this.createdBy=createdBy;
	}
	
	/**
	*<br>This method can be used to get CreatedBy 
	*/
	public Long getCreatedBy(){
		return this.createdBy;
	}
	
	/**
	*<br>This method can be used to set ModifiedBy 
	*/
	public void setModifiedBy(Long modifiedBy){
		this.modifiedBy=modifiedBy;
	}
	
	/**
	*<br>This method can be used to get ModifiedBy 
	*/
	public Long getModifiedBy(){
		return this.modifiedBy;
	}
	
	/**
	*<br>This method can be used to set CreatedDatetime 
	*/
	public void setCreatedDatetime(Long createdDatetime){
		this.createdDatetime=createdDatetime;
	}
	
	/**
	*<br>This method can be used to get CreatedDatetime 
	*/
	public Long getCreatedDatetime(){
		return this.createdDatetime;
	}
	
	/**
	*<br>This method can be used to set ModifiedDatetime 
	*/
	public void setModifiedDatetime(Long modifiedDatetime){
		this.modifiedDatetime=modifiedDatetime;
	}
	
	/**
	*<br>This method can be used to get ModifiedDatetime 
	*/
	public Long getModifiedDatetime(){
		return this.modifiedDatetime;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean){
		this.applicationIdBean=applicationIdBean;
	}
	public WebApplication getApplicationIdBean(){
		return this.applicationIdBean;
	}
	
	public void setCreatedByBean(MyUsers createdByBean){
		this.createdByBean=createdByBean;
	}
	public MyUsers getCreatedByBean(){
		return this.createdByBean;
	}
	
	public void setModifiedByBean(MyUsers modifiedByBean){
		this.modifiedByBean=modifiedByBean;
	}
	public MyUsers getModifiedByBean(){
		return this.modifiedByBean;
	}
	
	
	/**
	 * Wraps the single id-equality predicate in an all-of composite, which holds exactly when that
	 * one predicate holds.
	 */
	public static Predicate getPKPredicate(Long appThemeId){
		return(PredicateUtils.allPredicate(new Predicate[]{appThemeIdEqual(appThemeId)}));
	}
	
	/**
	 * Loads every column from a persistence Row; a null row leaves the object unchanged, and the
	 * relation beans are not touched, so updateRelations is needed afterwards to refresh them.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if (row==null){
			return;
		}
		// Compares against the original table name, so a row from another table is rejected before
		// any field is changed.
		if (!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's type; a value of another type throws
		// ClassCastException, and fields set before that point keep their new values.
		this.setAppThemeId((Long)row.get("APP_THEME_ID"));
		this.setApplicationId((Long)row.get("APPLICATION_ID"));
		this.setThemeName((String)row.get("THEME_NAME"));
		this.setThemeLinkName((String)row.get("THEME_LINK_NAME"));
		this.setFileId((Long)row.get("FILE_ID"));
		this.setIsSelected((Boolean)row.get("IS_SELECTED"));
		this.setConfig((String)row.get("CONFIG"));
		this.setCreatedBy((Long)row.get("CREATED_BY"));
		this.setModifiedBy((Long)row.get("MODIFIED_BY"));
		this.setCreatedDatetime((Long)row.get("CREATED_DATETIME"));
		this.setModifiedDatetime((Long)row.get("MODIFIED_DATETIME"));
	}
	
	/**
	 * Reads columns by position 0 to 10, in the same order used by get, toString and
	 * writeExternal; the table check throws IllegalArgumentException even though only SQLException
	 * is declared.
	 */
	public void update(EntityRow row) throws SQLException{
		if (row !=null){
			if (!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present all fields are overwritten, including with nulls;
			// otherwise only the present positions are applied.
			if (row.allColumnValuesPresent()){
				this.setAppThemeId((Long)row.get(0));
				this.setApplicationId((Long)row.get(1));
				this.setThemeName((String)row.get(2));
				this.setThemeLinkName((String)row.get(3));
				this.setFileId((Long)row.get(4));
				this.setIsSelected((Boolean)row.get(5));
				this.setConfig((String)row.get(6));
				this.setCreatedBy((Long)row.get(7));
				this.setModifiedBy((Long)row.get(8));
				this.setCreatedDatetime((Long)row.get(9));
				this.setModifiedDatetime((Long)row.get(10));
			}else{
				// Partial rows merge into the current state: a row carrying only position 6
				// changes config and leaves the other ten fields as they were.
				if(row.isColumnValuePresent(0)){
					this.setAppThemeId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setApplicationId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setThemeName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					this.setThemeLinkName((String)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					this.setFileId((Long)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					this.setIsSelected((Boolean)row.get(5));
				}
				if(row.isColumnValuePresent(6)){
					this.setConfig((String)row.get(6));
				}
				if(row.isColumnValuePresent(7)){
					this.setCreatedBy((Long)row.get(7));
				}
				if(row.isColumnValuePresent(8)){
					this.setModifiedBy((Long)row.get(8));
				}
				if(row.isColumnValuePresent(9)){
					this.setCreatedDatetime((Long)row.get(9));
				}
				if(row.isColumnValuePresent(10)){
					this.setModifiedDatetime((Long)row.get(10));
				}
			}
		}
	}
	
	/**
	 * For each of the three foreign keys it looks up the referenced object in parentDataSet,
	 * stores it in the matching bean field and records the link in the dataset's relation index
	 * under the column name.
	 */
	public void updateRelations(){
		WebApplication appThemeFkEntity=null;
		// A null foreign-key value skips the lookup, and a value whose row is not in the dataset
		// leaves the bean field as it was; neither case clears an earlier bean.
		if(this.applicationId!=null){
			// When APPLICATION_ID is the referenced table's primary key, the lookup goes by entity
			// key; otherwise it falls back to a predicate search on that column.
			if (WebApplication.isPrimaryKey("APPLICATION_ID")){
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(applicationId);
				appThemeFkEntity=(WebApplication)parentDataSet.getEntity("WebApplication",key);
			}else{
				BeanPredicate appThemeFkPredicate=WebApplication.applicationIdEqual(this.applicationId);
				appThemeFkEntity=(WebApplication)parentDataSet.getEntity(appThemeFkPredicate);
			}
		}
		// The relation index is updated only when a referenced row was found, so the dataset
		// records a link only between objects it actually holds.
		if(appThemeFkEntity!=null){
			this.setApplicationIdBean(appThemeFkEntity);
			parentDataSet.updateRelationIndex(appThemeFkEntity,this,"APPLICATION_ID");
		}
		// CREATED_BY refers to MyUsers.USER_ID, the same pairing used by getCreatedByJoin.
		MyUsers appThemeFk2Entity=null;
		if(this.createdBy!=null){
			if (MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(createdBy);
				appThemeFk2Entity=(MyUsers)parentDataSet.getEntity("MyUsers",key);
			}else{
				BeanPredicate appThemeFk2Predicate=MyUsers.userIdEqual(this.createdBy);
				appThemeFk2Entity=(MyUsers)parentDataSet.getEntity(appThemeFk2Predicate);
			}
		}
		if(appThemeFk2Entity!=null){
			this.setCreatedByBean(appThemeFk2Entity);
			parentDataSet.updateRelationIndex(appThemeFk2Entity,this,"CREATED_BY");
		}
		// MODIFIED_BY resolves the same way as CREATED_BY, into its own bean field and under its
		// own index name.
		MyUsers appThemeFk3Entity=null;
		if(this.modifiedBy!=null){
			if (MyUsers.isPrimaryKey("USER_ID")){
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(modifiedBy);
				appThemeFk3Entity=(MyUsers)parentDataSet.getEntity("MyUsers",key);
			}else{
				BeanPredicate appThemeFk3Predicate=MyUsers.userIdEqual(this.modifiedBy);
				appThemeFk3Entity=(MyUsers)parentDataSet.getEntity(appThemeFk3Predicate);
			}
		}
		if(appThemeFk3Entity!=null){
			this.setModifiedByBean(appThemeFk3Entity);
			parentDataSet.updateRelationIndex(appThemeFk3Entity,this,"MODIFIED_BY");
		}
	}
	
	/**
	* Comparator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater than, 6 less or equal,
	* 7 less than, 8 in, 9 not in, 10 starts with, 11 ends with, 12 contains, 13 not contains
	*/
	public boolean evaluate(String columnName,Object value,int comparator){
		// Dispatches on the column name first and the comparator second; for example
		// ("THEME_NAME","Dark",10) calls BeanPredicateUtil.startsWith with the current theme name
		// and "Dark".
		if ("APP_THEME_ID".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(this.getAppThemeId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getAppThemeId(),value);
				case 4:
				// Ordering comparisons cast value to the column's type, so passing an Integer for
				// a Long column throws ClassCastException here, while codes 0 and 1 take the value
				// uncast and 8 and 9 cast it to a Collection.
				return BeanPredicateUtil.greaterThanOrEqual(this.getAppThemeId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getAppThemeId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getAppThemeId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getAppThemeId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(this.getAppThemeId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getAppThemeId(),(Collection)value);
			}
		}else if ("APPLICATION_ID".equals(columnName)){
			switch(comparator){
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
		}else if ("THEME_NAME".equals(columnName)){
			// Text columns accept the four substring codes 10 to 13 in addition to the equality,
			// ordering and membership codes.
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(this.getThemeName(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getThemeName(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getThemeName(),(String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getThemeName(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getThemeName(),(String)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getThemeName(),(String)value);
				case 8:
				return BeanPredicateUtil.in(this.getThemeName(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getThemeName(),(Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(this.getThemeName(),(String)value);
				case 11:
				return BeanPredicateUtil.endsWith(this.getThemeName(),(String)value);
				case 12:
				return BeanPredicateUtil.contains(this.getThemeName(),(String)value);
				case 13:
				return BeanPredicateUtil.notContains(this.getThemeName(),(String)value);
			}
		}else if ("THEME_LINK_NAME".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(this.getThemeLinkName(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getThemeLinkName(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getThemeLinkName(),(String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getThemeLinkName(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getThemeLinkName(),(String)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getThemeLinkName(),(String)value);
				case 8:
				return BeanPredicateUtil.in(this.getThemeLinkName(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getThemeLinkName(),(Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(this.getThemeLinkName(),(String)value);
				case 11:
				return BeanPredicateUtil.endsWith(this.getThemeLinkName(),(String)value);
				case 12:
				return BeanPredicateUtil.contains(this.getThemeLinkName(),(String)value);
				case 13:
				return BeanPredicateUtil.notContains(this.getThemeLinkName(),(String)value);
			}
		}else if ("FILE_ID".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(this.getFileId(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getFileId(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),(Long)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getFileId(),(Long)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),(Long)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getFileId(),(Long)value);
				case 8:
				return BeanPredicateUtil.in(this.getFileId(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getFileId(),(Collection)value);
			}
		}else if ("IS_SELECTED".equals(columnName)){
			// Only codes 0, 1, 8 and 9 are handled for IS_SELECTED; an ordering or substring code
			// falls through to false.
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(this.getIsSelected(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getIsSelected(),value);
				case 8:
				return BeanPredicateUtil.in(this.getIsSelected(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getIsSelected(),(Collection)value);
			}
		}else if ("CONFIG".equals(columnName)){
			switch(comparator){
				case 0:
				return BeanPredicateUtil.equal(this.getConfig(),value);
				case 1:
				return BeanPredicateUtil.notEqual(this.getConfig(),value);
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getConfig(),(String)value);
				case 5:
				return BeanPredicateUtil.greaterThan(this.getConfig(),(String)value);
				case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getConfig(),(String)value);
				case 7:
				return BeanPredicateUtil.lessThan(this.getConfig(),(String)value);
				case 8:
				return BeanPredicateUtil.in(this.getConfig(),(Collection)value);
				case 9:
				return BeanPredicateUtil.notIn(this.getConfig(),(Collection)value);
				case 10:
				return BeanPredicateUtil.startsWith(this.getConfig(),(String)value);
				case 11:
				return BeanPredicateUtil.endsWith(this.getConfig(),(String)value);
				case 12:
				return BeanPredicateUtil.contains(this.getConfig(),(String)value);
				case 13:
				return BeanPredicateUtil.notContains(this.getConfig(),(String)value);
			}
		}else if ("CREATED_BY".equals(columnName)){
			switch(comparator){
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
		}else if ("MODIFIED_BY".equals(columnName)){
			switch(comparator){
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
		}else if ("CREATED_DATETIME".equals(columnName)){
			switch(comparator){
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
		}else if ("MODIFIED_DATETIME".equals(columnName)){
			switch(comparator){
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
		// Reached for an unknown column or for a code the column's switch lacks, such as 2 or 3
		// anywhere, or 10 on a numeric column, so such a test always yields false.
		return false;
	}
	
	/**
	 * Equality rests on appThemeId alone: two themes with the same id are equal whatever their
	 * other columns hold, and two themes whose ids are both null are also equal.
	 */
	public boolean equals(Object object){
		if(object ==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof App_Themes)){
			return false;
		}
		App_Themes passedApp_Themes=(App_Themes)object;			
		// The null flags split the cases: both non-null compares the values, exactly one null is
		// unequal, and both null falls through to true.
		boolean isPassedAppThemeIdNull=(passedApp_Themes.getAppThemeId()==null)?true:false;
		boolean isThisAppThemeIdNull=(this.appThemeId==null)?true:false;
		if(!isPassedAppThemeIdNull && !isThisAppThemeIdNull){
			if (!passedApp_Themes.getAppThemeId().equals(this.appThemeId)){
				return false;
			}
		}
		else if(isPassedAppThemeIdNull!=isThisAppThemeIdNull){
			return false;
		}
		return true;
	}
	
	/**
	 * Adds the id's hash to the starting -1 and caches the sum; for id 42 the result is 41, and a
	 * null id returns -1 without caching, so a later id is still picked up.
	 */
	public int hashCode(){
		if(hashCode==-1){
			// Once a non-null id has been hashed, the cached value is kept even if setAppThemeId
			// is called later.
			if(appThemeId!=null){
				hashCode+=appThemeId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Lists the table name and all eleven columns in their fixed order, printing null for absent
	 * values, for example App_Themes={APP_THEME_ID=42,APPLICATION_ID=null,...}.
	 */
	public String toString(){
		String equal="=", comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("APP_THEME_ID").append(equal).append(getAppThemeId());
		sb.append(comma);
		sb.append("APPLICATION_ID").append(equal).append(getApplicationId());
		sb.append(comma);
		sb.append("THEME_NAME").append(equal).append(getThemeName());
		sb.append(comma);
		sb.append("THEME_LINK_NAME").append(equal).append(getThemeLinkName());
		sb.append(comma);
		sb.append("FILE_ID").append(equal).append(getFileId());
		sb.append(comma);
		sb.append("IS_SELECTED").append(equal).append(getIsSelected());
		sb.append(comma);
		sb.append("CONFIG").append(equal).append(getConfig());
		sb.append(comma);
		sb.append("CREATED_BY").append(equal).append(getCreatedBy());
		sb.append(comma);
		sb.append("MODIFIED_BY").append(equal).append(getModifiedBy());
		sb.append(comma);
		sb.append("CREATED_DATETIME").append(equal).append(getCreatedDatetime());
		sb.append(comma);
		sb.append("MODIFIED_DATETIME").append(equal).append(getModifiedDatetime());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each of the eleven fields in the fixed column order: the marker byte 112 alone for
	 * null, or 115 followed by the value; parentDataSet and the relation beans are not written.
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		if(appThemeId==null){
			out.writeByte(112);
			}else{
			out.writeByte(115);
			out.writeLong(this.appThemeId);
		}
		if(applicationId==null){
			out.writeByte(112);
			}else{
			out.writeByte(115);
			out.writeLong(this.applicationId);
		}
		if(themeName==null){
			out.writeByte(112);
			}else{
			out.writeByte(115);
			// writeUTF throws UTFDataFormatException when the encoded string exceeds 65535 bytes,
			// so a very long theme name, link name or config cannot be written this way.
			out.writeUTF(this.themeName);
		}
		if(themeLinkName==null){
			out.writeByte(112);
			}else{
			out.writeByte(115);
			out.writeUTF(this.themeLinkName);
		}
		if(fileId==null){
			out.writeByte(112);
			}else{
			out.writeByte(115);
			out.writeLong(this.fileId);
		}
		if(isSelected==null){
			out.writeByte(112);
			}else{
			out.writeByte(115);
			// The Boolean is unboxed here, which is why it sits inside the non-null branch.
			out.writeBoolean(this.isSelected);
		}
		if(config==null){
			out.writeByte(112);
			}else{
			out.writeByte(115);
			out.writeUTF(this.config);
		}
		if(createdBy==null){
			out.writeByte(112);
			}else{
			out.writeByte(115);
			out.writeLong(this.createdBy);
		}
		if(modifiedBy==null){
			out.writeByte(112);
			}else{
			out.writeByte(115);
			out.writeLong(this.modifiedBy);
		}
		if(createdDatetime==null){
			out.writeByte(112);
			}else{
			out.writeByte(115);
			out.writeLong(this.createdDatetime);
		}
		if(modifiedDatetime==null){
			out.writeByte(112);
			}else{
			out.writeByte(115);
			out.writeLong(this.modifiedDatetime);
		}
	}
	
	/**
	 * Must read the fields in exactly the order writeExternal writes them; any mismatch shifts
	 * every later field onto the wrong bytes.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		// Any marker other than 112 is taken to mean that a value follows, and on 112 the field is
		// left as it was, which is null on an object made by the no-argument constructor.
		if(in.readByte() != 112){
				this.appThemeId=in.readLong();
		}
		if(in.readByte() != 112){
				this.applicationId=in.readLong();
		}
		if(in.readByte() != 112){
				this.themeName=in.readUTF();
		}
		if(in.readByte() != 112){
				this.themeLinkName=in.readUTF();
		}
		if(in.readByte() != 112){
				this.fileId=in.readLong();
		}
		if(in.readByte() != 112){
				this.isSelected=in.readBoolean();
		}
		if(in.readByte() != 112){
				this.config=in.readUTF();
		}
		if(in.readByte() != 112){
				this.createdBy=in.readLong();
		}
		if(in.readByte() != 112){
				this.modifiedBy=in.readLong();
		}
		if(in.readByte() != 112){
				this.createdDatetime=in.readLong();
		}
		if(in.readByte() != 112){
				this.modifiedDatetime=in.readLong();
		}
	}
	
	/**
	 * Each factory pairs this table, one column and a comparator code from the list documented on
	 * evaluate, so evaluate can apply the resulting predicate to an entity in memory.
	 */
	public static BeanPredicate appThemeIdEqual(Long appThemeId){
		return new BeanPredicate("App_Themes","APP_THEME_ID",appThemeId,0);
	}
	public static BeanPredicate appThemeIdGreaterThanOrEqual(Long appThemeId){
		return new BeanPredicate("App_Themes","APP_THEME_ID",appThemeId,4);
	}
	public static BeanPredicate appThemeIdGreaterThan(Long appThemeId){
		return new BeanPredicate("App_Themes","APP_THEME_ID",appThemeId,5);
	}
	/**
	 * The In and NotIn factories take a List, matching the Collection cast that codes 8 and 9 use
	 * in evaluate.
	 */
	public static BeanPredicate appThemeIdIn(List<Long> appThemeId){
		return new BeanPredicate("App_Themes","APP_THEME_ID",appThemeId,8);
	}
	public static BeanPredicate appThemeIdLessThanOrEqual(Long appThemeId){
		return new BeanPredicate("App_Themes","APP_THEME_ID",appThemeId,6);
	}
	public static BeanPredicate appThemeIdLessThan(Long appThemeId){
		return new BeanPredicate("App_Themes","APP_THEME_ID",appThemeId,7);
	}
	public static BeanPredicate appThemeIdNotEqual(Long appThemeId){
		return new BeanPredicate("App_Themes","APP_THEME_ID",appThemeId,1);
	}
	public static BeanPredicate appThemeIdNotIn(List<Long> appThemeId){
		return new BeanPredicate("App_Themes","APP_THEME_ID",appThemeId,9);
	}
	public static BeanPredicate applicationIdEqual(Long applicationId){
		return new BeanPredicate("App_Themes","APPLICATION_ID",applicationId,0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
		return new BeanPredicate("App_Themes","APPLICATION_ID",applicationId,4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId){
		return new BeanPredicate("App_Themes","APPLICATION_ID",applicationId,5);
	}
	public static BeanPredicate applicationIdIn(List<Long> applicationId){
		return new BeanPredicate("App_Themes","APPLICATION_ID",applicationId,8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
		return new BeanPredicate("App_Themes","APPLICATION_ID",applicationId,6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId){
		return new BeanPredicate("App_Themes","APPLICATION_ID",applicationId,7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId){
		return new BeanPredicate("App_Themes","APPLICATION_ID",applicationId,1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
		return new BeanPredicate("App_Themes","APPLICATION_ID",applicationId,9);
	}
	/**
	 * Text columns get substring, equality and membership factories but no ordering ones, although
	 * evaluate itself would accept codes 4 to 7 for them.
	 */
	public static BeanPredicate themeNameContains(String themeName){
		return new BeanPredicate("App_Themes","THEME_NAME",themeName,12);
	}
	public static BeanPredicate themeNameEndsWith(String themeName){
		return new BeanPredicate("App_Themes","THEME_NAME",themeName,11);
	}
	public static BeanPredicate themeNameNotContains(String themeName){
		return new BeanPredicate("App_Themes","THEME_NAME",themeName,13);
	}
	public static BeanPredicate themeNameStartsWith(String themeName){
		return new BeanPredicate("App_Themes","THEME_NAME",themeName,10);
	}
	public static BeanPredicate themeNameEqual(String themeName){
		return new BeanPredicate("App_Themes","THEME_NAME",themeName,0);
	}
	public static BeanPredicate themeNameIn(List<String> themeName){
		return new BeanPredicate("App_Themes","THEME_NAME",themeName,8);
	}
	public static BeanPredicate themeNameNotEqual(String themeName){
		return new BeanPredicate("App_Themes","THEME_NAME",themeName,1);
	}
	public static BeanPredicate themeNameNotIn(List<String> themeName){
		return new BeanPredicate("App_Themes","THEME_NAME",themeName,9);
	}
	public static BeanPredicate themeLinkNameContains(String themeLinkName){
		return new BeanPredicate("App_Themes","THEME_LINK_NAME",themeLinkName,12);
	}
	public static BeanPredicate themeLinkNameEndsWith(String themeLinkName){
		return new BeanPredicate("App_Themes","THEME_LINK_NAME",themeLinkName,11);
	}
	public static BeanPredicate themeLinkNameNotContains(String themeLinkName){
		return new BeanPredicate("App_Themes","THEME_LINK_NAME",themeLinkName,13);
	}
	public static BeanPredicate themeLinkNameStartsWith(String themeLinkName){
		return new BeanPredicate("App_Themes","THEME_LINK_NAME",themeLinkName,10);
	}
	public static BeanPredicate themeLinkNameEqual(String themeLinkName){
		return new BeanPredicate("App_Themes","THEME_LINK_NAME",themeLinkName,0);
	}
	public static BeanPredicate themeLinkNameIn(List<String> themeLinkName){
		return new BeanPredicate("App_Themes","THEME_LINK_NAME",themeLinkName,8);
	}
	public static BeanPredicate themeLinkNameNotEqual(String themeLinkName){
		return new BeanPredicate("App_Themes","THEME_LINK_NAME",themeLinkName,1);
	}
	public static BeanPredicate themeLinkNameNotIn(List<String> themeLinkName){
		return new BeanPredicate("App_Themes","THEME_LINK_NAME",themeLinkName,9);
	}
	public static BeanPredicate fileIdEqual(Long fileId){
		return new BeanPredicate("App_Themes","FILE_ID",fileId,0);
	}
	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId){
		return new BeanPredicate("App_Themes","FILE_ID",fileId,4);
	}
	public static BeanPredicate fileIdGreaterThan(Long fileId){
		return new BeanPredicate("App_Themes","FILE_ID",fileId,5);
	}
	public static BeanPredicate fileIdIn(List<Long> fileId){
		return new BeanPredicate("App_Themes","FILE_ID",fileId,8);
	}
	public static BeanPredicate fileIdLessThanOrEqual(Long fileId){
		return new BeanPredicate("App_Themes","FILE_ID",fileId,6);
	}
	public static BeanPredicate fileIdLessThan(Long fileId){
		return new BeanPredicate("App_Themes","FILE_ID",fileId,7);
	}
	public static BeanPredicate fileIdNotEqual(Long fileId){
		return new BeanPredicate("App_Themes","FILE_ID",fileId,1);
	}
	public static BeanPredicate fileIdNotIn(List<Long> fileId){
		return new BeanPredicate("App_Themes","FILE_ID",fileId,9);
	}
	/**
	 * Only equality and membership factories exist for IS_SELECTED, the same four codes its branch
	 * in evaluate handles.
	 */
	public static BeanPredicate isSelectedEqual(Boolean isSelected){
		return new BeanPredicate("App_Themes","IS_SELECTED",isSelected,0);
	}
	public static BeanPredicate isSelectedIn(List<Boolean> isSelected){
		return new BeanPredicate("App_Themes","IS_SELECTED",isSelected,8);
	}
	public static BeanPredicate isSelectedNotEqual(Boolean isSelected){
		return new BeanPredicate("App_Themes","IS_SELECTED",isSelected,1);
	}
	public static BeanPredicate isSelectedNotIn(List<Boolean> isSelected){
		return new BeanPredicate("App_Themes","IS_SELECTED",isSelected,9);
	}
	public static BeanPredicate configContains(String config){
		return new BeanPredicate("App_Themes","CONFIG",config,12);
	}
	public static BeanPredicate configEndsWith(String config){
		return new BeanPredicate("App_Themes","CONFIG",config,11);
	}
	public static BeanPredicate configNotContains(String config){
		return new BeanPredicate("App_Themes","CONFIG",config,13);
	}
	public static BeanPredicate configStartsWith(String config){
		return new BeanPredicate("App_Themes","CONFIG",config,10);
	}
	public static BeanPredicate configEqual(String config){
		return new BeanPredicate("App_Themes","CONFIG",config,0);
	}
	public static BeanPredicate configIn(List<String> config){
		return new BeanPredicate("App_Themes","CONFIG",config,8);
	}
	public static BeanPredicate configNotEqual(String config){
		return new BeanPredicate("App_Themes","CONFIG",config,1);
	}
	public static BeanPredicate configNotIn(List<String> config){
		return new BeanPredicate("App_Themes","CONFIG",config,9);
	}
	public static BeanPredicate createdByEqual(Long createdBy){
		return new BeanPredicate("App_Themes","CREATED_BY",createdBy,0);
	}
	public static BeanPredicate createdByGreaterThanOrEqual(Long createdBy){
		return new BeanPredicate("App_Themes","CREATED_BY",createdBy,4);
	}
	public static BeanPredicate createdByGreaterThan(Long createdBy){
		return new BeanPredicate("App_Themes","CREATED_BY",createdBy,5);
	}
	public static BeanPredicate createdByIn(List<Long> createdBy){
		return new BeanPredicate("App_Themes","CREATED_BY",createdBy,8);
	}
	public static BeanPredicate createdByLessThanOrEqual(Long createdBy){
		return new BeanPredicate("App_Themes","CREATED_BY",createdBy,6);
	}
	public static BeanPredicate createdByLessThan(Long createdBy){
		return new BeanPredicate("App_Themes","CREATED_BY",createdBy,7);
	}
	public static BeanPredicate createdByNotEqual(Long createdBy){
		return new BeanPredicate("App_Themes","CREATED_BY",createdBy,1);
	}
	public static BeanPredicate createdByNotIn(List<Long> createdBy){
		return new BeanPredicate("App_Themes","CREATED_BY",createdBy,9);
	}
	public static BeanPredicate modifiedByEqual(Long modifiedBy){
		return new BeanPredicate("App_Themes","MODIFIED_BY",modifiedBy,0);
	}
	public static BeanPredicate modifiedByGreaterThanOrEqual(Long modifiedBy){
		return new BeanPredicate("App_Themes","MODIFIED_BY",modifiedBy,4);
	}
	public static BeanPredicate modifiedByGreaterThan(Long modifiedBy){
		return new BeanPredicate("App_Themes","MODIFIED_BY",modifiedBy,5);
	}
	public static BeanPredicate modifiedByIn(List<Long> modifiedBy){
		return new BeanPredicate("App_Themes","MODIFIED_BY",modifiedBy,8);
	}
	public static BeanPredicate modifiedByLessThanOrEqual(Long modifiedBy){
		return new BeanPredicate("App_Themes","MODIFIED_BY",modifiedBy,6);
	}
	public static BeanPredicate modifiedByLessThan(Long modifiedBy){
		return new BeanPredicate("App_Themes","MODIFIED_BY",modifiedBy,7);
	}
	public static BeanPredicate modifiedByNotEqual(Long modifiedBy){
		return new BeanPredicate("App_Themes","MODIFIED_BY",modifiedBy,1);
	}
	public static BeanPredicate modifiedByNotIn(List<Long> modifiedBy){
		return new BeanPredicate("App_Themes","MODIFIED_BY",modifiedBy,9);
	}
	public static BeanPredicate createdDatetimeEqual(Long createdDatetime){
		return new BeanPredicate("App_Themes","CREATED_DATETIME",createdDatetime,0);
	}
	public static BeanPredicate createdDatetimeGreaterThanOrEqual(Long createdDatetime){
		return new BeanPredicate("App_Themes","CREATED_DATETIME",createdDatetime,4);
	}
	public static BeanPredicate createdDatetimeGreaterThan(Long createdDatetime){
		return new BeanPredicate("App_Themes","CREATED_DATETIME",createdDatetime,5);
	}
	public static BeanPredicate createdDatetimeIn(List<Long> createdDatetime){
		return new BeanPredicate("App_Themes","CREATED_DATETIME",createdDatetime,8);
	}
	public static BeanPredicate createdDatetimeLessThanOrEqual(Long createdDatetime){
		return new BeanPredicate("App_Themes","CREATED_DATETIME",createdDatetime,6);
	}
	public static BeanPredicate createdDatetimeLessThan(Long createdDatetime){
		return new BeanPredicate("App_Themes","CREATED_DATETIME",createdDatetime,7);
	}
	public static BeanPredicate createdDatetimeNotEqual(Long createdDatetime){
		return new BeanPredicate("App_Themes","CREATED_DATETIME",createdDatetime,1);
	}
	public static BeanPredicate createdDatetimeNotIn(List<Long> createdDatetime){
		return new BeanPredicate("App_Themes","CREATED_DATETIME",createdDatetime,9);
	}
	public static BeanPredicate modifiedDatetimeEqual(Long modifiedDatetime){
		return new BeanPredicate("App_Themes","MODIFIED_DATETIME",modifiedDatetime,0);
	}
	public static BeanPredicate modifiedDatetimeGreaterThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("App_Themes","MODIFIED_DATETIME",modifiedDatetime,4);
	}
	public static BeanPredicate modifiedDatetimeGreaterThan(Long modifiedDatetime){
		return new BeanPredicate("App_Themes","MODIFIED_DATETIME",modifiedDatetime,5);
	}
	public static BeanPredicate modifiedDatetimeIn(List<Long> modifiedDatetime){
		return new BeanPredicate("App_Themes","MODIFIED_DATETIME",modifiedDatetime,8);
	}
	public static BeanPredicate modifiedDatetimeLessThanOrEqual(Long modifiedDatetime){
		return new BeanPredicate("App_Themes","MODIFIED_DATETIME",modifiedDatetime,6);
	}
	public static BeanPredicate modifiedDatetimeLessThan(Long modifiedDatetime){
		return new BeanPredicate("App_Themes","MODIFIED_DATETIME",modifiedDatetime,7);
	}
	public static BeanPredicate modifiedDatetimeNotEqual(Long modifiedDatetime){
		return new BeanPredicate("App_Themes","MODIFIED_DATETIME",modifiedDatetime,1);
	}
	public static BeanPredicate modifiedDatetimeNotIn(List<Long> modifiedDatetime){
		return new BeanPredicate("App_Themes","MODIFIED_DATETIME",modifiedDatetime,9);
	}
	/**
	 * Joins WebApplication as the base table to App_Themes, matching APPLICATION_ID on both sides;
	 * joinType is passed straight to the Join.
	 */
	public static Join getApplicationIdJoin(int joinType){
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"APPLICATION_ID"};
		return new Join("WebApplication","App_Themes",baseColumns,refColumns,joinType);
	}
	/**
	 * Same column pairing as getApplicationIdJoin, but with App_Themes as the base table and
	 * WebApplication as the referenced one.
	 */
	public static Join getReversedApplicationIdJoin(int joinType){
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"APPLICATION_ID"};
		return new Join("App_Themes","WebApplication",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias leaves that table unaliased; baseTableAlias applies to WebApplication
	 * and refTableAlias to App_Themes.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"APPLICATION_ID"};
		Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty())?new Table("WebApplication"):new Table("WebApplication", baseTableAlias);
		Table refTable=(refTableAlias == null || refTableAlias.isEmpty())?new Table("App_Themes"):new Table("App_Themes", refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Aliases follow the base and referenced roles rather than the table names, so here
	 * baseTableAlias names App_Themes and refTableAlias names WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"APPLICATION_ID"};
		Table refTable=(refTableAlias == null || refTableAlias.isEmpty())?new Table("WebApplication"):new Table("WebApplication", refTableAlias);
		Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty())?new Table("App_Themes"):new Table("App_Themes", baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Links MyUsers.USER_ID to App_Themes.CREATED_BY, the same pairing that updateRelations uses
	 * for createdByBean.
	 */
	public static Join getCreatedByJoin(int joinType){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};
		return new Join("MyUsers","App_Themes",baseColumns,refColumns,joinType);
	}
	/**
	 * Reverses the direction so App_Themes is the base table, with CREATED_BY matched to
	 * MyUsers.USER_ID.
	 */
	public static Join getReversedCreatedByJoin(int joinType){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"CREATED_BY"};
		return new Join("App_Themes","MyUsers",baseColumns,refColumns,joinType);
	}
	/**
	 * The alias overloads let the CREATED_BY and MODIFIED_BY joins to MyUsers appear in one query
	 * with different aliases for that table.
	 */
	public static Join getCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"CREATED_BY"};
		Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers", baseTableAlias);
		Table refTable=(refTableAlias == null || refTableAlias.isEmpty())?new Table("App_Themes"):new Table("App_Themes", refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedCreatedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"CREATED_BY"};
		Table refTable=(refTableAlias == null || refTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers", refTableAlias);
		Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty())?new Table("App_Themes"):new Table("App_Themes", baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Links MyUsers.USER_ID to App_Themes.MODIFIED_BY, the same pairing that updateRelations uses
	 * for modifiedByBean.
	 */
	public static Join getModifiedByJoin(int joinType){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};
		return new Join("MyUsers","App_Themes",baseColumns,refColumns,joinType);
	}
	public static Join getReversedModifiedByJoin(int joinType){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"MODIFIED_BY"};
		return new Join("App_Themes","MyUsers",baseColumns,refColumns,joinType);
	}
	public static Join getModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"USER_ID"};
		String[] refColumns={"MODIFIED_BY"};
		Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers", baseTableAlias);
		Table refTable=(refTableAlias == null || refTableAlias.isEmpty())?new Table("App_Themes"):new Table("App_Themes", refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * As with the other reversed builders, baseTableAlias is applied to App_Themes and
	 * refTableAlias to MyUsers.
	 */
	public static Join getReversedModifiedByJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"USER_ID"};
		String[] baseColumns={"MODIFIED_BY"};
		Table refTable=(refTableAlias == null || refTableAlias.isEmpty())?new Table("MyUsers"):new Table("MyUsers", refTableAlias);
		Table baseTable=(baseTableAlias == null || baseTableAlias.isEmpty())?new Table("App_Themes"):new Table("App_Themes", baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	
}
