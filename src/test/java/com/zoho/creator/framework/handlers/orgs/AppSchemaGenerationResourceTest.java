package com.zoho.creator.framework.handlers.orgs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.junit.jupiter.api.Test;

import com.zoho.creator.ai.bean.UseCase;

public class AppSchemaGenerationResourceTest {

	@SuppressWarnings("unchecked")
	private static List<UseCase> parse(String... useCases) throws Exception {
		Method parse = AppSchemaGenerationResource.class.getDeclaredMethod("parseUseCases", JSONArray.class);
		parse.setAccessible(true);
		return (List<UseCase>) parse.invoke(new AppSchemaGenerationResource(), new JSONArray(useCases));
	}

	@Test
	public void descriptionKeepsItsOwnColons() throws Exception {
		UseCase useCase = parse("Orders: Track orders: from entry to delivery").get(0);
		assertEquals("Orders", useCase.getTitle());
		assertEquals(" Track orders: from entry to delivery", useCase.getDescription());
	}

	@Test
	public void useCaseWithoutColonIsKeptWithAnEmptyDescription() throws Exception {
		UseCase useCase = parse("Inventory").get(0);
		assertEquals("Inventory", useCase.getTitle());
		assertEquals("", useCase.getDescription());
	}
}
