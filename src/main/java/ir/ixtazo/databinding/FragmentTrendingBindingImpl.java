/*
 * Binds the trending screen by mapping its inflated views into five slots and observing the
 * Resource LiveData. The current Resource value is passed to an included loading_state binding,
 * and this binding writes no view of its own. Setters and LiveData events OR bits into mDirtyFlags
 * under a lock and request a rebind. executeBindings snapshots and clears those bits, updates the
 * child, and then runs the child's pending bindings. Retry events from the child route through
 * mCallback1 to the RetryCallback current at that moment.
 */
package ir.ixtazo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentTrendingBindingImpl extends FragmentTrendingBinding implements ir.ixtazo.generated.callback.RetryCallback.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five slots in total; the root in slot 0 includes loading_state, whose binding goes to
        // slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"loading_state"},
            new int[] {1},
            new int[] {ir.ixtazo.R.layout.loading_state});
        // The toolbar, edit text and list have ids but no expressions; they get slots 2, 3 and 4
        // only to be exposed as fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ir.ixtazo.R.id.toolbar, 2);
        sViewsWithIds.put(ir.ixtazo.R.id.edit_text, 3);
        sViewsWithIds.put(ir.ixtazo.R.id.rv, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final ir.ixtazo.databinding.LoadingStateBinding mboundView01;
    @Nullable
    private final ir.ixtazo.ui.common.RetryCallback mCallback1;

    public FragmentTrendingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentTrendingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is tracked, the resource LiveData at id 0.
        super(bindingComponent, root, 1
            , (android.widget.EditText) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (ir.ixtazo.databinding.LoadingStateBinding) bindings[1];
        // Registers the included binding as a child so it is tied to this binding.
        setContainedBinding(this.mboundView01);
        setRootTag(root);
        // listeners
        mCallback1 = new ir.ixtazo.generated.callback.RetryCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The full-refresh bit 0x4 satisfies both the 0x5 resource mask and the callback
                // check in executeBindings.
                mDirtyFlags = 0x4L;
        }
        mboundView01.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable ids 4 and 3 map to retryCallback and resource; unknown ids return false, and a
        // value of the wrong type throws ClassCastException.
        if (4 == variableId) {
            setRetryCallback((ir.ixtazo.ui.common.RetryCallback) variable);
        }
        else if (3 == variableId) {
            setResource((androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Trend>>>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setResource(@Nullable androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Trend>>> Resource) {
        // Switches observation at local field 0 to the new LiveData, dropping the old one; updates
        // arrive only while a lifecycle owner is set.
        updateLiveDataRegistration(0, (androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Trend>>>) Resource);
        this.mResource = Resource;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setRetryCallback(@Nullable ir.ixtazo.ui.common.RetryCallback retryCallback) {
        this.mRetryCallback = retryCallback;
        synchronized(this) {
            // No view reads this bit; the retry path looks up mRetryCallback when it fires.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding observes its LiveData with the same owner.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeResource((androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Trend>>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeResource(androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Trend>>> Resource, int fieldId) {
        // field id 0 stands for all properties
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Bits are taken and cleared atomically, so changes made during the pass trigger another
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Trend>>> mResource = this.mResource;
        ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Trend>> resource = null;

        // 0x5 covers a resource change (0x1) or a full refresh (0x4); a null LiveData leaves
        // resource null.
        if ((dirtyFlags & 0x5L) != 0) {

                if (mResource != null) {
                    // read mResource.getValue()
                    resource = mResource.getValue();
                }
        }

        if ((dirtyFlags & 0x5L) != 0) {

            // The Resource value, possibly null, is handed over without inspection.
            this.mboundView01.setResource(resource);
        }
        // The listener is fixed for the binding's life, so it is set only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView01.setCallback(mCallback1);
        }
        // Brings the child's views up to date at the end of this pass.
        executeBindingsOn(mboundView01);
    }
    // Listener Stub Implementations
    public final void _internalCallbackRetry(int callbackid) {
        // retryCallback != null
        boolean retryCallbackJavaLangObjectNull = false;
        // retryCallback
        ir.ixtazo.ui.common.RetryCallback retryCallback = mRetryCallback;


        // A null callback drops the retry; callbackid is ignored because only one callback id
        // exists.
        retryCallbackJavaLangObjectNull = (retryCallback) != (null);
        if (retryCallbackJavaLangObjectNull) {
                ((ir.ixtazo.ui.common.RetryCallback) retryCallback).retry();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): resource
        flag 1 (0x2L): retryCallback
    flag mapping end*/
}
