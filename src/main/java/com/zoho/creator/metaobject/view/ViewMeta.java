/*
 * Read-side contract for one view's metadata: its view entity and id, application id, page
 * component and link, sub views and their paths, reports table mapping, and default-view flag.
 */
package com.zoho.creator.metaobject.view;

import com.zoho.creator.entitymodel.appcreator.AppCreator_Views;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Page_Component_Link;
import com.zoho.creator.entitymodel.appcreator.SubView_Path;
import com.zoho.creator.entitymodel.appcreator.Sub_View;
import com.zoho.creator.entitymodel.appcreator.ZCComp_Vs_ReportsTable;

import java.util.Iterator;

public interface ViewMeta {

	/**
	 * The only method here that declares a checked Exception, so callers must catch or propagate
	 * it.
	 */
	public Long getApplicationId() throws Exception;

	public AppCreator_Views getViewEntity();

	public Long getViewId();
	
	public Page_Component getPageComponentEntity();

	public Page_Component_Link getPageComponentLink();

	public Sub_View getSubViewEntity(Long subViewCompId);

	public Sub_View getLocalSubView();

	/**
	 * Returns a primitive int, so it cannot signal absence with null.
	 */
	public int getLastSubViewOrder();
	
	public Iterator<Sub_View> getAllSubViews();

	public SubView_Path getSubViewPathEntity(Long subViewId);

	public SubView_Path getSubViewPathForMappingSelectComp(Long mappingSelectCompId);

	public ZCComp_Vs_ReportsTable getZCCompVsReportsTableEntity();

	public Boolean isDefaultView();

}
