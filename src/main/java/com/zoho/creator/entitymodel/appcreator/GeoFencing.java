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

public  class GeoFencing implements Entity,Externalizable{

	//--START GEN CONS--//
	static final long serialVersionUID = 1876551345L;

	private int hashCode = -1;

	private EntityDataSet parentDataSet;

	/**
   	 * Empty-Args Constructor of this Class 
   	 */
	public GeoFencing(){
		hashCode = -1;
	}
	//--END GEN CONS--//
	
	public GeoFencing(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the column values only. The Form_Restriction bean is not carried over, so the copy
	 * has none until updateRelations runs against its new data set. The hash cache starts again at
	 * -1.
	 */
	public GeoFencing(EntityDataSet parentDataSet,GeoFencing e) {
		this.parentDataSet = parentDataSet;
		hashCode = -1;
		GeoFencing geoFencing  = e;
		this.geoFencingId = geoFencing.getGeoFencingId();
		this.formRestrictionId = geoFencing.getFormRestrictionId();
		this.latitude = geoFencing.getLatitude();
		this.longitude = geoFencing.getLongitude();
		this.radius = geoFencing.getRadius();
		this.units = geoFencing.getUnits();
	}

	/**
	 * Key built only from GEO_FENCING_ID. Since the id is final, the hash is computed once in the
	 * constructor.
	 */
	public static class GeoFencingEntityKey implements Entity.EntityKey{
		private final int hashCode;
		private final long geoFencingId;

		/**
   		 * GeoFencingEntityKey Constructor of GeoFencing Class
   		 */
		public GeoFencingEntityKey(long geoFencingId){
			this.geoFencingId = geoFencingId;
			hashCode = Long.hashCode(geoFencingId);
		}

		/**
   		 * This method overrides the Object.equals() method
   		 */
		@Override
		public boolean equals(Object object){
			if (this == object) {
			    return (true);
			}
			// Only an instance of exactly this key class can match, so a subclass key never equals
			// this one.
			if ((object == null) || (getClass() != object.getClass())) {
			    return (false);
			}
			GeoFencingEntityKey passedEntityKey = (GeoFencingEntityKey) object;
			
			if(geoFencingId != passedEntityKey.geoFencingId){
			    return (false);
			}
			return true;
		}

		@Override
		/**
   		 * This method overrides the Object.hashCode() method
   		 */
		public int hashCode() {
			return hashCode;
		}

		@Override
		/**
   		 * This method overrides the Object.toString() method
   		 */
		public String toString() {
			return "["+geoFencingId+"]";
		}
	}

	@Override
	/**
   	 * Returns a duplicate copy of this class
   	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		// The copy belongs to the given data set rather than this bean's own.
		return new GeoFencing(parentDataSet,this);
	}

	@Override
	/**
   	 * Returns the table name in the database
   	 */
	public String getTableNameInDataBase(){
		return "GeoFencing";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	
	@Override
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	@Override
	/**
   	 * Returns the EntityKey of the this class
   	 */
	public Entity.EntityKey getPrimaryKey(){
		// The key takes a primitive long, so a null geoFencingId throws NullPointerException while
		// unboxing.
		return new GeoFencingEntityKey(geoFencingId);
	}

	@Override
	/**
   	 * Returns the Row of the this class which has only the primary key details
   	 */
	public Row getRowWithPK(){
		// Only the primary key is set, and the row is addressed by the table name returned by
		// getTableNameInDataBase.
		Row row = new Row("GeoFencing");
		row.set("GEO_FENCING_ID",geoFencingId);
		return row;
	}

	@Override
	/**
   	 * Returns the criteria matching the primary key column value
   	 */
	public Criteria getPrimaryKeyCriteria(){
		// Matches on GEO_FENCING_ID alone, with the same table and column names that getRowWithPK
		// uses.
		Criteria pkCriteria = null;
		Column GEO_FENCING_IDColumn =  new Column("GeoFencing","GEO_FENCING_ID");
		pkCriteria = new Criteria(GEO_FENCING_IDColumn, geoFencingId, 0);
		return pkCriteria;
	}


//--START GEN VAR--//
	private static String[] pkColumns={"GEO_FENCING_ID"};
	private Long geoFencingId;
	private Long formRestrictionId;
	
	private Double latitude;
	private Double longitude;
	private Double radius;
	private String units;
	
	private Form_Restriction formRestrictionIdBean;
	
//--END GEN VAR--//

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}

    /**
     * This method checks whether specified columns are part of Primary Key Columns.
     * @param keys one or more column names.
     * @return true if all of these columns are part of PK Columns, false otherwise.
     */

	public static boolean isPrimaryKey(String... keys) {
		for (int i=0; i < keys.length; i++) {
			if (!ArrayUtils.contains(pkColumns,keys[i])) {
				return false;
			}
		}
		return true;
	}
	/**
   	 * Returns the value of the specified column
   	 */
	@Override
   	public Object get(String columnName){
   		if("GEO_FENCING_ID".equals(columnName)){
   			return getGeoFencingId();
   		}
   		else if("FORM_RESTRICTION_ID".equals(columnName)){
   			return getFormRestrictionId();
   		}
   		else if("LATITUDE".equals(columnName)){
   			return getLatitude();
   		}
   		else if("LONGITUDE".equals(columnName)){
   			return getLongitude();
   		}
   		else if("RADIUS".equals(columnName)){
   			return getRadius();
   		}
   		else if("UNITS".equals(columnName)){
   			return getUnits();
   		}
   		return null;
   	}

//--START SETTER GETTER--//
	public  void setGeoFencingId(Long geoFencingId) {
		this.geoFencingId = geoFencingId;
	}

	public  Long getGeoFencingId() {
		return geoFencingId;
	}
	
	public  void setFormRestrictionId(Long formRestrictionId) {
		this.formRestrictionId = formRestrictionId;
	}

	public  Long getFormRestrictionId() {
		return formRestrictionId;
	}
	
	public  void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public  Double getLatitude() {
		return latitude;
	}
	
	public  void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public  Double getLongitude() {
		return longitude;
	}
	
	public  void setRadius(Double radius) {
		this.radius = radius;
	}

	public  Double getRadius() {
		return radius;
	}
	
	public  void setUnits(String units) {
		this.units = units;
	}

	public  String getUnits() {
		return units;
	}
	
	public  void setFormRestrictionIdBean(Form_Restriction formRestrictionIdBean) {
		this.formRestrictionIdBean = formRestrictionIdBean;
	}

	public  Form_Restriction getFormRestrictionIdBean() {
		return formRestrictionIdBean;
	}
	
//--END SETTER GETTER--//

//--START PK PREDAT--//
	public static Predicate getPKPredicate(Long geoFencingId){
		// A single-element allPredicate, so it matches exactly when geoFencingIdEqual does.
		return PredicateUtils.allPredicate(new Predicate[]{GeoFencing.geoFencingIdEqual(geoFencingId)});
	}
//--END PK PREDAT--//

//--START OTHER METHODS--//
	@Override
	/**
   	 * Updates this bean with the values present in the specified row
   	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		// A null row is ignored and leaves the bean as it was. A row from any other table is
		// rejected before any field changes.
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		
		// Every column is assigned, and the casts throw ClassCastException if a column holds a
		// value of another type.
		setGeoFencingId((Long)row.get("GEO_FENCING_ID"));
		setFormRestrictionId((Long)row.get("FORM_RESTRICTION_ID"));
		setLatitude((Double)row.get("LATITUDE"));
		setLongitude((Double)row.get("LONGITUDE"));
		setRadius((Double)row.get("RADIUS"));
		setUnits((String)row.get("UNITS"));
	}

	@Override
	/**
   	 * Updates this bean with the values present in the specified EntityRow
   	 */
	public void update(EntityRow row) throws SQLException{
		if(row != null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// EntityRow values are read by position, in the order GEO_FENCING_ID,
			// FORM_RESTRICTION_ID, LATITUDE, LONGITUDE, RADIUS, UNITS. A full row overwrites every
			// field. A partial row changes only the columns it carries and keeps the rest.
			if(row.allColumnValuesPresent()){
				
				setGeoFencingId((Long)row.get(0));
				setFormRestrictionId((Long)row.get(1));
				setLatitude((Double)row.get(2));
				setLongitude((Double)row.get(3));
				setRadius((Double)row.get(4));
				setUnits((String)row.get(5));
			}else{
				if(row.isColumnValuePresent(0)){
					setGeoFencingId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setFormRestrictionId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setLatitude((Double)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					setLongitude((Double)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					setRadius((Double)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					setUnits((String)row.get(5));
				}
			}
		}
	}

	@Override
	public void updateRelations(){
		Form_Restriction geofencingFkEntity = null;
		// parentDataSet has to be set when formRestrictionId is not null, or the lookup below
		// throws NullPointerException.
		if(formRestrictionId != null){
			if(Form_Restriction.isPrimaryKey("FORM_RESTRICTION_ID")){
				com.zoho.creator.entitymodel.appcreator.Form_Restriction.FormRestrictionEntityKey key = new com.zoho.creator.entitymodel.appcreator.Form_Restriction.FormRestrictionEntityKey(formRestrictionId);
				geofencingFkEntity = (Form_Restriction)parentDataSet.getEntity("Form_Restriction", key);
			}else{
				BeanPredicate geofencingFkPredicate = Form_Restriction.formRestrictionIdEqual(formRestrictionId);
				geofencingFkEntity = (Form_Restriction)parentDataSet.getEntity(geofencingFkPredicate);
			}
		}
		if(geofencingFkEntity != null){
			setFormRestrictionIdBean(geofencingFkEntity);
			parentDataSet.updateRelationIndex(geofencingFkEntity,this,"FORM_RESTRICTION_ID");
		}
	}

	@Override
	public boolean evaluate(String columnName,Object value,int operator){
		if("GEO_FENCING_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getGeoFencingId(), value)? true : false;
				case 1:
					return BeanPredicateUtil.notEqual(getGeoFencingId(), value)? true : false;
				case 7:
					// Ordering operators cast the value to the column's type, so a value of
					// another type throws ClassCastException. Codes 0 and 1 take any object, and
					// codes 8 and 9 need a Collection.
					return BeanPredicateUtil.lessThan(getGeoFencingId(), (Long)value)? true : false;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getGeoFencingId(), (Long)value)? true : false;
				case 5:
					return BeanPredicateUtil.greaterThan(getGeoFencingId(), (Long)value)? true : false;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getGeoFencingId(), (Long)value)? true : false;
				case 8:
					return BeanPredicateUtil.in(getGeoFencingId(), (Collection)value)? true : false;
				case 9:
					return BeanPredicateUtil.notIn(getGeoFencingId(), (Collection)value)? true : false;
			}
		}
		else if("FORM_RESTRICTION_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getFormRestrictionId(), value)? true : false;
				case 1:
					return BeanPredicateUtil.notEqual(getFormRestrictionId(), value)? true : false;
				case 7:
					return BeanPredicateUtil.lessThan(getFormRestrictionId(), (Long)value)? true : false;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getFormRestrictionId(), (Long)value)? true : false;
				case 5:
					return BeanPredicateUtil.greaterThan(getFormRestrictionId(), (Long)value)? true : false;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getFormRestrictionId(), (Long)value)? true : false;
				case 8:
					return BeanPredicateUtil.in(getFormRestrictionId(), (Collection)value)? true : false;
				case 9:
					return BeanPredicateUtil.notIn(getFormRestrictionId(), (Collection)value)? true : false;
			}
		}
		else if("LATITUDE".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getLatitude(), value)? true : false;
				case 1:
					return BeanPredicateUtil.notEqual(getLatitude(), value)? true : false;
				case 7:
					return BeanPredicateUtil.lessThan(getLatitude(), (Double)value)? true : false;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLatitude(), (Double)value)? true : false;
				case 5:
					return BeanPredicateUtil.greaterThan(getLatitude(), (Double)value)? true : false;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLatitude(), (Double)value)? true : false;
				case 8:
					return BeanPredicateUtil.in(getLatitude(), (Collection)value)? true : false;
				case 9:
					return BeanPredicateUtil.notIn(getLatitude(), (Collection)value)? true : false;
			}
		}
		else if("LONGITUDE".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getLongitude(), value)? true : false;
				case 1:
					return BeanPredicateUtil.notEqual(getLongitude(), value)? true : false;
				case 7:
					return BeanPredicateUtil.lessThan(getLongitude(), (Double)value)? true : false;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getLongitude(), (Double)value)? true : false;
				case 5:
					return BeanPredicateUtil.greaterThan(getLongitude(), (Double)value)? true : false;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getLongitude(), (Double)value)? true : false;
				case 8:
					return BeanPredicateUtil.in(getLongitude(), (Collection)value)? true : false;
				case 9:
					return BeanPredicateUtil.notIn(getLongitude(), (Collection)value)? true : false;
			}
		}
		else if("RADIUS".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getRadius(), value)? true : false;
				case 1:
					return BeanPredicateUtil.notEqual(getRadius(), value)? true : false;
				case 7:
					return BeanPredicateUtil.lessThan(getRadius(), (Double)value)? true : false;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRadius(), (Double)value)? true : false;
				case 5:
					return BeanPredicateUtil.greaterThan(getRadius(), (Double)value)? true : false;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRadius(), (Double)value)? true : false;
				case 8:
					return BeanPredicateUtil.in(getRadius(), (Collection)value)? true : false;
				case 9:
					return BeanPredicateUtil.notIn(getRadius(), (Collection)value)? true : false;
			}
		}
		else if("UNITS".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getUnits(), value)? true : false;
				case 1:
					return BeanPredicateUtil.notEqual(getUnits(), value)? true : false;
				case 7:
					return BeanPredicateUtil.lessThan(getUnits(), (String)value)? true : false;
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getUnits(), (String)value)? true : false;
				case 5:
					return BeanPredicateUtil.greaterThan(getUnits(), (String)value)? true : false;
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getUnits(), (String)value)? true : false;
				case 8:
					return BeanPredicateUtil.in(getUnits(), (Collection)value)? true : false;
				case 9:
					return BeanPredicateUtil.notIn(getUnits(), (Collection)value)? true : false;
				case 10:
					return BeanPredicateUtil.startsWith(getUnits(), (String)value)? true : false;
				case 11:
					return BeanPredicateUtil.endsWith(getUnits(), (String)value)? true : false;
				case 12:
					return BeanPredicateUtil.contains(getUnits(), (String)value)? true : false;
				case 13:
					return BeanPredicateUtil.notContains(getUnits(), (String)value)? true : false;
			}
		}
		return false;
	}


	/**
	 * This method overrides the Object.equals() method
	 */
	@Override
    public boolean equals(Object object) {
		//Object null
		if (object == null) {
		    return false;
		}

		//Object reference same
		if (this == object) {
		    return true;
		}

		// instanceof lets a subclass instance compare equal to this class, while
		// GeoFencingEntityKey.equals demands the exact class.
		if (!(object instanceof GeoFencing)) {
		    return false;
		}

		GeoFencing passedGeoFencing = (GeoFencing) object;
		boolean isPassedGeoFencingIdNull = (passedGeoFencing.getGeoFencingId() == null);
		boolean isThisGeoFencingIdNull = (this.geoFencingId == null);
		
		if ((isPassedGeoFencingIdNull) || (isThisGeoFencingIdNull)){
		    if (isPassedGeoFencingIdNull == isThisGeoFencingIdNull) {
				//GEO_FENCING_ID value both Null 
		    }else{
				// only one value null
				return false;
		    }
		}else{
			if (!passedGeoFencing.getGeoFencingId().equals(this.geoFencingId)) {
				return false;
			}
		}
		return true;
    }

	@Override
	/**
	 * This method overrides the Object.hashCode() method
	 */
    public int hashCode() {
		// The cache starts at -1 and the id's hash is added to it, so an id whose hash is 5 gives
		// 4. A null id leaves -1, and the sum is then worked out again on each call. Once a value
		// other than -1 is stored it is returned as it is, even if the id is set later.
		if (hashCode == -1){
		    if (geoFencingId != null) {
		    	hashCode += geoFencingId.hashCode();
		    }

		}
		return hashCode;
    }

	@Override
	/**
	 * This method overrides the Object.toString() method
	 */
	public String toString(){
		final String equal = "=";
		final String comma = ",";
		StringBuilder sb = new StringBuilder();
		// Fields are listed in the same column order that update(EntityRow) reads by position. A
		// null value prints as "null".
		sb.append(getTableNameInDataBase()).append(equal);
		sb.append("{");
		sb.append("GEO_FENCING_ID").append(equal).append(getGeoFencingId()).append(comma);
		sb.append("FORM_RESTRICTION_ID").append(equal).append(getFormRestrictionId()).append(comma);
		sb.append("LATITUDE").append(equal).append(getLatitude()).append(comma);
		sb.append("LONGITUDE").append(equal).append(getLongitude()).append(comma);
		sb.append("RADIUS").append(equal).append(getRadius()).append(comma);
		sb.append("UNITS").append(equal).append(getUnits());
		sb.append("}");
		return sb.toString();
	}

	@Override
	/**
   	 * This method should be implemented to serialize. Appropriate implementation can enhance performance.
   	 */
	public void writeExternal(ObjectOutput out) throws IOException {
	
		// Each field is written as a marker byte, 'p' for null or 's' followed by the value, in a
		// fixed column order. readExternal reads the same order, so adding, removing or reordering
		// a field here has to be mirrored there or every later field is misread.
		if(geoFencingId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(geoFencingId);
		}
		if(formRestrictionId == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(formRestrictionId);
		}
		if(latitude == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeDouble(latitude);
		}
		if(longitude == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeDouble(longitude);
		}
		if(radius == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeDouble(radius);
		}
		if(units == null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			// writeUTF allows at most 65535 bytes of modified UTF-8 and throws
			// UTFDataFormatException beyond that.
			out.writeUTF(units);
		}
	}

	@Override
	/**
	 * This method should be implemented to deserialize. Appropriate implementation can enhance performance.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	
		// Any byte other than 'p' counts as a value being present. A null field leaves the member
		// untouched, so it stays null only on a freshly built instance. The parent data set, the
		// Form_Restriction bean and the cached hash are not serialized.
		if(in.readByte() != 'p'){
			geoFencingId = in.readLong();
		}
		if(in.readByte() != 'p'){
			formRestrictionId = in.readLong();
		}
		if(in.readByte() != 'p'){
			latitude = in.readDouble();
		}
		if(in.readByte() != 'p'){
			longitude = in.readDouble();
		}
		if(in.readByte() != 'p'){
			radius = in.readDouble();
		}
		if(in.readByte() != 'p'){
			units = in.readUTF();
		}
	}


	/**
	 * Returns the predicate with the column geoFencingId
	 */
	public static  BeanPredicate geoFencingIdEqual(Long geoFencingId){
		return  new BeanPredicate("GeoFencing","GEO_FENCING_ID",geoFencingId,0);
	}
	/**
	 * Returns the predicate with the column geoFencingId
	 */
	public static  BeanPredicate geoFencingIdGreaterThanOrEqual(Long geoFencingId){
		return  new BeanPredicate("GeoFencing","GEO_FENCING_ID",geoFencingId,4);
	}
	/**
	 * Returns the predicate with the column geoFencingId
	 */
	public static  BeanPredicate geoFencingIdGreaterThan(Long geoFencingId){
		return  new BeanPredicate("GeoFencing","GEO_FENCING_ID",geoFencingId,5);
	}
	/**
	 * Returns the predicate with the column geoFencingId
	 */
	public static  BeanPredicate geoFencingIdIn(List<Long> geoFencingId){
		return  new BeanPredicate("GeoFencing","GEO_FENCING_ID",geoFencingId,8);
	}
	/**
	 * Returns the predicate with the column geoFencingId
	 */
	public static  BeanPredicate geoFencingIdLessThanOrEqual(Long geoFencingId){
		return  new BeanPredicate("GeoFencing","GEO_FENCING_ID",geoFencingId,6);
	}
	/**
	 * Returns the predicate with the column geoFencingId
	 */
	public static  BeanPredicate geoFencingIdLessThan(Long geoFencingId){
		return  new BeanPredicate("GeoFencing","GEO_FENCING_ID",geoFencingId,7);
	}
	/**
	 * Returns the predicate with the column geoFencingId
	 */
	public static  BeanPredicate geoFencingIdNotEqual(Long geoFencingId){
		return  new BeanPredicate("GeoFencing","GEO_FENCING_ID",geoFencingId,1);
	}
	/**
	 * Returns the predicate with the column geoFencingId
	 */
	public static  BeanPredicate geoFencingIdNotIn(List<Long> geoFencingId){
		return  new BeanPredicate("GeoFencing","GEO_FENCING_ID",geoFencingId,9);
	}
	/**
	 * Returns the predicate with the column formRestrictionId
	 */
	public static  BeanPredicate formRestrictionIdEqual(Long formRestrictionId){
		return  new BeanPredicate("GeoFencing","FORM_RESTRICTION_ID",formRestrictionId,0);
	}
	/**
	 * Returns the predicate with the column formRestrictionId
	 */
	public static  BeanPredicate formRestrictionIdGreaterThanOrEqual(Long formRestrictionId){
		return  new BeanPredicate("GeoFencing","FORM_RESTRICTION_ID",formRestrictionId,4);
	}
	/**
	 * Returns the predicate with the column formRestrictionId
	 */
	public static  BeanPredicate formRestrictionIdGreaterThan(Long formRestrictionId){
		return  new BeanPredicate("GeoFencing","FORM_RESTRICTION_ID",formRestrictionId,5);
	}
	/**
	 * Returns the predicate with the column formRestrictionId
	 */
	public static  BeanPredicate formRestrictionIdIn(List<Long> formRestrictionId){
		return  new BeanPredicate("GeoFencing","FORM_RESTRICTION_ID",formRestrictionId,8);
	}
	/**
	 * Returns the predicate with the column formRestrictionId
	 */
	public static  BeanPredicate formRestrictionIdLessThanOrEqual(Long formRestrictionId){
		return  new BeanPredicate("GeoFencing","FORM_RESTRICTION_ID",formRestrictionId,6);
	}
	/**
	 * Returns the predicate with the column formRestrictionId
	 */
	public static  BeanPredicate formRestrictionIdLessThan(Long formRestrictionId){
		return  new BeanPredicate("GeoFencing","FORM_RESTRICTION_ID",formRestrictionId,7);
	}
	/**
	 * Returns the predicate with the column formRestrictionId
	 */
	public static  BeanPredicate formRestrictionIdNotEqual(Long formRestrictionId){
		return  new BeanPredicate("GeoFencing","FORM_RESTRICTION_ID",formRestrictionId,1);
	}
	/**
	 * Returns the predicate with the column formRestrictionId
	 */
	public static  BeanPredicate formRestrictionIdNotIn(List<Long> formRestrictionId){
		return  new BeanPredicate("GeoFencing","FORM_RESTRICTION_ID",formRestrictionId,9);
	}
	/**
	 * Returns the predicate with the column latitude
	 */
	public static  BeanPredicate latitudeEqual(Double latitude){
		return  new BeanPredicate("GeoFencing","LATITUDE",latitude,0);
	}
	/**
	 * Returns the predicate with the column latitude
	 */
	public static  BeanPredicate latitudeGreaterThanOrEqual(Double latitude){
		return  new BeanPredicate("GeoFencing","LATITUDE",latitude,4);
	}
	/**
	 * Returns the predicate with the column latitude
	 */
	public static  BeanPredicate latitudeGreaterThan(Double latitude){
		return  new BeanPredicate("GeoFencing","LATITUDE",latitude,5);
	}
	/**
	 * Returns the predicate with the column latitude
	 */
	public static  BeanPredicate latitudeIn(List<Double> latitude){
		return  new BeanPredicate("GeoFencing","LATITUDE",latitude,8);
	}
	/**
	 * Returns the predicate with the column latitude
	 */
	public static  BeanPredicate latitudeLessThanOrEqual(Double latitude){
		return  new BeanPredicate("GeoFencing","LATITUDE",latitude,6);
	}
	/**
	 * Returns the predicate with the column latitude
	 */
	public static  BeanPredicate latitudeLessThan(Double latitude){
		return  new BeanPredicate("GeoFencing","LATITUDE",latitude,7);
	}
	/**
	 * Returns the predicate with the column latitude
	 */
	public static  BeanPredicate latitudeNotEqual(Double latitude){
		return  new BeanPredicate("GeoFencing","LATITUDE",latitude,1);
	}
	/**
	 * Returns the predicate with the column latitude
	 */
	public static  BeanPredicate latitudeNotIn(List<Double> latitude){
		return  new BeanPredicate("GeoFencing","LATITUDE",latitude,9);
	}
	/**
	 * Returns the predicate with the column longitude
	 */
	public static  BeanPredicate longitudeEqual(Double longitude){
		return  new BeanPredicate("GeoFencing","LONGITUDE",longitude,0);
	}
	/**
	 * Returns the predicate with the column longitude
	 */
	public static  BeanPredicate longitudeGreaterThanOrEqual(Double longitude){
		return  new BeanPredicate("GeoFencing","LONGITUDE",longitude,4);
	}
	/**
	 * Returns the predicate with the column longitude
	 */
	public static  BeanPredicate longitudeGreaterThan(Double longitude){
		return  new BeanPredicate("GeoFencing","LONGITUDE",longitude,5);
	}
	/**
	 * Returns the predicate with the column longitude
	 */
	public static  BeanPredicate longitudeIn(List<Double> longitude){
		return  new BeanPredicate("GeoFencing","LONGITUDE",longitude,8);
	}
	/**
	 * Returns the predicate with the column longitude
	 */
	public static  BeanPredicate longitudeLessThanOrEqual(Double longitude){
		return  new BeanPredicate("GeoFencing","LONGITUDE",longitude,6);
	}
	/**
	 * Returns the predicate with the column longitude
	 */
	public static  BeanPredicate longitudeLessThan(Double longitude){
		return  new BeanPredicate("GeoFencing","LONGITUDE",longitude,7);
	}
	/**
	 * Returns the predicate with the column longitude
	 */
	public static  BeanPredicate longitudeNotEqual(Double longitude){
		return  new BeanPredicate("GeoFencing","LONGITUDE",longitude,1);
	}
	/**
	 * Returns the predicate with the column longitude
	 */
	public static  BeanPredicate longitudeNotIn(List<Double> longitude){
		return  new BeanPredicate("GeoFencing","LONGITUDE",longitude,9);
	}
	/**
	 * Returns the predicate with the column radius
	 */
	public static  BeanPredicate radiusEqual(Double radius){
		return  new BeanPredicate("GeoFencing","RADIUS",radius,0);
	}
	/**
	 * Returns the predicate with the column radius
	 */
	public static  BeanPredicate radiusGreaterThanOrEqual(Double radius){
		return  new BeanPredicate("GeoFencing","RADIUS",radius,4);
	}
	/**
	 * Returns the predicate with the column radius
	 */
	public static  BeanPredicate radiusGreaterThan(Double radius){
		return  new BeanPredicate("GeoFencing","RADIUS",radius,5);
	}
	/**
	 * Returns the predicate with the column radius
	 */
	public static  BeanPredicate radiusIn(List<Double> radius){
		return  new BeanPredicate("GeoFencing","RADIUS",radius,8);
	}
	/**
	 * Returns the predicate with the column radius
	 */
	public static  BeanPredicate radiusLessThanOrEqual(Double radius){
		return  new BeanPredicate("GeoFencing","RADIUS",radius,6);
	}
	/**
	 * Returns the predicate with the column radius
	 */
	public static  BeanPredicate radiusLessThan(Double radius){
		return  new BeanPredicate("GeoFencing","RADIUS",radius,7);
	}
	/**
	 * Returns the predicate with the column radius
	 */
	public static  BeanPredicate radiusNotEqual(Double radius){
		return  new BeanPredicate("GeoFencing","RADIUS",radius,1);
	}
	/**
	 * Returns the predicate with the column radius
	 */
	public static  BeanPredicate radiusNotIn(List<Double> radius){
		return  new BeanPredicate("GeoFencing","RADIUS",radius,9);
	}
	/**
	 * Returns the predicate with the column units
	 */
	public static  BeanPredicate unitsContains(String units){
		return  new BeanPredicate("GeoFencing","UNITS",units,12);
	}
	/**
	 * Returns the predicate with the column units
	 */
	public static  BeanPredicate unitsEndsWith(String units){
		return  new BeanPredicate("GeoFencing","UNITS",units,11);
	}
	/**
	 * Returns the predicate with the column units
	 */
	public static  BeanPredicate unitsNotContains(String units){
		return  new BeanPredicate("GeoFencing","UNITS",units,13);
	}
	/**
	 * Returns the predicate with the column units
	 */
	public static  BeanPredicate unitsStartsWith(String units){
		return  new BeanPredicate("GeoFencing","UNITS",units,10);
	}
	/**
	 * Returns the predicate with the column units
	 */
	public static  BeanPredicate unitsEqual(String units){
		return  new BeanPredicate("GeoFencing","UNITS",units,0);
	}
	/**
	 * Returns the predicate with the column units
	 */

	public static  BeanPredicate unitsIn(List<String> units){
		return  new BeanPredicate("GeoFencing","UNITS",units,8);
	}
	/**
	 * Returns the predicate with the column units
	 */
	public static  BeanPredicate unitsNotEqual(String units){
		return  new BeanPredicate("GeoFencing","UNITS",units,1);
	}
	/**
	 * Returns the predicate with the column units
	 */
	public static  BeanPredicate unitsNotIn(List<String> units){
		return  new BeanPredicate("GeoFencing","UNITS",units,9);
	}
	/**
	 * Returns join with the FORM_RESTRICTION_ID column to get the referred values
	 */
	public static Join getFormRestrictionIdJoin(int joinType){
		// Form_Restriction is the base table and GeoFencing the referring table, joined on
		// FORM_RESTRICTION_ID on both sides.
		String[] baseColumns = new String[]{"FORM_RESTRICTION_ID"};
		String[] refColumns = new String[]{"FORM_RESTRICTION_ID"};
		return new Join("Form_Restriction","GeoFencing",baseColumns,refColumns,joinType);
	}
	/**
	 * Returns join to get the referred object details with the FORM_RESTRICTION_ID column
	 */
	public static Join getReversedFormRestrictionIdJoin(int joinType){
		// Same columns as getFormRestrictionIdJoin, with GeoFencing as the base and
		// Form_Restriction as the referred table.
		String[] refColumns = new String[]{"FORM_RESTRICTION_ID"};
		String[] baseColumns = new String[]{"FORM_RESTRICTION_ID"};
		return new Join("GeoFencing","Form_Restriction",baseColumns,refColumns,joinType);
	}
	/**
	 * Returns join with the FORM_RESTRICTION_ID column to get the referred values
	 */
	public static Join getFormRestrictionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns = new String[]{"FORM_RESTRICTION_ID"};
		String[] refColumns = new String[]{"FORM_RESTRICTION_ID"};
		Table baseTable = null;
		// A null or empty alias gives the table under its own name.
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("Form_Restriction",baseTableAlias);
		}
		else{
			baseTable = new Table("Form_Restriction");
		}
		Table refTable = null;
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("GeoFencing",refTableAlias);
		}
		else{
			refTable = new Table("GeoFencing");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
	/**
	 * Returns join to get the referred object details with the FORM_RESTRICTION_ID column
	 */
	public static Join getReversedFormRestrictionIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns = new String[]{"FORM_RESTRICTION_ID"};
		String[] baseColumns = new String[]{"FORM_RESTRICTION_ID"};
		Table refTable = null;
		// A null or empty alias gives the table under its own name. refTableAlias belongs to
		// Form_Restriction here and baseTableAlias to GeoFencing, the reverse of
		// getFormRestrictionIdJoin.
		if(refTableAlias != null && !refTableAlias.isEmpty()){
			refTable = new Table("Form_Restriction",refTableAlias);
		}
		else{
			refTable = new Table("Form_Restriction");
		}
		Table baseTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()){
			baseTable = new Table("GeoFencing",baseTableAlias);
		}
		else{
			baseTable = new Table("GeoFencing");
		}
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
//--END OTHER METHODS--//

}
