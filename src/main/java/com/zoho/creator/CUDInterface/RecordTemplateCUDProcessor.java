/*
 * Deletes record templates, which are FORMRECORDSUMMARY components that live under a form. Before
 * deletion, each template is fetched through its parent form's link name, and the reference
 * checker's results for it are stored on the DeletedComponent. filterReferences matches a
 * reference against the deleted components by form and template link name. handleDeleteException
 * reports remaining references as a delete exception, and delete removes the templates one by one
 * through TemplatesUtil. Apps without a template entry in their input are skipped.
 */
package com.zoho.creator.CUDInterface;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCRecordTemplate;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.recordsummary.util.TemplatesUtil;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringEscapeUtils;

public class RecordTemplateCUDProcessor extends CUDProcessor {
	private static Logger logger=Logger.getLogger(RecordTemplateCUDProcessor.class.getName());
	@Override
	public void addPrimartMeta() {
		
	}

	@Override
	public void updateEntireMeta() {
		
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public void beforeDeleteWithFillReferences(DeletionData deletionData)throws Exception {
		for(AppLevelDeletionData appLevelDeletionData:deletionData.getAppLevelDeletionData()){
			if(appLevelDeletionData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.FORMRECORDSUMMARY)){
				List<DeletedComponent> delTemplates = appLevelDeletionData.getInputComponents().get(PackageConstants.CreatorComponentType.FORMRECORDSUMMARY);
				for(DeletedComponent delTemplate :delTemplates){
					// The first template that fails stops validation for all remaining templates
					// and apps. The exception names that template and its app and keeps the cause.
					try{
						validateRefsOfRecordTemplate(delTemplate,appLevelDeletionData);
					}catch(Exception ex){
						logger.log(Level.SEVERE, "Error while validating template", ex);
						throw createDeleteComponentException(delTemplate, delTemplate.getComponentLinkName(), appLevelDeletionData.getTargetAppId(), true, ex);
					}
				}
			}
		}
	}

	@SuppressWarnings({ "unchecked" })
	private void validateRefsOfRecordTemplate(DeletedComponent delTemplate, AppLevelDeletionData delInput)throws Exception{
		 ZCApplication app  = MetaManagerBeanImpl.getInstance().getApplication(delInput.getTargetAppId());
	     // Templates are found by form link name and then template link name, so each
	     // DeletedComponent must carry its parent form's link name.
	     ZCForm form = app.getForm(delTemplate.getParentLinkName());
	     ZCRecordTemplate template = form.getTemplate(delTemplate.getComponentLinkName());
	     HashMap<String,Object> dataMap = new HashMap<String, Object>();
	     // Unlike the preset check, the request map holds the whole template object rather than an
	     // id.
	     dataMap.put("template",template);
	     dataMap.put("app", app);
	     dataMap.put("reference_category", ReferenceConstants.References_Category.RECORDTEMPLATEDELETION);
	     dataMap.put("reference_template",ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
	     dataMap.put("response_type","map");
	     List<HashMap<String,Object>> templateRefList = (List<HashMap<String,Object>>)ReferencesCheckUtil.getReferences(dataMap);
	     delTemplate.setReferenceObj(templateRefList);
	}	
		
	@SuppressWarnings("unchecked")
	@Override
	public void delete(DeletionData deletionData) throws Exception {
		for(AppLevelDeletionData appLevelDeletionData : deletionData.getAppLevelDeletionData()){
			if(appLevelDeletionData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.FORMRECORDSUMMARY)){
			    List<DeletedComponent> delTemplates = appLevelDeletionData.getInputComponents().get(PackageConstants.CreatorComponentType.FORMRECORDSUMMARY);
			    try{
			       // Each template is deleted separately. If one fails, the templates deleted
			       // before it stay deleted and the rest are not attempted.
			       for(DeletedComponent delTemplate :delTemplates){
			    	   TemplatesUtil.deleteTemplate(appLevelDeletionData.getTargetAppId(), delTemplate.getParentLinkName(), delTemplate.getComponentLinkName());
			       }
			    }catch(Exception ex){
			    	// The cause is only logged, and callers see a fixed message.
			    	logger.log(Level.SEVERE, "Error while deleting template", ex);
			    	throw new CreatorCustomException("Error while deleting template");
			    }
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean filterReferences(HashMap<String, Object> refComp, Long appId,HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
		PackageConstants.CreatorComponentType type = (PackageConstants.CreatorComponentType) refComp.get("CreatorComponentType"); 
		// The "" + prefix turns a missing form_link_name into the text "null" instead of a null
		// value. Both names are HTML-unescaped before they are compared with deleted names under
		// the given app.
		return checkForReferenceEntryInDelMapWithFormAsParent(type, ""+StringEscapeUtils.unescapeHtml((String)refComp.get("form_link_name")), 
				StringEscapeUtils.unescapeHtml((String)refComp.get("template_link_name")), (Long)refComp.get("app_id"), allDeletedComps);
	}

	@SuppressWarnings("unchecked")
	@Override
	public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData,List<HashMap<String, Object>> filteredReferences) throws Exception {
		// As in the validation path, the exception is built with the flag true and names the
		// template, but the references themselves are not passed on.
		return createDeleteComponentException(delComp, delComp.getComponentLinkName(), delData.getTargetAppId(), true, new CreatorCustomException("References found for template"));
	}

}
