/*
 * Loads all metadata for one view template config id into one EntityDataSet when the object is
 * built, then answers every lookup from memory. Loading runs in stages: the View_Template_Config
 * row with its left-joined device config and template rows; a MissingMetaObjectException if that
 * row is absent; one batch fill of the field, action and related list rows filtered by the same
 * id; then IN queries for View_Actions and Related_List built from ids found in the loaded action
 * and related list rows. The keyed getters only find what these stages loaded.
 */
package com.zoho.creator.metaobject.template;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.EntityKey;
import com.zoho.creator.entitymodel.appcreator.Internal_Related_List;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.entitymodel.appcreator.Related_List;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Actions;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Related_List;
import com.zoho.creator.entitymodel.appcreator.View_Actions;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;
import com.zoho.creator.metaobject.MissingMetaObjectException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewTemplateMetaImpl implements ViewTemplateMeta {

	private EntityDataSet eds;
	
	protected ViewTemplateMetaImpl(Long viewTempConfId) throws EntityConstructionException, MissingMetaObjectException
	{
		this.eds = fetchAllQueries(viewTempConfId);
	}
	
	private EntityDataSet fetchAllQueries(Long viewTempConfId) throws EntityConstructionException, MissingMetaObjectException
	{
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<SelectQuery>();
		SelectQuery selectQuery = new SelectQueryImpl(Table.getTable("View_Template_Config"));
		selectQuery.addSelectColumn(new Column(null, "*"));
		// comparator 0 = equal, 8 = in; join type 1 = left join
		selectQuery.setCriteria(ZCCriteria.get(new Column("View_Template_Config", "VIEW_TEMPLATE_CONFIG_ID"),
			viewTempConfId, 0));
		selectQuery.addJoin(View_Template_Config.getReversedViewDeviceConfigIdJoin(1));
		selectQuery.addJoin(View_Template_Config.getReversedTemplateIdJoin(1));
		eds.fill(selectQuery);
		// Checked before any child query, so an unknown id fails after a single round trip.
		if(!eds.hasEntityType("View_Template_Config")) {
			throw new MissingMetaObjectException("Report Template does not exist for VIEW_TEMPLATE_CONFIG_ID", 
				"VIEW_TEMPLATE_CONFIG_ID", String.valueOf(viewTempConfId));
		}
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Template_Config_Fields"));
		selectQuery.addSelectColumn(new Column("Template_Config_Fields", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Template_Config_Fields", "VIEW_TEMPLATE_CONFIG_ID"), 
				viewTempConfId, 0));
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Template_Config_Actions"));
		selectQuery.addSelectColumn(new Column("Template_Config_Actions", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Template_Config_Actions", "VIEW_TEMPLATE_CONFIG_ID"), 
				viewTempConfId, 0));
		selectQueryList.add(selectQuery);
		selectQuery = new SelectQueryImpl(new Table("Template_Config_Related_List"));
		selectQuery.addSelectColumn(new Column("Template_Config_Related_List", "*"));
		selectQuery.setCriteria(ZCCriteria.get(new Column("Template_Config_Related_List", 
			"VIEW_TEMPLATE_CONFIG_ID"), viewTempConfId, 0));
		selectQueryList.add(selectQuery);
		eds.fill(selectQueryList);
		// This iterator depends on the batch fill just above, which is what loaded the action
		// rows.
		Iterator<Template_Config_Actions> templateConfActionsIter = eds.getEntities("Template_Config_Actions");
		// Guards against an IN query with an empty id array; with action rows pointing at view
		// action ids 5 and 7, one query fetches VIEW_ACTION_ID in (5, 7).
		if (templateConfActionsIter.hasNext()) {
			List<Long> viewActionsIds = new ArrayList<Long>();
			while(templateConfActionsIter.hasNext()) {
				Template_Config_Actions tempConfActions = templateConfActionsIter.next();
				viewActionsIds.add(tempConfActions.getViewActionId());
			}
			selectQuery = new SelectQueryImpl(new Table("View_Actions"));
			selectQuery.addSelectColumn(new Column("View_Actions", "*"));
			selectQuery.setCriteria(ZCCriteria.get(new Column("View_Actions", "VIEW_ACTION_ID"), 
				viewActionsIds.toArray(), 8));
			eds.fill(selectQuery);
		}
		Iterator<Template_Config_Related_List> viewTemplateConfigRelatedIter = eds.getEntities("Template_Config_Related_List");
		// Same pattern as the actions block: only runs when related list rows were loaded, and
		// their ids drive one IN query.
		if(viewTemplateConfigRelatedIter.hasNext()) {
			List<Long> relatedListIds = new ArrayList<Long>();
			Template_Config_Related_List templateConfigRelatedList;
			while(viewTemplateConfigRelatedIter.hasNext()) {
				templateConfigRelatedList = viewTemplateConfigRelatedIter.next();
				relatedListIds.add(templateConfigRelatedList.getRelatedListId());
			}
			SelectQuery relatedListQuery = new SelectQueryImpl(Table.getTable("Related_List"));
			relatedListQuery.addSelectColumn(new Column(null, "*"));
			relatedListQuery.setCriteria(new Criteria(new Column("Related_List", "RELATED_LIST_ID"), 
					relatedListIds.toArray(), 8));
			// Pulls in Internal_Related_List rows alongside Related_List, which is the only place
			// here that loads them for getInternalRelatedListEntity.
			relatedListQuery.addJoin(Internal_Related_List.getRelatedListIdJoin(1));
			eds.fill(relatedListQuery);
		}
		
		return eds;
	}

	@Override
	public View_Template_Config getViewTemplateConfigEntity()
	{
		// next() is called without hasNext because construction fails unless this row was loaded.
		return(View_Template_Config)eds.getEntities("View_Template_Config").next();
	}
	
	@Override
	public View_Device_Config getViewDeviceConfigEntity()
	{
		Iterator<View_Device_Config> deviceConfigIter = eds.getEntities("View_Device_Config");
		// Returns null when the left join found no device config row.
		return deviceConfigIter.hasNext() ? (View_Device_Config)deviceConfigIter.next() : null;
	}
	
	@Override
	public Layout_Templates getLayoutTemplateEntity()
	{
		Iterator<Layout_Templates> layoutTemplatesIter = eds.getEntities("Layout_Templates");
		return layoutTemplatesIter.hasNext() ? (Layout_Templates)layoutTemplatesIter.next() : null;
	}
	
	@Override
	public Iterator<Template_Config_Fields> getTemplateConfigFieldsEntities() {
		return eds.getEntities("Template_Config_Fields");
	}

	@Override
	public Iterator<Template_Config_Fields> getTempConfigFieldViewCompEntities(Long viewComponentId) {
		// Picks, among the loaded Template_Config_Fields rows, those whose view component id
		// matches.
		return eds.getEntities(Template_Config_Fields.viewComponentIdEqual(viewComponentId));
	}

	@Override
	public Template_Config_Related_List getTemplateConfigRelatedListEntity(String relatedListLink) {
		if (relatedListLink != null) {
			View_Template_Config viewTemplateConfig = getViewTemplateConfigEntity();
			if (viewTemplateConfig != null) {
				// The key pairs the loaded config id with the link in that order; config id 42 and
				// link "orders" look up the row keyed {42, "orders"}.
				EntityKey key = new EntityKey(new Object[] {viewTemplateConfig.getViewTemplateConfigId(), relatedListLink});
				return (Template_Config_Related_List)eds.getEntity("Template_Config_Related_List", key);
			}
		}
		return null;
	}

	@Override
	public Related_List getRelatedList(Long relatedListId) 
	{
		if (relatedListId != null) {
			EntityKey key = new EntityKey(new Object[] {relatedListId});
			// Finds only related lists whose ids appeared in the loaded
			// Template_Config_Related_List rows.
			return (Related_List)eds.getEntity("Related_List", key);
		}
		return null;
	}

	@Override
	public Internal_Related_List getInternalRelatedListEntity(String relatedListLink) {
		if (relatedListLink != null) {
			// Goes link, then template related list row, then its related list id, then the
			// Internal_Related_List row with that id; a null at any step returns null.
			Template_Config_Related_List templateConfigRelatedList = getTemplateConfigRelatedListEntity(relatedListLink);
			if (templateConfigRelatedList != null) {
				EntityKey key = new EntityKey(new Object[] {templateConfigRelatedList.getRelatedListId()});
				return (Internal_Related_List)eds.getEntity("Internal_Related_List", key);
			}
		}
		return null;
	}

	@Override
	public Iterator<Template_Config_Actions> getTemplateConfigActionsEntities() {
		return eds.getEntities("Template_Config_Actions");
	}

	@Override
	public View_Actions getViewActionsEntity(Long viewActionId) {
		if (viewActionId != null) {
			EntityKey key = new EntityKey(new Object[] {viewActionId});
			// Only view actions referenced by the loaded Template_Config_Actions rows are in eds,
			// so any other id finds nothing.
			return (View_Actions)eds.getEntity("View_Actions", key);
		}
		return null;
	}
}
