/*
 * Binds the help screen to a LiveData of a question-list Resource and to a retry callback. Setters
 * and LiveData change notices set bits in mDirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits under the lock and updates the views. The Resource's status decides
 * whether the feedback row, the text, the views in slots 3 and 5 and the list are shown, and the
 * Resource value is passed to the included loading_state binding. That included binding shares
 * this binding's invalidation, pending checks and lifecycle owner. Its retry action reaches the
 * current RetryCallback through _internalCallbackRetry.
 */
package ir.ixtazo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentHelpBindingImpl extends FragmentHelpBinding implements ir.ixtazo.generated.callback.RetryCallback.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the 8 binding slots. setIncludes(0, ...) places
        // loading_state inside the root at slot 0 and puts its binding in slot 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"loading_state"},
            new int[] {6},
            new int[] {ir.ixtazo.R.layout.loading_state});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the toolbar is located by id, at slot 7.
        sViewsWithIds.put(ir.ixtazo.R.id.toolbar, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @Nullable
    private final ir.ixtazo.databinding.LoadingStateBinding mboundView01;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.view.View mboundView3;
    @NonNull
    private final android.view.View mboundView5;
    private final ir.ixtazo.ui.common.RetryCallback mCallback5;

    public FragmentHelpBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root at 0, the views with expressions at 1 to 5, the included binding at 6
        // and the toolbar at 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentHelpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, which setResource uses for the LiveData. Slots 4, 2 and 7
        // become feedback, rv and toolbar.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[7]
            );
        // Clears the tag that mapBindings used to find this view. The same is done below for every
        // view that has an expression.
        this.feedback.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (ir.ixtazo.databinding.LoadingStateBinding) bindings[6];
        // Registers the included loading_state binding as a child of this one.
        setContainedBinding(this.mboundView01);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.view.View) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.rv.setTag(null);
        setRootTag(root);
        // The callback object given to loading_state. It is built once with this binding as its
        // Listener, so it stays valid when mRetryCallback is replaced.
        mCallback5 = new ir.ixtazo.generated.callback.RetryCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full pass. executeBindings treats it as a resource change as
                // well, since 0x4 & 0x5 is nonzero, and it also installs the retry callback.
                mDirtyFlags = 0x4L;
        }
        // Invalidates the included binding too, so both redraw on the next pass.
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
        // A pending pass in the included binding counts as pending here.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false, which signals that the value was not taken. A value of the
        // wrong type for id 3 or 4 throws ClassCastException.
        boolean variableSet = true;
            // 4: retryCallback, 3: resource
            if (4 == variableId) {
                setRetryCallback((ir.ixtazo.ui.common.RetryCallback) variable);
            }
            else if (3 == variableId) {
                setResource((androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Question>>>) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setResource(@Nullable androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Question>>> Resource) {
        // Moves observation in field slot 0 to the new LiveData. LiveData updates are only
        // observed once a lifecycle owner is set.
        updateLiveDataRegistration(0, (androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Question>>>) Resource);
        this.mResource = Resource;
        synchronized(this) {
            // Bit 0x1 means the resource changed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setRetryCallback(@Nullable ir.ixtazo.ui.common.RetryCallback RetryCallback) {
        this.mRetryCallback = RetryCallback;
        synchronized(this) {
            // Bit 0x2 is not tested in executeBindings. The callback is read when a retry happens,
            // not at bind time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so the included binding follows the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the resource LiveData, is observed. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeResource((androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Question>>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeResource(androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Question>>> Resource, int fieldId) {
        // Only a fieldId of 0 marks the resource dirty. Returning true tells the base class that a
        // rebind is needed.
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
        long dirtyFlags;
        synchronized(this) {
            // Copies and clears the flags in one locked step. A change that arrives while views
            // are being updated then sets fresh bits for the following pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Question>>> resource = mResource;
        ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Question>> resourceGetValue = null;
        ir.ixtazo.service.model.Status resourceStatus = null;
        boolean resourceIsSuccess = false;

        // Runs for a resource change or a full pass. For example, with no LiveData or a null
        // value, resourceStatus stays null, resourceIsSuccess is false, and every content view
        // below receives false.
        if ((dirtyFlags & 0x5L) != 0) {

                // read resource.getValue()
                resourceGetValue = (resource != null) ? resource.getValue() : null;

                if (resourceGetValue != null) {
                    // read resource.getValue().status
                    resourceStatus = resourceGetValue.getStatus();
                }
                resourceIsSuccess = resourceStatus == ir.ixtazo.service.model.Status.SUCCESS;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            ir.ixtazo.ui.common.CustomBindingAdapter.showHide(this.feedback, resourceIsSuccess);
            // The loading state receives the Resource value itself, which may be null.
            this.mboundView01.setResource(resourceGetValue);
            ir.ixtazo.ui.common.CustomBindingAdapter.showHide(this.mboundView1, resourceIsSuccess);
            ir.ixtazo.ui.common.CustomBindingAdapter.showHide(this.mboundView3, resourceIsSuccess);
            ir.ixtazo.ui.common.CustomBindingAdapter.showHide(this.mboundView5, resourceIsSuccess);
            ir.ixtazo.ui.common.CustomBindingAdapter.showHide(this.rv, resourceIsSuccess);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // mCallback5 never changes, so installing it only on full passes is enough.
            this.mboundView01.setCallback(mCallback5);
        }
        // Runs the included binding's pending work now, inside this pass.
        executeBindingsOn(mboundView01);
    }
    @Override
    public final void _internalCallbackRetry(int sourceId ) {
        // localize variables for thread safety
        // retryCallback
        ir.ixtazo.ui.common.RetryCallback retryCallback = mRetryCallback;
        // retryCallback != null
        boolean retryCallbackJavaLangObjectNull = false;



        // mRetryCallback was read once into a local, so a concurrent setRetryCallback(null) cannot
        // land between this check and the call. With no callback set, a retry does nothing, and
        // sourceId is not read because this binding has only one such callback.
        retryCallbackJavaLangObjectNull = (retryCallback) != (null);
        if (retryCallbackJavaLangObjectNull) {




            retryCallback.retry();
        }
    }
    /**
     * Starts with every bit set. invalidateAll in the constructor replaces this with 0x4.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
