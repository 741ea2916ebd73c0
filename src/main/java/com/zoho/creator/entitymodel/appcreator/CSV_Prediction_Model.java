/*
 * Holds one CSV_Prediction_Model table row as an in-memory entity with three columns: its id, a
 * column number and a target field id. Values come in through update from a Row or EntityRow, or
 * through the copy constructor. They go out through get, getRowWithPK, toString and the
 * Externalizable byte form. updateRelations then resolves the two ids against the owning
 * EntityDataSet into Zia_Prediction_Model and Zia_Prediction_Field beans, so a parent data set
 * must be set before it runs. Equality, hashing and the entity key rest on the id alone. Static
 * factories build BeanPredicate filters and Join objects for the same columns.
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
 * Only the three column values are state that is persisted or streamed. The parent data set and
 * the two resolved beans live only in memory.
 */
public class CSV_Prediction_Model implements Entity,Externalizable
{
	static final long serialVersionUID =-1372233178;
	/**
	 * Externalizable needs this public no-argument constructor: readExternal fills the fields of
	 * the instance it creates.
	 */
	public CSV_Prediction_Model()
	{
		hashCode = -1;
	}

	public CSV_Prediction_Model(EntityDataSet parent)
	{
		this.parentDataSet = parent;
		hashCode=-1;
	}

	/**
	 * Copies only the three column values. The resolved beans are not carried over, so the copy
	 * must run updateRelations against its new parent before those beans can be read.
	 */
	public CSV_Prediction_Model(EntityDataSet parent,CSV_Prediction_Model copy)
	{
		this.parentDataSet = parent;
		hashCode = -1;
		this.csvPredictionModelId=copy.getCsvPredictionModelId();
		this.csvColumnNumber=copy.getCsvColumnNumber();
		this.targetFieldId=copy.getTargetFieldId();
	}

	/**
	 * Identifies an entity by its id held as a primitive long. Two keys built from the same id are
	 * equal however the entities behind them differ. The hash is computed once, for example
	 * Long.hashCode(5) gives 5.
	 */
	public static class  CSVPredictionModelEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long csvPredictionModelId;
		public CSVPredictionModelEntityKey(long csvPredictionModelId)
		{
			this.csvPredictionModelId=csvPredictionModelId;
			hashCode= Long.hashCode(this.csvPredictionModelId);
		}

		public boolean equals(Object obj)
		{
			if(this == obj){return true;}
			// The check needs the exact class, so an instance of a subclass never equals a key of
			// this class.
			if(obj == null || getClass()!= obj.getClass()){return false;}
			CSVPredictionModelEntityKey passedEntityKey = (CSVPredictionModelEntityKey) obj;
			if(this.csvPredictionModelId!=passedEntityKey.csvPredictionModelId){return false;}
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		public String toString()
		{
			return "["+csvPredictionModelId+ "]";
		}
	}

	/**
	 * The copy belongs to the given parent, and its relation beans start out null until
	 * updateRelations runs.
	 */
	public Entity getCopy(EntityDataSet parent)
	{
		return new CSV_Prediction_Model(parent,this);
	}

	public String getTableNameInDataBase()
	{
		return "CSV_Prediction_Model";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parent)
	{
		this.parentDataSet = parent;
	}

	/**
	 * The key constructor takes a primitive long, so a null id fails here with a
	 * NullPointerException when it is unboxed.
	 */
	public EntityKey getPrimaryKey()
	{
		return new CSVPredictionModelEntityKey(this.csvPredictionModelId);
	}

	/**
	 * The row carries only the primary-key column. The other two columns are left unset.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("CSV_Prediction_Model");
		row.set("CSV_PREDICTION_MODEL_ID",this.csvPredictionModelId);
		return row;
	}

	/**
	 * Filters on the id column with operation code 0, the same code the csvPredictionModelIdEqual
	 * factory gives its BeanPredicate.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column CSV_PREDICTION_MODEL_IDColumn = new Column("CSV_Prediction_Model","CSV_PREDICTION_MODEL_ID");
		pkCriteria = new Criteria(CSV_PREDICTION_MODEL_IDColumn,this.csvPredictionModelId,0);
		return pkCriteria;
	}

	/**
	 * The table has a one-column key. getPKColumnDetails hands out this shared array itself, so a
	 * caller that changes it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"CSV_PREDICTION_MODEL_ID"};
	private Long csvPredictionModelId;
	private Integer csvColumnNumber;
	private Long targetFieldId;
	/**
	 * Filled only by updateRelations or the setter. The bean is null until a matching entity is
	 * found in the parent data set.
	 */
	private Zia_Prediction_Model csvPredictionModelIdBean;
	private Zia_Prediction_Field targetFieldIdBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a key column, so an empty argument list returns
	 * true and repeated names are allowed. For example ("CSV_PREDICTION_MODEL_ID",
	 * "TARGET_FIELD_ID") returns false at the second name.
	 */
	public static boolean isPrimaryKey(String ... primaryKeyfields)
	{
		for(int i=0;i<primaryKeyfields.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, primaryKeyfields[i]))
			{
				return false;
			}

		}
		return true;
	}

	/**
	 * An unknown column name and a null field value both give null, so the result alone cannot
	 * tell them apart.
	 */
	public Object get(String columnName)
	{
		if("CSV_PREDICTION_MODEL_ID".equals(columnName))
		{
			return getCsvPredictionModelId();
		}
		if("CSV_COLUMN_NUMBER".equals(columnName))
		{
			return getCsvColumnNumber();
		}
		if("TARGET_FIELD_ID".equals(columnName))
		{
			return getTargetFieldId();
		}
		return null;
	}

	public void setCsvPredictionModelId(Long csvPredictionModelId)
	{
		this.csvPredictionModelId=csvPredictionModelId;
	}

	public Long getCsvPredictionModelId()
	{
		return this.csvPredictionModelId;
	}

	public void setCsvColumnNumber(Integer csvColumnNumber)
	{
		this.csvColumnNumber=csvColumnNumber;
	}

	public Integer getCsvColumnNumber()
	{
		return this.csvColumnNumber;
	}

	public void setTargetFieldId(Long targetFieldId)
	{
		this.targetFieldId=targetFieldId;
	}

	public Long getTargetFieldId()
	{
		return this.targetFieldId;
	}

	public void setCsvPredictionModelIdBean(Zia_Prediction_Model csvPredictionModelFk1Entity)
	{
		this.csvPredictionModelIdBean=csvPredictionModelFk1Entity;
	}

	public Zia_Prediction_Model getCsvPredictionModelIdBean()
	{
		return this.csvPredictionModelIdBean;
	}

	public void setTargetFieldIdBean(Zia_Prediction_Field csvPredictionModelFk2Entity)
	{
		this.targetFieldIdBean=csvPredictionModelFk2Entity;
	}

	public Zia_Prediction_Field getTargetFieldIdBean()
	{
		return this.targetFieldIdBean;
	}

	/**
	 * Used by updateRelations to look up related entities and to record relation indexes. It is
	 * not written by writeExternal, so it must be set again after deserialization.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Wraps the single equality predicate in an all-of predicate. With one member it matches
	 * exactly the entities the equality predicate matches.
	 */
	public static Predicate getPKPredicate(Long csvPredictionModelId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{csvPredictionModelIdEqual(csvPredictionModelId)});
	}

	/**
	 * A null row is ignored. A row from another table is rejected before any field changes. All
	 * three fields are then overwritten, including with nulls, and a value of the wrong boxed type
	 * fails its cast.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null){return;}
		// A row from another table throws IllegalArgumentException before any field changes, so
		// this entity is left as it was.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Tablenames do not match");}
		setCsvPredictionModelId((Long)row.get("CSV_PREDICTION_MODEL_ID"));
		setCsvColumnNumber((Integer)row.get("CSV_COLUMN_NUMBER"));
		setTargetFieldId((Long)row.get("TARGET_FIELD_ID"));
	}

	/**
	 * Positions 0, 1 and 2 stand for the id, the column number and the target field id, in the
	 * same order as get and toString.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Table names do not match");}
			// When every column is present, all three fields are overwritten at once. Otherwise
			// only the positions that are present are copied, and the rest keep their current
			// values.
			if(row.allColumnValuesPresent())
			{
				setCsvPredictionModelId((Long)row.get(0));
				setCsvColumnNumber((Integer)row.get(1));
				setTargetFieldId((Long)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setCsvPredictionModelId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setCsvColumnNumber((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setTargetFieldId((Long)row.get(2));
				}
			}

		}
	}

	/**
	 * Resolves each non-null id to its entity in the parent data set. Each lookup uses the entity
	 * key when the referenced table's key is exactly that id column, and a bean predicate
	 * otherwise. A null id or a failed lookup leaves the matching bean as it was rather than
	 * clearing it.
	 */
	public void updateRelations()
	{
		Zia_Prediction_Model csvPredictionModelFk1Entity = null;
		Zia_Prediction_Field csvPredictionModelFk2Entity = null;
		if(this.csvPredictionModelId != null)
		{
			// If the target table's key is exactly this column, a direct key lookup can be used.
			// Otherwise the code falls back to searching with an equality predicate.
			if(Zia_Prediction_Model.isPrimaryKey("ZIA_PREDICTION_MODEL_ID"))
			{
			Zia_Prediction_Model.ZiaPredictionModelEntityKey csvPredictionModelFk1EntityKey = new Zia_Prediction_Model.ZiaPredictionModelEntityKey(this.csvPredictionModelId);
			csvPredictionModelFk1Entity = (Zia_Prediction_Model)this.parentDataSet.getEntity("Zia_Prediction_Model",csvPredictionModelFk1EntityKey);
			}
			else
			{
			BeanPredicate csvPredictionModelFk1Predicate = Zia_Prediction_Model.ziaPredictionModelIdEqual(this.csvPredictionModelId);
			csvPredictionModelFk1Entity = (Zia_Prediction_Model)this.parentDataSet.getEntity(csvPredictionModelFk1Predicate);
			}
		}
		// The bean is stored, and the relation index is recorded under the column name, only when
		// a matching entity was found.
		if(csvPredictionModelFk1Entity != null)
		{
			this.setCsvPredictionModelIdBean(csvPredictionModelFk1Entity);
			this.parentDataSet.updateRelationIndex(csvPredictionModelFk1Entity, this, "CSV_PREDICTION_MODEL_ID");
		}
		if(this.targetFieldId != null)
		{
			if(Zia_Prediction_Field.isPrimaryKey("ZIA_PREDICTION_FIELD_ID"))
			{
			Zia_Prediction_Field.ZiaPredictionFieldEntityKey csvPredictionModelFk2EntityKey = new Zia_Prediction_Field.ZiaPredictionFieldEntityKey(this.targetFieldId);
			csvPredictionModelFk2Entity = (Zia_Prediction_Field)this.parentDataSet.getEntity("Zia_Prediction_Field",csvPredictionModelFk2EntityKey);
			}
			else
			{
			BeanPredicate csvPredictionModelFk2Predicate = Zia_Prediction_Field.ziaPredictionFieldIdEqual(this.targetFieldId);
			csvPredictionModelFk2Entity = (Zia_Prediction_Field)this.parentDataSet.getEntity(csvPredictionModelFk2Predicate);
			}
		}
		if(csvPredictionModelFk2Entity != null)
		{
			this.setTargetFieldIdBean(csvPredictionModelFk2Entity);
			this.parentDataSet.updateRelationIndex(csvPredictionModelFk2Entity, this, "TARGET_FIELD_ID");
		}
	}

	/**
	 * Compares the named column with ob2 using operation code 0, 1 or 4 to 9. Codes 0 and 1 take
	 * any object. Codes 4 to 7 cast ob2 to the column's boxed type, and codes 8 and 9 need a
	 * Collection, so another type throws ClassCastException.
	 */
	public boolean evaluate(String column, Object ob2,int operation)
	{
		if("CSV_PREDICTION_MODEL_ID".equals(column))
		{
			switch(operation){
				case 0:
				{
					// Code 0 is the code that getPrimaryKeyCriteria and the ...Equal factories
					// pass on, so an equality BeanPredicate on this column ends up here.
					return BeanPredicateUtil.equal(this.getCsvPredictionModelId(),ob2);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCsvPredictionModelId(),ob2);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCsvPredictionModelId(),(Long)ob2);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCsvPredictionModelId(),(Long)ob2);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCsvPredictionModelId(),(Long)ob2);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCsvPredictionModelId(),(Long)ob2);
				}
				// Code 8 is the one the ...In factories pass. They build it from a List, which
				// meets the Collection cast here.
				case 8:
				{
					return BeanPredicateUtil.in(this.getCsvPredictionModelId(),(Collection)ob2);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCsvPredictionModelId(),(Collection)ob2);
				}
			}
		}
		else if("CSV_COLUMN_NUMBER".equals(column))
		{
			switch(operation){
				case 0:
				{
					return BeanPredicateUtil.equal(this.getCsvColumnNumber(),ob2);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCsvColumnNumber(),ob2);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCsvColumnNumber(),(Integer)ob2);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCsvColumnNumber(),(Integer)ob2);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCsvColumnNumber(),(Integer)ob2);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCsvColumnNumber(),(Integer)ob2);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getCsvColumnNumber(),(Collection)ob2);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCsvColumnNumber(),(Collection)ob2);
				}
			}
		}
		else if("TARGET_FIELD_ID".equals(column))
		{
			switch(operation){
				case 0:
				{
					return BeanPredicateUtil.equal(this.getTargetFieldId(),ob2);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getTargetFieldId(),ob2);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getTargetFieldId(),(Long)ob2);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getTargetFieldId(),(Long)ob2);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getTargetFieldId(),(Long)ob2);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getTargetFieldId(),(Long)ob2);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getTargetFieldId(),(Collection)ob2);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getTargetFieldId(),(Collection)ob2);
				}
			}
		}
		// An unknown column name, or an operation code outside the listed cases such as 2 or 3,
		// falls through to false.
		return false;
	}

	/**
	 * Only the id is compared. Two entities with id 7 but different column numbers or target
	 * fields are equal, and two entities whose ids are both null are also equal.
	 */
	public boolean equals(Object obj)
	{
		if(obj == null)
		{
			return false;
		}
		if(this == obj)
		{
			return true;
		}
		if(!(obj instanceof CSV_Prediction_Model))
		{
			return false;
		}
		CSV_Prediction_Model passedCSV_Prediction_Model= (CSV_Prediction_Model) obj;
		boolean isPassedcsvPredictionModelIdNull = passedCSV_Prediction_Model.getCsvPredictionModelId() == null;
		boolean isThiscsvPredictionModelIdNull = this.csvPredictionModelId == null;
		// Both ids are non-null and differ, so the entities are unequal.
		if(!( isPassedcsvPredictionModelIdNull || isThiscsvPredictionModelIdNull) && !(passedCSV_Prediction_Model.getCsvPredictionModelId().equals(this.csvPredictionModelId) ))
		{
			return false;
		}
		else if(isPassedcsvPredictionModelIdNull != isThiscsvPredictionModelIdNull)
		{
			// Exactly one of the ids is null, so the entities are unequal.
			return false;
		}
		return true;
	}

	/**
	 * Holds -1 until the first hashCode call. The constructors also set it to -1.
	 */
	private int hashCode = -1;
	public int hashCode()
	{
		// Computes -1 plus the hash of the id, for example id 5 gives -1 + 5 = 4. The value is
		// then cached, so the id should be set before the entity goes into a hash-based
		// collection, because later setter calls do not change the cached value. With a null id
		// the result is -1.
		if(this.hashCode == -1)
		{
			if(this.csvPredictionModelId !=null)
			{
				this.hashCode += this.csvPredictionModelId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * CSV_Prediction_Model={CSV_PREDICTION_MODEL_ID=7,CSV_COLUMN_NUMBER=2,TARGET_FIELD_ID=null}.
	 * Null values print as the text null.
	 */
	public String toString()
	{
		String equal = "=";		String comma = ",";
		StringBuilder sb =  new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CSV_PREDICTION_MODEL_ID");
		sb.append(equal);
		sb.append(this.getCsvPredictionModelId());
		sb.append(comma);
		sb.append("CSV_COLUMN_NUMBER");
		sb.append(equal);
		sb.append(this.getCsvColumnNumber());
		sb.append(comma);
		sb.append("TARGET_FIELD_ID");
		sb.append(equal);
		sb.append(this.getTargetFieldId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field in a fixed order: the byte 'p' for null, or 's' followed by the value. For
	 * example id 7, column null and target 3 give 's', 7L, 'p', 's', 3L. readExternal must read
	 * the fields in this same order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.csvPredictionModelId == null){out.writeByte('p');}else{out.writeByte('s');out.writeLong(this.csvPredictionModelId);}
		if(this.csvColumnNumber == null){out.writeByte('p');}else{out.writeByte('s');out.writeInt(this.csvColumnNumber);}
		if(this.targetFieldId == null){out.writeByte('p');}else{out.writeByte('s');out.writeLong(this.targetFieldId);}
	}

	/**
	 * Any marker byte other than 'p' is taken to mean a value follows. A 'p' leaves the field
	 * untouched, which is null on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p'){this.csvPredictionModelId = in.readLong();}
		if(in.readByte() != 'p'){this.csvColumnNumber = in.readInt();}
		if(in.readByte() != 'p'){this.targetFieldId = in.readLong();}
	}

	/**
	 * Each factory puts the column name and value into a BeanPredicate with an operation code. The
	 * codes are the ones evaluate switches on: 0 for equal, 1 for not equal, 4 to 7 for the
	 * ordering tests, and 8 and 9 for in and not in.
	 */
	public static BeanPredicate csvPredictionModelIdEqual(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_PREDICTION_MODEL_ID",csvPredictionModelId,0);
	}

	public static BeanPredicate csvPredictionModelIdGreaterThanOrEqual(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_PREDICTION_MODEL_ID",csvPredictionModelId,4);
	}

	public static BeanPredicate csvPredictionModelIdGreaterThan(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_PREDICTION_MODEL_ID",csvPredictionModelId,5);
	}

	/**
	 * The list is passed as one value with code 8, which evaluate then casts to a Collection.
	 */
	public static BeanPredicate csvPredictionModelIdIn(List<Long> csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_PREDICTION_MODEL_ID",csvPredictionModelId,8);
	}

	public static BeanPredicate csvPredictionModelIdLessThanOrEqual(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_PREDICTION_MODEL_ID",csvPredictionModelId,6);
	}

	public static BeanPredicate csvPredictionModelIdLessThan(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_PREDICTION_MODEL_ID",csvPredictionModelId,7);
	}

	public static BeanPredicate csvPredictionModelIdNotEqual(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_PREDICTION_MODEL_ID",csvPredictionModelId,1);
	}

	public static BeanPredicate csvPredictionModelIdNotIn(List<Long> csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_PREDICTION_MODEL_ID",csvPredictionModelId,9);
	}

	public static BeanPredicate csvColumnNumberEqual(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_COLUMN_NUMBER",csvColumnNumber,0);
	}

	public static BeanPredicate csvColumnNumberGreaterThanOrEqual(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_COLUMN_NUMBER",csvColumnNumber,4);
	}

	public static BeanPredicate csvColumnNumberGreaterThan(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_COLUMN_NUMBER",csvColumnNumber,5);
	}

	public static BeanPredicate csvColumnNumberIn(List<Integer> csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_COLUMN_NUMBER",csvColumnNumber,8);
	}

	public static BeanPredicate csvColumnNumberLessThanOrEqual(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_COLUMN_NUMBER",csvColumnNumber,6);
	}

	public static BeanPredicate csvColumnNumberLessThan(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_COLUMN_NUMBER",csvColumnNumber,7);
	}

	public static BeanPredicate csvColumnNumberNotEqual(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_COLUMN_NUMBER",csvColumnNumber,1);
	}

	public static BeanPredicate csvColumnNumberNotIn(List<Integer> csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Model","CSV_COLUMN_NUMBER",csvColumnNumber,9);
	}

	public static BeanPredicate targetFieldIdEqual(Long targetFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Model","TARGET_FIELD_ID",targetFieldId,0);
	}

	public static BeanPredicate targetFieldIdGreaterThanOrEqual(Long targetFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Model","TARGET_FIELD_ID",targetFieldId,4);
	}

	public static BeanPredicate targetFieldIdGreaterThan(Long targetFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Model","TARGET_FIELD_ID",targetFieldId,5);
	}

	public static BeanPredicate targetFieldIdIn(List<Long> targetFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Model","TARGET_FIELD_ID",targetFieldId,8);
	}

	public static BeanPredicate targetFieldIdLessThanOrEqual(Long targetFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Model","TARGET_FIELD_ID",targetFieldId,6);
	}

	public static BeanPredicate targetFieldIdLessThan(Long targetFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Model","TARGET_FIELD_ID",targetFieldId,7);
	}

	public static BeanPredicate targetFieldIdNotEqual(Long targetFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Model","TARGET_FIELD_ID",targetFieldId,1);
	}

	public static BeanPredicate targetFieldIdNotIn(List<Long> targetFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Model","TARGET_FIELD_ID",targetFieldId,9);
	}

	/**
	 * Joins from Zia_Prediction_Model, as the base table, to this table. ZIA_PREDICTION_MODEL_ID
	 * is matched to CSV_PREDICTION_MODEL_ID, and the two column arrays pair up by index.
	 */
	public static  Join getCsvPredictionModelIdJoin(int jointype)
	{
		String[] sourceColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
		String[] referredColumns = new String[]{"CSV_PREDICTION_MODEL_ID"};
		return new Join("Zia_Prediction_Model","CSV_Prediction_Model",sourceColumns,referredColumns,jointype);
	}

	/**
	 * Has the same column pairing with the sides swapped, so this table is the base and
	 * Zia_Prediction_Model is the joined table.
	 */
	public static  Join getReversedCsvPredictionModelIdJoin(int jointype)
	{
		String[] refColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
		String[] baseColumns = new String[]{"CSV_PREDICTION_MODEL_ID"};
		return new Join("CSV_Prediction_Model","Zia_Prediction_Model",baseColumns,refColumns,jointype);
	}

	/**
	 * A null or empty alias falls back to the plain table name. baseAlias applies to
	 * Zia_Prediction_Model and refAlias applies to this table.
	 */
	public static  Join getCsvPredictionModelIdJoin(int jointype,String baseAlias,String refAlias)
	{
		String[] sourceColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
		String[] referredColumns = new String[]{"CSV_PREDICTION_MODEL_ID"};
		Table baseTable = (baseAlias == null || baseAlias.isEmpty())?new Table("Zia_Prediction_Model"):new Table("Zia_Prediction_Model",baseAlias);
		Table refTable = (refAlias == null ||refAlias.isEmpty())?new Table("CSV_Prediction_Model"):new Table("CSV_Prediction_Model",refAlias);
		return new Join(baseTable,refTable,sourceColumns,referredColumns,jointype);
	}

	/**
	 * In the reversed form baseAlias names this table and refAlias names Zia_Prediction_Model, the
	 * opposite of the non-reversed overload.
	 */
	public static  Join getReversedCsvPredictionModelIdJoin(int jointype,String baseAlias,String refAlias)
	{
		String[] refColumns = new String[]{"ZIA_PREDICTION_MODEL_ID"};
		String[] baseColumns = new String[]{"CSV_PREDICTION_MODEL_ID"};
		Table refTable = (refAlias == null ||refAlias.isEmpty())?new Table("Zia_Prediction_Model"):new Table("Zia_Prediction_Model",refAlias);
		Table baseTable = (baseAlias == null ||baseAlias.isEmpty())?new Table("CSV_Prediction_Model"):new Table("CSV_Prediction_Model",baseAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

	/**
	 * Joins from Zia_Prediction_Field to this table, matching ZIA_PREDICTION_FIELD_ID to
	 * TARGET_FIELD_ID, just as getCsvPredictionModelIdJoin does for the other reference.
	 */
	public static  Join getTargetFieldIdJoin(int jointype)
	{
		String[] sourceColumns = new String[]{"ZIA_PREDICTION_FIELD_ID"};
		String[] referredColumns = new String[]{"TARGET_FIELD_ID"};
		return new Join("Zia_Prediction_Field","CSV_Prediction_Model",sourceColumns,referredColumns,jointype);
	}

	public static  Join getReversedTargetFieldIdJoin(int jointype)
	{
		String[] refColumns = new String[]{"ZIA_PREDICTION_FIELD_ID"};
		String[] baseColumns = new String[]{"TARGET_FIELD_ID"};
		return new Join("CSV_Prediction_Model","Zia_Prediction_Field",baseColumns,refColumns,jointype);
	}

	/**
	 * As in the other aliased joins, a null or empty alias uses the bare table name. Here
	 * baseAlias applies to Zia_Prediction_Field.
	 */
	public static  Join getTargetFieldIdJoin(int jointype,String baseAlias,String refAlias)
	{
		String[] sourceColumns = new String[]{"ZIA_PREDICTION_FIELD_ID"};
		String[] referredColumns = new String[]{"TARGET_FIELD_ID"};
		Table baseTable = (baseAlias == null || baseAlias.isEmpty())?new Table("Zia_Prediction_Field"):new Table("Zia_Prediction_Field",baseAlias);
		Table refTable = (refAlias == null ||refAlias.isEmpty())?new Table("CSV_Prediction_Model"):new Table("CSV_Prediction_Model",refAlias);
		return new Join(baseTable,refTable,sourceColumns,referredColumns,jointype);
	}

	/**
	 * baseAlias names this table and refAlias names Zia_Prediction_Field, mirroring
	 * getReversedCsvPredictionModelIdJoin.
	 */
	public static  Join getReversedTargetFieldIdJoin(int jointype,String baseAlias,String refAlias)
	{
		String[] refColumns = new String[]{"ZIA_PREDICTION_FIELD_ID"};
		String[] baseColumns = new String[]{"TARGET_FIELD_ID"};
		Table refTable = (refAlias == null ||refAlias.isEmpty())?new Table("Zia_Prediction_Field"):new Table("Zia_Prediction_Field",refAlias);
		Table baseTable = (baseAlias == null ||baseAlias.isEmpty())?new Table("CSV_Prediction_Model"):new Table("CSV_Prediction_Model",baseAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,jointype);
	}

}
