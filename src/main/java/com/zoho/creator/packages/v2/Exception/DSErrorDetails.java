/*
 * Builds error reports for failures while installing scripted components of a package. A static
 * factory picks a subclass from the component type. The base class then builds a breadcrumb JSON
 * array by walking the parent chain, an HTML location message, a builder URL and a JSON copy of
 * the error component. Subclasses supply names, link names, scripts, version ids and a hook that
 * runs before serialization. Page answers null or false everywhere, while Form reads its names and
 * deleted state through database utilities and refuses script and URL queries.
 */
package com.zoho.creator.packages.v2.Exception;

import com.adventnet.appcreator.util.AppCreatorUtil;
import com.adventnet.persistence.DataAccessException;
import com.google.gson.Gson;
import com.zoho.creator.authorization.util.CreatorIAMUtil;
import com.zoho.creator.edit.util.WorkflowUtil;
import com.zoho.creator.packages.v2.util.PackageConstants;
import com.zoho.creator.packages.v2.workflowdserrors.WorkflowDSErrorDetails;
import com.zoho.creator.workflow.WorkflowQueryUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DSErrorDetails {
    private static final Logger LOGGER = Logger.getLogger(DSErrorDetails.class.getName());
    /**
     * Shared source for every accessor below; subclasses read its component id and the hook may
     * change it before it is serialized.
     */
    public final ErrorComponent<PackageConstants.CreatorComponentType> errorComponent;
    /**
     * HTML break, so the full message is meant to be rendered as HTML next to the View Script
     * link.
     */
    private static final String LINE_BREAK = "<br>";

    public DSErrorDetails(ErrorComponent<PackageConstants.CreatorComponentType> component) {
        this.errorComponent = component;
    }

    /**
     * Seven workflow and function types share one subclass; any other type throws, and that
     * includes parent components reached from getComponentsArray.
     */
    public static DSErrorDetails getInstance(ErrorComponent<PackageConstants.CreatorComponentType> errorComponent) {
        switch (errorComponent.getCompType()) {
            case APPROVAL_WORKFLOW:
            case BLUEPRINT_WORKFLOW:
            case PAYMENT_WORKFLOW:
            case REPORT_WORKFLOW:
            case SCHEDULE_WORKFLOW:
            case FORMWORKFLOW:
            case FUNCTION:
                return new WorkflowDSErrorDetails(errorComponent);
            case PAGE:
                return new Page(errorComponent);
            case FORM:
                return new Form(errorComponent);
            default:
                throw new IllegalArgumentException("DSErrorDetails not defined for " + errorComponent.getCompType());
        }
    }

    /**
     * Only the current component gets a url; each parent gets a type and a name, resolved through
     * a fresh factory instance.
     */
    public final JSONArray getComponentsArray() throws Exception {
        List<JSONObject> componentsList = new ArrayList<>();
        JSONObject curCompJson = new JSONObject();
        curCompJson.put("type", errorComponent.getCompType().getStringValue());
        curCompJson.put("name", getDisplayName());
        curCompJson.put("url", getBuilderFullURL());
        componentsList.add(curCompJson);
        ErrorComponent<PackageConstants.CreatorComponentType> parentCompDetails = errorComponent.getParent();
        while (parentCompDetails != null) {
            JSONObject parentCompJson = new JSONObject();
            parentCompJson.put("type", parentCompDetails.getCompType().getStringValue());
            parentCompJson.put("name", getInstance(parentCompDetails).getDisplayName());
            componentsList.add(parentCompJson);
            parentCompDetails = parentCompDetails.getParent();
        }
        // The list is built from the component outward, so reversing puts the outermost ancestor
        // first: a chain current, parent, grandparent becomes [grandparent, parent, current].
        Collections.reverse(componentsList);
        return new JSONArray(componentsList);
    }

    public final String getErrorMessage() {
        return errorComponent.getErrorMessage();
    }

    /**
     * Joins the location sentence and the component's own message with an HTML line break.
     */
    public final String getFullErrorMessage() {
        return getErrorLocationMessage()
                .append(LINE_BREAK)
                .append(getErrorMessage())
                .toString();
    }

    public final String getSolution() {
        return errorComponent.getSolution();
    }

    public final int getErrorLineNumber() {
        return errorComponent.getErrorLineNo();
    }

    /**
     * A failing hook is logged and ignored so a JSON copy is still returned. Gson serializes the
     * component's fields, and the result is parsed back into a JSONObject, so changes the hook
     * makes are included.
     */
    public final JSONObject getProcessedErrorComponentJson() {
        try {
            prePersistCallback();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Exception in DSErrorDetails prePersistCallback", e);
        }
        return new JSONObject(new Gson().toJson(errorComponent));
    }

    protected abstract void prePersistCallback() throws Exception;

    public abstract boolean isComponentDeleted() throws Exception;

    public abstract String getDisplayName() throws Exception;

    public abstract String getLinkName() throws Exception;

    public abstract String getBuilderURI() throws Exception;

    /**
     * A null URI gives a null URL. Otherwise the server prefix comes from the current request, so
     * this needs a request context.
     */
    public final String getBuilderFullURL() throws Exception {
        String builderURI = getBuilderURI();
        if (builderURI == null) {
            return null;
        }
        return AppCreatorUtil.getServerPrefix(CreatorIAMUtil.getCurrentRequest()) + builderURI;
    }

    public abstract String getErrorScript() throws Exception;

    protected abstract String getVersionIdOfErrorScript();

    /**
     * Prefixes the id with V, so an id of 3 becomes V3 and a null id stays null.
     */
    public final String getErrorScriptVersion() {
        String versionId = getVersionIdOfErrorScript();
        return (versionId == null) ? null : ("V" + versionId);
    }

    private StringBuilder getErrorLocationMessage() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Error ");
        if (errorComponent.getErrorLineNo() != -1) {
            stringBuilder.append("at line ")
                    .append(errorComponent.getErrorLineNo())
                    .append(" ");
        }
        stringBuilder.append("while installing ")
                .append(getComponentCategory(errorComponent.getCompType()))
                .append(" <a class='zc-link' id='showscript'>(View Script)</a>")
                .append(" of ")
                .append(errorComponent.getCompType().getStringValue())
                .append(" ")
                .append("'")
                .append(errorComponent.getLinkName())
                .append("'");
        return stringBuilder;
    }

    /**
     * Only FUNCTION is called a function; every other type is described as an action.
     */
    private String getComponentCategory(PackageConstants.CreatorComponentType componentType) {
        switch (componentType) {
            case FUNCTION:
                return "function";
            default:
                return "action";
        }
    }

    /**
     * Has no lookups: never reports itself deleted and returns null for every name, URI, script
     * and version, so its breadcrumb entry carries a type and no name.
     */
    public static class Page extends DSErrorDetails {

        public Page(ErrorComponent<PackageConstants.CreatorComponentType> component) {
            super(component);
        }

        @Override
        public boolean isComponentDeleted() {
            return false;
        }

        @Override
        public String getDisplayName() {
            return null;
        }

        @Override
        public String getLinkName() {
            return null;
        }

        @Override
        public String getBuilderURI() {
            return null;
        }

        @Override
        public String getErrorScript() {
            return null;
        }

        @Override
        public String getVersionIdOfErrorScript() {
            return null;
        }

        @Override
        protected void prePersistCallback() {

        }
    }

    /**
     * Deleted state and both names are looked up by the error component's id; builder URI, script
     * and version queries throw UnsupportedOperationException.
     */
    public static class Form extends DSErrorDetails {

        public Form(ErrorComponent<PackageConstants.CreatorComponentType> component) {
            super(component);
        }

        @Override
        public boolean isComponentDeleted() throws DataAccessException {
            return WorkflowQueryUtil.isFormDeleted(errorComponent.getComponentId());
        }

        @Override
        public String getDisplayName() {
            return getComponentName(true);
        }

        @Override
        public String getLinkName() {
            return getComponentName(false);
        }

        @Override
        public String getBuilderURI() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getErrorScript() {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getVersionIdOfErrorScript() {
            throw new UnsupportedOperationException();
        }

        @Override
        protected void prePersistCallback() {
            
        }
        
        /**
         * Reads one column of the Page_Component row whose PAGE_COMPONENT_ID equals the component
         * id, choosing DISPLAY_NAME or COMPONENT_NAME. A DataAccessException is rethrown
         * unchecked, so the overriding methods need not declare it.
         */
        private String getComponentName(boolean isDisplayName) {
            String tableName = "Page_Component";
            String pkColumnName = "PAGE_COMPONENT_ID";
            Long componentId = errorComponent.getComponentId();
            String columnName = isDisplayName ? "DISPLAY_NAME" : "COMPONENT_NAME";
            try {
                return (String) WorkflowUtil.getValueFromDB(tableName, pkColumnName, componentId, columnName);
            } catch (DataAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
