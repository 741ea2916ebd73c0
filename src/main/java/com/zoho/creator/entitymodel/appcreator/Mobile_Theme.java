/*
 * Maps one row of the Mobile_Theme table to a bean, keyed by a device-configuration id and a
 * platform number, with four more integer columns. Values come in through the setters, the two
 * update overloads (a persistence Row or a positional EntityRow) and readExternal. They go out
 * through get by column name, toString and writeExternal. Identity rests on the two key columns
 * alone: equals, hashCode, getPrimaryKey, getRowWithPK and getPrimaryKeyCriteria use them and
 * ignore the rest. updateRelations needs the bean already attached to a parent data set, since it
 * looks up the referenced App_Device_Config there and records the link in that set's relation
 * index.
 */
package com.zoho.creator.entitymodel.appcreator;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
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

public class Mobile_Theme implements Entity, Externalizable {
	static final long serialVersionUID = -1329174176L;
	/**
	 * Cached hash, with -1 meaning not yet computed; every constructor resets it to -1 and
	 * hashCode() fills it from the key columns on first use.
	 */
	private int hashCode = -1;

	/**
	 * Public no-argument constructor, which Externalizable needs so readExternal can fill a fresh
	 * instance; the bean has no parent set until setParentDataSet is called.
	 */
	public Mobile_Theme() {
		hashCode = -1;
	}
	public Mobile_Theme(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}
	/**
	 * Copies the six column values but not appDeviceConfigIdBean, so the copy has no resolved
	 * relation until updateRelations runs against its new parent set.
	 */
	public Mobile_Theme(EntityDataSet parentDataSet,Mobile_Theme mobileTheme) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		this.appDeviceConfigId = ((Mobile_Theme)mobileTheme).getAppDeviceConfigId();
		this.platform = ((Mobile_Theme)mobileTheme).getPlatform();
		this.logoPreference = ((Mobile_Theme)mobileTheme).getLogoPreference();
		this.style = ((Mobile_Theme)mobileTheme).getStyle();
		this.fontSize = ((Mobile_Theme)mobileTheme).getFontSize();
		this.fontType = ((Mobile_Theme)mobileTheme).getFontType();
	}
	/**
	 * Immutable key of the two primary-key columns, used to find this entity in an EntityDataSet.
	 * Its hash follows the same sum as Mobile_Theme.hashCode, so for id 10 and platform 2 both
	 * give -1 + 10 + 2 = 11.
	 */
	public static class MobileThemeEntityKey implements EntityKey {
		/**
		 * Values arrive by position, id first and platform second, matching pkColumns. Any other
		 * count throws RuntimeException; a null element fails on unboxing and a wrongly typed one
		 * fails on the cast.
		 */
		protected MobileThemeEntityKey(Object... pkColArray) {
			if(pkColArray.length != 2){
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.appDeviceConfigId = (Long)pkColArray[0];

			this.platform = (Integer)pkColArray[1];

			// Starts at -1 and adds each component's hash; a sum past the int range wraps, which
			// still gives a usable hash.
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(appDeviceConfigId);
			hashValue = hashValue + Integer.hashCode(platform);

			hashcode = hashValue;
		}
		private final int hashcode;

		/**
		 * Primitive form of the key for callers that already hold both values; no count check is
		 * needed.
		 */
		public MobileThemeEntityKey(long appDeviceConfigId,int platform) {
			this.appDeviceConfigId = appDeviceConfigId;
			this.platform = platform;
			int hashValue = -1;
			hashValue = hashValue + Long.hashCode(appDeviceConfigId);
			hashValue = hashValue + Integer.hashCode(platform);

			hashcode = hashValue;
		}
		private final long appDeviceConfigId;
		private final int platform;

		/**
		 * Two keys are equal only when both id and platform match; objects of any other class
		 * never match.
		 */
		public boolean equals(Object object) {
			if(object == null){
				return false;
			}
			if(this == object){
				return true;
			}
			if(object instanceof MobileThemeEntityKey == false){
				return false;
			}
			MobileThemeEntityKey passedEntityKey = (MobileThemeEntityKey)object;

			if(appDeviceConfigId != passedEntityKey.appDeviceConfigId){
				return false;
			}

			if(platform != passedEntityKey.platform){
				return false;
			}

			return true;
		}

		public int hashCode() {
			return hashcode;
		}

		/**
		 * Renders as "[id,platform]", for example "[10,2]" for id 10 and platform 2.
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(appDeviceConfigId);
			sb.append(comma);
			sb.append(platform);
			sb.append(rightBrace);
			return sb.toString();
		}
	}

	/**
	 * Returns a new bean bound to the given set, built through the copy constructor, so the
	 * resolved relation is not carried over.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Mobile_Theme(parentDataSet,this);
	}

	public String getTableNameInDataBase() {
		return "Mobile_Theme";
	}

	/**
	 * Set whose entities and relation index updateRelations reads and writes; it must be non-null
	 * before that call.
	 */
	private EntityDataSet parentDataSet;

	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Both key fields must be set: the key constructor unboxes them, so a null id or platform
	 * throws NullPointerException here.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[2];

		pkValues[0]= this.appDeviceConfigId;

		pkValues[1]= this.platform;

		EntityKey entityKey = new MobileThemeEntityKey(pkValues);
		return entityKey;
	}

	/**
	 * Row carrying only the two key columns, enough to identify the stored row; the other four
	 * columns are left unset.
	 */
	public Row getRowWithPK(){
		Row row = new Row("Mobile_Theme");
		row.set("APP_DEVICE_CONFIG_ID", this.appDeviceConfigId);
		row.set("PLATFORM", this.platform);
		return row;
	}

	/**
	 * Builds APP_DEVICE_CONFIG_ID = id AND PLATFORM = platform, each comparison using code 0, the
	 * same code evaluate treats as equality.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria pkCriteria = null;
		Predicate[] pkPredicates=new Predicate[2];
		Column APP_DEVICE_CONFIG_IDColumn= new Column("Mobile_Theme","APP_DEVICE_CONFIG_ID");
		pkCriteria = new Criteria(APP_DEVICE_CONFIG_IDColumn,this.appDeviceConfigId, 0);
		Column PLATFORMColumn= new Column("Mobile_Theme","PLATFORM");
		pkCriteria = pkCriteria.and(new Criteria(PLATFORMColumn,this.platform, 0));
		return pkCriteria;
	}

	/**
	 * Key column names in the order the key constructor and getPrimaryKey expect them.
	 */
	private static String[] pkColumns = { "APP_DEVICE_CONFIG_ID" ,"PLATFORM" };

	/**
	 * Boxed so that an absent value can be told apart from zero; equals, hashCode and
	 * writeExternal all handle null separately.
	 */
	private Long appDeviceConfigId;

	private Integer platform;

	private Integer logoPreference;

	private Integer style;

	private Integer fontSize;

	private Integer fontType;


	/**
	 * Referenced App_Device_Config entity, set only by updateRelations or its setter; it is not
	 * copied, compared, hashed or serialized.
	 */
	private App_Device_Config appDeviceConfigIdBean;


	/**
	 * Returns the static array itself, so a caller that writes into it changes the key list for
	 * every later isPrimaryKey call.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every name given is a key column, matched exactly and case-sensitively:
	 * isPrimaryKey("PLATFORM") is true, isPrimaryKey("PLATFORM","STYLE") is false, and a call with
	 * no names is true.
	 */
	public static boolean isPrimaryKey(String... keys) {
		for(int i = 0; i < keys.length; i++){
			if(!ArrayUtils.contains(pkColumns, keys[i])) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Column names must match exactly; an unknown name returns null, the same as a known column
	 * holding null, so callers cannot tell the two apart.
	 */
	public Object get(String columnName) {
		if("APP_DEVICE_CONFIG_ID".equals(columnName)) {
			return this.getAppDeviceConfigId();
		}
		else if("PLATFORM".equals(columnName)) {
			return this.getPlatform();
		}
		else if("LOGO_PREFERENCE".equals(columnName)) {
			return this.getLogoPreference();
		}
		else if("STYLE".equals(columnName)) {
			return this.getStyle();
		}
		else if("FONT_SIZE".equals(columnName)) {
			return this.getFontSize();
		}
		else if("FONT_TYPE".equals(columnName)) {
			return this.getFontType();
		}
		return null;
	}

	public void setAppDeviceConfigId(Long appDeviceConfigId) {
		this.appDeviceConfigId=appDeviceConfigId;
	}

	public Long getAppDeviceConfigId(){
		return this.appDeviceConfigId;
	}

	public void setPlatform(Integer platform) {
		this.platform=platform;
	}

	public Integer getPlatform(){
		return this.platform;
	}

	public void setLogoPreference(Integer logoPreference) {
		this.logoPreference=logoPreference;
	}

	public Integer getLogoPreference(){
		return this.logoPreference;
	}

	public void setStyle(Integer style) {
		this.style=style;
	}

	public Integer getStyle(){
		return this.style;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize=fontSize;
	}

	public Integer getFontSize(){
		return this.fontSize;
	}

	public void setFontType(Integer fontType) {
		this.fontType=fontType;
	}

	public Integer getFontType(){
		return this.fontType;
	}

	public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean) {
		this.appDeviceConfigIdBean=appDeviceConfigIdBean;
	}

	public App_Device_Config getAppDeviceConfigIdBean(){
		return this.appDeviceConfigIdBean;
	}

	/**
	 * Combines the two equality predicates so a bean matches only when both its id and its
	 * platform match.
	 */
	public static Predicate getPKPredicate(Long appDeviceConfigId,Integer platform){
		return PredicateUtils.allPredicate(new Predicate[]{appDeviceConfigIdEqual(appDeviceConfigId), platformEqual(platform),});
	}

	/**
	 * Overwrites all six columns from a Row of the same table. A null row is ignored, a row from
	 * another table throws IllegalArgumentException, and each value must already be a Long or
	 * Integer or the cast fails.
	 */
	public void update(Row row) throws DataAccessException,
			IllegalArgumentException {
		if(row == null) {
			return;
		}
		if(row.getOriginalTableName().equals(this.getTableNameInDataBase()) == false) {
			throw new IllegalArgumentException("Tablenames do not match");
		}
		this.setAppDeviceConfigId((Long)row.get("APP_DEVICE_CONFIG_ID"));
		this.setPlatform((Integer)row.get("PLATFORM"));
		this.setLogoPreference((Integer)row.get("LOGO_PREFERENCE"));
		this.setStyle((Integer)row.get("STYLE"));
		this.setFontSize((Integer)row.get("FONT_SIZE"));
		this.setFontType((Integer)row.get("FONT_TYPE"));
	}

	/**
	 * Reads by position in the order APP_DEVICE_CONFIG_ID, PLATFORM, LOGO_PREFERENCE, STYLE,
	 * FONT_SIZE, FONT_TYPE, the same order as get and toString; a null row is ignored.
	 */
	public void update(EntityRow row) throws SQLException {
		if(row != null){
			if(row.getTableName().equals(this.getTableNameInDataBase()) == false) {
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present all six are copied; otherwise only present positions
			// are written. A row holding only position 3 changes style and keeps the other five
			// values.
			if(row.allColumnValuesPresent()){
				this.setAppDeviceConfigId((Long)row.get(0));
				this.setPlatform((Integer)row.get(1));
				this.setLogoPreference((Integer)row.get(2));
				this.setStyle((Integer)row.get(3));
				this.setFontSize((Integer)row.get(4));
				this.setFontType((Integer)row.get(5));
			}
			else{
				if(row.isColumnValuePresent(0)){
					this.setAppDeviceConfigId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					this.setPlatform((Integer)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					this.setLogoPreference((Integer)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					this.setStyle((Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					this.setFontSize((Integer)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					this.setFontType((Integer)row.get(5));
				}
			}
		}	}

	/**
	 * Resolves the App_Device_Config this bean points to. A null id does nothing, and no match
	 * leaves any earlier bean and index entry as they were.
	 */
	public void updateRelations()  {
		App_Device_Config mobileThemeFkEntity = null;
		if(this.appDeviceConfigId != null) {
			// Uses a direct key lookup when APP_DEVICE_CONFIG_ID is the referenced table's primary
			// key; otherwise searches the set with an equality predicate on that column.
			if(App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID")){
				EntityKey key = new App_Device_Config.AppDeviceConfigEntityKey(this.appDeviceConfigId);
				mobileThemeFkEntity=(App_Device_Config)parentDataSet.getEntity("App_Device_Config",key);
			}
			else{
				BeanPredicate mobileThemeFkPredicate = App_Device_Config.appDeviceConfigIdEqual(this.appDeviceConfigId);
				mobileThemeFkEntity=(App_Device_Config)parentDataSet.getEntity(mobileThemeFkPredicate);
			}
		}
		// Stores the bean and registers the pair in the parent set's relation index under the
		// foreign-key column name.
		if(mobileThemeFkEntity != null){
			this.setAppDeviceConfigIdBean(mobileThemeFkEntity);parentDataSet.updateRelationIndex(mobileThemeFkEntity, this, "APP_DEVICE_CONFIG_ID");
		}
	}

	/**
	 * Tests one column against a value. Operator codes are 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in and 9 not in. Codes 2, 3 and any other code return false,
	 * as does an unknown column. The ordering and collection codes cast the value, so a value of
	 * the wrong type throws ClassCastException.
	 */
	public boolean evaluate(String columnName, Object value, int operator) {
		if("APP_DEVICE_CONFIG_ID".equals(columnName)) {
			switch(operator) {
				case 0 : return BeanPredicateUtil.equal(this.getAppDeviceConfigId(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getAppDeviceConfigId(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getAppDeviceConfigId(), (Long)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getAppDeviceConfigId(), (Long)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getAppDeviceConfigId(), (Long)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getAppDeviceConfigId(), (Long)value);
				case 8 : return BeanPredicateUtil.in(this.getAppDeviceConfigId(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getAppDeviceConfigId(), (Collection)value);
			}
		}
		else if("PLATFORM".equals(columnName)) {
			switch(operator) {
				case 0 : return BeanPredicateUtil.equal(this.getPlatform(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getPlatform(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getPlatform(), (Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getPlatform(), (Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getPlatform(), (Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getPlatform(), (Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getPlatform(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getPlatform(), (Collection)value);
			}
		}
		else if("LOGO_PREFERENCE".equals(columnName)) {
			switch(operator) {
				case 0 : return BeanPredicateUtil.equal(this.getLogoPreference(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getLogoPreference(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getLogoPreference(), (Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getLogoPreference(), (Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getLogoPreference(), (Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getLogoPreference(), (Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getLogoPreference(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getLogoPreference(), (Collection)value);
			}
		}
		else if("STYLE".equals(columnName)) {
			switch(operator) {
				case 0 : return BeanPredicateUtil.equal(this.getStyle(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getStyle(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getStyle(), (Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getStyle(), (Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getStyle(), (Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getStyle(), (Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getStyle(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getStyle(), (Collection)value);
			}
		}
		else if("FONT_SIZE".equals(columnName)) {
			switch(operator) {
				case 0 : return BeanPredicateUtil.equal(this.getFontSize(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getFontSize(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getFontSize(), (Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getFontSize(), (Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getFontSize(), (Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getFontSize(), (Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getFontSize(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getFontSize(), (Collection)value);
			}
		}
		else if("FONT_TYPE".equals(columnName)) {
			switch(operator) {
				case 0 : return BeanPredicateUtil.equal(this.getFontType(),value);
				case 1 : return BeanPredicateUtil.notEqual(this.getFontType(),value);
				case 4 : return BeanPredicateUtil.greaterThanOrEqual(this.getFontType(), (Integer)value);
				case 5 : return BeanPredicateUtil.greaterThan(this.getFontType(), (Integer)value);
				case 6 : return BeanPredicateUtil.lessThanOrEqual(this.getFontType(), (Integer)value);
				case 7 : return BeanPredicateUtil.lessThan(this.getFontType(), (Integer)value);
				case 8 : return BeanPredicateUtil.in(this.getFontType(), (Collection)value);
				case 9 : return BeanPredicateUtil.notIn(this.getFontType(), (Collection)value);
			}
		}
		return false;
	}

	/**
	 * Compares only the two key columns and treats two nulls as a match, so two beans with the
	 * same key but different style or font are equal.
	 */
	public boolean equals(Object object) {
		if(object==null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(object instanceof Mobile_Theme  == false){
			return false;
		}
		Mobile_Theme passedMobile_Theme = (Mobile_Theme) object;
		boolean isPassedAppDeviceConfigIdNull = passedMobile_Theme.getAppDeviceConfigId() == null;
		boolean isThisAppDeviceConfigIdNull = this.appDeviceConfigId == null;
		if(isPassedAppDeviceConfigIdNull || isThisAppDeviceConfigIdNull) {
			boolean areBothValuesNull = isPassedAppDeviceConfigIdNull && isThisAppDeviceConfigIdNull;
			if(areBothValuesNull == false) {
				return false;
			}
		}
		else {
			if(passedMobile_Theme.getAppDeviceConfigId().equals(this.appDeviceConfigId) == false){
				return false;
			}
		}
		boolean isPassedPlatformNull = passedMobile_Theme.getPlatform() == null;
		boolean isThisPlatformNull = this.platform == null;
		if(isPassedPlatformNull || isThisPlatformNull) {
			boolean areBothValuesNull = isPassedPlatformNull && isThisPlatformNull;
			if(areBothValuesNull == false) {
				return false;
			}
		}
		else {
			if(passedMobile_Theme.getPlatform().equals(this.platform) == false){
				return false;
			}
		}
		return true;
	}

	/**
	 * Sums the key columns' hashes onto -1 on first call and keeps the result. Id 10 and platform
	 * 2 give 11. Setters do not clear the cache, so the value reflects the key columns as they
	 * were at the first call. If both are null the sum stays -1 and is recomputed on each call.
	 */
	public int hashCode() {
		if(hashCode == -1) {
			if(this.appDeviceConfigId != null) {
				this.hashCode = this.hashCode + this.appDeviceConfigId.hashCode();
			}
			if(this.platform != null) {
				this.hashCode = this.hashCode + this.platform.hashCode();
			}
		}
		return this.hashCode;
	}
	/**
	 * Lists every column in table order, for example
	 * Mobile_Theme={APP_DEVICE_CONFIG_ID=10,PLATFORM=2,LOGO_PREFERENCE=null,STYLE=null,FONT_SIZE=null,FONT_TYPE=null}.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase()).append(equal).append("{");
		sb.append("APP_DEVICE_CONFIG_ID").append(equal).append(this.getAppDeviceConfigId()).append(comma);
		sb.append("PLATFORM").append(equal).append(this.getPlatform()).append(comma);
		sb.append("LOGO_PREFERENCE").append(equal).append(this.getLogoPreference()).append(comma);
		sb.append("STYLE").append(equal).append(this.getStyle()).append(comma);
		sb.append("FONT_SIZE").append(equal).append(this.getFontSize()).append(comma);
		sb.append("FONT_TYPE").append(equal).append(this.getFontType());
		sb.append("}");
		return sb.toString();
	}
	/**
	 * Writes each column as one marker byte, then its value in fixed width (8 bytes for the id, 4
	 * for the rest) when it is not null. Id 10 with the rest null takes 1 + 8 + 5 = 14 bytes.
	 * readExternal depends on this exact order.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(this.appDeviceConfigId == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(this.appDeviceConfigId);
		}
		if(this.platform == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.platform);
		}
		if(this.logoPreference == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.logoPreference);
		}
		if(this.style == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.style);
		}
		if(this.fontSize == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.fontSize);
		}
		if(this.fontType == null) {
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(this.fontType);
		}
	}
	/**
	 * Reads the columns in writeExternal's order; any marker other than 'p' is taken to be
	 * followed by a value. A field whose marker is 'p' is left as it is, which is null on an
	 * instance made by the no-argument constructor. The parent set and related bean are not
	 * restored.
	 */
	public void readExternal(ObjectInput in) throws IOException, java.lang.ClassNotFoundException{
		if(in.readByte() != 'p'){
			this.appDeviceConfigId=in.readLong();
		}
		if(in.readByte() != 'p'){
			this.platform=in.readInt();
		}
		if(in.readByte() != 'p'){
			this.logoPreference=in.readInt();
		}
		if(in.readByte() != 'p'){
			this.style=in.readInt();
		}
		if(in.readByte() != 'p'){
			this.fontSize=in.readInt();
		}
		if(in.readByte() != 'p'){
			this.fontType=in.readInt();
		}
	}
	/**
	 * Predicate factories for every column; their last argument is the operator code that evaluate
	 * interprets (0 equal, 1 not equal, 4 at least, 5 greater, 6 at most, 7 less, 8 in, 9 not in).
	 */
	public static BeanPredicate appDeviceConfigIdEqual(Long appDeviceConfigId) {
		return new BeanPredicate("Mobile_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,0);
	}
	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long appDeviceConfigId) {
		return new BeanPredicate("Mobile_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,4);
	}
	public static BeanPredicate appDeviceConfigIdGreaterThan(Long appDeviceConfigId) {
		return new BeanPredicate("Mobile_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,5);
	}
	/**
	 * The in and not-in variants take a list of candidate values instead of a single value.
	 */
	public static BeanPredicate appDeviceConfigIdIn(List<Long> appDeviceConfigId) {
		return new BeanPredicate("Mobile_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,8);
	}
	public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long appDeviceConfigId) {
		return new BeanPredicate("Mobile_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,6);
	}
	public static BeanPredicate appDeviceConfigIdLessThan(Long appDeviceConfigId) {
		return new BeanPredicate("Mobile_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,7);
	}
	public static BeanPredicate appDeviceConfigIdNotEqual(Long appDeviceConfigId) {
		return new BeanPredicate("Mobile_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,1);
	}
	public static BeanPredicate appDeviceConfigIdNotIn(List<Long> appDeviceConfigId) {
		return new BeanPredicate("Mobile_Theme","APP_DEVICE_CONFIG_ID",appDeviceConfigId,9);
	}
	/**
	 * Same set of factories for PLATFORM; platformEqual is one half of getPKPredicate.
	 */
	public static BeanPredicate platformEqual(Integer platform) {
		return new BeanPredicate("Mobile_Theme","PLATFORM",platform,0);
	}
	public static BeanPredicate platformGreaterThanOrEqual(Integer platform) {
		return new BeanPredicate("Mobile_Theme","PLATFORM",platform,4);
	}
	public static BeanPredicate platformGreaterThan(Integer platform) {
		return new BeanPredicate("Mobile_Theme","PLATFORM",platform,5);
	}
	public static BeanPredicate platformIn(List<Integer> platform) {
		return new BeanPredicate("Mobile_Theme","PLATFORM",platform,8);
	}
	public static BeanPredicate platformLessThanOrEqual(Integer platform) {
		return new BeanPredicate("Mobile_Theme","PLATFORM",platform,6);
	}
	public static BeanPredicate platformLessThan(Integer platform) {
		return new BeanPredicate("Mobile_Theme","PLATFORM",platform,7);
	}
	public static BeanPredicate platformNotEqual(Integer platform) {
		return new BeanPredicate("Mobile_Theme","PLATFORM",platform,1);
	}
	public static BeanPredicate platformNotIn(List<Integer> platform) {
		return new BeanPredicate("Mobile_Theme","PLATFORM",platform,9);
	}
	/**
	 * Non-key columns get the same factories, so filters on them work through evaluate even though
	 * they take no part in identity.
	 */
	public static BeanPredicate logoPreferenceEqual(Integer logoPreference) {
		return new BeanPredicate("Mobile_Theme","LOGO_PREFERENCE",logoPreference,0);
	}
	public static BeanPredicate logoPreferenceGreaterThanOrEqual(Integer logoPreference) {
		return new BeanPredicate("Mobile_Theme","LOGO_PREFERENCE",logoPreference,4);
	}
	public static BeanPredicate logoPreferenceGreaterThan(Integer logoPreference) {
		return new BeanPredicate("Mobile_Theme","LOGO_PREFERENCE",logoPreference,5);
	}
	public static BeanPredicate logoPreferenceIn(List<Integer> logoPreference) {
		return new BeanPredicate("Mobile_Theme","LOGO_PREFERENCE",logoPreference,8);
	}
	public static BeanPredicate logoPreferenceLessThanOrEqual(Integer logoPreference) {
		return new BeanPredicate("Mobile_Theme","LOGO_PREFERENCE",logoPreference,6);
	}
	public static BeanPredicate logoPreferenceLessThan(Integer logoPreference) {
		return new BeanPredicate("Mobile_Theme","LOGO_PREFERENCE",logoPreference,7);
	}
	public static BeanPredicate logoPreferenceNotEqual(Integer logoPreference) {
		return new BeanPredicate("Mobile_Theme","LOGO_PREFERENCE",logoPreference,1);
	}
	public static BeanPredicate logoPreferenceNotIn(List<Integer> logoPreference) {
		return new BeanPredicate("Mobile_Theme","LOGO_PREFERENCE",logoPreference,9);
	}
	public static BeanPredicate styleEqual(Integer style) {
		return new BeanPredicate("Mobile_Theme","STYLE",style,0);
	}
	public static BeanPredicate styleGreaterThanOrEqual(Integer style) {
		return new BeanPredicate("Mobile_Theme","STYLE",style,4);
	}
	public static BeanPredicate styleGreaterThan(Integer style) {
		return new BeanPredicate("Mobile_Theme","STYLE",style,5);
	}
	public static BeanPredicate styleIn(List<Integer> style) {
		return new BeanPredicate("Mobile_Theme","STYLE",style,8);
	}
	public static BeanPredicate styleLessThanOrEqual(Integer style) {
		return new BeanPredicate("Mobile_Theme","STYLE",style,6);
	}
	public static BeanPredicate styleLessThan(Integer style) {
		return new BeanPredicate("Mobile_Theme","STYLE",style,7);
	}
	public static BeanPredicate styleNotEqual(Integer style) {
		return new BeanPredicate("Mobile_Theme","STYLE",style,1);
	}
	public static BeanPredicate styleNotIn(List<Integer> style) {
		return new BeanPredicate("Mobile_Theme","STYLE",style,9);
	}
	public static BeanPredicate fontSizeEqual(Integer fontSize) {
		return new BeanPredicate("Mobile_Theme","FONT_SIZE",fontSize,0);
	}
	public static BeanPredicate fontSizeGreaterThanOrEqual(Integer fontSize) {
		return new BeanPredicate("Mobile_Theme","FONT_SIZE",fontSize,4);
	}
	public static BeanPredicate fontSizeGreaterThan(Integer fontSize) {
		return new BeanPredicate("Mobile_Theme","FONT_SIZE",fontSize,5);
	}
	public static BeanPredicate fontSizeIn(List<Integer> fontSize) {
		return new BeanPredicate("Mobile_Theme","FONT_SIZE",fontSize,8);
	}
	public static BeanPredicate fontSizeLessThanOrEqual(Integer fontSize) {
		return new BeanPredicate("Mobile_Theme","FONT_SIZE",fontSize,6);
	}
	public static BeanPredicate fontSizeLessThan(Integer fontSize) {
		return new BeanPredicate("Mobile_Theme","FONT_SIZE",fontSize,7);
	}
	public static BeanPredicate fontSizeNotEqual(Integer fontSize) {
		return new BeanPredicate("Mobile_Theme","FONT_SIZE",fontSize,1);
	}
	public static BeanPredicate fontSizeNotIn(List<Integer> fontSize) {
		return new BeanPredicate("Mobile_Theme","FONT_SIZE",fontSize,9);
	}
	public static BeanPredicate fontTypeEqual(Integer fontType) {
		return new BeanPredicate("Mobile_Theme","FONT_TYPE",fontType,0);
	}
	public static BeanPredicate fontTypeGreaterThanOrEqual(Integer fontType) {
		return new BeanPredicate("Mobile_Theme","FONT_TYPE",fontType,4);
	}
	public static BeanPredicate fontTypeGreaterThan(Integer fontType) {
		return new BeanPredicate("Mobile_Theme","FONT_TYPE",fontType,5);
	}
	public static BeanPredicate fontTypeIn(List<Integer> fontType) {
		return new BeanPredicate("Mobile_Theme","FONT_TYPE",fontType,8);
	}
	public static BeanPredicate fontTypeLessThanOrEqual(Integer fontType) {
		return new BeanPredicate("Mobile_Theme","FONT_TYPE",fontType,6);
	}
	public static BeanPredicate fontTypeLessThan(Integer fontType) {
		return new BeanPredicate("Mobile_Theme","FONT_TYPE",fontType,7);
	}
	public static BeanPredicate fontTypeNotEqual(Integer fontType) {
		return new BeanPredicate("Mobile_Theme","FONT_TYPE",fontType,1);
	}
	public static BeanPredicate fontTypeNotIn(List<Integer> fontType) {
		return new BeanPredicate("Mobile_Theme","FONT_TYPE",fontType,9);
	}
	/**
	 * Joins App_Device_Config as the base table to Mobile_Theme as the referenced table on
	 * APP_DEVICE_CONFIG_ID in both; joinType is passed through unchanged.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType) {
        String[] baseColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
        String[] refColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
        Join join=new Join("App_Device_Config","Mobile_Theme",baseColumns,refColumns,joinType);
        return join;
    }

	/**
	 * Same column pair with the tables swapped, so Mobile_Theme is the base table.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType) {
        String[] refColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
        String[] baseColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
        Join join=new Join("Mobile_Theme","App_Device_Config",baseColumns,refColumns,joinType);
        return join;
    }

	/**
	 * An alias is applied only when it is non-null and non-empty; otherwise the table is used
	 * under its own name. baseTableAlias names App_Device_Config and refTableAlias names
	 * Mobile_Theme.
	 */
	public static Join getAppDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] baseColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
        String[] refColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
        com.adventnet.ds.query.Table baseTable=null;
        com.adventnet.ds.query.Table refTable=null;
        if(baseTableAlias != null && baseTableAlias.isEmpty() == false ){
            baseTable = new com.adventnet.ds.query.Table("App_Device_Config",baseTableAlias);
        }
        else{
            baseTable = new com.adventnet.ds.query.Table("App_Device_Config");
        }
        if(refTableAlias != null && refTableAlias.isEmpty() == false ){
            refTable = new com.adventnet.ds.query.Table("Mobile_Theme",refTableAlias);
        }
        else{
            refTable = new com.adventnet.ds.query.Table("Mobile_Theme");
        }
        Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

	/**
	 * Reversed form with aliases: here baseTableAlias names Mobile_Theme and refTableAlias names
	 * App_Device_Config, the opposite of the forward overload.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int joinType,String baseTableAlias,String refTableAlias) {
        String[] refColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
        String[] baseColumns = new String[] {"APP_DEVICE_CONFIG_ID"};
        com.adventnet.ds.query.Table baseTable=null;
        com.adventnet.ds.query.Table refTable=null;
        if(refTableAlias != null && refTableAlias.isEmpty() == false ){
            refTable = new com.adventnet.ds.query.Table("App_Device_Config",refTableAlias);
        }
        else{
            refTable = new com.adventnet.ds.query.Table("App_Device_Config");
        }
        if(baseTableAlias != null && baseTableAlias.isEmpty() == false ){
            baseTable = new com.adventnet.ds.query.Table("Mobile_Theme",baseTableAlias);
        }
        else{
            baseTable = new com.adventnet.ds.query.Table("Mobile_Theme");
        }
        Join join=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
        return join;
    }

}
