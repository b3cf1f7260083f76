// Stand-in for Instagram's servers, used by the tests and the start command:
// turns the data into the JSON shapes the app parses, for one request (its Host and clock).
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInData.Highlight;
import standin.StandInData.Media;
import standin.StandInData.Post;
import standin.StandInData.User;

final class Shapes {

    static final int SIZE = 64;         // the placeholder files are 64x64
    static final int PREVIEW_SIZE = 32; // previews are the same file, announced smaller

    private final String base;
    final long now;

    Shapes(String base, long now) {
        this.base = base;
        this.now = now;
    }

    // ---- small builders -------------------------------------------------------------------

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) {
            m.put((String) kv[k], kv[k + 1]);
        }
        return m;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    static Map<String, Object> pageInfo(String nextCursor) {
        return obj("has_next_page", nextCursor != null, "end_cursor", nextCursor);
    }

    String url(String file) {
        return base + "/media/" + file;
    }

    String previewUrl(String file) {
        return url(file) + "?w=" + PREVIEW_SIZE;
    }

    long takenAt(Media m) {
        return now - m.age;
    }

    // ---- users ----------------------------------------------------------------------------

    Map<String, Object> baseUser(User u) {
        // is_private is written as false for every user, whatever the data holds, so no account
        // ever shows up as private in these responses.
        return obj("pk", u.pk, "username", u.username, "full_name", u.fullName,
                "profile_pic_url", url(u.profilePic), "is_verified", u.verified, "is_private", false);
    }

    Map<String, Object> userInfo(User u, int followers) {
        Map<String, Object> m = baseUser(u);
        m.put("hd_profile_pic_url_info", obj("url", url(u.profilePicHd), "width", SIZE, "height", SIZE));
        m.put("follower_count", followers);
        m.put("following_count", u.follows.size());
        m.put("media_count", u.posts.size());
        return m;
    }

    /** GraphQL-style user: id instead of pk. */
    Map<String, Object> graphUser(User u) {
        return obj("id", u.pk, "username", u.username, "full_name", u.fullName,
                "profile_pic_url", url(u.profilePic), "is_verified", u.verified);
    }

    // ---- REST items -----------------------------------------------------------------------

    Map<String, Object> imageVersions(String image) {
        return obj("candidates", list(
                obj("width", SIZE, "height", SIZE, "url", url(image)),
                obj("width", PREVIEW_SIZE, "height", PREVIEW_SIZE, "url", previewUrl(image))));
    }

    /** The common part of a REST item; video keys only for videos. */
    Map<String, Object> restMedia(Media m) {
        Map<String, Object> item = obj("taken_at", takenAt(m), "media_type", m.isVideo() ? 2 : 1,
                "image_versions2", imageVersions(m.image), "original_width", SIZE, "original_height", SIZE);
        if (m.isVideo()) {
            item.put("video_versions", list(obj("type", 101, "width", SIZE, "height", SIZE, "url", url(m.video))));
            // Every video is announced as lasting exactly 1.0 seconds with has_audio false,
            // whatever file it points at; the same fixed 1.0 appears in the GraphQL story, felix
            // and shortcode nodes below.
            item.put("video_duration", 1.0);
            item.put("has_audio", false);
        }
        return item;
    }

    Map<String, Object> storyItem(Media m, User owner) {
        Map<String, Object> item = restMedia(m);
        item.put("expiring_at", takenAt(m) + StandInData.STORY_LIFETIME);
        item.put("user", baseUser(owner));
        return item;
    }

    List<Object> storyItems(List<Media> stories, User owner) {
        List<Object> items = new ArrayList<>();
        for (Media m : stories) {
            items.add(storyItem(m, owner));
        }
        return items;
    }

    Map<String, Object> postItem(Post p) {
        Map<String, Object> item = obj("id", p.id + "_" + p.owner.pk, "pk", String.valueOf(p.id),
                "code", p.shortcode());
        if (p.isCarousel()) {
            item.put("taken_at", takenAt(p));
            item.put("media_type", 8);
            item.put("image_versions2", imageVersions(p.coverImage()));
            List<Object> children = new ArrayList<>();
            int n = 0;
            for (Media c : p.children) {
                Map<String, Object> child = obj("id", p.id + "" + (++n) + "_" + p.owner.pk, "carousel_parent_id",
                        p.id + "_" + p.owner.pk);
                child.putAll(restMedia(c));
                children.add(child);
            }
            item.put("carousel_media_count", children.size());
            item.put("carousel_media", children);
        } else {
            item.putAll(restMedia(p));
        }
        item.put("product_type", p.productType);
        item.put("caption", p.caption == null ? null : obj("text", p.caption, "user_id", p.owner.pk));
        item.put("user", baseUser(p.owner));
        return item;
    }

    // ---- GraphQL items --------------------------------------------------------------------

    /** First = preview, last = original. */
    List<Object> displayResources(String image) {
        return list(obj("src", previewUrl(image), "config_width", PREVIEW_SIZE, "config_height", PREVIEW_SIZE),
                obj("src", url(image), "config_width", SIZE, "config_height", SIZE));
    }

    Map<String, Object> storyNode(Media m, String ownerId) {
        Map<String, Object> n = obj("__typename", m.isVideo() ? "GraphStoryVideo" : "GraphStoryImage",
                "owner", obj("id", ownerId),
                "taken_at_timestamp", takenAt(m),
                "expiring_at_timestamp", takenAt(m) + StandInData.STORY_LIFETIME,
                "display_url", url(m.image),
                "display_resources", displayResources(m.image),
                "is_video", m.isVideo());
        if (m.isVideo()) {
            n.put("video_resources", list(obj("src", url(m.video), "config_width", SIZE, "config_height", SIZE,
                    "mime_type", "video/mp4")));
            n.put("video_duration", 1.0);
        }
        return n;
    }

    List<Object> storyNodes(List<Media> items, String ownerId) {
        List<Object> out = new ArrayList<>();
        for (Media m : items) {
            out.add(storyNode(m, ownerId));
        }
        return out;
    }

    Map<String, Object> captionEdges(Post p) {
        return obj("edges", p.caption == null ? list() : list(obj("node", obj("text", p.caption))));
    }

    /** A child of a sidecar (timeline and shortcode_media). */
    Map<String, Object> childNode(Media c, String id) {
        Map<String, Object> n = obj("__typename", c.isVideo() ? "GraphVideo" : "GraphImage", "id", id,
                "display_url", url(c.image), "display_resources", displayResources(c.image), "is_video", c.isVideo());
        if (c.isVideo()) {
            n.put("video_url", url(c.video));
        }
        return n;
    }

    Map<String, Object> sidecar(Post p) {
        List<Object> edges = new ArrayList<>();
        int k = 0;
        for (Media c : p.children) {
            edges.add(obj("node", childNode(c, p.id + "" + (++k))));
        }
        return obj("edges", edges);
    }

    /** A node of edge_owner_to_timeline_media; edge_sidecar_to_children only for carousels. */
    Map<String, Object> timelineNode(Post p) {
        Map<String, Object> n = obj("__typename", p.typeName(), "id", String.valueOf(p.id), "shortcode", p.shortcode(),
                "display_url", url(p.coverImage()), "is_video", p.isVideo());
        if (p.isVideo()) {
            n.put("video_url", url(p.video));
        }
        n.put("taken_at_timestamp", takenAt(p));
        n.put("product_type", p.productType);
        n.put("thumbnail_src", previewUrl(p.coverImage()));
        n.put("thumbnail_resources", list(obj("src", previewUrl(p.coverImage()),
                "config_width", PREVIEW_SIZE, "config_height", PREVIEW_SIZE)));
        n.put("edge_media_to_caption", captionEdges(p));
        if (p.isCarousel()) {
            n.put("edge_sidecar_to_children", sidecar(p));
        }
        n.put("owner", obj("id", p.owner.pk, "username", p.owner.username));
        return n;
    }

    Map<String, Object> savedNode(Post p) {
        return obj("__typename", p.typeName(), "id", String.valueOf(p.id), "shortcode", p.shortcode(),
                "display_url", url(p.coverImage()), "thumbnail_src", previewUrl(p.coverImage()),
                "is_video", p.isVideo(), "taken_at_timestamp", takenAt(p), "product_type", p.productType,
                "owner", obj("id", p.owner.pk, "username", p.owner.username));
    }

    Map<String, Object> felixNode(Post p) {
        return obj("__typename", "GraphVideo", "id", String.valueOf(p.id), "shortcode", p.shortcode(),
                "title", p.caption, "is_video", true, "taken_at_timestamp", takenAt(p),
                "display_url", url(p.coverImage()), "thumbnail_src", previewUrl(p.coverImage()),
                "product_type", p.productType, "video_duration", 1.0);
    }

    Map<String, Object> shortcodeMedia(Post p) {
        Map<String, Object> n = obj("__typename", p.typeName(), "id", String.valueOf(p.id), "shortcode", p.shortcode(),
                "display_url", url(p.coverImage()), "display_resources", displayResources(p.coverImage()),
                "is_video", p.isVideo());
        if (p.isVideo()) {
            n.put("video_url", url(p.video));
            n.put("video_duration", 1.0);
        }
        n.put("taken_at_timestamp", takenAt(p));
        n.put("product_type", p.productType);
        n.put("owner", graphUser(p.owner));
        n.put("edge_media_to_caption", captionEdges(p));
        if (p.isCarousel()) {
            n.put("edge_sidecar_to_children", sidecar(p));
        }
        return n;
    }

    // ---- trays ----------------------------------------------------------------------------

    Map<String, Object> highlightTrayItem(Highlight h) {
        Media latest = h.items.get(h.items.size() - 1);
        return obj("id", h.id(), "title", h.title,
                "cover_media", obj("cropped_image_version", obj("url", url(h.cover), "width", SIZE, "height", SIZE)),
                "media_count", h.items.size(), "latest_reel_media", takenAt(latest),
                "user", baseUser(h.owner));
    }

    Map<String, Object> highlightGraphNode(Highlight h) {
        return obj("__typename", "GraphHighlightReel", "id", h.number, "title", h.title,
                "cover_media", obj("thumbnail_src", url(h.cover)),
                "cover_media_cropped_thumbnail", obj("url", url(h.cover)),
                "owner", graphUser(h.owner));
    }
}
