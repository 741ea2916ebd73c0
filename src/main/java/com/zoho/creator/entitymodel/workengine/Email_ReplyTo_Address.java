/*
 * Holds one row of the Email_ReplyTo_Address table, keyed by the pair of a task template id and a
 * reply-to address expression id, and links it to its Email_Task and String_Expressions rows.
 * Values arrive through update from a named Row or a positional EntityRow, after which
 * updateRelations looks up the linked beans in the owning EntityDataSet and records each link
 * there, so parentDataSet must be set before that call. The nested key class, getPrimaryKey,
 * getRowWithPK and getPrimaryKeyCriteria all express the same two id columns, while evaluate and
 * the static BeanPredicate factories share one set of operator codes for in-memory filtering.
 * writeExternal and readExternal carry only the two ids, and the static Join builders connect the
 * table to its two parent tables for queries.
 */
package com.zoho.creator.entitymodel.workengine;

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
 * Bean for the database table "Email_ReplyTo_Address".
 */

public class Email_ReplyTo_Address implements Entity, Externalizable {

	static final long serialVersionUID = 1594260075L;
	/**
	 * Cached hash; -1 marks it as not yet computed, which is why every constructor sets it back to
	 * -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set that updateRelations searches for the linked beans; writeExternal does not
	 * write it, so a deserialized bean has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Default Constructor
	 */
	public Email_ReplyTo_Address() {
		// Externalizable reading creates instances through this public no-argument constructor
		// before readExternal fills the ids, so it has to stay public and argument-free.
		hashCode = -1;
	}
	
	/**
	 * Constructor which initializes the EntityDataSet reference
	 * @param parentDataSet
	 */
	public Email_ReplyTo_Address(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copy constructor behind getCopy: only the two ids are copied into a bean attached to the
	 * given data set; the linked Email_Task and String_Expressions beans are not carried over, so
	 * the copy needs updateRelations to relink them, and its hash starts uncomputed.
	 */
	public Email_ReplyTo_Address(EntityDataSet parentDataSet, Email_ReplyTo_Address e) {
		Email_ReplyTo_Address email_ReplyTo_Address = e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.taskTemplateId = email_ReplyTo_Address.getTaskTemplateId();
		this.replytoAddressExprId = email_ReplyTo_Address.getReplytoAddressExprId();
	}

	/**
	 * Immutable lookup key made of the two id columns as primitive longs; its hash is fixed at
	 * construction, so hash lookups never recompute it.
	 */
	public static class EmailReplyToAddressEntityKey implements Entity.EntityKey{

		private final long taskTemplateId ;
		private final long replytoAddressExprId ;

		/**
		 * Takes the values in pkColumns order, TASK_TEMPLATE_ID first. Any count other than two
		 * throws RuntimeException; a null element fails on unboxing with NullPointerException, and
		 * a non-Long element fails with ClassCastException.
		 */
		protected EmailReplyToAddressEntityKey(final Object...pkColArray){
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			taskTemplateId = (Long)pkColArray[0];
			replytoAddressExprId = (Long)pkColArray[1];
			// Hash starts at -1 and adds each id's Long.hashCode, the same sum the bean's own
			// hashCode builds, so ids 5 and 7 give -1 + 5 + 7 = 11 in both.
			int hashValue=-1;
			hashValue+=Long.hashCode(taskTemplateId);
			hashValue+=Long.hashCode(replytoAddressExprId);
			hashcode=hashValue;
		}

		public EmailReplyToAddressEntityKey(final long taskTemplateId, final long replytoAddressExprId){

			this.taskTemplateId = taskTemplateId;
			this.replytoAddressExprId = replytoAddressExprId;
			// Same formula as the varargs constructor; the two must change together, or equal keys
			// built in different ways would hash apart.
			int hashValue=-1;
			hashValue+=Long.hashCode(taskTemplateId);
			hashValue+=Long.hashCode(replytoAddressExprId);
			hashcode=hashValue;
		}

		@Override
		public boolean equals(final Object object)
		{
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof EmailReplyToAddressEntityKey))
			{
				return false;
			}
			// Equality uses both ids only, compared as primitives; since the cached hash is
			// derived from the same ids, equal keys always hash alike.
			final EmailReplyToAddressEntityKey passedEntityKey = (EmailReplyToAddressEntityKey)object;

			// Compare this.taskTemplateId and passedEntity.taskTemplateId primitive field
			if(this.taskTemplateId != passedEntityKey.taskTemplateId){
				return false;
			}
			// Compare this.replytoAddressExprId and passedEntity.replytoAddressExprId primitive field
			if(this.replytoAddressExprId != passedEntityKey.replytoAddressExprId){
				return false;
			}
			return true;
		}

		private final int hashcode;
		@Override
		public int hashCode()
		{
			return hashcode;
		}

		@Override
		public String toString() {
			// Renders the ids in key order, so ids 5 and 7 give [5,7].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.taskTemplateId);
			sb.append(comma);
			sb.append(this.replytoAddressExprId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * method to get a copy of the passed entity
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Email_ReplyTo_Address(parentDataSet,this);
	}

	/**
	 * method to get the Database tableName
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Email_ReplyTo_Address";
	}

	/**
	 * get the reference of the EntityDataSet from this bean.
	 * @return EntityDataSet
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * set the reference of the EntityDataSet from this bean.
	 * @param parentDataSet
	 */
	@Override
	public void setParentDataSet(final EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Returns the Primary key object in EntityKey
	 * @return EntityKey
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// Values go in pkColumns order, which the varargs key constructor relies on; while either
		// id is still null, this call throws NullPointerException during unboxing.
		Object[] pkValues = { this.taskTemplateId, this.replytoAddressExprId, };
		return new EmailReplyToAddressEntityKey(pkValues);
	}

	/**
	 * Returns the Primary key object in Row
	 * @return Row
	 */
	@Override
	public Row getRowWithPK()
	{
		// Row holding just the two key columns of this bean, enough to identify the record without
		// its other state.
		Row row =new Row("Email_ReplyTo_Address");
		row.set("TASK_TEMPLATE_ID", this.taskTemplateId );
		row.set("REPLYTO_ADDRESS_EXPR_ID", this.replytoAddressExprId );
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column TASK_TEMPLATE_IDColumn = new Column("Email_ReplyTo_Address","TASK_TEMPLATE_ID");
		// Operator code 0 is the code that evaluate and the Equal predicate factories treat as
		// equality; the two column conditions are joined with and, so a match needs both ids.
		pkCriteria = new Criteria(TASK_TEMPLATE_IDColumn,this.taskTemplateId, 0 );
		Column REPLYTO_ADDRESS_EXPR_IDColumn = new Column("Email_ReplyTo_Address","REPLYTO_ADDRESS_EXPR_ID");
		pkCriteria = pkCriteria.and(new Criteria(REPLYTO_ADDRESS_EXPR_IDColumn,this.replytoAddressExprId, 0 ));

		return pkCriteria;
	}

	/**
	 * Key column names in key order; the varargs key constructor, getRowWithPK and the positional
	 * EntityRow update all follow this order.
	 */
	private static String[] pkColumns ={"TASK_TEMPLATE_ID", "REPLYTO_ADDRESS_EXPR_ID", };
	private Long taskTemplateId;
	private Long replytoAddressExprId;
	/**
	 * Linked parent beans filled in by updateRelations; equals, hashCode, the copy constructor and
	 * externalization all ignore them.
	 */
	private Email_Task taskTemplateIdBean;
	private String_Expressions replytoAddressExprIdBean;

	public static String[] getPKColumnDetails(){
		// Returns the same array that isPrimaryKey checks against, so writing into it changes that
		// method's answers.
		return pkColumns;	
	}

	public static boolean isPrimaryKey(String... keys){
		// Every given name must be one of the two key columns; repeated names pass, and an empty
		// argument list returns true because the loop never runs. For example,
		// isPrimaryKey("TASK_TEMPLATE_ID") is true, while isPrimaryKey("TASK_TEMPLATE_ID", "X") is
		// false.
		for(int i= 0; i< keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns the value of the column
	 * @param columnName
	 * @return Object
	 */
	@Override
	public Object get(final String columnName)
	{
		if("TASK_TEMPLATE_ID".equals(columnName)){
			return getTaskTemplateId();
		}
		if("REPLYTO_ADDRESS_EXPR_ID".equals(columnName)){
			return getReplytoAddressExprId();
		}

		// An unknown column name returns null, the same result as a known column whose id is
		// unset.
		return null;
	}

	/**
	 * Sets the value of the taskTemplateId
	 * @param taskTemplateId
	 */
	public void setTaskTemplateId(final Long taskTemplateId){
		this.taskTemplateId = taskTemplateId;
	}

	/**
	 * Returns the value of the taskTemplateId
	 * @return Long
	 */
	public Long getTaskTemplateId(){
		return this.taskTemplateId;
	}
	/**
	 * Sets the value of the replytoAddressExprId
	 * @param replytoAddressExprId
	 */
	public void setReplytoAddressExprId(final Long replytoAddressExprId){
		this.replytoAddressExprId = replytoAddressExprId;
	}

	/**
	 * Returns the value of the replytoAddressExprId
	 * @return Long
	 */
	public Long getReplytoAddressExprId(){
		return this.replytoAddressExprId;
	}
	/**
	 * Sets the bean of the table Email_Task
	 * @param taskTemplateIdBean
	 */
	public void setTaskTemplateIdBean(final Email_Task taskTemplateIdBean){
		this.taskTemplateIdBean = taskTemplateIdBean;
	}

	/**
	 * Returns the bean of the table Email_Task
	 * @return Email_Task
	 */
	public Email_Task getTaskTemplateIdBean(){
		return this. taskTemplateIdBean;
	}
	/**
	 * Sets the bean of the table String_Expressions
	 * @param replytoAddressExprIdBean
	 */
	public void setReplytoAddressExprIdBean(final String_Expressions replytoAddressExprIdBean){
		this.replytoAddressExprIdBean = replytoAddressExprIdBean;
	}

	/**
	 * Returns the bean of the table String_Expressions
	 * @return String_Expressions
	 */
	public String_Expressions getReplytoAddressExprIdBean(){
		return this. replytoAddressExprIdBean;
	}

	/**
	 * Returns entity predicate for primary key fields
	 * @param taskTemplateId
	 * @param replytoAddressExprId
	 */
	public static Predicate getPKPredicate(Long taskTemplateId, Long replytoAddressExprId){
		// allPredicate accepts only when both equality predicates hold, so it matches one full
		// key.
		return PredicateUtils.allPredicate(new Predicate[] { taskTemplateIdEqual(taskTemplateId), replytoAddressExprIdEqual(replytoAddressExprId), });
	}

	/**
	 * Updates the Row into the Bean
	 * @param row
	 * @exception DataAccessException
	 */
	@Override
	public void update(final Row row)throws DataAccessException, IllegalArgumentException

	{
		// A null row is ignored and leaves the bean unchanged.
		if(row == null){
			return;
		}
		// The row must come from this very table; its values are then cast to Long, so a column
		// holding another type fails with ClassCastException.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setTaskTemplateId((Long)row.get("TASK_TEMPLATE_ID"));
		setReplytoAddressExprId((Long)row.get("REPLYTO_ADDRESS_EXPR_ID"));
	}

	/**
	 * Updates the EntityRow into the Bean
	 * @param row
	 * @exception SQLException
	 */
	@Override
	public void update(final EntityRow row)throws SQLException

	{
		// A null row is ignored, while a row of another table throws IllegalArgumentException even
		// though the signature declares only SQLException.
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
		}else{
			return;
		}
		// Positions 0 and 1 follow pkColumns order. A full row overwrites both ids; a partial row
		// overwrites only the positions it carries, so a row with just position 1 present changes
		// replytoAddressExprId and keeps the current taskTemplateId.
		if(row.allColumnValuesPresent()) {
			setTaskTemplateId((Long)row.get(0));
			setReplytoAddressExprId((Long)row.get(1));
		}else {
			if(row.isColumnValuePresent(0)){
				setTaskTemplateId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setReplytoAddressExprId((Long)row.get(1));
			}
		}
	}

	@Override
	public void updateRelations(){
		// Resolves each id to its parent bean through parentDataSet, which must be set whenever an
		// id is non-null. An id that is null or has no match leaves any earlier linked bean in
		// place.
		Email_Task emailReplytoAddressFkEntity = null;
		String_Expressions emailReplytoAddressFk1Entity = null;
		if(taskTemplateId != null){
			// When TASK_TEMPLATE_ID is Email_Task's key column, the lookup goes by entity key;
			// otherwise it falls back to an equality predicate on that column.
			if(Email_Task.isPrimaryKey("TASK_TEMPLATE_ID")) {
				Email_Task.EmailTaskEntityKey key = new Email_Task.EmailTaskEntityKey(taskTemplateId);
				emailReplytoAddressFkEntity = (Email_Task)parentDataSet.getEntity("Email_Task", key);
			} else {
				BeanPredicate emailReplytoAddressFkPredicate = Email_Task.taskTemplateIdEqual(taskTemplateId);
				emailReplytoAddressFkEntity = (Email_Task)parentDataSet.getEntity( emailReplytoAddressFkPredicate);
			}
		}
		if(emailReplytoAddressFkEntity != null){
			setTaskTemplateIdBean(emailReplytoAddressFkEntity);
			// Registers the link in the data set under column TASK_TEMPLATE_ID; this happens only
			// when a parent was found.
			parentDataSet.updateRelationIndex(emailReplytoAddressFkEntity, this, "TASK_TEMPLATE_ID");
		}
		if(replytoAddressExprId != null){
			// Here the parent key column is STRING_EXPRESSION_ID, the column that this table's
			// REPLYTO_ADDRESS_EXPR_ID refers to, so the String_Expressions key is built from
			// replytoAddressExprId.
			if(String_Expressions.isPrimaryKey("STRING_EXPRESSION_ID")) {
				String_Expressions.StringExpressionsEntityKey key = new String_Expressions.StringExpressionsEntityKey(replytoAddressExprId);
				emailReplytoAddressFk1Entity = (String_Expressions)parentDataSet.getEntity("String_Expressions", key);
			} else {
				BeanPredicate emailReplytoAddressFk1Predicate = String_Expressions.stringExpressionIdEqual(replytoAddressExprId);
				emailReplytoAddressFk1Entity = (String_Expressions)parentDataSet.getEntity( emailReplytoAddressFk1Predicate);
			}
		}
		if(emailReplytoAddressFk1Entity != null){
			setReplytoAddressExprIdBean(emailReplytoAddressFk1Entity);
			parentDataSet.updateRelationIndex(emailReplytoAddressFk1Entity, this, "REPLYTO_ADDRESS_EXPR_ID");
		}
	}

	/**
	 * Evaluate the Bean with the passed condition
	 * @param columnName
	 * @param value
	 * @param relationalOperator
	 * @return boolean
	 */
	@Override
	public boolean evaluate(final String columnName, final Object value, int relationalOperator)
	{
		// Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
		// less, 8 in, 9 not in. Codes 4 to 7 cast the value to Long and 8 and 9 cast it to
		// Collection, so a value of the wrong type throws ClassCastException. Any other code, or
		// an unknown column, falls through to false.
		if("TASK_TEMPLATE_ID".equals(columnName)){
			switch(relationalOperator){
				case 0:
					return BeanPredicateUtil.equal(getTaskTemplateId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getTaskTemplateId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getTaskTemplateId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getTaskTemplateId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getTaskTemplateId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getTaskTemplateId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getTaskTemplateId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getTaskTemplateId(), (Collection)value);
			}
		}
		if("REPLYTO_ADDRESS_EXPR_ID".equals(columnName)){
			switch(relationalOperator){
				case 0:
					return BeanPredicateUtil.equal(getReplytoAddressExprId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getReplytoAddressExprId(), value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getReplytoAddressExprId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getReplytoAddressExprId(), (Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getReplytoAddressExprId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getReplytoAddressExprId(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getReplytoAddressExprId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getReplytoAddressExprId(), (Collection)value);
			}
		}
		return false;
	}

	
	@Override
	public boolean equals( final Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Email_ReplyTo_Address))
		{
			return false;
		}
		final Email_ReplyTo_Address passedEmail_ReplyTo_Address = (Email_ReplyTo_Address)object;

		// Each id is compared null-safely: two nulls count as equal, but one null against a value
		// does not. Linked beans and parentDataSet play no part, so a copy from getCopy equals its
		// source.
		final boolean isPassedTaskTemplateIdNull = passedEmail_ReplyTo_Address.getTaskTemplateId() == null;
		final boolean isThisTaskTemplateIdNull = this.taskTemplateId == null;
		if(!isPassedTaskTemplateIdNull && !isThisTaskTemplateIdNull){
			if(!passedEmail_ReplyTo_Address.getTaskTemplateId().equals(this.taskTemplateId))
			{
				return false;
			}
		} else if(isPassedTaskTemplateIdNull != isThisTaskTemplateIdNull) {
			return false;
		}
		final boolean isPassedReplytoAddressExprIdNull = passedEmail_ReplyTo_Address.getReplytoAddressExprId() == null;
		final boolean isThisReplytoAddressExprIdNull = this.replytoAddressExprId == null;
		if(!isPassedReplytoAddressExprIdNull && !isThisReplytoAddressExprIdNull){
			if(!passedEmail_ReplyTo_Address.getReplytoAddressExprId().equals(this.replytoAddressExprId))
			{
				return false;
			}
		} else if(isPassedReplytoAddressExprIdNull != isThisReplytoAddressExprIdNull) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed once from the ids present at the first call and then kept; setters leave the
		// cached value as it is. For ids 5 and 7 the result is -1 + 5 + 7 = 11, matching the key's
		// hash. With both ids null the sum stays -1, so each call recomputes it.
		if(hashCode == -1){
			if(this.taskTemplateId != null) {
				hashCode += this.taskTemplateId.hashCode();
			}
			if(this.replytoAddressExprId != null) {
				hashCode += this.replytoAddressExprId.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Produces, for example,
		// Email_ReplyTo_Address={TASK_TEMPLATE_ID=5,REPLYTO_ADDRESS_EXPR_ID=7}; unset ids print as
		// null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("TASK_TEMPLATE_ID");
		sb.append(equal);
		sb.append(this.getTaskTemplateId());
		sb.append(comma);
		sb.append("REPLYTO_ADDRESS_EXPR_ID");
		sb.append(equal);
		sb.append(this.getReplytoAddressExprId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Method to write into the outputStream.
	 * Each column is written as a marker byte ('p' for null, 's' otherwise) followed by its value.
	 *
	 * @param out object output stream.
	 * @throws IOException
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// After each marker, a set id adds its eight-byte long, so two set ids take 18 bytes and
		// two null ids take 2; readExternal must read in this same order.
		if (this.taskTemplateId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.taskTemplateId);
		}
		if (this.replytoAddressExprId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.replytoAddressExprId);
		}
	}

	/**
	 * Method to read from the  inputStream.
	 * @param in object input stream.
	 * @throws IOException
	 * @throws  ClassNotFoundException
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' is taken as a value and followed by a long read; on 'p' the
		// field stays as the constructor left it, null.
		if (in.readByte() != 'p') {
			this.taskTemplateId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.replytoAddressExprId = in.readLong();
		}
	}

	/**
	 * These factories build predicates with the same operator codes that evaluate switches on; the
	 * In and NotIn forms pass a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate taskTemplateIdEqual(final Long taskTemplateId){

		return new BeanPredicate( "Email_ReplyTo_Address", "TASK_TEMPLATE_ID", taskTemplateId, 0 );
	}

	public static BeanPredicate taskTemplateIdGreaterThanOrEqual(final Long taskTemplateId){

		return new BeanPredicate( "Email_ReplyTo_Address", "TASK_TEMPLATE_ID", taskTemplateId, 4 );
	}

	public static BeanPredicate taskTemplateIdGreaterThan(final Long taskTemplateId){

		return new BeanPredicate( "Email_ReplyTo_Address", "TASK_TEMPLATE_ID", taskTemplateId, 5 );
	}

	public static BeanPredicate taskTemplateIdIn(final List<Long> listOf_taskTemplateId){

		return new BeanPredicate( "Email_ReplyTo_Address", "TASK_TEMPLATE_ID", listOf_taskTemplateId, 8 );
	}

	public static BeanPredicate taskTemplateIdLessThanOrEqual(final Long taskTemplateId){

		return new BeanPredicate( "Email_ReplyTo_Address", "TASK_TEMPLATE_ID", taskTemplateId, 6 );
	}

	public static BeanPredicate taskTemplateIdLessThan(final Long taskTemplateId){

		return new BeanPredicate( "Email_ReplyTo_Address", "TASK_TEMPLATE_ID", taskTemplateId, 7 );
	}

	public static BeanPredicate taskTemplateIdNotEqual(final Long taskTemplateId){

		return new BeanPredicate( "Email_ReplyTo_Address", "TASK_TEMPLATE_ID", taskTemplateId, 1 );
	}

	public static BeanPredicate taskTemplateIdNotIn(final List<Long> listOf_taskTemplateId){

		return new BeanPredicate( "Email_ReplyTo_Address", "TASK_TEMPLATE_ID", listOf_taskTemplateId, 9 );
	}

	/**
	 * Same operator codes as the task template id factories, applied to REPLYTO_ADDRESS_EXPR_ID.
	 */
	public static BeanPredicate replytoAddressExprIdEqual(final Long replytoAddressExprId){

		return new BeanPredicate( "Email_ReplyTo_Address", "REPLYTO_ADDRESS_EXPR_ID", replytoAddressExprId, 0 );
	}

	public static BeanPredicate replytoAddressExprIdGreaterThanOrEqual(final Long replytoAddressExprId){

		return new BeanPredicate( "Email_ReplyTo_Address", "REPLYTO_ADDRESS_EXPR_ID", replytoAddressExprId, 4 );
	}

	public static BeanPredicate replytoAddressExprIdGreaterThan(final Long replytoAddressExprId){

		return new BeanPredicate( "Email_ReplyTo_Address", "REPLYTO_ADDRESS_EXPR_ID", replytoAddressExprId, 5 );
	}

	public static BeanPredicate replytoAddressExprIdIn(final List<Long> listOf_replytoAddressExprId){

		return new BeanPredicate( "Email_ReplyTo_Address", "REPLYTO_ADDRESS_EXPR_ID", listOf_replytoAddressExprId, 8 );
	}

	public static BeanPredicate replytoAddressExprIdLessThanOrEqual(final Long replytoAddressExprId){

		return new BeanPredicate( "Email_ReplyTo_Address", "REPLYTO_ADDRESS_EXPR_ID", replytoAddressExprId, 6 );
	}

	public static BeanPredicate replytoAddressExprIdLessThan(final Long replytoAddressExprId){

		return new BeanPredicate( "Email_ReplyTo_Address", "REPLYTO_ADDRESS_EXPR_ID", replytoAddressExprId, 7 );
	}

	public static BeanPredicate replytoAddressExprIdNotEqual(final Long replytoAddressExprId){

		return new BeanPredicate( "Email_ReplyTo_Address", "REPLYTO_ADDRESS_EXPR_ID", replytoAddressExprId, 1 );
	}

	public static BeanPredicate replytoAddressExprIdNotIn(final List<Long> listOf_replytoAddressExprId){

		return new BeanPredicate( "Email_ReplyTo_Address", "REPLYTO_ADDRESS_EXPR_ID", listOf_replytoAddressExprId, 9 );
	}

	public static Join getTaskTemplateIdJoin(final int joinType){
		// Email_Task is the first table and this table the second, joined on TASK_TEMPLATE_ID on
		// both sides; the column arrays pair by position.
		String[] baseColumns={ "TASK_TEMPLATE_ID"};
		String[] refColumns={ "TASK_TEMPLATE_ID"};
		return new Join("Email_Task","Email_ReplyTo_Address",baseColumns,refColumns,joinType);
	}

	public static Join getReversedTaskTemplateIdJoin(final int joinType){
		// Same column pair with the table order swapped, so this table comes first.
		String[] refColumns={ "TASK_TEMPLATE_ID"};
		String[] baseColumns={ "TASK_TEMPLATE_ID"};
		return new Join("Email_ReplyTo_Address","Email_Task",baseColumns,refColumns,joinType);
	}

	public static Join getTaskTemplateIdJoin(final int joinType, final String anAlias, final String anAlias1){
		String[] baseColumns={ "TASK_TEMPLATE_ID"};
		String[] refColumns={ "TASK_TEMPLATE_ID"};
		Table table = null;
		// A null or empty alias uses the bare table name. anAlias names the first table of the
		// Join and anAlias1 names the second, which here is Email_ReplyTo_Address.
		if(anAlias == null || anAlias.isEmpty()){
			table  = new Table("Email_Task");
		} else {
			table = new Table("Email_Task", anAlias);
		}
		Table table1 = null;
		if(anAlias1 == null || anAlias1.isEmpty()){
			table1 = new Table("Email_ReplyTo_Address");
		} else {
			table1 = new Table("Email_ReplyTo_Address", anAlias1);
		}
		return new Join(table, table1, baseColumns, refColumns, joinType);
	}

	public static Join getReversedTaskTemplateIdJoin(final int joinType, final String anAlias, final String anAlias1){
		String[] refColumns={ "TASK_TEMPLATE_ID"};
		String[] baseColumns={ "TASK_TEMPLATE_ID"};
		// Because the tables are swapped, anAlias1 goes to Email_Task and anAlias goes to
		// Email_ReplyTo_Address, which keeps anAlias on the first table of the Join.
		Table table = null;
		if(anAlias1 == null || anAlias1.isEmpty()){
			table = new Table("Email_Task");
		} else {
			table = new Table("Email_Task", anAlias1);
		}
		Table table1 = null;
		if(anAlias == null || anAlias.isEmpty()){
			table1 = new Table("Email_ReplyTo_Address");
		} else {
			table1 =  new Table("Email_ReplyTo_Address", anAlias);
		}
		return new Join(table1, table, baseColumns, refColumns, joinType);
	}

	public static Join getReplytoAddressExprIdJoin(final int joinType){
		// STRING_EXPRESSION_ID of String_Expressions pairs with REPLYTO_ADDRESS_EXPR_ID here,
		// since the two tables name the linked column differently.
		String[] baseColumns={ "STRING_EXPRESSION_ID"};
		String[] refColumns={ "REPLYTO_ADDRESS_EXPR_ID"};
		return new Join("String_Expressions","Email_ReplyTo_Address",baseColumns,refColumns,joinType);
	}

	public static Join getReversedReplytoAddressExprIdJoin(final int joinType){
		String[] refColumns={ "STRING_EXPRESSION_ID"};
		// Swapped form: this table's REPLYTO_ADDRESS_EXPR_ID becomes the base column and
		// STRING_EXPRESSION_ID the referenced one.
		String[] baseColumns={ "REPLYTO_ADDRESS_EXPR_ID"};
		return new Join("Email_ReplyTo_Address","String_Expressions",baseColumns,refColumns,joinType);
	}

	public static Join getReplytoAddressExprIdJoin(final int joinType, final String anAlias, final String anAlias1){
		String[] baseColumns={ "STRING_EXPRESSION_ID"};
		String[] refColumns={ "REPLYTO_ADDRESS_EXPR_ID"};
		Table table = null;
		// As with the task template join, a null or empty alias falls back to the bare table, with
		// anAlias on String_Expressions and anAlias1 on this table.
		if(anAlias == null || anAlias.isEmpty()){
			table  = new Table("String_Expressions");
		} else {
			table = new Table("String_Expressions", anAlias);
		}
		Table table1 = null;
		if(anAlias1 == null || anAlias1.isEmpty()){
			table1 = new Table("Email_ReplyTo_Address");
		} else {
			table1 = new Table("Email_ReplyTo_Address", anAlias1);
		}
		return new Join(table, table1, baseColumns, refColumns, joinType);
	}

	public static Join getReversedReplytoAddressExprIdJoin(final int joinType, final String anAlias, final String anAlias1){
		String[] refColumns={ "STRING_EXPRESSION_ID"};
		String[] baseColumns={ "REPLYTO_ADDRESS_EXPR_ID"};
		Table table = null;
		// anAlias1 goes to String_Expressions and anAlias goes to this table, which is passed to
		// the Join first.
		if(anAlias1 == null || anAlias1.isEmpty()){
			table = new Table("String_Expressions");
		} else {
			table = new Table("String_Expressions", anAlias1);
		}
		Table table1 = null;
		if(anAlias == null || anAlias.isEmpty()){
			table1 = new Table("Email_ReplyTo_Address");
		} else {
			table1 =  new Table("Email_ReplyTo_Address", anAlias);
		}
		return new Join(table1, table, baseColumns, refColumns, joinType);
	}
}
