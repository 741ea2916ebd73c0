/*
 * Builds and runs record queries for one form from a JSON configuration map. The constructor
 * copies the form, the field ids, the limit and any optional request, criteria and display field
 * out of that map. getAggregate then runs one aggregate over every listed field.
 * getAggregateRecordVal instead fetches the single record at the minimum or maximum of the first
 * field and returns its display-field value. A field id is either a plain component id or two
 * numeric ids joined by a dot: the first becomes a one-step relationship path and the second the
 * field reached through it.
 */
package com.zoho.creator.page.query;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.FormFieldSet;
import com.zoho.creator.cpa.field.RelationshipPath;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.Record;
import com.zoho.creator.cpa.interfaces.RecordSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.cpa.query.RecordQuery;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.Iterator;
import java.util.Optional;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class PageQueryManager {

  private static Logger logger = Logger.getLogger(PageQueryManager.class.getName());

  /**
   * Starts at 1000 but is always overwritten, because the constructor reads the required "limit"
   * key.
   */
  int limit = 1000;
  Long criteriaId = -1L;
  Long formId = null;
  JSONObject sortColumns=null;
  JSONObject selectColumns=null;
  ZCForm formObj = null;
  JSONObject criteriaJSON = null;
  JSONArray fields = null;
  /**
   * Holds the constructor's isCountQuery argument.
   */
  Boolean isAggregateQuery=false;
  String aggreateOperator=null;
  HttpServletRequest request = null;
  Criteria mickeyCriteria=null;
  Criteria compareToCriteria = null;
  String displayField;

  /**
   * Only "formObj", "fields" and "limit" are required, since org.json's get, getJSONArray and
   * getInt throw JSONException for a missing key. Every other key is checked with has() first, so
   * it stays null when absent. The "formObj" value must be a ZCForm stored as a Java object inside
   * the JSONObject, because it is cast directly.
   */
  public PageQueryManager(JSONObject queryConfig, boolean isCountQuery, String aggreateOperator) throws Exception {
    this.isAggregateQuery = isCountQuery;
    this.formObj = (ZCForm) queryConfig.get("formObj");
    this.formId = formObj.getFormId();

    if(queryConfig.has("criteria")) {
      this.criteriaJSON = queryConfig.getJSONObject("criteria");
    }
    this.fields = queryConfig.getJSONArray("fields");
    this.limit = queryConfig.getInt("limit");
    this.aggreateOperator = aggreateOperator;
    if(queryConfig.has("request")) {
      request = (HttpServletRequest) queryConfig.get("request");
    }
    if(queryConfig.has("mickeyCriteria")) {
      mickeyCriteria = (Criteria) queryConfig.get("mickeyCriteria");
    }
    if(queryConfig.has("compareToCriteria")) {
      compareToCriteria = (Criteria) queryConfig.get("compareToCriteria");
    }
    if(queryConfig.has("displayField")) {
      // Concatenating with "" turns a numeric id into a String. The value stays null when the key
      // is missing, yet getAggregateRecordVal calls contains on it, so that method needs this key.
      displayField = queryConfig.get("displayField")+"";
    }
  }

  public JSONArray getAggregate() throws Exception {
    new PageQueryObject();

    // Merges the two optional criteria: either one alone is used as it is, both are ANDed, and
    // when neither is set null is passed to setCriteria.
    Criteria mickeyCri = this.mickeyCriteria;
    if(compareToCriteria != null) {
      if(mickeyCri == null) {
        mickeyCri = compareToCriteria;
      }
      else {
        mickeyCri = mickeyCri.and(compareToCriteria);
      }
    }

    AggregateQuery aggregateQuery = AggregateQuery.getInstance(this.formId);
    aggregateQuery.setCriteria(mickeyCri);

    for(int index = 0; index < this.fields.length(); index++) {
      Long formCompId = null;
      FormField yfield = null;
      String field = fields.get(index)+"";
      // For example "12.34" gives relationship path [12] with field 34, while "56" gives field 56
      // on this form. Any part that is not numeric throws NumberFormatException.
      if(field.contains(".")) {
        String[] fieldarr = (fields.get(index)+"").split("\\.");
        yfield = FormField.getInstance(RelationshipPath.getInstance(new Long[]{Long.valueOf(fieldarr[0])}), Long.valueOf(Long.valueOf(fieldarr[1])));
      }
      else {
        formCompId = Long.valueOf(String.valueOf(fields.get(index)));
        yfield = FormField.getInstance(formCompId);
      }
      AggregateField aggField = AggregateField.getInstance(yfield, PageCPAAdapter.getAggregateValue(this.aggreateOperator));
      // The operator must be non-null, because equals is called on it. For "distinctCount" the
      // field built for that operator is also passed through count() before it is added.
      if(aggreateOperator.equals("distinctCount")) {
        aggField = aggField.count();
      }
      aggregateQuery.addAggregateField(aggField);
    }
    // The number of fields is passed along with the query, and only the first array of the
    // processed result is returned.
    return PageCPAAdapter.processAggregateData(aggregateQuery, this.fields.length()).getJSONArray(0);
  }
  
  /**
   * Finds a minimum or maximum without an aggregate query by ordering records on the first field
   * and reading only the first one. The sort flag is true only for "min", so every other operator
   * gives the opposite order. Only the first entry of fields is used.
   */
  public Object getAggregateRecordVal() throws Exception {
	    Object value = null;
	    RecordQuery recQuery = RecordQuery.getInstance(formObj.getFormId());

	    String field = this.fields.get(0)+"";
	    Long formCompId = null;
	    if(!field.contains(".")){
	    	formCompId = Long.valueOf(field);
	    	recQuery.addSortField(SortField.getInstance(FormField.getInstance(formCompId), aggreateOperator.equals("min")));	
		}else{
			String[] minField = field.split("\\.");
			recQuery.addSortField(SortField.getInstance(FormField.getInstance(RelationshipPath.getInstance(new Long[]{Long.parseLong(minField[0])}), Long.parseLong(minField[1])), aggreateOperator.equals("min")));
		}
	    
	    String[] fieldarr = null;
	    if(this.displayField.contains(".")) {
	      fieldarr = this.displayField.split("\\.");
	      recQuery.addSelectField(FormFieldSet.getInstance(RelationshipPath.getInstance(new Long[]{Long.parseLong(fieldarr[0])}),new Long[]{Long.parseLong(fieldarr[1])}));
	    }
	    else {
	    	recQuery.addSelectField(FormFieldSet.getInstance(new Long[]{Long.valueOf(this.displayField+"")}));
	    }
	    
	    // The database sort order uses the same flag as the sort field, so the two orders agree.
	    recQuery.setDBSortOrder(aggreateOperator.equals("min"));
	    recQuery.setCriteria(mickeyCriteria);

	    RecordSet dataSet = QueryManager.getInstance().getRecordSet(recQuery);
	    Iterator<Optional<Record>> recordSetIterator = dataSet.getRecords();
	    
	    // An empty record set or an empty Optional leaves the result null.
	    if(recordSetIterator.hasNext()) {
	    	Optional<Record> optRecord = recordSetIterator.next();
	    	if(optRecord.isPresent()) {
	    		Record record = optRecord.get();
	    		if(this.displayField.contains(".")) {
	    			// When a dotted display field has no related record, the result is null rather
	    			// than an exception.
	    			Record relatedRecord = record.getRelatedRecord(Long.parseLong(fieldarr[0]));
	    			value = relatedRecord != null ? relatedRecord.getValue(Long.valueOf(Long.parseLong(fieldarr[1]))) : null;
	  		    }
	    		else {
	    			value = record.getValue(Long.parseLong(this.displayField));
	    		}
	    	}
	    }
	    return value;
	  }
}
