/*
 * Binds the show-details screen by mapping the inflated views into numbered slots, observing the
 * Resource LiveData, and pushing the show's name, year and cover into views. It also sets the
 * visibility input for the empty text and change-language button, and passes the Resource to an
 * included loading_state binding. Setters and LiveData change events OR bits into mDirtyFlags and
 * request a rebind. executeBindings later snapshots and clears those bits and updates only the
 * views whose inputs changed. Retry events from the included layout reach _internalCallbackRetry
 * through mCallback8, which forwards them to the RetryCallback set at that moment; every method
 * access to mDirtyFlags sits inside synchronized(this).
 */
package ir.ixtazo.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentShowDetailsBindingImpl extends FragmentShowDetailsBinding implements ir.ixtazo.generated.callback.RetryCallback.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots in total; the root (slot 0) contains one include of loading_state, whose
        // binding lands in slot 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"loading_state"},
            new int[] {6},
            new int[] {ir.ixtazo.R.layout.loading_state});
        // Views that have ids but no expressions still get slots (7, 8 and 9) so they can be
        // exposed as fields.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ir.ixtazo.R.id.appbar_layout, 7);
        sViewsWithIds.put(ir.ixtazo.R.id.toolbar, 8);
        sViewsWithIds.put(ir.ixtazo.R.id.subtitle_list, 9);
    }
    // views
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;
    /**
     * Child binding for the included loading_state layout; this class forwards invalidation,
     * pending checks, lifecycle owner and each binding pass to it.
     */
    @NonNull
    private final ir.ixtazo.databinding.LoadingStateBinding mboundView01;
    /**
     * A single listener instance whose id 1 is handed back to _internalCallbackRetry; it is
     * created once and never replaced.
     */
    @Nullable
    private final ir.ixtazo.ui.common.RetryCallback mCallback8;

    public FragmentShowDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a ten-element array indexed by slot, which the
        // private constructor then casts into fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentShowDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 covers the observed resource LiveData at local field id 0; the
        // slot order passed here is 7 appbar, 5 button, 4 empty text, 1 image, 2 name, 9 list, 8
        // toolbar and 3 year.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[7]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        // Clears the tags that mapBindings read to find each bound view, so the tags no longer
        // hold binding markers.
        this.changeLanguage.setTag(null);
        this.emptyText.setTag(null);
        this.imageView.setTag(null);
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView01 = (ir.ixtazo.databinding.LoadingStateBinding) bindings[6];
        // Registers the included binding as a child of this one.
        setContainedBinding(this.mboundView01);
        this.name.setTag(null);
        this.year.setTag(null);
        // Stores this binding on the root view so a later bind on the same view can find it.
        setRootTag(root);
        // listeners
        mCallback8 = new ir.ixtazo.generated.callback.RetryCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the full-refresh bit: executeBindings includes it in the 0x5 mask for
                // resource-driven views and also tests it alone for the callback, so replacing the
                // other bits loses nothing.
                mDirtyFlags = 0x4L;
        }
        // The child is invalidated too, so its own views refresh on the next pass.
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
        // Work pending in the included layout also counts, because executeBindings drives that
        // layout's pass.
        if (mboundView01.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (4 == variableId) {
            setRetryCallback((ir.ixtazo.ui.common.RetryCallback) variable);
        }
        else if (3 == variableId) {
            setResource((androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<ir.ixtazo.service.model.Show>>) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setResource(@Nullable androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<ir.ixtazo.service.model.Show>> Resource) {
        // Moves observation at local field 0 from the previous LiveData to the new one (or to none
        // when null); LiveData updates reach this binding only once a lifecycle owner is set.
        updateLiveDataRegistration(0, (androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<ir.ixtazo.service.model.Show>>) Resource);
        this.mResource = Resource;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies property listeners of the resource variable id, then schedules executeBindings.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setRetryCallback(@Nullable ir.ixtazo.ui.common.RetryCallback retryCallback) {
        this.mRetryCallback = retryCallback;
        synchronized(this) {
            // No view depends on this bit; _internalCallbackRetry reads mRetryCallback at the
            // moment a retry fires.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the included binding can observe its own LiveData with the same owner.
        mboundView01.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the resource LiveData; any other id returns false, which triggers no
        // rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeResource((androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<ir.ixtazo.service.model.Show>>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeResource(androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<ir.ixtazo.service.model.Show>> Resource, int fieldId) {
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
        synchronized(this) {
            // The snapshot and reset happen together under the lock, so a change that arrives
            // during this pass sets fresh bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<ir.ixtazo.service.model.Resource<ir.ixtazo.service.model.Show>> mResource = this.mResource;
        java.lang.String resourceYear = null;
        java.util.List<ir.ixtazo.service.model.Subtitle> subtitles = null;
        java.lang.String resourceCover = null;
        ir.ixtazo.service.model.Status resourceStatus = null;
        ir.ixtazo.service.model.Resource<ir.ixtazo.service.model.Show> resourceGetValue = null;
        ir.ixtazo.service.model.Show data = null;
        java.lang.String resourceName = null;
        boolean resourceStatusSUCCESS = false;
        boolean subtitlesSizeEmpty = false;
        boolean showEmpty = false;

        // 0x5 combines the resource bit (0x1) with the full-refresh bit (0x4).
        if ((dirtyFlags & 0x5L) != 0) {

                if (mResource != null) {
                    // read resource.getValue()
                    resourceGetValue = mResource.getValue();
                }

                // A null LiveData or a null current value leaves status and data null, so the
                // status test below yields false.
                if (resourceGetValue != null) {
                    // read resource.status
                    resourceStatus = resourceGetValue.getStatus();
                    // read resource.data
                    data = resourceGetValue.getData();
                }

                // read resource.status == Status.SUCCESS
                resourceStatusSUCCESS = (resourceStatus) == (ir.ixtazo.service.model.Status.SUCCESS);
            // Bits 0x10 and 0x8 exist only in the local snapshot; they choose whether the subtitle
            // list has to be read at all.
            if((dirtyFlags & 0x5L) != 0) {
                if(resourceStatusSUCCESS) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                if (data != null) {
                    // read data.year
                    resourceYear = data.getYear();
                    // read data.cover
                    resourceCover = data.getCover();
                    // read data.name
                    resourceName = data.getName();
                }
        }
        // Subtitles are read only when the status is SUCCESS, and a null list counts as size 0;
        // for example, SUCCESS with null data gives subtitles null, so subtitlesSizeEmpty is true.
        if ((dirtyFlags & 0x10L) != 0) {

                if (data != null) {
                    // read data.subtitles
                    subtitles = data.getSubtitles();
                }

                // read data.subtitles.size() == 0
                subtitlesSizeEmpty = ((subtitles != null) ? subtitles.size() : 0) == (0);
        }
        if ((dirtyFlags & 0x5L) != 0) {

                // read (resource.status == Status.SUCCESS) ? (data.subtitles.size() == 0) : false
                showEmpty = ((resourceStatusSUCCESS) ? (subtitlesSizeEmpty) : (false));
        }

        if ((dirtyFlags & 0x5L) != 0) {

            // The button and the empty text always receive the same showEmpty value.
            ir.ixtazo.ui.common.CustomBindingAdapter.showHide(this.changeLanguage, showEmpty);
            ir.ixtazo.ui.common.CustomBindingAdapter.showHide(this.emptyText, showEmpty);
            ir.ixtazo.ui.common.CustomBindingAdapter.loadImage(this.imageView, resourceCover);
            // The whole Resource goes to the loading layout as is, including null.
            this.mboundView01.setResource(resourceGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, resourceName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.year, resourceYear);
        }
        // Set only on the full-refresh bit, because mCallback8 never changes after construction.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView01.setCallback(mCallback8);
        }
        // Runs the child's pending bindings at the end of this pass, so both layouts update in the
        // same frame of work.
        executeBindingsOn(mboundView01);
    }
    // Listener Stub Implementations
    public final void _internalCallbackRetry(int callbackid) {
        // retryCallback != null
        boolean retryCallbackJavaLangObjectNull = false;
        // retryCallback
        ir.ixtazo.ui.common.RetryCallback retryCallback = mRetryCallback;


        // The callback is read when the event fires, so a callback set after binding still
        // receives it; with no callback set the event is dropped, and callbackid is not checked
        // because only one callback exists.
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
        flag 3 (0x8L): resource.status != Status.SUCCESS
        flag 4 (0x10L): resource.status == Status.SUCCESS
    flag mapping end*/
}
