/*
 * Holds one View_Grouping_Custom_Config row in memory, keyed by the pair VIEW_ID and
 * VIEW_COMPONENT_ID, with a custom order text and a remaining-values order number. Values arrive
 * through update from a Row or an EntityRow, or by copying another instance. updateRelations then
 * uses the owning EntityDataSet to find the matching View_Grouping and link it. The same two key
 * columns drive the primary key, the key criteria and predicate, equals, hashCode and the joins to
 * View_Grouping. evaluate and the static predicate builders share one set of numeric operation
 * codes, and writeExternal and readExternal must keep the same field order.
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
import com.zoho.creator.entitymodel.EntityKey;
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
 * Implements Entity so an EntityDataSet can hold, look up and link it, and Externalizable so only
 * the four column values travel when it is serialized.
 */
public class View_Grouping_Custom_Config implements Entity, Externalizable {
	static final long serialVersionUID = 585844858L;
	
	/**
	 * The public no-argument constructor is what Externalizable needs to create an instance before
	 * readExternal fills it; the instance starts with no parent data set.
	 */
	public View_Grouping_Custom_Config(){
		hashCode = -1;
	}

	public View_Grouping_Custom_Config(EntityDataSet dataSet){
		parentDataSet = dataSet;
		hashCode = -1;
	}

	/**
	 * Copies only the four column values; the linked View_Grouping bean is not copied, so call
	 * updateRelations on the copy once it sits in its new data set. The cached hash is reset so
	 * the copy computes its own.
	 */
	public View_Grouping_Custom_Config(EntityDataSet dataSet, View_Grouping_Custom_Config passedView_Grouping_Custom_Config){
		parentDataSet = dataSet;
		hashCode = -1;
		viewId = passedView_Grouping_Custom_Config.getViewId();
		viewComponentId = passedView_Grouping_Custom_Config.getViewComponentId();
		customOrderValues = passedView_Grouping_Custom_Config.getCustomOrderValues();
		remainingValuesOrder = passedView_Grouping_Custom_Config.getRemainingValuesOrder();
	}

	/**
	 * Builds the copy through the copy constructor, so the result belongs to the given data set
	 * and not to this instance's one.
	 */
	public Entity getCopy(EntityDataSet dataSet){
		return new View_Grouping_Custom_Config(dataSet, this);
	}

	public String getTableNameInDataBase(){
		return "View_Grouping_Custom_Config";
	}

	/**
	 * Owning data set; updateRelations reads it whenever both key values are set, so it must be
	 * non-null by then.
	 */
	private EntityDataSet parentDataSet;
	/**
	 * Cached hash; -1 means not yet computed (see hashCode).
	 */
	private int hashCode = -1;
	
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	public void setParentDataSet(EntityDataSet dataSet){
		parentDataSet = dataSet;
	}

	/**
	 * Key values go in the order VIEW_ID then VIEW_COMPONENT_ID, the same order pkColumns lists
	 * and updateRelations uses to build the View_Grouping key.
	 */
	public EntityKey getPrimaryKey(){
		Object[] pkValues = {viewId,viewComponentId};
		return new com.zoho.creator.entitymodel.EntityKey(pkValues);
	}

	/**
	 * Only the two key columns are set, so the row identifies this record without carrying its
	 * other values.
	 */
	public Row getRowWithPK(){
		Row row = new Row("View_Grouping_Custom_Config");
		row.set("VIEW_ID",viewId);
		row.set("VIEW_COMPONENT_ID",viewComponentId);
		return row;
	}

	/**
	 * Starts with a criterion on VIEW_ID and ANDs a VIEW_COMPONENT_ID criterion onto it, so a
	 * query matches only the row with both key values.
	 */
	public Criteria getPrimaryKeyCriteria(){
		Criteria criteria = null;
		Predicate[] predicates = new Predicate[2];
		Column VIEW_ID_Column = new Column("View_Grouping_Custom_Config","VIEW_ID");
		criteria = new Criteria ( VIEW_ID_Column, viewId, 0);
		Column VIEW_COMPONENT_ID_Column = new Column("View_Grouping_Custom_Config","VIEW_COMPONENT_ID");
		criteria = criteria.and ( new Criteria ( VIEW_COMPONENT_ID_Column, viewComponentId, 0));
		return criteria;
	}

	/**
	 * getPKColumnDetails returns this array itself, not a copy, so a caller that changes its
	 * elements changes what isPrimaryKey checks against.
	 */
	private static String[] pkColumns = {"VIEW_ID","VIEW_COMPONENT_ID"};
	public static String[] getPKColumnDetails(){
		return pkColumns;
	}

	/**
	 * Returns true when every given name is one of the key columns, so a subset passes:
	 * ("VIEW_ID") gives true, ("VIEW_ID","CUSTOM_ORDER_VALUES") gives false. No arguments at all
	 * also gives true, and the match is case-sensitive.
	 */
	public static boolean isPrimaryKey(String... columnNamesOfPK){
		for(int i=0;i<columnNamesOfPK.length;i++){
			if(!ArrayUtils.contains(pkColumns,columnNamesOfPK[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Maps an exact, case-sensitive column name to its getter; any other name, including lower
	 * case, gives null, the same as a column that holds no value.
	 */
	public Object get(String columnName){
		if("VIEW_ID".equals(columnName)){
			return getViewId();
		}
		if("VIEW_COMPONENT_ID".equals(columnName)){
			return getViewComponentId();
		}
		if("CUSTOM_ORDER_VALUES".equals(columnName)){
			return getCustomOrderValues();
		}
		if("REMAINING_VALUES_ORDER".equals(columnName)){
			return getRemainingValuesOrder();
		}
		return null;
	}

	/**
	 * Same key column types as View_Grouping's key, which updateRelations matches on.
	 */
	private Long viewId;
	private Long viewComponentId;
	private String customOrderValues;
	private Integer remainingValuesOrder;
	/**
	 * Parent View_Grouping found by updateRelations; it is not part of equals, hashCode or
	 * serialization.
	 */
	private View_Grouping viewIdViewComponentIdBean;

	public void setViewId(Long viewId){
		this.viewId = viewId;
	}

	public Long getViewId(){
		return viewId;
	}

	public void setViewComponentId(Long viewComponentId){
		this.viewComponentId = viewComponentId;
	}

	public Long getViewComponentId(){
		return viewComponentId;
	}

	public void setCustomOrderValues(String customOrderValues){
		this.customOrderValues = customOrderValues;
	}

	public String getCustomOrderValues(){
		return customOrderValues;
	}

	public void setRemainingValuesOrder(Integer remainingValuesOrder){
		this.remainingValuesOrder = remainingValuesOrder;
	}

	public Integer getRemainingValuesOrder(){
		return remainingValuesOrder;
	}

	public void setViewIdViewComponentIdBean(View_Grouping viewIdViewComponentIdBean){
		this.viewIdViewComponentIdBean = viewIdViewComponentIdBean;
	}

	public View_Grouping getViewIdViewComponentIdBean(){
		return viewIdViewComponentIdBean;
	}

	/**
	 * Combines the two key predicates with PredicateUtils.allPredicate, so the result holds only
	 * when both VIEW_ID and VIEW_COMPONENT_ID match.
	 */
	public static Predicate getPKPredicate(Long viewId, Long viewComponentId){
		Predicate[] pkPredicateArray = new Predicate[2];
		pkPredicateArray[0] = viewIdEqual(viewId);
		pkPredicateArray[1] = viewComponentIdEqual(viewComponentId);
		Predicate pkCompundPredicate = PredicateUtils.allPredicate(pkPredicateArray);
		return pkCompundPredicate;
	}

	/**
	 * A null row leaves the object unchanged, and a row from another table throws before any field
	 * is set. Each column is cast to its field type, so a row with a different value type fails
	 * with a ClassCastException. Unlike the EntityRow overload, all four fields are assigned every
	 * time.
	 */
	public void update(Row passedRow) throws DataAccessException, IllegalArgumentException{
		if(passedRow == null){
			return;
		}
		if(!passedRow.getOriginalTableName ().equals ( getTableNameInDataBase ())){
			throw new IllegalArgumentException ( "Tablenames do not match" );
		}
		setViewId((Long)passedRow.get("VIEW_ID"));
		setViewComponentId((Long)passedRow.get("VIEW_COMPONENT_ID"));
		setCustomOrderValues((String)passedRow.get("CUSTOM_ORDER_VALUES"));
		setRemainingValuesOrder((Integer)passedRow.get("REMAINING_VALUES_ORDER"));
	}

	/**
	 * EntityRow positions 0 to 3 stand for VIEW_ID, VIEW_COMPONENT_ID, CUSTOM_ORDER_VALUES and
	 * REMAINING_VALUES_ORDER, the same order toString and writeExternal use.
	 */
	public void update(EntityRow entityRow) throws SQLException{
		if(entityRow == null){
			return;
		}
		if (!entityRow.getTableName().equals(getTableNameInDataBase())) {
			throw new IllegalArgumentException("Table names do not match");
		}
		// With every column present all four fields are set at once; otherwise the branch below
		// sets only the present ones. For example, a row with only position 3 present changes
		// remainingValuesOrder and keeps the key and customOrderValues.
		if (entityRow.allColumnValuesPresent()) {
			setViewId((Long)entityRow.get(0));
			setViewComponentId((Long)entityRow.get(1));
			setCustomOrderValues((String)entityRow.get(2));
			setRemainingValuesOrder((Integer)entityRow.get(3));
		} else {
			if (entityRow.isColumnValuePresent(0)) {
				setViewId((Long)entityRow.get(0));
			}
			if (entityRow.isColumnValuePresent(1)) {
				setViewComponentId((Long)entityRow.get(1));
			}
			if (entityRow.isColumnValuePresent(2)) {
				setCustomOrderValues((String)entityRow.get(2));
			}
			if (entityRow.isColumnValuePresent(3)) {
				setRemainingValuesOrder((Integer)entityRow.get(3));
			}
		}
	}

	/**
	 * Nothing is looked up unless both key values are set. If no parent is found, the bean already
	 * set stays as it was and no relation index is updated.
	 */
	public void updateRelations(){
		View_Grouping viewGroupingCustomConfigFk1Entity = null;
		if(viewId!=null && viewComponentId!=null){
			// If these two columns form View_Grouping's primary key, the parent is fetched
			// directly by key; otherwise the data set is searched with a predicate on both
			// columns.
			if(View_Grouping.isPrimaryKey("VIEW_ID", "VIEW_COMPONENT_ID")){
				// Key order VIEW_ID then VIEW_COMPONENT_ID must match the order View_Grouping uses
				// for its own key, or the lookup finds nothing.
				EntityKey viewGroupingCustomConfigFk1Key = new com.zoho.creator.entitymodel.EntityKey(viewId,viewComponentId);
				viewGroupingCustomConfigFk1Entity = (View_Grouping)parentDataSet.getEntity("View_Grouping", viewGroupingCustomConfigFk1Key);
			}
			else{
				BeanPredicate viewGroupingCustomConfigFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{View_Grouping.viewIdEqual(viewId),View_Grouping.viewComponentIdEqual(viewComponentId)});
				viewGroupingCustomConfigFk1Entity = (View_Grouping)parentDataSet.getEntity(viewGroupingCustomConfigFk1Predicate);
			}
		}
		if(viewGroupingCustomConfigFk1Entity != null){
			setViewIdViewComponentIdBean(viewGroupingCustomConfigFk1Entity);
			// Records the link in the data set under both foreign key column names, so the data
			// set can relate the parent to this child.
			parentDataSet.updateRelationIndex(viewGroupingCustomConfigFk1Entity,this,"VIEW_ID","VIEW_COMPONENT_ID");
		}
	}

	// operation codes: 0 equal, 1 not equal, 4 >=, 5 >, 6 <=, 7 <, 8 in, 9 not in,
	// 10 starts with, 11 ends with, 12 contains, 13 not contains
	public boolean evaluate(String columnName, Object value, int operation){
		// Each case casts value to the column's type or to a Collection, so a value of the wrong
		// type throws ClassCastException instead of returning false. For example, with viewId 7,
		// evaluate("VIEW_ID", 5L, 5) calls greaterThan(7, 5).
		if("VIEW_ID".equals(columnName)){
			switch (operation) {
				case 0:
					return BeanPredicateUtil.equal(getViewId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getViewId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getViewId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getViewId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getViewId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getViewId(),(Collection)value);
			}
		}
		else if("VIEW_COMPONENT_ID".equals(columnName)){
			// Same cases as VIEW_ID: codes 0, 1, 4 to 9, with Long values or a Collection.
			switch (operation) {
				case 0:
					return BeanPredicateUtil.equal(getViewComponentId(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getViewComponentId(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getViewComponentId(),(Long)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getViewComponentId(),(Long)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getViewComponentId(),(Long)value);
				case 7:
					return BeanPredicateUtil.lessThan(getViewComponentId(),(Long)value);
				case 8:
					return BeanPredicateUtil.in(getViewComponentId(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getViewComponentId(),(Collection)value);
			}
		}
		else if("CUSTOM_ORDER_VALUES".equals(columnName)){
			// Only this text column also takes the string codes 10 to 13, each with a String
			// value.
			switch (operation) {
				case 0:
					return BeanPredicateUtil.equal(getCustomOrderValues(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getCustomOrderValues(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getCustomOrderValues(),(String)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getCustomOrderValues(),(String)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getCustomOrderValues(),(String)value);
				case 7:
					return BeanPredicateUtil.lessThan(getCustomOrderValues(),(String)value);
				case 8:
					return BeanPredicateUtil.in(getCustomOrderValues(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getCustomOrderValues(),(Collection)value);
				case 10:
					return BeanPredicateUtil.startsWith(getCustomOrderValues(),(String)value);
				case 11:
					return BeanPredicateUtil.endsWith(getCustomOrderValues(),(String)value);
				case 12:
					return BeanPredicateUtil.contains(getCustomOrderValues(),(String)value);
				case 13:
					return BeanPredicateUtil.notContains(getCustomOrderValues(),(String)value);
			}
		}
		else if("REMAINING_VALUES_ORDER".equals(columnName)){
			// Ordering comparisons cast value to Integer, so a Long value here fails the cast.
			switch (operation) {
				case 0:
					return BeanPredicateUtil.equal(getRemainingValuesOrder(),value);
				case 1:
					return BeanPredicateUtil.notEqual(getRemainingValuesOrder(),value);
				case 4:
					return BeanPredicateUtil.greaterThanOrEqual(getRemainingValuesOrder(),(Integer)value);
				case 5:
					return BeanPredicateUtil.greaterThan(getRemainingValuesOrder(),(Integer)value);
				case 6:
					return BeanPredicateUtil.lessThanOrEqual(getRemainingValuesOrder(),(Integer)value);
				case 7:
					return BeanPredicateUtil.lessThan(getRemainingValuesOrder(),(Integer)value);
				case 8:
					return BeanPredicateUtil.in(getRemainingValuesOrder(),(Collection)value);
				case 9:
					return BeanPredicateUtil.notIn(getRemainingValuesOrder(),(Collection)value);
			}
		}
		// Reached for an unknown column name or a code the column does not handle, such as 2, 3,
		// or 10 on a number column.
		return false;
	}

	/**
	 * Equality uses only the two key columns; customOrderValues and remainingValuesOrder are
	 * ignored. A key field that is null on both sides counts as equal for that field.
	 */
	public boolean equals(Object entity){
		if(entity == null){
			return false;
		}
		if(this == entity){
			return true;
		}
		if(!(entity instanceof View_Grouping_Custom_Config)){
			return false;
		}
		View_Grouping_Custom_Config passedView_Grouping_Custom_Config = (View_Grouping_Custom_Config)entity;
		boolean isPassedViewIdViewComponentIdNull = passedView_Grouping_Custom_Config.getViewId()==null;
		boolean isViewIdViewComponentIdNull = viewId==null;
		// If exactly one side is null the objects differ; if both are null this field matches and
		// the check moves on to VIEW_COMPONENT_ID.
		if(isPassedViewIdViewComponentIdNull || isViewIdViewComponentIdNull){
			if( isPassedViewIdViewComponentIdNull != isViewIdViewComponentIdNull ){
				return false;
			}
		}
		else{
			if(!passedView_Grouping_Custom_Config.getViewId().equals(viewId)){
				return false;
			}
		}
		boolean isPassedViewId2ViewComponentId2Null = passedView_Grouping_Custom_Config.getViewComponentId()==null;
		boolean isViewId2ViewComponentId2Null = viewComponentId==null;
		if(isPassedViewId2ViewComponentId2Null || isViewId2ViewComponentId2Null){
			if( isPassedViewId2ViewComponentId2Null != isViewId2ViewComponentId2Null ){
				return false;
			}
		}
		else{
			if(!passedView_Grouping_Custom_Config.getViewComponentId().equals(viewComponentId)){
				return false;
			}
		}
		return true;
	}

	/**
	 * Starts from -1 and adds the hash of each non-null key field. With viewId 10 and
	 * viewComponentId 20, Long hashes give -1 + 10 + 20 = 29, and later calls return the cached 29
	 * without recomputing. Only the key fields count, which matches equals.
	 */
	public int hashCode(){
		if(hashCode == -1){
			if(viewId!=null){
				hashCode += viewId.hashCode();
			}
			if(viewComponentId!=null){
				hashCode += viewComponentId.hashCode();
			}
		}
		return hashCode;
	}

	/**
	 * For example:
	 * View_Grouping_Custom_Config={VIEW_ID=10,VIEW_COMPONENT_ID=20,CUSTOM_ORDER_VALUES=null,REMAINING_VALUES_ORDER=3}.
	 * A null field prints as null.
	 */
	public String toString(){
		String EQUAL = "=";
		// Despite the name, fields are separated by a comma and not a line break.
		String NEW_LINE = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(EQUAL);
		sb.append("{");
		sb.append("VIEW_ID");
		sb.append(EQUAL);
		sb.append(getViewId());
		sb.append(NEW_LINE);
		sb.append("VIEW_COMPONENT_ID");
		sb.append(EQUAL);
		sb.append(getViewComponentId());
		sb.append(NEW_LINE);
		sb.append("CUSTOM_ORDER_VALUES");
		sb.append(EQUAL);
		sb.append(getCustomOrderValues());
		sb.append(NEW_LINE);
		sb.append("REMAINING_VALUES_ORDER");
		sb.append(EQUAL);
		sb.append(getRemainingValuesOrder());
		sb.append("}");
		return sb.toString();
	}

	// markers written before each field: 'p' for null, 's' for a present value
	private static final byte NULL = 'p';
	private static final byte NOT_NULL = 's';

	/**
	 * Field order VIEW_ID, VIEW_COMPONENT_ID, CUSTOM_ORDER_VALUES, REMAINING_VALUES_ORDER must
	 * match readExternal exactly. The parent data set, the linked bean and the cached hash are not
	 * written.
	 */
	public void writeExternal(ObjectOutput out)throws IOException{
		if(viewId == null){
			out.writeByte(NULL);
		}
		else{
			out.writeByte(NOT_NULL);
			out.writeLong(viewId);
		}
		if(viewComponentId == null){
			out.writeByte(NULL);
		}
		else{
			out.writeByte(NOT_NULL);
			out.writeLong(viewComponentId);
		}
		if(customOrderValues == null){
			out.writeByte(NULL);
		}
		else{
			out.writeByte(NOT_NULL);
			// writeUTF throws UTFDataFormatException if the modified UTF-8 form of the text is
			// longer than 65535 bytes.
			out.writeUTF(customOrderValues);
		}
		if(remainingValuesOrder == null){
			out.writeByte(NULL);
		}
		else{
			out.writeByte(NOT_NULL);
			out.writeInt(remainingValuesOrder);
		}
	}

	/**
	 * Any marker byte other than NULL is taken to mean a value follows. A field whose marker is
	 * NULL is not assigned, so it keeps whatever it held before the read.
	 */
	public void readExternal(ObjectInput in)throws IOException, ClassNotFoundException{
		if(in.readByte()!= NULL){
			viewId = in.readLong();
		}
		if(in.readByte()!= NULL){
			viewComponentId = in.readLong();
		}
		if(in.readByte()!= NULL){
			customOrderValues = in.readUTF();
		}
		if(in.readByte()!= NULL){
			remainingValuesOrder = in.readInt();
		}
	}

	/**
	 * Every builder below creates a predicate on one column with the same operation code that
	 * evaluate switches on for that column: 0 equal, 1 not equal, 4 to 7 comparisons, 8 and 9 list
	 * membership.
	 */
	public static BeanPredicate viewIdEqual(final Long viewId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID",viewId,0);
	}

	public static BeanPredicate viewIdGreaterThanOrEqual(final Long viewId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID",viewId,4);
	}

	public static BeanPredicate viewIdGreaterThan(final Long viewId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID",viewId,5);
	}

	/**
	 * The list is passed as the predicate value, which matches the Collection cast evaluate
	 * applies for code 8.
	 */
	public static BeanPredicate viewIdIn(final List<Long> viewId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID",viewId,8);
	}

	public static BeanPredicate viewIdLessThanOrEqual(final Long viewId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID",viewId,6);
	}

	public static BeanPredicate viewIdLessThan(final Long viewId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID",viewId,7);
	}

	public static BeanPredicate viewIdNotEqual(final Long viewId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID",viewId,1);
	}

	public static BeanPredicate viewIdNotIn(final List<Long> viewId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_ID",viewId,9);
	}

	public static BeanPredicate viewComponentIdEqual(final Long viewComponentId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,0);
	}

	public static BeanPredicate viewComponentIdGreaterThanOrEqual(final Long viewComponentId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,4);
	}

	public static BeanPredicate viewComponentIdGreaterThan(final Long viewComponentId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,5);
	}

	public static BeanPredicate viewComponentIdIn(final List<Long> viewComponentId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,8);
	}

	public static BeanPredicate viewComponentIdLessThanOrEqual(final Long viewComponentId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,6);
	}

	public static BeanPredicate viewComponentIdLessThan(final Long viewComponentId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,7);
	}

	public static BeanPredicate viewComponentIdNotEqual(final Long viewComponentId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,1);
	}

	public static BeanPredicate viewComponentIdNotIn(final List<Long> viewComponentId){
		return new BeanPredicate("View_Grouping_Custom_Config","VIEW_COMPONENT_ID",viewComponentId,9);
	}

	/**
	 * Codes 10 to 13 exist only for this text column, matching the CUSTOM_ORDER_VALUES branch of
	 * evaluate.
	 */
	public static BeanPredicate customOrderValuesContains(final String customOrderValues){
		return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,12);
	}

	public static BeanPredicate customOrderValuesEndsWith(final String customOrderValues){
		return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,11);
	}

	public static BeanPredicate customOrderValuesNotContains(final String customOrderValues){
		return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,13);
	}

	public static BeanPredicate customOrderValuesStartsWith(final String customOrderValues){
		return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,10);
	}

	public static BeanPredicate customOrderValuesEqual(final String customOrderValues){
		return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,0);
	}

	public static BeanPredicate customOrderValuesIn(final List<String> customOrderValues){
		return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,8);
	}

	public static BeanPredicate customOrderValuesNotEqual(final String customOrderValues){
		return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,1);
	}

	public static BeanPredicate customOrderValuesNotIn(final List<String> customOrderValues){
		return new BeanPredicate("View_Grouping_Custom_Config","CUSTOM_ORDER_VALUES",customOrderValues,9);
	}

	/**
	 * Values are Integer, matching the Integer casts evaluate applies to this column.
	 */
	public static BeanPredicate remainingValuesOrderEqual(final Integer remainingValuesOrder){
		return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,0);
	}

	public static BeanPredicate remainingValuesOrderGreaterThanOrEqual(final Integer remainingValuesOrder){
		return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,4);
	}

	public static BeanPredicate remainingValuesOrderGreaterThan(final Integer remainingValuesOrder){
		return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,5);
	}

	public static BeanPredicate remainingValuesOrderIn(final List<Integer> remainingValuesOrder){
		return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,8);
	}

	public static BeanPredicate remainingValuesOrderLessThanOrEqual(final Integer remainingValuesOrder){
		return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,6);
	}

	public static BeanPredicate remainingValuesOrderLessThan(final Integer remainingValuesOrder){
		return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,7);
	}

	public static BeanPredicate remainingValuesOrderNotEqual(final Integer remainingValuesOrder){
		return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,1);
	}

	public static BeanPredicate remainingValuesOrderNotIn(final List<Integer> remainingValuesOrder){
		return new BeanPredicate("View_Grouping_Custom_Config","REMAINING_VALUES_ORDER",remainingValuesOrder,9);
	}

	/**
	 * View_Grouping is the base table and this table the referenced one, with the two columns
	 * paired by position: VIEW_ID to VIEW_ID and VIEW_COMPONENT_ID to VIEW_COMPONENT_ID.
	 */
	public static Join getViewIdViewComponentIdJoin(int joinType){
		String[] baseColumns = {"VIEW_ID","VIEW_COMPONENT_ID"};
		String[] refColumns = {"VIEW_ID","VIEW_COMPONENT_ID"};
		return new Join("View_Grouping","View_Grouping_Custom_Config",baseColumns,refColumns,joinType);
	}

	/**
	 * Same column pairs with the tables swapped, so this table becomes the base and View_Grouping
	 * the referenced one.
	 */
	public static Join getReversedViewIdViewComponentIdJoin(int joinType){
		String[] refColumns = {"VIEW_ID","VIEW_COMPONENT_ID"};
		String[] baseColumns = {"VIEW_ID","VIEW_COMPONENT_ID"};
		return new Join("View_Grouping_Custom_Config","View_Grouping",baseColumns,refColumns,joinType);
	}

	/**
	 * A null or empty alias falls back to the plain table name, so passing null for both gives the
	 * same tables as the two-argument form.
	 */
	public static Join getViewIdViewComponentIdJoin(int joinType,String baseColumnTableAlias,String refColumnTableAlias){
		String[] baseColumns = {"VIEW_ID","VIEW_COMPONENT_ID"};
		String[] refColumns = {"VIEW_ID","VIEW_COMPONENT_ID"};
		Table baseTable = (baseColumnTableAlias != null && !baseColumnTableAlias.isEmpty())?new Table("View_Grouping",baseColumnTableAlias):new Table("View_Grouping");
		Table refTable = (refColumnTableAlias != null && !refColumnTableAlias.isEmpty())?new Table("View_Grouping_Custom_Config",refColumnTableAlias):new Table("View_Grouping_Custom_Config");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

	/**
	 * In the reversed form, refColumnTableAlias names View_Grouping and baseColumnTableAlias names
	 * this table; null or empty aliases fall back to plain table names.
	 */
	public static Join getReversedViewIdViewComponentIdJoin(int joinType,String baseColumnTableAlias,String refColumnTableAlias){
		String[] refColumns = {"VIEW_ID","VIEW_COMPONENT_ID"};
		String[] baseColumns = {"VIEW_ID","VIEW_COMPONENT_ID"};
		Table refTable = (refColumnTableAlias != null && !refColumnTableAlias.isEmpty())?new Table("View_Grouping",refColumnTableAlias):new Table("View_Grouping");
		Table baseTable = (baseColumnTableAlias != null && !baseColumnTableAlias.isEmpty())?new Table("View_Grouping_Custom_Config",baseColumnTableAlias):new Table("View_Grouping_Custom_Config");
		return new Join(baseTable,refTable,baseColumns,refColumns,joinType);
	}

}
