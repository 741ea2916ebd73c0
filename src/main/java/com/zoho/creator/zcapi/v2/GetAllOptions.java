/*
 * Handles the all-options API by delegating to GetAllLookupOptions, which streams the lookup's
 * options to the response as CSV; every handler therefore returns null. A GET lists all options,
 * while add reads up to 3000 entries from a "values" array in the request data and passes them on
 * as a filter. The from and limit parameters default to 0 and 10000 when blank. The update,
 * delete, options and head handlers do nothing. isOnPremiseAPI is passed as false, so output
 * always goes to the response.
 */
package com.zoho.creator.zcapi.v2;

import com.zoho.creator.zcapi.errorhandler.exception.APIV2Exception;
import com.zoho.creator.zcapi.framework.ApiExecutor;
import com.zoho.creator.zcapi.framework.ApiRequestParser;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetAllOptions extends ApiExecutor {

    private void getAllOptions() throws Exception {
        getAllOptions(null);
    }

    private void getAllOptions(String[] valuesArr) throws Exception {
        GetAllLookupOptions getAllLookupOptions = new GetAllLookupOptions(request, response);
        // A non-numeric from or limit makes parseInt throw NumberFormatException before any lookup
        // work is done.
        getAllLookupOptions.getLookupOptions(getAppLinkName(), getFormLinkName(), getFieldLinkName(), StringUtils.isNotBlank(request.getParameter("from")) ? Integer.parseInt(request.getParameter("from")) : 0, StringUtils.isNotBlank(request.getParameter("limit")) ? Integer.parseInt(request.getParameter("limit")) : 10000, false, valuesArr);
    }

    @Override
    public JSONObject add(ApiRequestParser reqProcessor) throws Exception {
        // Without a data body, add behaves like get and lists every option.
        JSONObject dataObj = (JSONObject) reqProcessor.getData();
        if (dataObj != null) {
            JSONArray valuesJsonArr = dataObj.getJSONArray("values");
            short maxLimit = 3000;
            // 3000 values are accepted, and 3001 are rejected before any query runs.
            if (valuesJsonArr.length() > maxLimit) {
                throw new APIV2Exception(APIV2Exception.ApiV2ErrorCodes.MAX_LIMIT_ERROR, "" + maxLimit);
            }
            String[] valuesArr = new String[valuesJsonArr.length()];
            for (int i = 0; i < valuesJsonArr.length(); i++) {
                // optString turns each array element into text, so numbers are matched as their
                // string form.
                valuesArr[i] = valuesJsonArr.optString(i);
            }
            getAllOptions(valuesArr);
        } else {
            getAllOptions();
        }
        return null;
    }

    @Override
    public JSONObject update(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject delete(ApiRequestParser reqProcessor) throws Exception {
        return null;
    }

    @Override
    public JSONObject get(ApiRequestParser reqProcessor) throws Exception {
        getAllOptions();
        return null;
    }

    @Override
    public JSONObject options(ApiRequestParser apiRequestProcessor
    ) throws Exception {
        return null;
    }

    @Override
    public JSONObject head(ApiRequestParser apiRequestParser
    ) throws Exception {
        return null;
    }
}
