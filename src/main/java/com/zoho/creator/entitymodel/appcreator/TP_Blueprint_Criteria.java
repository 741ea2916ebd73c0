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

public class TP_Blueprint_Criteria implements Entity,Externalizable 
{
/**
 * This UID is kept with the Externalizable stream format, and a changed value stops older streams
 * from being read.
 */
static final long serialVersionUID = 880563066L;
private int hashCode=-1;
private EntityDataSet parentDataSet;


/**
 * This class is to get primary key for this entity
 */

public static class TPBlueprintCriteriaEntityKey implements EntityKey 
{

	private final int hashCode;
	private final long blueprintId;
	/**
	 * The key is immutable, so its hash is computed once, at construction.
	 */
	public TPBlueprintCriteriaEntityKey(long blueprintId)
	{
		this.blueprintId=blueprintId;
		this.hashCode= Long.hashCode(blueprintId);
	
	}
	public boolean equals(Object object) 
	{
		if(this==object) 
		{
			return true;
		}
		if(object==null||getClass()!=object.getClass()) 
		{
			return false;
		}
		TPBlueprintCriteriaEntityKey passedEntityKey= (TPBlueprintCriteriaEntityKey)object;

		
		if(blueprintId!=passedEntityKey.blueprintId)return false;
		
		
		return true;
	}

	public int hashCode() 
	{
		return hashCode;
	}
	
	public String toString()
	{
		return "["+blueprintId+"]";
	}
}

public Entity getCopy(EntityDataSet parentDataSet)
{
	return new TP_Blueprint_Criteria(parentDataSet,this);
}

/**
 * Externalizable needs this public no-arg constructor to rebuild the object before readExternal
 * runs.
 */
public TP_Blueprint_Criteria() 
{
	hashCode=-1;
}

public TP_Blueprint_Criteria(EntityDataSet parentDataSet) 
{
	this.parentDataSet=parentDataSet;
	hashCode=-1;
}

/**
 * Only the two id columns are copied. The related beans are not, so updateRelations must be run
 * against the new data set to restore them. The cached hash is reset.
 */
public TP_Blueprint_Criteria(EntityDataSet parentDataSet, TP_Blueprint_Criteria source) 
{
	TP_Blueprint_Criteria copy=source;
	this.parentDataSet=parentDataSet;
	hashCode=-1;
blueprintId = copy.getBlueprintId();
criteriaId = copy.getCriteriaId();
}

public String getTableNameInDataBase()
{
	return "TP_Blueprint_Criteria";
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
 * Returns the primary key of this entity
 * @return EntityKey
 */

public EntityKey getPrimaryKey()
{
		// blueprintId is unboxed to long here, so it must be set before a key is asked for.
		return new TPBlueprintCriteriaEntityKey(blueprintId);
}

/**
 * Returns row with primary key fields set
 * @return Row row
 */

public Row getRowWithPK()
{
	Row row = new Row("TP_Blueprint_Criteria");
	row.set("BLUEPRINT_ID", blueprintId);
	
	return row;
}

/**
 * Returns criteria based on rows primary key fields 
 * @return Criteria criteria
 */
public Criteria getPrimaryKeyCriteria()
{
	// Operator 0 is the same code that evaluate treats as equality.
	Criteria pkCriteria= null;
	Column BLUEPRINT_IDColumn = new Column("TP_Blueprint_Criteria", "BLUEPRINT_ID");
	pkCriteria = new Criteria(BLUEPRINT_IDColumn, blueprintId, 0);

	return pkCriteria;
}

/**
 * Names of the primary key columns
 */

private static String[] pkColumns = {"BLUEPRINT_ID"};

public static String[] getPKColumnDetails()
{
	return pkColumns;
}

/**
 * Returns true if the passed columns are primary keys 
 * @return boolean value
 */
public static boolean isPrimaryKey(String... keys)
{
	// Names must match exactly, including case. An empty argument list returns true.
	for(int i=0;i<keys.length;i++) 
	{
		if(!ArrayUtils.contains(pkColumns, keys[i])) 
		{
			return false;
		}
	}
	return true;
}
/**
 * Returns the value of the given column
 * @param columnName
 * @return Object value of that column
 */
public Object get(String columnName)
{
	// An unknown column name returns null, the same result as a known column holding null.
	if("BLUEPRINT_ID".equals(columnName))
	{
		return getBlueprintId();
	}
	else if("CRITERIA_ID".equals(columnName))
	{
		return getCriteriaId();
	}
	return null;
}


private Long blueprintId;
private Long criteriaId;
private TP_Blueprint blueprintIdBean;
private Workflow_Files criteriaIdBean;

/**
 * Sets data into this class object
 * @param blueprintId
 */
public void setBlueprintId(Long blueprintId)
{

	this.blueprintId=blueprintId;

}

/**
 * Get the value of blueprintId attribute 
 * @return Long object
 */

public Long getBlueprintId()
{
	return blueprintId;
}

/**
 * Sets data into this class object
 * @param criteriaId
 */
public void setCriteriaId(Long criteriaId)
{

	this.criteriaId=criteriaId;

}

/**
 * Get the value of criteriaId attribute 
 * @return Long object
 */

public Long getCriteriaId()
{
	return criteriaId;
}

public void setBlueprintIdBean(TP_Blueprint blueprintIdBean)
{
	this.blueprintIdBean=blueprintIdBean;


}

/**
* Gets the related TP_Blueprint entity
*/

public TP_Blueprint getBlueprintIdBean()
{
	return blueprintIdBean;
}

public void setCriteriaIdBean(Workflow_Files criteriaIdBean)
{
	this.criteriaIdBean=criteriaIdBean;


}

/**
* Gets the related Workflow_Files entity
*/

public Workflow_Files getCriteriaIdBean()
{
	return criteriaIdBean;
}



public static Predicate getPKPredicate(Long blueprintId)
{
	// Wrapping the single column predicate in allPredicate keeps the same form that a multi-column
	// key would use.
	return PredicateUtils.allPredicate
	(
		new Predicate[]{blueprintIdEqual(blueprintId)}
	);
}

/**
*Updates all the data from row to this TP_Blueprint_Criteria entity
*/

public void update(Row row) throws DataAccessException,IllegalArgumentException
{
	// A null row is ignored, while a row from another table is rejected. Column values must be
	// Long or null, or the casts throw ClassCastException.
	if(row==null)
	{
		return;
	}
	if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Tablenames do not match");
	}
	setBlueprintId((Long)row.get("BLUEPRINT_ID"));
	setCriteriaId((Long)row.get("CRITERIA_ID"));
}

/**
*Updates all the data from row to this TP_Blueprint_Criteria entity
*/

public void update(EntityRow row)throws SQLException
{
	if(row != null)
	{
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Index 0 is BLUEPRINT_ID and index 1 is CRITERIA_ID. In a partial row only the columns
		// present are overwritten; absent ones keep their current values.
		if(row.allColumnValuesPresent())
		{
			setBlueprintId((Long)row.get(0));
			setCriteriaId((Long)row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				setBlueprintId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setCriteriaId((Long)row.get(1));
			}
		}
	}
}

/**
 * Updates the related entities to this entity
 */

public void updateRelations()
{
// parentDataSet must be set whenever either id is non-null. A related entity that cannot be found
// leaves the existing bean unchanged instead of clearing it.
TP_Blueprint tpBlueprintCriteriaFk1Entity=null;
	if(blueprintId!=null)
	{
	// A direct key lookup is used when BLUEPRINT_ID is TP_Blueprint's primary key. Otherwise a
	// predicate search is run over the data set.
	if(TP_Blueprint.isPrimaryKey("BLUEPRINT_ID"))
			{
		TP_Blueprint.TPBlueprintEntityKey key = new TP_Blueprint.TPBlueprintEntityKey(blueprintId);
		tpBlueprintCriteriaFk1Entity=(TP_Blueprint)parentDataSet.getEntity("TP_Blueprint",key);
			}
			else
			{
	BeanPredicate tpBlueprintCriteriaFk1Predicate= TP_Blueprint.blueprintIdEqual(blueprintId);
	tpBlueprintCriteriaFk1Entity=(TP_Blueprint)parentDataSet.getEntity(tpBlueprintCriteriaFk1Predicate);
			}
	}
	if(tpBlueprintCriteriaFk1Entity!=null)
	{
		setBlueprintIdBean(tpBlueprintCriteriaFk1Entity);
		// The bean is set before the relation index is updated, and both happen only when a match
		// was found.
		parentDataSet.updateRelationIndex(tpBlueprintCriteriaFk1Entity, this, "BLUEPRINT_ID");
	}
	Workflow_Files tpBlueprintCriteriaFk2Entity=null;
	if(criteriaId!=null)
	{
	// CRITERIA_ID refers to Workflow_Files.WORKFLOW_ID, so the lookup key is built from
	// criteriaId.
	if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
			{
		Workflow_Files.WorkflowFilesEntityKey key = new Workflow_Files.WorkflowFilesEntityKey(criteriaId);
		tpBlueprintCriteriaFk2Entity=(Workflow_Files)parentDataSet.getEntity("Workflow_Files",key);
			}
			else
			{
	BeanPredicate tpBlueprintCriteriaFk2Predicate= Workflow_Files.workflowIdEqual(criteriaId);
	tpBlueprintCriteriaFk2Entity=(Workflow_Files)parentDataSet.getEntity(tpBlueprintCriteriaFk2Predicate);
			}
	}
	if(tpBlueprintCriteriaFk2Entity!=null)
	{
		setCriteriaIdBean(tpBlueprintCriteriaFk2Entity);
		parentDataSet.updateRelationIndex(tpBlueprintCriteriaFk2Entity, this, "CRITERIA_ID");
	}

}

/**
 * Evaluates this entity by passed columnName value and operator
 * @param columnName
 * @param value
 * @param operator
 * @return boolean value
 */
public boolean evaluate(String columnName,Object value,int operator)
{
	// Operators 0, 1, 4, 5, 6, 7, 8 and 9 are handled. Any other code, or an unknown column, falls
	// through to false. The ordering operators cast value to Long, and 8 and 9 expect a
	// Collection<Long>.
	if("BLUEPRINT_ID".equals(columnName))
	{
		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(getBlueprintId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getBlueprintId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getBlueprintId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getBlueprintId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getBlueprintId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getBlueprintId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getBlueprintId(),(Collection<Long>)value);
			case 9:
				return BeanPredicateUtil.notIn(getBlueprintId(),(Collection<Long>)value);
		}
	}
	else if("CRITERIA_ID".equals(columnName))
	{
		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(getCriteriaId(),value);
			case 1:
				return BeanPredicateUtil.notEqual(getCriteriaId(),value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getCriteriaId(),(Long)value);
			case 5:
				return BeanPredicateUtil.greaterThan(getCriteriaId(),(Long)value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getCriteriaId(),(Long)value);
			case 7:
				return BeanPredicateUtil.lessThan(getCriteriaId(),(Long)value);
			case 8:
				return BeanPredicateUtil.in(getCriteriaId(),(Collection<Long>)value);
			case 9:
				return BeanPredicateUtil.notIn(getCriteriaId(),(Collection<Long>)value);
		}
	}
	return false;
}

/**
 * Returns true if the the passed object is same this object
 * @param object
 * @return boolean
 */
public boolean equals(Object object)
{
	// Equality looks only at blueprintId, the sole primary key column; criteriaId and the related
	// beans are ignored. Two entities whose blueprintId is null count as equal.
	if(object==null )
	{
		return false;
	}
	if(this==object)
	{
		return true;
	}
	if(!(object instanceof TP_Blueprint_Criteria))
	{
		return false;
	}
	TP_Blueprint_Criteria passedTP_Blueprint_Criteria = (TP_Blueprint_Criteria)object;
	boolean isPassedBlueprintIdNull = passedTP_Blueprint_Criteria.getBlueprintId() ==null;
	boolean isThisBlueprintIdNull = blueprintId ==null;
	if(!isPassedBlueprintIdNull && !isThisBlueprintIdNull)
	{
		if(!passedTP_Blueprint_Criteria.getBlueprintId().equals(blueprintId ))
		{
			return false;
		}
	}
	else if(isPassedBlueprintIdNull != isThisBlueprintIdNull)
	{
		return false;
	}
	return true;
}

/**
 * Returns the hashcode 
 * @return hashcode
 */
public int hashCode()
{
	// The hash is computed on the first call and kept afterwards. It starts from -1 and adds the
	// key's hash: blueprintId 5 gives -1 + 5 = 4, and a null blueprintId leaves -1. A blueprintId
	// of 0 also yields -1, so that value is simply recomputed to the same result on each call.
	if(hashCode==-1)
	{
		if(blueprintId!=null)
		{
		hashCode+=blueprintId.hashCode();
		}
	}
	return hashCode;
}

/**
 * Returns a string.
 */
public String toString()
{
	String equal="=";
	String comma=",";
	StringBuilder sb = new StringBuilder();
	sb.append(getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("BLUEPRINT_ID");
	sb.append(equal);
	sb.append(getBlueprintId());
	sb.append(comma);
	sb.append("CRITERIA_ID");
	sb.append(equal);
	sb.append(getCriteriaId());
	sb.append("}");
	return sb.toString();
}

 /**
 * Called when writing this object to stream as a object output
 */
public void writeExternal(ObjectOutput out) throws IOException
{
	if(blueprintId==null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(blueprintId );
	}
	if(criteriaId==null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(criteriaId );
	}
}

/**
 * Called when reading the data from the stream by ObjectInputStream
 */

public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
{
	// Any marker other than 'p' is taken as a present value. On 'p' the field is left untouched,
	// so it stays null only on a freshly constructed object.
	byte type = in.readByte(); 
	if(type != 'p')
	{
		blueprintId=in.readLong();
	}
	type = in.readByte(); 
	if(type != 'p')
	{
		criteriaId=in.readLong();
	}
}

/**
 * Returns predicate of  column condition
 * @return predicate
 */

public static BeanPredicate blueprintIdEqual(Long blueprintId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","BLUEPRINT_ID",blueprintId,0);
}

/**
 * Returns predicate of  column condition
 * @return predicate
 */
public static BeanPredicate blueprintIdGreaterThanOrEqual(Long blueprintId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","BLUEPRINT_ID",blueprintId,4);
}

/**
 * Returns predicate of  column condition
 * @return predicate
 */
public static BeanPredicate blueprintIdGreaterThan(Long blueprintId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","BLUEPRINT_ID",blueprintId,5);
}

/**
 * Returns predicate of IN condition
 * @return predicate
 */
public static BeanPredicate blueprintIdIn(List<Long> blueprintId)
{
	// The list is passed as the predicate value for operator 8, matching the Collection cast in
	// evaluate.
	return  new BeanPredicate("TP_Blueprint_Criteria","BLUEPRINT_ID",blueprintId,8);
}
/**
 * Returns predicate of  column condition
 * @return predicate
 */
public static BeanPredicate blueprintIdLessThanOrEqual(Long blueprintId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","BLUEPRINT_ID",blueprintId,6);
}

/**
 * Returns predicate of  column condition
 * @return predicate
 */
public static BeanPredicate blueprintIdLessThan(Long blueprintId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","BLUEPRINT_ID",blueprintId,7);
}

/**
 * Returns predicate of  column condition
 * @return predicate
 */
public static BeanPredicate blueprintIdNotEqual(Long blueprintId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","BLUEPRINT_ID",blueprintId,1);
}

/**
 * Returns predicate of NOT IN condition
 * @return predicate
 */
public static BeanPredicate blueprintIdNotIn(List<Long> blueprintId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","BLUEPRINT_ID",blueprintId,9);
}

/**
 * Returns predicate of  column condition
 * @return predicate
 */
public static BeanPredicate criteriaIdEqual(Long criteriaId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","CRITERIA_ID",criteriaId,0);
}

/**
 * Returns predicate of  column condition
 * @return predicate
 */
public static BeanPredicate criteriaIdGreaterThanOrEqual(Long criteriaId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","CRITERIA_ID",criteriaId,4);
}

/**
 * Returns predicate of  column condition
 * @return predicate
 */
public static BeanPredicate criteriaIdGreaterThan(Long criteriaId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","CRITERIA_ID",criteriaId,5);
}

/**
 * Returns predicate of IN condition
 * @return predicate
 */
public static BeanPredicate criteriaIdIn(List<Long> criteriaId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","CRITERIA_ID",criteriaId,8);
}
/**
 * Returns predicate of  column condition
 * @return predicate
 */
public static BeanPredicate criteriaIdLessThanOrEqual(Long criteriaId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","CRITERIA_ID",criteriaId,6);
}

/**
 * Returns predicate of  column condition
 * @return predicate
 */
public static BeanPredicate criteriaIdLessThan(Long criteriaId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","CRITERIA_ID",criteriaId,7);
}

/**
 * Returns predicate of  column condition
 * @return predicate
 */
public static BeanPredicate criteriaIdNotEqual(Long criteriaId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","CRITERIA_ID",criteriaId,1);
}

/**
 * Returns predicate of NOT IN condition
 * @return predicate
 */
public static BeanPredicate criteriaIdNotIn(List<Long> criteriaId)
{
	return  new BeanPredicate("TP_Blueprint_Criteria","CRITERIA_ID",criteriaId,9);
}

/**
 * Returns Join of 2 tables based on columns
 * @return Join
 */
public static Join getBlueprintIdJoin(int joinType)
{
	// TP_Blueprint is the base table and this table is the referencing one. The reversed variant
	// swaps which table is base.
	String[] baseColumns = new String[]{"BLUEPRINT_ID"};
	String[] refColumns = new String[]{"BLUEPRINT_ID"};
	Join join = new Join("TP_Blueprint", "TP_Blueprint_Criteria", baseColumns, refColumns, joinType);
	return join;
}


/**
 * Returns Join of 2 tables
 * @return Join
 */
public static Join getReversedBlueprintIdJoin(int joinType)
{
	String[] refColumns = new String[]{"BLUEPRINT_ID"};
	String[] baseColumns = new String[]{"BLUEPRINT_ID"};
	Join join = new Join("TP_Blueprint_Criteria", "TP_Blueprint", baseColumns, refColumns, joinType);
	return join;
}

/**
 * Returns Join of 2 tables
 * @return Join
 */
public static Join getBlueprintIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] baseColumns = new String[]{"BLUEPRINT_ID"};
	String[] refColumns = new String[]{"BLUEPRINT_ID"};
	Table baseTable;
	// A null or empty alias means the table is used without an alias.
	if(baseTableAlias != null && !baseTableAlias.isEmpty())
	{
		baseTable=new Table("TP_Blueprint",baseTableAlias);
	}
	else
	{
		baseTable= new Table("TP_Blueprint");
	}
	Table refTable;
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
		refTable=new Table("TP_Blueprint_Criteria",refTableAlias);
	}
	else
	{
		refTable= new Table("TP_Blueprint_Criteria");
	}
	Join join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	return join;
}


/**
 * Returns Join of 2 tables
 * @return Join
 */
public static Join getReversedBlueprintIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] refColumns = new String[]{"BLUEPRINT_ID"};
	String[] baseColumns = new String[]{"BLUEPRINT_ID"};
	Table refTable;
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
		refTable=new Table("TP_Blueprint",refTableAlias);
	}
	else
	{
		refTable= new Table("TP_Blueprint");
	}
	Table baseTable;
	if(baseTableAlias != null && !baseTableAlias.isEmpty())
	{
		baseTable=new Table("TP_Blueprint_Criteria",baseTableAlias);
	}
	else
	{
		baseTable= new Table("TP_Blueprint_Criteria");
	}
	Join join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	return join;
}


/**
 * Returns Join of 2 tables based on columns
 * @return Join
 */
public static Join getCriteriaIdJoin(int joinType)
{
	// The join pairs Workflow_Files.WORKFLOW_ID with this table's CRITERIA_ID, so the two column
	// names differ.
	String[] baseColumns = new String[]{"WORKFLOW_ID"};
	String[] refColumns = new String[]{"CRITERIA_ID"};
	Join join = new Join("Workflow_Files", "TP_Blueprint_Criteria", baseColumns, refColumns, joinType);
	return join;
}


/**
 * Returns Join of 2 tables
 * @return Join
 */
public static Join getReversedCriteriaIdJoin(int joinType)
{
	// Here this table is the base, so baseColumns hold CRITERIA_ID and refColumns hold
	// WORKFLOW_ID.
	String[] refColumns = new String[]{"WORKFLOW_ID"};
	String[] baseColumns = new String[]{"CRITERIA_ID"};
	Join join = new Join("TP_Blueprint_Criteria", "Workflow_Files", baseColumns, refColumns, joinType);
	return join;
}

/**
 * Returns Join of 2 tables
 * @return Join
 */
public static Join getCriteriaIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] baseColumns = new String[]{"WORKFLOW_ID"};
	String[] refColumns = new String[]{"CRITERIA_ID"};
	Table baseTable;
	if(baseTableAlias != null && !baseTableAlias.isEmpty())
	{
		baseTable=new Table("Workflow_Files",baseTableAlias);
	}
	else
	{
		baseTable= new Table("Workflow_Files");
	}
	Table refTable;
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
		refTable=new Table("TP_Blueprint_Criteria",refTableAlias);
	}
	else
	{
		refTable= new Table("TP_Blueprint_Criteria");
	}
	Join join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	return join;
}


/**
 * Returns Join of 2 tables
 * @return Join
 */
public static Join getReversedCriteriaIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] refColumns = new String[]{"WORKFLOW_ID"};
	String[] baseColumns = new String[]{"CRITERIA_ID"};
	Table refTable;
	if(refTableAlias != null && !refTableAlias.isEmpty())
	{
		refTable=new Table("Workflow_Files",refTableAlias);
	}
	else
	{
		refTable= new Table("Workflow_Files");
	}
	Table baseTable;
	if(baseTableAlias != null && !baseTableAlias.isEmpty())
	{
		baseTable=new Table("TP_Blueprint_Criteria",baseTableAlias);
	}
	else
	{
		baseTable= new Table("TP_Blueprint_Criteria");
	}
	Join join = new Join(baseTable,refTable,baseColumns, refColumns, joinType);
	return join;
}


}
