/*
 * Exercises equals on Function objects built with Column.createFunction. Pairs differ in exactly
 * one thing at a time, function name, argument count, argument type, argument presence or column
 * alias, to show which fields decide equality and that null values on either side are handled.
 * Every test builds fresh Functions on the same Column("Test", "DATE") unless the case needs
 * otherwise.
 */
package com.zoho.creator.cpaunittest.misc;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Function;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.Test;

public class MickeyFuncColEqualsMethodTest {

	/**
	 * Both variables refer to one object, so this only checks that equals is reflexive.
	 */
	@Test
	public void sameInstanceTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Function function2 = function1;
		Assertions.assertEquals(function1,function2,"comparing two same instance should be equal");
	}

	/**
	 * Two separate objects with the same name and argument, so equality must come from field
	 * comparison, not identity.
	 */
	@Test
	public void equivalentObjectTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Function function2 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Assertions.assertEquals(function1,function2,"comparing Functions with same fields should be equal");
	}

	/**
	 * Setting the same alias on both must not break equality found without aliases.
	 */
	@Test
	public void equivalentObjectWithColumAliasTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Function function2 = Column.createFunction("MONTH",new Column("Test","DATE"));
		function1.setColumnAlias("Month");
		function2.setColumnAlias("Month");
		Assertions.assertEquals(function1,function2,"comparing Functions with same fields should be equal");
	}

	/**
	 * Neither Function is given an argument, so the argument comparison must treat two empty sets
	 * as equal.
	 */
	@Test
	public void bothFunctionNullArgumentTest() {
		Function function1 = Column.createFunction("MONTH");
		Function function2 = Column.createFunction("MONTH");
		Assertions.assertEquals(function1,function2,"comparing Functions with null arguments should be equal");
	}

	/**
	 * JUnit calls function1.equals(null) here, which must return false rather than throw.
	 */
	@Test
	public void nullObjectTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Assertions.assertNotEquals(function1,null,"comparing a Function with null should not be equal ");
	}
	
	/**
	 * A plain Column is passed to function1.equals, so equals must reject other classes even when
	 * the Column matches the Function's argument.
	 */
	@Test
	public void diffClassTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Assertions.assertNotEquals(function1,new Column("Test","DATE"),"Comparing Function with different class should not be equal");
	}

	/**
	 * Name and argument match; only the alias string differs.
	 */
	@Test
	public void diffColumnAliasTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Function function2 = Column.createFunction("MONTH",new Column("Test","DATE"));
		function1.setColumnAlias("Year");
		function2.setColumnAlias("Month");
		Assertions.assertNotEquals(function1,function2,"comparing Functions of different column alias should not be equal");
	}

	/**
	 * The receiver has a null alias, so equals must compare null with "Month" without throwing.
	 */
	@Test
	public void firstFunctionNullColumnAliasTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Function function2 = Column.createFunction("MONTH",new Column("Test","DATE"));
		function1.setColumnAlias(null);
		function2.setColumnAlias("Month");
		Assertions.assertNotEquals(function1,function2,"comparing a Function with null column alias and Function with column alias should not be equal");
	}

	/**
	 * Mirror of the previous case: the null alias is now on the argument side of equals.
	 */
	@Test
	public void secondFunctionNullColumnAliasTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Function function2 = Column.createFunction("MONTH",new Column("Test","DATE"));
		function1.setColumnAlias("Month");
		function2.setColumnAlias(null);
		Assertions.assertNotEquals(function1,function2,"comparing a Function with null column alias and Function with column alias should not be equal");
	}
	
	/**
	 * Same argument and no alias; only the function name differs.
	 */
	@Test
	public void diffFunctionNameTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Function function2 = Column.createFunction("YEAR",new Column("Test","DATE"));
		Assertions.assertNotEquals(function1,function2,"comparing Functions with different functionName should not be equal");
	}

	/**
	 * The second Function adds a string argument, giving two arguments against one.
	 */
	@Test
	public void diffArgLengthTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Function function2 = Column.createFunction("MONTH",new Column("Test","DATE"),"extra argument");
		Assertions.assertNotEquals(function1,function2,"comparing Functions with different argument length should not be equal");
	}

	/**
	 * Both have one argument, but one is a Column and the other a String.
	 */
	@Test
	public void diffArgumentTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Function function2 = Column.createFunction("MONTH","String");
		Assertions.assertNotEquals(function1,function2,"comparing Functions with different argument should not be equal");
	}

	/**
	 * The receiver has no argument while the other has one, covering an empty-against-present
	 * argument check.
	 */
	@Test
	public void firstFunctionNullArgumentTest() {
		Function function1 = Column.createFunction("MONTH");
		Function function2 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Assertions.assertNotEquals(function1,function2,"comparing a Function with null argument and a Function with argument should not be equal");
	}

	/**
	 * Reverse of the previous case, with the receiver holding the argument.
	 */
	@Test
	public void secondFunctionNullArgumentTest() {
		Function function1 = Column.createFunction("MONTH",new Column("Test","DATE"));
		Function function2 = Column.createFunction("MONTH");
		Assertions.assertNotEquals(function1,function2,"comparing a Function with null argument and a Function with argument should not be equal");
	}

}
