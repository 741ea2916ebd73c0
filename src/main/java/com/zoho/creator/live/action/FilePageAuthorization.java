/*
 * Authorizes access to a file shown on a page, with two constructors feeding two checks. The
 * single-argument constructor reads only application, page, scope and login values, which is
 * enough for isAuthorize and its page-level access check. The request constructor also reads board
 * parameters: element id, page parameters, the download form field, record id, file path, and a
 * digest that may carry a language. Those values feed authorize, which after the page check
 * locates and possibly renders the page element, runs the page onload script, and asks PagesUtil
 * whether the record and file can be reached through that element. Both checks publish scope,
 * login, component and view details via AuthUtil.initPublicVariables, and both return false on any
 * exception.
 */
package com.zoho.creator.live.action;

import com.zoho.creator.authorization.Variables;
import com.zoho.creator.authorization.model.AuthModel;
import com.zoho.creator.authorization.util.AuthUtil;
import com.zoho.creator.edit.util.TranslationUtil;
import com.zoho.creator.live.util.LiveUtil;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCPage;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.page.util.PagesUtil;
import com.zoho.dashboard.element.util.PageElementUtil;
import com.zoho.dashboard.live.element.DspZmlElement;
import com.zoho.dashboard.util.ElementUtil;

import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FilePageAuthorization {
    public static final String PAGELINKNAME = "pagelinkname";
    private String appLinkName;
    private String pageLinkName;
    private JSONObject authorizationParams;
    private HttpServletRequest request;
    private String elementId;
    private String fieldLinkName;
    private String recordId;
    private String filePath;
    private ZCFormField formField;
    private Map<String, Object> pageParameters;
    private JSONObject digestValue;
    private String language;
    private Boolean isPortal;
    private String privateKey;
    private String boardAppLinkName;
    private JSONObject zcPageBoardAuthParams;

    private String scopeId;
    private String scopeName;
    private Boolean isOrg;
    private String loginZuid;
    private String loginUserId;
    private String loginEmail;

    private static final Logger LOGGER = Logger.getLogger(FilePageAuthorization.class.getName());

    /**
     * getBoolean throws JSONException when isOrg is absent or not a boolean, so this constructor
     * needs that key. Every board-related field stays null here.
     */
    public FilePageAuthorization(JSONObject params) {
        this.authorizationParams = params;
        this.appLinkName = authorizationParams.optString("applinkname");
        this.pageLinkName = authorizationParams.optString(PAGELINKNAME);
        this.scopeId = authorizationParams.optString("scopeId");
        this.scopeName = authorizationParams.optString("scopename");
        this.isOrg = authorizationParams.getBoolean("isOrg");
        this.loginUserId = authorizationParams.optString("loginuserid", "0");
        this.loginZuid = authorizationParams.optString("loginZuid", "0");
        this.loginEmail = authorizationParams.optString("loginEmailid");
    }

    public FilePageAuthorization(HttpServletRequest request, JSONObject params) {
        this.authorizationParams = params;
        // getJSONObject throws when the nested object is absent, so this constructor needs
        // zcPageBoardAuthParams and, further down, its pageParameters object.
        this.zcPageBoardAuthParams = params.getJSONObject("zcPageBoardAuthParams");
        this.request = request;
        this.privateKey = authorizationParams.optString("privatekey", null);
        this.isPortal = authorizationParams.optBoolean("isPortal");
        this.appLinkName = authorizationParams.optString("applinkname");
        // The page name and element id come from the nested board parameters, while the
        // application name comes from the top level.
        this.pageLinkName = zcPageBoardAuthParams.optString(PAGELINKNAME);
        this.elementId = zcPageBoardAuthParams.optString("elementId");
        this.fieldLinkName = authorizationParams.optString("fieldlinkname");
        this.recordId = authorizationParams.optString("recordid");
        this.filePath = authorizationParams.optString("filepath");
        this.pageParameters = zcPageBoardAuthParams.getJSONObject("pageParameters").toMap();
        MetaManagerBean metaManagerBean = MetaManagerBeanImpl.getInstance();
        ZCFormField field;
        try {
            // The field is resolved in the board application, not in appLinkName. Any failure in
            // the lookup is rethrown as RuntimeException, so the object is never built with an
            // unresolved field.
            boardAppLinkName = zcPageBoardAuthParams.optString("boardAppLinkName");
            field = metaManagerBean.getApplication(boardAppLinkName).getForm(zcPageBoardAuthParams.optString("formlinkname"))
                    .getFormField(this.fieldLinkName);
            this.formField = field;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        // digest value is Base64 URL encoded JSON, or plain JSON when it can't be decoded
        String tempVal = authorizationParams.optString("digestValue");
        // new String(byte[]) decodes with the platform default charset. A JSONException from
        // either parse is not caught here and escapes the constructor.
        try {
            this.digestValue = tempVal.isEmpty() ? new JSONObject()
                    : new JSONObject(new String(Base64.getUrlDecoder().decode(tempVal.getBytes())));
        } catch (IllegalArgumentException e) {
            digestValue = new JSONObject(tempVal);
        }
        // Language comes from the digest first, then from the top-level parameters, and is
        // otherwise null, which makes authorize skip language setup.
        this.language = digestValue.has("language") ? digestValue.optString("language")
                : authorizationParams.has("language") ? authorizationParams.optString("language") : null;

        // scopeId, isOrg and loginuserid are read from the board parameters, while scopename,
        // loginZuid and loginEmailid are read from the top level.
        this.scopeId = zcPageBoardAuthParams.optString("scopeId");
        this.scopeName = authorizationParams.optString("scopename");
        this.isOrg = zcPageBoardAuthParams.getBoolean("isOrg");
        this.loginUserId = zcPageBoardAuthParams.optString("loginuserid", "0");
        this.loginZuid = authorizationParams.optString("loginZuid", "0");
        this.loginEmail = authorizationParams.optString("loginEmailid");
    }

    /**
     * Both values are set only by the request constructor and stay null after the single-argument
     * one.
     */
    public ZCFormField getDownloadFormField() {
        return formField;
    }

    public String getRecordId() {
        return recordId;
    }

    private boolean verifyAuthorizationParams() {
        // field and record are only checked when an element id is given
        boolean mandatoryFieldsCheck = !appLinkName.isEmpty() && !pageLinkName.isEmpty();
        if (elementId != null && !elementId.isEmpty()) {
            mandatoryFieldsCheck = mandatoryFieldsCheck && (!fieldLinkName.isEmpty() && !recordId.isEmpty());
        }
        return mandatoryFieldsCheck;
    }

    /**
     * Sections are added in this order: reqDetails, scopeDetails, loginDetails, componentDetails,
     * viewDetails. An exception returns the sections added so far; for instance a blank scopeId
     * leaves only reqDetails. In org.json, put with a null value removes the key, so a null
     * isPortal or a null privateKey yields "{}" for that section.
     */
    private LinkedHashMap<String, String> getVariablesInfo(ZCApplication app) {
        LinkedHashMap<String, String> variablesInfo = new LinkedHashMap<>();
        try {
            JSONObject reqDetails = new JSONObject();
            reqDetails.put("isCustomerPortal", isPortal);
            variablesInfo.put("reqDetails", reqDetails.toString());

            JSONObject scopeDetails = new JSONObject();
            Long scopeId = Long.parseLong(this.scopeId);
            scopeDetails.put("scopeId", scopeId);
            scopeDetails.put("scopeName", scopeName);
            scopeDetails.put("isOrg", isOrg);
            variablesInfo.put("scopeDetails", scopeDetails.toString());

            JSONObject loginDetails = new JSONObject();
            loginDetails.put("loginZuid", loginZuid);
            loginDetails.put("loginEmail", loginEmail);
            loginDetails.put("loginUserId", loginUserId);
            variablesInfo.put("loginDetails", loginDetails.toString());
            JSONObject componentDetails = new JSONObject();
            componentDetails.put("appLinkName", app.getApplicationLinkName());
            componentDetails.put("pageLinkName", pageLinkName);
            componentDetails.put("appId", app.getApplicationId());
            variablesInfo.put("componentDetails", componentDetails.toString());

            JSONObject viewDetails = new JSONObject();
            viewDetails.put("privateKey", privateKey);
            variablesInfo.put("viewDetails", viewDetails.toString());
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "FilePageAuthorization Exception in Initializing Variables", e);
        }
        return variablesInfo;
    }

    /**
     * Checks page access only; no element, record or file check is made here.
     */
    public boolean isAuthorize() {
        try {
            boolean mandatoryFieldCheck = verifyAuthorizationParams();
            if (!mandatoryFieldCheck) {
                LOGGER.log(Level.SEVERE, "File not authorized - mandatoryFieldCheck");
                return false;
            }

            MetaManagerBean mmb = MetaManagerBeanImpl.getInstance();
            ZCApplication app = mmb.getApplication(appLinkName);
            ZCPage page = app.getZCPage(pageLinkName);

            if (app != null && page != null) {
                AuthUtil.initPublicVariables(this.getVariablesInfo(app));

                AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
                boolean isPageAccessible = authModel.isPageAccessible(page.getPageId());
                if (isPageAccessible) {
                    return true;
                }
            }
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Error occurred during stratus page authorization ", e);
        }
        return false;
    }


    /**
     * Runs the page-level check first, then confirms that the record and file can be reached from
     * the element named by elementId.
     */
    public boolean authorize() {
        try {
            boolean mandatoryFieldCheck = verifyAuthorizationParams();
            if (!mandatoryFieldCheck) {
                LOGGER.log(Level.SEVERE, "File not authorized - mandatoryFieldCheck");
                return false;
            }
            ZCApplication app = MetaManagerBeanImpl.getInstance().getApplication(this.appLinkName);
            ZCPage page = app.getZCPage(this.pageLinkName);

            if (app != null && page != null) {
                AuthUtil.initPublicVariables(this.getVariablesInfo(app));
                // Language and text direction are set only when a language was found, and the
                // direction is derived from that language and the application id.
                if (language != null) {
                    ((Variables) AuthUtil.variables.get()).getApplication().setLanguage(language);
                    ((Variables) AuthUtil.variables.get()).getApplication()
                            .setDirection(LiveUtil.getAppDirection(language, app.getApplicationId()));
                    TranslationUtil.initAppLanguage(language);
                }
                AuthModel authModel = AuthModel.getInstance(app.getApplicationId());
                boolean isPageAccessible = authModel.isPageAccessible(page.getPageId());
                if (!isPageAccessible) {
                    return false;
                }
            }
            // Covers the case where the application resolved but the page did not, which the
            // accessibility block above skips.
            if (page == null) {
                return false;
            }
            String pageContent = page.getZCPagesContent();
            Document document = ElementUtil.getDocumentFromString(pageContent);
            // The element is looked up by elementId in the page's stored content.
            Element element = PageElementUtil.getElementById(document, elementId);

            // The same map is handed to the ZML renderer, the onload script and the record check.
            Map<String, Object> contextMap = new HashMap<>();
            contextMap.put("zcapp", app);
            contextMap.put("zcpage", page);
            contextMap.put("request", request);
            contextMap.put("boardImagePageParameterMap", pageParameters);
            // a ZML element is rendered first so that its inner element can be checked
            if (element.getTagName().equals("dspZml")) {
                // These three entries are added only for ZML rendering.
                contextMap.put("jsFunctions", new JSONArray());
                contextMap.put("isDSPZml", Boolean.TRUE);
                contextMap.put("zmlId", elementId);
                DspZmlElement elem = new DspZmlElement(contextMap, element, null);
                // The rendered htmlViewString is wrapped by getMetaForZml and parsed again. The
                // element is then replaced with the first child of the new root, so the record
                // check sees the inner element.
                StringBuilder storableZmlContent = elem.getMetaForZml(elem.getProcessedLiveContent().getString("htmlViewString"));
                Document elemdoc = ElementUtil.getDocumentFromString(storableZmlContent.toString());
                element = ElementUtil.getChildElement(elemdoc.getDocumentElement());
            }
            // The onload script runs before the record check and shares its context map.
            PagesUtil.executePageOnloadScript(contextMap, page);
            // The field's component id is passed as a string, and the check's result is returned
            // as is.
            return PagesUtil.isRecordAccessibleInBoards(element, contextMap, String.valueOf(formField.getFormComponentId()), recordId,
                    filePath);

        } catch (Exception e) {
            // Any exception, including a missing element, is logged and results in false.
            LOGGER.log(Level.SEVERE,"FileReportAuthorization Exception in file preview authorize", e);
        }
        return false;
    }
}
