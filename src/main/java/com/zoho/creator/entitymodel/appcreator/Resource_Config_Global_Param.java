/*
 * Maps one row of the Resource_Config_Global_Param table to an entity holding two Long columns:
 * RESOURCE_CONFIG_ID, which is the only primary-key column, and GLOBAL_PARAM_ID. Values come in
 * through the two update overloads or readExternal. They go out through get, toString and
 * writeExternal, and are matched in memory by evaluate and the static BeanPredicate factories.
 * updateRelations runs after the columns are filled and needs parentDataSet set. It resolves both
 * ids to entities in that data set and caches them as beans. Static Join builders describe the
 * same two links for database queries, and equality and hashing look only at RESOURCE_CONFIG_ID.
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
import com.zoho.creator.entitymodel.EntityKey;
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

public class Resource_Config_Global_Param implements Entity, Externalizable  {

	/**
	 * Fixed serialization id; readExternal and writeExternal define the stream layout.
	 */
	static final long serialVersionUID = -1920504175L;
	
	/**
	 * Cached hash. -1 means not yet computed, and each constructor resets it so a copy never
	 * inherits a stale value.
	 */
	private int hashCode =-1;
	
	/**
	 * Data set this entity belongs to. updateRelations searches it for the referenced entities and
	 * registers the links in it.
	 */
	private EntityDataSet parentDataSet;
	
	
	 public Resource_Config_Global_Param()
	 {
		hashCode = -1;
	 }
	 
	 public Resource_Config_Global_Param(EntityDataSet parentDataSet)
	 {
        this.parentDataSet = parentDataSet;
		hashCode = -1;
	 }
		 
	 /**
	  * Copy constructor. It copies only the two column values; the cached beans and hash are not
	  * carried over, so call updateRelations on the copy to rebuild the links.
	  */
	 public Resource_Config_Global_Param(EntityDataSet parentDataSet, Resource_Config_Global_Param ref)
	 {
		Resource_Config_Global_Param refObj = ref;
		
        this.parentDataSet = parentDataSet;
		hashCode = -1;
		
		this.resourceConfigId = refObj.getResourceConfigId();
		this.globalParamId = refObj.getGlobalParamId();
		
	 }
		
	 public Entity getCopy(EntityDataSet parent)
	 {
		return  new Resource_Config_Global_Param(parent, this); 
	 }
	 
	 public String getTableNameInDataBase()
	 {
		 return "Resource_Config_Global_Param";
	 }
	 
	 public EntityDataSet getParentDataSet()
	 {
		 return this.parentDataSet;
	 }
	 
	 public void setParentDataSet(EntityDataSet parentDataSet)
	 {
		 this.parentDataSet = parentDataSet;
	 }
	 
	@Override
	public EntityKey getPrimaryKey() {
		EntityKey pk = null;
		// The key wraps only resourceConfigId, so two rows with the same resource config id but
		// different global param ids have the same key.
		pk = new com.zoho.creator.entitymodel.EntityKey(this.resourceConfigId);
		return pk;
	}
	
	@Override
	public Row getRowWithPK() {
		Row pkRow = null;
		// Row carrying just the key column, enough to locate the stored row.
		pkRow = new Row("Resource_Config_Global_Param");
		pkRow.set("RESOURCE_CONFIG_ID", resourceConfigId);
		return pkRow;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkcri = null;

		  Column RESOURCE_CONFIG_IDColumn = new Column("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID");
		// Criteria that matches the single key column against this entity's current
		// resourceConfigId.
		pkcri = new Criteria(RESOURCE_CONFIG_IDColumn, this.resourceConfigId, 0);
		return pkcri;
	}
	
	/**
	 * Only key column of this table, shared by getPKColumnDetails and isPrimaryKey.
	 */
	private static String[] pkColumns = {"RESOURCE_CONFIG_ID"};
	
	private Long resourceConfigId;
	private Long globalParamId;

	/**
	 * Entity referenced by resourceConfigId, filled only by updateRelations or the setter.
	 */
	private Resource_Config_Param resourceConfigIdBean;
	private Service_Version_Global_Param globalParamIdBean;
	/**
	 * Returns the shared array itself, so a caller that changes it changes what isPrimaryKey
	 * checks.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * True only if every given column is in pkColumns. For example ("RESOURCE_CONFIG_ID") gives
	 * true, while ("RESOURCE_CONFIG_ID", "GLOBAL_PARAM_ID") gives false at the second name.
	 * Calling it with no arguments gives true.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
	    for (int i = 0; i < columns.length; i++)
	    {
	    	 if (!ArrayUtils.contains(pkColumns, columns[i]))
	    	 {
	        	return false;
	    	 }
	    }
	    return true;
	}

	/**
	 * Unknown column names return null, which cannot be told apart from a column whose value is
	 * null.
	 */
	@Override
	public Object get(String columnName) {
		if ("RESOURCE_CONFIG_ID".equals(columnName))
		{
			return getResourceConfigId();
		}
		else if ("GLOBAL_PARAM_ID".equals(columnName))
		{
			return getGlobalParamId();
		}
		else
		{
			return null;
		}
	}

	public void setResourceConfigId(Long ref)
	{
			this.resourceConfigId = ref;
	}

	public Long getResourceConfigId()
	{
		return this.resourceConfigId;
	}

	public void setGlobalParamId(Long ref)
	{
			this.globalParamId = ref;
	}

	public Long getGlobalParamId()
	{
		return this.globalParamId;
	}
	
	/**
	 * Plain setters; they do not check that the bean's key matches the id field, so keep the two
	 * in step.
	 */
	public void setResourceConfigIdBean(Resource_Config_Param ref)
	{
		this.resourceConfigIdBean = ref;
	}
	
	public Resource_Config_Param getResourceConfigIdBean()
	{
		return this.resourceConfigIdBean;
	}
	
	public void setGlobalParamIdBean(Service_Version_Global_Param ref)
	{
		this.globalParamIdBean = ref;
	}
	
	public Service_Version_Global_Param getGlobalParamIdBean()
	{
		return this.globalParamIdBean;
	}


	/**
	 * The all-predicate wraps a single equality test, so it matches exactly the entities whose
	 * RESOURCE_CONFIG_ID equals the argument.
	 */
	public static Predicate getPKPredicate(Long resourceConfigId)
	{		
		return PredicateUtils.allPredicate(new Predicate[]{resourceConfigIdEqual(resourceConfigId)});	
	}

	
	/**
	 * Full overwrite from a persistence row: both columns are set, so a column missing from the
	 * row becomes null here.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if (row == null)
		{
			return;
		}
	
		// The row must come from this same table; a row from any other table is rejected before
		// any field is touched.
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Casts assume the row holds Long values; any other type throws ClassCastException after
		// earlier fields may already be set.
		this.setResourceConfigId((Long)row.get("RESOURCE_CONFIG_ID"));
		this.setGlobalParamId((Long)row.get("GLOBAL_PARAM_ID"));
	}
	
	
	/**
	 * Positional form: index 0 is RESOURCE_CONFIG_ID and index 1 is GLOBAL_PARAM_ID, matching the
	 * column order used elsewhere in this class.
	 */
	public void update(EntityRow row) throws SQLException {
		if (row == null)
		{
			return;
		}
	
		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if (row.allColumnValuesPresent())
		{
			this.setResourceConfigId((Long)row.get(0));
			this.setGlobalParamId((Long)row.get(1));
		}
		else
		{
			if (row.isColumnValuePresent(0))
			{
				this.setResourceConfigId((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				this.setGlobalParamId((Long)row.get(1));
			}
		}
		
	}

		
		
  /**
   * Resolves each foreign key in turn against parentDataSet. A null id skips the lookup, and a
   * bean is set only when a match is found, so a bean cached earlier stays in place when nothing
   * matches.
   */
  public void updateRelations() {

				Resource_Config_Param resourceConfigGlobalParamFkEntity = null;

			if (this.resourceConfigId != null)
			{
				
			 	// If the column is the referenced table's primary key, it does a direct key
			 	// lookup. Otherwise it falls back to a predicate search over the data set.
			 	if(Resource_Config_Param.isPrimaryKey("RESOURCE_CONFIG_ID") )
				{
					EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.resourceConfigId);
					resourceConfigGlobalParamFkEntity = (Resource_Config_Param)parentDataSet.getEntity("Resource_Config_Param", key);
				}
				else
				 {
					com.zoho.creator.entitymodel.BeanPredicate resourceConfigGlobalParamFkPredicate = Resource_Config_Param.resourceConfigIdEqual(this.resourceConfigId);
					resourceConfigGlobalParamFkEntity = (Resource_Config_Param)parentDataSet.getEntity(resourceConfigGlobalParamFkPredicate);
				}
			
			}

			
			if (resourceConfigGlobalParamFkEntity != null)
			{
				this.setResourceConfigIdBean(resourceConfigGlobalParamFkEntity);
				// Records the link under the column name so the data set can find this row from
				// the referenced entity.
				parentDataSet.updateRelationIndex(resourceConfigGlobalParamFkEntity, this, "RESOURCE_CONFIG_ID") ;
			   		}
		Service_Version_Global_Param resourceConfigGlobalParamFk1Entity = null;

			if (this.globalParamId != null)
			{
				
			 	// Same two-way lookup as above, this time for the Service_Version_Global_Param
			 	// side of the row.
			 	if(Service_Version_Global_Param.isPrimaryKey("GLOBAL_PARAM_ID") )
				{
					EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.globalParamId);
					resourceConfigGlobalParamFk1Entity = (Service_Version_Global_Param)parentDataSet.getEntity("Service_Version_Global_Param", key);
				}
				else
				 {
					com.zoho.creator.entitymodel.BeanPredicate resourceConfigGlobalParamFk1Predicate = Service_Version_Global_Param.globalParamIdEqual(this.globalParamId);
					resourceConfigGlobalParamFk1Entity = (Service_Version_Global_Param)parentDataSet.getEntity(resourceConfigGlobalParamFk1Predicate);
				}
			
			}

			
			if (resourceConfigGlobalParamFk1Entity != null)
			{
				this.setGlobalParamIdBean(resourceConfigGlobalParamFk1Entity);
				parentDataSet.updateRelationIndex(resourceConfigGlobalParamFk1Entity, this, "GLOBAL_PARAM_ID") ;
			   		}
	}
	/**
	 * Predicate codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Range codes cast value to Long and set codes cast it to Collection, so
	 * a wrongly typed value throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int predicateType) {

			if ("RESOURCE_CONFIG_ID".equals(columnName))
			{
				switch (predicateType)
				{
					case 0 : return BeanPredicateUtil.equal(this.getResourceConfigId(), value);
					case 1 : return BeanPredicateUtil.notEqual(this.getResourceConfigId(), value);
					case 5 : return BeanPredicateUtil.greaterThan(this.getResourceConfigId(), (Long)value);
					case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getResourceConfigId(), (Long)value);
					case 7 : return BeanPredicateUtil.lessThan(this.getResourceConfigId(), (Long)value);
					case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getResourceConfigId(), (Long)value);
					case 8 : return BeanPredicateUtil.in(this.getResourceConfigId(), (Collection)value);
					case 9 : return BeanPredicateUtil.notIn(this.getResourceConfigId(), (Collection)value);
				}

			}


			else if ("GLOBAL_PARAM_ID".equals(columnName))
			{
				switch (predicateType)
				{
					case 0 : return BeanPredicateUtil.equal(this.getGlobalParamId(), value);
					case 1 : return BeanPredicateUtil.notEqual(this.getGlobalParamId(), value);
					case 5 : return BeanPredicateUtil.greaterThan(this.getGlobalParamId(), (Long)value);
					case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getGlobalParamId(), (Long)value);
					case 7 : return BeanPredicateUtil.lessThan(this.getGlobalParamId(), (Long)value);
					case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getGlobalParamId(), (Long)value);
					case 8 : return BeanPredicateUtil.in(this.getGlobalParamId(), (Collection)value);
					case 9 : return BeanPredicateUtil.notIn(this.getGlobalParamId(), (Collection)value);
				}

			}

			else { return false; }
			// Reached when the column is known but the predicate code is not one of the listed
			// cases; such a test never matches.
			return false;
	}
	
	 
	
	/**
	 * Only resourceConfigId is compared, so globalParamId and the cached beans do not affect
	 * equality. Two entities whose ids are both null are equal, while one null and one set are
	 * not.
	 */
	public boolean equals(Object obj)
	{

		if (obj == null)
		{
			return false;
		}

		if ( this == obj )
		{
			return true;
		}

		if ( ! (obj instanceof Resource_Config_Global_Param) )
		{
			return false;
		}

		Resource_Config_Global_Param refBean = (Resource_Config_Global_Param)obj;

		boolean isRefResourceConfigIdNull = (refBean.getResourceConfigId() == null);
		boolean isCurResourceConfigIdNull = (this.resourceConfigId == null);
		if ( ( !isRefResourceConfigIdNull ) && ( !isCurResourceConfigIdNull ) )
		{
			if ( !refBean.getResourceConfigId().equals(this.resourceConfigId))
			{
				return false;
			}
		}
		else
		{
			if (isRefResourceConfigIdNull != isCurResourceConfigIdNull)
			{
				return false;
			}
		}
		return true;
	
	}
	
	/**
	 * Computed lazily as -1 plus the id's hash. For example, an id of 10 gives 9, and a null id
	 * returns -1 without caching. Once a value other than -1 is stored, later changes to
	 * resourceConfigId do not change it.
	 */
	public int hashCode()
	{
		if ( ( this.hashCode == -1 ) && ( this.resourceConfigId != null ) )
		{
			 this.hashCode += this.resourceConfigId.hashCode();
		}
		return this.hashCode;
	}
	 
	/**
	 * Renders as Resource_Config_Global_Param={RESOURCE_CONFIG_ID=1,GLOBAL_PARAM_ID=2}. A null
	 * value prints as the text null.
	 */
	public String toString()
	{
		String elementSeparator = ",";
		String equalOp = "=";
		StringBuilder builder = new StringBuilder();
		builder.append(this.getTableNameInDataBase());
		builder.append(equalOp);
		builder.append("{");
		
		builder.append("RESOURCE_CONFIG_ID");
		builder.append(equalOp);
		builder.append(this.getResourceConfigId());
		builder.append(elementSeparator);
		builder.append("GLOBAL_PARAM_ID");
		builder.append(equalOp);
		builder.append(this.getGlobalParamId());
		builder.append("}");
		return builder.toString();
	}
	
	/**
	 * Each column is written as a marker byte, then the eight-byte long only when a value exists.
	 * Marker 112 stands for null and 115 for present, in the fixed order RESOURCE_CONFIG_ID then
	 * GLOBAL_PARAM_ID.
	 */
	public void writeExternal(ObjectOutput out) throws IOException 
	{
		
		if ( this.resourceConfigId == null )
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.resourceConfigId);
		}

		if ( this.globalParamId == null )
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.globalParamId);
		}
	}
	
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Any marker other than 112 means a long follows. On 112 the field is left as it was,
		// which is null on an instance built by the no-argument constructor that deserialization
		// uses.
		boolean notNull = in.readByte() != 112; 
		if (notNull)
		{
			this.resourceConfigId = in.readLong();
		}

		notNull = in.readByte() != 112; 
		if (notNull)
		{
			this.globalParamId = in.readLong();
		}
	}

	
	/**
	 * Predicate factories for RESOURCE_CONFIG_ID. Each one builds a BeanPredicate with the code
	 * that evaluate interprets, here 0 for equality.
	 */
	public static BeanPredicate resourceConfigIdEqual(Long val)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID", val, 0);
		return pred;
	}
	
	public static BeanPredicate resourceConfigIdGreaterThanOrEqual(Long val)
	{
		BeanPredicate pred =  new BeanPredicate("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID", val, 4);
		return pred;
	}
	
	public static BeanPredicate resourceConfigIdGreaterThan(Long val)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID", val, 5);
		return pred;
	}

	/**
	 * Set-membership forms pass the whole list with code 8 (in) or 9 (not in); evaluate handles
	 * them as a Collection.
	 */
	public static BeanPredicate resourceConfigIdIn(List<Long> vals)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID", vals, 8);
		return pred;
	}

	public static BeanPredicate resourceConfigIdLessThanOrEqual(Long val)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID", val, 6);
		return pred;
	}
	
	public static BeanPredicate resourceConfigIdLessThan(Long val)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID", val, 7);
		return pred;
	}
	
	public static BeanPredicate resourceConfigIdNotEqual(Long val)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID", val,  1);
		return pred;
	}
	
	public static BeanPredicate resourceConfigIdNotIn(List<Long> vals)
	{
		BeanPredicate pred =  new BeanPredicate("Resource_Config_Global_Param", "RESOURCE_CONFIG_ID", vals, 9);
		return pred;
	}

	
	/**
	 * Same family of factories for GLOBAL_PARAM_ID, using the same predicate codes as the
	 * RESOURCE_CONFIG_ID set.
	 */
	public static BeanPredicate globalParamIdEqual(Long val)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "GLOBAL_PARAM_ID", val, 0);
		return pred;
	}
	
	public static BeanPredicate globalParamIdGreaterThanOrEqual(Long val)
	{
		BeanPredicate pred =  new BeanPredicate("Resource_Config_Global_Param", "GLOBAL_PARAM_ID", val, 4);
		return pred;
	}
	
	public static BeanPredicate globalParamIdGreaterThan(Long val)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "GLOBAL_PARAM_ID", val, 5);
		return pred;
	}

	public static BeanPredicate globalParamIdIn(List<Long> vals)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "GLOBAL_PARAM_ID", vals, 8);
		return pred;
	}

	public static BeanPredicate globalParamIdLessThanOrEqual(Long val)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "GLOBAL_PARAM_ID", val, 6);
		return pred;
	}
	
	public static BeanPredicate globalParamIdLessThan(Long val)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "GLOBAL_PARAM_ID", val, 7);
		return pred;
	}
	
	public static BeanPredicate globalParamIdNotEqual(Long val)
	{
		BeanPredicate pred = new BeanPredicate("Resource_Config_Global_Param", "GLOBAL_PARAM_ID", val,  1);
		return pred;
	}
	
	public static BeanPredicate globalParamIdNotIn(List<Long> vals)
	{
		BeanPredicate pred =  new BeanPredicate("Resource_Config_Global_Param", "GLOBAL_PARAM_ID", vals, 9);
		return pred;
	}

	
		/**
		 * Joins the Resource_Config_Param table as base to this table as reference on
		 * RESOURCE_CONFIG_ID in both tables.
		 */
		public static Join getResourceConfigIdJoin(int joinType)
		{
		
			String abt[] = new String[1];
			
			abt[0] = "RESOURCE_CONFIG_ID";
		
			String arc[] = new String[1];
			
			arc[0] = "RESOURCE_CONFIG_ID";
		
			Join jn = new Join("Resource_Config_Param", "Resource_Config_Global_Param", abt, arc, joinType);
			return jn;
		
		}
	    
	    
	    /**
	     * Same column pair with the table roles swapped, so this table is the base.
	     */
	    public static Join getReversedResourceConfigIdJoin(int joinType)
		{
			
			String abt[] = new String[1];
			
			abt[0] = "RESOURCE_CONFIG_ID";
		
			String arc[] = new String[1];
			
			arc[0] = "RESOURCE_CONFIG_ID";
			
			
			Join jn = new Join("Resource_Config_Global_Param", "Resource_Config_Param", abt, arc, joinType);
		
			return jn;
			
		}
	    
	
		/**
		 * Aliased form. A null or empty alias leaves that table unaliased, so passing two empty
		 * strings gives the same join as the two-argument version.
		 */
		public static Join getResourceConfigIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
		{
		
			String abt[] = new String[1];
			
			abt[0] = "RESOURCE_CONFIG_ID";
		
			String arc[] = new String[1];
			
			arc[0] = "RESOURCE_CONFIG_ID";
		
			Table abtTable = null;
			Table arcTable = null;
		
			if (( baseTableAlias == null )|| ( baseTableAlias.isEmpty()) )
			{
				abtTable = new Table("Resource_Config_Param");
			}
			else
			{
				abtTable = new Table("Resource_Config_Param", baseTableAlias);
			}
		
			if (( referenceTableAlias == null )|| ( referenceTableAlias.isEmpty()) )
			{
				arcTable = new Table("Resource_Config_Global_Param");
			}
			else
			{
				arcTable = new Table("Resource_Config_Global_Param", referenceTableAlias);
			}
		
				
			Join jn = new Join(abtTable, arcTable, abt, arc, joinType);
		
	    	return jn;
		}
	
		/**
		 * In the reversed aliased form, baseTableAlias names this table and referenceTableAlias
		 * names Resource_Config_Param.
		 */
		public static Join getReversedResourceConfigIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
		{
			
			String abt[] = new String[1];
			
			abt[0] = "RESOURCE_CONFIG_ID";
		
			String arc[] = new String[1];
			
			arc[0] = "RESOURCE_CONFIG_ID";
			
			
			Table abtTable = null;
			Table arcTable = null;
			
			
		
			if (( referenceTableAlias == null )|| ( referenceTableAlias.isEmpty()) )
			{
				arcTable = new Table("Resource_Config_Param");
			}
			else
			{
				arcTable = new Table("Resource_Config_Param", referenceTableAlias);
			}
		
			if (( baseTableAlias == null )|| ( baseTableAlias.isEmpty()) )
			{
				abtTable = new Table("Resource_Config_Global_Param");
			}
			else
			{
				abtTable = new Table("Resource_Config_Global_Param", baseTableAlias);
			}
			
			Join jn = new Join(abtTable, arcTable, abt, arc, joinType);
		
			return jn;
			
		}
		
		
		     
		/**
		 * Joins Service_Version_Global_Param as base to this table on GLOBAL_PARAM_ID in both
		 * tables.
		 */
		public static Join getGlobalParamIdJoin(int joinType)
  		{
  		     
  			String abt[] = new String[1];
  		  	
  			abt[0] = "GLOBAL_PARAM_ID";
  		
  			String arc[] = new String[1];
  		  	
  			arc[0] = "GLOBAL_PARAM_ID";
  		
  			Join jn = new Join("Service_Version_Global_Param", "Resource_Config_Global_Param", abt, arc, joinType);
  			return jn;
  		
  		}
    	    
    	    
    	    /**
    	     * Reverse of getGlobalParamIdJoin: this table is the base and
    	     * Service_Version_Global_Param the reference.
    	     */
    	    public static Join getReversedGlobalParamIdJoin(int joinType)
  		{
  			
  			String abt[] = new String[1];
  		  	
  			abt[0] = "GLOBAL_PARAM_ID";
  		
  			String arc[] = new String[1];
  		  	
  			arc[0] = "GLOBAL_PARAM_ID";
  		
  			
  			Join jn = new Join("Resource_Config_Global_Param", "Service_Version_Global_Param", abt, arc, joinType);
  		
  			return jn;
  			
  		}	
    	    
    			
  		/**
  		 * A null or empty alias leaves that table unaliased, as in the resource config variant.
  		 */
  		public static Join getGlobalParamIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
  		{
  		     
  			String abt[] = new String[1];
  		  	
  			abt[0] = "GLOBAL_PARAM_ID";
  		
  			String arc[] = new String[1];
  		  	
  			arc[0] = "GLOBAL_PARAM_ID";
  		
  			Table abtTable = null;
  			Table arcTable = null;
  		
  			if (( baseTableAlias == null )|| ( baseTableAlias.isEmpty()) )
  			{
  				abtTable = new Table("Service_Version_Global_Param");
  			}
  			else
  			{
  				abtTable = new Table("Service_Version_Global_Param", baseTableAlias);
  			}
  		
  			if (( referenceTableAlias == null )|| ( referenceTableAlias.isEmpty()) )
  			{
  				arcTable = new Table("Resource_Config_Global_Param");
  			}
  			else
  			{
  				arcTable = new Table("Resource_Config_Global_Param", referenceTableAlias);
  			}
  		
  				
  			Join jn = new Join(abtTable, arcTable, abt, arc, joinType);
  		
  	    	return jn;
  		}
    	
    	/**
    	 * Here baseTableAlias applies to this table and referenceTableAlias to
    	 * Service_Version_Global_Param.
    	 */
    	public static Join getReversedGlobalParamIdJoin(int joinType, String baseTableAlias, String referenceTableAlias)
  		{
  			
  			String abt[] = new String[1];
  		  	
  			abt[0] = "GLOBAL_PARAM_ID";
  		
  			String arc[] = new String[1];
  		  	
  			arc[0] = "GLOBAL_PARAM_ID";
  		
  			
  			Table abtTable = null;
  			Table arcTable = null;
  			
  			
  		
  			if (( referenceTableAlias == null )|| ( referenceTableAlias.isEmpty()) )
  			{
  				arcTable = new Table("Service_Version_Global_Param");
  			}
  			else
  			{
  				arcTable = new Table("Service_Version_Global_Param", referenceTableAlias);
  			}
  		
  			if (( baseTableAlias == null )|| ( baseTableAlias.isEmpty()) )
  			{
  				abtTable = new Table("Resource_Config_Global_Param");
  			}
  			else
  			{
  				abtTable = new Table("Resource_Config_Global_Param", baseTableAlias);
  			}
  			
  			Join jn = new Join(abtTable, arcTable, abt, arc, joinType);
  		
  			return jn;
  			
  		}	

}
