/*
 * Holds one Handheld_Color_Palette row as an entity with a Long COLOR_PALETTE_ID key and two
 * string columns, filled from a persistence Row or an EntityRow through the update methods. The
 * owning EntityDataSet comes from a constructor or setParentDataSet and is needed by
 * updateRelations, which finds the ZCAccount_Color_Palette entity with the same id and records the
 * link in the data set. evaluate tests column values in memory with the same operator codes the
 * static predicate factories pass to BeanPredicate. Static helpers also build the key criteria and
 * the joins to ZCAccount_Color_Palette. Equality, hashing and the key object depend only on
 * COLOR_PALETTE_ID, and writeExternal and readExternal stream the three columns in one fixed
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

public  class Handheld_Color_Palette implements Entity,Externalizable
{
	static final long serialVersionUID = 1348873496L;
	/**
	 * Cached hash value, where -1 means it has not been computed yet.
	 */
	private int hashCode = -1;
	private EntityDataSet parentDataSet;

	/**
	 * Public no-argument constructor, which Externalizable needs to create the instance before
	 * readExternal fills it; parentDataSet stays null until setParentDataSet is called.
	 */
	public Handheld_Color_Palette()
	{
		hashCode = -1;
	}

	public Handheld_Color_Palette(EntityDataSet parentDataSet)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the three column values, sharing the same immutable Long and String objects.
	 * colorPaletteIdBean starts null, and the cached hash starts again at -1.
	 */
	public Handheld_Color_Palette(EntityDataSet parentDataSet, Handheld_Color_Palette HandheldColorPaletteObject)
	{
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		colorPaletteId = HandheldColorPaletteObject.getColorPaletteId();
		brandColor = HandheldColorPaletteObject.getBrandColor();
		darkModeColor = HandheldColorPaletteObject.getDarkModeColor();
	}

	/**
	 * Key for lookups in the data set, whose equality and hash use only the primitive id. Two keys
	 * built from the same id match; id 42 gives hash 42 and toString "[42]".
	 */
	public static class HandheldColorPaletteEntityKey implements Entity.EntityKey
	{
		private final long colorPaletteId;
		private final int hashCode;
		public HandheldColorPaletteEntityKey(long colorPaletteId)
		{
			this.colorPaletteId = colorPaletteId;
			hashCode = ((Long)colorPaletteId).hashCode();
		}

		@Override
		public boolean equals(Object object)
		{
			if(this == object)return true;
			if(object == null || getClass() != object.getClass())return false;

			HandheldColorPaletteEntityKey passedEntityKey = (HandheldColorPaletteEntityKey)object;
			if(colorPaletteId != passedEntityKey.colorPaletteId)return false;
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
			return "["+colorPaletteId+"]";
		}
	}

	/**
	 * The copy is bound to the given data set but has no relation bean until updateRelations runs
	 * on it.
	 */
	public Entity getCopy(EntityDataSet parentDataSet)
	{
		return new Handheld_Color_Palette(parentDataSet,this);
	}

	public String getTableNameInDataBase()
	{
		return "Handheld_Color_Palette";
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
	 * Unboxes colorPaletteId into the key's long, so calling this before the id is set throws
	 * NullPointerException.
	 */
	public Entity.EntityKey getPrimaryKey()
	{
		return new HandheldColorPaletteEntityKey(colorPaletteId);
	}

	/**
	 * The row carries only the key column, named as in pkColumns.
	 */
	public Row getRowWithPK()
	{
		Row row = new Row("Handheld_Color_Palette");
		row.set("COLOR_PALETTE_ID",colorPaletteId);//No I18N
		return row;
	}

	/**
	 * Builds a single condition that matches the current id on the unaliased table.
	 */
	public Criteria getPrimaryKeyCriteria()
	{
		Criteria pkCriteria = null;
		Column COLOR_PALETTE_IDColumn = new Column("Handheld_Color_Palette","COLOR_PALETTE_ID");//No I18N
		// 0 is the equality comparator
		pkCriteria = new Criteria(COLOR_PALETTE_IDColumn,(colorPaletteId),0);
		return pkCriteria;
	}

	/**
	 * The same array object is returned by getPKColumnDetails, so a caller that writes into it
	 * changes what isPrimaryKey accepts.
	 */
	private static String pkColumns[] = new String[1];
	static
	{
		pkColumns[0]="COLOR_PALETTE_ID";//No I18N
	}

	private Long colorPaletteId;
	private String brandColor;
	private String darkModeColor;

	/**
	 * Referenced ZCAccount_Color_Palette entity, set only by updateRelations or its setter. It is
	 * left out of get, equals, toString and serialization.
	 */
	private ZCAccount_Color_Palette colorPaletteIdBean;

	public static String[] getPKColumnDetails()
	{
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is in pkColumns. ("COLOR_PALETTE_ID") gives true,
	 * ("COLOR_PALETTE_ID","BRAND_COLOR") gives false, and an empty argument list gives true
	 * because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... columnName)
	{

		for(int i=0;i<columnName.length;i++)
		{
			if(!ArrayUtils.contains(pkColumns,columnName[i]))return false;
		}
		return true;
	}

	/**
	 * Matches database column names exactly and case-sensitively. Any other name, null included,
	 * returns null, the same result as an unset column.
	 */
	public Object get(String columnName)
	{
		if("COLOR_PALETTE_ID".equals(columnName))//No I18N
		{
			return getColorPaletteId();
		}
		if("BRAND_COLOR".equals(columnName))//No I18N
		{
			return getBrandColor();
		}
		if("DARK_MODE_COLOR".equals(columnName))//No I18N
		{
			return getDarkModeColor();
		}
		return null;
	}

	public void setColorPaletteId(Long colorPaletteId)
	{
		this.colorPaletteId=colorPaletteId;
	}


	public Long getColorPaletteId()
	{
		return colorPaletteId;
	}

	public void setBrandColor(String brandColor)
	{
		this.brandColor=brandColor;
	}


	public String getBrandColor()
	{
		return brandColor;
	}

	public void setDarkModeColor(String darkModeColor)
	{
		this.darkModeColor=darkModeColor;
	}


	public String getDarkModeColor()
	{
		return darkModeColor;
	}

	public void setColorPaletteIdBean(ZCAccount_Color_Palette colorPaletteIdBean)
	{
		this.colorPaletteIdBean=colorPaletteIdBean;
	}


	public ZCAccount_Color_Palette getColorPaletteIdBean()
	{
		return colorPaletteIdBean;
	}

	/**
	 * A one-element allPredicate matches exactly when colorPaletteIdEqual(colorPaletteId) does.
	 * The value comes from the argument, not from an instance.
	 */
	public static Predicate getPKPredicate(Long colorPaletteId)
	{
		return PredicateUtils.allPredicate( new Predicate[] { colorPaletteIdEqual(colorPaletteId) });
	}

	/**
	 * A null row leaves the entity unchanged. A row from another table throws
	 * IllegalArgumentException before any field is touched. A value of another Java type fails its
	 * cast with ClassCastException.
	 */
	public void update(Row row) throws DataAccessException , IllegalArgumentException
	{
		if(row == null)return;
		if(!row.getOriginalTableName().equals(getTableNameInDataBase()))throw new IllegalArgumentException("Tablenames do not match");//No I18N
		setColorPaletteId((Long)row.get("COLOR_PALETTE_ID"));//No I18N
		setBrandColor((String)row.get("BRAND_COLOR"));//No I18N
		setDarkModeColor((String)row.get("DARK_MODE_COLOR"));//No I18N
	}

	/**
	 * Positions 0, 1 and 2 stand for COLOR_PALETTE_ID, BRAND_COLOR and DARK_MODE_COLOR, the same
	 * order used by get and toString.
	 */
	public void update(EntityRow row)throws SQLException
	{
		if(row == null)return;
		if(!row.getTableName().equals(getTableNameInDataBase())){throw new IllegalArgumentException("Table names do not match");}
		// When every value is present, all three are set at once. Otherwise each column is
		// overwritten only when present and the rest keep their current values; a row with only
		// position 1 changes just brandColor.
		if(row.allColumnValuesPresent())
		{
			setColorPaletteId((Long)row.get(0));
			setBrandColor((String)row.get(1));
			setDarkModeColor((String)row.get(2));
			return;
		}
		if(row.isColumnValuePresent(0))
		{
			setColorPaletteId((Long)row.get(0));
		}
		if(row.isColumnValuePresent(1))
		{
			setBrandColor((String)row.get(1));
		}
		if(row.isColumnValuePresent(2))
		{
			setDarkModeColor((String)row.get(2));
		}
	}

	/**
	 * parentDataSet must be set whenever colorPaletteId is non-null, because both lookups go
	 * through it. A null id, or a lookup that finds nothing, leaves colorPaletteIdBean as it was
	 * and records no relation.
	 */
	public void updateRelations()
	{
		ZCAccount_Color_Palette handheldColorPaletteFkEntity = null;
		if(colorPaletteId != null)
		{
			// If COLOR_PALETTE_ID is the referenced table's key, a direct key lookup is used;
			// otherwise the data set is searched with an equality predicate on that column.
			if(ZCAccount_Color_Palette.isPrimaryKey("COLOR_PALETTE_ID"))
			{
				ZCAccount_Color_Palette.ZCAccountColorPaletteEntityKey handheldColorPaletteFkKey = new ZCAccount_Color_Palette.ZCAccountColorPaletteEntityKey((Long)colorPaletteId);
				handheldColorPaletteFkEntity = (ZCAccount_Color_Palette)parentDataSet.getEntity("ZCAccount_Color_Palette",handheldColorPaletteFkKey);
			}
			else
			{
				BeanPredicate handheldColorPaletteFkPredicate = (BeanPredicate)ZCAccount_Color_Palette.colorPaletteIdEqual((Long)colorPaletteId);
				handheldColorPaletteFkEntity = (ZCAccount_Color_Palette)parentDataSet.getEntity(handheldColorPaletteFkPredicate);
			}
		}
		if(handheldColorPaletteFkEntity != null)
		{
			setColorPaletteIdBean(handheldColorPaletteFkEntity);
			// Records this entity against the referenced one for column COLOR_PALETTE_ID, after
			// the bean has been set.
			parentDataSet.updateRelationIndex(handheldColorPaletteFkEntity,this,"COLOR_PALETTE_ID");
		}
	}

	// Operator codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	@SuppressWarnings("unchecked")
	public boolean evaluate(String colName, Object value, int operation)
	{
		// The id column supports codes 0 to 9 and the string columns support 0 to 13. An unknown
		// column, a code not listed such as 2 or 3, or a text code 10 to 13 on the id all fall
		// through to false.
		if("COLOR_PALETTE_ID".equals(colName))//No I18N
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getColorPaletteId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getColorPaletteId(),value);
				// Range and set codes cast value to Long or to a Collection, so a value of another
				// type throws ClassCastException instead of returning false.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getColorPaletteId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getColorPaletteId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getColorPaletteId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getColorPaletteId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getColorPaletteId(),(Collection<Long>)value);
				case 9:
					return BeanPredicateUtil.notIn(getColorPaletteId(),(Collection<Long>)value);
			}
		}
		else if("BRAND_COLOR".equals(colName))//No I18N
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getBrandColor(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getBrandColor(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getBrandColor(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getBrandColor(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getBrandColor(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getBrandColor(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getBrandColor(),(Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getBrandColor(),(Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getBrandColor(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getBrandColor(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getBrandColor(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getBrandColor(),(String)value);
			}
		}
		else if("DARK_MODE_COLOR".equals(colName))//No I18N
		{
			switch(operation)
			{
				case 0:
					return BeanPredicateUtil.equal(getDarkModeColor(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDarkModeColor(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDarkModeColor(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDarkModeColor(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDarkModeColor(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getDarkModeColor(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getDarkModeColor(),(Collection<String>)value);
				case 9:
					return BeanPredicateUtil.notIn(getDarkModeColor(),(Collection<String>)value);
				case 10:
					return BeanPredicateUtil.startsWith(getDarkModeColor(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getDarkModeColor(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getDarkModeColor(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getDarkModeColor(),(String)value);
			}
		}
		return false;
	}

	/**
	 * Two entities are equal when both ids are null or both are equal Longs. The color columns are
	 * ignored, so rows with the same id but different colors count as equal.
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

		if(!(object instanceof Handheld_Color_Palette))
		{
			return false;
		}

		Handheld_Color_Palette passedHandheld_Color_Palette = (Handheld_Color_Palette)object;

		boolean isPassedColorPaletteIdNull = passedHandheld_Color_Palette.getColorPaletteId() == null;
		boolean isThisColorPaletteIdNull = this.colorPaletteId == null;
		if( !isPassedColorPaletteIdNull && !isThisColorPaletteIdNull)
		{
			if(!(passedHandheld_Color_Palette.getColorPaletteId().equals(this.colorPaletteId)))return false;
		}
		else if(isPassedColorPaletteIdNull != isThisColorPaletteIdNull)
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed from the id and cached: id 5 gives -1 + 5 = 4. While the id is null the result
	 * stays -1. Once cached, the value does not change even if setColorPaletteId later changes the
	 * id.
	 */
	public int hashCode()
	{
		if(hashCode == -1 && this.colorPaletteId != null)
		{
			hashCode += (colorPaletteId.hashCode());
		}
		return hashCode;
	}

	/**
	 * For id 7 and no colors this gives
	 * Handheld_Color_Palette={COLOR_PALETTE_ID=7,BRAND_COLOR=null,DARK_MODE_COLOR=null}.
	 */
	public String toString()
	{
		String equal = "=";//No I18N
		String comma = ",";//No I18N
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("COLOR_PALETTE_ID");
		sb.append(equal);
		sb.append(getColorPaletteId());
		sb.append(comma);
		sb.append("BRAND_COLOR");
		sb.append(equal);
		sb.append(getBrandColor());
		sb.append(comma);
		sb.append("DARK_MODE_COLOR");
		sb.append(equal);
		sb.append(getDarkModeColor());
		sb.append("}");
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 112 for null, 115 when a value follows
	public void writeExternal(ObjectOutput out)throws IOException
	{
		// The stream carries no field names, so the order id, brand color, dark mode color must
		// stay the same as in readExternal.
		if(colorPaletteId == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeLong(colorPaletteId);
		}

		if(brandColor == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			// writeUTF writes a two-byte length prefix and throws UTFDataFormatException for a
			// string longer than 65535 encoded bytes.
			out.writeUTF(brandColor);
		}

		if(darkModeColor == null)
		{
			out.writeByte(112);
		}
		else
		{
			out.writeByte(115);
			out.writeUTF(darkModeColor);
		}

	}
	/**
	 * Reads the markers in the same order as writeExternal. Any marker other than 112 is taken as
	 * a following value. A 112 leaves the field untouched, so on a fresh instance it stays null.
	 * parentDataSet and the relation bean are not part of the stream.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException
	{
		if(in.readByte() == 112)
		{

		}
		else
		{
			colorPaletteId=in.readLong();
		}

		if(in.readByte() == 112)
		{

		}
		else
		{
			brandColor=in.readUTF();
		}

		if(in.readByte() == 112)
		{

		}
		else
		{
			darkModeColor=in.readUTF();
		}

	}
	/**
	 * Each factory passes the table name, the column name, the argument and an operator code from
	 * the table above evaluate; these are the codes evaluate handles for that column.
	 */
	public static BeanPredicate colorPaletteIdEqual(Long colorPaletteId)
	{
		return new BeanPredicate("Handheld_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,0);//No I18N
	}
	public static BeanPredicate colorPaletteIdGreaterThanOrEqual(Long colorPaletteId)
	{
		return new BeanPredicate("Handheld_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,4);//No I18N
	}
	public static BeanPredicate colorPaletteIdGreaterThan(Long colorPaletteId)
	{
		return new BeanPredicate("Handheld_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,5);//No I18N
	}
	/**
	 * The list itself is passed as the value, matching the Collection that evaluate casts to for
	 * codes 8 and 9.
	 */
	public static BeanPredicate colorPaletteIdIn(List<Long> colorPaletteId)
	{
		return new BeanPredicate("Handheld_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,8);//No I18N
	}
	public static BeanPredicate colorPaletteIdLessThanOrEqual(Long colorPaletteId)
	{
		return new BeanPredicate("Handheld_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,6);//No I18N
	}
	public static BeanPredicate colorPaletteIdLessThan(Long colorPaletteId)
	{
		return new BeanPredicate("Handheld_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,7);//No I18N
	}
	public static BeanPredicate colorPaletteIdNotEqual(Long colorPaletteId)
	{
		return new BeanPredicate("Handheld_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,1);//No I18N
	}
	public static BeanPredicate colorPaletteIdNotIn(List<Long> colorPaletteId)
	{
		return new BeanPredicate("Handheld_Color_Palette","COLOR_PALETTE_ID",colorPaletteId,9);//No I18N
	}

	/**
	 * BRAND_COLOR also has factories for the text codes 10 to 13, which the id column lacks.
	 */
	public static BeanPredicate brandColorContains(String brandColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","BRAND_COLOR",brandColor,12);//No I18N
	}
	public static BeanPredicate brandColorEndsWith(String brandColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","BRAND_COLOR",brandColor,11);//No I18N
	}
	public static BeanPredicate brandColorNotContains(String brandColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","BRAND_COLOR",brandColor,13);//No I18N
	}
	public static BeanPredicate brandColorStartsWith(String brandColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","BRAND_COLOR",brandColor,10);//No I18N
	}
	public static BeanPredicate brandColorEqual(String brandColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","BRAND_COLOR",brandColor,0);//No I18N
	}
	public static BeanPredicate brandColorIn(List<String> brandColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","BRAND_COLOR",brandColor,8);//No I18N
	}
	public static BeanPredicate brandColorNotEqual(String brandColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","BRAND_COLOR",brandColor,1);//No I18N
	}
	public static BeanPredicate brandColorNotIn(List<String> brandColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","BRAND_COLOR",brandColor,9);//No I18N
	}

	public static BeanPredicate darkModeColorContains(String darkModeColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","DARK_MODE_COLOR",darkModeColor,12);//No I18N
	}
	public static BeanPredicate darkModeColorEndsWith(String darkModeColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","DARK_MODE_COLOR",darkModeColor,11);//No I18N
	}
	public static BeanPredicate darkModeColorNotContains(String darkModeColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","DARK_MODE_COLOR",darkModeColor,13);//No I18N
	}
	public static BeanPredicate darkModeColorStartsWith(String darkModeColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","DARK_MODE_COLOR",darkModeColor,10);//No I18N
	}
	public static BeanPredicate darkModeColorEqual(String darkModeColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","DARK_MODE_COLOR",darkModeColor,0);//No I18N
	}
	public static BeanPredicate darkModeColorIn(List<String> darkModeColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","DARK_MODE_COLOR",darkModeColor,8);//No I18N
	}
	public static BeanPredicate darkModeColorNotEqual(String darkModeColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","DARK_MODE_COLOR",darkModeColor,1);//No I18N
	}
	public static BeanPredicate darkModeColorNotIn(List<String> darkModeColor)
	{
		return new BeanPredicate("Handheld_Color_Palette","DARK_MODE_COLOR",darkModeColor,9);//No I18N
	}


	/**
	 * Joins ZCAccount_Color_Palette, as the first table, to this table on COLOR_PALETTE_ID on both
	 * sides. joinType is passed through unchanged.
	 */
	public static Join getColorPaletteIdJoin(int joinType)
	{
		String SourceColumns[] = {"COLOR_PALETTE_ID"};//No I18N
		String TargetColumns[] = {"COLOR_PALETTE_ID"};//No I18N
		Join Join = new Join("ZCAccount_Color_Palette","Handheld_Color_Palette",SourceColumns,TargetColumns,joinType);//No I18N
		return Join;
	}

	/**
	 * Same column pair with this table first; because both column names are identical, swapping
	 * the arrays changes only the order.
	 */
	public static Join getReversedColorPaletteIdJoin(int joinType)
	{
		String SourceColumns[] = {"COLOR_PALETTE_ID"};//No I18N
		String TargetColumns[] = {"COLOR_PALETTE_ID"};//No I18N
		Join Join = new Join("Handheld_Color_Palette","ZCAccount_Color_Palette",TargetColumns,SourceColumns,joinType);//No I18N
		return Join;
	}

	/**
	 * A null or empty alias falls back to the plain table name. sourceTableAlias is applied to
	 * ZCAccount_Color_Palette and targetTableAlias to this table.
	 */
	public static Join getColorPaletteIdJoin(int joinType,String sourceTableAlias,String targetTableAlias)
	{
		String SourceColumns[] = {"COLOR_PALETTE_ID"};//No I18N
		String TargetColumns[] = {"COLOR_PALETTE_ID"};//No I18N
		Table SourceTable = (sourceTableAlias == null || sourceTableAlias.isEmpty())?new Table("ZCAccount_Color_Palette"):new Table("ZCAccount_Color_Palette",sourceTableAlias);//No I18N
		Table TargetTable = (targetTableAlias == null || targetTableAlias.isEmpty())?new Table("Handheld_Color_Palette"):new Table("Handheld_Color_Palette",targetTableAlias);//No I18N
		Join Join = new Join(SourceTable,TargetTable,SourceColumns,TargetColumns,joinType);
		return Join;
	}

	// In the reversed join the first alias belongs to this table, the second to the referenced one
	public static Join getReversedColorPaletteIdJoin(int joinType,String sourceTableAlias,String targetTableAlias)
	{
		String SourceColumns[] = {"COLOR_PALETTE_ID"};//No I18N
		String TargetColumns[] = {"COLOR_PALETTE_ID"};//No I18N
		// For example, (joinType, "h", "z") aliases Handheld_Color_Palette as h and
		// ZCAccount_Color_Palette as z, and h is placed first in the Join.
		Table SourceTable = (targetTableAlias == null || targetTableAlias.isEmpty())?new Table("ZCAccount_Color_Palette"):new Table("ZCAccount_Color_Palette",targetTableAlias);//No I18N
		Table TargetTable = (sourceTableAlias == null || sourceTableAlias.isEmpty())?new Table("Handheld_Color_Palette"):new Table("Handheld_Color_Palette",sourceTableAlias);//No I18N
		Join Join = new Join(TargetTable,SourceTable,TargetColumns,SourceColumns,joinType);
		return Join;
	}
}
