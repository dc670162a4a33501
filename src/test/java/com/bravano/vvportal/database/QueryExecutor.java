package com.bravano.vvportal.database;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** Runs a call on a Room database's query executor, off the main thread as Room asks, and waits for it. */
public class QueryExecutor {
    public static <T> T get(RoomDatabase database, Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        database.getQueryExecutor().execute(task);
        // task.get blocks until the call ends and rethrows its failure, wrapped in an
        // ExecutionException.
        return task.get();
    }
}
