/*
 * Declares what an IDE backend implements for scripts and criteria: fetching and upserting scripts
 * as JSON, validating and rendering visual operation arrays for an application, building and
 * checking criteria strings or JSON against field lists with a CriteriaType, and validating a
 * parsed ANTLR expression tree against a view.
 */
package com.zoho.creator.edit.workflow.interfaces;

import com.zoho.creator.edit.workflow.crudoperations.IdeOperationsUtil.CriteriaType;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.workengine.parser.symbolTable.NView;

import org.antlr.runtime.tree.CommonTree;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Script and criteria operations on the IDE
 */
public interface IdeOperationsAPI {
    JSONObject fetchScript() throws Exception;

    void validateVisualBean(ZCApplication zcApplication, String type, JSONArray operationJsonArray) throws Exception;

    JSONObject getVisualJSON(ZCApplication zcApplication, String type, JSONArray operationJsonArray) throws Exception;

    JSONObject upsertScript(JSONObject resJsonObj) throws Exception;

    String validateCriteriaString(ZCApplication zcApp, String type, JSONArray fields, String criteria,CriteriaType criteriaType) throws Exception;

    String generateAndValidateCriteriaString(ZCApplication zcApp, JSONArray fields, JSONArray criteria, String type, CriteriaType criteriaType) throws Exception;

    JSONArray generateCriteriaJSON(ZCApplication zcApputil, String type, JSONArray sections, String expression, CriteriaType criteriaType) throws Exception;

    String validateExpression(CommonTree expressionBuiltTree,NView view, JSONArray fields) throws Exception;

    /**
     * Takes no arguments, so an implementation builds this JSON from its own state.
     */
    JSONObject getModuleInfoJSONAfterSave();
}
