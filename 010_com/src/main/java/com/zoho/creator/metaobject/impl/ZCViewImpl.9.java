package com.zoho.creator.metaobject.impl;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.FormUtil;
import com.adventnet.appcreator.util.ViewUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.ZCDataSet;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.commons.exception.sql.ZCLSQLException;
import com.zoho.creator.canvas.CanvasAPI;
import com.zoho.creator.cda.CreatorDataAccess;
import com.zoho.creator.edit.blueprint.util.BlueprintUtil;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Custom_Related_List;
import com.zoho.creator.entitymodel.appcreator.Related_Group;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.form.metawrapper.ZCFormFieldWrapper;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.json.JSONObject;

public class ZCViewImpl extends ZCView{
	
	private static Logger out = Logger.getLogger(ZCView.class.getName());

	private JSONObject selectedCanvasJson;

	/**
	 * @param excludeFields Excludes the Fields in query
	 */
	
	@Deprecated
	@Override	
	public SelectQuery getQueryWithReportsDO(List<ZCDBFormField.ComponentType> excludeFields,List<Long> excludeColumns) throws Exception{
		ZCForm baseForm=this.getBaseForm();
		if(baseForm != null){
			SelectQuery viewQuery = new SelectQueryImpl(new Table(baseForm.getTableName()));
			// The base table's RECORD_LINK_ID and primary key are selected for every row, whatever
			// the field list holds.
			viewQuery.addSelectColumn(new Column(baseForm.getTableName(),"RECORD_LINK_ID"));
			viewQuery.addSelectColumn(new Column(baseForm.getTableName(),baseForm.getPKColumnName()));
			Iterator<ZCViewField> fields = this.getViewFields().iterator();
			// Tracks table aliases already joined, so a table shared by several view fields is
			// joined only once.
			List<String>addedAliasedTables=new ArrayList<String>();
			// Tracks aliases whose RECORD_LINK_ID is already selected. It is seeded with the base
			// table because that column was added above.
			List<String>addedRecLinkId=new ArrayList<String>();
			addedRecLinkId.add(baseForm.getTableName());
			// New forms carry only ADDED_USER_ID. Older forms carry ADDED_USER, and also
			// ADDED_USER_ID once migrated.
			boolean isNewForm =  FormUtil.isNewForm(getViewId(),true);
			if(!isNewForm){
				if(FormUtil.isMigratedForm(getViewId(),true)){
					viewQuery.addSelectColumn(new Column(baseForm.getTableName(),"ADDED_USER_ID"));			
				}
				viewQuery.addSelectColumn(new Column(baseForm.getTableName(),"ADDED_USER"));
			}else{
				viewQuery.addSelectColumn(new Column(baseForm.getTableName(),"ADDED_USER_ID"));	
			}
			while(fields.hasNext()){
				// A field is skipped when it is null or its component id is excluded. It is also
				// skipped when it is a custom action, or when its own component type or its
				// mapping select field's type is excluded.
				ZCViewField viewField=fields.next();
				// 101 is the system display type skipped for system lookup fields
				if((viewField!=null) && (!excludeColumns.contains(viewField.getViewComponentId()))&&
						(!viewField.isCustomAction())&&
						(viewField.getMappingSelectField() == null || 
						(!excludeFields.contains(viewField.getMappingSelectField().getComponentType()))) && 
						(!viewField.getFormField().isSystemLookupField()||viewField.getFormField().getSystemDisplayType()!=101) &&
						(!excludeFields.contains(viewField.getComponentType()))){
					// Fields in a local subview never add their table here. Any other alias is
					// joined at most once per query.
					if(!viewField.isInLocalSubView()&&!addedAliasedTables.contains(viewField.getTableAlias())){
						ZCFormField mappingSelectField = viewField.getMappingSelectField();
						if(mappingSelectField != null){
							// The mapping table is joined from the base table on the base primary
							// key. The field's aliased table is then joined from the mapping table
							// on the field form's primary key.
							viewQuery.addSelectColumn(new Column(mappingSelectField.getMappingTableName(),"*"));
							viewQuery.addSelectColumn(new Column(viewField.getTableAlias(),viewField.getFormPKColumnName()));
							viewQuery.addJoin(new Join(baseForm.getTableName(),mappingSelectField.getMappingTableName(),
							new String[]{baseForm.getPKColumnName()},new String[] {baseForm.getPKColumnName()},1));
							viewQuery.addJoin(new Join(new Table(mappingSelectField.getMappingTableName()), new Table(viewField.getTableName(),viewField.getTableAlias()),
									new String[] {viewField.getFormPKColumnName()}, new String[] {viewField.getFormPKColumnName()},1));
						}
						out.log(Level.INFO,"ZCVIEW INLOCALSUBVIEW {0}",viewField.getTableAlias());
						addedAliasedTables.add(viewField.getTableAlias());
						if(!addedRecLinkId.contains(viewField.getTableAlias())){
							viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
							addedRecLinkId.add(viewField.getTableAlias());
						}
					}
					// A select field reaches its referenced form through two joins: field table to
					// mapping alias, then mapping alias to referenced form. Both are added only
					// the first time the referenced alias appears.
					if(viewField.isSelectField()){
						String refFormTableAlias=viewField.getRefFormTableAlias();
						if(!addedAliasedTables.contains(refFormTableAlias)){
							viewQuery.addSelectColumn(new Column(viewField.getMappingTableAlias(),"*"));
							viewQuery.addSelectColumn(new Column(refFormTableAlias,viewField.getRefFormPKColumnName()));
							viewQuery.addJoin(new Join(new Table(viewField.getTableName(),viewField.getTableAlias()),
									new Table(viewField.getMappingTableName(),viewField.getMappingTableAlias()),
									new String[] {viewField.getFormPKColumnName()},new String[] {viewField.getFormPKColumnName()},
									1));
							viewQuery.addJoin(new Join(new Table(viewField.getMappingTableName(),viewField.getMappingTableAlias()), new Table(viewField.getRefFormTableName(),viewField.getRefFormTableAlias()),
									new String[] {viewField.getFormField().getRelRefPkColumnName()},new String[] {viewField.getRefFormPKColumnName()},
									1));
							addedAliasedTables.add(refFormTableAlias);
							out.log(Level.INFO,"ZCVIEW ISSELECTFIELD {0}",refFormTableAlias);
							if(!addedRecLinkId.contains(refFormTableAlias)){
								viewQuery.addSelectColumn(new Column(refFormTableAlias, "RECORD_LINK_ID"));
								addedRecLinkId.add(refFormTableAlias);
							}
						}
						// The referenced column is added for every select field, even when the
						// joins came from an earlier field.
						viewQuery.addSelectColumn(new Column(refFormTableAlias,viewField.getRefFieldColumnName()));
						// Combined lookup columns that belong to a composite group come from the
						// group's AL table. Other combined lookup columns come straight from the
						// referenced form.
						for(ZCFormField groupField:viewField.getCombinedLookupColumn()){
							if(groupField.isCompositeComponent()){
								ZCFormField parentField=groupField.getParentGroupField();
								String alTableName=AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
								// The alias is keyed by view component id, so each lookup field
								// gets its own AL join. For example, id 42 gives "42_" followed by
								// the AL table name.
								String alTableAlias=viewField.getViewComponentId()+"_"+alTableName;
								if(!addedAliasedTables.contains(alTableAlias)){
									Join groupFieldJoin = new Join(parentField.getTableName(),alTableName, 
											new String[] {parentField.getColumnName()}, new String[] {alTableName+"_PK"}, refFormTableAlias,alTableAlias,
											1);
									viewQuery.addJoin(groupFieldJoin);
									viewQuery.addSelectColumn(new Column(alTableAlias,alTableName+"_PK"));
									viewQuery.addSelectColumn(new Column(refFormTableAlias,parentField.getColumnName()));
									addedAliasedTables.add(alTableAlias);
								}
								viewQuery.addSelectColumn(new Column(alTableAlias,groupField.getColumnName()));
							}
							else{
								viewQuery.addSelectColumn(new Column(refFormTableAlias,groupField.getColumnName()));
							}
						}		
					}
					else if(viewField.isCompositeComponent()){
						ZCFormField groupField=viewField.getFormField();
						ZCFormField parentField=groupField.getForm().getFormField(groupField.getGroupComponentEntity().getFormComponentId());
						String alTableName=AppCreatorUtil.getALTableName(parentField.getComponentType().toValue());
						// The alias is keyed by the parent's form component id, so all subfields
						// of one composite parent share a single join.
						String alTableAlias=parentField.getFormComponentId()+"_"+alTableName;
						out.log(Level.INFO,"ZCVIEW ISCOMPOSITECOMPONENT {0}",alTableAlias);
						if(!addedAliasedTables.contains(alTableAlias)){
							Join groupFieldJoin = new Join(parentField.getTableName(),alTableName, 
									new String[] {parentField.getColumnName()}, new String[] {alTableName+"_PK"}, groupField.getTableName(),alTableAlias,
									1);
							viewQuery.addJoin(groupFieldJoin);
							viewQuery.addSelectColumn(new Column(alTableAlias,alTableName+"_PK"));
							viewQuery.addSelectColumn(new Column(viewField.getTableName(),parentField.getColumnName()));
							addedAliasedTables.add(alTableAlias);
						}
						viewQuery.addSelectColumn(new Column(alTableAlias,viewField.getColumnName()));
					}					
					else{
						// Blueprint stage fields and fields of blueprint job forms resolve their
						// display value through a join. Otherwise the column is selected directly.
						if(viewField.getFormField().isBlueprintStageField() || BlueprintUtil.isBlueprintJobForm(viewField.getFormField().getFormId())){
							ZCFormField formField=viewField.getFormField();
							// A link field parent module of 1 joins Blueprint for DISPLAY_NAME.
							// Any other value, including null, joins the picklist option table.
							if( ZCFormFieldWrapper.getLinkFieldParentModule(formField)!=null && ZCFormFieldWrapper.getLinkFieldParentModule(formField).intValue()==1){
								Join groupFieldJoin = new Join(viewField.getTableName(),"Blueprint", 
										new String[] {formField.getColumnName()}, new String[] {"BLUEPRINT_ID"}, formField.getTableName(),"Blueprint",
										1);
								viewQuery.addJoin(groupFieldJoin);
								viewQuery.addSelectColumn(new Column("Blueprint","BLUEPRINT_ID"));
								viewQuery.addSelectColumn(new Column(viewField.getTableName(),formField.getColumnName()));
								addedAliasedTables.add("Blueprint");
								viewQuery.addSelectColumn(new Column("Blueprint","DISPLAY_NAME"));
							}
							else{
								// The picklist alias is made per form component, so two stage
								// fields join separate copies of Form_Picklist_Option.
								String refTableAlias=formField.getFormComponentId()+"_Form_Picklist_Option";
								Join groupFieldJoin = new Join(viewField.getTableName(),"Form_Picklist_Option", 
										new String[] {formField.getColumnName()}, new String[] {"OPTION_ID"}, formField.getTableName(),refTableAlias,
										1);
								viewQuery.addJoin(groupFieldJoin);
								viewQuery.addSelectColumn(new Column(refTableAlias,"OPTION_ID"));
								viewQuery.addSelectColumn(new Column(viewField.getTableName(),formField.getColumnName()));
								addedAliasedTables.add(refTableAlias);
								viewQuery.addSelectColumn(new Column(refTableAlias,"OPTION_VALUE"));
							}
						}
						else {
							// AR fields take DISPLAY_NAME from AR_Model, joined on the field's
							// column.
							if(ZCFormFieldWrapper.getInstance(viewField.getFormField()).isARField()){
								ZCFormField formField=viewField.getFormField();
								Join groupFieldJoin = new Join(viewField.getTableName(),"AR_Model", 
										new String[] {formField.getColumnName()}, new String[] {"AR_MODEL_ID"}, formField.getTableName(),"AR_Model",
										1);
								viewQuery.addJoin(groupFieldJoin);
								viewQuery.addSelectColumn(new Column("AR_Model","AR_MODEL_ID"));
								viewQuery.addSelectColumn(new Column(viewField.getTableName(),formField.getColumnName()));
								addedAliasedTables.add("AR_Model");
								viewQuery.addSelectColumn(new Column("AR_Model","DISPLAY_NAME"));
							}
							else{
								viewQuery.addSelectColumn(new Column(viewField.getTableAlias(),viewField.getColumnName()));
								// External fields also select the column of their linked
								// component, from the same alias.
								if(viewField.getFormField().getComponentType() == ZCDBFormField.ComponentType.EXTERNAL_FIELD){
									String columnName=viewField.getFormField().getExternalLinkFormComponent().getColumnName();
									viewQuery.addSelectColumn(new Column(viewField.getTableAlias(),columnName));
								}
								if(!addedRecLinkId.contains(viewField.getTableAlias())){
									viewQuery.addSelectColumn(new Column(viewField.getTableAlias(), "RECORD_LINK_ID"));
									addedRecLinkId.add(viewField.getTableAlias());
								}	
							}
						}
					}								
				}
			}
			return viewQuery;
		}
		// Without a base form there is no query; null is returned.
		return null;
	}
   
	@Deprecated
	@Override	
	public SelectQuery getQueryWithReportBaseCriteria(List<ZCDBFormField.ComponentType> excludeFields,boolean addCriteriaColumns) throws Exception{
		// Nothing is excluded by column id here.
		List<Long>excludeColumns =new ArrayList<Long>();
		SelectQuery baseQuery=getQueryWithReportsDO(excludeFields,excludeColumns);
		ZCApplication application=this.getApplication();
		// Without an application, the query is returned without the report's base criteria.
		if(application != null){
			Criteria baseCriteria=ViewUtil.getBaseCriteria(application,this);
			return joinCriteriaTablesToQuery(baseQuery,baseCriteria,addCriteriaColumns);
		}
		return baseQuery;
	}

	/**
	 * These deprecated related-list accessors always return an empty collection or null.
	 */
	@Override
	@Deprecated		
	public Collection<JSONObject> getRelatedList() {
		return Collections.emptyList();
	}
	
	@Override
	@Deprecated	
	public Related_Group getRelatedListEntity() {
		return null;
	}

	
	@Override
	@Deprecated		
	public Related_List getRelatedList(Long relatedListId){
		return null;
	}
	
	@Deprecated
	@Override
	public Custom_Related_List getCustomRelatedList(Long relatedListId){
		return null;
	}
	
	@Override
	@Deprecated		
	public List getCustomRelatedListArguments(Long relatedListId) {
		return Collections.emptyList();
	}
	
	@Override
	@Deprecated	
	public Collection<JSONObject> getRelatedListForDefinition() {
		return Collections.emptyList();
	}
		
	@Deprecated	
	@Override	
	public List getRelatedLinkName(Boolean isGroupList) {
		return Collections.emptyList();
	}
	
	@Override
	public Boolean isNotificationEnabled(Long userId) throws ZCLSQLException, SQLException{
		SelectQuery notificationQurey = new SelectQueryImpl(new Table("ZC_PushNotification"));
		notificationQurey.addSelectColumn(new Column("ZC_PushNotification", "*"));
		Criteria criteria = ZCCriteria.get(new Column("ZC_PushNotification", "VIEW_ID"),getViewId(),0);
		criteria = criteria.and(ZCCriteria.get(new Column("ZC_PushNotification", "USER_ID"),userId,0));
		notificationQurey.setCriteria(criteria);
		// Only the existence of a matching view/user row matters. The data set is closed on every
		// path.
		try(ZCDataSet zcDataSet = CreatorDataAccess.getDBAccess().getDataSet(notificationQurey);){
			if(zcDataSet.next()){
				return true;
			}
		}
		return false;
	}
	
	@Override
	public JSONObject getCanvasLayoutContent() throws Exception{
		// The canvas JSON is loaded once per instance. The check is repeated under the lock so
		// concurrent callers do not both load it.
		if( selectedCanvasJson == null ){
			synchronized (this) {
				if( selectedCanvasJson == null){
					ZCViewTemplate zcReportTemplate = this.getReportTemplate(1, 2);
					ViewBlock viewBlock = zcReportTemplate.getViewBlock();
					Long canvasId = viewBlock.getFirstDataBlock().getTemplateId();
					// A missing canvas id is not cached. Every call then repeats the template
					// lookup and returns a new empty object.
					if(canvasId == null){
						return new JSONObject();
					}
					selectedCanvasJson = CanvasAPI.getParsedCanvasJSON(canvasId);
				}
			}
		}
		// Callers share this cached object, so changes made to it are seen by later callers.
		return selectedCanvasJson;
	}
}
