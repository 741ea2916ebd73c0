/*
 * Supplies the edit-form entries on top of the shared base data: the display title, the app, form
 * and view link names, and whether an on-load action exists for the edit operation. The bulk-edit
 * operation builds on this method.
 */
package com.zoho.creator.live.form.operation;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.form.metawrapper.ZCFormWrapper;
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
		// The title is resolved in layers. It starts from the wrapper's edit title, which a
		// rebrand value under Form.<id> can replace, and then one under FormEditRecordTitle.<id>.
		// HTML tags are stripped after each layer.
		String FormDisplayName = LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("FormEditRecordTitle." + form.getFormId(),LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Form." + form.getFormId(),ZCFormWrapper.getInstance(form).getFormEditTitle()))));
		// An empty result is replaced with the &nbsp; entity.
		if(FormDisplayName.isEmpty()){
			FormDisplayName = "&nbsp;";
		}
		addToMap(RendererCons.FORMDISPLAYNAME,FormDisplayName);
		addToMap(RendererCons.APPLINKNAME,LiveUtil.getEnvironmentAppName(form.getApplicationMeta().getApplicationLinkName()));
		addToMap(RendererCons.ACTUALAPPLINKNAME, ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
		addToMap(RendererCons.FORMLINKNAME, form.getFormLinkName());
		// The view link name comes from the request attribute and is skipped when null.
		addToMap(RendererCons.VIEWLINKNAME,getFormAttribute().getViewLinkName());
		// 14: on-load type for the edit operation
		boolean hasOnload = form.hasOnLoad(14);			
		addToMap(RendererCons.HASONLOADEXIST,hasOnload);
	}
}
