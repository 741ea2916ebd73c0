package com.zoho.creator.live.action;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.ar.ARUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ReportBuilderUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.edit.util.ViewConstants;
import com.zoho.creator.entitymodel.appcreator.Calendar_View_Conf;
import com.zoho.creator.live.export.ExportDataConstants;
import com.zoho.creator.live.export.ExportDataProcessor;
import com.zoho.creator.live.report.ReportsUtil;
import com.zoho.creator.live.request.CreatorAttribute;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.ZCView;
import com.zoho.creator.metaobject.ZCViewField;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Report extends ReportContext {
	private static final Logger LOGGER = Logger.getLogger(Report.class.getName());
	public void downloadARfile(){
		String fileKey = request.getParameter("fileKey")!=null ?  (request.getParameter("fileKey").trim()) : null;
		
		String appLinkName = (String) request.getAttribute("appLinkName");
		String viewLinkName = (String) request.getAttribute("reportLinkName");
		
		String completeFieldLabelName = (String) request.getAttribute("fieldLabelName");
		Long baseRecLinkId = (Long) request.getAttribute("recLinkId");
		Long destRecLinkId = request.getParameter("relatedRecId")==null ? null : Long.valueOf(request.getParameter("relatedRecId"));
		
		JSONObject linkedViewInfo = request.getParameter("linkedViewInfo")==null ? null : new JSONObject(request.getParameter("linkedViewInfo"));
		JSONObject relatedBlockInfo = request.getParameter("relatedBlockInfo")==null ? null : new JSONObject(request.getParameter("relatedBlockInfo"));
		try{
			LOGGER.log(Level.SEVERE,"REPORTS :: downloadARfile :: fileKey: {0}, completeFieldLabelName: {1}, baseRecLinkId: {2}, destRecLinkId: {3}, linkedViewInfo:{4}, relatedBlockInfo:{5}", new Object[]{fileKey,completeFieldLabelName,baseRecLinkId, destRecLinkId, linkedViewInfo == null ? "" :linkedViewInfo.toString(), relatedBlockInfo == null ? "" :relatedBlockInfo.toString()});
			String loginUserZuid = AppCreatorUtil.getLoginUserZuid();
			if(loginUserZuid == null) {
				loginUserZuid =  request.getParameter("loginUserZUID");
				LOGGER.log(Level.SEVERE,"REPORTS :: DOWNLOAD AR FILE :: Getting loginUserZuid from request. loginUserZuid: {0}",loginUserZuid);
			}
			Long loginZuid  = Long.parseLong(loginUserZuid);
			ZCAccountUsers zcAccountUser = ZCAccountUsers.getInstance();
			zcAccountUser.getUserIdFromZuid(loginZuid);
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication baseApp = mmb.getApplication(appLinkName);
			ZCView baseView = baseApp.getView(viewLinkName);
			if(!StringUtils.isEmpty(fileKey)){
				Map<String, Object> authorisePreviewMap = FileReportAuthorization.authorisePreview(baseApp, baseView, baseView.getBaseForm(), completeFieldLabelName, baseRecLinkId, linkedViewInfo, relatedBlockInfo, ""+ReportBuilderUtil.getCurrentUser(), false);
				if ((Boolean) authorisePreviewMap.get("isAuthorised")) {
					OutputStream out=null;
					try(InputStream inputStream = ARUtil.downloadObjectFromStratus(fileKey)){
						String fileName = fileKey.substring(fileKey.indexOf('-')+1);
						int CACHE_DURATION_IN_SECOND = 60 * 60 * 24 * 100; // 100 days
						 long CACHE_DURATION_IN_MS = CACHE_DURATION_IN_SECOND * 1000L;
						
						//Setting response headers
						response.setCharacterEncoding("UTF-8");
				        response.setHeader("Pragma","public");
				        response.setHeader("Cache-Control","public,max-age=" + CACHE_DURATION_IN_SECOND);
				        response.setDateHeader("Expires", (System.currentTimeMillis() + CACHE_DURATION_IN_MS));

				        response.setContentType("application/octet-stream");
					
				        response.setHeader("Content-disposition", "attachment; filename="+fileName);
				        out =  response.getOutputStream();
				        
				        IOUtils.copy(inputStream, out);
					}catch(Exception e){
						LOGGER.log(Level.SEVERE, "[REPORTS] Exception in downloading AR module",e);
					}finally{
						if(out!=null)
							out.close();
					}
				}
			}
			
		}catch(Exception e){
			LOGGER.log(Level.SEVERE, "[REPORTS] Exception in downloading AR module",e);
		}
	}
	public void getARModelConfigurations(){
		String appLinkName = (String) request.getAttribute("appLinkName");
		String viewLinkName = (String) request.getAttribute("reportLinkName");
		String completeFieldLabelName = (String) request.getAttribute("fieldLabelName");
		Long baseRecLinkId = (Long) request.getAttribute("recLinkId");
		Long destRecLinkId = request.getParameter("relatedRecId")==null ? null : Long.valueOf(request.getParameter("relatedRecId"));
		JSONObject linkedViewInfo = request.getParameter("linkedViewInfo")==null ? null : new JSONObject(request.getParameter("linkedViewInfo"));
		JSONObject relatedBlockInfo = request.getParameter("relatedBlockInfo")==null ? null : new JSONObject(request.getParameter("relatedBlockInfo"));
		try{
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication baseApp =  mmb.getApplication(appLinkName);
			ZCView baseView = baseApp.getView(viewLinkName);
			PrintWriter out = response.getWriter();

			JSONObject arModelDetailsJSON = new JSONObject();
			
			Map<String, Object> authorisePreviewMap = FileReportAuthorization.authorisePreview(baseApp, baseView, baseView.getBaseForm(), completeFieldLabelName, baseRecLinkId, linkedViewInfo, relatedBlockInfo, ""+ReportBuilderUtil.getCurrentUser(), false);
			if (!(Boolean) authorisePreviewMap.get("isAuthorised")) {

				arModelDetailsJSON.put("responsecode", 401);
				arModelDetailsJSON.write(out);
				return;
			}
			
			arModelDetailsJSON = ReportsUtil.getARDetails(mmb.getApplication(appLinkName) , baseApp.getView(viewLinkName), completeFieldLabelName, baseRecLinkId, destRecLinkId, linkedViewInfo, relatedBlockInfo);
			arModelDetailsJSON.put("responsecode", 400);
			arModelDetailsJSON.write(out);
		}catch(Exception e ){
			LOGGER.log(Level.SEVERE, e.getMessage(),e);
		}
	}
	
	/**
	 * Sync iCal Feed Export
	 * @throws IOException 
	 * @throws ServletException 
	 */
	
	public void synciCalFeed() throws ServletException, IOException{
		try {
			MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
			ZCApplication app =  mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
			ZCView view = app.getView(getReportLinkName());
			
			boolean isIcalEnable = ReportsUtil.isICalFeedEnabled(view);
			if(isIcalEnable){

				HashMap<String,ZCFormField> icalSupportedFields = new HashMap<String, ZCFormField>();
				LinkedHashSet<ZCViewField> viewFields = getAllReportFields(view);
				Iterator<ZCViewField> viewFieldsItr = viewFields.iterator();
				while (viewFieldsItr.hasNext()) {
					ZCViewField zcViewField =  viewFieldsItr.next();
					ZCFormField formField = zcViewField.getFormField();
					
					if(formField == null){
						continue;
					}
					ZCDBFormField.ComponentType compType;
					if(formField.isNumberField()){
						compType = formField.getGenericComponentType();
					} else {
						compType = formField.getComponentType();
					}
					
					if(ExportDataConstants.icalFieldTypes.contains(compType)
							&& (
									!formField.isEncrypted() || 
									(
											ExportDataConstants.dateFieldTypes.contains(compType) == false && 
											Integer.valueOf(zcViewField.getEncrColDispType()) == ViewConstants.EncryptionFormat.SHOWALL.getIntValue()
									)
							)
							&& !(formField.isMultiSelectField() && formField.isLookupField())
					){

						if(!zcViewField.isInLocalSubView()){
							ZCFormField mField = zcViewField.getMappingSelectField();
							if(mField!=null && mField.isMultiSelectField() && mField.isLookupField()){
								continue ;
							}      
						}
						icalSupportedFields.put(zcViewField.getViewFieldDisplayLabelName(), formField);
					}
				}
				String exportType = getExportType();
				
				HashMap<String, String> genPropertiesList = new HashMap<String, String>();
				HashMap<String, String> zcPropertiesList = new HashMap<String, String>();
				JSONObject allIcalFeedProp = new JSONObject();
				 Enumeration paramNames = request.getParameterNames();
				 while(paramNames.hasMoreElements()) {
				      String propertyName = (String) paramNames.nextElement();
				      String fieldName = request.getParameter(propertyName);
				      
				      if(exportType.equals("old-ical")|| propertyName.startsWith("ICAL-")){
				    	  if(propertyName.startsWith("ICAL-")){
				    		  propertyName = propertyName.substring(propertyName.indexOf("-")+1);
				    		 
				    	  }
				    	  if(propertyName.startsWith("ZC_SET-") || propertyName.startsWith("ZC_SET:")){
				    		  
				    		  if(propertyName.contains(":")){
				    			  propertyName = propertyName.substring(propertyName.indexOf(":")+1);
				    		  }else{
				    			  propertyName = propertyName.substring(propertyName.indexOf("-")+1);
				    		  }
				    		 
				    		  
				    		
				    		  zcPropertiesList.put(propertyName, fieldName);
				    		
				    		  continue;
				    	  }
				    	  if(ExportDataConstants.icalFeedProperties.contains(propertyName)){
				    		  
				    		  if(icalSupportedFields.containsKey(fieldName) && !propertyName.equals("ZC_CAL_NAME_VAR")){
				    			  ZCFormField currFormField = icalSupportedFields.get(fieldName);
				    			  ZCDBFormField.ComponentType formCompType = currFormField.getComponentType();
				    			  if(propertyName.equals("PRIORITY") && !ExportDataConstants.numberFieldTypes.contains(formCompType)){
				    				  continue;
				    			  }
				    			  boolean isDateProperty =  (propertyName.equals("DTSTART") || propertyName.equals("DTEND") || propertyName.equals("CREATED") || propertyName.equals("LAST-MODIFIED"));
				    			  boolean isDateField = ExportDataConstants.dateFieldTypes.contains(currFormField.getComponentType());
				    			  
				    			  if(isDateProperty != isDateField){
				    				  continue;
				    			  }
				    			  genPropertiesList.put(propertyName, fieldName);
				    		  }
				    	  }
				    	  continue;
				      }
				      
				 }
				 
				 zcPropertiesList.keySet().removeAll(genPropertiesList.keySet());
				 if(genPropertiesList.containsKey("DTSTART")){
					 
					 allIcalFeedProp.put("icalGeneralProperties", genPropertiesList);
					 
					 if(!zcPropertiesList.isEmpty()){
						 allIcalFeedProp.put("zcICalPropertiesList", zcPropertiesList);
					 }
					 String calName = (exportType.equals("old-ical")) ? request.getParameter("ZC_CAL_NAME_VAR") :  request.getParameter("ICAL-ZC_CAL_NAME_VAR");
					 if(calName==null)
						 calName = view.getViewLinkName() ;
					 allIcalFeedProp.put("ZC_CAL_NAME_VAR", calName);
					 request.setAttribute("isICalFeed", true);
					 
					 ViewAttribute viewAttr =CreatorAttribute.getViewAttribute(request,view);
					 
					 JSONObject appInfo = new JSONObject();
					 appInfo.put("appId", ((Variables) AuthUtil.variables.get()).getApplication().getAppId());
					 appInfo.put("viewLinkName", getReportLinkName());
					
					 JSONObject exportConfigDetails = new JSONObject();
					 exportConfigDetails.put("export_type", "ical");
					 exportConfigDetails.put("filter_type", 4);
					 exportConfigDetails.put("device_type", 1);
					 
					 exportConfigDetails.put("icalFeedProperties", allIcalFeedProp);
					 exportConfigDetails.put("selected_columns", new JSONArray(genPropertiesList.values()));
					
					 ExportDataProcessor exportProcessor = ExportDataProcessor.getInstance(request, response, viewAttr, appInfo, exportConfigDetails);
					 exportProcessor.downloadFormattedData();
				 }
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Exception during ICalFeed Export", e);
		}
	}
	
	
	
	 private static LinkedHashSet<ZCViewField> getAllReportFields(ZCView view) throws Exception {
	       
	        List<ZCViewField> quickViewFields =  IteratorUtils.toList(view.getViewFieldsBasedOnLayout(1, 1));
	        List<ZCViewField> detailViewFields =  IteratorUtils.toList(view.getViewFieldsBasedOnLayout(1, 2));
	        LinkedHashSet<ZCViewField> uniqueReportFields = new LinkedHashSet<ZCViewField>(quickViewFields);
	        uniqueReportFields.addAll(detailViewFields);
	        
	        // kanban view
	        if (view.getType() == 16 ) {
	            ZCViewField kanbanField = view.getKanbanGroupingField();
	            if (kanbanField != null && uniqueReportFields.contains(kanbanField) == false) {
	                uniqueReportFields.add(kanbanField);
	            }
	        }
	        
	        // calendar views
	        if (view.getType() == 2 || view.getType() == 15) {
	            Calendar_View_Conf cal = view.getCalViewConfEntity();
	            if(cal != null)
		        	 {
	            	if (cal.getDisplayComponentId() != null &&  cal.getDisplayComponentId() !=  -1  ){
              	ZCViewField calTitleField = view.getViewFieldForSubViewComponent(cal.getDisplayComponentId());
              	if(calTitleField != null && uniqueReportFields.contains(calTitleField) == false){
              		uniqueReportFields.add(calTitleField);
              	}
	            	}
		            	ZCViewField startDateField = view.getViewFieldForSubViewComponent(cal.getSubviewComponentId());
		            	ZCViewField endDateField = view.getViewFieldForSubViewComponent(cal.getEnddateComponentId());
		            	
		            	if(startDateField != null && uniqueReportFields.contains(startDateField) == false){
		            		uniqueReportFields.add(startDateField);
		            	}
		            	if(endDateField != null && uniqueReportFields.contains(endDateField) == false){
		            		uniqueReportFields.add(endDateField);
		            	}
		        		
		        	}
	        }
	        return uniqueReportFields;
	    }
	
	public String openICalFeedConfig() throws Exception{
		
		 MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
		 ZCApplication app =  mmb.getApplication(((Variables) AuthUtil.variables.get()).getApplication().getAppId());
		 ZCView view = app.getView(getReportLinkName());
		 
		 LinkedHashSet<ZCViewField> viewFields = getAllReportFields(view);
		 Iterator<ZCViewField> viewFieldsItr = viewFields.iterator();
		 List<HashMap> dateFieldsList = new ArrayList<HashMap>();
		 List<HashMap> textFieldsList = new ArrayList<HashMap>();
		 List<HashMap> reportFieldsList =  new ArrayList<HashMap>();
		 while(viewFieldsItr.hasNext()){
			 ZCViewField viewField = viewFieldsItr.next();
			 ZCFormField formField =  viewField.getFormField();
			 
			 if(formField == null){
				 continue;
			 }
			 
			 ZCDBFormField.ComponentType compType;
			 if(formField.isNumberField()){
				 compType = formField.getGenericComponentType();
			 } else {
				 compType = formField.getComponentType();
			 }
			 
			 if(ExportDataConstants.icalFieldTypes.contains(compType)

				&& (
						!formField.isEncrypted() || 
						(
								ExportDataConstants.dateFieldTypes.contains(formField.getComponentType()) == false && 
								Integer.valueOf(viewField.getEncrColDispType()) == ViewConstants.EncryptionFormat.SHOWALL.getIntValue()
						)
				)
				&& !(formField.isMultiSelectField() && formField.isLookupField())){
					if(!viewField.isInLocalSubView()){
						ZCFormField mField = viewField.getMappingSelectField();
						if(mField!=null && mField.isMultiSelectField() && mField.isLookupField()){
							continue ;
						}
					}
				
					HashMap fieldDetails = new HashMap();
					fieldDetails.put("delugeName", viewField.getViewFieldDisplayLabelName());  
					fieldDetails.put("displayName", AppCreatorUtil.encodeTags(TranslationUtil.getRebrandValue("ReportField."+viewField.getViewComponentId(), viewField.getDisplayName())));
					
					if(ExportDataConstants.dateFieldTypes.contains(formField.getComponentType())){
						dateFieldsList.add(fieldDetails);
					} else if(!ExportDataConstants.numberFieldTypes.contains(formField.getComponentType())){
						textFieldsList.add(fieldDetails);
					}
					reportFieldsList.add(fieldDetails);
			 }
		 }
		 
		 addToValueStack("dateFields", dateFieldsList);
		 addToValueStack("textFields", textFieldsList);   
		 addToValueStack("reportFields", reportFieldsList);
		 PrintWriter out = response.getWriter();
		 JSONObject responseJson = new JSONObject();
		 responseJson.put("result", "SUCCESS");
		 out.print(responseJson);
		 
		 return "success";
	}
	
	
}
