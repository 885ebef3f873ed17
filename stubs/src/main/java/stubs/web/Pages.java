// Stand-in for the app's web services, for this machine only: builds each answer (the subtitle site's HTML
// pages in the shape the app's Parse reads, and the JSON of the suggestions and help questions) from the catalog.
package stubs.web;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import stubs.web.Catalog.Language;
import stubs.web.Catalog.Sub;
import stubs.web.Catalog.Title;

final class Pages {
    private Pages() {
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head>\n<body>\n"
                + "<ul class=\"nav\"><li><a href=\"/browse/popular/all/1\">Popular</a></li></ul>\n"
                + body + "</body></html>\n";
    }

    /** The search page: one li per title (each season its own) with div.title a and a .count. */
    static String search(Catalog c, String query) {
        StringBuilder b = new StringBuilder("<div class=\"search-result\">\n<h2>Results for \"" + esc(query) + "\"</h2>\n<ul>\n");
        for (Title t : c.titles) {
            if (!Catalog.matches(t, query)) continue;
            String text = t.season() > 0 ? t.fullName() : t.name() + " (" + t.year() + ")";
            b.append("<li><div class=\"title\"><a href=\"/subtitles/").append(t.slug()).append("\">").append(esc(text))
                    .append("</a></div><div class=\"subtle count\">").append(t.subs().size()).append(" subtitles</div></li>\n");
        }
        return page("Search", b.append("</ul>\n</div>\n").toString());
    }

    /** A show page: header, poster, and one row per release name of each subtitle in the languages. */
    static String show(Catalog c, Title t, Set<String> langs, boolean byDate, String host) {
        List<Sub> subs = new ArrayList<>(Catalog.inLanguages(t.subs(), langs));
        subs.sort(byDate ? Comparator.comparingInt(Sub::days) : Comparator.comparing(s -> s.releases().get(0)));
        StringBuilder b = new StringBuilder("<div class=\"box clearfix\">\n<div class=\"poster\"><img src=\"http://")
                .append(host).append("/posters/").append(t.slug()).append(".png\" alt=\"Poster\"></div>\n")
                .append("<div class=\"header\"><h2>").append(esc(t.fullName()))
                .append(" <a href=\"https://www.imdb.com/title/").append(t.imdb()).append("/\" class=\"imdb\">Imdb</a></h2>\n")
                .append("<ul><li><strong>Year:</strong> ").append(t.year()).append("</li><li><strong>Subtitles:</strong> ")
                .append(subs.size()).append("</li></ul></div>\n</div>\n")
                .append("<table><thead><tr><td>Name</td><td>Files</td><td>Owner</td><td>Comment</td></tr></thead>\n<tbody>\n");
        for (Sub s : subs) {
            for (String release : s.releases()) {
                b.append("<tr><td class=\"a1\"><a href=\"").append(s.link()).append("\"><span class=\"l r\">")
                        .append(esc(release)).append("</span></a></td><td class=\"a3\">").append(s.files().size())
                        .append("</td><td class=\"a5\">").append(esc(s.author())).append("</td><td class=\"a6\"><div>")
                        .append(esc(s.comment())).append("</div></td></tr>\n");
            }
        }
        if (subs.isEmpty()) b.append("<tr><td class=\"empty\" colspan=\"4\">No subtitles in this language.</td></tr>\n");
        return page(t.fullName(), b.append("</tbody></table>\n").toString());
    }

    /** The popular page: the newest subtitles in the languages, "Name (Year)" in the span, age in td.a6. */
    static String popular(Catalog c, Set<String> langs, int pageNo) {
        List<Sub> subs = pageNo != 1 ? List.of() : c.titles.stream()
                .flatMap(t -> Catalog.inLanguages(t.subs(), langs).stream())
                .sorted(Comparator.comparingInt(Sub::days)).toList();
        StringBuilder b = new StringBuilder("<table><thead><tr><td>Title</td><td>Language</td><td>Owner</td><td>Age</td></tr></thead>\n<tbody>\n");
        for (Sub s : subs) {
            b.append("<tr><td class=\"a1\"><a href=\"").append(s.link()).append("\"><span>")
                    .append(esc(s.title().fullName() + " (" + s.title().year() + ")")).append("</span></a></td><td class=\"a3\">")
                    .append(esc(s.lang().name())).append("</td><td class=\"a5\">").append(esc(s.author()))
                    .append("</td><td class=\"a6\">").append(s.days()).append(s.days() == 1 ? " day" : " days").append("</td></tr>\n");
        }
        return page("Popular subtitles", b.append("</tbody></table>\n").toString());
    }

    /** The subtitle's page: div.download names the archive. */
    static String downloadPage(Sub s) {
        return page(s.title().fullName() + " " + s.lang().name() + " subtitle",
                "<div class=\"header\"><h1>" + esc(s.title().fullName()) + " - " + esc(s.lang().name()) + "</h1></div>\n"
                        + "<ul>" + s.releases().stream().map(r -> "<li>" + esc(r) + "</li>").reduce("", String::concat) + "</ul>\n"
                        + "<div class=\"download\"><a href=\"/download/" + s.id() + "\" id=\"downloadButton\">Download "
                        + esc(s.lang().name()) + " Subtitle</a></div>\n");
    }

    /** A page without a show header, such as the 404 page for an unknown slug. */
    static String message(String heading, String text) {
        return page(heading, "<h1>" + esc(heading) + "</h1>\n<p>" + esc(text) + "</p>\n");
    }

    /**
     * Suggestions: one per movie or series, the name without a leading "The" (the app puts it back), total the
     * subtitles in the SubLanguageID language (all when unknown).
     */
    static String suggest(Catalog c, String movieName, String subLanguageId) {
        Language lang = c.languages.values().stream().filter(l -> l.iso().equalsIgnoreCase(subLanguageId))
                .findFirst().orElse(null);
        Map<String, JsonObject> byName = new LinkedHashMap<>();
        String typed = movieName == null ? "" : movieName.toLowerCase(Locale.ROOT).trim();
        String q = Catalog.norm(typed);
        for (Title t : c.titles) {
            // Type-ahead: the typed text starts a word of the name, with or without its leading "The".
            if (q.isEmpty() || !startsWord(t.name().toLowerCase(Locale.ROOT), typed)
                    && !startsWord(Catalog.norm(t.name()), q)) continue;
            JsonObject o = byName.computeIfAbsent(t.kind() + "/" + t.name(), k -> {
                JsonObject n = new JsonObject();
                n.addProperty("name", t.name().replaceFirst("^(?i)the\\s+", ""));
                n.addProperty("year", String.valueOf(t.year()));
                n.addProperty("total", "0");
                n.addProperty("kind", t.kind());
                n.addProperty("id", t.imdb().replaceAll("\\D", "").replaceFirst("^0+", ""));
                return n;
            });
            long total = Long.parseLong(o.get("total").getAsString())
                    + t.subs().stream().filter(s -> lang == null || s.lang() == lang).count();
            o.addProperty("total", String.valueOf(total));
        }
        JsonArray a = new JsonArray();
        byName.values().stream()
                .sorted(Comparator.comparing(o -> Catalog.norm(o.get("name").getAsString()).startsWith(q) ? 0 : 1))
                .forEach(a::add);
        return json(a);
    }

    private static boolean startsWord(String name, String typed) {
        return name.startsWith(typed) || name.contains(" " + typed);
    }

    static String questions(Catalog c) {
        return json(c.questions);
    }

    private static String json(JsonElement o) {
        return new GsonBuilder().disableHtmlEscaping().create().toJson(o);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
