/*
 * Binds the search result screen to a LiveData of a show-list Resource and to a retry callback.
 * Setters and LiveData change notices set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears those bits under the lock, then works out two visibilities. The
 * list is shown on a successful status. The empty message is shown when that success carries no
 * shows. The Resource value goes to the included loading_state binding, which shares this
 * binding's invalidation, pending checks and lifecycle owner. Its retry action reaches the current
 * RetryCallback through _internalCallbackRetry.
 */
package ir.ixtazo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentSearchResultBindingImpl extends FragmentSearchResultBinding implements ir.ixtazo.generated.callback.RetryCallback.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The include table is sized to the 6 binding slots. setIncludes(1, ...) places
        // loading_state inside the FrameLayout at slot 1 and puts its binding in slot 4.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(1, 
            new String[] {"loading_state"},
            new int[] {4},
            new int[] {ir.ixtazo.R.layout.loading_state});
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the toolbar is located by id, at slot 5.
        sViewsWithIds.put(ir.ixtazo.R.id.toolbar, 5);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @Nullable
    private final ir.ixtazo.databinding.LoadingStateBinding mboundView11;
    @NonNull
    private final android.widget.TextView mboundView2;
    private final ir.ixtazo.ui.common.RetryCallback mCallback4;

    public FragmentSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0, the FrameLayout at 1, the empty message at 2, the list at 3, the
        // included binding at 4 and the toolbar at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, which setResource uses for the LiveData. Slots 3 and 5
        // become rv and toolbar.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[3]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find this view. The same is done below for each
        // view that has an expression.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (ir.ixtazo.databinding.LoadingStateBinding) bindings[4];
        // Registers the included loading_state binding as a child of this one.
        setContainedBinding(this.mboundView11);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.rv.setTag(null);
        setRootTag(root);
        // The callback object given to loading_state. It is built once with this binding as its
        // Listener, so it stays valid when mRetryCallback is replaced.
        mCallback4 = new ir.ixtazo.generated.callback.RetryCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 marks a full pass. Because 0x4 & 0x5 is nonzero, executeBindings
                // recomputes the resource views and also installs the retry callback.
                mDirtyFlags = 0x4L;
        }
        // Invalidates the included binding too, so both redraw on the next pass.
        mboundView11.invalidateAll();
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
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // An unknown id returns false. A value of the wrong type for id 3 or 4 throws
        // ClassCastException.
        boolean variableSet = true;
            // 4: retryCallback, 3: resource
            if (4 == variableId) {
                setRetryCallback((ir.ixtazo.ui.common.RetryCallback) variable);
            }
            else if (3 == variableId) {
                setResource((androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Show>>>) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setResource(@Nullable androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Show>>> Resource) {
        // Moves observation in field slot 0 to the new LiveData. Updates are only observed once a
        // lifecycle owner is set.
        updateLiveDataRegistration(0, (androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Show>>>) Resource);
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
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding follows the same lifecycle as this one.
        mboundView11.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the resource LiveData, is observed. Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeResource((androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Show>>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeResource(androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Show>>> Resource, int fieldId) {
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
            // Copies and clears the flags in one locked step, so a change that arrives during this
            // pass sets fresh bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Show>>> resource = mResource;
        ir.ixtazo.service.model.Resource<java.util.List<ir.ixtazo.service.model.Show>> resourceGetValue = null;
        ir.ixtazo.service.model.Status resourceStatus = null;
        java.util.List<ir.ixtazo.service.model.Show> resourceData = null;
        boolean resourceIsSuccess = false;
        boolean resourceDataIsEmpty = false;
        boolean showEmpty = false;

        // Runs for a resource change or a full pass. With no LiveData or a null value,
        // resourceStatus stays null and resourceIsSuccess is false.
        if ((dirtyFlags & 0x5L) != 0) {

                // read resource.getValue()
                resourceGetValue = (resource != null) ? resource.getValue() : null;

                if (resourceGetValue != null) {
                    // read resource.getValue().status
                    resourceStatus = resourceGetValue.getStatus();
                }
                resourceIsSuccess = resourceStatus == ir.ixtazo.service.model.Status.SUCCESS;
            if((dirtyFlags & 0x5L) != 0) {
                if(resourceIsSuccess) {
                        // 0x10 and 0x8 are added only to the local copy, never to mDirtyFlags, and
                        // only choose the branch for this pass: 0x10 after a success, 0x8
                        // otherwise.
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
        }

        // The list data is read only after a success. For example, SUCCESS with an empty list or
        // with null data gives size 0, so resourceDataIsEmpty is true. SUCCESS with 3 shows gives
        // false.
        if ((dirtyFlags & 0x10L) != 0) {

                if (resourceGetValue != null) {
                    // read resource.getValue().data
                    resourceData = resourceGetValue.getData();
                }
                // read resource.getValue().data.size() == 0
                resourceDataIsEmpty = ((resourceData != null) ? resourceData.size() : 0) == 0;
        }

        // the empty message is shown only for a successful result without data
        if ((dirtyFlags & 0x5L) != 0 && resourceIsSuccess) {
                // For any non-success status, showEmpty stays false without the data being looked
                // at.
                showEmpty = resourceDataIsEmpty;
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The loading state receives the Resource value itself, which may be null.
            this.mboundView11.setResource(resourceGetValue);
            ir.ixtazo.ui.common.CustomBindingAdapter.showHide(this.mboundView2, showEmpty);
            // For example, SUCCESS with an empty list shows both the message and the list, while
            // any other status hides both.
            ir.ixtazo.ui.common.CustomBindingAdapter.showHide(this.rv, resourceIsSuccess);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // mCallback4 never changes, so installing it only on full passes is enough.
            this.mboundView11.setCallback(mCallback4);
        }
        // Runs the included binding's pending work now, inside this pass.
        executeBindingsOn(mboundView11);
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
