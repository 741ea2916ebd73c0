package com.zoho.creator.dmo.unittest.backuprestore.common.util;

import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zoho.creator.dmo.unittestutil.BRTestConstants;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.junit.Assert;
import org.junit.internal.ArrayComparisonFailure;

/**
 * The purpose of this class is to find mismatch (if any) in backed up/restored app details
 *
 */
public class AssertUtil {
	private static final Logger LOGGER = Logger.getLogger(AssertUtil.class.getName());

	/**
	 * Compares two object arrays<br><br>
	 * 
	 * This method is used for comparing pojo arrays.<br>
	 * "Pojo" is a Plain Old Java Object and it contains few extra methods<br>(ie., 'getters', 'setters' and few other)<br><br>
	 * 
	 * Any element mismatch in two arrays fails the test<br><br>
	 * The failure message lists the differing fields (with format expected and actual)
	 * @param source source pojo array
	 * @param target target pojo array
	 */
	public static void assertPojoArrays(Object[] source, Object[] target) throws Exception {
		// Elements are compared with equals. On a mismatch, the failure is raised again with a
		// field-by-field diff in place of JUnit's message.
		try{
			Assert.assertArrayEquals(source, target);
		} catch (org.junit.internal.ArrayComparisonFailure e){
			Assert.fail(getMessage(e));
		}
	}

	/**
	 * Compares the column details of two pojo lists<br><br>
	 * 
	 * BRTestConstants contains a map (which is a column skipping map). This map contains all getter names which are need to be skipped on comaparing two pojo lists<br>
	 * User can update the map as per their need for further testing(if any).<br>
	 * 
	 * In this method, we expects all pojo classes have 'get' methods which returns their corresponding column values<br>
	 * Each 'get' method is invoked through its java.lang.reflect.Method object on every pojo object.<br><br>
	 * 
	 * As many as 'get' methods in a pojo will be invoked and the return values of each get will be put in an array and it will be compared with the corresponding array of the target pojos<br><br>
	 * 
	 * Any mismatch in two arrays fails the test<br>
	 * The failure message contains expected and actual column values 
	 * @param pojoClass class of the pojos
	 * @param sourcePojos source pojo list
	 * @param targetPojos target pojo list
	 */
	public static void assertColumns(Class pojoClass, List sourcePojos, List targetPojos){
		
		// getMethods includes inherited public methods, so getClass passes the prefix test. It
		// compares equal when both lists hold the same class.
		Method[] methodsInPojo = pojoClass.getMethods();
		// A class with no entry in the skip map has all of its getters compared.
		List<String> methodsToBeSkipped = BRTestConstants.METHODS_TO_SKIP_COL_TEST.containsKey(pojoClass) ? BRTestConstants.METHODS_TO_SKIP_COL_TEST.get(pojoClass) : new ArrayList<String>();

		List<Method> getMethods = new ArrayList<>();
		for(Method method : methodsInPojo){
			String methodName = method.getName();
			if(methodName.startsWith("get") && !methodsToBeSkipped.contains(methodName)){
				getMethods.add(method);	
			}
		}
		
		// Reflection gives no fixed method order, so which column is reported first can differ
		// between runs.
		for(Method method : getMethods){
			String methodName = method.getName();
			
			// Rows are matched by position. The lists must have the same order and size, or
			// assertArrayEquals fails on length.
			Object[] sourceColumnArray = sourcePojos.stream().map(o -> invokeGet(o, method)).toArray();

			Object[] targetColumnArray = targetPojos.stream().map(o -> invokeGet(o, method)).toArray();
			
			Assert.assertArrayEquals(getCustomMessage(methodName, sourceColumnArray, targetColumnArray), sourceColumnArray, targetColumnArray);
		}
	}
	
	/**
	 * It parses the ComparisionFailure message which is having expected and actual objects as json in it and returns the field differences as per the format given below<br><br>
	 * 
	 * Format : {FieldName=(Expected, Actual)}<br><br>
	 * 
	 * @param e java.lang.AssertionError
	 * @return ComparisionFailure details with the field differences
	 */
	private static String getMessage(AssertionError e){

		String msg = e.getMessage();
		// The offsets 10 and 9 are the lengths of "expected:<" and "but was:<". Elements must
		// print as JSON objects. Example: "...; expected:<{"a":1}> but was:<{"a":2}>" gives
		// {"a":1} and {"a":2}.
		String sourceJson = msg.substring(msg.indexOf("expected:<")+10, msg.indexOf("> but was:"));
		String targetJson = msg.substring(msg.lastIndexOf("but was:<")+9, msg.lastIndexOf(">"));
		
		Gson g = new Gson();
		Type mapType = new TypeToken<Map<String,Object>>(){}.getType();
		Map<String, Object> firstMap = g.fromJson(sourceJson, mapType);
		Map<String, Object> secondMap = g.fromJson(targetJson, mapType);
		
		// The text before "expected:<" is kept, for example the differing element index. Gson
		// reads numbers as doubles, so the example above shows value differences={a=(1.0, 2.0)}.
		return msg.substring(0,msg.indexOf("expected:<")) + "Format : {FieldName=(Expected, Actual)}\n" + Maps.difference(firstMap,  secondMap).toString();
	}
	
	/**
	 * Invokes particular get method
	 * @param pojoObject pojo object to invoke particular get method
	 * @param method get method to be invoked
	 * @return value returned by invoked get method
	 */
	private static Object invokeGet(Object pojoObject, Method method){
		try {
			// Reflection exceptions are wrapped unchecked so the call fits inside a stream map. A
			// "get" method that takes parameters fails here.
			return method.invoke(pojoObject);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Constructs message with details and returns it
	 * 
	 * @param methodName current method name
	 * @param sourceArray source array
	 * @param targetArray target array
	 * @return message with details
	 */
	private static String getCustomMessage(String methodName, Object[] sourceArray, Object[] targetArray){
		// substring(3) drops the "get" prefix, for example getRoleName becomes RoleName.
		return "Test failed at column: "+ methodName.substring(3) +"\nExpected List:\n" + getArrayAsList(sourceArray) + "\nActual List:\n" + getArrayAsList(targetArray) + "\n";
	}

	/**
	 * Returns list details
	 * @param array array to be converted as list
	 * @return converted array
	 */
	private static List<Object> getArrayAsList(Object[] array){
		// The array is copied into a list so the message prints its elements rather than an array
		// identity.
		List<Object> result = new ArrayList<>();
		for(Object obj : array){
			result.add(obj);
		}
		return result;
	}
}
