/*
 * Navigation action carrying a report id and an integer scene. Both fields go into the arguments
 * and take part in equality and hashing.
 */
package app.base.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import com.solranor.imgs.R

class ReportAction(
    public val reportId: String,
    public val scene: Int
) : NavDirections {
    public override fun getActionId(): Int = R.id.humuusGlobal2ReportAction

    public override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("reportID", this.reportId)
            // scene is stored as an int under its own key.
            result.putInt("scene", this.scene)
            return result
        }

    public override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other !is ReportAction) return false
        if(this.reportId != other.reportId) return false
        if(this.scene != other.scene) return false
        return true
    }

    public override fun hashCode(): Int {
        var result = reportId.hashCode()
        // For example, reportId "a" (hash 97) with scene 2 gives 31 * 97 + 2 = 3009.
        result = 31 * result + scene
        return result
    }

    public override fun toString(): String =
            "HumuusGlobal2ReportAction(reportID=$reportId, scene=$scene)"
}
