/*
 * Sends the reader's events in batches on a thread pool and has the cleaner drop each batch the
 * sender reports as sent. A run is skipped when the busy flag is set or the network is offline.
 * Otherwise it reads all events, splits them into batches of the configured size and submits one
 * SendTask per batch to a new five-thread pool. Every batch shares one callback, which removes
 * sent events on success and, on success or failure, lowers a counter of open requests. When that
 * counter returns to zero the pool is shut down and the busy flag is cleared, so the next call to
 * process can start.
 */
package com.jalsanex.analytics.processor;

import com.jalsanex.analytics.Config;
import com.jalsanex.nebula.NetworkMonitor;
import com.jalsanex.cleaner.DataCleaner;
import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.analytics.logging.Logger;
import com.jalsanex.analytics.reader.DataReader;
import com.jalsanex.analytics.sender.DataSender;
import com.jalsanex.analytics.sender.SendCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CooladataProcessor implements Processor {

    private ExecutorService executor;
    private DataReader reader;
    private DataSender sender;
    private DataCleaner cleaner;

    private int batchSize;

    /**
     * Static, so a run on any instance makes process on the others skip until it is cleared in
     * decrementRequests or by an early return.
     */
    private static volatile boolean busy;

    /**
     * Open requests plus one hold taken by process while it queues batches; changed only in the
     * synchronized increment and decrement methods.
     */
    private int runningRequests = 0;

    public CooladataProcessor(
            DataReader reader,
            DataSender sender,
            DataCleaner cleaner
    ) {
        this.reader = reader;
        this.sender = sender;
        this.cleaner = cleaner;
    }

    @Override
    public void process() {

        if (CooladataProcessor.busy) {
            Logger.debug("CooladataProcessor | process | Processor is busy. Skip current attempt.");
            return;
        }

        CooladataProcessor.busy = true;

        // Offline and empty reads clear busy before returning, since no callback will run to clear
        // it.
        if (!NetworkMonitor.getInstance().isOnline()) {
            Logger.debug("CooladataProcessor | process | Network is offline");
            CooladataProcessor.busy = false;
            return;
        }

        Logger.debug("CooladataProcessor | process | Process: getting data");
        List<JsonEvent> data = reader.read();

        Logger.debug("CooladataProcessor | process | Event count: " + data.size());

        if (data.size() == 0) {
            Logger.debug("CooladataProcessor | process | There is no data to sending");
            CooladataProcessor.busy = false;
            return;
        }

        Logger.debug("CooladataProcessor | process | Process: sending data");
        // The batch size is read from Config on every run, so a changed setting applies from the
        // next run.
        setBatchSize(Config.getInstance().getBatchSize());

        // A fresh pool for each run; decrementRequests shuts it down once the last batch reports
        // back.
        executor = Executors.newFixedThreadPool(5);

        // Rounds up so a partial last batch gets its own request; for example, 23 events with a
        // batch size of 10 give ceil(2.3) = 3 requests.
        int requestsCount = (int)Math.ceil((float)data.size() / (float)getBatchSize());

        Logger.debug("CooladataProcessor | process | Requests count: " + requestsCount);

        // Held for the whole loop so the count cannot reach zero before every batch is queued.
        incrementRequests();
        for (int i = 1; i <= requestsCount; i++) {
            // Batch numbers start at 1 to match the end-index arithmetic in getBatch.
            List<JsonEvent> batch = getBatch(i, data);
            // Each batch is counted before it is submitted, so its callback always has a count to
            // lower.
            incrementRequests();
            executor.submit(new SendTask(sender, batch, callback));
        }
        decrementRequests();

        Logger.debug("CooladataProcessor | process | Process: finished");
    }

    private int getBatchSize() {
        return batchSize;
    }

    private void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    /**
     * One callback serves all batches; each call carries its own batch, so the cleaner removes
     * just those events.
     */
    private SendCallback callback = new SendCallback() {
        @Override
        public void onSuccess(List<JsonEvent> events) {
            Logger.debug("CooladataProcessor | onRequestSuccess | Request success");
            cleaner.removeData(events);
            decrementRequests();
        }

        @Override
        public void onFailure() {
            // A failed batch is not removed, so its events can be read and sent again on a later
            // run.
            Logger.debug("CooladataProcessor | onRequestSuccess | Request success");
            decrementRequests();
        }
    };

    /**
     * Returns the batchNumber-th slice of currentData, counting from 1, with the last slice cut to
     * what is left; for example, batch 3 of 23 events with size 10 gives end 30, start 20 and 3
     * events at indexes 20 to 22.
     */
    private List<JsonEvent> getBatch(int batchNumber, List<JsonEvent> currentData) {

        List<JsonEvent> batch = new ArrayList<>();

        int batchEnd = batchNumber * getBatchSize();
        int batchStart = batchEnd - getBatchSize();

        int batchCount = getBatchSize();

        if (currentData.size() < batchEnd) {
            batchCount = currentData.size() - batchStart;
        }

        for (int i = batchStart; i < batchStart + batchCount; i++) {
            batch.add(currentData.get(i));
        }

        return batch;
    }

    /**
     * Synchronized with decrementRequests, which runs on pool threads.
     */
    private synchronized void incrementRequests() {
        Logger.debug("CooladataProcessor | incrementRequestsThreadsCounter | Before increment: " + runningRequests);
        runningRequests++;
        Logger.debug("CooladataProcessor | incrementRequestsThreadsCounter | After increment: " + runningRequests);
    }

    /**
     * Runs on pool threads from the callback and once on the calling thread at the end of process;
     * whichever call brings the count to zero does the cleanup.
     */
    private synchronized void decrementRequests() {
        Logger.debug("CooladataProcessor | decrementRequestsThreadsCounter | Before increment: " + runningRequests);
        runningRequests--;
        Logger.debug("CooladataProcessor | decrementRequestsThreadsCounter | After increment: " + runningRequests);
        if (runningRequests == 0) {
            // shutdown lets already submitted tasks finish but accepts no new ones; by this point
            // each batch has reported back.
            executor.shutdown();
            Logger.debug("CooladataProcessor | decrementRequestsThreadsCounter | ServiceExecutor successfully shutdown");
            CooladataProcessor.busy = false;
        }
    }

    private class SendTask implements Runnable {

        private DataSender sender;
        private List<JsonEvent> events;
        private SendCallback callback;

        SendTask(DataSender sender, List<JsonEvent> events, SendCallback callback) {
            this.sender = sender;
            this.events = events;
            this.callback = callback;
        }

        @Override
        public void run() {
            // The counter reaches zero only after each batch's send has called onSuccess or
            // onFailure once.
            sender.send(events, callback);
        }
    }
}
