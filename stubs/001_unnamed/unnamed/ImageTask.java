// Stands in for the failure runnable of androidx.core's FontRequestWorker callback: tells the request's callback why the font request failed.
package unnamed;

public final class ImageTask implements Runnable {
    public final Object holder;
    public final int reason;

    // holder is the request's callback box, as DictionaryTask2 code 5 reads it for a success.
    public ImageTask(Object holder, int reason) {
        this.holder = holder;
        this.reason = reason;
    }

    @Override
    public void run() {
        ((TypefaceCallback) ((Holder) holder).callback).onTypefaceFailed(reason);
    }
}
