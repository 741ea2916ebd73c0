/*
 * Maps one row of the Page_Widget_Param_App_Value table to a Java object held in an EntityDataSet.
 * The row is keyed by ZCPAGE_ID, APP_PROXY_WIDGET_ID and APP_PROXY_WIDGET_PARAM_ID, and it also
 * carries APPLICATION_ID. Values arrive through the setters, update(Row) or update(EntityRow), and
 * updateRelations then resolves the three foreign references against the same parentDataSet and
 * records the links there. Lookup support is built from the same column names: a primary-key Row
 * and Criteria, in-memory evaluate against numeric operator codes, static BeanPredicate factories
 * that store those codes, and Join builders toward Page_Widget, App_Proxy_Widget_Param and
 * WebApplication. equals and hashCode use only the three key columns, while writeExternal and
 * readExternal carry all four values in a fixed order.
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
 * Each instance keeps the raw column values in Long fields and, after updateRelations, the
 * referenced entities in separate bean fields; only the raw values are copied, compared, printed
 * and serialized.
 */
public class Page_Widget_Param_App_Value implements Entity,Externalizable {
	/**
	 * Java serialization checks this value when a stream is read back, so changing it makes
	 * streams written earlier unreadable.
	 */
	static final long serialVersionUID = 1015223298L;

	/**
	 * Externalizable needs a public no-arg constructor, because deserialization creates the object
	 * this way before calling readExternal; parentDataSet stays null until setParentDataSet is
	 * called.
	 */
	public Page_Widget_Param_App_Value(){
		// -1 is the marker for a hash that has not been computed yet; hashCode tests for it.
		hashCode = -1;
	}

	/**
	 * Used when the entity is created inside a data set; all four column values stay null until
	 * they are set or updated.
	 */
	public Page_Widget_Param_App_Value(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
		hashCode = -1;
	}

	/**
	 * Copies the four column values from e but not its resolved beans, so the copy's bean getters
	 * return null until updateRelations runs against the new data set.
	 */
	public Page_Widget_Param_App_Value(EntityDataSet parentDataSet,Page_Widget_Param_App_Value e){
		this.parentDataSet = parentDataSet;
		// Reset so that the copy computes its own hash on first use instead of inheriting a cached
		// one.
		hashCode = -1;
		zcpageId =  e.getZcpageId();
		appProxyWidgetId =  e.getAppProxyWidgetId();
		appProxyWidgetParamId =  e.getAppProxyWidgetParamId();
		applicationId =  e.getApplicationId();
	}

	@Override
	public Entity getCopy(EntityDataSet parentDataSet){
		// The new entity belongs to the passed data set rather than to this one's, so relation
		// lookups on the copy go to that set.
		return new Page_Widget_Param_App_Value( parentDataSet,this);
	}

	/**
	 * Both update methods compare incoming rows against this name, and toString uses it as its
	 * prefix.
	 */
	public String getTableNameInDataBase(){
		return "Page_Widget_Param_App_Value";
	}

	@Override
	public EntityDataSet getParentDataSet(){
		return parentDataSet;
	}

	/**
	 * Only the reference changes: beans resolved from the previous set stay in place until
	 * updateRelations is called again.
	 */
	public void setParentDataSet(EntityDataSet parentDataSet){
		this.parentDataSet = parentDataSet;
	}

	@Override
	public EntityKey getPrimaryKey()
	{
		// Values are placed in the same order as pkColumns, so position i of the key matches
		// pkColumns[i]; a null field becomes a null element.
		Object [] pkValues  = new Object [] { zcpageId,appProxyWidgetId,appProxyWidgetParamId };
		return new EntityKey ( pkValues );
	}

	@Override
	public Row getRowWithPK(){
		 // Only the three key columns are set and APPLICATION_ID is left out, so the row
		 // identifies the record without carrying its data.
		 Row row = new Row ( "Page_Widget_Param_App_Value" );
		 row.set ( "ZCPAGE_ID"  , zcpageId);
		 row.set ( "APP_PROXY_WIDGET_ID"  , appProxyWidgetId);
		 row.set ( "APP_PROXY_WIDGET_PARAM_ID"  , appProxyWidgetParamId);
		return row;
	}

	@Override
	public Criteria getPrimaryKeyCriteria()
	{
		// Builds ZCPAGE_ID = a AND APP_PROXY_WIDGET_ID = b AND APP_PROXY_WIDGET_PARAM_ID = c by
		// chaining and() onto the first Criteria; operator 0 is the same equality code that the
		// static equal predicates store.
		Criteria pkCriteria = null;
					Predicate [] pkPredicates = new Predicate [3];

					Column ZCPAGE_IDColumn = new Column ( "Page_Widget_Param_App_Value" , "ZCPAGE_ID" );
					pkCriteria = new Criteria ( ZCPAGE_IDColumn , zcpageId , 0 );

					Column APP_PROXY_WIDGET_IDColumn = new Column ( "Page_Widget_Param_App_Value" , "APP_PROXY_WIDGET_ID" );
					pkCriteria = pkCriteria.and(new Criteria ( APP_PROXY_WIDGET_IDColumn , appProxyWidgetId , 0 ));

					Column APP_PROXY_WIDGET_PARAM_IDColumn = new Column ( "Page_Widget_Param_App_Value" , "APP_PROXY_WIDGET_PARAM_ID" );
					pkCriteria = pkCriteria.and(new Criteria ( APP_PROXY_WIDGET_PARAM_IDColumn , appProxyWidgetParamId , 0 ));

		return pkCriteria;
	}
	/**
	 * Key column names in the same order that getPrimaryKey and getRowWithPK use.
	 */
	private  static String [] pkColumns = {					"ZCPAGE_ID",
						"APP_PROXY_WIDGET_ID",
						"APP_PROXY_WIDGET_PARAM_ID",
					};

	/**
	 * Returns the static array itself, not a copy, so a caller that writes into it changes what
	 * isPrimaryKey accepts.
	 */
	public static String [] getPKColumnDetails(){
		return pkColumns;
	 }

	/**
	 * Returns true when every given name is one of the key columns; only membership is checked, so
	 * isPrimaryKey("ZCPAGE_ID") is true, isPrimaryKey("ZCPAGE_ID","APPLICATION_ID") is false, and
	 * a call with no names is true because the loop never runs.
	 */
	public static boolean isPrimaryKey(String... keys)
	{
		for(int index=0;index<keys.length;++index)
		{
			if(! ArrayUtils.contains(pkColumns, keys[index]))
				return false;
		}
		return true;
	}

	/**
	 * Owning data set; updateRelations reads referenced entities from it and writes relation links
	 * into it.
	 */
	private EntityDataSet parentDataSet;

	private Long zcpageId;
	private Long appProxyWidgetId;
	private Long appProxyWidgetParamId;
	private Long applicationId;


	/**
	 * Cached hash, where -1 means not yet computed; see hashCode.
	 */
	private int hashCode = -1 ;

	/**
	 * Page_Widget matched by the composite (ZCPAGE_ID, APP_PROXY_WIDGET_ID) reference; null until
	 * updateRelations finds it or the setter assigns it.
	 */
	private  Page_Widget  zcpageIdAppProxyWidgetIdBean;

	/**
	 * App_Proxy_Widget_Param matched by APP_PROXY_WIDGET_PARAM_ID; filled only by updateRelations
	 * or its setter.
	 */
	private  App_Proxy_Widget_Param  appProxyWidgetParamIdBean;

	/**
	 * WebApplication matched by APPLICATION_ID; filled only by updateRelations or its setter.
	 */
	private  WebApplication  applicationIdBean;


	@Override
	public Object get( String columnName ){
		// Maps an exact column name to its getter; an unknown or differently cased name returns
		// null, which looks the same to a caller as a null value.
		if( "ZCPAGE_ID".equals(columnName)){
			return getZcpageId();
		}
		else if( "APP_PROXY_WIDGET_ID".equals(columnName)){
			return getAppProxyWidgetId();
		}
		else if( "APP_PROXY_WIDGET_PARAM_ID".equals(columnName)){
			return getAppProxyWidgetParamId();
		}
		else if( "APPLICATION_ID".equals(columnName)){
			return getApplicationId();
		}
		return null;
	}

	/**
	 * Setting a key field does not clear the cached hash, so set key values before the entity is
	 * first hashed or put into a hash-based collection.
	 */
	public void setZcpageId( Long zcpageId ) {
		this.zcpageId = zcpageId;
	}

	public Long getZcpageId() {
		return zcpageId;
		}

	public void setAppProxyWidgetId( Long appProxyWidgetId ) {
		this.appProxyWidgetId = appProxyWidgetId;
	}

	public Long getAppProxyWidgetId() {
		return appProxyWidgetId;
		}

	public void setAppProxyWidgetParamId( Long appProxyWidgetParamId ) {
		this.appProxyWidgetParamId = appProxyWidgetParamId;
	}

	public Long getAppProxyWidgetParamId() {
		return appProxyWidgetParamId;
		}

	public void setApplicationId( Long applicationId ) {
		this.applicationId = applicationId;
	}

	public Long getApplicationId() {
		return applicationId;
		}

	/**
	 * Assigning a bean by hand changes neither zcpageId nor appProxyWidgetId, and it does not
	 * record the link in the data set the way updateRelations does.
	 */
	public void setZcpageIdAppProxyWidgetIdBean(Page_Widget zcpageIdAppProxyWidgetIdBean ){
		this.zcpageIdAppProxyWidgetIdBean=zcpageIdAppProxyWidgetIdBean;
	}

	public Page_Widget getZcpageIdAppProxyWidgetIdBean(){
		return zcpageIdAppProxyWidgetIdBean;
	}

	public void setAppProxyWidgetParamIdBean(App_Proxy_Widget_Param appProxyWidgetParamIdBean ){
		this.appProxyWidgetParamIdBean=appProxyWidgetParamIdBean;
	}

	public App_Proxy_Widget_Param getAppProxyWidgetParamIdBean(){
		return appProxyWidgetParamIdBean;
	}

	public void setApplicationIdBean(WebApplication applicationIdBean ){
		this.applicationIdBean=applicationIdBean;
	}

	public WebApplication getApplicationIdBean(){
		return applicationIdBean;
	}


	/**
	 * In-memory counterpart of getPrimaryKeyCriteria: PredicateUtils.allPredicate combines the
	 * three equal predicates, so an entity matches only when all three key values are equal.
	 */
	public static Predicate getPKPredicate(Long zcpageId,Long appProxyWidgetId,Long appProxyWidgetParamId){
		return PredicateUtils.allPredicate(new Predicate[]{zcpageIdEqual(zcpageId),
appProxyWidgetIdEqual(appProxyWidgetId),
appProxyWidgetParamIdEqual(appProxyWidgetParamId)});
	}

	public void update(Row row) throws DataAccessException,IllegalArgumentException  {
		if(row == null){
			return;
		}
		// The table name is checked before any setter runs, so a row from another table throws and
		// leaves this entity unchanged; a null row returns early with nothing changed.
		if ( ! row.getOriginalTableName().equals(getTableNameInDataBase())){
			throw new IllegalArgumentException("Tablenames do not match");
		}
		// Each value is cast to Long in this order, so a non-Long value throws ClassCastException
		// after the fields before it have already been set.
		setZcpageId((Long)row.get ( "ZCPAGE_ID"));
		setAppProxyWidgetId((Long)row.get ( "APP_PROXY_WIDGET_ID"));
		setAppProxyWidgetParamId((Long)row.get ( "APP_PROXY_WIDGET_PARAM_ID"));
		setApplicationId((Long)row.get ( "APPLICATION_ID"));
}
	/**
	 * Positional form of update: indexes 0 to 3 stand for ZCPAGE_ID, APP_PROXY_WIDGET_ID,
	 * APP_PROXY_WIDGET_PARAM_ID and APPLICATION_ID, the same order that get and toString use.
	 */
	public void update(EntityRow row) throws SQLException  {

		if(row == null){
			return;
		}
		else if(! row.getTableName().equals(getTableNameInDataBase()))
		{
			throw new IllegalArgumentException("Table names do not match");
		}
		else if(row.allColumnValuesPresent())
		{
			setZcpageId((Long)row.get(0));
			setAppProxyWidgetId((Long)row.get(1));
			setAppProxyWidgetParamId((Long)row.get(2));
			setApplicationId((Long)row.get(3));
		}
		else
		{

			// For a partial row each index is checked on its own, and absent columns keep their
			// current values; a row with only index 3 present changes just applicationId.
			if(row.isColumnValuePresent(0))
			{
				setZcpageId((Long)row.get(0));
			}

			if(row.isColumnValuePresent(1))
			{
				setAppProxyWidgetId((Long)row.get(1));
			}

			if(row.isColumnValuePresent(2))
			{
				setAppProxyWidgetParamId((Long)row.get(2));
			}

			if(row.isColumnValuePresent(3))
			{
				setApplicationId((Long)row.get(3));
			}

		}

}
	@Override
	public void updateRelations(){
		// Each of the three references is resolved the same way. It is skipped when any of its
		// columns is null. Otherwise the target is looked up by EntityKey when these columns form
		// the target's primary key, or by an equality predicate when they don't, and it is linked
		// only when found. parentDataSet must be set before this runs whenever a reference value
		// is non-null.
		Page_Widget  pageWidgetParamAppValueFk1Entity = null;
		if (this.zcpageId !=null && this.appProxyWidgetId !=null  )
		{
				if(Page_Widget.isPrimaryKey("ZCPAGE_ID","APP_PROXY_WIDGET_ID")){

				// The key values follow the order of the column names passed to isPrimaryKey just
				// above.
				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.zcpageId,this.appProxyWidgetId);
				pageWidgetParamAppValueFk1Entity = (Page_Widget) parentDataSet.getEntity("Page_Widget",key);

				}else {

				// Fallback for when the two columns are not the target's key: both values must be
				// equal, combined with allPredicate.
				BeanPredicate pageWidgetParamAppValueFk1Predicate = BeanPredicate.allPredicate(new BeanPredicate[]{Page_Widget.zcpageIdEqual(zcpageId),Page_Widget.appProxyWidgetIdEqual(appProxyWidgetId)});

				pageWidgetParamAppValueFk1Entity = (Page_Widget) parentDataSet.getEntity(pageWidgetParamAppValueFk1Predicate);
			}

		}

		// When no match is found the bean field is left as it was, not cleared, so a stale bean
		// from an earlier call can remain.
		if(pageWidgetParamAppValueFk1Entity!=null )
		{

						this.setZcpageIdAppProxyWidgetIdBean(pageWidgetParamAppValueFk1Entity);
			// Records the link in the data set's relation index under the named columns, in
			// addition to the bean field set just above.
			parentDataSet.updateRelationIndex(pageWidgetParamAppValueFk1Entity,this, "ZCPAGE_ID","APP_PROXY_WIDGET_ID");


		}

		App_Proxy_Widget_Param  pageWidgetParamAppValueFk2Entity = null;
		// Single-column reference; it uses the same choice between key lookup and predicate lookup
		// as above.
		if (this.appProxyWidgetParamId !=null  )
		{
				if(App_Proxy_Widget_Param.isPrimaryKey("APP_PROXY_WIDGET_PARAM_ID")){

				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.appProxyWidgetParamId);
				pageWidgetParamAppValueFk2Entity = (App_Proxy_Widget_Param) parentDataSet.getEntity("App_Proxy_Widget_Param",key);

				}else {

				BeanPredicate pageWidgetParamAppValueFk2Predicate = App_Proxy_Widget_Param.appProxyWidgetParamIdEqual(appProxyWidgetParamId);

				pageWidgetParamAppValueFk2Entity = (App_Proxy_Widget_Param) parentDataSet.getEntity(pageWidgetParamAppValueFk2Predicate);
			}

		}

		if(pageWidgetParamAppValueFk2Entity!=null )
		{

						this.setAppProxyWidgetParamIdBean(pageWidgetParamAppValueFk2Entity);
			parentDataSet.updateRelationIndex(pageWidgetParamAppValueFk2Entity,this, "APP_PROXY_WIDGET_PARAM_ID");


		}

		WebApplication  pageWidgetParamAppValueFk3Entity = null;
		// Same pattern for APPLICATION_ID toward WebApplication.
		if (this.applicationId !=null  )
		{
				if(WebApplication.isPrimaryKey("APPLICATION_ID")){

				EntityKey key = new com.zoho.creator.entitymodel.EntityKey(this.applicationId);
				pageWidgetParamAppValueFk3Entity = (WebApplication) parentDataSet.getEntity("WebApplication",key);

				}else {

				BeanPredicate pageWidgetParamAppValueFk3Predicate = WebApplication.applicationIdEqual(applicationId);

				pageWidgetParamAppValueFk3Entity = (WebApplication) parentDataSet.getEntity(pageWidgetParamAppValueFk3Predicate);
			}

		}

		if(pageWidgetParamAppValueFk3Entity!=null )
		{

						this.setApplicationIdBean(pageWidgetParamAppValueFk3Entity);
			parentDataSet.updateRelationIndex(pageWidgetParamAppValueFk3Entity,this, "APPLICATION_ID");


		}

	}

	@Override
	public boolean evaluate(String columnName,Object value,int operator){
		if( "ZCPAGE_ID".equals( columnName)){
			switch(operator){
				case 0 : {
					return BeanPredicateUtil.equal(getZcpageId(), value);
				}

				case 1 : {
					return BeanPredicateUtil.notEqual(getZcpageId(), value);
				}

				case 4 : {
					// Ordering operators cast value to Long, and in and notIn cast it to a
					// Collection, so a value of another type throws ClassCastException instead of
					// returning false.
					return BeanPredicateUtil.greaterThanOrEqual(getZcpageId(), (Long)value);
				}

				case 5 : {
					return BeanPredicateUtil.greaterThan(getZcpageId(), (Long)value);
				}

				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getZcpageId(), (Long)value);
				}

				case 7 : {
					return BeanPredicateUtil.lessThan(getZcpageId(), (Long)value);
				}

				case 8 : {
					return BeanPredicateUtil.in(getZcpageId(), (Collection<Long>)value);
				}

				case 9 : {
					return BeanPredicateUtil.notIn(getZcpageId(), (Collection<Long>)value);
				}

			}

		}

		else if( "APP_PROXY_WIDGET_ID".equals( columnName)){
			switch(operator){
				case 0 : {
					return BeanPredicateUtil.equal(getAppProxyWidgetId(), value);
				}

				case 1 : {
					return BeanPredicateUtil.notEqual(getAppProxyWidgetId(), value);
				}

				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetId(), (Long)value);
				}

				case 5 : {
					return BeanPredicateUtil.greaterThan(getAppProxyWidgetId(), (Long)value);
				}

				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetId(), (Long)value);
				}

				case 7 : {
					return BeanPredicateUtil.lessThan(getAppProxyWidgetId(), (Long)value);
				}

				case 8 : {
					return BeanPredicateUtil.in(getAppProxyWidgetId(), (Collection<Long>)value);
				}

				case 9 : {
					return BeanPredicateUtil.notIn(getAppProxyWidgetId(), (Collection<Long>)value);
				}

			}

		}

		else if( "APP_PROXY_WIDGET_PARAM_ID".equals( columnName)){
			switch(operator){
				case 0 : {
					return BeanPredicateUtil.equal(getAppProxyWidgetParamId(), value);
				}

				case 1 : {
					return BeanPredicateUtil.notEqual(getAppProxyWidgetParamId(), value);
				}

				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getAppProxyWidgetParamId(), (Long)value);
				}

				case 5 : {
					return BeanPredicateUtil.greaterThan(getAppProxyWidgetParamId(), (Long)value);
				}

				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getAppProxyWidgetParamId(), (Long)value);
				}

				case 7 : {
					return BeanPredicateUtil.lessThan(getAppProxyWidgetParamId(), (Long)value);
				}

				case 8 : {
					return BeanPredicateUtil.in(getAppProxyWidgetParamId(), (Collection<Long>)value);
				}

				case 9 : {
					return BeanPredicateUtil.notIn(getAppProxyWidgetParamId(), (Collection<Long>)value);
				}

			}

		}

		else if( "APPLICATION_ID".equals( columnName)){
			switch(operator){
				case 0 : {
					return BeanPredicateUtil.equal(getApplicationId(), value);
				}

				case 1 : {
					return BeanPredicateUtil.notEqual(getApplicationId(), value);
				}

				case 4 : {
					return BeanPredicateUtil.greaterThanOrEqual(getApplicationId(), (Long)value);
				}

				case 5 : {
					return BeanPredicateUtil.greaterThan(getApplicationId(), (Long)value);
				}

				case 6 : {
					return BeanPredicateUtil.lessThanOrEqual(getApplicationId(), (Long)value);
				}

				case 7 : {
					return BeanPredicateUtil.lessThan(getApplicationId(), (Long)value);
				}

				case 8 : {
					return BeanPredicateUtil.in(getApplicationId(), (Collection<Long>)value);
				}

				case 9 : {
					return BeanPredicateUtil.notIn(getApplicationId(), (Collection<Long>)value);
				}

			}

		}

		// Reached for unknown columns and for operator codes with no case.
		return false;
	}


	/**
	 * Equality uses only the three key columns, so two entities that differ only in applicationId
	 * are equal. For each key, two nulls are equal, one null is unequal, and otherwise Long.equals
	 * decides.
	 */
	public boolean equals( Object object ){
		if ( object == null ) {
			return false;
		}
		if ( this == object ) {
			return true;
		}
		if ( object instanceof Page_Widget_Param_App_Value == false ) {
			return false;
		}
		Page_Widget_Param_App_Value passedPage_Widget_Param_App_Value = (Page_Widget_Param_App_Value ) object;

		boolean isPassedZcpageIdNull = passedPage_Widget_Param_App_Value.getZcpageId() == null;
		boolean isThisZcpageIdNull = zcpageId == null;

		if(isPassedZcpageIdNull  || isThisZcpageIdNull){

			if (isPassedZcpageIdNull != isThisZcpageIdNull){
					return false;
			}
		}else if(passedPage_Widget_Param_App_Value.getZcpageId().equals (zcpageId) == false){
			return false;
		}

		boolean isPassedAppProxyWidgetIdNull = passedPage_Widget_Param_App_Value.getAppProxyWidgetId() == null;
		boolean isThisAppProxyWidgetIdNull = appProxyWidgetId == null;

		if(isPassedAppProxyWidgetIdNull  || isThisAppProxyWidgetIdNull){

			if (isPassedAppProxyWidgetIdNull != isThisAppProxyWidgetIdNull){
					return false;
			}
		}else if(passedPage_Widget_Param_App_Value.getAppProxyWidgetId().equals (appProxyWidgetId) == false){
			return false;
		}

		boolean isPassedAppProxyWidgetParamIdNull = passedPage_Widget_Param_App_Value.getAppProxyWidgetParamId() == null;
		boolean isThisAppProxyWidgetParamIdNull = appProxyWidgetParamId == null;

		if(isPassedAppProxyWidgetParamIdNull  || isThisAppProxyWidgetParamIdNull){

			if (isPassedAppProxyWidgetParamIdNull != isThisAppProxyWidgetParamIdNull){
					return false;
			}
		}else if(passedPage_Widget_Param_App_Value.getAppProxyWidgetParamId().equals (appProxyWidgetParamId) == false){
			return false;
		}

		return true;
	}

	/**
	 * Starts from the -1 marker, adds the Long hash of each non-null key and keeps the sum for
	 * later calls. For keys 10, 20 and 30 the result is -1+10+20+30 = 59. applicationId is left
	 * out, matching equals.
	 */
	public int hashCode() {
		if ( hashCode == -1 ) {
		
		if(this.zcpageId !=null ) {
					hashCode += zcpageId.hashCode();
			}
		
		
		if(this.appProxyWidgetId !=null ) {
					hashCode += appProxyWidgetId.hashCode();
			}
		
		
		if(this.appProxyWidgetParamId !=null ) {
					hashCode += appProxyWidgetParamId.hashCode();
			}
		
		}
		return hashCode ;
	}

	/**
	 * Produces, for example,
	 * Page_Widget_Param_App_Value={ZCPAGE_ID=10,APP_PROXY_WIDGET_ID=20,APP_PROXY_WIDGET_PARAM_ID=30,APPLICATION_ID=null},
	 * with null values printed as null by StringBuilder.append.
	 */
	public String toString(){
		String equal   = "=";
		String   comma = ",";
		StringBuilder sb = new StringBuilder();
		sb.append(getTableNameInDataBase());
		sb.append(equal);
		sb.append("{");

		sb.append ( "ZCPAGE_ID" );
		sb.append( equal );
		sb.append( getZcpageId() );
		sb.append(comma);
		sb.append ( "APP_PROXY_WIDGET_ID" );
		sb.append( equal );
		sb.append( getAppProxyWidgetId() );
		sb.append(comma);
		sb.append ( "APP_PROXY_WIDGET_PARAM_ID" );
		sb.append( equal );
		sb.append( getAppProxyWidgetParamId() );
		sb.append(comma);
		sb.append ( "APPLICATION_ID" );
		sb.append( equal );
		sb.append( getApplicationId() );
		sb.append("}");		
		return sb.toString();	
	}

	// Each value is preceded by a marker byte: 112 for null, 115 for a long value.
	public void writeExternal( ObjectOutput out ) throws IOException{
		if(this.zcpageId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.zcpageId);
		}
		if(this.appProxyWidgetId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.appProxyWidgetId);
		}
		if(this.appProxyWidgetParamId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.appProxyWidgetParamId);
		}
		if(this.applicationId == null){
			out.writeByte(112);
		}
		else{
			out.writeByte(115);
			out.writeLong(this.applicationId);
		}
	}
	/**
	 * Any marker other than 112 is taken to mean that a long follows. A null marker leaves the
	 * field untouched, which on an instance made by the no-arg constructor means it stays null.
	 */
	public void readExternal( ObjectInput in ) throws IOException,ClassNotFoundException{
		if ( in.readByte() != 112){
			this.zcpageId = in.readLong();
		}
		if ( in.readByte() != 112){
			this.appProxyWidgetId = in.readLong();
		}
		if ( in.readByte() != 112){
			this.appProxyWidgetParamId = in.readLong();
		}
		if ( in.readByte() != 112){
			this.applicationId = in.readLong();
		}
	}

	/**
	* Returns new BeanPredicate where ZCPAGE_ID of Page_Widget_Param_App_Value  equals to passed value.
	* @param zcpageId
	*/
	public static BeanPredicate zcpageIdEqual(Long zcpageId){
		// Operator 0 here matches case 0 in evaluate; the factories below store 4, 5, 8, 6, 7, 1
		// and 9 in the same way.
		return new BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,0);
	}

	/**
	* Returns new BeanPredicate where ZCPAGE_ID of Page_Widget_Param_App_Value  greater than or equals to passed value.
	* @param zcpageId
	*/
	public static BeanPredicate zcpageIdGreaterThanOrEqual(Long zcpageId){
		return new BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,4);
	}

	/**
	* Returns new BeanPredicate where ZCPAGE_ID of Page_Widget_Param_App_Value  greater than passed value.
	* @param zcpageId
	*/
	public static BeanPredicate zcpageIdGreaterThan(Long zcpageId){
		return new BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,5);
	}

	/**
	* Returns new BeanPredicate where ZCPAGE_ID of  Page_Widget_Param_App_Value  IN the passed list of  values.
	* @param zcpageId
	*/
	public static BeanPredicate zcpageIdIn(List<Long> zcpageId){
		// The list itself becomes the predicate's value, and evaluate with code 8 casts it to a
		// Collection.
		return new BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,8);
	}

	/**
	* Returns new BeanPredicate where ZCPAGE_ID of Page_Widget_Param_App_Value  less than or equals to passed value.
	* @param zcpageId
	*/
	public static BeanPredicate zcpageIdLessThanOrEqual(Long zcpageId){
		return new BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,6);
	}

	/**
	* Returns new BeanPredicate where ZCPAGE_ID of Page_Widget_Param_App_Value  less than passed value.
	* @param zcpageId
	*/
	public static BeanPredicate zcpageIdLessThan(Long zcpageId){
		return new BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,7);
	}

	/**
	* Returns new BeanPredicate where ZCPAGE_ID of Page_Widget_Param_App_Value  not equals to passed value.
	* @param zcpageId
	*/
	public static BeanPredicate zcpageIdNotEqual(Long zcpageId){
		return new BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,1);
	}

	/**
	* Returns new BeanPredicate where ZCPAGE_ID of  Page_Widget_Param_App_Value  NOT IN the passed list of values.
	* @param zcpageId
	*/
	public static BeanPredicate zcpageIdNotIn(List<Long> zcpageId){
		return new BeanPredicate("Page_Widget_Param_App_Value","ZCPAGE_ID",zcpageId,9);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_ID of Page_Widget_Param_App_Value  equals to passed value.
	* @param appProxyWidgetId
	*/
	public static BeanPredicate appProxyWidgetIdEqual(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,0);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_ID of Page_Widget_Param_App_Value  greater than or equals to passed value.
	* @param appProxyWidgetId
	*/
	public static BeanPredicate appProxyWidgetIdGreaterThanOrEqual(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,4);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_ID of Page_Widget_Param_App_Value  greater than passed value.
	* @param appProxyWidgetId
	*/
	public static BeanPredicate appProxyWidgetIdGreaterThan(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,5);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_ID of  Page_Widget_Param_App_Value  IN the passed list of  values.
	* @param appProxyWidgetId
	*/
	public static BeanPredicate appProxyWidgetIdIn(List<Long> appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,8);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_ID of Page_Widget_Param_App_Value  less than or equals to passed value.
	* @param appProxyWidgetId
	*/
	public static BeanPredicate appProxyWidgetIdLessThanOrEqual(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,6);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_ID of Page_Widget_Param_App_Value  less than passed value.
	* @param appProxyWidgetId
	*/
	public static BeanPredicate appProxyWidgetIdLessThan(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,7);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_ID of Page_Widget_Param_App_Value  not equals to passed value.
	* @param appProxyWidgetId
	*/
	public static BeanPredicate appProxyWidgetIdNotEqual(Long appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,1);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_ID of  Page_Widget_Param_App_Value  NOT IN the passed list of values.
	* @param appProxyWidgetId
	*/
	public static BeanPredicate appProxyWidgetIdNotIn(List<Long> appProxyWidgetId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_ID",appProxyWidgetId,9);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_PARAM_ID of Page_Widget_Param_App_Value  equals to passed value.
	* @param appProxyWidgetParamId
	*/
	public static BeanPredicate appProxyWidgetParamIdEqual(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,0);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_PARAM_ID of Page_Widget_Param_App_Value  greater than or equals to passed value.
	* @param appProxyWidgetParamId
	*/
	public static BeanPredicate appProxyWidgetParamIdGreaterThanOrEqual(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,4);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_PARAM_ID of Page_Widget_Param_App_Value  greater than passed value.
	* @param appProxyWidgetParamId
	*/
	public static BeanPredicate appProxyWidgetParamIdGreaterThan(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,5);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_PARAM_ID of  Page_Widget_Param_App_Value  IN the passed list of  values.
	* @param appProxyWidgetParamId
	*/
	public static BeanPredicate appProxyWidgetParamIdIn(List<Long> appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,8);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_PARAM_ID of Page_Widget_Param_App_Value  less than or equals to passed value.
	* @param appProxyWidgetParamId
	*/
	public static BeanPredicate appProxyWidgetParamIdLessThanOrEqual(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,6);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_PARAM_ID of Page_Widget_Param_App_Value  less than passed value.
	* @param appProxyWidgetParamId
	*/
	public static BeanPredicate appProxyWidgetParamIdLessThan(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,7);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_PARAM_ID of Page_Widget_Param_App_Value  not equals to passed value.
	* @param appProxyWidgetParamId
	*/
	public static BeanPredicate appProxyWidgetParamIdNotEqual(Long appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,1);
	}

	/**
	* Returns new BeanPredicate where APP_PROXY_WIDGET_PARAM_ID of  Page_Widget_Param_App_Value  NOT IN the passed list of values.
	* @param appProxyWidgetParamId
	*/
	public static BeanPredicate appProxyWidgetParamIdNotIn(List<Long> appProxyWidgetParamId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APP_PROXY_WIDGET_PARAM_ID",appProxyWidgetParamId,9);
	}

	/**
	* Returns new BeanPredicate where APPLICATION_ID of Page_Widget_Param_App_Value  equals to passed value.
	* @param applicationId
	*/
	public static BeanPredicate applicationIdEqual(Long applicationId){
		// APPLICATION_ID is not part of the key, so predicates on it can match many entities
		// rather than identify one.
		return new BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,0);
	}

	/**
	* Returns new BeanPredicate where APPLICATION_ID of Page_Widget_Param_App_Value  greater than or equals to passed value.
	* @param applicationId
	*/
	public static BeanPredicate applicationIdGreaterThanOrEqual(Long applicationId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,4);
	}

	/**
	* Returns new BeanPredicate where APPLICATION_ID of Page_Widget_Param_App_Value  greater than passed value.
	* @param applicationId
	*/
	public static BeanPredicate applicationIdGreaterThan(Long applicationId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,5);
	}

	/**
	* Returns new BeanPredicate where APPLICATION_ID of  Page_Widget_Param_App_Value  IN the passed list of  values.
	* @param applicationId
	*/
	public static BeanPredicate applicationIdIn(List<Long> applicationId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,8);
	}

	/**
	* Returns new BeanPredicate where APPLICATION_ID of Page_Widget_Param_App_Value  less than or equals to passed value.
	* @param applicationId
	*/
	public static BeanPredicate applicationIdLessThanOrEqual(Long applicationId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,6);
	}

	/**
	* Returns new BeanPredicate where APPLICATION_ID of Page_Widget_Param_App_Value  less than passed value.
	* @param applicationId
	*/
	public static BeanPredicate applicationIdLessThan(Long applicationId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,7);
	}

	/**
	* Returns new BeanPredicate where APPLICATION_ID of Page_Widget_Param_App_Value  not equals to passed value.
	* @param applicationId
	*/
	public static BeanPredicate applicationIdNotEqual(Long applicationId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,1);
	}

	/**
	* Returns new BeanPredicate where APPLICATION_ID of  Page_Widget_Param_App_Value  NOT IN the passed list of values.
	* @param applicationId
	*/
	public static BeanPredicate applicationIdNotIn(List<Long> applicationId){
		return new BeanPredicate("Page_Widget_Param_App_Value","APPLICATION_ID",applicationId,9);
	}
	/**
	 * Joins Page_Widget as the base table to this table as the referenced one on both key columns,
	 * paired by position in the two arrays; jointype is passed through unchanged.
	 */
	public static Join getZcpageIdAppProxyWidgetIdJoin(int jointype)
	{
		 String [] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		 String [] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		return new Join ("Page_Widget","Page_Widget_Param_App_Value",baseColumns,refColumns,jointype);
	}

	/**
	 * Same columns with the base and referenced tables swapped, for queries that start from this
	 * table.
	 */
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int jointype)
	{
		 String [] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		 String [] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		return new Join ("Page_Widget_Param_App_Value","Page_Widget",baseColumns,refColumns,jointype);
	}

	/**
	 * An alias that is null or empty falls back to the plain table name, so passing "" behaves
	 * like the overload without aliases.
	 */
	public static Join getZcpageIdAppProxyWidgetIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		 String [] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		 String [] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		 Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Page_Widget",baseTableAlias) : new Table("Page_Widget");
		 Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Page_Widget_Param_App_Value",refTableAlias) : new Table("Page_Widget_Param_App_Value");
		return new Join (baseTable,refTable,baseColumns,refColumns,jointype);
	}

	/**
	 * Here baseTableAlias applies to this table and refTableAlias to Page_Widget, mirroring the
	 * swap in the reversed form without aliases.
	 */
	public static Join getReversedZcpageIdAppProxyWidgetIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		 String [] refColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		 String [] baseColumns = {"ZCPAGE_ID","APP_PROXY_WIDGET_ID"};
		 Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Page_Widget",refTableAlias) : new Table("Page_Widget");
		 Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Page_Widget_Param_App_Value",baseTableAlias) : new Table("Page_Widget_Param_App_Value");
		return new Join (baseTable,refTable,baseColumns,refColumns,jointype);
	}
	/**
	 * Single-column join on APP_PROXY_WIDGET_PARAM_ID, with App_Proxy_Widget_Param as the base
	 * table.
	 */
	public static Join getAppProxyWidgetParamIdJoin(int jointype)
	{
		 String [] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		 String [] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		return new Join ("App_Proxy_Widget_Param","Page_Widget_Param_App_Value",baseColumns,refColumns,jointype);
	}

	public static Join getReversedAppProxyWidgetParamIdJoin(int jointype)
	{
		 String [] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		 String [] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		return new Join ("Page_Widget_Param_App_Value","App_Proxy_Widget_Param",baseColumns,refColumns,jointype);
	}

	public static Join getAppProxyWidgetParamIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		 String [] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		 String [] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		 Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("App_Proxy_Widget_Param",baseTableAlias) : new Table("App_Proxy_Widget_Param");
		 Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Page_Widget_Param_App_Value",refTableAlias) : new Table("Page_Widget_Param_App_Value");
		return new Join (baseTable,refTable,baseColumns,refColumns,jointype);
	}

	/**
	 * As in the other reversed forms, baseTableAlias names this table and refTableAlias names
	 * App_Proxy_Widget_Param.
	 */
	public static Join getReversedAppProxyWidgetParamIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		 String [] refColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		 String [] baseColumns = {"APP_PROXY_WIDGET_PARAM_ID"};
		 Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("App_Proxy_Widget_Param",refTableAlias) : new Table("App_Proxy_Widget_Param");
		 Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Page_Widget_Param_App_Value",baseTableAlias) : new Table("Page_Widget_Param_App_Value");
		return new Join (baseTable,refTable,baseColumns,refColumns,jointype);
	}
	/**
	 * Single-column join on APPLICATION_ID, with WebApplication as the base table and this table
	 * as the referenced one.
	 */
	public static Join getApplicationIdJoin(int jointype)
	{
		 String [] baseColumns = {"APPLICATION_ID"};
		 String [] refColumns = {"APPLICATION_ID"};
		return new Join ("WebApplication","Page_Widget_Param_App_Value",baseColumns,refColumns,jointype);
	}

	public static Join getReversedApplicationIdJoin(int jointype)
	{
		 String [] refColumns = {"APPLICATION_ID"};
		 String [] baseColumns = {"APPLICATION_ID"};
		return new Join ("Page_Widget_Param_App_Value","WebApplication",baseColumns,refColumns,jointype);
	}

	public static Join getApplicationIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		 String [] baseColumns = {"APPLICATION_ID"};
		 String [] refColumns = {"APPLICATION_ID"};
		 Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("WebApplication",baseTableAlias) : new Table("WebApplication");
		 Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("Page_Widget_Param_App_Value",refTableAlias) : new Table("Page_Widget_Param_App_Value");
		return new Join (baseTable,refTable,baseColumns,refColumns,jointype);
	}

	/**
	 * baseTableAlias applies to this table and refTableAlias to WebApplication, and empty or null
	 * aliases fall back to the plain names.
	 */
	public static Join getReversedApplicationIdJoin(int jointype,String baseTableAlias,String refTableAlias)
	{
		 String [] refColumns = {"APPLICATION_ID"};
		 String [] baseColumns = {"APPLICATION_ID"};
		 Table refTable = refTableAlias != null && ! refTableAlias.isEmpty() ? new Table("WebApplication",refTableAlias) : new Table("WebApplication");
		 Table baseTable = baseTableAlias != null && ! baseTableAlias.isEmpty() ? new Table("Page_Widget_Param_App_Value",baseTableAlias) : new Table("Page_Widget_Param_App_Value");
		return new Join (baseTable,refTable,baseColumns,refColumns,jointype);
	}
}
