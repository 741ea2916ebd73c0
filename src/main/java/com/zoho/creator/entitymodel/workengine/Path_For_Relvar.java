/*
 * Maps one row of the Path_For_Relvar table, whose composite key is PATH_ID plus RELVAR_ID, to an
 * in-memory entity owned by an EntityDataSet. Values arrive through update(Row) or
 * update(EntityRow). updateRelations then resolves the referenced Path_Definition and
 * Relvars_To_Tables entities in the parent dataset and records both links there. Static helpers
 * build BeanPredicates, Criteria and Joins over the two columns, and evaluate answers one-column
 * predicate checks by operator code. The hash is computed on the first hashCode call from the ids
 * present at that moment and is kept afterwards; the setters and update methods do not reset it.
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

public class Path_For_Relvar implements Entity,Externalizable
{
	static final long serialVersionUID=-2038910894L;
	/**
	 * -1 marks the hash as not yet computed. hashCode() adds the id hashes onto this starting
	 * value, so a computed sum that happens to equal -1 is recomputed on every call.
	 */
	private int hashCode=-1;
	
	/**
	 * updateRelations needs this dataset to look up referenced entities. It stays null after the
	 * no-arg constructor until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Externalizable deserialization needs a public no-arg constructor; readExternal then fills in
	 * the ids.
	 */
	public Path_For_Relvar()
	{
		this.hashCode=-1;
	}
	
	public Path_For_Relvar(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}
	
	/**
	 * Only the two ids are copied. The related beans and the cached hash start empty, and
	 * updateRelations can rebuild the beans against the new dataset.
	 */
	public Path_For_Relvar(EntityDataSet parentDataSet,Path_For_Relvar source)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		
		this.pathId=source.getPathId();
		this.relvarId=source.getRelvarId();
	}
	
	/**
	 * Immutable key for the two-column primary key, with its hash computed once in the
	 * constructor.
	 */
	public static class PathForRelvarEntityKey implements EntityKey{
		private final long pathId;
		private final long relvarId;
		private final int hashcode;
		/**
		 * Expects exactly two elements in PATH_ID, RELVAR_ID order, both Long. A wrong count
		 * throws RuntimeException, a non-Long element throws ClassCastException, and a null
		 * element throws NullPointerException when it is unboxed.
		 */
		protected PathForRelvarEntityKey(Object...pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.pathId = (Long)pkColArray[0];
			this.relvarId = (Long)pkColArray[1];
			
			// The sum starts at -1 and adds each part's Long.hashCode. For example, key (3,4)
			// gives -1+3+4 = 6. The sum ignores order, so (4,3) has the same hash, but equals
			// still tells the two keys apart.
			int hashValue=-1;
			hashValue+=Long.hashCode(pathId);
			hashValue+=Long.hashCode(relvarId);
			this.hashcode=hashValue;
		}
		public PathForRelvarEntityKey(long pathId,long relvarId)
		{
			this.pathId=pathId;
			this.relvarId=relvarId;
			
			int hashValue=-1;
			hashValue+=Long.hashCode(pathId);
			hashValue+=Long.hashCode(relvarId);
			this.hashcode=hashValue;
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(object==null)
			{
				return false;
			}
			if(this==object)
			{
				return true;
			}
			if( !(object instanceof PathForRelvarEntityKey))
			{
				return false;
			}
			PathForRelvarEntityKey passedEntityKey=(PathForRelvarEntityKey)object;
			if(this.pathId!=passedEntityKey.pathId) { return false; }
			if(this.relvarId!=passedEntityKey.relvarId) { return false; }
			return true;
		}
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		/**
		 * For example, ids 3 and 4 produce "[3,4]".
		 */
		public String toString()
		{
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
	 		sb.append(this.pathId);
	 		sb.append(comma);
	 		sb.append(this.relvarId);
	 		sb.append(rightBrace);
	        return sb.toString();
		}
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Path_For_Relvar(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Path_For_Relvar";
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
	* @return a PathForRelvarEntityKey built from pathId and relvarId
	*/
	public EntityKey getPrimaryKey()
	{
		// Both ids are passed as Long objects to the varargs key constructor, so a null pathId or
		// relvarId fails there while being unboxed.
		Object[] pkValues={this.pathId, this.relvarId};
		return new PathForRelvarEntityKey(pkValues);
	}
	
	/**
	 * Only the two key columns are set, which is enough for the row to identify this record.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Path_For_Relvar");
		row.set("PATH_ID",this.pathId);
		row.set("RELVAR_ID",this.relvarId);
		return row;
	}
	
	/** Call this method to get the criteria that uniquely represents the row object.
	* @return Criteria the primary key criteria representing the row.
	*/
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate[] pkPredicates=new Predicate[2];
		Column PATH_IDColumn=new Column("Path_For_Relvar","PATH_ID");
		// The RELVAR_ID condition is ANDed onto the PATH_ID condition, so the criteria matches
		// only the row that has both ids.
		pkCriteria=new Criteria(PATH_IDColumn,this.pathId,0);
		Column RELVAR_IDColumn=new Column("Path_For_Relvar","RELVAR_ID");
		pkCriteria=pkCriteria.and(new Criteria(RELVAR_IDColumn,this.relvarId,0));
		return pkCriteria;
	}
	
	
	
	
	/**
	 * This order matches the key constructor and the column indexes that update(EntityRow) reads.
	 */
	private static String[] pkColumns={"PATH_ID","RELVAR_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * @return true if all the passed column names are part of the primary key
	 */
	public static boolean isPrimaryKey(String... keys) 
	{
		// Returns true with no arguments at all. ("PATH_ID","X") returns false because "X" is not
		// a key column.
		for (int i = 0; i < keys.length; i++) 
		{
			if(!ArrayUtils.contains(pkColumns , keys[i])) 
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * An unknown column name also returns null, which cannot be told apart from a column whose
	 * value is null.
	 */
	public Object get(String columnName)
	{
		if("PATH_ID".equals(columnName))
		{
			return this.getPathId();
		}
		if("RELVAR_ID".equals(columnName))
		{
			return this.getRelvarId();
		}
		return null;
	}
	
	
	
private Long pathId;
private Long relvarId;
/**
 * Referenced entities; they are filled only by updateRelations or by the setters below.
 */
private Path_Definition pathIdBean;
private Relvars_To_Tables relvarIdBean;
	public void setPathId(Long pathId)
	{
		this.pathId=pathId;
	}
	public Long getPathId()
	{
		return this.pathId;
	}
	public void setRelvarId(Long relvarId)
	{
		this.relvarId=relvarId;
	}
	public Long getRelvarId()
	{
		return this.relvarId;
	}
	
	public void setPathIdBean(Path_Definition pathIdBean)
	{
		this.pathIdBean=pathIdBean;
	}
	public Path_Definition getPathIdBean()
	{
		return this.pathIdBean;
	}
	public void setRelvarIdBean(Relvars_To_Tables relvarIdBean)
	{
		this.relvarIdBean=relvarIdBean;
	}
	public Relvars_To_Tables getRelvarIdBean()
	{
		return this.relvarIdBean;
	}
	public static Predicate getPKPredicate(Long pathId,Long relvarId)
	{
		// allPredicate accepts an object only when both the PATH_ID and the RELVAR_ID equality
		// predicates accept it.
		return PredicateUtils.allPredicate(new Predicate[]{pathIdEqual(pathId),relvarIdEqual(relvarId)});
	}
	/**
	* @param row the data object of the row returned in the DataSet
	* @exception IllegalArgumentException if the update operation is performed in a datasheet that doesnot match the datasheet of the row.
	*/
	public void update(Row row) throws DataAccessException , IllegalArgumentException
	{
		// A null row is ignored without error. A row from any other table is rejected before any
		// field changes.
		if(row==null) { return; }
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Both ids are overwritten from the row; a value that is not a Long throws
		// ClassCastException.
		this.setPathId((Long)row.get("PATH_ID"));
		this.setRelvarId((Long)row.get("RELVAR_ID"));
	}
	/**
	 * @param row EntityRow the parallel row object.
	 * @exception IllegalArgumentException if the operation is performed in a row of another table
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row==null) { return; }
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// Index 0 is PATH_ID and index 1 is RELVAR_ID. When only some columns are present, each
		// absent column keeps its current value instead of being set to null.
		if(row.allColumnValuesPresent())
		{
			this.setPathId((Long)row.get(0));
			this.setRelvarId((Long)row.get(1));
		}
		else{
			
			if(row.isColumnValuePresent(0))
			{
				this.setPathId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setRelvarId((Long)row.get(1));
			}
		}
		
	}
	/**
	 * For each non-null foreign-key id, this looks up the referenced entity in parentDataSet,
	 * which must therefore be set. If no entity is found, the existing bean is left as it was
	 * rather than cleared.
	 */
	public void updateRelations()
	{
		Path_Definition pathForRelvarFkEntity=null;
		if(this.pathId!=null)
		{
			// A direct key lookup is used when PATH_ID is the referenced table's primary key;
			// otherwise the dataset is searched with an equality predicate.
			if(Path_Definition.isPrimaryKey("PATH_ID"))
			{
				Path_Definition.PathDefinitionEntityKey key=new Path_Definition.PathDefinitionEntityKey(this.pathId);
				pathForRelvarFkEntity=(Path_Definition)this.parentDataSet.getEntity("Path_Definition",key);
			}
			else{
				 BeanPredicate pathForRelvarFkPredicate=Path_Definition.pathIdEqual(this.pathId);
				pathForRelvarFkEntity=(Path_Definition)this.parentDataSet.getEntity(pathForRelvarFkPredicate);
			}
		}
		if(pathForRelvarFkEntity!=null)
		{
			this.setPathIdBean(pathForRelvarFkEntity);
			// Registers this row under the PATH_ID relation of the referenced entity in the
			// dataset's relation index.
			this.parentDataSet.updateRelationIndex(pathForRelvarFkEntity, this, "PATH_ID");
		}
		Relvars_To_Tables pathForRelvarFk1Entity=null;
		if(this.relvarId!=null)
		{
			// Uses the same choice between key lookup and predicate search, here for the
			// Relvars_To_Tables reference.
			if(Relvars_To_Tables.isPrimaryKey("RELVAR_ID"))
			{
				Relvars_To_Tables.RelvarsToTablesEntityKey key=new Relvars_To_Tables.RelvarsToTablesEntityKey(this.relvarId);
				pathForRelvarFk1Entity=(Relvars_To_Tables)this.parentDataSet.getEntity("Relvars_To_Tables",key);
			}
			else{
				 BeanPredicate pathForRelvarFk1Predicate=Relvars_To_Tables.relvarIdEqual(this.relvarId);
				pathForRelvarFk1Entity=(Relvars_To_Tables)this.parentDataSet.getEntity(pathForRelvarFk1Predicate);
			}
		}
		if(pathForRelvarFk1Entity!=null)
		{
			this.setRelvarIdBean(pathForRelvarFk1Entity);
			this.parentDataSet.updateRelationIndex(pathForRelvarFk1Entity, this, "RELVAR_ID");
		}
	}
	
	/**
	 * Operator codes follow the BeanPredicate helpers below: 0 equal, 1 not equal, 4 >=, 5 >, 6
	 * <=, 7 <, 8 in, 9 not in. Any other code, and any other column, returns false. Range
	 * operators cast value to Long and the set operators cast it to Collection, so a mismatched
	 * value type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("PATH_ID".equals(columnName))
	    {
	    	switch(operator)
	    	{
	    		case 0: return BeanPredicateUtil.equal (this.getPathId(), value);
	    		case 1: return BeanPredicateUtil.notEqual (this.getPathId(), value);
	    		case 4: return BeanPredicateUtil.greaterThanOrEqual (this.getPathId(), (Long)value);
	    		case 5: return BeanPredicateUtil.greaterThan (this.getPathId(), (Long)value);
	    		case 6: return BeanPredicateUtil.lessThanOrEqual (this.getPathId(), (Long)value);
	    		case 7: return BeanPredicateUtil.lessThan (this.getPathId(), (Long)value);
	    		case 8: return BeanPredicateUtil.in (this.getPathId(), (Collection) value);
	    		case 9: return BeanPredicateUtil.notIn (this.getPathId(), (Collection) value);
	    	}
	    }
	    else if("RELVAR_ID".equals(columnName))
	    {
	    	switch(operator)
	    	{
	    		case 0: return BeanPredicateUtil.equal (this.getRelvarId(), value);
	    		case 1: return BeanPredicateUtil.notEqual (this.getRelvarId(), value);
	    		case 4: return BeanPredicateUtil.greaterThanOrEqual (this.getRelvarId(), (Long)value);
	    		case 5: return BeanPredicateUtil.greaterThan (this.getRelvarId(), (Long)value);
	    		case 6: return BeanPredicateUtil.lessThanOrEqual (this.getRelvarId(), (Long)value);
	    		case 7: return BeanPredicateUtil.lessThan (this.getRelvarId(), (Long)value);
	    		case 8: return BeanPredicateUtil.in (this.getRelvarId(), (Collection) value);
	    		case 9: return BeanPredicateUtil.notIn (this.getRelvarId(), (Collection) value);
	    	}
	    }
	 	return false;
	 }
	
	/**
	 * Compares only the two ids. Two nulls count as equal, and a null never equals a non-null
	 * value. The beans and parentDataSet are not compared.
	 */
	public boolean equals(Object object)
	{
		if(object==null)
		{
			return false;
		}
		if(this==object)
		{
			return true;
		}
		if( !(object instanceof Path_For_Relvar))
		{
			return false;
		}
		Path_For_Relvar passedPath_For_Relvar=(Path_For_Relvar)object;
		boolean isPassedPathIdNull=passedPath_For_Relvar.getPathId()==null;
		boolean isThisPathIdNull=this.pathId==null;
		if(!isPassedPathIdNull && !isThisPathIdNull)
		{
			if(!passedPath_For_Relvar.getPathId().equals(this.pathId))
			{
				return false;
			}
		}
		else if(isPassedPathIdNull!=isThisPathIdNull)
		{
			return false;
		}
		boolean isPassedRelvarIdNull=passedPath_For_Relvar.getRelvarId()==null;
		boolean isThisRelvarIdNull=this.relvarId==null;
		if(!isPassedRelvarIdNull && !isThisRelvarIdNull)
		{
			if(!passedPath_For_Relvar.getRelvarId().equals(this.relvarId))
			{
				return false;
			}
		}
		else if(isPassedRelvarIdNull!=isThisRelvarIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * With pathId 5 and relvarId 7, the first call stores -1+5+7 = 11. Later calls return 11 even
	 * if the ids change afterwards.
	 */
	public int hashCode()
	{
		if(this.hashCode==-1)
		{
			if(this.pathId!=null)
			{
				this.hashCode+=this.pathId.hashCode();
			}
			if(this.relvarId!=null)
			{
				this.hashCode+=this.relvarId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	public String toString()
	{
		String equal="=";
	    String comma=",";
	    StringBuilder sb=new StringBuilder();
	    sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PATH_ID");
		sb.append(equal);
		sb.append(this.getPathId());
		sb.append(comma);
		sb.append("RELVAR_ID");
		sb.append(equal);
		sb.append(this.getRelvarId());
	    sb.append("}");
	    return sb.toString();
	}
	
	/**
	 * For each id in turn, writes a marker byte: 'p' when the id is null, or 's' followed by the
	 * 8-byte long. The beans and parentDataSet are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.pathId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.pathId);
		}
		if(this.relvarId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.relvarId);
		}
	}
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads in the same order as writeExternal. Any marker other than 'p' is taken to mean a
		// long follows; after 'p' the field keeps its current value.
		if(in.readByte()!='p')
		{
			this.pathId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			this.relvarId=in.readLong();
		}
	}
	/**
	 * Each helper pairs a column with the operator code that evaluate switches on, for example 0
	 * for equality here.
	 */
	public static BeanPredicate pathIdEqual(Long pathId)
	{
		return new BeanPredicate("Path_For_Relvar","PATH_ID",pathId,0);
	}
	public static BeanPredicate pathIdGreaterThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Path_For_Relvar","PATH_ID",pathId,4);
	}
	public static BeanPredicate pathIdGreaterThan(Long pathId)
	{
		return new BeanPredicate("Path_For_Relvar","PATH_ID",pathId,5);
	}
	/**
	 * Code 8 takes a whole list; evaluate checks whether the id is contained in that collection.
	 */
	public static BeanPredicate pathIdIn(List<Long> pathId)
	{
		return new BeanPredicate("Path_For_Relvar","PATH_ID",pathId,8);
	}
	public static BeanPredicate pathIdLessThanOrEqual(Long pathId)
	{
		return new BeanPredicate("Path_For_Relvar","PATH_ID",pathId,6);
	}
	public static BeanPredicate pathIdLessThan(Long pathId)
	{
		return new BeanPredicate("Path_For_Relvar","PATH_ID",pathId,7);
	}
	public static BeanPredicate pathIdNotEqual(Long pathId)
	{
		return new BeanPredicate("Path_For_Relvar","PATH_ID",pathId,1);
	}
	public static BeanPredicate pathIdNotIn(List<Long> pathId)
	{
		return new BeanPredicate("Path_For_Relvar","PATH_ID",pathId,9);
	}
	public static BeanPredicate relvarIdEqual(Long relvarId)
	{
		return new BeanPredicate("Path_For_Relvar","RELVAR_ID",relvarId,0);
	}
	public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId)
	{
		return new BeanPredicate("Path_For_Relvar","RELVAR_ID",relvarId,4);
	}
	public static BeanPredicate relvarIdGreaterThan(Long relvarId)
	{
		return new BeanPredicate("Path_For_Relvar","RELVAR_ID",relvarId,5);
	}
	public static BeanPredicate relvarIdIn(List<Long> relvarId)
	{
		return new BeanPredicate("Path_For_Relvar","RELVAR_ID",relvarId,8);
	}
	public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId)
	{
		return new BeanPredicate("Path_For_Relvar","RELVAR_ID",relvarId,6);
	}
	public static BeanPredicate relvarIdLessThan(Long relvarId)
	{
		return new BeanPredicate("Path_For_Relvar","RELVAR_ID",relvarId,7);
	}
	public static BeanPredicate relvarIdNotEqual(Long relvarId)
	{
		return new BeanPredicate("Path_For_Relvar","RELVAR_ID",relvarId,1);
	}
	public static BeanPredicate relvarIdNotIn(List<Long> relvarId)
	{
		return new BeanPredicate("Path_For_Relvar","RELVAR_ID",relvarId,9);
	}
	/**
	 * Path_Definition is the base table and Path_For_Relvar the referencing table, joined on
	 * PATH_ID in both.
	 */
	public static Join getPathIdJoin(int joinType)
	{
		String[] baseColumns={"PATH_ID"};
		String[] refColumns={"PATH_ID"};
		return new Join("Path_Definition","Path_For_Relvar", baseColumns, refColumns, joinType);
	}
	/**
	 * Swaps the two tables, so Path_For_Relvar becomes the base and Path_Definition the referenced
	 * side.
	 */
	public static Join getReversedPathIdJoin(int joinType)
	{
		String[] refColumns={"PATH_ID"};
		String[] baseColumns={"PATH_ID"};
		return new Join("Path_For_Relvar","Path_Definition", baseColumns, refColumns, joinType);
	}
	public static Join getPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"PATH_ID"};
		String[] refColumns={"PATH_ID"};
		// A null or empty alias falls back to the plain table name.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Path_Definition",baseTableAlias):new Table("Path_Definition");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Path_For_Relvar",refTableAlias):new Table("Path_For_Relvar");
		return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
	}
	public static Join getReversedPathIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"PATH_ID"};
		String[] baseColumns={"PATH_ID"};
		// In the reversed form, refTableAlias applies to Path_Definition and baseTableAlias
		// applies to Path_For_Relvar.
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Path_Definition",refTableAlias):new Table("Path_Definition");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Path_For_Relvar",baseTableAlias):new Table("Path_For_Relvar");
		return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
	}
	/**
	 * Same pattern as the PATH_ID joins, with Relvars_To_Tables as the base table, joined on
	 * RELVAR_ID.
	 */
	public static Join getRelvarIdJoin(int joinType)
	{
		String[] baseColumns={"RELVAR_ID"};
		String[] refColumns={"RELVAR_ID"};
		return new Join("Relvars_To_Tables","Path_For_Relvar", baseColumns, refColumns, joinType);
	}
	public static Join getReversedRelvarIdJoin(int joinType)
	{
		String[] refColumns={"RELVAR_ID"};
		String[] baseColumns={"RELVAR_ID"};
		return new Join("Path_For_Relvar","Relvars_To_Tables", baseColumns, refColumns, joinType);
	}
	public static Join getRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"RELVAR_ID"};
		String[] refColumns={"RELVAR_ID"};
		// A null or empty alias again falls back to the plain table name for each side.
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Relvars_To_Tables",baseTableAlias):new Table("Relvars_To_Tables");
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Path_For_Relvar",refTableAlias):new Table("Path_For_Relvar");
		return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
	}
	public static Join getReversedRelvarIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"RELVAR_ID"};
		String[] baseColumns={"RELVAR_ID"};
		// In the reversed form, refTableAlias applies to Relvars_To_Tables and baseTableAlias
		// applies to Path_For_Relvar.
		Table refTable = refTableAlias!=null && !refTableAlias.isEmpty()?new Table("Relvars_To_Tables",refTableAlias):new Table("Relvars_To_Tables");
		Table baseTable = baseTableAlias!=null && !baseTableAlias.isEmpty()?new Table("Path_For_Relvar",baseTableAlias):new Table("Path_For_Relvar");
		return new Join(baseTable,refTable, baseColumns,refColumns,joinType);
	}
	
}
