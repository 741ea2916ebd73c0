/*
 * Maps one row of the Beta_Feature_Feedback table, with the six columns FEEDBACK_ID, USAGE_ID,
 * TIME, TYPE, USER_ID and CONTENT, onto an entity that lives inside an EntityDataSet. Values come
 * in through the two update methods, by column name from a persistence Row or by position from an
 * EntityRow. They go out through get, toString and the Externalizable byte stream. Identity rests
 * on FEEDBACK_ID alone: the nested key class, equals, hashCode, the primary-key Row and the
 * Criteria all read only that column. updateRelations links the related ZC_Feature_UsageMode and
 * MyUsers entities found in the parent data set, and the static factories build in-memory
 * BeanPredicates and query Joins over the same columns.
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

import org.apache.commons.collections4.Predicate;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.lang3.ArrayUtils;

/**
 * Column values are held in nullable wrapper types, so an instance starts with every column null
 * until a setter, an update method or readExternal fills it.
 */
public class Beta_Feature_Feedback implements Entity, Externalizable {
	
	/**
	 * Beta feature feedback from the users.
	 */
	

	/**
	 * Primary Key 
	 */
	public static class BetaFeatureFeedbackEntityKey implements EntityKey {

		/**
		 * Computed once in the constructor; because feedbackId is final, the cached hash can never
		 * disagree with the id.
		 */
		private final int hashCode;
		private final long feedbackId;

		/**
		 * Takes a primitive long, so two keys built from the same id are equal and hash alike,
		 * which lets the parent data set find an entity by key, as updateRelations does for
		 * related tables.
		 */
		public BetaFeatureFeedbackEntityKey( long passedFeedbackId ) {
			this.feedbackId = passedFeedbackId;
			this.hashCode = Long.hashCode( feedbackId );
		}

		@Override
		 public boolean equals( Object object ) {
			if ( this == object ) {
				return true;
			}
			// Comparing exact classes rather than using instanceof means a key of any subclass
			// never equals this one, so equals stays symmetric.
			if ( object == null || getClass() != object.getClass() ) {
				return false;
			}
			BetaFeatureFeedbackEntityKey passedEntityKey = (BetaFeatureFeedbackEntityKey)object;
			if ( this.feedbackId != passedEntityKey.feedbackId) {
				return false;
			}
			return true;	
		}

		@Override
		public int hashCode() {
			return this.hashCode;
		}
		
		@Override
		public String toString() {
			// Prints only the id in brackets; for example, id 42 gives "[42]".
			return "[" + this.feedbackId + "]";
		}

	}
	
	/**
	 * Checked by Java serialization when a stream is read back; changing it makes streams written
	 * under the old value unreadable.
	 */
	static final long serialVersionUID = -48611767L;
	/**
	 * -1 is the marker for a hash not yet computed; hashCode fills it lazily, and every
	 * constructor resets it.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks related entities up in it. It is not
	 * written by writeExternal, so a deserialized instance has none until setParentDataSet is
	 * called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs this public no-arg constructor: deserialization creates the instance
	 * with it and then calls readExternal to fill the columns.
	 */
	public Beta_Feature_Feedback() {
		this.hashCode = -1;
	}
	
	public Beta_Feature_Feedback( EntityDataSet parentDataSet ) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the six column values from source, which must be non-null; the relation beans
	 * are not copied, so the copy's usageIdBean and userIdBean stay null until updateRelations
	 * runs against the new parent set.
	 */
	public Beta_Feature_Feedback( EntityDataSet parentDataSet,  Beta_Feature_Feedback source ) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		Beta_Feature_Feedback beta_Feature_Feedback = source;
		this.feedbackId = beta_Feature_Feedback.getFeedbackId();
		this.usageId = beta_Feature_Feedback.getUsageId();
		this.time = beta_Feature_Feedback.getTime();
		this.type = beta_Feature_Feedback.getType();
		this.userId = beta_Feature_Feedback.getUserId();
		this.content = beta_Feature_Feedback.getContent();
	}

	@Override
	public Entity getCopy( EntityDataSet parentDataSet ) {
		// The copy is attached to the given data set rather than to this entity's own.
		return new Beta_Feature_Feedback( parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "Beta_Feature_Feedback";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet( EntityDataSet parentDataSet ) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {
		// Builds a new key from the current feedbackId on each call; the key's equality and hash
		// use only that id.
		return new BetaFeatureFeedbackEntityKey( this.feedbackId );
	}

	@Override
	public Row getRowWithPK() {
		// The Row carries only the primary-key column, which is enough to identify this record in
		// the table.
		Row row = new Row( "Beta_Feature_Feedback" );
		row.set( "FEEDBACK_ID", feedbackId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column FEEDBACK_IDColumn = new Column( "Beta_Feature_Feedback","FEEDBACK_ID" );
		// Comparison code 0 is the same equality code that feedbackIdEqual passes, so this
		// criteria selects the row whose FEEDBACK_ID equals this entity's id.
		pkCriteria = new Criteria(  FEEDBACK_IDColumn, this.feedbackId, 0);
		return pkCriteria;
	}

	/**
	 * The only primary-key column. getPKColumnDetails hands out this same array, so callers must
	 * not write into it, because isPrimaryKey reads it.
	 */
	private static String[] pkColumns = new String[] { "FEEDBACK_ID"};

	public static String[] getPKColumnDetails() {
		return Beta_Feature_Feedback.pkColumns;
	}

	/**
	 * Returns true only when every name given is a primary-key column. For example,
	 * ("FEEDBACK_ID") gives true, ("FEEDBACK_ID", "TIME") gives false at the second name, and a
	 * call with no names gives true because the loop never runs. Matching is exact and
	 * case-sensitive.
	 */
	public static boolean isPrimaryKey( String ...columns ) {
		for ( int i = 0; i < columns.length; i++ ) {
			if ( !ArrayUtils.contains( Beta_Feature_Feedback.pkColumns, columns[i] ) ) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get( String columnName ) {
		
		// Column names must match exactly, in upper case. An unknown or null name falls through to
		// null, which a caller cannot tell apart from a column whose value is null.
		if ( "FEEDBACK_ID".equals( columnName ) ) {
			return this.getFeedbackId();
		}
		else if ( "USAGE_ID".equals( columnName ) ) {
			return this.getUsageId();
		}
		else if ( "TIME".equals( columnName ) ) {
			return this.getTime();
		}
		else if ( "TYPE".equals( columnName ) ) {
			return this.getType();
		}
		else if ( "USER_ID".equals( columnName ) ) {
			return this.getUserId();
		}
		else if ( "CONTENT".equals( columnName ) ) {
			return this.getContent();
		}
		
		return null;
	}
	
	
	/**
	 * Property to store the primary key of the Feedback
	 */
	private Long feedbackId;

	/**
	 * Sets the property
	 * @param feedbackId Value of the property.
	 */
	public void setFeedbackId( Long feedbackId ){
		// The related usageIdBean and userIdBean, like the cached hash, are not touched by the
		// plain setters.
		this.feedbackId = feedbackId;
	}

	/**
	 * Gets the property
	 * @return Long
	 */
	public Long getFeedbackId(){
		return this.feedbackId;
	}
	
	/**
	 * Property to store the Usage Mode ID - Foreign Key for Usage detail
	 */
	private Long usageId;

	/**
	 * Sets the property
	 * @param usageId Value of the property.
	 */
	public void setUsageId( Long usageId ){
		this.usageId = usageId;
	}

	/**
	 * Gets the property
	 * @return Long
	 */
	public Long getUsageId(){
		return this.usageId;
	}
	
	/**
	 * Property to store the Time
	 */
	private Long time;

	/**
	 * Sets the property
	 * @param time Value of the property.
	 */
	public void setTime( Long time ){
		this.time = time;
	}

	/**
	 * Gets the property
	 * @return Long
	 */
	public Long getTime(){
		return this.time;
	}
	
	/**
	 * Property to store the Type of the feedback
	 */
	private Integer type;

	/**
	 * Sets the property
	 * @param type Value of the property.
	 */
	public void setType( Integer type ){
		this.type = type;
	}

	/**
	 * Gets the property
	 * @return Integer
	 */
	public Integer getType(){
		return this.type;
	}
	
	/**
	 * Property to store the User ID - Foreign Key for the user
	 */
	private Long userId;

	/**
	 * Sets the property
	 * @param userId Value of the property.
	 */
	public void setUserId( Long userId ){
		this.userId = userId;
	}

	/**
	 * Gets the property
	 * @return Long
	 */
	public Long getUserId(){
		return this.userId;
	}
	
	/**
	 * Property to store the Content of the Beta Feature Usage Feedback 
	 */
	private String content;

	/**
	 * Sets the property
	 * @param content Value of the property.
	 */
	public void setContent( String content ){
		this.content = content;
	}

	/**
	 * Gets the property
	 * @return String
	 */
	public String getContent(){
		return this.content;
	}
	

	/**
	 * Property to store the bean for the related usageId 
	 */
	private ZC_Feature_UsageMode usageIdBean;

	/**
	 * Sets the property
	 * @param usageIdBean Value of the property.
	 */
	public void setUsageIdBean( ZC_Feature_UsageMode usageIdBean ){
		// Normally set by updateRelations when the USAGE_ID target is found; setUsageId does not
		// change it.
		this.usageIdBean = usageIdBean;
	}

	/**
	 * Gets the property
	 * @return ZC_Feature_UsageMode
	 */
	public ZC_Feature_UsageMode getUsageIdBean(){
		return this.usageIdBean;
	}	


	/**
	 * Property to store the bean for the related userId 
	 */
	private MyUsers userIdBean;

	/**
	 * Sets the property
	 * @param userIdBean Value of the property.
	 */
	public void setUserIdBean( MyUsers userIdBean ){
		// Normally set by updateRelations when the USER_ID target is found; setUserId does not
		// change it.
		this.userIdBean = userIdBean;
	}

	/**
	 * Gets the property
	 * @return MyUsers
	 */
	public MyUsers getUserIdBean(){
		return this.userIdBean;
	}	

	/**
	 * Wraps the single equality predicate in an all-of predicate; with only one member it matches
	 * exactly when feedbackIdEqual matches.
	 */
	public static Predicate getPKPredicate( Long feedbackId ) {
		return PredicateUtils.allPredicate( new Predicate[] { feedbackIdEqual( feedbackId) } );
	}

	/**
	 * Reads each column by name from a persistence Row. A null row is ignored, and a Row from
	 * another table is rejected. Each value is cast to its field's type, so a column holding
	 * another Java type throws ClassCastException.
	 */
	public void update( Row row ) throws DataAccessException,IllegalArgumentException {
		if ( row == null ) {
			return;
		}
		// The Row's original table name must be exactly "Beta_Feature_Feedback", the value
		// getTableNameInDataBase returns.
		if ( !row.getOriginalTableName().equals( this.getTableNameInDataBase() ) ) {
			throw new IllegalArgumentException( "Tablenames do not match" );
		}
		// All six columns are overwritten, including with null, unlike the EntityRow overload,
		// which can skip absent columns.
		setFeedbackId( ( Long ) row.get ( "FEEDBACK_ID" ) );
		setUsageId( ( Long ) row.get ( "USAGE_ID" ) );
		setTime( ( Long ) row.get ( "TIME" ) );
		setType( ( Integer ) row.get ( "TYPE" ) );
		setUserId( ( Long ) row.get ( "USER_ID" ) );
		setContent( ( String ) row.get ( "CONTENT" ) );
	}

	/**
	 * Reads by position: indices 0 to 5 stand for FEEDBACK_ID, USAGE_ID, TIME, TYPE, USER_ID and
	 * CONTENT in that order, so the EntityRow must list its columns in this order.
	 */
	public void update( EntityRow row ) throws SQLException {
		if ( row == null ) {
			return;
		}
		if ( !row.getTableName().equals( this.getTableNameInDataBase() ) ) {
			throw new IllegalArgumentException( "Table names do not match" );
		}
		// When the row carries every column, all six are assigned without checking each index.
		if ( row.allColumnValuesPresent() ) {
			setFeedbackId( ( Long )  row.get( 0 ) );
			setUsageId( ( Long )  row.get( 1 ) );
			setTime( ( Long )  row.get( 2 ) );
			setType( ( Integer )  row.get( 3 ) );
			setUserId( ( Long )  row.get( 4 ) );
			setContent( ( String )  row.get( 5 ) );
		}
		else {
			// For a partial row, only the columns present are assigned. For example, a row holding
			// just indices 0 and 5 updates feedbackId and content and leaves the other four as
			// they were.
			if ( row.isColumnValuePresent( 0 ) ) {
				setFeedbackId( ( Long )  row.get( 0 ) );
			}
			if ( row.isColumnValuePresent( 1 ) ) {
				setUsageId( ( Long )  row.get( 1 ) );
			}
			if ( row.isColumnValuePresent( 2 ) ) {
				setTime( ( Long )  row.get( 2 ) );
			}
			if ( row.isColumnValuePresent( 3 ) ) {
				setType( ( Integer )  row.get( 3 ) );
			}
			if ( row.isColumnValuePresent( 4 ) ) {
				setUserId( ( Long )  row.get( 4 ) );
			}
			if ( row.isColumnValuePresent( 5 ) ) {
				setContent( ( String )  row.get( 5 ) );
			}
			
		}
	}

	/**
	 * Resolves each foreign key against the parent data set. parentDataSet must be non-null
	 * whenever usageId or userId is non-null. When no related entity is found, the bean field
	 * keeps its earlier value and no relation index entry is added.
	 */
	public void updateRelations() {
		ZC_Feature_UsageMode betaFeatureFeedbackFkEntity =  null;
		if ( this.usageId != null) {
			// If USAGE_ID alone is the primary key of ZC_Feature_UsageMode, a direct key lookup is
			// used; otherwise the code falls back to a predicate search over the set. The argument
			// is a constant, so the same branch is taken on every call.
			if(  ZC_Feature_UsageMode.isPrimaryKey( "USAGE_ID") ) {
				ZC_Feature_UsageMode.ZCFeatureUsageModeEntityKey key = new ZC_Feature_UsageMode.ZCFeatureUsageModeEntityKey ( this.usageId );
				betaFeatureFeedbackFkEntity =  (ZC_Feature_UsageMode) this.parentDataSet.getEntity( "ZC_Feature_UsageMode" ,  key );
			}
			else {
				BeanPredicate betaFeatureFeedbackFkPredicate = ZC_Feature_UsageMode.usageIdEqual( this.usageId  );
				betaFeatureFeedbackFkEntity =   (ZC_Feature_UsageMode) this.parentDataSet.getEntity( betaFeatureFeedbackFkPredicate );
			}
		}
		if ( betaFeatureFeedbackFkEntity != null ) {
			this.setUsageIdBean( betaFeatureFeedbackFkEntity );
			// Besides setting the bean, the link is recorded in the data set's relation index
			// under the column name, so it can be navigated from the related entity's side.
			this.parentDataSet.updateRelationIndex( betaFeatureFeedbackFkEntity, this, "USAGE_ID" );
		}
		MyUsers betaFeatureFeedbackFk1Entity =  null;
		if ( this.userId != null) {
			// Same two-way lookup for USER_ID against MyUsers: key lookup if USER_ID is that
			// table's whole primary key, predicate search otherwise.
			if(  MyUsers.isPrimaryKey( "USER_ID") ) {
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey ( this.userId );
				betaFeatureFeedbackFk1Entity =  (MyUsers) this.parentDataSet.getEntity( "MyUsers" ,  key );
			}
			else {
				BeanPredicate betaFeatureFeedbackFk1Predicate = MyUsers.userIdEqual( this.userId  );
				betaFeatureFeedbackFk1Entity =   (MyUsers) this.parentDataSet.getEntity( betaFeatureFeedbackFk1Predicate );
			}
		}
		if ( betaFeatureFeedbackFk1Entity != null ) {
			this.setUserIdBean( betaFeatureFeedbackFk1Entity );
			this.parentDataSet.updateRelationIndex( betaFeatureFeedbackFk1Entity, this, "USER_ID" );
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate( String columnName, Object value, int op ) {

		// Tests this entity's own column value against value. The ordering codes cast value to the
		// column's type (Long, Integer or String), so a value of the wrong type throws
		// ClassCastException, and codes 8 and 9 need a Collection. For example, with type 3,
		// evaluate("TYPE", 2, 5) calls greaterThan(3, 2).
		if ( "FEEDBACK_ID".equals( columnName ) ) {
			switch( op ) {
			case 0 :
				return BeanPredicateUtil.equal(this.getFeedbackId(), value);
			case 1 :
				return BeanPredicateUtil.notEqual(this.getFeedbackId(), value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getFeedbackId(), (Long) value);
			case 5 :
				return BeanPredicateUtil.greaterThan(this.getFeedbackId(), (Long) value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getFeedbackId(), (Long) value);
			case 7 :
				return BeanPredicateUtil.lessThan(this.getFeedbackId(), (Long) value);
			case 8 :
				return BeanPredicateUtil.in(this.getFeedbackId(), (Collection) value);
			case 9 :
				return BeanPredicateUtil.notIn(this.getFeedbackId(), (Collection) value);
			}
		}
		else if ( "USAGE_ID".equals( columnName ) ) {
			switch( op ) {
			case 0 :
				return BeanPredicateUtil.equal(this.getUsageId(), value);
			case 1 :
				return BeanPredicateUtil.notEqual(this.getUsageId(), value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getUsageId(), (Long) value);
			case 5 :
				return BeanPredicateUtil.greaterThan(this.getUsageId(), (Long) value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getUsageId(), (Long) value);
			case 7 :
				return BeanPredicateUtil.lessThan(this.getUsageId(), (Long) value);
			case 8 :
				return BeanPredicateUtil.in(this.getUsageId(), (Collection) value);
			case 9 :
				return BeanPredicateUtil.notIn(this.getUsageId(), (Collection) value);
			}
		}
		else if ( "TIME".equals( columnName ) ) {
			switch( op ) {
			case 0 :
				return BeanPredicateUtil.equal(this.getTime(), value);
			case 1 :
				return BeanPredicateUtil.notEqual(this.getTime(), value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getTime(), (Long) value);
			case 5 :
				return BeanPredicateUtil.greaterThan(this.getTime(), (Long) value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getTime(), (Long) value);
			case 7 :
				return BeanPredicateUtil.lessThan(this.getTime(), (Long) value);
			case 8 :
				return BeanPredicateUtil.in(this.getTime(), (Collection) value);
			case 9 :
				return BeanPredicateUtil.notIn(this.getTime(), (Collection) value);
			}
		}
		else if ( "TYPE".equals( columnName ) ) {
			switch( op ) {
			case 0 :
				return BeanPredicateUtil.equal(this.getType(), value);
			case 1 :
				return BeanPredicateUtil.notEqual(this.getType(), value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer) value);
			case 5 :
				return BeanPredicateUtil.greaterThan(this.getType(), (Integer) value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer) value);
			case 7 :
				return BeanPredicateUtil.lessThan(this.getType(), (Integer) value);
			case 8 :
				return BeanPredicateUtil.in(this.getType(), (Collection) value);
			case 9 :
				return BeanPredicateUtil.notIn(this.getType(), (Collection) value);
			}
		}
		else if ( "USER_ID".equals( columnName ) ) {
			switch( op ) {
			case 0 :
				return BeanPredicateUtil.equal(this.getUserId(), value);
			case 1 :
				return BeanPredicateUtil.notEqual(this.getUserId(), value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(), (Long) value);
			case 5 :
				return BeanPredicateUtil.greaterThan(this.getUserId(), (Long) value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getUserId(), (Long) value);
			case 7 :
				return BeanPredicateUtil.lessThan(this.getUserId(), (Long) value);
			case 8 :
				return BeanPredicateUtil.in(this.getUserId(), (Collection) value);
			case 9 :
				return BeanPredicateUtil.notIn(this.getUserId(), (Collection) value);
			}
		}
		else if ( "CONTENT".equals( columnName ) ) {
			switch( op ) {
			case 0 :
				return BeanPredicateUtil.equal(this.getContent(), value);
			case 1 :
				return BeanPredicateUtil.notEqual(this.getContent(), value);
			case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getContent(), (String) value);
			case 5 :
				return BeanPredicateUtil.greaterThan(this.getContent(), (String) value);
			case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getContent(), (String) value);
			case 7 :
				return BeanPredicateUtil.lessThan(this.getContent(), (String) value);
			case 8 :
				return BeanPredicateUtil.in(this.getContent(), (Collection) value);
			case 9 :
				return BeanPredicateUtil.notIn(this.getContent(), (Collection) value);
			// Only CONTENT handles the text-match codes 10 to 13; on any other column these codes
			// leave the switch and end in false.
			case 10 :
				return BeanPredicateUtil.startsWith(this.getContent(), (String) value);
			case 11 :
				return BeanPredicateUtil.endsWith(this.getContent(), (String) value);
			case 12 :
				return BeanPredicateUtil.contains(this.getContent(), (String) value);
			case 13 :
				return BeanPredicateUtil.notContains(this.getContent(), (String) value);
			}
		}
		// Reached for an unknown column name or an operator code that the column's switch does not
		// list, such as code 12 on TIME.
		return false;
	}

	/**
	 * Equality rests on feedbackId only. Two entities with the same id, or with both ids null, are
	 * equal whatever their other columns hold, and instanceof lets a subclass instance compare
	 * equal.
	 */
	@Override
	public boolean equals( Object object ) {
		if ( object == null ) {
			return false;
		}
		if ( this == object ) {
			return true;
		}
		if ( !( object instanceof Beta_Feature_Feedback ) ) {
			return false;
		}
		boolean isPassedFeedbackIdNull;
		boolean isThisFeedbackIdNull;
		Beta_Feature_Feedback passedBeta_Feature_Feedback = (Beta_Feature_Feedback) object;
		isPassedFeedbackIdNull = passedBeta_Feature_Feedback.getFeedbackId() == null;	
		isThisFeedbackIdNull =  this.feedbackId == null;
		// Both ids present: they are compared by value with Long.equals.
		if ( isPassedFeedbackIdNull == false && isThisFeedbackIdNull == false ) {
			if ( !passedBeta_Feature_Feedback.getFeedbackId().equals( this.feedbackId ) )  {
				return false;
			}
		}
		else if ( isPassedFeedbackIdNull != isThisFeedbackIdNull) {
			// Exactly one id is null, so the entities are unequal; falling through with both ids
			// null counts as equal.
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The -1 marker doubles as the starting value. For example, id 5 (Long hash 5) gives -1 +
		// 5 = 4, which is cached. A null id leaves -1, and so does id 0, so those cases are
		// recomputed on each call but return the same value. Equal ids always give equal hashes,
		// which matches equals.
		if ( this.hashCode == -1 ) {
			if( feedbackId != null ) {
				this.hashCode += feedbackId.hashCode();
			}
		}
		return this.hashCode;
	}

	@Override
	public String toString() {

		String equal = "=";
		String comma = ",";
		
		// Builds, for example,
		// "Beta_Feature_Feedback={FEEDBACK_ID=7,USAGE_ID=null,TIME=...,TYPE=2,USER_ID=...,CONTENT=...}",
		// with null columns printed as "null".
		StringBuilder sb = new StringBuilder();
		sb.append( this.getTableNameInDataBase() );
		sb.append( equal );
		sb.append( "{" );
		sb.append( "FEEDBACK_ID" );
		sb.append( equal );
		sb.append( getFeedbackId() );
		sb.append( comma );
		sb.append( "USAGE_ID" );
		sb.append( equal );
		sb.append( getUsageId() );
		sb.append( comma );
		sb.append( "TIME" );
		sb.append( equal );
		sb.append( getTime() );
		sb.append( comma );
		sb.append( "TYPE" );
		sb.append( equal );
		sb.append( getType() );
		sb.append( comma );
		sb.append( "USER_ID" );
		sb.append( equal );
		sb.append( getUserId() );
		sb.append( comma );
		sb.append( "CONTENT" );
		sb.append( equal );
		sb.append( getContent() );
		sb.append( "}" );
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal( ObjectOutput out ) throws IOException {

		// Fields are written in a fixed order that readExternal must mirror. For example,
		// feedbackId 7 writes 's' and then 8 bytes, while a null feedbackId writes only 'p'. The
		// relation beans, parentDataSet and the cached hash are not written.
		if ( feedbackId == null) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( this.feedbackId );
		}
		if ( usageId == null) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( this.usageId );
		}
		if ( time == null) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( this.time );
		}
		if ( type == null) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			// TYPE is written as a 4-byte int and the other numeric columns as 8-byte longs; the
			// reader must use the same widths, or every later field is read from the wrong offset.
			out.writeInt( this.type );
		}
		if ( userId == null) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			out.writeLong( this.userId );
		}
		if ( content == null) {
			out.writeByte( 'p' );
		}
		else {
			out.writeByte( 's' );
			// writeUTF uses modified UTF-8 with a two-byte length prefix, so content whose
			// encoding exceeds 65535 bytes makes it throw UTFDataFormatException.
			out.writeUTF( this.content );
		}
	}

	public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException {

		// Reads in the same order as writeExternal. Any marker other than 'p' is treated as
		// present; on 'p' the field is left as it is, which is null for an instance built by the
		// no-arg constructor.
		if ( in.readByte() != 'p' ) {
			this.feedbackId = in.readLong();
		}
		if ( in.readByte() != 'p' ) {
			this.usageId = in.readLong();
		}
		if ( in.readByte() != 'p' ) {
			this.time = in.readLong();
		}
		if ( in.readByte() != 'p' ) {
			// Read as int to match the 4-byte width writeExternal used for TYPE.
			this.type = in.readInt();
		}
		if ( in.readByte() != 'p' ) {
			this.userId = in.readLong();
		}
		if ( in.readByte() != 'p' ) {
			// readUTF consumes the length prefix written by writeUTF before the characters.
			this.content = in.readUTF();
		}
	}


	/**
	 * Each factory builds a BeanPredicate from this table's name, one column, the operand and one
	 * of the operator codes listed above evaluate; for example, feedbackIdEqual(9L) carries code 0
	 * and matches entities whose FEEDBACK_ID is 9.
	 */
	public static BeanPredicate feedbackIdEqual( Long feedbackId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "FEEDBACK_ID", feedbackId, 0);
	}


	public static BeanPredicate feedbackIdGreaterThanOrEqual( Long feedbackId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "FEEDBACK_ID", feedbackId, 4);
	}


	public static BeanPredicate feedbackIdGreaterThan( Long feedbackId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "FEEDBACK_ID", feedbackId, 5);
	}


	/**
	 * The In and NotIn factories take a List and codes 8 and 9, matching the Collection cast that
	 * evaluate applies for those codes.
	 */
	public static BeanPredicate feedbackIdIn( List<Long> feedbackId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "FEEDBACK_ID", feedbackId, 8);
	}


	public static BeanPredicate feedbackIdLessThanOrEqual( Long feedbackId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "FEEDBACK_ID", feedbackId, 6);
	}


	public static BeanPredicate feedbackIdLessThan( Long feedbackId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "FEEDBACK_ID", feedbackId, 7);
	}


	public static BeanPredicate feedbackIdNotEqual( Long feedbackId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "FEEDBACK_ID", feedbackId, 1);
	}


	public static BeanPredicate feedbackIdNotIn( List<Long> feedbackId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "FEEDBACK_ID", feedbackId, 9);
	}


	/**
	 * USAGE_ID factories use the same code mapping as the FEEDBACK_ID ones; usageIdEqual here
	 * names this table, while updateRelations uses the one declared on ZC_Feature_UsageMode.
	 */
	public static BeanPredicate usageIdEqual( Long usageId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USAGE_ID", usageId, 0);
	}


	public static BeanPredicate usageIdGreaterThanOrEqual( Long usageId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USAGE_ID", usageId, 4);
	}


	public static BeanPredicate usageIdGreaterThan( Long usageId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USAGE_ID", usageId, 5);
	}


	public static BeanPredicate usageIdIn( List<Long> usageId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USAGE_ID", usageId, 8);
	}


	public static BeanPredicate usageIdLessThanOrEqual( Long usageId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USAGE_ID", usageId, 6);
	}


	public static BeanPredicate usageIdLessThan( Long usageId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USAGE_ID", usageId, 7);
	}


	public static BeanPredicate usageIdNotEqual( Long usageId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USAGE_ID", usageId, 1);
	}


	public static BeanPredicate usageIdNotIn( List<Long> usageId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USAGE_ID", usageId, 9);
	}


	/**
	 * TIME factories take Long operands, matching the Long casts that evaluate applies to this
	 * column.
	 */
	public static BeanPredicate timeEqual( Long time ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TIME", time, 0);
	}


	public static BeanPredicate timeGreaterThanOrEqual( Long time ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TIME", time, 4);
	}


	public static BeanPredicate timeGreaterThan( Long time ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TIME", time, 5);
	}


	public static BeanPredicate timeIn( List<Long> time ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TIME", time, 8);
	}


	public static BeanPredicate timeLessThanOrEqual( Long time ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TIME", time, 6);
	}


	public static BeanPredicate timeLessThan( Long time ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TIME", time, 7);
	}


	public static BeanPredicate timeNotEqual( Long time ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TIME", time, 1);
	}


	public static BeanPredicate timeNotIn( List<Long> time ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TIME", time, 9);
	}


	/**
	 * TYPE factories take Integer operands, matching the Integer casts in evaluate; passing a Long
	 * through the generic path would fail that cast.
	 */
	public static BeanPredicate typeEqual( Integer type ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TYPE", type, 0);
	}


	public static BeanPredicate typeGreaterThanOrEqual( Integer type ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TYPE", type, 4);
	}


	public static BeanPredicate typeGreaterThan( Integer type ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TYPE", type, 5);
	}


	public static BeanPredicate typeIn( List<Integer> type ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TYPE", type, 8);
	}


	public static BeanPredicate typeLessThanOrEqual( Integer type ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TYPE", type, 6);
	}


	public static BeanPredicate typeLessThan( Integer type ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TYPE", type, 7);
	}


	public static BeanPredicate typeNotEqual( Integer type ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TYPE", type, 1);
	}


	public static BeanPredicate typeNotIn( List<Integer> type ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "TYPE", type, 9);
	}


	/**
	 * USER_ID factories follow the same code mapping; updateRelations uses the one declared on
	 * MyUsers rather than this one.
	 */
	public static BeanPredicate userIdEqual( Long userId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USER_ID", userId, 0);
	}


	public static BeanPredicate userIdGreaterThanOrEqual( Long userId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USER_ID", userId, 4);
	}


	public static BeanPredicate userIdGreaterThan( Long userId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USER_ID", userId, 5);
	}


	public static BeanPredicate userIdIn( List<Long> userId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USER_ID", userId, 8);
	}


	public static BeanPredicate userIdLessThanOrEqual( Long userId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USER_ID", userId, 6);
	}


	public static BeanPredicate userIdLessThan( Long userId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USER_ID", userId, 7);
	}


	public static BeanPredicate userIdNotEqual( Long userId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USER_ID", userId, 1);
	}


	public static BeanPredicate userIdNotIn( List<Long> userId ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "USER_ID", userId, 9);
	}


	/**
	 * Only CONTENT has the text-match factories, which use codes 10 to 13.
	 */
	public static BeanPredicate contentContains( String content ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "CONTENT", content, 12);
	}


	public static BeanPredicate contentEndsWith( String content ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "CONTENT", content, 11);
	}


	public static BeanPredicate contentNotContains( String content ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "CONTENT", content, 13);
	}


	public static BeanPredicate contentStartsWith( String content ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "CONTENT", content, 10);
	}


	public static BeanPredicate contentEqual( String content ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "CONTENT", content, 0);
	}


	public static BeanPredicate contentIn( List<String> content ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "CONTENT", content, 8);
	}


	public static BeanPredicate contentNotEqual( String content ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "CONTENT", content, 1);
	}


	public static BeanPredicate contentNotIn( List<String> content ) {
		return new BeanPredicate( "Beta_Feature_Feedback", "CONTENT", content, 9);
	}


	/**
	 * ZC_Feature_UsageMode is the base table and this table the referenced one, joined on USAGE_ID
	 * equal to USAGE_ID; joinType is passed to Join unchanged.
	 */
	public static Join getUsageIdJoin( int joinType ) {
		String[] baseColumns = new String[] { "USAGE_ID" };
		String[] refColumns = new String[] { "USAGE_ID" };
		return new Join( "ZC_Feature_UsageMode", "Beta_Feature_Feedback", baseColumns, refColumns, joinType );
	}


	/**
	 * Swaps the two tables, so this table is the base and ZC_Feature_UsageMode the referenced one,
	 * on the same column pair.
	 */
	public static Join getReversedUsageIdJoin( int joinType ) {
		String[] refColumns = new String[] { "USAGE_ID" };
		String[] baseColumns = new String[] { "USAGE_ID" };
		return new Join( "Beta_Feature_Feedback", "ZC_Feature_UsageMode", baseColumns, refColumns, joinType );
	}


	/**
	 * A null or empty alias gives a plain Table, and any other alias names that side. For example,
	 * ("fu", null) aliases only the ZC_Feature_UsageMode side.
	 */
	public static Join getUsageIdJoin( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] baseColumns = new String[] { "USAGE_ID" };
		String[] refColumns = new String[] { "USAGE_ID" };
		Table baseTable = null;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
			baseTable =  new Table( "ZC_Feature_UsageMode", baseTableAlias );
		}
		else {
			baseTable =  new Table( "ZC_Feature_UsageMode" );
		}
		Table refTable = null;
		if ( refTableAlias != null && !refTableAlias.isEmpty() ) {
			refTable =  new Table( "Beta_Feature_Feedback", refTableAlias );
		}
		else {
			refTable =  new Table( "Beta_Feature_Feedback" );
		}
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}


	/**
	 * In the reversed form, baseTableAlias applies to this table and refTableAlias to
	 * ZC_Feature_UsageMode, the opposite of the non-reversed overload.
	 */
	public static Join getReversedUsageIdJoin( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] refColumns = new String[] { "USAGE_ID" };
		String[] baseColumns = new String[] { "USAGE_ID" };
		Table refTable = null;
		if ( refTableAlias != null && !refTableAlias.isEmpty() ) {
			refTable =  new Table( "ZC_Feature_UsageMode", refTableAlias );
		}
		else {
			refTable =  new Table( "ZC_Feature_UsageMode" );
		}
		Table baseTable = null;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
			baseTable =  new Table( "Beta_Feature_Feedback", baseTableAlias );
		}
		else {
			baseTable =  new Table( "Beta_Feature_Feedback" );
		}
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}


	/**
	 * Same shape as the USAGE_ID join, with MyUsers as the base table and USER_ID on both sides.
	 */
	public static Join getUserIdJoin( int joinType ) {
		String[] baseColumns = new String[] { "USER_ID" };
		String[] refColumns = new String[] { "USER_ID" };
		return new Join( "MyUsers", "Beta_Feature_Feedback", baseColumns, refColumns, joinType );
	}


	/**
	 * Reversed: this table is the base and MyUsers the referenced one.
	 */
	public static Join getReversedUserIdJoin( int joinType ) {
		String[] refColumns = new String[] { "USER_ID" };
		String[] baseColumns = new String[] { "USER_ID" };
		return new Join( "Beta_Feature_Feedback", "MyUsers", baseColumns, refColumns, joinType );
	}


	/**
	 * Alias rules match the USAGE_ID variant: baseTableAlias names the MyUsers side and
	 * refTableAlias this table, and null or empty means no alias.
	 */
	public static Join getUserIdJoin( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] baseColumns = new String[] { "USER_ID" };
		String[] refColumns = new String[] { "USER_ID" };
		Table baseTable = null;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
			baseTable =  new Table( "MyUsers", baseTableAlias );
		}
		else {
			baseTable =  new Table( "MyUsers" );
		}
		Table refTable = null;
		if ( refTableAlias != null && !refTableAlias.isEmpty() ) {
			refTable =  new Table( "Beta_Feature_Feedback", refTableAlias );
		}
		else {
			refTable =  new Table( "Beta_Feature_Feedback" );
		}
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}


	/**
	 * In the reversed form, baseTableAlias applies to this table and refTableAlias to MyUsers.
	 */
	public static Join getReversedUserIdJoin( int joinType, String baseTableAlias, String refTableAlias ) {
		String[] refColumns = new String[] { "USER_ID" };
		String[] baseColumns = new String[] { "USER_ID" };
		Table refTable = null;
		if ( refTableAlias != null && !refTableAlias.isEmpty() ) {
			refTable =  new Table( "MyUsers", refTableAlias );
		}
		else {
			refTable =  new Table( "MyUsers" );
		}
		Table baseTable = null;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() ) {
			baseTable =  new Table( "Beta_Feature_Feedback", baseTableAlias );
		}
		else {
			baseTable =  new Table( "Beta_Feature_Feedback" );
		}
		return new Join( baseTable, refTable, baseColumns, refColumns, joinType );
	}
}
