/*
 * Closed set of five integer modes, 1 to 5; StateMappings.kindOf turns codes back into them.
 */
package app.api

sealed class ScrollMode(val mode: Int) {
        object ModeThree : ScrollMode(3)
        object ModeFive : ScrollMode(5)
        object ModeTwo : ScrollMode(2)
        object ModeOne : ScrollMode(1)
        object ModeFour : ScrollMode(4)
    }
