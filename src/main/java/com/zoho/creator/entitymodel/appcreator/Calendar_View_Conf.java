/*
 * Holds one row of the Calendar_View_Conf table as a Java object: thirteen nullable column values
 * identified by VIEW_ID, plus four references to related entities. Values come in from a
 * persistence Row or an EntityRow through update. Callers read them back by column name through
 * get, test them through evaluate, and move them through a compact byte stream with writeExternal
 * and readExternal. After loading, updateRelations uses parentDataSet to find the AppCreator_Views
 * and SubView_Components entities that the four id columns point to, so parentDataSet must be set
 * before it runs. Static helpers build BeanPredicate filters and Join descriptions, and equality
 * and hashing rest on VIEW_ID alone.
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
 * Implements Entity for the data-set layer and Externalizable, so Java serialization carries only
 * the thirteen column values that writeExternal writes, never the parent data set, the resolved
 * beans or the cached hash.
 */
public class Calendar_View_Conf implements com.zoho.creator.entitymodel.Entity, Externalizable {

	/**
	 * Java serialization still compares this value between writer and reader for Externalizable
	 * classes, so changing it makes streams written earlier fail to load with
	 * InvalidClassException.
	 */
	static final long serialVersionUID = 1542067025;

	/**
	 * Builds a detached copy bound to the given data set through the copying constructor; the
	 * source's resolved beans are not carried over, so the copy needs its own updateRelations call
	 * before its bean getters return anything.
	 */
	@Override
	public Entity getCopy(EntityDataSet parentDataSet) {
		Calendar_View_Conf newInstance = new Calendar_View_Conf(parentDataSet,this);
		return newInstance;
	}

	/**
	 * Both update methods compare incoming table names against this value with String.equals,
	 * which is case-sensitive, and toString prints it first, so it must match the stored table
	 * name exactly.
	 */
	@Override
	public String getTableNameInDataBase() {
		return "Calendar_View_Conf";
	}

	/**
	 * Externalizable deserialization creates the object through this public no-argument
	 * constructor before readExternal fills the columns, which leaves parentDataSet null until
	 * setParentDataSet is called.
	 */
	public Calendar_View_Conf(){
		hashCode = -1; 
	}

	/**
	 * Creates an empty entity tied to a data set; every column stays null until update or the
	 * setters fill it, and the hash cache starts at -1 (not yet computed).
	 */
	public Calendar_View_Conf(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		hashCode = -1; 
	}

	/**
	 * Copies the thirteen column values from source but not its four beans, and resets the hash
	 * cache to -1 so the copy computes its own. Boxed Long and Integer values cannot be modified
	 * and the setters replace references, so later edits to either object do not show in the
	 * other.
	 */
	public Calendar_View_Conf(EntityDataSet parentDataSet, Calendar_View_Conf source) {
		this.parentDataSet = parentDataSet;
		hashCode = -1; 
		viewId = source.getViewId();
		subviewComponentId = source.getSubviewComponentId();
		enddateComponentId = source.getEnddateComponentId();
		displayComponentId = source.getDisplayComponentId();
		displayViewType = source.getDisplayViewType();
		weekStartsOn = source.getWeekStartsOn();
		allowedViews = source.getAllowedViews();
		defaultYearType = source.getDefaultYearType();
		defaultYearValue = source.getDefaultYearValue();
		defaultMonthType = source.getDefaultMonthType();
		defaultMonthValue = source.getDefaultMonthValue();
		defaultDayType = source.getDefaultDayType();
		defaultDayValue = source.getDefaultDayValue();
	}

	/**
	 * Data set this entity belongs to. updateRelations looks up related entities and registers
	 * relation links through it. It is not copied from a source entity and is not written by
	 * writeExternal.
	 */
	private EntityDataSet parentDataSet;

	@Override
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	/**
	 * Value key wrapping VIEW_ID as a primitive long, so two keys built from the same id are equal
	 * and hash alike whichever entity built them. Because the id is final, the hash is computed
	 * once in the constructor and never goes stale.
	 */
	public static class CalendarViewConfEntityKey implements Entity.EntityKey{
		public CalendarViewConfEntityKey(long viewId){
			this.viewId = viewId;
			// Long.hashCode folds the high and low 32 bits together: id 5 gives 5, and id
			// 4294967296 (2 to the 32) gives 1.
			hashCode = Long.hashCode(viewId);
		}

		private final int hashCode;

		private final long viewId;

		@Override
		public boolean equals(Object object){
			if(this == object)
				return true;
			// Comparing getClass rather than using instanceof means an instance of a subclass
			// never equals this key, which keeps equals symmetric between the two.
			if(object==null||getClass()!=object.getClass())
				return false;
			CalendarViewConfEntityKey passedEntityKey = (CalendarViewConfEntityKey) object;
			if(viewId != passedEntityKey.viewId)
				return false;
			return true;
		}

		@Override
		public int hashCode(){
			return hashCode;
		}

		@Override
		public String toString(){
			// Renders only the id in square brackets, for example [42].
			StringBuilder implicitToStr =new StringBuilder();
			implicitToStr.append("[");
			implicitToStr.append(viewId);
			implicitToStr.append("]");
			return implicitToStr.toString();
		}
	}

	/**
	 * Builds a new key on every call from the current viewId. The key constructor takes a
	 * primitive long, so a null viewId is unboxed and throws NullPointerException; VIEW_ID has to
	 * be set first.
	 */
	@Override
	public Entity.EntityKey getPrimaryKey(){
		Entity.EntityKey entityKey = new CalendarViewConfEntityKey(viewId);
		return entityKey;
	}

	/**
	 * Returns a Row for this table that carries only the VIEW_ID column, enough to identify the
	 * record without its other twelve values.
	 */
	@Override
	public Row getRowWithPK(){
		Row row = new Row("Calendar_View_Conf");
		row.set("VIEW_ID",viewId);
		return row;
	}

	/**
	 * Builds a query condition on Calendar_View_Conf.VIEW_ID against the current viewId, with
	 * comparison code 0, the same code this class's own predicate factories use for equality.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria pkCriteria = null;
		Column VIEW_IDColumn = new Column("Calendar_View_Conf","VIEW_ID");
		pkCriteria = new Criteria(VIEW_IDColumn,viewId, 0);
		return pkCriteria;
	}

	/**
	 * Names of the primary-key columns; VIEW_ID is the only one. getPKColumnDetails returns this
	 * array itself rather than a copy, so writing into the returned array changes what
	 * isPrimaryKey accepts.
	 */
	private static String[] pkColumns = {"VIEW_ID"};

	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true only if every given name is a primary-key column, compared case-sensitively.
	 * ("VIEW_ID") gives true; ("VIEW_ID", "WEEK_STARTS_ON") fails at the second name and gives
	 * false. With no arguments the loop never runs and the answer is true.
	 */
	public static boolean isPrimaryKey(String... cols){
		for(int i = 0;i < cols.length;i++){
			if(!ArrayUtils.contains(pkColumns,cols[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Cached hash, where -1 means not yet computed. hashCode() fills it from viewId on first use,
	 * and only the constructors set it back to -1.
	 */
	private int hashCode = -1;

	/**
	 * Boxed so that null can stand for an SQL NULL. update(EntityRow) reads these at positions 0
	 * through 12 in this declaration order, and writeExternal, readExternal and toString walk the
	 * same order.
	 */
	private Long viewId;
	private Long subviewComponentId;
	private Long enddateComponentId;
	private Long displayComponentId;
	private Integer displayViewType;
	private Integer weekStartsOn;
	private Integer allowedViews;
	private Integer defaultYearType;
	private Integer defaultYearValue;
	private Integer defaultMonthType;
	private Integer defaultMonthValue;
	private Integer defaultDayType;
	private Integer defaultDayValue;

	/**
	 * Related entities that updateRelations finds for viewId and the three component ids. They
	 * stay null until then, equals ignores them and writeExternal skips them.
	 */
	private AppCreator_Views viewIdBean;
	private SubView_Components subviewComponentIdBean;
	private SubView_Components enddateComponentIdBean;
	private SubView_Components displayComponentIdBean;

	/**
	 * Maps an exact, case-sensitive column name to its getter. An unknown name returns null, just
	 * as a known column holding NULL does, so the result alone cannot tell the two apart.
	 */
	@Override
	public Object get(String columnName) {
		if("VIEW_ID".equals(columnName)) {
			return getViewId();
		}
		if("SUBVIEW_COMPONENT_ID".equals(columnName)) {
			return getSubviewComponentId();
		}
		if("ENDDATE_COMPONENT_ID".equals(columnName)) {
			return getEnddateComponentId();
		}
		if("DISPLAY_COMPONENT_ID".equals(columnName)) {
			return getDisplayComponentId();
		}
		if("DISPLAY_VIEW_TYPE".equals(columnName)) {
			return getDisplayViewType();
		}
		if("WEEK_STARTS_ON".equals(columnName)) {
			return getWeekStartsOn();
		}
		if("ALLOWED_VIEWS".equals(columnName)) {
			return getAllowedViews();
		}
		if("DEFAULT_YEAR_TYPE".equals(columnName)) {
			return getDefaultYearType();
		}
		if("DEFAULT_YEAR_VALUE".equals(columnName)) {
			return getDefaultYearValue();
		}
		if("DEFAULT_MONTH_TYPE".equals(columnName)) {
			return getDefaultMonthType();
		}
		if("DEFAULT_MONTH_VALUE".equals(columnName)) {
			return getDefaultMonthValue();
		}
		if("DEFAULT_DAY_TYPE".equals(columnName)) {
			return getDefaultDayType();
		}
		if("DEFAULT_DAY_VALUE".equals(columnName)) {
			return getDefaultDayValue();
		}
		return null;
	}

	/**
	 * This method is used to set the value for the column VIEW_ID
	 * 
	 * @param viewId
	 * 			value to be updated.
	 */
	public void setViewId(Long viewId){
		// Neither the cached hash nor viewIdBean follow a change made here; only a new
		// updateRelations call looks up the AppCreator_Views entity for the new id.
		this.viewId = viewId;
	}

	/**
	 * This method is used to get the value for the column VIEW_ID
	 * 
	 * @return the value of VIEW_ID of type Long
	 */
	public Long getViewId(){
		return viewId;
	}

	/**
	 * This method is used to set the value for the column SUBVIEW_COMPONENT_ID
	 * 
	 * @param subviewComponentId
	 * 			value to be updated.
	 */
	public void setSubviewComponentId(Long subviewComponentId){
		// subviewComponentIdBean is not touched here; it only changes when updateRelations runs
		// again or its own setter is called.
		this.subviewComponentId = subviewComponentId;
	}

	/**
	 * This method is used to get the value for the column SUBVIEW_COMPONENT_ID
	 * 
	 * @return the value of SUBVIEW_COMPONENT_ID of type Long
	 */
	public Long getSubviewComponentId(){
		return subviewComponentId;
	}

	/**
	 * This method is used to set the value for the column ENDDATE_COMPONENT_ID
	 * 
	 * @param enddateComponentId
	 * 			value to be updated.
	 */
	public void setEnddateComponentId(Long enddateComponentId){
		this.enddateComponentId = enddateComponentId;
	}

	/**
	 * This method is used to get the value for the column ENDDATE_COMPONENT_ID
	 * 
	 * @return the value of ENDDATE_COMPONENT_ID of type Long
	 */
	public Long getEnddateComponentId(){
		return enddateComponentId;
	}

	/**
	 * This method is used to set the value for the column DISPLAY_COMPONENT_ID
	 * 
	 * @param displayComponentId
	 * 			value to be updated.
	 */
	public void setDisplayComponentId(Long displayComponentId){
		this.displayComponentId = displayComponentId;
	}

	/**
	 * This method is used to get the value for the column DISPLAY_COMPONENT_ID
	 * 
	 * @return the value of DISPLAY_COMPONENT_ID of type Long
	 */
	public Long getDisplayComponentId(){
		return displayComponentId;
	}

	/**
	 * This method is used to set the value for the column DISPLAY_VIEW_TYPE
	 * 
	 * @param displayViewType
	 * 			value to be updated.
	 */
	public void setDisplayViewType(Integer displayViewType){
		this.displayViewType = displayViewType;
	}

	/**
	 * This method is used to get the value for the column DISPLAY_VIEW_TYPE
	 * 
	 * @return the value of DISPLAY_VIEW_TYPE of type Integer
	 */
	public Integer getDisplayViewType(){
		return displayViewType;
	}

	/**
	 * This method is used to set the value for the column WEEK_STARTS_ON
	 * 
	 * @param weekStartsOn
	 * 			value to be updated.
	 */
	public void setWeekStartsOn(Integer weekStartsOn){
		this.weekStartsOn = weekStartsOn;
	}

	/**
	 * This method is used to get the value for the column WEEK_STARTS_ON
	 * 
	 * @return the value of WEEK_STARTS_ON of type Integer
	 */
	public Integer getWeekStartsOn(){
		return weekStartsOn;
	}

	/**
	 * This method is used to set the value for the column ALLOWED_VIEWS
	 * 
	 * @param allowedViews
	 * 			value to be updated.
	 */
	public void setAllowedViews(Integer allowedViews){
		this.allowedViews = allowedViews;
	}

	/**
	 * This method is used to get the value for the column ALLOWED_VIEWS
	 * 
	 * @return the value of ALLOWED_VIEWS of type Integer
	 */
	public Integer getAllowedViews(){
		return allowedViews;
	}

	/**
	 * This method is used to set the value for the column DEFAULT_YEAR_TYPE
	 * 
	 * @param defaultYearType
	 * 			value to be updated.
	 */
	public void setDefaultYearType(Integer defaultYearType){
		this.defaultYearType = defaultYearType;
	}

	/**
	 * This method is used to get the value for the column DEFAULT_YEAR_TYPE
	 * 
	 * @return the value of DEFAULT_YEAR_TYPE of type Integer
	 */
	public Integer getDefaultYearType(){
		return defaultYearType;
	}

	/**
	 * This method is used to set the value for the column DEFAULT_YEAR_VALUE
	 * 
	 * @param defaultYearValue
	 * 			value to be updated.
	 */
	public void setDefaultYearValue(Integer defaultYearValue){
		this.defaultYearValue = defaultYearValue;
	}

	/**
	 * This method is used to get the value for the column DEFAULT_YEAR_VALUE
	 * 
	 * @return the value of DEFAULT_YEAR_VALUE of type Integer
	 */
	public Integer getDefaultYearValue(){
		return defaultYearValue;
	}

	/**
	 * This method is used to set the value for the column DEFAULT_MONTH_TYPE
	 * 
	 * @param defaultMonthType
	 * 			value to be updated.
	 */
	public void setDefaultMonthType(Integer defaultMonthType){
		this.defaultMonthType = defaultMonthType;
	}

	/**
	 * This method is used to get the value for the column DEFAULT_MONTH_TYPE
	 * 
	 * @return the value of DEFAULT_MONTH_TYPE of type Integer
	 */
	public Integer getDefaultMonthType(){
		return defaultMonthType;
	}

	/**
	 * This method is used to set the value for the column DEFAULT_MONTH_VALUE
	 * 
	 * @param defaultMonthValue
	 * 			value to be updated.
	 */
	public void setDefaultMonthValue(Integer defaultMonthValue){
		this.defaultMonthValue = defaultMonthValue;
	}

	/**
	 * This method is used to get the value for the column DEFAULT_MONTH_VALUE
	 * 
	 * @return the value of DEFAULT_MONTH_VALUE of type Integer
	 */
	public Integer getDefaultMonthValue(){
		return defaultMonthValue;
	}

	/**
	 * This method is used to set the value for the column DEFAULT_DAY_TYPE
	 * 
	 * @param defaultDayType
	 * 			value to be updated.
	 */
	public void setDefaultDayType(Integer defaultDayType){
		this.defaultDayType = defaultDayType;
	}

	/**
	 * This method is used to get the value for the column DEFAULT_DAY_TYPE
	 * 
	 * @return the value of DEFAULT_DAY_TYPE of type Integer
	 */
	public Integer getDefaultDayType(){
		return defaultDayType;
	}

	/**
	 * This method is used to set the value for the column DEFAULT_DAY_VALUE
	 * 
	 * @param defaultDayValue
	 * 			value to be updated.
	 */
	public void setDefaultDayValue(Integer defaultDayValue){
		this.defaultDayValue = defaultDayValue;
	}

	/**
	 * This method is used to get the value for the column DEFAULT_DAY_VALUE
	 * 
	 * @return the value of DEFAULT_DAY_VALUE of type Integer
	 */
	public Integer getDefaultDayValue(){
		return defaultDayValue;
	}

	/**
	 * The bean setters only store the reference. They neither change the matching id column nor
	 * register a relation; updateRelations pairs each of its calls to them with
	 * updateRelationIndex.
	 */
	public void setViewIdBean(AppCreator_Views viewIdBean){
		this.viewIdBean = viewIdBean;
	}

	/**
	 * Null until updateRelations finds the referenced AppCreator_Views entity in parentDataSet or
	 * a caller sets it directly.
	 */
	public AppCreator_Views getViewIdBean(){
		return viewIdBean;
	}

	public void setSubviewComponentIdBean(SubView_Components subviewComponentIdBean){
		this.subviewComponentIdBean = subviewComponentIdBean;
	}

	public SubView_Components getSubviewComponentIdBean(){
		return subviewComponentIdBean;
	}

	/**
	 * enddateComponentIdBean and displayComponentIdBean also hold SubView_Components entities; the
	 * three component beans differ only in which local id column led to them.
	 */
	public void setEnddateComponentIdBean(SubView_Components enddateComponentIdBean){
		this.enddateComponentIdBean = enddateComponentIdBean;
	}

	public SubView_Components getEnddateComponentIdBean(){
		return enddateComponentIdBean;
	}

	public void setDisplayComponentIdBean(SubView_Components displayComponentIdBean){
		this.displayComponentIdBean = displayComponentIdBean;
	}

	public SubView_Components getDisplayComponentIdBean(){
		return displayComponentIdBean;
	}

	/**
	 * Wraps the VIEW_ID equality predicate in a commons-collections all-of predicate, which holds
	 * only when every listed member holds. Here the only member is the VIEW_ID check.
	 */
	public static Predicate getPKPredicate(Long viewId){
		return PredicateUtils.allPredicate(new Predicate[]{viewIdEqual(viewId)});
	}

	/**
	 * Overwrites all thirteen columns from a persistence Row, setting a field to null when the row
	 * holds null for it. A null row is ignored. A row whose original table name differs throws
	 * IllegalArgumentException before any field changes.
	 */
	@Override
	public void update(Row row) throws DataAccessException,IllegalArgumentException{
		if(row == null)
			return;
		if(!row.getOriginalTableName().equals(this.getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long or Integer as the setters run in declaration order. A column
		// of another Java type at, say, WEEK_STARTS_ON throws ClassCastException after VIEW_ID
		// through DISPLAY_VIEW_TYPE have already been overwritten.
		setViewId((Long) row.get("VIEW_ID"));
		setSubviewComponentId((Long) row.get("SUBVIEW_COMPONENT_ID"));
		setEnddateComponentId((Long) row.get("ENDDATE_COMPONENT_ID"));
		setDisplayComponentId((Long) row.get("DISPLAY_COMPONENT_ID"));
		setDisplayViewType((Integer) row.get("DISPLAY_VIEW_TYPE"));
		setWeekStartsOn((Integer) row.get("WEEK_STARTS_ON"));
		setAllowedViews((Integer) row.get("ALLOWED_VIEWS"));
		setDefaultYearType((Integer) row.get("DEFAULT_YEAR_TYPE"));
		setDefaultYearValue((Integer) row.get("DEFAULT_YEAR_VALUE"));
		setDefaultMonthType((Integer) row.get("DEFAULT_MONTH_TYPE"));
		setDefaultMonthValue((Integer) row.get("DEFAULT_MONTH_VALUE"));
		setDefaultDayType((Integer) row.get("DEFAULT_DAY_TYPE"));
		setDefaultDayValue((Integer) row.get("DEFAULT_DAY_VALUE"));
	}

	/**
	 * Reads columns by position, 0 for VIEW_ID through 12 for DEFAULT_DAY_VALUE, so the
	 * EntityRow's column order must match the field declaration order. A null row does nothing,
	 * and a mismatched table name throws IllegalArgumentException before anything changes.
	 */
	@Override
	public void update(EntityRow row) throws SQLException {
		if(row != null){
			if(!row.getTableName().equals(this.getTableNameInDataBase())){
				throw new IllegalArgumentException("Table names do not match");
			}
			// When every column is present, all thirteen are copied, nulls included. Otherwise
			// only present columns are copied: a row holding just positions 0 and 5 updates viewId
			// and weekStartsOn and leaves the other eleven fields as they were.
			if(row.allColumnValuesPresent()) {
				setViewId((Long) row.get(0));
				setSubviewComponentId((Long) row.get(1));
				setEnddateComponentId((Long) row.get(2));
				setDisplayComponentId((Long) row.get(3));
				setDisplayViewType((Integer) row.get(4));
				setWeekStartsOn((Integer) row.get(5));
				setAllowedViews((Integer) row.get(6));
				setDefaultYearType((Integer) row.get(7));
				setDefaultYearValue((Integer) row.get(8));
				setDefaultMonthType((Integer) row.get(9));
				setDefaultMonthValue((Integer) row.get(10));
				setDefaultDayType((Integer) row.get(11));
				setDefaultDayValue((Integer) row.get(12));
			}else{
				if(row.isColumnValuePresent(0)){
					setViewId((Long) row.get(0));
				}
				if(row.isColumnValuePresent(1)){
					setSubviewComponentId((Long) row.get(1));
				}
				if(row.isColumnValuePresent(2)){
					setEnddateComponentId((Long) row.get(2));
				}
				if(row.isColumnValuePresent(3)){
					setDisplayComponentId((Long) row.get(3));
				}
				if(row.isColumnValuePresent(4)){
					setDisplayViewType((Integer) row.get(4));
				}
				if(row.isColumnValuePresent(5)){
					setWeekStartsOn((Integer) row.get(5));
				}
				if(row.isColumnValuePresent(6)){
					setAllowedViews((Integer) row.get(6));
				}
				if(row.isColumnValuePresent(7)){
					setDefaultYearType((Integer) row.get(7));
				}
				if(row.isColumnValuePresent(8)){
					setDefaultYearValue((Integer) row.get(8));
				}
				if(row.isColumnValuePresent(9)){
					setDefaultMonthType((Integer) row.get(9));
				}
				if(row.isColumnValuePresent(10)){
					setDefaultMonthValue((Integer) row.get(10));
				}
				if(row.isColumnValuePresent(11)){
					setDefaultDayType((Integer) row.get(11));
				}
				if(row.isColumnValuePresent(12)){
					setDefaultDayValue((Integer) row.get(12));
				}
			}
		}
	}

	/**
	 * Resolves each of the four foreign-key columns to an entity already held in parentDataSet and
	 * records the link. A null id, or a lookup that finds nothing, leaves the matching bean as it
	 * was, so an older reference is not cleared. parentDataSet must be non-null whenever any of
	 * the four ids is non-null, or the lookup throws NullPointerException.
	 */
	@Override
	public void updateRelations(){

		AppCreator_Views calendarViewConfFk1Entity = null;
		BeanPredicate calendarViewConfFk1Predicate = null;
		EntityKey eKey1 = null;

		if(viewId != null){
			// The isPrimaryKey test picks the lookup path: a keyed lookup with
			// AppCreatorViewsEntityKey when VIEW_ID is the target's key column, otherwise a search
			// of the data set with an equality predicate.
			if(AppCreator_Views.isPrimaryKey("VIEW_ID")){
				eKey1 = new AppCreator_Views.AppCreatorViewsEntityKey(viewId);
				calendarViewConfFk1Entity = (AppCreator_Views) parentDataSet.getEntity("AppCreator_Views",eKey1);
			}else{
				calendarViewConfFk1Predicate = AppCreator_Views.viewIdEqual(viewId);
				calendarViewConfFk1Entity = (AppCreator_Views)parentDataSet.getEntity(calendarViewConfFk1Predicate);
			}
		}
		if(calendarViewConfFk1Entity != null){
			setViewIdBean(calendarViewConfFk1Entity);
			// Passes the local column name along with both entities; that name is the only
			// argument separating the four links, which matters because several of them can point
			// at the same target.
			parentDataSet.updateRelationIndex(calendarViewConfFk1Entity,this,"VIEW_ID");
		}
		SubView_Components calendarViewConfFk2Entity = null;
		BeanPredicate calendarViewConfFk2Predicate = null;
		EntityKey eKey2 = null;

		// The next three blocks all target the SubView_Components table and its
		// SUBVIEW_COMPONENT_ID column, differing only in which local id they use. With
		// subviewComponentId 10 and displayComponentId 10, both beans become the same target
		// entity, registered under two different column names.
		if(subviewComponentId != null){
			if(SubView_Components.isPrimaryKey("SUBVIEW_COMPONENT_ID")){
				eKey2 = new SubView_Components.SubViewComponentsEntityKey(subviewComponentId);
				calendarViewConfFk2Entity = (SubView_Components) parentDataSet.getEntity("SubView_Components",eKey2);
			}else{
				calendarViewConfFk2Predicate = SubView_Components.subviewComponentIdEqual(subviewComponentId);
				calendarViewConfFk2Entity = (SubView_Components)parentDataSet.getEntity(calendarViewConfFk2Predicate);
			}
		}
		if(calendarViewConfFk2Entity != null){
			setSubviewComponentIdBean(calendarViewConfFk2Entity);
			parentDataSet.updateRelationIndex(calendarViewConfFk2Entity,this,"SUBVIEW_COMPONENT_ID");
		}
		SubView_Components calendarViewConfFk3Entity = null;
		BeanPredicate calendarViewConfFk3Predicate = null;
		EntityKey eKey3 = null;

		// enddateComponentId is matched against SUBVIEW_COMPONENT_ID on the target, not against a
		// column of its own name; getEnddateComponentIdJoin uses the same pairing.
		if(enddateComponentId != null){
			if(SubView_Components.isPrimaryKey("SUBVIEW_COMPONENT_ID")){
				eKey3 = new SubView_Components.SubViewComponentsEntityKey(enddateComponentId);
				calendarViewConfFk3Entity = (SubView_Components) parentDataSet.getEntity("SubView_Components",eKey3);
			}else{
				calendarViewConfFk3Predicate = SubView_Components.subviewComponentIdEqual(enddateComponentId);
				calendarViewConfFk3Entity = (SubView_Components)parentDataSet.getEntity(calendarViewConfFk3Predicate);
			}
		}
		if(calendarViewConfFk3Entity != null){
			setEnddateComponentIdBean(calendarViewConfFk3Entity);
			parentDataSet.updateRelationIndex(calendarViewConfFk3Entity,this,"ENDDATE_COMPONENT_ID");
		}
		SubView_Components calendarViewConfFk4Entity = null;
		BeanPredicate calendarViewConfFk4Predicate = null;
		EntityKey eKey4 = null;

		// Same lookup as the two blocks above, driven by displayComponentId; the key test still
		// asks about SUBVIEW_COMPONENT_ID because that is the referenced column.
		if(displayComponentId != null){
			if(SubView_Components.isPrimaryKey("SUBVIEW_COMPONENT_ID")){
				eKey4 = new SubView_Components.SubViewComponentsEntityKey(displayComponentId);
				calendarViewConfFk4Entity = (SubView_Components) parentDataSet.getEntity("SubView_Components",eKey4);
			}else{
				calendarViewConfFk4Predicate = SubView_Components.subviewComponentIdEqual(displayComponentId);
				calendarViewConfFk4Entity = (SubView_Components)parentDataSet.getEntity(calendarViewConfFk4Predicate);
			}
		}
		if(calendarViewConfFk4Entity != null){
			setDisplayComponentIdBean(calendarViewConfFk4Entity);
			parentDataSet.updateRelationIndex(calendarViewConfFk4Entity,this,"DISPLAY_COMPONENT_ID");
		}
	}

	/**
	 * Tests one column against a value. The operator codes are 0 equal, 1 not equal, 4 at least, 5
	 * greater, 6 at most, 7 less, 8 in and 9 not in, the same codes the static factories below
	 * pass to BeanPredicate. An unknown column name, or codes 2, 3 or anything above 9, falls
	 * through to false rather than throwing.
	 */
	@Override
	public boolean evaluate(String columnName, Object value, int operator) {
		if("VIEW_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getViewId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getViewId(),value);
				// The equality codes take the value as any Object, but the ordering codes cast it
				// to Long for the id columns, so an Integer 5 throws ClassCastException here.
				// Codes 8 and 9 need a Collection.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getViewId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getViewId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getViewId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getViewId(),(Collection) value);
			}
		}
		else if("SUBVIEW_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getSubviewComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getSubviewComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getSubviewComponentId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getSubviewComponentId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getSubviewComponentId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getSubviewComponentId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getSubviewComponentId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getSubviewComponentId(),(Collection) value);
			}
		}
		else if("ENDDATE_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getEnddateComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getEnddateComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getEnddateComponentId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getEnddateComponentId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getEnddateComponentId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getEnddateComponentId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getEnddateComponentId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getEnddateComponentId(),(Collection) value);
			}
		}
		else if("DISPLAY_COMPONENT_ID".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDisplayComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayComponentId(),(Long) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayComponentId(),(Long) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayComponentId(),(Long) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayComponentId(),(Long) value);
				case 8:
					return BeanPredicateUtil.in(getDisplayComponentId(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayComponentId(),(Collection) value);
			}
		}
		else if("DISPLAY_VIEW_TYPE".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDisplayViewType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDisplayViewType(),value);
				// For the nine Integer columns the ordering cases cast to Integer, so a Long
				// argument throws ClassCastException even when its number would fit.
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDisplayViewType(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDisplayViewType(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDisplayViewType(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDisplayViewType(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getDisplayViewType(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDisplayViewType(),(Collection) value);
			}
		}
		else if("WEEK_STARTS_ON".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getWeekStartsOn(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getWeekStartsOn(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getWeekStartsOn(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getWeekStartsOn(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getWeekStartsOn(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getWeekStartsOn(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getWeekStartsOn(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getWeekStartsOn(),(Collection) value);
			}
		}
		else if("ALLOWED_VIEWS".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getAllowedViews(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getAllowedViews(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getAllowedViews(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getAllowedViews(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getAllowedViews(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getAllowedViews(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getAllowedViews(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getAllowedViews(),(Collection) value);
			}
		}
		else if("DEFAULT_YEAR_TYPE".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDefaultYearType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDefaultYearType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDefaultYearType(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDefaultYearType(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDefaultYearType(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDefaultYearType(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getDefaultYearType(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDefaultYearType(),(Collection) value);
			}
		}
		else if("DEFAULT_YEAR_VALUE".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDefaultYearValue(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDefaultYearValue(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDefaultYearValue(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDefaultYearValue(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDefaultYearValue(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDefaultYearValue(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getDefaultYearValue(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDefaultYearValue(),(Collection) value);
			}
		}
		else if("DEFAULT_MONTH_TYPE".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDefaultMonthType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDefaultMonthType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDefaultMonthType(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDefaultMonthType(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDefaultMonthType(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDefaultMonthType(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getDefaultMonthType(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDefaultMonthType(),(Collection) value);
			}
		}
		else if("DEFAULT_MONTH_VALUE".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDefaultMonthValue(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDefaultMonthValue(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDefaultMonthValue(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDefaultMonthValue(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDefaultMonthValue(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDefaultMonthValue(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getDefaultMonthValue(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDefaultMonthValue(),(Collection) value);
			}
		}
		else if("DEFAULT_DAY_TYPE".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDefaultDayType(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDefaultDayType(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDefaultDayType(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDefaultDayType(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDefaultDayType(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDefaultDayType(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getDefaultDayType(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDefaultDayType(),(Collection) value);
			}
		}
		else if("DEFAULT_DAY_VALUE".equals(columnName)){
			switch(operator){
				case 0:
					return BeanPredicateUtil.equal(getDefaultDayValue(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getDefaultDayValue(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getDefaultDayValue(),(Integer) value);
				case 5:
					return BeanPredicateUtil.greaterThan(getDefaultDayValue(),(Integer) value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getDefaultDayValue(),(Integer) value);
				case 7:
					return BeanPredicateUtil.lessThan(getDefaultDayValue(),(Integer) value);
				case 8:
					return BeanPredicateUtil.in(getDefaultDayValue(),(Collection) value);
				case 9:
					return BeanPredicateUtil.notIn(getDefaultDayValue(),(Collection) value);
			}
		}
		// Reached for an unknown column name, and for an operator without a case in the matched
		// column's switch, since none of the switches has a default.
		return false;
	}

	/**
	 * Identity rests on viewId alone: two entities with VIEW_ID 7 are equal however their other
	 * twelve columns differ, and two entities with null VIEW_ID are equal too. Using instanceof
	 * lets an instance of a subclass compare equal to this class.
	 */
	@Override
	public boolean equals(Object object){
		if(object == null)
			return false;
		if(this == object)
			return true;
		if(!(object instanceof Calendar_View_Conf))
			return false;
		Calendar_View_Conf passedCalendar_View_Conf = (Calendar_View_Conf) object;
		boolean isPassedViewIdNull = passedCalendar_View_Conf.getViewId() == null;
		boolean isThisViewIdNull = viewId == null;
		// Values are compared only when both ids are non-null. For example, this null and the
		// other 7 gives unequal null flags in the else branch, so the result is false.
		if(!(isPassedViewIdNull||isThisViewIdNull)){
			if(!passedCalendar_View_Conf.getViewId().equals(viewId))
				return false;
		}
		else if(!(isPassedViewIdNull == isThisViewIdNull))
			return false;
		return true;
	}

	/**
	 * Computes -1 plus viewId.hashCode() on the first call and caches the sum: viewId 5 gives 4,
	 * and a null viewId gives -1, consistent with equals treating all null ids alike. Since
	 * setViewId does not reset the cache, a hash computed before the id changes stays in use
	 * afterwards. An id whose hash is 0 leaves the field at -1, so it is recomputed on every call
	 * with the same result.
	 */
	@Override
	public int hashCode(){
		if(hashCode == -1 && viewId != null){
			hashCode += viewId.hashCode();
		}
		return hashCode;
	}

	/**
	 * Prints the table name and then every column in declaration order, for example
	 * Calendar_View_Conf={VIEW_ID=7,SUBVIEW_COMPONENT_ID=null,...,DEFAULT_DAY_VALUE=1}. Unset
	 * columns show as null, and the related beans are left out.
	 */
	@Override
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(this.getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("VIEW_ID");
		sb.append(equal);
		sb.append(this.getViewId());
		sb.append(comma);
		sb.append("SUBVIEW_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getSubviewComponentId());
		sb.append(comma);
		sb.append("ENDDATE_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getEnddateComponentId());
		sb.append(comma);
		sb.append("DISPLAY_COMPONENT_ID");
		sb.append(equal);
		sb.append(this.getDisplayComponentId());
		sb.append(comma);
		sb.append("DISPLAY_VIEW_TYPE");
		sb.append(equal);
		sb.append(this.getDisplayViewType());
		sb.append(comma);
		sb.append("WEEK_STARTS_ON");
		sb.append(equal);
		sb.append(this.getWeekStartsOn());
		sb.append(comma);
		sb.append("ALLOWED_VIEWS");
		sb.append(equal);
		sb.append(this.getAllowedViews());
		sb.append(comma);
		sb.append("DEFAULT_YEAR_TYPE");
		sb.append(equal);
		sb.append(this.getDefaultYearType());
		sb.append(comma);
		sb.append("DEFAULT_YEAR_VALUE");
		sb.append(equal);
		sb.append(this.getDefaultYearValue());
		sb.append(comma);
		sb.append("DEFAULT_MONTH_TYPE");
		sb.append(equal);
		sb.append(this.getDefaultMonthType());
		sb.append(comma);
		sb.append("DEFAULT_MONTH_VALUE");
		sb.append(equal);
		sb.append(this.getDefaultMonthValue());
		sb.append(comma);
		sb.append("DEFAULT_DAY_TYPE");
		sb.append(equal);
		sb.append(this.getDefaultDayType());
		sb.append(comma);
		sb.append("DEFAULT_DAY_VALUE");
		sb.append(equal);
		sb.append(this.getDefaultDayValue());
		sb.append("}");
		return sb.toString();
	}

	/**
	 * Writes the thirteen columns in declaration order, each as a one-byte marker: 'p' for null,
	 * or 's' followed by the value. The four id columns take an 8-byte long and the rest a 4-byte
	 * int. An all-null entity takes 13 bytes, one with only VIEW_ID set takes 1 + 8 + 12 = 21, and
	 * one with every column set takes 4 × 9 + 9 × 5 = 81.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		// writeLong and writeInt unbox their arguments, so the null check has to come first or a
		// null column would throw NullPointerException.
		if(viewId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(viewId);
		}
		if(subviewComponentId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(subviewComponentId);
		}
		if(enddateComponentId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(enddateComponentId);
		}
		if(displayComponentId==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeLong(displayComponentId);
		}
		// From displayViewType on, the values are written with writeInt, so each set column costs
		// 5 bytes including its marker.
		if(displayViewType==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(displayViewType);
		}
		if(weekStartsOn==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(weekStartsOn);
		}
		if(allowedViews==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(allowedViews);
		}
		if(defaultYearType==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(defaultYearType);
		}
		if(defaultYearValue==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(defaultYearValue);
		}
		if(defaultMonthType==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(defaultMonthType);
		}
		if(defaultMonthValue==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(defaultMonthValue);
		}
		if(defaultDayType==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(defaultDayType);
		}
		if(defaultDayValue==null){
			out.writeByte('p');
		}
		else{
			out.writeByte('s');
			out.writeInt(defaultDayValue);
		}
	}

	/**
	 * Must read in exactly the order writeExternal writes, one marker per column, or every later
	 * value lands in the wrong field. Any marker other than 'p' means a value follows. A 'p'
	 * leaves the field untouched rather than setting it to null, which still yields null because
	 * deserialization starts from the no-argument constructor.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		// Traced on the 21-byte stream from an entity holding only VIEW_ID 7: the 's' marker and
		// its long give viewId 7, then twelve 'p' markers leave the other fields null.
		if(in.readByte()!='p'){
			viewId = in.readLong();
		}
		if(in.readByte()!='p'){
			subviewComponentId = in.readLong();
		}
		if(in.readByte()!='p'){
			enddateComponentId = in.readLong();
		}
		if(in.readByte()!='p'){
			displayComponentId = in.readLong();
		}
		// From here on each present value is read with readInt, matching the 4-byte writeInt calls
		// for the Integer columns.
		if(in.readByte()!='p'){
			displayViewType = in.readInt();
		}
		if(in.readByte()!='p'){
			weekStartsOn = in.readInt();
		}
		if(in.readByte()!='p'){
			allowedViews = in.readInt();
		}
		if(in.readByte()!='p'){
			defaultYearType = in.readInt();
		}
		if(in.readByte()!='p'){
			defaultYearValue = in.readInt();
		}
		if(in.readByte()!='p'){
			defaultMonthType = in.readInt();
		}
		if(in.readByte()!='p'){
			defaultMonthValue = in.readInt();
		}
		if(in.readByte()!='p'){
			defaultDayType = in.readInt();
		}
		if(in.readByte()!='p'){
			defaultDayValue = in.readInt();
		}
	}

	/**
	 * Each factory pairs one column of this table with an argument and an operator code, the same
	 * code evaluate dispatches on; viewIdEqual(7L) pairs VIEW_ID with 7 and code 0, the equality
	 * case.
	 */
	public static BeanPredicate viewIdEqual(Long viewId){
		return new BeanPredicate("Calendar_View_Conf","VIEW_ID",viewId, 0);
	}

	public static BeanPredicate viewIdGreaterThanOrEqual(Long viewId){
		return new BeanPredicate("Calendar_View_Conf","VIEW_ID",viewId, 4);
	}

	public static BeanPredicate viewIdGreaterThan(Long viewId){
		return new BeanPredicate("Calendar_View_Conf","VIEW_ID",viewId, 5);
	}

	/**
	 * The In and NotIn factories take a List, which evaluate casts to Collection for codes 8 and
	 * 9. The single-value factories take Long for id columns, matching evaluate's casts in the
	 * ordering cases.
	 */
	public static BeanPredicate viewIdIn(List<Long> viewId){
		return new BeanPredicate("Calendar_View_Conf","VIEW_ID",viewId, 8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(Long viewId){
		return new BeanPredicate("Calendar_View_Conf","VIEW_ID",viewId, 6);
	}

	public static BeanPredicate viewIdLessThan(Long viewId){
		return new BeanPredicate("Calendar_View_Conf","VIEW_ID",viewId, 7);
	}

	public static BeanPredicate viewIdNotEqual(Long viewId){
		return new BeanPredicate("Calendar_View_Conf","VIEW_ID",viewId, 1);
	}

	public static BeanPredicate viewIdNotIn(List<Long> viewId){
		return new BeanPredicate("Calendar_View_Conf","VIEW_ID",viewId, 9);
	}

	/**
	 * Builds a predicate on this table's SUBVIEW_COMPONENT_ID. It is a different method from the
	 * same-named static one on SubView_Components that updateRelations calls.
	 */
	public static BeanPredicate subviewComponentIdEqual(Long subviewComponentId){
		return new BeanPredicate("Calendar_View_Conf","SUBVIEW_COMPONENT_ID",subviewComponentId, 0);
	}

	public static BeanPredicate subviewComponentIdGreaterThanOrEqual(Long subviewComponentId){
		return new BeanPredicate("Calendar_View_Conf","SUBVIEW_COMPONENT_ID",subviewComponentId, 4);
	}

	public static BeanPredicate subviewComponentIdGreaterThan(Long subviewComponentId){
		return new BeanPredicate("Calendar_View_Conf","SUBVIEW_COMPONENT_ID",subviewComponentId, 5);
	}

	public static BeanPredicate subviewComponentIdIn(List<Long> subviewComponentId){
		return new BeanPredicate("Calendar_View_Conf","SUBVIEW_COMPONENT_ID",subviewComponentId, 8);
	}

	public static BeanPredicate subviewComponentIdLessThanOrEqual(Long subviewComponentId){
		return new BeanPredicate("Calendar_View_Conf","SUBVIEW_COMPONENT_ID",subviewComponentId, 6);
	}

	public static BeanPredicate subviewComponentIdLessThan(Long subviewComponentId){
		return new BeanPredicate("Calendar_View_Conf","SUBVIEW_COMPONENT_ID",subviewComponentId, 7);
	}

	public static BeanPredicate subviewComponentIdNotEqual(Long subviewComponentId){
		return new BeanPredicate("Calendar_View_Conf","SUBVIEW_COMPONENT_ID",subviewComponentId, 1);
	}

	public static BeanPredicate subviewComponentIdNotIn(List<Long> subviewComponentId){
		return new BeanPredicate("Calendar_View_Conf","SUBVIEW_COMPONENT_ID",subviewComponentId, 9);
	}

	/**
	 * The ENDDATE_COMPONENT_ID factories repeat the same code pattern: 0, 4, 5, 8, 6, 7, 1 and 9
	 * for Equal, GreaterThanOrEqual, GreaterThan, In, LessThanOrEqual, LessThan, NotEqual and
	 * NotIn.
	 */
	public static BeanPredicate enddateComponentIdEqual(Long enddateComponentId){
		return new BeanPredicate("Calendar_View_Conf","ENDDATE_COMPONENT_ID",enddateComponentId, 0);
	}

	public static BeanPredicate enddateComponentIdGreaterThanOrEqual(Long enddateComponentId){
		return new BeanPredicate("Calendar_View_Conf","ENDDATE_COMPONENT_ID",enddateComponentId, 4);
	}

	public static BeanPredicate enddateComponentIdGreaterThan(Long enddateComponentId){
		return new BeanPredicate("Calendar_View_Conf","ENDDATE_COMPONENT_ID",enddateComponentId, 5);
	}

	public static BeanPredicate enddateComponentIdIn(List<Long> enddateComponentId){
		return new BeanPredicate("Calendar_View_Conf","ENDDATE_COMPONENT_ID",enddateComponentId, 8);
	}

	public static BeanPredicate enddateComponentIdLessThanOrEqual(Long enddateComponentId){
		return new BeanPredicate("Calendar_View_Conf","ENDDATE_COMPONENT_ID",enddateComponentId, 6);
	}

	public static BeanPredicate enddateComponentIdLessThan(Long enddateComponentId){
		return new BeanPredicate("Calendar_View_Conf","ENDDATE_COMPONENT_ID",enddateComponentId, 7);
	}

	public static BeanPredicate enddateComponentIdNotEqual(Long enddateComponentId){
		return new BeanPredicate("Calendar_View_Conf","ENDDATE_COMPONENT_ID",enddateComponentId, 1);
	}

	public static BeanPredicate enddateComponentIdNotIn(List<Long> enddateComponentId){
		return new BeanPredicate("Calendar_View_Conf","ENDDATE_COMPONENT_ID",enddateComponentId, 9);
	}

	/**
	 * In evaluate this column is read through getDisplayComponentId, so the comparison uses the
	 * stored id even while displayComponentIdBean is still unresolved.
	 */
	public static BeanPredicate displayComponentIdEqual(Long displayComponentId){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_COMPONENT_ID",displayComponentId, 0);
	}

	public static BeanPredicate displayComponentIdGreaterThanOrEqual(Long displayComponentId){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_COMPONENT_ID",displayComponentId, 4);
	}

	public static BeanPredicate displayComponentIdGreaterThan(Long displayComponentId){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_COMPONENT_ID",displayComponentId, 5);
	}

	public static BeanPredicate displayComponentIdIn(List<Long> displayComponentId){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_COMPONENT_ID",displayComponentId, 8);
	}

	public static BeanPredicate displayComponentIdLessThanOrEqual(Long displayComponentId){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_COMPONENT_ID",displayComponentId, 6);
	}

	public static BeanPredicate displayComponentIdLessThan(Long displayComponentId){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_COMPONENT_ID",displayComponentId, 7);
	}

	public static BeanPredicate displayComponentIdNotEqual(Long displayComponentId){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_COMPONENT_ID",displayComponentId, 1);
	}

	public static BeanPredicate displayComponentIdNotIn(List<Long> displayComponentId){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_COMPONENT_ID",displayComponentId, 9);
	}

	/**
	 * From here the factories cover the nine Integer columns; their single-value forms take
	 * Integer because evaluate casts ordering arguments for these columns to Integer.
	 */
	public static BeanPredicate displayViewTypeEqual(Integer displayViewType){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_VIEW_TYPE",displayViewType, 0);
	}

	public static BeanPredicate displayViewTypeGreaterThanOrEqual(Integer displayViewType){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_VIEW_TYPE",displayViewType, 4);
	}

	public static BeanPredicate displayViewTypeGreaterThan(Integer displayViewType){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_VIEW_TYPE",displayViewType, 5);
	}

	public static BeanPredicate displayViewTypeIn(List<Integer> displayViewType){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_VIEW_TYPE",displayViewType, 8);
	}

	public static BeanPredicate displayViewTypeLessThanOrEqual(Integer displayViewType){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_VIEW_TYPE",displayViewType, 6);
	}

	public static BeanPredicate displayViewTypeLessThan(Integer displayViewType){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_VIEW_TYPE",displayViewType, 7);
	}

	public static BeanPredicate displayViewTypeNotEqual(Integer displayViewType){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_VIEW_TYPE",displayViewType, 1);
	}

	public static BeanPredicate displayViewTypeNotIn(List<Integer> displayViewType){
		return new BeanPredicate("Calendar_View_Conf","DISPLAY_VIEW_TYPE",displayViewType, 9);
	}

	/**
	 * weekStartsOnIn and weekStartsOnNotIn pass their List through unchanged, so what an empty
	 * list matches is decided by BeanPredicateUtil.in and notIn, not here.
	 */
	public static BeanPredicate weekStartsOnEqual(Integer weekStartsOn){
		return new BeanPredicate("Calendar_View_Conf","WEEK_STARTS_ON",weekStartsOn, 0);
	}

	public static BeanPredicate weekStartsOnGreaterThanOrEqual(Integer weekStartsOn){
		return new BeanPredicate("Calendar_View_Conf","WEEK_STARTS_ON",weekStartsOn, 4);
	}

	public static BeanPredicate weekStartsOnGreaterThan(Integer weekStartsOn){
		return new BeanPredicate("Calendar_View_Conf","WEEK_STARTS_ON",weekStartsOn, 5);
	}

	public static BeanPredicate weekStartsOnIn(List<Integer> weekStartsOn){
		return new BeanPredicate("Calendar_View_Conf","WEEK_STARTS_ON",weekStartsOn, 8);
	}

	public static BeanPredicate weekStartsOnLessThanOrEqual(Integer weekStartsOn){
		return new BeanPredicate("Calendar_View_Conf","WEEK_STARTS_ON",weekStartsOn, 6);
	}

	public static BeanPredicate weekStartsOnLessThan(Integer weekStartsOn){
		return new BeanPredicate("Calendar_View_Conf","WEEK_STARTS_ON",weekStartsOn, 7);
	}

	public static BeanPredicate weekStartsOnNotEqual(Integer weekStartsOn){
		return new BeanPredicate("Calendar_View_Conf","WEEK_STARTS_ON",weekStartsOn, 1);
	}

	public static BeanPredicate weekStartsOnNotIn(List<Integer> weekStartsOn){
		return new BeanPredicate("Calendar_View_Conf","WEEK_STARTS_ON",weekStartsOn, 9);
	}

	/**
	 * The argument is stored as given, so allowedViewsEqual(null) builds a predicate that
	 * evaluate's code 0 branch compares against null.
	 */
	public static BeanPredicate allowedViewsEqual(Integer allowedViews){
		return new BeanPredicate("Calendar_View_Conf","ALLOWED_VIEWS",allowedViews, 0);
	}

	public static BeanPredicate allowedViewsGreaterThanOrEqual(Integer allowedViews){
		return new BeanPredicate("Calendar_View_Conf","ALLOWED_VIEWS",allowedViews, 4);
	}

	public static BeanPredicate allowedViewsGreaterThan(Integer allowedViews){
		return new BeanPredicate("Calendar_View_Conf","ALLOWED_VIEWS",allowedViews, 5);
	}

	public static BeanPredicate allowedViewsIn(List<Integer> allowedViews){
		return new BeanPredicate("Calendar_View_Conf","ALLOWED_VIEWS",allowedViews, 8);
	}

	public static BeanPredicate allowedViewsLessThanOrEqual(Integer allowedViews){
		return new BeanPredicate("Calendar_View_Conf","ALLOWED_VIEWS",allowedViews, 6);
	}

	public static BeanPredicate allowedViewsLessThan(Integer allowedViews){
		return new BeanPredicate("Calendar_View_Conf","ALLOWED_VIEWS",allowedViews, 7);
	}

	public static BeanPredicate allowedViewsNotEqual(Integer allowedViews){
		return new BeanPredicate("Calendar_View_Conf","ALLOWED_VIEWS",allowedViews, 1);
	}

	public static BeanPredicate allowedViewsNotIn(List<Integer> allowedViews){
		return new BeanPredicate("Calendar_View_Conf","ALLOWED_VIEWS",allowedViews, 9);
	}

	/**
	 * DEFAULT_YEAR_TYPE and DEFAULT_YEAR_VALUE are separate columns, each with its own eight
	 * factories. Filtering on both takes two predicates combined by the caller, the way
	 * getPKPredicate uses allPredicate.
	 */
	public static BeanPredicate defaultYearTypeEqual(Integer defaultYearType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_TYPE",defaultYearType, 0);
	}

	public static BeanPredicate defaultYearTypeGreaterThanOrEqual(Integer defaultYearType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_TYPE",defaultYearType, 4);
	}

	public static BeanPredicate defaultYearTypeGreaterThan(Integer defaultYearType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_TYPE",defaultYearType, 5);
	}

	public static BeanPredicate defaultYearTypeIn(List<Integer> defaultYearType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_TYPE",defaultYearType, 8);
	}

	public static BeanPredicate defaultYearTypeLessThanOrEqual(Integer defaultYearType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_TYPE",defaultYearType, 6);
	}

	public static BeanPredicate defaultYearTypeLessThan(Integer defaultYearType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_TYPE",defaultYearType, 7);
	}

	public static BeanPredicate defaultYearTypeNotEqual(Integer defaultYearType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_TYPE",defaultYearType, 1);
	}

	public static BeanPredicate defaultYearTypeNotIn(List<Integer> defaultYearType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_TYPE",defaultYearType, 9);
	}

	public static BeanPredicate defaultYearValueEqual(Integer defaultYearValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_VALUE",defaultYearValue, 0);
	}

	public static BeanPredicate defaultYearValueGreaterThanOrEqual(Integer defaultYearValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_VALUE",defaultYearValue, 4);
	}

	public static BeanPredicate defaultYearValueGreaterThan(Integer defaultYearValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_VALUE",defaultYearValue, 5);
	}

	public static BeanPredicate defaultYearValueIn(List<Integer> defaultYearValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_VALUE",defaultYearValue, 8);
	}

	public static BeanPredicate defaultYearValueLessThanOrEqual(Integer defaultYearValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_VALUE",defaultYearValue, 6);
	}

	public static BeanPredicate defaultYearValueLessThan(Integer defaultYearValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_VALUE",defaultYearValue, 7);
	}

	public static BeanPredicate defaultYearValueNotEqual(Integer defaultYearValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_VALUE",defaultYearValue, 1);
	}

	public static BeanPredicate defaultYearValueNotIn(List<Integer> defaultYearValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_YEAR_VALUE",defaultYearValue, 9);
	}

	/**
	 * The month-level columns follow the year-level pattern: a type column and a value column,
	 * each with its own set of eight factories.
	 */
	public static BeanPredicate defaultMonthTypeEqual(Integer defaultMonthType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_TYPE",defaultMonthType, 0);
	}

	public static BeanPredicate defaultMonthTypeGreaterThanOrEqual(Integer defaultMonthType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_TYPE",defaultMonthType, 4);
	}

	public static BeanPredicate defaultMonthTypeGreaterThan(Integer defaultMonthType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_TYPE",defaultMonthType, 5);
	}

	public static BeanPredicate defaultMonthTypeIn(List<Integer> defaultMonthType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_TYPE",defaultMonthType, 8);
	}

	public static BeanPredicate defaultMonthTypeLessThanOrEqual(Integer defaultMonthType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_TYPE",defaultMonthType, 6);
	}

	public static BeanPredicate defaultMonthTypeLessThan(Integer defaultMonthType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_TYPE",defaultMonthType, 7);
	}

	public static BeanPredicate defaultMonthTypeNotEqual(Integer defaultMonthType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_TYPE",defaultMonthType, 1);
	}

	public static BeanPredicate defaultMonthTypeNotIn(List<Integer> defaultMonthType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_TYPE",defaultMonthType, 9);
	}

	public static BeanPredicate defaultMonthValueEqual(Integer defaultMonthValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_VALUE",defaultMonthValue, 0);
	}

	public static BeanPredicate defaultMonthValueGreaterThanOrEqual(Integer defaultMonthValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_VALUE",defaultMonthValue, 4);
	}

	public static BeanPredicate defaultMonthValueGreaterThan(Integer defaultMonthValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_VALUE",defaultMonthValue, 5);
	}

	public static BeanPredicate defaultMonthValueIn(List<Integer> defaultMonthValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_VALUE",defaultMonthValue, 8);
	}

	public static BeanPredicate defaultMonthValueLessThanOrEqual(Integer defaultMonthValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_VALUE",defaultMonthValue, 6);
	}

	public static BeanPredicate defaultMonthValueLessThan(Integer defaultMonthValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_VALUE",defaultMonthValue, 7);
	}

	public static BeanPredicate defaultMonthValueNotEqual(Integer defaultMonthValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_VALUE",defaultMonthValue, 1);
	}

	public static BeanPredicate defaultMonthValueNotIn(List<Integer> defaultMonthValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_MONTH_VALUE",defaultMonthValue, 9);
	}

	/**
	 * The day-level factories complete the set: each of the thirteen columns has eight factories,
	 * 104 in total.
	 */
	public static BeanPredicate defaultDayTypeEqual(Integer defaultDayType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_TYPE",defaultDayType, 0);
	}

	public static BeanPredicate defaultDayTypeGreaterThanOrEqual(Integer defaultDayType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_TYPE",defaultDayType, 4);
	}

	public static BeanPredicate defaultDayTypeGreaterThan(Integer defaultDayType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_TYPE",defaultDayType, 5);
	}

	public static BeanPredicate defaultDayTypeIn(List<Integer> defaultDayType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_TYPE",defaultDayType, 8);
	}

	public static BeanPredicate defaultDayTypeLessThanOrEqual(Integer defaultDayType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_TYPE",defaultDayType, 6);
	}

	public static BeanPredicate defaultDayTypeLessThan(Integer defaultDayType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_TYPE",defaultDayType, 7);
	}

	public static BeanPredicate defaultDayTypeNotEqual(Integer defaultDayType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_TYPE",defaultDayType, 1);
	}

	public static BeanPredicate defaultDayTypeNotIn(List<Integer> defaultDayType){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_TYPE",defaultDayType, 9);
	}

	public static BeanPredicate defaultDayValueEqual(Integer defaultDayValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_VALUE",defaultDayValue, 0);
	}

	public static BeanPredicate defaultDayValueGreaterThanOrEqual(Integer defaultDayValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_VALUE",defaultDayValue, 4);
	}

	public static BeanPredicate defaultDayValueGreaterThan(Integer defaultDayValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_VALUE",defaultDayValue, 5);
	}

	public static BeanPredicate defaultDayValueIn(List<Integer> defaultDayValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_VALUE",defaultDayValue, 8);
	}

	public static BeanPredicate defaultDayValueLessThanOrEqual(Integer defaultDayValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_VALUE",defaultDayValue, 6);
	}

	public static BeanPredicate defaultDayValueLessThan(Integer defaultDayValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_VALUE",defaultDayValue, 7);
	}

	public static BeanPredicate defaultDayValueNotEqual(Integer defaultDayValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_VALUE",defaultDayValue, 1);
	}

	public static BeanPredicate defaultDayValueNotIn(List<Integer> defaultDayValue){
		return new BeanPredicate("Calendar_View_Conf","DEFAULT_DAY_VALUE",defaultDayValue, 9);
	}

	/**
	 * Describes a join with AppCreator_Views as the base table and this table as the referenced
	 * one, pairing VIEW_ID with VIEW_ID; joinType is passed through unchanged.
	 */
	public static Join getViewIdJoin(int joinType){
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		return new Join("AppCreator_Views","Calendar_View_Conf",baseColumns,refColumns,joinType);
	}

	/**
	 * The reversed form swaps the roles, making this table the base and AppCreator_Views the
	 * referenced table. The column arrays still list the base column first.
	 */
	public static Join getReversedViewIdJoin(int joinType){
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		return new Join("Calendar_View_Conf","AppCreator_Views",baseColumns,refColumns,joinType);
	}

	/**
	 * Each alias is applied only when it is non-null and non-empty, so null or "" yields the plain
	 * table name. Here the base alias names AppCreator_Views, but in the reversed form below it
	 * names Calendar_View_Conf.
	 */
	public static Join getViewIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"VIEW_ID"};
		String[] refColumns = {"VIEW_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("AppCreator_Views",baseTableAlias) : new Table("AppCreator_Views");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Calendar_View_Conf",refTableAlias) : new Table("Calendar_View_Conf");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedViewIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"VIEW_ID"};
		String[] baseColumns = {"VIEW_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("AppCreator_Views",refTableAlias) : new Table("AppCreator_Views");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Calendar_View_Conf",baseTableAlias) : new Table("Calendar_View_Conf");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * The one foreign key in this table whose local column name matches the referenced column, so
	 * both arrays hold SUBVIEW_COMPONENT_ID.
	 */
	public static Join getSubviewComponentIdJoin(int joinType){
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		return new Join("SubView_Components","Calendar_View_Conf",baseColumns,refColumns,joinType);
	}

	public static Join getReversedSubviewComponentIdJoin(int joinType){
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		return new Join("Calendar_View_Conf","SubView_Components",baseColumns,refColumns,joinType);
	}

	public static Join getSubviewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("SubView_Components",baseTableAlias) : new Table("SubView_Components");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Calendar_View_Conf",refTableAlias) : new Table("Calendar_View_Conf");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	public static Join getReversedSubviewComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("SubView_Components",refTableAlias) : new Table("SubView_Components");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Calendar_View_Conf",baseTableAlias) : new Table("Calendar_View_Conf");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Pairs SubView_Components.SUBVIEW_COMPONENT_ID with this table's ENDDATE_COMPONENT_ID. In the
	 * reversed form the arrays swap, so ENDDATE_COMPONENT_ID becomes the base column.
	 */
	public static Join getEnddateComponentIdJoin(int joinType){
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] refColumns = {"ENDDATE_COMPONENT_ID"};
		return new Join("SubView_Components","Calendar_View_Conf",baseColumns,refColumns,joinType);
	}

	public static Join getReversedEnddateComponentIdJoin(int joinType){
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] baseColumns = {"ENDDATE_COMPONENT_ID"};
		return new Join("Calendar_View_Conf","SubView_Components",baseColumns,refColumns,joinType);
	}

	public static Join getEnddateComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] refColumns = {"ENDDATE_COMPONENT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("SubView_Components",baseTableAlias) : new Table("SubView_Components");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Calendar_View_Conf",refTableAlias) : new Table("Calendar_View_Conf");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Here baseTableAlias names Calendar_View_Conf and refTableAlias names SubView_Components, the
	 * opposite of the non-reversed overload above.
	 */
	public static Join getReversedEnddateComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] baseColumns = {"ENDDATE_COMPONENT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("SubView_Components",refTableAlias) : new Table("SubView_Components");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Calendar_View_Conf",baseTableAlias) : new Table("Calendar_View_Conf");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * Same shape as the end-date joins, but on DISPLAY_COMPONENT_ID. Joining SubView_Components
	 * once for each role in one query needs distinct aliases through the alias overloads, so SQL
	 * can tell the two copies apart.
	 */
	public static Join getDisplayComponentIdJoin(int joinType){
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] refColumns = {"DISPLAY_COMPONENT_ID"};
		return new Join("SubView_Components","Calendar_View_Conf",baseColumns,refColumns,joinType);
	}

	public static Join getReversedDisplayComponentIdJoin(int joinType){
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] baseColumns = {"DISPLAY_COMPONENT_ID"};
		return new Join("Calendar_View_Conf","SubView_Components",baseColumns,refColumns,joinType);
	}

	public static Join getDisplayComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] baseColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] refColumns = {"DISPLAY_COMPONENT_ID"};
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("SubView_Components",baseTableAlias) : new Table("SubView_Components");
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("Calendar_View_Conf",refTableAlias) : new Table("Calendar_View_Conf");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * As in the other reversed alias forms, each alias goes to the table on its own side after the
	 * swap: base to Calendar_View_Conf and ref to SubView_Components.
	 */
	public static Join getReversedDisplayComponentIdJoin(int joinType, String baseTableAlias, String refTableAlias){
		String[] refColumns = {"SUBVIEW_COMPONENT_ID"};
		String[] baseColumns = {"DISPLAY_COMPONENT_ID"};
		Table refTable = (refTableAlias != null && !refTableAlias.isEmpty()) ? new Table("SubView_Components",refTableAlias) : new Table("SubView_Components");
		Table baseTable = (baseTableAlias != null && !baseTableAlias.isEmpty()) ? new Table("Calendar_View_Conf",baseTableAlias) : new Table("Calendar_View_Conf");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}
}
