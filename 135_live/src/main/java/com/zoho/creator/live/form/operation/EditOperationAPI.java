/*
 * Fills the render data map for editing a record with the same keys as AddOperationAPI plus the
 * view link name, and checks for onload with a different argument. getDataMap runs this after
 * fillFormProperty, so the app link name put here is written after the production app name put
 * there.
 */
package com.zoho.creator.live.form.operation;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.util.LiveUtil;

import java.util.logging.Logger;

public class EditOperationAPI extends FormOperationAPI {
	private static Logger logger = Logger.getLogger(EditOperationAPI.class.getName());

	public EditOperationAPI(FormLiveContext context) throws Exception {
		super(context);
	}

	@Override
	protected void fillDataMap() throws Exception {
		String FormDisplayName = 
				LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Form."+form.getFormId(), form.getDisplayName()));
		
		// This keeps FORMDISPLAYNAME from being an empty string when tag stripping leaves nothing.
		if(FormDisplayName.isEmpty()) {
			FormDisplayName = "&nbsp;";
		}
		addToMap(RendererCons.FORMDISPLAYNAME, FormDisplayName);
		addToMap(RendererCons.APPLINKNAME, LiveUtil.getEnvironmentAppName(
				form.getApplicationMeta().getApplicationLinkName()));
		addToMap(RendererCons.ACTUALAPPLINKNAME, ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
		addToMap(RendererCons.FORMLINKNAME, form.getFormLinkName());
		// A null view link name is dropped by addToMap, leaving the key unset.
		addToMap(RendererCons.VIEWLINKNAME, getFormAttribute().getViewLinkName());
		boolean hasOnload = form.hasOnLoad(14);
		addToMap(RendererCons.HASONLOADEXIST, hasOnload);
	}
}
