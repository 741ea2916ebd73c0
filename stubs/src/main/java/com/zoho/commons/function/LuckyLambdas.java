// Stand-in for the maker's LuckyLambdas: adapts lambdas that throw checked exceptions to java.util.function types.
package com.zoho.commons.function;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class LuckyLambdas {

	private static final Logger LOGGER = Logger.getLogger(LuckyLambdas.class.getName());

	private LuckyLambdas() {
	}

	@FunctionalInterface
	public interface ThrowingRunnable<E extends Exception> {
		void run() throws E;
	}

	@FunctionalInterface
	public interface ThrowingSupplier<T, E extends Exception> {
		T get() throws E;
	}

	@FunctionalInterface
	public interface ThrowingConsumer<T, E extends Exception> {
		void accept(T t) throws E;
	}

	@FunctionalInterface
	public interface ThrowingBiConsumer<T, U, E extends Exception> {
		void accept(T t, U u) throws E;
	}

	@FunctionalInterface
	public interface ThrowingFunction<T, R, E extends Exception> {
		R apply(T t) throws E;
	}

	@FunctionalInterface
	public interface ThrowingBiFunction<T, U, R, E extends Exception> {
		R apply(T t, U u) throws E;
	}

	/**
	 * A one-argument function whose result may be dropped: preferred by {@link #rethrow} for lambdas and
	 * method references that give a value, so that the adapted function serves as a Function and as a Consumer.
	 */
	@FunctionalInterface
	public interface ThrowingMapper<T, R, E extends Exception> extends ThrowingFunction<T, R, E>, ThrowingConsumer<T, E> {
		@Override
		default void accept(T t) throws E {
			apply(t);
		}
	}

	/** Two-argument counterpart of {@link ThrowingMapper}. */
	@FunctionalInterface
	public interface ThrowingBiMapper<T, U, R, E extends Exception> extends ThrowingBiFunction<T, U, R, E>, ThrowingBiConsumer<T, U, E> {
		@Override
		default void accept(T t, U u) throws E {
			apply(t, u);
		}
	}

	/** Result of rethrow for a value-giving one-argument function: usable as a Function and as a Consumer. */
	public interface FunctionConsumer<T, R> extends Function<T, R>, Consumer<T> {
		@Override
		default void accept(T t) {
			apply(t);
		}
	}

	/** Result of rethrow for a value-giving two-argument function: usable as a BiFunction and as a BiConsumer. */
	public interface BiFunctionConsumer<T, U, R> extends BiFunction<T, U, R>, BiConsumer<T, U> {
		@Override
		default void accept(T t, U u) {
			apply(t, u);
		}
	}

	/** Throws any throwable without declaring it (the caller's checked exception passes through unchanged). */
	@SuppressWarnings("unchecked")
	public static <X extends Throwable> RuntimeException sneakyThrow(Throwable t) throws X {
		throw (X) t;
	}

	public static Runnable rethrow(ThrowingRunnable<?> r) {
		return () -> {
			try {
				r.run();
			} catch (Exception e) {
				throw LuckyLambdas.<RuntimeException>sneakyThrow(e);
			}
		};
	}

	public static <T> Supplier<T> rethrow(ThrowingSupplier<T, ?> s) {
		return () -> {
			try {
				return s.get();
			} catch (Exception e) {
				throw LuckyLambdas.<RuntimeException>sneakyThrow(e);
			}
		};
	}

	public static <T> Consumer<T> rethrow(ThrowingConsumer<T, ?> c) {
		return t -> {
			try {
				c.accept(t);
			} catch (Exception e) {
				throw LuckyLambdas.<RuntimeException>sneakyThrow(e);
			}
		};
	}

	public static <T, U> BiConsumer<T, U> rethrow(ThrowingBiConsumer<T, U, ?> c) {
		return (t, u) -> {
			try {
				c.accept(t, u);
			} catch (Exception e) {
				throw LuckyLambdas.<RuntimeException>sneakyThrow(e);
			}
		};
	}

	public static <T, R> Function<T, R> rethrow(ThrowingFunction<T, R, ?> f) {
		return t -> {
			try {
				return f.apply(t);
			} catch (Exception e) {
				throw LuckyLambdas.<RuntimeException>sneakyThrow(e);
			}
		};
	}

	public static <T, U, R> BiFunction<T, U, R> rethrow(ThrowingBiFunction<T, U, R, ?> f) {
		return (t, u) -> {
			try {
				return f.apply(t, u);
			} catch (Exception e) {
				throw LuckyLambdas.<RuntimeException>sneakyThrow(e);
			}
		};
	}

	public static <T, R> FunctionConsumer<T, R> rethrow(ThrowingMapper<T, R, ?> f) {
		return t -> {
			try {
				return f.apply(t);
			} catch (Exception e) {
				throw LuckyLambdas.<RuntimeException>sneakyThrow(e);
			}
		};
	}

	public static <T, U, R> BiFunctionConsumer<T, U, R> rethrow(ThrowingBiMapper<T, U, R, ?> f) {
		return (t, u) -> {
			try {
				return f.apply(t, u);
			} catch (Exception e) {
				throw LuckyLambdas.<RuntimeException>sneakyThrow(e);
			}
		};
	}

	/** A supplier that logs a failure and gives null instead of throwing. */
	public static <T> Supplier<T> suppress(ThrowingSupplier<T, ?> s) {
		return () -> {
			try {
				return s.get();
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Suppressed exception", e);
				return null;
			}
		};
	}

	/** A runnable that logs a failure instead of throwing. */
	public static Runnable suppress(ThrowingRunnable<?> r) {
		return () -> {
			try {
				r.run();
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Suppressed exception", e);
			}
		};
	}

	/** A consumer that logs a failure instead of throwing. */
	public static <T> Consumer<T> suppress(ThrowingConsumer<T, ?> c) {
		return t -> {
			try {
				c.accept(t);
			} catch (Exception e) {
				LOGGER.log(Level.WARNING, "Suppressed exception", e);
			}
		};
	}
}
