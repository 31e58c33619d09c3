/*
 * Checks that a FeatureTask tells its two listener kinds apart. A task finished through
 * TaskCompletionSource reaches only the complete listener, once, and only after the main looper
 * runs. A task created failed by Tasks.forException reaches both listeners, the complete listener
 * first. Each call is recorded as a string in a shared list, so the tests can compare order and
 * count.
 */
package com.huawei.hms.feature.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.hms.feature.tasks.listener.OnFeatureCompleteListener;
import com.huawei.hms.feature.tasks.listener.OnFeatureFailureListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeatureTaskTest {
    /**
     * Records listener calls in the order they happen. JUnit creates a new test instance for each
     * test method, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * Adds one listener of each kind. The complete listener records isSuccessful and the failure
     * listener records the message, so one list shows which listeners ran and in what order.
     */
    private FeatureTask<String> listen(FeatureTask<String> task) {
        task.addOnListener(new OnFeatureCompleteListener<String>() {
            @Override
            public void onComplete(FeatureTask<String> featureTask) {
                calls.add("complete " + featureTask.isSuccessful());
            }
        });
        task.addOnListener(new OnFeatureFailureListener<String>() {
            @Override
            public void onFailure(Exception exception) {
                calls.add("failure " + exception.getMessage());
            }
        });
        return task;
    }

    @Test
    public void successNotifiesOnlyCompleteListenerOnceCompleted() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        FeatureTask<String> task = listen(source.getTask());
        // With no outcome set, getResult throws IllegalStateException, and idling the looper
        // produces no call, so listeners wait for completion.
        assertThrows(IllegalStateException.class, task::getResult);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calls.isEmpty());

        // The first outcome wins: trySetResult returns true, and the later trySetException returns
        // false and leaves the task successful.
        assertTrue(source.trySetResult("ok"));
        assertFalse(source.trySetException(new Exception("late")));
        // Listeners are delivered only when the main looper is idled, so the list is checked after
        // this call.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("complete true"), calls);
        assertEquals("ok", task.getResult());
    }

    @Test
    public void failedTaskNotifiesBothListenersAndGetResultThrows() {
        // Tasks.forException returns a task that has already failed, yet listeners added
        // afterwards are still called once the looper runs.
        FeatureTask<String> task = listen(Tasks.forException(new Exception("boom")));
        shadowOf(Looper.getMainLooper()).idle();
        // The complete listener sees isSuccessful false and comes before the failure listener,
        // which receives the exception's message.
        assertEquals(Arrays.asList("complete false", "failure boom"), calls);
        assertEquals("boom", task.getException().getMessage());
        // getResult throws IllegalStateException for a failed task as well, instead of returning
        // null.
        assertThrows(IllegalStateException.class, task::getResult);
    }
}
