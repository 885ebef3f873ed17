/*
 * Implements the app's RetryCallback by forwarding each retry call to a Listener together with the
 * source id given at construction, so one Listener can handle several retry sources.
 */
package ir.ixtazo.generated.callback;

public final class RetryCallback implements ir.ixtazo.ui.common.RetryCallback {
    public final Listener mListener;
    public final int mSourceId;
    public RetryCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void retry() {
        mListener._internalCallbackRetry(mSourceId);
    }

    public interface Listener {
        void _internalCallbackRetry(int sourceId );
    }
}
