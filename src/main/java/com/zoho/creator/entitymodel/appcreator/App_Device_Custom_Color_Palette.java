/*
 * Maps one row of the App_Device_Custom_Color_Palette table to an in-memory entity with two
 * nullable Long columns, and APP_DEVICE_CONFIG_ID is its only primary key column. Values arrive
 * through update from a persistence Row or an EntityRow. updateRelations then resolves both
 * foreign keys against the parent EntityDataSet, one to App_Device_Layout_Color_Palette and one to
 * ZCAccount_Color_Palette. Identity in equals, hashCode and the EntityKey rests on the config id
 * alone. Static factories build BeanPredicate, Criteria and Join objects, and evaluate applies the
 * same operation codes in memory.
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

public class App_Device_Custom_Color_Palette implements Entity, Externalizable{

	/**
	 * Externalizable deserialization needs this public no-arg constructor. The -1 stored in
	 * hashCode marks the hash as not yet computed.
	 */
	public App_Device_Custom_Color_Palette(){
		hashCode = -1;
	}

	public App_Device_Custom_Color_Palette(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Only the two column values are copied, not the resolved beans. The copy must run
	 * updateRelations against its new data set to link them again, and its hash starts over at -1.
	 */
	public App_Device_Custom_Color_Palette(EntityDataSet parentDataSet, App_Device_Custom_Color_Palette source){
		this.parentDataSet = parentDataSet;
		hashCode = -1;

		appDeviceConfigId = source.getAppDeviceConfigId();
		customColorPalette = source.getCustomColorPalette();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new App_Device_Custom_Color_Palette(parentDataSet, this);
	}
	
	@Override
	public String getTableNameInDataBase() {
		return "App_Device_Custom_Color_Palette";
	}

	/**
	 * Keys compare by the config id value alone, so the key for 42 equals any other key for 42.
	 * The id is final, so the hash is fixed once in the constructor: Long.hashCode(42) is 42.
	 */
	public static class AppDeviceCustomColorPaletteEntityKey implements Entity.EntityKey{

		public AppDeviceCustomColorPaletteEntityKey(long appDeviceConfigId){
			this.appDeviceConfigId = appDeviceConfigId;

			hashCode = Long.hashCode(appDeviceConfigId);
		}
		
		@Override
		public boolean equals(Object object){
			if(this == object){
				return true;
			}
			// The check needs the exact same class, so an instance of a subclass never equals this
			// key.
			if(object == null || (getClass() != object.getClass())){
				return false;
			}
			
			AppDeviceCustomColorPaletteEntityKey passedEntityKey = (AppDeviceCustomColorPaletteEntityKey)object;

			if(appDeviceConfigId != passedEntityKey.appDeviceConfigId){
				return false;
			}
			return true;
		}

		@Override
		public int hashCode(){
			return hashCode;
		}

		@Override
		public String toString(){
			return "["+appDeviceConfigId+"]";
		}

		private final int hashCode;
		private final long appDeviceConfigId;
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey(){
		// appDeviceConfigId is unboxed to a long here, so this throws NullPointerException while
		// the id is still null.
		return new AppDeviceCustomColorPaletteEntityKey(appDeviceConfigId);
	}

	public Row getRowWithPK(){
		Row row = new Row(getTableNameInDataBase());
		row.set("APP_DEVICE_CONFIG_ID",appDeviceConfigId);
		return row;
	}

	/**
	 * The Criteria uses operation code 0, the same code that appDeviceConfigIdEqual passes and
	 * that evaluate handles with BeanPredicateUtil.equal.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Column APP_DEVICE_CONFIG_IDColumn = new Column(getTableNameInDataBase(),"APP_DEVICE_CONFIG_ID");
		pkCriteria = new Criteria(APP_DEVICE_CONFIG_IDColumn, appDeviceConfigId, 0);
		return pkCriteria;
	}

	/**
	 * This array is the only primary key column. isPrimaryKey and getPKColumnDetails both read it.
	 */
	private static String[] pkColumns = { "APP_DEVICE_CONFIG_ID"};

	/**
	 * The static array itself is returned, so a caller that writes into it changes what
	 * isPrimaryKey checks from then on.
	 */
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * The result is true only when every given name appears in pkColumns.
	 * isPrimaryKey("APP_DEVICE_CONFIG_ID") is true, adding "CUSTOM_COLOR_PALETTE" makes it false,
	 * and a call with no arguments skips the loop and returns true.
	 */
	public static boolean isPrimaryKey(String... identifiers){
		for (int i = 0; i < identifiers.length; i++){
			if (!ArrayUtils.contains(pkColumns, identifiers[i])){
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName){
		if("APP_DEVICE_CONFIG_ID".equals(columnName)){
			return getAppDeviceConfigId();
		}
		if("CUSTOM_COLOR_PALETTE".equals(columnName)){
			return getCustomColorPalette();
		}
		return null;
	}

	public void setAppDeviceConfigId(Long appDeviceConfigId){
		this.appDeviceConfigId = appDeviceConfigId;
	}

	public Long getAppDeviceConfigId(){
		return appDeviceConfigId;
	}

	public void setCustomColorPalette(Long customColorPalette){
		this.customColorPalette = customColorPalette;
	}

	public Long getCustomColorPalette(){
		return customColorPalette;
	}

	public void setAppDeviceConfigIdBean(App_Device_Layout_Color_Palette appDeviceConfigIdBean){
		this.appDeviceConfigIdBean = appDeviceConfigIdBean;
	}

	public App_Device_Layout_Color_Palette getAppDeviceConfigIdBean(){
		return appDeviceConfigIdBean;
	}

	public void setCustomColorPaletteBean(ZCAccount_Color_Palette customColorPaletteBean){
		this.customColorPaletteBean = customColorPaletteBean;
	}

	public ZCAccount_Color_Palette getCustomColorPaletteBean(){
		return customColorPaletteBean;
	}

	/**
	 * The single config-id condition is wrapped in allPredicate, so the result matches exactly the
	 * beans that appDeviceConfigIdEqual would match.
	 */
	public static Predicate getPKPredicate(Long appDeviceConfigId){
		return PredicateUtils.allPredicate(new Predicate[]{appDeviceConfigIdEqual(appDeviceConfigId)});
	}

	/**
	 * A null row changes nothing. A row from another table throws before any field is touched.
	 * Both fields are overwritten, and a value that is neither Long nor null fails the cast with
	 * ClassCastException.
	 */
	public void update(Row row)throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!(row.getOriginalTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Tablenames do not match");
		}
	
		setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
		setCustomColorPalette((Long)row.get("CUSTOM_COLOR_PALETTE"));
	}

	public void update(EntityRow row)throws SQLException{
		if(row == null){
			return;
		}
		if(!(row.getTableName().equals(getTableNameInDataBase()))){
			throw new IllegalArgumentException("Table names do not match");
		}
		// Positions 0 and 1 stand for APP_DEVICE_CONFIG_ID and CUSTOM_COLOR_PALETTE, the order
		// used by get and toString. In a partial row only the present positions are set, so the
		// row acts as a patch and leaves the other field as it was.
		if(row.allColumnValuesPresent()){
			setAppDeviceConfigId((Long)row.get(0));
			setCustomColorPalette((Long)row.get(1));
		}
		else{
			if(row.isColumnValuePresent(0)){
				setAppDeviceConfigId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				setCustomColorPalette((Long)row.get(1));
			}
		}
	}

	/**
	 * When either id is non-null, parentDataSet must already be set, or the lookup throws
	 * NullPointerException. A bean is set only when its target is found, so a lookup that finds
	 * nothing keeps any earlier bean instead of clearing it.
	 */
	public void updateRelations(){
		App_Device_Layout_Color_Palette appDeviceCustomColorPaletteFk1Entity = null;
		if(appDeviceConfigId != null){
			// When APP_DEVICE_CONFIG_ID is the referenced entity's primary key, the lookup goes
			// through its EntityKey. Otherwise it goes through a predicate on that column.
			if(App_Device_Layout_Color_Palette.isPrimaryKey("APP_DEVICE_CONFIG_ID")){
				App_Device_Layout_Color_Palette.AppDeviceLayoutColorPaletteEntityKey key = new App_Device_Layout_Color_Palette.AppDeviceLayoutColorPaletteEntityKey(appDeviceConfigId);
				appDeviceCustomColorPaletteFk1Entity = (App_Device_Layout_Color_Palette)parentDataSet.getEntity("App_Device_Layout_Color_Palette",key);
			}
			else{
				BeanPredicate appDeviceCustomColorPaletteFk1Predicate = App_Device_Layout_Color_Palette.appDeviceConfigIdEqual(appDeviceConfigId);
				appDeviceCustomColorPaletteFk1Entity = (App_Device_Layout_Color_Palette)parentDataSet.getEntity(appDeviceCustomColorPaletteFk1Predicate);
			}
		}
		if(appDeviceCustomColorPaletteFk1Entity != null){
			setAppDeviceConfigIdBean(appDeviceCustomColorPaletteFk1Entity);
			// This entity is registered under the referenced one together with the column name,
			// which lets the data set find dependants through that relation.
			parentDataSet.updateRelationIndex(appDeviceCustomColorPaletteFk1Entity,this,"APP_DEVICE_CONFIG_ID");
		}
		ZCAccount_Color_Palette appDeviceCustomColorPaletteFk2Entity = null;
		if(customColorPalette != null){
			// The second foreign key follows the same pattern: CUSTOM_COLOR_PALETTE here is
			// matched against COLOR_PALETTE_ID of ZCAccount_Color_Palette.
			if(ZCAccount_Color_Palette.isPrimaryKey("COLOR_PALETTE_ID")){
				ZCAccount_Color_Palette.ZCAccountColorPaletteEntityKey key = new ZCAccount_Color_Palette.ZCAccountColorPaletteEntityKey(customColorPalette);
				appDeviceCustomColorPaletteFk2Entity = (ZCAccount_Color_Palette)parentDataSet.getEntity("ZCAccount_Color_Palette",key);
			}
			else{
				BeanPredicate appDeviceCustomColorPaletteFk2Predicate = ZCAccount_Color_Palette.colorPaletteIdEqual(customColorPalette);
				appDeviceCustomColorPaletteFk2Entity = (ZCAccount_Color_Palette)parentDataSet.getEntity(appDeviceCustomColorPaletteFk2Predicate);
			}
		}
		if(appDeviceCustomColorPaletteFk2Entity != null){
			setCustomColorPaletteBean(appDeviceCustomColorPaletteFk2Entity);
			parentDataSet.updateRelationIndex(appDeviceCustomColorPaletteFk2Entity,this,"CUSTOM_COLOR_PALETTE");
		}
	}

	/**
	 * Codes 0 and 1 test equality and inequality, 4 to 7 are range tests, and 8 and 9 test
	 * membership in a collection, matching the predicate factories below. An unknown column, code
	 * 2 or 3, or any other code falls through and returns false. Range codes cast value to Long
	 * and membership codes cast it to Collection, so a value of another type throws
	 * ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operation){
		if("APP_DEVICE_CONFIG_ID".equals(columnName)){
			switch(operation){
				case 0 : return BeanPredicateUtil.equal(getAppDeviceConfigId(),value);
				case 1 : return BeanPredicateUtil.notEqual(getAppDeviceConfigId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getAppDeviceConfigId(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getAppDeviceConfigId(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getAppDeviceConfigId(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getAppDeviceConfigId(),(Long)value);
				case 8 : return BeanPredicateUtil.in(getAppDeviceConfigId(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getAppDeviceConfigId(),(Collection)value);
			}
		}
		else if("CUSTOM_COLOR_PALETTE".equals(columnName)){
			switch(operation){
				case 0 : return BeanPredicateUtil.equal(getCustomColorPalette(),value);
				case 1 : return BeanPredicateUtil.notEqual(getCustomColorPalette(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(getCustomColorPalette(),(Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(getCustomColorPalette(),(Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(getCustomColorPalette(),(Long)value);
				case 7 : return BeanPredicateUtil.lessThan(getCustomColorPalette(),(Long)value);
				case 8 : return BeanPredicateUtil.in(getCustomColorPalette(),(Collection)value);
				case 9 : return BeanPredicateUtil.notIn(getCustomColorPalette(),(Collection)value);
			}
		}
		return false;
	}

	/**
	 * Only appDeviceConfigId is compared: two entities with id 3 but different palettes are equal,
	 * and two entities whose ids are both null are also equal.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof App_Device_Custom_Color_Palette)){
			return false;
		}
		
		App_Device_Custom_Color_Palette passedApp_Device_Custom_Color_Palette = (App_Device_Custom_Color_Palette)object;

		boolean isPassedAppDeviceConfigIdNull = passedApp_Device_Custom_Color_Palette.getAppDeviceConfigId() == null;
		boolean isThisAppDeviceConfigIdNull = appDeviceConfigId == null;
		if(!isPassedAppDeviceConfigIdNull && !isThisAppDeviceConfigIdNull){
			if(!(passedApp_Device_Custom_Color_Palette.getAppDeviceConfigId().equals(appDeviceConfigId))){
				return false;
			}
		}
		else if(isPassedAppDeviceConfigIdNull!=isThisAppDeviceConfigIdNull){
			return false;
		}
		return true;
	}
		
	/**
	 * For id 5, -1 + Long.hashCode(5) stores 4, and each later call returns that 4 even if the id
	 * has changed since. A null id, or one whose hash is 0, leaves the field at -1, so every call
	 * recomputes the same -1.
	 */
	public int hashCode(){
		if (hashCode != -1){
			return hashCode;
		}
		if(appDeviceConfigId != null){
			hashCode += appDeviceConfigId.hashCode();
		}
		return hashCode;
	}

	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("APP_DEVICE_CONFIG_ID");
		sb.append(equal);
		sb.append(getAppDeviceConfigId());
		sb.append(comma);
		sb.append("CUSTOM_COLOR_PALETTE");
		sb.append(equal);
		sb.append(getCustomColorPalette());
		sb.append("}");
		return sb.toString();
	}
		
	/**
	 * Each field is written as a marker byte, 'p' for null or 's' followed by the eight-byte long,
	 * id first and palette second, and readExternal must read them in that order. Id 7 with a null
	 * palette takes ten bytes: 's', 7, 'p'.
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		if(appDeviceConfigId == null) { out.writeByte('p'); }
		else { out.writeByte('s'); out.writeLong(appDeviceConfigId); }
		if(customColorPalette == null) { out.writeByte('p'); }
		else { out.writeByte('s'); out.writeLong(customColorPalette); }
	}

	/**
	 * Any marker other than 'p' counts as a value being present. On 'p' the field is left as it
	 * is, which is null on an instance built with the no-arg constructor. The hash, the beans and
	 * parentDataSet are not read, so a read instance has hash -1 and no data set.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		if((in.readByte())!='p'){ appDeviceConfigId = in.readLong();
		}
		if((in.readByte())!='p'){ customColorPalette = in.readLong();
		}
	}

	/**
	 * The data set that updateRelations searches and registers relations in. Copies and getCopy
	 * replace it.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash for the entity, with -1 meaning not yet computed. It is never serialized.
	 */
	private int hashCode;
	private Long appDeviceConfigId;
	private Long customColorPalette;
	/**
	 * Referenced entities resolved by updateRelations. They play no part in equals, toString or
	 * serialization.
	 */
	private App_Device_Layout_Color_Palette appDeviceConfigIdBean;
	private ZCAccount_Color_Palette customColorPaletteBean;

	static final long serialVersionUID = -324454360L;

	/**
	 * Every factory below passes this table name, a column name, the value and the operation code
	 * that evaluate switches on. The In and NotIn forms take a List of ids.
	 */
	public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId){
		return new BeanPredicate("App_Device_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,0);
	}
	
	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId){
		return new BeanPredicate("App_Device_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,4);
	}
	
	public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId){
		return new BeanPredicate("App_Device_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,5);
	}
	
	public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId){
		return new BeanPredicate("App_Device_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,8);
	}
	
	public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId){
		return new BeanPredicate("App_Device_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,6);
	}
	
	public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId){
		return new BeanPredicate("App_Device_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,7);
	}
	
	public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId){
		return new BeanPredicate("App_Device_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,1);
	}
	
	public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId){
		return new BeanPredicate("App_Device_Custom_Color_Palette","APP_DEVICE_CONFIG_ID",appDeviceConfigId,9);
	}
	
	public static BeanPredicate customColorPaletteEqual(Long customColorPalette){
		return new BeanPredicate("App_Device_Custom_Color_Palette","CUSTOM_COLOR_PALETTE",customColorPalette,0);
	}
	
	public static BeanPredicate customColorPaletteGreaterThanOrEqual(Long customColorPalette){
		return new BeanPredicate("App_Device_Custom_Color_Palette","CUSTOM_COLOR_PALETTE",customColorPalette,4);
	}
	
	public static BeanPredicate customColorPaletteGreaterThan(Long customColorPalette){
		return new BeanPredicate("App_Device_Custom_Color_Palette","CUSTOM_COLOR_PALETTE",customColorPalette,5);
	}
	
	public static BeanPredicate customColorPaletteIn(List<Long> customColorPalette){
		return new BeanPredicate("App_Device_Custom_Color_Palette","CUSTOM_COLOR_PALETTE",customColorPalette,8);
	}
	
	public static BeanPredicate customColorPaletteLessThanOrEqual(Long customColorPalette){
		return new BeanPredicate("App_Device_Custom_Color_Palette","CUSTOM_COLOR_PALETTE",customColorPalette,6);
	}
	
	public static BeanPredicate customColorPaletteLessThan(Long customColorPalette){
		return new BeanPredicate("App_Device_Custom_Color_Palette","CUSTOM_COLOR_PALETTE",customColorPalette,7);
	}
	
	public static BeanPredicate customColorPaletteNotEqual(Long customColorPalette){
		return new BeanPredicate("App_Device_Custom_Color_Palette","CUSTOM_COLOR_PALETTE",customColorPalette,1);
	}
	
	public static BeanPredicate customColorPaletteNotIn(List<Long> customColorPalette){
		return new BeanPredicate("App_Device_Custom_Color_Palette","CUSTOM_COLOR_PALETTE",customColorPalette,9);
	}
	
	/**
	 * The referenced App_Device_Layout_Color_Palette is the base table and this table is the
	 * referencing side, joined on APP_DEVICE_CONFIG_ID on both sides. joinType is passed through
	 * to Join unchanged.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType){
		String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		
		return new Join("App_Device_Layout_Color_Palette","App_Device_Custom_Color_Palette",baseColumns,refColumns,joinType);
	}

	/**
	 * Swaps the roles so this table is the base, with the same column on both sides.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType){
		String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		
		return new Join("App_Device_Custom_Color_Palette","App_Device_Layout_Color_Palette",baseColumns,refColumns,joinType);
	}

	public static Join getAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		
		// A null or empty alias gives an unaliased Table. Otherwise the alias is attached, so the
		// same table can appear twice in one query.
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("App_Device_Layout_Color_Palette") : new Table("App_Device_Layout_Color_Palette", baseTableAlias);
		Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? new Table("App_Device_Custom_Color_Palette") : new Table("App_Device_Custom_Color_Palette", refTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedAppDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		String[] baseColumns = new String[]{"APP_DEVICE_CONFIG_ID"};
		
		// Here the alias arguments follow the reversed roles: refTableAlias names
		// App_Device_Layout_Color_Palette and baseTableAlias names this table.
		Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? new Table("App_Device_Layout_Color_Palette") : new Table("App_Device_Layout_Color_Palette", refTableAlias);
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("App_Device_Custom_Color_Palette") : new Table("App_Device_Custom_Color_Palette", baseTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	/**
	 * COLOR_PALETTE_ID of ZCAccount_Color_Palette, as the base, is paired with
	 * CUSTOM_COLOR_PALETTE of this table, as the reference.
	 */
	public static Join getCustomColorPaletteJoin(int joinType){
		String[] baseColumns = new String[]{"COLOR_PALETTE_ID"};
		String[] refColumns = new String[]{"CUSTOM_COLOR_PALETTE"};
		
		return new Join("ZCAccount_Color_Palette","App_Device_Custom_Color_Palette",baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form this table is the base, so CUSTOM_COLOR_PALETTE becomes the base column
	 * and COLOR_PALETTE_ID the reference column.
	 */
	public static Join getReversedCustomColorPaletteJoin(int joinType){
		String[] refColumns = new String[]{"COLOR_PALETTE_ID"};
		String[] baseColumns = new String[]{"CUSTOM_COLOR_PALETTE"};
		
		return new Join("App_Device_Custom_Color_Palette","ZCAccount_Color_Palette",baseColumns,refColumns,joinType);
	}

	public static Join getCustomColorPaletteJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = new String[]{"COLOR_PALETTE_ID"};
		String[] refColumns = new String[]{"CUSTOM_COLOR_PALETTE"};
		
		// The null-or-empty alias rule works as in the config-id join: each side gets its alias
		// only when a non-empty one is given.
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("ZCAccount_Color_Palette") : new Table("ZCAccount_Color_Palette", baseTableAlias);
		Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? new Table("App_Device_Custom_Color_Palette") : new Table("App_Device_Custom_Color_Palette", refTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

	public static Join getReversedCustomColorPaletteJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = new String[]{"COLOR_PALETTE_ID"};
		String[] baseColumns = new String[]{"CUSTOM_COLOR_PALETTE"};
		
		// refTableAlias applies to ZCAccount_Color_Palette and baseTableAlias to this table,
		// matching the swapped roles of the reversed join.
		Table refTable = (refTableAlias==null || refTableAlias.isEmpty()) ? new Table("ZCAccount_Color_Palette") : new Table("ZCAccount_Color_Palette", refTableAlias);
		Table baseTable = (baseTableAlias==null || baseTableAlias.isEmpty()) ? new Table("App_Device_Custom_Color_Palette") : new Table("App_Device_Custom_Color_Palette", baseTableAlias);
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}

}
