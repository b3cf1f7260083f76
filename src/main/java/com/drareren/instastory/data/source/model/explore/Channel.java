package com.drareren.instastory.data.source.model.explore;

/**
 * Referenced only as a field type of explore.Item; nothing reads its content, so no key is mapped.
 */
public class Channel {
}
