/*
 * Client JSON builder for a view; it keeps the view attributes and reports its allowed keys as
 * null.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.ViewAttribute;

import java.util.List;

class ViewJSON extends ClientJSONBuilder {
	ViewAttribute viewAttr ;
	public ViewJSON(RendererDao dao,ViewAttribute viewAttr) {
		super(dao);
		this.viewAttr = viewAttr;		
	}
	@Override
	public List<RendererCons> getAllowedKeys() {
		return null;
	}
	
}
