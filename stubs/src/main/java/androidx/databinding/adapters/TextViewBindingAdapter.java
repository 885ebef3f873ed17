/*
 * A small stand-in for the unserved androidx.databinding:databinding-adapters: the android:text
 * adapter that the committed binding classes call.
 */
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

public class TextViewBindingAdapter {

    private TextViewBindingAdapter() {
    }

    /**
     * Sets text only when it differs from what the view shows, so a rebind with the same value
     * keeps an EditText's cursor and fires no text watchers.
     */
    public static void setText(TextView view, CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text == null && old.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            // Spans count too, so compare the whole object.
            if (text.equals(old)) {
                return;
            }
        } else if (!contentsDiffer(text, old)) {
            return;
        }
        view.setText(text);
    }

    private static boolean contentsDiffer(CharSequence a, CharSequence b) {
        if ((a == null) != (b == null)) {
            return true;
        }
        if (a == null) {
            return false;
        }
        int length = a.length();
        if (length != b.length()) {
            return true;
        }
        for (int i = 0; i < length; i++) {
            if (a.charAt(i) != b.charAt(i)) {
                return true;
            }
        }
        return false;
    }
}
