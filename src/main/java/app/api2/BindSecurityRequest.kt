/*
 * Builds an account request to /security/bind, either from an access token with an open ID or from
 * a single code, and both forms carry type.
 */
package app.api2

class BindSecurityRequest : AccountBaseRequest {
    val type: Int

    override fun getPath(): String {
        return this.path
    }

    /**
     * The initialiser and both constructors all set this same value, so getPath returns
     * /security/bind.
     */
    private var path = "/security/bind"

    constructor(type: Int, accessToken: String, openID: String) : super() {
        this.path = "/security/bind"

        params.put("type", type)
        params.put("access_token", accessToken)
        params.put("open_id", openID)
        this.type = type
    }

    constructor(type: Int, code: String) : super() {
        this.path = "/security/bind"

        params.put("type", type)
        params.put("code", code)
        this.type = type
    }
}
