// Stand-in for the maker's Throwing helper: adapts lambdas that throw checked exceptions (see LuckyLambdas).
package com.zoho.commons.function;

import java.util.function.Consumer;

public final class Throwing {

	private Throwing() {
	}

	public static <T> Consumer<T> rethrow(LuckyLambdas.ThrowingConsumer<T, ?> consumer) {
		return LuckyLambdas.rethrow(consumer);
	}
}
