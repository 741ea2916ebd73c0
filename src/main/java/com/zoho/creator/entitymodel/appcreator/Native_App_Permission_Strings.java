/*
 * Maps one row of the Native_App_Permission_Strings table to an in-memory entity with six columns,
 * keyed by PERMISSION_STRINGS_ENTRY_ID and linked to a WebApplication row through APPLICATION_ID.
 * Values arrive through the two update methods or the copy constructor. Callers read them back by
 * column name through get, and evaluate tests them against integer comparator codes, the same
 * codes the static BeanPredicate factories emit. Once fields are loaded, updateRelations finds the
 * referenced WebApplication in the owning EntityDataSet and records the link there. Identity rests
 * on the key column alone, and the entity also streams itself field by field through
 * Externalizable.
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
 * Entity for one table row; every column field stays null until it is set or loaded, and
 * parentDataSet must be set before updateRelations runs on an entity whose applicationId is
 * non-null.
 */
public class Native_App_Permission_Strings implements Entity,Externalizable {
	static final long serialVersionUID = -434254556;
	
	/**
	 * Cached hash where -1 means not yet computed; hashCode() adds the id's hash to this starting
	 * value, so an id of 5 caches 4.
	 */
	private int hashCode = -1;
	/**
	 * Data set that owns this entity; updateRelations looks up the WebApplication link through it
	 * and records the relation there.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * The public no-argument constructor is what Externalizable uses to rebuild an instance before
	 * readExternal fills it; the data set stays null until setParentDataSet is called.
	 */
	public Native_App_Permission_Strings() {
		hashCode = -1;
	}

	public Native_App_Permission_Strings(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the six column values but not applicationIdBean, and resets the cached hash, so the
	 * copy starts in the new data set with no resolved link until updateRelations runs on it.
	 */
	public Native_App_Permission_Strings(EntityDataSet  parentDataSet,Native_App_Permission_Strings copyFrom) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.permissionStringsEntryId =copyFrom.getPermissionStringsEntryId();
		this.applicationId =copyFrom.getApplicationId();
		this.appPlatform =copyFrom.getAppPlatform();
		this.authenticationType =copyFrom.getAuthenticationType();
		this.locale =copyFrom.getLocale();
		this.content =copyFrom.getContent();
		

	}

	/**
	 * Hashable key holding only the primary-key value, used with the data set's getEntity lookups;
	 * the hash is computed once in the constructor because the id is final.
	 */
	public static class NativeAppPermissionStringsEntityKey implements EntityKey{
			
					private final long permissionStringsEntryId;
					
					private final int hashCode;
					
					public NativeAppPermissionStringsEntityKey(long permissionStringsEntryId) {
							this.permissionStringsEntryId= permissionStringsEntryId;
										// Long.hashCode folds the high and low 32 bits together
										// with XOR, so an id of 7 hashes to 7.
										hashCode = Long.hashCode(permissionStringsEntryId);
						}

					@Override 
					public boolean equals(Object object){
						if(this == object ) {
							return true;
						}
						// Requires the exact same class rather than instanceof, so a key of
						// another entity type holding the same id never compares equal.
						if((object == null) || (getClass() != object.getClass()) ){
							return false;
						}
						NativeAppPermissionStringsEntityKey passedEntityKey = (NativeAppPermissionStringsEntityKey ) object;
						if(this.permissionStringsEntryId != passedEntityKey.permissionStringsEntryId)
								return false;
						return true;
					}
					@Override
					public int hashCode() {
							return hashCode;
					}
					
					@Override
					public String toString() {
							// Renders as the id in brackets, for example [42].
							StringBuilder builder = new StringBuilder();
										builder.append("[");
										builder.append(this.permissionStringsEntryId);
										builder.append("]");
							return builder.toString();
					}
		}

@Override 
	public Entity getCopy(EntityDataSet parentDataSet) {
		// Delegates to the copy constructor, so the returned entity carries the column values but
		// no resolved WebApplication bean.
		return new Native_App_Permission_Strings(parentDataSet,this);
	}
			 
	/**
	 * The same table name is checked by both update methods and is written into every predicate
	 * and join built below.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Native_App_Permission_Strings";
	}
	
	@Override
	public EntityDataSet getParentDataSet() {
		return this.parentDataSet;
	}
		
	/**
	 * Needed after no-argument construction or deserialization and before updateRelations, which
	 * dereferences parentDataSet whenever applicationId is non-null.
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	@Override 
	public EntityKey getPrimaryKey() {
		// The key constructor takes a primitive long, so this unboxes the id and throws
		// NullPointerException while the id is still null.
		return new Native_App_Permission_Strings.NativeAppPermissionStringsEntityKey(permissionStringsEntryId);
	}
	
	@Override 
	public Row getRowWithPK() {
		// Builds a row carrying only the key column, which is enough to identify this record
		// without its other values.
		Row row =new Row("Native_App_Permission_Strings");
		row.set("PERMISSION_STRINGS_ENTRY_ID",this.permissionStringsEntryId);
		return row;
	}
	
	@Override 
	public Criteria getPrimaryKeyCriteria() {
	Criteria pkCriteria =null;
	Column PERMISSION_STRINGS_ENTRY_IDColumn = new Column("Native_App_Permission_Strings","PERMISSION_STRINGS_ENTRY_ID" ); 
		// Comparator 0 is the same code that evaluate and the Equal factories use for equality, so
		// this criterion selects rows whose key equals this entity's id.
		pkCriteria =  new Criteria(PERMISSION_STRINGS_ENTRY_IDColumn,this.permissionStringsEntryId,0);
		return pkCriteria;
	}
		
	/**
	 * Key column names shared by getPKColumnDetails and isPrimaryKey; getPKColumnDetails hands out
	 * this array itself rather than a copy.
	 */
	private static String[] pkColumns = {"PERMISSION_STRINGS_ENTRY_ID"};
	
	private Long permissionStringsEntryId;
	private Long applicationId;
	private Integer appPlatform;
	private Integer authenticationType;
	private String locale;
	private String content;
	
	/**
	 * Resolved WebApplication for applicationId, set only by updateRelations or its setter;
	 * neither writeExternal nor the copy constructor carries it, so it is null after either.
	 */
	private WebApplication applicationIdBean;
	
	public static String[] getPKColumnDetails( ){
	return pkColumns;
	}

	/**
	 * Returns true only when every given name is a key column; with no arguments the loop never
	 * runs and the result is true, while the names PERMISSION_STRINGS_ENTRY_ID and APPLICATION_ID
	 * give false at the second name.
	 */
	public static boolean isPrimaryKey( String ...keys){
				for(int i=0;i<keys.length;i++){
						if(!ArrayUtils.contains(pkColumns,keys[i]))
							return false;
			}
			return true;
	}
	
			/**
			 * Maps a column name to its getter with case-sensitive matching; any other name,
			 * including null, returns null, which a caller can't tell apart from a column whose
			 * value is null.
			 */
			@Override
			public Object get(String columnName) {
				if("PERMISSION_STRINGS_ENTRY_ID".equals(columnName)) { 
					return getPermissionStringsEntryId();
				} 
				if("APPLICATION_ID".equals(columnName)) { 
					return getApplicationId();
				} 
				if("APP_PLATFORM".equals(columnName)) { 
					return getAppPlatform();
				} 
				if("AUTHENTICATION_TYPE".equals(columnName)) { 
					return getAuthenticationType();
				} 
				if("LOCALE".equals(columnName)) { 
					return getLocale();
				} 
				if("CONTENT".equals(columnName)) { 
					return getContent();
				} 
				return null;	
			}

	public void setPermissionStringsEntryId(Long permissionStringsEntryId){
		this.permissionStringsEntryId=permissionStringsEntryId;
	}

	public Long getPermissionStringsEntryId(){
		return this.permissionStringsEntryId;
	}

	public void setApplicationId(Long applicationId){
		this.applicationId=applicationId;
	}

	public Long getApplicationId(){
		return this.applicationId;
	}

	public void setAppPlatform(Integer appPlatform){
		this.appPlatform=appPlatform;
	}

	public Integer getAppPlatform(){
		return this.appPlatform;
	}

	public void setAuthenticationType(Integer authenticationType){
		this.authenticationType=authenticationType;
	}

	public Integer getAuthenticationType(){
		return this.authenticationType;
	}

	public void setLocale(String locale){
		this.locale=locale;
	}

	public String getLocale(){
		return this.locale;
	}

	public void setContent(String content){
		this.content=content;
	}

	public String getContent(){
		return this.content;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean){
		this.applicationIdBean=applicationIdBean;
	}

	public WebApplication getApplicationIdBean(){
		return this.applicationIdBean;
	}

	public static Predicate getPKPredicate(Long permissionStringsEntryId){
		// Wraps the single key predicate in an all-of predicate, so the result holds exactly when
		// the entry id equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{permissionStringsEntryIdEqual(permissionStringsEntryId)});
	}
	
		@Override
		public void update(Row row) throws DataAccessException,IllegalArgumentException 
		{
			// A null row is ignored and leaves every field as it was.
			if( row == null )
			{
				return ;
			}
			// The row's original table name must match exactly, otherwise IllegalArgumentException
			// is thrown before any field changes.
			if(!row.getOriginalTableName().equals(getTableNameInDataBase()) )
			{
				throw new IllegalArgumentException("Tablenames do not match");
			}
			// Every column is overwritten from the row by name; each cast throws
			// ClassCastException if the row holds a value of another type for that column.
			this.setPermissionStringsEntryId((  Long  )row.get("PERMISSION_STRINGS_ENTRY_ID"));
			this.setApplicationId((  Long  )row.get("APPLICATION_ID"));
			this.setAppPlatform((  Integer  )row.get("APP_PLATFORM"));
			this.setAuthenticationType((  Integer  )row.get("AUTHENTICATION_TYPE"));
			this.setLocale((  String  )row.get("LOCALE"));
			this.setContent((  String  )row.get("CONTENT"));
		}
		@Override
		public void update(EntityRow row) throws SQLException 
		{
			if( row == null )
			{
				return ;
			}
			if(!row.getTableName().equals(getTableNameInDataBase()) )
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0 to 5 follow the order PERMISSION_STRINGS_ENTRY_ID, APPLICATION_ID,
			// APP_PLATFORM, AUTHENTICATION_TYPE, LOCALE, CONTENT, and both branches below rely on
			// that order.
			if( row.allColumnValuesPresent()  ){

				this.setPermissionStringsEntryId((  Long  )row.get(0));
				this.setApplicationId((  Long  )row.get(1));
				this.setAppPlatform((  Integer  )row.get(2));
				this.setAuthenticationType((  Integer  )row.get(3));
				this.setLocale((  String  )row.get(4));
				this.setContent((  String  )row.get(5));
			
			} else { 
				// Partial row: only positions the row reports as present are copied, so fields for
				// absent columns keep their earlier values instead of becoming null.
				if(row.isColumnValuePresent(0)){
					 this.setPermissionStringsEntryId((  Long  )row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					 this.setApplicationId((  Long  )row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					 this.setAppPlatform((  Integer  )row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					 this.setAuthenticationType((  Integer  )row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					 this.setLocale((  String  )row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					 this.setContent((  String  )row.get(5));
				}
			}
		}
		@Override
		public void updateRelations()
		{
			
			WebApplication nativeAppPermissionStringsFkEntity = null;
							// With no application id there is nothing to resolve, and the bean is
							// left as it was.
							if(this.applicationId!=null){
				// Uses a direct key lookup when APPLICATION_ID is a WebApplication key column;
				// otherwise it searches the data set with an equality predicate on that column.
				if(WebApplication.isPrimaryKey( "APPLICATION_ID" ))
				{
					WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey( applicationId);
					nativeAppPermissionStringsFkEntity =(WebApplication) parentDataSet.getEntity("WebApplication",key);
				}else{
					BeanPredicate nativeAppPermissionStringsFkPredicate = WebApplication.applicationIdEqual(this.applicationId);
					nativeAppPermissionStringsFkEntity = (WebApplication) parentDataSet.getEntity(nativeAppPermissionStringsFkPredicate);
				}
			}
			// When no WebApplication is found, applicationIdBean keeps any earlier value and
			// nothing is added to the relation index.
			if(nativeAppPermissionStringsFkEntity != null ) 
			{
								this.setApplicationIdBean(nativeAppPermissionStringsFkEntity );
								// Records the pair in the data set's relation index under
								// APPLICATION_ID, after the bean itself is set.
								parentDataSet.updateRelationIndex(nativeAppPermissionStringsFkEntity,this,"APPLICATION_ID" );
							}
		}
		/**
		 * Tests one condition against this entity. Codes 0 and 1 are equal and not equal, codes 4
		 * to 7 are greater-or-equal, greater, less-or-equal and less, and codes 8 and 9 are in and
		 * not in a collection. Codes 10 to 13 are starts with, ends with, contains and not
		 * contains, for string columns only. Codes 2 and 3, string codes on numeric columns, and
		 * unknown column names all fall through to false.
		 */
		@Override 
		public  boolean evaluate(String columnName,Object columnValue,int comparator) {
			if( "PERMISSION_STRINGS_ENTRY_ID".equals( columnName ) ) {
				switch(comparator) {	
					case 0:
						// The equality codes pass the raw value without a cast, while the ordering
						// codes cast it to the column type and throw ClassCastException on a
						// mismatch, for example an Integer 5 given for this Long column.
						return BeanPredicateUtil.equal(this.getPermissionStringsEntryId() , columnValue);
					case 1:
						return BeanPredicateUtil.notEqual(this.getPermissionStringsEntryId() , columnValue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getPermissionStringsEntryId() , (Long)columnValue);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getPermissionStringsEntryId() , (Long)columnValue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getPermissionStringsEntryId() , (Long)columnValue);
					case 7:
						return BeanPredicateUtil.lessThan(this.getPermissionStringsEntryId(),(Long)columnValue);
					case 8:
						// Codes 8 and 9 need a Collection value; a single value here throws
						// ClassCastException.
						return BeanPredicateUtil.in(this.getPermissionStringsEntryId() , (Collection<?>)columnValue);
					case 9:
						return BeanPredicateUtil.notIn(this.getPermissionStringsEntryId() , (Collection<?>)columnValue);
				}

			} else if( "APPLICATION_ID".equals( columnName ) ) {
				switch(comparator) {	
					case 0:
						return BeanPredicateUtil.equal(this.getApplicationId() , columnValue);
					case 1:
						return BeanPredicateUtil.notEqual(this.getApplicationId() , columnValue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getApplicationId() , (Long)columnValue);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getApplicationId() , (Long)columnValue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getApplicationId() , (Long)columnValue);
					case 7:
						return BeanPredicateUtil.lessThan(this.getApplicationId(),(Long)columnValue);
					case 8:
						return BeanPredicateUtil.in(this.getApplicationId() , (Collection<?>)columnValue);
					case 9:
						return BeanPredicateUtil.notIn(this.getApplicationId() , (Collection<?>)columnValue);
				}

			} else if( "APP_PLATFORM".equals( columnName ) ) {
				switch(comparator) {	
					case 0:
						return BeanPredicateUtil.equal(this.getAppPlatform() , columnValue);
					case 1:
						return BeanPredicateUtil.notEqual(this.getAppPlatform() , columnValue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getAppPlatform() , (Integer)columnValue);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getAppPlatform() , (Integer)columnValue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getAppPlatform() , (Integer)columnValue);
					case 7:
						return BeanPredicateUtil.lessThan(this.getAppPlatform(),(Integer)columnValue);
					case 8:
						return BeanPredicateUtil.in(this.getAppPlatform() , (Collection<?>)columnValue);
					case 9:
						return BeanPredicateUtil.notIn(this.getAppPlatform() , (Collection<?>)columnValue);
				}

			} else if( "AUTHENTICATION_TYPE".equals( columnName ) ) {
				switch(comparator) {	
					case 0:
						return BeanPredicateUtil.equal(this.getAuthenticationType() , columnValue);
					case 1:
						return BeanPredicateUtil.notEqual(this.getAuthenticationType() , columnValue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getAuthenticationType() , (Integer)columnValue);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getAuthenticationType() , (Integer)columnValue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getAuthenticationType() , (Integer)columnValue);
					case 7:
						return BeanPredicateUtil.lessThan(this.getAuthenticationType(),(Integer)columnValue);
					case 8:
						return BeanPredicateUtil.in(this.getAuthenticationType() , (Collection<?>)columnValue);
					case 9:
						return BeanPredicateUtil.notIn(this.getAuthenticationType() , (Collection<?>)columnValue);
				}

			} else if( "LOCALE".equals( columnName ) ) {
				switch(comparator) {	
					case 0:
						return BeanPredicateUtil.equal(this.getLocale() , columnValue);
					case 1:
						return BeanPredicateUtil.notEqual(this.getLocale() , columnValue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getLocale() , (String)columnValue);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getLocale() , (String)columnValue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getLocale() , (String)columnValue);
					case 7:
						return BeanPredicateUtil.lessThan(this.getLocale(),(String)columnValue);
					case 8:
						return BeanPredicateUtil.in(this.getLocale() , (Collection<?>)columnValue);
					case 9:
						return BeanPredicateUtil.notIn(this.getLocale() , (Collection<?>)columnValue);
					// Only the two string columns accept the substring codes 10 to 13.
					case 10:
						return BeanPredicateUtil.startsWith(this.getLocale(),(String)columnValue);
					case 11:
						return BeanPredicateUtil.endsWith(this.getLocale(),(String)columnValue);
					case 12:
						return BeanPredicateUtil.contains(this.getLocale(),(String)columnValue);
					case 13:
						return BeanPredicateUtil.notContains(this.getLocale(),(String)columnValue);
				}

			} else if( "CONTENT".equals( columnName ) ) {
				switch(comparator) {	
					case 0:
						return BeanPredicateUtil.equal(this.getContent() , columnValue);
					case 1:
						return BeanPredicateUtil.notEqual(this.getContent() , columnValue);
					case 4:
						return BeanPredicateUtil.greaterThanOrEqual(this.getContent() , (String)columnValue);
					case 5:
						return BeanPredicateUtil.greaterThan(this.getContent() , (String)columnValue);
					case 6:
						return BeanPredicateUtil.lessThanOrEqual(this.getContent() , (String)columnValue);
					case 7:
						return BeanPredicateUtil.lessThan(this.getContent(),(String)columnValue);
					case 8:
						return BeanPredicateUtil.in(this.getContent() , (Collection<?>)columnValue);
					case 9:
						return BeanPredicateUtil.notIn(this.getContent() , (Collection<?>)columnValue);
					case 10:
						return BeanPredicateUtil.startsWith(this.getContent(),(String)columnValue);
					case 11:
						return BeanPredicateUtil.endsWith(this.getContent(),(String)columnValue);
					case 12:
						return BeanPredicateUtil.contains(this.getContent(),(String)columnValue);
					case 13:
						return BeanPredicateUtil.notContains(this.getContent(),(String)columnValue);
				}

			}
			// Reached for an unknown column name or for a comparator that the matched column
			// doesn't handle.
			return false;
		}
		/**
		 * Two entities are equal when their entry ids are equal or both null. The other five
		 * columns and the data set are ignored, so rows that differ only in content compare equal.
		 */
		@Override
		public boolean equals(Object object){
			if(object==null) {
				return false;
			}
			if(this == object) {
				return true;
			}
			if(!(object instanceof Native_App_Permission_Strings)){
				return false;
			}
			Native_App_Permission_Strings passedNative_App_Permission_Strings = (Native_App_Permission_Strings) object;
			boolean isPassedPermissionStringsEntryIdNull = passedNative_App_Permission_Strings.getPermissionStringsEntryId() == null;
			boolean isThisPermissionStringsEntryIdNull = this.permissionStringsEntryId == null;
			if(!isPassedPermissionStringsEntryIdNull && !isThisPermissionStringsEntryIdNull) {
				if(!passedNative_App_Permission_Strings.getPermissionStringsEntryId().equals(this.permissionStringsEntryId)) {
				return false;
				}
			} else if(isPassedPermissionStringsEntryIdNull != isThisPermissionStringsEntryIdNull){
				return false;
			}
			return true;
		}

		/**
		 * Caches the hash on the first call as -1 plus the id's hash, so id 1 caches 0 and id 5
		 * caches 4. An id whose hash is 0, such as 0, yields -1 again, so it is recomputed on each
		 * call with the same result, and a null id returns -1. setPermissionStringsEntryId does
		 * not reset the cache, so the id should not change once the entity sits in a hashed
		 * collection.
		 */
		@Override 
		public int hashCode(){
			if(this.hashCode == -1) {
				if(this.permissionStringsEntryId != null){
					this.hashCode += this.permissionStringsEntryId.hashCode();
				}
			}
			return this.hashCode;
		}
		
		/**
		 * Builds text such as
		 * Native_App_Permission_Strings={PERMISSION_STRINGS_ENTRY_ID=7,APPLICATION_ID=3,APP_PLATFORM=null,...};
		 * null fields print as null, and no comma follows CONTENT.
		 */
		@Override
		public String toString(){
			String equal ="=";
			String comma =",";
			StringBuilder sb = new StringBuilder();
			sb.append(getTableNameInDataBase());
			sb.append(equal);
			sb.append("{");
			sb.append("PERMISSION_STRINGS_ENTRY_ID");
			sb.append(equal);
			sb.append(getPermissionStringsEntryId());
			sb.append(comma);
			sb.append("APPLICATION_ID");
			sb.append(equal);
			sb.append(getApplicationId());
			sb.append(comma);
			sb.append("APP_PLATFORM");
			sb.append(equal);
			sb.append(getAppPlatform());
			sb.append(comma);
			sb.append("AUTHENTICATION_TYPE");
			sb.append(equal);
			sb.append(getAuthenticationType());
			sb.append(comma);
			sb.append("LOCALE");
			sb.append(equal);
			sb.append(getLocale());
			sb.append(comma);
			sb.append("CONTENT");
			sb.append(equal);
			sb.append(getContent());
			sb.append("}");
			return sb.toString();
		}
		
	/**
	 * Writes each field as a one-byte marker, either 'p' for null or 's' followed by the value, in
	 * a fixed order that readExternal reads back identically; adding, removing or reordering a
	 * field changes the stream format for both methods.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		 
						if(this.permissionStringsEntryId == null ) {
						  out.writeByte('p');
						} else { 
							out.writeByte('s');
							// The unboxing here can't meet null, because a null field takes the
							// other branch.
							out.writeLong(permissionStringsEntryId);
						}
			
				
						if(this.applicationId == null ) {
						  out.writeByte('p');
						} else { 
							out.writeByte('s');
							out.writeLong(applicationId);
						}
			
				
						if(this.appPlatform == null ) {
						  out.writeByte('p');
						} else { 
							out.writeByte('s');
							out.writeInt(appPlatform);
						}
			
				
						if(this.authenticationType == null ) {
						  out.writeByte('p');
						} else { 
							out.writeByte('s');
							out.writeInt(authenticationType);
						}
			
				
						if(this.locale == null ) {
						  out.writeByte('p');
						} else { 
							out.writeByte('s');
							// writeUTF stores modified UTF-8 behind a two-byte length, so a string
							// whose encoded form exceeds 65535 bytes throws
							// UTFDataFormatException; the same limit applies to content below.
							out.writeUTF(locale);
						}
			
				
						if(this.content == null ) {
						  out.writeByte('p');
						} else { 
							out.writeByte('s');
							out.writeUTF(content);
						}
			
				}
	
	/**
	 * Reads the markers in the same order writeExternal wrote them. Any byte other than 'p' counts
	 * as a present value, and for a 'p' marker the field is left untouched, which on a freshly
	 * constructed instance means null.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException 
	{
		
				if( in.readByte() != 'p' ){
					this. permissionStringsEntryId = in.readLong();
			}
		
				if( in.readByte() != 'p' ){
					this. applicationId = in.readLong();
			}
		
				if( in.readByte() != 'p' ){
					this. appPlatform = in.readInt();
			}
		
				if( in.readByte() != 'p' ){
					this. authenticationType = in.readInt();
			}
		
				if( in.readByte() != 'p' ){
					this. locale = in.readUTF();
			}
		
				if( in.readByte() != 'p' ){
					this. content = in.readUTF();
			}
		
	
	}
	
			
			/**
			 * Each factory builds a BeanPredicate on one column with the comparator code that
			 * evaluate switches on, for example 0 for equal, 4 for greater-or-equal and 8 for in.
			 */
			public static BeanPredicate permissionStringsEntryIdEqual(Long permissionStringsEntryId) {
				return new BeanPredicate("Native_App_Permission_Strings","PERMISSION_STRINGS_ENTRY_ID",permissionStringsEntryId,0);
			}
			
			public static BeanPredicate permissionStringsEntryIdGreaterThanOrEqual(Long permissionStringsEntryId) {
				return new BeanPredicate("Native_App_Permission_Strings","PERMISSION_STRINGS_ENTRY_ID",permissionStringsEntryId,4);
			}
			
			public static BeanPredicate permissionStringsEntryIdGreaterThan(Long permissionStringsEntryId) {
				return new BeanPredicate("Native_App_Permission_Strings","PERMISSION_STRINGS_ENTRY_ID",permissionStringsEntryId,5);
			}
			
			/**
			 * The In and NotIn factories take a List, which fits the Collection cast that evaluate
			 * applies for codes 8 and 9.
			 */
			public static BeanPredicate permissionStringsEntryIdIn(List<Long> permissionStringsEntryId) {
				return new BeanPredicate("Native_App_Permission_Strings","PERMISSION_STRINGS_ENTRY_ID", permissionStringsEntryId, 8);
			}
			
			public static BeanPredicate permissionStringsEntryIdLessThanOrEqual(Long permissionStringsEntryId) {
				return new BeanPredicate("Native_App_Permission_Strings","PERMISSION_STRINGS_ENTRY_ID",permissionStringsEntryId,6);
			}
			
			public static BeanPredicate permissionStringsEntryIdLessThan(Long permissionStringsEntryId) {
				return new BeanPredicate("Native_App_Permission_Strings","PERMISSION_STRINGS_ENTRY_ID",permissionStringsEntryId,7);
			}
				
			public static BeanPredicate permissionStringsEntryIdNotEqual(Long permissionStringsEntryId) {
				return new BeanPredicate("Native_App_Permission_Strings","PERMISSION_STRINGS_ENTRY_ID",permissionStringsEntryId,1);
			}
			
			public static BeanPredicate permissionStringsEntryIdNotIn(List<Long> permissionStringsEntryId) {
				return new BeanPredicate("Native_App_Permission_Strings","PERMISSION_STRINGS_ENTRY_ID", permissionStringsEntryId, 9);
			}
		
			
			public static BeanPredicate applicationIdEqual(Long applicationId) {
				return new BeanPredicate("Native_App_Permission_Strings","APPLICATION_ID",applicationId,0);
			}
			
			public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId) {
				return new BeanPredicate("Native_App_Permission_Strings","APPLICATION_ID",applicationId,4);
			}
			
			public static BeanPredicate applicationIdGreaterThan(Long applicationId) {
				return new BeanPredicate("Native_App_Permission_Strings","APPLICATION_ID",applicationId,5);
			}
			
			public static BeanPredicate applicationIdIn(List<Long> applicationId) {
				return new BeanPredicate("Native_App_Permission_Strings","APPLICATION_ID", applicationId, 8);
			}
			
			public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId) {
				return new BeanPredicate("Native_App_Permission_Strings","APPLICATION_ID",applicationId,6);
			}
			
			public static BeanPredicate applicationIdLessThan(Long applicationId) {
				return new BeanPredicate("Native_App_Permission_Strings","APPLICATION_ID",applicationId,7);
			}
				
			public static BeanPredicate applicationIdNotEqual(Long applicationId) {
				return new BeanPredicate("Native_App_Permission_Strings","APPLICATION_ID",applicationId,1);
			}
			
			public static BeanPredicate applicationIdNotIn(List<Long> applicationId) {
				return new BeanPredicate("Native_App_Permission_Strings","APPLICATION_ID", applicationId, 9);
			}
		
			
			public static BeanPredicate appPlatformEqual(Integer appPlatform) {
				return new BeanPredicate("Native_App_Permission_Strings","APP_PLATFORM",appPlatform,0);
			}
			
			public static BeanPredicate appPlatformGreaterThanOrEqual(Integer appPlatform) {
				return new BeanPredicate("Native_App_Permission_Strings","APP_PLATFORM",appPlatform,4);
			}
			
			public static BeanPredicate appPlatformGreaterThan(Integer appPlatform) {
				return new BeanPredicate("Native_App_Permission_Strings","APP_PLATFORM",appPlatform,5);
			}
			
			public static BeanPredicate appPlatformIn(List<Integer> appPlatform) {
				return new BeanPredicate("Native_App_Permission_Strings","APP_PLATFORM", appPlatform, 8);
			}
			
			public static BeanPredicate appPlatformLessThanOrEqual(Integer appPlatform) {
				return new BeanPredicate("Native_App_Permission_Strings","APP_PLATFORM",appPlatform,6);
			}
			
			public static BeanPredicate appPlatformLessThan(Integer appPlatform) {
				return new BeanPredicate("Native_App_Permission_Strings","APP_PLATFORM",appPlatform,7);
			}
				
			public static BeanPredicate appPlatformNotEqual(Integer appPlatform) {
				return new BeanPredicate("Native_App_Permission_Strings","APP_PLATFORM",appPlatform,1);
			}
			
			public static BeanPredicate appPlatformNotIn(List<Integer> appPlatform) {
				return new BeanPredicate("Native_App_Permission_Strings","APP_PLATFORM", appPlatform, 9);
			}
		
			
			public static BeanPredicate authenticationTypeEqual(Integer authenticationType) {
				return new BeanPredicate("Native_App_Permission_Strings","AUTHENTICATION_TYPE",authenticationType,0);
			}
			
			public static BeanPredicate authenticationTypeGreaterThanOrEqual(Integer authenticationType) {
				return new BeanPredicate("Native_App_Permission_Strings","AUTHENTICATION_TYPE",authenticationType,4);
			}
			
			public static BeanPredicate authenticationTypeGreaterThan(Integer authenticationType) {
				return new BeanPredicate("Native_App_Permission_Strings","AUTHENTICATION_TYPE",authenticationType,5);
			}
			
			public static BeanPredicate authenticationTypeIn(List<Integer> authenticationType) {
				return new BeanPredicate("Native_App_Permission_Strings","AUTHENTICATION_TYPE", authenticationType, 8);
			}
			
			public static BeanPredicate authenticationTypeLessThanOrEqual(Integer authenticationType) {
				return new BeanPredicate("Native_App_Permission_Strings","AUTHENTICATION_TYPE",authenticationType,6);
			}
			
			public static BeanPredicate authenticationTypeLessThan(Integer authenticationType) {
				return new BeanPredicate("Native_App_Permission_Strings","AUTHENTICATION_TYPE",authenticationType,7);
			}
				
			public static BeanPredicate authenticationTypeNotEqual(Integer authenticationType) {
				return new BeanPredicate("Native_App_Permission_Strings","AUTHENTICATION_TYPE",authenticationType,1);
			}
			
			public static BeanPredicate authenticationTypeNotIn(List<Integer> authenticationType) {
				return new BeanPredicate("Native_App_Permission_Strings","AUTHENTICATION_TYPE", authenticationType, 9);
			}
		
			
			/**
			 * The string columns also get substring factories with codes 10 to 13, which evaluate
			 * accepts only for LOCALE and CONTENT.
			 */
			public static BeanPredicate localeContains(String locale) {
				return new BeanPredicate("Native_App_Permission_Strings","LOCALE",locale,12);
			}
			
			public static BeanPredicate localeEndsWith(String locale) {
				return new BeanPredicate("Native_App_Permission_Strings","LOCALE",locale,11);
			}
			
			public static BeanPredicate localeNotContains(String locale) {
				return new BeanPredicate("Native_App_Permission_Strings","LOCALE",locale,13);
			}
			
			public static BeanPredicate localeStartsWith(String locale) {
				return new BeanPredicate("Native_App_Permission_Strings","LOCALE",locale,10);
			}
			
			public static BeanPredicate localeEqual(String locale) {
				return new BeanPredicate("Native_App_Permission_Strings","LOCALE",locale,0);
			}
			
			public static BeanPredicate localeIn(List<String> locale) {
				return new BeanPredicate("Native_App_Permission_Strings","LOCALE", locale, 8);
			}
			
			public static BeanPredicate localeNotEqual(String locale) {
				return new BeanPredicate("Native_App_Permission_Strings","LOCALE",locale,1);
			}
			
			public static BeanPredicate localeNotIn(List<String> locale) {
				return new BeanPredicate("Native_App_Permission_Strings","LOCALE", locale, 9);
			}
		
			
			public static BeanPredicate contentContains(String content) {
				return new BeanPredicate("Native_App_Permission_Strings","CONTENT",content,12);
			}
			
			public static BeanPredicate contentEndsWith(String content) {
				return new BeanPredicate("Native_App_Permission_Strings","CONTENT",content,11);
			}
			
			public static BeanPredicate contentNotContains(String content) {
				return new BeanPredicate("Native_App_Permission_Strings","CONTENT",content,13);
			}
			
			public static BeanPredicate contentStartsWith(String content) {
				return new BeanPredicate("Native_App_Permission_Strings","CONTENT",content,10);
			}
			
			public static BeanPredicate contentEqual(String content) {
				return new BeanPredicate("Native_App_Permission_Strings","CONTENT",content,0);
			}
			
			public static BeanPredicate contentIn(List<String> content) {
				return new BeanPredicate("Native_App_Permission_Strings","CONTENT", content, 8);
			}
			
			public static BeanPredicate contentNotEqual(String content) {
				return new BeanPredicate("Native_App_Permission_Strings","CONTENT",content,1);
			}
			
			public static BeanPredicate contentNotIn(List<String> content) {
				return new BeanPredicate("Native_App_Permission_Strings","CONTENT", content, 9);
			}
			
	/**
	 * Joins WebApplication as the base table to this table, pairing APPLICATION_ID with
	 * APPLICATION_ID; joinType is passed to Join unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns= new String[]{"APPLICATION_ID"};
		String[] refColumns= new String[]{"APPLICATION_ID"};
		Join join = new Join("WebApplication","Native_App_Permission_Strings",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Same column pairing with the tables swapped, so this table is the base and WebApplication is
	 * the referenced one.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns= new String[]{"APPLICATION_ID"};
		String[] baseColumns= new String[]{"APPLICATION_ID"};
		Join join = new Join("Native_App_Permission_Strings","WebApplication",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Aliased form: a null or empty alias gives the plain table name, and any other alias is
	 * attached to the table, so callers can join the tables under distinct names.
	 */
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns= new String[]{"APPLICATION_ID"};
		String[] refColumns= new String[]{"APPLICATION_ID"};
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("WebApplication",baseTableAlias);
		}else {
			baseTable = new Table("WebApplication");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("Native_App_Permission_Strings",refTableAlias);
		} else {
			refTable = new Table("Native_App_Permission_Strings");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Reversed aliased form, where baseTableAlias applies to this table and refTableAlias to
	 * WebApplication, matching the swapped roles.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns= new String[]{"APPLICATION_ID"};
		String[] baseColumns= new String[]{"APPLICATION_ID"};
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("WebApplication",refTableAlias);
		} else {
			refTable = new Table("WebApplication");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Native_App_Permission_Strings",baseTableAlias);
		} else {
			baseTable = new Table("Native_App_Permission_Strings");
		}
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
}
