/*
 * Represents one row of the Profile_Action table, which ties a profile id and a function id
 * (together the primary key) to a permissions string, so the entity framework can load, compare,
 * query and serialize the row in memory. Column values arrive through the setters or the two
 * update methods, which copy from a persistence Row or an EntityRow. updateRelations then finds
 * the matching Profiles and View_Function entities in the shared parent data set and records the
 * links there. Equality, hashing and the nested key class all rest on the two id columns alone.
 * The static factories build BeanPredicate filters and Join definitions using the same numeric
 * operator codes that evaluate interprets, and writeExternal and readExternal must keep one field
 * order.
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

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections.Predicate;
import org.apache.commons.collections.PredicateUtils;
import org.apache.commons.lang.ArrayUtils;

public class Profile_Action implements Entity, java.io.Externalizable
{
	/**
	 * Fixed stream version for Java serialization; writeExternal and readExternal define the
	 * actual field layout.
	 */
	static final long serialVersionUID = 1389607488L;

	/**
	 * Cached result of hashCode(); -1 marks it as not yet computed, and every constructor puts it
	 * back to -1.
	 */
	private int hashCode = -1;

	/**
	 * Data set this entity belongs to; updateRelations looks up related entities in it and records
	 * links in its relation index, so it must be set before that call.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * No-argument constructor, which Externalizable needs to create an instance before
	 * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
	 */
	public  Profile_Action ()
	{
		hashCode = -1;
	}

	public Profile_Action (EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values into an entity bound to the given data set; the related
	 * Profiles and View_Function beans are not carried over, so updateRelations has to run against
	 * the new data set to link them.
	 */
	public Profile_Action (EntityDataSet parentDataSet,  Profile_Action profileAction)
	{
		
		this. parentDataSet = parentDataSet;
		hashCode = -1;

		profileId = profileAction.getProfileId();
		functionId = profileAction.getFunctionId();
		permissions = profileAction.getPermissions();

	}


	/**
	 * Immutable primary-key value holding both ids as primitives, usable as a lookup key for
	 * entities in a data set. Its hash is -1 plus each id's hash, which equals
	 * Profile_Action.hashCode when both ids are set; for ids 5 and 7 it is -1 + 5 + 7 = 11.
	 */
	public static class ProfileActionEntityKey implements Entity.EntityKey
	{
		private final int hashcode;
		private final long profileId;
		private final long functionId;
		/**
		 * Takes the key values in pkColumns order, PROFILE_ID then FUNCTION_ID; any other count
		 * throws, and each value must be a Long or the cast fails.
		 */
		protected ProfileActionEntityKey(Object... pkColArray)
		{
			if(pkColArray.length != 2)
			throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			profileId = (Long)pkColArray[0];
			functionId = (Long)pkColArray[1];
			int hashValue = -1;
			hashValue += Long.hashCode(profileId );
			hashValue += Long.hashCode(functionId );
			hashcode=hashValue;
		}

		/**
		 * Uses the same hash computation as the varargs constructor, so keys built either way
		 * compare and hash alike.
		 */
		public ProfileActionEntityKey(long profileId, long functionId)
		{
			this.profileId  = profileId;
			this.functionId  = functionId;
			int hashValue = -1;
			hashValue += Long.hashCode(profileId );
			hashValue += Long.hashCode(functionId );
			hashcode=hashValue;
		}
		
		/**
		* If the passed object is not instance of  ProfileActionEntityKey, return false
		*/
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

			if(!(object instanceof  ProfileActionEntityKey))
			{
				return false;
			}
			 ProfileActionEntityKey passedEntityKey = (ProfileActionEntityKey) object;
			if(this.profileId != passedEntityKey.profileId)
			{
				return false;
			}
			if(this.functionId != passedEntityKey.functionId)
			{
				return false;
			}
			return true;
		}

		@Override
		public int hashCode()
		{
			// Returns the value fixed at construction, which cannot go stale because both ids are
			// final.
			return hashcode;
		}

		@Override
		public String toString()
		{
			// Formats the key as [profileId,functionId], e.g. [5,7].
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(profileId );
			sb.append(comma);
			sb.append(functionId );
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	@Override
	public Entity getCopy (EntityDataSet parentDataSet)
	{
		 // Produces a copy bound to parentDataSet; see the copy constructor for what it leaves
		 // out.
		 return new  Profile_Action (parentDataSet, this);
	}

	@Override
	public String getTableNameInDataBase()
	{
		return "Profile_Action";
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Boxes the ids into the varargs key constructor, which unboxes them back into longs, so
		// both ids must be set before calling.
		Object[] pkValues = new Object[2];
		pkValues[0] = this.profileId ;
		pkValues[1] = this.functionId ;
		return new ProfileActionEntityKey(pkValues);
	}

	@Override
	public Row getRowWithPK ()
	{
		// The row carries only the two key columns; PERMISSIONS is left unset.
		Row row = new Row ("Profile_Action");
		
		row.set( "PROFILE_ID" , this.profileId);
		row.set( "FUNCTION_ID" , this.functionId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Builds PROFILE_ID and FUNCTION_ID conditions, each with operator code 0, and ANDs them,
		// so the criteria select the row with this key.
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		
			Column PROFILE_IDColumn = new Column("Profile_Action", "PROFILE_ID");
			pkCriteria = new Criteria(PROFILE_IDColumn, this.profileId, 0);
		
			Column FUNCTION_IDColumn = new Column("Profile_Action", "FUNCTION_ID");
			pkCriteria = pkCriteria.and(new Criteria(FUNCTION_IDColumn, this.functionId, 0));
		
		return pkCriteria;
	}

	/**
	 * Names of the key columns, in the order the key constructor and getPrimaryKey expect.
	 */
	private static String[] pkColumns = {"PROFILE_ID","FUNCTION_ID"};

	private Long profileId;
	private Long functionId;
	private String permissions;

	/**
	 * Related entities filled in by updateRelations; neither the update methods nor the copy
	 * constructor set them.
	 */
	private Profiles profileIdBean;
	private View_Function functionIdBean;

	/**
	 * Returns the shared static array itself, so writing into it would change what isPrimaryKey
	 * accepts.
	 */
	public static String[] getPKColumnDetails ()
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column, matched case-sensitively:
	 * isPrimaryKey("PROFILE_ID") is true, isPrimaryKey("PROFILE_ID", "PERMISSIONS") is false, and
	 * a call with no names returns true.
	 */
	public static boolean isPrimaryKey (String... keys)
	{
		for (int i = 0; i < keys.length; i++) {
			if (!ArrayUtils.contains (pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName)
	{
		// Looks up a value by its exact upper-case column name; any other name, including null,
		// gives null rather than an error.
		if ("PROFILE_ID".equals (columnName)) {
			return getProfileId ();
		}
		if ("FUNCTION_ID".equals (columnName)) {
			return getFunctionId ();
		}
		if ("PERMISSIONS".equals (columnName)) {
			return getPermissions ();
		}

		return null;
	}

	public void setProfileId (Long profileId)
	{
		this.profileId = profileId;
	}

	public Long getProfileId ()
	{
		return profileId;
	}

	public void setFunctionId (Long functionId)
	{
		this.functionId = functionId;
	}

	public Long getFunctionId ()
	{
		return functionId;
	}

	public void setPermissions (String permissions)
	{
		this.permissions = permissions;
	}

	public String getPermissions ()
	{
		return permissions;
	}

	public void setProfileIdBean (Profiles profileIdBean)
	{
		this.profileIdBean = profileIdBean;
	}

	public Profiles getProfileIdBean ()
	{
		return profileIdBean;
	}

	public void setFunctionIdBean (View_Function functionIdBean)
	{
		this.functionIdBean = functionIdBean;
	}

	public View_Function getFunctionIdBean ()
	{
		return functionIdBean;
	}


	/**
	 * Combines the two equality predicates with PredicateUtils.allPredicate, so an object passes
	 * only when both its PROFILE_ID and FUNCTION_ID match.
	 */
	public static Predicate getPKPredicate(Long profileId,Long functionId)
	{
		 return PredicateUtils.allPredicate(new Predicate[]{profileIdEqual(profileId),functionIdEqual(functionId)});
	}

	@Override
	public void update (Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the entity unchanged.
		if ( row == null ) {
			return;
		}
		// Compares against the row's original table name, so a row from another table is rejected
		// before any field is touched.
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast directly, so a column holding another type throws ClassCastException.
		setProfileId ((Long) row.get ("PROFILE_ID"));
		setFunctionId ((Long) row.get ("FUNCTION_ID"));
		setPermissions ((String) row.get ("PERMISSIONS"));
	}

	@Override
	public void update (EntityRow row) throws java.sql.SQLException
	{
		// Unlike update(Row), this reads columns by position: 0 is PROFILE_ID, 1 FUNCTION_ID, 2
		// PERMISSIONS.
		if(row != null)
		{
			if(!row.getTableName().equals(this.getTableNameInDataBase()))
			throw new IllegalArgumentException("Table names do not match");
			// With every column present all three fields are overwritten; otherwise only the
			// present ones change, so a partial row keeps the other fields as they were.
			if(row.allColumnValuesPresent())
			{
				setProfileId ((Long) row.get (0));
				setFunctionId ((Long) row.get (1));
				setPermissions ((String) row.get (2));
			}
			else
			{
				if(row.isColumnValuePresent(0))
				{
					setProfileId ((Long) row.get (0));
				}
				if(row.isColumnValuePresent(1))
				{
					setFunctionId ((Long) row.get (1));
				}
				if(row.isColumnValuePresent(2))
				{
					setPermissions ((String) row.get (2));
				}
			}
		}
	}

	@Override
	public void updateRelations ()
	{
		// Resolves each foreign key to the referenced entity in parentDataSet, sets the matching
		// bean field and records the link in the data set's relation index under the column name.
		Profiles profileActionFk1Entity = null;
		// A null id skips its lookup; when no referenced entity is found, the bean field keeps its
		// earlier value and no relation is recorded.
		if(this.profileId != null)
		{
			// When PROFILE_ID is the key of Profiles the lookup goes by key; otherwise it falls
			// back to a predicate search over the data set.
			if(Profiles.isPrimaryKey("PROFILE_ID"))
			{
				Profiles.ProfilesEntityKey key = new Profiles.ProfilesEntityKey(this.profileId);
				profileActionFk1Entity = (Profiles)parentDataSet.getEntity ("Profiles", key);
			}
			else
			{
				BeanPredicate profileActionFk1Predicate = Profiles.profileIdEqual(this.profileId);
				profileActionFk1Entity = (Profiles)parentDataSet.getEntity (profileActionFk1Predicate);
			}
		}
		if( profileActionFk1Entity != null )
		{
			this.setProfileIdBean(profileActionFk1Entity);
			this.parentDataSet.updateRelationIndex(profileActionFk1Entity, this, "PROFILE_ID");
		}
		// Same steps for FUNCTION_ID against View_Function, done on their own, so one relation can
		// be linked while the other is not.
		View_Function profileActionFk2Entity = null;
		if(this.functionId != null)
		{
			if(View_Function.isPrimaryKey("FUNCTION_ID"))
			{
				View_Function.ViewFunctionEntityKey key = new View_Function.ViewFunctionEntityKey(this.functionId);
				profileActionFk2Entity = (View_Function)parentDataSet.getEntity ("View_Function", key);
			}
			else
			{
				BeanPredicate profileActionFk2Predicate = View_Function.functionIdEqual(this.functionId);
				profileActionFk2Entity = (View_Function)parentDataSet.getEntity (profileActionFk2Predicate);
			}
		}
		if( profileActionFk2Entity != null )
		{
			this.setFunctionIdBean(profileActionFk2Entity);
			this.parentDataSet.updateRelationIndex(profileActionFk2Entity, this, "FUNCTION_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName, Object value, int operator)
	{
		// Tests one column against value by operator code: 0 equal, 1 not equal, 4 greater or
		// equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in, and for PERMISSIONS only, 10
		// starts with, 11 ends with, 12 contains, 13 not contains.
		if ("PROFILE_ID".equals (columnName)) {
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal (this.getProfileId (), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual (this.getProfileId (), value);
				}
				case 4:
				{
					// Ordering operators cast value to Long, so a value of another type throws
					// ClassCastException; codes 8 and 9 need a Collection.
					return BeanPredicateUtil.greaterThanOrEqual (this.getProfileId (), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan (this.getProfileId (), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual (this.getProfileId (), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan (this.getProfileId (), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in (this.getProfileId (), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn (this.getProfileId (), (Collection) value);
				}
			}
		}
		if ("FUNCTION_ID".equals (columnName)) {
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal (this.getFunctionId (), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual (this.getFunctionId (), value);
				}
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual (this.getFunctionId (), (Long) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan (this.getFunctionId (), (Long) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual (this.getFunctionId (), (Long) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan (this.getFunctionId (), (Long) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in (this.getFunctionId (), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn (this.getFunctionId (), (Collection) value);
				}
			}
		}
		if ("PERMISSIONS".equals (columnName)) {
			switch(operator)
			{
				case 0:
				{
					return BeanPredicateUtil.equal (this.getPermissions (), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual (this.getPermissions (), value);
				}
				case 4:
				{
					// For this text column, ordering and matching operators need value to be a
					// String.
					return BeanPredicateUtil.greaterThanOrEqual (this.getPermissions (), (String) value);
				}
				case 5:
				{
					return BeanPredicateUtil.greaterThan (this.getPermissions (), (String) value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual (this.getPermissions (), (String) value);
				}
				case 7:
				{
					return BeanPredicateUtil.lessThan (this.getPermissions (), (String) value);
				}
				case 8:
				{
					return BeanPredicateUtil.in (this.getPermissions (), (Collection) value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn (this.getPermissions (), (Collection) value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith (this.getPermissions (), (String) value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith (this.getPermissions (), (String) value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains (this.getPermissions (), (String) value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains (this.getPermissions (), (String) value);
				}
			}
		}

		// Unknown column names, and operator codes a column does not handle such as 2, 3 or 10 on
		// an id, fall through to false.
		return false;
	}

	/**
	* If the passed object is not instance of Profile_Action, return false
	*/
	@Override
	public boolean equals (Object passedObject)
	{
		if(passedObject == null)
		{
			return false;
		}
		if(this == passedObject)
		{
			return true;
		}

		if(!(passedObject instanceof Profile_Action))
		{
			return false;
		}
		 Profile_Action passedProfile_Action = (Profile_Action) passedObject;
		// Only the two id columns are compared; permissions and the related beans are ignored, and
		// two null ids count as equal.
		boolean isPassedProfileIdNull = passedProfile_Action.getProfileId() == null;
		boolean isThisProfileIdNull = this.profileId == null;
		if(!isPassedProfileIdNull && !isThisProfileIdNull)
		{
			if(!passedProfile_Action.getProfileId ().equals (this.profileId))
			{
				return false;
			}
		}
		else if( isPassedProfileIdNull != isThisProfileIdNull)
		{
			return false;
		}
		boolean isPassedFunctionIdNull = passedProfile_Action.getFunctionId() == null;
		boolean isThisFunctionIdNull = this.functionId == null;
		if(!isPassedFunctionIdNull && !isThisFunctionIdNull)
		{
			if(!passedProfile_Action.getFunctionId ().equals (this.functionId))
			{
				return false;
			}
		}
		else if( isPassedFunctionIdNull != isThisFunctionIdNull)
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode ()
	{
		// Adds the hash of each non-null id to the -1 start and keeps the sum in the field; ids 5
		// and 7 give 11, the same as their ProfileActionEntityKey, and with both ids null the
		// result is -1.
		if (this.hashCode == -1) {
			if(this.profileId != null)
			{
				hashCode += this.profileId.hashCode ();
			}
			if(this.functionId != null)
			{
				hashCode += this.functionId.hashCode ();
			}
		}
		return hashCode;
	}

	@Override
	public String toString ()
	{
		// Produces e.g. Profile_Action={PROFILE_ID=5,FUNCTION_ID=7,PERMISSIONS=null}; null values
		// print as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder ();
		sb.append (this.getTableNameInDataBase());
		sb.append (equal);
		sb.append ("{");
		sb.append ("PROFILE_ID");
		sb.append (equal);
		sb.append (getProfileId ());
		sb.append (comma);
		sb.append ("FUNCTION_ID");
		sb.append (equal);
		sb.append (getFunctionId ());
		sb.append (comma);
		sb.append ("PERMISSIONS");
		sb.append (equal);
		sb.append (getPermissions ());
		sb.append ("}");
		return sb.toString ();
	}

	// Each field is preceded by a marker byte: 'p' (0b1110000) for null, 's' (0b1110011) for a present value
	@Override
	public void writeExternal ( java.io.ObjectOutput out ) throws java.io.IOException 
	{
		// Fields are written in the fixed order profileId, functionId, permissions, and
		// readExternal reads them back in that same order.
		if(this.profileId == null)
		{
			out.writeByte(0b1110000);
		}
		else
		{
			out.writeByte(0b1110011);
			out.writeLong (profileId);
		}
		if(this.functionId == null)
		{
			out.writeByte(0b1110000);
		}
		else
		{
			out.writeByte(0b1110011);
			out.writeLong (functionId);
		}
		if(this.permissions == null)
		{
			out.writeByte(0b1110000);
		}
		else
		{
			out.writeByte(0b1110011);
			// writeUTF uses modified UTF-8 and throws UTFDataFormatException for a string whose
			// encoding exceeds 65535 bytes.
			out.writeUTF (permissions);
		}
	}

	@Override
	public void readExternal ( java.io.ObjectInput in ) throws java.io.IOException, java.lang.ClassNotFoundException 
	{
		// Any byte other than the null marker is taken to mean a value follows; after a null
		// marker the field is left as it was, which on a freshly constructed instance is null.
		if(in.readByte () != 0b1110000)
		{
			profileId = in.readLong ();
		}
		if(in.readByte () != 0b1110000)
		{
			functionId = in.readLong ();
		}
		if(in.readByte () != 0b1110000)
		{
			permissions = in.readUTF ();
		}
	}

	/**
	 * Each static factory below wraps one column, a value and an operator code from the set
	 * evaluate handles, here code 0 for equality.
	 */
	public static BeanPredicate profileIdEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Action", "PROFILE_ID", profileId, 0);
	}

	public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Action", "PROFILE_ID", profileId, 4);
	}

	public static BeanPredicate profileIdGreaterThan(Long profileId)
	{
		return new BeanPredicate("Profile_Action", "PROFILE_ID", profileId, 5);
	}

	/**
	 * In and NotIn take a List, which evaluate reads as a Collection for codes 8 and 9.
	 */
	public static BeanPredicate profileIdIn(List<Long> profileId)
	{
		return new BeanPredicate("Profile_Action", "PROFILE_ID", profileId, 8);
	}

	public static BeanPredicate profileIdLessThanOrEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Action", "PROFILE_ID", profileId, 6);
	}

	public static BeanPredicate profileIdLessThan(Long profileId)
	{
		return new BeanPredicate("Profile_Action", "PROFILE_ID", profileId, 7);
	}

	public static BeanPredicate profileIdNotEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Action", "PROFILE_ID", profileId, 1);
	}

	public static BeanPredicate profileIdNotIn(List<Long> profileId)
	{
		return new BeanPredicate("Profile_Action", "PROFILE_ID", profileId, 9);
	}

	public static BeanPredicate functionIdEqual(Long functionId)
	{
		return new BeanPredicate("Profile_Action", "FUNCTION_ID", functionId, 0);
	}

	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Profile_Action", "FUNCTION_ID", functionId, 4);
	}

	public static BeanPredicate functionIdGreaterThan(Long functionId)
	{
		return new BeanPredicate("Profile_Action", "FUNCTION_ID", functionId, 5);
	}

	public static BeanPredicate functionIdIn(List<Long> functionId)
	{
		return new BeanPredicate("Profile_Action", "FUNCTION_ID", functionId, 8);
	}

	public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Profile_Action", "FUNCTION_ID", functionId, 6);
	}

	public static BeanPredicate functionIdLessThan(Long functionId)
	{
		return new BeanPredicate("Profile_Action", "FUNCTION_ID", functionId, 7);
	}

	public static BeanPredicate functionIdNotEqual(Long functionId)
	{
		return new BeanPredicate("Profile_Action", "FUNCTION_ID", functionId, 1);
	}

	public static BeanPredicate functionIdNotIn(List<Long> functionId)
	{
		return new BeanPredicate("Profile_Action", "FUNCTION_ID", functionId, 9);
	}

	/**
	 * Text-matching codes 10 to 13 are offered only for PERMISSIONS, the one column evaluate
	 * accepts them for.
	 */
	public static BeanPredicate permissionsContains(String permissions)
	{
		return new BeanPredicate("Profile_Action", "PERMISSIONS", permissions, 12);
	}

	public static BeanPredicate permissionsEndsWith(String permissions)
	{
		return new BeanPredicate("Profile_Action", "PERMISSIONS", permissions, 11);
	}

	public static BeanPredicate permissionsNotContains(String permissions)
	{
		return new BeanPredicate("Profile_Action", "PERMISSIONS", permissions, 13);
	}

	public static BeanPredicate permissionsStartsWith(String permissions)
	{
		return new BeanPredicate("Profile_Action", "PERMISSIONS", permissions, 10);
	}

	public static BeanPredicate permissionsEqual(String permissions)
	{
		return new BeanPredicate("Profile_Action", "PERMISSIONS", permissions, 0);
	}

	public static BeanPredicate permissionsIn(List<String> permissions)
	{
		return new BeanPredicate("Profile_Action", "PERMISSIONS", permissions, 8);
	}

	public static BeanPredicate permissionsNotEqual(String permissions)
	{
		return new BeanPredicate("Profile_Action", "PERMISSIONS", permissions, 1);
	}

	public static BeanPredicate permissionsNotIn(List<String> permissions)
	{
		return new BeanPredicate("Profile_Action", "PERMISSIONS", permissions, 9);
	}

	/**
	 * Joins Profiles as base table to Profile_Action as referencing table on PROFILE_ID; joinType
	 * is passed through unchanged.
	 */
	public static Join getProfileIdJoin(int joinType)
	{
		 String[] baseColumns = {
				"PROFILE_ID"			};
		 String[] refColumns = {
				"PROFILE_ID"			};
		return new Join("Profiles", "Profile_Action", baseColumns, refColumns, joinType);
	}

	/**
	 * Same column pairing with the roles swapped, Profile_Action becoming the base table.
	 */
	public static Join getReversedProfileIdJoin(int joinType)
	{
		 String[] refColumns = {
				"PROFILE_ID"			};
		 String[] baseColumns = {
				"PROFILE_ID"			};
		return new Join("Profile_Action", "Profiles", baseColumns, refColumns, joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name; baseTableAlias applies to Profiles
	 * and refTableAlias to Profile_Action.
	 */
	public static Join getProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		 String[] baseColumns = {
				"PROFILE_ID"			};
		 String[] refColumns = {
				"PROFILE_ID"			};
		 Table baseTable;
		 Table refTable;
		if(baseTableAlias == null  ||  baseTableAlias.isEmpty())
		{
			baseTable = new Table("Profiles");
		}
		else
		{
			baseTable = new Table("Profiles", baseTableAlias);
		}
		if(refTableAlias == null  ||  refTableAlias.isEmpty())
		{
			refTable = new Table("Profile_Action");
		}
		else
		{
			refTable = new Table("Profile_Action", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Following the swapped roles, baseTableAlias names Profile_Action and refTableAlias names
	 * Profiles.
	 */
	public static Join getReversedProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		 String[] refColumns = {
				"PROFILE_ID"			};
		 String[] baseColumns = {
				"PROFILE_ID"			};
		 Table refTable;
		 Table baseTable;
		if(refTableAlias == null  ||  refTableAlias.isEmpty())
		{
			refTable = new Table("Profiles");
		}
		else
		{
			refTable = new Table("Profiles", refTableAlias);
		}
		if(baseTableAlias == null  ||  baseTableAlias.isEmpty())
		{
			baseTable = new Table("Profile_Action");
		}
		else
		{
			baseTable = new Table("Profile_Action", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Joins View_Function as base table to Profile_Action on FUNCTION_ID, mirroring
	 * getProfileIdJoin.
	 */
	public static Join getFunctionIdJoin(int joinType)
	{
		 String[] baseColumns = {
				"FUNCTION_ID"			};
		 String[] refColumns = {
				"FUNCTION_ID"			};
		return new Join("View_Function", "Profile_Action", baseColumns, refColumns, joinType);
	}

	/**
	 * Same pairing with Profile_Action as the base table.
	 */
	public static Join getReversedFunctionIdJoin(int joinType)
	{
		 String[] refColumns = {
				"FUNCTION_ID"			};
		 String[] baseColumns = {
				"FUNCTION_ID"			};
		return new Join("Profile_Action", "View_Function", baseColumns, refColumns, joinType);
	}

	/**
	 * Aliases work as in the PROFILE_ID variant: baseTableAlias for View_Function, refTableAlias
	 * for Profile_Action, null or empty meaning none.
	 */
	public static Join getFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		 String[] baseColumns = {
				"FUNCTION_ID"			};
		 String[] refColumns = {
				"FUNCTION_ID"			};
		 Table baseTable;
		 Table refTable;
		if(baseTableAlias == null  ||  baseTableAlias.isEmpty())
		{
			baseTable = new Table("View_Function");
		}
		else
		{
			baseTable = new Table("View_Function", baseTableAlias);
		}
		if(refTableAlias == null  ||  refTableAlias.isEmpty())
		{
			refTable = new Table("Profile_Action");
		}
		else
		{
			refTable = new Table("Profile_Action", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * Following the swapped roles, baseTableAlias names Profile_Action and refTableAlias names
	 * View_Function.
	 */
	public static Join getReversedFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		 String[] refColumns = {
				"FUNCTION_ID"			};
		 String[] baseColumns = {
				"FUNCTION_ID"			};
		 Table refTable;
		 Table baseTable;
		if(refTableAlias == null  ||  refTableAlias.isEmpty())
		{
			refTable = new Table("View_Function");
		}
		else
		{
			refTable = new Table("View_Function", refTableAlias);
		}
		if(baseTableAlias == null  ||  baseTableAlias.isEmpty())
		{
			baseTable = new Table("Profile_Action");
		}
		else
		{
			baseTable = new Table("Profile_Action", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
