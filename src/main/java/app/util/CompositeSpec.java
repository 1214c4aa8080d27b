/*
 * Interface combining Kotlin function types of arities 2 through 21, except 12.
 */
package app.util;

import kotlin.jvm.functions.*;

public interface CompositeSpec extends Function2, Function3, Function4, Function5, Function6, Function7,
        Function8, Function9,
        Function10, Function11, Function13, Function14,
        Function15, Function16, Function17, Function18, Function19, Function20, Function21 {
}
