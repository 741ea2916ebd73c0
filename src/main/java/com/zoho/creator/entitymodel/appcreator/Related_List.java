/*
 * Holds one row of the Related_List table as a bean with five column fields, keyed by
 * RELATED_LIST_ID alone. Values come in through update, either by column name from a persistence
 * Row or by position from an EntityRow, and go out through typed getters or the name-based get.
 * evaluate tests a column in memory against an operation code, and the static factories put the
 * same codes into BeanPredicate objects. Equality, the cached hash and the EntityKey all depend
 * only on RELATED_LIST_ID. writeExternal and readExternal stream the five columns in a fixed
 * order, with a null-marker byte before each.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class Related_List implements Entity, Externalizable
{
	static final long serialVersionUID=925537766;
	/**
	 * Lazily computed hash for this bean, where -1 means not yet computed; hashCode() fills it in
	 * from relatedListId.
	 */
	private int hashCode=-1;
	/**
	 * The EntityDataSet that owns this bean; it is only held and handed back here, and it is not
	 * written by writeExternal.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-arg constructor. readExternal then fills the column
	 * fields, and parentDataSet stays null until setParentDataSet is called.
	 */
	public Related_List()
	{
		hashCode=-1;
	}

	public Related_List(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}

	/**
	 * Copies the five column values into a bean owned by the given data set. The hash cache is
	 * reset to -1 so that it is worked out again for the copy.
	 */
	public Related_List(EntityDataSet parentDataSet,Related_List itemToCopy)
	{
		Related_List relatedList=(Related_List)itemToCopy;
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.relatedListId=relatedList.getRelatedListId();
		this.displayName=relatedList.getDisplayName();
		this.linkName=relatedList.getLinkName();
		this.sequenceNumber=relatedList.getSequenceNumber();
		this.type=relatedList.getType();
	}

	/**
	 * Immutable primary-key object for a row. It compares and hashes only the id, and its hash is
	 * fixed once at construction because the id is final.
	 */
	public static class RelatedListEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey
	{

		private final long relatedListId;
		private final int hashCode;

		public RelatedListEntityKey(long relatedListId)
		{

			this.relatedListId=relatedListId;
			// For example, id 5L gives Long.hashCode(5) = 5, stored once and returned on every
			// call.
			this.hashCode=Long.hashCode(relatedListId);
		}

		@Override
		public boolean equals(Object object)
		{

			if(this == object)
			{
				return true;
			}

			// An exact class match is required, so a subclass key never equals a base key even
			// when the ids match.
			if(object == null || getClass() != object.getClass())
			{
				return false;
			}
			RelatedListEntityKey passedEntityKey=(Related_List.RelatedListEntityKey)object;

			if(relatedListId != passedEntityKey.relatedListId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return hashCode;
		}

		@Override
		public String toString()
		{
			return "["+relatedListId+"]";
		}
	}

	/**
	 * Delegates to the copy constructor, so the result shares no hash cache with this bean and
	 * belongs to the data set passed in.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Related_List(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Related_List";
	}

	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}

	/**
	 * The constructor takes a primitive long, so relatedListId is unboxed here; if it is still
	 * null, this throws NullPointerException.
	 */
	public EntityKey getPrimaryKey()
	{
		return new RelatedListEntityKey(relatedListId);
	}

	/**
	 * Builds a Row that carries only the key column, identifying this record without its other
	 * values.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Related_List");
		row.set("RELATED_LIST_ID",relatedListId);
		return row;
	}

	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Column RELATED_LIST_IDColumn=new Column("Related_List","RELATED_LIST_ID");
		pkCriteria=new Criteria(RELATED_LIST_IDColumn,relatedListId,0);
		return pkCriteria;
	}

	/**
	 * The single primary-key column name; isPrimaryKey checks names against this array.
	 */
	private static String[] pkColumns={"RELATED_LIST_ID"};

	/**
	 * Returns the shared static array itself, not a copy, so callers must leave its contents
	 * unchanged.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary-key column. For example,
	 * ("RELATED_LIST_ID") gives true, and ("RELATED_LIST_ID","TYPE") fails on "TYPE" and gives
	 * false. An empty argument list skips the loop and gives true.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for(int i=0;i < keys.length;i++)
		{
			if(!(ArrayUtils.contains(pkColumns,keys[i])))
			{
				return false;

			}
		}
		return true;
	}

	/**
	 * Column values, kept in the same order everywhere in this file: the positional EntityRow
	 * indices 0 to 4, toString, and the serialized stream.
	 */
	private Long relatedListId;
	private String displayName;
	private String linkName;
	private Integer sequenceNumber;
	private Integer type;

	/**
	 * Looks up a column by its database name by comparing against string literals. An unknown
	 * name, or a null name, falls through and returns null, so a null result does not by itself
	 * show that the column is empty.
	 */
	public Object get(String columnName)
	{
		if("RELATED_LIST_ID".equals(columnName))
		{
			return getRelatedListId();
		}
		if("DISPLAY_NAME".equals(columnName))
		{
			return getDisplayName();
		}
		if("LINK_NAME".equals(columnName))
		{
			return getLinkName();
		}
		if("SEQUENCE_NUMBER".equals(columnName))
		{
			return getSequenceNumber();
		}
		if("TYPE".equals(columnName))
		{
			return getType();
		}
		return null;
	}

	public void setRelatedListId(Long relatedListId)
	{
		this.relatedListId=relatedListId;
	}

	public Long getRelatedListId()
	{
		return relatedListId;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName=displayName;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setLinkName(String linkName)
	{
		this.linkName=linkName;
	}

	public String getLinkName()
	{
		return linkName;
	}

	public void setSequenceNumber(Integer sequenceNumber)
	{
		this.sequenceNumber=sequenceNumber;
	}

	public Integer getSequenceNumber()
	{
		return sequenceNumber;
	}

	public void setType(Integer type)
	{
		this.type=type;
	}

	public Integer getType()
	{
		return type;
	}

	/**
	 * Wraps the single id-equality predicate in an all-of combination, so the result matches
	 * exactly when that one predicate matches.
	 */
	public static Predicate getPKPredicate(Long relatedListId)
	{

		return PredicateUtils.allPredicate(new Predicate[]{relatedListIdEqual(relatedListId)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes, so the
	 * bean is never left half-updated from the wrong table. Values are cast to the field types, so
	 * a column holding another type throws ClassCastException.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setRelatedListId((Long)row.get("RELATED_LIST_ID"));
		setDisplayName((String)row.get("DISPLAY_NAME"));
		setLinkName((String)row.get("LINK_NAME"));
		setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
		setType((Integer)row.get("TYPE"));
	}

	/**
	 * Reads columns by position, 0 to 4, in the order of the field declarations. A full row
	 * overwrites all five fields. A partial row changes only the positions that are present and
	 * leaves the other fields as they were.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(row.getTableName().equals(this.getTableNameInDataBase()))
		{
			if(row.allColumnValuesPresent())
			{

				setRelatedListId((Long)row.get(0));
				setDisplayName((String)row.get(1));
				setLinkName((String)row.get(2));
				setSequenceNumber((Integer)row.get(3));
				setType((Integer)row.get(4));
			}
			else//One or more column value is missing
			{

				if(row.isColumnValuePresent(0))
				{
					setRelatedListId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setDisplayName((String)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setLinkName((String)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setSequenceNumber((Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					setType((Integer)row.get(4));
				}

			}
		}
		else
		{
			// Unlike the null-row case, which is ignored quietly, a wrong table name throws here.
			throw new IllegalArgumentException("Table names do not match");
		}
	}

	public void updateRelations()
	{
	}

	/**
	 * Dispatches first on the column name and then on the operation code. Codes 0 and 1 pass value
	 * as a plain Object, and the ordering codes cast it to the column's type, so for
	 * RELATED_LIST_ID an Integer value throws ClassCastException. Codes 10 to 13 are handled only
	 * for the two string columns. Any other pairing of column and code, and any unknown column,
	 * reaches the final return false.
	 */
	public boolean evaluate(String columnName,Object value,int operation)
	{
		if("RELATED_LIST_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getRelatedListId(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getRelatedListId(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRelatedListId(),(Long)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getRelatedListId(),(Long)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRelatedListId(),(Long)value);

				case 7:
					return BeanPredicateUtil.lessThan(getRelatedListId(),(Long)value);

				case 8:
					return BeanPredicateUtil.in(getRelatedListId(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getRelatedListId(),(Collection)value);

			}
		}
		else if("DISPLAY_NAME".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getDisplayName(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getDisplayName(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayName(),(String)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayName(),(String)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayName(),(String)value);

				case 7:
					return BeanPredicateUtil.lessThan(getDisplayName(),(String)value);

				case 8:
					return BeanPredicateUtil.in(getDisplayName(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getDisplayName(),(Collection)value);

				case 10:
					return BeanPredicateUtil.startsWith(getDisplayName(),(String)value);

				case 11:
					return BeanPredicateUtil.endsWith(getDisplayName(),(String)value);

				case 12:
					return BeanPredicateUtil.contains(getDisplayName(),(String)value);

				case 13:
					return BeanPredicateUtil.notContains(getDisplayName(),(String)value);

			}
		}
		else if("LINK_NAME".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getLinkName(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getLinkName(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLinkName(),(String)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getLinkName(),(String)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLinkName(),(String)value);

				case 7:
					return BeanPredicateUtil.lessThan(getLinkName(),(String)value);

				case 8:
					return BeanPredicateUtil.in(getLinkName(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getLinkName(),(Collection)value);

				case 10:
					return BeanPredicateUtil.startsWith(getLinkName(),(String)value);

				case 11:
					return BeanPredicateUtil.endsWith(getLinkName(),(String)value);

				case 12:
					return BeanPredicateUtil.contains(getLinkName(),(String)value);

				case 13:
					return BeanPredicateUtil.notContains(getLinkName(),(String)value);

			}
		}
		else if("SEQUENCE_NUMBER".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getSequenceNumber(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getSequenceNumber(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)value);

				case 8:
					return BeanPredicateUtil.in(getSequenceNumber(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)value);

			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getType(),value);

				case 1:
					return BeanPredicateUtil.notEqual(getType(),value);

				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getType(),(Integer)value);

				case 5:
					return BeanPredicateUtil.greaterThan(getType(),(Integer)value);

				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getType(),(Integer)value);

				case 7:
					return BeanPredicateUtil.lessThan(getType(),(Integer)value);

				case 8:
					return BeanPredicateUtil.in(getType(),(Collection)value);

				case 9:
					return BeanPredicateUtil.notIn(getType(),(Collection)value);

			}
		}
		// Reached for an unknown column or for an operation code that the matched column does not
		// handle.
		return false;
	}

	/**
	 * Two beans are equal when both ids are null or both ids are equal; the other four columns are
	 * ignored. This matches hashCode, which also uses only the id.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		else if(!(object instanceof Related_List))
		{
			return false;
		}
		Related_List passedRelated_List=(Related_List)object;
		boolean isPassedRelatedListIdNull=passedRelated_List.getRelatedListId()==null;
		boolean isThisRelatedListIdNull=this.relatedListId==null;

		// When at least one id is null, the beans are equal only if both ids are null.
		if(isPassedRelatedListIdNull || isThisRelatedListIdNull)
		{
			if(isPassedRelatedListIdNull!=isThisRelatedListIdNull)
			{
				return false;
			}
		}
		else if(!(passedRelated_List.getRelatedListId().equals(this.relatedListId)))
		{
			return false;
		}
		return true;
	}

	/**
	 * Adds the id's hash to the starting -1, so id 5L gives -1 + 5 = 4. That value is cached and
	 * is not reset when setRelatedListId is called later. With a null id the field stays -1, so
	 * every bean without an id hashes to -1. An id whose hash is 0 also leaves -1, which gives the
	 * same result on each call.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(this.relatedListId!=null)
			{
				this.hashCode+=this.relatedListId.hashCode();
			}
		}
		return this.hashCode;
	}


	/**
	 * Produces text such as
	 * Related_List={RELATED_LIST_ID=7,DISPLAY_NAME=null,LINK_NAME=x,SEQUENCE_NUMBER=2,TYPE=1}.
	 * Null fields are printed as null by StringBuilder.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("RELATED_LIST_ID");
		sb.append(equal);
		sb.append(this.getRelatedListId());
		sb.append(comma);
		sb.append("DISPLAY_NAME");
		sb.append(equal);
		sb.append(this.getDisplayName());
		sb.append(comma);
		sb.append("LINK_NAME");
		sb.append(equal);
		sb.append(this.getLinkName());
		sb.append(comma);
		sb.append("SEQUENCE_NUMBER");
		sb.append(equal);
		sb.append(this.getSequenceNumber());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by its value.
	 * readExternal must read the fields in exactly this order. Strings go through writeUTF, which
	 * throws UTFDataFormatException when the encoded text is longer than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.relatedListId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.relatedListId);
		}
		if(this.displayName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.displayName);
		}
		if(this.linkName==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.linkName);
		}
		if(this.sequenceNumber==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.sequenceNumber);
		}
		if(this.type==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.type);
		}
	}

	/**
	 * Reads each marker and then the value only when the marker is not 'p'. A null field is simply
	 * left untouched, which leaves it null on a fresh instance built with the no-arg constructor.
	 * The reads must follow the same field order as writeExternal, or every later value is
	 * misread.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			this.relatedListId=in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.displayName=in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.linkName=in.readUTF();
		}
		if(in.readByte() != 'p')
		{
			this.sequenceNumber=in.readInt();
		}
		if(in.readByte() != 'p')
		{
			this.type=in.readInt();
		}
	}

	/**
	 * Factory predicates record the table, the column, the value and the same operation code that
	 * evaluate dispatches on; here code 0 corresponds to the BeanPredicateUtil.equal branch.
	 */
	public static BeanPredicate relatedListIdEqual(Long relatedListId)
	{
		return new BeanPredicate("Related_List","RELATED_LIST_ID",relatedListId,0);
	}

	public static BeanPredicate relatedListIdGreaterThanOrEqual(Long relatedListId)
	{
		return new BeanPredicate("Related_List","RELATED_LIST_ID",relatedListId,4);
	}

	public static BeanPredicate relatedListIdGreaterThan(Long relatedListId)
	{
		return new BeanPredicate("Related_List","RELATED_LIST_ID",relatedListId,5);
	}

	/**
	 * Passes the whole list as the value with code 8, the code that evaluate sends to
	 * BeanPredicateUtil.in with a Collection cast.
	 */
	public static BeanPredicate relatedListIdIn(List<Long> relatedListId)
	{
		return new BeanPredicate("Related_List","RELATED_LIST_ID",relatedListId,8);
	}

	public static BeanPredicate relatedListIdLessThanOrEqual(Long relatedListId)
	{
		return new BeanPredicate("Related_List","RELATED_LIST_ID",relatedListId,6);
	}

	public static BeanPredicate relatedListIdLessThan(Long relatedListId)
	{
		return new BeanPredicate("Related_List","RELATED_LIST_ID",relatedListId,7);
	}

	public static BeanPredicate relatedListIdNotEqual(Long relatedListId)
	{
		return new BeanPredicate("Related_List","RELATED_LIST_ID",relatedListId,1);
	}

	public static BeanPredicate relatedListIdNotIn(List<Long> relatedListId)
	{
		return new BeanPredicate("Related_List","RELATED_LIST_ID",relatedListId,9);
	}

	/**
	 * Code 12 is one of the string-only codes, from 10 to 13, that evaluate handles only for
	 * DISPLAY_NAME and LINK_NAME.
	 */
	public static BeanPredicate displayNameContains(String displayName)
	{
		return new BeanPredicate("Related_List","DISPLAY_NAME",displayName,12);
	}

	public static BeanPredicate displayNameEndsWith(String displayName)
	{
		return new BeanPredicate("Related_List","DISPLAY_NAME",displayName,11);
	}

	public static BeanPredicate displayNameNotContains(String displayName)
	{
		return new BeanPredicate("Related_List","DISPLAY_NAME",displayName,13);
	}

	public static BeanPredicate displayNameStartsWith(String displayName)
	{
		return new BeanPredicate("Related_List","DISPLAY_NAME",displayName,10);
	}

	public static BeanPredicate displayNameEqual(String displayName)
	{
		return new BeanPredicate("Related_List","DISPLAY_NAME",displayName,0);
	}

	public static BeanPredicate displayNameIn(List<String> displayName)
	{
		return new BeanPredicate("Related_List","DISPLAY_NAME",displayName,8);
	}

	public static BeanPredicate displayNameNotEqual(String displayName)
	{
		return new BeanPredicate("Related_List","DISPLAY_NAME",displayName,1);
	}

	public static BeanPredicate displayNameNotIn(List<String> displayName)
	{
		return new BeanPredicate("Related_List","DISPLAY_NAME",displayName,9);
	}

	/**
	 * Same string-only code 12 as displayNameContains, applied to LINK_NAME instead.
	 */
	public static BeanPredicate linkNameContains(String linkName)
	{
		return new BeanPredicate("Related_List","LINK_NAME",linkName,12);
	}

	public static BeanPredicate linkNameEndsWith(String linkName)
	{
		return new BeanPredicate("Related_List","LINK_NAME",linkName,11);
	}

	public static BeanPredicate linkNameNotContains(String linkName)
	{
		return new BeanPredicate("Related_List","LINK_NAME",linkName,13);
	}

	public static BeanPredicate linkNameStartsWith(String linkName)
	{
		return new BeanPredicate("Related_List","LINK_NAME",linkName,10);
	}

	public static BeanPredicate linkNameEqual(String linkName)
	{
		return new BeanPredicate("Related_List","LINK_NAME",linkName,0);
	}

	public static BeanPredicate linkNameIn(List<String> linkName)
	{
		return new BeanPredicate("Related_List","LINK_NAME",linkName,8);
	}

	public static BeanPredicate linkNameNotEqual(String linkName)
	{
		return new BeanPredicate("Related_List","LINK_NAME",linkName,1);
	}

	public static BeanPredicate linkNameNotIn(List<String> linkName)
	{
		return new BeanPredicate("Related_List","LINK_NAME",linkName,9);
	}

	/**
	 * Integer column; in evaluate, the ordering codes 4 to 7 cast the value to Integer for this
	 * column.
	 */
	public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Related_List","SEQUENCE_NUMBER",sequenceNumber,0);
	}

	public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Related_List","SEQUENCE_NUMBER",sequenceNumber,4);
	}

	public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Related_List","SEQUENCE_NUMBER",sequenceNumber,5);
	}

	public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Related_List","SEQUENCE_NUMBER",sequenceNumber,8);
	}

	public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Related_List","SEQUENCE_NUMBER",sequenceNumber,6);
	}

	public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
	{
		return new BeanPredicate("Related_List","SEQUENCE_NUMBER",sequenceNumber,7);
	}

	public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
	{
		return new BeanPredicate("Related_List","SEQUENCE_NUMBER",sequenceNumber,1);
	}

	/**
	 * Code 9 passes the list on, and evaluate hands it to BeanPredicateUtil.notIn as a Collection.
	 */
	public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
	{
		return new BeanPredicate("Related_List","SEQUENCE_NUMBER",sequenceNumber,9);
	}

	/**
	 * TYPE supports the same codes as SEQUENCE_NUMBER: 0, 1, 4 to 9, with the value cast to
	 * Integer for ordering.
	 */
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("Related_List","TYPE",type,0);
	}

	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("Related_List","TYPE",type,4);
	}

	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("Related_List","TYPE",type,5);
	}

	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("Related_List","TYPE",type,8);
	}

	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("Related_List","TYPE",type,6);
	}

	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("Related_List","TYPE",type,7);
	}

	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("Related_List","TYPE",type,1);
	}

	/**
	 * Last of the TYPE factories; as with the other In and NotIn factories, it takes a List rather
	 * than a single value.
	 */
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("Related_List","TYPE",type,9);
	}
}
