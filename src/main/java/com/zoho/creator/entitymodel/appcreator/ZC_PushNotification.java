/*
 * Represents one row of the ZC_PushNotification table, keyed by VIEW_ID and USER_ID together.
 * Values enter through the setters or the two update methods. updateRelations then resolves each
 * id to a Page_Component or MyUsers entity held by the same parent data set. Rows, key criteria,
 * entity keys and the externalized bytes are all built from the two id fields, always in VIEW_ID
 * then USER_ID order. Static factories build in-memory BeanPredicates and query Joins to the two
 * referenced tables.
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

public class ZC_PushNotification implements Entity, java.io.Externalizable {

	static final long serialVersionUID = -1791197273L;

	/**
	 * Cached hash, where -1 means not yet computed; hashCode() starts its sum from this -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set used by updateRelations to look up referenced entities; it must be set before that
	 * call whenever an id is non-null.
	 */
	private EntityDataSet parentDataSet;

	public ZC_PushNotification() {
		this.hashCode = -1;
	}
	
	public ZC_PushNotification(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two ids; the resolved beans and the cached hash are not carried over, so the
	 * copy starts unresolved.
	 */
	public ZC_PushNotification(EntityDataSet parentDataSet, ZC_PushNotification source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
			this.viewId = source.getViewId();		
			this.userId = source.getUserId();		
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		ZC_PushNotification entity = new ZC_PushNotification(parentDataSet, this);
		return entity;
	}

	@Override
	public String getTableNameInDataBase() {
		return "ZC_PushNotification";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public Entity.EntityKey getPrimaryKey() {
		// Both ids must be non-null here, because the key constructor unboxes them into primitive
		// longs and a null would throw NullPointerException.
		Object[] pkValues = {
			viewId, 
			userId		};
		ZCPushNotificationEntityKey entityKey = new ZCPushNotificationEntityKey(pkValues);
		return entityKey;
	}

	/**
	 * Value key of the composite primary key, compared field by field, so two entities with the
	 * same ids give equal keys.
	 */
	public static class ZCPushNotificationEntityKey implements Entity.EntityKey {

		private final long viewId;
		private final long userId;


		private final int hashcode;

		/**
		 * Expects exactly two values in key order, viewId then userId, each a Long.
		 */
		protected ZCPushNotificationEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.viewId = (Long)pkColArray[0];
			this.userId = (Long)pkColArray[1];
			
			// Sum seeded with -1. For example, viewId 3 and userId 4 give -1 + 3 + 4 = 6, since
			// Long.hashCode of a small non-negative value is the value itself.
			int hashValue = -1;
			hashValue+=Long.hashCode(this.viewId);
			hashValue+=Long.hashCode(this.userId);
			hashcode = hashValue;
		}

		public ZCPushNotificationEntityKey(
				long viewId,
				long userId)
		{
			this.viewId = viewId;
			this.userId = userId;
			int hashValue = -1;
			hashValue+=Long.hashCode(this.viewId);
			hashValue+=Long.hashCode(this.userId);
			hashcode = hashValue;
		}

		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
				return false;
			}
			if(this == object)
			{
				return true;
			}
			if(!(object instanceof ZCPushNotificationEntityKey))
			{
				return false;
			}
			ZCPushNotificationEntityKey passedEntityKey = (ZCPushNotificationEntityKey)object;
			// Compares primitive longs, so no null handling is needed.
			if(this.viewId != passedEntityKey.viewId)
			{
				return false;
			}
			if(this.userId != passedEntityKey.userId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {
			return this.hashcode;
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.viewId);
			sb.append(comma);
			sb.append(this.userId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Row getRowWithPK() {
		// Sets only the key columns, so the row identifies the record without carrying other data.
		Row row = new Row("ZC_PushNotification");
		row.set("VIEW_ID", viewId);
		row.set("USER_ID", userId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];

		Column VIEW_IDColumn = new Column("ZC_PushNotification", "VIEW_ID");
		// Operator 0 is the same code viewIdEqual passes for equality; the two equalities are
		// ANDed so that one row matches.
		pkCriteria = new Criteria(VIEW_IDColumn, viewId, 0);
		Column USER_IDColumn = new Column("ZC_PushNotification", "USER_ID");
		pkCriteria = pkCriteria.and(new Criteria(USER_IDColumn, userId, 0));

		return pkCriteria;
	}

	/**
	 * Key column names in the same order as the key constructor and the EntityRow indexes.
	 */
	private static String[] pkColumns = {
		"VIEW_ID",
		"USER_ID"		};

	private Long viewId;
	private Long userId;
	private Page_Component viewIdBean;
	private MyUsers userIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * Tests that every given name is a key column, not that all key columns are given.
	 * isPrimaryKey("VIEW_ID") is true, and a call with no names is also true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for (int i = 0; i < keys.length; i++) {
			if(!ArrayUtils.contains(pkColumns, keys[i])){
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		// Any column name other than the two keys yields null.
		if("VIEW_ID".equals(columnName))
		{
			return getViewId();
		}
		else if("USER_ID".equals(columnName))
		{
			return getUserId();
		}
		return null;
	}

	public void setViewId(Long viewId) {
		this.viewId = viewId;
	}

	public Long getViewId() {
		return this.viewId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getUserId() {
		return this.userId;
	}

	public void setViewIdBean(Page_Component viewIdBean) {
		this.viewIdBean = viewIdBean;
	}

	public Page_Component getViewIdBean() {
		return this.viewIdBean;
	}

	public void setUserIdBean(MyUsers userIdBean) {
		this.userIdBean = userIdBean;
	}

	public MyUsers getUserIdBean() {
		return this.userIdBean;
	}

	public static Predicate getPKPredicate(Long viewId, Long userId) {
		// Matches only when both equality predicates hold.
		Predicate predicate = PredicateUtils.allPredicate(new Predicate[]{
			viewIdEqual(viewId),
			userIdEqual(userId)		});
		return predicate;
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {
		// A null row is ignored rather than rejected.
		if(row == null)
		{
			return;
		}
		// Rows from another table throw; the values are cast straight to Long, so a column of
		// another type would throw ClassCastException.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
			this.setViewId((Long)row.get("VIEW_ID"));	
			this.setUserId((Long)row.get("USER_ID"));	
	}

	/**
	 * Index 0 is VIEW_ID and index 1 is USER_ID, following pkColumns.
	 */
	@Override
	public void update(EntityRow row) throws SQLException{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setViewId((Long) row.get(0));
				this.setUserId((Long) row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setViewId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setUserId((Long) row.get(1));
				}
			}
		}
	}

	/**
	 * Resolves the two foreign keys against parentDataSet and records each link in its relation
	 * index. If an id is null or no match is found, the matching bean field keeps its earlier
	 * value.
	 */
	@Override
	public void updateRelations() {
		Page_Component zcPushnotificationFkEntity = null;
		if(viewId != null)
		{
			// When PAGE_COMPONENT_ID is Page_Component's key column, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
			{
				Page_Component.PageComponentEntityKey key = new Page_Component.PageComponentEntityKey(viewId);
				zcPushnotificationFkEntity = (Page_Component) parentDataSet.getEntity("Page_Component", key);
			}
			else
			{
				BeanPredicate zcPushnotificationFkPredicate = Page_Component.pageComponentIdEqual(viewId);
				zcPushnotificationFkEntity = (Page_Component) parentDataSet.getEntity(zcPushnotificationFkPredicate);
			}			
		}
		if(zcPushnotificationFkEntity != null)
		{
			this.setViewIdBean(zcPushnotificationFkEntity);
			parentDataSet.updateRelationIndex(zcPushnotificationFkEntity, this, "VIEW_ID");
		}
		MyUsers zcPushnotificationFk1Entity = null;
		if(userId != null)
		{
			// Same choice for MyUsers: a key lookup when USER_ID is its key column, otherwise a
			// predicate search.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(userId);
				zcPushnotificationFk1Entity = (MyUsers) parentDataSet.getEntity("MyUsers", key);
			}
			else
			{
				BeanPredicate zcPushnotificationFk1Predicate = MyUsers.userIdEqual(userId);
				zcPushnotificationFk1Entity = (MyUsers) parentDataSet.getEntity(zcPushnotificationFk1Predicate);
			}			
		}
		if(zcPushnotificationFk1Entity != null)
		{
			this.setUserIdBean(zcPushnotificationFk1Entity);
			parentDataSet.updateRelationIndex(zcPushnotificationFk1Entity, this, "USER_ID");
		}
	}

	/**
	 * Operator codes follow the BeanPredicate factories below: 0 equal, 1 not equal, 4 greater or
	 * equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in. Codes 2 and 3, other values, and
	 * unknown columns all return false.
	 */
	@Override
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("VIEW_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getViewId(), value);

				case 1 :
				return BeanPredicateUtil.notEqual(this.getViewId(), value);

				case 4 :
				// Ordering operators cast the value to Long, and operators 8 and 9 cast it to
				// Collection, so the caller must pass a matching type.
				return BeanPredicateUtil.greaterThanOrEqual(this.getViewId(), (Long)value);

				case 5 :
				return BeanPredicateUtil.greaterThan(this.getViewId(), (Long)value);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getViewId(), (Long)value);

				case 7 :
				return BeanPredicateUtil.lessThan(this.getViewId(), (Long)value);

				case 8 :
				return BeanPredicateUtil.in(this.getViewId(), (Collection)value);

				case 9 :
				return BeanPredicateUtil.notIn(this.getViewId(), (Collection)value);

			}
		}
		else if("USER_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0 :
				return BeanPredicateUtil.equal(this.getUserId(), value);

				case 1 :
				return BeanPredicateUtil.notEqual(this.getUserId(), value);

				case 4 :
				return BeanPredicateUtil.greaterThanOrEqual(this.getUserId(), (Long)value);

				case 5 :
				return BeanPredicateUtil.greaterThan(this.getUserId(), (Long)value);

				case 6 :
				return BeanPredicateUtil.lessThanOrEqual(this.getUserId(), (Long)value);

				case 7 :
				return BeanPredicateUtil.lessThan(this.getUserId(), (Long)value);

				case 8 :
				return BeanPredicateUtil.in(this.getUserId(), (Collection)value);

				case 9 :
				return BeanPredicateUtil.notIn(this.getUserId(), (Collection)value);

			}
		}
		
		return false;
	}

	/**
	 * Compares only the two ids; two nulls count as equal, while a null against a value does not.
	 */
	@Override
	public boolean equals(Object object)
	{
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof ZC_PushNotification))
		{
			return false;
		}
		ZC_PushNotification passed = (ZC_PushNotification)object;
		{
			boolean isPassedViewIdNull = (passed.getViewId()==null);
			boolean isThisViewIdNull = (this.viewId==null);
			if((!isPassedViewIdNull)&&(!isThisViewIdNull))
			{
				if(!(passed.getViewId().equals( this.viewId)))
				{
					return false;
				}
			}
			else
			if(isPassedViewIdNull!=isThisViewIdNull)
			{
			 return false;
			}
		}
		{
			boolean isPassedUserIdNull = (passed.getUserId()==null);
			boolean isThisUserIdNull = (this.userId==null);
			if((!isPassedUserIdNull)&&(!isThisUserIdNull))
			{
				if(!(passed.getUserId().equals( this.userId)))
				{
					return false;
				}
			}
			else
			if(isPassedUserIdNull!=isThisUserIdNull)
			{
			 return false;
			}
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed once and then reused. When both ids are null the sum stays -1, so it is
		// recomputed on each call but still yields -1.
		if(this.hashCode == -1)
		{
			if(this.viewId != null ) {
				this.hashCode += this.viewId.hashCode();}
			if(this.userId != null ) {
				this.hashCode += this.userId.hashCode();}
		}
		return this.hashCode;
	}

	@Override
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_ID");
			sb.append(equal);
		sb.append(this.getViewId());
		sb.append(comma);
		sb.append("USER_ID");
			sb.append(equal);
		sb.append(this.getUserId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each id is written as a marker byte, 'p' for null or 's' followed by its 8-byte long value.
	 * readExternal must read the fields in the same order. The parent data set and beans are not
	 * written.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.viewId==null)
		{
			out.writeByte('p');// No I18N
		}
		else
		{
			out.writeByte('s');// No I18N
			out.writeLong(viewId);
		}
		if(this.userId==null)
		{
			out.writeByte('p');// No I18N
		}
		else
		{
			out.writeByte('s');// No I18N
			out.writeLong(userId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException ,ClassNotFoundException
	{
		// Any marker other than 'p' is taken to mean a long follows; on 'p' the field is left
		// untouched, which is null on an instance made by the no-arg constructor.
		if(in.readByte()!='p')
		{
			viewId = in.readLong();
		}
		if(in.readByte()!='p')
		{
			userId = in.readLong();
		}
	}

	/**
	 * Equality predicate on VIEW_ID, using operator code 0.
	 */
	public static  BeanPredicate viewIdEqual(Long viewId)
	{
		return new BeanPredicate("ZC_PushNotification", "VIEW_ID", viewId, 0);
	}

	/**
	 * Greater-than-or-equal predicate on VIEW_ID, using operator code 4.
	 */
	public static  BeanPredicate viewIdGreaterThanOrEqual(Long viewId)
	{
		return new BeanPredicate("ZC_PushNotification", "VIEW_ID", viewId, 4);
	}

	public static  BeanPredicate viewIdGreaterThan(Long viewId)
	{
		return new BeanPredicate("ZC_PushNotification", "VIEW_ID", viewId, 5);
	}

	/**
	 * Membership predicate that takes a list of ids, using operator code 8.
	 */
	public static  BeanPredicate viewIdIn(List<Long> viewId)
	{
		return new BeanPredicate("ZC_PushNotification", "VIEW_ID", viewId, 8);
	}

	public static  BeanPredicate viewIdLessThanOrEqual(Long viewId)
	{
		return new BeanPredicate("ZC_PushNotification", "VIEW_ID", viewId, 6);
	}

	public static  BeanPredicate viewIdLessThan(Long viewId)
	{
		return new BeanPredicate("ZC_PushNotification", "VIEW_ID", viewId, 7);
	}

	public static  BeanPredicate viewIdNotEqual(Long viewId)
	{
		return new BeanPredicate("ZC_PushNotification", "VIEW_ID", viewId, 1);
	}

	/**
	 * Non-membership predicate on VIEW_ID, using operator code 9.
	 */
	public static  BeanPredicate viewIdNotIn(List<Long> viewId)
	{
		return new BeanPredicate("ZC_PushNotification", "VIEW_ID", viewId, 9);
	}

	/**
	 * Equality predicate on USER_ID, using operator code 0; the other USER_ID factories use the
	 * same codes as their VIEW_ID counterparts.
	 */
	public static  BeanPredicate userIdEqual(Long userId)
	{
		return new BeanPredicate("ZC_PushNotification", "USER_ID", userId, 0);
	}

	public static  BeanPredicate userIdGreaterThanOrEqual(Long userId)
	{
		return new BeanPredicate("ZC_PushNotification", "USER_ID", userId, 4);
	}

	public static  BeanPredicate userIdGreaterThan(Long userId)
	{
		return new BeanPredicate("ZC_PushNotification", "USER_ID", userId, 5);
	}

	public static  BeanPredicate userIdIn(List<Long> userId)
	{
		return new BeanPredicate("ZC_PushNotification", "USER_ID", userId, 8);
	}

	public static  BeanPredicate userIdLessThanOrEqual(Long userId)
	{
		return new BeanPredicate("ZC_PushNotification", "USER_ID", userId, 6);
	}

	public static  BeanPredicate userIdLessThan(Long userId)
	{
		return new BeanPredicate("ZC_PushNotification", "USER_ID", userId, 7);
	}

	public static  BeanPredicate userIdNotEqual(Long userId)
	{
		return new BeanPredicate("ZC_PushNotification", "USER_ID", userId, 1);
	}

	public static  BeanPredicate userIdNotIn(List<Long> userId)
	{
		return new BeanPredicate("ZC_PushNotification", "USER_ID", userId, 9);
	}

	/**
	 * Join with Page_Component as the base table, matching its PAGE_COMPONENT_ID to this table's
	 * VIEW_ID.
	 */
	public static Join getViewIdJoin(int joinType)
	{
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		String[] refColumns = {"VIEW_ID"};
		Join join = new Join("Page_Component", "ZC_PushNotification",baseColumns, refColumns, joinType);

		return join;
	}

	/**
	 * Same column pairing as getViewIdJoin, but with this table as the base and Page_Component as
	 * the referenced table.
	 */
	public static Join getReversedViewIdJoin(int joinType)
	{
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		String[] baseColumns = {"VIEW_ID"};
		Join join = new Join("ZC_PushNotification", "Page_Component",baseColumns, refColumns, joinType);

		return join;
	}

	/**
	 * A null or empty alias uses the plain table name; otherwise the table is aliased, which
	 * allows the same table to appear twice in one query.
	 */
	public static Join getViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"PAGE_COMPONENT_ID"};
		String[] refColumns = {"VIEW_ID"};
		Table baseTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
			baseTable = new Table("Page_Component");
		}
		else {
			baseTable = new Table("Page_Component", baseTableAlias);
		}
		Table refTable = null;
		if((refTableAlias == null) || (refTableAlias.isEmpty())) {
			refTable = new Table("ZC_PushNotification");
		}
		else {
			refTable = new Table("ZC_PushNotification", refTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Reversed form with aliases: baseTableAlias applies to ZC_PushNotification and refTableAlias
	 * to Page_Component.
	 */
	public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"PAGE_COMPONENT_ID"};
		String[] baseColumns = {"VIEW_ID"};
		Table refTable = null;
		if((refTableAlias == null) || (refTableAlias.isEmpty())) {
			refTable = new Table("Page_Component");
		}
		else {
			refTable = new Table("Page_Component", refTableAlias);
		}
		Table baseTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
			baseTable = new Table("ZC_PushNotification");
		}
		else {
			baseTable = new Table("ZC_PushNotification", baseTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Join with MyUsers as the base table; the column is named USER_ID on both sides.
	 */
	public static Join getUserIdJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		Join join = new Join("MyUsers", "ZC_PushNotification",baseColumns, refColumns, joinType);

		return join;
	}

	public static Join getReversedUserIdJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		Join join = new Join("ZC_PushNotification", "MyUsers",baseColumns, refColumns, joinType);

		return join;
	}

	/**
	 * Aliased form of getUserIdJoin, where a null or empty alias falls back to the unaliased
	 * table.
	 */
	public static Join getUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"USER_ID"};
		Table baseTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
			baseTable = new Table("MyUsers");
		}
		else {
			baseTable = new Table("MyUsers", baseTableAlias);
		}
		Table refTable = null;
		if((refTableAlias == null) || (refTableAlias.isEmpty())) {
			refTable = new Table("ZC_PushNotification");
		}
		else {
			refTable = new Table("ZC_PushNotification", refTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

	/**
	 * Reversed aliased join, where baseTableAlias names this table and refTableAlias names
	 * MyUsers.
	 */
	public static Join getReversedUserIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"USER_ID"};
		Table refTable = null;
		if((refTableAlias == null) || (refTableAlias.isEmpty())) {
			refTable = new Table("MyUsers");
		}
		else {
			refTable = new Table("MyUsers", refTableAlias);
		}
		Table baseTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty())) {
			baseTable = new Table("ZC_PushNotification");
		}
		else {
			baseTable = new Table("ZC_PushNotification", baseTableAlias);
		}
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);
		return join;
	}

}
