/*
 * Defines which RendererCons keys a page renderer's client JSON may carry, and hands that fixed
 * list to the ClientJSONBuilder superclass through its getAllowedKeys hook. The list is built once
 * when the class loads and is shared by every instance, while the constructor only passes the dao
 * upward.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/*
 * This class represents signatures needed in ClientJSON object for page Renderers..
 */
class PageClientJSON extends ClientJSONBuilder{

	/**
	 * Filled in the static block below, in the order of the add calls, then swapped for a
	 * read-only view; it is not final so that swap can happen.
	 */
	private static List<RendererCons> allowedKeys = new ArrayList<RendererCons>();
	static {
		allowedKeys.add(RendererCons.APPLINKNAME);
		allowedKeys.add(RendererCons.ACTUALAPPLINKNAME);
		allowedKeys.add(RendererCons.PAGELINKNAME);
		allowedKeys.add(RendererCons.PAGEDISPLAYNAME);
		allowedKeys.add(RendererCons.dateFormat);
		allowedKeys.add(RendererCons.PAGEID);		
		allowedKeys.add(RendererCons.PRINT_AS_PAGE);
		allowedKeys.add(RendererCons.PRINT_AS_PDF);
		allowedKeys.add(RendererCons.ISNEWPOPULATION);
		allowedKeys.add(RendererCons.ISNEWPAGES);
		allowedKeys.add(RendererCons.isPrint);
		allowedKeys.add(RendererCons.isPrintToPdf);
		allowedKeys.add(RendererCons.zc_PdfOrientation);
		allowedKeys.add(RendererCons.zc_PdfWidth);
		allowedKeys.add(RendererCons.zc_PdfHeight);
		allowedKeys.add(RendererCons.zc_PageNumber);
		allowedKeys.add(RendererCons.zc_PdfSize);
		allowedKeys.add(RendererCons.isExternal);
		allowedKeys.add(RendererCons.EXPORTSERVERURL);
		allowedKeys.add(RendererCons.privateLink);
		allowedKeys.add(RendererCons.RANDSTR);
		allowedKeys.add(RendererCons.reqScheme);
		allowedKeys.add(RendererCons.QUERYSTRING);
		allowedKeys.add(RendererCons.ISPREVIEWACTION);
		allowedKeys.add(RendererCons.ISMOBILE);
		allowedKeys.add(RendererCons.ISAPPMODE);
		allowedKeys.add(RendererCons.ISEMBED);
		allowedKeys.add(RendererCons.ISPERMA);
		allowedKeys.add(RendererCons.formElements);
		allowedKeys.add(RendererCons.onLoadScriptElements);
		allowedKeys.add(RendererCons.userQueryString);
		allowedKeys.add(RendererCons.connectionElements);
		allowedKeys.add(RendererCons.isPuppeteerPDF);
		allowedKeys.add(RendererCons.ISTESTBED);
		allowedKeys.add(RendererCons.TESTBEDURL);
		allowedKeys.add(RendererCons.WIDGET_CONFIGURATIONS);
		allowedKeys.add(RendererCons.generatedJS);
		
		// After this line, any add or remove on the list throws UnsupportedOperationException, so
		// new keys must be added above it.
		allowedKeys = Collections.unmodifiableList(allowedKeys);
	}

	/**
	 * Keeps no state of its own; the dao goes straight to ClientJSONBuilder.
	 */
	public PageClientJSON(RendererDao dao) {
		super(dao);
	}

	/**
	 * Returns the same shared read-only list on every call rather than a copy.
	 */
	@Override
	public List<RendererCons> getAllowedKeys() {
		return allowedKeys;
	}

	
}
