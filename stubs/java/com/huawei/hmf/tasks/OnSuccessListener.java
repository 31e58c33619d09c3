// Stand-in for the task library's success listener (com.huawei.hmf.tasks.OnSuccessListener).
package com.huawei.hmf.tasks;

/**
 * Called with the result of a successful task.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
