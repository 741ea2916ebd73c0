/*
 * Gathers display metadata for every application owned by the current owner in the current space:
 * each application's forms and the non-system, non-section fields of each form. The result is
 * either a JSON object holding a "meta" array or an XML file built through MLDocumentFactory. A
 * public entry point picks the format, then extractAllAppMeta walks the applications,
 * parseApplication walks the forms and parseFormField emits one entry per field. The nested
 * methods pass work to each other through instance fields (current element, current arrays, system
 * field IDs), so they only work when called in that nested order after the format is set.
 */
package com.zoho.creator.mlengine.utils;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.zoho.creator.home.dashboard.ApplicationInfo;
import com.zoho.creator.home.dashboard.DashboardApps;
import com.zoho.creator.metaobject.MetaManagerBean;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;

import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class MLAppMetaExtractor {
    private static final Logger LOGGER = Logger.getLogger(MLAppMetaExtractor.class.getName());
    /**
     * Created once per instance and never cleared, so calling getAllAppMetaAsJSON twice on one
     * instance appends every application to the array again.
     */
    private final JSONObject appMetaObject;
    private final JSONArray appMetaArray;
    private final MetaManagerBean metaManagerBean;
    private Format format;
    /**
     * Assigned only on the XML path; the JSON path never touches it.
     */
    private MLDocumentFactory documentFactory;
    /**
     * These fields carry the current application and form from the outer loops into parseForm and
     * parseFormField.
     */
    private List<Long> currentFormSystemFieldIDs;
    private Element currentAppElement, currentFormElement;
    private JSONArray currentFormFieldsArray, currentFormsArray;

    private MLAppMetaExtractor() {
        appMetaObject = new JSONObject();
        appMetaArray = new JSONArray();
        metaManagerBean = MetaManagerBeanImpl.getInstance();
    }

    public static MLAppMetaExtractor getInstance() {
        return new MLAppMetaExtractor();
    }

    private enum Format {JSON, XML}

    // ================== External Methods ==================
    public JSONObject getAllAppMetaAsJSON() throws Exception {
        // The format must be set before extraction because every switch in the walk reads it.
        format = Format.JSON;
        extractAllAppMeta();
        return appMetaObject;
    }

    public Path getAllAppMetaAsXML(String fileName) throws Exception {
        format = Format.XML;
        // The document and its root element must exist before extraction, because each application
        // element is appended to that root.
        initXMLDocument();
        extractAllAppMeta();
        // This can return null when writing the file fails, since constructFile only logs the
        // error.
        return documentFactory.constructFile(fileName);
    }

    private void extractAllAppMeta() throws Exception {
        // Output follows the order of this list, which is the owner's applications sorted
        // alphabetically.
        List<ApplicationInfo> applicationInfoList = DashboardApps.getInstance(AppCreatorUtil.getOwnerZuid(), String.valueOf(AppCreatorUtil.getZohoSpaceId()))
                .getOwnedAppsAlphaOrder();

        for (ApplicationInfo applicationInfo : applicationInfoList) {
            ZCApplication zcApp = metaManagerBean.getApplication(applicationInfo.getAppId());
            String appName = zcApp.getApplicationDisplayName();

            switch (format) {
                case XML : {
                    // The application element is filled with its forms inside parseApplication
                    // through currentAppElement, and is attached to the root only afterwards.
                    currentAppElement = documentFactory.createNewElement("application");
                    currentAppElement.appendChild(documentFactory.createNewElement("app-name", appName));

                    parseApplication(zcApp);
                    documentFactory.getRootElement().appendChild(currentAppElement);
                    break;
                }
                case JSON : {
                    JSONObject currentAppObject = new JSONObject();
                    currentAppObject.put("appName", appName);
                    // parseApplication replaces currentFormsArray with a fresh array, so the array
                    // must be read only after this call returns.
                    parseApplication(zcApp);

                    currentAppObject.put("forms", currentFormsArray);
                    appMetaArray.put(currentAppObject);
                    break;
                }
            }
        }

        // The XML root already holds everything, so only JSON needs this final wrapping.
        if (Objects.equals(format, Format.JSON)) {
            appMetaObject.put("meta", appMetaArray);
        }
    }

    private void initXMLDocument() throws SAXException, ParserConfigurationException {
        documentFactory = MLDocumentFactory.getInstance();
        // The root must be created first, because setSchema writes an attribute on it.
        documentFactory.setRootElementWithNS("ML_App_Gallery_Meta", "root");
        documentFactory.setSchema(MLUtils.ML_HOME_PATH.resolve("appGalleryMeta.xsd"));
    }

    private void parseApplication(ZCApplication app) throws Exception {
        // XML forms attach to currentAppElement instead, so only JSON needs a new array per
        // application.
        if (Objects.equals(format, Format.JSON)) {
            currentFormsArray = new JSONArray();
        }

        for (Long formID : app.getFormIds()) {
            parseForm(app.getForm(formID));
        }
    }

    private void parseForm(ZCForm form) throws Exception {
        String formName = form.getDisplayName();
        // parseFormField reads this list to skip the form's system fields.
        currentFormSystemFieldIDs = form.getSystemFormComponentIds();

        switch (format) {
            case XML : {
                currentFormElement = documentFactory.createNewElement("form");
                currentFormElement.appendChild(documentFactory.createNewElement("form-name", formName));

                // Fields are visited in sequence-number order. A method reference to a method that
                // throws no checked exceptions is required here, so JSON errors are handled inside
                // parseFormField.
                form.getFormFieldsSortBySeqNo().forEachRemaining(this::parseFormField);
                currentAppElement.appendChild(currentFormElement);
                break;
            }
            case JSON : {
                // A fresh array per form keeps one form's fields from leaking into the next form's
                // entry.
                currentFormFieldsArray = new JSONArray();

                JSONObject formObject = new JSONObject();
                formObject.put("formName", formName);
                form.getFormFieldsSortBySeqNo().forEachRemaining(this::parseFormField);
                formObject.put("formFields", currentFormFieldsArray);
                currentFormsArray.put(formObject);
                break;
            }
        }
    }

    private void parseFormField(ZCFormField formField) {
        // System fields and sections produce no entry. For example, a form with three user fields,
        // two system fields and one section yields three entries.
        if(currentFormSystemFieldIDs.contains(formField.getFormComponentId())) {
            return;
        }
        if(formField.getComponentType().equals(ZCDBFormField.ComponentType.SECTION)) {
            return;
        }

        String displayName = formField.getDisplayName();
        ZCDBFormField.ComponentType componentType = formField.getComponentType();

        switch (format) {
            case XML : {
                Element formFieldElement = documentFactory.createNewElement("form-field");
                formFieldElement.appendChild(documentFactory.createNewElement("field-name", displayName));
                // The enum name and its integer code are both kept. The JSON branch carries the
                // same pair as formFieldTypeName and formFieldType.
                formFieldElement.appendChild(documentFactory.createNewElement("field-desc", componentType.name()));
                formFieldElement.appendChild(documentFactory.createNewElement("field-type", String.valueOf(componentType.getIntValue())));
                currentFormElement.appendChild(formFieldElement);
                break;
            }
            case JSON : {
                try {
                    JSONObject formFieldObject = new JSONObject();
                    formFieldObject.put("formFieldName", formField.getDisplayName());
                    formFieldObject.put("formFieldType", formField.getComponentType().getIntValue());
                    formFieldObject.put("formFieldTypeName", formField.getComponentType().name());
                    currentFormFieldsArray.put(formFieldObject);
                } catch (JSONException e) {
                    LOGGER.log(Level.SEVERE, "[ML-ALERT] -|- [APP-META-EXTRACTOR] : : : Exception while adding Form Meta ::: ".concat(e.getMessage()), e);
                }
                break;
            }
        }
    }
}
