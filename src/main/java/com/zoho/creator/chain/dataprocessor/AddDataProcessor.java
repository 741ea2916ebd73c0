/*
 * Prepares an add-record request for the form chain. getInstance picks the processor class from
 * the recType parameter. The add processor reports the ADD record and request types, turns captcha
 * checking back on, and copies the private link, draft id, error message provider and captcha
 * inputs into the form context.
 */
package com.zoho.creator.chain.dataprocessor;

import com.zoho.creator.chain.ChainConfiguration;
import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.form.recordmodel.RecordModelEnums;

import javax.servlet.http.HttpServletRequest;

public class AddDataProcessor extends WebChainDataProcessor {
    /**
     * A missing recType counts as 1: 1 gives this class, 5 a LookupAddDataProcessor, 2 a
     * ViewAddDataProcessor, and any other number falls back to this class, so recType=5 yields the
     * lookup variant. A non-numeric value throws NumberFormatException from parseInt.
     */
    public static ChainDataProcessor getInstance(HttpServletRequest request) {
        int formAccessType = request.getParameter("recType") != null ? Integer.parseInt(request.getParameter("recType")) : 1;
        switch (formAccessType) {
            case 1 -> {
                return new AddDataProcessor(request);
            }
            case 5 -> {
                return new LookupAddDataProcessor(request);
            }
            case 2 -> {
                return new ViewAddDataProcessor(request);
            }
        }
        return new AddDataProcessor(request);
    }

    protected AddDataProcessor(HttpServletRequest request) {
        super(request);
    }

    @Override
    protected RecordModelEnums.RecordType getRecordType() {
        return RecordModelEnums.RecordType.ADD;
    }

    @Override
    public void fillSpecialValues(FormContext formContext) throws Exception {
        formContext.put(RecordModelEnums.ContextKeys.FORM_PRIVATE_LINK, getPrivateLink());
        formContext.put(RecordModelEnums.ContextKeys.DRAFT_ID, getDraftId());
        formContext.put(RecordModelEnums.ContextKeys.ERROR_MESSAGE_PROVIDER,getErrorMessageProvider());
        // The captcha text and digest are passed on as the raw zc_captcha and cdigest parameter
        // strings, null when absent.
        formContext.put(RecordModelEnums.ContextKeys.CAPTCHA_TEXT, getCaptchaText());
        formContext.put(RecordModelEnums.ContextKeys.CAPTCHA_DIGEST,getCaptchaDigest());
    }

    private Object getCaptchaDigest() {
        return request.getParameter("cdigest");
    }

    private Object getCaptchaText() {
        return request.getParameter("zc_captcha");
    }

    public String getDraftId() throws Exception {
        return request.getParameter("draft_id");
    }

    @Override
    public ChainConfiguration getChainConfiguration() {
        // Changes the configuration object the parent returns, clearing the skip flag so the
        // captcha is validated for adds.
        ChainConfiguration chainConfiguration = super.getChainConfiguration();
        chainConfiguration.setSkipCaptchaValidation(false);
        return chainConfiguration;
    }

    @Override
    public RecordModelEnums.RequestType getRequestType() {
        return RecordModelEnums.RequestType.ADD;
    }
}
