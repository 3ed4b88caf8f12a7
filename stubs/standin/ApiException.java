// Stand-in backend: an answer whose envelope carries a code other than 200 (412 = not logged in).
package standin;

public class ApiException extends Exception {
    public final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
