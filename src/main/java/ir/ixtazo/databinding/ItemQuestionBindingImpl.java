/*
 * Binds one question row by writing the Question's title into a TextView and attaching a single
 * click listener to the row's root LinearLayout. The two setters OR bits into mDirtyFlags under a
 * lock and request a rebind, and executeBindings snapshots and clears the bits before updating the
 * views. A click reaches _internalCallbackOnClick, which reads the current item and callback, so
 * rebinding a recycled row changes what a click reports without touching the listener.
 */
package ir.ixtazo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ItemQuestionBindingImpl extends ItemQuestionBinding implements ir.ixtazo.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no id-only views, so mapBindings needs only the slot
        // count.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * A single click listener instance with callback id 1, created once and set on the root.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback3;

    public ItemQuestionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: slot 0 is the root LinearLayout and slot 1 is the title TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemQuestionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0, since neither variable is observable.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new ir.ixtazo.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit 0x4 is part of the 0x5 title mask and also triggers
                // attaching the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 2 and 1 map to item and callback; unknown ids return false, and a value of
        // the wrong type throws ClassCastException.
        if (2 == variableId) {
            setItem((ir.ixtazo.service.model.Question) variable);
        }
        else if (1 == variableId) {
            setCallback((ir.ixtazo.ui.help.QuestionClickCallback) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setCallback(@Nullable ir.ixtazo.ui.help.QuestionClickCallback callback) {
        this.mCallback = callback;
        synchronized(this) {
            // Bit 0x2 drives no view, because the click handler reads mCallback when the click
            // happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public void setItem(@Nullable ir.ixtazo.service.model.Question item) {
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change ever requires a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ir.ixtazo.service.model.Question item = mItem;
        java.lang.String itemTitle = null;

        // The title is re-read on an item change or a full refresh; a null item leaves it null.
        if ((dirtyFlags & 0x5L) != 0) {

                if (item != null) {
                    // read item.title
                    itemTitle = item.getTitle();
                }
        }
        // The listener never changes, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback3);
        }
        // Only the title is written here; the listener is attached separately above.
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemTitle);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int callbackid, android.view.View callbackArg_0) {
        // callback != null
        boolean callbackJavaLangObjectNull = false;
        // item
        ir.ixtazo.service.model.Question item = mItem;
        // callback
        ir.ixtazo.ui.help.QuestionClickCallback callback = mCallback;

        // The item and callback are read when the click happens, so the callback gets the item
        // bound at that moment, which may be null; with no callback set the click does nothing,
        // and callbackid is unused because only one listener exists.
        callbackJavaLangObjectNull = (callback) != (null);
        if (callbackJavaLangObjectNull) {

                callback.onClick(item);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): callback
    flag mapping end*/
}
