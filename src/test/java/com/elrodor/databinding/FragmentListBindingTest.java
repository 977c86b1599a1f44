/*
 * Inflates the list fragment's binding and checks that its empty-message view follows the bound
 * ListViewState. It shows the text set on the state and the visibility set on it.
 */
package com.elrodor.databinding;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;

import com.elrodor.main.ListViewState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentListBindingTest {

    @Test
    public void emptyMessageFollowsTheListState() {
        // Inflated with no parent and not attached, so the binding stands alone for the test.
        FragmentListBinding binding = FragmentListBinding.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), null, false);
        ListViewState state = new ListViewState();
        binding.setViewModel(state);
        // Pending bindings are applied only here; without this call the view would still show its
        // layout defaults.
        binding.executePendingBindings();
        // A new ListViewState starts with the message hidden.
        assertEquals(View.INVISIBLE, binding.emptyMessage.getVisibility());

        state.errorMessage.set("No spaces found");
        state.emptyState.set(View.VISIBLE);
        binding.executePendingBindings();
        assertEquals("No spaces found", binding.emptyMessage.getText().toString());
        assertEquals(View.VISIBLE, binding.emptyMessage.getVisibility());
    }
}
