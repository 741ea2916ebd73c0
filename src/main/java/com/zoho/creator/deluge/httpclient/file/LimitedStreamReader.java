/*
 * Wraps an InputStream, counts the bytes returned by its read methods and throws a
 * RuntimeException wrapping SizeLimitExceededException once the count passes limitInBytes. Along
 * the way it logs once each when the counted size first reaches 5, 10 and 20 MB, with the count
 * doubled when isString is set. The counter readCnt and the reached flags are shared by all three
 * read methods, so mixing them keeps one running total. skip, mark, reset, available and close
 * pass straight to the wrapped stream and leave the counter alone.
 */
package com.zoho.creator.deluge.httpclient.file;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.SizeLimitExceededException;

public class LimitedStreamReader extends InputStream{
	private final InputStream in;
    private final int limitInBytes;
    /**
     * Thresholds in bytes as doubles: 5,242,880, 10,485,760 and 20,971,520.
     */
    private final Double one_mb = 1024*1024d;
    private final Double five_mb = 5*one_mb;
    private final Double ten_mb = 10*one_mb;
    private final Double twenty_mb = 20*one_mb;
    /**
     * Each flag is set the first time its threshold is reached, so its message logs at most once
     * per reader.
     */
    private boolean five_reached = false;
    private boolean ten_reached = false;
    private boolean twenty_reached = false;
    /**
     * When true, the threshold checks and log messages use readCnt*2, so 3 MB of bytes counts as 6
     * MB and triggers the 5 MB message.
     */
    private boolean isString = false;

    /**
     * Running total of bytes counted against limitInBytes.
     */
    private int readCnt = 0;
    public static final Logger LOGGER = Logger.getLogger(LimitedStreamReader.class.getName());
    /**
     * A null stream fails in requireNonNull with NullPointerException.
     */
    public LimitedStreamReader (InputStream in, int limitInBytes) {
        if (limitInBytes < 1) {
            throw new IllegalArgumentException(limitInBytes+" is not a finite number");
        }
        this.in = Objects.requireNonNull (in);
        this.limitInBytes = limitInBytes;
    }
    public LimitedStreamReader (InputStream in, int limitInBytes, boolean isString) {
		this (in, limitInBytes);
		this.isString = isString;
	}

    @Override
    public int read() throws IOException
    {
        // The pre-increment means the call that would take readCnt past limitInBytes throws
        // instead of returning a byte. For a limit of 10, the 11th call throws unless the stream has ended.
        if (++readCnt <= limitInBytes) {
			// Each call logs at most one threshold because of the else-if chain; single-byte reads
			// move the count by one, so every threshold is met in turn.
			if ( readCnt *(isString?2:1) >= twenty_mb && ! twenty_reached) {
				twenty_reached = true;
				LOGGER.log(Level.SEVERE,"The size of the {0}} is greator than 20MB ::::size ={1}",new Object[] {isString?"String":"File", readCnt *(isString?2:1)});
			} else if ( readCnt *(isString?2:1) >= ten_mb && ! ten_reached) {
				ten_reached = true;
				LOGGER.log(Level.SEVERE,"The size of the {0}} is greator than 10MB ::::size ={1}",new Object[] {isString?"String":"File", readCnt *(isString?2:1)});
			} else if ( readCnt *(isString?2:1) >= five_mb && ! five_reached) {
				five_reached = true;
				LOGGER.log(Level.SEVERE,"The size of the {0}} is greator than 5MB ::::size ={1}",new Object[] {isString?"String":"File", readCnt *(isString?2:1)});
			}
			return in.read();
        } else {
            // Past the limit one extra byte is read to tell a stream that ends exactly at the
            // limit from one that goes on. At end of stream the counter is put back, so repeated
            // calls keep returning -1 without it growing.
            if (in.read() == -1) {
                readCnt--;
                return -1;
            }
            throw new RuntimeException(new SizeLimitExceededException("Limit "+limitInBytes+" Exceeded"));
        }
    }

    @Override
    public int read(byte[] b) throws IOException
    {
        // The count is added after the wrapped read, so the bytes that push past the limit are
        // already in b when the exception is thrown; with a limit of 10, reads of 8 and 8 fill b
        // the second time and then throw at 16.
        int n = in.read(b);
        if ( (readCnt += n) <= limitInBytes) {
			// A single large read can pass two thresholds at once; only the higher one logs here,
			// and the lower message may log on a later call.
			if ( readCnt *(isString?2:1) >= twenty_mb && ! twenty_reached) {
				twenty_reached = true;
				LOGGER.log(Level.SEVERE,"The size of the {0}} is greator than 20MB ::::size ={1}",new Object[] {isString?"String":"File", readCnt *(isString?2:1)});
			} else if ( readCnt *(isString?2:1) >= ten_mb && ! ten_reached) {
				ten_reached = true;
				LOGGER.log(Level.SEVERE,"The size of the {0}} is greator than 10MB ::::size ={1}",new Object[] {isString?"String":"File", readCnt *(isString?2:1)});
			} else if ( readCnt *(isString?2:1) >= five_mb && ! five_reached) {
				five_reached = true;
				LOGGER.log(Level.SEVERE,"The size of the {0}} is greator than 5MB ::::size ={1}",new Object[] {isString?"String":"File", readCnt *(isString?2:1)});
			}
			return n;
        } else {
           throw new RuntimeException(new SizeLimitExceededException("Limit "+limitInBytes+" Exceeded"));
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException
    {
        // Same accounting as read(byte[]), applied to the n bytes placed from b[off].
        int n = in.read(b, off, len);
        if ((readCnt += n) <= limitInBytes) {
			if ( readCnt *(isString?2:1) >= twenty_mb && ! twenty_reached) {
				twenty_reached = true;
				LOGGER.log(Level.SEVERE,"The size of the {0}} is greator than 20MB ::::size ={1}",new Object[] {isString?"String":"File", readCnt *(isString?2:1)});
			} else if ( readCnt *(isString?2:1) >= ten_mb && ! ten_reached) {
				ten_reached = true;
				LOGGER.log(Level.SEVERE,"The size of the {0}} is greator than 10MB ::::size ={1}",new Object[] {isString?"String":"File", readCnt *(isString?2:1)});
			} else if ( readCnt *(isString?2:1) >= five_mb && ! five_reached) {
				five_reached = true;
				LOGGER.log(Level.SEVERE,"The size of the {0}} is greator than 5MB ::::size ={1}",new Object[] {isString?"String":"File", readCnt *(isString?2:1)});
			}
			return n;
        } else {
			throw new RuntimeException(new SizeLimitExceededException("Limit "+limitInBytes+" Exceeded"));
        }
    }


    @Override
    public int available() throws IOException
    {
        return in.available();
    }

    @Override
    public synchronized void mark(int readlimit)
    {
        in.mark(readlimit);
    }

    @Override
    public long skip(long n) throws IOException
    {
        // Skipped bytes go straight to the wrapped stream and are not added to readCnt.
        return in.skip(n);
    }

    @Override
    public synchronized void reset() throws IOException
    {
        in.reset();
    }

    @Override
    public boolean markSupported()
    {
        return in.markSupported();
    }

    /**
     * File's constructors rely on this in their finally blocks to close the source stream.
     */
    @Override
    public void close() throws IOException
    {
        this.in.close();
    }
}
