/*
 * Fills the render data map for adding a record, on top of the shared keys that
 * FormOperationAPI.getDataMap puts. It adds the form heading, both app link names, the form link
 * name and an onload flag. getDataMap calls fillDataMap after its shared keys, so any key put
 * again here is written after the earlier one.
 */
package com.zoho.creator.live.form.operation;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.form.FormLiveContext;
import com.zoho.creator.live.util.LiveUtil;

import java.util.logging.Logger;

public class AddOperationAPI extends FormOperationAPI {
	private static Logger logger = Logger.getLogger(FormOperationAPI.class.getName());

	public AddOperationAPI(FormLiveContext context) throws Exception {
		super(context);
	}

	@Override
	protected void fillDataMap() throws Exception {
		String FormDisplayName = 
				LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Form."+form.getFormId(), form.getDisplayName()));
				
		// A name left empty by tag stripping, such as one made only of tags, becomes a
		// non-breaking space, so the heading is never an empty string.
		if(FormDisplayName.isEmpty()) {
			FormDisplayName = "&nbsp;";
		}
		addToMap(RendererCons.FORMDISPLAYNAME, FormDisplayName);
		addToMap(RendererCons.APPLINKNAME, LiveUtil.getEnvironmentAppName(
				form.getApplicationMeta().getApplicationLinkName()));
		addToMap(RendererCons.ACTUALAPPLINKNAME, ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
		addToMap(RendererCons.FORMLINKNAME, form.getFormLinkName());
		// The argument differs from the one EditOperationAPI passes.
		boolean hasOnload = form.hasOnLoad(3);
		addToMap(RendererCons.HASONLOADEXIST, hasOnload);
	}
}
