package com.zoho.creator.edit.view;
import com.adventnet.appcreator.cache.manager.TableUpdateManager;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Persistence;
import com.adventnet.persistence.Row;
import com.adventnet.workengine.configuration.WorkFlowStructure;
import com.adventnet.workengine.util.WorkEngineUtil;
import com.zoho.creator.edit.util.PopulationUtil;
import com.zoho.creator.edit.util.ViewBlockUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.edit.view.bean.ViewComponentBean;
import com.zoho.creator.edit.view.layout.DataBlock;
import com.zoho.creator.edit.view.layout.DataBlockField;
import com.zoho.creator.edit.view.layout.LayoutConstants;
import com.zoho.creator.edit.view.layout.ViewBlock;
import com.zoho.creator.entitymodel.appcreator.Template_Config_Fields;
import com.zoho.creator.entitymodel.appcreator.View_Device_Config;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.ZCViewTemplate;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;

import javax.servlet.http.HttpServletRequest;

public class View
{
	private static java.util.logging.Logger out=java.util.logging.Logger.getLogger(View.class.getName());
	private Object viewId = null;
	
	/**
	 * Returns true only when the loaded expression holds both Bool_Neg_Expr and Bool_Composed_Expr
	 * rows; either alone is not an advanced filter.
	 */
	public static Boolean isAdvanceFilter(ZCView viewObj,Long customBooleanExprID)throws Exception
	{	
		Boolean isAdvanceFilter=false;
		
		Long exprIdArr[]=new Long[1];
		exprIdArr[0]=customBooleanExprID;
		
		WorkFlowStructure wfc=WorkEngineUtil.loadExpression(exprIdArr);
		DataObject exprDO=wfc.mergeAll();
		List tableList = exprDO.getTableNames();
		if(tableList.contains("Bool_Neg_Expr") && tableList.contains("Bool_Composed_Expr")){
			isAdvanceFilter = true;
		}
		
		return isAdvanceFilter;
	}
	/**
	 * Stages every change in one DataObject and writes it with a single update. viewType, pageSize
	 * and, per type, the calendar or flat parameters must be numeric or parseInt throws before
	 * anything is saved.
	 */
	public void changeDisplayProp(ZCView viewObj, HttpServletRequest request)throws Exception
	{
		Integer viewType=Integer.parseInt(request.getParameter("viewType"));
		String isLeftAlignment = request.getParameter("isLeftAlignment");
		SelectQuery ViewQuery=new SelectQueryImpl(new Table("AppCreator_Views"));
		ViewQuery.addSelectColumn(new Column(null,"*"));
		ViewQuery.setCriteria(new Criteria(new Column("AppCreator_Views","VIEW_ID"),viewId,0));
		ViewQuery.addJoin(new Join("AppCreator_Views","View_Properties",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
		ViewQuery.addJoin(new Join("AppCreator_Views","Flat_View_Configuration",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
		ViewQuery.addJoin(new Join("AppCreator_Views","Calendar_View_Conf",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
		ViewQuery.addJoin(new Join("Calendar_View_Conf","View_Component",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
		ViewQuery.addJoin(new Join("AppCreator_Views","View_Device_Config",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},1));
		ViewQuery.addJoin(new Join("View_Device_Config","Calendar_View_Device_Mapping",new String[]{"VIEW_DEVICE_CONFIG_ID"},new String[]{"VIEW_DEVICE_CONFIG_ID"},1));
		
		DataObject ViewDetailDO=PopulationUtil.getPersistence().get(ViewQuery);
		
		Row appViewRow=ViewDetailDO.getRow("AppCreator_Views");
		appViewRow.set("VIEW_TYPE",viewType);
		Row calViewRow=null;
		boolean calViewAdd=false;

		Row flatViewRow=null;
		boolean flatViewAdd=false;
		
	    Row customLayoutRow=null;
		boolean customReportAdd=false;
		
		// For calendar views a request attribute wins over the parameter of the same name. The
		// attribute must already be a Long.
		if(viewType==2)//type Calendar View
		{
			Long calStartDate=request.getAttribute("calStartDate")!=null?(Long)request.getAttribute("calStartDate"):Long.parseLong(request.getParameter("calStartDate"));
			Long calEndDate=request.getAttribute("calEndDate")!=null?(Long)request.getAttribute("calEndDate"):Long.parseLong(request.getParameter("calEndDate"));
			Long calDisplayField=request.getAttribute("calDisplayField")!=null?(Long)request.getAttribute("calDisplayField"):Long.parseLong(request.getParameter("calDisplayField"));
			Integer calDefaultView=Integer.parseInt(request.getParameter("calDefaultView"));
			Integer calWeekStartsOn=Integer.parseInt(request.getParameter("calWeekStartsOn"));

			// The calendar row is missing when switching from another type; calViewAdd makes it be
			// added instead of updated below.
			calViewRow=ViewDetailDO.getRow("Calendar_View_Conf");
			if(calViewRow==null)
			{
				//User is changing from other view type to Calendar view and doesn't have the row so newly added row
				calViewRow=new Row("Calendar_View_Conf");
				calViewRow.set("VIEW_ID",appViewRow.get("VIEW_ID"));
				calViewAdd=true;
			
			}

			// Only the start, end and display form components are loaded, so the lookups below
			// search just these three.
			Long frmCompArr[]={calStartDate,calEndDate,calDisplayField};
			SelectQuery query=new SelectQueryImpl(new Table("Sub_View"));
			query.addSelectColumn(new Column(null,"*"));
			query.setCriteria(new Criteria(new Column("Sub_View","VIEW_ID"),viewId,0).and(new Criteria(new Column("Form_Component","FORM_COMPONENT_ID"),frmCompArr,8)));
			query.addSortColumn(new SortColumn("View_Component","SEQUENCE_NUMBER",false));
			query.addJoin(new Join("Sub_View","Form_Component",new String[]{"FORM_ID"},new String[]{"FORM_ID"},2));
			query.addJoin(new Join("Sub_View","View_Component",new String[]{"VIEW_ID"},new String[]{"VIEW_ID"},2));
			query.addJoin(new Join("View_Component","SubView_Components",new String[]{"VIEW_COMPONENT_ID"},new String[]{"VIEW_COMPONENT_ID"},2));
			DataObject subViewCompDO=ZohoCreatorUtil.getCachedPer().get(query);
			
			// An id of -1 stores null, meaning no field. The same form component passed twice
			// reuses the row created by the first call, because that call added it to
			// ViewDetailDO.
			calViewRow.set("SUBVIEW_COMPONENT_ID",subViewComponentIdFromCompId(ViewDetailDO,subViewCompDO,calStartDate));
			calViewRow.set("ENDDATE_COMPONENT_ID",subViewComponentIdFromCompId(ViewDetailDO,subViewCompDO,calEndDate));
			calViewRow.set("DISPLAY_COMPONENT_ID",subViewComponentIdFromCompId(ViewDetailDO,subViewCompDO,calDisplayField));
			calViewRow.set("DISPLAY_VIEW_TYPE",calDefaultView);
			calViewRow.set("WEEK_STARTS_ON",calWeekStartsOn);
			updateCalendarProperties(request,viewObj.getCalViewConfEntity(), calViewRow);
			// Keep the device mapping's display view type in step with Calendar_View_Conf
			Row calViewDeviceMapRow = ViewDetailDO.getRow("Calendar_View_Device_Mapping");
			// The device mapping row is only updated here, never created.
			if (calViewDeviceMapRow != null) {
				calViewDeviceMapRow.set("DISPLAY_VIEW_TYPE",calDefaultView);
				ViewDetailDO.updateRow(calViewDeviceMapRow);
			}
		}
		else
		{
			Integer pageSize=Integer.parseInt(request.getParameter("pageSize"));
			appViewRow.set("PAGE_SIZE",pageSize);
			if(viewType==3)
			{
				Integer columnSize=Integer.parseInt(request.getParameter("columnSize"));
				Integer labelWidth=Integer.parseInt(request.getParameter("labelWidth"));
				Integer labelWidthSel=Integer.parseInt(request.getParameter("labelWidthSel"));

				flatViewRow=ViewDetailDO.getRow("Flat_View_Configuration");
				if(flatViewRow==null)
				{
					flatViewRow=new Row("Flat_View_Configuration");
					flatViewRow.set("VIEW_ID",appViewRow.get("VIEW_ID"));
					flatViewAdd=true;
				}
			
				flatViewRow.set("COLUMN_SIZE",columnSize);
				flatViewRow.set("LABEL_WIDTH",labelWidth);
				flatViewRow.set("LABEL_WIDTHSEL",labelWidthSel);
			}
		}
		// The property row is updated when present, otherwise added; isLeftAlignment is stored as
		// given, including null when the parameter is absent.
		Row viewPropRow = ViewDetailDO.getRow("View_Properties", new Criteria(new Column("View_Properties","PROPERTY"), Integer.valueOf(16), 0));
		if (viewPropRow != null)
		{
			viewPropRow.set("VALUE", isLeftAlignment);
			ViewDetailDO.updateRow(viewPropRow);
		}
		else
		{
			viewPropRow = new Row("View_Properties");
			viewPropRow.set("VIEW_ID",viewId);
			viewPropRow.set("PROPERTY",16);
			viewPropRow.set("VALUE", isLeftAlignment);
			ViewDetailDO.addRow(viewPropRow);
		}
		ViewDetailDO.updateRow(appViewRow);
		if(flatViewRow!=null)
		{
			if(flatViewAdd)
			{
				ViewDetailDO.addRow(flatViewRow);
			}
			else
			{
				ViewDetailDO.updateRow(flatViewRow);
			}
		}
		if(calViewRow!=null)
		{
			if(calViewAdd)
			{
				ViewDetailDO.addRow(calViewRow);
			}
			else
			{
				ViewDetailDO.updateRow(calViewRow);
			}
		}
		if(customLayoutRow!=null)
		{
			if(customReportAdd)
			{
				ViewDetailDO.addRow(customLayoutRow);
			}
			else
			{
				ViewDetailDO.updateRow(customLayoutRow);
			}
		}
		ZohoCreatorUtil.getPersistence().update(ViewDetailDO);

		// Update the modified_time for custom view, when type is changed.
		if (customLayoutRow != null) {
			TableUpdateManager.getInstance().updateModifiedTime((Long) appViewRow.get("VIEW_ID"));
		}
		//Automatically add/update the component fields in to the templates
		viewObj = viewObj.getApplication().getView(viewObj.getViewId());
		if(calViewRow!=null)
		{
			Object startDate=calViewRow.get("SUBVIEW_COMPONENT_ID");
			List<ZCViewField> calenderViewFields=new ArrayList<ZCViewField>();
			// Ids that resolved to null are skipped, so the list may hold fewer than three fields.
			if(startDate!=null)
			{
				ZCViewField startViewField= viewObj.getViewFieldForSubViewComponent((Long) startDate);
				calenderViewFields.add(startViewField);
			}
			
			Object endDate=calViewRow.get("ENDDATE_COMPONENT_ID");
			if(endDate!=null)
			{
				ZCViewField endViewField= viewObj.getViewFieldForSubViewComponent((Long) endDate);
				calenderViewFields.add(endViewField);
			}
			
			Object displayField=calViewRow.get("DISPLAY_COMPONENT_ID");
			if(displayField!=null)
			{
				ZCViewField displayViewField= viewObj.getViewFieldForSubViewComponent((Long) displayField);
				calenderViewFields.add(displayViewField);
			}
			List<Integer> devicesList=ViewConstants.DEVICELIST;
			for (int deviceIndex = 0; deviceIndex < devicesList.size(); deviceIndex++) 
			{
				Integer deviceType =devicesList.get(deviceIndex);
				Integer quickViewTemplateType=LayoutConstants.getTemplateType(deviceType, false);
				Integer detailViewTemplateType=LayoutConstants.getTemplateType(deviceType, true);
				View_Device_Config viewDeviceConfig=viewObj.getViewDeviceConfig(deviceType);
				if(viewDeviceConfig!=null)
				{
					ZCViewTemplate qvReportTemplate=viewObj.getReportTemplate(deviceType, quickViewTemplateType);
					// A device with a config is expected to have both templates, each with at
					// least one data block; only the first block receives fields.
					ViewBlock quickViewBlock = qvReportTemplate.getViewBlock();
					Object	qvViewTemplateConfigId=quickViewBlock.getViewTemplateConfigId();
					DataBlock quickViewDataBlock = (DataBlock)quickViewBlock.getDataBlocks().get( 0 );

					//Detailed View
					ZCViewTemplate dvReportTemplate=viewObj.getReportTemplate(deviceType, detailViewTemplateType);
					ViewBlock detailViewBlock = dvReportTemplate.getViewBlock();
					Object	dvViewTemplateConfigId=detailViewBlock.getViewTemplateConfigId();
					DataBlock detailViewDataBlock = (DataBlock)detailViewBlock.getDataBlocks().get( 0 );
					
					// New identifiers continue after the block's existing fields: with 4 fields
					// the first added one is "identifier.5". The counter grows only when a field
					// is actually added, so numbers stay contiguous.
					Integer qvDataFieldSeqNo =quickViewDataBlock.getFields().size()+1;
					Integer dvDataFieldSeqNo =detailViewDataBlock.getFields().size()+1;
					for (int calenderViewFieldIndex = 0; calenderViewFieldIndex < calenderViewFields.size(); calenderViewFieldIndex++) 
					{	
						ZCViewField zcViewField = calenderViewFields.get(calenderViewFieldIndex);
						Long viewComponentId = zcViewField.getViewComponentId();
						Template_Config_Fields qvTemplateConfigField = qvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId);
						// Fields already in the template are left alone, so saving the same
						// calendar twice adds nothing.
						if(qvTemplateConfigField==null)
						{
							String identifier=quickViewDataBlock.getIdentifier();
							DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(identifier + "." + qvDataFieldSeqNo, viewComponentId);
							addTemplateField(dataBlockField,qvViewTemplateConfigId);
							qvDataFieldSeqNo++;
						}
						Template_Config_Fields dvTemplateConfigField = dvReportTemplate.getTempConfigFieldViewCompEntity(viewComponentId);
						if(dvTemplateConfigField==null)
						{
							String identifier=detailViewDataBlock.getIdentifier();
							DataBlockField dataBlockField = ViewBlockUtil.getDataBlockField(identifier + "." + dvDataFieldSeqNo, viewComponentId);
							addTemplateField(dataBlockField,dvViewTemplateConfigId);
							dvDataFieldSeqNo++;
						}
		
					}		
				}
			}
			// Called once, after the fields of every device have been added.
			commitToDB();
		}
	}
	
	/**
	 * Returns the SUBVIEW_COMPONENT_ID for the form component, adding View_Component and
	 * SubView_Components rows to dobj when none exists. Returns null for -1 or when any step
	 * throws; the exception is logged, not rethrown.
	 */
	public static Object subViewComponentIdFromCompId(DataObject dobj,DataObject subViewCompDO,Long formCompId)
	{
		if(formCompId==-1)
		{
			return null;
		}
		try
		{
			Row subViewRow=subViewCompDO.getRow("Sub_View");
			Long subViewID=(Long)subViewRow.get("SUBVIEW_ID");
			Long viewID=(Long)subViewRow.get("VIEW_ID");
			ZCFormField formField = MetaManagerBeanImpl.getInstance().getFormField(formCompId);
			Long baseFcId = formCompId;
			// A composite field is looked up by its primary group field, keyed 1. baseFcId keeps
			// the original id for the display-name lookup.
			if(formField.isCompositeField())
			{
				ZCFormField primaryGroupField = (ZCFormField) formField.getGroupFieldsByPrimaryField().get(1);
				formCompId = primaryGroupField.getFormComponentId();
			}
			
			Criteria svIDCri=new Criteria(new Column("SubView_Components", "SUBVIEW_ID"),subViewID,0);
			Criteria fcIDCri=new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"),formCompId,0);
			Row svcRow=subViewCompDO.getRow("SubView_Components",svIDCri.and(fcIDCri));
			// The query result is searched first, then dobj, which also holds rows added by
			// earlier calls during the same save.
			if(svcRow==null)
			{
				svcRow=dobj.getRow("SubView_Components",svIDCri.and(fcIDCri));
			}
			if(svcRow==null)
			{
				Criteria frmCompCri=new Criteria(new Column("Form_Component", "FORM_COMPONENT_ID"),baseFcId,0);

				Row formCompRow=subViewCompDO.getRow("Form_Component",frmCompCri);
				
				// The base sequence comes from the first View_Component row in the query's sort
				// order, plus the View_Component rows already in dobj: first row 3 and 2 rows in
				// dobj give 5, so the new row gets 6.
				Row subViewCompRow=subViewCompDO.getFirstRow("View_Component");
				Integer sequNo=(Integer)subViewCompRow.get("SEQUENCE_NUMBER");
				if(dobj.containsTable("View_Component"))
				{
					sequNo+=dobj.size("View_Component");
				}
				String displayName=(String)formCompRow.get("DISPLAY_NAME");
				displayName= AppCreatorUtil.trimDisplayNameForView(displayName);	
              if(formField.isCompositeField()){
            	    Row viewSeqRow;
            	    // The composite branch replaces that base with the dobj row count alone. With
            	    // 4 rows and three group fields the new rows get 5, 6 and 7; a count of 1 is
            	    // reset to 0, giving 1, 2 and 3.
            	    sequNo = dobj.size("View_Component");
            	    Row viewComponentMerge;
            	    Object groupViewCompId;
            	    Integer groupCount = 0;
            	    int mergeOrder=1;
            	    int index=0;
            	    Object groupPrimaryViewCompId=null;
            	    Iterator<ZCFormField> fieldsItr = formField.getGroupFieldsByPrimaryField().values().iterator();
					while(fieldsItr.hasNext())
					{
						ZCFormField groupField = fieldsItr.next();
						ViewComponentBean viewComponent = new ViewComponentBean();
                        viewComponent.setComponentLinkName(groupField.getLabelName());
                        // The first group field is labelled with the composite's own name; later
                        // ones as "composite.group".
                        String groupDisplayName = index!=0?formField.getDisplayName()+"."+groupField.getDisplayName():formField.getDisplayName();
                        if(sequNo==1){
							sequNo=0;
                        }
                        groupCount++;
						viewSeqRow=new Row("View_Component");
	                    viewSeqRow.set("VIEW_ID",viewID);
	                    viewSeqRow.set("DISPLAY_NAME",groupDisplayName);
	                    viewSeqRow.set("SEQUENCE_NUMBER",sequNo+groupCount);
	                    dobj.addRow(viewSeqRow);
	                   
	                    // Only the first group field's SubView_Components row is kept in svcRow,
	                    // so its id is the one returned.
	                    if(index==0){
	                    	svcRow=new Row("SubView_Components");
	                        svcRow.set("SUBVIEW_ID",subViewID);
	                        svcRow.set("FORM_COMPONENT_ID",groupField.getFormComponentId());
	                        svcRow.set("VIEW_COMPONENT_ID",viewSeqRow.get("VIEW_COMPONENT_ID"));
	                        dobj.addRow(svcRow);
	                        
	                   }else {
		 					Row svcSecondaryRow=new Row("SubView_Components");
		 					svcSecondaryRow.set("SUBVIEW_ID",subViewID);
							svcSecondaryRow.set("FORM_COMPONENT_ID",groupField.getFormComponentId());
							svcSecondaryRow.set("VIEW_COMPONENT_ID",viewSeqRow.get("VIEW_COMPONENT_ID"));
		                	dobj.addRow(svcSecondaryRow);
	                   }
						
		                groupViewCompId = viewSeqRow.get("VIEW_COMPONENT_ID");
		                groupPrimaryViewCompId = index!=0?groupPrimaryViewCompId:groupViewCompId;
		                
		                // Each later group field is merged into the first one's view component,
		                // with DISPLAY_ORDER counting 1, 2 and so on.
		                if(index!=0)
		                {
		                	viewComponentMerge = new Row("View_Component_Merge");
			                viewComponentMerge.set("PRIMARY_VIEW_COMPONENT_ID", groupPrimaryViewCompId);
			                viewComponentMerge.set("MERGE_VIEW_COMPONENT_ID", groupViewCompId);
			                viewComponentMerge.set("SEPARATOR", "");
			                viewComponentMerge.set("DISPLAY_ORDER", mergeOrder);
			                viewComponentMerge.set("TRAILING_SPACE", 1);
			                dobj.addRow(viewComponentMerge);
			                mergeOrder++;
		                }
				      index++;
					}
            }
            else {
						Row viewSeqRow=new Row("View_Component");
						viewSeqRow.set("VIEW_ID",viewID);
						viewSeqRow.set("DISPLAY_NAME",displayName);
						viewSeqRow.set("SEQUENCE_NUMBER",sequNo+1);
						dobj.addRow(viewSeqRow);
					
						svcRow=new Row("SubView_Components");
						svcRow.set("SUBVIEW_ID",subViewID);
						svcRow.set("FORM_COMPONENT_ID",formCompId);
						svcRow.set("VIEW_COMPONENT_ID",viewSeqRow.get("VIEW_COMPONENT_ID"));
						dobj.addRow(svcRow);
            }
			}
			
			// svcRow is either the row that was found or the one just added for the field, or for
			// the first group field of a composite.
			return svcRow.get("SUBVIEW_COMPONENT_ID");
		}
		catch(Exception ex)
		{
			out.log(Level.SEVERE,"Exception",ex);
		}
		return null;

	}
	
	/**
	 * The page component is matched by the view id; sequence numbers on the view's page are
	 * adjusted after the delete.
	 */
	public void deleteReport(ZCView viewObj)throws Exception
	{
		Persistence pers = PopulationUtil.getPersistence();
		Criteria delViewCrit = new Criteria(new Column("Page_Component", "PAGE_COMPONENT_ID"), viewObj.getViewId(), 0);
		pers.delete(delViewCrit);
		ZohoCreatorUtil.adjustPageComponentSequenceNumber(viewObj.getPageId());
	}
}
