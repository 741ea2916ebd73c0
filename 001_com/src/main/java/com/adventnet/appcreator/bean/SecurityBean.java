package com.adventnet.appcreator.bean;

import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * The constants give fixed validation limits, while both methods build their rules from the
 * current request.
 */
public interface SecurityBean {

    /* max number of options in multiselect */
    public static final int MULTI_SELECT_MAX_OCC = 1500;

    /* max length of value in case of a dynamic rule */
    public static final int MAX_LENGTH = -1;

    /* max length of value for currency field */
    public static final int CURRENCY_MAX_LENGTH = 40;

    /* max length of a connection auth parameter */
    public static final int CONNECTION_AUTH_PARAM_MAX_LENGTH = 5000;

    /**
     * This method will return all the validation rules for the form fields.
     * @return List
     * @throws java.lang.Exception
     */
    List getDynamicParameterRules(HttpServletRequest servletRequest) throws Exception;

    /**
     * This method will return upload validation rule file
     */
    UploadFileRule getDynamicFileRule(HttpServletRequest servletRequest,UploadedFileItem uploadedFile);
    
    
}
