// Stand-in for the task library's failure listener (com.huawei.hmf.tasks.OnFailureListener).
package com.huawei.hmf.tasks;

/**
 * Called with the exception of a failed task.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
