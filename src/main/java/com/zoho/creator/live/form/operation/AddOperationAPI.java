/*
 * Supplies the add-form entries on top of the shared base data: the display title, the app and
 * form link names, and whether an on-load action exists for the add operation.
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

public class AddOperationAPI extends FormOperationAPI {
	private static Logger logger = Logger.getLogger(FormOperationAPI.class.getName());

	public AddOperationAPI(FormLiveContext context) throws Exception {
		super(context); 
	}

	@Override
	protected void fillDataMap() throws Exception {
		// The title is resolved in layers. It starts from the wrapper's add title, which a rebrand
		// value under Form.<id> can replace, and then one under FormAddRecordTitle.<id>. HTML tags
		// are stripped after each layer.
		String FormDisplayName = LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("FormAddRecordTitle." + form.getFormId(),LiveUtil.stripHtmlTags(TranslationUtil.getRebrandValue("Form." + form.getFormId(),ZCFormWrapper.getInstance(form).getFormAddTitle()))));
		// An empty result is replaced with the &nbsp; entity.
		if(FormDisplayName.isEmpty()){
			FormDisplayName = "&nbsp;";
		}
		addToMap(RendererCons.FORMDISPLAYNAME,FormDisplayName);
		// This environment-based app name is added after the base class has already set
		// APPLINKNAME.
		addToMap(RendererCons.APPLINKNAME,LiveUtil.getEnvironmentAppName(form.getApplicationMeta().getApplicationLinkName()));
		addToMap(RendererCons.ACTUALAPPLINKNAME, ((Variables) AuthUtil.variables.get()).getApplication().getAppLinkName());
		addToMap(RendererCons.FORMLINKNAME,form.getFormLinkName());
		// 3: on-load type for the add operation
		boolean hasOnload = form.hasOnLoad(3);			
		addToMap(RendererCons.HASONLOADEXIST,hasOnload);
	}
}
