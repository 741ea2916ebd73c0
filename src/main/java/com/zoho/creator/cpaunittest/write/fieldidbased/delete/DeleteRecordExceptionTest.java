/*
 * Checks that a delete through a QueryManager obtained for the THIRD_PARTY data origin is refused
 * with a LimitationException whose error code is UNSUPPORTED_DATA_ORIGIN. init reads the employee
 * form id and its record link id field once, before the test builds its criterion.
 */
package com.zoho.creator.cpaunittest.write.fieldidbased.delete;

import com.zoho.creator.cpa.exception.LimitationException;
import com.zoho.creator.cpa.field.FormField;
import com.zoho.creator.cpa.manager.QueryManager;
import com.zoho.creator.cpa.operator.BasicFieldOperator;
import com.zoho.creator.cpa.query.criteria.FieldCriteria;
import com.zoho.creator.cpa.util.CPAEnums;
import com.zoho.creator.cpaunittest.app.CPAWriteApp;

import org.junit.jupiter.api.Assertions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

public class DeleteRecordExceptionTest {

	private static Long empFormId;
	private static Long empRecordLinkId;

	@BeforeAll
	public static void init() throws Exception {
		CPAWriteApp.EmployeeForm employeeForm = CPAWriteApp.EmployeeForm.getInstance();
		empFormId = employeeForm.form.getId();
		empRecordLinkId = employeeForm.recLinkId.getId();
	}

	@Test
	public void thirdPartyDataOriginTest() {
		FieldCriteria criteria = new FieldCriteria(
				FormField.getInstance(empRecordLinkId), (Object) null,
				BasicFieldOperator.EQUAL);
		// assertThrows returns the thrown exception so its error code can be checked; no
		// exception, or one of another type, fails the test.
		LimitationException exception = Assertions.assertThrows(
				LimitationException.class,
				() -> QueryManager.getInstance(CPAEnums.DataContext.CPA_UNITTEST,
						CPAEnums.DataOrigin.THIRD_PARTY).delete(empFormId, criteria));

		Assertions.assertEquals(LimitationException.InternalErrorCode.UNSUPPORTED_DATA_ORIGIN,
				exception.getErrorCode(), "Exception error code mismatch");
	}

}
