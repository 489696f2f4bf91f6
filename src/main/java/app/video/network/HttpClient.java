/*
 * Sends one HTTP POST and reads the whole answer body as UTF-8 text, blocking the calling thread
 * until the answer is read or a timeout fires.
 */
package app.video.network;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpClient {

    /**
     * Posts the form-encoded params to url and returns the answer's text, or null when the server
     * could not be reached.
     */
    public static String request(String url, String params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each give up after 15000 ms, which surfaces as an IOException
            // and so as a null result.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            // params must not be null: a NullPointerException here is not an IOException and
            // leaves the method.
            out.write(params.getBytes("UTF-8"));
            out.close();

            // For an HTTP error status getInputStream throws, so such answers also come back as
            // null.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
