/*
 * Hands out the HTML, JSON and client JSON builders for a form, each bound to the DAO passed in
 * that call. The FormAttribute stored at construction goes to the HTML and JSON builders. The
 * client JSON builder receives only the DAO.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.request.FormAttribute;

public class FormResource extends ResourceBuilder
{
    FormAttribute formAttr;
    
    public FormResource(FormAttribute formAttr) 
    {
      this.formAttr = formAttr;
    }
    
    public HTMLBuilder getHTMLBuilder(RendererDao rendererDao) throws Exception
    {
      return new FormHTML(rendererDao, this.formAttr);
    }
    
    // Get JSON to render the form
    public JSONBuilder getJSONBuilder(RendererDao rendererDao) throws Exception
    {
      return new FormJSON(rendererDao, this.formAttr);
    }
    
    public ClientJSONBuilder getClientJSONBuilder(RendererDao rendererDao) throws Exception
    {
      return new FormClientJSON(rendererDao);
    }
}
