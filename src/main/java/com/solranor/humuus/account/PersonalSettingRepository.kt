/*
 * Sends single-field changes to the current user's profile to the server and copies each accepted
 * value into the primary account. Each setter posts a ContactListRequest with a field key and a
 * value, then checks the reply's "result" code. On success it sets the matching field on the
 * primary account, calls updateRows for that one column and posts an UpdateAccountEvent with the
 * account ID. A nonzero code throws ApiException with the server's error_message, and any
 * non-success ApiResult throws a bare ApiException. If there is no primary account, the server
 * call still happens and the value is returned without any local change.
 */
package com.solranor.humuus.account

import app.api2.ContactListRequest
import app.api2.MarketList
import app.api2.RelationRequest
import app.api2.Tier
import app.api.UpdateAccountEvent
import app.account.ApiException
import app.model.AddressItemBo
import app.event.ApiResult
import app.event.Http
import org.greenrobot.eventbus.EventBus
import app.data.factory.Repository
import account.store.AccountRepository

/**
 * @description: 变更键值请求
 */
class PersonalSettingRepository : Repository {

    ///
    /// 联系信息
    ///

    suspend fun setNickName(value: String): String {
        // The server key "nickname" differs in case from the local column "nickName" passed to
        // updateRows, so the two names have to be changed together.
        return when (val result = Http.postForJSONObject(ContactListRequest("nickname", value))) {
            is ApiResult.Success -> result.data.let { jsonObject ->
                if (jsonObject.getInt("result") == 0) {
                    // The value stored and returned is the one the server sends back, not the
                    // argument, so callers see whatever the server accepted.
                    jsonObject.getString("value").let { nickName ->
                        AccountRepository.getPrimaryAccount()?.let {
                            it.nickName = nickName
                            it.updateRows(arrayOf("nickName"))
                            EventBus.getDefault().post(UpdateAccountEvent(it.accountID))
                        }
                        // This returns from setNickName straight out of the nested let lambdas,
                        // which is allowed because let is inline.
                        return nickName
                    }
                } else {
                    throw ApiException(jsonObject.getString("error_message"))
                }
            }
            else -> throw ApiException()
        }
    }

    /**
     * Works the same way as setNickName, with the server key "username" and the local column
     * "userName".
     */
    suspend fun setUserName(value: String): String {
        return when (val result = Http.postForJSONObject(ContactListRequest("username", value))) {
            is ApiResult.Success -> result.data.let { jsonObject ->
                if (jsonObject.getInt("result") == 0) {
                    jsonObject.getString("value").let { userName ->
                        AccountRepository.getPrimaryAccount()?.let {
                            it.userName = userName
                            it.updateRows(arrayOf("userName"))
                            EventBus.getDefault().post(UpdateAccountEvent(it.accountID))
                        }
                        return userName
                    }
                } else {
                    throw ApiException(jsonObject.getString("error_message"))
                }
            }
            else -> throw ApiException()
        }
    }

    suspend fun setGender(value: Tier): Tier {
        // Sends the Tier's integer value and reads the server's integer reply back.
        return when (val result = Http.postForJSONObject(ContactListRequest("gender", value.value))) {
            is ApiResult.Success -> result.data.let { jsonObject ->
                if (jsonObject.getInt("result") == 0) {
                    jsonObject.getInt("value").let { gender ->
                        AccountRepository.getPrimaryAccount()?.let { account ->
                            account.gender = gender.toShort()
                            // The account keeps gender as a Short, narrowed from the Int reply
                            // before the column is written.
                            account.updateRows(arrayOf("gender"))
                            EventBus.getDefault().post(UpdateAccountEvent(account.accountID))
                        }
                        // Maps the reply back to a Tier by matching value in MarketList.markets.
                        // If the server returns a number that no entry has, the caller gets
                        // Tier.TierZero, while the account still holds the raw number.
                        return MarketList.markets.find {
                            it.value == gender
                        } ?: Tier.TierZero
                    }
                } else {
                    throw ApiException(jsonObject.getString("error_message"))
                }
            }
            else -> throw ApiException()
        }
    }

    /**
     * Works the same way as setNickName, with the key "birthday"; the birthday is passed and
     * stored as a plain string.
     */
    suspend fun setBirthday(value: String): String {
        return when (val result = Http.postForJSONObject(ContactListRequest("birthday", value))) {
            is ApiResult.Success -> result.data.let { jsonObject ->
                if (jsonObject.getInt("result") == 0) {
                    jsonObject.getString("value").let { birthday ->
                        AccountRepository.getPrimaryAccount()?.let {
                            it.birthday = birthday ?: ""
                            it.updateRows(arrayOf("birthday"))
                            EventBus.getDefault().post(UpdateAccountEvent(it.accountID))
                        }
                        return birthday
                    }
                } else {
                    throw ApiException(jsonObject.getString("error_message"))
                }
            }
            else -> throw ApiException()
        }
    }

    suspend fun setAddress(key: String, value: AddressItemBo): AddressItemBo {
        // Only the address code goes to the server, and key selects which field it updates.
        return when (val result = Http.postForJSONObject(ContactListRequest(key, value.code))) {
            is ApiResult.Success -> result.data.let { jsonObject ->
                if (jsonObject.getInt("result") == 0) {
                    // 服务器须返回 value
                    jsonObject.getString("value")
                    // The server's value is read but not used. Locally the display name
                    // absoluteName is stored instead of the code, and the caller's own object is
                    // returned.
                    AccountRepository.getPrimaryAccount()?.let {
                        // Any key other than "location" updates homeTown.
                        if (key == "location") {
                            it.location = value.absoluteName
                            it.updateRows(arrayOf("location"))
                        } else {
                            it.homeTown = value.absoluteName
                            it.updateRows(arrayOf("homeTown"))
                        }
                        EventBus.getDefault().post(UpdateAccountEvent(it.accountID))
                    }
                    return value // 返回更新后的地址信息
                } else {
                    throw ApiException(jsonObject.getString("error_message"))
                }
            }
            else -> throw ApiException()
        }
    }

    suspend fun setIntroduction(value: String?): String? {
        // Null or empty input clears the field through unset, and introduction becomes null. If
        // unset throws, the local account is left untouched.
        val introduction = if (value.isNullOrEmpty()) {
            unset("introduction")
            null
        } else when (val result = Http.postForJSONObject(ContactListRequest("introduction", value))) {
            is ApiResult.Success -> result.data.let { jsonObject ->
                if (jsonObject.getInt("result") == 0) {
                    jsonObject.getString("value")
                } else {
                    throw ApiException(jsonObject.getString("error_message"))
                }
            }
            else -> throw ApiException()
        }
        // Runs after both branches. A cleared introduction is stored locally as "" while null is
        // returned to the caller.
        AccountRepository.getPrimaryAccount()?.let {
            it.introduction = introduction ?: ""
            it.updateRows(arrayOf("introduction"))
            EventBus.getDefault().post(UpdateAccountEvent(it.accountID))
        }
        return introduction
    }

    ///
    /// 主页信息
    ///


    suspend fun setCover(value: String?): String? {
        // Follows the same clear-or-set pattern as setIntroduction, using the "cover" key.
        val cover = if (value.isNullOrEmpty()) {
            unset("cover")
            null
        } else when (val result = Http.postForJSONObject(ContactListRequest("cover", value))) {
            is ApiResult.Success -> result.data.let { jsonObject ->
                if (jsonObject.getInt("result") == 0) {
                    jsonObject.getString("value")
                } else {
                    throw ApiException(jsonObject.getString("error_message"))
                }
            }
            else -> throw ApiException()
        }
        // A cleared cover is stored as "" locally, and the method returns null.
        AccountRepository.getPrimaryAccount()?.let {
            it.cover = cover ?: ""
            it.updateRows(arrayOf("cover"))
            EventBus.getDefault().post(UpdateAccountEvent(it.accountID))
        }
        return cover
    }

    /**
     * Works the same way as setNickName, with the key "profile".
     */
    suspend fun setProfile(value: String): String {
        return when (val result = Http.postForJSONObject(ContactListRequest("profile", value))) {
            is ApiResult.Success -> result.data.let { jsonObject ->
                if (jsonObject.getInt("result") == 0) {
                    jsonObject.getString("value").let { profile ->
                        AccountRepository.getPrimaryAccount()?.let {
                            it.profile = profile
                            it.updateRows(arrayOf("profile"))
                            EventBus.getDefault().post(UpdateAccountEvent(it.accountID))
                        }
                        return profile
                    }
                } else {
                    throw ApiException(jsonObject.getString("error_message"))
                }
            }
            else -> throw ApiException()
        }
    }

    /**
     * ApiResult.Error or a nonzero result code throws; any other result counts as
     * success.
     */
    suspend fun unset(key: String) {
        // Sends only the key, wrapped in a RelationRequest. A reply with no "result" field reads
        // as 0 and counts as success.
        when (val result = Http.postForJSONObject(RelationRequest(key))) {
            is ApiResult.Success -> if (result.data.optInt("result", 0) != 0) {
                throw ApiException(result.data.getString("error_message"))
            }
            is ApiResult.Error -> throw ApiException()
            else -> return
        }
    }

    /**
     * The repository holds no resources, so release has nothing to free.
     */
    override fun release() {

    }
}
