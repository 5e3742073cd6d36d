/*
 * Forwards progress events to a LoadCallback and reports the stored path on completion or status.
 */
package com.miroro.fora;

final class LoaderTask implements ProgressListener {
    private Runnable onLoaded;
    private LoadCallback loader;
    private String path;

    LoaderTask(LoadCallback loader, String path) {
        this.loader = loader;
        this.path = path;
    }

    @Override
    public final void runLater(final Runnable task) {
        this.onLoaded = task;
    }

    @Override
    public final void notifyProgress(final String headword, int percent) {
        loader.onEntry(headword, percent);
        if (loader.isCancelled()) {
            onLoaded.run();
        }
    }

    @Override
    public final void complete() {
        loader.onHeadword(path);
    }

    @Override
    public final void notifyStatus(final String status) {
        // The status text is not passed on; only the path is.
        loader.onHeadword(path);
    }

}
