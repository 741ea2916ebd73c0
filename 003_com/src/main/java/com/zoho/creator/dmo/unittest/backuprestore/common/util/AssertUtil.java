/*
 * Assertion helpers that compare two lists of POJOs column by column. assertColumns finds each
 * public getter of the given class by reflection and drops the names listed for that class in
 * BRTestConstants.METHODS_TO_SKIP_COL_TEST. It then compares that getter's values across both
 * lists, one column at a time, with a failure message that names the column and prints both value
 * lists.
 */
package com.zoho.creator.dmo.unittest.backuprestore.common.util;

import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.junit.jupiter.api.Assertions;

public class AssertUtil {
	
	private static final Logger LOGGER = Logger.getLogger(AssertUtil.class.getName());
	
	/**
	 * Elements are compared pairwise by equals, so lengths and order must match.
	 */
	public static void assertPojoArrays(Object [] source, Object [] target) throws Exception {
		Assertions.assertArrayEquals(source, target);
	}

	public static void assertColumns(Class pojoClass, List sourcePojos, List targetPojos) {
		
		// getMethods returns public methods including inherited ones, so getClass from Object also
		// counts as a getter unless it is listed to skip.
		Method [] methodsInPojo = pojoClass.getMethods();
		
		List<String> methodsToBeSkipped = BRTestConstants.METHODS_TO_SKIP_COL_TEST.containsKey(pojoClass) ? BRTestConstants.METHODS_TO_SKIP_COL_TEST
				.get(pojoClass) : new ArrayList<String>();
		
		List<Method> getMethods = new ArrayList<>();
		
	    for (Method method : methodsInPojo) {
	    	String methodName = method.getName();
	    	if (methodName.startsWith("get") && !methodsToBeSkipped.contains(methodName)) {
	    		getMethods.add(method);
	    	}
		}
	    
	    for (Method	method : getMethods) {
	    	String methodName = method.getName();
	    	// Values are gathered in list order, so both lists must be equally long and sorted the
	    	// same way for the arrays to match.
	    	Object [] sourceColumnArray = sourcePojos.stream().map(o -> invokeGet(o, method)).toArray();
	    	Object [] targetColumnArray = targetPojos.stream().map(o -> invokeGet(o, method)).toArray();
	    	Assertions.assertArrayEquals(sourceColumnArray, targetColumnArray,
	    					getCustomMessage(methodName, sourceColumnArray, targetColumnArray));
		}
	}

	private static String getMessage(AssertionError e) {
		String msg = e.getMessage();
		String sourceJson = msg.substring(msg.indexOf("expected:<")+10, msg.indexOf("> but was:"));
		String targetJson = msg.substring(msg.lastIndexOf("but was:<")+9, msg.lastIndexOf(">"));
		
		Gson g = new Gson();
		Type mapType = new TypeToken<Map<String, Object>>() {}.getType();
		
		Map<String, Object> firstMap = g.fromJson(sourceJson, mapType);
		Map<String, Object> secondMap = g.fromJson(targetJson, mapType);
		
		return msg.substring(0, msg.indexOf("expected:<")) + "Format : {FieldName=(Expected, Actual)}\n" + Maps.difference(firstMap, secondMap).toString();
	}
	
	private static Object invokeGet(Object pojoObject, Method method) {
		try {
			// Wraps reflective failures in an unchecked exception because the stream lambdas in
			// assertColumns cannot throw checked ones.
			return method.invoke(pojoObject);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	private static String getCustomMessage(String methodName, Object [] sourceArray, Object [] targetArray) {
		// substring(3) strips the get prefix, e.g. getAppName gives column AppName.
		return "Test failed at column: " + methodName.substring(3) + "\n" +
			   "Expected List:\n" + getArrayAsList(sourceArray) +"\n" +
			   "Actual List:\n" + getArrayAsList(targetArray) +"\n";
	}
	
	/**
	 * A list prints its elements, e.g. [a, b], where an array would print only its type and hash.
	 */
	private static List<Object> getArrayAsList(Object [] array){
		List<Object> result = new ArrayList<>();
		
		for(Object obj:array) {
			result.add(obj);
		}
		
		return result;
	}

}
