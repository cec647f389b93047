package kd.bos.openapi.common.result;

/** Stand-in for the platform gateway's CustomApiResult: success with data, or fail with a code and a message. */
public class CustomApiResult<T> {
    public boolean status;
    public String errorCode;
    public String message;
    public T data;

    public static <T> CustomApiResult<T> success(T data) {
        CustomApiResult<T> result = new CustomApiResult<>();
        result.status = true;
        result.errorCode = "0";
        result.data = data;
        return result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static <T> CustomApiResult<T> fail(String errorCode, String message) {
        CustomApiResult<T> result = new CustomApiResult<>();
        result.errorCode = errorCode;
        result.message = message;
        return result;
    }
}
