/*
 * Renders a single form field as HTML, with the template chosen from the field and from whether it
 * belongs to the parent form. The data map is inherited unchanged.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.template.CreatorTemplate;
import com.zoho.creator.metaobject.instance.ZCFormField;

class FormFieldHTML extends HTMLBuilder {
  ZCFormField field;
  boolean isParentForm;

  public FormFieldHTML(RendererDao dao, ZCFormField field, boolean isParentForm) {
    super(dao);
    this.isParentForm = isParentForm;
    this.field = field;
  }

  @Override
  public CreatorTemplate getTemplate() throws Exception {
    return CreatorTemplate.getFormFieldTemplate(field, isParentForm);
  }
}
