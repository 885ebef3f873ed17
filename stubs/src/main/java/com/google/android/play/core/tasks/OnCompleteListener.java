// Stand-in for Play Core 1.x, which no registry here serves: called with a Task once it finishes.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
