/*
 * Part of the backend stand-in (see StubServer): keeps the seed data's dates relative to today.
 * In any string of seed.json, "{days_ago:N}" becomes the date N days before today as yyyy-MM-dd,
 * but never before January 1 of this year, e.g. "{days_ago:3} 10:15:00".
 */
package ebao.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SeedDates {
    private static final Pattern DAYS_AGO = Pattern.compile("\\{days_ago:(\\d+)\\}");

    static void apply(JsonObject data) {
        fill(data);
    }

    private static JsonElement fill(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                m.setValue(fill(m.getValue()));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, fill(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = DAYS_AGO.matcher(e.getAsString());
            if (m.find()) {
                return new JsonPrimitive(m.replaceAll(r -> date(Integer.parseInt(r.group(1)))));
            }
        }
        return e;
    }

    static String date(int daysAgo) {
        LocalDate today = LocalDate.now();
        LocalDate d = today.minusDays(daysAgo);
        return (d.getYear() < today.getYear() ? today.withDayOfYear(1) : d).toString();
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
