/*
 * Maps TigoModels.FavoritesInfo to and from a snake_case JSON object holding a plan's limit, texts
 * and list of favorite numbers. The constructor takes Integer, String and List<FavoriteNumber>
 * adapters from the Gson instance, so each favorite-number entry is handled by whichever adapter
 * Gson has for that type. write and read delegate to writeFavoritesPlan and readFavoritesPlan.
 * Reading fills ten locals from known keys and builds a FavoritesPlanData from them.
 */
package com.milalor.tigoshop.data.model;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.List;

/**
 * Package-private FavoritePlan subclass whose constructor forwards all ten values unchanged;
 * maxFavorites is a primitive int, so it can never be null here.
 */
final class FavoritesPlanData extends FavoritePlan {

    FavoritesPlanData(
            final int maxFavorites,
            final String expirationDate,
            final String message,
            final String name,
            final String title,
            final String status,
            final String description,
            final List<TigoModels.FavoriteNumber> favoriteNumbers,
            final String longDescription,
            final String favoritePlan) {
        super(maxFavorites, expirationDate, message, name, title, status, description,
                favoriteNumbers, longDescription, favoritePlan);
    }

    /**
     * Gson adapter for FavoritesInfo.
     */
    public final static class FavoritesPlanAdapter extends TypeAdapter<TigoModels.FavoritesInfo> {
        /**
         * Used only for max_favorites; what it reads is unboxed into the int local in
         * readFavoritesPlan.
         */
        private final TypeAdapter<Integer> maxFavoritesAdapter;
        private final TypeAdapter<String> stringAdapter;
        private final TypeAdapter<List<TigoModels.FavoriteNumber>> favoriteNumbersAdapter;

        public FavoritesPlanAdapter(final Gson gson) {
            maxFavoritesAdapter = gson.getAdapter(Integer.class);
            stringAdapter = gson.getAdapter(String.class);
            // getParameterized yields the runtime type List<FavoriteNumber>, and the cast restores
            // the generic type that the TypeToken<?> result loses.
            favoriteNumbersAdapter = (TypeAdapter<List<TigoModels.FavoriteNumber>>) gson.getAdapter(
                    TypeToken.getParameterized(List.class, TigoModels.FavoriteNumber.class));
        }

        @Override
        public void write(final JsonWriter out, final TigoModels.FavoritesInfo value)
                throws IOException {
            writeFavoritesPlan(out, value);
        }

        @Override
        public TigoModels.FavoritesInfo read(final JsonReader in) throws IOException {
            return readFavoritesPlan(in);
        }

        public void writeFavoritesPlan(final JsonWriter out, final TigoModels.FavoritesInfo favoritesInfo)
                throws IOException {
            if (favoritesInfo == null) {
                out.nullValue();
                return;
            }
            out.beginObject();
            out.name("max_favorites");
            maxFavoritesAdapter.write(out, favoritesInfo.maxFavorites());
            out.name("expiration_date");
            stringAdapter.write(out, favoritesInfo.expirationDate());
            out.name("message");
            stringAdapter.write(out, favoritesInfo.message());
            out.name("name");
            stringAdapter.write(out, favoritesInfo.name());
            out.name("title");
            stringAdapter.write(out, favoritesInfo.title());
            out.name("status");
            stringAdapter.write(out, favoritesInfo.status());
            out.name("description");
            stringAdapter.write(out, favoritesInfo.description());
            out.name("favorite_numbers");
            // favorite_numbers is written as a JSON array with one element per entry, or as null
            // when the list is null.
            favoriteNumbersAdapter.write(out, favoritesInfo.favoriteNumbers());
            out.name("long_description");
            stringAdapter.write(out, favoritesInfo.longDescription());
            out.name("favorite_plan");
            stringAdapter.write(out, favoritesInfo.favoritePlan());
            out.endObject();
        }

        public TigoModels.FavoritesInfo readFavoritesPlan(final JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            in.beginObject();
            // Zero is the result when max_favorites is missing or null, so {"favorite_plan":"x"}
            // yields maxFavorites 0, the same as an explicit 0.
            int maxFavorites = 0;
            String expirationDate = null;
            String message = null;
            String name = null;
            String title = null;
            String status = null;
            String description = null;
            List<TigoModels.FavoriteNumber> favoriteNumbers = null;
            String longDescription = null;
            String favoritePlan = null;
            while (in.hasNext()) {
                // Named key because a local called name already holds the plan's name value.
                final String key = in.nextName();
                // Consuming JSON nulls before the switch matters for max_favorites: the Integer
                // adapter would return null, and unboxing that into the int local would throw
                // NullPointerException.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                    continue;
                }
                switch (key) {
                    case "max_favorites":
                        // A non-integer value such as 2.5 or "many" makes Gson's built-in Integer
                        // adapter throw JsonSyntaxException, which aborts the whole read.
                        maxFavorites = maxFavoritesAdapter.read(in);
                        break;
                    case "expiration_date":
                        expirationDate = stringAdapter.read(in);
                        break;
                    case "message":
                        message = stringAdapter.read(in);
                        break;
                    case "name":
                        name = stringAdapter.read(in);
                        break;
                    case "title":
                        title = stringAdapter.read(in);
                        break;
                    case "status":
                        status = stringAdapter.read(in);
                        break;
                    case "description":
                        description = stringAdapter.read(in);
                        break;
                    case "favorite_numbers":
                        favoriteNumbers = favoriteNumbersAdapter.read(in);
                        break;
                    case "long_description":
                        longDescription = stringAdapter.read(in);
                        break;
                    case "favorite_plan":
                        favoritePlan = stringAdapter.read(in);
                        break;
                    // Keys outside the ten above are skipped together with any nested content; a
                    // repeated key keeps its last value.
                    default:
                        in.skipValue();
                        break;
                }
            }
            in.endObject();
            // Constructor order matters: the values go in the order the keys are written.
            return new FavoritesPlanData(maxFavorites, expirationDate, message, name, title,
                    status, description, favoriteNumbers, longDescription, favoritePlan);
        }
    }
}
