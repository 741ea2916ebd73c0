/*
 * Holds one row of the Paths table, with five nullable columns for id, source node, destination
 * node, length and weight, and converts it to and from persistence rows, query criteria, in-memory
 * predicate checks and a compact binary form. Values come in through the constructors, setters or
 * either update overload, and go out through get, getRowWithPK, getPrimaryKeyCriteria, toString
 * and writeExternal. Identity rests on PATH_ID alone: equals, hashCode, PathsEntityKey and the
 * primary-key criteria look at no other column. The static factories at the end build
 * BeanPredicates tagged with numeric operator codes, which evaluate applies to an instance's own
 * column values. readExternal must consume the column markers in exactly the order writeExternal
 * produces them.
 */
package com.zoho.creator.entitymodel.workengine;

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

public class Paths implements Entity,Externalizable{

static final long serialVersionUID = 1095668098L;
	
	/**
	 * -1 means "not yet computed"; hashCode() fills this lazily from pathId, and each constructor
	 * sets it back to -1.
	 */
	private int hashCode = -1;
	/**
	 * Not written by writeExternal, so an instance rebuilt by readExternal has a null parent until
	 * setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization creates the object through this public no-arg constructor
	 * before calling readExternal, so it has to stay.
	 */
	public Paths()
	{
		hashCode = -1;
	}
	
	public Paths(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies all five column values from sourcePaths but takes the new parent data set; the cached
	 * hash starts over at -1 rather than being copied.
	 */
	public Paths(EntityDataSet parentDataSet,Paths sourcePaths)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
        this.pathId = sourcePaths.getPathId();
        this.pathSourceNode = sourcePaths.getPathSourceNode();
        this.pathDestinationNode = sourcePaths.getPathDestinationNode();
        this.pathLength = sourcePaths.getPathLength();
        this.pathWeight = sourcePaths.getPathWeight();
    }
	
	/**
	 * Lightweight identity for a Paths row that holds only the PATH_ID value, so it can serve as a
	 * map or set key independent of the other columns.
	 */
	public static class PathsEntityKey implements EntityKey
	{
	
	
	private final long pathId;
	
			private final int hashCode;
	
			public PathsEntityKey(long pathId)
			{
	
			this.pathId = pathId;
			
			// pathId is final, so the hash can be computed once here and reused by hashCode().
			this.hashCode = Long.hashCode(pathId);
			}
	
			@Override
			public boolean equals(Object object)
			{
			if (this == object)
			{
				return true;
			}
			// Comparing getClass() rather than using instanceof means a subclass key never equals
			// a PathsEntityKey, even with the same pathId.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}
	
			PathsEntityKey passedEntityKey = (PathsEntityKey) object;
	
			if(pathId != passedEntityKey.pathId)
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
			// For pathId 42 this yields "[42]".
			return "["+pathId+"]";
			}
	
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		    // The copy is detached from this instance's parent and attached to the data set passed
		    // in.
		    return new Paths(parentDataSet, this);
	}
	
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Paths";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	public EntityKey getPrimaryKey()
	{
		// The constructor takes a primitive long, so pathId is unboxed here and must be non-null,
		// otherwise a NullPointerException is thrown.
		return new PathsEntityKey(this.pathId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Only PATH_ID is set, giving a row that identifies this record without carrying the other
		// column values.
		Row row = new Row("Paths");
		row.set("PATH_ID", pathId);
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column PATH_IDColumn = new Column("Paths", "PATH_ID");
		// Uses operator code 0, the same code evaluate treats as equality, so the criteria selects
		// the row whose PATH_ID matches this instance.
		pkCriteria = new Criteria(PATH_IDColumn, pathId, 0);
		return pkCriteria;
	}
	/**
	 * Returned as-is by getPKColumnDetails, so a caller that changes the array also changes what
	 * isPrimaryKey accepts.
	 */
	private static String[] pkColumns = { "PATH_ID" };
	private Long pathId;
	private Long pathSourceNode;
	private Long pathDestinationNode;
	private Integer pathLength;
	private Integer pathWeight;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given column name is in pkColumns; an empty argument list returns true,
	 * and repeated names are accepted, e.g. ("PATH_ID","PATH_ID") gives true while
	 * ("PATH_ID","PATH_LENGTH") gives false.
	 */
	public static boolean isPrimaryKey(String ...columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Column-name lookup by exact, case-sensitive match; an unknown name returns null, which
	 * cannot be told apart from a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("PATH_ID".equals(columnName))
		{
			return getPathId();
		}
		if("PATH_SOURCE_NODE".equals(columnName))
		{
			return getPathSourceNode();
		}
		if("PATH_DESTINATION_NODE".equals(columnName))
		{
			return getPathDestinationNode();
		}
		if("PATH_LENGTH".equals(columnName))
		{
			return getPathLength();
		}
		if("PATH_WEIGHT".equals(columnName))
		{
			return getPathWeight();
		}
		return null;
	}
	
	public void setPathId(Long pathId)
	{
		this.pathId = pathId;
	}
	public Long getPathId()
	{
		return this.pathId;
	}
	public void setPathSourceNode(Long pathSourceNode)
	{
		this.pathSourceNode = pathSourceNode;
	}
	public Long getPathSourceNode()
	{
		return this.pathSourceNode;
	}
	public void setPathDestinationNode(Long pathDestinationNode)
	{
		this.pathDestinationNode = pathDestinationNode;
	}
	public Long getPathDestinationNode()
	{
		return this.pathDestinationNode;
	}
	public void setPathLength(Integer pathLength)
	{
		this.pathLength = pathLength;
	}
	public Integer getPathLength()
	{
		return this.pathLength;
	}
	public void setPathWeight(Integer pathWeight)
	{
		this.pathWeight = pathWeight;
	}
	public Integer getPathWeight()
	{
		return this.pathWeight;
	}
	
	
	public static Predicate getPKPredicate(Long pathId)
	{
		// Wraps the single PATH_ID equality predicate in an all-of predicate, so it matches
		// exactly when pathIdEqual(pathId) would.
		return PredicateUtils.allPredicate(new Predicate[]{pathIdEqual(pathId)});
	}
	
	
	
	
	
	
	/**
	 * Overwrites all five columns from a full persistence row; a null row leaves the instance
	 * unchanged.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		
	
		String tableName = row.getOriginalTableName();
	
		// A row from any other table is rejected before any field is touched, so a mismatch never
		// leaves the object half updated.
		if(!tableName.equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	
	
			// Each cast requires the stored value to be a Long or Integer as declared; a null
			// value in the row sets the field to null.
			setPathId((Long)row.get("PATH_ID"));
			setPathSourceNode((Long)row.get("PATH_SOURCE_NODE"));
			setPathDestinationNode((Long)row.get("PATH_DESTINATION_NODE"));
			setPathLength((Integer)row.get("PATH_LENGTH"));
			setPathWeight((Integer)row.get("PATH_WEIGHT"));
	
	}
	/**
	 * Reads columns by position in the fixed order PATH_ID, PATH_SOURCE_NODE,
	 * PATH_DESTINATION_NODE, PATH_LENGTH, PATH_WEIGHT (indexes 0 to 4), so that order has to match
	 * the EntityRow layout.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
	
		String tableName = row.getTableName();
		if(!tableName.equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
	
		// A complete row replaces every field; otherwise only the columns the row reports as
		// present are copied.
		if(row.allColumnValuesPresent())
		{
			setPathId((Long)row.get(0));
			setPathSourceNode((Long)row.get(1));
			setPathDestinationNode((Long)row.get(2));
			setPathLength((Integer)row.get(3));
			setPathWeight((Integer)row.get(4));
		}
		else
		{
			
			
			// Absent columns keep their current values, so a row carrying only index 3 changes
			// pathLength and nothing else.
			if(row.isColumnValuePresent(0))
			{
				setPathId((Long)row.get(0));
			}
			
			if(row.isColumnValuePresent(1))
			{
				setPathSourceNode((Long)row.get(1));
			}
			
			if(row.isColumnValuePresent(2))
			{
				setPathDestinationNode((Long)row.get(2));
			}
			
			if(row.isColumnValuePresent(3))
			{
				setPathLength((Integer)row.get(3));
			}
			
			if(row.isColumnValuePresent(4))
			{
				setPathWeight((Integer)row.get(4));
			}
			
		}
	
	}
	
	
	
	
	public void updateRelations()
	{
		
	}
	
	
	/**
	 * Applies one operator code to one column of this instance: 0 equal, 1 not equal, 4 at least,
	 * 5 greater, 6 at most, 7 less, 8 in a collection, 9 not in it; any other code, including 2
	 * and 3, gives false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
	
		if("PATH_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getPathId(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPathId(), value);
				case 4:			
					// Range comparisons cast the value to the column's type, so a Long column
					// needs a Long argument, e.g. an Integer here throws ClassCastException, while
					// codes 0 and 1 take any Object.
					return BeanPredicateUtil.greaterThanOrEqual(getPathId(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPathId(), (Long)value);
				case 6:			
					return BeanPredicateUtil.lessThanOrEqual(getPathId(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPathId(), (Long)value);
				case 8:
					// Codes 8 and 9 expect a Collection holding values to compare with the column,
					// as built by the pathIdIn and pathIdNotIn factories.
					return BeanPredicateUtil.in(getPathId(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getPathId(), (Collection)value);
				default:
					return false;
			}
		}
		if("PATH_SOURCE_NODE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getPathSourceNode(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPathSourceNode(), value);
				case 4:			
					return BeanPredicateUtil.greaterThanOrEqual(getPathSourceNode(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPathSourceNode(), (Long)value);
				case 6:			
					return BeanPredicateUtil.lessThanOrEqual(getPathSourceNode(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPathSourceNode(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getPathSourceNode(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getPathSourceNode(), (Collection)value);
				default:
					return false;
			}
		}
		if("PATH_DESTINATION_NODE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getPathDestinationNode(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPathDestinationNode(), value);
				case 4:			
					return BeanPredicateUtil.greaterThanOrEqual(getPathDestinationNode(), (Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPathDestinationNode(), (Long)value);
				case 6:			
					return BeanPredicateUtil.lessThanOrEqual(getPathDestinationNode(), (Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPathDestinationNode(), (Long)value);
				case 8:
					return BeanPredicateUtil.in(getPathDestinationNode(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getPathDestinationNode(), (Collection)value);
				default:
					return false;
			}
		}
		if("PATH_LENGTH".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getPathLength(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPathLength(), value);
				case 4:			
					// PATH_LENGTH and PATH_WEIGHT hold Integers, so their range comparisons cast
					// the argument to Integer rather than Long.
					return BeanPredicateUtil.greaterThanOrEqual(getPathLength(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPathLength(), (Integer)value);
				case 6:			
					return BeanPredicateUtil.lessThanOrEqual(getPathLength(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPathLength(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getPathLength(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getPathLength(), (Collection)value);
				default:
					return false;
			}
		}
		if("PATH_WEIGHT".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getPathWeight(), value);
				case 1:
					return BeanPredicateUtil.notEqual(getPathWeight(), value);
				case 4:			
					return BeanPredicateUtil.greaterThanOrEqual(getPathWeight(), (Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPathWeight(), (Integer)value);
				case 6:			
					return BeanPredicateUtil.lessThanOrEqual(getPathWeight(), (Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getPathWeight(), (Integer)value);
				case 8:
					return BeanPredicateUtil.in(getPathWeight(), (Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getPathWeight(), (Collection)value);
				default:
					return false;
			}
		}
		
		// A column name that matches none of the five columns evaluates to false for every
		// operator.
		return false;
	}
	
	
	/**
	 * Equality ignores every column except PATH_ID and the parent data set: two instances with
	 * pathId 5 are equal whatever their nodes, length or weight.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
		{
			return false;
		}
		if (this == object)
		{
			return true;
		}
		if (!(object instanceof Paths))
		{
			return false;
		}
		Paths passedPaths = (Paths) object;
		
		{
			boolean isPassedPathIdNull = passedPaths.getPathId()==null;
			boolean isThisPathIdNull = this.pathId ==null;
			// When both ids are non-null they are compared by value; when exactly one is null the
			// objects differ, and two null ids count as equal.
			if(!(isPassedPathIdNull || isThisPathIdNull))
			{
				if(!passedPaths.getPathId().equals(this.pathId))
				{
					return false;
				}
			}
			else if(isPassedPathIdNull != isThisPathIdNull)
			{
				return false;
			}
		}
	
	
		return true;
	}
	
	/**
	 * Starts from -1 and adds pathId's hash, e.g. pathId 10 gives -1 + 10 = 9; with a null pathId
	 * the result stays -1.
	 */
	public int hashCode()
	{
		// The value is recomputed only while the field still holds -1; once it differs, later
		// calls return the stored number without looking at pathId.
		if(hashCode == -1)
		{
			if(pathId != null)
			{
				hashCode += pathId.hashCode();
			}
		}
	
		return hashCode;
	}
	
	/**
	 * Lists every column in declaration order, with null values printed as "null", e.g.
	 * Paths={PATH_ID=7,PATH_SOURCE_NODE=1,PATH_DESTINATION_NODE=2,PATH_LENGTH=3,PATH_WEIGHT=4}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
	
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
	
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(getPathId());
		sb.append(comma);
	
		sb.append("PATH_SOURCE_NODE");
		sb.append(equal);
		sb.append(getPathSourceNode());
		sb.append(comma);
	
		sb.append("PATH_DESTINATION_NODE");
		sb.append(equal);
		sb.append(getPathDestinationNode());
		sb.append(comma);
	
		sb.append("PATH_LENGTH");
		sb.append(equal);
		sb.append(getPathLength());
		sb.append(comma);
	
		sb.append("PATH_WEIGHT");
		sb.append(equal);
		sb.append(getPathWeight());
	
	
		sb.append("}");
		return sb.toString();
	}
	
	// Each column is written as a marker byte (112 = null, 115 = value present) followed by the value if present
	public void writeExternal(ObjectOutput out) throws IOException
	{
		
		if(pathId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// A present Long takes 9 bytes (marker plus 8), a present Integer 5 and a null 1, so a
			// fully populated row is 3*9 + 2*5 = 37 bytes and an all-null row is 5 bytes.
			out.writeLong(pathId);
		}
		
		if(pathSourceNode == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(pathSourceNode);
		}
		
		if(pathDestinationNode == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(pathDestinationNode);
		}
		
		if(pathLength == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(pathLength);
		}
		
		if(pathWeight == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(pathWeight);
		}
		}
	/**
	 * Mirrors writeExternal's column order exactly; reading in any other order would pair markers
	 * and values with the wrong fields.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		
		// Any byte other than 112 is taken as "value follows"; on 112 the field is left as it is
		// rather than set to null.
		if(in.readByte() != 112)
		{
			pathId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			pathSourceNode = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			pathDestinationNode = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			pathLength = in.readInt();
		}
		
		if(in.readByte() != 112)
		{
			pathWeight = in.readInt();
		}
		}
	/**
	 * Each factory packs table name, column name, value and the same operator code used by
	 * evaluate, so pathIdEqual(5L) pairs with code 0 on PATH_ID.
	 */
	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("Paths", "PATH_ID", pathId, 0);
	}
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Paths","PATH_ID",pathId,4);
	}
	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("Paths","PATH_ID",pathId,5);
	}
	/**
	 * The list variants carry codes 8 and 9, matching the Collection branches in evaluate.
	 */
	public static BeanPredicate pathIdIn(List<Long> pathId)
	{
		return new BeanPredicate("Paths","PATH_ID",pathId,8);
	}
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Paths","PATH_ID",pathId,6);
	}
	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("Paths","PATH_ID",pathId,7);
	}
	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("Paths","PATH_ID",pathId,1);
	}
	public static BeanPredicate pathIdNotIn(List<Long> pathId)
	{
		return new BeanPredicate("Paths","PATH_ID",pathId,9);
	}
	/**
	 * Source and destination node factories follow the same code scheme as PATH_ID and take Long
	 * values.
	 */
	public static BeanPredicate pathSourceNodeEqual(Long pathSourceNode)
	{
		return new BeanPredicate("Paths", "PATH_SOURCE_NODE", pathSourceNode, 0);
	}
	public static BeanPredicate pathSourceNodeGreaterThanOrEqual(Long pathSourceNode)
	{
		return new BeanPredicate("Paths","PATH_SOURCE_NODE",pathSourceNode,4);
	}
	public static BeanPredicate pathSourceNodeGreaterThan(Long pathSourceNode)
	{
		return new BeanPredicate("Paths","PATH_SOURCE_NODE",pathSourceNode,5);
	}
	public static BeanPredicate pathSourceNodeIn(List<Long> pathSourceNode)
	{
		return new BeanPredicate("Paths","PATH_SOURCE_NODE",pathSourceNode,8);
	}
	public static BeanPredicate pathSourceNodeLessThanOrEqual(Long pathSourceNode)
	{
		return new BeanPredicate("Paths","PATH_SOURCE_NODE",pathSourceNode,6);
	}
	public static BeanPredicate pathSourceNodeLessThan(Long pathSourceNode)
	{
		return new BeanPredicate("Paths","PATH_SOURCE_NODE",pathSourceNode,7);
	}
	public static BeanPredicate pathSourceNodeNotEqual(Long pathSourceNode)
	{
		return new BeanPredicate("Paths","PATH_SOURCE_NODE",pathSourceNode,1);
	}
	public static BeanPredicate pathSourceNodeNotIn(List<Long> pathSourceNode)
	{
		return new BeanPredicate("Paths","PATH_SOURCE_NODE",pathSourceNode,9);
	}
	public static BeanPredicate pathDestinationNodeEqual(Long pathDestinationNode)
	{
		return new BeanPredicate("Paths", "PATH_DESTINATION_NODE", pathDestinationNode, 0);
	}
	public static BeanPredicate pathDestinationNodeGreaterThanOrEqual(Long pathDestinationNode)
	{
		return new BeanPredicate("Paths","PATH_DESTINATION_NODE",pathDestinationNode,4);
	}
	public static BeanPredicate pathDestinationNodeGreaterThan(Long pathDestinationNode)
	{
		return new BeanPredicate("Paths","PATH_DESTINATION_NODE",pathDestinationNode,5);
	}
	public static BeanPredicate pathDestinationNodeIn(List<Long> pathDestinationNode)
	{
		return new BeanPredicate("Paths","PATH_DESTINATION_NODE",pathDestinationNode,8);
	}
	public static BeanPredicate pathDestinationNodeLessThanOrEqual(Long pathDestinationNode)
	{
		return new BeanPredicate("Paths","PATH_DESTINATION_NODE",pathDestinationNode,6);
	}
	public static BeanPredicate pathDestinationNodeLessThan(Long pathDestinationNode)
	{
		return new BeanPredicate("Paths","PATH_DESTINATION_NODE",pathDestinationNode,7);
	}
	public static BeanPredicate pathDestinationNodeNotEqual(Long pathDestinationNode)
	{
		return new BeanPredicate("Paths","PATH_DESTINATION_NODE",pathDestinationNode,1);
	}
	public static BeanPredicate pathDestinationNodeNotIn(List<Long> pathDestinationNode)
	{
		return new BeanPredicate("Paths","PATH_DESTINATION_NODE",pathDestinationNode,9);
	}
	/**
	 * PATH_LENGTH factories take Integer values, matching the Integer casts evaluate applies to
	 * this column.
	 */
	public static BeanPredicate pathLengthEqual(Integer pathLength)
	{
		return new BeanPredicate("Paths", "PATH_LENGTH", pathLength, 0);
	}
	public static BeanPredicate pathLengthGreaterThanOrEqual(Integer pathLength)
	{
		return new BeanPredicate("Paths","PATH_LENGTH",pathLength,4);
	}
	public static BeanPredicate pathLengthGreaterThan(Integer pathLength)
	{
		return new BeanPredicate("Paths","PATH_LENGTH",pathLength,5);
	}
	public static BeanPredicate pathLengthIn(List<Integer> pathLength)
	{
		return new BeanPredicate("Paths","PATH_LENGTH",pathLength,8);
	}
	public static BeanPredicate pathLengthLessThanOrEqual(Integer pathLength)
	{
		return new BeanPredicate("Paths","PATH_LENGTH",pathLength,6);
	}
	public static BeanPredicate pathLengthLessThan(Integer pathLength)
	{
		return new BeanPredicate("Paths","PATH_LENGTH",pathLength,7);
	}
	public static BeanPredicate pathLengthNotEqual(Integer pathLength)
	{
		return new BeanPredicate("Paths","PATH_LENGTH",pathLength,1);
	}
	public static BeanPredicate pathLengthNotIn(List<Integer> pathLength)
	{
		return new BeanPredicate("Paths","PATH_LENGTH",pathLength,9);
	}
	/**
	 * PATH_WEIGHT factories mirror the PATH_LENGTH set with the same operator codes and Integer
	 * values.
	 */
	public static BeanPredicate pathWeightEqual(Integer pathWeight)
	{
		return new BeanPredicate("Paths", "PATH_WEIGHT", pathWeight, 0);
	}
	public static BeanPredicate pathWeightGreaterThanOrEqual(Integer pathWeight)
	{
		return new BeanPredicate("Paths","PATH_WEIGHT",pathWeight,4);
	}
	public static BeanPredicate pathWeightGreaterThan(Integer pathWeight)
	{
		return new BeanPredicate("Paths","PATH_WEIGHT",pathWeight,5);
	}
	public static BeanPredicate pathWeightIn(List<Integer> pathWeight)
	{
		return new BeanPredicate("Paths","PATH_WEIGHT",pathWeight,8);
	}
	public static BeanPredicate pathWeightLessThanOrEqual(Integer pathWeight)
	{
		return new BeanPredicate("Paths","PATH_WEIGHT",pathWeight,6);
	}
	public static BeanPredicate pathWeightLessThan(Integer pathWeight)
	{
		return new BeanPredicate("Paths","PATH_WEIGHT",pathWeight,7);
	}
	public static BeanPredicate pathWeightNotEqual(Integer pathWeight)
	{
		return new BeanPredicate("Paths","PATH_WEIGHT",pathWeight,1);
	}
	public static BeanPredicate pathWeightNotIn(List<Integer> pathWeight)
	{
		return new BeanPredicate("Paths","PATH_WEIGHT",pathWeight,9);
	}
}
