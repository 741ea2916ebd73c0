/*
 * Maps one row of the Zia_Prediction_Model_Versions table onto a mutable object holding ten column
 * values, and lets the row be read, written, compared and searched without a database round trip.
 * Values come in through the setters, through the two update methods (from a persistence Row or an
 * EntityRow) or through readExternal. They go out through the getters, get, toString and
 * writeExternal. The owning EntityDataSet, set at construction or later, is what updateRelations
 * uses to find the Zia_Models entity that ZIA_PREDICTION_MODEL_ID points to. Identity, the hash
 * code and the nested key all rest on ZIA_PREDICTION_MODEL_VERSION_ID alone. The static factories
 * build BeanPredicate filters and Join objects whose operator codes match the ones evaluate
 * dispatches on.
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
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

/**
 * The entity for the table Zia_Prediction_Model_Versions.
 */

@SuppressWarnings({"serial", "unused"})
public class Zia_Prediction_Model_Versions implements Entity, Externalizable
{
	static final long serialVersionUID = 1328389824L;
	
	// Cached hash value, where -1 means "not computed yet". Every constructor sets it back to -1,
	// so a copy never inherits the cache of its source.
	private int hashCode = -1;
	
	// Owning data set. updateRelations looks up the referenced Zia_Models entity here and records
	// the link in it, so this must be set before that method runs. It is not serialized, so a
	// deserialized instance has none until setParentDataSet is called.
	private EntityDataSet parentDataSet;
	
	// Public no-argument constructor, which Externalizable needs so that deserialization can
	// create an empty instance before readExternal fills its fields. All columns start as null.
	public Zia_Prediction_Model_Versions()
	{
		hashCode = -1;
	}
	
	// Creates an empty entity already bound to a data set. Its column values are filled later
	// through the setters or the update methods.
	public Zia_Prediction_Model_Versions(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	// Copy constructor used by getCopy. It copies the ten column values field by field and binds
	// the copy to the given data set. The Timestamp objects are mutable and are shared with the
	// source, not cloned. The related Zia_Models bean is not copied, so the copy has no link until
	// updateRelations runs against its new data set.
	public Zia_Prediction_Model_Versions(EntityDataSet parentDataSet, Zia_Prediction_Model_Versions e)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.ziaPredictionModelVersionId = e.getZiaPredictionModelVersionId();
		this.ziaPredictionModelId = e.getZiaPredictionModelId();
		this.versionNumber = e.getVersionNumber();
		this.mlModelId = e.getMlModelId();
		this.mlBlockId = e.getMlBlockId();
		this.trainedDataCount = e.getTrainedDataCount();
		this.dataTags = e.getDataTags();
		this.hyperParameters = e.getHyperParameters();
		this.creationTime = e.getCreationTime();
		this.updatedTime = e.getUpdatedTime();
	}

	// Immutable key built from the primary key column alone. Two entities with the same version id
	// give equal keys, which lets a data set index and find entities without comparing every
	// column.
	public static class ZiaPredictionModelVersionsEntityKey implements EntityKey
	{
		private final int hashCode;
		/**
		 * Held as a primitive, so a key can never carry a null id.
		 */
		private final long ziaPredictionModelVersionId;
		public ZiaPredictionModelVersionsEntityKey(long ziaPredictionModelVersionId)
		{
			this.ziaPredictionModelVersionId = ziaPredictionModelVersionId;
			// The hash is computed once here, and the key cannot change after construction, so the
			// cached value always stays in step with equals.
			hashCode = Long.hashCode(ziaPredictionModelVersionId);
		}
		
		public boolean equals(Object object)
		{
			if(this == object)
				return true;
			// Uses getClass rather than instanceof, so an instance of a subclass is never equal to
			// a key of this exact class.
			if(object == null || getClass() != object.getClass())
				return false;
			ZiaPredictionModelVersionsEntityKey passedEntityKey = (ZiaPredictionModelVersionsEntityKey)object;
			if(this.ziaPredictionModelVersionId != passedEntityKey.ziaPredictionModelVersionId)
				return false;
			return true;
		}
		
		public int hashCode()
		{
			return hashCode;
		}
		
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			// With an id of 42 this yields "[42]".
			sb.append("[").append(this.ziaPredictionModelVersionId).append("]");
			return sb.toString();
		}
	}
	
	
	// Returns a fresh entity bound to the given data set with the same column values, built by the
	// copy constructor. The relation bean is left unset.
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Zia_Prediction_Model_Versions(parentDataSet, this);
	}	
	
	// Table name that both update methods check incoming rows against, and that equals the name
	// used by the Row, Criteria and BeanPredicate builders in this class.
	public String getTableNameInDataBase()
	{
		return "Zia_Prediction_Model_Versions";
	}
	
	/**
	 * This method will return the parentDataSet associated with this entity. 
	 * @return the parent data set
	 */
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
		// The nested key takes a primitive long, so the boxed id is unboxed here and a
		// NullPointerException follows if the id has not been set yet.
		return new ZiaPredictionModelVersionsEntityKey(this.ziaPredictionModelVersionId); 
	}
	
	public Row getRowWithPK()
	{
		// Builds a Row holding only the primary key column, for use where a row just needs to name
		// this record.
		Row row = new Row("Zia_Prediction_Model_Versions");
		row.set("ZIA_PREDICTION_MODEL_VERSION_ID", this.ziaPredictionModelVersionId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
		Column ZIA_PREDICTION_MODEL_VERSION_IDColumn = new Column("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID");
		// Matches on the primary key column only, with operator code 0, the same code the ...Equal
		// predicate factories below pass.
		pkCriteria = new Criteria(ZIA_PREDICTION_MODEL_VERSION_IDColumn, this.ziaPredictionModelVersionId, 0);
		
		return pkCriteria;
				
	}
	
	// The only primary key column. getPKColumnDetails and isPrimaryKey both read this array.
	private static String[] pkColumns = {"ZIA_PREDICTION_MODEL_VERSION_ID"};

	// Column values in table order: version id, model id, version number, the two ml ids, trained
	// data count, data tags, hyper parameters, creation time and updated time. That same order is
	// used by the EntityRow indexes 0 to 9, by toString and by the serialized stream. Any field
	// may be null.
	private Long ziaPredictionModelVersionId;
	private Long ziaPredictionModelId;
	private Integer versionNumber;
	private String mlModelId;
	private String mlBlockId;
	private Long trainedDataCount;
	private String dataTags;
	private String hyperParameters;
	private Timestamp creationTime;
	private Timestamp updatedTime;
	// Zia_Models entity referenced through ziaPredictionModelId. It is filled only by
	// updateRelations or its setter, and it is not copied or serialized.
	private Zia_Models ziaPredictionModelIdBean;
	
	/**
	 * Below method will return the PK-Columns in the entity 
	 */
    public static String[] getPKColumnDetails()
    {
        // Returns the static array itself, not a copy, so a caller that changes an element also
        // changes what isPrimaryKey accepts.
        return pkColumns;
    }

    // True only if every name given is a primary key column. Matching is exact and case-sensitive.
    // For example, ("ZIA_PREDICTION_MODEL_VERSION_ID") gives true, while adding "VERSION_NUMBER"
    // gives false. With no arguments the loop never runs, so the result is true.
    public static boolean isPrimaryKey(String... keys)
    {
        for (int i = 0; i < keys.length; i++)
        {
            if (!ArrayUtils.contains(pkColumns, keys[i]))
                return false;
        }
        return true;
    }
	
	/**
	 * Returns the value of the column named <code>columnName</code>, or null for an unknown column.
     */
	public Object get(String columnName)
	{
		// Dispatches on the exact column name through the getters, so a subclass that overrides a
		// getter also changes what get returns.
		if("ZIA_PREDICTION_MODEL_VERSION_ID".equals(columnName))
			return getZiaPredictionModelVersionId();
		else if("ZIA_PREDICTION_MODEL_ID".equals(columnName))
			return getZiaPredictionModelId();
		else if("VERSION_NUMBER".equals(columnName))
			return getVersionNumber();
		else if("ML_MODEL_ID".equals(columnName))
			return getMlModelId();
		else if("ML_BLOCK_ID".equals(columnName))
			return getMlBlockId();
		else if("TRAINED_DATA_COUNT".equals(columnName))
			return getTrainedDataCount();
		else if("DATA_TAGS".equals(columnName))
			return getDataTags();
		else if("HYPER_PARAMETERS".equals(columnName))
			return getHyperParameters();
		else if("CREATION_TIME".equals(columnName))
			return getCreationTime();
		else if("UPDATED_TIME".equals(columnName))
			return getUpdatedTime();
		// Reached for any name not listed above, including null. Callers cannot tell an unknown
		// column apart from a known column whose value is null.
		return null;
	}	
	
	// Changing the id after hashCode has been called does not refresh the cached hash value.
	public void setZiaPredictionModelVersionId(Long ziaPredictionModelVersionId) 
	{
		this.ziaPredictionModelVersionId =  ziaPredictionModelVersionId;
	}
	
	public Long getZiaPredictionModelVersionId()
	{
		return ziaPredictionModelVersionId;
	}
	
	
	public void setZiaPredictionModelId(Long ziaPredictionModelId) 
	{
		this.ziaPredictionModelId =  ziaPredictionModelId;
	}
	
	public Long getZiaPredictionModelId()
	{
		return ziaPredictionModelId;
	}
	
	
	public void setVersionNumber(Integer versionNumber) 
	{
		this.versionNumber =  versionNumber;
	}
	
	public Integer getVersionNumber()
	{
		return versionNumber;
	}
	
	
	public void setMlModelId(String mlModelId) 
	{
		this.mlModelId =  mlModelId;
	}
	
	public String getMlModelId()
	{
		return mlModelId;
	}
	
	
	public void setMlBlockId(String mlBlockId) 
	{
		this.mlBlockId =  mlBlockId;
	}
	
	public String getMlBlockId()
	{
		return mlBlockId;
	}
	
	
	public void setTrainedDataCount(Long trainedDataCount) 
	{
		this.trainedDataCount =  trainedDataCount;
	}
	
	public Long getTrainedDataCount()
	{
		return trainedDataCount;
	}
	
	
	public void setDataTags(String dataTags) 
	{
		this.dataTags =  dataTags;
	}
	
	public String getDataTags()
	{
		return dataTags;
	}
	
	
	public void setHyperParameters(String hyperParameters) 
	{
		this.hyperParameters =  hyperParameters;
	}
	
	public String getHyperParameters()
	{
		return hyperParameters;
	}
	
	
	public void setCreationTime(Timestamp creationTime) 
	{
		this.creationTime =  creationTime;
	}
	
	public Timestamp getCreationTime()
	{
		return creationTime;
	}
	
	
	public void setUpdatedTime(Timestamp updatedTime) 
	{
		this.updatedTime =  updatedTime;
	}
	
	public Timestamp getUpdatedTime()
	{
		return updatedTime;
	}
	
	
	// Normally set by updateRelations once the referenced Zia_Models entity has been found in the
	// parent data set.
	public void setZiaPredictionModelIdBean(Zia_Models ziaPredictionModelIdBean)
	{
		this.ziaPredictionModelIdBean =  ziaPredictionModelIdBean;
	}
	
	
	public Zia_Models getZiaPredictionModelIdBean()
	{
		return this.ziaPredictionModelIdBean;
	}
	
 
	public static Predicate getPKPredicate(Long ziaPredictionModelVersionId)
	{
		// Wraps the single id predicate in an all-of predicate. With one member, the result
		// matches exactly when the version id equals the given value.
		return PredicateUtils.allPredicate(new Predicate[]{ziaPredictionModelVersionIdEqual(ziaPredictionModelVersionId)});
	}
	
	
	// Copies all ten columns from a persistence Row, looked up by column name. Columns the row
	// lacks are still assigned whatever row.get returns for them.
	public void update(Row row)	throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged, with no exception.
		if(row == null)
			return;
		// Compares against the row's original table name, so a row for any other table is rejected
		// before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase())) 
		    throw new IllegalArgumentException("Tablenames do not match");
		// Each cast assumes the row holds the Java type this entity uses for that column, such as
		// Long or Integer. A value of another type throws ClassCastException, and the fields
		// already set stay changed.
		this.setZiaPredictionModelVersionId((Long)row.get("ZIA_PREDICTION_MODEL_VERSION_ID"));
		this.setZiaPredictionModelId((Long)row.get("ZIA_PREDICTION_MODEL_ID"));
		this.setVersionNumber((Integer)row.get("VERSION_NUMBER"));
		this.setMlModelId((String)row.get("ML_MODEL_ID"));
		this.setMlBlockId((String)row.get("ML_BLOCK_ID"));
		this.setTrainedDataCount((Long)row.get("TRAINED_DATA_COUNT"));
		this.setDataTags((String)row.get("DATA_TAGS"));
		this.setHyperParameters((String)row.get("HYPER_PARAMETERS"));
		this.setCreationTime((Timestamp)row.get("CREATION_TIME"));
		this.setUpdatedTime((Timestamp)row.get("UPDATED_TIME"));
	}
	
	
	// Copies values from an EntityRow by position, using indexes 0 to 9 in the same column order
	// as the fields. Like the Row variant, it ignores a null row and rejects a row for another
	// table.
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
			return;
		if(!row.getTableName().equals(this.getTableNameInDataBase())) 
	    	throw new IllegalArgumentException("Table names do not match");
	    // When every column is present, all ten values are assigned directly, including nulls.
	    if(row.allColumnValuesPresent()) 
	    {
	      this.setZiaPredictionModelVersionId((Long)row.get(0));
	      this.setZiaPredictionModelId((Long)row.get(1));
	      this.setVersionNumber((Integer)row.get(2));
	      this.setMlModelId((String)row.get(3));
	      this.setMlBlockId((String)row.get(4));
	      this.setTrainedDataCount((Long)row.get(5));
	      this.setDataTags((String)row.get(6));
	      this.setHyperParameters((String)row.get(7));
	      this.setCreationTime((Timestamp)row.get(8));
	      this.setUpdatedTime((Timestamp)row.get(9));
	    }
	    else 
	    {
	      // Otherwise only the columns the row actually carries are assigned. Missing ones keep
	      // their current values, so a partial row can update, say, only UPDATED_TIME (index 9)
	      // and leave the rest alone.
	      if(row.isColumnValuePresent(0))
	        this.setZiaPredictionModelVersionId((Long)row.get(0));
	      if(row.isColumnValuePresent(1))
	        this.setZiaPredictionModelId((Long)row.get(1));
	      if(row.isColumnValuePresent(2))
	        this.setVersionNumber((Integer)row.get(2));
	      if(row.isColumnValuePresent(3))
	        this.setMlModelId((String)row.get(3));
	      if(row.isColumnValuePresent(4))
	        this.setMlBlockId((String)row.get(4));
	      if(row.isColumnValuePresent(5))
	        this.setTrainedDataCount((Long)row.get(5));
	      if(row.isColumnValuePresent(6))
	        this.setDataTags((String)row.get(6));
	      if(row.isColumnValuePresent(7))
	        this.setHyperParameters((String)row.get(7));
	      if(row.isColumnValuePresent(8))
	        this.setCreationTime((Timestamp)row.get(8));
	      if(row.isColumnValuePresent(9))
	        this.setUpdatedTime((Timestamp)row.get(9));
	    }
	}
	
	
	// Resolves the foreign key ZIA_PREDICTION_MODEL_ID to the Zia_Models entity held in the parent
	// data set, stores it as the bean, and registers the link in that set's relation index. Call
	// it after the model id is set and after the referenced entity has been added to the data set.
	// If the id is null or no entity is found, nothing changes and the previous bean stays in
	// place.
	public void updateRelations()
	{
		Zia_Models ziaPredicitonModelVersionsFkEntity = null;
		if(this.ziaPredictionModelId != null)
		{
			// Picks the lookup method. When ZIA_MODEL_ID is the primary key of Zia_Models, a
			// direct key lookup is used. Otherwise the set is searched with an equality predicate
			// on that column.
			if(Zia_Models.isPrimaryKey("ZIA_MODEL_ID"))
			{
				Zia_Models.ZiaModelsEntityKey key = new Zia_Models.ZiaModelsEntityKey(ziaPredictionModelId);
				// The Zia_Models key takes a primitive long, and the null check above ensures the
				// unboxing cannot fail.
				ziaPredicitonModelVersionsFkEntity = (Zia_Models)parentDataSet.getEntity("Zia_Models", key);
			}
			else
			{
				BeanPredicate ziaPredicitonModelVersionsFkPredicate = Zia_Models.ziaModelIdEqual(this.ziaPredictionModelId);
				ziaPredicitonModelVersionsFkEntity = (Zia_Models)parentDataSet.getEntity(ziaPredicitonModelVersionsFkPredicate);
			}
		}
		// The index is only updated when a match was found, so an unresolved key leaves both the
		// bean and the index untouched.
		if(ziaPredicitonModelVersionsFkEntity != null)
		{
			setZiaPredictionModelIdBean(ziaPredicitonModelVersionsFkEntity);
			// Records the link under the foreign key column name, so the data set can navigate
			// from the Zia_Models entity back to its versions.
			parentDataSet.updateRelationIndex(ziaPredicitonModelVersionsFkEntity, this, "ZIA_PREDICTION_MODEL_ID");
		}
	}
	
	/**
	 * Evaluates the column against <code>value</code> with the given operator code;
	 * unknown columns or operators give false.
	 */
	 
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Finds the column by exact name, then switches on the operator code. Each column supports
		// its own set of codes, and any pair not matched falls through to the final return false.
		if("ZIA_PREDICTION_MODEL_VERSION_ID".equals(columnName))
		{
			// Operator codes used throughout: 0 equal, 1 not equal, 4 greater or equal, 5 greater,
			// 6 less or equal, 7 less, 8 in, 9 not in. String columns also accept 10 startsWith,
			// 11 endsWith, 12 contains and 13 not contains.
			switch(operator) 
			{
				case 8:
					// For in and not in, value must be a Collection. Any other type throws
					// ClassCastException here.
					return BeanPredicateUtil.in(this.getZiaPredictionModelVersionId(),(Collection<Long>) value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getZiaPredictionModelVersionId(),(Collection<Long>) value); 
				case 0:  
					// Equality and inequality pass value uncast, so these two codes accept an
					// argument of any type.
					return BeanPredicateUtil.equal(this.getZiaPredictionModelVersionId(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getZiaPredictionModelVersionId(), value); 
				case 4:
					// Range comparisons cast value to the column's type, here Long. A value of
					// another type, such as an Integer, throws ClassCastException instead of
					// returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getZiaPredictionModelVersionId(), (Long) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZiaPredictionModelVersionId(), (Long)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getZiaPredictionModelVersionId(), (Long)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZiaPredictionModelVersionId(), (Long)value); 					
			}
		} 
		else if("ZIA_PREDICTION_MODEL_ID".equals(columnName))
		{
			switch(operator) 
			{
				case 8:
					return BeanPredicateUtil.in(this.getZiaPredictionModelId(),(Collection<Long>) value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getZiaPredictionModelId(),(Collection<Long>) value); 
				case 0:  
					return BeanPredicateUtil.equal(this.getZiaPredictionModelId(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getZiaPredictionModelId(), value); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getZiaPredictionModelId(), (Long) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getZiaPredictionModelId(), (Long)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getZiaPredictionModelId(), (Long)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getZiaPredictionModelId(), (Long)value); 					
			}
		} 
		else if("VERSION_NUMBER".equals(columnName))
		{
			switch(operator) 
			{
				case 8:
					return BeanPredicateUtil.in(this.getVersionNumber(),(Collection<Integer>) value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getVersionNumber(),(Collection<Integer>) value); 
				case 0:  
					return BeanPredicateUtil.equal(this.getVersionNumber(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getVersionNumber(), value); 
				case 4:
					// VERSION_NUMBER is an Integer column, so range comparisons need an Integer
					// value, not a Long.
					return BeanPredicateUtil.greaterThanOrEqual(this.getVersionNumber(), (Integer) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getVersionNumber(), (Integer)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getVersionNumber(), (Integer)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getVersionNumber(), (Integer)value); 					
			}
		} 
		else if("ML_MODEL_ID".equals(columnName))
		{
			switch(operator) 
			{
				case 8:
					return BeanPredicateUtil.in(this.getMlModelId(),(Collection<String>) value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getMlModelId(),(Collection<String>) value); 
				case 0:  
					return BeanPredicateUtil.equal(this.getMlModelId(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getMlModelId(), value); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getMlModelId(), (String) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getMlModelId(), (String)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getMlModelId(), (String)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getMlModelId(), (String)value); 					
				 
				// Text-matching codes exist only for the four String columns. For example,
				// evaluate("VERSION_NUMBER", "1", 12) matches no case and returns false.
				case 12:
					return BeanPredicateUtil.contains(this.getMlModelId(), (String)value); 					
				case 13:
					return BeanPredicateUtil.notContains(this.getMlModelId(), (String)value); 					
				case 10:
					return BeanPredicateUtil.startsWith(this.getMlModelId(), (String)value); 					
				case 11:
					return BeanPredicateUtil.endsWith(this.getMlModelId(), (String)value); 					
			}
		} 
		else if("ML_BLOCK_ID".equals(columnName))
		{
			switch(operator) 
			{
				case 8:
					return BeanPredicateUtil.in(this.getMlBlockId(),(Collection<String>) value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getMlBlockId(),(Collection<String>) value); 
				case 0:  
					return BeanPredicateUtil.equal(this.getMlBlockId(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getMlBlockId(), value); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getMlBlockId(), (String) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getMlBlockId(), (String)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getMlBlockId(), (String)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getMlBlockId(), (String)value); 					
				 
				case 12:
					return BeanPredicateUtil.contains(this.getMlBlockId(), (String)value); 					
				case 13:
					return BeanPredicateUtil.notContains(this.getMlBlockId(), (String)value); 					
				case 10:
					return BeanPredicateUtil.startsWith(this.getMlBlockId(), (String)value); 					
				case 11:
					return BeanPredicateUtil.endsWith(this.getMlBlockId(), (String)value); 					
			}
		} 
		else if("TRAINED_DATA_COUNT".equals(columnName))
		{
			switch(operator) 
			{
				case 8:
					return BeanPredicateUtil.in(this.getTrainedDataCount(),(Collection<Long>) value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getTrainedDataCount(),(Collection<Long>) value); 
				case 0:  
					return BeanPredicateUtil.equal(this.getTrainedDataCount(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getTrainedDataCount(), value); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getTrainedDataCount(), (Long) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getTrainedDataCount(), (Long)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getTrainedDataCount(), (Long)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getTrainedDataCount(), (Long)value); 					
			}
		} 
		else if("DATA_TAGS".equals(columnName))
		{
			switch(operator) 
			{
				case 8:
					return BeanPredicateUtil.in(this.getDataTags(),(Collection<String>) value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getDataTags(),(Collection<String>) value); 
				case 0:  
					return BeanPredicateUtil.equal(this.getDataTags(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getDataTags(), value); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getDataTags(), (String) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getDataTags(), (String)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getDataTags(), (String)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getDataTags(), (String)value); 					
				 
				case 12:
					return BeanPredicateUtil.contains(this.getDataTags(), (String)value); 					
				case 13:
					return BeanPredicateUtil.notContains(this.getDataTags(), (String)value); 					
				case 10:
					return BeanPredicateUtil.startsWith(this.getDataTags(), (String)value); 					
				case 11:
					return BeanPredicateUtil.endsWith(this.getDataTags(), (String)value); 					
			}
		} 
		else if("HYPER_PARAMETERS".equals(columnName))
		{
			switch(operator) 
			{
				case 8:
					return BeanPredicateUtil.in(this.getHyperParameters(),(Collection<String>) value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getHyperParameters(),(Collection<String>) value); 
				case 0:  
					return BeanPredicateUtil.equal(this.getHyperParameters(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getHyperParameters(), value); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getHyperParameters(), (String) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getHyperParameters(), (String)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getHyperParameters(), (String)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getHyperParameters(), (String)value); 					
				 
				case 12:
					return BeanPredicateUtil.contains(this.getHyperParameters(), (String)value); 					
				case 13:
					return BeanPredicateUtil.notContains(this.getHyperParameters(), (String)value); 					
				case 10:
					return BeanPredicateUtil.startsWith(this.getHyperParameters(), (String)value); 					
				case 11:
					return BeanPredicateUtil.endsWith(this.getHyperParameters(), (String)value); 					
			}
		} 
		else if("CREATION_TIME".equals(columnName))
		{
			switch(operator) 
			{
				case 8:
					// The two time columns compare Timestamp values and need Timestamp arguments
					// for range operators.
					return BeanPredicateUtil.in(this.getCreationTime(),(Collection<Timestamp>) value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getCreationTime(),(Collection<Timestamp>) value); 
				case 0:  
					return BeanPredicateUtil.equal(this.getCreationTime(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreationTime(), value); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreationTime(), (Timestamp) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreationTime(), (Timestamp)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreationTime(), (Timestamp)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreationTime(), (Timestamp)value); 					
			}
		} 
		else if("UPDATED_TIME".equals(columnName))
		{
			switch(operator) 
			{
				case 8:
					return BeanPredicateUtil.in(this.getUpdatedTime(),(Collection<Timestamp>) value); 
				case 9:
					return BeanPredicateUtil.notIn(this.getUpdatedTime(),(Collection<Timestamp>) value); 
				case 0:  
					return BeanPredicateUtil.equal(this.getUpdatedTime(), value); 
				case 1:
					return BeanPredicateUtil.notEqual(this.getUpdatedTime(), value); 
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getUpdatedTime(), (Timestamp) value); 
				case 5:
					return BeanPredicateUtil.greaterThan(this.getUpdatedTime(), (Timestamp)value); 
				case 7:
					return BeanPredicateUtil.lessThan(this.getUpdatedTime(), (Timestamp)value); 
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getUpdatedTime(), (Timestamp)value); 					
			}
		} 				
		
		// Result for an unknown column or for an operator code the column does not support.
		return false;
	}	
	
	// Equality rests only on the primary key. Two entities with the same version id are equal even
	// if every other column differs, and two entities whose ids are both null are also equal.
	public boolean equals(Object object)
	{
		if(object == null)
			return false;
		if(this == object)
			return true;
		// Uses instanceof, so an instance of a subclass can be equal to an instance of this class.
		if( !(object instanceof Zia_Prediction_Model_Versions))
			return false;
		Zia_Prediction_Model_Versions passedZia_Prediction_Model_Versions = (Zia_Prediction_Model_Versions) object;
		// The null flags handle the three cases. Both ids non-null means they are compared with
		// Long.equals. Exactly one null means not equal. Both null falls through to true.
		boolean isPassedZiaPredictionModelVersionIdNull = passedZia_Prediction_Model_Versions.getZiaPredictionModelVersionId() == null;
		boolean isThisZiaPredictionModelVersionIdNull = this.ziaPredictionModelVersionId == null;
		if(!isPassedZiaPredictionModelVersionIdNull && !isThisZiaPredictionModelVersionIdNull)
		{
			if(!passedZia_Prediction_Model_Versions.getZiaPredictionModelVersionId().equals(this.ziaPredictionModelVersionId))
				return false;
		}
		else if(isPassedZiaPredictionModelVersionIdNull != isThisZiaPredictionModelVersionIdNull)
			return false;		
		return true;
	}
	
	// Computed lazily from the primary key and then cached. Starting from -1, the id's hash is
	// added, so an id of 5 gives -1 + 5 = 4.
	public int hashCode()
	{
		// With a null id nothing is added and -1 is returned without caching. The check then runs
		// again on the next call, so a hash is computed once the id is set.
		if(hashCode == -1 && this.ziaPredictionModelVersionId != null)
		{
		 	hashCode+= this.ziaPredictionModelVersionId.hashCode();
		}
		return hashCode;
	}
	
	// Produces "Zia_Prediction_Model_Versions={COLUMN=value,...}" with all ten columns in table
	// order. Null values print as "null".
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("ZIA_PREDICTION_MODEL_VERSION_ID"); sb.append(equal); sb.append(getZiaPredictionModelVersionId()); sb.append(comma);
		sb.append("ZIA_PREDICTION_MODEL_ID"); sb.append(equal); sb.append(getZiaPredictionModelId()); sb.append(comma);
		sb.append("VERSION_NUMBER"); sb.append(equal); sb.append(getVersionNumber()); sb.append(comma);
		sb.append("ML_MODEL_ID"); sb.append(equal); sb.append(getMlModelId()); sb.append(comma);
		sb.append("ML_BLOCK_ID"); sb.append(equal); sb.append(getMlBlockId()); sb.append(comma);
		sb.append("TRAINED_DATA_COUNT"); sb.append(equal); sb.append(getTrainedDataCount()); sb.append(comma);
		sb.append("DATA_TAGS"); sb.append(equal); sb.append(getDataTags()); sb.append(comma);
		sb.append("HYPER_PARAMETERS"); sb.append(equal); sb.append(getHyperParameters()); sb.append(comma);
		sb.append("CREATION_TIME"); sb.append(equal); sb.append(getCreationTime()); sb.append(comma);
		// The last column has no trailing comma, so the braces close cleanly.
		sb.append("UPDATED_TIME"); sb.append(equal); sb.append(getUpdatedTime()); 
		sb.append("}");
		return sb.toString();
	}
	
	/*
	 * The below method will be used while performing serialize
	 * The order of fields while reading and writing should be the same.
	 * Each field is preceded by 'p' when null or 's' when a value follows.
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Every field writes one marker byte, 'p' for null or 's' before a value, so readExternal
		// can tell a null from a value without a length prefix. The parent data set, the relation
		// bean and the cached hash are not written.
		if(this.ziaPredictionModelVersionId==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.ziaPredictionModelVersionId);
		}
		if(this.ziaPredictionModelId==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.ziaPredictionModelId);
		}
		if(this.versionNumber==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeInt(this.versionNumber);
		}
		if(this.mlModelId==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			// writeUTF stores modified UTF-8 with a two-byte length, so a string whose encoded
			// form exceeds 65535 bytes makes it throw UTFDataFormatException.
			out.writeUTF(this.mlModelId);
		}
		if(this.mlBlockId==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeUTF(this.mlBlockId);
		}
		if(this.trainedDataCount==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeLong(this.trainedDataCount);
		}
		if(this.dataTags==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeUTF(this.dataTags);
		}
		if(this.hyperParameters==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeUTF(this.hyperParameters);
		}
		if(this.creationTime==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			// Timestamps go through writeObject as whole objects, not as plain longs, so their
			// nanosecond part is kept.
			out.writeObject(this.creationTime);
		}
		if(this.updatedTime==null)
			out.writeByte('p');
		else
		{
			out.writeByte('s');
			out.writeObject(this.updatedTime);
		}
	}
	
	/*
	 * The below method will be used while performing DeSerialize
	 * The order of fields while reading and writing should be the same.
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
					
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Reads the fields back in the exact order writeExternal wrote them. Any byte other than
		// 'p' counts as "value follows". A field marked 'p' is not assigned and keeps its current
		// value, which is null on an instance built by the no-argument constructor.
		if(in.readByte()!='p')
			this.ziaPredictionModelVersionId = in.readLong();
		if(in.readByte()!='p')
			this.ziaPredictionModelId = in.readLong();
		if(in.readByte()!='p')
			this.versionNumber = in.readInt();
		if(in.readByte()!='p')
			this.mlModelId = in.readUTF();
		if(in.readByte()!='p')
			this.mlBlockId = in.readUTF();
		if(in.readByte()!='p')
			this.trainedDataCount = in.readLong();
		if(in.readByte()!='p')
			this.dataTags = in.readUTF();
		if(in.readByte()!='p')
			this.hyperParameters = in.readUTF();
		// readObject may throw ClassNotFoundException, and the cast throws ClassCastException if
		// the stream holds an object other than a Timestamp.
		if(in.readByte()!='p')
			this.creationTime = (Timestamp) in.readObject();
		if(in.readByte()!='p')
			this.updatedTime = (Timestamp) in.readObject();
	}
	
	/* 
	 * The below methods are used to build the BeanPredicate for the columns...
	 * The syntax is,
	 * public static BeanPredicate <<<columnName +"Equal">>> (value)
	 * 		return new BeanPredicate("Zia_Prediction_Model_Versions", <<<columnName>>>, value, 0);
	 * where the last argument is the operator code.
	 */
	
	
	public static BeanPredicate ziaPredictionModelVersionIdEqual(Long ziaPredictionModelVersionId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 0); }
	// Each factory fixes this table and one column and passes the operator code that evaluate
	// dispatches on. The In and NotIn variants take a List, which matches the Collection cast
	// evaluate applies for codes 8 and 9.
	public static BeanPredicate ziaPredictionModelVersionIdGreaterThanOrEqual(Long ziaPredictionModelVersionId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 4); }
	public static BeanPredicate ziaPredictionModelVersionIdGreaterThan(Long ziaPredictionModelVersionId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 5); }
	public static BeanPredicate ziaPredictionModelVersionIdIn(List<Long> ziaPredictionModelVersionId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 8); }
	public static BeanPredicate ziaPredictionModelVersionIdLessThanOrEqual(Long ziaPredictionModelVersionId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 6); }
	public static BeanPredicate ziaPredictionModelVersionIdLessThan(Long ziaPredictionModelVersionId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 7); }
	public static BeanPredicate ziaPredictionModelVersionIdNotEqual(Long ziaPredictionModelVersionId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 1); }
	public static BeanPredicate ziaPredictionModelVersionIdNotIn(List<Long> ziaPredictionModelVersionId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_VERSION_ID", ziaPredictionModelVersionId, 9); }
	public static BeanPredicate ziaPredictionModelIdEqual(Long ziaPredictionModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 0); }
	public static BeanPredicate ziaPredictionModelIdGreaterThanOrEqual(Long ziaPredictionModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 4); }
	public static BeanPredicate ziaPredictionModelIdGreaterThan(Long ziaPredictionModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 5); }
	public static BeanPredicate ziaPredictionModelIdIn(List<Long> ziaPredictionModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 8); }
	public static BeanPredicate ziaPredictionModelIdLessThanOrEqual(Long ziaPredictionModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 6); }
	public static BeanPredicate ziaPredictionModelIdLessThan(Long ziaPredictionModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 7); }
	public static BeanPredicate ziaPredictionModelIdNotEqual(Long ziaPredictionModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 1); }
	public static BeanPredicate ziaPredictionModelIdNotIn(List<Long> ziaPredictionModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ZIA_PREDICTION_MODEL_ID", ziaPredictionModelId, 9); }
	public static BeanPredicate versionNumberEqual(Integer versionNumber) { return new BeanPredicate("Zia_Prediction_Model_Versions", "VERSION_NUMBER", versionNumber, 0); }
	public static BeanPredicate versionNumberGreaterThanOrEqual(Integer versionNumber) { return new BeanPredicate("Zia_Prediction_Model_Versions", "VERSION_NUMBER", versionNumber, 4); }
	public static BeanPredicate versionNumberGreaterThan(Integer versionNumber) { return new BeanPredicate("Zia_Prediction_Model_Versions", "VERSION_NUMBER", versionNumber, 5); }
	public static BeanPredicate versionNumberIn(List<Integer> versionNumber) { return new BeanPredicate("Zia_Prediction_Model_Versions", "VERSION_NUMBER", versionNumber, 8); }
	public static BeanPredicate versionNumberLessThanOrEqual(Integer versionNumber) { return new BeanPredicate("Zia_Prediction_Model_Versions", "VERSION_NUMBER", versionNumber, 6); }
	public static BeanPredicate versionNumberLessThan(Integer versionNumber) { return new BeanPredicate("Zia_Prediction_Model_Versions", "VERSION_NUMBER", versionNumber, 7); }
	public static BeanPredicate versionNumberNotEqual(Integer versionNumber) { return new BeanPredicate("Zia_Prediction_Model_Versions", "VERSION_NUMBER", versionNumber, 1); }
	public static BeanPredicate versionNumberNotIn(List<Integer> versionNumber) { return new BeanPredicate("Zia_Prediction_Model_Versions", "VERSION_NUMBER", versionNumber, 9); }
	// String columns also get factories for codes 10 to 13. They have none for codes 4 to 7, even
	// though evaluate supports those codes for strings.
	public static BeanPredicate mlModelIdContains(String mlModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_MODEL_ID", mlModelId, 12); }
	public static BeanPredicate mlModelIdEndsWith(String mlModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_MODEL_ID", mlModelId, 11); }
	public static BeanPredicate mlModelIdNotContains(String mlModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_MODEL_ID", mlModelId, 13); }
	public static BeanPredicate mlModelIdStartsWith(String mlModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_MODEL_ID", mlModelId, 10); }
	public static BeanPredicate mlModelIdEqual(String mlModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_MODEL_ID", mlModelId, 0); }
	public static BeanPredicate mlModelIdIn(List<String> mlModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_MODEL_ID", mlModelId, 8); }
	public static BeanPredicate mlModelIdNotEqual(String mlModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_MODEL_ID", mlModelId, 1); }
	public static BeanPredicate mlModelIdNotIn(List<String> mlModelId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_MODEL_ID", mlModelId, 9); }
	public static BeanPredicate mlBlockIdContains(String mlBlockId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_BLOCK_ID", mlBlockId, 12); }
	public static BeanPredicate mlBlockIdEndsWith(String mlBlockId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_BLOCK_ID", mlBlockId, 11); }
	public static BeanPredicate mlBlockIdNotContains(String mlBlockId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_BLOCK_ID", mlBlockId, 13); }
	public static BeanPredicate mlBlockIdStartsWith(String mlBlockId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_BLOCK_ID", mlBlockId, 10); }
	public static BeanPredicate mlBlockIdEqual(String mlBlockId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_BLOCK_ID", mlBlockId, 0); }
	public static BeanPredicate mlBlockIdIn(List<String> mlBlockId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_BLOCK_ID", mlBlockId, 8); }
	public static BeanPredicate mlBlockIdNotEqual(String mlBlockId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_BLOCK_ID", mlBlockId, 1); }
	public static BeanPredicate mlBlockIdNotIn(List<String> mlBlockId) { return new BeanPredicate("Zia_Prediction_Model_Versions", "ML_BLOCK_ID", mlBlockId, 9); }
	public static BeanPredicate trainedDataCountEqual(Long trainedDataCount) { return new BeanPredicate("Zia_Prediction_Model_Versions", "TRAINED_DATA_COUNT", trainedDataCount, 0); }
	public static BeanPredicate trainedDataCountGreaterThanOrEqual(Long trainedDataCount) { return new BeanPredicate("Zia_Prediction_Model_Versions", "TRAINED_DATA_COUNT", trainedDataCount, 4); }
	public static BeanPredicate trainedDataCountGreaterThan(Long trainedDataCount) { return new BeanPredicate("Zia_Prediction_Model_Versions", "TRAINED_DATA_COUNT", trainedDataCount, 5); }
	public static BeanPredicate trainedDataCountIn(List<Long> trainedDataCount) { return new BeanPredicate("Zia_Prediction_Model_Versions", "TRAINED_DATA_COUNT", trainedDataCount, 8); }
	public static BeanPredicate trainedDataCountLessThanOrEqual(Long trainedDataCount) { return new BeanPredicate("Zia_Prediction_Model_Versions", "TRAINED_DATA_COUNT", trainedDataCount, 6); }
	public static BeanPredicate trainedDataCountLessThan(Long trainedDataCount) { return new BeanPredicate("Zia_Prediction_Model_Versions", "TRAINED_DATA_COUNT", trainedDataCount, 7); }
	public static BeanPredicate trainedDataCountNotEqual(Long trainedDataCount) { return new BeanPredicate("Zia_Prediction_Model_Versions", "TRAINED_DATA_COUNT", trainedDataCount, 1); }
	public static BeanPredicate trainedDataCountNotIn(List<Long> trainedDataCount) { return new BeanPredicate("Zia_Prediction_Model_Versions", "TRAINED_DATA_COUNT", trainedDataCount, 9); }
	public static BeanPredicate dataTagsContains(String dataTags) { return new BeanPredicate("Zia_Prediction_Model_Versions", "DATA_TAGS", dataTags, 12); }
	public static BeanPredicate dataTagsEndsWith(String dataTags) { return new BeanPredicate("Zia_Prediction_Model_Versions", "DATA_TAGS", dataTags, 11); }
	public static BeanPredicate dataTagsNotContains(String dataTags) { return new BeanPredicate("Zia_Prediction_Model_Versions", "DATA_TAGS", dataTags, 13); }
	public static BeanPredicate dataTagsStartsWith(String dataTags) { return new BeanPredicate("Zia_Prediction_Model_Versions", "DATA_TAGS", dataTags, 10); }
	public static BeanPredicate dataTagsEqual(String dataTags) { return new BeanPredicate("Zia_Prediction_Model_Versions", "DATA_TAGS", dataTags, 0); }
	public static BeanPredicate dataTagsIn(List<String> dataTags) { return new BeanPredicate("Zia_Prediction_Model_Versions", "DATA_TAGS", dataTags, 8); }
	public static BeanPredicate dataTagsNotEqual(String dataTags) { return new BeanPredicate("Zia_Prediction_Model_Versions", "DATA_TAGS", dataTags, 1); }
	public static BeanPredicate dataTagsNotIn(List<String> dataTags) { return new BeanPredicate("Zia_Prediction_Model_Versions", "DATA_TAGS", dataTags, 9); }
	public static BeanPredicate hyperParametersContains(String hyperParameters) { return new BeanPredicate("Zia_Prediction_Model_Versions", "HYPER_PARAMETERS", hyperParameters, 12); }
	public static BeanPredicate hyperParametersEndsWith(String hyperParameters) { return new BeanPredicate("Zia_Prediction_Model_Versions", "HYPER_PARAMETERS", hyperParameters, 11); }
	public static BeanPredicate hyperParametersNotContains(String hyperParameters) { return new BeanPredicate("Zia_Prediction_Model_Versions", "HYPER_PARAMETERS", hyperParameters, 13); }
	public static BeanPredicate hyperParametersStartsWith(String hyperParameters) { return new BeanPredicate("Zia_Prediction_Model_Versions", "HYPER_PARAMETERS", hyperParameters, 10); }
	public static BeanPredicate hyperParametersEqual(String hyperParameters) { return new BeanPredicate("Zia_Prediction_Model_Versions", "HYPER_PARAMETERS", hyperParameters, 0); }
	public static BeanPredicate hyperParametersIn(List<String> hyperParameters) { return new BeanPredicate("Zia_Prediction_Model_Versions", "HYPER_PARAMETERS", hyperParameters, 8); }
	public static BeanPredicate hyperParametersNotEqual(String hyperParameters) { return new BeanPredicate("Zia_Prediction_Model_Versions", "HYPER_PARAMETERS", hyperParameters, 1); }
	public static BeanPredicate hyperParametersNotIn(List<String> hyperParameters) { return new BeanPredicate("Zia_Prediction_Model_Versions", "HYPER_PARAMETERS", hyperParameters, 9); }
	// Timestamp predicates carry the given object as is, so a caller that later changes that
	// Timestamp also changes what the predicate compares against.
	public static BeanPredicate creationTimeEqual(Timestamp creationTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "CREATION_TIME", creationTime, 0); }
	public static BeanPredicate creationTimeGreaterThanOrEqual(Timestamp creationTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "CREATION_TIME", creationTime, 4); }
	public static BeanPredicate creationTimeGreaterThan(Timestamp creationTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "CREATION_TIME", creationTime, 5); }
	public static BeanPredicate creationTimeIn(List<Timestamp> creationTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "CREATION_TIME", creationTime, 8); }
	public static BeanPredicate creationTimeLessThanOrEqual(Timestamp creationTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "CREATION_TIME", creationTime, 6); }
	public static BeanPredicate creationTimeLessThan(Timestamp creationTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "CREATION_TIME", creationTime, 7); }
	public static BeanPredicate creationTimeNotEqual(Timestamp creationTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "CREATION_TIME", creationTime, 1); }
	public static BeanPredicate creationTimeNotIn(List<Timestamp> creationTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "CREATION_TIME", creationTime, 9); }
	public static BeanPredicate updatedTimeEqual(Timestamp updatedTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "UPDATED_TIME", updatedTime, 0); }
	public static BeanPredicate updatedTimeGreaterThanOrEqual(Timestamp updatedTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "UPDATED_TIME", updatedTime, 4); }
	public static BeanPredicate updatedTimeGreaterThan(Timestamp updatedTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "UPDATED_TIME", updatedTime, 5); }
	public static BeanPredicate updatedTimeIn(List<Timestamp> updatedTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "UPDATED_TIME", updatedTime, 8); }
	public static BeanPredicate updatedTimeLessThanOrEqual(Timestamp updatedTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "UPDATED_TIME", updatedTime, 6); }
	public static BeanPredicate updatedTimeLessThan(Timestamp updatedTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "UPDATED_TIME", updatedTime, 7); }
	public static BeanPredicate updatedTimeNotEqual(Timestamp updatedTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "UPDATED_TIME", updatedTime, 1); }
	public static BeanPredicate updatedTimeNotIn(List<Timestamp> updatedTime) { return new BeanPredicate("Zia_Prediction_Model_Versions", "UPDATED_TIME", updatedTime, 9); }
	
	
	/* 
	 * The below methods build the Join between Zia_Models.ZIA_MODEL_ID and
	 * Zia_Prediction_Model_Versions.ZIA_PREDICTION_MODEL_ID; the reversed
	 * variants use Zia_Prediction_Model_Versions as the base table.
	 */
	 
	
	public static Join getZiaPredictionModelIdJoin(int joinType)
	{
		// Zia_Models is the base table. Its ZIA_MODEL_ID is paired with this table's
		// ZIA_PREDICTION_MODEL_ID, with the columns matched by position in the two arrays.
		String[] baseColoumnNames = {"ZIA_MODEL_ID"};
		String[] refColoumnNames = {"ZIA_PREDICTION_MODEL_ID"};
		return new Join("Zia_Models", "Zia_Prediction_Model_Versions", baseColoumnNames, refColoumnNames, joinType );
	}
	
	// Same column pairing as above, with the tables swapped so that this table is the base and
	// Zia_Models the referenced table.
	public static Join getReversedZiaPredictionModelIdJoin(int joinType)
	{
		String[] refColoumnNames = {"ZIA_MODEL_ID"};
		String[] baseColoumnNames = {"ZIA_PREDICTION_MODEL_ID"};
		return new Join("Zia_Prediction_Model_Versions", "Zia_Models", baseColoumnNames, refColoumnNames, joinType );
	}
	
	public static Join getZiaPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColoumnNames = {"ZIA_MODEL_ID"};
		String[] refColoumnNames = {"ZIA_PREDICTION_MODEL_ID"};
		// A null or empty alias gives a plain table reference. Any other string becomes the
		// table's alias, which lets the same table be joined twice in one query.
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zia_Models") : new Table("Zia_Models", baseTableAlias);
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zia_Prediction_Model_Versions") : new Table("Zia_Prediction_Model_Versions", refTableAlias);
		return new Join(baseTable, refTable, baseColoumnNames, refColoumnNames, joinType );
	}
	
	public static Join getReversedZiaPredictionModelIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColoumnNames = {"ZIA_MODEL_ID"};
		String[] baseColoumnNames = {"ZIA_PREDICTION_MODEL_ID"};
		// The aliases keep their roles here: baseTableAlias names this table and refTableAlias
		// names Zia_Models, the reverse of the non-reversed variant.
		Table refTable = (refTableAlias == null || refTableAlias.isEmpty()) ? new Table("Zia_Models") : new Table("Zia_Models", refTableAlias);
		Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty()) ? new Table("Zia_Prediction_Model_Versions") : new Table("Zia_Prediction_Model_Versions", baseTableAlias);
		return new Join(baseTable, refTable, baseColoumnNames, refColoumnNames, joinType );
	}
}
