/*
 * Puts the same keys as AddOperationAPI, then the view link name last. addToMap skips the name
 * when it is null.
 */
package com.zoho.creator.live.form.operation;

import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.form.FormLiveContext;

public class ViewAddOperationAPI extends AddOperationAPI {

	public ViewAddOperationAPI(FormLiveContext context) throws Exception {
		super(context);
	}

	@Override
	protected void fillDataMap() throws Exception {
		super.fillDataMap();
		addToMap(RendererCons.VIEWLINKNAME, getFormAttribute().getViewLinkName());
	}
}
