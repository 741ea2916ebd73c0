/*
 * Maps one row of the Tablet_Theme table to a Java object with six nullable columns, keyed by the
 * pair APP_DEVICE_CONFIG_ID and PLATFORM. Values come in from a persistence Row or a positional
 * EntityRow and go out as a key object, a key-only Row, a query Criteria, or a compact stream
 * form. Once the entity sits in a parent EntityDataSet, updateRelations looks up the matching
 * App_Device_Config there and records the link. The static factories build BeanPredicates and
 * Joins, and evaluate applies the same operator codes to one in-memory instance.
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

public class Tablet_Theme implements Entity, Externalizable {

	static final long serialVersionUID = -1052593116L;
	/**
	 * Owning data set. It is used by updateRelations to find the related App_Device_Config, so it
	 * must be set before that call. It is not part of the serialized form, so it is null after
	 * readExternal.
	 */
	private EntityDataSet parentDataSet;

	@Override
	public Entity getCopy(EntityDataSet argDataSet) {
		// Produces a detached copy tied to another data set. Column values are copied, but the
		// related App_Device_Config bean is not.
		return new Tablet_Theme(argDataSet, this);
	}

	/**
	 * Lazily computed hash. The value -1 means not yet computed, and every constructor resets it
	 * so that hashCode recomputes from the current key fields.
	 */
	private int hashCode = -1;

	/**
	 * Public no-arg constructor required by Externalizable; readExternal then fills the column
	 * fields.
	 */
	public Tablet_Theme() {
		this.hashCode = -1;
	}

	public Tablet_Theme(EntityDataSet argDataSet) {
		this.parentDataSet = argDataSet;
		this.hashCode = -1;
	}

	/**
	 * Copies the six column values through the setters, leaving the relation bean null and the
	 * cached hash reset for the new owner.
	 */
	public Tablet_Theme(EntityDataSet argDataSet, Tablet_Theme e) {
		Tablet_Theme tablet_Theme = e;

		this.parentDataSet = argDataSet;
		this.hashCode = -1;

		this.setAppDeviceConfigId(tablet_Theme.getAppDeviceConfigId());
		this.setPlatform(tablet_Theme.getPlatform());
		this.setLogoPreference(tablet_Theme.getLogoPreference());
		this.setStyle(tablet_Theme.getStyle());
		this.setFontSize(tablet_Theme.getFontSize());
		this.setFontType(tablet_Theme.getFontType());

	}

	/**
	 * Immutable value key for the composite primary key. equals and hashCode use only the
	 * primitive copies of the two key columns, so the key can be used in hash maps held by a data
	 * set.
	 */
	public static class TabletThemeEntityKey implements EntityKey {

		private final int hashcode;

		private final long appDeviceConfigId;

		private final int platform;

		/**
		 * Takes the key values in pkColumns order: a Long then an Integer. Any other count throws,
		 * and a wrong type fails the cast.
		 */
		protected TabletThemeEntityKey(Object... pkObjArray) {
			if (pkObjArray.length != 2) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}

			this.appDeviceConfigId = (Long) pkObjArray[0];
			this.platform = (Integer) pkObjArray[1];

			// Seed of -1 plus both hashes. For example, ids 10L and 2 give -1 + 10 + 2 = 11, the
			// same value Tablet_Theme.hashCode yields for an entity with those keys.
			int hashValue = -1;

			hashValue += Long.hashCode(this.appDeviceConfigId);
			hashValue += Integer.hashCode(this.platform);
			hashcode = hashValue;

		}

		/**
		 * Builds a key straight from primitive values, with the same hash formula as the varargs
		 * constructor.
		 */
		public TabletThemeEntityKey(long argAppDeviceConfigId, int argPlatform) {
			this.appDeviceConfigId = argAppDeviceConfigId;
			this.platform = argPlatform;

			int hashValue = -1;

			hashValue += Long.hashCode(this.appDeviceConfigId);
			hashValue += Integer.hashCode(this.platform);
			hashcode = hashValue;
		}

		/**
		 * Two keys are equal only when both the config id and the platform match, and only against
		 * another TabletThemeEntityKey.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj == null) {
				return false;
			}
			if (this == obj) {
				return true;
			}

			if (!((obj instanceof TabletThemeEntityKey))) {
				return false;
			}

			TabletThemeEntityKey passedEntityKey = (TabletThemeEntityKey) obj;

			if (this.appDeviceConfigId != passedEntityKey.appDeviceConfigId) {
				return false;
			}

			if (this.platform != passedEntityKey.platform) {
				return false;
			}

			return true;

		}

		@Override
		public int hashCode() {
			return hashcode;
		}

		@Override
		public String toString() {

			// Renders the key as "[appDeviceConfigId,platform]", for example "[10,2]".
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[";
			String rightBrace = "]";
			String comma = ",";
			sb.append(leftBrace);
			sb.append(this.appDeviceConfigId);
			sb.append(comma);
			sb.append(this.platform);
			sb.append(rightBrace);

			return sb.toString();
		}
	}

	@Override
	public String getTableNameInDataBase() {
		return "Tablet_Theme";
	}

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	@Override
	public void setParentDataSet(EntityDataSet argParentDataSet) {
		this.parentDataSet = argParentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey() {

		// Packs the two key fields in pkColumns order into the varargs constructor of
		// TabletThemeEntityKey.
		Object[] pkObjArray = new Object[2];
		pkObjArray[0] = this.appDeviceConfigId;
		pkObjArray[1] = this.platform;

		return new TabletThemeEntityKey(pkObjArray);
	}

	@Override
	public Row getRowWithPK() {
		// Builds a Row that carries only the two primary-key columns. The other four columns are
		// left unset.
		Row row = new Row("Tablet_Theme");
		row.set("APP_DEVICE_CONFIG_ID", this.appDeviceConfigId);
		row.set("PLATFORM", this.platform);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria() {

		// ANDs one Criteria per key column. Each uses operator 0, the code that evaluate treats as
		// equality, so the result matches exactly one row by its composite key.
		Criteria pkCriteria = null;
		Predicate[] pkPredicateArray = new Predicate[2];
		{
			Column APP_DEVICE_CONFIG_IDColumn = new Column("Tablet_Theme", "APP_DEVICE_CONFIG_ID");
			pkCriteria = new Criteria(APP_DEVICE_CONFIG_IDColumn, this.appDeviceConfigId, 0);
		}

		{
			Column PLATFORMColumn = new Column("Tablet_Theme", "PLATFORM");
			pkCriteria = pkCriteria.and(new Criteria(PLATFORMColumn, this.platform, 0));
		}

		return pkCriteria;
	}

	/**
	 * Primary-key column names in key order. TabletThemeEntityKey and getRowWithPK follow the same
	 * order.
	 */
	private static String[] pkColumns = { "APP_DEVICE_CONFIG_ID", "PLATFORM", };

	private Long appDeviceConfigId;

	private Integer platform;

	private Integer logoPreference;

	private Integer style;

	private Integer fontSize;

	private Integer fontType;

	private App_Device_Config appDeviceConfigIdBean;

	/**
	 * Hands out the static array itself, which isPrimaryKey also reads.
	 */
	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

	/**
	 * True only if every given name appears in pkColumns, compared case-sensitively. For example,
	 * ("PLATFORM") gives true and ("PLATFORM", "STYLE") gives false. With no arguments the loop
	 * never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String... columns) {
		for (int i = 0; i < columns.length; i++) {
			if (!ArrayUtils.contains(pkColumns, columns[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	public Object get(String columnName) {
		if ("APP_DEVICE_CONFIG_ID".equals(columnName)) {
			return this.getAppDeviceConfigId();
		} else if ("PLATFORM".equals(columnName)) {
			return this.getPlatform();
		} else if ("LOGO_PREFERENCE".equals(columnName)) {
			return this.getLogoPreference();
		} else if ("STYLE".equals(columnName)) {
			return this.getStyle();
		} else if ("FONT_SIZE".equals(columnName)) {
			return this.getFontSize();
		} else if ("FONT_TYPE".equals(columnName)) {
			return this.getFontType();
		}
		return null;
	}

	public void setAppDeviceConfigId(Long appDeviceConfigId) {
		this.appDeviceConfigId = appDeviceConfigId;
	}

	public Long getAppDeviceConfigId() {
		return this.appDeviceConfigId;
	}

	public void setPlatform(Integer platform) {
		this.platform = platform;
	}

	public Integer getPlatform() {
		return this.platform;
	}

	public void setLogoPreference(Integer logoPreference) {
		this.logoPreference = logoPreference;
	}

	public Integer getLogoPreference() {
		return this.logoPreference;
	}

	public void setStyle(Integer style) {
		this.style = style;
	}

	public Integer getStyle() {
		return this.style;
	}

	public void setFontSize(Integer fontSize) {
		this.fontSize = fontSize;
	}

	public Integer getFontSize() {
		return this.fontSize;
	}

	public void setFontType(Integer fontType) {
		this.fontType = fontType;
	}

	public Integer getFontType() {
		return this.fontType;
	}

	/**
	 * Holds the resolved App_Device_Config. updateRelations fills it, while the copy constructor
	 * and readExternal leave it unset.
	 */
	public void setAppDeviceConfigIdBean(App_Device_Config appDeviceConfigIdBean) {
		this.appDeviceConfigIdBean = appDeviceConfigIdBean;
	}

	public App_Device_Config getAppDeviceConfigIdBean() {
		return this.appDeviceConfigIdBean;
	}

	/**
	 * Combines equality on both key columns with commons-collections allPredicate, so an entity
	 * matches only when both columns are equal.
	 */
	public static Predicate getPKPredicate(Long appDeviceConfigId, Integer platform) {
		Predicate[] predList = { appDeviceConfigIdEqual(appDeviceConfigId), platformEqual(platform) };
		return PredicateUtils.allPredicate(predList);
	}

	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException {

		if (row == null) {
			return;
		}
		// Rejects rows whose original table name differs from "Tablet_Theme", so a Row from
		// another table never fills this bean.
		String argTableName = row.getOriginalTableName();
		if (!(argTableName.equals(getTableNameInDataBase()))) {
			throw new IllegalArgumentException("Tablenames do not match");
		}

		this.setAppDeviceConfigId((Long) row.get("APP_DEVICE_CONFIG_ID"));
		this.setPlatform((Integer) row.get("PLATFORM"));
		this.setLogoPreference((Integer) row.get("LOGO_PREFERENCE"));
		this.setStyle((Integer) row.get("STYLE"));
		this.setFontSize((Integer) row.get("FONT_SIZE"));
		this.setFontType((Integer) row.get("FONT_TYPE"));

	}

	@Override
	public void update(EntityRow row) throws SQLException {

		if (row != null) {

			String argTableName = row.getTableName();
			if (!(argTableName.equals(getTableNameInDataBase()))) {
				throw new IllegalArgumentException("Table names do not match");
			}

			// Fast path: when every column is present, all six are assigned without per-column
			// checks.
			if (row.allColumnValuesPresent()) {
				this.setAppDeviceConfigId((Long) row.get(0));
				this.setPlatform((Integer) row.get(1));
				this.setLogoPreference((Integer) row.get(2));
				this.setStyle((Integer) row.get(3));
				this.setFontSize((Integer) row.get(4));
				this.setFontType((Integer) row.get(5));
			} else {
				// Partial row: only columns marked present are assigned, so absent columns keep
				// their current values instead of becoming null.
				if (row.isColumnValuePresent(0)) {
					this.setAppDeviceConfigId((Long) row.get(0));
				}
				if (row.isColumnValuePresent(1)) {
					this.setPlatform((Integer) row.get(1));
				}
				if (row.isColumnValuePresent(2)) {
					this.setLogoPreference((Integer) row.get(2));
				}
				if (row.isColumnValuePresent(3)) {
					this.setStyle((Integer) row.get(3));
				}
				if (row.isColumnValuePresent(4)) {
					this.setFontSize((Integer) row.get(4));
				}
				if (row.isColumnValuePresent(5)) {
					this.setFontType((Integer) row.get(5));
				}
			}

		}
	}

	@Override
	public void updateRelations() {

		App_Device_Config tabletThemeFkEntity = null;

		if (this.appDeviceConfigId != null) {

			// If APP_DEVICE_CONFIG_ID alone is the primary key of App_Device_Config, a direct key
			// lookup is used. Otherwise a predicate search is used.
			if (App_Device_Config.isPrimaryKey("APP_DEVICE_CONFIG_ID")) {

				App_Device_Config.AppDeviceConfigEntityKey tabletThemeFkKey = new App_Device_Config.AppDeviceConfigEntityKey(this.appDeviceConfigId);
				tabletThemeFkEntity = (App_Device_Config) this.parentDataSet.getEntity("App_Device_Config", tabletThemeFkKey);

			} else {

				// Fallback search by column equality via App_Device_Config's own predicate
				// factory.
				BeanPredicate tabletThemeFkPredicate = App_Device_Config.appDeviceConfigIdEqual(this.appDeviceConfigId);
				tabletThemeFkEntity = (App_Device_Config) this.parentDataSet.getEntity(tabletThemeFkPredicate);

			}

		}

		// Links both ways: the bean is stored here, and the data set records this entity under the
		// parent for the APP_DEVICE_CONFIG_ID relation.
		if (tabletThemeFkEntity != null) {
			this.setAppDeviceConfigIdBean(tabletThemeFkEntity);
			this.parentDataSet.updateRelationIndex(tabletThemeFkEntity, this, "APP_DEVICE_CONFIG_ID");
		}

	}

	@Override
	public boolean evaluate(String argColumnName, Object argValue, int operator) {
		if ("APP_DEVICE_CONFIG_ID".equals(argColumnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getAppDeviceConfigId(), argValue);
			case 1:
				return BeanPredicateUtil.notEqual(this.getAppDeviceConfigId(), argValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getAppDeviceConfigId(), (Long) argValue);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getAppDeviceConfigId(), (Long) argValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getAppDeviceConfigId(), (Long) argValue);
			case 7:
				return BeanPredicateUtil.lessThan(this.getAppDeviceConfigId(), (Long) argValue);
			case 8:
				return BeanPredicateUtil.in(this.getAppDeviceConfigId(), (Collection) argValue);
			case 9:
				return BeanPredicateUtil.notIn(this.getAppDeviceConfigId(), (Collection) argValue);
			}
		} else if ("PLATFORM".equals(argColumnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getPlatform(), argValue);
			case 1:
				return BeanPredicateUtil.notEqual(this.getPlatform(), argValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getPlatform(), (Integer) argValue);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getPlatform(), (Integer) argValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getPlatform(), (Integer) argValue);
			case 7:
				return BeanPredicateUtil.lessThan(this.getPlatform(), (Integer) argValue);
			case 8:
				return BeanPredicateUtil.in(this.getPlatform(), (Collection) argValue);
			case 9:
				return BeanPredicateUtil.notIn(this.getPlatform(), (Collection) argValue);
			}
		} else if ("LOGO_PREFERENCE".equals(argColumnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getLogoPreference(), argValue);
			case 1:
				return BeanPredicateUtil.notEqual(this.getLogoPreference(), argValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getLogoPreference(), (Integer) argValue);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getLogoPreference(), (Integer) argValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getLogoPreference(), (Integer) argValue);
			case 7:
				return BeanPredicateUtil.lessThan(this.getLogoPreference(), (Integer) argValue);
			case 8:
				return BeanPredicateUtil.in(this.getLogoPreference(), (Collection) argValue);
			case 9:
				return BeanPredicateUtil.notIn(this.getLogoPreference(), (Collection) argValue);
			}
		} else if ("STYLE".equals(argColumnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getStyle(), argValue);
			case 1:
				return BeanPredicateUtil.notEqual(this.getStyle(), argValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getStyle(), (Integer) argValue);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getStyle(), (Integer) argValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getStyle(), (Integer) argValue);
			case 7:
				return BeanPredicateUtil.lessThan(this.getStyle(), (Integer) argValue);
			case 8:
				return BeanPredicateUtil.in(this.getStyle(), (Collection) argValue);
			case 9:
				return BeanPredicateUtil.notIn(this.getStyle(), (Collection) argValue);
			}
		} else if ("FONT_SIZE".equals(argColumnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getFontSize(), argValue);
			case 1:
				return BeanPredicateUtil.notEqual(this.getFontSize(), argValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFontSize(), (Integer) argValue);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getFontSize(), (Integer) argValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFontSize(), (Integer) argValue);
			case 7:
				return BeanPredicateUtil.lessThan(this.getFontSize(), (Integer) argValue);
			case 8:
				return BeanPredicateUtil.in(this.getFontSize(), (Collection) argValue);
			case 9:
				return BeanPredicateUtil.notIn(this.getFontSize(), (Collection) argValue);
			}
		} else if ("FONT_TYPE".equals(argColumnName)) {
			switch (operator) {
			case 0:
				return BeanPredicateUtil.equal(this.getFontType(), argValue);
			case 1:
				return BeanPredicateUtil.notEqual(this.getFontType(), argValue);
			case 4:
				return BeanPredicateUtil.greaterThanOrEqual(this.getFontType(), (Integer) argValue);
			case 5:
				return BeanPredicateUtil.greaterThan(this.getFontType(), (Integer) argValue);
			case 6:
				return BeanPredicateUtil.lessThanOrEqual(this.getFontType(), (Integer) argValue);
			case 7:
				return BeanPredicateUtil.lessThan(this.getFontType(), (Integer) argValue);
			case 8:
				return BeanPredicateUtil.in(this.getFontType(), (Collection) argValue);
			case 9:
				return BeanPredicateUtil.notIn(this.getFontType(), (Collection) argValue);
			}
		}
		// Reached for an unknown column name or an operator code outside the cases, such as 2 or
		// 3. Both yield false rather than an error.
		return false;
	}

	@Override
	public boolean equals(Object passedObject) {

		if (passedObject == null) {
			return false;
		}

		if (this == passedObject) {
			return true;
		}

		if (!(passedObject instanceof Tablet_Theme)) {
			return false;
		}

		Tablet_Theme passedTablet_Theme = (Tablet_Theme) passedObject;

		// Null-safe comparison: if both are null the column matches, if only one is null it fails,
		// and otherwise equals decides.
		boolean isPassedAppDeviceConfigIdNull = passedTablet_Theme.getAppDeviceConfigId() == null;
		boolean isThisAppDeviceConfigIdNull = appDeviceConfigId == null;
		if ((!isPassedAppDeviceConfigIdNull) && (!isThisAppDeviceConfigIdNull)) {
			if (!(passedTablet_Theme.getAppDeviceConfigId().equals(this.appDeviceConfigId))) {
				return false;
			}
		} else if (isPassedAppDeviceConfigIdNull != isThisAppDeviceConfigIdNull) {
			return false;
		}

		boolean isPassedPlatformNull = passedTablet_Theme.getPlatform() == null;
		boolean isThisPlatformNull = platform == null;
		if ((!isPassedPlatformNull) && (!isThisPlatformNull)) {
			if (!(passedTablet_Theme.getPlatform().equals(this.platform))) {
				return false;
			}
		} else if (isPassedPlatformNull != isThisPlatformNull) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// A computed sum that happens to be -1 looks uncomputed, so it is recalculated on each
		// call. The result is the same each time.
		if (hashCode == -1) {
			if (appDeviceConfigId != null) {
				hashCode = hashCode + appDeviceConfigId.hashCode();
			}
			if (platform != null) {
				hashCode = hashCode + platform.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public String toString() {
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append("APP_DEVICE_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getAppDeviceConfigId());
		sb.append(comma);
		sb.append("PLATFORM");
		sb.append(equal);
		sb.append(this.getPlatform());
		sb.append(comma);
		sb.append("LOGO_PREFERENCE");
		sb.append(equal);
		sb.append(this.getLogoPreference());
		sb.append(comma);
		sb.append("STYLE");
		sb.append(equal);
		sb.append(this.getStyle());
		sb.append(comma);
		sb.append("FONT_SIZE");
		sb.append(equal);
		sb.append(this.getFontSize());
		sb.append(comma);
		sb.append("FONT_TYPE");
		sb.append(equal);
		sb.append(this.getFontType());
		sb.append("}");
		return sb.toString();
	}

	// Each column is prefixed by 'p' when null or 's' when a value follows
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Columns are written in a fixed order that readExternal must mirror. A present id costs 1
		// + 8 bytes and each present Integer 1 + 4, so a fully populated theme takes 34 bytes and
		// an all-null one takes 6.
		if (this.appDeviceConfigId == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeLong(this.appDeviceConfigId);
		}
		if (this.platform == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.platform);
		}
		if (this.logoPreference == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.logoPreference);
		}
		if (this.style == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.style);
		}
		if (this.fontSize == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.fontSize);
		}
		if (this.fontType == null) {
			out.writeByte('p');
		} else {
			out.writeByte('s');
			out.writeInt(this.fontType);
		}
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Any marker other than 'p' is taken as "value follows". A 'p' leaves the field untouched,
		// which on a fresh instance means null.
		if (in.readByte() != 'p') {
			this.appDeviceConfigId = in.readLong();
		}
		if (in.readByte() != 'p') {
			this.platform = in.readInt();
		}
		if (in.readByte() != 'p') {
			this.logoPreference = in.readInt();
		}
		if (in.readByte() != 'p') {
			this.style = in.readInt();
		}
		if (in.readByte() != 'p') {
			this.fontSize = in.readInt();
		}
		if (in.readByte() != 'p') {
			this.fontType = in.readInt();
		}
	}

	/**
	 * Each factory binds this table, one column, the value and an operator code matching the cases
	 * in evaluate. The In and NotIn variants take a List, which evaluate reads as a Collection.
	 */
	public static BeanPredicate appDeviceConfigIdEqual(Long value) {
		return new BeanPredicate("Tablet_Theme", "APP_DEVICE_CONFIG_ID", value, 0);
	}

	public static BeanPredicate appDeviceConfigIdGreaterThanOrEqual(Long value) {
		return new BeanPredicate("Tablet_Theme", "APP_DEVICE_CONFIG_ID", value, 4);
	}

	public static BeanPredicate appDeviceConfigIdGreaterThan(Long value) {
		return new BeanPredicate("Tablet_Theme", "APP_DEVICE_CONFIG_ID", value, 5);
	}

	public static BeanPredicate appDeviceConfigIdIn(List<Long> value) {
		return new BeanPredicate("Tablet_Theme", "APP_DEVICE_CONFIG_ID", value, 8);
	}

	public static BeanPredicate appDeviceConfigIdLessThanOrEqual(Long value) {
		return new BeanPredicate("Tablet_Theme", "APP_DEVICE_CONFIG_ID", value, 6);
	}

	public static BeanPredicate appDeviceConfigIdLessThan(Long value) {
		return new BeanPredicate("Tablet_Theme", "APP_DEVICE_CONFIG_ID", value, 7);
	}

	public static BeanPredicate appDeviceConfigIdNotEqual(Long value) {
		return new BeanPredicate("Tablet_Theme", "APP_DEVICE_CONFIG_ID", value, 1);
	}

	public static BeanPredicate appDeviceConfigIdNotIn(List<Long> value) {
		return new BeanPredicate("Tablet_Theme", "APP_DEVICE_CONFIG_ID", value, 9);
	}

	/**
	 * PLATFORM predicates, with the same operator codes as the APP_DEVICE_CONFIG_ID family above.
	 */
	public static BeanPredicate platformEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "PLATFORM", value, 0);
	}

	public static BeanPredicate platformGreaterThanOrEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "PLATFORM", value, 4);
	}

	public static BeanPredicate platformGreaterThan(Integer value) {
		return new BeanPredicate("Tablet_Theme", "PLATFORM", value, 5);
	}

	public static BeanPredicate platformIn(List<Integer> value) {
		return new BeanPredicate("Tablet_Theme", "PLATFORM", value, 8);
	}

	public static BeanPredicate platformLessThanOrEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "PLATFORM", value, 6);
	}

	public static BeanPredicate platformLessThan(Integer value) {
		return new BeanPredicate("Tablet_Theme", "PLATFORM", value, 7);
	}

	public static BeanPredicate platformNotEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "PLATFORM", value, 1);
	}

	public static BeanPredicate platformNotIn(List<Integer> value) {
		return new BeanPredicate("Tablet_Theme", "PLATFORM", value, 9);
	}

	/**
	 * LOGO_PREFERENCE predicates. These and the families below are not key columns, so they suit
	 * filtering rather than identity.
	 */
	public static BeanPredicate logoPreferenceEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "LOGO_PREFERENCE", value, 0);
	}

	public static BeanPredicate logoPreferenceGreaterThanOrEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "LOGO_PREFERENCE", value, 4);
	}

	public static BeanPredicate logoPreferenceGreaterThan(Integer value) {
		return new BeanPredicate("Tablet_Theme", "LOGO_PREFERENCE", value, 5);
	}

	public static BeanPredicate logoPreferenceIn(List<Integer> value) {
		return new BeanPredicate("Tablet_Theme", "LOGO_PREFERENCE", value, 8);
	}

	public static BeanPredicate logoPreferenceLessThanOrEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "LOGO_PREFERENCE", value, 6);
	}

	public static BeanPredicate logoPreferenceLessThan(Integer value) {
		return new BeanPredicate("Tablet_Theme", "LOGO_PREFERENCE", value, 7);
	}

	public static BeanPredicate logoPreferenceNotEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "LOGO_PREFERENCE", value, 1);
	}

	public static BeanPredicate logoPreferenceNotIn(List<Integer> value) {
		return new BeanPredicate("Tablet_Theme", "LOGO_PREFERENCE", value, 9);
	}

	/**
	 * STYLE predicates, with the same operator mapping.
	 */
	public static BeanPredicate styleEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "STYLE", value, 0);
	}

	public static BeanPredicate styleGreaterThanOrEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "STYLE", value, 4);
	}

	public static BeanPredicate styleGreaterThan(Integer value) {
		return new BeanPredicate("Tablet_Theme", "STYLE", value, 5);
	}

	public static BeanPredicate styleIn(List<Integer> value) {
		return new BeanPredicate("Tablet_Theme", "STYLE", value, 8);
	}

	public static BeanPredicate styleLessThanOrEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "STYLE", value, 6);
	}

	public static BeanPredicate styleLessThan(Integer value) {
		return new BeanPredicate("Tablet_Theme", "STYLE", value, 7);
	}

	public static BeanPredicate styleNotEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "STYLE", value, 1);
	}

	public static BeanPredicate styleNotIn(List<Integer> value) {
		return new BeanPredicate("Tablet_Theme", "STYLE", value, 9);
	}

	/**
	 * FONT_SIZE predicates, with the same operator mapping.
	 */
	public static BeanPredicate fontSizeEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_SIZE", value, 0);
	}

	public static BeanPredicate fontSizeGreaterThanOrEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_SIZE", value, 4);
	}

	public static BeanPredicate fontSizeGreaterThan(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_SIZE", value, 5);
	}

	public static BeanPredicate fontSizeIn(List<Integer> value) {
		return new BeanPredicate("Tablet_Theme", "FONT_SIZE", value, 8);
	}

	public static BeanPredicate fontSizeLessThanOrEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_SIZE", value, 6);
	}

	public static BeanPredicate fontSizeLessThan(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_SIZE", value, 7);
	}

	public static BeanPredicate fontSizeNotEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_SIZE", value, 1);
	}

	public static BeanPredicate fontSizeNotIn(List<Integer> value) {
		return new BeanPredicate("Tablet_Theme", "FONT_SIZE", value, 9);
	}

	/**
	 * FONT_TYPE predicates. This is the last column in the positional order used by
	 * update(EntityRow).
	 */
	public static BeanPredicate fontTypeEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_TYPE", value, 0);
	}

	public static BeanPredicate fontTypeGreaterThanOrEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_TYPE", value, 4);
	}

	public static BeanPredicate fontTypeGreaterThan(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_TYPE", value, 5);
	}

	public static BeanPredicate fontTypeIn(List<Integer> value) {
		return new BeanPredicate("Tablet_Theme", "FONT_TYPE", value, 8);
	}

	public static BeanPredicate fontTypeLessThanOrEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_TYPE", value, 6);
	}

	public static BeanPredicate fontTypeLessThan(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_TYPE", value, 7);
	}

	public static BeanPredicate fontTypeNotEqual(Integer value) {
		return new BeanPredicate("Tablet_Theme", "FONT_TYPE", value, 1);
	}

	public static BeanPredicate fontTypeNotIn(List<Integer> value) {
		return new BeanPredicate("Tablet_Theme", "FONT_TYPE", value, 9);
	}

	/**
	 * Joins App_Device_Config, as the base table, to Tablet_Theme on APP_DEVICE_CONFIG_ID, with
	 * the join type passed through to Join unchanged.
	 */
	public static Join getAppDeviceConfigIdJoin(int argJoinType) {
		String baseColumns[] = { "APP_DEVICE_CONFIG_ID" };
		String refCols[] = { "APP_DEVICE_CONFIG_ID" };
		return new Join("App_Device_Config", "Tablet_Theme", baseColumns, refCols, argJoinType);
	}

	/**
	 * Same column pairing with the tables swapped, so Tablet_Theme becomes the base table.
	 */
	public static Join getReversedAppDeviceConfigIdJoin(int argJoinType) {
		String baseColumns[] = { "APP_DEVICE_CONFIG_ID" };
		String refCols[] = { "APP_DEVICE_CONFIG_ID" };
		return new Join("Tablet_Theme", "App_Device_Config", refCols, baseColumns, argJoinType);
	}

	/**
	 * Aliased form. A null or empty alias falls back to the plain table name, so either table can
	 * be aliased on its own.
	 */
	public static Join getAppDeviceConfigIdJoin(int argJoinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "APP_DEVICE_CONFIG_ID" };
		String refCols[] = { "APP_DEVICE_CONFIG_ID" };
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("App_Device_Config",
				baseTableAlias) : new Table("App_Device_Config");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Tablet_Theme", refTableAlias)
				: new Table("Tablet_Theme");
		return new Join(baseTable, refTable, baseColumns, refCols, argJoinType);
	}

	public static Join getReversedAppDeviceConfigIdJoin(int argJoinType, String baseTableAlias, String refTableAlias) {
		String baseColumns[] = { "APP_DEVICE_CONFIG_ID" };
		String refCols[] = { "APP_DEVICE_CONFIG_ID" };
		// In the reversed form, baseTableAlias applies to Tablet_Theme and refTableAlias to
		// App_Device_Config, matching the swapped roles.
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("App_Device_Config",
				refTableAlias) : new Table("App_Device_Config");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Tablet_Theme",
				baseTableAlias) : new Table("Tablet_Theme");
		return new Join(baseTable, refTable, refCols, baseColumns, argJoinType);
	}

}
