package com.zoho.creator.dmo.backup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import com.zoho.commons.ds.collection.Pair;

public class BatchFetchDetailsTest {

	@Test
	public void configParamsWithoutComponentAreReadBack() {
		BatchFetchDetails saved = new BatchFetchDetails();
		saved.setZcReportsDBConfigParams(new Pair<>(42L, "key"));

		BatchFetchDetails restored = new BatchFetchDetails();
		restored.fillFromJson(saved.getAsJson().toString());

		assertNull(restored.getBackupComponent());
		assertEquals(Long.valueOf(42L), restored.getZcReportsDBConfigParams().getLeft());
		assertEquals("key", restored.getZcReportsDBConfigParams().getRight());
	}
}
