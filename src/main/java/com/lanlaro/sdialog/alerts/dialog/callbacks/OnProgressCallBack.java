package com.lanlaro.sdialog.alerts.dialog.callbacks;

/**
 * Has two methods, so it is implemented with a class, not a lambda.
 */
public interface OnProgressCallBack {

    /**
     * Get the current progress and the max progress value
     *
     * @param progress is current
     * @param max      is the max progress length
     */
    void onProgress(int progress, int max);

    /**
     * When the process is over
     */
    void onFinish();

}
