/*
 * Ten singleton status codes, each holding its Int value. The values jump from 6 to 9 and from 9
 * to 20, so code cannot serve as an index.
 */
package app.model

sealed class StatusCode(val code: Int) {

    object Code1 : StatusCode(1)

    object Code2 : StatusCode(2)

    object Code3 : StatusCode(3)

    object Code4 : StatusCode(4)

    object Code5 : StatusCode(5)

    object Code6 : StatusCode(6)

    object Code9 : StatusCode(9)

    object Code20 : StatusCode(20)

    object Code21 : StatusCode(21)

    object Code22 : StatusCode(22)


}
