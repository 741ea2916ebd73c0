/*
 * Deletes pages during a component deletion run in two steps. beforeDeleteWithFillReferences
 * builds a reference lookup for each PAGE component of each app, using the page's metadata and a
 * page builder form carrying its link name, and stores the returned list on the component. delete
 * then removes each page by app id and link name through PagesADLMDependencyUtil.deleteSBPage.
 * filterReferences matches a reference against the map of deleted components, and
 * handleDeleteException wraps a fixed "References found for page" error. Failures in either step
 * are logged and rethrown as a DeleteComponentException for that page.
 */
package com.zoho.creator.CUDInterface;

import com.adventnet.appcreator.exceptions.CreatorCustomException;
import com.adventnet.appcreator.forms.HtmlPageBuilderForm;
import com.zoho.creator.CRUDOperations.DeletionModule.AppLevelDeletionData;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletedComponent;
import com.zoho.creator.CRUDOperations.DeletionModule.DeletionData;
import com.zoho.creator.edit.references.ReferenceConstants;
import com.zoho.creator.edit.references.ReferencesCheckUtil;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.packages.v2.Exception.DeleteComponentException;
import com.zoho.creator.packages.v2.packageOperations.AllDeletedCompKeys;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.page.util.PagesADLMDependencyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * 
 * This class undertakes the deletion of Page component 
 * 
 *
 */
public class PageCUDProcessor extends CUDProcessor {
	   private static Logger logger = Logger.getLogger (PageCUDProcessor.class.getName());
	   
      @Override
      public void addPrimartMeta() {
         
      }

      @Override
      public void updateEntireMeta() {

      }

      @Override
      public void beforeDeleteWithFillReferences(DeletionData deletionData) throws Exception {
           List<AppLevelDeletionData> deletionDataArr = deletionData.getAppLevelDeletionData();
           for (AppLevelDeletionData appLevelData : deletionDataArr) {
                   // Only apps whose input map has a PAGE key are visited.
                   if (appLevelData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.PAGE)) {
                           List<DeletedComponent> delPages = appLevelData.getInputComponents().get(PackageConstants.CreatorComponentType.PAGE);
                           for(DeletedComponent delPage : delPages) {
                        	   try {
                        		   this.validateRefsOfPage(delPage, appLevelData);
                        	   }catch(Exception ex) {
                        		   logger.log(Level.SEVERE, "Error while validating page", ex);
                        		   // The first page whose references cannot be fetched aborts the
                        		   // pre-delete pass for all remaining pages and apps.
                        		   throw this.createDeleteComponentException(delPage, delPage.getComponentLinkName(), appLevelData.getTargetAppId(), false, ex);
                        	   }
                           }
                   }
           }
      }
      
      /**
       * Fetches the references held to one page and stores them on delPage. App metadata is
       * fetched again for each page rather than once per app. The request carries the ZCPage under
       * "page", the builder form under "pageBuilderObj", the PAGEDELETION category, the
       * COMMON_RESPONSE template and response_type "map". The result is cast to a list of
       * reference maps.
       */
      public void validateRefsOfPage(DeletedComponent delPage, AppLevelDeletionData delInput) throws Exception{
    	   HtmlPageBuilderForm pageBuilderForm = new HtmlPageBuilderForm();
           // The form is given only the page's link name.
           pageBuilderForm.setHtmlPageLinkName(delPage.getComponentLinkName());
           ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(delInput.getTargetAppId());
           ZCPage pageMeta = app.getZCPage(delPage.getComponentLinkName());
           HashMap<String, Object> dataMap = new HashMap<String, Object>();
           dataMap.put("page", pageMeta);
           dataMap.put("pageBuilderObj", pageBuilderForm);
           dataMap.put("reference_category", ReferenceConstants.References_Category.PAGEDELETION);
           dataMap.put("reference_template", ReferenceConstants.REFERENCE_TEMPLATE_TYPE.COMMON_RESPONSE);
           dataMap.put("response_type", "map");
           List<HashMap<String, Object>> pageRefList = (List<HashMap<String, Object>>) ReferencesCheckUtil.getReferences(dataMap);
           // Any reference list set on the page earlier is replaced.
           delPage.setReferenceObj(pageRefList);
      }

      @Override
      public void delete(DeletionData deletionData) throws Exception {
          List<AppLevelDeletionData> deletionDataArr = deletionData.getAppLevelDeletionData();
          for (AppLevelDeletionData appLevelData : deletionDataArr) {
                  if (appLevelData.getInputComponents().containsKey(PackageConstants.CreatorComponentType.PAGE)) {
                          List<DeletedComponent> pagesArr = appLevelData.getInputComponents().get(PackageConstants.CreatorComponentType.PAGE);
                          for(DeletedComponent pageArr : pagesArr) {
                       	   try {
                       		   // Pages are removed by app id and link name with no isValidated
                       		   // check.
                       		   PagesADLMDependencyUtil.deleteSBPage(appLevelData.getTargetAppId(), pageArr.getComponentLinkName());
                       	   } catch(Exception ex) {
                       		  logger.log(Level.SEVERE, "Error while deleting page", ex );
                       		 // The first failing page stops the loop; pages before it in the list
                       		 // have already been passed to deleteSBPage.
                       		 throw this.createDeleteComponentException(pageArr, pageArr.getComponentLinkName(), appLevelData.getTargetAppId(), false, ex);
                       	   }
                          }
                  }
          }
      }
      
      @Override
      public boolean filterReferences(HashMap<String, Object> refComp, Long appId, HashMap<Long, AllDeletedCompKeys> allDeletedComps) throws Exception {
            // The app id is taken from the reference's own "app_id" entry, not the appId argument.
            // The page link name is HTML-unescaped before matching, so a stored "a&amp;b" is
            // checked as "a&b".
            PackageConstants.CreatorComponentType type = (PackageConstants.CreatorComponentType) refComp.get("CreatorComponentType");
            return checkForReferenceEntryInDelMapWithoutParent((Long) refComp.get("app_id"), type, StringEscapeUtils.unescapeHtml( (String) refComp.get("page_link_name")), allDeletedComps);
      }
      
      @Override
      public DeleteComponentException handleDeleteException(DeletedComponent delComp, AppLevelDeletionData delData, List<HashMap<String, Object>> filteredReferences) throws Exception {
             // The filtered references are ignored, and the wrapped cause is a
             // CreatorCustomException carrying a fixed message.
             return this.createDeleteComponentException(delComp,  delComp.getComponentLinkName(), delData.getTargetAppId(), false,  new CreatorCustomException("References found for page"));
      }
}
