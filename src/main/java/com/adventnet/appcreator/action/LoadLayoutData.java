/*
 * Runs a paged record search over one form of an application and returns the page either through
 * the "success" forward or as JSON. The URI /loadLayoutDataApi.do selects the JSON path with pages
 * of 20 records. The other path uses 20 for advanced search and 10 otherwise, and moves the start
 * index according to the navigation parameter. SearchResult does the search from the form, the
 * search term or criteria array, the start index and the page size.
 */
package com.adventnet.appcreator.action;

import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.Row;
import com.zoho.creator.metaobject.MetaManagerBeanImpl;
import com.zoho.creator.metaobject.MissingMetaObjectException;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.search.SearchResult;

import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.Transformer;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.json.JSONArray;
import org.json.JSONObject;

public class LoadLayoutData extends DispatchAction {

  public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws DataAccessException, MissingMetaObjectException, Exception {
    String uri = request.getRequestURI();
    Boolean isAPI = "/loadLayoutDataApi.do".equals(uri);
    Boolean isAdvSearch = request.getParameter("isAdvancedSearch") == null ? Boolean.FALSE : Boolean.valueOf(request.getParameter("isAdvancedSearch"));
    int maxRecordCount = isAPI ? 20 : (isAdvSearch ? 20 : 10);
    ZCApplication zcApp = MetaManagerBeanImpl.getInstance().getApplication(request.getParameter("appLinkName"));
    // Advanced search parses searchCriteriaArray as a JSON array, and otherwise the plain
    // searchTerm string is passed. Either form reaches SearchResult as an Object.
    Object searchTerm = (isAdvSearch) ? new JSONArray(request.getParameter("searchCriteriaArray")) : request.getParameter("searchTerm");
    ZCForm zcForm = zcApp.getForm(request.getParameter("layout"));
    // fromIndex must be a number; a missing or non-numeric value throws.
    Integer fromIndex = new Integer(request.getParameter("fromIndex"));
    if (!isAPI) {
      Integer lastIndex = new Integer(request.getParameter("lastIndex"));
      String navigation = request.getParameter("navigation");
      // navigation must be present on this path. With a page size of 10, "previous" turns
      // fromIndex 30 into 20, and "next" with lastIndex 29 starts at 30. Any other value keeps
      // fromIndex unchanged.
      if (navigation.equals("previous")) {
        fromIndex -= maxRecordCount;
      }
      else if (navigation.equals("next")) {
        fromIndex = lastIndex + 1;
      }
    }
    request.setAttribute("ZCForm", zcForm);
    SearchResult searchResult = new SearchResult(zcForm, searchTerm, fromIndex, maxRecordCount, isAPI);
    if (!isAPI) {
      request.setAttribute("searchResult", searchResult);
      return mapping.findForward("success");
    }
    else {
      JSONObject formResultDetails = new JSONObject();
      formResultDetails.put("formLinkName", zcForm.getFormLinkName());
      formResultDetails.put("formDisplayName", zcForm.getDisplayName());
      formResultDetails.put("hasMoreElements", searchResult.hasMoreElements());
      JSONArray fieldDetailsArray = new JSONArray();
      // fieldDetails holds one single-key object per field, mapping its label name to its display
      // name.
      for (ZCFormField formField : searchResult.getFormFields()) {
        JSONObject fieldDetail = new JSONObject();
        fieldDetail.put(formField.getLabelName(), formField.getDisplayName());
        fieldDetailsArray.put(fieldDetail);
      }
      formResultDetails.put("fieldDetails", fieldDetailsArray);
      JSONArray records = new JSONArray();
      List<Transformer> formFieldDataTransformerList = searchResult.getFormFieldDataTransformer();
      for (Iterator<Row> iter = searchResult.getRowIterator(); iter.hasNext();) {
        Row row = iter.next();
        JSONObject record = new JSONObject();
        // The record is added to the array before it is filled, which works because the array
        // keeps a reference to the same object.
        records.put(record);
        record.put("isEditable", searchResult.isRecordEditable(row));
        record.put("isDeletable", searchResult.isRecordDeletable(row));
        JSONArray values = new JSONArray();
        // Each row's values list has one entry per transformer, in the order of the transformer
        // list.
        for (Transformer transformer : formFieldDataTransformerList) {
          values.put(transformer.transform(row));
        }
        record.put("values", values);
      }
      formResultDetails.put("records", records);
      // The JSON is sent as a UTF-8 attachment with X-Download-Options noopen, which asks browsers
      // to save the response rather than open it.
      response.setContentType("application/jsonp");
      response.setHeader("Content-Disposition", "attachment; filename=test.txt;");
      response.setHeader("X-Download-Options", "noopen");
      response.setCharacterEncoding("UTF-8");
      response.getWriter().print(formResultDetails);
      return null;
    }
  }
}
