/*
 * Builds a time-series forecast for one or more number fields of a form against a date or
 * date-time field. The constructor checks the field types. It runs an aggregate query that groups
 * records by the chosen date bucket and sums each number field, then turns each row into a
 * millisecond timestamp. Those rows go to a time-series ML service as comma-separated strings.
 * Historical points land in formRecords and predictions in forecastedRecords, one array per
 * forecast field in forecastFields order, with a status object per field label in props. All work
 * runs inside the constructor, so the getters only read finished state.
 */
package com.zoho.creator.ml.consumer.prediction;

import com.adventnet.iam.xss.IAMEncoder;
import com.zoho.creator.cpa.field.AggregateField;
import com.zoho.creator.cpa.field.ExpressionField;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.field.GroupByField;
import com.zoho.creator.cpa.field.SortField;
import com.zoho.creator.cpa.interfaces.AggregateRow;
import com.zoho.creator.cpa.interfaces.AggregateSet;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.params.expressionfield.DateFunctionParams;
import com.zoho.creator.cpa.query.AggregateQuery;
import com.zoho.creator.metaobject.ZCApplication;
import com.zoho.creator.metaobject.ZCDBFormField;
import com.zoho.creator.metaobject.instance.ZCForm;
import com.zoho.creator.metaobject.instance.ZCFormField;
import com.zoho.creator.mlengine.connection.MLConnection;
import com.zoho.creator.mlengine.factory.MLService;
import com.zoho.creator.mlengine.factory.MLServiceFactory;
import com.zoho.creator.mlengine.vertical.query.TSQuery;
import com.zoho.creator.mlengine.vertical.result.TSResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeseriesModel {
	private static final Logger LOGGER = Logger.getLogger(TimeseriesModel.class.getName());
	private ZCApplication zcApp;
	private ZCForm zcForm;
	private ZCFormField baseField;
	private List<ZCFormField> forecastFields;
	private DateFunction dateFunction = DateFunction.ACTUAL;
	/**
	 * Used both to parse ACTUAL-grouped values and to format forecast keys in sortResultSet; the
	 * constructor switches it to a pattern with time for date-time fields and sets the
	 * application's time zone.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Each entry is "millis,sum1,sum2,..." with one slot per forecast field; this is the only
	 * input sent to the ML service.
	 */
	private JSONArray paramRecords = new JSONArray();
	/**
	 * One inner array per forecast field, each holding [millis, sum] pairs in query order; the sum
	 * is left out when it is null.
	 */
	private JSONArray formRecords = new JSONArray();
	private JSONArray forecastedRecords = new JSONArray();
	private JSONObject props = new JSONObject();
	/**
	 * Calendars of earlier bucketed points, newest on top; only peek and push are used, so each
	 * new point is placed relative to the previous one.
	 */
	private Deque<Calendar> stack = new LinkedList<Calendar>();

	/**
	 * 31557600000 ms is 365.25 days; the quarter and month constants divide it evenly, giving
	 * fixed period lengths rather than calendar lengths.
	 */
	private static final Long YEAR_IN_MILLISECONDS = 31557600000l;
	private static final Long QUARTER_IN_MILLISECONDS = YEAR_IN_MILLISECONDS / 4l;
	private static final Long MONTH_IN_MILLISECONDS = YEAR_IN_MILLISECONDS / 12l;

	public enum DateFunction {
		YEAR, ABSQUARTER, ABSMONTH, ABSWEEK, ACTUAL
	}

	public ZCFormField getBaseField() {
		return baseField;
	}

	public List<ZCFormField> getForecastFields() {
		return forecastFields;
	}

	public ZCApplication getZCApp() {
		return zcApp;
	}

	public ZCForm getZCForm() {
		return zcForm;
	}

	public JSONArray getFormRecords() {
		return formRecords;
	}

	public JSONArray getForecastedRecords() {
		return forecastedRecords;
	}

	public JSONObject getProps() {
		return props;
	}

	public DateFunction getDateFunction() {
		return dateFunction;
	}

	/**
	 * Builds the display pattern by turning every 'y' of the application's date format into 'Y'. A
	 * time part is added only for raw grouping over a date-time field, because bucketed points
	 * carry no meaningful time.
	 */
	public String getDateTimeFormat() {
		String dateDisplayFormat = getZCApp().getDateFormat().replace('y', 'Y');

		if (getDateFunction() == DateFunction.ACTUAL && baseField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME) {
			dateDisplayFormat += " hh:mm:ss";
		}
		return dateDisplayFormat;
	}

	/**
	 * Throws before any query runs if the base field is not DATE or DATE_TIME, or if any forecast
	 * field is not NUMBER. A JSONException from doForecast also leaves the constructor.
	 */
	public TimeseriesModel(ZCFormField baseField, List<ZCFormField> forecastFields, DateFunction dateFunction) throws Exception {
		this.baseField = baseField;
		if (this.baseField.getComponentType() != ZCDBFormField.ComponentType.DATE_TIME && this.baseField.getComponentType() != ZCDBFormField.ComponentType.DATE) {
			throw new Exception("Base Field is must be a Date or Date Time Field");
		}
		this.forecastFields = forecastFields;
		for (ZCFormField forecastField : this.forecastFields) {
			if (forecastField.getComponentType() != ZCDBFormField.ComponentType.NUMBER) {
				throw new Exception("Forecast Fields is must be a Number Field");
			}
		}
		this.dateFunction = dateFunction;

		zcForm = baseField.getForm();
		zcApp = zcForm.getApplicationMeta();

		if (this.baseField.getComponentType() == ZCDBFormField.ComponentType.DATE_TIME) {
			dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		}
		dateFormat.setTimeZone(TimeZone.getTimeZone(zcApp.getTimeZone()));
		// getFormData must run first: doForecast reads paramRecords and the last point of each
		// formRecords entry that it fills.
		getFormData();
		doForecast();
	}

	/**
	 * Any failure is logged and stops reading further rows, leaving whatever was collected so far.
	 * When the aggregate set is null, no records are added and the service gets an empty list.
	 */
	private void getFormData() {
		try {
			AggregateSet aggSet = getAggregateSet();

			if (aggSet != null) {
				List<JSONArray> formValues = new ArrayList<>();

				for (AggregateRow aggRow : aggSet) {
					Long milliSeconds = getDateMilliSec(aggRow);

					StringBuilder numString = new StringBuilder();

					for (int i = 0; i < getForecastFields().size(); i++) {
						JSONArray formRecord = new JSONArray();

						// formValues holds one growing array per forecast field across all rows;
						// the first row creates them and later rows reuse them by index.
						if (formValues.size() > i) {
							formRecord = formValues.get(i);
						}

						JSONArray formVal = new JSONArray();
						formVal.put(milliSeconds);

						int colOffset = 0;

						// Month and quarter grouping add a year column before the aggregates
						if (getDateFunction() == DateFunction.ABSMONTH || getDateFunction() == DateFunction.ABSQUARTER) {
							colOffset = 1;
						}

						// Index 1 holds the grouped date, so sums start at 2, or at 3 when a
						// second group column (month or quarter) sits at index 2. They follow the
						// order of getAggregateSet's aggregate fields.
						Object numObj = aggRow.getValue(i + 2 + colOffset);

						if (numObj != null) {
							numString.append(numObj.toString());

							formVal.put(numObj);
						}

						if (i < (getForecastFields().size() - 1)) {
							numString.append(",");
						}
						formRecord.put(formVal);

						if (formValues.size() > i) {
							formValues.set(i, formRecord);
						} else {
							formValues.add(i, formRecord);
						}
					}

					// A row is sent only if it has a timestamp and at least one non-null sum.
					// Example: sums 5 and null give numString "5," and the entry "1000,5,"; two
					// nulls give "," which strips to empty and is skipped.
					if (milliSeconds != null && numString.toString().replace(",", "").length() > 0) {
						paramRecords.put(milliSeconds.toString() + "," + numString);
					}
				}
				formValues.forEach(n -> formRecords.put(n));
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
	}

	/**
	 * Adds the group-by and ascending sort columns for the date function, then one SUM aggregate
	 * per forecast field in list order. Errors are logged and null is returned.
	 */
	private AggregateSet getAggregateSet() {
		AggregateSet aggSet = null;
		try {
			AggregateQuery aggQuery = AggregateQuery.getInstance(zcForm.getFormId());
			FormField formField = FormField.getInstance(baseField.getFormComponentId());

			switch (getDateFunction()) {
				case YEAR:
				case ABSWEEK:
					ExpressionField.DateFunction aggregateFunction = getAggregateFunction();
					ExpressionField expressionField = ExpressionField.getInstance(aggregateFunction, new DateFunctionParams(formField));
					expressionField.setAlias(aggregateFunction.toString());
					aggQuery.addGroupByField(GroupByField.getInstance(expressionField));
					aggQuery.addSortField(SortField.getInstance(expressionField, true));
					break;
				case ABSMONTH:
				case ABSQUARTER:
					ExpressionField func1 = ExpressionField.getInstance(ExpressionField.DateFunction.YEAR, new DateFunctionParams(formField));
					func1.setAlias(ExpressionField.DateFunction.YEAR.toString());
					ExpressionField.DateFunction aggregateFunction1 = getAggregateFunction();
					ExpressionField func2 = ExpressionField.getInstance(aggregateFunction1, new DateFunctionParams(formField));
					func2.setAlias(aggregateFunction1.toString());
					aggQuery.addGroupByField(GroupByField.getInstance(func1));
					aggQuery.addGroupByField(GroupByField.getInstance(func2));
					aggQuery.addSortField(SortField.getInstance(func1, true));
					aggQuery.addSortField(SortField.getInstance(func2, true));
					break;
				default:
					aggQuery.addGroupByField(GroupByField.getInstance(formField));
					aggQuery.addSortField(SortField.getInstance(formField, true));
					break;
			}

			for (int i = 0; i < getForecastFields().size(); i++) {
				ZCFormField forecastField = getForecastFields().get(i);
				FormField numField = FormField.getInstance(forecastField.getFormComponentId());
				AggregateField aggField = AggregateField.getInstance(numField, AggregateField.Operation.SUM);
				aggQuery.addAggregateField(aggField);
			}
			aggSet = QueryManager.getInstance().getAggregateSet(aggQuery);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return aggSet;
	}

	/**
	 * On SUCCESS, entry k of FORECASTDATAS is matched to forecast field k by position. Its result
	 * array starts with that field's last historical point, then the forecast points in date
	 * order, so the forecast continues from the observed series. Any other status gives an empty
	 * array and an ERROR prop with the service message for every field.
	 */
	private void doForecast() throws JSONException {
		MLService<TSQuery, TSResult> tsMLService = MLServiceFactory.getTSService();

		TSQuery tsQuery = tsMLService.getQueryInstance();
		tsQuery.setQueryList(paramRecords);
		tsQuery.setRequestMethod(MLConnection.HttpMethod.POST);

		TSResult tsResult = tsMLService.getResult(tsQuery);
		JSONObject forecastResults = tsResult.getForecastResults();

		if (forecastResults.getString("STATUS").equals("SUCCESS")) {
			JSONArray forecastDatas = forecastResults.getJSONArray("FORECASTDATAS");

			for (int k = 0; k < getForecastFields().size(); k++) {
				JSONObject forecastData = forecastDatas.getJSONObject(k);

				JSONArray resultSet = new JSONArray();
				// If no rows were read, formRecords has no entry k (or it is empty) and this call
				// throws a JSONException.
				resultSet.put(formRecords.getJSONArray(k).get(formRecords.getJSONArray(k).length() - 1));

				List<JSONArray> results = sortResultSet(forecastData.getJSONObject("forecast"));

				results.forEach(n -> resultSet.put(n));

				forecastedRecords.put(resultSet);

				JSONObject prop = new JSONObject();
				prop.put("STATUS", "SUCCESS");
				prop.put("ACCURACY", forecastData.get("lepsBasedAccuracy"));
				prop.put("DISPLAYNAME", IAMEncoder.encodeHTML(getForecastFields().get(k).getDisplayName()));

				// Props are keyed by label name, so two fields sharing a label would leave only
				// the last one's entry.
				props.put(getForecastFields().get(k).getLabelName(), prop);
			}
		} else {
			for (int k = 0; k < getForecastFields().size(); k++) {
				JSONArray resultSet = new JSONArray();

				forecastedRecords.put(resultSet);

				JSONObject prop = new JSONObject();
				prop.put("STATUS", "ERROR");
				prop.put("MESSAGE", forecastResults.getString("MESSAGE"));
				prop.put("DISPLAYNAME", IAMEncoder.encodeHTML(getForecastFields().get(k).getDisplayName()));
				props.put(getForecastFields().get(k).getLabelName(), prop);
			}
		}
	}

	/**
	 * Keys are millisecond strings. Each is turned into a [millis, value] pair and ordered by its
	 * formatted date, which for yyyy-MM-dd patterns sorts chronologically. Two keys that format to
	 * the same text keep only the later-read pair.
	 */
	private List<JSONArray> sortResultSet(JSONObject predictedValObj) throws JSONException {
		List<JSONArray> results = new ArrayList<JSONArray>();
		Map<String, JSONArray> tempresults = new TreeMap<String, JSONArray>();

		Iterator<?> keys = predictedValObj.keys();

		while (keys.hasNext()) {
			String dateString = (String) keys.next();
			Long dateLong = Long.parseLong(dateString);
			Date formatedDate = new Date(dateLong);
			JSONArray tempresult = new JSONArray();
			tempresult.put(dateLong);
			tempresult.put(predictedValObj.get(dateString));
			tempresults.put(dateFormat.format(formatedDate), tempresult);
		}

		for (Map.Entry<String, JSONArray> entry : tempresults.entrySet()) {
			results.add(entry.getValue());
		}

		return results;
	}

	/**
	 * Reads the grouped value at index 1 and returns null when it is null. Seconds, minutes and
	 * hours are reset on a calendar that otherwise starts at the current time in the default zone.
	 */
	private Long getDateMilliSec(AggregateRow aggRow) throws Exception {
		Long milliSeconds = null;
		Object parentVal = aggRow.getValue(1);

		if (parentVal != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.HOUR_OF_DAY, 0);

			switch (getDateFunction()) {
				case YEAR:
					calendar.set(Calendar.YEAR, Integer.parseInt(parentVal.toString()));
					calendar.set(Calendar.MONTH, 6);
					calendar.set(Calendar.DAY_OF_MONTH, 1);
					milliSeconds = calendar.getTimeInMillis();

					// Space points a whole number of fixed-length periods after the previous one
					if (!stack.isEmpty()) {
						int diff = getDiffPoint(stack.peek(), calendar);
						calendar.setTimeInMillis(stack.peek().getTimeInMillis() + (YEAR_IN_MILLISECONDS * diff));
						milliSeconds = calendar.getTimeInMillis();
					}
					stack.push(calendar);
					break;
				case ABSWEEK:
					String yearWeek = parentVal.toString();

					// The code reads the first four characters as the year and the rest as the
					// week, so "202307" gives year 2023 and week 7; DAY_OF_WEEK 3 is
					// Calendar.TUESDAY.
					String year = yearWeek.substring(0, 4);
					String week = parentVal.toString().substring(4, yearWeek.length());
					calendar.set(Calendar.YEAR, Integer.parseInt(year));
					calendar.set(Calendar.WEEK_OF_YEAR, Integer.parseInt(week));
					calendar.set(Calendar.DAY_OF_WEEK, 3);
					milliSeconds = calendar.getTimeInMillis();
					break;
				case ABSMONTH:
					Object monthVal = aggRow.getValue(2);
					calendar.set(Calendar.YEAR, Integer.parseInt(parentVal.toString()));
					calendar.set(Calendar.MONTH, Integer.parseInt(monthVal.toString()) - 1);
					calendar.set(Calendar.DAY_OF_MONTH, 15);
					milliSeconds = calendar.getTimeInMillis();

					if (!stack.isEmpty()) {
						int diff = getDiffPoint(stack.peek(), calendar);
						calendar.setTimeInMillis(stack.peek().getTimeInMillis() + (MONTH_IN_MILLISECONDS * diff));
						milliSeconds = calendar.getTimeInMillis();
					}
					stack.push(calendar);
					break;
				case ABSQUARTER:
					Object quarterVal = aggRow.getValue(2);
					calendar.set(Calendar.YEAR, Integer.parseInt(parentVal.toString()));
					calendar.set(Calendar.MONTH, getQuarterToMonth(Integer.parseInt(quarterVal.toString())));
					calendar.set(Calendar.DAY_OF_MONTH, 15);
					milliSeconds = calendar.getTimeInMillis();

					if (!stack.isEmpty()) {
						int diff = getDiffPoint(stack.peek(), calendar);
						calendar.setTimeInMillis(stack.peek().getTimeInMillis() + (QUARTER_IN_MILLISECONDS * diff));
						milliSeconds = calendar.getTimeInMillis();
					}
					stack.push(calendar);
					break;
				default:
					// A ParseException here propagates to getFormData, which logs it and stops
					// reading rows.
					Date dateObj = dateFormat.parse(parentVal.toString());
					calendar.setTime(dateObj);
					milliSeconds = calendar.getTimeInMillis();
					break;
			}
		}
		if (milliSeconds != null) {
			// The formatted string is only written to the fine-level log; the return value is
			// discarded.
			milliSecondsToDate(milliSeconds);
		}
		return milliSeconds;
	}

	private String milliSecondsToDate(Long milliSeconds) {
		Date result = new Date(milliSeconds);
		String dateResult = dateFormat.format(result);
		LOGGER.fine(dateResult);
		return dateResult;
	}

	/**
	 * Counts whole periods between two calendars from their year and month fields; other date
	 * functions get 1. Example for ABSQUARTER: from MONTH 10 of 2021 to MONTH 1 of 2022 gives 4 +
	 * 1 - 4 = 1.
	 */
	private int getDiffPoint(Calendar startCalendar, Calendar endCalendar) {
		int diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);

		switch (getDateFunction()) {
			case YEAR:
				return diffYear;
			case ABSMONTH:
				return (diffYear * 12) + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH);
			case ABSQUARTER:
				return (diffYear * 4) + getMonthToQuarter(endCalendar.get(Calendar.MONTH)) - getMonthToQuarter(startCalendar.get(Calendar.MONTH));
			default:
				return 1;
		}
	}

	private ExpressionField.DateFunction getAggregateFunction() {
		switch (getDateFunction()) {
			case YEAR:
				return ExpressionField.DateFunction.YEAR;
			case ABSMONTH:
				return ExpressionField.DateFunction.MONTH;
			case ABSQUARTER:
				return ExpressionField.DateFunction.QUARTER;
			default:
				return ExpressionField.DateFunction.YEAR_WEEK;
		}
	}

	/**
	 * Returns 1, 4 or 7 for quarters 1 to 3 and 10 for any other input; the result is used
	 * directly as a Calendar.MONTH value.
	 */
	private static int getQuarterToMonth(int quarter) {
		switch (quarter) {
			case 1:
				return 1;
			case 2:
				return 4;
			case 3:
				return 7;
		}
		return 10;
	}

	/**
	 * Takes a zero-based Calendar month, so 0–2 give 1, 3–5 give 2, and month 7 gives 7 / 3 + 1 =
	 * 3.
	 */
	private static int getMonthToQuarter(int month) {
		return (month / 3) + 1;
	}
}
