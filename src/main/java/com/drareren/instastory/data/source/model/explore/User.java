/*
 * Explore-feed user that reuses every field and accessor of BaseUser unchanged.
 */
package com.drareren.instastory.data.source.model.explore;

import com.drareren.instastory.data.source.model.BaseUser;

public class User extends BaseUser {
}
