package kd.bos.permission.model;

/** Stand-in for the platform's PermRes: the data of a permission service answer. */
public class PermRes<T> {
    public final T data;

    public PermRes(T data) {
        this.data = data;
    }
}
