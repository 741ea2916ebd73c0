/*
 * Holds one row of the Print_Log_RelVars table, keyed by PRINT_ID plus SEQUENCE_NUMBER, and moves
 * its four column values between database rows, entity-row snapshots, a marker-prefixed binary
 * form and in-memory predicate checks. Values come in through update(Row) or update(EntityRow),
 * and getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria turn the two key columns back into
 * lookup forms. The static BeanPredicate factories pair a column name with a numeric condition
 * code that evaluate later resolves against this bean's getters. updateRelations needs the parent
 * data set: it looks up the Print_Log entity with the same PRINT_ID there and records the link
 * both in this bean and in the set's relation index.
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
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.EntityRow;

import java.io.ByteArrayInputStream;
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

public class Print_Log_RelVars  implements Entity,Externalizable
{
	
	static final long serialVersionUID = 1014170668L;
	
	/**
	 * Cached hash; -1 means not yet computed. Every constructor, including the no-argument one
	 * used when deserializing, starts it at -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set this bean belongs to; updateRelations reads it whenever printId is non-null, so it
	 * must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	
	
// Default Constructor
public Print_Log_RelVars()
{
	this.hashCode = -1;
}
public Print_Log_RelVars(EntityDataSet parentDataSet)
{
	this.parentDataSet= parentDataSet;
	this.hashCode = -1;
}
// Constructor used by getCopy
public Print_Log_RelVars(EntityDataSet parentDataSet,Print_Log_RelVars bean)
{
	this.parentDataSet= parentDataSet;
	this.hashCode = -1;
	this.printId = bean.getPrintId();
	this.sequenceNumber = bean.getSequenceNumber();
	this.relvarId = bean.getRelvarId();
	this.relvarData = bean.getRelvarData();
}
public Entity getCopy(EntityDataSet parentDataSet)
{
	return new Print_Log_RelVars(parentDataSet,this);
}
public String getTableNameInDataBase()
{
	return "Print_Log_RelVars";
}
public EntityDataSet getParentDataSet()
{
	return this.parentDataSet;
}
public void setParentDataSet(EntityDataSet parentDataSet)
{
	this.parentDataSet = parentDataSet;
}

/**
 * Key values follow the order of pkColumns, printId first then sequenceNumber, which is the order
 * callers receive them in the EntityKey.
 */
public EntityKey getPrimaryKey()
{
	Object[] pkValues = {printId,sequenceNumber};
	return new com.zoho.creator.entitymodel.EntityKey(pkValues);
}

public Row getRowWithPK()
{
	Row row  = new Row("Print_Log_RelVars");
	row.set("PRINT_ID",this.printId);
	row.set("SEQUENCE_NUMBER",this.sequenceNumber);
	return row;
}
/**
 * Builds PRINT_ID = printId AND SEQUENCE_NUMBER = sequenceNumber, using condition code 0, the same
 * code evaluate treats as equality.
 */
public Criteria getPrimaryKeyCriteria()
{
	Criteria pkCriteria = null;
	Predicate[] pkPredicates = new Predicate[2];
	Column PRINT_IDColumn =new Column("Print_Log_RelVars","PRINT_ID");
	pkCriteria = new Criteria(PRINT_IDColumn,printId,0);
	Column SEQUENCE_NUMBERColumn =new Column("Print_Log_RelVars","SEQUENCE_NUMBER");
	pkCriteria = pkCriteria.and(new Criteria(SEQUENCE_NUMBERColumn,sequenceNumber,0));
	return pkCriteria;
}


	/**
	 * Key column names in key order; isPrimaryKey and getPKColumnDetails both read this array, and
	 * the latter hands out the array itself.
	 */
	private static String[] pkColumns = {"PRINT_ID","SEQUENCE_NUMBER"};
	private Long printId;
	private Integer sequenceNumber;
	private Long relvarId;
	private ByteArrayInputStream relvarData;
	/**
	 * Parent Print_Log found by updateRelations; it is not serialized, copied, compared in equals
	 * or printed by toString.
	 */
	private Print_Log printIdBean;
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is a key column, so a subset counts: ("PRINT_ID")
	 * gives true, ("PRINT_ID","RELVAR_ID") gives false at the second name, and no arguments at all
	 * give true.
	 */
	@SuppressWarnings("unchecked")
	public static boolean isPrimaryKey(String ... columns)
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
	 * Maps a column name to its getter; any other name, including null, yields null rather than an
	 * error.
	 */
	public Object get(String column)
	{
		if("PRINT_ID".equals(column))
		{
			return getPrintId();
		}
		else if("SEQUENCE_NUMBER".equals(column))
		{
			return getSequenceNumber();
		}
		else if("RELVAR_ID".equals(column))
		{
			return getRelvarId();
		}
		else if("RELVAR_DATA".equals(column))
		{
			return getRelvarData();
		}
		return null;
	}
	public  void setPrintId(Long printId){
		this.printId= printId;
	}
 	public  Long getPrintId(){
		return this.printId;
	}
	public  void setSequenceNumber(Integer sequenceNumber){
		this.sequenceNumber= sequenceNumber;
	}
 	public  Integer getSequenceNumber(){
		return this.sequenceNumber;
	}
	public  void setRelvarId(Long relvarId){
		this.relvarId= relvarId;
	}
 	public  Long getRelvarId(){
		return this.relvarId;
	}
	public  void setRelvarData(ByteArrayInputStream relvarData){
		this.relvarData= relvarData;
	}
 	public  ByteArrayInputStream getRelvarData(){
		return this.relvarData;
	}
	public void setPrintIdBean(Print_Log printIdBean)
	{
		this.printIdBean = printIdBean;	
	}
	public Print_Log getPrintIdBean()
	{
		return printIdBean;
	}
	/**
	 * Both sub-predicates must hold, so this matches only the bean whose key equals the pair
	 * given.
	 */
	public static Predicate getPKPredicate(Long printId,Integer sequenceNumber)
	{
		return PredicateUtils.allPredicate(new Predicate[] { printIdEqual(printId),sequenceNumberEqual(sequenceNumber) });
	}


/**
 * A null row is ignored without changing any field. Otherwise every column is overwritten from the
 * row, and each cast throws ClassCastException if the row holds a different type for that column.
 */
public void update(Row row) throws DataAccessException,IllegalArgumentException
{
	if(row == null)
	{
		return;
	}
	if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
	{
		throw new IllegalArgumentException("Tablenames do not match");
	}
	this.setPrintId((Long)row.get("PRINT_ID"));
	this.setSequenceNumber((Integer)row.get("SEQUENCE_NUMBER"));
	this.setRelvarId((Long)row.get("RELVAR_ID"));
	this.setRelvarData((ByteArrayInputStream)row.get("RELVAR_DATA"));
}
/**
 * Reads columns by position: 0 PRINT_ID, 1 SEQUENCE_NUMBER, 2 RELVAR_ID, 3 RELVAR_DATA. When only
 * some values are present, just those fields change and the rest keep their earlier values.
 */
public void update(EntityRow row)throws SQLException
{
	if(row != null)
	{
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if(row.allColumnValuesPresent())
		{
			this.setPrintId((Long)row.get(0));
			this.setSequenceNumber((Integer)row.get(1));
			this.setRelvarId((Long)row.get(2));
			this.setRelvarData((ByteArrayInputStream)row.get(3));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setPrintId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				this.setSequenceNumber((Integer)row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{
				this.setRelvarId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				this.setRelvarData((ByteArrayInputStream)row.get(3));
			}
		}
	}
}

/**
 * When printId is null, or no matching Print_Log is found, nothing changes, and an earlier
 * printIdBean is left in place rather than cleared.
 */
public void updateRelations()
{
	Print_Log printLogRelvarsFkEntity = null;
	if(this.printId != null)
	{
		// If PRINT_ID alone is Print_Log's key the entity is fetched directly by key; otherwise
		// the set is searched with an equality predicate on that column.
		if(Print_Log.isPrimaryKey("PRINT_ID"))
		{
			EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.printId);
			printLogRelvarsFkEntity = (Print_Log)this.parentDataSet.getEntity("Print_Log", key);
		}
		else
		{
			BeanPredicate printLogRelvarsFkPredicate = Print_Log.printIdEqual(this.printId);
			printLogRelvarsFkEntity = (Print_Log)this.parentDataSet.getEntity(printLogRelvarsFkPredicate);
		}
	}	
	if(printLogRelvarsFkEntity != null)
		{
		this.setPrintIdBean(printLogRelvarsFkEntity);
		// Records the link in the data set under the PRINT_ID column so the set can find this
		// child from the parent.
		this.parentDataSet.updateRelationIndex(printLogRelvarsFkEntity,this, "PRINT_ID");
		}

}

/**
 * Each matched switch case returns directly; a code with no case, such as 2 or 3, or an unknown
 * property name, falls out to false. Range codes cast the parameter to the column's type, so a
 * wrong parameter type throws ClassCastException.
 */
public boolean evaluate(String propertyName,Object parameter,int condition)
{
	if("PRINT_ID".equals(propertyName))
	{
	switch(condition)
		{
			case 0:
			return BeanPredicateUtil.equal(getPrintId(),parameter);
			case 1:
			return BeanPredicateUtil.notEqual(getPrintId(),parameter);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getPrintId(),(Long)parameter);
			case 5:
			return BeanPredicateUtil.greaterThan(getPrintId(),(Long)parameter);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getPrintId(),(Long)parameter);
			case 7:
			return BeanPredicateUtil.lessThan(getPrintId(),(Long)parameter);
			case 8:
			return BeanPredicateUtil.in(getPrintId(),(Collection)parameter);
			case 9:
			return BeanPredicateUtil.notIn(getPrintId(),(Collection)parameter);
		}
	}
	else if("SEQUENCE_NUMBER".equals(propertyName))
	{
	switch(condition)
		{
			case 0:
			return BeanPredicateUtil.equal(getSequenceNumber(),parameter);
			case 1:
			return BeanPredicateUtil.notEqual(getSequenceNumber(),parameter);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getSequenceNumber(),(Integer)parameter);
			case 5:
			return BeanPredicateUtil.greaterThan(getSequenceNumber(),(Integer)parameter);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getSequenceNumber(),(Integer)parameter);
			case 7:
			return BeanPredicateUtil.lessThan(getSequenceNumber(),(Integer)parameter);
			case 8:
			return BeanPredicateUtil.in(getSequenceNumber(),(Collection)parameter);
			case 9:
			return BeanPredicateUtil.notIn(getSequenceNumber(),(Collection)parameter);
		}
	}
	else if("RELVAR_ID".equals(propertyName))
	{
	switch(condition)
		{
			case 0:
			return BeanPredicateUtil.equal(getRelvarId(),parameter);
			case 1:
			return BeanPredicateUtil.notEqual(getRelvarId(),parameter);
			case 4:
			return BeanPredicateUtil.greaterThanOrEqual(getRelvarId(),(Long)parameter);
			case 5:
			return BeanPredicateUtil.greaterThan(getRelvarId(),(Long)parameter);
			case 6:
			return BeanPredicateUtil.lessThanOrEqual(getRelvarId(),(Long)parameter);
			case 7:
			return BeanPredicateUtil.lessThan(getRelvarId(),(Long)parameter);
			case 8:
			return BeanPredicateUtil.in(getRelvarId(),(Collection)parameter);
			case 9:
			return BeanPredicateUtil.notIn(getRelvarId(),(Collection)parameter);
		}
	}
	else if("RELVAR_DATA".equals(propertyName))
	{
	// RELVAR_DATA has no range cases, so codes 4 to 7 on this column always give false.
	switch(condition)
		{
			case 0:
			return BeanPredicateUtil.equal(getRelvarData(),parameter);
			case 1:
			return BeanPredicateUtil.notEqual(getRelvarData(),parameter);
			case 8:
			return BeanPredicateUtil.in(getRelvarData(),(Collection)parameter);
			case 9:
			return BeanPredicateUtil.notIn(getRelvarData(),(Collection)parameter);
		}
	}
	return false;
}
/**
 * Compares only the key fields; RELVAR_ID and RELVAR_DATA are ignored. Two null values count as
 * equal, while one null and one non-null differ.
 */
public boolean equals(Object object)
{
	if(object ==null)
	{
		return false;
	}
	if(this ==object)
	{
		return true;
	}
	if(!(object instanceof Print_Log_RelVars))
	{
		return false;
	}
	Print_Log_RelVars print_Log_RelVars = (Print_Log_RelVars)object;
	boolean isprintIdSame = true;
	boolean isIsPassedObjectPrintIdNull = print_Log_RelVars.getPrintId() == null;
	boolean isIsPresentObjectPrintIdNull = this.printId == null;
	if (!isIsPassedObjectPrintIdNull && !isIsPresentObjectPrintIdNull)
		{
			if(!print_Log_RelVars.getPrintId().equals(this.printId))
			{
				isprintIdSame = false;
			}
		}
	else if (isIsPassedObjectPrintIdNull != isIsPresentObjectPrintIdNull)
		{
			isprintIdSame = false;
		}
	if(!isprintIdSame)
	{
		return false;
	}
	boolean issequenceNumberSame = true;
	boolean isIsPassedObjectSequenceNumberNull = print_Log_RelVars.getSequenceNumber() == null;
	boolean isIsPresentObjectSequenceNumberNull = this.sequenceNumber == null;
	if (!isIsPassedObjectSequenceNumberNull && !isIsPresentObjectSequenceNumberNull)
		{
			if(!print_Log_RelVars.getSequenceNumber().equals(this.sequenceNumber))
			{
				issequenceNumberSame = false;
			}
		}
	else if (isIsPassedObjectSequenceNumberNull != isIsPresentObjectSequenceNumberNull)
		{
			issequenceNumberSame = false;
		}
	if(!issequenceNumberSame)
	{
		return false;
	}
	return true;
}
/**
 * Sums the key hashes onto the -1 start, e.g. printId 5 and sequenceNumber 2 give -1 + 5 + 2 = 6.
 * The setters do not reset the cache, so the value reflects the key fields at the first call; if
 * both keys are null the result stays -1 and is recomputed on every call.
 */
public int hashCode()
{
	if(this.hashCode == -1)
	{
		if(this.printId != null)
		{
			this.hashCode += this.printId.hashCode();
		}
		if(this.sequenceNumber != null)
		{
			this.hashCode += this.sequenceNumber.hashCode();
		}
	}
	return this.hashCode;
} 
/**
 * Output looks like
 * Print_Log_RelVars={PRINT_ID=5,SEQUENCE_NUMBER=2,RELVAR_ID=null,RELVAR_DATA=...}; for RELVAR_DATA
 * the stream object's own string is appended, not its bytes.
 */
public  String toString()
{
	String equal = "=";
	String comma = ",";
	StringBuilder sb = new StringBuilder();
	sb.append(this.getTableNameInDataBase());
	sb.append(equal);
	sb.append("{");
	sb.append("PRINT_ID");
	sb.append(equal);
	sb.append(getPrintId());
	sb.append(comma);
	sb.append("SEQUENCE_NUMBER");
	sb.append(equal);
	sb.append(getSequenceNumber());
	sb.append(comma);
	sb.append("RELVAR_ID");
	sb.append(equal);
	sb.append(getRelvarId());
	sb.append(comma);
	sb.append("RELVAR_DATA");
	sb.append(equal);
	sb.append(getRelvarData());
	sb.append("}");
	return sb.toString();
}
/**
 * Each field is written as a marker byte, 'p' when null or 's' followed by the value, in the fixed
 * order printId, sequenceNumber, relvarId, relvarData; readExternal must keep the same order.
 */
public  void writeExternal(ObjectOutput out)throws IOException
{
	if(printId == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(this.printId);
	}
	if(sequenceNumber == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeInt(this.sequenceNumber);
	}
	if(relvarId == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		out.writeLong(this.relvarId);
	}
	if(relvarData == null)
	{
		out.writeByte('p');
	}
	else
	{
		out.writeByte('s');
		// Only the bytes still unread in the stream are written, since available() counts from the
		// current position.
		byte[] relvarDataArray = new byte[relvarData.available()];
		// copy the remaining bytes without moving the stream position
		relvarData.mark(0);
		relvarData.read(relvarDataArray, 0, relvarDataArray.length);
		relvarData.reset();
		out.writeObject(relvarDataArray);
	}
}
/**
 * Any marker other than 'p' means a value follows. parentDataSet and printIdBean are not restored
 * here, so a deserialized bean needs setParentDataSet and updateRelations before relations are
 * used.
 */
public  void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
{
	if(in.readByte() != 'p')
	{
		this.printId = in.readLong();
	}
	if(in.readByte() != 'p')
	{
		this.sequenceNumber = in.readInt();
	}
	if(in.readByte() != 'p')
	{
		this.relvarId = in.readLong();
	}
	if(in.readByte() != 'p')
	{
		byte[] relvarDataArray = (byte[])in.readObject();
		// The stream is rebuilt positioned at the start of the saved bytes, so bytes read before
		// writeExternal ran are not recovered.
		this.relvarData = new ByteArrayInputStream(relvarDataArray);
	}
}
/**
 * The predicate factories share one scheme: table name, column name, value and the condition code
 * that evaluate dispatches on, 0 equal, 1 not equal, 4 to 7 the range tests, 8 in and 9 not in.
 */
public static BeanPredicate printIdEqual(Long printId)
{
return new BeanPredicate("Print_Log_RelVars","PRINT_ID",printId,0);
}
public static BeanPredicate printIdGreaterThanOrEqual(Long printId)
{
return new BeanPredicate("Print_Log_RelVars","PRINT_ID",printId,4);
}
public static BeanPredicate printIdGreaterThan(Long printId)
{
return new BeanPredicate("Print_Log_RelVars","PRINT_ID",printId,5);
}
public static BeanPredicate printIdIn(List<Long> printId)
{
return new BeanPredicate("Print_Log_RelVars","PRINT_ID",printId,8);
}
public static BeanPredicate printIdLessThanOrEqual(Long printId)
{
return new BeanPredicate("Print_Log_RelVars","PRINT_ID",printId,6);
}
public static BeanPredicate printIdLessThan(Long printId)
{
return new BeanPredicate("Print_Log_RelVars","PRINT_ID",printId,7);
}
public static BeanPredicate printIdNotEqual(Long printId)
{
return new BeanPredicate("Print_Log_RelVars","PRINT_ID",printId,1);
}
public static BeanPredicate printIdNotIn(List<Long> printId)
{
return new BeanPredicate("Print_Log_RelVars","PRINT_ID",printId,9);
}
public static BeanPredicate sequenceNumberEqual(Integer sequenceNumber)
{
return new BeanPredicate("Print_Log_RelVars","SEQUENCE_NUMBER",sequenceNumber,0);
}
public static BeanPredicate sequenceNumberGreaterThanOrEqual(Integer sequenceNumber)
{
return new BeanPredicate("Print_Log_RelVars","SEQUENCE_NUMBER",sequenceNumber,4);
}
public static BeanPredicate sequenceNumberGreaterThan(Integer sequenceNumber)
{
return new BeanPredicate("Print_Log_RelVars","SEQUENCE_NUMBER",sequenceNumber,5);
}
public static BeanPredicate sequenceNumberIn(List<Integer> sequenceNumber)
{
return new BeanPredicate("Print_Log_RelVars","SEQUENCE_NUMBER",sequenceNumber,8);
}
public static BeanPredicate sequenceNumberLessThanOrEqual(Integer sequenceNumber)
{
return new BeanPredicate("Print_Log_RelVars","SEQUENCE_NUMBER",sequenceNumber,6);
}
public static BeanPredicate sequenceNumberLessThan(Integer sequenceNumber)
{
return new BeanPredicate("Print_Log_RelVars","SEQUENCE_NUMBER",sequenceNumber,7);
}
public static BeanPredicate sequenceNumberNotEqual(Integer sequenceNumber)
{
return new BeanPredicate("Print_Log_RelVars","SEQUENCE_NUMBER",sequenceNumber,1);
}
public static BeanPredicate sequenceNumberNotIn(List<Integer> sequenceNumber)
{
return new BeanPredicate("Print_Log_RelVars","SEQUENCE_NUMBER",sequenceNumber,9);
}
public static BeanPredicate relvarIdEqual(Long relvarId)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_ID",relvarId,0);
}
public static BeanPredicate relvarIdGreaterThanOrEqual(Long relvarId)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_ID",relvarId,4);
}
public static BeanPredicate relvarIdGreaterThan(Long relvarId)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_ID",relvarId,5);
}
public static BeanPredicate relvarIdIn(List<Long> relvarId)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_ID",relvarId,8);
}
public static BeanPredicate relvarIdLessThanOrEqual(Long relvarId)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_ID",relvarId,6);
}
public static BeanPredicate relvarIdLessThan(Long relvarId)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_ID",relvarId,7);
}
public static BeanPredicate relvarIdNotEqual(Long relvarId)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_ID",relvarId,1);
}
public static BeanPredicate relvarIdNotIn(List<Long> relvarId)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_ID",relvarId,9);
}
/**
 * RELVAR_DATA offers only the equality and membership factories, matching the codes evaluate
 * accepts for that column.
 */
public static BeanPredicate relvarDataEqual(ByteArrayInputStream relvarData)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_DATA",relvarData,0);
}
public static BeanPredicate relvarDataIn(List<ByteArrayInputStream> relvarData)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_DATA",relvarData,8);
}
public static BeanPredicate relvarDataNotEqual(ByteArrayInputStream relvarData)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_DATA",relvarData,1);
}
public static BeanPredicate relvarDataNotIn(List<ByteArrayInputStream> relvarData)
{
return new BeanPredicate("Print_Log_RelVars","RELVAR_DATA",relvarData,9);
}

/**
 * Print_Log is the base table and Print_Log_RelVars the referencing one, joined on PRINT_ID on
 * both sides; joinType is passed through unchanged.
 */
public static Join getPrintIdJoin(int joinType)
{
	String[] baseColumns = {"PRINT_ID"};
	String[] refColumns = {"PRINT_ID"};
	return new Join("Print_Log","Print_Log_RelVars",baseColumns,refColumns,joinType);
}
/**
 * Same column pair with the roles swapped, so Print_Log_RelVars becomes the base table.
 */
public static Join getReversedPrintIdJoin(int joinType)
{
	String[] refColumns = {"PRINT_ID"};
	String[] baseColumns = {"PRINT_ID"};
	return new Join("Print_Log_RelVars","Print_Log",baseColumns,refColumns,joinType);
}
 /**
	 *Used to get Join Instance used in associated query conditions
	 *Condition: on print_log_relvars.PRINT_ID = print_log.PRINT_ID
	 *@param joinType 
	 *@param baseTableAlias
	 *@param refTableAlias 
	 *@return
	 */
public static Join getPrintIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] baseColumns = {"PRINT_ID"};
	String[] refColumns = {"PRINT_ID"};
	// A null or empty alias falls back to the plain table name, so either alias may be omitted
	// independently.
	Table baseTable=((baseTableAlias!=null) && (!baseTableAlias.isEmpty()) )?new Table("Print_Log",baseTableAlias):new Table("Print_Log");
	Table refTable=((refTableAlias!=null) && (!refTableAlias.isEmpty()))?new Table("Print_Log_RelVars",refTableAlias):new Table("Print_Log_RelVars");
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}
/**
	 *Used to get reversed Join Instance used in associated query conditions
	 *Condition: on print_log_relvars.PRINT_ID = print_log.PRINT_ID
	 *@param joinType 
	 *@param baseTableAlias
	 *@param refTableAlias 
	 *@return
	 */
public static Join getReversedPrintIdJoin(int joinType,String baseTableAlias,String refTableAlias)
{
	String[] refColumns = {"PRINT_ID"};
	String[] baseColumns = {"PRINT_ID"};
	// In the reversed form refTableAlias applies to Print_Log and baseTableAlias to
	// Print_Log_RelVars, the opposite of the forward method's tables.
	Table refTable=((refTableAlias!=null) && (!refTableAlias.isEmpty()))?new Table("Print_Log",refTableAlias):new Table("Print_Log");
	
	Table baseTable=((baseTableAlias!=null) && (!baseTableAlias.isEmpty()) )?new Table("Print_Log_RelVars",baseTableAlias):new Table("Print_Log_RelVars");
	
	return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
}
}
