/*
 * Holds one row of the Page_Widget_Param_Page_Variable_Value table in memory. The row is keyed by
 * three Long columns (ZCPAGE_ID, APP_PROXY_WIDGET_ID, APP_PROXY_WIDGET_PARAM_ID) and also carries
 * a PAGE_VARIABLE_ID value. Values arrive through update(Row) or update(EntityRow) and are keyed
 * through getPrimaryKey and the nested key class. updateRelations then links each row to its
 * Page_Widget, App_Proxy_Widget_Param and Page_Params entities by looking them up in the parent
 * data set. The static predicate factories and evaluate share one set of integer operator ids, so
 * a predicate built here can be checked against an instance. The join factories build query joins
 * in both directions for each reference, and writeExternal and readExternal must keep the same
 * field order.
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
 * Equality and hashing use only the three key columns, so two instances that differ only in
 * PAGE_VARIABLE_ID, in their resolved beans or in their parent data set compare equal.
 */
@SuppressWarnings("unchecked")
public class Page_Widget_Param_Page_Variable_Value implements Entity, Externalizable{
	
	static final long serialVersionUID = -732844755L;
	/**
	 * Lazily computed hash cache, where -1 means not yet computed; no setter or update method
	 * resets it, so set the key fields before the first hashCode call or before the instance goes
	 * into a hash-based collection.
	 */
	private int hashCode = -1;
	
	/**
	 * Public no-argument constructor, which Externalizable needs to rebuild an instance before
	 * readExternal fills it; parentDataSet stays null, so setParentDataSet must be called before
	 * updateRelations resolves any reference.
	 */
	public Page_Widget_Param_Page_Variable_Value() {
		hashCode = -1;
	}
	
	/**
	 * Binds the new, still empty entity to the data set that updateRelations and getParentDataSet
	 * will use.
	 */
	public Page_Widget_Param_Page_Variable_Value(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
	}
	
	/**
	 * Copies only the four column values into an entity bound to the given data set; resolved
	 * beans and the hash cache are not copied, so the bean getters return null until
	 * updateRelations runs against the new data set.
	 */
	public Page_Widget_Param_Page_Variable_Value(EntityDataSet parentDataSet, Page_Widget_Param_Page_Variable_Value source) {
		this.parentDataSet = parentDataSet;
		this.hashCode = -1;
		this.setZcpageId(source.getZcpageId());
		this.setAppProxyWidgetId(source.getAppProxyWidgetId());
		this.setAppProxyWidgetParamId(source.getAppProxyWidgetParamId());
		this.setPageVariableId(source.getPageVariableId());
	}
	
	/**
	 * Immutable key made of the three key columns as primitives, with its hash fixed at
	 * construction; a data set can find an entity by it through getEntity(tableName, key).
	 */
	public static class PageWidgetParamPageVariableValueEntityKey implements EntityKey {
		private final long zcpageId, 
							appProxyWidgetId, 
							appProxyWidgetParamId;
			private final int hashcode;
		
		/**
		 * The array must hold exactly three elements in pkColumns order; each is cast to Long and
		 * unboxed, so a null element throws NullPointerException and a non-Long element throws
		 * ClassCastException.
		 */
		protected PageWidgetParamPageVariableValueEntityKey(Object... pkColArray) {
			if(pkColArray.length != 3) {
				throw new RuntimeException("No of primary key columns passed is not equal to the no of primary key columns in the table");
			}
			this.zcpageId=(Long)pkColArray[0];
			this.appProxyWidgetId=(Long)pkColArray[1];
			this.appProxyWidgetParamId=(Long)pkColArray[2];
			// The hash is -1 plus the sum of Long.hashCode of each part, and Long.hashCode equals
			// the value itself for small non-negative longs; for example (10, 20, 30) gives -1 +
			// 10 + 20 + 30 = 59. The sum ignores order, so (30, 20, 10) shares the hash but equals
			// still tells them apart.
			int hashValue=-1;
			hashValue += Long.hashCode(this.zcpageId);
			hashValue += Long.hashCode(this.appProxyWidgetId);
			hashValue += Long.hashCode(this.appProxyWidgetParamId);
				hashcode=hashValue;
		}

		/**
		 * Same key and same hash as the array form, built from values already unboxed, so no cast
		 * or count check is needed.
		 */
		public PageWidgetParamPageVariableValueEntityKey(long zcpageId, long appProxyWidgetId, long appProxyWidgetParamId) {
			this.zcpageId=zcpageId;
			this.appProxyWidgetId=appProxyWidgetId;
			this.appProxyWidgetParamId=appProxyWidgetParamId;
			int hashValue=-1;
			hashValue += Long.hashCode(this.zcpageId);
			hashValue += Long.hashCode(this.appProxyWidgetId);
			hashValue += Long.hashCode(this.appProxyWidgetParamId);
				hashcode=hashValue;
		}

		/**
		 * Compares all three parts by primitive value; the hash is not compared first.
		 */
		public boolean equals(Object object) {
			if (object == null) {
				return false;
			}
			if (this == object) {
				return true;
			}
			if (!(object instanceof PageWidgetParamPageVariableValueEntityKey)) {
				return false;
			}
			PageWidgetParamPageVariableValueEntityKey passedEntityKey = (PageWidgetParamPageVariableValueEntityKey) object ;
			if(this.zcpageId != passedEntityKey.zcpageId) {
				return false;
			}
			if(this.appProxyWidgetId != passedEntityKey.appProxyWidgetId) {
				return false;
			}
			if(this.appProxyWidgetParamId != passedEntityKey.appProxyWidgetParamId) {
				return false;
			}
			return true;
		}

		public int hashCode() {
			return this.hashcode;
		}

		/**
		 * Renders the key as its three parts in order, for example "[10,20,30]".
		 */
		public String toString() {
			StringBuilder sb = new StringBuilder();
			String leftBrace = "[", rightBrace = "]", comma = ",";
			sb.append(leftBrace).append(zcpageId);
			sb.append(comma).append(appProxyWidgetId);
			sb.append(comma).append(appProxyWidgetParamId).append(rightBrace);
			return sb.toString();
		}
	}
	
	/**
	 * Produces a detached copy tied to the given data set through the copy constructor.
	 */
	public Entity getCopy(EntityDataSet parentDataSet) {
		return new Page_Widget_Param_Page_Variable_Value(parentDataSet,this);
	}
	
	/**
	 * Also serves as the table-name check in both update methods and as the prefix of toString.
	 */
	public String getTableNameInDataBase() {
		return "Page_Widget_Param_Page_Variable_Value";
	}
	
	public EntityDataSet getParentDataSet() {
		return parentDataSet;
	}
	
	public void setParentDataSet(EntityDataSet parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	
	private EntityDataSet parentDataSet;
	
	/**
	 * Boxes the three key fields into an array and passes it to the varargs key constructor; if
	 * any key field is null, the unboxing there throws NullPointerException, so all three must be
	 * set first.
	 */
	public EntityKey getPrimaryKey() {
		Object[] pkValues = new Object[3];
		pkValues[0] = this.zcpageId;
		pkValues[1] = this.appProxyWidgetId;
		pkValues[2] = this.appProxyWidgetParamId;
		return new PageWidgetParamPageVariableValueEntityKey(pkValues);
	}
	
	/**
	 * Builds a row that sets only the three key columns; PAGE_VARIABLE_ID is left out, so the row
	 * can identify a record but not carry its value.
	 */
	public Row getRowWithPK() {
		Row row =  new Row("Page_Widget_Param_Page_Variable_Value");
		row.set("ZCPAGE_ID", this.zcpageId);
		row.set("APP_PROXY_WIDGET_ID", this.appProxyWidgetId);
		row.set("APP_PROXY_WIDGET_PARAM_ID", this.appProxyWidgetParamId);
		return row;
	}
	
	/**
	 * Chains three equality criteria with AND; 0 is the same comparator code that the Equal
	 * predicate factories below pass for equality.
	 */
	public Criteria getPrimaryKeyCriteria() {
		Criteria primaryKeyCriteria = null;
		Predicate[] primaryKeyPredicates = new Predicate[3];
		Column ZCPAGE_IDColumn = new Column("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID");
		primaryKeyCriteria = new Criteria(ZCPAGE_IDColumn,this.zcpageId, 0);
		Column APP_PROXY_WIDGET_IDColumn = new Column("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID");
		primaryKeyCriteria = primaryKeyCriteria.and(new Criteria(APP_PROXY_WIDGET_IDColumn,this.appProxyWidgetId, 0));
		Column APP_PROXY_WIDGET_PARAM_IDColumn = new Column("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID");
		primaryKeyCriteria = primaryKeyCriteria.and(new Criteria(APP_PROXY_WIDGET_PARAM_IDColumn,this.appProxyWidgetParamId, 0));
		return primaryKeyCriteria;
	}
	
	/**
	 * Key column names in the same order the key class expects its values; getPKColumnDetails
	 * returns this array itself.
	 */
	private static String[] pkColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID","APP_PROXY_WIDGET_PARAM_ID"  };
	/**
	 * Nullable so that a partly filled entity can exist; a null here makes the column absent from
	 * equals, hashCode and writeExternal.
	 */
	private Long zcpageId;
	private Long appProxyWidgetId;
	private Long appProxyWidgetParamId;
	private Long pageVariableId;
	/**
	 * Resolved referenced entities, set only by updateRelations or their setters; each stays null
	 * when its foreign key is null or no match is found.
	 */
	private Page_Widget zcpageIdAppProxyWidgetIdBean;
	private App_Proxy_Widget_Param appProxyWidgetParamIdBean;
	private Page_Params pageVariableIdBean;

	public static String[] getPKColumnDetails() {
		return pkColumns;
	}
	
	/**
	 * Returns true when every given name is one of the three key columns, matched exactly and
	 * case-sensitively. A subset such as ("ZCPAGE_ID") returns true, ("PAGE_VARIABLE_ID") returns
	 * false, and a call with no names returns true.
	 */
	public static boolean isPrimaryKey(String ... keys){
		for(int i=0; i<keys.length; i++){
			if(!ArrayUtils.contains(pkColumns,keys[i])){
				return false;
			}
		}
		return true;
	}

	/**
	 * Looks a value up by column name; an unknown name returns null, the same result as a known
	 * column whose value is null.
	 */
	public Object get(String columnName){
	if ( "ZCPAGE_ID".equals(columnName) ){
		return this.getZcpageId();
	}
	if ( "APP_PROXY_WIDGET_ID".equals(columnName) ){
		return this.getAppProxyWidgetId();
	}
	if ( "APP_PROXY_WIDGET_PARAM_ID".equals(columnName) ){
		return this.getAppProxyWidgetParamId();
	}
	if ( "PAGE_VARIABLE_ID".equals(columnName) ){
		return this.getPageVariableId();
	}
	return null;
	}

	public void setZcpageId(Long zcpageId) {
		this.zcpageId=zcpageId;
	}
	
	public Long getZcpageId() {
		return this.zcpageId;
	}
	public void setAppProxyWidgetId(Long appProxyWidgetId) {
		this.appProxyWidgetId=appProxyWidgetId;
	}
	
	public Long getAppProxyWidgetId() {
		return this.appProxyWidgetId;
	}
	public void setAppProxyWidgetParamId(Long appProxyWidgetParamId) {
		this.appProxyWidgetParamId=appProxyWidgetParamId;
	}
	
	public Long getAppProxyWidgetParamId() {
		return this.appProxyWidgetParamId;
	}
	public void setPageVariableId(Long pageVariableId) {
		this.pageVariableId=pageVariableId;
	}
	
	public Long getPageVariableId() {
		return this.pageVariableId;
	}
	public void setZcpageIdAppProxyWidgetIdBean(Page_Widget zcpageIdAppProxyWidgetIdBean) {
		this.zcpageIdAppProxyWidgetIdBean=zcpageIdAppProxyWidgetIdBean;
	}
	
	public Page_Widget getZcpageIdAppProxyWidgetIdBean() {
		return this.zcpageIdAppProxyWidgetIdBean;
	}
	public void setAppProxyWidgetParamIdBean(App_Proxy_Widget_Param appProxyWidgetParamIdBean) {
		this.appProxyWidgetParamIdBean=appProxyWidgetParamIdBean;
	}
	
	public App_Proxy_Widget_Param getAppProxyWidgetParamIdBean() {
		return this.appProxyWidgetParamIdBean;
	}
	public void setPageVariableIdBean(Page_Params pageVariableIdBean) {
		this.pageVariableIdBean=pageVariableIdBean;
	}
	
	public Page_Params getPageVariableIdBean() {
		return this.pageVariableIdBean;
	}
	
	/**
	 * Combines the three key Equal predicates into one that holds only when all three hold, using
	 * commons-collections allPredicate.
	 */
	public static Predicate getPKPredicate(Long zcpageId,Long appProxyWidgetId,Long appProxyWidgetParamId){
		return PredicateUtils.allPredicate(new Predicate[]{zcpageIdEqual(zcpageId),appProxyWidgetIdEqual(appProxyWidgetId),appProxyWidgetParamIdEqual(appProxyWidgetParamId)});
	}
	
	/**
	 * A null row is ignored. A row from another table throws IllegalArgumentException before any
	 * field changes. Otherwise all four columns are overwritten, each cast to Long. The cached
	 * hash and resolved beans are left as they were, so call updateRelations again after this if
	 * the foreign keys may have changed.
	 */
	public void update(Row row) throws DataAccessException, IllegalArgumentException{
		if(row == null){
			return;
		}
		if(!row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
			// Each column is read by name, so a column value that is not a Long fails with
			// ClassCastException partway through, leaving the earlier fields already updated.
			this.setZcpageId((Long)row.get("ZCPAGE_ID"));
			this.setAppProxyWidgetId((Long)row.get("APP_PROXY_WIDGET_ID"));
			this.setAppProxyWidgetParamId((Long)row.get("APP_PROXY_WIDGET_PARAM_ID"));
			this.setPageVariableId((Long)row.get("PAGE_VARIABLE_ID"));
	}
	
	/**
	 * Reads by position: 0 is ZCPAGE_ID, 1 is APP_PROXY_WIDGET_ID, 2 is APP_PROXY_WIDGET_PARAM_ID
	 * and 3 is PAGE_VARIABLE_ID. A null row is ignored and a mismatched table name throws
	 * IllegalArgumentException.
	 */
	public void update(EntityRow row) throws SQLException{
		if(row == null){
			return;
		}
		if(!row.getTableName().equals(this.getTableNameInDataBase())){
			throw new IllegalArgumentException("Table names do not match");
		}
		// A complete row overwrites all four fields in one pass, which skips the per-column
		// presence checks.
		if(row.allColumnValuesPresent()){
			this.setZcpageId((Long)row.get(0));
			this.setAppProxyWidgetId((Long)row.get(1));
			this.setAppProxyWidgetParamId((Long)row.get(2));
			this.setPageVariableId((Long)row.get(3));
		}
		else{
			// In a partial row only the columns marked present are written; the others keep their
			// current values rather than being cleared to null.
			if(row.isColumnValuePresent(0)){
				this.setZcpageId((Long)row.get(0));
			}
			if(row.isColumnValuePresent(1)){
				this.setAppProxyWidgetId((Long)row.get(1));
			}
			if(row.isColumnValuePresent(2)){
				this.setAppProxyWidgetParamId((Long)row.get(2));
			}
			if(row.isColumnValuePresent(3)){
				this.setPageVariableId((Long)row.get(3));
			}
		}
	}
	
	/**
	 * Resolves the three references one after another, each one independently of the others. A
	 * reference is skipped when its local foreign key is null. Otherwise the target is fetched by
	 * key when the target table reports those columns as its key, and by predicate when it does
	 * not. On a match the bean is stored and the relation is recorded in the parent data set. With
	 * no match the previously stored bean is left unchanged.
	 */
	public void updateRelations() {
			Page_Widget pageWidgetParamPageVariableValueFk1Entity = null;
			Entity pageWidgetParamPageVariableValueFk1EntitySearchTempVar0 = this;
			// Both parts of the composite foreign key must be present, because Page_Widget is
			// matched on the pair together.
			if(((Page_Widget_Param_Page_Variable_Value)pageWidgetParamPageVariableValueFk1EntitySearchTempVar0).zcpageId != null && ((Page_Widget_Param_Page_Variable_Value)pageWidgetParamPageVariableValueFk1EntitySearchTempVar0).appProxyWidgetId != null){
				// When Page_Widget reports both columns as its key, a direct key lookup is used,
				// which builds the key from the two unboxed values in this order.
				if(Page_Widget.isPrimaryKey("ZCPAGE_ID", "APP_PROXY_WIDGET_ID")) {
					EntityKey pageWidgetParamPageVariableValueFk1key = new Page_Widget.PageWidgetEntityKey(((Page_Widget_Param_Page_Variable_Value)pageWidgetParamPageVariableValueFk1EntitySearchTempVar0).zcpageId.longValue(), ((Page_Widget_Param_Page_Variable_Value)pageWidgetParamPageVariableValueFk1EntitySearchTempVar0).appProxyWidgetId.longValue());
					pageWidgetParamPageVariableValueFk1Entity = (Page_Widget)parentDataSet.getEntity("Page_Widget", pageWidgetParamPageVariableValueFk1key);
				}
				else {
					// Otherwise the data set is searched for a Page_Widget whose two columns both
					// equal this row's values.
					BeanPredicate pageWidgetParamPageVariableValueFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[] { Page_Widget.zcpageIdEqual(((Page_Widget_Param_Page_Variable_Value)pageWidgetParamPageVariableValueFk1EntitySearchTempVar0).zcpageId) , Page_Widget.appProxyWidgetIdEqual(((Page_Widget_Param_Page_Variable_Value)pageWidgetParamPageVariableValueFk1EntitySearchTempVar0).appProxyWidgetId)});
					pageWidgetParamPageVariableValueFk1Entity = (Page_Widget)parentDataSet.getEntity(pageWidgetParamPageVariableValueFk1Predicate);
				}
			}
			if(pageWidgetParamPageVariableValueFk1Entity != null){
				this.setZcpageIdAppProxyWidgetIdBean(pageWidgetParamPageVariableValueFk1Entity);
				// Records that this row references the found Page_Widget through these two
				// columns, so the data set can index it from the Page_Widget side.
				parentDataSet.updateRelationIndex(pageWidgetParamPageVariableValueFk1Entity, this, "ZCPAGE_ID", "APP_PROXY_WIDGET_ID");
			}
			App_Proxy_Widget_Param pageWidgetParamPageVariableValueFk2Entity = null;
			Page_Widget_Param_Page_Variable_Value pageWidgetParamPageVariableValueFk2EntitySearchTempVar1 = (Page_Widget_Param_Page_Variable_Value)this;
			// The parameter reference uses a single column with the same name on both sides.
			if(pageWidgetParamPageVariableValueFk2EntitySearchTempVar1.appProxyWidgetParamId != null){
				if(App_Proxy_Widget_Param.isPrimaryKey("APP_PROXY_WIDGET_PARAM_ID")) {
					EntityKey pageWidgetParamPageVariableValueFk2key = new App_Proxy_Widget_Param.AppProxyWidgetParamEntityKey(pageWidgetParamPageVariableValueFk2EntitySearchTempVar1.appProxyWidgetParamId);
					pageWidgetParamPageVariableValueFk2Entity = (App_Proxy_Widget_Param)parentDataSet.getEntity("App_Proxy_Widget_Param", pageWidgetParamPageVariableValueFk2key);
				}
				else {
					BeanPredicate pageWidgetParamPageVariableValueFk2Predicate = App_Proxy_Widget_Param.appProxyWidgetParamIdEqual(pageWidgetParamPageVariableValueFk2EntitySearchTempVar1.appProxyWidgetParamId);
					pageWidgetParamPageVariableValueFk2Entity = (App_Proxy_Widget_Param)parentDataSet.getEntity(pageWidgetParamPageVariableValueFk2Predicate);
				}
			}
			if(pageWidgetParamPageVariableValueFk2Entity != null){
				this.setAppProxyWidgetParamIdBean(pageWidgetParamPageVariableValueFk2Entity);
				parentDataSet.updateRelationIndex(pageWidgetParamPageVariableValueFk2Entity, this, "APP_PROXY_WIDGET_PARAM_ID");
			}
			Page_Params pageWidgetParamPageVariableValueFk3Entity = null;
			Page_Widget_Param_Page_Variable_Value pageWidgetParamPageVariableValueFk3EntitySearchTempVar2 = (Page_Widget_Param_Page_Variable_Value)this;
			// PAGE_VARIABLE_ID on this table is matched against PARAM_ID on Page_Params, the same
			// pairing that getPageVariableIdJoin uses.
			if(pageWidgetParamPageVariableValueFk3EntitySearchTempVar2.pageVariableId != null){
				if(Page_Params.isPrimaryKey("PARAM_ID")) {
					EntityKey pageWidgetParamPageVariableValueFk3key = new Page_Params.PageParamsEntityKey(pageWidgetParamPageVariableValueFk3EntitySearchTempVar2.pageVariableId);
					pageWidgetParamPageVariableValueFk3Entity = (Page_Params)parentDataSet.getEntity("Page_Params", pageWidgetParamPageVariableValueFk3key);
				}
				else {
					BeanPredicate pageWidgetParamPageVariableValueFk3Predicate = Page_Params.paramIdEqual(pageWidgetParamPageVariableValueFk3EntitySearchTempVar2.pageVariableId);
					pageWidgetParamPageVariableValueFk3Entity = (Page_Params)parentDataSet.getEntity(pageWidgetParamPageVariableValueFk3Predicate);
				}
			}
			if(pageWidgetParamPageVariableValueFk3Entity != null){
				this.setPageVariableIdBean(pageWidgetParamPageVariableValueFk3Entity);
				// The relation is recorded under this table's column name, PAGE_VARIABLE_ID, not
				// under the referenced PARAM_ID.
				parentDataSet.updateRelationIndex(pageWidgetParamPageVariableValueFk3Entity, this, "PAGE_VARIABLE_ID");
			}
	}

	/**
	 * Tests one column of this instance against a value using the operator ids the factories below
	 * emit: 0 equal, 1 not equal, 4 greater-or-equal, 5 greater, 6 less-or-equal, 7 less, 8 in, 9
	 * not in. Any other id, including 2 and 3, and any unknown column return false.
	 */
	public boolean evaluate(String columnName, Object value, int operatorId) {
		if("ZCPAGE_ID".equals(columnName)) {
			switch(operatorId) {
				case 0: return BeanPredicateUtil.equal(getZcpageId(), value);
				case 1: return BeanPredicateUtil.notEqual(getZcpageId(), value);
				// Operators 4 to 7 cast the value to Long, so passing any other type throws
				// ClassCastException instead of returning false.
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getZcpageId(), (Long) value);
				case 5: return BeanPredicateUtil.greaterThan(getZcpageId(), (Long) value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getZcpageId(), (Long) value);
				case 7: return BeanPredicateUtil.lessThan(getZcpageId(), (Long) value);
				// Operators 8 and 9 expect a Collection, matching the List that the In and NotIn
				// factories take.
				case 8: return BeanPredicateUtil.in(getZcpageId(), (Collection) value);
				case 9: return BeanPredicateUtil.notIn(getZcpageId(), (Collection) value);
			}
		}
		else if("APP_PROXY_WIDGET_ID".equals(columnName)) {
			switch(operatorId) {
				case 0: return BeanPredicateUtil.equal(getAppProxyWidgetId(), value);
				case 1: return BeanPredicateUtil.notEqual(getAppProxyWidgetId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetId(), (Long) value);
				case 5: return BeanPredicateUtil.greaterThan(getAppProxyWidgetId(), (Long) value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetId(), (Long) value);
				case 7: return BeanPredicateUtil.lessThan(getAppProxyWidgetId(), (Long) value);
				case 8: return BeanPredicateUtil.in(getAppProxyWidgetId(), (Collection) value);
				case 9: return BeanPredicateUtil.notIn(getAppProxyWidgetId(), (Collection) value);
			}
		}
		else if("APP_PROXY_WIDGET_PARAM_ID".equals(columnName)) {
			switch(operatorId) {
				case 0: return BeanPredicateUtil.equal(getAppProxyWidgetParamId(), value);
				case 1: return BeanPredicateUtil.notEqual(getAppProxyWidgetParamId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetParamId(), (Long) value);
				case 5: return BeanPredicateUtil.greaterThan(getAppProxyWidgetParamId(), (Long) value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetParamId(), (Long) value);
				case 7: return BeanPredicateUtil.lessThan(getAppProxyWidgetParamId(), (Long) value);
				case 8: return BeanPredicateUtil.in(getAppProxyWidgetParamId(), (Collection) value);
				case 9: return BeanPredicateUtil.notIn(getAppProxyWidgetParamId(), (Collection) value);
			}
		}
		else if("PAGE_VARIABLE_ID".equals(columnName)) {
			switch(operatorId) {
				case 0: return BeanPredicateUtil.equal(getPageVariableId(), value);
				case 1: return BeanPredicateUtil.notEqual(getPageVariableId(), value);
				case 4: return BeanPredicateUtil.greaterThanOrEqual(getPageVariableId(), (Long) value);
				case 5: return BeanPredicateUtil.greaterThan(getPageVariableId(), (Long) value);
				case 6: return BeanPredicateUtil.lessThanOrEqual(getPageVariableId(), (Long) value);
				case 7: return BeanPredicateUtil.lessThan(getPageVariableId(), (Long) value);
				case 8: return BeanPredicateUtil.in(getPageVariableId(), (Collection) value);
				case 9: return BeanPredicateUtil.notIn(getPageVariableId(), (Collection) value);
			}
		}
		return false;
	}
	/**
	 * Null-safe comparison of the three key columns: two nulls count as equal, and a null against
	 * a value does not. PAGE_VARIABLE_ID is ignored, which keeps this method consistent with
	 * hashCode.
	 */
	public boolean equals(Object object){
		if(object == null){
			return false;
		}
		if(this == object){
			return true;
		}
		if(!(object instanceof Page_Widget_Param_Page_Variable_Value)){
			return false;
		}
		Page_Widget_Param_Page_Variable_Value passedPage_Widget_Param_Page_Variable_Value = (Page_Widget_Param_Page_Variable_Value)object;
		// The other object's fields are read through its getters while this object's fields are
		// read directly; the values compared are the same either way.
		boolean isPassedZcpageIdNull = (passedPage_Widget_Param_Page_Variable_Value.getZcpageId() == null);
		boolean isThisZcpageIdNull = (this.zcpageId == null);
		if(isPassedZcpageIdNull || isThisZcpageIdNull){
			if(isPassedZcpageIdNull != isThisZcpageIdNull){
				return false;
			}
		}
		else if(!passedPage_Widget_Param_Page_Variable_Value.getZcpageId().equals(this.zcpageId)){
			return false;
		}
		boolean isPassedAppProxyWidgetIdNull = (passedPage_Widget_Param_Page_Variable_Value.getAppProxyWidgetId() == null);
		boolean isThisAppProxyWidgetIdNull = (this.appProxyWidgetId == null);
		if(isPassedAppProxyWidgetIdNull || isThisAppProxyWidgetIdNull){
			if(isPassedAppProxyWidgetIdNull != isThisAppProxyWidgetIdNull){
				return false;
			}
		}
		else if(!passedPage_Widget_Param_Page_Variable_Value.getAppProxyWidgetId().equals(this.appProxyWidgetId)){
			return false;
		}
		boolean isPassedAppProxyWidgetParamIdNull = (passedPage_Widget_Param_Page_Variable_Value.getAppProxyWidgetParamId() == null);
		boolean isThisAppProxyWidgetParamIdNull = (this.appProxyWidgetParamId == null);
		if(isPassedAppProxyWidgetParamIdNull || isThisAppProxyWidgetParamIdNull){
			if(isPassedAppProxyWidgetParamIdNull != isThisAppProxyWidgetParamIdNull){
				return false;
			}
		}
		else if(!passedPage_Widget_Param_Page_Variable_Value.getAppProxyWidgetParamId().equals(this.appProxyWidgetParamId)){
			return false;
		}
		return true;
	}
	/**
	 * Computed once on top of the initial -1, and null key fields add nothing. For example, 10, 20
	 * and null give -1 + 10 + 20 = 29, and that value is returned unchanged on later calls even if
	 * the fields change.
	 */
	public int hashCode(){
		if(hashCode == -1) {
			if(zcpageId != null){
				hashCode +=	zcpageId.hashCode();
			}
			if(appProxyWidgetId != null){
				hashCode +=	appProxyWidgetId.hashCode();
			}
			if(appProxyWidgetParamId != null){
				hashCode +=	appProxyWidgetParamId.hashCode();
			}
		}
		return hashCode;
	}
	
	/**
	 * Produces, for example,
	 * "Page_Widget_Param_Page_Variable_Value={ZCPAGE_ID=10,APP_PROXY_WIDGET_ID=20,APP_PROXY_WIDGET_PARAM_ID=30,PAGE_VARIABLE_ID=null}",
	 * where unset values print as null.
	 */
	public String toString(){
		String equal = "=";
		String comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");
		sb.append("ZCPAGE_ID");
		sb.append(equal);
		sb.append(getZcpageId());
		sb.append(comma);
		sb.append("APP_PROXY_WIDGET_ID");
		sb.append(equal);
		sb.append(getAppProxyWidgetId());
		sb.append(comma);
		sb.append("APP_PROXY_WIDGET_PARAM_ID");
		sb.append(equal);
		sb.append(getAppProxyWidgetParamId());
		sb.append(comma);
		sb.append("PAGE_VARIABLE_ID");
		sb.append(equal);
		sb.append(getPageVariableId());
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Writes the four columns in fixed order, each as the marker byte 'p' for null or 's' followed
	 * by the 8-byte long. A fully set row takes 4 × 9 = 36 bytes and an all-null row takes 4
	 * bytes. The parent data set, the beans and the hash cache are not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		if(zcpageId == null){
			out.writeByte('p');
		}
		else{
		out.writeByte('s');
		out.writeLong(zcpageId);
		}
		if(appProxyWidgetId == null){
			out.writeByte('p');
		}
		else{
		out.writeByte('s');
		out.writeLong(appProxyWidgetId);
		}
		if(appProxyWidgetParamId == null){
			out.writeByte('p');
		}
		else{
		out.writeByte('s');
		out.writeLong(appProxyWidgetParamId);
		}
		if(pageVariableId == null){
			out.writeByte('p');
		}
		else{
		out.writeByte('s');
		out.writeLong(pageVariableId);
		}
	}
	
	/**
	 * Reads the four markers in the order writeExternal wrote them, and any marker other than 'p'
	 * is followed by a long. A field whose marker is 'p' keeps its current value, which is null on
	 * an instance made by the no-argument constructor.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		if(in.readByte() != 'p'){
			this.zcpageId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.appProxyWidgetId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.appProxyWidgetParamId = in.readLong();
		}
		if(in.readByte() != 'p'){
			this.pageVariableId = in.readLong();
		}
	}
	
	/**
	 * Each factory pairs this table and one column with a value and an operator id that evaluate
	 * understands: Equal 0, NotEqual 1, GreaterThanOrEqual 4, GreaterThan 5, LessThanOrEqual 6,
	 * LessThan 7, In 8, NotIn 9.
	 */
	public static BeanPredicate zcpageIdEqual(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 0);			
	}
	
	public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 4);			
	}

	public static BeanPredicate zcpageIdGreaterThan(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 5);			
	}

	/**
	 * In and NotIn take a List, which evaluate reads back as a Collection under ids 8 and 9.
	 */
	public static BeanPredicate zcpageIdIn(List<Long> zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 8);			
	}

	public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 6);			
	}

	public static BeanPredicate zcpageIdLessThan(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 7);			
	}
	
	public static BeanPredicate zcpageIdNotEqual(Long zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 1);			
	}
	
	public static BeanPredicate zcpageIdNotIn(List<Long> zcpageId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "ZCPAGE_ID", zcpageId, 9);			
	}
	
	/**
	 * Same operator set as for ZCPAGE_ID, applied to APP_PROXY_WIDGET_ID.
	 */
	public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 0);			
	}
	
	public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 4);			
	}

	public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 5);			
	}

	public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 8);			
	}

	public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 6);			
	}

	public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 7);			
	}
	
	public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 1);			
	}
	
	public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_ID", appProxyWidgetId, 9);			
	}
	
	/**
	 * Same operator set, applied to APP_PROXY_WIDGET_PARAM_ID.
	 */
	public static BeanPredicate appProxyWidgetParamIdEqual(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 0);			
	}
	
	public static BeanPredicate appProxyWidgetParamIdGreaterThanOrEqual(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 4);			
	}

	public static BeanPredicate appProxyWidgetParamIdGreaterThan(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 5);			
	}

	public static BeanPredicate appProxyWidgetParamIdIn(List<Long> appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 8);			
	}

	public static BeanPredicate appProxyWidgetParamIdLessThanOrEqual(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 6);			
	}

	public static BeanPredicate appProxyWidgetParamIdLessThan(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 7);			
	}
	
	public static BeanPredicate appProxyWidgetParamIdNotEqual(Long appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 1);			
	}
	
	public static BeanPredicate appProxyWidgetParamIdNotIn(List<Long> appProxyWidgetParamId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "APP_PROXY_WIDGET_PARAM_ID", appProxyWidgetParamId, 9);			
	}
	
	/**
	 * Same operator set, applied to the non-key PAGE_VARIABLE_ID; updateRelations uses that column
	 * to reach Page_Params.
	 */
	public static BeanPredicate pageVariableIdEqual(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 0);			
	}
	
	public static BeanPredicate pageVariableIdGreaterThanOrEqual(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 4);			
	}

	public static BeanPredicate pageVariableIdGreaterThan(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 5);			
	}

	public static BeanPredicate pageVariableIdIn(List<Long> pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 8);			
	}

	public static BeanPredicate pageVariableIdLessThanOrEqual(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 6);			
	}

	public static BeanPredicate pageVariableIdLessThan(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 7);			
	}
	
	public static BeanPredicate pageVariableIdNotEqual(Long pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 1);			
	}
	
	public static BeanPredicate pageVariableIdNotIn(List<Long> pageVariableId) {
		return new BeanPredicate("Page_Widget_Param_Page_Variable_Value", "PAGE_VARIABLE_ID", pageVariableId, 9);			
	}
	
	/**
	 * Joins Page_Widget as the base table to this table as the referenced one on both
	 * composite-key columns, which share their names on each side; joinType is passed through
	 * unchanged.
	 */
	public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType) {
		String[] baseColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		String[] referencedColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		return new Join("Page_Widget", "Page_Widget_Param_Page_Variable_Value", baseColumns, referencedColumns, joinType);
	}
	/**
	 * Same column pairing with the tables swapped, so this table becomes the base of the join.
	 */
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType) {
		String[] referencedColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		String[] baseColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		return new Join("Page_Widget_Param_Page_Variable_Value", "Page_Widget", baseColumns, referencedColumns, joinType);
	}
	/**
	 * A null or empty alias means that table is used without an alias; baseTableAlias applies to
	 * Page_Widget and referencedTableAlias applies to this table.
	 */
	public static Join getZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
		String[] baseColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		String[] referencedColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		Table baseTable = null, referencedTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Widget", baseTableAlias);
		}
		else {
			baseTable = new Table("Page_Widget");
		}
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
			referencedTable = new Table("Page_Widget_Param_Page_Variable_Value", referencedTableAlias);
		}
		else {
			referencedTable = new Table("Page_Widget_Param_Page_Variable_Value");
		}
		return new Join(baseTable, referencedTable, baseColumns, referencedColumns, joinType);
	}
	/**
	 * In the reversed form baseTableAlias applies to this table and referencedTableAlias applies
	 * to Page_Widget, so each alias follows the table's role in the join rather than its name.
	 */
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
		String[] referencedColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		String[] baseColumns = {"ZCPAGE_ID", "APP_PROXY_WIDGET_ID"};
		Table baseTable = null, referencedTable = null;
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
			referencedTable = new Table("Page_Widget", referencedTableAlias);
		}
		else {
			referencedTable = new Table("Page_Widget");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Widget_Param_Page_Variable_Value", baseTableAlias);
		}
		else {
			baseTable = new Table("Page_Widget_Param_Page_Variable_Value");
		}
		return new Join(baseTable, referencedTable, baseColumns, referencedColumns, joinType);
	}
	
	/**
	 * Single-column join from App_Proxy_Widget_Param as the base to this table on
	 * APP_PROXY_WIDGET_PARAM_ID.
	 */
	public static Join getAppProxyWidgetParamIdJoin(int joinType) {
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] referencedColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		return new Join("App_Proxy_Widget_Param", "Page_Widget_Param_Page_Variable_Value", baseColumns, referencedColumns, joinType);
	}
	public static Join getReversedAppProxyWidgetParamIdJoin(int joinType) {
		String[] referencedColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		return new Join("Page_Widget_Param_Page_Variable_Value", "App_Proxy_Widget_Param", baseColumns, referencedColumns, joinType);
	}
	/**
	 * Alias handling follows the composite join: a null or empty alias leaves that table without
	 * an alias.
	 */
	public static Join getAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] referencedColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		Table baseTable = null, referencedTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("App_Proxy_Widget_Param", baseTableAlias);
		}
		else {
			baseTable = new Table("App_Proxy_Widget_Param");
		}
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
			referencedTable = new Table("Page_Widget_Param_Page_Variable_Value", referencedTableAlias);
		}
		else {
			referencedTable = new Table("Page_Widget_Param_Page_Variable_Value");
		}
		return new Join(baseTable, referencedTable, baseColumns, referencedColumns, joinType);
	}
	/**
	 * Reversed, so baseTableAlias applies to this table and referencedTableAlias applies to
	 * App_Proxy_Widget_Param.
	 */
	public static Join getReversedAppProxyWidgetParamIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
		String[] referencedColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		String[] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		Table baseTable = null, referencedTable = null;
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
			referencedTable = new Table("App_Proxy_Widget_Param", referencedTableAlias);
		}
		else {
			referencedTable = new Table("App_Proxy_Widget_Param");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Widget_Param_Page_Variable_Value", baseTableAlias);
		}
		else {
			baseTable = new Table("Page_Widget_Param_Page_Variable_Value");
		}
		return new Join(baseTable, referencedTable, baseColumns, referencedColumns, joinType);
	}
	
	/**
	 * The column names differ on each side: PARAM_ID of Page_Params as the base is matched to
	 * PAGE_VARIABLE_ID of this table.
	 */
	public static Join getPageVariableIdJoin(int joinType) {
		String[] baseColumns = {"PARAM_ID"};
		String[] referencedColumns = {"PAGE_VARIABLE_ID"};
		return new Join("Page_Params", "Page_Widget_Param_Page_Variable_Value", baseColumns, referencedColumns, joinType);
	}
	/**
	 * Reversed, so this table's PAGE_VARIABLE_ID becomes the base column and Page_Params.PARAM_ID
	 * becomes the referenced one.
	 */
	public static Join getReversedPageVariableIdJoin(int joinType) {
		String[] referencedColumns = {"PARAM_ID"};
		String[] baseColumns = {"PAGE_VARIABLE_ID"};
		return new Join("Page_Widget_Param_Page_Variable_Value", "Page_Params", baseColumns, referencedColumns, joinType);
	}
	/**
	 * Same PARAM_ID to PAGE_VARIABLE_ID pairing, with optional aliases: baseTableAlias applies to
	 * Page_Params and referencedTableAlias applies to this table.
	 */
	public static Join getPageVariableIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
		String[] baseColumns = {"PARAM_ID"};
		String[] referencedColumns = {"PAGE_VARIABLE_ID"};
		Table baseTable = null, referencedTable = null;
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Params", baseTableAlias);
		}
		else {
			baseTable = new Table("Page_Params");
		}
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
			referencedTable = new Table("Page_Widget_Param_Page_Variable_Value", referencedTableAlias);
		}
		else {
			referencedTable = new Table("Page_Widget_Param_Page_Variable_Value");
		}
		return new Join(baseTable, referencedTable, baseColumns, referencedColumns, joinType);
	}
	/**
	 * Reversed with aliases: baseTableAlias applies to this table and its PAGE_VARIABLE_ID, while
	 * referencedTableAlias applies to Page_Params and its PARAM_ID.
	 */
	public static Join getReversedPageVariableIdJoin(int joinType, String baseTableAlias, String referencedTableAlias) {
		String[] referencedColumns = {"PARAM_ID"};
		String[] baseColumns = {"PAGE_VARIABLE_ID"};
		Table baseTable = null, referencedTable = null;
		if(referencedTableAlias != null && !referencedTableAlias.isEmpty()) {
			referencedTable = new Table("Page_Params", referencedTableAlias);
		}
		else {
			referencedTable = new Table("Page_Params");
		}
		if(baseTableAlias != null && !baseTableAlias.isEmpty()) {
			baseTable = new Table("Page_Widget_Param_Page_Variable_Value", baseTableAlias);
		}
		else {
			baseTable = new Table("Page_Widget_Param_Page_Variable_Value");
		}
		return new Join(baseTable, referencedTable, baseColumns, referencedColumns, joinType);
	}
	
}
