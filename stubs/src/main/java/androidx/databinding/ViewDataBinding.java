/*
 * A small stand-in for the unserved androidx.databinding:databinding-runtime: the base class of
 * the committed *Binding classes, with the members they call. It maps a layout's tagged views,
 * ids and includes into the bindings array, observes LiveData through the lifecycle owner and
 * reruns the bindings on the main thread when something changed.
 */
package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class ViewDataBinding {

    // The real runtime keys the root's binding with an id resource of its own. This stand-in has
    // no resources, so it takes a key of resource type 0xff, which aapt never hands out and which
    // View.setTag(int, Object) accepts as application specific.
    private static final int BINDING_TAG_KEY = 0x7fff0001;

    private static final String BINDING_TAG_PREFIX = "binding_";
    private static final String LAYOUT_TAG_PREFIX = "layout/";

    private final View mRoot;
    private final LiveDataListener[] mLocalFieldObservers;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mPendingRebind = false;
            }
            executePendingBindings();
        }
    };

    // Set for an included layout: its rebinds run as part of the including binding's pass.
    private ViewDataBinding mContainingBinding;
    private LifecycleOwner mLifecycleOwner;
    private StartListener mStartListener;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    // LiveData hands its current value to a new observer at once; the setter that registered it
    // has already marked its field dirty, so that first call is not a change.
    private boolean mInLiveDataRegisterObserver;

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        // Fails early on a wrong component, though the app's static adapters never use it.
        checkAndCastToBindingComponent(bindingComponent);
        mRoot = root;
        mLocalFieldObservers = new LiveDataListener[localFieldCount];
    }

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    public abstract boolean setVariable(int variableId, Object value);

    protected abstract void executeBindings();

    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * Observed LiveData follow this owner: they deliver while it is started, and bindings left
     * pending while it was stopped run on its ON_START.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mStartListener);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mStartListener == null) {
                mStartListener = new StartListener(this);
            }
            lifecycleOwner.getLifecycle().addObserver(mStartListener);
        }
        mInLiveDataRegisterObserver = true;
        try {
            for (LiveDataListener listener : mLocalFieldObservers) {
                if (listener != null) {
                    listener.observe(listener.mTarget, lifecycleOwner);
                }
            }
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    /**
     * Runs the bindings now if any are pending. An included binding runs its including one, whose
     * pass runs the include's.
     */
    public void executePendingBindings() {
        if (mContainingBinding != null) {
            mContainingBinding.executePendingBindings();
        } else {
            executeBindingsInternal();
        }
    }

    private void executeBindingsInternal() {
        if (mIsExecutingPendingBindings) {
            // A change made by the pass itself gets a pass of its own.
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    protected static void executeBindingsOn(ViewDataBinding other) {
        other.executeBindingsInternal();
    }

    /**
     * Schedules one pass on the main thread for any number of changes before it runs.
     */
    protected void requestRebind() {
        if (mContainingBinding != null) {
            mContainingBinding.requestRebind();
            return;
        }
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null
                && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // Nothing is shown yet; the owner's ON_START runs what is pending.
            return;
        }
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mUiHandler.post(mRebindRunnable);
    }

    /**
     * Nothing can subscribe to property changes of these bindings (nor does the app), so there is
     * no one to tell.
     */
    public void notifyPropertyChanged(int fieldId) {
    }

    protected void setRootTag(View view) {
        view.setTag(BINDING_TAG_KEY, this);
    }

    static ViewDataBinding getBinding(View view) {
        Object binding = view.getTag(BINDING_TAG_KEY);
        return binding instanceof ViewDataBinding ? (ViewDataBinding) binding : null;
    }

    protected void setContainedBinding(ViewDataBinding included) {
        if (included != null) {
            included.mContainingBinding = this;
        }
    }

    /**
     * Makes localFieldId observe observable (null stops observing). Returns whether the observed
     * LiveData changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> observable) {
        mInLiveDataRegisterObserver = true;
        try {
            LiveDataListener listener = mLocalFieldObservers[localFieldId];
            if (listener != null && listener.mTarget == observable) {
                return false;
            }
            if (observable == null) {
                if (listener == null) {
                    return false;
                }
                listener.observe(null, null);
                mLocalFieldObservers[localFieldId] = null;
                return true;
            }
            if (listener == null) {
                listener = new LiveDataListener(this, localFieldId);
                mLocalFieldObservers[localFieldId] = listener;
            }
            listener.observe(observable, mLifecycleOwner);
            return true;
        } finally {
            mInLiveDataRegisterObserver = false;
        }
    }

    private void handleFieldChange(int localFieldId, Object object) {
        if (mInLiveDataRegisterObserver) {
            return;
        }
        // Field id 0 means "the observed object itself changed".
        if (onFieldChange(localFieldId, object, 0)) {
            requestRebind();
        }
    }

    protected static <T> T getFromList(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater,
            int layoutId, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                checkAndCastToBindingComponent(bindingComponent));
    }

    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind(checkAndCastToBindingComponent(bindingComponent), view,
                layoutId);
    }

    private static DataBindingComponent checkAndCastToBindingComponent(Object bindingComponent) {
        if (bindingComponent == null) {
            return null;
        }
        if (!(bindingComponent instanceof DataBindingComponent)) {
            throw new IllegalArgumentException("The provided bindingComponent parameter must be"
                    + " an instance of DataBindingComponent");
        }
        return (DataBindingComponent) bindingComponent;
    }

    /**
     * Walks the tree under root and returns its views by slot: a root tagged "layout/name_N" and
     * views tagged "binding_N" go to slot N, untagged views whose id is in viewsWithIds to that
     * slot, and included binding layouts (root tagged "layout/name_0") become the binding that
     * includes names for them.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
            int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapView(bindingComponent, root, bindings, includes, viewsWithIds, true);
        return bindings;
    }

    private static void mapView(DataBindingComponent bindingComponent, View view,
            Object[] bindings, IncludedLayouts includes, SparseIntArray viewsWithIds,
            boolean isRoot) {
        if (getBinding(view) != null) {
            // Already mapped by a binding of its own: its views are not ours.
            return;
        }
        Object tagObject = view.getTag();
        String tag = tagObject instanceof String ? (String) tagObject : null;
        int index = -1;
        if (tag != null && isRoot && tag.startsWith(LAYOUT_TAG_PREFIX)) {
            index = parseIndex(tag, tag.lastIndexOf('_') + 1);
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = parseIndex(tag, BINDING_TAG_PREFIX.length());
        }
        if (index >= 0) {
            putView(bindings, index, view, tag);
        } else {
            mapById(bindings, view, viewsWithIds);
        }

        if (!(view instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) view;
        int count = group.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = group.getChildAt(i);
            String includedLayout = includedLayoutName(child);
            if (includedLayout == null) {
                mapView(bindingComponent, child, bindings, includes, viewsWithIds, false);
            } else if (!bindInclude(bindingComponent, child, includedLayout, index, bindings,
                    includes)) {
                // Another binding layout this one does not bind: its tags are its own, so only
                // its root may be ours, by id.
                mapById(bindings, child, viewsWithIds);
            }
        }
    }

    private static void putView(Object[] bindings, int index, View view, String tag) {
        if (index >= bindings.length) {
            throw new IllegalStateException("View tag " + tag + " is outside the "
                    + bindings.length + " slots of its binding");
        }
        // The first view found keeps the slot.
        if (bindings[index] == null) {
            bindings[index] = view;
        }
    }

    private static void mapById(Object[] bindings, View view, SparseIntArray viewsWithIds) {
        int id = view.getId();
        if (viewsWithIds == null || id == View.NO_ID) {
            return;
        }
        int index = viewsWithIds.get(id, -1);
        if (index >= 0) {
            putView(bindings, index, view, "for id " + id);
        }
    }

    /**
     * The name in a "layout/name_0" tag, which marks the root of an included binding layout, or
     * null for any other view.
     */
    private static String includedLayoutName(View view) {
        Object tag = view.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith(LAYOUT_TAG_PREFIX)) {
            return null;
        }
        String layoutTag = (String) tag;
        int underscore = layoutTag.lastIndexOf('_');
        if (underscore <= LAYOUT_TAG_PREFIX.length()) {
            return null;
        }
        return layoutTag.substring(LAYOUT_TAG_PREFIX.length(), underscore);
    }

    private static boolean bindInclude(DataBindingComponent bindingComponent, View child,
            String layoutName, int parentIndex, Object[] bindings, IncludedLayouts includes) {
        if (includes == null) {
            return false;
        }
        // The entry of the include's own parent first; then any entry with a free slot, so an
        // include wrapped in an untagged view still finds its place.
        int found = parentIndex >= 0
                ? findInclude(includes, parentIndex, layoutName, bindings) : -1;
        int parent = parentIndex;
        for (int p = 0; found < 0 && p < includes.layouts.length; p++) {
            found = findInclude(includes, p, layoutName, bindings);
            parent = p;
        }
        if (found < 0) {
            return false;
        }
        int slot = includes.indexes[parent][found];
        bindings[slot] = DataBindingUtil.bind(bindingComponent, child,
                includes.layoutIds[parent][found]);
        return true;
    }

    /**
     * The position of layoutName among the includes of parentIndex whose slot is still free, or
     * -1.
     */
    private static int findInclude(IncludedLayouts includes, int parentIndex, String layoutName,
            Object[] bindings) {
        String[] layouts = includes.layouts[parentIndex];
        if (layouts == null) {
            return -1;
        }
        for (int j = 0; j < layouts.length; j++) {
            if (layoutName.equals(layouts[j])
                    && bindings[includes.indexes[parentIndex][j]] == null) {
                return j;
            }
        }
        return -1;
    }

    private static int parseIndex(String tag, int start) {
        if (start <= 0 || start >= tag.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < tag.length(); i++) {
            char c = tag.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /**
     * The binding layouts included in a layout, by the slot of the view that holds them: their
     * names, the slots their bindings go to, and their layout ids.
     */
    protected static class IncludedLayouts {
        public final String[][] layouts;
        public final int[][] indexes;
        public final int[][] layoutIds;

        public IncludedLayouts(int bindingCount) {
            layouts = new String[bindingCount][];
            indexes = new int[bindingCount][];
            layoutIds = new int[bindingCount][];
        }

        public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
            this.layouts[index] = layouts;
            this.indexes[index] = indexes;
            this.layoutIds[index] = layoutIds;
        }
    }

    /**
     * Observes one LiveData for one local field. It holds the binding weakly, so a LiveData that
     * outlives the views (in a ViewModel) does not keep them alive.
     */
    private static final class LiveDataListener implements Observer<Object> {
        private final WeakReference<ViewDataBinding> mBinding;
        private final int mLocalFieldId;
        private LiveData<?> mTarget;

        LiveDataListener(ViewDataBinding binding, int localFieldId) {
            mBinding = new WeakReference<>(binding);
            mLocalFieldId = localFieldId;
        }

        /**
         * Moves the observation to target under owner. Without an owner nothing is observed, as
         * LiveData needs one to know when the views are shown.
         */
        void observe(LiveData<?> target, LifecycleOwner owner) {
            if (mTarget != null) {
                mTarget.removeObserver(this);
            }
            mTarget = target;
            if (target != null && owner != null) {
                target.observe(owner, this);
            }
        }

        @Override
        public void onChanged(Object value) {
            ViewDataBinding binding = mBinding.get();
            if (binding == null) {
                observe(null, null);
                return;
            }
            binding.handleFieldChange(mLocalFieldId, mTarget);
        }
    }

    /**
     * Runs bindings that waited while the owner was stopped. Holds the binding weakly, as the
     * owner may outlive its views.
     */
    private static final class StartListener implements LifecycleEventObserver {
        private final WeakReference<ViewDataBinding> mBinding;

        StartListener(ViewDataBinding binding) {
            mBinding = new WeakReference<>(binding);
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (event != Lifecycle.Event.ON_START) {
                return;
            }
            ViewDataBinding binding = mBinding.get();
            if (binding == null) {
                source.getLifecycle().removeObserver(this);
            } else {
                binding.executePendingBindings();
            }
        }
    }
}
