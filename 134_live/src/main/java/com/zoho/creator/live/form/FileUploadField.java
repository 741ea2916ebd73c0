/*
 * Works out which upload sources a file upload field offers and whether its picker is limited, and
 * writes the results into dataMap for rendering. It first builds a comma-separated source list
 * from the field's three flags. A stored browse option bit mask then replaces that list through
 * getCloudServiceOption when it names more than one source. Finally, request and component checks
 * can force a single local upload.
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

class FileUploadField extends LiveField
{
	FileUploadField(ZCFormField formfield, FormLiveContext context) throws Exception
	{
		super(formfield,context);
	}

	@Override
	protected void fillMetaInfo() throws Exception
	{
		boolean isBrowseOpt = field.getFormFileUploadEntity().getIsBrowseOption();
		boolean isGoogleOpt = field.getFormFileUploadEntity().getIsGoogledocOption();
		boolean isZohoDocOpt = field.getFormFileUploadEntity().getIsZohodocOption();
		// Offering a cloud source turns off single-file mode unless a later step restores it.
		Boolean isOneFileUploadOption = true; 
		Boolean isPickerRestricted = false;  
		if(isGoogleOpt || isZohoDocOpt)
		{
			isOneFileUploadOption = false;
		}
		String cloudService = "";
		if(isBrowseOpt)
		{
			// The commas depend on which flags follow, so all three flags give
			// "mycomputer,gdrive,workdrive".
			cloudService = cloudService + "mycomputer"+( ( isGoogleOpt || isZohoDocOpt) ? "," : "");
		}
		if(isGoogleOpt)
		{
			cloudService = cloudService + "gdrive" +( isZohoDocOpt ? "," : "");
		}
		if(isZohoDocOpt)
		{
			cloudService = cloudService + "workdrive";
		}
		dataMap.put(RendererCons.CLOUDSERVICE, cloudService);
		String browseOptStr = field.getFormFileUploadEntity().getBrowseOption();
		// With no stored option, a bit mask is derived from the flags: browse is 1 and Google is
		// 2, so both set gives "3". The Zoho doc flag adds 4.
		if(browseOptStr == null || browseOptStr.equals(""))
		{
			int oldBrowseOpt = 0;
			oldBrowseOpt = isBrowseOpt ? oldBrowseOpt | 1:oldBrowseOpt;
			oldBrowseOpt = isGoogleOpt ? oldBrowseOpt | 2:oldBrowseOpt;
			oldBrowseOpt = isZohoDocOpt ? oldBrowseOpt | 4:oldBrowseOpt;
			browseOptStr = ""+oldBrowseOpt;
		}
		// A stored value that is not numeric makes parseInt throw NumberFormatException.
		int browseOpt = Integer.parseInt(browseOptStr);
		// Values 0 and 1 keep the flag-built list, so 3 gives "mycomputer,gdrive" from the mask
		// instead.
		if(browseOpt > 1)
		{
			isOneFileUploadOption = false;
			dataMap.put(RendererCons.CLOUDSERVICE, getCloudServiceOption(browseOpt));
		}
		ZCForm form = field.getParentForm();
		ZCApplication app = form.getApplication();
		// With no application, the form is treated as not public.
		Boolean isPublicComp = app != null ? app.isPublicComp(form.getFormId()) : false;
		HttpServletRequest req = ((Variables) AuthUtil.variables.get()).getRequest();
		boolean isInternalService = true;
		String serviceUrl = req.getHeader("Referer");
		// A request with no Referer header counts as internal.
		if (serviceUrl != null)
		{
			isInternalService = ZohoCreatorUtil.isInternalService(serviceUrl);
		}
		// Any one of these conditions overrides the earlier steps, forcing single upload and a
		// restricted picker.
		if (((Variables) AuthUtil.variables.get()).isPublicComponent() || ((Variables) AuthUtil.variables.get()).isPublicDomain()
				|| ((Variables) AuthUtil.variables.get()).isCustomerPortal()
				|| (isPublicComp && !((Variables) AuthUtil.variables.get()).isAdmin()) || (!isInternalService))
		{
			isOneFileUploadOption = true;
			isPickerRestricted = true;
		}
		dataMap.put(RendererCons.ISONEFILEUPLOAD, isOneFileUploadOption);
		dataMap.put(RendererCons.ISPICKERRESTRICTED, isPickerRestricted);
	}
	
	/**
	 * The output order is fixed by the checks rather than by bit value, so 7 gives
	 * "mycomputer,workdrive,gdrive". Bits outside 1 to 32 are ignored.
	 */
	public static String getCloudServiceOption(int browseOpt)
	{
		List<String> cloudServiceList = new ArrayList<String>();
		if((browseOpt & 1) == 1)
		{
			cloudServiceList.add("mycomputer");
		}
		if((browseOpt & 4) == 4)
		{
			cloudServiceList.add("workdrive");
		}
		if((browseOpt & 2) == 2)
		{
			cloudServiceList.add("gdrive");
		}
		if((browseOpt & 8) == 8)
		{
			cloudServiceList.add("skydrive");
		}
		if((browseOpt & 16) == 16)
		{
			cloudServiceList.add("dropbox");
		}
		if((browseOpt & 32) == 32)
		{
			cloudServiceList.add("box");
		}
		return LiveUtil.convertListToString(cloudServiceList, ",");
	}

}
