// Stand-in for the maker's MangoBean: runs a piece of work scoped to a data space (workspace id) and a transaction type.
package com.zoho.commons.bean;

import com.adventnet.persistence.TxManager;
import com.zoho.commons.db.rdbms.enums.TransactionType;
import com.zoho.commons.function.LuckyLambdas;

import javax.transaction.Status;
import javax.transaction.Transaction;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * A biter carries a scope id (the data space / workspace id as text, or null for the current one) and a
 * transaction type. While its work runs, both are visible through {@link #currentScopeId()} and
 * {@link #currentTransactionType()} on the running thread, so the data access layer can pick the space;
 * when the work ends the previous scope is restored. The transaction type is applied through the
 * persistence layer's {@link TxManager}: _REQUIRES joins the thread's transaction or runs in a new one,
 * _REQUIRES_NEW always runs in a new one (the outer one is suspended), _NO_SUPPORT runs outside any
 * transaction, _SUPPORTS runs as it finds the thread.
 */
public final class MangoBean {

	private static final ThreadLocal<Deque<MangoBean>> SCOPES = ThreadLocal.withInitial(ArrayDeque::new);

	private final String scopeId;
	private final TransactionType transactionType;

	private MangoBean(String scopeId, TransactionType transactionType) {
		this.scopeId = scopeId;
		this.transactionType = transactionType;
	}

	public static MangoBean newBiter(String scopeId) {
		return new MangoBean(scopeId, null);
	}

	public static MangoBean newBiter(TransactionType transactionType) {
		return new MangoBean(null, transactionType);
	}

	public static MangoBean newBiter(String scopeId, TransactionType transactionType) {
		return new MangoBean(scopeId, transactionType);
	}

	/** Scope id of the innermost running biter (inherited from outer biters when not given), or null. */
	public static String currentScopeId() {
		for (MangoBean b : SCOPES.get()) {
			if (b.scopeId != null) {
				return b.scopeId;
			}
		}
		return null;
	}

	/** Transaction type of the innermost running biter that names one, or null. */
	public static TransactionType currentTransactionType() {
		for (MangoBean b : SCOPES.get()) {
			if (b.transactionType != null) {
				return b.transactionType;
			}
		}
		return null;
	}

	public String getScopeId() {
		return scopeId;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	private <T, E extends Exception> T run(LuckyLambdas.ThrowingSupplier<T, E> work) throws E {
		Deque<MangoBean> stack = SCOPES.get();
		stack.push(this);
		try {
			return inTransaction(work);
		} finally {
			stack.pop();
			if (stack.isEmpty()) {
				SCOPES.remove();
			}
		}
	}

	private <T, E extends Exception> T inTransaction(LuckyLambdas.ThrowingSupplier<T, E> work) throws E {
		String type = transactionType == null ? "_SUPPORTS" : transactionType.name();
		TxManager tm = TxManager.getInstance();
		boolean active = tm.getStatus() != Status.STATUS_NO_TRANSACTION;
		switch (type) {
			case "_REQUIRES":
				return active ? work.get() : inNewTransaction(tm, work);
			case "_REQUIRES_NEW": {
				Transaction outer = active ? tm.suspend() : null;
				try {
					return inNewTransaction(tm, work);
				} finally {
					if (outer != null) {
						tm.resume(outer);
					}
				}
			}
			case "_NO_SUPPORT": {
				Transaction outer = active ? tm.suspend() : null;
				try {
					return work.get();
				} finally {
					if (outer != null) {
						tm.resume(outer);
					}
				}
			}
			default:
				return work.get();
		}
	}

	private static <T, E extends Exception> T inNewTransaction(TxManager tm, LuckyLambdas.ThrowingSupplier<T, E> work) throws E {
		try {
			tm.begin();
		} catch (javax.transaction.SystemException e) {
			throw new IllegalStateException("Cannot begin transaction", e);
		}
		boolean done = false;
		try {
			T result = work.get();
			done = true;
			return result;
		} finally {
			try {
				if (done) {
					tm.commit();
				} else {
					tm.rollback();
				}
			} catch (javax.transaction.RollbackException | javax.transaction.SystemException e) {
				if (done) {
					throw new IllegalStateException("Transaction did not commit", e);
				}
			}
		}
	}

	public void bite(Runnable work) {
		run(() -> {
			work.run();
			return null;
		});
	}

	public <T> T bite(Supplier<T> work) {
		return run(work::get);
	}

	public <T> void bite(Consumer<T> work, T arg) {
		run(() -> {
			work.accept(arg);
			return null;
		});
	}

	public <T, R> R bite(Function<T, R> work, T arg) {
		return run(() -> work.apply(arg));
	}

	public <T, R> R bite(LuckyLambdas.FunctionConsumer<T, R> work, T arg) {
		return run(() -> work.apply(arg));
	}

	public <T, U, R> R bite(LuckyLambdas.BiFunctionConsumer<T, U, R> work, T arg1, U arg2) {
		return run(() -> work.apply(arg1, arg2));
	}

	public <T, U> void bite(BiConsumer<T, U> work, T arg1, U arg2) {
		run(() -> {
			work.accept(arg1, arg2);
			return null;
		});
	}

	public <T, U, R> R bite(BiFunction<T, U, R> work, T arg1, U arg2) {
		return run(() -> work.apply(arg1, arg2));
	}

	public <E extends Exception> void sourBite(LuckyLambdas.ThrowingRunnable<E> work) throws E {
		this.<Object, E>run(() -> {
			work.run();
			return null;
		});
	}

	public <T, E extends Exception> T sourBite(LuckyLambdas.ThrowingSupplier<T, E> work) throws E {
		return run(work);
	}

	public <T, E extends Exception> void sourBite(LuckyLambdas.ThrowingConsumer<T, E> work, T arg) throws E {
		this.<Object, E>run(() -> {
			work.accept(arg);
			return null;
		});
	}

	public <T, R, E extends Exception> R sourBite(LuckyLambdas.ThrowingFunction<T, R, E> work, T arg) throws E {
		return run(() -> work.apply(arg));
	}

	public <T, U, E extends Exception> void sourBite(LuckyLambdas.ThrowingBiConsumer<T, U, E> work, T arg1, U arg2) throws E {
		this.<Object, E>run(() -> {
			work.accept(arg1, arg2);
			return null;
		});
	}

	public <T, U, R, E extends Exception> R sourBite(LuckyLambdas.ThrowingBiFunction<T, U, R, E> work, T arg1, U arg2) throws E {
		return run(() -> work.apply(arg1, arg2));
	}

	@Override
	public String toString() {
		return "MangoBean[scope=" + scopeId + ", txn=" + transactionType + "]";
	}
}
