/*
 * Declares the binding for the item_question layout, which has two variables: the Question to show
 * and a QuestionClickCallback for clicks. It exposes no view fields. The static inflate and bind
 * methods go through ViewDataBinding for this layout id and cast the result; the setters are
 * abstract and implemented by the subclass.
 */
package ir.ixtazo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import ir.ixtazo.R;
import ir.ixtazo.service.model.Question;
import ir.ixtazo.ui.help.QuestionClickCallback;

public abstract class ItemQuestionBinding extends ViewDataBinding {
  /**
   * Read by the subclass only when a click happens, not during binding.
   */
  @Bindable
  public QuestionClickCallback mCallback;

  /**
   * Supplies the title text; while null, the title view receives null.
   */
  @Bindable
  public Question mItem;

  /**
   * The subclass passes 0 because this layout observes nothing.
   */
  public ItemQuestionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations must store the value in mCallback, the field the getter returns.
   */
  public abstract void setCallback(@Nullable QuestionClickCallback callback);

  @Nullable
  public QuestionClickCallback getCallback() {
    return mCallback;
  }

  public abstract void setItem(@Nullable Question item);

  @Nullable
  public Question getItem() {
    return mItem;
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, null);
  }

  @Deprecated
  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds because item_question always resolves to a subclass of this type; for list
    // rows, a parent root with attachToRoot false gives correct layout parameters.
    return (ItemQuestionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_question, root, attachToRoot, component);
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null);
  }

  @Deprecated
  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (ItemQuestionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_question, null, false, component);
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View view) {
    // The view must come from item_question, or the cast fails.
    return bind(view, null);
  }

  @Deprecated
  @NonNull
  public static ItemQuestionBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemQuestionBinding)bind(component, view, R.layout.item_question);
  }
}
