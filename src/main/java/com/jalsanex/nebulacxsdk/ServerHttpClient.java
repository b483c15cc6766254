/*
 * Sends a JSON POST over HTTPS and returns the response body as one string; for status 400 and
 * above it reads the error body instead of throwing. post builds the URL with query parameters,
 * opens and configures the connection, writes the body, then reads the status and the body. I/O
 * failures surface as IOException.
 */
package com.jalsanex.nebulacxsdk;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

class ServerHttpClient {


    public String post(String postUrl, String content, Map<String, Object> params) throws IOException {
        String url = buildUrl(postUrl, params);
        SdkLogger.log("ServerHttpClient | doPost | route: "+url, LogSeverity.DEBUG);
        URL requestUrl = new URL(url);
        HttpsURLConnection scon = createConnection(requestUrl);
        sendRequest(scon, "POST", content);
        return readResponse(scon);
    }

    private String buildUrl(String postUrl, Map<String, Object> params) {
        if (params != null && !params.isEmpty()) {
            postUrl = postUrl + "?";
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Example: base u with {a=1, b=x} yields u?a=1&b=x once the trailing '&' is cut;
                // pairs follow the map's iteration order and values go in by string concatenation.
                postUrl = postUrl + entry.getKey() + '=' + entry.getValue() + '&';
            }
            postUrl = postUrl.substring(0, postUrl.length() - 1);
        }
        return postUrl;
    }

    private HttpsURLConnection createConnection(URL requestUrl) throws IOException {
        // The cast fails with ClassCastException for a URL that is not HTTPS.
        HttpsURLConnection scon = (HttpsURLConnection) requestUrl.openConnection();
        scon.setRequestMethod("POST");
        scon.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        scon.setRequestProperty("Accept", "application/json;");
        scon.setDoOutput(true);
        scon.setDoInput(true);
        return scon;
    }

    private void sendRequest(HttpsURLConnection scon, String method, String data) throws IOException {
        scon.setRequestMethod(method);
        // getOutputStream inside writeBody already opens the connection, so the request method
        // must be set before it, and connect() afterwards changes nothing.
        writeBody(scon, data);
        scon.connect();
    }

    private String readResponse(HttpsURLConnection scon) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStream inputStream;
        int status = scon.getResponseCode();
        SdkLogger.log("ServerHttpClient | getResponse | status: "+status, LogSeverity.DEBUG);
        if(status>=400){
            inputStream = scon.getErrorStream();
        } else {
            inputStream = scon.getInputStream();
        }

        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        // Lines are joined without separators, so a body with several lines loses its line breaks.
        while ((line = br.readLine()) != null){
            sb.append(line);
        }
        return sb.toString();
    }

    private void writeBody(HttpsURLConnection scon, String data) throws IOException {
        BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(scon.getOutputStream()));
        bufferedWriter.write(data);
        bufferedWriter.flush();
        bufferedWriter.close();
    }

}
