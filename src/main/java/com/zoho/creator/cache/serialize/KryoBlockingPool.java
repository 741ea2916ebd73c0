/*
 * Holds a fixed number of Kryo instances in a bounded blocking queue, shared across threads.
 * Callers borrow an instance, use it, and hand it back with release; an instance that is never
 * released shrinks the pool, and later borrows can then block. The constructor creates every
 * instance up front with class registration turned off, so objects of any class can be written.
 */
package com.zoho.creator.cache.serialize;

import com.esotericsoftware.kryo.Kryo;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class KryoBlockingPool {

    private final BlockingQueue<Kryo> pool;

    public KryoBlockingPool(int poolSize) {
        this.pool = new ArrayBlockingQueue<>(poolSize);
        for (int i = 0; i < poolSize; i++) {
            pool.add(createKryo());
        }
    }

    private Kryo createKryo() {
        Kryo k = new Kryo();
        k.setRegistrationRequired(false);
        return k;
    }

    public Kryo borrow() throws InterruptedException {
        // take() waits while all instances are out, until another thread calls release.
        return pool.take(); // blocks if none available
    }

    public void release(Kryo kryo) {
        if (kryo != null) {
            // offer() on the full bounded queue returns false instead of blocking, so extra
            // objects released beyond the capacity are dropped.
            pool.offer(kryo); // returns to pool (non-blocking)
        }
    }

}
