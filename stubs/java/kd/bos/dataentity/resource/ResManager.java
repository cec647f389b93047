package kd.bos.dataentity.resource;

/** Stand-in for the platform's ResManager: the stand-in has no translations, so the given text is the answer. */
public class ResManager {
    public static String loadKDString(String text, String resourceId, String project) {
        return text;
    }
}
