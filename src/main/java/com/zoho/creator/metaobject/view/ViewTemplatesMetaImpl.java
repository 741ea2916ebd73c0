/*
 * Loads the template setup of one view once, at construction, and then answers lookups from that
 * loaded data. fetchAllQueries fills an EntityDataSet with the view's device configs, its template
 * configs with their layout template id and type, and, when any template config exists, the
 * template config fields. It also reads the view's custom layout templates into a map keyed by
 * template id. The accessors read eds or that map. getCustomLayoutContent is the one accessor that
 * queries: the first time a template's content is asked for, it fetches it and stores it on the
 * map entry.
 */
package com.zoho.creator.metaobject.view;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.cda.access.db.CreatorDataAccess;
import com.zoho.creator.cda.access.db.ZCDataSet;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Layout_Templates;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.entitymodel.appcreator.View_Template_Config;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ViewTemplatesMetaImpl implements ViewTemplatesMeta
{
	/**
	 * Set once in the constructor and only read by the accessors afterwards.
	 */
	private EntityDataSet eds;
	/**
	 * Keyed by TEMPLATE_ID, in the order rows arrive from the CREATED_DATETIME sort, which
	 * getAllCustomLayoutTemplate preserves.
	 */
	private Map<Long,CustomLayoutTemplatesTable> customLayoutMap = new LinkedHashMap<>();

	/**
	 * Each call builds a new instance and reruns every query for the view.
	 */
	static ViewTemplatesMetaImpl getInstance( Long viewId ) throws Exception
	{
		return new ViewTemplatesMetaImpl( viewId );
	}

	private ViewTemplatesMetaImpl( Long viewId ) throws Exception
	{
		eds = fetchAllQueries( viewId );
	}

	private EntityDataSet fetchAllQueries( Long viewId ) throws Exception
	{
		EntityDataSet eds = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		SelectQuery selectQuery = null;
		// First query: every column of the view's View_Device_Config rows.
		selectQuery = new SelectQueryImpl( new Table( "View_Device_Config" ) );
		selectQuery.addSelectColumn( new Column( null, "*" ) );
		selectQuery.setCriteria( CDACriteria.get( new Column( "View_Device_Config", "VIEW_ID" ), viewId, 0 ) );
		selectQueryList.add( selectQuery );
		// Second query: joins device config to template config and Layout_Templates, keeping
		// TEMPLATE_ID and TEMPLATE_TYPE so that getTemplateType can read the type without another
		// query.
		selectQuery = new SelectQueryImpl( new Table( "View_Device_Config" ) );
		selectQuery.addJoin( View_Template_Config.getViewDeviceConfigIdJoin( 1 ) );
		selectQuery.addJoin( View_Template_Config.getReversedTemplateIdJoin( 1 ) );
		selectQuery.addSelectColumn( new Column( "View_Template_Config", "*" ) );
		selectQuery.addSelectColumn( new Column( "Layout_Templates", "TEMPLATE_ID" ) );
		selectQuery.addSelectColumn( new Column( "Layout_Templates", "TEMPLATE_TYPE" ) );
		selectQuery.setCriteria( CDACriteria.get( new Column( "View_Device_Config", "VIEW_ID" ), viewId, 0 ) );
		selectQueryList.add( selectQuery );
		// Both queries must be filled before the check below, which inspects the template configs
		// they load.
		eds.fill( selectQueryList );
		Iterator<View_Template_Config> templateIterator = eds.getEntities( "View_Template_Config" );
		// With no template configs there are no fields to join, so the third query is skipped and
		// getTemplateConfigFields finds nothing.
		if(templateIterator.hasNext())
		{
			// Walks device config to template config to fields for the whole view, so the loaded
			// fields span every device and template config of the view.
			selectQuery = new SelectQueryImpl( new Table( "View_Device_Config" ) );
			selectQuery.addJoin( View_Template_Config.getViewDeviceConfigIdJoin( 1 ) );
			selectQuery.addJoin( Template_Config_Fields.getViewTemplateConfigIdJoin( 2 ) );
			selectQuery.addSelectColumn( new Column( "Template_Config_Fields", "*" ) );
			selectQuery.setCriteria( CDACriteria.get( new Column( "View_Device_Config", "VIEW_ID" ), viewId, 0 ) );
			eds.fill( selectQuery );
		}
		// select query for the custom_layout table
		selectQuery = new SelectQueryImpl(new Table("Custom_Layout_Templates"));
		selectQuery.addSelectColumn(new Column("Custom_Layout_Templates", "TEMPLATE_ID" ));
		selectQuery.addSelectColumn(new Column("Custom_Layout_Templates", "VIEW_ID" ));
		selectQuery.addSelectColumn(new Column( "Custom_Layout_Templates","LAYOUT_PREVIEW_FILE_ID" ));
		selectQuery.addSelectColumn(new Column("Custom_Layout_Templates", "TEMPLATE_NAME" ));
		selectQuery.addSelectColumn(new Column("Custom_Layout_Templates", "CREATED_DATETIME" ));
		selectQuery.addSortColumn(new SortColumn(new Column("Custom_Layout_Templates","CREATED_DATETIME" ),false));
		selectQuery.setCriteria(CDACriteria.get(new Column("Custom_Layout_Templates","VIEW_ID" ), viewId, 0 ));
		// Positions 1 to 5 in getValue follow the order of addSelectColumn above, so reordering
		// the selects breaks the casts below.
		try( ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet( selectQuery )) {
			while(zcDataSet.next()) {
				// CONTENT is not selected here and is left for getCustomLayoutContent to load. A
				// repeated TEMPLATE_ID replaces the earlier value but keeps the earlier map
				// position.
				customLayoutMap.put((Long)zcDataSet.getValue(1), new CustomLayoutTemplatesTable((Long)zcDataSet.getValue(1), (Long)zcDataSet.getValue(2), (Long)zcDataSet.getValue(3), (String)zcDataSet.getValue(4), (Long)zcDataSet.getValue(5))); // ([templateId], [viewId], [layoutPreviewFileId], [templateName], [createdDatetime])
			}
		}
		return eds;
	}

	@Override
	public View_Device_Config getViewDeviceConfig( Integer deviceType )
	{
		// Searches only the device configs loaded for this view.
		return (View_Device_Config) eds.getEntity( View_Device_Config.deviceTypeEqual( deviceType ) );
	}

	@Override
	public View_Device_Config getViewDeviceConfig( Long deviceConfigId )
	{
		return (View_Device_Config) eds.getEntity( View_Device_Config.viewDeviceConfigIdEqual( deviceConfigId ) );
	}

	@Override
	public Iterator<View_Template_Config> getViewTemplatesForDevice( Long viewDeviceConfigId )
	{
		// Limited to the template configs loaded by the second query.
		return eds.getEntities( View_Template_Config.viewDeviceConfigIdEqual( viewDeviceConfigId ) );
	}

	@Override
	public View_Template_Config getTemplateConfigForId( Long viewTemplateConfigId )
	{
		return (View_Template_Config) eds.getEntity(View_Template_Config.viewTemplateConfigIdEqual(viewTemplateConfigId ));
	}

	@Override
	public Integer getTemplateType(Long templateId)
	{
		// Only templates reached through this view's template configs were loaded, with just their
		// id and type.
		Layout_Templates template = (Layout_Templates) eds.getEntity( Layout_Templates.templateIdEqual( templateId ) );
		return template.getTemplateType();
	}

	@Override
	public Iterator<Template_Config_Fields> getTemplateConfigFields()
	{
		// Not filtered by template config; it returns every field the third query loaded for the
		// view.
		return eds.getEntities( "Template_Config_Fields" );
	}

	@Override
	public CustomLayoutTemplatesTable getCustomLayoutTemplate(Long templateId)
	{
		// Returns null for a template id that has no custom layout row under this view.
		return customLayoutMap.get(templateId);
	}

	@Override
	public Collection<CustomLayoutTemplatesTable> getAllCustomLayoutTemplate()
	{
		// The read-only view reflects the live map, so content loaded later shows up through it.
		return Collections.unmodifiableCollection(customLayoutMap.values());
	}

	@Override
	public String getCustomLayoutContent(Long templateId) throws Exception
	{
		// content is loaded lazily, once per template
		if(customLayoutMap.get(templateId).getContent() == null) {
			synchronized (this) {
				if(customLayoutMap.get(templateId).getContent() == null) {
					SelectQuery selectQuery = new SelectQueryImpl(new Table("Custom_Layout_Templates"));
					selectQuery.setCriteria(CDACriteria.get(new Column("Custom_Layout_Templates", "TEMPLATE_ID" ), templateId, 0));
					selectQuery.addSelectColumn(new Column( "Custom_Layout_Templates","CONTENT"));
					try(ZCDataSet zcDataSet = CreatorDataAccess.getZCDataSet( selectQuery )) {
						// Reads the first row; CONTENT is the only selected column, hence position
						// 1.
						zcDataSet.next();
						customLayoutMap.get(templateId).setContent((String) zcDataSet.getValue( 1 ));
					}
				}
			}
		}
		// Later calls return this cached string without querying.
		return customLayoutMap.get(templateId).getContent();
	}

	@Override
	public Boolean hasCustomLayouts() {
		// True when the constructor found at least one custom layout row for the view.
		return !customLayoutMap.isEmpty();
	}
}
