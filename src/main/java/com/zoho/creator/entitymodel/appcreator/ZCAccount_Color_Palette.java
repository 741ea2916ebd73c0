/*
 * Maps one row of the ZCAccount_Color_Palette table to an object with six column fields, keyed by
 * COLOR_PALETTE_ID and linked to ZC_Account through ZC_ACCOUNT_ID. Values arrive through update,
 * from either a named Row or a positional EntityRow. updateRelations then resolves the account
 * reference through the owning EntityDataSet, so it must run after the foreign key is set and
 * parentDataSet is assigned. evaluate answers in-memory filter checks by column name and numeric
 * operation code, and the static BeanPredicate factories build predicates with those same codes.
 * Static Join helpers link the table to ZC_Account, and writeExternal/readExternal store the six
 * columns in a fixed order.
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
import org.apache.commons.lang3.ArrayUtils;

public class ZCAccount_Color_Palette implements Entity, Externalizable{//ZCAccount_Color_Palette.java

	static final long serialVersionUID = 1922000176L;

	/**
	 * Cached result of hashCode(); -1 means not yet computed, so every constructor resets it to
	 * -1.
	 */
	private int hashCode = -1;
	/**
	 * Data set this entity belongs to; updateRelations looks up the referenced ZC_Account here, so
	 * it must be set before that call.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Public no-arg constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; parentDataSet stays null until setParentDataSet is called.
	 */
	public ZCAccount_Color_Palette(){
		hashCode = -1;
	}

	public ZCAccount_Color_Palette(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the six column values into a new instance owned by the given data set; Long and
	 * String are immutable, so sharing them is harmless. The resolved zcAccountIdBean is not
	 * copied, so the copy needs updateRelations to relink it, and a null source throws
	 * NullPointerException.
	 */
	public ZCAccount_Color_Palette(EntityDataSet parentDataSet , ZCAccount_Color_Palette passedZCAccount_Color_Palette){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		setColorPaletteId(passedZCAccount_Color_Palette.getColorPaletteId());
		setZcAccountId(passedZCAccount_Color_Palette.getZcAccountId());
		setColorPaletteName(passedZCAccount_Color_Palette.getColorPaletteName());
		setBrandColor(passedZCAccount_Color_Palette.getBrandColor());
		setNavigationBackgroundColor(passedZCAccount_Color_Palette.getNavigationBackgroundColor());
		setDarkModeColor(passedZCAccount_Color_Palette.getDarkModeColor());

	}
	/**
	 * Value key built from the primary key alone, so two entity objects for the same
	 * COLOR_PALETTE_ID map to the same key in the data set's lookups.
	 */
	public static class ZCAccountColorPaletteEntityKey implements Entity.EntityKey{
		private final int hashCode;
		private final long colorPaletteId;

		/**
		 * Takes a primitive long, so passing a null Long unboxes and throws NullPointerException;
		 * the hash is computed once here because the id field is final.
		 */
		public ZCAccountColorPaletteEntityKey(long colorPaletteId )
		{

			this.colorPaletteId = colorPaletteId;

			hashCode = Long.hashCode(this.colorPaletteId);
		}

		public boolean equals(Object obj)
		{
			if (this == obj)
			{
				return true;
			}
			// getClass() rather than instanceof keeps equality symmetric, since a subclass key is
			// never equal to this one.
			if ( obj == null || getClass() != obj.getClass())
			{
				return false;
			}
			ZCAccountColorPaletteEntityKey passedEntityKey = (ZCAccountColorPaletteEntityKey)obj;
			if (colorPaletteId != passedEntityKey.colorPaletteId)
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
		 * Renders the id in brackets, for example id 42 gives "[42]".
		 */
		public String toString()
		{
			return "["+colorPaletteId +"]";
		}
	}

	/**
	 * Used when an entity is moved into another data set: the copy points at the new set while
	 * this instance keeps its own.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new ZCAccount_Color_Palette( parentDataSet,this);
	}

	public String getTableNameInDataBase(){
		return "ZCAccount_Color_Palette";
	}

	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}
	/**
	 * Builds a new key on every call from the current id; a null id unboxes into the long
	 * constructor and throws NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		return new ZCAccountColorPaletteEntityKey(this.colorPaletteId);
	}
	/**
	 * Returns a row with only the key column set, enough to identify the record but not to carry
	 * its other values.
	 */
	public Row getRowWithPK(){
		Row row =  new Row("ZCAccount_Color_Palette");
		row.set("COLOR_PALETTE_ID", this.colorPaletteId);
		return row;
	}

	/**
	 * Criteria on COLOR_PALETTE_ID using comparison code 0, the code evaluate in this class treats
	 * as equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column COLOR_PALETTE_IDColumn = new Column("ZCAccount_Color_Palette", "COLOR_PALETTE_ID");
		pkCriteria = new Criteria(COLOR_PALETTE_IDColumn, this.colorPaletteId, 0);
		return pkCriteria;
	}
	
	/**
	 * The primary key is this single column; isPrimaryKey and getPKColumnDetails both read this
	 * array.
	 */
	private static String[] pkColumns = { "COLOR_PALETTE_ID", } ;
	
	/**
	 * Returns the shared static array itself, so a caller that writes into it changes what
	 * isPrimaryKey checks for every instance.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a key column: ("COLOR_PALETTE_ID") gives true,
	 * ("COLOR_PALETTE_ID", "ZC_ACCOUNT_ID") gives false at the second name. With no arguments the
	 * loop never runs and the result is true; a null array throws NullPointerException.
	 */
	public static boolean isPrimaryKey(String... columnNames){
		for ( int i = 0; i < columnNames.length; i++ )
		{
			if ( !ArrayUtils.contains(pkColumns, columnNames[i]))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Column values mirror the table's columns; each may be null, and writeExternal records that
	 * with its marker byte.
	 */
	private Long colorPaletteId	 ;
	private Long zcAccountId	 ;
	private String colorPaletteName	 ;
	private String brandColor	 ;
	private String navigationBackgroundColor	 ;
	private String darkModeColor	 ;
	/**
	 * Resolved ZC_Account for zcAccountId, set only by updateRelations (or its setter) and not
	 * serialized, copied, compared or printed.
	 */
	private ZC_Account zcAccountIdBean;

	/**
	 * Looks up a value by database column name; an unknown name returns null, which a caller
	 * cannot tell apart from a column whose value is null.
	 */
	public Object get(String name){

		if( "COLOR_PALETTE_ID".equals(name))
		{
			return getColorPaletteId();
		}
		if( "ZC_ACCOUNT_ID".equals(name))
		{
			return getZcAccountId();
		}
		if( "COLOR_PALETTE_NAME".equals(name))
		{
			return getColorPaletteName();
		}
		if( "BRAND_COLOR".equals(name))
		{
			return getBrandColor();
		}
		if( "NAVIGATION_BACKGROUND_COLOR".equals(name))
		{
			return getNavigationBackgroundColor();
		}
		if( "DARK_MODE_COLOR".equals(name))
		{
			return getDarkModeColor();
		}
		return null;
	}




	public void setColorPaletteId(Long colorPaletteId){
		this.colorPaletteId = colorPaletteId;
	}





	public Long getColorPaletteId(){
		return colorPaletteId;
	}

	public void setZcAccountId(Long zcAccountId){
		this.zcAccountId = zcAccountId;
	}





	public Long getZcAccountId(){
		return zcAccountId;
	}

	public void setColorPaletteName(String colorPaletteName){
		this.colorPaletteName = colorPaletteName;
	}





	public String getColorPaletteName(){
		return colorPaletteName;
	}

	public void setBrandColor(String brandColor){
		this.brandColor = brandColor;
	}





	public String getBrandColor(){
		return brandColor;
	}

	public void setNavigationBackgroundColor(String navigationBackgroundColor){
		this.navigationBackgroundColor = navigationBackgroundColor;
	}





	public String getNavigationBackgroundColor(){
		return navigationBackgroundColor;
	}

	public void setDarkModeColor(String darkModeColor){
		this.darkModeColor = darkModeColor;
	}





	public String getDarkModeColor(){
		return darkModeColor;
	}

	/**
	 * Setting the bean directly does not touch zcAccountId or the data set's relation index;
	 * updateRelations keeps both in step.
	 */
	public void setZcAccountIdBean(ZC_Account zcAccountId){
		this.zcAccountIdBean = zcAccountId;
	}

	public ZC_Account getZcAccountIdBean(){
		return this.zcAccountIdBean;
	}

	/**
	 * Wraps the single key predicate in an all-of predicate, so the result matches only entities
	 * whose COLOR_PALETTE_ID equals the given value.
	 */
	public static Predicate getPKPredicate(Long colorPaletteId){
		return PredicateUtils.allPredicate(new Predicate[]{colorPaletteIdEqual(colorPaletteId)});
	}


	/**
	 * Overwrites all six fields from a named-column Row. A null row is ignored silently, a row
	 * from another table throws, and a column value of an unexpected type throws
	 * ClassCastException from the cast.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null)
		{
			return;
		}
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}

		setColorPaletteId((Long) row.get("COLOR_PALETTE_ID"));
		setZcAccountId((Long) row.get("ZC_ACCOUNT_ID"));
		setColorPaletteName((String) row.get("COLOR_PALETTE_NAME"));
		setBrandColor((String) row.get("BRAND_COLOR"));
		setNavigationBackgroundColor((String) row.get("NAVIGATION_BACKGROUND_COLOR"));
		setDarkModeColor((String) row.get("DARK_MODE_COLOR"));
	}

	/**
	 * Fills fields from a positional EntityRow whose indices 0 to 5 follow the column order
	 * COLOR_PALETTE_ID, ZC_ACCOUNT_ID, COLOR_PALETTE_NAME, BRAND_COLOR,
	 * NAVIGATION_BACKGROUND_COLOR, DARK_MODE_COLOR; changing that order here breaks every caller
	 * that builds such rows.
	 */
	public void update(EntityRow entityRow) throws SQLException{
		if(entityRow == null)
		{
			return;
		}
		if(!entityRow.getTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		// When every column is present all fields are replaced at once; otherwise only present
		// columns are written, so a partial row keeps the current values of the missing ones.
		if(entityRow.allColumnValuesPresent())
		{
			setColorPaletteId((Long) entityRow.get(0));
			setZcAccountId((Long) entityRow.get(1));
			setColorPaletteName((String) entityRow.get(2));
			setBrandColor((String) entityRow.get(3));
			setNavigationBackgroundColor((String) entityRow.get(4));
			setDarkModeColor((String) entityRow.get(5));
		}
		else
		{
			if(entityRow.isColumnValuePresent(0)){
				setColorPaletteId((Long) entityRow.get(0));
			}
			if(entityRow.isColumnValuePresent(1)){
				setZcAccountId((Long) entityRow.get(1));
			}
			if(entityRow.isColumnValuePresent(2)){
				setColorPaletteName((String) entityRow.get(2));
			}
			if(entityRow.isColumnValuePresent(3)){
				setBrandColor((String) entityRow.get(3));
			}
			if(entityRow.isColumnValuePresent(4)){
				setNavigationBackgroundColor((String) entityRow.get(4));
			}
			if(entityRow.isColumnValuePresent(5)){
				setDarkModeColor((String) entityRow.get(5));
			}
		}
	}

	/**
	 * Links this row to its ZC_Account; call it after update so zcAccountId holds the current
	 * foreign key. A non-null key with a null parentDataSet throws NullPointerException.
	 */
	public void updateRelations(){

		ZC_Account zcaccountColorPaletteFkEntity = null;
		if(this.zcAccountId != null)
		{
			// If ZC_ACCOUNT_ID is ZC_Account's whole key, a direct key lookup is used; otherwise
			// the data set is searched with an equality predicate on that column.
			if ( ZC_Account.isPrimaryKey("ZC_ACCOUNT_ID") ){
				ZC_Account.ZCAccountEntityKey key = new ZC_Account.ZCAccountEntityKey(this.zcAccountId);
				zcaccountColorPaletteFkEntity = (ZC_Account)parentDataSet.getEntity("ZC_Account", key);
		    }
			else {
				BeanPredicate zcaccountColorPaletteFkPredicate = ZC_Account.zcAccountIdEqual(this.zcAccountId);
				zcaccountColorPaletteFkEntity = (ZC_Account)parentDataSet.getEntity(zcaccountColorPaletteFkPredicate);
		    }
		}
		// When no account is found, the bean and the relation index are left unchanged, so an
		// earlier link stays in place.
		if ( zcaccountColorPaletteFkEntity != null){
			this.setZcAccountIdBean(zcaccountColorPaletteFkEntity);
			// Registers the link in the data set's index under the foreign key column name, next
			// to setting the bean on this side.
			parentDataSet.updateRelationIndex(zcaccountColorPaletteFkEntity,this,"ZC_ACCOUNT_ID");
		}

	}
	/**
	 * Evaluates one in-memory condition: code 0 is equal, 1 not equal, 4 to 7 are >=, >, <=, <, 8
	 * and 9 are in and not in, and 10 to 13 (string columns only) are starts-with, ends-with,
	 * contains and not-contains. An unknown column or unsupported code, such as 2 or 3, falls
	 * through to false.
	 */
	public boolean evaluate(String columnName, Object passedValue, int operation){

		if ( "COLOR_PALETTE_ID".equals(columnName))
		{
			switch(operation){
				case 0: return BeanPredicateUtil.equal(this.getColorPaletteId(), passedValue);
				case 1: return BeanPredicateUtil.notEqual(this.getColorPaletteId(), passedValue);
				// Range codes cast the value to Long, so passing a String or Integer throws
				// ClassCastException instead of returning false.
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getColorPaletteId(), (Long) passedValue);
				case 5: return BeanPredicateUtil.greaterThan(this.getColorPaletteId(), (Long) passedValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getColorPaletteId(), (Long) passedValue);
				case 7: return BeanPredicateUtil.lessThan(this.getColorPaletteId(), (Long) passedValue);
				// Codes 8 and 9 expect a Collection of candidate values, as built by
				// colorPaletteIdIn and colorPaletteIdNotIn.
				case 8: return BeanPredicateUtil.in(this.getColorPaletteId(), (Collection) passedValue);
				case 9: return BeanPredicateUtil.notIn(this.getColorPaletteId(), (Collection) passedValue);

			}
		}

		else if ( "ZC_ACCOUNT_ID".equals(columnName))
		{
			switch(operation){
				case 0: return BeanPredicateUtil.equal(this.getZcAccountId(), passedValue);
				case 1: return BeanPredicateUtil.notEqual(this.getZcAccountId(), passedValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getZcAccountId(), (Long) passedValue);
				case 5: return BeanPredicateUtil.greaterThan(this.getZcAccountId(), (Long) passedValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getZcAccountId(), (Long) passedValue);
				case 7: return BeanPredicateUtil.lessThan(this.getZcAccountId(), (Long) passedValue);
				case 8: return BeanPredicateUtil.in(this.getZcAccountId(), (Collection) passedValue);
				case 9: return BeanPredicateUtil.notIn(this.getZcAccountId(), (Collection) passedValue);

			}
		}

		else if ( "COLOR_PALETTE_NAME".equals(columnName))
		{
			switch(operation){
				case 0: return BeanPredicateUtil.equal(this.getColorPaletteName(), passedValue);
				case 1: return BeanPredicateUtil.notEqual(this.getColorPaletteName(), passedValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getColorPaletteName(), (String) passedValue);
				case 5: return BeanPredicateUtil.greaterThan(this.getColorPaletteName(), (String) passedValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getColorPaletteName(), (String) passedValue);
				case 7: return BeanPredicateUtil.lessThan(this.getColorPaletteName(), (String) passedValue);
				case 8: return BeanPredicateUtil.in(this.getColorPaletteName(), (Collection) passedValue);
				case 9: return BeanPredicateUtil.notIn(this.getColorPaletteName(), (Collection) passedValue);
				// String-matching codes exist only for text columns; sending code 10 to
				// COLOR_PALETTE_ID or ZC_ACCOUNT_ID returns false.
				case 10: return BeanPredicateUtil.startsWith(this.getColorPaletteName(), (String) passedValue);
				case 11: return BeanPredicateUtil.endsWith(this.getColorPaletteName(), (String) passedValue);
				case 12: return BeanPredicateUtil.contains(this.getColorPaletteName(), (String) passedValue);
				case 13: return BeanPredicateUtil.notContains(this.getColorPaletteName(), (String) passedValue);

			}
		}

		else if ( "BRAND_COLOR".equals(columnName))
		{
			switch(operation){
				case 0: return BeanPredicateUtil.equal(this.getBrandColor(), passedValue);
				case 1: return BeanPredicateUtil.notEqual(this.getBrandColor(), passedValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getBrandColor(), (String) passedValue);
				case 5: return BeanPredicateUtil.greaterThan(this.getBrandColor(), (String) passedValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getBrandColor(), (String) passedValue);
				case 7: return BeanPredicateUtil.lessThan(this.getBrandColor(), (String) passedValue);
				case 8: return BeanPredicateUtil.in(this.getBrandColor(), (Collection) passedValue);
				case 9: return BeanPredicateUtil.notIn(this.getBrandColor(), (Collection) passedValue);
				case 10: return BeanPredicateUtil.startsWith(this.getBrandColor(), (String) passedValue);
				case 11: return BeanPredicateUtil.endsWith(this.getBrandColor(), (String) passedValue);
				case 12: return BeanPredicateUtil.contains(this.getBrandColor(), (String) passedValue);
				case 13: return BeanPredicateUtil.notContains(this.getBrandColor(), (String) passedValue);

			}
		}

		else if ( "NAVIGATION_BACKGROUND_COLOR".equals(columnName))
		{
			switch(operation){
				case 0: return BeanPredicateUtil.equal(this.getNavigationBackgroundColor(), passedValue);
				case 1: return BeanPredicateUtil.notEqual(this.getNavigationBackgroundColor(), passedValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getNavigationBackgroundColor(), (String) passedValue);
				case 5: return BeanPredicateUtil.greaterThan(this.getNavigationBackgroundColor(), (String) passedValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getNavigationBackgroundColor(), (String) passedValue);
				case 7: return BeanPredicateUtil.lessThan(this.getNavigationBackgroundColor(), (String) passedValue);
				case 8: return BeanPredicateUtil.in(this.getNavigationBackgroundColor(), (Collection) passedValue);
				case 9: return BeanPredicateUtil.notIn(this.getNavigationBackgroundColor(), (Collection) passedValue);
				case 10: return BeanPredicateUtil.startsWith(this.getNavigationBackgroundColor(), (String) passedValue);
				case 11: return BeanPredicateUtil.endsWith(this.getNavigationBackgroundColor(), (String) passedValue);
				case 12: return BeanPredicateUtil.contains(this.getNavigationBackgroundColor(), (String) passedValue);
				case 13: return BeanPredicateUtil.notContains(this.getNavigationBackgroundColor(), (String) passedValue);

			}
		}

		else if ( "DARK_MODE_COLOR".equals(columnName))
		{
			switch(operation){
				case 0: return BeanPredicateUtil.equal(this.getDarkModeColor(), passedValue);
				case 1: return BeanPredicateUtil.notEqual(this.getDarkModeColor(), passedValue);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(this.getDarkModeColor(), (String) passedValue);
				case 5: return BeanPredicateUtil.greaterThan(this.getDarkModeColor(), (String) passedValue);
				case 6: return BeanPredicateUtil.lessThanOrEqual(this.getDarkModeColor(), (String) passedValue);
				case 7: return BeanPredicateUtil.lessThan(this.getDarkModeColor(), (String) passedValue);
				case 8: return BeanPredicateUtil.in(this.getDarkModeColor(), (Collection) passedValue);
				case 9: return BeanPredicateUtil.notIn(this.getDarkModeColor(), (Collection) passedValue);
				case 10: return BeanPredicateUtil.startsWith(this.getDarkModeColor(), (String) passedValue);
				case 11: return BeanPredicateUtil.endsWith(this.getDarkModeColor(), (String) passedValue);
				case 12: return BeanPredicateUtil.contains(this.getDarkModeColor(), (String) passedValue);
				case 13: return BeanPredicateUtil.notContains(this.getDarkModeColor(), (String) passedValue);

			}
		}

		return false;

	}

	/**
	 * Equality depends only on COLOR_PALETTE_ID: two palettes with the same id are equal even if
	 * names or colors differ. instanceof also accepts subclasses.
	 */
	public boolean equals(Object entityObj){
		if(entityObj==null)
		{
			return false;
		}
		if(this == entityObj)
		{
			return true;
		}
		if(!( entityObj instanceof ZCAccount_Color_Palette ))
		{
			return false;
		}

		ZCAccount_Color_Palette passedZCAccount_Color_Palette = (ZCAccount_Color_Palette)entityObj;
		boolean isPassedColorPaletteIdNull = passedZCAccount_Color_Palette.getColorPaletteId() == null;
		boolean isThisColorPaletteIdNull = this.colorPaletteId == null;
		// Both ids present: compare the values; exactly one null: not equal; both null: equal, so
		// two unsaved palettes without ids compare equal.
		if ( ! ( isPassedColorPaletteIdNull || isThisColorPaletteIdNull ))
		{
			if(!(passedZCAccount_Color_Palette.getColorPaletteId().equals(this.colorPaletteId)))
			{
				return false;
			}
		}
		else if(!(isPassedColorPaletteIdNull == isThisColorPaletteIdNull))
		{
			return false;
		}
		return true;
	}

	/**
	 * Computed on first call by adding the id's hash to the starting -1 and then reused from the
	 * field: id 5 gives -1 + 5 = 4. A null id leaves -1, matching equals, where two null ids are
	 * equal. Id 0 also yields -1, so it is recomputed each call, with the same result.
	 */
	public int hashCode(){
		if( hashCode == -1 ) {
			if( colorPaletteId != null) {
				hashCode += colorPaletteId.hashCode();;
			}
		}
		return hashCode;
	}

	/**
	 * Builds "ZCAccount_Color_Palette={COLOR_PALETTE_ID=7,ZC_ACCOUNT_ID=3,...,DARK_MODE_COLOR=x}",
	 * writing null fields as the text "null".
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("COLOR_PALETTE_ID");
		sb.append(equal);
		sb.append(getColorPaletteId());
		sb.append(comma);

		sb.append("ZC_ACCOUNT_ID");
		sb.append(equal);
		sb.append(getZcAccountId());
		sb.append(comma);

		sb.append("COLOR_PALETTE_NAME");
		sb.append(equal);
		sb.append(getColorPaletteName());
		sb.append(comma);

		sb.append("BRAND_COLOR");
		sb.append(equal);
		sb.append(getBrandColor());
		sb.append(comma);

		sb.append("NAVIGATION_BACKGROUND_COLOR");
		sb.append(equal);
		sb.append(getNavigationBackgroundColor());
		sb.append(comma);

		sb.append("DARK_MODE_COLOR");
		sb.append(equal);
		sb.append(getDarkModeColor());

		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes each field as one marker byte, 'p' for null or 's' followed by the value, in column
	 * order; readExternal reads in exactly this order, so any change must be made to both methods.
	 * parentDataSet and zcAccountIdBean are not written.
	 */
	public void writeExternal(ObjectOutput objectOutput) throws IOException{

		if(colorPaletteId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(colorPaletteId);
		}

		if(zcAccountId == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeLong(zcAccountId);
		}

		if(colorPaletteName == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			// writeUTF throws UTFDataFormatException if the encoded string exceeds 65535 bytes,
			// which aborts the whole write.
			objectOutput.writeUTF(colorPaletteName);
		}

		if(brandColor == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeUTF(brandColor);
		}

		if(navigationBackgroundColor == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeUTF(navigationBackgroundColor);
		}

		if(darkModeColor == null)
		{
			objectOutput.writeByte('p');
		}
		else
		{
			objectOutput.writeByte('s');
			objectOutput.writeUTF(darkModeColor);
		}

	}

	/**
	 * Any marker other than 'p' is read as "value follows", and a 'p' leaves the field at the null
	 * set by the no-arg constructor. The restored entity has no parentDataSet, so setParentDataSet
	 * must come before updateRelations.
	 */
	public void readExternal(ObjectInput objectInput) throws IOException, ClassNotFoundException{

		if(objectInput.readByte() != 'p')
		{
			colorPaletteId = objectInput.readLong();
		}

		if(objectInput.readByte() != 'p')
		{
			zcAccountId = objectInput.readLong();
		}

		if(objectInput.readByte() != 'p')
		{
			colorPaletteName = objectInput.readUTF();
		}

		if(objectInput.readByte() != 'p')
		{
			brandColor = objectInput.readUTF();
		}

		if(objectInput.readByte() != 'p')
		{
			navigationBackgroundColor = objectInput.readUTF();
		}

		if(objectInput.readByte() != 'p')
		{
			darkModeColor = objectInput.readUTF();
		}

	}

	/**
	 * Each factory below yields a predicate on one column with the same operation code evaluate
	 * uses, here 0 for equality.
	 */
	public static BeanPredicate colorPaletteIdEqual(Long colorPaletteId){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId, 0);
	}

	public static BeanPredicate colorPaletteIdGreaterThanOrEqual(Long colorPaletteId){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId, 4);
	}

	public static BeanPredicate colorPaletteIdGreaterThan(Long colorPaletteId){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId, 5);
	}

	/**
	 * In and not-in factories take a list of candidate values and use codes 8 and 9.
	 */
	public static BeanPredicate colorPaletteIdIn(List<Long> colorPaletteId){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId, 8);
	}

	public static BeanPredicate colorPaletteIdLessThanOrEqual(Long colorPaletteId){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId, 6);
	}

	public static BeanPredicate colorPaletteIdLessThan(Long colorPaletteId){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId, 7);
	}

	public static BeanPredicate colorPaletteIdNotEqual(Long colorPaletteId){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId, 1);
	}

	public static BeanPredicate colorPaletteIdNotIn(List<Long> colorPaletteId){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_ID",colorPaletteId, 9);
	}

	public static BeanPredicate zcAccountIdEqual(Long zcAccountId){
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId, 0);
	}

	public static BeanPredicate zcAccountIdGreaterThanOrEqual(Long zcAccountId){
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId, 4);
	}

	public static BeanPredicate zcAccountIdGreaterThan(Long zcAccountId){
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId, 5);
	}

	public static BeanPredicate zcAccountIdIn(List<Long> zcAccountId){
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId, 8);
	}

	public static BeanPredicate zcAccountIdLessThanOrEqual(Long zcAccountId){
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId, 6);
	}

	public static BeanPredicate zcAccountIdLessThan(Long zcAccountId){
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId, 7);
	}

	public static BeanPredicate zcAccountIdNotEqual(Long zcAccountId){
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId, 1);
	}

	public static BeanPredicate zcAccountIdNotIn(List<Long> zcAccountId){
		return new BeanPredicate("ZCAccount_Color_Palette","ZC_ACCOUNT_ID",zcAccountId, 9);
	}

	/**
	 * Text factories for COLOR_PALETTE_NAME use codes 10 to 13 for starts-with, ends-with,
	 * contains and not-contains.
	 */
	public static BeanPredicate colorPaletteNameContains(String colorPaletteName){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName, 12);
	}

	public static BeanPredicate colorPaletteNameEndsWith(String colorPaletteName){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName, 11);
	}

	public static BeanPredicate colorPaletteNameNotContains(String colorPaletteName){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName, 13);
	}

	public static BeanPredicate colorPaletteNameStartsWith(String colorPaletteName){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName, 10);
	}

	public static BeanPredicate colorPaletteNameEqual(String colorPaletteName){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName, 0);
	}

	public static BeanPredicate colorPaletteNameIn(List<String> colorPaletteName){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName, 8);
	}

	public static BeanPredicate colorPaletteNameNotEqual(String colorPaletteName){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName, 1);
	}

	public static BeanPredicate colorPaletteNameNotIn(List<String> colorPaletteName){
		return new BeanPredicate("ZCAccount_Color_Palette","COLOR_PALETTE_NAME",colorPaletteName, 9);
	}

	/**
	 * BRAND_COLOR factories follow the same pattern and codes as the COLOR_PALETTE_NAME ones
	 * above.
	 */
	public static BeanPredicate brandColorContains(String brandColor){
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor, 12);
	}

	public static BeanPredicate brandColorEndsWith(String brandColor){
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor, 11);
	}

	public static BeanPredicate brandColorNotContains(String brandColor){
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor, 13);
	}

	public static BeanPredicate brandColorStartsWith(String brandColor){
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor, 10);
	}

	public static BeanPredicate brandColorEqual(String brandColor){
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor, 0);
	}

	public static BeanPredicate brandColorIn(List<String> brandColor){
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor, 8);
	}

	public static BeanPredicate brandColorNotEqual(String brandColor){
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor, 1);
	}

	public static BeanPredicate brandColorNotIn(List<String> brandColor){
		return new BeanPredicate("ZCAccount_Color_Palette","BRAND_COLOR",brandColor, 9);
	}

	/**
	 * NAVIGATION_BACKGROUND_COLOR factories use the same operation codes as the other text
	 * columns.
	 */
	public static BeanPredicate navigationBackgroundColorContains(String navigationBackgroundColor){
		return new BeanPredicate("ZCAccount_Color_Palette","NAVIGATION_BACKGROUND_COLOR",navigationBackgroundColor, 12);
	}

	public static BeanPredicate navigationBackgroundColorEndsWith(String navigationBackgroundColor){
		return new BeanPredicate("ZCAccount_Color_Palette","NAVIGATION_BACKGROUND_COLOR",navigationBackgroundColor, 11);
	}

	public static BeanPredicate navigationBackgroundColorNotContains(String navigationBackgroundColor){
		return new BeanPredicate("ZCAccount_Color_Palette","NAVIGATION_BACKGROUND_COLOR",navigationBackgroundColor, 13);
	}

	public static BeanPredicate navigationBackgroundColorStartsWith(String navigationBackgroundColor){
		return new BeanPredicate("ZCAccount_Color_Palette","NAVIGATION_BACKGROUND_COLOR",navigationBackgroundColor, 10);
	}

	public static BeanPredicate navigationBackgroundColorEqual(String navigationBackgroundColor){
		return new BeanPredicate("ZCAccount_Color_Palette","NAVIGATION_BACKGROUND_COLOR",navigationBackgroundColor, 0);
	}

	public static BeanPredicate navigationBackgroundColorIn(List<String> navigationBackgroundColor){
		return new BeanPredicate("ZCAccount_Color_Palette","NAVIGATION_BACKGROUND_COLOR",navigationBackgroundColor, 8);
	}

	public static BeanPredicate navigationBackgroundColorNotEqual(String navigationBackgroundColor){
		return new BeanPredicate("ZCAccount_Color_Palette","NAVIGATION_BACKGROUND_COLOR",navigationBackgroundColor, 1);
	}

	public static BeanPredicate navigationBackgroundColorNotIn(List<String> navigationBackgroundColor){
		return new BeanPredicate("ZCAccount_Color_Palette","NAVIGATION_BACKGROUND_COLOR",navigationBackgroundColor, 9);
	}

	/**
	 * DARK_MODE_COLOR factories close the set; each column has its own factories, all passing the
	 * shared table name.
	 */
	public static BeanPredicate darkModeColorContains(String darkModeColor){
		return new BeanPredicate("ZCAccount_Color_Palette","DARK_MODE_COLOR",darkModeColor, 12);
	}

	public static BeanPredicate darkModeColorEndsWith(String darkModeColor){
		return new BeanPredicate("ZCAccount_Color_Palette","DARK_MODE_COLOR",darkModeColor, 11);
	}

	public static BeanPredicate darkModeColorNotContains(String darkModeColor){
		return new BeanPredicate("ZCAccount_Color_Palette","DARK_MODE_COLOR",darkModeColor, 13);
	}

	public static BeanPredicate darkModeColorStartsWith(String darkModeColor){
		return new BeanPredicate("ZCAccount_Color_Palette","DARK_MODE_COLOR",darkModeColor, 10);
	}

	public static BeanPredicate darkModeColorEqual(String darkModeColor){
		return new BeanPredicate("ZCAccount_Color_Palette","DARK_MODE_COLOR",darkModeColor, 0);
	}

	public static BeanPredicate darkModeColorIn(List<String> darkModeColor){
		return new BeanPredicate("ZCAccount_Color_Palette","DARK_MODE_COLOR",darkModeColor, 8);
	}

	public static BeanPredicate darkModeColorNotEqual(String darkModeColor){
		return new BeanPredicate("ZCAccount_Color_Palette","DARK_MODE_COLOR",darkModeColor, 1);
	}

	public static BeanPredicate darkModeColorNotIn(List<String> darkModeColor){
		return new BeanPredicate("ZCAccount_Color_Palette","DARK_MODE_COLOR",darkModeColor, 9);
	}

	/**
	 * Joins ZC_Account as the first table to this table, matching ZC_ACCOUNT_ID on both sides;
	 * joinType is passed through unchanged to Join.
	 */
	public static Join getZcAccountIdJoin(int joinType){

		String[] baseColumns ={"ZC_ACCOUNT_ID",};
		String[] refColumns ={"ZC_ACCOUNT_ID",};

		return new Join("ZC_Account","ZCAccount_Color_Palette",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column match with the table order swapped, so this table is first and ZC_Account
	 * second.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType){

		String[] refColumns ={"ZC_ACCOUNT_ID",};
		String[] baseColumns ={"ZC_ACCOUNT_ID",};

		return new Join("ZCAccount_Color_Palette","ZC_Account",baseColumns,refColumns,joinType);
	}

	/**
	 * Alias overload: baseTableAlias names ZC_Account and refTableAlias names this table; a null
	 * or empty alias uses the plain table name.
	 */
	public static Join getZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] baseColumns ={"ZC_ACCOUNT_ID",};
		String[] refColumns ={"ZC_ACCOUNT_ID",};
		Table baseTable = null;
		Table refTable = null;

		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZC_Account", baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZC_Account");
		}
		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("ZCAccount_Color_Palette", refTableAlias);
		}
		else
		{
			refTable = new Table("ZCAccount_Color_Palette");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias names this table and refTableAlias names ZC_Account, the opposite of the
	 * non-reversed overload, so callers switching between the two must swap their alias arguments.
	 */
	public static Join getReversedZcAccountIdJoin(int joinType, String baseTableAlias, String refTableAlias){

		String[] refColumns ={"ZC_ACCOUNT_ID",};
		String[] baseColumns ={"ZC_ACCOUNT_ID",};
    	Table refTable = null;
    	Table baseTable = null;

		if(refTableAlias != null && !refTableAlias.isEmpty())
		{
			refTable = new Table("ZC_Account", refTableAlias);
		}
		else
		{
			refTable = new Table("ZC_Account");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty())
		{
			baseTable = new Table("ZCAccount_Color_Palette", baseTableAlias);
		}
		else
		{
			baseTable = new Table("ZCAccount_Color_Palette");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
