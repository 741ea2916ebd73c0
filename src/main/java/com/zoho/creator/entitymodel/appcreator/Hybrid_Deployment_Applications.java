/*
 * Maps one row of the Hybrid_Deployment_Applications table to an in-memory entity that lives
 * inside an EntityDataSet. The row holds two id columns that form the primary key, plus
 * ASSOCIATED_BY and ASSOCIATED_DATETIME. Values arrive through update from a persistence Row or an
 * EntityRow. updateRelations then resolves the three foreign key ids into the referenced
 * Hybrid_Deployment, App_Environment and MyUsers entities through the parent data set. Identity
 * rests only on the two key ids, shared by equals, hashCode, getPrimaryKey, getPrimaryKeyCriteria
 * and the nested key class. Static factories build BeanPredicate filters that evaluate answers in
 * memory, Join objects for queries against the referenced tables, and writeExternal and
 * readExternal serialize the four column values in one fixed order.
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
 * Implements Entity for data-set storage and Externalizable for compact serialization. Column
 * fields are boxed Longs so an absent value stays null. Relation fields start null and are filled
 * only by updateRelations or their setters.
 */
public class Hybrid_Deployment_Applications implements Entity, Externalizable
{
	/**
	 * Fixed serial version identifier. Externalizable classes still carry one, so changing it
	 * stops previously serialized streams from loading.
	 */
	final static long serialVersionUID = -823144530L;
	/**
	 * Cached hash of the primary key, where -1 means not computed yet; every constructor starts it
	 * at -1.
	 */
	private int hashCode = -1;
	/**
	 * Owning data set that updateRelations uses to fetch referenced entities and to record reverse
	 * relation indexes. It is null after the no-argument constructor until setParentDataSet runs.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable needs to create the instance before
	 * readExternal fills its fields; the parent data set stays null.
	 */
	public Hybrid_Deployment_Applications()
	{
		this.hashCode = -1;
	}
	public Hybrid_Deployment_Applications(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Copies the four column values but neither the three relation beans nor the cached hash. A
	 * copy therefore has null beans until updateRelations runs against its new parent data set.
	 */
	public Hybrid_Deployment_Applications(EntityDataSet parentDataSet,Hybrid_Deployment_Applications passedHybrid_Deployment_Applications)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		/*Primary Key Columns*/
		this.deploymentId = passedHybrid_Deployment_Applications.getDeploymentId();
		this.applicationId = passedHybrid_Deployment_Applications.getApplicationId();
		/*Primary Key Columns Ends*/
		/*Simple Columns*/
		this.associatedBy = passedHybrid_Deployment_Applications.getAssociatedBy();
		this.associatedDatetime = passedHybrid_Deployment_Applications.getAssociatedDatetime();
		/*Simple Columns Ends*/
	}
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		// Returns a new entity bound to the given data set, built by the copy constructor. It
		// shares this entity's column values but none of its relation references.
		return (new Hybrid_Deployment_Applications(parentDataSet,this));
	}
	/**
	 * Immutable value key for the composite primary key (DEPLOYMENT_ID, APPLICATION_ID), used to
	 * look entities up in a data set. Its hash is computed once in the constructor and then only
	 * returned.
	 */
	public static class HybridDeploymentApplicationsEntityKey implements EntityKey
	{
		private final long deploymentId;
		private final long applicationId;
		private final int hashcode;
		/**
		 * Primary Key Constructor
		 * @param pkColArray - List of values of the primary key columns
		 * */
		protected HybridDeploymentApplicationsEntityKey(Object... pkColArray)
		{
			// Exactly two values are required, in primary key column order; any other count throws
			// before a field is set.
			if(pkColArray.length!=2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			// Each value must be a non-null Long. Any other type throws ClassCastException, and
			// null throws NullPointerException when it is unboxed into the primitive field.
			this.deploymentId = (Long)pkColArray[0];
			this.applicationId = (Long)pkColArray[1];
			// The hash starts at -1 and adds each id's Long hash, the same formula the entity's
			// own hashCode uses. For ids 5 and 7 it is -1 + 5 + 7 = 11, so an entity with both ids
			// set hashes like its key.
			int hashValue = -1;
			/*Primary Key values*/
			hashValue += ((Long)deploymentId).hashCode();
			hashValue += ((Long)applicationId).hashCode();
			/*Primary Key values Ends*/
			this.hashcode = hashValue;
		}
		/**
		 * Typed constructor taking primitive ids, so it cannot receive null. It computes the hash
		 * exactly as the array constructor does.
		 */
		public HybridDeploymentApplicationsEntityKey(long deploymentId,long applicationId)
		{
			this.deploymentId = deploymentId;
			this.applicationId = applicationId;
			int hashValue = -1;
			/*Primary Key values*/
			hashValue += ((Long)deploymentId).hashCode();
			hashValue += ((Long)applicationId).hashCode();
			/*Primary Key values Ends*/
			this.hashcode = hashValue;
		}
		@Override
		public boolean equals(Object object)
		{
			if(object==null)
			{
				return false;
			}
			if(this==object)
			{
				return true;
			}
			if(!(object instanceof HybridDeploymentApplicationsEntityKey))
			{
				return false;
			}
			// Two keys are equal only when both primitive ids match, which agrees with the hash
			// built from the same two values.
			HybridDeploymentApplicationsEntityKey passedEntityKey = (HybridDeploymentApplicationsEntityKey)object;
			/*Primary Key checks*/
			if(this.deploymentId!=passedEntityKey.deploymentId)
			{
				return false;
			}
			if(this.applicationId!=passedEntityKey.applicationId)
			{
				return false;
			}
			/*Primary Key checks Ends*/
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
			// Renders the ids in key order, so ids 5 and 7 give "[5,7]".
			StringBuilder sb = new StringBuilder();
			String leftSquareBracket = "[";
			String rightSquareBracket = "]";
			String listSeperator = ",";
			sb.append(leftSquareBracket);
			/*Primary Key values*/
			sb.append(this.deploymentId);
			sb.append(listSeperator);
			sb.append(this.applicationId);
			/*Primary Key values Ends*/
			sb.append(rightSquareBracket);
			return sb.toString();
		}
	}
	@Override
	public String getTableNameInDataBase()
	{
		// Table name used to build rows, to check incoming rows in both update methods and to
		// qualify the columns in getPrimaryKeyCriteria.
		return "Hybrid_Deployment_Applications";
	}
	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	@Override
	public void setParentDataSet(EntityDataSet parentDataset)
	{
		this.parentDataSet = parentDataset;
	}
	@Override
	public EntityKey getPrimaryKey()
	{
		/*Primary Key values*/
		Object[] pkColArray = {this.deploymentId,this.applicationId};
		/*Primary Key values Ends*/
		return (new HybridDeploymentApplicationsEntityKey(pkColArray));
	}
	@Override
	public Row getRowWithPK()
	{
		// The row carries only the two primary key columns. It identifies this record but holds
		// neither ASSOCIATED_BY nor ASSOCIATED_DATETIME.
		Row row = new Row(getTableNameInDataBase());
		/*Primary Key values*/
		row.set("DEPLOYMENT_ID",this.deploymentId);
		row.set("APPLICATION_ID",this.applicationId);
		/*Primary Key values Ends*/
		return row;
	}
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria =null;
		/*Primary Key values*/
		Predicate pkPredicates[] = new Predicate[2];
		Column DEPLOYMENT_IDColumn = new Column(getTableNameInDataBase(), "DEPLOYMENT_ID");
		// Builds one criterion per key column with comparison code 0 and joins them with and. The
		// result selects the row whose two ids both equal this entity's values.
		pkCriteria = new Criteria(DEPLOYMENT_IDColumn, this.deploymentId, 0);
		Column APPLICATION_IDColumn = new Column(getTableNameInDataBase(), "APPLICATION_ID");
		pkCriteria = pkCriteria.and((new Criteria(APPLICATION_IDColumn, this.applicationId, 0)));
		/*Primary Key values Ends*/
		return pkCriteria;
	}
	/**
	 * Primary key column names in key order. getPKColumnDetails returns this same array, so
	 * writing into the returned array changes what isPrimaryKey accepts.
	 */
	private static String pkColumns[] = {"DEPLOYMENT_ID", "APPLICATION_ID"};
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only when every given name is one of the two key columns, compared exactly and
	 * case-sensitively. For example, ("DEPLOYMENT_ID", "ASSOCIATED_BY") gives false, an empty
	 * argument list gives true, and a null name gives false.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		String primaryKeyColumns[] = getPKColumnDetails();
		for(int i=0;i<columnNames.length;i++)
		{
			if(!(ArrayUtils.contains(primaryKeyColumns,columnNames[i])))
			{
				return false;
			}
		}
		return true;
	}
	/*Primary Key values*/
	private Long deploymentId;
	private Long applicationId;
	/*Primary Key values Ends*/
	/*Simple Columns*/
	private Long associatedBy;
	/**
	 * ASSOCIATED_DATETIME is held as a plain Long, and evaluate compares it numerically like the
	 * other columns.
	 */
	private Long associatedDatetime;
	/*Simple Columns Ends*/
	/*Foreign Key Columns which are used in relations*/
	private Hybrid_Deployment deploymentIdBean;
	private App_Environment applicationIdBean;
	private MyUsers associatedByBean;
	/*Foreign Key Columns which are used in relations Ends*/
	@Override
	public Object get(String columnName)
	{
		/*Primary Key Columns*/
		if("DEPLOYMENT_ID".equals(columnName))
		{
			// Dispatches on the exact database column name. An unknown or null name falls through
			// to return null, which looks the same as a column holding null.
			return getDeploymentId();
		}
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		/*Primary Key Columns Ends*/
		/*Simple Columns*/
		if("ASSOCIATED_BY".equals(columnName))
		{
			return getAssociatedBy();
		}
		if("ASSOCIATED_DATETIME".equals(columnName))
		{
			return getAssociatedDatetime();
		}
		/*Simple Columns Ends*/
		return null;
	}
	/*Primary Key values Setter*/
	public void setDeploymentId(Long deploymentId)
	{
		// Setters only replace the value. They leave the cached hash and the relation beans as
		// they were.
		this.deploymentId = deploymentId;
	}
	/**
	 * Specifies the id associated with a deployment
	 * @return java.lang.Long
	 */
	public Long getDeploymentId()
	{
		return this.deploymentId;
	}
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	/**
	 * Specifies the id of an application to which a deployment is associated
	 * @return java.lang.Long
	 */
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	/*Primary Key values Setter Ends*/
	/*Simple Columns Setter*/
	public void setAssociatedBy(Long associatedBy)
	{
		this.associatedBy = associatedBy;
	}
	/**
	 * Specifies the user id who is responsible for associating an application with a deployment
	 * @return java.lang.Long
	 */
	public Long getAssociatedBy()
	{
		return this.associatedBy;
	}
	public void setAssociatedDatetime(Long associatedDatetime)
	{
		this.associatedDatetime = associatedDatetime;
	}
	/**
	 * Stores the date and time at which an application is associated with particular deployment
	 * @return java.lang.Long
	 */
	public Long getAssociatedDatetime()
	{
		return this.associatedDatetime;
	}
	/*Simple Columns Setter Ends*/
	/*Foreign Key Columns Relations Setter*/
	public void setDeploymentIdBean(Hybrid_Deployment deploymentIdBean)
	{
		// Stores the reference only. The reverse relation index in the data set is recorded by
		// updateRelations, not by this setter.
		this.deploymentIdBean = deploymentIdBean;
	}
	/**
	 * Returns the Hybrid_Deployment entity referenced by DEPLOYMENT_ID
	 * @return com.zoho.creator.entitymodel.appcreator.Hybrid_Deployment
	 */
	public Hybrid_Deployment getDeploymentIdBean()
	{
		return this.deploymentIdBean;
	}
	public void setApplicationIdBean(App_Environment applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	/**
	 * Returns the App_Environment entity referenced by APPLICATION_ID
	 * @return com.zoho.creator.entitymodel.appcreator.App_Environment
	 */
	public App_Environment getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	public void setAssociatedByBean(MyUsers associatedByBean)
	{
		this.associatedByBean = associatedByBean;
	}
	/**
	 * Returns the MyUsers entity referenced by ASSOCIATED_BY
	 * @return com.zoho.creator.entitymodel.appcreator.MyUsers
	 */
	public MyUsers getAssociatedByBean()
	{
		return this.associatedByBean;
	}
	/*Foreign Key Columns Relations Setter Ends*/
	public static Predicate getPKPredicate(Long deploymentId,Long applicationId)
	{
		// Combines the two equality predicates with the commons-collections allPredicate, so an
		// object matches only when both ids equal the given values.
		return PredicateUtils.allPredicate(new Predicate[]{deploymentIdEqual(deploymentId),applicationIdEqual(applicationId)});
	}
	@Override
	public void update(Row row)
	throws DataAccessException,IllegalArgumentException
	{
		// A null row leaves the entity unchanged instead of failing.
		if(row == null)
		{
			return;
		}
		// The row's original table name must match exactly. A row from another table throws before
		// any field changes.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each column value is cast to Long, so a value of another type throws ClassCastException.
		// All four fields are assigned, keys first.
		setDeploymentId((Long)row.get("DEPLOYMENT_ID"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setAssociatedBy((Long)row.get("ASSOCIATED_BY"));
		setAssociatedDatetime((Long)row.get("ASSOCIATED_DATETIME"));
	}
	@Override
	public void update(EntityRow row)
	throws SQLException
	{
		// Positions 0 to 3 stand for DEPLOYMENT_ID, APPLICATION_ID, ASSOCIATED_BY and
		// ASSOCIATED_DATETIME, in that order. A null row is ignored.
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all four fields are overwritten. Otherwise only present
		// positions are written, so a row holding only position 2 changes associatedBy and keeps
		// the other three values.
		if(row.allColumnValuesPresent())
		{
			/*Primary Key columns updation*/
			setDeploymentId((Long)row.get(0));
			setApplicationId((Long)row.get(1));
			/*Primary Key columns updation Ends*/
			/*Simple columns updation*/
			setAssociatedBy((Long)row.get(2));
			setAssociatedDatetime((Long)row.get(3));
			/*Simple columns updation Ends*/
		}
		else
		{
			/*Primary Key columns updation*/
			if(row.isColumnValuePresent(0))
			{
				setDeploymentId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{
				setApplicationId((Long)row.get(1));
			}
			/*Primary Key columns updation Ends*/
			/*Simple columns updation*/
			if(row.isColumnValuePresent(2))
			{
				setAssociatedBy((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{
				setAssociatedDatetime((Long)row.get(3));
			}
			/*Simple columns updation Ends*/
		}
	}
	@Override
	public void updateRelations()
	{
		{
			// Each block resolves one foreign key. If the referenced column is the target's
			// primary key, the entity is fetched by key; otherwise it is fetched through an
			// equality predicate. A null id or no match leaves the existing bean as it was.
			Hybrid_Deployment hybridDeploymentApplicationsFk1Entity = null;
			// A null id skips the lookup. A set id needs a non-null parent data set, or the lookup
			// throws NullPointerException.
			if(this.deploymentId!=null)
			{
				if(Hybrid_Deployment.isPrimaryKey("DEPLOYMENT_ID"))
				{
					Hybrid_Deployment.HybridDeploymentEntityKey key = new Hybrid_Deployment.HybridDeploymentEntityKey(this.deploymentId);
					hybridDeploymentApplicationsFk1Entity = (Hybrid_Deployment)this.parentDataSet.getEntity("Hybrid_Deployment",key);
				}
				else
				{
					BeanPredicate hybridDeploymentApplicationsFk1Predicate = Hybrid_Deployment.deploymentIdEqual(this.deploymentId);
					hybridDeploymentApplicationsFk1Entity = (Hybrid_Deployment)this.parentDataSet.getEntity(hybridDeploymentApplicationsFk1Predicate);
				}
			}
			if(hybridDeploymentApplicationsFk1Entity !=null)
			{
				setDeploymentIdBean(hybridDeploymentApplicationsFk1Entity);
				// Records this entity under the column name against the entity it refers to, so
				// the relation can also be followed from the referenced side.
				this.parentDataSet.updateRelationIndex(hybridDeploymentApplicationsFk1Entity,this,"DEPLOYMENT_ID");
			}
		}
		{
			App_Environment hybridDeploymentApplicationsFk2Entity = null;
			if(this.applicationId!=null)
			{
				if(App_Environment.isPrimaryKey("APPLICATION_ID"))
				{
					App_Environment.AppEnvironmentEntityKey key = new App_Environment.AppEnvironmentEntityKey(this.applicationId);
					hybridDeploymentApplicationsFk2Entity = (App_Environment)this.parentDataSet.getEntity("App_Environment",key);
				}
				else
				{
					BeanPredicate hybridDeploymentApplicationsFk2Predicate = App_Environment.applicationIdEqual(this.applicationId);
					hybridDeploymentApplicationsFk2Entity = (App_Environment)this.parentDataSet.getEntity(hybridDeploymentApplicationsFk2Predicate);
				}
			}
			if(hybridDeploymentApplicationsFk2Entity !=null)
			{
				setApplicationIdBean(hybridDeploymentApplicationsFk2Entity);
				this.parentDataSet.updateRelationIndex(hybridDeploymentApplicationsFk2Entity,this,"APPLICATION_ID");
			}
		}
		{
			// ASSOCIATED_BY refers to the USER_ID column of MyUsers. The key and predicate are
			// built from associatedBy but checked against USER_ID.
			MyUsers hybridDeploymentApplicationsFk3Entity = null;
			if(this.associatedBy!=null)
			{
				if(MyUsers.isPrimaryKey("USER_ID"))
				{
					MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.associatedBy);
					hybridDeploymentApplicationsFk3Entity = (MyUsers)this.parentDataSet.getEntity("MyUsers",key);
				}
				else
				{
					BeanPredicate hybridDeploymentApplicationsFk3Predicate = MyUsers.userIdEqual(this.associatedBy);
					hybridDeploymentApplicationsFk3Entity = (MyUsers)this.parentDataSet.getEntity(hybridDeploymentApplicationsFk3Predicate);
				}
			}
			if(hybridDeploymentApplicationsFk3Entity !=null)
			{
				setAssociatedByBean(hybridDeploymentApplicationsFk3Entity);
				this.parentDataSet.updateRelationIndex(hybridDeploymentApplicationsFk3Entity,this,"ASSOCIATED_BY");
			}
		}
	}
	@Override
	public boolean evaluate(String columnName,Object operand,int operation)
	{
		/*Primary Key columns*/
		if("DEPLOYMENT_ID".equals(columnName))
		{
			// Operation codes match the predicate factories below: 0 equal, 1 not equal, 4 greater
			// or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in. Any other code
			// leaves the switch and ends in false. Range codes cast the operand to Long and list
			// codes cast it to Collection, so an operand of the wrong type throws
			// ClassCastException.
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getDeploymentId(),operand);
				case 1:
					return BeanPredicateUtil.notEqual(getDeploymentId(),operand);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDeploymentId(),(Long)operand);
				case 5:
					return BeanPredicateUtil.greaterThan(getDeploymentId(),(Long)operand);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDeploymentId(),(Long)operand);
				case 7:
					return BeanPredicateUtil.lessThan(getDeploymentId(),(Long)operand);
				case 8:
					return BeanPredicateUtil.in(getDeploymentId(),(Collection)operand);
				case 9:
					return BeanPredicateUtil.notIn(getDeploymentId(),(Collection)operand);
			}
		}
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getApplicationId(),operand);
				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(),operand);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)operand);
				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)operand);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)operand);
				case 7:
					return BeanPredicateUtil.lessThan(getApplicationId(),(Long)operand);
				case 8:
					return BeanPredicateUtil.in(getApplicationId(),(Collection)operand);
				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(),(Collection)operand);
			}
		}
		/*Primary Key columns Ends*/
		/*Simple columns*/
		if("ASSOCIATED_BY".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getAssociatedBy(),operand);
				case 1:
					return BeanPredicateUtil.notEqual(getAssociatedBy(),operand);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAssociatedBy(),(Long)operand);
				case 5:
					return BeanPredicateUtil.greaterThan(getAssociatedBy(),(Long)operand);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAssociatedBy(),(Long)operand);
				case 7:
					return BeanPredicateUtil.lessThan(getAssociatedBy(),(Long)operand);
				case 8:
					return BeanPredicateUtil.in(getAssociatedBy(),(Collection)operand);
				case 9:
					return BeanPredicateUtil.notIn(getAssociatedBy(),(Collection)operand);
			}
		}
		// After this last branch, a column name that matched none of the four returns false, so a
		// predicate on an unknown column never matches.
		if("ASSOCIATED_DATETIME".equals(columnName))
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getAssociatedDatetime(),operand);
				case 1:
					return BeanPredicateUtil.notEqual(getAssociatedDatetime(),operand);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAssociatedDatetime(),(Long)operand);
				case 5:
					return BeanPredicateUtil.greaterThan(getAssociatedDatetime(),(Long)operand);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAssociatedDatetime(),(Long)operand);
				case 7:
					return BeanPredicateUtil.lessThan(getAssociatedDatetime(),(Long)operand);
				case 8:
					return BeanPredicateUtil.in(getAssociatedDatetime(),(Collection)operand);
				case 9:
					return BeanPredicateUtil.notIn(getAssociatedDatetime(),(Collection)operand);
			}
		}
		/*Simple columns Ends*/
		return false;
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
		if(!(object instanceof Hybrid_Deployment_Applications))
		{
			return false;
		}
		Hybrid_Deployment_Applications passedHybrid_Deployment_Applications = (Hybrid_Deployment_Applications)object;
		// Equality uses only the two primary key ids. Both null counts as a match, one null and
		// one set does not, and associatedBy and associatedDatetime are ignored.
		boolean isPassedDeploymentIdNull = (passedHybrid_Deployment_Applications.getDeploymentId() == null);
		boolean isThisDeploymentIdNull = (this.deploymentId == null);
		if(!isPassedDeploymentIdNull && !isThisDeploymentIdNull)
		{
			if(!(passedHybrid_Deployment_Applications.getDeploymentId().equals(this.deploymentId)))
			{
				return false;
			}
		}
		else if(isPassedDeploymentIdNull != isThisDeploymentIdNull)
		{
			return false;
		}
		boolean isPassedApplicationIdNull = (passedHybrid_Deployment_Applications.getApplicationId() == null);
		boolean isThisApplicationIdNull = (this.applicationId == null);
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull)
		{
			if(!(passedHybrid_Deployment_Applications.getApplicationId().equals(this.applicationId)))
			{
				return false;
			}
		}
		else if(isPassedApplicationIdNull != isThisApplicationIdNull)
		{
			return false;
		}
		return true;
	}
	@Override
	public int hashCode()
	{
		// Computed once and then cached: -1 plus each non-null id's Long hash, so ids 5 and 7 give
		// 11. If the sum is itself -1, as with both ids null, it is recomputed on each call with
		// the same result.
		if(this.hashCode == -1)
		{
			if(this.deploymentId!=null)
			{
				this.hashCode += this.deploymentId.hashCode();
			}
			if(this.applicationId!=null)
			{
				this.hashCode += this.applicationId.hashCode();
			}
		}
		return this.hashCode;
	}
	@Override
	public String toString()
	{
		// Produces, for example,
		// Hybrid_Deployment_Applications={DEPLOYMENT_ID=5,APPLICATION_ID=7,ASSOCIATED_BY=null,ASSOCIATED_DATETIME=null},
		// printing null for unset columns.
		String equalTo = "=";
		String listSeperator = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase())
		.append(equalTo)
		.append("{");
		/*Primary Key starts*/
		sb.append("DEPLOYMENT_ID").append(equalTo);
		sb.append(getDeploymentId()).append(listSeperator);
		sb.append("APPLICATION_ID").append(equalTo);
		sb.append(getApplicationId()).append(listSeperator);
		/*Primary Key ends*/
		/*Simple Columns starts*/
		sb.append("ASSOCIATED_BY").append(equalTo);
		sb.append(getAssociatedBy()).append(listSeperator);
		sb.append("ASSOCIATED_DATETIME").append(equalTo);
		sb.append(getAssociatedDatetime());
		/*Simple Columns ends*/
		sb.append("}");
		return sb.toString();
	}
	@Override
	public void writeExternal(ObjectOutput out)
	throws IOException
	{
		/*Primary Keys are being written*/
		if(this.deploymentId==null)
		{
			// Each column is written as a one-byte marker: one value means null, and the other is
			// followed by the eight-byte long. The order is DEPLOYMENT_ID, APPLICATION_ID,
			// ASSOCIATED_BY, then ASSOCIATED_DATETIME, which readExternal must follow exactly. A
			// fully set entity takes 4 + 4 × 8 = 36 bytes, and neither the beans nor the parent
			// data set are written.
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.deploymentId);
		}
		if(this.applicationId==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.applicationId);
		}
		/*Simple columns are being written*/
		if(this.associatedBy==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.associatedBy);
		}
		if(this.associatedDatetime==null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.associatedDatetime);
		}
	}
	@Override
	public void readExternal(ObjectInput in)
	throws IOException,ClassNotFoundException
	{
		/*Primary Keys are being read*/
		if(in.readByte()!=112)
		{
			// Any marker other than the null marker is taken to be followed by a long. On the null
			// marker the field keeps its current value, which is null on an instance from the
			// no-argument constructor. The relation beans stay null until setParentDataSet and
			// updateRelations run.
			this.deploymentId =(Long)in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.applicationId =(Long)in.readLong();
		}
		/*Simple columns are being read*/
		if(in.readByte()!=112)
		{
			this.associatedBy =(Long)in.readLong();
		}
		if(in.readByte()!=112)
		{
			this.associatedDatetime =(Long)in.readLong();
		}
	}
	/*Predicate Methods*/
	public static BeanPredicate deploymentIdEqual(Long deploymentId)
	{
		// Each factory returns a BeanPredicate on this table's column, carrying the operation code
		// that evaluate dispatches on. The value is passed through unchecked, null included.
		return new BeanPredicate("Hybrid_Deployment_Applications","DEPLOYMENT_ID",deploymentId,0);
	}
	public static BeanPredicate deploymentIdGreaterThanOrEqual(Long deploymentId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","DEPLOYMENT_ID",deploymentId,4);
	}
	public static BeanPredicate deploymentIdGreaterThan(Long deploymentId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","DEPLOYMENT_ID",deploymentId,5);
	}
	/**
	 * The In and NotIn builders take a List, which fits the Collection cast evaluate applies for
	 * codes 8 and 9.
	 */
	public static BeanPredicate deploymentIdIn(List<Long> deploymentId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","DEPLOYMENT_ID",deploymentId,8);
	}
	public static BeanPredicate deploymentIdLessThanOrEqual(Long deploymentId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","DEPLOYMENT_ID",deploymentId,6);
	}
	public static BeanPredicate deploymentIdLessThan(Long deploymentId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","DEPLOYMENT_ID",deploymentId,7);
	}
	public static BeanPredicate deploymentIdNotEqual(Long deploymentId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","DEPLOYMENT_ID",deploymentId,1);
	}
	public static BeanPredicate deploymentIdNotIn(List<Long> deploymentId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","DEPLOYMENT_ID",deploymentId,9);
	}
	public static BeanPredicate applicationIdEqual(Long applicationId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","APPLICATION_ID",applicationId,0);
	}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","APPLICATION_ID",applicationId,4);
	}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","APPLICATION_ID",applicationId,5);
	}
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","APPLICATION_ID",applicationId,8);
	}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","APPLICATION_ID",applicationId,6);
	}
	public static BeanPredicate applicationIdLessThan(Long applicationId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","APPLICATION_ID",applicationId,7);
	}
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","APPLICATION_ID",applicationId,1);
	}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","APPLICATION_ID",applicationId,9);
	}
	public static BeanPredicate associatedByEqual(Long associatedBy)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_BY",associatedBy,0);
	}
	public static BeanPredicate associatedByGreaterThanOrEqual(Long associatedBy)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_BY",associatedBy,4);
	}
	public static BeanPredicate associatedByGreaterThan(Long associatedBy)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_BY",associatedBy,5);
	}
	public static BeanPredicate associatedByIn(List<Long> associatedBy)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_BY",associatedBy,8);
	}
	public static BeanPredicate associatedByLessThanOrEqual(Long associatedBy)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_BY",associatedBy,6);
	}
	public static BeanPredicate associatedByLessThan(Long associatedBy)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_BY",associatedBy,7);
	}
	public static BeanPredicate associatedByNotEqual(Long associatedBy)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_BY",associatedBy,1);
	}
	public static BeanPredicate associatedByNotIn(List<Long> associatedBy)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_BY",associatedBy,9);
	}
	/**
	 * ASSOCIATED_DATETIME predicates compare the stored Long as a raw number, so range builders
	 * such as associatedDatetimeGreaterThan order by that number.
	 */
	public static BeanPredicate associatedDatetimeEqual(Long associatedDatetime)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_DATETIME",associatedDatetime,0);
	}
	public static BeanPredicate associatedDatetimeGreaterThanOrEqual(Long associatedDatetime)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_DATETIME",associatedDatetime,4);
	}
	public static BeanPredicate associatedDatetimeGreaterThan(Long associatedDatetime)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_DATETIME",associatedDatetime,5);
	}
	public static BeanPredicate associatedDatetimeIn(List<Long> associatedDatetime)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_DATETIME",associatedDatetime,8);
	}
	public static BeanPredicate associatedDatetimeLessThanOrEqual(Long associatedDatetime)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_DATETIME",associatedDatetime,6);
	}
	public static BeanPredicate associatedDatetimeLessThan(Long associatedDatetime)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_DATETIME",associatedDatetime,7);
	}
	public static BeanPredicate associatedDatetimeNotEqual(Long associatedDatetime)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_DATETIME",associatedDatetime,1);
	}
	public static BeanPredicate associatedDatetimeNotIn(List<Long> associatedDatetime)
	{
		return new BeanPredicate("Hybrid_Deployment_Applications","ASSOCIATED_DATETIME",associatedDatetime,9);
	}
	/*Predicate Methods Ends*/
	public static Join getDeploymentIdJoin(int joinType)
	{
		// Forward join from the referenced Hybrid_Deployment table to this table on DEPLOYMENT_ID.
		// The two column arrays are paired by position, so entry i of one joins entry i of the
		// other.
		String referencedTableColumns[] = {"DEPLOYMENT_ID"};
		String currentTableColumns[] = {"DEPLOYMENT_ID"};
		return new Join("Hybrid_Deployment","Hybrid_Deployment_Applications",referencedTableColumns,currentTableColumns,joinType);
	}
	public static Join getReversedDeploymentIdJoin(int joinType)
	{
		// The reversed join puts this table first and the referenced table second, and swaps the
		// column arrays so each stays beside its own table.
		String referencedTableColumns[] = {"DEPLOYMENT_ID"};
		String currentTableColumns[] = {"DEPLOYMENT_ID"};
		return new Join("Hybrid_Deployment_Applications","Hybrid_Deployment",currentTableColumns,referencedTableColumns,joinType);
	}
	public static Join getDeploymentIdJoin(int joinType,String parentTableAlias,String childTableAlias)
	{
		String referencedTableColumns[] = {"DEPLOYMENT_ID"};
		String currentTableColumns[] = {"DEPLOYMENT_ID"};
		Table parentTable = null;
		Table childTable = null;
		// A null or empty alias falls back to the plain table name, so passing "" behaves like
		// passing null.
		if(parentTableAlias == null || parentTableAlias.isEmpty() )
		{
			parentTable = new Table("Hybrid_Deployment");
		}
		else
		{
			parentTable = new Table("Hybrid_Deployment",parentTableAlias);
		}
		if(childTableAlias==null || childTableAlias.isEmpty())
		{
			childTable = new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			childTable = new Table("Hybrid_Deployment_Applications",childTableAlias);
		}
		return new Join(parentTable,childTable,referencedTableColumns,currentTableColumns,joinType);
	}
	/**
	 * Here the child alias comes before the parent alias, the opposite of the forward overload.
	 * Each alias is still applied to its own table before the tables are placed in reversed order.
	 */
	public static Join getReversedDeploymentIdJoin(int joinType,String childTableAlias,String parentTableAlias)
	{
		String referencedTableColumns[] = {"DEPLOYMENT_ID"};
		String currentTableColumns[] = {"DEPLOYMENT_ID"};
		Table parentTable = null;
		Table childTable = null;
		if(parentTableAlias == null || parentTableAlias.isEmpty() )
		{
			parentTable = new Table("Hybrid_Deployment");
		}
		else
		{
			parentTable = new Table("Hybrid_Deployment",parentTableAlias);
		}
		if(childTableAlias==null || childTableAlias.isEmpty())
		{
			childTable = new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			childTable = new Table("Hybrid_Deployment_Applications",childTableAlias);
		}
		return new Join(childTable,parentTable,currentTableColumns,referencedTableColumns,joinType);
	}
	/**
	 * Forward join from App_Environment to this table on APPLICATION_ID, with the same positional
	 * column pairing as the deployment joins.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String referencedTableColumns[] = {"APPLICATION_ID"};
		String currentTableColumns[] = {"APPLICATION_ID"};
		return new Join("App_Environment","Hybrid_Deployment_Applications",referencedTableColumns,currentTableColumns,joinType);
	}
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String referencedTableColumns[] = {"APPLICATION_ID"};
		String currentTableColumns[] = {"APPLICATION_ID"};
		return new Join("Hybrid_Deployment_Applications","App_Environment",currentTableColumns,referencedTableColumns,joinType);
	}
	public static Join getApplicationIdJoin(int joinType,String parentTableAlias,String childTableAlias)
	{
		String referencedTableColumns[] = {"APPLICATION_ID"};
		String currentTableColumns[] = {"APPLICATION_ID"};
		Table parentTable = null;
		Table childTable = null;
		if(parentTableAlias == null || parentTableAlias.isEmpty() )
		{
			parentTable = new Table("App_Environment");
		}
		else
		{
			parentTable = new Table("App_Environment",parentTableAlias);
		}
		if(childTableAlias==null || childTableAlias.isEmpty())
		{
			childTable = new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			childTable = new Table("Hybrid_Deployment_Applications",childTableAlias);
		}
		return new Join(parentTable,childTable,referencedTableColumns,currentTableColumns,joinType);
	}
	/**
	 * As in the reversed deployment join, the child alias precedes the parent alias, and this
	 * table is placed first in the resulting Join.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String childTableAlias,String parentTableAlias)
	{
		String referencedTableColumns[] = {"APPLICATION_ID"};
		String currentTableColumns[] = {"APPLICATION_ID"};
		Table parentTable = null;
		Table childTable = null;
		if(parentTableAlias == null || parentTableAlias.isEmpty() )
		{
			parentTable = new Table("App_Environment");
		}
		else
		{
			parentTable = new Table("App_Environment",parentTableAlias);
		}
		if(childTableAlias==null || childTableAlias.isEmpty())
		{
			childTable = new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			childTable = new Table("Hybrid_Deployment_Applications",childTableAlias);
		}
		return new Join(childTable,parentTable,currentTableColumns,referencedTableColumns,joinType);
	}
	/**
	 * ASSOCIATED_BY in this table joins USER_ID in MyUsers. This is the only join here whose two
	 * column names differ.
	 */
	public static Join getAssociatedByJoin(int joinType)
	{
		String referencedTableColumns[] = {"USER_ID"};
		String currentTableColumns[] = {"ASSOCIATED_BY"};
		return new Join("MyUsers","Hybrid_Deployment_Applications",referencedTableColumns,currentTableColumns,joinType);
	}
	public static Join getReversedAssociatedByJoin(int joinType)
	{
		String referencedTableColumns[] = {"USER_ID"};
		String currentTableColumns[] = {"ASSOCIATED_BY"};
		return new Join("Hybrid_Deployment_Applications","MyUsers",currentTableColumns,referencedTableColumns,joinType);
	}
	public static Join getAssociatedByJoin(int joinType,String parentTableAlias,String childTableAlias)
	{
		String referencedTableColumns[] = {"USER_ID"};
		String currentTableColumns[] = {"ASSOCIATED_BY"};
		Table parentTable = null;
		Table childTable = null;
		if(parentTableAlias == null || parentTableAlias.isEmpty() )
		{
			parentTable = new Table("MyUsers");
		}
		else
		{
			parentTable = new Table("MyUsers",parentTableAlias);
		}
		if(childTableAlias==null || childTableAlias.isEmpty())
		{
			childTable = new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			childTable = new Table("Hybrid_Deployment_Applications",childTableAlias);
		}
		return new Join(parentTable,childTable,referencedTableColumns,currentTableColumns,joinType);
	}
	/**
	 * The child alias again precedes the parent alias. ASSOCIATED_BY stays paired with this table
	 * and USER_ID with MyUsers after the swap.
	 */
	public static Join getReversedAssociatedByJoin(int joinType,String childTableAlias,String parentTableAlias)
	{
		String referencedTableColumns[] = {"USER_ID"};
		String currentTableColumns[] = {"ASSOCIATED_BY"};
		Table parentTable = null;
		Table childTable = null;
		if(parentTableAlias == null || parentTableAlias.isEmpty() )
		{
			parentTable = new Table("MyUsers");
		}
		else
		{
			parentTable = new Table("MyUsers",parentTableAlias);
		}
		if(childTableAlias==null || childTableAlias.isEmpty())
		{
			childTable = new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			childTable = new Table("Hybrid_Deployment_Applications",childTableAlias);
		}
		return new Join(childTable,parentTable,currentTableColumns,referencedTableColumns,joinType);
	}
}
