/*
 * Supplies the fixed list of renderer keys that a page's client JSON builder reports through
 * getAllowedKeys. The list is built once, when the class loads, and every instance shares it. The
 * constructor only passes the DAO to the ClientJSONBuilder base.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class PageClientJSON extends ClientJSONBuilder
{
  /**
   * The field is static, so one list serves all instances. The initializer below fills it and then
   * swaps it for a read-only view.
   */
  private static List<RendererCons> allowedKeys = new ArrayList<RendererCons>();
  static
  {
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
    allowedKeys.add(RendererCons.isPuppeteerPDF);
    allowedKeys.add(RendererCons.ISTESTBED);
    allowedKeys.add(RendererCons.TESTBEDURL);
    // After this reassignment only the unmodifiable wrapper can be reached. Any caller of
    // getAllowedKeys that tries add or remove gets UnsupportedOperationException, so it cannot
    // change the keys other pages see. New entries must be added above this line.
    allowedKeys = Collections.unmodifiableList(allowedKeys);
  }

  public PageClientJSON(RendererDao rendererDao)
  {
    super(rendererDao);
  }

  public List<RendererCons> getAllowedKeys()
  {
    return allowedKeys;
  }
}
