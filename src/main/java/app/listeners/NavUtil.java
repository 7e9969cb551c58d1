/*
 * Navigates a NavController by action id, wrapped in ActionOnlyNavDirections without arguments.
 */
package app.listeners;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavController;

public final class NavUtil {
  public static void navigateToAction(final int actionId, final NavController navController) {
    navController.navigate(new ActionOnlyNavDirections(actionId));
  }
}
