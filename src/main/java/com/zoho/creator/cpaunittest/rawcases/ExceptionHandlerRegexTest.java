/*
 * Checks that the MySQL, PostgreSQL and SQL Server assist classes each recognise a realistic
 * duplicate-key error message and extract the violated constraint name and the duplicated value
 * from it. Each test holds the object as DBExceptionHandlerAssist, so the calls go through the
 * shared type.
 */
package com.zoho.creator.cpaunittest.rawcases;

import com.zoho.creator.cpa.exceptionhandler.DBExceptionHandlerAssist;
import com.zoho.creator.cpa.exceptionhandler.MSSQLDBExceptionHandlerAssist;
import com.zoho.creator.cpa.exceptionhandler.MySQLDBExceptionHandlerAssist;
import com.zoho.creator.cpa.exceptionhandler.PostgreSQLDBExceptionHandlerAssist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class ExceptionHandlerRegexTest {

	@Test
	public void mysqlDuplicateValueExceptionTest() {
		// The value comes from the first quoted part and the key name from the second, after "for
		// key".
		String errorMsg = "java.sql.BatchUpdateException: Duplicate entry '2024-03-13' for key 'Date_field_2000000102191_UK'";
		DBExceptionHandlerAssist exceptionHandlerAssist = new MySQLDBExceptionHandlerAssist();
		
		assertTrue(exceptionHandlerAssist.isDuplicateValueException(errorMsg));
		
		assertEquals("Date_field_2000000102191_UK", exceptionHandlerAssist.getConstraintName(errorMsg),  "Constraint Name mismatch");
		
		assertEquals("2024-03-13", exceptionHandlerAssist.getDuplicateValue(errorMsg),  "Duplicated value mismatch");
	}
	
	@Test
	public void postgresqlDuplicateValueExceptionTest() {
		// The INSERT's VALUES list also holds parenthesised numbers, so the value must be read
		// from "Key (number_7)=(1)" on the Detail line, after a line break and tabs; the name is
		// the double-quoted one after "unique constraint".
		String errorMsg = "java.sql.BatchUpdateException: Batch entry 0 INSERT INTO t_1000000000000 (t_1000000000000_PK,RECORD_TYPE,RECORD_LINK_ID,ADDED_USER_ID,MODIFIED_USER_ID,ADDED_TIME,MODIFIED_TIME,RECORD_STATUS,Number_7) VALUES (301,1,301,0,0,'2024-03-13 15:31:58+05:30','2024-03-13 15:31:58+05:30',0,1)"
				+ " was aborted: ERROR: duplicate key value violates unique constraint \"number_7_uk\"\n"
				+ "\t\t  Detail: Key (number_7)=(1) already exists.  Call getNextException to see other errors in the batch.";
		DBExceptionHandlerAssist exceptionHandlerAssist = new PostgreSQLDBExceptionHandlerAssist();
		
		assertTrue(exceptionHandlerAssist.isDuplicateValueException(errorMsg));
		
		assertEquals("number_7_uk", exceptionHandlerAssist.getConstraintName(errorMsg),  "Constraint Name mismatch");
		
		assertEquals("1", exceptionHandlerAssist.getDuplicateValue(errorMsg),  "Duplicated value mismatch");
	}

	@Test
	public void mssqlDuplicateValueExceptionTest() {
		// The first quoted name is the table, so the constraint must come from the quote after
		// "unique index"; the value is in the closing parentheses.
		String errorMsg = "java.sql.BatchUpdateException: Cannot insert duplicate key row in object 'dbo.t_1000000000002' with unique index 'Number_36_UK'. The duplicate key value is (1)";
		DBExceptionHandlerAssist exceptionHandlerAssist = new MSSQLDBExceptionHandlerAssist();
		
		assertTrue(exceptionHandlerAssist.isDuplicateValueException(errorMsg));
		
		assertEquals("Number_36_UK", exceptionHandlerAssist.getConstraintName(errorMsg),  "Constraint Name mismatch");
		
		assertEquals("1", exceptionHandlerAssist.getDuplicateValue(errorMsg),  "Duplicated value mismatch");
	}	
}
