/*
 * Holds the two Long values ZCPAGES_ID and FUNCTION_ID that together form the composite primary
 * key of the Function_In_ZCPage table, and links them to a ZCPages bean and a Custom_Workflow
 * bean. Values come in through the update methods from a Row or an EntityRow, and go out through
 * get, evaluate, the key and criteria builders, and the static predicate and Join factories.
 * updateRelations looks both values up in the parent EntityDataSet to attach the referenced beans,
 * so the data set must be set before it runs. writeExternal and readExternal must keep the same
 * field order: ZCPAGES_ID first, then FUNCTION_ID.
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

public class Function_In_ZCPage implements com.zoho.creator.entitymodel.Entity, Externalizable
{
	static final long serialVersionUID = 566068351L;
	
	private int hashCode = -1;
  
	/**
	 * The owning data set; updateRelations uses it for entity lookups and relation-index updates,
	 * and it is replaced by the copy constructor and setParentDataSet.
	 */
	private EntityDataSet parentDataSet;
	
	public Function_In_ZCPage()
	{
		hashCode = -1;
	}
	
	public Function_In_ZCPage(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the two key values; the related beans are not carried over, and the hash is
	 * reset to -1 so it is recomputed for the copy.
	 */
	public Function_In_ZCPage(EntityDataSet parentDataSet,Function_In_ZCPage e)
	{
		Function_In_ZCPage function_In_ZCPage = (Function_In_ZCPage)e;
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.zcpagesId = function_In_ZCPage.getZcpagesId();
		this.functionId = function_In_ZCPage.getFunctionId();
	}
	
	/**
	 * Value key for the composite primary key, compared field by field and printed as
	 * "[zcpagesId,functionId]", for example "[5,7]".
	 */
	public static class FunctionInZCPageEntityKey implements EntityKey
	{
		private final long zcpagesId;
		private final long functionId;
		private final int hashcode;
		
		protected FunctionInZCPageEntityKey(Object...pkColArray)
		{
			// The count must be exactly 2, matching the two entries of pkColumns, and the order is
			// zcpagesId then functionId.
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			else
			{
				// Each element is cast to Long and then unboxed into a primitive long, so a null
				// element throws NullPointerException here.
				zcpagesId = (Long) pkColArray[0];
				functionId = (Long) pkColArray[1];
				int hashValue = -1;
				// The hash starts at -1 and adds each Long hash, the same formula the entity's
				// hashCode uses. For example, ids 5 and 7 give -1 + 5 + 7 = 11 here and in the
				// entity.
				hashValue+=Long.valueOf(zcpagesId).hashCode();
				hashValue+=Long.valueOf(functionId).hashCode();
				this.hashcode =  hashValue;
			}
		}
		
		public FunctionInZCPageEntityKey(long zcpagesId,long functionId)
		{
			this.zcpagesId = zcpagesId;
			this.functionId = functionId;
			int hashValue = -1;
			hashValue+=Long.valueOf(zcpagesId).hashCode();
			hashValue+=Long.valueOf(functionId).hashCode();
			this.hashcode =  hashValue;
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
			if (!(object instanceof FunctionInZCPageEntityKey))
			{
				return false;
			}
			FunctionInZCPageEntityKey passedEntityKey = (FunctionInZCPageEntityKey)object;
			if(this.zcpagesId != passedEntityKey.zcpagesId)
			{
				return false;
			}
			if(this.functionId != passedEntityKey.functionId)
			{
				return false;
			}
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return hashcode;
		}
		
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(zcpagesId);
			sb.append(comma);
			sb.append(functionId);
			sb.append(rightBrace);
			return sb.toString();
		}
		
	}
	
	/**
	 * Returns a detached copy bound to the given data set; see the copy constructor for what is
	 * carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Function_In_ZCPage(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return"Function_In_ZCPage";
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
	 * Both ids must be non-null before this call, because the key constructor unboxes them.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = new Object[]
		{
			zcpagesId,functionId
		};
		EntityKey entityKey = new FunctionInZCPageEntityKey(pkValues);
		return entityKey;
	}
	
	public Row getRowWithPK()
	{
		Row row = new Row("Function_In_ZCPage");
		row.set("ZCPAGES_ID", zcpagesId);
		row.set("FUNCTION_ID", functionId);
		return row;
	}
	
	/**
	 * Builds ZCPAGES_ID = zcpagesId AND FUNCTION_ID = functionId on the Function_In_ZCPage table,
	 * using operator code 0, the same code evaluate treats as equality.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column ZCPAGES_IDColumn = new Column("Function_In_ZCPage","ZCPAGES_ID");
		pkCriteria = new Criteria(ZCPAGES_IDColumn,this.zcpagesId,0);
			
		Column FUNCTION_IDColumn = new Column("Function_In_ZCPage","FUNCTION_ID");
		pkCriteria = pkCriteria.and(new Criteria(FUNCTION_IDColumn,this.functionId,0));
		return pkCriteria;	
	}
	
		
	/**
	 * The column order here matches getRowWithPK, the key constructor, and the 0 and 1 indexes
	 * read in update(EntityRow).
	 */
	private static String[] pkColumns = new String[]{"ZCPAGES_ID","FUNCTION_ID"};
	private Long zcpagesId;
	private Long functionId;
	private Custom_Workflow functionIdBean;
	private ZCPages zcpagesIdBean;
		
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only if every given name is one of the two key columns. For example,
	 * ("ZCPAGES_ID") gives true and ("ZCPAGES_ID","OTHER") gives false; an empty argument list
	 * gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String...keys)
	{
		for(int i=0; i<keys.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Only the two key column names are recognised; any other name, or null, yields null.
	 */
	public Object get(String columnName)
	{
		Object obj = null;
		if("ZCPAGES_ID".equals(columnName))
		{
			obj = this.getZcpagesId();
		}
		else if("FUNCTION_ID".equals(columnName))
		{
			obj = this.getFunctionId();
		}
		else
		{
			obj = null;
		}
		return obj;
	}
	
	public void setZcpagesId(Long zcpagesId)
	{
		this.zcpagesId = zcpagesId;
	}

	public Long getZcpagesId()
	{
		return this.zcpagesId;
	}

	public void setFunctionId(Long functionId)
	{
		this.functionId = functionId;
	}

	public Long getFunctionId()
	{
		return this.functionId;
	}

	public void setFunctionIdBean(Custom_Workflow functionIdBean)
	{
		this.functionIdBean = functionIdBean;
	}
	public Custom_Workflow getFunctionIdBean()
	{
		return functionIdBean;
	}

	public void setZcpagesIdBean(ZCPages zcpagesIdBean)
	{
		this.zcpagesIdBean = zcpagesIdBean;
	}
	public ZCPages getZcpagesIdBean()
	{
		return zcpagesIdBean;
	}

	
	/**
	 * Combines the two equality predicates with allPredicate, so a bean matches only when both ids
	 * are equal.
	 */
	public static Predicate getPKPredicate(Long zcpagesId,Long functionId)
	{
		return PredicateUtils.allPredicate( new Predicate[]{			zcpagesIdEqual(zcpagesId),
			functionIdEqual(functionId)
		});
	}	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		// A null row is ignored. A row from another table is rejected before any field changes.
		// Both columns are overwritten, and a value that is not a Long fails the cast.
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setZcpagesId((Long) row.get("ZCPAGES_ID"));
		this.setFunctionId((Long) row.get("FUNCTION_ID"));
	}
	/**
	 * Column index 0 is ZCPAGES_ID and index 1 is FUNCTION_ID. When some values are absent, only
	 * the present ones are copied, and the other field keeps its old value.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}									
			else if(row.allColumnValuesPresent())
			{
				this.setZcpagesId((Long) row.get(0));
				this.setFunctionId((Long) row.get(1));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setZcpagesId((Long) row.get(0));
				}
							
				if(row.isColumnValuePresent(1))
				{
					this.setFunctionId((Long) row.get(1));
				}
						
			}
		}
				
	}
    /**
     * For each non-null id, the referenced bean is fetched from parentDataSet, by entity key when
     * that column is the whole primary key of the referenced class and by predicate otherwise. A
     * found bean is stored and registered in the relation index under the column name. When
     * nothing is found, the existing bean field is left as it is.
     */
    public void updateRelations()
	{
					
		Custom_Workflow functionInZcpageFk1Entity = null;
		if(functionId !=null)
		{
			if(Custom_Workflow.isPrimaryKey("FUNCTION_ID"))
			{
				// The single-column key form is chosen only after isPrimaryKey confirms
				// FUNCTION_ID is the referenced class's key column.
				Custom_Workflow.CustomWorkflowEntityKey key = new Custom_Workflow.CustomWorkflowEntityKey(functionId);
				functionInZcpageFk1Entity = (Custom_Workflow)parentDataSet.getEntity("Custom_Workflow",key);
			}
			else
			{
				BeanPredicate functionInZcpageFk1Predicate = Custom_Workflow.functionIdEqual(functionId);
				functionInZcpageFk1Entity = (Custom_Workflow)parentDataSet.getEntity(functionInZcpageFk1Predicate);
			}
		}
		if(functionInZcpageFk1Entity != null)
		{
			this.setFunctionIdBean(functionInZcpageFk1Entity);
			parentDataSet.updateRelationIndex(functionInZcpageFk1Entity,this,"FUNCTION_ID");
		}
					
		ZCPages functionInZcpageFk2Entity = null;
		if(zcpagesId !=null)
		{
			// Same lookup choice as above, here for the ZCPages side with ZCPAGES_ID.
			if(ZCPages.isPrimaryKey("ZCPAGES_ID"))
			{
				ZCPages.ZCPagesEntityKey key = new ZCPages.ZCPagesEntityKey(zcpagesId);
				functionInZcpageFk2Entity = (ZCPages)parentDataSet.getEntity("ZCPages",key);
			}
			else
			{
				BeanPredicate functionInZcpageFk2Predicate = ZCPages.zcpagesIdEqual(zcpagesId);
				functionInZcpageFk2Entity = (ZCPages)parentDataSet.getEntity(functionInZcpageFk2Predicate);
			}
		}
		if(functionInZcpageFk2Entity != null)
		{
			this.setZcpagesIdBean(functionInZcpageFk2Entity);
			parentDataSet.updateRelationIndex(functionInZcpageFk2Entity,this,"ZCPAGES_ID");
		}
		
	}
	/**
	 * Operator codes handled: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
	 * equal, 7 less, 8 in, 9 not in. Any other code, or a column name other than the two keys,
	 * returns false.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		boolean evaluationResult = false;
		if("ZCPAGES_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					evaluationResult = BeanPredicateUtil.equal(this.getZcpagesId(),value);
					break;
				}
			
				case 1:
				{
					evaluationResult = BeanPredicateUtil.notEqual(this.getZcpagesId(),value);
					break;
				}
				
				case 4:
				{
					// The range operators cast value to Long, and 8 and 9 cast it to Collection,
					// so the caller must pass a value of the matching type.
					evaluationResult = BeanPredicateUtil.greaterThanOrEqual(this.getZcpagesId(),(Long)value);
					break;
				}
			
				case 5:
				{
					evaluationResult = BeanPredicateUtil.greaterThan(this.getZcpagesId(),(Long)value);
					break;
				}
			
				case 6:
				{
					evaluationResult = BeanPredicateUtil.lessThanOrEqual(this.getZcpagesId(),(Long)value);
					break;
				}
			
				case 7:
				{
					evaluationResult = BeanPredicateUtil.lessThan(this.getZcpagesId(),(Long)value);
					break;
				}
					
				case 8:
				{
					evaluationResult = BeanPredicateUtil.in(this.getZcpagesId(),(Collection)value);
					break;
				}
			
				case 9:
				{
					evaluationResult = BeanPredicateUtil.notIn(this.getZcpagesId(),(Collection)value);
					break;
				}
				
			}
		}
			
		else if("FUNCTION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					evaluationResult = BeanPredicateUtil.equal(this.getFunctionId(),value);
					break;
				}
			
				case 1:
				{
					evaluationResult = BeanPredicateUtil.notEqual(this.getFunctionId(),value);
					break;
				}
				
				case 4:
				{
					evaluationResult = BeanPredicateUtil.greaterThanOrEqual(this.getFunctionId(),(Long)value);
					break;
				}
			
				case 5:
				{
					evaluationResult = BeanPredicateUtil.greaterThan(this.getFunctionId(),(Long)value);
					break;
				}
			
				case 6:
				{
					evaluationResult = BeanPredicateUtil.lessThanOrEqual(this.getFunctionId(),(Long)value);
					break;
				}
			
				case 7:
				{
					evaluationResult = BeanPredicateUtil.lessThan(this.getFunctionId(),(Long)value);
					break;
				}
					
				case 8:
				{
					evaluationResult = BeanPredicateUtil.in(this.getFunctionId(),(Collection)value);
					break;
				}
			
				case 9:
				{
					evaluationResult = BeanPredicateUtil.notIn(this.getFunctionId(),(Collection)value);
					break;
				}
				
			}
		}
		
		return evaluationResult;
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
		if(!(object instanceof Function_In_ZCPage))
		{
			return false;
		}
		// Compares each id null-safely: two nulls count as equal, and one null against a value
		// counts as unequal. The parent data set and the related beans are not compared.
		Function_In_ZCPage passedFunction_In_ZCPage = (Function_In_ZCPage)object;
	
		boolean isPassedZcpagesIdNull = passedFunction_In_ZCPage.getZcpagesId() == null;
		boolean isThisZcpagesIdNull = this.zcpagesId == null;
		if(!isPassedZcpagesIdNull && !isThisZcpagesIdNull)
		{
			if(!passedFunction_In_ZCPage.getZcpagesId().equals(this.zcpagesId))
			{
				return false;
			}
		}
		else if(isPassedZcpagesIdNull != isThisZcpagesIdNull)
		{
			return false;
		}
	
		boolean isPassedFunctionIdNull = passedFunction_In_ZCPage.getFunctionId() == null;
		boolean isThisFunctionIdNull = this.functionId == null;
		if(!isPassedFunctionIdNull && !isThisFunctionIdNull)
		{
			if(!passedFunction_In_ZCPage.getFunctionId().equals(this.functionId))
			{
				return false;
			}
		}
		else if(isPassedFunctionIdNull != isThisFunctionIdNull)
		{
			return false;
		}
	
			return true;
	}
	
	@Override
	public int hashCode()
	{
		// -1 means the hash has not been computed yet
		if(hashCode == -1)
		{
			// Adds each non-null id to the -1 start value. With zcpagesId 5 and functionId 7 the
			// result is 11. When both ids are null the result stays -1, so it is recomputed on
			// each call.
			if(zcpagesId != null)
			{
				hashCode+=zcpagesId.hashCode();
			}
			if(functionId != null)
			{
				hashCode+=functionId.hashCode();
			}
		}
		return hashCode;
	}
	
	@Override
	public String toString()
	{
		// Produces, for example, "Function_In_ZCPage={ZCPAGES_ID=5,FUNCTION_ID=7}"; a null id
		// prints as "null".
		StringBuilder sb = new StringBuilder();
		String equal = "=";
		String comma = ",";
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		
		sb.append("ZCPAGES_ID");
		sb.append(equal);
		sb.append(getZcpagesId());
		sb.append(comma);
		sb.append("FUNCTION_ID");
		sb.append(equal);
		sb.append(getFunctionId());
		
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * For each field writes one byte, plus eight bytes when the value is present, so a fully
	 * populated bean takes 18 bytes.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// each value is preceded by a marker byte: 112 for null, 115 for a present value
		if(zcpagesId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(zcpagesId);
		}
		
		if(functionId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(functionId);
		}
		
	}
	
	public void readExternal(ObjectInput in)
	throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 is treated as a present value and followed by reading a long.
		// With marker 112 the field is not assigned, and its current value stays.
		if(in.readByte() != 112)
		{
			zcpagesId = in.readLong();
		}
		
		if(in.readByte() != 112)
		{
			functionId = in.readLong();
		}
		
	}
		
	/**
	 * The static factories below build BeanPredicates for this table with the same operator codes
	 * that evaluate handles. The In and NotIn variants take a List, to match the Collection cast
	 * in evaluate.
	 */
	public static BeanPredicate zcpagesIdEqual(Long zcpagesId)
	{
		return new BeanPredicate("Function_In_ZCPage", "ZCPAGES_ID",zcpagesId,0);
	}

	public static BeanPredicate zcpagesIdGreaterThanOrEqual(Long zcpagesId)
	{
		return new BeanPredicate("Function_In_ZCPage", "ZCPAGES_ID",zcpagesId,4);
	}

	public static BeanPredicate zcpagesIdGreaterThan(Long zcpagesId)
	{
		return new BeanPredicate("Function_In_ZCPage", "ZCPAGES_ID",zcpagesId,5);
	}

	public static BeanPredicate zcpagesIdIn(List<Long> zcpagesId)
	{
		return new BeanPredicate("Function_In_ZCPage", "ZCPAGES_ID",zcpagesId,8);
	}

	public static BeanPredicate zcpagesIdLessThanOrEqual(Long zcpagesId)
	{
		return new BeanPredicate("Function_In_ZCPage", "ZCPAGES_ID",zcpagesId,6);
	}

	public static BeanPredicate zcpagesIdLessThan(Long zcpagesId)
	{
		return new BeanPredicate("Function_In_ZCPage", "ZCPAGES_ID",zcpagesId,7);
	}

	public static BeanPredicate zcpagesIdNotEqual(Long zcpagesId)
	{
		return new BeanPredicate("Function_In_ZCPage", "ZCPAGES_ID",zcpagesId,1);
	}

	public static BeanPredicate zcpagesIdNotIn(List<Long> zcpagesId)
	{
		return new BeanPredicate("Function_In_ZCPage", "ZCPAGES_ID",zcpagesId,9);
	}

	public static BeanPredicate functionIdEqual(Long functionId)
	{
		return new BeanPredicate("Function_In_ZCPage", "FUNCTION_ID",functionId,0);
	}

	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Function_In_ZCPage", "FUNCTION_ID",functionId,4);
	}

	public static BeanPredicate functionIdGreaterThan(Long functionId)
	{
		return new BeanPredicate("Function_In_ZCPage", "FUNCTION_ID",functionId,5);
	}

	public static BeanPredicate functionIdIn(List<Long> functionId)
	{
		return new BeanPredicate("Function_In_ZCPage", "FUNCTION_ID",functionId,8);
	}

	public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Function_In_ZCPage", "FUNCTION_ID",functionId,6);
	}

	public static BeanPredicate functionIdLessThan(Long functionId)
	{
		return new BeanPredicate("Function_In_ZCPage", "FUNCTION_ID",functionId,7);
	}

	public static BeanPredicate functionIdNotEqual(Long functionId)
	{
		return new BeanPredicate("Function_In_ZCPage", "FUNCTION_ID",functionId,1);
	}

	public static BeanPredicate functionIdNotIn(List<Long> functionId)
	{
		return new BeanPredicate("Function_In_ZCPage", "FUNCTION_ID",functionId,9);
	}

	/**
	 * Base table Custom_Workflow, referencing table Function_In_ZCPage, joined on FUNCTION_ID in
	 * both; joinType is passed through unchanged.
	 */
	public static Join getFunctionIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"FUNCTION_ID"};
		String[] refColumns = new String[]{"FUNCTION_ID"};
		return new Join("Custom_Workflow","Function_In_ZCPage",baseColumns,refColumns,joinType);
	}	

	/**
	 * Same column pairing as getFunctionIdJoin, with Function_In_ZCPage as base and
	 * Custom_Workflow as the referenced table.
	 */
	public static Join getReversedFunctionIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"FUNCTION_ID"};
		String[] baseColumns = new String[]{"FUNCTION_ID"};
		return new Join("Function_In_ZCPage","Custom_Workflow",baseColumns,refColumns,joinType);
	}	

	public static Join getFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"FUNCTION_ID"};
		String[] refColumns = new String[]{"FUNCTION_ID"};
		// A null or empty alias falls back to the plain table name, so callers may pass null for
		// either alias.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Custom_Workflow") : new Table("Custom_Workflow",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Function_In_ZCPage") : new Table("Function_In_ZCPage",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}	

	public static Join getReversedFunctionIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"FUNCTION_ID"};
		String[] baseColumns = new String[]{"FUNCTION_ID"};
		// In the reversed form, baseTableAlias applies to Function_In_ZCPage and refTableAlias
		// applies to Custom_Workflow.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Custom_Workflow") : new Table("Custom_Workflow",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Function_In_ZCPage") : new Table("Function_In_ZCPage",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}	

	/**
	 * Base table ZCPages, referencing table Function_In_ZCPage, joined on ZCPAGES_ID.
	 */
	public static Join getZcpagesIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"ZCPAGES_ID"};
		String[] refColumns = new String[]{"ZCPAGES_ID"};
		return new Join("ZCPages","Function_In_ZCPage",baseColumns,refColumns,joinType);
	}	

	public static Join getReversedZcpagesIdJoin(int joinType)
	{
		String[] refColumns = new String[]{"ZCPAGES_ID"};
		String[] baseColumns = new String[]{"ZCPAGES_ID"};
		return new Join("Function_In_ZCPage","ZCPages",baseColumns,refColumns,joinType);
	}	

	public static Join getZcpagesIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = new String[]{"ZCPAGES_ID"};
		String[] refColumns = new String[]{"ZCPAGES_ID"};
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("ZCPages") : new Table("ZCPages",baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Function_In_ZCPage") : new Table("Function_In_ZCPage",refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}	

	public static Join getReversedZcpagesIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = new String[]{"ZCPAGES_ID"};
		String[] baseColumns = new String[]{"ZCPAGES_ID"};
		// As in the reversed FUNCTION_ID join, refTableAlias names ZCPages and baseTableAlias
		// names Function_In_ZCPage.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("ZCPages") : new Table("ZCPages",refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Function_In_ZCPage") : new Table("Function_In_ZCPage",baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}	

}
