package app.api2

/** The member products on sale. */
class ProductsRequest : MemberBaseRequest(0) {
    override fun getPath() = "/member/products"
}
