/*
 * Carries the token fields of a refresh response as serializable data.
 */
package com.gardarix.meiyuexiu.bean

import java.io.Serializable

data class RefreshToken(
    var access_token: String,
    var token_type: String,
    var expires_in: String,
    var refresh_token: String
) : Serializable
