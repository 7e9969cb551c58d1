/*
 * Sends the type, time and token fields of a TokenInfo as parameters to /extension/key.
 */
package app.api2

import com.solranor.humuus.componet.TokenInfo

class ExtensionKeyRequest(
  tokenInfo: TokenInfo,
) : AccountBaseRequest()
{
  override fun getPath() = "/extension/key"

  init
  {
    this.params.put("type", tokenInfo.type)
    this.params.put("time", tokenInfo.time)
    this.params.put("token", tokenInfo.token)
  }
}
