/*
 * Adapts View.OnClickListener to one method on a Listener: each click calls
 * _internalCallbackOnClick with the view and the source id fixed at construction, so one Listener
 * can serve several views.
 */
package ir.ixtazo.generated.callback;

import android.view.View;

public final class OnClickListener implements android.view.View.OnClickListener {
    public final Listener mListener;
    public final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(View view) {
        mListener._internalCallbackOnClick(mSourceId, view);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , View view);
    }
}
