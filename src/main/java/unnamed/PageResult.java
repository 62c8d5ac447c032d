package unnamed;

import java.util.ArrayList;

/**
 * One page of a list as a source answered it: the items, a code and a message. 200 is a
 * successful answer from the server; 204 is a list served from the cache, shown like a
 * successful one but not stored again; any other code carries the message to show.
 */
public class PageResult<T> {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_CACHED = 204;

    private ArrayList<T> data;
    private final int code;
    private final String message;

    public PageResult(ArrayList<T> data, int code, String message) {
        this.data = data;
        this.code = code;
        this.message = message;
    }

    public PageResult(int code, String message) {
        this(null, code, message);
    }

    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    public boolean isOk() {
        return code == CODE_SUCCESS || code == CODE_CACHED;
    }

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }
}
