/*
 * Evaluates criteria trees held in JSON against the string values stored in their conditions, and
 * builds a query Criteria for a form by handing a CriteriaObject to CommonUtil. validateCrit walks
 * the tree recursively through one anonymous Predicate. Objects of type group descend into their
 * "group" array, arrays combine elements with && or || operator objects, and objects of type
 * condition compare "left" and "right" by an integer operator code. isNumberField decides whether
 * a condition compares as numbers or as text.
 */
package com.zoho.creator.page.query;

import com.adventnet.ds.query.Criteria;
import com.zoho.creator.chain.liveupdate.util.CommonUtil;
import com.zoho.creator.criteriabuilder.object.CriteriaObject;
import com.zoho.creator.metaobject.instance.ZCForm;

import java.util.HashMap;
import java.util.logging.Logger;

import org.apache.commons.collections.Predicate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CriteriaUtil {
	private static Logger logger = Logger.getLogger(CriteriaUtil.class.getName());

	/**
	 * The JSON and form go into a CriteriaObject, and CommonUtil.getFinalCriteria produces the
	 * returned Criteria; any exception from either reaches the caller.
	 */
	public static Criteria getMickeyCriteria(JSONObject criJsonObj, ZCForm form) throws Exception {
		CriteriaObject critObj = new CriteriaObject(criJsonObj, form);

		return CommonUtil.getFinalCriteria(form, critObj);
	}
	
	public static boolean validateCrit(JSONObject obj,
			HashMap<String, Object> data) throws JSONException {
		Predicate predicate = new Predicate() {

			@Override
			public boolean evaluate(Object node) {
				boolean result = false;
				try {
					JSONObject ob = null;
					JSONObject condition = null;
					JSONArray groups = null;
					if (node instanceof JSONArray) {
						JSONArray group = (JSONArray) node;
						// Each pass evaluates the element at j, and when an oper object and a
						// right operand follow, combines them and advances j past both, so [A,
						// {oper:&&}, B] yields A && B.
						for (int j = 0; j < group.length(); j++) {
							ob = group.getJSONObject(j);
							result = this.evaluate(ob);

							if ((j + 1) < group.length()) {
								j++;
								JSONObject oper = group.getJSONObject(j);
								String type = String.valueOf(oper.get("type"));
								if (type.equals("oper")) {
									String operator = String.valueOf(oper
											.get("oper"));
									boolean rightResult = false;

									if ((j + 1) < group.length()) {
										j++;
										JSONObject rightTree = group
												.getJSONObject(j);

										// An operator other than && or ||, or a missing right
										// operand, leaves the left result as the group's result.
										if ("&&".equals(operator)) {
											// The right operand is evaluated only when it can
											// change the outcome: a false left skips it for &&, a
											// true left skips it for ||.
											if (result) {
												rightResult = this
														.evaluate(rightTree);
											}
											result = result && rightResult;
										}

										if ("||".equals(operator)) {
											if (!(result)) {
												rightResult = this
														.evaluate(rightTree);
											}
											result = result || rightResult;
										}
									}
								}
							}
						}
					}

					if (node instanceof JSONObject) {
						ob = (JSONObject) node;

						String type = String.valueOf(ob.get("type"));
						if (type.equals("group")) {
							groups = ob.getJSONArray("group");
							result = this.evaluate(groups);
						} else if (type.equals("condition")) {
							condition = ob;

							String leftStr = String
									.valueOf(condition.get("left"));
							String rightStr = String.valueOf(condition
									.get("right"));
							// Numbers within 1e-8 count as equal, so 0.1+0.2 (0.30000000000000004)
							// equals 0.3 under code 18.
							Double EPSILON = 0.00000001;
							String oper = String.valueOf(condition.get("oper"));
							if (leftStr != null && rightStr != null
									&& oper != null) {
								boolean isLeftNumber = false;
								boolean isRightNumber = false;
								isLeftNumber = isNumberField(leftStr);
								isRightNumber = isNumberField(rightStr);

								// numeric comparison only when both sides are numbers
								if (isLeftNumber && isRightNumber) {
									isLeftNumber = true;
									isRightNumber = true;
								} else {
									isLeftNumber = false;
									isRightNumber = false;
								}

								// operator codes 18 to 27
								switch (Integer.parseInt(oper)) {
								case 18:
									if (isLeftNumber) {
										Double leftObj = Double
												.parseDouble(leftStr);
										Double rightObj = Double
												.parseDouble(rightStr);
										result = (Math.abs(leftObj - rightObj) < EPSILON);
									} else {
										result = leftStr.equals(rightStr);
									}
									break;

								case 19:
									if (isLeftNumber) {
										Double leftObj = Double
												.parseDouble(leftStr);
										Double rightObj = Double
												.parseDouble(rightStr);
										result = Math.abs(leftObj - rightObj) > EPSILON;
									} else {
										result = !leftStr.equals(rightStr);
									}
									break;

								case 20:
									if (isLeftNumber) {
										Double leftObj = Double
												.parseDouble(leftStr);
										Double rightObj = Double
												.parseDouble(rightStr);
										// Strictly less beyond the tolerance: 3 against
										// 3.000000001 gives -1e-9, not below -1e-8, so false.
										result = leftObj - rightObj < -EPSILON;
									} else {
										// Codes 20 to 23 compare only numbers; a non-numeric side
										// gives false.
										result = false;
									}
									break;

								case 21:
									if (isLeftNumber) {
										Double leftObj = Double
												.parseDouble(leftStr);
										Double rightObj = Double
												.parseDouble(rightStr);
										result = leftObj - rightObj > EPSILON;
									} else {
										result = false;
									}
									break;

								case 22:
									if (isLeftNumber) {
										Double leftObj = Double
												.parseDouble(leftStr);
										Double rightObj = Double
												.parseDouble(rightStr);
										// Less than or equal within tolerance: 3 against 3 gives 0
										// < 1e-8, so true.
										result = leftObj - rightObj < EPSILON;
									} else {
										result = false;
									}
									break;

								case 23:

									if (isLeftNumber) {
										Double leftObj = Double
												.parseDouble(leftStr);
										Double rightObj = Double
												.parseDouble(rightStr);
										result = leftObj - rightObj > -EPSILON;
									} else {
										result = false;
									}
									break;
								case 24:
									if (isLeftNumber) {
										// Codes 24 to 27 are text tests, and give false when both
										// sides parse as numbers, so "123" starting with "1" is
										// false.
										result = false;
									} else {
										result = leftStr.startsWith(rightStr);
									}
									break;

								case 25:
									if (isLeftNumber) {
										result = false;
									} else {
										result = leftStr.endsWith(rightStr);
									}
									break;

								case 26:
									if (isLeftNumber) {
										result = false;
									} else {
										result = leftStr.contains(rightStr);
									}
									break;

								case 27:
									if (isLeftNumber) {
										result = false;
									} else {
										result = !leftStr.contains(rightStr);
									}
									break;
								}
							}
						}
					}
				} catch (Exception ex) {
					// Any exception, such as a missing key, makes only this node false; an
					// enclosing group combines that false like any other result.
					return false;
				}
				return result;

			}
		};
		boolean isTrue = predicate.evaluate(obj);
		return isTrue;
	}

	public static boolean isNumberField(String str) {
		boolean isNumber = false;
		try {
			// A number is whatever parseDouble accepts, including "1e3" and surrounding
			// whitespace; "abc" or null throws and returns false.
			Double dblValue = Double.parseDouble(str);
			if (dblValue != null)
				isNumber = true;
			else
				isNumber = true;
		} catch (Exception ex) {
			isNumber = false;
		}
		return isNumber;
	}

}
