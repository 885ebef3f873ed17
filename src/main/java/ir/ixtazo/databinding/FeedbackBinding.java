/*
 * Holds typed references to the views of the feedback layout and provides static methods that
 * either inflate that layout or attach to a view that already exists. Both routes return the
 * concrete subclass that the data-binding library builds for it. The fields are set once in the
 * constructor and never reassigned. The layout declares no variables, so there are no setters or
 * getters beyond the view fields.
 */
package ir.ixtazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import ir.ixtazo.R;

/**
 * FeedbackBindingImpl extends this class and fills each field with the matching view found in the
 * inflated tree.
 */
public abstract class FeedbackBinding extends ViewDataBinding {
  @NonNull
  public final TextView doNotShowAgain;

  @NonNull
  public final LinearLayout happy;

  @NonNull
  public final TextView later;

  @NonNull
  public final MaterialButton rateNow;

  @NonNull
  public final LinearLayout sad;

  @NonNull
  public final MaterialButton sendFeedback;

  /**
   * Each of the five star views is its own field. Code that treats them as a group has to list
   * star1 to star5 explicitly.
   */
  @NonNull
  public final ImageView star1;

  @NonNull
  public final ImageView star2;

  @NonNull
  public final ImageView star3;

  @NonNull
  public final ImageView star4;

  @NonNull
  public final ImageView star5;

  @NonNull
  public final LinearLayout wink;

  /**
   * _localFieldCount is the number of observable slots the base class tracks. FeedbackBindingImpl
   * passes 0 because this layout observes nothing.
   */
  public FeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView doNotShowAgain, LinearLayout happy, TextView later, MaterialButton rateNow,
      LinearLayout sad, MaterialButton sendFeedback, ImageView star1, ImageView star2,
      ImageView star3, ImageView star4, ImageView star5, LinearLayout wink) {
    super(_bindingComponent, _root, _localFieldCount);
    this.doNotShowAgain = doNotShowAgain;
    this.happy = happy;
    this.later = later;
    this.rateNow = rateNow;
    this.sad = sad;
    this.sendFeedback = sendFeedback;
    this.star1 = star1;
    this.star2 = star2;
    this.star3 = star3;
    this.star4 = star4;
    this.star5 = star5;
    this.wink = wink;
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root view gets no layout parameters from a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot true the root view is added to root. With false, root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Both deprecated overloads end here, passing the feedback layout id and the given component
    // to the library's inflation.
    return ViewDataBinding.<FeedbackBinding>inflateInternal(inflater, R.layout.feedback, null, false, component);
  }

  @NonNull
  @Deprecated
  public static FeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Same as the overload above, but with a parent and an attach choice.
    return ViewDataBinding.<FeedbackBinding>inflateInternal(inflater, R.layout.feedback, root, attachToRoot, component);
  }

  public static FeedbackBinding bind(@NonNull View view) {
    // Use this form when the view already exists, for example when it was inflated elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FeedbackBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the library pick the binding class for this view. The cast assumes the
    // view really came from R.layout.feedback.
    return (FeedbackBinding)bind(component, view, R.layout.feedback);
  }
}
