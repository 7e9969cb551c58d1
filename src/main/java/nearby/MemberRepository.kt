/*
 * Loads membership data from the server and exposes it as LiveData. The home request fills the
 * expiry date, the member flag and the nearby and visitor image lists. The product request fills
 * the product list with its first entry selected. pay uses that selection to create an order and
 * hands the returned order string to a dispatcher, so initProduct has to succeed before pay does
 * anything. Results other than success leave every LiveData unchanged.
 */
package nearby

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.api.ViewMode
import app.api2.CreateOrderRequest
import app.api2.HomeRequest
import app.api2.ProductsRequest
import app.data.factory.Repository
import app.event.ApiResult
import app.event.Http
import app.model.AccountBo
import app.model.ImageBo
import app.model.LoadMore
import app.model.MediaRef
import app.model.MemberProductBo
import app.pay.Dispatcher
import app.pay.ThreadDispatcher
import app.pay.WeChatPayHandler
import app.util2.getBooleanOrFalse
import com.amap.api.maps.model.LatLng
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

class MemberRepository : Repository {
	val mutableState = MutableLiveData<AccountBo>()

	val state: LiveData<AccountBo> get() = mutableState

	// Both callers give the longitude first.
	suspend fun initMemberMessage(longitude: Double?, latitude: Double?) {
		val cmd = HomeRequest(latitude, longitude)
		val result = Http.postForJSONObject(cmd)
		if (result is ApiResult.Success) {
			val random: MutableList<MediaRef<ImageBo>> = mutableListOf()
			// A missing nearby or visitors array, expiry date or member flag makes org.json throw
			// a JSONException, which reaches the caller before any LiveData is set, so updates are
			// never partial.
			val jsonObject = result.data as JSONObject
			val randomArray = jsonObject.getJSONArray("nearby")
			val randomSize = randomArray.length()
			if (randomSize > 0) for (i in 0 until randomSize) {
				val item = randomArray.getString(i)
				// Each array element is read back as a JSON string and parsed by Gson. The
				// anonymous TypeToken keeps the generic MediaRef<ImageBo> type, which a plain
				// class literal would erase.
				val token = object : TypeToken<MediaRef<ImageBo>>() {}
				val editItem: MediaRef<ImageBo> = Http.GSON.fromJson(item, token.type)
				random.add(editItem)
			}

			val visitor: MutableList<MediaRef<ImageBo>> = mutableListOf()
			val visitorArray = jsonObject.getJSONArray("visitors")
			val visitorSize = visitorArray.length()
			if (visitorSize > 0) for (i in 0 until visitorSize) {
				val item = visitorArray.getString(i)
				val token = object : TypeToken<MediaRef<ImageBo>>() {}
				val editItem: MediaRef<ImageBo> = Http.GSON.fromJson(item, token.type)
				visitor.add(editItem)
			}

			// Assigning value calls LiveData setValue, which must run on the main thread, so
			// callers must resume these suspend functions on the main dispatcher.
			mutableExpireDate.value = jsonObject.getLong("member_expire_date")
			mutableIsMember.value = jsonObject.getBoolean("is_member")
			mutableNearby.value = random
			mutableVisitors.value = visitor
		}
	}

	suspend fun initProduct() {
		val cmd = ProductsRequest()
		val result = Http.postForString(cmd)
		if (result is ApiResult.Success) {
			val jsonObject = JSONObject(result.data as String)
			val hasMore = jsonObject.getBooleanOrFalse("more")
			val clear = jsonObject.getBooleanOrFalse("clear")
			// getParameterized builds the runtime type MutableList<MemberProductBo>, so Gson
			// yields typed elements instead of generic maps.
			val type = TypeToken.getParameterized(MutableList::class.java, MemberProductBo::class.java).type
			val products: MutableList<MemberProductBo> = Http.GSON.fromJson(jsonObject.getString("products"), type)
			// last_time is optional and becomes null when it is absent.
			val lastTime = if (jsonObject.has("last_time")) jsonObject.getLong("last_time") else null
			LoadMore(hasMore, clear, products, lastTime).run {
				val list = page
				// The first product is preselected
				list.firstOrNull()?.selected = true
				// When the products array is empty, nothing is selected, so pay returns without a
				// request until a non-empty list arrives.
				mutableProducts.value = list
			}
		}
	}

	suspend fun pay(viewMode: ViewMode) {
		// Returns silently if products were never loaded or none is selected. If several entries
		// are selected, the id of the earliest one in list order is sent.
		val products = products.value ?: return
		val productId = products.firstOrNull { it.selected }?.id ?: return
		val cmd = CreateOrderRequest(productId, viewMode)
		val result = Http.postForJSONObject(cmd)
		if (result is ApiResult.Success) {
			val jsonObject = result.data as JSONObject
			val order = jsonObject.getString("order")
			// ViewModeOne routes the order string to WeChatPayHandler, and every other mode goes
			// to ThreadDispatcher.
			val dipatcher: Dispatcher = if (viewMode == ViewMode.ViewModeOne) {
				WeChatPayHandler()
			} else {
				ThreadDispatcher()
			}
			dipatcher.send(order)
		}
	}

	/**
	 * The backing MutableLiveData fields are public, so any holder of the repository can set these
	 * values. The read-only views only narrow the exposed type.
	 */
	val mutableExpireDate = MutableLiveData<Long>()
	val expireDate: LiveData<Long> = mutableExpireDate

	val mutableProducts = MutableLiveData<List<MemberProductBo>>()
	@JvmField val products: LiveData<List<MemberProductBo>> = mutableProducts

	val mutableIsMember = MutableLiveData<Boolean>()
	val isMember: LiveData<Boolean> = mutableIsMember

	val mutableNearby = MutableLiveData<List<MediaRef<ImageBo>>>()
	val nearby: LiveData<List<MediaRef<ImageBo>>> = mutableNearby

	val mutableVisitors = MutableLiveData<List<MediaRef<ImageBo>>>()
	val visitors: LiveData<List<MediaRef<ImageBo>>> = mutableVisitors

	var location: LatLng? = null

	override fun release() {
	}
}
