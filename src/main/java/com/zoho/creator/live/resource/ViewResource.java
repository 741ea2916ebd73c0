/*
 * Supplies the HTML, JSON and client JSON builders for a view. Each builder gets the DAO and,
 * where it uses them, the view attributes and the optional parent view.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.ViewAttribute;
import com.zoho.creator.metaobject.ZCView;

public class ViewResource extends ResourceBuilder {
	ViewAttribute viewAttr;
	/**
	 * Stays null with the one-argument constructor, so ViewHTML then takes the base form from the
	 * view itself.
	 */
	ZCView parentView ;


	
	public ViewResource(ViewAttribute viewAttr) {
		this.viewAttr = viewAttr;
	}
	
	public ViewResource(ViewAttribute viewAttr,ZCView parentView) {
		this.viewAttr = viewAttr;
		this.parentView = parentView;
	}

	@Override
	public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception {
		return new ViewHTML(dao,viewAttr,parentView);
	}

	@Override
	public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception {
		return new ViewJSON(dao,viewAttr);
	}

	@Override
	public ClientJSONBuilder getClientJSONBuilder(RendererDao dao)
			throws Exception {
		// The client JSON builder receives only the DAO.
		return new ViewClientJSON(dao);
	}

	
}
