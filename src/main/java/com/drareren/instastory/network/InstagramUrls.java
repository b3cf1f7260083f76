package com.drareren.instastory.network;

public final class InstagramUrls {

    // Profile JSON of a user by user name
    public static String getProfileUrl(String username) {
        return "https://www.instagram.com/" + username + "/?__a=1";
    }

    // GraphQL query by user id, including highlight reels
    public static String getHighlightsQueryUrl(String userId) {
        return "https://www.instagram.com/graphql/query/?query_hash=aec5501414615eca36a9acf075655b1e&variables={\"user_id\":\"" +
                userId +
                "\",\"include_chaining\":false,\"include_reel\":false,\"include_suggested_users\":false," +
                "\"include_logged_out_extras\":false,\"include_highlight_reels\":true}";
    }

    // GraphQL query of a post by shortcode
    public static String getPostQueryUrl(String shortCode) {
        return "https://www.instagram.com/graphql/query/?query_hash=a9441f24ac73000fa17fe6e6da11d59d&variables={\"shortcode\":\"" +
                shortCode +
                "\"}";
    }

    // Paged GraphQL query by id
    public static String getUserPostsPageUrl(String userId, String limit, String nextMaxId) {
        return "https://www.instagram.com/graphql/query/?query_hash=003056d32c2554def87228bc3fd9668a&variables={\"id\":\"" +
                userId +
                "\",\"first\":" +
                limit +
                ",\"after\":\"" +
                nextMaxId +
                "\"}";
    }

    // Paged GraphQL query by id
    public static String getSavedPostsPageUrl(String userId, String limit, String nextMaxId) {
        return "https://www.instagram.com/graphql/query/?query_hash=2ce1d673055b99250e93b6f88f878fde&variables={\"id\":\"" +
                userId +
                "\",\"first\":" +
                limit +
                ",\"after\":\"" +
                nextMaxId +
                "\"}";
    }

    // Saved posts of a user
    public static String getSavedPostsUrl(String userName) {
        return "https://www.instagram.com/" + userName + "/saved/?__a=1";
    }

    // Search accounts on instagram
    public static String getSearchUrl(String query) {
        return "https://www.instagram.com/web/search/topsearch/?query=" + query + "&count=50";
    }

    // Stories of several reel ids at once
    public static String getReelsMediaUrl(String reelIds) {
        return "https://www.instagram.com/graphql/query/?query_hash=cda12de4f7fd3719c0569ce03589f4c4&variables=" +
                "{\"reel_ids\":[" + reelIds + "],\"precomposed_overlay\":false}";
    }

    // Basic information of a user by user name
    public static String getProfileInfoUrl(String userName) {
        return "https://www.instagram.com/" + userName + "?__a=1";
    }

    // Items of a highlight reel
    public static String getHighlightStoriesUrl(String highlightId) {
        return "https://www.instagram.com/graphql/query/?query_hash=cda12de4f7fd3719c0569ce03589f4c4&variables=" +
                "{\"reel_ids\":[],\"tag_names\":[],\"location_ids\":[],\"highlight_reel_ids\":[\"" + highlightId + "\"]," +
                "\"precomposed_overlay\":false,\"show_story_viewer_list\":true,\"story_viewer_fetch_count\":100," +
                "\"story_viewer_cursor\":\"\",\"stories_video_dash_manifest\":false}";
    }

}
