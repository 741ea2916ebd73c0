/*
 * Maps one row of the Tags_X_Util table, which pairs a tag id with an application id and a tagged
 * time, to an in-memory entity that lives inside an EntityDataSet. Column values arrive through
 * update from a persistence Row or an EntityRow. After that, updateRelations looks up the matching
 * Tags and WebApplication entities in the parent data set and records the links. The pair (tagId,
 * applicationId) is the primary key and drives the nested key class, equals, hashCode, and the PK
 * Row and Criteria builders. Static factories build BeanPredicates that evaluate answers on an
 * instance, and Join builders connect this table with Tags or WebApplication.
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

public class Tags_X_Util implements Entity, Externalizable
{
	static final long serialVersionUID = -2028320133L;
	/**
	 * Cached hash value, where -1 means not yet computed. hashCode() fills it lazily from tagId
	 * and applicationId, and the constructors reset it to -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to. updateRelations reads it to find referenced entities, and
	 * writeExternal does not write it.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Externalizable needs a public no-arg constructor: deserialization creates the instance with
	 * it and then fills the columns through readExternal.
	 */
	public Tags_X_Util()
	{
		this.hashCode = -1;
	}
	public Tags_X_Util(EntityDataSet parentDataSet)
	{
		this.parentDataSet= parentDataSet ;
		this.hashCode = -1;
	}
	/**
	 * Copies only the three column values. The related Tags and WebApplication beans stay null
	 * until updateRelations runs against the new data set.
	 */
	public Tags_X_Util(EntityDataSet parentDataSet, Tags_X_Util entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.applicationId = entity.getApplicationId();
		this.tagId = entity.getTagId();
		this.taggedTime = entity.getTaggedTime() ;
	}
	/**
	 * Immutable key holding both primary key values as primitive longs, so data sets can index
	 * entities by value.
	 */
	public static class TagsXUtilEntityKey implements Entity.EntityKey
	{
		private final int hashcode ;

		private final long tagId;
		private final long applicationId;
	
		/**
		 * Expects exactly the values in pkColumns order: tagId first, then applicationId. A null
		 * element fails with a NullPointerException when it is unboxed, and a non-Long element
		 * fails with a ClassCastException.
		 */
		protected TagsXUtilEntityKey(Object... pkColArray)
		{
			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.tagId = (Long) pkColArray[0];
			this.applicationId = (Long) pkColArray[1];
			// The hash starts at -1 and adds both Long hashes. For example, tagId 5 and
			// applicationId 7 give -1 + 5 + 7 = 11.
			int hashValue = -1;
																						hashValue +=  Long.hashCode(tagId);
						hashValue +=  Long.hashCode(applicationId);
						this.hashcode =hashValue ;
					}
/**
 * Computes the same hash as the varargs constructor, so keys built either way compare and hash
 * alike.
 */
public TagsXUtilEntityKey(long tagId, long applicationId)
{		this.tagId = tagId;
this.applicationId = applicationId;
int hashValue = -1;
hashValue +=  Long.hashCode(tagId);
hashValue +=  Long.hashCode(applicationId);
		this.hashcode =hashValue ;
}
@Override
public boolean equals(Object object)
{
	if (object == null) 
	{ 
			return false; 
	}
	if (this == object) 
	{
		return true; 
	} 

	if (!(object instanceof TagsXUtilEntityKey))
	{
			return false; 
	}
			TagsXUtilEntityKey passedEntityKey = (TagsXUtilEntityKey) object;
			// Two keys are equal only when both tagId and applicationId match.
			if (this.tagId  !=  passedEntityKey.tagId)
			{
				return false ;
			}
			if (this.applicationId  !=  passedEntityKey.applicationId)
			{
				return false ;
			}
						return true ;
			}

public int hashCode()
{
		return this.hashcode;
}

public String toString()
{
			// Renders the key as tagId then applicationId inside brackets, for example "[5,7]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
								sb.append(leftBrace);
								sb.append(this.tagId);
								sb.append(comma);
								sb.append(this.applicationId);
													sb.append(rightBrace);
									return sb.toString();
}


}


	
	/**
	 * The copy is bound to the given data set, not to this entity's own data set.
	 */
	public Entity getCopy( EntityDataSet parentDataSet)
	{
		return new Tags_X_Util(parentDataSet, this);
	}
public String getTableNameInDataBase()
{
	return "Tags_X_Util";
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
	public Entity.EntityKey getPrimaryKey()
	{
		
					// Order must match the varargs key constructor (tagId, applicationId). Both
					// fields must be non-null, or the key constructor throws while unboxing.
					Object[] pkValues = {this.tagId,this.applicationId};
				 	return new TagsXUtilEntityKey(pkValues);
	}
	public Row getRowWithPK()
	{
		// The Row carries only the two primary key columns. TAGGED_TIME is left unset.
		Row row = new Row("Tags_X_Util");
												row.set("TAG_ID",this.tagId);
			row.set("APPLICATION_ID",this.applicationId);
									return row;
	}
	public Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria  pkCriteria=null;
							Predicate [] pkPredicates  = new  Predicate[2];
							Column TAG_IDColumn = new  com.adventnet.ds.query.Column("Tags_X_Util","TAG_ID");
					// Builds an equality condition on each key column with operator code 0, the
					// same code the Equal factories below pass, and ANDs the two together. The
					// resulting Criteria matches only this entity's row.
					pkCriteria =  new com.adventnet.ds.query.Criteria(TAG_IDColumn, this.tagId ,0);
							Column APPLICATION_IDColumn = new  com.adventnet.ds.query.Column("Tags_X_Util","APPLICATION_ID");
					pkCriteria = pkCriteria .and( new com.adventnet.ds.query.Criteria(APPLICATION_IDColumn, this.applicationId ,0));
		return pkCriteria;
	}

	/**
	 * Primary key column names in key order. getPKColumnDetails returns this same array, so a
	 * caller that changes its contents changes it for every use.
	 */
	private static  String [] pkColumns= {"TAG_ID","APPLICATION_ID",};
	//--------Start column variable definitions-->
	private  Long applicationId;
	private  Long tagId;
	private  Long taggedTime;
	//--------End column variable definitions-->

	private Tags tagIdBean ;
				private WebApplication applicationIdBean ;
		
		public static String[] getPKColumnDetails()

	{
		return pkColumns;
	}
	/**
	 * Checks membership, not the full key. For example, "TAG_ID" alone returns true, any name
	 * outside pkColumns returns false, and a call with no arguments returns true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int i = 0 ; i < keys.length; i++)
		{
			if(!(ArrayUtils.contains( pkColumns,keys[i])))
			{
				return false;
			}
		}
		return true;
	}
/**
 * Unknown column names, including differently cased ones, return null. A null result therefore
 * does not prove the column exists.
 */
public Object get(String columnName)
{	if("APPLICATION_ID".equals(columnName))
				return getApplicationId();
					else if("TAG_ID".equals(columnName))
				return getTagId();
					else if("TAGGED_TIME".equals(columnName))
				return getTaggedTime();
				return null ;
}
	//--------Start getters for all the column variables-->

		public void setApplicationId(Long applicationId)
{
				this.applicationId = applicationId;
			}
		public Long getApplicationId()
{
				return  applicationId;
			}
		public void setTagId(Long tagId)
{
				this.tagId = tagId;
			}
		public Long getTagId()
{
				return  tagId;
			}
		public void setTaggedTime(Long taggedTime)
{
				this.taggedTime = taggedTime;
			}
		public Long getTaggedTime()
{
				return  taggedTime;
			}
	//--------End getters for all the column variables-->

						//----------Start getters for Dedicated foreign key columns--->>>>>

public void setTagIdBean(Tags tagIdBean)
		{
				this.tagIdBean = tagIdBean;
			}
public Tags  getTagIdBean()
		{
				return  this.tagIdBean;

			}
			//----------End getters for Dedicated foreign key columns--->>>>>

								//----------Start getters for Dedicated foreign key columns--->>>>>

public void setApplicationIdBean(WebApplication applicationIdBean)
		{
				this.applicationIdBean = applicationIdBean;
			}
public WebApplication  getApplicationIdBean()
		{
				return  this.applicationIdBean;

			}
			//----------End getters for Dedicated foreign key columns--->>>>>

			public static Predicate getPKPredicate(Long applicationId, Long tagId)
			{
				// Parameters come in the order (applicationId, tagId), the reverse of key order.
				// The result matches only when both equality predicates match.
				return PredicateUtils.allPredicate(new Predicate [] {Tags_X_Util.tagIdEqual(tagId),Tags_X_Util.applicationIdEqual(applicationId)});
			}
			public void update(Row row) throws com.adventnet.persistence.DataAccessException,IllegalArgumentException
			{
				// A null row is a no-op, and the entity keeps its current values.
				if (row == null)
                {
		            return;
                }
		        String normalTableName = row.getOriginalTableName();
		        // Compares the Row's original table name, so a Row under another table name is
		        // rejected before any field changes.
		        if (!normalTableName.equals(this.getTableNameInDataBase()))
		        {
		            throw new IllegalArgumentException("Tablenames do not match");
		        }
						// Each value is cast to Long. A column holding another type fails with a
						// ClassCastException, possibly after earlier columns were already set.
						this.setApplicationId((Long) row .get("APPLICATION_ID"));
						this.setTagId((Long) row .get("TAG_ID"));
						this.setTaggedTime((Long) row .get("TAGGED_TIME"));
							    }
		public void update(EntityRow row) throws SQLException
		{
			if( row == null )
			{
				return ;
			}
			// Unlike update(Row), this checks getTableName. The mismatch exception is unchecked
			// even though the method declares SQLException.
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Positions 0, 1 and 2 map to APPLICATION_ID, TAG_ID and TAGGED_TIME, the same order
			// used by get, toString and writeExternal.
			if(row.allColumnValuesPresent())
			{
		    	this.setApplicationId((Long) row.get(0));
		    	this.setTagId((Long) row.get(1));
		    	this.setTaggedTime((Long) row.get(2));
		    }
		    else
			{
				// Partial rows overwrite only the columns they carry. Absent columns keep their
				// previous values instead of being cleared.
				if(row.isColumnValuePresent(0))
				{
			    	this.setApplicationId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
			    	this.setTagId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
			    	this.setTaggedTime((Long) row.get(2));
				}
			}
		}
		/**
		 * Call this after the column values are set and the entity is in its data set. It resolves
		 * each foreign key in turn and links this entity to what it finds.
		 */
		public void updateRelations()
		{
						Tags tagsXUtilFkEntity = null;
				// With a null tagId no lookup happens, so the bean is left as it was and no
				// relation is recorded. parentDataSet must be non-null whenever tagId is set.
				if(tagId != null)
			{
						//---------Start referenced entity retrieval -->

				if (Tags.isPrimaryKey(  "TAG_ID"))
        {				
			Tags.TagsEntityKey key = new Tags.TagsEntityKey(this.tagId);
			tagsXUtilFkEntity = (Tags) this.parentDataSet.getEntity( "Tags",key);
		}
		else
		{
				BeanPredicate tagsXUtilFkPredicate = Tags.tagIdEqual(this.tagId);
			tagsXUtilFkEntity = (Tags) this.parentDataSet.getEntity(tagsXUtilFkPredicate);
		}
			}
					// When no Tags entity is found, tagIdBean is not cleared and no relation index
					// entry is added.
					if(tagsXUtilFkEntity != null)

		{
		   	//---------Start bean attribute setting-->
		setTagIdBean(tagsXUtilFkEntity);
		    	//---------End bean attribute setting-->

		   	//---------Start adding relationship data to referenced entity-->
		this.parentDataSet.updateRelationIndex( tagsXUtilFkEntity, this, "TAG_ID");
		      //---------End adding relationship data to referenced entity-->
		}
			    	//-----------End referenced entity retrieval--->>>>>
		WebApplication tagsXUtilFk2Entity = null;
				// Same resolution as for tags, applied to applicationId against WebApplication.
				if(applicationId != null)
			{
						//---------Start referenced entity retrieval -->

				if (WebApplication.isPrimaryKey(  "APPLICATION_ID"))
        {				
			// Key lookup applies only when APPLICATION_ID is WebApplication's primary key.
			WebApplication.WebApplicationEntityKey key = new WebApplication.WebApplicationEntityKey(this.applicationId);
			tagsXUtilFk2Entity = (WebApplication) this.parentDataSet.getEntity( "WebApplication",key);
		}
		else
		{
				BeanPredicate tagsXUtilFk2Predicate = WebApplication.applicationIdEqual(this.applicationId);
			tagsXUtilFk2Entity = (WebApplication) this.parentDataSet.getEntity(tagsXUtilFk2Predicate);
		}
			}
					// If found, the entity is stored as applicationIdBean and indexed under
					// APPLICATION_ID in the data set.
					if(tagsXUtilFk2Entity != null)

		{
		   	//---------Start bean attribute setting-->
		setApplicationIdBean(tagsXUtilFk2Entity);
		    	//---------End bean attribute setting-->

		   	//---------Start adding relationship data to referenced entity-->
		this.parentDataSet.updateRelationIndex( tagsXUtilFk2Entity, this, "APPLICATION_ID");
		      //---------End adding relationship data to referenced entity-->
		}
			    	//-----------End referenced entity retrieval--->>>>>
			    }

		/**
		 * Answers a BeanPredicate's test against this instance. The operator codes match those
		 * passed by the static factories: 0 equal, 1 not equal, 4 greater or equal, 5 greater, 6
		 * less or equal, 7 less, 8 in, 9 not in.
		 */
		public boolean evaluate(String columnName,Object value,int operator)
		{
	if("APPLICATION_ID".equals(columnName))
	{
		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(getApplicationId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getApplicationId(), value);
			case 4:
				// Range operators cast value to Long, so a value of another type throws a
				// ClassCastException instead of returning false.
				return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getApplicationId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getApplicationId(), (Long) value);
			case 8:
				// In and not-in expect a Collection, such as the List the In and NotIn factories
				// accept.
				return BeanPredicateUtil.in(getApplicationId(),(Collection)  value);
			case 9:
				return BeanPredicateUtil.notIn(getApplicationId(), (Collection) value);
		}
	}
	else if("TAG_ID".equals(columnName))
	{
		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(getTagId(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getTagId(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTagId(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getTagId(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTagId(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getTagId(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getTagId(),(Collection)  value);
			case 9:
				return BeanPredicateUtil.notIn(getTagId(), (Collection) value);
		}
	}
	else if("TAGGED_TIME".equals(columnName))
	{
		switch(operator)
		{
			case 0:
				return BeanPredicateUtil.equal(getTaggedTime(), value);
			case 1:
				return BeanPredicateUtil.notEqual(getTaggedTime(), value);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getTaggedTime(), (Long) value);
			case 5:
				return BeanPredicateUtil.greaterThan(getTaggedTime(), (Long) value);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(getTaggedTime(), (Long) value);
			case 7:
				return BeanPredicateUtil.lessThan(getTaggedTime(), (Long) value);
			case 8:
				return BeanPredicateUtil.in(getTaggedTime(),(Collection)  value);
			case 9:
				return BeanPredicateUtil.notIn(getTaggedTime(), (Collection) value);
		}
	}
		// An unknown column name, or an operator code outside those handled for the column (for
		// example 2 or 3), returns false.
		return false;
	}

	/**
	 * Equality looks only at tagId and applicationId, matching hashCode. Two rows that differ only
	 * in taggedTime are equal.
	 */
	public boolean equals(Object object)
	{
		if (object == null) 
		{ 
			return false; 
		}
		if (this == object) 
		{
			return true; 
		} 
		if (!(object instanceof Tags_X_Util))
		{
			return false; 
		}
		Tags_X_Util passed_Tags_X_Util = (Tags_X_Util) object;
			// Null-safe comparison: both null counts as a match, and exactly one null is a
			// mismatch.
			boolean isPassedTagIdNull =( passed_Tags_X_Util.getTagId() == null);
			boolean isThisTagIdNull=(this.tagId == null);
			if(!isPassedTagIdNull && !isThisTagIdNull)
			{
				if(!passed_Tags_X_Util.getTagId().equals(this.tagId ))
				{
					return false ;
				}
			}
			else if (isPassedTagIdNull!= isThisTagIdNull)
			{
				return false;
			}
			boolean isPassedApplicationIdNull =( passed_Tags_X_Util.getApplicationId() == null);
			boolean isThisApplicationIdNull=(this.applicationId == null);
			if(!isPassedApplicationIdNull && !isThisApplicationIdNull)
			{
				if(!passed_Tags_X_Util.getApplicationId().equals(this.applicationId ))
				{
					return false ;
				}
			}
			else if (isPassedApplicationIdNull!= isThisApplicationIdNull)
			{
				return false;
			}
		return true ;
	}
public int hashCode()
{
	// Computed once and cached. For example, tagId 5 and applicationId 7 give -1 + 5 + 7 = 11.
	// With both ids null the value stays -1 and is recomputed on each call.
	if(hashCode==-1)
{
		if(this.tagId != null)
		{
				hashCode += this.tagId.hashCode();
		}
		if(this.applicationId != null)
		{
				hashCode += this.applicationId.hashCode();
		}
}
		return hashCode ;
}
public String toString()
{
	// Output looks like Tags_X_Util={APPLICATION_ID=7,TAG_ID=5,TAGGED_TIME=null}, with null
	// printed for unset columns.
	String EQUAL="=";
	String COMMA=",";
	StringBuilder sb = new StringBuilder();
				sb.append(this.getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");

		sb.append("APPLICATION_ID");
		sb.append(EQUAL);
		sb.append(this.getApplicationId());
		sb.append(COMMA);
		sb.append("TAG_ID");
		sb.append(EQUAL);
		sb.append(this.getTagId());
		sb.append(COMMA);
		sb.append("TAGGED_TIME");
		sb.append(EQUAL);
		sb.append(this.getTaggedTime());
	
		sb.append("}");
	return sb.toString();
}
	/**
	 * Writes the columns in the fixed order applicationId, tagId, taggedTime. Each is preceded by
	 * a marker byte, and a long follows only when the value is non-null. readExternal must read in
	 * exactly this order.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
						if(this.applicationId == null)
		{
			// Marker 112 signals a null column, and no long follows it.
			out.writeByte(112);
		}
		else
		{
					out.writeByte(115);
					out.writeLong(this.applicationId.longValue());
				}
					if(this.tagId == null)
		{
			out.writeByte(112);
		}
		else
		{
					out.writeByte(115);
					out.writeLong(this.tagId.longValue());
				}
					if(this.taggedTime == null)
		{
			out.writeByte(112);
		}
		else
		{
					out.writeByte(115);
					out.writeLong(this.taggedTime.longValue());
				}
					}
	/**
	 * Reads the fields in the same order writeExternal wrote them. parentDataSet, the beans and
	 * the cached hash are not restored, so hashCode stays -1 until first computed.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
				// Any marker other than 112 is taken as present, and the next eight bytes are read
				// as the long value. On a null marker the field keeps its prior value, which is
				// null on a freshly constructed instance.
				if(in.readByte() != 112)
		{
			applicationId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			tagId = in.readLong();
		}
		if(in.readByte() != 112)
		{
			taggedTime = in.readLong();
		}
			}

	/**
	 * Each factory pairs this table and one column with a value and an operator code. evaluate
	 * interprets those codes on an instance.
	 */
	public static BeanPredicate applicationIdEqual(Long applicationId)
		{
			return new BeanPredicate("Tags_X_Util", "APPLICATION_ID", applicationId, 0);
		}
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
		{
			return new BeanPredicate("Tags_X_Util", "APPLICATION_ID", applicationId, 4);
		}
	public static BeanPredicate applicationIdGreaterThan(Long applicationId)
		{
			return new BeanPredicate("Tags_X_Util", "APPLICATION_ID", applicationId, 5);
		}
	/**
	 * The In and NotIn factories take a List, which evaluate then treats as a Collection.
	 */
	public static BeanPredicate applicationIdIn(List<Long> applicationId)
		{
			return new BeanPredicate("Tags_X_Util", "APPLICATION_ID", applicationId, 8);
		}
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
		{
			return new BeanPredicate("Tags_X_Util", "APPLICATION_ID", applicationId, 6);
		}
	public static BeanPredicate applicationIdLessThan(Long applicationId)
		{
			return new BeanPredicate("Tags_X_Util", "APPLICATION_ID", applicationId, 7);
		}
	public static BeanPredicate applicationIdNotEqual(Long applicationId)
		{
			return new BeanPredicate("Tags_X_Util", "APPLICATION_ID", applicationId, 1);
		}
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
		{
			return new BeanPredicate("Tags_X_Util", "APPLICATION_ID", applicationId, 9);
		}
	public static BeanPredicate tagIdEqual(Long tagId)
		{
			return new BeanPredicate("Tags_X_Util", "TAG_ID", tagId, 0);
		}
	public static BeanPredicate tagIdGreaterThanOrEqual(Long tagId)
		{
			return new BeanPredicate("Tags_X_Util", "TAG_ID", tagId, 4);
		}
	public static BeanPredicate tagIdGreaterThan(Long tagId)
		{
			return new BeanPredicate("Tags_X_Util", "TAG_ID", tagId, 5);
		}
	public static BeanPredicate tagIdIn(List<Long> tagId)
		{
			return new BeanPredicate("Tags_X_Util", "TAG_ID", tagId, 8);
		}
	public static BeanPredicate tagIdLessThanOrEqual(Long tagId)
		{
			return new BeanPredicate("Tags_X_Util", "TAG_ID", tagId, 6);
		}
	public static BeanPredicate tagIdLessThan(Long tagId)
		{
			return new BeanPredicate("Tags_X_Util", "TAG_ID", tagId, 7);
		}
	public static BeanPredicate tagIdNotEqual(Long tagId)
		{
			return new BeanPredicate("Tags_X_Util", "TAG_ID", tagId, 1);
		}
	public static BeanPredicate tagIdNotIn(List<Long> tagId)
		{
			return new BeanPredicate("Tags_X_Util", "TAG_ID", tagId, 9);
		}
	public static BeanPredicate taggedTimeEqual(Long taggedTime)
		{
			return new BeanPredicate("Tags_X_Util", "TAGGED_TIME", taggedTime, 0);
		}
	public static BeanPredicate taggedTimeGreaterThanOrEqual(Long taggedTime)
		{
			return new BeanPredicate("Tags_X_Util", "TAGGED_TIME", taggedTime, 4);
		}
	public static BeanPredicate taggedTimeGreaterThan(Long taggedTime)
		{
			return new BeanPredicate("Tags_X_Util", "TAGGED_TIME", taggedTime, 5);
		}
	public static BeanPredicate taggedTimeIn(List<Long> taggedTime)
		{
			return new BeanPredicate("Tags_X_Util", "TAGGED_TIME", taggedTime, 8);
		}
	public static BeanPredicate taggedTimeLessThanOrEqual(Long taggedTime)
		{
			return new BeanPredicate("Tags_X_Util", "TAGGED_TIME", taggedTime, 6);
		}
	public static BeanPredicate taggedTimeLessThan(Long taggedTime)
		{
			return new BeanPredicate("Tags_X_Util", "TAGGED_TIME", taggedTime, 7);
		}
	public static BeanPredicate taggedTimeNotEqual(Long taggedTime)
		{
			return new BeanPredicate("Tags_X_Util", "TAGGED_TIME", taggedTime, 1);
		}
	public static BeanPredicate taggedTimeNotIn(List<Long> taggedTime)
		{
			return new BeanPredicate("Tags_X_Util", "TAGGED_TIME", taggedTime, 9);
		}
			/**
			 * Joins Tags as the base table to Tags_X_Util on TAG_ID. The joinType is passed
			 * through unchanged.
			 */
			public static Join getTagIdJoin(int joinType)
			{
					String baseTableName = "Tags";
		        	String baseTableColumn[] = {"TAG_ID"};
		        	String referencedTableName = "Tags_X_Util";
		        	String referencedTableColumn[] = {"TAG_ID"};
		        	return new Join(baseTableName,referencedTableName,
                   baseTableColumn,referencedTableColumn,joinType);
			}
		/**
		 * Same columns with the sides swapped, so Tags_X_Util is the base table and Tags is
		 * referenced.
		 */
		public static Join getReversedTagIdJoin(int joinType)
			{
					String baseTableName = "Tags_X_Util";
		        	String baseTableColumn[] = {"TAG_ID"};
		        	String referencedTableName = "Tags";
		        	String referencedTableColumn[] = {"TAG_ID"};
		        	return new Join(baseTableName,referencedTableName,
                   baseTableColumn,referencedTableColumn,joinType);
			}	
		
		public static Join getTagIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
			{
					String baseTableName = "Tags";
		        	String baseTableColumn[] = {"TAG_ID"};
		        	String referencedTableName = "Tags_X_Util";
		        	String referencedTableColumn[] = {"TAG_ID"};
		        	// A null or empty alias falls back to the plain table name, so callers can
		        	// alias just one side.
		        	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		        	Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table(referencedTableName):new Table(referencedTableName,referencedTableAlias);
		        	return new Join(baseTable,referencedTable,
                   baseTableColumn,referencedTableColumn,joinType);
			}
		public static Join getReversedTagIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
			{
					String baseTableName = "Tags_X_Util";
		        	String baseTableColumn[] = {"TAG_ID"};
		        	String referencedTableName = "Tags";
		        	String referencedTableColumn[] = {"TAG_ID"};
		        	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		        	Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table(referencedTableName):new Table(referencedTableName,referencedTableAlias);
		        	return new Join(baseTable,referencedTable,
                   baseTableColumn,referencedTableColumn,joinType);
			}	
		
		/**
		 * Joins WebApplication as the base table to Tags_X_Util on APPLICATION_ID.
		 */
		public static Join getApplicationIdJoin(int joinType)
			{
					String baseTableName = "WebApplication";
		        	String baseTableColumn[] = {"APPLICATION_ID"};
		        	String referencedTableName = "Tags_X_Util";
		        	String referencedTableColumn[] = {"APPLICATION_ID"};
		        	return new Join(baseTableName,referencedTableName,
                   baseTableColumn,referencedTableColumn,joinType);
			}
		/**
		 * Reverse direction: Tags_X_Util is the base and WebApplication is referenced on
		 * APPLICATION_ID.
		 */
		public static Join getReversedApplicationIdJoin(int joinType)
			{
					String baseTableName = "Tags_X_Util";
		        	String baseTableColumn[] = {"APPLICATION_ID"};
		        	String referencedTableName = "WebApplication";
		        	String referencedTableColumn[] = {"APPLICATION_ID"};
		        	return new Join(baseTableName,referencedTableName,
                   baseTableColumn,referencedTableColumn,joinType);
			}	
		
		/**
		 * Alias-aware form of the WebApplication join. Each side falls back to its table name when
		 * its alias is null or empty.
		 */
		public static Join getApplicationIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
			{
					String baseTableName = "WebApplication";
		        	String baseTableColumn[] = {"APPLICATION_ID"};
		        	String referencedTableName = "Tags_X_Util";
		        	String referencedTableColumn[] = {"APPLICATION_ID"};
		        	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		        	Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table(referencedTableName):new Table(referencedTableName,referencedTableAlias);
		        	return new Join(baseTable,referencedTable,
                   baseTableColumn,referencedTableColumn,joinType);
			}
		/**
		 * Alias-aware reverse join, with Tags_X_Util as the base table and WebApplication as the
		 * referenced table.
		 */
		public static Join getReversedApplicationIdJoin(int joinType, String baseTableAlias, String referencedTableAlias)
			{
					String baseTableName = "Tags_X_Util";
		        	String baseTableColumn[] = {"APPLICATION_ID"};
		        	String referencedTableName = "WebApplication";
		        	String referencedTableColumn[] = {"APPLICATION_ID"};
		        	Table baseTable = (baseTableAlias == null || baseTableAlias.isEmpty())?new Table(baseTableName):new Table(baseTableName,baseTableAlias);
		        	Table referencedTable = (referencedTableAlias == null || referencedTableAlias.isEmpty())?new Table(referencedTableName):new Table(referencedTableName,referencedTableAlias);
		        	return new Join(baseTable,referencedTable,
                   baseTableColumn,referencedTableColumn,joinType);
			}	
		
}
