package app.focus;

import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.node.DelegatableNode;

/**
 * Receives the state found by findActiveFocusNode from its own position whenever focus callbacks
 * are dispatched.
 */
public interface FocusEventNode extends DelegatableNode { public void onFocusEvent(FocusState focusState);
}
