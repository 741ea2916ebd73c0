/*
 * Adds file-upload rendering data to dataMap: which upload sources are offered, whether only a
 * single upload option applies, and whether the picker is restricted. fillMetaInfo first builds a
 * source string from three entity flags. If the stored or derived browse option is above 1, it
 * replaces that string with a list decoded from bit flags by getCloudServiceOption. Public,
 * portal, non-admin public-component and external-referrer requests then force the single option
 * and the picker restriction.
 */
package com.zoho.creator.live.form;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.ZohoCreatorUtil;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * This class deals with fileupload field specifies it additional attributes to Html Renderer. 
 *
 */
class FileUploadField extends LiveField {

	FileUploadField(ZCFormField formfield, FormLiveContext context) throws Exception {
		super(formfield, context);
	}

	@Override
	protected void fillMetaInfo() throws Exception {
		boolean isBrowseOpt =field.getFormFileUploadEntity().getIsBrowseOption();
		boolean isGoogleOpt =field.getFormFileUploadEntity().getIsGoogledocOption();
		boolean isZohoDocOpt =field.getFormFileUploadEntity().getIsZohodocOption();
		Boolean isOneFileUploadOption = true;
		Boolean isPickerRestricted = false;
		
		if(isGoogleOpt || isZohoDocOpt){
			isOneFileUploadOption = false;
		}
		//CloudService
		String cloudService = "";
		// Commas are added only when a later flag is set: browse plus isZohoDocOpt gives
		// "mycomputer,workdrive".
		if(isBrowseOpt){
			cloudService =cloudService+"mycomputer"+((isGoogleOpt || isZohoDocOpt) ? "," : "") ;
		}
		if(isGoogleOpt){
			cloudService = cloudService+"gdrive"+(isZohoDocOpt ?"," : "");
		}
		if(isZohoDocOpt){
			cloudService = cloudService+"workdrive";
		}
		
		
		dataMap.put(RendererCons.CLOUDSERVICE, cloudService);
		
		
		
		String browseOptStr =field.getFormFileUploadEntity().getBrowseOption(); //when null or empty, browse options are calculated from the existing attributes
		
		if(browseOptStr==null || browseOptStr.equals("") ){
			// Legacy bitmask built from the flags: browse sets 1 and Google sets 2, so both give
			// 3. The Zoho doc flag adds 4.
			int oldBrowseOpt = 0;
			oldBrowseOpt = isBrowseOpt ? (oldBrowseOpt | 1) : oldBrowseOpt; // 00000 0001
			oldBrowseOpt = isGoogleOpt ? (oldBrowseOpt | 2) : oldBrowseOpt;
			oldBrowseOpt = isZohoDocOpt ? (oldBrowseOpt | 4) : oldBrowseOpt;
			
			browseOptStr  = oldBrowseOpt+"";
		}
		// A value of 1 or less keeps the flag-built string; larger values rebuild it from bits, so
		// legacy value 3 yields "mycomputer,gdrive".
		int browseOpt = Integer.parseInt(browseOptStr);
		if (browseOpt > 1) {
			isOneFileUploadOption = false;
			dataMap.put(RendererCons.CLOUDSERVICE, getCloudServiceOption(browseOpt));
		}
		ZCForm form = field.getParentForm();
		ZCApplication app = form.getApplication();
		Boolean isPublicComp = app != null ? app.isPublicComp(form.getFormId()) : false;
        HttpServletRequest req = ((Variables)AuthUtil.variables.get()).getRequest();
        boolean isInternalService = true;
        
        // Without a Referer header the request is treated as internal.
        String serviceUrl = req.getHeader("Referer");
        if (serviceUrl != null) {
            isInternalService = ZohoCreatorUtil.isInternalService(serviceUrl);
        }
		
		// Any one of these conditions overrides the earlier choice, including a multi-source
		// result from the browse option.
		if (((Variables) AuthUtil.variables.get()).isPublicComponent() || ((Variables) AuthUtil.variables.get()).isPublicDomain() ||
			((Variables)AuthUtil.variables.get()).isCustomerPortal() || (isPublicComp && !((Variables)AuthUtil.variables.get()).isAdmin()) ||
			!isInternalService) {
			isOneFileUploadOption = true;
			isPickerRestricted=true;
		}
		
		dataMap.put(RendererCons.ISONEFILEUPLOAD, isOneFileUploadOption);
		
		dataMap.put(RendererCons.ISPICKERRESTRICTED, isPickerRestricted);

		
	}
	
	/**
	 * Tests each bit on its own and lists names in check order, not bit order: 7 gives
	 * "mycomputer,workdrive,gdrive".
	 */
	public static String getCloudServiceOption(int browseOpt) {
		List<String> cloudServiceList = new ArrayList<String>();
		if ((browseOpt & 1) == 1) {

			cloudServiceList.add("mycomputer");
		}
		
		if ((browseOpt & 4) == 4) {

			cloudServiceList.add("workdrive");
		}
		
		if ((browseOpt & 2) == 2) {

			cloudServiceList.add("gdrive");
		}
		
		if ((browseOpt & 8) == 8) {

			cloudServiceList.add("skydrive");
		}
		if ((browseOpt & 16) == 16) {

			cloudServiceList.add("dropbox");
		}
		if ((browseOpt & 32) == 32) {

			cloudServiceList.add("box");
		}
		return LiveUtil.convertListToString(cloudServiceList, ",");
	}

}
