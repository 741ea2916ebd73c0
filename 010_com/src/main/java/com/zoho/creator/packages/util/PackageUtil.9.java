package com.zoho.creator.packages.util;

import com.adventnet.appcreator.bean.ZohoCreatorBean;
import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.appcreator.util.AppScriptUtil;
import com.adventnet.appcreator.util.DataModelConstants;
import com.adventnet.appcreator.util.PaymentFeatureUtil;
import com.adventnet.appcreator.util.SpaceUtil;
import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.Range;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.ds.query.UpdateQueryImpl;
import com.adventnet.mfw.bean.BeanUtil;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.zoho.creator.edit.form.FieldEnums;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.entitymodel.appcreator.Page_Component;
import com.zoho.creator.entitymodel.appcreator.Patch;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCClientApplication;
import com.zoho.creator.metaobject.ZCPackage;
import com.zoho.creator.metaobject.zcaccount.ZCAccountUsers;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class PackageUtil {
	private static final Logger LOGGER = Logger.getLogger(PackageUtil.class.getName());

	/**
	 * Makes sure form formId has a payment field whose option points at the record link id field
	 * of the tracking form. Only a newly created field also gets a sub view added to each of the
	 * form's views, linking the payment id column to the tracking form's view.
	 */
	public static void updatePaymentSettings(Long formId, Long spaceId) throws Exception
	  {
	    Long appId = AppCreatorUtil.getAppId("ZC_PAYMENT_TRACKING_APP", Boolean.valueOf(false)); 
	    
	    DataObject paymentTrackingFormsDO = PaymentFeatureUtil.getPaymentTrackingFormConfig();
	   

	    // Stays -1 when the payment tracking app has no Paypal_WPS_History component. Every lookup
	    // below then runs with -1.
	    Long pmtTrackingFormID = Long.valueOf(-1L);
	    
	    Page_Component pageComponent = MetaManagerBeanImpl.getInstance().getApplication(appId).getPageComponentEntity("Paypal_WPS_History");
	    if (pageComponent != null) {
	      pmtTrackingFormID = pageComponent.getPageComponentId();
	    }
	    Long newviewid = null;  
	    
	    

	    // Despite its name, this holds the admin space id of the account owner as a string. It is
	    // passed as the owner argument when a view is created.
	    String ownerZuid = SpaceUtil.getSpaceIdForAdminZuid(AppCreatorUtil.getOwnerZuid()).toString();
		
	        
	        String paymentTrackingFormName = "Paypal WPS History";
	       
		
	    // Reuse the tracking form's auto view, or create one when it has none
	    DataObject viewDobj = AppCreatorUtil.getAutoViewDtls(pmtTrackingFormID);
	    
	    Row autoViewRow = viewDobj.getRow("Form_To_View");
	    if (autoViewRow != null) {
	      newviewid = (Long)autoViewRow.get("VIEW_ID");
	    }
	    else {
	      Long pageId = AppCreatorUtil.getPageIdForForm(pmtTrackingFormID);
	      ZohoCreatorBean zcBean = AppCreatorUtil.getZohoCreatorBean();
	      DataObject vdobj = zcBean.addNewView(appId, pmtTrackingFormID, pageId, ownerZuid, paymentTrackingFormName + " View", Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Boolean.valueOf(false), Integer.valueOf(1), Integer.valueOf(10), Long.valueOf(-1L), Long.valueOf(0L), Boolean.valueOf(true), Boolean.valueOf(true), Boolean.valueOf(true), null, "", null, null);
	      Row vrow = vdobj.getFirstRow("AppCreator_Views");
	      newviewid = (Long)vrow.get("VIEW_ID");
	    }
	    
	    
	    AppCreatorUtil.getPersistence().update(paymentTrackingFormsDO);
	    
	    Long paymentIdFormCompId = AppScriptUtil.getFormCompIDFromLabel(pmtTrackingFormID, "payment_id");
	    Long recLinkIdFormCompId = AppScriptUtil.getFormCompIDFromLabel(pmtTrackingFormID, DataModelConstants.LABEL_RECORDLINKID);
	    Long zcPaymentFCId = AppScriptUtil.getFormCompIDFromLabel(formId, DataModelConstants.LABEL_ZC_PAYMENT);


	    // An existing payment field is kept only if it still points at the tracking form's record link id
	    boolean createNewFC = true;
	    // Null when the form has no payment field yet, in which case a new one is always built.
	    if (zcPaymentFCId != null) {
	      DataObject trackingComponentDO = AppCreatorUtil.getFormCompDetails(zcPaymentFCId, Integer.valueOf(102));
	      Row formCompRow = trackingComponentDO.getRow("Form_Component");
	      Row formSelectOptionRow = trackingComponentDO.getRow("Form_Select_Option");
	      Long refFormCompId = (Long)formSelectOptionRow.get("REF_FORM_COMPONENT_ID");
	      // A payment field that points anywhere else is deleted here and rebuilt below.
	      if (!refFormCompId.equals(recLinkIdFormCompId)) {
	        trackingComponentDO.deleteRow(formCompRow);
	        AppCreatorUtil.getPersistence().update(trackingComponentDO);
	      }
	      else {
	        createNewFC = false;
	      }
	    }
	    if (createNewFC) {
	      DataObject trackingComponentDO = DataAccess.constructDataObject();
	      Row formComponentRow = new Row("Form_Component");
	      formComponentRow.set("DESCRIPTION", "");
	      formComponentRow.set("SEQUENCE_NUMBER", Integer.valueOf(-7));
	      java.sql.Timestamp creationTime = new java.sql.Timestamp(System.currentTimeMillis());
	      formComponentRow.set("CREATION_TIME", creationTime);
	      formComponentRow.set("DISPLAY_COLUMN", Integer.valueOf(1));
	      formComponentRow.set("LABEL_NAME", DataModelConstants.LABEL_ZC_PAYMENT);
	      formComponentRow.set("FORM_ID", formId);
	      formComponentRow.set("DISPLAY_NAME", DataModelConstants.DISPLAY_ZC_PAYMENT);
	      formComponentRow.set("IS_HIDDEN", Integer.valueOf(0));
	      formComponentRow.set("VISIBILITY_TYPE", Integer.valueOf(1));
	      formComponentRow.set("IS_PRIMARY", Integer.valueOf(0));
	      formComponentRow.set("COMPONENT_TYPE", Integer.valueOf(13));
	      formComponentRow.set("MODEL_TYPE", Integer.valueOf(FieldEnums.FieldModelType.getModelTypeForComponentType(13)));
	      formComponentRow.set("IS_MANDATORY", Integer.valueOf(0));
	      formComponentRow.set("IS_UNIQUE", Boolean.valueOf(false));
	      formComponentRow.set("HEIGHT", null);
	      formComponentRow.set("WIDTH", null);
	      trackingComponentDO.addRow(formComponentRow);
	      
	      Row formSelChkRow = new Row("Form_Select");
	      
	      Row formMultiSelRow = new Row("Form_Multi_Select");
	      // These rows copy the component row's FORM_COMPONENT_ID before anything is persisted, so
	      // all three rows and the option row are written together with the new component in one
	      // update.
	      formSelChkRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
	      formSelChkRow.set("SELECT_TYPE", Integer.valueOf(4));
	      formSelChkRow.set("SORT_ENABLED", Boolean.valueOf(false));
	      formMultiSelRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
	      formMultiSelRow.set("DISPLAY_TYPE", Integer.valueOf(97));
	      trackingComponentDO.addRow(formSelChkRow);
	      trackingComponentDO.addRow(formMultiSelRow);
	     
	      Row formSelectOptionRow = null;
	      
	      formSelectOptionRow = new Row("Form_Select_Option");
	      formSelectOptionRow.set("FORM_COMPONENT_ID", formComponentRow.get("FORM_COMPONENT_ID"));
	      formSelectOptionRow.set("REF_FORM_COMPONENT_ID", recLinkIdFormCompId);
	      trackingComponentDO.addRow(formSelectOptionRow);
	      
	      
	      AppCreatorUtil.getPersistence().update(trackingComponentDO);
	      // Failures from here on are only logged. The payment field was already persisted above,
	      // so the method then returns normally with the field present but without its view
	      // columns.
	      try {
	        SelectQuery selectQuery = new SelectQueryImpl(new Table("Form_To_View"));
	        selectQuery.addSelectColumn(new Column(null, "*"));
	        selectQuery.addJoin(new Join("Form_To_View", "Sub_View", new String[] { "VIEW_ID" }, new String[] { "VIEW_ID" }, 2));
	        selectQuery.addJoin(new Join("Sub_View", "SubView_Components", new String[] { "SUBVIEW_ID" }, new String[] { "SUBVIEW_ID" }, 2));
	        // Matches each view of formId through its first sub view, the one with VIEW_ORDER 1.
	        Criteria autoViewCrit = new Criteria(new Column("Form_To_View", "FORM_ID"), formId, 0);
	        autoViewCrit = autoViewCrit.and(new Criteria(new Column("Sub_View", "VIEW_ORDER"), Integer.valueOf(1), 0));
	        selectQuery.setCriteria(autoViewCrit);
	        DataObject subviewdobj = AppCreatorUtil.getPersistence().get(selectQuery);
	      
	        Iterator itr = subviewdobj.getRows("Sub_View");
	        while (itr.hasNext()) {
	          Row subrow = (Row)itr.next();
	          Long viewid = (Long)subrow.get("VIEW_ID");
	          Long subviewid = (Long)subrow.get("SUBVIEW_ID");
	          // Highest view order currently used in this view
	          SelectQuery viewOrderQuery = new SelectQueryImpl(new Table("Sub_View"));
	          viewOrderQuery.addSelectColumn(new Column(null, "*"));
	          viewOrderQuery.setCriteria(new Criteria(new Column("Sub_View", "VIEW_ID"), viewid, 0));
	          viewOrderQuery.addSortColumn(new SortColumn("Sub_View", "VIEW_ORDER", false));
	          // Sorted by VIEW_ORDER descending with a one-row range, this reads the highest order
	          // in the view. For orders 1, 2 and 3 it yields 3, so the new sub view gets 4. The
	          // view always has a row here, since the outer query found its sub view with order 1.
	          viewOrderQuery.setRange(new Range(1, 1));
	          int vieworder = ((Integer)AppCreatorUtil.getPersistence().get(viewOrderQuery).getRow("Sub_View").get("VIEW_ORDER")).intValue();
	          
	          Row subviwrow = new Row("Sub_View");
	          Row subviwpathrow = new Row("SubView_Path");
	          Criteria crit3 = new Criteria(new Column("SubView_Components", "FORM_COMPONENT_ID"), formComponentRow.get("FORM_COMPONENT_ID"), 0);
	          // This SubView_Components row is taken from the fetched rows, not created. Below it
	          // is moved onto the new sub view and pointed at the tracking form's payment_id
	          // field.
	          Row subviwcomprow = subviewdobj.getRow("SubView_Components", crit3);
	          
	          subviwrow.set("FORM_ID", pmtTrackingFormID);
	          subviwrow.set("VIEW_ID", viewid);
	          subviwrow.set("VIEW_ORDER", Integer.valueOf(vieworder + 1));
	          // Order matters: this row's SUBVIEW_ID is read after this call by the path row and
	          // the component row.
	          AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, subviwrow);
	          
	          subviwpathrow.set("LOCAL_SUBVIEW_ID", subviewid);
	          subviwpathrow.set("REFERENCE_SUBVIEW_ID", subviwrow.get("SUBVIEW_ID"));
	          subviwpathrow.set("MAPPING_SELECT_COMPONENT", formComponentRow.get("FORM_COMPONENT_ID"));
	          AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, subviwpathrow);
	          
	          subviwcomprow.set("SUBVIEW_ID", subviwrow.get("SUBVIEW_ID"));
	          subviwcomprow.set("FORM_COMPONENT_ID", paymentIdFormCompId);
	          AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, subviwcomprow);
	          
	          Row linktoviewrow = new Row("Linked_View_Components");
	          // Links the new payment id column to the tracking form's view that was found or
	          // created at the start.
	          if (newviewid != null) {
	            linktoviewrow.set("SUBVIEW_COMPONENT_ID", subviwcomprow.get("SUBVIEW_COMPONENT_ID"));
	            linktoviewrow.set("VIEW_COMPONENT_ID", subviwcomprow.get("VIEW_COMPONENT_ID"));
	            linktoviewrow.set("LINKED_TO", newviewid);
	            AppCreatorUtil.removeAndAddToGlobal(trackingComponentDO, linktoviewrow);
	          }
	        }
	        // One update writes every sub view, path, component and link row added in the loop.
	        AppCreatorUtil.getPersistence().update(trackingComponentDO);
	      }
	      catch (Exception ex) {
	        LOGGER.log(Level.SEVERE, "Exception due to Payment Form " + ex.getMessage() + ex);
	      }
	    } 
	  }
	/**
	 * Returns "installed" when the client space already has this package. Returns "error" when no
	 * client application id comes back, and "success" after installing and marking the patch
	 * deployed.
	 */
	public static String publishPackage(HttpServletRequest request,Long clientSpaceId,Long packageId, Long versionId, Long developerZuid) throws Exception {
		// Without a developer, the account's super admin acts as developer for creation, the patch
		// and deployment.
		if (developerZuid == null) 
		      {
			developerZuid = ZCAccountUsers.getInstance().getSuperAdminZuid();
		      }
		Long developerScope = SpaceUtil.getSpaceIdForAdminZuid(developerZuid);
		ZCPackage zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
		// The bean is looked up for the client space, so the application is created and the
		// package is installed there.
		ZohoCreatorBean zcBean = (ZohoCreatorBean)BeanUtil.lookup("ZohoCreatorBean", clientSpaceId.toString());
		if(zcBean.getInstalledPackage(packageId) != null) return "installed";
		Long clientApplicationId = null;
		clientApplicationId = zcBean.createApplicationFromPackage(zcpackage.getPackageEntity().getName(), "Create by Package "+packageId, "dd-MMM-yyyy", clientSpaceId.toString(),DataModelConstants.DEFAULTTIMEZONE,developerZuid);
		Long patchId = PackageUtil.createPatch(ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid), clientApplicationId, zcpackage.getPackageEntity().getName(), versionId, request.getParameter("description"), clientSpaceId);
		if(clientApplicationId != null){
        	// Fetched again after createPatch, so the package object is read after the new patch
        	// exists.
        	zcpackage = MetaManagerBeanImpl.getInstance().getPackage(packageId);
        	Patch patch = zcpackage.getPatchEntity(patchId);
        	PublishDetails publishDetails = new PublishDetails();
        	publishDetails.setPatchDescription(patch.getDescription());
        	publishDetails.setPatchTitle(patch.getTitle());
        	publishDetails.setPatchCreationDate(patch.getCreationDate());
        	publishDetails.setPatchCreatedBy(patch.getCreatedBy());
        	publishDetails.setPackageType(PackageConstants.PackageType.fromValue(patch.getPackageVersionIdBean().getPackageIdBean().getType().intValue()));
        	publishDetails.setZCPackage(zcpackage);
        	publishDetails.setZCUniqueComponents(MetaManagerBeanImpl.getInstance().getUniqueComponents(zcpackage.getApplicationId()));
        	ZCApplication zcapplication = MetaManagerBeanImpl.getInstance().getApplication(publishDetails.getZCPackage().getApplicationId());
        	publishDetails.setDeveloperApplication(zcapplication);
        	publishDetails.setPatchId(patchId);
        	publishDetails.setVersionId(versionId);
        	publishDetails.setClientSpaceId(clientSpaceId);
        	publishDetails.setDeveloperSpaceId(developerScope);
        	publishDetails.setClientApplicationId(clientApplicationId);
        	ZCClientApplication zcclientapp = zcBean.getZCClientApplication(clientApplicationId);
        	// A previous version is passed only when the client application already records this
        	// package as installed.
        	if(zcclientapp.getIsPackageInstalled(packageId)){
    			Long previousVersionId = zcclientapp.getPackageVersionId(packageId);
    			if(previousVersionId != null) publishDetails.setPreviousVersionId(previousVersionId);
    		}
        	zcBean.installPackage(request, publishDetails);
        	Long loginUserId = ZCAccountUsers.getInstance().getUserIdFromZuid(developerZuid);
			// Reached only if installPackage returns. An exception from it leaves the patch status
			// unchanged and propagates to the caller.
			UpdateQuery updateQuery = new UpdateQueryImpl("Patch");
			updateQuery.setCriteria(new Criteria(new Column("Patch","PATCH_ID"), patchId, 0));
			updateQuery.setUpdateColumn("STATUS", "Deployed");
			updateQuery.setUpdateColumn("DEPLOYED_BY", loginUserId);
			updateQuery.setUpdateColumn("DEPLOYED_DATE", new Timestamp(System.currentTimeMillis()));
			ZohoCreatorUtil.getPersistence().update(updateQuery);
			return "success";
        }
		return "error";
	}
}
