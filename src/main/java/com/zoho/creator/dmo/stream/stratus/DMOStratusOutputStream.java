package com.zoho.creator.dmo.stream.stratus;

import com.zoho.commons.bean.MangoBean;
import com.zoho.commons.function.LuckyLambdas;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * DMOStratusOutputStream is extension of FilterOutputStream which closes the
 * underlying stream through the biter of its scope
 *
 */
public class DMOStratusOutputStream extends FilterOutputStream {

	/**
	 * scope id used when closing the stream
	 */
	private final Long scopeId;
	
	/**
	 * A DMOStratusOutputStream <code>out</code> as its
	 * basic destination of data, possibly providing additional functionality.
	 *
	 * @param out
	 *            the underlying output stream, or <code>null</code> if this
	 *            instance is to be created without an underlying stream.
	 */
	public DMOStratusOutputStream(OutputStream out, Long scopeId) {
		super(out);
		this.scopeId = scopeId;
	}
	
	/**
     * Closes this output stream and releases any system resources 
     * associated with the stream.
     *
     * @exception  IOException  if an I/O error occurs.
     * @see        java.io.FilterOutputStream#out
     */
    @Override
    public void close() throws IOException {
        // The close runs inside the biter for this scope id. scopeId must not be null, or toString
        // throws NullPointerException before the underlying stream is closed.
        MangoBean.newBiter(scopeId.toString()).bite(LuckyLambdas.rethrow((LuckyLambdas.ThrowingRunnable) () -> {
            try {
                super.close();
            } catch (Throwable thrown) {
                // Lets a checked exception such as IOException from super.close() leave the lambda
                // unwrapped.
                throw sneakyRethrow(thrown);
            }
        }));
    }

    /**
     * Rethrows the given throwable without wrapping it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // The cast is erased, so the throwable is thrown as is. The RuntimeException return type
        // only lets callers write "throw".
        throw (T) thrown;
    }
}
