/*
 * Binds an Item and a ShowClickCallback to the item_suggestion layout, but the only view it
 * updates is the container, which gets a click listener on a full refresh. The name view is found
 * by id through sViewsWithIds, and no binding pass writes text to it, so setItem just stores the
 * Item for the click handler. Dirty bits are 0x1 item, 0x2 callback and 0x4 full refresh.
 */
package ir.ixtazo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import ir.ixtazo.R;
import ir.ixtazo.generated.callback.OnClickListener;
import ir.ixtazo.service.model.Item;
import ir.ixtazo.ui.common.ShowClickCallback;

public class ItemSuggestionBindingImpl extends ItemSuggestionBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Maps the name id to slot 1, so mapBindings locates that view by id.
    sViewsWithIds.put(R.id.name, 1);
  }
  // views
  @NonNull
  private final FrameLayout container;
  @NonNull
  private final android.view.View.OnClickListener clickListener;
  private long mDirtyFlags = -1L;
  public ItemSuggestionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: 0 holds the container FrameLayout and 1 the name view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemSuggestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    setRootTag(root);
    // listeners
    clickListener = new OnClickListener(this, 1);
    // Needs clickListener to exist first, since the resulting pass attaches it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites rather than ORs; only 0x4 matters here, as it is the one bit executeBindings
      // tests.
      mDirtyFlags = 4;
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (2 == variableId) {
      setItem((Item) variable);
    }
    else if (1 == variableId) {
      setCallback((ShowClickCallback) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCallback(@Nullable ShowClickCallback Callback) {
    this.mCallback = Callback;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable Item Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Flags from setItem (1) or setCallback (2) give 0 here, so only a full refresh reattaches the
    // listener.
    if ((dirtyFlags & 0x4L) != 0) {

      this.container.setOnClickListener(clickListener);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // item
    Item item = mItem;
    // callback != null
    boolean callbackJavaLangObjectNull = false;
    // callback
    ShowClickCallback callback = mCallback;

    // Without a callback a click is ignored; the Item passed may be null.
    callbackJavaLangObjectNull = (callback) != (null);
    if (callbackJavaLangObjectNull) {

      callback.onClick(item);
    }
  }
}
