/*
 * Holds the fixed list of three tiers, TierZero, TierOne and TierTwo, in that order.
 */
package app.api2

object MarketList {
    @JvmField
    val markets: List<Tier> = listOf(Tier.TierZero, Tier.TierOne, Tier.TierTwo)
}
