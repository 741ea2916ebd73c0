/*
 * Maps one row of the ZApptics_Application table to a Java object and back, for use inside an
 * EntityDataSet. Rows come in through the two update methods, which copy six column values into
 * boxed fields. updateRelations then asks the parent data set for the ZC_Account and
 * ZApptics_Project entities that the two foreign-key values point to, and stores them as beans.
 * Identity rests only on the application id: the nested key class, equals, hashCode,
 * getPrimaryKeyCriteria and getRowWithPK all derive from it. Filtering runs through evaluate,
 * whose integer operator codes match those built into the static BeanPredicate factories, and the
 * static Join builders describe the two foreign-key joins for queries.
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

public class ZApptics_Application implements Entity, Externalizable 
{
	/**
	 * Java serialization still checks this id for an Externalizable class, so a stream written
	 * with one value is refused by a class carrying another.
	 */
	static final long serialVersionUID = 282178673L;

	/**
	 * Cached hash of the primary key; -1 means not yet computed. Each constructor resets it, and
	 * only hashCode() ever changes it.
	 */
	private int hashCode = -1;
	
	/**
	 * Data set this entity belongs to; updateRelations resolves foreign keys through it. It is
	 * neither copied by writeExternal nor restored by readExternal, so a deserialized entity needs
	 * setParentDataSet before relations can be resolved.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; all column fields start as null.
	 */
	public  ZApptics_Application () 
	{
		this.hashCode = -1;
	}

	public ZApptics_Application(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode      = -1;
	}

	/**
	 * Copy constructor behind getCopy: it takes the six column values from e but leaves both
	 * relation beans null and the hash uncomputed. The copied values are Long, Integer and String,
	 * which are immutable, so sharing the references between the two objects is harmless.
	 */
	public ZApptics_Application(EntityDataSet parentDataSet, ZApptics_Application e)
	{
		ZApptics_Application zApptics_Application = e;

		this.parentDataSet = parentDataSet;
		this.hashCode      = -1;

		// Reads through the getters rather than the fields, so a subclass that overrides a getter
		// controls what gets copied.
		this.appticsApplicationId	= zApptics_Application.getAppticsApplicationId();
		this.zcAccountId	= zApptics_Application.getZcAccountId();
		this.externalApplicationId	= zApptics_Application.getExternalApplicationId();
		this.appticsProjectId	= zApptics_Application.getAppticsProjectId();
		this.brand	= zApptics_Application.getBrand();
		this.identifier	= zApptics_Application.getIdentifier();
	}

	/**
	 * Value key that identifies an entity by application id alone. updateRelations in this package
	 * builds sibling key classes the same way to look entities up in the data set.
	 */
	public static class ZAppticsApplicationEntityKey implements com.zoho.creator.entitymodel.Entity.EntityKey 
	{
		private final int hashCode ;

		private final long appticsApplicationId;

		public ZAppticsApplicationEntityKey(long appticsApplicationId)
		{
			this.appticsApplicationId	= appticsApplicationId;

			// Computed once, because the id is final; for example id 5 gives Long.hashCode(5) = 5.
			this.hashCode = Long.hashCode(appticsApplicationId);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			{
				return true;
			}

			// Uses an exact class check, so a subclass key never equals a key of this class even
			// with the same id.
			if ((object == null) || (getClass() != object.getClass()))
			{
				return false;
			}

			ZAppticsApplicationEntityKey passedEntityKey = (ZAppticsApplicationEntityKey) object;

			if (this.appticsApplicationId != passedEntityKey.appticsApplicationId)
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
			// Formats as the id in brackets, e.g. id 42 prints as [42].
			return "[" + this.appticsApplicationId + "]";
		}
	}

	/**
	 * Returns a detached copy tied to the given data set; relation beans are not carried over, so
	 * call updateRelations on the copy to fill them.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZApptics_Application(parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "ZApptics_Application";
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

	/**
	 * The key constructor takes a primitive long, so a null application id throws
	 * NullPointerException here through unboxing; set the id before asking for the key.
	 */
	public EntityKey getPrimaryKey()
	{
		return new ZAppticsApplicationEntityKey(this.appticsApplicationId);
	}

	/**
	 * Builds a row holding only the primary-key column, enough for the persistence layer to
	 * address this record without the other columns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("ZApptics_Application");

		row.set("APPTICS_APPLICATION_ID", this.appticsApplicationId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;

		Column APPTICS_APPLICATION_IDColumn = new Column("ZApptics_Application" , "APPTICS_APPLICATION_ID");
		// Operator code 0 is the same code that evaluate routes to BeanPredicateUtil.equal and
		// that appticsApplicationIdEqual uses.
		pkCriteria = new Criteria(APPTICS_APPLICATION_IDColumn, this.appticsApplicationId , 0);

		return pkCriteria;
	}
	//end of getPrimaryKeyCriteria()

	private static String[] pkColumns = {"APPTICS_APPLICATION_ID"};

	/**
	 * Primary-key column APPTICS_APPLICATION_ID; the only value that equals, hashCode and the key
	 * methods look at.
	 */
	private Long	appticsApplicationId ;

	/**
	 * Foreign key to ZC_Account, resolved into zcAccountIdBean by updateRelations.
	 */
	private Long	zcAccountId ;

	private Long	externalApplicationId ;

	/**
	 * Foreign key to ZApptics_Project, resolved into appticsProjectIdBean by updateRelations.
	 */
	private Long	appticsProjectId ;

	private Integer	brand ;

	private String	identifier ;

	/**
	 * Related ZC_Account filled by updateRelations; it is not serialized, not copied by the copy
	 * constructor and not part of equals or toString.
	 */
	private ZC_Account	zcAccountIdBean ;

	/**
	 * Related ZApptics_Project, handled the same way as zcAccountIdBean.
	 */
	private ZApptics_Project	appticsProjectIdBean ;


	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself, not a copy, so writes into it change what
		// isPrimaryKey accepts for every caller.
		return pkColumns;
	}

	/**
	 * Tests if the columns passed are the primarykey fields of the entity
	 * @param keys - List of column names
	 * @return Returns true if the passed list of columns are the entity's primarykeys else false
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		// Answers whether every name given is among the key columns, not whether the set is
		// complete. With no arguments the loop never runs and the result is true.
		// ("APPTICS_APPLICATION_ID") gives true; ("APPTICS_APPLICATION_ID", "BRAND") stops at
		// BRAND and gives false. A null array throws NullPointerException.
		for(int i=0; i< keys.length ; i++)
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
		// Name matching is exact and case-sensitive; an unknown column and a column holding null
		// both come back as null, so the result alone cannot tell them apart.
		if("APPTICS_APPLICATION_ID".equals(columnName))
		{
			return this.getAppticsApplicationId();
		}
		if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		if("EXTERNAL_APPLICATION_ID".equals(columnName))
		{
			return this.getExternalApplicationId();
		}
		if("APPTICS_PROJECT_ID".equals(columnName))
		{
			return this.getAppticsProjectId();
		}
		if("BRAND".equals(columnName))
		{
			return this.getBrand();
		}
		if("IDENTIFIER".equals(columnName))
		{
			return this.getIdentifier();
		}
		return null;
	}

	/**
	 * @param appticsApplicationId
	 */
	public void setAppticsApplicationId(Long appticsApplicationId)
	{
		// Does not touch the cached hashCode, so once hashCode() has run with a non-null id, a
		// later id change leaves the old hash in place.
		this.appticsApplicationId = appticsApplicationId;
	}

	/**
	 * @return appticsApplicationId
	 */
	public Long getAppticsApplicationId()
	{
		return this.appticsApplicationId;
	}

	/**
	 * @param zcAccountId
	 */
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId = zcAccountId;
	}

	/**
	 * @return zcAccountId
	 */
	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}

	/**
	 * @param externalApplicationId
	 */
	public void setExternalApplicationId(Long externalApplicationId)
	{
		this.externalApplicationId = externalApplicationId;
	}

	/**
	 * @return externalApplicationId
	 */
	public Long getExternalApplicationId()
	{
		return this.externalApplicationId;
	}

	/**
	 * @param appticsProjectId
	 */
	public void setAppticsProjectId(Long appticsProjectId)
	{
		this.appticsProjectId = appticsProjectId;
	}

	/**
	 * @return appticsProjectId
	 */
	public Long getAppticsProjectId()
	{
		return this.appticsProjectId;
	}

	/**
	 * @param brand
	 */
	public void setBrand(Integer brand)
	{
		this.brand = brand;
	}

	/**
	 * @return brand
	 */
	public Integer getBrand()
	{
		return this.brand;
	}

	/**
	 * @param identifier
	 */
	public void setIdentifier(String identifier)
	{
		this.identifier = identifier;
	}

	/**
	 * @return identifier
	 */
	public String getIdentifier()
	{
		return this.identifier;
	}
	/**
	 * @param zcAccountIdBean
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}

	/**
	 * @return ZC_Account
	 */
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	/**
	 * @param appticsProjectIdBean
	 */
	public void setAppticsProjectIdBean(ZApptics_Project appticsProjectIdBean)
	{
		this.appticsProjectIdBean = appticsProjectIdBean;
	}

	/**
	 * @return ZApptics_Project
	 */
	public ZApptics_Project getAppticsProjectIdBean()
	{
		return this.appticsProjectIdBean;
	}

	/**
	 * Wraps the single id predicate in a commons-collections all-predicate; with one member it
	 * passes exactly when that predicate passes.
	 */
	public static Predicate getPKPredicate(Long appticsApplicationId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{ appticsApplicationIdEqual(appticsApplicationId) });
	}

	public void update(Row row) throws DataAccessException , IllegalArgumentException
	{
		// A null row is a no-op, so the entity keeps all its current values.
		if(row == null)
		{
			return;
		}

		// Compares against the row's original table name, so a row aliased in a query still
		// matches; a row from any other table throws IllegalArgumentException.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Every column is overwritten, including with null when the row has no value. A value of
		// another type throws ClassCastException at its cast, after the columns before it have
		// already been set.
		this.setAppticsApplicationId( (Long) row.get("APPTICS_APPLICATION_ID"));
		this.setZcAccountId( (Long) row.get("ZC_ACCOUNT_ID"));
		this.setExternalApplicationId( (Long) row.get("EXTERNAL_APPLICATION_ID"));
		this.setAppticsProjectId( (Long) row.get("APPTICS_PROJECT_ID"));
		this.setBrand( (Integer) row.get("BRAND"));
		this.setIdentifier( (String) row.get("IDENTIFIER"));
	}

	/**
	 * Reads by position: indexes 0 to 5 must follow the column order APPTICS_APPLICATION_ID,
	 * ZC_ACCOUNT_ID, EXTERNAL_APPLICATION_ID, APPTICS_PROJECT_ID, BRAND, IDENTIFIER, the same
	 * order used by get, toString and writeExternal.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}

			// Fast path when the row carries every column; otherwise only the columns present are
			// copied, so a partial row leaves the remaining fields untouched instead of nulling
			// them.
			if(row.allColumnValuesPresent())
			{
				this.setAppticsApplicationId( (Long) row.get(0));
				this.setZcAccountId( (Long) row.get(1));
				this.setExternalApplicationId( (Long) row.get(2));
				this.setAppticsProjectId( (Long) row.get(3));
				this.setBrand( (Integer) row.get(4));
				this.setIdentifier( (String) row.get(5));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					this.setAppticsApplicationId( (Long) row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					this.setZcAccountId( (Long) row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					this.setExternalApplicationId( (Long) row.get(2));
				}
				if(row.isColumnValuePresent(3))
				{
					this.setAppticsProjectId( (Long) row.get(3));
				}
				if(row.isColumnValuePresent(4))
				{
					this.setBrand( (Integer) row.get(4));
				}
				if(row.isColumnValuePresent(5))
				{
					this.setIdentifier( (String) row.get(5));
				}
			}
		}
	}

	/**
	 * Must run after parentDataSet is set and after the column values are loaded, since it reads
	 * both. When a foreign key is non-null it calls parentDataSet, so a null data set throws
	 * NullPointerException there. If the referenced entity is not found, the previous bean stays
	 * as it was rather than being cleared.
	 */
	public void updateRelations()
	{
		ZC_Account zappticsApplicationFk1Entity = null;

		if(this.zcAccountId != null)
		{
			// When ZC_ACCOUNT_ID is the target's whole primary key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column, which
			// gives the same match by a slower route.
			if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
			{
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);

				zappticsApplicationFk1Entity = (ZC_Account) this.parentDataSet.getEntity("ZC_Account", key);
			}
			else
			{
				BeanPredicate zappticsApplicationFk1Predicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);

				zappticsApplicationFk1Entity = (ZC_Account) this.parentDataSet.getEntity(zappticsApplicationFk1Predicate);
			}
		}
		if(zappticsApplicationFk1Entity != null)
		{
			this.setZcAccountIdBean(zappticsApplicationFk1Entity);

			// Records the link under the foreign-key column name, so the data set can later find
			// this application from its account.
			this.parentDataSet.updateRelationIndex(zappticsApplicationFk1Entity, this, "ZC_ACCOUNT_ID");
		}
		ZApptics_Project zappticsApplicationFk2Entity = null;

		if(this.appticsProjectId != null)
		{
			// Same choice between key lookup and predicate search as for the account, this time
			// against ZApptics_Project.
			if(ZApptics_Project.isPrimaryKey("APPTICS_PROJECT_ID"))
			{
				ZApptics_Project.ZAppticsProjectEntityKey key = new ZApptics_Project.ZAppticsProjectEntityKey(this.appticsProjectId);

				zappticsApplicationFk2Entity = (ZApptics_Project) this.parentDataSet.getEntity("ZApptics_Project", key);
			}
			else
			{
				BeanPredicate zappticsApplicationFk2Predicate = ZApptics_Project.appticsProjectIdEqual(this.appticsProjectId);

				zappticsApplicationFk2Entity = (ZApptics_Project) this.parentDataSet.getEntity(zappticsApplicationFk2Predicate);
			}
		}
		if(zappticsApplicationFk2Entity != null)
		{
			this.setAppticsProjectIdBean(zappticsApplicationFk2Entity);

			// Registers the project-to-application link under APPTICS_PROJECT_ID.
			this.parentDataSet.updateRelationIndex(zappticsApplicationFk2Entity, this, "APPTICS_PROJECT_ID");
		}
	}

	/**
	 * Tests one column against value using the operator codes shared with the static factories: 0
	 * and 1 go to equal and notEqual, 4 to 7 to the ordering helpers, 8 and 9 to in and notIn, and
	 * 10 to 13 to the string helpers, which only IDENTIFIER offers. An unknown column or an
	 * unlisted code, such as 2 or 3, falls through to false.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) 
	{
		if("APPTICS_APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getAppticsApplicationId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getAppticsApplicationId(), value);
				}
				case 4:
				{
					// value is cast to the column's type, so passing an Integer for a Long column
					// throws ClassCastException rather than returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getAppticsApplicationId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getAppticsApplicationId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getAppticsApplicationId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getAppticsApplicationId(), (Long) value);
				}
				case 8:
				{
					// The in and notIn cases expect a Collection; the static factories build these
					// predicates from a List.
					return BeanPredicateUtil.in(this.getAppticsApplicationId(), (Collection<Long>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getAppticsApplicationId(), (Collection<Long>) value);
				}
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getZcAccountId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getZcAccountId(), (Collection<Long>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection<Long>) value);
				}
			}
		}
		else if("EXTERNAL_APPLICATION_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getExternalApplicationId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getExternalApplicationId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getExternalApplicationId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getExternalApplicationId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getExternalApplicationId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getExternalApplicationId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getExternalApplicationId(), (Collection<Long>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getExternalApplicationId(), (Collection<Long>) value);
				}
			}
		}
		else if("APPTICS_PROJECT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getAppticsProjectId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getAppticsProjectId(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getAppticsProjectId(), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getAppticsProjectId(), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getAppticsProjectId(), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getAppticsProjectId(), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getAppticsProjectId(), (Collection<Long>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getAppticsProjectId(), (Collection<Long>) value);
				}
			}
		}
		else if("BRAND".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getBrand(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getBrand(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getBrand(), (Integer) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getBrand(), (Integer) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getBrand(), (Integer) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getBrand(), (Integer) value);
				}
				case 8:
				{
					// BRAND is an Integer column, so its ordered and set comparisons cast value to
					// Integer or Collection<Integer>.
					return BeanPredicateUtil.in(this.getBrand(), (Collection<Integer>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getBrand(), (Collection<Integer>) value);
				}
			}
		}
		else if("IDENTIFIER".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(this.getIdentifier(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getIdentifier(), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getIdentifier(), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan(this.getIdentifier(), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getIdentifier(), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan(this.getIdentifier(), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getIdentifier(), (Collection<String>) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getIdentifier(), (Collection<String>) value);
				}
				// Substring operators exist only for this String column; for example, code 10 with
				// value "ab" routes to BeanPredicateUtil.startsWith(identifier, "ab").
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getIdentifier(), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getIdentifier(), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getIdentifier(), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getIdentifier(), (String) value);
				}
			}
		}
		// Reached for an unknown column name or an operator with no case for that column.
		return false;
	}


	/**
	 * Only the primary key is compared; other columns and the beans are ignored. Two entities
	 * whose ids are both null count as equal, and an id set on one side only makes them unequal.
	 */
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
		// instanceof lets a subclass instance equal an instance of this class when the ids match.
		if (! (object instanceof ZApptics_Application) ) 
		{
			return false;
		}

		ZApptics_Application passedZApptics_Application = (ZApptics_Application) object ;
		boolean isPassedAppticsApplicationIdNull = (passedZApptics_Application.getAppticsApplicationId() == null);
		boolean isThisAppticsApplicationIdNull = (appticsApplicationId == null);
		if(!isPassedAppticsApplicationIdNull && !isThisAppticsApplicationIdNull)
		{
			if (!passedZApptics_Application.getAppticsApplicationId().equals(this.appticsApplicationId))
			{
				return false;
			}
		}
		else
		{
			if (isPassedAppticsApplicationIdNull != isThisAppticsApplicationIdNull)
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public int hashCode() 
	{
		// Computes the hash lazily as -1 plus the id's hash and caches it. Id 5 gives -1 + 5 = 4.
		// A null id returns -1 without caching. Id 0 hashes to 0, so the sum stays -1 and the same
		// value is recomputed on each call.
		if( (this.hashCode == -1) && this.appticsApplicationId != null)
		{
			this.hashCode += this.appticsApplicationId.hashCode()  ;
		}
		return this.hashCode ;
	}

	/**
	 * Produces a one-line dump such as
	 * ZApptics_Application={APPTICS_APPLICATION_ID=5,ZC_ACCOUNT_ID=null,...}; null fields print as
	 * the text null through StringBuilder.
	 */
	@Override
	public String toString()
	{
		final String equal = "=";
        final String comma = ",";

		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("APPTICS_APPLICATION_ID");
		sb.append(equal);
		sb.append( this.getAppticsApplicationId());
		sb.append(comma);

		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append( this.getZcAccountId());
		sb.append(comma);

		sb.append("EXTERNAL_APPLICATION_ID");
		sb.append(equal);
		sb.append( this.getExternalApplicationId());
		sb.append(comma);

		sb.append("APPTICS_PROJECT_ID");
		sb.append(equal);
		sb.append( this.getAppticsProjectId());
		sb.append(comma);

		sb.append("BRAND");
		sb.append(equal);
		sb.append( this.getBrand());
		sb.append(comma);

		sb.append("IDENTIFIER");
		sb.append(equal);
		sb.append( this.getIdentifier());

		sb.append("}");

		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 for a value
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the same fixed order readExternal reads them; reordering either
		// side breaks streams already written.
		if(this.appticsApplicationId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.appticsApplicationId);
		}

		if(this.zcAccountId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.zcAccountId);
		}

		if(this.externalApplicationId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.externalApplicationId);
		}

		if(this.appticsProjectId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(this.appticsProjectId);
		}

		if(this.brand == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// brand is unboxed to a four-byte int here, while the four Long columns take eight
			// bytes each.
			out.writeInt(this.brand);
		}

		if(this.identifier == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF fails with UTFDataFormatException when the encoded identifier exceeds 65535
			// bytes.
			out.writeUTF(this.identifier);
		}

	}

	/**
	 * Relies on a fresh instance from the no-argument constructor: a null marker leaves the field
	 * untouched, so it stays null only if it already was. Any marker other than 112 is taken to
	 * mean a value follows. The parent data set and beans are not restored, and the hash stays -1.
	 */
	public void readExternal(ObjectInput in) throws IOException , ClassNotFoundException
	{
		if(in.readByte() != 112)
		{
			// Must read the same width that writeExternal wrote, eight bytes here, or every later
			// field is misaligned.
			this.appticsApplicationId = in.readLong(); 
		}

		if(in.readByte() != 112)
		{
			this.zcAccountId = in.readLong(); 
		}

		if(in.readByte() != 112)
		{
			this.externalApplicationId = in.readLong(); 
		}

		if(in.readByte() != 112)
		{
			this.appticsProjectId = in.readLong(); 
		}

		if(in.readByte() != 112)
		{
			this.brand = in.readInt(); 
		}

		if(in.readByte() != 112)
		{
			this.identifier = in.readUTF(); 
		}

	}

	/**
	 * Builds a predicate over APPTICS_APPLICATION_ID with operator 0, which evaluate routes to
	 * BeanPredicateUtil.equal.
	 */
	public static BeanPredicate appticsApplicationIdEqual(Long appticsApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_APPLICATION_ID", appticsApplicationId, 0);

	}

	public static BeanPredicate appticsApplicationIdGreaterThanOrEqual(Long appticsApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_APPLICATION_ID", appticsApplicationId, 4);
	}

	public static BeanPredicate appticsApplicationIdGreaterThan(Long appticsApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_APPLICATION_ID", appticsApplicationId, 5);
	}

	/**
	 * Operator 8, the in test; evaluate casts the list to a Collection, so a single Long cannot be
	 * passed in its place.
	 */
	public static BeanPredicate appticsApplicationIdIn(List<Long> appticsApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_APPLICATION_ID", appticsApplicationId, 8);

	}

	public static BeanPredicate appticsApplicationIdLessThanOrEqual(Long appticsApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_APPLICATION_ID", appticsApplicationId, 6);
	}

	public static BeanPredicate appticsApplicationIdLessThan(Long appticsApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_APPLICATION_ID", appticsApplicationId, 7);
	}

	public static BeanPredicate appticsApplicationIdNotEqual(Long appticsApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_APPLICATION_ID", appticsApplicationId, 1);

	}

	/**
	 * Operator 9, the notIn test over the list.
	 */
	public static BeanPredicate appticsApplicationIdNotIn(List<Long> appticsApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_APPLICATION_ID", appticsApplicationId, 9);

	}

	/**
	 * Same code scheme as the application-id factories, here for the ZC_ACCOUNT_ID foreign key;
	 * this is the form a related entity could use to find applications of one account.
	 */
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZApptics_Application", "ZC_ACCOUNT_ID", zcAccountId, 0);

	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZApptics_Application", "ZC_ACCOUNT_ID", zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("ZApptics_Application", "ZC_ACCOUNT_ID", zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("ZApptics_Application", "ZC_ACCOUNT_ID", zcAccountId, 8);

	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZApptics_Application", "ZC_ACCOUNT_ID", zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("ZApptics_Application", "ZC_ACCOUNT_ID", zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZApptics_Application", "ZC_ACCOUNT_ID", zcAccountId, 1);

	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("ZApptics_Application", "ZC_ACCOUNT_ID", zcAccountId, 9);

	}

	public static BeanPredicate externalApplicationIdEqual(Long externalApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "EXTERNAL_APPLICATION_ID", externalApplicationId, 0);

	}

	public static BeanPredicate externalApplicationIdGreaterThanOrEqual(Long externalApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "EXTERNAL_APPLICATION_ID", externalApplicationId, 4);
	}

	public static BeanPredicate externalApplicationIdGreaterThan(Long externalApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "EXTERNAL_APPLICATION_ID", externalApplicationId, 5);
	}

	public static BeanPredicate externalApplicationIdIn(List<Long> externalApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "EXTERNAL_APPLICATION_ID", externalApplicationId, 8);

	}

	public static BeanPredicate externalApplicationIdLessThanOrEqual(Long externalApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "EXTERNAL_APPLICATION_ID", externalApplicationId, 6);
	}

	public static BeanPredicate externalApplicationIdLessThan(Long externalApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "EXTERNAL_APPLICATION_ID", externalApplicationId, 7);
	}

	public static BeanPredicate externalApplicationIdNotEqual(Long externalApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "EXTERNAL_APPLICATION_ID", externalApplicationId, 1);

	}

	public static BeanPredicate externalApplicationIdNotIn(List<Long> externalApplicationId)
	{
		return new BeanPredicate("ZApptics_Application", "EXTERNAL_APPLICATION_ID", externalApplicationId, 9);

	}

	/**
	 * Equality predicate on the project foreign key, built with code 0.
	 */
	public static BeanPredicate appticsProjectIdEqual(Long appticsProjectId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_PROJECT_ID", appticsProjectId, 0);

	}

	public static BeanPredicate appticsProjectIdGreaterThanOrEqual(Long appticsProjectId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_PROJECT_ID", appticsProjectId, 4);
	}

	public static BeanPredicate appticsProjectIdGreaterThan(Long appticsProjectId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_PROJECT_ID", appticsProjectId, 5);
	}

	public static BeanPredicate appticsProjectIdIn(List<Long> appticsProjectId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_PROJECT_ID", appticsProjectId, 8);

	}

	public static BeanPredicate appticsProjectIdLessThanOrEqual(Long appticsProjectId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_PROJECT_ID", appticsProjectId, 6);
	}

	public static BeanPredicate appticsProjectIdLessThan(Long appticsProjectId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_PROJECT_ID", appticsProjectId, 7);
	}

	public static BeanPredicate appticsProjectIdNotEqual(Long appticsProjectId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_PROJECT_ID", appticsProjectId, 1);

	}

	public static BeanPredicate appticsProjectIdNotIn(List<Long> appticsProjectId)
	{
		return new BeanPredicate("ZApptics_Application", "APPTICS_PROJECT_ID", appticsProjectId, 9);

	}

	/**
	 * Integer counterparts for BRAND; evaluate casts the stored value to Integer, so only Integer
	 * values match these.
	 */
	public static BeanPredicate brandEqual(Integer brand)
	{
		return new BeanPredicate("ZApptics_Application", "BRAND", brand, 0);

	}

	public static BeanPredicate brandGreaterThanOrEqual(Integer brand)
	{
		return new BeanPredicate("ZApptics_Application", "BRAND", brand, 4);
	}

	public static BeanPredicate brandGreaterThan(Integer brand)
	{
		return new BeanPredicate("ZApptics_Application", "BRAND", brand, 5);
	}

	public static BeanPredicate brandIn(List<Integer> brand)
	{
		return new BeanPredicate("ZApptics_Application", "BRAND", brand, 8);

	}

	public static BeanPredicate brandLessThanOrEqual(Integer brand)
	{
		return new BeanPredicate("ZApptics_Application", "BRAND", brand, 6);
	}

	public static BeanPredicate brandLessThan(Integer brand)
	{
		return new BeanPredicate("ZApptics_Application", "BRAND", brand, 7);
	}

	public static BeanPredicate brandNotEqual(Integer brand)
	{
		return new BeanPredicate("ZApptics_Application", "BRAND", brand, 1);

	}

	public static BeanPredicate brandNotIn(List<Integer> brand)
	{
		return new BeanPredicate("ZApptics_Application", "BRAND", brand, 9);

	}

	/**
	 * Codes 10 to 13 are the four substring tests, offered only for IDENTIFIER because evaluate
	 * has cases for them only in that column.
	 */
	public static BeanPredicate identifierContains(String identifier)
	{
		return new BeanPredicate("ZApptics_Application", "IDENTIFIER", identifier, 12);
	}

	public static BeanPredicate identifierEndsWith(String identifier)
	{
		return new BeanPredicate("ZApptics_Application", "IDENTIFIER", identifier, 11);
	}

	public static BeanPredicate identifierNotContains(String identifier)
	{
		return new BeanPredicate("ZApptics_Application", "IDENTIFIER", identifier, 13);
	}

	public static BeanPredicate identifierStartsWith(String identifier)
	{
		return new BeanPredicate("ZApptics_Application", "IDENTIFIER", identifier, 10);
	}

	/**
	 * Equality on IDENTIFIER goes through BeanPredicateUtil.equal, the same helper as the numeric
	 * columns.
	 */
	public static BeanPredicate identifierEqual(String identifier)
	{
		return new BeanPredicate("ZApptics_Application", "IDENTIFIER", identifier, 0);

	}

	public static BeanPredicate identifierIn(List<String> identifier)
	{
		return new BeanPredicate("ZApptics_Application", "IDENTIFIER", identifier, 8);

	}

	public static BeanPredicate identifierNotEqual(String identifier)
	{
		return new BeanPredicate("ZApptics_Application", "IDENTIFIER", identifier, 1);

	}

	public static BeanPredicate identifierNotIn(List<String> identifier)
	{
		return new BeanPredicate("ZApptics_Application", "IDENTIFIER", identifier, 9);

	}

	/**
	 * ZC_Account is the base table and this table the referenced one, joined on ZC_ACCOUNT_ID on
	 * both sides; joinType is passed through unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns  = new String[]{"ZC_ACCOUNT_ID"};

		Join zappticsApplicationFk1Join = new Join("ZC_Account","ZApptics_Application", baseColumns, refColumns, joinType);

		return zappticsApplicationFk1Join;
	}

	/**
	 * Puts this table first and ZC_Account second. Both column arrays name ZC_ACCOUNT_ID, so
	 * swapping them changes nothing but the table order.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns  = new String[]{"ZC_ACCOUNT_ID"};

		Join zappticsApplicationFk1Join = new Join("ZApptics_Application","ZC_Account", refColumns, baseColumns, joinType);

		return zappticsApplicationFk1Join;
	}

	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns  = new String[]{"ZC_ACCOUNT_ID"};
		// A null or empty alias falls back to the plain table name, so passing "" gives the same
		// join as the two-name overload.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("ZC_Account", baseTableAlias) : new Table("ZC_Account");
		Table refTable  = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table("ZApptics_Application", refTableAlias) : new Table("ZApptics_Application");

		Join zappticsApplicationFk1Join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return zappticsApplicationFk1Join;
	
	}

	/**
	 * Here baseTableAlias applies to ZApptics_Application and refTableAlias to ZC_Account, the
	 * reverse of the non-reversed overload; swapping the two arguments aliases the wrong table.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"ZC_ACCOUNT_ID"};
		String[] refColumns  = new String[]{"ZC_ACCOUNT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table("ZC_Account", refTableAlias) : new Table("ZC_Account");
		Table baseTable  = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("ZApptics_Application", baseTableAlias) : new Table("ZApptics_Application");

		Join zappticsApplicationFk1Join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return zappticsApplicationFk1Join;
	
	}

	/**
	 * Project-side join: ZApptics_Project is the base table and this table the referenced one,
	 * matched on APPTICS_PROJECT_ID.
	 */
	public static Join getAppticsProjectIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"APPTICS_PROJECT_ID"};
		String[] refColumns  = new String[]{"APPTICS_PROJECT_ID"};

		Join zappticsApplicationFk2Join = new Join("ZApptics_Project","ZApptics_Application", baseColumns, refColumns, joinType);

		return zappticsApplicationFk2Join;
	}

	/**
	 * Reversed form with this table as the base; the column arrays hold the same name, so only the
	 * table order differs.
	 */
	public static Join getReversedAppticsProjectIdJoin(int joinType)
	{
		String[] baseColumns = new String[]{"APPTICS_PROJECT_ID"};
		String[] refColumns  = new String[]{"APPTICS_PROJECT_ID"};

		Join zappticsApplicationFk2Join = new Join("ZApptics_Application","ZApptics_Project", refColumns, baseColumns, joinType);

		return zappticsApplicationFk2Join;
	}

	public static Join getAppticsProjectIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"APPTICS_PROJECT_ID"};
		String[] refColumns  = new String[]{"APPTICS_PROJECT_ID"};
		// Same alias rule as the account join: null or empty means no alias.
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("ZApptics_Project", baseTableAlias) : new Table("ZApptics_Project");
		Table refTable  = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table("ZApptics_Application", refTableAlias) : new Table("ZApptics_Application");

		Join zappticsApplicationFk2Join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return zappticsApplicationFk2Join;
	
	}

	/**
	 * baseTableAlias names this table and refTableAlias names ZApptics_Project, matching the
	 * reversed table order.
	 */
	public static Join getReversedAppticsProjectIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = new String[]{"APPTICS_PROJECT_ID"};
		String[] refColumns  = new String[]{"APPTICS_PROJECT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ?  new Table("ZApptics_Project", refTableAlias) : new Table("ZApptics_Project");
		Table baseTable  = (baseTableAlias != null && !baseTableAlias.isEmpty()) ?  new Table("ZApptics_Application", baseTableAlias) : new Table("ZApptics_Application");

		Join zappticsApplicationFk2Join = new Join(baseTable, refTable, baseColumns, refColumns, joinType);

		return zappticsApplicationFk2Join;
	
	}

}
