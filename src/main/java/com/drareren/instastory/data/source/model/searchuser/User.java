/*
 * A User type for user search results that adds nothing to BaseUser.
 */
package com.drareren.instastory.data.source.model.searchuser;

import com.drareren.instastory.data.source.model.BaseUser;

public class User extends BaseUser {
}
