package com.zoho.creator.edit.view;
import com.adventnet.appcreator.util.BusinessUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.commons.db.rdbms.criteria.ZCCriteria;
import com.zoho.creator.edit.application.bean.ApplicationBean;
import com.zoho.creator.edit.application.deluge.DelugeAppBean;
import com.zoho.creator.edit.form.bean.ExternalComponentBean;
import com.zoho.creator.edit.form.bean.FormBean;
import com.zoho.creator.edit.form.bean.FormComponentBean;
import com.zoho.creator.edit.form.bean.RelatedFormComponentBean;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCForm;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class View 
{
	
	private ViewBean viewBean = null;

	private FormBean formBean = null;

	private DataObject viewObj = null;
	
	private Object viewId = null;
	
	private List<Object> modifiedCompIDs = new ArrayList<Object>();
	
	/**
	 * Rewrites one view component's stored properties from its bean. Each property is deleted
	 * before it is added again only when the component ID is a Long, meaning it is already stored;
	 * a component without a Long ID gets adds only.
	 */
	private void updateViewComponentProperties(ViewComponentBean viewComponentBean, Row subViewCompRow) throws Exception 
	{
		if(viewComponentBean.getComponentType() == 99)
		{
			FormComponentBean refFormCompBean = viewComponentBean.getFormComponentBean();
			addToSubView(refFormCompBean.getFormBean().getFormID(), 2);
			ViewBean refViewBean = ((DelugeAppBean)viewBean.getAppBean()).getViewBean(viewComponentBean.getRefViewLinkName());
			addToSubViewPath(refViewBean.getSubViewID(), refFormCompBean.getFormComponentId());
		}
		// Codes 1, 2, 6 and 7 are always cleared for a stored component and re-added below only if
		// sum, average, min or max is still enabled, so turning a flag off removes its property.
		if(viewComponentBean.getViewComponentID() instanceof Long) {
			deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),1);
			deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),2);
			deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),6);
			deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),7);
		}
		if(viewComponentBean.getProperty() != -1)
		{
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),viewComponentBean.getProperty());
				// Code 10 also clears codes 8 and 9. They come back further down only if a column
				// width or height is set.
				if(viewComponentBean.getProperty() == 10){
					deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),8);
					deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),9);
				}
			}

			addToViewComponentProperties(viewComponentBean, viewComponentBean.getProperty(),viewComponentBean.getPropValue());
		}
		if(viewComponentBean.isEnableSum()){
			addToViewComponentProperties(viewComponentBean,  1, "true");
		}
		if(viewComponentBean.isEnableAverage()){
			addToViewComponentProperties(viewComponentBean, 2, "true");
		}
		if(viewComponentBean.isEnableMin()){
			addToViewComponentProperties(viewComponentBean, 6, "true");
		}
		if(viewComponentBean.isEnableMax()){
			addToViewComponentProperties(viewComponentBean, 7, "true");
		}
		if(viewComponentBean.getSelectedDecision() != null) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),11);
			}
			addToViewComponentProperties(viewComponentBean, 11, viewComponentBean.getSelectedDecision());
		}
		if(viewComponentBean.getUnSelectedDecision() != null) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),12);
			}
			addToViewComponentProperties(viewComponentBean, 12, viewComponentBean.getUnSelectedDecision());
		}
		// True if either format is set. The location format (code 23) is written only for a
		// composite child whose parent has type 34. Code 14 is written only when the display
		// format is not -1.
		if(viewComponentBean.getDisplayFormatValue() != -1 || viewComponentBean.getLocationDisplayFormat() >= 0) 
		{
			if(viewComponentBean.isCompositeComponent())
			{
				FormComponentBean parentFormCompBean = viewComponentBean.getParentCompositeFormCompBean();
				if(parentFormCompBean != null && parentFormCompBean.getComponentType().intValue() == 34) {
					int locationDisplayFormat = viewComponentBean.getLocationDisplayFormat();
					if(viewComponentBean.getViewComponentID() instanceof Long) {
						deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),23);
					}
					addToViewComponentProperties(viewComponentBean, 23, locationDisplayFormat);
				}
			}
			
			int fmtValue = viewComponentBean.getDisplayFormatValue();
			if(fmtValue != -1) {
				if(viewComponentBean.getViewComponentID() instanceof Long) {
					deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),14);
				}
				addToViewComponentProperties(viewComponentBean, 14, fmtValue);
			}
		}
		if(viewComponentBean.getEncrColDispType() != null) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),20);
			}
			addToViewComponentProperties(viewComponentBean, 20,viewComponentBean.getEncrColDispType());
		}
		if(viewComponentBean.getEncrNVal() != null) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),19);
			}
			addToViewComponentProperties(viewComponentBean, 19,viewComponentBean.getEncrNVal());
		}
		if(viewComponentBean.getOnDemVal() != null) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),21);
			}
			addToViewComponentProperties(viewComponentBean, 21,viewComponentBean.getOnDemVal());
		}
		if(viewComponentBean.getShowEncrValueOnClick() != -1) {
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),21);
			}
			addToViewComponentProperties(viewComponentBean, 21,viewComponentBean.getShowEncrValueOnClick());
		}
		if(viewComponentBean.getImageHeightProperty()	!=	-1)
		{
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),viewComponentBean.getImageHeightProperty());
			}
			addToViewComponentProperties(viewComponentBean, viewComponentBean.getImageHeightProperty(),viewComponentBean.getImageHeight());
		}
		if(viewComponentBean.getImageWidthProperty()	!=	-1)
		{
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),viewComponentBean.getImageWidthProperty());
			}
			addToViewComponentProperties(viewComponentBean, viewComponentBean.getImageWidthProperty(),viewComponentBean.getImageWidth());
		}
		// Code 8 needs both width and height to be non-null, while code 9 needs only the height.
		if(viewComponentBean.getColumnWidth() != null && viewComponentBean.getColumnHeight() != null)
		{
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),8 );
			}
			addToViewComponentProperties(viewComponentBean, 8 ,viewComponentBean.getColumnWidth());
		}
		if(viewComponentBean.getColumnHeight() != null)
		{
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),9 );
			}
			addToViewComponentProperties(viewComponentBean, 9 ,viewComponentBean.getColumnHeight());
		}
		// For an integrated type 25 external component, the referenced app comes from its related
		// component's reference form. Otherwise a reference component link name, if given,
		// replaces the component, and the component is cast to RelatedFormComponentBean.
		if(viewComponentBean.getRefViewLinkName() != null) {
			ApplicationBean refAppBean = null;
			FormComponentBean refFormCompBean = viewComponentBean.getFormComponentBean();
			if((refFormCompBean.getComponentType().intValue() == 25) && ((ExternalComponentBean)refFormCompBean).isIntegratedComp())
			{
				refAppBean = ((ExternalComponentBean)refFormCompBean).getRelCompBean().getReferenceFormBean().getAppBean();
			}
			else
			{
				if(viewComponentBean.getReferenceCompLinkName() != null)
				{
					refFormCompBean = formBean.getFormComponentBean(viewComponentBean.getReferenceCompLinkName());
				}
				refAppBean = ((RelatedFormComponentBean)refFormCompBean).getReferenceFormBean().getAppBean();
			}
			ViewBean refViewBean = ((DelugeAppBean)refAppBean).getViewBean(viewComponentBean.getRefViewLinkName());
			viewComponentBean.setLinkedTo(refViewBean.getViewID());
			addToLinkedViewComponents(viewComponentBean);
		}
		if(viewComponentBean.getIsLinkEnabled()) {
			FormComponentBean formCompBean = viewComponentBean.getFormComponentBean();
			// For a group component, the form is taken from its parent composite component.
			if(formCompBean.isGroupFormComponent()) {
				formCompBean =  viewComponentBean.getParentCompositeFormCompBean();
			}
			// The starting value 1 is passed into blankSubformLink, and whatever that call returns
			// becomes the link target.
			Long linkedViewId = 1l;
			MetaManagerBean mmb =  MetaManagerBeanImpl.getInstance();
			ZCForm form = mmb.getForm(formCompBean.getFormBean().getFormID());
			linkedViewId = blankSubformLink(""+viewComponentBean.getOwnerZUID(),form,linkedViewId,subViewCompRow.get("SUBVIEW_ID"));
			viewComponentBean.setLinkedTo(linkedViewId);
			if(viewComponentBean.getViewComponentID() instanceof Long) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),4);
			}
			addToLinkedViewComponents(viewComponentBean);
		}
		// With no reference view and no link enabled, an existing Linked_View_Components row means
		// the link was dropped, so its code 4 property and link details are removed.
		if(viewComponentBean.getViewComponentID() instanceof Long && viewComponentBean.getRefViewLinkName() == null && viewComponentBean.getIsLinkEnabled() == false) {
			Row linkedComp = viewObj.getRow( "Linked_View_Components", ZCCriteria.get(new Column( "Linked_View_Components","VIEW_COMPONENT_ID"), viewComponentBean.getViewComponentID(), 0));
			if(linkedComp != null) {
				deleteViewComponentProperties((Long) viewComponentBean.getViewComponentID(),4);
				deleteLinkedViewDetails((Long) viewComponentBean.getViewComponentID());
			}
		}
		// Old merge rows keyed by each merged component's own ID are removed first, so saving
		// again does not add them twice. The primary ID is the owning component's ID, and the
		// merge ID is the field's own ID.
		if(viewComponentBean.getSubFormMergeFields() != null)
		{
			List<ViewComponentBean> subFormMergeFields = viewComponentBean.getSubFormMergeFields();
			for(int i=0;i<subFormMergeFields.size();i++)
			{
				ViewComponentBean viewCB = subFormMergeFields.get(i);
				Object viewCompId = viewCB.getViewComponentID();
				if(viewCompId instanceof Long) {
					deleteViewComponentMergeByPrimaryComp((Long) viewCompId);
				}
				viewCB.setPrimarayViewComponentId(viewComponentBean.getViewComponentID());
				viewCB.setMergeViewComponentId(viewCB.getViewComponentID());
				addViewComponentMerge(viewCB);
			}
		}
		// Width config is skipped for type 20 when a height is also set. With no width at all, a
		// stored component's width config is deleted.
		if(viewComponentBean.getColumnWidth()!=null)
		{
			if(!(viewComponentBean.getFormComponentBean().getComponentType().intValue() == 20 && viewComponentBean.getColumnHeight()!=null))
			{
				addToViewColumnWidthConfig(viewComponentBean);
			}
		}
		else if((viewComponentBean.getViewComponentID() instanceof Long))
		{
			deleteViewColumnWidthConfig((Long) viewComponentBean.getViewComponentID());
		}

	}
	/**
	 * The component and workflow IDs are read out first because the View_Function rows holding
	 * them are deleted next. The size checks keep empty lists out of the delete criteria.
	 * Workflows are deleted only for apps that are not Creator 5 apps.
	 */
	private void deleteCustomAction() throws DataAccessException 
	{
		List<Long> customActCompID = new ArrayList<Long>();
		List<Long> workflowIDList = new ArrayList<Long>();
		Iterator<Row> viewFnRowIter = viewObj.getRows( "View_Function", new Criteria(new Column( "View_Function", "VIEW_COMPONENT_ID"), null,1));
		while(viewFnRowIter.hasNext())
		{
			Row viewFnRow = viewFnRowIter.next();
			customActCompID.add((Long) viewFnRow.get( "VIEW_COMPONENT_ID"));
			workflowIDList.add((Long) viewFnRow.get( "APP_WORKFLOW_ID"));
		}
		viewObj.deleteRows( "View_Function", new Criteria(new Column( "View_Function", "VIEW_ID"), viewId, 0));


		if(customActCompID.size()>0)
		{
			viewObj.deleteRows( "View_Component", new Criteria(new Column( "View_Component", "VIEW_COMPONENT_ID"), customActCompID.toArray(), 8));
		}

		if( !ZohoCreatorUtil.isCreator5App( this.viewBean.getAppBean().getAppID() ) && workflowIDList.size()>0 )
		{
			ZohoCreatorUtil.getPersistence().delete(new Criteria(new Column( "App_Workflows", "WORKFLOW_ID"), workflowIDList.toArray(), 8));
		}
	}
	
	private void addCustomAction(ViewComponentBean viewComponentBean) throws Exception 
	{
		Object viewCompID = null;

		// Lazy components are skipped completely, and their IDs are not recorded in
		// modifiedCompIDs.
		if(viewComponentBean.isLazyComp())
		{
			return;
		}
		
		// A new per-record action first gets its own View_Component row. The generated ID is read
		// back after addOrUpdateChildRow and stored on the bean.
		if( viewComponentBean.isEnableCustomActEachRec() && ( viewComponentBean.getViewComponentID() == null ) )
		{
			Row viewComponentRow = new Row( "View_Component" );
			viewComponentRow.set( "DISPLAY_NAME" , viewComponentBean.getComponentDisplayName() );
			viewComponentRow.set( "SEQUENCE_NUMBER" , viewComponentBean.getSeqNo() );
			viewComponentRow.set( "VIEW_ID" , viewId );
			addOrUpdateChildRow( viewComponentRow );
			viewCompID = viewComponentRow.get( "VIEW_COMPONENT_ID" );
			viewComponentBean.setViewComponentID( viewCompID );
		}
		// When per-record actions are off, viewCompID stays null for both the View_Function row
		// and modifiedCompIDs.
		if( viewComponentBean.isEnableCustomActEachRec() )
		{
			viewCompID = viewComponentBean.getViewComponentID();
		}
		
		Object workflowID = null;
		boolean isFileBased = false;

		
		// The lookup runs only when there is no workflow bean. A "functionID" key marks a
		// file-based function; otherwise the value under "workflowID" is used, and it is null if
		// that key is absent.
		if(viewComponentBean.getAppWorkflowBean() == null)
		{
			Hashtable<String, Object> functionDet = getWorkflowIDForFunction(viewComponentBean);
			if(functionDet.containsKey("functionID"))
			{
				isFileBased = true;
				workflowID = functionDet.get("functionID");
			}
			else
			{
				workflowID = functionDet.get("workflowID");
			}
		}
		
		Row viewFunciton = addToViewFunction( viewComponentBean, viewCompID, workflowID, isFileBased, viewComponentBean.isEnableCustomActEditMenu() );
		if(viewComponentBean.getViewBean().isC5BasedReport())
		{
			addCustomActionsToViewActions(viewComponentBean);
		}
		
		if(viewComponentBean.getComponentCriteriaTree() != null)
		{
			boolean isNewPopulation = BusinessUtil.isNewPopulation();
			if(isNewPopulation)
			{
				addConditionCriteriaToFile(viewComponentBean.getComponentCriteriaTree(),viewFunciton);
			}
			else
			{
				addConditionCriteria( viewComponentBean.getComponentCriteriaTree(), viewFunciton );
			}
		}

		List<FormComponentBean> argsList = viewComponentBean.getCustomActArgList();
		if( argsList != null )
		{
			// argInd is the sequence position used by both config rows of an argument. For
			// example, the third argument gets position 2.
			for( int argInd=0; argInd<argsList.size(); argInd++ )
			{
				addToViewFnSeqConfig( viewFunciton, argInd );
				addToFnSeqComponentConfig( viewFunciton, argInd, argsList.get(argInd) );
			}
		}
		
		if( viewComponentBean.isEnableCustomActEachRec() )
		{
			addToCustomActionRowConfig( viewFunciton );
		}
		if( viewComponentBean.isEnableCustomActHeader() )
		{
			addToCustomActionGroupConfig( viewFunciton );
		}
		if( viewComponentBean.isEnableCustomActEditMenu() )
		{
			addToCustomActionEditMenuConfig( viewFunciton );
		}
		modifiedCompIDs.add(viewCompID);
	}
	
	/**
	 * Stages one Maps_View_Conf row for this view in viewObj.
	 */
	public void addToMapViewConf() throws Exception
	{
		Row mapViewConf = new Row( "Maps_View_Conf" );
		mapViewConf.set( "VIEW_ID" , viewId );
		mapViewConf.set( "MAPPING_COMPONENT_ID" , viewBean.getMappingField() );
		mapViewConf.set( "LOCATION_TYPE" , viewBean.getLocationType() );
		// Latitude and longitude are parsed only for location type 2. Double.parseDouble throws on
		// null or non-numeric text.
		if( viewBean.getLocationType().intValue() == 2 )
		{
			mapViewConf.set( "LATITUDE", Double.parseDouble(viewBean.getLatitude() ));
			mapViewConf.set( "LONGITUDE", Double.parseDouble(viewBean.getLongitude() ));
		}
		// Radius and units are stored only as a pair.
		if( ( viewBean.getRadius() != null ) && ( viewBean.getUnits() != null ) )
		{
			mapViewConf.set( "RADIUS" , viewBean.getRadius() );
			mapViewConf.set( "UNITS" , viewBean.getUnits() );
		}
		viewObj.addRow(mapViewConf);
	}
	
	private Hashtable<String, Object> getWorkflowIDForFunction(ViewComponentBean viewCompBean) throws Exception
	{
		String appLinkName = viewCompBean.getCustomActAppName();
		String nameSpace = viewCompBean.getCustomActNamespace();
		String functionName =  viewCompBean.getCustomActFuncName();

		DelugeAppBean symTable = (DelugeAppBean)  viewBean.getAppBean();

		// The given app link name is lowercased before it is compared with the current app's link
		// name. A different name switches to that participating app's symbol table.
		if ( ( appLinkName != null ) && !appLinkName.toLowerCase().equals(symTable.getAppLinkName()) )
		{
			symTable = (DelugeAppBean) symTable.getParticipatingSymbolTable( appLinkName );
		}

		Hashtable<String, Object> functionDet = symTable.getFunction(functionName, nameSpace);

		return functionDet;
	}

	/**
	 * Only device layouts whose quick_view block has layout type 0 are rewritten. Within each, the
	 * templateid attribute of datablock1 in the CONTENT of the matching Layout_Templates row is
	 * replaced.
	 */
	public void updateCustomLayoutTemplateId() throws Exception
	{
		boolean hasCustomLayout = false;
		HashMap<Integer, HashMap<String, ViewBlock>> viewLayoutInfo = viewBean.getLayoutInfo();
		for(Integer deviceType : viewLayoutInfo.keySet())
		{
			HashMap<String, ViewBlock> deviceSpecificLayoutInfo = viewLayoutInfo.get(deviceType);
			if(!deviceSpecificLayoutInfo.isEmpty())
			{
				ViewBlock quickViewBlock = deviceSpecificLayoutInfo.get("quick_view");
				if(quickViewBlock != null && quickViewBlock.getLayoutType().intValue() == 0)
				{	
					hasCustomLayout = true;
					Row layoutTempRow = viewObj.getRow("Layout_Templates", ZCCriteria.get( new Column("Layout_Templates" , "TEMPLATE_TYPE"), Integer.valueOf(quickViewBlock.getTemplateType()), 0) );
					Long customLayoutTemplateId = (Long) getTemplateIdForCustomLayout(quickViewBlock.getCustomLayoutTemplateName());
					String content = ViewBlockUtil.changeZmlAttributeValue("datablock1", "templateid", customLayoutTemplateId, (String) layoutTempRow.get("CONTENT"));
					layoutTempRow.set("CONTENT", content);
					addOrUpdateChildRow(layoutTempRow);
				}
			}
		}
		// Commits only if at least one layout was changed.
		if(hasCustomLayout)
		{
			commitToDB();
		}
	}
}
