/*
 * Writes an Item's name into the name view of the item_trend layout and forwards clicks on the
 * container to the stored ShowClickCallback. Setters set bits in mDirtyFlags (0x1 item, 0x2
 * callback, 0x4 full refresh) and request a rebind. executeBindings takes and clears these bits
 * under the lock, reattaching the listener only on 0x4 and rewriting the text on 0x1 or 0x4. The
 * click handler reads the item and callback as they are when the click happens.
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

import ir.ixtazo.generated.callback.OnClickListener;
import ir.ixtazo.service.model.Item;
import ir.ixtazo.ui.common.ShowClickCallback;

public class ItemTrendBindingImpl extends ItemTrendBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final FrameLayout container;
  @NonNull
  private final android.view.View.OnClickListener clickListener;
  private long mDirtyFlags = -1L;
  public ItemTrendBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: 0 is the container FrameLayout and 1 the name view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private ItemTrendBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (TextView) bindings[1]
            );
    this.container = (FrameLayout) bindings[0];
    this.container.setTag(null);
    this.name.setTag(null);
    setRootTag(root);
    // listeners
    clickListener = new OnClickListener(this, 1);
    // Called after clickListener exists, since the first pass attaches it and sets the text from a
    // still-null item.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces any pending bits with 4; 4 & 0x5 is nonzero, so the next pass rewrites the name
      // as well as reattaching the listener.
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
    // Bit 0x2 is not part of either mask that executeBindings tests, so no view changes; the new
    // callback is used from the next click.
    this.mCallback = Callback;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setItem(@Nullable ir.ixtazo.service.model.Item Item) {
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
    java.lang.String itemName = null;
    ir.ixtazo.service.model.Item item = mItem;

    if ((dirtyFlags & 0x5L) != 0) {

      // A null item leaves the name view with null text.
      if (item != null) {
        // read item.name
        itemName = item.getName();
      }
    }
    if ((dirtyFlags & 0x4L) != 0) {

      this.container.setOnClickListener(clickListener);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemName);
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

    callbackJavaLangObjectNull = (callback) != (null);
    if (callbackJavaLangObjectNull) {

      callback.onClick(item);
    }
  }
}
