/*
 * Holds one row of the Page_Params_In_WF table in memory, keyed by the pair FILE_ID and PARAM_ID,
 * both held as Long. Values come in through update(Row) or update(EntityRow); updateRelations then
 * looks up the referenced Workflow_Files and Page_Params entities in the parent data set, stores
 * them as beans and records them in that set's relation index. The nested key class and the
 * entity's own equals and hashCode compare only the two ids. Static helpers build BeanPredicates
 * that evaluate tests in memory with the same operation codes, and build Join objects toward both
 * referenced tables; Externalizable writes one marker byte per id, followed by the long when it is
 * present.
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

public class Page_Params_In_WF implements Entity,Externalizable
{

static final long serialVersionUID = -164664628L;

/**
 * Cached hash, where -1 means not yet computed; hashCode() adds the id hashes onto this starting
 * value.
 */
private int hashCode=-1;
/**
 * Data set the entity belongs to; updateRelations resolves foreign keys through it, so it must be
 * set before that call whenever either id is non-null, or a NullPointerException follows.
 */
private EntityDataSet parentDataSet;

public Page_Params_In_WF(){
hashCode=-1;
}

public Page_Params_In_WF(EntityDataSet parentDataSet)
{
this.parentDataSet = parentDataSet;
hashCode=-1;
}


/**
 * Copies only the two ids: beans are not carried over and the hash cache restarts at -1, so
 * updateRelations must run again against the new data set to rebind the references.
 */
public Page_Params_In_WF(EntityDataSet parentDataSet,Page_Params_In_WF source)
{
Page_Params_In_WF page_params_in_wf = source;
this.parentDataSet = parentDataSet;
hashCode=-1;



fileId = page_params_in_wf.getFileId();

paramId = page_params_in_wf.getParamId();

}

/**
 * Composite key compared by value, with a hash of -1 plus the Long hash of each id; for ids (10,
 * 20) that is -1 + 10 + 20 = 29.
 */
public static class PageParamsInWFEntityKey implements EntityKey{
private final int hashcode;

private final long fileId;
private final long paramId;

/**
 * Expects exactly two elements in the order FILE_ID, PARAM_ID; a null element fails on unboxing
 * with a NullPointerException and a non-Long element fails with a ClassCastException.
 */
protected PageParamsInWFEntityKey(Object... pkColArray)
{
if(pkColArray.length != 2)
{
throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
}
this.fileId = (Long) pkColArray[0];
this.paramId = (Long) pkColArray[1];
int hashValue = -1 ;
hashValue += Long.hashCode(this.fileId);
hashValue += Long.hashCode(this.paramId);
this.hashcode = hashValue ;
}

public PageParamsInWFEntityKey(long fileId, long paramId)
{
this.fileId = fileId ;
this.paramId = paramId ;
int hashValue = -1 ;
hashValue += Long.hashCode(fileId);
hashValue += Long.hashCode(paramId);
this.hashcode = hashValue ;
}

@Override
public boolean equals( Object object )
{
if(object == null)
{
return false ;
}
if(this == object )
{
return true ;
}
if( !( object instanceof PageParamsInWFEntityKey ) )
{
return false ;
}
PageParamsInWFEntityKey passedEntityKey = (PageParamsInWFEntityKey)object ;
if(this.fileId != passedEntityKey.fileId)
        {
        return false ;
}if(this.paramId != passedEntityKey.paramId)
        {
        return false ;
}
return true;
}

@Override
public int hashCode()
{
return this.hashcode ;
}

/**
 * Renders the ids in key order, for example [10,20].
 */
@Override
public String toString()
{
StringBuilder sb = new StringBuilder() ;
String leftBrace = "[";
String rightBrace = "]";
String comma = "," ;
sb.append(leftBrace);
sb.append(this.fileId);
sb.append(comma);
sb.append(this.paramId);
sb.append(rightBrace);
return sb.toString();
}
}

@Override
public Entity getCopy(EntityDataSet parentDataSet)
{
return new Page_Params_In_WF(parentDataSet,this);
}

@Override
public String getTableNameInDataBase()
{
return "Page_Params_In_WF";
}

@Override
public EntityDataSet getParentDataSet()
{
return parentDataSet;
}

@Override
public void setParentDataSet(EntityDataSet parentDataSet)
{
this.parentDataSet = parentDataSet;
}

/**
 * Goes through the varargs constructor, so it throws if either id is still null.
 */
@Override
public EntityKey getPrimaryKey()
{
Object[] pkValues = {fileId,paramId};
return new PageParamsInWFEntityKey(pkValues);
}

/**
 * The row carries only the two key columns, which is enough to identify the stored record.
 */
@Override
public Row getRowWithPK()
{
Row row = new Row("Page_Params_In_WF");
row.set("FILE_ID", fileId);
row.set("PARAM_ID", paramId);
return row;
}

/**
 * Comparator 0 is the same code the fileIdEqual and paramIdEqual helpers pass, so the result
 * selects the single row whose FILE_ID and PARAM_ID both match.
 */
@Override
public Criteria getPrimaryKeyCriteria( )
{
Criteria pkCriteria = null ;
Predicate[] pkPredicates = new Predicate[2];

Column FILE_IDColumn = new Column("Page_Params_In_WF","FILE_ID");
pkCriteria = new Criteria(FILE_IDColumn, fileId, 0);
Column PARAM_IDColumn = new Column("Page_Params_In_WF","PARAM_ID");
pkCriteria = pkCriteria.and(new Criteria(PARAM_IDColumn, paramId, 0));
return pkCriteria;
}

/**
 * Order matches the key constructor and getRowWithPK; getPKColumnDetails hands out this same
 * array, so callers must not modify it or isPrimaryKey changes too.
 */
private static String[] pkColumns = {"FILE_ID","PARAM_ID"};

public static String[] getPKColumnDetails()
{
return pkColumns;
}

/**
 * True only when every given name is a key column, so ("FILE_ID") and ("FILE_ID","PARAM_ID") give
 * true while ("FILE_ID","NAME") gives false; with no arguments the loop never runs and the result
 * is true.
 */
public static boolean isPrimaryKey(String... keys)
{
for(int i=0; i<keys.length; i++)
{
if(!ArrayUtils.contains(pkColumns, keys[i]))
{
return false ;
}
}
return true ;
}

/**
 * Lookup by database column name, used by generic code that does not know the concrete getters.
 */
@Override
public Object get(String columnName)
{
if("FILE_ID".equals(columnName))
{
return getFileId();
}

if("PARAM_ID".equals(columnName))
{
return getParamId();
}

//Return null for any other column names.
return null;
}

private Long fileId;
private Long paramId;
/**
 * Referenced entities, filled only by updateRelations; they are not compared, hashed or
 * serialized.
 */
private Workflow_Files fileIdBean;
private Page_Params paramIdBean;

public void setFileId(Long fileId )
{
this.fileId = fileId; 

}

public Long getFileId()
{
return fileId;
}


public void setParamId(Long paramId )
{
this.paramId = paramId; 

}

public Long getParamId()
{
return paramId;
}


public void setFileIdBean(Workflow_Files fileIdBean) 
{
	this.fileIdBean=(fileIdBean); 
}

public Workflow_Files getFileIdBean()
{
 	return fileIdBean; 
}




public void setParamIdBean(Page_Params paramIdBean) 
{
	this.paramIdBean=(paramIdBean); 
}

public Page_Params getParamIdBean()
{
 	return paramIdBean; 
}



/**
 * Combines both equality predicates with the commons-collections all-predicate, so an entity
 * passes only when both ids match.
 */
public static Predicate getPKPredicate(Long fileId, Long paramId)
{
	Predicate [] allPredicates = new Predicate[2] ; 	
	allPredicates[0] = fileIdEqual(fileId);
	allPredicates[1] = paramIdEqual(paramId);
	return PredicateUtils.allPredicate(allPredicates);
}

/**
 * A null row is ignored; a row from another table is rejected. Column values must be Long or null,
 * and a null overwrites the current id with null.
 */
public void update(Row row)throws DataAccessException,IllegalArgumentException 
{
	if (row==null)
	{
		return ;
	}
	if(!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
	{
		throw new IllegalArgumentException("Tablenames do not match");
	}
	setFileId((Long)row.get("FILE_ID"));
	setParamId((Long)row.get("PARAM_ID"));
}

/**
 * Columns are read by position, 0 for FILE_ID and 1 for PARAM_ID. For a partial row only the
 * present positions are written, so absent columns keep their earlier values.
 */
public void update(EntityRow row)throws SQLException 
{
	if(row == null)
	{
		return ;
	}
	if(!row.getTableName().equals(this.getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Table names do not match");
	}
	if(row.allColumnValuesPresent())
	{
		setFileId((Long)row.get(0));
		setParamId((Long)row.get(1));
	}
	else
	{
		if(row.isColumnValuePresent(0))
		{
			setFileId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			setParamId((Long)row.get(1));
		}
	}
}

/**
 * For each non-null id, does a direct key lookup when the referenced table's key is exactly the
 * referenced column, and a predicate search otherwise. A found entity becomes the bean and is
 * indexed under this table's column name; when nothing is found, the earlier bean stays as it was.
 */
public void updateRelations()
{
	Workflow_Files pageParamsInWfFk1Entity = null;
	if(fileId != null)
	{
		// FILE_ID refers to WORKFLOW_ID of Workflow_Files, the same pairing the file-id joins
		// below use.
		if(Workflow_Files.isPrimaryKey("WORKFLOW_ID"))
		{
			EntityKey key = new Workflow_Files.WorkflowFilesEntityKey(fileId);
			pageParamsInWfFk1Entity = (Workflow_Files)parentDataSet.getEntity("Workflow_Files",key);
		}
		else
		{
		BeanPredicate pageParamsInWfFk1Predicate = Workflow_Files.workflowIdEqual(fileId);
		pageParamsInWfFk1Entity = (Workflow_Files)parentDataSet.getEntity(pageParamsInWfFk1Predicate);
		}	}
	if(pageParamsInWfFk1Entity != null)
	{
		setFileIdBean(pageParamsInWfFk1Entity);
		parentDataSet.updateRelationIndex(pageParamsInWfFk1Entity,this,"FILE_ID");
	}
	Page_Params pageParamsInWfFk2Entity = null;
	if(paramId != null)
	{
		if(Page_Params.isPrimaryKey("PARAM_ID"))
		{
			EntityKey key = new Page_Params.PageParamsEntityKey(paramId);
			pageParamsInWfFk2Entity = (Page_Params)parentDataSet.getEntity("Page_Params",key);
		}
		else
		{
		BeanPredicate pageParamsInWfFk2Predicate = Page_Params.paramIdEqual(paramId);
		pageParamsInWfFk2Entity = (Page_Params)parentDataSet.getEntity(pageParamsInWfFk2Predicate);
		}	}
	if(pageParamsInWfFk2Entity != null)
	{
		setParamIdBean(pageParamsInWfFk2Entity);
		parentDataSet.updateRelationIndex(pageParamsInWfFk2Entity,this,"PARAM_ID");
	}
}








/**
 * Operation codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8
 * in, 9 not in. Codes 2 and 3, any other code and unknown columns all give false. Ordering codes
 * need a Long value and in or not in need a Collection, or the cast throws ClassCastException.
 */
public boolean evaluate(String columnName, Object value, int operation)
{
if("FILE_ID".equals(columnName))
{
switch(operation)
{
case 0:
return BeanPredicateUtil.equal(getFileId(), value);

case 1:
return BeanPredicateUtil.notEqual(getFileId(), value);

case 4:
return BeanPredicateUtil.greaterThanOrEqual(getFileId(), (Long) value);

case 5:
return BeanPredicateUtil.greaterThan(getFileId(), (Long) value);

case 6:
return BeanPredicateUtil.lessThanOrEqual(getFileId(), (Long) value);

case 7:
return BeanPredicateUtil.lessThan(getFileId(), (Long) value);

case 8:
return BeanPredicateUtil.in(getFileId(), (Collection) value);

case 9:
return BeanPredicateUtil.notIn(getFileId(), (Collection) value);

default:
return false ;
}
}
if("PARAM_ID".equals(columnName))
{
switch(operation)
{
case 0:
return BeanPredicateUtil.equal(getParamId(), value);

case 1:
return BeanPredicateUtil.notEqual(getParamId(), value);

case 4:
return BeanPredicateUtil.greaterThanOrEqual(getParamId(), (Long) value);

case 5:
return BeanPredicateUtil.greaterThan(getParamId(), (Long) value);

case 6:
return BeanPredicateUtil.lessThanOrEqual(getParamId(), (Long) value);

case 7:
return BeanPredicateUtil.lessThan(getParamId(), (Long) value);

case 8:
return BeanPredicateUtil.in(getParamId(), (Collection) value);

case 9:
return BeanPredicateUtil.notIn(getParamId(), (Collection) value);

default:
return false ;
}
}

return false;
}

/**
 * Compares only the two ids, null-safely: two null ids count as equal, one null and one set do
 * not, and beans and parent data set are ignored.
 */
public boolean equals( Object object )
{
if(object == null)
{
return false ;
}
if(this == object )
{
return true ;
}
if( !( object instanceof Page_Params_In_WF ) )
{
return false ;
}
Page_Params_In_WF passedPage_Params_In_WF = (Page_Params_In_WF)object ;
boolean isPassedFileIdNull = passedPage_Params_In_WF.getFileId() == null;
boolean isThisFileIdNull = fileId == null;
if(!isPassedFileIdNull && !isThisFileIdNull)
{
if( !passedPage_Params_In_WF.getFileId().equals(fileId) )
{
return false ;
}
}
else if(isPassedFileIdNull != isThisFileIdNull)
{
return false ;
}
boolean isPassedParamIdNull = passedPage_Params_In_WF.getParamId() == null;
boolean isThisParamIdNull = paramId == null;
if(!isPassedParamIdNull && !isThisParamIdNull)
{
if( !passedPage_Params_In_WF.getParamId().equals(paramId) )
{
return false ;
}
}
else if(isPassedParamIdNull != isThisParamIdNull)
{
return false ;
}
return true;
}

/**
 * Computed once and then reused; the setters do not reset the cache, so ids must be final before
 * the entity goes into hashed collections. For ids 3 and 5 the result is -1 + 3 + 5 = 7, while two
 * null ids leave -1, which is simply recomputed on every call.
 */
public int hashCode()
{
if(hashCode==-1){
if( fileId != null )
{
hashCode += fileId.hashCode();
}

if( paramId != null )
{
hashCode += paramId.hashCode();
}

}
return hashCode ;
}

/**
 * Produces text such as Page_Params_In_WF={FILE_ID=10,PARAM_ID=null}.
 */
public String toString()
{
String tableNameInBase = getTableNameInDataBase();
String leftBrace = "{";
String rightBrace = "}";
String equal = "=";
String comma = ",";

StringBuilder sb = new StringBuilder();
sb.append(tableNameInBase);
sb.append(equal);
sb.append(leftBrace);
sb.append("FILE_ID");
sb.append(equal);
sb.append(getFileId());
sb.append(comma);
sb.append("PARAM_ID");
sb.append(equal);
sb.append(getParamId());
sb.append(rightBrace);
return sb.toString();
}

/**
 * Format per id: marker 's' followed by the long, or a lone 'p' for null; FILE_ID is written
 * before PARAM_ID, and readExternal must read in the same order.
 */
public void writeExternal(ObjectOutput out) throws IOException
{
if(fileId!= null)
{
out.writeByte('s');
out.writeLong(fileId);
}
else
{
out.writeByte('p');
}

if(paramId!= null)
{
out.writeByte('s');
out.writeLong(paramId);
}
else
{
out.writeByte('p');
}
}

/**
 * An id whose marker is 'p' is left untouched, which is null on a fresh instance made through the
 * public no-arg constructor; parent data set and beans are not restored, so updateRelations is
 * needed after reading.
 */
public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
{
if(in.readByte() != 'p')
{
this.fileId= in.readLong();
}
if(in.readByte() != 'p')
{
this.paramId= in.readLong();
}
}
/**
 * Each builder pairs this table and column with an operation code that matches the ones evaluate
 * handles.
 */
public static BeanPredicate fileIdEqual(Long fileId)
{
return new BeanPredicate("Page_Params_In_WF","FILE_ID", fileId, 0);
}

public static BeanPredicate fileIdGreaterThanOrEqual(Long fileId)
{
return new BeanPredicate("Page_Params_In_WF","FILE_ID", fileId, 4);
}

public static BeanPredicate fileIdGreaterThan(Long fileId)
{
return new BeanPredicate("Page_Params_In_WF","FILE_ID", fileId, 5);
}

/**
 * Takes a list of values and uses code 8, which evaluate checks as membership.
 */
public static BeanPredicate fileIdIn(List<Long> fileId)
{
return new BeanPredicate("Page_Params_In_WF","FILE_ID",fileId,8);
}

public static BeanPredicate fileIdLessThanOrEqual(Long fileId)
{
return new BeanPredicate("Page_Params_In_WF","FILE_ID", fileId, 6);
}

public static BeanPredicate fileIdLessThan(Long fileId)
{
return new BeanPredicate("Page_Params_In_WF","FILE_ID", fileId, 7);
}

public static BeanPredicate fileIdNotEqual(Long fileId)
{
return new BeanPredicate("Page_Params_In_WF","FILE_ID", fileId, 1);
}

public static BeanPredicate fileIdNotIn(List<Long> fileId)
{
return new BeanPredicate("Page_Params_In_WF","FILE_ID",fileId,9);
}

public static BeanPredicate paramIdEqual(Long paramId)
{
return new BeanPredicate("Page_Params_In_WF","PARAM_ID", paramId, 0);
}

public static BeanPredicate paramIdGreaterThanOrEqual(Long paramId)
{
return new BeanPredicate("Page_Params_In_WF","PARAM_ID", paramId, 4);
}

public static BeanPredicate paramIdGreaterThan(Long paramId)
{
return new BeanPredicate("Page_Params_In_WF","PARAM_ID", paramId, 5);
}

public static BeanPredicate paramIdIn(List<Long> paramId)
{
return new BeanPredicate("Page_Params_In_WF","PARAM_ID",paramId,8);
}

public static BeanPredicate paramIdLessThanOrEqual(Long paramId)
{
return new BeanPredicate("Page_Params_In_WF","PARAM_ID", paramId, 6);
}

public static BeanPredicate paramIdLessThan(Long paramId)
{
return new BeanPredicate("Page_Params_In_WF","PARAM_ID", paramId, 7);
}

public static BeanPredicate paramIdNotEqual(Long paramId)
{
return new BeanPredicate("Page_Params_In_WF","PARAM_ID", paramId, 1);
}

public static BeanPredicate paramIdNotIn(List<Long> paramId)
{
return new BeanPredicate("Page_Params_In_WF","PARAM_ID",paramId,9);
}


/**
 * Joins Workflow_Files.WORKFLOW_ID to this table's FILE_ID; the reversed form starts from this
 * table instead.
 */
public static Join getFileIdJoin(int joinType) 
{
 		String []columns = {"WORKFLOW_ID"};
		String []refColumns = {"FILE_ID"};
		return new Join("Workflow_Files","Page_Params_In_WF",columns,refColumns, joinType);
}

public static Join getReversedFileIdJoin(int joinType) 
{
 		String []refColumns = {"WORKFLOW_ID"};
		String []columns = {"FILE_ID"};
		return new Join("Page_Params_In_WF","Workflow_Files",columns,refColumns, joinType);
}

/**
 * A null or empty alias yields the plain, unaliased table.
 */
public static Join getFileIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
{
 		String []columns = {"WORKFLOW_ID"};
		String []refColumns = {"FILE_ID"};

		Table originTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Workflow_Files",baseTableAlias):new Table("Workflow_Files");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Page_Params_In_WF",refTableAlias):new Table("Page_Params_In_WF");
		return new Join(originTable,refTable,columns,refColumns, joinType);
}

public static Join getReversedFileIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
{
 		String []refColumns = {"WORKFLOW_ID"};
		String []columns = {"FILE_ID"};

		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Workflow_Files",refTableAlias):new Table("Workflow_Files");
		Table originTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Page_Params_In_WF",baseTableAlias):new Table("Page_Params_In_WF");
		return new Join(originTable,refTable,columns,refColumns, joinType);
}


/**
 * Joins Page_Params to this table on the shared PARAM_ID column; the reversed and aliased forms
 * follow the same pattern as the file-id joins.
 */
public static Join getParamIdJoin(int joinType) 
{
 		String []columns = {"PARAM_ID"};
		String []refColumns = {"PARAM_ID"};
		return new Join("Page_Params","Page_Params_In_WF",columns,refColumns, joinType);
}

public static Join getReversedParamIdJoin(int joinType) 
{
 		String []refColumns = {"PARAM_ID"};
		String []columns = {"PARAM_ID"};
		return new Join("Page_Params_In_WF","Page_Params",columns,refColumns, joinType);
}

public static Join getParamIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
{
 		String []columns = {"PARAM_ID"};
		String []refColumns = {"PARAM_ID"};

		Table originTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Page_Params",baseTableAlias):new Table("Page_Params");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Page_Params_In_WF",refTableAlias):new Table("Page_Params_In_WF");
		return new Join(originTable,refTable,columns,refColumns, joinType);
}

public static Join getReversedParamIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
{
 		String []refColumns = {"PARAM_ID"};
		String []columns = {"PARAM_ID"};

		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Page_Params",refTableAlias):new Table("Page_Params");
		Table originTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Page_Params_In_WF",baseTableAlias):new Table("Page_Params_In_WF");
		return new Join(originTable,refTable,columns,refColumns, joinType);
}



}
