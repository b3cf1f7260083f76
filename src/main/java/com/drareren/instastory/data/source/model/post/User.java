/*
 * Adds nothing to BaseUser and gives the post package its own user type.
 */
package com.drareren.instastory.data.source.model.post;

import com.drareren.instastory.data.source.model.BaseUser;

public class User extends BaseUser {
}
