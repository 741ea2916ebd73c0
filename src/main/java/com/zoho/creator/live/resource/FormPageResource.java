/*
 * Resource class created by ResourceBuilder.getFormPageResource. It holds no state, and its
 * builder factories take only the DAO.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.RendererDao;

public class FormPageResource extends ResourceBuilder
{
  /**
   * <p> This is the constructor for <code>FormPageResource</code></p>
   */
  public FormPageResource() 
  {
  }
  
  public HTMLBuilder getHTMLBuilder(RendererDao rendererHolder) throws Exception
  {
    return null;
  }
  
  public JSONBuilder getJSONBuilder(RendererDao rendererHolder) throws Exception
  {
    return null;
  }
  
  /**
   * This is declared to return FormPageClientJSON rather than ClientJSONBuilder. Callers holding a
   * FormPageResource therefore see the narrower type without a cast.
   */
  public FormPageClientJSON getClientJSONBuilder(RendererDao rendererHolder) throws Exception
  {
    return null;
  }
  
}
