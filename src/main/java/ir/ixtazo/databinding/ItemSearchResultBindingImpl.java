/*
 * Writes a Show's name and subtitle count into two text views and forwards clicks on the inner
 * LinearLayout to the stored ShowClickCallback. Setters record changes as bits in mDirtyFlags (0x1
 * item, 0x2 callback, 0x4 full refresh) and request a rebind. executeBindings takes and clears
 * those bits under the lock and updates only the views they cover. The single click listener calls
 * back into _internalCallbackOnClick, which reads the item and callback current at click time.
 */
package ir.ixtazo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import ir.ixtazo.generated.callback.OnClickListener;
import ir.ixtazo.service.model.Show;
import ir.ixtazo.ui.common.ShowClickCallback;

public class ItemSearchResultBindingImpl extends ItemSearchResultBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final LinearLayout content;
  @NonNull
  private final android.view.View.OnClickListener clickListener;
  private long mDirtyFlags = -1L;
  /**
   * Asks mapBindings for four slots; the private constructor reads slot 0 as the container, 1 as
   * the inner LinearLayout, 2 as name and 3 as comment.
   */
  public ItemSearchResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemSearchResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (FrameLayout) bindings[0]
            , (TextView) bindings[2]
            );
    this.comment.setTag(null);
    this.container.setTag(null);
    this.content = (LinearLayout) bindings[1];
    this.content.setTag(null);
    this.name.setTag(null);
    setRootTag(root);
    // listeners
    clickListener = new OnClickListener(this, 1);
    // Runs after clickListener is created, because the first executeBindings installs it.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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

  /**
   * Id 2 is cast to Show and id 1 to ShowClickCallback, so a value of the wrong type throws
   * ClassCastException; any other id returns false.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (2 == variableId) {
      setItem((Show) variable);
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
  public void setItem(@Nullable ir.ixtazo.service.model.Show Item) {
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
    java.lang.String itemSubtitleCount = null;
    java.lang.String itemName = null;
    ir.ixtazo.service.model.Show item = mItem;

    if ((dirtyFlags & 0x5L) != 0) {

      // With a null show, both views receive null text.
      if (item != null) {
        // read item.name
        itemName = item.getName();
        // read item.subtitleCount
        itemSubtitleCount = item.getSubtitleCount();
      }
    }
    if ((dirtyFlags & 0x5L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.comment, itemSubtitleCount);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.name, itemName);
    }
    if ((dirtyFlags & 0x4L) != 0) {

      this.content.setOnClickListener(clickListener);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // item
    Show item = mItem;
    // callback != null
    boolean callbackJavaLangObjectNull = false;
    // callback
    ShowClickCallback callback = mCallback;

    // Without a callback the click is ignored; the item passed may be null.
    callbackJavaLangObjectNull = (callback) != (null);
    if (callbackJavaLangObjectNull) {

      callback.onClick(item);
    }
  }
}
