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
 * <p>
 * This class represents the entity bean for the table "Profile_Function".
 * </p>
 */

public class Profile_Function implements Entity, Externalizable
{
	/**
	 * Serial version UID for this bean.
	 */
	static final long serialVersionUID = -1579887262L;

	/**
	 * Cached hash for hashCode(), where -1 means not computed yet. Every constructor resets it to
	 * -1, so a copy never inherits the source's cached value.
	 */
	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
	 * Constructor for Profile_Function.
	 */
	public Profile_Function()
	{
		this.hashCode = -1;
	}

	/**
	 * Constructor that sets the EntityDataSet instance.
	 * @param parentDataSet the EntityDataSet.
	 */
	public Profile_Function(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copy constructor.
	 * @param parentDataSet EntityDataSet passed
	 * @param profile_FunctionObj Entity to be copied
	 */
	public Profile_Function(EntityDataSet parentDataSet, Profile_Function profile_FunctionObj)
	{
		// Copies only the three column values. The relation beans are not copied and stay null
		// until updateRelations runs against the new parent data set.
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		Profile_Function profile_Function = profile_FunctionObj;
		this.profileId = profile_Function.getProfileId();
		this.functionId = profile_Function.getFunctionId();
		this.permissions = profile_Function.getPermissions();
	}

	/**
	 * Immutable composite key built from the two primary key ids. Its hash is computed once, in
	 * the constructor.
	 */
	public static class ProfileFunctionEntityKey implements Entity.EntityKey
	{
		private final long profileId;
		private final long functionId;
		private final int hashcode;

		/**
		 * Expects exactly two values in primary key order, profileId first and then functionId,
		 * both boxed as Long. Any other count throws. A null value fails when it is unboxed into
		 * the long field, so getPrimaryKey needs both ids set.
		 */
		protected ProfileFunctionEntityKey(Object... pkColArray)
		{
			if (pkColArray.length != 2)
			{
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			Long profileId = (Long) pkColArray[0];
			this.profileId = profileId;
			Long functionId = (Long) pkColArray[1];
			this.functionId = functionId;
			// Uses the same -1 start and per-id sums as Profile_Function.hashCode(). For example,
			// ids 5 and 7 give 11 in both, so a key and its bean hash alike.
			int hashValue = -1;
			hashValue += Long.hashCode(profileId);
			hashValue += Long.hashCode(functionId);
			this.hashcode = hashValue;
		}

		public ProfileFunctionEntityKey(long profileId, long functionId)
		{
			this.profileId = profileId;
			this.functionId = functionId;
			int hashValue = -1;
			hashValue += Long.hashCode(profileId);
			hashValue += Long.hashCode(functionId);
			this.hashcode = hashValue;
		}

		@Override
		public boolean equals(Object obj)
		{
			if (obj == null)
			{
				return false;
			}
			// Two keys are equal only when both ids match exactly.
			if (this == obj)
			{
				return true;
			}
			if (!(obj instanceof ProfileFunctionEntityKey))
			{
				return false;
			}
			ProfileFunctionEntityKey passedEntityKey = (ProfileFunctionEntityKey) obj;
			if (this.profileId != passedEntityKey.profileId)
			{
				return false;
			}
			if (this.functionId != passedEntityKey.functionId)
			{
				return false;
			}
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
			// Renders the key as "[profileId,functionId]", for example "[5,7]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.profileId);
			sb.append(comma);
			sb.append(this.functionId);
			sb.append(rightBrace);
			return sb.toString();
		}

	}

	/**
	 * This method is used to get an exact copy of this Profile_Function.
	 * @return Entity the copy of this Profile_Function as an Entity.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Profile_Function(parentDataSet, this);
	}

	/**
	 * This method is used to get the table name in database of this Profile_Function.
	 * @return String the table name in database.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "Profile_Function";
	}

	/**
	 * This method is used to get the parent EntityDataSet of this Profile_Function.
	 * @return EntityDataSet the parent EntityDataSet instance.
	 */
	@Override
	public EntityDataSet getParentDataSet()
	{
		return parentDataSet;
	}

	/**
	 * This method is used to set the EntityDataSet for the Profile_Function.
	 * @param parentDataSet the EntityDataSet
	 */
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}

	/**
	 * This method is used to get the primary key in the form of EntityKey.
	 * @return EntityKey the primary key for this Profile_Function.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey()
	{
		// Order must match pkColumns: PROFILE_ID first, then FUNCTION_ID.
		Object[] pkValues = { profileId, functionId };
		return new ProfileFunctionEntityKey(pkValues);
	}

	/**
	 * This method is used to get the Row with the primary key of this Profile_Function.
	 * @return Row the Row with primary key columns.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("Profile_Function");
		row.set("PROFILE_ID", this.profileId);
		row.set("FUNCTION_ID", this.functionId);
		return row;
	}

	/**
	 * Used to get the primary key criteria for this Profile_Function.
	 * @return Criteria primary key criteria for this Profile_Function.
	 */
	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Predicate[] pkPredicates = new Predicate[2];
		Column PROFILE_IDColumn = new Column("Profile_Function", "PROFILE_ID");
		// Both key columns are compared with operator code 0, the same code that evaluate treats
		// as equal. The two conditions are then ANDed together.
		pkCriteria = new Criteria(PROFILE_IDColumn, this.profileId, 0);

		Column FUNCTION_IDColumn = new Column("Profile_Function", "FUNCTION_ID");
		pkCriteria = pkCriteria.and(new Criteria(FUNCTION_IDColumn, this.functionId, 0));

		return pkCriteria;
	}

	private static String[] pkColumns = { "PROFILE_ID", "FUNCTION_ID" };

	private Long profileId;

	private Long functionId;

	private Integer permissions;

	private Profiles profileIdBean;

	private Custom_Workflow functionIdBean;

	/**
	 * This method is used to get the primary key column details of this Profile_Function.
	 * @return {@code String[]} the array of primary key columns
	 */
	public static String[] getPKColumnDetails()
	{
		// Returns the shared static array itself. Writing into it changes what isPrimaryKey
		// accepts for every caller.
		return pkColumns;
	}

	/**
	 * Returns true only if every name given is a primary key column, so a single key column such
	 * as "PROFILE_ID" alone also returns true. With no names at all the loop does not run and the
	 * result is true.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			if (!ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * This method is used to get the column value for the given column.
	 * @return Object the column value for the given column.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("PROFILE_ID".equals(columnName))
		{
			return this.getProfileId();
		}
		if ("FUNCTION_ID".equals(columnName))
		{
			return this.getFunctionId();
		}
		if ("PERMISSIONS".equals(columnName))
		{
			return this.getPermissions();
		}
		// Unknown column names give null, the same result as a known column whose value is null.
		return null;
	}

	/**
	 * This method is used to set the profileId.
	 * @param profileId the Long value
	 */
	public void setProfileId(Long profileId)
	{
		this.profileId = profileId;
		this.hashCode = -1;
	}

	public Long getProfileId()
	{
		return profileId;
	}

	/**
	 * This method is used to set the functionId.
	 * @param functionId the Long value
	 */
	public void setFunctionId(Long functionId)
	{
		this.functionId = functionId;
		this.hashCode = -1;
	}

	public Long getFunctionId()
	{
		return functionId;
	}

	/**
	 * This method is used to set the permissions.
	 * @param permissions the Integer value
	 */
	public void setPermissions(Integer permissions)
	{
		this.permissions = permissions;
	}

	public Integer getPermissions()
	{
		return permissions;
	}

	/**
	 * This method is used to set the reference value for RelationProperty
	 * @param profileIdBean the Profiles
	 */
	public void setProfileIdBean(Profiles profileIdBean)
	{
		this.profileIdBean = profileIdBean;
	}

	public Profiles getProfileIdBean()
	{
		return profileIdBean;
	}

	/**
	 * This method is used to set the reference value for RelationProperty
	 * @param functionIdBean the Custom_Workflow
	 */
	public void setFunctionIdBean(Custom_Workflow functionIdBean)
	{
		this.functionIdBean = functionIdBean;
	}

	public Custom_Workflow getFunctionIdBean()
	{
		return functionIdBean;
	}

	/**
	 * This method is used to get the primary key predicate for this Profile_Function.
	 * @return Predicate the primary key predicate for this Profile_Function.
	 */
	public static Predicate getPKPredicate(Long profileId, Long functionId)
	{
		// Both id predicates must hold, so this matches a single row for the composite key.
		return PredicateUtils.allPredicate(new Predicate[] { Profile_Function.profileIdEqual(profileId), Profile_Function.functionIdEqual(functionId) });
	}

	/**
	 * This method is used to update the Profile_Function using the
	 * values present in the given row.
	 * @param row the Row from which the values have to be updated.
	 * @throws DataAccessException
	 * @throws IllegalArgumentException
	 */
	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException
	{
		// A null row is ignored and leaves the bean unchanged. A row from any other table is
		// rejected before any field is written, so a mismatch never leaves the bean half updated.
		if (row == null)
		{
			return;
		}
		if (!(row.getOriginalTableName().equals(this.getTableNameInDataBase())))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setProfileId((Long) row.get("PROFILE_ID"));
		this.setFunctionId((Long) row.get("FUNCTION_ID"));
		this.setPermissions((Integer) row.get("PERMISSIONS"));
	
	}

	/**
	 * This method is used to update the Profile_Function using the
	 * values present in the given EntityRow.
	 * @param row the EntityRow from which the values have to be updated.
	 * @throws SQLException
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		// A null row is ignored. A row from another table throws before any field changes.
		if (row != null)
		{
			if (!(row.getTableName().equals(this.getTableNameInDataBase())))
			{
				throw new IllegalArgumentException("Table names do not match");
			}
			// Index positions follow the column order PROFILE_ID, FUNCTION_ID, PERMISSIONS. When
			// some values are absent, only the present columns are set and the others keep their
			// current values.
			if (row.allColumnValuesPresent())
			{
				this.setProfileId((Long) row.get(0));
				this.setFunctionId((Long) row.get(1));
				this.setPermissions((Integer) row.get(2));
			}
			else
			{
				// A column whose value is not present is skipped rather than set to null.
				if (row.isColumnValuePresent(0))
				{
					this.setProfileId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1))
				{
					this.setFunctionId((Long) row.get(1));
				}
				if (row.isColumnValuePresent(2))
				{
					this.setPermissions((Integer) row.get(2));
				}
			
			}
		}
	
	}

	/**
	 * This method is used to update the relations of the object.
	 */
	@Override
	public void updateRelations()
	{
		// Needs parentDataSet to be set whenever an id is non-null. When the referenced column is
		// the other table's primary key, the row is looked up by entity key; otherwise a predicate
		// search is used. The relation bean and the relation index are updated only when a match
		// is found.
		Profiles profileFunctionFk1Entity = null;
		if (this.profileId != null)
		{
			if (Profiles.isPrimaryKey("PROFILE_ID"))
			{
				Profiles.ProfilesEntityKey key = new Profiles.ProfilesEntityKey(this.profileId);
				profileFunctionFk1Entity = (Profiles) this.parentDataSet.getEntity("Profiles", key);
			}
			else
			{
				BeanPredicate profileFunctionFk1Predicate = Profiles.profileIdEqual(this.profileId);
				profileFunctionFk1Entity = (Profiles) this.parentDataSet.getEntity(profileFunctionFk1Predicate);
			}
		}
		if (profileFunctionFk1Entity != null)
		{
			this.setProfileIdBean(profileFunctionFk1Entity);
			this.parentDataSet.updateRelationIndex(profileFunctionFk1Entity, this, "PROFILE_ID");
		}
		// Same lookup rule as for PROFILE_ID, applied to Custom_Workflow through FUNCTION_ID.
		Custom_Workflow profileFunctionFk2Entity = null;
		if (this.functionId != null)
		{
			if (Custom_Workflow.isPrimaryKey("FUNCTION_ID"))
			{
				Custom_Workflow.CustomWorkflowEntityKey key = new Custom_Workflow.CustomWorkflowEntityKey(this.functionId);
				profileFunctionFk2Entity = (Custom_Workflow) this.parentDataSet.getEntity("Custom_Workflow", key);
			}
			else
			{
				BeanPredicate profileFunctionFk2Predicate = Custom_Workflow.functionIdEqual(this.functionId);
				profileFunctionFk2Entity = (Custom_Workflow) this.parentDataSet.getEntity(profileFunctionFk2Predicate);
			}
		}
		if (profileFunctionFk2Entity != null)
		{
			this.setFunctionIdBean(profileFunctionFk2Entity);
			this.parentDataSet.updateRelationIndex(profileFunctionFk2Entity, this, "FUNCTION_ID");
		}
	
	}

	/**
	 * This method is used to evaluate this Profile_Function for the given value in the given column
	 * with the given operator.
	 * @param columnName the column name
	 * @param value the column value
	 * @param predicateConstant the predicate constant
	 * @return boolean true if the Profile_Function evaluates successfully for the given value
	 * by the given column name and predicate constant.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int predicateConstant)
	{

		/* first column starts */
		if ("PROFILE_ID".equals(columnName))
		{
			// Only the operator codes 0, 1 and 4 to 9 are handled, and any other code falls
			// through to return false. Range operators cast value to Long, and codes 8 and 9 cast
			// it to Collection, so a value of another type throws ClassCastException.
			switch(predicateConstant)
			{
				case 0 : 
					return BeanPredicateUtil.equal(this.getProfileId(), value);

				case 1 : 
					return BeanPredicateUtil.notEqual(this.getProfileId(), value);

				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getProfileId(), (java.lang.Long) value);

				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getProfileId(), (java.lang.Long) value);

				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getProfileId(), (java.lang.Long) value);

				case 7 : 
					return BeanPredicateUtil.lessThan(this.getProfileId(), (java.lang.Long) value);

				case 8 : 
					return BeanPredicateUtil.in(this.getProfileId(), (java.util.Collection) value);

				case 9 : 
					return BeanPredicateUtil.notIn(this.getProfileId(), (java.util.Collection) value);

			}
		}
		/* first column  ends */

		 /* second column starts */
		else if ("FUNCTION_ID".equals(columnName))
		{
			switch(predicateConstant)
			{
				case 0 : 
					return BeanPredicateUtil.equal(this.getFunctionId(), value);

				case 1 : 
					return BeanPredicateUtil.notEqual(this.getFunctionId(), value);

				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getFunctionId(), (java.lang.Long) value);

				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getFunctionId(), (java.lang.Long) value);

				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getFunctionId(), (java.lang.Long) value);

				case 7 : 
					return BeanPredicateUtil.lessThan(this.getFunctionId(), (java.lang.Long) value);

				case 8 : 
					return BeanPredicateUtil.in(this.getFunctionId(), (java.util.Collection) value);

				case 9 : 
					return BeanPredicateUtil.notIn(this.getFunctionId(), (java.util.Collection) value);

			}
		}
		/* second column  ends */

		 /* third column starts */
		else if ("PERMISSIONS".equals(columnName))
		{
			// For PERMISSIONS the range operators cast value to Integer, not Long.
			switch(predicateConstant)
			{
				case 0 : 
					return BeanPredicateUtil.equal(this.getPermissions(), value);

				case 1 : 
					return BeanPredicateUtil.notEqual(this.getPermissions(), value);

				case 4 : 
					return BeanPredicateUtil.greaterThanOrEqual(this.getPermissions(), (java.lang.Integer) value);

				case 5 : 
					return BeanPredicateUtil.greaterThan(this.getPermissions(), (java.lang.Integer) value);

				case 6 : 
					return BeanPredicateUtil.lessThanOrEqual(this.getPermissions(), (java.lang.Integer) value);

				case 7 : 
					return BeanPredicateUtil.lessThan(this.getPermissions(), (java.lang.Integer) value);

				case 8 : 
					return BeanPredicateUtil.in(this.getPermissions(), (java.util.Collection) value);

				case 9 : 
					return BeanPredicateUtil.notIn(this.getPermissions(), (java.util.Collection) value);

			}
		}
		/* third column  ends */
		return false;
	}

	/**
	 * This method is used to check whether this Profile_Function is equal to the given Profile_Function.
	 * @return boolean true if this Profile_Function is equal to the given Profile_Function.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof Profile_Function))
		{
			return false;
		}
		Profile_Function passedProfile_Function = (Profile_Function) obj;
		// Equality uses only the two primary key columns, with null equal to null; permissions is
		// ignored. This keeps equals consistent with hashCode, which also reads only these ids.
		boolean isPassedProfileIdNull = passedProfile_Function.getProfileId() == null;
		boolean isThisProfileIdNull = this.profileId == null;
		if (!isPassedProfileIdNull  && !isThisProfileIdNull)
		{
			if (!passedProfile_Function.getProfileId().equals(this.profileId))
			{
				return false;
			}
		}
		else if(isPassedProfileIdNull != isThisProfileIdNull) 
		{
			return false;
		}

		boolean isPassedFunctionIdNull = passedProfile_Function.getFunctionId() == null;
		boolean isThisFunctionIdNull = this.functionId == null;
		if (!isPassedFunctionIdNull  && !isThisFunctionIdNull)
		{
			if (!passedProfile_Function.getFunctionId().equals(this.functionId))
			{
				return false;
			}
		}
		else if(isPassedFunctionIdNull != isThisFunctionIdNull) 
		{
			return false;
		}

		return true;
	}

	/**
	 * This method is used to get the hashcode for this Profile_Function.
	 * @return int the hashcode for this Profile_Function.
	 */
	@Override
	public int hashCode()
	{
		// The value -1 means the hash has not been computed yet, and the sum starts from that -1.
		// For example, profileId 5 and functionId 7 give -1 + 5 + 7 = 11. This matches
		// ProfileFunctionEntityKey, so a bean and its key hash alike. If the sum itself comes out
		// as -1, it is recomputed on every call.
		if (this.hashCode == -1)
		{
			if (this.profileId != null)
			{
				this.hashCode += profileId.hashCode();
			}
			if (this.functionId != null)
			{
				this.hashCode += functionId.hashCode();
			}
		
		}
		return hashCode;
	}

	/**
	 * This method returns the string representation of this Profile_Function.
	 * @return String the string representation of this Profile_Function.
	 */
	@Override
	public String toString()
	{
		// Produces, for example, "Profile_Function={PROFILE_ID=5,FUNCTION_ID=7,PERMISSIONS=null}".
		// Null fields print as null.
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("PROFILE_ID");
		sb.append(equal);
		sb.append(this.getProfileId());
		sb.append(comma);
		sb.append("FUNCTION_ID");
		sb.append(equal);
		sb.append(this.getFunctionId());
		sb.append(comma);
		sb.append("PERMISSIONS");
		sb.append(equal);
		sb.append(this.getPermissions());
		sb.append("}");
		return sb.toString();
	}

	@Override
	public void writeExternal(ObjectOutput objectOutput) throws IOException
	{
		// Each field is written as a one-byte tag: 'p' when the field is null, or 's' followed by
		// the value. Fields go in the order profileId, functionId, permissions. readExternal must
		// read them in that same order and with the same widths: a long, a long, then an int.
		if (this.profileId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.profileId);
		}
		if (this.functionId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(this.functionId);
		}
		if (this.permissions == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeInt(this.permissions);
		}
	}

	@Override
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException
	{
		// Any tag other than 'p' is taken as a value that follows. A field whose tag is 'p' is
		// left as it is, so on a freshly built instance it stays null. The cached hash is not part
		// of the stream and stays at the -1 set by the no-argument constructor.
		if (objectInput.readByte() != 'p')
		{
			this.profileId = objectInput.readLong();
		}
		if (objectInput.readByte() != 'p')
		{
			this.functionId = objectInput.readLong();
		}
		if (objectInput.readByte() != 'p')
		{
			this.permissions = objectInput.readInt();
		}
	}

	public static BeanPredicate profileIdEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Function", "PROFILE_ID", profileId, 0);
	}

	public static BeanPredicate profileIdGreaterThanOrEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Function", "PROFILE_ID", profileId, 4);
	}

	public static BeanPredicate profileIdGreaterThan(Long profileId)
	{
		return new BeanPredicate("Profile_Function", "PROFILE_ID", profileId, 5);
	}

	public static BeanPredicate profileIdIn(List<Long> profileId)
	{
		return new BeanPredicate("Profile_Function", "PROFILE_ID", profileId, 8);
	}

	public static BeanPredicate profileIdLessThanOrEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Function", "PROFILE_ID", profileId, 6);
	}

	public static BeanPredicate profileIdLessThan(Long profileId)
	{
		return new BeanPredicate("Profile_Function", "PROFILE_ID", profileId, 7);
	}

	public static BeanPredicate profileIdNotEqual(Long profileId)
	{
		return new BeanPredicate("Profile_Function", "PROFILE_ID", profileId, 1);
	}

	public static BeanPredicate profileIdNotIn(List<Long> profileId)
	{
		return new BeanPredicate("Profile_Function", "PROFILE_ID", profileId, 9);
	}

	public static BeanPredicate functionIdEqual(Long functionId)
	{
		return new BeanPredicate("Profile_Function", "FUNCTION_ID", functionId, 0);
	}

	public static BeanPredicate functionIdGreaterThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Profile_Function", "FUNCTION_ID", functionId, 4);
	}

	public static BeanPredicate functionIdGreaterThan(Long functionId)
	{
		return new BeanPredicate("Profile_Function", "FUNCTION_ID", functionId, 5);
	}

	public static BeanPredicate functionIdIn(List<Long> functionId)
	{
		return new BeanPredicate("Profile_Function", "FUNCTION_ID", functionId, 8);
	}

	public static BeanPredicate functionIdLessThanOrEqual(Long functionId)
	{
		return new BeanPredicate("Profile_Function", "FUNCTION_ID", functionId, 6);
	}

	public static BeanPredicate functionIdLessThan(Long functionId)
	{
		return new BeanPredicate("Profile_Function", "FUNCTION_ID", functionId, 7);
	}

	public static BeanPredicate functionIdNotEqual(Long functionId)
	{
		return new BeanPredicate("Profile_Function", "FUNCTION_ID", functionId, 1);
	}

	public static BeanPredicate functionIdNotIn(List<Long> functionId)
	{
		return new BeanPredicate("Profile_Function", "FUNCTION_ID", functionId, 9);
	}

	public static BeanPredicate permissionsEqual(Integer permissions)
	{
		return new BeanPredicate("Profile_Function", "PERMISSIONS", permissions, 0);
	}

	public static BeanPredicate permissionsGreaterThanOrEqual(Integer permissions)
	{
		return new BeanPredicate("Profile_Function", "PERMISSIONS", permissions, 4);
	}

	public static BeanPredicate permissionsGreaterThan(Integer permissions)
	{
		return new BeanPredicate("Profile_Function", "PERMISSIONS", permissions, 5);
	}

	public static BeanPredicate permissionsIn(List<Integer> permissions)
	{
		return new BeanPredicate("Profile_Function", "PERMISSIONS", permissions, 8);
	}

	public static BeanPredicate permissionsLessThanOrEqual(Integer permissions)
	{
		return new BeanPredicate("Profile_Function", "PERMISSIONS", permissions, 6);
	}

	public static BeanPredicate permissionsLessThan(Integer permissions)
	{
		return new BeanPredicate("Profile_Function", "PERMISSIONS", permissions, 7);
	}

	public static BeanPredicate permissionsNotEqual(Integer permissions)
	{
		return new BeanPredicate("Profile_Function", "PERMISSIONS", permissions, 1);
	}

	public static BeanPredicate permissionsNotIn(List<Integer> permissions)
	{
		return new BeanPredicate("Profile_Function", "PERMISSIONS", permissions, 9);	}

	/**
	 * This method returns the join to join the table Profile_Function and Profiles 
	 * with join type as the given joinType.
	 * @param joinType the join type like Join.INNER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN etc.
	 * @return Join the join for the tables.
	 */
	public static Join getProfileIdJoin(int joinType)
	{
		// Profiles is the base table and Profile_Function the referencing table, joined on
		// PROFILE_ID in both.
		String[] baseColumns = { "PROFILE_ID" };
		String[] refColumns = { "PROFILE_ID" };
		return new Join("Profiles", "Profile_Function", baseColumns, refColumns, joinType);
	}

	/**
	 * This method returns the join to join the table Profiles and Profile_Function 
	 * with join type as the given joinType.
	 * @param joinType the join type like Join.INNER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN etc.
	 * @return Join the join for the tables.
	 */
	public static Join getReversedProfileIdJoin(int joinType)
	{
		// Same columns as getProfileIdJoin, but with the roles of the two tables swapped.
		String[] refColumns = { "PROFILE_ID" };
		String[] baseColumns = { "PROFILE_ID" };
		return new Join("Profile_Function", "Profiles", baseColumns, refColumns, joinType);
	}

	/**
	 * This method returns the join to join the table Profile_Function and Profiles 
	 * with the given baseTableAlias as the alias for the Profiles table
	 * and refTableAlias as the alias for the Profile_Function table 
	 * and the join type as the given joinType.
	 * @param joinType the join type like Join.INNER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN etc.
	 * @param baseTableAlias the base table alias
	 * @param refTableAlias the referencing table alias name
	 * @return Join the join for the tables.
	 */
	public static Join getProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "PROFILE_ID" };
		String[] refColumns = { "PROFILE_ID" };
		Table baseTable = null;
		// A null or empty alias gives the plain table name, with no alias.
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Profiles");
		}
		else
		{
			baseTable = new Table("Profiles", baseTableAlias);
		}
		Table refTable = null;
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("Profile_Function");
		}
		else
		{
			refTable = new Table("Profile_Function", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This method returns the join to join the table Profiles and Profile_Function 
	 * with the given baseTableAlias as the alias for the Profile_Function table
	 * and refTableAlias as the alias for the Profiles table 
	 * and the join type as the given joinType.
	 * @param joinType the join type like Join.INNER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN etc.
	 * @param baseTableAlias the base table alias
	 * @param refTableAlias the referencing table alias name
	 * @return Join the join for the tables.
	 */
	public static Join getReversedProfileIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "PROFILE_ID" };
		String[] baseColumns = { "PROFILE_ID" };
		Table refTable = null;
		// Here refTableAlias applies to Profiles and baseTableAlias to Profile_Function, the
		// reverse of getProfileIdJoin.
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("Profiles");
		}
		else
		{
			refTable = new Table("Profiles", refTableAlias);
		}
		Table baseTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Profile_Function");
		}
		else
		{
			baseTable = new Table("Profile_Function", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This method returns the join to join the table Profile_Function and Custom_Workflow 
	 * with join type as the given joinType.
	 * @param joinType the join type like Join.INNER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN etc.
	 * @return Join the join for the tables.
	 */
	public static Join getFunctionIdJoin(int joinType)
	{
		// Custom_Workflow is the base table and Profile_Function the referencing table, joined on
		// FUNCTION_ID in both.
		String[] baseColumns = { "FUNCTION_ID" };
		String[] refColumns = { "FUNCTION_ID" };
		return new Join("Custom_Workflow", "Profile_Function", baseColumns, refColumns, joinType);
	}

	/**
	 * This method returns the join to join the table Custom_Workflow and Profile_Function 
	 * with join type as the given joinType.
	 * @param joinType the join type like Join.INNER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN etc.
	 * @return Join the join for the tables.
	 */
	public static Join getReversedFunctionIdJoin(int joinType)
	{
		String[] refColumns = { "FUNCTION_ID" };
		String[] baseColumns = { "FUNCTION_ID" };
		return new Join("Profile_Function", "Custom_Workflow", baseColumns, refColumns, joinType);
	}

	/**
	 * This method returns the join to join the table Profile_Function and Custom_Workflow 
	 * with the given baseTableAlias as the alias for the Custom_Workflow table
	 * and refTableAlias as the alias for the Profile_Function table 
	 * and the join type as the given joinType.
	 * @param joinType the join type like Join.INNER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN etc.
	 * @param baseTableAlias the base table alias
	 * @param refTableAlias the referencing table alias name
	 * @return Join the join for the tables.
	 */
	public static Join getFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] baseColumns = { "FUNCTION_ID" };
		String[] refColumns = { "FUNCTION_ID" };
		Table baseTable = null;
		// A null or empty alias gives the plain table name, with no alias.
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Custom_Workflow");
		}
		else
		{
			baseTable = new Table("Custom_Workflow", baseTableAlias);
		}
		Table refTable = null;
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("Profile_Function");
		}
		else
		{
			refTable = new Table("Profile_Function", refTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * This method returns the join to join the table Custom_Workflow and Profile_Function 
	 * with the given baseTableAlias as the alias for the Profile_Function table
	 * and refTableAlias as the alias for the Custom_Workflow table 
	 * and the join type as the given joinType.
	 * @param joinType the join type like Join.INNER_JOIN, Join.LEFT_JOIN, Join.RIGHT_JOIN etc.
	 * @param baseTableAlias the base table alias
	 * @param refTableAlias the referencing table alias name
	 * @return Join the join for the tables.
	 */
	public static Join getReversedFunctionIdJoin(int joinType, String baseTableAlias, String refTableAlias)
	{
		String[] refColumns = { "FUNCTION_ID" };
		String[] baseColumns = { "FUNCTION_ID" };
		Table refTable = null;
		// Here refTableAlias applies to Custom_Workflow and baseTableAlias to Profile_Function.
		if((refTableAlias == null) || (refTableAlias.isEmpty()))
		{
			refTable = new Table("Custom_Workflow");
		}
		else
		{
			refTable = new Table("Custom_Workflow", refTableAlias);
		}
		Table baseTable = null;
		if((baseTableAlias == null) || (baseTableAlias.isEmpty()))
		{
			baseTable = new Table("Profile_Function");
		}
		else
		{
			baseTable = new Table("Profile_Function", baseTableAlias);
		}
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
}
