/*
 * Wraps one View_Component entity and answers every lookup by walking that entity's child
 * entities, each named by table and by the column that links back to the component. The static
 * fetchAllQueries loads, for a view id, the components with their subview, width and link rows,
 * plus their property and merge rows, into one EntityDataSet. Instances are then built from
 * View_Component entities, whose children are what the getters walk. At most one subview, width
 * config and linked component is exposed per component.
 */
package com.zoho.creator.metaobject.viewcomponent;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.zoho.creator.cda.access.db.CDACriteria;
import com.zoho.creator.entitymodel.BeanPredicate;
import com.zoho.creator.entitymodel.EntityConstructionException;
import com.zoho.creator.entitymodel.EntityDataSet;
import com.zoho.creator.entitymodel.appcreator.Linked_View_Components;
import com.zoho.creator.entitymodel.appcreator.SubView_Components;
import com.zoho.creator.entitymodel.appcreator.View_Column_Width_Config;
import com.zoho.creator.entitymodel.appcreator.View_Component;
import com.zoho.creator.entitymodel.appcreator.View_Component_Merge;
import com.zoho.creator.entitymodel.appcreator.View_Component_Properties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class ViewComponentMetaImpl implements ViewComponentMeta {

	public static final Logger LOGGER = Logger.getLogger( ViewComponentMeta.class.getName() );

	private View_Component viewComponent;
	/**
	 * Stays null when the component has no SubView_Components child.
	 */
	private SubView_Components subViewComponent;

	protected ViewComponentMetaImpl( View_Component viewComponent )
	{
		this.viewComponent = viewComponent;
		// Only the first subview child is kept, even if several exist.
		Iterator<SubView_Components> subViewComponentsIterator = this.viewComponent.getChildEntities( "SubView_Components", new String[] { "VIEW_COMPONENT_ID" } );
		if( subViewComponentsIterator.hasNext() )
		{
			subViewComponent = subViewComponentsIterator.next();
		}
	}

	protected static EntityDataSet fetchAllQueries( Long viewId ) throws EntityConstructionException
	{
		EntityDataSet entityDataSet = new EntityDataSet();
		List<SelectQuery> selectQueryList = new ArrayList<>();
		// First query: components joined to subview, column width and linked rows, all columns,
		// limited to the view and ordered by SEQUENCE_NUMBER with the ascending flag true.
		SelectQuery selectQuery = new SelectQueryImpl( new Table( "View_Component" ) );
		selectQuery.addJoin( SubView_Components.getViewComponentIdJoin( 1 ) );
		selectQuery.addJoin( View_Column_Width_Config.getViewComponentIdJoin( 1 ) );
		selectQuery.addJoin( Linked_View_Components.getViewComponentIdJoin( 1 ) );
		selectQuery.addSelectColumn( new Column( null, "*" ) );
		selectQuery.setCriteria( CDACriteria.get( new Column( "View_Component", "VIEW_ID" ), viewId, 0 ) );
		selectQuery.addSortColumn( new SortColumn( new Column( "View_Component", "SEQUENCE_NUMBER" ), true ) );
		selectQueryList.add( selectQuery );

		// Second query: property rows of the view's components, joined through View_Component.
		selectQuery = new SelectQueryImpl( new Table( "View_Component" ) );
		selectQuery.addJoin( View_Component_Properties.getViewComponentIdJoin( 2 ) );
		selectQuery.addSelectColumn( new Column( "View_Component_Properties", "*" ) );
		selectQuery.setCriteria( CDACriteria.get( new Column( "View_Component", "VIEW_ID" ), viewId, 0 ) );
		selectQueryList.add( selectQuery );

		// Merge rows are joined on PRIMARY_VIEW_COMPONENT_ID, so only rows whose primary component
		// belongs to this view are loaded. The child-side getter can see just those rows.
		selectQuery = new SelectQueryImpl( new Table( "View_Component" ) );
		selectQuery.addJoin( View_Component_Merge.getPrimaryViewComponentIdJoin( 2 ) );
		selectQuery.addSelectColumn( new Column( "View_Component_Merge", "*" ) );
		selectQuery.setCriteria( CDACriteria.get( new Column( "View_Component", "VIEW_ID" ), viewId, 0 ) );
		selectQueryList.add( selectQuery );

		// All three queries go into one set, so the component entities can reach the property and
		// merge rows as children.
		entityDataSet.fill( selectQueryList );
		return entityDataSet;
	}

	@Override
	public Long getViewComponentId()
	{
		return getViewComponentEntity().getViewComponentId();
	}

	@Override
	public View_Component getViewComponentEntity()
	{
		return viewComponent;
	}

	@Override
	public SubView_Components getSubViewComponentEntity()
	{
		return subViewComponent;
	}

	@Override
	public Iterator<View_Component_Properties> getViewComponentProperties( int propertyType )
	{
		return viewComponent.getChildEntities( "View_Component_Properties", "VIEW_COMPONENT_ID", View_Component_Properties.propertyEqual( propertyType ) );
	}

	@Override
	public Iterator<View_Component_Properties> getViewComponentPropertiesEntities()
	{
		return viewComponent.getChildEntities( "View_Component_Properties", new String[] { "VIEW_COMPONENT_ID" } );
	}

	@Override
	public View_Column_Width_Config getColumnWidthConfig()
	{
		// Yields the first width config child, or null when there is none.
		Iterator<View_Column_Width_Config> itr = viewComponent.getChildEntities( "View_Column_Width_Config", new String[] { "VIEW_COMPONENT_ID" } );
		return itr.hasNext() ? itr.next() : null;
	}

	@Override
	public Linked_View_Components getLinkedViewComponent()
	{
		// Same first-or-null rule as the width config.
		Iterator<Linked_View_Components> itr = viewComponent.getChildEntities( "Linked_View_Components", new String[] { "VIEW_COMPONENT_ID" } );
		return itr.hasNext() ? itr.next() : null;
	}

	@Override
	public Iterator<com.zoho.creator.entitymodel.appcreator.View_Component_Merge> getParentBasedViewComponentMerge( BeanPredicate predicate )
	{
		// Matches merge rows on PRIMARY_VIEW_COMPONENT_ID, then applies the caller's predicate.
		return viewComponent.getChildEntities( "View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID", predicate );
	}

	@Override
	public Iterator<com.zoho.creator.entitymodel.appcreator.View_Component_Merge> getChildBasedViewComponentMerge( BeanPredicate predicate )
	{
		// Matches on MERGE_VIEW_COMPONENT_ID instead, with the same predicate handling.
		return viewComponent.getChildEntities( "View_Component_Merge", "MERGE_VIEW_COMPONENT_ID", predicate );
	}

	@Override
	public Iterator<com.zoho.creator.entitymodel.appcreator.View_Component_Merge> getSortedParentBasedViewComponentMerge()
	{
		// Same parent-side rows, unfiltered, ordered by DISPLAY_ORDER with the ascending flag
		// true.
		return viewComponent.getChildEntities( "View_Component_Merge", "PRIMARY_VIEW_COMPONENT_ID", new SortColumn( new Column( "View_Component_Merge", "DISPLAY_ORDER" ), true ) );
	}

	@Override
	public Iterator<com.zoho.creator.entitymodel.appcreator.View_Component_Merge> getParentViewComponentMerge()
	{
		// Same parent-side rows, with no filter and no explicit sort.
		return viewComponent.getChildEntities( "View_Component_Merge", new String[] { "PRIMARY_VIEW_COMPONENT_ID" } );
	}

}
