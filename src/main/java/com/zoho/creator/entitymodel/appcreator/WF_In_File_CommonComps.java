/*
 * Maps one row of the WF_In_File_CommonComps table, identified by the pair FILE_ID and
 * COMMON_COMP_ID, to an in-memory entity that belongs to an EntityDataSet. The update methods fill
 * the two ids from persistence rows. getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria turn
 * the ids back into a key object, a Row and a query Criteria. updateRelations links the entity to
 * the Workflow_Files entity whose WORKFLOW_ID equals its FILE_ID. Static factories build
 * BeanPredicates and Joins using integer operator codes, which evaluate applies to the entity's
 * own values, and equality, hashing and externalization depend only on the two ids.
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

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class WF_In_File_CommonComps implements Entity,java.io.Externalizable
{

	static final long serialVersionUID = -1368073068L;


	/**
	 * -1 marks a hash not yet computed; hashCode replaces it lazily.
	 */
	private int hashCode=-1;
	/**
	 * The data set this entity belongs to; updateRelations looks up related entities through it,
	 * so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;



	public WF_In_File_CommonComps()
	{
		hashCode=-1;
	}
	public WF_In_File_CommonComps(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies only the two ids into the new data set; fileIdBean is not carried over, and the hash
	 * is reset so it is computed again.
	 */
	public WF_In_File_CommonComps(EntityDataSet parentDataSet, WF_In_File_CommonComps entity)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		this.fileId=entity.getFileId();
		this.commonCompId=entity.getCommonCompId();
	}

	/**
	 * Immutable composite key holding both ids as primitives, so it can be used in hashed lookups
	 * after the entity's own fields change.
	 */
	public static class WFInFileCommonCompsEntityKey implements Entity.EntityKey
	{

		private final int hashcode;
		private final long fileId;
		private final long commonCompId;

		/**
		 * Expects exactly two Long values in the order FILE_ID, COMMON_COMP_ID; a null element
		 * fails with a NullPointerException when it is unboxed.
		 */
		protected WFInFileCommonCompsEntityKey(Object ... pkColArray)
		{
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.fileId = ((Long) pkColArray[0]).longValue();
			this.commonCompId = ((Long) pkColArray[1]).longValue();
			// The hash starts at -1 and adds each id's hash, e.g. fileId 5 and commonCompId 7 give
			// -1 + 5 + 7 = 11; the public constructor computes it the same way.
			int hashValue=-1;
			hashValue=hashValue+Long.hashCode(this.fileId);
			hashValue=hashValue+Long.hashCode(this.commonCompId);
			this.hashcode=hashValue;
		}
		public WFInFileCommonCompsEntityKey(long fileId,long commonCompId)
		{
			this.fileId = fileId;
			this.commonCompId = commonCompId;
			int hashValue=-1;
			hashValue=hashValue+Long.hashCode(this.fileId);
			hashValue=hashValue+Long.hashCode(this.commonCompId);
			this.hashcode=hashValue;
		}
		@Override
		public boolean equals(Object object)
		{
			if(object == null)
			{
					return false;
			}
			if (this == object)
			{
					return true;
			}
			if (!(object instanceof WFInFileCommonCompsEntityKey))
			{				
				return false;
			}

			WFInFileCommonCompsEntityKey passedEntityKey=(WFInFileCommonCompsEntityKey)object;
			if(this.fileId != passedEntityKey.fileId)
			{
				return false;
			}

			if(this.commonCompId != passedEntityKey.commonCompId)
			{
				return false;
			}

			return true;
		}
		@Override
		public int hashCode()
		{
				return this.hashcode;
		}
		/**
		 * Renders the key as "[fileId,commonCompId]", e.g. "[5,7]".
		 */
		@Override
		public String toString()
		{
			StringBuilder sb=new StringBuilder();
			String leftBrace="[";
			String rightBrace="]";
			String comma=",";
			sb.append(leftBrace);
			sb.append(this.fileId);
			sb.append(comma); 
			sb.append(this.commonCompId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new WF_In_File_CommonComps(parentDataSet,this);
	}
	public String getTableNameInDataBase()
	{
		return "WF_In_File_CommonComps";

	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Both ids must be non-null here, because the key constructor unboxes them.
	 */
	public Entity.EntityKey getPrimaryKey()
	{

		Object pkValues[]={fileId,commonCompId,};
		return new WFInFileCommonCompsEntityKey(pkValues);	
		
	}

	public Row getRowWithPK()
	{
		Row row= new Row("WF_In_File_CommonComps");			
		row.set("FILE_ID", fileId);
		row.set("COMMON_COMP_ID", commonCompId);
		return row;
	
	}

	/**
	 * Builds FILE_ID = fileId AND COMMON_COMP_ID = commonCompId, using comparator code 0 on each
	 * column, the same code the equality predicates use.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		Predicate pkPredicates[] = new Predicate[2];
		Column FILE_IDColumn = new Column("WF_In_File_CommonComps", "FILE_ID");
		pkCriteria=new Criteria(FILE_IDColumn,fileId,0);
		Column COMMON_COMP_IDColumn = new Column("WF_In_File_CommonComps", "COMMON_COMP_ID");
		pkCriteria=pkCriteria.and(new Criteria(COMMON_COMP_IDColumn,commonCompId,0));

		return pkCriteria;
	}

	/**
	 * Column names in key order; getPKColumnDetails hands out this same array, so changing it also
	 * changes isPrimaryKey results.
	 */
	private static String[] pkColumns={"FILE_ID","COMMON_COMP_ID",};
	private Long fileId;
	private Long commonCompId;

	/**
	 * The related Workflow_Files entity, filled only by updateRelations or setFileIdBean and never
	 * copied by getCopy.
	 */
	private Workflow_Files fileIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * True only if every name passed is a key column, e.g. ("FILE_ID") is true and ("FILE_ID","X")
	 * is false; with no arguments it returns true.
	 */
	public static boolean isPrimaryKey(String ...keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(ArrayUtils.contains(pkColumns,keys[i]) == false)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * An unknown column name returns null, which cannot be told apart from a column whose value is
	 * null.
	 */
	public Object get(String columnName)
	{
		if("FILE_ID".equals(columnName))
		{
			return getFileId();
		}
		else	if("COMMON_COMP_ID".equals(columnName))
		{
			return getCommonCompId();
		}
		return null;
	}

	public void setFileId(Long fileId)
	{
			this.fileId=fileId;
	}
	public Long getFileId()
	{
		return fileId;
	}
	public void setCommonCompId(Long commonCompId)
	{
			this.commonCompId=commonCompId;
	}
	public Long getCommonCompId()
	{
		return commonCompId;
	}

	public void setFileIdBean(Workflow_Files fileIdBean)
	{
		this.fileIdBean=fileIdBean;
	}
	public Workflow_Files getFileIdBean()
	{
		return fileIdBean;
	}

/**
 * allPredicate matches only when both the FILE_ID and the COMMON_COMP_ID predicates match.
 */
public static Predicate getPKPredicate( Long fileId,Long commonCompId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{
				WF_In_File_CommonComps.fileIdEqual(fileId),WF_In_File_CommonComps.commonCompIdEqual(commonCompId)});
	}

	/**
	 * A null row is ignored. A row from another table throws. Both columns are overwritten,
	 * including with null, and each value is cast to Long.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(row.getOriginalTableName().equals(this.getTableNameInDataBase()) == false)
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setFileId((Long)row.get("FILE_ID"));
		this.setCommonCompId((Long)row.get("COMMON_COMP_ID"));	}


	/**
	 * Positions 0 and 1 follow the key column order FILE_ID, COMMON_COMP_ID. When some values are
	 * missing, only the columns present are overwritten and the rest keep their current values.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row!=null)
		{
			if(row.getTableName().equals(this.getTableNameInDataBase()) == false)
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			if(row.allColumnValuesPresent())
			{
				this.setFileId((Long)row.get(0));
				this.setCommonCompId((Long)row.get(1));
			}
			else
			{
					if(row.isColumnValuePresent(0))
					{
						this.setFileId((Long)row.get(0));
					}
					if(row.isColumnValuePresent(1))
					{
						this.setCommonCompId((Long)row.get(1));
					}
			}
		}
	}
	/**
	 * Resolves FILE_ID to a Workflow_Files entity in the parent data set and records the link in
	 * both the bean field and the data set's relation index. A null fileId or no match leaves the
	 * existing bean unchanged.
	 */
	public void updateRelations()
	{
		Workflow_Files wfInFileCcompsFk1Entity=null;

		if(fileId!=null)
		{
			// If WORKFLOW_ID is the key of Workflow_Files, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate on WORKFLOW_ID.
			if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{

				Workflow_Files.WorkflowFilesEntityKey key=new Workflow_Files.WorkflowFilesEntityKey(fileId);
				wfInFileCcompsFk1Entity=(Workflow_Files)parentDataSet.getEntity("Workflow_Files",key);
			}
			else
			{

				BeanPredicate wfInFileCcompsFk1Predicate=Workflow_Files.workflowIdEqual(fileId);
				wfInFileCcompsFk1Entity=(Workflow_Files)parentDataSet.getEntity(wfInFileCcompsFk1Predicate);
			}
		}

		if(wfInFileCcompsFk1Entity!=null)
		{
			this.setFileIdBean(wfInFileCcompsFk1Entity);
			parentDataSet.updateRelationIndex(wfInFileCcompsFk1Entity,this,"FILE_ID");
		}

	}
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not
	 * in. Ordering codes cast the value to Long, codes 8 and 9 cast it to Collection, and any
	 * other code or column returns false.
	 */
	public boolean evaluate(String columnName, Object value,int operator)
	{
		if("FILE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getFileId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getFileId(),value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getFileId(),(Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFileId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getFileId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFileId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getFileId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getFileId(),(Collection)value);
				}
			}
		}
		else
		if("COMMON_COMP_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getCommonCompId(),value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCommonCompId(),value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCommonCompId(),(Long)value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCommonCompId(),(Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCommonCompId(),(Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCommonCompId(),(Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getCommonCompId(),(Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCommonCompId(),(Collection)value);
				}
			}
		}
		return false;
	}

	/**
	 * Compares only the two ids, with null-aware checks, so two entities with null in the same
	 * places are equal; the parent data set and fileIdBean are ignored.
	 */
	public boolean equals(Object object)
	{
		if(object == null)
		{
				return false;
		}
		if (this == object)
		{
				return true;
		}
		if (!(object instanceof WF_In_File_CommonComps))
		{				
			return false;
		}

		WF_In_File_CommonComps passedWF_In_File_CommonComps=(WF_In_File_CommonComps)object;
		boolean isPassedFileIdNull=false;
		boolean isThisFileIdNull=false;
		isPassedFileIdNull = passedWF_In_File_CommonComps.getFileId() == null;
		isThisFileIdNull = this.fileId == null;
		if(isPassedFileIdNull==false && isThisFileIdNull==false)
		{
			if(passedWF_In_File_CommonComps.getFileId().equals(this.fileId) == false)
			{
					return false;
			}
		}
		else if(isPassedFileIdNull!=isThisFileIdNull)
		{
			return false;
		}

		boolean isPassedCommonCompIdNull=false;
		boolean isThisCommonCompIdNull=false;
		isPassedCommonCompIdNull = passedWF_In_File_CommonComps.getCommonCompId() == null;
		isThisCommonCompIdNull = this.commonCompId == null;
		if(isPassedCommonCompIdNull==false && isThisCommonCompIdNull==false)
		{
			if(passedWF_In_File_CommonComps.getCommonCompId().equals(this.commonCompId) == false)
			{
					return false;
			}
		}
		else if(isPassedCommonCompIdNull!=isThisCommonCompIdNull)
		{
			return false;
		}

		return true;
	}

	/**
	 * Uses the same sum as the key, e.g. 5 and 7 give 11. The first result other than -1 is kept
	 * and returned from then on, so setting the ids afterwards does not change it. A sum of -1,
	 * such as both ids null, is computed again on every call.
	 */
	public int hashCode()
	{
		if(hashCode==-1)
		{
			if(fileId!=null)
			{
				hashCode=hashCode+fileId.hashCode();
			}
			if(commonCompId!=null)
			{
				hashCode=hashCode+commonCompId.hashCode();
			}

		}
		return hashCode;
	}

	/**
	 * Produces text such as "WF_In_File_CommonComps={FILE_ID=5,COMMON_COMP_ID=7}", with "null" for
	 * an unset id.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb= new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("FILE_ID");
		sb.append(equal);
		sb.append(this.getFileId());
		sb.append(comma);
		sb.append("COMMON_COMP_ID");
		sb.append(equal);
		sb.append(this.getCommonCompId());
		sb.append("}");

		return sb.toString();
	}
	// Each column is written as a marker byte ('p' for null, 's' for set) followed by its value when set
	public void writeExternal(java.io.ObjectOutput out) throws java.io.IOException
	{
		if(this.fileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.fileId);
		}

		if(this.commonCompId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.commonCompId);
		}

	}
	/**
	 * Reads the fields in the order writeExternal wrote them. Any flag other than 'p' is followed
	 * by a long, and a field marked 'p' keeps its current value.
	 */
	public void readExternal(java.io.ObjectInput in) throws java.io.IOException, ClassNotFoundException
	{

		byte fileIdFlag=in.readByte();
		if(fileIdFlag!='p')
		{
			this.fileId=in.readLong();
		}

		byte commonCompIdFlag=in.readByte();
		if(commonCompIdFlag!='p')
		{
			this.commonCompId=in.readLong();
		}

	}

	/**
	 * The FILE_ID and COMMON_COMP_ID factories below share the operator codes listed for evaluate;
	 * the In and NotIn forms take a list, which evaluate reads as a Collection.
	 */
	public static BeanPredicate fileIdEqual(Long fileId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","FILE_ID",fileId,0);
	}

	public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","FILE_ID",fileId,4);
	}

	public static BeanPredicate fileIdGreaterThan(Long fileId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","FILE_ID",fileId,5);
	}

	public static BeanPredicate fileIdIn(List<Long> fileId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","FILE_ID",fileId,8);
	}

	public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","FILE_ID",fileId,6);
	}

	public static BeanPredicate fileIdLessThan(Long fileId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","FILE_ID",fileId,7);
	}

	public static BeanPredicate fileIdNotEqual(Long fileId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","FILE_ID",fileId,1);
	}

	public static BeanPredicate fileIdNotIn(List<Long> fileId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","FILE_ID",fileId,9);
	}

	public static BeanPredicate commonCompIdEqual(Long commonCompId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","COMMON_COMP_ID",commonCompId,0);
	}

	public static BeanPredicate commonCompIdGreaterThanOrEqual(Long commonCompId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","COMMON_COMP_ID",commonCompId,4);
	}

	public static BeanPredicate commonCompIdGreaterThan(Long commonCompId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","COMMON_COMP_ID",commonCompId,5);
	}

	public static BeanPredicate commonCompIdIn(List<Long> commonCompId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","COMMON_COMP_ID",commonCompId,8);
	}

	public static BeanPredicate commonCompIdLessThanOrEqual(Long commonCompId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","COMMON_COMP_ID",commonCompId,6);
	}

	public static BeanPredicate commonCompIdLessThan(Long commonCompId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","COMMON_COMP_ID",commonCompId,7);
	}

	public static BeanPredicate commonCompIdNotEqual(Long commonCompId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","COMMON_COMP_ID",commonCompId,1);
	}

	public static BeanPredicate commonCompIdNotIn(List<Long> commonCompId)
	{
		return new BeanPredicate("WF_In_File_CommonComps","COMMON_COMP_ID",commonCompId,9);
	}


	/**
	 * Workflow_Files is the base side, joined on its WORKFLOW_ID to this table's FILE_ID.
	 */
	public static Join getFileIdJoin(int joinType)
	{
		String[] baseColumns={"WORKFLOW_ID"};
		String[] refColumns={"FILE_ID"};
		return new Join("Workflow_Files","WF_In_File_CommonComps",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the sides: this table is the base on FILE_ID and Workflow_Files is referenced on
	 * WORKFLOW_ID.
	 */
	public static Join getReversedFileIdJoin(int joinType)
	{
		String[] refColumns={"WORKFLOW_ID"};
		String[] baseColumns={"FILE_ID"};
		return new Join("WF_In_File_CommonComps","Workflow_Files",baseColumns,refColumns,joinType);
	}

	public static Join getFileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"WORKFLOW_ID"};
		String[] refColumns={"FILE_ID"};

		// A null or empty alias falls back to the plain table name, so each side can be aliased on
		// its own.
		Table baseTable=baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Workflow_Files",baseTableAlias):new Table("Workflow_Files");
		Table refTable=refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("WF_In_File_CommonComps",refTableAlias):new Table("WF_In_File_CommonComps");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedFileIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"WORKFLOW_ID"};
		String[] baseColumns={"FILE_ID"};

		// The same alias rule applies, with the table roles swapped as in the two-argument
		// reversed join.
		Table refTable=refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Workflow_Files",refTableAlias):new Table("Workflow_Files");
		Table baseTable=baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("WF_In_File_CommonComps",baseTableAlias):new Table("WF_In_File_CommonComps");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
