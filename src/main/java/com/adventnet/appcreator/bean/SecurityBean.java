package com.adventnet.appcreator.bean;

import com.adventnet.iam.security.UploadFileRule;
import com.adventnet.iam.security.UploadedFileItem;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

/**
 * 
 * This interface is used to get information related to security.
 *
 */
public interface SecurityBean {
    
    /**
     * Interface fields are implicitly public static final. These int constants are inlined at
     * compile time into the classes that use them, so changing a value requires recompiling those
     * classes.
     */
    public static final int MULTI_SELECT_MAX_OCC = 1500;
    public static final int MAX_LENGTH = -1;
    public static final int CURRENCY_MAX_LENGTH = 40;

    /**
     * This method returns list of {@link com.adventnet.iam.security.SecurityFilterProperties.DynamicParamRule} based on
     * <code>HttpServletRequest</code>
     *
     * @param request - HttpServletRequest
     * @return list of DynamicParamRules
     * @throws Exception Exception
     */
    public List getDynamicParameterRules(HttpServletRequest request) throws Exception;

    /**
     * This method returns the {@link com.adventnet.iam.security.UploadFileRule} based on
     * <code>HttpServletRequest</code> and the uploaded file
     *
     * @param request - HttpServletRequest
     * @param uploadedFileItem - the uploaded file
     * @return the dynamic file rule
     */
    public UploadFileRule getDynamicFileRule(HttpServletRequest request, UploadedFileItem uploadedFileItem);

    
}
