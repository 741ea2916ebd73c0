/*
 * Maps one row of the Installed_Developer_Zone_App table, keyed by APPLICATION_ID and carrying
 * UPDATE_STATUS and EXPIRY_DATE, to a bean that lives inside an EntityDataSet. Values come in
 * through update(Row), update(EntityRow), the copy constructor or readExternal. updateRelations
 * then links the bean to its Installed_Application through that parent data set, so the data set
 * must be set before it runs. Static factories build BeanPredicate filters using integer operator
 * codes, and evaluate reads those same codes per column. Join builders connect this table to
 * Installed_Application on APPLICATION_ID, while equals and hashCode look only at the primary key.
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

public  class Installed_Developer_Zone_App implements Entity,Externalizable 
{

	/**
	 * Fixed stream identifier for Java serialization; the actual byte layout comes from
	 * writeExternal and readExternal.
	 */
	static final long serialVersionUID = 1433849468L;

	/**
	 * Caches the hash, with -1 meaning "not yet computed"; every constructor resets it so new or
	 * copied beans start uncached.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;
	
	public Installed_Developer_Zone_App()
	{
		hashCode = -1;
	}
	
	public Installed_Developer_Zone_App(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	
	/**
	 * Copies only the three column values. applicationIdBean is not carried over, so a copy needs
	 * updateRelations against its new data set before its related bean is available.
	 */
	public Installed_Developer_Zone_App(EntityDataSet parentDataSet,com.zoho.creator.entitymodel.appcreator.Installed_Developer_Zone_App passedBean)
	{
		this.parentDataSet=parentDataSet;
		hashCode = -1;
		this.applicationId = passedBean.getApplicationId();
		this.updateStatus = passedBean.getUpdateStatus();
		this.expiryDate = passedBean.getExpiryDate();
	}
	
	/**
	 * Gives the copy a different parent data set while keeping the column values, so the same row
	 * can be indexed by more than one data set.
	 */
	public Entity getCopy(EntityDataSet parentRelatedDataSet)
	{
		com.zoho.creator.entitymodel.appcreator.Installed_Developer_Zone_App copyBean = new com.zoho.creator.entitymodel.appcreator.Installed_Developer_Zone_App(parentRelatedDataSet,this);
		return copyBean;
	}
	
	public String getTableNameInDataBase()
	{
		return "Installed_Developer_Zone_App";
	}
	
	public EntityDataSet getParentDataSet(){return parentDataSet;}
	
	public void setParentDataSet(EntityDataSet parentDataSet){this.parentDataSet = parentDataSet;}
	
	/**
	 * The key wraps applicationId alone, and a null applicationId still yields a key object.
	 */
	public EntityKey getPrimaryKey()
	{
		Object primaryKey = applicationId;
		return new com.zoho.creator.entitymodel.EntityKey(primaryKey);
	}
	
	public Row getRowWithPK()
	{
		Row row =  new Row("Installed_Developer_Zone_App");
		row.set("APPLICATION_ID",applicationId);
		
		return row;
	}
	
	/**
	 * Builds a single-column match on APPLICATION_ID with operator code 0 against the current
	 * applicationId, for locating this row in queries.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria primaryKeyCriteria = null;
		Column  APPLICATION_IDColumn = new Column("Installed_Developer_Zone_App","APPLICATION_ID");
		
		primaryKeyCriteria = new Criteria(APPLICATION_IDColumn,applicationId,0);
		
		return primaryKeyCriteria;
	}
	
	/**
	 * Shared static array that getPKColumnDetails returns without copying, so changing its
	 * contents changes what isPrimaryKey accepts for every instance.
	 */
	private static String[] pkColumns = {"APPLICATION_ID"};
	private Long applicationId;
	private Integer updateStatus;
	private Long expiryDate;
	/**
	 * Holds the resolved parent row, filled only by setApplicationIdBean, which updateRelations
	 * calls; it is not serialized, copied or compared.
	 */
	private com.zoho.creator.entitymodel.appcreator.Installed_Application applicationIdBean;
	
	public static String[] getPKColumnDetails(){return pkColumns;}
	
	/**
	 * Returns true only when every given name is a key column, so ("APPLICATION_ID") gives true,
	 * ("APPLICATION_ID","UPDATE_STATUS") gives false, and an empty call gives true because the
	 * loop never runs.
	 */
	public static boolean isPrimaryKey(String ... query)
	{
		for(int i=0;i<query.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,query[i]))
				return false;
		}
		return true;
	}
	
	/**
	 * An unknown column name returns null, which looks the same as a known column whose value is
	 * null.
	 */
	public Object get(String columnName)
	{

		if ("APPLICATION_ID".equals(columnName))
		{
			return getApplicationId();
		}
		if ("UPDATE_STATUS".equals(columnName))
		{
			return getUpdateStatus();
		}
		if ("EXPIRY_DATE".equals(columnName))
		{
			return getExpiryDate();
		}
		return null;
	}
	
	public void setApplicationId(Long applicationId)
	{
		this.applicationId = applicationId;
	}
	public Long getApplicationId()
	{
		return this.applicationId;
	}
	public void setUpdateStatus(Integer updateStatus)
	{
		this.updateStatus = updateStatus;
	}
	public Integer getUpdateStatus()
	{
		return this.updateStatus;
	}
	public void setExpiryDate(Long expiryDate)
	{
		this.expiryDate = expiryDate;
	}
	public Long getExpiryDate()
	{
		return this.expiryDate;
	}
	public void setApplicationIdBean(com.zoho.creator.entitymodel.appcreator.Installed_Application applicationIdBean)
	{
		this.applicationIdBean = applicationIdBean;
	}
	public com.zoho.creator.entitymodel.appcreator.Installed_Application getApplicationIdBean()
	{
		return this.applicationIdBean;
	}
	
		
	/**
	 * Wraps the single key predicate in an all-of combination, so callers get the same Predicate
	 * shape as tables with composite keys.
	 */
	public static Predicate getPKPredicate(Long applicationId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId)});
	}
	
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * The casts need APPLICATION_ID and EXPIRY_DATE stored as Long and UPDATE_STATUS as Integer,
	 * or a ClassCastException is thrown partway through.
	 */
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
			return;
		if (!row.getOriginalTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Tablenames do not match");
		setApplicationId((Long)row.get("APPLICATION_ID"));

		setUpdateStatus((Integer)row.get("UPDATE_STATUS"));

		setExpiryDate((Long)row.get("EXPIRY_DATE"));

	}
	/**
	 * Column indexes 0, 1 and 2 stand for APPLICATION_ID, UPDATE_STATUS and EXPIRY_DATE in that
	 * order, so the EntityRow must use the same column order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
			return;
		if (!row.getTableName().equals(getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");
		if(row.allColumnValuesPresent())
		{
			setApplicationId((Long)row.get(0));
			setUpdateStatus((Integer)row.get(1));
			setExpiryDate((Long)row.get(2));
		}
		else
		{
			// With a partial row, only the columns that are present are overwritten, and the
			// others keep their current values. For example, a row carrying only index 1 changes
			// updateStatus alone.
			if(row.isColumnValuePresent(0))
			setApplicationId((Long)row.get(0));
			if(row.isColumnValuePresent(1))
			setUpdateStatus((Integer)row.get(1));
			if(row.isColumnValuePresent(2))
			setExpiryDate((Long)row.get(2));
		}
	}
	
	/**
	 * Does nothing when applicationId is null. Otherwise it needs a non-null parentDataSet. If no
	 * matching Installed_Application is found, applicationIdBean keeps whatever value it already
	 * had.
	 */
	public void updateRelations()
	{
		com.zoho.creator.entitymodel.appcreator.Installed_Application installedDeveloperZoneAppFkEntity = null;
		if(this.applicationId !=null)
		{
			// When APPLICATION_ID is the key of Installed_Application, a direct key lookup is
			// used; otherwise it falls back to a predicate search over that table.
			if(com.zoho.creator.entitymodel.appcreator.Installed_Application.isPrimaryKey("APPLICATION_ID"))
			{
				EntityKey installedDeveloperZoneAppFkKey = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
				installedDeveloperZoneAppFkEntity = (com.zoho.creator.entitymodel.appcreator.Installed_Application)parentDataSet.getEntity("Installed_Application",installedDeveloperZoneAppFkKey);
			}
			else
			{
				BeanPredicate installedDeveloperZoneAppFkPredicate = com.zoho.creator.entitymodel.appcreator.Installed_Application.applicationIdEqual(applicationId);
				installedDeveloperZoneAppFkEntity = (com.zoho.creator.entitymodel.appcreator.Installed_Application)parentDataSet.getEntity(installedDeveloperZoneAppFkPredicate);
			}
		}
		if(installedDeveloperZoneAppFkEntity != null)
		{
			setApplicationIdBean(installedDeveloperZoneAppFkEntity);
			// Records the parent-to-child link in the data set's relation index under the
			// APPLICATION_ID column, so the data set can find this row from its
			// Installed_Application.
			parentDataSet.updateRelationIndex(installedDeveloperZoneAppFkEntity,this,"APPLICATION_ID");
		}
	}
	
	/**
	 * Operator codes: 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7
	 * less, 8 in a collection, 9 not in a collection. Any other code, or an unknown column,
	 * returns false. The value must match the column's type, such as Long for EXPIRY_DATE or a
	 * Collection for codes 8 and 9, or the cast throws.
	 */
	public boolean evaluate(String columnName,Object value,int operator)
	{
		if ("APPLICATION_ID".equals(columnName))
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
					return BeanPredicateUtil.in(getApplicationId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(),(Collection<Long>)value);
			}
		}
		if ("UPDATE_STATUS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getUpdateStatus(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getUpdateStatus(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUpdateStatus(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getUpdateStatus(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUpdateStatus(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getUpdateStatus(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getUpdateStatus(),(Collection<Integer>)value);
				case 9:
					return BeanPredicateUtil.notIn(getUpdateStatus(),(Collection<Integer>)value);
			}
		}
		if ("EXPIRY_DATE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
					return BeanPredicateUtil.equal(getExpiryDate(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getExpiryDate(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getExpiryDate(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getExpiryDate(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getExpiryDate(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getExpiryDate(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getExpiryDate(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getExpiryDate(),(Collection<Long>)value);
			}
		}
		return false;
	}
	
	/**
	 * Identity rests on applicationId alone: two beans whose keys are both null are equal, and a
	 * null key never equals a non-null one, whatever the other columns hold.
	 */
	public boolean equals(Object object)
	{
		if (object == null)
			return false;
		if (this == object)
			return true;
		if (!(object instanceof com.zoho.creator.entitymodel.appcreator.Installed_Developer_Zone_App))
			return false;
		com.zoho.creator.entitymodel.appcreator.Installed_Developer_Zone_App  passedInstalled_Developer_Zone_App= (com.zoho.creator.entitymodel.appcreator.Installed_Developer_Zone_App)object;
		boolean applicationIdCondition = false;
		boolean isPassedApplicationIdNull =passedInstalled_Developer_Zone_App.getApplicationId() == null;
		boolean isThisApplicationIdNull = applicationId == null;
		if(isPassedApplicationIdNull && isThisApplicationIdNull)
			applicationIdCondition = true;
		else if(isPassedApplicationIdNull || isThisApplicationIdNull)
			return false;
		else
			applicationIdCondition = passedInstalled_Developer_Zone_App.getApplicationId().equals(applicationId);
		if (applicationIdCondition == false)
			return false;
		return true;
	}
	
	/**
	 * The result is -1 plus the key's hash, so applicationId 5L gives -1 + 5 = 4, which is then
	 * cached. The cached value is kept even if applicationId changes later, so the key should be
	 * set before the bean goes into hashed collections. A null key returns -1 and is recomputed on
	 * each call.
	 */
	public int hashCode()
	{
		if (hashCode != -1)
			return hashCode;
		if(applicationId != null)
			hashCode +=applicationId.hashCode();
		return hashCode;
	}
	
	/**
	 * Produces text such as
	 * Installed_Developer_Zone_App={APPLICATION_ID=5,UPDATE_STATUS=null,EXPIRY_DATE=...}, where
	 * null values appear as the word null.
	 */
	public String toString()
	{
		final String equal="=",comma=",";
		StringBuilder b=new StringBuilder();
		b.append(this.getTableNameInDataBase());
		b.append(equal);
		b.append("{");
		b.append("APPLICATION_ID");
		b.append(equal);
		b.append(getApplicationId());
		b.append(comma);
		b.append("UPDATE_STATUS");
		b.append(equal);
		b.append(getUpdateStatus());
		b.append(comma);
		b.append("EXPIRY_DATE");
		b.append(equal);
		b.append(getExpiryDate());
		b.append("}");
		return(b.toString());
	}
	// Each field is preceded by a marker byte: 112 for null, 115 for a present value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in a fixed order of applicationId, updateStatus, expiryDate, which
		// readExternal must match byte for byte.
		if(applicationId == null)
			out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeLong(applicationId);
		}
		if(updateStatus == null)
			out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeInt(updateStatus);
		}
		if(expiryDate == null)
			out.writeByte(112);
		else
		{
			out.writeByte(115);
			out.writeLong(expiryDate);
		}
	}
	/**
	 * Any marker other than 112 counts as "value follows". A null marker leaves the field
	 * unchanged instead of setting it to null, which only gives null on a freshly constructed
	 * bean.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 112)
			applicationId = in.readLong();
		if(in.readByte() != 112)
			updateStatus = in.readInt();
		if(in.readByte() != 112)
			expiryDate = in.readLong();
	}
	
	/**
	 * Each factory in this family pairs a table, a column, a value and one of the operator codes
	 * that evaluate understands. Here code 0 means equality on APPLICATION_ID.
	 */
	public static BeanPredicate applicationIdEqual( Long applicationId)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","APPLICATION_ID",applicationId,0);
	}
	
	
	public static BeanPredicate applicationIdGreaterThanOrEqual( Long applicationId)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","APPLICATION_ID",applicationId,4);
	}
	
	
	public static BeanPredicate applicationIdGreaterThan( Long applicationId)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","APPLICATION_ID",applicationId,5);
	}
	
	
	/**
	 * The list variants use codes 8 and 9, which evaluate casts to a Collection of the column's
	 * type.
	 */
	public static BeanPredicate applicationIdIn( List<Long> applicationId)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","APPLICATION_ID",applicationId,8);
	}
	
	
	public static BeanPredicate applicationIdLessThanOrEqual( Long applicationId)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","APPLICATION_ID",applicationId,6);
	}
	
	
	public static BeanPredicate applicationIdLessThan( Long applicationId)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","APPLICATION_ID",applicationId,7);
	}
	
	
	public static BeanPredicate applicationIdNotEqual( Long applicationId)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","APPLICATION_ID",applicationId,1);
	}
	
	
	public static BeanPredicate applicationIdNotIn( List<Long> applicationId)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","APPLICATION_ID",applicationId,9);
	}
	
	
	/**
	 * UPDATE_STATUS predicates carry Integer values, matching the Integer casts in evaluate.
	 */
	public static BeanPredicate updateStatusEqual( Integer updateStatus)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","UPDATE_STATUS",updateStatus,0);
	}
	
	
	public static BeanPredicate updateStatusGreaterThanOrEqual( Integer updateStatus)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","UPDATE_STATUS",updateStatus,4);
	}
	
	
	public static BeanPredicate updateStatusGreaterThan( Integer updateStatus)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","UPDATE_STATUS",updateStatus,5);
	}
	
	
	public static BeanPredicate updateStatusIn( List<Integer> updateStatus)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","UPDATE_STATUS",updateStatus,8);
	}
	
	
	public static BeanPredicate updateStatusLessThanOrEqual( Integer updateStatus)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","UPDATE_STATUS",updateStatus,6);
	}
	
	
	public static BeanPredicate updateStatusLessThan( Integer updateStatus)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","UPDATE_STATUS",updateStatus,7);
	}
	
	
	public static BeanPredicate updateStatusNotEqual( Integer updateStatus)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","UPDATE_STATUS",updateStatus,1);
	}
	
	
	public static BeanPredicate updateStatusNotIn( List<Integer> updateStatus)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","UPDATE_STATUS",updateStatus,9);
	}
	
	
	/**
	 * EXPIRY_DATE predicates carry Long values, matching the Long casts in evaluate.
	 */
	public static BeanPredicate expiryDateEqual( Long expiryDate)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","EXPIRY_DATE",expiryDate,0);
	}
	
	
	public static BeanPredicate expiryDateGreaterThanOrEqual( Long expiryDate)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","EXPIRY_DATE",expiryDate,4);
	}
	
	
	public static BeanPredicate expiryDateGreaterThan( Long expiryDate)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","EXPIRY_DATE",expiryDate,5);
	}
	
	
	public static BeanPredicate expiryDateIn( List<Long> expiryDate)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","EXPIRY_DATE",expiryDate,8);
	}
	
	
	public static BeanPredicate expiryDateLessThanOrEqual( Long expiryDate)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","EXPIRY_DATE",expiryDate,6);
	}
	
	
	public static BeanPredicate expiryDateLessThan( Long expiryDate)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","EXPIRY_DATE",expiryDate,7);
	}
	
	
	public static BeanPredicate expiryDateNotEqual( Long expiryDate)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","EXPIRY_DATE",expiryDate,1);
	}
	
	
	public static BeanPredicate expiryDateNotIn( List<Long> expiryDate)
	{
		return new BeanPredicate("Installed_Developer_Zone_App","EXPIRY_DATE",expiryDate,9);
	}
	
	
	/**
	 * Installed_Application is the base table and this table the referred one, both joined on
	 * APPLICATION_ID. joinType is passed straight to Join.
	 */
	public static com.adventnet.ds.query.Join getApplicationIdJoin(int  joinType)
	{
		String baseTableColumns[] = {"APPLICATION_ID"};
		String referredTableColumns[] = {"APPLICATION_ID"};
		com.adventnet.ds.query.Join applicationIdJoin = new com.adventnet.ds.query.Join("Installed_Application","Installed_Developer_Zone_App",baseTableColumns,referredTableColumns,joinType);
		return applicationIdJoin;
	}
	
	
	/**
	 * Same column pairing with the tables swapped, so this table becomes the base side of the
	 * join.
	 */
	public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int  joinType)
	{
		String baseTableColumns[] = {"APPLICATION_ID"};
		String referredTableColumns[] = {"APPLICATION_ID"};
		com.adventnet.ds.query.Join applicationIdJoin = new com.adventnet.ds.query.Join("Installed_Developer_Zone_App","Installed_Application",baseTableColumns,referredTableColumns,joinType);
		return applicationIdJoin;
	}
	
	
	/**
	 * A null or empty alias falls back to the plain table name. baseTableAlias applies to
	 * Installed_Application, and referredTableAlias applies to this table.
	 */
	public static com.adventnet.ds.query.Join getApplicationIdJoin(int  joinType,String baseTableAlias,String referredTableAlias)
	{
		String baseTableColumns[] = {"APPLICATION_ID"};
		String referredTableColumns[] = {"APPLICATION_ID"};
		Table baseTable = null ;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() )
		{
			baseTable = new Table("Installed_Application",baseTableAlias);
		}
		else
		{
			baseTable = new Table("Installed_Application");
		}
		Table referredTable = null;
		if ( referredTableAlias != null && !referredTableAlias.isEmpty() )
		{
			referredTable = new Table("Installed_Developer_Zone_App",referredTableAlias);
		}
		else
		{
			referredTable = new Table("Installed_Developer_Zone_App");
		}
		com.adventnet.ds.query.Join applicationIdJoin = new com.adventnet.ds.query.Join(baseTable,referredTable,baseTableColumns,referredTableColumns,joinType);
		return applicationIdJoin;
	}
	
	
	/**
	 * The alias arguments are crossed here: baseTableAlias names this table and referredTableAlias
	 * names Installed_Application. The Join is then built with this table as its base, matching
	 * the unaliased reversed variant.
	 */
	public static com.adventnet.ds.query.Join getReversedApplicationIdJoin(int  joinType,String baseTableAlias,String referredTableAlias)
	{
		String baseTableColumns[] = {"APPLICATION_ID"};
		String referredTableColumns[] = {"APPLICATION_ID"};
		Table baseTable = null ;
		if ( referredTableAlias != null && !referredTableAlias.isEmpty() )
		{
			baseTable = new Table("Installed_Application",referredTableAlias);
		}
		else
		{
			baseTable = new Table("Installed_Application");
		}
		Table referredTable = null;
		if ( baseTableAlias != null && !baseTableAlias.isEmpty() )
		{
			referredTable = new Table("Installed_Developer_Zone_App",baseTableAlias);
		}
		else
		{
			referredTable = new Table("Installed_Developer_Zone_App");
		}
		com.adventnet.ds.query.Join applicationIdJoin = new com.adventnet.ds.query.Join(referredTable,baseTable,baseTableColumns,referredTableColumns,joinType);
		return applicationIdJoin;
	}
}
