/*
 * Posts a batch of events over HTTPS and reports the outcome to a SendCallback, blocking the
 * calling thread for the whole exchange. send builds a JSON body with an events array. sendRequest
 * opens the connection, writes the body and reads the full response. send then calls onSuccess
 * with the same list for a status below 400, or onFailure otherwise.
 */
package com.jalsanex.analytics.sender;

import com.jalsanex.nebula.event.JsonEvent;
import com.jalsanex.analytics.logging.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CooladataSender implements DataSender {

    private String url;

    public CooladataSender(String url) {
        setUrl(url);
    }

    @Override
    public void send(List<JsonEvent> data, SendCallback callback) {

        // Any exception or a status of 400 and above becomes onFailure, so the events stay stored.
        try {
            // Statuses such as 200, 201 or 302 count as success, so the whole batch is handed back
            // for removal.
            if (sendRequest(getUrl(), buildBody(data)).statusCode < HttpsURLConnection.HTTP_BAD_REQUEST) {
                callback.onSuccess(data);
            } else {
                callback.onFailure();
            }
        } catch (IOException e) {
            Logger.error("CooladataSender | sendData | I/O ERROR: " + e.getMessage());
            callback.onFailure();
        } catch (JSONException e) {
            Logger.error("CooladataSender | sendData | JSON ERROR: " + e.getMessage());
            callback.onFailure();
        } catch (Exception e) {
            Logger.error("CooladataSender | sendData | ERROR: " + e.getMessage());
            callback.onFailure();
        }
    }

    private void setUrl(String url) {
        this.url = url;
    }

    private String getUrl() {
        return url;
    }

    /**
     * Produces an object whose events array holds one JSON object per event in list order; an
     * event whose toJson is not JSON object text throws JSONException, which fails the whole
     * batch.
     */
    private String buildBody(List<JsonEvent> events) throws JSONException {
        JSONObject body = new JSONObject();

        JSONArray eventsData = new JSONArray();

        for (JsonEvent e: events) {
            JSONObject j = new JSONObject(e.toJson());
            eventsData.put(j);
        }

        body.put("events", eventsData);
        return body.toString();
    }

    /**
     * Logs the URL and full body at debug level, then opens the connection, writes the body and
     * reads the response in that order.
     */
    private Response sendRequest(String urlString, String bodyData) throws IOException {

        Logger.debug("CooladataSender | sendEventsRequest | URL: " + urlString);
        Logger.debug("CooladataSender | sendEventsRequest | BodyData: " + bodyData);

        HttpsURLConnection con = openConnection(urlString);
        writeBody(con, bodyData);

        return readResponse(con);
    }

    private HttpsURLConnection openConnection(String url) throws IOException {
        URL urlObj = new URL(getUrl());
        HttpsURLConnection con = (HttpsURLConnection) urlObj.openConnection();
        // POST with output enabled so writeBody can send the request body.
        con.setRequestMethod("POST");
        con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        con.setDoOutput(true);
        return con;
    }

    private void writeBody(HttpsURLConnection con, String body) throws IOException {
        // Closing the writer finishes the body before readResponse asks for the status.
        OutputStream wr = con.getOutputStream();
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(wr));
        writer.write(body);
        writer.flush();
        writer.close();
    }

    private Response readResponse(HttpsURLConnection con) throws IOException {

        // getResponseCode sends the request if needed and waits for the status line.
        int statusCode = con.getResponseCode();

        Logger.debug("CooladataSender | processResponse | Status code: " + statusCode);

        InputStream inputStream;
        // For error statuses HttpURLConnection throws on getInputStream, so the error stream is
        // read instead.
        if (statusCode < HttpsURLConnection.HTTP_BAD_REQUEST) {
            inputStream = con.getInputStream();
        } else {
            inputStream = con.getErrorStream();
        }

        StringBuilder sb = new StringBuilder();

        String line;
        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
        // readLine drops line breaks, so a multi-line body is joined into one string.
        while ((line = br.readLine()) != null) {
            sb.append(line);
        }
        br.close();

        Response response = new Response(statusCode, sb.toString());

        Logger.debug("CooladataSender | processResponse | Response: " + response.getBody());

        return response;
    }

    /**
     * Status code and body text; send reads the status, and only the logs show the body.
     */
    public class Response {

        private int statusCode;
        private String body;

        public Response(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public String getBody() {
            return body;
        }

        @Override
        public String toString() {
            return "Response{" +
                    "statusCode=" + statusCode +
                    ", body='" + body + '\'' +
                    '}';
        }
    }
}
