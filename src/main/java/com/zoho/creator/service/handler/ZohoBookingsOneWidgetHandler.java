/*
 * Serves data for the "booking_appointments" widget by sending each request to a service-app
 * function and parsing the string it returns. Each public entry point builds a parameter map
 * holding an "action" name, a criteria string from fetchCriteria, paging taken from the URI and,
 * optionally, a login user's email. It wraps that map under "data" and passes it to
 * callServiceAppFunction, always with the same namespace and function name. The reply is then
 * parsed into resource objects, field options, a count or aggregates. Most failures are logged and
 * become null, an empty list or zero; only getWidgetData and the field-option lookups rethrow
 * ZohoOneException, such as the one checkLimit raises for page sizes above 500.
 */
package com.zoho.creator.service.handler;

import com.adventnet.appcreator.bean.ServiceCreatorBean;
import com.adventnet.mfw.bean.BeanUtil;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zoho.zohoone.ZODUtil;
import com.zoho.zohoone.ZOWidgetHandler;
import com.zoho.zohoone.ZohoOneException;
import com.zoho.zohoone.ZohoOneURI;
import com.zoho.zohoone.vo.ZODAggregateCriteria;
import com.zoho.zohoone.vo.ZODResourceObject;
import com.zoho.zohoone.vo.ZODSortCriteria;
import com.zoho.zohoone.vo.widget.ZODFieldOption;
import com.zoho.zohoone.vo.widget.ZODWidgetDataFilter;
import com.zoho.zohoone.vo.widget.ZOWidgetAggregatedData;
import com.zoho.zohoone.widget.ZODDirectOperator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZohoBookingsOneWidgetHandler extends ZOWidgetHandler
{
    /**
     * Every message here is logged at SEVERE, including routine call tracing.
     */
    private static final Logger LOGGER = Logger.getLogger(ZohoBookingsOneWidgetHandler.class.getName());

    @Override
    public List<ZODResourceObject> getWidgetData(ZohoOneURI zohoOneURI, long zid, String widgetName, List<ZODWidgetDataFilter> filters, JSONObject params) throws ZohoOneException
    {
        // Passing null identifiers means fetchCriteria adds no booking_id filter and no
        // "identifiers" key is sent.
        return this.getWidgetData(zohoOneURI, zid, widgetName, null, filters, params);
    }

    @Override
    public List<ZODResourceObject> getWidgetData(ZohoOneURI zohoOneURI, long zid, String widgetName, List<String> identifiers, List<ZODWidgetDataFilter> filters, JSONObject params) throws ZohoOneException
    {
        try
        {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: getWidgetData - identifiers zohoOneURI : {0} "
                    + " :: zid : {1} :: widgetName : {2} :: params : {3} ", new Object[] { zohoOneURI, zid, widgetName, params });
            // Any other widget name returns null without calling the service;
            // getWidgetEntityDataCount returns 0 in the same case.
            if (!"booking_appointments".equals(widgetName))
            {
                return null;
            }
            int startIndex = zohoOneURI.getStartIndex();
            int limit = zohoOneURI.getPerPage();
            // The ZohoOneException thrown for a limit over 500 is caught below and rethrown, so it
            // reaches the caller.
            this.checkLimit(limit);
            // Identifiers are sent twice: inside the criteria string as a booking_id "in" filter,
            // and as the raw list under "identifiers".
            String criteriaStr = this.fetchCriteria(zohoOneURI, filters, identifiers);
            HashMap<String, Object> paramMap = new HashMap<>();
            if (identifiers != null)
            {
                paramMap.put("identifiers", identifiers);
            }
            paramMap.put("action", "getWidgetData");
            paramMap.put("widgetName", widgetName);
            paramMap.put("criteriaStr", criteriaStr);
            paramMap.put("startIndex", startIndex);
            paramMap.put("limit", limit);
            // A null result means the URI had no sort list; an empty list still yields an empty
            // object, which is sent.
            JSONObject sortJson = this.getSortingJson(zohoOneURI);
            if (sortJson != null)
            {
                paramMap.put("sortJson", sortJson);
            }
            this.addLoginUserIfExist(zid, params, paramMap);
            HashMap<String, Object> details = new HashMap<>();
            details.put("data", paramMap);
            // zid doubles as the client scope id for the bean lookup. On any service failure the
            // reply is "", which the converter turns into an empty list rather than null.
            String resp = this.callServiceAppFunction(String.valueOf(zid), "zohoone", "ZohoOneWidgetHandler", details);
            return this.convertStringToZODResourceObjectList(resp);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: getWidgetData Exception :: ", e);
            // Other exception types are swallowed, so an unexpected failure gives the caller null,
            // while a failed service call gives an empty list.
            if (e instanceof ZohoOneException)
            {
                throw ((ZohoOneException) e);
            }
        }
        return null;
    }

    @Override
    public List<ZODFieldOption> getFieldOptions(ZohoOneURI zohoOneURI, long zid, String widgetName, String fieldId, List<ZODWidgetDataFilter> filters, JSONObject params) throws ZohoOneException
    {
        // Filter-based lookup: the non-null filters list makes _getFieldOptions send a criteria
        // string instead of option ids.
        return this._getFieldOptions(zohoOneURI, zid, widgetName, null, fieldId, params, filters);
    }

    @Override
    public List<ZODFieldOption> getFieldOptions(ZohoOneURI zohoOneURI, long zid, String widgetName, List<String> optionId, String fieldId, JSONObject params) throws ZohoOneException
    {
        // Id-based lookup: filters is null, so the optionId list is sent and no criteria string is
        // built.
        return this._getFieldOptions(zohoOneURI, zid, widgetName, optionId, fieldId, params, null);
    }

    private List<ZODFieldOption> _getFieldOptions(ZohoOneURI zohoOneURI, long zid, String widgetName, List<String> optionId, String fieldId, JSONObject params, List<ZODWidgetDataFilter> filters) throws ZohoOneException
    {
        try
        {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: _getFieldOptions zohoOneURI : {0} "
                    + " :: zid : {1} :: widgetName : {2} :: params : {3} :: optionId : {4} :: fieldId: {5}", new Object[] { zohoOneURI, zid, widgetName, params, optionId, fieldId });
            int startIndex = zohoOneURI.getStartIndex();
            int limit = zohoOneURI.getPerPage();
            this.checkLimit(limit);
            HashMap<String, Object> paramMap = new HashMap<>();
            // A non-null filters list selects criteria mode; otherwise optionId is put as-is, even
            // when it is null. For example, option ids ["a","b"] with null filters send only
            // optionId, with no criteriaStr.
            if (filters != null)
            {
                String criteriaStr = this.fetchCriteria(zohoOneURI, filters, null);
                paramMap.put("criteriaStr", criteriaStr);
            }
            else
            {
                paramMap.put("optionId", optionId);
            }
            paramMap.put("action", "getFieldOptions");
            // A null fieldId throws NullPointerException here, which the catch turns into a null
            // return.
            paramMap.put("fieldId", fieldId.toString());
            paramMap.put("startIndex", startIndex);
            paramMap.put("limit", limit);
            this.addLoginUserIfExist(zid, params, paramMap);
            HashMap<String, Object> details = new HashMap<>();
            details.put("data", paramMap);
            String respStr = this.callServiceAppFunction(String.valueOf(zid), "zohoone", "ZohoOneWidgetHandler", details);
            return this.convertStringToZODFieldOptionList(respStr);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: Error in _getFieldOptions ", e);
            if (e instanceof ZohoOneException)
            {
                throw ((ZohoOneException) e);
            }
        }
        return null;
    }

    @Override
    public int getWidgetEntityDataCount(ZohoOneURI zohoOneURI, long zid, String widgetName, List<ZODWidgetDataFilter> filters, JSONObject params)
    {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: getWidgetEntityDataCount zohoOneURI : {0} "
                + " :: zid : {1} :: widgetName : {2} :: params : {3} ", new Object[] { zohoOneURI, zid, widgetName, params });
        // Stays 0 for other widget names and for any failure, including an unparsable reply.
        int count = 0;
        try
        {
            if (!"booking_appointments".equals(widgetName))
            {
                return count;
            }
            String criteriaStr = this.fetchCriteria(zohoOneURI, filters, null);
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("action", "getWidgetEntityDataCount");
            paramMap.put("widgetName", widgetName);
            paramMap.put("criteriaStr", criteriaStr);
            this.addLoginUserIfExist(zid, params, paramMap);
            HashMap<String, Object> details = new HashMap<>();
            details.put("data", paramMap);
            String resp = this.callServiceAppFunction(String.valueOf(zid), "zohoone", "ZohoOneWidgetHandler", details);
            // When callServiceAppFunction failed it returns "", so Integer.parseInt("") throws
            // NumberFormatException and the method returns 0.
            return Integer.parseInt(resp);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: getWidgetData Exception :: ", e);
        }
        return count;
    }

    @Override
    public List<ZOWidgetAggregatedData> getWidgetEntityAggregateData(ZohoOneURI zohoOneURI, long zid, String widgetName, List<ZODWidgetDataFilter> filters, JSONObject params)
    {
        LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: getWidgetEntityAggregateData zohoOneURI : {0} "
                + " :: zid : {1} :: widgetName : {2} :: params : {3} ", new Object[] { zohoOneURI, zid, widgetName, params });
        try
        {
            // Here widgetName is neither checked nor sent, so any widget name reaches the service
            // with the same action.
            ZODAggregateCriteria aggregateCriteria = zohoOneURI.getAggregateCriteria();
            List<String> fieldsToGroupBy = aggregateCriteria.getGroupByFieldList();
            String fieldToAggregate = aggregateCriteria.getFieldToAggregate();
            boolean canIncludeResultForAll = aggregateCriteria.canIncludeResultForAll();
            ZODUtil.AggregateOperation aggregateOperation = aggregateCriteria.getOperation();
            String criteriaStr = this.fetchCriteria(zohoOneURI, filters, null);
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("action", "getWidgetEntityAggregateData");
            paramMap.put("fieldToAggregate", fieldToAggregate);
            paramMap.put("aggregateOperation", aggregateOperation);
            paramMap.put("fieldsToGroupBy", fieldsToGroupBy);
            paramMap.put("canIncludeResultForAll", canIncludeResultForAll);
            paramMap.put("criteriaStr", criteriaStr);
            this.addLoginUserIfExist(zid, params, paramMap);
            HashMap<String, Object> details = new HashMap<>();
            details.put("data", paramMap);
            String respStr = this.callServiceAppFunction(String.valueOf(zid), "zohoone", "ZohoOneWidgetHandler", details);
            // An empty reply from a failed call makes the converter throw on new JSONObject(""),
            // and the catch returns null.
            return this.convertStringToZOWidgetAggregatedDataList(respStr);
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: Error in getWidgetEntityAggregateData", e);
        }

        return null;
    }

    public String callServiceAppFunction(String clientScopeId, String nameSpace, String funName, HashMap<String, Object> paramMap)
    {
        try
        {
            // The bean is looked up on every call, scoped by the client scope id string, which the
            // next line also parses back to a long.
            ServiceCreatorBean serviceCreatorBean = (ServiceCreatorBean) BeanUtil.lookup("ServiceCreatorBean", clientScopeId);
            HashMap<String, Object> resp = serviceCreatorBean.callServiceAppFunction(Long.parseLong(clientScopeId), "bookings", nameSpace, funName, paramMap);
            // A null reply, a non-success status and a missing "response" key all return "", so
            // callers cannot tell a failure from an empty result.
            if (resp == null)
            {
                return "";
            }
            if (resp.containsKey("infoLogs"))
            {
                LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: logMessage : {0}", new Object[] { (JSONArray) resp.get("infoLogs") });
            }
            // The status must equal the string "success" exactly; a missing status counts as
            // failure.
            if (!"success".equals(resp.get("status")))
            {
                if (resp.containsKey("errors"))
                {
                    LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: Error : {0}", new Object[] { (JSONArray) resp.get("errors") });
                }
                return "";
            }
            else if (!resp.containsKey("response"))
            {
                return "";
            }
            else
            {
                // A response that is not a String throws ClassCastException, which the catch turns
                // into "".
                return (String) resp.get("response");
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: Error in callServiceAppFunction", e);
        }
        return "";
    }

    /**
     * Builds {"criteriaJsonArray":[...],"searchValueJsonArray":[...]} as a string. For example,
     * identifiers ["1","2"] add
     * {"filterId":"booking_id","operator":"in","filterValues":"[\"1\",\"2\"]"}. filterValues is
     * always a JSON string, not a nested array.
     */
    private String fetchCriteria(ZohoOneURI zohoOneURI, List<ZODWidgetDataFilter> filters, List<String> identifiers)
    {
        JSONArray criteriaJsonArray = new JSONArray();
        JSONArray searchValueJsonArray = new JSONArray();
        try
        {
            if (filters != null)
            {
                for (ZODWidgetDataFilter filter : filters)
                {
                    String filterId = filter.getFilterId();
                    ZODDirectOperator filterOperator = filter.getFilterOperator();
                    List<String> filterValues = filter.getFilterValues();

                    // Values are serialised by Jackson, reparsed by org.json and stored again as
                    // text, so the service receives a string to decode.
                    ObjectMapper mapper = new ObjectMapper();
                    String valuesJson = mapper.writeValueAsString(filterValues);

                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("filterId", filterId);
                    jsonObj.put("operator", filterOperator.toString());
                    jsonObj.put("filterValues", new JSONArray(valuesJson).toString());
                    criteriaJsonArray.put(jsonObj);
                }
            }

            // An empty identifiers list adds no booking_id filter, the same as null.
            if (identifiers != null && !identifiers.isEmpty())
            {
                JSONObject bookingFilter = new JSONObject();
                bookingFilter.put("filterId", "booking_id");
                bookingFilter.put("operator", "in");
                bookingFilter.put("filterValues", new JSONArray(identifiers).toString());
                criteriaJsonArray.put(bookingFilter);
            }

            String searchValue = zohoOneURI.getSearchValue();
            List<String> searchableFields = zohoOneURI.getSearchFields();
            ZODUtil.Comparator searchComparator = zohoOneURI.getSearchComparator();
            // A blank search value skips search entirely. Otherwise each searchable field gets its
            // own entry with the same value and comparator, so a value "x" over fields [a,b]
            // yields two entries.
            if (searchValue != null && !searchValue.isBlank())
            {
                for (String field : searchableFields)
                {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("filterValues", searchValue);
                    jsonObj.put("filterId", field);
                    jsonObj.put("operator", searchComparator.toString());
                    searchValueJsonArray.put(jsonObj);
                }
            }
            return (new JSONObject()).put("criteriaJsonArray", criteriaJsonArray).put("searchValueJsonArray", searchValueJsonArray).toString();
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: Error in _fetchCriteria", e);
        }
        // On failure an empty string is returned and still sent as criteriaStr.
        return "";
    }

    private JSONObject getSortingJson(ZohoOneURI zohoOneURI)
    {
        List<ZODSortCriteria> sortingCriteria = zohoOneURI.getSortCriteriaList();
        JSONObject sortJson = new JSONObject();
        // Null here is what makes getWidgetData omit sortJson; a present but empty list returns an
        // empty object.
        if (sortingCriteria != null)
        {
            for (ZODSortCriteria criteria : sortingCriteria)
            {
                String field = criteria.getSortByField();
                boolean isAscending = criteria.isAscending();
                // Keys are field names, so a field listed twice keeps its last direction, and
                // org.json objects keep no key order, so priority among several sort fields is not
                // carried.
                sortJson.put(field, isAscending);
            }
            return sortJson;
        }
        return null;
    }

    private List<ZODResourceObject> convertStringToZODResourceObjectList(String resp)
    {
        List<ZODResourceObject> list = new ArrayList<>();
        try
        {
            // A blank reply, as returned on any service failure, gives an empty list.
            if (resp == null || resp.trim().isBlank())
            {
                return list;
            }
            JSONArray jsonArray = new JSONArray(resp);
            for (Object jsonElement : jsonArray)
            {
                // An element that is not a JSON object throws ClassCastException; the catch then
                // returns the objects parsed before it.
                JSONObject jsonData = (JSONObject) jsonElement;
                ZODResourceObject obj = new ZODResourceObject();
                // Property values keep their org.json types, so nested objects and arrays arrive
                // as JSONObject and JSONArray.
                jsonData.keySet().forEach(key -> obj.addProperty(key, jsonData.get(key)));
                list.add(obj);
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: Error in convertStringToZODResourceObjectList ", e);
        }
        return list;
    }

    private List<ZODFieldOption> convertStringToZODFieldOptionList(String respStr)
    {
        List<ZODFieldOption> result = new ArrayList<>();
        try
        {
            if (respStr == null || respStr.trim().isEmpty())
            {
                return result;
            }
            // The reply is read as a flat object whose keys and values become the two arguments of
            // each ZODFieldOption.
            JSONObject jsonObj = new JSONObject(respStr);
            for (String key : jsonObj.keySet())
            {
                // optString converts non-string values to text. Entries whose value is empty after
                // trimming are dropped, so {"1":"Open","2":""} yields one option.
                String val = jsonObj.optString(key, "").trim();

                if (!val.isEmpty())
                { 
                    ZODFieldOption retVal = new ZODFieldOption(key, val);
                    result.add(retVal);
                }
            }
        }
        catch (Exception e)
        {
            LOGGER.log(Level.SEVERE, "ZohoBookingsOneWidgetHandler :: Error in convertStringToZODFieldOptionList ", e);
        }
        return result;
    }

    private void addLoginUserIfExist(long zid, JSONObject params, HashMap<String, Object> paramMap)
    {
        // The login user is sent only when params has "filter_currentuser". That value must be
        // readable as a long or getLong throws, and the caller's catch handles it.
        if (params != null && params.has("filter_currentuser"))
        {
            String email = ZohoBookingsOneHandler.getEmailFromMyUsersOrIamByZuid(zid, params.getLong("filter_currentuser"));
            // The email is sent under "loginUser" for the service function to use.
            paramMap.put("loginUser", email);
        }
    }

    // Convert JSON String → List<ZOWidgetAggregatedData>
    private List<ZOWidgetAggregatedData> convertStringToZOWidgetAggregatedDataList(String respStr) throws ZohoOneException
    {
        // There is no try here, so a JSONException from an empty or invalid reply propagates to
        // getWidgetEntityAggregateData, which logs it and returns null.
        List<ZOWidgetAggregatedData> retVal = new ArrayList<>();
        JSONObject resp = new JSONObject(respStr);
        Iterator<String> keys = resp.keys();
        while (keys.hasNext())
        {
            String key = keys.next();
            Object value = resp.get(key);
            // Every value must be a JSON number; a string or object value throws
            // ClassCastException and the whole result is lost.
            ZOWidgetAggregatedData data = new ZOWidgetAggregatedData(key, (Number) value);
            retVal.add(data);
        }
        return retVal;
    }
    
    private void checkLimit(int limit) throws ZohoOneException
    {
        // 500 is still allowed; 501 or more throws before any criteria are built or the service is
        // called.
        if (limit > 500)
        {
            throw new ZohoOneException(ZohoOneException.ErrorCode.UNSUPPORTED_OPERATION).setErrorMessage("Perpage limit exceeded. Maximum allowed: 500.");
        }
    }
}
