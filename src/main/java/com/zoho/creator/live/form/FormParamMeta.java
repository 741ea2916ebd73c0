/*
 * Fills a form's dynamic metadata under the key "#" plus the form link name, using addToJSON
 * inherited from DynamicMeta. fill copies each set functional attribute under its renamed key,
 * then adds the form params and the access type of the current authorization variables.
 */
package com.zoho.creator.live.form;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.util.LiveUtil;

/**
 * Generates the initial form params: the functional params, the form params
 * and the access type, added under the form key.
 *
 */
public class FormParamMeta extends DynamicMeta
{
  FormLiveContext context;
  /**
   * Parallel to funcParamKeys: the attribute at index i is written under the key at the same
   * index, so both arrays must keep the same length and order.
   */
  private static final String[] functionalParams = { "zc_NextUrl", "zc_OpenUrlIn", "zc_SuccMsg", "zc_Focus", "viewLinkName" };
  private static final String funcParamKeys[] = { "NEXTURL", "OPENIN", "SUCCESSMSG", "FIRSTFIELDFOCUS", "VIEWLINKNAME" };

  public FormParamMeta(FormLiveContext context)
  {
    this.context = context;
  }

  @Override
  public void fill() throws Exception
  {
    FormAttribute attr = context.getFormAttr();
    String formKey = "#" + attr.getMeta().getFormLinkName();
    int len = functionalParams.length;
    for (int i = 0; i < len; i++)
    {
      // Only an exact "" is skipped; a null attribute value passes this check and reaches
      // addToJSON.
      if (!"".equals(attr.getAttrVal(functionalParams[i])))
      {
        Object val = attr.getAttrVal(functionalParams[i]);
        
        // A non-null next URL also gets ZC_URL_TYPE from AppCreatorUtil.getURLType and is stored
        // after LiveUtil.replaceWithCreatorAppDomain rewrites it.
        if("NEXTURL".equals(funcParamKeys[i]) && val != null)
        {
          String urlType = AppCreatorUtil.getURLType(val.toString());
          addToJSON(formKey,"ZC_URL_TYPE",urlType);
          addToJSON(formKey, funcParamKeys[i], LiveUtil.replaceWithCreatorAppDomain(val.toString()));
        }
        else
        {
          addToJSON(formKey, funcParamKeys[i], val);
        }
      }
    }
    addToJSON(formKey,RendererCons.FORMPARAMS.name(), attr.getFormParams());
    // The access type comes from AuthUtil.variables, not from the form attribute.
    addToJSON(formKey, RendererCons.FORMACCESSTYPE.name(), ((Variables) AuthUtil.variables.get()).getAccessType().getIntVal());
  }
}
