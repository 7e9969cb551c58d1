/*
 * Common contract for objects the factories build, with a release hook.
 */
package app.data.factory

interface Repository {

    fun release()
}
