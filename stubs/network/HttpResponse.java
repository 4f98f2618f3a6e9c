// Stands in for Firebase Crashlytics' internal network.HttpResponse: the code and body of an HTTP reply.
package network;

public class HttpResponse {
    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int code() {
        return code;
    }

    public String body() {
        return body;
    }
}
