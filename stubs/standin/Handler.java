// Stand-in backend: one route of the stand-in server. Returns the envelope's data (a JsonElement,
// a String or any object Gson can write), or throws ApiException for an answer with another code.
package standin;

public interface Handler {
    Object handle(Request request) throws ApiException;
}
