// Stand-in for the OPPO push SDK's default notification channel settings, which no registry serves
// (named in README.md).
package pushchannel

class ChannelConfig(
    val id: String = "Heytap PUSH",
    val name: String = "System Default Channel",
)
