/*
 * Renders a whole form as HTML with the form template. Its data map adds the form-row processors'
 * output as the layout and the button processor's output. The captcha processor's output is added
 * when the base map enables captcha.
 */
package com.zoho.creator.live.resource;

import com.zoho.creator.live.builder.HTMLBuilder;
import com.zoho.creator.live.dao.DataMap;
import com.zoho.creator.live.dao.RendererCons;
import com.zoho.creator.live.dao.RendererDao;
import com.zoho.creator.live.processor.CreatorProcessor;
import com.zoho.creator.live.processor.CreatorProcessorHolder;
import com.zoho.creator.live.processor.FormButtonProcessor;
import com.zoho.creator.live.processor.FormCaptchaProcessor;
import com.zoho.creator.live.request.FormAttribute;
import com.zoho.creator.live.template.CreatorTemplate;

import java.util.List;

class FormHTML extends HTMLBuilder {
  FormAttribute formAttr;

  public FormHTML(RendererDao dao, FormAttribute formAttr) {
    super(dao);
    this.formAttr = formAttr;
  }

  @Override
  public DataMap getDataMap() throws Exception {
    DataMap formDataMap = new DataMap(super.getDataMap());
    // The DAO must also implement CreatorProcessorHolder for this cast.
    CreatorProcessorHolder holder = (CreatorProcessorHolder) getDao();
    List<CreatorProcessor<?>> processorList = holder.getProcessorsList("FORMROW_PROCESSORS");
    // The row processor list is built in one buildCollection call and stored as is, unlike the
    // client JSON builder, which reshapes it into fields keyed by label.
    formDataMap.put(RendererCons.FORMLAYOUT, buildCollection(processorList));

    FormButtonProcessor formBtnProcessor = (FormButtonProcessor) holder.getProcessor("FORMBUTTON_PROCESSOR");
    formDataMap.put(RendererCons.FORMBUTTON, buildUnit(formBtnProcessor));

    // ISCAPTCHAENABLED must be present in the base map, since a null Boolean fails on unboxing.
    if ((Boolean) formDataMap.get("ISCAPTCHAENABLED")) {
      FormCaptchaProcessor formCaptchaProcessor = (FormCaptchaProcessor) holder.getProcessor("FORMCAPTCHA_PROCESSOR");
      formDataMap.put(RendererCons.FORMCAPTCHA, buildUnit(formCaptchaProcessor));
    }
    return formDataMap;
  }

  @Override
  public CreatorTemplate getTemplate() throws Exception {
    return CreatorTemplate.getFormTemplate();
  }
}
