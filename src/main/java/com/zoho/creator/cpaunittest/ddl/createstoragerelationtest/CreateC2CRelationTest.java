/*
 * Lists C2C storage relation test cases by name: null or invalid relation table names, a C2S name
 * on a C2C relation, null, invalid or standard-module table identifiers, a non-MS field, each of
 * the four cardinalities, and self-referencing one-to-one and many-to-many relations. Every method
 * only throws a RuntimeException.
 */
package com.zoho.creator.cpaunittest.ddl.createstoragerelationtest;

public class CreateC2CRelationTest {

	public void nullRelTableNameTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void invalidRelTableNameTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void c2SRelTableNameOnC2CRelationTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void oneTableIdentifierAsNullTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void invalidTableIdentifierTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void oneTableIdentifierAsStandardModuleTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void c2CRelationOnNonMSFieldTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void oneToOneC2CRelationTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void oneToManyC2CRelationTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void manyToOneC2CRelationTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void manyToManyC2CRelationTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void oneToOneOnSelfRefRelationTest() {
		throw new RuntimeException("Need to do implementation");
	}

	public void manyToManyOnSelfRefRelationTest() {
		throw new RuntimeException("Need to do implementation");
	}
}
