/*
 * Holds one Related_Group record as a bean with five nullable column fields and a link to the
 * AppCreator_Views bean that its VIEW_ID points to. The update methods fill the fields from a
 * persistence Row or an EntityRow. updateRelations then resolves and indexes the linked view
 * through the owning EntityDataSet. Equality and hashing use only relatedGroupId. The static
 * BeanPredicate factories carry operator codes that evaluate interprets field by field. The Join
 * builders describe the VIEW_ID link for queries. Externalizable serialization writes the five
 * column fields in a fixed order, each behind a presence marker byte.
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
 * Entity Bean class for <code>Related_Group</code> table
 */
public class Related_Group implements Entity,Externalizable
{
	/**
	 * Because the class is Externalizable, the field data comes only from writeExternal and
	 * readExternal; this value only identifies the serialized class form.
	 */
	static final long serialVersionUID = -1377453513L;	

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		// The copy is bound to the given data set, not to this bean's one. It carries the five
		// column fields but not viewIdBean, so call updateRelations on the copy to restore the
		// link.
		return new Related_Group(parentDataSet,this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		
		// update(Row) and update(EntityRow) compare incoming rows against this name, and toString
		// uses it as the prefix.
		return "Related_Group";
	}
	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	/**
	 * Constructor of this class
	 */
	public Related_Group() {
		// -1 marks the cached hash as not yet computed; hashCode fills it on first use.
		this.hashCode = -1;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * updateRelations dereferences this whenever viewId is non-null, so a data set must be set
	 * before relations are resolved.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Constructor of this class 
	 * @param parentDataSet EntityDataSet
	 */	
	public Related_Group(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copy Constructor for this entity, it initializes the fields of this instance with the field values of the passed argument.
	 * On changing the fields of this instance the fields of the entity passed as argument will not be affected, 
	 * hence can be used to hold a snapshot of the values of the entity passed as argument.
	 * @param copyFrom the entity whose field values are used to initialize the fields of this instance.
	 */
	
	public Related_Group(EntityDataSet parentDataSet,Related_Group copyFrom) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		// The fields are copied through the setters. The copy shares the same Long, String and
		// Integer objects, which are immutable, so later changes to either bean do not reach the
		// other.
		setRelatedGroupId(copyFrom.getRelatedGroupId());
		setViewId(copyFrom.getViewId());
		setDisplayName(copyFrom.getDisplayName());
		setLinkName(copyFrom.getLinkName());
		setSequenceNumber(copyFrom.getSequenceNumber());
		
	}
	
	@Override
	public EntityKey getPrimaryKey() {
		// The constructor takes a primitive long, so relatedGroupId must be non-null here; a null
		// id unboxes to a NullPointerException.
		return new RelatedGroupEntityKey(relatedGroupId);
	}
	/**
	 * Value-type key wrapping a single id. Its hash is computed once in the constructor, because
	 * the id is final and can never change.
	 */
	public static class RelatedGroupEntityKey implements EntityKey
	{
		public RelatedGroupEntityKey(long relatedGroupId)
		{
			this.relatedGroupId=relatedGroupId;
			this.hashCode=Long.hashCode(relatedGroupId);
		}

		@Override
		public boolean equals(Object object) {
			if(this == object) 
			{
				return true;
			}
			// Comparing with getClass rather than instanceof means an instance of a subclass never
			// equals a plain key, even when the ids match.
			if(object != null && this.getClass() == object.getClass())
			{
				RelatedGroupEntityKey passedEntityKey = (RelatedGroupEntityKey)object;
				if(!(this.relatedGroupId==passedEntityKey.relatedGroupId)) 
				{
					return false;
				}
				return true;
			}
			return false;
		}
		private final long relatedGroupId;

		private final int hashCode;

		@Override
		public int hashCode() {
			return hashCode;
		}
		/**
		 * For id 42 this yields "[42]".
		 */
		public String toString() {
	    	StringBuilder s = new StringBuilder("[");	    	
	        s.append(this.relatedGroupId).append(']');
	        return s.toString();
		}
		
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Only the primary-key column is set on the returned row, which is enough to identify the
		// record. As in getPrimaryKey, a null id cannot be unboxed into it.
		Row row = new Row("Related_Group");
		row.set("RELATED_GROUP_ID", relatedGroupId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column RELATED_GROUP_IDColumn = new Column("Related_Group","RELATED_GROUP_ID");
		// Compares the RELATED_GROUP_ID column against this bean's current id using comparator
		// code 0. The value is read at call time, so later id changes are not reflected in
		// criteria built earlier.
		pkCriteria = new Criteria(RELATED_GROUP_IDColumn, relatedGroupId, 0);
		

		return pkCriteria;
	}
		

	/**
	 * getPKColumnDetails returns this very array rather than a copy. Callers must not modify it,
	 * because isPrimaryKey reads the same array.
	 */
	private static String[] pkColumns = {"RELATED_GROUP_ID" };

	/**
	 * return the primary key columns
	 * @return String[] primary key columns
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Checks whether the argument is primary key or not
	 * @param  column column names
	 * @return boolean 
	 */
	public static boolean isPrimaryKey(String... column) {
		// Returns true only when every argument is a primary-key column. An empty argument list
		// therefore yields true. ("RELATED_GROUP_ID") yields true, while ("RELATED_GROUP_ID",
		// "VIEW_ID") fails on its second name.
		for (int i = 0; i < column.length; i++) 
		{
			if (!ArrayUtils.contains(pkColumns, column[i])) 
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Caches the value from hashCode, with -1 meaning not computed. Setters do not reset it, so
	 * the id should be final before the bean is hashed or placed in a hashed collection.
	 */
	private int hashCode = -1;

	public Object get(String fieldName) 
	{
		// Names must match the column names exactly, case included. An unknown name returns null,
		// which looks the same as a known field whose value is null.
		if("RELATED_GROUP_ID".equals(fieldName)) 
			return  getRelatedGroupId();
		if("VIEW_ID".equals(fieldName)) 
			return  getViewId();
		if("DISPLAY_NAME".equals(fieldName)) 
			return  getDisplayName();
		if("LINK_NAME".equals(fieldName)) 
			return  getLinkName();
		if("SEQUENCE_NUMBER".equals(fieldName)) 
			return  getSequenceNumber();

		return null;
	}

	

	/**
	 * Setter method for property<code>relatedGroupId</code>
	 * @param relatedGroupId Long
	 */
	public void setRelatedGroupId(Long relatedGroupId) {
		
		this.relatedGroupId = relatedGroupId;
	}

	/**
	 * Getter method for property<code>relatedGroupId</code>
	 * @return Long relatedGroupId
	 */
	public Long getRelatedGroupId() {
		return relatedGroupId;
	}

	/**
	 * Setter method for property<code>viewId</code>
	 * @param viewId Long
	 */
	public void setViewId(Long viewId) {
		
		this.viewId = viewId;
	}

	/**
	 * Getter method for property<code>viewId</code>
	 * @return Long viewId
	 */
	public Long getViewId() {
		return viewId;
	}

	/**
	 * Setter method for property<code>displayName</code>
	 * @param displayName String
	 */
	public void setDisplayName(String displayName) {
		
		this.displayName = displayName;
	}

	/**
	 * Getter method for property<code>displayName</code>
	 * @return String displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * Setter method for property<code>linkName</code>
	 * @param linkName String
	 */
	public void setLinkName(String linkName) {
		
		this.linkName = linkName;
	}

	/**
	 * Getter method for property<code>linkName</code>
	 * @return String linkName
	 */
	public String getLinkName() {
		return linkName;
	}

	/**
	 * Setter method for property<code>sequenceNumber</code>
	 * @param sequenceNumber Integer
	 */
	public void setSequenceNumber(Integer sequenceNumber) {
		
		this.sequenceNumber = sequenceNumber;
	}

	/**
	 * Getter method for property<code>sequenceNumber</code>
	 * @return Integer sequenceNumber
	 */
	public Integer getSequenceNumber() {
		return sequenceNumber;
	}

		
	private Long relatedGroupId;
	private Long viewId;
	private String displayName;
	private String linkName;
	private Integer sequenceNumber;
			
			
	/**
	 * Filled only by updateRelations or setViewIdBean. It is not copied, serialized, compared in
	 * equals or included in toString.
	 */
	private AppCreator_Views viewIdBean;
		

	/**
	 * Setter method for property <code>viewIdBean</code>
	 * @param viewIdBean AppCreator_Views
	 */
	public void setViewIdBean(AppCreator_Views viewIdBean)
	{
		this.viewIdBean = viewIdBean;
	}
	/**
	 * Getter method for property <code>viewIdBean</code>
	 * @return AppCreator_Views viewIdBean
	 */
	public AppCreator_Views getViewIdBean()
	{
		return this.viewIdBean;
	}

	
	

	
	/**
	 * allPredicate over a single element behaves exactly like relatedGroupIdEqual for the same id.
	 * The array form keeps room for additional key columns.
	 */
	public static Predicate getPKPredicate(Long rELATEDGROUPID)
	{

		return PredicateUtils.allPredicate(new Predicate[] {
			relatedGroupIdEqual(rELATEDGROUPID)
		});

	}
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. All
	 * five fields are overwritten from the named columns, and each value is cast to the field's
	 * type, so a column of another type raises ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setRelatedGroupId((Long)row.get("RELATED_GROUP_ID"));
		setViewId((Long)row.get("VIEW_ID"));
		setDisplayName((String)row.get("DISPLAY_NAME"));
		setLinkName((String)row.get("LINK_NAME"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));

	}
	
	/**
	 * Reads by position, in this order: 0 RELATED_GROUP_ID, 1 VIEW_ID, 2 DISPLAY_NAME, 3
	 * LINK_NAME, 4 SEQUENCE_NUMBER. When only some values are present, just those fields are
	 * assigned and the rest keep their current values, so partial rows merge into the bean.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null) {
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent()){
			setRelatedGroupId((Long)row.get(0));
			setViewId((Long)row.get(1));
			setDisplayName((String)row.get(2));
			setLinkName((String)row.get(3));
			setSequenceNumber((Integer)row.get(4));
		}
		else
		{
			if(row.isColumnValuePresent(0))
				setRelatedGroupId((Long)row.get(0));
			if(row.isColumnValuePresent(1))
				setViewId((Long)row.get(1));
			if(row.isColumnValuePresent(2))
				setDisplayName((String)row.get(2));
			if(row.isColumnValuePresent(3))
				setLinkName((String)row.get(3));
			if(row.isColumnValuePresent(4))
				setSequenceNumber((Integer)row.get(4));
		}
	}
	
	/**
	 * Links this bean to the AppCreator_Views entity whose VIEW_ID equals this bean's viewId. If
	 * viewId is null or no entity is found, viewIdBean keeps whatever value it already had.
	 */
	public void updateRelations()
	{
		AppCreator_Views relatedGroupFkEntity = null;
		{
			if (this.viewId != null) 
			{
				// If VIEW_ID is the whole primary key of AppCreator_Views, a direct key lookup in
				// the data set is possible. Otherwise the data set is searched with a predicate on
				// that column.
				if (AppCreator_Views.isPrimaryKey("VIEW_ID")) 
				{
					AppCreator_Views.AppCreatorViewsEntityKey key = new AppCreator_Views.AppCreatorViewsEntityKey(this.viewId);
					relatedGroupFkEntity = (AppCreator_Views)parentDataSet.getEntity("AppCreator_Views", key);
				}
				else
				{
					BeanPredicate relatedGroupFkPredicate = com.zoho.creator.entitymodel.appcreator.AppCreator_Views.viewIdEqual(this.viewId);
					relatedGroupFkEntity = (AppCreator_Views)parentDataSet.getEntity(relatedGroupFkPredicate);
				}
			}
		}
		// Besides setting the bean reference, the data set records the pair under the VIEW_ID
		// relation, so the view side can find this Related_Group.
		if(relatedGroupFkEntity != null) {
			this.setViewIdBean(relatedGroupFkEntity);
			parentDataSet.updateRelationIndex(relatedGroupFkEntity, this, "VIEW_ID");
		}

	}


	// operator codes: 0 equal, 1 not equal, 4-7 comparisons, 8/9 in and not in, 10-13 string matching
	public boolean evaluate(String fieldName, Object fieldValue,int operator)
	{
		// An unknown field name or an operator not handled for that field falls through to false.
		// Codes 2 and 3 are never handled, and codes 10 to 13 are handled only by the two text
		// fields. For codes 4 to 7 the value must be of the field's own type, and for 8 and 9 it
		// must be a Collection; otherwise the cast throws ClassCastException.
		if("RELATED_GROUP_ID".equals(fieldName)) 
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getRelatedGroupId(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(getRelatedGroupId(), fieldValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRelatedGroupId(), (Long)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(getRelatedGroupId(), (Long)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRelatedGroupId(), (Long)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(getRelatedGroupId(), (Long)fieldValue);

				case 8:
					return BeanPredicateUtil.in(getRelatedGroupId(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(getRelatedGroupId(), (Collection)fieldValue);

				default:
					break;
			}
		}
		// Same operator set as RELATED_GROUP_ID, with Long comparisons against viewId.
		if("VIEW_ID".equals(fieldName)) 
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getViewId(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(getViewId(), fieldValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewId(), (Long)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(getViewId(), (Long)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewId(), (Long)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(getViewId(), (Long)fieldValue);

				case 8:
					return BeanPredicateUtil.in(getViewId(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(getViewId(), (Collection)fieldValue);

				default:
					break;
			}
		}
		// Text fields also accept codes 10 to 13: starts with, ends with, contains and does not
		// contain. The value for these codes must be a String.
		if("DISPLAY_NAME".equals(fieldName)) 
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(), fieldValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(), (String)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(), (String)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(), (String)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(), (String)fieldValue);

				case 8:
					return BeanPredicateUtil.in(getDisplayName(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(), (Collection)fieldValue);

				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(), (String)fieldValue);

				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(), (String)fieldValue);

				case 12:
					return BeanPredicateUtil.contains(getDisplayName(), (String)fieldValue);

				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(), (String)fieldValue);

				default:
					break;
			}
		}
		// Same handling as DISPLAY_NAME, applied to linkName.
		if("LINK_NAME".equals(fieldName)) 
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getLinkName(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(getLinkName(), fieldValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(), (String)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(getLinkName(), (String)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(), (String)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(getLinkName(), (String)fieldValue);

				case 8:
					return BeanPredicateUtil.in(getLinkName(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(getLinkName(), (Collection)fieldValue);

				case 10:
					return BeanPredicateUtil.startsWith(getLinkName(), (String)fieldValue);

				case 11:
					return BeanPredicateUtil.endsWith(getLinkName(), (String)fieldValue);

				case 12:
					return BeanPredicateUtil.contains(getLinkName(), (String)fieldValue);

				case 13:
					return BeanPredicateUtil.notContains(getLinkName(), (String)fieldValue);

				default:
					break;
			}
		}
		// Integer field, so the value for codes 4 to 7 must be an Integer; passing a Long there
		// throws ClassCastException.
		if("SEQUENCE_NUMBER".equals(fieldName)) 
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getSequenceNumber(), fieldValue);

				case 1:
					return BeanPredicateUtil.notEqual(getSequenceNumber(), fieldValue);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(), (Integer)fieldValue);

				case 5:
					return BeanPredicateUtil.greaterThan(getSequenceNumber(), (Integer)fieldValue);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(), (Integer)fieldValue);

				case 7:
					return BeanPredicateUtil.lessThan(getSequenceNumber(), (Integer)fieldValue);

				case 8:
					return BeanPredicateUtil.in(getSequenceNumber(), (Collection)fieldValue);

				case 9:
					return BeanPredicateUtil.notIn(getSequenceNumber(), (Collection)fieldValue);

				default:
					break;
			}
		}
		return false;
	}
	
	/**
	 * Only relatedGroupId is compared, so beans that differ in every other field are still equal.
	 * Two beans that both have a null id are also equal, while a null id never equals a non-null
	 * one.
	 */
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
		if(!(object instanceof Related_Group))
		{
			return false;
		}
		Related_Group passedRelated_Group = (Related_Group)object;
		boolean isPassedRelatedGroupIdNull = (passedRelated_Group.getRelatedGroupId() == null);
		boolean isThisRelatedGroupIdNull = (this.relatedGroupId == null);
		if(!isPassedRelatedGroupIdNull && !isThisRelatedGroupIdNull)
		{
			if(!passedRelated_Group.getRelatedGroupId().equals(this.relatedGroupId))
		 	{
				return false;
			}
		}
		else if(isPassedRelatedGroupIdNull != isThisRelatedGroupIdNull) 
		{
			return false;
		}
		return true;
	}

	/**
	 * Starts from -1 and adds the id's hash once. For id 5, Long.hashCode gives 5, so the result
	 * is 4. A null id leaves -1. Id 0 also yields -1, which stays looking uncomputed and is
	 * recomputed on each call, giving the same value.
	 */
	public int hashCode()
	{
		if(hashCode == -1) 
		{
			if(this.relatedGroupId != null) 
			{
				hashCode += this.relatedGroupId.hashCode();
			}
		}
		return hashCode;
	}

	public String toString()
	{
		// Produces, for example,
		// Related_Group={RELATED_GROUP_ID=1,VIEW_ID=2,DISPLAY_NAME=x,LINK_NAME=y,SEQUENCE_NUMBER=null}.
		// Null fields print as "null".
		String EQUAL = "=";
		String COMMA = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(getTableNameInDataBase() + EQUAL + "{");
		sb.append("RELATED_GROUP_ID" + EQUAL + getRelatedGroupId() + COMMA);
		sb.append("VIEW_ID" + EQUAL + getViewId() + COMMA);
		sb.append("DISPLAY_NAME" + EQUAL + getDisplayName() + COMMA);
		sb.append("LINK_NAME" + EQUAL + getLinkName() + COMMA);
		sb.append("SEQUENCE_NUMBER" + EQUAL + getSequenceNumber());
		sb.append("}");

		return sb.toString();
	}

	
	/**
	 * Each field is written in a fixed order: the byte 'p' when it is null, or 's' followed by the
	 * value. writeUTF throws UTFDataFormatException for strings whose modified UTF-8 form exceeds
	 * 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(relatedGroupId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(relatedGroupId);
		}
		if(viewId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(viewId);
		}
		if(displayName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(displayName);
		}
		if(linkName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(linkName);
		}
		if(sequenceNumber == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(sequenceNumber);
		}
		
	}
	
	/**
	 * Must read in exactly the order writeExternal writes. Any marker other than 'p' is taken to
	 * mean a value follows. Fields marked 'p' are left untouched, so they stay null only if the
	 * bean was freshly built. parentDataSet and viewIdBean are not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		
		if(in.readByte() != 'p')
		{
			relatedGroupId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			viewId = in.readLong();
		}
		
		if(in.readByte() != 'p')
		{
			displayName = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			linkName = in.readUTF();
		}
		
		if(in.readByte() != 'p')
		{
			sequenceNumber = in.readInt();
		}
		

	}
	
	
	/**
	 * Each factory builds a BeanPredicate from the table name, column name, value and an operator
	 * code that evaluate interprets. Code 0 here selects BeanPredicateUtil.equal.
	 */
	public static BeanPredicate relatedGroupIdEqual(Long rELATEDGROUPID)
	{
		return new BeanPredicate("Related_Group", "RELATED_GROUP_ID",rELATEDGROUPID, 0 );
	}
	
	public static BeanPredicate relatedGroupIdGreaterThanOrEqual(Long rELATEDGROUPID)
	{
		return new BeanPredicate("Related_Group", "RELATED_GROUP_ID",rELATEDGROUPID, 4);
	}
	
	public static BeanPredicate relatedGroupIdGreaterThan(Long rELATEDGROUPID)
	{
		return new BeanPredicate("Related_Group", "RELATED_GROUP_ID",rELATEDGROUPID, 5);
	}
	
	/**
	 * The In and NotIn factories pass the whole list as the value. evaluate casts it to a
	 * Collection for codes 8 and 9.
	 */
	public static BeanPredicate relatedGroupIdIn(List<Long> rELATEDGROUPID)
	{
		return new BeanPredicate("Related_Group", "RELATED_GROUP_ID",rELATEDGROUPID, 8);
	}
	
	public static BeanPredicate relatedGroupIdLessThanOrEqual(Long rELATEDGROUPID)
	{
		return new BeanPredicate("Related_Group", "RELATED_GROUP_ID",rELATEDGROUPID, 6);
	}
	
	public static BeanPredicate relatedGroupIdLessThan(Long rELATEDGROUPID)
	{
		return new BeanPredicate("Related_Group", "RELATED_GROUP_ID",rELATEDGROUPID, 7);
	}
	
	public static BeanPredicate relatedGroupIdNotEqual(Long rELATEDGROUPID)
	{
		return new BeanPredicate("Related_Group", "RELATED_GROUP_ID",rELATEDGROUPID, 1);
	}
	
	public static BeanPredicate relatedGroupIdNotIn(List<Long> rELATEDGROUPID)
	{
		return new BeanPredicate("Related_Group", "RELATED_GROUP_ID",rELATEDGROUPID, 9);
	}
	
	public static BeanPredicate viewIdEqual(Long vIEWID)
	{
		return new BeanPredicate("Related_Group", "VIEW_ID",vIEWID, 0 );
	}
	
	public static BeanPredicate viewIdGreaterThanOrEqual(Long vIEWID)
	{
		return new BeanPredicate("Related_Group", "VIEW_ID",vIEWID, 4);
	}
	
	public static BeanPredicate viewIdGreaterThan(Long vIEWID)
	{
		return new BeanPredicate("Related_Group", "VIEW_ID",vIEWID, 5);
	}
	
	public static BeanPredicate viewIdIn(List<Long> vIEWID)
	{
		return new BeanPredicate("Related_Group", "VIEW_ID",vIEWID, 8);
	}
	
	public static BeanPredicate viewIdLessThanOrEqual(Long vIEWID)
	{
		return new BeanPredicate("Related_Group", "VIEW_ID",vIEWID, 6);
	}
	
	public static BeanPredicate viewIdLessThan(Long vIEWID)
	{
		return new BeanPredicate("Related_Group", "VIEW_ID",vIEWID, 7);
	}
	
	public static BeanPredicate viewIdNotEqual(Long vIEWID)
	{
		return new BeanPredicate("Related_Group", "VIEW_ID",vIEWID, 1);
	}
	
	public static BeanPredicate viewIdNotIn(List<Long> vIEWID)
	{
		return new BeanPredicate("Related_Group", "VIEW_ID",vIEWID, 9);
	}
	
	/**
	 * The string-matching factories use codes 10 to 13. evaluate accepts these only for
	 * DISPLAY_NAME and LINK_NAME.
	 */
	public static BeanPredicate displayNameContains(String dISPLAYNAME)
	{
		return new BeanPredicate("Related_Group", "DISPLAY_NAME",dISPLAYNAME, 12 );
	}
	
	public static BeanPredicate displayNameEndsWith(String dISPLAYNAME)
	{
		return new BeanPredicate("Related_Group", "DISPLAY_NAME",dISPLAYNAME, 11);
	}
	
	public static BeanPredicate displayNameNotContains(String dISPLAYNAME)
	{
		return new BeanPredicate("Related_Group", "DISPLAY_NAME",dISPLAYNAME, 13);
	}
	
	public static BeanPredicate displayNameStartsWith(String dISPLAYNAME)
	{
		return new BeanPredicate("Related_Group", "DISPLAY_NAME",dISPLAYNAME, 10);
	}
	
	public static BeanPredicate displayNameEqual(String dISPLAYNAME)
	{
		return new BeanPredicate("Related_Group", "DISPLAY_NAME",dISPLAYNAME, 0 );
	}
	
	public static BeanPredicate displayNameIn(List<String> dISPLAYNAME)
	{
		return new BeanPredicate("Related_Group", "DISPLAY_NAME",dISPLAYNAME, 8);
	}
	
	public static BeanPredicate displayNameNotEqual(String dISPLAYNAME)
	{
		return new BeanPredicate("Related_Group", "DISPLAY_NAME",dISPLAYNAME, 1);
	}
	
	public static BeanPredicate displayNameNotIn(List<String> dISPLAYNAME)
	{
		return new BeanPredicate("Related_Group", "DISPLAY_NAME",dISPLAYNAME, 9);
	}
	
	public static BeanPredicate linkNameContains(String lINKNAME)
	{
		return new BeanPredicate("Related_Group", "LINK_NAME",lINKNAME, 12 );
	}
	
	public static BeanPredicate linkNameEndsWith(String lINKNAME)
	{
		return new BeanPredicate("Related_Group", "LINK_NAME",lINKNAME, 11);
	}
	
	public static BeanPredicate linkNameNotContains(String lINKNAME)
	{
		return new BeanPredicate("Related_Group", "LINK_NAME",lINKNAME, 13);
	}
	
	public static BeanPredicate linkNameStartsWith(String lINKNAME)
	{
		return new BeanPredicate("Related_Group", "LINK_NAME",lINKNAME, 10);
	}
	
	public static BeanPredicate linkNameEqual(String lINKNAME)
	{
		return new BeanPredicate("Related_Group", "LINK_NAME",lINKNAME, 0 );
	}
	
	public static BeanPredicate linkNameIn(List<String> lINKNAME)
	{
		return new BeanPredicate("Related_Group", "LINK_NAME",lINKNAME, 8);
	}
	
	public static BeanPredicate linkNameNotEqual(String lINKNAME)
	{
		return new BeanPredicate("Related_Group", "LINK_NAME",lINKNAME, 1);
	}
	
	public static BeanPredicate linkNameNotIn(List<String> lINKNAME)
	{
		return new BeanPredicate("Related_Group", "LINK_NAME",lINKNAME, 9);
	}
	
	/**
	 * SEQUENCE_NUMBER predicates carry Integer values, which the Integer casts in evaluate
	 * require.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sEQUENCENUMBER)
	{
		return new BeanPredicate("Related_Group", "SEQUENCE_NUMBER",sEQUENCENUMBER, 0 );
	}
	
	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sEQUENCENUMBER)
	{
		return new BeanPredicate("Related_Group", "SEQUENCE_NUMBER",sEQUENCENUMBER, 4);
	}
	
	public static BeanPredicate sequenceNumberGreaterThan(Integer sEQUENCENUMBER)
	{
		return new BeanPredicate("Related_Group", "SEQUENCE_NUMBER",sEQUENCENUMBER, 5);
	}
	
	public static BeanPredicate sequenceNumberIn(List<Integer> sEQUENCENUMBER)
	{
		return new BeanPredicate("Related_Group", "SEQUENCE_NUMBER",sEQUENCENUMBER, 8);
	}
	
	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sEQUENCENUMBER)
	{
		return new BeanPredicate("Related_Group", "SEQUENCE_NUMBER",sEQUENCENUMBER, 6);
	}
	
	public static BeanPredicate sequenceNumberLessThan(Integer sEQUENCENUMBER)
	{
		return new BeanPredicate("Related_Group", "SEQUENCE_NUMBER",sEQUENCENUMBER, 7);
	}
	
	public static BeanPredicate sequenceNumberNotEqual(Integer sEQUENCENUMBER)
	{
		return new BeanPredicate("Related_Group", "SEQUENCE_NUMBER",sEQUENCENUMBER, 1);
	}
	
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sEQUENCENUMBER)
	{
		return new BeanPredicate("Related_Group", "SEQUENCE_NUMBER",sEQUENCENUMBER, 9);
	}

	
	
	
	/**
	 * AppCreator_Views is the base table and Related_Group the referenced one, joined on VIEW_ID
	 * in both. The join type is passed through unchanged.
	 */
	public static Join getViewIdJoin(int jointype)
	{
		String[] baseCol = { "VIEW_ID" };
		String[] refCol = { "VIEW_ID" };
		return new Join("AppCreator_Views", "Related_Group",baseCol, refCol,  jointype);
	}

	
	/**
	 * Swaps the two tables so Related_Group becomes the base. The column arrays are swapped too,
	 * but both hold VIEW_ID, so only the table order differs.
	 */
	public static Join getReversedViewIdJoin(int jointype)
	{
		String[] baseCol = { "VIEW_ID" };
		String[] refCol = { "VIEW_ID" };
		String[] baseCol_REV = refCol;
		String[] refCol_REV = baseCol;
		return new Join("Related_Group", "AppCreator_Views",baseCol_REV, refCol_REV,  jointype);
	}
	
	
	public static Join getViewIdJoin(int jointype, String baseAlias, String refAlias)
	{
		String[] baseCol = { "VIEW_ID" };
		String[] refCol = { "VIEW_ID" };
		
		// A null or empty alias falls back to the plain table name. Here baseAlias belongs to
		// AppCreator_Views and refAlias to Related_Group.
		Table baseTable = ( (baseAlias != null) && (!baseAlias.isEmpty()) ) ? new Table("AppCreator_Views", baseAlias) : new Table("AppCreator_Views");
		Table refTable = ( (refAlias != null) && (!refAlias.isEmpty()) ) ? new Table("Related_Group", refAlias) : new Table("Related_Group");
		
		return new Join(baseTable, refTable, baseCol, refCol,  jointype);
	}

	
	public static Join getReversedViewIdJoin(int jointype, String baseAlias, String refAlias)
	{
		String[] baseCol = { "VIEW_ID" };
		String[] refCol = { "VIEW_ID" };
		
		String[] baseCol_REV = refCol;
		String[] refCol_REV = baseCol;

		// After the reversal, baseAlias applies to Related_Group and refAlias to AppCreator_Views.
		// Aliases follow the position in the join, not the table.
		Table refTable = ( (refAlias != null) && (!refAlias.isEmpty()) ) ? new Table("AppCreator_Views", refAlias) : new Table("AppCreator_Views");
		Table baseTable = ( (baseAlias != null) && (!baseAlias.isEmpty()) ) ? new Table("Related_Group", baseAlias) : new Table("Related_Group");
		
		return new Join(baseTable, refTable, baseCol_REV, refCol_REV,  jointype);
	}


}
