package R;

import androidx.compose.ui.platform.InspectorValueInfo;

import functions.TernaryFunction;
import functions.UnaryFunction;

/**
 * A modifier element that also carries inspector information. The extra function is kept only to
 * be read back.
 */
class InspectableElement extends InspectorValueInfo implements Modifier.Element {
    private final TernaryFunction inspectorInfo;

    public InspectableElement(UnaryFunction info, TernaryFunction inspectorInfo) {
        super(info);
        this.inspectorInfo = inspectorInfo;
    }

    public final TernaryFunction getInspectorInfo() {
        return this.inspectorInfo;
    }
}
