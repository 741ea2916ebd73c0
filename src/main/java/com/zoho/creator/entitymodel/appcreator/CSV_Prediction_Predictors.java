/*
 * Maps one row of the CSV_Prediction_Predictors table to an in-memory entity that lives in an
 * EntityDataSet. Each row is keyed by a model id and a predictor sequence number. Column values
 * come in through the setters, through update from a persistence Row or EntityRow, or through
 * readExternal. They go out through get, getRowWithPK, toString and writeExternal. Once the values
 * are loaded, updateRelations uses the owning data set to find the parent model entity and the
 * referenced prediction-field entity, then links both. Static helpers build in-memory
 * BeanPredicate filters, which evaluate answers per column and operator code, and build Join
 * objects for database queries.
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

public class CSV_Prediction_Predictors implements Entity,Externalizable
{
	/**
	 * Fixed serialization id; it must stay the same for bytes written by writeExternal to be read
	 * back into this class under Java serialization.
	 */
	static final long serialVersionUID = 870289050L;
	/**
	 * Cached hash of the key fields; -1 means it has not been computed yet (see hashCode).
	 */
	private int hashCode = -1;
	/**
	 * Owning data set, used by updateRelations to resolve referenced entities. writeExternal does
	 * not write it, so a deserialized entity has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, required because Externalizable deserialization creates the
	 * instance with it before calling readExternal.
	 */
	public CSV_Prediction_Predictors()
	{
		hashCode = -1;
	}

	/**
	 * Leaves all four columns null; they are filled later by the setters or an update call.
	 */
	public CSV_Prediction_Predictors(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the four column values from other, but not its bean links. The copy therefore belongs
	 * only to the given parentDataSet and needs updateRelations to be linked again.
	 */
	public CSV_Prediction_Predictors(EntityDataSet parentDataSet, CSV_Prediction_Predictors other)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.csvPredictionModelId = other.getCsvPredictionModelId();
		this.predictorFieldSeqNumber = other.getPredictorFieldSeqNumber();
		this.csvColumnNumber = other.getCsvColumnNumber();
		this.predictorFieldId = other.getPredictorFieldId();
	}

	/**
	 * Identity of a row, holding the two key values as final primitives with the hash computed
	 * once in the constructor. Equal keys always give the same hash, even if an entity's own
	 * fields change later.
	 */
	public static class CSVPredictionPredictorsEntityKey implements Entity.EntityKey
	{
		private final int hashcode;
		private final long csvPredictionModelId;
		private final int predictorFieldSeqNumber;
		
		/**
		 * Takes the key values in pkColumns order, a Long then an Integer. A wrong count throws
		 * RuntimeException, a value of another type throws ClassCastException, and a null throws
		 * NullPointerException when unboxed.
		 */
		protected CSVPredictionPredictorsEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			csvPredictionModelId = (Long)pkColArray[0];
			predictorFieldSeqNumber = (Integer)pkColArray[1];
			// Same formula as the entity's hashCode: start at -1 and add each part's hash. Model
			// id 5 and sequence 2 give -1 + 5 + 2 = 6.
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode( csvPredictionModelId);
			hashValue = hashValue + Integer.hashCode( predictorFieldSeqNumber);
			hashcode = hashValue;
		}

		
		/**
		 * Typed form of the varargs constructor; the hash is built the same way, so both
		 * constructors yield equal keys with equal hashes for the same pair.
		 */
		public CSVPredictionPredictorsEntityKey(long csvPredictionModelId, int predictorFieldSeqNumber)
		{
			this.csvPredictionModelId = csvPredictionModelId;
			this.predictorFieldSeqNumber = predictorFieldSeqNumber;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode( csvPredictionModelId);
			hashValue = hashValue + Integer.hashCode( predictorFieldSeqNumber);
			hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both primitive values match. An object of any other type
		 * never matches, even if it carries the same numbers.
		 */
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
			if(!(object instanceof CSVPredictionPredictorsEntityKey))
			{
				return false;
			}				
			CSVPredictionPredictorsEntityKey passedEntityKey = (CSVPredictionPredictorsEntityKey) object;
			if( csvPredictionModelId != passedEntityKey.csvPredictionModelId )
			{
				return false;
			}
			if( predictorFieldSeqNumber != passedEntityKey.predictorFieldSeqNumber )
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
		
		/**
		 * Renders as [modelId,seq], for example [5,2].
		 */
		@Override
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(csvPredictionModelId);
			sb.append(comma);
			sb.append(predictorFieldSeqNumber);
			sb.append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * Clones this entity into another data set; see the copy constructor for what is carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new CSV_Prediction_Predictors(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "CSV_Prediction_Predictors";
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
	 * Passes the boxed fields through an Object array into the varargs key constructor. Both key
	 * fields must therefore be set, because a null one makes that constructor throw.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		Object pkValues[] = new Object[2];
		pkValues[0] = csvPredictionModelId;
		pkValues[1] = predictorFieldSeqNumber;
		return new CSV_Prediction_Predictors.CSVPredictionPredictorsEntityKey(pkValues);
	}

	/**
	 * Builds a Row carrying only the two key columns, enough to identify the record; the other two
	 * columns stay unset.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("CSV_Prediction_Predictors");
		row.set("CSV_PREDICTION_MODEL_ID", csvPredictionModelId);
		row.set("PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber);
		return row;
	}

	/**
	 * Adds one condition per key column with this entity's value and combines them with and, so
	 * only the row with this exact pair matches. The pkPredicates array is not used in building
	 * the result.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate pkPredicates[] = new Predicate[2];
		Column CSV_PREDICTION_MODEL_IDColumn = new Column("CSV_Prediction_Predictors", "CSV_PREDICTION_MODEL_ID");
		pkCriteria = new Criteria(CSV_PREDICTION_MODEL_IDColumn, csvPredictionModelId, 0);
		Column PREDICTOR_FIELD_SEQ_NUMBERColumn = new Column("CSV_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER");
		pkCriteria = pkCriteria.and(new Criteria(PREDICTOR_FIELD_SEQ_NUMBERColumn, predictorFieldSeqNumber, 0));
		return pkCriteria;
	}

	/**
	 * Key column names in key order; getPrimaryKey and the varargs key constructor follow the same
	 * order.
	 */
	private static String pkColumns[] = {"CSV_PREDICTION_MODEL_ID" , "PREDICTOR_FIELD_SEQ_NUMBER" };
	private Long csvPredictionModelId;
	private Integer predictorFieldSeqNumber;
	private Integer csvColumnNumber;
	private Long predictorFieldId;
	/**
	 * Parent model entity, set by updateRelations when the data set holds one matching
	 * csvPredictionModelId.
	 */
	private CSV_Prediction_Model csvPredictionModelIdBean;
	/**
	 * Referenced prediction-field entity, set by updateRelations when the data set holds one
	 * matching predictorFieldId.
	 */
	private Zia_Prediction_Field predictorFieldIdBean;
	
	/**
	 * Returns the shared static array itself, so a caller writing into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True when every given name is a key column, not when all key columns are given.
	 * isPrimaryKey("CSV_PREDICTION_MODEL_ID") is true, isPrimaryKey("CSV_COLUMN_NUMBER") is false,
	 * and a call with no names is true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i< keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Names must match the upper-case column names exactly. An unknown name returns null, which
	 * looks the same as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("CSV_PREDICTION_MODEL_ID".equals(columnName))
		{
			return getCsvPredictionModelId();
		}
		if("PREDICTOR_FIELD_SEQ_NUMBER".equals(columnName))
		{
			return getPredictorFieldSeqNumber();
		}
		if("CSV_COLUMN_NUMBER".equals(columnName))
		{
			return getCsvColumnNumber();
		}
		if("PREDICTOR_FIELD_ID".equals(columnName))
		{
			return getPredictorFieldId();
		}
		return null;
	}

	/**
	 * Setters do not clear the cached hash, so changing a key field after hashCode has been called
	 * leaves the cached value in place.
	 */
	public void setCsvPredictionModelId(Long csvPredictionModelId)
	{
		this.csvPredictionModelId = csvPredictionModelId;
	}
	
	public Long getCsvPredictionModelId()
	{
		return csvPredictionModelId; 
	}

	public void setPredictorFieldSeqNumber(Integer predictorFieldSeqNumber)
	{
		this.predictorFieldSeqNumber = predictorFieldSeqNumber;
	}
	
	public Integer getPredictorFieldSeqNumber()
	{
		return predictorFieldSeqNumber; 
	}

	public void setCsvColumnNumber(Integer csvColumnNumber)
	{
		this.csvColumnNumber = csvColumnNumber;
	}
	
	public Integer getCsvColumnNumber()
	{
		return csvColumnNumber; 
	}

	public void setPredictorFieldId(Long predictorFieldId)
	{
		this.predictorFieldId = predictorFieldId;
	}
	
	public Long getPredictorFieldId()
	{
		return predictorFieldId; 
	}

	public void setCsvPredictionModelIdBean(CSV_Prediction_Model csvPredictionModelIdBean)
	{
		this.csvPredictionModelIdBean = csvPredictionModelIdBean;
	}

	public CSV_Prediction_Model getCsvPredictionModelIdBean()
	{
		return this.csvPredictionModelIdBean; 
	}

	public void setPredictorFieldIdBean(Zia_Prediction_Field predictorFieldIdBean)
	{
		this.predictorFieldIdBean = predictorFieldIdBean;
	}

	public Zia_Prediction_Field getPredictorFieldIdBean()
	{
		return this.predictorFieldIdBean; 
	}


	/**
	 * Builds an in-memory filter that holds only when both the model id and the sequence number
	 * equal the given values. It combines the two equality factories with allPredicate.
	 */
	public static Predicate getPKPredicate(  Long   csvPredictionModelId,  Integer   predictorFieldSeqNumber )
	{
		return PredicateUtils.allPredicate(new Predicate[]{csvPredictionModelIdEqual(csvPredictionModelId) , predictorFieldSeqNumberEqual(predictorFieldSeqNumber) });
	}

	/**
	 * A null row is ignored. If the row's original table name differs from this table,
	 * IllegalArgumentException is thrown. Otherwise all four columns are overwritten, with null
	 * wherever the row has no value, and each value must already be a Long or Integer as cast.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		else
		{
			setCsvPredictionModelId((Long)row.get("CSV_PREDICTION_MODEL_ID"));
			setPredictorFieldSeqNumber((Integer)row.get("PREDICTOR_FIELD_SEQ_NUMBER"));
			setCsvColumnNumber((Integer)row.get("CSV_COLUMN_NUMBER"));
			setPredictorFieldId((Long)row.get("PREDICTOR_FIELD_ID"));

		}
	}

	/**
	 * Reads by position in the order model id, sequence number, column number, field id, the same
	 * order used by get and toString.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null )
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			else 
			{
				// A fully populated row replaces all four fields. Otherwise only the present
				// columns are copied and the others keep their current values, so a partial row
				// patches the entity.
				if(row.allColumnValuesPresent())	
				{
					setCsvPredictionModelId((Long)row.get(0));
					setPredictorFieldSeqNumber((Integer)row.get(1));
					setCsvColumnNumber((Integer)row.get(2));
					setPredictorFieldId((Long)row.get(3));

				}
				else
				{
					if(row.isColumnValuePresent(0))
					{
						setCsvPredictionModelId((Long)row.get(0));
					}
					if(row.isColumnValuePresent(1))
					{
						setPredictorFieldSeqNumber((Integer)row.get(1));
					}
					if(row.isColumnValuePresent(2))
					{
						setCsvColumnNumber((Integer)row.get(2));
					}
					if(row.isColumnValuePresent(3))
					{
						setPredictorFieldId((Long)row.get(3));
					}
				}
			}
		}
	}

	/**
	 * Must run after the column values are loaded, and with parentDataSet set whenever a foreign
	 * key is non-null. When a referenced entity is not found, the matching bean field keeps
	 * whatever it held before.
	 */
	public void updateRelations()
	{
		CSV_Prediction_Model csvPredictionPredictorsFk1Entity = null;
		if(csvPredictionModelId != null)
		{
			// When CSV_PREDICTION_MODEL_ID is a key column of the model table, the lookup goes
			// through an entity key. Otherwise it falls back to an equality predicate over that
			// table.
			if(CSV_Prediction_Model.isPrimaryKey("CSV_PREDICTION_MODEL_ID"))
			{
				CSV_Prediction_Model.CSVPredictionModelEntityKey key = new CSV_Prediction_Model.CSVPredictionModelEntityKey(csvPredictionModelId);
				csvPredictionPredictorsFk1Entity = (CSV_Prediction_Model) parentDataSet.getEntity("CSV_Prediction_Model", key);
			}
			else
			{
				BeanPredicate csvPredictionPredictorsFk1Predicate = CSV_Prediction_Model.csvPredictionModelIdEqual(csvPredictionModelId);
				csvPredictionPredictorsFk1Entity = (CSV_Prediction_Model) parentDataSet.getEntity(csvPredictionPredictorsFk1Predicate);
			}
		}
		if(csvPredictionPredictorsFk1Entity != null)
		{
			setCsvPredictionModelIdBean(csvPredictionPredictorsFk1Entity);
			// Registers this entity against its parent under the foreign key column name in the
			// data set's relation index.
			parentDataSet.updateRelationIndex(csvPredictionPredictorsFk1Entity, this, "CSV_PREDICTION_MODEL_ID");
		}
		Zia_Prediction_Field csvPredictionPredictorsFk2Entity = null;
		if(predictorFieldId != null)
		{
			// Same two-way choice for the prediction-field reference, built on the referenced
			// table's id column instead.
			if(Zia_Prediction_Field.isPrimaryKey("ZIA_PREDICTION_FIELD_ID"))
			{
				Zia_Prediction_Field.ZiaPredictionFieldEntityKey key = new Zia_Prediction_Field.ZiaPredictionFieldEntityKey(predictorFieldId);
				csvPredictionPredictorsFk2Entity = (Zia_Prediction_Field) parentDataSet.getEntity("Zia_Prediction_Field", key);
			}
			else
			{
				BeanPredicate csvPredictionPredictorsFk2Predicate = Zia_Prediction_Field.ziaPredictionFieldIdEqual(predictorFieldId);
				csvPredictionPredictorsFk2Entity = (Zia_Prediction_Field) parentDataSet.getEntity(csvPredictionPredictorsFk2Predicate);
			}
		}
		if(csvPredictionPredictorsFk2Entity != null)
		{
			setPredictorFieldIdBean(csvPredictionPredictorsFk2Entity);
			parentDataSet.updateRelationIndex(csvPredictionPredictorsFk2Entity, this, "PREDICTOR_FIELD_ID");
		}
	}

	/**
	 * Answers a single column test in memory. Operator codes follow the factories below: 0 equal,
	 * 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in. Any other code, or an
	 * unknown column, falls out of the switches and returns false. Ordering operators cast value
	 * to the column's type, so a value of another type throws ClassCastException. Codes 8 and 9
	 * expect a Collection.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if ("CSV_PREDICTION_MODEL_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:	
					// Equality and inequality pass value uncast, so a mismatched type does not
					// throw here and the comparison is left to BeanPredicateUtil.
					return BeanPredicateUtil.equal(getCsvPredictionModelId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCsvPredictionModelId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCsvPredictionModelId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCsvPredictionModelId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCsvPredictionModelId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCsvPredictionModelId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getCsvPredictionModelId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCsvPredictionModelId(),(Collection) value);
			}
		}
		if ("PREDICTOR_FIELD_SEQ_NUMBER".equals(columnName))
		{
			switch (operator)
			{
				case 0:	
					return BeanPredicateUtil.equal(getPredictorFieldSeqNumber(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getPredictorFieldSeqNumber(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPredictorFieldSeqNumber(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPredictorFieldSeqNumber(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPredictorFieldSeqNumber(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getPredictorFieldSeqNumber(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getPredictorFieldSeqNumber(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPredictorFieldSeqNumber(),(Collection) value);
			}
		}
		if ("CSV_COLUMN_NUMBER".equals(columnName))
		{
			switch (operator)
			{
				case 0:	
					return BeanPredicateUtil.equal(getCsvColumnNumber(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCsvColumnNumber(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCsvColumnNumber(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCsvColumnNumber(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCsvColumnNumber(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getCsvColumnNumber(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getCsvColumnNumber(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getCsvColumnNumber(),(Collection) value);
			}
		}
		if ("PREDICTOR_FIELD_ID".equals(columnName))
		{
			switch (operator)
			{
				case 0:	
					return BeanPredicateUtil.equal(getPredictorFieldId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getPredictorFieldId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getPredictorFieldId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getPredictorFieldId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getPredictorFieldId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getPredictorFieldId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getPredictorFieldId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getPredictorFieldId(),(Collection) value);
			}
		}
		return false;
	}
	/**
	 * Equal when both key columns match, with null matching only null. The two non-key columns and
	 * the bean links are ignored, which keeps equals consistent with hashCode.
	 */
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
		if(!(object instanceof CSV_Prediction_Predictors))
		{
			return false;
		}
		CSV_Prediction_Predictors passedCSV_Prediction_Predictors = (CSV_Prediction_Predictors) object;
		// Null checks come first so that a null key field on either side is compared by presence
		// rather than through equals.
		boolean isPassedCsvPredictionModelIdNull = (passedCSV_Prediction_Predictors.getCsvPredictionModelId() == null); 
		boolean isThisCsvPredictionModelIdNull = (csvPredictionModelId == null);
		if(isPassedCsvPredictionModelIdNull || isThisCsvPredictionModelIdNull)
		{
			if(isPassedCsvPredictionModelIdNull != isThisCsvPredictionModelIdNull)
			{
				return false;
			}
		}
		else if(!(passedCSV_Prediction_Predictors.getCsvPredictionModelId().equals(csvPredictionModelId)))
		{
			return false;
		}
		boolean isPassedPredictorFieldSeqNumberNull = (passedCSV_Prediction_Predictors.getPredictorFieldSeqNumber() == null); 
		boolean isThisPredictorFieldSeqNumberNull = (predictorFieldSeqNumber == null);
		if(isPassedPredictorFieldSeqNumberNull || isThisPredictorFieldSeqNumberNull)
		{
			if(isPassedPredictorFieldSeqNumberNull != isThisPredictorFieldSeqNumberNull)
			{
				return false;
			}
		}
		else if(!(passedCSV_Prediction_Predictors.getPredictorFieldSeqNumber().equals(predictorFieldSeqNumber)))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// Computed on the first call and then cached: -1 plus the hash of each non-null key field.
		// Model id 5 and sequence 2 give 6, the same value as the matching entity key. If the sum
		// is exactly -1 it is recomputed on each call, yielding the same result.
		if(hashCode == -1)
		{
			if( csvPredictionModelId != null )
			{
				hashCode =  hashCode + (csvPredictionModelId.hashCode());
			}
			if( predictorFieldSeqNumber != null )
			{
				hashCode =  hashCode + (predictorFieldSeqNumber.hashCode());
			}
		}
		return hashCode;
	}

	@Override
	public String toString()
	{
		// Example output:
		// CSV_Prediction_Predictors={CSV_PREDICTION_MODEL_ID=5,PREDICTOR_FIELD_SEQ_NUMBER=2,CSV_COLUMN_NUMBER=3,PREDICTOR_FIELD_ID=null},
		// with null printed for unset fields.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("CSV_PREDICTION_MODEL_ID");
		sb.append(equal);
		sb.append(getCsvPredictionModelId());
		sb.append(comma);
		sb.append("PREDICTOR_FIELD_SEQ_NUMBER");
		sb.append(equal);
		sb.append(getPredictorFieldSeqNumber());
		sb.append(comma);
		sb.append("CSV_COLUMN_NUMBER");
		sb.append(equal);
		sb.append(getCsvColumnNumber());
		sb.append(comma);
		sb.append("PREDICTOR_FIELD_ID");
		sb.append(equal);
		sb.append(getPredictorFieldId());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the four columns in a fixed order, which readExternal must read back in the same
	 * order. The data set, the bean links and the cached hash are not written. After its marker, a
	 * Long column takes eight bytes and an Integer column four.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Each field is preceded by a marker byte: 112 ('p') for null, 115 ('s') when a value follows
		if(csvPredictionModelId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(csvPredictionModelId);
		}
		if(predictorFieldSeqNumber == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(predictorFieldSeqNumber);
		}
		if(csvColumnNumber == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeInt(csvColumnNumber);
		}
		if(predictorFieldId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(predictorFieldId);
		}

	}

	/**
	 * Reads markers and values in the order writeExternal wrote them, and treats any marker other
	 * than 112 as meaning a value follows. When the marker is 112 the field is left untouched,
	 * which on an instance made by the no-argument constructor means null.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
			byte csvPredictionModelIdFlag = in.readByte();
			if(csvPredictionModelIdFlag != 112)
			{
				csvPredictionModelId = in.readLong();
			}
			byte predictorFieldSeqNumberFlag = in.readByte();
			if(predictorFieldSeqNumberFlag != 112)
			{
				predictorFieldSeqNumber = in.readInt();
			}
			byte csvColumnNumberFlag = in.readByte();
			if(csvColumnNumberFlag != 112)
			{
				csvColumnNumber = in.readInt();
			}
			byte predictorFieldIdFlag = in.readByte();
			if(predictorFieldIdFlag != 112)
			{
				predictorFieldId = in.readLong();
			}

	}
	/**
	 * Each factory below wraps this table, one column, a value and an operator code into a
	 * BeanPredicate. The codes match those evaluate dispatches on, and the In and NotIn forms take
	 * a List of values.
	 */
	public static BeanPredicate csvPredictionModelIdEqual(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_PREDICTION_MODEL_ID", csvPredictionModelId , 0);
	}
	
	public static BeanPredicate csvPredictionModelIdGreaterThanOrEqual(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_PREDICTION_MODEL_ID", csvPredictionModelId , 4);
	}
	
	public static BeanPredicate csvPredictionModelIdGreaterThan(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_PREDICTION_MODEL_ID", csvPredictionModelId , 5);
	}
	
	public static BeanPredicate csvPredictionModelIdIn(List<Long> csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_PREDICTION_MODEL_ID", csvPredictionModelId , 8);
	}
	
	public static BeanPredicate csvPredictionModelIdLessThanOrEqual(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_PREDICTION_MODEL_ID", csvPredictionModelId , 6);
	}
	
	public static BeanPredicate csvPredictionModelIdLessThan(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_PREDICTION_MODEL_ID", csvPredictionModelId , 7);
	}
	
	public static BeanPredicate csvPredictionModelIdNotEqual(Long csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_PREDICTION_MODEL_ID", csvPredictionModelId , 1);
	}
	
	public static BeanPredicate csvPredictionModelIdNotIn(List<Long> csvPredictionModelId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_PREDICTION_MODEL_ID", csvPredictionModelId , 9);
	}
	/**
	 * Same set of factories for the sequence number column, taking Integer values.
	 */
	public static BeanPredicate predictorFieldSeqNumberEqual(Integer predictorFieldSeqNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber , 0);
	}
	
	public static BeanPredicate predictorFieldSeqNumberGreaterThanOrEqual(Integer predictorFieldSeqNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber , 4);
	}
	
	public static BeanPredicate predictorFieldSeqNumberGreaterThan(Integer predictorFieldSeqNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber , 5);
	}
	
	public static BeanPredicate predictorFieldSeqNumberIn(List<Integer> predictorFieldSeqNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber , 8);
	}
	
	public static BeanPredicate predictorFieldSeqNumberLessThanOrEqual(Integer predictorFieldSeqNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber , 6);
	}
	
	public static BeanPredicate predictorFieldSeqNumberLessThan(Integer predictorFieldSeqNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber , 7);
	}
	
	public static BeanPredicate predictorFieldSeqNumberNotEqual(Integer predictorFieldSeqNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber , 1);
	}
	
	public static BeanPredicate predictorFieldSeqNumberNotIn(List<Integer> predictorFieldSeqNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_SEQ_NUMBER", predictorFieldSeqNumber , 9);
	}
	/**
	 * Same set of factories for the non-key CSV column number, taking Integer values.
	 */
	public static BeanPredicate csvColumnNumberEqual(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_COLUMN_NUMBER", csvColumnNumber , 0);
	}
	
	public static BeanPredicate csvColumnNumberGreaterThanOrEqual(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_COLUMN_NUMBER", csvColumnNumber , 4);
	}
	
	public static BeanPredicate csvColumnNumberGreaterThan(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_COLUMN_NUMBER", csvColumnNumber , 5);
	}
	
	public static BeanPredicate csvColumnNumberIn(List<Integer> csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_COLUMN_NUMBER", csvColumnNumber , 8);
	}
	
	public static BeanPredicate csvColumnNumberLessThanOrEqual(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_COLUMN_NUMBER", csvColumnNumber , 6);
	}
	
	public static BeanPredicate csvColumnNumberLessThan(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_COLUMN_NUMBER", csvColumnNumber , 7);
	}
	
	public static BeanPredicate csvColumnNumberNotEqual(Integer csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_COLUMN_NUMBER", csvColumnNumber , 1);
	}
	
	public static BeanPredicate csvColumnNumberNotIn(List<Integer> csvColumnNumber)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "CSV_COLUMN_NUMBER", csvColumnNumber , 9);
	}
	/**
	 * Same set of factories for the predictor field reference, taking Long values.
	 */
	public static BeanPredicate predictorFieldIdEqual(Long predictorFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_ID", predictorFieldId , 0);
	}
	
	public static BeanPredicate predictorFieldIdGreaterThanOrEqual(Long predictorFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_ID", predictorFieldId , 4);
	}
	
	public static BeanPredicate predictorFieldIdGreaterThan(Long predictorFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_ID", predictorFieldId , 5);
	}
	
	public static BeanPredicate predictorFieldIdIn(List<Long> predictorFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_ID", predictorFieldId , 8);
	}
	
	public static BeanPredicate predictorFieldIdLessThanOrEqual(Long predictorFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_ID", predictorFieldId , 6);
	}
	
	public static BeanPredicate predictorFieldIdLessThan(Long predictorFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_ID", predictorFieldId , 7);
	}
	
	public static BeanPredicate predictorFieldIdNotEqual(Long predictorFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_ID", predictorFieldId , 1);
	}
	
	public static BeanPredicate predictorFieldIdNotIn(List<Long> predictorFieldId)
	{
		return new BeanPredicate("CSV_Prediction_Predictors", "PREDICTOR_FIELD_ID", predictorFieldId , 9);
	}

	/**
	 * Uses the model table as base and this table as reference, matching CSV_PREDICTION_MODEL_ID
	 * on both sides; joinType is passed to Join unchanged.
	 */
	public static Join getCsvPredictionModelIdJoin(int joinType)
	{
		String baseCols[] = { "CSV_PREDICTION_MODEL_ID"};
		String refCols[] = { "CSV_PREDICTION_MODEL_ID"};
		return new Join( "CSV_Prediction_Model" , "CSV_Prediction_Predictors" ,baseCols, refCols, joinType); 
	}

	/**
	 * Same columns with the tables swapped, so this table becomes the base side.
	 */
	public static Join getReversedCsvPredictionModelIdJoin(int joinType)
	{
		String refCols[] = { "CSV_PREDICTION_MODEL_ID"};
		String baseCols[] = { "CSV_PREDICTION_MODEL_ID"};
		return new Join("CSV_Prediction_Predictors" ,  "CSV_Prediction_Model"  ,baseCols, refCols, joinType); 
	}
	/**
	 * Matches the prediction-field table's id column to this table's PREDICTOR_FIELD_ID, so base
	 * and reference column names differ here.
	 */
	public static Join getPredictorFieldIdJoin(int joinType)
	{
		String baseCols[] = { "ZIA_PREDICTION_FIELD_ID"};
		String refCols[] = { "PREDICTOR_FIELD_ID"};
		return new Join( "Zia_Prediction_Field" , "CSV_Prediction_Predictors" ,baseCols, refCols, joinType); 
	}

	/**
	 * Swapped form: this table's PREDICTOR_FIELD_ID becomes the base column and the
	 * prediction-field id the reference column.
	 */
	public static Join getReversedPredictorFieldIdJoin(int joinType)
	{
		String refCols[] = { "ZIA_PREDICTION_FIELD_ID"};
		String baseCols[] = { "PREDICTOR_FIELD_ID"};
		return new Join("CSV_Prediction_Predictors" ,  "Zia_Prediction_Field"  ,baseCols, refCols, joinType); 
	}

	/**
	 * Same join as the one-argument form, but each side takes its alias when a non-empty one is
	 * given; null or empty leaves that table unaliased. Here baseTableAlias applies to the model
	 * table.
	 */
	public static Join getCsvPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseCols[] = { "CSV_PREDICTION_MODEL_ID"};
		String refCols[] = { "CSV_PREDICTION_MODEL_ID"};
		Table baseTable = ((baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table( "CSV_Prediction_Model",baseTableAlias ) : new Table("CSV_Prediction_Model") );
		Table refTable = ((refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table( "CSV_Prediction_Predictors",refTableAlias ) : new Table("CSV_Prediction_Predictors") );
		return new Join(baseTable, refTable ,baseCols, refCols, joinType);
	}
	
	/**
	 * In the swapped form, baseTableAlias names this table and refTableAlias names the model
	 * table.
	 */
	public static Join getReversedCsvPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refCols[] = { "CSV_PREDICTION_MODEL_ID"};
		String baseCols[] = { "CSV_PREDICTION_MODEL_ID"};
		Table refTable = ((refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table( "CSV_Prediction_Model",refTableAlias ) : new Table("CSV_Prediction_Model") );
		Table baseTable = ((baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table( "CSV_Prediction_Predictors",baseTableAlias ) : new Table("CSV_Prediction_Predictors") );
		return new Join(baseTable, refTable ,baseCols, refCols, joinType);
	}
	/**
	 * Aliased form of the prediction-field join; baseTableAlias applies to the prediction-field
	 * table and refTableAlias to this table.
	 */
	public static Join getPredictorFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String baseCols[] = { "ZIA_PREDICTION_FIELD_ID"};
		String refCols[] = { "PREDICTOR_FIELD_ID"};
		Table baseTable = ((baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table( "Zia_Prediction_Field",baseTableAlias ) : new Table("Zia_Prediction_Field") );
		Table refTable = ((refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table( "CSV_Prediction_Predictors",refTableAlias ) : new Table("CSV_Prediction_Predictors") );
		return new Join(baseTable, refTable ,baseCols, refCols, joinType);
	}
	
	/**
	 * Swapped aliased form: baseTableAlias applies to this table and refTableAlias to the
	 * prediction-field table.
	 */
	public static Join getReversedPredictorFieldIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String refCols[] = { "ZIA_PREDICTION_FIELD_ID"};
		String baseCols[] = { "PREDICTOR_FIELD_ID"};
		Table refTable = ((refTableAlias!=null && !refTableAlias.isEmpty()) ? new Table( "Zia_Prediction_Field",refTableAlias ) : new Table("Zia_Prediction_Field") );
		Table baseTable = ((baseTableAlias!=null && !baseTableAlias.isEmpty()) ? new Table( "CSV_Prediction_Predictors",baseTableAlias ) : new Table("CSV_Prediction_Predictors") );
		return new Join(baseTable, refTable ,baseCols, refCols, joinType);
	}
}
