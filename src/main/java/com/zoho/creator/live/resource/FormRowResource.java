package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.RendererDao;

/**
 * Holds no state; every builder it creates gets everything it needs from the DAO passed in.
 */
public class FormRowResource extends ResourceBuilder
{
    /**
   * <p> This is the constructor for <code>FormRowResource</code></p>
   */
  public FormRowResource() 
  {
  }
  
//Get HTML to render Form Row  
public HTMLBuilder getHTMLBuilder(RendererDao rendererHolder) throws Exception
{
  return new FormRowHTML(rendererHolder);
}

// Get JSON to render the form row
  public JSONBuilder getJSONBuilder(RendererDao rendererHolder) throws Exception
  {
    return new FormRowJSON(rendererHolder);
  }

  /**
   * Narrows the return type to FormRowClientJSON, so callers need no cast.
   */
  public FormRowClientJSON getClientJSONBuilder(RendererDao rendererHolder) throws Exception
  {
    return new FormRowClientJSON(rendererHolder);
  }
}
