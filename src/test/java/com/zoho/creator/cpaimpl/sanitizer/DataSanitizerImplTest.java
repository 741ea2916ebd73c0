package com.zoho.creator.cpaimpl.sanitizer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import com.zoho.commons.db.rdbms.datatype.Time;
import com.zoho.creator.entitymodel.appcreator.Form_Component;
import com.zoho.creator.entitymodel.appcreator.Form_TimeField;
import com.zoho.creator.metaobject.instance.ZCTimeField;

public class DataSanitizerImplTest {

	@Test
	public void timeWithinTheMinutesOfTheAllowedRangeIsAccepted() throws Exception {
		Form_TimeField timeFieldEntity = new Form_TimeField();
		Form_Component formComponent = new Form_Component();
		formComponent.setComponentType(11);
		timeFieldEntity.setFormComponentIdBean(formComponent);
		timeFieldEntity.setDurationRange("[{\"from\":\"09:00\",\"to\":\"17:45\"}]");
		ZCTimeField timeField = ZCTimeField.getInstance(null, timeFieldEntity);
		Time halfPastFive = Time.from(17, 30, 0);

		assertEquals(halfPastFive, new DataSanitizerImpl().validateAndSanitizeTimeField(timeField, halfPastFive));
	}
}
