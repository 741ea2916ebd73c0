/*
 * Builds one update entity per record id for a bulk edit, all from the same submitted field
 * values. updateIdList is a JSON array of id strings, and each id goes through the inherited edit
 * entity builder. The list is built on the first getEntityList call and cached after that.
 */
package com.zoho.creator.chain.dataprocessor;

import com.zoho.creator.chain.context.FormContext;
import com.zoho.creator.form.recordmodel.FormEntity;
import com.zoho.creator.form.recordmodel.RecordModelEnums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONException;

public class BulkEditDataProcessor extends EditDataProcessor {
    List<FormEntity> formEntityList;
    private FormContext formContext;

    public BulkEditDataProcessor(HttpServletRequest request) {
        super(request);
    }

    @Override
    public List<FormEntity> getEntityList() throws Exception {
        if (formEntityList == null){
            Map paramMap = getParamMap(request); // contains field name vs value
            formEntityList = new ArrayList<FormEntity>();
            // filling the values fetched from form into the formEntity.
            String[] updateIdArray = makeArray(request.getParameter("updateIdList")); //record ids to be updated.
            // Each id goes through Long.parseLong, so ["7","8"] yields two entities for records 7
            // and 8 sharing one paramMap. A checked failure in getEntity is rethrown wrapped in
            // RuntimeException.
            Arrays.stream(updateIdArray).map(Long::parseLong).forEach(recordLinkId -> {
                try {
                    formEntityList.add(getEntity(recordLinkId, paramMap));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
        }
        return formEntityList;
    }
    private String[] makeArray(String stringArr) throws JSONException {
        JSONArray arr = new JSONArray(stringArr);
        String[] valArr = new String[arr.length()];
        int l = arr.length();
        // Each element is cast to String, so a bare number such as 7 instead of "7" throws
        // ClassCastException.
        for (int i=0; i<l; i++)  valArr[i] = (String) arr.get(i);
        return valArr;
    }

    @Override
    public RecordModelEnums.RequestType getRequestType() {
        return RecordModelEnums.RequestType.BULK_EDIT;
    }
}
