/*
 * Three fixed tiers whose Int values are 0, 1 and 2.
 */
package app.api2

sealed class Tier(
  val value: Int,
)
{
  object TierZero : Tier(0)

  object TierOne : Tier(1)

  object TierTwo : Tier(2)
}
