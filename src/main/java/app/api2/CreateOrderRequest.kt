/*
 * Builds a member request that creates an order for productID, sending the view mode's mode value
 * as channel.
 */
package app.api2

import app.api.ViewMode

class CreateOrderRequest(productID: String?, channel: ViewMode): MemberBaseRequest(0) {
    override fun getPath(): String {
        return "/create_order"
    }

    init {
        params.put("product_id", productID)
        params.put("channel", channel.mode)
    }
}
