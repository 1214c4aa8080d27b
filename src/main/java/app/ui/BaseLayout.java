package app.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.NestedScrollingParent3;

/**
 * Base for the constraint-based layout classes.
 */
public abstract class BaseLayout extends ConstraintLayout implements NestedScrollingParent3 {

    public static boolean initialized;

    protected BaseLayout(Context context, AttributeSet attrs) {
        // Hands the subclass's context and attribute set to the superclass, which reads its styled attributes from them.
        super(context, attrs);
    }
}
