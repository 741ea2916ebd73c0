/*
 * Holds one row of the Private_Service_Category_Mapping table, identified by the pair SERVICE_ID
 * and CATEGORY_ID, and links it to the Private_Integration_Service row named by its SERVICE_ID. A
 * row is filled through one of the update methods, after which updateRelations finds the
 * referenced service in the parent data set and records the link both on this object and in the
 * data set's relation index. The key values feed getPrimaryKey, getRowWithPK and
 * getPrimaryKeyCriteria for lookups and persistence. evaluate and the static BeanPredicate
 * factories share one set of integer operator codes for in-memory filtering. equals, hashCode, the
 * nested key class and externalization all work on just the two key columns, in a fixed order.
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

public class Private_Service_Category_Mapping implements Entity, Externalizable
{
	/**
	 * No parent data set is set here, so setParentDataSet must be called before updateRelations,
	 * which reads it.
	 */
	public Private_Service_Category_Mapping ()
	{
		hashCode = -1;
	}

	public Private_Service_Category_Mapping (EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies only the two key values: the linked serviceIdBean is not carried over, and the cached
	 * hash starts again at -1.
	 */
	public Private_Service_Category_Mapping (EntityDataSet parentBeanDataSet, Private_Service_Category_Mapping entityObj)
	{
		this.parentDataSet = parentBeanDataSet;
		this.hashCode = -1;
		this.serviceId = entityObj.getServiceId();
		this.categoryId = entityObj.getCategoryId();
	}

	@Override
	public Entity getCopy (EntityDataSet parentBeanDataSet)
	{
		// The copy belongs to the given data set, and its service link stays empty until
		// updateRelations runs against that set.
		return new Private_Service_Category_Mapping (parentBeanDataSet, this);
	}
	
	static final long                                      serialVersionUID            = -1204006457l;

	private                EntityDataSet                   parentDataSet;


	@Override
	public String getTableNameInDataBase ()
	{
		return "Private_Service_Category_Mapping";
	}

	@Override
	public EntityDataSet getParentDataSet ()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet =  parentDataSet;
	}

	@Override
	public String toString ()
	{
		StringBuilder builder = new StringBuilder();
		String            equal = "=";
		String            comma = ",";
		builder.append(getTableNameInDataBase());
		builder.append(equal);
		builder.append("{");
		builder.append("SERVICE_ID");
		builder.append(equal);
		builder.append(getServiceId());
		builder.append(comma);
		builder.append("CATEGORY_ID");
		builder.append(equal);
		builder.append(getCategoryId());
		builder.append("}");
		return builder.toString();
	}

	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// Values go in the same order as pkColumns, serviceId first, because the key's varargs
		// constructor reads index 0 as Long and index 1 as Integer.
		Object pkValues[] = new Object[2];
		pkValues[0]=this.serviceId;
		pkValues[1]=this.categoryId;
		return new PrivateServiceCategoryMappingEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK()
	{
		Row retVal = new Row ("Private_Service_Category_Mapping");
		retVal.set("SERVICE_ID",this.serviceId);
		retVal.set("CATEGORY_ID",this.categoryId);
		return retVal;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Both columns use operator 0, the code that evaluate treats as equality, so the criteria
		// match just the row with both key values.
		Criteria retVal = null;
		Predicate keyPredicateArray[] = new Predicate[2];
		Column SERVICE_IDColumn = new Column ("Private_Service_Category_Mapping", "SERVICE_ID");
		retVal = new Criteria(SERVICE_IDColumn, this.serviceId, 0);
		Column CATEGORY_IDColumn = new Column ("Private_Service_Category_Mapping", "CATEGORY_ID");
		retVal = retVal.and(new Criteria(CATEGORY_IDColumn, this.categoryId, 0));
		return retVal;
	}

   /**
    * Column order here matches the index order used by update(EntityRow) and getPrimaryKey.
    */
   private static String[] pkColumns = new String[] {"SERVICE_ID","CATEGORY_ID"};

	/**
	 * Returns the shared static array itself, so changing its elements changes what isPrimaryKey
	 * accepts for every caller.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Each given name must be a key column; order and repeats do not matter and the call does not
	 * need both columns. For example ("CATEGORY_ID", "SERVICE_ID") gives true and ("SERVICE_ID",
	 * "OTHER") gives false. An empty argument list gives true.
	 */
	public static boolean isPrimaryKey(String ...attrList)
	{
		for (int i = 0; i < attrList.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, attrList[i]))
			{
				return false;
			}
		}
		return true;
	}

   private Long serviceId;
   private Integer categoryId;

	/**
	 * Set only by setServiceIdBean, which updateRelations calls when the referenced service is
	 * found.
	 */
	private Private_Integration_Service serviceIdBean;

	/**
	 * An unknown column name also returns null, so a null result does not show whether the column
	 * exists.
	 */
	@Override
	public Object get (String columnName)
	{
		if ("SERVICE_ID".equals (columnName))
		{
			return this.getServiceId();
		}
		else if ("CATEGORY_ID".equals (columnName))
		{
			return this.getCategoryId();
		}
		return null;
	}


	public void setServiceId(Long serviceId)
	{
		this.serviceId = serviceId;
	}

	public Long getServiceId()
	{
		return this.serviceId;
	}

	public void setCategoryId(Integer categoryId)
	{
		this.categoryId = categoryId;
	}

	public Integer getCategoryId()
	{
		return this.categoryId;
	}

	public void setServiceIdBean(Private_Integration_Service serviceIdBean){
		this.serviceIdBean = serviceIdBean;
	}

	public Private_Integration_Service getServiceIdBean()
	{
		return this.serviceIdBean;
	}

	/**
	 * allPredicate requires both predicates to hold, so only an object matching both the service
	 * and the category passes.
	 */
	public static Predicate getPKPredicate(Long serviceId, Integer categoryId)
    {
       return PredicateUtils.allPredicate(new Predicate[]{serviceIdEqual(serviceId),categoryIdEqual(categoryId)});
	 }

	/**
	 * A null row is ignored. Values are cast directly, so a column holding another type throws
	 * ClassCastException before anything changes.
	 */
	@Override
	public void update(Row row ) throws DataAccessException, IllegalArgumentException
	{
		if (row == null) {
			return;
		}
		if (row.getOriginalTableName().equals(getTableNameInDataBase())) 
		{
			this.setServiceId((Long)row.get("SERVICE_ID"));
			this.setCategoryId((Integer)row.get("CATEGORY_ID"));
		}
		else
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
	}

	/**
	 * Index 0 is SERVICE_ID and index 1 is CATEGORY_ID, as in pkColumns. A partial row overwrites
	 * only the columns it carries, so the other field keeps its current value. A null entityRow
	 * leaves the object unchanged.
	 */
	@Override
	public void update (EntityRow entityRow) throws SQLException
	{
		if (entityRow != null)
		{
			if (entityRow.getTableName().equals(getTableNameInDataBase()))
			{
				if (entityRow.allColumnValuesPresent())
				{
					this.setServiceId((Long) entityRow.get(0));
					this.setCategoryId((Integer) entityRow.get(1));
				}
				else
				{
					if (entityRow.isColumnValuePresent(0))
					{
						this.setServiceId((Long) entityRow.get(0));
					}
					if (entityRow.isColumnValuePresent(1))
					{
						this.setCategoryId((Integer) entityRow.get(1));
					}
				}
			}
			else
			{
				throw new IllegalArgumentException("Table names do not match");
			}
		}
	}

	/**
	 * Nothing changes when serviceId is null or no matching service is found. Otherwise
	 * parentDataSet must be set, because it is used for the lookup and for registering the
	 * relation under SERVICE_ID.
	 */
	@Override
	public void updateRelations ()
	{
		Private_Integration_Service privateServiceCategoryMappingFk1Entity = null;
		if(this.serviceId != null) {
			// When SERVICE_ID is a key column of the service table, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if (com.zoho.creator.entitymodel.appcreator.Private_Integration_Service.isPrimaryKey("SERVICE_ID")) {
				com.zoho.creator.entitymodel.appcreator.Private_Integration_Service.PrivateIntegrationServiceEntityKey privateServiceCategoryMappingFk1EntityKey = new Private_Integration_Service.PrivateIntegrationServiceEntityKey(this.serviceId);
				privateServiceCategoryMappingFk1Entity = (Private_Integration_Service) parentDataSet.getEntity("Private_Integration_Service",privateServiceCategoryMappingFk1EntityKey);
			} else {
				com.zoho.creator.entitymodel.BeanPredicate privateServiceCategoryMappingFk1Predicate = com.zoho.creator.entitymodel.appcreator.Private_Integration_Service.serviceIdEqual(this.serviceId);
				privateServiceCategoryMappingFk1Entity = (Private_Integration_Service) parentDataSet.getEntity(privateServiceCategoryMappingFk1Predicate);
			}
		}
		if(privateServiceCategoryMappingFk1Entity != null) {
			this.setServiceIdBean(privateServiceCategoryMappingFk1Entity);
			parentDataSet.updateRelationIndex(privateServiceCategoryMappingFk1Entity, this, "SERVICE_ID");
		}
	}

	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in. Any other code, or a column other than the two keys, returns false.
	 * The ordered comparisons cast value to Long or Integer and the set tests cast it to
	 * Collection, so a value of the wrong type throws ClassCastException.
	 */
	@Override
	public boolean evaluate (String columnName, Object value, int operator)
	{
		if ("SERVICE_ID".equals (columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getServiceId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getServiceId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getServiceId(), (Long)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getServiceId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getServiceId(), (Long)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getServiceId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getServiceId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getServiceId(), (Collection)value);
				}
			}
		}
		else if ("CATEGORY_ID".equals (columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getCategoryId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getCategoryId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getCategoryId(), (Integer)value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getCategoryId(), (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getCategoryId(), (Integer)value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getCategoryId(), (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getCategoryId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getCategoryId(), (Collection)value);
				}
			}
		}
		return false;
	}

	/**
	 * Compares only the two key fields. Two nulls count as equal, and a null on one side only
	 * counts as unequal. The linked bean and the parent data set are ignored.
	 */
	@Override
	public boolean equals(Object entityObj)
	{
		if (entityObj == null) {
			return false;
		}
		if (this == entityObj) {
			return true;
		}
		if (!(entityObj instanceof Private_Service_Category_Mapping)) {
			return false;
		}
		Private_Service_Category_Mapping pObj = (Private_Service_Category_Mapping) entityObj;
		boolean isThisServiceIdNull = pObj.getServiceId() == null;
		boolean isObjServiceIdNull = this.serviceId==null;
		if(!isThisServiceIdNull && !isObjServiceIdNull) {
			if(!pObj.getServiceId().equals(this.serviceId)) {
				return false;
			}
		} else if(isThisServiceIdNull != isObjServiceIdNull) {
			return false;
		}
		boolean isThisCategoryIdNull = pObj.getCategoryId() == null;
		boolean isObjCategoryIdNull = this.categoryId==null;
		if(!isThisCategoryIdNull && !isObjCategoryIdNull) {
			if(!pObj.getCategoryId().equals(this.categoryId)) {
				return false;
			}
		} else if(isThisCategoryIdNull != isObjCategoryIdNull) {
			return false;
		}
		return true;
	} 

	/**
	 * Starts at -1, the value that hashCode reads as not yet computed.
	 */
	private int hashCode = -1;
	@Override
	public int hashCode()
	{
		// The sum is computed on the first call and stored, and later calls return the stored
		// value. For serviceId 10 and categoryId 3 it is -1 + 10 + 3 = 12. A null field adds
		// nothing, so if the sum equals -1 it is computed again on each call.
		if(hashCode == -1) {
			if(this.serviceId != null) {
				hashCode = hashCode + this.serviceId.hashCode();
			}
			if(this.categoryId != null) {
				hashCode = hashCode + this.categoryId.hashCode();
			}
		}
		return hashCode;
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (this.serviceId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeLong(serviceId);
		}
		if (this.categoryId == null) {
			out.writeByte('p');
		}
		else {
			out.writeByte('s');
			out.writeInt(categoryId);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte field = 0x00;
		field = in.readByte();
		if (field != 'p') {
			this.serviceId = in.readLong();
		}
		field = in.readByte();
		if (field != 'p') {
			this.categoryId = in.readInt();
		}
	}

	/**
	 * Immutable key built from primitive copies of the two key columns, with its hash fixed at
	 * construction.
	 */
	public static class PrivateServiceCategoryMappingEntityKey implements Entity.EntityKey
	{
		private final int hashcode;

		private final long serviceId;

		private final int categoryId;

		/**
		 * Takes exactly two values, a Long then an Integer. Any other count throws
		 * RuntimeException, and a null element fails when it is unboxed.
		 */
		protected PrivateServiceCategoryMappingEntityKey (Object... pkColArray)
		{
			if (pkColArray.length != 2) {
				throw new RuntimeException ("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.serviceId = (Long)(pkColArray[0]);
			this.categoryId = (Integer)(pkColArray[1]);
			// Uses the same formula as the entity's hashCode, so a key for serviceId 10 and
			// categoryId 3 also hashes to 12.
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(this.serviceId);
			hashValue = hashValue + Integer.hashCode(this.categoryId);
			this.hashcode = hashValue;
		}

      public PrivateServiceCategoryMappingEntityKey (long serviceId, int categoryId)
      {
			this.serviceId = serviceId;
			this.categoryId = categoryId;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(serviceId);
			hashValue = hashValue + Integer.hashCode(categoryId);
			this.hashcode = hashValue;
      }

		@Override
		public boolean equals(Object entityObj)
		{
			if (entityObj == null) {
				return false;
			}
			if (this == entityObj) {
				return true;
			}
			if (!(entityObj instanceof PrivateServiceCategoryMappingEntityKey)) {
				return false;
			}
			PrivateServiceCategoryMappingEntityKey pObj = (PrivateServiceCategoryMappingEntityKey) entityObj;
			if (this.serviceId != pObj.serviceId) {
				return false;
			}
			if (this.categoryId != pObj.categoryId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			return this.hashcode;
		}

		@Override
		public String toString()
		{
			StringBuilder builder = new StringBuilder();
			String openBraces = "[";
			String closeBraces = "]";
			String comma = ",";
			builder.append(openBraces);
			builder.append(this.serviceId);
			builder.append(comma);
			builder.append(this.categoryId);
			builder.append(closeBraces);
			return builder.toString();
		}
	}


	/**
	 * Each factory below pairs the SERVICE_ID column with the operator code that evaluate handles
	 * for that comparison. The In and NotIn forms pass a List, which evaluate casts to Collection.
	 */
	public static BeanPredicate serviceIdEqual(final Long serviceId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "SERVICE_ID", serviceId, 0);
	}

	public static BeanPredicate serviceIdGreaterThanOrEqual(final Long serviceId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "SERVICE_ID", serviceId, 4);
	}

	public static BeanPredicate serviceIdGreaterThan(final Long serviceId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "SERVICE_ID", serviceId, 5);
	}

	public static BeanPredicate serviceIdIn(final List<Long> serviceId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "SERVICE_ID", serviceId, 8);
	}

	public static BeanPredicate serviceIdLessThanOrEqual(final Long serviceId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "SERVICE_ID", serviceId, 6);
	}

	public static BeanPredicate serviceIdLessThan(final Long serviceId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "SERVICE_ID", serviceId, 7);
	}

	public static BeanPredicate serviceIdNotEqual(final Long serviceId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "SERVICE_ID", serviceId, 1);
	}

	public static BeanPredicate serviceIdNotIn(final List<Long> serviceId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "SERVICE_ID", serviceId, 9);
	}
	/**
	 * These factories do the same for CATEGORY_ID, with Integer values and the same operator
	 * codes.
	 */
	public static BeanPredicate categoryIdEqual(final Integer categoryId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "CATEGORY_ID", categoryId, 0);
	}

	public static BeanPredicate categoryIdGreaterThanOrEqual(final Integer categoryId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "CATEGORY_ID", categoryId, 4);
	}

	public static BeanPredicate categoryIdGreaterThan(final Integer categoryId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "CATEGORY_ID", categoryId, 5);
	}

	public static BeanPredicate categoryIdIn(final List<Integer> categoryId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "CATEGORY_ID", categoryId, 8);
	}

	public static BeanPredicate categoryIdLessThanOrEqual(final Integer categoryId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "CATEGORY_ID", categoryId, 6);
	}

	public static BeanPredicate categoryIdLessThan(final Integer categoryId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "CATEGORY_ID", categoryId, 7);
	}

	public static BeanPredicate categoryIdNotEqual(final Integer categoryId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "CATEGORY_ID", categoryId, 1);
	}

	public static BeanPredicate categoryIdNotIn(final List<Integer> categoryId)
	{
		return new BeanPredicate ("Private_Service_Category_Mapping", "CATEGORY_ID", categoryId, 9);
	}

	/**
	 * The base table is Private_Integration_Service and the referred table is this mapping table,
	 * joined on SERVICE_ID in both tables.
	 */
	public static Join getServiceIdJoin(int joinType) {
		String[] baseColumn = new String[1];
		baseColumn[0] = "SERVICE_ID";

		String[] referredColumn = new String[1];
		referredColumn[0] = "SERVICE_ID";
		return new Join("Private_Integration_Service", "Private_Service_Category_Mapping", baseColumn, referredColumn, joinType);
	}

	/**
	 * Same column pair as getServiceIdJoin, with the roles swapped so that this mapping table is
	 * the base.
	 */
	public static Join getReversedServiceIdJoin(int joinType) {
		String[] referredColumn = new String[1];
		referredColumn[0] = "SERVICE_ID";

		String[] baseColumn = new String[1];
		baseColumn[0] = "SERVICE_ID";
		return new Join("Private_Service_Category_Mapping", "Private_Integration_Service", baseColumn, referredColumn, joinType);
	}

	/**
	 * A null or empty alias gives an unaliased table; otherwise the given alias is applied to that
	 * side of the join.
	 */
	public static Join getServiceIdJoin(int joinType, String baseTableAlias, String referredTableAlias) {
		String[] baseColumn = new String[1];
		baseColumn[0] = "SERVICE_ID";

		String[] referredColumn = new String[1];
		referredColumn[0] = "SERVICE_ID";
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Private_Integration_Service") : new Table("Private_Integration_Service", baseTableAlias);
		Table referredTable = referredTableAlias == null || referredTableAlias.isEmpty() ? new Table("Private_Service_Category_Mapping") : new Table("Private_Service_Category_Mapping", referredTableAlias);
		return new Join(baseTable, referredTable, baseColumn, referredColumn, joinType);
	}

	/**
	 * The base alias applies to this mapping table and the referred alias to
	 * Private_Integration_Service, the reverse of the aliased getServiceIdJoin.
	 */
	public static Join getReversedServiceIdJoin(int joinType, String baseTableAlias, String referredTableAlias) {
		String[] referredColumn = new String[1];
		referredColumn[0] = "SERVICE_ID";

		String[] baseColumn = new String[1];
		baseColumn[0] = "SERVICE_ID";
		Table referredTable = referredTableAlias == null || referredTableAlias.isEmpty() ? new Table("Private_Integration_Service") : new Table("Private_Integration_Service", referredTableAlias);
		Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Private_Service_Category_Mapping") : new Table("Private_Service_Category_Mapping", baseTableAlias);
		return new Join(baseTable, referredTable, baseColumn, referredColumn, joinType);
	}

}
