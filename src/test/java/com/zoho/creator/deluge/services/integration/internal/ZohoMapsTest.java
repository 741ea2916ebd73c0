package com.zoho.creator.deluge.services.integration.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

public class ZohoMapsTest {

	@Test
	public void distanceBetweenTwoNeighbouringPointsIsANumber() throws Exception {
		Object distance = ZohoMaps.distanceBetween(new BigDecimal("77.549996"), new BigDecimal("-156.359902"), new BigDecimal("77.549996"), new BigDecimal("-156.359901"));

		assertEquals(0.0, (Double) distance, 0.001);
	}
}
