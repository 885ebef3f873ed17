// Stand-in for Play Core 1.x, which no registry here serves: called with a successful Task's result.
package com.google.android.play.core.tasks;

public interface OnSuccessListener<ResultT> {
    void onSuccess(ResultT result);
}
