/*
 * A small stand-in for the unserved androidx.databinding:databinding-runtime. The compiler would
 * generate this interface with a getter for each instance binding adapter. This app's adapters
 * are all static (CustomBindingAdapter, TextViewBindingAdapter), so it has no members.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
