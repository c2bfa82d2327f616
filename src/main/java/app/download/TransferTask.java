package app.download;

/**
 * Defines the common interfaces of transfer tasks
 */
public abstract class TransferTask extends Thread {

    public abstract boolean isComplete();                   // to tell whether the transfer task is completed

    public abstract boolean hasError();

    public abstract boolean isFinished();                   // to tell whether the thread is finished

    public abstract double getProgress();                   // get current download progress, 0.0 to 1.0

    public abstract void cancel();                          // to cancel the task while it's running
}
