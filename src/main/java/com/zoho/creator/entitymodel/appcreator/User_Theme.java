/*
 * Maps one row of the User_Theme table, keyed by the user and application ids and holding a theme
 * id, to an in-memory entity that can be loaded from rows, queried and serialized. Rows come in
 * through the two update methods, and updateRelations then resolves each id to the matching parent
 * entity in the owning EntityDataSet and records the link there. Identity uses the user and
 * application ids: equals, hashCode and the nested key class all work from the same two values.
 * The remaining members build the query pieces the data layer needs: a key row, a primary-key
 * criteria, bean predicates for each column and joins to each parent table.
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
* This class contains the user theme information
*/
public class User_Theme implements Entity, Externalizable{
	
	static final long serialVersionUID = -457615671L;
	
	private int hashCode = -1;
	
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild an instance before
	 * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
	 */
	public User_Theme()
	{
		hashCode = -1;
	}
	
	public User_Theme(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three id values from the given entity; the resolved parent beans are not
	 * carried over, so updateRelations must run again against the new data set to fill them.
	 */
	public User_Theme(EntityDataSet parentDataSet, com.zoho.creator.entitymodel.appcreator.User_Theme userTheme)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.userId = userTheme.getUserId();
		this.applicationId = userTheme.getApplicationId();
		this.themeId = userTheme.getThemeId();
	}

	/**
	 * Immutable value key over the two primary-key columns, used to look entities up in an
	 * EntityDataSet; its hash is fixed at construction and matches User_Theme.hashCode for the
	 * same non-null ids.
	 */
	public static class UserThemeEntityKey implements EntityKey {
		
		private final long userId;
		private final long applicationId;
		
		private final int hashcode;
		
		/**
		 * Expects exactly two values in primary-key order, user id then application id, each a
		 * Long; any other count throws, and the casts and unboxing need both values to be non-null
		 * Longs.
		 */
		protected UserThemeEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2) {
			
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			} 
			
	    	userId = (Long)pkColArray[0];
	    	applicationId = (Long)pkColArray[1];
	
			// The hash starts at -1 and adds each id's hash, e.g. userId 3 and applicationId 4
			// give -1 + 3 + 4 = 6.
			int hashValue = -1;
			hashValue += Long.hashCode(userId);
			hashValue += Long.hashCode(applicationId);
			
			hashcode = hashValue;
	    }
		
	    public UserThemeEntityKey(long userId, long applicationId) {
			
	    	this.userId = userId;
	    	this.applicationId = applicationId;
	    	int hashValue = -1;
			hashValue += Long.hashCode(userId);
			hashValue += Long.hashCode(applicationId);
			
			hashcode = hashValue;
		}
		
		/**
		 * Two keys are equal only when both ids match exactly; the precomputed hash is not
		 * compared.
		 */
		public boolean equals(Object object) {
			
			if (object == null) {
				return false;
			}
			
			if (this == object) {
				return true;
			}
			
			if (!(object instanceof UserThemeEntityKey)) {
				return false;
			}
			
			UserThemeEntityKey passedEntityKey = (UserThemeEntityKey) object;
			
			if (userId != passedEntityKey.userId) {
				return false;
			}
			
			if (applicationId != passedEntityKey.applicationId) {
				return false;
			}
			
			return true;
		}
	
		
		public int hashCode() {
			return hashcode;
		}
		
		/**
		 * Renders the key as "[userId,applicationId]", for example "[3,4]".
		 */
		public String toString() {
			
			
			StringBuilder sb = new StringBuilder();
			
			final String leftBrace = "[";
			final String rightBrace = "]";
			final String comma = ",";
			
			sb.append(leftBrace); 
			sb.append(userId); 
			sb.append(comma); 
			sb.append(applicationId); 
			sb.append(rightBrace);
			
			return sb.toString();
		}
}
	
	/**
	 * Returns a new entity owned by the given data set with the same id values, built through the
	 * copying constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new com.zoho.creator.entitymodel.appcreator.User_Theme(parentDataSet, this);
	}
	
	public String getTableNameInDataBase()
	{
		return "User_Theme";
	}
	
	public EntityDataSet getParentDataSet()
	{
	    return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	
	/**
	 * Wraps the two ids in a UserThemeEntityKey; both must be set, since the key unboxes them and
	 * a null id fails there.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = {userId, applicationId};
		return new com.zoho.creator.entitymodel.appcreator.User_Theme.UserThemeEntityKey(pkValues);
		
	}
	
	/**
	 * Builds a row holding only the two key columns, enough to identify this record to the
	 * persistence layer.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("User_Theme");
		row.set("USER_ID", userId);
		row.set("APPLICATION_ID", applicationId);
		return row;
	}
	
	/**
	 * Joins an equality condition on USER_ID with one on APPLICATION_ID, using the same operator
	 * code 0 that the bean predicates use for "equal".
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column USER_IDColumn = new Column("User_Theme", "USER_ID");
		pkCriteria = new Criteria(USER_IDColumn, userId, 0);
		Column APPLICATION_IDColumn = new Column("User_Theme", "APPLICATION_ID");
		pkCriteria = pkCriteria.and(new Criteria(APPLICATION_IDColumn, applicationId, 0));
		return pkCriteria;
	}
	
	
	/**
	 * Primary-key column names in key order; isPrimaryKey and getPKColumnDetails both read this
	 * array.
	 */
	private static String[] pkColumns = {"USER_ID", "APPLICATION_ID"};
	private Long userId;
	private Long applicationId;
	private Long themeId;
	/**
	 * Parent entities found by updateRelations for the user, application and theme ids; each stays
	 * null until a matching parent is found.
	 */
	private MyUsers userIdBean;
	
	private WebApplication applicationIdBean;
	
	private Application_Theme themeIdBean;
	
	/**
	 * Returns the shared array itself, not a copy, so callers must not modify it or isPrimaryKey
	 * results change.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only when every given name is one of the two key columns; with no arguments the loop
	 * never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
	
		for(int i = 0; i < keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
		
	/**
	 * Looks a value up by database column name; any name other than the three known columns gives
	 * null.
	 */
	public Object get(String columnName)
	{
		
		if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		
		if("THEME_ID".equals(columnName))
		{
			return getThemeId();
		}
		
		return null;
	}
	
	public void setUserId(Long userId)
	{
		this.userId = userId;
	}
	
	public Long getUserId()
	{
		return userId;
	}
	
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	
	public Long getApplicationId()
	{
		return applicationId;
	}
	
	public void setThemeId(Long themeId)
	{
		this.themeId = themeId;
	}
	
	public Long getThemeId()
	{
		return themeId;
	}
	
	public void setUserIdBean(MyUsers userIdBean)
	{
		this.userIdBean = userIdBean;
	}
	
	public MyUsers getUserIdBean()
	{
		return userIdBean;
	}
	
	public void setApplicationIdBean(WebApplication applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	
	public WebApplication getApplicationIdBean()
	{
		return applicationIdBean;
	}
	
	public void setThemeIdBean(Application_Theme themeIdBean)
	{
		this.themeIdBean = themeIdBean;
	}
	
	public Application_Theme getThemeIdBean()
	{
		return themeIdBean;
	}
	
	
	/**
	 * Builds a predicate that holds only when both the user id and the application id conditions
	 * hold, selecting at most one entity by its key.
	 */
	public static Predicate getPKPredicate(Long userId, Long applicationId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
				userIdEqual(userId), 
				applicationIdEqual(applicationId)});
	}
	
	/**
	 * A null row is ignored; a row from another table throws before any field is changed, and all
	 * three fields are then overwritten, so a missing column sets that field to null.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		setUserId((java.lang.Long)row.get("USER_ID"));
		setApplicationId((java.lang.Long)row.get("APPLICATION_ID"));
		setThemeId((java.lang.Long)row.get("THEME_ID"));
	}
	
	/**
	 * Column positions are fixed: 0 is USER_ID, 1 is APPLICATION_ID and 2 is THEME_ID.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{	
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase())) 
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// A complete row overwrites all three fields at once.
		if(row.allColumnValuesPresent())
		{
			setUserId((java.lang.Long)row.get(0));
			setApplicationId((java.lang.Long)row.get(1));
			setThemeId((java.lang.Long)row.get(2));
		}
		else
		{
			// A partial row changes only the columns it carries, so fields for absent columns keep
			// their earlier values.
			if(row.isColumnValuePresent(0))
			{	
				setUserId((java.lang.Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{	
				setApplicationId((java.lang.Long)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{	
				setThemeId((java.lang.Long)row.get(2));
			}
		}
	}
	
	/**
	 * Needs parentDataSet to be set whenever an id is non-null. Each non-null id is looked up in
	 * the data set, and a found parent is stored in the matching bean field and indexed against
	 * this entity under that column name; a parent that is not found leaves the bean field as it
	 * was.
	 */
	public void updateRelations()
	{
		MyUsers userThemeFkEntity = null;
		if(userId != null)
		{
			EntityKey key;
			BeanPredicate userThemeFkPredicate;
			// Uses a direct key lookup when USER_ID is the parent's primary key, and otherwise
			// falls back to a predicate search over the parent entities.
			if(MyUsers.isPrimaryKey("USER_ID")) {
				key = new MyUsers.MyUsersEntityKey(userId);
				userThemeFkEntity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			} else {
				userThemeFkPredicate = MyUsers.userIdEqual(userId);
				userThemeFkEntity = (MyUsers) parentDataSet.getEntity(userThemeFkPredicate);
			}			
		}
		
		if(userThemeFkEntity != null)
		{
			setUserIdBean(userThemeFkEntity);
			parentDataSet.updateRelationIndex(userThemeFkEntity, this, "USER_ID");
		}
		
		WebApplication userThemeFk1Entity = null;
		if(applicationId != null)
		{
			EntityKey key;
			BeanPredicate userThemeFk1Predicate;
			// Same choice for the application link: key lookup when APPLICATION_ID is
			// WebApplication's key, predicate search otherwise.
			if(WebApplication.isPrimaryKey("APPLICATION_ID")) {
				key = new WebApplication.WebApplicationEntityKey(applicationId);
				userThemeFk1Entity = (WebApplication) parentDataSet.getEntity("WebApplication", key);
			} else {
				userThemeFk1Predicate = WebApplication.applicationIdEqual(applicationId);
				userThemeFk1Entity = (WebApplication) parentDataSet.getEntity(userThemeFk1Predicate);
			}			
		}
		
		if(userThemeFk1Entity != null)
		{
			setApplicationIdBean(userThemeFk1Entity);
			parentDataSet.updateRelationIndex(userThemeFk1Entity, this, "APPLICATION_ID");
		}
		
		Application_Theme userThemeFk2Entity = null;
		if(themeId != null)
		{
			EntityKey key;
			BeanPredicate userThemeFk2Predicate;
			// Same choice for the theme link against Application_Theme.
			if(Application_Theme.isPrimaryKey("THEME_ID")) {
				key = new Application_Theme.ApplicationThemeEntityKey(themeId);
				userThemeFk2Entity = (Application_Theme) parentDataSet.getEntity("Application_Theme", key);
			} else {
				userThemeFk2Predicate = Application_Theme.themeIdEqual(themeId);
				userThemeFk2Entity = (Application_Theme) parentDataSet.getEntity(userThemeFk2Predicate);
			}			
		}
		
		if(userThemeFk2Entity != null)
		{
			setThemeIdBean(userThemeFk2Entity);
			parentDataSet.updateRelationIndex(userThemeFk2Entity, this, "THEME_ID");
		}
	
	}
	
	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Returns false for any operator code not listed and for any unknown column name. For the
		// ordering codes the value must be a Long, and for in and not-in it must be a Collection
		// of Long, or the cast throws ClassCastException.
		if("USER_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal(getUserId(), value);
				case 1: return BeanPredicateUtil.notEqual(getUserId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getUserId(), (java.lang.Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getUserId(), (java.lang.Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getUserId(), (java.lang.Long)value);
				case 7: return BeanPredicateUtil.lessThan(getUserId(), (java.lang.Long)value);
				case 8: return BeanPredicateUtil.in(getUserId(), (Collection <Long>)value);
				case 9: return BeanPredicateUtil.notIn(getUserId(), (Collection <Long>)value);
			}
			return false;
		}
		
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal(getApplicationId(), value);
				case 1: return BeanPredicateUtil.notEqual(getApplicationId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (java.lang.Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getApplicationId(), (java.lang.Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (java.lang.Long)value);
				case 7: return BeanPredicateUtil.lessThan(getApplicationId(), (java.lang.Long)value);
				case 8: return BeanPredicateUtil.in(getApplicationId(), (Collection <Long>)value);
				case 9: return BeanPredicateUtil.notIn(getApplicationId(), (Collection <Long>)value);
			}
			return false;
		}
		
		if("THEME_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0: return BeanPredicateUtil.equal(getThemeId(), value);
				case 1: return BeanPredicateUtil.notEqual(getThemeId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getThemeId(), (java.lang.Long)value);
				case 5: return BeanPredicateUtil.greaterThan(getThemeId(), (java.lang.Long)value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getThemeId(), (java.lang.Long)value);
				case 7: return BeanPredicateUtil.lessThan(getThemeId(), (java.lang.Long)value);
				case 8: return BeanPredicateUtil.in(getThemeId(), (Collection <Long>)value);
				case 9: return BeanPredicateUtil.notIn(getThemeId(), (Collection <Long>)value);
			}
			return false;
		}
		
		return false;
	}
	
	
	/**
	 * Compares only the user id and application id, so two entities that differ only in theme id
	 * are equal; a null id matches only another null id.
	 */
	public boolean equals(Object object)
	{
		if(object == null )
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof User_Theme))
		{
			return false;
		}
		
		User_Theme passedUser_Theme = (User_Theme) object;
		
		boolean isPassedUserIdNull = (passedUser_Theme.getUserId() == null);
		boolean isThisUserIdNull = (userId == null);
		if(isPassedUserIdNull || isThisUserIdNull )
		{
			if(isPassedUserIdNull != isThisUserIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedUser_Theme.getUserId().equals(this.userId))
			{
				return false;
			}
		}
		
		boolean isPassedApplicationIdNull = (passedUser_Theme.getApplicationId() == null);
		boolean isThisApplicationIdNull = (applicationId == null);
		if(isPassedApplicationIdNull || isThisApplicationIdNull )
		{
			if(isPassedApplicationIdNull != isThisApplicationIdNull)
			{
				return false;
			}
		}
		else
		{
			if(!passedUser_Theme.getApplicationId().equals(this.applicationId))
			{
				return false;
			}
		}
	
		return true;
		
	}
	
	/**
	 * Computed lazily from the two key ids with the same -1 start as the key class, e.g. userId 3
	 * and applicationId 4 give 6; when both ids are null it stays -1. The result is cached in the
	 * field after the first call.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{	
			if(this.userId != null) {
	
				hashCode += userId.hashCode();
			}
			
			if(this.applicationId != null) {
			
				hashCode += applicationId.hashCode();
			}

		}
		return hashCode;
	}
	
	/**
	 * Produces text such as "User_Theme={USER_ID=3,APPLICATION_ID=4,THEME_ID=null}", with a null
	 * id printed as "null".
	 */
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("USER_ID").append(equal).append(getUserId()).append(comma);
		sb.append("APPLICATION_ID").append(equal).append(getApplicationId()).append(comma);
		sb.append("THEME_ID").append(equal).append(getThemeId());
		sb.append("}");
		return sb.toString();
	}
	
	// each value is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{

		// Writes the fields in a fixed order that readExternal must follow; for example userId 5,
		// a null applicationId and themeId 9 give 115 then the 8-byte 5, then 112, then 115 and
		// the 8-byte 9, which is 19 bytes in all.
		if(userId == null){
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(userId);
		}
		
		if(applicationId == null){
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(applicationId);
		}
		
		if(themeId == null){
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(themeId);
		}
	}
		
	/**
	 * Reads the three markers and values in the same order writeExternal wrote them; any marker
	 * other than 112 is taken to mean a long follows, and a field whose marker is 112 keeps its
	 * current value.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	
		if(in.readByte() != 112)
		{
			userId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			applicationId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			themeId = in.readLong();
		}
	}
	
	/**
	 * Each factory builds a predicate on one column of this table, with the operator code saying
	 * how that column's value is compared with the argument.
	 */
	public static BeanPredicate userIdEqual(Long userId)
	{
		return new BeanPredicate("User_Theme", "USER_ID", userId , 0);
	}
	public static BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate("User_Theme", "USER_ID", userId , 4);
	}
	public static BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate("User_Theme", "USER_ID", userId , 5);
	}
	/**
	 * The in and not-in factories take a list of ids, tested for membership.
	 */
	public static BeanPredicate userIdIn(List<Long> userId)
	{
		return new BeanPredicate("User_Theme", "USER_ID", userId , 8);
	}
	
	
	public static BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate("User_Theme", "USER_ID", userId , 6);
	}
	public static BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate("User_Theme", "USER_ID", userId , 7);
	}
	public static BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate("User_Theme", "USER_ID", userId , 1);
	}
	public static BeanPredicate userIdNotIn(List<Long> userId)
	{
		return new BeanPredicate("User_Theme", "USER_ID", userId , 9);
	}
	
	/**
	 * Same set of predicate factories, here for the APPLICATION_ID column.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("User_Theme", "APPLICATION_ID", applicationId , 0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("User_Theme", "APPLICATION_ID", applicationId , 4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("User_Theme", "APPLICATION_ID", applicationId , 5);
	}
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("User_Theme", "APPLICATION_ID", applicationId , 8);
	}
	
	
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("User_Theme", "APPLICATION_ID", applicationId , 6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("User_Theme", "APPLICATION_ID", applicationId , 7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("User_Theme", "APPLICATION_ID", applicationId , 1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("User_Theme", "APPLICATION_ID", applicationId , 9);
	}
	
	/**
	 * Same set of predicate factories for the THEME_ID column.
	 */
	public static BeanPredicate themeIdEqual(Long themeId)
	{
		return new BeanPredicate("User_Theme", "THEME_ID", themeId , 0);
	}
	public static BeanPredicate themeIdGreaterThanOrEqual(Long themeId)
	{
		return new BeanPredicate("User_Theme", "THEME_ID", themeId , 4);
	}
	public static BeanPredicate themeIdGreaterThan(Long themeId)
	{
		return new BeanPredicate("User_Theme", "THEME_ID", themeId , 5);
	}
	public static BeanPredicate themeIdIn(List<Long> themeId)
	{
		return new BeanPredicate("User_Theme", "THEME_ID", themeId , 8);
	}
	
	
	public static BeanPredicate themeIdLessThanOrEqual(Long themeId)
	{
		return new BeanPredicate("User_Theme", "THEME_ID", themeId , 6);
	}
	public static BeanPredicate themeIdLessThan(Long themeId)
	{
		return new BeanPredicate("User_Theme", "THEME_ID", themeId , 7);
	}
	public static BeanPredicate themeIdNotEqual(Long themeId)
	{
		return new BeanPredicate("User_Theme", "THEME_ID", themeId , 1);
	}
	public static BeanPredicate themeIdNotIn(List<Long> themeId)
	{
		return new BeanPredicate("User_Theme", "THEME_ID", themeId , 9);
	}
	
			
	/**
	 * Joins from the parent table MyUsers, as the base table, to User_Theme on USER_ID, using the
	 * join type the caller gives.
	 */
	public static Join getUserIdJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		Join join = new Join("MyUsers","User_Theme",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Same join with the roles swapped: User_Theme is the base table and MyUsers the referenced
	 * one.
	 */
	public static Join getReversedUserIdJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		Join join = new Join("User_Theme","MyUsers",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * A null or empty alias leaves that table unaliased, so an alias is only needed when the same
	 * table appears more than once in a query.
	 */
	public static Join getUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table ("MyUsers") : new Table ("MyUsers", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())  ? new Table ("User_Theme") : new Table ("User_Theme", refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Here baseTableAlias applies to User_Theme and refTableAlias to MyUsers, the reverse of the
	 * forward join.
	 */
	public static Join getReversedUserIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())  ? new Table ("MyUsers") : new Table ("MyUsers", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table ("User_Theme") : new Table ("User_Theme", baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
			
	/**
	 * Joins WebApplication, as the base table, to User_Theme on APPLICATION_ID.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Join join = new Join("WebApplication","User_Theme",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Join join = new Join("User_Theme","WebApplication",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Same join as the method above, with optional aliases; a null or empty alias means that table
	 * is not aliased.
	 */
	public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table ("WebApplication") : new Table ("WebApplication", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())  ? new Table ("User_Theme") : new Table ("User_Theme", refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * In the reversed form the base alias names User_Theme and the ref alias names WebApplication.
	 */
	public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())  ? new Table ("WebApplication") : new Table ("WebApplication", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table ("User_Theme") : new Table ("User_Theme", baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
			
	/**
	 * Joins Application_Theme, as the base table, to User_Theme on THEME_ID.
	 */
	public static Join getThemeIdJoin(int joinType)
	{
		String[] baseColumns = {"THEME_ID"};
		String[] refColumns = {"THEME_ID"};
		Join join = new Join("Application_Theme","User_Theme",baseColumns,refColumns,joinType);
		return join;
	}
	public static Join getReversedThemeIdJoin(int joinType)
	{
		String[] refColumns = {"THEME_ID"};
		String[] baseColumns = {"THEME_ID"};
		Join join = new Join("User_Theme","Application_Theme",baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * Same join as the method above, with optional aliases; a null or empty alias means that table
	 * is not aliased.
	 */
	public static Join getThemeIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] baseColumns = {"THEME_ID"};
		String[] refColumns = {"THEME_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table ("Application_Theme") : new Table ("Application_Theme", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())  ? new Table ("User_Theme") : new Table ("User_Theme", refTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
	/**
	 * In the reversed form the base alias names User_Theme and the ref alias names
	 * Application_Theme.
	 */
	public static Join getReversedThemeIdJoin(int joinType, String baseTableAlias, String refTableAlias) 
	{
		String[] refColumns = {"THEME_ID"};
		String[] baseColumns = {"THEME_ID"};
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty())  ? new Table ("Application_Theme") : new Table ("Application_Theme", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table ("User_Theme") : new Table ("User_Theme", baseTableAlias);
		Join join = new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return join;
	}
		
}
