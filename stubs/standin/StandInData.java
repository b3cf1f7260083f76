// Stand-in for Instagram's servers, used by the tests and the start command:
// the accounts, users, stories, highlights, posts and saved lists read from data.json.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the whole in-memory data set in one pass of read: users first, with their follows,
 * stories, highlights and saved ids, then posts, which need their owner already indexed by pk,
 * then a sweep that sorts each user's posts by age (ties put the higher id first) and checks that
 * every followed user and saved post exists, and last the accounts, which must name known users.
 * Any malformed or inconsistent entry stops loading with an IllegalArgumentException. The lookup
 * maps by pk, username, post id and highlight number are filled only here and then read by callers
 * such as saved.
 */
final class StandInData {

    static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    /** A story is live for this many seconds after it was taken. */
    static final long STORY_LIFETIME = 86400;

    /** A picture, optionally with a video (then the picture is the video's cover). */
    static class Media {
        final String image;
        final String video;
        final long age;

        Media(String image, String video, long age) {
            this.image = image;
            this.video = video;
            this.age = age;
        }

        boolean isVideo() {
            return video != null;
        }
    }

    static final class Highlight {
        final String number; // digits after "highlight:"
        final String title;
        final String cover;
        final List<Media> items = new ArrayList<>();
        User owner;

        Highlight(String number, String title, String cover) {
            this.number = number;
            this.title = title;
            this.cover = cover;
        }

        String id() {
            return "highlight:" + number;
        }
    }

    static final class Post extends Media {
        final long id;
        final User owner;
        final String productType;
        final String caption;
        final List<Media> children = new ArrayList<>();

        Post(long id, User owner, long age, String productType, String caption, String image, String video) {
            super(image, video, age);
            this.id = id;
            this.owner = owner;
            this.productType = productType;
            this.caption = caption;
        }

        boolean isCarousel() {
            return !children.isEmpty();
        }

        /** 1 photo, 2 video, 8 carousel. */
        int mediaType() {
            return isCarousel() ? 8 : isVideo() ? 2 : 1;
        }

        String typeName() {
            return isCarousel() ? "GraphSidecar" : isVideo() ? "GraphVideo" : "GraphImage";
        }

        String shortcode() {
            return toShortcode(id);
        }

        /** The picture shown for the post in grids: its own, or the first child's. */
        String coverImage() {
            return image != null ? image : children.get(0).image;
        }
    }

    static final class User {
        final String pk;
        final String username;
        final String fullName;
        final boolean verified;
        final String profilePic;
        final String profilePicHd;
        final List<String> follows = new ArrayList<>();
        final List<Media> stories = new ArrayList<>();
        final List<Highlight> highlights = new ArrayList<>();
        final List<String> savedIds = new ArrayList<>();
        final List<Post> posts = new ArrayList<>(); // newest first

        User(String pk, String username, String fullName, boolean verified, String profilePic, String profilePicHd) {
            this.pk = pk;
            this.username = username;
            this.fullName = fullName;
            this.verified = verified;
            this.profilePic = profilePic;
            this.profilePicHd = profilePicHd;
        }

        /** Stories younger than a day, oldest first (the order the app expects). */
        List<Media> liveStories() {
            List<Media> live = new ArrayList<>();
            for (Media m : stories) {
                if (m.age < STORY_LIFETIME) {
                    live.add(m);
                }
            }
            Collections.sort(live, (a, b) -> Long.compare(b.age, a.age));
            return live;
        }

        List<Post> postsOfType(String productType) {
            List<Post> list = new ArrayList<>();
            for (Post p : posts) {
                if (p.productType.equals(productType)) {
                    list.add(p);
                }
            }
            return list;
        }
    }

    final Map<String, String> passwords = new LinkedHashMap<>(); // username -> password
    final Map<String, User> usersByPk = new LinkedHashMap<>();
    final Map<String, User> usersByName = new LinkedHashMap<>();
    final Map<Long, Post> postsById = new LinkedHashMap<>();
    final Map<String, Highlight> highlightsByNumber = new LinkedHashMap<>();

    static StandInData load(Path file) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        StandInData d = new StandInData();
        d.read(asMap(Json.parse(text), "root"));
        return d;
    }

    private void read(Map<String, Object> root) {
        for (Object o : list(root, "users")) {
            Map<String, Object> m = asMap(o, "user");
            String pic = str(m, "profile_pic");
            String hd = m.containsKey("profile_pic_hd") ? str(m, "profile_pic_hd") : pic;
            User u = new User(digits(str(m, "pk")), str(m, "username"), str(m, "full_name"),
                    Boolean.TRUE.equals(m.get("is_verified")), pic, hd);
            if (usersByPk.put(u.pk, u) != null || usersByName.put(u.username, u) != null) {
                throw new IllegalArgumentException("duplicate user " + u.pk + " / " + u.username);
            }
            for (Object f : list(m, "follows")) {
                u.follows.add(String.valueOf(f));
            }
            for (Object s : list(m, "stories")) {
                u.stories.add(media(asMap(s, "story")));
            }
            for (Object h : list(m, "highlights")) {
                Map<String, Object> hm = asMap(h, "highlight");
                String id = str(hm, "id");
                if (!id.matches("highlight:\\d+")) {
                    throw new IllegalArgumentException("highlight id must be highlight:<digits>: " + id);
                }
                Highlight hl = new Highlight(id.substring("highlight:".length()), str(hm, "title"), str(hm, "cover"));
                hl.owner = u;
                for (Object it : list(hm, "items")) {
                    hl.items.add(media(asMap(it, "highlight item")));
                }
                if (hl.items.isEmpty() || highlightsByNumber.put(hl.number, hl) != null) {
                    throw new IllegalArgumentException("highlight without items or duplicate: " + id);
                }
                u.highlights.add(hl);
            }
            for (Object s : list(m, "saved")) {
                u.savedIds.add(String.valueOf(s));
            }
        }
        for (Object o : list(root, "posts")) {
            Map<String, Object> m = asMap(o, "post");
            long id = Long.parseLong(digits(str(m, "id")));
            User owner = usersByPk.get(str(m, "owner"));
            if (owner == null) {
                throw new IllegalArgumentException("post " + id + " has unknown owner " + m.get("owner"));
            }
            String type = m.containsKey("product_type") ? str(m, "product_type") : "feed";
            Object caption = m.get("caption");
            Post p = new Post(id, owner, num(m, "age"), type, caption == null ? null : caption.toString(),
                    (String) m.get("image"), (String) m.get("video"));
            if (m.containsKey("children")) {
                for (Object c : list(m, "children")) {
                    Map<String, Object> cm = asMap(c, "child");
                    p.children.add(new Media(str(cm, "image"), (String) cm.get("video"), p.age));
                }
                if (p.children.size() < 2) {
                    throw new IllegalArgumentException("carousel " + id + " needs 2 or more children");
                }
            } else if (p.image == null) {
                throw new IllegalArgumentException("post " + id + " has no image");
            }
            if (!type.equals("feed") && !type.equals("clips") && !type.equals("igtv")) {
                throw new IllegalArgumentException("post " + id + ": product_type must be feed, clips or igtv");
            }
            if (!type.equals("feed") && (!p.isVideo() || p.isCarousel())) {
                throw new IllegalArgumentException("post " + id + ": clips and igtv posts are single videos");
            }
            if (fromShortcode(p.shortcode()) != id || postsById.put(id, p) != null) {
                throw new IllegalArgumentException("bad or duplicate post id " + id);
            }
            owner.posts.add(p);
        }
        for (User u : usersByPk.values()) {
            Collections.sort(u.posts, (a, b) -> a.age != b.age ? Long.compare(a.age, b.age) : Long.compare(b.id, a.id));
            for (String f : u.follows) {
                if (!usersByPk.containsKey(f)) {
                    throw new IllegalArgumentException(u.username + " follows unknown user " + f);
                }
            }
            for (String s : u.savedIds) {
                if (!postsById.containsKey(Long.parseLong(s))) {
                    throw new IllegalArgumentException(u.username + " saved unknown post " + s);
                }
            }
        }
        for (Object o : list(root, "accounts")) {
            Map<String, Object> m = asMap(o, "account");
            String name = str(m, "username");
            if (!usersByName.containsKey(name)) {
                throw new IllegalArgumentException("account " + name + " is not a user");
            }
            passwords.put(name, str(m, "password"));
        }
    }

    List<Post> saved(User u) {
        List<Post> list = new ArrayList<>();
        for (String s : u.savedIds) {
            list.add(postsById.get(Long.parseLong(s)));
        }
        return list;
    }

    /** The id written in base 64 (alphabet above), most significant digit first. */
    static String toShortcode(long id) {
        StringBuilder b = new StringBuilder();
        do {
            b.append(ALPHABET.charAt((int) (id % 64)));
            id /= 64;
        } while (id > 0);
        return b.reverse().toString();
    }

    /** Inverse of toShortcode; -1 if the code is not one. */
    static long fromShortcode(String code) {
        long id = 0;
        for (int k = 0; k < code.length(); k++) {
            int v = ALPHABET.indexOf(code.charAt(k));
            if (v < 0 || id > (Long.MAX_VALUE - v) / 64) {
                return -1; // outside the alphabet, or too long for a long
            }
            id = id * 64 + v;
        }
        return id;
    }

    /** A media id as a long, or -1 if it is not one. */
    static long parseId(String s) {
        try {
            return s.matches("\\d{1,19}") ? Long.parseLong(s) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Media media(Map<String, Object> m) {
        return new Media(str(m, "image"), (String) m.get("video"), num(m, "age"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o, String what) {
        if (!(o instanceof Map)) {
            throw new IllegalArgumentException(what + " must be a JSON object");
        }
        return (Map<String, Object>) o;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> m, String key) {
        Object o = m.get(key);
        if (o == null) {
            return Collections.emptyList();
        }
        if (!(o instanceof List)) {
            throw new IllegalArgumentException(key + " must be a JSON array");
        }
        return (List<Object>) o;
    }

    private static String str(Map<String, Object> m, String key) {
        Object o = m.get(key);
        if (o == null) {
            throw new IllegalArgumentException("missing " + key + " in " + m);
        }
        return o.toString();
    }

    private static long num(Map<String, Object> m, String key) {
        Object o = m.get(key);
        if (!(o instanceof Number)) {
            throw new IllegalArgumentException("missing number " + key + " in " + m);
        }
        return ((Number) o).longValue();
    }

    private static String digits(String s) {
        if (!s.matches("\\d+")) {
            throw new IllegalArgumentException("expected digits: " + s);
        }
        return s;
    }
}
