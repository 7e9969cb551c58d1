/*
 * Three fixed levels whose Int values are 1, 2 and 3.
 */
package app.api2

sealed class Level2(
  val value: Int,
)
{
  object LevelOne : Level2(1)

  object LevelTwo : Level2(2)

  object LevelThree : Level2(3)
}
