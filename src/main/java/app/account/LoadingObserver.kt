package app.account

import androidx.lifecycle.Observer
import com.solranor.humuus.componet.setWaitingShown
import com.solranor.humuus.location.LocationSelectFragment

/** Shows the waiting dialog of the location picker while its view model loads; null counts as false. */
class LoadingObserver(private val fragment: LocationSelectFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        setWaitingShown(value == true, fragment.childFragmentManager)
    }
}
