package com.zoho.creator.ml.consumer.prediction;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.adventnet.persistence.Row;

import java.sql.Timestamp;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class PredictionModelVersionTest
{
	@Test
	void accuracyIsAPercentageWhenTheDefaultLocaleUsesADecimalComma()
	{
		Locale defaultLocale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			Row row = new Row("Zia_Prediction_Model_Versions");
			row.set("ZIA_PREDICTION_MODEL_VERSION_ID", 1L);
			row.set("ML_MODEL_ID", "model-1");
			row.set("HYPER_PARAMETERS", "{\"algorithm\":{},\"algorithmParameters\":{},\"dataJson\":{},\"trainingResult\":{\"Accuracy\":0.87654}}");
			row.set("CREATION_TIME", Timestamp.valueOf("2024-03-10 09:30:00"));

			assertEquals(87.65, PredictionModelVersion.getInstance(row).getAccuracy());
		} finally {
			Locale.setDefault(defaultLocale);
		}
	}
}
