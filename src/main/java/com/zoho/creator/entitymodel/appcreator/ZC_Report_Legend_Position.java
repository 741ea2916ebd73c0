/*
 * Maps one row of the ZC_Report_Legend_Position table onto a Java object with three columns: its
 * own long id, the id of a ZC_Report_Device_Config row, and a legend position string. Values come
 * in from a persistence Row or an EntityRow through update, and are read back by column name
 * through get and evaluate. evaluate serves the BeanPredicate objects built by the static
 * factories below. After a load, updateRelations looks up the referenced device config in the
 * parent EntityDataSet and keeps it as a bean. Identity rests on the id alone: equals, hashCode,
 * the nested key, the primary-key criteria and the PK predicate all use only that column.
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
 * the persistence class for the ZC_REPORT_LEGEND_POSITION database table.
 */
public class ZC_Report_Legend_Position implements Entity, Externalizable{
	
	 /**
	  * The reader and the writer must declare the same value here, or Java serialization refuses
	  * to restore the object, even though writeExternal controls the field layout.
	  */
	 static final long serialVersionUID = 1657423122;
	
	/**
	 * Holds -1 until hashCode() computes and stores a value; every constructor sets it back to -1,
	 * so copies compute their own.
	 */
	private int hashCode = -1;
	/**
	 * The data set this entity belongs to, which updateRelations searches for the referenced
	 * device config.
	 */
	private EntityDataSet parentDataSet; // No I18N
	
	
	public ZC_Report_Legend_Position() {
		this.hashCode = -1;
	}
	
	public ZC_Report_Legend_Position(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the three column values into the new data set; the resolved device config bean
	 * is left null until updateRelations runs again.
	 */
	public ZC_Report_Legend_Position(EntityDataSet parentDataSet, ZC_Report_Legend_Position e) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		zcReportLegendPositionId = e.getZcReportLegendPositionId();
		this.zcReportDeviceConfigId = e.getZcReportDeviceConfigId();
		this.legendPosition = e.getLegendPosition();
	}
	
	/**
	 * Hashable map key built from the id alone, so two entities with the same id give equal keys
	 * whatever their other columns hold.
	 */
	public static class ZCReportLegendPositionEntityKey implements EntityKey{

		private final long zcReportLegendPositionId; // No I18N
		private final int hashCode; // No I18N
		
		/**
		 * The hash is worked out once here, because the id is final; for example, id 42 gives
		 * Long.hashCode(42) = 42.
		 */
		public ZCReportLegendPositionEntityKey(long zcReportLegendPositionId){

			this.zcReportLegendPositionId = zcReportLegendPositionId;
			this.hashCode = Long.hashCode(zcReportLegendPositionId);
		}
		
		@Override
		public boolean equals(Object object) {

			if (this == object) {
				return true;
			}

			// getClass is compared rather than instanceof, so a subclass key never equals this
			// one.
			if ((object == null) || (getClass() != object.getClass())) {
				return false;
			}

			ZCReportLegendPositionEntityKey passedEntityKey = (ZCReportLegendPositionEntityKey)object;

			if (this.zcReportLegendPositionId != passedEntityKey.zcReportLegendPositionId) {
				return false;
			}
			return true;
		}

		@Override
		public int hashCode() {

			return hashCode;
		}
		
		@Override
		public String toString() {

			return "[" + zcReportLegendPositionId + "]"; // No I18N
		}
	}
	
	/**
	 * Yields a new entity tied to the given data set and built through the copying constructor.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new ZC_Report_Legend_Position(parentDataSet, this);
	}
	
	public String getTableNameInDataBase(){
		return "ZC_Report_Legend_Position"; // No I18N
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
	public EntityKey getPrimaryKey() {
		// The key takes a primitive long, so unboxing a null id throws NullPointerException; the
		// id must be set before this is called.
		return new ZCReportLegendPositionEntityKey(zcReportLegendPositionId);
	}
	
	@Override
	public Row getRowWithPK() 
	{
		// Holds only the primary-key column, so the other column values are not carried in this
		// row.
		Row row = new Row("ZC_Report_Legend_Position"); //No I18N
		row.set("ZC_REPORT_LEGEND_POSITION_ID", zcReportLegendPositionId);
		return row;
	}
	
	@Override
	public Criteria getPrimaryKeyCriteria() {

		Criteria pkCriteria = null;
		Column ZC_REPORT_LEGEND_POSITION_IDColumn = new Column("ZC_Report_Legend_Position","ZC_REPORT_LEGEND_POSITION_ID"); // No I18N
		pkCriteria = new Criteria(ZC_REPORT_LEGEND_POSITION_IDColumn, this.zcReportLegendPositionId, 0);
		return pkCriteria;
	}

	/**
	 * Single-element list of primary-key column names; getPKColumnDetails hands out this same
	 * array, so a change made through it also changes what isPrimaryKey accepts.
	 */
	private  static String[] pkColumns = {"ZC_REPORT_LEGEND_POSITION_ID"}; // No i18N
	
	
	private Long zcReportLegendPositionId;
	private Long zcReportDeviceConfigId;
	private String legendPosition;
	/**
	 * Referenced device config object; it is filled only by updateRelations or the setter and is
	 * never written out by writeExternal.
	 */
	private ZC_Report_Device_Config zcReportDeviceConfigIdBean;

	public  static  String[] getPKColumnDetails(){
		return pkColumns;
	}
	
	/**
	 * True only when every given name is a primary-key column. Called with no names, the loop
	 * never runs and the result is true; ("ZC_REPORT_LEGEND_POSITION_ID", "LEGEND_POSITION") fails
	 * on the second name.
	 */
	public static boolean isPrimaryKey(String... columnNames)
	{
		for(int index=0;index<columnNames.length;index++){
			if(!ArrayUtils.contains(pkColumns, columnNames[index]))
				return false;
		}
		return true;
	}
	
	@Override
	public Object get(String columnName) {
		if("ZC_REPORT_LEGEND_POSITION_ID".equals(columnName)){ // No I18N
			return getZcReportLegendPositionId();
		}
		if("ZC_REPORT_DEVICE_CONFIG_ID".equals(columnName)){ // No I18N
			return getZcReportDeviceConfigId();
		}
		if("LEGEND_POSITION".equals(columnName)){ // No I18N
			return getLegendPosition();
		}
		return null;
	}

	public void setZcReportLegendPositionId (Long zcReportLegendPositionId)
	{
		this.zcReportLegendPositionId = zcReportLegendPositionId;
	}

	public Long getZcReportLegendPositionId() {
		return zcReportLegendPositionId;
	}

	public void setZcReportDeviceConfigId (Long zcReportDeviceConfigId)
	{
		this.zcReportDeviceConfigId = zcReportDeviceConfigId;
	}

	public Long getZcReportDeviceConfigId() {
		return zcReportDeviceConfigId;
	}

	public void setLegendPosition (String legendPosition)
	{
		this.legendPosition = legendPosition;
	}

	public String getLegendPosition() {
		return legendPosition;
	}
	public void setZcReportDeviceConfigIdBean(ZC_Report_Device_Config zcReportDeviceConfigIdBean)
	{
		this.zcReportDeviceConfigIdBean = zcReportDeviceConfigIdBean;

	}
	public  ZC_Report_Device_Config getZcReportDeviceConfigIdBean()
	{
		return zcReportDeviceConfigIdBean;
	}

	/**
	 * Wraps the single id-equality predicate in an all-of predicate, which yields the same answer
	 * as that one predicate.
	 */
	public static Predicate getPKPredicate( Long zcReportLegendPositionId)
	{
		return PredicateUtils.allPredicate
			(new Predicate[]
			{
				zcReportLegendPositionIdEqual (zcReportLegendPositionId)
			}
			);
	}


	@Override
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		// The row's original table name must match this entity's table, or the row is rejected
		// before any field is touched.
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match"); // No i18N
		}
		// Each value is cast to the field's type, so a row holding another type for a column
		// throws ClassCastException, and the setters before it have already applied their values.
		setZcReportLegendPositionId((Long)row.get("ZC_REPORT_LEGEND_POSITION_ID")); // No i18N
		setZcReportDeviceConfigId((Long)row.get("ZC_REPORT_DEVICE_CONFIG_ID")); // No i18N
		setLegendPosition((String)row.get("LEGEND_POSITION")); // No i18N
	}

	@Override
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match"); // No I18N
			}
			// The positions 0, 1 and 2 follow the column order id, device config id, legend
			// position, the same order used by get and toString.
			if(row.allColumnValuesPresent()){
				setZcReportLegendPositionId((Long)row.get(0)); //No I18N
				setZcReportDeviceConfigId((Long)row.get(1)); //No I18N
				setLegendPosition((String)row.get(2)); //No I18N
			}
			else{
				if(row.isColumnValuePresent(0)){
					setZcReportLegendPositionId((Long)row.get(0)); //No I18N
				}
				if(row.isColumnValuePresent(1)){
					setZcReportDeviceConfigId((Long)row.get(1)); //No I18N
				}
				if(row.isColumnValuePresent(2)){
					setLegendPosition((String)row.get(2)); //No I18N
				}
			}
		}
	}
	
	@Override
	public void updateRelations() {
		
		ZC_Report_Device_Config zcReportLegendPositionFkEntity = null;
		if(zcReportDeviceConfigId != null){
			// When the device config's own primary key is that id column, a direct key lookup is
			// used; otherwise the data set is searched with an equality predicate on that column.
			if(ZC_Report_Device_Config.isPrimaryKey("ZC_REPORT_DEVICE_CONFIG_ID")) {
				EntityKey key = new ZC_Report_Device_Config.ZCReportDeviceConfigEntityKey(zcReportDeviceConfigId);
				zcReportLegendPositionFkEntity = (ZC_Report_Device_Config)parentDataSet.getEntity("ZC_Report_Device_Config", key);
			} else {
				BeanPredicate zcReportLegendPositionFkPredicate = ZC_Report_Device_Config.zcReportDeviceConfigIdEqual(zcReportDeviceConfigId);
				zcReportLegendPositionFkEntity = (ZC_Report_Device_Config)parentDataSet.getEntity(zcReportLegendPositionFkPredicate);
			}
		}
		// If no matching device config is found, the bean keeps whatever it held before.
		if(zcReportLegendPositionFkEntity != null){
			setZcReportDeviceConfigIdBean(zcReportLegendPositionFkEntity);
			// Records the link in the parent data set's relation index under the foreign-key
			// column name, next to setting the bean on this side.
			parentDataSet.updateRelationIndex(zcReportLegendPositionFkEntity,this,"ZC_REPORT_DEVICE_CONFIG_ID"); // No i18N
		}
	}
	
	// Evaluates the named column against value using the BeanPredicate operator code
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {

		if("ZC_REPORT_LEGEND_POSITION_ID".equals(columnName)){ // No i18N
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getZcReportLegendPositionId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getZcReportLegendPositionId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcReportLegendPositionId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getZcReportLegendPositionId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getZcReportLegendPositionId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getZcReportLegendPositionId(), (Long) value);
				}
				case 8: {
					// The value for codes 8 and 9 must be a Collection, such as the List the In
					// and NotIn factories hold.
					return BeanPredicateUtil.in(this.getZcReportLegendPositionId(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getZcReportLegendPositionId(), (Collection) value);
				}
			}
		}
		else if("ZC_REPORT_DEVICE_CONFIG_ID".equals(columnName)){ // No i18N
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getZcReportDeviceConfigId(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getZcReportDeviceConfigId(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getZcReportDeviceConfigId(), (Long) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getZcReportDeviceConfigId(), (Long) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getZcReportDeviceConfigId(), (Long) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getZcReportDeviceConfigId(), (Long) value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getZcReportDeviceConfigId(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getZcReportDeviceConfigId(), (Collection) value);
				}
			}
		}
		else if("LEGEND_POSITION".equals(columnName)){ // No i18N
			switch (operator) {
				case 0: {
					return BeanPredicateUtil.equal(this.getLegendPosition(), value);
				}
				case 1: {
					return BeanPredicateUtil.notEqual(this.getLegendPosition(), value);
				}
				case 4: {
					return BeanPredicateUtil.greaterThanOrEqual(this.getLegendPosition(), (String) value);
				}
				case 5: {
					return BeanPredicateUtil.greaterThan(this.getLegendPosition(), (String) value);
				}
				case 6: {
					return BeanPredicateUtil.lessThanOrEqual(this.getLegendPosition(), (String) value);
				}
				case 7: {
					return BeanPredicateUtil.lessThan(this.getLegendPosition(), (String) value);
				}
				case 8: {
					return BeanPredicateUtil.in(this.getLegendPosition(), (Collection) value);
				}
				case 9: {
					return BeanPredicateUtil.notIn(this.getLegendPosition(), (Collection) value);
				}
				case 10: {
					return BeanPredicateUtil.startsWith(this.getLegendPosition(), (String) value);
				}
				case 11: {
					return BeanPredicateUtil.endsWith(this.getLegendPosition(), (String) value);
				}
				case 12: {
					return BeanPredicateUtil.contains(this.getLegendPosition(), (String) value);
				}
				case 13: {
					return BeanPredicateUtil.notContains(this.getLegendPosition(), (String) value);
				}
			}
		}
		return false;
	}

	@Override
	public boolean equals(Object object) {
		if(object == null) {
			return false;
		}
		if(this == object) {
			return true;
		}

		// instanceof is used here, unlike in the key class, so a subclass instance can compare
		// equal.
		if(!(object instanceof ZC_Report_Legend_Position)) {
			return false;
		}

		ZC_Report_Legend_Position passedZC_Report_Legend_Position = (ZC_Report_Legend_Position)object;
		boolean isPassedZcReportLegendPositionIdNull = passedZC_Report_Legend_Position.getZcReportLegendPositionId() == null;
		boolean isThisZcReportLegendPositionIdNull = this.zcReportLegendPositionId == null;
		if(isPassedZcReportLegendPositionIdNull || isThisZcReportLegendPositionIdNull) {
			if(isPassedZcReportLegendPositionIdNull != isThisZcReportLegendPositionIdNull) {
				return false;
			}
		}
		else if(!passedZC_Report_Legend_Position.getZcReportLegendPositionId().equals(this.zcReportLegendPositionId)) {
			return false;
		}

		return true;
	}

	/**
	 * Adds the id's hash to the starting -1 and keeps the sum in the field for later calls; for
	 * example, id 42 gives -1 + 42 = 41. With a null id, or one whose hash is 0, the field stays
	 * -1 and the test runs again on each call.
	 */
	@Override
	public int hashCode() {
		if(hashCode==-1){
			 if(null != this.zcReportLegendPositionId) {
				hashCode += this.zcReportLegendPositionId.hashCode();
			}
		}
		return hashCode;
	}

	public String toString()
	{
		String equal = "="; // No I18N
		String comma = ","; // No I18N
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZC_REPORT_LEGEND_POSITION_ID");
		sb.append(equal);
		sb.append(this.getZcReportLegendPositionId());
		sb.append(comma);
		sb.append("ZC_REPORT_DEVICE_CONFIG_ID");
		sb.append(equal);
		sb.append(this.getZcReportDeviceConfigId());
		sb.append(comma);
		sb.append("LEGEND_POSITION");
		sb.append(equal);
		sb.append(this.getLegendPosition());
		sb.append("}"); //No I18N
		return sb.toString();
	}

	// Each field is preceded by a marker byte: 'p' for null, 's' for a present value
	public void writeExternal(ObjectOutput out) throws IOException {
		if(zcReportLegendPositionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(zcReportLegendPositionId);
		}
		if(zcReportDeviceConfigId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(zcReportDeviceConfigId);
		}
		if(legendPosition == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeUTF(legendPosition);
		}
	}

	
	/**
	 * Reads the fields in the same order writeExternal writes them, and any marker other than 'p'
	 * is taken as a value. A 'p' leaves the field unchanged, which is null on an object made by
	 * the public no-arg constructor that Externalizable uses.
	 */
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException {
		if(in.readByte() != 'p'){
			zcReportLegendPositionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			zcReportDeviceConfigId = in.readLong();
		}
		if(in.readByte() != 'p'){
			legendPosition = in.readUTF();
		}
	}
	
	/**
	 * Each factory stores this table, one column, the argument and the operator code that evaluate
	 * then switches on; this one uses 0, equality.
	 */
	public static BeanPredicate zcReportLegendPositionIdEqual(Long zcReportLegendPositionId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_LEGEND_POSITION_ID", zcReportLegendPositionId, 0); // No I18N
	}
	
	public static BeanPredicate zcReportLegendPositionIdGreaterThanOrEqual(Long zcReportLegendPositionId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_LEGEND_POSITION_ID", zcReportLegendPositionId, 4); // No I18N
	}
	
	public static BeanPredicate zcReportLegendPositionIdGreaterThan(Long zcReportLegendPositionId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_LEGEND_POSITION_ID", zcReportLegendPositionId, 5); // No I18N
	}
	
	/**
	 * The List argument becomes the Collection that evaluate checks membership against for code 8.
	 */
	public static BeanPredicate zcReportLegendPositionIdIn(List<Long> zcReportLegendPositionId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_LEGEND_POSITION_ID", zcReportLegendPositionId, 8); // No I18N
	}
	
	public static BeanPredicate zcReportLegendPositionIdLessThanOrEqual(Long zcReportLegendPositionId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_LEGEND_POSITION_ID", zcReportLegendPositionId, 6); // No I18N
	}
	
	public static BeanPredicate zcReportLegendPositionIdLessThan(Long zcReportLegendPositionId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_LEGEND_POSITION_ID", zcReportLegendPositionId, 7); // No I18N
	}
	
	public static BeanPredicate zcReportLegendPositionIdNotEqual(Long zcReportLegendPositionId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_LEGEND_POSITION_ID", zcReportLegendPositionId, 1); // No I18N
	}
	
	public static BeanPredicate zcReportLegendPositionIdNotIn(List<Long> zcReportLegendPositionId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_LEGEND_POSITION_ID", zcReportLegendPositionId, 9); // No I18N
	}
	
	public static BeanPredicate zcReportDeviceConfigIdEqual(Long zcReportDeviceConfigId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 0); // No I18N
	}
	
	public static BeanPredicate zcReportDeviceConfigIdGreaterThanOrEqual(Long zcReportDeviceConfigId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 4); // No I18N
	}
	
	public static BeanPredicate zcReportDeviceConfigIdGreaterThan(Long zcReportDeviceConfigId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 5); // No I18N
	}
	
	public static BeanPredicate zcReportDeviceConfigIdIn(List<Long> zcReportDeviceConfigId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 8); // No I18N
	}
	
	public static BeanPredicate zcReportDeviceConfigIdLessThanOrEqual(Long zcReportDeviceConfigId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 6); // No I18N
	}
	
	public static BeanPredicate zcReportDeviceConfigIdLessThan(Long zcReportDeviceConfigId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 7); // No I18N
	}
	
	public static BeanPredicate zcReportDeviceConfigIdNotEqual(Long zcReportDeviceConfigId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 1); // No I18N
	}
	
	public static BeanPredicate zcReportDeviceConfigIdNotIn(List<Long> zcReportDeviceConfigId) {
		return new BeanPredicate("ZC_Report_Legend_Position", "ZC_REPORT_DEVICE_CONFIG_ID", zcReportDeviceConfigId, 9); // No I18N
	}
	
	/**
	 * The string factories use codes 10 to 13, which evaluate accepts only for LEGEND_POSITION.
	 */
	public static BeanPredicate legendPositionContains(String legendPosition) {
		return new BeanPredicate("ZC_Report_Legend_Position", "LEGEND_POSITION", legendPosition, 12); // No I18N
	}
	
	public static BeanPredicate legendPositionEndsWith(String legendPosition) {
		return new BeanPredicate("ZC_Report_Legend_Position", "LEGEND_POSITION", legendPosition, 11); // No I18N
	}
	
	public static BeanPredicate legendPositionNotContains(String legendPosition) {
		return new BeanPredicate("ZC_Report_Legend_Position", "LEGEND_POSITION", legendPosition, 13); // No I18N
	}
	
	public static BeanPredicate legendPositionStartsWith(String legendPosition) {
		return new BeanPredicate("ZC_Report_Legend_Position", "LEGEND_POSITION", legendPosition, 10); // No I18N
	}
	
	public static BeanPredicate legendPositionEqual(String legendPosition) {
		return new BeanPredicate("ZC_Report_Legend_Position", "LEGEND_POSITION", legendPosition, 0); // No I18N
	}
	
	public static BeanPredicate legendPositionIn(List<String> legendPosition) {
		return new BeanPredicate("ZC_Report_Legend_Position", "LEGEND_POSITION", legendPosition, 8); // No I18N
	}
	
	public static BeanPredicate legendPositionNotEqual(String legendPosition) {
		return new BeanPredicate("ZC_Report_Legend_Position", "LEGEND_POSITION", legendPosition, 1); // No I18N
	}
	
	public static BeanPredicate legendPositionNotIn(List<String> legendPosition) {
		return new BeanPredicate("ZC_Report_Legend_Position", "LEGEND_POSITION", legendPosition, 9); // No I18N
	}
	
	/**
	 * Joins on the device config id column, which has the same name in both tables, with
	 * ZC_Report_Device_Config as the base table and this table as the referencing one.
	 */
	public static Join getZcReportDeviceConfigIdJoin(int joinType) {
		
		String[] baseColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"}; // No I18N
		String[] refColumns  = {"ZC_REPORT_DEVICE_CONFIG_ID"}; // No I18N
		
		return new Join("ZC_Report_Device_Config", "ZC_Report_Legend_Position", baseColumns, refColumns,joinType); // No I18N
	}
	
	/**
	 * Same column pair with the roles swapped, so this table is the base and
	 * ZC_Report_Device_Config is referenced.
	 */
	public static Join getReversedZcReportDeviceConfigIdJoin(int joinType) {
		
		String[] refColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"}; // No I18N
		String[] baseColumns  = {"ZC_REPORT_DEVICE_CONFIG_ID"}; // No I18N
		
		return new Join("ZC_Report_Legend_Position", "ZC_Report_Device_Config", baseColumns, refColumns,joinType); // No I18N
	}
	
	public static Join getZcReportDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] baseColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"}; // No I18N
		String[] refColumns  = {"ZC_REPORT_DEVICE_CONFIG_ID"}; // No I18N
		
		Table baseTable = null;
		Table refTable = null;
		
		// A null or empty alias yields a plain table name; any other value becomes the alias for
		// that table.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Report_Device_Config", baseTableAlias);
		} else {
			baseTable = new Table("ZC_Report_Device_Config");
		}
		
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Report_Legend_Position", refTableAlias);
		} else {
			refTable = new Table("ZC_Report_Legend_Position");	
		}
		
		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	
	/**
	 * Here baseTableAlias goes to this table and refTableAlias to ZC_Report_Device_Config, the
	 * reverse of the unreversed alias form.
	 */
	public static Join getReversedZcReportDeviceConfigIdJoin(int joinType, String baseTableAlias, String refTableAlias) {

		String[] refColumns = {"ZC_REPORT_DEVICE_CONFIG_ID"}; // No I18N
		String[] baseColumns  = {"ZC_REPORT_DEVICE_CONFIG_ID"}; // No I18N
		
		Table baseTable = null;
		Table refTable = null;
		
		if(refTableAlias != null && !refTableAlias.isEmpty()) {
			refTable = new Table("ZC_Report_Device_Config", refTableAlias);
		} else {
			refTable = new Table("ZC_Report_Device_Config");
		}
		
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("ZC_Report_Legend_Position", baseTableAlias);
		} else {
			baseTable = new Table("ZC_Report_Legend_Position");
		}

		return new Join(baseTable, refTable, baseColumns, refColumns, joinType);
	}
	

}
