/*
 * Holds one PersonalityConfiguration table row as a bean of five columns, keyed by PERSONALITYID,
 * and links it to a DominantTableConfig through DOMINANTTABLEID. Values come in from a persistence
 * Row or a positional EntityRow through the update methods. They go out as a primary-key Row or
 * Criteria, as a lookup by column name, or as the compact stream that writeExternal writes.
 * updateRelations must run after the owning EntityDataSet is attached, because it looks up the
 * referenced DominantTableConfig in that set and records the link in the set's relation index. The
 * static factories build BeanPredicates and Joins whose operation codes and column names match
 * evaluate and the table metadata.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Join;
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

public class PersonalityConfiguration implements Entity,Externalizable
{
	static final long serialVersionUID = -1015327226L;
	/**
	 * Cached hash value, where -1 means not yet computed; every constructor sets it to -1, so a
	 * copy never inherits a value computed for another instance.
	 */
	private int hashCode = -1;
	/**
	 * The data set that owns this entity; writeExternal does not write it, so a deserialized
	 * instance has none until setParentDataSet is called.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * Copies the five column values from source into an entity owned by parentDataSet; the
	 * resolved dominanttableidBean is not copied, so updateRelations has to run again against the
	 * new set to restore that link.
	 */
	public PersonalityConfiguration(EntityDataSet parentDataSet, PersonalityConfiguration source)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.personalityid = source.getPersonalityid();
		this.personalityname = source.getPersonalityname();
		this.dominanttableid = source.getDominanttableid();
		this.modulename = source.getModulename();
		this.description = source.getDescription();
	}

	/**
	 * Lookup key for the primary key: two keys are equal exactly when their personalityid longs
	 * are equal, and both fields are final, so a key never changes after it is created.
	 */
	public static class PersonalityConfigurationEntityKey implements EntityKey
	{
		private final int hashCode;
		
		private final long personalityid;

		
		public PersonalityConfigurationEntityKey(long personalityid)
		{
			this.personalityid = personalityid;

			// Long.hashCode returns the id itself for ids from 0 up to Integer.MAX_VALUE, so a key
			// for id 42 hashes to 42.
			this.hashCode = Long.hashCode(personalityid);
		}

		@Override
		public boolean equals(Object object)
		{
			if (this == object)
			 {
				return true;
			 }
			// Compares exact classes, so an instance of a subclass with the same id is never equal
			// to this key.
			if (object == null || getClass() != object.getClass())
			{
				return false;
			}

			PersonalityConfigurationEntityKey passedEntityKey = (PersonalityConfigurationEntityKey) object;

			if (this.personalityid != passedEntityKey.personalityid)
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
			// Prints the id in brackets, so key 42 prints as [42].
			return "["+personalityid+"]";
		}
	}
	
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new PersonalityConfiguration(parentDataSet, this);
	}
	
	/**
	 * Both update methods reject rows whose table name differs from this value, so it must stay
	 * equal to the literal table name used in getRowWithPK, the predicates and the joins.
	 */
	@Override
	public String getTableNameInDataBase()
	{
		return "PersonalityConfiguration";
	}
	
	@Override
	public com.zoho.creator.entitymodel.EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}
	
	/**
	 * Must be called after readExternal or the no-argument constructor and before updateRelations,
	 * which reads the data set.
	 */
	@Override
	public void setParentDataSet(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
	}
	
	/**
	 * Unboxes personalityid into the long key, so calling this while the id is null throws
	 * NullPointerException.
	 */
	@Override
	public com.zoho.creator.entitymodel.Entity.EntityKey getPrimaryKey()
	{
		return new PersonalityConfigurationEntityKey(this.personalityid);
	}
	
	/**
	 * Builds a Row that holds only the primary-key column, which is enough to identify the record
	 * without its other values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("PersonalityConfiguration");

		row.set("PERSONALITYID",this.personalityid);

		return row;
	}
	
	@Override
	public com.adventnet.ds.query.Criteria getPrimaryKeyCriteria()
	{
		com.adventnet.ds.query.Criteria pkCriteria = null;
		com.adventnet.ds.query.Column PERSONALITYIDColumn = new com.adventnet.ds.query.Column("PersonalityConfiguration","PERSONALITYID");
		// Compares PERSONALITYID using code 0, the same code this class's own predicates use for
		// equality.
		pkCriteria = new com.adventnet.ds.query.Criteria(PERSONALITYIDColumn, this.personalityid, 0);

		return pkCriteria;
	}
	
	/**
	 * Names of the primary-key columns; getPKColumnDetails returns this array itself, so any
	 * change a caller makes to it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"PERSONALITYID"};

	/**
	 * Column values in table order; the positional indexes in update(EntityRow), toString and the
	 * external stream all use this same order.
	 */
	private Long personalityid;
	private String personalityname;
	private Long dominanttableid;
	private String modulename;
	private String description;

	// For ForeignKeys
	private DominantTableConfig dominanttableidBean;

	
	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; it leaves parentDataSet null.
	 */
	public PersonalityConfiguration()
	{
		this.hashCode = -1;
	}
	
	public PersonalityConfiguration(com.zoho.creator.entitymodel.EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only when every given name is a primary-key column, matched case-sensitively:
	 * isPrimaryKey("PERSONALITYID") is true, adding "MODULENAME" makes it false, and with no
	 * arguments the loop never runs, so the result is true.
	 */
	public static boolean isPrimaryKey(String... columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps upper-case column names to their getters; any other name, including a lower-case
	 * spelling, returns null, which a caller cannot tell apart from a column whose value is null.
	 */
	@Override
	public Object get(String columnName)
	{
		if ("PERSONALITYID".equals(columnName))
		{
			return getPersonalityid();
		}
		else if ("PERSONALITYNAME".equals(columnName))
		{
			return getPersonalityname();
		}
		else if ("DOMINANTTABLEID".equals(columnName))
		{
			return getDominanttableid();
		}
		else if ("MODULENAME".equals(columnName))
		{
			return getModulename();
		}
		else if ("DESCRIPTION".equals(columnName))
		{
			return getDescription();
		}

		return null;
	}
	
	public void setPersonalityid(Long personalityid)
	{
		this.personalityid = personalityid;
	}
	
	public Long getPersonalityid()
	{
		return this.personalityid;
	}
	public void setPersonalityname(String personalityname)
	{
		this.personalityname = personalityname;
	}
	
	public String getPersonalityname()
	{
		return this.personalityname;
	}
	public void setDominanttableid(Long dominanttableid)
	{
		this.dominanttableid = dominanttableid;
	}
	
	public Long getDominanttableid()
	{
		return this.dominanttableid;
	}
	public void setModulename(String modulename)
	{
		this.modulename = modulename;
	}
	
	public String getModulename()
	{
		return this.modulename;
	}
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public String getDescription()
	{
		return this.description;
	}

	public void setDominanttableidBean(DominantTableConfig dominanttableidBean)
	{
		this.dominanttableidBean = dominanttableidBean;
	}

	public DominantTableConfig getDominanttableidBean()
	{
		return this.dominanttableidBean;
	}

	/**
	 * Combines one equality predicate per primary-key column with AND; there is a single key
	 * column here, so the result matches exactly the entities whose PERSONALITYID equals the
	 * argument.
	 */
	public static Predicate getPKPredicate(Long personalityid)
	{
		return PredicateUtils.allPredicate(new Predicate[]{personalityidEqual(personalityid)});
	}

	
	/**
	 * Copies all five columns from a persistence Row after checking that it comes from this table;
	 * a null row leaves the entity unchanged, and a value of another Java type fails its cast with
	 * ClassCastException.
	 */
	@Override
	public void update(Row row) throws com.adventnet.persistence.DataAccessException, IllegalArgumentException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setPersonalityid((Long)row.get("PERSONALITYID"));
		this.setPersonalityname((String)row.get("PERSONALITYNAME"));
		this.setDominanttableid((Long)row.get("DOMINANTTABLEID"));
		this.setModulename((String)row.get("MODULENAME"));
		this.setDescription((String)row.get("DESCRIPTION"));
	}
	
	/**
	 * Reads an EntityRow by position, where indexes 0 to 4 follow the field order PERSONALITYID,
	 * PERSONALITYNAME, DOMINANTTABLEID, MODULENAME, DESCRIPTION; reordering these indexes would
	 * load values into the wrong fields.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if (row == null)
		{
			return;
		}
		if (!row.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		if (row.allColumnValuesPresent())
		{
			this.setPersonalityid((Long)row.get(0));
			this.setPersonalityname((String)row.get(1));
			this.setDominanttableid((Long)row.get(2));
			this.setModulename((String)row.get(3));
			this.setDescription((String)row.get(4));
		}
		else
		{
			// For a partial row, only present columns are written, so an EntityRow holding just
			// index 3 changes the module name and keeps the other four values as they were.
			if (row.isColumnValuePresent(0))
			{
				this.setPersonalityid((Long)row.get(0));
			}
			if (row.isColumnValuePresent(1))
			{
				this.setPersonalityname((String)row.get(1));
			}
			if (row.isColumnValuePresent(2))
			{
				this.setDominanttableid((Long)row.get(2));
			}
			if (row.isColumnValuePresent(3))
			{
				this.setModulename((String)row.get(3));
			}
			if (row.isColumnValuePresent(4))
			{
				this.setDescription((String)row.get(4));
			}
		}
	}

	/**
	 * Resolves the DominantTableConfig this row points to and stores it in dominanttableidBean;
	 * with a null dominanttableid nothing is looked up, and when no match is found the previous
	 * bean stays in place.
	 */
	@Override
	public void updateRelations()
	{
		DominantTableConfig personalityconfigurationFkEntity = null;

		// A non-null id dereferences parentDataSet, so an entity without a data set fails here
		// with NullPointerException.
		if (this.dominanttableid != null)
		{
			// A direct key lookup is possible only when DOMINANTTABLEID alone is the primary key
			// of DominantTableConfig; otherwise the set is searched with an equality predicate on
			// that column.
			if (DominantTableConfig.isPrimaryKey("DOMINANTTABLEID"))
			{
				DominantTableConfig.DominantTableConfigEntityKey key = new DominantTableConfig.DominantTableConfigEntityKey(this.dominanttableid);
				personalityconfigurationFkEntity = (DominantTableConfig)this.parentDataSet.getEntity("DominantTableConfig", key);
			}
			else
			{
				BeanPredicate personalityconfigurationFkPredicate = DominantTableConfig.dominanttableidEqual(this.dominanttableid);

				personalityconfigurationFkEntity = (DominantTableConfig)this.parentDataSet.getEntity(personalityconfigurationFkPredicate);
			}
		}

		if (personalityconfigurationFkEntity != null)
		{
			this.setDominanttableidBean(personalityconfigurationFkEntity);
			// Records the link in the data set's relation index under the foreign-key column name,
			// next to the bean reference set just above.
			this.parentDataSet.updateRelationIndex(personalityconfigurationFkEntity, this, "DOMINANTTABLEID");
		}
	}
	
	/**
	 * Tests one column against value using numeric operation codes: 0 equal, 1 not equal, 4
	 * greater or equal, 5 greater, 6 less or equal, 7 less, 8 in and 9 not in; the three String
	 * columns also accept 10 starts with, 11 ends with, 12 contains and 13 not contains.
	 */
	@Override
	public boolean evaluate(String fieldName, Object value, int operation)
	{
		if ("PERSONALITYID".equals(fieldName))
		{
			switch(operation)
			{
				case 0 : 
					// Codes 0 and 1 pass value uncast, while 4 to 7 cast it to the column type and
					// 8 and 9 cast it to Collection, so a value of the wrong type throws
					// ClassCastException.
					return BeanPredicateUtil.equal(this.getPersonalityid(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getPersonalityid(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getPersonalityid(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getPersonalityid(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getPersonalityid(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getPersonalityid(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getPersonalityid(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getPersonalityid(), (Collection)value);
			}
		}
		else if ("PERSONALITYNAME".equals(fieldName))
		{
			switch(operation)
			{
				case 0 : 
					return BeanPredicateUtil.equal(this.getPersonalityname(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getPersonalityname(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getPersonalityname(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getPersonalityname(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getPersonalityname(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getPersonalityname(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getPersonalityname(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getPersonalityname(), (Collection)value);
				case 10 :
					// Text matching is delegated to BeanPredicateUtil; for example,
					// evaluate("PERSONALITYNAME", "Ad", 10) checks whether the name starts with
					// Ad.
					return BeanPredicateUtil.startsWith(this.getPersonalityname(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getPersonalityname(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getPersonalityname(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getPersonalityname(), (String)value);
			}
		}
		else if ("DOMINANTTABLEID".equals(fieldName))
		{
			switch(operation)
			{
				case 0 : 
					return BeanPredicateUtil.equal(this.getDominanttableid(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getDominanttableid(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getDominanttableid(), (Long)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getDominanttableid(), (Long)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getDominanttableid(), (Long)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getDominanttableid(), (Long)value);
				case 8 :
					return BeanPredicateUtil.in(this.getDominanttableid(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getDominanttableid(), (Collection)value);
			}
		}
		else if ("MODULENAME".equals(fieldName))
		{
			switch(operation)
			{
				case 0 : 
					return BeanPredicateUtil.equal(this.getModulename(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getModulename(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getModulename(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getModulename(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getModulename(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getModulename(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getModulename(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getModulename(), (Collection)value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getModulename(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getModulename(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getModulename(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getModulename(), (String)value);
			}
		}
		else if ("DESCRIPTION".equals(fieldName))
		{
			switch(operation)
			{
				case 0 : 
					return BeanPredicateUtil.equal(this.getDescription(), value);
				case 1 :
					return BeanPredicateUtil.notEqual(this.getDescription(), value);
				case 4 :
					return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(), (String)value);
				case 5 :
					return BeanPredicateUtil.greaterThan(this.getDescription(), (String)value);
				case 6 :
					return BeanPredicateUtil.lessThanOrEqual(this.getDescription(), (String)value);
				case 7 :
					return BeanPredicateUtil.lessThan(this.getDescription(), (String)value);
				case 8 :
					return BeanPredicateUtil.in(this.getDescription(), (Collection)value);
				case 9 :
					return BeanPredicateUtil.notIn(this.getDescription(), (Collection)value);
				case 10 :
					return BeanPredicateUtil.startsWith(this.getDescription(), (String)value);
				case 11 :
					return BeanPredicateUtil.endsWith(this.getDescription(), (String)value);
				case 12 :
					return BeanPredicateUtil.contains(this.getDescription(), (String)value);
				case 13 :
					return BeanPredicateUtil.notContains(this.getDescription(), (String)value);
			}
		}
		// An unknown column name, or a code with no case for that column such as 2, 3, or 10 on a
		// Long column, falls through to false instead of raising an error.
		return false;
	}
	
	/**
	 * Equality depends on PERSONALITYID alone: two entities with id 5 are equal whatever their
	 * other columns hold, two entities whose ids are both null are also equal, and exactly one
	 * null id makes them unequal.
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
		if (!(object instanceof PersonalityConfiguration))
		{
			return false;
		}
		PersonalityConfiguration passedPersonalityConfiguration = (PersonalityConfiguration)object;
		boolean isPassedPersonalityidNull = passedPersonalityConfiguration.getPersonalityid() == null;
		boolean isThisPersonalityidNull = this.personalityid == null;
		if(!isPassedPersonalityidNull && !isThisPersonalityidNull)
		{
			if (!passedPersonalityConfiguration.getPersonalityid().equals(this.personalityid))
			{
			return false;
			}
		}
		else if(isPassedPersonalityidNull != isThisPersonalityidNull)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Computes the hash once as -1 plus the id's hash and caches it, so id 10 gives 9; with a null
	 * id the hash stays -1, which matches equals treating all null ids as equal. Once cached, the
	 * value is kept, so the id has to be set before the entity goes into a hash-based collection.
	 */
	@Override
	public int hashCode()
	{
		if (this.hashCode == -1)
		{	
			if(this.personalityid != null)
			{
				this.hashCode += (this.personalityid.hashCode());
			}
		}
		return this.hashCode;
	}

	/**
	 * Prints the table name and then each column in table order, such as
	 * PersonalityConfiguration={PERSONALITYID=7,PERSONALITYNAME=null,...}, with null values
	 * printed as null.
	 */
	@Override
	public String toString()
	{
		final String equal = "=";
		final String comma = ",";
		
		StringBuilder sb = new StringBuilder();

		sb.append(this.getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("PERSONALITYID");
		sb.append(equal).append(this.getPersonalityid());
		sb.append(comma);
		sb.append("PERSONALITYNAME");
		sb.append(equal).append(this.getPersonalityname());
		sb.append(comma);
		sb.append("DOMINANTTABLEID");
		sb.append(equal).append(this.getDominanttableid());
		sb.append(comma);
		sb.append("MODULENAME");
		sb.append(equal).append(this.getModulename());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal).append(this.getDescription());
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Writes the five columns in table order, each as a marker byte: 'p' for null, or 's' followed
	 * by the value. Longs take eight bytes through writeLong, and Strings use writeUTF, which
	 * throws UTFDataFormatException when the encoded text exceeds 65535 bytes. An entity with id 7
	 * and every other column null takes 13 bytes: 1 plus 8 for the id, and one marker for each of
	 * the other four.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if (this.personalityid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.personalityid);
		}
		if (this.personalityname == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.personalityname);
		}
		if (this.dominanttableid == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.dominanttableid);
		}
		if (this.modulename == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.modulename);
		}
		if (this.description == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.description);
		}
	}

	/**
	 * Reads the markers in the order writeExternal wrote them, so both methods must change
	 * together; any byte other than 'p' counts as present, and a column marked 'p' keeps the value
	 * it already had, which is null on an instance from the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if (in.readByte() != 'p')
		{
			// The cast boxes the primitive long read from the stream into the Long field.
			this.personalityid = (java.lang.Long)in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.personalityname = (java.lang.String)in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.dominanttableid = (java.lang.Long)in.readLong();
		}
		if (in.readByte() != 'p')
		{
			this.modulename = (java.lang.String)in.readUTF();
		}
		if (in.readByte() != 'p')
		{
			this.description = (java.lang.String)in.readUTF();
		}
	}

	//Default implementation for criteria

	public static BeanPredicate personalityidEqual(Long personalityid)
	{
		// Each factory below fixes the table and column and passes the operation code that
		// evaluate switches on, here 0 for equality; the List variants pass codes 8 and 9 with the
		// list as the value, which matches the Collection cast in evaluate.
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYID", personalityid, 0);
	}

	public static BeanPredicate personalityidGreaterThanOrEqual(Long personalityid)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYID", personalityid, 4);
	}

	public static BeanPredicate personalityidGreaterThan(Long personalityid)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYID", personalityid, 5);
	}
	public static BeanPredicate personalityidIn(List<Long> personalityid)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYID", personalityid, 8);
	}

	public static BeanPredicate personalityidLessThanOrEqual(Long personalityid)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYID", personalityid, 6);
	}

	public static BeanPredicate personalityidLessThan(Long personalityid)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYID", personalityid, 7);
	}

	public static BeanPredicate personalityidNotEqual(Long personalityid)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYID", personalityid, 1);
	}

	public static BeanPredicate personalityidNotIn(List<Long> personalityid)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYID", personalityid, 9);
	}


	public static BeanPredicate personalitynameContains(String personalityname)
	{
		// The text factories with codes 10 to 13 exist only for String columns, matching the extra
		// cases evaluate has for those columns.
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYNAME", personalityname, 12);
	}

	public static BeanPredicate personalitynameEndsWith(String personalityname)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYNAME", personalityname, 11);
	}

	public static BeanPredicate personalitynameNotContains(String personalityname)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYNAME", personalityname, 13);
	}

	public static BeanPredicate personalitynameStartsWith(String personalityname)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYNAME", personalityname, 10);
	}


	public static BeanPredicate personalitynameEqual(String personalityname)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYNAME", personalityname, 0);
	}
	public static BeanPredicate personalitynameIn(List<String> personalityname)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYNAME", personalityname, 8);
	}

	public static BeanPredicate personalitynameNotEqual(String personalityname)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYNAME", personalityname, 1);
	}

	public static BeanPredicate personalitynameNotIn(List<String> personalityname)
	{
		return new BeanPredicate("PersonalityConfiguration","PERSONALITYNAME", personalityname, 9);
	}

	public static BeanPredicate dominanttableidEqual(Long dominanttableid)
	{
		// The factories for DOMINANTTABLEID, the foreign-key column, use the same code table as
		// those for PERSONALITYID and have no text variants.
		return new BeanPredicate("PersonalityConfiguration","DOMINANTTABLEID", dominanttableid, 0);
	}

	public static BeanPredicate dominanttableidGreaterThanOrEqual(Long dominanttableid)
	{
		return new BeanPredicate("PersonalityConfiguration","DOMINANTTABLEID", dominanttableid, 4);
	}

	public static BeanPredicate dominanttableidGreaterThan(Long dominanttableid)
	{
		return new BeanPredicate("PersonalityConfiguration","DOMINANTTABLEID", dominanttableid, 5);
	}
	public static BeanPredicate dominanttableidIn(List<Long> dominanttableid)
	{
		return new BeanPredicate("PersonalityConfiguration","DOMINANTTABLEID", dominanttableid, 8);
	}

	public static BeanPredicate dominanttableidLessThanOrEqual(Long dominanttableid)
	{
		return new BeanPredicate("PersonalityConfiguration","DOMINANTTABLEID", dominanttableid, 6);
	}

	public static BeanPredicate dominanttableidLessThan(Long dominanttableid)
	{
		return new BeanPredicate("PersonalityConfiguration","DOMINANTTABLEID", dominanttableid, 7);
	}

	public static BeanPredicate dominanttableidNotEqual(Long dominanttableid)
	{
		return new BeanPredicate("PersonalityConfiguration","DOMINANTTABLEID", dominanttableid, 1);
	}

	public static BeanPredicate dominanttableidNotIn(List<Long> dominanttableid)
	{
		return new BeanPredicate("PersonalityConfiguration","DOMINANTTABLEID", dominanttableid, 9);
	}


	public static BeanPredicate modulenameContains(String modulename)
	{
		return new BeanPredicate("PersonalityConfiguration","MODULENAME", modulename, 12);
	}

	public static BeanPredicate modulenameEndsWith(String modulename)
	{
		return new BeanPredicate("PersonalityConfiguration","MODULENAME", modulename, 11);
	}

	public static BeanPredicate modulenameNotContains(String modulename)
	{
		return new BeanPredicate("PersonalityConfiguration","MODULENAME", modulename, 13);
	}

	public static BeanPredicate modulenameStartsWith(String modulename)
	{
		return new BeanPredicate("PersonalityConfiguration","MODULENAME", modulename, 10);
	}


	public static BeanPredicate modulenameEqual(String modulename)
	{
		return new BeanPredicate("PersonalityConfiguration","MODULENAME", modulename, 0);
	}
	public static BeanPredicate modulenameIn(List<String> modulename)
	{
		return new BeanPredicate("PersonalityConfiguration","MODULENAME", modulename, 8);
	}

	public static BeanPredicate modulenameNotEqual(String modulename)
	{
		return new BeanPredicate("PersonalityConfiguration","MODULENAME", modulename, 1);
	}

	public static BeanPredicate modulenameNotIn(List<String> modulename)
	{
		return new BeanPredicate("PersonalityConfiguration","MODULENAME", modulename, 9);
	}

	public static BeanPredicate descriptionContains(String description)
	{
		return new BeanPredicate("PersonalityConfiguration","DESCRIPTION", description, 12);
	}

	public static BeanPredicate descriptionEndsWith(String description)
	{
		return new BeanPredicate("PersonalityConfiguration","DESCRIPTION", description, 11);
	}

	public static BeanPredicate descriptionNotContains(String description)
	{
		return new BeanPredicate("PersonalityConfiguration","DESCRIPTION", description, 13);
	}

	public static BeanPredicate descriptionStartsWith(String description)
	{
		return new BeanPredicate("PersonalityConfiguration","DESCRIPTION", description, 10);
	}


	public static BeanPredicate descriptionEqual(String description)
	{
		return new BeanPredicate("PersonalityConfiguration","DESCRIPTION", description, 0);
	}
	public static BeanPredicate descriptionIn(List<String> description)
	{
		return new BeanPredicate("PersonalityConfiguration","DESCRIPTION", description, 8);
	}

	public static BeanPredicate descriptionNotEqual(String description)
	{
		return new BeanPredicate("PersonalityConfiguration","DESCRIPTION", description, 1);
	}

	public static BeanPredicate descriptionNotIn(List<String> description)
	{
		return new BeanPredicate("PersonalityConfiguration","DESCRIPTION", description, 9);
	}


	/**
	 * Joins DominantTableConfig as the base table to PersonalityConfiguration as the referenced
	 * table, on DOMINANTTABLEID on both sides; jointype is passed to Join unchanged.
	 */
	public static Join getDominanttableidJoin(int jointype)
	{
		String baseColumns [] = new String []{"DOMINANTTABLEID"};
		String refColumns [] = new String []{"DOMINANTTABLEID"};
		Join join = new Join("DominantTableConfig", "PersonalityConfiguration", baseColumns, refColumns, jointype );
		return join;
	}

	/**
	 * Uses the same column pair with the roles swapped, so PersonalityConfiguration becomes the
	 * base table and DominantTableConfig the referenced one.
	 */
	public static Join getReversedDominanttableidJoin(int jointype)
	{
		String refColumns [] = new String []{"DOMINANTTABLEID"};
		String baseColumns [] = new String []{"DOMINANTTABLEID"};
		Join join = new Join("PersonalityConfiguration", "DominantTableConfig", baseColumns, refColumns, jointype );
		return join;
	}

	/**
	 * Aliased form of the forward join: a null or empty alias gives the table without an alias, so
	 * only one side can be aliased, for example basetablealias "d" with refTableAlias null.
	 */
	public static Join getDominanttableidJoin(int jointype,String basetablealias, String refTableAlias)
	{
		String baseColumns [] = new String []{"DOMINANTTABLEID"};
		String refColumns [] = new String []{"DOMINANTTABLEID"};
		com.adventnet.ds.query.Table baseTable = basetablealias != null && !basetablealias.isEmpty() ? new com.adventnet.ds.query.Table("DominantTableConfig",basetablealias) :new com.adventnet.ds.query.Table("DominantTableConfig");
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("PersonalityConfiguration",refTableAlias) :new com.adventnet.ds.query.Table("PersonalityConfiguration");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, jointype );
		return join;
	}

	/**
	 * Here the aliases follow the base and referenced roles, not the table names: basetablealias
	 * applies to PersonalityConfiguration and refTableAlias applies to DominantTableConfig.
	 */
	public static Join getReversedDominanttableidJoin(int jointype,String basetablealias, String refTableAlias)
	{
		String refColumns [] = new String []{"DOMINANTTABLEID"};
		String baseColumns [] = new String []{"DOMINANTTABLEID"};
		com.adventnet.ds.query.Table refTable = refTableAlias != null && !refTableAlias.isEmpty() ? new com.adventnet.ds.query.Table("DominantTableConfig",refTableAlias) :new com.adventnet.ds.query.Table("DominantTableConfig");
		com.adventnet.ds.query.Table baseTable = basetablealias != null && !basetablealias.isEmpty() ? new com.adventnet.ds.query.Table("PersonalityConfiguration",basetablealias) :new com.adventnet.ds.query.Table("PersonalityConfiguration");
		Join join = new Join(baseTable, refTable, baseColumns, refColumns, jointype );
		return join;
	}


	
}
