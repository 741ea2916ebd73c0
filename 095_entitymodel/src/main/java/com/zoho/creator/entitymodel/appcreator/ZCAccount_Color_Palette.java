/*
 * Maps one row of the ZCAccount_Color_Palette table (palette id, owning account id, name, type,
 * brand color) to an in-memory entity that lives inside an EntityDataSet. Values arrive from
 * persistence rows or positional EntityRows through the update methods. updateRelations then links
 * the entity to its ZC_Account in the same data set, so it only finds the account once both are
 * loaded there. Identity rests on the palette id alone: equals, hashCode, the nested key, the key
 * criteria and the key predicate use only that column. Static factories build BeanPredicate
 * filters and Join definitions, and the Externalizable methods stream the five columns with a null
 * marker per field.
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
 * Each instance holds the five column values, a cached hash, the owning data set and the resolved
 * account bean; only the column values take part in copying, equality and serialization.
 */
public class ZCAccount_Color_Palette implements Entity,Externalizable
{
	/**
	 * Under Externalizable this id is still checked when a stream is read back, while the field
	 * layout itself is fixed by writeExternal and readExternal.
	 */
	static final long serialVersionUID = 1922000176;
	/**
	 * Hash cache where -1 means not yet computed; hashCode adds the id's hash onto this starting
	 * value rather than onto zero.
	 */
	private int hashCode=-1;
	/**
	 * Data set the entity belongs to; updateRelations looks up the account through it, so it must
	 * be set before that call whenever an account id is present.
	 */
	private EntityDataSet parentDataSet;

	/**
	 * Externalizable needs this public no-argument constructor to build the object before
	 * readExternal fills it; the parent data set stays null until setParentDataSet is called.
	 */
	public ZCAccount_Color_Palette()
	{
		this.hashCode=-1;
	}
	
	public ZCAccount_Color_Palette(EntityDataSet parentDataSet) 
	{
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
	}

	/**
	 * Use the other {@link ZCAccount_Color_Palette} object to create a new {@link ZCAccount_Color_Palette}
	 * that belongs to the given EntityDataSet. Only the column values are copied.
	 * @param parentDataSet
	 * @param sourceZCAccount_Color_Palette
	 */
	public ZCAccount_Color_Palette(EntityDataSet parentDataSet, ZCAccount_Color_Palette sourceZCAccount_Color_Palette) 
	{
		// The cached hash and the resolved account bean are not carried over, so the copy computes
		// its own hash and needs updateRelations in its new data set to get its bean back.
		this.parentDataSet = parentDataSet;
		this.hashCode=-1;
		this.colorPaletteId = sourceZCAccount_Color_Palette.getColorPaletteId() ;
		this.zcAccountId = sourceZCAccount_Color_Palette.getZcAccountId() ;
		this.colorPaletteName = sourceZCAccount_Color_Palette.getColorPaletteName() ;
		this.type = sourceZCAccount_Color_Palette.getType() ;
		this.brandColor = sourceZCAccount_Color_Palette.getBrandColor() ;
	}
	
	/**
	 * Value key for lookups in a data set, holding just the palette id; its hash is fixed at
	 * construction, so a key for id 42 hashes to Long.hashCode(42), which is 42.
	 */
	public static class ZCAccountColorPaletteEntityKey implements Entity.EntityKey
	{
		private final long colorPaletteId;
		
		private final int hashCode;
		public ZCAccountColorPaletteEntityKey(long colorPaletteId)
		{
			this.colorPaletteId = colorPaletteId;
			this.hashCode=Long.hashCode(colorPaletteId) ;
		}
		@Override
		public boolean equals(Object object) 
		{
			if(this==object)
			{
				return true;
			}
			// Uses an exact class check rather than instanceof, so keys of other entity types
			// never match even when they carry the same id.
			if(object==null || getClass() != object.getClass())
			{
				return false;
			}
			ZCAccountColorPaletteEntityKey passedEntityKey = ((ZCAccountColorPaletteEntityKey)object);
			if( this.colorPaletteId != passedEntityKey.colorPaletteId )
			{
				return false;
			}
			return true;
		}
		@Override
		public int hashCode() 
		{
			return hashCode;
		}
		@Override
		public String toString() 
		{
			// Prints the id in brackets, for example [42].
			return "["+colorPaletteId+"]";
		}
	}

	/**
	 * Delegates to the copying constructor, so the copy has the same column values, belongs to the
	 * given data set and starts without an account bean.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new ZCAccount_Color_Palette(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() 
	{
		return "ZCAccount_Color_Palette";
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
	
	/**
	 * The id is unboxed into the key's primitive long, so this needs a non-null palette id; a null
	 * id throws NullPointerException here.
	 */
	@Override
	public EntityKey getPrimaryKey()
	{
		return new ZCAccountColorPaletteEntityKey(this.colorPaletteId);
	}

	/**
	 * Row carrying only the key column, enough to identify this record to persistence without its
	 * other values.
	 */
	@Override
	public Row getRowWithPK()
	{
		Row row = new Row("ZCAccount_Color_Palette");
		row.set("COLOR_PALETTE_ID", this.colorPaletteId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() 
	{
		Criteria pkCriteria=null;
		Column COLOR_PALETTE_IDColumn = new Column("ZCAccount_Color_Palette","COLOR_PALETTE_ID");
		pkCriteria = new Criteria(COLOR_PALETTE_IDColumn,this.colorPaletteId,0);
		return pkCriteria;
	}

	/**
	 * Shared static array of key column names; getPKColumnDetails hands out this same array, so
	 * callers should not alter its contents.
	 */
	private static String[] pkColumns = {"COLOR_PALETTE_ID"};
	/**
	 * Column values use wrapper types so a SQL null can be held as null; update(Row) and a
	 * complete EntityRow overwrite them, nulls included.
	 */
	private Long colorPaletteId;
	private Long zcAccountId;
	private String colorPaletteName;
	private Integer type;
	private String brandColor;

	/**
	 * Account entity resolved by updateRelations from zcAccountId; it stays null until that lookup
	 * finds a match and is neither copied nor serialized.
	 */
	private ZC_Account zcAccountIdBean;

	public static String[] getPKColumnDetails() 
	{
		return pkColumns;
	}

	/**
	 * True only if every given name is a key column: isPrimaryKey("COLOR_PALETTE_ID") is true,
	 * isPrimaryKey("COLOR_PALETTE_ID","TYPE") is false because TYPE fails the contains test, and a
	 * call with no names returns true since the loop never runs.
	 */
	public static boolean isPrimaryKey(String... pkey)
	{
		for(int i=0;i<pkey.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns, pkey[i]))
			{
				return false;
			}
		}
		return true;
	}
	
	
	/**
	 * Looks up a value by database column name, matched case-sensitively; an unknown name yields
	 * null, which callers cannot tell apart from a stored null.
	 */
	@Override
	public Object get(String columnName)
	{
		if("COLOR_PALETTE_ID".equals(columnName))
		{
			return this.getColorPaletteId();
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			return this.getZcAccountId();
		}
		else if("COLOR_PALETTE_NAME".equals(columnName))
		{
			return this.getColorPaletteName();
		}
		else if("TYPE".equals(columnName))
		{
			return this.getType();
		}
		else if("BRAND_COLOR".equals(columnName))
		{
			return this.getBrandColor();
		}
		return null;
	}

	
	public void setColorPaletteId(Long colorPaletteId)
	{
		this.colorPaletteId =  colorPaletteId;
	}

	public Long getColorPaletteId()
	{
		return this.colorPaletteId;
	}

	
	/**
	 * Plain assignment: changing the account id does not touch zcAccountIdBean or the data set's
	 * relation index until updateRelations runs again.
	 */
	public void setZcAccountId(Long zcAccountId)
	{
		this.zcAccountId =  zcAccountId;
	}

	public Long getZcAccountId()
	{
		return this.zcAccountId;
	}

	
	public void setColorPaletteName(String colorPaletteName)
	{
		this.colorPaletteName =  colorPaletteName;
	}

	public String getColorPaletteName()
	{
		return this.colorPaletteName;
	}

	
	public void setType(Integer type)
	{
		this.type =  type;
	}

	public Integer getType()
	{
		return this.type;
	}

	
	public void setBrandColor(String brandColor)
	{
		this.brandColor =  brandColor;
	}

	public String getBrandColor()
	{
		return this.brandColor;
	}


	
	
	public void setZcAccountIdBean(ZC_Account zcAccountIdBean)
	{
		this.zcAccountIdBean = zcAccountIdBean;
	}
	
	public ZC_Account getZcAccountIdBean()
	{
		return this.zcAccountIdBean;
	}
	

	/**
	 * Wraps the single id predicate in an all-of combination, so it matches exactly when
	 * colorPaletteIdEqual does.
	 */
	public static Predicate getPKPredicate(Long colorPaletteId)
	{
		return PredicateUtils.allPredicate(new Predicate[]{colorPaletteIdEqual(colorPaletteId)});
	}
	
	/**
	 * A null row is ignored, and a row from another table is rejected before any field changes.
	 * Every column is then overwritten, so a column that is null in the row becomes null here, and
	 * a value of the wrong Java type fails with ClassCastException at its cast.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException
	{
		if( row == null)
		{
			return;
		}
		if( !(row.getOriginalTableName().equals(getTableNameInDataBase())) )
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setColorPaletteId((Long)row.get("COLOR_PALETTE_ID"));
		this.setZcAccountId((Long)row.get("ZC_ACCOUNT_ID"));
		this.setColorPaletteName((String)row.get("COLOR_PALETTE_NAME"));
		this.setType((Integer)row.get("TYPE"));
		this.setBrandColor((String)row.get("BRAND_COLOR"));
	}

	/**
	 * Reads columns by position in the order id, account id, name, type, brand color, so these
	 * indexes must match the column order of the table's EntityRow.
	 */
	@Override
	public void update(EntityRow row) throws SQLException
	{
		if(row == null)
		{
			return;
		} 
		if(!(row.getTableName().equals(getTableNameInDataBase())) )
		{
			throw new IllegalArgumentException("Table names do not match");
		}		
		// A complete row sets all five fields; otherwise only columns flagged present are copied,
		// so a partial row keeps the other fields, for example a row with only index 4 changes
		// just brandColor.
		if(row.allColumnValuesPresent())
		{			
			setColorPaletteId((Long) row.get(0));
			setZcAccountId((Long) row.get(1));
			setColorPaletteName((String) row.get(2));
			setType((Integer) row.get(3));
			setBrandColor((String) row.get(4));
		}
		else
		{
			if(row.isColumnValuePresent(0))
			{			
				setColorPaletteId((Long) row.get(0));
			}
			if(row.isColumnValuePresent(1))
			{			
				setZcAccountId((Long) row.get(1));
			}
			if(row.isColumnValuePresent(2))
			{			
				setColorPaletteName((String) row.get(2));
			}
			if(row.isColumnValuePresent(3))
			{			
				setType((Integer) row.get(3));
			}
			if(row.isColumnValuePresent(4))
			{			
				setBrandColor((String) row.get(4));
			}
		}
	}
	
	/**
	 * Resolves the account referenced by zcAccountId within the parent data set and records the
	 * link both on this entity and in the data set's relation index under ZC_ACCOUNT_ID; with no
	 * account id or no match, the bean field and the index are left unchanged.
	 */
	@Override
	public void updateRelations() 
	{		
		{
			//Update FK relations, if the fk value present in this object
			
			ZC_Account zcaccountColorPaletteFkEntity=null;
			{
				if(this.zcAccountId!=null)
				{		
					// When ZC_ACCOUNT_ID is ZC_Account's own key column, a direct key lookup is
					// used; otherwise the data set is searched with an equality predicate on that
					// column.
					if(ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID"))
					{
						ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
						zcaccountColorPaletteFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account",key);
					}
					else
					{
						BeanPredicate zcaccountColorPaletteFkPredicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
						zcaccountColorPaletteFkEntity = (ZC_Account)parentDataSet.getEntity(zcaccountColorPaletteFkPredicate);
					}
					//zcaccountColorPaletteFkEntity will be null if the entitydataset does not contain the related entity
				}
			}			
			//update relation only if found ( i.e. zcaccountColorPaletteFkEntity is not null)
			if(zcaccountColorPaletteFkEntity!=null)
			{
				this.setZcAccountIdBean(zcaccountColorPaletteFkEntity);
				// Registers this palette against its account under the foreign key column name,
				// alongside the direct bean reference set just above.
				parentDataSet.updateRelationIndex(zcaccountColorPaletteFkEntity,this,"ZC_ACCOUNT_ID");
			}
			
		}
	}

	/**
	 * Tests one column against a value by numeric operator code: 0 equal, 1 not equal, 4 at least,
	 * 5 greater, 6 at most, 7 less, 8 in, 9 not in, and for the two text columns also 10 starts
	 * with, 11 ends with, 12 contains, 13 not contains. The static predicate factories below pass
	 * the same codes.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) 
	{ 
		if("COLOR_PALETTE_ID".equals(columnName))
		{
			switch(operator)
			{
				// For codes 0 and 1 the value is passed uncast, while the ordering codes cast it
				// to the column's type and 8 and 9 cast it to Collection, so a value of another
				// type throws ClassCastException instead of returning false.
				case 0:
				{
					 return  BeanPredicateUtil.equal(this.getColorPaletteId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getColorPaletteId(), value);
				}		
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getColorPaletteId(), (Long)value);
				}
				case 5:
				{
					 return  BeanPredicateUtil.greaterThan(this.getColorPaletteId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getColorPaletteId(), (Long)value);
				}
				case 7:
				{
					 return  BeanPredicateUtil.lessThan(this.getColorPaletteId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getColorPaletteId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getColorPaletteId(), (Collection)value);
				}
			}
		}
		else if("ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					 return  BeanPredicateUtil.equal(this.getZcAccountId(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getZcAccountId(), value);
				}		
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long)value);
				}
				case 5:
				{
					 return  BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long)value);
				}
				case 7:
				{
					 return  BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getZcAccountId(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection)value);
				}
			}
		}
		else if("COLOR_PALETTE_NAME".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					 return  BeanPredicateUtil.equal(this.getColorPaletteName(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getColorPaletteName(), value);
				}		
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getColorPaletteName(), (String)value);
				}
				case 5:
				{
					 return  BeanPredicateUtil.greaterThan(this.getColorPaletteName(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getColorPaletteName(), (String)value);
				}
				case 7:
				{
					 return  BeanPredicateUtil.lessThan(this.getColorPaletteName(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getColorPaletteName(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getColorPaletteName(), (Collection)value);
				}
				// Text-only operators; the numeric columns have no cases for 10 to 13, so those
				// codes fall through to false there.
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getColorPaletteName(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getColorPaletteName(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getColorPaletteName(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getColorPaletteName(), (String)value);
				}
			}
		}
		else if("TYPE".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					 return  BeanPredicateUtil.equal(this.getType(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getType(), value);
				}		
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getType(), (Integer)value);
				}
				case 5:
				{
					 return  BeanPredicateUtil.greaterThan(this.getType(), (Integer)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getType(), (Integer)value);
				}
				case 7:
				{
					 return  BeanPredicateUtil.lessThan(this.getType(), (Integer)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getType(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getType(), (Collection)value);
				}
			}
		}
		else if("BRAND_COLOR".equals(columnName))
		{
			switch(operator)
			{
				case 0:
				{
					 return  BeanPredicateUtil.equal(this.getBrandColor(), value);
				}
				case 1:
				{
					return BeanPredicateUtil.notEqual(this.getBrandColor(), value);
				}		
				case 4:
				{
					return BeanPredicateUtil.greaterThanOrEqual(this.getBrandColor(), (String)value);
				}
				case 5:
				{
					 return  BeanPredicateUtil.greaterThan(this.getBrandColor(), (String)value);
				}
				case 6:
				{
					return BeanPredicateUtil.lessThanOrEqual(this.getBrandColor(), (String)value);
				}
				case 7:
				{
					 return  BeanPredicateUtil.lessThan(this.getBrandColor(), (String)value);
				}
				case 8:
				{
					return BeanPredicateUtil.in(this.getBrandColor(), (Collection)value);
				}
				case 9:
				{
					return BeanPredicateUtil.notIn(this.getBrandColor(), (Collection)value);
				}
				case 10:
				{
					return BeanPredicateUtil.startsWith(this.getBrandColor(), (String)value);
				}
				case 11:
				{
					return BeanPredicateUtil.endsWith(this.getBrandColor(), (String)value);
				}
				case 12:
				{
					return BeanPredicateUtil.contains(this.getBrandColor(), (String)value);
				}
				case 13:
				{
					return BeanPredicateUtil.notContains(this.getBrandColor(), (String)value);
				}
			}
		}
		// Reached for an unknown column name or an unhandled code such as 2 or 3, which therefore
		// evaluate to false.
		return false;
	}

    /**
     * Equality uses the palette id only; two entities whose ids are both null count as equal, one
     * null and one set id never match, and the other columns are ignored.
     */
    @Override
	public boolean equals(Object object)
	{

	    if (object == null)
	    {
		return false;
	    }
	    else if (this == object)
	    {
		return true;
	    }
	    else if(!(object instanceof ZCAccount_Color_Palette))
	    {
	    	return false;
	    }
	    ZCAccount_Color_Palette passedZCAccount_Color_Palette = ((ZCAccount_Color_Palette)object);
	    
	    boolean isPassedColorPaletteIdNull = passedZCAccount_Color_Palette.getColorPaletteId()==null;
	    boolean isThisColorPaletteIdNull = this.colorPaletteId==null;
    	if( isPassedColorPaletteIdNull || isThisColorPaletteIdNull )
	    {
	    	if( isPassedColorPaletteIdNull != isThisColorPaletteIdNull )
	    	{
	    		return false;
	    	}
	    }
	    else if( !passedZCAccount_Color_Palette.getColorPaletteId().equals(this.colorPaletteId))
	    {
	    	return false;
	    }

	    return true;
	}


    /**
     * Starts from -1 and adds the id's hash: id 5 gives -1 + 5 = 4, which is stored and returned
     * on later calls. With a null id nothing is added and -1 is returned; id 0 adds 0, so the
     * result stays -1 and the same sum is simply repeated on each call.
     */
    @Override
	public int hashCode() 
	{
    	if(this.hashCode==-1 && this.colorPaletteId!=null)
    	{
    		hashCode+=this.colorPaletteId.hashCode();
    	}
		return this.hashCode;
	}

	/**
	 * Builds a single-line dump such as
	 * ZCAccount_Color_Palette={COLOR_PALETTE_ID=5,ZC_ACCOUNT_ID=7,COLOR_PALETTE_NAME=null,TYPE=1,BRAND_COLOR=null},
	 * where unset fields print as null.
	 */
	@Override
    public String toString()
    {
    	String equal="=",comma=",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("COLOR_PALETTE_ID");
		sb.append(equal);
		sb.append(this.getColorPaletteId());
		sb.append(comma);
		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(this.getZcAccountId());
		sb.append(comma);
		sb.append("COLOR_PALETTE_NAME");
		sb.append(equal);
		sb.append(this.getColorPaletteName());
		sb.append(comma);
		sb.append("TYPE");
		sb.append(equal);
		sb.append(this.getType());
		sb.append(comma);
		sb.append("BRAND_COLOR");
		sb.append(equal);
		sb.append(this.getBrandColor());
		
		sb.append("}");
	    
		return sb.toString();
    }

	/**
	 * Writes the five columns in fixed order, each preceded by a marker byte: 'p' for a null field
	 * with nothing after it, 's' followed by the value. The data set, account bean and cached hash
	 * are not written. writeUTF limits each string to 65535 encoded bytes and throws
	 * UTFDataFormatException beyond that.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		if(this.colorPaletteId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.colorPaletteId);
		}
		if(this.zcAccountId == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeLong(this.zcAccountId);
		}
		if(this.colorPaletteName == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.colorPaletteName);
		}
		if(this.type == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeInt(this.type);
		}
		if(this.brandColor == null)
		{
			out.writeByte('p');
		}
		else
		{
			out.writeByte('s');
			out.writeUTF(this.brandColor);
		}
	}
	
	/**
	 * Must read in exactly the order writeExternal wrote; any marker other than 'p' means a value
	 * follows. A 'p' leaves the field as it was, which is null on an object made by the
	 * no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		if('p' != in.readByte())
		{
			this.colorPaletteId = in.readLong();
		}
		if('p' != in.readByte())
		{
			this.zcAccountId = in.readLong();
		}
		if('p' != in.readByte())
		{
			this.colorPaletteName = in.readUTF();
		}
		if('p' != in.readByte())
		{
			this.type = in.readInt();
		}
		if('p' != in.readByte())
		{
			this.brandColor = in.readUTF();
		}
	}

	/**
	 * Each factory passes table name, column name, value and one of the operator codes listed at
	 * evaluate; colorPaletteIdEqual(5L) carries code 0, and colorPaletteIdIn carries code 8 with a
	 * list.
	 */
	public static BeanPredicate colorPaletteIdEqual(Long colorPaletteId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,0);
	}
	public static BeanPredicate colorPaletteIdGreaterThanOrEqual(Long colorPaletteId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,4);
	}
	public static BeanPredicate colorPaletteIdGreaterThan(Long colorPaletteId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,5);
	}
	public static BeanPredicate colorPaletteIdIn(List<Long> colorPaletteId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,8);
	}
	public static BeanPredicate colorPaletteIdLessThanOrEqual(Long colorPaletteId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,6);
	}
	public static BeanPredicate colorPaletteIdLessThan(Long colorPaletteId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,7);
	}
	public static BeanPredicate colorPaletteIdNotEqual(Long colorPaletteId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,1);
	}
	public static BeanPredicate colorPaletteIdNotIn(List<Long> colorPaletteId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,9);
	}
	public static BeanPredicate zcAccountIdEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId,0);
	}
	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId,4);
	}
	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId,5);
	}
	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId,8);
	}
	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId,6);
	}
	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId,7);
	}
	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId,1);
	}
	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId,9);
	}
	/**
	 * Only the two text columns get the string operators 10 to 13; the numeric columns offer just
	 * the comparison and list operators.
	 */
	public static BeanPredicate colorPaletteNameContains(String colorPaletteName)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName,12);
	}
	public static BeanPredicate colorPaletteNameEndsWith(String colorPaletteName)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName,11);
	}
	public static BeanPredicate colorPaletteNameNotContains(String colorPaletteName)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName,13);
	}
	public static BeanPredicate colorPaletteNameStartsWith(String colorPaletteName)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName,10);
	}
	public static BeanPredicate colorPaletteNameEqual(String colorPaletteName)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName,0);
	}
	public static BeanPredicate colorPaletteNameIn(List<String> colorPaletteName)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName,8);
	}
	public static BeanPredicate colorPaletteNameNotEqual(String colorPaletteName)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName,1);
	}
	public static BeanPredicate colorPaletteNameNotIn(List<String> colorPaletteName)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName,9);
	}
	public static BeanPredicate typeEqual(Integer type)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","TYPE",type,0);
	}
	public static BeanPredicate typeGreaterThanOrEqual(Integer type)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","TYPE",type,4);
	}
	public static BeanPredicate typeGreaterThan(Integer type)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","TYPE",type,5);
	}
	public static BeanPredicate typeIn(List<Integer> type)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","TYPE",type,8);
	}
	public static BeanPredicate typeLessThanOrEqual(Integer type)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","TYPE",type,6);
	}
	public static BeanPredicate typeLessThan(Integer type)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","TYPE",type,7);
	}
	public static BeanPredicate typeNotEqual(Integer type)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","TYPE",type,1);
	}
	public static BeanPredicate typeNotIn(List<Integer> type)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","TYPE",type,9);
	}
	public static BeanPredicate brandColorContains(String brandColor)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor,12);
	}
	public static BeanPredicate brandColorEndsWith(String brandColor)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor,11);
	}
	public static BeanPredicate brandColorNotContains(String brandColor)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor,13);
	}
	public static BeanPredicate brandColorStartsWith(String brandColor)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor,10);
	}
	public static BeanPredicate brandColorEqual(String brandColor)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor,0);
	}
	public static BeanPredicate brandColorIn(List<String> brandColor)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor,8);
	}
	public static BeanPredicate brandColorNotEqual(String brandColor)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor,1);
	}
	public static BeanPredicate brandColorNotIn(List<String> brandColor)
	{
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor,9);
	}

	/**
	 * Join with ZC_Account as base table and this table as referenced table on ZC_ACCOUNT_ID in
	 * both, with the join type passed to Join unchanged.
	 */
	public static Join getZcAccountIdJoin(int joinType) 
	{
		String[] baseCols = {"ZC_ACCOUNT_ID"};
		String[] refCols = {"ZC_ACCOUNT_ID"};
		
		return new Join("ZC_Account", "ZCAccount_Color_Palette", baseCols, refCols, joinType);
	}
	
	/**
	 * Same link with the tables swapped so this table is the base; the column arrays are swapped
	 * too, which changes nothing here because both hold ZC_ACCOUNT_ID.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType) 
	{
		String[] baseCols = {"ZC_ACCOUNT_ID"};
		String[] refCols = {"ZC_ACCOUNT_ID"};
		
		return new Join("ZCAccount_Color_Palette", "ZC_Account", refCols, baseCols, joinType);
	}
 

/**
 * A null or empty alias builds the table under its plain name and any other value becomes its
 * alias, so the same table can appear more than once in one query under different names.
 */
public static Join getZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseCols = {"ZC_ACCOUNT_ID"};
		String[] refCols = {"ZC_ACCOUNT_ID"};
				
		Table baseTable;
 
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZC_Account");
		}
		else
		{
			baseTable = new Table("ZC_Account",baseTableAlias);
		}
		
		Table refTable;
 
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("ZCAccount_Color_Palette");
		}
		else
		{
			refTable = new Table("ZCAccount_Color_Palette",refTableAlias);
		}
		
		return new Join(baseTable,refTable, baseCols, refCols, joinType);
	}

/**
 * The alias arguments apply to this table as base and to ZC_Account as referenced table, in that
 * order, with the same null-or-empty rule as above.
 */
public static Join getReversedZcAccountIdJoin(int joinType,String baseTableAlias,String refTableAlias) 
	{
		String[] baseCols = {"ZC_ACCOUNT_ID"};
		String[] refCols = {"ZC_ACCOUNT_ID"};
		
		Table baseTable;
 
		if(baseTableAlias == null || baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZCAccount_Color_Palette");
		}
		else
		{
			baseTable = new Table("ZCAccount_Color_Palette",baseTableAlias);
		}
		
		Table refTable;
 
		if(refTableAlias == null || refTableAlias.isEmpty())
		{
			refTable = new Table("ZC_Account");
		}
		else
		{
			refTable = new Table("ZC_Account",refTableAlias);
		}
		
		return new Join(baseTable,refTable,refCols, baseCols, joinType);
	}
}
