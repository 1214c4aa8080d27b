package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

/**
 * Base for the constraint-based layout classes.
 */
public abstract class BaseLayout extends ConstraintLayout implements NestedScrollingParent3 {

    public static boolean initialized;

    protected BaseLayout() {
        // Calls the superclass with a null context and a null attribute set.
        super(null, null);
    }
}
