package unnamed;

import android.content.Context;

import com.brirora.cursoforextrading.model.CourseModel;
import com.brirora.cursoforextrading.model.MoreAppModel;
import com.brirora.cursoforextrading.ypylibs.model.AbstractModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import io.reactivex.Observable;

/**
 * The app's content server: the course list and the more-apps list, page by page (offset and
 * limit). Each source emits one PageResult; a failed call gives a result that is not ok, with the
 * reason as its message.
 */
public class CourseApi {
    /** The setting that points the app at its content server; the default is this machine. */
    public static final String BASE_URL_PROPERTY = "content.base.url";
    private static final String DEFAULT_BASE_URL = "http://localhost:8080/";
    private static final int TIMEOUT_MS = 15000;

    public static String getBaseUrl() {
        return System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
    }

    public static Observable<PageResult<CourseModel>> fetchCourses(Context context, int offset, int limit) {
        return fetchPage("api/courses", offset, limit, new TypeToken<ArrayList<CourseModel>>() { }.getType());
    }

    public static Observable<PageResult<MoreAppModel>> getMoreApps(Context context, int offset, int limit) {
        return fetchPage("api/apps", offset, limit, new TypeToken<ArrayList<MoreAppModel>>() { }.getType());
    }

    private static <T extends AbstractModel> Observable<PageResult<T>> fetchPage(String path, int offset,
            int limit, Type listType) {
        return Observable.fromCallable(() -> {
            try {
                String baseUrl = getBaseUrl();
                ArrayList<T> list = new Gson().fromJson(get(baseUrl + path + "?offset=" + offset + "&limit=" + limit),
                        listType);
                if (list == null) {
                    return new PageResult<T>(500, "Empty answer");
                }
                for (T model : list) {
                    model.resolveImageUrl(baseUrl);
                }
                return new PageResult<>(list, PageResult.CODE_SUCCESS, "");
            } catch (Exception e) {
                AppLogger.log("DCM", "=====>fetch " + path + " failed: " + e);
                return new PageResult<T>(500, String.valueOf(e.getMessage()));
            }
        });
    }

    /** A GET of the URL; the body as text, or an IOException naming the HTTP status. */
    static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " " + connection.getResponseMessage());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
