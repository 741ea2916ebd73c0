/*
 * Loads, in one batch, the database rows that describe a single public integration service version
 * and gives them back to callers as typed entities. The constructor builds a list of select
 * queries, each restricted to the given version's id, and hands the whole list to an EntityDataSet
 * in one fill call. Proxy-mapping queries are added only for proxied versions, and scope queries
 * only for scoped ones. The filled data set is the only state and is never refilled. Each accessor
 * reads from it by table name, by a caller-supplied predicate, or by a single-value key, so
 * callers get an instance through getInstance and can read it repeatedly without further queries.
 */
package com.zoho.creator.metaobject.ipaas.builtin.connector;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Action_Config_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Action_Config_Local_Param;
import com.zoho.creator.entitymodel.appcreator.Action_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Action_Element_Config_Param;
import com.zoho.creator.entitymodel.appcreator.Action_Element_Resource_Field;
import com.zoho.creator.entitymodel.appcreator.Api_Dynamic_Param_Api_Field;
import com.zoho.creator.entitymodel.appcreator.Api_Dynamic_Param_Auth_Param;
import com.zoho.creator.entitymodel.appcreator.Integration_Action_Scope_Mapping;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Action;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Auth_Params;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Category_Entity;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Entity_Actions;
import com.zoho.creator.entitymodel.appcreator.Integration_Service_Param_Options;
import com.zoho.creator.entitymodel.appcreator.Resource_Date_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Date_Time_Field;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Option;
import com.zoho.creator.entitymodel.appcreator.Resource_Field_Search_Operators;
import com.zoho.creator.entitymodel.appcreator.Resource_Identifier_Field;
import com.zoho.creator.entitymodel.appcreator.Service_Proxy_Mapping;
import com.zoho.creator.entitymodel.appcreator.Service_Scope;
import com.zoho.creator.entitymodel.appcreator.Service_Version;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Apis;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Element;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Action_Primary_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Dynamic_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Fields;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Request;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Scopes;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Api_Static_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Base_Api_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Documents;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Dynamic_Field_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Dynamic_Resource;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Dynamic_Resource_Api;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Global_Param;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Grouped_Scopes;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Resource_Field;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Scope_Grouping;
import com.zoho.creator.entitymodel.appcreator.Service_Version_Test_Api;
import com.zoho.creator.publicdbtracker.PublicDBUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a snapshot of one version's rows. A new instance is needed to see rows changed after
 * construction, because nothing here reloads the data set.
 */
public class ZCPublicServiceVersionDetails {
    
	/**
	 * Filled once by the constructor and only read afterwards. Every getter delegates to it, so
	 * only tables selected by the queries in fetchRemainingQueriesForServiceVersion can be read
	 * through this class.
	 */
	private EntityDataSet entityDataSet;
	
	/**
	 * Each call runs the full batch of queries again, so callers that need the same version more
	 * than once should keep the returned instance. A failure while loading surfaces as the thrown
	 * Exception, and no instance is returned.
	 */
	static ZCPublicServiceVersionDetails getInstance(Service_Version versionEntity) throws Exception{
		return new ZCPublicServiceVersionDetails(versionEntity);
	}
	
	
	/**
	 * Constructor to fetch remaining queries for Service version
	 */
	private ZCPublicServiceVersionDetails(Service_Version versionEntity) throws Exception {
		// Loading finishes before the constructor returns, so any existing instance has its data
		// set filled. If the fill throws, the object is never handed out.
		entityDataSet = fetchRemainingQueriesForServiceVersion(versionEntity);
	}

	/**
	 * Each query below filters on the id from versionEntity. The filter is on either the queried
	 * table's own version column or, for child tables, a parent table that the child is joined to.
	 * The proxied and scoped flags are read from the passed entity, not reloaded, so the optional
	 * queries added follow whatever that entity holds.
	 */
	private EntityDataSet fetchRemainingQueriesForServiceVersion(Service_Version versionEntity) throws Exception {
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		// The transaction type is read once, up front, and used only when the batch is filled at
		// the end.
		TransactionType transactionType = PublicDBUtil.getTransactionType();
		SelectQuery selectQuery;
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		selectQuery.addSelectColumn(new Column("Integration_Service_Auth_Params", "*"));
		// Every query in this method passes 0 as the third argument of ZCCriteria.get, so all
		// filters compare against the version id in the same way.
		selectQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// Starts from the auth params table but selects only the param option columns. The join
		// limits option rows to params of this version without repeating the auth param columns.
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Auth_Params"));
		selectQuery.addSelectColumn(new Column("Integration_Service_Param_Options", "*"));
		selectQuery.addJoin(Integration_Service_Param_Options.getParamIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Auth_Params", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// Proxy mapping rows, together with the service version rows joined through the proxy
		// service version id, are loaded only when the version is proxied. Otherwise
		// getProxiedServiceMappingEntity finds none and returns null.
		if(versionEntity.getIsProxied()) {
			selectQuery = new SelectQueryImpl(new Table("Service_Version"));
			selectQuery.addSelectColumn(new Column("Service_Proxy_Mapping", "*"));
			selectQuery.addSelectColumn(new Column("Service_Version", "*"));
			selectQuery.addJoin(Service_Proxy_Mapping.getProxyServiceVersionIdJoin(2));
			// The filter is on the mapping's proxied-version column, so this version is the
			// proxied side of each matched mapping. The Service_Version columns come through the
			// proxy service version join.
			selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Proxy_Mapping", "PROXIED_SERVICE_VERSION_ID"), versionEntity.getVersionId(), 0));
			selectQueryList.add(selectQuery);
		} 

		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Action"));
		selectQuery.addSelectColumn(new Column("Integration_Service_Action", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// Resources are ordered by RESOURCE_ID. The field, option and search operator queries that
		// follow use this table as their base, so their rows are tied to this version's resources.
		selectQuery = new SelectQueryImpl(new Table("Service_Version_Resource"));
		selectQuery.addSelectColumn(new Column("Service_Version_Resource", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQuery.addSortColumn(new SortColumn("Service_Version_Resource","RESOURCE_ID",true));
		selectQueryList.add(selectQuery);

		// One query brings each resource field together with its identifier, date and date-time
		// rows, all joined on the field id. These rows therefore arrive in the same fill, ordered
		// by FIELD_ID.
		selectQuery = new SelectQueryImpl(new Table("Service_Version_Resource"));
		selectQuery.addSelectColumn(new Column("Service_Version_Resource_Field", "*"));
		selectQuery.addSelectColumn(new Column("Resource_Identifier_Field", "*"));
		selectQuery.addSelectColumn(new Column("Resource_Date_Field", "*"));
		selectQuery.addSelectColumn(new Column("Resource_Date_Time_Field", "*"));
		selectQuery.addJoin(Service_Version_Resource_Field.getResourceIdJoin(2));
		selectQuery.addJoin(Resource_Identifier_Field.getFieldIdJoin(1));
		selectQuery.addJoin(Resource_Date_Field.getFieldIdJoin(1));
		selectQuery.addJoin(Resource_Date_Time_Field.getFieldIdJoin(1));
		selectQuery.addSortColumn(new SortColumn("Service_Version_Resource_Field", "FIELD_ID", true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// Field options reach this version through the resource-to-field joins. Only option
		// columns are selected, ordered by VALUE.
		selectQuery = new SelectQueryImpl(new Table("Service_Version_Resource"));
		selectQuery.addSelectColumn(new Column("Resource_Field_Option", "*"));
		selectQuery.addJoin(Service_Version_Resource_Field.getResourceIdJoin(2));
		selectQuery.addJoin(Resource_Field_Option.getFieldIdJoin(2));
		selectQuery.addSortColumn(new SortColumn("Resource_Field_Option", "VALUE", true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// Search operators follow the same resource-to-field path as the options and are ordered
		// by OPERATOR_ID.
		selectQuery = new SelectQueryImpl(new Table("Service_Version_Resource"));
		selectQuery.addSelectColumn(new Column("Resource_Field_Search_Operators", "*"));
		selectQuery.addJoin(Service_Version_Resource_Field.getResourceIdJoin(2));
		selectQuery.addJoin(Resource_Field_Search_Operators.getFieldIdJoin(2));
		selectQuery.addSortColumn(new SortColumn("Resource_Field_Search_Operators", "OPERATOR_ID", true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// The version's API rows are ordered by API_ID. The next five queries also use
		// Service_Version_Api as their base, so the API children they select belong to this
		// version.
		selectQuery = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api", "*"));
		selectQuery.addSortColumn(new SortColumn("Service_Version_Api", "API_ID", true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Fields", "*"));
		selectQuery.addJoin(Service_Version_Api_Fields.getApiIdJoin(2));
		selectQuery.addSortColumn(new SortColumn("Service_Version_Api_Fields","FIELD_ID",true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Scopes", "*"));
		selectQuery.addJoin(Service_Version_Api_Scopes.getApiIdJoin(2));
		selectQuery.addSortColumn(new SortColumn("Service_Version_Api_Scopes", "SCOPE_ID", true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);
		
		// Action API links are ordered by SEQUENCE_NUMBER in the query.
		selectQuery = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQuery.addSelectColumn(new Column("Service_Version_Action_Apis", "*"));
		selectQuery.addJoin(Service_Version_Action_Apis.getApiIdJoin(2));
		selectQuery.addSortColumn(new SortColumn("Service_Version_Action_Apis", "SEQUENCE_NUMBER", true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// Test API, primary action API and request rows are each joined on the API id in this one
		// query. getServiceVersionTestApi later takes only the first Service_Version_Test_Api row
		// loaded here.
		selectQuery = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQuery.addSelectColumn(new Column("Service_Version_Test_Api", "*"));
		selectQuery.addSelectColumn(new Column("Service_Version_Action_Primary_Api", "*"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Request", "*"));
		selectQuery.addJoin(Service_Version_Test_Api.getApiIdJoin(1));
		selectQuery.addJoin(Service_Version_Action_Primary_Api.getApiIdJoin(1));
		selectQuery.addJoin(Service_Version_Api_Request.getApiIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// Each API param is joined to its static and dynamic variants and to the dynamic param's
		// auth param and API field rows, all on the API param id, ordered by API_PARAM_ID.
		selectQuery = new SelectQueryImpl(new Table("Service_Version_Api"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Param", "*"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Static_Param", "*"));
		selectQuery.addSelectColumn(new Column("Service_Version_Api_Dynamic_Param", "*"));
		selectQuery.addSelectColumn(new Column("Api_Dynamic_Param_Auth_Param", "*"));
		selectQuery.addSelectColumn(new Column("Api_Dynamic_Param_Api_Field", "*"));
		selectQuery.addJoin(Service_Version_Api_Param.getApiIdJoin(2));
		selectQuery.addJoin(Service_Version_Api_Static_Param.getApiParamIdJoin(1));
		selectQuery.addJoin(Service_Version_Api_Dynamic_Param.getApiParamIdJoin(1));
		selectQuery.addJoin(Api_Dynamic_Param_Auth_Param.getApiParamIdJoin(1));
		selectQuery.addJoin(Api_Dynamic_Param_Api_Field.getApiParamIdJoin(1));
		selectQuery.addSortColumn(new SortColumn("Service_Version_Api_Param","API_PARAM_ID",true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// Scope rows and scope groupings are queried only for scoped versions. For other versions,
		// the scope getters have no rows of these tables to return.
		if(versionEntity.getIsScoped()) {
			selectQuery = new SelectQueryImpl(new Table("Service_Scope"));
			selectQuery.addSelectColumn(new Column("Service_Scope", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Scope", "VERSION_ID"), versionEntity.getVersionId(), 0));
			selectQueryList.add(selectQuery);

			selectQuery = new SelectQueryImpl(new Table("Service_Version_Scope_Grouping"));
			// A null table with * selects the columns of every table in the query. Both the
			// grouping rows and the grouped scope rows joined twice below are loaded, one join
			// through the group scope id and one through the reversed scope id.
			selectQuery.addSelectColumn(new Column(null, "*"));
			selectQuery.addJoin(Service_Version_Grouped_Scopes.getGroupScopeIdJoin(1));
			selectQuery.addJoin(Service_Version_Grouped_Scopes.getReversedScopeIdJoin(1));
			// This table is filtered on SERVICE_VERSION_ID rather than on a VERSION_ID column like
			// the others.
			selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Scope_Grouping", "SERVICE_VERSION_ID"), versionEntity.getVersionId(), 0));
			selectQueryList.add(selectQuery);
		}
		
		// Category entities are not filtered by version directly but reached through their entity
		// actions. Because the filter is on the action's VERSION_ID, only entities with an action
		// in this version are loaded, along with all columns of those action rows.
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Category_Entity"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		selectQuery.addJoin(Integration_Service_Entity_Actions.getEntityIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Entity_Actions", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("Service_Version_Global_Param"));
		selectQuery.addSelectColumn(new Column("Service_Version_Global_Param", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Global_Param", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// Base API params are read from their own table. Service_Version_Api is joined in only to
		// apply the version filter on the API's VERSION_ID, and only the param columns are
		// selected.
		selectQuery = new SelectQueryImpl(new Table("Service_Version_Base_Api_Param"));
		selectQuery.addSelectColumn(new Column("Service_Version_Base_Api_Param", "*"));
		selectQuery.addJoin(Service_Version_Base_Api_Param.getApiIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Api", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("Service_Version_Documents"));
		selectQuery.addSelectColumn(new Column("Service_Version_Documents", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Documents", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// The dynamic resource of the version with its resource API and the dynamic field APIs of the resources.
		selectQuery = new SelectQueryImpl(new Table("Service_Version_Dynamic_Resource"));
		// Dynamic resource rows and their resource API rows are selected together. The getters for
		// both take only the first row found, so any further rows are ignored.
		selectQuery.addSelectColumn(new Column("Service_Version_Dynamic_Resource", "*"));
		selectQuery.addSelectColumn(new Column("Service_Version_Dynamic_Resource_Api", "*"));
		selectQuery.addJoin(Service_Version_Dynamic_Resource_Api.getDynamicResourceIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Dynamic_Resource", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// Dynamic field API rows are reached through the version's resources, and
		// getDynamicFieldApi later looks them up by resource id.
		selectQuery = new SelectQueryImpl(new Table("Service_Version_Resource"));
		selectQuery.addSelectColumn(new Column("Service_Version_Dynamic_Field_Api", "*"));
		selectQuery.addJoin(Service_Version_Dynamic_Field_Api.getResourceIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Service_Version_Resource", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// Action elements (with their config param / resource field rows), action config params (with
		// their global / local rows) and action scope mappings hang off the actions of this version.
		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Action"));
		// Action elements are ordered by SEQUENCE_NUMBER. Their config param and resource field
		// rows are joined on the action element id.
		selectQuery.addSelectColumn(new Column("Service_Version_Action_Element", "*"));
		selectQuery.addSelectColumn(new Column("Action_Element_Config_Param", "*"));
		selectQuery.addSelectColumn(new Column("Action_Element_Resource_Field", "*"));
		selectQuery.addJoin(Service_Version_Action_Element.getActionIdJoin(2));
		selectQuery.addJoin(Action_Element_Config_Param.getActionElementIdJoin(1));
		selectQuery.addJoin(Action_Element_Resource_Field.getActionElementIdJoin(1));
		selectQuery.addSortColumn(new SortColumn("Service_Version_Action_Element", "SEQUENCE_NUMBER", true));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Action"));
		// Action config params are joined to the version's actions, and their global and local
		// rows are joined on the action config id.
		selectQuery.addSelectColumn(new Column("Action_Config_Param", "*"));
		selectQuery.addSelectColumn(new Column("Action_Config_Global_Param", "*"));
		selectQuery.addSelectColumn(new Column("Action_Config_Local_Param", "*"));
		selectQuery.addJoin(Action_Config_Param.getActionIdJoin(2));
		selectQuery.addJoin(Action_Config_Global_Param.getActionConfigIdJoin(1));
		selectQuery.addJoin(Action_Config_Local_Param.getActionConfigIdJoin(1));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		selectQuery = new SelectQueryImpl(new Table("Integration_Service_Action"));
		// Scope mappings are linked to actions through the service action id, and only mapping
		// columns are selected.
		selectQuery.addSelectColumn(new Column("Integration_Action_Scope_Mapping", "*"));
		selectQuery.addJoin(Integration_Action_Scope_Mapping.getServiceActionIdJoin(2));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Integration_Service_Action", "VERSION_ID"), versionEntity.getVersionId(), 0));
		selectQueryList.add(selectQuery);

		// All queries run in a single fill call, whose second argument is the transaction type's
		// ordinal plus one. A table becomes readable through this class only if a query selecting
		// it is added to selectQueryList before this line.
		eds.fill(selectQueryList, transactionType.ordinal() + 1);
		return eds;
	}

	/**
	 * Returns every loaded auth param row of this version, found by table name.
	 */
	public Iterator<Integration_Service_Auth_Params> getAuthParamsEntities() throws Exception {
		return entityDataSet.getEntities("Integration_Service_Auth_Params");
	}
	

	/**
	 * Like the other predicate overloads, this passes the predicate straight to the data set. The
	 * rows returned depend wholly on that predicate, and the declared element type does not
	 * restrict them.
	 */
	public Iterator<Integration_Service_Auth_Params> getAuthParamsEntities(BeanPredicate predicate) throws Exception {
		return entityDataSet.getEntities(predicate);
	}

	public Iterator<Integration_Service_Param_Options> getParamOptionsEntities() throws Exception {
		return entityDataSet.getEntities("Integration_Service_Param_Options");
	}
	
	/**
	 * Builds the predicate from paramIdEqual, giving the options of one auth param among those
	 * loaded by the second query of the batch.
	 */
	public Iterator<Integration_Service_Param_Options> getParamOptionsEntities(Long paramId) {
		return entityDataSet.getEntities(Integration_Service_Param_Options.paramIdEqual(paramId));
	}

	/**
	 * Returns the first proxy mapping loaded, or null when none was loaded. It always returns null
	 * for versions that are not proxied, since their batch has no query selecting this table.
	 */
	public Service_Proxy_Mapping getProxiedServiceMappingEntity() {
		Iterator<Service_Proxy_Mapping> entities = entityDataSet.getEntities("Service_Proxy_Mapping");
		if(entities.hasNext()) {
			return entities.next();
		}
		return null;
	}


	public Iterator<Integration_Service_Action> getServiceActionEntities() {
		return entityDataSet.getEntities("Integration_Service_Action");
	}

	public Iterator<Integration_Service_Action> getServiceActionEntities(BeanPredicate predicate) {
		return entityDataSet.getEntities(predicate);
	}

	public Iterator<Service_Scope> getServiceScopeEntities() {
		// Scopes are sorted by SCOPE_DISPLAY_NAME at read time, because the scope query itself
		// adds no sort column.
		return entityDataSet.getEntities("Service_Scope", new SortColumn(new Column ("Service_Scope", "SCOPE_DISPLAY_NAME"), true));
	}

	public Iterator<Service_Scope> getServiceScopeEntities(BeanPredicate predicate) {
		return entityDataSet.getEntities(predicate);
	}
	
	public Iterator<Integration_Service_Category_Entity> getServiceCategoryEntities() {
		return entityDataSet.getEntities("Integration_Service_Category_Entity");
	}

	public Iterator<Integration_Service_Category_Entity> getServiceCategoryEntities(BeanPredicate predicate) {
		return entityDataSet.getEntities(predicate);
	}

	/**
	 * Entity action rows come from the category entity query, which selected every column of both
	 * joined tables.
	 */
	public Iterator<Integration_Service_Entity_Actions> getServiceCategoryEntityActions() {
		return entityDataSet.getEntities("Integration_Service_Entity_Actions");
	}

	public Iterator<Integration_Service_Entity_Actions> getServiceEntityActions(BeanPredicate predicate) {
		return entityDataSet.getEntities(predicate);
	}

	public Iterator<Service_Version_Scope_Grouping> getServiceVersionScopeGroupingEntities() {
		return entityDataSet.getEntities("Service_Version_Scope_Grouping");
	}

	public Iterator<Service_Version_Scope_Grouping> getServiceVersionScopeGroupingEntities(BeanPredicate predicate) {
		return entityDataSet.getEntities(predicate);
	}

	/**
	 * Grouped scope rows are loaded only for scoped versions, through the scope grouping query.
	 */
	public Iterator<Service_Version_Grouped_Scopes> getServiceVersionGroupedScopeEntities(BeanPredicate predicate) {
		return entityDataSet.getEntities(predicate);
	}

	/**
	 * Looks up one resource by a key built from resourceId alone. The cast relies on the data set
	 * returning a Service_Version_Resource for this table.
	 */
	public Service_Version_Resource getServiceVersionResource(Long resourceId) {
		return (Service_Version_Resource) entityDataSet.getEntity("Service_Version_Resource", new EntityKey(new Object[]{resourceId}));
	}
	
	public Service_Version_Resource_Field getServiceVersionResourceField(Long fieldId) {
		return (Service_Version_Resource_Field) entityDataSet.getEntity("Service_Version_Resource_Field", new EntityKey(new Object[]{fieldId}));
	}


	public Service_Version_Api getServiceVersionApi(Long apiId) {
		return (Service_Version_Api) entityDataSet.getEntity("Service_Version_Api", new EntityKey(new Object[]{apiId}));
	}

	
	public Integration_Service_Auth_Params getServiceVersionAuthParam(Long paramId) {
		return (Integration_Service_Auth_Params) entityDataSet.getEntity("Integration_Service_Auth_Params", new EntityKey(new Object[]{paramId}));
	}

	public Integration_Service_Action getServiceActionEntity(Long serviceActionId) {
		return (Integration_Service_Action) entityDataSet.getEntity("Integration_Service_Action", new EntityKey(new Object[]{serviceActionId}));
	}
	
	public Iterator<Service_Version_Resource> getServiceVersionResources() {
		return entityDataSet.getEntities("Service_Version_Resource");
	}
	
	public Iterator<Service_Version_Resource> getServiceVersionResources(BeanPredicate predicate) {
		return entityDataSet.getEntities(predicate);
	}
	
	/**
	 * Global params are read by table name from rows filtered on their own VERSION_ID.
	 */
	public Iterator<com.zoho.creator.entitymodel.appcreator.Service_Version_Global_Param> getServiceVersionParams() {
		return entityDataSet.getEntities("Service_Version_Global_Param");
	}

	public Iterator<Service_Version_Global_Param> getServiceVersionParams(BeanPredicate predicate) {
		return entityDataSet.getEntities(predicate);
	}
	
	public Iterator<Service_Version_Api> getServiceVersionApis() {
		return entityDataSet.getEntities("Service_Version_Api");
	}
	
	/**
	 * Returns the first test API row loaded across all of the version's APIs, or null when no API
	 * has one.
	 */
	public Service_Version_Test_Api getServiceVersionTestApi() {
		Iterator<Service_Version_Test_Api> testApiIterator = entityDataSet.getEntities("Service_Version_Test_Api");
		return testApiIterator.hasNext() ? testApiIterator.next() : null;
	}
	
	public Iterator<Service_Version_Api> getServiceVersionApis(BeanPredicate predicate) {
		return entityDataSet.getEntities(predicate);
	}

	public Service_Version_Global_Param getServiceVersionParam(Long paramId) {
		return (Service_Version_Global_Param) entityDataSet.getEntity("Service_Version_Global_Param", new EntityKey(new Object[]{paramId}));
	}

	/**
	 * Looks up a base API param by a single param id key among the rows of the base API param
	 * query.
	 */
	public Service_Version_Base_Api_Param getServiceVersionApiParameter(Long paramId) {
		return (Service_Version_Base_Api_Param) entityDataSet.getEntity("Service_Version_Base_Api_Param", new EntityKey(new Object[]{paramId}));
	}

	public Iterator<Service_Version_Documents> getServiceVersionDocuments() {
		return entityDataSet.getEntities("Service_Version_Documents");
	}

	/**
	 * Returns the version's dynamic resource, or null when it has none.
	 */
	public Service_Version_Dynamic_Resource getServiceVersionDynamicResource() {
		Iterator<Service_Version_Dynamic_Resource> entities = entityDataSet.getEntities("Service_Version_Dynamic_Resource");
		return entities.hasNext() ? entities.next() : null;
	}

	/**
	 * Returns the API of the version's dynamic resource, or null when there is none.
	 */
	public Service_Version_Dynamic_Resource_Api getDynamicResourceApi() {
		Iterator<Service_Version_Dynamic_Resource_Api> entities = entityDataSet.getEntities("Service_Version_Dynamic_Resource_Api");
		return entities.hasNext() ? entities.next() : null;
	}

	/**
	 * The lookup key is built from resourceId alone, matching how these rows were reached through
	 * the version's resources.
	 */
	public Service_Version_Dynamic_Field_Api getDynamicFieldApi(Long resourceId) {
		return (Service_Version_Dynamic_Field_Api) entityDataSet.getEntity("Service_Version_Dynamic_Field_Api", new EntityKey(new Object[]{resourceId}));
	}

	public Iterator<Service_Version_Action_Element> getActionElementEntities() {
		return entityDataSet.getEntities("Service_Version_Action_Element");
	}

	public Iterator<Service_Version_Action_Element> getActionElementEntities(BeanPredicate predicate) {
		return entityDataSet.getEntities(predicate);
	}

	public Service_Version_Action_Element getActionElementEntity(Long actionElementId) {
		return (Service_Version_Action_Element) entityDataSet.getEntity("Service_Version_Action_Element", new EntityKey(new Object[]{actionElementId}));
	}

	/**
	 * Config param and resource field rows of an action element are both looked up by the action
	 * element id, the same id their query joined them on.
	 */
	public Action_Element_Config_Param getActionElementConfigParamEntity(Long actionElementId) {
		return (Action_Element_Config_Param) entityDataSet.getEntity("Action_Element_Config_Param", new EntityKey(new Object[]{actionElementId}));
	}

	public Action_Element_Resource_Field getActionElementResourceFieldEntity(Long actionElementId) {
		return (Action_Element_Resource_Field) entityDataSet.getEntity("Action_Element_Resource_Field", new EntityKey(new Object[]{actionElementId}));
	}

	/**
	 * Looks up an action config param by a key built from actionConfigId alone.
	 */
	public Action_Config_Param getActionConfigParam(Long actionConfigId) {
		return (Action_Config_Param) entityDataSet.getEntity("Action_Config_Param", new EntityKey(new Object[]{actionConfigId}));
	}

	/**
	 * Returns every scope mapping loaded for the version's actions; the query sets no order for
	 * them.
	 */
	public Iterator<Integration_Action_Scope_Mapping> getActionScopeMappingEntities() {
		return entityDataSet.getEntities("Integration_Action_Scope_Mapping");
	}
}
