package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** Stand-in for the platform's Log: hands on to java.util.logging; "{}" marks take the arguments in turn. */
public class Log {
    private final Logger logger;

    Log(String name) {
        this.logger = Logger.getLogger(name);
    }

    public void warn(String format, Object... args) {
        Throwable thrown = null;
        String message = format;
        for (Object arg : args) {
            if (arg instanceof Throwable && message.indexOf("{}") < 0) {
                thrown = (Throwable) arg;
            } else {
                message = message.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
            }
        }
        logger.log(Level.WARNING, message, thrown);
    }
}
