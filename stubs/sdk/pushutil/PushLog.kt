// Stand-in for the OPPO push SDK's log switches, which no registry serves (named in README.md).
package pushutil

object PushLog {
    var infoEnabled = true
    var debugEnabled = true
    var errorEnabled = true
}
