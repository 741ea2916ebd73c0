/*
 * Holds one row of the Profile_Components table: a two-part key of profile id and page component
 * id, a permissions string, and links to the Profiles and Page_Component entities those ids point
 * at. Values arrive through either update method, and updateRelations then resolves the two ids
 * through the parent data set and records this entity in that set's relation index, so the parent
 * data set must be set first. Equality and hashing use only the two key columns, with the same sum
 * formula as ProfileComponentsEntityKey. The static predicate factories and evaluate share one set
 * of numeric operator codes. writeExternal and readExternal stream only the three column values,
 * each behind a marker byte.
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

public class Profile_Components implements Entity,Externalizable
{
	static final long serialVersionUID = 1762109984L;

	/**
	 * Cached hash; -1 marks it as not yet computed, and hashCode() adds the key hashes onto that
	 * starting -1 on its first call.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations looks up the referenced Profiles and
	 * Page_Component entities here and writes to its relation index.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalization needs a public no-argument constructor; readExternal fills the columns
	 * afterwards, and the parent data set stays null until setParentDataSet is called.
	 */
	public Profile_Components()
	{
		hashCode = -1;
	}

	public Profile_Components(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values; the two bean links are left null on the copy until
	 * updateRelations runs against the new parent data set.
	 */
	public Profile_Components(EntityDataSet parentDataSet, Profile_Components entity)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.profileId = entity.getProfileId();
		this.pageComponentId = entity.getPageComponentId();
		this.permissions = entity.getPermissions();
	}

	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Profile_Components(parentDataSet, this);
	}

	public String getTableNameInDataBase()
	{
		return "Profile_Components";
	}

	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Immutable lookup key built from the two ids, used where the data set looks entities up by
	 * key; its hash uses the same formula as the entity's hashCode, so both give the same number
	 * for the same non-null ids.
	 */
	public static class ProfileComponentsEntityKey implements EntityKey
	{
		private final int hashcode;

		private final long profileId;
		private final long pageComponentId;

		/**
		 * Expects exactly two values in pkColumns order, profile id then page component id, each a
		 * Long; a wrong count throws RuntimeException, a null element fails when unboxed into the
		 * long field, and another type fails the cast.
		 */
		protected ProfileComponentsEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.profileId = (Long)pkColArray[0];
			this.pageComponentId = (Long)pkColArray[1];

			// Sum starts at -1; for profileId 5 and pageComponentId 7, Long.hashCode gives 5 and
			// 7, so the stored hash is -1 + 5 + 7 = 11.
			int hashValue = -1;
			hashValue += Long.hashCode(profileId);
			hashValue += Long.hashCode(pageComponentId);
			hashcode = hashValue;
		}

		public ProfileComponentsEntityKey(long profileId, long pageComponentId)
		{
			this.profileId = profileId;
			this.pageComponentId = pageComponentId;

			int hashValue = -1;
			hashValue += Long.hashCode(profileId);
			hashValue += Long.hashCode(pageComponentId);
			hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both long ids match; the cached hash plays no part here.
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
			if(!(object instanceof ProfileComponentsEntityKey))
			{
				return false;
			}
			ProfileComponentsEntityKey passedEntityKey = (ProfileComponentsEntityKey)object;
			if(this.profileId != passedEntityKey.profileId)
			{
				return false;
			}
			if(this.pageComponentId != passedEntityKey.pageComponentId)
			{
				return false;
			}
			return true;
		}

		public int hashCode()
		{
			return hashcode;
		}

		/**
		 * Renders the ids in key order, for example [5,7].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(profileId);
			sb.append(comma);
			sb.append(pageComponentId);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Boxes both ids into the varargs constructor, so a null profileId or pageComponentId makes
	 * the unboxing there throw NullPointerException.
	 */
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		Object pkValues[] = {profileId,pageComponentId };
		return new ProfileComponentsEntityKey(pkValues);
	}

	/**
	 * Only the two key columns are set; PERMISSIONS is not written into this row.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Profile_Components");
		row.set("PROFILE_ID",profileId);
		row.set("PAGE_COMPONENT_ID",pageComponentId);
		return row;
	}

	/**
	 * Builds one Criteria per key column with operator 0 and joins them with AND, so a query
	 * matches only a row with both ids.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria =null;
		Predicate pkPredicates[] = new Predicate[2];
		Column PROFILE_IDColumn = new Column("Profile_Components","PROFILE_ID");
		pkCriteria = new Criteria(PROFILE_IDColumn,profileId, 0);
		Column PAGE_COMPONENT_IDColumn = new Column("Profile_Components","PAGE_COMPONENT_ID");
		pkCriteria = pkCriteria.and(new Criteria(PAGE_COMPONENT_IDColumn,pageComponentId, 0));
		return pkCriteria;
	}


	/**
	 * Key column names in the order the key constructor and getPrimaryKey expect them.
	 */
	private static String[] pkColumns = {"PROFILE_ID","PAGE_COMPONENT_ID" };
	private Long profileId;
	private Long pageComponentId;
	private String permissions;
	private Profiles profileIdBean;
	private Page_Component pageComponentIdBean;

	/**
	 * Hands back the static array itself, so a caller that changes its elements also changes what
	 * isPrimaryKey accepts.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * True only when every given name is a key column: "PROFILE_ID" alone is true, any non-key
	 * name makes it false, and an empty argument list returns true because the loop never runs.
	 */
	public static boolean isPrimaryKey(java.lang.String... keys)
	{
		for(int i = 0; i < keys.length; i += 1)
		{
			if(!(ArrayUtils.contains(pkColumns,keys[i])))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks a column value up by database column name; an unknown name returns null, which cannot
	 * be told apart from a column whose value is null.
	 */
	public Object get(String columnName)
	{
		if("PROFILE_ID".equals(columnName))
		{
			return getProfileId();
		}
		if("PAGE_COMPONENT_ID".equals(columnName))
		{
			return getPageComponentId();
		}
		if("PERMISSIONS".equals(columnName))
		{
			return getPermissions();
		}
		return null;
	}

	public void setProfileId(Long profileId)
	{
		this.profileId = profileId;
	}

	public Long getProfileId()
	{
		return profileId;
	}

	public void setPageComponentId(Long pageComponentId)
	{
		this.pageComponentId = pageComponentId;
	}

	public Long getPageComponentId()
	{
		return pageComponentId;
	}

	public void setPermissions(String permissions)
	{
		this.permissions = permissions;
	}

	public String getPermissions()
	{
		return permissions;
	}

	public void setProfileIdBean(Profiles profileIdBean)
	{
		this.profileIdBean = profileIdBean;
	}

	public Profiles getProfileIdBean()
	{
		return profileIdBean;
	}

	public void setPageComponentIdBean(Page_Component pageComponentIdBean)
	{
		this.pageComponentIdBean = pageComponentIdBean;
	}

	public Page_Component getPageComponentIdBean()
	{
		return pageComponentIdBean;
	}

	/**
	 * Combines the two equality predicates with allPredicate, so an object passes only when both
	 * ids match.
	 */
	public static org.apache.commons.collections.Predicate getPKPredicate(Long profileId,Long pageComponentId)
	{
		org.apache.commons.collections.Predicate pkPredicates[] = {profileIdEqual(profileId),pageComponentIdEqual(pageComponentId)};
		return PredicateUtils.allPredicate(pkPredicates);
	}

	/**
	 * A null row is ignored and a row from another table throws; otherwise all three columns are
	 * overwritten, and a column with no value in the row becomes null.
	 */
	public void update(Row row)throws DataAccessException,IllegalArgumentException
	{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		setProfileId((Long)row.get("PROFILE_ID"));
		setPageComponentId((Long)row.get("PAGE_COMPONENT_ID"));
		setPermissions((String)row.get("PERMISSIONS"));
	}

	/**
	 * Columns are read by position: 0 is PROFILE_ID, 1 is PAGE_COMPONENT_ID, 2 is PERMISSIONS,
	 * matching the order in get and toString.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row != null)
		{
			if(!row.getTableName().equals(getTableNameInDataBase()))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// When the row carries only some columns, just those are set and the others keep their
			// current values, so a partial row updates in place.
			if(row.allColumnValuesPresent())
			{
				setProfileId((Long)row.get(0));
				setPageComponentId((Long)row.get(1));
				setPermissions((String)row.get(2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setProfileId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1))
				{
					setPageComponentId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2))
				{
					setPermissions((String)row.get(2));
				}
			}
		}
	}

	/**
	 * Resolves each non-null id to its referenced entity in the parent data set and links the pair
	 * both ways; a non-null id with no parent data set throws NullPointerException, and when no
	 * match is found the existing bean link is left unchanged.
	 */
	public void updateRelations()
	{
		Profiles profileComponentsFkEntity =null;
		if(profileId !=null)
		{
			// A direct key lookup works only when PROFILE_ID is the whole key of Profiles;
			// otherwise the data set is searched with an equality predicate on that column.
			if(Profiles.isPrimaryKey("PROFILE_ID"))
			{
				EntityKey key = new Profiles.ProfilesEntityKey(profileId);
				profileComponentsFkEntity = (Profiles)parentDataSet.getEntity("Profiles",key);
			}
			else
			{
				BeanPredicate profileComponentsFkPredicate = Profiles.profileIdEqual(profileId);
				profileComponentsFkEntity = (Profiles)parentDataSet.getEntity(profileComponentsFkPredicate);
			}
		}
		// Stores the bean link and registers this row under the PROFILE_ID relation of the found
		// profile.
		if(profileComponentsFkEntity !=null)
		{
			setProfileIdBean(profileComponentsFkEntity);
			parentDataSet.updateRelationIndex(profileComponentsFkEntity, this,"PROFILE_ID");
		}
		Page_Component profileComponentsFk1Entity =null;
		if(pageComponentId !=null)
		{
			// Same lookup choice as above, keyed on PAGE_COMPONENT_ID in Page_Component.
			if(Page_Component.isPrimaryKey("PAGE_COMPONENT_ID"))
			{
				EntityKey key = new Page_Component.PageComponentEntityKey(pageComponentId);
				profileComponentsFk1Entity = (Page_Component)parentDataSet.getEntity("Page_Component",key);
			}
			else
			{
				BeanPredicate profileComponentsFk1Predicate = Page_Component.pageComponentIdEqual(pageComponentId);
				profileComponentsFk1Entity = (Page_Component)parentDataSet.getEntity(profileComponentsFk1Predicate);
			}
		}
		if(profileComponentsFk1Entity !=null)
		{
			setPageComponentIdBean(profileComponentsFk1Entity);
			parentDataSet.updateRelationIndex(profileComponentsFk1Entity, this,"PAGE_COMPONENT_ID");
		}
	}

	/**
	 * Tests one column against a value by operator code: 0 equal, 1 not equal, 4 to 7 ordering
	 * comparisons, 8 and 9 membership, and 10 to 13 string tests on PERMISSIONS only; any other
	 * column, code 2 or 3, or an unlisted code returns false.
	 */
	public boolean evaluate(String columnName, Object value, int operator)
	{
		if("PROFILE_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getProfileId(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getProfileId(),value);

				// Ordering codes cast the value to Long, so passing another type throws
				// ClassCastException instead of returning false.
				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getProfileId(),(Long)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getProfileId(),(Long)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getProfileId(),(Long)value);

				case 7:
				return BeanPredicateUtil.lessThan(getProfileId(),(Long)value);

				case 8:
				// Codes 8 and 9 need the value to be a Collection, such as the List the In and
				// NotIn factories store.
				return BeanPredicateUtil.in(getProfileId(),(Collection)value);

				case 9:
				return BeanPredicateUtil.notIn(getProfileId(),(Collection)value);

			}
		}
		else if("PAGE_COMPONENT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getPageComponentId(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getPageComponentId(),value);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPageComponentId(),(Long)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getPageComponentId(),(Long)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPageComponentId(),(Long)value);

				case 7:
				return BeanPredicateUtil.lessThan(getPageComponentId(),(Long)value);

				case 8:
				return BeanPredicateUtil.in(getPageComponentId(),(Collection)value);

				case 9:
				return BeanPredicateUtil.notIn(getPageComponentId(),(Collection)value);

			}
		}
		else if("PERMISSIONS".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				return BeanPredicateUtil.equal(getPermissions(),value);

				case 1:
				return BeanPredicateUtil.notEqual(getPermissions(),value);

				case 4:
				return BeanPredicateUtil.greaterThanOrEqual(getPermissions(),(String)value);

				case 5:
				return BeanPredicateUtil.greaterThan(getPermissions(),(String)value);

				case 6:
				return BeanPredicateUtil.lessThanOrEqual(getPermissions(),(String)value);

				case 7:
				return BeanPredicateUtil.lessThan(getPermissions(),(String)value);

				case 8:
				return BeanPredicateUtil.in(getPermissions(),(Collection)value);

				case 9:
				return BeanPredicateUtil.notIn(getPermissions(),(Collection)value);

				// Prefix, suffix and substring tests exist only for this string column; on the id
				// columns codes 10 to 13 fall through to false.
				case 10:
				return BeanPredicateUtil.startsWith(getPermissions(),(String)value);

				case 11:
				return BeanPredicateUtil.endsWith(getPermissions(),(String)value);

				case 12:
				return BeanPredicateUtil.contains(getPermissions(),(String)value);

				case 13:
				return BeanPredicateUtil.notContains(getPermissions(),(String)value);

			}
		}
		return false;
	}

	/**
	 * Compares only the two key columns; permissions and bean links are ignored, and two entities
	 * whose same id is null on both sides count as equal on that id.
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
		if(!(object instanceof Profile_Components))
		{
			return false;
		}
		Profile_Components passedProfile_Components = (Profile_Components)object;
		boolean isPassedProfileIdNull = ((passedProfile_Components.getProfileId() == null) ? true : false);
		boolean isThisProfileIdNull = ((profileId == null) ? true : false);
		if(isPassedProfileIdNull || isThisProfileIdNull)
		{
			if(isPassedProfileIdNull != isThisProfileIdNull)
			{
				return false;
			}
		}
		else if(!(passedProfile_Components.getProfileId().equals(profileId)))
		{
			return false;
		}
		boolean isPassedPageComponentIdNull = ((passedProfile_Components.getPageComponentId() == null) ? true : false);
		boolean isThisPageComponentIdNull = ((pageComponentId == null) ? true : false);
		if(isPassedPageComponentIdNull || isThisPageComponentIdNull)
		{
			if(isPassedPageComponentIdNull != isThisPageComponentIdNull)
			{
				return false;
			}
		}
		else if(!(passedProfile_Components.getPageComponentId().equals(pageComponentId)))
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed from the ids present on the first call, then returned as stored; with profileId 5
	 * and pageComponentId 7 it is -1 + 5 + 7 = 11, and with both ids null it stays -1.
	 */
	public int hashCode()
	{
		if(hashCode == -1)
		{
			if(profileId !=null)
			{
				hashCode += profileId.hashCode();
			}
			if(pageComponentId !=null)
			{
				hashCode += pageComponentId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Lists every column, for example
	 * Profile_Components={PROFILE_ID=5,PAGE_COMPONENT_ID=7,PERMISSIONS=null}.
	 */
	public String toString()
	{
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PROFILE_ID");
		sb.append(equal);
		sb.append(getProfileId());
		sb.append(comma);
		sb.append("PAGE_COMPONENT_ID");
		sb.append(equal);
		sb.append(getPageComponentId());
		sb.append(comma);
		sb.append("PERMISSIONS");
		sb.append(equal);
		sb.append(getPermissions());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value; readExternal must read in the same order, and writeUTF throws when permissions
	 * encodes to more than 65535 bytes.
	 */
	public void writeExternal(ObjectOutput out)throws IOException
	{
		if(profileId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(profileId);
		}
		if(pageComponentId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(pageComponentId);
		}
		if(permissions == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(permissions);
		}
	}

	/**
	 * Any marker other than 'p' means a value follows; on 'p' the field is left as it was, which
	 * on a freshly built instance is null. The parent data set and bean links are not restored.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		if(in.readByte() != 'p')
		{
			profileId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			pageComponentId = in.readLong();
		}
		if(in.readByte() != 'p')
		{
			permissions = (String)in.readUTF();
		}
	}

	/**
	 * Each factory binds this table, one column, the given value and an operator code that
	 * evaluate handles in its switch, here 0 for equality.
	 */
	public static BeanPredicate profileIdEqual(Long profileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PROFILE_ID",profileId,0);
	}

	public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PROFILE_ID",profileId,4);
	}

	public static BeanPredicate profileIdGreaterThan(Long profileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PROFILE_ID",profileId,5);
	}

	/**
	 * Membership factories take a List, which evaluate reads as a Collection under codes 8 and 9.
	 */
	public static BeanPredicate profileIdIn(List<Long> profileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PROFILE_ID",profileId,8);
	}

	public static BeanPredicate profileIdLessThanOrEqual(Long profileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PROFILE_ID",profileId,6);
	}

	public static BeanPredicate profileIdLessThan(Long profileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PROFILE_ID",profileId,7);
	}

	public static BeanPredicate profileIdNotEqual(Long profileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PROFILE_ID",profileId,1);
	}

	public static BeanPredicate profileIdNotIn(List<Long> profileId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PROFILE_ID",profileId,9);
	}

	public static BeanPredicate pageComponentIdEqual(Long pageComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PAGE_COMPONENT_ID",pageComponentId,0);
	}

	public static BeanPredicate pageComponentIdGreaterThanOrEqual(Long pageComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PAGE_COMPONENT_ID",pageComponentId,4);
	}

	public static BeanPredicate pageComponentIdGreaterThan(Long pageComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PAGE_COMPONENT_ID",pageComponentId,5);
	}

	public static BeanPredicate pageComponentIdIn(List<Long> pageComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PAGE_COMPONENT_ID",pageComponentId,8);
	}

	public static BeanPredicate pageComponentIdLessThanOrEqual(Long pageComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PAGE_COMPONENT_ID",pageComponentId,6);
	}

	public static BeanPredicate pageComponentIdLessThan(Long pageComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PAGE_COMPONENT_ID",pageComponentId,7);
	}

	public static BeanPredicate pageComponentIdNotEqual(Long pageComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PAGE_COMPONENT_ID",pageComponentId,1);
	}

	public static BeanPredicate pageComponentIdNotIn(List<Long> pageComponentId)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PAGE_COMPONENT_ID",pageComponentId,9);
	}

	/**
	 * Substring-test predicate, code 12; the string codes 10 to 13 are offered only for
	 * PERMISSIONS.
	 */
	public static BeanPredicate permissionsContains(String permissions)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PERMISSIONS",permissions,12);
	}

	public static BeanPredicate permissionsEndsWith(String permissions)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PERMISSIONS",permissions,11);
	}

	public static BeanPredicate permissionsNotContains(String permissions)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PERMISSIONS",permissions,13);
	}

	public static BeanPredicate permissionsStartsWith(String permissions)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PERMISSIONS",permissions,10);
	}

	public static BeanPredicate permissionsEqual(String permissions)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PERMISSIONS",permissions,0);
	}

	public static BeanPredicate permissionsIn(List<String> permissions)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PERMISSIONS",permissions,8);
	}

	public static BeanPredicate permissionsNotEqual(String permissions)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PERMISSIONS",permissions,1);
	}

	public static BeanPredicate permissionsNotIn(List<String> permissions)
	{
		return new com.zoho.creator.entitymodel.BeanPredicate("Profile_Components","PERMISSIONS",permissions,9);
	}

	/**
	 * Joins Profiles as the base table to Profile_Components as the referenced table on
	 * PROFILE_ID, with the join type passed straight through.
	 */
	public static Join getProfileIdJoin(int joinType)
	{
		String baseColumns[] = {"PROFILE_ID"};
		String refColumns[] = {"PROFILE_ID"};
		return new Join("Profiles","Profile_Components",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairing as getProfileIdJoin but with Profile_Components as the base table and
	 * Profiles as the referenced one.
	 */
	public static Join getReversedProfileIdJoin(int joinType)
	{
		String refColumns[] = {"PROFILE_ID"};
		String baseColumns[] = {"PROFILE_ID"};
		return new Join("Profile_Components","Profiles",baseColumns,refColumns,joinType);
	}

	public static Join getProfileIdJoin(int joinType,String baseTableAlias, String refTableAlias )
	{
		String baseColumns[] = {"PROFILE_ID"};
		String refColumns[] = {"PROFILE_ID"};
		// A null or empty alias falls back to the plain table name; here the base alias names
		// Profiles and the ref alias names Profile_Components.
		Table baseTable = ((baseTableAlias != null) && (!(baseTableAlias.isEmpty())) ? (new Table("Profiles",baseTableAlias)) : (new Table("Profiles")));
		Table refTable = ((refTableAlias != null) && (!(refTableAlias.isEmpty())) ? (new Table("Profile_Components",refTableAlias)) : (new Table("Profile_Components")));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedProfileIdJoin(int joinType,String baseTableAlias, String refTableAlias )
	{
		String refColumns[] = {"PROFILE_ID"};
		String baseColumns[] = {"PROFILE_ID"};
		// In the reversed form the aliases swap tables: refTableAlias names Profiles and
		// baseTableAlias names Profile_Components, the opposite of the non-reversed overload.
		Table refTable = ((refTableAlias != null) && (!(refTableAlias.isEmpty())) ? (new Table("Profiles",refTableAlias)) : (new Table("Profiles")));
		Table baseTable = ((baseTableAlias != null) && (!(baseTableAlias.isEmpty())) ? (new Table("Profile_Components",baseTableAlias)) : (new Table("Profile_Components")));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Joins Page_Component as the base table to Profile_Components as the referenced table on
	 * PAGE_COMPONENT_ID.
	 */
	public static Join getPageComponentIdJoin(int joinType)
	{
		String baseColumns[] = {"PAGE_COMPONENT_ID"};
		String refColumns[] = {"PAGE_COMPONENT_ID"};
		return new Join("Page_Component","Profile_Components",baseColumns,refColumns,joinType);
	}

	public static Join getReversedPageComponentIdJoin(int joinType)
	{
		String refColumns[] = {"PAGE_COMPONENT_ID"};
		String baseColumns[] = {"PAGE_COMPONENT_ID"};
		return new Join("Profile_Components","Page_Component",baseColumns,refColumns,joinType);
	}

	public static Join getPageComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias )
	{
		String baseColumns[] = {"PAGE_COMPONENT_ID"};
		String refColumns[] = {"PAGE_COMPONENT_ID"};
		// Empty or null aliases give unaliased tables; the base alias applies to Page_Component
		// and the ref alias to Profile_Components.
		Table baseTable = ((baseTableAlias != null) && (!(baseTableAlias.isEmpty())) ? (new Table("Page_Component",baseTableAlias)) : (new Table("Page_Component")));
		Table refTable = ((refTableAlias != null) && (!(refTableAlias.isEmpty())) ? (new Table("Profile_Components",refTableAlias)) : (new Table("Profile_Components")));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedPageComponentIdJoin(int joinType,String baseTableAlias, String refTableAlias )
	{
		String refColumns[] = {"PAGE_COMPONENT_ID"};
		String baseColumns[] = {"PAGE_COMPONENT_ID"};
		// As with the reversed profile join, refTableAlias names Page_Component and baseTableAlias
		// names Profile_Components here.
		Table refTable = ((refTableAlias != null) && (!(refTableAlias.isEmpty())) ? (new Table("Page_Component",refTableAlias)) : (new Table("Page_Component")));
		Table baseTable = ((baseTableAlias != null) && (!(baseTableAlias.isEmpty())) ? (new Table("Profile_Components",baseTableAlias)) : (new Table("Profile_Components")));
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
