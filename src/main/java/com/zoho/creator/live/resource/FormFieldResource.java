/*
 * Holds one form field and the parent-form flag, and passes both to a new HTML, JSON or
 * client-JSON builder for the given DAO on each call. Every builder it creates shares the same
 * field instance.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.ClientJSONBuilder;
import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.builder.JSONBuilder;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.metaobject.instance.ZCFormField;

public class FormFieldResource extends ResourceBuilder {
  /**
   * Defaults to false, but the only constructor always overwrites it.
   */
  boolean isParentForm = false;
  ZCFormField field;

  public FormFieldResource(ZCFormField field, boolean isParentForm) {
    this.field = field;
    this.isParentForm = isParentForm;
  }

  @Override
  public HTMLBuilder getHTMLBuilder(RendererDao dao) throws Exception {
    return new FormFieldHTML(dao, field, isParentForm);
  }

  @Override
  public JSONBuilder getJSONBuilder(RendererDao dao) throws Exception {
    return new FormFieldJSON(dao, field, isParentForm);
  }

  @Override
  public ClientJSONBuilder getClientJSONBuilder(RendererDao dao) throws Exception {
    return new FormFieldClientJSON(dao, field, isParentForm);
  }
}
