/*
 * Holds one Marketplace_App record in memory: APPLICATION_ID, the single primary-key column, and
 * APPLICATION_UUID, plus a link to the WebApplication entity with the same id. Values come in from
 * a persistence Row or an EntityRow through update, and go out as a key Row, a Criteria, an
 * EntityKey, text or an externalized byte stream. The static factories build BeanPredicate objects
 * using the same numeric condition codes that evaluate switches on. updateRelations needs the id
 * filled and a parent data set present, since it resolves the WebApplication there and records the
 * link. Join helpers connect the two tables on APPLICATION_ID.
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

public class Marketplace_App implements Entity,Externalizable
{
	static final long serialVersionUID = 2086654969L;
	/**
	 * Holds -1 until hashCode first computes a value from a non-null applicationId; every
	 * constructor resets it to -1.
	 */
	private int hashCode=-1;
	private EntityDataSet parentDataSet;

	public Marketplace_App()
	{
		
		
		this.hashCode = -1;
	}
	
	public Marketplace_App(EntityDataSet parentDataSet)
	{
		
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the two column values into a new entity for another data set; applicationIdBean
	 * is not carried over, so updateRelations must run again to restore the link.
	 */
	public Marketplace_App(EntityDataSet parentDataSet,Marketplace_App entity)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		
		this.applicationId = entity.getApplicationId();
		this.applicationUuid = entity.getApplicationUuid();
	}
	
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Marketplace_App( parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Marketplace_App";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	public com.zoho.creator.entitymodel.EntityKey getPrimaryKey()
	{
		Object pkValue = applicationId;
		return new com.zoho.creator.entitymodel.EntityKey(pkValue);
	}

	public Row getRowWithPK()
	{
		Row row = new Row("Marketplace_App");
		
		row.set("APPLICATION_ID", applicationId );
		
		return row;
	}
	
	/**
	 * Builds a condition on APPLICATION_ID using comparator code 0, the same code this class's
	 * equality predicates pass to BeanPredicate.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		
			Column APPLICATION_IDColumn = new Column("Marketplace_App","APPLICATION_ID");
			pkCriteria = new Criteria(
									APPLICATION_IDColumn,
									applicationId,
									0
							);
				return pkCriteria;
	}

	/**
	 * Single-entry list of key columns, shared by isPrimaryKey and returned as-is by
	 * getPKColumnDetails, so a caller writing into that array changes it for every instance.
	 */
	private static String[] pkColumns = { "APPLICATION_ID" };
	
	private Long applicationId;
	private String applicationUuid;
	
	
	/**
	 * Filled only by updateRelations or the setter; it is not part of equals, hashCode, toString
	 * or the externalized form.
	 */
	private WebApplication applicationIdBean;
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true only when every given name is a key column, so ("APPLICATION_ID") gives true,
	 * ("APPLICATION_ID", "APPLICATION_UUID") gives false, and an empty argument list gives true.
	 */
	public static boolean isPrimaryKey( String ...keys)
	{
		for(int i=0;i<keys.length;i++)
		{
			if (!ArrayUtils.contains(pkColumns, keys[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * An unknown column name returns null, which looks the same to the caller as a column whose
	 * value is null.
	 */
	public Object get(String columnName)
	{
		if ( "APPLICATION_ID".equals(columnName) )
			return getApplicationId();
		if ( "APPLICATION_UUID".equals(columnName) )
			return getApplicationUuid();
		
		return null;
	}
	
	public void setApplicationId(Long applicationId)
	{
		this.applicationId=applicationId;
		
	}
	public Long getApplicationId()
	{
		return applicationId;
	}
	
	public void setApplicationUuid(String applicationUuid)
	{
		this.applicationUuid=applicationUuid;
		
	}
	public String getApplicationUuid()
	{
		return applicationUuid;
	}
	
	
	public void setApplicationIdBean(WebApplication applicationIdBean )
	{
		this.applicationIdBean = applicationIdBean;
	}
	
	
	public WebApplication getApplicationIdBean()
	{
		return applicationIdBean;
	}
	
	/**
	 * Wraps the one key-column predicate in an all-of predicate, so the result matches only
	 * entities whose APPLICATION_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long applicationId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{applicationIdEqual(applicationId)});
	}

	
	
	public void update( Row row ) throws DataAccessException,IllegalArgumentException
	{
		if(row == null )
		{
			return;
		}
		// Rows from any other table are rejected before any field is touched, so a mismatch leaves
		// the entity unchanged.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// The casts require the row to hold a Long and a String here; other types fail with
		// ClassCastException after earlier fields may already have been set.
		setApplicationId((Long) row.get("APPLICATION_ID"));
		setApplicationUuid((String) row.get("APPLICATION_UUID"));
		
	}
	
	public void update(EntityRow row) throws SQLException
	{
		 if ( row == null )
		 {
			return;
		 }
		 if (!row.getTableName().equals(getTableNameInDataBase()))
		 {
			 throw new IllegalArgumentException("Table names do not match");
		 }
			
		 // Position 0 is APPLICATION_ID and position 1 is APPLICATION_UUID; when only some columns
		 // were loaded, the absent ones keep their current values instead of being cleared to
		 // null.
		 if (row.allColumnValuesPresent())
		 {
				
				 setApplicationId((Long) row.get(0));
							 setApplicationUuid((String) row.get(1));
					
		 }
		 else
		 {
			
					if (row.isColumnValuePresent(0)) 
					{
						setApplicationId((Long) row.get(0));
					}
				
					if (row.isColumnValuePresent(1)) 
					{
						setApplicationUuid((String) row.get(1));
					}
			    
		 }
		}
	
	/**
	 * Does nothing when applicationId is null; otherwise parentDataSet must be non-null, or the
	 * lookup throws NullPointerException.
	 */
	public void updateRelations()
	{
		WebApplication marketplaceAppFkEntity=null;
		
		if ( applicationId != null  )
		{
			// If WebApplication reports APPLICATION_ID as its key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate.
			if ( WebApplication.isPrimaryKey( "APPLICATION_ID" ) )
			{
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey( applicationId );
				marketplaceAppFkEntity = (WebApplication)parentDataSet.getEntity("WebApplication", key );
			}
			else
			{
				BeanPredicate marketplaceAppFkPredicate = WebApplication.applicationIdEqual( applicationId );
				marketplaceAppFkEntity = (WebApplication)parentDataSet.getEntity(marketplaceAppFkPredicate);
			}
		}
		// When no matching WebApplication is found, the existing applicationIdBean is left as it
		// was and no relation index entry is written.
		if ( marketplaceAppFkEntity != null )
		{
			this.setApplicationIdBean( marketplaceAppFkEntity );
		
			parentDataSet.updateRelationIndex(marketplaceAppFkEntity, this,"APPLICATION_ID");
		}
		
	}
	/**
	 * Codes used here are 0 equal, 1 not equal, 4 to 7 ordered comparisons, 8 and 9 membership in
	 * a Collection, and 10 to 13 text matching for the UUID only; any other code or column name
	 * falls through to false.
	 */
	public boolean evaluate(String columnName,Object value,int condition)
	{
		if ( "APPLICATION_ID".equals(columnName))
		{
			switch (condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getApplicationId(), value);
				
				case 1:
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				
				
				case 4:
					// The cast expects a Long for the ordered comparisons; passing an Integer, for
					// example, throws ClassCastException instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long) value);
				
				
				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
				
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
				
				
				case 7:
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
				
				
				case 8:
					return BeanPredicateUtil.in(getApplicationId(),(Collection) value);
				
				
				case 9:
					return BeanPredicateUtil.notIn(getApplicationId(),(Collection) value);
				
				
			}
		}
		
		
		else if ( "APPLICATION_UUID".equals(columnName))
		{
			switch (condition)
			{
				case 0:
					return BeanPredicateUtil.equal(getApplicationUuid(), value);
				
				case 1:
					return BeanPredicateUtil.notEqual(getApplicationUuid(), value);
				
				
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationUuid(), (String) value);
				
				
				case 5:
					return BeanPredicateUtil.greaterThan(getApplicationUuid(), (String)value);
				
				
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getApplicationUuid(), (String)value);
				
				
				case 7:
					return BeanPredicateUtil.lessThan(getApplicationUuid(), (String)value);
				
				
				case 8:
					return BeanPredicateUtil.in(getApplicationUuid(),(Collection) value);
				
				
				case 9:
					return BeanPredicateUtil.notIn(getApplicationUuid(),(Collection) value);
				
				
				case 10:
					return BeanPredicateUtil.startsWith(getApplicationUuid(), (String) value);
				
				
				case 11:
					return BeanPredicateUtil.endsWith(getApplicationUuid(), (String) value);
				
				
				case 12:
					return BeanPredicateUtil.contains(getApplicationUuid(), (String)value);
				
				
				case 13:
					return BeanPredicateUtil.notContains(getApplicationUuid(), (String)value);
				
				
			}
		}
		
			return false;
	}
	/**
	 * Two entities are equal when both ids are null or both are equal Longs; APPLICATION_UUID is
	 * ignored, so records that differ only in UUID compare equal.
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
		if(!(object instanceof Marketplace_App))
		{
			return false;
		}
		Marketplace_App passedMarketplace_App = (Marketplace_App)object;
		boolean isPassedApplicationIdNull =  passedMarketplace_App.getApplicationId() == null;
		boolean isThisApplicationIdNull = applicationId == null;
	
		if ( (!isPassedApplicationIdNull) && (!isThisApplicationIdNull))
		{
			if (!( passedMarketplace_App.getApplicationId().equals(applicationId) ))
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
	 * The cached value is -1 plus the id's hash, so id 5 gives -1 + 5 = 4; with a null id the
	 * result stays -1.
	 */
	public int hashCode()
	{
	
		if(hashCode == -1 && applicationId !=null )
										hashCode += applicationId.hashCode();
									return hashCode;
	}
	
	/**
	 * Produces text such as Marketplace_App={APPLICATION_ID=5,APPLICATION_UUID=null}, with null
	 * printed for missing values.
	 */
	public String toString()
	{
		final String EQUAL ="=";
		
		final String COMMA =",";
		
		StringBuilder builder = new StringBuilder();

		builder.append(getTableNameInDataBase());
		builder.append(EQUAL);
		builder.append("{");
			builder.append("APPLICATION_ID");
			builder.append(EQUAL);
			builder.append(getApplicationId());
			builder.append( COMMA );
			builder.append("APPLICATION_UUID");
			builder.append(EQUAL);
			builder.append(getApplicationUuid());
			
		
		builder.append("}");

		return builder.toString();
	}

		/**
		 * Each field is written as a marker byte, 's' followed by the value or 'p' alone for null,
		 * in a fixed order that readExternal must read back in the same order.
		 */
		public void writeExternal( ObjectOutput out) throws IOException
		{
			
								if (applicationId != null  )
				{
					out.writeByte('s');
					out.writeLong(applicationId );
				}
				else
				{
					out.writeByte('p');
				}
		
								if (applicationUuid != null  )
				{
					out.writeByte('s');
					out.writeUTF(applicationUuid );
				}
				else
				{
					out.writeByte('p');
				}
		}

		public void readExternal( ObjectInput in ) throws IOException, ClassNotFoundException
		{
			
								// Any marker other than 'p' is read as a present value; on a 'p'
								// the field is not assigned and keeps whatever value it already
								// had.
								if (in.readByte(  ) != 'p' )
				{
										applicationId =  in.readLong(  );
				}
		
								if (in.readByte(  ) != 'p' )
				{
										applicationUuid =  in.readUTF(  );
				}
			
		}


		public static BeanPredicate applicationIdEqual(Long applicationId)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_ID",applicationId,0);
		}
	
		public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_ID",applicationId,4);
		}
	
		public static BeanPredicate applicationIdGreaterThan(Long applicationId)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_ID",applicationId,5);
		}
	
		public static BeanPredicate applicationIdIn(List<Long> applicationId)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_ID",applicationId,8);
		}
	
		public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_ID",applicationId,6);
		}
	
		public static BeanPredicate applicationIdLessThan(Long applicationId)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_ID",applicationId,7);
		}
	
		public static BeanPredicate applicationIdNotEqual(Long applicationId)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_ID",applicationId,1);
		}
	
		public static BeanPredicate applicationIdNotIn(List<Long> applicationId)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_ID",applicationId,9);
		}
	
		public static BeanPredicate applicationUuidContains(String applicationUuid)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_UUID",applicationUuid,12);
		}
	
		public static BeanPredicate applicationUuidEndsWith(String applicationUuid)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_UUID",applicationUuid,11);
		}
	
		public static BeanPredicate applicationUuidNotContains(String applicationUuid)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_UUID",applicationUuid,13);
		}
	
		public static BeanPredicate applicationUuidStartsWith(String applicationUuid)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_UUID",applicationUuid,10);
		}
	
		public static BeanPredicate applicationUuidEqual(String applicationUuid)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_UUID",applicationUuid,0);
		}
	
		public static BeanPredicate applicationUuidIn(List<String> applicationUuid)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_UUID",applicationUuid,8);
		}
	
		public static BeanPredicate applicationUuidNotEqual(String applicationUuid)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_UUID",applicationUuid,1);
		}
	
		public static BeanPredicate applicationUuidNotIn(List<String> applicationUuid)
		{
			return new BeanPredicate("Marketplace_App","APPLICATION_UUID",applicationUuid,9);
		}
	
	/**
	 * WebApplication is the base table and Marketplace_App the referencing table, both joined on
	 * APPLICATION_ID; the join type is passed through unchanged.
	 */
	public static Join getApplicationIdJoin(int joinType)
	{
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"APPLICATION_ID"};

		return new Join("WebApplication", "Marketplace_App",
				baseColumns, refColumns, joinType );
	}

	/**
	 * Same column pairing as getApplicationIdJoin with the table roles swapped, so Marketplace_App
	 * becomes the base table.
	 */
	public static Join getReversedApplicationIdJoin(int joinType)
	{
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"APPLICATION_ID"};

		return new Join("Marketplace_App", "WebApplication",
				baseColumns, refColumns, joinType );
	}

	public static Join getApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] baseColumns={"APPLICATION_ID"};
		String[] refColumns={"APPLICATION_ID"};

		// A null or empty alias falls back to the plain table name, so callers may pass either
		// alias as null.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("WebApplication",baseTableAlias):new Table("WebApplication");
		Table refTable=(refTableAlias != null && !refTableAlias.isEmpty())?new Table("Marketplace_App",refTableAlias):new Table("Marketplace_App");

		return new Join( baseTable , refTable ,
				baseColumns, refColumns, joinType );
	}

	public static Join getReversedApplicationIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		String[] refColumns={"APPLICATION_ID"};
		String[] baseColumns={"APPLICATION_ID"};

		// Here the base alias applies to Marketplace_App and the reference alias to
		// WebApplication, the reverse of the non-reversed overload.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty())?new Table("WebApplication",refTableAlias):new Table("WebApplication");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty())?new Table("Marketplace_App",baseTableAlias):new Table("Marketplace_App");

		return new Join( baseTable , refTable ,
				baseColumns, refColumns, joinType );
	}

	/**
	 * Adds no behaviour of its own; it only passes the key values to EntityKey.
	 */
	public static class MarketplaceAppEntityKey extends com.zoho.creator.entitymodel.EntityKey
	{
		public MarketplaceAppEntityKey(Object... keys)
		{
			super(keys);
		}
	}
}
