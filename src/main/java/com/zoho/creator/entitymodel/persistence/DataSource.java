/*
 * Maps one row of the DataSource table, with columns DSID, DSNAME, ADAPTERCLASS, DESCRIPTION and
 * ISACTIVE, onto a mutable bean. The bean can be filled from a persistence Row or a positional
 * EntityRow, tested in memory against field and comparator pairs, and serialized field by field.
 * Identity rests on DSID alone: equals, hashCode, the nested key class, the key row and the key
 * criteria all use only that column. The static factories at the end build BeanPredicate objects
 * using the same comparator codes that evaluate switches on. The bean keeps a reference to its
 * owning EntityDataSet, which is left out of equality and serialization.
 */
package com.zoho.creator.entitymodel.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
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

public class DataSource implements Entity,Externalizable
{
	static final long serialVersionUID=-666979901L;
	
	/**
	 * Cached hash, where -1 means not yet computed. It stays -1 while dsid is null, and setDsid
	 * does not reset it, so the cached value reflects dsid as it was at the first hashCode call.
	 */
	private int hashCode=-1;
	
	/**
	 * Owning data set, set by the constructors or setParentDataSet. It takes no part in equals,
	 * hashCode or the serialized form.
	 */
	private EntityDataSet parentDataSet;
	
	/**
	 * No-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; it leaves every column null and the parent unset.
	 */
	public DataSource()
	{
		this.hashCode=-1;
	}
	
	public DataSource(EntityDataSet parentDS)
	{
		this.parentDataSet=parentDS;
		this.hashCode=-1;
	}
	
	/**
	 * Copies the five column values from passed into a new bean bound to parentDS. The references
	 * are shared, which is harmless because Long, String and Boolean are immutable. passed must be
	 * non-null.
	 */
	public DataSource(EntityDataSet parentDS,DataSource passed)
	{
		this.parentDataSet=parentDS;
		this.hashCode=-1;
		this.dsid=passed.getDsid();
		this.dsname=passed.getDsname();
		this.adapterclass=passed.getAdapterclass();
		this.description=passed.getDescription();
		this.isactive=passed.getIsactive();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDS)
	{
		// The copy is made through the two-argument constructor, so the cached hash is not carried
		// over and is recomputed on demand.
		return new DataSource(parentDS,this);
	}
	
	@Override
	public String getTableNameInDataBase()
	{
		return ("DataSource");
	}

	@Override
	public EntityDataSet getParentDataSet()
	{
		return this.parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDS)
	{
		this.parentDataSet=parentDS;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// The key constructor takes a primitive long, so this unboxes dsid and throws
		// NullPointerException when dsid is null.
		DataSourceEntityKey key=new DataSourceEntityKey(this.dsid);
		return key;
	}
	
	@Override
	public Row getRowWithPK()
	{
		// Returns a Row holding only DSID, which is enough to identify the record; the other
		// columns are left unset.
		Row rowWithPK=new Row("DataSource");
		rowWithPK.set("DSID",this.dsid);
		return rowWithPK;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria=null;
		Column DSIDColumn=new Column("DataSource","DSID");
		// Comparator code 0 is the code that evaluate and dsidEqual use for equality, so this
		// criteria selects the record whose DSID equals this bean's dsid.
		pkCriteria=new Criteria(DSIDColumn,(Object)this.dsid,0);
		return pkCriteria;
	}

	/**
	 * Immutable key wrapping one DSID value. Two keys are equal only when both are exactly this
	 * class and hold the same dsid, and the hash is fixed at construction as Long.hashCode(dsid).
	 */
	public static class DataSourceEntityKey implements EntityKey
	{

		private final long dsid;

		private final int hashCode;
		
		public DataSourceEntityKey(long dsid) 
		{
			
			this.dsid = dsid;

			this.hashCode=Long.hashCode(dsid);
			
		}
		
		@Override
		public boolean equals(Object object)
		{
			if(this==object)
			{
				return true;
			}
			// Compares with getClass rather than instanceof, so a subclass key never equals a
			// DataSourceEntityKey, even with the same dsid.
			if(object==null || getClass()!=object.getClass())
			{
				return false;
			}
			DataSourceEntityKey passedEntityKey=(DataSourceEntityKey)object;
			
			if(this.dsid!=passedEntityKey.dsid)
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
		
		public String toString()
		{
			// Prints the id in brackets; for example, a key for 42 prints [42].
			return ("["+this.dsid+"]");
		}
	}

	/**
	 * Names of the primary-key columns; DSID is the only one.
	 */
	private static String[] pkColumns={"DSID"};
	
	/**
	 * Returns the shared static array itself, so a caller writing into it changes the answer for
	 * every later caller and for isPrimaryKey.
	 */
	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}
	
	/**
	 * Returns true when every given name is a primary-key column, matched case-sensitively with
	 * equals. For example, ("DSID") gives true, ("DSID","DSNAME") gives false at the second name,
	 * and an empty argument list gives true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String ...columns)
	{
		for(int i=0;i<columns.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columns[i]))
			{
				return false;
			}
		}
		return true;
	}

	private Long dsid;

	private String dsname;

	private String adapterclass;

	private String description;

	private Boolean isactive;

	@Override
	public Object get(String columnName) 
	{
		// Looks up a value by its database column name. An unknown name returns null, which cannot
		// be told apart from a column whose value is null.
		if("DSID".equals(columnName))
		{
			return this.getDsid();
		}
		else if("DSNAME".equals(columnName))
		{
			return this.getDsname();
		}
		else if("ADAPTERCLASS".equals(columnName))
		{
			return this.getAdapterclass();
		}
		else if("DESCRIPTION".equals(columnName))
		{
			return this.getDescription();
		}
		else if("ISACTIVE".equals(columnName))
		{
			return this.getIsactive();
		}
		return null;
	}

	public void setDsid(Long dsid)
	{
		this.dsid=dsid;
	}
	public Long getDsid()
	{
		return dsid;
	}

	public void setDsname(String dsname)
	{
		this.dsname=dsname;
	}
	public String getDsname()
	{
		return dsname;
	}

	public void setAdapterclass(String adapterclass)
	{
		this.adapterclass=adapterclass;
	}
	public String getAdapterclass()
	{
		return adapterclass;
	}

	public void setDescription(String description)
	{
		this.description=description;
	}
	public String getDescription()
	{
		return description;
	}

	public void setIsactive(Boolean isactive)
	{
		this.isactive=isactive;
	}
	public Boolean getIsactive()
	{
		return isactive;
	}

	public static Predicate getPKPredicate(Long dsid)
	{
		// Wraps the single DSID equality predicate in an all-of predicate, so the result matches
		// exactly when that one predicate does.
		return PredicateUtils.allPredicate(new Predicate[]{
				dsidEqual(dsid),
			});
	}

	/**
	 * Overwrites all five fields from a persistence Row, writing null wherever the row holds no
	 * value; a null row is ignored. The row's original table name must be DataSource, or
	 * IllegalArgumentException is thrown before any field changes. Each value is cast, so a column
	 * of another type throws ClassCastException partway through, leaving the earlier fields
	 * already set.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if(row==null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setDsid((Long)row.get("DSID"));
		this.setDsname((String)row.get("DSNAME"));
		this.setAdapterclass((String)row.get("ADAPTERCLASS"));
		this.setDescription((String)row.get("DESCRIPTION"));
		this.setIsactive((Boolean)row.get("ISACTIVE"));
	}

	/**
	 * Reads values by position, in the order DSID, DSNAME, ADAPTERCLASS, DESCRIPTION, ISACTIVE;
	 * the indexes here must match that column order.
	 */
	@Override
	public void update(EntityRow entityRow) throws SQLException
	{
		if(entityRow==null)
		{
			return;
		}
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present, all five are copied. Otherwise only the present columns
		// are copied and the rest keep their current values, so a partial row merges into the
		// bean; a row with only index 1 present changes dsname alone.
		if(entityRow.allColumnValuesPresent())
		{
			this.setDsid((Long)entityRow.get(0));
			this.setDsname((String)entityRow.get(1));
			this.setAdapterclass((String)entityRow.get(2));
			this.setDescription((String)entityRow.get(3));
			this.setIsactive((Boolean)entityRow.get(4));
		}
		else
		{
			if(entityRow.isColumnValuePresent(0))
			{
				this.setDsid((Long)entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1))
			{
				this.setDsname((String)entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2))
			{
				this.setAdapterclass((String)entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3))
			{
				this.setDescription((String)entityRow.get(3));
			}
			if(entityRow.isColumnValuePresent(4))
			{
				this.setIsactive((Boolean)entityRow.get(4));
			}
		}
	}

	@Override
	public void updateRelations() 
	{
		
	}

	/**
	 * Tests one field against value using a numeric comparator code: 0 equal, 1 not equal, 4 at
	 * least, 5 greater, 6 at most, 7 less, 8 in, 9 not in, and for the three text fields 10 starts
	 * with, 11 ends with, 12 contains, 13 not contains. Any other code for a field, or an unknown
	 * field name, falls through to false.
	 */
	@Override
	public boolean evaluate(String fieldName,Object value,int comparator)
	{

		if ("DSID".equals(fieldName))
		{
			switch(comparator)
			{

				case 0 :
				{
					return BeanPredicateUtil.equal(this.getDsid(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getDsid(),value);
				}
				case 4 :
				{
					// The ordering codes cast value to Long, so for DSID the value must be a Long,
					// and codes 8 and 9 need a Collection. A wrong type throws ClassCastException
					// instead of returning false.
					return BeanPredicateUtil.greaterThanOrEqual(this.getDsid(),(Long)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getDsid(),(Long)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDsid(),(Long)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getDsid(),(Long)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getDsid(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getDsid(),(Collection)value);
				}
				default :
				{
					break;
				}
			}
		}
		else if ("DSNAME".equals(fieldName))
		{
			switch(comparator)
			{

				case 0 :
				{
					return BeanPredicateUtil.equal(this.getDsname(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getDsname(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDsname(),(String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getDsname(),(String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDsname(),(String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getDsname(),(String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getDsname(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getDsname(),(Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getDsname(),(String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getDsname(),(String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getDsname(),(String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getDsname(),(String)value);
				}
				default :
				{
					break;
				}
			}
		}
		else if ("ADAPTERCLASS".equals(fieldName))
		{
			switch(comparator)
			{

				case 0 :
				{
					return BeanPredicateUtil.equal(this.getAdapterclass(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getAdapterclass(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getAdapterclass(),(String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getAdapterclass(),(String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getAdapterclass(),(String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getAdapterclass(),(String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getAdapterclass(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getAdapterclass(),(Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getAdapterclass(),(String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getAdapterclass(),(String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getAdapterclass(),(String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getAdapterclass(),(String)value);
				}
				default :
				{
					break;
				}
			}
		}
		else if ("DESCRIPTION".equals(fieldName))
		{
			switch(comparator)
			{

				case 0 :
				{
					return BeanPredicateUtil.equal(this.getDescription(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getDescription(),value);
				}
				case 4 :
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getDescription(),(String)value);
				}
				case 5 :
				{
					return BeanPredicateUtil.greaterThan(this.getDescription(),(String)value);
				}
				case 6 :
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getDescription(),(String)value);
				}
				case 7 :
				{
					return BeanPredicateUtil.lessThan(this.getDescription(),(String)value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getDescription(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getDescription(),(Collection)value);
				}
				case 10 :
				{
					return BeanPredicateUtil.startsWith(this.getDescription(),(String)value);
				}
				case 11 :
				{
					return BeanPredicateUtil.endsWith(this.getDescription(),(String)value);
				}
				case 12 :
				{
					return BeanPredicateUtil.contains(this.getDescription(),(String)value);
				}
				case 13 :
				{
					return BeanPredicateUtil.notContains(this.getDescription(),(String)value);
				}
				default :
				{
					break;
				}
			}
		}
		else if ("ISACTIVE".equals(fieldName))
		{
			// Only the equality and membership codes are handled for the Boolean column; ordering
			// and text codes fall through to false.
			switch(comparator)
			{

				case 0 :
				{
					return BeanPredicateUtil.equal(this.getIsactive(),value);
				}
				case 1 :
				{
					return BeanPredicateUtil.notEqual(this.getIsactive(),value);
				}
				case 8 :
				{
					return BeanPredicateUtil.in(this.getIsactive(),(Collection)value);
				}
				case 9 :
				{
					return BeanPredicateUtil.notIn(this.getIsactive(),(Collection)value);
				}
				default :
				{
					break;
				}
			}
		}

		return false;
	}

	/**
	 * Two beans are equal when their dsid values are equal or both null; the other columns are
	 * ignored, matching the DSID-only hash. Because this uses instanceof, a subclass instance can
	 * compare equal.
	 */
	@Override
	public boolean equals(Object passedObject)
	{
		if(passedObject==null)
		{
			return false;
		}
		if(this==passedObject)
		{
			return true;
		}
		if(!(passedObject instanceof DataSource))
		{
			return false;
		}
		DataSource passedDataSource=(DataSource)passedObject;
		boolean isPassedDsidNull=passedDataSource.getDsid()==null;
		boolean isThisDsidNull=this.dsid==null;
		if(isPassedDsidNull || isThisDsidNull)
		{
			if(isPassedDsidNull!=isThisDsidNull)
			{
				return false;
			}
		}
		else if(!passedDataSource.getDsid().equals(this.dsid))
		{
			return false;
		}
		return true;
	}

	@Override
	public int hashCode()
	{
		// The hash is -1 plus Long.hashCode(dsid), so dsid 5 caches 4. When dsid is null nothing
		// is cached and -1 is returned. A dsid whose hash is 0 also leaves the cache at -1, so it
		// is recomputed on every call with the same result.
		if(this.hashCode==-1)
		{
			if(this.dsid!=null)
			{
				this.hashCode=this.hashCode+this.dsid.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * Produces text such as
	 * DataSource={DSID=5,DSNAME=x,ADAPTERCLASS=null,DESCRIPTION=null,ISACTIVE=true}, showing null
	 * for unset columns.
	 */
	public String toString()
	{
		String equal="=";
		String comma=",";
		StringBuilder sb =new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("DSID");
		sb.append(equal);
		sb.append(this.getDsid());
		sb.append(comma);
		sb.append("DSNAME");
		sb.append(equal);
		sb.append(this.getDsname());
		sb.append(comma);
		sb.append("ADAPTERCLASS");
		sb.append(equal);
		sb.append(this.getAdapterclass());
		sb.append(comma);
		sb.append("DESCRIPTION");
		sb.append(equal);
		sb.append(this.getDescription());
		sb.append(comma);
		sb.append("ISACTIVE");
		sb.append(equal);
		sb.append(this.getIsactive());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each column in a fixed order as a marker byte, 'p' for null or 's' followed by the
	 * value, so nulls survive the round trip. readExternal reads in the same order, so adding or
	 * reordering a field here needs the same change there or existing streams become unreadable.
	 * Strings use writeUTF, which throws UTFDataFormatException above 65535 encoded bytes.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.dsid==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.dsid);
		}

		if(this.dsname==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.dsname);
		}

		if(this.adapterclass==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.adapterclass);
		}

		if(this.description==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.description);
		}

		if(this.isactive==null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeBoolean(this.isactive);
		}

	}

	/**
	 * Mirrors writeExternal: any marker other than 'p' means a value follows. A null field leaves
	 * the current value untouched, which is null on an instance from the no-argument constructor.
	 * parentDataSet is not restored and stays unset.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if(in.readByte()!='p')
		{
			this.dsid=in.readLong();
		}

		if(in.readByte()!='p')
		{
			this.dsname=in.readUTF();
		}

		if(in.readByte()!='p')
		{
			this.adapterclass=in.readUTF();
		}

		if(in.readByte()!='p')
		{
			this.description=in.readUTF();
		}

		if(in.readByte()!='p')
		{
			this.isactive=in.readBoolean();
		}

	}
 
	/**
	 * Each factory binds the table DataSource, one column, the given value and a comparator code
	 * that evaluate switches on; for example, dsidEqual(7L) carries value 7 with code 0, which
	 * evaluate treats as equality.
	 */
	public static BeanPredicate dsidEqual(Long dsid)
	{
		return new BeanPredicate("DataSource","DSID",dsid,0);
	}
	public static BeanPredicate dsidGreaterThanOrEqual(Long dsid)
	{
		return new BeanPredicate("DataSource","DSID",dsid,4);
	}
	public static BeanPredicate dsidGreaterThan(Long dsid)
	{
		return new BeanPredicate("DataSource","DSID",dsid,5);
	}
	/**
	 * The list-taking factories use codes 8 and 9, for which evaluate casts the value to a
	 * Collection.
	 */
	public static BeanPredicate dsidIn(List<Long> dsid)
	{
		return new BeanPredicate("DataSource","DSID",dsid,8);
	}
	public static BeanPredicate dsidLessThanOrEqual(Long dsid)
	{
		return new BeanPredicate("DataSource","DSID",dsid,6);
	}
	public static BeanPredicate dsidLessThan(Long dsid)
	{
		return new BeanPredicate("DataSource","DSID",dsid,7);
	}
	public static BeanPredicate dsidNotEqual(Long dsid)
	{
		return new BeanPredicate("DataSource","DSID",dsid,1);
	}
	public static BeanPredicate dsidNotIn(List<Long> dsid)
	{
		return new BeanPredicate("DataSource","DSID",dsid,9);
	}
	/**
	 * The DSNAME text factories use codes 10 to 13, alongside the shared equality and membership
	 * codes.
	 */
	public static BeanPredicate dsnameContains(String dsname)
	{
		return new BeanPredicate("DataSource","DSNAME",dsname,12);
	}
	public static BeanPredicate dsnameEndsWith(String dsname)
	{
		return new BeanPredicate("DataSource","DSNAME",dsname,11);
	}
	public static BeanPredicate dsnameNotContains(String dsname)
	{
		return new BeanPredicate("DataSource","DSNAME",dsname,13);
	}
	public static BeanPredicate dsnameStartsWith(String dsname)
	{
		return new BeanPredicate("DataSource","DSNAME",dsname,10);
	}
	public static BeanPredicate dsnameEqual(String dsname)
	{
		return new BeanPredicate("DataSource","DSNAME",dsname,0);
	}
	public static BeanPredicate dsnameIn(List<String> dsname)
	{
		return new BeanPredicate("DataSource","DSNAME",dsname,8);
	}
	public static BeanPredicate dsnameNotEqual(String dsname)
	{
		return new BeanPredicate("DataSource","DSNAME",dsname,1);
	}
	public static BeanPredicate dsnameNotIn(List<String> dsname)
	{
		return new BeanPredicate("DataSource","DSNAME",dsname,9);
	}
	public static BeanPredicate adapterclassContains(String adapterclass)
	{
		return new BeanPredicate("DataSource","ADAPTERCLASS",adapterclass,12);
	}
	public static BeanPredicate adapterclassEndsWith(String adapterclass)
	{
		return new BeanPredicate("DataSource","ADAPTERCLASS",adapterclass,11);
	}
	public static BeanPredicate adapterclassNotContains(String adapterclass)
	{
		return new BeanPredicate("DataSource","ADAPTERCLASS",adapterclass,13);
	}
	public static BeanPredicate adapterclassStartsWith(String adapterclass)
	{
		return new BeanPredicate("DataSource","ADAPTERCLASS",adapterclass,10);
	}
	public static BeanPredicate adapterclassEqual(String adapterclass)
	{
		return new BeanPredicate("DataSource","ADAPTERCLASS",adapterclass,0);
	}
	public static BeanPredicate adapterclassIn(List<String> adapterclass)
	{
		return new BeanPredicate("DataSource","ADAPTERCLASS",adapterclass,8);
	}
	public static BeanPredicate adapterclassNotEqual(String adapterclass)
	{
		return new BeanPredicate("DataSource","ADAPTERCLASS",adapterclass,1);
	}
	public static BeanPredicate adapterclassNotIn(List<String> adapterclass)
	{
		return new BeanPredicate("DataSource","ADAPTERCLASS",adapterclass,9);
	}
	public static BeanPredicate descriptionContains(String description)
	{
		return new BeanPredicate("DataSource","DESCRIPTION",description,12);
	}
	public static BeanPredicate descriptionEndsWith(String description)
	{
		return new BeanPredicate("DataSource","DESCRIPTION",description,11);
	}
	public static BeanPredicate descriptionNotContains(String description)
	{
		return new BeanPredicate("DataSource","DESCRIPTION",description,13);
	}
	public static BeanPredicate descriptionStartsWith(String description)
	{
		return new BeanPredicate("DataSource","DESCRIPTION",description,10);
	}
	public static BeanPredicate descriptionEqual(String description)
	{
		return new BeanPredicate("DataSource","DESCRIPTION",description,0);
	}
	public static BeanPredicate descriptionIn(List<String> description)
	{
		return new BeanPredicate("DataSource","DESCRIPTION",description,8);
	}
	public static BeanPredicate descriptionNotEqual(String description)
	{
		return new BeanPredicate("DataSource","DESCRIPTION",description,1);
	}
	public static BeanPredicate descriptionNotIn(List<String> description)
	{
		return new BeanPredicate("DataSource","DESCRIPTION",description,9);
	}
	/**
	 * The Boolean column has only equality and membership factories, matching the four codes
	 * evaluate accepts for ISACTIVE.
	 */
	public static BeanPredicate isactiveEqual(Boolean isactive)
	{
		return new BeanPredicate("DataSource","ISACTIVE",isactive,0);
	}
	public static BeanPredicate isactiveIn(List<Boolean> isactive)
	{
		return new BeanPredicate("DataSource","ISACTIVE",isactive,8);
	}
	public static BeanPredicate isactiveNotEqual(Boolean isactive)
	{
		return new BeanPredicate("DataSource","ISACTIVE",isactive,1);
	}
	public static BeanPredicate isactiveNotIn(List<Boolean> isactive)
	{
		return new BeanPredicate("DataSource","ISACTIVE",isactive,9);
	}
}
