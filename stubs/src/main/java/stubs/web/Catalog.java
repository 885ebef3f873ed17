// Stand-in for the app's web services, for this machine only: the data catalog (stubs/catalog/catalog.json
// and questions.json) that every answer of StubServices is computed from.
package stubs.web;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalog {
    static final String[] ORDINALS = {"", "First", "Second", "Third", "Fourth", "Fifth", "Sixth", "Seventh",
            "Eighth", "Ninth", "Tenth", "Eleventh", "Twelfth", "Thirteenth", "Fourteenth", "Fifteenth",
            "Sixteenth", "Seventeenth", "Eighteenth", "Nineteenth", "Twentieth"};

    record Language(String id, String name, String iso) {
        /** The path segment the site uses for a language: "Farsi/Persian" gives "farsi_persian". */
        String urlName() {
            return name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
        }
    }

    record Sub(int id, Title title, Language lang, List<String> releases, String author, String comment,
               int days, boolean rar, List<Path> files) {
        String link() {
            return "/subtitles/" + title.slug() + "/" + lang.urlName() + "/" + id;
        }

        // Sub and Title refer to each other, so the generated members would recurse.
        @Override public String toString() { return link(); }
        @Override public int hashCode() { return id; }
        @Override public boolean equals(Object o) { return o instanceof Sub s && s.id == id; }
    }

    /** One movie, or one season of a series (season > 0). */
    record Title(String slug, String name, int season, int year, String kind, String imdb, List<Sub> subs) {
        /** The name the site shows: "The Office - Second Season" for a season. */
        String fullName() {
            return season > 0 ? name + " - " + ORDINALS[season] + " Season" : name;
        }
    }

    final Map<String, Language> languages = new LinkedHashMap<>();
    final List<Title> titles = new ArrayList<>();
    final JsonArray questions;

    private Catalog(Path dir) throws IOException {
        JsonObject root = read(dir.resolve("catalog.json"));
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject("languages").entrySet()) {
            JsonObject l = e.getValue().getAsJsonObject();
            languages.put(e.getKey(), new Language(e.getKey(), str(l, "name"), str(l, "iso")));
        }
        for (JsonElement te : root.getAsJsonArray("titles")) {
            JsonObject t = te.getAsJsonObject();
            List<Sub> subs = new ArrayList<>();
            Title title = new Title(str(t, "slug"), str(t, "name"), t.has("season") ? t.get("season").getAsInt() : 0,
                    t.get("year").getAsInt(), str(t, "kind"), str(t, "imdb"), subs);
            for (JsonElement se : t.getAsJsonArray("subtitles")) {
                JsonObject s = se.getAsJsonObject();
                List<Path> files = new ArrayList<>();
                for (JsonElement f : s.getAsJsonArray("files")) files.add(dir.resolve(f.getAsString()));
                subs.add(new Sub(s.get("id").getAsInt(), title, languages.get(str(s, "lang")), strings(s, "releases"),
                        str(s, "author"), str(s, "comment"), s.get("days").getAsInt(), "rar".equals(str(s, "format")),
                        files));
            }
            titles.add(title);
        }
        questions = read(dir.resolve("questions.json")).getAsJsonArray("sets");
    }

    static Catalog load() {
        try {
            return new Catalog(locate());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The system property stubs.catalog, else stubs/catalog or ../stubs/catalog or catalog from the working directory. */
    static Path locate() {
        String prop = System.getProperty("stubs.catalog");
        if (prop != null) return Paths.get(prop);
        for (String c : new String[]{"stubs/catalog", "../stubs/catalog", "catalog"}) {
            if (Files.isRegularFile(Paths.get(c, "catalog.json"))) return Paths.get(c);
        }
        throw new IllegalStateException("catalog not found: set -Dstubs.catalog=<dir with catalog.json>");
    }

    Title title(String slug) {
        return titles.stream().filter(t -> t.slug().equals(slug)).findFirst().orElse(null);
    }

    Sub sub(int id) {
        return titles.stream().flatMap(t -> t.subs().stream()).filter(s -> s.id() == id).findFirst().orElse(null);
    }

    /** Subtitles in any of the languages (all of them when none is given). */
    static List<Sub> inLanguages(Collection<Sub> subs, Collection<String> langs) {
        return subs.stream().filter(s -> langs.isEmpty() || langs.contains(s.lang().id())).toList();
    }

    /** Lower case, without a leading "the ", as both the site and the suggestions compare names. */
    static String norm(String s) {
        return s.toLowerCase(Locale.ROOT).trim().replaceFirst("^the\\s+", "").replaceAll("\\s+", " ");
    }

    /** True when every word of the query appears in the title's name, season or year. */
    static boolean matches(Title t, String query) {
        String hay = norm(t.fullName() + " " + t.year());
        String q = norm(query);
        if (q.isEmpty()) return false;
        for (String w : q.split(" ")) if (!hay.contains(w)) return false;
        return true;
    }

    private static JsonObject read(Path p) throws IOException {
        try (Reader r = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, JsonObject.class);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) l.add(e.getAsString());
        return l;
    }
}
