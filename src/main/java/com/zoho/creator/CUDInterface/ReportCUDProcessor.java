/*
 * Deletes views and reports from an app and checks what still refers to them. For each app,
 * beforeDeleteWithFillReferences treats VIEW and REPORT inputs alike: it resolves each one's id,
 * collects references through CommonReferences, stores them on the component and marks it
 * validated. filterReferences tells whether a reference points at a view or report of the same
 * type that is already in the deleted set. handleDeleteException turns the remaining references
 * into a delete exception that carries them. delete removes each component through
 * View.deleteReport, passing the request's post-process queue. The MetaManagerBean is fetched once
 * per instance and used during validation.
 */
package com.zoho.creator.CUDInterface;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.references.CommonReferences;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.view.View;
import com.zoho.creator.edit.view.bean.ViewBean;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.Exception.ErrorDetails;
import com.zoho.creator.packages.v2.installation.postProcess.PostProcessQueue;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringEscapeUtils;

public class ReportCUDProcessor extends CUDProcessor{
	private static Logger logger=Logger.getLogger(ReportCUDProcessor.class.getName());
	/**
	 * Set once in the constructor, and used to load the target app during validation.
	 */
	MetaManagerBean mmb;
	public ReportCUDProcessor() {
		mmb=MetaManagerBeanImpl.getInstance();
		
	}

	@Override
	public void addPrimartMeta() {
		
	}

	@Override
	public void updateEntireMeta() {
		
	}

	@Override
	public void beforeDeleteWithFillReferences(DeletionData deletionData)throws Exception {
		// A checked exception cannot leave a forEach lambda, so every failure is wrapped in a
		// RuntimeException and ends the pass for all later apps.
		deletionData.getAppLevelDeletionData().forEach(appLevelDeletionData-> {
			try {
				// VIEW and REPORT are checked separately, views first, so one app may go through
				// both.
				if(appLevelDeletionData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.VIEW)){
					validateViewandReportDeletion(PackageConstants.CreatorComponentType.VIEW,appLevelDeletionData, deletionData.getAllDeletedComponents());
				}
				if(appLevelDeletionData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.REPORT)){
					validateViewandReportDeletion(PackageConstants.CreatorComponentType.REPORT, appLevelDeletionData, deletionData.getAllDeletedComponents());
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}		
		});
	}

	private void validateViewandReportDeletion(PackageConstants.CreatorComponentType componentType,AppLevelDeletionData delComps,HashMap<Long, AllDeletedCompKeys> deletedComps)throws Exception{
		List<DeletedComponent> reportIPComponents = delComps.getInputComponents().get(componentType);
		ZCApplication app =mmb.getApplication(delComps.getTargetAppId());
		// One ErrorDetails serves every component in this call, and it is only filled in when a
		// lookup fails.
		ErrorDetails errorDetails = ErrorDetails.getInstance();
		for(DeletedComponent curRepComponent: reportIPComponents){
			try {
				List<HashMap<String,Object>>reportRefrences=getReferences(app, curRepComponent);
				curRepComponent.setReferenceObj(reportRefrences);
			} catch (Exception actualExcep) {
				// The error uses the component's link name in both name slots, together with its
				// type.
				ErrorDetails.ErrorComponent erroComp = new ErrorDetails.ErrorComponent(false, curRepComponent.getComponentLinkName(), curRepComponent.getComponentLinkName(), componentType);
				errorDetails.setComponent(erroComp);
				throw DeleteComponentException.getInstance(delComps.getTargetAppId(), errorDetails, actualExcep);
			}
			// This line is reached only when references were fetched without error, so a validated
			// component always has its reference list set.
			curRepComponent.setValidated(true);
		}
	}

	private List<HashMap<String, Object>> getReferences(ZCApplication app, DeletedComponent deletedComponent) throws Exception{
		// page component type 5 is a Zoho Reports component
		boolean isZohoreport=app.getPageComponentType(deletedComponent.getComponentLinkName())==5;
		// A link name whose page component type is 5 takes its id from
		// getAppCreatorReport(...).getZcReportId(). Any other type takes its id from
		// getView(...).getPageComponentId().
		Long viewID=isZohoreport ?app.getAppCreatorReport(deletedComponent.getComponentLinkName()).getZcReportId():app.getView(deletedComponent.getComponentLinkName()).getPageComponentId();
		// Only the link name is set on the bean; the id and the report flag travel in the map
		// beside it.
		ViewBean viewbean=new ViewBean();
		viewbean.setViewLinkName(deletedComponent.getComponentLinkName());
		HashMap<String,Object> dataMap=new HashMap<>();
		dataMap.put("viewID",viewID);
		dataMap.put("viewBean",viewbean);
		dataMap.put("isZohoReport",isZohoreport);
		dataMap.put("app",app);
		dataMap.put("reference_category", ReferenceConstants.References_Category.REPORTDELETION);
		dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.C5BUILDER);
		CommonReferences commonRefs=new CommonReferences(dataMap);
		return commonRefs.getReferences();
		
	}

	@Override
	public void delete(DeletionData deletionData) throws Exception {
		// Failures are wrapped here the same way as in validation, so one failing delete stops all
		// later types and apps.
		deletionData.getAppLevelDeletionData().forEach(appLevelDeletionData->{
			try {
		        if(appLevelDeletionData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.VIEW)){
		        	deleteReport(PackageConstants.CreatorComponentType.VIEW, appLevelDeletionData,deletionData.getPpQ());
		        }
		        if(appLevelDeletionData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.REPORT)){
		        	deleteReport(PackageConstants.CreatorComponentType.REPORT, appLevelDeletionData,deletionData.getPpQ());
		        }
			} catch (Exception e) {
				throw new RuntimeException(e);
			}	
		});
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId,
			HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
		PackageConstants.CreatorComponentType type = (PackageConstants.CreatorComponentType) refComp.get("CreatorComponentType");
		// The first of three keys that is present wins, in the order report_link_name,
		// parent_report_link_name, ref_report_link_name. If none of them is present, the name
		// stays empty.
		String viewLinkName="";
		if(refComp.containsKey("report_link_name")) {
			viewLinkName = (String)refComp.get("report_link_name");
		} else if(refComp.containsKey("parent_report_link_name")) {
			viewLinkName = (String)refComp.get("parent_report_link_name");
		} else if(refComp.containsKey("ref_report_link_name")) {
			viewLinkName = (String)refComp.get("ref_report_link_name");
		}
		// The appId argument, not any app_id in the reference, selects the deleted set. A match
		// needs the same type and the unescaped name, for example "q1&amp;q2" matches a deleted
		// "q1&q2".
		if(allDeletedComps.containsKey(appId) && allDeletedComps.get(appId).getDeletedCompsWithoutParent().containsKey(type) && allDeletedComps.get(appId).getDeletedCompsWithoutParent().get(type).contains(StringEscapeUtils.unescapeHtml(viewLinkName))) {
			return true;
		}
		return false;
	}

	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent delComp,AppLevelDeletionData delData,List<HashMap<String, Object>> filteredReferences) throws Exception {
		ErrorDetails errorDetails = ErrorDetails.getInstance();
		ErrorDetails.ErrorComponent erroComp = new ErrorDetails.ErrorComponent(false, delComp.getComponentLinkName(), delComp.getComponentLinkName(), delComp.getType());
		errorDetails.setComponent(erroComp);
		// Unlike the other processors, this one returns the filtered references themselves, under
		// the key "references".
		HashMap<String, List<HashMap<String,Object>>> res=new HashMap<>();
		res.put("references", filteredReferences);
		return DeleteComponentException.getInstance(delData.getTargetAppId(), errorDetails, new CreatorCustomException("REFERENCES_FOUND:", res));
	}

	private void deleteReport(PackageConstants.CreatorComponentType componentType,AppLevelDeletionData delComps,PostProcessQueue ppQ)throws Exception{
		List<DeletedComponent> viewIPComponents = delComps.getInputComponents().get(componentType);
		// Components are deleted in list order. A failure stops the loop, and this method does not
		// restore the ones already deleted.
		for(DeletedComponent curComponent: viewIPComponents){
			try {
				View.deleteReport(delComps.getTargetAppId(), curComponent.getComponentLinkName(),ppQ);
				} catch (Exception excep) {
					logger.log(Level.SEVERE,"Deletion error from Report", excep);
					ErrorDetails errorDetails = ErrorDetails.getInstance();
					ErrorDetails.ErrorComponent erroComp = new ErrorDetails.ErrorComponent(false, curComponent.getComponentLinkName(), curComponent.getComponentLinkName(), componentType);
					errorDetails.setComponent(erroComp);
					// The exception is created with a null cause, so the original error is kept
					// only in the log line above.
					throw DeleteComponentException.getInstance(delComps.getTargetAppId(), errorDetails, null);
				}
			}	
		}
	}
