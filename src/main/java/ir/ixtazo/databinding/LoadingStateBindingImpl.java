/*
 * Turns a Resource into show flags for the five views of the loading_state layout and forwards
 * retry clicks to the stored RetryCallback. Setters set bits in mDirtyFlags (0x1 callback, 0x2
 * resource, 0x4 full refresh) and request a rebind. executeBindings takes and clears these bits
 * under the lock, recomputes the flags on 0x2 or 0x4, and reattaches the retry listener only on
 * 0x4. Each flag goes to CustomBindingAdapter.showHide, and errorMsg also gets the resource
 * message as its text.
 */
package ir.ixtazo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import ir.ixtazo.generated.callback.OnClickListener;
import ir.ixtazo.service.model.Resource;
import ir.ixtazo.service.model.Status;
import ir.ixtazo.ui.common.CustomBindingAdapter;
import ir.ixtazo.ui.common.RetryCallback;

public class LoadingStateBindingImpl extends LoadingStateBinding implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final LinearLayout loadingContainer;
  @NonNull
  private final TextView loadingText;
  @NonNull
  private final ImageView loadingImage;
  @NonNull
  private final android.view.View.OnClickListener retryClickListener;
  private long mDirtyFlags = -1L;
  public LoadingStateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: 0 loadingContainer, 1 loadingText, 2 loadingImage, 3 errorMsg, 4 retry.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private LoadingStateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (Button) bindings[4]
            );
    this.errorMsg.setTag(null);
    this.loadingContainer = (LinearLayout) bindings[0];
    this.loadingContainer.setTag(null);
    this.loadingText = (TextView) bindings[1];
    this.loadingText.setTag(null);
    this.loadingImage = (ImageView) bindings[2];
    this.loadingImage.setTag(null);
    this.retry.setTag(null);
    setRootTag(root);
    // listeners
    retryClickListener = new OnClickListener(this, 1);
    // Runs after retryClickListener exists, because the first pass attaches it and computes the
    // flags from a null resource.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces pending bits with 4; 4 & 0x6 is nonzero, so the flags are recomputed along with
      // the listener.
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
    // Id 1 is taken as a RetryCallback and id 3 as a Resource; any other id returns false without
    // changing state.
    if (1 == variableId) {
      setCallback((RetryCallback) variable);
    }
    else if (3 == variableId) {
      setResource((Resource) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setCallback(@Nullable RetryCallback Callback) {
    this.mCallback = Callback;
    synchronized(this) {
      // Bit 0x1 is in neither mask that executeBindings tests, so nothing is redrawn; the next
      // retry click reads the new callback.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setResource(@Nullable Resource Resource) {
    this.mResource = Resource;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Copying and zeroing under the lock lets a setter that runs during this pass leave its bit
    // for the following pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String resourceMessage = null;
    ir.ixtazo.service.model.Status resourceStatus = null;
    boolean booleanShowLoadingIsDataNull = false;
    boolean booleanShowErrorResourceStatusErrorInt0x8 = false;
    java.lang.Object resourceData = null;
    Resource resource = mResource;
    boolean booleanShowLoadingLoadingTextResourceStatusLoadingInt0x8 = false;

    // With a null resource, the data, status and message all stay null, so the container flag is
    // true, every status flag is false and errorMsg gets null text.
    if ((dirtyFlags & 0x6L) != 0) {

      if (resource != null) {
        // read resource.data
        resourceData = resource.getData();
        // read resource.status
        resourceStatus = resource.getStatus();
        // read resource.message
        resourceMessage = resource.getMessage();
      }

      // read booleanShowLoadingIsDataNull
      booleanShowLoadingIsDataNull = resourceData == null;
      // read resource.status == Status.ERROR
      booleanShowErrorResourceStatusErrorInt0x8 = (resourceStatus) == (Status.ERROR);
      // read resource.status == Status.LOADING
      booleanShowLoadingLoadingTextResourceStatusLoadingInt0x8 = (resourceStatus) == (Status.LOADING);
    }
    // Example: status LOADING with null data gives true for loadingContainer and loadingText and
    // false for errorMsg, loadingImage and retry; status ERROR with non-null data gives false for
    // the container and loadingText and true for the other three.
    if ((dirtyFlags & 0x6L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.errorMsg, resourceMessage);
      CustomBindingAdapter.showHide(this.errorMsg, booleanShowErrorResourceStatusErrorInt0x8);
      CustomBindingAdapter.showHide(this.loadingContainer, booleanShowLoadingIsDataNull);
      CustomBindingAdapter.showHide(this.loadingText, booleanShowLoadingLoadingTextResourceStatusLoadingInt0x8);
      CustomBindingAdapter.showHide(this.loadingImage, booleanShowErrorResourceStatusErrorInt0x8);
      CustomBindingAdapter.showHide(this.retry, booleanShowErrorResourceStatusErrorInt0x8);
    }
    // Setting a resource (bit 0x2) gives 0 here, so the listener is only reattached on a full
    // refresh.
    if ((dirtyFlags & 0x4L) != 0) {

      this.retry.setOnClickListener(retryClickListener);
    }
  }
  // callback impls
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // callback != null
    boolean callbackJavaLangObjectNull = false;
    // callback
    RetryCallback callback = mCallback;

    // A retry click with no callback set does nothing; no resource value is passed to retry.
    callbackJavaLangObjectNull = (callback) != (null);
    if (callbackJavaLangObjectNull) {

      callback.retry();
    }
  }
}
