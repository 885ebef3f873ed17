/*
 * Typed handle for the help screen layout. It exposes the feedback row, the RecyclerView and the
 * toolbar, and holds two layout variables: a LiveData of a question-list Resource and a retry
 * callback. The setters are abstract so the implementation can register observation and mark views
 * dirty. The getters just return the stored fields. Static inflate and bind methods create the
 * binding for R.layout.fragment_help or attach it to an existing view.
 */
package ir.ixtazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import ir.ixtazo.R;
import ir.ixtazo.service.model.Question;
import ir.ixtazo.service.model.Resource;
import ir.ixtazo.ui.common.RetryCallback;

import java.util.List;

public abstract class FragmentHelpBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout feedback;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Holds the LiveData itself, not its current value, so the bound views can follow later
   * emissions.
   */
  public LiveData<Resource<List<Question>>> mResource;

  /**
   * FragmentHelpBindingImpl reads this when a retry is requested, so replacing it affects the next
   * retry without a rebind.
   */
  public RetryCallback mRetryCallback;

  public FragmentHelpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout feedback, RecyclerView rv, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.feedback = feedback;
    this.rv = rv;
    this.toolbar = toolbar;
  }

  /**
   * Implementations register the LiveData for observation and request a rebind. Assigning
   * mResource directly skips both, and the views would not update.
   */
  public abstract void setResource(@Nullable LiveData<Resource<List<Question>>> resource);

  @Nullable
  public LiveData<Resource<List<Question>>> getResource() {
    return mResource;
  }

  /**
   * Implementations store the callback and mark it dirty. The stored value is what a later retry
   * calls.
   */
  public abstract void setRetryCallback(@Nullable RetryCallback retryCallback);

  @Nullable
  public RetryCallback getRetryCallback() {
    return mRetryCallback;
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root view gets no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the root view is added to root. Otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentHelpBinding>inflateInternal(inflater, R.layout.fragment_help, null, false, component);
  }

  @NonNull
  @Deprecated
  public static FragmentHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Both deprecated inflate overloads end here with the help layout id.
    return ViewDataBinding.<FragmentHelpBinding>inflateInternal(inflater, R.layout.fragment_help, root, attachToRoot, component);
  }

  public static FragmentHelpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentHelpBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from R.layout.fragment_help.
    return (FragmentHelpBinding)bind(component, view, R.layout.fragment_help);
  }
}
