/*
 * A User type for user info results that adds nothing to BaseUser.
 */
package com.drareren.instastory.data.source.model.userinfo;

import com.drareren.instastory.data.source.model.BaseUser;

public class User  extends BaseUser {
}
