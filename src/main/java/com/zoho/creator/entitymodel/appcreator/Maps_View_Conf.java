/*
 * Holds one row of the Maps_View_Conf table as a mutable entity with eight nullable columns: an
 * id, a view id, a mapping component id, a location type, latitude, longitude, radius and units.
 * Values arrive from a database Row by column name or from an EntityRow by position, and EntityRow
 * positions 0 to 7, toString and the serialized stream all follow that same column order. Identity
 * rests on the id alone: equals, hashCode, the entity key, the primary-key row and the key
 * criteria are built only from MAPS_VIEW_CONF_ID. Once the entity sits in a parent EntityDataSet,
 * updateRelations resolves the two foreign ids to the linked view and form component entities and
 * records each link in that data set. Static factories build BeanPredicates, which evaluate checks
 * with the same operator codes, and Join objects that tie this table to the two linked tables.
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

public class Maps_View_Conf implements Entity , Externalizable{
	/**
	 * Fixed stream version id; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	static final long serialVersionUID = 1574366570;
	/**
	 * Needed for Externalizable deserialization, which creates the instance through a public
	 * no-argument constructor and then calls readExternal; parentDataSet stays null until
	 * setParentDataSet is called.
	 */
	public Maps_View_Conf(){
		hashCode=-1;
	}
	public Maps_View_Conf(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
	}
	/**
	 * Copies the eight column values but not the two relation beans, so the copy has null beans
	 * until updateRelations runs against the new parent data set.
	 */
	public Maps_View_Conf(EntityDataSet parentDataSet, Maps_View_Conf e){
		this.parentDataSet=parentDataSet;
		hashCode=-1;
		mapsViewConfId=e.getMapsViewConfId();
		viewId=e.getViewId();
		mappingComponentId=e.getMappingComponentId();
		locationType=e.getLocationType();
		latitude=e.getLatitude();
		longitude=e.getLongitude();
		radius=e.getRadius();
		units=e.getUnits();
	}
	/**
	 * Returns a detached copy bound to the given data set, leaving this instance and its own
	 * parent untouched.
	 */
	public Entity getCopy(EntityDataSet parentDataSet){
		return new Maps_View_Conf(parentDataSet,this);
	}
	/**
	 * Hashable key built from the id alone, so it can be looked up in the data set without holding
	 * the entity; equal ids give equal keys and equal hash codes.
	 */
	public static class MapsViewConfEntityKey implements EntityKey{
		public MapsViewConfEntityKey(long mapsViewConfId){
			this.mapsViewConfId=mapsViewConfId;
			// The hash is computed once here because both fields are final and never change.
			this.hashCode=Long.hashCode(mapsViewConfId);
		}
		public boolean equals(Object object){
			if(this==object){
				return true;
			}
			// Uses exact class comparison rather than instanceof, so a key of any other class,
			// even a subclass, is never equal to this one.
			if(object==null||getClass()!=object.getClass()){
				return false;
			}
			MapsViewConfEntityKey passedEntityKey=(MapsViewConfEntityKey)object;
			if(this.mapsViewConfId!=passedEntityKey.mapsViewConfId){
				return false;
			}
			return true;
		}
		public int hashCode(){
			return this.hashCode;
		}
		public String toString(){
			// Prints the id in brackets, e.g. id 42 gives "[42]".
			return "["+mapsViewConfId+"]";
		}
		private final int hashCode;
		private final long mapsViewConfId;
	}
	/**
	 * The same literal is used by every predicate factory and checked by both update methods, so a
	 * Row or EntityRow from another table is rejected.
	 */
	public String getTableNameInDataBase(){
		return "Maps_View_Conf";
	}
	public EntityDataSet getParentDataSet(){
		return this.parentDataSet;
	}
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet=parentDataSet;
	}
	/**
	 * The key constructor takes a primitive long, so the id must be set first; unboxing a null id
	 * throws NullPointerException.
	 */
	public EntityKey getPrimaryKey(){
		return new MapsViewConfEntityKey(mapsViewConfId);
	}
	/**
	 * Builds a row holding only the key column, enough to identify this record without carrying
	 * the other seven values.
	 */
	public Row getRowWithPK(){
		Row row=new Row("Maps_View_Conf");
		row.set("MAPS_VIEW_CONF_ID",mapsViewConfId);
		return row;
	}
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria=null;
		Column MAPS_VIEW_CONF_IDColumn=new Column("Maps_View_Conf","MAPS_VIEW_CONF_ID");
		// Passes the same operator code 0 that this class uses for equality in its own predicates,
		// matching the stored id.
		pkCriteria=new Criteria(MAPS_VIEW_CONF_IDColumn,mapsViewConfId,0);
		return pkCriteria;
	}
	/**
	 * Shared static array; getPKColumnDetails hands out this array itself, so a caller that
	 * changes it also changes what isPrimaryKey accepts.
	 */
	private static String[] pkColumns={"MAPS_VIEW_CONF_ID"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}
	/**
	 * True only if every given name is a key column; with the single key column,
	 * isPrimaryKey("MAPS_VIEW_CONF_ID") is true and isPrimaryKey("VIEW_ID") is false. Called with
	 * no names at all, the loop never runs and the result is true.
	 */
	public static boolean isPrimaryKey(String...strings){
		for(int i=0;i<strings.length;i++){
			if(ArrayUtils.contains(pkColumns,strings[i])==false){
				return false;
			}
		}
		return true;
	}
	/**
	 * Matches the database column name exactly and case-sensitively; an unknown or null name
	 * returns null, which cannot be told apart from a column whose value is null.
	 */
	public Object get(String columnName){
		if("MAPS_VIEW_CONF_ID".equals(columnName)){
			return getMapsViewConfId();
		}
		if("VIEW_ID".equals(columnName)){
			return getViewId();
		}
		if("MAPPING_COMPONENT_ID".equals(columnName)){
			return getMappingComponentId();
		}
		if("LOCATION_TYPE".equals(columnName)){
			return getLocationType();
		}
		if("LATITUDE".equals(columnName)){
			return getLatitude();
		}
		if("LONGITUDE".equals(columnName)){
			return getLongitude();
		}
		if("RADIUS".equals(columnName)){
			return getRadius();
		}
		if("UNITS".equals(columnName)){
			return getUnits();
		}
		return null;
	}
	public void setMapsViewConfId(Long mapsViewConfId){
		this.mapsViewConfId=mapsViewConfId;
	}
	public Long getMapsViewConfId(){
		return this.mapsViewConfId;
	}
	public void setViewId(Long viewId){
		this.viewId=viewId;
	}
	public Long getViewId(){
		return this.viewId;
	}
	public void setMappingComponentId(Long mappingComponentId){
		this.mappingComponentId=mappingComponentId;
	}
	public Long getMappingComponentId(){
		return this.mappingComponentId;
	}
	public void setLocationType(Integer locationType){
		this.locationType=locationType;
	}
	public Integer getLocationType(){
		return this.locationType;
	}
	public void setLatitude(Double latitude){
		this.latitude=latitude;
	}
	public Double getLatitude(){
		return this.latitude;
	}
	public void setLongitude(Double longitude){
		this.longitude=longitude;
	}
	public Double getLongitude(){
		return this.longitude;
	}
	public void setRadius(Double radius){
		this.radius=radius;
	}
	public Double getRadius(){
		return this.radius;
	}
	public void setUnits(Integer units){
		this.units=units;
	}
	public Integer getUnits(){
		return this.units;
	}
	/**
	 * Relation beans are filled by updateRelations and are not part of equals, hashCode, toString,
	 * copies or the serialized form.
	 */
	public void setViewIdBean(AppCreator_Views viewIdBean){
		this.viewIdBean=viewIdBean;
	}
	public AppCreator_Views getViewIdBean(){
		return viewIdBean;
	}
	public void setMappingComponentIdBean(Form_Component mappingComponentIdBean){
		this.mappingComponentIdBean=mappingComponentIdBean;
	}
	public Form_Component getMappingComponentIdBean(){
		return mappingComponentIdBean;
	}
	/**
	 * Wraps the id-equality predicate in an all-of combination from commons-collections, so it
	 * passes exactly when that one predicate passes.
	 */
	public static Predicate getPKPredicate(Long mapsViewConfId){
		return PredicateUtils.allPredicate(new Predicate[]{mapsViewConfIdEqual(mapsViewConfId)});
	}
	/**
	 * Full overwrite by column name: a null row is ignored, a row from another table throws
	 * IllegalArgumentException, and each value is cast to its field type, so a value of another
	 * type throws ClassCastException.
	 */
	public void update(Row row)throws DataAccessException{
		if(row==null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// The id is replaced too, but the cached hashCode is left as it was.
		setMapsViewConfId((Long)row.get("MAPS_VIEW_CONF_ID"));
		setViewId((Long)row.get("VIEW_ID"));
		setMappingComponentId((Long)row.get("MAPPING_COMPONENT_ID"));
		setLocationType((Integer)row.get("LOCATION_TYPE"));
		setLatitude((Double)row.get("LATITUDE"));
		setLongitude((Double)row.get("LONGITUDE"));
		setRadius((Double)row.get("RADIUS"));
		setUnits((Integer)row.get("UNITS"));
	}
	/**
	 * Positional update where index 0 is the id and 7 is units, the same order as toString and the
	 * serialized stream; a null row does nothing.
	 */
	public void update(EntityRow row)throws SQLException{
		if(row!=null){
			if(!row.getTableName().equals(getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// With every column present all eight fields are overwritten, nulls included;
			// otherwise only the present columns are written and the absent ones keep their
			// current values, so a row carrying only index 6 changes radius alone.
			if(row.allColumnValuesPresent()){
				setMapsViewConfId((Long)row.get(0));
				setViewId((Long)row.get(1));
				setMappingComponentId((Long)row.get(2));
				setLocationType((Integer)row.get(3));
				setLatitude((Double)row.get(4));
				setLongitude((Double)row.get(5));
				setRadius((Double)row.get(6));
				setUnits((Integer)row.get(7));
			}else{
				if(row.isColumnValuePresent(0)){
					setMapsViewConfId((Long)row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setViewId((Long)row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setMappingComponentId((Long)row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					setLocationType((Integer)row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					setLatitude((Double)row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					setLongitude((Double)row.get(5));
				}
				if(row.isColumnValuePresent(6)){
					setRadius((Double)row.get(6));
				}
				if(row.isColumnValuePresent(7)){
					setUnits((Integer)row.get(7));
				}
			}
		}
	}
	/**
	 * Resolves both foreign ids through parentDataSet, which must be set whenever either id is
	 * non-null. A bean is replaced only when a matching entity is found; if the lookup returns
	 * null the earlier bean stays in place.
	 */
	public void updateRelations(){
		AppCreator_Views mapsViewConfFk1Entity=null;
		if(viewId!=null){
			// Uses a direct key lookup when the view table reports VIEW_ID as its key column, and
			// falls back to a predicate search over the data set otherwise.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID")){
				AppCreator_Views.AppCreatorViewsEntityKey key=new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				mapsViewConfFk1Entity=(AppCreator_Views)parentDataSet.getEntity("AppCreator_Views",key);
			}else{
				BeanPredicate mapsViewConfFk1Predicate=AppCreator_Views.viewIdEqual(viewId);
				mapsViewConfFk1Entity=(AppCreator_Views)parentDataSet.getEntity(mapsViewConfFk1Predicate);
			}
		}
		if(mapsViewConfFk1Entity!=null){
			setViewIdBean(mapsViewConfFk1Entity);
			// Registers this entity under the VIEW_ID column in the data set's relation index so
			// the view side can reach its map configurations.
			parentDataSet.updateRelationIndex(mapsViewConfFk1Entity,this,"VIEW_ID");
		}
		Form_Component mapsViewConfFk2Entity=null;
		if(mappingComponentId!=null){
			// The form component table names its key FORM_COMPONENT_ID, so the mapping id is
			// tested against that column, matching the column pairing in
			// getMappingComponentIdJoin.
			if(Form_Component.isPrimaryKey("FORM_COMPONENT_ID")){
				Form_Component.FormComponentEntityKey key=new Form_Component.FormComponentEntityKey(mappingComponentId);
				mapsViewConfFk2Entity=(Form_Component)parentDataSet.getEntity("Form_Component",key);
			}else{
				BeanPredicate mapsViewConfFk2Predicate=Form_Component.formComponentIdEqual(mappingComponentId);
				mapsViewConfFk2Entity=(Form_Component)parentDataSet.getEntity(mapsViewConfFk2Predicate);
			}
		}
		if(mapsViewConfFk2Entity!=null){
			setMappingComponentIdBean(mapsViewConfFk2Entity);
			// Indexed under this table's column name MAPPING_COMPONENT_ID, not the target column
			// name.
			parentDataSet.updateRelationIndex(mapsViewConfFk2Entity,this,"MAPPING_COMPONENT_ID");
		}
	}
	/**
	 * Tests one column against a value with the operator codes the predicate factories use: 0
	 * equal, 1 not equal, 4 greater or equal, 5 greater, 6 less or equal, 7 less, 8 in, 9 not in.
	 * Any other code or an unknown column name falls through and returns false.
	 */
	public boolean evaluate(String columnName,Object value,int operator){
		if("MAPS_VIEW_CONF_ID".equals(columnName)){
			switch(operator){
				case 0:{
					return(BeanPredicateUtil.equal(getMapsViewConfId(),value));
				}
				case 1:{
					return(BeanPredicateUtil.notEqual(getMapsViewConfId(),value));
				}
				case 4:{
					// Range operators cast the value to the column's boxed type, so passing an
					// Integer for a Long column throws ClassCastException; equality and inequality
					// take any Object without a cast.
					return(BeanPredicateUtil.greaterThanOrEqual(getMapsViewConfId(),(Long)value));
				}
				case 5:{
					return(BeanPredicateUtil.greaterThan(getMapsViewConfId(),(Long)value));
				}
				case 6:{
					return(BeanPredicateUtil.lessThanOrEqual(getMapsViewConfId(),(Long)value));
				}
				case 7:{
					return(BeanPredicateUtil.lessThan(getMapsViewConfId(),(Long)value));
				}
				case 8:{
					// Codes 8 and 9 expect a Collection of candidate values, such as the List
					// given to mapsViewConfIdIn.
					return(BeanPredicateUtil.in(getMapsViewConfId(),(Collection)value));
				}
				case 9:{
					return(BeanPredicateUtil.notIn(getMapsViewConfId(),(Collection)value));
				}
			}
		}else if("VIEW_ID".equals(columnName)){
			switch(operator){
				case 0:{
					return(BeanPredicateUtil.equal(getViewId(),value));
				}
				case 1:{
					return(BeanPredicateUtil.notEqual(getViewId(),value));
				}
				case 4:{
					return(BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long)value));
				}
				case 5:{
					return(BeanPredicateUtil.greaterThan(getViewId(),(Long)value));
				}
				case 6:{
					return(BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value));
				}
				case 7:{
					return(BeanPredicateUtil.lessThan(getViewId(),(Long)value));
				}
				case 8:{
					return(BeanPredicateUtil.in(getViewId(),(Collection)value));
				}
				case 9:{
					return(BeanPredicateUtil.notIn(getViewId(),(Collection)value));
				}
			}
		}else if("MAPPING_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:{
					return(BeanPredicateUtil.equal(getMappingComponentId(),value));
				}
				case 1:{
					return(BeanPredicateUtil.notEqual(getMappingComponentId(),value));
				}
				case 4:{
					return(BeanPredicateUtil.greaterThanOrEqual(getMappingComponentId(),(Long)value));
				}
				case 5:{
					return(BeanPredicateUtil.greaterThan(getMappingComponentId(),(Long)value));
				}
				case 6:{
					return(BeanPredicateUtil.lessThanOrEqual(getMappingComponentId(),(Long)value));
				}
				case 7:{
					return(BeanPredicateUtil.lessThan(getMappingComponentId(),(Long)value));
				}
				case 8:{
					return(BeanPredicateUtil.in(getMappingComponentId(),(Collection)value));
				}
				case 9:{
					return(BeanPredicateUtil.notIn(getMappingComponentId(),(Collection)value));
				}
			}
		}else if("LOCATION_TYPE".equals(columnName)){
			switch(operator){
				case 0:{
					return(BeanPredicateUtil.equal(getLocationType(),value));
				}
				case 1:{
					return(BeanPredicateUtil.notEqual(getLocationType(),value));
				}
				case 4:{
					// Integer columns cast to Integer for range tests, so
					// evaluate("LOCATION_TYPE", 2L, 5) throws ClassCastException because the value
					// is a Long.
					return(BeanPredicateUtil.greaterThanOrEqual(getLocationType(),(Integer)value));
				}
				case 5:{
					return(BeanPredicateUtil.greaterThan(getLocationType(),(Integer)value));
				}
				case 6:{
					return(BeanPredicateUtil.lessThanOrEqual(getLocationType(),(Integer)value));
				}
				case 7:{
					return(BeanPredicateUtil.lessThan(getLocationType(),(Integer)value));
				}
				case 8:{
					return(BeanPredicateUtil.in(getLocationType(),(Collection)value));
				}
				case 9:{
					return(BeanPredicateUtil.notIn(getLocationType(),(Collection)value));
				}
			}
		}else if("LATITUDE".equals(columnName)){
			switch(operator){
				case 0:{
					return(BeanPredicateUtil.equal(getLatitude(),value));
				}
				case 1:{
					return(BeanPredicateUtil.notEqual(getLatitude(),value));
				}
				case 4:{
					// Double columns cast to Double for range tests; with operator 5, the stored
					// latitude is passed first and the argument second.
					return(BeanPredicateUtil.greaterThanOrEqual(getLatitude(),(Double)value));
				}
				case 5:{
					return(BeanPredicateUtil.greaterThan(getLatitude(),(Double)value));
				}
				case 6:{
					return(BeanPredicateUtil.lessThanOrEqual(getLatitude(),(Double)value));
				}
				case 7:{
					return(BeanPredicateUtil.lessThan(getLatitude(),(Double)value));
				}
				case 8:{
					return(BeanPredicateUtil.in(getLatitude(),(Collection)value));
				}
				case 9:{
					return(BeanPredicateUtil.notIn(getLatitude(),(Collection)value));
				}
			}
		}else if("LONGITUDE".equals(columnName)){
			switch(operator){
				case 0:{
					return(BeanPredicateUtil.equal(getLongitude(),value));
				}
				case 1:{
					return(BeanPredicateUtil.notEqual(getLongitude(),value));
				}
				case 4:{
					return(BeanPredicateUtil.greaterThanOrEqual(getLongitude(),(Double)value));
				}
				case 5:{
					return(BeanPredicateUtil.greaterThan(getLongitude(),(Double)value));
				}
				case 6:{
					return(BeanPredicateUtil.lessThanOrEqual(getLongitude(),(Double)value));
				}
				case 7:{
					return(BeanPredicateUtil.lessThan(getLongitude(),(Double)value));
				}
				case 8:{
					return(BeanPredicateUtil.in(getLongitude(),(Collection)value));
				}
				case 9:{
					return(BeanPredicateUtil.notIn(getLongitude(),(Collection)value));
				}
			}
		}else if("RADIUS".equals(columnName)){
			switch(operator){
				case 0:{
					return(BeanPredicateUtil.equal(getRadius(),value));
				}
				case 1:{
					return(BeanPredicateUtil.notEqual(getRadius(),value));
				}
				case 4:{
					return(BeanPredicateUtil.greaterThanOrEqual(getRadius(),(Double)value));
				}
				case 5:{
					return(BeanPredicateUtil.greaterThan(getRadius(),(Double)value));
				}
				case 6:{
					return(BeanPredicateUtil.lessThanOrEqual(getRadius(),(Double)value));
				}
				case 7:{
					return(BeanPredicateUtil.lessThan(getRadius(),(Double)value));
				}
				case 8:{
					return(BeanPredicateUtil.in(getRadius(),(Collection)value));
				}
				case 9:{
					return(BeanPredicateUtil.notIn(getRadius(),(Collection)value));
				}
			}
		}else if("UNITS".equals(columnName)){
			switch(operator){
				case 0:{
					return(BeanPredicateUtil.equal(getUnits(),value));
				}
				case 1:{
					return(BeanPredicateUtil.notEqual(getUnits(),value));
				}
				case 4:{
					return(BeanPredicateUtil.greaterThanOrEqual(getUnits(),(Integer)value));
				}
				case 5:{
					return(BeanPredicateUtil.greaterThan(getUnits(),(Integer)value));
				}
				case 6:{
					return(BeanPredicateUtil.lessThanOrEqual(getUnits(),(Integer)value));
				}
				case 7:{
					return(BeanPredicateUtil.lessThan(getUnits(),(Integer)value));
				}
				case 8:{
					return(BeanPredicateUtil.in(getUnits(),(Collection)value));
				}
				case 9:{
					return(BeanPredicateUtil.notIn(getUnits(),(Collection)value));
				}
			}
		}
		return false;
	}
	/**
	 * Compares ids only: two instances with the same id are equal whatever their other columns,
	 * and two with null ids are also equal. The instanceof test lets subclass instances compare
	 * equal too.
	 */
	public boolean equals(Object object){
		if(object==null){
			return false;
		}
		if(this==object){
			return true;
		}
		if(!(object instanceof Maps_View_Conf)){
			return false;
		}
		boolean isPassedMapsViewConfIdNull;
		boolean isThisMapsViewConfIdNull;
		Maps_View_Conf passedMaps_View_Conf=(Maps_View_Conf)object;
		isPassedMapsViewConfIdNull=passedMaps_View_Conf.getMapsViewConfId()==null;
		isThisMapsViewConfIdNull=mapsViewConfId==null;
		// Both ids present means equal only when the Long values are equal; exactly one null means
		// not equal; both null falls through to true.
		if(isPassedMapsViewConfIdNull==false&&isThisMapsViewConfIdNull==false){
			if(passedMaps_View_Conf.getMapsViewConfId().equals(mapsViewConfId)==false){
				return false;
			}
		}else if(isPassedMapsViewConfIdNull!=isThisMapsViewConfIdNull){
			return false;
		}
		return true;
	}
	/**
	 * Computed lazily from the -1 sentinel by adding the id's hash once, e.g. id 10 has Long hash
	 * 10, giving 9, which is cached for later calls. With a null id the result is -1 and nothing
	 * is cached; an id whose hash is 1 gives 0.
	 */
	public int hashCode(){
		if(this.hashCode==-1&&mapsViewConfId!=null){
			this.hashCode+=mapsViewConfId.hashCode();
		}
		return this.hashCode;
	}
	/**
	 * Builds e.g. "Maps_View_Conf={MAPS_VIEW_CONF_ID=5,VIEW_ID=null,...,UNITS=2}", with null
	 * fields printed as the text null by StringBuilder.
	 */
	public String toString(){
		final String equal="=";
		final String comma=",";
		StringBuilder sb=new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("MAPS_VIEW_CONF_ID");
		sb.append(equal);
		sb.append(getMapsViewConfId());
		sb.append(comma);
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(getViewId());
		sb.append(comma);
		sb.append("MAPPING_COMPONENT_ID");
		sb.append(equal);
		sb.append(getMappingComponentId());
		sb.append(comma);
		sb.append("LOCATION_TYPE");
		sb.append(equal);
		sb.append(getLocationType());
		sb.append(comma);
		sb.append("LATITUDE");
		sb.append(equal);
		sb.append(getLatitude());
		sb.append(comma);
		sb.append("LONGITUDE");
		sb.append(equal);
		sb.append(getLongitude());
		sb.append(comma);
		sb.append("RADIUS");
		sb.append(equal);
		sb.append(getRadius());
		sb.append(comma);
		sb.append("UNITS");
		sb.append(equal);
		sb.append(getUnits());
		sb.append("}");
		return sb.toString();
	}
	// Each field is preceded by a marker byte: 'p' for null, 's' when a value follows.
	public void writeExternal(ObjectOutput out)throws IOException{
		// Field order here must match readExternal exactly, since the stream carries no column
		// names. With only the id set, the output is 's' plus an 8-byte long, then seven 'p'
		// bytes: 16 bytes in all.
		if(this.mapsViewConfId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(mapsViewConfId);
		}
		if(this.viewId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(viewId);
		}
		if(this.mappingComponentId==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeLong(mappingComponentId);
		}
		if(this.locationType==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			// Integer columns take 4 bytes after their marker, while Long and Double columns take
			// 8.
			out.writeInt(locationType);
		}
		if(this.latitude==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeDouble(latitude);
		}
		if(this.longitude==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeDouble(longitude);
		}
		if(this.radius==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeDouble(radius);
		}
		if(this.units==null){
			out.writeByte('p');
		}else{
			out.writeByte('s');
			out.writeInt(units);
		}
	}
	/**
	 * Reads the markers in the same order writeExternal wrote them; any marker other than 'p' is
	 * taken to mean a value follows. A field with a 'p' marker is left as it was, which is null on
	 * a newly built instance. Parent data set and beans are not in the stream.
	 */
	public void readExternal(ObjectInput in)throws IOException,ClassNotFoundException{
		if(in.readByte()!='p'){
			this.mapsViewConfId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.viewId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.mappingComponentId=in.readLong();
		}
		if(in.readByte()!='p'){
			this.locationType=in.readInt();
		}
		if(in.readByte()!='p'){
			this.latitude=in.readDouble();
		}
		if(in.readByte()!='p'){
			this.longitude=in.readDouble();
		}
		if(in.readByte()!='p'){
			this.radius=in.readDouble();
		}
		if(in.readByte()!='p'){
			this.units=in.readInt();
		}
	}
	/**
	 * Each factory wraps one column, a value and an operator code that evaluate dispatches on; the
	 * code here, 0, is the equality case.
	 */
	public static BeanPredicate mapsViewConfIdEqual(Long mapsViewConfId){
		return new BeanPredicate("Maps_View_Conf","MAPS_VIEW_CONF_ID",mapsViewConfId,0);
	}
	public static BeanPredicate mapsViewConfIdGreaterThanOrEqual(Long mapsViewConfId){
		return new BeanPredicate("Maps_View_Conf","MAPS_VIEW_CONF_ID",mapsViewConfId,4);
	}
	public static BeanPredicate mapsViewConfIdGreaterThan(Long mapsViewConfId){
		return new BeanPredicate("Maps_View_Conf","MAPS_VIEW_CONF_ID",mapsViewConfId,5);
	}
	/**
	 * In and NotIn factories take a List, which evaluate later treats as the Collection for codes
	 * 8 and 9.
	 */
	public static BeanPredicate mapsViewConfIdIn(List<Long> mapsViewConfId){
		return new BeanPredicate("Maps_View_Conf","MAPS_VIEW_CONF_ID",mapsViewConfId,8);
	}
	public static BeanPredicate mapsViewConfIdLessThanOrEqual(Long mapsViewConfId){
		return new BeanPredicate("Maps_View_Conf","MAPS_VIEW_CONF_ID",mapsViewConfId,6);
	}
	public static BeanPredicate mapsViewConfIdLessThan(Long mapsViewConfId){
		return new BeanPredicate("Maps_View_Conf","MAPS_VIEW_CONF_ID",mapsViewConfId,7);
	}
	public static BeanPredicate mapsViewConfIdNotEqual(Long mapsViewConfId){
		return new BeanPredicate("Maps_View_Conf","MAPS_VIEW_CONF_ID",mapsViewConfId,1);
	}
	public static BeanPredicate mapsViewConfIdNotIn(List<Long> mapsViewConfId){
		return new BeanPredicate("Maps_View_Conf","MAPS_VIEW_CONF_ID",mapsViewConfId,9);
	}
	/**
	 * VIEW_ID predicates are what updateRelations-style lookups use to find map configurations
	 * belonging to a view.
	 */
	public static BeanPredicate viewIdEqual(Long viewId){
		return new BeanPredicate("Maps_View_Conf","VIEW_ID",viewId,0);
	}
	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId){
		return new BeanPredicate("Maps_View_Conf","VIEW_ID",viewId,4);
	}
	public static BeanPredicate viewIdGreaterThan(Long viewId){
		return new BeanPredicate("Maps_View_Conf","VIEW_ID",viewId,5);
	}
	public static BeanPredicate viewIdIn(List<Long> viewId){
		return new BeanPredicate("Maps_View_Conf","VIEW_ID",viewId,8);
	}
	public static BeanPredicate viewIdLessThanOrEqual(Long viewId){
		return new BeanPredicate("Maps_View_Conf","VIEW_ID",viewId,6);
	}
	public static BeanPredicate viewIdLessThan(Long viewId){
		return new BeanPredicate("Maps_View_Conf","VIEW_ID",viewId,7);
	}
	public static BeanPredicate viewIdNotEqual(Long viewId){
		return new BeanPredicate("Maps_View_Conf","VIEW_ID",viewId,1);
	}
	public static BeanPredicate viewIdNotIn(List<Long> viewId){
		return new BeanPredicate("Maps_View_Conf","VIEW_ID",viewId,9);
	}
	/**
	 * The value given here is a form component id, compared against this table's
	 * MAPPING_COMPONENT_ID column.
	 */
	public static BeanPredicate mappingComponentIdEqual(Long mappingComponentId){
		return new BeanPredicate("Maps_View_Conf","MAPPING_COMPONENT_ID",mappingComponentId,0);
	}
	public static BeanPredicate mappingComponentIdGreaterThanOrEqual(Long mappingComponentId){
		return new BeanPredicate("Maps_View_Conf","MAPPING_COMPONENT_ID",mappingComponentId,4);
	}
	public static BeanPredicate mappingComponentIdGreaterThan(Long mappingComponentId){
		return new BeanPredicate("Maps_View_Conf","MAPPING_COMPONENT_ID",mappingComponentId,5);
	}
	public static BeanPredicate mappingComponentIdIn(List<Long> mappingComponentId){
		return new BeanPredicate("Maps_View_Conf","MAPPING_COMPONENT_ID",mappingComponentId,8);
	}
	public static BeanPredicate mappingComponentIdLessThanOrEqual(Long mappingComponentId){
		return new BeanPredicate("Maps_View_Conf","MAPPING_COMPONENT_ID",mappingComponentId,6);
	}
	public static BeanPredicate mappingComponentIdLessThan(Long mappingComponentId){
		return new BeanPredicate("Maps_View_Conf","MAPPING_COMPONENT_ID",mappingComponentId,7);
	}
	public static BeanPredicate mappingComponentIdNotEqual(Long mappingComponentId){
		return new BeanPredicate("Maps_View_Conf","MAPPING_COMPONENT_ID",mappingComponentId,1);
	}
	public static BeanPredicate mappingComponentIdNotIn(List<Long> mappingComponentId){
		return new BeanPredicate("Maps_View_Conf","MAPPING_COMPONENT_ID",mappingComponentId,9);
	}
	/**
	 * LOCATION_TYPE and UNITS predicates carry Integer values, so range checks in evaluate cast to
	 * Integer.
	 */
	public static BeanPredicate locationTypeEqual(Integer locationType){
		return new BeanPredicate("Maps_View_Conf","LOCATION_TYPE",locationType,0);
	}
	public static BeanPredicate locationTypeGreaterThanOrEqual(Integer locationType){
		return new BeanPredicate("Maps_View_Conf","LOCATION_TYPE",locationType,4);
	}
	public static BeanPredicate locationTypeGreaterThan(Integer locationType){
		return new BeanPredicate("Maps_View_Conf","LOCATION_TYPE",locationType,5);
	}
	public static BeanPredicate locationTypeIn(List<Integer> locationType){
		return new BeanPredicate("Maps_View_Conf","LOCATION_TYPE",locationType,8);
	}
	public static BeanPredicate locationTypeLessThanOrEqual(Integer locationType){
		return new BeanPredicate("Maps_View_Conf","LOCATION_TYPE",locationType,6);
	}
	public static BeanPredicate locationTypeLessThan(Integer locationType){
		return new BeanPredicate("Maps_View_Conf","LOCATION_TYPE",locationType,7);
	}
	public static BeanPredicate locationTypeNotEqual(Integer locationType){
		return new BeanPredicate("Maps_View_Conf","LOCATION_TYPE",locationType,1);
	}
	public static BeanPredicate locationTypeNotIn(List<Integer> locationType){
		return new BeanPredicate("Maps_View_Conf","LOCATION_TYPE",locationType,9);
	}
	/**
	 * Latitude, longitude and radius predicates carry Double values; a range test against a null
	 * stored value goes to BeanPredicateUtil with that null.
	 */
	public static BeanPredicate latitudeEqual(Double latitude){
		return new BeanPredicate("Maps_View_Conf","LATITUDE",latitude,0);
	}
	public static BeanPredicate latitudeGreaterThanOrEqual(Double latitude){
		return new BeanPredicate("Maps_View_Conf","LATITUDE",latitude,4);
	}
	public static BeanPredicate latitudeGreaterThan(Double latitude){
		return new BeanPredicate("Maps_View_Conf","LATITUDE",latitude,5);
	}
	public static BeanPredicate latitudeIn(List<Double> latitude){
		return new BeanPredicate("Maps_View_Conf","LATITUDE",latitude,8);
	}
	public static BeanPredicate latitudeLessThanOrEqual(Double latitude){
		return new BeanPredicate("Maps_View_Conf","LATITUDE",latitude,6);
	}
	public static BeanPredicate latitudeLessThan(Double latitude){
		return new BeanPredicate("Maps_View_Conf","LATITUDE",latitude,7);
	}
	public static BeanPredicate latitudeNotEqual(Double latitude){
		return new BeanPredicate("Maps_View_Conf","LATITUDE",latitude,1);
	}
	public static BeanPredicate latitudeNotIn(List<Double> latitude){
		return new BeanPredicate("Maps_View_Conf","LATITUDE",latitude,9);
	}
	public static BeanPredicate longitudeEqual(Double longitude){
		return new BeanPredicate("Maps_View_Conf","LONGITUDE",longitude,0);
	}
	public static BeanPredicate longitudeGreaterThanOrEqual(Double longitude){
		return new BeanPredicate("Maps_View_Conf","LONGITUDE",longitude,4);
	}
	public static BeanPredicate longitudeGreaterThan(Double longitude){
		return new BeanPredicate("Maps_View_Conf","LONGITUDE",longitude,5);
	}
	public static BeanPredicate longitudeIn(List<Double> longitude){
		return new BeanPredicate("Maps_View_Conf","LONGITUDE",longitude,8);
	}
	public static BeanPredicate longitudeLessThanOrEqual(Double longitude){
		return new BeanPredicate("Maps_View_Conf","LONGITUDE",longitude,6);
	}
	public static BeanPredicate longitudeLessThan(Double longitude){
		return new BeanPredicate("Maps_View_Conf","LONGITUDE",longitude,7);
	}
	public static BeanPredicate longitudeNotEqual(Double longitude){
		return new BeanPredicate("Maps_View_Conf","LONGITUDE",longitude,1);
	}
	public static BeanPredicate longitudeNotIn(List<Double> longitude){
		return new BeanPredicate("Maps_View_Conf","LONGITUDE",longitude,9);
	}
	public static BeanPredicate radiusEqual(Double radius){
		return new BeanPredicate("Maps_View_Conf","RADIUS",radius,0);
	}
	public static BeanPredicate radiusGreaterThanOrEqual(Double radius){
		return new BeanPredicate("Maps_View_Conf","RADIUS",radius,4);
	}
	public static BeanPredicate radiusGreaterThan(Double radius){
		return new BeanPredicate("Maps_View_Conf","RADIUS",radius,5);
	}
	public static BeanPredicate radiusIn(List<Double> radius){
		return new BeanPredicate("Maps_View_Conf","RADIUS",radius,8);
	}
	public static BeanPredicate radiusLessThanOrEqual(Double radius){
		return new BeanPredicate("Maps_View_Conf","RADIUS",radius,6);
	}
	public static BeanPredicate radiusLessThan(Double radius){
		return new BeanPredicate("Maps_View_Conf","RADIUS",radius,7);
	}
	public static BeanPredicate radiusNotEqual(Double radius){
		return new BeanPredicate("Maps_View_Conf","RADIUS",radius,1);
	}
	public static BeanPredicate radiusNotIn(List<Double> radius){
		return new BeanPredicate("Maps_View_Conf","RADIUS",radius,9);
	}
	/**
	 * Last column group; same eight operator codes as every column above.
	 */
	public static BeanPredicate unitsEqual(Integer units){
		return new BeanPredicate("Maps_View_Conf","UNITS",units,0);
	}
	public static BeanPredicate unitsGreaterThanOrEqual(Integer units){
		return new BeanPredicate("Maps_View_Conf","UNITS",units,4);
	}
	public static BeanPredicate unitsGreaterThan(Integer units){
		return new BeanPredicate("Maps_View_Conf","UNITS",units,5);
	}
	public static BeanPredicate unitsIn(List<Integer> units){
		return new BeanPredicate("Maps_View_Conf","UNITS",units,8);
	}
	public static BeanPredicate unitsLessThanOrEqual(Integer units){
		return new BeanPredicate("Maps_View_Conf","UNITS",units,6);
	}
	public static BeanPredicate unitsLessThan(Integer units){
		return new BeanPredicate("Maps_View_Conf","UNITS",units,7);
	}
	public static BeanPredicate unitsNotEqual(Integer units){
		return new BeanPredicate("Maps_View_Conf","UNITS",units,1);
	}
	public static BeanPredicate unitsNotIn(List<Integer> units){
		return new BeanPredicate("Maps_View_Conf","UNITS",units,9);
	}
	/**
	 * Joins with AppCreator_Views as the base table and this table as the referenced one, matching
	 * VIEW_ID to VIEW_ID; joinType is passed through unchanged.
	 */
	public static Join getViewIdJoin(int joinType){
		String[] baseColumns={"VIEW_ID"};
		String[] refColumns={"VIEW_ID"};
		Join viewIdJoin=new Join("AppCreator_Views","Maps_View_Conf",baseColumns,refColumns,joinType);
		return viewIdJoin;
	}
	/**
	 * Same column pair with the table roles swapped, so this table is the base and
	 * AppCreator_Views is referenced.
	 */
	public static Join getReversedViewIdJoin(int joinType){
		String[] refColumns={"VIEW_ID"};
		String[] baseColumns={"VIEW_ID"};
		Join viewIdJoin=new Join("Maps_View_Conf","AppCreator_Views",baseColumns,refColumns,joinType);
		return viewIdJoin;
	}
	/**
	 * A null or empty alias leaves that table unaliased; a given alias lets one query join the
	 * same table more than once.
	 */
	public static Join getViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"VIEW_ID"};
		String[] refColumns={"VIEW_ID"};
		Table baseTable=baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("AppCreator_Views",baseTableAlias):new Table("AppCreator_Views");
		Table refTable=refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Maps_View_Conf",refTableAlias):new Table("Maps_View_Conf");
		Join viewIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return viewIdJoin;
	}
	public static Join getReversedViewIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"VIEW_ID"};
		String[] baseColumns={"VIEW_ID"};
		// Here the referenced alias applies to AppCreator_Views and the base alias to this table,
		// the reverse of the non-reversed overload.
		Table refTable=refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("AppCreator_Views",refTableAlias):new Table("AppCreator_Views");
		Table baseTable=baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Maps_View_Conf",baseTableAlias):new Table("Maps_View_Conf");
		Join viewIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return viewIdJoin;
	}
	/**
	 * Pairs the form component table's FORM_COMPONENT_ID with this table's MAPPING_COMPONENT_ID,
	 * the same pairing updateRelations uses for its lookup.
	 */
	public static Join getMappingComponentIdJoin(int joinType){
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"MAPPING_COMPONENT_ID"};
		Join mappingComponentIdJoin=new Join("Form_Component","Maps_View_Conf",baseColumns,refColumns,joinType);
		return mappingComponentIdJoin;
	}
	/**
	 * Reversed form: this table is the base, joining MAPPING_COMPONENT_ID to FORM_COMPONENT_ID on
	 * the form component table.
	 */
	public static Join getReversedMappingComponentIdJoin(int joinType){
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"MAPPING_COMPONENT_ID"};
		Join mappingComponentIdJoin=new Join("Maps_View_Conf","Form_Component",baseColumns,refColumns,joinType);
		return mappingComponentIdJoin;
	}
	/**
	 * Aliases follow the same rule as the view join: null or empty means the plain table name.
	 */
	public static Join getMappingComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] baseColumns={"FORM_COMPONENT_ID"};
		String[] refColumns={"MAPPING_COMPONENT_ID"};
		Table baseTable=baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Form_Component",baseTableAlias):new Table("Form_Component");
		Table refTable=refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Maps_View_Conf",refTableAlias):new Table("Maps_View_Conf");
		Join mappingComponentIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return mappingComponentIdJoin;
	}
	/**
	 * The base alias names this table and the referenced alias names the form component table.
	 */
	public static Join getReversedMappingComponentIdJoin(int joinType,String baseTableAlias,String refTableAlias){
		String[] refColumns={"FORM_COMPONENT_ID"};
		String[] baseColumns={"MAPPING_COMPONENT_ID"};
		Table refTable=refTableAlias!=null&&!refTableAlias.isEmpty()?new Table("Form_Component",refTableAlias):new Table("Form_Component");
		Table baseTable=baseTableAlias!=null&&!baseTableAlias.isEmpty()?new Table("Maps_View_Conf",baseTableAlias):new Table("Maps_View_Conf");
		Join mappingComponentIdJoin=new Join(baseTable,refTable,baseColumns,refColumns,joinType);
		return mappingComponentIdJoin;
	}
	/**
	 * Cached hash with -1 meaning not yet computed; see hashCode for how it is filled.
	 */
	private int hashCode=-1;
	/**
	 * Owning data set, used by updateRelations for lookups and for its relation index; not copied
	 * by the serialized form.
	 */
	private EntityDataSet parentDataSet;
	private Long mapsViewConfId;
	private Long viewId;
	private Long mappingComponentId;
	private Integer locationType;
	private Double latitude;
	private Double longitude;
	private Double radius;
	private Integer units;
	/**
	 * Linked entities resolved from viewId and mappingComponentId; they stay null until
	 * updateRelations finds a match.
	 */
	private AppCreator_Views viewIdBean;
	private Form_Component mappingComponentIdBean;
}
