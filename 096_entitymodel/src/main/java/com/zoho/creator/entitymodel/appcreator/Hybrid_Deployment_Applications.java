/*
 * Holds one row of the Hybrid_Deployment_Applications table: a link between a deployment and an
 * application, keyed by the pair DEPLOYMENT_ID and APPLICATION_ID, plus who made the link and
 * when. Rows come in through update, from a persistence Row or an EntityRow. After that,
 * updateRelations looks up the linked Hybrid_Deployment, App_Environment and MyUsers entities in
 * the owning EntityDataSet and records the links there. Static factories build BeanPredicates
 * whose operator codes match the cases in evaluate, and Join builders connect this table to its
 * three referenced tables for queries. Identity for equals and hashCode rests on the two key
 * columns only, and writeExternal and readExternal carry the four column values in a fixed order.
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

/**
 * Column values are boxed Longs and any of them may be null; the three bean fields hold resolved
 * references and are filled only by their setters or by updateRelations.
 */
public class Hybrid_Deployment_Applications implements Entity,Externalizable
{
	/**
	 * Externalizable streams go through writeExternal and readExternal, which carry only the four
	 * column values; parentDataSet, the beans and the cached hash are not written.
	 */
	static final long serialVersionUID = -823144530L;
	/**
	 * Cached hash, where -1 means not yet computed; see hashCode for how it is built and when it
	 * is recomputed.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set that updateRelations searches for linked entities; it is null after the
	 * no-argument constructor or after readExternal until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-argument constructor, which Externalizable deserialization needs before
	 * readExternal fills the fields.
	 */
	public Hybrid_Deployment_Applications()
	{
		hashCode=-1;
	}
	public Hybrid_Deployment_Applications(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies the four column values from e but not its beans, so updateRelations must run against
	 * the new data set to relink them; the hash is reset so it is computed afresh.
	 */
	public Hybrid_Deployment_Applications(EntityDataSet parentDataSet,Hybrid_Deployment_Applications e)
	{
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		deploymentId=e.getDeploymentId();
		applicationId=e.getApplicationId();
		associatedBy=e.getAssociatedBy();
		associatedDatetime=e.getAssociatedDatetime();
	}
	/**
	 * Returns a copy bound to the given data set, built by the copying constructor, so the copy
	 * carries no resolved beans.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return(new Hybrid_Deployment_Applications(parentDataSet,this));
	}
	public String getTableNameInDataBase()
	{
		return "Hybrid_Deployment_Applications";
	}
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
	}
	/**
	 * Key values are in the same order as pkColumns, deployment first, so keys built elsewhere
	 * must follow that order to match.
	 */
	public EntityKey getPrimaryKey()
	{
		Object[] pkValues = {deploymentId,applicationId};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}
	/**
	 * Only the two key columns are set, which identifies the row but carries none of the other
	 * columns.
	 */
	public Row getRowWithPK()
	{
		Row row=new Row("Hybrid_Deployment_Applications");
		row.set("DEPLOYMENT_ID",deploymentId);
		row.set("APPLICATION_ID",applicationId);
		return row;
	}
	/**
	 * Builds a DEPLOYMENT_ID criterion and an APPLICATION_ID criterion on this table and joins
	 * them with and, so both columns must match the current key values.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria=null;
		org.apache.commons.collections.Predicate[] pkPredicates=new org.apache.commons.collections.Predicate[2];
		Column DEPLOYMENT_IDColumn=new Column("Hybrid_Deployment_Applications","DEPLOYMENT_ID");
		pkCriteria=new Criteria(DEPLOYMENT_IDColumn, deploymentId, 0);
		Column APPLICATION_IDColumn=new Column("Hybrid_Deployment_Applications","APPLICATION_ID");
		pkCriteria=pkCriteria.and(new Criteria(APPLICATION_IDColumn, applicationId, 0));
		return pkCriteria;
	}
	/**
	 * Key column names in key order. isPrimaryKey and getPKColumnDetails read this array, and
	 * getPKColumnDetails returns the array itself rather than a copy, so callers must not change
	 * it.
	 */
	private static String[] pkColumns = {"DEPLOYMENT_ID","APPLICATION_ID"};
	private Long deploymentId;
	private Long applicationId;
	private Long associatedBy;
	private Long associatedDatetime;
	/**
	 * Resolved targets of the three foreign key columns, set by updateRelations when the data set
	 * holds a match.
	 */
	private Hybrid_Deployment deploymentIdBean;
	private App_Environment applicationIdBean;
	private MyUsers associatedByBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	/**
	 * Returns true only if every given name is one of the key columns; it does not require all of
	 * them. So isPrimaryKey("DEPLOYMENT_ID") is true,
	 * isPrimaryKey("DEPLOYMENT_ID","ASSOCIATED_BY") is false, and a call with no names is true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	/**
	 * Looks up a value by its database column name; an unknown name returns null, the same result
	 * as a known column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("DEPLOYMENT_ID".equals(columnName))
		{
			return getDeploymentId();
		}
		if("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		if("ASSOCIATED_BY".equals(columnName))
		{
			return getAssociatedBy();
		}
		if("ASSOCIATED_DATETIME".equals(columnName))
		{
			return getAssociatedDatetime();
		}
		return null;
	}
	public void setDeploymentId(Long deploymentId)
	{
		this.deploymentId = deploymentId;
	}
	public Long getDeploymentId()
	{
		return deploymentId;
	}
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	public Long getApplicationId()
	{
		return applicationId;
	}
	public void setAssociatedBy(Long associatedBy)
	{
		this.associatedBy = associatedBy;
	}
	public Long getAssociatedBy()
	{
		return associatedBy;
	}
	public void setAssociatedDatetime(Long associatedDatetime)
	{
		this.associatedDatetime = associatedDatetime;
	}
	public Long getAssociatedDatetime()
	{
		return associatedDatetime;
	}
	/**
	 * The bean setters leave the id fields alone, so a bean can hold a different id from its
	 * column field; only updateRelations derives a bean from the id.
	 */
	public void setDeploymentIdBean(Hybrid_Deployment deploymentIdBean)
	{
		this.deploymentIdBean=deploymentIdBean;
	}
	public Hybrid_Deployment getDeploymentIdBean()
	{
		return this.deploymentIdBean;
	}
	public void setApplicationIdBean(App_Environment applicationIdBean)
	{
		this.applicationIdBean=applicationIdBean;
	}
	public App_Environment getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	public void setAssociatedByBean(MyUsers associatedByBean)
	{
		this.associatedByBean=associatedByBean;
	}
	public MyUsers getAssociatedByBean()
	{
		return this.associatedByBean;
	}
	/**
	 * Matches a bean only when both the deployment and the application equality predicates hold,
	 * since allPredicate needs every member to be true.
	 */
	public static Predicate getPKPredicate(Long deploymentId,Long applicationId)
	{
		return PredicateUtils.allPredicate(new Predicate[] {deploymentIdEqual(deploymentId),applicationIdEqual(applicationId)});
	}
	/**
	 * Copies all four columns from a persistence Row. A null row is ignored, and a row from
	 * another table is refused before any field changes. Each value is cast to Long, so a value of
	 * another type throws ClassCastException and leaves the earlier columns already set.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
		   return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setDeploymentId((Long)row.get("DEPLOYMENT_ID"));
		setApplicationId((Long)row.get("APPLICATION_ID"));
		setAssociatedBy((Long)row.get("ASSOCIATED_BY"));
		setAssociatedDatetime((Long)row.get("ASSOCIATED_DATETIME"));
	}
	/**
	 * Reads columns by position, 0 to 3 in the order DEPLOYMENT_ID, APPLICATION_ID, ASSOCIATED_BY,
	 * ASSOCIATED_DATETIME, so that order must match the EntityRow layout; a null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// With every value present, all four are copied. Otherwise only the present columns
			// are overwritten and the rest keep their current values, so a row holding only column
			// 3 changes just associatedDatetime.
			if(row.allColumnValuesPresent())
			{
				setDeploymentId((Long)row.get(0));
				setApplicationId((Long)row.get(1));
				setAssociatedBy((Long)row.get(2));
				setAssociatedDatetime((Long)row.get(3));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setDeploymentId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setApplicationId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setAssociatedBy((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					setAssociatedDatetime((Long)row.get(3));
				}
			}
		}
	}
	/**
	 * Resolves each non-null foreign key against parentDataSet, which must be set whenever any of
	 * the three ids is non-null. When a target is found, the bean is set and the data set's
	 * relation index records this entity under the column name. When none is found, the bean keeps
	 * whatever it held before.
	 */
	public void updateRelations()
	{
		Hybrid_Deployment hybridDeploymentApplicationsFk1Entity=null;
		if(deploymentId != null)
		{
			// When Hybrid_Deployment reports DEPLOYMENT_ID as a key column, the entity is fetched
			// with an EntityKey built from deploymentId alone; otherwise the data set is searched
			// with an equality predicate on that column.
			if(Hybrid_Deployment.isPrimaryKey("DEPLOYMENT_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(deploymentId);
				hybridDeploymentApplicationsFk1Entity=(Hybrid_Deployment)this.parentDataSet.getEntity("Hybrid_Deployment",key);
			}
			else
			{
				BeanPredicate hybridDeploymentApplicationsFk1Predicate=Hybrid_Deployment.deploymentIdEqual(deploymentId);
				hybridDeploymentApplicationsFk1Entity=(Hybrid_Deployment)this.parentDataSet.getEntity(hybridDeploymentApplicationsFk1Predicate);
			}
		}
		if(hybridDeploymentApplicationsFk1Entity != null)
		{
			this.setDeploymentIdBean(hybridDeploymentApplicationsFk1Entity);
			this.parentDataSet.updateRelationIndex(hybridDeploymentApplicationsFk1Entity,this,"DEPLOYMENT_ID");
		}
		App_Environment hybridDeploymentApplicationsFk2Entity=null;
		if(applicationId != null)
		{
			// Same choice for the application link: a key lookup when App_Environment reports
			// APPLICATION_ID as a key column, or a predicate search otherwise.
			if(App_Environment.isPrimaryKey("APPLICATION_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(applicationId);
				hybridDeploymentApplicationsFk2Entity=(App_Environment)this.parentDataSet.getEntity("App_Environment",key);
			}
			else
			{
				BeanPredicate hybridDeploymentApplicationsFk2Predicate=App_Environment.applicationIdEqual(applicationId);
				hybridDeploymentApplicationsFk2Entity=(App_Environment)this.parentDataSet.getEntity(hybridDeploymentApplicationsFk2Predicate);
			}
		}
		if(hybridDeploymentApplicationsFk2Entity != null)
		{
			this.setApplicationIdBean(hybridDeploymentApplicationsFk2Entity);
			this.parentDataSet.updateRelationIndex(hybridDeploymentApplicationsFk2Entity,this,"APPLICATION_ID");
		}
		MyUsers hybridDeploymentApplicationsFk3Entity=null;
		if(associatedBy != null)
		{
			// The local ASSOCIATED_BY value is matched against the USER_ID column of MyUsers, so
			// both the key test and the predicate use USER_ID, while the relation index below
			// still records ASSOCIATED_BY.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(associatedBy);
				hybridDeploymentApplicationsFk3Entity=(MyUsers)this.parentDataSet.getEntity("MyUsers",key);
			}
			else
			{
				BeanPredicate hybridDeploymentApplicationsFk3Predicate=MyUsers.userIdEqual(associatedBy);
				hybridDeploymentApplicationsFk3Entity=(MyUsers)this.parentDataSet.getEntity(hybridDeploymentApplicationsFk3Predicate);
			}
		}
		if(hybridDeploymentApplicationsFk3Entity != null)
		{
			this.setAssociatedByBean(hybridDeploymentApplicationsFk3Entity);
			this.parentDataSet.updateRelationIndex(hybridDeploymentApplicationsFk3Entity,this,"ASSOCIATED_BY");
		}
	}
	/**
	 * Tests one column against value using an operator code; each column branch handles codes 0, 1
	 * and 4 to 9. Any other code, such as 2, drops out of the switch, the later name checks fail,
	 * and the result is false, as it is for an unknown column. Codes 4 to 7 cast value to Long and
	 * codes 8 and 9 cast it to Collection, so a value of the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if("DEPLOYMENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getDeploymentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDeploymentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDeploymentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDeploymentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDeploymentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDeploymentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getDeploymentId(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getDeploymentId(),(java.util.Collection)value);
				}
		}
		if("APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getApplicationId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getApplicationId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getApplicationId(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(),(java.util.Collection)value);
				}
		}
		if("ASSOCIATED_BY".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getAssociatedBy(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAssociatedBy(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAssociatedBy(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAssociatedBy(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAssociatedBy(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAssociatedBy(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getAssociatedBy(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAssociatedBy(),(java.util.Collection)value);
				}
		}
		if("ASSOCIATED_DATETIME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getAssociatedDatetime(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAssociatedDatetime(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAssociatedDatetime(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAssociatedDatetime(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAssociatedDatetime(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getAssociatedDatetime(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getAssociatedDatetime(),(java.util.Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getAssociatedDatetime(),(java.util.Collection)value);
				}
		}
		return false;
	}
	/**
	 * Two instances are equal when both key columns match, where two nulls count as equal and null
	 * against a value does not; ASSOCIATED_BY, ASSOCIATED_DATETIME, the beans and the data set are
	 * ignored.
	 */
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
		if(!(object instanceof Hybrid_Deployment_Applications))
		{
			return false;
		}
		Hybrid_Deployment_Applications passedHybrid_Deployment_Applications=(Hybrid_Deployment_Applications)object;
		// For each key, null flags on both sides pick the branch: both set compares the values,
		// exactly one set is a mismatch, and both null moves on to the next key.
		boolean isPassedDeploymentIdNull=passedHybrid_Deployment_Applications.getDeploymentId() == null;
		boolean isThisDeploymentIdNull=deploymentId == null;
		if(!isPassedDeploymentIdNull && !isThisDeploymentIdNull)
		{
			if(!(passedHybrid_Deployment_Applications.getDeploymentId().equals(deploymentId)))
			{
				return false;
			}
		}
		else if(isPassedDeploymentIdNull != isThisDeploymentIdNull)
		{
			return false;
		}
		boolean isPassedApplicationIdNull=passedHybrid_Deployment_Applications.getApplicationId() == null;
		boolean isThisApplicationIdNull=applicationId == null;
		if(!isPassedApplicationIdNull && !isThisApplicationIdNull)
		{
			if(!(passedHybrid_Deployment_Applications.getApplicationId().equals(applicationId)))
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
	/**
	 * Starts from the -1 marker and adds the hash of each non-null key; for deploymentId 5 and
	 * applicationId 7 this gives -1+5+7 = 11. The result is kept in the field, so a key set after
	 * the first call does not change it. A sum that lands on -1, as with both keys null, is
	 * recomputed on each call and gives -1 again.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(deploymentId != null)
			{
				this.hashCode=hashCode+deploymentId.hashCode();
			}
			if(applicationId != null)
			{
				this.hashCode=hashCode+applicationId.hashCode();
			}
		}
		return hashCode;
	}
	/**
	 * Prints the table name and then each column in fixed order, with null values shown as null,
	 * for example
	 * Hybrid_Deployment_Applications={DEPLOYMENT_ID=5,APPLICATION_ID=7,ASSOCIATED_BY=null,ASSOCIATED_DATETIME=null}.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DEPLOYMENT_ID");
		sb.append(equal);
		sb.append(getDeploymentId());
		sb.append(comma);
		sb.append("APPLICATION_ID");
		sb.append(equal);
		sb.append(getApplicationId());
		sb.append(comma);
		sb.append("ASSOCIATED_BY");
		sb.append(equal);
		sb.append(getAssociatedBy());
		sb.append(comma);
		sb.append("ASSOCIATED_DATETIME");
		sb.append(equal);
		sb.append(getAssociatedDatetime());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each column in fixed order as a one-byte marker, 'p' for null or 's' followed by the
	 * long value, and readExternal must read them in the same order. For example, deploymentId 5
	 * with the rest null gives 's', 5, 'p', 'p', 'p'.
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(deploymentId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(deploymentId);
		}
		if(applicationId==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(applicationId);
		}
		if(associatedBy==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(associatedBy);
		}
		if(associatedDatetime==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(associatedDatetime);
		}
	}
	/**
	 * Any marker other than 'p' is taken to precede a long, and a 'p' leaves the field untouched,
	 * which is null on an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			deploymentId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			applicationId=in.readLong();
		}
		if(in.readByte()!='p')
		{
			associatedBy=in.readLong();
		}
		if(in.readByte()!='p')
		{
			associatedDatetime=in.readLong();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate on one column of this table, using the operator
	 * code that evaluate maps to the same comparison: 0 equal, 1 not equal, 4 greater or equal, 5
	 * greater, 6 less or equal, 7 less, 8 in and 9 not in.
	 */
	public static BeanPredicate deploymentIdEqual(Long deploymentId)
	{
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
	 * The In and NotIn factories take a List, which evaluate casts to Collection for codes 8 and
	 * 9.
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
	/**
	 * Joins Hybrid_Deployment as the base table to this table as the referenced one on
	 * DEPLOYMENT_ID; the Reversed form swaps the two tables and keeps the same column pair.
	 */
	public static Join getDeploymentIdJoin(int joinType)
	{
		String[] baseColumns = {"DEPLOYMENT_ID"};
		String[] refColumns = {"DEPLOYMENT_ID"};
		return new Join("Hybrid_Deployment","Hybrid_Deployment_Applications",baseColumns,refColumns,joinType);
	}
	public static Join getReversedDeploymentIdJoin(int joinType)
	{
		String[] refColumns = {"DEPLOYMENT_ID"};
		String[] baseColumns = {"DEPLOYMENT_ID"};
		return new Join("Hybrid_Deployment_Applications","Hybrid_Deployment",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias means the table is used under its own name; otherwise the alias is
	 * attached to that table.
	 */
	public static Join getDeploymentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"DEPLOYMENT_ID"};
		String[] refColumns = {"DEPLOYMENT_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Hybrid_Deployment");
		}
		else
		{
			baseTable=new Table("Hybrid_Deployment",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			refTable=new Table("Hybrid_Deployment_Applications",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here this table is the base and Hybrid_Deployment is the referenced table, so refTableAlias
	 * names Hybrid_Deployment and baseTableAlias names this table, the reverse of the non-reversed
	 * overload.
	 */
	public static Join getReversedDeploymentIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"DEPLOYMENT_ID"};
		String[] baseColumns = {"DEPLOYMENT_ID"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("Hybrid_Deployment");
		}
		else
		{
			refTable=new Table("Hybrid_Deployment",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			baseTable=new Table("Hybrid_Deployment_Applications",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Same pattern as the deployment joins, linking App_Environment as base and this table as
	 * referenced on APPLICATION_ID.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		return new Join("App_Environment","Hybrid_Deployment_Applications",baseColumns,refColumns,joinType);
	}
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		return new Join("Hybrid_Deployment_Applications","App_Environment",baseColumns,refColumns,joinType);
	}
	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"APPLICATION_ID"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("App_Environment");
		}
		else
		{
			baseTable=new Table("App_Environment",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			refTable=new Table("Hybrid_Deployment_Applications",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * As in the reversed deployment join, baseTableAlias applies to this table and refTableAlias
	 * to App_Environment.
	 */
	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"APPLICATION_ID"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("App_Environment");
		}
		else
		{
			refTable=new Table("App_Environment",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			baseTable=new Table("Hybrid_Deployment_Applications",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Links MyUsers.USER_ID to this table's ASSOCIATED_BY; it is the only join whose two columns
	 * have different names, so the base and reference arrays cannot be swapped.
	 */
	public static Join getAssociatedByJoin(int joinType)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"ASSOCIATED_BY"};
		return new Join("MyUsers","Hybrid_Deployment_Applications",baseColumns,refColumns,joinType);
	}
	/**
	 * Reversed form: this table's ASSOCIATED_BY is the base column and MyUsers.USER_ID is the
	 * referenced one.
	 */
	public static Join getReversedAssociatedByJoin(int joinType)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"ASSOCIATED_BY"};
		return new Join("Hybrid_Deployment_Applications","MyUsers",baseColumns,refColumns,joinType);
	}
	/**
	 * Aliased form of the MyUsers join, with baseTableAlias applied to MyUsers and refTableAlias
	 * to this table.
	 */
	public static Join getAssociatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns = {"USER_ID"};
		String[] refColumns = {"ASSOCIATED_BY"};
		Table baseTable=null;
		Table refTable=null;
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("MyUsers");
		}
		else
		{
			baseTable=new Table("MyUsers",baseTableAlias);
		}
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			refTable=new Table("Hybrid_Deployment_Applications",refTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * baseTableAlias names this table and refTableAlias names MyUsers; a null or empty alias falls
	 * back to the plain table name.
	 */
	public static Join getReversedAssociatedByJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns = {"USER_ID"};
		String[] baseColumns = {"ASSOCIATED_BY"};
		Table refTable=null;
		Table baseTable=null;
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable=new Table("MyUsers");
		}
		else
		{
			refTable=new Table("MyUsers",refTableAlias);
		}
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable=new Table("Hybrid_Deployment_Applications");
		}
		else
		{
			baseTable=new Table("Hybrid_Deployment_Applications",baseTableAlias);
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
