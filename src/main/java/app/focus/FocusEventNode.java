/*
 * Callback contract for focus-event modifier nodes: onFocusEvent receives a FocusState.
 */
package app.focus;

import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.focus.FocusEventModifierNode;

public interface FocusEventNode extends FocusEventModifierNode { public void onFocusEvent(FocusState focusState);
}
