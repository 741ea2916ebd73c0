/*
 * Maps one row of the Prediction_Field_Reference_Component table to an in-memory entity held by an
 * EntityDataSet. The row pairs a prediction field id, which is the sole key column, with a form
 * component id. Rows arrive through either update method, and updateRelations then resolves both
 * ids to the referenced Zia_Prediction_Field and Form_Component entities in the same data set and
 * records those links there. Equality, hashing, the nested key class, getRowWithPK and
 * getPrimaryKeyCriteria all rest on the prediction field id alone, while the static predicate and
 * join factories build in-memory filters and SQL joins on either column. Serialization writes only
 * the two ids, so a deserialized instance has no parent data set or resolved beans until
 * setParentDataSet and updateRelations run.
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

public class Prediction_Field_Reference_Component implements Entity, Externalizable
{
	/**
	 * Cached hash, where -1 means not yet computed; hashCode fills it lazily, and every
	 * constructor resets it so a copy never inherits a stale value.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up referenced entities here and
	 * throws NullPointerException if this is null while either id is set.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable deserialization needs this public no-arg constructor; parentDataSet stays
	 * null until setParentDataSet is called.
	 */
	public Prediction_Field_Reference_Component() 
	{
		this.hashCode = -1;
	}
	
	public Prediction_Field_Reference_Component(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two id columns into a new entity owned by the given data set; the resolved
	 * beans are not carried over, so the copy gets its links only after its own updateRelations
	 * call in the new data set.
	 */
	public Prediction_Field_Reference_Component(EntityDataSet parentDataSet, Prediction_Field_Reference_Component e)
    {
    	Prediction_Field_Reference_Component prediction_Field_Reference_Component = e;
    	
        this.parentDataSet = parentDataSet;
        this.hashCode = -1;
    	this.ziaPredictionFieldId = prediction_Field_Reference_Component.getZiaPredictionFieldId(); 
    	this.formComponentId = prediction_Field_Reference_Component.getFormComponentId(); 
    }
	
	/**
	 * Lookup key for the data set, built from the prediction field id alone. The hash is computed
	 * once in the constructor because the field is final; for an id of 42, Long.hashCode gives 42.
	 */
	public static class PredictionFieldReferenceComponentEntityKey implements EntityKey
	{
		private final long ziaPredictionFieldId;
		private final int hashCode;
		
		public PredictionFieldReferenceComponentEntityKey(long ziaPredictionFieldId)
		{
			this.ziaPredictionFieldId = ziaPredictionFieldId;
			this.hashCode = Long.hashCode(this.ziaPredictionFieldId);
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this == object)
			{
				return true;
			}
			
			// Uses an exact class match rather than instanceof, so a subclass key never equals
			// this one.
			if(object == null || this.getClass() != object.getClass())
			{
				return false;
			}

			PredictionFieldReferenceComponentEntityKey passedEntityKey = (PredictionFieldReferenceComponentEntityKey) object;
			
			if(this.ziaPredictionFieldId != passedEntityKey.ziaPredictionFieldId)
			{
				return false;
			}
			
			return true;
		}
		
		@Override
		public int hashCode()
		{
			return this.hashCode;
		}
		
		@Override
		public String toString()
		{
			// Prints the bracketed id, for example [42].
			return "[" + this.ziaPredictionFieldId + "]";
		}
	}
  
    @Override
    public Entity getCopy(EntityDataSet parentDataSet)
    {
    	// Delegates to the copy constructor, so the result shares no bean references with this
    	// entity.
    	return new Prediction_Field_Reference_Component(parentDataSet, this);
    }
	
	@Override
	public String getTableNameInDataBase()
	{
		return "Prediction_Field_Reference_Component";
	}
	
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	@Override
	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so ziaPredictionFieldId must be set; a null
		// id throws NullPointerException on unboxing.
		return new PredictionFieldReferenceComponentEntityKey(this.ziaPredictionFieldId);
	}
	
	@Override
	public Row getRowWithPK()
	{
		// The row carries only the key column, which identifies the record but holds no
		// FORM_COMPONENT_ID value.
		Row row = new Row("Prediction_Field_Reference_Component");
		row.set("ZIA_PREDICTION_FIELD_ID", this.ziaPredictionFieldId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;		
		Column ZIA_PREDICTION_FIELD_IDColumn = new Column("Prediction_Field_Reference_Component", "ZIA_PREDICTION_FIELD_ID");
		// Comparator 0 is the same equality code used by ziaPredictionFieldIdEqual and by case 0
		// in evaluate.
		pkCriteria = new Criteria(ZIA_PREDICTION_FIELD_IDColumn, this.ziaPredictionFieldId, 0);
		return pkCriteria;
	}
	
	/**
	 * Key column names, with one entry here; isPrimaryKey and getPKColumnDetails both read this
	 * array.
	 */
	private static String[] pkColumns = 
	{
		"ZIA_PREDICTION_FIELD_ID"	};
	
	private Long ziaPredictionFieldId;
	private Long formComponentId;
	
	/**
	 * Referenced entities resolved by updateRelations; they stay null until that call finds a
	 * match in the parent data set.
	 */
	private Zia_Prediction_Field ziaPredictionFieldIdBean;
	private Form_Component formComponentIdBean;
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a key column.
	 * isPrimaryKey("ZIA_PREDICTION_FIELD_ID") is true, adding "FORM_COMPONENT_ID" makes it false,
	 * and an empty argument list skips the loop and yields true.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0; i < keys.length; ++i)
		{
			if(!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object get(String columnName)
	{
		// Column names are matched exactly and case-sensitively; any other name returns null,
		// which a caller cannot tell apart from a null column value.
		if("ZIA_PREDICTION_FIELD_ID".equals(columnName))
		{
			return this.getZiaPredictionFieldId();
		}
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			return this.getFormComponentId();
		}
		return null;
	}
	
	public void setZiaPredictionFieldId(Long ziaPredictionFieldId)
	{
		this.ziaPredictionFieldId = ziaPredictionFieldId;
	}
	
	public Long getZiaPredictionFieldId()
	{
		return this.ziaPredictionFieldId;
	}
	
	public void setFormComponentId(Long formComponentId)
	{
		this.formComponentId = formComponentId;
	}
	
	public Long getFormComponentId()
	{
		return this.formComponentId;
	}
	
	public void setZiaPredictionFieldIdBean(Zia_Prediction_Field ziaPredictionFieldIdBean)
	{
		this.ziaPredictionFieldIdBean = ziaPredictionFieldIdBean;
	}
	
	public Zia_Prediction_Field getZiaPredictionFieldIdBean()
	{
		return this.ziaPredictionFieldIdBean;
	}
	
	public void setFormComponentIdBean(Form_Component formComponentIdBean)
	{
		this.formComponentIdBean = formComponentIdBean;
	}
	
	public Form_Component getFormComponentIdBean()
	{
		return this.formComponentIdBean;
	}
	
	public static Predicate getPKPredicate(Long ziaPredictionFieldId)
	{
		// Wraps the single key predicate in an all-of predicate, so it matches an entity exactly
		// when its prediction field id equals the argument.
		return PredicateUtils.allPredicate(new Predicate[]{ziaPredictionFieldIdEqual(ziaPredictionFieldId)});
	}
		
	static final long serialVersionUID = -1802478648L;
	
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{	
		// A null row is ignored and leaves the fields unchanged, and a row from another table
		// throws before any field is touched. Otherwise both columns are overwritten, and a value
		// that is not a Long fails with ClassCastException.
		if(row == null)
		{
			return;
		}	
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}	
		this.setZiaPredictionFieldId((Long) row.get("ZIA_PREDICTION_FIELD_ID"));
		this.setFormComponentId((Long) row.get("FORM_COMPONENT_ID"));
	}
	
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// Reads by column position: index 0 is ZIA_PREDICTION_FIELD_ID and index 1 is
		// FORM_COMPONENT_ID, the same order used by toString and writeExternal.
		if(row == null)
		{
			return;
		}
			
		if(!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		
		// When the row holds only some columns, just those are copied; a partial row with only
		// index 1 changes formComponentId and keeps the current key.
		if(row.allColumnValuesPresent())
		{
			this.setZiaPredictionFieldId((Long) row.get(0));
			this.setFormComponentId((Long) row.get(1));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{
				this.setZiaPredictionFieldId((Long) row.get(0));
			}
			
			if(row.isColumnValuePresent(1))
			{
				this.setFormComponentId((Long) row.get(1));
			}
		}
	}
	
	@Override
	public void updateRelations()
	{
		// Resolves each id to its referenced entity in the parent data set, stores it in the
		// matching bean field and registers the link with updateRelationIndex under the column
		// name. A null id or an unmatched lookup leaves that bean field as it was, so the ids
		// should be loaded through update first.
		Zia_Prediction_Field predictionFieldReferenceComponentFk1Entity = null;
		if(this.ziaPredictionFieldId != null)
        {
			// If the column is the key of the referenced table, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Zia_Prediction_Field.isPrimaryKey("ZIA_PREDICTION_FIELD_ID"))
        	{
        		Zia_Prediction_Field.ZiaPredictionFieldEntityKey key = new Zia_Prediction_Field.ZiaPredictionFieldEntityKey(this.ziaPredictionFieldId);
        		predictionFieldReferenceComponentFk1Entity = (Zia_Prediction_Field) this.parentDataSet.getEntity("Zia_Prediction_Field", key);
        	}
        	else
        	{
        		BeanPredicate predictionFieldReferenceComponentFk1Predicate = Zia_Prediction_Field.ziaPredictionFieldIdEqual(this.ziaPredictionFieldId);
        		predictionFieldReferenceComponentFk1Entity = (Zia_Prediction_Field) this.parentDataSet.getEntity(predictionFieldReferenceComponentFk1Predicate);
        	}
        }
		
		if(predictionFieldReferenceComponentFk1Entity != null)
     	{
        	this.setZiaPredictionFieldIdBean(predictionFieldReferenceComponentFk1Entity);
        	// Registers this entity as referring to the prediction field under
        	// ZIA_PREDICTION_FIELD_ID, so the data set can reach it from the referenced side.
        	this.parentDataSet.updateRelationIndex(predictionFieldReferenceComponentFk1Entity, this, "ZIA_PREDICTION_FIELD_ID");
     	}	Form_Component predictionFieldReferenceComponentFk2Entity = null;
		// Runs the same two-step lookup for the form component reference.
		if(this.formComponentId != null)
        {
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID"))
        	{
        		Form_Component.FormComponentEntityKey key = new Form_Component.FormComponentEntityKey(this.formComponentId);
        		predictionFieldReferenceComponentFk2Entity = (Form_Component) this.parentDataSet.getEntity("Form_Component", key);
        	}
        	else
        	{
        		BeanPredicate predictionFieldReferenceComponentFk2Predicate = Form_Component.formComponentIdEqual(this.formComponentId);
        		predictionFieldReferenceComponentFk2Entity = (Form_Component) this.parentDataSet.getEntity(predictionFieldReferenceComponentFk2Predicate);
        	}
        }
		
		if(predictionFieldReferenceComponentFk2Entity != null)
     	{
        	this.setFormComponentIdBean(predictionFieldReferenceComponentFk2Entity);
        	// Records the form component link in the data set's relation index under
        	// FORM_COMPONENT_ID.
        	this.parentDataSet.updateRelationIndex(predictionFieldReferenceComponentFk2Entity, this, "FORM_COMPONENT_ID");
     	}	}
	
	@Override
	public boolean evaluate(String columnName, Object value, int comparator)
	{
		// Comparator codes are 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or
		// equal, 7 less, 8 in and 9 not in, matching the factories below. Ordering codes cast
		// value to Long and in/not-in cast it to Collection, so other types throw
		// ClassCastException. Any other code or column falls through to false; for example
		// evaluate("FORM_COMPONENT_ID", 5L, 2) returns false.
		if("ZIA_PREDICTION_FIELD_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getZiaPredictionFieldId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getZiaPredictionFieldId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getZiaPredictionFieldId(), ((Long) value));
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getZiaPredictionFieldId(), ((Long) value));
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getZiaPredictionFieldId(), ((Long) value));
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getZiaPredictionFieldId(), ((Long) value));
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getZiaPredictionFieldId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getZiaPredictionFieldId(), (Collection) value);
				}
			}
		}
		if("FORM_COMPONENT_ID".equals(columnName))
		{
			switch(comparator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getFormComponentId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getFormComponentId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getFormComponentId(), ((Long) value));
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getFormComponentId(), ((Long) value));
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getFormComponentId(), ((Long) value));
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getFormComponentId(), ((Long) value));
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getFormComponentId(), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getFormComponentId(), (Collection) value);
				}
			}
		}
		return false;
	}
	
	@Override
	public boolean equals(Object object)
	{
		// Equality rests on ziaPredictionFieldId only, matching hashCode. Two entities with the
		// same id but different form component ids are equal, and two with null ids are equal to
		// each other.
		if(object == null)
		{
			return false;
		}
		if(this == object)
		{
			return true;
		}
		if(!(object instanceof Prediction_Field_Reference_Component))
		{
			return false;
		}
		Prediction_Field_Reference_Component passedPrediction_Field_Reference_Component = (Prediction_Field_Reference_Component) object;
		
		boolean isPassedZiaPredictionFieldIdNull = passedPrediction_Field_Reference_Component.getZiaPredictionFieldId() == null;
		boolean isThisZiaPredictionFieldIdNull = this.ziaPredictionFieldId == null;
		
		// If either id is null, the two are equal only when both are null.
		if(isPassedZiaPredictionFieldIdNull || isThisZiaPredictionFieldIdNull)
		{
			if(isPassedZiaPredictionFieldIdNull != isThisZiaPredictionFieldIdNull)
			{
				return false;
			}
		}
		else if(!(passedPrediction_Field_Reference_Component.getZiaPredictionFieldId().equals(this.ziaPredictionFieldId)))
		{
			return false;
		}
		
		return true;
	}
	
	@Override
	public int hashCode()
	{
		// Computes once and caches the result: with id 42, the start value -1 plus
		// Long.hashCode(42) gives 41. A null id leaves the cache at -1, so it is rechecked on each
		// call. The setters do not clear the cache, so changing the id after the first hashCode
		// call keeps the old hash.
		if(this.hashCode == -1)
		{
			if(this.ziaPredictionFieldId != null)
			{
				this.hashCode = this.hashCode + this.ziaPredictionFieldId.hashCode();
			}
		}
		return this.hashCode;
	}
	
	@Override
	public String toString()
	{
		// Produces, for example,
		// Prediction_Field_Reference_Component={ZIA_PREDICTION_FIELD_ID=42,FORM_COMPONENT_ID=7},
		// with null printed for an unset id.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()+equal+"{");
		sb.append("ZIA_PREDICTION_FIELD_ID"+equal+this.getZiaPredictionFieldId());
		sb.append(comma);
		sb.append("FORM_COMPONENT_ID"+equal+this.getFormComponentId());
		sb.append("}");
		return sb.toString();
	}
	
    @Override
    public void writeExternal(ObjectOutput out) throws IOException
    {
		// Writes each id as a marker byte, 'p' for null or 's' followed by the eight-byte long, in
		// the fixed order prediction field id then form component id; readExternal must read in
		// the same order. An entity with id 42 and no form component writes 's', 42, 'p'.
		if(this.ziaPredictionFieldId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.ziaPredictionFieldId);
		}
		if(this.formComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.formComponentId);
		}
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
    {
		// Treats any marker other than 'p' as meaning a long follows. A 'p' leaves the field
		// untouched, which is null on an instance made by the no-arg constructor.
		if(in.readByte() != 'p')
		{
			this.ziaPredictionFieldId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			this.formComponentId = in.readLong();
		}
    }
	
	public static BeanPredicate ziaPredictionFieldIdEqual(Long ziaPredictionFieldId)
	{
		// Builds an equality filter on ZIA_PREDICTION_FIELD_ID with code 0. The sibling factories
		// differ only in the code, from 1 for not-equal to 9 for not-in, and evaluate interprets
		// each code.
		return(new BeanPredicate("Prediction_Field_Reference_Component", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 0));
	}	
	
	public static BeanPredicate ziaPredictionFieldIdGreaterThanOrEqual(Long ziaPredictionFieldId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 4));
	}
	
	public static BeanPredicate ziaPredictionFieldIdGreaterThan(Long ziaPredictionFieldId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 5));
	}
	
	public static BeanPredicate ziaPredictionFieldIdIn(List<Long> ziaPredictionFieldId)
	{
		// The in and not-in filters take a list, and evaluate tests whether the entity's id is a
		// member of it.
		return(new BeanPredicate("Prediction_Field_Reference_Component", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 8));
	}
	
	public static BeanPredicate ziaPredictionFieldIdLessThanOrEqual(Long ziaPredictionFieldId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 6));
	}
	
	public static BeanPredicate ziaPredictionFieldIdLessThan(Long ziaPredictionFieldId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 7));
	}
	
	public static BeanPredicate ziaPredictionFieldIdNotEqual(Long ziaPredictionFieldId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 1));
	}
	
	public static BeanPredicate ziaPredictionFieldIdNotIn(List<Long> ziaPredictionFieldId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "ZIA_PREDICTION_FIELD_ID", ziaPredictionFieldId, 9));
	}		
	
	public static BeanPredicate formComponentIdEqual(Long formComponentId)
	{
		// Builds the same filter family for FORM_COMPONENT_ID, which evaluate handles in its
		// second branch.
		return(new BeanPredicate("Prediction_Field_Reference_Component", "FORM_COMPONENT_ID", formComponentId, 0));
	}	
	
	public static BeanPredicate formComponentIdGreaterThanOrEqual(Long formComponentId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "FORM_COMPONENT_ID", formComponentId, 4));
	}
	
	public static BeanPredicate formComponentIdGreaterThan(Long formComponentId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "FORM_COMPONENT_ID", formComponentId, 5));
	}
	
	public static BeanPredicate formComponentIdIn(List<Long> formComponentId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "FORM_COMPONENT_ID", formComponentId, 8));
	}
	
	public static BeanPredicate formComponentIdLessThanOrEqual(Long formComponentId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "FORM_COMPONENT_ID", formComponentId, 6));
	}
	
	public static BeanPredicate formComponentIdLessThan(Long formComponentId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "FORM_COMPONENT_ID", formComponentId, 7));
	}
	
	public static BeanPredicate formComponentIdNotEqual(Long formComponentId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "FORM_COMPONENT_ID", formComponentId, 1));
	}
	
	public static BeanPredicate formComponentIdNotIn(List<Long> formComponentId)
	{
		return(new BeanPredicate("Prediction_Field_Reference_Component", "FORM_COMPONENT_ID", formComponentId, 9));
	}	
	
	public static Join getZiaPredictionFieldIdJoin(int jointype)
	{
		String[] baseColumns = 
		{
			"ZIA_PREDICTION_FIELD_ID"
		};
		String[] refColumns = 
		{
			"ZIA_PREDICTION_FIELD_ID"
		};
		// Joins Zia_Prediction_Field as the base table to this table on ZIA_PREDICTION_FIELD_ID;
		// jointype is passed straight to Join.
		Join join = new Join("Zia_Prediction_Field", "Prediction_Field_Reference_Component", baseColumns, refColumns, jointype);
		return join;
	}
	
	public static Join getReversedZiaPredictionFieldIdJoin(int jointype)
	{
		String[] refColumns = 
		{
			"ZIA_PREDICTION_FIELD_ID"
		};
		String[] baseColumns = 
		{
			"ZIA_PREDICTION_FIELD_ID"
		};
		// Uses the same column pairing with the tables swapped, so this table is the base and
		// Zia_Prediction_Field is the referenced side.
		Join join = new Join("Prediction_Field_Reference_Component", "Zia_Prediction_Field", baseColumns, refColumns, jointype);
		return join;
	}
	
	public static Join getZiaPredictionFieldIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = 
		{
			"ZIA_PREDICTION_FIELD_ID"
		};
		String[] refColumns = 
		{
			"ZIA_PREDICTION_FIELD_ID"
		};
		// An alias is applied only when it is non-null and non-empty; otherwise the table is used
		// under its own name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Zia_Prediction_Field", baseTableAlias) : new Table("Zia_Prediction_Field");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Prediction_Field_Reference_Component", refTableAlias) : new Table("Prediction_Field_Reference_Component");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, jointype);
		return join;
	}
	
	public static Join getReversedZiaPredictionFieldIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = 
		{
			"ZIA_PREDICTION_FIELD_ID"
		};
		String[] baseColumns = 
		{
			"ZIA_PREDICTION_FIELD_ID"
		};
		// In the reversed form, baseTableAlias names this table and refTableAlias names
		// Zia_Prediction_Field.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Zia_Prediction_Field", refTableAlias) : new Table("Zia_Prediction_Field");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Prediction_Field_Reference_Component", baseTableAlias) : new Table("Prediction_Field_Reference_Component");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, jointype);
		return join;
	}	
	
	public static Join getFormComponentIdJoin(int jointype)
	{
		String[] baseColumns = 
		{
			"FORM_COMPONENT_ID"
		};
		String[] refColumns = 
		{
			"FORM_COMPONENT_ID"
		};
		// Joins Form_Component as the base table to this table on FORM_COMPONENT_ID.
		Join join = new Join("Form_Component", "Prediction_Field_Reference_Component", baseColumns, refColumns, jointype);
		return join;
	}
	
	public static Join getReversedFormComponentIdJoin(int jointype)
	{
		String[] refColumns = 
		{
			"FORM_COMPONENT_ID"
		};
		String[] baseColumns = 
		{
			"FORM_COMPONENT_ID"
		};
		// Reverses the form component join, so this table is the base and Form_Component is the
		// referenced side.
		Join join = new Join("Prediction_Field_Reference_Component", "Form_Component", baseColumns, refColumns, jointype);
		return join;
	}
	
	public static Join getFormComponentIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = 
		{
			"FORM_COMPONENT_ID"
		};
		String[] refColumns = 
		{
			"FORM_COMPONENT_ID"
		};
		// Applies the same alias rule as the prediction field join: a null or empty alias falls
		// back to the plain table name.
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Form_Component", baseTableAlias) : new Table("Form_Component");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Prediction_Field_Reference_Component", refTableAlias) : new Table("Prediction_Field_Reference_Component");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, jointype);
		return join;
	}
	
	public static Join getReversedFormComponentIdJoin(int jointype, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = 
		{
			"FORM_COMPONENT_ID"
		};
		String[] baseColumns = 
		{
			"FORM_COMPONENT_ID"
		};
		// In the reversed form, refTableAlias names Form_Component and baseTableAlias names this
		// table.
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Form_Component", refTableAlias) : new Table("Form_Component");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Prediction_Field_Reference_Component", baseTableAlias) : new Table("Prediction_Field_Reference_Component");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, jointype);
		return join;
	}	
}
