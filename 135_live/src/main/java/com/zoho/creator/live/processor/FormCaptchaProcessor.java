/*
 * Produces the data for a form's captcha block and renders it through the form captcha template.
 * The DAO builds its map once. The map holds the form and app link names, a fixed captcha name,
 * the optional sharer, and a newly generated captcha digest with the image URL that embeds it.
 * Both JSON builders return null from getAllowedKeys and add nothing to that map.
 */
package com.zoho.creator.live.processor;

import com.adventnet.appcreator.util.CreatorIAMUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.resource.ResourceBuilder;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.List;

public class FormCaptchaProcessor extends CreatorProcessor<ZCForm> {
	
	private ZCForm form;
	/**
	 * Null when the one-argument constructor is used; it is stored in the map as is.
	 */
	private String sharedBy;
	
	/**
	 * The form is kept in this class's own field; the base class meta stays unset by both
	 * constructors.
	 */
	public FormCaptchaProcessor(ZCForm form){
		this.form = form;
	}
	
	public FormCaptchaProcessor(ZCForm form,String sharedBy){
		this.form = form;
		this.sharedBy = sharedBy;
	}

	@Override
	protected RendererDao generateDataObject() throws Exception {
		return new RendererDao() {
			private DataMap dataMap = null;
			@Override
			public DataMap getDataMap() throws Exception {
				// Caching means the digest is generated once per DAO, so CAPTCHAURL and CDIGEST
				// always describe the same captcha; a new DAO yields a new captcha.
				if(dataMap == null) {
					dataMap = new DataMap();
					dataMap.put(RendererCons.FORMLINKNAME, form.getFormLinkName());
					dataMap.put(RendererCons.CAPTCHANAME, "zc-captcha");
					dataMap.put(RendererCons.APPLINKNAME, LiveUtil.getEnvironmentAppName(form.getApplicationMeta().getApplicationLinkName()));
					dataMap.put(RendererCons.SHAREDBY, sharedBy);
					String cdigest = CreatorIAMUtil.generateCAPTCHA();
					// The URL asks the IAM server for a 200 by 70 captcha image for this digest.
					String captchaUrl = (CreatorIAMUtil.getIAMServerURL() + "/accounts/captcha?cdigest=" + cdigest + "&width=200&height=70");
					CreatorIAMUtil.getIAMServerURL();
					// When the request variables carry a private key, it is appended as the
					// privatelink parameter.
					if(((Variables) AuthUtil.variables.get()).getPrivateKey() != null) {
						captchaUrl+="&privatelink="+((Variables) AuthUtil.variables.get()).getPrivateKey();
					}
					dataMap.put(RendererCons.CAPTCHAURL, captchaUrl);
					dataMap.put(RendererCons.CDIGEST, cdigest);
				}
				return dataMap;
			}
			
		};
	}

	@Override
	public ResourceBuilder getResourceBuilder() throws Exception {
		return new ResourceBuilder() {

			@Override
			public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception {
				return new JSONBuilder(dao) {

					@Override
					public List<RendererCons> getAllowedKeys() {
						return null;
					}};
			}

			@Override
			public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception {
				return new HTMLBuilder(dao) {

					@Override
					public CreatorTemplate getTemplate() throws Exception {
						return CreatorTemplate.getFormCaptchaTemplate();
					}
					
				};
			}

			@Override
			public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception {
				return new ClientJSONBuilder(dao) {

					@Override
					public List<RendererCons> getAllowedKeys() {
						return null;
					}};
			}
		};
	}

}
