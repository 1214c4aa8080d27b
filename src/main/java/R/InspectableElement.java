/*
 * A modifier element that passes its first function to the inspector-info base and keeps a second,
 * three-argument function that callers read back through its getter.
 */
package R;

import androidx.compose.ui.platform.InspectorValueInfo;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

class InspectableElement extends InspectorValueInfo implements Modifier.Element {
    private final Function3 inspectorInfo;

    public InspectableElement(Function1 info, Function3 inspectorInfo) {
        super(info);
        this.inspectorInfo = inspectorInfo;
    }

    public final Function3 getInspectorInfo() {
        return this.inspectorInfo;
    }
}
