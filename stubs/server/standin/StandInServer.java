// Stands in for the TMDB web API (v3) and the JustWatch title search: a server on this machine
// (okhttp3 MockWebServer) that computes every answer from the request and the invented data in
// /standin/movies.json.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.dranotro.moviefinder.API.JustWatchAPI;
import de.dranotro.moviefinder.API.MovieAPI;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The TMDB endpoints live under /3/, the JustWatch search under /content/titles/{locale}/popular.
 * Each movie of the data file is described once; discover results, details, watch providers and
 * JustWatch items are all derived from that description. Unknown paths answer 404.
 */
public class StandInServer {

    private static final int PAGE_SIZE = 20;
    private static final int JUST_WATCH_PAGE_SIZE = 30;
    /**
     * Writes nulls too: a movie without a backdrop has "backdrop_path": null, as TMDB sends it.
     */
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /**
     * The running server; tests read the recorded requests from it.
     */
    public final MockWebServer server = new MockWebServer();
    private final Data data;

    private StandInServer() {
        Reader reader = new InputStreamReader(StandInServer.class.getResourceAsStream("/standin/movies.json"), StandardCharsets.UTF_8);
        data = GSON.fromJson(reader, Data.class);
        // Most popular first: discover pages and JustWatch items are read in this order.
        Collections.sort(data.movies, new Comparator<Film>() {
            @Override
            public int compare(Film a, Film b) {
                int byPopularity = Double.compare(b.popularity, a.popularity);
                return byPopularity != 0 ? byPopularity : Integer.compare(a.id, b.id);
            }
        });
        for (Film film : data.movies) {
            film.parsedOffers = new ArrayList<>();
            for (String line : film.offers) {
                film.parsedOffers.add(new Offer(line));
            }
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    /**
     * Starts the server on localhost and points the app's TMDB and JustWatch wrappers at it.
     */
    public static StandInServer start() {
        StandInServer standIn = new StandInServer();
        try {
            standIn.server.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        MovieAPI.setBaseUrl(standIn.server.url("/3/").toString());
        JustWatchAPI.setBaseUrl(standIn.server.url("/content/titles/").toString());
        return standIn;
    }

    public void shutdown() {
        try {
            server.shutdown();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The api_key parameter and any Authorization header are never read, and neither is language.
     * TMDB answers 401 when the key is missing or invalid, and it translates titles, overviews and
     * genre names by language. Here every request gets the data file's text unchanged.
     */
    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> path = url.pathSegments();
        boolean get = "GET".equals(request.getMethod());
        if ("POST".equals(request.getMethod()) && path.size() == 4 && path.get(0).equals("content")
                && path.get(1).equals("titles") && path.get(3).equals("popular")) {
            // clone() leaves the body in the recorded request for tests to read.
            return json(200, justWatchSearch(path.get(2), request.getBody().clone().readUtf8()));
        }
        if (!get || path.size() < 3 || !path.get(0).equals("3")) {
            return notFound();
        }
        String route = String.join("/", path.subList(1, path.size()));
        if (route.equals("discover/movie")) {
            return json(200, discover(url));
        }
        if (route.equals("watch/providers/movie")) {
            return json(200, Collections.singletonMap("results", catalogue()));
        }
        if (route.equals("genre/movie/list")) {
            return json(200, Collections.singletonMap("genres", data.genres));
        }
        if (path.get(1).equals("movie")) {
            Film film = findFilm(path.get(2));
            String rest = String.join("/", path.subList(3, path.size()));
            if (film == null) {
                return notFound();
            } else if (rest.isEmpty()) {
                return json(200, details(film));
            } else if (rest.equals("watch/providers")) {
                return json(200, watchProviders(film));
            } else if (rest.equals("credits")) {
                return json(200, credits(film));
            } else if (rest.equals("videos")) {
                return json(200, videos(film));
            }
        }
        return notFound();
    }

    private static MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json;charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    private static MockResponse notFound() {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("success", false);
        body.put("status_code", 34);
        body.put("status_message", "The resource you requested could not be found.");
        return json(404, body);
    }

    private Film findFilm(String id) {
        for (Film film : data.movies) {
            if (String.valueOf(film.id).equals(id)) {
                return film;
            }
        }
        return null;
    }

    /**
     * Filters by date range, genres and providers of the watch region, then cuts out the page.
     */
    private Map<String, Object> discover(HttpUrl url) {
        // Only these filters are read. sort_by and the other discover filters, such as
        // with_original_language, are ignored, so results always come in the constructor's order:
        // popularity descending, then id. TMDB orders results by whatever sort_by names.
        String from = url.queryParameter("release_date.gte");
        String to = url.queryParameter("release_date.lte");
        String region = url.queryParameter("watch_region");
        List<Film> found = new ArrayList<>();
        for (Film film : data.movies) {
            if ((from == null || film.date.compareTo(from) >= 0)
                    && (to == null || film.date.compareTo(to) <= 0)
                    && matches(url.queryParameter("with_genres"), new HashSet<>(film.genres))
                    && matches(url.queryParameter("with_watch_providers"), providerIds(film, region))) {
                found.add(film);
            }
        }
        String pageParam = url.queryParameter("page");
        int page = pageParam == null ? 1 : Integer.parseInt(pageParam);
        List<Object> results = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < found.size() && i < page * PAGE_SIZE; i++) {
            results.add(movie(found.get(i)));
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("page", page);
        answer.put("total_pages", Math.max(1, (found.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        answer.put("total_results", found.size());
        answer.put("results", results);
        return answer;
    }

    /**
     * A filter of ids joined by "|" needs any of them, joined by "," all of them; no filter passes.
     */
    private static boolean matches(String filter, Set<Integer> has) {
        if (filter == null || filter.isEmpty()) {
            return true;
        }
        boolean any = filter.contains("|");
        for (String id : filter.split(any ? "\\|" : ",")) {
            boolean found = has.contains(Integer.parseInt(id.trim()));
            if (found == any) {
                return any;
            }
        }
        return !any;
    }

    /**
     * Ids of the catalogue providers that offer the film in the region (any region for null).
     */
    private Set<Integer> providerIds(Film film, String region) {
        Set<Integer> ids = new HashSet<>();
        for (Offer offer : film.parsedOffers) {
            if ((region == null || offer.country.equals(region)) && inCatalogue(offer.provider)) {
                ids.add(offer.provider);
            }
        }
        return ids;
    }

    private Provider provider(int id) {
        for (Provider provider : data.providers) {
            if (provider.id == id) {
                return provider;
            }
        }
        return null;
    }

    /**
     * TMDB knows only the providers of its catalogue; JustWatch also offers hidden ones.
     */
    private boolean inCatalogue(int id) {
        Provider provider = provider(id);
        return provider != null && !provider.hidden;
    }

    /**
     * Discover items carry only these fields. TMDB's items also have vote_average, vote_count,
     * adult, original_language and video.
     */
    private static Map<String, Object> movie(Film film) {
        Map<String, Object> movie = new LinkedHashMap<>();
        movie.put("id", film.id);
        movie.put("title", film.title);
        movie.put("original_title", film.originalTitle());
        movie.put("overview", film.overview);
        movie.put("poster_path", film.poster);
        movie.put("backdrop_path", film.backdrop);
        movie.put("release_date", film.date);
        movie.put("genre_ids", film.genres);
        movie.put("popularity", film.popularity);
        return movie;
    }

    /**
     * The details hold only the list fields plus runtime, genres and production_companies. TMDB's
     * movie details also send fields such as tagline, budget, revenue, status and imdb_id.
     */
    private Map<String, Object> details(Film film) {
        Map<String, Object> details = movie(film);
        details.remove("genre_ids");
        details.put("runtime", film.runtime);
        List<Genre> genres = new ArrayList<>();
        for (Genre genre : data.genres) {
            if (film.genres.contains(genre.id)) {
                genres.add(genre);
            }
        }
        details.put("genres", genres);
        List<Object> companies = new ArrayList<>();
        for (int id : film.companies) {
            for (Company company : data.companies) {
                if (company.id == id) {
                    Map<String, Object> entry = new LinkedHashMap<>();
                    entry.put("id", company.id);
                    entry.put("name", company.name);
                    entry.put("logo_path", company.logo);
                    companies.add(entry);
                }
            }
        }
        details.put("production_companies", companies);
        return details;
    }

    private static Map<String, Object> providerEntry(Provider provider) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("display_priority", provider.priority);
        entry.put("logo_path", provider.logo);
        entry.put("provider_id", provider.id);
        entry.put("provider_name", provider.name);
        return entry;
    }

    private List<Object> catalogue() {
        List<Object> results = new ArrayList<>();
        for (Provider provider : data.providers) {
            if (!provider.hidden) {
                results.add(providerEntry(provider));
            }
        }
        return results;
    }

    /**
     * Every region of the film, each with its link and one list per monetization type; a provider
     * shows once per list however many qualities it offers, and empty lists are left out.
     */
    private Map<String, Object> watchProviders(Film film) {
        Map<String, Map<String, Object>> regions = new LinkedHashMap<>();
        Map<String, Set<Integer>> listed = new LinkedHashMap<>();
        for (Offer offer : film.parsedOffers) {
            if (!inCatalogue(offer.provider)) {
                continue;
            }
            Map<String, Object> region = regions.get(offer.country);
            if (region == null) {
                region = new LinkedHashMap<>();
                region.put("link", "https://tmdb-standin.example/movie/" + film.id + "/watch?locale=" + offer.country);
                regions.put(offer.country, region);
            }
            @SuppressWarnings("unchecked")
            List<Object> list = (List<Object>) region.get(offer.type);
            if (list == null) {
                list = new ArrayList<>();
                region.put(offer.type, list);
            }
            Set<Integer> seen = listed.get(offer.country + " " + offer.type);
            if (seen == null) {
                seen = new HashSet<>();
                listed.put(offer.country + " " + offer.type, seen);
            }
            if (seen.add(offer.provider)) {
                list.add(providerEntry(provider(offer.provider)));
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", film.id);
        answer.put("results", regions);
        return answer;
    }

    /**
     * The answer has only "cast". TMDB's credits response also has a "crew" list beside it.
     */
    private static Map<String, Object> credits(Film film) {
        List<Object> cast = new ArrayList<>();
        for (int i = 0; i < film.cast.size(); i++) {
            Person person = film.cast.get(i);
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("id", person.id);
            entry.put("name", person.name);
            entry.put("character", person.character);
            entry.put("profile_path", person.profile);
            entry.put("known_for_department", "Acting");
            entry.put("order", i);
            cast.add(entry);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", film.id);
        answer.put("cast", cast);
        return answer;
    }

    /**
     * Each video gets only key, site, type and a name built from the title and type. TMDB's video
     * entries also carry id, size, official, published_at and language codes.
     */
    private static Map<String, Object> videos(Film film) {
        List<Object> results = new ArrayList<>();
        for (Video video : film.videos) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("key", video.key);
            entry.put("site", video.site);
            entry.put("type", video.type);
            entry.put("name", film.title + " - Official " + video.type);
            results.add(entry);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("id", film.id);
        answer.put("results", results);
        return answer;
    }

    /**
     * Titles (the original ones) equal to the query come first, then those containing it, both
     * ignoring case; offers are those of the locale's country (en_US -> US).
     */
    private Map<String, Object> justWatchSearch(String locale, String body) {
        JsonObject post = GSON.fromJson(body, JsonObject.class);
        JsonElement queryElement = post == null ? null : post.get("query");
        String query = queryElement == null || queryElement.isJsonNull() ? "" : queryElement.getAsString().toLowerCase(Locale.ROOT);
        String country = locale.substring(locale.indexOf('_') + 1).toUpperCase(Locale.ROOT);
        List<Object> exact = new ArrayList<>();
        List<Object> partial = new ArrayList<>();
        for (Film film : data.movies) {
            String title = film.originalTitle().toLowerCase(Locale.ROOT);
            if (title.equals(query)) {
                exact.add(justWatchItem(film, country));
            } else if (title.contains(query)) {
                partial.add(justWatchItem(film, country));
            }
        }
        exact.addAll(partial);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total_results", exact.size());
        answer.put("page", 1);
        answer.put("page_size", JUST_WATCH_PAGE_SIZE);
        answer.put("total_pages", 1);
        answer.put("items", exact.subList(0, Math.min(exact.size(), JUST_WATCH_PAGE_SIZE)));
        return answer;
    }

    private Map<String, Object> justWatchItem(Film film, String country) {
        String slug = film.originalTitle().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        List<Object> offers = new ArrayList<>();
        for (Offer offer : film.parsedOffers) {
            if (!offer.country.equals(country)) {
                continue;
            }
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("monetization_type", offer.type);
            entry.put("provider_id", offer.provider);
            entry.put("retail_price", offer.price);
            entry.put("currency", data.currency.get(offer.country));
            entry.put("presentation_type", offer.quality);
            entry.put("urls", Collections.singletonMap("standard_web",
                    "https://" + provider(offer.provider).host + "/title/" + slug + "?quality=" + offer.quality));
            entry.put("country", offer.country);
            offers.add(entry);
        }
        List<Object> scoring = new ArrayList<>();
        if (film.imdb > 0) {
            scoring.add(score("imdb:score", film.imdb));
        }
        scoring.add(score("tmdb:score", film.tmdb));
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", 500000 + film.id);
        item.put("title", film.originalTitle());
        item.put("object_type", "movie");
        item.put("original_release_year", Integer.parseInt(film.date.substring(0, 4)));
        item.put("full_path", "/" + country.toLowerCase(Locale.ROOT) + "/movie/" + slug);
        if (!offers.isEmpty()) {
            item.put("offers", offers);
        }
        item.put("scoring", scoring);
        return item;
    }

    private static Map<String, Object> score(String type, double value) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("provider_type", type);
        entry.put("value", value);
        return entry;
    }

    /**
     * The data file: currency per country, genres, providers, production companies and movies.
     */
    private static class Data {
        Map<String, String> currency;
        List<Genre> genres;
        List<Provider> providers;
        List<Company> companies;
        List<Film> movies;
    }

    private static class Genre {
        int id;
        String name;
    }

    /**
     * A hidden provider is not in TMDB's catalogue; only JustWatch offers it.
     */
    private static class Provider {
        int id;
        String name;
        String logo;
        int priority;
        String host;
        boolean hidden;
    }

    private static class Company {
        int id;
        String name;
        String logo;
    }

    private static class Person {
        int id;
        String name;
        String character;
        String profile;
    }

    private static class Video {
        String key;
        String site;
        String type;
    }

    /**
     * One movie; original_title defaults to title, an imdb score of 0 means none.
     */
    private static class Film {
        int id;
        String title;
        String original_title;
        String overview;
        String poster;
        String backdrop;
        String date;
        List<Integer> genres;
        double popularity;
        int runtime;
        double imdb;
        double tmdb;
        List<Integer> companies;
        List<Person> cast;
        List<Video> videos;
        List<String> offers;
        transient List<Offer> parsedOffers;

        String originalTitle() {
            return original_title != null ? original_title : title;
        }
    }

    /**
     * One offer line of the data file: "COUNTRY TYPE PROVIDER QUALITY [PRICE]", e.g.
     * "US rent 2 hd 3.99"; no price means 0 (flatrate, ads).
     */
    private static class Offer {
        final String country;
        final String type;
        final int provider;
        final String quality;
        final double price;

        Offer(String line) {
            String[] parts = line.split(" ");
            country = parts[0];
            type = parts[1];
            provider = Integer.parseInt(parts[2]);
            quality = parts[3];
            price = parts.length > 4 ? Double.parseDouble(parts[4]) : 0;
        }
    }
}
