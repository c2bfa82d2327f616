/*
 * Callback contract for following one download's progress and its ending states.
 */
package app.update;

public interface DownloadListener{
	void start();

	void onProgress(int progress);

	void cancel();

	void onPaused();

	void onFailed();
}
