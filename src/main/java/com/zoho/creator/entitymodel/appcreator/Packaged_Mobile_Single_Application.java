/*
 * Maps one row of the Packaged_Mobile_Single_Application table to a Java bean with three nullable
 * columns: PACKAGED_MOBILE_APP_ID, which is the single-column primary key, CREATOR_APPLICATION_ID
 * and AUTHENTICATION_TYPE. Values enter through the setters, through update from a persistence Row
 * or an EntityRow, or through readExternal. Once the bean sits in a parent EntityDataSet,
 * updateRelations uses the two id columns to find the related Packaged_Mobile_Application and
 * WebApplication entities in that set and store them. Static factories build BeanPredicate filters
 * and Join objects over these columns, and evaluate applies the same predicate codes to a single
 * instance in memory.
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
 * Identity for equals, hashCode and the primary-key helpers rests on packagedMobileAppId alone,
 * while the other two columns are plain data.
 */
public class Packaged_Mobile_Single_Application implements Entity, Externalizable
{
	static final long serialVersionUID = 694017257L;
	/**
	 * Caches the hash of packagedMobileAppId, where -1 means not yet computed, so every write to
	 * that id must reset it to -1.
	 */
	private int hashCode=-1;
	/**
	 * Set on construction or through setParentDataSet, and required by updateRelations whenever an
	 * id column is non-null, because both lookups go through it.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs a public no-argument constructor, which deserialization uses before
	 * readExternal fills the fields; parentDataSet stays null until the caller sets it.
	 */
	public Packaged_Mobile_Single_Application()
	{
		hashCode=-1;
	}

	public Packaged_Mobile_Single_Application(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Copies only the three column values, so the related beans are left null and the copy needs
	 * its own updateRelations call within its new data set.
	 */
	public Packaged_Mobile_Single_Application(EntityDataSet parentDataSet,Packaged_Mobile_Single_Application e)
	{
		Packaged_Mobile_Single_Application source=e;
		this.parentDataSet=parentDataSet;
		this.hashCode=-1;
		this.packagedMobileAppId=source.getPackagedMobileAppId();
		this.creatorApplicationId=source.getCreatorApplicationId();
		this.authenticationType=source.getAuthenticationType();
	}

	/**
	 * Immutable key that the data set uses to find this entity by primary key; two keys are equal
	 * exactly when their long ids match.
	 */
	public static class PackagedMobileSingleApplicationEntityKey implements EntityKey
	{
		private final long packagedMobileAppId;
		private final int hashCode;

		public PackagedMobileSingleApplicationEntityKey(long packagedMobileAppId)
		{
			this.packagedMobileAppId=packagedMobileAppId;
			// The hash is computed once here, which is safe because the id is final.
			this.hashCode=Long.hashCode(packagedMobileAppId);
		}

		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			if(object==null || getClass()!=object.getClass())
			{
				return false;
			}
			PackagedMobileSingleApplicationEntityKey passedEntityKey=(PackagedMobileSingleApplicationEntityKey)object;
			if(this.packagedMobileAppId!=passedEntityKey.packagedMobileAppId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return this.hashCode;
		}

		public String toString()
		{
			return "[" + packagedMobileAppId  + "]";
		}
	}


	/**
	 * The copy belongs to the given data set and shares no mutable state with this bean except the
	 * boxed id values.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Packaged_Mobile_Single_Application(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() 
	{
		return "Packaged_Mobile_Single_Application";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet=parentDataSet;
	}

	/**
	 * Unboxes packagedMobileAppId into the key's long field, so the id must be non-null when this
	 * is called, or a NullPointerException follows.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{		
		return new PackagedMobileSingleApplicationEntityKey(this.packagedMobileAppId);
	}

	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Packaged_Mobile_Single_Application");
		row.set("PACKAGED_MOBILE_APP_ID", this.packagedMobileAppId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria PKCriteria = null;
		Column PACKAGED_MOBILE_APP_ID_Column = new Column("Packaged_Mobile_Single_Application","PACKAGED_MOBILE_APP_ID");
		// Uses comparator code 0, the same code that packagedMobileAppIdEqual passes to
		// BeanPredicate, which matches the single row with this id.
		PKCriteria = new Criteria(PACKAGED_MOBILE_APP_ID_Column, this.packagedMobileAppId,0);
		return PKCriteria;
	}

	/**
	 * Holds the one primary-key column name and is shared by every instance; getPKColumnDetails
	 * returns this same array, so callers must not modify it.
	 */
	private static String[] pkColumns = new String[]{  "PACKAGED_MOBILE_APP_ID"  } ;


	private Long packagedMobileAppId;//NO I18N
	private Long creatorApplicationId;//NO I18N
	private Integer authenticationType;//NO I18N
	/**
	 * Filled only by updateRelations or the setter, and never serialized or copied.
	 */
	private Packaged_Mobile_Application packagedMobileAppIdBean;
	private WebApplication creatorApplicationIdBean;


	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns, so
	 * isPrimaryKey("PACKAGED_MOBILE_APP_ID") is true, adding "CREATOR_APPLICATION_ID" makes it
	 * false, and calling it with no arguments returns true.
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
	 * Matches column names exactly and case-sensitively; any other name returns null, the same
	 * result as a column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("PACKAGED_MOBILE_APP_ID".equals(columnName))//NO I18N
		{
			return getPackagedMobileAppId();
		}
		else if("CREATOR_APPLICATION_ID".equals(columnName))//NO I18N
		{
			return getCreatorApplicationId();
		}
		else if("AUTHENTICATION_TYPE".equals(columnName))//NO I18N
		{
			return getAuthenticationType();
		}
		return null;
	}
	
	/**
	 * Resets the cached hash because hashCode depends on this id; skipping the reset would leave
	 * the bean in the wrong bucket of any hash collection.
	 */
	public void setPackagedMobileAppId(Long packagedMobileAppId)
	{
		this.packagedMobileAppId=packagedMobileAppId;
		this.hashCode=-1;
	}

	public Long getPackagedMobileAppId()
	{
		return this.packagedMobileAppId;
	}
	/**
	 * No hash reset is needed here because neither equals nor hashCode reads this column.
	 */
	public void setCreatorApplicationId(Long creatorApplicationId)
	{
		this.creatorApplicationId=creatorApplicationId;
	}

	public Long getCreatorApplicationId()
	{
		return this.creatorApplicationId;
	}
	public void setAuthenticationType(Integer authenticationType)
	{
		this.authenticationType=authenticationType;
	}

	public Integer getAuthenticationType()
	{
		return this.authenticationType;
	}
	public void setPackagedMobileAppIdBean(Packaged_Mobile_Application packagedMobileApp)
	{
		this.packagedMobileAppIdBean=packagedMobileApp;
	}

	public Packaged_Mobile_Application getPackagedMobileAppIdBean()
	{
		return this.packagedMobileAppIdBean;
	}
	public void setCreatorApplicationIdBean(WebApplication creatorApplication)
	{
		this.creatorApplicationIdBean=creatorApplication;
	}

	public WebApplication getCreatorApplicationIdBean()
	{
		return this.creatorApplicationIdBean;
	}
	/**
	 * Wraps the single key predicate in an all-of predicate, so a match means the id equals the
	 * given value.
	 */
	public static Predicate getPKPredicate(Long packagedMobileAppId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{packagedMobileAppIdEqual(packagedMobileAppId)});
	}

	/**
	 * A null row is ignored, and a row from another table raises IllegalArgumentException before
	 * any field changes.
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!((row.getOriginalTableName().equals(this.getTableNameInDataBase()))))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to the field's boxed type, so a row holding another type for these
		// columns throws ClassCastException; the id setter also clears the cached hash.
		this.setPackagedMobileAppId((Long) row.get("PACKAGED_MOBILE_APP_ID"));
		this.setCreatorApplicationId((Long) row.get("CREATOR_APPLICATION_ID"));
		this.setAuthenticationType((Integer) row.get("AUTHENTICATION_TYPE"));
	}

	/**
	 * Reads columns by position in the order id, creator application id, authentication type,
	 * which must match the order that get and toString use.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if(row.getTableName().equals(this.getTableNameInDataBase()))
		{
			// When every column is present, all three fields are overwritten; otherwise only
			// present positions are written, so a row carrying just position 2 updates
			// authenticationType and keeps the two ids.
			if(row.allColumnValuesPresent())
			{
				this.setPackagedMobileAppId((Long) row.get(0));
				this.setCreatorApplicationId((Long) row.get(1));
				this.setAuthenticationType((Integer) row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setPackagedMobileAppId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setCreatorApplicationId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setAuthenticationType((Integer) row.get(2));
				}
			}
		}
		else
		{
			throw new IllegalArgumentException("Table names do not match");
		}
	}
	
	/**
	 * Run this after the bean and its related entities are loaded into parentDataSet; it links
	 * each id to its entity and records the link in the data set's relation index under the column
	 * name.
	 */
	@Override
	public void updateRelations()
	{
		Packaged_Mobile_Application packagedMobileSingleApplicationFk1Entity = null;
		if(this.packagedMobileAppId != null)
		{
			// If the referenced column is the target's primary key, the entity is found directly
			// by key; otherwise the data set is searched with an equality predicate on that
			// column.
			if(Packaged_Mobile_Application.isPrimaryKey("PACKAGED_MOBILE_APP_ID"))//NO I18N
			{
				Packaged_Mobile_Application.PackagedMobileApplicationEntityKey key = new Packaged_Mobile_Application.PackagedMobileApplicationEntityKey(this.packagedMobileAppId);
				packagedMobileSingleApplicationFk1Entity = (Packaged_Mobile_Application) this.parentDataSet.getEntity(Packaged_Mobile_Application.class.getSimpleName(), key);
			}
			else
			{
					BeanPredicate packagedMobileSingleApplicationFk1Predicate = Packaged_Mobile_Application.packagedMobileAppIdEqual(this.packagedMobileAppId);
					packagedMobileSingleApplicationFk1Entity = (Packaged_Mobile_Application) this.parentDataSet.getEntity(packagedMobileSingleApplicationFk1Predicate);
			}
		}
		// When nothing is found or the id is null, the stored bean keeps its previous value rather
		// than being cleared.
		if(packagedMobileSingleApplicationFk1Entity != null)
		{
			this.setPackagedMobileAppIdBean(packagedMobileSingleApplicationFk1Entity);
			this.parentDataSet.updateRelationIndex( packagedMobileSingleApplicationFk1Entity, this, "PACKAGED_MOBILE_APP_ID");
		}
		WebApplication packagedMobileSingleApplicationFk2Entity = null;
		// Same steps as above for the WebApplication side, where CREATOR_APPLICATION_ID points to
		// WebApplication's APPLICATION_ID.
		if(this.creatorApplicationId != null)
		{
			if(WebApplication.isPrimaryKey("APPLICATION_ID"))//NO I18N
			{
				WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.creatorApplicationId);
				packagedMobileSingleApplicationFk2Entity = (WebApplication) this.parentDataSet.getEntity(WebApplication.class.getSimpleName(), key);
			}
			else
			{
					BeanPredicate packagedMobileSingleApplicationFk2Predicate = WebApplication.applicationIdEqual(this.creatorApplicationId);
					packagedMobileSingleApplicationFk2Entity = (WebApplication) this.parentDataSet.getEntity(packagedMobileSingleApplicationFk2Predicate);
			}
		}
		if(packagedMobileSingleApplicationFk2Entity != null)
		{
			this.setCreatorApplicationIdBean(packagedMobileSingleApplicationFk2Entity);
			this.parentDataSet.updateRelationIndex( packagedMobileSingleApplicationFk2Entity, this, "CREATOR_APPLICATION_ID");
		}
	}

	/**
	 * Tests this bean against one column condition in memory, using the same codes as the static
	 * predicate factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7
	 * less, 8 in, 9 not in.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int predicateType)
	{
		if("PACKAGED_MOBILE_APP_ID".equals(columnName))//No I18N
		{
			// Codes outside this set, including 2 and 3, leave the switch and reach the final
			// return false.
			switch(predicateType)
			{
				
				case 0:
					return BeanPredicateUtil.equal(this.getPackagedMobileAppId(), value);
						
				case 1:
					return BeanPredicateUtil.notEqual(this.getPackagedMobileAppId(), value);
						
				case 4:
					// Range and set codes cast the value to Long or Collection, so a value of
					// another type throws ClassCastException, while codes 0 and 1 accept any
					// Object.
					return BeanPredicateUtil.greaterThanOrEqual(this.getPackagedMobileAppId(), (Long)value);
						
				case 5:
					return BeanPredicateUtil.greaterThan(this.getPackagedMobileAppId(), (Long)value);
						
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getPackagedMobileAppId(), (Long)value);
						
				case 7:
					return BeanPredicateUtil.lessThan(this.getPackagedMobileAppId(), (Long)value);
						
				case 8:
					return BeanPredicateUtil.in(this.getPackagedMobileAppId(), (Collection<Long>)value);
						
				case 9:
					return BeanPredicateUtil.notIn(this.getPackagedMobileAppId(), (Collection<Long>)value);
			}
		}
		else if("CREATOR_APPLICATION_ID".equals(columnName))//No I18N
		{
			switch(predicateType)
			{
				
				case 0:
					return BeanPredicateUtil.equal(this.getCreatorApplicationId(), value);
						
				case 1:
					return BeanPredicateUtil.notEqual(this.getCreatorApplicationId(), value);
						
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getCreatorApplicationId(), (Long)value);
						
				case 5:
					return BeanPredicateUtil.greaterThan(this.getCreatorApplicationId(), (Long)value);
						
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getCreatorApplicationId(), (Long)value);
						
				case 7:
					return BeanPredicateUtil.lessThan(this.getCreatorApplicationId(), (Long)value);
						
				case 8:
					return BeanPredicateUtil.in(this.getCreatorApplicationId(), (Collection<Long>)value);
						
				case 9:
					return BeanPredicateUtil.notIn(this.getCreatorApplicationId(), (Collection<Long>)value);
			}
		}
		else if("AUTHENTICATION_TYPE".equals(columnName))//No I18N
		{
			switch(predicateType)
			{
				
				case 0:
					return BeanPredicateUtil.equal(this.getAuthenticationType(), value);
						
				case 1:
					return BeanPredicateUtil.notEqual(this.getAuthenticationType(), value);
						
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(this.getAuthenticationType(), (Integer)value);
						
				case 5:
					return BeanPredicateUtil.greaterThan(this.getAuthenticationType(), (Integer)value);
						
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(this.getAuthenticationType(), (Integer)value);
						
				case 7:
					return BeanPredicateUtil.lessThan(this.getAuthenticationType(), (Integer)value);
						
				case 8:
					return BeanPredicateUtil.in(this.getAuthenticationType(), (Collection<Integer>)value);
						
				case 9:
					return BeanPredicateUtil.notIn(this.getAuthenticationType(), (Collection<Integer>)value);
			}
		}
		// An unknown column name or an unhandled code evaluates to false.
		return false;
	}

	/**
	 * Two beans are equal when their primary-key ids are equal or both null, whatever their other
	 * columns hold; the instanceof check also admits subclasses.
	 */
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
		if(!(object instanceof Packaged_Mobile_Single_Application))
		{
			return false;
		}
		Packaged_Mobile_Single_Application passedPackaged_Mobile_Single_Application = (Packaged_Mobile_Single_Application) object;
		boolean isPassedPackaged_Mobile_Single_ApplicationpackagedMobileAppIdNull = passedPackaged_Mobile_Single_Application.getPackagedMobileAppId() == null;
		boolean isThispackagedMobileAppIdNull = this.packagedMobileAppId == null;
		// Both ids non-null: compare by value; exactly one null: not equal; both null: equal.
		if(!isPassedPackaged_Mobile_Single_ApplicationpackagedMobileAppIdNull && !isThispackagedMobileAppIdNull)
		{
			if(!(passedPackaged_Mobile_Single_Application.getPackagedMobileAppId().equals(this.packagedMobileAppId)))
			{
				return false;
			}
		}
		else if(isPassedPackaged_Mobile_Single_ApplicationpackagedMobileAppIdNull != isThispackagedMobileAppIdNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Adds the id's hash to the -1 marker, so an id of 5 gives -1 + 5 = 4, and later calls return
	 * the cached 4; with a null id the result stays -1 and nothing is cached.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1 && this.packagedMobileAppId != null)
		{
			this.hashCode += this.packagedMobileAppId.hashCode();
		}
		return this.hashCode;
	}

	/**
	 * Produces, for example,
	 * Packaged_Mobile_Single_Application={PACKAGED_MOBILE_APP_ID=5,CREATOR_APPLICATION_ID=null,AUTHENTICATION_TYPE=2},
	 * with null values printed as null.
	 */
	public String toString()
	{
		String equal = "=";//No I18N
		String comma = ",";//No I18N
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");//No I18N
		sb.append("PACKAGED_MOBILE_APP_ID");//No I18N
		sb.append(equal);
		sb.append(this.getPackagedMobileAppId());
		sb.append(comma);
		sb.append("CREATOR_APPLICATION_ID");//No I18N
		sb.append(equal);
		sb.append(this.getCreatorApplicationId());
		sb.append(comma);
		sb.append("AUTHENTICATION_TYPE");//No I18N
		sb.append(equal);
		sb.append(this.getAuthenticationType());
		sb.append("}");//No I18N
		return sb.toString();
	}
	// Each field is preceded by a flag byte: 'p' for null, 's' when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Field order here, id then creator application id then authentication type, must stay
		// identical in readExternal, because the stream carries no column names.
		if(this.packagedMobileAppId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			// Unboxes and writes eight bytes; authenticationType below is written as a four-byte
			// int.
			out.writeLong(this.packagedMobileAppId);
		}
		if(this.creatorApplicationId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.creatorApplicationId);
		}
		if(this.authenticationType == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.authenticationType);
		}
	}

	/**
	 * Any flag byte other than 'p' is read as a present value, so the byte order must mirror
	 * writeExternal exactly.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		byte packagedMobileAppId_NULL_FLAG = in.readByte();
		if(packagedMobileAppId_NULL_FLAG != 'p')
		{
			// A field flagged 'p' is not assigned and keeps its current value, which is null on a
			// bean made by the no-argument constructor; the cached hash and parentDataSet are not
			// restored, so the caller must set the data set afterwards.
			this.packagedMobileAppId = in.readLong();
		}
		byte creatorApplicationId_NULL_FLAG = in.readByte();
		if(creatorApplicationId_NULL_FLAG != 'p')
		{
			this.creatorApplicationId = in.readLong();
		}
		byte authenticationType_NULL_FLAG = in.readByte();
		if(authenticationType_NULL_FLAG != 'p')
		{
			this.authenticationType = in.readInt();
		}
	}
	/**
	 * Each factory below builds a BeanPredicate on this table for one column and one comparison
	 * code; evaluate reads the same codes when the predicate is tested against a bean.
	 */
	public static BeanPredicate packagedMobileAppIdEqual(Long packagedMobileAppId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,0);//NO I18N
	}
	public static BeanPredicate packagedMobileAppIdGreaterThanOrEqual(Long packagedMobileAppId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,4);//NO I18N
	}
	public static BeanPredicate packagedMobileAppIdGreaterThan(Long packagedMobileAppId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,5);//NO I18N
	}
	/**
	 * The in and not-in forms take a list of ids, and evaluate casts that value to a Collection of
	 * the column's type.
	 */
	public static BeanPredicate packagedMobileAppIdIn(List<Long> packagedMobileAppId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,8);//NO I18N
	}
	public static BeanPredicate packagedMobileAppIdLessThanOrEqual(Long packagedMobileAppId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,6);//NO I18N
	}
	public static BeanPredicate packagedMobileAppIdLessThan(Long packagedMobileAppId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,7);//NO I18N
	}
	public static BeanPredicate packagedMobileAppIdNotEqual(Long packagedMobileAppId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,1);//NO I18N
	}
	public static BeanPredicate packagedMobileAppIdNotIn(List<Long> packagedMobileAppId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","PACKAGED_MOBILE_APP_ID",packagedMobileAppId,9);//NO I18N
	}
	public static BeanPredicate creatorApplicationIdEqual(Long creatorApplicationId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","CREATOR_APPLICATION_ID",creatorApplicationId,0);//NO I18N
	}
	public static BeanPredicate creatorApplicationIdGreaterThanOrEqual(Long creatorApplicationId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","CREATOR_APPLICATION_ID",creatorApplicationId,4);//NO I18N
	}
	public static BeanPredicate creatorApplicationIdGreaterThan(Long creatorApplicationId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","CREATOR_APPLICATION_ID",creatorApplicationId,5);//NO I18N
	}
	public static BeanPredicate creatorApplicationIdIn(List<Long> creatorApplicationId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","CREATOR_APPLICATION_ID",creatorApplicationId,8);//NO I18N
	}
	public static BeanPredicate creatorApplicationIdLessThanOrEqual(Long creatorApplicationId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","CREATOR_APPLICATION_ID",creatorApplicationId,6);//NO I18N
	}
	public static BeanPredicate creatorApplicationIdLessThan(Long creatorApplicationId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","CREATOR_APPLICATION_ID",creatorApplicationId,7);//NO I18N
	}
	public static BeanPredicate creatorApplicationIdNotEqual(Long creatorApplicationId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","CREATOR_APPLICATION_ID",creatorApplicationId,1);//NO I18N
	}
	public static BeanPredicate creatorApplicationIdNotIn(List<Long> creatorApplicationId)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","CREATOR_APPLICATION_ID",creatorApplicationId,9);//NO I18N
	}
	public static BeanPredicate authenticationTypeEqual(Integer authenticationType)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","AUTHENTICATION_TYPE",authenticationType,0);//NO I18N
	}
	public static BeanPredicate authenticationTypeGreaterThanOrEqual(Integer authenticationType)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","AUTHENTICATION_TYPE",authenticationType,4);//NO I18N
	}
	public static BeanPredicate authenticationTypeGreaterThan(Integer authenticationType)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","AUTHENTICATION_TYPE",authenticationType,5);//NO I18N
	}
	public static BeanPredicate authenticationTypeIn(List<Integer> authenticationType)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","AUTHENTICATION_TYPE",authenticationType,8);//NO I18N
	}
	public static BeanPredicate authenticationTypeLessThanOrEqual(Integer authenticationType)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","AUTHENTICATION_TYPE",authenticationType,6);//NO I18N
	}
	public static BeanPredicate authenticationTypeLessThan(Integer authenticationType)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","AUTHENTICATION_TYPE",authenticationType,7);//NO I18N
	}
	public static BeanPredicate authenticationTypeNotEqual(Integer authenticationType)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","AUTHENTICATION_TYPE",authenticationType,1);//NO I18N
	}
	public static BeanPredicate authenticationTypeNotIn(List<Integer> authenticationType)
	{
		return new BeanPredicate("Packaged_Mobile_Single_Application","AUTHENTICATION_TYPE",authenticationType,9);//NO I18N
	}
	
	
	/**
	 * Builds a join from Packaged_Mobile_Application as the base table to this table as the
	 * referencing table, matching PACKAGED_MOBILE_APP_ID on both sides; joinType is passed through
	 * unchanged.
	 */
	public static Join getPackagedMobileAppIdJoin(int joinType)
	{
		String[] baseColumns = {"PACKAGED_MOBILE_APP_ID"};
		String[] refColumns = {"PACKAGED_MOBILE_APP_ID"};
		return new Join("Packaged_Mobile_Application", "Packaged_Mobile_Single_Application", baseColumns, refColumns, joinType);//No I18N
	}
	/**
	 * Same column pairing with the two tables swapped, so this table becomes the base of the join.
	 */
	public static Join getReversedPackagedMobileAppIdJoin(int joinType)
	{
		String[] refColumns = {"PACKAGED_MOBILE_APP_ID"};
		String[] baseColumns = {"PACKAGED_MOBILE_APP_ID"};
		return new Join( "Packaged_Mobile_Single_Application","Packaged_Mobile_Application", baseColumns, refColumns, joinType);//No I18N
	}
	
	/**
	 * A null or empty alias falls back to the plain table name, so passing empty strings gives the
	 * same join as the two-argument form.
	 */
	public static Join getPackagedMobileAppIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"PACKAGED_MOBILE_APP_ID"};
		String[] refColumns = {"PACKAGED_MOBILE_APP_ID"};
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Packaged_Mobile_Application",baseTableAlias) :new Table("Packaged_Mobile_Application");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Packaged_Mobile_Single_Application",refTableAlias) : new Table("Packaged_Mobile_Single_Application");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);//No I18N
	}
	/**
	 * The reversed form applies refTableAlias to Packaged_Mobile_Application and baseTableAlias to
	 * this table, the opposite of the method above.
	 */
	public static Join getReversedPackagedMobileAppIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"PACKAGED_MOBILE_APP_ID"};
		String[] baseColumns = {"PACKAGED_MOBILE_APP_ID"};
		Table refTable = refTableAlias != null  && !refTableAlias.isEmpty() ? new Table("Packaged_Mobile_Application",refTableAlias) : new Table("Packaged_Mobile_Application");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Packaged_Mobile_Single_Application",baseTableAlias) : new Table("Packaged_Mobile_Single_Application");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);//No I18N
	}
	/**
	 * Joins WebApplication's APPLICATION_ID, as the base column, to this table's
	 * CREATOR_APPLICATION_ID, as the referencing column.
	 */
	public static Join getCreatorApplicationIdJoin(int joinType)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"CREATOR_APPLICATION_ID"};
		return new Join("WebApplication", "Packaged_Mobile_Single_Application", baseColumns, refColumns, joinType);//No I18N
	}
	/**
	 * The reversed form makes this table the base, so its CREATOR_APPLICATION_ID becomes the base
	 * column and APPLICATION_ID the referenced one.
	 */
	public static Join getReversedCreatorApplicationIdJoin(int joinType)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"CREATOR_APPLICATION_ID"};
		return new Join( "Packaged_Mobile_Single_Application","WebApplication", baseColumns, refColumns, joinType);//No I18N
	}
	
	/**
	 * Aliases follow the same rule as the packaged-app join: a null or empty alias gives an
	 * unaliased table.
	 */
	public static Join getCreatorApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = {"APPLICATION_ID"};
		String[] refColumns = {"CREATOR_APPLICATION_ID"};
		Table baseTable =  baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) :new Table("WebApplication");
		Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new Table("Packaged_Mobile_Single_Application",refTableAlias) : new Table("Packaged_Mobile_Single_Application");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);//No I18N
	}
	/**
	 * As in the other reversed form, baseTableAlias names this table and refTableAlias names
	 * WebApplication.
	 */
	public static Join getReversedCreatorApplicationIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = {"APPLICATION_ID"};
		String[] baseColumns = {"CREATOR_APPLICATION_ID"};
		Table refTable = refTableAlias != null  && !refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
		Table baseTable = baseTableAlias != null && !baseTableAlias.isEmpty() ? new Table("Packaged_Mobile_Single_Application",baseTableAlias) : new Table("Packaged_Mobile_Single_Application");
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);//No I18N
	}

}
