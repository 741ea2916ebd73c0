package com.zoho.mickey.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * Behind the licence (BehindLicence gives the plan): the form builder of an application made on the home page adds
 * forms (FormEdit!addForm) and their fields of several types, a lookup to the other form among them
 * (FieldOperations!addField), each at
 * <space>/<application>/<action>, as the edit stack reads them, and sets a form's properties (FormProperties.do): the forms'
 * rows, their fields' rows and columns.
 */
@Tag("behind-licence")
class FormsAndRecordsBehindLicenceTest
{
	private static final String BUILDER = "/admin_localhost/catalogue/";

	private static String addForm(String name) throws Exception
	{
		return TestServer.get(BUILDER + "FormEdit!addForm.action?formDisplayName=" + name + "&formLinkName=" + name + "&pageLinkName=catalogue_home").body().trim();
	}

	private static void addField(String form, String field) throws Exception
	{
		assertEquals(200, TestServer.get(BUILDER + "FieldOperations!addField.action?componentLinkName=" + form + "&" + field).statusCode());
	}

	/** The form's fields: label, type, mandatory, and the type of their column in the form's table. */
	private static List<Object> fields(String form) throws Exception
	{
		return TestServer.sql("SELECT fc.LABEL_NAME || ' ' || fc.COMPONENT_TYPE || ' ' || fc.IS_MANDATORY || ' ' || c.data_type FROM Form_Component fc JOIN Form f ON f.FORM_ID = fc.FORM_ID"
				+ " JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " JOIN information_schema.columns c ON c.table_name = lower(f.TABLE_NAME) AND c.column_name = lower(fc.COLUMN_NAME)"
				+ " WHERE wa.LINK_NAME = 'catalogue' AND pc.COMPONENT_NAME = ? AND fc.SEQUENCE_NUMBER > 0 ORDER BY fc.SEQUENCE_NUMBER", form);
	}

	@Test
	void theBuilderAddsFormsWithFieldsOfSeveralTypes() throws Exception
	{
		assertEquals("<result><appname>catalogue</appname><formname>Catalogue_Home</formname><sharedByDisp>admin_localhost</sharedByDisp></result>",
				TestServer.get("/HomePage!CreateApplication.action?appName=Catalogue&createType=addForm&appAccess=private&formOption=scratch&formName=Catalogue_Home").body());
		assertEquals("/appbuilder/admin_localhost/catalogue/form/Products/edit", addForm("Products"));
		assertEquals("/appbuilder/admin_localhost/catalogue/form/Orders/edit", addForm("Orders"));
		addField("Products", "componentType=1&displayName=Title&labelName=Title&sequenceNumber=1&isMandatory=true");
		addField("Products", "componentType=5&displayName=Price&labelName=Price&sequenceNumber=2");
		addField("Orders", "componentType=1&displayName=Customer&labelName=Customer&sequenceNumber=1");
		addField("Orders", "componentType=5&displayName=Quantity&labelName=Quantity&sequenceNumber=2");
		addField("Orders", "componentType=10&displayName=Order%20Date&labelName=Order_Date&sequenceNumber=3");
		addField("Orders", "componentType=9&displayName=Paid&labelName=Paid&sequenceNumber=4");
		addField("Orders", "componentType=1100&displayName=Status&labelName=Status&sequenceNumber=5&choices=NewZC_SEPShipped");
		addField("Orders", "componentType=32&displayType=100&displayName=Product&labelName=Product&sequenceNumber=6&referenceForm=Products&referenceField=Title");
		assertEquals(List.of("Title 1 true character varying", "Price 5 false bigint"), fields("Products"));
		// single line, number, date, decision box and the drop-down of its own choices (29: its value kept in the form's table)
		assertEquals(List.of("Customer 1 false character varying", "Quantity 5 false bigint", "Order_Date 10 false date", "Paid 9 false boolean",
				"Status 29 false character varying"), fields("Orders"));
		// the form's properties (FormProperties.do): its display name and success message
		String form = "SELECT f.FORM_ID || ' ' || f.FORM_LINK_ID FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID"
				+ " WHERE wa.LINK_NAME = 'catalogue' AND pc.COMPONENT_NAME = 'Orders'";
		String[] ids = TestServer.sql(form).get(0).toString().split(" ");
		assertEquals(200, TestServer.get("/FormProperties.do?formid=" + ids[0] + "&formLinkId=" + ids[1] + "&formLinkName=Orders&editformname=Customer%20Orders&formsucmsg=Order%20taken&fadeoutsecs=2").statusCode());
		assertEquals(List.of("Customer Orders Order taken"), TestServer.sql("SELECT pc.DISPLAY_NAME || ' ' || f.SUCCESS_MSG FROM Form f JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = f.FORM_ID WHERE f.FORM_ID = ?", Long.valueOf(ids[0])));
		// the lookup to the other form (named as it): its option on the other form's field and its relation table
		assertEquals(List.of("Products 12 Title 1"), TestServer.sql("SELECT fc.LABEL_NAME || ' ' || fc.COMPONENT_TYPE || ' ' || ref.LABEL_NAME || ' '"
				+ " || (SELECT COUNT(*) FROM information_schema.tables t WHERE t.table_name = lower(o.TABLE_NAME)) FROM Form_Select_Option o"
				+ " JOIN Form_Component fc ON fc.FORM_COMPONENT_ID = o.FORM_COMPONENT_ID JOIN Form_Component ref ON ref.FORM_COMPONENT_ID = o.REF_FORM_COMPONENT_ID"
				+ " JOIN Page_Component pc ON pc.PAGE_COMPONENT_ID = fc.FORM_ID JOIN WebApplication wa ON wa.APPLICATION_ID = pc.APPLICATION_ID WHERE wa.LINK_NAME = 'catalogue'"));
	}
}
