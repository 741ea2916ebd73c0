/*
 * Builds the data for a form's captcha block: form and app link names, the optional sharer, a
 * newly generated captcha digest and the image URL that carries it. The anonymous dao builds this
 * map on first use and reuses it for later calls. The resource builder renders it with the form
 * captcha template, and the JSON builders use the same dao.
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

public class FormCaptchaProcessor extends CreatorProcessor<ZCForm> 
{

	
	private ZCForm form;
	/**
	 * Stays null when the one-argument constructor is used. It is stored as SHAREDBY either way.
	 */
	private String sharedBy;

	public FormCaptchaProcessor(ZCForm form) 
	{
		this.form=form;
	}
	
	public FormCaptchaProcessor(ZCForm form,String sharedBy) 
	{
		this.form=form;
		this.sharedBy=sharedBy;
	}

	@Override
	protected RendererDao generateDataObject() throws Exception 
	{
		return new RendererDao() 
		{
			private DataMap dataMap=null;
			@Override
			public DataMap getDataMap() throws Exception {
				if(dataMap==null)
				{
					dataMap=new DataMap();
					dataMap.put(RendererCons.FORMLINKNAME,form.getFormLinkName());
					dataMap.put(RendererCons.CAPTCHANAME,"zc-captcha");
					dataMap.put(RendererCons.APPLINKNAME,LiveUtil.getEnvironmentAppName(form.getApplicationMeta().getApplicationLinkName()));
					dataMap.put(RendererCons.SHAREDBY,sharedBy);
					
					// Each dao generates one digest. The same value goes into the image URL and
					// under CDIGEST, so both refer to the same challenge.
					String cdigest=CreatorIAMUtil.generateCAPTCHA();
					// Produces <IAM server
					// URL>/accounts/captcha?cdigest=<digest>&width=200&height=70.
					String captchaUrl=CreatorIAMUtil.getIAMServerURL()+"/accounts/captcha?cdigest="+cdigest+"&width=200&height=70";
					CreatorIAMUtil.getIAMServerURL();
					// When the request's Variables carries a private key, it is appended as a
					// privatelink query parameter.
					if(((Variables) AuthUtil.variables.get()).getPrivateKey()!=null)
					{
						captchaUrl=captchaUrl+"&privatelink="+((Variables) AuthUtil.variables.get()).getPrivateKey();
					}
					dataMap.put(RendererCons.CAPTCHAURL,captchaUrl);
					dataMap.put(RendererCons.CDIGEST,cdigest);
				}
				return dataMap;
				
			}
		};
	}

	@Override
	public ResourceBuilder getResourceBuilder() throws Exception {
		return new ResourceBuilder()
		{
			
			@Override
			public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception 
			{
				return new JSONBuilder(dao)
				{
					@Override
					public List<RendererCons> getAllowedKeys() 
					{
						return null;
					}
				};
			}
			
			@Override
			public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception 
			{
				return new HTMLBuilder(dao)
				{
					
					@Override
					public CreatorTemplate getTemplate() throws Exception 
					{
						return CreatorTemplate.getFormCaptchaTemplate();
					}
				};
			}
			
			@Override
			public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception 
			{
				return new ClientJSONBuilder(dao)
				{					
					
					@Override
					public List<RendererCons> getAllowedKeys() 
					{
						return null;
					}
				};
			}
		};
		
	}
	
	

	
}
