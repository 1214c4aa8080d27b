package app.ui;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.B_2;

/**
 * Base for the constraint-based layout classes.
 */
public abstract class BaseLayout extends ConstraintLayout implements B_2 {

    public static boolean initialized;

    protected BaseLayout() {
        // Calls the superclass with a null context and a null attribute set.
        super(null, null);
    }
}
