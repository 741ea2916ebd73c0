/*
 * SASPDFProcessor subtype that accepts only a PuppeteerPDFBean and passes an extra true argument
 * to the parent constructor.
 */
package com.zoho.creator.pdf.processor;

import com.zoho.creator.pdf.bean.PuppeteerPDFBean;

import javax.servlet.http.HttpServletResponse;

public class PuppeteerPDFProcessor extends SASPDFProcessor {

    public PuppeteerPDFProcessor(PuppeteerPDFBean bean , boolean isSendMail, HttpServletResponse response) {
        super(bean, isSendMail, true, response);
    }


}
