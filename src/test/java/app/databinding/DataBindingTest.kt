/*
 * Inflates the country-code holder layout and casts its binding to PriceBinding, then sets a text
 * and a number and checks both views once the bindings have run.
 */
package app.databinding

import android.content.Context
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import com.solranor.imgs.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A layout inflated through DataBindingUtil, which asks the merged mapper for its binding class. */
@RunWith(RobolectricTestRunner::class)
class DataBindingTest {

    @Test
    fun inflatedLayoutGivesItsBindingWithTheBoundTextShown() {
        val inflater = LayoutInflater.from(ApplicationProvider.getApplicationContext<Context>())
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, R.layout.humuus_holder_country_code, null, false)

        // The cast throws ClassCastException if the mapper gives this layout any other binding
        // class.
        val price = binding as PriceBinding
        price.setText("+976")
        price.setNumber(976)
        // Applies the set values now rather than at the next frame, so the views already hold them
        // when they are read below.
        price.executePendingBindings()

        assertEquals("+976", price.priceText.text.toString())
        assertEquals("976", price.costText.text.toString())
    }
}
