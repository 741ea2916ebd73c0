/*
 * Holds one row of the Email_Proxy table as an entity with three nullable columns, PROXY_ID,
 * OPTION and PROXY_USER, and links that row to its referenced Sandbox_Notification_Proxy and
 * MyUsers entities. Values arrive through either update method, from a persistence Row or from an
 * EntityRow. updateRelations then resolves the two foreign keys against the shared parent data
 * set, so it must run after the keys are filled in. The static BeanPredicate factories and
 * evaluate use the same integer operator codes for in-memory filtering. The class also builds Join
 * objects for queries and serializes its three columns by hand.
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
 * Identity comes from PROXY_ID alone: equals, hashCode and the entity key all read only proxyId,
 * while OPTION and PROXY_USER are plain data.
 */
public class Email_Proxy implements Entity,Externalizable
{
//hashCode() implementation should be changed if any fields other than the entity key fields are added

	static final long serialVersionUID = 1939566551L;
	/**
	 * Cached hash; -1 marks a value not yet computed, and every constructor resets it to that
	 * marker.
	 */
	private int hashCode;
	/**
	 * The data set this entity belongs to; updateRelations uses it to look up related entities and
	 * record relation indexes.
	 */
	private EntityDataSet parentDataSet;
	
	public Email_Proxy()
	{
		this.hashCode = -1;
	}
	
	public Email_Proxy(EntityDataSet parentDataSet)
	{
		this.parentDataSet=parentDataSet;
		this.hashCode = -1;
	}
	/**
	 * Not a deep copy
	 * @param parentDataSet
	 * @param entityToBeCopied
	 */
	public Email_Proxy(EntityDataSet parentDataSet,Email_Proxy entityToBeCopied)
	{
		// Copies only the three column values; the related beans stay null until updateRelations
		// runs against the new parent data set.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.proxyId = entityToBeCopied.getProxyId();
		this.option = entityToBeCopied.getOption();
		this.proxyUser = entityToBeCopied.getProxyUser();
	}
	/**
	 * Immutable lookup key for the single-column primary key, used by the data set to find an
	 * entity by PROXY_ID.
	 */
	public static class EmailProxyEntityKey implements EntityKey
	{
		private final int hashCode;
		private final long proxyId;

		public EmailProxyEntityKey(long proxyId) 
		{
			this.proxyId = proxyId;
			// Computed once because proxyId is final; for proxyId 42 the hash is 42.
			this.hashCode = Long.hashCode(proxyId);
		}

		public boolean equals(Object object)
		{
			if (this == object) 
			{
				return true;
			} 
			// Compares exact classes, so a subclass instance with the same proxyId is never equal.
			if (object == null || getClass() != object.getClass()) 
			{
				return false;
			}
			EmailProxyEntityKey passedEntityKey = (EmailProxyEntityKey) object;
			if (this.proxyId != passedEntityKey.proxyId) 
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashCode;
		}

		/**
		 * For proxyId 42 this gives "[42]".
		 */
		public String toString()
		{
			return "["+proxyId+"]";
		}
	}
	/**
	 * Produces a shallow copy bound to the given data set rather than this one.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Email_Proxy(parentDataSet,this);
	}
	
	public String getTableNameInDataBase()
	{
		return "Email_Proxy";
	}
	
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Unboxes proxyId, so it needs proxyId to be set; a null proxyId throws NullPointerException
	 * here.
	 */
	public EntityKey getPrimaryKey()
	{
		return new EmailProxyEntityKey(this.proxyId);
	}

	/**
	 * PROXY_ID is stored as it is, so a row built before the key is assigned carries null.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row(getTableNameInDataBase());
		row.set("PROXY_ID",this.proxyId == null ? null : this.proxyId);
		return row;
	}
	
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column PROXY_IDColumn = new Column(getTableNameInDataBase(),"PROXY_ID");
		// Uses comparison code 0 with the current proxyId, the same code the predicates here use
		// for equality.
		pkCriteria = new Criteria(PROXY_IDColumn,this.proxyId,0);
		return pkCriteria;
	}

	/**
	 * The only primary-key column; isPrimaryKey and getPKColumnDetails both read this array.
	 */
	private static String[] pkColumns = {"PROXY_ID"};
	private Long proxyId;
	private Integer option;
	private Long proxyUser;
	
	/**
	 * Filled only by updateRelations or the setter, never by update, so it can be null while
	 * proxyId is set.
	 */
	private Sandbox_Notification_Proxy proxyIdBean;
	/**
	 * Likewise resolved by updateRelations from proxyUser against the MyUsers USER_ID key.
	 */
	private MyUsers proxyUserBean;

    public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: ("PROXY_ID") gives true,
	 * ("PROXY_ID","OPTION") gives false, and an empty argument list gives true because the loop
	 * never runs.
	 */
	public static boolean isPrimaryKey(String...columnsToBeChecked)
	{
		for(int i = 0; i < columnsToBeChecked.length; i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnsToBeChecked[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Maps database column names to getters; an unknown name, including a differently cased one,
	 * yields null.
	 */
	public Object get(String columnName)
	{
		if("PROXY_ID".equals(columnName))
		{
			return getProxyId();
		}
		if("OPTION".equals(columnName))
		{
			return getOption();
		}
		if("PROXY_USER".equals(columnName))
		{
			return getProxyUser();
		}
		return null;
	}
	
	public void setProxyId(Long proxyId)
	{
		this.proxyId = proxyId;
	}

	public Long getProxyId()
	{
		return this.proxyId;
	}
	
	public void setOption(Integer option)
	{
		this.option = option;
	}

	public Integer getOption()
	{
		return this.option;
	}
	
	public void setProxyUser(Long proxyUser)
	{
		this.proxyUser = proxyUser;
	}

	public Long getProxyUser()
	{
		return this.proxyUser;
	}
	
	public void setProxyIdBean(Sandbox_Notification_Proxy proxyIdBean)
	{
		this.proxyIdBean = proxyIdBean;
	}
	
	public Sandbox_Notification_Proxy getProxyIdBean()
	{
		return this.proxyIdBean;
	}
	public void setProxyUserBean(MyUsers proxyUserBean)
	{
		this.proxyUserBean = proxyUserBean;
	}
	
	public MyUsers getProxyUserBean()
	{
		return this.proxyUserBean;
	}

	/**
	 * Wraps the single proxyId predicate in an all-of predicate, so it matches exactly when
	 * proxyIdEqual would.
	 */
	public static Predicate getPKPredicate(Long proxyId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{proxyIdEqual(proxyId)});
	}
	
	/**
	 * A null row is ignored. A row from another table is rejected before any field changes.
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
		// Each column is cast straight to its boxed type and all three fields are overwritten, so
		// a missing column sets its field to null, and a value of another type throws
		// ClassCastException.
		setProxyId((Long) row.get("PROXY_ID"));
		setOption((Integer) row.get("OPTION"));
		setProxyUser((Long) row.get("PROXY_USER"));
	}
	
	/**
	 * Positions 0, 1 and 2 stand for PROXY_ID, OPTION and PROXY_USER in that order.
	 */
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// Fast path when the row carries every column: all three fields are replaced at once.
		if(row.allColumnValuesPresent())
		{
			setProxyId((Long) row.get(0));
			setOption((Integer) row.get(1));
			setProxyUser((Long) row.get(2));
			return;
		}
		// Partial rows overwrite only the columns they carry and leave the other fields as they
		// were, so an entity can be refreshed column by column.
		if(row.isColumnValuePresent(0))
		{
			setProxyId((Long) row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			setOption((Integer) row.get(1));
		}
		if(row.isColumnValuePresent(2))
		{
			setProxyUser((Long) row.get(2));
		}
	}
	
	/**
	 * Requires parentDataSet to be set whenever either foreign key is non-null, since both lookups
	 * go through it. A key with no matching entity leaves the existing bean untouched.
	 */
	public void updateRelations()
	{
		Sandbox_Notification_Proxy emailProxyFk1Entity = null;
		if(this.proxyId != null)
		{
			// When PROXY_ID is the whole key of Sandbox_Notification_Proxy, a direct key lookup is
			// used; otherwise the data set is scanned with an equality predicate.
			if(Sandbox_Notification_Proxy.isPrimaryKey("PROXY_ID"))
			{
				Sandbox_Notification_Proxy.SandboxNotificationProxyEntityKey key = new Sandbox_Notification_Proxy.SandboxNotificationProxyEntityKey(this.proxyId);
				emailProxyFk1Entity = (Sandbox_Notification_Proxy) parentDataSet.getEntity(Sandbox_Notification_Proxy.class.getSimpleName(),key);
			}
			else
			{
				BeanPredicate emailProxyFk1Predicate = Sandbox_Notification_Proxy.proxyIdEqual(this.proxyId);
				emailProxyFk1Entity = (Sandbox_Notification_Proxy) parentDataSet.getEntity(emailProxyFk1Predicate);
			}
		}
		// Besides setting the bean, the data set's relation index is updated under the column name
		// so the link can later be found from the referenced side.
		if(emailProxyFk1Entity != null)
		{
			this.setProxyIdBean(emailProxyFk1Entity);
			this.parentDataSet.updateRelationIndex(emailProxyFk1Entity,this,"PROXY_ID");
		}
		MyUsers emailProxyFk2Entity = null;
		if(this.proxyUser != null)
		{
			// Same choice as above: key lookup when USER_ID is the MyUsers primary key, predicate
			// search otherwise.
			if(MyUsers.isPrimaryKey("USER_ID"))
			{
				MyUsers.MyUsersEntityKey key = new MyUsers.MyUsersEntityKey(this.proxyUser);
				emailProxyFk2Entity = (MyUsers) parentDataSet.getEntity(MyUsers.class.getSimpleName(),key);
			}
			else
			{
				// The predicate matches MyUsers.USER_ID against this row's PROXY_USER value,
				// mirroring the join built by getProxyUserJoin.
				BeanPredicate emailProxyFk2Predicate = MyUsers.userIdEqual(this.proxyUser);
				emailProxyFk2Entity = (MyUsers) parentDataSet.getEntity(emailProxyFk2Predicate);
			}
		}
		if(emailProxyFk2Entity != null)
		{
			this.setProxyUserBean(emailProxyFk2Entity);
			this.parentDataSet.updateRelationIndex(emailProxyFk2Entity,this,"PROXY_USER");
		}
	}

	// operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in
	public boolean evaluate(String columnName,Object value,int operator)
	{
		// Range operators cast value to the column's boxed type, and in or not-in cast it to a
		// Collection, so a value of the wrong type throws ClassCastException instead of returning
		// false.
		if("PROXY_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getProxyId(),value);
				}

				case 1:
				{
					return BeanPredicateUtil.notEqual(getProxyId(),value);
				}

				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getProxyId(),(Long) value);
				}

				case 5:
				{
					return BeanPredicateUtil.greaterThan(getProxyId(),(Long) value);
				}

				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getProxyId(),(Long) value);
				}

				case 7:
				{
					return BeanPredicateUtil.lessThan(getProxyId(),(Long) value);
				}

				case 8:
				{
					return BeanPredicateUtil.in(getProxyId(),(Collection) value);
				}

				case 9:
				{
					return BeanPredicateUtil.notIn(getProxyId(),(Collection) value);
				}
			}
		}
		else if("OPTION".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getOption(),value);
				}

				case 1:
				{
					return BeanPredicateUtil.notEqual(getOption(),value);
				}

				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getOption(),(Integer) value);
				}

				case 5:
				{
					return BeanPredicateUtil.greaterThan(getOption(),(Integer) value);
				}

				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getOption(),(Integer) value);
				}

				case 7:
				{
					return BeanPredicateUtil.lessThan(getOption(),(Integer) value);
				}

				case 8:
				{
					return BeanPredicateUtil.in(getOption(),(Collection) value);
				}

				case 9:
				{
					return BeanPredicateUtil.notIn(getOption(),(Collection) value);
				}
			}
		}
		else if("PROXY_USER".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal(getProxyUser(),value);
				}

				case 1:
				{
				    return BeanPredicateUtil.notEqual(getProxyUser(),value);
				}

				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(getProxyUser(),(Long) value);
				}

				case 5:
				{
					return BeanPredicateUtil.greaterThan(getProxyUser(),(Long) value);
				}

				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(getProxyUser(),(Long) value);
				}

				case 7:
				{
					return BeanPredicateUtil.lessThan(getProxyUser(),(Long) value);
				}

				case 8:
				{
					return BeanPredicateUtil.in(getProxyUser(),(Collection) value);
				}

				case 9:
				{
					return BeanPredicateUtil.notIn(getProxyUser(),(Collection) value);
				}
			}
		}
		// Reached for an unknown column or for an operator code outside the handled set, such as 2
		// or 3; both simply count as no match.
		return false;
	}

	/**
	 * Equality on proxyId only: two entities with null proxyId are equal, while null against
	 * non-null is not.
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
		if(!(object instanceof Email_Proxy))
		{
		    return false;
		}
		Email_Proxy passedEmail_Proxy = (Email_Proxy) object;
		// The null flags decide the case: both set compares values, exactly one null is unequal,
		// and both null falls through to true.
		boolean isPassedProxyIdNull = passedEmail_Proxy.getProxyId() == null;
		boolean isThisProxyIdNull = this.proxyId == null;
		if(!(isPassedProxyIdNull || isThisProxyIdNull))
		{
			if(!(passedEmail_Proxy.getProxyId().equals(this.proxyId)))
			{
				return false;
			}
		}
		else if(isPassedProxyIdNull != isThisProxyIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed lazily from proxyId and stored: with proxyId 10 the stored value becomes -1 + 10 =
	 * 9. With a null proxyId the marker -1 is returned and the check repeats on each call.
	 */
	public int hashCode()
	{
		if(this.hashCode == -1)
		{
			if(this.proxyId != null)
			{
				this.hashCode = this.hashCode + this.proxyId.hashCode();
			}
		}
		return this.hashCode;
	}

	/**
	 * For proxyId 5, no option and proxyUser 7 this yields
	 * Email_Proxy={PROXY_ID=5,OPTION=null,PROXY_USER=7}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("PROXY_ID").append(equal).append(this.getProxyId()).append(comma);
		sb.append("OPTION").append(equal).append(this.getOption()).append(comma);
		sb.append("PROXY_USER").append(equal).append(this.getProxyUser());
		sb.append("}");
		return sb.toString();
	}
	// each field is preceded by a marker byte: 'p' for null, 's' for a value that follows
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Fields are written in the order proxyId, option, proxyUser, which readExternal must
		// follow. For proxyId 5, option null and proxyUser 7 the output is 1+8, 1 and 1+8 bytes,
		// 19 in all.
		if(this.proxyId == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong(this.proxyId);
		}
		if(this.option == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeInt(this.option);
		}
		if(this.proxyUser == null)
		{
			out.writeByte((int)'p');
		}
		else
		{
			out.writeByte((int)'s');
			out.writeLong(this.proxyUser);
		}
	}

	/**
	 * Any marker byte other than 'p' is taken to mean a value follows. A 'p' field is left
	 * untouched, so it stays null on the instance built by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in)
				throws IOException,ClassNotFoundException
	{
		if(in.readByte() != (byte)'p')
		{
			this.proxyId = in.readLong();
		}
		if(in.readByte() != (byte)'p')
		{
			this.option = in.readInt();
		}
		if(in.readByte() != (byte)'p')
		{
			this.proxyUser = in.readLong();
		}
	}

	/**
	 * Each factory below tags its value with the entity's simple class name, the column name and
	 * an operator code that evaluate understands. The In and NotIn variants pass a List, which
	 * evaluate reads as a Collection.
	 */
	public static BeanPredicate proxyIdEqual(Long proxyId)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_ID",proxyId,0);
	}
	public static BeanPredicate proxyIdGreaterThanOrEqual(Long proxyId)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_ID",proxyId,4);
	}
	public static BeanPredicate proxyIdGreaterThan(Long proxyId)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_ID",proxyId,5);
	}
	public static BeanPredicate proxyIdIn(List<Long> proxyId)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_ID",proxyId,8);
	}
	public static BeanPredicate proxyIdLessThanOrEqual(Long proxyId)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_ID",proxyId,6);
	}
	public static BeanPredicate proxyIdLessThan(Long proxyId)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_ID",proxyId,7);
	}
	public static BeanPredicate proxyIdNotEqual(Long proxyId)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_ID",proxyId,1);
	}
	public static BeanPredicate proxyIdNotIn(List<Long> proxyId)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_ID",proxyId,9);
	}
	/**
	 * OPTION factories carry Integer values, matching the Integer casts evaluate applies to this
	 * column.
	 */
	public static BeanPredicate optionEqual(Integer option)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"OPTION",option,0);
	}
	public static BeanPredicate optionGreaterThanOrEqual(Integer option)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"OPTION",option,4);
	}
	public static BeanPredicate optionGreaterThan(Integer option)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"OPTION",option,5);
	}
	public static BeanPredicate optionIn(List<Integer> option)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"OPTION",option,8);
	}
	public static BeanPredicate optionLessThanOrEqual(Integer option)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"OPTION",option,6);
	}
	public static BeanPredicate optionLessThan(Integer option)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"OPTION",option,7);
	}
	public static BeanPredicate optionNotEqual(Integer option)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"OPTION",option,1);
	}
	public static BeanPredicate optionNotIn(List<Integer> option)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"OPTION",option,9);
	}
	/**
	 * PROXY_USER factories carry Long values, matching the Long casts evaluate applies to this
	 * column.
	 */
	public static BeanPredicate proxyUserEqual(Long proxyUser)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_USER",proxyUser,0);
	}
	public static BeanPredicate proxyUserGreaterThanOrEqual(Long proxyUser)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_USER",proxyUser,4);
	}
	public static BeanPredicate proxyUserGreaterThan(Long proxyUser)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_USER",proxyUser,5);
	}
	public static BeanPredicate proxyUserIn(List<Long> proxyUser)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_USER",proxyUser,8);
	}
	public static BeanPredicate proxyUserLessThanOrEqual(Long proxyUser)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_USER",proxyUser,6);
	}
	public static BeanPredicate proxyUserLessThan(Long proxyUser)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_USER",proxyUser,7);
	}
	public static BeanPredicate proxyUserNotEqual(Long proxyUser)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_USER",proxyUser,1);
	}
	public static BeanPredicate proxyUserNotIn(List<Long> proxyUser)
	{
		return new BeanPredicate(Email_Proxy.class.getSimpleName(),"PROXY_USER",proxyUser,9);
	}
	/**
	 * Joins Sandbox_Notification_Proxy as base to Email_Proxy as referencing table on PROXY_ID in
	 * both. The reversed form swaps which table is base.
	 */
	public static Join getProxyIdJoin(int joinType)
	{
		final String[] baseColumns = {"PROXY_ID"};
		final String[] refColumns = {"PROXY_ID"};
		return new Join("Sandbox_Notification_Proxy",Email_Proxy.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	public static Join getReversedProxyIdJoin(int joinType)
	{
		final String[] refColumns = {"PROXY_ID"};
		final String[] baseColumns = {"PROXY_ID"};
		return new Join(Email_Proxy.class.getSimpleName(),"Sandbox_Notification_Proxy",baseColumns,refColumns,joinType);
	}
	/**
	 * A null or empty alias leaves that side unaliased, so passing no alias builds the same tables
	 * as the two-argument form.
	 */
	public static Join getProxyIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		final String[] baseColumns = {"PROXY_ID"};
		final String[] refColumns = {"PROXY_ID"};
		final Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("Sandbox_Notification_Proxy") : new Table("Sandbox_Notification_Proxy",baseTableAlias);
		final Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table(Email_Proxy.class.getSimpleName()) : new Table(Email_Proxy.class.getSimpleName(),refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	public static Join getReversedProxyIdJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		final String[] refColumns = {"PROXY_ID"};
		final String[] baseColumns = {"PROXY_ID"};
		final Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("Sandbox_Notification_Proxy") : new Table("Sandbox_Notification_Proxy",refTableAlias);
		final Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table(Email_Proxy.class.getSimpleName()) : new Table(Email_Proxy.class.getSimpleName(),baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Joins MyUsers.USER_ID to Email_Proxy.PROXY_USER, the same link updateRelations resolves in
	 * memory.
	 */
	public static Join getProxyUserJoin(int joinType)
	{
		final String[] baseColumns = {"USER_ID"};
		final String[] refColumns = {"PROXY_USER"};
		return new Join("MyUsers",Email_Proxy.class.getSimpleName(),baseColumns,refColumns,joinType);
	}
	public static Join getReversedProxyUserJoin(int joinType)
	{
		final String[] refColumns = {"USER_ID"};
		final String[] baseColumns = {"PROXY_USER"};
		return new Join(Email_Proxy.class.getSimpleName(),"MyUsers",baseColumns,refColumns,joinType);
	}
	/**
	 * Alias handling is the same as for the PROXY_ID joins: a null or empty alias means the plain
	 * table name.
	 */
	public static Join getProxyUserJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		final String[] baseColumns = {"USER_ID"};
		final String[] refColumns = {"PROXY_USER"};
		final Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",baseTableAlias);
		final Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table(Email_Proxy.class.getSimpleName()) : new Table(Email_Proxy.class.getSimpleName(),refTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Here Email_Proxy is the base table joined on PROXY_USER, and MyUsers is the referenced table
	 * joined on USER_ID.
	 */
	public static Join getReversedProxyUserJoin(int joinType,String baseTableAlias,String refTableAlias)
	{
		final String[] refColumns = {"USER_ID"};
		final String[] baseColumns = {"PROXY_USER"};
		final Table refTable = refTableAlias == null || refTableAlias.isEmpty() ? new Table("MyUsers") : new Table("MyUsers",refTableAlias);
		final Table baseTable = baseTableAlias == null || baseTableAlias.isEmpty() ? new Table(Email_Proxy.class.getSimpleName()) : new Table(Email_Proxy.class.getSimpleName(),baseTableAlias);
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
