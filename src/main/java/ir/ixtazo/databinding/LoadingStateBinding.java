/*
 * Exposes the errorMsg and retry views of the loading_state layout as typed fields and holds the
 * Resource and RetryCallback bound to it. All static factories reach ViewDataBinding with
 * R.layout.loading_state and cast the result to this type. The setters are abstract so the
 * subclass can flag a change and request a rebind. The getters only read the stored fields.
 */
package ir.ixtazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import ir.ixtazo.R;
import ir.ixtazo.service.model.Resource;
import ir.ixtazo.ui.common.RetryCallback;

public abstract class LoadingStateBinding extends ViewDataBinding {
  @NonNull
  public final TextView errorMsg;

  @NonNull
  public final Button retry;

  public RetryCallback mCallback;

  public Resource mResource;

  /**
   * Receives the two views already resolved from the layout; the other views stay private to the
   * subclass.
   */
  public LoadingStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView errorMsg, Button retry) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorMsg = errorMsg;
    this.retry = retry;
  }

  /**
   * Implementations store the value in mCallback, which the retry click reads.
   */
  public abstract void setCallback(@Nullable RetryCallback callback);

  @Nullable
  public RetryCallback getCallback() {
    return mCallback;
  }

  public abstract void setResource(@Nullable Resource resource);

  @Nullable
  public Resource getResource() {
    return mResource;
  }

  /**
   * Passes a null component on, forwarding root and attachToRoot unchanged.
   */
  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // the default component is read, but no component is passed on
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  /**
   * The fixed layout id is what lets the result be cast to this type.
   */
  @Deprecated
  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (LoadingStateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.loading_state, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (LoadingStateBinding) ViewDataBinding.inflateInternal(inflater, R.layout.loading_state, null, false, component);
  }

  /**
   * Wraps a view already inflated from loading_state instead of inflating a new one.
   */
  public static LoadingStateBinding bind(@NonNull View view) {
    DataBindingComponent defaultComponent = DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static LoadingStateBinding bind(@NonNull View view, @Nullable Object component) {
    return (LoadingStateBinding)bind(component, view, R.layout.loading_state);
  }
}
